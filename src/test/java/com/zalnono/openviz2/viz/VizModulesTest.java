package com.zalnono.openviz2.viz;

import static com.zalnono.openviz2.viewer.TestSupport.nearExactly;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viz.util.DoubleTreeSet;
import com.zalnono.openviz2.viz.util.DoubleTreeSetIterator;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.test.GenerateField;
import com.zalnono.openviz2.viewer.TestSupport.Source;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class VizModulesTest {

    private static final int WHITE = Color.white.getRGB();

    /** Job: IsoLine's points lie at the level, where the node data interpolates to it. */
    @Test
    public void isoLineAtLevel() {
        IsoLine iso = new IsoLine();
        iso.setInputField(new Source(grid(2)).out);
        iso.setLevels(new double[] { 2.5 });
        iso.setMapNodeData(new int[] { 0 });

        IField out = iso.getOutputField().getField();
        assertAtLevel(out, 2.5, 2);
        assertEquals(1, out.getMesh().getCellSetCollection().getNumCellSets());

        // the line from grid point (2, 0.25) to (0, 1.25) passes (0.75, 0.875): x -0.2, y -0.1
        BufferedImage img = render(iso);
        assertTrue(nearExactly(img, 80, 110, 1, Color.black));
        assertEquals(WHITE, img.getRGB(150, 50));
    }

    /** Job: IsoSurface's points lie at the level, where the node data interpolates to it. */
    @Test
    public void isoSurfaceAtLevel() {
        IsoSurface iso = new IsoSurface();
        iso.setInputField(new Source(grid(3)).out);
        iso.setLevels(new double[] { 4.5 });
        iso.setMapNodeData(new int[] { 0 });

        IField out = iso.getOutputField().getField();
        assertAtLevel(out, 4.5, 3);

        // the surface lies over the grid's middle, not over its upper right corner (i + 2j > 4.5)
        BufferedImage img = render(iso);
        assertNotEquals(WHITE, img.getRGB(100, 100));
        assertEquals(WHITE, img.getRGB(175, 25));
    }

    /** Job: Orthoslice along each axis: a 2D field placed at the plane, with the plane's values. */
    @Test
    public void orthosliceAlongEachAxis() {
        for (int axis = 0; axis < 3; axis++) {
            Orthoslice slice = new Orthoslice();
            slice.setInputField(new Source(grid(3)).out);
            slice.setAxis(axis);
            slice.setPlane(1);

            IField out = slice.getOutputField().getField();
            assertEquals(2, out.getMesh().getCoordinates().getDimensions().getNumDimensions());
            ArrayPointFloat3 points = placed(out);
            ArrayDouble values = new ArrayDouble(out.getNodeDataCollection().getDataArray(0).getValues());
            assertEquals(9, points.getNumValues());
            for (int i = 0; i < 9; i++) {
                PointFloat3 p = points.getValue(i);
                assertEquals("axis " + axis, 0f, p.getValue(axis), 1e-5f); // plane 1 of 0..2 is the middle
                assertEquals("axis " + axis, f(p), values.getValue(i), 1e-4);
            }
            if (axis == 2) {
                BufferedImage img = render(slice);
                assertNotEquals(WHITE, img.getRGB(100, 100));
                assertEquals(WHITE, img.getRGB(5, 5));
            }
        }
    }

    /** Job: CropStructured keeps the index ranges asked for, with their points and values. */
    @Test
    public void cropStructuredKeepsIndexRanges() {
        CropStructured crop = new CropStructured();
        crop.setInputField(new Source(grid(2)).out);
        crop.setIMin(1);
        crop.setIMax(2);
        crop.setJMin(0);
        crop.setJMax(1);

        IField out = crop.getOutputField().getField();
        Dimensions dims = out.getMesh().getCoordinates().getDimensions();
        assertEquals(2, dims.getNumDimensions());
        assertEquals(4, (int) dims.getProduct());
        ArrayPointFloat3 points = placed(out);
        ArrayDouble values = new ArrayDouble(out.getNodeDataCollection().getDataArray(0).getValues());
        assertEquals(0f, points.getValue(0).getValue(0), 1e-5f); // node (1, 0)
        assertEquals(LO, points.getValue(0).getValue(1), 1e-5f);
        assertEquals(HI, points.getValue(3).getValue(0), 1e-5f); // node (2, 1)
        assertEquals(0f, points.getValue(3).getValue(1), 1e-5f);
        for (int i = 0; i < 4; i++) {
            assertEquals(f2(points.getValue(i)), values.getValue(i), 1e-4);
        }

        // only the lower right quarter of the grid is left to draw
        BufferedImage img = render(crop);
        assertNotEquals(WHITE, img.getRGB(150, 150));
        assertEquals(WHITE, img.getRGB(50, 50));
        assertEquals(WHITE, img.getRGB(50, 150));
    }

    /** Job: CropSpatial keeps the cells whose points lie in the box, with their values. */
    @Test
    public void cropSpatialKeepsPointsInTheBox() {
        GenerateField points = new GenerateField(); // points at (i, i, i)
        points.setNumPoints(4);
        points.addNodeData(Double.class, 0, 1, 0);
        CropSpatial crop = new CropSpatial();
        crop.connectInputField(points.getOutputField());
        crop.setXMin(-0.5f);
        crop.setXMax(1.5f);
        crop.setYMin(-0.5f);
        crop.setYMax(1.5f);
        crop.setZMin(0.5f);
        crop.setZMax(2.5f);

        IField out = crop.getOutputField().getField();
        ArrayPointFloat3 kept = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        assertEquals(1, kept.getNumValues());
        assertEquals(1f, kept.getValue(0).getValue(2), 0f);
        assertEquals(1, out.getMesh().getCellSetCollection().getCellSet(0).getNumCells());
        IField in = points.getOutputField().getField();
        assertEquals(new ArrayDouble(in.getNodeDataCollection().getDataArray(0).getValues()).getValue(1),
                new ArrayDouble(out.getNodeDataCollection().getDataArray(0).getValues()).getValue(0), 0);
    }

    /** Job: ExtrudeCells lifts each cell of a surface by the height of its cell data. */
    @Test
    public void extrudeCellsLiftsCellsToTheirData() {
        UniformField surface = grid(2);
        double[] heights = { 0.25, 0.5, 0.75, 1.0 };
        surface.getCellSet().addCellData(new DataArray(heights));
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(new Source(surface).out);
        extrude.setShowWalls(true);

        IField out = extrude.getOutputExtrudeField().getField();
        ICellSet tops = out.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(4, tops.getNumCells());
        ArrayPointFloat3 points = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        for (int cell = 0; cell < 4; cell++) {
            for (int corner = 0; corner < 4; corner++) {
                assertEquals(heights[cell], points.getValue(4 * cell + corner).getValue(2), 1e-6);
            }
        }
        // each cell's walls run from the surface, z = 0, up to its top
        IField walls = extrude.getOutputWallsField().getField();
        assertEquals(4, walls.getMesh().getCellSetCollection().getNumCellSets());
        ArrayPointFloat3 wallPoints = (ArrayPointFloat3) walls.getMesh().getCoordinates().getValues();
        for (int cell = 0; cell < 4; cell++) {
            for (int corner = 0; corner < 4; corner++) {
                assertEquals(0, wallPoints.getValue(8 * cell + corner).getValue(2), 1e-6);
                assertEquals(heights[cell], wallPoints.getValue(8 * cell + 4 + corner).getValue(2), 1e-6);
            }
        }
    }

    /** Job: Boundary draws the edges of a grid's outside, with the values along them. */
    @Test
    public void boundaryEdgesOfAGrid() {
        Boundary boundary = new Boundary();
        boundary.setInputField(new Source(grid(3)).out);

        IField out = boundary.getOutputField().getField();
        assertEquals(12, out.getMesh().getCellSetCollection().getNumCellSets()); // the box's 12 edges
        ArrayPointFloat3 points = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        ArrayDouble values = new ArrayDouble(out.getNodeDataCollection().getDataArray(0).getValues());
        for (int i = 0; i < points.getNumValues(); i++) {
            PointFloat3 p = points.getValue(i);
            int onFaces = 0;
            for (int c = 0; c < 3; c++) {
                if (p.getValue(c) == LO || p.getValue(c) == HI) {
                    onFaces++;
                }
            }
            assertTrue(onFaces >= 2);
            assertEquals(f(p), values.getValue(i), 1e-4);
        }

        // seen from the front: the outline in the line colour, nothing inside
        BufferedImage img = render(boundary);
        assertTrue(nearExactly(img, 20, 100, 1, Color.black));
        assertTrue(nearExactly(img, 100, 180, 1, Color.black));
        assertEquals(WHITE, img.getRGB(100, 100));
    }

    /** Job: BoundingBox draws the 12 edges of the box around a field's points. */
    @Test
    public void boundingBoxAroundThePoints() {
        GenerateField points = new GenerateField(); // points at (0, 0, 0) .. (2, 2, 2)
        points.setNumPoints(3);
        BoundingBox box = new BoundingBox();
        box.connectInputField(points.getOutputField());

        IField out = box.getOutputField().getField();
        ArrayPointFloat3 corners = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        assertEquals(8, corners.getNumValues());
        assertEquals(0f, corners.getValue(0).getValue(0), 0f);
        assertEquals(2f, corners.getValue(7).getValue(0), 0f);
        assertEquals(2f, corners.getValue(7).getValue(2), 0f);
        assertEquals(12, out.getMesh().getCellSetCollection().getCellSet(0).getNumCells());

        // the box's lower edge along y = 0 and its left edge along x = 0
        BufferedImage img = render(box);
        assertTrue(nearExactly(img, 150, 100, 1, Color.black));
        assertTrue(nearExactly(img, 100, 50, 1, Color.black));
        assertEquals(WHITE, img.getRGB(150, 50));
    }

    private static void assertAtLevel(IField out, double level, int numDims) {
        ArrayPointFloat3 points = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        ArrayDouble mapped = new ArrayDouble(out.getNodeDataCollection().getDataArray(0).getValues());
        assertTrue(points.getNumValues() > 0);
        for (int i = 0; i < points.getNumValues(); i++) {
            assertEquals(level, numDims == 2 ? f2(points.getValue(i)) : f(points.getValue(i)), 1e-4);
            assertEquals(level, mapped.getValue(i), 1e-9);
        }
    }

    // ---- fields, made in the test: a uniform grid of 3 nodes on each axis over LO..HI ----

    private static final float LO = -0.8f;
    private static final float HI = 0.8f;

    /**
     * Node (i, j, k) holds i + 2j + 4k, linear in space so that interpolated values are known; a 2D
     * grid lies in the plane z = 0.
     */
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

    /** The 3D grid's value at a point in space. */
    static double f(PointFloat3 p) {
        return f2(p) + 4 * (p.getValue(2) - LO) * 2 / (HI - LO);
    }

    /** The 2D grid's value at a point of its plane, z = 0. */
    static double f2(PointFloat3 p) {
        double scale = 2 / (HI - LO);
        return (p.getValue(0) - LO) * scale + 2 * (p.getValue(1) - LO) * scale;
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

    /** Job: ExtrudeCells lifts each triangle of a surface of several strips from its own strip. */
    @Test
    public void extrudeCellsLiftsTheTrianglesOfEachStrip() {
        // a strip of one triangle on points 0..2, then one of two triangles on points 3..6
        PointFloat3[] p = new PointFloat3[7];
        for (int i = 0; i < 7; i++) p[i] = new PointFloat3(i, (i + 1) % 2, 0);
        com.zalnono.openviz2.fw.field.UnstructuredField surface =
                new com.zalnono.openviz2.fw.field.UnstructuredField(new ArrayPointFloat3(p));
        com.zalnono.openviz2.fw.field.TriangleStripCellSet strips = new com.zalnono.openviz2.fw.field.TriangleStripCellSet(
                new com.zalnono.openviz2.fw.ArrayInt(new int[] { 0, 1, 2, 3, 4, 5, 6 }),
                new com.zalnono.openviz2.fw.ArrayInt(new int[] { 0, 3, 7 }));
        double[] heights = { 1, 2, 3 };
        strips.addCellData(new DataArray(heights));
        surface.addCellSet(strips);
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(new Source(surface).out);

        IField out = extrude.getOutputExtrudeField().getField();
        assertEquals(3, out.getMesh().getCellSetCollection().getCellSet(0).getNumCells());
        ArrayPointFloat3 points = (ArrayPointFloat3) out.getMesh().getCoordinates().getValues();
        float xs = 0;
        for (int corner = 0; corner < 3; corner++) {
            xs += points.getValue(3 + corner).getValue(0);
            assertEquals(heights[1], Math.abs(points.getValue(3 + corner).getValue(2)), 1e-6);
        }
        assertEquals(3 + 4 + 5, xs, 1e-6); // the second strip's first triangle, points 3, 4 and 5
    }

    /** Job: CropSpatial tests the points of a turned field where they are drawn, not where they are stored. */
    @Test
    public void cropSpatialTestsTheTransformedPoints() {
        // the unit square turned by 45 degrees about z: (0,0) (1,0) (0,1) (1,1) lie at
        // (0,0) (0.71,0.71) (-0.71,0.71) (0,1.41)
        UnstructuredField square = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
                new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0), new PointFloat3(0, 1, 0), new PointFloat3(1, 1, 0) }));
        square.addCellSet(new PointCellSet(new ArrayInt(new int[] { 0, 1, 2, 3 })));
        double c = Math.sqrt(0.5);
        square.setTransform(new LinearTransform(new Matrix4x4(new double[] {
                c, c, 0, 0, -c, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 })));

        // the stored square lies in the box, (0.71,0.71) and (0,1.41) don't
        assertEquals(2, cropSquare(square, -0.5f, 1.1f, -0.1f, 1.1f));
        // (0,0) and (0,1.41) lie in the box, (0.71,0.71) and (-0.71,0.71) don't
        assertEquals(2, cropSquare(square, -0.5f, 0.5f, -0.1f, 1.5f));
        // only (0.71,0.71) lies in the box
        assertEquals(1, cropSquare(square, 0.3f, 1f, 0.3f, 1f));
    }

    private static int cropSquare(IField square, float xMin, float xMax, float yMin, float yMax) {
        CropSpatial crop = new CropSpatial();
        crop.setInputField(new Source(square).out);
        crop.setXMin(xMin);
        crop.setXMax(xMax);
        crop.setYMin(yMin);
        crop.setYMax(yMax);
        crop.setZMin(-1);
        crop.setZMax(1);
        return crop.getOutputField().getField().getMesh().getCoordinates().getNumValues();
    }

    /** Job: CropSpatial keeps the polygons whose points all lie in the box, each with its own points. */
    @Test
    public void cropSpatialKeepsWholePolygons() {
        // a triangle at x 0..1, then a square and a triangle at x 2..3
        float[][] xy = { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 2, 0 }, { 3, 0 }, { 3, 1 }, { 2, 1 }, { 2, 2 }, { 3, 2 }, { 2, 3 } };
        PointFloat3[] p = new PointFloat3[xy.length];
        for (int i = 0; i < xy.length; i++) p[i] = new PointFloat3(xy[i][0], xy[i][1], 0);
        UnstructuredField polygons = new UnstructuredField(new ArrayPointFloat3(p));
        polygons.addCellSet(new ConvexPolygonCellSet(new ArrayInt(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }),
                new ArrayInt(new int[] { 0, 3, 7, 10 })));
        CropSpatial crop = new CropSpatial();
        crop.setInputField(new Source(polygons).out);
        crop.setXMin(1.5f);
        crop.setXMax(3.5f);
        crop.setYMin(-1);
        crop.setYMax(4);
        crop.setZMin(-1);
        crop.setZMax(1);

        IField out = crop.getOutputField().getField();
        assertEquals(7, out.getMesh().getCoordinates().getNumValues());
        ConvexPolygonCellSetAdapter kept = new ConvexPolygonCellSetAdapter(out.getMesh().getCellSetCollection().getCellSet(0));
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6 }, (int[]) kept.getNodeConnectivityList().getNativeArray());
        assertArrayEquals(new int[] { 0, 4, 7 }, (int[]) kept.getLoopConnectivityOffsets().getNativeArray());
    }

    @Test
    public void cropSpatialKeepsTheCellsOfOneSetWhenAnotherLiesOutsideTheBox() {
        UnstructuredField two = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
                new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0), new PointFloat3(0, 1, 0),
                new PointFloat3(2, 0, 0), new PointFloat3(3, 0, 0), new PointFloat3(2, 1, 0) }));
        two.addCellSet(new TriangleCellSet(new ArrayInt(new int[] { 0, 1, 2 })));
        two.addCellSet(new TriangleCellSet(new ArrayInt(new int[] { 3, 4, 5 })));
        assertEquals(3, cropSquare(two, -0.5f, 1.5f, -0.5f, 1.5f));
    }

    /** Job: ExtrudeCells with cell set index -1 lifts the cells of every cell set. */
    @Test
    public void extrudeCellsOfAllCellSets() {
        UniformField surface = grid(2);
        surface.getCellSet().addCellData(new DataArray(new double[] { 0.25, 0.5, 0.75, 1.0 }));
        ExtrudeCells extrude = new ExtrudeCells();
        extrude.setInputField(new Source(surface).out);
        extrude.setCellSetIndex(-1);

        IField out = extrude.getOutputExtrudeField().getField();
        assertEquals(1, out.getMesh().getCellSetCollection().getNumCellSets());
        assertEquals(4, out.getMesh().getCellSetCollection().getCellSet(0).getNumCells());
    }

    /** Job: IsoLine draws the levels again when the caller changes its level array and sets it again. */
    @Test
    public void isoLineFollowsLevelsChangedInPlace() {
        IsoLine iso = new IsoLine();
        iso.setInputField(new Source(grid(2)).out);
        double[] levels = { 2.5 };
        iso.setLevels(levels);
        iso.setMapNodeData(new int[] { 0 });
        assertAtLevel(iso.getOutputField().getField(), 2.5, 2);

        levels[0] = 3.5;
        iso.setLevels(levels);
        assertAtLevel(iso.getOutputField().getField(), 3.5, 2);
    }

    /** Job: IsoLine of a triangle surface carries the cell data of the triangle each line crosses. */
    @Test
    public void isoLineCarriesCellDataOfTriangles() {
        // two triangles of a unit square, node data x + y: level 1.5 crosses the second one only
        UnstructuredField square = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
                new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0), new PointFloat3(0, 1, 0), new PointFloat3(1, 1, 0) }));
        square.addNodeData(new DataArray(new double[] { 0, 1, 1, 2 }));
        TriangleCellSet triangles = new TriangleCellSet(new ArrayInt(new int[] { 0, 1, 2, 1, 3, 2 }));
        triangles.addCellData(new DataArray(new double[] { 10, 20 }));
        square.addCellSet(triangles);
        IsoLine iso = new IsoLine();
        iso.setInputField(new Source(square).out);
        iso.setLevels(new double[] { 1.5 });
        iso.setMapCellData(new int[] { 0 });

        ICellSet lines = iso.getOutputField().getField().getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(1, lines.getNumCells());
        ArrayDouble data = new ArrayDouble(lines.getCellDataCollection().getDataArray(0).getValues());
        assertEquals(1, data.getNumValues());
        assertEquals(20, data.getValue(0), 0);
    }

    /** Job: Orthoslice of a curvilinear volume gives a 2D field, its points shaped like its values. */
    @Test
    public void orthosliceOfACurvilinearVolume() {
        UniformField uniform = grid(3);
        ArrayPointFloat3 points = new ArrayPointFloat3(uniform.getMesh().getCoordinates().getValues());
        CurvilinearField volume = new CurvilinearField(points);
        volume.addNodeData(uniform.getNodeDataCollection().getDataArray(0));
        Orthoslice slice = new Orthoslice();
        slice.setInputField(new Source(volume).out);
        slice.setAxis(2);
        slice.setPlane(1);

        IField out = slice.getOutputField().getField();
        Dimensions dims = out.getMesh().getCoordinates().getDimensions();
        assertEquals(2, dims.getNumDimensions());
        assertEquals(out.getNodeDataCollection().getDataArray(0).getDimensions().getDimension(1), dims.getDimension(1));
    }

    /** Job: a DoubleTreeSet holding NaN is walked to its end, each value once. */
    @Test(timeout = 5000)
    public void doubleTreeSetWalksPastNaN() {
        DoubleTreeSet set = new DoubleTreeSet();
        set.add(1);
        set.add(Double.NaN);
        set.add(2);
        int count = 0;
        for (DoubleTreeSetIterator it = set.iterator(); it.hasNext(); it.next()) {
            count++;
        }
        assertEquals(3, count);
    }
}
