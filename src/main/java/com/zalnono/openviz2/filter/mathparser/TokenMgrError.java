package com.zalnono.openviz2.filter.mathparser;

/**
 * Thrown by the token manager: on a lexical error (reason 0), or when it is asked for a lexical
 * state that does not exist (reason 2).
 */
class TokenMgrError extends Error
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The reason passed to the constructor.
     */
    int errorCode;

    TokenMgrError(String message, int reason)
    {
        super(message);
        errorCode = reason;
    }

    /**
     * Builds the lexical error message from where the scan stopped.
     */
    TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn,
                  String errorAfter, char curChar, int reason)
    {
        this(lexicalError(eofSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
    }

    /**
     * For example: Lexical error at line 1, column 5.  Encountered: "#" (35), after : "a"
     */
    protected static String lexicalError(boolean eofSeen, int lexState, int errorLine,
                                         int errorColumn, String errorAfter, char curChar)
    {
        return "Lexical error at line " + errorLine + ", column " + errorColumn
            + ".  Encountered: "
            + (eofSeen ? "<EOF> "
                       : ("\"" + addEscapes(String.valueOf(curChar)) + "\"") + " (" + (int)curChar + "), ")
            + "after : \"" + addEscapes(errorAfter) + "\"";
    }

    /**
     * Escapes the characters that cannot stand as they are in a string literal.
     */
    protected static String addEscapes(String str)
    {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++)
        {
            switch (str.charAt(i))
            {
                case 0 :
                    break;
                case '\b':
                    retval.append("\\b");
                    break;
                case '\t':
                    retval.append("\\t");
                    break;
                case '\n':
                    retval.append("\\n");
                    break;
                case '\f':
                    retval.append("\\f");
                    break;
                case '\r':
                    retval.append("\\r");
                    break;
                case '\"':
                    retval.append("\\\"");
                    break;
                case '\'':
                    retval.append("\\\'");
                    break;
                case '\\':
                    retval.append("\\\\");
                    break;
                default:
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
                    {
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    } else
                    {
                        retval.append(ch);
                    }
                    break;
            }
        }
        return retval.toString();
    }
}
