/*
 * Holds the stack of parse tree nodes while a parser builds the tree. openNodeScope records where
 * a node's children begin by pushing the old scope start on markStack. closeNodeScope pops the
 * children pushed since then, attaches them to the node in their original order and pushes the
 * node itself. getRoot returns the bottom of the stack once parsing ends.
 */
package com.zalnono.openviz2.filter.mathparser;

import java.util.Stack;

class JJTParseTreeGeneratorState
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private Stack nodeStack = new Stack();
    private Stack markStack = new Stack();
    private int nodeCount = 0;
    private int scopeStart = 0;
    private boolean nodeCreated;

    boolean isNodeCreated()
    {
        return nodeCreated;
    }

    void clear()
    {
        nodeStack.removeAllElements();
        markStack.removeAllElements();
        nodeCount = 0;
        scopeStart = 0;
    }

    Node getRoot()
    {
        return (Node)nodeStack.elementAt(0);
    }

    void pushNode(Node n)
    {
        nodeStack.push(n);
        nodeCount++;
    }

    Node popNode()
    {
        // Popping below the current scope start means the node belonged to an enclosing scope, so
        // that scope's start is restored.
        if (--nodeCount < scopeStart)
            scopeStart = ((Integer)markStack.pop()).intValue();
        return (Node)nodeStack.pop();
    }

    Node peekNode()
    {
        return (Node)nodeStack.peek();
    }

    /**
     * Number of nodes pushed since the current scope opened.
     */
    int getNodeArity()
    {
        return nodeCount - scopeStart;
    }

    /**
     * Discards every node pushed since the scope opened and restores the enclosing scope's start.
     */
    void clearNodeScope(Node n)
    {
        while (nodeCount > scopeStart)
            popNode();
        scopeStart = ((Integer)markStack.pop()).intValue();
    }

    void openNodeScope(Node n)
    {
        markStack.push(new Integer(scopeStart));
        scopeStart = nodeCount;
        n.jjtOpen();
    }

    /**
     * Children are popped last first and added at index num after its decrement, so with num 3 the
     * last pushed node becomes child 2 and the first pushed becomes child 0.
     */
    void closeNodeScope(Node n, int num)
    {
        scopeStart = ((Integer)markStack.pop()).intValue();
        while (num-- > 0)
        {
            Node c = popNode();
            c.jjtSetParent(n);
            n.jjtAddChild(c, num);
        }
        n.jjtClose();
        pushNode(n);
        nodeCreated = true;
    }

    /**
     * With a false condition the node is not pushed and the nodes of its scope stay on the stack
     * for the enclosing node.
     */
    void closeNodeScope(Node n, boolean condition)
    {
        if (condition)
        {
            int a = getNodeArity();
            scopeStart = ((Integer)markStack.pop()).intValue();
            while (a-- > 0)
            {
                Node c = popNode();
                c.jjtSetParent(n);
                n.jjtAddChild(c, a);
            }
            n.jjtClose();
            pushNode(n);
            nodeCreated = true;
        } else
        {
            scopeStart = ((Integer)markStack.pop()).intValue();
            nodeCreated = false;
        }
    }

}
