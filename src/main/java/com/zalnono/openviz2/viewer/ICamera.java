package com.zalnono.openviz2.viewer;

public interface ICamera extends IReadOnlyCamera {
    public void setAspectRatio(double aspectRatio);
}
