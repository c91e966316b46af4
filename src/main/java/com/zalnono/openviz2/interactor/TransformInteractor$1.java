/*
 * Holds only an empty package-private class that carries no state or behavior.
 */
package com.zalnono.openviz2.interactor;

class TransformInteractor$1{}
