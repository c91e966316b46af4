package com.zalnono.openviz2.viewer.renderer;

/**
 * Adds no state of its own; validity is the line width and pattern checks plus the base class
 * checks.
 */
public abstract class LineCellSetRenderCache extends LineBaseCellSetRenderCache
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Method LineCellSetRenderCache
	 * 
	 */
	public LineCellSetRenderCache(IRenderer renderer, int cellSetNumber, boolean separateExec)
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
		// No checks beyond the line base class.
		return super.isValid(state);
	}
}
