package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Vector;

/**
 * ChartCellInfoBase is an abstract helper class to support information about
 * the dimensions and cell locations of charts.
 *
 */
public abstract class ChartCellInfoBase extends ComponentSceneNode
{
  /****************************************************************************
   * ChartCellInfoBase
   * 
   * Constructor
   * 
   * Parameters:
   * 
   * name - the name of the scene node
   * 
   * isAddAttributes - add the default attributes for a ChartCellInfoBase to
   * the attribute list
   ***************************************************************************/
  public ChartCellInfoBase(final String name, final boolean isAddAttributes)
  {
    super(name);
    // The attributes are created right after the node itself, so all attribute fields are non-null
    // once the constructor returns.
    initAttributes(isAddAttributes);
  }

  /****************************************************************************
   * ChartCellInfoBase
   * 
   * Constructor
   * 
   * Parameters:
   * 
   * name - the name of the scene node
   ***************************************************************************/
  public ChartCellInfoBase(final String name)
  {
    super(name);
    initAttributes(true);
  }

  /****************************************************************************
   * getCellInfo
   * 
   * Given a cell index, returns the corresponding X & Y dimensions (u-v values)
   * for mapping data to the cell
   * 
   * Parameters:
   * 
   * cellIndex - the index of the cell being queried
   * 
   * seriesNumber - the number of the series in which the data can be found
   * 
   * Returns: a point with the x and y coordinates of the smallest x-y point of
   * the cell and the X-By dimensions of the cell
   ***************************************************************************/
  public ArrayPointFloat2 getCellInfo(final int cellIndex,
                                      final int seriesNumber)
  {
    return getCellInfo(cellIndex, seriesNumber, true);
  }

  /****************************************************************************
   * getCellInfo
   * 
   * Given a cell index, returns the corresponding X & Y dimensions (u-v values)
   * for mapping data to the cell
   * 
   * Parameters:
   * 
   * cellIndex - the index of the cell being queried
   * 
   * seriesNumber - the number of the series in which the data can be found
   * 
   * doScaling - whether to include the current vector scale in the returned
   * values
   * 
   * Returns: a point with the x and y coordinates of the smallest x-y point of
   * the cell and the X-By dimensions of the cell
   ***************************************************************************/
  public ArrayPointFloat2 getCellInfo(final int cellIndex,
                                      final int seriesNumber,
                                      final boolean doScaling)
  {
    ArrayPointFloat2 cellInfo;

    // GRID stacks each series in its own row of cells. CLUSTER splits each cell among the series.
    // Every other chart type uses the plain cell.
    if ((ChartTypeEnum) _chartType.getValue() == ChartTypeEnum.GRID)
    {
      cellInfo = computeSeriesCellInfo(cellIndex, seriesNumber);
    }
    else if ((ChartTypeEnum) _chartType.getValue() == ChartTypeEnum.CLUSTER)
    {
      cellInfo = computeClusterCellInfo(cellIndex, seriesNumber);
    }
    else
    {
      cellInfo = computeCellInfo(cellIndex);
    }

    // A zero width or depth is replaced with 0.5, so a returned cell is never zero-sized in either
    // direction. This check runs after the width/depth attribute scaling, so a zero from a
    // widthScale or depthScale of 0 is replaced too.
    if (cellInfo.getValue(1).getValue(0) == 0f)
    {
      cellInfo.getValue(1).setValue(0, (float) 0.5);
    }

    if (cellInfo.getValue(1).getValue(1) == 0f)
    {
      cellInfo.getValue(1).setValue(1, (float) 0.5);
    }

    // The scaling applies only when restoreOriginalAspectRatio is in effect and the caller asks
    // for it. It uses the factors stored by the last hasAspectRatioChanged call. The depth is
    // multiplied by vectorZScale, not vectorYScale.
    if (aspectRatioRestored && doScaling)
    {
      cellInfo.getValue(1).setValue(0,
                                    cellInfo.getValue(1).getValue(0) * (float) vectorXScale);
      cellInfo.getValue(1).setValue(1,
                                    cellInfo.getValue(1).getValue(1) * (float) vectorZScale);
    }

    return cellInfo;
  }

  /****************************************************************************
   * adjustGlyphScale
   * 
   * Given a point that will used as a vector proportional to the height of a
   * glyph, adjusts the vector's components to reflect the correct scaling of
   * the nodes in the field
   * 
   * Parameters:
   * 
   * point - the point to be adjusted
   ***************************************************************************/
  protected void adjustGlyphScale(final PointFloat3 point)
  {
    // The glyph factors follow the raw matrix X, Y and Z axes, unlike the vector factors, which
    // follow the axis order.
    point.setValue(0, point.getValue(0) * (float) glyphXScale);
    point.setValue(1, point.getValue(1) * (float) glyphYScale);
    point.setValue(2, point.getValue(2) * (float) glyphZScale);
  }

  /****************************************************************************
   * adjustVectorScale
   * 
   * Given a point that will used as a vector, adjusts the vector's components
   * to reflect the correct scaling of the nodes in the field
   * 
   * Parameters:
   * 
   * point - the point to be adjusted
   ***************************************************************************/
  protected void adjustVectorScale(final PointFloat3 point)
  {
    // The factors come from the last hasAspectRatioChanged call. Before that call they are zero,
    // Java's default for fields.
    point.setValue(0, point.getValue(0) * (float) vectorXScale);
    point.setValue(1, point.getValue(1) * (float) vectorYScale);
    point.setValue(2, point.getValue(2) * (float) vectorZScale);
  }

