/*
 * Acts as a typed front for material settings kept in a shared AttributeList, so the values are
 * stored in that list and not in this object. Each setter checks its input, looks up an attribute
 * by name, and then either updates the one it finds or creates an INHERITABLE attribute, adds it
 * to the list and sets its value. Getters return null or 0.0 when no attribute of that name exists
 * yet. resetAll and resetProperty only act on attributes that are already present. Setters,
 * getters and both reset methods must use the same attribute names.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

import java.awt.Color;

/**
 * Set of attributes that control material properties of geometry.  The values are stored as
 * inheritable attributes in the given attribute list, which are created on first use.
 */
public class MaterialAttributes implements IMaterialAttributes
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    // data members
    private AttributeList attributes = null;
    
    /**
     * Constructor.  Set attribute list to update.
     * 
     * @param attrList  attribute list modified by this proxy
     */
    public MaterialAttributes(AttributeList attrList)
    {
        // set attribute list
        attributes = attrList;
    }

    public void setColorMap(IDataMapSource colorMap)
    {
        // A null map skips the output-type check and is stored as the attribute's value, which
        // clears any earlier map.
        if (colorMap != null)
        {
            // Only a result of NO is rejected, so any other DataCheckEnum result lets the map
            // through.
            if (colorMap.getDataMap().checkOutputDataType(Color.class) == DataCheckEnum.NO)
            {
                throw new IllegalArgumentException("ColorMap must generate colors");
            }
        }

        IAttribute attribute = attributes.lookupAttribute("colorMap");
        
        // Any attribute found under this name is cast to AttributeDataMap, so a different
        // attribute type stored as "colorMap" would cause a ClassCastException.
        if (attribute != null)
        {
            ((AttributeDataMap)attribute).setValue(colorMap);
        }
        else
        {
            // Created on first use, so a later call finds this attribute and updates it instead of
            // adding a second one.
            AttributeDataMap attr = new AttributeDataMap("colorMap", 
                                                        AttributeBehaviorModeEnum.INHERITABLE);
            attributes.addAttribute(attr);
            attr.setValue(colorMap);            
        }
    }
    
    public IDataMapSource getColorMap()
    {
        IAttribute attribute = attributes.lookupAttribute("colorMap");
        
        // Null means the map was never set, or that null was set on purpose.
        if (attribute == null) return null;
        else return ((AttributeDataMap)attribute).getValue();
    }
    
    public void setMaterialAmbient(double ambient)
    {
        // Both ends are inclusive: 0.0 and 1.0 are accepted, while 1.01 or -0.01 throws before the
        // list is touched.
        if (ambient < 0.0 || ambient > 1.0) throw new IllegalArgumentException("MaterialAmbient must be >= 0 and <= 1");

        IAttribute attribute = attributes.lookupAttribute("materialAmbient");

        if (attribute != null)
        {
            ((AttributeNumber)attribute).setValue(new Double(ambient));
        }
        else
        {
            AttributeNumber attr = new AttributeNumber("materialAmbient", 
                                                        AttributeBehaviorModeEnum.INHERITABLE);
            attributes.addAttribute(attr);
            attr.setValue(new Double(ambient));            
        }
    }
    
    public double getMaterialAmbient()
    {
        IAttribute attribute = attributes.lookupAttribute("materialAmbient");

        // When the attribute was never created this returns 0.0, which looks the same as an
        // explicit 0.0.
        if (attribute == null) return 0.0;
        else return ((AttributeNumber)attribute).getValue().doubleValue();
    }
    
    public void setMaterialDiffuse(double diffuse)
    {
        if (diffuse < 0.0 || diffuse > 1.0) throw new IllegalArgumentException("MaterialDiffuse must be >= 0 and <= 1");

        IAttribute attribute = attributes.lookupAttribute("materialDiffuse");

        if (attribute != null)
        {
            ((AttributeNumber)attribute).setValue(new Double(diffuse));
        }
        else
        {
            AttributeNumber attr = new AttributeNumber("materialDiffuse", 
                                                        AttributeBehaviorModeEnum.INHERITABLE);
            attributes.addAttribute(attr);
            attr.setValue(new Double(diffuse));            
        }
    }
    
    public double getMaterialDiffuse()
    {
        IAttribute attribute = attributes.lookupAttribute("materialDiffuse");

        if (attribute == null) return 0.0;
        else return ((AttributeNumber)attribute).getValue().doubleValue();
    }
    
    public void setMaterialRoughness(double roughness)
    {
        // Only a lower bound is checked, so 0.0 and any positive value such as 50.0 are stored.
        if (roughness < 0.0) throw new IllegalArgumentException("MaterialRoughness must be greater than 0");

        IAttribute attribute = attributes.lookupAttribute("materialRoughness");

        if (attribute != null)
        {
            ((AttributeNumber)attribute).setValue(new Double(roughness));
        }
        else
        {
            AttributeNumber attr = new AttributeNumber("materialRoughness", 
                                                        AttributeBehaviorModeEnum.INHERITABLE);
            attributes.addAttribute(attr);
            attr.setValue(new Double(roughness));            
        }
    }
    
    public double getMaterialRoughness()
    {
        IAttribute attribute = attributes.lookupAttribute("materialRoughness");

        // Same default as the other numeric getters when the attribute is absent.
        if (attribute == null) return 0;
        else return ((AttributeNumber)attribute).getValue().doubleValue();
    }
    
    public void setMaterialSpecular(double specular)
    {
        if (specular < 0.0 || specular > 1.0) throw new IllegalArgumentException("MaterialSpecular must be >= 0 and <= 1");

        IAttribute attribute = attributes.lookupAttribute("materialSpecular");

        if (attribute != null)
        {
            ((AttributeNumber)attribute).setValue(new Double(specular));
        }
        else
        {
            AttributeNumber attr = new AttributeNumber("materialSpecular", 
                                                        AttributeBehaviorModeEnum.INHERITABLE);
            attributes.addAttribute(attr);
            attr.setValue(new Double(specular));            
        }
    }
    
    public double getMaterialSpecular()
    {
        IAttribute attribute = attributes.lookupAttribute("materialSpecular");

        if (attribute == null) return 0.0;
        else return ((AttributeNumber)attribute).getValue().doubleValue();
    }

    /**
     * No validation is done, so null is stored as the specular color.
     */
    public void setSpecularColor(Color specularColor)
    {
        IAttribute attribute = attributes.lookupAttribute("specularColor");

        if (attribute != null)
        {
            ((AttributeColor)attribute).setValue(specularColor);
        }
        else
        {
            AttributeColor attr = new AttributeColor("specularColor", 
                                                        AttributeBehaviorModeEnum.INHERITABLE);
            attributes.addAttribute(attr);
            attr.setValue(specularColor);
        }
    }
    
    public Color getSpecularColor()
    {
        IAttribute attribute = attributes.lookupAttribute("specularColor");

        if (attribute == null) return null;
        else return ((AttributeColor)attribute).getValue();
    }
        
    public void resetAll()
    {
        // The order of this list does not matter, because each name is handled on its own.
        String[] attrNames = new String[] {"colorMap",
                                          "materialAmbient",
                                          "materialDiffuse",
                                          "materialRoughness",
                                          "materialSpecular",
                                          "specularColor"};

        for (int i = 0; i < attrNames.length; i++)
        {
            IAttribute attribute = attributes.lookupAttribute(attrNames[i]);
            if (attribute != null)
            {
                // The attribute is left in the list with UNSET source mode instead of being
                // removed, so later setters find and reuse it.
                attribute.setSourceMode(AttributeSourceModeEnum.UNSET);
            }
        }        
    }
    
    /**
     * Reset objects properties to initial state.
     * 
     * @param property Property to reset.
     */
    public void resetProperty(MaterialAttributesPropertyEnum property)
    {
        // attribute names in the order of the enumeration values, starting at COLOR_MAP
        String[] attrNames = new String[] 
        { 
            "colorMap",
            "specularColor",
            "materialAmbient",
            "materialDiffuse",
            "materialSpecular",
            "materialRoughness"
        };
    
        // Check that the input parameter is valid
        if (! (property instanceof MaterialAttributesPropertyEnum))
        {
            // Given the parameter type, this check fails only for null, which is therefore
            // rejected here.
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // ALL expands to the full range COLOR_MAP (2) through MATERIAL_ROUGHNESS (7); any single
        // property gives a range of one step, for example 4 to 4.
        int startProperty = 
            (property == MaterialAttributesPropertyEnum.ALL ? 
            MaterialAttributesPropertyEnum.COLOR_MAP.getValue() : property.getValue());

        int endProperty = 
            (property == MaterialAttributesPropertyEnum.ALL ?
            MaterialAttributesPropertyEnum.MATERIAL_ROUGHNESS.getValue() : property.getValue());

        // Subtracting this base turns an enumeration value into an array index; ALL (1) is never
        // used as an index because it has already been expanded.
        int minValue = MaterialAttributesPropertyEnum.COLOR_MAP.getValue();

        // Reset each property within the range.
        for (int propToReset = startProperty; propToReset <= endProperty; propToReset++)
        {
            // For example MATERIAL_SPECULAR has value 6, and 6 - 2 = 4 selects "materialSpecular".
            // attrNames must keep the enumeration's order, or the wrong attribute is reset.
            IAttribute attribute = attributes.lookupAttribute(attrNames[propToReset - minValue]);
            if (attribute != null)
            {
                // resetValue is used here, whereas resetAll changes the source mode, so the two
                // ways of resetting act differently on the same attribute.
                attribute.resetValue();
            }
        }
    }
}
