/*
 * Describes an axis crossing through two positions, each held as an untyped Object with its own
 * units enum, and through parallel and perpendicular offsets, each carrying its own units enum and
 * modifier enum.
 */
package com.zalnono.openviz2.axis;

/**
 * Where an axis crosses the other axes of its workbox, and its offsets from there.
 */
public interface IAxisCross
{
	/**
	 * A position setter takes only the value, and its units are set through the separate units
	 * property, so changing one does not change the other through this interface.
	 */
	public Object getFirstPosition();
	public void setFirstPosition(Object objFirstPosition);
	public Object getSecondPosition();
	public void setSecondPosition(Object objSecondPosition);
	public AxisCoordinateUnitsEnum getFirstPositionUnits();
	public void setFirstPositionUnits(AxisCoordinateUnitsEnum acEnum);
	public AxisCoordinateUnitsEnum getSecondPositionUnits();
	public void setSecondPositionUnits(AxisCoordinateUnitsEnum acEnum);
	/**
	 * Offsets are plain doubles whose units come from the matching offset-units property and whose
	 * modifier comes from the matching modifier property.
	 */
	public double getParallelOffset();
	public void setParallelOffset(double dblOffset);
	public double getPerpendicularOffset();
	public void setPerpendicularOffset(double dblOffset);
	public AxisOffsetUnitsEnum getParallelOffsetUnits();
	public void setParallelOffsetUnits(AxisOffsetUnitsEnum aoEnum);
	public AxisOffsetUnitsEnum getPerpendicularOffsetUnits();
	public void setPerpendicularOffsetUnits(AxisOffsetUnitsEnum aoEnum);
	public AxisOffsetModifierEnum getParallelOffsetModifier();
	public void setParallelOffsetModifier(AxisOffsetModifierEnum aomEnum);
	public AxisOffsetModifierEnum getPerpendicularOffsetModifier();
	public void setPerpendicularOffsetModifier(AxisOffsetModifierEnum aomEnum);
	public void resetProperty(AxisCrossPropertyEnum acp);
}
