/*
 * Tests two filters on the grouped sales tree: CropTree rolling the tree up below a level, and
 * ExtractLeaves keeping its leaves. Both tests read the output through checked with the filter's
 * error list. The CropTree test also checks the axis map's bins and how each output leaf maps back
 * to the input leaves.
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import java.util.List;
import org.junit.Test;

public class TreeFiltersTest {

    @Test
    public void cropTreeRollsUpTheNodesBelowALevel() {
        ColumnDataToTree tree = groupTree(sales());
        CropTree crop = new CropTree();
        List<ComponentException> errors = errors(crop);
        crop.setInputField(tree.getOutputField());
        // CropTree takes the tree's axis map as well as its field; the output axis map read below
        // comes from it.
        crop.setInputAxisMap(tree.getOutputAxisMap());
        crop.rollupLevel(1);

        IField out = checked(errors, crop.getOutputField());
        // After the rollup at level 1, the root and its two groups are left: 3 nodes holding 17, 9
        // and 8.
        assertEquals(3, out.getMesh().getCoordinates().getNumValues());
        assertArrayEquals(new double[] {17, 9, 8}, doubles(node(crop.getOutputField(), 0)), 0);
        IHierarchicalAxisMapInfo bins = (IHierarchicalAxisMapInfo) crop.getOutputAxisMap().getAxisMap();
        // The first group held the three leaves 1, 2, 6 and the second the two leaves 3, 5.
        assertArrayEquals(new int[] {3, 2}, bins.getNumLeafNodesInBins().getNativeArrayInt());
        assertEquals(2, crop.getNumOutputLeafNodes());
        // The second output leaf stands for input leaves 3 through 4, the two that follow leaves 0
        // to 2 of the first group.
        assertArrayEquals(new int[] {3, 4}, crop.mapOutputLeafToInputLeafRange(1));
    }

    @Test
    public void extractLeavesKeepsOnlyTheLeafNodes() {
        ExtractLeaves leaves = new ExtractLeaves();
        List<ComponentException> errors = errors(leaves);
        leaves.setInputField(groupTree(sales()).getOutputField());

        IField out = checked(errors, leaves.getOutputField());
        // The leaves come out on a rectilinear mesh, not the tree's own mesh.
        assertEquals(MeshTypeEnum.RECTILINEAR, out.getMesh().getType());
        assertArrayEquals(new double[] {1, 2, 6, 3, 5}, doubles(node(leaves.getOutputField(), 0)), 0);
    }
}
