/*
 * Base node for an operator with exactly two operand children, carrying the operator token used in
 * error messages and, in subclasses, to choose the operation.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOpBinSingle extends SimpleNode
{
    NodeOpBinSingle(int id) {
	super(id);
    }

    NodeOpBinSingle(ParseTreeGenerator p, int id) {
	super(p, id);
    }

    void setToken(Token t)
    {
	token = t;
    }

    protected void checkNumOperands() throws Exception
    {
	int numOperands = jjtGetNumChildren();
	// operandCount is 2, so any child count other than two is rejected.
	if(numOperands != operandCount) {
	    throw new Exception(this.toString()+" internal error (unary operator should have exactly one operand)");
	}
    }

    String errorPrefix() {
	return "Error at operator \""+token.text+"\" line "+
	    token.arity+" column "+token.position+" : ";
    }

    Token token;

    static int operandCount = 2;

}
