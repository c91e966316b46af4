package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * A tree layout algorithm that places the levels of a tree on rings around the root.
 */
public interface IRadialTreeLayoutAlgorithm extends ITreeLayoutAlgorithm
{
    /**
     * @return the scale of the ring radius relative to the node sizes
     */
    public double getRingRadiusScale();

    /**
     * @param scale the scale of the ring radius relative to the node sizes
     */
    public void setRingRadiusScale(double scale);
}
