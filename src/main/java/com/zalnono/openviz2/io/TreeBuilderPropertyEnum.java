package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * This class defines the property enumeration constants for the TreeBuilder class.
 * Each value names one of the TreeBuilder's properties, except for ALL, which
 * stands for the whole property group.
 */
public class TreeBuilderPropertyEnum extends Enum {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Constructor.
     *
     * @param initName     value to assign to the instance's name attribute.
     * @param initOrdinal  value to use as the instance's ordinal.
     */
    private TreeBuilderPropertyEnum(String initName, int initOrdinal) {
        // Private, so the constants below are the only instances. Ordinals start at 1 with ALL.
        super(initName, initOrdinal);
    }

    /**
     * Enum value representing 'this property group'.
     */
    public static final TreeBuilderPropertyEnum ALL =
            new TreeBuilderPropertyEnum("ALL", 1);

    /**
     * Enum value for the treeLayout property.
     */
    public static final TreeBuilderPropertyEnum TREE_LAYOUT =
            new TreeBuilderPropertyEnum("TREE_LAYOUT", 2);
            
    /**
     * Enum value for the autoLayout property.
     */
    public static final TreeBuilderPropertyEnum AUTO_LAYOUT =
            new TreeBuilderPropertyEnum("AUTO_LAYOUT", 3);
            
    /**
     * Enum value for the addLabelsAsNodeData property.
     */
    public static final TreeBuilderPropertyEnum ADD_LABELS_AS_NODE_DATA =
            new TreeBuilderPropertyEnum("ADD_LABELS_AS_NODE_DATA", 4);


    static Class enumClass;
    static Class enumEditorClass;
    static {
        // Runs when the class is initialized and registers EnumEditor as the property editor for
        // this type. Both classes are looked up by name and cached in the static fields.
        PropertyEditorManager.registerEditor( enumClass == null ? enumClass = 
                forName("com.zalnono.openviz2.io.TreeBuilderPropertyEnum") : enumClass,
                enumEditorClass == null ? enumEditorClass = 
                forName("com.zalnono.openviz2.fw.editor.EnumEditor") : enumEditorClass );
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so it can be used in the static
     * initializer, which cannot throw checked exceptions.
     */
    static Class forName(String className) {
	    try {
		    return Class.forName(className);
	    } catch (java.lang.ClassNotFoundException e) {
		    throw new java.lang.NoClassDefFoundError(e.getMessage());
	    }
    }
}
