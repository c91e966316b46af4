package com.zalnono.openviz2.layout;

import static com.zalnono.openviz2.viewer.TestSupport.box;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** Job 3: viewports map a chart's space into the image and carry the camera. */
public class ViewportsTest {

    @Test
    public void viewport2DKeepsTheChartSquareAndZooms() {
        // the chart's -1..1 square lies in the middle of a 300 x 200 image
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(quad(Color.red, -1f, -1f, 1f, 1f));
        assertArrayEquals(new int[] {50, 0, 249, 199}, box(maker(300, 200, viewport).render(), Color.red));

        Viewport2D zoomed = new Viewport2D();
        zoomed.addChild(quad(Color.red, -0.5f, -0.5f, 0.5f, 0.5f));
        zoomed.getCamera().zoom(2.0);
        BufferedImage image = render(zoomed);
        assertTrue(is(image, 2, 2, Color.red));
        assertTrue(is(image, 197, 197, Color.red));
    }

    @Test
    public void viewport3DViewsThroughItsCamera() {
        // seen from the front in perspective the unit quad is about 60 pixels wide
        Viewport3D front = new Viewport3D();
        front.addChild(quad(Color.red, -0.5f, -0.5f, 0.5f, 0.5f));
        BufferedImage image = render(front);
        int[] box = box(image, Color.red);
        assertEquals(60, box[2] - box[0] + 1, 2);
        assertEquals(60, box[3] - box[1] + 1, 2);

        // from 60 degrees to the side it is half as wide
        Viewport3D side = new Viewport3D();
        side.addChild(quad(Color.red, -0.5f, -0.5f, 0.5f, 0.5f));
        side.getCamera().setOrientation(new Rotation(new PointFloat3(0, 1, 0), 60));
        side.getCamera().setPosition(new PointFloat3((float) (4 * Math.sin(Math.PI / 3)), 0, 2));
        box = box(render(side), Color.red);
        assertEquals(31, box[2] - box[0] + 1, 3);

        // its lights shade the surface: the ambient light alone leaves it darker
        Viewport3D ambient = new Viewport3D();
        ambient.addChild(quad(Color.red, -0.5f, -0.5f, 0.5f, 0.5f));
        ambient.getLight(1).setEnabled(false);
        int lit = new Color(image.getRGB(100, 100)).getRed();
        int dim = new Color(render(ambient).getRGB(100, 100)).getRed();
        assertTrue(lit + " vs " + dim, dim < lit - 30);
    }
}
