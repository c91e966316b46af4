package com.zalnono.openviz2.viewer.renderer;

/**
 * IRenderDataCacheSource is implemented by data (a glyph field, a texture map field) that keeps
 * the render cache a renderer builds for it, so the cache is reused while it stays valid.
 */
public interface IRenderDataCacheSource {
    /**
     * Stores the render cache built for this source.
     * @param cache the render cache, or null to drop it.
     */
    public void setRenderDataCache(IRenderCache cache);

    /**
     * Gets the render cache stored for this source.
     * @return the render cache, or null if none is stored.
     */
    public IRenderCache getRenderDataCache();
}
