package com.zalnono.openviz2.filter.mathparser;

/**
 * A data type for storing null.
 */

 class Null {
     private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";

    /**
     * Its Class object marks null-typed values, and instances print as "null".
     */
    public String toString(){
        return "null";
    }
};
