package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.OrthosliceAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Orthoslice visualization component.
 *
 * <p>
 * Orthoslice extracts an orthogonal slice from a structured (uniform, rectilinear or
 * curvilinear) input field. The slice is selected by the <code>axis</code> and
 * <code>plane</code> properties. The resulting field is published through
 * getOutputField() and displayed as a child geometry node. Unstructured, tree and
 * network input fields are rejected.
 *
 * @see OrthosliceBeanInfo
 * @see IFieldSource
 */
public class Orthoslice
   extends ComponentSceneNode
   implements IMeshTypeDispatched
{

   static private final String copyright = "Copyright 1997-2000 Example Vendor";

   private static final String releaseInfo = "OV241/40419";

   /**
   * Invalid input field
   *
   * @see Orthoslice#updateUniform
   * @see Orthoslice#updateRectilinear
   * @see Orthoslice#updateCurvilinear
   */
   static public final int E_INVALID_INPUT_FIELD = 1;

   /**
   * Invalid input field number of dimensions
   *
   * @see Orthoslice#updateUniform
   * @see Orthoslice#updateRectilinear
   * @see Orthoslice#updateCurvilinear
   */
   static public final int E_INVALID_INPUT_FIELD_DIMENSIONS = 2;

   /**
   * Invalid axis value
   *
   * @see Orthoslice#updateUniform
   * @see Orthoslice#updateRectilinear
   * @see Orthoslice#updateCurvilinear
   */
   static public final int E_INVALID_AXIS_VALUE = 3;

   /**
   * Invalid plane value
   *
   * @see Orthoslice#updateUniform
   * @see Orthoslice#updateRectilinear
   * @see Orthoslice#updateCurvilinear
   */
   static public final int E_INVALID_PLANE_VALUE = 4;

/**
 * axis and plane are attributes, so resetProperty can tell whether the user set them.
 */
private AttributeNumber axis = new AttributeNumber("axis",new Integer(0));
private AttributeNumber plane = new AttributeNumber("plane",new Integer(0));

private FieldSourceProxy inputFieldSource;
private FieldSource outputFieldSource;
/**
 * Holds the algorithm from the latest structured update. Each such update replaces it.
 */
private OrthosliceAlgorithm algorithm;

/**
 * Constructs an Orthoslice with default property values.
 */
public Orthoslice()
{
   this("Orthoslice");
}

/**
 * Constructs an Orthoslice with a given name and default property values.
 */
public Orthoslice(String name)
{
   super(name);
   AttributeList attrList = this.getAttributeList();
   attrList.addAttribute(axis);
   attrList.addAttribute(plane);
   inputFieldSource = new FieldSourceProxy(this, "inputField");
   this._addInputDataSource(inputFieldSource); 
   outputFieldSource = new FieldSource(this,"outputField");
   this._addOutputDataSource(outputFieldSource);      
   // The dispatcher picks the update method for the input field's mesh type. updateNull handles a
   // missing field.
   this._setDispatcher(new MeshTypeDispatcher(this));
}

/**
 * Gets value of
 * <code>plane</code> property.
 * @return    The plane.
 */

synchronized public final int getPlane()
{
   return this.plane.getValue().intValue();
}

/**
 * Sets value of
 * <code>plane</code> property.
 * @param newPlane New value for <code>plane</code>
 */
synchronized public void setPlane(int newPlane)
{
   // Setting the current plane again requests no update. setAxis behaves the same.
   int oldPlane = getPlane();
   if (oldPlane == newPlane)
      return;

   this.plane.setValue(new Integer(newPlane));

   this.sendUpdateNeeded();
}


/**
 * Gets value of
 * <code>axis</code> property.
 * @return    The axis.
 */

synchronized public final int getAxis()
{
   return this.axis.getValue().intValue();
}

/**
 * Sets value of
 * <code>axis</code> property.
 * @param newAxis New value for <code>axis</code>
 */
synchronized public void setAxis(int newAxis)
{
   int oldAxis = getAxis();
   if (oldAxis == newAxis)
      return;

   this.axis.setValue(new Integer(newAxis));

   this.sendUpdateNeeded();
}


/**
 * Sets the inputField source to be a fixed IFieldSource
 * @param inputSource the data source object with a fixed value to
 * be connected to this property
 */
synchronized public void setInputField (IFieldSource inputSource)
{
   // Only the source is changed here. No update is requested by this method.
   this.inputFieldSource.setSource(inputSource);
}

/**
 * Connects the inputField source to be the specified IFieldSource
 * @param inputSource the data source object
 * to be connected to this property
 */
synchronized public void connectInputField(IFieldSource inputSource)
{
   this.inputFieldSource.connect(inputSource);
}

/** 
 * Gets the IFieldSource of the output field of this component
 *
 * @return The IFieldSource
 */
synchronized public IFieldSource getOutputField()
{
   return outputFieldSource;
}
 /**
    * Resets the selected property value to its default state.
    * 
* @param ope Orthoslice property enumerator specifying the property to be reset
    * @see OrthoslicePropertyEnum
    */
   synchronized public void resetProperty(OrthoslicePropertyEnum ope)
   {
      // The enum has only a private constructor, so only null fails this test, and it is rejected.
      if (!(ope instanceof OrthoslicePropertyEnum))
      {
         throw new IllegalArgumentException("Invalid reset property enumerator " +
                                            "specified as argument");
      } 
      // ALL expands to INPUT_FIELD..PLANE, that is 2..4.
      int startEnum  = ope == OrthoslicePropertyEnum.ALL ? 
                             OrthoslicePropertyEnum.INPUT_FIELD.getValue() : 
                             ope.getValue();

      int endEnum  = ope == OrthoslicePropertyEnum.ALL ? 
                             OrthoslicePropertyEnum.PLANE.getValue() : 
                             ope.getValue();

      // The slot is the value minus 2, so AXIS (3) uses slot 1 and PLANE (4) uses slot 2. The
      // array must follow the enum's order.
      int baseEnum =  OrthoslicePropertyEnum.INPUT_FIELD.getValue();

      boolean changed = false;
      IAttribute[] attrs = { null,
                             axis,
			   plane };

      for (int i = startEnum; i <= endEnum; i++)
      {
         if (attrs[i - baseEnum] != null)
         {
            // A reset counts as a change only if the user had set the value.
            changed = (changed || 
            attrs[i - baseEnum].getLocalSourceMode() ==
                          AttributeSourceModeEnum.SET_BY_USER);
            attrs[i - baseEnum].resetValue();
         }
         else if (i == OrthoslicePropertyEnum.INPUT_FIELD.getValue())
         {
            // Clearing the input always counts as a change.
            changed = true;
            this.inputFieldSource.setSource(null);
         }
      }

      if (changed)
      {
         this.sendUpdateNeeded();
      }
   }


   /**
    * Returns release info for this component.
    * @return release info.
    */
   public String getReleaseInfo() {return releaseInfo;}



// --------------- update methods for mesh-type dispatcher -------------------------

/**
 * Updates component when input field is null.
 * @see MeshTypeDispatcher
 */
synchronized public void updateNull()
{
   this.removeAllChildren();
   outputFieldSource.setField(null);
}

/**
 * Contains computational algorithm of component for curvilinear and uniform mesh type.
 * @param field Input field
 * @see MeshTypeDispatcher
 */
synchronized public void updateCurvilinear (IField field)
{
   // Perform computational algorithm.
   this.removeAllChildren();
   // Output is cleared before computing, so a failure leaves no stale geometry or field.
   outputFieldSource.setField(null);
   if (field == null) {return;}
   IField destField = null;
   try {
      // Axis and plane are passed on unchecked. Range errors come back from the algorithm as codes
      // 3 and 4.
      algorithm = new OrthosliceAlgorithm(field, this.getAxis(), this.getPlane());
      destField = algorithm.compute();
   }
   catch (AlgorithmException e) {

      // Code 2 maps to the dimensions error, 3 to axis and 4 to plane. Every other code is
      // reported as an invalid input field.
      if (e.getCode() == OrthosliceAlgorithm.ERROR_INVALID_INPUT_FIELD_DIMENSIONS) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                     Orthoslice.E_INVALID_INPUT_FIELD_DIMENSIONS, "Invalid input field number of dimensions");
      }
      else if (e.getCode() == OrthosliceAlgorithm.ERROR_INVALID_AXIS_VALUE) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                     Orthoslice.E_INVALID_AXIS_VALUE, "Axis value is out of range");
      }
      else if (e.getCode() == OrthosliceAlgorithm.ERROR_INVALID_PLANE_VALUE) {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                     Orthoslice.E_INVALID_PLANE_VALUE, "Plane value is out of range");
      }
      else {
         throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                     Orthoslice.E_INVALID_INPUT_FIELD, "Invalid input field.");
      }
   }
   catch (ComponentException e) {
      // Any ComponentException from the try block is reported as E_INVALID_INPUT_FIELD.
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                     Orthoslice.E_INVALID_INPUT_FIELD, "Invalid input field.");
   }

   // A null result leaves the output null and adds no geometry.
   if (destField != null) {
      outputFieldSource.setField(destField);
      this.addChild(new GeometrySceneNode(destField));
   }
}

