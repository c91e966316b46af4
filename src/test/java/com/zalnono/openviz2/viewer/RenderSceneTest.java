package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.at;
import static com.zalnono.openviz2.viewer.TestSupport.count;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.nearExactly;
import static com.zalnono.openviz2.viewer.TestSupport.node;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.TextAttributes;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.layout.Fresco;
import com.zalnono.openviz2.layout.GridContainer;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.LinearGradientPaint;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class RenderSceneTest {

    static TestImageMaker scene(IRenderer renderer, GeometrySceneNode... nodes) {
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(renderer);
        for (GeometrySceneNode n : nodes) ((GroupSceneNode) im.getSceneRoot()).addChild(n);
        return im;
    }

    @Test
    public void softwareAndAWTRenderersDrawEachShapeInItsColourWhereItLies() {
        for (IRenderer renderer : new IRenderer[] {new SoftwareRenderer(), new AWTRenderer()}) {
            String name = renderer.getClass().getSimpleName();
            BufferedImage img = scene(renderer, Scenes.shapes()).render();
            assertEquals(name, Color.red, at(img, 50, 60));
            assertEquals(name, Color.white, at(img, 20, 20));
            assertEquals(name, Color.blue, at(img, 150, 50));
            assertTrue(name, nearExactly(img, 50, 150, 1, Color.green));
            assertTrue(name, nearExactly(img, 150, 150, 1, Color.magenta));
            assertEquals(name, Color.white, at(img, 100, 100));
            assertEquals(name, Color.white, at(img, 50, 170));
        }
    }

    @Test
    public void awtRendererKeepsTheDashesOfEveryLineOfMappedWidth() {
        // six dashed lines across, each 2 points wide from a cell data array
        int n = 6;
        float[] xyz = new float[6 * n];
        float[] widths = new float[n];
        for (int i = 0; i < n; i++) {
            float y = 0.8f - 0.3f * i;
            xyz[6 * i] = -0.9f;
            xyz[6 * i + 1] = y;
            xyz[6 * i + 3] = 0.9f;
            xyz[6 * i + 4] = y;
            widths[i] = 2f;
        }
        LineCellSet cells = new LineCellSet(n);
        cells.addArrayAsCellData(new ArrayFloat(widths)).setTag(DataTagEnum.LINE_WIDTH);
        GeometrySceneNode lines = node(cells, xyz);
        lines.getLineAttributes().setLineColor(Color.black);
        lines.getLineAttributes().setLinePatternIndex(1);
        BufferedImage img = scene(new AWTRenderer(), lines).render();
        for (int i = 0; i < n; i++) {
            int y = 20 + 30 * i;
            int most = 0;
            for (int row = y - 2; row <= y + 2; row++)
                most = Math.max(most, count(img, Color.black, 10, row, 190, row + 1));
            assertTrue("line " + i + ": " + most, most > 50 && most < 150);
        }
    }

    @Test
    public void cellColoursPaintEachCellAndANullCellIsNotDrawn() {
        for (IRenderer renderer : new IRenderer[] {new SoftwareRenderer(), new AWTRenderer()}) {
            String name = renderer.getClass().getSimpleName();
            TriangleCellSet cells = new TriangleCellSet(3);
            DataArray colours = cells.addArrayAsCellData(new ArrayColor(new Color[] {Color.red, Color.green, Color.blue}));
            colours.setTag(DataTagEnum.COLOR);
            NullMask nulls = new NullMask(3);
            nulls.setNull(2, true);
            colours.setNullMask(nulls);
            GeometrySceneNode node = node(cells,
                    -0.9f, -0.9f, 0, -0.4f, -0.9f, 0, -0.65f, 0.9f, 0,
                    -0.25f, -0.9f, 0, 0.25f, -0.9f, 0, 0f, 0.9f, 0,
                    0.4f, -0.9f, 0, 0.9f, -0.9f, 0, 0.65f, 0.9f, 0);
            BufferedImage img = scene(renderer, node).render();
            assertEquals(name, Color.red, at(img, 35, 150));
            assertEquals(name, Color.green, at(img, 100, 150));
            assertEquals(name, Color.white, at(img, 165, 150));
        }
    }

    @Test
    public void gradientBeyondItsTriangleStaysAtFullIntensity() {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new LinearGradientPaint(
                new Point2D[] {new Point2D.Double(0, 0), new Point2D.Double(10, 0), new Point2D.Double(0, 10)},
                new Color[] {Color.black, Color.red, Color.black}));
        g.fillRect(0, 0, 20, 20);
        g.dispose();
        // red rises by 25.5 a pixel: 127 at x 5, and at x 15 it would be 382
        assertEquals(127, at(img, 5, 0).getRed());
        assertEquals(Color.red, at(img, 15, 0));
    }

    @Test
    public void textScaledLabelsAfterANullCellAreDrawnAtTheirOwnPoints() {
        PointCellSet cells = new PointCellSet(3);
        DataArray labels = cells.addArrayAsCellData(new ArrayString(new String[] {"W", "W", "W"}));
        labels.setTag(DataTagEnum.SIMPLE_TEXT);
        NullMask nulls = new NullMask(3);
        nulls.setNull(0, true);
        labels.setNullMask(nulls);
        GeometrySceneNode node = node(cells, -0.6f, 0, 0, 0, 0, 0, 0.6f, 0, 0);
        node.getTextAttributes().setBillboardTextSizeMode(BillboardTextSizeModeEnum.TEXT_SCALE);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);
        TestImageMaker im = maker(viewport);
        im.setRenderer(new AWTRenderer());
        BufferedImage img = im.render();
        // the labels stand right of and above their points, at x 40 (null cell), 100 and 160
        assertEquals(55 * 40, count(img, Color.white, 40, 60, 95, 100));
        assertTrue(count(img, Color.white, 100, 60, 155, 100) < 55 * 40);
        assertTrue(count(img, Color.white, 160, 60, 200, 100) < 40 * 40);
    }

    /** A label at the centre of a 3D viewport, which the AWT and SVG renderers depth-sort. */
    private static TestImageMaker labelIn3D(String text, DataTagEnum tag, TextModeEnum mode) {
        PointCellSet cells = new PointCellSet(1);
        cells.addArrayAsCellData(new ArrayString(new String[] {text})).setTag(tag);
        GeometrySceneNode node = node(cells, 0, 0, 0);
        ((TextAttributes) node.getTextAttributes()).setTextMode(mode);
        node.getTextAttributes().setTextScale(1.5);
        Viewport3D viewport = new Viewport3D();
        viewport.addChild(node);
        TestImageMaker im = maker(viewport);
        im.setRenderer(new AWTRenderer());
        return im;
    }

    @Test
    public void formattedTextInADepthSortedViewportIsDrawnFormatted() {
        String billboard = svg(labelIn3D("x<sup>2</sup>", DataTagEnum.FORMATTED_TEXT, TextModeEnum.BILLBOARD));
        assertTrue(billboard, billboard.contains("<tspan  font-size=\"9.75\" y=\"-6\">2</tspan>"));
        // empty tags draw nothing, so the 3D text covers what the plain W covers
        assertEquals(count(labelIn3D("W", DataTagEnum.SIMPLE_TEXT, TextModeEnum.THREE_D).render(), Color.white, 0, 0, 200, 200),
                count(labelIn3D("W<i></i>", DataTagEnum.FORMATTED_TEXT, TextModeEnum.THREE_D).render(), Color.white, 0, 0, 200, 200));
    }

    @Test
    public void supersamplingSwitchedOnAfterAFrescoWasDrawnDrawsTheNextFrame() {
        SoftwareRenderer renderer = new SoftwareRenderer();
        Fresco fresco = new Fresco();
        fresco.addChild(quad(Color.red, 0f, 0f, 1f, 1f));
        TestImageMaker im = scene(renderer);
        ((GroupSceneNode) im.getSceneRoot()).addChild(fresco);
        im.render();
        renderer.setSupersample(true);
        assertEquals(Color.red, at(im.render(), 150, 50));
    }

    @Test
    public void supersampledLowerViewportFillsItsOwnBackground() {
        SoftwareRenderer renderer = new SoftwareRenderer();
        renderer.setSupersample(true);
        GridContainer grid = new GridContainer();
        grid.setNumRows(2);
        grid.setNumColumns(1);
        Viewport2D lower = new Viewport2D();
        lower.setBackgroundColor(Color.blue);
        grid.addChild(new Viewport2D());
        grid.addChild(lower);
        TestImageMaker im = scene(renderer);
        ((GroupSceneNode) im.getSceneRoot()).addChild(grid);
        BufferedImage img = im.render();
        assertEquals(Color.white, at(img, 100, 50));
        assertEquals(Color.blue, at(img, 100, 150));
    }
}
