/*
 * Evaluates a left-to-right chain of multiply, divide and remainder operators over child
 * expressions, such as a * b / c % d. evaluateValueSpec must run first: it checks the operands,
 * merges their specs and stores the merged type in the inherited resultType field. evaluate then
 * uses that type to pick one of six typed loops. Each loop reads every child at the same element
 * index, converts it to that type and applies the operator token that sits between child i-1 and
 * child i. A null operand makes the whole result null.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeOperatorSTAR_SLASH_REM extends NodeOpBin {
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    NodeOperatorSTAR_SLASH_REM(
        int id)
    {
        super(id);
    }
    NodeOperatorSTAR_SLASH_REM(
        ParseTreeGenerator p,
        int id)
    {
        super(p,id);
    }
    //***********************************************************************
    //
    // Public
    //
    //***********************************************************************
    //-----------------------------------------------------------------------
    // throws if an operand is not a number
    //-----------------------------------------------------------------------
    public ValueSpec evaluateValueSpec() throws Exception{
        final int opCount = getNumOperands();
        ValueSpec operand = jjtGetChild(0).evaluateValueSpec();
        // verify that the first operand is either a number or null.
        if(operand.isNumberSubclass() == false && operand.isNull()==false){
            throw new Exception(operatorErrorPrefix(0) + "first operand is not a number");
        }
        for(int i = 1; i < opCount; ++i){
            ValueSpec operand2 = jjtGetChild(i).evaluateValueSpec();
            // Children after the first are checked only through mergeWith, and any exception from
            // it is reported as a non-number operand, prefixed with the position of the operator
            // to its left.
            try{
                operand.mergeWith(operand2);
            }catch (Exception e){
                 throw new Exception(operatorErrorPrefix(i-1) +"second operand is not a number");
            }
            // Once the merged spec is null, the specs of the remaining children are not evaluated
            // and the null spec is returned.
            if(operand.isNull()){
                break;
            }
        }
        // resultType is the state shared with evaluate, so this method must run before evaluate is
        // called for any index.
        resultType = operand.getType();
        return operand;
    }//--------------------------------------------------------------------------
    //  evaluate
    //--------------------------------------------------------------------------
    public Value evaluate(int index) throws Exception
    {
        //The result type, set by evaluateValueSpec from the operands, selects
        //the evaluate method to call. Each method below converts the operands
        //to its own type.
        Value v;
        if(resultType == byteClass ){
            v = evaluateByte(index);
        }else if(resultType == shortClass){
            v = evaluateShort(index);
        }else if(resultType == integerClass ){
            v = evaluateInteger(index);
        }else if(resultType == longClass){
            v = evaluateLong(index);
        }else if(resultType == floatClass){
            v = evaluateFloat(index);
        }else if(resultType == doubleClass){
            v = evaluateDouble(index);
        }else if(resultType == nullClass){
            // A null result type needs no operand evaluation: a fresh null Value is returned for
            // every index.
            v = new Value();
        }else{
            // A result type that matches none of the seven classes above lands here.
            throw new Exception("internal error");
        }
        return v;
    }
    /**
     * Folds the children left to right into a byte. Compound assignment narrows each step back to
     * byte, so results wrap: 100 * 2 gives 200, stored as -56. A null child returns that child's
     * null Value at once, and later children are not evaluated.
     */
    private Value evaluateByte(int index)throws Exception{
        final int opCount = getNumOperands();
        Value v;
        byte result;

        v = jjtGetChild(0).evaluate(index);
        if(v.isNull()){
            return v;
        }
        result = v.asByte();
        for (int i = 1; i < opCount; ++i) {
            v = jjtGetChild(i).evaluate(index);
            if(v.isNull()){
                return v;
            }

            byte operand = v.asByte();
            // The token list holds the operator between each pair of operands, so operand i is
            // combined using token i-1.
            switch(((Token) _tokens.elementAt(i-1)).kind) {
                case ParseTreeGeneratorConstants.STAR:
                    result *= operand;
                    break;

                case ParseTreeGeneratorConstants.SLASH:
                    // Division and remainder check for zero here.
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    // Integer division truncates toward zero: -7 / 2 gives -3, and -7 % 2 gives
                    // -1, the sign following the dividend.
                    result /= operand;
                    break;
                case ParseTreeGeneratorConstants.REM:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result %= operand;
                    break;
                default:
                    throw new Exception("internal error");
            }
        }
        return new Value(result);
    }
    /**
     * Same fold as evaluateByte but with short arithmetic, where each step is narrowed back to
     * short, so 300 * 300 = 90000 wraps to 24464.
     */
    private Value evaluateShort(int index)throws Exception{
        final int opCount = getNumOperands();
        Value v;
        short result;

        v = jjtGetChild(0).evaluate(index);
        if(v.isNull()){
            return v;
        }
        result = v.asShort();
        for (int i = 1; i < opCount; ++i) {
            v = jjtGetChild(i).evaluate(index);
            if(v.isNull()){
                return v;
            }

            short operand = v.asShort();
            switch(((Token) _tokens.elementAt(i-1)).kind) {
                case ParseTreeGeneratorConstants.STAR:
                    result *= operand;
                    break;

                case ParseTreeGeneratorConstants.SLASH:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result /= operand;
                    break;
                case ParseTreeGeneratorConstants.REM:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result %= operand;
                    break;
                default:
                    throw new Exception("internal error");
            }
        }
        return new Value(result);
    }
    /**
     * Same fold with int arithmetic; overflow wraps, and Integer.MIN_VALUE / -1 yields
     * Integer.MIN_VALUE without an exception, since only a zero divisor is checked.
     */
    private Value evaluateInteger(int index) throws Exception{
        final int opCount = getNumOperands();
        Value v;
        int result;

        v = jjtGetChild(0).evaluate(index);
        if(v.isNull()){
            return v;
        }
        result = v.asInt();
        for (int i = 1; i < opCount; ++i) {
            v = jjtGetChild(i).evaluate(index);
            if(v.isNull()){
                return v;
            }

            int operand = v.asInt();
            // For 7 / 2 * 3 the tokens are SLASH then STAR, giving (7 / 2) * 3 = 3 * 3 = 9.
            switch(((Token) _tokens.elementAt(i-1)).kind) {
                case ParseTreeGeneratorConstants.STAR:
                    result *= operand;
                    break;

                case ParseTreeGeneratorConstants.SLASH:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result /= operand;
                    break;
                case ParseTreeGeneratorConstants.REM:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result %= operand;
                    break;
                default:
                    throw new Exception("internal error");
            }
        }
        return new Value(result);
    }
    /**
     * Same fold with long arithmetic. The zero checks matter because integral division by zero
     * would otherwise throw ArithmeticException, which carries no operator position.
     */
    private Value evaluateLong(int index)throws Exception{
        final int opCount = getNumOperands();
             Value v;
        long result;

        v = jjtGetChild(0).evaluate(index);
        if(v.isNull()){
            return v;
        }
        result = v.asLong();
        for (int i = 1; i < opCount; ++i) {
            v = jjtGetChild(i).evaluate(index);
            if(v.isNull()){
                return v;
            }

            long operand = v.asLong();
            switch(((Token) _tokens.elementAt(i-1)).kind) {
                case ParseTreeGeneratorConstants.STAR:
                    result *= operand;
                    break;

                case ParseTreeGeneratorConstants.SLASH:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result /= operand;
                    break;
                case ParseTreeGeneratorConstants.REM:
                    if(operand == 0){
                        throw new Exception(operatorErrorPrefix(i-1) + "integer division by zero");
                    }
                    result %= operand;
                    break;
                default:
                    throw new Exception("internal error");
            }
        }
        return new Value(result);
    }
    /**
     * Same fold with float arithmetic but without zero checks, so IEEE rules apply: 1 / 0 gives
     * Infinity, while 0 / 0 and x % 0 give NaN.
     */
    private Value evaluateFloat(int index)throws Exception{
        final int opCount = getNumOperands();
        Value v;
        float result;

        v = jjtGetChild(0).evaluate(index);
        if(v.isNull()){
            return v;
        }
        result = v.asFloat();
        for (int i = 1; i < opCount; ++i) {
            v = jjtGetChild(i).evaluate(index);
            if(v.isNull()){
                return v;
            }

            float operand = v.asFloat();
            switch(((Token) _tokens.elementAt(i-1)).kind) {
                case ParseTreeGeneratorConstants.STAR:
                    result *= operand;
                    break;

                case ParseTreeGeneratorConstants.SLASH:
                    result /= operand;
                    break;
                case ParseTreeGeneratorConstants.REM:
                    // Floating remainder keeps the dividend's sign, as in 5.5 % 2 = 1.5 and -5.5 %
                    // 2 = -1.5.
                    result %= operand;
                    break;
                default:
                    throw new Exception("internal error");
            }
        }
        return new Value(result);
    }
    /**
     * Same fold in double precision; the float and double loops are the only ones that let a zero
     * divisor through, producing Infinity or NaN.
     */
    private Value evaluateDouble(int index)throws Exception{
        final int opCount = getNumOperands();
           Value v;
        double result;

        v = jjtGetChild(0).evaluate(index);
        if(v.isNull()){
            return v;
        }
        result = v.asDouble();
        for (int i = 1; i < opCount; ++i) {
            v = jjtGetChild(i).evaluate(index);
            if(v.isNull()){
                return v;
            }

            double operand = v.asDouble();
            switch(((Token) _tokens.elementAt(i-1)).kind) {
                case ParseTreeGeneratorConstants.STAR:
                    result *= operand;
                    break;

                case ParseTreeGeneratorConstants.SLASH:
                    result /= operand;
                    break;
                case ParseTreeGeneratorConstants.REM:
                    result %= operand;
                    break;
                default:
                    throw new Exception("internal error");
            }
        }
        return new Value(result);
    }
    //--------------------------------------------------------------------------
    //  classForName
    //--------------------------------------------------------------------------
    static Class classForName(String name){
        // A missing class becomes NoClassDefFoundError, an Error, so the static fields below hold
        // a Class once class initialization succeeds.
        Class c = null;
        try{
            c = Class.forName(name);
        }catch (ClassNotFoundException err){
            throw new NoClassDefFoundError(err.getMessage());
        }
        return c;
    }
  /**
   * evaluate compares resultType against these wrapper classes by identity, so the merged type
   * must be these exact Class objects.
   */
  static  Class byteClass = classForName("java.lang.Byte");
  static  Class shortClass = classForName("java.lang.Short");
  static  Class integerClass = classForName("java.lang.Integer");
  static  Class longClass = classForName("java.lang.Long");
  static  Class floatClass = classForName("java.lang.Float");
  static  Class doubleClass = classForName("java.lang.Double");
  /**
   * The package's Null class marks a null result type.
   */
  static  Class nullClass = classForName("com.zalnono.openviz2.filter.mathparser.Null");

}
