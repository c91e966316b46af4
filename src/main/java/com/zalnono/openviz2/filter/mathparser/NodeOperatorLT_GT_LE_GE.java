/*
 * Evaluates the four ordering comparisons (less, greater, less-or-equal, greater-or-equal) between
 * two operand subtrees and yields an integer 1 for true or 0 for false. evaluateValueSpec checks
 * the operand types, stores the numeric type they merge to in resultType, and reports Integer as
 * this node's own type. It must run before evaluate, which reads resultType to pick one of the
 * typed compare methods. Each compare method converts both operands to that type and switches on
 * the node's token kind to choose the operator. A null on either side bypasses the typed path and
 * goes to compareObjects.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorLT_GT_LE_GE extends NodeOpBinSingle {
	NodeOperatorLT_GT_LE_GE(int id) {
		super(id);
	}
	NodeOperatorLT_GT_LE_GE(ParseTreeGenerator p, int id) {
		super(p, id);
	}
	public ValueSpec evaluateValueSpec() throws Exception {
		checkNumOperands();
		ValueSpec left = new ValueSpec(jjtGetChild(0).evaluateValueSpec());
		ValueSpec right;
		// Only the left spec is checked directly; the right one is checked through mergeWith, so
		// any merge failure is reported as a non-number second operand.
		if (!left.isNumberSubclass() && !left.isNull()) {
				throw new Exception(errorPrefix()+
					"first operand is not a number");
		}
		right = jjtGetChild(1).evaluateValueSpec();
		try {
			left.mergeWith(right);
		} catch (Exception e) { 
			throw new Exception(errorPrefix()+
				"second operand is not a number");
		}
		// resultType keeps the merged operand type for evaluate to compare in. The spec handed
		// back is then set to Integer, because every path of evaluate returns a 0 or 1 int Value.
		resultType = left.getType(); 
		left.setType(integerClass==null?
				(integerClass = classForName("java.lang.Integer")):integerClass);
		return left;
	}
	public Value evaluate(int data) 
		throws Exception {
		Value left;
		Value right;
		// Both subtrees are evaluated before the null test, so an error in the right subtree still
		// surfaces when the left value is null.
		left = jjtGetChild(0).evaluate(data);
		right = jjtGetChild(1).evaluate(data);
		// If evaluateValueSpec never set resultType, none of the identity checks below match and
		// the chain ends in the internal error.
		if (!(left.isNull() || right.isNull())) {
			if (resultType==(byteClass==null?
							 (byteClass = classForName("java.lang.Byte")):
								 byteClass)) {
				return compareBytes(left, right);
			} else if(resultType==((shortClass==null?
							 (shortClass = classForName("java.lang.Short")):
								 shortClass))) {
				return compareShorts(left, right);
			} else if (resultType==(integerClass==null?
							 (integerClass = classForName("java.lang.Integer")):
							 integerClass)){
				return compareInts(left, right);
			} else if (resultType==(longClass==null?
							 (longClass = classForName("java.lang.Long")):
								 longClass)) {
				return compareLongs(left, right);
			} else if (resultType==(floatClass==null?
							 (floatClass = classForName("java.lang.Float")):
								 floatClass)) {
				return compareFloats(left, right);
			} else if (resultType==(doubleClass==null?
							 (doubleClass = classForName("java.lang.Double")):
								 doubleClass)) {
				return compareDoubles(left, right);
			} else {
				throw new Exception(errorPrefix()+
						"internal error");
			}
		} else {
			// At least one side is null, so there is no numeric order to test and compareObjects
			// decides from the operator alone.
			return compareObjects(left, right);
		}
	}
	/**
	 * For null operands, LT and GT always give 0, while LE and GE give 1 only when both sides are
	 * null: null <= null is 1, but null <= 5 is 0. Any other token kind means the node carries an
	 * operator this class does not handle.
	 */
	private Value compareObjects(Value left, Value right) throws Exception {
		int result;
		switch (token.kind) {
		// strict comparisons
		case ParseTreeGeneratorConstants.LT:
		case ParseTreeGeneratorConstants.GT:
			result = 0;
			break;
		// non-strict comparisons
		case ParseTreeGeneratorConstants.LE:
		case ParseTreeGeneratorConstants.GE:
			if (left.isNull() && right.isNull()) {
				result = 1;
			} else {
				result = 0;
			}
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
	/**
	 * Both operands are converted to byte before the test, so 3 < 5 gives Value(1) and 5 <= 3
	 * gives Value(0). The short, int and long methods below differ only in that conversion.
	 */
	private Value compareBytes(Value left, Value right) throws Exception {
		byte leftb = left.asByte();
		byte rightb = right.asByte();
		int result;
		switch (token.kind) {
		case ParseTreeGeneratorConstants.LT: // less than
			result = leftb < rightb ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GT: // greater than
			result = leftb > rightb ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.LE: // less or equal
			result = leftb <= rightb ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GE: // greater or equal
			result = leftb >= rightb ? 1 : 0;
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
	private Value compareShorts(Value left, Value right) throws Exception {
		short lefts = left.asShort();
		short rights = right.asShort();
		int result;
		switch (token.kind) {
		case ParseTreeGeneratorConstants.LT:
			result = lefts < rights ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GT:
			result = lefts > rights ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.LE:
			result = lefts <= rights ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GE:
			result = lefts >= rights ? 1 : 0;
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
	private Value compareInts(Value left, Value right) throws Exception {
		int lefti = left.asInt();
		int righti = right.asInt();
		int result;
		switch (token.kind) {
		case ParseTreeGeneratorConstants.LT:
			result = lefti < righti ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GT:
			result = lefti > righti ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.LE:
			result = lefti <= righti ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GE:
			result = lefti >= righti ? 1 : 0;
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
	private Value compareLongs(Value left, Value right) throws Exception {
		long leftl = left.asLong();
		long rightl = right.asLong();
		int result;
		switch (token.kind) {
		case ParseTreeGeneratorConstants.LT:
			result = leftl < rightl ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GT:
			result = leftl > rightl ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.LE:
			result = leftl <= rightl ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GE:
			result = leftl >= rightl ? 1 : 0;
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
	/**
	 * When either float is NaN, all four comparisons are false and the result is 0.
	 */
	private Value compareFloats(Value left, Value right) throws Exception {
		float leftf = left.asFloat();
		float rightf = right.asFloat();
		int result;
		switch (token.kind) {
		case ParseTreeGeneratorConstants.LT:
			result = leftf < rightf ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GT:
			result = leftf > rightf ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.LE:
			result = leftf <= rightf ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GE:
			result = leftf >= rightf ? 1 : 0;
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
	/**
	 * The NaN rule holds for doubles as well: NaN <= NaN gives 0 even though the non-null LE case
	 * would otherwise accept equal values.
	 */
	private Value compareDoubles(Value left, Value right) throws Exception {
		double leftd = left.asDouble();
		double rightd = right.asDouble();
		int result;
		switch (token.kind) {
		case ParseTreeGeneratorConstants.LT:
			result = leftd < rightd ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GT:
			result = leftd > rightd ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.LE:
			result = leftd <= rightd ? 1 : 0;
			break;
		case ParseTreeGeneratorConstants.GE:
			result = leftd >= rightd ? 1 : 0;
			break;
		default:
			throw new Exception(errorPrefix()+
				"internal error");
		}
		return new Value(result);
	}
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    ValueSpec operandType;
    /**
     * Class objects are looked up lazily on first use through classForName and then held in these
     * static fields, which every instance of this node shares.
     */
    static Class integerClass;
    static Class byteClass;
    static Class shortClass; 
    static Class longClass;
    static Class floatClass;
    static Class doubleClass;
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * lookups inside the conditional expressions need no handler.
     */
    static Class classForName(String name) {
      try {
	return Class.forName(name);
      } catch (java.lang.ClassNotFoundException e) {
	throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
	}
}
