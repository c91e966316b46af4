/*
 * Holds one double of the binary search tree along with links to its left and right children and
 * its parent; the parent link lets the iterator climb back up to find the next larger value.
 */
package com.zalnono.openviz2.viz.util;

// Nodes for double tree set
class DoubleTreeSetNode
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    DoubleTreeSetNode rightChild;
    DoubleTreeSetNode leftChild;
    /**
     * Null for the root node.
     */
    DoubleTreeSetNode parent;
    double object;

    public void setObject(double object)
    {
        this.object = object;
    }
    public double getObject()
    {
        return this.object;
    }

    public void setRightChild(DoubleTreeSetNode rightChild)
    {
        this.rightChild = rightChild;
    }
    public DoubleTreeSetNode getRightChild()
    {
        return this.rightChild;
    }

    public void setLeftChild(DoubleTreeSetNode leftChild)
    {
        this.leftChild = leftChild;
    }
    public DoubleTreeSetNode getLeftChild()
    {
        return this.leftChild;
    }

    public void setParent(DoubleTreeSetNode parent)
    {
        this.parent = parent;
    }
    public DoubleTreeSetNode getParent()
    {
        return this.parent;
    }

    /**
     * Compares stored values with ==, so two NaN values are never equal; it takes a node, so it
     * overloads rather than overrides equals(Object).
     */
    public boolean equals(DoubleTreeSetNode other)
    {
        return (this.object == other.getObject());
    }

    DoubleTreeSetNode()
    {
        object = 0;
        leftChild = null;
        rightChild = null;
        parent = null;
    }

    DoubleTreeSetNode(double inObj)
    {
        object = inObj;
        leftChild = null;
        rightChild = null;
        parent = null;    
    }
}
