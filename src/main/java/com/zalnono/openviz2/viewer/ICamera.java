package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;

/**
 * ICamera is a camera whose view volume, position and orientation can be changed.
 *
 * @see Camera
 */
public interface ICamera extends IReadOnlyCamera {
    /**
     * Makes the camera orthographic with the given view volume.
     * @param viewVolume the view volume.
     */
    public void setOrthographic(ViewVolume viewVolume);

    /**
     * Makes the camera perspective with the given frustum.
     * @param frustum the frustum.
     */
    public void setPerspective(Frustum frustum);

    /**
     * Sets the camera position.
     * @param position the position.
     */
    public void setPosition(PointFloat3 position);

    /**
     * Sets the camera orientation.
     * @param orientation the orientation.
     */
    public void setOrientation(Rotation orientation);

    /**
     * Sets the aspect ratio (width over height) of the view volume.
     * @param aspectRatio the aspect ratio.
     */
    public void setAspectRatio(double aspectRatio);
}
