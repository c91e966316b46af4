package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 *
 * HierarchyInfoPropertyEnum is an enumerator used to specify a
 * set of properties maintained by the HierarchyInfo.
 * It is used in calls to {@link IHierarchyInfo#resetProperty resetProperty}.
 *
 **/
public class HierarchyInfoPropertyEnum extends Enum {
    private static final String copyright
	= "Copyright 1997-2000 Example Vendor";

    /**
     * Value to specify all settable HierarchyInfo properties.
     **/
    public static final HierarchyInfoPropertyEnum ALL
	= new HierarchyInfoPropertyEnum("ALL", 1);

    /**
     * Value used to specify the layout property.
     **/
    public static final HierarchyInfoPropertyEnum LAYOUT
	= new HierarchyInfoPropertyEnum("LAYOUT", 2);

    /**
     * Value used to specify the includeEmptyBins property.
     **/
    public static final HierarchyInfoPropertyEnum INCLUDE_EMPTY_BINS
	= new HierarchyInfoPropertyEnum("INCLUDE_EMPTY_BINS", 3);

    /**
     * These hold the Class objects passed to registerEditor.
     */
    static Class hierarchyEnumClass;
    static Class enumEditorClass;
    static {
        // This registers EnumEditor as the property editor for this type when the class is
        // initialized. If EnumEditor cannot be loaded, initializing this enum fails with
        // NoClassDefFoundError.
        PropertyEditorManager.registerEditor((hierarchyEnumClass == null) ?
            hierarchyEnumClass = 
                classForName("com.zalnono.openviz2.filter.HierarchyInfoPropertyEnum"):
            hierarchyEnumClass,
            (enumEditorClass == null) ? enumEditorClass = 
                classForName("com.zalnono.openviz2.fw.editor.EnumEditor"):enumEditorClass);
    }

	/**
	 * Constructor.
	 * @param name a string representation of the enum value.
	 * @param value the value of the enum.
	 **/
    private HierarchyInfoPropertyEnum(String name, int value)
    {
        super(name, value);
    }

    /**
     * This wraps the checked ClassNotFoundException so it can be called from static initializers,
     * which cannot throw checked exceptions.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException exception) {
	    throw new NoClassDefFoundError(exception.getMessage());
	}
    }
}
