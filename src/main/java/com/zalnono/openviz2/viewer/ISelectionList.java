/*
 * Holds a selection across scene nodes, each kept as an ISelectedSceneNode with its cell sets and
 * cells and read by number through getSelectedSceneNode. Nodes, cell sets or cells are added
 * singly, and add merges in another list.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.ISceneNode;

public interface ISelectionList {
    public void addCell(ISceneNode sceneNode, int cellSet, int cell);
    public void addSceneNode(ISceneNode sceneNode);
    public void addCellSet(ISceneNode sceneNode, int cellSet);
    public void addCells(ISceneNode sceneNode, int cellSet, int[] cells);
    public Object clone();
    public int getNumberSelectedSceneNodes();
    public ISelectedSceneNode getSelectedSceneNode(int sceneNodeNumber);
    public void add(ISelectionList selList);
    public boolean isSceneNodeSelected(ISceneNode sceneNode);
    public boolean isCellSelected(ISceneNode sceneNode, int cellSet, int cell);
}
