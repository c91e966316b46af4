package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;

import java.awt.Color;

/**
 * Implementation of ISurfaceAttributes.
 */
public class SurfaceAttributes implements ISurfaceAttributes {
    private final static String copyright = "Copyright 1997-2000 Acme Corp";

    /**
     * The list is stored by reference, so attributes set here are visible to every other holder of
     * it. Setters add a missing attribute on first use, so each getter must handle an absent
     * attribute by returning its own default.
     */
    public SurfaceAttributes(AttributeList attributes) {
        attributeList = attributes;
    }

    /**
     * Set the surface color for the surface or isoline.
     */
    public void setSurfaceColor(Color color) {
        // Every setter follows the same pattern. If the list already has the attribute, it is
        // updated; otherwise a new INHERITABLE attribute is created, added to the list, and then
        // given the value.
        IAttribute attr = attributeList.lookupAttribute(
                SURFACE_COLOR_ATTR);
        if (attr != null) {
            ((AttributeColor)attr).setValue(color);
        } else {
            AttributeColor colorAttr = new AttributeColor(
                    SURFACE_COLOR_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(colorAttr);
            colorAttr.setValue(color);
        }
    }

    /**
     * Get the surface color for the surface or isoline. null is returned if 
     * the source mode is UNSET.
     */
    public Color getSurfaceColor() {
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_COLOR_ATTR);
        // An absent attribute yields null, not a default color.
        return (attr == null) ? null : ((AttributeColor)attr).getValue();

    }

    /**
     * Sets the surface opacity for the surface or isoline
     * <p>
     * @param opacity for all polygons drawn; 0.0 = transparent; 1.0 = opaque
     */
    public void setSurfaceOpacity(double opacity) {
        // Both 0.0 and 1.0 are accepted. NaN fails both comparisons, so it is not rejected by this
        // check.
        if ((opacity < 0.0) || (opacity > 1.0)) {
            throw new IllegalArgumentException(
                    "SurfaceOpacity must be >= 0 and <= 1");
        }
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_OPACITY_ATTR);
        if (attr != null) {
            ((AttributeNumber)attr).setValue(new Double(opacity));
        } else {
            AttributeNumber opacityAttr = new AttributeNumber(
                    SURFACE_OPACITY_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(opacityAttr);
            opacityAttr.setValue(new Double(opacity));
        }
    }

