package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.VisitorBase;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;

/**
 * Traversal visitor that collects the combined bounding box of axis nodes into _axisExtents.
 */
class AxisVisitor extends UpdateVisitor
{
	/*************************************************************************
	 * Constructor
	 ************************************************************************/
	protected AxisVisitor(Context context)
	{
		super(context);
	}

	// Grows the accumulated axis extents by the extents of an axis node;
	// only done while debugging is on.
	TraverserResultEnum updateExtents(ISceneNode node)
	{
		// Only NumericAxis, DiscreteAxis and DateTimeAxis nodes count, and only while Debug.on()
		// is true. With debugging off the extents stay null.
		if (((node instanceof NumericAxis) ||
			 (node instanceof DiscreteAxis) ||
			 (node instanceof DateTimeAxis)))
		{
			if (Debug.on()==true)
			{
				if (node instanceof IGroupSceneNode)
				{
					IGroupSceneNode groupNode = (IGroupSceneNode) node;
				}

				// Extents come only through IAxisComponent; an axis node that does not implement
				// it adds nothing.
				if (node instanceof IAxisComponent)
				{
					IAxisComponent axisNode = (IAxisComponent) node;
					ArrayPointFloat3 extents = axisNode.getExtents();

					if (extents != null)
					{
						// initialize min and max vectors to first extent
						if (_axisExtents == null)
						{
							// Two points: index 0 is the minimum corner and index 1 the maximum
							// corner.
							_axisExtents = new ArrayPointFloat3(new Dimensions(2));
							_axisExtents.setValue(0, new PointFloat3(extents.getValue(0)));
							_axisExtents.setValue(1, new PointFloat3(extents.getValue(0)));
						}

						PointFloat3 min = _axisExtents.getValue(0);
						PointFloat3 max = _axisExtents.getValue(1);
						float minX = min.getValue(0);
						float maxX = max.getValue(0);
						float minY = min.getValue(1);
						float maxY = max.getValue(1);
						float minZ = min.getValue(2);
						float maxZ = max.getValue(2);

						// Merges every extent point per coordinate. Example: bounds
						// (0,0,0)-(1,1,1) and point (2,-1,0.5) give (0,-1,0)-(2,1,1).
						for (int i=0; i < extents.getNumValues(); ++i)
						{
							PointFloat3 p = extents.getValue(i);
							minX = Math.min(minX, p.getValue(0));
							maxX = Math.max(maxX, p.getValue(0));
							minY = Math.min(minY, p.getValue(1));
							maxY = Math.max(maxY, p.getValue(1));
							minZ = Math.min(minZ, p.getValue(2));
							maxZ = Math.max(maxZ, p.getValue(2));
						}

						min.setValue(0, minX);
						max.setValue(0, maxX);
						min.setValue(1, minY);
						max.setValue(1, maxY);
						min.setValue(2, minZ);
						max.setValue(2, maxZ);
					}
				}
			}
		}

		// Always OK, whether or not the node contributed, so collecting extents never halts the
		// traversal.
		return TraverserResultEnum.OK;
	} // updateExtents


	/*************************************************************************
	 * Callback after a scene node is visited.
	 * @param component The scene node just visited.
	 * @return TraverserResultEnum.NO_DEEPER
	 ************************************************************************/
	public TraverserResultEnum visit(ISceneNode component)
	{
		// Returns NO_DEEPER for plain scene nodes; only group and component nodes reach
		// updateExtents.
		return TraverserResultEnum.NO_DEEPER;
	}

	/*************************************************************************
	 * Callback after an IAttributeSceneNode scene node is visited.
	 *
	 * @param attrNode		AttributeSceneNode being visited
	 * @return TraverserResultEnum.NO_DEEPER
	 ************************************************************************/
	public TraverserResultEnum visit(IAttributeSceneNode attrNode)
	{
		return TraverserResultEnum.NO_DEEPER;
	}

	/*************************************************************************
	 * Callback before a group scene node has its children visited.
	 *
	 * @param groupNode		IGroup scene node that is about to begin traversal
	 *						of its children
	 * @param drawPass		The current draw pass
	 * @return TraverserResultEnum.OK
	 ************************************************************************/
	public TraverserResultEnum preVisit(
		IGroupSceneNode	groupNode, 
		DrawPassEnum drawPass)
	{
		// Returning OK lets the group's children be visited.
		return TraverserResultEnum.OK;
	}

	/*************************************************************************
	 * Callback after a group scene node is visited.
	 *
	 * @param groupNode		The group node being visited
	 * @return The TraverserResultEnum value to return to the traverser
	 ************************************************************************/
	public TraverserResultEnum visit(
		IGroupSceneNode groupNode)
	{
		// Group axes and component axes both go through updateExtents, so either kind of axis node
		// contributes.
		return updateExtents(groupNode);
	}

	/*************************************************************************
	 * Callback after a group scene node has its children visited.
	 *
	 * @param groupNode	IGroup scene node that has just ended traversal of
	 *				its children
	 ************************************************************************/
	public VisitorBase.PostVisitResult postVisit(
		IGroupSceneNode groupNode,
		DrawPassEnum drawPass)
	{
		// Reports DONE as the draw pass after every group.
		return new VisitorBase.PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
	}

	/*************************************************************************
	 * Callback after an IComponent scene node is visited.
	 * @param compNode The IComponent scene node just visited.
	 * @return TraverserResultEnum.OK
	 ************************************************************************/
	public TraverserResultEnum visit(IComponentSceneNode compNode)
	{
		return updateExtents(compNode);
	}

	// Returns a copy of the accumulated extents, or null if none were collected.
	final ArrayPointFloat3 copyAxisExtents()
	{
	    // Null until an axis with extents has been visited while debugging is on.
	    if (_axisExtents == null)
	    {
	        return null;
	    }
	    return _axisExtents.clonePointFloat3();
	}
	
	
	/*************************************************************************
	 * Internal Data definitions start here
	 ************************************************************************/
	protected ArrayPointFloat3 _axisExtents = null;	// accumulated extents of visited axes

	private final static String copyright = "Copyright 1997-2000 Example Vendor";
}
