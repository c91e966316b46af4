package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

/**
 *  An enumerated type for Boundary component properties.  This 
 *  class is used as the input to the resetProperty method.
 */
public class BoundaryPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    private final static String copyright = "Copyright 1997-2000 Vendor";

    static {
        // When the class is first initialized, this registers EnumEditor as the bean property
        // editor for this type.
        PropertyEditorManager.registerEditor(loadClass("com.zalnono.openviz2.viz.BoundaryPropertyEnum"),
                                             loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"));
    }

    /**
     * An enumerated object indicating that all of the properties should be
     * reset to their default values.<br>
     */
    public final static BoundaryPropertyEnum ALL = 
        new BoundaryPropertyEnum("ALL", 1);

    /**
     * Resets the input field to its the default value.<br>
     */
    public final static BoundaryPropertyEnum INPUT_FIELD = 
        new BoundaryPropertyEnum("INPUT_FIELD", 2);

    /**
     * Resets whether or not line geometry representing the
     * edges of the boundary is created to its default value of true.<br>
     */
    public final static BoundaryPropertyEnum SHOW_EDGES = 
        new BoundaryPropertyEnum("SHOW_EDGES", 3);

    /**
     * Resets whether or not polygon geometry representing the
     * faces of the boundary is created to its default value of false.<br>
     */
    public final static BoundaryPropertyEnum SHOW_FACES = 
        new BoundaryPropertyEnum("SHOW_FACES", 4);

    /**
     * The constructor is private so that the only enum
     * objects that can be used will be the ones defined
     * in this file.
     */
    private BoundaryPropertyEnum(String name, int val) {
        // resetProperty treats ALL as the range INPUT_FIELD through SHOW_FACES and maps each value
        // to an array slot by subtracting INPUT_FIELD. Values 2, 3 and 4 must therefore stay
        // consecutive and in this order.
        super(name, val);
    }

    /**
     * Load a class required in the static initializer, and convert an exception to an Error
     */
    static private Class loadClass(String name) {
        try {
            return(Class.forName(name));
        }
        catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
