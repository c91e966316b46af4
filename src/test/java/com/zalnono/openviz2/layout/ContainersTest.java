/*
 * Checks that each container maps its children into the image. Grid, border and card containers
 * lay out Viewport2D children, while Group, Fresco, Billboard, Domain, Wall and Workbox draw quads
 * given in their own coordinates. Every test renders into a 200 x 200 image and samples pixels.
 * Quads use y up, so a positive y lands in the upper half of the image.
 */
package com.zalnono.openviz2.layout;

import static com.zalnono.openviz2.layout.Layouts.filled;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** Job 2: containers place their children; checked on the pixels of a 200 x 200 image (y down). */
public class ContainersTest {

    @Test
    public void gridContainer() {
        GridContainer grid = new GridContainer();
        grid.addChild(filled(Color.red));
        grid.addChild(filled(Color.blue));
        BufferedImage image = render(grid);
        // With no rows or columns set, the two children share one row, each 100 pixels wide.
        assertTrue(is(image, 50, 100, Color.red));
        assertTrue(is(image, 150, 100, Color.blue));
    }

    @Test
    public void borderContainer() {
        // a Viewport2D prefers 2 units (about 76 pixels) each way
        BorderContainer border = new BorderContainer();
        border.setNorth(filled(Color.red));
        border.setSouth(filled(Color.yellow));
        border.setWest(filled(Color.green));
        border.setEast(filled(Color.magenta));
        border.setCenter(filled(Color.blue));
        BufferedImage image = render(border);
        // Each side sample lies 10 or 20 pixels in from its edge, well inside a band about 76
        // pixels deep, and (100, 100) lies clear of all four bands.
        assertTrue(is(image, 100, 10, Color.red));
        assertTrue(is(image, 100, 190, Color.yellow));
        assertTrue(is(image, 20, 100, Color.green));
        assertTrue(is(image, 180, 100, Color.magenta));
        assertTrue(is(image, 100, 100, Color.blue));
    }

    @Test
    public void cardContainer() {
        // every card covers the whole container, so both show where they draw
        Viewport2D left = new Viewport2D();
        left.addChild(quad(Color.red, -1f, -1f, 0f, 1f));
        Viewport2D lowerRight = new Viewport2D();
        lowerRight.addChild(quad(Color.blue, 0f, -1f, 1f, 0f));
        CardContainer cards = new CardContainer();
        cards.addChild(left);
        cards.addChild(lowerRight);
        BufferedImage image = render(cards);
        // Red spans x -1..0 and blue only the lower right quarter, so if one card hid the other,
        // one of these colours would be missing. The upper right is drawn by neither card and
        // stays white.
        assertTrue(is(image, 50, 50, Color.red));
        assertTrue(is(image, 150, 150, Color.blue));
        assertTrue(is(image, 150, 50, Color.white));
    }

    @Test
    public void group() {
        Group group = new Group();
        group.addChild(quad(Color.red, 0f, 0f, 1f, 1f));
        group.addChild(quad(Color.blue, -1f, -1f, 0f, 0f));
        BufferedImage image = render(group);
        // The quad 0..1 maps to columns 100..200 and, since y is up, to rows 0..100, so its centre
        // is (150, 50).
        assertTrue(is(image, 150, 50, Color.red));
        assertTrue(is(image, 50, 150, Color.blue));
        assertTrue(is(image, 50, 50, Color.white));
    }

    @Test
    public void fresco() {
        Fresco fresco = new Fresco();
        fresco.addChild(quad(Color.red, 0f, 0f, 1f, 1f));
        BufferedImage image = render(fresco);
        // Fresco places the quad as Group does: the upper right is red and the lower left white.
        assertTrue(is(image, 150, 50, Color.red));
        assertTrue(is(image, 50, 150, Color.white));
    }

    @Test
    public void billboard() {
        Billboard billboard = new Billboard();
        billboard.addChild(quad(Color.red, 0f, 0f, 1f, 1f));
        BufferedImage image = render(billboard);
        // Billboard places the quad the same way.
        assertTrue(is(image, 150, 50, Color.red));
        assertTrue(is(image, 50, 150, Color.white));
    }

    @Test
    public void domain() {
        // x 0..10 and y 0..20 fill the domain's 2 x 2 space, so (0..5, 0..10) is the lower left
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0.0, 10.0).getOutputAxisMap());
        domain.connectYAxisMap(linear(0.0, 20.0).getOutputAxisMap());
        domain.addChild(quad(Color.red, 0f, 0f, 5f, 10f));
        BufferedImage image = render(domain);
        // x = 5 and y = 10 are each halfway along their axes, so the quad ends at pixel (100,
        // 100). The samples sit 5 pixels inside two of its corners and 5 pixels beyond the far
        // one.
        assertTrue(is(image, 5, 195, Color.red));
        assertTrue(is(image, 95, 105, Color.red));
        assertTrue(is(image, 105, 95, Color.white));
    }

    @Test
    public void wall() {
        Wall wall = new Wall();
        wall.addChild(quad(Color.red, 0f, 0f, 0.5f, 0.5f));
        wall.setX(-0.5f);
        wall.setY(-0.5f);
        BufferedImage image = render(wall);
        // Shifted by -0.5 each way, the quad covers x -0.5..0 and y -0.5..0, which is pixels
        // 50..100 across and 100..150 down. Unshifted it would cover (125, 75), so that pixel
        // stays white.
        assertTrue(is(image, 75, 125, Color.red));
        assertTrue(is(image, 125, 75, Color.white));

        // turned on its edge the wall is seen edge on
        Wall edgeOn = new Wall();
        edgeOn.addChild(quad(Color.red, 0f, 0f, 0.5f, 0.5f));
        edgeOn.setOrientation(AxisOrderEnum.ZYX);
        // Face on and unshifted, this quad would cover (125, 75); with the ZYX orientation it does
        // not.
        assertFalse(is(render(edgeOn), 125, 75, Color.red));
    }

    @Test
    public void workbox() {
        Workbox workbox = new Workbox();
        workbox.addChild(quad(Color.red, 0f, 0f, 0.5f, 0.5f));
        workbox.setXOrigin(-0.5);
        workbox.setYOrigin(-0.5);
        workbox.setXSize(1.0);
        workbox.setYSize(1.0);
        BufferedImage image = render(workbox);
        // An origin of -0.5 with sizes of 1.0 puts the quad where the shifted wall puts it.
        assertTrue(is(image, 75, 125, Color.red));
        assertTrue(is(image, 125, 75, Color.white));
    }
}
