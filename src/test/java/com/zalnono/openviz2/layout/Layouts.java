package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.table.DefaultTableModel;

/** Shared test data and scenes: tables in through TableMapper, quads rendered behind the licence check. */
final class Layouts {

    private Layouts() {
    }

    /** A table turned into a field with one node data array per column. */
    static TableMapper table(String[] names, Object[]... rows) {
        TableMapper mapper = new TableMapper();
        mapper.setTableModel(new DefaultTableModel(rows, names));
        return mapper;
    }

    /** A one-column table of the given values. */
    static TableMapper column(Object... values) {
        Object[][] rows = new Object[values.length][];
        for (int i = 0; i < values.length; i++) rows[i] = new Object[] {values[i]};
        return table(new String[] {"v"}, rows);
    }

    static Date day(int year, int month, int dayOfMonth, int hour) {
        return new GregorianCalendar(year, month - 1, dayOfMonth, hour, 0).getTime();
    }

    /** Collects the exception events that a component reports to its listeners. */
    static List<ComponentExceptionEvent> errors(Consumer<ComponentExceptionListener> register) {
        List<ComponentExceptionEvent> events = new ArrayList<>();
        register.accept(events::add);
        return events;
    }

    /** Maps one value through an axis map; NaN where the map flags it null. */
    static float map(IAxisMap map, Object value) {
        Array values;
        if (value instanceof Date) {
            values = new ArrayDate(new Dimensions(1));
            ((ArrayDate) values).setValue(0, (Date) value);
        } else if (value instanceof String) {
            values = new ArrayString(new Dimensions(1));
            ((ArrayString) values).setValue(0, (String) value);
        } else {
            values = new ArrayDouble(new Dimensions(1));
            ((ArrayDouble) values).setValue(0, ((Number) value).doubleValue());
        }
        IAxisMap.ArrayResult result = map.mapValuesToCoordinates(values, null);
        if (result.getNullMask() != null && result.getNullMask().getNull(0)) return Float.NaN;
        return ((ArrayFloat) result.getResultArray()).getValue(0);
    }

    static float map(IAxisMapSource source, Object value) {
        return map(source.getAxisMap(), value);
    }

    static double[] valueExtents(IAxisMap map) {
        ArrayDouble extents = new ArrayDouble(map.getValueExtents());
        return new double[] {extents.getValue(0), extents.getValue(1)};
    }

    static float[] coordinateExtents(IAxisMap map) {
        ArrayFloat extents = map.getCoordinateExtents();
        return new float[] {extents.getValue(0), extents.getValue(1)};
    }

    /** A quad of one colour in the z = 0 plane. */
    static GeometrySceneNode quad(Color color, float x0, float y0, float x1, float y1) {
        UnstructuredField field = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
            new PointFloat3(x0, y0, 0f), new PointFloat3(x1, y0, 0f),
            new PointFloat3(x1, y1, 0f), new PointFloat3(x0, y1, 0f)}));
        field.addCellSet(new QuadrilateralCellSet(1));
        GeometrySceneNode node = new GeometrySceneNode(field);
        node.getSurfaceAttributes().setSurfaceColor(color);
        return node;
    }

    /** Renders the node under the scene root of a new image maker. */
    static BufferedImage render(ISceneNode node, int width, int height) {
        TestImageMaker maker = new TestImageMaker(width, height);
        maker.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) maker.getSceneRoot()).addChild(node);
        return maker.render();
    }

    static BufferedImage render(ISceneNode node) {
        return render(node, 200, 200);
    }

    /** Whether the pixel is close to the colour. */
    static boolean is(BufferedImage image, int x, int y, Color color) {
        Color pixel = new Color(image.getRGB(x, y));
        return Math.abs(pixel.getRed() - color.getRed()) < 40
            && Math.abs(pixel.getGreen() - color.getGreen()) < 40
            && Math.abs(pixel.getBlue() - color.getBlue()) < 40;
    }

    /** The bounding box {minX, minY, maxX, maxY} of the pixels of a colour, or null if none. */
    static int[] box(BufferedImage image, Color color) {
        int[] box = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (!is(image, x, y, color)) continue;
                if (box == null) box = new int[] {x, y, x, y};
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
            }
        }
        return box;
    }
}
