package com.zalnono.openviz2.viewer;

import static org.junit.Assert.fail;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.DiscreteAxisMap;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Test helpers that the tests of several packages share: data in through TableMapper and axis
 * maps, exceptions and error output collected, scenes rendered behind the licence check by
 * TestImageMaker, pixels and SVG read back, Swing windows shown.
 */
public final class TestSupport {

    private TestSupport() {
    }

    // ---- data in

    /** A table turned into a field with one node data array per column. */
    public static TableMapper table(String[] names, Object[]... rows) {
        TableMapper mapper = new TableMapper();
        mapper.setTableModel(new DefaultTableModel(rows, names));
        return mapper;
    }

    /** A one-column table, v, of the given values. */
    public static TableMapper column(Object... values) {
        Object[][] rows = new Object[values.length][];
        for (int i = 0; i < values.length; i++) rows[i] = new Object[] {values[i]};
        return table(new String[] {"v"}, rows);
    }

    /** A linear axis map over the values from start to end, whose coordinates are the values. */
    public static LinearAxisMap linear(double start, double end) {
        return linear((Object) start, (Object) end);
    }

    public static LinearAxisMap linear(Object start, Object end) {
        LinearAxisMap map = new LinearAxisMap();
        map.setStartValue(start);
        map.setEndValue(end);
        return map;
    }

    public static DiscreteAxisMap categories(String... values) {
        DiscreteAxisMap map = new DiscreteAxisMap();
        map.setValues(values);
        return map;
    }

    public static Date day(int year, int month, int dayOfMonth) {
        return day(year, month, dayOfMonth, 0);
    }

    public static Date day(int year, int month, int dayOfMonth, int hour) {
        return new GregorianCalendar(year, month - 1, dayOfMonth, hour, 0).getTime();
    }

