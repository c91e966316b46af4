/*
 * Keeps a Mesh subtree in step with an IMesh, rewriting labels in place and adding or removing
 * optional children through the shared DefaultTreeModel so the owning JTree hears of each change.
 * Three info children are always present. The axis, coordinates, cell set and cell set data nodes
 * are built once and attached by update only when matching content exists, in a fixed order after
 * the info nodes.
 */
package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearCoordinates;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class MeshTreeNode
        extends DefaultMutableTreeNode {
    DefaultMutableTreeNode numNodesNode;
    DefaultMutableTreeNode dimensionsNode;
    DefaultMutableTreeNode extentsNode;
    ArrayTreeNode coordinatesNode;
    DefaultMutableTreeNode xAxisNode;
    DefaultMutableTreeNode yAxisNode;
    DefaultMutableTreeNode zAxisNode;
    CellSetCollectionTreeNode cellSetCollectionNode;
    DataCollectionTreeNode cellSetDataNode;

    DefaultTreeModel treeModel;
    JTree tree;

    /**
     * The tree must already hold a DefaultTreeModel or the cast fails; the viewer sets its model
     * before building this node.
     */
    MeshTreeNode(JTree tree) {
        super();
        this.tree = tree;
        this.treeModel = (DefaultTreeModel) tree.getModel();
        setUserObject("Mesh: Unset");
        numNodesNode = new DefaultMutableTreeNode("Number of nodes: Unset");
        add(numNodesNode);
        dimensionsNode = new DefaultMutableTreeNode("Dimensions: Unset");
        add(dimensionsNode);
        extentsNode = new DefaultMutableTreeNode("Extents: Unset");
        add(extentsNode);

        // These optional nodes start detached, so a fresh node shows only the three info children
        // until update attaches them.
        xAxisNode = new DefaultMutableTreeNode();
        yAxisNode = new DefaultMutableTreeNode();
        zAxisNode = new DefaultMutableTreeNode();
        coordinatesNode = new ArrayTreeNode("Coordinates", this.tree);
        cellSetCollectionNode = new CellSetCollectionTreeNode(this.tree);
        cellSetDataNode = new DataCollectionTreeNode("Cell Set Data", this.tree);
    }

    void update(IMesh mesh, boolean viewAllData, int numDataElements) {
        if (mesh == null) {
            setUserObject("Mesh: Unset");
            numNodesNode.setUserObject("Number of nodes: Unset");
            dimensionsNode.setUserObject("Dimensions: Unset");
            extentsNode.setUserObject("Extents: Unset");
            coordinatesNode.loadValues(null, null, viewAllData, numDataElements);
            detachNode(xAxisNode);
            detachNode(yAxisNode);
            detachNode(zAxisNode);
            detachNode(cellSetCollectionNode);
            detachNode(cellSetDataNode);
            // One structure event reloads the whole subtree, covering the label resets above,
            // which fire no nodeChanged of their own.
            treeModel.nodeStructureChanged(this);
            return;
        }

        String typeStr = mesh.getType().toString();
        setUserObject("Mesh: " + typeStr);
        // the first three children are the fixed info nodes
        int nodeNum = 3;
        IDataArray coordinatesArray = mesh.getCoordinates();
        // A coordinates array with zero values is treated like a missing one and falls to the
        // Unset branch.
        if (coordinatesArray != null
                && coordinatesArray.getNumValues() > 0) {
            numNodesNode.setUserObject("Number of Nodes: " + coordinatesArray.getNumValues());
            treeModel.nodeChanged(numNodesNode);
            dimensionsNode.setUserObject("Dimensions: " + coordinatesArray.getDimensions());
            treeModel.nodeChanged(dimensionsNode);
            extentsNode.setUserObject("Extents: " + coordinatesArray.getExtents());
            treeModel.nodeChanged(extentsNode);

            if (mesh.getType() == MeshTypeEnum.UNIFORM) {
                detachNode(xAxisNode);
                detachNode(yAxisNode);
                detachNode(zAxisNode);
                detachNode(coordinatesNode);
            }
            else if (mesh.getType() == MeshTypeEnum.RECTILINEAR) {
                // The coordinates node is removed before any axis is inserted, so it cannot hold
                // slot 3 ahead of the X axis and break the child order.
                detachNode(coordinatesNode);

                // The array is cast to RectilinearCoordinates, so a rectilinear mesh whose
                // coordinates are another class throws ClassCastException.
                xAxisNode.setUserObject("X Axis: " + ((RectilinearCoordinates) coordinatesArray).getCoordinatesAlongAxis(0));
                // nodeNum is bumped even when the node was already attached, keeping later indices
                // right; a 2D rectilinear mesh with cell sets and cell data puts X at 3, Y at 4,
                // cell sets at 5 and cell data at 6.
                attachNode(xAxisNode, nodeNum++);
                treeModel.nodeChanged(xAxisNode);

                // X is always shown; Y needs at least two dimensions and Z three, so a 1D mesh
                // gets only the X axis node.
                if (coordinatesArray.getDimensions().getNumDimensions() > 1) {
                    yAxisNode.setUserObject("Y Axis: " + ((RectilinearCoordinates) coordinatesArray).getCoordinatesAlongAxis(1));
                    attachNode(yAxisNode, nodeNum++);
                    treeModel.nodeChanged(yAxisNode);
                }
                else {
                    detachNode(yAxisNode);
                }
                if (coordinatesArray.getDimensions().getNumDimensions() > 2) {
                    zAxisNode.setUserObject("Z Axis: " + ((RectilinearCoordinates) coordinatesArray).getCoordinatesAlongAxis(2));
                    attachNode(zAxisNode, nodeNum++);
                    treeModel.nodeChanged(zAxisNode);
                }
                else {
                    detachNode(zAxisNode);
                }
            }
            else {
                detachNode(xAxisNode);
                detachNode(yAxisNode);
                detachNode(zAxisNode);

                // Any other mesh type lists the raw coordinate values, with the null mask passed
                // along with them.
                attachNode(coordinatesNode, nodeNum++);
                coordinatesNode.loadValues(coordinatesArray.getValues(), coordinatesArray.getNullMask(), viewAllData,
                        numDataElements);
            }
        }
        else {
            // Missing or empty coordinates drop the coordinates and axis children and reset the info
            // nodes.
            numNodesNode.setUserObject("Number of nodes: Unset");
            treeModel.nodeChanged(numNodesNode);
            dimensionsNode.setUserObject("Dimensions: Unset");
            treeModel.nodeChanged(dimensionsNode);
            extentsNode.setUserObject("Extents: Unset");
            treeModel.nodeChanged(extentsNode);
            detachNode(xAxisNode);
            detachNode(yAxisNode);
            detachNode(zAxisNode);
            detachNode(coordinatesNode);
        }

        ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
        if (cellSetCollection != null
                && cellSetCollection.getNumCellSets() > 0) {
            // The cell sets are refreshed before the node is attached, so the insertion event
            // already carries the new contents.
            cellSetCollectionNode.updateCellSets(cellSetCollection, viewAllData, numDataElements);
            attachNode(cellSetCollectionNode, nodeNum++);
        }
        else {
            detachNode(cellSetCollectionNode);
        }

        IDataArrayCollection cellSetData = mesh.getCellSetDataCollection();
        if (cellSetData != null
                && cellSetData.getNumDataArrays() > 0) {
            cellSetDataNode.updateArrays(cellSetData, viewAllData, numDataElements);
            attachNode(cellSetDataNode, nodeNum++);
        }
        else {
            detachNode(cellSetDataNode);
        }

    }

    private void attachNode(DefaultMutableTreeNode node, int num) {
        if (node.getParent() == null) {
            // Only a detached node is inserted; one already in place keeps its position and no
            // second insertion event fires.
            treeModel.insertNodeInto(node, this, num);
        }
    }

    private void detachNode(DefaultMutableTreeNode node) {
        // getIndex confirms the node is a child of this one, so detaching a node that is not
        // attached does nothing.
        if (getIndex(node) >= 0) {
            // Array nodes get refreshExpanded called while still in the tree, before the model
            // removes them and fires the removal event.
            if (node instanceof ArrayTreeNode) {
                ((ArrayTreeNode) node).refreshExpanded();
            }
            treeModel.removeNodeFromParent(node);
        }
    }

}
