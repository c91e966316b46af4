/*
 * Represents a variable name in an expression, binding it through the parser's engine either to a
 * plain variable or to an indexed one. When the variable is read, evaluateValueSpec binds it and
 * records its type, and evaluate then fetches each element by index and converts it to that type;
 * finishEvaluation signals the end of a pass. When it is assigned, checkAssignment binds or
 * creates the target and matches its dimensions and type to the right-hand side. allocateStorage
 * and assignValue then fill it. _variable and _indexVariable hold the bindings shared by these
 * steps.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

class NodeVariable extends SimpleNode{
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    protected  IndexedVariableInterface _indexVariable= null;
    protected  VariableInterface _variable=null;
    protected Token _token = null;

    NodeVariable(int i) {
        super(i);
    }
    NodeVariable(
        ParseTreeGenerator p,
        int id)
    {
        super(p,id);
    }
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------

    void setToken(Token token){
        _token = token;
    }
    /**
     * Looks up the token text among indexed variables and stores the result, overwriting any
     * earlier binding; the return value tells whether the name is indexed.
     */
    boolean bindIndexVariable(){
        ParseEngine engine = parser.getParseEngine();
        String name = _token.text;
         _indexVariable = engine.getIndexedVariable(name);
         if(_indexVariable !=null){
             return true;
         }
         return false;
    }
    /**
     * Returns null when no indexed variable is bound; a failure from the indexed variable is
     * rethrown with this node's position prefixed.
     */
    Object getIndexedValues()throws Exception{
        Object result = null;
        if(_indexVariable != null){
            try{
                result = _indexVariable.getAllVariables();
            }catch(Exception err){
                throw new Exception(errorPrefix() +err.getMessage());
            }
        }
        return result;
    }
    /**
     * Does nothing when no indexed variable is bound, so callers need not check first.
     */
    void setIndexedValues(Object values) throws Exception{
        if(_indexVariable == null){
            return;
        }

        try{
            _indexVariable.setAllVariables(values);
        }catch(Exception err){
            throw new Exception(errorPrefix() +err.getMessage());
        }
    }
    void bindVariable() throws Exception{
        ParseEngine engine = parser.getParseEngine();
        _variable = engine.getVariable(_token.text);
    }
    void checkAssignment(ValueSpec rhsValSpec)throws Exception{
        ParseEngine engine = parser.getParseEngine();
        String name = _token.text;
        TemporaryVariable tv;

        // An unbound name on the left side becomes a new temporary variable, registered with the
        // engine under the same name, unless the name belongs to an indexed variable.
        if (_variable == null){
            // if the variable could possibly be indexed, fail
            if(this.bindIndexVariable() == true){
                throw new Exception(errorPrefix() + " variable is indexed, requires a valid index");
            }
            tv = new TemporaryVariable();
            engine.registerTemporaryVariable(name,tv);
            _variable = tv;
        }
        if(_variable.isWriteable() == false){
            throw new Exception(errorPrefix() + "variable is not writeable");
        }

        // For example, a fixed 10-element target accepts a 10-element or single-element right side
        // but rejects a 5-element one.
        if(_variable.areDimsFixed()){
            Dimensions varDims = _variable.getDimensions();
            Dimensions rhsDims = rhsValSpec.getDimensions();
            int rhsElemCount = rhsValSpec.getElementCount();
            // If the right side is scalar it will automatically be expanded
            if(rhsElemCount == 1){
               rhsValSpec.setDimensions(varDims);
            }else{
               if(ValueSpec.sameDimensions(varDims, rhsDims) ==false) {
                   throw new Exception(errorPrefix() + "the dimensions of the LHS variable and RHS expression do not match");
               }
           }
        }else{
            // Without fixed dimensions the variable adopts the right side's dimensions, and a
            // false return means it refused them.
            if(_variable.setDimensions(rhsValSpec.getDimensions()) == false){
                throw new Exception(errorPrefix() + "cannot set the variable's dimensions");
            }
        }

        // check the data type

        if(_variable.setType(rhsValSpec.getPrimitiveType()) == false){
             throw new Exception(errorPrefix() + "could not set the type to " + rhsValSpec.getPrimitiveType().getName());
        }
   }
    void allocateStorage() throws Exception{
        if(_variable.allocStorage() == false){
            throw new Exception(errorPrefix() + "failed to allocated storage");
        }
    }
    void assignValue(int index, Value value)throws Exception{
        _variable.setValue(index, value);
    }
    //-----------------------------------------------------------------------
    //  evaluateValueSpec
    //-----------------------------------------------------------------------
    public ValueSpec evaluateValueSpec() throws Exception{
        ValueSpec vs;
        ParseEngine engine = parser.getParseEngine();
        _variable = engine.getVariable(_token.text);
        // The indexed check comes first, so a name known as an indexed variable is rejected even
        // when getVariable also returned a plain variable for it.
        if(bindIndexVariable() == true)
           throw new Exception(errorPrefix() + " variable is indexed, requires a valid index");
        if (_variable == null){
           throw new Exception(errorPrefix() + "no such variable");
        }

        if(_variable.isReadable() == false){
            throw new Exception(errorPrefix() + "variable is not readable");
        }
        try{
            Class<? extends Object> type = ValueSpec.validateType(_variable.getType());
            Dimensions dims = _variable.getDimensions();
            vs = new ValueSpec(type,dims);
        }catch(Exception error){
            throw new Exception(errorPrefix() + error.getMessage());
        }
        // If this variable is also the one held by the current node,
        // keep its current values.
        NodeVariable node = (NodeVariable)engine.getCurrentNode();
        if(node != null && _variable == node._variable){
            _variable.keepCurrentValues();
        }
        // evaluate converts each element to resultType, so this method must run before evaluate.
        resultType = vs.getType();
        return vs;
    }

    //-----------------------------------------------------------------------
    //  evaluate
    //-----------------------------------------------------------------------
    public Value evaluate(final int index) throws Exception{
        // Relies on evaluateValueSpec having bound _variable and set resultType; any failure is
        // rethrown with the variable's name and position.
        try{
            Value v = _variable.getValue(index);
            v.convertTo(resultType);
            return v;
        }catch(Exception error){
            throw new Exception(errorPrefix() + error.getMessage());
        }
     }
    //--------------------------------------------------------------------------
    //  finishEvaluation
    // Notify the varaible that we are finished with the evaluatrion of expression
    //--------------------------------------------------------------------------
    void finishEvaluation(){
        _variable.evaluationFinished();
    }
    //**************************************************************************
    //
    // debugging help
    //
    //**************************************************************************
    void printValue() throws Exception{
        // Prints to standard output a placeholder when only an indexed variable is bound.
        // Otherwise it prints the elements in braces separated by commas, so a 3-element x prints
        // as x = { 1,2,3}, or the bare value when there is one element.
        StringBuffer sb = new StringBuffer(_token.text + " = ");
        if(_indexVariable != null && _variable == null){
            sb.append("{data array collection}");
        }else{
         int count = ValueSpec.elementCountOf(_variable.getDimensions());
         if(count != 1){
             sb.append("{ ");
             for(int i=0; i < count; ++i){
                  sb.append(_variable.getValue(i).toString());
                  if(i != count - 1){
                      sb.append(",");
                  }
             }
             sb.append("}");
         }else{
             sb.append(_variable.getValue(0).toString());
         }
      }
        System.out.println(sb);
    }

    /**
     * Reports the token's arity field as the line and its position field as the column.
     */
    String errorPrefix(){
        return "Error at variable \"" + _token.text + "\" line " + _token.arity  + " column "
        + _token.position + " : ";
    }
}
