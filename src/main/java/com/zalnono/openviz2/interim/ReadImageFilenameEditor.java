/*
 * Gives the inherited file editor the ReadImage filter "*.*" through the _wildcard field.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.editor.FileEditor;

public class ReadImageFilenameEditor
    extends FileEditor
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    public ReadImageFilenameEditor()
    {
        _wildcard = ReadImage.WILDCARD;
    }
}
