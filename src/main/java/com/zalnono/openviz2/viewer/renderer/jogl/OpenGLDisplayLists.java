/*
 * Allocates a contiguous block of GL display lists on an OpenGLComponent, then compiles and calls
 * lists in that block by their offset from the base. A list is compiled between newList and
 * endList and replayed with callList or callLists. clearCache and finalize do not delete the
 * lists: they push the range onto the component's release stack, and the range is deleted when
 * releaseRenderCaches runs. _clearCache deletes the range at once.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

public class OpenGLDisplayLists
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private OpenGLComponent     component;
    private int                 listCount = 0;
    private int                 listBase = 0;

    public OpenGLDisplayLists(OpenGLComponent component, int nLists)
    {
        // The argument checks run only while Debug is on.
        if(Debug.on())
        {
            if(component == null)
            {
                throw new IllegalArgumentException(
                        "OpenGLRenderCache::OpenGLRenderCache" +
                        "null canvas passed");
            }
            if(nLists <= 0)
            {
                throw new IllegalArgumentException(
                        "OpenGLRenderCache::OpenGLRenderCache" +
                        " invalid nLists");
            }
        }

        // always keep at least one list.
        if(nLists == 0)
        {
            nLists++;
        }

        this.component = component;

        // Old errors are drained first, so the assertNoError below reports only errors from
        // genLists.
        OpenGLDebug.cleanUp(this.component);

        this.component.useWindow();

        listBase = this.component.genLists(nLists);

        // In OpenGL, generating lists returns 0 when the block cannot be allocated.
        if(listBase == 0)
        {
            throw new java.lang.UnknownError(
                    "OpenGLRenderCache::OpenGLRenderCache" +
                    " genLists failed");
        }

        listCount = nLists;

        OpenGLDebug.assertNoError("OpenGLRenderCache", this.component);

    }

    public int getNumLists()
    {
        return listCount;
    }

    public void newList(int item)
    {
        // The item is an offset into the block: with base 40, item 2 compiles list 42. In OpenGL,
        // COMPILE records the list without executing it.
        component.newList(listBase + item, GL.COMPILE);
    }

    public void endList()
    {
        component.endList();
    }

    protected void finalize()
    {	
	// Queues the range only if it is still held, so a range already handed over by clearCache is
	// not queued twice.
	if(listCount > 0)
	{
	    component.pushRenderCacheRelease(listBase, listCount, 0);
	}
    }

    public void clearCache()
    {
        if(listCount == 0)
        {
            return;
        }
        component.pushRenderCacheRelease(listBase, listCount, 0);
        // Zeroing the base and count stops a later finalize from queueing the same range again and
        // makes callLists do nothing.
        listBase = 0;
        listCount = 0;
    }

    public void callList(int item)
    {
        Debug.assert_(item >= 0 && item <= listCount);

        // The GL errors are bracketed in the same way as in the constructor.
        OpenGLDebug.cleanUp(component);

        component.callList(listBase + item);

        OpenGLDebug.assertNoError("OpenGLRenderCache", component);
    }

    public void callLists()
    {
        OpenGLDebug.cleanUp(component);

        // Calls lists base through base+count-1 in order; for example, base 40 and count 3 call
        // lists 40, 41 and 42.
        for(int i = listBase; i < listBase + listCount; i++)
        {
            component.callList(i);
        }

        OpenGLDebug.assertNoError("OpenGLRenderCache", component);
    }

    private OpenGLDisplayLists()
    {
    }

    protected void _clearCache()
    {
	if(listBase < 0)
	{
	    return;
	}

        // Unlike clearCache, this deletes the lists right away instead of queueing them.
        component.useWindow();
        component.deleteLists(listBase, listCount);
        listBase = 0;
        listCount = 0;
    }

    protected OpenGLComponent getGL()
    {
        return component;
    }

}
