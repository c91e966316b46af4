package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * Layout<br>
 */
public class LayoutVisitor extends VisitorBase
{
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * LayoutVisitor
     * @param context the context used for layout
     */
    public LayoutVisitor( Context context )
    {
        super();

        // The same context is passed to every preDraw, layout and postDraw call made by this
        // visitor.
        _context = context;
    }

    /**
     * visit(ISceneNode)
     * @param node the node
     * @return TraverserResultEnum.OK
     */
    public TraverserResultEnum visit( ISceneNode node )
    {
        // nothing to do
        return( TraverserResultEnum.OK );
    }

    /**
     * visit(IAttributeSceneNode)
     * @param node the node
     * @return TraverserResultEnum.OK
     */
    public TraverserResultEnum visit( IAttributeSceneNode node )
    {
        // nothing to do
        return( TraverserResultEnum.OK );
    }

    /**
     * preVisit(IGroupSceneNode)
     * @param node the set
     * @param pass the draw pass
     * @return result of the node's layout pre-draw
     */
    public TraverserResultEnum preVisit( IGroupSceneNode node, DrawPassEnum pass )
    {
        // Runs the group's pre-draw in LAYOUT mode. The node's result goes back to the traverser
        // unchanged, so the node decides whether traversal goes on.
        return node.preDraw( _context, TraversalContextModeEnum.LAYOUT,  pass );
    }

    /**
     * visit(IGroupSceneNode)
     * @param node the set
     * @return result of the node's layout
     */
    public TraverserResultEnum visit( IGroupSceneNode node )
    {
        return node.layout( _context );
    }

    /**
     * postVisit(IGroupSceneNode)
     * @param node the set
     * @param pass the draw pass
     * @return OK with the DONE pass
     */
    public PostVisitResult postVisit( IGroupSceneNode node, DrawPassEnum pass )
    {
        // postDraw's return value is not used. This visit always reports OK with DONE, ending the
        // passes for the group whatever the node did.
        node.postDraw( _context, TraversalContextModeEnum.LAYOUT, pass );
        return new PostVisitResult( TraverserResultEnum.OK, DrawPassEnum.DONE );
    }
    /**
     * visit(IComponentSceneNode)
     * @param node the node
     * @return result of the node's layout
     */
    public TraverserResultEnum visit( IComponentSceneNode node )
    {
        // Component nodes lay themselves out, and their result is passed through as is.
        return( node.layout( _context ) );
    }

    /**
     * Context used for layout.
     */
    protected Context _context;
}
