/*
 * Keeps edges in an unbalanced binary search tree ordered by TriangulatorEdge.leftOf. Insertion
 * and removal both descend by that test. findLeftOf returns the rightmost stored edge lying left
 * of a vertex. Removing a node passes its two subtrees to merge, whose result replaces it.
 */
package com.zalnono.openviz2.fw.util;

// node of a binary search tree of edges, ordered by leftOf

class TriangulatorEdgeTreeNode
{
	public TriangulatorEdgeTreeNode(TriangulatorEdge edge)
	{
		m_Data = edge;
		m_Left = null;
		m_Right = null;
	}

	public TriangulatorEdge findLeftOf(TriangulatorPoint vert)
	{
		// This edge is a candidate, but any better one lies further right, so the right subtree is
		// tried first and this edge is the fallback.
		if (m_Data.leftOf(vert))
		{
			TriangulatorEdge result = null;
			if (m_Right != null) result = m_Right.findLeftOf(vert);
	 		if (result != null) return result;
	 		else return m_Data;
		}
		else
		{
			if (m_Left != null) return m_Left.findLeftOf(vert);
		}

		// Null when no edge in this subtree lies left of vert.
		return null;
	}

	public void insert(TriangulatorEdge node)
	{
		// edges left of this node's edge go
		// into the left subtree, the others
		// into the right one
		if (node.leftOf(m_Data))
		{
			if (m_Left == null)
			{
				m_Left = new TriangulatorEdgeTreeNode(node);
			}
			else m_Left.insert(node);
		}
		else
		{
			if (m_Right == null)
			{
				m_Right = new TriangulatorEdgeTreeNode(node);
			}
			else m_Right.insert(node);
		}
	}

	public TriangulatorEdgeTreeNode remove(TriangulatorEdge edge)
	{
		if (m_Data == edge)
		{
			TriangulatorEdgeTreeNode left = m_Left;
			TriangulatorEdgeTreeNode right = m_Right;
			m_Left = m_Right = null;
			return TriangulatorEdgeTreeNode.merge(left, right);
		}
		else if (edge.leftOf(m_Data))
		{
			if (m_Left == null)
			{
				// A missing edge throws only when Debug.on(); otherwise the subtree is returned
				// unchanged.
				if (Debug.on()) throw new Error("Element doesn't exist");
			}
			else
			{
				m_Left = m_Left.remove(edge);
			}
		}
		else
		{
			if (m_Right == null)
			{
				if (Debug.on()) throw new Error("Element doesn't exist");
			}
			else
			{
				m_Right = m_Right.remove(edge);
			}
		}

		return this;
	}


	// joins the subtrees of a removed node and returns the new subtree root
	static TriangulatorEdgeTreeNode merge(TriangulatorEdgeTreeNode left, TriangulatorEdgeTreeNode right)
	{
		if (left == null) return right;
		else if (right == null) return left;
		else if (right.m_Left == null)
		{
			right.m_Left = left;
			return right;
		}


		{
			TriangulatorEdgeTreeNode parent;
			TriangulatorEdgeTreeNode leftmost;
			// Runs at least once because right.m_Left is non-null here. It stops with parent as
			// the leftmost node of right and leftmost as that node's parent.
			for (parent = right, leftmost = null; parent.m_Left != null; parent = parent.m_Left)
			{
				leftmost = parent;
			}

			parent.m_Left = left;
			// Detaches that node, which becomes the new root, with left below it and the rest of
			// right hung after the largest node of its right subtree.
			leftmost.m_Left = null;
			if (parent.m_Right != null)
			{
				TriangulatorEdgeTreeNode rightmost;
				for (rightmost = parent.m_Right; rightmost.m_Right != null; rightmost = rightmost.m_Right);

				rightmost.m_Right = right;
				return parent;
			}
			else {parent.m_Right = right; return parent;}
		}
	}

	private TriangulatorEdge m_Data;
	private TriangulatorEdgeTreeNode m_Left;
	private TriangulatorEdgeTreeNode m_Right;

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
}
