package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.IAttribute;

/**
  * The matrix class is the concrete implementation of the IMatrix interface.
  * Attributes such as "matrix" are stored in the AttributeList owned by
  * an AttributeSceneNode.  This makes it possible to share one Matrix object
  * between two or more such nodes.
  *
  */
public class Matrix implements IMatrix
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";
   /** AttributeList containing attributes */
   private AttributeList attributes =  null;
   /**
     * Creates a new Matrix object. Note that this will normally
     * be constructed by the AttributeSceneNode class.
     *
     * @param attributes AttributeList the attribute list to use, which may already have data in it.
     */
   public Matrix(AttributeList attributes)
     {
      super();
      // All state lives in the shared list, so every Matrix built over the same AttributeList
      // reads and writes the same "matrix" attribute.
      this.attributes =  attributes;
      return;
     }
   /**
     * Sets the value of matrix.
     *
     * @param matrix Matrix4x4 the matrix.
     */
   public void setMatrix(Matrix4x4 matrix)
     {
      // The "matrix" attribute is created only on the first set. A list that was never set stays
      // without one, and the getters then return null.
      IAttribute   matAttrib =  attributes.lookupAttribute("matrix");
      if ( matAttrib != null )
         ((AttributeMatrix4x4)matAttrib).setMatrix(matrix);
      else
        {
         // The new attribute is INHERITABLE. It is added to the list before its value is assigned.
         AttributeMatrix4x4   newMatAttrib =  new AttributeMatrix4x4("matrix",AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newMatAttrib);
         newMatAttrib.setMatrix(matrix);
        }
      return;
     }
   /**
     * Gets the value of matrix.
     *
     * @return Matrix4x4 the matrix.
     */
   public Matrix4x4 getMatrix()
     {
      // Returns null, not an identity matrix, when no "matrix" attribute exists yet.
      IAttribute   matAttrib =  attributes.lookupAttribute("matrix");
      if ( matAttrib == null )
         return null;
      return ((AttributeMatrix4x4)matAttrib).getMatrix();
     }
   /**
     * Sets the value of translation and updates
     * the underlying matrix.
     *
     * @param trans PointFloat3 the translation.
     */
   public void setTranslation(PointFloat3 trans)
     {
      IAttribute   matAttrib =  attributes.lookupAttribute("matrix");
      if ( matAttrib != null )
         ((AttributeMatrix4x4)matAttrib).setTranslation(trans);
      else
        {
         // When the attribute is created here, only the translation is assigned. The rest of the
         // matrix keeps whatever a new AttributeMatrix4x4 starts with.
         AttributeMatrix4x4   newMatAttrib =  new AttributeMatrix4x4("matrix",AttributeBehaviorModeEnum.INHERITABLE);
         attributes.addAttribute(newMatAttrib);
         newMatAttrib.setTranslation(trans);
        }
      return;
     }
   /**
     * Gets the translation from the underlying matrix.
     *
     * @return PointFloat3 the translation (<i>tx</i>, <i>ty</i>, <i>tz</i>)
     */
   public PointFloat3 getTranslation()
     {
      IAttribute   matAttrib =  attributes.lookupAttribute("matrix");
      if ( matAttrib == null )
         return null;
      return ((AttributeMatrix4x4)matAttrib).getTranslation();
     }
 }
