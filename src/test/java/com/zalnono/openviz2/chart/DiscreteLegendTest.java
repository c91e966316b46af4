/*
 * Renders discrete legends alone in a 2D viewport and checks both the raster image and the SVG
 * text. The first test colours entries by index through a discrete map, then checks that each
 * swatch lies below the previous one, with its name to its right and vertically centred on it. The
 * second test gives the legend a band only a few pixels high and checks that every name still
 * lands inside it.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.viewer.TestSupport.box;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.DiscreteDataMap;
import com.zalnono.openviz2.fw.base.ChartAttributes;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Job 6: a discrete legend shows an entry per series in its series colour, with its name. */
public class DiscreteLegendTest {

    @Test
    public void entriesInTheSeriesColoursWithTheirNames() {
        DiscreteDataMap colors = new DiscreteDataMap();
        // Entry i takes the colour mapped from index i, so entries in creation order get red,
        // green and blue.
        colors.setSourceValues(int.class, new int[] {0, 1, 2});
        colors.setDestinationValues(Color.class, new Color[] {Color.red, Color.green, Color.blue});
        DiscreteLegend legend = new DiscreteLegend();
        ((ChartAttributes) legend.getChartAttributes()).setSeriesDefaultColorMap(colors.getOutputDataMap());
        String[] names = {"north", "south", "east"};
        for (String name : names) legend.newSeriesEntry(name);
        // the legend's upper left corner at (-0.8, 0.8)
        legend.setX(-0.8);
        legend.setY(0.8);
        legend.setWidth(1.6);
        legend.setHeight(1.6);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(legend);
        List<ComponentException> errors = errors(legend);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();
        String svg = svg(maker);

        // one swatch per entry in the map's colour for its index, stacked downwards from the
        // corner, each with its name beside it
        Color[] swatches = {Color.red, Color.green, Color.blue};
        // The legend's top edge y = 0.8 falls at pixel row (1 - 0.8) * 100 = 20, and its left edge
        // x = -0.8 at column 20. box gives {minX, minY, maxX, maxY}.
        int previous = 20;
        for (int i = 0; i < 3; i++) {
            int[] swatch = box(image, swatches[i]);
            assertNotNull(swatches[i].toString(), swatch);
            assertTrue(swatch[0] > 20 && swatch[1] > previous);
            // The next swatch must start below this one's bottom row, which keeps the entries in
            // order without overlap.
            previous = swatch[3];
            // The names contain no regex metacharacters, so each one matches literally as the
            // tspan's whole text.
            Matcher text = Pattern.compile("translate\\((\\d+),(\\d+)\\)\">\\s*<tspan[^>]*>" + names[i] + "<").matcher(svg);
            assertTrue(names[i], text.find());
            assertTrue(Integer.parseInt(text.group(1)) > swatch[2]);
            // The text anchor sits within 2 pixels of the swatch's vertical middle.
            assertEquals((swatch[1] + swatch[3]) / 2.0, Integer.parseInt(text.group(2)), 2);
        }
        assertTrue(errors.isEmpty());
    }

    /** A legend lower than one entry shrinks its font until every entry fits in its bounds. */
    @Test
    public void aLegendLowerThanOneEntryShrinksItsEntries() {
        DiscreteLegend legend = new DiscreteLegend();
        String[] names = {"north", "south", "east", "west", "up"};
        for (String name : names) legend.newSeriesEntry(name);
        legend.setX(-0.8);
        legend.setY(0.8);
        legend.setWidth(1.6);
        // A height of 0.04 is 4 pixels, far lower than one entry at the default font size.
        legend.setHeight(0.04);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(legend);
        List<ComponentException> errors = errors(legend);
        TestImageMaker maker = maker(viewport);
        maker.render();
        String svg = svg(maker);

        for (String name : names) {
            Matcher text = Pattern.compile("translate\\((\\d+),(\\d+)\\)\">\\s*<tspan[^>]*>" + name + "<").matcher(svg);
            assertTrue(name, text.find());
            // Every anchor lies within 4 pixels of row 20, the legend's top edge, so all five
            // entries fit inside the 4-pixel band.
            assertEquals(20, Integer.parseInt(text.group(2)), 4);
        }
        assertTrue(errors.isEmpty());
    }
}
