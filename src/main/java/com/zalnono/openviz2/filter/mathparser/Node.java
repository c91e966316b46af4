package com.zalnono.openviz2.filter.mathparser;

/**
 * A node of the parse tree. The tree builder (JJTParseTreeGeneratorState) opens and closes each
 * node and links it to its children and parent; the assignments then type-check the tree with
 * evaluateValueSpec and compute it element by element with evaluate.
 */
interface Node
{
    /**
     * Called when the node's scope is opened, before any child is parsed.
     */
    public void jjtOpen();

    /**
     * Called when all the children of the node have been added.
     */
    public void jjtClose();

    public void jjtSetParent(Node n);

    public Node jjtGetParent();

    /**
     * Adds n as child number i, growing the child list as needed.
     */
    public void jjtAddChild(Node n, int i);

    public Node jjtGetChild(int i);

    public int jjtGetNumChildren();

    /**
     * Checks the types of the subtree and returns the type and dimensions of its value. Must run
     * before evaluate.
     */
    public ValueSpec evaluateValueSpec() throws Exception;

    /**
     * Computes the value of element index.
     */
    public Value evaluate(int index) throws Exception;
}
