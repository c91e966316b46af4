package com.zalnono.openviz2.interactor;

/**
* ButtonManipulatorPropertyEnum identifies properties in the ButtonManipulator class.
*
*   
*/
@SuppressWarnings({"unchecked"})
public class ButtonManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

	//~ Static fields/initializers -----------------------------------------------------------------------------------

    static {
        // register the editor manager to know about the property editor
        // for this enum
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.interactor.ButtonManipulatorPropertyEnum.class,
                                                        com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    //~ Static fields/initializers -----------------------------------------------------------------------------------

	/**
    Identifies all of the ButtonManipulator properties.
    */
    public final static ButtonManipulatorPropertyEnum ALL = new ButtonManipulatorPropertyEnum(
        "ALL",1);

    /**
    Identifies the extents property.
    */
    public final static ButtonManipulatorPropertyEnum EXTENTS =
      new ButtonManipulatorPropertyEnum("EXTENTS",2);

    /**
    Identifies the axis property.
    */
    public final static ButtonManipulatorPropertyEnum AXIS =
      new ButtonManipulatorPropertyEnum("AXIS",3);

    /**
    Identifies the appearance property.
    */
    public final static ButtonManipulatorPropertyEnum APPEARANCE =
      new ButtonManipulatorPropertyEnum("APPEARANCE",4);

    /**
    Identifies the remainActive property.
    */
    public final static ButtonManipulatorPropertyEnum REMAIN_ACTIVE =
      new ButtonManipulatorPropertyEnum("REMAIN_ACTIVE",5);

    /**
    Identifies the generateTextureIndices property.
    */
    public final static ButtonManipulatorPropertyEnum GENERATE_TEXTURE_INDICES =
      new ButtonManipulatorPropertyEnum("GENERATE_TEXTURE_INDICES",6);

    /**
    Identifies the color property.
    */
    public final static ButtonManipulatorPropertyEnum COLOR =
      new ButtonManipulatorPropertyEnum("COLOR",7);

    /**
    Identifies the pressedColor property.
    */
    public final static ButtonManipulatorPropertyEnum PRESSED_COLOR =
      new ButtonManipulatorPropertyEnum("PRESSED_COLOR",8);

    /**
    Identifies the activeColor property.
    */
    public final static ButtonManipulatorPropertyEnum ACTIVE_COLOR =
      new ButtonManipulatorPropertyEnum("ACTIVE_COLOR",9);

	//~ Constructors -------------------------------------------------------------------------------------------------

	/**
	* Private constructor for this enum
	*
	* @param name the name
	* @param guid the numeric value
	*/
	private ButtonManipulatorPropertyEnum(String name, int guid) {
		// The constructor is private, so the nine constants above are the only instances. Their
		// guids run from 1 for ALL to 9 for ACTIVE_COLOR and must stay distinct from one another.
		super(name,guid);
	}

    //##################################################################
    // Helper methods
    //##################################################################

    static Class classForName(String name)
    {
        // The checked ClassNotFoundException is turned into NoClassDefFoundError with the same
        // message, so callers need no try block.
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cfe) {
            throw new NoClassDefFoundError(cfe.getMessage());
        }

    }

}
