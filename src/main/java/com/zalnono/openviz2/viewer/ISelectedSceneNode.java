/*
 * Holds the selection on one scene node and its component: which cell sets are selected, and which
 * cells within each. A cell set is named by its index and a cell by a cell-set index plus a cell
 * number.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;

public interface ISelectedSceneNode {
    public void addCellSet(int index);
    public void addCellSets(int[] sets);
    public void addCell(int index, int cell);
    public void addCells(int cellSetIndex, int[] cells);
    public void removeCellSets(int [] set);
    public int getNumberSelectedCellSets();
    public void removeCells(int cellSetIndex, int[] cells);
    public void toggleCellSets(int[] set);
    public void toggleCells(int cellSetIndex, int[] cells);
    public boolean isCellSetSelected(int cellSetIndex);
    public boolean isCellSetEntirelySelected(int cellSetIndex);
    public boolean isCellSelected(int cellSetIndex, int cell);
    public IComponent getComponent();
    public ISceneNode getSceneNode();
    /**
     * Takes a position among the selected cell sets, bounded by getNumberSelectedCellSets, not a
     * cell-set index.
     */
    public ISelectedCellSet getSelectedCellSet(int position);
}
