package com.zalnono.openviz2.viz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.test.GenerateField;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class VizModulesTest {

    private static final int WHITE = Color.white.getRGB();
    private static final int BLACK = Color.black.getRGB();

    /** Job: IsoLine's points lie at the level, where the node data interpolates to it. */
    @Test
    public void isoLineAtLevel() throws Exception {
        IsoLine iso = new IsoLine();
        iso.setInputField(new Source(grid(2)).out);
        iso.setLevels(new double[] { 2.5 });
        iso.setMapNodeData(new int[] { 0 });

        IField out = iso.getOutputField().getField();
        assertAtLevel(out, 2.5, 3);
        assertEquals(1, out.getMesh().getCellSetCollection().getNumCellSets());

        // the line from grid point (2, 0.25) to (0, 1.25) passes (0.75, 0.875): x -0.2, y -0.1
        BufferedImage img = render(iso, "isoline");
        assertTrue(near(img, 80, 110, BLACK));
        assertEquals(WHITE, img.getRGB(150, 50));
    }

    /** Job: IsoSurface's points lie at the level, where the node data interpolates to it. */
    @Test
    public void isoSurfaceAtLevel() throws Exception {
        IsoSurface iso = new IsoSurface();
        iso.setInputField(new Source(grid(3)).out);
        iso.setLevels(new double[] { 4.5 });
        iso.setMapNodeData(new int[] { 0 });

        IField out = iso.getOutputField().getField();
        assertAtLevel(out, 4.5, 3);

        // the surface lies over the grid's middle, not over its upper right corner (i + 2j > 4.5)
        BufferedImage img = render(iso, "isosurface");
        assertNotEquals(WHITE, img.getRGB(100, 100));
        assertEquals(WHITE, img.getRGB(175, 25));
    }

    /** Job: Orthoslice along each axis: a 2D field placed at the plane, with the plane's values. */
    @Test
    public void orthosliceAlongEachAxis() throws Exception {
        for (int axis = 0; axis < 3; axis++) {
            Orthoslice slice = new Orthoslice();
            slice.setInputField(new Source(grid(3)).out);
            slice.setAxis(axis);
            slice.setPlane(1);

            IField out = slice.getOutputField().getField();
            assertEquals(2, out.getMesh().getCoordinates().getDimensions().getNumDimensions());
            ArrayPointFloat3 points = placed(out);
            ArrayDouble values = (ArrayDouble) out.getNodeDataCollection().getDataArray(0).getValues();
            assertEquals(9, points.getNumValues());
            for (int i = 0; i < 9; i++) {
                PointFloat3 p = points.getValue(i);
                assertEquals("axis " + axis, 0f, p.getValue(axis), 1e-5f); // plane 1 of 0..2 is the middle
                assertEquals("axis " + axis, f(p), values.getValue(i), 1e-4);
            }
            if (axis == 2) {
                BufferedImage img = render(slice, "orthoslice");
                assertNotEquals(WHITE, img.getRGB(100, 100));
                assertEquals(WHITE, img.getRGB(5, 5));
            }
        }
    }

    private static void assertAtLevel(IField out, double level, int numDims) {
        ArrayPointFloat3 points = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        ArrayDouble mapped = (ArrayDouble) out.getNodeDataCollection().getDataArray(0).getValues();
        assertTrue(points.getNumValues() > 0);
        for (int i = 0; i < points.getNumValues(); i++) {
            assertEquals(level, f(points.getValue(i)), 1e-4);
            assertEquals(level, mapped.getValue(i), 1e-9);
        }
    }

    // ---- fields, made in the test: a uniform grid of 3 nodes on each axis over LO..HI ----

    private static final float LO = -0.8f;
    private static final float HI = 0.8f;

    /** Node (i, j, k) holds i + 2j + 4k, so it is linear in space and easy to interpolate. */
    static UniformField grid(int numDims) {
        Dimensions dims = numDims == 2 ? new Dimensions(3, 3) : new Dimensions(3, 3, 3);
        ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
        extents.setValue(0, new PointFloat3(LO, LO, numDims == 2 ? 0 : LO));
        extents.setValue(1, new PointFloat3(HI, HI, numDims == 2 ? 0 : HI));
        UniformField field = new UniformField(dims, extents);
        int n = (int) dims.getProduct();
        double[] values = new double[n];
        for (int v = 0; v < n; v++) {
            values[v] = v % 3 + 2 * ((v / 3) % 3) + 4 * (v / 9);
        }
        field.addNodeData(new DataArray(values, dims));
        return field;
    }

    /** The grid's value at a point in space. */
    static double f(PointFloat3 p) {
        double scale = 2 / (HI - LO);
        return (p.getValue(0) - LO) * scale + 2 * (p.getValue(1) - LO) * scale + 4 * (p.getValue(2) - LO) * scale;
    }

    /** The field's points, moved by its transform. */
    static ArrayPointFloat3 placed(IField field) {
        ArrayPointFloat3 points = new ArrayPointFloat3(field.getMesh().getCoordinates().getValues()).clonePointFloat3();
        for (int i = 0; i < points.getNumValues(); i++) {
            if (field.getTransform() != null) {
                field.getTransform().getMatrix().transform(points.getValue(i), points.getValue(i));
            }
        }
        return points;
    }

    /** Publishes a field made in the test, as a reader would. */
    static class Source extends ComponentSceneNode {
        final FieldSource out = new FieldSource(this, "outputField");

        Source(IField field) {
            super("Source");
            _addOutputDataSource(out);
            out.setField(field);
        }

        public String getReleaseInfo() {
            return "";
        }
    }

    static BufferedImage render(ComponentSceneNode node, String name) throws Exception {
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) im.getSceneRoot()).addChild(node);
        BufferedImage img = im.render();
        ImageIO.write(img, "png", new File("/tmp/geoviz_" + name + ".png"));
        return img;
    }

    /** Whether a pixel within one of (x, y) has the colour (lines are one pixel wide). */
    static boolean near(BufferedImage img, int x, int y, int rgb) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                if (img.getRGB(x + i, y + j) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
