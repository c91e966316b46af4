package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.base.GroupSceneNode;

/** 
* The Group is a scene graph placeholder node; that is, it is a node in
 * the scene graph which has no functionality of its own.  Its purpose is
 * to provide a handle for a logical grouping of scene graph nodes.
 * 
*/

public class Group extends GroupSceneNode
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
    * Default constructor.
    * Creates a group named "Group".
    */
    public Group() {this("Group");};
    /**
    * Named constructor.
     * @param name A string representing the name of the node.
     */
    public Group(String name) {}; 

    /**
     * Every instance reports the fixed name "Group", whichever constructor created it.
     */
    public String getName() { return "Group";}; 
    
} // End public class Group
