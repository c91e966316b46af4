package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

/**
 * Opengl-specific texture object class
 */
public final class OpenGLTextureObject
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * GL texture name. GL never returns 0 for a generated name, so the asserts on 0 check that the
	 * texture was created.
	 */
	protected int _nName; // opengl id used as an opaque reference to this texture

	/**
	 * A 0 by 0 size that each instance copies and holds until createTexture or loadTexture sets a
	 * real size.
	 */
	private static Dimensions defaultDimensions = new Dimensions(0,0);

    /**
	 * A pseudo Enum class, for valid values of the texture's
	 *   pixel format.
     */
    public static final class TextureFormatEnum extends com.zalnono.openviz2.fw.util.Enum
    {
        /**
         * The ordinals 1 to 3 only identify the constants; the matching GL format codes are chosen
         * in createTexture and loadTexture.
         */
        public static final TextureFormatEnum RGBA = new TextureFormatEnum("rgba",1);

        public static final TextureFormatEnum LUMINANCE = new TextureFormatEnum("luminance",2);

        public static final TextureFormatEnum RGB = new TextureFormatEnum("rgb",3);
        /**
         * constructor
         * @param label The enum label
         * @param value The enum ordinal
         */
        private TextureFormatEnum(String label, int value)
        {
            // call the base class constructor with value
            super(label, value); 
        } 
    }

    /**
	 * A pseudo Enum class, for valid values of the texture's
	 *   dimensionality.
     */
    public static final class TextureTypeEnum extends com.zalnono.openviz2.fw.util.Enum
    {
        public static final TextureTypeEnum TEXTURE_1D = new TextureTypeEnum("texture_1d",1);

        public static final TextureTypeEnum TEXTURE_2D = new TextureTypeEnum("texture_2d",2);

        public static final TextureTypeEnum TEXTURE_3D = new TextureTypeEnum("texture_3d",3);

        /**
         * constructor
         * @param label The enum label
         * @param value The enum ordinal
         */
        private TextureTypeEnum(String label, int value)
        {
            // call the base class constructor with value
            super(label, value); 
        } 
    }
   
	/**
     * constructs 2D texture object
     */
	public OpenGLTextureObject(OpenGLComponent component)
	{		
        // Call constructor with default type (2D)
        //
		this(component, TextureTypeEnum.TEXTURE_2D);
	}

	/**
     * constructs texture object
     * @param component (IN) component to which the texture belongs
     * @param type (IN) texture type
     */
	public OpenGLTextureObject(OpenGLComponent component, TextureTypeEnum type)
	{		
        Debug.assert_(component != null);
		this.component = component;
		// Copied so the shared default is never changed through this instance.
		dimensions = new Dimensions(defaultDimensions);
		this.type = type;

        OpenGLDebug.cleanUp(this.component);

        // Set things up for the supported texture types
        //
        Debug.assert_(this.type != TextureTypeEnum.TEXTURE_3D);
        
		// 1D or 2D textures
		target = (this.type == TextureTypeEnum.TEXTURE_1D ? GL.TEXTURE_1D : GL.TEXTURE_2D);

        // First, generate a texture object id
        _nName = this.component.genTextures(1);
        // A name of 0 would mean the default texture, so it must not be kept.
        Debug.assert_(_nName != 0);

        // Bind it in order to initialize the texture state
        this.component.bindTexture(target, _nName);

        // Initialize some default state
        //
        // Repeat mode for texture coordinates beyond 0 and 1
        // NOTE: this sets the repeat state for dimension 0 of the texture.
        this.component.texParameter(target, GL.TEXTURE_WRAP_S, GL.REPEAT);

        // Can use linear interpolation of texture larger than pixel size in view.
        this.component.texParameter(target, GL.TEXTURE_MAG_FILTER, GL.LINEAR);
        
		// Can use linear interpolation of texture smaller than pixel size in view.
    	this.component.texParameter(target, GL.TEXTURE_MIN_FILTER, GL.LINEAR);

        // color components in texture map should be modulated with incoming 
        //  color in order to obtain the pixel's color
        this.component.texEnv(GL.TEXTURE_ENV, GL.TEXTURE_ENV_MODE, GL.MODULATE);

		// Repeat style for 2d textures.
		// NOTE: this sets the repeat state for dimension 1 of the texture.
		if (this.type == TextureTypeEnum.TEXTURE_2D)
			this.component.texParameter(GL.TEXTURE_2D, GL.TEXTURE_WRAP_T, GL.REPEAT);
		else if (this.type == TextureTypeEnum.TEXTURE_1D)
		{
			Debug.notImplemented();
		}
		else Debug.assert_(false);

        // Reports GL errors raised since the cleanUp call above.
        OpenGLDebug.assertNoError("OpenGLTextureObject", this.component);
	}

    protected void finalize()
    {
         // Deletion is queued on the component instead of being issued here, because finalize runs
         // on the collector thread, which need not hold the GL context.
         component.pushRenderCacheRelease(0, 0, _nName);
    }

    /**
     * binds the named texture so it can be used.
     */

    void bind()
    {
		Debug.assert_(_nName != 0);

        OpenGLDebug.cleanUp(component);
		component.bindTexture(target, _nName);
		OpenGLDebug.assertNoError("OpenGLTextureObject.bind", component);
    }

    /**
    * @return true if the name refers to a valid texture.
    */
    boolean isBound()
    {
    	Debug.assert_(_nName != 0);

        OpenGLDebug.assertNoError("OpenGLTextureObject.isBound", component);
        // GL counts a generated name as a texture only once it has been bound.
        return component.isTexture(_nName);        
    }

	/**
	 * Returns the internal buffer, not a copy. Each createTexture or loadTexture call replaces it.
	 */
	byte[] getPixels()
	{
		// return memory allocated within object
		return pixels;
	}

    /**
     * A copy, so callers cannot change the stored size.
     */
    Dimensions getDimensions() { return new Dimensions(dimensions); }

	// ********************************************************************

    /**
     * creates the texture - 
     * @param dimensions (IN) the dimensions of the texture. 1D textures get their dimension asserted to have only 1
     *    component, and for 2D textures, they are asserted to have 2.
     * @param format (IN) the pixel format.
     */
	byte[] createTexture(Dimensions dimensions, TextureFormatEnum format)
	{
        OpenGLDebug.cleanUp(component);

		this.format = format;
		// Copied so the rounding below leaves the caller's object untouched.
		this.dimensions = new Dimensions(dimensions);
		
        // Rounding comes before allocation so the buffer matches the size passed to texImage.
        roundUpToPowerOfTwo(this.dimensions);
		
		if (type == TextureTypeEnum.TEXTURE_1D)
		{
			Debug.assert_(this.dimensions.getNumDimensions() == 1);
		}
		else if (type == TextureTypeEnum.TEXTURE_2D)
		{
			Debug.assert_(this.dimensions.getNumDimensions() == 2);
			Debug.assert_(this.dimensions.getDimension(0) > 0 && this.dimensions.getDimension(1) > 0);
		}
		else Debug.assert_(false);

		int nChannels = 0;
		// The alignment must match how rows are packed in pixels. RGBA rows are always a multiple
		// of 4 bytes; RGB and luminance rows may not be. For example, a 2-wide RGB row is 6 bytes
		// and would be read as 8 with alignment 4.
		int unpackAlignment = 4;
		int glFormat = GL.RGBA;
		if (this.format == TextureFormatEnum.LUMINANCE)
		{
					glFormat = GL.LUMINANCE;
					nChannels = 1;
					unpackAlignment = 1;
		}
		else if (this.format == TextureFormatEnum.RGBA)
		{
					glFormat = GL.RGBA;
					nChannels = 4;
					unpackAlignment = 4;
		}
		else if (this.format == TextureFormatEnum.RGB)
		{
					glFormat = GL.RGB;
					nChannels = 3;
					unpackAlignment = 1;
		}
		else Debug.assert_(false);
				
		// Java zero-fills the array. Example: 96 by 50 RGB rounds to 128 by 64, giving 3 * 8192 =
		// 24576 bytes.
		pixels = new byte[nChannels * (int)this.dimensions.getProduct()];

		// save the current unpack alignment
		int[] oldUnpackAlignment = new int[1];
		// Unpack alignment is context-wide, so it is saved here and restored after the upload.
		component.get(GL.UNPACK_ALIGNMENT, oldUnpackAlignment);
		// set the byte alignment of the source pixel data.
		component.pixelStore(GL.UNPACK_ALIGNMENT, unpackAlignment);

		// bind the named texture to a texturing target.
		bind();
		
    	// specify a two-dimensional texture image. Select zero as the level of detail.
    	//	push the texture to graphics drivers.
		if (type == TextureTypeEnum.TEXTURE_2D)
			component.texImage(GL.TEXTURE_2D, 0, nChannels, this.dimensions.getDimension(0), this.dimensions.getDimension(1),
        			// no border.
        			0, 
        			glFormat, 
        			// type of data specified by pixels.
        			GL.UNSIGNED_BYTE, 
        			pixels);
		else if (type == TextureTypeEnum.TEXTURE_1D)
		{
			Debug.notImplemented();
		}
		else Debug.assert_(false);

        // restore the previous unpack alignment value
        component.pixelStore(GL.UNPACK_ALIGNMENT, oldUnpackAlignment[0]);
		OpenGLDebug.assertNoError("OpenGLTextureObject.createTexture", component);

		// return memory allocated within object
		return pixels;
	}

    // ********************************************************************

    /**
     * Rounds each of the two dimensions up to the next power of two.
     * @param dimensions (IN, OUT) Input: the dimensions of the (unscaled) image. Output: the dimensions
     *  of the image to be used.
     */
	private void roundUpToPowerOfTwo(Dimensions dimensions)
    {
        // Assert since this routine assumes the texture image is 2D
        Debug.assert_(type == TextureTypeEnum.TEXTURE_2D);

        // Only dimensions 0 and 1 are read and written.
        int width = dimensions.getDimension(0);
        int height = dimensions.getDimension(1);
        
        int w;
        // Leaves w as the bit length of width. For 96, w is 7, since 96 >> 7 is the first shift
        // that reaches 0.
        for (w = 1; (width >> w) > 0; w++)
            ; // no op

        // Equality means width is already a power of two, so 64 stays 64, while 96 becomes 1 << 7
        // = 128. A width of 0 or below becomes 2, and widths above 2^30 overflow to a negative
        // value.
        if (width != (1 << (w - 1)))
            width = 1 << w;

        int h;
        // Same steps as for width.
        for (h = 1; (height >> h) > 0; h++)
            ; // no op

        if (height != (1 << (h - 1)))
            height = 1 << h;

        dimensions.setDimension(0, width);
        dimensions.setDimension(1, height);
	}
 
 // ********************************************************************

    /**
     * creates the texture - 
     * @param dimensions (IN) the dimensions of the texture. 1D textures get their dimension asserted to have only 1
     *    component, and for 2D textures, they are asserted to have 2.
     * @param format (IN) the pixel format.
     * @param data (IN) pixel data for the texture
     * @param scale (IN) if true, then the input image is scaled to fit the texture
     */
  public void loadTexture(Dimensions dimensions, TextureFormatEnum format, byte[] data, boolean scale)
  {
        OpenGLDebug.cleanUp(component);

		// The copy below reads width * height * channels bytes of the unrounded size from data.
		Debug.assert_(data != null);

        this.format = format;

        // round up texture dimensions (96 goes to 128 for example)
        Dimensions newDims = new Dimensions(dimensions);
        // Rounded on a copy. The caller's dimensions still give the source size used by the copy
        // and the scaling below.
        roundUpToPowerOfTwo(newDims);

        this.dimensions = newDims;

		int nChannels = 0;
		// Same format table and alignment rule as in createTexture.
		int unpackAlignment = 4;
		int glFormat = GL.RGBA;
		if (this.format == TextureFormatEnum.LUMINANCE)
		{
					glFormat = GL.LUMINANCE;
					nChannels = 1;
					unpackAlignment = 1;
		}
		else if (this.format == TextureFormatEnum.RGBA)
		{
					glFormat = GL.RGBA;
					nChannels = 4;
					unpackAlignment = 4;
		}
		else if (this.format == TextureFormatEnum.RGB)
		{
					glFormat = GL.RGB;
					nChannels = 3;
					unpackAlignment = 1;
		}
		else Debug.assert_(false);
				
		// Padding bytes not written below keep the zero fill.
		pixels = new byte[nChannels * (int)this.dimensions.getProduct()];

		// save the current unpack alignment
		int[] oldUnpackAlignment = new int[1];
		// Saved because the alignment is context-wide; it is restored after texImage.
		component.get(GL.UNPACK_ALIGNMENT, oldUnpackAlignment);

		// set the byte alignment of the source pixel data.
		component.pixelStore(GL.UNPACK_ALIGNMENT, unpackAlignment);

        // Without scaling, the source sits at the top-left of the rounded image with its edges
        // padded. With scaling, it is resampled to fill the whole rounded size.
        if (!scale)
        {
            // if the given dimensions are not a power of two a little extra work is needed
            // algorithm:Copy what we need row-by-row and then fill in the dimensions with
            // the last component of the row.
            int i, j;
            int offs = 0, newOffs = 0;

            int width = dimensions.getDimension(0);
            int height = dimensions.getDimension(1);
            int newWidth = this.dimensions.getDimension(0);
            int newHeight = this.dimensions.getDimension(1);

            // Bytes per source row; for example, 96 RGB pixels give 288.
            int rowSize = width * nChannels;

            // copy the rows of data into pixels
            for (i = 0; i < height; ++i)
            {
                for (j = 0; j < rowSize; ++j)
                {
                    pixels[newOffs + j] = data[offs + j];
                }

                // do we need to fill in a row-end pixel(s)
                if (newWidth > width)
                {
                    // Fill in the added place that's needed because the original map
                    // was not a power of 2 in width
                    int base = newOffs + rowSize;
                    for (j = 0; j < nChannels; j++)
                    {
                        // base - nChannels is the last source pixel of this row. Its channels are
                        // copied into the single slot right after it.
                        pixels[base + j] = pixels[base - nChannels + j];
                    }
                }

                // next row
                offs += rowSize;
                // Advances by the padded row width, e.g. 128 * 3 = 384 bytes for a 96-wide RGB
                // source.
                newOffs += (newWidth * nChannels);
            }

            // do we need to repeat the last row once more
            if (newHeight > height)
            {
                // Steps back to the last source row so that row is copied once more, into the
                // first row past the source height.
                offs -= rowSize;
                for (j = 0; j < rowSize; ++j)
                {
                    pixels[newOffs + j] = data[offs + j];
                }

                // do we need to fill in a row-end pixel(s)
                if (newWidth > width)
                {
                    // Fill in the added place that's needed because the original map
                    // was not a power of 2 in width
                    int base = newOffs + rowSize;
                    for (j = 0; j < nChannels; j++)
                    {
                        pixels[base + j] = pixels[base - nChannels + j];
                    }
                } // extra row-end pixel(s)
            } // extra row
        }
        else
        {
            component.scaleImage(glFormat, dimensions.getDimension(0), dimensions.getDimension(1), GL.UNSIGNED_BYTE, data,
            this.dimensions.getDimension(0), this.dimensions.getDimension(1), GL.UNSIGNED_BYTE, pixels);
        }

        // bind the texture
		bind();
		
        // push the texture to graphics drivers.
    	// specify a two-dimensional texture image. Select zero as the level of detail.
		if (type == TextureTypeEnum.TEXTURE_2D)
			component.texImage(GL.TEXTURE_2D, 0, nChannels, this.dimensions.getDimension(0), this.dimensions.getDimension(1),
        			// no border.
        			0, 
        			glFormat, 
        			// type of data specified by pixels.
        			GL.UNSIGNED_BYTE, 
        			pixels);
		else if (type == TextureTypeEnum.TEXTURE_1D)
		{
			Debug.notImplemented();
		}
		else Debug.assert_(false);

        // restore the previous unpack alignment value
        component.pixelStore(GL.UNPACK_ALIGNMENT, oldUnpackAlignment[0]);
        OpenGLDebug.assertNoError("OpenGLTextureObject.loadTexture", component);
  }

    /**
    * @return the type of the texture (1D or 2D)
    */
	public TextureTypeEnum getType() { return this.type; }

    /**
    * @return the pixel format.
    */
	public TextureFormatEnum getFormat() { return this.format; }

    // ********************************************************************

	private OpenGLComponent component;
    /**
     * Fixed at construction.
     */
    private TextureTypeEnum type;
	private TextureFormatEnum format;
	private int target; // GL_TEXTURE_1D or GL_TEXTURE_2D
    
	/**
	 * Rounded size. It holds the 0 by 0 default until a texture is created or loaded.
	 */
	private Dimensions dimensions;

	/**
	 * nChannels bytes per pixel of the rounded size, and shared with callers.
	 */
	private byte[] pixels;

     // private copy constructor, not used.
    private OpenGLTextureObject(OpenGLTextureObject tmpl)
    { 
    }


    }
