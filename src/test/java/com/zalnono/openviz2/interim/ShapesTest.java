/*
 * Builds shapes with the interim shape components, reads their output fields and checks point
 * counts, cell sets, cell types, normals and coordinates against numbers worked out by hand. Most
 * tests follow one path: configure a component or give it an input field through setInputField,
 * call getOutputField().getField(), and inspect the mesh with cellSet, totalCells and point.
 * Several tests change a setting after a first read and read again, showing that the output
 * follows each change. Others collect ComponentException reports with errors or thrown to check
 * the messages and codes for bad input, and rendering tests look at pixels of the image the test
 * viewer makes.
 */
package com.zalnono.openviz2.interim;

import static com.zalnono.openviz2.viewer.TestSupport.at;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.point;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.thrown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.UnstructuredFieldBuilder;
import com.zalnono.openviz2.layout.Viewport3D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

public class ShapesTest {

    /**
     * Cell set i of the field's mesh, indexed from 0 as the tests count them.
     */
    static ICellSet cellSet(IField field, int i) {
        return field.getMesh().getCellSetCollection().getCellSet(i);
    }

    /**
     * Black and white both count as background, so the pixel checks hold whichever of the two the
     * viewer clears to.
     */
    static boolean isBackground(Color c) {
        return c.equals(Color.black) || c.equals(Color.white);
    }

    /** Job: a box drawn in a 3D viewport, walls of some thickness, one wall fewer per face in use. */
    @Test
    public void boxBuildsItsWallsWhenDrawn() {
        // A box with no children, placed in a 3D viewport and drawn by the test image maker.
        Box box = new Box();
        Viewport3D viewport = new Viewport3D();
        viewport.addChild(box);
        TestImageMaker im = maker(viewport);

        // Rendering builds the walls; they are read from the box only afterwards.
        BufferedImage img = im.render();

        // The walls are taken as the box's last child, and taken again after each render.
        GeometrySceneNode walls = (GeometrySceneNode) box.getChildren().lastElement();
        assertEquals(14, walls.getMesh().getCoordinates().getNumValues());
        ICellSet quads = cellSet(walls, 0);
        assertSame(CellTypeEnum.QUADRILATERAL, quads.getType());
        assertEquals(12, quads.getNumCells()); // 3 inner walls, 3 back walls, 6 sides
        assertSame(DataTagEnum.NORMAL, quads.getCellDataCollection().getDataArray(0).getTag());
        // The box covers the image centre, while a pixel three in from the corner shows
        // background.
        assertFalse(isBackground(at(img, 100, 100)));
        assertTrue(isBackground(at(img, 3, 3)));

        // Giving the box an x child puts that face in use, so one wall fewer is built at the next
        // render: 12 quads become 11.
        box.addXChild(new GroupSceneNode());
        im.render();
        walls = (GeometrySceneNode) box.getChildren().lastElement();
        assertEquals(11, cellSet(walls, 0).getNumCells());
    }

    /** Job: each solid inscribed in the unit sphere, its faces with outward unit normals. */
    @Test
    public void polyhedronBuildsSolidsWithUnitFaceNormals() {
        Polyhedron solid = new Polyhedron();
        // Each row is {polyhedron index, vertices, faces}: 4 and 4, 8 and 6, 6 and 8, 20 and 12,
        // 12 and 20, the counts of tetrahedron, cube, octahedron, dodecahedron and icosahedron.
        int[][] expected = {{0, 4, 4}, {1, 8, 6}, {2, 6, 8}, {3, 20, 12}, {4, 12, 20}};
        for (int[] e : expected) {
            solid.setPolyhedron(e[0]);
            // Each setPolyhedron is picked up at the next read of the output.
            IField field = solid.getOutputField().getField();
            assertEquals(e[1], field.getMesh().getCoordinates().getNumValues());
            // Every vertex at distance 1 from the origin places the solid in the unit sphere.
            for (int v = 0; v < e[1]; v++) assertEquals(1f, point(field, v).length(), 1e-5f);
            ICellSet faces = cellSet(field, 0);
            assertSame(CellTypeEnum.CONVEX_POLYGON, faces.getType());
            assertEquals(e[2], faces.getNumCells());
            ArrayPointFloat3 normals = (ArrayPointFloat3) faces.getCellDataCollection().getDataArray(0).getValues();
            int[] conn = faces.getNodeConnectivityList().getNativeArrayInt();
            // offsets[f] is where face f's vertex list starts in conn, so conn[offsets[f]] is that
            // face's first vertex.
            int[] offsets = faces.getLoopConnectivityOffsets().getNativeArrayInt();
            for (int f = 0; f < e[2]; f++) {
                // the normal points the same way as the face's first vertex, away from the centre
                assertEquals(1f, normals.getValue(f).length(), 1e-5f);
                // This test works because the origin lies inside each convex solid and off every
                // face plane, so every vertex of a face has a positive dot product with that
                // face's outward normal.
                assertTrue(normals.getValue(f).dotProduct(point(field, conn[offsets[f]])) > 0);
            }
        }
    }

