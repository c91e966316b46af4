/*
 * Builds test shapefiles from plain arrays. shapes writes the geometry file and its index
 * together, record by record, and table writes the attribute table as fixed-width rows. Each
 * method gathers its bytes in memory and writes each file whole at the end. The reader tests call
 * both with one base name, so base.shp, base.shx and base.dbf sit side by side.
 */
package com.zalnono.openviz2.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a shapefile (.shp, .shx, .dbf) byte by byte after the public format: big-endian file
 * code, lengths and offsets, little-endian version, shape types and coordinates.
 */
final class ShapefileWriter {

    private ShapefileWriter() {
    }

    /**
     * One record per element of {@code records}; each record is a list of parts, each part a flat
     * run of x, y pairs. Shape type 1 writes the first point of each record.
     */
    static void shapes(File base, int shapeType, double[][][] records) throws IOException {
        ByteArrayOutputStream shp = new ByteArrayOutputStream();
        ByteArrayOutputStream shx = new ByteArrayOutputStream();
        // offset counts bytes from the start of the file, beginning after the 100-byte header. The
        // index stores offsets and lengths in 16-bit words, so a 20-byte point record has length
        // 10, and the second record starts at word (100 + 8 + 20) / 2 = 64.
        int offset = 100;
        for (int r = 0; r < records.length; r++) {
            byte[] content = content(shapeType, records[r]);
            ByteBuffer head = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            // Record numbers start at 1.
            head.putInt(r + 1).putInt(content.length / 2);
            shp.write(head.array());
            shp.write(content);
            ByteBuffer index = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            index.putInt(offset / 2).putInt(content.length / 2);
            shx.write(index.array());
            // Each record takes its 8-byte header plus its content.
            offset += 8 + content.length;
        }
        // The header's file length counts the 100 header bytes plus all the records.
        write(new File(base + ".shp"), header(shapeType, 100 + shp.size()), shp.toByteArray());
        write(new File(base + ".shx"), header(shapeType, 100 + shx.size()), shx.toByteArray());
    }

    /**
     * A point record is 20 bytes: the type and one x, y pair. Other types use the multi-part
     * layout: 44 bytes for type, zeroed bounding box, part count and point count, then 4 bytes per
     * part start and 16 per point. Record 0 of the line test has 5 points in 2 parts, so it takes
     * 44 + 8 + 80 = 132 bytes.
     */
    private static byte[] content(int shapeType, double[][] parts) {
        if (shapeType == 1) {
            return le(20).putInt(1).putDouble(parts[0][0]).putDouble(parts[0][1]).array();
        }
        int numPoints = 0;
        for (double[] part : parts) numPoints += part.length / 2;
        ByteBuffer b = le(44 + 4 * parts.length + 16 * numPoints);
        b.putInt(shapeType);
        for (int i = 0; i < 4; i++) b.putDouble(0);
        b.putInt(parts.length).putInt(numPoints);
        int start = 0;
        for (double[] part : parts) {
            // Part starts are point indices within the record, so parts of 3 and 2 points start at
            // 0 and 3.
            b.putInt(start);
            start += part.length / 2;
        }
        for (double[] part : parts)
            for (double v : part) b.putDouble(v);
        return b.array();
    }

    /**
     * Only the file code, the length in words, the version and the shape type are set; the
     * bounding box and the other header bytes stay zero.
     */
    private static byte[] header(int shapeType, int fileLength) {
        ByteBuffer big = ByteBuffer.allocate(100).order(ByteOrder.BIG_ENDIAN);
        big.putInt(0, 9994);
        big.putInt(24, fileLength / 2);
        // Switching the byte order mid-buffer makes the later puts little-endian, while the first
        // two stay big-endian.
        big.order(ByteOrder.LITTLE_ENDIAN);
        big.putInt(28, 1000);
        big.putInt(32, shapeType);
        return big.array();
    }

    /**
     * A dBASE III table: {@code columns} are "NAME:C:8" or "NAME:N:6", {@code rows} their values.
     */
    static void table(File base, String[] columns, String[][] rows) throws IOException {
        int n = columns.length;
        // rowSize starts at 1 for the deletion flag byte that leads each row.
        int rowSize = 1;
        for (String c : columns) rowSize += Integer.parseInt(c.split(":")[2]);
        // A 32-byte table header, 32 bytes per column descriptor, and the 0x0D terminator.
        int headerSize = 32 + 32 * n + 1;
        // One extra byte is reserved for the closing 0x1A marker.
        ByteBuffer b = le(headerSize + rows.length * rowSize + 1);
        b.put((byte) 3).put((byte) 99).put((byte) 12).put((byte) 31);
        // Row count, header size and row size follow the first four bytes, in little-endian order.
        b.putInt(rows.length).putShort((short) headerSize).putShort((short) rowSize);
        for (int i = 0; i < n; i++) {
            String[] c = columns[i].split(":");
            b.position(32 + 32 * i);
            // The name goes at offset 0 of the descriptor, the type letter at 11, the width at 16
            // and a zero decimal count at 17.
            b.put(c[0].getBytes(StandardCharsets.US_ASCII));
            b.position(32 + 32 * i + 11);
            b.put((byte) c[1].charAt(0));
            b.position(32 + 32 * i + 16);
            b.put((byte) Integer.parseInt(c[2])).put((byte) 0);
        }
        b.position(32 + 32 * n);
        b.put((byte) 0x0D);
        for (String[] row : rows) {
            b.put((byte) ' ');
            for (int i = 0; i < n; i++) {
                int width = Integer.parseInt(columns[i].split(":")[2]);
                // N columns are right-aligned to their width and every other type is left-aligned,
                // so a POP of "20" in width 5 becomes three spaces followed by 20.
                String v = columns[i].split(":")[1].equals("N")
                        ? String.format("%" + width + "s", row[i]) : String.format("%-" + width + "s", row[i]);
                b.put(v.getBytes(StandardCharsets.US_ASCII));
            }
        }
        b.put((byte) 0x1A);
        Files.write(new File(base + ".dbf").toPath(), b.array());
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void write(File f, byte[] header, byte[] body) throws IOException {
        byte[] all = new byte[header.length + body.length];
        System.arraycopy(header, 0, all, 0, header.length);
        System.arraycopy(body, 0, all, header.length, body.length);
        Files.write(f.toPath(), all);
    }
}
