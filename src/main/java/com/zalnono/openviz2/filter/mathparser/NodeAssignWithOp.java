/*
 * Assignment node that reuses all of NodeAssign's preparation and evaluation, adding only its own
 * constructors.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeAssignWithOp extends NodeAssign
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    NodeAssignWithOp(int i)
    {
        super(i);
    }

    NodeAssignWithOp(ParseTreeGenerator p, int i)
    {
        super(p, i);
    }
}
