package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Selections are kept per scene node in a Hashtable keyed by the node. An entry with no selected
 * cell sets stands for the whole node being selected. For that reason, entries whose last cell set
 * is removed or toggled off are dropped, so they never fall back to meaning the whole node.
 */
final public class SelectionList implements ISelectionList, Serializable {

    //////////////
    // Fields
    //////////////
	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Maps each ISceneNode to its ISelectedSceneNode. Hashtable rejects null keys, so any method
     * here that reaches get, put, remove or containsKey with a null node throws
     * NullPointerException. addSceneNode's put replaces an existing entry, so cell-level
     * selections already recorded for that node are dropped and the node becomes wholly selected.
     */
    private Hashtable selections = new Hashtable();

    //////////////
    // Methods
    //////////////

    /**
     * Add a specific scene node to this selection list. If this scene node has
     * already been added this method causes no change to this selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to be selected.
     * @return void
     * 
     */
    public void addSceneNode(ISceneNode sceneNode) {
	// note we will not allow multiple copies of a sceneNode, so we
	// just put it into the hashtable overwriting whatever was there
	selections.put(sceneNode, new SelectedSceneNode(sceneNode));
    }

    /**
     * Add a cellset of this scene node to this selection list. If this cell
     * set has already been selected the method causes no other change to
     * this selection list. Cells may still be selected individually in this
     * cell set, selecting the entire cell set simply implies that all of those
     * individual cells are now selected at once.
     * 
     * @param sceneNode
     *            The ISceneNode to be selected. This must be a
     *            GeometrySceneNode since that is the only scene node
     *            type that can have selected cell sets.
     * @param cellSet
     *            The index of the cellset to be added to the list.
     * @return void
     * 
     */
    public void addCellSet(ISceneNode sceneNode, int cellSet) {
	// make sure that this is a GeometrySceneNode
	if (sceneNode == null)
	    throw new NullPointerException("node");

	// Cell-level selections are accepted only for nodes implementing IField; any other node type
	// throws RuntimeException before the table is touched.
	if (!(sceneNode instanceof IField))
	    throw new RuntimeException("not a GeometrySceneNode");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	// An existing entry is changed in place; the table already holds that same object, so no put
	// is needed.
	if (sceneNodeSelections != null) {
	    // if we already have selections for this sceneNode
	    // then just add the new entry
	    sceneNodeSelections.addCellSet(cellSet);
	} else {
	    // if we don't yet have selections for this geometry
	    // then we need to create it and then add it in to
	    // the hash table
	    ISelectedSceneNode newSceneNodeSelections = new SelectedSceneNode(sceneNode);
	    newSceneNodeSelections.addCellSet(cellSet);
	    // Recording the cell set before the put means this path never stores an entry with no cell
	    // sets, which would read as the whole node selected.
	    selections.put(sceneNode, newSceneNodeSelections);
	}
    }

    /**
     * Add multiple cellsets of this scene node to this selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to be selected. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSets
     *            int[] The indexes of the cellsets to be added to the
     *            list.
     * @return void
     * 
     */
    public void addCellSets(ISceneNode sceneNode, int[] cellSets) {
	// Same checks as addCellSet: a null or non-IField node throws before the table is read.
	if (sceneNode == null)
	    throw new NullPointerException("node");

	if (!(sceneNode instanceof IField))
	    throw new RuntimeException("not a GeometrySceneNode");

	if (cellSets == null)
	    throw new NullPointerException("Null cellSets");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	if (sceneNodeSelections != null) {
	    sceneNodeSelections.addCellSets(cellSets);
	} else {
	    ISelectedSceneNode newSceneNodeSelections = new SelectedSceneNode(sceneNode);
	    newSceneNodeSelections.addCellSets(cellSets);
	    selections.put(sceneNode, newSceneNodeSelections);
	}
    }

