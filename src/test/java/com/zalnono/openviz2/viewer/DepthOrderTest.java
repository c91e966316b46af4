/*
 * Checks that depth, not drawing order, decides what shows and what is picked in a Viewport3D. A
 * nearer red quad must hide the overlapping part of a blue one added after it, for both
 * SoftwareRenderer and AWTRenderer. A closest pick must return only the red one.
 */
package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.at;
import static com.zalnono.openviz2.viewer.TestSupport.node;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class DepthOrderTest {

    /**
     * Set by scene, so the pick test can compare the picked node against the node that was built.
     */
    private GeometrySceneNode near;
    private GeometrySceneNode far;

    /** A red quadrilateral at z = 0.5 and, drawn after it, a blue one at z = -0.5 that it partly hides. */
    private TestImageMaker scene(IRenderer renderer) {
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(renderer);
        near = node(new QuadrilateralCellSet(1),
                -0.6f, -0.6f, 0.5f, 0.2f, -0.6f, 0.5f, 0.2f, 0.2f, 0.5f, -0.6f, 0.2f, 0.5f);
        near.getSurfaceAttributes().setSurfaceColor(Color.red);
        far = node(new QuadrilateralCellSet(1),
                -0.2f, -0.2f, -0.5f, 0.6f, -0.2f, -0.5f, 0.6f, 0.6f, -0.5f, -0.2f, 0.6f, -0.5f);
        far.getSurfaceAttributes().setSurfaceColor(Color.blue);
        Viewport3D viewport = new Viewport3D();
        im.addChild(viewport);
        viewport.addChild(near);
        viewport.addChild(far);
        return im;
    }

    @Test
    public void inA3DViewportTheNearerSurfaceHidesTheFartherOneDrawnAfterIt() {
        for (IRenderer renderer : new IRenderer[] {new SoftwareRenderer(), new AWTRenderer()}) {
            String name = renderer.getClass().getSimpleName();
            BufferedImage img = scene(renderer).render();
            // (100, 100) is the viewport centre, the origin, which both quads cover. Blue is added
            // second, so red there shows a depth test rather than draw order.
            Color overlap = at(img, 100, 100);
            assertTrue(name + " " + overlap, overlap.getRed() > 150 && overlap.getBlue() < 50);
            // This point falls on the blue quad only, so the far surface is still drawn where
            // nothing hides it.
            Color farOnly = at(img, 120, 75);
            assertTrue(name + " " + farOnly, farOnly.getBlue() > 150 && farOnly.getRed() < 50);
        }
    }

    @Test
    public void closestPickListsTheNearerSurfaceNotTheOneDrawnLast() {
        TestImageMaker im = scene(new SoftwareRenderer());
        im.render();
        im.setPickRay(new Point(100, 100));
        im.pick();
        ISelectionList picked = im.getPickedSceneNodes();
        // The ray through the centre crosses both quads, yet only one is picked.
        assertEquals(1, picked.getNumberSelectedSceneNodes());
        assertTrue(picked.isSceneNodeSelected(near));
    }
}
