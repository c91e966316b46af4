package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
  * The PickNodeVisitor class is responsible for identifying the closest
  * node to the pick ray.
  * 
  * @see DrawVisitor
  *
  */
public class PickNodeVisitor extends DrawVisitor 
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";
   
   /**
    * Construct a PickNodeVisitor with the given context.
    * 
    * @param ctx Context the context
    */
   public PickNodeVisitor(Context ctx)
     {
      super(ctx);
      // Set after super(ctx), so the pick mode overrides whatever DrawVisitor assigned.
      traversalMode =  TraversalContextModeEnum.PICK;
     }
   /**
     * Visit the given scene node. By default, pickNode is passed
     * to each primitive node.
     * 
     * @param visitee ISceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(ISceneNode visitee)
     {
      // Plain scene nodes are only picked.
      visitee.pick(_ctx);
      return TraverserResultEnum.OK;
     }
   /**
     * Visit the given component node. The node is drawn and then picked.
     * 
     * @param visitee IComponentSceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(IComponentSceneNode visitee)
     {
      // Component nodes get draw and then pick on the same context, in that order. Other nodes get
      // pick alone.
      visitee.draw(_ctx);
      visitee.pick(_ctx);
      return TraverserResultEnum.OK;
     }
 }
