/*
 * Tests that each filter and data map, given one mistake in its setup, reports exactly one
 * ComponentException with the code its own class defines, and that a filter's output stays empty.
 * The reported() helpers register an error list on the component, pull its output so it updates,
 * and return the code of that exception. Most mistakes are an array index of 7, past the four
 * columns of the sales table, or a missing axis map, hierarchy or expression. Mistakes that a call
 * throws at once, rather than reporting during an update, are checked through thrown().
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.categories;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.viewer.TestSupport;
import java.util.List;
import org.junit.Test;

/** Each filter given the harmless mistake its code checks for reports it with its own code. */
public class FilterMistakesTest {

    /** The one exception the filter reports while it updates; its output stays empty. */
    private static int reported(ComponentSceneNode filter, IFieldSource output) {
        // The list must be registered before getField() pulls the output, since the exception is
        // reported while the field updates.
        List<ComponentException> errors = errors(filter);
        assertNull(output.getField());
        // The message names the filter class and the exceptions seen, so a failure shows which
        // block went wrong.
        assertEquals(filter.getClass().getSimpleName() + " " + errors, 1, errors.size());
        // The exception must name this filter as its source, not an upstream component.
        assertSame(filter, errors.get(0).getComponent());
        return errors.get(0).getCode();
    }

    /**
     * A data map has no output field to check for null, so only the count of exceptions is checked
     * once getDataMap() has built the map.
     */
    private static int reported(ComponentBase map, IDataMapSource output) {
        List<ComponentException> errors = errors(map);
        output.getDataMap();
        assertEquals(map.getClass().getSimpleName() + " " + errors, 1, errors.size());
        return errors.get(0).getCode();
    }

    /**
     * Returns the code of the exception that TestSupport.thrown catches from the call.
     */
    private static int thrown(Runnable call) {
        return TestSupport.thrown(call).getCode();
    }

