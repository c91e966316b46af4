package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.layout.LogAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.SVGRenderer;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import javax.imageio.ImageIO;
import org.junit.Test;

public class AxisScratchTest {
    static LinearAxisMap linear(Object s, Object e) {
        LinearAxisMap m = new LinearAxisMap(); m.setStartValue(s); m.setEndValue(e); return m;
    }
    static TestImageMaker show(String name, AxisBase axis, IAxisMapSource x, IAxisMapSource y) throws Exception {
        Domain domain = new Domain();
        domain.connectXAxisMap(x);
        domain.connectYAxisMap(y);
        axis.addComponentExceptionListener(e -> { System.out.println("ERR " + e.getException()); e.getException().printStackTrace(System.out); });
        domain.addAxis(axis);
        Viewport2D vp = new Viewport2D();
        vp.addChild(domain); vp.getCamera().zoom(0.6);
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) im.getSceneRoot()).addChild(vp);
        BufferedImage img = im.render();
        ImageIO.write(img, "png", new File("/tmp/axisT_" + name + ".png"));
        System.out.println("== " + name);
        dump(axis);
        return im;
    }
    static void dump(AxisBase axis) {
        for (String f : new String[] {"planLabelElement","planLabelStep","planTickElement","planTickStep","planDayFormat"}) {
            try { java.lang.reflect.Field fl = DateTimeAxisBase.class.getDeclaredField(f); fl.setAccessible(true); System.out.println(f + "=" + fl.get(axis)); } catch (Exception e) {}
        }
        for (int i = 0; i < axis._labelDataCount; i++) System.out.print("[" + axis._labelData[i].getString() + " L" + axis._labelData[i].getLevel() + " " + axis._labelData[i].getInclude() + " " + axis._labelData[i].getElement() + "] ");
        System.out.println();
        System.out.println("major " + axis._majorTickMarkDataCount + " minor " + axis._minorTickMarkDataCount + " labels " + axis._labelDataCount);
        for (int i = 0; i < axis._majorTickMarkDataCount; i++) System.out.print(axis._majorTickMarkData[i].getValue() + " ");
        System.out.println();
        for (int i = 0; i < axis._minorTickMarkDataCount; i++) System.out.print(axis._minorTickMarkData[i].getFirstValue() + "/" + axis._minorTickMarkData[i].getStep()+"x"+axis._minorTickMarkData[i].getNumber() + " ");
        System.out.println();
        for (Object o : axis._axisLabelGeom) {
            GeometrySceneNode n = (GeometrySceneNode) o;
            ArrayString s = new ArrayString(n.getNodeDataCollection().getDataArray(0).getValues());
            ArrayPointFloat3 p = new ArrayPointFloat3(n.getMesh().getCoordinates().getValues());
            for (int i = 0; i < s.getNumValues(); i++) System.out.print(s.getValue(i) + "@" + p.getValue(i) + " ");
            System.out.println();
        }
        for (Object o : axis._majorTickMarkGeom) pts("majorGeom", (GeometrySceneNode) o);
        if (axis._minorTickMarkGeom != null) pts("minorGeom", axis._minorTickMarkGeom);
    }
    static void pts(String what, GeometrySceneNode n) {
        if (n == null || n.getMesh() == null) { System.out.println(what + " none"); return; }
        ArrayPointFloat3 p = new ArrayPointFloat3(n.getMesh().getCoordinates().getValues());
        System.out.print(what + ":");
        for (int i = 0; i < p.getNumValues(); i++) System.out.print(" " + p.getValue(i));
        System.out.println();
    }
    @Test
    public void numeric() throws Exception {
        NumericAxis axis = new NumericAxis();
        axis.setAxis(AxisEnum.X);
        axis.getMinorTickMarks().setElement(AxisElementStatusEnum.INCLUDE);
        show("lin", axis, linear(0.0, 100.0).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());

        LogAxisMap log = new LogAxisMap(); log.setStartValue(1.0); log.setEndValue(1000.0);
        NumericAxis la = new NumericAxis();
        la.setAxis(AxisEnum.Y);
        la.getMinorTickMarks().setElement(AxisElementStatusEnum.INCLUDE);
        show("log", la, linear(0.0, 100.0).getOutputAxisMap(), log.getOutputAxisMap());

        NumericAxis ca = new NumericAxis();
        ca.setAxis(AxisEnum.X);
        ca.getCurrencyStyle().setEnabled(true);
        ca.getCurrencyStyle().setLabelCurrencySymbol("$");
        TestImageMaker im = show("cur", ca, linear(new BigDecimal("0"), new BigDecimal("2500")).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        im.setSVGRenderer(new SVGRenderer());
        String svg = im.svg();
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/axisT_cur.svg"), svg);
    }

    static java.util.Date day(int y, int m, int d) { return new java.util.GregorianCalendar(y, m - 1, d).getTime(); }
    static java.util.Date at(int y, int m, int d, int h) { return new java.util.GregorianCalendar(y, m - 1, d, h, 0).getTime(); }
    @Test
    public void dates() throws Exception {
        com.zalnono.openviz2.layout.DateTimeAxisMap map = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        map.setStartDateTime(day(2024, 3, 1));
        map.setEndDateTime(day(2024, 3, 10));
        DateTimeAxis axis = new DateTimeAxis();
        axis.setAxis(AxisEnum.X);
        show("days", axis, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        DateTimeAxis a1 = new DateTimeAxis();
        a1.setAxis(AxisEnum.X);
        a1.getDateTimeStyle().setMaximumlabelLevels(2);
        show("days2", a1, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        com.zalnono.openviz2.layout.DateTimeAxisMap map2 = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        map2.setStartDateTime(day(2023, 11, 1));
        map2.setEndDateTime(day(2024, 3, 1));
        DateTimeAxis a2 = new DateTimeAxis();
        a2.setAxis(AxisEnum.X);
        show("months", a2, map2.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        com.zalnono.openviz2.layout.DateTimeAxisMap map3 = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        map3.setStartDateTime(day(2024, 3, 4));
        map3.setEndDateTime(day(2024, 3, 6));
        map3.setTimePeriods(new Object[] {at(2024, 1, 1, 9), at(2024, 1, 1, 12), at(2024, 1, 1, 13), at(2024, 1, 1, 17)});
        DateTimeAxis a3 = new DateTimeAxis();
        a3.setAxis(AxisEnum.X);
        a3.getDateTimeStyle().getCustomPeriods().setLabelElement(AxisElementStatusEnum.INCLUDE);
        a3.getDateTimeStyle().getCustomPeriods().setLabelNames(new String[] {"am", "pm"});
        show("periods", a3, map3.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
    }

    static com.zalnono.openviz2.io.TableMapper table(String[] names, Object[]... rows) {
        com.zalnono.openviz2.io.TableMapper mapper = new com.zalnono.openviz2.io.TableMapper();
        mapper.setTableModel(new javax.swing.table.DefaultTableModel(rows, names));
        return mapper;
    }
    @Test
    public void discrete() throws Exception {
        com.zalnono.openviz2.layout.DiscreteAxisMap map = new com.zalnono.openviz2.layout.DiscreteAxisMap();
        map.setValues(new String[] {"apples", "pears", "plums"});
        DiscreteAxis axis = new DiscreteAxis();
        axis.setAxis(AxisEnum.X);
        show("disc", axis, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());

        com.zalnono.openviz2.io.TableMapper t = table(new String[] {"g", "c", "v"},
                new Object[] {"fruit", "apples", 1.0},
                new Object[] {"fruit", "pears", 2.0},
                new Object[] {"veg", "beans", 3.0},
                new Object[] {"veg", "peas", 5.0},
                new Object[] {"veg", "leeks", 4.0});
        com.zalnono.openviz2.filter.ColumnDataToTree tree = new com.zalnono.openviz2.filter.ColumnDataToTree();
        tree.setInputField(t.getOutputField());
        com.zalnono.openviz2.layout.DiscreteAxisMap groups = new com.zalnono.openviz2.layout.DiscreteAxisMap(); groups.setValues(new String[] {"fruit", "veg"});
        tree.addTreeLevel(0, groups.getOutputAxisMap());
        tree.addTreeLevel(1, null);
        com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo hm = (com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo) tree.getOutputAxisMap().getAxisMap();
        System.out.println("maxDepth " + hm.getMaxDepth() + " bins " + hm.getNumBins() + " binDepths " + java.util.Arrays.toString(hm.getBinDepths().getNativeArrayInt()) + " leaves " + java.util.Arrays.toString(hm.getNumLeafNodesInBins().getNativeArrayInt()));
        for (int d = 0; d <= hm.getMaxDepth(); d++) {
            com.zalnono.openviz2.fw.Array v = hm.getValuesAtDepth(d);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < v.getNumValues(); i++) sb.append(new com.zalnono.openviz2.fw.util.ArrayFormatter(v).getString(i)).append(",");
            System.out.println("depth " + d + " values " + sb + " bins " + java.util.Arrays.toString(hm.getBinIndicesAtDepth(d).getNativeArrayInt()) + " nodes " + java.util.Arrays.toString(hm.getNodeIndicesAtDepth(d).getNativeArrayInt()));
        }
        DiscreteAxis h = new DiscreteAxis();
        h.setAxis(AxisEnum.X);
        show("hier", h, tree.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
    }

    static void walk(Object node, String indent) {
        String extra = "";
        if (node instanceof AxisBase) extra = " visible=" + ((AxisBase) node).getVisible() + " axis=" + ((AxisBase) node)._axis.getValue();
        System.out.println(indent + node.getClass().getSimpleName() + extra);
        if (node instanceof AxisBase && ((AxisBase) node).getVisible() && ((AxisBase) node)._labelDataCount > 0) dump((AxisBase) node);
        if (node instanceof AxisBase) { pts(indent + " axle", ((AxisBase) node)._axleGeom); if (((AxisBase) node)._majorTickLineGeom != null) for (Object o : ((AxisBase) node)._majorTickLineGeom) pts(indent + " tickline", (GeometrySceneNode) o); }
        if (node instanceof com.zalnono.openviz2.fw.base.IGroupSceneNode) {
            java.util.Vector ch = ((com.zalnono.openviz2.fw.base.IGroupSceneNode) node).getChildren();
            if (ch != null) for (Object c : ch) if (!(c instanceof GeometrySceneNode)) walk(c, indent + "  ");
        }
    }
    @Test
    public void system() throws Exception {
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0.0, 100.0).getOutputAxisMap());
        domain.connectYAxisMap(linear(0.0, 10.0).getOutputAxisMap());
        AxisSystem sys = new AxisSystem();
        sys.addComponentExceptionListener(e -> { System.out.println("ERR " + e.getException()); e.getException().printStackTrace(System.out); });
        domain.addAxis(sys);
        Viewport2D vp = new Viewport2D();
        vp.addChild(domain); vp.getCamera().zoom(0.6);
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) im.getSceneRoot()).addChild(vp);
        ImageIO.write(im.render(), "png", new File("/tmp/axisT_sys2.png"));
        walk(sys, "");
    }

    @Test
    public void system3() throws Exception {
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0.0, 100.0).getOutputAxisMap());
        domain.connectYAxisMap(linear(0.0, 10.0).getOutputAxisMap());
        domain.connectZAxisMap(linear(0.0, 1.0).getOutputAxisMap());
        AxisSystem sys = new AxisSystem();
        sys.addComponentExceptionListener(e -> { System.out.println("ERR " + e.getException()); e.getException().printStackTrace(System.out); });
        domain.addAxis(sys);
        com.zalnono.openviz2.layout.Viewport3D vp = new com.zalnono.openviz2.layout.Viewport3D();
        vp.getCamera().setPosition(new com.zalnono.openviz2.fw.PointFloat3(1.5f, 1.5f, 4f));
        vp.getCamera().pointAt(new com.zalnono.openviz2.fw.PointFloat3(0f, 0f, 0f)); vp.getCamera().zoom(0.6);
        vp.addChild(domain);
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) im.getSceneRoot()).addChild(vp);
        ImageIO.write(im.render(), "png", new File("/tmp/axisT_sys3.png"));
        geoms(vp, "");
    }

    static void geoms(Object node, String indent) {
        if (node instanceof GeometrySceneNode) {
            GeometrySceneNode g = (GeometrySceneNode) node;
            StringBuilder sb = new StringBuilder();
            if (g.getMesh() != null) for (int i = 0; i < g.getMesh().getCellSetCollection().getNumCellSets(); i++) sb.append(g.getMesh().getCellSetCollection().getCellSet(i).getClass().getSimpleName()).append(" ");
            System.out.println(indent + "Geom vis=" + g.getVisible() + " " + sb);
            return;
        }
        System.out.println(indent + node.getClass().getSimpleName());
        if (node instanceof com.zalnono.openviz2.fw.base.IGroupSceneNode) {
            java.util.Vector ch = ((com.zalnono.openviz2.fw.base.IGroupSceneNode) node).getChildren();
            if (ch != null) for (Object c : ch) geoms(c, indent + "  ");
        }
    }

    static String fmt(NumericAxis a, double... v) { String[] t = new String[v.length]; a.formatValues(v, t); return java.util.Arrays.toString(t); }
    @Test
    public void formats() {
        NumericAxis a = new NumericAxis();
        System.out.println(fmt(a, -5, 0, 2.5, 1234567, 0.00001, 2e9));
        a.getNumericStyle().setLabel3DigitSpacer(",");
        System.out.println(fmt(a, 1234567, 123, 1234.5));
        a.getNumericStyle().setLabelFormat(AxisLabelFormatEnum.TEN_FORMAT);
        System.out.println(fmt(a, 1000, 2500, 0, -0.02));
        a.getNumericStyle().setLabelFormat(AxisLabelFormatEnum.EE_FORMAT_NO_MULTIPLIERS);
        System.out.println(fmt(a, 1000, 2500, 0, 9.99));
        a.getNumericStyle().setLabelDecimalPlaces(1);
        System.out.println(fmt(a, 1000, 2500, 0, 9.99));
        NumericAxis b = new NumericAxis();
        b.getNumericStyle().setLabelDecimalPlaces(2);
        b.getNumericStyle().setLabelZeroFractions(AxisLabelZeroFractionsEnum.INCLUDE_ZEROS);
        b.getNumericStyle().setLabelScaleFactor(100);
        b.getNumericStyle().setLabelPositiveFormat("%v%%");
        b.getNumericStyle().setLabelNegativeFormat("(%v)");
        System.out.println(fmt(b, 0.25, -0.5, 0));
        NumericAxis c = new NumericAxis();
        c.getNumericStyle().setLabelPower(3);
        System.out.println(fmt(c, 1500, 20000, 0));
        c.getNumericStyle().setLabelPlusSign("+");
        c.getNumericStyle().setLabelDecimalPoint(",");
        System.out.println(fmt(c, 1500, -2500));
    }

    @Test
    public void rules() throws Exception {
        NumericAxis a = new NumericAxis(); a.setAxis(AxisEnum.X);
        a.getLinearStyle().setMajorTickMarkStep(25); a.getLinearStyle().setMajorTickMarkFirstReference(10);
        show("r1", a, linear(0.0, 100.0).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        NumericAxis b = new NumericAxis(); b.setAxis(AxisEnum.X);
        show("r2", b, linear(100.0, 0.0).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        NumericAxis c = new NumericAxis(); c.setAxis(AxisEnum.X);
        show("r3", c, linear(-3.0, 7.0).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        NumericAxis d = new NumericAxis(); d.setAxis(AxisEnum.X);
        show("r4", d, linear(0.013, 0.087).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        NumericAxis e = new NumericAxis(); e.setAxis(AxisEnum.X);
        e.getLinearStyle().setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum.START_LIMIT_END_LIMIT);
        show("r5", e, linear(3.0, 97.0).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        LogAxisMap log = new LogAxisMap(); log.setStartValue(1.0); log.setEndValue(1000.0);
        NumericAxis f = new NumericAxis(); f.setAxis(AxisEnum.Y);
        f.getLog10Style().setLabelPattern(AxisLog10Enum.ONE_TWO_FIVE);
        f.getLog10Style().setMajorTickMarkPattern(AxisLog10Enum.ONE_THROUGH_NINE);
        show("r6", f, linear(0.0, 10.0).getOutputAxisMap(), log.getOutputAxisMap());
        LogAxisMap log2 = new LogAxisMap(); log2.setStartValue(new BigDecimal("1")); log2.setEndValue(new BigDecimal("10000"));
        NumericAxis g = new NumericAxis(); g.setAxis(AxisEnum.Y);
        g.getLog10CurrencyStyle().setMajorTickMarkStep(new BigDecimal("2"));
        show("r7", g, linear(0.0, 10.0).getOutputAxisMap(), log2.getOutputAxisMap());
        NumericAxis h = new NumericAxis(); h.setAxis(AxisEnum.X);
        h.getLinearCurrencyStyle().setMajorTickMarkStep(new BigDecimal("500"));
        h.getCurrencyStyle().setLabelCurrencySymbol("$");
        h.getCurrencyStyle().setLabelDecimalPlaces(0);
        show("r8", h, linear(new BigDecimal("-1000"), new BigDecimal("1500")).getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
    }

    @Test
    public void more() throws Exception {
        com.zalnono.openviz2.layout.DiscreteAxisMap map = new com.zalnono.openviz2.layout.DiscreteAxisMap();
        String[] v = new String[20]; for (int i = 0; i < 20; i++) v[i] = "category" + i;
        map.setValues(v);
        DiscreteAxis axis = new DiscreteAxis();
        axis.setAxis(AxisEnum.X);
        show("many", axis, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        com.zalnono.openviz2.layout.DateTimeAxisMap m2 = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        m2.setStartDateTime(day(1990, 1, 1)); m2.setEndDateTime(day(2024, 1, 1));
        DateTimeAxis a2 = new DateTimeAxis(); a2.setAxis(AxisEnum.X);
        show("years", a2, m2.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        com.zalnono.openviz2.layout.DateTimeAxisMap m3 = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        m3.setStartDateTime(day(2024, 1, 1)); m3.setEndDateTime(day(2025, 1, 1));
        DateTimeAxis a3 = new DateTimeAxis(); a3.setAxis(AxisEnum.Y);
        show("ymonths", a3, linear(0.0, 10.0).getOutputAxisMap(), m3.getOutputAxisMap());
        DateTimeAxis a4 = new DateTimeAxis(); a4.setAxis(AxisEnum.X);
        a4.getDateTimeStyle().setLabelAlignment(AxisLabelAlignmentEnum.TICK_MARK);
        a4.getDateTimeStyle().setLabelNameFormat(AxisLabelNameFormatEnum.ABBREVIATED);
        a4.getDateTimeStyle().setMajorTickMarkTimeElement(com.zalnono.openviz2.layout.AxisTimeElementEnum.QUARTER);
        show("quarters", a4, m3.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
    }

    static void brief(Object node, String indent) {
        if (node instanceof AxisBase) {
            AxisBase a = (AxisBase) node;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < a._labelDataCount; i++) sb.append(a._labelData[i].getString()).append(",");
            int tl = 0; if (a._majorTickLineGeom != null) for (Object o : a._majorTickLineGeom) { GeometrySceneNode g = (GeometrySceneNode) o; if (g.getVisible() && g.getMesh() != null) tl += g.getMesh().getCoordinates().getNumValues() / 2; }
            String axle = a._axleGeom == null || a._axleGeom.getMesh() == null ? "-" : new ArrayPointFloat3(a._axleGeom.getMesh().getCoordinates().getValues()).getValue(0) + "";
            System.out.println(indent + a.getClass().getSimpleName() + " vis=" + a.getVisible() + " axle@" + axle + " ticklines=" + tl + " labels=" + sb);
            return;
        }
        if (node instanceof com.zalnono.openviz2.fw.base.IGroupSceneNode) {
            java.util.Vector ch = ((com.zalnono.openviz2.fw.base.IGroupSceneNode) node).getChildren();
            if (ch != null) for (Object c : ch) if (!(c instanceof GeometrySceneNode)) brief(c, indent + "  ");
        }
    }
    @Test
    public void toggles() throws Exception {
        Domain domain = new Domain();
        com.zalnono.openviz2.layout.DiscreteAxisMap map = new com.zalnono.openviz2.layout.DiscreteAxisMap();
        map.setValues(new String[] {"a", "b", "c"});
        domain.connectXAxisMap(map.getOutputAxisMap());
        com.zalnono.openviz2.layout.DateTimeAxisMap m3 = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        m3.setStartDateTime(day(2024, 1, 1)); m3.setEndDateTime(day(2025, 1, 1));
        domain.connectYAxisMap(m3.getOutputAxisMap());
        AxisSystem sys = new AxisSystem();
        sys.addComponentExceptionListener(e -> { System.out.println("ERR " + e.getException()); });
        domain.addAxis(sys);
        Viewport2D vp = new Viewport2D();
        vp.addChild(domain); vp.getCamera().zoom(0.6);
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(new SoftwareRenderer());
        ((GroupSceneNode) im.getSceneRoot()).addChild(vp);
        im.render();
        brief(sys, "");
        sys.getTwoD().getXScales().setTop(AxisElementStatusEnum.INCLUDE);
        sys.getTwoD().getXScales().setBottom(AxisElementStatusEnum.EXCLUDE);
        sys.getTwoD().setYTickLines(AxisElementStatusEnum.EXCLUDE);
        ImageIO.write(im.render(), "png", new File("/tmp/axisT_tog.png"));
        System.out.println("--- after");
        brief(sys, "");
    }

    @Test
    public void master() throws Exception {
        com.zalnono.openviz2.layout.DateTimeAxisMap map = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        map.setStartDateTime(day(2024, 3, 1));
        map.setEndDateTime(day(2024, 3, 10));
        DateTimeAxis a1 = new DateTimeAxis();
        a1.setAxis(AxisEnum.X);
        a1.getDateTimeStyle().setMaximumlabelLevels(2);
        a1.getDateTimeStyle().getMaster().setLabelLevelFormats(new String[] {"%d %N %Y %H:%I:%S", "%d %N %Y %H:%I", "%d %N %Y %H:00", "%d %N %Y", "%V%W %Y", "%F %Y", "%N %Y", "%A %Y", "%B %Y", "%q %Y", "%T %Y", "Year %Y"});
        show("m1", a1, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        DateTimeAxis a2 = new DateTimeAxis();
        a2.setAxis(AxisEnum.X);
        a2.getDateTimeStyle().getMaster().setLabelValue("FY24");
        show("m2", a2, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        LogAxisMap log2 = new LogAxisMap(); log2.setStartValue(new BigDecimal("1")); log2.setEndValue(new BigDecimal("10000"));
        NumericAxis g = new NumericAxis(); g.setAxis(AxisEnum.Y);
        g.getLog10CurrencyStyle().setMajorTickMarkStep(new BigDecimal("2"));
        show("r7", g, linear(0.0, 10.0).getOutputAxisMap(), log2.getOutputAxisMap());
    }

    @Test
    public void weekdays() throws Exception {
        com.zalnono.openviz2.layout.DateTimeAxisMap map = new com.zalnono.openviz2.layout.DateTimeAxisMap();
        map.setStartDateTime(day(2024, 3, 1));
        map.setEndDateTime(day(2024, 3, 8));
        map.setHolidayDates(new Object[] {day(2024, 3, 5)});
        DateTimeAxis a1 = new DateTimeAxis();
        a1.setAxis(AxisEnum.X);
        a1.setDateTimeScale(AxisDateTimeScaleEnum.CCYYWwwDhhmmss);
        a1.getDateTimeStyle().setLabelNameFormat(AxisLabelNameFormatEnum.ABBREVIATED);
        a1.getDateTimeStyle().setSaturdayLabelTextColor(java.awt.Color.red);
        a1.getDateTimeStyle().setSundayLabelTextColor(java.awt.Color.blue);
        a1.getDateTimeStyle().setHolidayLabelTextColor(java.awt.Color.green);
        show("wd", a1, map.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
        for (int i = 0; i < a1._labelDataCount; i++) System.out.print(a1._labelData[i].getString() + "=" + a1._labelData[i].getColor() + " ");
        System.out.println();
    }
}
