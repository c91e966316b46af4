package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * A tree layout algorithm that places the children of each node on the base of a cone below it,
 * the levels of the tree one after another along its main axis.
 */
public interface IConeTreeLayoutAlgorithm extends ITreeLayoutAlgorithm
{
    /**
     * @return the scale of the radius of each cone
     */
    public double getConeRadiusScale();

    /**
     * @param radiusScale the scale of the radius of each cone
     */
    public void setConeRadiusScale(double radiusScale);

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
