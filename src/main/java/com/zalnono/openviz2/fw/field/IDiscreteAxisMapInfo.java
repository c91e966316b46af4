package com.zalnono.openviz2.fw.field;

public interface IDiscreteAxisMapInfo {
}
