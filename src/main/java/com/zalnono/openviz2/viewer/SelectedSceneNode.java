package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/** The SelectedSceneNode class contains set of SelectedCellSets
 */
public final class SelectedSceneNode implements ISelectedSceneNode, Serializable {

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Software";

    // Members
    private ISceneNode sceneNode = null;
    /**
     * Maps an Integer cell set index to the SelectedCellSet carrying that same index. An empty
     * SelectedCellSet means the whole set is selected.
     */
    private Hashtable cellSets;


    // Constructor

    public SelectedSceneNode (ISceneNode node) {
        cellSets = new Hashtable();

        // getSceneNode therefore never returns null.
        if (node == null) {
            throw new NullPointerException("SelectedSceneNode: Null node passed");
        } else {
            sceneNode = node;
        }
    }

    // Methods

    /** Adds a cell set to selected cell sets
    * @param index index of the cell set to be added
    */
    public void addCellSet (int index) {
        if (index < 0)
            throw new RuntimeException("invalid cell set index");
        // Replaces any existing entry with an empty set, so cells already chosen in that set are
        // dropped and the whole set reads as selected.
        cellSets.put(new Integer(index), new SelectedCellSet(index));
    }

    /** Adds cell sets to selected cell sets
    * @param sets array of indices of cell sets to be added
    */
    public void addCellSets (int[] sets) {
        if (sets == null) {
            throw new NullPointerException("SelectedSceneNode: Null cell sets array passed");
        } else {
            for (int ii = 0; ii < sets.length; ii++) {
                // Each listed set replaces any existing entry with an empty, entirely selected
                // set.
                cellSets.put(new Integer(sets[ii]),
                        new SelectedCellSet(sets[ii]));
            }
        }
    }

    /** Adds an individual cell to specified cell set. Adds the
    * set if it is not currently selected. Contrast with addCellSet().
    * @param index index of cell set to specify individual cell on
    * @param cell index of cell within set to be selected
    */
    public void addCell (int index, int cell) {
        if (index < 0)
            throw new RuntimeException("invalid cell set index");
        if (cell < 0)
            throw new RuntimeException("invalid cell index");

        ISelectedCellSet cellSet =
            (ISelectedCellSet)cellSets.get(new Integer(index));
        // A set created here holds a cell, so it counts as partly selected, not entirely.
        if (cellSet != null) {
            cellSet.addCell(cell);
        } else {
            cellSet = new SelectedCellSet(index);
            cellSet.addCell(cell);
            cellSets.put(new Integer(index), cellSet);
        }
    }

    /** Adds individual cells to specified cell set. Adds the
    * set if it is not currently selected. Contrast with addCellSet().
    * @param cellSetIndex index of cell set to specify individual cells on
    * @param cells array of indices of cells within set to be selected
    */
    public void addCells(int cellSetIndex, int[] cells) {
        if (cellSetIndex < 0)
            throw new RuntimeException("invalid cell set index");
        if (cells == null)
            throw new NullPointerException("Null cells");
        ISelectedCellSet cellSet =
            (ISelectedCellSet)cellSets.get(new Integer(cellSetIndex));
        if ( cellSet != null ) {
            cellSet.addCells(cells);
        } else {
            // With an empty cells array, the new set stays empty, so for example addCells(3, new
            // int[0]) makes set 3 entirely selected.
            cellSet = new SelectedCellSet(cellSetIndex);
            cellSet.addCells(cells);
            cellSets.put(new Integer(cellSetIndex), cellSet);
        }
    }

    /** Removes cell sets from selected cell sets
    * @param set array of set indices to be removed
    */
    public void removeCellSets (int [] set) {
        if (set == null)
            throw new NullPointerException("SelectedSceneNode: Null cell sets array passed");
        for (int ii = 0; ii < set.length; ii++) {
            cellSets.remove(new Integer(set[ii]));
        }
    }

    /** Removes cells from specified cell set. 
    * @param cellSetIndex cell set index
    * @param cells indices of cells to be removed
    */
    public void removeCells(int cellSetIndex, int[] cells) {

        ISelectedCellSet cellSet = findCellSet(cellSetIndex);
        if (cellSet == null) {
            return;
        }
        int numberBefore = cellSet.getNumberSelectedCells();
        cellSet.removeCells(cells);
        // A partly selected set emptied here is removed so it does not read as entirely selected.
        if (numberBefore > 0 && cellSet.getNumberSelectedCells() == 0) {
            cellSets.remove(new Integer(cellSetIndex));
        }
    }

    /** Toggles whether a cell set is selected or not
    * @param set array of indices of sets to be toggled on/off
    */
    public void toggleCellSets (int[] set) {
        // A missing set is added as entirely selected. A present set is removed along with all its
        // chosen cells.
        for (int ii=0; ii < set.length; ii++) {
            //look for the cell set in the list
            if (findCellSet(set[ii]) == null) {
                addCellSet(set[ii]); //not found, add
            } else {
                //found - remove cellSet
                cellSets.remove(new Integer(set[ii]));
            }
        }
    }

