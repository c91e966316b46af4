/*
 * Evaluates a chain of additions and subtractions such as a + b - c over numbers, 2- or
 * 3-component float points and strings. The operands are the children in order, and the operator
 * between child pos-1 and child pos is _tokens entry pos-1. evaluateValueSpec merges the operand
 * types left to right into one type and rejects unsupported kinds and string subtraction. It
 * stores that type in resultType. evaluate then uses resultType to choose one typed fold, so the
 * type check must run first. Each fold returns the first null operand it meets.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

class NodeOperatorPLUS_MINUS extends NodeOpBin {
	NodeOperatorPLUS_MINUS(int id) {
		super(id);
	}
	NodeOperatorPLUS_MINUS(ParseTreeGenerator p, int id) {
		super(p, id);
	}

	public ValueSpec evaluateValueSpec() 
	throws Exception {
		int numOperands = getNumOperands();
		int pos;

		ValueSpec vs = jjtGetChild(0).evaluateValueSpec();
		// The first operand is checked against its own type, because the checks in the loop only
		// see the merged type.
		if (!vs.isNumberSubclass() && !vs.isPoint() && !vs.isString() && !vs.isNull()) {
			throw new Exception(operatorErrorPrefix(0)+
				"first operand is not a number or a vector, "+
				"cannot operate on Dates or Colors"); 
		}

		// Each step merges the next operand into vs. A merge error keeps mergeWith's own message,
		// prefixed with the position of the operator before that operand.
		for (pos=1; pos<numOperands; pos++) {
			ValueSpec operandVS = jjtGetChild(pos).evaluateValueSpec();
			try {
				vs.mergeWith(operandVS);
			} catch (Exception e) {
				throw new Exception(operatorErrorPrefix(pos-1)+
				e.getMessage());
			}
			// Once the merged type is null, the remaining operands are not type-checked at all.
			if (vs.isNull()) {
				break;
			} else if (!vs.isNumberSubclass() && !vs.isPoint() && !vs.isString()) {
				throw new Exception(operatorErrorPrefix(pos-1)+
					"second operand is not a number or a vector, "+
					"cannot operate on Dates or Colors"); 
			} else if (vs.isString() && 
				hasMinusBefore(pos)) { // minus
				throw new Exception(operatorErrorPrefix(pos-1)+
					"cannot subtract string operands");
			}
		}
		resultType = vs.getType();
		return vs;
	}

	/**
	* Evaluate the sum or difference according to the result type
	*/

	public Value evaluate(int data) 
			throws Exception {
		// Dispatch compares resultType by identity against lazily cached Class objects. A
		// resultType that evaluateValueSpec never set matches none of them and ends in the
		// internal error.
		if (resultType == (byteClass==null?
						  (byteClass = classForName("java.lang.Byte")):
						   byteClass)) {
			return evaluateByteSum(data);
		} else if (resultType == (shortClass==null?
								  (shortClass = 
									classForName("java.lang.Short")):
								  shortClass)) {
			return evaluateShortSum(data);
		} else if (resultType == (integerClass==null?
								  (integerClass = 
									classForName("java.lang.Integer")):
								  integerClass)) {
			return evaluateIntSum(data); 
		} else if (resultType == (longClass==null?
								  (longClass = 
									classForName("java.lang.Long")):
								  longClass)) {
			return evaluateLongSum(data);
		} else if (resultType == (floatClass==null?
								  (floatClass = 
									classForName("java.lang.Float")):
								  floatClass)) {
			return evaluateFloatSum(data);
		} else if (resultType == (doubleClass==null?
								  (doubleClass = 
									classForName("java.lang.Double")):
								  doubleClass)) {
			return evaluateDoubleSum(data);
		} else if (resultType == (pointFloat2Class==null?
								  (pointFloat2Class = 
									classForName("com.zalnono.openviz2.fw.PointFloat2")):
								  pointFloat2Class)) {
			return evaluatePointFloat2Sum(data);
		} else if (resultType == (pointFloat3Class==null?
								  (pointFloat3Class = 
									classForName("com.zalnono.openviz2.fw.PointFloat3")):
								  pointFloat3Class)) {
			return evaluatePointFloat3Sum(data);
		} else if (resultType == (stringClass==null?
								  (stringClass = 
									classForName("java.lang.String")):
								  stringClass)) {
			return evaluateStringSum(data);
		} else if (resultType == (nullClass==null?
								  (nullClass = 
							classForName("com.zalnono.openviz2.filter.mathparser.Null")):
								  nullClass)) {
			// A chain whose type merged to null evaluates to a new empty Value, without evaluating
			// any operand.
			return new Value();
		} else {
			throw new Exception("internal error");
		}
	}

	/**
	 * Folds left to right in byte arithmetic, and the compound assignments narrow after each step:
	 * 100 + 100 stores 200 - 256 = -56.
	 */
	private Value evaluateByteSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();
		Value operand = jjtGetChild(0).evaluate(data);
		// A null operand ends the fold at once and is itself the result; later operands are not
		// evaluated.
		if (operand.isNull()) {
			return operand;
		}
		byte sum = operand.asByte();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			byte value = operand.asByte();
			// The operator that applies to operand pos is the token just before it, at index pos -
			// 1.
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum += value;
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum -= value;
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}
	/**
	 * Same fold in short arithmetic, where results wrap at 16 bits: 30000 + 10000 gives 40000 -
	 * 65536 = -25536.
	 */
	private Value evaluateShortSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		short sum = operand.asShort();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			short value = operand.asShort();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum += value;
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum -= value;
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}
	/**
	 * Int and long folds wrap on overflow by the usual Java rules; nothing here detects it.
	 */
	private Value evaluateIntSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		int sum = operand.asInt();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			int value = operand.asInt();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum += value;
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum -= value;
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}
	private Value evaluateLongSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		long sum = operand.asLong();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			long value = operand.asLong();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum += value;
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum -= value;
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}
	/**
	 * Float and double folds follow IEEE arithmetic, so adding a NaN operand makes the whole sum
	 * NaN.
	 */
	private Value evaluateFloatSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		float sum = operand.asFloat();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			float value = operand.asFloat();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum += value;
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum -= value;
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}

	private Value evaluateDoubleSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		double sum = operand.asDouble();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			double value = operand.asDouble();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum += value;
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum -= value;
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}

	/**
	 * Point folds call add and subtract on the point obtained from the first operand, and the
	 * returned Value wraps that same object after all operands have been applied.
	 */
	private Value evaluatePointFloat2Sum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		
		PointFloat2 sum = operand.asPointFloat2();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			PointFloat2 value = operand.asPointFloat2();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum.add(value);
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum.subtract(value);
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}

	private Value evaluatePointFloat3Sum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		PointFloat3 sum = operand.asPointFloat3();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			PointFloat3 value = operand.asPointFloat3();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum.add(value);
				break;
			case ParseTreeGeneratorConstants.MINUS:
				sum.subtract(value);
				break;
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}

	/**
	 * Strings concatenate left to right, so "ab" + "c" + "d" gives "abcd". The minus case throws
	 * here as a second guard for the rule evaluateValueSpec also enforces.
	 */
	private Value evaluateStringSum(int data) throws Exception {
		int pos;
		int numOperands = getNumOperands();

		Value operand = jjtGetChild(0).evaluate(data);
		if (operand.isNull()) {
			return operand;
		}
		String sum = operand.asString();
		for (pos = 1; pos<numOperands; pos++) {
			operand = jjtGetChild(pos).evaluate(data);
			if (operand.isNull()) {
				return operand;
			}
			String value = operand.asString();
			switch (((Token)_tokens.elementAt(pos-1)).kind) {
			case ParseTreeGeneratorConstants.PLUS:
				sum = sum.concat(value);
				break;
			case ParseTreeGeneratorConstants.MINUS:
				throw new Exception("cannot subtract string values");
			default:
				throw new Exception("internal error");
			 }
		}
		return new Value(sum);
	}

	/**
	 * Scans operator tokens 0 to pos - 1, that is every operator from the start of the chain up to
	 * the one directly before operand pos. For pos 2 in a + b - c it sees PLUS and then MINUS, and
	 * returns true.
	 */
	private boolean hasMinusBefore(int pos) {
		for (int i = 0; i < pos; i++) {
			if (((Token)_tokens.elementAt(i)).kind==ParseTreeGeneratorConstants.MINUS) { // minus
				return true;
			}
		}
		return false;
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * Lazily resolved Class objects shared by all instances, compared by identity with resultType
	 * in evaluate.
	 */
	static Class byteClass;
	static Class shortClass;
	static Class integerClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class stringClass;
	static Class nullClass;
	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookups inside
	 * the conditional expressions need no handler.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
