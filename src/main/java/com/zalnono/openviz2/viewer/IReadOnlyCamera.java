package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;

public interface IReadOnlyCamera {
    public Matrix4x4 getViewTransform();
    public Matrix4x4 getProjection();
    public ViewVolumeBase getViewVolume();
}
