package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderState;

/**
 * The JOGL implementation of GlyphRenderCache.
 * The glyph is compiled into a display list when it can be.
 * 
 */
public final class OpenGLGlyphRenderCache extends GlyphRenderCache
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private OpenGLDisplayLists  displayLists;

    private OpenGLRenderer      renderer;

    /**
     * Constructor for OpenGLGlyphRenderCache.
     * @param renderer the renderer
     * @param glyphSetCache the source of this GlyphRenderCache
     */
    public OpenGLGlyphRenderCache(OpenGLRenderer renderer, IRenderDataCacheSource glyphSetCache)
    {
        super(glyphSetCache);
        this.renderer = renderer;
    }

    /**
     * The cache is valid only for its own renderer.
     * @param renderState the current render state
     */
    public boolean isValid(RenderState renderState)
    {
        if(renderer != renderState._renderer )
        {
            return false;
        }

        return super.isValid(renderState);
    }

    /**
     * Renders the glyph, through a display list when possible.  The display
     * list is created when there is none yet or the renderer differs.
     * @param renderState the current render state
     */
    public void execute(RenderState renderState)
    {
        // handle transparency
        boolean bDisplayLists = true;

	float surfOpacity = (float)renderState._surfaceOpacity;

        // Translucent glyphs with surface colours are drawn directly, not through a display list;
        // so are glyphs drawn while the caller has overridden colours.
        if(surfOpacity < 1.0f)
        {
            if(surfOpacity >= 0.0f)
            {
                if(_bHasSurfaceColors)
                {
                    bDisplayLists = false;
                }
            }
        }

        if( ! renderState._bUseColors )
        {
            bDisplayLists = false;
        }

        if(bDisplayLists)
        {

            // Create new display lists when needed
            if(needsRebuild(renderState))
            {
                OpenGLComponent gl = (OpenGLComponent)renderer.getComponent();
                // One list per glyph; a replaced OpenGLDisplayLists only queues its lists for
                // release when its finalize runs.
                displayLists = new OpenGLDisplayLists(gl, 1);
                

                // GL_COMPILE only records, so the new list is also played by callLists below to
                // draw this pass.
                displayLists.newList(0);
                super.execute(renderState);
                displayLists.endList();
            }
           
            // Execute display lists
            displayLists.callLists();
        }
        else
        {
            super.execute(renderState);
        }
    }

    /**
     * Also true when the renderer changed, which isValid already reports as invalid.
     */
    private boolean needsRebuild(RenderState renderState)
    {
        // Determine if new display lists need to be made
        if(displayLists == null || renderer != renderState._renderer)
        {
            return true;
        }

        return false;
    }

}
