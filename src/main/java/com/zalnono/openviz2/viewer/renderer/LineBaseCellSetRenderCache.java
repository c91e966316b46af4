package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;

/**
 * Adds per-cell-set line widths and patterns to the base cache. Each is tracked by source identity
 * and data map sequence number.
 */
public abstract class LineBaseCellSetRenderCache extends CellSetRenderCache
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

    // "local" line widths - null if not used
    protected ArrayFloat _lineWidthsArray = null;
    /**
     * NONE means isValid ignores line widths.
     */
    protected RenderDataSourceEnum _lineWidthSource = RenderDataSourceEnum.NONE;
    protected IDataMapSource _lineWidthDataMap;
    /**
     * -1 means no sequence number was captured.
     */
    protected int 	_lineWidthSequenceNumber = -1;

  // "local" line patterns
  protected ArrayByte _linePatternsArray = null;
  protected RenderDataSourceEnum _linePatternSource = RenderDataSourceEnum.NONE;
  protected IDataMapSource _linePatternDataMap;
  protected int 	_linePatternSequenceNumber = -1;

  public LineBaseCellSetRenderCache(IRenderer renderer, int cellSetNumber, boolean separateExec)
  {
    super(renderer, cellSetNumber, separateExec);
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
    // Check the current line widths
    if (_lineWidthSource != RenderDataSourceEnum.NONE)
    {
      // The source must be the same object as in the state, and then the map's sequence number
      // must match the captured one.
      IDataMap dataMap=null;

      // compare line width data map
      if (_lineWidthDataMap != state._lineWidthDataMap)
				return false;

      // if not set and zero then continue on
      if (_lineWidthDataMap == null)
      {
				if (_lineWidthSequenceNumber != -1)
					return false;
      }
      else
      {
				// get the data map object
				dataMap = _lineWidthDataMap.getDataMap();

				// if not set and not zero then revalidate
				if (dataMap == null)
				{
					if (_lineWidthSequenceNumber != -1)
						return false;
				}
				// data map valid
				else
				{
					// compare data map sequence number with current
					if (dataMap.getSequenceNumber() != _lineWidthSequenceNumber)
						return false;
				}
      }
    }

    // Check the current line patterns
    if (_linePatternSource != RenderDataSourceEnum.NONE)
    {
      // Same rules as for line widths.
      IDataMap dataMap=null;

      // compare line pattern data map
      if (_linePatternDataMap != state._linePatternDataMap)
				return false;

      // if not set and zero then continue on
      if (_linePatternDataMap == null)
      {
				if (_linePatternSequenceNumber != -1)
					return false;
      }
      else
      {
				// get the data map object
				dataMap = _linePatternDataMap.getDataMap();

				// if not set and not zero then revalidate
				if (dataMap == null)
				{
					if (_linePatternSequenceNumber != -1)
						return false;
				}
				// data map valid
				else
				{
					// compare data map sequence number with current
					if (dataMap.getSequenceNumber() != _linePatternSequenceNumber)
						return false;
				}
      }
    }
		// Base class checks run last.
		return super.isValid(state);
  }

  /**
   * Method setLineWidths
   *
   * @param lineWidths  an ArrayFloat
   * @param dataSource RenderDataSourceEnum
   * @param dataMapSource The IDataMapSource to which the ArrayFloat is keyed.
   */
  public void setLineWidths(ArrayFloat lineWidths,
			    RenderDataSourceEnum dataSource,
					IDataMapSource dataMapSource)
  {
    // A null input clears the stored widths.
    _lineWidthsArray = (lineWidths!=null) ? new ArrayFloat(lineWidths) : null;
    _lineWidthSource = dataSource;

    // keep data map object
    _lineWidthDataMap = dataMapSource;
    // Reset to -1 first, so a null source or null map leaves the marker isValid expects.
    _lineWidthSequenceNumber = -1;
    if (dataMapSource != null)
    {
      IDataMap dataMap = dataMapSource.getDataMap();
      if (dataMap != null)
				_lineWidthSequenceNumber = dataMap.getSequenceNumber();
    }

  }

  /**
   * Method setLinePatterns
   *
   * @param linePatterns  an ArrayByte
   * @param dataSource RenderDataSourceEnum
   * @param dataMapSource The IDataMapSource to which the ArrayByte is keyed.
   */
  public void setLinePatterns(ArrayByte linePatterns,
			      RenderDataSourceEnum dataSource,
						IDataMapSource dataMapSource)
  {
    // A null input clears the stored patterns.
    _linePatternsArray = (linePatterns!=null) ? new ArrayByte(linePatterns) : null;
    _linePatternSource = dataSource;

    // keep data map object
    _linePatternDataMap = dataMapSource;
    // Captured now, so a later change to the map makes isValid return false.
    _linePatternSequenceNumber = -1;
    if (dataMapSource != null)
    {
      IDataMap dataMap = dataMapSource.getDataMap();
      if (dataMap != null)
				_linePatternSequenceNumber = dataMap.getSequenceNumber();
    }
  }
}
