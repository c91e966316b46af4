/*
 * Describes one placed contour label by its origin, four frame corners and two indices returned
 * unchanged to callers. Corners are read in the order lower-left, lower-right, upper-right,
 * upper-left, and only their x and y values are used. From them the class derives the bottom and
 * right edge vectors, an axis-aligned bounding box that is computed on first query and cached, and
 * the points where the frame edges cross a vertical or horizontal line.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;

class ContourLabel {

	private PointFloat3			origin;
	/**
	 * Must hold at least four points; indices 0 to 3 are the corners in frame order.
	 */
	private ArrayPointFloat3	corners;
	private int					entranceIndex;
	private int					exitIndex;

	/**
	 * Once true, the extents are never recomputed, so changing the corner points after the first
	 * extent query leaves stale values.
	 */
	private boolean				extentsComputed;
	private float				minXExtent, maxXExtent, minYExtent, maxYExtent;

	public ContourLabel(PointFloat3 origin, ArrayPointFloat3 corners,
			int entranceIndex, int exitIndex) {

		this.origin = origin;
		this.corners = corners;
		this.entranceIndex = entranceIndex;
		this.exitIndex = exitIndex;
		this.extentsComputed = false;
	}

	/**
	 * Bottom edge vector, lower-right minus lower-left, computed on a new PointFloat3 built from
	 * the lower-right corner; for example, (0,0) and (4,0) give (4,0).
	 */
	public PointFloat3 calcBaseVector() {

		PointFloat3 result = new PointFloat3(lowerRightCoord());
		PointFloat3 temp = lowerLeftCoord();

		result.subtract(temp);

		return result;
	}

	/**
	 * Right edge vector, upper-right minus lower-right; for example, (4,0) to (4,1) gives (0,1).
	 */
	public PointFloat3 calcUpVector() {

		PointFloat3 result = new PointFloat3(upperRightCoord());
		PointFloat3 temp = lowerRightCoord();

		result.subtract(temp);
		return result;
	}

	public PointFloat3 getOrigin() {
		return origin;
	}

	// since the polygons are 2-d -- just use the x and y fields

	public PointFloat3 lowerLeftCoord() {
		return corners.getValue(0);
	}

	public PointFloat3 lowerRightCoord() {
		return corners.getValue(1);
	}

	public PointFloat3 upperRightCoord() {
		return corners.getValue(2);
	}

	public PointFloat3 upperLeftCoord() {
		return corners.getValue(3);
	}

	public int getEntranceIndex() {
		return entranceIndex;
	}

	public int getExitIndex() {
		return exitIndex;
	}

	// computes the bounding box of the four corners once
	private void computeExtents() {

		if (extentsComputed) {
			return;
		}
		extentsComputed = true;
		// Seeds both bounds with corner 0, then widens them with corners 1 to 3; for example, x
		// values 0, 4, 4, 0 give a minimum of 0 and a maximum of 4.
		minXExtent = maxXExtent = corners.getValue(0).getValue(0);
		minYExtent = maxYExtent = corners.getValue(0).getValue(1);

		for (int i = 1; i < 4; ++i) {
			float temp = corners.getValue(i).getValue(0);
			if (temp < minXExtent) {
				minXExtent = temp;
			} else if (temp > maxXExtent) {
				maxXExtent = temp;
			}
			temp = corners.getValue(i).getValue(1);
			if (temp < minYExtent) {
				minYExtent = temp;
			} else if (temp > maxYExtent) {
				maxYExtent = temp;
			}
		}
	}

	public float getMinXExtent() {
		computeExtents();
		return this.minXExtent;
	}

	public float getMaxXExtent() {
		computeExtents();
		return this.maxXExtent;
	}

	public float getMinYExtent() {
		computeExtents();
		return this.minYExtent;
	}

	public float getMaxYExtent() {
		computeExtents();
		return this.maxYExtent;
	}

	// finds up to two intersections of the frame edges with a line;
	// a point where one edge ends and the next begins is only reported once

	public void getYIntersect(float x, float results[]) {

		// results needs room for two values; any slot beyond the number found keeps whatever the
		// caller stored there.
		int numFound = 0;

		for (int i = 0; i < 4; ++i) {

			PointFloat3 r0 = corners.getValue(i);
			// Edge i runs from corner i to the next corner, and the last edge closes back to
			// corner 0.
			PointFloat3 r1 = corners.getValue((i + 1) % 4);

			float cur_minX, cur_maxX;
			float cur_minY, cur_maxY;

			cur_minX = r0.getValue(0);
			cur_maxX = r1.getValue(0);

			cur_minY = r0.getValue(1);
			cur_maxY = r1.getValue(1);

			// An edge lying exactly on the line is skipped; it would also make the slope below
			// divide by zero.
			if (x == cur_minX && x == cur_maxX) {
				continue;
			}
			if ((cur_minX <= x && cur_maxX >= x)
					|| (cur_maxX <= x && cur_minX >= x)) {

				// Linear interpolation along the edge: edge (0,0)-(4,2) at x = 1 gives y = 0 + 1 *
				// 2 / 4 = 0.5.
				results[numFound++] = cur_minY + (x - cur_minX)
						* (cur_maxY - cur_minY) / (cur_maxX - cur_minX);

				if (numFound == 2)
					return;

				// avoid potential double intersection --- potential overlap
				// where a segment ends at that point

				if (x == cur_maxX) {
					i++;
				}
			}
		}
	}

	/**
	 * Mirror of getYIntersect with the axes swapped: it returns up to two x values where the edges
	 * cross the horizontal line y.
	 */
	public void getXIntersect(float y, float results[]) {

		int numFound = 0;

		for (int i = 0; i < 4; ++i) {

			PointFloat3 r0 = corners.getValue(i);
			PointFloat3 r1 = corners.getValue((i + 1) % 4);

			float cur_minX, cur_maxX;
			float cur_minY, cur_maxY;

			cur_minX = r0.getValue(0);
			cur_maxX = r1.getValue(0);

			cur_minY = r0.getValue(1);
			cur_maxY = r1.getValue(1);

			if (y == cur_minY && y == cur_maxY) {
				continue;
			}
			if ((cur_minY <= y && cur_maxY >= y)
					|| (cur_maxY <= y && cur_minY >= y)) {

				// For example, edge (0,0)-(4,2) at y = 1 gives x = 0 + 1 * 4 / 2 = 2.
				results[numFound++] = cur_minX + (y - cur_minY)
						* (cur_maxX - cur_minX) / (cur_maxY - cur_minY);

				if (numFound == 2)
					return;

				// avoid potential double intersection --- potential overlap
				// where a segment ends at that point

				if (y == cur_maxY) {
					i++;
				}
			}
		}
	}

}