  /****************************************************************************
   * adjustVectorScale
   * 
   * Given a point that will used as a vector, adjusts the vector's components
   * to reflect the correct scaling of the nodes in the field
   * 
   * Parameters:
   * 
   * point - the point to be adjusted
   ***************************************************************************/
  protected void adjustVectorScale(final PointFloat2 point)
  {
    // For a 2D point this uses vectorYScale for the second component. getCellInfo scales its depth
    // by vectorZScale instead.
    point.setValue(0, point.getValue(0) * (float) vectorXScale);
    point.setValue(1, point.getValue(1) * (float) vectorYScale);
  }

  /****************************************************************************
   * adjustXScale
   * 
   * Given a value for an X component of a vector, adjusts it to reflect the
   * correct scaling of the nodes in the field and returns that value
   * 
   * Parameters:
   * 
   * xValue - the x value to be adjusted
   ***************************************************************************/
  protected double adjustXScale(double xValue)
  {
    return xValue * vectorXScale;
  }

  /****************************************************************************
   * adjustYScale
   * 
   * Given a value for an Y component of a vector, adjusts it to reflect the
   * correct scaling of the nodes in the field and returns that value
   * 
   * Parameters:
   * 
   * yValue - the y value to be adjusted
   ***************************************************************************/
  protected double adjustYScale(double yValue)
  {
    return yValue * vectorYScale;
  }

  /****************************************************************************
   * adjustZScale
   * 
   * Given a value for an Z component of a vector, adjusts it to reflect the
   * correct scaling of the nodes in the field and returns that value
   * 
   * Parameters:
   * 
   * zValue - the z value to be adjusted
   ***************************************************************************/
  protected double adjustZScale(double zValue)
  {
    return zValue * vectorZScale;
  }

  /***************************************************************************
   * setMesh
   * 
   * Set the mesh that will be used to define the cells for the chart
   * 
   * parameters: mesh - the mesh that defines the cells
   **************************************************************************/
  protected void setMesh(IMesh mesh)
  {
    // The mesh is stored before the layout is rebuilt. If the rebuild throws, _mesh holds the new
    // mesh while _cellInfo still describes the old one.
    _mesh = mesh;
    updateCellInfo();
  }

  /***************************************************************************
   * getMesh
   * 
   * Get the mesh that will be used to define the cells for the chart
   **************************************************************************/
  public IMesh getMesh()
  {
    return _mesh;
  }

  /***************************************************************************
   * _setRectilinearCellSize
   * 
   * Sets the method used to size rectangular cells
   **************************************************************************/
  protected void _setRectilinearCellSize(RectilinearCellSizeEnum cellSize)
  {
    // Changing the sizing method rebuilds the layout at once. It only affects RECTILINEAR and
    // CURVILINEAR meshes.
    _rectilinearCellSize.setValue(cellSize);
    updateCellInfo();
  }

  /***************************************************************************
   * _getRectilinearCellSize
   * 
   * Gets the method used to size rectangular cells
   **************************************************************************/
  protected AttributeEnum _getRectilinearCellSize()
  {
    return _rectilinearCellSize;
  }

  /***************************************************************************
   * _resetRectilinearCellSize
   * 
   * Resets the rectangular cell sizing method to the default
   **************************************************************************/
  protected void _resetRectilinearCellSize()
  {
    // The reset takes effect at once, because the layout is rebuilt.
    _rectilinearCellSize.resetValue();
    updateCellInfo();
  }

  /***************************************************************************
   * _getMatrix
   * 
   * Gets the matrix attribute
   **************************************************************************/
  protected AttributeMatrix4x4 _getMatrix()
  {
    return _matrix;
  }

  /***************************************************************************
   * _getAxisOrder
   * 
   * Gets the axis order
   **************************************************************************/
  protected AttributeEnum _getAxisOrder()
  {
    return _axisOrder;
  }

  /***************************************************************************
   * _getChartType
   * 
   * Gets the chart type
   **************************************************************************/
  protected AttributeEnum _getChartType()
  {
    return _chartType;
  }

  /***************************************************************************
   * _getWidthScale
   * 
   * Gets the cell relative width
   **************************************************************************/
  protected AttributeNumber _getWidthScale()
  {
    return _relativeWidth;
  }

  /***************************************************************************
   * _getWidthOffset
   * 
   * Gets the cell offset in X
   **************************************************************************/
  protected AttributeNumber _getWidthOffset()
  {
    return _relativeWidthOffset;
  }

  /***************************************************************************
   * _getDepthScale
   * 
   * Gets the cell relative depth
   **************************************************************************/
  protected AttributeNumber _getDepthScale()
  {
    return _relativeDepth;
  }

  /***************************************************************************
   * _getDepthOffset
   * 
   * Gets the cell offset in Y
   **************************************************************************/
  protected AttributeNumber _getDepthOffset()
  {
    return _relativeDepthOffset;
  }

