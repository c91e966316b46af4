package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.DataMapInfo;
import com.zalnono.openviz2.filter.LinearDataMap;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Job 6: a colour map legend shows the ramp of a data map between its labelled ends. */
public class ColorMapLegendTest {

    /** A colour as the software renderer shows it, through its gamma of 2.5. */
    static Color shown(Color color) {
        int[] c = {color.getRed(), color.getGreen(), color.getBlue()};
        for (int k = 0; k < 3; k++) c[k] = (int) (255 * Math.pow(c[k] / 255.0, 1 / 2.5));
        return new Color(c[0], c[1], c[2]);
    }

    @Test
    public void rampOfALinearMapWithItsRangeAtTheEnds() {
        LinearDataMap map = new LinearDataMap();
        map.setSourceBounds(new double[] {0, 100});
        map.setDestinationBounds(Color.class, new Color[] {Color.red, Color.blue});
        ColorMapLegend legend = new ColorMapLegend();
        legend.setInputColorMap(map.getOutputDataMap());
        // a vertical bar 0.4 wide and 1.2 long, its legend's lower left corner at (-0.8, -0.8)
        legend.setX(-0.8);
        legend.setY(-0.8);
        legend.setColorBarWidth(0.4);
        legend.setColorBarLength(1.2);
        legend.setEdgeClearance(0);
        legend.setShowBackgroundBorder(false);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(legend);
        List<ComponentException> errors = errors(legend);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();

        // the bar covers x -0.8..-0.4 (pixels 20..59) and is 1.2 (120 pixels) long
        int top = -1;
        int bottom = -1;
        for (int y = 0; y < 200; y++) {
            if (is(image, 40, y, Color.white)) continue;
            if (top < 0) top = y;
            bottom = y;
        }
        assertEquals(120, bottom - top + 1, 1);
        assertTrue(!is(image, 21, (top + bottom) / 2, Color.white) && !is(image, 58, (top + bottom) / 2, Color.white));
        assertTrue(is(image, 17, (top + bottom) / 2, Color.white) && is(image, 62, (top + bottom) / 2, Color.white));
        // it shows the map's colours from 0 at the bottom to 100 at the top (red through magenta
        // to blue)
        DataMapInfo info = new DataMapInfo();
        info.setInputDataMap(map.getOutputDataMap());
        double[] values = {5, 30, 50, 70, 95};
        Color[] colors = (Color[]) info.mapValue(values);
        for (int i = 0; i < values.length; i++)
            assertTrue(values[i] + "", is(image, 40, (int) Math.round(bottom - values[i] * 1.2), shown(colors[i])));
        // labelled 0 beside the bottom and 100 beside the top, right of the bar
        String svg = svg(maker);
        Matcher text = Pattern.compile("translate\\((\\d+),(\\d+)\\)\">\\s*<tspan[^>]*>([^<]*)<").matcher(svg);
        int labels = 0;
        while (text.find()) {
            int x = Integer.parseInt(text.group(1));
            int y = Integer.parseInt(text.group(2));
            assertTrue(x > 60);
            if (text.group(3).equals("0")) assertEquals(bottom, y, 2);
            else if (text.group(3).equals("100")) assertEquals(top, y, 2);
            else continue;
            labels++;
        }
        assertEquals(2, labels);
        assertTrue(errors.isEmpty());
    }

    /** With no colour map connected the legend reports its own error. */
    @Test
    public void noColorMapIsReported() {
        ColorMapLegend legend = new ColorMapLegend();
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(legend);
        List<ComponentException> errors = errors(legend);
        render(viewport);

        assertEquals(errors.toString(), 1, errors.size());
        assertEquals(ColorMapLegend.E_BAD_COLORMAP, errors.get(0).getCode());
        assertEquals("Color Map not connected", errors.get(0).getMessage());
    }
}
