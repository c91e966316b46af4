/*
 * Holds an axis-aligned box as a min and a max PointFloat3 corner; merge builds a new box that
 * encloses both boxes and leaves this one unchanged.
 */
package com.zalnono.openviz2.fw.base;

public class
        BoundingBox {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public BoundingBox(com.zalnono.openviz2.fw.PointFloat3 min, com.zalnono.openviz2.fw.PointFloat3 max) {
        _min = min;
        _max = max;
    }

    public com.zalnono.openviz2.fw.PointFloat3
    getMin() {
        return _min;
    }

    public com.zalnono.openviz2.fw.PointFloat3
    getMax() {
        return _max;
    }

    public BoundingBox
    merge(BoundingBox newbox) {
        // Determine the new min and new max.
        com.zalnono.openviz2.fw.PointFloat3 newmin = newbox.getMin();
        com.zalnono.openviz2.fw.PointFloat3 newmax = newbox.getMax();
        // Takes the per-axis min of the two minimum corners and the per-axis max of the two
        // maximums; for example, x ranges 0..2 and 1..5 merge to 0..5.
        return new BoundingBox(new com.zalnono.openviz2.fw.PointFloat3(java.lang.Math.min(_min.getValue(0), newmin.getValue(0)), java.lang.Math.min(_min.getValue(1), newmin.getValue(1)),
                java.lang.Math.min(_min.getValue(2), newmin.getValue(2))), new com.zalnono.openviz2.fw.PointFloat3(java.lang.Math.max(_max.getValue(0), newmax.getValue(0)), java.lang.Math.max(_max.getValue(1), newmax.getValue(1)),
                java.lang.Math.max(_max.getValue(2), newmax.getValue(2))));
    }

    protected com.zalnono.openviz2.fw.PointFloat3 _min;

    protected com.zalnono.openviz2.fw.PointFloat3 _max;

}
