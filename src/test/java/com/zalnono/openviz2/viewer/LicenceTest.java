/*
 * Checks that ImageMaker, Viewer and JViewer refuse to produce output for each key in KEYS. Every
 * refusal is a ComponentException with the message "No license" and code ImageMaker.E_NO_LICENSE.
 * Viewer.paint differs: it reports nothing and draws nothing, while Viewer.print still throws.
 * JViewer throws from both paint and print.
 */
package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.at;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LicenceTest {

    private static final String[] KEYS = {"", "OVZ-4F2A-9C11-7E03"};

    /**
     * Fails if the call returns normally. Any exception other than ComponentException escapes and
     * fails the test as well.
     */
    private static void assertNoLicense(Runnable call) {
        try {
            call.run();
            fail("no licence check");
        } catch (ComponentException e) {
            assertEquals("No license", e.getMessage());
            assertEquals(ImageMaker.E_NO_LICENSE, e.getCode());
        }
    }

    /** The component in a 200 by 200 frame, shown. */
    private static Frame framed(Component component) {
        // The viewer components are painted while shown in a real frame; callers dispose of it in
        // finally.
        Frame frame = new Frame();
        frame.add(component);
        frame.setSize(200, 200);
        frame.setVisible(true);
        return frame;
    }

    @Test
    public void imageMakerRefusesImageSVGAndImageMapForEveryKey() {
        for (String key : KEYS) {
            // A new ImageMaker is built for each key, so one key's state cannot carry into the
            // next.
            ImageMaker im = new ImageMaker();
            im.setLicense(key);
            im.setRenderer(new SoftwareRenderer());
            im.setSVGRenderer(new SVGRenderer());
            im.setImageMapRenderer(new RasterMapRenderer());
            ((com.zalnono.openviz2.fw.base.GroupSceneNode) im.getSceneRoot()).addChild(Scenes.shapes()[0]);
            assertNoLicense(im::getImage);
            assertNoLicense(im::getSVG);
            assertNoLicense(im::getImageMap);
        }
    }

    @Test
    public void viewerInAFrameDrawsNothingOnPaintAndRefusesToPrint() {
        Viewer viewer = new Viewer();
        viewer.setRenderer(new AWTRenderer());
        viewer.setPrintRenderer(new AWTRenderer());
        List<ComponentExceptionEvent> reported = new ArrayList<>();
        viewer.addComponentExceptionListener(reported::add);
        Viewport2D viewport = new Viewport2D();
        viewer.addChild(viewport);
        GeometrySceneNode quad = Scenes.shapes()[1];
        viewport.addChild(quad);
        Frame frame = framed(viewer);
        try {
            for (String key : KEYS) {
                viewer.setLicense(key);
                BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
                // paint swallows what its implementation throws: the check stops it before a draw
                viewer.paint(img.getGraphics());
                // A new TYPE_INT_RGB image starts black. Black here, no render cache on the quad
                // and an empty listener list together show that paint stopped before drawing or
                // reporting anything.
                assertEquals(Color.black, at(img, 150, 50));
                assertNull(quad.getRenderCache());
                assertTrue(reported.isEmpty());
                assertNoLicense(() -> viewer.print(img.getGraphics()));
            }
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void jViewerInAFrameRefusesToPaintAndPrint() {
        JViewer viewer = new JViewer();
        viewer.setRenderer(new SoftwareRenderer());
        viewer.setPrintRenderer(new AWTRenderer());
        Frame frame = framed(viewer);
        try {
            for (String key : KEYS) {
                viewer.setLicense(key);
                Graphics g = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).getGraphics();
                // Unlike Viewer.paint, JViewer.paint lets the refusal out to its caller.
                assertNoLicense(() -> viewer.paint(g));
                assertNoLicense(() -> viewer.print(g));
            }
        } finally {
            frame.dispose();
        }
    }
}
