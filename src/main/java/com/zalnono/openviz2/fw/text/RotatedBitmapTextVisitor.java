package com.zalnono.openviz2.fw.text;

public class RotatedBitmapTextVisitor {
}
