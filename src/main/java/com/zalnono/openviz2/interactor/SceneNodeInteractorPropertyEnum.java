/*
 * Defines the property identifiers for the scene node interactor as instances of the shared Enum
 * base class. It also registers the generic enum editor so that bean tools can edit values of this
 * type.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/**
* Enumeration used to specify a property in the SceneNodeInteractor class.
*/
public class SceneNodeInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
private static final String copyright =
    "Copyright 1997-2000 Example Vendor";

static Class ownClass;
static Class enumEditorClass;

static {
    // Runs once at class initialization, before the constants below are built; ownClass and
    // enumEditorClass are still null at that point, so both names go through classForName.
    PropertyEditorManager.registerEditor((ownClass == null) ? (ownClass = classForName("com.zalnono.openviz2.interactor.SceneNodeInteractorPropertyEnum")) : ownClass, (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
}

/**
* All properties.
*/
public static final SceneNodeInteractorPropertyEnum ALL = new SceneNodeInteractorPropertyEnum("ALL", 1);

/**
* The SCENE_NODE property.
*/
public static final SceneNodeInteractorPropertyEnum SCENE_NODE = new SceneNodeInteractorPropertyEnum("SCENE_NODE", 2);

/**
 * Private, so no outside class can add values; each constant passes its name and ordinal to the
 * base class (1 for ALL, 2 for SCENE_NODE).
 */
private SceneNodeInteractorPropertyEnum (String name, int ord)
{
    super (name, ord);
}

/**
 * Turns a missing class into NoClassDefFoundError, which makes the static initializer fail instead
 * of registering a null class.
 */
static Class classForName (String className)
{
    try {
        return Class.forName(className);
    } catch(ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
}

} // End of Class
