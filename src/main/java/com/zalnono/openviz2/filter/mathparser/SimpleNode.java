package com.zalnono.openviz2.filter.mathparser;

/**
 * Base of every parse tree node: holds the node id, the parser that built it, the parent and the
 * children.
 */
class SimpleNode implements Node
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    protected Node parent;
    protected Node[] children;
    /**
     * One of the ParseTreeGeneratorTreeConstants ids; it names the node in toString.
     */
    protected int id;
    protected ParseTreeGenerator parser;
    /**
     * Type of the node's value, set by evaluateValueSpec and read by evaluate.
     */
    Class resultType;
    /**
     * Type of the node's operands or raw value, set by evaluateValueSpec and read by evaluate.
     */
    Class valueType;

    SimpleNode(int i)
    {
        id = i;
    }

    SimpleNode(ParseTreeGenerator p, int i)
    {
        this(i);
        parser = p;
    }

    public void jjtOpen()
    {
    }

    public void jjtClose()
    {
    }

    public void jjtSetParent(Node n)
    {
        parent = n;
    }

    public Node jjtGetParent()
    {
        return parent;
    }

    /**
     * Children arrive last first, so the array grows to hold index i the first time.
     */
    public void jjtAddChild(Node n, int i)
    {
        if (children == null)
        {
            children = new Node[i + 1];
        } else if (i >= children.length)
        {
            Node c[] = new Node[i + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }
        children[i] = n;
    }

    public Node jjtGetChild(int i)
    {
        return children[i];
    }

    public int jjtGetNumChildren()
    {
        return (children == null) ? 0 : children.length;
    }

    /**
     * Nodes that carry a value override this; any other node cannot be evaluated.
     */
    public ValueSpec evaluateValueSpec() throws Exception
    {
        throw new Exception("\"" + toString() + "\" cannot be evaluated");
    }

    public Value evaluate(int index) throws Exception
    {
        throw new Exception("\"" + toString() + "\" cannot be evaluated");
    }

    public String toString()
    {
        return ParseTreeGeneratorTreeConstants.jjtNodeName[id];
    }

    String prefixedString(String prefix)
    {
        return prefix + toString();
    }

    /**
     * Prints the subtree, one node a line, each level indented by one more space.
     */
    void dump(String prefix)
    {
        System.out.println(prefixedString(prefix));
        if (children != null)
        {
            for (int i = 0; i < children.length; ++i)
            {
                SimpleNode n = (SimpleNode)children[i];
                if (n != null)
                {
                    n.dump(prefix + " ");
                }
            }
        }
    }
}
