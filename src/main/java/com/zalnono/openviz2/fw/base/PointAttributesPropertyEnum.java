package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * The reset property used by PointAttributes. This enumerator
 * is used to specify values of related attribute groups.
 * The values of this enumerator include all attributes that
 * are associated with points.
 * 
 */
public class PointAttributesPropertyEnum  extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * An enumerator value that signifies all attributes relating to points.
     * The ALL value can be used to reference all relative attribute values.  
     */
    public static final PointAttributesPropertyEnum ALL;
    /**
     * An enumerator value that specifies the "pointSize" attribute..
     */
    public static final PointAttributesPropertyEnum POINT_SIZE;
    /**
     * An enumerator value that specifies the "pointColor" attribute.
     */
    public static final PointAttributesPropertyEnum POINT_COLOR;
    /**
     * An enumerator value that specifies the "excludePointsFromImageMap" attribute..
     */
    public static final PointAttributesPropertyEnum EXCLUDE_POINTS_FROM_IMAGE_MAP;


    /**
     * The private constructor limits the type to the four instances below, so comparing with == is
     * enough.
     */
    private PointAttributesPropertyEnum(String label, int LLabelVal)
    {
        super(label, LLabelVal);
    }   

	/**
	 * Registers EnumEditor once, at class load, as the bean property editor for this type.
	 */
	static
	{
		// register the property editor for this enumerator
		PropertyEditorManager.registerEditor(com.zalnono.openviz2.fw.base.PointAttributesPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);

		// PointAttributes indexes its name array by value - POINT_SIZE. POINT_SIZE through
		// EXCLUDE_POINTS_FROM_IMAGE_MAP must stay consecutive and in that array's order, with ALL
		// outside the range.
		ALL = new PointAttributesPropertyEnum("ALL", 1);
		POINT_SIZE = new PointAttributesPropertyEnum("POINT_SIZE", 2);
		POINT_COLOR = new PointAttributesPropertyEnum("POINT_COLOR", 3);
		EXCLUDE_POINTS_FROM_IMAGE_MAP = new PointAttributesPropertyEnum("EXCLUDE_POINTS_FROM_IMAGE_MAP", 4);
	}
}
