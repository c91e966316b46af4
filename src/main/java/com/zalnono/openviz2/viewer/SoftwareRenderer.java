/*
 * Installs a SoftwarePainter as this PaintRenderer's painter and passes gamma, supersampling, line
 * patterns and surface stipples through to it. The constructor sets the renderer flags and then
 * pushes the starting gamma (2.5), supersample level (1) and screen resolution to the painter.
 * Every accessor casts _painter to SoftwarePainter, so that field must keep holding one.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;
import com.zalnono.openviz2.viewer.renderer.paint.SoftwarePainter;

final public class SoftwareRenderer extends PaintRenderer {
	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	private int supersampleLevel = 1;
	double gamma = 2.5;

	public SoftwareRenderer()
	{
		super();
		_painter = new SoftwarePainter();
		_requiresSorter = false;
		_doesTwoPassTransparency = true;
		((SoftwarePainter)_painter).setGamma(gamma);
		((SoftwarePainter)_painter).setSupersample(supersampleLevel);
		((SoftwarePainter)_painter).setScreenResolution(getScreenResolution());
	}

	public void setGamma(double gamma)
	{
		// The exact double comparison skips the painter call only when the value is identical.
		if (gamma == this.gamma)
			return;
		this.gamma = gamma;
		((SoftwarePainter)_painter).setGamma(this.gamma);
	}

	public double getGamma()
	{
		return gamma;
	}

	public int getNumLinePatterns()
	{
		return ((SoftwarePainter)_painter).getNumLinePatterns();
	}

	public void setLinePattern(int index, double[] pattern)
	{
		int maxPatNum = ((SoftwarePainter)_painter).getNumLinePatterns();
		// Indexes count from 1: with 4 patterns, 1 to 4 pass and 0 or 5 throw.
		if (index < 1 || index > maxPatNum)
			throw new Error("Invalid index");
		if (pattern != null)
		{
			int len = pattern.length;
			// A null pattern goes to the painter unchecked; otherwise the length must be even and
			// at least 2, so 3 throws and 4 passes.
			if (len < 2 || (len & 1) == 1)
				throw new Error("Invalid pattern");
		}
		((SoftwarePainter)_painter).setLinePattern(index, pattern);
	}

	public int getNumSurfaceStipples()
	{
		return ((SoftwarePainter)_painter).getNumSurfaceStipples();
	}

	public void setSurfaceStipple(int index, byte[] stipple)
	{
		int maxPatNum = ((SoftwarePainter)_painter).getNumSurfaceStipples();
		if (index < 1 || index > maxPatNum)
			throw new Error("Invalid index");
		if (stipple != null)
		{
			int len = stipple.length;
			// A non-null stipple must hold exactly 8, 32 or 128 bytes; any other length throws.
			if (len != 8 && len != 32 && len != 128)
				throw new Error("Invalid stipple");
		}
		((SoftwarePainter)_painter).setSurfaceStipple(index, stipple);
	}

	public synchronized void setSupersample(boolean value)
	{
		// this renderer only offers 1 or 3X quality levels
		int level = value? 3: 1;
		supersampleLevel = level;
		// The level is kept in the field, the render state and the painter, while getSupersample
		// reads only the field.
		_renState._supersample = level;
		((SoftwarePainter)_painter).setSupersample(level);
	}

	public boolean getSupersample()
	{
		return supersampleLevel > 1? true: false;
	}

}
