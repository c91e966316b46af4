package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/** The SelectedCellSet class contains list of cells that are in a cell
 * set that are selected. Internal to OV.
 */
public final class SelectedCellSet implements ISelectedCellSet, Serializable {

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Software";

    // Members
    private int index;
    /**
     * Keys are selected cell indices. Values are always TRUE, so only key presence matters.
     */
    private Hashtable cells = new Hashtable();
    /**
     * Every method that changes cells resets this to null so the sorted array is rebuilt on the
     * next request.
     */
    private int[] sortedCellsCache = null;

    /* Resets the cell set index.
    */
    private void reset() {
        index = 0;
    }

    // Constructor
    public SelectedCellSet(int index) {
        this.index = index;
    }

    // Public Methods

    /** Add a cell to selected cells in this set.
     * 
     * @param index the index of the cell in the set to add to the selected set
    */
    public void addCell(int index) {
        // Negative indices are rejected. Adding an index that is already present leaves the
        // selection unchanged.
        if (index < 0) {
            throw new RuntimeException("invalid cell index");
        }
        cells.put(new Integer(index), new Boolean(true));
        sortedCellsCache = null;
    }

    /** Add a list of cells to selected cells in this set.
     * 
     * @param cells the indices of cells in the set to add to the selected set
     */
    public void addCells(int[] cells) {
        if (cells == null) {
            throw new NullPointerException("null cells");
        }
        // If an entry is negative, the exception leaves every earlier entry already added.
        for (int ii = 0; ii < cells.length; ii++) {
            addCell(cells[ii]);
        }
    }

    /** Remove the designated cell in this set from selected cells in this set.
     * 
     * @param index the index of the cell in the set to remove from the selected set
    */
    public void removeCell(int index) {
        // A negative index is ignored here, unlike in addCell.
        if (index < 0)
            return;

        cells.remove(new Integer(index));
        sortedCellsCache = null;
    }

    /** Remove the designated cells in this set from selected cells in this set.
     * 
     * @param cells the indices of the cells in the set to remove from the selected set.
     */
    public void removeCells(int[] cells) {
        if (cells == null) {
            throw new NullPointerException("null cells");
        }
        for (int ii = 0; ii < cells.length; ii++) {
            removeCell(cells[ii]);
        }
    }

    /** Toggle the designated individual cell in this set between selected and deselected.
     * 
     * @param index the index of the cell in the set
     */
    public void toggleCell(int index) {
        if (cells.get(new Integer(index)) == null) {
            cells.put(new Integer(index), new Boolean(true));
        } else {
            cells.remove(new Integer(index));
        }
        sortedCellsCache = null;
    }

    /** Toggle the designated cells in this set between selected and deselected.
     * 
     * @param cells the indices of the cells in the set
    */
    public void toggleCells(int[] cells) {
        if (cells == null) {
            throw new NullPointerException("null cells");
        }
        for (int ii = 0; ii < cells.length; ii++) {
            toggleCell(cells[ii]);
        }
    }

    /** Is the specified individual cell in this set selected?
     * 
     * @param index the index of the cell in the set
     * @return true if the cell is selected, otherwise false
    */
    public boolean isCellSelected(int index) {
        return cells.containsKey(new Integer(index));
    }

    /** Returns index for this cell set. 
     * @return The index
    */
    public int getIndex() {
        return index;
    }

    /** Returns the number of cells in the set that are to be considered selected.
     * @return the number of cells in the set that are to be considered selected
    */
    public int getNumberSelectedCells() {
        return cells.size();
    }

    /** Returns the indices of the selected cells, sorted in ascending order.
     * @return the sorted selected cell indices
    */
    public int[] getSelectedCellsArray() {
        int nCells = cells.size();
        // use a cache (instead of always creating new array
        // in case they call this often, and because
        // the list might not be changing often.
        //
        // The cache is invalidated when the selection
        // list changes.
        if (sortedCellsCache == null) {
            sortedCellsCache = new int[nCells];

            // Fill in reverse key order, then sort.
            int count = nCells-1;
            // count runs from nCells-1 down to 0, one slot per key. The sort below fixes the
            // order; for example, keys {7,2,5} become [2,5,7].
            for (Enumeration elements = cells.keys(); elements.hasMoreElements(); count--) {
                sortedCellsCache[count] = (((Integer)elements.nextElement()).intValue());
            }

            Misc.sort(sortedCellsCache, new IComparator() {
                public int compare(Object obj1, Object obj2) {
                    // Sort ascending.
                    if (((Integer)obj1).intValue() < ((Integer)obj2).intValue()) {
                        return -1;
                    } else if (((Integer)obj1).intValue() > ((Integer)obj2).intValue()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        // The same array is returned on every call until the selection changes.
        return sortedCellsCache;
    }

    /** Returns the index of a selected cell at the given position.
     * If there are N selected cells, then 0 <= position < N.
     * @param position the selected cell position
     * @return the cells index of the selected cell at that position
    */
    public int getSelectedCell(int position) {
        // Position counts through the Hashtable's enumeration order, not ascending order, so
        // position 0 is not necessarily the smallest index. The loop takes position+1 steps.
        if ((position < 0) || (position >= cells.size())) {
            throw new RuntimeException("invalid cell index");
        }
        Enumeration iter = cells.keys();
        int ret = 0;
        for (int i = 0; i <= position; i++) {
            ret = ((Integer)iter.nextElement()).intValue();
        }
        return ret;
    }

    /** Clones this object to a new object (actually the same class as this
     * object currently is). Implements Object method.
     * 
     * @return the cloned object
    */
    public Object clone() {

        SelectedCellSet obj = new SelectedCellSet(index);

        obj.cells = (Hashtable)cells.clone();
        // The cache is not shared; the clone builds its own on first request.
        obj.sortedCellsCache = null;
        Enumeration iter = cells.keys();
        while (iter.hasMoreElements()) {
            // Integer keys and Boolean values are immutable, so the cloned table shares no mutable
            // state with this one.
            obj.cells.put(iter.nextElement(),
                    new Boolean(true));
        }
        return obj;
    }

}
