/*
 * Holds the mutable layout record for one piece of label or unit text. It stores the text's
 * position, string, color, size, alignment, angles and font. It also stores indexes that tie the
 * text back to a cell, tree node or bin, and four-corner bounding and background outlines. The
 * accessors only store and return values with no checking, except for the bounding vertex
 * accessors, which ignore or flag indexes outside 0 to 3. The class and all its accessors are
 * package-private.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

class LabelUnitTextData
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * Allocates every vertex array with exactly four entries, one per corner, so the bounding
	 * vertex accessors can index 0 to 3 without a null check.
	 */
	LabelUnitTextData()
	{
		_xBoundingVertices = new float[4];
		_yBoundingVertices = new float[4];
		_xBackgroundVertices = new float[4];
		_yBackgroundVertices = new float[4];
		_zBackgroundVertices = new float[4];
	}

	protected double _x;
	protected double _y;
	protected String _string;
	protected Color _color;
	protected double _size;
	/**
	 * Whether the text takes part in the result; it is false until it is set.
	 */
	protected boolean _include;
	/**
	 * The hierarchy level starts at 0 with no next level.
	 */
	protected boolean _nextLevel = false;
	protected int _level = 0;
	protected TextHorizontalAlignmentEnum _textHorizontalAlignment;
	protected TextVerticalAlignmentEnum _textVerticalAlignment;
	protected TextJustificationEnum _textJustification;
	/**
	 * The relative angle and the absolute angle are stored independently; nothing here converts
	 * one to the other.
	 */
	protected double _relativeAngle;
	protected double _angle;
	protected boolean _formattedText = false;
	protected String _fontFamily;
	protected FontStyleEnum _fontStyle;
	protected FontWeightEnum _fontWeight;
	/**
	 * The cell, node and bin indexes start at -1 instead of 0, so an index that was never assigned
	 * cannot be mistaken for index 0.
	 */
	protected int _cellLevel = -1;
	protected int _cellIndex = -1;
	protected int _nodeIndex = -1;
	protected int _binIndex = -1;
	protected AxisElementEnum _element;
	protected float _xBoundingVertices[];
	protected float _yBoundingVertices[];
	/**
	 * The background outline also has z coordinates, but this class declares no accessors for it,
	 * so access goes through these protected fields.
	 */
	protected float _xBackgroundVertices[];
	protected float _yBackgroundVertices[];
	protected float _zBackgroundVertices[];

	final double getX()
	{
		return _x;
	}

	final void setX(double x)
	{
		_x = x;
	}

	final double getY()
	{
		return _y;
	}

	final void setY(double y)
	{
		_y = y;
	}

	final String getString()
	{
		return _string;
	}

	final void setString(String string)
	{
		_string = string;
	}

	final Color getColor()
	{
		return _color;
	}

	final void setColor(Color color)
	{
		_color = color;
	}

	final double getSize()
	{
		return _size;
	}

	final void setSize(double size)
	{
		_size = size;
	}

	final boolean getInclude()
	{
		return _include;
	}

	final void setInclude(boolean include)
	{
		_include = include;
	}

	final boolean getNextLevel()
	{
		return _nextLevel;
	}

	final void setNextLevel(boolean nextLevel)
	{
		_nextLevel = nextLevel;
	}

	final int getLevel()
	{
		return _level;
	}

	final void setLevel(int level)
	{
		_level = level;
	}

	final TextHorizontalAlignmentEnum getTextHorizontalAlignment()
	{
		return _textHorizontalAlignment;
	}

	final void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizontalAlignment)
	{
		_textHorizontalAlignment = horizontalAlignment;
	}

	final TextVerticalAlignmentEnum getTextVerticalAlignment()
	{
		return _textVerticalAlignment;
	}

	final void setTextVerticalAlignment(TextVerticalAlignmentEnum verticalAlignment)
	{
		_textVerticalAlignment = verticalAlignment;
	}

	final TextJustificationEnum getTextJustification()
	{
		return _textJustification;
	}

	final void setTextJustification(TextJustificationEnum justification)
	{
		_textJustification = justification;
	}

	final double getRelativeAngle()
	{
		return _relativeAngle;
	}

	final void setRelativeAngle(double angle)
	{
		_relativeAngle = angle;
	}

	final double getAngle()
	{
		return _angle;
	}

	final void setAngle(double angle)
	{
		_angle = angle;
	}

	final boolean getFormattedText()
	{
		return _formattedText;
	}

	final void setFormattedText(boolean formattedText)
	{
		_formattedText = formattedText;
	}

	final String getFontFamily()
	{
		return _fontFamily;
	}

	final void setFontFamily(String fontFamily)
	{
		_fontFamily = fontFamily;
	}

	final FontStyleEnum getFontStyle()
	{
		return _fontStyle;
	}

	final void setFontStyle(FontStyleEnum fontStyle)
	{
		_fontStyle = fontStyle;
	}

	final FontWeightEnum getFontWeight()
	{
		return _fontWeight;
	}

	final void setFontWeight(FontWeightEnum fontWeight)
	{
		_fontWeight = fontWeight;
	}

	final int getCellLevel()
	{
		return _cellLevel;
	}

	final void setCellLevel(int cellLevel)
	{
		_cellLevel = cellLevel;
	}

	final int getCellIndex()
	{
		return _cellIndex;
	}

	final void setCellIndex(int cellIndex)
	{
		_cellIndex = cellIndex;
	}

	final int getNodeIndex()
	{
		return _nodeIndex;
	}

	final void setNodeIndex(int nodeIndex)
	{
		_nodeIndex = nodeIndex;
	}

	final int getBinIndex()
	{
		return _binIndex;
	}

	final void setBinIndex(int binIndex)
	{
		_binIndex = binIndex;
	}

	final AxisElementEnum getElement()
	{
		return _element;
	}

	final void setElement(AxisElementEnum element)
	{
		_element = element;
	}

	/**
	 * Returns NaN for an index outside 0 to 3 instead of throwing; for example, index 4 gives NaN.
	 * Because NaN compares unequal to everything, callers must test the result with Float.isNaN.
	 */
	final float getXBoundingVertex(int index)
	{
		if ((index >= 0) && (index < 4))
		{
			return _xBoundingVertices[index];
		}
		else
		{
			return Float.NaN;
		}
	}

	/**
	 * An index outside 0 to 3 is silently ignored, and the array is left unchanged.
	 */
	final void setXBoundingVertex(int index, float vertex)
	{
		if ((index >= 0) && (index < 4))
		{
			_xBoundingVertices[index] = vertex;
		}
	}

	/**
	 * Returns NaN for an out-of-range index, in the same way as the x accessor.
	 */
	final float getYBoundingVertex(int index)
	{
		if ((index >= 0) && (index < 4))
		{
			return _yBoundingVertices[index];
		}
		else
		{
			return Float.NaN;
		}
	}

	/**
	 * Silently ignores an index outside 0 to 3.
	 */
	final void setYBoundingVertex(int index, float vertex)
	{
		if ((index >= 0) && (index < 4))
		{
			_yBoundingVertices[index] = vertex;
		}
	}


}
