/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalnono.openviz2.fw.awt;

 class Timer$1 {
}
