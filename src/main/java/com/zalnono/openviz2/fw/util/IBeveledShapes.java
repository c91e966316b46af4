package com.zalnono.openviz2.fw.util;

public interface IBeveledShapes {
}
