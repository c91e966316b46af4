package com.zalnono.openviz2.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.chart.NodeDataTypeEnum;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.TestSupport.CapturedErr;
import org.junit.Test;

public class SampleFieldsTest {

    /**
     * Job: GenerateField and SampleField make fields of the mesh type and size their properties ask
     * for, with the node data asked for.
     */
    @Test
    public void generatorsMakeFieldsOfEachMeshTypeAndSize() {
        // GenerateField: unstructured points (i, i, i), one point cell each, node data of each kind
        GenerateField gen = new GenerateField();
        gen.setNumPoints(7);
        gen.addNodeData(Double.class, 2, 10, 0);
        gen.addNodeData(Integer.class, -5, 5, 3);
        gen.addNodeData(Byte.class, 1, 4, 0);
        gen.addNodeData(String.class, 0, 0, 0);

        IField field = gen.getOutputField().getField();

        assertSame(MeshTypeEnum.UNSTRUCTURED, field.getMesh().getType());
        ArrayPointFloat3 points = (ArrayPointFloat3) field.getMesh().getCoordinates().getValues();
        assertEquals(7, points.getNumValues());
        PointFloat3 p5 = points.getValue(5);
        assertEquals(5f, p5.getValue(0), 0f);
        assertEquals(5f, p5.getValue(1), 0f);
        assertEquals(5f, p5.getValue(2), 0f);

        // one point cell for each point
        ICellSet cells = field.getMesh().getCellSetCollection().getCellSet(0);
        assertEquals(7, cells.getNumCells());
        assertEquals(6, cells.getNodeConnectivityList().getValue(6));

        assertEquals(4, field.getNodeDataCollection().getNumDataArrays());
        ArrayDouble d = (ArrayDouble) field.getNodeDataCollection().getDataArray(0).getValues();
        assertEquals(7, d.getNumValues());
        for (int i = 0; i < 7; i++) {
            assertTrue(d.getValue(i) >= 2 && d.getValue(i) < 10);
        }
        assertNull(field.getNodeDataCollection().getDataArray(0).getNullMask());

        IDataArray ints = field.getNodeDataCollection().getDataArray(1);
        for (int i = 0; i < 7; i++) {
            int v = ((ArrayInt) ints.getValues()).getValue(i);
            assertTrue(ints.getNullMask().getNull(i) || (v >= -5 && v <= 5));
        }
        assertTrue(ints.getNullMask().getNull(3));
        assertFalse(ints.getNullMask().getNull(4));

        ArrayByte bytes = (ArrayByte) field.getNodeDataCollection().getDataArray(2).getValues();
        for (int i = 1; i < 7; i++) {
            assertTrue(bytes.getValue(i) >= 1 && bytes.getValue(i) < 4);
        }
        ArrayString strings = (ArrayString) field.getNodeDataCollection().getDataArray(3).getValues();
        assertEquals("Node Data 3", strings.getValue(3));

        // the generator also shows its field under itself
        assertEquals(1, gen.getChildren().size());

        // SampleField: uniform, rectilinear, curvilinear, unstructured
        SampleField sample = new SampleField();
        sample.setNX(4);
        sample.setNY(3);
        sample.setNZ(2);

        // uniform: the grid's shape, spanning the box given
        IField uniform = sample.getOutputField().getField();
        assertSame(MeshTypeEnum.UNIFORM, uniform.getMesh().getType());
        assertDims(uniform, 4, 3, 2);
        ArrayPointFloat3 extents = new ArrayPointFloat3(uniform.getMesh().getCoordinates().getExtents());
        assertEquals(-10f, extents.getValue(0).getValue(0), 0f);
        assertEquals(100f, extents.getValue(1).getValue(2), 0f);
        // two scalar arrays, one value for each node, in the grid's shape as structured modules read it
        assertEquals(2, uniform.getNodeDataCollection().getNumDataArrays());
        assertEquals(uniform.getMesh().getCoordinates().getDimensions(),
                uniform.getNodeDataCollection().getDataArray(1).getDimensions());

        // rectilinear in 2D: one coordinate array along each of the two axes, log spaced
        sample.setFieldType(MeshTypeEnum.RECTILINEAR);
        sample.setNumDims(2);
        IField rect = sample.getOutputField().getField();
        assertSame(MeshTypeEnum.RECTILINEAR, rect.getMesh().getType());
        assertDims(rect, 4, 3);
        ArrayPointFloat3 rectPoints = new ArrayPointFloat3(rect.getMesh().getCoordinates().getValues());
        assertEquals(-10f, rectPoints.getValue(0).getValue(0), 1e-4f);
        assertEquals(100f, rectPoints.getValue(11).getValue(1), 1e-4f);

        // curvilinear in 3D: a point for each node, in the grid's shape
        sample.setFieldType(MeshTypeEnum.CURVILINEAR);
        sample.setNumDims(3);
        IField curv = sample.getOutputField().getField();
        assertSame(MeshTypeEnum.CURVILINEAR, curv.getMesh().getType());
        assertDims(curv, 4, 3, 2);

        // unstructured: a flat list of nx*ny*nz points inside the box, with colours and scales
        sample.setFieldType(MeshTypeEnum.UNSTRUCTURED);
        sample.setNodeDataType(NodeDataTypeEnum.COLOR_SCALE);
        IField unstr = sample.getOutputField().getField();
        assertSame(MeshTypeEnum.UNSTRUCTURED, unstr.getMesh().getType());
        assertDims(unstr, 24);
        ArrayPointFloat3 scattered = new ArrayPointFloat3(unstr.getMesh().getCoordinates().getValues());
        for (int i = 0; i < 24; i++) {
            for (int c = 0; c < 3; c++) {
                float v = scattered.getValue(i).getValue(c);
                assertTrue(v >= -10f && v <= 100f);
            }
        }
        assertEquals(3, unstr.getNodeDataCollection().getNumDataArrays());
        assertSame(DataTagEnum.COLOR, unstr.getNodeDataCollection().getDataArray(1).getTag());
        assertSame(DataTagEnum.GLYPH_SCALE, unstr.getNodeDataCollection().getDataArray(2).getTag());
    }

