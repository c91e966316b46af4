package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Line;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

/**
* SceneNodeInteractorBase is a base class that is intended to be subclassed for various kinds
* of interactors.
*/
class SceneNodeInteractorBase
{  
   private static final String copyright =
       "Copyright 1997-2000 Example Vendor";

   //
   // PROPERTIES
   //

   // SCENE NODE
   ISceneNode getSceneNode ()  { return _sceneNode; }
   boolean isLayer2D() { return _layerIs2D; }
   ISceneNode getActualSceneParent() { return _actualSceneParent; }
   
   /**
    * A null node clears both the node and the actual parent.
    */
   void setSceneNode (ISceneNode node)
   {
      _sceneNode = node;
      if (_sceneNode!=null)
      {
         // A parent may place its children under some other node. Adding a temporary child and
         // reading back its parent shows where children really land. If no parent is reported, the
         // node itself is used. The probe is removed again, leaving the children as they were.
         if (_sceneNode instanceof ISceneParent)
         {
            // Add a temporary child to find the node that actually becomes its parent.
            ISceneParent parent = (ISceneParent)_sceneNode;
            ISceneNode group = new GroupSceneNode();
            parent.addChild(group);
            _actualSceneParent = group.getParentSceneNode();
            if (_actualSceneParent==null)
               _actualSceneParent = _sceneNode;
            parent.removeChild(group);
         }
         else
            _actualSceneParent = _sceneNode;
      }
      else
         _actualSceneParent = null;
   }

   //
   // INTERNALS   
   //

   // Accumulates the parent matrices up to the managed viewport, including its camera's view transform.
   Matrix4x4 computeWorldTransform()
   {
      Matrix4x4 xform = new Matrix4x4();
      ISceneNode cur = _sceneNode, sceneParent;

      while (cur != null)
      {
         sceneParent = cur.getParentSceneNode();
         if (sceneParent != null)
         {
            xform.premultiply(getNodeMatrix(sceneParent));

            if (cur instanceof IManageableComponentSceneNode &&
                ((IManageableComponentSceneNode)cur).isManaged())
            {
               if (cur instanceof IViewport)
               {
                  IViewport vp = (IViewport)cur;
                  IReadOnlyCamera c = vp.getCamera();
                  if (c instanceof IReadOnlyCamera) {

                     IReadOnlyCamera cam = c;
                     xform.premultiply(cam.getViewTransform());

                     // Updated only when a camera is found; otherwise the previous value stays.
                     _layerIs2D = true;
                     if (cam.getType() != CameraTypeEnum.TWO_D)
                         _layerIs2D = false;
                  }
                  break;
               }            
            }
            cur = sceneParent;
         }
         else
            break;
      }

      return xform;
   }
   
   // Applies the parent matrices up to the managed viewport, including its camera's view
   // transform and projection, to a copy of the given matrix.
   Matrix4x4 computeTransformFromSceneNode(Matrix4x4 xform) {
      return computeTransformFrom(_sceneNode, xform);
   }

   /**
    * Works on a copy, so the caller's matrix is not changed. The result is projection * view *
    * parent matrices * xform. A managed viewport ends the walk even when it has no camera.
    */
   Matrix4x4 computeTransformFrom(ISceneNode node, Matrix4x4 xform)
   {
      xform = new Matrix4x4(xform);
      ISceneNode cur = node, sceneParent;

      while (cur != null)
      {
         sceneParent = cur.getParentSceneNode();
         if (sceneParent!=null)
         {
            xform.premultiply(getNodeMatrix(sceneParent));

            if (cur instanceof IManageableComponentSceneNode &&
                ((IManageableComponentSceneNode)cur).isManaged())
            {
               if (cur instanceof IViewport)
               {
                  IViewport vp = (IViewport)cur;
                  IReadOnlyCamera c = vp.getCamera();

                  if (c instanceof IReadOnlyCamera) {
                     IReadOnlyCamera cam = c;
                     Matrix4x4 vm = cam.getViewTransform();
                     Matrix4x4 pm = cam.getProjection();

                     xform.premultiply(vm);
                     xform.premultiply(pm);

                     _layerIs2D = true;
                     if (cam.getType() != CameraTypeEnum.TWO_D)
                         _layerIs2D = false;
                  }
                  break;
               }            
            }
            cur = sceneParent;
         }
         else
            break;
      }
      return xform;
   }
   
