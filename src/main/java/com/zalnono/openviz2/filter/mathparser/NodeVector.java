/*
 * Builds a 2-D or 3-D float point from two or three child expressions. evaluateValueSpec validates
 * the child count and the numeric operands, records the count in operandCount and replaces the
 * merged type with the PointFloat2 or PointFloat3 class. evaluate relies on that count; it reads
 * each child at an element index and packs the components as floats.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

class NodeVector extends SimpleNode  {
    private static final String copyrightNotice =
    "Copyright 1997-2000 Example Vendor";
    Token token;
    int operandCount;
    NodeVector(int i) {
        super(i);
    }
    NodeVector(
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
    void setToken(Token token){
        this.token = token;
    }
    //-----------------------------------------------------------------------
    // only can accept two or three operands and they must all be numbers
    //-----------------------------------------------------------------------
    public ValueSpec evaluateValueSpec() throws Exception{
        operandCount = jjtGetNumChildren();
        if(operandCount != 2 && operandCount != 3){
            throw new Exception(errorPrefix() + "vector requires either two or three operands");
        }

        ValueSpec vs = jjtGetChild(0).evaluateValueSpec();
        // verify that the first operand is either a number or null.
        if(vs.isNumberSubclass() == false && vs.isNull() ==false){
            throw new Exception(errorPrefix() + "component 1 is not a number");
        }
        // Children after the first are checked only through mergeWith, and a failure is reported
        // by 1-based component number, so the third child is component 3.
        for(int i = 1; i < operandCount; ++i){
            ValueSpec operand2 = jjtGetChild(i).evaluateValueSpec();
            try{
                vs.mergeWith(operand2);
            }catch (Exception e){
                 throw new Exception(errorPrefix() + "component " + (i+1) + "  is not a number");
            }
        }

        // Whatever numeric type the merge produced, the spec's type is replaced by a point class
        // chosen by the operand count.
        if(operandCount == 2){
            vs.setType(pointFloat2Class);
        }else{
            vs.setType(pointFloat3Class);
        }
        return vs;
    }
    //--------------------------------------------------------------------------
    //  evaluate
    //--------------------------------------------------------------------------
   public Value evaluate(final int index) throws Exception{
        Value v1 = jjtGetChild(0).evaluate(index);
        Value v2 = jjtGetChild(1).evaluate(index);
        // The first two components are both evaluated before the null check, but the third is
        // evaluated only when both are non-null; any null component yields a null Value instead of
        // a point.
        if(v1.isNull() || v2.isNull()){
            return new Value();
        }

        if(operandCount == 3){
            Value v3 = jjtGetChild(2).evaluate(index);
            if(v3.isNull()){
                return new Value();
            }
            // Each component goes through asFloat, so vector(1, 2.5, 3) gives PointFloat3(1.0f,
            // 2.5f, 3.0f), and double inputs lose precision.
            PointFloat3 v = new PointFloat3(v1.asFloat(),
                                            v2.asFloat(),
                                            v3.asFloat());
            return new Value(v);
        }else{
            PointFloat2 v = new PointFloat2(v1.asFloat(),
                                            v2.asFloat());
            return new Value(v);
        }
    }
    String errorPrefix(){
        return "Error in vector line " + token.arity  + " column "
        + token.position + " : ";
    }
  /**
   * Static initializers run in source order, and calling the static classForName declared below is
   * legal here; a missing class raises NoClassDefFoundError.
   */
  static  Class pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2");
  static  Class pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3");
    //--------------------------------------------------------------------------
    //  classForName
    //--------------------------------------------------------------------------
    static Class classForName(String name){
        Class c = null;
        try{
            c = Class.forName(name);
        }catch (ClassNotFoundException err){
            throw new NoClassDefFoundError(err.getMessage());
        }
        return c;
    }
}
