/*
 * Defines the numbered constants that SurfaceAttributes.resetProperty uses to choose which surface
 * attributes to reset: ALL is 1 and the eight properties run from 2 through 9. resetProperty
 * subtracts SURFACE_COLOR's value to turn a constant's value into an index into its array of
 * attribute names, and it expands ALL to the whole range 2..9. The constants' order and numbering
 * must therefore match that array. A static initializer first registers an editor class for this
 * type with PropertyEditorManager.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Identifiers for properties of ISurfaceAtributes - used for wildcard property resets.
 */
public class SurfaceAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private final static String copyright = "Copyright 1997-2000 Acme Corp";

    static Class surfaceAttributesClass = null;
    static Class enumEditorClass = null;

    static {
        // register an EnumEditor for this class before the constants are created.
        Class enumClass;
        // Looks up this class by its full name and stores the result both in
        // surfaceAttributesClass and in the local variable used for registration.
        if (surfaceAttributesClass == null) {
            enumClass = surfaceAttributesClass = classForName(
                    "com.zalnono.openviz2.fw.base.SurfaceAttributesPropertyEnum");
        } else {
            enumClass = surfaceAttributesClass;
        }

        Class editor;
        if (enumEditorClass == null) {
            editor = enumEditorClass = classForName(
                    "com.zalnono.openviz2.fw.editor.EnumEditor");
        } else {
            editor = enumEditorClass;
        }
        // Runs before the constants below are created, because static initializers run in source
        // order; the registration is global to the JVM.
        PropertyEditorManager.registerEditor(enumClass, editor);
    }

    /**
     * ALL is never used as an index. resetProperty replaces it with the range from SURFACE_COLOR
     * to EXCLUDE_SURFACES_FROM_IMAGE_MAP. For a single property the value maps straight to a name:
     * CULL_FACE is 5, and 5 - 2 gives index 3, which is "cullFace". Adding a property means adding
     * its name to that array at the matching position.
     */
    public final static SurfaceAttributesPropertyEnum ALL = new SurfaceAttributesPropertyEnum(
            "ALL",
            1);

    /**
     * The <i>surfaceColor</i> property
     */
    public final static SurfaceAttributesPropertyEnum SURFACE_COLOR = new SurfaceAttributesPropertyEnum(
            "SURFACE_COLOR",
            2);

    /**
     * The <i>surfaceOpacity</i> property
     */
    public final static SurfaceAttributesPropertyEnum SURFACE_OPACITY = new SurfaceAttributesPropertyEnum(
            "SURFACE_OPACITY",
            3);

    /**
     * The <i>surfaceLighting</i> property
     */
    public final static SurfaceAttributesPropertyEnum SURFACE_LIGHTING = new SurfaceAttributesPropertyEnum(
            "SURFACE_LIGHTING",
            4);

    /**
     * The <i>cullFace</i> property
     */
    public final static SurfaceAttributesPropertyEnum CULL_FACE = new SurfaceAttributesPropertyEnum(
            "CULL_FACE",
            5);

    /**
     * The <i>generateNormals</i> property
     */
    public final static SurfaceAttributesPropertyEnum GENERATE_NORMALS = new SurfaceAttributesPropertyEnum(
            "GENERATE_NORMALS",
            6);

    /**
     * The <i>textureMap</i> property
     */
    public final static SurfaceAttributesPropertyEnum TEXTURE_MAP = new SurfaceAttributesPropertyEnum(
            "TEXTURE_MAP",
            7);

    /**
     * The <i>surfaceStippleIndex</i> property
     */
    public final static SurfaceAttributesPropertyEnum SURFACE_STIPPLE_INDEX = new SurfaceAttributesPropertyEnum(
            "SURFACE_STIPPLE_INDEX",
            8);

    /**
     * The <i>excludeSurfacesFromImageMap</i> property
     */
    public final static SurfaceAttributesPropertyEnum EXCLUDE_SURFACES_FROM_IMAGE_MAP = new SurfaceAttributesPropertyEnum(
            "EXCLUDE_SURFACES_FROM_IMAGE_MAP",
            9);

    /**
     * Private, so the constants here are the only instances; resetProperty relies on this when it
     * compares a value against ALL with ==.
     */
    private SurfaceAttributesPropertyEnum(String name, int value) {
        super(name, value);
    }

    /**
     * Lets the static initializer load classes by name without a checked exception: a
     * ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, which
     * makes class initialization fail.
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
