package com.zalnono.openviz2.interactor;

public class KeyInputMapper {
}
