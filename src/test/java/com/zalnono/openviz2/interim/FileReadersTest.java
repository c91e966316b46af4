/*
 * Builds small DTED and image files in a temporary folder, points ReadDTED and ReadImage at them
 * with setFilename, and checks the field each reader then gives from getOutputField: its mesh
 * type, dimensions, node values, extents and axis maps. The DTED files come from dted, which
 * writes header fields and data records at fixed byte offsets, so each test can choose the
 * elevations and the sentinel byte, or corrupt a line count. Failed reads are checked in two ways:
 * by the text a reader reports while CapturedErr is open, and by the ComponentException list that
 * errors collects.
 */
package com.zalnono.openviz2.interim;

import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.TestSupport.CapturedErr;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileReadersTest {

    /**
     * TemporaryFolder gives each test a fresh directory and removes it afterwards, so the files
     * written here never outlive their test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A DTED file: an 80-byte header, the 648-byte DSI record with the corners and line counts at
     * their places, then from byte 3428 one data record per longitude line (sentinel 0xAA, 8 header
     * bytes, two bytes per elevation, 4 checksum bytes).
     */
    private File dted(String name, int numLatitudes, int[][] columns, int sentinel) throws Exception {
        // Each record takes 12 + 2 * numLatitudes bytes; with 3 latitudes and 2 columns the file
        // is 3428 + 2 * 18 = 3464 bytes.
        byte[] file = new byte[3428 + columns.length * (12 + 2 * numLatitudes)];
        // The header part is filled with spaces, so any header field the test leaves unset holds
        // blank text rather than zero bytes; the checksum bytes of each record stay zero.
        Arrays.fill(file, 0, 3428, (byte) ' ');
        put(file, 0, "UHL1");
        int dsi = 80;
        put(file, dsi, "DSI");
        // Each corner is written as degrees, minutes, seconds and a hemisphere letter, latitude
        // first; the test below reads these two back as 45.5 N, 75.5 W and 46 N, 75 W.
        put(file, dsi + 204, "453000N0753000W");
        put(file, dsi + 234, "460000N0750000W");
        // Four digits of latitude count, then four of longitude-line count, so 3 and 2 become
        // 00030002; the short-file test edits the last of these digits.
        put(file, dsi + 281, String.format("%04d%04d", numLatitudes, columns.length));
        for (int c = 0; c < columns.length; c++) {
            int at = 3428 + c * (12 + 2 * numLatitudes);
            file[at] = (byte) sentinel;
            for (int r = 0; r < numLatitudes; r++) {
                // Each elevation is stored high byte first: 258 becomes 0x01 then 0x02, and 0x8005
                // becomes 0x80 then 0x05.
                file[at + 8 + 2 * r] = (byte) (columns[c][r] >> 8);
                file[at + 9 + 2 * r] = (byte) columns[c][r];
            }
        }
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), file);
        return f;
    }

    private static void put(byte[] file, int at, String text) {
        // US-ASCII gives one byte per character, so the text lands exactly at the offset given.
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, file, at, b.length);
    }

    /** Job: a DTED file becomes an elevation grid over its corners, with axis maps of them. */
    @Test
    public void readsDtedElevationsAsGridOverItsCorners() throws Exception {
        File f = dted("n45.dt0", 3, new int[][] {{100, 200, 300}, {258, 1000, 7}}, 0xAA);
        ReadDTED reader = new ReadDTED();
        reader.setFilename(f.getPath());

        IField field = reader.getOutputField().getField();

        assertSame(MeshTypeEnum.UNIFORM, field.getMesh().getType());
        assertArrayEquals(new int[] {2, 3}, field.getMesh().getCoordinates().getDimensions().getDimensions());
        // each record is a column; the grid is stored row by row
        short[] heights = (short[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray();
        // Columns {100, 200, 300} and {258, 1000, 7} read row by row give latitude row 0 as 100,
        // 258, row 1 as 200, 1000 and row 2 as 300, 7.
        assertArrayEquals(new short[] {100, 258, 200, 1000, 300, 7}, heights);
        ArrayPointFloat3 extents = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents());
        // Extents hold x as longitude and y as latitude, so the first point is the south-west
        // corner and the second the north-east one.
        assertEquals(-75.5f, extents.getValue(0).getX(), 1e-5f);
        assertEquals(45.5f, extents.getValue(0).getY(), 1e-5f);
        assertEquals(-75f, extents.getValue(1).getX(), 1e-5f);
        assertEquals(46f, extents.getValue(1).getY(), 1e-5f);
        LinearAxisMapImpl latitudes = (LinearAxisMapImpl) reader.getLatitudeAxisMap().getAxisMap();
        assertArrayEquals(new double[] {45.5, 46}, (double[]) latitudes.getValueExtents().getNativeArray(), 1e-9);
        LinearAxisMapImpl longitudes = (LinearAxisMapImpl) reader.getLongitudeAxisMap().getAxisMap();
        assertArrayEquals(new double[] {-75.5, -75}, (double[]) longitudes.getValueExtents().getNativeArray(), 1e-9);
    }

    /** Job: elevations below sea level, stored as a sign bit over the magnitude, read as such. */
    @Test
    public void readsDtedElevationsBelowSeaLevel() throws Exception {
        // The top bit marks a negative value and the other fifteen bits hold its size; read as
        // two's complement, 0x8005 would instead be -32763.
        File f = dted("n31.dt0", 2, new int[][] {{0x8005, 0x8100}}, 0xAA); // -5 and -256
        ReadDTED reader = new ReadDTED();
        reader.setFilename(f.getPath());

        IField field = reader.getOutputField().getField();

        short[] heights = (short[]) field.getNodeDataCollection().getDataArray(0).getValues().getNativeArray();
        assertArrayEquals(new short[] {-5, -256}, heights);
    }

    /** Mistakes the DTED reader checks for: a missing file, a short file, a missing sentinel. */
    @Test
    public void dtedReaderReportsMissingShortAndUnmarkedFiles() throws Exception {
        // The reader's reports pile up in buf, so each check below looks for its message among
        // everything reported so far, not just the latest read.
        try (CapturedErr buf = new CapturedErr()) {
            ReadDTED reader = new ReadDTED();
            File none = new File(tmp.getRoot(), "none.dt0");
            reader.setFilename(none.getPath());
            assertNull(reader.getOutputField().getField());
            // A missing file leaves the output field null and reports the path it could not read.
            assertTrue(buf.toString().contains("ReadDTED: Can't read file " + none.getPath()));

            File shortFile = dted("short.dt0", 3, new int[][] {{1, 2, 3}}, 0xAA);
            byte[] header = Files.readAllBytes(shortFile.toPath());
            // Byte 80 + 288 is the last digit of the longitude-line count written at DSI offset
            // 281 + 4, so 0001 becomes 0003 while only one record follows.
            header[80 + 288] = '3'; // announces 3 longitude lines, the file holds one
            Files.write(shortFile.toPath(), header);
            reader.setFilename(shortFile.getPath());
            assertNull(reader.getOutputField().getField());
            assertTrue(buf.toString().contains("file is too short for the line counts"));
            // The failed read leaves the latitude axis map null as well.
            assertNull(reader.getLatitudeAxisMap().getAxisMap());

            // Sentinel 0 instead of 0xAA at the start of the one data record.
            reader.setFilename(dted("unmarked.dt0", 3, new int[][] {{1, 2, 3}}, 0).getPath());
            assertNull(reader.getOutputField().getField());
            assertTrue(buf.toString().contains("Missing data record recognition sentinel"));
        }
    }

    /** Job: an image becomes a uniform field of its pixel colors, bottom row first. */
    @Test
    public void readsImageAsColorField() throws Exception {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        // Row 0 of the image is its top: red at top-left, green at top-right, blue in the middle
        // of the bottom row; every other pixel stays zero, which is black in TYPE_INT_RGB.
        image.setRGB(0, 0, Color.red.getRGB());
        image.setRGB(2, 0, Color.green.getRGB());
        image.setRGB(1, 1, Color.blue.getRGB());
        File f = new File(tmp.getRoot(), "tile.png");
        ImageIO.write(image, "png", f);
        ReadImage reader = new ReadImage();
        reader.setFilename(f.getPath());

        IField field = reader.getOutputField().getField();

        assertArrayEquals(new int[] {3, 2}, field.getMesh().getCoordinates().getDimensions().getDimensions());
        IDataArray colors = field.getNodeDataCollection().getDataArray(0);
        assertSame(DataTagEnum.COLOR, colors.getTag());
        Color[] c = (Color[]) colors.getValues().getNativeArray();
        // Bottom row first puts pixel (x, y) at index (1 - y) * 3 + x: blue (1,1) at 1, red (0,0)
        // at 3, green (2,0) at 5, and the unset (0,1) at 0.
        assertEquals(Color.black, c[0]);
        assertEquals(Color.blue, c[1]);
        assertEquals(Color.red, c[3]);
        assertEquals(Color.green, c[5]);
        assertEquals(1, reader.getChildren().size());
    }

    /** Mistakes the image reader checks for: a missing file, a file that is not an image. */
    @Test
    public void imageReaderReportsMissingFileAndInvalidFormat() throws Exception {
        ReadImage reader = new ReadImage();
        // errors collects each ComponentException the reader reports, in order, so the two failing
        // reads below must give exactly two entries.
        List<ComponentException> errors = errors(reader);

        reader.setFilename(new File(tmp.getRoot(), "none.png").getPath());
        assertNull(reader.getOutputField().getField());
        File text = new File(tmp.getRoot(), "notes.png");
        // A file with an image extension but text content gets past the name check and fails the
        // format check.
        Files.writeString(text.toPath(), "not an image");
        reader.setFilename(text.getPath());
        assertNull(reader.getOutputField().getField());

        assertEquals(2, errors.size());
        assertEquals(ReadImage.ERROR_INVALID_FILE_NAME, errors.get(0).getCode());
        assertEquals("Invalid file name.", errors.get(0).getMessage());
        assertEquals(ReadImage.ERROR_INVALID_FILE_FORMAT, errors.get(1).getCode());
        assertEquals("Invalid file format.", errors.get(1).getMessage());
    }
}
