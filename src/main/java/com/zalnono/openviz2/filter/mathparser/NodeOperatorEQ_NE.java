/*
 * Compares two operands for equality or inequality and produces Integer 1 or 0. evaluateValueSpec
 * merges both operand specs and remembers the merged type in valueType. evaluate then picks a
 * comparison by that type: it converts both values to the same primitive before comparing, or uses
 * equals() for object types. The operator token's kind decides whether a match yields 1 or 0. Null
 * operands are handled separately from all typed comparisons.
 */
package com.zalnono.openviz2.filter.mathparser;

/**
 * Node that evaluates the equality operators == and !=.
 */
class NodeOperatorEQ_NE extends NodeOpBinSingle {

    NodeOperatorEQ_NE(int i) {
	super(i);
    }

    NodeOperatorEQ_NE(ParseTreeGenerator p, int i) {
	super(p, i);
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
	checkNumOperands();

	ValueSpec spec = jjtGetChild(0).evaluateValueSpec();
	ValueSpec specRight = jjtGetChild(1).evaluateValueSpec();
	try {
	    // Merging yields the common type both operands are compared in; incompatible operands are
	    // reported at this operator's position.
	    spec.mergeWith(specRight);   
	} catch (Exception e) {
	    throw new Exception(errorPrefix()+e.getMessage());
	}

	// Stored before the result type is overwritten with Integer, since evaluate needs the
	// comparison type, not the result type.
	super.valueType = spec.getType();
	// the result is an Integer 0 or 1
	spec.setType(integerClass != null? integerClass : (integerClass = loadClass("java.lang.Integer")));
	return spec;
    }

    public Value evaluate(int counter) throws Exception
    {
	// Both operands are evaluated for every element; there is no short-circuit.
	Value val1 = jjtGetChild(0).evaluate(counter);
	Value val2 = jjtGetChild(1).evaluate(counter);

	// with a null operand, only null == null is equal
	if (val1.isNull() || val2.isNull())
	    return compareNulls(val1, val2);

	// Types are matched by Class identity against lazily loaded classes; a merged type outside
	// this list raises an internal error.
	if (super.valueType == (byteClass != null? byteClass : (byteClass = loadClass("java.lang.Byte")))) 
	    return compareBytes(val1, val2);
	else if (super.valueType == (shortClass != null? shortClass : (shortClass = loadClass("java.lang.Short")))) 
	    return compareShorts(val1, val2);
	else if (super.valueType == (integerClass != null? integerClass : (integerClass = loadClass("java.lang.Integer")))) 
	    return compareInts(val1, val2);
	else if (super.valueType == (longClass != null? longClass : (longClass = loadClass("java.lang.Long")))) 
	    return compareLongs(val1, val2);
	else if (super.valueType == (floatClass != null? floatClass : (floatClass = loadClass("java.lang.Float")))) 
	    return compareFloats(val1, val2);
	else if (super.valueType == (doubleClass != null? doubleClass : (doubleClass = loadClass("java.lang.Double")))) 
	    return compareDoubles(val1, val2);
	// Object types are compared with equals():
	else if (super.valueType == (stringClass != null? stringClass : (stringClass = loadClass("java.lang.String")))) 
	    return compareObjects(val1, val2);
	else if (super.valueType == (pointFloat2Class != null? pointFloat2Class : (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")))) 
	    return compareObjects(val1, val2);
	else if (super.valueType == (pointFloat3Class != null? pointFloat3Class : (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")))) 
	    return compareObjects(val1, val2);
	else if (super.valueType == (colorClass != null? colorClass : (colorClass = loadClass("java.awt.Color")))) 
	    return compareObjects(val1, val2);
	else if (super.valueType == (dateClass != null? dateClass : (dateClass = loadClass("java.util.Date")))) 
	    return compareObjects(val1, val2);
	else
	    throw new Exception(errorPrefix()+"internal error");
    }

    private Value compareNulls(Value val1, Value val2) throws Exception
    {
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ: // ==
	    // For example, null == null gives 1, while null == 5 gives 0 and null != 5 gives 1.
	    ret = (val1.isNull() && val2.isNull())? 1 : 0; 
	    break;
	case ParseTreeGeneratorConstants.NE: // !=
	    ret = (val1.isNull() && val2.isNull())? 0 : 1; 
	    break;
	default:
	    throw new Exception(errorPrefix()+"internal error");
	}
	return new Value(ret);
    }

    private Value compareBytes(Value val1, Value val2) throws Exception
    {
	// Both sides are converted to the merged type before comparing, so the comparison uses that
	// type's range.
	byte v1 = val1.asByte();
	byte v2 = val2.asByte();
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = v1 == v2? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = v1 == v2? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}
	return new Value(ret);
    }

    private Value compareShorts(Value val1, Value val2) throws Exception
    {
	short v1 = val1.asShort();
	short v2 = val2.asShort();
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = v1 == v2? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = v1 == v2? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}
	return new Value(ret);
    }

    private Value compareInts(Value val1, Value val2) throws Exception
    {
	int v1 = val1.asInt();
	int v2 = val2.asInt();
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = v1 == v2? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = v1 == v2? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}
	return new Value(ret);
    }

    private Value compareLongs(Value val1, Value val2) throws Exception
    {
	// Longs are compared at full 64-bit width, so large values that differ only in low bits stay
	// distinct.
	long v1 = val1.asLong();
	long v2 = val2.asLong();
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = v1 == v2? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = v1 == v2? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}
	return new Value(ret);
    }

    private Value compareFloats(Value val1, Value val2) throws Exception
    {
	// Comparison follows Java ==, so NaN never equals NaN and 0.0 equals -0.0.
	float v1 = val1.asFloat();
	float v2 = val2.asFloat();

	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = v1 == v2? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = v1 == v2? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}

	return new Value(ret);
    }

    private Value compareDoubles(Value val1, Value val2) throws Exception
    {
	// Doubles keep full precision, while values merged as Float are narrowed by asFloat before
	// comparison.
	double v1 = val1.asDouble();
	double v2 = val2.asDouble();
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = v1 == v2? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = v1 == v2? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}

	return new Value(ret);
    }

    private Value compareObjects(Value val1, Value val2) throws Exception
    {
	// equals() is called on the left object; values that isNull reports as null never reach here,
	// since evaluate routes them to compareNulls.
	boolean eq = val1.getObject().equals(val2.getObject());
	int ret = 0;
	switch(super.token.kind) {
	case ParseTreeGeneratorConstants.EQ:           ret = eq? 1 : 0; break;
	case ParseTreeGeneratorConstants.NE:           ret = eq? 0 : 1; break;
	default:throw new Exception(errorPrefix()+"internal error");
	}
	return new Value(ret);
    }

    /**
     * Loads a class by name and turns a missing class into an unchecked NoClassDefFoundError, so
     * the lazy caches can be filled inside expression evaluation.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch(ClassNotFoundException cnfe){
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    /**
     * Class caches, each filled on first use and shared by all instances; evaluate compares
     * valueType against them by reference.
     */
    static Class integerClass;
    static Class byteClass;
    static Class shortClass;
    static Class longClass;
    static Class floatClass;
    static Class doubleClass;
    static Class stringClass;
    static Class pointFloat2Class;
    static Class pointFloat3Class;
    static Class colorClass;
    static Class dateClass;

}
