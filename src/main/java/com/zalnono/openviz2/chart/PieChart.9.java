package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * A pie chart component.
 */

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private ArrayPointFloat3 normals,vertices;	// arrays used to draw the sections of the pie
    /**
     * One entry per vertex in vertices, four consecutive entries per face added by addQuad. No
     * vertex is shared between faces.
     */
    private ArrayInt indices;
    /**
     * Line endpoints in pairs: entries 2k and 2k+1 form one segment, indexed through auxIndices.
     */
    private ArrayPointFloat3 auxPoints;
    private ArrayInt auxIndices;			// used for drawing the lines
    
    /**
     * Appends the faces and outline segments of one radial edge of a slice to the shared arrays.
     * Nothing is cleared here, so each call adds to what earlier calls built. Every point lies on
     * the ray at angle (radians, as given to Math.sin and Math.cos) from (startX, startY), at one
     * of the four ring radii or a bevel offset from one. Heights run from startAt to startAt +
     * ySize. The outer-bevel part works between ringInnerStartRadius and ringOuterStartRadius, and
     * the inner part between ringInnerEndRadius and ringOuterEndRadius.
     */
    private void buildSliceGeometry(
	double angle, 
	double ySize, 
	PieChartBevelTypeEnum bevelType, 
	double bevelSize, 
	boolean bInnerBevel, 
	boolean bOuterBevel, 
	float startX, 
	float startY,
	float startAt, 
	double ringInnerEndRadius, 
	double ringInnerStartRadius, 
	double ringOuterEndRadius, 
	double ringOuterStartRadius
    )
    {
	// Computed once per call. Every point below is radius*cos and radius*sin offset by (startX,
	// startY), so only the radius and z change.
	double sinAngle=Math.sin(angle);
	double cosAngle=Math.cos(angle);
	float at2=0;
	// at2 is always 0 here, so the slice spans z = startAt to startAt + ySize. ySize is a
	// thickness along z.
	float startZ=startAt+at2;
	float endZ=startZ+(float)ySize;
	
	// directionVector, built from the ray direction and the z axis, is the normal given to every
	// face this method adds. All of those faces lie in the same vertical plane through the ray.
	PointFloat3 normal=new PointFloat3(0,0,1);
	PointFloat3 directionVector=new PointFloat3((float)cosAngle,(float)sinAngle,0);
	directionVector.crossProduct(normal);
	
	// Corners of the face spanning ringOuterEndRadius to ringOuterStartRadius: point1 and point2
	// at the base, point3 and point4 at the top, in that winding order.
	PointFloat3 point1=new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
		(float)(ringOuterEndRadius*sinAngle)+startY,
		startZ);
	PointFloat3 point2=new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
		(float)(ringOuterStartRadius*sinAngle)+startY,
		startZ);
	PointFloat3 point3=new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
		(float)(ringOuterStartRadius*sinAngle)+startY,
		endZ);
	PointFloat3 point4=new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
		(float)(ringOuterEndRadius*sinAngle)+startY,
		endZ);
		
	// radial face of the slice
	addQuad(directionVector,point1,point2,point3,point4);
	
	// Base and top edges of that face. Its two vertical edges are added only in the unbevelled
	// case below.
	addLine(
	    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,startZ),
	    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,startZ));
	addLine(
	    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,endZ),
	    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,endZ));

	// With no bevel, only the two vertical edges are added and the method returns. The inner-edge
	// geometry further down is then never built, even when ringInnerEndRadius is positive.
	if(bevelSize<=0)		// not bevelled
	{
	    addLine(
		new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,startZ),
		new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,endZ));

	    addLine(
		new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,startZ),
		new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,endZ));
	    return;
	}
	else
	{
	    if(bOuterBevel)
	    {
		// The straight part sits between the two bevels. Example: startZ 0, ySize 10 and bevelSize
		// 2 give 2 to 8. With ySize 3 the range runs from 2 to 1, which is empty, so no face is
		// added.
		float bevelStart=startZ+(float)bevelSize;
		float bevelEnd=startZ+(float)(ySize-bevelSize);
		if(bevelEnd>bevelStart)
		{
		    // add the straight section between the bevels if there is room for it
		    
		    addQuad(directionVector,
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,bevelStart),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,bevelStart),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,bevelEnd),
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,bevelEnd));
		    
							    
		    addLine(
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bevelStart),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bevelEnd));
		}

		// NONE and TOP leave the bottom unbevelled, so a plain band is filled from the base up.
		if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.TOP)
		{
		    float top2=startZ+0;
		    // The band ends at min(bevelSize, ySize - bevelSize) above the base. That is 2 for
		    // ySize 10 and bevelSize 2, and 1 for ySize 3 and bevelSize 2.
		    float bottom2=startZ+((ySize-bevelSize<bevelSize)?(float)(ySize-bevelSize):(float)bevelSize);

		    addQuad(directionVector,
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,bottom2));
				    
		    addLine(
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));
			
		    addLine(
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top2));
		}
		
		// NONE and BOTTOM leave the top unbevelled, so a plain band is filled down from the top.
		if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.BOTTOM)
		{
		    // The band starts at max(bevelSize, ySize - bevelSize) and always ends at the top.
		    // That start is 8 for ySize 10 and bevelSize 2, and 2 for ySize 3 and bevelSize 2.
		    float top2=startZ+((ySize-bevelSize<bevelSize)?(float)bevelSize:(float)(ySize-bevelSize));
		    float bottom2=startZ+(float)ySize;
		    
		    addQuad(directionVector,
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,bottom2));
				    
		    addLine(
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));
			
		    addLine(
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));
		}
			
			// add the bevel sections if needed
		if(getBevelStyle()==PieChartBevelStyleEnum.FLAT)
		{
		    // The top bevel occupies the last bevelSize of the height, and the bottom bevel the
		    // first.
		    float top=startZ+(float)(ySize-bevelSize);
		    float bottom=startZ+(float)ySize;
		    if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			// The first and fourth points coincide, so this face is a triangle stored as a quad.
			// addQuad always takes four points.
			addQuad(directionVector,
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				    (float)(ringOuterStartRadius*sinAngle)+startY,top),
			    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				    (float)(ringInnerStartRadius*sinAngle)+startY,top),
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				    (float)(ringOuterStartRadius*sinAngle)+startY,bottom),
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				    (float)(ringOuterStartRadius*sinAngle)+startY,top));
			    
			addLine(new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top),
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,bottom));
		    }
		    if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top2=startZ+0;
			float bottom2=startZ+(float)bevelSize;
			addQuad(directionVector,
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				    (float)(ringOuterStartRadius*sinAngle)+startY,bottom2),
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				    (float)(ringOuterStartRadius*sinAngle)+startY,top2),
			    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				    (float)(ringInnerStartRadius*sinAngle)+startY,bottom2),
			    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				    (float)(ringOuterStartRadius*sinAngle)+startY,bottom2));
			    
			addLine(new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,top2),
			    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom2));
		    }
		}
		else
		{
		    if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top=startZ+(float)(ySize-bevelSize);
			float top2=0;
						
			// Roughly getDetailLevel() steps per quarter turn, for example π/8 each for a level of
			// 4. The level is expected to be positive.
			double angleIncrement=(Math.PI/2)/getDetailLevel();	
			
			// Quarter arc of radius bevelSize in the radius-z plane. At aTour 0 the point is
			// bevelSize beyond ringOuterStartRadius at height ySize - bevelSize. At π/2 it is at
			// ringOuterStartRadius at the top of the slice.
			for(double aTour=0;aTour<Math.PI/2;aTour+=angleIncrement)
			{
			    double cosAngle1=Math.cos(aTour);
			    double sinAngle1=Math.sin(aTour);
			    double cosAngle2=Math.cos(aTour+angleIncrement);
			    double sinAngle2=Math.sin(aTour+angleIncrement);
			    
			    // Radius and height at both ends of this step. The second end of one step is
			    // computed from the same angle as the first end of the next, so the segments join.
			    double ringOuterEndRadius1=ringOuterStartRadius+bevelSize*cosAngle1;
			    double ringOuterEndRadius2=ringOuterStartRadius+bevelSize*cosAngle2;
			    float top1=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle1);
			    top2=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle2);
			    
			    // Each step is a fan triangle from the fixed corner (ringOuterStartRadius, top);
			    // its first and fourth points are the same.
			    addQuad(directionVector,
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top),
				new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
					(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
					(float)(ringOuterEndRadius2*sinAngle)+startY,top2),
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top));
				
			    addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				    new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
			}
		    }
		    if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top=startZ+(float)(bevelSize);
						
			double angleIncrement=(Math.PI/2)/getDetailLevel();	
			
			// Bottom arc from 3π/2 to 2π. The point starts at ringOuterStartRadius on the base and
			// ends bevelSize beyond it at height bevelSize.
			for(double aTour=Math.PI+Math.PI/2;aTour<Math.PI*2;aTour+=angleIncrement)
			{
			    double cosAngle1=Math.cos(aTour);
			    double sinAngle1=Math.sin(aTour);
			    double cosAngle2=Math.cos(aTour+angleIncrement);
			    double sinAngle2=Math.sin(aTour+angleIncrement);
			    
			    double ringOuterEndRadius1=ringOuterStartRadius+bevelSize*cosAngle1;
			    double ringOuterEndRadius2=ringOuterStartRadius+bevelSize*cosAngle2;
			    float top1=startZ+(float)(bevelSize+bevelSize*sinAngle1);
			    float top2=startZ+(float)(bevelSize+bevelSize*sinAngle2);
			    
			    addQuad(directionVector,
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top),
				new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
					(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
					(float)(ringOuterEndRadius2*sinAngle)+startY,top2),
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top));
				
			    addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				    new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
			}
		    }		    
			
		}
	    }
	    else
	    {
		// Without an outer bevel, the whole band from ringInnerStartRadius to ringOuterStartRadius
		// is one full-height face, with its base, top and inner vertical edge.
		float top=startZ+0;
		float bottom=startZ+(float)ySize;
		
		addQuad(directionVector,
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,top),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,top),
			new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,
				(float)(ringInnerStartRadius*sinAngle)+startY,bottom),
			new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
				(float)(ringOuterStartRadius*sinAngle)+startY,bottom));
			    
		
		addLine(
		    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,top),
		    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top));
		addLine(
		    new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,(float)(ringOuterStartRadius*sinAngle)+startY,bottom),
		    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom));
		addLine(
		    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,top),
		    new PointFloat3((float)(ringInnerStartRadius*cosAngle)+startX,(float)(ringInnerStartRadius*sinAngle)+startY,bottom));
	    }
	}
