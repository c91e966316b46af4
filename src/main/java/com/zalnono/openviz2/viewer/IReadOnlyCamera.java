package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * IReadOnlyCamera gives read access to a camera: its position, view volume, type and the
 * matrices that it defines.
 *
 * @see ReadOnlyCamera
 */
public interface IReadOnlyCamera {
    /**
     * Gets the camera position.
     * @return the position.
     */
    public PointFloat3 getPosition();

    /**
     * Gets the view volume.
     * @return the view volume.
     */
    public ViewVolumeBase getViewVolume();

    /**
     * Gets the view (world to camera) transform.
     * @return the view transform.
     */
    public Matrix4x4 getViewTransform();

    /**
     * Gets the projection matrix, offset in x and y by the given amounts.
     * @param nearValue the x offset.
     * @param farValue the y offset.
     * @return the projection matrix.
     */
    public Matrix4x4 getProjection(float nearValue, float farValue);

    /**
     * Gets the projection matrix.
     * @return the projection matrix.
     */
    public Matrix4x4 getProjection();

    /**
     * Gets the camera's right vector in world space.
     * @return the right vector.
     */
    public PointFloat3 getRightVector();

    /**
     * Gets the camera's up vector in world space.
     * @return the up vector.
     */
    public PointFloat3 getUpVector();

    /**
     * Gets the camera type.
     * @return the camera type.
     */
    public CameraTypeEnum getType();
}
