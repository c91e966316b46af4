package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayInt;

/**
 * Adds a loops array, which isValid does not check.
 */
public abstract class LineStripCellSetRenderCache extends LineBaseCellSetRenderCache
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

    // "local" loops
    protected ArrayInt _loopsArray;



  /**
   * Method LineStripCellSetRenderCache
   * @param renderer IRenderer the renderer
   * @param cellSetNumber int the cellset number
   * @param separateExec boolean if true uses separate execution of state
   *
   */
  public LineStripCellSetRenderCache(IRenderer renderer, int cellSetNumber, boolean separateExec)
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
		// Loops do not affect validity.
		return super.isValid(state);
  }

	/**
	 * setLoops - set the cell loops arrays
	 * @param loops
	 */
	public void setLoops(ArrayInt loops)
	{
		// A null input clears the stored loops.
		_loopsArray = (loops!=null ? new ArrayInt(loops) : null);
	}

}