    /** Job: a solid's corners cut off; cut to the edge middles, the cube becomes a cuboctahedron. */
    @Test
    public void truncatePolyhedronCutsTheCornersOfItsInput() {
        Polyhedron cube = new Polyhedron();
        TruncatePolyhedron truncate = new TruncatePolyhedron();
        // A Polyhedron left at its default gives a cube here, as the counts below show.
        truncate.setInputField(cube.getOutputField());

        // Ratio 0.5 cuts each cube corner into a triangle: each of the 12 edges keeps two cut
        // points, 24 in all, and the 6 faces plus 8 corner triangles make 14 cells.
        truncate.setRatio(0.5);
        IField field = truncate.getOutputField().getField();
        assertEquals(24, field.getMesh().getCoordinates().getNumValues());
        assertEquals(14, totalCells(field));

        // At ratio 1.0 the two cut points of each edge meet at its middle, leaving 12 points and
        // still 14 faces.
        truncate.setRatio(1.0);
        field = truncate.getOutputField().getField();
        assertEquals(12, field.getMesh().getCoordinates().getNumValues()); // one point per edge
        assertEquals(14, totalCells(field));

        // Ratio 0 cuts nothing, and the input field object itself is passed through.
        truncate.setRatio(0);
        assertSame(cube.getOutputField().getField(), truncate.getOutputField().getField());
    }

    /** Job: an open solid's corners cut off; a vertex on the rim gets one whole corner face too. */
    @Test
    public void truncatePolyhedronCutsTheCornersOfAnOpenBox() {
        UnstructuredFieldBuilder box = new UnstructuredFieldBuilder(); // a cube without its top
        // The bits of i give the corner, x = i & 1, y = bit 1, z = i >> 2, so 0 is (0,0,0) and 7
        // is (1,1,1).
        for (int i = 0; i < 8; i++) box.appendVerts(new PointFloat3[] {new PointFloat3(i & 1, (i >> 1) & 1, i >> 2)});
        // Five quads of four vertices, offsets 0 to 20: the bottom 0 2 3 1 and the four sides; the
        // top 4 5 7 6 is left out.
        box.addCellSetWithOffsets(new int[] {0, 2, 3, 1, 0, 1, 5, 4, 1, 3, 7, 5, 3, 2, 6, 7, 2, 0, 4, 6},
                new int[] {0, 4, 8, 12, 16, 20}, CellTypeEnum.CONVEX_POLYGON);
        TruncatePolyhedron truncate = new TruncatePolyhedron();
        truncate.setInputField(box.getOutputField());

        // Both a partial cut and the full cut to edge middles are checked; the corner count stays
        // 8 either way.
        for (double ratio : new double[] {0.5, 1.0}) {
            truncate.setRatio(ratio);
            IField field = truncate.getOutputField().getField();
            ICellSet faces = cellSet(field, 0);
            assertEquals(5 + 8, faces.getNumCells()); // the five faces, a triangle at each corner
            int[] offsets = faces.getLoopConnectivityOffsets().getNativeArrayInt();
            // Faces 5 to 12 are the corner triangles, each spanning three entries of the
            // connectivity.
            for (int f = 5; f < 13; f++) assertEquals(3, offsets[f + 1] - offsets[f]);
        }
    }

