package com.zalnono.openviz2.interactor;

public interface InteractorListener {
}
