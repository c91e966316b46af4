/*
 * Evaluates logical negation of one numeric operand, giving Integer 1 for a zero operand and 0 for
 * anything else, including null.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorBANG extends NodeOpUnary {

    NodeOperatorBANG(int i) {
	super(i);
    }

    NodeOperatorBANG(ParseTreeGenerator p, int i) {
	super(p, i);
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
	checkNumOperands();

	ValueSpec spec = jjtGetChild(0).evaluateValueSpec();
	// A null spec passes, so a null operand is accepted here and handled in evaluate.
	if (spec.isNumberSubclass() == false && !spec.isNull())
	    throw new Exception(errorPrefix()+
				"operand is not a number");

	// the result is an Integer 0 or 1
	spec.setType(integerClass != null? integerClass : (integerClass = loadClass("java.lang.Integer")));
	return spec;
    }

    public Value evaluate(int counter) throws Exception
    {
	Value val = jjtGetChild(0).evaluate(counter);
	// only a non-null zero operand gives 1
	return (!val.isNull() && val.asInt() == 0)?
	     new Value(1) : new Value(0);
    }

    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch(ClassNotFoundException cnfe){
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    /**
     * Integer class, loaded on first use by evaluateValueSpec and shared by all instances.
     */
    static Class integerClass;

}
