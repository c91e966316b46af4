/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zalnono.openviz2.chart;

class NetworkChart$1
{
}
