/*
 * Conditional node with three children: the condition, the value when true and the value when
 * false. evaluateValueSpec checks that the condition is numeric or null and merges the two branch
 * specs into one type and dimension set, recording resultType. evaluate then picks a branch for
 * each element and converts the result to that type.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeConditional extends SimpleNode
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    Token token;

    NodeConditional(int id)
    {
        super(id);
        token = null;
    }

    NodeConditional(ParseTreeGenerator p, int id)
    {
        super(p, id);
        token = null;
    }

    void setToken(Token t)
    {
        token = t;
    }

    /**
     * Requires exactly three children. A null branch spec takes the other branch's spec unchanged;
     * otherwise lhsSpec is merged with rhsSpec and serves as the common spec. The condition's
     * dimensions are merged in last, and a mismatch is rethrown with the location prefix.
     */
    public ValueSpec evaluateValueSpec() throws Exception
    {
        if (jjtGetNumChildren() != 3)
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append("should have exactly three operands").toString());
        ValueSpec conditionalSpec = jjtGetChild(0).evaluateValueSpec();
        if (!conditionalSpec.isNumberSubclass() && !conditionalSpec.isNull())
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append("first operand should be of scalar type").toString());
        ValueSpec lhsSpec = jjtGetChild(1).evaluateValueSpec();
        ValueSpec rhsSpec = jjtGetChild(2).evaluateValueSpec();
        ValueSpec commonSpec;
        if (lhsSpec.isNull())
            commonSpec = rhsSpec;
        else
        if (rhsSpec.isNull())
            commonSpec = lhsSpec;
        else
            try
            {
                commonSpec = lhsSpec;
                commonSpec.mergeWith(rhsSpec);
            }
            catch (Exception e)
            {
                throw new Exception((new StringBuffer()).append(getErrorPrefix()).append("second and third operands, ").append(e.getMessage()).toString());
            }
        try
        {
            commonSpec.mergeDimensions(conditionalSpec);
        }
        catch (Exception e)
        {
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append(e.getMessage()).toString());
        }
        resultType = commonSpec.getType();
        return commonSpec;
    }

    public Value evaluate(int index) throws Exception
    {
        // A null condition counts as 0 and picks the third child; a condition of 1 or any other
        // nonzero integer picks the second.
        Value conditionalVal = jjtGetChild(0).evaluate(index);
        int conditionalValInt;
        if (conditionalVal.isNull())
            conditionalValInt = 0;
        else
            conditionalValInt = conditionalVal.asInt();
        Value result;
        if (conditionalValInt == 0)
            result = jjtGetChild(2).evaluate(index);
        else
            result = jjtGetChild(1).evaluate(index);
        // The chosen branch is converted to resultType, the type fixed by evaluateValueSpec.
        result.convertTo(resultType);
        return result;
    }

    /**
     * Builds the message prefix from the token's arity and position fields, so setToken must have
     * been called.
     */
    String getErrorPrefix()
    {
        return (new StringBuffer()).append("Error in conditional operator, line ").append(token.arity).append(" column ").append(token.position).append(" : ").toString();
    }
}
