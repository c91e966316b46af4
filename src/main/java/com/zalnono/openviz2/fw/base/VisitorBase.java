package com.zalnono.openviz2.fw.base;

import java.io.Serializable;

/**
 * Java chooses the overload from the argument's static type, so a node held only as ISceneNode
 * reaches visit(ISceneNode) even when it is a group.
 */
public abstract class VisitorBase implements Serializable {

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * This is a non-static inner class, so each result holds a reference to the visitor that made
     * it, and its getters are visible only within the package.
     */
    public class PostVisitResult {

        TraverserResultEnum traverserResult;
        DrawPassEnum drawPass;

        public PostVisitResult(TraverserResultEnum traverserResult, DrawPassEnum drawPass) {

            this.traverserResult = traverserResult;
            this.drawPass = drawPass;
        }

        DrawPassEnum getDrawPass() {
            return drawPass;
        }

        TraverserResultEnum getTraverserResult() {
            return traverserResult;
        }
    }

    /**
     * Visit a scene node.
     */
    public abstract TraverserResultEnum visit(ISceneNode renderState);

    /**
     * Visit a group scene node before its children are traversed.
     */
    public abstract TraverserResultEnum preVisit(IGroupSceneNode group,
            DrawPassEnum successivePass);

    /**
     * Called for a group node apart from the preVisit and postVisit hooks.
     */
    public abstract TraverserResultEnum visit(IGroupSceneNode group);

    /**
     * Visit a group scene node after its children are traversed.
     */
    public abstract PostVisitResult postVisit(IGroupSceneNode group,
            DrawPassEnum successivePass);

    /**
     * Visit an attribute scene node.
     */
    public abstract TraverserResultEnum visit(IAttributeSceneNode attributeState);

    /**
     * Visit a component scene node.
     */
    public abstract TraverserResultEnum visit(IComponentSceneNode componentState);

}
