package com.zalnono.openviz2.viz.util;

/**
* StringTreeSet is strings arranged in a binary tree.
* <BR>
* A typical application is to create a StringTreeSet to store the labels of fields being viewed.
* @see StringTreeSetIterator
*/
public class StringTreeSet
{
    private static final String copyrightNotice = 
        "Copyright 1997-2000 Example Corp";
        
    /**
     * Null when the set is empty. The tree is unbalanced: its shape follows insertion order, and
     * sorted input yields a chain as deep as the size.
     */
    StringTreeSetNode root;

    /**
    * Creates an empty StringTreeSet */
    public StringTreeSet()
    {
        super();

        root = null;
    }

    /**
    * Add s to the TreeSet. If there
    * already is such a node in the tree, then
    * this add will not change the size of the
    * tree.
    * @see #size */
    public void add (String s)
    {
        StringTreeSetNode node =  root;
        StringTreeSetNode newNode = new StringTreeSetNode (s);

        // The parent links set during insertion let the iterator walk upward.
        if (node == null)
            root = newNode;
        else
            insertNode (root, newNode);
    }

    private void insertNode (StringTreeSetNode node, StringTreeSetNode newNode)
    {
        // Strings equal to one already stored are dropped, so each string appears at most once.
        if (node.getObject().equals (newNode.getObject()))
        {
            // Node is already present in the tree.
            return;
        }

        // Ordering is String.compareTo, which is case-sensitive and by character code, not by
        // locale.
        if (newNode.getObject().compareTo (node.getObject()) < 0)
        {
            // The new node has an object that is smaller than that of the current node.
            // So scoot down the tree and try to attach the new node
            // at a suitable place to the left.
			if (node.getLeftChild() == null)
			{
			    node.setLeftChild (newNode);
			    newNode.setParent (node);
			}
			else
			    insertNode (node.getLeftChild(), newNode);    
        }
        else
        {
            // The new node must have an object bigger than the object of the current node.
            // So move down the tree to the right.
			if (node.getRightChild() == null)
			{
        	    node.setRightChild (newNode);
			    newNode.setParent (node);
			}
			else
			    insertNode (node.getRightChild(), newNode);    
       }
    }

    /** 
    * Returns the number of nodes in the StringTreeSet. */
    public int size()
    {
        // Walks the whole tree on every call. The recursion depth equals the tree height.
        return countNodes (root);
    }

    private int countNodes (StringTreeSetNode node)
    {
        if (node == null)
            return 0;

        return 1+countNodes (node.getLeftChild()) + countNodes (node.getRightChild());
    }

    /**
    * Test whether the StringTreeSet contains a string
    * that is equal to s. */
    public boolean contains (String s)
    {
       StringTreeSetNode snode = findNode (root, s);

       if (snode == null)
           return false;
       else
           return true;
    }

    private StringTreeSetNode findNode (StringTreeSetNode x, String s)
    {
        if (x == null)
            return null;

        if (x.getObject().equals(s))    
            return x;

        // Follows the same ordering as insertNode, so the search path matches the insertion path.
        if (s.compareTo (x.getObject()) < 0)	
            return findNode (x.getLeftChild(), s);
        else
            return findNode (x.getRightChild(), s);
    }

    /** 
    * This returns an iterator that can be used to step through the nodes in sequential order.
    * @see StringTreeSetIterator */
    public StringTreeSetIterator iterator()
    {
        return new StringTreeSetIterator (root);
    }
}
