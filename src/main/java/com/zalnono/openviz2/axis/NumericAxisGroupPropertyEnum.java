package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * <code>NumericAxisGroupPropertyEnum</code> class is an enumerator that identifies properties
 * of a <code>NumericAxisGroup</code> instance.  The properties identified by this enumerator
 * are used to reset the properties of individual <code>NumericAxis</code> entities
 * managed by the <code>NumericAxisGroup</code> instance.
 */
public class NumericAxisGroupPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	// registers the enum editor for this class before the constants are created
	static Class enumClassCache;
	static Class editorClassCache;
	/**
	 * Wraps the checked ClassNotFoundException as NoClassDefFoundError so the lookup can run in
	 * the static initializer. A missing class makes this enum fail to load.
	 */
	static Class classForName( String s ) {
		try {
			return Class.forName( s );
		} catch( ClassNotFoundException classnotfoundexception ) {
			throw new NoClassDefFoundError( classnotfoundexception.getMessage() );
		}
	}
	static {
		// Both caches are still null on first initialization, so both names are always resolved
		// here.
		PropertyEditorManager.registerEditor((enumClassCache == null ? (enumClassCache = classForName("com.zalnono.openviz2.axis.NumericAxisGroupPropertyEnum")) : enumClassCache), (editorClassCache == null ? (editorClassCache = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClassCache));
	}

	private NumericAxisGroupPropertyEnum( String strName, int nValue ) {
		// The constructor is private, so the constants below are the only instances and
		// resetProperty can compare them with ==. Values 2 to 8 must stay contiguous and match the
		// order of arrNapeProps, with ALL kept below that range. A new property needs value 9, a
		// new array slot and a new upper bound for ALL.
		super( strName, nValue );
	}


	/*#### NUMBER STORED ####*/
	/////////////////////////////////////////////////////////////////////////
	//
	// NOTE:    number stored with enumerator
	//          is used as an index in
	//          resetProperty... do not change
	//          these values...
	//
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * ALL means to reset all property enumerated types.
	 */
	public static final NumericAxisGroupPropertyEnum ALL = new NumericAxisGroupPropertyEnum( "ALL", 1 );

	/**
	 * COLOR_MAP_VALUE means to reset the <code>ColorMapValue</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum COLOR_MAP_VALUE = new NumericAxisGroupPropertyEnum( "COLOR_MAP_VALUE", 2 );


	/**
	 * JUSTIFICATION means to reset the <code>Justification</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum JUSTIFICATION = new NumericAxisGroupPropertyEnum( "JUSTIFICATION", 3 );

	/**
	 * SCALE_RESOLUTION means to reset the <code>ScaleResolution</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum SCALE_RESOLUTION = new NumericAxisGroupPropertyEnum( "SCALE_RESOLUTION", 4 );

	/**
	 * TEXT_MODE means to reset the <code>TextMode</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum TEXT_MODE = new NumericAxisGroupPropertyEnum( "TEXT_MODE", 5 );

	/**
	 * ORIENTATION means to reset the <code>Orientation</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum ORIENTATION = new NumericAxisGroupPropertyEnum( "ORIENTATION", 6 );

	/**
	 * MINIMUM_FONT_SIZE means to reset the <code>MinimumFontSize</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum MINIMUM_FONT_SIZE = new NumericAxisGroupPropertyEnum( "MINIMUM_FONT_SIZE", 7 );

	/**
	 * BILLBOARD_TEXT_SIZE_MODE means to reset the <code>BillboardTextSizeMode</code> property state.
	 */
	public static final NumericAxisGroupPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new NumericAxisGroupPropertyEnum( "BILLBOARD_TEXT_SIZE_MODE", 8 );

}
