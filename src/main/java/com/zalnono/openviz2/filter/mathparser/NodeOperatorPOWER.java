/*
 * Evaluates a chain of exponentiations over numeric operands and produces a double.
 * evaluateValueSpec checks that the operand types merge as numbers. evaluate folds the operand
 * values with Math.pow.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorPOWER extends NodeOpBin {
	NodeOperatorPOWER(int id) {
		super(id);
	}
	NodeOperatorPOWER(ParseTreeGenerator p, int id) {
		super(p, id);
	}
	public ValueSpec evaluateValueSpec() 
		throws Exception {
		int numOperands = getNumOperands();

		ValueSpec vs = jjtGetChild(0).evaluateValueSpec();
		int pos;
		
		// A null first operand yields null; otherwise it must be a number. Later operands may
		// still be null.
		if (vs.isNull()) {
			return vs;
		}
		if (!vs.isNumberSubclass()) {
			throw new Exception(operatorErrorPrefix(0)+
				"first operand is not a number");
		}
		
		for (pos=1; pos<numOperands; pos++) {
			ValueSpec valueSpec = jjtGetChild(pos).evaluateValueSpec();
			try {
				vs.mergeWith(valueSpec);
			} catch (Exception e) {
				throw new Exception(operatorErrorPrefix(pos-1)+
						"second operand is not a number");
			}
			if (vs.isNull()) {
				break;
			}
		}
		// A non-null chain is always typed Double, because evaluate computes with Math.pow
		// whatever the operand types are.
		if (!vs.isNull()) {
			vs.setType(
				doubleClass==null?
				(doubleClass = classForName("java.lang.Double")):doubleClass);
		}
		return vs;
	}

	public Value evaluate(int data) 
		throws Exception {

		int numOperands = getNumOperands();
		Value operand = jjtGetChild(0).evaluate(data);
		
		if (operand.isNull()) {
			return operand;
		}

		// The fold runs left to right: 2 ^ 3 ^ 2 computes pow(pow(2, 3), 2) = 64, not 2 to the 9th
		// power.
		double value = operand.asDouble();
		int pos;
		
		for (pos=1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			// A null operand at any position makes the whole result null, and the remaining
			// operands are not evaluated.
			if (operand.isNull()) {
				return operand;
			}
			value = Math.pow(value, operand.asDouble());
		}
		return new Value(value);

	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	static Class doubleClass;	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