  /***************************************************************************
   * _getOverlapScale
   * 
   * Gets the percent overlap between columns in a cluster chart (as represented
   * by a value between zero and one)
   **************************************************************************/
  protected AttributeNumber _getOverlapScale()
  {
    return _overlapScale;
  }

  /***************************************************************************
   * getNumDims
   * 
   * returns the number of dimensions
   * 
   * @return the number of dimensions
   **************************************************************************/
  public int getNumDims()
  {
    return _cellInfo.getNumDims();
  }

  /***************************************************************************
   * getNumValues
   * 
   * returns number of values in the mesh
   * 
   * @return the number of values
   **************************************************************************/
  public int getNumValues()
  {
    return _cellInfo.getNumValues();
  }

  /***************************************************************************
   * getNumRows
   * 
   * returns number of rows in the mesh
   * 
   * @return the number of rows
   **************************************************************************/
  public int getNumRows()
  {
    return _cellInfo.getNumRows();
  }

  /***************************************************************************
   * getNumColumns
   * 
   * returns the number of columns in the mesh
   * 
   * @return the number of columns
   **************************************************************************/
  public int getNumColumns()
  {
    return _cellInfo.getNumColumns();
  }

  /****************************************************************************
   * hasAspectRatioChanged
   * 
   * Determines if the ratio of the scale factors of any contiguous pair of
   * dimensions has changed since the last time this method queried them. The
   * scale factors for each component in the mesh will be calculated as a
   * function of the U,V and W scale factors in the matrix, taking the axis
   * order into account. This will be sufficient to order the data in the data
   * series independent of any axis ordering
   * 
   * Returns: true if the ratio of u and v, u and w or v and w has changed
   * 
   ***************************************************************************/
  public boolean hasAspectRatioChanged()
  {
    double scale1 = 0;
    double scale2 = 0;
    double scale3 = 0;

    // This method has side effects. It picks the scales for the first (scale1), second (scale2)
    // and third (scale3) ordered axes, and it refreshes every vector and glyph factor that
    // getCellInfo and the adjust methods use.
    AxisOrderEnum ordering = (AxisOrderEnum) _getAxisOrder().getValue();

    Matrix4x4 matrix = _matrix.getMatrix();

    if (ordering == AxisOrderEnum.XYZ)
    {
      scale1 = matrix.getXScale();
      scale3 = matrix.getZScale();
      scale2 = matrix.getYScale();
    }
    else if (ordering == AxisOrderEnum.ZXY)
    {
      scale1 = matrix.getYScale();
      scale3 = matrix.getXScale();
      scale2 = matrix.getZScale();
    }
    else if (ordering == AxisOrderEnum.YZX)
    {
      scale1 = matrix.getZScale();
      scale3 = matrix.getYScale();
      scale2 = matrix.getXScale();
    }
    else if (ordering == AxisOrderEnum.YXZ)
    {
      scale1 = matrix.getYScale();
      scale3 = matrix.getZScale();
      scale2 = matrix.getXScale();
    }
    else if (ordering == AxisOrderEnum.ZYX)
    {
      scale1 = matrix.getZScale();
      scale3 = matrix.getXScale();
      scale2 = matrix.getYScale();
    }
    else if (ordering == AxisOrderEnum.XZY)
    {
      scale1 = matrix.getXScale();
      scale3 = matrix.getYScale();
      scale2 = matrix.getZScale();
    }

    // The ratios use the raw matrix scales whatever the axis order is. Only the vector factors
    // below depend on the ordering.
    double currentXYRatio = matrix.getXScale() / matrix.getYScale();
    boolean hasChanged = !Common.isEqual(currentXYRatio, lastXYRatio);

    double currentXZRatio = matrix.getXScale() / matrix.getZScale();
    hasChanged = hasChanged ? true : !Common.isEqual(currentXZRatio,
                                                     lastXZRatio);

    double currentYZRatio = matrix.getYScale() / matrix.getZScale();
    hasChanged = hasChanged ? true : !Common.isEqual(currentYZRatio,
                                                     lastYZRatio);

    // The stored ratios are overwritten on every call. A second call with an unchanged matrix
    // therefore reports no change, even if the first call reported one.
    lastXYRatio = currentXYRatio;
    lastXZRatio = currentXZRatio;
    lastYZRatio = currentYZRatio;

    // The smaller of the two ordered scales becomes the reference, so one of vectorXScale and
    // vectorZScale is exactly 1 and the other is at most 1. Example: scale1 2 and scale3 4 give
    // minScale 2, vectorXScale 1 and vectorZScale 0.5. vectorYScale is not bounded this way.
    double minScale = scale1 < scale3 ? scale1 : scale3;

    vectorXScale = minScale / scale1;
    vectorZScale = minScale / scale3;
    vectorYScale = minScale / scale2;

    // The glyph factors divide by the raw matrix X, Y and Z scales, ignoring the axis order. The
    // vector factors use the ordered scales.
    glyphXScale = minScale / matrix.getXScale();
    glyphYScale = minScale / matrix.getYScale();
    glyphZScale = minScale / matrix.getZScale();

    return hasChanged;
  }

