package com.zalnono.openviz2.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class GenerateFieldTest {

    /** Job: a field of the mesh type and size asked for, with node data of each kind. */
    @Test
    public void generatesUnstructuredFieldOfRequestedSizeWithNodeData() {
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
    }

    /** Mistakes the generator checks for: a mesh type or a node data type it cannot make. */
    @Test
    public void reportsUnsupportedMeshAndNodeDataTypes() {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            GenerateField gen = new GenerateField();
            gen.setMeshType(MeshTypeEnum.UNIFORM);
            assertNull(gen.getOutputField().getField());
            assertTrue(buf.toString().contains("Unsupported mesh type"));

            GenerateField gen2 = new GenerateField();
            gen2.addNodeData(Long.class, 0, 1, 0);
            assertNull(gen2.getOutputField().getField());
            assertTrue(buf.toString().contains("Unsupported node data type"));
        } finally {
            System.setErr(err);
        }
    }
}
