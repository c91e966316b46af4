package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.Bitmap;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * When executed this component creates a uniform field from the
 * specified bitmap.  The pixel colors are stored as node data tagged
 * as COLOR, and the field is added to the scene.
 */

public class ReadImage extends FileReaderBase
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private static final String releaseInfo = "OV241/40419";

    /**
     * Invalid file name.
     */
    public static final int ERROR_INVALID_FILE_NAME = 1;

    /**
     * Invalid file format.
     */
    public static final int ERROR_INVALID_FILE_FORMAT = 2;

    /**
     * Filter for possible input data file names.
     */
    public static final String WILDCARD = "*.*";


    /**
     * Construct this component
     */
    public ReadImage()
    {
        this("ReadImage");
    }

    /**
     * Construct this component with a name.
     * @param name the name of this FW object
     */

    public ReadImage(String name)
    {
        super(name);
        _setDispatcher(new SimpleDispatcher(this));
    }

    /**
     * Method that provides release info
     * @return String
     */
    public String getReleaseInfo()
    {
        return releaseInfo;
    }

    /**
     * The wildcard for filtering the file dialog
     * @return the string to filter files while browsing
     */
    public String wildcard()
    {
        return WILDCARD;
    }

    /**
     * Replaces the scene contents with one node for the new image. Returns a uniform field with
     * one COLOR value per pixel.
     */
    protected IField _readFile(String fileName)
    {
        // Cleared before any check, so a failed read leaves no children rather than the previous
        // image.
        removeAllChildren();

        // check that the file can be opened
        try {
            // Only checks that the file can be opened, since Bitmap reads it by name. A missing
            // file becomes ERROR_INVALID_FILE_NAME.
            openInputStream(fileName).close();
        }
        catch (FileNotFoundException e) {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                ERROR_INVALID_FILE_NAME,
                "Invalid file name.");
        }
        catch (IOException e) {
            // the file could be opened; a failed close does not matter here
        }

        // read the bitmap
        Bitmap bitmap = new Bitmap(fileName);
        int[] pixels  = bitmap.getPixels();
        // Null pixels mean Bitmap could not decode the file.
        if (pixels == null) {
            throw new ComponentException(
                this,
                ExceptionTypeEnum.COMPONENT,
                ERROR_INVALID_FILE_FORMAT,
                "Invalid file format.");
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // create dimensions objects
        Dimensions dims          = new Dimensions(w, h);

        // create the uniform field
        FieldBase _field = new UniformField(dims);
        ArrayColor _color = new ArrayColor(dims);

        // flip the image vertically
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Bitmap rows run top to bottom, and field rows are stored in the opposite order.
                // Example: h=3, w=4, source row 0 (pixels 0..3) goes to indices 8..11.
                int index = (h-i-1) * w + j;
                // Color(int) takes only the RGB bits and makes the color opaque.
                _color.setValue(index, new Color(pixels[i*w+j]));
            }
        }

        DataArrayBase xArray  = new DataArray(_color);

        xArray.setTag(DataTagEnum.COLOR);
        _field.addNodeData(xArray);

        // release bitmap resources
        bitmap.dispose();

        // add the field to the scene
        GeometrySceneNode         fieldNode = new GeometrySceneNode(_field);

        // add the node to the scene
        addChild(fieldNode);

        // return the field
        return _field;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    private static DataInputStream openInputStream(String fileName)
        throws FileNotFoundException
    {
        FileInputStream file = new FileInputStream( fileName );
        BufferedInputStream buffer = new BufferedInputStream( file );
        return new DataInputStream( buffer );
    }

}
