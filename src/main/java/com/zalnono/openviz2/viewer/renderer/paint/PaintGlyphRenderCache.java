/*
 * A paint-renderer glyph cache that keeps its data source so it can clear the source's link back
 * to it when the object is finalized.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderState;

/**
 * PaintRenderer GlyphRenderCache.
 */
public class PaintGlyphRenderCache extends GlyphRenderCache {

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	private IRenderDataCacheSource renderDataCacheSource;

	public PaintGlyphRenderCache (PaintRenderer renderer, IRenderDataCacheSource source) {
		super(source);
		// The source is kept so finalize can reach it later.
		renderDataCacheSource = source;
	}
	/**
	 * Determines whether the cache is valid.
	 */
	public boolean isValid(RenderState state) {
		return super.isValid(state);
	}
	
	/**
	 * Detaches this cache from its source.
	 */
	public void finalize() {
		// The source's cache link is cleared when the garbage collector finalizes this object.
		renderDataCacheSource.setRenderDataCache(null);
	}
}
