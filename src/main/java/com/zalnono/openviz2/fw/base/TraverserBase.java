package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.IAttributes;

/**
 * base abstract class for traversing scene graph hierarchy
 */
public abstract class TraverserBase
{
   // copyright notice
   private static final String copyrightNotice =
      "Copyright 1997-2000 Example Vendor";

   // CONSTRUCTORS 

   /**
    * construct a traverser from a visitor
    * @param _visitor visitor to be used with this traverser
    */
   public TraverserBase(VisitorBase _visitor)
   {
      // copy visitor 
      this._visitor = _visitor;
   }

   // METHODS

   /**
    * traverse scene node in context
    * @param component graph entry point
    * @return traversal result
    */
   public final TraverserResultEnum traverse(ISceneNode component)
   {
      // Overloads are chosen at compile time by the argument's declared type. An ISceneNode-typed
      // argument goes straight to the visitor even when the object also implements a more specific
      // interface.
      return traverseSceneNode(component);
   }

   /**
    * traverse attribute scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public final TraverserResultEnum traverse(IAttributeSceneNode component)
   {
      return traverseAttributeSceneNode(component);
   }

   /**
    * traverse group scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public final TraverserResultEnum traverse(IGroupSceneNode component)
   {
      return traverseGroupSceneNode(component);
   }

   /**
    * traverse component scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public final TraverserResultEnum traverse(IComponentSceneNode component)
   {
      return traverseComponentSceneNode(component);
   }

   /**
    * traverse scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public final TraverserResultEnum traverseSceneNode(ISceneNode component)
   {
      // Only plain scene nodes reach the visitor directly here. Attribute, group and component
      // nodes are dispatched by the subclass.
      return _visitor.visit (component);
   }

   /**
    * traverse attribute scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public abstract TraverserResultEnum traverseAttributeSceneNode(IAttributeSceneNode component);

   /**
    * traverse group scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public abstract TraverserResultEnum traverseGroupSceneNode(IGroupSceneNode component);

   /**
    * traverse component scene node in context
    * @param component dispatch object
    * @return traversal result
    */
   public abstract TraverserResultEnum traverseComponentSceneNode(IComponentSceneNode component);

   /**
    * return visitor for this traverser
    * @return visitor for this traverser
    */
   public final VisitorBase getVisitor()
   {
      return _visitor;
   }

   /**
    * return composite attributes for traverser
    * @return composite attributes
    */
   public IAttributes getAttributes()
   {
      // By default there are no composite attributes, so callers must handle null unless a
      // subclass overrides this.
      return null;
   }

   // DATA

   protected VisitorBase _visitor;
}
