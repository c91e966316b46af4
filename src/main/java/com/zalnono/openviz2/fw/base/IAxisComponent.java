package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * IAxisComponent is implemented by the axes and axis systems that a Domain or a Workbox holds:
 * they report their extents and are connected to the container's axis maps.
 */
public interface IAxisComponent {
    /**
     * @return the extents of the axis as two points, minimum and maximum corner, or null.
     */
    public ArrayPointFloat3 getExtents();
    public void _connectXAxisMap(IAxisMapSource axisMap);
    public void _connectYAxisMap(IAxisMapSource axisMap);
    public void _connectZAxisMap(IAxisMapSource axisMap);
}
