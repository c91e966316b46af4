/*
 * Defines a fixed set of named, numbered constants: ALL plus one per scene node attribute,
 * numbered 1 through 7 in declaration order. A static initializer registers an editor class for
 * this type with java.beans.PropertyEditorManager. Java runs static initializers in source order,
 * so the registration completes before any constant is built. Both classes are looked up by full
 * name through classForName, which turns a missing class into a NoClassDefFoundError so that class
 * initialization fails instead of carrying on.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Identifiers for properties of ISceneNodeAttributes - used for wildcard property resets.
 */
public class SceneNodeAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private final static String copyright = "Copyright 1997-2000 Acme Corp";

    static Class sceneNodeAttributesClass = null;
    static Class enumEditorClass = null;

    static {
        // register an EnumEditor for this class before the constants are created.
        Class enumClass;
        // Looks up this class by its full name and keeps the result both in
        // sceneNodeAttributesClass and in the local variable used for registration.
        if (sceneNodeAttributesClass == null) {
            enumClass = sceneNodeAttributesClass = classForName(
                    "com.zalnono.openviz2.fw.base.SceneNodeAttributesPropertyEnum");
        } else {
            enumClass = sceneNodeAttributesClass;
        }

        Class editor;
        if (enumEditorClass == null) {
            editor = enumEditorClass = classForName(
                    "com.zalnono.openviz2.fw.editor.EnumEditor");
        } else {
            editor = enumEditorClass;
        }
        // The registration applies to the whole JVM, so any bean tool that asks
        // PropertyEditorManager.findEditor about this type gets the registered editor class.
        PropertyEditorManager.registerEditor(enumClass, editor);
    }

    /**
     * Resets all properties
     */
    public final static SceneNodeAttributesPropertyEnum ALL = new SceneNodeAttributesPropertyEnum(
            "ALL",
            1); // TODO - rationalize this - is this needed?
    // the value attributes
    /**
     * The <i>matrix</i> attribute.
     */
    public final static SceneNodeAttributesPropertyEnum MATRIX = new SceneNodeAttributesPropertyEnum(
            "MATRIX",
            2);

    /**
     * The <i>pickableSceneNode</i> attribute.
     */
    public final static SceneNodeAttributesPropertyEnum PICKABLE_SCENE_NODE = new SceneNodeAttributesPropertyEnum(
            "PICKABLE_SCENE_NODE",
            3);

    /**
     * The <i>highlightColor</i> attribute.
     */
    public final static SceneNodeAttributesPropertyEnum HIGHLIGHT_COLOR = new SceneNodeAttributesPropertyEnum(
            "HIGHLIGHT_COLOR",
            4);

    /**
     * The <i>imageMapArea</i> attribute
     */
    public final static SceneNodeAttributesPropertyEnum IMAGE_MAP_AREA = new SceneNodeAttributesPropertyEnum(
            "IMAGE_MAP_AREA",
            5);

    /**
     * The <i>svgFormat<i> attribute
     */
    public final static SceneNodeAttributesPropertyEnum SVG_FORMAT = new SceneNodeAttributesPropertyEnum(
            "SVG_FORMAT",
            6);

    /**
     * The <i>excludeFromImageMap</i> attribute
     */
    public final static SceneNodeAttributesPropertyEnum EXCLUDE_FROM_IMAGE_MAP = new SceneNodeAttributesPropertyEnum(
            "EXCLUDE_FROM_IMAGE_MAP",
            7);

    /**
     * Private, so the constants declared above are the only instances and code can compare against
     * them with ==.
     */
    private SceneNodeAttributesPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Lets the static initializer load classes by name without a checked exception: a
     * ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
