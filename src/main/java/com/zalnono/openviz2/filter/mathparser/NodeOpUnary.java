/*
 * Base node for a one-operand operator, holding the operator token that error messages cite.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOpUnary extends SimpleNode {

    NodeOpUnary(int i) {
	super(i);
    }

    NodeOpUnary(ParseTreeGenerator p, int i) {
	super(p, i);
    }

    void setToken(Token t)
    {
	token = t;
    }

    protected void checkNumOperands() throws Exception
    {
	int numOperands = jjtGetNumChildren();
	// Throws unless the node has exactly one child, the operand that subclasses read as child 0.
	if(numOperands != operandCount)
	    throw new Exception("fatal internal error, "+
				"unary operator should have exactly one operand");
    }

    String errorPrefix() {
	return "Error at operator \""+token.text+"\" line "+
	    token.arity+" column "+token.position+" : ";
    }

    Token token;
    static int operandCount = 1;

}
