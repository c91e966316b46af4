package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.PointFloat2;

/**
 * Internal point structure for working with polygons and triangle decomposition.
 */
public final class TriangulatorPoint
{
	/**
	 * Links, edge, chain and clone start null and the type starts as UNKNOWN.
	 */
	public TriangulatorPoint(PointFloat2 point2D, int index)
	{
		m_Next = null;
		m_Prev = null;
		m_Edge = null;
		m_Point2D = point2D;
		m_Type = UNKNOWN;
		m_Chain = null;
		m_Used = false;
	m_OnLeft = false;
	m_Index = index;
	m_Clone = null;
	}

	/**
	 * Copy a point and register the copy as its clone
	 * @param point the point to copy
	 */
	public TriangulatorPoint(TriangulatorPoint point)
	{
		// Links and edge are shared with the source. Neighbours still point at the source, not at
		// the copy.
		m_Next = point.m_Next;
		m_Prev = point.m_Prev;
		m_Edge = point.m_Edge;
		m_Point2D = point.m_Point2D;
		m_Type = point.m_Type;
		// The chain is not carried over to the copy.
		m_Chain = null;
		m_Used = point.m_Used;
	m_OnLeft = point.m_OnLeft;
	m_Index = point.m_Index;
		// The copy takes over the source's previous clone and then becomes its clone. getClone
		// therefore returns the newest copy, and each copy leads back to the one before.
		m_Clone = point.m_Clone;
		point.m_Clone = this;
	}

	/**
	 * Get the next point
	 * @return the next point
	 */
	public TriangulatorPoint getNext()
	{
		return m_Next;
	}

	/**
	 * Set the next point
	 * @param next point
	 */
	public void setNext(TriangulatorPoint next)
	{
		m_Next = next;
	}

	/**
	 * Get the previous point
	 * @return prev point
	 */
	public TriangulatorPoint getPrev()
	{
		return m_Prev;
	}

	/**
	 * Set the prev point value
	 * @param prev the prev point value
	 */
	public void setPrev(TriangulatorPoint prev)
	{
		m_Prev = prev;
	}

	/**
	 * Get the most recent clone of this point
	 * @return the clone, or null
	 */
	public TriangulatorPoint getClone()
	{
		return m_Clone;
	}

	/**
	 * Get the edge connected to the vertex.
	 */
	public TriangulatorEdge getEdge()
	{
		return m_Edge;
	}

	/**
	 * Set an edge connected to the vertex
	 * @param edge the edge to connect
	 */
	public void setEdge(TriangulatorEdge edge)
	{
		m_Edge = edge;
	}

	/**
	 * Get the point coordinate
	 * @return the coordinates
	 */
	public PointFloat2 getPoint2D()
	{
		return m_Point2D;
	}

	/**
	 * Get the vertex type
	 * @return UNKNOWN, START, END, REGULAR, SPLIT or MERGE
	 */
	public int getType()
	{
		return m_Type;
	}

	/**
	 * Set the vertex type
	 * @param type START, END, REGULAR, SPLIT or MERGE
	 */
	public void setType(int type)
	{
		m_Type = type;
	}

	public void 		setChain(TriangulatorPoint chain)
	{
		m_Chain = chain;
	}

	public TriangulatorPoint 	getChain()
	{
		return m_Chain;
	}

	/**
	 * Detect if the vertex has been marked for triangulation yet
	 * @return TRUE if the vertex is marked
	 */
	public boolean isUsed()
	{
		return m_Used;
	}

	/**
	 * Mark the vertex as triangulated
	 */
	public void setUsed()
	{
		// Once set, the mark cannot be cleared.
		m_Used = true;
	}

	public boolean getOnLeft()
	{
		return m_OnLeft;
	}

	public void setOnLeft(boolean flag)
	{
		m_OnLeft = flag;
	}

	/**
	 * Get array index
	 * @return the array index of the vertex
	 */
	public int getIndex()
	{
		// Two points with the same index count as the same vertex in TriangulatorEdge.leftOf.
		return m_Index;
	}

	/**
	 * Vertex Types
	 */

	/**
	 * Unknown vertex type
	 */
	public static final int 	UNKNOWN = 0;

	/**
	 * Start vertex
	 */
	public static final int		START = 1;

	/**
	 * End vertex
	 */
	public static final int		END = 2;

	/**
	 * Regular vertex
	 */
	public static final int	 	REGULAR = 3;

	/**
	 * Split vertex
	 */
	public static final int	 	SPLIT = 4;

	/**
	 * Merge vertex
	 */
	public static final int	 	MERGE = 5;

	// Data
	private TriangulatorPoint		m_Next;
    private TriangulatorPoint		m_Prev;
	private	TriangulatorPoint		m_Chain;
	private	TriangulatorPoint		m_Clone;
	private TriangulatorEdge 	m_Edge;
	private PointFloat2 			m_Point2D;
	private int 		 	m_Type;
	private boolean		 	m_Used;
	private boolean			m_OnLeft;
	private int 			m_Index;

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
}