    @Test
    public void fieldFiltersReportAMissingArrayOrInput() {
        IFieldSource table = sales().getOutputField();
        IFieldSource tree = groupTree(sales()).getOutputField();

        AddDataArray add = new AddDataArray(); // no array to add
        add.setInputField(table);
        assertEquals(AddDataArray.E_PROPERTIES_NOT_SET, reported(add, add.getOutputField()));

        ApplyDataMap apply = new ApplyDataMap();
        apply.setInputField(table);
        apply.setInputDataMap(new SeriesColorMap().getOutputDataMap());
        // Index 7 is past the table's four arrays; clamp, tag and threshold below use the same
        // index.
        apply.setArrayIndex(7);
        assertEquals(ApplyDataMap.E_INVALID_DATA_ARRAY, reported(apply, apply.getOutputField()));

        ClampDataArray clamp = new ClampDataArray();
        clamp.setInputField(table);
        clamp.setMinValue(0.0);
        clamp.setArrayIndex(7);
        assertEquals(ClampDataArray.E_INVALID_DATA_ARRAY, reported(clamp, clamp.getOutputField()));

        TagDataArray tag = new TagDataArray();
        tag.setInputField(table);
        tag.setArrayIndex(7);
        assertEquals(TagDataArray.E_INVALID_DATA_ARRAY, reported(tag, tag.getOutputField()));

        ThresholdDataArray threshold = new ThresholdDataArray();
        threshold.setInputField(table);
        threshold.setMaxValue(1.0);
        threshold.setArrayIndex(7);
        assertEquals(ThresholdDataArray.E_INVALID_DATA_ARRAY, reported(threshold, threshold.getOutputField()));

        CombineFields combine = new CombineFields(); // one array against four
        combine.addInputField(table);
        combine.addInputField(table(new String[] {"v"}, new Object[] {1.0}).getOutputField());
        assertEquals(CombineFields.E_NUM_OF_DATA_ARRAY_MISMATCH, reported(combine, combine.getOutputField()));

        ExtractOutliers outliers = new ExtractOutliers();
        // Both inputs are the table, and only the value index 7 points past its arrays.
        outliers.setDataInputField(table);
        outliers.setStatisticsInputField(table);
        outliers.setMinIndex(2);
        outliers.setMaxIndex(2);
        outliers.setXBinIndex(3);
        outliers.setValueIndex(7);
        assertEquals(ExtractOutliers.E_INVALID_ARRAY_INDEX, reported(outliers, outliers.getOutputField()));

        RemapCoordinates remap = new RemapCoordinates(); // a map without extents makes no axis map
        remap.setInputField(table);
        remap.setDestXAxisMap(new LinearAxisMap().getOutputAxisMap());
        assertEquals(RemapCoordinates.E_BAD_AXISMAP, reported(remap, remap.getOutputField()));

        ColumnDataToScatter scatter = new ColumnDataToScatter();
        scatter.setInputField(table);
        scatter.setXNodeDataIndex(2);
        scatter.setYNodeDataIndex(3);
        // The scatter's output, one point per row, is the unstructured field that Downsize
        // rejects.
        Downsize downsize = new Downsize();
        downsize.setInputField(scatter.getOutputField());
        assertEquals(Downsize.E_UNSTRUCTURED_INPUT_FIELD, reported(downsize, downsize.getOutputField()));

        ColumnDataToBins bins = new ColumnDataToBins(); // no axis map
        bins.setInputField(table);
        bins.addNodeDataSpec(2, NodeDataSetupEnum.SUM);
        assertEquals(ColumnDataToBins.E_INVALID_NUM_AXES, reported(bins, bins.getOutputField()));

        ColumnDataToBins noX = new ColumnDataToBins(); // y and z axis maps without an x axis map
        noX.setInputField(table);
        noX.setYAxisMap(categories("u", "w").getOutputAxisMap());
        noX.setZAxisMap(categories("a", "b").getOutputAxisMap());
        noX.addNodeDataSpec(2, NodeDataSetupEnum.SUM);
        assertEquals(ColumnDataToBins.E_INVALID_NUM_AXES, reported(noX, noX.getOutputField()));

        ColumnDataToBins noY = new ColumnDataToBins(); // x and z axis maps without a y axis map
        noY.setInputField(table);
        noY.setXAxisMap(categories("a", "b").getOutputAxisMap());
        noY.setZAxisMap(categories("u", "w").getOutputAxisMap());
        noY.addNodeDataSpec(2, NodeDataSetupEnum.SUM);
        assertEquals(ColumnDataToBins.E_INVALID_NUM_AXES, reported(noY, noY.getOutputField()));

        ColumnDataToCube cube = new ColumnDataToCube(); // no hierarchy
        cube.setInputField(table);
        cube.addNodeData(2, NodeDataSetupEnum.SUM);
        assertEquals(ColumnDataToCube.E_INVALID_HIERARCHY, reported(cube, cube.getOutputField()));

        ColumnDataToScatter badScatter = new ColumnDataToScatter();
        badScatter.setInputField(table);
        // Only the x index is set, and it points past the arrays.
        badScatter.setXNodeDataIndex(7);
        assertEquals(ColumnDataToScatter.E_INVALID_NODE_DATA_INDEX, reported(badScatter, badScatter.getOutputField()));

        ColumnDataToTree badTree = new ColumnDataToTree();
        badTree.setInputField(table);
        badTree.addTreeLevel(7, null);
        assertEquals(ColumnDataToTree.E_INVALID_NODE_DATA_INDEX, reported(badTree, badTree.getOutputField()));

        FieldDataToColumns columns = new FieldDataToColumns(); // the table's arrays are 1D
        columns.setInputField(table);
        assertEquals(FieldDataToColumns.E_ARRAY_NOT_2D, reported(columns, columns.getOutputField()));

        TableRollup rollup = new TableRollup(); // no axis map
        rollup.setInputField(table);
        rollup.addNodeData(2, NodeDataSetupEnum.SUM);
        assertEquals(TableRollup.E_INVALID_AXIS_MAP, reported(rollup, rollup.getOutputField()));

        BinStatistics stats = new BinStatistics(); // no bin index array
        stats.setInputField(table);
        stats.addNodeData(2, NodeDataSetupEnum.SUM);
        assertEquals(BinStatistics.E_INVALID_ARRAY_INDEX, reported(stats, stats.getOutputField()));

        AddBinIndex binIndex = new AddBinIndex(); // no axis map
        binIndex.setInputField(table);
        assertEquals(AddBinIndex.E_PROPERTIES_NOT_SET, reported(binIndex, binIndex.getOutputField()));

        AddBinIndex pastEnd = new AddBinIndex(); // index one past the last array
        pastEnd.setInputField(table);
        pastEnd.setInputAxisMap(categories("a", "b").getOutputAxisMap());
        pastEnd.setArrayIndex(4);
        assertEquals(AddBinIndex.E_INVALID_DATA_ARRAY, reported(pastEnd, pastEnd.getOutputField()));

        DataMath math = new DataMath();
        math.setInputField(table);
        // The expression parses, but input[7] fails when evaluated, so the code is
        // E_EVALUATION_FAILED rather than the parse code.
        math.setExpression("output[0] = input[7];");
        assertEquals(DataMath.E_EVALUATION_FAILED, reported(math, math.getOutputField()));

        CropTree crop = new CropTree(); // a table is no tree
        crop.setInputField(table);
        assertEquals(CropTree.E_INVALID_FIELD, reported(crop, crop.getOutputField()));

        CropTree deepCrop = new CropTree();
        deepCrop.setInputField(tree);
        // groupTree's tree has root, group and leaf levels, so level 7 does not exist.
        deepCrop.rollupLevel(7);
        assertEquals(CropTree.E_INVALID_TREE_LEVEL_INDEX, reported(deepCrop, deepCrop.getOutputField()));

        ExtractLeaves leaves = new ExtractLeaves();
        leaves.setInputField(table);
        assertEquals(ExtractLeaves.E_INVALID_FIELD, reported(leaves, leaves.getOutputField()));
    }

