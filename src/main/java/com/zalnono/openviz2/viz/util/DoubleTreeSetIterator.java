package com.zalnono.openviz2.viz.util;

/**
 * In-order walk that uses parent links instead of a stack.
 */
public class DoubleTreeSetIterator
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    DoubleTreeSetNode current;

    public DoubleTreeSetIterator(DoubleTreeSetNode inRoot)
    {
        // The leftmost node holds the smallest value.
        current = inRoot;

        if (current == null) { return; }

        //Find the very beginning of the tree
        while (current.getLeftChild() != null) { current = current.getLeftChild(); }
    }

    public boolean hasNext()
    {
        if (current == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Call only while hasNext() is true. With no current node, retval is null and the call throws
     * NullPointerException.
     */
    public double next()
    {
        DoubleTreeSetNode retval = current;
        current = this.advance(current);
        return retval.getObject();
    }

    private DoubleTreeSetNode advance(DoubleTreeSetNode inNode)
    {
        //If there is somewhere to go, go there
        if (inNode.getRightChild() != null)
        {
            inNode = inNode.getRightChild();

            //Find the very beginning of the tree
            while (inNode.getLeftChild() != null) { inNode = inNode.getLeftChild(); }
            return inNode;
        }

        //If there is nowhere to go, go back up the tree
        //to the first greater value, or the end (when parent
        //is null)
        DoubleTreeSetNode oldNode = null;
        while (true)
        {
            oldNode = inNode;
            inNode = inNode.getParent();

            if (inNode == null) { return null; }

            // Keeps climbing while arriving from a right child. Nodes are compared by identity,
            // so the check does not depend on the stored values.
            if (inNode.getRightChild() == null || inNode.getRightChild() != oldNode) { break; }
        }

        return inNode;
    }
}
