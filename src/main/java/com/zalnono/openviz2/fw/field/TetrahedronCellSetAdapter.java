package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * TetrahedronCellSetAdapters provide access to and from CellSets of tetrahedral type.
 */
public class TetrahedronCellSetAdapter extends CellSetAdapter
{
   static private final String copyright = "Copyright 1997-2000 AVS";

   private ArrayInt nodeConnectivity = null;


   /**
    * Construct an empty CellSetAdapter.
    */
   public TetrahedronCellSetAdapter() {
   }

   /**
    * Construct an adapter for the given cellSet.
    *
    * @param cellSet The cellSet to attach to this adapter
    */
   public TetrahedronCellSetAdapter(ICellSet cellSet) {
      CellTypeEnum ct = cellSet.getType();
      // Unlike attach, construction with a non-tetrahedral cell set throws instead of logging.
      if (ct != CellTypeEnum.TETRAHEDRON) {
         throw new Error("Invalid cell type");
      }

      _cellType = ct;
      _cellSet = cellSet;
      _cellDataCollection = cellSet.getCellDataCollection();
      _numCellDatas = _cellDataCollection.getNumDataArrays();
   }

   /**
    * Attach this adapter to the given cellSet.
    *
    * @param cellSet The cellSet to attach to this adapter
    */
   public void attach(ICellSet cellSet) {
       // A wrong type is only logged, and any previous attachment is kept.
       if (cellSet.getType() != CellTypeEnum.TETRAHEDRON) {
           System.err.println("TetrahedronCellSet.attach: invalid cell type");
           return;
       }
       super.attach(cellSet);
       nodeConnectivity = null;
   }


   /**
    * Get the loop connectivity offsets for this cell set.
    *
    * @return The start and end offsets into the connectivity list.
    */
   public ArrayInt getLoopConnectivityOffsets() {
      // The whole connectivity list forms one loop, from offset 0 to its total size.
      int[] temp = new int[2];
      temp[0] = 0;
      temp[1] = (int) _cellSet.getNodeConnectivityListDimensions().
         getProduct();
      return new ArrayInt(temp);
   }

   /**
    * Get the loop offsets for this cell set.
    *
    * @return The loop offsets.
    */
   public ArrayInt getLoopOffsets() {
      int[] temp = new int[2];
      temp[0] = 0;
      temp[1] = 2;
      return new ArrayInt(temp);
   }

   /**
    * Given a cell number, the node indices and node types arrays are set to the appropriate values for that cell.
    * If the cell number is out of range, both arrays are emptied.
    */
   public void getNodeIndicesForCell(int cellNumber,
                                     ArrayInt nodeIndices,
                                     ArrayInt nodeTypes) {
      CellIndexFlags indexFlags = _cellSet.getIndexFlags();
      int numCells = _cellSet.getNumCells();

      // Out-of-range cell numbers leave both output arrays empty instead of failing.
      if ( (cellNumber < 0) || (cellNumber >= numCells)) {
         nodeIndices.resetSize(0);
         nodeTypes.resetSize(0);
         return;
      }

      int loopCount = 1;
      // nodeTypes always gets the same two entries, whatever the cell.
      nodeTypes.growTo(2);
      nodeTypes.resetSize(loopCount + 1);
      nodeTypes.setValue(0, 0);
      nodeTypes.setValue(1, 4);

      nodeIndices.growTo(4);
      nodeIndices.resetSize(4);

      // Starts from the implicit sequential positions, e.g. cell 2 gives 8 to 11.
      for (int i = 0; i < 4; i++) {
         nodeIndices.setValue(i, 4 * cellNumber + i);
      }

       // With explicit connectivity, each position is mapped through the list. The list is fetched
       // on first use and reused until this adapter is attached to another cell set.
       if (indexFlags.isConnectivity())  {
         // Explicitly cache off the node connectivity list for speed
         if (nodeConnectivity == null) {
            nodeConnectivity = _cellSet.getNodeConnectivityList();
         }
         // Use the index array to lookup correct values in connectivity
         for(int i=0; i<4; i++) {
            // Replace each index with the connectivityList[index]
            nodeIndices.setValue(i, nodeConnectivity.getValue(nodeIndices.getValue(i)));
         }
      }
      return;
   }

   /**
    * Get the connectivity list for this cell set.
    *
    * @return The direct connectivity list for this cell set or null if
    *   this adapter is not of tetrahedral type.
    */
   public ArrayInt getNodeConnectivityList() {
      if (_cellType != CellTypeEnum.TETRAHEDRON) {
         return null;
      }
      // A stored list is returned as is; otherwise an identity list with the same dimensions is
      // built on each call.
      ArrayInt nodeConnectivityList = _cellSet.getNodeConnectivityList();
      if (nodeConnectivityList != null) {
         return nodeConnectivityList;
      }

      // Synthesize a direct connectivity list as there isn't one.
      Dimensions nodeConnectivityListDimensions = _cellSet.
         getNodeConnectivityListDimensions();
      int direct[] = new int[(int)nodeConnectivityListDimensions.getProduct()];
      for(int i=0; i<direct.length; i++) {
         direct[i] = i;
      }
      return new ArrayInt(direct,
                          nodeConnectivityListDimensions);
   }

   /**
    * Get the number of corner nodes for a cell.
    *
    * @return The number of corner nodes for this cell.
    */
   public int getNumCornerNodesForCell(int cellNumber)
   {
      return 4;
   }

   /**
    * Get the number of nodes for a cell.
    *
    * @return The number of nodes for this cell.
    */
   public int getNumNodesForCell(int cellNumber)
   {
      return 4;
   }

   /**
    * Get the CellType for this adapter.
    *
    * @return The CellType for this adapter.
    */
   public CellTypeEnum getType() {
      return CellTypeEnum.TETRAHEDRON;
   }

   /**
    * Get the UVW coordinates of the nodes of the specified cell.
    */
   public ArrayDouble getUVWForCell(int cellNumber) {
      // The same four parametric corners are returned for every cell; cellNumber is not used.
      double UVW[] = {
         1, 0, 0,
         0, 1, 0,
         0, 0, 1,
         0, 0, 0};

      return new ArrayDouble(UVW, new Dimensions(3, 4));
   }

   /**
    * Determine if this adapter is adaptable.
    *
    * @param cellType The type for which adaptation is desired.
    *
    * @return True if adaptation to cellType is possible.
    */
   public static boolean isAdaptable(CellTypeEnum cellType) {
      if (cellType == CellTypeEnum.TETRAHEDRON) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Get a CellSetBase of the correct type for this adapter.
    */
   public CellSetBase createCellSet() {
      // Starts empty, ready to be filled through addCell.
      return new TetrahedronCellSet();
   }
}
