package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.FrescoSceneNode;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.util.Vector;

/**
 * A Box ComponentSceneNode that draws a box geometry and positions
 * child scene nodes on its x, y and z faces.
 *
 */
public class Box extends ComponentSceneNode implements ISimpleDispatched {

    private final static String copyright = "Copyright 1997-2000 Example Corp";

    private final static String releaseCode = "OV241/40419";

    private AttributeNumber xMinAttribute;
    private AttributeNumber yMinAttribute;
    private AttributeNumber zMinAttribute;

    private AttributeNumber xMaxAttribute;
    private AttributeNumber yMaxAttribute;
    private AttributeNumber zMaxAttribute;

    private AttributeNumber thicknessAttribute;

    private FrescoSceneNode xChildrenScene;
    private FrescoSceneNode yChildrenScene;
    private FrescoSceneNode zChildrenScene;

    private GeometrySceneNode boxGeometry;
    private GeometrySceneNode xFaceGeometry;
    private GeometrySceneNode yFaceGeometry;
    private GeometrySceneNode zFaceGeometry;

    private boolean hasX;
    private boolean hasY;
    private boolean hasZ;

    private AttributeMatrix4x4 xMatrix;
    private AttributeMatrix4x4 yMatrix;
    private AttributeMatrix4x4 zMatrix;

