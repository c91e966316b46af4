/*
 * Declares an empty package-private class with no members.
 */
package com.zalnono.openviz2.axis;

class NumericAxisBase$1
{
}
