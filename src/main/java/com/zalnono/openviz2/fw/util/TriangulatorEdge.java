package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.PointFloat2;

/**
 * Edge in a polygon--used in triangulation.
 */
public final class TriangulatorEdge
{
	/**
	 * The end point and helper start out null. setEnd must be called before either leftOf, since
	 * both read the end point.
	 */
	public TriangulatorEdge(TriangulatorPoint start)
	{
		m_Next = null;
		m_Start = start;
		m_End = null;
		m_Helper = null;
	}

	/**
	 * Get the start point of the edge
	 * @return the start point of the edge
	 */
	public TriangulatorPoint getStart()
	{
		return m_Start;
	}

	/**
	 * Set the end point of the edge
	 * @param end of the edge
	 */
	public void setEnd(TriangulatorPoint end)
	{
		m_End = end;
	}

	/**
	 * Get the end point of the edge
	 * @return the end point of the edge
	 */
	public TriangulatorPoint getEnd()
	{
		return m_End;
	}

	/**
	 * Set the next edge
	 * @param next the edge
	 */
	public void setNext(TriangulatorEdge next)
	{
		m_Next = next;
	}

	/**
	 * Get the next edge
	 * @return the next edge
	 */
	public TriangulatorEdge getNext()
	{
		return m_Next;
	}

	/**
	 * Set the helper vertex
	 * @param helper the helper vertex
	 */
	public void setHelper(TriangulatorPoint helper)
	{
		m_Helper = helper;
	}


	/**
	 * Get the helper vertex
	 * @return the helper vertex
	 */
	public TriangulatorPoint getHelper()
	{
		return m_Helper;
	}


	/**
	 * Test whether this edge lies to the left of a vertex
	 * @param vert the vertex to test against
	 */
	public boolean leftOf(TriangulatorPoint vert)
	{
		// get vertex index for vert
		int index = vert.getIndex();

		// if it's on the end of this edge, then it's
		// by definition on the left side since the active
		// edge is immediately to the left
		if ((index == getStart().getIndex()) ||
			(index == getEnd().getIndex()))
			{
				return true;
			}

		// get the start/end vertex of the active edge
		PointFloat2 a = getStart().getPoint2D();
		PointFloat2 b = getEnd().getPoint2D();
		PointFloat2 vertPoint2D = vert.getPoint2D();
		double u = 0.0;

		// unless the active edge is horizontal, find the
		// position along the edge where it has the same
		// y-pos as the vert
		if (b.getValue(1) != a.getValue(1))
		{
			// Fraction of the way from start to end at the vertex's y. For example, start y 0, end
			// y 4 and vertex y 1 give u = 0.25. It is not clamped, so a vertex outside the edge's
			// y range gets a point on the extended line.
			u = (double)(vertPoint2D.getValue(1) - a.getValue(1)) / (b.getValue(1) - a.getValue(1));
		}

		// find the x pos of the edge at this y pos
		// (the start x-pos for a horizontal edge)
		float x = (float)(a.getValue(0) + u * (b.getValue(0) - a.getValue(0)));

		// the edge is left of the vertex if its
		// x intercept is left of the vertex
		if (x < vert.getPoint2D().getValue(0))
			return true;
		else
			return false;
	}

	/**
	 * Test whether this edge lies to the left of another edge
	 * @param edge the edge to test against
	 */
	public boolean leftOf(TriangulatorEdge edge)
	{
		PointFloat2 a = getStart().getPoint2D();
		PointFloat2 b = getEnd().getPoint2D();

		float a_min = a.getValue(1);
    	float a_max = a.getValue(1);

    	if (b.getValue(1) < a_min) a_min = b.getValue(1);
    	else if (b.getValue(1) > a_max) a_max = b.getValue(1);

		PointFloat2 c = edge.getStart().getPoint2D();
		PointFloat2 d = edge.getEnd().getPoint2D();

		float c_min = c.getValue(1);
    	float c_max = c.getValue(1);

    	if (d.getValue(1) < c_min) c_min = d.getValue(1);
    	else if (d.getValue(1) > c_max) c_max = d.getValue(1);


    	// Both edges are compared at the larger of their lower y bounds, the lowest y both reach
    	// when their y ranges overlap.
    	float sweepY = (a_min > c_min) ? a_min : c_min;

    	float sweepX1 = 0.0f;
    	float sweepX3 = 0.0f;

    	// compare the x intercepts of both edges at the sweep line
    	if (b.getValue(1) == a.getValue(1))
    	{
			// A horizontal edge has no single intercept, so its smaller x stands in.
			sweepX1 = (b.getValue(0) <  a.getValue(0) ?  b.getValue(0) : a.getValue(0));
		}
		else
		{
		        // Fraction along this edge at sweepY. For example, a=(0,0), b=(4,2) and sweepY 1
		        // give 0.5, so sweepX1 is 2.
		        float x =
    				(sweepY - a.getValue(1)) / (b.getValue(1) - a.getValue(1));
				sweepX1 = a.getValue(0) + x * (b.getValue(0) - a.getValue(0));
		}

    	// more of the same
    	if (d.getValue(1) == c.getValue(1))
    	{

			sweepX3 = (d.getValue(0) <  c.getValue(0) ?  d.getValue(0) : c.getValue(0));
		}
		else
		{
		        float x =
    				(sweepY - c.getValue(1)) / (d.getValue(1) - c.getValue(1));
    			sweepX3 = c.getValue(0) + x * (d.getValue(0) - c.getValue(0));
		}

		// Equal intercepts count as not left of, so on insert an edge tied with a node goes to its
		// right subtree.
		if (sweepX1 < sweepX3) return true;
		return false;

	}

	private TriangulatorEdge 	m_Next;		// next in linked list
    private TriangulatorPoint		m_Helper; 	// helper vertex
        private TriangulatorPoint		m_Start; 	// start vertex
        private TriangulatorPoint		m_End; 	// end vertex


	private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
}