// draw the inner edge of the pie chart
	if(ringInnerEndRadius>0)	// the ring leaves a hole in the middle
	{
	    // Same layout as the outer bevel, using ringInnerEndRadius and ringOuterEndRadius. Only
	    // reached when bevelSize is positive.
	    if(bInnerBevel)
	    {
		float bevelStart=startZ+(float)bevelSize;
		float bevelEnd=startZ+(float)(ySize-bevelSize);
		// Same empty-range rule as above: the straight part needs ySize greater than twice
		// bevelSize.
		if(bevelEnd>bevelStart)
		{
		    // if the inner bevel is large enough to be renderered, add it in
		    
		    addQuad(directionVector,
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,bevelEnd),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,bevelEnd),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,bevelStart),
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,bevelStart));
		    
		    addLine(
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bevelEnd),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bevelStart));
		}
		if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.TOP)
		{
		    float top2=startZ+0;
		    float bottom2=startZ+((ySize-bevelSize<bevelSize)?(float)(ySize-bevelSize):(float)bevelSize);
		    addQuad(directionVector,
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,top2));
		    
		    addLine(
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top2));
		    addLine(
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top2));
		}
		
		if(bevelType==PieChartBevelTypeEnum.NONE || bevelType==PieChartBevelTypeEnum.BOTTOM)
		{
		    float top2=startZ+((ySize-bevelSize<bevelSize)?(float)bevelSize:(float)(ySize-bevelSize));
		    float bottom2=startZ+(float)ySize;
	    
		    addQuad(directionVector,
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,bottom2));
		    
		    addLine(
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2));
		    addLine(
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2));
		}
