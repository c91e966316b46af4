package com.zalnono.openviz2.filter.mathparser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base for operators that chain n operands with n-1 operator tokens, as in a && b && c.
 */
class NodeOpBin extends SimpleNode
{

    NodeOpBin(int i) {
	super(i);
	_tokens = new Vector();
    }

    NodeOpBin(ParseTreeGenerator p, int i) {
	super(p, i);
	_tokens = new Vector();
    }

    void addToken(Token t)
    {
	_tokens.addElement(t);
    }

    protected int getNumOperands() throws Exception
    {
	int numOperands = jjtGetNumChildren();
	// a binary operator must apply on at least 2 operands
	if(numOperands < NodeOpBin.minOperands)   
	    throw new Exception("internal error "+
				"(binary operator requires at least two operands)");

	// Token i lies between operand i and operand i+1, so operatorErrorPrefix(i) points at the
	// operator left of operand i+1.
	if(_tokens.size()+1 != numOperands)
	    throw new Exception("internal error (number of tokens "+
				"does not match number of operands)");
	return numOperands;
    }

    String operatorErrorPrefix(int i) {
	Token token = (Token)_tokens.elementAt(i);
	return "Error at operator \""+token.text+
	    "\" line "+token.arity+" column "+token.position+" : ";
    }

    /** Returns the node description followed by the texts of its operator tokens. */
    public String toString()
    {
	StringBuffer ret = new StringBuffer(super.toString());
	for(Enumeration e = _tokens.elements(); e.hasMoreElements(); ) {
	    Token token = (Token) e.nextElement();
	    ret.append(" ").append(token.text);
	}
	return ret.toString();
    }
    /** Returns this node's description prefixed by the given indent. */
    String describe(String indent)
    {
	return indent + toString();
    }

    protected Vector _tokens;

    /**
     * Lower bound checked by getNumOperands.
     */
    static int minOperands = 2;

}
