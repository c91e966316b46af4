/*
 * Visitor for the update traversal, sharing one Context across all calls: group nodes get preDraw
 * and postDraw in UPDATE mode, component nodes run their own update with that Context, and plain
 * and attribute nodes pass with OK.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

public class UpdateVisitor extends VisitorBase {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    protected Context _context;

    public UpdateVisitor(Context context) {
        _context = context;
    }

    public TraverserResultEnum visit(ISceneNode node) {
        return TraverserResultEnum.OK;
    }

    public TraverserResultEnum visit(IAttributeSceneNode node) {
        return TraverserResultEnum.OK;
    }

    public TraverserResultEnum preVisit(IGroupSceneNode node, DrawPassEnum drawPass) {
        return node.preDraw(_context, TraversalContextModeEnum.UPDATE, drawPass);
    }

    public TraverserResultEnum visit(IGroupSceneNode node) {
        return TraverserResultEnum.OK;
    }

    public PostVisitResult postVisit(IGroupSceneNode node, DrawPassEnum drawPass) {
        node.postDraw(_context, TraversalContextModeEnum.UPDATE, drawPass);
        // The result of postDraw is discarded; the visitor always reports OK with DONE, so no
        // further draw pass is requested for the group.
        return new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
    }

    public TraverserResultEnum visit(IComponentSceneNode node) {
        return node.update(_context);
    }

}
