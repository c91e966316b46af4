/*
 * Assignment node whose first child is the target variable and whose second is the expression.
 * prepareAssignment runs first. It either binds both sides as whole indexed variables, so the
 * values move in one step, or checks the expression's spec against the target and records its type
 * and dimensions. performAssignment then hands the values over or evaluates the expression element
 * by element, and cleanupAssignment prints the target.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

class NodeAssign extends SimpleNode
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Set by prepareAssignment when the whole indexed value set is handed over; performAssignment
     * resets it so each run decides again.
     */
    private boolean aliasAssign = false;
    private Dimensions dimensions = null;

    NodeAssign(int i)
    {
        super(i);
    }

    NodeAssign(ParseTreeGenerator p, int i)
    {
        super(p, i);
    }

    /**
     * Must run before performAssignment, since it sets aliasAssign or resultType and dimensions. A
     * left side that is not a NodeVariable fails the cast and is reported as a usage error.
     */
    void prepareAssignment() throws Exception
    {
        if (jjtGetNumChildren() == 2)
        {
            NodeVariable var;
            try
            {
                var = (NodeVariable)jjtGetChild(0);
            } catch (Exception e)
            {
                throw new Exception("left hand side of assignment should be a variable or indexed variable");
            }
            Node child1 = jjtGetChild(1);
            if (child1 instanceof NodeVariable)
            {
                // both sides are whole indexed variables: the values are passed over at once
                if (var.bindIndexVariable() && ((NodeVariable)child1).bindIndexVariable())
                {
                    aliasAssign = true;
                    return;
                }
            }
            var.bindVariable();
            ParseEngine pe = parser.getParseEngine();
            // The target is the engine's current node while the right side's spec is evaluated;
            // performAssignment clears it afterwards.
            pe.setCurrentNode(var);
            ValueSpec rhsSpec = child1.evaluateValueSpec();
            if (rhsSpec.isNull())
                throw new Exception("equation cannot evaluate to null statically");
            var.checkAssignment(rhsSpec);
            resultType = rhsSpec.getType();
            dimensions = rhsSpec.getDimensions();
            // The right side's dimensions go to the engine and are kept for performAssignment.
            pe.setDimensions(dimensions);
        } else
        {
            throw new Exception("assignment operation should only have two operands");
        }
    }

    void performAssignment() throws Exception
    {
        NodeVariable var = (NodeVariable)jjtGetChild(0);
        Node rhs = jjtGetChild(1);
        if (aliasAssign)
        {
            Object rhsValues = ((NodeVariable)rhs).getIndexedValues();
            var.setIndexedValues(rhsValues);
            aliasAssign = false;
        } else
        {
            var.allocateStorage();
            // elementCountOf(dimensions) gives how many elements are evaluated, each by its index
            // from 0 upward, before finishEvaluation.
            int count = ValueSpec.elementCountOf(dimensions);
            for (int index = 0; index < count; index++)
            {
                Value result = rhs.evaluate(index);
                var.assignValue(index, result);
            }

            var.finishEvaluation();
            parser.getParseEngine().setCurrentNode((Node)null);
        }
    }

    void cleanupAssignment() throws Exception
    {
        ((NodeVariable)jjtGetChild(0)).printValue();
    }
}
