/*
 * Runs the assignment statements held as this node's children. Every child must be an assignment
 * node: executeAssignments prepares and performs each one in turn, and also cleans it up when
 * cleanup is enabled, while prepareAssignments only prepares them.
 */
package com.zalnono.openviz2.filter.mathparser;

class NodeTop extends SimpleNode {
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    /**
     * Off by default; set it through setCleanupEnabled before executeAssignments runs.
     */
    boolean cleanupEnabled =false;
    NodeTop(int i)
    {
        super(i);
    }
    NodeTop(ParseTreeGenerator p, int id)
    {
        super(p, id);
    }
    //--------------------------------------------------------------------------
    //  executeAssignments
    //--------------------------------------------------------------------------
    void executeAssignments() throws Exception{
        NodeAssign node;
        final int childCount = jjtGetNumChildren();
        for(int i=0; i < childCount; ++i){
            try{
                // A child that is not an assignment node fails the cast, and the
                // ClassCastException is replaced by a message about the expression.
                node =(NodeAssign)jjtGetChild(i);
            }catch(Exception ignore){
                throw new Exception("expression does not contain assignment");
            }
            node.prepareAssignment();
            node.performAssignment();
            if(cleanupEnabled)
                node.cleanupAssignment();
        }
    }
    void prepareAssignments()throws Exception{
        NodeAssign node;
        final int childCount = jjtGetNumChildren();
        for(int i=0; i < childCount; ++i){
            try{
                node =(NodeAssign)jjtGetChild(i);
            }catch(Exception ignore){
                throw new Exception("expression does not contain assignment");
            }
            node.prepareAssignment();
       }
    }
    void setCleanupEnabled(boolean flag){
        cleanupEnabled = flag;
    }
}
