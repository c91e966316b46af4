/*
 * Gives the OpenGL renderer its JOGL drawing surface, passes paint requests on to the viewer, and
 * reads back the current modelview and projection matrices. GL display lists, textures and bitmaps
 * are not freed as soon as their owners let them go. Callers push them onto two stacks, and
 * releaseRenderCaches and releaseBitmaps later pop and free them at a point the caller chooses.
 * OpenGLDisplayLists pushes its list ranges here from clearCache and finalize.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.Viewer;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JoglCanvas;

import java.awt.Graphics;
import java.util.Stack;

/**
 * The JOGL Canvas class used by the OpenGL renderer.
 * It keeps stacks of pending display list, texture and bitmap releases.
 */
public class OpenGLComponent extends JoglCanvas
{
    private static final String copyright    = "Copyright 1997-2000 Example Vendor";
    private Viewer              viewer;
    private OpenGLRenderer      renderer;
    private boolean             initialized  = false;
    /**
     * Each entry records one list range, plus an optional texture, that is waiting to be deleted;
     * the stack fills from pushRenderCacheRelease and empties in releaseRenderCaches.
     */
    private Stack               renderCacheReleases = new Stack();  // Stack of RenderCacheRecord's
    private Stack               bitmapReleases = new Stack();
    
    
    // Accessor for RenderCacheReleases so that our DisplayLists can request 
    // proper cleanup
    public void pushRenderCacheRelease(int listBase, int listCount, int textureId)
    {
        renderCacheReleases.push(new RenderCacheRecord(listBase, listCount, textureId));      
    }
    
    // Process the pending releases
    public void releaseRenderCaches()
    {
        // Entries are freed in reverse order of pushing. Draining pending GL errors before each
        // destroy means assertNoError reports only errors raised by that destroy.
        while (renderCacheReleases.empty() != true)
        {
            RenderCacheRecord r = (RenderCacheRecord) renderCacheReleases.pop();
            OpenGLDebug.cleanUp(this);
            r.destroy();
            OpenGLDebug.assertNoError("RenderCacheRecord.destroy()", this);
        }
    }  
    
    public void pushBitmapRelease(Bitmap bitmap)
    {
    	bitmapReleases.push(bitmap);
    }
    
    public void releaseBitmaps()
    {
        while (bitmapReleases.empty() != true)
        {
            Bitmap b = (Bitmap) bitmapReleases.pop();
            // Bitmaps are disposed in reverse order of pushing, and the stack is empty afterwards.
            b.dispose();
        }    	
    }
    
    public OpenGLComponent(Viewer viewer, OpenGLRenderer renderer)
    {
        // Both the viewer and the renderer are required; paint requests depend on the viewer.
        Debug.assert_(viewer != null && renderer != null);

        this.renderer = renderer;
        this.viewer = viewer;

    }

    /**
     * All painting is handed to the viewer instead of being drawn here.
     */
    protected void _superPaint(Graphics g)
    {
    	viewer.doPaint(g);
    }
    
    
    public void destroy()
    {
    }
    
    public Matrix4x4 getModelView()
    {
    	// Receives the 16 values of the current modelview matrix and wraps them in a Matrix4x4.
    	double modelview[] = new double[16];
    	get(GL.MODELVIEW_MATRIX, modelview);
        return new Matrix4x4(modelview); 
    }
    
    public Matrix4x4 getProjection()
    {
    	// Same as getModelView, but reads the projection matrix.
    	double projection[] = new double[16];
    	get(GL.PROJECTION_MATRIX, projection);
        return new Matrix4x4(projection); 
    }
    
    
    /**
     * One pending release: a contiguous range of display lists and at most one texture, deleted on
     * the enclosing component.
     */
    class RenderCacheRecord
    {
        private int listBase;
        private int listCount;
        private int textureId = 0;
        private final OpenGLComponent owner;
        
        RenderCacheRecord(int listBase, int listCount, int textureId)
        {
            owner = OpenGLComponent.this;
            // A range must start above 0 and hold at least one list; a textureId of 0 means there
            // is no texture to delete.
            Debug.assert_(listBase > 0 && listCount > 0);
            this.listBase = listBase;
            this.listCount = listCount;
            this.textureId = textureId;
        }
        
        public void destroy()
        {
            // A base of 0 means there is no range to delete.
            if(listBase != 0)
        	owner.deleteLists(listBase, listCount);
            
            if(textureId != 0)
            {
                // Deletes exactly one texture, the one named by textureId.
                owner.deleteTextures(1, textureId);
            }
        }
    }
    
    
    
}