    /** Maps one value through an axis map; NaN where the map flags it null. */
    public static float map(IAxisMap map, Object value) {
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

    public static float map(IAxisMapSource source, Object value) {
        return map(source.getAxisMap(), value);
    }

    /** Publishes a field made in the test, as a reader would. */
    public static class Source extends ComponentSceneNode {
        public final FieldSource out = new FieldSource(this, "outputField");

        public Source(IField field) {
            super("Source");
            _addOutputDataSource(out);
            out.setField(field);
        }

        public String getReleaseInfo() {
            return "";
        }
    }

    // ---- exceptions

    /** Exceptions the components report as events while they update, lay out and draw. */
    public static List<ComponentException> errors(ComponentSceneNode... components) {
        List<ComponentException> list = new ArrayList<>();
        for (ComponentSceneNode component : components) watch(list, component);
        return list;
    }

    public static List<ComponentException> errors(ComponentBase component) {
        List<ComponentException> list = new ArrayList<>();
        component.addComponentExceptionListener(e -> list.add(e.getException()));
        return list;
    }

    /** Collects the exceptions that a further component reports into the list. */
    public static void watch(List<ComponentException> list, ComponentSceneNode component) {
        component.addComponentExceptionListener(e -> list.add(e.getException()));
    }

    public static List<Integer> codes(List<ComponentException> errors) {
        List<Integer> codes = new ArrayList<>();
        for (ComponentException e : errors) codes.add(e.getCode());
        return codes;
    }

    /** Runs a call that must throw, and returns its exception. */
    public static ComponentException thrown(Runnable call) {
        try {
            call.run();
        } catch (ComponentException e) {
            return e;
        }
        fail("no ComponentException");
        return null;
    }

    /** What is printed on System.err from its making until it is closed, as its toString(). */
    public static final class CapturedErr implements AutoCloseable {
        private final PrintStream saved = System.err;
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        public CapturedErr() {
            System.setErr(new PrintStream(buf, true));
        }

        @Override
        public String toString() {
            return buf.toString();
        }

        @Override
        public void close() {
            System.setErr(saved);
        }
    }

    // ---- scenes

    /** A geometry node over the points (x, y, z triples) with the cell set. */
    public static GeometrySceneNode node(ICellSet cells, float... xyz) {
        PointFloat3[] p = new PointFloat3[xyz.length / 3];
        for (int i = 0; i < p.length; i++) p[i] = new PointFloat3(xyz[3 * i], xyz[3 * i + 1], xyz[3 * i + 2]);
        UnstructuredField f = new UnstructuredField(new ArrayPointFloat3(p));
        f.addCellSet(cells);
        return new GeometrySceneNode(f);
    }

    /** A filled quad from (x0, y0) to (x1, y1) in the z = 0 plane. */
    public static GeometrySceneNode quad(float x0, float y0, float x1, float y1) {
        return node(new QuadrilateralCellSet(1), x0, y0, 0, x1, y0, 0, x1, y1, 0, x0, y1, 0);
    }

    /** A quad of one colour. */
    public static GeometrySceneNode quad(Color color, float x0, float y0, float x1, float y1) {
        GeometrySceneNode node = quad(x0, y0, x1, y1);
        node.getSurfaceAttributes().setSurfaceColor(color);
        return node;
    }

    /** The node in a domain over the x and y axis maps, in a 2D viewport. */
    public static Viewport2D plot(IAxisMapSource x, IAxisMapSource y, ISceneNode node) {
        Domain domain = new Domain();
        domain.connectXAxisMap(x);
        domain.connectYAxisMap(y);
        domain.addChild(node);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        return viewport;
    }

    /** An image maker of the size with the software renderer and the nodes under its scene root. */
    public static TestImageMaker maker(int width, int height, ISceneNode... nodes) {
        TestImageMaker maker = new TestImageMaker(width, height);
        maker.setRenderer(new SoftwareRenderer());
        for (ISceneNode node : nodes) ((GroupSceneNode) maker.getSceneRoot()).addChild(node);
        return maker;
    }

    public static TestImageMaker maker(ISceneNode... nodes) {
        return maker(200, 200, nodes);
    }

    /** Renders the nodes under the scene root of a new 200 by 200 image maker. */
    public static BufferedImage render(ISceneNode... nodes) {
        return maker(nodes).render();
    }

    /** The point of a node of a field's mesh. */
    public static PointFloat3 point(IField field, int node) {
        return ((ArrayPointFloat3) field.getMesh().getCoordinates().getValues()).getValue(node);
    }

    /** The SVG of the maker's scene, through a new SVG renderer. */
    public static String svg(TestImageMaker maker) {
        maker.setSVGRenderer(new SVGRenderer());
        return maker.svg();
    }

    // ---- pixels

    public static Color at(BufferedImage image, int x, int y) {
        return new Color(image.getRGB(x, y) & 0xffffff);
    }

    /** Whether the pixel is close to the colour: each channel less than 40 off. */
    public static boolean is(BufferedImage image, int x, int y, Color color) {
        return is(image, x, y, color, 40);
    }

    /** Whether each channel of the pixel is less than {@code under} off the colour's (1: exactly). */
    public static boolean is(BufferedImage image, int x, int y, Color color, int under) {
        Color pixel = at(image, x, y);
        return Math.abs(pixel.getRed() - color.getRed()) < under
            && Math.abs(pixel.getGreen() - color.getGreen()) < under
            && Math.abs(pixel.getBlue() - color.getBlue()) < under;
    }

    /** Whether a pixel within 2 of (x, y) is close to the colour: for lines one pixel wide. */
    public static boolean near(BufferedImage image, int x, int y, Color color) {
        return near(image, x, y, 2, color);
    }

    public static boolean near(BufferedImage image, int x, int y, int radius, Color color) {
        return near(image, x, y, radius, 40, color);
    }

    public static boolean near(BufferedImage image, int x, int y, int radius, int under, Color color) {
        for (int dy = -radius; dy <= radius; dy++)
            for (int dx = -radius; dx <= radius; dx++)
                if (is(image, x + dx, y + dy, color, under)) return true;
        return false;
    }

    /** Whether a pixel within the radius of (x, y) has exactly the colour. */
    public static boolean nearExactly(BufferedImage image, int x, int y, int radius, Color color) {
        return near(image, x, y, radius, 1, color);
    }

    /** The number of pixels of a colour inside the box [x0, x1) by [y0, y1). */
    public static int count(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (is(image, x, y, color)) n++;
        return n;
    }

    public static int count(BufferedImage image, Color color) {
        return count(image, color, 0, 0, image.getWidth(), image.getHeight());
    }

    /** The bounding box {minX, minY, maxX, maxY} of the pixels of a colour, or null if none. */
    public static int[] box(BufferedImage image, Color color) {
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

    // ---- windows

    /** A 400 by 600 window showing the component, once it is shown. */
    public static JFrame shown(Component component) throws Exception {
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("test");
            frame[0].getContentPane().add(component);
            frame[0].setSize(400, 600);
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    public static void dispose(JFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) frame.dispose();
        });
    }

    /** Every row of the tree, all expanded, as the user reads it. */
    public static List<String> rows(JTree tree) throws Exception {
        List<String> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
            for (int i = 0; i < tree.getRowCount(); i++)
                rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
        });
        return rows;
    }
}
