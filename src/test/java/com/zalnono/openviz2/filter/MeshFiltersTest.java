/*
 * Tests three mesh filters on small fields: MeshToUniform and RemapCoordinates on the grouped
 * sales tree and the sales table, and Downsize on a built uniform grid. Each test makes the
 * filter, gets an error list for it from errors, connects the input, then reads the output through
 * checked with that list. It then compares node counts, coordinates or node data with hand-worked
 * values.
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.io.StructuredFieldBuilder;
import com.zalnono.openviz2.layout.LinearAxisMap;
import java.util.List;
import org.junit.Test;

public class MeshFiltersTest {

    @Test
    public void meshToUniformPutsATreeArrayOnAUniformMesh() {
        MeshToUniform uniform = new MeshToUniform();
        // The list is taken before any input is connected, so it sees whatever the filter reports
        // from then on.
        List<ComponentException> errors = errors(uniform);
        uniform.setInputField(groupTree(sales()).getOutputField());

        IField out = checked(errors, uniform.getOutputField());
        assertEquals(MeshTypeEnum.UNIFORM, out.getMesh().getType());
        // One node for each node of the tree: the root, two groups and five leaves make 8.
        assertEquals(8, out.getMesh().getCoordinates().getNumValues());
        // The expected values hold the sums: 9 = 1 + 2 + 6, 8 = 3 + 5 and 17 = 9 + 8, ahead of the
        // five leaf values.
        assertArrayEquals(new double[] {17, 9, 8, 1, 2, 6, 3, 5}, doubles(node(uniform.getOutputField(), 0)), 0);
    }

    @Test
    public void remapCoordinatesMovesTheNodesThroughADestinationAxisMap() {
        // the table's nodes lie at x = 0..4; the map takes values 0..4 onto coordinates 0..1
        LinearAxisMap map = linear(0.0, 4.0);
        map.setMinCoordinate(0f);
        map.setMaxCoordinate(1f);
        RemapCoordinates remap = new RemapCoordinates();
        List<ComponentException> errors = errors(remap);
        remap.setInputField(sales().getOutputField());
        remap.setDestXAxisMap(map.getOutputAxisMap());

        IField out = checked(errors, remap.getOutputField());
        // The coordinate values are read as 3-component points so that component 0, the x
        // position, can be taken from each node.
        ArrayPointFloat3 points = new ArrayPointFloat3(out.getMesh().getCoordinates().getValues());
        float[] xs = new float[points.getNumValues()];
        for (int i = 0; i < xs.length; i++)
            xs[i] = points.getValue(i).getValue(0);
        // Each x goes to x / 4: the node at 1 lands on 0.25 and the node at 3 on 0.75.
        assertArrayEquals(new float[] {0, 0.25f, 0.5f, 0.75f, 1}, xs, 1e-6f);
        // Only the positions move: node data array 2 still holds the table's values in their
        // order.
        assertArrayEquals(new double[] {1, 2, 6, 3, 5}, doubles(node(remap.getOutputField(), 2)), 0);
    }

    @Test
    public void downsizeKeepsEveryStrideNthNodeAlongEachAxis() {
        StructuredFieldBuilder grid = new StructuredFieldBuilder();
        // The values are the node indices, so value i sits at column i % 5 and row i / 5 of the 5
        // x 3 grid.
        grid.setUniformMesh(new int[] {5, 3});
        double[] values = new double[15];
        for (int i = 0; i < values.length; i++)
            values[i] = i;
        grid.addNodeDataArray(double.class, values, null, null);
        Downsize downsize = new Downsize();
        List<ComponentException> errors = errors(downsize);
        downsize.setInputField(grid.getOutputField());

        IField out = checked(errors, downsize.getOutputField());
        // The expected values work out to columns 0, 2 and 4 of rows 0 and 2, which gives 3 x 2 =
        // 6 nodes.
        assertEquals(6, out.getMesh().getCoordinates().getNumValues());
        // Row 0 gives 0, 2, 4 and row 2 gives 10, 11 + 1 = 12, 14.
        assertArrayEquals(new double[] {0, 2, 4, 10, 12, 14}, doubles(node(downsize.getOutputField(), 0)), 0);
    }
}