    /**
     * Sums the cells over all cell sets of the field.
     */
    static int totalCells(IField field) {
        int n = 0;
        for (int i = 0; i < field.getMesh().getCellSetCollection().getNumCellSets(); i++)
            n += cellSet(field, i).getNumCells();
        return n;
    }

    /** Job: a beveled solid from the vertices and faces the caller defines. */
    @Test
    public void shapeFieldBuilderBuildsBeveledSolid() {
        ShapeFieldBuilder builder = new ShapeFieldBuilder();
        // Flat x, y, z triples: the origin and the three unit axis points.
        builder.addVertices(new double[] {0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1}, true);
        // The four faces of the tetrahedron they span.
        builder.defineFace(new int[] {0, 2, 1}, true);
        builder.defineFace(new int[] {0, 1, 3}, true);
        builder.defineFace(new int[] {0, 3, 2}, true);
        builder.defineFace(new int[] {1, 2, 3}, true);

        IField field = builder.getOutputField().getField();

        assertNotNull(field);
        assertTrue(totalCells(field) > 0);
        assertEquals(1, builder.getChildren().size());
    }

    /** The output follows each edit: a vertex and a face added after an update, then reset(). */
    @Test
    public void shapeFieldBuilderFollowsEachEdit() {
        ShapeFieldBuilder builder = new ShapeFieldBuilder();
        builder.setBevelWidth(0.1);
        builder.addVertices(new double[] {0, 0, 0, 1, 0, 0, 0, 1, 0}, true);
        builder.createEdge(0, 1, BevelStyleEnum.FLAT, true);
        builder.defineFace(new int[] {0, 1, 2}, true);
        // One triangle: its three vertices are the only coordinates, with the beveled edge adding
        // none.
        assertEquals(3, builder.getOutputField().getField().getMesh().getCoordinates().getNumValues());

        // The fourth vertex is counted by getNumVertices but leaves the output at 3 coordinates
        // until a face uses it.
        builder.addVertex(1, 1, 0, true);
        assertEquals(3, builder.getOutputField().getField().getMesh().getCoordinates().getNumValues()); // no face uses it yet
        // Face 1 3 2 uses it and becomes the second cell of set 0.
        builder.defineFace(new int[] {1, 3, 2}, true);
        assertEquals(2, cellSet(builder.getOutputField().getField(), 0).getNumCells());
        assertEquals(4, builder.getNumVertices());

        builder.reset(); // the beveled edge's quads go too
        assertEquals(0, totalCells(builder.getOutputField().getField()));
    }

    /** Settings made after the output was read reach it at the next read, as edits do. */
    @Test
    public void shapeFieldBuilderSettingsReachTheNextRead() {
        ShapeFieldBuilder builder = new ShapeFieldBuilder();
        builder.setBevelWidth(0.1);
        builder.addVertices(new double[] {0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1}, true);
        // All six edges of the tetrahedron, each with a round bevel.
        for (int[] e : new int[][] {{0, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3}})
            builder.createEdge(e[0], e[1], BevelStyleEnum.ROUND, true);
        // These faces do not all wind the same way round the solid: 0 1 2 gives (1,0,0) x (0,1,0)
        // = (0,0,1), pointing into it, while 0 1 3 gives (0,-1,0), pointing out.
        for (int[] f : new int[][] {{0, 1, 2}, {0, 1, 3}, {0, 2, 3}, {1, 2, 3}})
            builder.defineFace(f, true);
        IField field = builder.getOutputField().getField();
        assertEquals(7, field.getMesh().getCellSetCollection().getNumCellSets()); // faces disagree: no corners

        // After reorienting, the first value of node data array 0 has z = -1, the outward
        // direction of the face on the z = 0 plane, (0,1,0) x (1,0,0) = (0,0,-1) for the winding 0
        // 2 1.
        builder.reorientFaces(new int[] {0, 2, 1});
        field = builder.getOutputField().getField();
        assertEquals(8, field.getMesh().getCellSetCollection().getNumCellSets());
        assertEquals(-1f, ((ArrayPointFloat3) field.getNodeDataCollection().getDataArray(0).getValues()).getValue(0).getZ(), 0f);
        builder.setTesselations((short) 2);
        assertEquals(264, builder.getOutputField().getField().getMesh().getCoordinates().getNumValues());
        // Hiding the edges leaves 2 of the 8 cell sets.
        builder.setVisibility(ShapeFieldBuilderVisParam.EDGES, false);
        assertEquals(2, builder.getOutputField().getField().getMesh().getCellSetCollection().getNumCellSets());
    }

