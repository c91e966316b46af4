package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.viewer.BillboardSceneNode;

public class Billboard extends BillboardSceneNode {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    public Billboard() {
        this("Billboard");
    }
    public Billboard(String name) {
        super();
    }
    /**
     * Returns the same fixed name for every instance.
     */
    public String getName() {
        return "Billboard";
    }
}
