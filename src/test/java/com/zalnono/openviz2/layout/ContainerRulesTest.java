/*
 * Checks the layout rules the containers follow by sampling pixel colours of rendered images. The
 * rules covered are grid cell order and offset, fixed rows, weighted columns, border percentages,
 * and a domain's nice limits and uniform axes. Each test builds a container, adds children,
 * renders it and samples points that a region the rule predicts puts on one side of an edge or the
 * other.
 */
package com.zalnono.openviz2.layout;

import static com.zalnono.openviz2.layout.Layouts.filled;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** The rules that the containers' layouts rest on, on a 200 x 200 image (y down). */
public class ContainerRulesTest {

    @Test
    public void gridColumnOrderAfterAnOffset() {
        // three children in an automatic 2 x 2 grid, the first cell left empty, filled down
        GridContainer grid = new GridContainer();
        grid.setGridOrder(GridOrderEnum.COLUMN_ORDER);
        grid.setCellOffset(1);
        grid.addChild(filled(Color.red));
        grid.addChild(filled(Color.blue));
        grid.addChild(filled(Color.green));
        BufferedImage image = render(grid);
        // Column order fills each column top to bottom before moving right. After the one skipped
        // cell, red takes the lower left, blue the upper right and green the lower right.
        assertTrue(is(image, 50, 50, Color.white));
        assertTrue(is(image, 50, 150, Color.red));
        assertTrue(is(image, 150, 50, Color.blue));
        assertTrue(is(image, 150, 150, Color.green));
    }

    @Test
    public void gridRowOrderInFixedRows() {
        GridContainer grid = new GridContainer();
        // With two rows fixed, three children need two columns. Row order puts red and blue on the
        // top row and green alone below it, which leaves the lower right cell white.
        grid.setNumRows(2);
        grid.addChild(filled(Color.red));
        grid.addChild(filled(Color.blue));
        grid.addChild(filled(Color.green));
        BufferedImage image = render(grid);
        assertTrue(is(image, 50, 50, Color.red));
        assertTrue(is(image, 150, 50, Color.blue));
        assertTrue(is(image, 50, 150, Color.green));
        assertTrue(is(image, 150, 150, Color.white));
    }

    @Test
    public void gridWeightedColumns() {
        // widths 50 and 150 where uniform columns would be 100 each
        GridContainer grid = new GridContainer();
        grid.setAlgorithm(GridContainerAlgorithmEnum.WEIGHTED);
        grid.setColumnWeights(new int[] {1, 3});
        grid.addChild(filled(Color.red));
        grid.addChild(filled(Color.blue));
        BufferedImage image = render(grid);
        // Under uniform columns x = 60 would still be red. With weights 1 and 3 the red column
        // ends at 200 * 1 / 4 = 50, so x = 60 is blue.
        assertTrue(is(image, 25, 100, Color.red));
        assertTrue(is(image, 60, 100, Color.blue));
    }

    @Test
    public void borderPercentagesOverridePreferredSizes() {
        BorderContainer border = new BorderContainer();
        border.setNorth(filled(Color.red));
        border.setWest(filled(Color.green));
        border.setCenter(filled(Color.blue));
        // Without the percentages each side would take its preferred size. 50 percent of 200 gives
        // north 100 rows, and 75 percent gives west 150 columns.
        border.setNorthPercent(50);
        border.setWestPercent(75);
        // north is the upper 100 pixels, west the left 150 of the lower half
        BufferedImage image = render(border);
        assertTrue(is(image, 100, 90, Color.red));
        assertTrue(is(image, 100, 110, Color.green));
        // (175, 150) lies right of west's 150 columns and below north, so only the centre covers
        // it.
        assertTrue(is(image, 175, 150, Color.blue));
    }

    @Test
    public void domainNiceLimitsAndUniformAxes() {
        // 0..9.3 rounded out to 0..10 puts x = 5 in the middle
        Domain nice = new Domain();
        nice.connectXAxisMap(linear(0.0, 9.3).getOutputAxisMap());
        nice.setXAxisLimits(AxisLimitsEnum.NICE_START_AND_END);
        nice.addChild(quad(Color.red, 0f, -1f, 5f, 1f));
        BufferedImage image = render(nice);
        // Unrounded, x = 5 would sit 5 / 9.3 of the way across, about pixel 107, so white at pixel
        // 103 shows the limits were rounded out.
        assertTrue(is(image, 97, 100, Color.red));
        assertTrue(is(image, 103, 100, Color.white));

        // with uniform axes 0..10 across is half as long as 0..20 up
        Domain uniform = new Domain();
        uniform.connectXAxisMap(linear(0.0, 10.0).getOutputAxisMap());
        uniform.connectYAxisMap(linear(0.0, 20.0).getOutputAxisMap());
        uniform.setUniformAxes(UniformAxesEnum.XY_AXES);
        uniform.addChild(quad(Color.red, 0f, 0f, 10f, 20f));
        image = render(uniform);
        // y fills all 200 pixels, so x gets 100 of them, centred from 50 to 150. The samples sit 5
        // pixels inside and 5 outside each edge.
        assertTrue(is(image, 55, 100, Color.red));
        assertTrue(is(image, 145, 100, Color.red));
        assertTrue(is(image, 45, 100, Color.white));
        assertTrue(is(image, 155, 100, Color.white));
    }
}
