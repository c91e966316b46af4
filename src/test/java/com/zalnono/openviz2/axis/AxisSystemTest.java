package com.zalnono.openviz2.axis;

import static com.zalnono.openviz2.axis.Axes.axle;
import static com.zalnono.openviz2.axis.Axes.floats;
import static com.zalnono.openviz2.axis.Axes.labelAt;
import static com.zalnono.openviz2.axis.Axes.labels;
import static com.zalnono.openviz2.axis.Axes.scene;
import static com.zalnono.openviz2.axis.Axes.tickLines;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.near;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.watch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

/** Job 4: an axis system draws scales and tick lines around the domain it is added to, in 2D and 3D. */
public class AxisSystemTest {

    /** The visible axes of an axis group of the system that draw labels: its scales. */
    static List<AxisBase> scales(IGroupSceneNode group) {
        List<AxisBase> scales = new ArrayList<>();
        for (Object child : group.getChildren()) {
            AxisBase axis = (AxisBase) child;
            if (axis.getVisible() && axis._labelDataCount > 0) scales.add(axis);
        }
        return scales;
    }

    /** The back walls, as "x=-1" and the like, on which the visible tick lines of an axis group lie. */
    static Set<String> tickLineWalls(IGroupSceneNode group, int direction) {
        Set<String> walls = new TreeSet<>();
        for (Object child : group.getChildren()) {
            AxisBase axis = (AxisBase) child;
            if (!axis.getVisible() || axis._majorTickLineGeom.isEmpty()) continue;
            GeometrySceneNode lines = (GeometrySceneNode) axis._majorTickLineGeom.elementAt(0);
            if (!lines.getVisible()) continue;
            for (int k = 0; k < 3; k++) {
                if (k == direction) continue;
                float[] values = tickLines(axis, k);
                boolean onWall = true;
                for (float v : values) onWall &= Math.abs(v - values[0]) < 1e-5f;
                if (onWall) walls.add("xyz".charAt(k) + "=" + Math.round(values[0]));
            }
        }
        return walls;
    }

    @Test
    public void scalesAndTickLinesIn2DAnd3D() {
        AxisSystem system = new AxisSystem();
        List<ComponentException> errors = errors(system);
        TestImageMaker maker = maker(scene(linear(0.0, 100.0).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap(), system));
        BufferedImage image = maker.render();

        // one scale below the domain and one left of it
        List<AxisBase> x = scales(system.getTwoD().getXAxisGroup());
        List<AxisBase> y = scales(system.getTwoD().getYAxisGroup());
        assertEquals(1, x.size());
        assertEquals(1, y.size());
        assertArrayEquals(floats(-1, 1), axle(x.get(0), 0), 1e-5f);
        assertArrayEquals(floats(-1, -1), axle(x.get(0), 1), 1e-5f);
        assertEquals(Arrays.asList("0", "20", "40", "60", "80", "100"), labels(x.get(0), 0));
        assertArrayEquals(floats(-1, -1), axle(y.get(0), 0), 1e-5f);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), labels(y.get(0), 0));
        assertArrayEquals(floats(-1, -0.8, -0.6, -0.4, -0.2, 0, 0.2, 0.4, 0.6, 0.8, 1), labelAt(y.get(0), 0, 1), 1e-5f);
        // a grid of tick lines across the domain: every 20 along x, every 1 along y
        assertTrue(near(image, 64, 105, 1, 60, Color.black));
        assertTrue(near(image, 70, 100, 1, 60, Color.black));
        assertTrue(is(image, 70, 105, Color.white, 60));

        // the x scale moved to the top, without the y tick lines
        system.getTwoD().getXScales().setTop(AxisElementStatusEnum.INCLUDE);
        system.getTwoD().getXScales().setBottom(AxisElementStatusEnum.EXCLUDE);
        system.getTwoD().setYTickLines(AxisElementStatusEnum.EXCLUDE);
        image = maker.render();
        x = scales(system.getTwoD().getXAxisGroup());
        assertEquals(1, x.size());
        assertArrayEquals(floats(1, 1), axle(x.get(0), 1), 1e-5f);
        assertTrue(near(image, 64, 105, 1, 60, Color.black));
        assertTrue(is(image, 70, 100, Color.white, 60));

        // 3D: seen from the front, right and above, the tick lines lie on the back walls, and each
        // direction has a scale along a front edge
        AxisSystem box = new AxisSystem();
        watch(errors, box);
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0.0, 100.0).getOutputAxisMap());
        domain.connectYAxisMap(linear(0.0, 10.0).getOutputAxisMap());
        domain.connectZAxisMap(linear(0.0, 1.0).getOutputAxisMap());
        domain.addAxis(box);
        Viewport3D viewport = new Viewport3D();
        viewport.getCamera().setPosition(new PointFloat3(1.5f, 1.5f, 4f));
        viewport.getCamera().pointAt(new PointFloat3(0f, 0f, 0f));
        viewport.getCamera().zoom(0.6);
        viewport.addChild(domain);
        render(viewport);

        I3DAxisSystem threeD = box.getThreeD();
        assertEquals(new TreeSet<>(Arrays.asList("y=-1", "z=-1")), tickLineWalls(threeD.getXAxisGroup(), 0));
        assertEquals(new TreeSet<>(Arrays.asList("x=-1", "z=-1")), tickLineWalls(threeD.getYAxisGroup(), 1));
        assertEquals(new TreeSet<>(Arrays.asList("x=-1", "y=-1")), tickLineWalls(threeD.getZAxisGroup(), 2));
        // the x scale along the front bottom edge
        AxisBase front = null;
        for (AxisBase scale : scales(threeD.getXAxisGroup()))
            if (axle(scale, 1)[0] == -1f && axle(scale, 2)[0] == 1f) front = scale;
        assertEquals(Arrays.asList("0", "20", "40", "60", "80", "100"), labels(front, 0));
        assertEquals(Arrays.asList("0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1"),
                labels(scales(threeD.getZAxisGroup()).get(0), 0));
        assertTrue(errors.isEmpty());
    }
}
