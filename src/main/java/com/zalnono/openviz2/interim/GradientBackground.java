package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * This component creates a gradient background field that can fill the drawing
 * window.
 */
public class GradientBackground
    extends ManageableComponentSceneNode implements ISimpleDispatched {
    /**
     * Copyright notice
     */
    static private final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    /**
     * Release information
     */
    static private final String releaseCode = "OV241/40419";

    /**
     * Output data source 
     */
    FieldSource outputFieldSource;

    /**
     * The angle to use to make the background
     */
    private AttributeNumber angleAttribute;
    /**
     * The starting color
     */
    private AttributeColor startColorAttribute;
    /**
     * The ending color
     */
    private AttributeColor endColorAttribute;
    /**
     * The X min to draw to. This parameter is ignored when the component is 
     * managed by the drawing framework.
     */
    private AttributeNumber xMinAttribute;
    /**
     * The Y min to draw to. This parameter is ignored when the component is 
     * managed by the drawing framework.
     */
    private AttributeNumber yMinAttribute;
    /**
     * The X max to draw to. This parameter is ignored when the component is 
     * managed by the drawing framework.
     */
    private AttributeNumber xMaxAttribute;
    /**
     * The Y max to draw to. This parameter is ignored when the component is 
     * managed by the drawing framework.
     */
    private AttributeNumber yMaxAttribute;
    
    /**
     * Default constructor.
     */
    public GradientBackground() {
        this("GradientBackground");
    } // end of GradientBackground

    /**
     * Constructs the object with the given name.
     * @param name An optional name used to identify the
     * component when debugging output is produced. null is ok.
     */
    public GradientBackground(String name) {
        // Defaults are 45 degrees, blue to yellow, over the square from -1 to 1 in X and Y.
        super(name);

        AttributeList attributeList = getAttributeList();
        angleAttribute = new AttributeNumber("angle", new Double(45.0));
        attributeList.addAttribute(angleAttribute);
        startColorAttribute = new AttributeColor("startColor",
        	Color.blue);
        attributeList.addAttribute(startColorAttribute);
        endColorAttribute = new AttributeColor("endColor",
            Color.yellow);
        attributeList.addAttribute(endColorAttribute);
        xMinAttribute = new AttributeNumber("xMin", new Float(-1.0f));
        attributeList.addAttribute(xMinAttribute);
        yMinAttribute = new AttributeNumber("yMin", new Float(-1.0f));
        attributeList.addAttribute(yMinAttribute);
        xMaxAttribute = new AttributeNumber("xMax", new Float(1.0f));
        attributeList.addAttribute(xMaxAttribute);
        yMaxAttribute = new AttributeNumber("yMax", new Float(1.0f));
        attributeList.addAttribute(yMaxAttribute);

        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);
        _setDispatcher(new SimpleDispatcher(this));
    } // end of GradientBackground

    /**
     * Gets the output field source. 
     * @return The source
     */
    public final IFieldSource getOutputFieldSource() {
        return outputFieldSource;
    } // end of getOutputFieldSource

    //---------------------------------------------------------
    // Accessors
    
    /**
     * Gets the angle of the gradient.
     * @return The angle of the gradient.
     */
    public final double getAngle() {
    	return angleAttribute.getValue().doubleValue();
    }
    
    /**
     * Sets the angle of the gradient.
     * @param angle Sets the angle of the gradient.
     */
    public final void setAngle(double angle) {

    	// Unchanged values return early, so no update is requested.
    	if (getAngle() == angle)
            return;

        angleAttribute.setValue(new Double(angle));
        sendUpdateNeeded();
    }
    
    /**
     * Gets the starting color of the gradient.
     * @return The starting color
     */
    public final Color getStartColor() {
    	return startColorAttribute.getValue();
    }
    
    /**
     * Sets the starting color of the gradient.
     * @param color Sets the starting color
     */
    public final void setStartColor(Color color) {

        // Compared with equals, so an equal but distinct Color object also returns early.
        if (getStartColor().equals(color))
            return;
        
        startColorAttribute.setValue(color);
        sendUpdateNeeded();
    }
    
    /**
     * Gets the ending color of the gradient.
     * @return The ending color
     */
    public final Color getEndColor() {
    	return endColorAttribute.getValue();
    }
    
    /**
     * Sets the ending color of the gradient.
     * @param color Sets the ending color
     */
    public final void setEndColor(Color color) {
        if (getEndColor().equals(color))
            return;
        
        endColorAttribute.setValue(color);
        sendUpdateNeeded();
    }
    
    /**
     * Gets the minimum X coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @return The minimum X coordinate
     */
    public final float getXMin() {
    	return xMinAttribute.getValue().floatValue();
    }
    
    /**
     * Sets the minimum X coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @param xMin The minimum X coordinate
     */
    public final void setXMin(float xMin) {

        if (getXMin() == xMin)
            return;
    	
    	xMinAttribute.setValue(new Float(xMin));
        sendUpdateNeeded();
    }
    
    /**
     * Gets the minimum Y coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @return The minimum Y coordinate
     */
    public final float getYMin() {
    	return yMinAttribute.getValue().floatValue();
    }
    
    /**
     * Sets the minimum Y coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @param yMin The minimum Y coordinate
     */
    public final void setYMin(float yMin) {

        if (getYMin() == yMin)
            return;
    	
    	yMinAttribute.setValue(new Float(yMin));
        sendUpdateNeeded();
    }
    
    /**
     * Gets the maximum X coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @return The maximum X coordinate
     */
    public final float getXMax() {
    	return xMaxAttribute.getValue().floatValue();
    }
    
    /**
     * Sets the maximum X coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @param xMax The maximum X coordinate
     */
    public final void setXMax(float xMax) {

        if (getXMax() == xMax)
            return;
    	
    	xMaxAttribute.setValue(new Float(xMax));
        sendUpdateNeeded();
    }
    
    /**
     * Gets the maximum Y coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @return The maximum Y coordinate
     */
    public final float getYMax() {
    	return yMaxAttribute.getValue().floatValue();
    }
    
    /**
     * Sets the maximum Y coordinate which the gradient will fill. This attribute 
     * will not be used when the component is being managed by the drawing
     * framework.
     * @param yMax The maximum Y coordinate
     */
    public final void setYMax(float yMax) {

        if (getYMax() == yMax)
            return;
    	
    	yMaxAttribute.setValue(new Float(yMax));
        sendUpdateNeeded();
    }
    
    /**
     * Gets the release information for the object.
     * @return A string with release information.
     */
    public String getReleaseInfo() {
        return releaseCode;
    } // end of getReleaseInfo

    /**
     * Work routine.
     */
    public void simpleUpdate() {

        // When managed, geometry is built in draw from the viewport instead, and the xMin to yMax
        // attributes are not used.
        if (_isManaged)
            return;
        
        outputFieldSource.setField(null);
        removeAllChildren();
        // The range attributes hold Float values but are widened to double here.
        IField outfld = buildGradientField(xMinAttribute.getValue().doubleValue(),
        		yMinAttribute.getValue().doubleValue(),
				xMaxAttribute.getValue().doubleValue(),
				yMaxAttribute.getValue().doubleValue());
        if (outfld != null) {
        	outputFieldSource.setField(outfld);
        	GeometrySceneNode outsn = new GeometrySceneNode(outfld);
        	addChild(outsn);
        }
    } // end of simpleUpdate

    /**
     * Draw the output field with the fill range.
     * @param context The drawing context
     */
    public void draw(Context context) {

        // if we are being drawn by context, then use the drawing
        // range
        if (_isManaged) {
            // Geometry is rebuilt on every managed draw, so it tracks the current viewport.
            outputFieldSource.setField(null);
            removeAllChildren();
            // The managed range is the view: Y runs from -1 to 1 and X is scaled by the aspect
            // ratio, so 1.5 gives X from -1.5 to 1.5.
            double aspectRatio = context.getViewport().getAspectRatio();
        	IField outfld = buildGradientField(-aspectRatio,
        		                               -1.0,
        		                               aspectRatio,
        		                               1.0);
        	if (outfld != null) {
        		outputFieldSource.setField(outfld);
        		GeometrySceneNode outsn = new GeometrySceneNode(outfld);
        		addChild(outsn);
        	}
        }
    	
    } // end of draw
    
    //=====================================================================
    // Private methods
    
    /**
     * Builds the gradient field.
     * @param xmin The minimum X coordinate
     * @param ymin The minimum Y coordinate
     * @param xmax The maximum X coordinate
     * @param ymax The maximum Y coordinate
     * @return Returns the new field containing the gradient shape.
     */
    private IField buildGradientField(double xmin, double ymin, double xmax, double ymax) {
    	// A line perpendicular to the gradient direction is swept from one corner of the rectangle
    	// to the opposite one. At each step a vertex is placed where the line crosses each of two
    	// edge paths. The vertices alternate between the two paths to form one triangle strip,
    	// colored per step.
    	ArrayPointFloat3 coordsA = new ArrayPointFloat3(new Dimensions(0));
    	ArrayColor colorsA = new ArrayColor(new Dimensions(0));
    	
    	// Compute the normalized normal to the linear direction
    	double angle = angleAttribute.getValue().doubleValue() * Math.PI / 180.0;
    	// (nx, ny) is the unit gradient direction. The angle is in degrees, so 45 gives about
    	// (0.707, 0.707).
    	double nx = Math.cos(angle);
    	double ny = Math.sin(angle);
    	
    	// Find the start and ending points based on gradient direction.
    	PointFloat3 ballpt = null;
		PointFloat3 farpt = null;
		// ballpt is the corner with the smallest projection onto (nx, ny), and farpt is the
		// opposite one. A zero component takes the else branch, where both corners on that axis
		// project the same.
		if (nx > 0.0) {
			if (ny > 0.0) {
				ballpt = new PointFloat3((float)xmin, (float)ymin, 0.0f);
				farpt = new PointFloat3((float)xmax, (float)ymax, 0.0f);
			} else {
				ballpt = new PointFloat3((float)xmin, (float)ymax, 0.0f);
				farpt = new PointFloat3((float)xmax, (float)ymin, 0.0f);
			}
		} else {
			if (ny > 0.0) {
				ballpt = new PointFloat3((float)xmax, (float)ymin, 0.0f);
				farpt = new PointFloat3((float)xmin, (float)ymax, 0.0f);
			} else {
				ballpt = new PointFloat3((float)xmax, (float)ymax, 0.0f);
				farpt = new PointFloat3((float)xmin, (float)ymin, 0.0f);
			}
		}
    	
		HSVColor startColor = toHsv(startColorAttribute.getValue());
		HSVColor endColor = toHsv(endColorAttribute.getValue());
		// Projections of the two corners; the sweep value dist runs from distBall to distFar.
		double distBall = ballpt.getValue(0) * nx + ballpt.getValue(1) * ny;
		double distFar = farpt.getValue(0) * nx + farpt.getValue(1) * ny;
		boolean endedX = false, endedY = false;
		double minY = 0.0;
		double minX = 0.0;
    	// 51 steps give 52 samples, i = 0..51, plus at most two inserted corner samples.
    	int numSteps = 51;
		float zvalue = 0.0f;
		// i advances only in the final else, so a rescaled pass emits an extra sample without
		// consuming a step.
		for (int i = 0; i <= numSteps; ) {
			double percent = (double)i / (double)numSteps;
			double dist = distBall + percent * (distFar - distBall);
			// tY is where the sweep line meets the edge x = ballpt.x, as a fraction from ballpt.y
			// to farpt.y; tX is the same on the edge y = ballpt.y. A degenerate edge or a zero
			// direction component leaves them at 1, treated as already passed.
			double tY = 1.0;
			if (farpt.getValue(1) != ballpt.getValue(1) &&
				ny != 0.0)
				tY = (dist - distBall) /
						    (ny * (farpt.getValue(1) - ballpt.getValue(1)));

			double tX = 1.0;
			if (farpt.getValue(0) != ballpt.getValue(0) &&
				nx != 0.0)
				tX = (dist - distBall) /
				    (nx * (farpt.getValue(0) - ballpt.getValue(0)));

			// It is possible that you can create a weird rotation angle that
			// can cause the tY or tX to be > 1. In this case we need to rescale
			// and make one of these 1.
			if (tY > 1.0 && !endedX) {
				// When tY steps past 1, this interpolates between the previous tY (minY) and the
				// current one to find the fraction of a step where the line hits the corner
				// exactly. Example: previous 0.9 and now 1.3 give 0.25, so percent = (i - 1 +
				// 0.25) / numSteps. Each rescale forces its parameter to 1, which sets endedX or
				// endedY below, so it fires at most once.
				percent = (i - 1 + ((1.0 - minY) / (tY - minY))) /
		    		    (double)numSteps;
				dist = distBall + percent * (distFar - distBall);
				tY = 1.0;
				if (farpt.getValue(0) != ballpt.getValue(0))
				tX = (dist - distBall) /
		    		    (nx * (farpt.getValue(0) - ballpt.getValue(0)));
			} else if (tX > 1.0 && !endedY) {
				percent = (i - 1 + ((1.0 - minX) / (tX - minX))) /
	    		    (double)numSteps;
				dist = distBall + percent * (distFar - distBall);
				if (farpt.getValue(1) != ballpt.getValue(1))
				tY = (dist - distBall) /
	    		    (ny * (farpt.getValue(1) - ballpt.getValue(1)));
				tX = 1.0;
			} else {
				// the step only advances when no rescale was needed
				++i;
			}
			// Kept for the interpolation in the next pass.
			minY = tY;
			minX = tX;
			PointFloat3 pt1, pt2;

			HSVColor newColor = new HSVColor();
			// Color is interpolated linearly in HSV without wrapping hue. Blue (hue 0.667) to
			// yellow (0.167) therefore passes through cyan and green.
			newColor.hue = startColor.hue + percent * (endColor.hue - startColor.hue);
			newColor.saturation = startColor.saturation +
						percent * (endColor.saturation - startColor.saturation);
			newColor.value = startColor.value +
						percent * (endColor.value - startColor.value);

			Color finalColor = fromHsv(newColor.hue, newColor.saturation, newColor.value);

			// Below 1, pt1 lies on the edge y = ballpt.y. Otherwise it has turned the corner onto
			// the edge x = farpt.x, with dx as its fraction from ballpt.y to farpt.y.
			if (tX < 1.0)
				pt1 = new PointFloat3((float)(ballpt.getValue(0) +
						            tX * (farpt.getValue(0) - ballpt.getValue(0))),
						    		ballpt.getValue(1), zvalue);
			else {
				double dx = 0.0;
				if (ny != 0.0) {
					dx = (dist -
            			nx * farpt.getValue(0) -
                        ny * ballpt.getValue(1)) /
                        (ny * (farpt.getValue(1) - ballpt.getValue(1)));
				}
				pt1 = new PointFloat3(farpt.getValue(0), 
									  (float)(ballpt.getValue(1) + dx * (farpt.getValue(1) - ballpt.getValue(1))),
                                      zvalue);
                        endedY = true;
			}
			// pt2 mirrors this: first the edge x = ballpt.x, then y = farpt.y.
			if (tY < 1.0)
				pt2 = new PointFloat3(ballpt.getValue(0),
						     		(float)(ballpt.getValue(1) +
                                          tY * (farpt.getValue(1) - ballpt.getValue(1))),
                                          zvalue);
			else {
				double dx = 0.0;
				if (nx != 0.0) {
					dx = (dist -
		             nx * ballpt.getValue(0) -
                     ny * farpt.getValue(1)) /
                     (nx * (farpt.getValue(0) - ballpt.getValue(0)));
				}
				pt2 = new PointFloat3((float)(ballpt.getValue(0) + 
									 dx *
									 (farpt.getValue(0) - ballpt.getValue(0))),
                                   		farpt.getValue(1),
                                          zvalue);
                endedX = true;
			}

			// The first sample contributes only pt1. Every later one adds pt2 then pt1, so the
			// strip alternates between the two edge paths.
			if (i != 0) {
				coordsA.pushBack(pt2);
				colorsA.pushBack(finalColor);
			}
        	coordsA.pushBack(pt1);
        	colorsA.pushBack(finalColor);
		}
    	
        // Create the unstructured field with both coordinates and color data
        UnstructuredField outfld = new UnstructuredField(coordsA);
        DataArrayBase datA = new DataArray(colorsA);
        datA.setTag(DataTagEnum.COLOR);
        outfld.addNodeData(datA);

        // One strip over all vertices; n vertices give n - 2 triangles.
        outfld.addCellSet(new TriangleStripCellSet(coordsA.getNumValues() - 2));
        return outfld;
    }
    
    /**
     * Returns hue, saturation and value, each in [0, 1], with hue as a fraction of a full turn.
     * Example: pure blue gives max 1 and min 0, so saturation is 1 and hue is (4 + 1 - 1) / 6 =
     * 0.667.
     */
    private HSVColor toHsv(Color color) {
    	double r = color.getRed() / 255.0;
    	double g = color.getGreen() / 255.0;
    	double b = color.getBlue() / 255.0;
    	HSVColor rTnD = new HSVColor();
    	double minc = r;
    	if (g < minc)
    		minc = g;
    	if (b < minc)
    		minc = b;
    	double maxc = r;
    	if (g > maxc)
    		maxc = g;
    	if (b > maxc)
    		maxc = b;
    	rTnD.value = maxc;
    	
    	if (maxc != 0.0)
    		rTnD.saturation = (maxc - minc) / maxc;
    	else
    		rTnD.saturation = 0.0;
    	
    	// Gray has no hue; this also keeps maxc - minc from being zero below.
    	if (rTnD.saturation == 0.0)
    		rTnD.hue = 0.0;
    	else {
    		double rc = (maxc - r) / (maxc - minc);
    		double gc = (maxc - g) / (maxc - minc);
    		double bc = (maxc - b) / (maxc - minc);
    	
    		if (r == maxc)
    			rTnD.hue = bc - gc;
    		else if (g == maxc)
    			rTnD.hue = 2.0 + rc - bc;
    		else
    			rTnD.hue = 4.0 + gc - rc;

    		rTnD.hue /= 6.0;
    		// A red maximum with blue above green gives a negative hue, which is wrapped into [0,
    		// 1).
    		if (rTnD.hue < 0.0)
    			rTnD.hue += 1.0;
    	}
    	return rTnD;
    }
    
    private class HSVColor {
    	public double hue;
    	public double saturation;
    	public double value;
    }
    
    /**
     * Inverse of toHsv. Hue is wrapped into [0, 1) and split into sector i (0 to 5) and fraction f
     * within it. m is the lowest channel level, n the falling one and k the rising one. Example:
     * hue 1/6 at full saturation and value gives i = 1 and f = 0, so red and green are 1 and blue
     * is 0, which is yellow.
     */
    private Color fromHsv(double hue, double saturation, double value) {
    	// Zero saturation gives a gray of the given value; hue is ignored.
    	if (saturation == 0.0)
    		return new Color((float)value, (float)value, (float)value);
    	else {
    		double r = 0.0, g = 0.0, b = 0.0;
    	
    		if (hue < 0.0)
    			hue += 1.0;
    		if (hue >= 1.0)
    			hue -= (int)hue;
    		hue *= 6.0;
    		int i = (int)hue;
    		double f = hue - i;
    		double m = value * (1.0 - saturation);
    		double n = value * (1.0 - saturation * f); 
    		double k = value * (1.0 - saturation * (1.0 - f));
    	
    		switch (i) {
    		case 0:
    			r = value;
    			g = k;
    			b = m;
    			break;
    		case 1:
    			r = n;
    			g = value;
    			b = m;
    			break;
    		case 2:
    			r = m;
    			g = value;
    			b = k;
    			break;
    		case 3:
    			r = m;
    			g = n;
    			b = value;
    			break;
    		case 4:
    			r = k;
    			g = m;
    			b = value;
    			break;
    		case 5:
    			r = value;
    			g = m;
    			b = n;
    			break;
    		default:
    			break;
    		}
    		return new Color((float)r, (float)g, (float)b);
    	}
    }
} // end of GradientBackground