    /** Toggles individual cells in set
    * @param cellSetIndex index of set to be toggled 
    * @param cells indices of individual cells in set to be toggled
    */
    public void toggleCells(int cellSetIndex, int[] cells) {
        SelectedCellSet cellSet = (SelectedCellSet)findCellSet(cellSetIndex);
        if (cellSet == null) {
            // A set that was not selected gets exactly these cells selected.
            addCells(cellSetIndex, cells);
        } else {
            cellSet.toggleCells(cells);

            // A set emptied by toggling is removed so it does not read as entirely selected.
            // Toggling an entirely selected set with an empty array therefore removes it.
            if (cellSet.getNumberSelectedCells() == 0) {
                cellSets.remove(new Integer(cellSetIndex));
            }
        }
    }

    /** Is this cell in the selection list?
    * @param cellSetIndex the cell set index
    * @param cell index to the individual cell
    * @return true if the cell is a member of the selection list, false otherwise
    */
    public boolean isCellSelected (int cellSetIndex, int cell) {
        ISelectedCellSet cellSet = findCellSet(cellSetIndex);
        if (cellSet == null) {
            return false;
        } else {
            return cellSet.isCellSelected(cell);
        }
    }

    /** Is this cell set in the selection list?
    * @param cellSetIndex the cell set index
    * @return true if the cell set is a member of the selection list, false otherwise
    */
    public boolean isCellSetSelected (int cellSetIndex) {
        return cellSets.containsKey(new Integer(cellSetIndex));
    }

    public boolean isCellSetEntirelySelected (int cellSetIndex) {
        ISelectedCellSet cellSet = findCellSet(cellSetIndex);
        // An unselected set is never entirely selected.
        if (cellSet == null) {
            return false;
        } else {
            if (cellSet.getNumberSelectedCells() == 0) {
                //an empty cell list means the whole cell set is selected
                return true;
            } else {
                return false;
            }
        }
    }

    /** Return the selected cell set at the given position.
    * @param position the position of the selected cell set in the selection list
    * @return the selected cell set at the given position
    */
    public ISelectedCellSet getSelectedCellSet (int position) {
        // With no selected sets, null is returned for any position, even an out-of-range one.
        // Otherwise positions follow Hashtable enumeration order, not cell set index order.
        if (cellSets.size() == 0) {
            return null;
        } else if ((position < 0) || (position >= cellSets.size())) {
            throw new RuntimeException("invalid cell set index");
        }

        // There is not a way to get the ith element from a
        // hashtable, so have to step through N times.
        Enumeration iter = cellSets.elements();
        while (position > 0) {
            iter.nextElement();
            position--;
        }
        return (ISelectedCellSet)iter.nextElement();
    }

    /** Finds cell set in selection list, returns null if not found
    * @param cellSetIndex the index of the cell set to find
    * @return the cell set, null if it is not a selected set
    */
    public ISelectedCellSet findCellSet (int cellSetIndex) {
        return (ISelectedCellSet)cellSets.get(new Integer(cellSetIndex));
    }

    /** Access for the scene node object component node.
    * @return the scene node that this selection class is applied to
    */
    public ISceneNode getSceneNode() {
        return sceneNode;
    }

    /** Returns the number of cell sets in the list of selected cell sets
    * @return number of cell sets in the selection list
    */
    public int getNumberSelectedCellSets() {
        return cellSets.size();
    }

    /** Returns the component that contains the scene node.
     * @return the component
     */
    public IComponent getComponent() {
        IComponent ret = null;
        // Walks from this node up through its parents, the node itself included, and returns the
        // nearest IComponent, or null if there is none.
        ISceneNode currentNode = sceneNode;
        while (currentNode != null) {
            if (currentNode instanceof IComponent) {
                ret = (IComponent) currentNode;
                break;
            }
            currentNode = currentNode.getParentSceneNode();
        }
        return ret;
    }

    /** Clones this object to a new object (actually the same class as this
     * object currently is). Implements Object method.
     * 
     * @return the cloned object
    */
    public Object clone() {

        // The scene node is shared with the clone, not copied.
        SelectedSceneNode obj = new SelectedSceneNode(sceneNode);

        obj.cellSets = (Hashtable)cellSets.clone();
        Enumeration iter = cellSets.elements();
        // Replace the shared cell sets with copies.
        SelectedCellSet tmpSet = null;
        while (iter.hasMoreElements()) {
            tmpSet = (SelectedCellSet)iter.nextElement();
            tmpSet = (SelectedCellSet)tmpSet.clone();
            // Keying by the copy's own index overwrites the entry the table clone shared, so later
            // cell changes in either object leave the other alone.
            obj.cellSets.put(new Integer(tmpSet.getIndex()),
                    tmpSet);
        }
        return obj;
    }

}
