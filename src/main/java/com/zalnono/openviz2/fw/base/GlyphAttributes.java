package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

/**
 * GlyphAttributes is a set of Attributes used to control glyph rendering.
 * These attributes are used by Glyph objects and objects which derive from the Glyph object.
 *
 */
public class GlyphAttributes
	implements IGlyphAttributes
{
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	private AttributeList attributeList = null;

	/**
	 * Constructor for a GlyphAttributes object.
	 */
	public GlyphAttributes(AttributeList attributeList)
	{
		this.attributeList = attributeList;
	}

	/**
	 * Sets the field to be used as a Glyph to the input field.
	 * The glyph field specifies the glyph object to be used by the plot to represent a data item.
	 * @param field glyph field
	 */
	public void setGlyph(IFieldSource field)
	{
		IAttribute attr = attributeList.lookupAttribute("glyph");
		if (attr != null)
		{
			((AttributeField) attr).setValue(field);
		}
		else
		{
			attr = new AttributeField("glyph", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeField) attr).setValue(field);
		}
	}

	/**
	 * Returns the glyph field.
	 */
	public IFieldSource getGlyph()
	{
		IAttribute attr = attributeList.lookupAttribute("glyph");
		if (attr == null)
			return null;
		return ((AttributeField) attr).getValue();
	}

	/**
	 * Sets the field to be used as a NullGlyph to be used when the data item is null. The
	 * nullGlyph field is the glyph object to be used by the plot to represent a null data item.
	 */
	public void setNullGlyph(IFieldSource field)
	{
		IAttribute attr = attributeList.lookupAttribute("nullGlyph");
		if (attr != null)
		{
			((AttributeField) attr).setValue(field);
		}
		else
		{
			attr = new AttributeField("nullGlyph", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeField) attr).setValue(field);
		}
	}

	/**
	 * Returns the NullGlyph field.
	 */
	public IFieldSource getNullGlyph()
	{
		IAttribute attr = attributeList.lookupAttribute("nullGlyph");
		if (attr == null)
			return null;
		return ((AttributeField) attr).getValue();
	}

	/**
	 * Sets the GlyphScale attribute. The spatial coordinate system of the glyph fields is scaled by multiplying the coordinates
	 * by the GlyphScale value before the field is displayed. Negative values are rejected.
	 */
	public void setGlyphScale(double dval)
	{
		if (dval < 0)
			throw (new IllegalArgumentException("GlyphScale must be positive"));

		IAttribute attr = attributeList.lookupAttribute("glyphScale");
		if (attr != null)
		{
			((AttributeNumber) attr).setValue(new Double(dval));
		}
		else
		{
			attr = new AttributeNumber("glyphScale", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeNumber) attr).setValue(new Double(dval));
		}
	}

	/**
	 * Returns the GlyphScale attribute.
	 */
	public double getGlyphScale()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphScale");
		if (attr == null)
			return 0.0;
		return ((AttributeNumber) attr).getValue().doubleValue();
	}

	/**
	 * Sets the GlyphSize attribute. The extent of the glyph data in a particular coordinate is scaled (remapped) into the value of the corresponding element of the GlyphSize attribute.
	 * Negative components are rejected.
	 */
	public void setGlyphSize(PointFloat3 size)
	{
		if (size.getValue(0) < 0 || size.getValue(1) < 0 || size.getValue(2) < 0)
			throw (new IllegalArgumentException("All components of GlyphSize must be positive"));

		IAttribute attr = attributeList.lookupAttribute("glyphSize");
		if (attr != null)
		{
			((AttributePointFloat3) attr).setValue(size);
		}
		else
		{
			attr = new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributePointFloat3) attr).setValue(size);
		}
	}

	/**
	 * Returns the GlyphSize attribute.
	 */
	public PointFloat3 getGlyphSize()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphSize");
		if (attr == null)
			return null;
		return ((AttributePointFloat3) attr).getValue();
	}

	/**
	 * Sets the glyphScaleMap attribute. The GlyphScaleMap is used to render a data array as an array of glyphs
	 * where each value in the array is mapped into a glyph. The map must generate
	 * either a PointFloat3 or a double.
	 */
	public void setGlyphScaleMap(IDataMapSource value)
	{
		if (value != null)
		{
			IDataMap map = value.getDataMap();

			if ((map.checkOutputDataType(PointFloat3.class) == DataCheckEnum.NO) && (map.checkOutputDataType(double.class) == DataCheckEnum.NO))
				throw (new IllegalArgumentException("GlyphScaleMap must generate PointFloat3 or double"));
		}

		IAttribute attr = attributeList.lookupAttribute("glyphScaleMap");
		if (attr != null)
		{
			((AttributeDataMap) attr).setValue(value);
		}
		else
		{
			attr = new AttributeDataMap("glyphScaleMap", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeDataMap) attr).setValue(value);
		}
	}

	/**
	 * Returns the glyphScaleMap attribute.
	 */
	public IDataMapSource getGlyphScaleMap()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphScaleMap");
		if (attr == null)
			return null;
		return ((AttributeDataMap) attr).getValue();
	}

	/**
	 * Sets the glyphMap attribute. The GlyphMap is used to render a data array as an array of glyphs
	 * where each value in the array is mapped into a glyph.
	 * The GlyphMap map sets the glyph that is used to represent a data item.
	 */
	public void setGlyphMap(IDataMapSource value)
	{
		if (value != null)
		{
			IDataMap map = value.getDataMap();
			if ((map.checkOutputDataType(Object.class) == DataCheckEnum.NO) && (map.checkOutputDataType(IFieldSource.class) == DataCheckEnum.NO))
				throw (new IllegalArgumentException("GlyphMap must generate IFieldSource"));
		}

		IAttribute attr = attributeList.lookupAttribute("glyphMap");
		if (attr != null)
		{
			((AttributeDataMap) attr).setValue(value);
		}
		else
		{
			attr = new AttributeDataMap("glyphMap", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeDataMap) attr).setValue(value);
		}
	}

	/**
	 * Returns the GlyphMap map.
	 */
	public IDataMapSource getGlyphMap()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphMap");
		if (attr == null)
			return null;
		return ((AttributeDataMap) attr).getValue();
	}

	/**
	 * Sets the glyphOrientation map. The GlyphOrientationMap map is used to capture a vector field
	 * from the data that is used to orient a glyph representation. This allows end users to
	 * map data arrays to the orientation of a type of glyph. The orientation is only used when
	 * drawing glyphs for glyph representations.
	 * @param value the map source.
	 */
	public void setGlyphOrientationMap(IDataMapSource value)
	{
		if (value != null)
		{
			IDataMap map = value.getDataMap();
			if (map.checkOutputDataType(PointFloat3.class) == DataCheckEnum.NO)
				throw (new IllegalArgumentException("GlyphOrientationMap must generate PointFloat3"));
		}

		IAttribute attr = attributeList.lookupAttribute("glyphOrientationMap");
		if (attr != null)
		{
			((AttributeDataMap) attr).setValue(value);
		}
		else
		{
			attr = new AttributeDataMap("glyphOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeDataMap) attr).setValue(value);
		}
	}

	/**
	 * Returns the glyphOrientation map.
	 */
	public IDataMapSource getGlyphOrientationMap()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphOrientationMap");
		if (attr == null)
			return null;
		return ((AttributeDataMap) attr).getValue();
	}

	/**
	 * Sets the glyphSecondaryOrientation map. The glyphSecondaryOrientation map is used to capture a
	 * vector field from the data that is used to orient a glyph representation. This allows end users
	 * to map data arrays to the orientation of a type of glyph. The orientation is only used when
	 * drawing glyphs for glyph representations. The map must generate either a PointFloat3
	 * or a float.
	 * @param value the map source.
	 */
	public void setGlyphSecondaryOrientationMap(IDataMapSource value)
	{
		if (value != null)
		{
			IDataMap map = value.getDataMap();

			if ((map.checkOutputDataType(PointFloat3.class) == DataCheckEnum.NO) && (map.checkOutputDataType(float.class) == DataCheckEnum.NO))
				throw (new IllegalArgumentException("GlyphSecondaryOrientationMap must generate PointFloat3 or float"));
		}

		IAttribute attr = attributeList.lookupAttribute("glyphSecondaryOrientationMap");
		if (attr != null)
		{
			((AttributeDataMap) attr).setValue(value);
		}
		else
		{
			attr = new AttributeDataMap("glyphSecondaryOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeDataMap) attr).setValue(value);
		}
	}

	/**
	 * Returns the glyphSecondaryOrientation map.
	 */
	public IDataMapSource getGlyphSecondaryOrientationMap()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphSecondaryOrientationMap");
		if (attr == null)
			return null;
		return ((AttributeDataMap) attr).getValue();
	}

	/**
	 * Sets the glyphPrimaryAxis attribute. It gives the glyph application algorithm a hint on which
	 * glyph axis is relevant.
	 */
	public void setGlyphPrimaryAxis(GlyphAxisEnum val)
	{
		IAttribute attr = attributeList.lookupAttribute("glyphPrimaryAxis");
		if (attr != null)
		{
			((AttributeEnum) attr).setValue(val);
		}
		else
		{
			attr = new AttributeEnum("glyphPrimaryAxis", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeEnum) attr).setValue(val);
		}
	}

	/**
	 * Returns the glyphPrimaryAxis attribute.
	 */
	public GlyphAxisEnum getGlyphPrimaryAxis()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphPrimaryAxis");
		if (attr == null)
			return null;
		return (GlyphAxisEnum) ((AttributeEnum) attr).getValue();
	}

	/**
	 * Sets the glyphSecondaryAxis attribute. It specifies which glyph axis to align with the
	 * secondary Orientation direction.
	 */
	public void setGlyphSecondaryAxis(GlyphAxisEnum val)
	{
		IAttribute attr = attributeList.lookupAttribute("glyphSecondaryAxis");
		if (attr != null)
		{
			((AttributeEnum) attr).setValue(val);
		}
		else
		{
			attr = new AttributeEnum("glyphSecondaryAxis", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeEnum) attr).setValue(val);
		}
	}

	/**
	 * Returns the glyphSecondaryAxis attribute.
	 */
	public GlyphAxisEnum getGlyphSecondaryAxis()
	{
		IAttribute attr = attributeList.lookupAttribute("glyphSecondaryAxis");
		if (attr == null)
			return null;
		return (GlyphAxisEnum) ((AttributeEnum) attr).getValue();
	}

	/**
	 * Sets the ExcludeGlyphsFromImageMap attribute. When this is true (its default value),
	 * a glyph representation will not be included in the image map of a Plot that renders a data array using a glyph representation.
	 * When it is false, an entry in the image map will be generated for each glyph. The entry is a 
	 * path that indicates which data item is associated with the glyph.
	 */
	public void setExcludeGlyphsFromImageMap(boolean value)
	{
		IAttribute attr = attributeList.lookupAttribute("excludeGlyphsFromImageMap");
		if (attr != null)
		{
			((AttributeBoolean) attr).setValue(new Boolean(value));
		}
		else
		{
			attr = new AttributeBoolean("excludeGlyphsFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
			attributeList.addAttribute(attr);
			((AttributeBoolean) attr).setValue(new Boolean(value));
		}
	}

	/**
	 * Returns the excludeGlyphsFromImageMap attribute.
	 */
	public boolean getExcludeGlyphsFromImageMap()
	{
		IAttribute attr = attributeList.lookupAttribute("excludeGlyphsFromImageMap");
		if (attr == null)
			return true;
		return ((AttributeBoolean) attr).getValue();
	}

	/**
	 * Sets the source mode of all attributes to the UNSET state.
	 */
	public void resetAll()
	{
		final String attrNames[] =
		{ "glyph", "nullGlyph", "glyphScale", "glyphSize", "glyphScaleMap", "glyphOrientationMap", "glyphSecondaryOrientationMap", "glyphMap", "glyphPrimaryAxis", "glyphSecondaryAxis",
				"excludeGlyphsFromImageMap" };

		for (int i = 0; i < attrNames.length; i++)
		{
			IAttribute attr = attributeList.lookupAttribute(attrNames[i]);
			if (attr != null)
				attr.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
	}

	/**
	 * Resets the selected property.
	 * @param property A GlyphAttributesPropertyEnum specifying which property to reset.
	 */
	public void resetProperty(GlyphAttributesPropertyEnum property)
	{
		final String attrNames[] =
		{ "glyph", "nullGlyph", "glyphScale", "glyphSize", "glyphScaleMap", "glyphOrientationMap", "glyphMap", "glyphSecondaryOrientationMap", "glyphPrimaryAxis", "glyphSecondaryAxis",
				"excludeGlyphsFromImageMap" };

		if (!(property instanceof GlyphAttributesPropertyEnum))
			throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));

		int start = property == GlyphAttributesPropertyEnum.ALL ? GlyphAttributesPropertyEnum.GLYPH.getValue() : property.getValue();
		int end = property == GlyphAttributesPropertyEnum.ALL ? GlyphAttributesPropertyEnum.EXCLUDE_GLYPHS_FROM_IMAGE_MAP.getValue() : property.getValue();

		int offset = GlyphAttributesPropertyEnum.GLYPH.getValue();

		for (int i = start; i <= end; i++)
		{
			IAttribute attr = attributeList.lookupAttribute(attrNames[i - offset]);
			if (attr != null)
				attr.resetValue();
		}
	}
}
