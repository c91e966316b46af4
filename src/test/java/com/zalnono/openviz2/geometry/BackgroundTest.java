/*
 * Renders Background and FieldToTextureMap into 200 x 200 software images and checks pixel colours
 * at chosen points, allowing 24 per channel. The Background tests cover the solid style, the
 * gradient styles, the colour interpolation, the colour repeat, extents given inside a group, and
 * a texture whose aspect ratio matches. FieldToTextureMap is checked for its output and for
 * refusing unfit input. The Background setters are checked for refusing values that are not
 * positive. Each render adds the node to a fresh scene root and removes it afterwards, so the same
 * node can be rendered again.
 */
package com.zalnono.openviz2.geometry;

import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.test.GenerateField;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import com.zalnono.openviz2.viewer.TestSupport.Source;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BackgroundTest {

    /**
     * Colours that occur midway through a gradient. MAGENTA is the HSV midpoint and PURPLE the RGB
     * midpoint of red and blue: (255 + 0) / 2 rounds to 128.
     */
    private static final Color MAGENTA = new Color(255, 0, 255);
    private static final Color PURPLE = new Color(128, 0, 128);

    /** Job: the background's styles and gradients, drawn over the viewer's space. */
    @Test
    public void backgroundStylesAndGradients() {
        Background solid = background(Color.red, Color.blue);
        solid.setStyle(BackgroundStyleEnum.SOLID);
        BufferedImage img = render(solid);
        // In the solid style the centre and a point near the lower left corner are both the start
        // colour. The end colour does not show.
        assertColor(Color.red, img, 100, 100);
        assertColor(Color.red, img, 3, 196);

        // left to right, start to end; halfway the colours mix as the interpolation says
        Background vertical = background(Color.red, Color.blue);
        vertical.setGradientStyle(GradientStyleEnum.VERTICAL);
        vertical.setColorInterpolation(GradientInterpolationEnum.RGB);
        img = render(vertical);
        // A vertical gradient changes only with x: x = 2 is red, x = 100 the purple midpoint, x =
        // 197 blue, whatever y is.
        assertColor(Color.red, img, 2, 20);
        assertColor(PURPLE, img, 100, 20);
        assertColor(Color.blue, img, 197, 180);
        // Red is hue 0 and blue is hue 240. Going up, the middle is 120, which is green. Going
        // down through 360, the middle is 300, which is magenta.
        vertical.setColorInterpolation(GradientInterpolationEnum.HSV_CLOCKWISE); // hue up: via green
        assertColor(Color.green, render(vertical), 100, 100);
        vertical.setColorInterpolation(GradientInterpolationEnum.HSV_COUNTERCLOCKWISE); // down: magenta
        assertColor(MAGENTA, render(vertical), 100, 100);
        vertical.setColorInterpolation(GradientInterpolationEnum.RGB);
        vertical.setColorRepeat(ColorRepeatEnum.START_END_START);
        // START_END_START runs red to blue and back, so both edges are red and the middle is blue.
        img = render(vertical);
        assertColor(Color.red, img, 2, 100);
        assertColor(Color.blue, img, 100, 100);
        assertColor(Color.red, img, 197, 100);

        // from the middle out to the edges
        Background center = background(Color.red, Color.blue);
        center.setGradientStyle(GradientStyleEnum.CENTER);
        img = render(center);
        // The middle of the space is the start colour. Both the corner (2, 2) and the edge point
        // (197, 100) reach the end colour.
        assertColor(Color.red, img, 100, 100);
        assertColor(Color.blue, img, 2, 2);
        assertColor(Color.blue, img, 197, 100);

        // from a corner to the edges that don't meet it
        Background corner = background(Color.red, Color.blue);
        corner.setGradientStyle(GradientStyleEnum.LOWER_LEFT);
        img = render(corner);
        // Image y grows downward, so (2, 197) is the lower left corner. The upper right corner and
        // the top edge's middle are both the end colour.
        assertColor(Color.red, img, 2, 197);
        assertColor(Color.blue, img, 197, 2);
        assertColor(Color.blue, img, 100, 2);

        // across the diagonal, from upper left to lower right
        Background diagonal = background(Color.red, Color.blue);
        diagonal.setGradientStyle(GradientStyleEnum.DIAGONAL_UP);
        img = render(diagonal);
        assertColor(Color.red, img, 2, 2);
        assertColor(Color.blue, img, 197, 197);
        // The point (30, 170) lies on x + y = 200, which is halfway along the diagonal from (0, 0)
        // to (200, 200). It therefore shows the counterclockwise HSV midpoint.
        assertColor(MAGENTA, img, 30, 170); // the default interpolation, HSV counterclockwise

        // inside a group, not laid out by the viewer, the extents given: only the right half
        Background half = background(Color.red, Color.blue);
        half.setStyle(BackgroundStyleEnum.SOLID);
        // Only XMin is changed, to 0. The pixel at x = 50 keeps the viewer's white and the one at
        // 150 is red.
        half.setXMin(0);
        GroupSceneNode group = new GroupSceneNode();
        group.addChild(half);
        img = render(group);
        assertColor(Color.white, img, 50, 100);
        assertColor(Color.red, img, 150, 100);
    }

    /** Job: a texture as wide for its height as the background spans it whole, uncropped. */
    @Test
    public void textureOfTheBackgroundsAspectRatioIsNotCropped() {
        Background wide = new Background();
        wide.setStyle(BackgroundStyleEnum.TEXTURE);
        wide.setXMin(-2);
        // Together with the aspect ratio below, the ratio of the region, 4 / 2 = 2, equals the
        // texture's. This is why both texture coordinates run the full 0..1.
        wide.setXMax(2); // 4 wide, 2 high
        wide.setTextureAspectRatio(2.0); // width / height
        GroupSceneNode group = new GroupSceneNode();
        group.addChild(wide);
        render(group);

        // The textured quad is taken as the last child. Its node data array 0 holds its 2D texture
        // coordinates, and nodes 0 and 2 are opposite corners.
        IField quad = (IField) wide.getChildren().lastElement();
        ArrayPointFloat2 coords = (ArrayPointFloat2) quad.getNodeDataCollection().getDataArray(0).getValues();
        assertEquals(0f, coords.getValue(0).getValue(1), 1e-6f);
        assertEquals(1f, coords.getValue(2).getValue(1), 1e-6f);
        assertEquals(0f, coords.getValue(0).getValue(0), 1e-6f);
        assertEquals(1f, coords.getValue(2).getValue(0), 1e-6f);
    }

    /** Job: FieldToTextureMap passes a 2D field of colours on as a texture map and shows it. */
    @Test
    public void fieldToTextureMapTurnsColoursIntoATextureMap() {
        UniformField colours = colourField(true);
        FieldToTextureMap toTexture = new FieldToTextureMap();
        toTexture.setInputField(new Source(colours).out);

        IField texture = toTexture.getOutputField().getField();
        // The output shares the input's mesh object rather than building a new one.
        assertSame(colours.getMesh(), texture.getMesh());
        assertSame(DataTagEnum.COLOR, texture.getNodeDataCollection().getDataArray(0).getTag());

        // the texels at the corners of the space
        BufferedImage img = render(toTexture);
        // With the image's y growing downward, the bottom row y = 197 shows red on the left and
        // green on the right. The top row shows blue and yellow.
        assertColor(Color.red, img, 2, 197);
        assertColor(Color.green, img, 197, 197);
        assertColor(Color.blue, img, 2, 2);
        assertColor(Color.yellow, img, 197, 2);
    }

    /** The harmless mistakes that Background and FieldToTextureMap check for. */
    @Test
    public void mistakesTheyCheckFor() {
        List<ComponentExceptionEvent> events = new ArrayList<>();
        FieldToTextureMap toTexture = new FieldToTextureMap();
        toTexture.addComponentExceptionListener(events::add);
        GenerateField points = new GenerateField(); // unstructured, no colours
        // Each of the two unfit inputs gives a null output and one error event, so two events are
        // counted.
        toTexture.connectInputField(points.getOutputField());
        assertNull(toTexture.getOutputField().getField());
        toTexture.setInputField(new Source(colourField(false)).out); // 2D uniform, colours untagged
        assertNull(toTexture.getOutputField().getField());
        assertEquals(2, events.size());
        for (ComponentExceptionEvent e : events) {
            assertEquals(FieldToTextureMap.ERROR_INVALID_INPUT_FIELD, e.getCode());
            assertEquals("Invalid input field", e.getMessage());
        }

        Background background = new Background();
        try {
            background.setTextureRepeat(0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("value must be > 0", e.getMessage());
        }
        try {
            background.setTextureAspectRatio(-2.0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("value must be > 0", e.getMessage());
        }
        // The refused calls leave the defaults in place: a repeat of 1 and an unset aspect ratio.
        assertEquals(1, background.getTextureRepeat());
        assertNull(background.getTextureAspectRatio());
    }

    private static Background background(Color start, Color end) {
        Background background = new Background();
        background.setStartColor(start);
        background.setEndColor(end);
        return background;
    }

    /** 2 x 2 colours over -1..1: red, green along the bottom, blue, yellow along the top. */
    private static UniformField colourField(boolean tagged) {
        // The two points are the field's lower and upper corners.
        ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
        extents.setValue(0, new PointFloat3(-1, -1, 0));
        extents.setValue(1, new PointFloat3(1, 1, 0));
        UniformField field = new UniformField(new Dimensions(2, 2), extents);
        // The colours go in node order, with the first index changing fastest. That puts red and
        // green on the bottom row and blue and yellow on the top row.
        ArrayColor colours = new ArrayColor(new Dimensions(4));
        colours.setValue(0, Color.red);
        colours.setValue(1, Color.green);
        colours.setValue(2, Color.blue);
        colours.setValue(3, Color.yellow);
        DataArray data = new DataArray(colours);
        if (tagged) {
            data.setTag(DataTagEnum.COLOR);
        }
        field.addNodeData(data);
        return field;
    }

    private static BufferedImage render(ISceneNode node) {
        TestImageMaker im = new TestImageMaker(200, 200);
        SoftwareRenderer renderer = new SoftwareRenderer();
        renderer.setGamma(1.0); // colours as given, not brightened
        im.setRenderer(renderer);
        ((GroupSceneNode) im.getSceneRoot()).addChild(node);
        BufferedImage img = im.render();
        ((GroupSceneNode) im.getSceneRoot()).removeChild(node);
        return img;
    }

    private static void assertColor(Color expected, BufferedImage img, int x, int y) {
        // Color(int) takes the RGB bits of the packed pixel and ignores alpha.
        Color got = new Color(img.getRGB(x, y));
        String msg = "at " + x + "," + y + " expected " + expected + " but was " + got;
        // Each channel may differ by up to 24, so the PURPLE red value of 128 accepts anything
        // from 104 to 152.
        assertTrue(msg, Math.abs(got.getRed() - expected.getRed()) <= 24);
        assertTrue(msg, Math.abs(got.getGreen() - expected.getGreen()) <= 24);
        assertTrue(msg, Math.abs(got.getBlue() - expected.getBlue()) <= 24);
    }
}