    /** Job: every nullInterval-th point of a node data array is null, and ints keep the range asked for. */
    @Test
    public void nullsFallOnEveryIntervalAndIntsStayInTheirRange() {
        GenerateField gen = new GenerateField();
        gen.setNumPoints(7);
        gen.addNodeData(Integer.class, 100000, 200000, 2);
        IDataArray ints = gen.getOutputField().getField().getNodeDataCollection().getDataArray(0);
        for (int i = 0; i < 7; i++) {
            assertEquals(i != 0 && i % 2 == 0, ints.getNullMask().getNull(i));
            int v = ((ArrayInt) ints.getValues()).getValue(i);
            assertTrue(ints.getNullMask().getNull(i) || (v >= 100000 && v < 200000));
        }
    }

    private static void assertDims(IField field, int... sizes) {
        Dimensions dims = field.getMesh().getCoordinates().getDimensions();
        assertEquals(sizes.length, dims.getNumDimensions());
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], dims.getDimension(i));
        }
    }

    /**
     * Mistakes the generators check for: a mesh type or a node data type GenerateField cannot
     * make; sizes SampleField's number of dimensions leaves unused.
     */
    @Test
    public void mistakesTheGeneratorsCheckFor() {
        // SampleField: numDims 1 ignores nY and nZ and leaves y and z at 0
        SampleField sample = new SampleField();
        sample.setFieldType(MeshTypeEnum.UNSTRUCTURED);
        sample.setNumDims(1);
        sample.setNX(6);
        sample.setNY(5);
        IField line = sample.getOutputField().getField();
        assertDims(line, 6);
        ArrayPointFloat3 points = new ArrayPointFloat3(line.getMesh().getCoordinates().getValues());
        assertEquals(0f, points.getValue(5).getValue(1), 0f);
        assertEquals(0f, points.getValue(5).getValue(2), 0f);
        assertEquals(6, line.getNodeDataCollection().getDataArray(0).getNumValues());

        try (CapturedErr buf = new CapturedErr()) {
            GenerateField gen = new GenerateField();
            gen.setMeshType(MeshTypeEnum.UNIFORM);
            assertNull(gen.getOutputField().getField());
            assertTrue(buf.toString().contains("Unsupported mesh type"));

            GenerateField gen2 = new GenerateField();
            gen2.addNodeData(Long.class, 0, 1, 0);
            assertNull(gen2.getOutputField().getField());
            assertTrue(buf.toString().contains("Unsupported node data type"));
        }
    }
}
