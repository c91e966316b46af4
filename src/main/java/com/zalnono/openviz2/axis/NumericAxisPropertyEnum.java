package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * <code>NumericAxisPropertyEnum</code> class is an enumerator that identifies properties
 * of a <code>NumericAxis</code> instance. The properties identified by this 
 * enumerator are used to reset the properties of an axis instance.
 * @see NumericAxis#resetProperty resetProperty
 */
public class NumericAxisPropertyEnum extends com.zalnono.openviz2.fw.util.Enum{
	private static final String copyrightNotice 		    = "Copyright 1997-2000 Example Vendor";

	// registers the enum editor for this class before the constants are created
	static Class enumClassCache;
	static Class editorClassCache;
	/**
	 * Wraps the checked exception as NoClassDefFoundError so it can be thrown from the static
	 * initializer. If the class is missing, this enum fails to load.
	 */
	static Class classForName( String s ) {
		try {
			return Class.forName( s );
		} catch( ClassNotFoundException classnotfoundexception ) {
			throw new NoClassDefFoundError( classnotfoundexception.getMessage() );
		}
	}
	static {
		// Both caches are null on first initialization, so both class names are always resolved
		// here.
		PropertyEditorManager.registerEditor((enumClassCache == null ? (enumClassCache = classForName("com.zalnono.openviz2.axis.NumericAxisPropertyEnum")) : enumClassCache), (editorClassCache == null ? (editorClassCache = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : editorClassCache));
	}

	/**
	 * Private, so the sixteen constants below are the only instances.
	 */
	private NumericAxisPropertyEnum( String strName, int nValue ) { 
		// NumericAxisGroup.resetProperty picks these constants by reference, so their numbers need
		// not match the group enum's: JUSTIFICATION is 6 here and 3 there. AXIS_MAP,
		// AXIS_DIMENSION, AXIS, AXIS_SCOPE, COLOR_MAP, PLANE, TICK_LINE_PLANE and AUTO_LAYOUT have
		// no group counterpart and cannot be reset through the group.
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
	public static final NumericAxisPropertyEnum ALL = new NumericAxisPropertyEnum( "ALL",1 );


	/**
	 * AXIS_MAP means to reset the <code>AxisMap</code> property state.
	 */
	public static final NumericAxisPropertyEnum AXIS_MAP = new NumericAxisPropertyEnum( "AXIS_MAP",2 );

	/**
	 * AXIS_DIMENSION means to reset the <code>AxisDimension</code> property state.
	 */
	public static final NumericAxisPropertyEnum AXIS_DIMENSION = new NumericAxisPropertyEnum( "AXIS_DIMENSION",3 );

	/**
	 * AXIS means to reset the <code>Axis</code> property state.
	 */
	public static final NumericAxisPropertyEnum AXIS = new NumericAxisPropertyEnum( "AXIS",4 );

	/**
	 * AXIS_SCOPE means to reset the <code>AxisScope</code> property state.
	 */
	public static final NumericAxisPropertyEnum AXIS_SCOPE = new NumericAxisPropertyEnum( "AXIS_SCOPE",5 );

	/**
	 * JUSTIFICATION means to reset the <code>Justification</code> property state.
	 */
	public static final NumericAxisPropertyEnum JUSTIFICATION = new NumericAxisPropertyEnum( "JUSTIFICATION",6 );

	/**
	 * SCALE_RESOLUTION means to reset the <code>ScaleResolution</code> property state.
	 */
	public static final NumericAxisPropertyEnum SCALE_RESOLUTION = new NumericAxisPropertyEnum( "SCALE_RESOLUTION",7 );

	/**
	 * TEXT_MODE means to reset the <code>TextMode</code> property state.
	 */
	public static final NumericAxisPropertyEnum TEXT_MODE = new NumericAxisPropertyEnum( "TEXT_MODE",8 );


	/**
	 * COLOR_MAP means to reset the <code>ColorMap</code> property state.
	 */
	public static final NumericAxisPropertyEnum COLOR_MAP = new NumericAxisPropertyEnum( "COLOR_MAP",9 );

	/**
	 * COLOR_MAP_VALUE means to reset the <code>ColorMapValue</code> property state.
	 */
	public static final NumericAxisPropertyEnum COLOR_MAP_VALUE = new NumericAxisPropertyEnum( "COLOR_MAP_VALUE",10 );


	/**
	 * PLANE means to reset the <code>Plane</code> property state.
	 */
	public static final NumericAxisPropertyEnum PLANE = new NumericAxisPropertyEnum( "PLANE",11 );

	/**
	 * TICK_LINE_PLANE means to reset the <code>TickLinePlane</code> property state.
	 */
	public static final NumericAxisPropertyEnum TICK_LINE_PLANE = new NumericAxisPropertyEnum( "TICK_LINE_PLANE",12 );

	/**
	 * ORIENTATION means to reset the <code>Orientation</code> property state.
	 */
	public static final NumericAxisPropertyEnum ORIENTATION = new NumericAxisPropertyEnum( "ORIENTATION",13 );

	/**
	 * AUTO_LAYOUT means to reset the <code>AutoLayout</code> property state.
	 */
	public static final NumericAxisPropertyEnum AUTO_LAYOUT = new NumericAxisPropertyEnum( "AUTO_LAYOUT",14 );

	/**
	 * MINIMUM_FONT_SIZE means to reset the <code>MinimumFontSize</code> property state.
	 */
	public static final NumericAxisPropertyEnum MINIMUM_FONT_SIZE = new NumericAxisPropertyEnum( "MINIMUM_FONT_SIZE",15 );

	/**
	 * BILLBOARD_TEXT_SIZE_MODE means to reset the <code>BillboardTextSizeMode</code> property state.
	 */
	public static final NumericAxisPropertyEnum BILLBOARD_TEXT_SIZE_MODE = new NumericAxisPropertyEnum( "BILLBOARD_TEXT_SIZE_MODE",16 );

}
