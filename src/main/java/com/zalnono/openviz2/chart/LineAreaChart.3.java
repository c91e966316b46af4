package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import java.math.BigDecimal;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String productCode = "OV241/40419";

    private int maxCount = 10000000;

    //node,field, and mark generation data 
    private AttributeEnum chartType;
    private AttributeEnum staircaseStyle;
    private AttributeBoolean showLabels;
    private AttributeEnum axisOrder;
    private AttributeObject objectAttribute;
    private AttributeBoolean connectNulls;
    private AttributeNumber baseOffset;
    private AttributeNumber baseValue2;
    private AttributeBoolean borderAttribute;
    private AttributeNumber numSamples;
    private AttributeDataMap xDataMap;
    private AttributeDataMap yDataMap;
    private AttributeDataMap colorDataMap;
    private AttributeDataMap colorMap;
    private AttributeMatrix4x4 transform;

    //maps infrastructure
    private FieldSourceProxy fieldSource;
    private AxisMapSourceProxy axisMapSource;
    private ValueAxisMapSource valueAxisMapSource;
    private SeriesAxisMapSource seriesAxisMap;

    private boolean dirty;  
    private CurrencyFormat currencyFormat;
    private Vector seriesList = new Vector<>();

    IField field;
    Dimensions dimensions;
    int columnCount;
    int pointCount;
    MeshTypeEnum meshType;
    ArrayPointFloat3 points;
    boolean cellSizesComputed;
    double cellWidth; 	
    double categoryWidth;	
    double baseValue;
    double valueOrigin;
    PointFloat3 firstPoint;
    PointFloat3 depthAxis;
    PointFloat3 axisDirection;
    boolean axisSwapped;
    boolean axisOrderValid;
    boolean computed;
    double[] limits;
    Class valueClass;
    double[] categoryPositions; 
    double[] gridValues;
    private static PointFloat3 UNIT_X = new PointFloat3(1, 0, 0);
    private static PointFloat3 UNIT_Y = new PointFloat3(0, 1, 0);
    private static PointFloat3 UNIT_Z = new PointFloat3(0, 0, 1);

    /*
     * Sets each series' glyph size from the transform scale and the cell width.
     */
    private void updateGlyphSizes()
    {
        Matrix4x4 value = transform.getValue();
        double xScale = value.getXScale();
        double yScale = value.getYScale();
        double zScale = value.getZScale();
	// A zero scale is treated as 1.0 so the ratios below never divide by zero.
	if (Common.isZero(xScale))
	    xScale = 1.0;
	if (Common.isZero(yScale))
	    yScale = 1.0;
	if (Common.isZero(zScale))
	    zScale = 1.0;

        PointFloat3 pf = null;
        // If the first axis has no unit component along x, y or z, pf stays null. Each ratio
        // rescales an axis against the primary one: xScale 2 and yScale 4 give (1, 0.5, ...), so
        // glyphs look the same size on screen along every axis.
        if (firstPoint.getValue(0) == 1.0)
            //x is the primary axis
             pf = new PointFloat3(1, (float)(xScale/yScale), (float)(xScale/zScale));
        else if (firstPoint.getValue(1) == 1.0)
             //y is the primary axis
             pf = new PointFloat3((float)(yScale/xScale), 1, (float)(yScale/zScale));
        else if (firstPoint.getValue(2) == 1.0)
             //z is the primary axis
             pf = new PointFloat3((float)(zScale/xScale),(float)(zScale/yScale), 1);

	for (int i = 0; i < seriesList.size(); i++) {
	    // Each series gets its own copy of pf, so no two series share one point object.
	    PointFloat3 pf1 = new PointFloat3(pf);
	    ((LineAreaSeries)getSeriesAt(i)).setGlyphSize(pf1.multiply((float)(getGlyphScaleFactor()*cellWidth)));
	}
    }

    private void updateCurrencyFormat()
    {
	IAxisMap map = null;
	// With no connected source, map stays null, none of the branches match, and the format is left
	// unchanged.
	if (axisMapSource.isConnected())
	    map = axisMapSource.getSource().getAxisMap();

	if (map instanceof ILinearAxisMapInfo)
	    currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)map).getCurrencyFormat());
	else if (map instanceof IBinnedAxisMapInfo)
	    currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)map).getCurrencyFormat());
	else if (map instanceof ILogAxisMapInfo)
	    currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)map).getCurrencyFormat());
	else if (map instanceof IDiscreteAxisMapInfo)
	    currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)map).getCurrencyFormat());
    }

    /**
     * Only primitive numeric classes count as numeric. BigDecimal and every other class return
     * false.
     */
    private boolean isNumericMap(IAxisMap map)
    {
	Class dataClass = map.getDataClass();
	if (dataClass == double.class)
	    return true;
	if (dataClass == float.class)
	    return true;
	if (dataClass == int.class)
	    return true;
	if (dataClass == short.class)
	    return true;
	if (dataClass == byte.class)
	    return true;
	if (dataClass == java.math.BigDecimal.class)
	    return false;
	return false;
    }

    private void validateConfiguration()
    {
	// validate value axis specification
	AxisOrderEnum value = (AxisOrderEnum) axisOrder.getValue();
	if ((value != AxisOrderEnum.YXZ) &&
	    (value != AxisOrderEnum.XYZ) &&
	    (value != AxisOrderEnum.XZY) &&
	    (value != AxisOrderEnum.ZXY) &&
	    (value != AxisOrderEnum.YZX) &&
	    (value != AxisOrderEnum.ZYX))
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, "Invalid value axis specified");

        //validate mesh type
	if (meshType != MeshTypeEnum.UNIFORM && meshType != MeshTypeEnum.RECTILINEAR)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Mesh type must be uniform or rectilinear");
	
	//validate field dimensions
	int numNodeArrays = field.getNodeDataCollection().getNumDataArrays();
	if (numNodeArrays < 1)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8, "No node data for Area Chart");
	
	// 1D input, or 2D input for anything but a grid chart
	if ((columnCount != 1) && ((columnCount != 2) || (chartType.getValue() == ChartTypeEnum.GRID)))
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 5, "InputField has unsupported dimension");
	
	//verify point count
	if (pointCount > numSamples.getValue().intValue())
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, "Number of data values exceeds number of samples -- reduce amount of data");

	//verify point count
	if (pointCount < 1)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, "There must be at least one data value");
	

	// validate indices
	for (int i = 0; i < seriesList.size(); i++) {
	    int valueIndexAsInt = ((LineAreaSeries)getSeriesAt(i)).getValueIndexAsInt();	    
	    if ((valueIndexAsInt < 0) || (valueIndexAsInt >= numNodeArrays))
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 1, "Value index out of range");
	    Integer colorIndexAsInteger = ((LineAreaSeries)getSeriesAt(i)).getColorIndexAsInteger();
	    if (colorIndexAsInteger != null) {
		int intValue = colorIndexAsInteger.intValue();
		if ((intValue < 0) || (intValue >= numNodeArrays))
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 2, "Color index out of range");
	    }
	    if (LineAreaSeries.isGlyphIndexSet((LineAreaSeries)getSeriesAt(i)))
	    {
		int glyphIndex = ((LineAreaSeries)getSeriesAt(i)).getGlyphIndex();
		if ((glyphIndex < 0) || (glyphIndex >= numNodeArrays))
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 14, "Glyph index out of range");
	    }
	    if (LineAreaSeries.isLineWidthIndexSet((LineAreaSeries)getSeriesAt(i)))
	    {
		int lineWidthIndex = ((LineAreaSeries)getSeriesAt(i)).getLineWidthIndex();
		if ((lineWidthIndex < 0) || (lineWidthIndex >= numNodeArrays))
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 14, "Line width index out of range");
	    }
	    if (LineAreaSeries.isLinePatternArrayIndexSet((LineAreaSeries)getSeriesAt(i)))
	    {
		int linePatternArrayIndex = ((LineAreaSeries)getSeriesAt(i)).getLinePatternArrayIndex();
		if ((linePatternArrayIndex < 0) || (linePatternArrayIndex >= numNodeArrays))
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 14, "Line pattern array index out of range");
	    }

	}
    }    

    private void buildAxisMaps()
    {
	IField field = getSourceField();
	
	if (field == null) {
	    return;
	}
	
	updateAxisOrder();
	applyField(field);
	computeMeshMetrics();
	updateCurrencyFormat();
	computeValueRange();

	// dirty is set at the end of every build and cleared by computeMeshMetrics when a new field
	// forces the cell sizes to be recomputed. With no such change, the existing maps are kept.
	if (dirty)
	    return;

	// The maps are cleared before validation, so a configuration that throws leaves no maps from
	// an earlier field behind.
	valueAxisMapSource.setAxisMap(null);
	seriesAxisMap.setAxisMap(null);
	
	validateConfiguration();
	
	Array array;
	// BigDecimal data keeps a BigDecimal value axis. The same two-value array is passed as both
	// arguments of the linear map.
	if (valueClass == java.math.BigDecimal.class) {
	    ArrayBigDecimal  arrayBigDecimal = new ArrayBigDecimal(new Dimensions(2));
	    arrayBigDecimal.setValue(0, new BigDecimal(limits[0]));
	    arrayBigDecimal.setValue(1, new BigDecimal(limits[1]));
	    array = arrayBigDecimal;
	}
	else
	    array = new ArrayDouble(limits);
	    
	valueAxisMapSource.setAxisMap((IAxisMap)new LinearAxisMapImpl(array, array, currencyFormat));
	
	Dimensions dimensions = new Dimensions(seriesList.size());
	ArrayFloat af = new ArrayFloat(dimensions);
	ArrayString as = new ArrayString(dimensions);
	for (int i = 0, size = seriesList.size(); i < size; i++) {
	    
	    // Grid charts step each series down from the first y extent by one categoryWidth. With y
	    // 10 and width 2, the series sit at 10, 8 and 6. Other chart types put every series at the
	    // same coordinate.
	    if (((ChartTypeEnum)chartType.getValue()) == ChartTypeEnum.GRID)
		af.setValue(i, (float)(points.getValue(0).getValue(1) - (categoryWidth*i)));
	    else
		af.setValue(i, (points.getValue(0)).getValue(1));
	    AttributeString attrString = (((LineAreaSeries)getSeriesAt(i)).getText());
	    if (attrString.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
		String text;
		IDataArray da = field.getNodeDataCollection().getDataArray(((LineAreaSeries)getSeriesAt(i)).getValueIndexAsInt());
		text = da.getLabel();
		// When the user has not set the text and the data array has no label, the series is named
		// by its index, for example "Series 0".
		if (text == null || text.length() == 0)
		    text = "Series " + new Integer(i).toString();
		as.setValue(i, text);
	    } else {
		String text = attrString.getValue();
		as.setValue(i, text);
	    }
	    	    
	}

	DiscreteAxisMapImpl axisMap = new DiscreteAxisMapImpl(as);
	// Half a category width of padding on each side keeps the outer series inside the axis.
	axisMap.setCoordinatePadding((float)(0.5*categoryWidth));
	axisMap.setCoordinates(af);

	seriesAxisMap.setAxisMap(axisMap);
	dirty = true;
    }

    private void computeMeshMetrics()
    {
	// These metrics are reset only by applyField, so they are recomputed once for each new field.
	if (cellSizesComputed)
	    return;

	IDataArray coordinateArray = field.getMesh().getCoordinates();

	// first the category positions
	Dimensions start;
	Dimensions end;
	// Category positions are the x values along dimension 0, taken from the row at index 0 of
	// dimension 1.
	if (columnCount == 1) {
	    start = new Dimensions(0);
	    end = new Dimensions(dimensions.getDimension(0) - 1);
	} else {
	    start = new Dimensions(0, 0);
	    end = new Dimensions(dimensions.getDimension(0) - 1, 0);
	}

	ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3(coordinateArray.getSection(start, end));

	int extent = dimensions.getDimension(0);
	categoryPositions = new double[extent];
	for (int i = 0; i < extent; i++)
	    categoryPositions[i] = ((PointFloat3)arrayPointFloat3.getValue(i)).getValue(0);

	//  now the grid values
	if (columnCount == 2) {
	    
	    // end is reused and start stays at the origin, so this section runs along dimension 1 at
	    // index 0 of dimension 0 and yields the y values.
	    end.setDimension(0, 0);
	    end.setDimension(1, dimensions.getDimension(1) - 1);
	    
	    arrayPointFloat3 = new ArrayPointFloat3(coordinateArray.getSection(start, end));
	    
	    extent = dimensions.getDimension(1);
	    gridValues = new double[extent];
	    for (int i = 0; i < extent; i++)
		gridValues[i] = ((PointFloat3)arrayPointFloat3.getValue(i)).getValue(1);
	}
	else
	    gridValues = null;

	if (meshType== MeshTypeEnum.UNIFORM)
	{
	    // The uniform width is the x extent over the number of gaps. Extents 0 to 10 with 6 points
	    // give 2. A single point falls back to 1.0.
	    if (dimensions.getDimension(0) <= 1)
		cellWidth = 1.0;
	    else 
		cellWidth = (((points.getValue(1).getValue(0) - points.getValue(0).getValue(0)))/ (dimensions.getDimension(0)-1));

	    if (columnCount == 1)
		categoryWidth = cellWidth;
	    else
	    {
		if (dimensions.getDimension(1) <= 1)
		    categoryWidth = 1.0;
		else 
		    categoryWidth = (((points.getValue(1).getValue(1) - points.getValue(0).getValue(1)))/ (dimensions.getDimension(1)-1));
	    }
	} else {
	    RectilinearCellSizeEnum rectilinearCellSize = getRectilinearCellSize();
	    if (rectilinearCellSize == RectilinearCellSizeEnum.MINIMUM)
		computeMinimumCellSize();
	    else if (rectilinearCellSize == RectilinearCellSizeEnum.FIVE_PERCENT)
		computeFivePercentCellSize();
	}

        // baseValue and valueOrigin are the low corner of the coordinate extents.
        baseValue = points.getValue(0).getValue(0);
	valueOrigin = points.getValue(0).getValue(1);
	cellSizesComputed = true;
	dirty = false;
    } 

    /**
     * This takes the smallest positive gap between neighbouring positions. Positions 0, 1, 3, 3.5
     * give 0.5. The x gaps use absolute values, while the grid gaps are signed, so only increasing
     * steps count there.
     */
    private void computeMinimumCellSize() {

	cellWidth = (categoryPositions.length > 1) ? Math.abs(categoryPositions[1] - categoryPositions[0]) : 0;
	for (int i = 2; i < dimensions.getDimension(0); i++) {
	    double s = Math.abs(categoryPositions[i] - categoryPositions[i-1]);
	    if (s > 0 && s < cellWidth)
		cellWidth = s;
	}
	// Identical positions would give a zero width, so 1.0 is used instead.
	if (cellWidth == 0)
	    cellWidth = 1.0;

	if (columnCount == 2) {
	    categoryWidth = (gridValues.length > 1) ? gridValues[1] - gridValues[0] : 0;
	    for (int i = 2; i < dimensions.getDimension(1); i++) {
		double s = gridValues[i] - gridValues[i-1];
		if (s > 0 && s < categoryWidth)
		    categoryWidth = s;
	    }
	    if (categoryWidth == 0)
		categoryWidth = 1.0;
	} else
	    categoryWidth = cellWidth;
    }

    /**
     * The width is 5% of the extent span. A span of 40 gives 2. A zero span falls back to 1.0.
     */
    private void computeFivePercentCellSize() {

	cellWidth = (((points.getValue(1).getValue(0) - points.getValue(0).getValue(0)))*0.05);
	if (cellWidth == 0)
	    cellWidth = 1.0;

	if (columnCount == 1)
	    categoryWidth = cellWidth;
	else if (columnCount == 2) {
	    categoryWidth = (((points.getValue(1).getValue(1) - points.getValue(0).getValue(1)))*0.05);
	    if (categoryWidth == 0)
		categoryWidth = 1.0;
	}
    }

    /**
     * Returns null when no field source is connected, and buildAxisMaps then does nothing.
     */
    private IField getSourceField() {

	IFieldSource fs = fieldSource.getSource();
	if (fs == null)
	    return null;

	return fs.getField();
    }

    private void applyField(IField field)
    {
	// The field is compared by identity, so passing the same field object again does not recompute
	// anything.
	if (this.field == field)
	    // no change
	    return;

	// cache it
	this.field = field;

	// get mesh information
	IMesh mesh = field.getMesh();
	meshType = mesh.getType();
	IDataArray coordinateArray = mesh.getCoordinates();
	dimensions = coordinateArray.getDimensions();
	columnCount = dimensions.getNumDimensions();
	pointCount = coordinateArray.getNumValues();
	if (pointCount < 1)
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 10, "No coordinates in mesh.");
	
	// cache the coordinate extents
	points = new ArrayPointFloat3(coordinateArray.getExtents());

	// Clearing these flags forces the cell sizes and computed values to be derived again for the
	// new mesh.
	computed = false;
	cellSizesComputed = false;

    }

    /**
     * These return copies because the axis fields refer to the shared static UNIT_X, UNIT_Y and
     * UNIT_Z points.
     */
    PointFloat3 getPrimaryAxis()     { return new PointFloat3(firstPoint); }
    PointFloat3 getDepthAxis()       { return new PointFloat3(depthAxis); }
    PointFloat3 getSecondaryAxis()   { return new PointFloat3(axisDirection); }

    private void updateAxisOrder()
    {
	// The axes are re-derived only on first use or after the axisOrder attribute changes.
	if (axisOrderValid && ! axisOrder.getDirtyFlag())
	    return;

	if (axisOrder.getValue() == AxisOrderEnum.XYZ)  
	{
	    firstPoint   = UNIT_X;
	    axisDirection = UNIT_Y;
	    depthAxis  = UNIT_Z;
	    axisSwapped = false;
	}
	else if (axisOrder.getValue() == AxisOrderEnum.YXZ)  
	{
	    firstPoint   = UNIT_Y;
	    axisDirection = UNIT_X;
	    depthAxis  = UNIT_Z;
	    axisSwapped = true;
	}
	else if (axisOrder.getValue() == AxisOrderEnum.XZY)  
	{
	    firstPoint   = UNIT_X;
	    axisDirection = UNIT_Z;
	    depthAxis  = UNIT_Y;
	    axisSwapped = true;
	}
	else if (axisOrder.getValue() == AxisOrderEnum.ZXY)  
	{
	    firstPoint   = UNIT_Y;
	    axisDirection = UNIT_Z;
	    depthAxis  = UNIT_X;
	    axisSwapped = false;
	}
	else if (axisOrder.getValue() == AxisOrderEnum.YZX)  
	{
	    firstPoint   = UNIT_Z;
	    axisDirection = UNIT_X;
	    depthAxis  = UNIT_Y;
	    axisSwapped = false;
	}
	else if (axisOrder.getValue() ==  AxisOrderEnum.ZYX)  
	{
	    firstPoint   = UNIT_Z;
	    axisDirection = UNIT_Y;
	    depthAxis  = UNIT_X;
	    axisSwapped = true;
	}

	// The dirty flag is cleared so the next call can return early until axisOrder changes again.
	axisOrder.setDirtyFlag(false);
	axisOrderValid = true;
	computed = false;
    }    
}
