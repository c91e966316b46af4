package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
 * @exclude
 * PropertyEditor for the ReadShapefile sourceFile property.
 */

public class ReadShapefileFilenameEditor extends FileEditor {

// Class constants
private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
 * @exclude Sets the wildcard for shapefiles.
 */
public ReadShapefileFilenameEditor()
{
    _wildcard = ReadShapefile.WILDCARD;
}

}
