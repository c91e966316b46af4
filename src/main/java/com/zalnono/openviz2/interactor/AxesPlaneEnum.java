package com.zalnono.openviz2.interactor;

/**
* The AxesPlaneEnum is type safe enumeration of planes in the scene which are perpendicular to a global axis.
* 
* 
* 
*/
@SuppressWarnings({"unchecked"})
public class AxesPlaneEnum extends com.zalnono.openviz2.fw.util.Enum {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

	//~ Static fields/initializers -----------------------------------------------------------------------------------

    static {
        // register the editor manager to know about the property editor
        // for this enum
        java.beans.PropertyEditorManager.registerEditor(com.zalnono.openviz2.interactor.AxesPlaneEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

	//~ Static fields/initializers -----------------------------------------------------------------------------------

	/**
	 * The XY plane is perpendicular to the z axis.
	 */
	public final static AxesPlaneEnum XY = new AxesPlaneEnum("XY",1);
	
	/**
	 * The YZ plane is perpendicular to the x axis.
	 */
	public final static AxesPlaneEnum YZ = new AxesPlaneEnum("YZ",2);
	
	/**
	 * The ZX plane is perpendicular to the y axis.
	 */
	public final static AxesPlaneEnum ZX = new AxesPlaneEnum("ZX",3);
	
	
	//~ Constructors -------------------------------------------------------------------------------------------------

	/** 
	* Constructor
	* 
	* @param name              the name
	* @param guid             the guid for this enum
	*/
	protected AxesPlaneEnum(
						String name,
						int guid) {
		// The name and guid go to the shared Enum base. The three planes shown use guids 1 to 3,
		// one per plane. The constructor is protected, so a subclass may add planes, and each
		// should take a guid not already in use.
		super(name,guid);
	}

}
