package com.zalnono.openviz2.fw.util;

// interface to the triangulator edge tree.
// wraps the root node so that callers don't
// have to deal with the tree nodes themselves.

class TriangulatorEdgeTree
{
	public TriangulatorEdgeTree()
	{
		m_Root = null;
	}

	public void insert(TriangulatorEdge node)
	{
		if (m_Root == null)
		{
			m_Root = new TriangulatorEdgeTreeNode(node);
		}
		else m_Root.insert(node);
	}

	public void remove(TriangulatorEdge node)
	{
		if (m_Root == null) return;
		// Removing the root node returns the merged subtrees, which may be null, so the root is
		// reassigned.
		m_Root = m_Root.remove(node);
	}


	public TriangulatorEdge findLeftOf(TriangulatorPoint vert)
	{
		// An empty tree has no edge left of any vertex.
		if (m_Root == null) return null;
		return m_Root.findLeftOf(vert);
	}

	private TriangulatorEdgeTreeNode m_Root;

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
}
