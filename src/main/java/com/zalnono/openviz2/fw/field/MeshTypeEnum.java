package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

public class MeshTypeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    static {
    	// Registers EnumEditor as the JavaBeans property editor for this type when the class is
    	// initialised. Both classes are looked up by name.
    	PropertyEditorManager.registerEditor(loadClass("com.zalnono.openviz2.fw.field.MeshTypeEnum"), 
                                             loadClass("com.zalnono.openviz2.fw.editor.EnumEditor"));
    }

    //////////////////////////////////////////////////////////////////////////
    //  ENUMERATOR VALUES
    //////////////////////////////////////////////////////////////////////////

    /** Calculations can't account for structure in a mesh */
	public static final MeshTypeEnum UNSTRUCTURED = new MeshTypeEnum( "UNSTRUCTURED" );

    /** Nodes variable in space and structured */
	public static final MeshTypeEnum CURVILINEAR = new MeshTypeEnum( "CURVILINEAR" );

    /** Structured mesh and not distributed uniformly */
	public static final MeshTypeEnum RECTILINEAR = new MeshTypeEnum( "RECTILINEAR" );

    /** Structured mesh and uniform spacing */
	public static final MeshTypeEnum UNIFORM = new MeshTypeEnum( "UNIFORM" );

    /** Graph is set of nodes where the first two in a cell set are endpoints */
	public static final MeshTypeEnum NETWORK = new MeshTypeEnum( "NETWORK" );

    /** Graph is set of nodes where the one cell set indicating forest */
	public static final MeshTypeEnum TREE = new MeshTypeEnum( "TREE" );

    //////////////////////////////////////////////////////////////////////////
    //  ENUM CONSTRUCTOR
    //////////////////////////////////////////////////////////////////////////

    private MeshTypeEnum ( String name )
    {
        // Private, so the six constants below are the only instances created and can be compared
        // with ==.
        super( name );
    }

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	   /**
	    * Converts ClassNotFoundException into NoClassDefFoundError, which the static block can
	    * throw without a try.
	    */
	   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch ( ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());}
   }
}
