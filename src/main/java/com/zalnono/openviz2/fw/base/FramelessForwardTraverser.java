package com.zalnono.openviz2.fw.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	The FramelessForwardTraverser controls the traversal direction and order in the
 * scene node tree. Usually this is from top to bottom and left to right.
 * This holds the visitor that was passed into the traverser and applies
 * itself to the visitor as it traversers.  The result from the visitor is
 * passed back to the Scene Node.
 *	@superclass	TraverserBase
 *	@see com.zalnono.openviz2.fw.base.DrawVisitor
 *	@see com.zalnono.openviz2.fw.base.ISceneNode
 *	@see com.zalnono.openviz2.fw.base.TraverserBase
 */
public class FramelessForwardTraverser extends TraverserBase
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 * @param	v The visitor that will be applied to the scene nodes
	 */
	public FramelessForwardTraverser( VisitorBase v )
	{
		super( v );
	}
	/**
	 *	Traverse an IGroupSceneNode in a single pass.
	 */
	public TraverserResultEnum traverseGroupSceneNode( IGroupSceneNode ssn )
	{
		TraverserResultEnum retval = TraverserResultEnum.OK;

		DrawPassEnum pass = DrawPassEnum.FIRST;

		// Single pass: preVisit's result is ignored, and so is the pass returned by postVisit, so
		// the node is visited exactly once.
		_visitor.preVisit( ssn, pass );
		retval = _visitor.visit( ssn );
		if ( retval == TraverserResultEnum.OK )
			retval = _traverse( ssn );

		_visitor.postVisit( ssn, pass );

		if ( retval == TraverserResultEnum.NO_DEEPER )
			retval = TraverserResultEnum.OK;

		return retval;
	}
	/**
	 *	Traverse an IAttributeSceneNode.
	 */
	public TraverserResultEnum traverseAttributeSceneNode(
		IAttributeSceneNode node )
	{
		// This traverser keeps no attributes, so attribute nodes are just visited.
		return _visitor.visit( node );
	}
	/**
	 *	Traverse an IComponentSceneNode in a single pass.
	 */
	public TraverserResultEnum traverseComponentSceneNode(
		IComponentSceneNode node )
	{
		TraverserResultEnum retval = TraverserResultEnum.OK;

		DrawPassEnum pass = DrawPassEnum.FIRST;

		_visitor.preVisit( node, pass );
		retval = _visitor.visit( node );
		if ( retval == TraverserResultEnum.OK )
			retval = _traverse( node );

		_visitor.postVisit( node, pass );

		if ( retval == TraverserResultEnum.NO_DEEPER )
			retval = TraverserResultEnum.OK;

		return retval;
	}

	/*
	 *	Traverses the children of the parent in order and returns the result
	 *	of the last child visited. If any child returns BREAK the traversal
	 *	is ended.
	 *	@param	parent The node whose children are traversed
	 */
	protected TraverserResultEnum _traverse( IGroupSceneNode parent )
	{
		TraverserResultEnum retval = TraverserResultEnum.OK;

		Vector list = parent.getChildren();
		// A node with no children counts as OK.
		if ( list == null || list.size() == 0 )
			return retval;

		ISceneNode child;
		Enumeration enumeration = list.elements();
		while ( enumeration.hasMoreElements() )
		{
			child = (ISceneNode) enumeration.nextElement();

			retval = child.accept( this );
			// BREAK skips the remaining siblings and is returned upward. The node traversals pass
			// it on unchanged, so it ends the whole walk.
			if ( retval == TraverserResultEnum.BREAK )
				break;
		}

		// This is the last child's result, so a NO_DEEPER from an earlier child is overwritten.
		return retval;
	}
}
