package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * A tree layout algorithm that lays the levels of a tree out one after another along the tree's
 * main axis, with the nodes of each level side by side across it.
 */
public interface IClassicTreeLayoutAlgorithm extends ITreeLayoutAlgorithm
{
    /**
     * @return the scale of the space between neighbouring nodes of a level
     */
    public double getNodeSpacingScale();

    /**
     * @param scale the scale of the space between neighbouring nodes of a level
     */
    public void setNodeSpacingScale(double scale);

    /**
     * @return how the distance between the levels of the tree is computed
     */
    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod();

    /**
     * @param method how the distance between the levels of the tree is computed
     */
    public void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum method);

    /**
     * @return the scale of the distance between the levels of the tree
     */
    public double getLevelSpacingScale();

    /**
     * @param scale the scale of the distance between the levels of the tree
     */
    public void setLevelSpacingScale(double scale);

    /**
     * @return the orientation of the main axis of the tree
     */
    public TreeOrientationEnum getTreeOrientation();

    /**
     * @param orientation the orientation of the main axis of the tree
     */
    public void setTreeOrientation(TreeOrientationEnum orientation);
}
