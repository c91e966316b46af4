/*
 * Tests ReadShapefile on shapefiles that ShapefileWriter writes into a temporary folder: points,
 * multi-part lines and polygons, each paired with a two-column table. Each test sets the attribute
 * mode, and sometimes the cell set mode, and then the filename. It then takes the field from
 * getOutputField and checks coordinates, cell sets and connectivity offsets, and whether the table
 * columns land as node, cell or cell set data. The failure tests check that a bad file leaves the
 * output field null and that the problem is reported, either as printed text or as a
 * ComponentException with a code.
 */
package com.zalnono.openviz2.io;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.TestSupport.CapturedErr;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadShapefileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two columns, NAME as 6-character text and POP as a 5-wide number. A row is then 1 + 6 + 5 =
     * 12 bytes and the table header 32 + 2 * 32 + 1 = 97 bytes, the sizes the deleted-row test
     * patches against.
     */
    private static final String[] COLUMNS = {"NAME:C:6", "POP:N:5"};

    /**
     * Writes base.shp, base.shx and base.dbf under the temporary root and returns the .shp file,
     * which is the one the reader is given.
     */
    private File shapefile(String name, int type, double[][][] records, String[][] rows) throws Exception {
        File base = new File(tmp.getRoot(), name);
        ShapefileWriter.shapes(base, type, records);
        ShapefileWriter.table(base, COLUMNS, rows);
        return new File(base + ".shp");
    }

    /**
     * The cast throws ClassCastException unless the values are stored as float[], so this helper
     * also checks the stored type.
     */
    private static float[] floats(IDataArrayCollection c, int i) {
        return (float[]) c.getDataArray(i).getValues().getNativeArray();
    }

    /**
     * The cast throws ClassCastException unless the values are stored as int[].
     */
    private static int[] ints(IDataArrayCollection c, int i) {
        return (int[]) c.getDataArray(i).getValues().getNativeArray();
    }

    /**
     * Reads the x and y of one node, relying on the coordinates being stored as an
     * ArrayPointFloat3.
     */
    private static float[] xy(IField field, int node) {
        PointFloat3 p = ((ArrayPointFloat3) field.getMesh().getCoordinates().getValues()).getValue(node);
        return new float[] {p.getX(), p.getY()};
    }

    /** Job: a point shapefile becomes a field of one node per point, its columns as node data. */
    @Test
    public void readsPointsWithAllAttributeColumnsAsNodeData() throws Exception {
        // In shape type 1 each record is one point, so the nodes are (1,2), (3,4) and (5,6).
        File shp = shapefile("cities", 1, new double[][][] {{{1, 2}}, {{3, 4}}, {{5, 6}}},
                new String[][] {{"ab", "10"}, {"cd", "20.5"}, {"ef", "-3"}});
        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.ALL_ATTRIBUTES);
        reader.setFilename(shp.getPath());

        IField field = reader.getOutputField().getField();

        assertEquals(3, field.getMesh().getCoordinates().getNumValues());
        assertArrayEquals(new float[] {3, 4}, xy(field, 1), 0f);
        ICellSet points = field.getMesh().getCellSetCollection().getCellSet(0);
        assertSame(CellTypeEnum.POINT, points.getType());
        assertEquals(3, points.getNumCells());
        IDataArrayCollection data = field.getNodeDataCollection();
        assertEquals(3, data.getNumDataArrays());
        // Feature ID comes first, numbering records from 0, followed by the table columns in
        // order.
        assertEquals("Feature ID", data.getDataArray(0).getLabel());
        assertArrayEquals(new int[] {0, 1, 2}, ints(data, 0));
        assertEquals("NAME", data.getDataArray(1).getLabel());
        // Character values are padded to the column width of 6, so the value is trimmed before
        // comparing.
        assertEquals("cd", ((String[]) data.getDataArray(1).getValues().getNativeArray())[1].trim());
        assertEquals("POP", data.getDataArray(2).getLabel());
        // POP is read as float, so 20.5 keeps its fraction.
        assertArrayEquals(new float[] {10f, 20.5f, -3f}, floats(data, 2), 0f);
        // the reader shows its field under itself
        assertEquals(1, reader.getChildren().size());
    }

    /** Lines in one cell set: one strip per part, numeric columns as one value per segment. */
    @Test
    public void readsLinePartsAsStripsWithOneValuePerSegment() throws Exception {
        // Shape type 3. Record 0 has the parts (0,0),(1,0),(1,1) and (2,2),(3,3), and record 1 has
        // one part (5,5),(6,6): seven points in all.
        File shp = shapefile("roads", 3, new double[][][] {
                {{0, 0, 1, 0, 1, 1}, {2, 2, 3, 3}},
                {{5, 5, 6, 6}}},
                new String[][] {{"a", "7"}, {"b", "8"}});
        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.NUMERIC_ATTRIBUTES);
        reader.setFilename(shp.getPath());

        IField field = reader.getOutputField().getField();

        assertEquals(1, field.getMesh().getCellSetCollection().getNumCellSets());
        ICellSet strips = field.getMesh().getCellSetCollection().getCellSet(0);
        assertSame(CellTypeEnum.LINE_STRIP, strips.getType());
        // Offsets 0, 3, 5 and 7 mark three strips of 3, 2 and 2 points, one per part across both
        // records.
        assertArrayEquals(new int[] {0, 3, 5, 7}, strips.getLoopConnectivityOffsets().getNativeArrayInt());
        // Node 4 is the second point of record 0's second part.
        assertArrayEquals(new float[] {3, 3}, xy(field, 4), 0f);
        // Each strip has one segment fewer than its points: 2 + 1 + 1 = 4 cells.
        assertEquals(4, strips.getNumCells());
        IDataArrayCollection cellData = strips.getCellDataCollection();
        assertEquals(2, cellData.getNumDataArrays()); // Feature ID and POP only
        // Each segment carries its record's Feature ID and POP: three segments come from record 0
        // and one from record 1.
        assertArrayEquals(new int[] {0, 0, 0, 1}, ints(cellData, 0));
        assertArrayEquals(new float[] {7, 7, 7, 8}, floats(cellData, 1), 0f);
    }

    /**
     * Polygons in one cell set per record: clockwise rings come out counterclockwise, and the
     * columns become cell set data, one value per record.
     */
    @Test
    public void readsPolygonsCounterclockwiseWithOneCellSetPerRecord() throws Exception {
        // Shape type 5. Record 0 is the square (0,0),(0,1),(1,1),(1,0), which runs clockwise.
        // Record 1 is the triangle (2,0),(3,0),(2,1), which runs counterclockwise.
        File shp = shapefile("lots", 5, new double[][][] {
                {{0, 0, 0, 1, 1, 1, 1, 0}},
                {{2, 0, 3, 0, 2, 1}}},
                new String[][] {{"a", "1"}, {"b", "2"}});
        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.NUMERIC_ATTRIBUTES);
        reader.setCellSetMode(ShapefileCellSetModeEnum.MULTIPLE_CELL_SETS);
        reader.setFilename(shp.getPath());

        IField field = reader.getOutputField().getField();

        assertEquals(2, field.getMesh().getCellSetCollection().getNumCellSets());
        assertSame(CellTypeEnum.NONCONVEX_POLYGON, field.getMesh().getCellSetCollection().getCellSet(0).getType());
        // the clockwise square is reversed, the counterclockwise triangle kept
        assertArrayEquals(new float[] {1, 0}, xy(field, 0), 0f);
        assertArrayEquals(new float[] {0, 1}, xy(field, 2), 0f);
        assertArrayEquals(new float[] {2, 0}, xy(field, 4), 0f);
        assertArrayEquals(new float[] {3, 0}, xy(field, 5), 0f);
        IDataArrayCollection setData = field.getMesh().getCellSetDataCollection();
        // Cell set data holds one entry per record: Feature IDs 0 and 1, and POP 1 and 2.
        assertArrayEquals(new int[] {0, 1}, ints(setData, 0));
        assertArrayEquals(new float[] {1, 2}, floats(setData, 1), 0f);
    }

    /** Mistakes the reader checks for: a missing file, an unsupported shape type, a bad record. */
    @Test
    public void reportsMissingFileUnsupportedShapeTypeAndBadRecord() throws Exception {
        // All three reads run while buf is open. The first two failures are checked through its
        // text, the third through the reader's error list.
        try (CapturedErr buf = new CapturedErr()) {
            ReadShapefile missing = new ReadShapefile();
            missing.setFilename(new File(tmp.getRoot(), "none.shp").getPath());
            assertNull(missing.getOutputField().getField());
            // The message names the path without the .shp extension.
            assertTrue(buf.toString().contains("Unable to open file " + new File(tmp.getRoot(), "none")));

            // Shape type 8 is not one the reader turns into a field, so the output stays null.
            File multipoint = shapefile("multi", 8, new double[][][] {{{1, 1}}}, new String[][] {{"a", "1"}});
            ReadShapefile unsupported = new ReadShapefile();
            unsupported.setFilename(multipoint.getPath());
            assertNull(unsupported.getOutputField().getField());
            assertTrue(buf.toString().contains("Unsupported shape type"));

            File bad = shapefile("bad", 3, new double[][][] {{{0, 0, 1, 1}}}, new String[][] {{"a", "1"}});
            try (RandomAccessFile f = new RandomAccessFile(bad, "rw")) {
                // Offset 148 is the 100-byte file header plus the 8-byte record header, then 4
                // bytes of shape type, 32 of bounding box and 4 of part count.
                f.seek(148); // numPoints of the first record
                f.write(new byte[] {(byte) 0xE8, 3, 0, 0}); // 1000 points, more than the file holds
            }
            ReadShapefile broken = new ReadShapefile();
            // The error list is taken before setFilename, and exactly one ComponentException is
            // expected from the failed read.
            List<ComponentException> errors = errors(broken);
            broken.setFilename(bad.getPath());
            assertNull(broken.getOutputField().getField());
            assertEquals(1, errors.size());
            assertEquals(ReadShapefile.E_BAD_INPUT_FILE, errors.get(0).getCode());
            // Unlike the missing-file message, this one names the full .shp path.
            assertEquals("Unable to read input file " + bad.getPath(), errors.get(0).getMessage());
        }
    }

    /** A blank number reads as 0; a deleted row gives no values and the rows after it stay with their shapes. */
    @Test
    public void blankNumberAndDeletedRowKeepTheOtherRowsInPlace() throws Exception {
        // Row 1 has a blank POP, and row 2 is then marked deleted.
        File shp = shapefile("towns", 1, new double[][][] {{{1, 2}}, {{3, 4}}, {{5, 6}}},
                new String[][] {{"ab", ""}, {"cd", "20"}, {"ef", "-3"}});
        try (RandomAccessFile f = new RandomAccessFile(new File(tmp.getRoot(), "towns.dbf"), "rw")) {
            f.seek(97 + 12); // header of 97 bytes, then the deletion flag of the second 12-byte row
            // The writer starts each row with a space, and '*' in that flag byte marks the row
            // deleted.
            f.write('*');
        }
        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.ALL_ATTRIBUTES);
        reader.setFilename(shp.getPath());

        IDataArrayCollection data = reader.getOutputField().getField().getNodeDataCollection();

        // Row 3 still reads "ef", so the deleted row did not shift later values onto earlier
        // shapes.
        assertEquals("ef", ((String[]) data.getDataArray(1).getValues().getNativeArray())[2].trim());
        // The blank POP reads as 0, and the deleted row gives 0 as well, while -3 stays on the
        // third point.
        assertArrayEquals(new float[] {0f, 0f, -3f}, floats(data, 2), 0f);
    }

    /** A column of a type the reader does not know is left out; the columns after it still read right. */
    @Test
    public void columnsAfterAnUnknownTypeKeepTheirValues() throws Exception {
        // RATE uses type F, which the reader leaves out. Rows are 1 + 6 + 4 + 5 = 16 bytes, so POP
        // starts after RATE's 4 bytes.
        File base = new File(tmp.getRoot(), "rates");
        ShapefileWriter.shapes(base, 1, new double[][][] {{{1, 2}}, {{3, 4}}});
        ShapefileWriter.table(base, new String[] {"NAME:C:6", "RATE:F:4", "POP:N:5"},
                new String[][] {{"ab", "1.5", "10"}, {"cd", "2.5", "-3"}});
        ReadShapefile reader = new ReadShapefile();
        reader.setAttributeMode(ShapefileAttributeModeEnum.ALL_ATTRIBUTES);
        IDataArrayCollection data;
        // The read runs inside a CapturedErr block, whose text is not checked here.
        try (CapturedErr err = new CapturedErr()) {
            reader.setFilename(base + ".shp");
            data = reader.getOutputField().getField().getNodeDataCollection();
        }

        // The three arrays are Feature ID, NAME and POP, with RATE left out.
        assertEquals(3, data.getNumDataArrays());
        assertEquals("POP", data.getDataArray(2).getLabel());
        assertArrayEquals(new float[] {10f, -3f}, floats(data, 2), 0f);
    }
}
