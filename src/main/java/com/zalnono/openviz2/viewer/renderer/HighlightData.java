package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.ISelectedCellSet;

/**
 * HighlightData is a class which manages information about hilighting
 * status for a particular renderer as part of a single render context.
 */
public class HighlightData {

	static private final String copyright = "Copyright 1997-2000 Example Software";

    /**
     * Stays 0 and bUseHighlightColor stays false unless there is a selection, the highlight mode
     * is not NONE and the render mode is DRAW.
     */
    public int nSelectedCells = 0;
    public boolean bUseHighlightColor = false;
	public boolean bHighlightEntireCellSet = false;
	private int searchIndex = 0;
    private int[] selectedCells;

  /**
   * constructor
   * @param selection Contains list of currently selected cells
   * @param renderMode Current render mode (hilight render is only active in draw mode)
   * @param highlightMode Defines how to highlight cell data in a scene graph
   */
    public HighlightData(ISelectedCellSet selection, RenderModeEnum renderMode, HighlightModeEnum highlightMode)
    {
		// If there's no cell set selection, then just exit
        if (selection != null)
		{
			// call this method if:
			// HighlightMode is other than NONE and
			// RenderMode is DRAW
			if (highlightMode != HighlightModeEnum.NONE &&
				renderMode == RenderModeEnum.DRAW)
			{
				// A count of zero means the whole cell set is highlighted, and no cell array is
				// fetched.
				nSelectedCells = selection.getNumberSelectedCells();

				// Check whether we're highlighting the entire cell set or not
				bHighlightEntireCellSet = (nSelectedCells == 0);

                // If not, then we can get the array of cells
                if (!bHighlightEntireCellSet)
                    selectedCells = selection.getSelectedCellsArray();

                // Set for every active highlight, whether entire-set or per-cell.
                bUseHighlightColor = true;
			}
		}
    }

	/**
	 * Start the new cell set
	 */
    public void startCellSet()
    {
		// reset search index;
		searchIndex = 0;
    }

	/**
	 * Find the cell
	 *
	 * @param cellNumber the cell number
	 * @return boolean return true if current cellNumber is found
	 */
    public boolean findCell(int cellNumber)
    {
		// return true if highlighting entire cell set
		if (bHighlightEntireCellSet)
			return true;

		// if index is within bounds then check  cell
		if (searchIndex < nSelectedCells)
			if (selectedCells[searchIndex] == cellNumber)
			{
				// increment index and return true
				searchIndex++;
				// Matching is a single forward pass. Cells must be queried in the same order as
				// selectedCells, and startCellSet resets the pass for each cell set.
				return true;
			}

		// A miss does not advance the index, so a later cell cannot match past an unmatched
		// selected entry.
		return false;
    }

	/**
	 * Get the number of selected cells in the current cellset
	 *
	 * @return int the number of selected cells
	 */
    public int getNumSelectedCells()
    {
	return nSelectedCells;
    }
}
