package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.TextureMapRenderCache;

//==========================================================================
/**
 * Class responsible for creating openGL texture maps given the texture map data
 * Designed to be cached by the various renderers.
 *
 */
public class OpenGLTextureMapRenderCache extends TextureMapRenderCache
{
    private static final String copyright = "Copyright 1997-2000 Sample Corp";

    //----------------------------------------------------------------------
    /**
     * Constructor
     *
     */
    public OpenGLTextureMapRenderCache(IRenderer renderer,
                                       IRenderDataCacheSource source)
    {
        super(renderer, source);
    }

    //----------------------------------------------------------------------
    /**
     * Prepares the texture
     */
    public void execute(RenderState renderState)
    {
        Debug.assert_( isValid(renderState) );

        // Binds only when not already bound, which avoids redundant texture binds on repeated
        // executes.
        if (textureObject.isBound() == false)
        {
            textureObject.bind();
        }
    }

    //----------------------------------------------------------------------
    /**
     * Returns if the texture is valid
     */
    public boolean isValid(RenderState renderState)
    {
        // A cache built for another renderer is not reusable, because its texture object belongs
        // to that renderer.
        if ((_renderer != renderState._renderer) || (!super.isValid(renderState)))
        {
            return false;
        }

        // execute dereferences textureObject, so setTextureObject must be called before the cache
        // counts as valid.
        if (textureObject == null)
            return false;

        return true;
    }

    //----------------------------------------------------------------------
    /**
     * Set the texture object
     *
     * @param    textureObject    New texture object for the texturecache
     */
    public void setTextureObject(OpenGLTextureObject textureObject)
    {
        this.textureObject = textureObject;
    }

    //----------------------------------------------------------------------
    /**
     * Get the texture object
     *
     * @return OpenGLTextureObject of the texturecache
     */
    public OpenGLTextureObject getTextureObject()
    {
        return textureObject;
    }

    // texture object of this cache
    private OpenGLTextureObject textureObject;
}
