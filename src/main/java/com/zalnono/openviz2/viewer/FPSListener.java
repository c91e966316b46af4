package com.zalnono.openviz2.viewer;

public interface FPSListener {
}
