package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

/**
 * A layout algorithm that lays out a tree as balloons: the children of each node are placed on
 * a circle around it, and each child's own subtree is a smaller circle around that child. The
 * root sits at the origin and the whole tree lies in the x-y plane.
 *
 * <P><DL><DT><B>Warning:</B></DT><DD>
 * This class is not intended to be instantiated directly by applications. It is intended to be
 * instantiated as a component of a chart.
 * </DD></DL>
 *
 * @see ConeTreeLayoutAlgorithm
 */
public class BalloonTreeLayoutAlgorithm extends ConeTreeLayoutImpl
{
    /**
     * The circles span the x and y axes (the cone base axes of the shared implementation), so
     * the tree lies in the x-y plane; the z axis takes the part of the cone's main axis, which a
     * balloon tree leaves unset.
     */
    public BalloonTreeLayoutAlgorithm()
    {
        _xAxis = 0;
        _yAxis = 2;
        _zAxis = 1;
        _reversed = false;
        _balloonStyle = true;
    }

    /**
     * Get the balloon radius scale.
     *
     * The scaling factor applied to the radius of the circle around each node, which is
     * otherwise half the diagonal of the node's extent in the plane of the tree.
     *
     * @return the balloon radius scale
     */
    synchronized public double getBalloonRadiusScale()
    {
        return _radiusScale;
    }

    /**
     * Set the balloon radius scale.
     *
     * The scaling factor applied to the radius of the circle around each node, which is
     * otherwise half the diagonal of the node's extent in the plane of the tree.
     *
     * @param radiusScale the balloon radius scale, default 1.0
     */
    synchronized public void setBalloonRadiusScale(double radiusScale)
    {
        if (radiusScale == _radiusScale)
            return;
        _radiusScale = radiusScale;
        markDirty();
    }

    /**
     * A balloon tree grows out from its root in every direction of its plane, so like the
     * radial layout it has no main axis.
     *
     * @return null
     */
    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection()
    {
        return null;
    }

} // class
