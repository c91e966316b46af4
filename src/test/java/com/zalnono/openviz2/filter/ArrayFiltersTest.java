/*
 * Tests the node-data filters, each fed a small table field and read back by the array. Most tests
 * run on the five-row sales table, whose arrays the assertions imply: column 0 holds a, a, a, b,
 * b, column 2 holds 1, 2, 6, 3, 5, and column 3 holds the bins 0, 1, 0, 1, 1. Each filter is wired
 * to an error list before it runs, and checked takes that list together with the output field. The
 * last tests cover the null masks passed through Boundary, and the subarray and clone behaviour of
 * Array and NullMask.
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.viewer.TestSupport.Source;
import com.zalnono.openviz2.viz.Boundary;
import java.util.List;
import org.junit.Test;

public class ArrayFiltersTest {

    @Test
    public void addDataArrayAppendsItsArrayToTheNodeData() {
        AddDataArray add = new AddDataArray();
        List<ComponentException> errors = errors(add);
        add.setInputField(sales().getOutputField());
        // The sales table has four node arrays, so the added one lands at index 4 and the count
        // becomes 5. Array 2 must stay unchanged.
        add.setData(double.class, new double[] {10, 20, 30, 40, 50}, null, DataTagEnum.NONE, "weight", "kg");

        IField out = checked(errors, add.getOutputField());
        assertEquals(5, out.getNodeDataCollection().getNumDataArrays());
        assertArrayEquals(new double[] {10, 20, 30, 40, 50}, doubles(node(add.getOutputField(), 4)), 0);
        assertEquals("weight", node(add.getOutputField(), 4).getLabel());
        assertArrayEquals(new double[] {1, 2, 6, 3, 5}, doubles(node(add.getOutputField(), 2)), 0);
    }

    @Test
    public void clampDataArrayLimitsTheValuesOfOneArray() {
        ClampDataArray clamp = new ClampDataArray();
        List<ComponentException> errors = errors(clamp);
        clamp.setInputField(sales().getOutputField());
        // Only array 2 is clamped to [2, 5]: 1 becomes 2, 6 becomes 5, and 2, 3 and 5 stay, giving
        // {2, 2, 5, 3, 5}.
        clamp.setArrayIndex(2);
        clamp.setMinValue(2.0);
        clamp.setMaxValue(5.0);

        checked(errors, clamp.getOutputField());
        assertArrayEquals(new double[] {2, 2, 5, 3, 5}, doubles(node(clamp.getOutputField(), 2)), 0);
    }

    @Test
    public void sortDataArrayOrdersTheRowsByItsKeys() {
        SortDataArray sort = new SortDataArray();
        List<ComponentException> errors = errors(sort);
        sort.setInputField(sales().getOutputField());
        // The first key added is the primary one. Ascending on the labels puts the a rows (values
        // 1, 2, 6) first, then descending on array 2 orders them 6, 2, 1 and the b rows 5, 3. The
        // other arrays move with their rows, so the bins become 0, 1, 0, 1, 1.
        sort.addSort(0, SortOrderEnum.ASCENDING);
        sort.addSort(2, SortOrderEnum.DESCENDING);

        checked(errors, sort.getOutputField());
        assertArrayEquals(new String[] {"a", "a", "a", "b", "b"}, (String[]) values(node(sort.getOutputField(), 0)));
        assertArrayEquals(new double[] {6, 2, 1, 5, 3}, doubles(node(sort.getOutputField(), 2)), 0);
        assertArrayEquals(new int[] {0, 1, 0, 1, 1}, (int[]) values(node(sort.getOutputField(), 3)));
    }

    @Test
    public void sortDataArrayBreaksATieOfTheLastTwoRowsByTheNextKey() {
        SortDataArray sort = new SortDataArray();
        List<ComponentException> errors = errors(sort);
        // The rows are y 1, x 5 and y 3. The first key puts x first, leaving the two y rows tied
        // as the last two, and the descending second key orders them 3, then 1.
        sort.setInputField(table(new String[] {"g", "v"},
                new Object[] {"y", 1.0}, new Object[] {"x", 5.0}, new Object[] {"y", 3.0}).getOutputField());
        sort.addSort(0, SortOrderEnum.ASCENDING);
        sort.addSort(1, SortOrderEnum.DESCENDING);

        checked(errors, sort.getOutputField());
        assertArrayEquals(new String[] {"x", "y", "y"}, (String[]) values(node(sort.getOutputField(), 0)));
        assertArrayEquals(new double[] {5, 3, 1}, doubles(node(sort.getOutputField(), 1)), 0);
    }

    @Test
    public void tagDataArrayTagsTheSelectedArray() {
        TagDataArray tag = new TagDataArray();
        List<ComponentException> errors = errors(tag);
        tag.setInputField(sales().getOutputField());
        tag.setArrayIndex(2);
        tag.setDataTag(DataTagEnum.GLYPH_SCALE);

        checked(errors, tag.getOutputField());
        assertEquals(DataTagEnum.GLYPH_SCALE, node(tag.getOutputField(), 2).getTag());
        assertArrayEquals(new double[] {1, 2, 6, 3, 5}, doubles(node(tag.getOutputField(), 2)), 0);
        assertEquals(DataTagEnum.NONE, node(tag.getOutputField(), 3).getTag());
    }

    @Test
    public void thresholdDataArrayMasksTheValuesOutsideItsRange() {
        ThresholdDataArray threshold = new ThresholdDataArray();
        List<ComponentException> errors = errors(threshold);
        threshold.setInputField(sales().getOutputField());
        // Values outside [2, 5] become null rather than being removed, so the 1 and the 6 are
        // masked. Both bounds are inclusive, so 2 and 5 are kept.
        threshold.setArrayIndex(2);
        threshold.setMinValue(2.0);
        threshold.setMaxValue(5.0);

        checked(errors, threshold.getOutputField());
        assertArrayEquals(new Double[] {null, 2.0, null, 3.0, 5.0}, boxed(node(threshold.getOutputField(), 2)));
    }

    @Test
    public void combineFieldsJoinsTheRowsOfItsInputsAndIndexesThem() {
        CombineFields combine = new CombineFields();
        List<ComponentException> errors = errors(combine);
        // The first input has two rows and the second has one. The output joins them into 3 nodes,
        // and array 1 records which input each row came from: 0, 0, 1.
        combine.addInputField(table(new String[] {"v"}, new Object[] {1.0}, new Object[] {2.0}).getOutputField());
        combine.addInputField(table(new String[] {"v"}, new Object[] {3.0}).getOutputField());

        IField out = checked(errors, combine.getOutputField());
        assertEquals(3, out.getMesh().getCoordinates().getNumValues());
        assertArrayEquals(new double[] {1, 2, 3}, doubles(node(combine.getOutputField(), 0)), 0);
        assertArrayEquals(new int[] {0, 0, 1}, (int[]) values(node(combine.getOutputField(), 1)));
    }

    @Test
    public void extractOutliersKeepsTheRowsOutsideTheRangeOfTheirBin() {
        // bin 0 holds 1 and 6 (mean 3.5, deviation 3.54), bin 1 holds 2, 3 and 5 (mean 3.33,
        // deviation 1.53): only the 5 of row 4 lies beyond one deviation of its mean.
        TableMapper table = sales();
        BinStatistics stats = new BinStatistics();
        stats.setInputField(table.getOutputField());
        stats.setXBinIndex(3);
        // The two statistics are mean - 1 stddev and mean + 1 stddev of array 2 per bin of array
        // 3, in that order, so they become statistics arrays 0 and 1, which setMinIndex and
        // setMaxIndex point at below.
        stats.addNodeData(2, NodeDataSetupEnum.MEAN_PLUS_N_STDDEV, -1.0);
        stats.addNodeData(2, NodeDataSetupEnum.MEAN_PLUS_N_STDDEV, 1.0);
        ExtractOutliers outliers = new ExtractOutliers();
        List<ComponentException> errors = errors(outliers);
        outliers.setDataInputField(table.getOutputField());
        outliers.setStatisticsInputField(stats.getOutputField());
        outliers.setValueIndex(2);
        outliers.setXBinIndex(3);
        outliers.setMinIndex(0);
        outliers.setMaxIndex(1);

        IField out = checked(errors, outliers.getOutputField());
        ArrayPointFloat3 points = new ArrayPointFloat3(out.getMesh().getCoordinates().getValues());
        assertEquals(1, points.getNumValues());
        // The test expects the one kept node at (4, 0, 0), the place of row 4, whose label is b
        // and whose value is 5.
        assertEquals(new PointFloat3(4, 0, 0), points.getValue(0));
        assertArrayEquals(new String[] {"b"}, (String[]) values(node(outliers.getOutputField(), 0)));
        assertArrayEquals(new double[] {5}, doubles(node(outliers.getOutputField(), 2)), 0);
    }

    @Test
    public void thresholdDataArrayKeepsTheNullsOfABoundarysValues() {
        // a 3 x 3 grid whose middle left node has no value; Boundary appends the values of the
        // outline, with their null mask, and the threshold ORs its own mask into that one
        Dimensions dims = new Dimensions(3, 3);
        ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
        extents.setValue(0, new PointFloat3(0, 0, 0));
        extents.setValue(1, new PointFloat3(2, 2, 0));
        UniformField grid = new UniformField(dims, extents);
        DataArray values = new DataArray(new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, dims);
        NullMask missing = new NullMask(dims);
        // Row-major, node 3 is the middle left one, holding the value 4.
        missing.setNull(3, true);
        values.setNullMask(missing);
        grid.addNodeData(values);
        Boundary boundary = new Boundary();
        boundary.setInputField(new Source(grid).out);
        ThresholdDataArray threshold = new ThresholdDataArray();
        List<ComponentException> errors = errors(threshold);
        threshold.setInputField(boundary.getOutputField());
        threshold.setArrayIndex(0);
        threshold.setMinValue(3.0);
        threshold.setMaxValue(7.0);

        checked(errors, threshold.getOutputField());
        double[] all = doubles(node(boundary.getOutputField(), 0));
        Double[] kept = boxed(node(threshold.getOutputField(), 0));
        assertEquals(all.length, kept.length);
        for (int i = 0; i < all.length; i++)
            assertEquals(all[i] >= 3 && all[i] <= 7 && all[i] != 4 ? (Double) all[i] : null, kept[i]);
    }

    @Test
    public void aSubarrayFromTheFirstValueIsASubarray() {
        Array all = new Array(new double[] {1, 2, 3, 4});
        // A subarray is flagged as one even when it starts at offset 0 and so shares the first
        // value with its whole array.
        assertTrue(all.getSubarray(0, 2).isSubarray());
        assertFalse(all.isSubarray());
    }

    @Test
    public void pushingBackOntoAClonedNullMaskLeavesTheOriginalsSize() {
        NullMask mask = new NullMask(2);
        ((NullMask) mask.clone()).pushBack(true);
        assertEquals(new Dimensions(2), mask.getDimensions());
    }
}
