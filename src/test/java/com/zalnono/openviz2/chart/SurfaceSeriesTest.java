package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.GridCharts.grid;
import static com.zalnono.openviz2.chart.GridCharts.points;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.ViewVolume;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

/** Job 1: a surface raised over a grid by the grid's values. */
public class SurfaceSeriesTest {

    @Test
    public void raisesEachNodeByItsScaledValue() {
        // node (i, j) of a 3 x 3 grid over 0..2 holds i + j, raised by half of it
        SurfaceSeries surface = new SurfaceSeries();
        surface.setInputField(grid(3, 3, 0, 0, 2, 2, 0, 1, 2, 1, 2, 3, 2, 3, 4).getOutputField());
        surface.setExtrusionScale(0.5);
        surface.getSurfaceAttributes().setSurfaceColor(Color.red);
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0, 2).getOutputAxisMap());
        domain.connectYAxisMap(linear(0, 2).getOutputAxisMap());
        domain.connectZAxisMap(surface.getOutputValueAxisMap());
        domain.addChild(surface);
        // seen straight from the front (-y), without perspective
        Viewport3D viewport = new Viewport3D();
        viewport.getCamera().setOrthographic(new ViewVolume());
        viewport.getCamera().setPosition(new PointFloat3(0f, -4f, 0f));
        viewport.getCamera().pointAt(new PointFloat3(0f, 0f, 0f));
        viewport.addChild(domain);
        List<ComponentException> errors = errors(surface);
        BufferedImage image = render(viewport);

        PointFloat3[] nodes = points(surface.getOutputSurfaceField().getField());
        assertEquals(9, nodes.length);
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                PointFloat3 node = nodes[j * 3 + i];
                assertArrayEquals(new float[] {i, j, 0.5f * (i + j)},
                        new float[] {node.getX(), node.getY(), node.getZ()}, 1e-6f);
            }
        }
        // the value axis map takes the values 0..4 to the heights 0..2
        IAxisMap heights = surface.getOutputValueAxisMap().getAxisMap();
        assertArrayEquals(new double[] {0, 4}, new ArrayDouble(heights.getValueExtents()).getNativeArrayDouble(), 1e-9);
        assertArrayEquals(new float[] {0, 2}, heights.getCoordinateExtents().getNativeArrayFloat(), 1e-6f);
        ArrayFloat three = (ArrayFloat) heights.mapValuesToCoordinates(new ArrayDouble(new double[] {3}), null).getResultArray();
        assertEquals(1.5f, three.getValue(0), 1e-6f);

        // heights 0..2 fill the image from bottom to top: at the left edge (x = 0) the surface
        // rises from 0 to 1 (lower half), at the right edge (x = 2) from 1 to 2 (upper half)
        Color lit = new Color(image.getRGB(100, 100));
        assertTrue(lit.getRed() > 100 && lit.getGreen() < 40 && lit.getBlue() < 40);
        assertTrue(is(image, 3, 190, lit));
        assertTrue(is(image, 3, 60, Color.white));
        assertTrue(is(image, 196, 10, lit));
        assertTrue(is(image, 196, 140, Color.white));
        assertTrue(errors.isEmpty());
    }
}
