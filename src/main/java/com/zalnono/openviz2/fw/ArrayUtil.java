package com.zalnono.openviz2.fw;

public class ArrayUtil {
}
