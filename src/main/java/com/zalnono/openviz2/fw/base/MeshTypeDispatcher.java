package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
  * An IDispatcher which dispatches on the type of the input Mesh.
  * The dispatcher supports only one input field which it queries to
  * get the mesh type. The dispatcher then notifies it's target of the
  * mesh type it encountered.
  *
  */

public class MeshTypeDispatcher implements IDispatcher
  {
   /** Copyright information. */
   private static final String copyright = "Copyright 1997-2000 Example Corp";

   /** The target for next stage */
   IMeshTypeDispatched target;

  /**
   * The constructor accepts a target component.
   *
   * @param targetComponent  the target to notify of the mesh type
   */
  public MeshTypeDispatcher(IMeshTypeDispatched targetComponent)
  {
     this.target = targetComponent;
  }

  /**
   * Dispatch on the type of mesh passed in the input Vector.
   *
   * @param ctx the context
   * @param arDataSourceFields the input field vector
   */
  public void dispatch(Context ctx, Vector arDataSourceFields)
  {
      // Only the one field returned here is examined. Null means there is no usable input, and the
      // target gets updateNull instead.
      IField         field = ComponentUtil.getInputField(arDataSourceFields);
      if(field != null)
      {
          // A mesh type not matched below falls through, and the target receives no call at all.
          MeshTypeEnum meshType = field.getMesh().getType();

          if (meshType == MeshTypeEnum.UNSTRUCTURED)
          {
              target.updateUnstructured(field);
          } 
          else if (meshType == MeshTypeEnum.CURVILINEAR)
          {
              target.updateCurvilinear(field);
          } 
          else if (meshType == MeshTypeEnum.RECTILINEAR)
          {
              target.updateRectilinear(field);
          } 
          else if (meshType == MeshTypeEnum.UNIFORM)
          {
              target.updateUniform(field);
          } 
          else if (meshType == MeshTypeEnum.NETWORK)
          {
              target.updateNetwork(field);
          } 
          else if (meshType == MeshTypeEnum.TREE)
          {
              target.updateTree(field);
          }
      }
      else
      {
          target.updateNull();
      }
  }

}