/**
 * Contains computational algorithm of component for uniform mesh type.
 * @param field Input field
 * @see MeshTypeDispatcher
 */
synchronized public void updateUniform(IField field)
{
   // The nested synchronized call is allowed because Java monitors are reentrant.
   this.updateCurvilinear(field);
}

/**
 * Contains computational algorithm of component for rectilinear mesh type.
 * @param field Input field
 * @see MeshTypeDispatcher
 */
synchronized public void updateRectilinear(IField field)
{
   this.updateCurvilinear(field);
}

/**
 * Contains computational algorithm of component for unstructured mesh type.
 * @param field Input field
 * @see MeshTypeDispatcher
 */
synchronized public void updateUnstructured(IField field)
{
   // Unstructured input is always rejected. Previous output and geometry are left as they were.
   throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                     Orthoslice.E_INVALID_INPUT_FIELD, "Invalid input field.");
}

/**
 * Contains computational algorithm of component for tree mesh type.
 * @param field Input field
 * @see MeshTypeDispatcher
 */
synchronized public void updateTree(IField field)
{
   // Tree and network fields are rejected the same way.
   this.updateUnstructured(field);
}

/**
 * Contains computational algorithm of component for network mesh type.
 * @param field Input field
 * @see MeshTypeDispatcher
 */
synchronized public void updateNetwork(IField field)
{
   this.updateUnstructured(field);
}



}
