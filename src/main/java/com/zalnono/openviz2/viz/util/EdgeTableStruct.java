/*
 * Gives each distinct node pair a single edge index while a structured grid is scanned one row of
 * nodes at a time. Two per-row tables hold, for each node, a chained list of edges that start
 * there: table 0 for the current row and table 1 for the next one. addEdges takes node indices
 * local to the current row and looks up or appends each edge; nextRow shifts table 1 down and
 * advances the global offset. The collected start and end nodes are read out through getEdges.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class EdgeTableStruct
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private int dimensionCount;
    private int[] dimSizes;
    private int rowIndex;
    /**
     * Nodes in one row: a full xy slice for three dimensions, one line of x for two.
     */
    private int cellsPerRow;
    private int rowOffset;
    /**
     * Per node in a row, the 1-based position in rowNext of its first edge, where 0 means none;
     * rowNext[k] links to the following entry and rowEdgeIds[k-1] gives that entry's edge index.
     */
    private ArrayInt[] rowHeads = new ArrayInt[2];
    private ArrayInt[] rowNext = new ArrayInt[2];
    private ArrayInt[] rowEdgeIds = new ArrayInt[2];

    private ArrayInt edgeStartNodes;
    private ArrayInt edgeEndNodes;

    public EdgeTableStruct(int[] dimSizes)
    {
        rowIndex = 0;

        // dimSizes is as this array was a fortran array
        // (dimSizes[0] runs the fastest)
        this.dimSizes = dimSizes;
        dimensionCount = this.dimSizes.length;

        if (dimensionCount == 3)
        {
            cellsPerRow = this.dimSizes[0] * this.dimSizes[1];
        }
        else if (dimensionCount == 2)
        {
            cellsPerRow = this.dimSizes[0];
        }
        else
        {
            cellsPerRow = 0;
        }

        rowOffset = 0;

        Dimensions headDims = new Dimensions(cellsPerRow);
        rowHeads[0] = new ArrayInt(headDims);
        rowHeads[1] = new ArrayInt(headDims);

        Dimensions nextDims = new Dimensions(1);
        rowNext[0] = new ArrayInt(nextDims);
        rowNext[1] = new ArrayInt(nextDims);

        Dimensions edgeDims = new Dimensions(0);
        rowEdgeIds[0] = new ArrayInt(edgeDims);
        rowEdgeIds[1] = new ArrayInt(edgeDims);

        edgeStartNodes = new ArrayInt(edgeDims);
        edgeEndNodes = new ArrayInt(edgeDims);

        resetTable();   
    }

    public void resetTable()
    {
        resetRow(0);
        resetRow(1);
        rowIndex = 0;
        rowOffset = 0;
    }

    public void resetRow(int dim)
    {
        Dimensions dims = new Dimensions(cellsPerRow);
        rowHeads[dim] = new ArrayInt(dims);

        // Position 0 is a placeholder so list positions start at 1 and 0 can end a list.
        rowNext[dim].resetSize(0);
        rowNext[dim].pushBack(0);

        rowEdgeIds[dim].resetSize(0);
    }

    public void nextRow()
    {
        rowIndex += 1;
        rowOffset += cellsPerRow;

        ArrayInt temp1 = rowHeads[0];
        rowHeads[0] = rowHeads[1];
        rowHeads[1] = temp1;

        ArrayInt temp2 = rowNext[0];
        rowNext[0] = rowNext[1];
        rowNext[1] = temp2;

        ArrayInt temp3 = rowEdgeIds[0];
        rowEdgeIds[0] = rowEdgeIds[1];
        rowEdgeIds[1] = temp3;

        resetRow(1);
    }

    public int addEdges(int numEdges, int[] firstNodes, int[] secondNodes, int[] edgeValues)
    {
        int first = 0;
        int second = 0;
        int cell = 0;
        int table = 0;
        int head = 0;
        int currNode = 0;
        int currEdgeIndex = 0;
        int newEdgeIndex = 0;
        int edge = 0;
        boolean foundEdge = false;

        for (int edgeIndex = 0; edgeIndex < numEdges; edgeIndex++)
        {
            first = firstNodes[edgeIndex];
            second = secondNodes[edgeIndex];

            // Ordering the pair makes (a, b) and (b, a) the same edge and files it under its lower
            // node.
            if (first > second)
            {
                cell = second;
                second = first;
                first = cell;
            }

            // Local indices below cellsPerRow are in the current row, the rest in the next. E.g.
            // with 12 nodes per row and rowOffset 24, the pair (13, 1) is filed at cell 1 of table
            // 0 and matched against end node 37.
            if (first < cellsPerRow)
            {
                table = 0;
                cell = first;
            }
            else
            {
                table = 1;
                cell = first - cellsPerRow;
            }

            head = rowHeads[table].getValue(cell);

            currNode = head;
            foundEdge = false;
            while (currNode != 0)
            {
                currEdgeIndex = rowEdgeIds[table].getValue(currNode - 1);

                if (edgeEndNodes.getValue(currEdgeIndex) == (second + rowOffset))
                {
                    foundEdge = true;
                    break;
                }

                currNode = rowNext[table].getValue(currNode);
            }

            if (foundEdge == true)
            {
                edgeValues[edgeIndex] = currEdgeIndex;
            }
            else
            {
                // New edges get the next index in the shared end-node array; resetTable does not
                // clear it, so indices keep counting across rows and resets.
                newEdgeIndex = edgeEndNodes.pushBack(second + rowOffset);
                edgeValues[edgeIndex] = newEdgeIndex;

                edge = edgeStartNodes.pushBack(first + rowOffset);

                rowEdgeIds[table].pushBack(edge);

                head = rowHeads[table].getValue(cell);
                head = rowNext[table].pushBack(head);
                rowHeads[table].setValue(cell, head);
            }
        }

        return 1;
    }

    public void getEdges(ArrayInt[] edges)
    {
        edges[0] = edgeStartNodes;
        edges[1] = edgeEndNodes;
    }
}
