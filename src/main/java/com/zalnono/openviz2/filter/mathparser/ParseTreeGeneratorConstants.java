package com.zalnono.openviz2.filter.mathparser;

/**
 * Token kinds of the expression language and their images, as the token manager produces them and
 * the parser consumes them.
 */
interface ParseTreeGeneratorConstants
{
    /** End of input. */
    int EOF = 0;
    /** "//" up to the end of the line; skipped. */
    int SINGLE_LINE_COMMENT = 5;
    /** From "/*" to the next "*&#47;"; skipped. */
    int MULTI_LINE_COMMENT = 6;
    /** A letter or '_', then letters, digits or '_'. */
    int VARIABLE = 7;
    int RBRACKET = 10;
    int LBRACKET = 11;
    int LBRACE = 12;
    int RBRACE = 13;
    int SEMICOLON = 14;
    /** One of "+=", "-=", "*=", "/=", "%=". */
    int ASSIGN_WITH_OP = 15;
    int ASSIGN = 16;
    int AND = 22;
    int OR = 23;
    int GT = 24;
    int LT = 25;
    int BANG = 26;
    int TILDE = 27;
    int EQ = 28;
    int LE = 29;
    int GE = 30;
    int NE = 31;
    int PLUS = 32;
    int MINUS = 33;
    int STAR = 34;
    int POWER = 35;
    int SLASH = 36;
    int REM = 37;
    int HOOK = 38;
    int COLON = 39;
    /** Decimal digits. */
    int INTEGER_LITERAL = 40;
    /** Digits with a decimal point and no exponent, e.g. "1.", "1.5", ".5". */
    int FLOATING_POINT_LITERAL = 41;
    /** A number with an exponent, e.g. "1e3", "1.5E-2", ".5e+1". */
    int EXPONENT_LITERAL = 42;
    /** A double-quoted string with escapes. */
    int STRING_LITERAL = 43;
    int LPAREN = 44;
    int RPAREN = 45;
    int COMMA = 46;

    /** The only lexical state. */
    int DEFAULT = 0;

    /**
     * Image of each kind, for parse error messages. Kinds 1 to 4 are the skipped white space,
     * 8 and 9 the letters and digits inside a VARIABLE; 17 to 21 are never produced.
     */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "<SINGLE_LINE_COMMENT>",
        "<MULTI_LINE_COMMENT>",
        "<VARIABLE>",
        "<LETTER>",
        "<DIGIT>",
        "\"]\"",
        "\"[\"",
        "\"{\"",
        "\"}\"",
        "\";\"",
        "<ASSIGN_WITH_OP>",
        "\"=\"",
        "<token 17>",
        "<token 18>",
        "<token 19>",
        "<token 20>",
        "<token 21>",
        "\"&&\"",
        "\"||\"",
        "\">\"",
        "\"<\"",
        "\"!\"",
        "\"~\"",
        "\"==\"",
        "\"<=\"",
        "\">=\"",
        "\"!=\"",
        "\"+\"",
        "\"-\"",
        "\"*\"",
        "\"^\"",
        "\"/\"",
        "\"%\"",
        "\"?\"",
        "\":\"",
        "<INTEGER_LITERAL>",
        "<FLOATING_POINT_LITERAL>",
        "<EXPONENT_LITERAL>",
        "<STRING_LITERAL>",
        "\"(\"",
        "\")\"",
        "\",\"",
    };
}
