package com.zalnono.openviz2.fw.util;

public class Matrix3d {
}
