package com.zalnono.openviz2.fw.util;

/**
 * This class contains the version number and the copyright information for the code.
 */
public final class Version {

    // public methods
    
    /**
     * OpenViz major version number
     * 
     * @return The major version number of OpenViz.
     */
    public static final int getOpenVizEngineMajorVersion() 
    {
        // The values are private and returned through methods, so callers read them from the
        // loaded Version class, whereas a public constant would be compiled into callers. Together
        // they read 2.4.1.
        return majorVersion;
    }
    
    /**
     * OpenViz minor version number
     * 
     * @return The minor version number of OpenViz.
     */
    public static final int getOpenVizEngineMinorVersion() 
    {
        return minorVersion;
    }
    
    /**
     * OpenViz revision number
     * 
     * @return The revision number of OpenViz. 
     */
    public static final int getOpenVizEngineRevision() 
    {
        return revision;
    }
    
    private static final String copyright = "Copyright 1997-2002 Example Vendor";
    private static final int majorVersion = 2;
    private static final int minorVersion = 4;
    private static final int revision     = 1;
    
}
