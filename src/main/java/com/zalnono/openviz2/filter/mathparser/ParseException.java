package com.zalnono.openviz2.filter.mathparser;

/**
 * This exception is thrown when parse errors are encountered.
 */
class ParseException extends Exception {

    /**
     * This form leaves the message empty; getMessage builds the text from the token data instead.
     */
    ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal)
    {
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    /**
     * Constructing the exception in this manner makes the exception
     * behave in the normal way - i.e., as documented in the class
     * "Throwable".  The fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" do not contain
     * relevant information.
     */

    ParseException() {
        super();
        specialConstructor = false;
    }

    ParseException(String message) {
        super(message);
        specialConstructor = false;
    }

    /**
     * This variable determines which constructor was used to create
     * this object and thereby affects the semantics of the
     * "getMessage" method (see below).
     */
    protected boolean specialConstructor;

    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token
     * followng this token will (therefore) be the first error token.
     */
    Token currentToken;

    /**
     * Each entry in this array is an array of integers.  Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    int[][] expectedTokenSequences;

    /**
     * This is a reference to the "tokenImage" array of the generated
     * parser within which the parse error occurred.
     */
    String[] tokenImage;

    /**
     * This method has the standard behavior when this object has been
     * created using the standard constructors.  Otherwise, it uses
     * "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it.
     */
    public String getMessage() {
        if (!specialConstructor) {
            return super.getMessage();
        }
        String expected = "";
        int maxSize = 0;
        // maxSize ends as the longest expected sequence and limits how many tokens the report
        // echoes.
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected += tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            // A sequence that does not end in EOF gets "..." appended.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != ParseTreeGeneratorConstants.EOF) {
                expected += "...";
            }
            expected += eol + "    ";
        }
        String retval = "Encountered \"";
        // The walk starts at currentToken.left and follows left links. An EOF token prints
        // tokenImage[0] and stops the walk.
        Token tok = currentToken.left;
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) retval += " ";
            if (tok.kind == ParseTreeGeneratorConstants.EOF) {
                retval += tokenImage[0];
                break;
            } else {
                retval += add_escapes(tok.text);
            }
            tok = tok.left;
        }
            // Line and column come from currentToken.left, the same token the echoed text starts
            // from.
            retval += "\" at line " + currentToken.left.arity + ", column " + currentToken.left.position + "." + eol;
        // The wording depends only on whether there is exactly one expected sequence.
        if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + eol + "    ";
        } else {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected;
        return retval;
    }

    /**
     * The end of line string for this machine.
     */
    protected String eol = System.getProperty("line.separator", "\n");

    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    protected String add_escapes(String str) {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i))
            {
                // NUL characters are dropped rather than escaped.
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
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    } else {
                        retval.append(ch);
                    }
                    break;
            }
        }
        return retval.toString();
    }

}
