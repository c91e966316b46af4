package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.viewer.TestSupport.categories;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.TableMapper;
import java.util.List;

/** Shared test data of the filter tests: a sales table and its group tree, node data read back. */
final class Fields {

    private Fields() {
    }

    /** Columns g, c, v, k: group, colour, value and an integer bin index. */
    static TableMapper sales() {
        return table(new String[] {"g", "c", "v", "k"},
                new Object[] {"a", "u", 1.0, 0},
                new Object[] {"a", "w", 2.0, 1},
                new Object[] {"a", "u", 6.0, 0},
                new Object[] {"b", "w", 3.0, 1},
                new Object[] {"b", "w", 5.0, 1});
    }

    /** The tree root / group (a, b) / one leaf per row, summing v over each node. */
    static ColumnDataToTree groupTree(TableMapper table) {
        ColumnDataToTree tree = new ColumnDataToTree();
        tree.setInputField(table.getOutputField());
        tree.addTreeLevel(0, categories("a", "b").getOutputAxisMap());
        tree.addTreeLevel(2, null);
        tree.addNodeData(2, NodeDataSetupEnum.SUM);
        return tree;
    }

    static IDataArray node(IFieldSource source, int index) {
        return source.getField().getNodeDataCollection().getDataArray(index);
    }

    static double[] doubles(IDataArray array) {
        return new ArrayDouble(array.getValues()).getNativeArrayDouble();
    }

    /** Numeric values flattened in index order, null where the null mask says so. */
    static Double[] boxed(IDataArray array) {
        double[] values = doubles(array);
        Double[] result = new Double[values.length];
        for (int i = 0; i < values.length; i++)
            if (array.getNullMask() == null || !array.getNullMask().getNull(i))
                result[i] = values[i];
        return result;
    }

    static Object values(IDataArray array) {
        return ArrayUtil.createJavaArray(array.getValues(), array.getNullMask());
    }

    /** The output field, once the component has updated without reporting an exception. */
    static IField checked(List<ComponentException> errors, IFieldSource output) {
        IField field = output.getField();
        assertTrue(errors.toString(), errors.isEmpty());
        assertNotNull(field);
        return field;
    }
}
