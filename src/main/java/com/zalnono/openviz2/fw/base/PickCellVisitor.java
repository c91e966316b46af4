package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
  * The pickCell stage visitor passes pick to each primitive scene node
  * in pick traversal mode.
  * 
  * @see DrawVisitor
  *
  */
public class PickCellVisitor extends DrawVisitor 
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";

   /**
    * Construct a pickCell traverser with the given context.
    * 
    * @param ctx Context the context
    */
   public PickCellVisitor(Context ctx)
     {
      super(ctx);
      // Assigned after super(ctx) so that it replaces any mode the DrawVisitor constructor sets.
      traversalMode =  TraversalContextModeEnum.PICK;
     }
   /**
     * PickCell the given scene node. By default, pickCell is passed
     * to each primitive node.
     * 
     * @param visitee ISceneNode the visitee
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum visit(ISceneNode visitee)
     {
      // Every scene node is picked, never drawn here. OK lets the traversal go on.
      visitee.pick(_ctx);
      return TraverserResultEnum.OK;
     }
 }