    /**
     * Add a single cell of this sceneNode / cell set index to this selection
     * list.
     * 
     * @param sceneNode
     *            The ISceneNode to be selected. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSet
     *            The index of the cellset to be added to the list.
     * @param cell
     *            The index of the cell to be added to the list.
     * @return void
     * 
     */
    public void addCell(ISceneNode sceneNode, int cellSet, int cell) {
	if (sceneNode == null)
	    throw new NullPointerException("node");

	if (!(sceneNode instanceof IField))
	    throw new RuntimeException("not a GeometrySceneNode");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	// cellSet and cell go to ISelectedSceneNode unchecked.
	if (sceneNodeSelections != null) {
	    sceneNodeSelections.addCell(cellSet, cell);
	} else {
	    // if we don't yet have selections for this geometry
	    // then we need to create it and then add it in to
	    // the hash table
	    ISelectedSceneNode newSceneNodeSelections = new SelectedSceneNode(sceneNode);
	    newSceneNodeSelections.addCell(cellSet, cell);
	    selections.put(sceneNode, newSceneNodeSelections);
	}
    }

    /**
     * Add multiple cells of this sceneNode / cell set index to this selection
     * list.
     * 
     * @param sceneNode
     *            The ISceneNode to be selected. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSet
     *            The index of the cellset to be added to the list.
     * @param cells
     *            int[] The indexes of the cells to be added to the list.
     * @return void
     * 
     */
    public void addCells(ISceneNode sceneNode, int cellSet, int[] cells) {
	if (sceneNode == null)
	    throw new NullPointerException("node");

	if (!(sceneNode instanceof IField))
	    throw new RuntimeException("not a GeometrySceneNode");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	if (sceneNodeSelections != null) {
	    sceneNodeSelections.addCells(cellSet, cells);
	} else {
	    ISelectedSceneNode newSceneNodeSelections = new SelectedSceneNode(sceneNode);
	    newSceneNodeSelections.addCells(cellSet, cells);
	    selections.put(sceneNode, newSceneNodeSelections);
	}
    }

    /**
     * Removes this sceneNode from the list. If this scene node has not
     * previously been added this method causes no change to this selection
     * list.
     * 
     * @param sceneNode
     *            The ISceneNode to be removed.
     * @return void
     * 
     */
    public void removeSceneNode(ISceneNode sceneNode) {
	// Drops the node together with any cell-set or cell selections it carried.
	selections.remove(sceneNode);
    }

    /**
     * Remove multiple cellsets from the selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to be changed. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSets
     *            int[] The indexes of the cellsets to be removed from the
     *            list.
     * @return void
     * 
     */
    public void removeCellSets(ISceneNode sceneNode, int[] cellSets) {
	// There is no IField check here. A node without an entry returns with nothing to remove.
	if (cellSets == null)
	    throw new NullPointerException("Null cellSets");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	// if no selections yet for this geometry, we just return
	if (sceneNodeSelections == null) {
	    return;
	}

	// Zero remaining cell sets would read as the whole node selected, so the entry is dropped
	// instead of being kept empty.
	sceneNodeSelections.removeCellSets(cellSets);

	// if we have zero selected cell sets for this scene node, remove it
	// from the list
	if (sceneNodeSelections.getNumberSelectedCellSets() == 0)
	    selections.remove(sceneNode);
    }

    /**
     * Remove multiple cells in a particular cellset from the selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to be changed. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSet
     *            The index of the cellset to be changed.
     * @param cells
     *            int[] The indexes of the cells to be removed from the
     *            list.
     * @return void
     * 
     */
    public void removeCells(ISceneNode sceneNode, int cellSet, int[] cells) {
	// A negative cellSet throws even when the node has no entry, since this check comes before the
	// table is read.
	if (cellSet < 0)
	    throw new RuntimeException("invalid cell set index");

	if (cells == null)
	    throw new NullPointerException("Null cells");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	// if no selections yet for this scene node, we just return
	if (sceneNodeSelections == null) {
	    return;
	}

	sceneNodeSelections.removeCells(cellSet, cells);

	// if we have zero cell sets for this GeomSceneNode (either
	// in the first place or because all cells were removed from the
	// set then we need to remove it.
	if (sceneNodeSelections.getNumberSelectedCellSets() == 0)
	    selections.remove(sceneNode);
    }

