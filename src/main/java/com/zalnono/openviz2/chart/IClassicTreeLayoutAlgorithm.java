package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * A tree layout algorithm that lays the levels of a tree out along the tree's main axis.
 */
public interface IClassicTreeLayoutAlgorithm extends ITreeLayoutAlgorithm
{
}
