/*
 * Tests ReadVolume on small binary files: three leading bytes give the grid dimensions, and one
 * byte per node follows. A well-formed file must become a uniform field whose node values are
 * those bytes read as unsigned. Each bad file must leave the output field null and raise one
 * ComponentException with its own code.
 */
package com.zalnono.openviz2.io;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadVolumeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The byte cast keeps only the low 8 bits of each int, so 200 is stored as a negative signed
     * byte.
     */
    private File volume(String name, int... bytes) throws Exception {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), b);
        return f;
    }

    /** Job: three dimension bytes and one unsigned byte per node become a uniform volume field. */
    @Test
    public void readsByteVolumeAsUniformField() throws Exception {
        // Dimensions 2 x 3 x 2 need 12 data bytes, and exactly 12 follow.
        File f = volume("head.dat", 2, 3, 2, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 200);
        ReadVolume reader = new ReadVolume();
        reader.setFilename(f.getPath());

        IField field = reader.getOutputField().getField();

        assertSame(MeshTypeEnum.UNIFORM, field.getMesh().getType());
        assertArrayEquals(new int[] {2, 3, 2}, field.getMesh().getCoordinates().getDimensions().getDimensions());
        short[] values = (short[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray();
        // The values come back as short[], which is wide enough to hold 200 instead of the signed
        // byte -56.
        assertArrayEquals(new short[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 200}, values);
    }

    /** Mistakes the reader checks for: a missing file, a zero dimension, too few data bytes. */
    @Test
    public void reportsMissingFileAndInvalidFormats() throws Exception {
        ReadVolume reader = new ReadVolume();
        // One reader and one error list serve all three files, so the list fills in order: missing
        // file, zero dimension, short data.
        List<ComponentException> errors = errors(reader);

        reader.setFilename(new File(tmp.getRoot(), "none.dat").getPath());
        assertNull(reader.getOutputField().getField());
        reader.setFilename(volume("flat.dat", 2, 0, 2).getPath());
        assertNull(reader.getOutputField().getField());
        // 2 x 2 x 2 needs 8 data bytes, but only 3 follow.
        reader.setFilename(volume("short.dat", 2, 2, 2, 1, 2, 3).getPath());
        assertNull(reader.getOutputField().getField());

        assertEquals(3, errors.size());
        assertEquals(ReadVolume.E_INVALID_FILE_NAME, errors.get(0).getCode());
        assertEquals("Invalid file name.", errors.get(0).getMessage());
        assertEquals(ReadVolume.E_INVALID_FILE_FORMAT, errors.get(1).getCode());
        assertEquals(ReadVolume.E_INVALID_FILE_FORMAT, errors.get(2).getCode());
        assertEquals("Invalid file format.", errors.get(2).getMessage());
    }
}