    /** Mistakes the shape builder checks for: coordinates not in threes, an edge with no bevel. */
    @Test
    public void shapeFieldBuilderRejectsLooseCoordinatesAndNoBevel() {
        ShapeFieldBuilder builder = new ShapeFieldBuilder();
        // Four numbers are not a whole number of x, y, z triples.
        ComponentException loose = thrown(() -> builder.addVertices(new double[] {0, 0, 0, 1}, true));
        assertEquals(ShapeFieldBuilder.E_INVALID_VERTICES, loose.getCode());
        assertEquals("Vertices must be suppled in multiples of 3 (x,y,z)", loose.getMessage());
        assertEquals("BevelStyleEnum.NONE not implemented for this function", thrown(
                () -> builder.createEdge(0, 1, com.zalnono.openviz2.fw.BevelStyleEnum.NONE, false)).getMessage());
    }

    /** Job: the teapot's patches evaluated on the grid asked for, as quads with normals. */
    @Test
    public void teapotEvaluatesItsPatchesOnTheGrid() {
        Teapot teapot = new Teapot();
        // 3 rows by 4 columns of nodes per patch give 12 nodes and (3 - 1) * (4 - 1) = 6 quads, so
        // 32 patches give 384 nodes and 192 quads.
        teapot.setNumRows(3);
        teapot.setNumCols(4);
        // Lines on adds a second cell set, of line strips.
        teapot.setDoLines(true);

        IField field = teapot.getOutputField().getField();

        assertEquals(32 * 3 * 4, field.getMesh().getCoordinates().getNumValues());
        ICellSet surface = cellSet(field, 0);
        assertSame(CellTypeEnum.QUADRILATERAL, surface.getType());
        assertEquals(32 * 2 * 3, surface.getNumCells());
        ICellSet lines = cellSet(field, 1);
        assertSame(CellTypeEnum.LINE_STRIP, lines.getType());
        IDataArray normals = field.getNodeDataCollection().getDataArray(0);
        assertSame(DataTagEnum.NORMAL, normals.getTag());
        ArrayPointFloat3 extents = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents());
        assertEquals(0f, extents.getValue(0).getZ(), 1e-4f);
        assertEquals(3.15f, extents.getValue(1).getZ(), 1e-4f);
        // the first node of the rim patch is its first control point
        assertEquals(1.4f, point(field, 0).getX(), 1e-5f);
        assertEquals(2.4f, point(field, 0).getZ(), 1e-5f);
        // Fewer than 2 rows is refused with an IllegalArgumentException, not a ComponentException.
        try {
            teapot.setNumRows(1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("numRows must be at least 2", e.getMessage());
        }
    }

