package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 *	Base visitor class for drawing. See VisitorBase for more info.
 *	@superclass VisitorBase
 */
public class DrawVisitor extends VisitorBase
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 * The context for rendering.
	 */
	protected Context _ctx;
	/**
	 * Current traversal context mode, DRAW for rendering.
	 */
	TraversalContextModeEnum traversalMode;

	/**
	 *	Constructor.
	 */
	public DrawVisitor( Context ctx )
	{
		_ctx = ctx;
		traversalMode = TraversalContextModeEnum.DRAW;
	}

	/**
	 * Draws a visible node; invisible nodes stop the traversal below them.
	 */
	public TraverserResultEnum visit( ISceneNode ssn )
	{
		// NO_DEEPER skips this node's children only; the traversers turn it into OK so siblings
		// are still visited.
		if ( !ssn.getVisible() )
			return TraverserResultEnum.NO_DEEPER;

		ssn.draw( _ctx );

		return TraverserResultEnum.OK;
	}

	public TraverserResultEnum visit( IAttributeSceneNode asn )
	{
		// The cast selects the ISceneNode overload; without it this method would call itself.
		return visit( (ISceneNode) asn );
	}

	public TraverserResultEnum preVisit( IGroupSceneNode gsn,
		DrawPassEnum pass )
	{
		return gsn.preDraw( _ctx, traversalMode, pass );
	}

	public TraverserResultEnum visit( IGroupSceneNode gsn )
	{

		return visit( (ISceneNode) gsn );
	}

	public VisitorBase.PostVisitResult postVisit( IGroupSceneNode gsn,
		DrawPassEnum pass )
	{
		// The pass postDraw returns decides whether ForwardTraverser visits the node again; DONE
		// stops it.
		DrawPassEnum rtnPass = gsn.postDraw( _ctx, traversalMode, pass );

		return new VisitorBase.PostVisitResult( TraverserResultEnum.OK,
			rtnPass );
	}

	public TraverserResultEnum visit( IComponentSceneNode csn )
	{
		return visit( (ISceneNode) csn );
	}
}
