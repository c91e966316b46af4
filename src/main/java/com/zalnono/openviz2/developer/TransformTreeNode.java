/*
 * Shows an ITransform as a Transform node with a flags child and four matrix row children, all
 * created once and relabelled in place by update, so the subtree's shape never changes and only
 * nodeChanged events fire.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.field.ITransform;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class TransformTreeNode
        extends DefaultMutableTreeNode {
    DefaultMutableTreeNode flagsNode;
    DefaultMutableTreeNode[] matrixNodes;

    DefaultTreeModel treeModel;
    JTree tree;

    TransformTreeNode(JTree tree) {
        super();
        this.tree = tree;
        this.treeModel = (DefaultTreeModel) tree.getModel();
        setUserObject("Transform");
        flagsNode = new DefaultMutableTreeNode("Flags: Unset");
        add(flagsNode);
        matrixNodes = new DefaultMutableTreeNode[4];
        for (int i = 0; i < 4; ++i) {
            matrixNodes[i] = new DefaultMutableTreeNode(new FieldViewerUserObject("Unset", false));
            add(matrixNodes[i]);
        }
    }

    void update(ITransform transform) {
        // A null transform resets every label to Unset rather than removing children.
        if (transform == null) {
            flagsNode.setUserObject("Flags: Unset");
            treeModel.nodeChanged(flagsNode);
            for (int i = 0; i < 4; ++i) {
                matrixNodes[i].setUserObject(new FieldViewerUserObject("Unset", false));
                treeModel.nodeChanged(matrixNodes[i]);
            }
            return;
        }

        flagsNode.setUserObject("Flags: " + transform.getFlags());
        treeModel.nodeChanged(flagsNode);

        // The native array must hold at least 16 entries; node i shows entries i*4 to i*4+3, so
        // node 2 shows indices 8, 9, 10 and 11 as {a,b,c,d}.
        double[] values = transform.getMatrix().getNativeArray();
        for (int i = 0; i < 4; ++i) {
            String valStr = "{";
            valStr += values[i * 4 + 0] + ",";
            valStr += values[i * 4 + 1] + ",";
            valStr += values[i * 4 + 2] + ",";
            valStr += values[i * 4 + 3] + "}";
            matrixNodes[i].setUserObject(new FieldViewerUserObject(valStr, false));
            treeModel.nodeChanged(matrixNodes[i]);
        }
    }
}
