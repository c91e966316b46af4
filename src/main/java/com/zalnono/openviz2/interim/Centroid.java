/*
 * Reduces each polygon cell of one cell set of the input field to a single centroid point,
 * treating a run of consecutive cells that share an integer group ID as one shape. It publishes
 * those points, with the matching cell data, as a new unstructured field and as a geometry child
 * node. The constructor registers the cellSetIndex attribute, the input proxy, the output source
 * and a dispatcher built on this node, and simpleUpdate does the work from the field it receives.
 * Changing the index or the input source calls sendUpdateNeeded, and getOutputField hands back the
 * same output source whose field simpleUpdate replaces.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class Centroid extends ComponentSceneNode
  implements ISimpleFieldDispatched
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * Release/version information for component.
   */

  private static final String releaseInfo = "OV241/40419";

  /**
   * Proxy for the input field data source.
   *
   */

  private FieldSourceProxy inputFieldProxy;

  /**
   * Output field data source.
   *
   */

  private FieldSource outputFieldSource;

  /**
   * Cached attribute for cellSetIndex.
   *
   */

  private AttributeNumber cellSetIndexAttribute;

  /**
   * Error code for invalid cell type.
   *
   */

  private static final int INVALID_CELL_TYPE_CODE = 1;

  /**
   * Error code for unsupported data type.
   *
   */

  private static final int UNSUPPORTED_DATA_TYPE_CODE = 2;

  /**
   * Reported by simpleUpdate when cellSetIndex is negative or not below the number of cell sets in
   * the mesh.
   */
  private static final int INVALID_CELL_SET_INDEX_CODE = 3;

  /**
   * Constructor.
   *
   */

  public Centroid()
  {
    this("Centroid");
  }

  /**
   * Constructor.
   *
   * @param name Optional node name.
   */

  public Centroid(String name)
  {
    super(name);

    // Add attributes

    AttributeList attributes = getAttributeList();
    // The index starts at 0, the first cell set of the mesh.
    cellSetIndexAttribute = new AttributeNumber("cellSetIndex",
      new Integer(0));
    attributes.addAttribute(cellSetIndexAttribute);

    // Add data sources

    inputFieldProxy = new FieldSourceProxy(this, "inputField");
    _addInputDataSource(inputFieldProxy);

    outputFieldSource = new FieldSource(this, "outputField");
    _addOutputDataSource(outputFieldSource);

    // The dispatcher

    _setDispatcher(new SimpleFieldDispatcher(this));
  }

  /**
   * Getter for index of cell set to process.
   *
   * @return index
   */

  public final int getCellSetIndex()
  {
    return cellSetIndexAttribute.getValue().intValue();
  }

  /**
   * Setter for index of cell set to process.
   *
   * @param cellSetIndex index
   */

  public final void setCellSetIndex(int cellSetIndex)
  {
    // Only set if different

    if(getCellSetIndex() == cellSetIndex)
      return;

    // Equal values return early above, so only a real change stores the new index and signals that
    // the node needs updating.
    cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
    sendUpdateNeeded();
  }

  /**
   * Setter for the input field data source.
   *
   * @param source The source.
   */

  public final synchronized void setInputField(IFieldSource source)
  {
    // Both setSource and connect are followed by sendUpdateNeeded, so a new input marks the node
    // for recomputation.
    inputFieldProxy.setSource(source);
    sendUpdateNeeded();
  }

  /**
   * Connects the input field data source.
   *
   * @param source The source.
   */

  public final synchronized void connectInputField(IFieldSource source)
  {
    inputFieldProxy.connect(source);
    sendUpdateNeeded();
  }

  /**
   * Getter for the output field data source.
   *
   * @return The source.
   */

  public final synchronized IFieldSource getOutputField()
  {
    return outputFieldSource;
  }

  /**
   * Return the release/version infomation for this component.
   *
   * @return the release info
   */

  public String getReleaseInfo()
  {
    return releaseInfo;
  }

  /**
   * Update method for simple fields.
   *
   * @param inputField The input field.
   */

  public void simpleUpdate(IField inputField)
  {
    // Remove previous children

    removeAllChildren();

    // Mark output as not available

    outputFieldSource.setField(null);

    // Use field adapter

    FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);

    // Extract data

    MeshAdapter meshAdapter = new MeshAdapter();
    // Children and output are cleared before any step that can throw, so a failed update leaves no
    // output field and no stale geometry.
    inputFieldAdapter.getMesh(meshAdapter);

    DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
    meshAdapter.getCoordinates(coordinatesAdapter);
    ArrayPointFloat3 inputCoordinates = new ArrayPointFloat3(
      coordinatesAdapter.getValues());
    int numCellSets = meshAdapter.getNumCellSets();

    // With the default index 0, a mesh with no cell sets fails here; an index equal to numCellSets
    // is also rejected.
    if((getCellSetIndex() < 0) || (getCellSetIndex() >= numCellSets))
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
        INVALID_CELL_SET_INDEX_CODE, "Invalid cell set index");

    CellSetAdapter cellSetAdapter = new CellSetAdapter();
    meshAdapter.getCellSet(getCellSetIndex(), cellSetAdapter);
    CellTypeEnum cellType = cellSetAdapter.getType();

    // Only convex and nonconvex polygon sets are accepted, because the accumulation below treats
    // each loop as a closed polygon outline.
    if((cellType != CellTypeEnum.CONVEX_POLYGON) &&
      (cellType != CellTypeEnum.NONCONVEX_POLYGON))
      throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
        INVALID_CELL_TYPE_CODE, "Invalid cell type");

    ArrayInt nodeConnectivityList = cellSetAdapter.getNodeConnectivityList();
    // Cell i uses connectivity entries from offset i up to, but not including, offset i + 1, so
    // there are numCells + 1 offsets. Example: offsets {0, 4, 7} give cell 0 entries 0-3 and cell
    // 1 entries 4-6. A set of one polygon carries no offsets: its cell takes the whole list.
    ArrayInt loopConnectivityOffsets =
      cellSetAdapter.getLoopConnectivityOffsets();
    if(loopConnectivityOffsets == null)
      loopConnectivityOffsets = new ArrayInt(new int[] {0, nodeConnectivityList.getNumValues()});

    // Coordinates and connectivity

    ArrayPointFloat3 outputCoordinates = new ArrayPointFloat3(
      new Dimensions(0));
    ArrayInt outputConnectivity = new ArrayInt(new Dimensions(0));

    // If input has cell data, treat first block of data as group ids

    int numCellData = cellSetAdapter.getNumCellData();
    ArrayInt inputGroupIDs = null;

    // Group IDs come only from the first cell data block and only when it holds ints; otherwise
    // every cell becomes its own centroid.
    if(numCellData >= 1)
    {
      DataArrayAdapter inputGroupIDAdapter = new DataArrayAdapter();
      cellSetAdapter.getCellData(0, inputGroupIDAdapter);

      if(inputGroupIDAdapter.getDataClass() == int.class)
        inputGroupIDs = new ArrayInt(inputGroupIDAdapter.getValues());
    }

    // Create cell data arrays
    
    Array inputCellData[] = new Array[numCellData];
    
    // Each output array starts empty with the element type of its input block, so one value per
    // centroid can be pushed later; any other element type aborts the update before any output is
    // built.
    for(int i = 0; i < numCellData; i++)
    {
      DataArrayAdapter inputCellDataAdapter = new DataArrayAdapter();
      cellSetAdapter.getCellData(i, inputCellDataAdapter);
      Class dataClass = inputCellDataAdapter.getDataClass();

      if(dataClass == byte.class)
        inputCellData[i] = new ArrayByte(new Dimensions(0));

      else if(dataClass == short.class)
        inputCellData[i] = new ArrayShort(new Dimensions(0));

      else if(dataClass == int.class)
        inputCellData[i] = new ArrayInt(new Dimensions(0));

      else if(dataClass == float.class)
        inputCellData[i] = new ArrayFloat(new Dimensions(0));

      else if(dataClass == double.class)
        inputCellData[i] = new ArrayDouble(new Dimensions(0));

      else if(dataClass == java.lang.String.class)
        inputCellData[i] = new ArrayString(new Dimensions(0));
      else if(dataClass == com.zalnono.openviz2.fw.PointFloat3.class)
        inputCellData[i] = new ArrayPointFloat3(new Dimensions(0));
      else
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
          UNSUPPORTED_DATA_TYPE_CODE, "Unsupported cell data type");
    }

    // Process each input cell

    int numCells = cellSetAdapter.getNumCells();

    // i is advanced inside the body, once per loop consumed, so one pass may take in several cells
    // of one group.
    for(int i = 0; i < numCells; )
    {
      // For each edge from point1 to point2, the c sums add a coordinate sum times one plane's
      // cross product: cxx and cyy use the xy plane, cxy and czy the yz plane, cyx and czx the zx
      // plane.
      double cxx = 0.0;
      double cxy = 0.0;
      double cyx = 0.0;
      double cyy = 0.0;
      double czx = 0.0;
      double czy = 0.0;
      // Despite their names, weight, centroidX and centroidY hold twice the signed areas of the
      // shape projected onto the xy, yz and zx planes, summed over all its loops.
      double centroidX = 0.0;
      double centroidY = 0.0;
      double centroidZ = 0.0;
      double weight = 0.0;
      // Sums for the fallback vertex average; each vertex is added once per loop, as the start of
      // an edge.
      double averageX = 0.0;
      double averageY = 0.0;
      double averageZ = 0.0;
      int numPoints = 0;
      int numLoops = 1;
      int groupID = 0;

      // Without group IDs, groupID stays 0 and is never compared.
      if(inputGroupIDs != null)
        groupID = inputGroupIDs.getValue(i);

      int inLoopStartPtr = loopConnectivityOffsets.getValue(i);
      int inLoopEndPtr = loopConnectivityOffsets.getValue(i + 1);
      i++;

      // Accumulate over loops

      for(boolean done = false; !done; )
      {
        // Starting from the last vertex closes the loop, because the first edge runs from the last
        // vertex back to the first.
        PointFloat3 point1 = inputCoordinates.getValue(
          nodeConnectivityList.getValue(inLoopEndPtr - 1));

        for(int j = inLoopStartPtr; j < inLoopEndPtr; j++)
        {
          PointFloat3 point2 = inputCoordinates.getValue(
            nodeConnectivityList.getValue(j));

          double x1 = point1.getValue(0);
          double y1 = point1.getValue(1);
          double z1 = point1.getValue(2);
          double x2 = point2.getValue(0);
          double y2 = point2.getValue(1);
          double z2 = point2.getValue(2);

          double cross_xy = x1 * y2 - x2 * y1;
          double cross_yz = y1 * z2 - y2 * z1;
          double cross_zx = z1 * x2 - z2 * x1;

          double sumx = x1 + x2;
          double sumy = y1 + y2;
          double sumz = z1 + z2;

          cxx += sumx * cross_xy;
          cyx += sumx * cross_zx;
          cxy += sumy * cross_yz;
          cyy += sumy * cross_xy;
          czx += sumz * cross_zx;
          czy += sumz * cross_yz;

          weight += cross_xy;
          centroidX += cross_yz;
          centroidY += cross_zx;

          averageX += point1.getValue(0);
          averageY += point1.getValue(1);
          averageZ += point1.getValue(2);

          numPoints++;
          point1 = point2;
        }

        // Move to next loop

        done = true;

        // A following cell with the same group ID joins as another loop, and its signed areas add
        // to the same sums, so a loop wound the opposite way subtracts from the total. Groups must
        // be contiguous: a repeated ID after a different one starts a new centroid.
        if((inputGroupIDs != null) && (i < numCells))
        {
          if(inputGroupIDs.getValue(i) == groupID)
          {
            done = false;
            numLoops++;
            inLoopStartPtr = loopConnectivityOffsets.getValue(i);
            inLoopEndPtr = loopConnectivityOffsets.getValue(i + 1);
            i++;
          }
        }
      }

      // Compute the centroid; fall back to the vertex average when the
      // chosen projected area is zero
      float centroidXf;
      double numeratorX;
      double denominatorX;

      // Each coordinate uses whichever of the two projections containing its axis has the larger
      // area magnitude. Example: the unit square (0,0,0),(1,0,0),(1,1,0),(0,1,0) gives weight 2
      // and cxx 3, so x = 3 / (3 * 2) = 0.5; likewise cyy 3 gives y = 0.5.
      if(Math.abs(weight) > Math.abs(centroidY))
      {
        numeratorX = cxx;
        denominatorX = 3.0 * weight;
      }
      else
      {
        numeratorX = cyx;
        denominatorX = 3.0 * centroidY;
      }

      // The chosen magnitude is the larger of the two, so a zero here means both projections are
      // flat, and the coordinate falls back to the vertex average.
      if(Common.isZero(denominatorX))
        centroidXf = (float)(averageX / numPoints);
      else
        centroidXf = (float)(numeratorX / denominatorX);

      float centroidYf;
      double numeratorY;
      double denominatorY;

      if(Math.abs(centroidX) > Math.abs(weight))
      {
        numeratorY = cxy;
        denominatorY = 3.0 * centroidX;
      }
      else
      {
        numeratorY = cyy;
        denominatorY = 3.0 * weight;
      }

      if(Common.isZero(denominatorY))
        centroidYf = (float)(averageY / numPoints);
      else
        centroidYf = (float)(numeratorY / denominatorY);

      float centroidZf;
      double numeratorZ;
      double denominatorZ;

      if(Math.abs(centroidY) > Math.abs(centroidX))
      {
        numeratorZ = czx;
        denominatorZ = 3.0 * centroidY;
      }
      else
      {
        numeratorZ = czy;
        denominatorZ = 3.0 * centroidX;
      }

      // For the unit square, the zx and yz areas are both 0, so z = averageZ / numPoints = 0 / 4 =
      // 0.
      if(Common.isZero(denominatorZ))
        centroidZf = (float)(averageZ / numPoints);
      else
        centroidZf = (float)(numeratorZ / denominatorZ);

      // Add centroid to output

      outputConnectivity.pushBack(outputCoordinates.getNumValues());
      // Each centroid is its own point cell: its connectivity entry is its index before the push,
      // so the entries run 0, 1, 2 and so on.
      outputCoordinates.pushBack(new PointFloat3(centroidXf, centroidYf,
        centroidZf));

      // Add centroid data values

      for(int j = 0; j < numCellData; j++)
      {
        DataArrayAdapter inputCellDataAdapter = new DataArrayAdapter();
        cellSetAdapter.getCellData(j, inputCellDataAdapter);
        Class dataClass = inputCellDataAdapter.getDataClass();

        // By now i has moved past the whole group, so i - 1 is its last cell, and that cell's
        // value becomes the centroid's value; the adapter is fetched again for every centroid and
        // block.
        if(dataClass == byte.class)
        {
          ArrayByte arrayByte = (ArrayByte)inputCellDataAdapter.getValues();
          ((ArrayByte)inputCellData[j]).pushBack(arrayByte.getValue(i -
           1));
        }
        else if(dataClass == short.class)
        {
          ArrayShort arrayShort = (ArrayShort)inputCellDataAdapter.getValues();
          ((ArrayShort)inputCellData[j]).pushBack(arrayShort.getValue(i -
            1));
        }
        else if(dataClass == int.class)
        {
          ArrayInt arrayInt = (ArrayInt)inputCellDataAdapter.getValues();
          ((ArrayInt)inputCellData[j]).pushBack(arrayInt.getValue(i -
            1));
        }
        else if(dataClass == float.class)
        {
          ArrayFloat arrayFloat = (ArrayFloat)inputCellDataAdapter.getValues();
          ((ArrayFloat)inputCellData[j]).pushBack(arrayFloat.getValue(i -
            1));
        }
        else if(dataClass == double.class)
        {
          ArrayDouble arrayDouble = (ArrayDouble)inputCellDataAdapter.getValues();
          ((ArrayDouble)inputCellData[j]).pushBack(arrayDouble.getValue(i -
            1));
        }

        else if(dataClass == java.lang.String.class)
        {
          ArrayString arrayString = (ArrayString)inputCellDataAdapter.getValues();
          ((ArrayString)inputCellData[j]).pushBack(arrayString.getValue(i - 
            1));
        }
       else if(dataClass == com.zalnono.openviz2.fw.PointFloat3.class)
        {
          ArrayPointFloat3 arrayPoint3 = (ArrayPointFloat3)inputCellDataAdapter.getValues();
          ((ArrayPointFloat3)inputCellData[j]).pushBack(arrayPoint3.getValue(i -
           1));
        }
      }
    }
    // The centroids form an unstructured field with one point cell set, and each input cell data
    // block becomes node data with the same label, holding one value per output point.
    UnstructuredField outputUnstructured = new UnstructuredField(outputCoordinates);
   
    PointCellSet pointCS = new PointCellSet(outputConnectivity);
    outputUnstructured.addCellSet(pointCS);

    for(int i = 0; i < numCellData; i++)
    {
      DataArrayBase outputCellData = new DataArray(inputCellData[i]);
      DataArrayAdapter inputCellDataAdapter = new DataArrayAdapter();
      cellSetAdapter.getCellData(i, inputCellDataAdapter);
      outputCellData.setLabel(inputCellDataAdapter.getLabel());
      outputUnstructured.addNodeData(outputCellData);

    }

    // Output the data

    outputFieldSource.setField(outputUnstructured);
    // Build output scene graph

    addChild(new GeometrySceneNode(outputUnstructured));
  }

  /**
   * Load a class by name, turning a ClassNotFoundException into a
   * NoClassDefFoundError.
   *
   * @param name The class name.
   * @return The class.
   */

  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }

    catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
