/*
 * Holds the selected cells of one cell set; getSelectedCell reads them by position, from zero to
 * getNumberSelectedCells.
 */
package com.zalnono.openviz2.viewer;

public interface ISelectedCellSet {
    public int getNumberSelectedCells();
    public int[] getSelectedCellsArray();
    public void addCell(int index);
    public void addCells(int[] cells);
    public void removeCells(int[] cells);
    public boolean isCellSelected(int index);
    public int getIndex();
    public int getSelectedCell(int position);
}
