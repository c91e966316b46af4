package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

public class AxisSystem extends ComponentSceneNode
    implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{

    /**
     * Slots 0-3, 4-7 and 8-11 hold the edges parallel to x, y and z, which
     * evaluateCardinalAttributes fills.
     */
    private AxisSystemData axisData[] = new AxisSystemData[13];
    protected AttributeMatrix4x4 _matrix;

    /**
     * Sets the plane, cross values, scale visibility and tick line visibility of the
     * twelve cardinal axes (four per axis direction), depending on which walls of the
     * bounding box are seen from the camera.
     *
     * @param context The current Context
     * @param boundingBox The extents of the box the axes are placed on
     *
     * @see com.zalnono.openviz2.fw.util.Debug
     */
    protected final void evaluateCardinalAttributes(Context context, double boundingBox[]) {

    	// Face of a 3d box represented by it's normal
    	int planeDefns[][] = { {2,3}, {1,3}, {1,2}};

    	// Corners of each wall
    	int wallList[][] = { {1,1,1}, {1,2,1}, {2,2,2}, {2,1,2} };

    	// Corners opposite of each wall
    	int invWallList[][] = { {1,1,1}, {2,1,2}, {2,2,2}, {1,2,1} };

    	// Values for cross points of the planes
    	AxisCrossValueEnum connections[][] = { {AxisCrossValueEnum.XMIN, AxisCrossValueEnum.YMIN, AxisCrossValueEnum.ZMIN},
    										  {AxisCrossValueEnum.XMAX, AxisCrossValueEnum.YMAX, AxisCrossValueEnum.ZMAX} };

    	int                  leftCorner  =0;
    	int                  rightCorner =0;
    	int                  nearCorner  =0;
        int[]                wallNoX = { 0, 0, 0, 0 };   // Numbers of the visible walls around x
        int[]                wallNoY = { 0, 0, 0, 0 };   // Numbers of the visible walls around y
        int[]                wallNoZ = { 0, 0, 0, 0 };   // Numbers of the visible walls around z
    	int					 rightPlane1[] = { 2, 3 };
    	int					 rightPlane2[] = { 3, 1 };
    	int					 rightPlane3[] = { 1, 2 };
    	double               cam[] = new double [3];  		// Camera position

        // Get the camera object (and it's position)
        IReadOnlyCamera camera = context.getCamera();

        // Undo the transformation of this component on the camera position
        Matrix4x4 inverse = new Matrix4x4(_matrix.getMatrix());
        // This moves the camera into this component's local space so it can be compared with
        // boundingBox directly.
        inverse = inverse.invert(inverse.determinant());
        PointFloat3 camPos = camera.getPosition();
        inverse.transform(camPos,camPos);

        // Cartesian coordinates of the camera
        cam[0] = camPos.getValue(0);
        cam[1] = camPos.getValue(1);
        cam[2] = camPos.getValue(2);

        // Get the walls visible around each axis
        int nVisibleWallsX = GetVisibleWalls(cam, boundingBox, 1, wallNoX);
        int nVisibleWallsY = GetVisibleWalls(cam, boundingBox, 2, wallNoY);
        int nVisibleWallsZ = GetVisibleWalls(cam, boundingBox, 3, wallNoZ);

    	boolean              visibleWallsX[] = { false, false, false, false };
    	boolean              visibleWallsY[] = { false, false, false, false };
    	boolean              visibleWallsZ[] = { false, false, false, false };
    	boolean              visibleWalls0_2d[][] = new boolean[2][2]; 				// Visible walls in x yz view
    	boolean              visibleWalls0_3d[][] = new boolean[2][2]; 				// Visible walls in y xz view
    	boolean              visibleWalls0_3d2[][] = new boolean[2][2]; 			// Visible walls in z xy view

        for(int l=0; l<nVisibleWallsX; l++) {
            // Wall numbers run 1 to 4, so %4 puts wall 4 at index 0 while walls 1 to 3 keep their
            // own number as index.
            visibleWallsX[wallNoX[l]%4] = true;
        }
        // The grid is walked around the box as [0][0], [1][0], [0][1], [1][1], which are walls 4,
        // 1, 2 and 3.
        visibleWalls0_2d[0][0] = visibleWallsX[0];
        visibleWalls0_2d[1][0] = visibleWallsX[1];
        visibleWalls0_2d[0][1] = visibleWallsX[2];
        visibleWalls0_2d[1][1] = visibleWallsX[3];

        for(int l=0; l<nVisibleWallsY; l++) {
            visibleWallsY[wallNoY[l]%4] = true;
        }
        visibleWalls0_3d[0][0] = visibleWallsY[0];
        visibleWalls0_3d[1][0] = visibleWallsY[1];
        visibleWalls0_3d[0][1] = visibleWallsY[2];
        visibleWalls0_3d[1][1] = visibleWallsY[3];

        for(int l=0; l<nVisibleWallsZ; l++) {
            visibleWallsZ[wallNoZ[l]%4] = true;
        }
        visibleWalls0_3d2[0][0] = visibleWallsZ[0];
        visibleWalls0_3d2[1][0] = visibleWallsZ[1];
        visibleWalls0_3d2[0][1] = visibleWallsZ[2];
        visibleWalls0_3d2[1][1] = visibleWallsZ[3];

        for(int l=1; l<4; l++) {
           boolean       scaleVisible[] = { false, false, false, false };       // True if the scale is shown
           boolean       tickOnZeroSide1[] = { false, false, false, false };    // True if the tick lines are behind
           int[]         planeNo = { 0, 0, 0, 0 };                              // Plane corresponding to the wall
           AxisCrossValueEnum cross1[] = new AxisCrossValueEnum[4];
           AxisCrossValueEnum cross2[] = new AxisCrossValueEnum[4];

           // These are the two axes the edges are placed by: (2,3) for x, (1,3) for y and (1,2)
           // for z.
           int other1 = planeDefns[l-1][0];
           int other2 = planeDefns[l-1][1];
           int planeIndex=0;

           switch(l) {

             case 1:

                // For each side of the cube
                for(int side=0; side<2; side++) {

                  // For each corner of the side
                  for(int k=0; k<2; k++) {
                      // Each wall is paired with the next one around the box: [0][0]-[1][0],
                      // [1][0]-[0][1], [0][1]-[1][1] and [1][1]-[0][0]. planeIndex 0 to 3 thus
                      // walks the four edges parallel to this axis.
                      int otherCorner = (k+1)%2;
                      int otherSide = side;
                      if (k==1) {
                          otherSide = (side+1)%2;
                      }
                      // The scale goes on an edge where exactly one of its two adjoining walls is
                      // visible.
                      if (visibleWalls0_2d[k][side]!=visibleWalls0_2d[otherCorner][otherSide]) scaleVisible[planeIndex] = true;
                      if (visibleWalls0_2d[k][side]) tickOnZeroSide1[planeIndex] = true;
                      // k=0 gives plane 3 and k=1 plane 2, so the x edges alternate XY, XZ, XY,
                      // XZ.
                      planeNo[planeIndex] = rightPlane1[(k+1)%2];

                      // Get the corners joining the two walls
                      int cornerno = wallList[planeIndex][0]-1;
                      int invCornerno = invWallList[planeIndex][0]-1;
                      cross1[planeIndex] = connections[cornerno][other1-1];
                      cross2[planeIndex] = connections[invCornerno][other2-1];

                      planeIndex++;
                  }
                }
                break;

             case 2:

                // For each side of the cube
                for(int side=0; side<2; side++) {

                  // For each corner of the side
                  for(int k=0; k<2; k++) {
                      int otherCorner = (k+1)%2;
                      int otherSide = side;
                      if (k==1) {
                          otherSide = (side+1)%2;
                      }
                      if (visibleWalls0_3d[k][side]!=visibleWalls0_3d[otherCorner][otherSide]) scaleVisible[planeIndex] = true;
                      if (visibleWalls0_3d[k][side]) tickOnZeroSide1[planeIndex] = true;
                      // k=0 gives plane 1 and k=1 plane 3, so the y edges alternate YZ, XY.
                      planeNo[planeIndex] = rightPlane2[(k+1)%2];

                      // Get the corners joining the two walls
                      int cornerno = wallList[planeIndex][1]-1;
                      int invCornerno = invWallList[planeIndex][1]-1;
                      cross1[planeIndex] = connections[cornerno][other1-1];
                      cross2[planeIndex] = connections[invCornerno][other2-1];

                      planeIndex++;
                  }
                }
                break;

             case 3:

                // For each side of the cube
                for(int side=0; side<2; side++) {

                  // For each corner of the side
                  for(int k=0; k<2; k++) {
                      int otherCorner = (k+1)%2;
                      int otherSide = side;
                      if (k==1) {
                          otherSide = (side+1)%2;
                      }
                      if (visibleWalls0_3d2[k][side]!=visibleWalls0_3d2[otherCorner][otherSide]) scaleVisible[planeIndex] = true;
                      if (visibleWalls0_3d2[k][side]) tickOnZeroSide1[planeIndex] = true;
                      // k=0 gives plane 2 and k=1 plane 1, so the z edges alternate XZ, YZ.
                      planeNo[planeIndex] = rightPlane3[(k+1)%2];

                      // Get the corners joining the two walls
                      int cornerno = wallList[planeIndex][2]-1;
                      int invCornerno = invWallList[planeIndex][2]-1;
                      cross1[planeIndex] = connections[cornerno][other1-1];
                      cross2[planeIndex] = connections[invCornerno][other2-1];

                      planeIndex++;
                  }
                }
                break;

             default:
            	 break;
           }

           // Planes
           int end = 4*l;
           int start = 4*(l-1);
           for(int k=start; k<end; k++) {
               // A plane number names its normal axis: 1 is YZ, 2 is XZ and 3 is XY.
               switch(planeNo[k-start]-1) {

                  // Get the plane number of the pivot axis
                  case 0:
                     axisData[k].setAxisPlane(Axis3DPlaneEnum.YZ);
                     break;
                  case 1:
                     axisData[k].setAxisPlane(Axis3DPlaneEnum.XZ);
                     break;
                  case 2:
                     axisData[k].setAxisPlane(Axis3DPlaneEnum.XY);
                     break;
                  default:
                     break;
               }

               // Cross plane values
               axisData[k].setFirstAxisPlaneCrossValue(cross1[k-start]);
               axisData[k].setSecondAxisPlaneCrossValue(cross2[k-start]);

               if (scaleVisible[k-start]) {
                   axisData[k].setScaleVisibility(AxisScaleVisibilityEnum.VISIBLE);
               }
               else {
                   axisData[k].setScaleVisibility(AxisScaleVisibilityEnum.BLOCKING);
               }

               if (tickOnZeroSide1[k-start]) {
                   axisData[k].setTickLineVisibility(AxisTickLineVisibilityEnum.BEHIND);
               }
               else {
                   axisData[k].setTickLineVisibility(AxisTickLineVisibilityEnum.BLOCKING);
               }

               if (Debug.on()) System.out.println("Axis no:"+Integer.toString(k) + ", TickLine Plane:" + axisData[k].getAxisPlane().toString()+ ", First Cross:" + axisData[k].getFirstAxisPlaneCrossValue().toString() + ", Second Cross:" + axisData[k].getSecondAxisPlaneCrossValue().toString() + ", Scale Element:" + axisData[k].getScaleElement().toString() + ", Tick Line element:" + axisData[k].getTickLineElement().toString());
           }
        }
	}


    /**
     * Collects the numbers (1 to 4) of the walls around the given axis that are
     * visible from the camera position and returns how many were found.
     */
    protected final int GetVisibleWalls(double camera[], double boundingBox[], int axis, int[] visibleWallNumber)
    {
            int nVisibleWalls = 0;
            // For axis 1, 2 and 3 this gives the other two axes in cyclic order: (2,3), (3,1) and
            // (1,2). Math.abs makes a negative axis pick the same pair.
            int firstAxis = Math.abs(axis)%3 + 1;
            int secondAxis = (Math.abs(axis)+1)%3 + 1;

            // boundingBox is laid out around index 3: axis n spans boundingBox[3-n] and
            // boundingBox[3+n], so axis 2 uses indices 1 and 5 and at least seven entries are
            // needed. Math.abs makes the order of the two ends irrelevant.
            double halfWidth = Math.abs(boundingBox[3+firstAxis] - boundingBox[3-firstAxis])/2.0;
            double halfHeight = Math.abs(boundingBox[3+secondAxis] - boundingBox[3-secondAxis])/2.0;

            // Corner offsets and normals of the four walls
            double cornerX[] = {0.0, 0.0, 1.0, 1.0};
            double cornerY[] = {0.0, 1.0, 1.0, 0.0};
            double normalX[] = {1.0, 0.0, -1.0, 0.0};
            double normalY[] = {0.0, -1.0, 0.0, 1.0};

            // Get the position of the camera relative to each wall, and whether it is visible
            for(int i=0; i<4; i++) {
                double wallX = cornerX[i]*Math.abs(boundingBox[3+firstAxis] - boundingBox[3-firstAxis]);
                double wallY = cornerY[i]*Math.abs(boundingBox[3+secondAxis] - boundingBox[3-secondAxis]);
                // Only the widths enter this test, so the box is taken as centred on the origin in
                // these two coordinates. The normals point into the box, and a wall counts when
                // the camera lies on its inner side. A camera inside sees all four walls, and one
                // beyond +halfWidth along firstAxis drops wall 3.
                if (ComparePrecision.reallyGreater(normalX[i]*(halfWidth+camera[firstAxis-1]-wallX) + normalY[i]*(halfHeight+camera[secondAxis-1]-wallY), 0.0, 1.0)) {
                    // Wall numbers are stored 1-based, and up to four can be found, so
                    // visibleWallNumber needs room for four entries.
                    visibleWallNumber[nVisibleWalls]=i+1;
                    nVisibleWalls++;
                }
            }

            return(nVisibleWalls);

    }

}
