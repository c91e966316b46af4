/*
 * Literal node holding the parsed token. setToken stores it and strips the quotes from string
 * literals. evaluateValueSpec picks the literal's class and builds its Value, which evaluate
 * returns unchanged for every index.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeConstant extends SimpleNode
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    Token token;
    Value value;

    NodeConstant(int i)
    {
        super(i);
        token = null;
        value = null;
    }

    NodeConstant(ParseTreeGenerator p, int i)
    {
        super(p, i);
        token = null;
        value = null;
    }

    public ValueSpec evaluateValueSpec() throws Exception
    {
        ValueSpec returnValue;
        // INTEGER_LITERAL gives an Integer, FLOATING_POINT_LITERAL and EXPONENT_LITERAL give a
        // Double, and STRING_LITERAL gives a String. The Value is only built here, so evaluate
        // returns null until this has run.
        switch (token.kind)
        {
        default:
            throw new Exception("unknown token type in constant");

        case ParseTreeGeneratorConstants.INTEGER_LITERAL:
            // Each Class object is looked up once and cached in the static fields.
            returnValue = new ValueSpec(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));
            // Integer.valueOf throws NumberFormatException for text outside the int range.
            value = new Value(Integer.valueOf(token.text));
            break;

        case ParseTreeGeneratorConstants.FLOATING_POINT_LITERAL:
        case ParseTreeGeneratorConstants.EXPONENT_LITERAL:
            returnValue = new ValueSpec(doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
            value = new Value(Double.valueOf(token.text));
            break;

        case ParseTreeGeneratorConstants.STRING_LITERAL:
            returnValue = new ValueSpec(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            value = new Value(token.text);
            break;
        }
        return returnValue;
    }

    public Value evaluate(int index) throws Exception
    {
        return value;
    }

    void setToken(Token t)
    {
        token = t;
        stripQuotes();
    }

    /**
     * For string literals token.text no longer has its quotes here.
     */
    public String toString()
    {
        return (new StringBuffer()).append("Const: ").append(token.text).toString();
    }

    String prefixedString(String prefix)
    {
        return (new StringBuffer()).append(prefix).append(toString()).toString();
    }

    // string literals arrive with their surrounding quote characters
    private void stripQuotes()
    {
        if (token.kind != ParseTreeGeneratorConstants.STRING_LITERAL)
            return;
        // Removes the first and last character, so a quoted abc becomes abc; the text must be at
        // least two characters long.
        int tokenLength = token.text.length();
        token.text = token.text.substring(1, tokenLength - 1);
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError so the cached lookups need no
     * throws clause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Filled on first use by evaluateValueSpec.
     */
    static Class doubleClass = null;
    static Class integerClass = null;
    static Class stringClass = null;

}
