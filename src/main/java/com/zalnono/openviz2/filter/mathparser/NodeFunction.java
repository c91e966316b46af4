/*
 * Function call node: the token names the function and the children are its arguments.
 * evaluateValueSpec must run first. It looks the function up in the parse engine, checks the
 * argument count, merges the argument dimensions and asks the function for the result type given
 * the argument types. evaluate then evaluates each argument at the same index, calls the function
 * and converts its result. Errors from either step are prefixed with the function name and
 * position.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeFunction extends SimpleNode
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private FunctionInterface function;
    private Token token;

    NodeFunction(int i)
    {
        super(i);
        function = null;
    }

    NodeFunction(ParseTreeGenerator p, int i)
    {
        super(p, i);
        function = null;
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
        // The lookup is kept in the field because evaluate calls it; calling evaluate before this
        // would find function null.
        function = parser.getParseEngine().getFunction(token.text);
        ValueSpec spec;
        if (function == null)
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append("no such function").toString());
        int numChildren = jjtGetNumChildren();
        if (numChildren != function.getNumArgs())
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append("function expecting ").append(function.getNumArgs()).append(" arguments, not ").append(numChildren).toString());
        Class childTypes[] = null;
        if (numChildren != 0)
        {
            // The first argument's spec becomes the result spec. Each later argument's dimensions
            // are merged into it and its type is stored at its own position, so with two arguments
            // childTypes holds the types of child 0 and child 1 in that order.
            spec = jjtGetChild(0).evaluateValueSpec();
            childTypes = new Class[numChildren];
            childTypes[0] = spec.getType();
            for (int index = 1; index < numChildren; index++)
            {
                ValueSpec childSpec = jjtGetChild(index).evaluateValueSpec();
                try
                {
                    spec.mergeDimensions(childSpec);
                }
                catch (Exception e)
                {
                    throw new Exception((new StringBuffer()).append(getErrorPrefix()).append(e.getMessage()).toString());
                }
                childTypes[index] = childSpec.getType();
            }

        } else
        {
            // With no arguments the spec starts with a null class, and childTypes stays null when
            // passed to getType.
            spec = new ValueSpec((Class)null);
        }
        try
        {
            // The function chooses the result type from the argument types, and any rejection is
            // rethrown with the location prefix.
            spec.setValidatedType(function.getType(childTypes));
        }
        catch (Exception e)
        {
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append(e.getMessage()).toString());
        }
        resultType = spec.getType();
        return spec;
    }

    public Value evaluate(int arrayIndex) throws Exception
    {
        int numChildren = jjtGetNumChildren();
        // Every argument is evaluated at the same element index before the function is called.
        Value inputArgs[] = new Value[numChildren];
        for (int index = 0; index < numChildren; index++)
            inputArgs[index] = jjtGetChild(index).evaluate(arrayIndex);

        Value result;
        try
        {
            result = function.getValue(inputArgs);
            // The result is converted to resultType from evaluateValueSpec, and a failure in the
            // call or the conversion gets the location prefix.
            result.convertTo(resultType);
        }
        catch (Exception e)
        {
            throw new Exception((new StringBuffer()).append(getErrorPrefix()).append(e.getMessage()).toString());
        }
        return result;
    }

    void setToken(Token t)
    {
        token = t;
    }

    public String toString()
    {
        return (new StringBuffer()).append("Func: ").append(token.text).toString();
    }

    String getErrorPrefix()
    {
        return (new StringBuffer()).append("Error at function \"").append(token.text).append("\" line ").append(token.arity).append(" column ").append(token.position).append(" : ").toString();
    }

    String prefixedString(String prefix)
    {
        return (new StringBuffer()).append(prefix).append(toString()).toString();
    }
}
