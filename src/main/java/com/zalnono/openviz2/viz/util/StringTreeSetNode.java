/*
 * Holds one string of a StringTreeSet binary search tree together with links to its left child,
 * right child and parent; the parent link lets StringTreeSetIterator climb back up to find the
 * in-order successor.
 */
package com.zalnono.openviz2.viz.util;

/** This is a class used to store a string. */
class StringTreeSetNode
{
    private static final String copyrightNotice = 
        "Copyright 1997-2000 Example Corp";

    String object;
    StringTreeSetNode leftChild;
    StringTreeSetNode rightChild;
    StringTreeSetNode parent;

    public void setObject(String s)
    {
        object = s;
    }
    public String getObject()
    {
        return object;
    }

    public void setRightChild(StringTreeSetNode t)
    {
        rightChild = t;
    }
    public StringTreeSetNode getRightChild()
    {
        return rightChild;
    }

    public void setLeftChild (StringTreeSetNode t)
    {
        leftChild = t;
    }
    public StringTreeSetNode getLeftChild()
    {
        return leftChild;
    }

    public void setParent (StringTreeSetNode t)
    {
        parent = t;
    }
    public StringTreeSetNode getParent()
    {
        return parent;
    }

    /**
     * Compares the held strings by reference with ==, not by content; it overloads rather than
     * overrides Object.equals, so it is chosen only when the argument's static type is
     * StringTreeSetNode.
     */
    public boolean equals (StringTreeSetNode x)
    {
        return object  == x.getObject();
    }

    StringTreeSetNode()
    {
        object = "";
        leftChild = null;
        rightChild = null;
        parent = null;
    }

    StringTreeSetNode (String s)
    {
        object = s;
        leftChild = null;
        rightChild = null;
        parent = null;
    }
}