    /**
     * Toggle a specific scene node in this selection list. Selected scene
     * nodes will become unselected; unselected scene nodes will become
     * selected.
     * 
     * @param sceneNode
     *            The ISceneNode to be toggled.
     * @return void
     * 
     */
    public void toggleSceneNode(ISceneNode sceneNode) {
	// Toggling works at node level only. A node with any entry, even one holding just a few cells,
	// is removed entirely. Otherwise the node is added as wholly selected.
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);
	if (sceneNodeSelections != null) {
	    selections.remove(sceneNode);
	} else {
	    selections.put(sceneNode, new SelectedSceneNode(sceneNode));
	}
    }

    /**
     * toggle the selection status of a cellset of this GeometrySceneNode. For
     * all cellsets designated in the list, if they are currently selected, 
     * they should be unselected, and if they are unselected, they should be
     * selected. Cell sets which are not added to the list have no change to
     * their selection status.
     * 
     * @param sceneNode
     *            The ISceneNode to be changed. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSets
     *            int[] The indexes of the cell sets to be toggled.
     * @return void
     * 
     */
    public void toggleCellSets(ISceneNode sceneNode, int[] cellSets) {
	if (cellSets == null)
	    throw new NullPointerException("Null cells");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	// For a node already listed, the listed cell sets flip and all others keep their state.
	if (sceneNodeSelections != null) {
	    sceneNodeSelections.toggleCellSets(cellSets);
	    // if we have zero cell sets for this GeomSceneNode (either
	    // in the first place or because all cells were removed from the
	    // set then we need to remove it.
	    if (sceneNodeSelections.getNumberSelectedCellSets() == 0)
		selections.remove(sceneNode);
	} else {
	    // A node with no entry has nothing selected, so toggling every listed cell set means
	    // adding them all.
	    ISelectedSceneNode newSceneNodeSelections = new SelectedSceneNode(sceneNode);
	    newSceneNodeSelections.addCellSets(cellSets);
	    selections.put(sceneNode, newSceneNodeSelections);
	}
    }

    /**
     * toggle the selection status of individual cells of the designated cell
     * set of this GeometrySceneNode. For all cell SELECTED for this cell
     * set, if they are currently selected, they should be unselected, and if
     * they are unselected, they should be selected. Cells which are not made
     * selected in the list have no change to their selection status.
     * 
     * @param sceneNode
     *            The ISceneNode to be changed. This must be a
     *            GeometrySceneNode since that is the only scene node type
     *            that can have selected cell sets.
     * @param cellSet
     *            The index of the cell set to be toggled.
     * @param cells
     *            int[] The indexes of the cells to be toggled.
     * @return void
     * 
     */
    public void toggleCells(ISceneNode sceneNode, int cellSet, int[] cells) {
	if (cells == null)
	    throw new NullPointerException("Null cells");

	// retrieve the selections for this scene node
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);

	if (sceneNodeSelections != null) {
	    sceneNodeSelections.toggleCells(cellSet, cells);
	    // if we have zero cell sets for this scene node (either
	    // in the first place or because all cells were removed from the
	    // set then we need to remove it.
	    if (sceneNodeSelections.getNumberSelectedCellSets() == 0)
		selections.remove(sceneNode);
	} else {
	    // With no entry, every listed cell is unselected, so toggling them means adding them all
	    // to cellSet.
	    ISelectedSceneNode newSceneNodeSelections = new SelectedSceneNode(sceneNode);
	    newSceneNodeSelections.addCells(cellSet, cells);
	    selections.put(sceneNode, newSceneNodeSelections);
	}
    }

    /**
     * Determine if a particular sceneNode is selected in this selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to check.
     * @return boolean
     */
    public boolean isSceneNodeSelected(ISceneNode sceneNode) {
	// True for a node with any entry, whether the whole node or only some of its cells is
	// selected.
	return (selections.containsKey(sceneNode));
    }

    /**
     * Determine if a particular sceneNode is selected in this selection list.
     * By 'entirely' we mean that there are no cellsets "turned off" on this
     * scene node, that is, there are no selected cell sets. If there are any
     * cell sets designated as not selected this geometry then the geometry is
     * not entirely selected.
     * 
     * @param sceneNode
     *            The ISceneNode to check.
     * @return boolean
     * 
     */
    public boolean isSceneNodeEntirelySelected(ISceneNode sceneNode) {
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);
	// if no selections yet for this sceneNode, return false
	if (sceneNodeSelections == null)
	    return false;
	// An entry with zero cell sets is the whole-node form, so this is true only for nodes held
	// whole.
	return (sceneNodeSelections.getNumberSelectedCellSets() == 0);
    }

    /**
     * Determine if a particular cellset is selected in this selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to check. This must be a GeometrySceneNode
     *            since that is the only scene node type that can have
     *            selected cell sets.
     * @param cellSet
     *            The index of the cellset to check.
     * @return boolean
     * 
     */
    public boolean isCellSetSelected(ISceneNode sceneNode, int cellSet) {
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);
	// if no selections yet for this sceneNode, return false
	if (sceneNodeSelections == null)
	    return false;
	return sceneNodeSelections.isCellSetSelected(cellSet);
    }

    /**
     * Determine if a particular cellset is entirely selected in this
     * selection list. By 'entirely' we mean that there are no cells
     * "turned off" in that cellset, that is, there are no individually
     * selected cells within this cell set. If there are any cells designated
     * as not selected for this cell set then the geometry is not entirely
     * selected.
     * 
     * @param sceneNode
     *            The ISceneNode to check. This must be a GeometrySceneNode
     *            since that is the only scene node type that can have
     *            selected cell sets.
     * @param cellSet
     *            The index of the cellset to check.
     * @return boolean
     * 
     */
    public boolean isCellSetEntirelySelected(ISceneNode sceneNode, int cellSet) {
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);
	// if no selections yet for this sceneNode, return false
	if (sceneNodeSelections == null)
	    return false;
	return sceneNodeSelections.isCellSetEntirelySelected(cellSet);
    }

    /**
     * Determine if a particular cell is selected in this selection list.
     * 
     * @param sceneNode
     *            The ISceneNode to check.
     * @param cellSet
     *            The index of the cellset to check.
     * @param cell
     *            The index of the cell to check.
     * @return boolean
     * 
     */
    public boolean isCellSelected(ISceneNode sceneNode, int cellSet, int cell) {
	ISelectedSceneNode sceneNodeSelections = (ISelectedSceneNode) selections.get(sceneNode);
	// if no selections yet for this sceneNode, return false
	if (sceneNodeSelections == null)
	    return false;
	return sceneNodeSelections.isCellSelected(cellSet, cell);
    }

    /**
     * Access a given selected scene node in this selection list. This method
     * may be used during processing of the scene node selection list,
     * pulling out the individual selected scene nodes one at a time for
     * processing.
     * 
     * @param sceneNodeNumber
     *            The nth selected scene node in this list. This must be a
     *            number between 0 and (getNumberSelectedSceneNodes -1) or a
     *            RuntimeException is thrown.
     * @return ISelectedSceneNode object describing the selections relative
     *         to this scene node, or null if the list is empty.
     * @exception RuntimeException
     *                Invalid parameter.
     * 
     */
    public ISelectedSceneNode getSelectedSceneNode(int sceneNodeNumber) {
	// if we have no selections, we just return null
	if (selections.size() == 0)
	    return null;

	// if the parameter is not in the range of valid selected sceneNodes
        if (sceneNodeNumber < 0 || sceneNodeNumber >= selections.size())
	    throw new RuntimeException("invalid cell set index");
	// An empty list returns null for any index, before the range check. Hashtable enumeration
	// order is unspecified but stays the same while the table is unmodified, so index n names the
	// same entry only until the next add, remove or toggle. Each call walks from the start, so
	// looping over every index costs O(n²).
	Enumeration enumerator = selections.elements();

	// step through the list of selected sceneNode (as designated by the
	// parameter value) pulling them out one at a time; upon reaching
	// the desired number we can exit
	while (sceneNodeNumber > 0) {
	    enumerator.nextElement();
	    sceneNodeNumber--;
	}
	// at this point the current element will be the sceneNode we were
	// looking for.
	ISelectedSceneNode curSceneNodeSelections = (ISelectedSceneNode) enumerator.nextElement();

	return curSceneNodeSelections;
    }

    /**
     * Find a particular selected scene node in this selection list. This
     * method may be used during processing of the list, to determine if a
     * specific scene node is in the list.
     * 
     * @param sceneNode
     *            The scene node to find.
     * @return An ISelectedSceneNode or null if not selected.
     */
    public ISelectedSceneNode findSceneNode(ISceneNode sceneNode) {
	// Returns the stored entry itself, so changes made through it change this list.
	return ((ISelectedSceneNode) selections.get(sceneNode));
    }

    /**
     * Retrieve the number of selected scene nodes within this selection
     * list. This permits the use of a simple loop to access all of the
     * selected scene nodes in this list, and subsequently, if necessary to
     * access the selected cell sets within the selected scense node and the
     * cells within each cell set.
     * 
     * @return int number of selected scene nodes
     * 
     */
    public int getNumberSelectedSceneNodes() {
	// get the number of entries in the hash table of selected sceneNode
	return selections.size();
    }

    /**
     * Retrieve a list comprised exclusively of components from the scene node
     * selection list. This allows the applet user to easily access all of the
     * IComponents that have been selected in the scene node selection list.
     * 
     * @return A selection list containing just the components in the scene
     *         node selection list.
     * 
     */
    public ISelectionList getSelectedComponentsList() {
	// build a new component list
	ISelectionList componentList = new SelectionList();
	// Each component becomes a whole-node selection in the result, whatever cells were selected. A
	// component reached from several nodes appears once because it is the key.
	IComponent nextComponent;

	// step through the scene node selection list for all the selected
	// nodes; if any of them have activeObjects (IComponents) then add
	// these into the component list
	for (Enumeration enumerator = selections.elements(); enumerator.hasMoreElements();) {
	    nextComponent = ((ISelectedSceneNode) enumerator.nextElement()).getComponent();
	    // The cast below requires each non-null component to also implement ISceneNode; otherwise
	    // ClassCastException ends the call.
	    if (nextComponent != null)
		componentList.addSceneNode((ISceneNode) nextComponent);
	}
	return componentList;
    }

    /**
     * Clone the object.
     */
    public Object clone() {
        // Cloning the table alone would share each SelectedSceneNode between the two lists. The
        // loop replaces each value with its clone, keyed by the clone's scene node, so cell edits
        // in one list don't reach the other as long as that node is the original key.
        SelectionList theClone = new SelectionList();
        theClone.selections = (Hashtable)selections.clone();

        SelectedSceneNode src;
        SelectedSceneNode dest;

        for (Enumeration e = selections.elements(); e.hasMoreElements();) {
    	    src = (SelectedSceneNode)e.nextElement();
            dest = (SelectedSceneNode)src.clone();
            theClone.selections.put(dest.getSceneNode(), dest);
        }
        return theClone;
    }

    /**
     * Clear the list.
     */
    public void clearAll() {
        // A fresh table rather than clear(): entries handed out earlier keep their contents but
        // are no longer part of this list.
        selections = new Hashtable();
    }

    /**
     * Add an ISelectionList into this one.
     */
    public void add(ISelectionList selList) {
        // Walks selList by position, so selList must not change during the loop. Each
        // getSelectedSceneNode call restarts its own walk.
        int numberSceneNodes = selList.getNumberSelectedSceneNodes();
        for (int i = 0; i < numberSceneNodes; ++i) {
            ISelectedSceneNode sceneNode = selList.getSelectedSceneNode(i);
            ISceneNode node = sceneNode.getSceneNode();
            // A source entry with no cell sets means the whole node. addSceneNode then replaces
            // whatever this list held for that node, cell-level selections included.
            int numberCellSets = sceneNode.getNumberSelectedCellSets();
            // keep complete selection of node
            if (numberCellSets == 0)
                addSceneNode(node);
            for (int j = 0; j < numberCellSets; ++j) {
                ISelectedCellSet cellSet = sceneNode.getSelectedCellSet(j);
                // Merges cell by cell. addCells throws for a node not implementing IField.
                addCells(node, cellSet.getIndex(), 
                    cellSet.getSelectedCellsArray());
            }
        }
    }

    /**
     * Toggle the selections of an ISelectionList in this one.
     */
    public void toggle(ISelectionList selList) {
        int numberSceneNodes = selList.getNumberSelectedSceneNodes();
        for (int i = 0; i < numberSceneNodes; ++i) {
            ISelectedSceneNode sceneNode = selList.getSelectedSceneNode(i);
            ISceneNode node = sceneNode.getSceneNode();
            // A whole-node source entry toggles node membership here, so a node with only some
            // cells selected in this list is dropped entirely.
            int numberCellSets = sceneNode.getNumberSelectedCellSets();
            // toggle complete selection of node
            if (numberCellSets == 0)
                toggleSceneNode(node);
            for (int j = 0; j < numberCellSets; ++j) {
                ISelectedCellSet cellSet = sceneNode.getSelectedCellSet(j);
                // Cells toggle one by one, so a cell selected in both lists ends up unselected.
                toggleCells(node, cellSet.getIndex(), 
                   cellSet.getSelectedCellsArray());
            }
        }
    }

    /**
     * Returns the index-th item as a one-item SelectionList, counting exactly as
     * getNumberSelectedItems does. A whole node is one item, a cell set with no listed cells is
     * one item, and each listed cell that isCellSelected confirms is one item. Example: node A
     * whole, plus node B with cell set 0 empty and cell set 2 holding cells 4 and 7, gives 4
     * items; which index reaches A depends on table order. A negative index or one past the last
     * item gives null.
     */
    public ISelectionList getSelectedItem(int index) {
        int count = 0;

        int numSceneNodes = getNumberSelectedSceneNodes();
        for (int i = 0; i < numSceneNodes; ++i) {
            ISelectedSceneNode sceneNode = getSelectedSceneNode(i);
            int numCellSets = sceneNode.getNumberSelectedCellSets();
            if (numCellSets == 0)
                if (count == index) {
                    ISelectionList selList = new SelectionList();
                    selList.addSceneNode(sceneNode.getSceneNode());
                    return selList;
                } else
                    ++count;
            else {
                for (int j = 0; j < numCellSets; ++j) {
                    ISelectedCellSet cellSet = sceneNode.getSelectedCellSet(j);
                    int numCells = cellSet.getNumberSelectedCells();
                    if (numCells == 0)
                        if (count == index) {
                            ISelectionList selList = new SelectionList();
                            selList.addCellSet(sceneNode.getSceneNode(), 
                                cellSet.getIndex());
                            return selList;
                        } else 
                            ++count;
                    else {
                        for (int k = 0; k < numCells; ++k) {
                            int nextCell = cellSet.getSelectedCell(k);
                            // Listed cells that isCellSelected reports as unselected are skipped
                            // without counting, as in getNumberSelectedItems.
                            if (cellSet.isCellSelected(nextCell))
                                if (count == index) {
                                    ISelectionList selList = new SelectionList();
                                    selList.addCell(sceneNode.getSceneNode(), 
                                        cellSet.getIndex(), nextCell);
                                    return selList;
                                } else
                                    ++count;
                        }
                    }	/* end of "else numCells is not 0" */
                }
            }	/* end of else design 'some cell sets selected' */
        }
        return null;
    }

    /**
     * Must stay in step with getSelectedItem, whose valid indexes run from 0 to this count minus
     * one.
     */
    public int getNumberSelectedItems() {
        int numberSelectedItems = 0;

        // for each scene node in the list
        int numSceneNodes = getNumberSelectedSceneNodes();

        for (int i = 0; i < numSceneNodes; ++i) {
	    ISelectedSceneNode sceneNode = getSelectedSceneNode(i);
	    int numCellSets = sceneNode.getNumberSelectedCellSets();
	    // if no cell sets designated for this geometry then just add
	    // one to the count of selected items
	    if (numCellSets == 0) {
		numberSelectedItems++;
	    } else {
		// for all of the selected cell sets in this geometry
		for (int j = 0; j < numCellSets; ++j) {
		    ISelectedCellSet cellSet = sceneNode.getSelectedCellSet(j);
		    int numCells = cellSet.getNumberSelectedCells();
		    // if no cells designated for this cell set then
		    // just add one to the count of selected items
		    if (numCells == 0) {
			numberSelectedItems++;
		    } else {
			// for all of the selected cells in this cell set
			for (int k = 0; k < numCells; ++k) {
			    int nextCell = cellSet.getSelectedCell(k);
			    // if this cell is selected then increase the
			    // number of selected items
			    if (cellSet.isCellSelected(nextCell))
				numberSelectedItems++;
			}
		    }		/* end of else numCells not 0 */
		}
	    }			/* end of else design 'some cell set selected */
        }			/* end of for all sceneNodes */
        return numberSelectedItems;
    }

}
