/*
 * Renders a label placed in the north slot of a BorderContainer, above an empty viewport. In both
 * the raster image and the SVG output, it checks that the text sits in a top strip as high as the
 * label's preferred height and is centred across the image. The second test turns on formatted
 * text with a bold span, a stray closing tag and an empty entity reference. It checks only that
 * ink lands in the strip, centred, and that nothing is reported.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.viewer.TestSupport.box;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.layout.BorderContainer;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Job 7: a label shows its text centred in the space its container gives it. */
public class LabelTest {

    @Test
    public void textCentredInItsPlace() {
        Label title = new Label();
        title.setText("Sales by region");
        BorderContainer border = new BorderContainer();
        border.setNorth(title);
        border.setCenter(new Viewport2D());
        List<ComponentException> errors = errors(title);
        TestImageMaker maker = maker(border);
        BufferedImage image = maker.render();
        String svg = svg(maker);

        // the container gives the label a strip across the top, as high as the text wants
        ViewportBounds bounds = title.getBounds();
        assertEquals(title.getPreferredSize().getHeight(), bounds.getHeight(), 1e-3);
        // Converts the strip height to image pixels, taking the image as 200 pixels wide across
        // the label's width; a label 0.1 high and 1 wide gives a 20 pixel strip.
        double height = 200 * bounds.getHeight() / bounds.getWidth();
        assertTrue(height > 5 && height < 40);
        int[] ink = box(image, Color.black);
        // box gives the bounding box of black pixels as min x, min y, max x, max y; its top and
        // bottom must lie within the strip.
        assertTrue(ink[1] >= 0 && ink[3] <= height);
        assertEquals(100, (ink[0] + ink[2]) / 2.0, 3);
        // Captures the x and y of the translate just before the first tspan, and that tspan's
        // text.
        Matcher text = Pattern.compile("translate\\((\\d+),(\\d+)\\)\">\\s*<tspan[^>]*>([^<]*)<").matcher(svg);
        assertTrue(text.find());
        // Spaces are written as numeric non-breaking-space references in the SVG.
        assertEquals("Sales&#160;by&#160;region", text.group(3));
        assertEquals(100, Integer.parseInt(text.group(1)));
        // The text's anchor sits at half the strip's height, to within one pixel.
        assertEquals(height / 2, Integer.parseInt(text.group(2)), 1);
        assertTrue(errors.isEmpty());
    }

    /** A formatted label draws in its strip as plain text does, past a stray closing tag and an empty reference. */
    @Test
    public void formattedTextDrawsInItsStripPastAStrayCloseTag() {
        Label title = new Label();
        title.setFormattedText(true);
        title.setText("Sales <b>by</b> region</b> &;");
        BorderContainer border = new BorderContainer();
        border.setNorth(title);
        border.setCenter(new Viewport2D());
        List<ComponentException> errors = errors(title);
        BufferedImage image = maker(border).render();

        ViewportBounds bounds = title.getBounds();
        double height = 200 * bounds.getHeight() / bounds.getWidth();
        int[] ink = box(image, Color.black);
        // Ink must be found, must span more than a third of the strip's height, and must end
        // inside the strip.
        assertTrue(ink != null && ink[3] - ink[1] > height / 3 && ink[3] <= height);
        assertEquals(100, (ink[0] + ink[2]) / 2.0, 3);
        assertTrue(errors.isEmpty());
    }
}
