package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * This class holds the position and offset at which one axis is to cross another.
 * Its state is shared by all attached parent axes: setters apply to every parent,
 * getters read from the first one.
 */
class AxisCross implements IAxisCross
{
private static final String copyrightNotice =
	"Copyright 1997-2000 Example Vendor";


	// PROTECTED INTERFACE

	// Constructors

	// Create an AxisCross object attached to its first parent axis.

	protected AxisCross(AxisBase axisParent)
	{
		// The first parent is stored at index 0, and every getter reads from index 0 only. That
		// makes this axis the source of every value returned. Each element is cast to AxisBase on
		// use, so anything else placed in _vecParents throws ClassCastException.
		_vecParents.addElement(axisParent);
	}


	// Link another axis to the AxisCross. All of the states of the AxisCross
	// are simultaneous across all the axes attached.

	protected void setParent(AxisBase axParent)
	{
		// There is no duplicate check: an axis added twice receives every setter call twice.
		// Adding an axis copies no values to it, so it keeps its own until a setter runs. This
		// method is not synchronized on this object; only Vector's own locking covers the add.
		_vecParents.addElement(axParent);
	}


	// Detach the AxisCross from all parent axes.

	protected void removeParents()
	{
		// After this call, setters and resetProperty do nothing. Every getter throws
		// ArrayIndexOutOfBoundsException until a parent is attached again with setParent.
		_vecParents.removeAllElements();
	}

	// PUBLIC INTERFACE

	// FirstPosition
	/**
	 *	Retrieve the first coordinate of the position at which perpendicular axes cross 
	 */

	public final synchronized Object getFirstPosition()
	{
		// Other parents are not consulted. They match index 0 only when they were changed through
		// this object's setters.
		return ((AxisBase)_vecParents.elementAt(0)).getFirstCrossPosition();
	}

	/**
	 *	Modify the first coordinate of the position at which perpendicular axes cross. 
	 * @param objFirstPosition the first coordinate of the position at which perpendicular axes cross
	 */
	public final synchronized void setFirstPosition(Object objFirstPosition)
	{
		// Writes to every parent in attach order. The lock is on this AxisCross, so no other
		// synchronized call on it can interleave with the loop. With no parents, nothing happens.
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setFirstCrossPosition(objFirstPosition);
	}


