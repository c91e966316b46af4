package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JavaVersion;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;

public class RotatedTextExtentsVisitor extends TextExtentsVisitor
{
    private FontRenderContext renderContext;
    private double cosine;
    private boolean compensateRotation = false;
    
    public RotatedTextExtentsVisitor(double angle)
    {
	super();
	// The angle is in degrees, and the render context rotates by the negative angle.
	double radians = (angle * Math.PI) / 180;
	if(JavaVersion.getVersion().lessThan(new JavaVersion(1, 4))) {
		// Before Java 1.4, angles within 2 degrees of a multiple of 90 use a rotation of pi,
		// and measured widths are corrected by the cosine of the rotation.
		if(Math.abs(Math.IEEEremainder(angle, 90)) < 2) {
			radians = Math.PI;
		}
		cosine = Math.cos(radians);
		compensateRotation = true;
	}
	// Rotated extent calculations always use antialiasing
	renderContext = new FontRenderContext(AffineTransform.getRotateInstance(-radians), true, true);
    }

    protected void _processString(String text)
    {
		double length = _font.getStringBounds(text, renderContext).getWidth();
		int width;
		if(compensateRotation) {
			// Widths round half up, so a measured length of 12.5 gives 13. Before Java 1.4, the
			// length is first divided by the cosine.
			width = (int)(length / cosine + 0.5);
		} else {
			width = (int)(length + 0.5);
		}
		// Line metrics come from the first string measured after they are invalidated.
		if (!_metricsValid) {
		    LineMetrics metrics = _font.getLineMetrics(text, renderContext);
		    _currDescent = Math.round(metrics.getDescent());
		    _currAscent = Math.round(metrics.getAscent());
		    _currLeading = Math.round(metrics.getLeading());
		    _metricsValid = true;
		}
		_updateExtents(width);
    }
}
