package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * The PieChart assembles the geometry that represents
 * a pie chart.
 *
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	private static final String productCode = "OV241/40419";


	private AttributeEnum chartType;





	/** values used to generate the pie chart */
	private ArrayPointFloat3 normals;
	private ArrayPointFloat3 vertices;
	private ArrayInt indices;



	/**
	 * Builds one flat ring sector at height curZ, from startAngle to endAngle in radians, between
	 * innerRadius and outerRadius. It adds one quad per arc step, and drawInner and drawOuter add
	 * edge lines along the inner and outer arcs. If innerRadius is 0, every inner corner sits at
	 * the origin and each quad collapses to a triangle.
	 */
	private void drawCap(double startAngle, double endAngle,
		float originX, float originY, float curZ,
		double innerRadius, double outerRadius,
		boolean drawInner, boolean drawOuter)
	{
		double currentAngle = startAngle;
		// The arc is cut into fixed steps of a full turn divided by the segment count. The loop
		// stops one step early, and the block after it draws the last piece up to endAngle. With
		// 36 segments (10 degrees each), a slice from 0 to 25 degrees gets steps 0-10 and 10-20
		// here and 20-25 afterwards. A count of 0 makes the step infinite, so the whole span is
		// drawn as one piece.
		double angleIncrement = 2*Math.PI / (double)getArcSegmentCount();
		// Every cap quad shares this one normal, pointing along negative z.
		PointFloat3 normal = new PointFloat3(0, 0, -1);

		// the entire cap is composed of individual
		// quads and line segments and outlines

		// draw a short arc for each line and each
		// quad along the outside and inside edge
		while (currentAngle < endAngle - angleIncrement)
		{
			double minAngle = currentAngle;
			double maxAngle = currentAngle + angleIncrement;

			double minCos  = Math.cos(minAngle);
			double minSin  = Math.sin(minAngle);
			double maxCos  = Math.cos(maxAngle);
			double maxSin  = Math.sin(maxAngle);

			if (drawInner)
			{
				float x1 = originX + (float)(innerRadius*minCos);
				float y1 = originY + (float)(innerRadius*minSin);
				float x2 = originX + (float)(innerRadius*maxCos);
				float y2 = originY + (float)(innerRadius*maxSin);

				addLine(new PointFloat3(x1, y1, curZ),
					new PointFloat3(x2, y2, curZ));
			}
			if (drawOuter)
			{
				float x1 = originX + (float)(outerRadius*minCos);
				float y1 = originY + (float)(outerRadius*minSin);
				float x2 = originX + (float)(outerRadius*maxCos);
				float y2 = originY + (float)(outerRadius*maxSin);

				addLine(new PointFloat3(x1, y1, curZ),
					new PointFloat3(x2, y2, curZ));
			}

			float minOriginX  = originX + (float)(innerRadius*minCos);
			float minOriginY  = originY + (float)(innerRadius*minSin);
			float maxOriginX  = originX + (float)(innerRadius*maxCos);
			float maxOriginY  = originY + (float)(innerRadius*maxSin);
			float maxOutsideX = originX + (float)(outerRadius*maxCos);
			float maxOutsideY = originY + (float)(outerRadius*maxSin);
			float minOutsideX = originX + (float)(outerRadius*minCos);
			float minOutsideY = originY + (float)(outerRadius*minSin);

			addQuad(normal, new PointFloat3(minOriginX,  minOriginY,  curZ),
				new PointFloat3(maxOriginX,  maxOriginY,  curZ),
				new PointFloat3(maxOutsideX, maxOutsideY, curZ),
				new PointFloat3(minOutsideX, minOutsideY, curZ));

			currentAngle = maxAngle;
		}

		// fill in the left over parts of the circle
		{
			// This piece is always drawn. For a positive span it covers between zero and one full
			// step, so a slice ending exactly on a step boundary still gets its last step here. If
			// startAngle equals endAngle, this adds a zero-width quad and zero-length lines.
			double minAngle = currentAngle;
			double maxAngle = endAngle;

			double minCos  = Math.cos(minAngle);
			double minSin  = Math.sin(minAngle);
			double maxCos  = Math.cos(maxAngle);
			double maxSin  = Math.sin(maxAngle);

			if (drawInner)
			{
				float x1 = originX + (float)(innerRadius*minCos);
				float y1 = originY + (float)(innerRadius*minSin);
				float x2 = originX + (float)(innerRadius*maxCos);
				float y2 = originY + (float)(innerRadius*maxSin);

				addLine(new PointFloat3(x1, y1, curZ),
					new PointFloat3(x2, y2, curZ));
			}
			if (drawOuter)
			{
				float x1 = originX + (float)(outerRadius*minCos);
				float y1 = originY + (float)(outerRadius*minSin);
				float x2 = originX + (float)(outerRadius*maxCos);
				float y2 = originY + (float)(outerRadius*maxSin);

				addLine(new PointFloat3(x1, y1, curZ),
					new PointFloat3(x2, y2, curZ));
			}

			float minOriginX  = originX + (float)(innerRadius*minCos);
			float minOriginY  = originY + (float)(innerRadius*minSin);
			float maxOriginX  = originX + (float)(innerRadius*maxCos);
			float maxOriginY  = originY + (float)(innerRadius*maxSin);
			float maxOutsideX = originX + (float)(outerRadius*maxCos);
			float maxOutsideY = originY + (float)(outerRadius*maxSin);
			float minOutsideX = originX + (float)(outerRadius*minCos);
			float minOutsideY = originY + (float)(outerRadius*minSin);

			addQuad(normal, new PointFloat3(minOriginX,  minOriginY,  curZ),
				new PointFloat3(maxOriginX,  maxOriginY,  curZ),
				new PointFloat3(maxOutsideX, maxOutsideY, curZ),
				new PointFloat3(minOutsideX, minOutsideY, curZ));
		}
	}




	/**
	 * Builds the vertical wall on the hole side of a ring sector at the given radius. It runs from
	 * curZ+belowBase to curZ+aboveBase and uses the same arc stepping as drawCap.
	 */
	private void addInnerWall(double startAngle, double endAngle,
		float originX, float originY, float curZ,
		double radius, double belowBase, double aboveBase)
	{
		double currentAngle = startAngle;
		double angleIncrement = 2*Math.PI / (double)getArcSegmentCount();

		float x1 = originX + (float)(radius*Math.cos(startAngle));
		float y1 = originY + (float)(radius*Math.sin(startAngle));
		float x2 = originX + (float)(radius*Math.cos(endAngle));
		float y2 = originY + (float)(radius*Math.sin(endAngle));

		// A radius of 0 means there is no hole, so no inner wall is added.
		if (radius > 0)
		{
			while (currentAngle < endAngle - angleIncrement)
			{
				double startCos = Math.cos(currentAngle);
				double startSin = Math.sin(currentAngle);
				double endCos   = Math.cos(currentAngle + angleIncrement);
				double endSin   = Math.sin(currentAngle + angleIncrement);

				x1 = originX + (float)(radius*startCos);
				y1 = originY + (float)(radius*startSin);
				x2 = originX + (float)(radius*endCos);
				y2 = originY + (float)(radius*endSin);

				// Each corner gets its own vertex, normal and index, and the index is the vertex
				// count before the push. This keeps the three arrays the same length and adds four
				// unshared entries per step.
				int startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
				// Inner wall normals are the negated radial direction at each corner, so they
				// point toward the centre. Because each end of a step uses its own angle, shading
				// runs smoothly around the arc.
				normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
				indices.pushBack(startIndex);

				startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
				normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
				indices.pushBack(startIndex);

				startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
				normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
				indices.pushBack(startIndex);

				startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
				normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
				indices.pushBack(startIndex);

				currentAngle += angleIncrement;
			}
			{
				// fill in the left over parts of the circle
				double startCos = Math.cos(currentAngle);
				double startSin = Math.sin(currentAngle);
				double endCos   = Math.cos(endAngle);
				double endSin   = Math.sin(endAngle);

				x1 = originX + (float)(radius*startCos);
				y1 = originY + (float)(radius*startSin);
				x2 = originX + (float)(radius*endCos);
				y2 = originY + (float)(radius*endSin);

				int startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
				normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
				indices.pushBack(startIndex);

				startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
				normals.pushBack(new PointFloat3(-(float)startCos, -(float)startSin, 0));
				indices.pushBack(startIndex);

				startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
				normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
				indices.pushBack(startIndex);

				startIndex = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
				normals.pushBack(new PointFloat3(-(float)endCos, -(float)endSin, 0));
				indices.pushBack(startIndex);
			}
		}
	}




	/**
	 * Builds the vertical wall on the outside of a ring sector at the given radius, from
	 * curZ+belowBase to curZ+aboveBase. It always adds at least one quad, even for a zero-width
	 * span.
	 */
	private void addOuterWall(double startAngle, double endAngle,
		float originX, float originY, float curZ,
		double radius, double belowBase, double aboveBase)
	{
		double currentAngle = startAngle;
		double angleIncrement = 2*Math.PI / (double)getArcSegmentCount();

		float x1 = originX + (float)(radius*Math.cos(startAngle));
		float y1 = originY + (float)(radius*Math.sin(startAngle));
		float x2 = originX + (float)(radius*Math.cos(endAngle));
		float y2 = originY + (float)(radius*Math.sin(endAngle));


		while (currentAngle < endAngle - angleIncrement)
		{
			double startCos = Math.cos(currentAngle);
			double startSin = Math.sin(currentAngle);
			double endCos   = Math.cos(currentAngle + angleIncrement);
			double endSin   = Math.sin(currentAngle + angleIncrement);

			x1 = originX + (float)(radius*startCos);
			y1 = originY + (float)(radius*startSin);
			x2 = originX + (float)(radius*endCos);
			y2 = originY + (float)(radius*endSin);


			// The corners go bottom-start, bottom-end, top-end, top-start, the reverse of
			// addInnerWall's order, to go with normals that point the opposite way.
			int startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
			// Outer wall normals are the radial direction at each corner, lying flat in z and
			// pointing away from the centre.
			normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
			indices.pushBack(startIndex);

			startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
			normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
			indices.pushBack(startIndex);

			startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
			normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
			indices.pushBack(startIndex);

			startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
			normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
			indices.pushBack(startIndex);


			currentAngle += angleIncrement;
		}
		{
			// fill in the left over parts of the circle
			double startCos = Math.cos(currentAngle);
			double startSin = Math.sin(currentAngle);
			double endCos   = Math.cos(endAngle);
			double endSin   = Math.sin(endAngle);

			x1 = originX + (float)(radius*startCos);
			y1 = originY + (float)(radius*startSin);
			x2 = originX + (float)(radius*endCos);
			y2 = originY + (float)(radius*endSin);


			int startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x1, y1, (float)belowBase+curZ));
			normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
			indices.pushBack(startIndex);

			startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x2, y2, (float)belowBase+curZ));
			normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
			indices.pushBack(startIndex);

			startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x2, y2, (float)aboveBase+curZ));
			normals.pushBack(new PointFloat3((float)endCos, (float)endSin, 0));
			indices.pushBack(startIndex);

			startIndex = vertices.getNumValues();
			vertices.pushBack(new PointFloat3(x1, y1, (float)aboveBase+curZ));
			normals.pushBack(new PointFloat3((float)startCos, (float)startSin, 0));
			indices.pushBack(startIndex);

		}


	}



}
