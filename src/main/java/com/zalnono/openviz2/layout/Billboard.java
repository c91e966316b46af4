/*
 * Scene node that carries a fixed, read-only name set at construction, defaulting to "Billboard".
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.viewer.BillboardSceneNode;

public class Billboard extends BillboardSceneNode {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    private final String name;
    public Billboard() {
        // The no-argument form is needed for bean instantiation.
        this("Billboard");
    }
    public Billboard(String name) {
        super();
        // Final, so the name cannot change after construction.
        this.name = name;
    }
    /**
     * Returns the name given when this instance was constructed.
     */
    public String getName() {
        return name;
    }
}