  /****************************************************************************
   * restoreOriginalAspectRatio
   * 
   * Calling this method indicates that the extents, u-v values and magnitudes
   * in cell information should be scaled to reflect the aspect ratio of the
   * ordered data, rather than the original mesh. This option can be useful in
   * rendering the data, but should not be used to construct the series, since
   * the W-axis value may determine how the data fits into pairs of contiguous
   * dimensions.
   * 
   * Returns: nothing
   * 
   ***************************************************************************/
  protected void restoreOriginalAspectRatio()
  {
    // This only sets a flag. The factors it enables are computed by hasAspectRatioChanged.
    aspectRatioRestored = true;
  }

  /****************************************************************************
   * keepCurrentAspectRatio
   * 
   * Calling this method indicates that the cell information should reflect the
   * extents, u-v values and magnitues of the values from the mesh, rather than
   * the aspect ratio they've been forced to conform to. This is the option that
   * should generally be used when defining data sets.
   * 
   * Returns: nothing
   * 
   ***************************************************************************/
  protected void keepCurrentAspectRatio()
  {
    aspectRatioRestored = false;
  }

  /****************************************************************************
   * initAttributes
   * 
   * initialize the attributes
   ***************************************************************************/
  private void initAttributes(final boolean isAddAttributes)
  {
    // create an attribute to indicate the relative size on the X axis
    _relativeWidth = new AttributeNumber("widthScale", new Double(0.5));

    _relativeWidthOffset = new AttributeNumber("widthOffset", new Double(0.0));

    // create an attribute to indicate the relative size on the Y axis
    _relativeDepth = new AttributeNumber("depthScale", new Double(0.5));

    _relativeDepthOffset = new AttributeNumber("depthOffset", new Double(0.0));

    _overlapScale = new AttributeNumber("overlapScale", new Double(0.0));

    // chart type
    _chartType = new AttributeEnum("type", ChartTypeEnum.CLUSTER);

    // ordering of axis
    _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ,
                                   AttributeBehaviorModeEnum.INHERITABLE, true);

    // method of sizing rectangular cells
    _rectilinearCellSize = new AttributeEnum("rectilinearCellSize",
                                             RectilinearCellSizeEnum.FIVE_PERCENT);

    // add a matrix attribute so we can see the current matrix and set the
    // value if we want to
    _matrix = new AttributeMatrix4x4("matrix",
                                     AttributeBehaviorModeEnum.INHERITABLE);

    // The attributes are always created and the getters always return them. Only their
    // registration in the node's attribute list depends on isAddAttributes.
    if (isAddAttributes)
    {
      AttributeList list = this.getAttributeList();
      list.addAttribute(_chartType);
      list.addAttribute(_relativeWidth);
      list.addAttribute(_relativeWidthOffset);
      list.addAttribute(_relativeDepth);
      list.addAttribute(_relativeDepthOffset);
      list.addAttribute(_overlapScale);
      list.addAttribute(_axisOrder);
      list.addAttribute(_rectilinearCellSize);
      list.addAttribute(_matrix);
    }

    // Aspect-ratio scaling starts off. getCellInfo returns unscaled sizes until
    // restoreOriginalAspectRatio is called.
    keepCurrentAspectRatio();