    /**
     * The object-to-world matrix of the box.
     */
    public AttributeMatrix4x4 _matrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), 
                              new PointFloat3(),
                              AttributeBehaviorModeEnum.BINARY_OPERATION);

    /**
     * Box constructor.
     */
    public Box() {
        this("Box");
    }

    /**
     * Registers seven attributes. The box defaults to -1..1 on each axis with thickness 0.1, and
     * the three face scenes are grouped under the node.
     */
    public Box(String label) {
        super(label);
        AttributeList attributeList = getAttributeList();

        // add attributes to attribute list
        xMinAttribute = new AttributeNumber("xMin", new Float(-1.0f));
        attributeList.addAttribute(xMinAttribute);
        yMinAttribute = new AttributeNumber("yMin", new Float(-1.0f));
        attributeList.addAttribute(yMinAttribute);
        zMinAttribute = new AttributeNumber("zMin", new Float(-1.0f));
        attributeList.addAttribute(zMinAttribute);
        xMaxAttribute = new AttributeNumber("xMax", new Float(1.0f));
        attributeList.addAttribute(xMaxAttribute);
        yMaxAttribute = new AttributeNumber("yMax", new Float(1.0f));
        attributeList.addAttribute(yMaxAttribute);
        zMaxAttribute = new AttributeNumber("zMax", new Float(1.0f));
        attributeList.addAttribute(zMaxAttribute);
        thicknessAttribute = new AttributeNumber("thickness", new Float(0.1));
        attributeList.addAttribute(thicknessAttribute);

        // add base matrix attribute
        _matrix.setValue(new Matrix4x4(), AttributeSourceModeEnum.INITIALIZED);
        getAttributeList().addAttribute(_matrix);

        // create sub scene nodes to hold the children
        xChildrenScene = new FrescoSceneNode();
        yChildrenScene = new FrescoSceneNode();
        zChildrenScene = new FrescoSceneNode();

        // insert a 2D scaling matrix so z won't mess up our planes.
        AttributeMatrix4x4 matrixAttribute = new AttributeMatrix4x4(
                                   "matrix",
                                   new Matrix4x4(), new PointFloat3(),
                        AttributeBehaviorModeEnum.BINARY_OPERATION);
        // Zeroing element (2,2) collapses local z, so content in the face scenes is drawn flat and
        // can be placed on a face by the face matrices.
        Matrix4x4 matrix = new Matrix4x4();
      matrix.setValue(2, 2, 0.);
        matrixAttribute.setMatrix(matrix);

        // One attribute instance is shared by all three face scenes, so changing it affects every
        // face.
        xChildrenScene.getAttributeList().addAttribute(matrixAttribute);
        yChildrenScene.getAttributeList().addAttribute(matrixAttribute);
        zChildrenScene.getAttributeList().addAttribute(matrixAttribute);

        GroupSceneNode xScene = new GroupSceneNode();
        addChild(xScene);
        xScene.addChild(xChildrenScene);

        GroupSceneNode yScene = new GroupSceneNode();
        addChild(yScene);
        yScene.addChild(yChildrenScene);

        GroupSceneNode zScene = new GroupSceneNode();
        addChild(zScene);
        zScene.addChild(zChildrenScene);

        // turn off the xy, xz, and yz face scene node children
        xChildrenScene.setVisible(false);
        yChildrenScene.setVisible(false);
        zChildrenScene.setVisible(false);
        hasX = hasY = hasZ = false;

        // These per-face placement matrices start as identity and are only filled in drawComponent
        // for faces that have children.
        xMatrix = new AttributeMatrix4x4(
                                   "matrix",
                                   new Matrix4x4(), new PointFloat3(),
                                   AttributeBehaviorModeEnum.BINARY_OPERATION);
        yMatrix = new AttributeMatrix4x4(
                                   "matrix",
                                   new Matrix4x4(), new PointFloat3(),
                                   AttributeBehaviorModeEnum.BINARY_OPERATION);
        zMatrix = new AttributeMatrix4x4(
                                   "matrix",
                                   new Matrix4x4(), new PointFloat3(),
                                   AttributeBehaviorModeEnum.BINARY_OPERATION);
        xScene.getAttributeList().addAttribute(xMatrix);
        yScene.getAttributeList().addAttribute(yMatrix);
        zScene.getAttributeList().addAttribute(zMatrix);

        // now set the dispatcher
        _setDispatcher(new SimpleDispatcher(this));
    }



    /**
     *  Get the xMin value
     * @return The xMin value.
     */
    public final float getXMin() {
        return xMinAttribute.getValue().floatValue();
    }

    /**
     *  Set the xMin value
     * @param value The new xMin value.
     */
    public final void setXMin(float value) {
        // An exact-equal value is ignored to avoid a needless redraw. Since NaN never equals
        // itself, setting NaN always triggers an update.
        if (getXMin() == value) {
            return;
        }
        xMinAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }

    /**
     *  Get the yMin value
     * @return The yMin value.
     */
    public final float getYMin() {
        return yMinAttribute.getValue().floatValue();
    }

    /**
     *  Set the yMin value
     * @param value The new yMin value.
     */
    public final void setYMin(float value) {
        if (getYMin() == value) {
            return;
        }
        yMinAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }


    /**
     *  Get the zMin value
     * @return The zMin value.
     */
    public final float getZMin() {
        return zMinAttribute.getValue().floatValue();
    }

    /**
     *  Set the zMin value
     * @param value The new zMin value.
     */
    public final void setZMin(float value) {
        if (getZMin() == value) {
            return;
        }
        zMinAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }


    /**
     *  Get the xMax value
     * @return The xMax value.
     */
    public final float getXMax() {
        return xMaxAttribute.getValue().floatValue();
    }

    /**
     *  Set the xMax value
     * @param value The new xMax value.
     */
    public final void setXMax(float value) {
        if (getXMax() == value) {
            return;
        }
        xMaxAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }

    /**
     *  Get the yMax value
     * @return The yMax value.
     */
    public final float getYMax() {
        return yMaxAttribute.getValue().floatValue();
    }

    /**
     *  Set the yMax value
     * @param value The new yMax value.
     */
    public final void setYMax(float value) {
        if (getYMax() == value) {
            return;
        }
        yMaxAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }


    /**
     *  Get the zMax value
     * @return The zMax value.
     */
    public final float getZMax() {
        return zMaxAttribute.getValue().floatValue();
    }

    /**
     *  Set the zMax value
     * @param value The new zMax value.
     */
    public final void setZMax(float value) {
        if (getZMax() == value) {
            return;
        }
        zMaxAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }

    /**
     * Get the thickness value
     * @return The thickness value.
     */
    public final float getThickness() {
        return thicknessAttribute.getValue().floatValue();
    }

    /**
     * Set the thickness value
     * @param value The new thickness value.
     */
    public final void setThickness(float value) {
        if (getThickness() == value) {
            return;
        }
        thicknessAttribute.setValue(Float.valueOf(value));
        sendUpdateNeeded();
    }

    /**
     * Add a child to the x face
     * @param xChild The child scene to add
     */
    public void addXChild(ISceneNode xChild) {
        // Adding a child shows the face and removes one inner wall from the box on the next draw.
        xChildrenScene.addChild(xChild);
        hasX = true;
        xChildrenScene.setVisible(true);
    }

    /**
     * Remove a child from the x face
     * @param xChild The child scene to remove
     */
    public void removeXChild(ISceneNode xChild) {
        xChildrenScene.removeChild(xChild);
        Vector v = xChildrenScene.getChildren();
        // The face is hidden again when it is empty, or when only one child is left while
        // xFaceGeometry is non-null.
        if (v.size() == 0
            || (v.size() == 1 && xFaceGeometry != null)) {
            hasX = false;
            xChildrenScene.setVisible(false);
        }
    }

    /**
     * Add a child to the y face
     * @param yChild The child scene to add
     */
    public void addYChild(ISceneNode yChild) {
        yChildrenScene.addChild(yChild);
        hasY = true;
        yChildrenScene.setVisible(true);
    }

    /**
     * Remove a child from the y face
     * @param yChild The child scene to remove
     */
    public void removeYChild(ISceneNode yChild) {
        yChildrenScene.removeChild(yChild);
        Vector v = yChildrenScene.getChildren();
        if (v.size() == 0
            || (v.size() == 1 && yFaceGeometry != null)) {
            hasY = false;
            yChildrenScene.setVisible(false);
        }
    }

    /**
     * Add a child to the z face
     * @param zChild The child scene to add
     */
    public void addZChild(ISceneNode zChild) {
        zChildrenScene.addChild(zChild);
        hasZ = true;
        zChildrenScene.setVisible(true);
    }

    /**
     * Remove a child from the z face
     * @param zChild The child scene to remove
     */
    public void removeZChild(ISceneNode zChild) {
        zChildrenScene.removeChild(zChild);
        Vector v = zChildrenScene.getChildren();
        if (v.size() == 0
            || (v.size() == 1 && zFaceGeometry != null)) {
            hasZ = false;
            zChildrenScene.setVisible(false);
        }
    }

    /**
     * @return The release code.
     */
    public String getReleaseInfo() {
        return releaseCode;
    }


    /**
     * Nothing to do on a simple update.
     */
    public void simpleUpdate() {
    }

    /**
     * Build the box geometry for the context's camera.
     * @param context The context to use in generating the scene node.
     */
        public void drawComponent(Context context) {

        // delete old geometries
        if (boxGeometry != null) {
            // All geometry is rebuilt on every draw. The old nodes are removed first so only one
            // box geometry stays attached.
            removeChild(boxGeometry);
            boxGeometry = null;
        }

        if (xFaceGeometry != null) {
            xChildrenScene.removeChild(xFaceGeometry);
            xFaceGeometry = null;
        }
        if (yFaceGeometry != null) {
            yChildrenScene.removeChild(yFaceGeometry);
            yFaceGeometry = null;
        }
        if (zFaceGeometry != null) {
            zChildrenScene.removeChild(zFaceGeometry);
            zFaceGeometry = null;
        }

        IReadOnlyCamera camera = context.getCamera();
        PointFloat3 screenNormal = camera.getRightVector();
        // screenNormal is up x right. With right (1,0,0) and up (0,1,0) it is (0,0,-1). Only its
        // sign against each edge is used below, not its length.
        screenNormal = PointFloat3.crossProduct(camera.getUpVector(), screenNormal);

        // screen-to-world transform, lets us see the box in screen orientation
        // from off-axis, such that we orient faces as though the user were
        // pitching the box
        Matrix4x4 stw = camera.getViewTransform();

        // now we add on the object-to-world transform to obtain the
        // object-to-screen transform.
        Matrix4x4 otw = _matrix.getValue();
        // ots starts from the camera view transform and has the box's object matrix multiplied in.
        Matrix4x4 ots = new Matrix4x4(stw);
        ots.multiply(otw);


        // box orientation story:
        // box has six faces (two y-faces, two z-faces, two x-faces).
        // To begin, we're going to pretend like those are all visible,
        // then sit down and figure out which ones are actually visible.
        // In addition to that, the screen may be flipped upside down,
        // where the effective orientation of the front and back faces would be
        // flipped.  To begin with, draw working parallelogram.

        // first, make both parallelograms from the origin
        // o = 0
        // x = x - o (i.e. 1,0,0 from origin)
        // y = y - o
        // z = z - o

        // transform origin.

        PointFloat3 points [] = new PointFloat3[4];
        points[0] = new PointFloat3(0.0f,0.0f,0.0f);
        points[1] = new PointFloat3(1.0f,0.0f,0.0f);
        points[2] = new PointFloat3(0.0f,1.0f,0.0f);
        points[3] = new PointFloat3(0.0f,0.0f,1.0f);

        // The four unit-axis points are transformed in place, and only their differences from
        // points[0] are used.
        ots.transform(points, points);

        // find the parallelogram orientation.
        // we only need to find basis vectors. So only three points.
        int dirMask = 0;
        // Bit i of dirMask is set when the transformed unit edge along axis i has a positive dot
        // product with screenNormal. For example, dirMask 5 means the x and z edges both point
        // that way.
        for (int i = 0; i < 3; i++)
        {
            PointFloat3 edge = new PointFloat3(points[i+1]);
            edge.subtract(points[0]);
            // dot product with normal, if positive, reversed.
            float d = edge.dotProduct(screenNormal);
            if (d > 0.)
                dirMask |= 1<<i;
        }

        PointFloat3 srcBox_0 = new PointFloat3(
            xMinAttribute.getValue().floatValue(),
            yMinAttribute.getValue().floatValue(),
            zMinAttribute.getValue().floatValue());
        PointFloat3 srcBox_1 = new PointFloat3(
            xMaxAttribute.getValue().floatValue(),
            yMaxAttribute.getValue().floatValue(),
            zMaxAttribute.getValue().floatValue());
        PointFloat3 origin = new PointFloat3();
        // On each axis whose bit is set, the origin corner takes the max bound, otherwise the min.
        // With the default box of -1..1 and dirMask 1, the origin is (1,-1,-1).
        origin.setValue(0, ((dirMask & 1) == 1)?srcBox_1.getValue(0): srcBox_0.getValue(0));
        origin.setValue(1, ((dirMask & 2) == 2)?srcBox_1.getValue(1): srcBox_0.getValue(1));
        origin.setValue(2, ((dirMask & 4) == 4)?srcBox_1.getValue(2): srcBox_0.getValue(2));


        // this keeps track of those tricky left-hand coordinatey-flippiness we have to deal with.
        int numNeg = 0;
        for (int i = 0; i < 3; i++)
            if ((dirMask & (1<<i)) != 0)
                numNeg++;
        // An odd count of flipped axes (1 or 3) reverses handedness, so dims 1 and 2 swap roles to
        // keep the quad winding consistent. For example, dirMask 3 gives numNeg 2 and no swap,
        // while dirMask 7 gives numNeg 3 and a swap.
        boolean swapyz = ((numNeg & 1) == 1);

        // find out the edge directions
        int innerOrderedDim = 0;
        int middleOrderedDim = swapyz? 1:2;
        int outerOrderedDim = swapyz? 2:1;

        PointFloat3 xOff = new PointFloat3();
        PointFloat3 yOff = new PointFloat3();
        PointFloat3 zOff = new PointFloat3();

        // Each offset is a unit vector from the origin corner into the box, -1 where the origin
        // took the max bound. When swapyz is set, yOff lies on the z axis and zOff on the y axis.
        xOff.setValue(innerOrderedDim, ((dirMask&(1<<innerOrderedDim)) != 0)? -1.0f: 1.0f);
        yOff.setValue(middleOrderedDim, ((dirMask&(1<<middleOrderedDim)) != 0)? -1.0f: 1.0f);
        zOff.setValue(outerOrderedDim, ((dirMask&(1<<outerOrderedDim)) != 0)? -1.0f: 1.0f);
        PointFloat3 basisX = new PointFloat3(xOff);
        PointFloat3 basisY = new PointFloat3(yOff);
        PointFloat3 basisZ = new PointFloat3(zOff);
        // Each basis vector spans the full box extent along its direction. For example, xMin -1,
        // xMax 1 with bit 0 set gives xOff (-1,0,0) and basisX (-2,0,0).
        basisX.multiply(
                ((Number) srcBox_1.getValue(innerOrderedDim)).floatValue()
                - ((Number) srcBox_0.getValue(innerOrderedDim)).floatValue());
        basisY.multiply(
                ((Number) srcBox_1.getValue(middleOrderedDim)).floatValue()
                - ((Number) srcBox_0.getValue(middleOrderedDim)).floatValue());
        basisZ.multiply(
                ((Number) srcBox_1.getValue(outerOrderedDim)).floatValue()
                - ((Number) srcBox_0.getValue(outerOrderedDim)).floatValue());
        // offsets for the back walls, scaled by the thickness.
        PointFloat3 backXOff = new PointFloat3(xOff);
        PointFloat3 backYOff = new PointFloat3(yOff);
        PointFloat3 backZOff = new PointFloat3(zOff);
        float thickness = thicknessAttribute.getValue().floatValue();
        // The back offsets point away from the box interior by the thickness. With xOff (1,0,0)
        // and thickness 0.1, backXOff is (-0.1,0,0).
        backXOff.multiply(-thickness);
        backYOff.multiply(-thickness);
        backZOff.multiply(-thickness);


        // generate the grid.
        ArrayPointFloat3 points3d = new ArrayPointFloat3(new Dimensions(14));

        // create box vertices
        {
            points3d.setValue(0, origin);
            points3d.setValue(1, PointFloat3.add(origin, basisX));
            points3d.setValue(2, PointFloat3.add(origin, basisY));
            points3d.setValue(3, PointFloat3.add(origin, basisZ));
            points3d.setValue(4, PointFloat3.add(origin, PointFloat3.add(basisX, basisZ)));
            points3d.setValue(5, PointFloat3.add(origin, PointFloat3.add(basisX, basisY)));
            points3d.setValue(6, PointFloat3.add(origin, PointFloat3.add(basisY, basisZ)));
            points3d.setValue(7, PointFloat3.add(origin, PointFloat3.add(backXOff, PointFloat3.add(backYOff, backZOff))));
            points3d.setValue(8, PointFloat3.add(points3d.getValue(1), PointFloat3.add(backYOff, backZOff)));
            points3d.setValue(9, PointFloat3.add(points3d.getValue(2), PointFloat3.add(backXOff, backZOff)));
            points3d.setValue(10, PointFloat3.add(points3d.getValue(3), PointFloat3.add(backXOff, backYOff)));
            points3d.setValue(11, PointFloat3.add(points3d.getValue(4), backYOff));
            points3d.setValue(12, PointFloat3.add(points3d.getValue(5), backZOff));
            points3d.setValue(13, PointFloat3.add(points3d.getValue(6), backXOff));
        }

        // Quad count is the 3 inner walls, plus 9 back and side quads when thickness is positive,
        // minus one wall per face that has children. For example, thickness 0.1 with only hasX set
        // gives 11 quads and 44 indices. The index arrays are sized from this count, so it must
        // match the conditions below exactly.
        int maxIndices = 3; // 2D planes.
        if (thickness > 0.) {
            maxIndices += 9; // 3 back + 6 side planes.
        }

        // adjust maxIndices by hasX, hasY, hasZ
        if (hasX)
            maxIndices -= 1;
        if (hasY)
            maxIndices -= 1;
        if (hasZ)
            maxIndices -= 1;

        // create quad indices, four per quadrilateral
        ArrayInt quadIndices = new ArrayInt(new Dimensions(4 * maxIndices));

        // The negated offsets serve as normals for the back walls, which face away from the inner
        // ones.
        PointFloat3 backX = PointFloat3.subtract(new PointFloat3(), xOff);
        PointFloat3 backY = PointFloat3.subtract(new PointFloat3(), yOff);
        PointFloat3 backZ = PointFloat3.subtract(new PointFloat3(), zOff);

        ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(maxIndices));
        int index = 0;
        // x-far
        if ((swapyz && !hasZ) || (!swapyz && !hasY)) {
            quadIndices.setValue(4*index+0, 0);
            quadIndices.setValue(4*index+1, 2);
            quadIndices.setValue(4*index+2, 5);
            quadIndices.setValue(4*index+3, 1);
            // This quad spans basisX and basisY, so its normal is the remaining direction, zOff.
            // Normals are stored per quad, in the same order as the indices.
            normals.setValue(index, zOff);
            index++;
        }
        if (!hasX) {
            // x-left
            quadIndices.setValue(4*index+0, 0);
            quadIndices.setValue(4*index+1, 3);
            quadIndices.setValue(4*index+2, 6);
            quadIndices.setValue(4*index+3, 2);
            normals.setValue(index, xOff);
            index++;
        }
        // z-far
        if ((swapyz && !hasY) || (!swapyz && !hasZ)) {
            quadIndices.setValue(4*index+0, 0);
            quadIndices.setValue(4*index+1, 1);
            quadIndices.setValue(4*index+2, 4);
            quadIndices.setValue(4*index+3, 3);
            normals.setValue(index, yOff);
            index++;
        }
        if (thickness > 0.) {
            // back-far
            quadIndices.setValue(4*index+0, 7);
            quadIndices.setValue(4*index+1, 8);
            quadIndices.setValue(4*index+2, 12);
            quadIndices.setValue(4*index+3, 9);
            normals.setValue(index, backZ);
            index++;
            // back-left
            quadIndices.setValue(4*index+0, 7);
            quadIndices.setValue(4*index+1, 9);
            quadIndices.setValue(4*index+2, 13);
            quadIndices.setValue(4*index+3, 10);
            normals.setValue(index, backX);
            index++;
            // back-bottom
            quadIndices.setValue(4*index+0, 7);
            quadIndices.setValue(4*index+1, 10);
            quadIndices.setValue(4*index+2, 11);
            quadIndices.setValue(4*index+3, 8);
            normals.setValue(index, backY);
            index++;
            // x-right
            quadIndices.setValue(4*index+0, 1);
            quadIndices.setValue(4*index+1, 5);
            quadIndices.setValue(4*index+2, 12);
            quadIndices.setValue(4*index+3, 8);
            normals.setValue(index, xOff);
            index++;
            quadIndices.setValue(4*index+0, 2);
            quadIndices.setValue(4*index+1, 9);
            quadIndices.setValue(4*index+2, 12);
            quadIndices.setValue(4*index+3, 5);
            normals.setValue(index, yOff);
            index++;
            quadIndices.setValue(4*index+0, 2);
            quadIndices.setValue(4*index+1, 6);
            quadIndices.setValue(4*index+2, 13);
            quadIndices.setValue(4*index+3, 9);
            normals.setValue(index, yOff);
            index++;
            quadIndices.setValue(4*index+0, 3);
            quadIndices.setValue(4*index+1, 10);
            quadIndices.setValue(4*index+2, 13);
            quadIndices.setValue(4*index+3, 6);
            normals.setValue(index, zOff);
            index++;
            quadIndices.setValue(4*index+0, 3);
            quadIndices.setValue(4*index+1, 4);
            quadIndices.setValue(4*index+2, 11);
            quadIndices.setValue(4*index+3, 10);
            normals.setValue(index, zOff);
            index++;
            quadIndices.setValue(4*index+0, 1);
            quadIndices.setValue(4*index+1, 8);
            quadIndices.setValue(4*index+2, 11);
            quadIndices.setValue(4*index+3, 4);
            normals.setValue(index, xOff);
            index++;
        }
        UnstructuredField field = new UnstructuredField(points3d);

        // The count is zero when thickness is not positive and all three faces have children. The
        // field then carries the points but no cell set.
        if (maxIndices > 0)
        {
            CellSetBase cellSet = new QuadrilateralCellSet(quadIndices);
            DataArrayBase dataArray = new DataArray(normals);
            dataArray.setTag(DataTagEnum.NORMAL);
            cellSet.addCellData(dataArray);
            field.addCellSet(cellSet);
        }


        // Now position our children scenes
        if (hasX) {
            // Reading the first index as row and the second as column, the columns send local x to
            // world y, local y to z and local z to x. The translation then puts the face in the
            // plane x = origin x.
            Matrix4x4 xMat = new Matrix4x4();
            xMat.setValue(0, 0, 0.0);
            xMat.setValue(1, 0, 1.0);
            xMat.setValue(2, 0, 0.0);
            xMat.setValue(0, 1, 0.0);
            xMat.setValue(1, 1, 0.0);
            xMat.setValue(2, 1, 1.0);
            xMat.setValue(0, 2, 1.0);
            xMat.setValue(1, 2, 0.0);
            xMat.setValue(2, 2, 0.0);
            xMat.setValue(0, 3, origin.getValue(0));
            xMatrix.setValue(xMat);
        }
        if (hasY) {
            Matrix4x4 yMat = new Matrix4x4();
            yMat.setValue(0, 0, 0.0);
            yMat.setValue(1, 0, 0.0);
            yMat.setValue(2, 0, 1.0);
            yMat.setValue(0, 1, 1.0);
            yMat.setValue(1, 1, 0.0);
            yMat.setValue(2, 1, 0.0);
            yMat.setValue(0, 2, 0.0);
            yMat.setValue(1, 2, 1.0);
            yMat.setValue(2, 2, 0.0);
            // The translation places the y face in the plane y = origin y.
            yMat.setValue(1, 3, origin.getValue(1));
            yMatrix.setValue(yMat);
        }

        if (hasZ) {
            Matrix4x4 zMat = new Matrix4x4();
            // The z face keeps its orientation and is only moved to the plane z = origin z.
            zMat.setValue(2, 3, origin.getValue(2));
            zMatrix.setValue(zMat);
        }

        boxGeometry = new GeometrySceneNode(field);
        addChild(boxGeometry);

    }

}
