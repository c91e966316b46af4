package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

/**
 * GroupSceneNode is a group scene graph component implementation that allows
 * grouping a set of scene graph components together in order to group
 * attributes and control traversal of the scene graph object on that node's
 * hierarchy.
 */
public class GroupSceneNode
						extends AttributeSceneNode
						implements IGroupSceneNode,
								   ISceneParent
{
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	// should the layout pass descend into this group's children?
	private boolean passLayout = false;
	private Vector children;

	/**
	 * Sets whether the layout pass should descend into this node's children.
	 * It defaults to not descending.
	 * @param passLayout whether to decend or not
	 */
	public void setPassLayout(boolean passLayout)
	{
		this.passLayout = passLayout;
	}

	/**
	 * Perform the layout operation on the node.
	 * @param ctx the context
	 */
	public TraverserResultEnum layout(Context ctx)
	{
		if (passLayout)
		{
			return TraverserResultEnum.OK;
		}
		else
		{
			return TraverserResultEnum.NO_DEEPER;
		}
	}

	/**
	 * @param context the context
	 * @param tcme the context Mode
	 * @param pass the DrawPass
	 */
	public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum tcme, DrawPassEnum pass)
	{
		return context.startGroup(this);
	}

	public DrawPassEnum postDraw(Context context, TraversalContextModeEnum tcme, DrawPassEnum pass)
	{
		context.finishGroup(this);
		getAttributeList().clearDirties();
		return DrawPassEnum.DONE;
	}

	/**
	 * accepts the traverser
	 * @param trav the traverser
	 */
	public TraverserResultEnum accept(TraverserBase trav)
	{
		return trav.traverseGroupSceneNode(this);
	}

	public Vector getChildren()
	{
		return children;
	}

	/**
	 * Adds a child scene node to this SceneNodeParent. A node may be added
	 * to only one parent node. Attempting to add a node that already has a
	 * parent is ignored. Attempting to add 
	 * a node to a child of the node being added or to the node itself is not
	 * allowed (This would create a cycle in the scene graph.) and is ignored. 
	 * @param child The new child to be added to this node's children.
	 */
	public void addChild(ISceneNode child)
	{
		// check to make sure that we're not adding ourslves
		if (child == this)
			return;

		// we can't add this node since we already have a parent and don't want to remove it from our current parent
		if (child.getParentSceneNode() != null)
			return;

		// now check to make sure we're not adding one of our parent's to ourselves
		ISceneNode curParent = getParentSceneNode();
		while (curParent != null)
		{
			if (curParent == child)
			{
				// this means that we can't add the parent as our child
				return;
			}
			curParent = curParent.getParentSceneNode();
		}

		// at this point we appear to have a valid child
		if (children == null)
		{
			// create the vector lazily
			children = new Vector(5,5);
		}

		children.addElement(child);
		child.setParentSceneNode(this);
	}

	/**
	 * Inserts a child scene node into this SceneNodeParent at the specified index.
	 * A node may be added to only one parent node. Attempting to add a node that
	 * already has a parent is ignored. Attempting
	 * to add a node to a child of the node being added or to the node itself is not
	 * allowed (This would create a cycle in the scene graph.) and is ignored. 
	 * An index outside 0 to the number of children throws an IllegalArgumentException.<br>
	 * @param child The new child to be added to this node's children.
	 * @param childIndex The index to insert the new node at.
	 */
	public void insertChildAt(ISceneNode child, int childIndex)
	{
		// check to make sure that we're not adding ourslves
		if (child == this)
			return;

		// we can't add this node since we already have a parent and don't want to remove it from our current parent
		if (child.getParentSceneNode() != null)
			return;

		// now check to make sure we're not adding one of our parent's to ourselves
		ISceneNode curParent = getParentSceneNode();
		while (curParent != null)
		{
			if (curParent == child)
			{
				// this means that we can't add the parent as our child
				return;
			}
			curParent = curParent.getParentSceneNode();
		}

		// at this point we appear to have a valid child
		if (children == null)
		{
			// create the vector lazily
			children = new Vector(5,5);
		}

		if (childIndex >= 0 && childIndex <= children.size())
		{
				children.insertElementAt(child, childIndex);
				child.setParentSceneNode(this);
		}
		else
		{
			throw(new IllegalArgumentException("Invalid index, must be 0 to number of children"));
		}
	}

	/**
	 * Removes a child scene node from this SceneNodeParent. The parent of the
	 * removed node is set to null.
	 * @param child The child to be removed from children list.
	 */
	public void removeChild(ISceneNode child)
	{
		// nothing is there
		if (children == null)
			return;

		int i = children.indexOf(child);
		if (i>=0)
		{
			children.removeElementAt(i);
			child.setParentSceneNode(null);
		}
	}

	/**
	 * Removes all child scene nodes from this SceneNodeParent and sets their
	 * parent to null.
	 */
	public void removeAllChildren()
	{
		// nothing to do
		if (children == null)
			return;

		// now running through and set all of the childs parents back to null
		Enumeration enumeration = children.elements();
		while (enumeration.hasMoreElements())
		{
			ISceneNode child = (ISceneNode) enumeration.nextElement();
			child.setParentSceneNode(null);
		}
		children.removeAllElements();
	}

	/**
	 * Returns the highest child index of this SceneNodeParent, or -1 if it has no children.
	 * @return the highest child index, or -1 if there are no children.
	 */
	public int getMaxChildIndex()
	{
		if (children == null)
		{
			return (-1);
		}

		return children.size() - 1;
	}
}
