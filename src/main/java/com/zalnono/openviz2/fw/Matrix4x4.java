package com.zalnono.openviz2.fw;

public class Matrix4x4 {
}
