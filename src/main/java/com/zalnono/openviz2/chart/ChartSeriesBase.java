/*
 * Abstract scene group node that a chart uses for each of its series. The constructor creates
 * inheritable surface, line and point color attributes and a text attribute, then registers them
 * in the node's attribute list. The chart pushes colors in through the package-private setters and
 * works on the text attribute directly. Subclasses supply field binding, value reading, item
 * lookup and selection updates through the abstract methods.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;

/***********************************************************
 * ChartSeriesBase is the base class for the node created
 * for each chart series node.  It provides attributes
 * to the subclasses which are public.
 ***********************************************************/

public abstract class ChartSeriesBase extends GroupSceneNode
{
	private AttributeString textAttribute;
	private AttributeColor surfaceColorAttribute;
	private AttributeColor lineColorAttribute;
	private AttributeColor pointColorAttribute;

	// Interface with the chart

	abstract void setField(IField field);
	abstract int findItemIndex(ISceneNode node, int nodePosition, int lastItem);
	abstract ArrayFloat getFieldValues(IField field);
	abstract Object getFieldValue(IField field);
	abstract void updateSelection(int itemIndex, ISelectionList selectionList);

	// Constructor
	
	ChartSeriesBase()
	{
		surfaceColorAttribute = new AttributeColor("surfaceColor",
			AttributeBehaviorModeEnum.INHERITABLE);
		lineColorAttribute = new AttributeColor("lineColor",
			AttributeBehaviorModeEnum.INHERITABLE);
		pointColorAttribute = new AttributeColor("pointColor",
			AttributeBehaviorModeEnum.INHERITABLE);
		textAttribute = new AttributeString("text",
			AttributeBehaviorModeEnum.INHERITABLE, true);

		// Until they are added to the node's attribute list here, the four attributes exist only
		// in this object's fields.
		AttributeList list = getAttributeList();
		list.addAttribute(surfaceColorAttribute);
		list.addAttribute(lineColorAttribute);
		list.addAttribute(pointColorAttribute);
		list.addAttribute(textAttribute);
	}
	
	// Methods called by chart to propagate inherited attributes
	
	AttributeString getTextAttribute()
	{
		// Returns the attribute object itself, so changes made by the caller act on this node.
		return textAttribute;
	}
	
	void setSurfaceColor(Color c)
	{
		// Values pushed by the chart carry the CALCULATED source mode; the line and point setters
		// below do the same.
		surfaceColorAttribute.setValue(c, AttributeSourceModeEnum.CALCULATED);
	}
	
	void setLineColor(Color c)
	{
		lineColorAttribute.setValue(c, AttributeSourceModeEnum.CALCULATED);
	}
	
	void setPointColor(Color c)
	{
		pointColorAttribute.setValue(c, AttributeSourceModeEnum.CALCULATED);
	}
	
}
