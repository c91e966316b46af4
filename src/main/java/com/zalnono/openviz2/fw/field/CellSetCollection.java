/*
 * Keeps cell sets in a Vector in insertion order, so getCellSet(i) returns the cell set from the
 * i-th addCellSet call.
 */
package com.zalnono.openviz2.fw.field;

import java.util.Vector;

/**
 * Collection of CellSets.
 *
 */

public class CellSetCollection extends Vector implements ICellSetCollection {
	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	public ICellSet getCellSet(int i) {
		// An index outside 0 to size minus one throws ArrayIndexOutOfBoundsException.
		return (ICellSet) elementAt(i);
	}

	public int getNumCellSets() {
		return size();
	}

	public void addCellSet(ICellSet cellSet) {
		addElement(cellSet);
	}

}
