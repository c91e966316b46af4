package com.zalnono.openviz2.filter.mathparser;

/**
 * Ids of the parse tree nodes, as the parser passes them to the node constructors. Id 3 belongs to
 * Expression, which builds no node of its own.
 */
interface ParseTreeGeneratorTreeConstants
{
    int JJTSTART = 0;
    int JJTASSIGN = 1;
    int JJTASSIGNWITHOP = 2;
    int JJTVOID = 3;
    int JJTCONDITIONAL_EXPRESSION = 4;
    int JJTOPERATOROR = 5;
    int JJTOPERATORAND = 6;
    int JJTOPERATOREQ_NE = 7;
    int JJTOPERATORLT_GT_LE_GE = 8;
    int JJTOPERATORPLUS_MINUS = 9;
    int JJTOPERATORSTAR_SLASH_REM = 10;
    int JJTOPERATORPOWER = 11;
    int JJTOPERATORBANG = 12;
    int JJTOPERATORNEGATE = 13;
    int JJTOFFSET = 14;
    int JJTVARIABLE = 15;
    int JJTINDEXEDVARIABLE = 16;
    int JJTFUNCTION = 17;
    int JJTCONSTANT = 18;
    int JJTVECTOR = 19;

    /**
     * Name of each node id; SimpleNode.toString prints it.
     */
    String[] jjtNodeName = {
        "Start",
        "Assign",
        "AssignWithOp",
        "void",
        "Conditional_Expression",
        "OperatorOR",
        "OperatorAND",
        "OperatorEQ_NE",
        "OperatorLT_GT_LE_GE",
        "OperatorPLUS_MINUS",
        "OperatorSTAR_SLASH_REM",
        "OperatorPOWER",
        "OperatorBANG",
        "OperatorNEGATE",
        "OffSet",
        "Variable",
        "IndexedVariable",
        "Function",
        "Constant",
        "Vector",
    };
}
