package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.IAttributes;

/**
 *	The ForwardTraverser controls the traversal direction and order in the
 * scene node tree. Usually this is from top to bottom and left to right.
 * This holds the visitor that was passed into the traverser and applies
 * itself to the visitor as it traversers.  The result from the visitor is
 * passed back to the Scene Node.  This class can also keep track of Attributes
 * used by the other visitor classes.
 *	@superclass FramelessForwardTraverser
 *	@see com.zalnono.openviz2.fw.base.DrawVisitor
 *	@see com.zalnono.openviz2.fw.base.ISceneNode
 *	@see com.zalnono.openviz2.fw.base.TraverserBase
 */
public class ForwardTraverser extends FramelessForwardTraverser
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 * When null, attribute tracking is off and _apply and _unapply do nothing.
	 */
	IAttributes attributes;

	public ForwardTraverser( VisitorBase v, IAttributes attrs )
	{
		super( v );
		attributes = attrs;
	}

	/*
	 * Replaces the current attributes with a clone that has attrs applied,
	 * and returns the previous attributes so they can be restored later.
	 * @param attrs The attributes to apply
	 */
	protected final IAttributes _apply( IAttributes attrs )
	{
		if ( attributes == null )
			return null;

		// The previous set is left untouched and returned; the clone carries attrs, so restoring
		// it is a reference swap.
		IAttributes copy = attributes;
		attributes = (IAttributes) attributes.clone();
		attributes.applyAttributes( attrs );
		return copy;
	}
	/**
	 * Restores the attributes saved by _apply and unapplies attrs from them.
	 */
	protected final void _unapply( IAttributes attrs,
		IAttributes pushedAttrs )
	{
		if ( attributes == null )
			return;

		// restore the value saved by _apply
		attributes = pushedAttrs;

		attributes.unapplyAttributes( attrs, null );
	}

	/**
	 * Visits the node with its attribute list applied to the current
	 * attributes.
	 */
	public TraverserResultEnum traverseAttributeSceneNode(
		IAttributeSceneNode aan )
	{
		AttributeList attrs = aan.getAttributeList();
		// The previous set is restored right after the visit, so this node's attributes do not
		// reach its siblings.
		IAttributes copy = _apply( attrs );
		TraverserResultEnum result = _visitor.visit( aan );
		_unapply( attrs, copy );
		return result;
	}

	/**
	 *	This is overridden so we can consider the attribute set, both when determining
	 * the result of the recursion and determining the attributes to apply to the
	 * visitor.
	 *	Traverse an IGroupSceneNode.
	 */
	public TraverserResultEnum traverseGroupSceneNode( IGroupSceneNode ssn )
	{
		TraverserResultEnum retval;
		// repeat until the visitor reports the DONE pass
		DrawPassEnum pass = DrawPassEnum.FIRST;
		// A node may be visited in several passes. Each pass runs preVisit, the visit and
		// children, then postVisit, whose returned pass decides whether to repeat; only the last
		// pass's result is returned.
		do
		{
			retval = _visitor.preVisit( ssn, pass );
			if ( retval == TraverserResultEnum.OK )
			{
				AttributeList attrs = ssn.getAttributeList();
				// Attributes are applied anew in each pass and restored before postVisit.
				IAttributes copy = _apply( attrs );

				retval = _visitor.visit( ssn );
				if ( retval == TraverserResultEnum.OK )
					retval = this._traverse( ssn );
				_unapply( attrs, copy );

				// NO_DEEPER stops only below this node; it is passed up as OK so the parent still
				// visits siblings. BREAK passes up unchanged.
				if ( retval == TraverserResultEnum.NO_DEEPER )
					retval = TraverserResultEnum.OK;
			}
			else
			{
				// When preVisit declines, the node and its children are skipped for this pass, but
				// postVisit still runs.
				if ( retval == TraverserResultEnum.NO_DEEPER )
					retval = TraverserResultEnum.OK;
			}

			VisitorBase.PostVisitResult postVisitRtn =
				_visitor.postVisit( ssn, pass );
			pass = postVisitRtn.getDrawPass();

		}
		while ( pass != DrawPassEnum.DONE );

		// back up a level
		return retval;
	}

	/**
	 *	Traverse an IComponentSceneNode, applying its attribute list while
	 * visiting it and its children.
	 *	@param	node The component node to traverse
	 */
	public TraverserResultEnum traverseComponentSceneNode(
		IComponentSceneNode node )
	{
		TraverserResultEnum retval;
		// repeat until the visitor reports the DONE pass
		DrawPassEnum pass = DrawPassEnum.FIRST;
		// Same pass loop as for group nodes; the loop ends only when postVisit returns DONE.
		do
		{
			retval = _visitor.preVisit( node, pass );
			if ( retval == TraverserResultEnum.OK )
			{
				AttributeList attrs = node.getAttributeList();
				IAttributes copy = _apply( attrs );
				retval = _visitor.visit( node );
				if ( retval == TraverserResultEnum.OK )
					retval = this._traverse( node );

				_unapply( attrs, copy );
				if ( retval == TraverserResultEnum.NO_DEEPER )
					retval = TraverserResultEnum.OK;
			}
			else
			{
				if ( retval == TraverserResultEnum.NO_DEEPER )
					retval = TraverserResultEnum.OK;
			}

			VisitorBase.PostVisitResult postVisitRtn =
				_visitor.postVisit( node, pass );
			pass = postVisitRtn.getDrawPass();

		}
		while ( pass != DrawPassEnum.DONE );

		// back up a level
		return retval;
	}

	/**
	 *	Return the current IAttributes set.
	 */
	public IAttributes getAttributes()
	{
		return attributes;
	}
}
