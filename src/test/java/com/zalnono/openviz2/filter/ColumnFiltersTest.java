/*
 * JUnit tests that feed the five-row sales table from Fields through the column filters and check
 * the node data they compute. The filters covered are binning onto axis maps, cube, scatter, tree,
 * bin statistics, the bin-index column and a rollup over a cropped tree. Each test wires a
 * filter's inputs and registers an error list with errors() before the output is first pulled. It
 * then reads the result through checked(), which pulls the field and fails if any exception was
 * reported. Expected numbers come straight from the rows (g, c, v, k) = (a,u,1,0), (a,w,2,1),
 * (a,u,6,0), (b,w,3,1), (b,w,5,1).
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.categories;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.io.StructuredFieldBuilder;
import com.zalnono.openviz2.io.TableMapper;
import java.util.List;
import org.junit.Test;

public class ColumnFiltersTest {

    /**
     * Column 0 picks the x bin and column 1 the y bin, and column 2 is summed per cell; with the
     * histogram on, a second array counts the rows of each cell. Cell (a,u) gets rows 0 and 2, so
     * 1+6=7 with count 2; (a,w) gets row 1, so 2 and 1; (b,w) gets rows 3 and 4, so 3+5=8 and 2.
     * Because empty bins are not null, (b,u) reads 0 in both arrays.
     */
    @Test
    public void columnDataToBinsSumsEachCellOfTheGridAndCountsItsRows() {
        ColumnDataToBins bins = new ColumnDataToBins();
        List<ComponentException> errors = errors(bins);
        bins.setInputField(sales().getOutputField());
        bins.setXAxisMap(categories("a", "b").getOutputAxisMap());
        bins.setYAxisMap(categories("u", "w").getOutputAxisMap());
        bins.setXNodeDataIndex(0);
        bins.setYNodeDataIndex(1);
        bins.addNodeDataSpec(2, NodeDataSetupEnum.SUM);
        bins.setGenerateHistogram(true);
        bins.setEmptyBinsAreNull(false);

        IField out = checked(errors, bins.getOutputField());
        // Two categories on each axis give four nodes, one per cell, whether or not the cell holds
        // rows.
        assertEquals(4, out.getMesh().getCoordinates().getNumValues());
        // bins (a,u) (b,u) (a,w) (b,w); (b,u) holds no row
        assertArrayEquals(new double[] {7, 0, 2, 8}, doubles(node(bins.getOutputField(), 0)), 1e-9);
        assertArrayEquals(new double[] {2, 0, 1, 2}, doubles(node(bins.getOutputField(), 1)), 1e-9);
    }

    /**
     * In the unstructured output only occupied cells become nodes, in the order (a,u), (a,w),
     * (b,w), and the third node, cell (b,w), sits at its bin indices (1,1,0). Array 0 is the mean
     * of v: (1+6)/2=3.5, 2, and (3+5)/2=4. Array 1 holds each node's x category and array 2 its y
     * bin index.
     */
    @Test
    public void columnDataToBinsUnstructuredKeepsOnlyTheOccupiedBinsWithTheirAxisValues() {
        ColumnDataToBins bins = new ColumnDataToBins();
        List<ComponentException> errors = errors(bins);
        bins.setInputField(sales().getOutputField());
        bins.setXAxisMap(categories("a", "b").getOutputAxisMap());
        bins.setYAxisMap(categories("u", "w").getOutputAxisMap());
        bins.setYNodeDataIndex(1);
        bins.setOutputFieldType(MeshTypeEnum.UNSTRUCTURED);
        bins.addNodeDataSpec(2, NodeDataSetupEnum.MEAN);
        bins.addNodeData(0, NodeDataSetupEnum.BIN_VALUE, AxisEnum.X);
        bins.addNodeData(1, NodeDataSetupEnum.BIN_INDEX, AxisEnum.Y);

        IField out = checked(errors, bins.getOutputField());
        // (b,u) holds no row and has no node
        ArrayPointFloat3 points = new ArrayPointFloat3(out.getMesh().getCoordinates().getValues());
        assertEquals(3, points.getNumValues());
        assertEquals(new PointFloat3(1, 1, 0), points.getValue(2));
        assertArrayEquals(new double[] {3.5, 2, 4}, doubles(node(bins.getOutputField(), 0)), 1e-9);
        assertArrayEquals(new String[] {"a", "a", "b"}, (String[]) values(node(bins.getOutputField(), 1)));
        assertArrayEquals(new int[] {0, 1, 1}, (int[]) values(node(bins.getOutputField(), 2)));
    }

    /**
     * Each hierarchy has one level, so the cube's leaves form the same four cells as the binning
     * test. Here, though, the cell (b,u) with no rows gives null in the sum, which boxed() reads
     * through the null mask.
     */
    @Test
    public void columnDataToCubeAggregatesOverTheLeavesOfItsHierarchies() {
        ColumnDataToCube cube = new ColumnDataToCube();
        List<ComponentException> errors = errors(cube);
        cube.setInputField(sales().getOutputField());
        cube.getXHierarchy().addLevel(0, categories("a", "b").getOutputAxisMap());
        cube.getYHierarchy().addLevel(1, categories("u", "w").getOutputAxisMap());
        cube.addNodeData(2, NodeDataSetupEnum.SUM);

        IField out = checked(errors, cube.getOutputField());
        IDataArray sum = node(cube.getOutputField(), 0);
        assertArrayEquals(new Double[] {7.0, null, 2.0, 8.0}, boxed(sum));
    }

    /**
     * Columns v and k become x and y, one point per row in row order: row 0 is (1,0), row 1 is
     * (2,1) and row 4 is (5,1).
     */
    @Test
    public void columnDataToScatterPlacesOnePointPerRow() {
        ColumnDataToScatter scatter = new ColumnDataToScatter();
        List<ComponentException> errors = errors(scatter);
        scatter.setInputField(sales().getOutputField());
        scatter.setXNodeDataIndex(2);
        scatter.setYNodeDataIndex(3);

        IField out = checked(errors, scatter.getOutputField());
        ArrayPointFloat3 points = new ArrayPointFloat3(out.getMesh().getCoordinates().getValues());
        assertEquals(5, points.getNumValues());
        assertEquals(new PointFloat3(1, 0, 0), points.getValue(0));
        assertEquals(new PointFloat3(2, 1, 0), points.getValue(1));
        assertEquals(new PointFloat3(5, 1, 0), points.getValue(4));
    }

    @Test
    public void columnDataToTreeSumsTheRowsBelowEachNode() {
        ColumnDataToTree tree = groupTree(sales());
        List<ComponentException> errors = errors(tree);

        IField out = checked(errors, tree.getOutputField());
        assertEquals(MeshTypeEnum.TREE, out.getMesh().getType());
        // root, a, b, then the rows of a and of b
        assertArrayEquals(new double[] {17, 9, 8, 1, 2, 6, 3, 5}, doubles(node(tree.getOutputField(), 0)), 1e-9);
    }

    /**
     * A 3 by 2 uniform grid carries six values. The dimension of length 2 gives two columns and
     * the one of length 3 gives their rows, so 1-3 fill column 0 and 4-6 fill column 1.
     */
    @Test
    public void fieldDataToColumnsSplitsA2DArrayIntoColumns() {
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        grid.setUniformMesh(new int[] {3, 2});
        grid.addNodeDataArray(double.class, new double[] {1, 2, 3, 4, 5, 6}, null, null);
        FieldDataToColumns columns = new FieldDataToColumns();
        List<ComponentException> errors = errors(columns);
        columns.setInputField(grid.getOutputField());

        IField out = checked(errors, columns.getOutputField());
        assertEquals(2, out.getNodeDataCollection().getNumDataArrays());
        assertArrayEquals(new double[] {1, 2, 3}, doubles(node(columns.getOutputField(), 0)), 1e-9);
        assertArrayEquals(new double[] {4, 5, 6}, doubles(node(columns.getOutputField(), 1)), 1e-9);
    }

    /**
     * Column k holds integer bin indices, so rows group into bin 0 (rows 0 and 2) and bin 1 (rows
     * 1, 3 and 4). The mean of v is (1+6)/2=3.5 for bin 0 and (2+3+5)/3=10/3 for bin 1.
     */
    @Test
    public void binStatisticsAggregatesByAnIntegerBinIndexColumn() {
        BinStatistics stats = new BinStatistics();
        List<ComponentException> errors = errors(stats);
        stats.setInputField(sales().getOutputField());
        stats.setXBinIndex(3);
        stats.addNodeData(2, NodeDataSetupEnum.MEAN);

        IField out = checked(errors, stats.getOutputField());
        assertArrayEquals(new double[] {3.5, 10.0 / 3}, doubles(node(stats.getOutputField(), 0)), 1e-9);
    }

    /**
     * A fifth array is appended holding each row's bin in the axis map; its values 0, 0, 0, 1, 1
     * match column g against categories a and b.
     */
    @Test
    public void addBinIndexAppendsTheBinOfEachValue() {
        AddBinIndex add = new AddBinIndex();
        List<ComponentException> errors = errors(add);
        add.setInputField(sales().getOutputField());
        add.setInputAxisMap(categories("a", "b").getOutputAxisMap());

        IField out = checked(errors, add.getOutputField());
        assertEquals(5, out.getNodeDataCollection().getNumDataArrays());
        assertArrayEquals(new int[] {0, 0, 0, 1, 1}, (int[]) values(node(add.getOutputField(), 4)));

        add.setInputAxisMap(categories("a").getOutputAxisMap()); // "b" falls in no bin
        // Pulling again after the new axis map gives a fresh output, and the same error list must
        // still be empty. Rows of b now come back as null in a nullable Integer array.
        out = checked(errors, add.getOutputField());
        assertEquals(5, out.getNodeDataCollection().getNumDataArrays());
        assertArrayEquals(new Integer[] {0, 0, 0, null, null}, (Integer[]) values(node(add.getOutputField(), 4)));
    }

    /** Multiplies the values of column 2 in each bin. */
    private static class Product implements IUserDefinedAggregator {
        /**
         * Needs no setup, so the sizes it is given go unused.
         */
        public void startBinning(int maxBinSize, int numFields, int maxNumBins) {
        }

        /**
         * Multiplies the bin's column-2 values as Numbers, starting from 1, so a bin with no
         * values would give 1.0. For the rolled-up bins, a gives 1*2*6=12 and b gives 3*5=15.
         */
        public Object getAggregatedValueForBin(IBinInfo bin) {
            double product = 1;
            for (Object value : bin.getDataValuesForBin(2))
                product *= ((Number) value).doubleValue();
            return product;
        }

        /**
         * Names Double as the class of the values getAggregatedValueForBin returns.
         */
        public Class endBinning() {
            return Double.class;
        }
    }

    @Test
    public void tableRollupAggregatesTheRowsOfEachRolledUpBin() {
        // The tree cropped below its groups gives bins a (rows 0-2: 1, 2, 6) and b (rows 3-4: 3, 5).
        TableMapper table = sales();
        ColumnDataToTree tree = groupTree(table);
        CropTree crop = new CropTree();
        crop.setInputField(tree.getOutputField());
        crop.setInputAxisMap(tree.getOutputAxisMap());
        crop.rollupLevel(1);
        TableRollup rollup = new TableRollup();
        List<ComponentException> errors = errors(rollup);
        rollup.setInputField(table.getOutputField());
        rollup.setXAxisMap(crop.getOutputAxisMap());

        // Each row holds an aggregation type, its parameter or null, then the expected value for
        // bin a (1, 2, 6) and for bin b (3, 5). The deviation is the sample one: a's squared
        // deviations from 3 sum to 4+1+9=14, and dividing by n-1=2 gives 7; b's sum to 1+1=2,
        // divided by 1. The 50th percentile of b expects 5, where its median is 4.
        Object[][] specs = {
            {NodeDataSetupEnum.COUNT, null, 3.0, 2.0},
            {NodeDataSetupEnum.SUM, null, 9.0, 8.0},
            {NodeDataSetupEnum.MEAN, null, 3.0, 4.0},
            {NodeDataSetupEnum.MINIMUM, null, 1.0, 3.0},
            {NodeDataSetupEnum.MAXIMUM, null, 6.0, 5.0},
            {NodeDataSetupEnum.MEDIAN, null, 2.0, 4.0},
            {NodeDataSetupEnum.FIRST, null, 1.0, 3.0},
            {NodeDataSetupEnum.LAST, null, 6.0, 5.0},
            {NodeDataSetupEnum.PERCENTILE, 50.0, 2.0, 5.0},
            {NodeDataSetupEnum.HISTOGRAM, Boolean.TRUE, 3.0, 2.0},
            {NodeDataSetupEnum.STANDARD_DEVIATION, null, Math.sqrt(7), Math.sqrt(2)},
            // z of 95% is 1.6452: mean + z * deviation / sqrt(n)
            {NodeDataSetupEnum.CONFIDENCE_LIMIT, 95.0, 3 + 1.6452 * Math.sqrt(7.0 / 3), 4 + 1.6452},
            {NodeDataSetupEnum.MEAN_PLUS_N_STDDEV, 1.0, 3 + Math.sqrt(7), 4 + Math.sqrt(2)},
            {NodeDataSetupEnum.MEDIAN_PLUS_N_STDDEV, 2.0, 2 + 2 * Math.sqrt(7), 4 + 2 * Math.sqrt(2)},
            {NodeDataSetupEnum.USER_DEFINED, new Product(), 12.0, 15.0},
        };
        // addNodeData returns the index of the array it added, so spec i lands in output array i.
        for (int i = 0; i < specs.length; i++)
            assertEquals(i, rollup.addNodeData(2, (NodeDataSetupEnum) specs[i][0], specs[i][1]));

        IField out = checked(errors, rollup.getOutputField());
        assertEquals(specs.length, out.getNodeDataCollection().getNumDataArrays());
        // The assertion message names the aggregation type, so a failure shows which spec
        // differed.
        for (int i = 0; i < specs.length; i++)
            assertArrayEquals(specs[i][0].toString(), new double[] {(Double) specs[i][2], (Double) specs[i][3]},
                    doubles(node(rollup.getOutputField(), i)), 1e-4);
    }

    /**
     * With leaf 0 cropped, each of rows 1 to 4 is its own bin. COUNT and HISTOGRAM therefore both
     * give 1 for each of the four bins, compared exactly.
     */
    @Test
    public void tableRollupCountsTheRowsOfACroppedTreeByIndexAsByValue() {
        // Leaf 0 cropped away leaves one bin for each of rows 1 to 4.
        TableMapper table = sales();
        ColumnDataToTree tree = groupTree(table);
        CropTree crop = new CropTree();
        crop.setInputField(tree.getOutputField());
        crop.setInputAxisMap(tree.getOutputAxisMap());
        crop.setMinLeafIndex(1);
        TableRollup rollup = new TableRollup();
        List<ComponentException> errors = errors(rollup);
        rollup.setInputField(table.getOutputField());
        rollup.setXAxisMap(crop.getOutputAxisMap());
        rollup.addNodeData(2, NodeDataSetupEnum.COUNT, null);
        rollup.addNodeData(2, NodeDataSetupEnum.HISTOGRAM, Boolean.TRUE);

        checked(errors, rollup.getOutputField());
        assertArrayEquals(new double[] {1, 1, 1, 1}, doubles(node(rollup.getOutputField(), 0)), 0);
        assertArrayEquals(new double[] {1, 1, 1, 1}, doubles(node(rollup.getOutputField(), 1)), 0);
    }
}
