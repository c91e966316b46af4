package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.util.Debug;

/**
 *   Base class for all the IRenderCache types that use cell data.
 */

public abstract class CellSetRenderCache implements IRenderCache
{
	/**
	 *   Execute this cache, drawing its contents.
	 *   @param jState The state of rendering.
	 */
	
	public abstract void execute (RenderState jState);
	/**
	 *   Constructor.
	 *   @param jRenderer The renderer that we are caching commands for.
	 *   @param jCellSetIndex The index of the cell set we are caching commands for.
	 *   @param jInheritColors If true, the color of the last dataObject that rendered triangles is
	 *                         used to color the triangles of this cellSet.
	 */
	
	public CellSetRenderCache (IRenderer jRenderer, int jCellSetIndex, boolean jInheritColors)
	{
		_renderer = jRenderer;
		_cellSetIndex = jCellSetIndex;
		_inheritColors = jInheritColors;
		// -1 means no data-map sequence number is recorded.
		cachedSequenceNumber = -1;
		colorDataSource = null;
	
		// this caching object is created with a specified cellsetIndex
		Debug.assert_ (jCellSetIndex >= 0);
		Debug.assert_ (jRenderer != null);
	}
	/**
	 *   Is this cache still valid?
	 *   @param jState The state of rendering.
	 *   @return true or false.
	 */
	
	public boolean isValid (RenderState jState)
	{
		// if the renderer is different or if the color array is set
		// and it's set to the model's color array, and it's contents
		// have changed, return false.

		boolean valid = true;
		// The flag is the return value, and true means valid. The cache is invalid when the
		// renderer differs. When it has its own colors, it is also invalid if the color source
		// object differs, the sequence number no longer matches the one recorded by setColors, or
		// a map recorded earlier is now missing. Inherited or NONE colors skip these checks.
		if (jState._renderer != _renderer)
			return false;
		if (!_inheritColors && _colorSource != RenderDataSourceEnum.NONE)
		{
			// Compared by reference, so a different source object invalidates the cache even if
			// its data is the same.
			if  (colorDataSource != jState._colorDataMap)
				return false;
			if  (colorDataSource == null)
			{
				if  (cachedSequenceNumber != -1)
					valid = false;
			}
			else
			{
				IDataMap dataMap = colorDataSource.getDataMap ();
				if  (dataMap == null)
				{
					// A recorded number with no map now means the map was removed after setColors.
					if  (cachedSequenceNumber != -1)
						valid = false;
				}
				else
				{
					if  (dataMap.getSequenceNumber () != cachedSequenceNumber)
						valid = false;
				}
			}
		}
		return valid;
	}
	
	protected void finalize ()
	{
	}
	/**
	 *   Set the coordinates of the points.
	 *   @param jCoordinates The coordinates array.
	 */
	
	public void setCoordinates (ArrayPointFloat3 jCoordinates)
	{
		// null stays null. Otherwise a new ArrayPointFloat3 is built from the argument and kept.
		_coordinatesArray =
			jCoordinates != null ? new ArrayPointFloat3 (jCoordinates) : null;
	}
	/**
	 *   Set the indices of the cells referencing in the coordinates array.
	 *   @param jIndices The indices array.
	 */
	
	public void setIndices (ArrayInt jIndices)
	{
		_indicesArray = jIndices != null ? new ArrayInt (jIndices) : null;
	}
	/**
	 *   Set the colors of the points.
	 *   @param jColors The colors array.
	 *   @param jColorSource The data source, current set, model, etc., for the colors.
	 *   @param jColorDataSource The data source of the colormap
	 */
	
	public void setColors (ArrayColor jColors, RenderDataSourceEnum jColorSource,
		IDataMapSource jColorDataSource)
	{
		_colorsArray = jColors != null ? new ArrayColor (jColors) : null;
		_colorSource = jColorSource;
		colorDataSource = jColorDataSource;
		// Reset before reading, so a missing source or map records -1, which isValid compares
		// against.
		cachedSequenceNumber = -1;
		if  (colorDataSource != null)
		{
			IDataMap dataMap = colorDataSource.getDataMap ();
			if  (dataMap != null)
				cachedSequenceNumber = dataMap.getSequenceNumber ();
		}
	}
	/**
	 *   Set the indices into the texture map for rendering.
	 *   @param jTextureIndices The image indices.
	 */
	
	public void setTexture2 (ArrayPointFloat2 jTextureIndices)
	{
		_textureIndicesArray =
			jTextureIndices != null ? new ArrayPointFloat2 (jTextureIndices) : null;
	}
	/**
	 *   Set the cellCounts array.
	 *   @param jCellCounts The cell counts.
	 */
	
	public void setCellCounts (ArrayInt jCellCounts)
	{
		_cellCountsArray =
			jCellCounts != null ? new ArrayInt (jCellCounts) : null;
	}
	/**
	 *   Set the field transform for rendering.
	 *   @param jFieldTransform The transform.
	 */
	
	public void setFieldTransform (Matrix4x4 jFieldTransform)
	{
		// Keeps the caller's reference, unlike the array setters.
		_fieldTransform = jFieldTransform;
	}
	/**
	 *   Set the image map areas.
	 *   @param jImageMapAreas  The image map areas.
	 *   @param jImageMapAreaSource The data source of the image map areas.
	 *   @param jLabelDataSource The label data source (not used).
	 */
	
	public void setImageMapAreas (ArrayString jImageMapAreas,
		RenderDataSourceEnum jImageMapAreaSource,
		IDataMapSource jLabelDataSource)
	{
		_imageMapAreaSource = jImageMapAreaSource;
		_imageMapAreas = jImageMapAreas;
	}
	/**
	 *   Set the SVG formats.
	 *   @param jSVGFormats  The SVG formats.
	 *   @param jSVGFormatSource The data source of the SVG formats.
	 */
	
	public void setSVGFormats (ArrayString jSVGFormats,
		RenderDataSourceEnum jSVGFormatSource)
	{
		_SVGFormatSource = jSVGFormatSource;
		_SVGFormats = jSVGFormats;
	}
	/**
	 *   Set the texture cache of this stage.
	 *   @param jTextureCache  The texture cache.
	 */
	
	public void setTextureMapCache (TextureMapRenderCache jTextureCache)
	{
		_texMap = jTextureCache;
	}
	/**
	 *   Set the null mask.
	 *   @param jNullMask  The null mask.
	 */
	
	public void setNullMask (NullMask jNullMask)
	{
		_nullMask = jNullMask;
	}

	private static final String copyrightNotice = "Copyright 1997-2000 Example Software";

	protected ArrayPointFloat3 _coordinatesArray;
	protected ArrayInt _indicesArray;
	protected ArrayColor _colorsArray;
	protected RenderDataSourceEnum _colorSource;
	protected ArrayPointFloat2 _textureIndicesArray;
	protected ArrayString _imageMapAreas;
	protected RenderDataSourceEnum _imageMapAreaSource;
	protected ArrayString _SVGFormats;
	protected RenderDataSourceEnum _SVGFormatSource;
	protected ArrayInt _cellCountsArray;
	protected int _cellSetIndex;
	protected Matrix4x4 _fieldTransform;
	protected boolean _inheritColors;
	protected IRenderer _renderer;
	protected TextureMapRenderCache _texMap;
	protected NullMask _nullMask;
	private int cachedSequenceNumber;
	private IDataMapSource colorDataSource;
} ;
