/*
 * Gives each distinct node pair one edge index for an unstructured mesh, keeping for every node a
 * chained list of the edges whose lower node it is. resetTable starts a fresh set of edges whose
 * reported indices begin at the given offset, and getEdges hands back the low and high node
 * arrays.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class EdgeTableUnstruct
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private ArrayInt heads;
    private ArrayInt next;
    private ArrayInt spare;
    private ArrayInt edgeLowNodes;
    private ArrayInt edgeHighNodes;
    private int nodeCount;
    private int offset;

    public EdgeTableUnstruct(int nodeCount)
    {
        this.nodeCount  = nodeCount;

        Dimensions dims = new Dimensions(1);
        next = new ArrayInt(dims);

        resetTable(0);
    }

    public void resetTable(int offset)
    {
        this.offset = offset;

        Dimensions dims = new Dimensions(this.nodeCount);
        heads = null;
        heads = new ArrayInt(dims);

        // Entry 0 is a placeholder, so the k-th new edge sits at next position k+1 and a head of 0
        // means an empty list.
        next.resetSize(0);
        next.pushBack(0);

        edgeLowNodes = new ArrayInt(new Dimensions(0));
        edgeHighNodes = new ArrayInt(new Dimensions(0));
    }

    public void addEdges(int numEdges, int[] firstNodes, int[] secondNodes, int[] edgeValues)
    {
        int first = 0;
        int second = 0;
        int head = 0;
        int currNode = 0;
        int currEdgeIndex = 0;
        int newNextIndex = 0;
        boolean foundEdge = false;

        for (int edgeIndex = 0; edgeIndex < numEdges; edgeIndex++)
        {
            first = firstNodes[edgeIndex];
            second = secondNodes[edgeIndex];

            if (first > second)
            {
                int tmp = second;
                second = first;
                first = tmp;
            }

            head = heads.getValue(first);

            currNode = head;
            foundEdge = false;

            while (currNode != 0)
            {
                // Valid because each new edge appends exactly one entry to both next and
                // edgeHighNodes.
                currEdgeIndex = currNode - 1;

                if (edgeHighNodes.getValue(currEdgeIndex) == second)
                {
                    foundEdge = true;
                    break;
                }

                currNode = next.getValue(currNode);
            }

            // E.g. with offset 100, adding (5, 2) first stores edge 0 as (2, 5) and returns 100;
            // adding (2, 5) again finds it and returns 100.
            if (foundEdge)
            {
                edgeValues[edgeIndex] = currEdgeIndex + offset;
            }
            else
            {
                edgeValues[edgeIndex] = edgeHighNodes.pushBack(second) + offset;
                edgeLowNodes.pushBack(first);

                newNextIndex = next.pushBack(heads.getValue(first));
                heads.setValue(first, newNextIndex);
            }
        }
    }

    public void getEdges(ArrayInt[] edges)
    {
        edges[0] = edgeLowNodes;
        edges[1] = edgeHighNodes;
    }
}
