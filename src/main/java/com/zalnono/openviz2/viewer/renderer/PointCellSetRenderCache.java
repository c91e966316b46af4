package com.zalnono.openviz2.viewer.renderer;

public abstract class PointCellSetRenderCache extends CellSetRenderCache
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Constructor
	 *
	 * @param renderer IRenderer the renderer
	 * @param cellSetNumber int the cell set number
	 * @param separateExec boolean true if part of separate execution state
	 */
	public PointCellSetRenderCache(IRenderer renderer, int cellSetNumber, boolean separateExec)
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
    // A point cache is never valid while the state has a glyph field.
    if (state._glyphField != null)
				return false;
		return super.isValid(state);
	}
}
