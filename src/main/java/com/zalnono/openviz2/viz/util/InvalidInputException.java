package com.zalnono.openviz2.viz.util;

/**
 * Checked exception whose message is the caller's description.
 */
public class InvalidInputException extends Exception
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
    ** @param description An explanation of the error
    */
    public InvalidInputException(String description)
    {
	super(description);
    }
}
