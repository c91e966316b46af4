package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;

/**
 * Provide access to transforms using typesafe methods.
 * This class is a convenience to the application programmer since it provides access
 * to a transform of unknown type in a type-safe manner.
 */
public class TransformAdapter {

    static private final String copyright = "Copyright 1997-2000 AVS";

   /**
    * Construct a default adapter.
    */
    public TransformAdapter() {
    }

   /**
    * Construct a TransformAdapter for the given transform.
    *
    * @param transform The transform to attach to this adapter
    */
    public TransformAdapter(ITransform transform) {
        // The transform may be null; the getters then return null.
        this.attach(transform);
    }

   /**
    * Attach this adapter to the given transform.
    *
    * @param transform The transform to attach to this adapter
    */
    public void attach(ITransform transform) {
        this.transform = transform;
    }


   /**
    * Return the TransformFlags for the transform attached to this adapter.
    *
    * @return The TransformFlags.
    */
    public TransformFlags getFlags() {
        // Null when no transform is attached.
        return transform == null ? null : transform.getFlags();
    }

   /**
    * Return the transform matrix for the transform attached to this adapter.
    *
    * @return The transform matrix.
    */
    public Matrix4x4 getMatrix() {
        // Null when no transform is attached.
        return transform == null ? null : transform.getMatrix();
    }

    ITransform transform;

}