    /** Job: a closed spirograph curve, its colours sweeping the hue circle. */
    @Test
    public void spirographDrawsClosedColouredCurve() {
        Spirograph spiro = new Spirograph();

        IField field = spiro.getOutputField().getField();

        assertEquals(1024, field.getMesh().getCoordinates().getNumValues());
        // inner circle radius 1 * (1 + 1/2) plus the outer 0.5 at t = 0, minus it half way round
        assertEquals(2f, point(field, 0).getX(), 1e-5f);
        assertEquals(-2f, point(field, 512).getX(), 1e-5f);
        ICellSet strip = cellSet(field, 0);
        int[] conn = strip.getNodeConnectivityList().getNativeArrayInt();
        // The strip lists 1025 indices, the last one repeating point 0, so the curve closes on
        // itself.
        assertEquals(1025, conn.length);
        assertEquals(0, conn[1024]);
        Color[] colors = (Color[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray();
        // The colours start at red and reach cyan, the opposite hue, half way round at point 512.
        assertEquals(Color.red, colors[0]);
        assertEquals(Color.cyan, colors[512]);

        // 2 over 4 reduces to 1/2, so the curve and its point count are unchanged.
        spiro.setNumerator(2);
        spiro.setDenominator(4); // the same curve as 1/2
        assertEquals(1024, spiro.getOutputField().getField().getMesh().getCoordinates().getNumValues());
    }

    /** Two polylines: (0,0) (1,0) (1,1), then (3,0) (3,1). */
    private static UnstructuredFieldBuilder lines() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new PointFloat3[] {new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0),
                new PointFloat3(1, 1, 0), new PointFloat3(3, 0, 0), new PointFloat3(3, 1, 0)});
        // Offsets 0, 3, 5 split the five indices into a strip of three points and a strip of two.
        builder.addCellSetWithOffsets(new int[] {0, 1, 2, 3, 4}, new int[] {0, 3, 5}, CellTypeEnum.LINE_STRIP);
        return builder;
    }

    /** Job: polylines widened into ribbons of quads with their two outlines. */
    @Test
    public void fancyLinesWidensPolylinesIntoRibbons() {
        FancyLines fancy = new FancyLines();
        fancy.setInputField(lines().getOutputField());
        // The line width 0.1 is how far each side of the ribbon lies from the line.
        fancy.setLineWidth(0.1);

        IField field = fancy.getOutputField().getField();

        // Two output points per input point, 5 giving 10: the right side at even indices, the left
        // at odd ones.
        assertEquals(10, field.getMesh().getCoordinates().getNumValues());
        // the first point's offsets lie across the first segment, right then left
        assertEquals(-0.1f, point(field, 0).getY(), 1e-6f);
        assertEquals(0.1f, point(field, 1).getY(), 1e-6f);
        // the third point's offsets lie across the second segment
        assertEquals(1.1f, point(field, 4).getX(), 1e-6f);
        assertEquals(0.9f, point(field, 5).getX(), 1e-6f);
        // the second line starts a ribbon of its own
        assertEquals(3.1f, point(field, 6).getX(), 1e-6f);
        assertSame(CellTypeEnum.LINE, cellSet(field, 0).getType());
        // Line pairs join each side's points along a segment: 0-2 and 1-3 for the first, 2-4 and
        // 3-5 for the second, 6-8 and 7-9 for the other line; nothing links index 5 to 6.
        assertArrayEquals(new int[] {0, 2, 1, 3, 2, 4, 3, 5, 6, 8, 7, 9},
                cellSet(field, 0).getNodeConnectivityList().getNativeArrayInt());
        assertSame(CellTypeEnum.QUADRILATERAL, cellSet(field, 1).getType());
        // Each quad runs right, left, next left, next right: 0 1 3 2 and 2 3 5 4, then 6 7 9 8 for
        // the second line.
        assertArrayEquals(new int[] {0, 1, 3, 2, 2, 3, 5, 4, 6, 7, 9, 8},
                cellSet(field, 1).getNodeConnectivityList().getNativeArrayInt());

        // a single line strip carries no offsets: it is one ribbon
        UnstructuredFieldBuilder one = new UnstructuredFieldBuilder();
        one.appendVerts(new PointFloat3[] {new PointFloat3(0, 0, 0), new PointFloat3(1, 0, 0), new PointFloat3(1, 1, 0)});
        // Built with indices only, so the set has no offsets; three points give 6 output points
        // and two quads.
        one.addCellSetWithIndices(new int[] {0, 1, 2}, CellTypeEnum.LINE_STRIP);
        fancy.setInputField(one.getOutputField());
        field = fancy.getOutputField().getField();
        assertEquals(6, field.getMesh().getCoordinates().getNumValues());
        assertArrayEquals(new int[] {0, 1, 3, 2, 2, 3, 5, 4}, cellSet(field, 1).getNodeConnectivityList().getNativeArrayInt());
    }

    /**
     * A 2 by 2 square of area 4 and a right triangle with legs 3, area 4.5, form one polygon set
     * with one int group id per polygon; the first three points then form a triangle set as set 1.
     */
    private static UnstructuredFieldBuilder polygons(int[] groups) {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new PointFloat3[] {
                new PointFloat3(0, 0, 0), new PointFloat3(2, 0, 0), new PointFloat3(2, 2, 0), new PointFloat3(0, 2, 0),
                new PointFloat3(3, 0, 0), new PointFloat3(6, 0, 0), new PointFloat3(3, 3, 0)});
        int set = builder.addCellSetWithOffsets(new int[] {0, 1, 2, 3, 4, 5, 6}, new int[] {0, 4, 7},
                CellTypeEnum.CONVEX_POLYGON);
        builder.addCellDataArray(set, int.class, groups, null, DataTagEnum.NONE);
        builder.addCellSetWithIndices(new int[] {0, 1, 2}, CellTypeEnum.TRIANGLE);
        return builder;
    }

    /** Job: one point at the area centroid of each polygon, carrying the polygon's data. */
    @Test
    public void centroidPlacesPointAtEachPolygonsCentroid() {
        Centroid centroid = new Centroid();
        centroid.setInputField(polygons(new int[] {5, 7}).getOutputField());

        IField field = centroid.getOutputField().getField();

        assertEquals(2, field.getMesh().getCoordinates().getNumValues());
        // The square's centroid is (1,1); the triangle's is the mean of its corners, ((3 + 6 + 3)
        // / 3, (0 + 0 + 3) / 3) = (4,1).
        assertEquals(1f, point(field, 0).getX(), 1e-6f);
        assertEquals(1f, point(field, 0).getY(), 1e-6f);
        assertEquals(4f, point(field, 1).getX(), 1e-6f);
        assertEquals(1f, point(field, 1).getY(), 1e-6f);
        assertSame(CellTypeEnum.POINT, cellSet(field, 0).getType());
        // Each point carries its polygon's group id, 5 and 7.
        assertArrayEquals(new int[] {5, 7}, (int[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray());
    }

    /** Following polygons of one group id (the first, int cell data) make a single point. */
    @Test
    public void centroidMergesPolygonsOfOneGroup() {
        Centroid centroid = new Centroid();
        centroid.setInputField(polygons(new int[] {4, 4}).getOutputField());

        IField field = centroid.getOutputField().getField();

        // square area 4 about (1,1), triangle area 4.5 about (4,1)
        assertEquals(1, field.getMesh().getCoordinates().getNumValues());
        // Weighted by area: (4 * 1 + 4.5 * 4) / 8.5 = 22 / 8.5, about 2.588; both y values are 1.
        assertEquals((4 * 1 + 4.5f * 4) / 8.5f, point(field, 0).getX(), 1e-5f);
        assertEquals(1f, point(field, 0).getY(), 1e-5f);
    }

    /** A set of one polygon carries no loop offsets: its one point is still at the centroid. */
    @Test
    public void centroidOfASinglePolygon() {
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new PointFloat3[] {new PointFloat3(3, 0, 0), new PointFloat3(6, 0, 0), new PointFloat3(3, 3, 0)});
        // Built with indices only, so the set carries no loop offsets.
        builder.addCellSetWithIndices(new int[] {0, 1, 2}, CellTypeEnum.CONVEX_POLYGON);
        Centroid centroid = new Centroid();
        centroid.setInputField(builder.getOutputField());

        IField field = centroid.getOutputField().getField();

        assertEquals(1, field.getMesh().getCoordinates().getNumValues());
        assertEquals(4f, point(field, 0).getX(), 1e-6f);
        assertEquals(1f, point(field, 0).getY(), 1e-6f);
    }

    /** Mistakes FancyLines and Centroid check for: a cell set index out of range, no polygons. */
    @Test
    public void fancyLinesAndCentroidReportBadCellSets() {
        FancyLines fancy = new FancyLines();
        List<ComponentException> fancyErrors = errors(fancy);
        fancy.setInputField(lines().getOutputField());
        // The lines field has only cell set 0, so index 1 is out of range.
        fancy.setCellSetIndex(1);
        assertNull(fancy.getOutputField().getField());
        assertEquals("Invalid cell set index", fancyErrors.get(0).getMessage());

        Centroid centroid = new Centroid();
        List<ComponentException> errors = errors(centroid);
        centroid.setInputField(polygons(new int[] {1, 2}).getOutputField());
        // The polygons field has sets 0 and 1, so index 2 is out of range and reported with code
        // 3.
        centroid.setCellSetIndex(2);
        assertNull(centroid.getOutputField().getField());
        // Set 1 exists but holds triangles, reported as an invalid cell type with code 1.
        centroid.setCellSetIndex(1);
        assertNull(centroid.getOutputField().getField());

        // Two failed reads give two reports, one each.
        assertEquals(2, errors.size());
        assertEquals("Invalid cell set index", errors.get(0).getMessage());
        assertEquals(3, errors.get(0).getCode());
        assertEquals("Invalid cell type", errors.get(1).getMessage());
        assertEquals(1, errors.get(1).getCode());
    }

    /** Job: a gradient filling the view from one colour to the other, behind the shapes drawn. */
    @Test
    public void gradientBackgroundDrawsBehindTheScene() {
        GradientBackground background = new GradientBackground();
        // A red quad from -0.2 to 0.2 drawn over the gradient background.
        BufferedImage img = render(background, quad(Color.red, -0.2f, -0.2f, 0.2f, 0.2f));

        // Pixels three in from the lower-left and upper-right corners: the lower-left must be
        // mostly blue, the upper-right red plus green with little blue, and the centre is covered
        // by the quad.
        Color lowerLeft = at(img, 3, 196);
        Color upperRight = at(img, 196, 3);
        assertTrue(lowerLeft.toString(), lowerLeft.getBlue() > 200 && lowerLeft.getRed() < 60);
        assertTrue(upperRight.toString(), upperRight.getRed() > 200 && upperRight.getGreen() > 200 && upperRight.getBlue() < 60);
        assertEquals(Color.red, at(img, 100, 100));
        // The gradient is a triangle strip with a colour at each node.
        IField field = background.getOutputFieldSource().getField();
        assertSame(CellTypeEnum.TRIANGLE_STRIP, cellSet(field, 0).getType());
        assertSame(DataTagEnum.COLOR, field.getNodeDataCollection().getDataArray(0).getTag());
    }

    /** Parts hidden after the output was read leave the next read: no corner strips, no index past the points. */
    @Test
    public void shapeFieldBuilderDropsHiddenCornersAtTheNextRead() {
        ShapeFieldBuilder builder = new ShapeFieldBuilder();
        builder.setBevelWidth(0.1);
        builder.addVertices(new double[] {0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1}, true);
        for (int[] e : new int[][] {{0, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3}})
            builder.createEdge(e[0], e[1], BevelStyleEnum.ROUND, true);
        for (int[] f : new int[][] {{0, 2, 1}, {0, 1, 3}, {0, 3, 2}, {1, 2, 3}})
            builder.defineFace(f, true);
        // Here faces 0 2 1 and 0 3 2 wind the same way as the other two, and the output has 8 cell
        // sets, one more than the mismatched faces gave.
        assertEquals(8, builder.getOutputField().getField().getMesh().getCellSetCollection().getNumCellSets());

        // Hidden after the first read; the next read must drop to 7 sets.
        builder.setVisibility(ShapeFieldBuilderVisParam.CORNERS, false);
        IField field = builder.getOutputField().getField();
        int points = field.getMesh().getCoordinates().getNumValues();
        assertEquals(7, field.getMesh().getCellSetCollection().getNumCellSets());
        for (int i = 0; i < 7; i++) {
            assertFalse(cellSet(field, i).getType() == CellTypeEnum.TRIANGLE_STRIP);
            // Every index must stay below the point count, so the remaining sets refer only to
            // points still in the output.
            for (int n : cellSet(field, i).getNodeConnectivityList().getNativeArrayInt()) assertTrue(n < points);
        }
    }
}