   IManageableComponentSceneNode findManagedViewport(Matrix4x4 viewTransform, Matrix4x4 projectionMatrix) {
      return findManagedViewportWithFlag(viewTransform, projectionMatrix, false);
   }
   IManageableComponentSceneNode findManagedViewportFromNode(Matrix4x4 viewTransform, Matrix4x4 projectionMatrix, ISceneNode node) {
      return findManagedViewportFromNodeWithFlag(viewTransform, projectionMatrix, node, false);
   }
   
   IManageableComponentSceneNode findManagedViewportWithFlag(Matrix4x4 viewTransform, Matrix4x4 projectionMatrix, boolean ignoreThisNode)
   {
      return findManagedViewportFromNodeWithFlag(viewTransform, projectionMatrix, _sceneNode, ignoreThisNode);
   }

   /**
    * Returns the first managed viewport that has a camera; a managed viewport without one does not
    * stop the walk. Both matrices must be non-null and are overwritten in place. viewTransform
    * gets view * parent matrices (* the node's own matrix unless ignoreThisNode), and
    * projectionMatrix gets the camera projection.
    */
   IManageableComponentSceneNode findManagedViewportFromNodeWithFlag(Matrix4x4 viewTransform, Matrix4x4 projectionMatrix, ISceneNode sceneNode, boolean ignoreThisNode)
   {
      // Copied, so premultiplying does not change the matrix returned by getNodeMatrix.
      Matrix4x4 xform =
         (ignoreThisNode) ? new Matrix4x4() : new Matrix4x4(getNodeMatrix(sceneNode));
      ISceneNode cur = sceneNode, sceneParent;

      while (cur != null)
      {
         sceneParent = cur.getParentSceneNode();
         if (sceneParent != null)
         {
            xform.premultiply(getNodeMatrix(sceneParent));

            if (cur instanceof IManageableComponentSceneNode &&
                ((IManageableComponentSceneNode)cur).isManaged())
            {
               if (cur instanceof IViewport)
               {
                  IViewport vp = (IViewport)cur;
                  IReadOnlyCamera c = vp.getCamera();

                  if (c instanceof IReadOnlyCamera) {
                     IReadOnlyCamera cam = c;
                     Matrix4x4 vm = cam.getViewTransform();
                     Matrix4x4 pm = cam.getProjection();

                     xform.premultiply(vm);

                     _layerIs2D = true;
                     if (cam.getType() != CameraTypeEnum.TWO_D)
                         _layerIs2D = false;

                     copyMatrix(projectionMatrix, pm);
                     copyMatrix(viewTransform, xform);

                     return (IManageableComponentSceneNode)cur;
                  }
               }            
            }
            cur = sceneParent;
         }
         else
            break;
      }

      // No viewport found: the projection is identity and viewTransform holds only the parent
      // matrices, with no view transform.
      copyMatrix(projectionMatrix, new Matrix4x4());
      copyMatrix(viewTransform, xform);

      return null;
   }
   
   /**
    * Unlike the find methods, this does not require the viewport to have a camera, and it leaves
    * _layerIs2D untouched.
    */
   IManageableComponentSceneNode getManagedViewport()
   {
      ISceneNode cur = _sceneNode;
      ISceneNode sceneParent;
      while (cur != null)
      {
         sceneParent = cur.getParentSceneNode();
         if (sceneParent != null)
         {
            if (cur instanceof IManageableComponentSceneNode &&
                ((IManageableComponentSceneNode)cur).isManaged() && cur instanceof IViewport)
            {
               return (IManageableComponentSceneNode)cur;
            }
            cur = sceneParent;
         }
         else
            break;
      }
      return null;
   }

   // Copies the values of src into dst.
   private void copyMatrix(Matrix4x4 dst, Matrix4x4 src)
   {
      for (int row = 0; row < 4; row++)
      {
         for (int col = 0; col < 4; col++)
         {
            dst.setValue(row, col, src.getValue(row, col));
         }
      }
   }