    _vecSeries = new Vector();
  }

  /****************************************************************************
   * applyAttributeScaling
   * 
   * Uses the width/depth scale and offset attributes to adjust the position
   * and size of the cell
   * 
   * Parameters:
   * 
   * cellInfo - the original cell information
   ***************************************************************************/
  private void applyAttributeScaling(ArrayPointFloat2 cellInfo)
  {
    float originalWidth = cellInfo.getValue(1).getValue(0);
    float originalDepth = cellInfo.getValue(1).getValue(1);
    float originalXPos = cellInfo.getValue(0).getValue(0);
    float originalYPos = cellInfo.getValue(0).getValue(1);

    // Offsets are fractions of the cell size before resizing, and they are applied before the size
    // is scaled. Example: width 10, widthOffset 0.2, widthScale 0.5 move x by 2 and give width 5.
    // The defaults (scale 0.5, offset 0) halve the cell and keep its position.
    float widthOffset = _relativeWidthOffset.getValue().floatValue()
                        * originalWidth;

    float depthOffset = _relativeDepthOffset.getValue().floatValue()
                        * originalDepth;

    cellInfo.getValue(0).setValue(0, originalXPos + widthOffset);

    cellInfo.getValue(0).setValue(1, originalYPos + depthOffset);

    cellInfo.getValue(1).setValue(0, originalWidth
                                     * _relativeWidth.getValue().floatValue());

    cellInfo.getValue(1).setValue(1, originalDepth
                                     * _relativeDepth.getValue().floatValue());
  }

  /****************************************************************************
   * computeCellInfo
   * 
   * Given a cell index in a one or two dimensional grid, returns the
   * corresponding X & Y dimensions (u-v values) for mapping data to the cell
   * 
   * Parameters:
   * 
   * cellIndex - the index of the cell being queried
   * 
   * Returns: a point with the x and y coordinates of the smallest x-y point of
   * the cell and the X & Y dimensions of the cell
   ***************************************************************************/
  private ArrayPointFloat2 computeCellInfo(int cellIndex)
  {
    ArrayPointFloat2 cellInfo = _cellInfo.getCellInfo(cellIndex);
    applyAttributeScaling(cellInfo);

    return cellInfo;
  }

  /****************************************************************************
   * computeSeriesCellInfo
   * 
   * Given a cell index in a one or two dimensional grid, returns the
   * corresponding X & Y dimensions (u-v values) for mapping data to the cell
   * 
   * Parameters:
   * 
   * cellIndex - the index of the cell being queried
   * 
   * seriesNumber - the index of the series within the cell
   * 
   * Returns: a point with the x and y coordinates of the smallest x-y point of
   * the cell and the X-By dimensions of the cell
   ***************************************************************************/
  private ArrayPointFloat2 computeSeriesCellInfo(int cellIndex,
                                                 int seriesNumber)
  {
    ArrayPointFloat2 cellInfo = _cellInfo.getSeriesCellInfo(cellIndex,
                                                            seriesNumber);

    applyAttributeScaling(cellInfo);

    return cellInfo;
  }

  /****************************************************************************
   * computeClusterCellInfo
   * 
   * Returns the cell information needed to optimize the construction of cluster
   * charts from multiple series. The cell width is divided by the number of
   * series and the column is centered appropriately.
   * 
   * Parameters:
   * 
   * cellIndex - the index of the cell in the mesh
   * 
   * seriesIndex - the index in the series of the column being processed
   * 
   * Returns: a 2-point array with the x and y coordinates as the first point
   * and the width and depth as the second point
   ***************************************************************************/
  private ArrayPointFloat2 computeClusterCellInfo(int cellIndex,
                                                  int seriesIndex)
  {
    // The number of clusters per cell is the current size of _vecSeries. The cell width is split
    // evenly among that many columns.
    int numSeries = _vecSeries.size();

    ArrayPointFloat2 cellInfo = _cellInfo.getCellInfo(cellIndex);
    applyAttributeScaling(cellInfo);

    double width = cellInfo.getValue(1).getValue(0);
    double depth = cellInfo.getValue(1).getValue(1);
    double xPos = cellInfo.getValue(0).getValue(0);
    double yPos = cellInfo.getValue(0).getValue(1);

    double columnWidth = width / numSeries;

    // from 0-1 (0 no overlap 1 completely overlapping)
    double overlap = columnWidth * _overlapScale.getValue().doubleValue();
    // Each cluster column is placed relative to the cell x, treated as the cell centre. Example:
    // width 6, three series, no overlap: columnWidth 2, and the columns start at x-2, x and x+2.
    // With overlapScale 0.5, overlap is 1, each column is 3 wide, and they start at x-1.5, x-0.5
    // and x+0.5.
    xPos = (xPos - width / 2.0) + (columnWidth - overlap) * seriesIndex
           + (columnWidth + overlap) * (0.5);

    width = columnWidth + overlap;
    cellInfo.getValue(0).setValue(0, (float) xPos);
    cellInfo.getValue(1).setValue(0, (float) width);

    return cellInfo;
  }

  /****************************************************************************
   * updateCellInfo
   * 
   * Updates the information we use to calculate position and size of the cells
   * for the current mesh
   * 
   * Throws: Error if the mesh has no coordinates
   ***************************************************************************/
  private void updateCellInfo() throws Error
  {
    // With no mesh, the previous cell layout is kept. _cellInfo is assigned only here, so
    // getNumDims and the other counts need a mesh with coordinates to have been set first.
    if (_mesh == null)
    {
      return;
    }

    MeshTypeEnum meshType = _mesh.getType();

    // Five percent of the coordinate extents. This is used by the FIVE_PERCENT rectilinear sizing
    // and by unstructured meshes.
    double RELATIVE_SIZE = .05;

    RectilinearCellSizeEnum cellSize = (RectilinearCellSizeEnum) _rectilinearCellSize.getValue();

    IDataArray coords = _mesh.getCoordinates();
    if (coords == null)
    {
      throw new Error("Error getting mesh coordinates");
    }

    if (coords.getNumValues() < 1)
    {
      throw new Error("No coordinates in mesh");
    }

    DataArrayAdapter coordAdapter = new DataArrayAdapter(coords);

    // UNIFORM meshes ignore the rectilinear cell-size setting. Any mesh type other than UNIFORM,
    // RECTILINEAR and CURVILINEAR is handled as unstructured.
    if (meshType == MeshTypeEnum.UNIFORM)
    {
      _cellInfo = new UniformCellInfo(coordAdapter);
    }
    else if (meshType == MeshTypeEnum.RECTILINEAR
             || meshType == MeshTypeEnum.CURVILINEAR)
    {
      // If cellSize matches none of the three branches, _cellInfo keeps whatever it held before.
      if (cellSize == RectilinearCellSizeEnum.FIVE_PERCENT)
      {
        _cellInfo = new RectilinearPercentCellInfo(coordAdapter,
                                                   RELATIVE_SIZE);
      }
      else if (cellSize == RectilinearCellSizeEnum.MINIMUM)
      {
        _cellInfo = new RectilinearMinimumCellInfo(coordAdapter);
      }
      else if (cellSize == RectilinearCellSizeEnum.NEIGHBOUR)
      {
        _cellInfo = new RectilinearNeighbourCellInfo(coordAdapter);
      }
    }
    else
    {
      _cellInfo = new UnstructuredCellInfo(coordAdapter, RELATIVE_SIZE);
    }
  }

  private class RectilinearCellInfoBase extends CellInfo
  {
    public RectilinearCellInfoBase(DataArrayAdapter coords)
    {
      super(coords);
      _meshCoords = new ArrayPointFloat3(coords.getValues());
    }

    protected ArrayPointFloat2 _getCellInfo(int cellIndex)
    {
      ArrayPointFloat2 result = new ArrayPointFloat2(new Dimensions(2));
      // The position comes from the mesh point at cellIndex. Every cell in this layout shares the
      // same width and depth.
      double x = _meshCoords.getValue(cellIndex).getValue(0);
      double y = _meshCoords.getValue(cellIndex).getValue(1);
      result.setValue(0, new PointFloat2((float) x, (float) y));
      result.setValue(1, new PointFloat2((float) _cellWidth,
                                        (float) _cellDepth));

      return result;
    }

    protected ArrayPointFloat2 _getSeriesCellInfo(int cellIndex,
                                                  int seriesNumber)
    {
      ArrayPointFloat2 result = new ArrayPointFloat2(new Dimensions(2));
      double x = _meshCoords.getValue(cellIndex).getValue(0);
      // Series are stacked along Y, one cell depth apart. Example: depth 2 puts series 3 at y + 6.
      double y = _meshCoords.getValue(cellIndex).getValue(1)
                 + seriesNumber * _cellDepth;
      result.setValue(0, new PointFloat2((float) x, (float) y));
      result.setValue(1, new PointFloat2((float) _cellWidth,
                                        (float) _cellDepth));

      return result;
    }

    protected ArrayPointFloat3 _meshCoords;
    protected double _cellWidth;
    protected double _cellDepth;
  }

  private class RectilinearMinimumCellInfo extends RectilinearCellInfoBase
  {
    public RectilinearMinimumCellInfo(DataArrayAdapter coords)
    {
      super(coords);

      // The width is the smallest nonzero gap between consecutive points among the first
      // _numColumns points. Example: x at 0, 1, 3 and 3.5 gives gaps 1, 2 and 0.5, so the width is
      // 0.5. The first gap is taken as the start value even when it is zero. A single column gets
      // width 1.
      if (_numColumns > 1)
      {
        _cellWidth = Math.abs(_meshCoords.getValue(0).getValue(0)
                              - _meshCoords.getValue(1).getValue(0));
        for (int c = 1; c < _numColumns - 1; ++c)
        {
          double cur = Math.abs(_meshCoords.getValue(c).getValue(0)
                                - _meshCoords.getValue(c + 1).getValue(0));
          if (cur > 0 && cur < _cellWidth)
          {
            _cellWidth = cur;
          }
        }
      }
      else
      {
        _cellWidth = 1;
      }

      // A one-dimensional mesh has square cells.
      if (_numDims == 1)
      {
        _cellDepth = _cellWidth;
      }
      else if (_numDims == 2)
      {
        // The depth is found the same way from the y gaps between consecutive rows, read down
        // the first column. A single row gets depth 1.
        if (_numRows > 1)
        {
          _cellDepth = Math.abs(_meshCoords.getValue(0).getValue(1)
                                - _meshCoords.getValue(_numColumns).getValue(1));
          for (int r = 1; r < _numRows - 1; ++r)
          {
            double cur = Math.abs(_meshCoords.getValue(r * _numColumns).getValue(1)
                                  - _meshCoords.getValue((r + 1) * _numColumns).getValue(1));
            if (cur > 0 && cur < _cellDepth)
            {
              _cellDepth = cur;
            }
          }
        }
        else
        {
          _cellDepth = 1;
        }
      }
    }

  }

  private class RectilinearPercentCellInfo extends RectilinearCellInfoBase
  {
    public RectilinearPercentCellInfo(DataArrayAdapter coords,
                                      double relativeSize)
    {
      super(coords);

      // cell width will be specified percent of the overall extents
      _cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0))
                   * relativeSize;
      // use width if 1D
      if (_numDims == 1)
      {
        _cellDepth = _cellWidth;
      }
      else if (_numDims == 2)
      {
        _cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1))
                     * relativeSize;
      }
    }
  }

  private class RectilinearNeighbourCellInfo extends CellInfo
  {
    public RectilinearNeighbourCellInfo(DataArrayAdapter coords)
    {
      super(coords);

      _coords = new ArrayPointFloat3(coords.getValues());
    }

    protected ArrayPointFloat2 _getCellInfo(int cellIndex)
    {
      ArrayPointFloat2 result = new ArrayPointFloat2(new Dimensions(2));
      double xp1, xp2, yp1, yp2;
      // The cell index is split with columns varying fastest. Example: 4 columns, cellIndex 6
      // gives column 2, row 1.
      int col = cellIndex % _numColumns;
      int row = cellIndex / _numColumns;

      // get X sizes
      if (col == 0) // first column
      {
        if (_numColumns == 1)
        {
          xp1 = 1;
        }
        else
        {
          xp1 = Math.abs(_coords.getValue(cellIndex + 1).getValue(0)
                         - _coords.getValue(cellIndex).getValue(0));
        }
        xp2 = xp1;
      }
      else if (col == _numColumns - 1) // last column
      {
        xp2 = Math.abs(_coords.getValue(cellIndex).getValue(0)
                       - _coords.getValue(cellIndex - 1).getValue(0));
        xp1 = xp2;
      }
      else // middle colums
      {
        xp2 = Math.abs(_coords.getValue(cellIndex).getValue(0)
                       - _coords.getValue(cellIndex - 1).getValue(0));
        xp1 = Math.abs(_coords.getValue(cellIndex + 1).getValue(0)
                       - _coords.getValue(cellIndex).getValue(0));
      }

      // get Y sizes
      if (_numDims == 1 || _numRows == 1)
      {
        yp1 = 1;
        yp2 = 1;
      }
      else
      {
        if (row == 0) // first row
        {
          yp2 = Math.abs(_coords.getValue(cellIndex + _numColumns).getValue(1)
                         - _coords.getValue(cellIndex).getValue(1));
          yp1 = yp2;
        }
        else if (row == _numRows - 1) // last row
        {
          yp1 = Math.abs(_coords.getValue(cellIndex).getValue(1)
                         - _coords.getValue(cellIndex - _numColumns).getValue(1));
          yp2 = yp1;
        }
        else
        // middle rows
        {
          yp1 = Math.abs(_coords.getValue(cellIndex).getValue(1)
                         - _coords.getValue(cellIndex - _numColumns).getValue(1));
          yp2 = Math.abs(_coords.getValue(cellIndex + _numColumns).getValue(1)
                         - _coords.getValue(cellIndex).getValue(1));
        }
      }

      double x = _coords.getValue(cellIndex).getValue(0);
      double y = _coords.getValue(cellIndex).getValue(1);

      result.setValue(0, new PointFloat2((float) x, (float) y));

      float width, depth;

      // The width is the smaller gap to the left and right neighbours, and edge cells use their
      // single neighbour. Example: x at 0, 2 and 5 gives the middle cell width 2.
      if (xp2 < xp1)
      {
        width = (float) xp2;
      }
      else
      {
        width = (float) xp1;
      }

      // The depth is the smaller gap to the rows above and below. It is 1 when there is only one
      // row or one dimension.
      if (yp1 < yp2)
      {
        depth = (float) yp1;
      }
      else
      {
        depth = (float) yp2;
      }

      result.setValue(1, new PointFloat2(width, depth));

      return result;
    }

    protected ArrayPointFloat2 _getSeriesCellInfo(int cellIndex,
                                                  int seriesNumber)
    {
      ArrayPointFloat2 result = new ArrayPointFloat2(new Dimensions(2));
      double xp1, xp2, yp1;
      // In series mode the depth is fixed at 1. Each series is shifted up by its number, so series
      // 2 starts at y + 2.
      float yp2 = 1;

      // get X sizes
      if (cellIndex == 0) // first column
      {
        if (_numColumns == 1)
        {
          xp1 = 1;
        }
        else
        {
          xp1 = Math.abs(_coords.getValue(cellIndex + 1).getValue(0)
                         - _coords.getValue(cellIndex).getValue(0));
        }
        xp2 = xp1;
      }
      else if (cellIndex == _numColumns - 1) // last column
      {
        xp2 = Math.abs(_coords.getValue(cellIndex).getValue(0)
                       - _coords.getValue(cellIndex - 1).getValue(0));
        xp1 = xp2;
      }
      else // middle colums
      {
        xp2 = Math.abs(_coords.getValue(cellIndex).getValue(0)
                       - _coords.getValue(cellIndex - 1).getValue(0));
        xp1 = Math.abs(_coords.getValue(cellIndex + 1).getValue(0)
                       - _coords.getValue(cellIndex).getValue(0));
      }

      double x = _coords.getValue(cellIndex).getValue(0);
      double y = _coords.getValue(cellIndex).getValue(1) + seriesNumber
                 * yp2;

      result.setValue(0, new PointFloat2((float) x, (float) y));

      float width;

      if (xp2 < xp1)
      {
        width = (float) xp2;
      }
      else
      {
        width = (float) xp1;
      }

      result.setValue(1, new PointFloat2(width, yp2));

      return result;
    }

    private ArrayPointFloat3 _coords;
  }

  private class UnstructuredCellInfo extends RectilinearCellInfoBase
  {
    public UnstructuredCellInfo(DataArrayAdapter coords, double relativeSize)
    {
      super(coords);
      // relative percent of the overall width of field
      _cellWidth = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0))
                   * relativeSize;

      // relative percent of the overall depth of field
      _cellDepth = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1))
                   * relativeSize;

      // if there are neither X nor Y extents in this field we've got to have
      // some size, so use 1 for both; if only one is missing, use the other

      if (Common.isZero(_cellWidth) && Common.isZero(_cellDepth))
      {
        _cellWidth = 1;
        _cellDepth = 1;
      }
      else if (Common.isZero(_cellWidth))
      {
        _cellWidth = _cellDepth;
      }
      else if (Common.isZero(_cellDepth))
      {
        _cellDepth = _cellWidth;
      }
    }
  }

  private class UniformCellInfo extends CellInfo
  {
    public UniformCellInfo(DataArrayAdapter coords)
    {
      super(coords);

      // calculate cell width based on number of columns
      // if only 1 column use entire width, otherwise divide between columns
      if (_numColumns <= 1)
      {
        _xStep = 1;
      }
      else
      {
        _xStep = (double) (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0))
                 / (_numColumns - 1);
      }

      _xOrigin = _extents.getValue(0).getValue(0);

      // use width if 1D
      if (_numDims == 1)
      {
        _yStep = _xStep;
        _yOrigin = 0;
      }
      else if (_numDims == 2)
      {
        if (_numRows <= 1)
        {
          _yStep = 1;
        }

        else
        {
          _yStep = (double) (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1))
                   / (_numRows - 1);
        }
        _yOrigin = _extents.getValue(0).getValue(1);
      }
    }

    protected ArrayPointFloat2 _getSeriesCellInfo(int cellIndex,
                                                  int seriesNumber)
    {
      // In series mode cellIndex is used directly as the column and seriesNumber as the row, so
      // each series occupies one row of cells.
      return buildCellInfo(cellIndex, seriesNumber);
    }

    protected ArrayPointFloat2 _getCellInfo(int cellIndex)
    {
      // A flat index is split with columns varying fastest. Example: 4 columns, index 6 gives
      // column 2, row 1.
      return buildCellInfo(cellIndex % _numColumns,
                           (cellIndex / _numColumns));
    }

    private ArrayPointFloat2 buildCellInfo(int column, int row)
    {
      ArrayPointFloat2 result = new ArrayPointFloat2(new Dimensions(2));
      double x = _xOrigin + column * _xStep;
      double y = _yOrigin + row * _yStep;
      result.setValue(0, new PointFloat2((float) x, (float) y));
      result.setValue(1, new PointFloat2((float) _xStep, (float) _yStep));

      return result;
    }

    private double _xStep;
    private double _yStep;
    private double _xOrigin;
    private double _yOrigin;
  }

  private abstract class CellInfo
  {
    public CellInfo(DataArrayAdapter coords)
    {
      _numValues = coords.getNumValues();

      // Every layout needs at least one coordinate and a one- or two-dimensional mesh. Anything
      // else throws Error. A one-dimensional mesh counts as a single row.
      if (_numValues < 1)
      {
        throw new Error("no coordinates in input field");
      }

      Dimensions dims = coords.getDimensions();

      _numDims = dims.getNumDimensions();

      if (_numDims == 1)
      {
        _numColumns = dims.getDimension(0);
        _numRows = 1;
      }
      else if (_numDims == 2)
      {
        _numColumns = dims.getDimension(0);
        _numRows = dims.getDimension(1);
      }
      else
      {
        throw new Error(
                        "input fields must be one or two dimensional");
      }
      // The extents are the coordinate bounding box: point 0 holds the minimum and point 1 the
      // maximum.
      _extents = new ArrayPointFloat3(coords.getExtents());
    }

    public int getNumDims()
    {
      return _numDims;
    }

    public int getNumValues()
    {
      return _numValues;
    }

    public int getNumRows()
    {
      return _numRows;
    }

    public int getNumColumns()
    {
      return _numColumns;
    }

    public ArrayPointFloat2 getCellInfo(int cellIndex)
    {
      return _getCellInfo(cellIndex);
    }

    public ArrayPointFloat2 getSeriesCellInfo(int cellIndex, int seriesNumber)
    {
      return _getSeriesCellInfo(cellIndex, seriesNumber);
    }

    protected abstract ArrayPointFloat2 _getCellInfo(int cellIndex);

    protected abstract ArrayPointFloat2 _getSeriesCellInfo(int cellIndex,
                                                           int seriesNumber);

    protected int _numValues;
    protected int _numDims;
    protected int _numRows;
    protected int _numColumns;
    protected ArrayPointFloat3 _extents;
  }

  // member data

  /** cell layout information for the current mesh */
  private CellInfo _cellInfo;

  /** layout mesh of this chart */
  private IMesh _mesh;

  /** width attribute */
  private AttributeNumber _relativeWidth;
  private AttributeNumber _relativeWidthOffset;

  /** depth attribute */
  private AttributeNumber _relativeDepth;
  private AttributeNumber _relativeDepthOffset;

  /** cluster overlap attributes*/
  private AttributeNumber _overlapScale;

  /** rectilinear cell size method */
  private AttributeEnum _rectilinearCellSize;

  /** chart type attribute */
  private AttributeEnum _chartType;

  /** axis ordering attribute */
  private AttributeEnum _axisOrder;

  /** transformation matrix */
  private AttributeMatrix4x4 _matrix;

  /** the last ratio of the u and v values the sub-class was queried about */
  double lastXYRatio;

  /** the last ratio of the u and w values the sub-class was queried about */
  double lastXZRatio;

  /** the last ratio of the v and w values the sub-class was queried about */
  double lastYZRatio;

  /** the scale by which glyph components should be changed to pick up aspect ration change*/
  double glyphXScale;
  /**
   * These follow the same ordered-axis rule as the vector factors. They stay zero until
   * hasAspectRatioChanged runs.
   */
  double glyphZScale;
  double glyphYScale;

  /** the scale by which vector components should be changed to pick up aspect ration change*/
  double vectorXScale;
  double vectorZScale;
  double vectorYScale;

  /** whether the original aspect ratio has been restored*/
  boolean aspectRatioRestored;

  /**
   * Its size is the series count used to split cluster cells.
   */
  protected Vector _vecSeries;
}