// bevel sections of the inner edge
		if(getBevelStyle()==PieChartBevelStyleEnum.FLAT)
		{
		    if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top=startZ+(float)(ySize-bevelSize);
			float bottom=startZ+(float)ySize;
			addQuad(directionVector,
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				    (float)(ringOuterEndRadius*sinAngle)+startY,top),
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				    (float)(ringOuterEndRadius*sinAngle)+startY,bottom),
			    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				    (float)(ringInnerEndRadius*sinAngle)+startY,top),
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				    (float)(ringOuterEndRadius*sinAngle)+startY,top));
			    
			addLine(new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,bottom),
			    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top));
		    }
		    if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top2=startZ+0;
			float bottom2=startZ+(float)bevelSize;
			addQuad(directionVector,
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				    (float)(ringOuterEndRadius*sinAngle)+startY,bottom2),
			    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				    (float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				    (float)(ringOuterEndRadius*sinAngle)+startY,top2),
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				    (float)(ringOuterEndRadius*sinAngle)+startY,bottom2));
			    
			addLine(new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom2),
			    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,top2));
		    }
		}
		else
		{
		    if(bevelType==PieChartBevelTypeEnum.TOP || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top=startZ+(float)(ySize-bevelSize);
			float top2=0;
			
			double angleIncrement=(Math.PI/2)/getDetailLevel();	
			
			// From π/2 to π the radius goes from ringOuterEndRadius to bevelSize less than it,
			// while the height drops from the top to ySize - bevelSize.
			for(double aTour=Math.PI/2;aTour<Math.PI;aTour+=angleIncrement)
			{
			    double cosAngle1=Math.cos(aTour);
			    double sinAngle1=Math.sin(aTour);
			    double cosAngle2=Math.cos(aTour+angleIncrement);
			    double sinAngle2=Math.sin(aTour+angleIncrement);
			    
			    double ringOuterEndRadius1=ringOuterEndRadius+bevelSize*cosAngle1;
			    double ringOuterEndRadius2=ringOuterEndRadius+bevelSize*cosAngle2;
			    float top1=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle1);
			    top2=startZ+(float)(ySize-bevelSize+bevelSize*sinAngle2);
							
			    addQuad(directionVector,
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top),
				new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
					(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
					(float)(ringOuterEndRadius2*sinAngle)+startY,top2),
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top));
				
			    addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				    new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
			}
		    }
		    if(bevelType==PieChartBevelTypeEnum.BOTTOM || bevelType==PieChartBevelTypeEnum.BOTH)
		    {
			float top=startZ+(float)bevelSize;
			float top2=0;
						
			double angleIncrement=(Math.PI/2)/getDetailLevel();	
			// From π to 3π/2 the radius goes from bevelSize less than ringOuterEndRadius back to
			// ringOuterEndRadius, while the height drops from bevelSize to the base.
			for(double aTour=Math.PI;aTour<Math.PI+Math.PI/2;aTour+=angleIncrement)
			{
			    double cosAngle1=Math.cos(aTour);
			    double sinAngle1=Math.sin(aTour);
			    double cosAngle2=Math.cos(aTour+angleIncrement);
			    double sinAngle2=Math.sin(aTour+angleIncrement);
			    
			    double ringOuterEndRadius1=ringOuterEndRadius+bevelSize*cosAngle1;
			    double ringOuterEndRadius2=ringOuterEndRadius+bevelSize*cosAngle2;
			    
			    float top1=startZ+(float)(bevelSize+bevelSize*sinAngle1);
			    top2=startZ+(float)(bevelSize+bevelSize*sinAngle2);
							    
			    addQuad(directionVector,
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top),
				new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,
					(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,
					(float)(ringOuterEndRadius2*sinAngle)+startY,top2),
				new PointFloat3((float)(ringOuterStartRadius*cosAngle)+startX,
					(float)(ringOuterStartRadius*sinAngle)+startY,top));
				
			    addLine(new PointFloat3((float)(ringOuterEndRadius1*cosAngle)+startX,(float)(ringOuterEndRadius1*sinAngle)+startY,top1),
				    new PointFloat3((float)(ringOuterEndRadius2*cosAngle)+startX,(float)(ringOuterEndRadius2*sinAngle)+startY,top2));
			}
		    }		    
		}
	    }
	    else
	    {
		// Without an inner bevel, the band from ringInnerEndRadius to ringOuterEndRadius is one
		// full-height face, with its base, top and inner vertical edge.
		float top=startZ+0;
		float bottom=startZ+(float)ySize;
		
		addQuad(directionVector,
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,top),
			new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,
				(float)(ringOuterEndRadius*sinAngle)+startY,bottom),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,bottom),
			new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,
				(float)(ringInnerEndRadius*sinAngle)+startY,top));
			    
		
		addLine(
		    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,top),
		    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top));
		addLine(
		    new PointFloat3((float)(ringOuterEndRadius*cosAngle)+startX,(float)(ringOuterEndRadius*sinAngle)+startY,bottom),
		    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom));
		    
		addLine(
		    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,top),
		    new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,bottom));	    
	    }
	}
	else
	{		    
	    // No hole, so only a vertical segment at ringInnerEndRadius is added. With a radius of 0
	    // it runs up the axis through (startX, startY).
	    addLine(
		new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,startZ+0),
		new PointFloat3((float)(ringInnerEndRadius*cosAngle)+startX,(float)(ringInnerEndRadius*sinAngle)+startY,startZ+(float)ySize));
	}
    }
        
        
        // helper function used to add a face
    private void addQuad(PointFloat3 normalVector,PointFloat3 point1,PointFloat3 point2,PointFloat3 point3,PointFloat3 point4)
    {
	// Each index is the vertex count before the push, so it names the vertex added next. Example:
	// with 8 vertices stored, this face gets indices 8, 9, 10 and 11. Indices, vertices and
	// normals grow together and stay the same length; all three arrays must already exist.
	indices.pushBack(vertices.getNumValues());
	vertices.pushBack(point1);
	normals.pushBack(normalVector);
	
	indices.pushBack(vertices.getNumValues());
	vertices.pushBack(point2);
	normals.pushBack(normalVector);
	
	indices.pushBack(vertices.getNumValues());
	vertices.pushBack(point3);
	normals.pushBack(normalVector);
	
	indices.pushBack(vertices.getNumValues());
	vertices.pushBack(point4);
	normals.pushBack(normalVector);
    }
    // helper function used to add a line
    private void addLine(PointFloat3 startPt,PointFloat3 endPt)
    {
	// Same scheme for outline segments: two consecutive indices per call, such as 6 and 7 when six
	// points are stored. This keeps auxIndices and auxPoints the same length.
	auxIndices.pushBack(auxPoints.getNumValues());
	auxPoints.pushBack(startPt);

	auxIndices.pushBack(auxPoints.getNumValues());
	auxPoints.pushBack(endPt);
    }

}
