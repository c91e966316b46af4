package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayMatrix4x4;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Base cache for glyph cell sets. Validity depends on the glyph indices (or the single glyph
 * field), the null glyph, the scales and the orientations. Each data source is matched by object
 * identity and by a captured data map sequence number.
 */
public abstract class GlyphCellSetRenderCache extends CellSetRenderCache
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

  // scales
  protected ArrayPointFloat3          _scalesArray;
  /**
   * NONE means isValid ignores scales entirely.
   */
  protected RenderDataSourceEnum      _scaleSource;
  protected IDataMapSource _glyphScaleDataMap;
  /**
   * -1 means no sequence number was captured, because the data map source or its data map was
   * null.
   */
  protected int 	_glyphScaleSequenceNumber;

  // orientations
  protected ArrayMatrix4x4            _orientationsArray;
  protected RenderDataSourceEnum      _orientationSource;
  protected IDataMapSource _glyphOrientationDataMap;
  protected int 	_glyphOrientationSequenceNumber;

  // secondary orientations
  protected RenderDataSourceEnum      _secondaryOrientationSource;
  protected IDataMapSource _glyphSecondaryOrientationDataMap;
  protected int 	_glyphSecondaryOrientationSequenceNumber;

  // cache
  protected GlyphRenderCache          _glyphCache;

  // null glyph cache
  protected GlyphRenderCache _nullGlyphCache;

	// field
	protected IField _glyphField;

	// Configured glyph axes
	protected GlyphAxisEnum _glyphPrimaryAxis;
	/**
	 * Defaults are Z primary and X secondary. isValid compares the axes only when orientations are
	 * in use.
	 */
	protected GlyphAxisEnum _glyphSecondaryAxis;

	//glyph indices
	protected RenderDataSourceEnum _glyphSource;
	/**
	 * One IRenderCache per glyph. When _glyphSource is not NONE, every slot must be non-null and
	 * valid.
	 */
	protected ArrayObject _glyphCachesArray;
	protected ArrayInt _glyphIndicesArray;
  protected IDataMapSource _glyphDataMap;
  protected int 	_glyphSequenceNumber;



  //=============================================================================


  /**
   *  Constructor
   * @param renderer IRenderer the renderer this cache belongs to
   * @param cellSetNumber int the cell set number being rendered
   * @param separateExec boolean if true, this has a separate execution of
   *                               state
   */
  public GlyphCellSetRenderCache(IRenderer renderer, int cellSetNumber, boolean separateExec)
  {
    super(renderer, cellSetNumber, separateExec);

    // All four sequence numbers start at -1, the same marker the setters store when no data map is
    // available.
    _glyphScaleSequenceNumber = -1;
    _glyphOrientationSequenceNumber = -1;
    _glyphSecondaryOrientationSequenceNumber = -1;
    _glyphSequenceNumber = -1;
    _glyphPrimaryAxis = GlyphAxisEnum.Z;
    _glyphSecondaryAxis = GlyphAxisEnum.X;
    _orientationSource = RenderDataSourceEnum.NONE;
    _secondaryOrientationSource = RenderDataSourceEnum.NONE;
    _scaleSource = RenderDataSourceEnum.NONE;
    _glyphSource = RenderDataSourceEnum.NONE;
    // Starts empty rather than null. With a glyph source set, a null array fails isValid, while an
    // empty one passes the per-glyph loop.
    _glyphCachesArray = new ArrayObject(
                                new Dimensions(0));
  }

  /**
   * This is the interface that must be declared by implementations
   * of this class.
   * @param state
   */
  public abstract void execute(RenderState state);

  /**
   * isValid
   * @return boolean  true if the cached value is valid
   */
  public boolean isValid(RenderState state)
  {
    // check glyphs
    if (_glyphSource != RenderDataSourceEnum.NONE)
    {
      // verify glyph cache array has been set
      if (_glyphCachesArray == null)
        return false;
      // With zero caches the loop does nothing, and validity rests on the remaining checks.
      int iNumElements = _glyphCachesArray.getNumValues();
      // check all of the glyph caches
      for (int iGlyphCache=0; iGlyphCache<iNumElements; iGlyphCache++)
      {
        // get individual cache
        IRenderCache cache = (IRenderCache)_glyphCachesArray.getValue(iGlyphCache);
        // A single unfilled slot invalidates the whole cell set.
        if (cache == null)
          return false;
        // check if valid
        if (!cache.isValid(state))
          return false;
      }

      // verify that the glyph indices array associated with
      // the cache is the current one
      if (_glyphDataMap != state._glyphDataMap)
				return false;
      // The source objects are identical at this point. With no source, only the -1 marker counts
      // as current.
      if (_glyphDataMap == null)
      {
				if (_glyphSequenceNumber != -1)
					return false;
      }
      else
      {
				// The source object can stay the same while its map's contents change, so the
				// sequence number catches content updates.
				IDataMap dataMap = _glyphDataMap.getDataMap();
				// check for null data map associated with glyph indices
				if (dataMap == null)
				{
					if (_glyphSequenceNumber != -1)
						return false;
				}
				// data map valid
				else
				{
					// compare glyph indices array sequence number with current
					if (dataMap.getSequenceNumber() != _glyphSequenceNumber)
						return false;
				}
      }
		}
		else
		{
			// check the glyph field
			if (state._glyphField != _glyphField)
				return false;

			// verify glyph cache
			if (_glyphCache == null)
				return false;
			// With no glyph index source, a single glyph field and cache are used, and the field
			// is matched by identity.
			if (!_glyphCache.isValid(state))
				return false;
		}

		// check the null glyph
		if (state._nullGlyphField != null)
		{
			// verify null glyph cache has been set
			if (state._nullGlyphCache == null)
				return false;

			// verify null glyph cache has been set locally
			if (_nullGlyphCache == null)
				return false;

			// check for same cache object in local and global
			if (_nullGlyphCache != state._nullGlyphCache)
				return false;

			// verify null glyph cache is valid
			if (!_nullGlyphCache.isValid(state))
				return false;
		}

	  // Same identity and sequence number rules as for glyph indices, applied to scales.
	  if (_scaleSource != RenderDataSourceEnum.NONE)
	  {
	    if (_glyphScaleDataMap != state._glyphScaleDataMap)
				return false;
	    if (_glyphScaleDataMap == null)
	    {
				if (_glyphScaleSequenceNumber != -1)
					return false;
	    }
	    else
	    {
				IDataMap dataMap = _glyphScaleDataMap.getDataMap();
				// check for null data map associated with scales
				if (dataMap == null)
				{
					if (_glyphScaleSequenceNumber != -1)
						return false;
				}
				// data map valid
				else
				{
					// compare scales sequence number with current
					if (dataMap.getSequenceNumber() != _glyphScaleSequenceNumber)
						return false;
				}
	    }
	  }

	  // Axes matter only when orientations are applied. A change to either axis invalidates the
	  // cache even if the orientation data did not change.
	  if (_orientationSource != RenderDataSourceEnum.NONE)
	  {
			// Check the glyph axes
			if ((state._glyphPrimaryAxis != _glyphPrimaryAxis) ||
					(state._glyphSecondaryAxis != _glyphSecondaryAxis))
					return false;

	    if (_glyphOrientationDataMap != state._glyphOrientationDataMap)
				return false;
	    if (_glyphOrientationDataMap == null)
	    {
				if (_glyphOrientationSequenceNumber != -1)
					return false;
	    }
	    else
	    {
				IDataMap dataMap = _glyphOrientationDataMap.getDataMap();
				// check for null data map associated with orientations
				if (dataMap == null)
				{
					if (_glyphOrientationSequenceNumber != -1)
						return false;
				}
				// data map valid
				else
				{
					// compare orientations sequence number with current
					if (dataMap.getSequenceNumber() != _glyphOrientationSequenceNumber)
						return false;
				}
	    }
	  }

	    // Repeat for secondary orientations
	    if (_secondaryOrientationSource != RenderDataSourceEnum.NONE) {
				// The axes are not checked here, only in the primary orientation block above.
				if (_glyphSecondaryOrientationDataMap != state._glyphSecondaryOrientationDataMap)
					return false;
				if (_glyphSecondaryOrientationDataMap == null)
				{
					if (_glyphSecondaryOrientationSequenceNumber != -1)
						return false;
				}
				else
				{
					IDataMap dataMap = _glyphSecondaryOrientationDataMap.getDataMap();
					// check for null data map associated with secondary orientations
					if (dataMap == null)
					{
						if (_glyphSecondaryOrientationSequenceNumber != -1)
							return false;
					}
					// data map valid
					else
					{
						// compare secondary orientations sequence number with current
						if (dataMap.getSequenceNumber() != _glyphSecondaryOrientationSequenceNumber)
							return false;
					}
				}
			}
		// The base class checks run only after every glyph-specific check has passed.
		return super.isValid(state);
  }

  /**
   * Set the orientation data that is distributed to each of the renderers.
   *
   * @param orientations ArrayMatrix4x4
   * @param dataSource RenderDataSourceEnum
   * @param dataMapSource The IDataMapSource associated with the orientations array.
   * @param secondaryOrientationDataMapSource The IDataMapSource associated with
   *                         the secondary orientations.
   * @param primaryAxis GlyphAxisEnum
   * @param secondaryAxis GlyphAxisEnum
   */
  public void setOrientations(ArrayMatrix4x4 orientations,
															RenderDataSourceEnum dataSource,
															IDataMapSource dataMapSource,
															IDataMapSource secondaryOrientationDataMapSource,
															GlyphAxisEnum primaryAxis,
														  GlyphAxisEnum secondaryAxis)
  {
    // A null input clears the stored orientations.
    _orientationsArray = (orientations!=null)
      ? new ArrayMatrix4x4(orientations) : null;
    _orientationSource = dataSource;
    _secondaryOrientationSource = dataSource;

    // Both sources are replaced on every call, so passing null for the secondary source drops any
    // earlier one.
    _glyphOrientationDataMap = dataMapSource;
    _glyphSecondaryOrientationDataMap = secondaryOrientationDataMapSource;
    // Reset to -1 first, so a null source or null map leaves the marker that isValid expects.
    _glyphOrientationSequenceNumber = -1;
    if (dataMapSource != null)
    {
      IDataMap dataMap = dataMapSource.getDataMap();
      if (dataMap != null)
				_glyphOrientationSequenceNumber = dataMap.getSequenceNumber();
    }
    // Captured independently of the primary orientation source.
    _glyphSecondaryOrientationSequenceNumber = -1;
    if (secondaryOrientationDataMapSource != null)
    {
      IDataMap dataMap = secondaryOrientationDataMapSource.getDataMap();
      if (dataMap != null)
				_glyphSecondaryOrientationSequenceNumber = dataMap.getSequenceNumber();
    }
		// Stored as given, even when dataSource is NONE.
		_glyphPrimaryAxis = primaryAxis;
		_glyphSecondaryAxis = secondaryAxis;
  }

  /**
   * Method setScales
   *
   * @param scales  an ArrayPointFloat3
   * @param dataSource RenderDataSourceEnum
   * @param dataMapSource The IDataMapSource associated with the scales array.
   */
  public void setScales(ArrayPointFloat3 scales,
												RenderDataSourceEnum dataSource,
												IDataMapSource dataMapSource)
  {
    // A null input clears the stored scales.
    _scalesArray = (scales!=null) ? new ArrayPointFloat3(scales) : null;
    _scaleSource = dataSource;

    // keep data map object
    _glyphScaleDataMap = dataMapSource;
    // The sequence number is captured now. If the map changes before rendering, isValid reports
    // the cache as stale.
    _glyphScaleSequenceNumber = -1;
    if (dataMapSource != null)
    {
      IDataMap dataMap = dataMapSource.getDataMap();
      if (dataMap != null)
				_glyphScaleSequenceNumber = dataMap.getSequenceNumber();
    }
  }

  /**
   * Method setGlyphIndices
   *
   * @param glyphs  an ArrayInt
   * @param dataSource RenderDataSourceEnum
   * @param dataMapSource The IDataMapSource associated with the glyph indices array.
   */
  public void setGlyphIndices(ArrayInt glyphs, 
															RenderDataSourceEnum dataSource,
															IDataMapSource dataMapSource)
  {
	 	// A null input clears the stored indices.
	 	_glyphIndicesArray = (glyphs!=null ? new ArrayInt(glyphs) : null);
    _glyphSource = dataSource;

    // keep data map object
    _glyphDataMap = dataMapSource;
    // -1 unless a data map is available at this moment.
    _glyphSequenceNumber = -1;
    if (dataMapSource != null)
    {
      IDataMap dataMap = dataMapSource.getDataMap();
      if (dataMap != null)
				_glyphSequenceNumber = dataMap.getSequenceNumber();
    }
  }

	/**
	 * Method setGlyphCaches
	 *
	 * @param glyphCaches  an ArrayObject
	 */
	public void setGlyphCaches(ArrayObject glyphCaches)
	{
    // if different than current caches array then change
    if (_glyphCachesArray!=glyphCaches)
      _glyphCachesArray = glyphCaches;
	}

	/**
	 * Method setGlyphCache
	 *
	 * @param glyphCache  a GlyphRenderCache
	 */
	public void setGlyphCache(GlyphRenderCache glyphCache)
	{
		// isValid uses this only when _glyphSource is NONE.
		_glyphCache = glyphCache;
	}

	/**
	 * Method setNullGlyphCache
	 *
	 * @param glyphCache  a GlyphRenderCache
	 */
	public void setNullGlyphCache(GlyphRenderCache glyphCache)
	{
		// isValid requires this to be the same object as the state's null glyph cache whenever the
		// state has a null glyph field.
		_nullGlyphCache = glyphCache;
	}

	/**
	 * Method setGlyphField
	 *
	 * @param glyphField  an IField
	 */
	public void setGlyphField(IField glyphField)
	{
		// Compared by identity with the state's glyph field in isValid.
		_glyphField = glyphField;
	}

}
