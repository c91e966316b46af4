package com.zalnono.openviz2.fw.base;

/**
  * ResetTransformationVisitor visits the group and component nodes of the scene
  * through a common _visit method.
  * 
  * @see VisitorBase
  *
  */
public class ResetTransformationVisitor extends VisitorBase 
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";
   /**
     * Does nothing.
     *
     * @param visitee ISceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(ISceneNode visitee)
     {
      // Leaf scene nodes are skipped.
      return TraverserResultEnum.OK;
     }
   /**
     * Does nothing.
     *
     * @param visitee IAttributeSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(IAttributeSceneNode visitee)
     {
      // Attribute nodes are skipped.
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
      return TraverserResultEnum.OK;
     }
   /**
     * Visit the given group node through _visit.
     * 
     * @param visitee IGroupSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(IGroupSceneNode visitee)
     {
      // Groups and components share one hook, so a subclass overrides _visit once to act on both.
      return _visit(visitee);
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
     * Visit the given component node through _visit.
     * 
     * @param visitee IComponentSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(IComponentSceneNode visitee)
     {
      // Passing this visitee to _visit compiles only because IComponentSceneNode is an
      // IGroupSceneNode.
      return _visit(visitee);
     }
   /**
     * Common visit for group and component nodes. By default, this method does nothing.
     * 
     * @param visitee IGroupSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   protected TraverserResultEnum _visit(IGroupSceneNode visitee)
     {
      // Returning OK keeps the traversal going when a subclass does not override this.
      return TraverserResultEnum.OK;
     }
 }
