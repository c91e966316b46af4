/*
 * Represents one element of an array variable, chosen by a single bracketed index in a parsed
 * expression, and handles reading and writing it. For a write, bindVariable looks the variable up
 * and validates the index. checkAssignment then fits the variable's dimensions and type to the
 * right-hand value, allocateStorage reserves space, and assignValue stores element i. For a read,
 * evaluateValueSpec rebinds the variable, validates the index and records the value type that
 * evaluate later converts elements to. The resolved index is kept in arrayIndex, which the later
 * steps and both error prefixes use.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/* 
    Node for a variable referenced with an array index, e.g. name[index].
*/
class NodeIndexedVariable extends NodeVariable {

    /**
     * Resolved element index; it is -1 until checkIndex runs, so an error prefix built before then
     * shows [-1].
     */
    private int arrayIndex;

    NodeIndexedVariable(int i) {
	super(i);
	arrayIndex = -1;
    }

    NodeIndexedVariable(ParseTreeGenerator p, int i) {
	super(p, i);
	arrayIndex = -1;
    }

    /**
     * Evaluates the single index child once, at element 0, and stores the result in arrayIndex;
     * the read flag picks which range check the variable applies.
     */
    private void checkIndex(boolean read) throws Exception
    {

	if (jjtGetNumChildren() != 1) 
	    throw new Exception(errorPrefix()+"variable should have one and only one index");

	Node indexNode = jjtGetChild(0);
	ValueSpec spec = indexNode.evaluateValueSpec();
	// Rejecting non-scalar or non-numeric index expressions here means evaluate(0) below yields
	// the only index value.
	if ( spec.getElementCount() != 1 || spec.isNumberSubclass() == false)
	    throw new Exception(errorPrefix()+"the array index must be a scalar numerical value");

	Value val;
	try {
	    val = indexNode.evaluate(0);
	} catch (Exception e) {
	    throw new Exception(errorPrefix()+e.getMessage());
	}
	if (val.isNull())
	    throw new Exception(errorPrefix()+"the array index is null");

	arrayIndex = val.asInt();

	boolean ok;
	if (read) 
	    ok = _indexVariable.checkArrayIndexForReading(arrayIndex);
	else
	    ok = _indexVariable.checkArrayIndexForWriting(arrayIndex);
	if (ok == false)
	    throw new Exception(variableErrorPrefix()+"index "+arrayIndex+" is out of range");
    }

    void bindVariable() throws Exception
    {
	_indexVariable = 
	    parser.getParseEngine().getIndexedVariable(_token.text);
	if(_indexVariable == null)
	    throw new Exception(errorPrefix()+"no such variable");
	// Binding is for the left-hand side, so the index is checked against the writable range.
	checkIndex(false);
    }

    void checkAssignment(ValueSpec valueSpec) throws Exception
    {
	if (_indexVariable == null)
	    throw new Exception(errorPrefix()+"no such variable");

	if (!_indexVariable.isWriteable(arrayIndex))
	    throw new Exception(variableErrorPrefix()+"variable is not writeable");

	if (_indexVariable.areDimsFixed()) {
	    // A scalar value may be assigned to any variable with fixed dimensions.

	    Dimensions dims = _indexVariable.getDimensions(0);
	    Dimensions valueDims = valueSpec.getDimensions();
	    if (valueSpec.getElementCount() == 1)
		// if trying to assign scalar to an array, force it
		valueSpec.setDimensions(dims);
	    else 
		if (ValueSpec.sameDimensions(dims, valueDims) == false)
		    throw new Exception(variableErrorPrefix()+
					"the dimensions of the LHS "+
					"variable and RHS expression do not match");
	} else {
	    // Without fixed dimensions the variable takes on the right-hand side's dimensions, or the
	    // assignment fails.
	    if (!_indexVariable.setDimensions(valueSpec.getDimensions()))
		throw new Exception(variableErrorPrefix()+
				    "cannot set the variable's dimensions");
	}

	if (!_indexVariable.setType(valueSpec.getPrimitiveType())) 
	    throw new Exception(variableErrorPrefix()+"cannot set type to "+
				valueSpec.getPrimitiveType().getName());
    }

    void allocateStorage() throws Exception
    {
	if(!_indexVariable.allocStorage())
	    throw new Exception(variableErrorPrefix()+
				"failed to allocated storage");
    }

    void assignValue(int i, Value val) throws Exception
    {
	_indexVariable.setValue(i, val);
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
	ParseEngine parseEngine = parser.getParseEngine();
	// The variable is looked up again on every evaluation, so _indexVariable reflects the engine's
	// current binding for this name.
	_indexVariable = parseEngine.getIndexedVariable(_token.text);
	if(_indexVariable == null)
	    throw new Exception(errorPrefix()+"no such variable");

	checkIndex(true);

	if (!_indexVariable.isReadable(arrayIndex))
	    throw new Exception(variableErrorPrefix()+
				"variable is not readable");

	ValueSpec valueSpec;
	try {
	    Class actualType = 
		ValueSpec.validateType( _indexVariable.getType(arrayIndex) );
	    valueSpec = 
		new ValueSpec(actualType,_indexVariable.getDimensions(arrayIndex));
	} catch (Exception e) {
	    throw new Exception(variableErrorPrefix()+e.getMessage());
	}

	/*
	  If the node handled before this one refers to the same variable
	  element, keep the variable's current values.
	*/
	if (parseEngine.isIndexedVariableNode() == true) {
	    NodeIndexedVariable prevNode = 
		(NodeIndexedVariable) parseEngine.getCurrentNode();
	    if ( (_indexVariable == prevNode._indexVariable) &&
		 (arrayIndex == prevNode.arrayIndex) )
		// previous evaluation used the same variable
		_indexVariable.keepCurrentValues();
	}

	// Recorded so that evaluate converts every element it returns to this same type.
	super.valueType = valueSpec.getType();
	return valueSpec;
    }

    public Value evaluate(int index) throws Exception
    {
	try {
	    // index selects the element within array entry arrayIndex; evaluateValueSpec must have run
	    // first to set arrayIndex and valueType.
	    Value val = _indexVariable.getValue(arrayIndex, index);
	    val.convertTo(super.valueType);
	    return val;
	} catch (Exception e) {
	    throw new Exception(variableErrorPrefix()+ e.getMessage());
	}
    }

    void finishEvaluation() 
    {
	_indexVariable.evaluationFinished();
    }

    boolean bindIndexVariable()
    {
	return false;
    }

    String variableErrorPrefix() {
	// For name a and arrayIndex 3 this gives: Error at variable "a[3]" line ... column ... : ;
	// errorPrefix omits the index.
	return "Error at variable \""+_token.text+"["+arrayIndex+
	    "]\" line "+_token.arity+" column "+_token.position+" : ";
    }

    String errorPrefix() {
	return "Error at indexed variable \""+_token.text+"\" line "+
	    _token.arity+" column "+_token.position+" : ";
    }

}
