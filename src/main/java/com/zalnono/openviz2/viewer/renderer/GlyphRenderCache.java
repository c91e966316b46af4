package com.zalnono.openviz2.viewer.renderer;

/**
 * GlyphRenderCache is a SceneNodeRenderCache used for rendering glyphs.
 */
public class GlyphRenderCache extends SceneNodeRenderCache
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

	// Data cache source
	private IRenderDataCacheSource cacheSource;

	// Flag for whether this glyph has surface colors.
	protected boolean _bHasSurfaceColors;


	/**
	 * Constructor
	 *
	 * @param mysource  This is a maintained reference to the cache source, in order
	 *                  to guarantee cleanup.
	 */
	public GlyphRenderCache(IRenderDataCacheSource mysource)
	{
		// Kept only so that finalize can detach this cache from its source.
		super();
		cacheSource = mysource;
		_bHasSurfaceColors = false;
	}

  /**
   * Validate that the current cached settings are compatible with the settings
	 * in the render state.
   * @param state The current state
   * @return boolean True if valid
   */
	public boolean isValid(RenderState state)
  {
		// Check each of the cell set renders
		int num = _vCellSets.size();
		// Valid only if every contained cell set cache is valid. With no cell sets, it is always
		// valid.
		for (int iCellSet=0; iCellSet<num; iCellSet++)
		{
			// get the cell set
			CellSetRenderCache cellSetRenderCache = ((CellSetRenderCache)_vCellSets.elementAt(iCellSet));

			// check valid
			if (!cellSetRenderCache.isValid(state))
				return false;
		}

		return true;
  }

	/**
	 * Set internal flag on whether this glyph has surface colors in its
	 * cell sets.
	 *
	 * @param bHasColors True if any of the cell sets has surface colors.
	 */
	public void setHasSurfaceColors(boolean bHasColors) {
		_bHasSurfaceColors = bHasColors;
	}

	/**
	 * Return current flag on whether this glyph has surface colors.
	 *
	 * @return bHasColors True if any of the cell sets has surface colors.
	 */
	public boolean getHasSurfaceColors() {
		return _bHasSurfaceColors;
	}

	/**
	 * Finalize - clear the cache if necessary.
	 */
	protected void finalize()
	{
		// Runs only when the garbage collector finalizes this object, so the source keeps its
		// reference until then.
		if (cacheSource != null)
			cacheSource.setRenderDataCache(null);
	}

}
