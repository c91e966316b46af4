package com.zalnono.openviz2.layout;

import static com.zalnono.openviz2.viewer.TestSupport.quad;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.field.IAxisMap;
import java.awt.Color;

/** Shared helpers of the layout tests: the extents of an axis map, a viewport of one colour. */
final class Layouts {

    private Layouts() {
    }

    static double[] valueExtents(IAxisMap map) {
        ArrayDouble extents = new ArrayDouble(map.getValueExtents());
        return new double[] {extents.getValue(0), extents.getValue(1)};
    }

    static float[] coordinateExtents(IAxisMap map) {
        ArrayFloat extents = map.getCoordinateExtents();
        return new float[] {extents.getValue(0), extents.getValue(1)};
    }

    /** A 2D viewport filled with one colour. */
    static Viewport2D filled(Color color) {
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(quad(color, -1f, -1f, 1f, 1f));
        return viewport;
    }
}
