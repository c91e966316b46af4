package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.editor.FileEditor;

/**
 * The <CODE>ReadDTEDFilenameEditor</CODE> class is a specialization of
 * <CODE>FileEditor</CODE> whose file filter is <CODE>ReadDTED.WILDCARD</CODE>.
 */
public final class ReadDTEDFilenameEditor
    extends FileEditor
{
    private static final String copyright =
        "Copyright 1997-2000 Example Vendor";

    public ReadDTEDFilenameEditor()
    {
        // Every instance limits the file dialog to names matching ReadDTED.WILDCARD.
        _wildcard = ReadDTED.WILDCARD;
    }
}
