/*
 * Builds a 3 by 2 grid of values, feeds it to a PatchChart with discrete category axis maps for
 * its columns and rows, and checks the patch corners and the rendered colours. The first test maps
 * the values 1, 2, 3 to red, green and blue through a DiscreteDataMap set as the chart's colour
 * map. The second test sets the axis map inputs and then resets them. It checks that the chart
 * still lays out all six cells and reports no errors.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.GridCharts.grid;
import static com.zalnono.openviz2.chart.GridCharts.points;
import static com.zalnono.openviz2.viewer.TestSupport.categories;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.DiscreteDataMap;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.DiscreteAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 2: one patch per grid value, in the colour its data map gives that value. */
public class PatchChartTest {

    @Test
    public void colorsEachCellThroughTheDataMap() {
        // 3 columns (a, b, c) by 2 rows (lo, hi): 1 2 3 in the lower row, 3 2 1 in the upper one
        PatchChart chart = new PatchChart();
        // Values go in row by row: the first three, 1 2 3, form the row at y 0, and 3 2 1 form the
        // row at y 1.
        chart.setInputField(grid(3, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 1).getOutputField());
        // Colours come from node data array 0, the grid's only array.
        chart.setColorIndex(0);
        DiscreteDataMap colors = new DiscreteDataMap();
        // Source values pair by position with destination colours: 1 with red, 2 with green, 3
        // with blue.
        colors.setSourceValues(double.class, new double[] {1, 2, 3});
        colors.setDestinationValues(Color.class, new Color[] {Color.red, Color.green, Color.blue});
        chart.getMaterialAttributes().setColorMap(colors.getOutputDataMap());
        // The corner checks below expect these categories at whole positions: columns at 0, 1, 2
        // and rows at 0, 1.
        DiscreteAxisMap columns = categories("a", "b", "c");
        DiscreteAxisMap rows = categories("lo", "hi");
        chart.setInputXAxisMap(columns.getOutputAxisMap());
        chart.setInputYAxisMap(rows.getOutputAxisMap());
        Viewport2D viewport = plot(columns.getOutputAxisMap(), rows.getOutputAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // six unit squares, one around each category position, row by row
        PointFloat3[] corners = points(chart.getPatchGeometrySceneNode());
        // Four corners per patch for six patches.
        assertEquals(24, corners.length);
        for (int cell = 0; cell < 6; cell++) {
            // Cells run row by row, so cell 4 is column 1, row 1, and its square spans (0.5, 0.5)
            // to (1.5, 1.5).
            float x = cell % 3;
            float y = cell / 3;
            PointFloat3 lowerLeft = corners[cell * 4];
            // Corners 0 and 2 of each quad are opposite each other: lower left and upper right.
            PointFloat3 upperRight = corners[cell * 4 + 2];
            assertArrayEquals(new float[] {x - 0.5f, y - 0.5f, x + 0.5f, y + 0.5f},
                    new float[] {lowerLeft.getX(), lowerLeft.getY(), upperRight.getX(), upperRight.getY()}, 1e-6f);
        }
        // the categories fill the image: lower row red green blue, upper row blue green red
        Color[][] expected = {{Color.blue, Color.green, Color.red}, {Color.red, Color.green, Color.blue}};
        // Image y grows downward, so row 0 at y 50 is the upper grid row, 3 2 1, drawn blue green
        // red. x = 33 + 67 * column lands at 33, 100 and 167, the middles of the three thirds of
        // the 200 pixel width.
        for (int row = 0; row < 2; row++)
            for (int column = 0; column < 3; column++)
                assertTrue(is(image, 33 + 67 * column, 50 + 100 * row, expected[row][column]));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void drawsFromTheGridOnceItsAxisMapInputsAreReset() {
        PatchChart chart = new PatchChart();
        chart.setInputField(grid(3, 2, 0, 0, 2, 1, 1, 2, 3, 3, 2, 1).getOutputField());
        DiscreteAxisMap columns = categories("a", "b", "c");
        DiscreteAxisMap rows = categories("lo", "hi");
        chart.setInputXAxisMap(columns.getOutputAxisMap());
        chart.setInputYAxisMap(rows.getOutputAxisMap());
        // Resetting all three axis map inputs leaves the chart without axis maps, while the
        // viewport still plots through the category maps.
        chart.resetProperty(PatchChartPropertyEnum.INPUT_X_AXIS_MAP);
        chart.resetProperty(PatchChartPropertyEnum.INPUT_Y_AXIS_MAP);
        chart.resetProperty(PatchChartPropertyEnum.INPUT_VALUE_AXIS_MAP);
        List<ComponentException> errors = errors(chart);
        render(plot(columns.getOutputAxisMap(), rows.getOutputAxisMap(), chart));

        // without its axis maps the chart lays the six cells out from the grid
        assertEquals(24, points(chart.getPatchGeometrySceneNode()).length);
        // Running without axis maps raises no error events.
        assertTrue(errors.isEmpty());
    }
}
