package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

public class ConeTreeLayoutAlgorithm extends ConeTreeLayoutImpl implements IConeTreeLayoutAlgorithm
{
    /**
     * The axes set here must match the TOP_TO_BOTTOM case of updateAxes. That is the default of
     * _treeOrientation, and updateAxes only runs when the orientation changes.
     */
    public ConeTreeLayoutAlgorithm()
    {
		// default axes for a top-to-bottom tree
		_xAxis = 0;
        _yAxis = 1;
		_zAxis = 2;
        _reversed = true;
		_balloonStyle = false;

    }

    /**
     * Get the cone radius scale.
     *
     * The scaling factor applied to the radius of each cone, which
     * is otherwise half the diagonal of the node's extent across
     * the tree's main axis.
     *
     * @return the cone radius scale
     */
    synchronized public double getConeRadiusScale()
    {
        return _radiusScale;
    }

    /**
     * Set the cone radius scale.
     *
     * The scaling factor applied to the radius of each cone, which
     * is otherwise half the diagonal of the node's extent across
     * the tree's main axis.
     *
     * @param radiusScale the cone radius scale, default 1.0
     */
    synchronized public void setConeRadiusScale(double radiusScale)
    {
        // Exact comparison, so an unchanged value skips markDirty and avoids a needless relayout.
        // NaN never equals itself, so setting NaN always marks the layout dirty.
        if (radiusScale == _radiusScale)
            return;
        _radiusScale = radiusScale;
        markDirty();
    }

    /**
     * Set the level spacing calculation method.
     *
     * For cone trees, this specifies whether the distance (along the
     * tree's main axis) between the tree's levels is a fixed amount
     * (see <i>setLevelSpacingScale</i>), or is scaled
     * off the height of each level as determined by its tallest
     * node along the tree's main axis
     * (see <i>TreeChartLevelSpacingCalcEnum</i>).
     *
     * @param levelSpacingCalcMethod value other than <i>null</i> specifies that level spacing calculation
     * method, default is <i>TreeChartLevelSpacingCalcEnum.LOCAL</i>
     */
    public void setLevelSpacingCalcMethod(TreeChartLevelSpacingCalcEnum levelSpacingCalcMethod)
    {
        // A null method is ignored and the old one kept, so computeLevelOffsets only ever sees a
        // method set here or the LOCAL default.
        if (levelSpacingCalcMethod == null)
            return;
        if (levelSpacingCalcMethod.equals(_levelSpacingCalcMethod))
            return;
        _levelSpacingCalcMethod = levelSpacingCalcMethod;
        markDirty();
    }

    /**
     * Get the level spacing calculation method.
	 * @see #setLevelSpacingCalcMethod(com.zalnono.openviz2.chart.TreeChartLevelSpacingCalcEnum)
     *
     * @return the level spacing calculation method
     */
    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod()
    {
        return _levelSpacingCalcMethod;
    }

    /**
     * Get the level spacing scale.
     *
     * For cone trees, this is a scaling factor applied
     * to the distance (along the main axis) between successive
     * cone levels or a fixed amount that depends on how
     * the spacing between levels is specified (see
     * <i>setLevelSpacingCalcMethod</i>).
     *
     * @return the level spacing scale
     */
    public double getLevelSpacingScale()
    {
        return _levelSpacingScale;
    }

    /**
     * Set the level spacing scale factor.
     *
     * For cone trees, this is a scaling factor applied
     * to the distance (along the main axis) between successive
     * cone levels or a fixed amount that depends on how
     * the spacing between levels is specified (see
     * <i>setLevelSpacingCalcMethod</i>).
     *
     * @param levelSpacingScale level spacing scale factor, default 1.5
     */
    public void setLevelSpacingScale(double levelSpacingScale)
    {
        if (levelSpacingScale == _levelSpacingScale)
            return;
        _levelSpacingScale = levelSpacingScale;
        markDirty();
    }

    /**
     * Get the orientation of the tree's main axis.
     *
     * @return the tree orientation
     */
    public TreeOrientationEnum getTreeOrientation()
    {
        return _treeOrientation;
    }

    /**
     * Set the orientation of the tree's main axis.
     *
     * @param orientation the orientation of the tree's main axis,
     * default is <i>com.zalnono.openviz2.chart.TreeOrientationEnum.TOP_TO_BOTTOM</i>
     */
    public void setTreeOrientation(TreeOrientationEnum orientation)
    {
        // Compared by identity, as the enum constants are singletons. An orientation matching none
        // of the four cases is stored, but the axes and reversed flag stay as they were.
        if (orientation == _treeOrientation)
            return;
        _treeOrientation = orientation;
        // The axes are updated before marking dirty so the next layout reads the new mapping.
        updateAxes();
        markDirty();
    }

    /**
     * Return the direction in which the tree goes: the tree's main
     * axis and whether it is reversed, as determined by the tree
     * orientation specified in a call to <i>setTreeOrientation</i>.
     *
     * @return tree direction
     *
     */
    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection()
    {
        // _yAxis is the tree's main axis in every orientation; _xAxis and _zAxis span the cone's
        // base.
        return new ITreeLayoutAlgorithm.TreeDirection(_yAxis, _reversed);
    }

    /**
     * Map the tree orientation onto the layout axes and the
     * reversed flag.
     */
    private void updateAxes()
    {
        // Left and right orientations swap axes 0 and 1 for x and y, and z is always axis 2. When
        // reversed, the root level gets the largest main-axis offset and deeper levels get smaller
        // ones.
        if (_treeOrientation == TreeOrientationEnum.TOP_TO_BOTTOM)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = true;
        }
        else if (_treeOrientation == TreeOrientationEnum.BOTTOM_TO_TOP)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.LEFT_TO_RIGHT)
        {
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.RIGHT_TO_LEFT)
        {
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = true;
        }
    }

    /**
     * Changing this default means changing the axes set in the constructor to match.
     */
    protected TreeOrientationEnum _treeOrientation =
		TreeOrientationEnum.TOP_TO_BOTTOM;

} // class