   /**
    * Identity when the node carries no 4x4 "matrix" attribute.
    */
   Matrix4x4 getNodeMatrix(ISceneNode node)
   {
      if (!(node instanceof IAttributeSceneNode))
      {
         return new Matrix4x4();
      }
      IAttribute attr = ((IAttributeSceneNode)node).getAttributeList().lookupAttribute("matrix");
      if (!(attr instanceof IAttributeMatrix4x4))
      {
         return new Matrix4x4();
      }
      return ((IAttributeMatrix4x4)attr).getFullMatrix();
   }

   //
   //****************************************************************************************
   // Static public methods that translate from window coordinates to world coordinates.
   //****************************************************************************************
   //

   // This function takes windows coordinates and a view transform and a projection matrix and
   // returns the point in world corresponding to those window coordinates on the indicated
   // AxesPlane.  It returns null if the value can't be uniquely determined.
   public static PointFloat3 reverseTransformPoint(float winX, float winY, Matrix4x4 viewTransform, Matrix4x4 projectionMatrix, AxesPlaneEnum thePlane)
   {
      // With no plane point given, the plane passes through the origin.
      return transformPointOntoPlane(winX, winY, viewTransform, projectionMatrix, null, thePlane);
   }
   //
   // This function takes windows coordinates and a view transform and a projection matrix and
   // and a point on the plane and an AxesPlane and returns the offset from that point to where
   // the window position hits the plane, expressed in the plane's two axis directions and its normal.
   // It returns null if the plane is degenerate.
   public static PointFloat3 transformPointOntoPlane(float winX, float winY, Matrix4x4 viewTransform, Matrix4x4 projectionMatrix, PointFloat3 planePoint, AxesPlaneEnum thePlane)
   {
      float px=0.0f, py=0.0f, pz=0.0f;
      
      if (planePoint!=null)
      {
         px = planePoint.getValue(0);
         py = planePoint.getValue(1);
         pz = planePoint.getValue(2);
      }
      PointFloat4 p1 = new PointFloat4(px,py,pz,1.0f);
      PointFloat4 p2 = null;
      PointFloat4 p3 = null;
      
      // p2 and p3 lie one unit along the plane's two axes. Their order sets the normal's sign: for
      // XY, x cross y gives +z.
      if (thePlane==AxesPlaneEnum.XY)
      {
         p2 = new PointFloat4(px+1,py,pz,1.0f);
         p3 = new PointFloat4(px,py+1,pz,1.0f);
      }
      else if (thePlane==AxesPlaneEnum.YZ)
      {
         p2 = new PointFloat4(px,py+1,pz,1.0f);
         p3 = new PointFloat4(px,py,pz+1,1.0f);
      }
      else if (thePlane==AxesPlaneEnum.ZX)
      {
         p2 = new PointFloat4(px,py,pz+1,1.0f);
         p3 = new PointFloat4(px+1,py,pz,1.0f);
      }
     
      // Transformed in place, then project() divides by w.
      viewTransform.transform(p1,p1);
      viewTransform.transform(p2,p2);
      viewTransform.transform(p3,p3);
     
      PointFloat3 q1 = p1.project(); 
      PointFloat3 q2 = p2.project(); 
      PointFloat3 q3 = p3.project(); 
      
      // Compute the plane through q1 spanned by the two axis directions.

      q2.subtract(q1);
      // q2 and q3 are now the transformed axis directions.
      q3.subtract(q1);
      PointFloat3 normal = PointFloat3.crossProduct(q2,q3);
      double a = normal.getValue(0);
      double b = normal.getValue(1);
      double c = normal.getValue(2);
      double norm = Math.sqrt(a*a+b*b+c*c);
      // Degenerate when the transformed axes are parallel or zero; there is then no plane to
      // intersect.
      if (Common.isZero(norm,1e-50))
         return null;
      double factor = 1.0/norm;
      a = a*factor;
      b = b*factor;
      c = c*factor;
      PointFloat3 unitNormal = new PointFloat3((float)a,(float)b,(float)c);
      Plane plane = new Plane(q1,unitNormal);
     
      // Get the line in world coordinates from near to far passing through the given
      // window position.
      Matrix4x4 ip = new Matrix4x4(projectionMatrix);
      ip.invert();
     
      PointFloat4 nearPoint = new PointFloat4();
      PointFloat4 farPoint = new PointFloat4();
      
      // Two distinct depths at the same window position. After the inverse projection and the
      // divide by w, they give two points on the line through that window position.
      PointFloat4 np = new PointFloat4(winX,winY,2.0f,1.0f);
      PointFloat4 fp = new PointFloat4(winX,winY,4.0f,1.0f);
      
      ip.transform(np,nearPoint);
      ip.transform(fp,farPoint);
      
      PointFloat3 nearPoint3 = nearPoint.project();
      PointFloat3 farPoint3 = farPoint.project();
      
      Line line = new Line(nearPoint3,farPoint3);
      
      // Find intersection point
      PointFloat3 wp = new PointFloat3();
      if (plane.intersectLine(line,wp) != Plane.INTERSECT_INTERSECTS)
         return null;
      wp.subtract(q1); // wp is now the difference
      
      // Now we have q1, q2, q3 and wp such that
      // wp = q1 + sq2 + tq3
      // Solve for s and t with a 3x3 system using the normal as third basis vector.
      
      return solveLinear3x3(wp,q2,q3,normal);
   }
    
