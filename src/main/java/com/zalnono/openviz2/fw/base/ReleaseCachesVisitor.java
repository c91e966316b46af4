package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Visitor class that traverses the visual scene tree looking for cached attribute scene nodes and 
 * clears their caches.
 * 
 */
public class ReleaseCachesVisitor extends VisitorBase
{
    /** Copyright information. */
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * The context.
     */
    protected Context _ctx;

    /**
     * Constructs the visitor with the given context.
     * 
     * @param ctx Context the context
     */
    public ReleaseCachesVisitor(Context ctx)
    {
        _ctx = ctx;
    }

    /**
     * Does nothing.
     *
     * @param visitee the node to be traversed.
     * 
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
    public TraverserResultEnum visit(ISceneNode visitee)
    {
        // Plain scene nodes hold no render cache; OK keeps the traversal going.
        return TraverserResultEnum.OK;
    }

    /**
     * Visit an IAttributeSceneNode and clear it's cached data.
     *
     * @param visitee IAttributeSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
    public TraverserResultEnum visit(IAttributeSceneNode visitee)
    {
        // Precondition: every IAttributeSceneNode reached here is a GeometrySceneNode. Any other
        // implementation throws ClassCastException.
        GeometrySceneNode geom = (GeometrySceneNode) visitee;
        // Only the reference is dropped. Nothing else on the node is changed.
        geom.setRenderCache(null);
        return TraverserResultEnum.OK;
    }

    /**
     * Does nothing.
     * 
     * @param visitee IGroupSceneNode the visitee
     * @param pass DrawPassEnum the pass
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
    public TraverserResultEnum preVisit(IGroupSceneNode visitee, DrawPassEnum pass)
    {
        // Groups need no work before their children. OK lets traversal descend.
        return TraverserResultEnum.OK;
    }

    /**
     * Does nothing.
     * 
     * @param visitee IGroupSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
    public TraverserResultEnum visit(IGroupSceneNode visitee)
    {
        return TraverserResultEnum.OK;
    }

    /**
     * Does nothing; the traversal of this group is done.
     * 
     * @param visitee IGroupSceneNode the visitee
     * @param pass DrawPassEnum the pass
     * @return PostVisitResult the result of the traverseSceneNode method.
     */
    public PostVisitResult postVisit(IGroupSceneNode visitee, DrawPassEnum pass)
    {
        return new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
    }

    /**
     * Does nothing.
     * 
     * @param visitee IComponentSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
    public TraverserResultEnum visit(IComponentSceneNode visitee)
    {
        // Component nodes are skipped.
        return TraverserResultEnum.OK;
    }
}
