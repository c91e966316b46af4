package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * Generic data structure that acts as a node in the visual scene graph.
 * 
 */
public class SceneNode implements ISceneNode
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";

   /**
    * The parent scene node of this node.
    */
   private IGroupSceneNode parentSceneNode = null;

   /**
    * Is the node currently visible.
    */
   private boolean visible = true;

   /**
     * Constructs a new SceneNode with a null parent.
     */
   public SceneNode()
     {
     }
   /**
     * Accepts a traverser object to visit this scene node.
     * 
     * @param visitor TraverserBase the visitor
     * @return TraverserResultEnum the result of the traverseSceneNode method.
     */
   public TraverserResultEnum accept(TraverserBase visitor)
     {
      // Here this has the static type SceneNode, so that traverseSceneNode overload is chosen. A
      // subclass needing a more specific overload must override accept.
      return visitor.traverseSceneNode(this);
     }
   /**
     * Draw this scene node. By default, this method does nothing.
     * 
     * @param ctx Context the context
     */
   public void draw(Context ctx)
     {
     }
   /**
     * Pick the scene node. By default, this method does nothing.
     * 
     * @param ctx Context the context
     */
   public void pick(Context ctx)
     {
     }
   /**
     * Returns the bounding box of this scene node. By default, this is null.
     * 
     * @return BoundingBox the bounding box
     */
   public BoundingBox getBoundingBox()
     {
      // Null means the node reports no extent. Callers must handle it.
      return null;
     }


   /**
     * Returns the parent scene node of this scene node.
     * This will return null if no parent has been set.
     * 
     * @return IGroupSceneNode the scene node
     */
   public IGroupSceneNode getParentSceneNode()
     {
      return parentSceneNode;
     }
   /**
     * Sets the parent scene node of this scene node.
     * 
     * @param parentSceneNode IGroupSceneNode the parent scene node to set
     */
   public void setParentSceneNode(IGroupSceneNode parentSceneNode)
     {
      // Only the back-reference is stored. The parent's child list is not changed here.
      this.parentSceneNode = parentSceneNode;
     }
   /**
     * Sets whether this node is visible or not.
     *
     * @param visible if true display the node, otherwise hide.
     */
   public void setVisible(boolean visible)
     {
      // Only the flag changes. Nothing is redrawn from here.
      this.visible = visible;
     }
   /**
     * Gets whether this node is visible.
     *
     * @return boolean true if visible.
     */
   public boolean getVisible()
     {
      return visible;
     }
 }