	// SecondPosition
	/**
	 *	Retrieve the second coordinate of the position at which perpendicular axes cross. 
	 * @return the second coordinate of the position at which perpendicular axes cross
	 */
	public final synchronized Object getSecondPosition()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getSecondCrossPosition();
	}

	// Modify the second coordinate of the position at which perpendicular axes cross.
	/**
	 *	Modify the second coordinate of the position at which perpendicular axes cross. 
	 * @param	objSecondPosition the second coordinate of the position at which perpendicular axes cross
	 */
	public final synchronized void setSecondPosition(Object objSecondPosition)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setSecondCrossPosition(objSecondPosition);
	}


	// FirstPositionUnits
	/**
	 * Retrieve the first coordinate position units. 
	 * @return the first coordinate position units
	 */
	public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getFirstCrossPositionUnits();
	}

	// Modify the first coordinate position units.
	/**
	 *	Modify the first coordinate position units.
	 * @param acEnum the first coordinate position units.
	 */
	public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum acEnum)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setFirstCrossPositionUnits(acEnum);
	}


	// SecondPositionUnits
	/**
	 * Retrieve the second coordinate position units. 
	 * @return the second coordinate position units
	 */
	public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getSecondCrossPositionUnits();
	}

	// Modify the second coordinate position units.
	/**
	 *	Modify the second coordinate position units.
	 * @param acEnum the second coordinate position units.
	 */
	public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum acEnum)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setSecondCrossPositionUnits(acEnum);
	}


	// ParallelOffset
	/**
	 *	Retrieve the amount to offset the axis from the position at which perpendicular axes cross,
	 * in the direction parallel to this Axis. 
	 * @return the amount to offset the axis from the position at which perpendicular axes cross
	 */
	public final synchronized double getParallelOffset()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getParallelCrossOffset();
	}

	// Modify the amount to offset the axis from the position at which the perpendicular axes cross,
	// in the direction parallel to this Axis.
	/**
	 *	Modify the amount to offset the axis from the position at which the perpendicular axes cross,
	 * in the direction parallel to this Axis.
	 * @param dblOffset the amount to offset the axis from the position at which the perpendicular axes cross,
	 * in the direction parallel to this Axis
	 */
	public final synchronized void setParallelOffset(double dblOffset)
	{
		// Changes only the offset value. Its units and modifier are set through their own setters
		// and are left untouched here.
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setParallelCrossOffset(dblOffset);
	}


	// PerpendicularOffset
	/**
	 *	Retrieve the amount to offset the axis from the position at which perpendicular axes cross,
	 * in the direction perpendicular to this Axis. 
	 * @return the amount to offset the axis from the position at which perpendicular axes cross
	 */
	public final synchronized double getPerpendicularOffset()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getPerpendicularCrossOffset();
	}

	// Modify the amount to offset the axis from the position at which the perpendicular axes cross,
	// in the direction perpendicular to this Axis.
	/**
	 *	Modify the amount to offset the axis from the position at which the perpendicular axes cross,
	 * in the direction perpendicular to this Axis.
	 * @param dblOffset the amount to offset the axis from the position at which the perpendicular axes cross,
	 * in the direction perpendicular to this Axis
	 */
	public final synchronized void setPerpendicularOffset(double dblOffset)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setPerpendicularCrossOffset(dblOffset);
	}


	// ParallelOffsetUnits
	/**
	 * Retrieve the parallel offset units. 
	 * @return the parallel offset units
	 */
	public final synchronized AxisOffsetUnitsEnum getParallelOffsetUnits()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getParallelCrossOffsetUnits();
	}

	// Modify the parallel offset units.
	/**
	 *	Modify the parallel offset units.
	 * @param aoEnum the parallel offset units.
	 */
	public final synchronized void setParallelOffsetUnits(AxisOffsetUnitsEnum aoEnum)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setParallelCrossOffsetUnits(aoEnum);
	}


	// PerpendicularOffsetUnits
	/**
	 *	Retrieve the perpendicular offset units.
	 * @return the perpendicular offset units.
	 */
	public final synchronized AxisOffsetUnitsEnum getPerpendicularOffsetUnits()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getPerpendicularCrossOffsetUnits();
	}

	// Modify the perpendicular offset units.
	/**
	 *	Modify the perpendicular offset units.
	 * @param aoEnum the perpendicular offset units.
	 */
	public final synchronized void setPerpendicularOffsetUnits(AxisOffsetUnitsEnum aoEnum)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setPerpendicularCrossOffsetUnits(aoEnum);
	}

	// ParallelOffsetModifier
	/**
	 * Retrieve the modifier for the parallel offset. 
	 * @return the modifier for the parallel offset
	 */
	public final synchronized AxisOffsetModifierEnum getParallelOffsetModifier()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getParallelCrossOffsetModifier();
	}

	// Modify the modifier for the parallel offset.
	/**
	 *	Modify the modifier for the parallel offset.
	 * @param aomEnum the modifier for the parallel offset.
	 */
	public final synchronized void setParallelOffsetModifier(AxisOffsetModifierEnum aomEnum)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setParallelCrossOffsetModifier(aomEnum);
	}

	// PerpendicularOffsetModifier
	/**
	 * Retrieve the modifier for the perpendicular offset. 
	 * @return the modifier for the perpendicular offset
	 */
	public final synchronized AxisOffsetModifierEnum getPerpendicularOffsetModifier()
	{
		return ((AxisBase)_vecParents.elementAt(0)).getPerpendicularCrossOffsetModifier();
	}

	// Modify the modifier for the perpendicular offset.
	/**
	 *	Modify the modifier for the perpendicular offset.
	 * @param aomEnum the modifier for the perpendicular offset.
	 */
	public final synchronized void setPerpendicularOffsetModifier(AxisOffsetModifierEnum aomEnum)
	{
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).setPerpendicularCrossOffsetModifier(aomEnum);
	}

	// Reset()
	/**
	 * Reset all or one AxisCross property on every parent axis.
	 * @param acp the property to reset
	 */
	public synchronized void resetProperty(AxisCrossPropertyEnum acp)
	{
		// The single enum value, including ALL, is passed unchanged to each parent in turn, and
		// AxisBase.resetCrossProperties decides which fields it resets. Unlike the other public
		// methods, this one is not final, so a subclass may override it.
		for(int iCount = 0; iCount < _vecParents.size(); ++iCount)
			((AxisBase)_vecParents.elementAt(iCount)).resetCrossProperties(acp);
	}

	// Parent axes that share these cross properties
	protected		Vector		_vecParents = new Vector();
}