    /**
     * Gets the surface opacity for the surface or isoline. <b>0</b> is returned
     * if the source mode is UNSET.
     * <p>
     * @return opacity for all polygons drawn; 0.0 = transparent; 1.0 = opaque
     */
    public double getSurfaceOpacity() {
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_OPACITY_ATTR);
        // With no attribute the opacity reads as 0.0 (transparent), not 1.0.
        return (attr == null) 
            ? 0.0
            : ((AttributeNumber)attr).getValue().doubleValue();
    }

    /**
     * Sets the surface lighting flag for the surface. This is a flag
     * which determines whether or not to use lighting for the surface.
     *
     * @param lighting determines whether or not to use lighting.
     */
    public void setSurfaceLighting(boolean lighting) {
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_LIGHTING_ATTR);
        if (attr != null) {
            ((AttributeBoolean)attr).setValue(new Boolean(lighting));
        } else {
            AttributeBoolean lightingAttr = new AttributeBoolean(
                    SURFACE_LIGHTING_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(lightingAttr);
            lightingAttr.setValue(new Boolean(lighting));
        }
    }

    /**
     * Gets the surface lighting flag for the surface. This is
     * value which determines whether or not to use lighting for the surface.
     * This value defaults to true if the source mode is UNSET
     */
    public boolean getSurfaceLighting() {
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_LIGHTING_ATTR);
        // Lighting reads as on when no attribute has been added.
        return (attr == null) ? true : ((AttributeBoolean)attr).getValue();
    }

    /**
     * Sets the cull face enum for the surface. There are 4 values:
     * <p>
     * NONE cull face has no effect - thd background color will show thru
     * any holes
     * <p>
     * FRONT cull face will cull (not show) faces that are facing the 
     * camera
     * <p>
     * BACK cull face will cull faces that are facing away from the camera
     * <p>
     * FRONT_AND_BACK cull face will show no faces.
     *
     * @param cullFace determines how to treat faces in terms of the face 
     * direction and the location of the camera
     */
    public void setCullFace(CullFaceEnum cullFace) {
        IAttribute attr =  attributeList.lookupAttribute(
                CULL_FACE_ATTR);
        if (attr != null) {
            ((AttributeEnum)attr).setValue(cullFace);
        } else {
            AttributeEnum cullFaceEnumAttr = new AttributeEnum(
                    CULL_FACE_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(cullFaceEnumAttr);
            cullFaceEnumAttr.setValue(cullFace);
        }
    }

    /**
     * Gets the cull face enum for the surface. 
     * <p> @see #setCullFace
     */
    public CullFaceEnum getCullFace() {
        IAttribute attr =  attributeList.lookupAttribute(
                CULL_FACE_ATTR);
        // An absent attribute gives null, not CullFaceEnum.NONE.
        return (attr == null) ? null : (CullFaceEnum)	((AttributeEnum)attr).getValue();
    }

    /**
     * Sets the generate normals flag for the surface. This is a flag whose
     * values indicate how surface normals are generated.
     * <p>
     * NO_NORMALS normals are not generated<br>
     * EXPLICIT_RAW_NORMALS normals are taken from RAW data
     * NODAL_NORMALS normals are always generated. They may be smoothed
     * automatically based on the value of maxSmoothingAngle
     * FACET_NORMALS normals are generated one per facet
     *
     * @param generateNormals indicates how to generate surface normals
     */
    public void setGenerateNormals(GenerateNormalsEnum generateNormals) {
        IAttribute attr = attributeList.lookupAttribute(
                GENERATE_NORMALS_ATTR);
        if (attr != null) {
            ((AttributeEnum)attr).setValue(generateNormals);
        } else {
            AttributeEnum normalsAttr = new AttributeEnum(
                    GENERATE_NORMALS_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(normalsAttr);
            normalsAttr.setValue(generateNormals);
        }
    }

    /**
     * Gets the generate normals flag for the surface. This is a flag whose
     * values indicate how surface normals are generated.
     * <p> @see #setGenerateNormals
     */
    public GenerateNormalsEnum getGenerateNormals() {
        IAttribute attr =  attributeList.lookupAttribute(
                GENERATE_NORMALS_ATTR);
        // Null when the attribute was never added.
        return (attr == null) 
                ? null
                : (GenerateNormalsEnum)((AttributeEnum)attr).getValue();
    }

    /** 
     * Sets the texture map for the polygons. The texture map
     * must map to cell values of type FLOAT or DOUBLE and be 
     * 2D. 
     * @param texture the texture map source for the polygons.
     */
    public void setTextureMap(IFieldSource texture) {
        IAttribute attr =  attributeList.lookupAttribute(
                TEXTURE_MAP_ATTR);
        if (attr != null) {
            ((AttributeField)attr).setValue(texture);
        } else {
            AttributeField textureAttr = new AttributeField(
                    TEXTURE_MAP_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(textureAttr);
            textureAttr.setValue(texture);
        }
    }

    /**
     * Get the texture map for the polygons. 
     * <p> @see #setTextureMap
     */
    public IFieldSource getTextureMap() {
        IAttribute attr =  attributeList.lookupAttribute(
                TEXTURE_MAP_ATTR);
        return (attr == null) 
                ? null
                : ((AttributeField)attr).getValue();
    }

    /**
     * Sets the surface stipple pattern for the surface. The surface stipple
     * pattern is the 1 based index into the stipple pattern enum (e.g. 
     * HORIZONTAL_LINES, VERTICAL_LINES). 0 indicates no stipple pattern
     * (e.g. solid).
     * <p> 
     * @param stippleIndex the index into the stipple pattern table for stipple mode.
     */
    public void setSurfaceStippleIndex(int stippleIndex) {
        // Only negative values are rejected. 0 means no stipple, and no upper bound against the
        // stipple table is checked here.
        if (stippleIndex < 0) {
            throw new IllegalArgumentException("Invalid surface stipple index");
        }
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_STIPPLE_INDEX_ATTR);
        if (attr != null) {
            ((AttributeNumber)attr).setValue(new Integer(stippleIndex));
        } else {
            AttributeNumber stippleIndexAttr = new AttributeNumber(
                    SURFACE_STIPPLE_INDEX_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(stippleIndexAttr);
            stippleIndexAttr.setValue(new Integer(stippleIndex));
        }
    }

    /**
     * Gets the surface stipple pattern for the surface.
     * <p> @see #setSurfaceStippleIndex
     */
    public int getSurfaceStippleindex() {
        IAttribute attr =  attributeList.lookupAttribute(
                SURFACE_STIPPLE_INDEX_ATTR);
        // An absent attribute reads as 0, the no-stipple index.
        return (attr == null) 
                ? 0
                : ((AttributeNumber)attr).getValue().intValue();
    }

    /**
     * Sets the surface exclude from image map flag. If set to false,
     * then areas with the corresponding cells will be included
     * in the image map.
     * @param excludeSurfaces whether surfaces are excluded from the image map.
     */
    public void setExcludeSurfacesFromImageMap(boolean excludeSurfaces) {
        IAttribute attr =  attributeList.lookupAttribute(
                EXCLUDE_FROM_IMAGE_MAP_ATTR);
        if (attr != null) {
            ((AttributeBoolean)attr).setValue(new Boolean(excludeSurfaces));
        } else {
            AttributeBoolean excludeSurfacesAttr = new AttributeBoolean(
                    EXCLUDE_FROM_IMAGE_MAP_ATTR,
                    AttributeBehaviorModeEnum.INHERITABLE);
            attributeList.addAttribute(excludeSurfacesAttr);
            excludeSurfacesAttr.setValue(new Boolean(excludeSurfaces));
        }
    }

    /**
     * Gets the surface exclude from image map flag. 
     * @return flag whose value determines if surfaces are excluded from the 
     * image map (default is true).
     */
    public boolean getExcludeSurfacesFromImageMap() {
        IAttribute attr =  attributeList.lookupAttribute(
                EXCLUDE_FROM_IMAGE_MAP_ATTR);
        // Surfaces are excluded by default when no attribute has been added.
        return (attr == null) ? true : ((AttributeBoolean)attr).getValue(); 
    } 

    /**
     * Resets all values to their default
     *
     */
    public void resetAll() {
        // Unlike resetProperty, which calls resetValue, this sets each present attribute's source
        // mode to UNSET. Missing attributes are skipped, so nothing is created.
        String propertyNames[] = {
                SURFACE_COLOR_ATTR,
                SURFACE_OPACITY_ATTR,
                SURFACE_LIGHTING_ATTR,
                CULL_FACE_ATTR, 
                GENERATE_NORMALS_ATTR,
                TEXTURE_MAP_ATTR, 
                SURFACE_STIPPLE_INDEX_ATTR,
                EXCLUDE_FROM_IMAGE_MAP_ATTR,
            };
        for (int i = 0; i < propertyNames.length; i++) {
            IAttribute attr = attributeList.lookupAttribute(propertyNames[i]);
            if (attr != null) {
                attr.setSourceMode(AttributeSourceModeEnum.UNSET);
            }
        }
    }

    /**
     * Resets a property. This is useful for restoring a property to its 
     * default value when a property is determined to be invalid. An IllegalArgumentException
     * will be thrown if the given property enum is unknown.
     * 
     *@param property A value taken from the SurfaceAttributeProperty enumeration
     */
    public void resetProperty(SurfaceAttributesPropertyEnum property) {
        // The order must follow the enum values from SURFACE_COLOR (2) to
        // EXCLUDE_SURFACES_FROM_IMAGE_MAP (9), because the value minus 2 indexes this array.
        String propertyNames[] = {
                SURFACE_COLOR_ATTR,
                SURFACE_OPACITY_ATTR,
                SURFACE_LIGHTING_ATTR,
                CULL_FACE_ATTR, 
                GENERATE_NORMALS_ATTR,
                TEXTURE_MAP_ATTR, 
                SURFACE_STIPPLE_INDEX_ATTR,
                EXCLUDE_FROM_IMAGE_MAP_ATTR,
            };
        // A null argument fails instanceof, so null gets an IllegalArgumentException rather than a
        // NullPointerException.
        if (!(property instanceof SurfaceAttributesPropertyEnum)) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        // ALL widens the range to every property; any other constant gives a range of one.
        int firstEnum = (property == SurfaceAttributesPropertyEnum.ALL)
                ? SurfaceAttributesPropertyEnum.SURFACE_COLOR.getValue()
                : property.getValue();
        int lastEnum = (property == SurfaceAttributesPropertyEnum.ALL)
                ? SurfaceAttributesPropertyEnum.EXCLUDE_SURFACES_FROM_IMAGE_MAP.getValue()
                : property.getValue();
        // Worked mapping: SURFACE_COLOR gives 2 - 2 = index 0, CULL_FACE gives 5 - 2 = 3, and
        // EXCLUDE_SURFACES_FROM_IMAGE_MAP gives 9 - 2 = 7. ALL used directly would give 1 - 2 =
        // -1, which is why it is remapped to the 2..9 range above.
        int base = SurfaceAttributesPropertyEnum.SURFACE_COLOR.getValue();
        for (int i = firstEnum; i <= lastEnum; i++) {
            IAttribute attr = attributeList.lookupAttribute(propertyNames[i - base]);
            // Properties never set are skipped, so a reset does not add attributes.
            if (attr != null) {
                attr.resetValue();
            }
        }
    }

    private AttributeList attributeList = null;
    /**
     * These names are the keys in the attribute list. A setter, its getter and both reset arrays
     * must use the same key.
     */
    private static final String SURFACE_COLOR_ATTR = "surfaceColor";
    private static final String SURFACE_OPACITY_ATTR = "surfaceOpacity";
    private static final String SURFACE_LIGHTING_ATTR = "surfaceLighting";
    private static final String CULL_FACE_ATTR = "cullFace";
    private static final String GENERATE_NORMALS_ATTR = "generateNormals";
    private static final String TEXTURE_MAP_ATTR = "textureMap";
    private static final String SURFACE_STIPPLE_INDEX_ATTR = "surfaceStippleIndex";
    private static final String EXCLUDE_FROM_IMAGE_MAP_ATTR = "excludeSurfacesFromImageMap";
};