   // PRIVATE METHODS 
   // Returns the x and y vector of p expressed in a basis spanned by v1 and v2
   private static PointFloat2 solveLinear2x2(PointFloat2 p, PointFloat2 v1, PointFloat2 v2)
   {
      double[][] m = new double[2][2];
      m[0][0] = v1.getValue(0);
      m[0][1] = v2.getValue(0);
      m[1][0] = v1.getValue(1);
      m[1][1] = v2.getValue(1);

      double det = 1.0 / (m[0][0]*m[1][1] - m[0][1]*m[1][0]);
      double[][] im = new double[2][2];
      im[0][0] = +m[1][1]*det;
      im[0][1] = -m[0][1]*det;
      im[1][0] = -m[1][0]*det;
      im[1][1] = +m[0][0]*det;

      float x = (float)(im[0][0]*p.getValue(0) + im[0][1]*p.getValue(1));
      float y = (float)(im[1][0]*p.getValue(0) + im[1][1]*p.getValue(1));
      return new PointFloat2(x,y);
   }
   
   /**
    * Cofactor expansion along the first row.
    */
   private static double determinant3x3(double[][] d)
   {
      return d[0][0]*(d[1][1]*d[2][2]-d[1][2]*d[2][1])
            -d[0][1]*(d[1][0]*d[2][2]-d[1][2]*d[2][0])
            +d[0][2]*(d[1][0]*d[2][1]-d[1][1]*d[2][0]);
   }
   
   // Returns the x, y, and z  vector of p expressed in a basis spanned by p1, p2 and p3
   private static PointFloat3 solveLinear3x3(PointFloat3 p, PointFloat3 p1, PointFloat3 p2,PointFloat3 p3)
   {
      double[][] m = new double[3][3];
      m[0][0] = p1.getValue(0);
      m[0][1] = p2.getValue(0);
      m[0][2] = p3.getValue(0);
      m[1][0] = p1.getValue(1);
      m[1][1] = p2.getValue(1);
      m[1][2] = p3.getValue(1);
      m[2][0] = p1.getValue(2);
      m[2][1] = p2.getValue(2);
      m[2][2] = p3.getValue(2);

      double det = 1.0 / determinant3x3(m);
      double[][] im = new double[3][3];
      
      // Solve for x
      for (int i=0; i<3; ++i)
         for (int j=0; j<3; ++j)
            im[i][j] = m[i][j];
      im[0][0] = p.getValue(0);
      im[1][0] = p.getValue(1);
      im[2][0] = p.getValue(2);
      double x = determinant3x3(im);
      
      // Solve for y
      for (int i=0; i<3; ++i)
         for (int j=0; j<3; ++j)
            im[i][j] = m[i][j];
      im[0][1] = p.getValue(0);
      im[1][1] = p.getValue(1);
      im[2][1] = p.getValue(2);
      double y = determinant3x3(im);
      
      // Solve for z
      for (int i=0; i<3; ++i)
         for (int j=0; j<3; ++j)
            im[i][j] = m[i][j];
      im[0][2] = p.getValue(0);
      im[1][2] = p.getValue(1);
      im[2][2] = p.getValue(2);
      double z = determinant3x3(im);
      
      return new PointFloat3((float)(x*det),(float)(y*det),(float)(z*det));
   }




    protected ISceneNode  _sceneNode;
    protected boolean  _layerIs2D;
    protected ISceneNode  _actualSceneParent;
} // End of Class
