/*
 * Reads a variable at an element position given by one to three offset expressions, instead of at
 * the caller's element. evaluateValueSpec validates the offsets and returns the variable's own
 * spec. evaluate turns the offsets into a linear index using the parse engine's current
 * dimensions, then evaluates child 0 at that index.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/* 
 Node for a variable read at a 1D, 2D or 3D offset. The first child is
 the variable, the remaining children are the offsets.
*/

public class NodeOffSet extends SimpleNode {

    public NodeOffSet(int i) {
	super(i);
    }

    public NodeOffSet(ParseTreeGenerator p, int i) {
	super(p, i);
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
	// Child 0 is the variable, so two children mean a 1D offset.
	int numOfOffsets = jjtGetNumChildren() - 1;
	if (numOfOffsets < 1 || numOfOffsets > 3)
	    throw new Exception(offsetErrorPrefix()+
				numOfOffsets+"D offsets are not supported");

	for (int i = 1; i < jjtGetNumChildren(); i++) {
	    ValueSpec spec = jjtGetChild(i).evaluateValueSpec();
	    if (spec.getElementCount() != 1 || spec.isNumberSubclass() == false)
		throw new Exception(offsetErrorPrefix()+"offset #"+i+
				    " must be a single numerical value");
	}
	return jjtGetChild(0).evaluateValueSpec();
    }

    public Value evaluate(int index) throws Exception
    {
	int numOfOffsets = jjtGetNumChildren()-1;
	Dimensions dims =
	    parser.getParseEngine().getDimensions();
	int size1, size2, size3;
	// Without dimensions every axis has size 1, so only offset 0 is in range.
	if(dims == null) {
	    size1 = 1;
	    size2 = 1;
	    size3 = 1;
	} else {
	    switch(dims.getNumDimensions()) {
	    case 1:
		size1 = dims.getDimension(0);
		size2 = 1;
		size3 = 1;
		break;
	    case 2:
		size1 = dims.getDimension(0);
		size2 = dims.getDimension(1);
		size3 = 1;
		break;
	    default:
		size1 = dims.getDimension(0);
		size2 = dims.getDimension(1);
		size3 = dims.getDimension(2);
		break;
	    }
	}
		

	// Convert the offsets to a linear index; an offset out of range gives a null value.
	int i; 
	switch(numOfOffsets) {
	case 1:
	    {
		// A single offset indexes the flattened data, so its bound is the product of all
		// dimensions.
		int size = (dims == null) ? 1 : dims.calculateProduct();
		i = jjtGetChild(1).evaluate(index).asInt();
		if (i < 0 || i >= size)
		    return new Value(); 
	    }
	    break;
	case 2:
	    {
		int ii = jjtGetChild(1).evaluate(index).asInt();
		if (ii < 0 || ii >= size1)
		    return new Value(); 
		int jj = jjtGetChild(2).evaluate(index).asInt();
		if (jj < 0 || jj >= size2)
		    return new Value(); 
		// The first offset varies fastest: with dimensions 4 by 3, offsets (2, 1) give 2 + 1*4 =
		// 6.
		i = ii+jj*size1;
	    }
	    break;
	case 3:
	    {
		int ii = jjtGetChild(1).evaluate(index).asInt();
		if (ii < 0 || ii >= size1)
		    return new Value(); 
		int jj = jjtGetChild(2).evaluate(index).asInt();
		if (jj < 0 || jj >= size2)
		    return new Value(); 
		int kk = jjtGetChild(3).evaluate(index).asInt();
		if (kk < 0 || kk >= size3)
		    return new Value(); 
		i = ii+jj*size1+kk*size1*size2;
	    }
	    break;
	default:
	    throw new Exception("unexpected error, invalid numOfOffsets");
	}

	// The offsets are evaluated at the caller's index, but the variable is read at the computed
	// position.
	return jjtGetChild(0).evaluate(i);
    }

    // Token used for error reporting
    void setToken(Token t)
    {
	token = t;
    }

    /**
     * Needs setToken to have been called, since it reads the token's arity and position.
     */
    String offsetErrorPrefix() {
	return "Error at variable offset: line "+
	    token.arity+" column "+token.position+" : ";
    }

    private Token token;

}
