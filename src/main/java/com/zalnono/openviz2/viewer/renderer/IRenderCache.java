package com.zalnono.openviz2.viewer.renderer;

/**
 * IRenderCache is a cache of the drawing commands a renderer built for some data; it is
 * executed to draw that data again while it stays valid.
 */
public interface IRenderCache {
    /**
     * Is this cache still valid for the given state?
     * @param jState The state of rendering.
     * @return true if the cache can be executed as it is.
     */
    public boolean isValid(RenderState jState);

    /**
     * Executes this cache, drawing its contents.
     * @param jState The state of rendering.
     */
    public void execute(RenderState jState);
}
