package com.zalnono.openviz2.viz.util;

// Binary search tree
// with associated DoubleTreeSetIterator
public class DoubleTreeSet
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    DoubleTreeSetNode root;  // the root node of the tree (the top guy)
                       
    public DoubleTreeSet()
    {
        root = null;
    }

    // Adds an double to the tree
    public void add(double newDouble)
    {
        // Values equal by == are stored once, so 0.0 and -0.0 count as one value. NaN never
        // compares equal, so every NaN is inserted again and goes to the right.
        DoubleTreeSetNode oldRoot = root;
        DoubleTreeSetNode newNode = new DoubleTreeSetNode(newDouble);
        if (oldRoot == null)
        {
            root = newNode; 
        }
        else
        {
            insertNode(root, newNode);
        }
    }

    // Adds a node to an existing tree
    private void insertNode(DoubleTreeSetNode oldTree, DoubleTreeSetNode newNode)
    {
        if (oldTree.getObject() == newNode.getObject())  // don't add duplicates
        {
            return;
        }

        // Equal values have already returned, so the right subtree holds only larger values, apart
        // from NaN.
        if (newNode.getObject() < oldTree.getObject())  // if smaller, go to left subtree
        {
            if (oldTree.getLeftChild() == null)  // left subtree is empty
            {
                oldTree.setLeftChild(newNode);
                newNode.setParent(oldTree);
            }
            else
            {
                insertNode(oldTree.getLeftChild(), newNode);
            }
        }
        else   // go to right subtree otherwise
        {
            if (oldTree.getRightChild() == null)
            {
                oldTree.setRightChild(newNode);
                newNode.setParent(oldTree);
            }
            else
            {
                insertNode(oldTree.getRightChild(), newNode);
            }
        }
    }
    
    // count the number of nodes in the tree
    public int size()
    {
        return countNodes(root);
    }

    /**
     * Walks every node on each call, so size() costs time proportional to the count.
     */
    private int countNodes(DoubleTreeSetNode tree)
    {
        int count;

        if (tree == null)
        {
            return 0;
        }

        count = countNodes(tree.getLeftChild());
        count += countNodes(tree.getRightChild());

        return count + 1;
    }

    // returns true if a node exists in the tree
    public boolean contains(double searchDouble)
    {
        DoubleTreeSetNode foundNode = findNode(root, searchDouble);
        if (foundNode == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    // search for a node
    private DoubleTreeSetNode findNode(DoubleTreeSetNode tree, double searchDouble)
    {
        if (tree == null)
        {
            return null;
        }

        if (tree.getObject() == searchDouble)
        {
            return tree;
        }

        if (searchDouble < tree.getObject())
        {
            return findNode(tree.getLeftChild(), searchDouble);
        }
        else
        {
            return findNode(tree.getRightChild(), searchDouble);  // go to right if searchKey is bigger
        }
    }

    /**
     * The iterator reads the live nodes in ascending order. Adding values while iterating changes
     * what it visits.
     */
    public DoubleTreeSetIterator iterator()
    {
        return new DoubleTreeSetIterator(root);
    }

}
