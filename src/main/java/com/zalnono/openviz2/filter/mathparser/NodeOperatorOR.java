/*
 * Evaluates a logical OR over two or more numeric operands and yields integer 1 or 0.
 * evaluateValueSpec only checks that the operands merge as numbers, and evaluate folds their
 * values.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorOR extends NodeOpBin {
	NodeOperatorOR(int id) {
		super(id);
	}
	NodeOperatorOR(ParseTreeGenerator p, int id) {
		super(p, id);
	}
	public ValueSpec evaluateValueSpec() 
		throws Exception {
		int numOperands = getNumOperands();
		ValueSpec vs = jjtGetChild(0).evaluateValueSpec();
		int op;
		
		if (!vs.isNumberSubclass() && !vs.isNull()) {
			throw new Exception(operatorErrorPrefix(0)+
				"left hand operand is not a number");
		}
		
		for (op=1; op<numOperands; op++) {
			ValueSpec vsOp = jjtGetChild(op).evaluateValueSpec();
			try {
				vs.mergeWith(vsOp);
			} catch (Exception e) {
				throw new Exception(operatorErrorPrefix(op-1)+
						"right hand operand is not a number");
			}
		}
		// The operand types only need to merge as numbers; the node's own type is Integer because
		// evaluate returns 0 or 1.
		vs.setType(integerClass==null?
			(integerClass = classForName("java.lang.Integer")):integerClass);
		return vs;
	}
	public Value evaluate(int data) 
		throws Exception {
		
		int numOperands = getNumOperands();
		int pos;
		int orValue = 0; 
		
		// Every operand is evaluated even after a nonzero one is found. A null anywhere forces 0
		// and stops the loop, so 0, 2, null yields 0 while 0, 2, 0 yields 1.
		for (pos=0; pos<numOperands; pos++) {
			Value operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				orValue = 0;
				break;
			}
			if (operand.asInt() != 0) {
				orValue = 1;
			}
		}
		return new Value(orValue);
	}
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	static Class integerClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
