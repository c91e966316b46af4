package com.zalnono.openviz2.viz.util;

/**
* StringTreeSetIterator steps through the nodes of a StringTreeSet
* in alphabetical order. 
*/
public class StringTreeSetIterator
{
    private static final String copyrightNotice = 
        "Copyright 1997-2000 Example Corp";

    StringTreeSetNode currentNode;

    /** 
    * Creates an StringTreeSetIterator for the specified StringTreeSetNode.
    * This node is to be in the root of the tree to iterate over.  */
    public StringTreeSetIterator (StringTreeSetNode node)
    {
        // Starts at the leftmost node, which holds the smallest string. A null root gives an empty
        // iterator.
        super();

        currentNode = node;

        if (currentNode == null)
            return;

        while (currentNode.getLeftChild() != null)
            currentNode = currentNode.getLeftChild();
    }

    /**
    * Returns true if there are more items in the iterator.
    * @see #next */
    public boolean hasNext()
    {
        if (currentNode == null)
            return false;
        else
            return true;
    }

    /**
    * Returns the next item in the iterator.
    * @return The string of the next StringTreeSetNode */
    public String next()
    {
        // Calling this after hasNext() returns false throws NullPointerException, because
        // findSuccessor is given a null node.
        StringTreeSetNode storedCurrentNode = currentNode;    
        currentNode = findSuccessor (currentNode);

        return storedCurrentNode.getObject();
    }

    /**
     * This is the in-order successor. It returns null after the largest string, which ends the
     * iteration.
     */
    private StringTreeSetNode findSuccessor (StringTreeSetNode node)
    {
        StringTreeSetNode osucc = null;    // partial successor
        StringTreeSetNode parent;

        if (node.getRightChild() != null)
        {
	        // successor is the next larger node in the sorted tree.

			osucc = node.getRightChild();

            while (osucc.getLeftChild() != null)
                osucc = osucc.getLeftChild();

            return osucc;
        }

        // In this case, the successor is greater than the current node.
		// Is the successor an ancestor of node? If successor is an ancestor
		// of node, it is the first ancestor whose left child is also
		// an ancestor of node.

		StringTreeSetNode parentInTree = node;
		parent = parentInTree.getParent();
	    // Climbs while the current node is its parent's right child. The first parent reached from
	    // its left side is the successor; passing the root gives null.
	    while (parent != null && 
	           parent.getRightChild()!=null && 
	           parent.getRightChild().equals(parentInTree))
	    {
	            parentInTree = parent;
	            parent = parentInTree.getParent();
	    }
	    osucc = parent;

		return osucc;
	}
}
