/*
 * Evaluates unary negation of a number or of a 2- or 3-component float point. evaluateValueSpec
 * accepts a numeric, point or null operand and stores its type in resultType. evaluate later
 * requires the runtime value to have exactly that class. evaluate passes a null operand through
 * unchanged, then picks the negation by the operand's runtime class. Byte and short results keep
 * their own width, and points are negated by scaling with -1.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

class NodeOperatorNEGATE extends NodeOpUnary {
	NodeOperatorNEGATE(int id) {
		super(id);
	}

	NodeOperatorNEGATE(ParseTreeGenerator p, int id) {
		super(p, id);
	}
	public ValueSpec evaluateValueSpec() throws Exception {
		checkNumOperands();
		ValueSpec operand = jjtGetChild(0).evaluateValueSpec();

		// Strings, dates and colors are rejected here at type-check time, before any value is
		// evaluated.
		if (!operand.isNumberSubclass() && !operand.isPoint() && !operand.isNull()) {
				throw new Exception(errorPrefix()+
					"cannot operate on Strings, Dates or Colors");
		}
		resultType = operand.getType();
		return operand; 
	}
	public Value evaluate(int data) 
		throws Exception {
		Value operand;
		operand = jjtGetChild(0).evaluate(data);
		// The raw class is compared by identity against cached Class objects; a null value is
		// recognised by carrying the Null class.
		Class operandType = operand.getRawClass();
		if (operandType == (nullClass==null?
							(nullClass = classForName("com.zalnono.openviz2.filter.mathparser.Null")):
								nullClass)) {
			return operand;
		} else if (!operandType.equals(resultType)) {
			throw new Exception(errorPrefix()+
					"expecting a value of type "+
					resultType.getName()+
					" not "+
					operandType.getName());
		}
		
		
		// Java promotes byte and short to int when negating, so the results are narrowed back to
		// the operand's type: negating byte -128 wraps back to -128.
		if (operandType==(byteClass==null?
							(byteClass = classForName("java.lang.Byte")):
								byteClass)) {
			return new Value((byte)-operand.asByte());
		} else if(operandType==((shortClass==null?
							(shortClass = classForName("java.lang.Short")):
								shortClass))) {
			return new Value((short)-operand.asShort());
		} else if (operandType==(integerClass==null?
							(integerClass = classForName("java.lang.Integer")):
								integerClass)){
			// Negating Integer.MIN_VALUE overflows back to itself, and Long.MIN_VALUE behaves the
			// same way below.
			return new Value(-operand.asInt());
		} else if (operandType==(longClass==null?
							(longClass = classForName("java.lang.Long")):
								longClass)) {
			return new Value(-operand.asLong());
		} else if (operandType==(floatClass==null?
							(floatClass = classForName("java.lang.Float")):
								floatClass)) {
			// Floating negation only flips the sign, so 0.0 becomes -0.0 and NaN stays NaN.
			return new Value(-(operand.asFloat()));
		} else if (operandType==(doubleClass==null?
							(doubleClass = classForName("java.lang.Double")):
								doubleClass)) {
			return new Value(-(operand.asDouble()));
		} else if (operandType==(pointFloat2Class==null?
							(pointFloat2Class =
							 classForName("com.zalnono.openviz2.fw.PointFloat2")):
								pointFloat2Class)) {
			return negatePointFloat2(operand);
		} else if (operandType==(pointFloat3Class==null?
							(pointFloat3Class =
							 classForName("com.zalnono.openviz2.fw.PointFloat3")):
								pointFloat3Class)) {
			return negatePointFloat3(operand);
		} else {
			throw new Exception(errorPrefix()+
					"internal error");
		}
	}
	
	/**
	 * Negates by calling multiply(-1.0f) on the point obtained from asPointFloat3; the returned
	 * Value wraps that same point object.
	 */
	private Value negatePointFloat3(Value operand)
		throws Exception {
		PointFloat3 value = operand.asPointFloat3();
		value.multiply(-1.0f);
		return new Value(value);
	}
	
	/**
	 * Same approach as negatePointFloat3, for two-component points.
	 */
	private Value negatePointFloat2(Value operand  )
		throws Exception {
		PointFloat2 value = operand.asPointFloat2();
		value.multiply(-1.0f);
		return new Value(value);
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Lazily resolved Class objects shared by all instances; evaluate compares runtime classes
     * against them by identity.
     */
    static Class nullClass;
    static Class byteClass;
    static Class shortClass;
    static Class integerClass;
	static Class longClass;
    static Class floatClass;
    static Class doubleClass;
    static Class pointFloat2Class;
    static Class pointFloat3Class;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
