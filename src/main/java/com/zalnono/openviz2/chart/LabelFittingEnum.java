/*
 * Defines three label fitting choices, NONE, COARSELY_STAGGERED and FINELY_STAGGERED, on the
 * framework Enum base. It also registers the framework enum editor for this class so bean tools
 * can choose among them.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class LabelFittingEnum extends com.zalnono.openviz2.fw.util.Enum
{
    //     
    //      Enumeration Type Registration
    //     
    static {
    	// Runs at class initialization, before the constants below are built, since static parts
    	// run in text order. Both classes are loaded by name and kept in the static fields.
    	PropertyEditorManager.registerEditor( ( LabelFittingEnum.labelFittingEnumClass == null ? ( LabelFittingEnum.labelFittingEnumClass = loadClass ("com.zalnono.openviz2.chart.LabelFittingEnum" ) ) : LabelFittingEnum.labelFittingEnumClass ), ( LabelFittingEnum.enumEditorClass == null ? ( LabelFittingEnum.enumEditorClass = loadClass ("com.zalnono.openviz2.fw.editor.EnumEditor" ) ) : LabelFittingEnum.enumEditorClass ) );
    }
    static Class labelFittingEnumClass;
    static Class enumEditorClass;
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /**
     * Private, so the three constants are the only instances.
     */
    private LabelFittingEnum( String n ) {
    	super( n );
    }
    
    static Class loadClass (String cname) {
        try {
            return Class.forName (cname);
        }
        catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError (exc.getMessage());
        }
    }

    public final static LabelFittingEnum NONE = new LabelFittingEnum ( "NONE" );
    public final static LabelFittingEnum COARSELY_STAGGERED = new LabelFittingEnum ( "COARSELY_STAGGERED" );
    public final static LabelFittingEnum FINELY_STAGGERED = new LabelFittingEnum ( "FINELY_STAGGERED" );
}
