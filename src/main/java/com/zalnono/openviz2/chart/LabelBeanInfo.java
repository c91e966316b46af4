/*
 * Describes Label to JavaBeans tools by naming six Label properties a builder may edit and
 * supplying palette icons. Label's Class is loaded by name once, when this class is initialized.
 * Both the descriptor list and the failure message use it.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LabelBeanInfo extends SimpleBeanInfo
{
    /**
     * Runs during static initialization, while labelClassCache still holds its default null.
     * loadClass therefore runs here, and its result is also stored in the cache field.
     */
    private static final Class labelClass = (LabelBeanInfo.labelClassCache == null) ?
        (LabelBeanInfo.labelClassCache = loadClass ("com.zalnono.openviz2.chart.Label")) : LabelBeanInfo.labelClassCache;
    static Class labelClassCache;
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    //  
    //     BeanInfo Property Descriptors
    //     
    public PropertyDescriptor[] getPropertyDescriptors() {
    	// Each descriptor looks up a getter and setter on Label by property name. If a pair is
    	// missing, the constructor throws and the catch turns that into an Error. A renamed
    	// accessor thus fails at introspection instead of silently dropping the property.
    	try {
    		PropertyDescriptor _fill = new PropertyDescriptor ( "fill", labelClass );
    		PropertyDescriptor _formattedText = new PropertyDescriptor ( "formattedText", labelClass );
    		PropertyDescriptor _horizontalAlignment = new PropertyDescriptor ( "horizontalAlignment", labelClass );
    		PropertyDescriptor _minimumFontSize = new PropertyDescriptor ( "minimumFontSize", labelClass );
    		PropertyDescriptor _Text = new PropertyDescriptor ( "text", labelClass );
    		PropertyDescriptor _verticalAlignment = new PropertyDescriptor ( "verticalAlignment", labelClass );
    		return new PropertyDescriptor[] {
    			_fill,
    			_formattedText,
    			_horizontalAlignment,
    			_minimumFontSize,
    			_Text,
    			_verticalAlignment,
    		};
    	}
    	catch( Exception ex ) {
    		System.err.println( "BeanInfo property mismatch for " + labelClass.getName() );
    		throw new Error( ex.toString() );
    	}
    }

     
    //  
    //      BeanInfo Icons
    //     
    public java.awt.Image getIcon( int iconKind ) {
    	// Only the four standard BeanInfo icon kinds map to image resources, loaded relative to
    	// this class. Any other kind falls through to null.
    	switch ( iconKind ) {
    		case BeanInfo.ICON_COLOR_16x16: return loadImage( "LabelColor16x16.gif" );
    		case BeanInfo.ICON_COLOR_32x32: return loadImage( "LabelColor32x32.gif" );
    		case BeanInfo.ICON_MONO_16x16: return loadImage( "LabelMono16x16.gif" );
    		case BeanInfo.ICON_MONO_32x32: return loadImage( "LabelMono32x32.gif" );
    	}

  		return null;
  	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the call can sit in
     * static field initializers.
     */
    static Class loadClass (String cname) {
        try {
            return Class.forName (cname);
        }
        catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError ( exc.getMessage() );
        }
    }

 }
