/*
 * Evaluates a chain of operands joined by logical AND, yielding Integer 1 when every operand is
 * non-null and non-zero, and 0 otherwise.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorAND extends NodeOpBin {

    NodeOperatorAND(int i) {
	super(i);
    }

    NodeOperatorAND(ParseTreeGenerator p, int i) {
	super(p, i);
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
	int numOperands = getNumOperands();

	ValueSpec spec = jjtGetChild(0).evaluateValueSpec();
	if (spec.isNumberSubclass() == false && !spec.isNull())
	    throw new Exception(operatorErrorPrefix(0)+
				"left hand operand is not a number");

	for(int n = 1; n < numOperands; n++) {
	    ValueSpec specRight = jjtGetChild(n).evaluateValueSpec();
	    try {
		// Merging checks each further operand against the combined spec; a failure is reported at
		// the operator token just before operand n.
		spec.mergeWith(specRight);   
	    } catch (Exception e) {
		throw new Exception(operatorErrorPrefix(n-1)+
				    "right hand operand is not a number");
	    }
	}

	// the result is an Integer 0 or 1
	spec.setType(integerClass != null? integerClass : (integerClass = loadClass("java.lang.Integer")));
	return spec;
    }

    public Value evaluate(int counter) throws Exception
    {
	int numOperands = getNumOperands();

	// Stops at the first null or zero operand, so later operands are not evaluated for this
	// element.
	for(int n = 0; n < numOperands; n++) {
	    Value val = jjtGetChild(n).evaluate(counter);
	    // a null or zero operand makes the result false
	    if (val.isNull() || val.asInt() == 0)
		return new Value(0);
	}
	return new Value( 1 );
    }

    /**
     * Wraps a missing class in an unchecked error; used to fill integerClass lazily.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch(ClassNotFoundException cnfe){
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    static Class integerClass;

}
