package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
 * Property editor for the bean property "filename."
 *
 * The <I>ReadVolumeFilenameEditor</I> class provides a method
 * for editing the filename property of a bean.
 *
 * @see FileEditor
 */

public final class ReadVolumeFilenameEditor extends FileEditor 
{

    //---------------------------------------------------------------
    // Attributes
    //---------------------------------------------------------------
    /**
     * Copyright information.
     */
	private final static String copyright = "Copyright 1997-2000 Example Vendor";
 
	//--------------------------------------------------------------------------
	// Constructors and Initialization
	//--------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
    public ReadVolumeFilenameEditor ()
    {
		// The wildcard is copied when the editor is built, so a later change to
		// ReadVolume.WILDCARD affects only editors created afterwards.
		_wildcard = ReadVolume.WILDCARD;
    }
}
