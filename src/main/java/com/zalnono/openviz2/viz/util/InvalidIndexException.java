/*
 * Checked exception whose message is built from the arg and instantiator strings given to it.
 */
package com.zalnono.openviz2.viz.util;

public class InvalidIndexException extends Exception
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public InvalidIndexException(String instantiator, String arg, String note)
    {
        super("indexis invalid for" + arg + "in" + instantiator);
    }
}
