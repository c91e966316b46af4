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
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<text[^>]*>[^<]*</text>").matcher(svg);
        while (m.find()) System.out.println(m.group());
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
        tree.addTreeLevel(0, null);
        tree.addTreeLevel(1, null);
        DiscreteAxis h = new DiscreteAxis();
        h.setAxis(AxisEnum.X);
        show("hier", h, tree.getOutputAxisMap(), linear(0.0, 10.0).getOutputAxisMap());
    }
}
