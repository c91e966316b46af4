/*
 * Walks a scene graph and computes a bounding box, as minimum and maximum x, y and z, over
 * component scene nodes that report coordinate extents. Every visit overload sends its node to
 * accumulateExtents. That method takes the dimensionality of the first contributing node as the
 * reference, counts and skips nodes whose dimensionality differs, and widens six running bounds.
 * Group pre- and post-visits accumulate nothing. Callers read the getters after the traversal, and
 * nothing resets this state.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.VisitorBase;

/**
 * DomainVisitor task (visitor) object.
 *
 */
public class DomainVisitor 
    extends VisitorBase
{
    // ***************************************************************************
    // Private instance data.
    // ***************************************************************************

    double minX = -1.0, maxX = 1.0, minY = -1.0, maxY = 1.0, minZ = -1.0, maxZ = 1.0;
    /**
     * Stays -1 until a node with extents is accepted.
     */
    int coordinateDimensions = -1;
    int skippedCount = 0;
    /**
     * Never set back to true, so reusing one instance merges the extents of a later traversal into
     * those of an earlier one.
     */
    boolean first = true;

    /**
     * Only ComponentSceneNode instances can contribute. A node that returns null extents is
     * ignored without being counted as skipped, and the result is always OK, so the traversal
     * continues.
     */
    TraverserResultEnum accumulateExtents(ISceneNode node) 
    {
        if (node instanceof ComponentSceneNode)
        {
            // Scene nodes whose dimensionality differs from the first one checked
            // are skipped altogether.

            int dimensions =
                ((ComponentSceneNode) node).getNumCoordinateDimensions();
            try
            {
                ArrayPointFloat3 extentsArray = null;

                // Get the extents from the scene node.
                if (extentsArray == null)
                    extentsArray = ((ComponentSceneNode) node).getCoordinateExtents();
                // If it provides no extents, skip this scene node entirely.
                if (extentsArray == null)
                    return TraverserResultEnum.OK;

                // If this is the first one, save dimensionality, otherwise skip if
                // the dimensionality does not match the first one.
                if (first)
                    coordinateDimensions = dimensions;
                else
                {
                    // For example, if the first accepted node reported 2 dimensions, a later node
                    // reporting 3 only increments skippedCount.
                    if (dimensions != coordinateDimensions)
                    {
                        skippedCount++;
                        return TraverserResultEnum.OK;
                    }
                }

                // Point 0 holds the minima and point 1 the maxima, and components 0, 1 and 2 are
                // x, y and z. Example: node A has min (0,0,0) and max (2,3,1), and node B has min
                // (-1,1,0) and max (1,5,4). The result is x in [-1,2], y in [0,5] and z in [0,4].
                PointFloat3 maxExtents = extentsArray.getValue(1), 
                    minExtents = extentsArray.getValue(0);

                // Track the minimum and maximum scene extents.
                minX = first ? minExtents.getValue(0) : Math.min(minExtents.getValue(0), minX);
                maxX = first ? maxExtents.getValue(0) : Math.max(maxExtents.getValue(0), maxX);
                minY = first ? minExtents.getValue(1) : Math.min(minExtents.getValue(1), minY);
                maxY = first ? maxExtents.getValue(1) : Math.max(maxExtents.getValue(1), maxY);
                minZ = first ? minExtents.getValue(2) : Math.min(minExtents.getValue(2), minZ);
                maxZ = first ? maxExtents.getValue(2) : Math.max(maxExtents.getValue(2), maxZ);
                // Cleared only after all six bounds are written. If an exception interrupts the
                // writes, the partial values are overwritten by the next accepted node, which
                // still takes the first branch.
                first = false;
            }
            catch (Exception exc)
            {
                // Nodes that fail to report extents are ignored.
            }
        }
        // Nodes that are not ComponentSceneNode instances fall through to here unchanged.
        return TraverserResultEnum.OK;
    }

    /**
     * If no node contributed, the getters return the initial bounds of -1 and 1 on every axis.
     */
    double getMinX()
    {
        return minX;
    }

    double getMaxX()
    {
        return maxX;
    }

    double getMinY()
    {
        return minY;
    }

    double getMaxY()
    {
        return maxY;
    }

    double getMinZ()
    {
        return minZ;
    }

    double getMaxZ()
    {
        return maxZ;
    }

    int getSkippedCount()
    {
        return skippedCount;
    }

    // ***************************************************************************
    // Overriden methods from VisitorBase.
    // ***************************************************************************

    public TraverserResultEnum visit(ISceneNode sceneNode) 
    {
        return accumulateExtents(sceneNode);
    }   

    public TraverserResultEnum visit(IAttributeSceneNode attributeSceneNode) 
    {
        return accumulateExtents(attributeSceneNode);
    }   

    /**
     * Returns OK without recording anything. The group itself is measured in
     * visit(IGroupSceneNode).
     */
    public TraverserResultEnum preVisit(IGroupSceneNode groupSceneNode, 
        DrawPassEnum drawPass) 
    {
        return TraverserResultEnum.OK;
    }   

    public TraverserResultEnum visit(IGroupSceneNode groupSceneNode) 
    {
        return accumulateExtents(groupSceneNode);
    }   

    /**
     * Reports the DONE draw pass, so this visitor requests no further pass over the group.
     */
    public PostVisitResult postVisit(IGroupSceneNode groupSceneNode, 
        DrawPassEnum drawPass) 
    {
        return new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
    }   

    public TraverserResultEnum visit(IComponentSceneNode componentSceneNode) 
    {
        return accumulateExtents(componentSceneNode);
    }   
}
