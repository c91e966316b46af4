package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * A tree layout algorithm that places the children of each node on the base of a cone below it.
 */
public interface IConeTreeLayoutAlgorithm extends ITreeLayoutAlgorithm
{
}
