/*
 * Renders annotations in a 2D viewport and reads the result back from both the SVG and the image.
 * One test checks that a single text is anchored at the far end of its leader line. The other
 * checks that cell data of a uniform grid yields one text per cell, placed at the cell centre.
 * Judging by the expected pixels, domain point (x, y) lands on pixel (100 + 100x, 100 - 100y).
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.near;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.io.StructuredFieldBuilder;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Job 7: an annotation places its text at the end of a leader drawn from the point it marks. */
public class AnnotationTest {

    @Test
    public void textAtTheEndOfALeaderFromItsPoint() {
        // the point (0.2, 0.1) marked by a leader 0.5 long towards the upper right
        Annotation annotation = new Annotation();
        annotation.newText("peak", 0.2, 0.1, 0);
        annotation.setLeaderStyle(AnnotationLeaderStyleEnum.PARALLEL);
        // The direction (1, 1, 0) is used as a unit vector, so a length of 0.5 moves 0.354 along
        // each of x and y.
        annotation.setLeaderDirection(1, 1, 0, false);
        annotation.setLeaderLength(0.5);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(annotation);
        List<ComponentException> errors = errors(annotation);
        TestImageMaker maker = maker(viewport);
        BufferedImage image = maker.render();
        String svg = svg(maker);

        // in pixels the point is (120, 90) and the leader's end 0.354 further each way (155, 55)
        Matcher line = Pattern.compile("<line\\s+x1=\"(\\d+)\" y1=\"(\\d+)\" x2=\"(\\d+)\" y2=\"(\\d+)\"").matcher(svg);
        assertTrue(line.find());
        assertEquals(155, Integer.parseInt(line.group(1)), 1);
        assertEquals(55, Integer.parseInt(line.group(2)), 1);
        assertEquals(120, Integer.parseInt(line.group(3)), 1);
        assertEquals(90, Integer.parseInt(line.group(4)), 1);
        assertFalse(line.find());
        // The text is translated to the leader's end, (155, 55), not to the marked point.
        Matcher text = Pattern.compile("translate\\((\\d+),(\\d+)\\)\">\\s*<tspan[^>]*>peak<").matcher(svg);
        assertTrue(text.find());
        assertEquals(155, Integer.parseInt(text.group(1)), 1);
        assertEquals(55, Integer.parseInt(text.group(2)), 1);
        // Pixel (137, 72) is close to the leader's midpoint (137.5, 72.5). Pixel (137, 100) lies
        // below the leader and must stay clear of it.
        assertTrue(near(image, 137, 72, Color.black));
        assertFalse(near(image, 137, 100, Color.black));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void oneTextPerCellOfAGridAtTheCellsCentre() {
        // a grid of 3 x 2 nodes over (-0.6, -0.2)..(0.6, 0.2) has two cells, centred at (-0.3, 0) and (0.3, 0)
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        // Three nodes along x and two along y give two cells in x and one in y, each 0.6 wide.
        grid.setUniformMesh(new int[] {3, 2}, new PointFloat3[] {new PointFloat3(-0.6f, -0.2f, 0), new PointFloat3(0.6f, 0.2f, 0)});
        grid.addCellDataArray(String.class, new String[] {"left", "right"}, null, DataTagEnum.NONE);
        Annotation annotation = new Annotation();
        annotation.setInputField(grid.getOutputField());
        // Texts come from the cell array, one value per cell, so "left" and "right" follow cell
        // order.
        annotation.setDataCollection(DataCollectionEnum.CELL_DATA);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(annotation);
        List<ComponentException> errors = errors(annotation);
        TestImageMaker maker = maker(viewport);
        maker.render();
        String svg = svg(maker);

        Matcher text = Pattern.compile("translate\\((\\d+),(\\d+)\\)\">\\s*<tspan[^>]*>([a-z]+)<").matcher(svg);
        String[] names = {"left", "right"};
        int[] x = {70, 130};
        for (int i = 0; i < 2; i++) {
            assertTrue(text.find());
            assertEquals(names[i], text.group(3));
            // Centres -0.3 and 0.3 map to pixels 70 and 130, and y 0 maps to 100, each within two
            // pixels.
            assertEquals(x[i], Integer.parseInt(text.group(1)), 2);
            assertEquals(100, Integer.parseInt(text.group(2)), 2);
        }
        // Exactly two texts must be drawn, one for each cell.
        assertFalse(text.find());
        assertTrue(errors.isEmpty());
    }
}
