package com.zalnono.openviz2.axis;

import static com.zalnono.openviz2.viewer.TestSupport.svg;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared scenes of the axis tests: the axes in a domain over the axis maps, under a 2D viewport of
 * the scene root, rendered behind the licence check. The viewport's camera is zoomed out so that
 * the domain's -1..1 square lies on pixels 40..160 of a 200 by 200 image, with room for the labels.
 */
final class Axes {

    private Axes() {
    }

    /** A domain over the x and y axis maps holding the axes, in a zoomed-out 2D viewport. */
    static Viewport2D scene(IAxisMapSource x, IAxisMapSource y, ISceneNode... axes) {
        Domain domain = new Domain();
        domain.connectXAxisMap(x);
        domain.connectYAxisMap(y);
        for (ISceneNode axis : axes) domain.addAxis(axis);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        viewport.getCamera().zoom(0.6);
        return viewport;
    }

    /** The texts of the SVG of a rendered maker, in order; the SVG writes spaces as &#160;. */
    static List<String> svgTexts(TestImageMaker maker) {
        Matcher m = Pattern.compile("<tspan[^>]*>([^<]*)</tspan>").matcher(svg(maker));
        List<String> texts = new ArrayList<>();
        while (m.find()) texts.add(m.group(1).replace("&#160;", " "));
        return texts;
    }

    /** The label texts of one label level (one label geometry) of an axis, in order. */
    static List<String> labels(AxisBase axis, int level) {
        GeometrySceneNode node = (GeometrySceneNode) axis._axisLabelGeom.elementAt(level);
        ArrayString texts = new ArrayString(node.getNodeDataCollection().getDataArray(0).getValues());
        List<String> list = new ArrayList<>();
        for (int i = 0; i < texts.getNumValues(); i++) list.add(texts.getValue(i));
        return list;
    }

    /** One coordinate (0 x, 1 y, 2 z) of the anchors of the labels of one level. */
    static float[] labelAt(AxisBase axis, int level, int component) {
        return component(((GeometrySceneNode) axis._axisLabelGeom.elementAt(level)), component, 1);
    }

    /** One coordinate of the axle ends of the major tick marks of an axis (every other point). */
    static float[] majorTicks(AxisBase axis, int component) {
        return component((GeometrySceneNode) axis._majorTickMarkGeom.elementAt(0), component, 2);
    }

    static float[] minorTicks(AxisBase axis, int component) {
        return component(axis._minorTickMarkGeom, component, 2);
    }

    /** One coordinate of the two ends of each major tick line, in pairs. */
    static float[] tickLines(AxisBase axis, int component) {
        return component((GeometrySceneNode) axis._majorTickLineGeom.elementAt(0), component, 1);
    }

    static float[] axle(AxisBase axis, int component) {
        return component(axis._axleGeom, component, 1);
    }

    private static float[] component(GeometrySceneNode node, int component, int every) {
        ArrayPointFloat3 points = new ArrayPointFloat3(node.getMesh().getCoordinates().getValues());
        float[] values = new float[(points.getNumValues() + every - 1) / every];
        for (int i = 0; i < values.length; i++) values[i] = points.getValue(i * every).getValue(component);
        return values;
    }

    static float[] floats(double... values) {
        float[] f = new float[values.length];
        for (int i = 0; i < values.length; i++) f[i] = (float) values[i];
        return f;
    }
}
