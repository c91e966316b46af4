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
    private final String name;

    /**
    * Default constructor.
    * Creates a group named "Group".
    */
    public Group() {this("Group");};
    /**
    * Named constructor.
     * @param name A string representing the name of the node.
     */
    public Group(String name) { this.name = name; }; 

    /**
     * Returns the name given when this instance was constructed.
     */
    public String getName() { return name;}; 
    
} // End public class Group
