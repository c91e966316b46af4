package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Provides linear translation, rotation, and scale functionality. Transform and inverse transform methods are
 * provided.
 * 
 * @stereotype wrapper
 */
public class LinearTransform extends Matrix4x4 implements ITransform {

    /**
     * Constructs an instance using the specified Matrix4x4 that represents the coefficients of the
     * translation/rotate/scale.
     * 
     * @stereotype constructor
     */
    public LinearTransform(Matrix4x4 matrix) {
        super(matrix);

        // Field initializers run after super() returns, so flags already exists at this point.
        flags.setFlag(TransformFlagEnum.LINEAR);
    }

    /**
     * Copy constructor.
     * 
     * @param linearTransform the linear transform to be copied
     * @stereotype constructor
     */
    public LinearTransform(LinearTransform linearTransform) {
        super(linearTransform.getMatrix());

        flags.setFlag(TransformFlagEnum.LINEAR);
    }

    /**
     * Constructs an identity transform.
     * 
     * @stereotype constructor
     */
    public LinearTransform() {
        this(new Matrix4x4());
    }

    /**
     * {@inheritDoc}
     * 
     * @see ITransform#getMatrix()
     */
    public final Matrix4x4 getMatrix() {
        // The transform itself is returned, so changes made through the result change this
        // transform.
        return (Matrix4x4)this;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ITransform#getFlags()
     */
    public TransformFlags getFlags() {
        // IDENTITY is set here while the matrix is the identity; otherwise the flags are rebuilt
        // without it.
        if (isIdentity()) {
            flags.setFlag(TransformFlagEnum.IDENTITY);
        } else {
            flags = new TransformFlags();
            flags.setFlag(TransformFlagEnum.LINEAR);
        }

        return flags;
    }

    /**
     * Applies the matrix to the input points. When <code>result</code> is the same array as <code>points</code> the
     * points are transformed in place; otherwise the results are written to the native array of <code>result</code>.
     * 
     * @param points the input points
     * @param result the results
     * @param matrix the matrix to apply
     * 
     * @throws Error if <code>points</code> does not use the <code>PointFloat3</code> data type
     */
    private void transformPointArrays(IDataArray points, IDataArray result, Matrix4x4 matrix) {

        // Only PointFloat3 data is handled; any other point type throws Error.
        if (points.getDataClass() != (pointFloat3Class == null ? (pointFloat3Class = findClass("com.zalnono.openviz2.fw.PointFloat3"))
            : pointFloat3Class)) {
            throw new Error("LinearTransform only supports 3D coordinates");
        }

        int dataLength = points.getNumValues();
        Dimensions dim = points.getDimensions();

        PointFloat3[] pointData = null;
        PointFloat3[] outputData = null;

        pointData = (PointFloat3[])points.getValues().getNativeArray();
        // When points and result are the same array, the native point data is overwritten in
        // place.
        if (points == result) {
            DataArray pointArray = (DataArray)points;
            outputData = pointData;
        } else {
            outputData = (PointFloat3[])result.getValues().getNativeArray();
            DataArray outputArray = new DataArray(outputData, dim);
        }

        // The matrix maps pointData into outputData, which is either the input array or the
        // native array of result.
        matrix.transform(pointData, outputData);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ITransform#transformPoints(IDataArray, IDataArray)
     * @throws Error if <code>points</code> does not use the <code>PointFloat3</code> data type
     */
    public void transformPoints(IDataArray points, IDataArray result) {

        if (isIdentity()) {
            if (points != result) {
                transformPointArrays(points, result, this);
            }
            return;
        }

        transformPointArrays(points, result, this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see ITransform#inverseTransformPoints(IDataArray, IDataArray)
     * @throws Error if <code>points</code> does not use the <code>PointFloat3</code> data type
     */
    public void inverseTransformPoints(IDataArray points, IDataArray result) {

        if (isIdentity()) {
            if (points != result) {
                transformPointArrays(points, result, this);
            }
            return;
        }

        // get the inverse translation/rotate/scale matrix
        Matrix4x4 invMatrix = new Matrix4x4(this);
        invMatrix.invert();

        transformPointArrays(points, result, invMatrix);
    }

    /**
     * Searches for a class given the fully qualified name.
     * 
     * @param name fully qualified class name
     * 
     * @return the <code>Class</code> named by <code>name</code>
     * 
     * @throws NoClassDefFoundError if the class cannot be found
     */
    static Class findClass(String name) {

        // ClassNotFoundException is turned into an Error so callers need not declare it.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private TransformFlags flags = new TransformFlags();

    // ********************************************************
    // Static class variables for data types
    // ********************************************************
    static Class pointFloat3Class;

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