    @Test
    public void columnDataToBinsReportsAnAxisMapThatHasNoBins() {
        ColumnDataToBins bins = new ColumnDataToBins();
        bins.setInputField(sales().getOutputField());
        bins.setXAxisMap(TestSupport.linear(0, 10).getOutputAxisMap());
        bins.addNodeDataSpec(2, NodeDataSetupEnum.SUM);
        assertEquals(ColumnDataToBins.E_INVALID_AXIS_MAP, reported(bins, bins.getOutputField()));
    }

    @Test
    public void dataMapsReportAMissingArrayOrSetting() {
        TableMapper table = sales();

        LinearDataMap linear = new LinearDataMap();
        linear.setInputField(table.getOutputField());
        linear.setValueMapping(ValueMappingEnum.RELATIVE);
        linear.setExtentsArrayIndex(7);
        assertEquals(LinearDataMap.E_INVALID_DATA_ARRAY, reported(linear, linear.getOutputDataMap()));

        DiscreteDataMap discrete = new DiscreteDataMap();
        discrete.setInputField(table.getOutputField());
        discrete.setSourceValuesIndex(7);
        assertEquals(DiscreteDataMap.E_INVALID_DATA_ARRAY, reported(discrete, discrete.getOutputDataMap()));

        BinnedDataMap binned = new BinnedDataMap();
        binned.setInputField(table.getOutputField());
        binned.setBinMapping(BinMappingEnum.UNIFORM);
        binned.setExtentsArrayIndex(7);
        assertEquals(BinnedDataMap.E_INVALID_DATA_ARRAY, reported(binned, binned.getOutputDataMap()));

        // A map reports to its own component; its user sees the failure but not the code.
        FunctionalDataMap functional = new FunctionalDataMap(); // no expression
        // The list sits on the functional map, not on ApplyDataMap. The map reports its own
        // exception there, while ApplyDataMap's output simply stays null.
        List<ComponentException> errors = errors(functional);
        ApplyDataMap apply = new ApplyDataMap();
        apply.setInputField(table.getOutputField());
        apply.setArrayIndex(2);
        apply.setInputDataMap(functional.getOutputDataMap());
        assertNull(apply.getOutputField().getField());
        assertEquals(1, errors.size());
        assertEquals(FunctionalDataMap.E_NULL_EXPRESSION, errors.get(0).getCode());

        // Both calls throw at once: setting a null palette, and asking a DataMapInfo for its type
        // with no data map connected.
        assertEquals(SeriesColorMap.E_INVALID_PALETTE, thrown(() -> new SeriesColorMap().setPalette(null)));
        assertEquals(DataMapInfo.E_NOT_CONNECTED, thrown(() -> new DataMapInfo().getDataMapType()));
    }
}
