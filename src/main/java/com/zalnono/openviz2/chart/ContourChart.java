package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * {@avs.doc}
 * <summary>{@code ContourChart} is a two-dimensional chart component that renders contours of scalar data 
 * associated with the nodes of a uniform, rectilinear or curvilinear grid.</summary>
 * <attributeTable>
 * <attributeTableSection name = "Attributes inherited from the parent">
 *     <attributeRow name = "textMode" attributeName = "TEXT_MODE" 
 *          type = "TextModeEnum" inReadAttributeProvider = "yes" required = "no">
 *       {@avs.doc}
 *       <description>Sets text mode, which controls whether text is treated as 3D or 2D</description>
 *       <defaultValue>inherited, then TEXT_MODE=TEXT_MODE_3D</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 *     <attributeRow name = "textVerticalAlignment" attributeName = "TEXT_VERTICAL_ALIGNMENT" 
 *          type = "TextVerticalAlignmentEnum" inReadAttributeProvider = "yes" required = "no">
 *       {@avs.doc}
 *       <description>Sets the text vertical alignment; this indicates what point in the text string gets mapped 
 *           to the text origin.</description>
 *       <defaultValue>inherited, then TEXT_VERTICAL_ALIGNMENT=TEXT_VERTICAL_ALIGNMENT_MIDDLE</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 *     <attributeRow name = "textHorizontalAlignment" attributeName = "TEXT_HORIZONTAL_ALIGNMENT" 
 *          type = "TextHorizontalAlignmentEnum" inReadAttributeProvider = "yes" required = "no">
 *       {@avs.doc}
 *       <description>Sets the text horizontal alignment; this indicates what point in the text string gets mapped 
 *           to the text origin.</description>
 *       <defaultValue>inherited, then TEXT_HORIZONTAL_ALIGNMENT=TEXT_HORIZONTAL_ALIGNMENT_CENTER</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 * </attributeTableSection>
 * <attributeTableSection name = "Attributes related to transformation">
 *     <attributeRow name = "matrix" attributeName = "MATRIX" 
 *          type = "Matrix4x4" inReadAttributeProvider = "yes" required = "no">
 *       {@avs.doc}
 *       <description>The 4x4 transformation matrix called the modeling matrix.</description>
 *       <defaultValue>inherited</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 * </attributeTableSection>
 * <attributeTableSection name = "Attributes related to data mapping">
 *     <attributeRow name = "seriesDefaultColorMap" attributeName = "SERIES_DEFAULT_COLOR_MAP" 
 *          type = "IDataMapSource" inReadAttributeProvider = "no" required = "no">
 *       {@avs.doc}
 *       <description>The color map used for painting contour curves or contour regions when the 
 *           {@code colorMap} attribute has no data map; curves and regions are mapped by their index.</description>
 *       <defaultValue>inherited</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 *     <attributeRow name = "colorMap" attributeName = "COLOR_MAP" 
 *          type = "IDataMapSource" inReadAttributeProvider = "yes" required = "no">
 *       {@avs.doc}
 *       <description>The color map used for painting contour curves or contour regions; curves and regions are 
 *           mapped by their level value.  If any region is shown, the regions are colored, otherwise the 
 *           curves are colored.</description>
 *       <defaultValue>inherited</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 *     <attributeRow name = "seriesDefaultSurfaceStippleMap" attributeName = "SERIES_DEFAULT_SURFACE_STIPPLE_MAP" 
 *          type = "IDataMapSource" inReadAttributeProvider = "no" required = "no">
 *       {@avs.doc}
 *       <description>The default stipple map used for painting contour region samples; the index value is used to 
 *           determine the pattern for the sample.</description>
 *       <defaultValue>inherited</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 *     <attributeRow name = "seriesDefaultLinePatternMap" attributeName = "SERIES_DEFAULT_LINE_PATTERN_MAP" 
 *          type = "IDataMapSource" inReadAttributeProvider = "no" required = "no">
 *       {@avs.doc}
 *       <description>The default line pattern map used for painting contour curve samples; the index value is used to 
 *           determine the pattern for the sample.</description>
 *       <defaultValue>inherited</defaultValue>
 *       {@avs.doc-end}
 *     </attributeRow>
 * </attributeTableSection>
 * </attributeTable>
 * {@avs.doc-end}
 */
public class ContourChart extends ComponentSceneNode
{
    private static final String copyrightText = "Copyright 1997-2000 Example Vendor";
    private static final String releaseVersion = "OV241/40419";

    /* Exception Ids */
    /** The input field's dimension is invalid; it must be two. */
    public static final int E_INVALID_NUM_DIMS    = 1;
    /** The input field's mesh type is invalid. */
    public static final int E_INVALID_MESH        = 2;
    /** The data array specified by the {@code nodeDataIndex} is invalid, or it's class
     *  is not numeric. */
    public static final int E_INVALID_DATA_ARRAY  = 3;
    /** An error occurred while executing the algorithm module. */
    public static final int E_ALGORITHM_FAILED    = 4;
    /** An error ocurred while querying the extents of the contour labels. */
    public static final int E_EXTENTS_QUERY_FAILED   = 5;
    /** The contour levels have not been set, and it's range cannot be inferred. */
    public static final int E_MIN_LEVEL_NOT_SET   = 6;
    /** The contour levels have not been set, and it's range cannot be inferred. */
    public static final int E_MAX_LEVEL_NOT_SET   = 7;
    /** The number of contour levels is invalid; it must not be negative. */
    public static final int E_INVALID_NUM_LEVELS  = 8;
    /** This operation is not supported yet. */
    public static final int E_NOT_IMPLEMENTED     = 9;
    /** An invalid contour curve index was specified. */
    public static final int E_INVALID_CURVE_INDEX = 10;
    /** An invalid contour region index was specified. */
    public static final int E_INVALID_REGION_INDEX= 11;
    /** The specified scene node is invalid. */
    public static final int E_INVALID_SCENENODE   = 12;
    /** The specified angle range is invalid. */
    public static final int E_INVALID_ANGLE_RANGE = 13;
    
    /** The input field, which should contain the scalar data, and connectivity among
     *  grid points. */
    private FieldSourceProxy inputField;

    private AttributeNumber nodeDataIndexAttribute = new AttributeNumber(
		"nodeDataIndex", new Integer(0));
    private AttributeNumber minLevelAttribute = new AttributeNumber("minLevel");
    private AttributeNumber maxLevelAttribute = new AttributeNumber("maxLevel");
    private AttributeNumber numLevelsAttribute = new AttributeNumber(
		"numLevels", new Integer(10));
    private ArrayDouble explicitLevels;    // Set by the user.
    private ArrayDouble currentLevels; // Computed by the component.

    private AttributeBoolean showCurvesAttribute = new AttributeBoolean(
		"drawCurves", new Boolean(true));
    private AttributeBoolean showRegionsAttribute = new AttributeBoolean(
		"drawRegions", new Boolean(false));
    private AttributeBoolean showLabelsAttribute = new AttributeBoolean(
		"drawLabels", new Boolean(false));
    private AttributeBoolean showGridAttribute = new AttributeBoolean(
		"drawGrid", new Boolean(false));
    private AttributeNumber labelSpacingAttribute = new AttributeNumber("labelSpacing");
    private AttributeNumber labelSizeAttribute = new AttributeNumber("labelSize");
    private AttributeDataMap seriesColorMapAttribute;
    private AttributeDataMap colorMapAttribute;
    private AttributeDataMap seriesStippleMapAttribute;
    private AttributeDataMap seriesLinePatternMapAttribute;
    private AttributeEnum textModeAttribute = new AttributeEnum(
		"textMode", TextModeEnum.THREE_D, AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeEnum textVerticalAlignmentAttribute= new AttributeEnum(
		"textVerticalAlignment",
		TextVerticalAlignmentEnum.MIDDLE,
		AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeEnum textHorizontalAlignmentAttribute= new AttributeEnum(
		"textHorizontalAlignment",
		TextHorizontalAlignmentEnum.CENTER,
		AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeNumber textScaleAttribute;

    private Matrix4x4 scaleMatrix;
    private double unitScale; // maps length in label attributes coordinate system into world coordinates
    private double scaleX;
    private double scaleY;
    private AttributeMatrix4x4 matrixAttribute;
    private AttributeMatrix4x4 regionMatrixAttribute;
    private AttributeMatrix4x4 curveMatrixAttribute;
    private AttributeMatrix4x4 gridMatrixAttribute;

    private GeometrySceneNode gridNode;     // Grid lines of the chart
    private GroupSceneNode    curveGroup;   // Container for contour curve components
    private GroupSceneNode    regionGroup;  // Container for contour region components

    private ContourLabelAttributes labelAttributes;
    private ContourTickAttributes tickAttributes;
    private IContourAlgorithmModule algorithmModule;

    private Vector regions;    // Container of region components
    private Vector curves;    // Container of curve components
    private ArrayPointFloat3 corners;

    private boolean dataDirty;        // Dirty flag for data-related attributes.
    private boolean levelsDirty;      // Dirty flag for level-related attributes.
    private boolean curvesDirty;      // Dirty flag for curve-related attributes.
    private boolean regionsDirty;     // Dirty flag for region-related attributes.
    private boolean labelsDirty;      // Dirty flag for label-related attributes.
    private boolean gridDirty;        // Dirty flag for grid-related attributes.
    private boolean labelAttributesDirty; // Dirty flag for contour label attribute.
    private boolean labelFlipDirty;   // Dirty flag for label flip.
    private boolean tickAttributesDirty;  // Dirty flag for contour tick attribute.
    private volatile int attributeChanges; // Counts the attribute callbacks, which run unsynchronized.

    private boolean ticksShown;         // True when the curves contain ticks.

    private DecimalFormat labelFormat;

    /**
     {@avs.doc}
     <summary>Constructs an instance of the contour chart component.</summary>
     {@avs.doc-end}
     */
    public ContourChart()
    {
        this("ContourChart");
    }

    /**
     {@avs.doc}
     <summary>Constructs an instance of the contour chart component having the specified name.</summary>
     <param name = "name">Name of this component</param>
     {@avs.doc-end}
     */
    public ContourChart(String name)
    {
        super(name);

        //
        // Initialize the attributes
        //
        seriesColorMapAttribute = new AttributeDataMap("seriesDefaultColorMap",
                                     AttributeBehaviorModeEnum.INHERITABLE, true);
        colorMapAttribute = new AttributeDataMap("colorMap",
                                     AttributeBehaviorModeEnum.INHERITABLE, true);
        seriesStippleMapAttribute = new AttributeDataMap("seriesDefaultSurfaceStippleMap",
                                        AttributeBehaviorModeEnum.INHERITABLE, true);
        seriesLinePatternMapAttribute = new AttributeDataMap("seriesDefaultLinePatternMap",
                                            AttributeBehaviorModeEnum.INHERITABLE, true);
        textScaleAttribute = new AttributeNumber("textScale",
                                AttributeBehaviorModeEnum.INHERITABLE);
		matrixAttribute = new AttributeMatrix4x4("matrix",
			AttributeBehaviorModeEnum.INHERITABLE);
        curveMatrixAttribute = new AttributeMatrix4x4("matrix",
            AttributeBehaviorModeEnum.INHERITABLE);
        regionMatrixAttribute = new AttributeMatrix4x4("matrix",
            AttributeBehaviorModeEnum.INHERITABLE);
        gridMatrixAttribute = new AttributeMatrix4x4("matrix",
            AttributeBehaviorModeEnum.INHERITABLE);

        // All flags start set, so the first draw with a field does a full rebuild.
        dataDirty = true;
        levelsDirty = true;
        curvesDirty = true;
        regionsDirty = true;
        labelsDirty = true;
        gridDirty = true;
		labelAttributesDirty = true;
		labelFlipDirty = true;
        ticksShown = false;

        // Create the curve group as a child of this scene graph.
        curveGroup = new GroupSceneNode();
        // textScale lives on the curve group, so every curve's labels inherit it unless a curve
        // sets its own.
        AttributeList curveGroupAtts = curveGroup.getAttributeList();
        curveGroupAtts.addAttribute(textScaleAttribute);
        // Each child gets its own matrix attribute, which updateTransforms sets to the inverse
        // scale.
        curveGroupAtts.addAttribute(curveMatrixAttribute);

        // Create the region group as a child of this scene graph.
        regionGroup = new GroupSceneNode();
        AttributeList regionGroupAtts = regionGroup.getAttributeList();
        regionGroupAtts.addAttribute(regionMatrixAttribute);

        // Create the grid node as a child of this scene graph.
        gridNode = new GeometrySceneNode(null);
        AttributeList gridNodeAtts = gridNode.getAttributeList();
        gridNodeAtts.addAttribute(gridMatrixAttribute);

        // Get this scene graph's attribute list
        AttributeList atts = getAttributeList();
        atts.addAttribute(textModeAttribute);
        atts.addAttribute(textVerticalAlignmentAttribute);
        atts.addAttribute(textHorizontalAlignmentAttribute);

        atts.addAttribute(colorMapAttribute);
        atts.addAttribute(seriesColorMapAttribute);
        atts.addAttribute(seriesStippleMapAttribute);
        atts.addAttribute(seriesLinePatternMapAttribute);
		atts.addAttribute(matrixAttribute);

        // Regions are added before the curves and the grid.
        addChild(regionGroup);
        addChild(curveGroup);
        addChild(gridNode);

        labelAttributes = new ContourLabelAttributes();
        labelAttributes.setParent(this);
        tickAttributes = new ContourTickAttributes();
        tickAttributes.setParent(this);

        algorithmModule = new ContourBilinearAlgorithm();

        curves = new Vector();
        regions = new Vector();

        // Setup the input field.
        inputField = new FieldSourceProxy(this,"inputField");
        _addInputDataSource(inputField);

        labelFormat = new DecimalFormat();
        // corners holds the two scaled extent corners. updateContours sets them before any label,
        // tick or grid code reads them.
        corners = new ArrayPointFloat3(new Dimensions(2));
        corners.setValue(0, new PointFloat3());
        corners.setValue(1, new PointFloat3());
        
        // A unit scale means the first draw's transforms leave coordinates unchanged until a
        // matrix scale is read.
        scaleX = 1.;
        scaleY = 1.;
    }

	public synchronized void setInputField(IFieldSource field)
	{
		inputField.setSource(field);
	}

	public synchronized void connectInputField(IFieldSource field)
	{
		inputField.connect(field);
	}

    /**
     {@avs.doc}
     <summary>Returns the release version information.</summary>
     {@avs.doc-end}
     */
    public String getReleaseInfo()
    {
        return releaseVersion;
    }

    /**
     * Compute the contour curves and regions from the input field.  This method also creates the 
     * {@code ContourCurve} and {@code ContourRegion} scene node components.
     */
    private void updateContours(Context context, IField field)
    {
        int levelCount;
        int i;

        // Clear all the curves and regions
        curveGroup.removeAllChildren();
        regionGroup.removeAllChildren();
        
        // Every curve and region object loses its field, including those beyond the current level
        // count, so nothing from the previous input stays visible.
        for(Enumeration e = curves.elements(); e.hasMoreElements();)
        {
            ContourCurve cc = (ContourCurve) e.nextElement();
            cc.setField(null);
        }
        
        for(Enumeration e = regions.elements(); e.hasMoreElements();)
        {
            ContourRegion cr = (ContourRegion) e.nextElement();
            cr.setField(null);
        }                                    

        // With no field, the chart is left empty.
        if(field == null)
            return;

        FieldAdapter field_a = new FieldAdapter(field);
        
        int numNodeData  = field_a.getNumNodeData();
        int nodeDataIndex = nodeDataIndexAttribute.getValue().intValue();
        
        // The index is checked before any geometry is built, so an exception leaves the chart
        // empty.
        if(nodeDataIndex < 0  ||  nodeDataIndex >= numNodeData)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_DATA_ARRAY,
                                         "The specified data array was not found");
        }
        DataArrayAdapter nodeData_a = new DataArrayAdapter();
        field_a.getNodeData(nodeDataIndex,  nodeData_a);    // Get the contour data array

        if(!Common.isDataTypeNumeric(nodeData_a.getDataClass()))     
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
				E_INVALID_DATA_ARRAY, 
				"the specified data array must be a numerical type");
        }
        
        // Levels are computed before the mesh checks, because the loops below need currentLevels.
        computeLevels(nodeData_a);
        
        MeshAdapter mesh_a = new MeshAdapter();
        field_a.getMesh(mesh_a);
        DataArrayAdapter coords_a = new DataArrayAdapter();
        mesh_a.getCoordinates(coords_a);
        Dimensions dims = coords_a.getDimensions();
        if(dims.getNumDimensions() != 2)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_NUM_DIMS,
                                         "only two dimensional meshes are supported");
        }

        // mappedCoords holds the two extent corners of the mesh, and corners receives them after
        // scaleMatrix. Label, tick and grid code later read corners as the chart's bounds.
        ArrayPointFloat3 mappedCoords = new ArrayPointFloat3(coords_a.getExtents());
        scaleMatrix.transform(mappedCoords.getNativeArrayPointFloat3(), 
                              corners.getNativeArrayPointFloat3());

        // This is the unit scale factor that maps length in the label attribute coordinate
        //     system into the world coordinates system.
        double ds1 = Math.abs(mappedCoords.getValue(1).getValue(1) - mappedCoords.getValue(0).getValue(1));
        double ds2 = Math.abs(mappedCoords.getValue(1).getValue(0) - mappedCoords.getValue(0).getValue(0));
		double d = Math.sqrt(ds2*ds2 + ds1*ds1);

        // d is the diagonal of the unscaled extents, and the corners span the same box after
        // scaleMatrix. unitScale therefore converts lengths given in the attribute system into the
        // scaled coordinates. Example: extents (0,0)-(3,4) give d = 5. With scale 2 in x and y the
        // corners span (0,0)-(6,8), a diagonal of 10, so unitScale = 2.
        ds1 = Math.abs(corners.getValue(1).getValue(1) - corners.getValue(0).getValue(1));
        ds2 = Math.abs(corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0));
        unitScale = Math.sqrt((ds2*ds2 + ds1*ds1)) / d;

        // Update the text scale         
        updateTextScale();

        // The algorithm module needs to know about the mesh's topology.
        if(mesh_a.getType() == MeshTypeEnum.UNIFORM)
        {
            // A uniform mesh is fully described by its node counts and the scaled corners.
            algorithmModule.setUniformMesh(dims.getDimension(0),
                                           dims.getDimension(1),
                                           corners);
        }
        else if(mesh_a.getType() == MeshTypeEnum.CURVILINEAR)
        {
            // Curvilinear node coordinates are scaled in place on a new array before being handed
            // over.
            ArrayPointFloat3 cg = new ArrayPointFloat3(coords_a.getValues());
            scaleMatrix.transform(cg.getNativeArrayPointFloat3(), 
                                  cg.getNativeArrayPointFloat3());

            algorithmModule.setCurvilinearMesh(cg);
        }
        else if(mesh_a.getType() == MeshTypeEnum.RECTILINEAR)
        {
            // Get the first part of the coordinates...
            int nnx = dims.getDimension(0);
            // A rectilinear mesh needs only one row for the x positions and one column for the y
            // positions.
            Dimensions st = new Dimensions(0, 0);
            Dimensions ed = new Dimensions(nnx-1, 0);
            PointFloat3[] section = new ArrayPointFloat3(coords_a.getSection(st, ed)).getNativeArrayPointFloat3();
            scaleMatrix.transform(section, section);
            ArrayDouble arrX = new ArrayDouble(new Dimensions(nnx));
            double[] posXs = arrX.getNativeArrayDouble();

            for(i=0; i < nnx; ++i)
                posXs[i] = section[i].getValue(0);

            // Get the second part of the coordinates...
            int nny = dims.getDimension(1);
            st = new Dimensions(0, 0);
            ed = new Dimensions( 0, nny-1);
            section = new ArrayPointFloat3(coords_a.getSection(st, ed)).getNativeArrayPointFloat3();
            scaleMatrix.transform(section, section);
            ArrayDouble arrY = new ArrayDouble(new Dimensions(nny));
            double[] posYs = arrY.getNativeArrayDouble();

            for(i=0; i < nny; ++i)
                posYs[i] = section[i].getValue(1);

            algorithmModule.setRectilinearMesh(arrX, arrY);
        }
        else if(mesh_a.getType() == MeshTypeEnum.UNSTRUCTURED)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                        E_INVALID_MESH,
                                        "unstructured meshes are not supported");
        }
        else
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                        E_INVALID_MESH,
                                        "unknown mesh types");
        }

        // Now compute the curves
        algorithmModule.setLevels(currentLevels);
        ArrayDouble array = new ArrayDouble(nodeData_a.getValues());
        NullMask  nullMask = nodeData_a.getNullMask();
                
        algorithmModule.setContourData(array, nullMask);

        levelCount = currentLevels.getNumValues();

        // Both lists are grown before being indexed, since a new level count can exceed the
        // objects created so far.
        ensureCurves();
        ensureRegions();

        // Update each region, and add it to the region group.
        for(i=0; i < levelCount - 1; ++i)
        {
            // Region i lies between levels i and i+1, so n levels give n-1 regions. Hidden regions
            // are still added to the group, with their field cleared above.
            ContourRegion cr = (ContourRegion) regions.elementAt(i);
            cr.setLevelRange(currentLevels.getValue(i), currentLevels.getValue(i+1));
            boolean isRegionShown;
            if(cr.isDrawRegionSet())
                isRegionShown = cr.getShowRegion();
            else
                isRegionShown = showRegionsAttribute.getValue();

            if(isRegionShown)
                updateRegion(i, cr);

            regionGroup.addChild(cr);
        }

        ArrayInt offsets = null;
        ArrayInt segments = null; // Offsets of each curve into the point indices
        ArrayPointFloat3 points = null;
        ArrayInt lastIndices = null;
        ArrayInt lastOffsets = null;
        ArrayPointFloat3 lastPoints = null;
        ArrayInt nextIndices = null;
        ArrayInt nextOffsets = null;
        ArrayPointFloat3 nextPoints = null;
        ArrayInt obstruction = null;
        
        boolean ticksOn = tickAttributes.getShowTicks();
        if(ticksOn)
            ticksShown = true;
        else
            ticksShown = false;
            
        // For each contour levels, update the curve, and add it to the curve group.
        for(i=0; i < levelCount; ++i)
        {
            // Each curve is represented by point indices, the offsets of each
            // curve into these indices, and the points.
            ContourCurve cc = (ContourCurve) curves.elementAt(i);
            cc.setLevel(currentLevels.getValue(i));
                        
            // The nesting test needs the curves of three consecutive levels. The next level
            // fetched in one pass becomes the current level in the following pass, so the
            // algorithm is asked for each level only once. Level 0 is fetched directly, and the
            // last level has no next set.
            if(ticksOn){
                lastIndices = offsets;
                lastOffsets = segments;
                lastPoints = points;
                if(i == 0)
                {
                    offsets = new ArrayInt(new Dimensions(0)); 
                    segments = new ArrayInt(new Dimensions(0));
                    points = new ArrayPointFloat3(new Dimensions(0));

                    try
                    {
                        algorithmModule.getContourCurve(i, offsets, segments, points);
                    }
                    catch(Error e)
                    {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                E_ALGORITHM_FAILED,
                                                "algorithm failed, could not generate curve");                    
                    }                
                }else{
                    offsets = nextIndices;
                	segments = nextOffsets;
                	points = nextPoints; 
                }
                
                if(i == levelCount -1) {
                	nextIndices = null;
                	nextOffsets = null;
                	nextPoints = null;
                }else{
					nextIndices = new ArrayInt(new Dimensions(0));
                	nextOffsets = new ArrayInt(new Dimensions(0)); 
		            nextPoints = new ArrayPointFloat3(new Dimensions(0));

					try
					{
						algorithmModule.getContourCurve(i+1, nextIndices, nextOffsets, nextPoints);
					}
					catch(Error e)
					{
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                E_ALGORITHM_FAILED,
                                                "algorithm failed, could not generate curve");                    
					}                	
                }
                
                obstruction = findUnobstructedSegments(offsets, segments, points,
                lastIndices, lastOffsets, lastPoints,
                nextIndices, nextOffsets, nextPoints);
            }else{
            	offsets = new ArrayInt(new Dimensions(0)); 
        		segments = new ArrayInt(new Dimensions(0));
        		points = new ArrayPointFloat3(new Dimensions(0));

        		try
        		{
        			algorithmModule.getContourCurve(i, offsets, segments, points);
        		}
        		catch(Error e)
        		{
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                            E_ALGORITHM_FAILED,
                                            "algorithm failed, could not generate curve");                    
        		}                
            }

            // With ticks off, obstruction is still null here, so the curve gets no tick list.
            cc.setLocalExtremum(obstruction);
            
            boolean isCurveShown;            
            if(cc.isDrawCurveSet())
                isCurveShown = cc.getShowCurve();
            else
                isCurveShown = showCurvesAttribute.getValue();

            boolean isLabelShown;
            if(cc.isDrawLabelsSet())
                isLabelShown = cc.getShowLabels();
            else
                isLabelShown = showLabelsAttribute.getValue();

            // A curve's own curve and label settings override the component flags.
            if(isCurveShown && isLabelShown)
            {
                drawCurveWithLabels(context, cc, offsets, segments, points);
            }
            else if(isCurveShown)
            {
                drawCurveOnly(cc, offsets, segments, points);
            }
            else if(isLabelShown)
            {
                drawLabelsOnly(context, cc, offsets, segments, points);
            }

            curveGroup.addChild(cc);
        }
    }

    /**
     * The default text size is 2.5% of the scaled chart diagonal; an explicit labelSize is
     * converted by unitScale. Example: a diagonal of 10 gives 0.25. This must run after
     * updateContours sets corners and unitScale.
     */
    private void updateTextScale()
    {
        double size;

        if(hasLabelSize()){
            size = toWorldUnits(labelSizeAttribute.getValue().doubleValue());
		}else{
            double dx = corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0);
            double dy = corners.getValue(1).getValue(1) - corners.getValue(0).getValue(1);
            double d = Math.sqrt((dx * dx  +  dy * dy));

            size = d * 0.025;
        }
        
        textScaleAttribute.setValue(new Double(size));
    }

    /**
     * Reports whether the model matrix's x or y scale differs from the stored values, comparing
     * with Common.isEqual, and stores the new values.
     */
    private boolean updateScaleState()
    {
        Matrix4x4 mat = matrixAttribute.getMatrix();
		boolean isDirty;

        double sX = mat.getXScale();
        double sY = mat.getYScale();

        if((Common.isEqual(sX, scaleX) && Common.isEqual(sY, scaleY)))
            isDirty = false;
		else
			isDirty = true;       

        scaleX = sX;
        scaleY = sY;

		return isDirty;
	}

    /**
     * Contours, label boxes and ticks are built in coordinates already scaled by the model
     * matrix's x and y scale, so labels are measured in the proportions they are shown in. Each
     * child gets the inverse scale so the inherited matrix does not apply that scale twice. A zero
     * scale on either axis falls back to 1 to keep 1/sX and 1/sY finite.
     */
    private void updateTransforms()
    {
        double sX;
        double sY;

        if(scaleX != 0. && scaleY != 0.)
        {
            sX = scaleX;
            sY = scaleY;
        }
        else
        {
            sX = 1.;
            sY = 1.;
        }

        // A z scale of 0 flattens all geometry into the chart plane.
        scaleMatrix = Matrix4x4.createScale(sX, sY, 0);
        Matrix4x4 scale = Matrix4x4.createScale(1./sX, 1./sY, 0);
        gridMatrixAttribute.setMatrix(scale);
        curveMatrixAttribute.setMatrix(scale);
        regionMatrixAttribute.setMatrix(scale);
    }

    /**
     * Returns the indices of the closed curves at this level that enclose no
     * other closed curve of this level or of the neighbouring levels.
     */
    private ArrayInt findUnobstructedSegments(ArrayInt indices, ArrayInt offsets, ArrayPointFloat3 points,
    ArrayInt lastIndices, ArrayInt lastOffsets, ArrayPointFloat3 lastPoints,
    ArrayInt nextIndices, ArrayInt nextOffsets, ArrayPointFloat3 nextPoints)
    {
        ArrayInt result = new ArrayInt(new Dimensions(0));
        // offsets holds one more entry than there are strips. A null neighbouring level, as at the
        // first and last level, counts as zero strips.
        int count = offsets == null ? 0 : offsets.getNumValues() - 1;
        int lastCount = lastOffsets == null ? 0 : lastOffsets.getNumValues() - 1;
        int nextCount = nextOffsets == null ? 0 : nextOffsets.getNumValues() - 1;

        for(int i = 0; i < count; i++)
        {
            int start = offsets.getValue(i);
            int end = offsets.getValue(i + 1);

            // Only closed curves are considered.
            if(indices.getValue(start) != indices.getValue(end - 1))
                continue;

            // A strip is closed when its first and last point index match. enclosed becomes true
            // when this closed strip contains the first vertex of another closed strip; only that
            // one vertex is tested.
            boolean enclosed = false;
            for(int j = 0; j < count && !enclosed; j++)
            {
                if(j == i)
                    continue;

                int s = offsets.getValue(j);
                int e = offsets.getValue(j + 1);
                if(indices.getValue(s) != indices.getValue(e - 1))
                    continue;

                enclosed = isPointInsidePolygon(points.getValue(indices.getValue(s)),
                                                start, end, indices, points);
            }

            if(enclosed)
                continue;

            // Closed strips of the neighbouring levels count too, so a strip is kept only when
            // nothing is nested inside it at this level or the adjacent ones. The result becomes
            // the curve's local extremum list, which holds the strips that receive tick marks.
            for(int j = 0; j < lastCount; j++)
            {
                int s = lastOffsets.getValue(j);
                int e = lastOffsets.getValue(j + 1);
                if(lastIndices.getValue(s) == lastIndices.getValue(e - 1))
                {
                    enclosed = isPointInsidePolygon(lastPoints.getValue(lastIndices.getValue(s)),
                                                    start, end, indices, points);
                    if(enclosed)
                        break;
                }
            }

            if(enclosed)
                continue;

            for(int j = 0; j < nextCount; j++)
            {
                int s = nextOffsets.getValue(j);
                int e = nextOffsets.getValue(j + 1);
                if(nextIndices.getValue(s) == nextIndices.getValue(e - 1))
                {
                    enclosed = isPointInsidePolygon(nextPoints.getValue(nextIndices.getValue(s)),
                                                    start, end, indices, points);
                    if(enclosed)
                        break;
                }
            }

            if(enclosed)
                continue;

            result.pushBack(i);
        }

        return result;
    }

    /**
     * Holds the two crossings of a grid line with a label box, ordered so that start <= end.
     */
    private class LabelLimits
    {
        private float start;
        private float end;

        public LabelLimits(float[] v)
        {
            if(v[0] < v[1])
            {
                start = v[0];
                end = v[1];
            }
            else
            {
                start = v[1];
                end = v[0];
            }
        }

        public float getStart()
        {       return start;  }

        public float getEnd() 
        {       return end;    }
    }

    /**
     * Orders intervals by start, so they can be merged in one pass.
     */
    private class LabelLimitsCompare implements IComparator 
    {
        public int compare(Object o1, Object o2)
        {
            if(((LabelLimits) o1).getStart() < ((LabelLimits) o2).getStart())
                return -1;
            else
                return 1;
        }
    }

    /**
     * Orders labels by minimum x extent, so grid scans can stop early.
     */
    private class CoordXCompare implements IComparator 
    {
        public int compare(Object o1, Object o2)
        {
            if(((ContourLabel) o1).getMinXExtent() < ((ContourLabel) o2).getMinXExtent())
                return -1;
            else
                return 1;
        }
    }

    private class CoordYCompare implements IComparator 
    {
        public int compare(Object o1, Object o2)
        {
            if(((ContourLabel) o1).getMinYExtent() < ((ContourLabel) o2).getMinYExtent())
                return -1;
            else
                return 1;
        }
    }


    /**
     * Holds the result of classifyLabelBox for one point.
     */
    private class BoundingBox
    {
        private boolean outsideLeftEdge;
        private boolean insideHeightBounds;
        private boolean insideWidthBounds;

        public BoundingBox(boolean onl, boolean inb, boolean inw)
        {
            outsideLeftEdge = onl;
            insideHeightBounds = inb;
            insideWidthBounds = inw;
        }

        public boolean isOutSideLeftEdge()
        {       return outsideLeftEdge;    }

        public boolean isInsideHeightBounds()
        {       return insideHeightBounds; }

        public boolean isInsideWidthBounds()
        {       return insideWidthBounds;  }
    }

    /**
     * Holds the result of findLabelPosition: whether the curve crosses the box from the left edge
     * to the right edge, and the vertex positions just outside on each side.
     */
    private class LabelPosition
    {
        private boolean exitsOnDifferentSides; 
        private int entranceIndex;
        private int exitIndex;

        public LabelPosition(boolean bb, int u, int v)
        {
            exitsOnDifferentSides = bb;
            entranceIndex = u;
            exitIndex = v;
        }

        public boolean doesCurveExitsOnDifferentSides()
        {   return exitsOnDifferentSides;   }

        public int entranceIndiceIndex()
        {   return entranceIndex;           }

        public int exitIndiceIndex()
        {   return exitIndex;               }
    }

    /**
     * This is an even-odd ray test of pt against the vertices positions[start..end-1]. The polygon
     * closes only because a closed contour repeats its first point index at the end, so the last
     * edge is included without wrapping. An edge counts when its endpoints lie on opposite sides
     * of pt's horizontal line and it crosses that line on one fixed side of pt. The cross-product
     * comparison decides the side without dividing.
     */
    private boolean isPointInsidePolygon(PointFloat3 pt, int start, int end,
    ArrayInt positions, ArrayPointFloat3 allpt)
    {
        boolean isInsideOfPolygon = false;
        int crossing = 0;
        int j;

        double cX = pt.getValue(0);
        double cY = pt.getValue(1);
        double cDY1;
        double cDX1;
        double cDX = allpt.getValue(positions.getValue(start)).getValue(0) - cX;
        double cDY = allpt.getValue(positions.getValue(start)).getValue(1) - cY;

        for(j = start + 1; j < end; j++)
        {
            cDY1 = cDY;
            cDX1 = cDX;
            cDX = allpt.getValue(positions.getValue(j)).getValue(0) - cX;
            cDY = allpt.getValue(positions.getValue(j)).getValue(1) - cY;

            if((cDY1 > 0.) && (cDY <= 0.) && (cDX1 * cDY  <  cDX * cDY1 ))
            {
                crossing++;
            }
            else if((cDY > 0.) && (cDY1 <= 0.) && (cDX1 * cDY  >  cDX * cDY1 ))
            {
                crossing++;
            }
        }

            //odd == inside, even == outside

        isInsideOfPolygon = (((crossing % 2) == 1) ? true : false);

        return isInsideOfPolygon;
    }

    /**
     * Projects pt onto the box edges measured from corner 0. Edge 0→3 measures height and edge 0→1
     * measures width, each scaled so that 0..1 lies inside the box. outsideLeftEdge means a
     * negative width coordinate. Example: corners (-2,-1),(2,-1),(2,1),(-2,1) and pt (3,0) give
     * height 0.5 and width 1.25, so pt is within the height and outside on the right.
     */
    private BoundingBox classifyLabelBox(PointFloat3 pt, ArrayPointFloat3 bbox)
    {
        boolean insideHeightBounds;
        boolean insideWidthBounds;

        PointFloat3 scratch0 = new PointFloat3(bbox.getValue(3));
        scratch0.subtract(bbox.getValue(0));

        PointFloat3 scratch1 = new PointFloat3(pt);
        scratch1.subtract(bbox.getValue(0));

        double dl = scratch0.length();
        double dx = scratch0.dotProduct(scratch1) / (dl * dl);
		
        if(dx>=0 && dx<=1)
            insideHeightBounds = true;
        else
            insideHeightBounds = false;

        scratch0 = new PointFloat3(bbox.getValue(1));
        scratch0.subtract(bbox.getValue(0));
        dl = scratch0.length();
		dx = scratch0.dotProduct(scratch1) / (dl * dl);
        
        if(dx>=0 && dx<=1)
            insideWidthBounds = true;
        else
            insideWidthBounds = false;

        return new BoundingBox(dx < 0, insideHeightBounds, insideWidthBounds);
    }

    /**
     * Walks backwards and forwards along the curve from {@code index} until the curve leaves
     * the label box, and reports whether it leaves through the left and the right edge.
     */
    private LabelPosition findLabelPosition(ArrayInt offsets, ArrayPointFloat3 points,
    ArrayPointFloat3 bbox, int index, int start, int end)
    {
        int entrance = index;
        int exit = index + 1;
        boolean insideHeight = false;
        boolean outsideLeft = false;
        boolean leftBox = false;

        // The backward walk stops at the first vertex outside the box. The label is usable only if
        // that vertex lies off the left edge and still within the box height. If the walk reaches
        // start without leaving the box, entrance ends at start - 1 and the label is rejected.
        for(; entrance >= start; entrance--)
        {
            BoundingBox box = classifyLabelBox(points.getValue(offsets.getValue(entrance)), bbox);
            insideHeight = box.isInsideHeightBounds();
            boolean insideWidth = box.isInsideWidthBounds();
            outsideLeft = box.isOutSideLeftEdge();
            if(!insideHeight || !insideWidth)
            {
                leftBox = true;
                break;
            }
        }

        if(leftBox && insideHeight && outsideLeft)
        {
            boolean exitedBox = false;
            // The forward walk must likewise leave through the right edge within the box height;
            // exit is the first vertex found outside.
            for(; exit <= end; exit++)
            {
                BoundingBox box = classifyLabelBox(points.getValue(offsets.getValue(exit)), bbox);
                insideHeight = box.isInsideHeightBounds();
                boolean insideWidth = box.isInsideWidthBounds();
                outsideLeft = box.isOutSideLeftEdge();
                if(!insideHeight || !insideWidth)
                {
                    exitedBox = true;
                    break;
                }
            }

            if(exitedBox && insideHeight && !outsideLeft)
                return new LabelPosition(true, entrance, exit);

            return new LabelPosition(false, entrance, exit);
        }

        return new LabelPosition(false, entrance, exit);
    }

    /**
     * placeLabels fills the curve's label list first. The strips are then cut at each label box so
     * the line does not run through the text. The arrays passed in are replaced locally by the cut
     * versions, and points also receives the crossing points, tick geometry and label geometry.
     */
    private void drawCurveWithLabels(Context context, ContourCurve cc, 
    ArrayInt offsets, ArrayInt segments, ArrayPointFloat3 points)
    {
        // This list is read before the strips are cut, so it refers to strip numbers of the uncut
        // curve.
        ArrayInt obstruction = cc.getLocalExtremum();
        int labelCount = placeLabels(context, cc, offsets, segments, points);
        int obstructionSize = obstruction == null ? 0 : obstruction.getNumValues();
        Vector labels = cc.getLabels();

        if(labelCount > 0)
        {
            // With at least one label, each input strip is rebuilt into pieces that stop at the
            // left edge of a label box and resume at its right edge. offsets holds point indices
            // and segments holds the start of each strip within them, so both arrays are rebuilt
            // here. points only grows.
            ArrayInt baseIndices = offsets;
            ArrayInt baseOffsets = segments;
            ArrayInt baseObstruction = obstruction;

            obstruction = new ArrayInt(new Dimensions(0));
            offsets = new ArrayInt(new Dimensions(0));
            segments = new ArrayInt(new Dimensions(0));

            // Split the curves at the labels; the intersection points are
            // appended to the vertex array of the curve.
            int i, k;
            int ncurves = baseOffsets.getNumValues()  - 1;
            int totalIndex = 0;
            segments.pushBack(0);
            int labelIndex = 0;
            int obstructionIndex = 0;
            // Labels were placed strip by strip in strip order, so one running labelIndex serves
            // every strip. A label belongs to strip i while its exit index lies before that
            // strip's end. Example: a strip with indices 0..9 and a label entering at 3 and
            // exiting at 6 becomes [0,1,2,3,P] and [Q,6,7,8,9], where P and Q are the new edge
            // crossings.
            for(i = 0; i < ncurves; i++)
            {
                int startIndex = baseOffsets.getValue(i);
                int endIndex = baseOffsets.getValue(i  +1);
                int idx = startIndex;
                boolean obstructed = false;
                // baseObstruction lists input strip numbers in ascending order, so one cursor is
                // enough. Every output piece cut from an obstructed strip is recorded under its
                // new number, totalIndex, so that tick marks still land on it.
                if(obstructionIndex < obstructionSize)
                    if(i == baseObstruction.getValue(obstructionIndex))
                    {
                        obstructionIndex++;
                        obstructed = true;
                    }

                while(labelIndex < labelCount && 
                  ((ContourLabel)labels.elementAt(labelIndex)).getExitIndex() < endIndex)
                {
                    ContourLabel label =
                    (ContourLabel) labels.elementAt(labelIndex);

                    for(k=idx; k <= label.getEntranceIndex(); ++k)
                        offsets.pushBack(baseIndices.getValue(k));

                    // The crossing with the label's left edge is appended to points and ends the
                    // current piece.
                    PointFloat3 v1 = intersectLines(points.getValue(
                                        baseIndices.getValue(label.getEntranceIndex())),
                                    points.getValue(
                                        baseIndices.getValue(label.getEntranceIndex() + 1)),
                                    label.lowerLeftCoord(),
                                    label.upperLeftCoord());
                    offsets.pushBack(points.getNumValues());
                    points.pushBack(v1);
                    if(obstructed)
                        obstruction.pushBack(totalIndex);
                    totalIndex++;
                    segments.pushBack(offsets.getNumValues());

                    int idx1 = label.getExitIndex();
                    // The right-edge crossing uses the segment that ends at the exit vertex and
                    // starts the next piece. It is pushed without closing a strip, so the
                    // following vertices join it.
                    PointFloat3 v2 = intersectLines(points.getValue(
                                        baseIndices.getValue(idx1)),
                                    points.getValue(
                                        baseIndices.getValue(idx1-1)),
                                    label.lowerRightCoord(),
                                    label.upperRightCoord());

                    offsets.pushBack(points.getNumValues());
                    points.pushBack(v2);
                    idx = label.getExitIndex();
                    labelIndex++;
                }

                // Whatever remains after the strip's last label forms the final piece. Nothing is
                // added when the label's exit was the strip's last vertex.
                if(idx < endIndex)
                {
                    for(k=idx; k < endIndex; ++k)
                        offsets.pushBack(baseIndices.getValue(k));

                    if(obstructed)
                        obstruction.pushBack(totalIndex);
                    totalIndex++;
                    segments.pushBack(offsets.getNumValues());
                }
            }
        }

        // When points is empty, placeLabels found no strips and placed no labels, so
        // addLabelGeometry returns before it touches the null field.
        UnstructuredField f = null;
        if(points.getNumValues() != 0)
        {
            f = new UnstructuredField(points);
            f.addCellSet(new LineStripCellSet(offsets, segments));

            // Ticks go only on the strips listed in obstruction, which after splitting refers to
            // the output pieces rather than the original strips.
            if(tickAttributes.getShowTicks())
            {
                int nobs = obstruction.getNumValues();
                for(int k=0; k<nobs; k++)
                {
                    int index = obstruction.getValue(k);
                    addTickMarks(f, segments.getValue(index), segments.getValue(index+1),
                                    offsets, points);
                }
            }
        }

        addLabelGeometry(f, cc, points);

        cc.setField(f);

        cc.resetCurveChangedFlag();
        cc.resetLabelsChangedFlag();
    }

    /**
     * Returns the point where the line through v3 and v4 meets the infinite line through v1 and
     * v2. normal is perpendicular to v2 - v1, so the parameter along v3→v4 is solved from
     * normal·(p - v1) = 0. Example: v1 (0,0), v2 (2,0), v3 (1,-1), v4 (1,1) give D = -4, uargr1 =
     * -0.5 and the point (1,0).
     */
    private PointFloat3 intersectLines(PointFloat3 v1, PointFloat3 v2,
    PointFloat3 v3, PointFloat3 v4)
    {
        // Intersection of the line through v1 and v2 with the line through v3 and v4.
        PointFloat3 u = new PointFloat3(v2);
        u.subtract(v1);

        PointFloat3 v = new PointFloat3(v4);
        v.subtract(v3);

        PointFloat3 normal = new PointFloat3(u.getValue(1), -u.getValue(0), 0);
        double D = normal.dotProduct(v);

        double uargr1 = normal.dotProduct(PointFloat3.subtract(v3, v1)) / D;
        PointFloat3 pop = new PointFloat3(v3);
		
        pop.subtract(v.multiply((float) uargr1));
        return pop;
    }

    /**
     * Builds the four corners of a label box centred on org, with width and height taken from the
     * measured box config and laid along v1 and v2. The output order is lower left, lower right,
     * upper right, upper left, which classifyLabelBox relies on. Example: org (0,0), v1 (1,0), v2
     * (0,1), width 4 and height 2 give (-2,-1),(2,-1),(2,1),(-2,1).
     */
    private void computeLabelCorners(PointFloat3 org, PointFloat3 v1, PointFloat3 v2,
    ArrayPointFloat3 config, ArrayPointFloat3 out)
    {
        PointFloat3 tmp;
        double w = config.getValue(1).getValue(0) - config.getValue(0).getValue(0);
        double h = config.getValue(2).getValue(1) - config.getValue(1).getValue(1);

        PointFloat3 n = new PointFloat3(v1);
        n.normalize();

        tmp = n.multiply((float) (w / 2.));
        PointFloat3 rx = new PointFloat3(tmp);

        n = new PointFloat3(v2);
        n.normalize();

        tmp = n.multiply((float) ( h / 2.));
        PointFloat3 ry = new PointFloat3(tmp);

        tmp = new PointFloat3(org);
        tmp.subtract(rx);
        tmp.subtract(ry);
        out.setValue(0, tmp);

        tmp = new PointFloat3(org);
        tmp.add(rx);
        tmp.subtract(ry);
        out.setValue(1, tmp);

        tmp = new PointFloat3(org);
        tmp.add(rx);
        tmp.add(ry);
        out.setValue(2, tmp);

        tmp = new PointFloat3(org);
        tmp.subtract(rx);
        tmp.add(ry);
        out.setValue(3, tmp);
    }

    private void drawCurveOnly(ContourCurve cc, ArrayInt offsets, 
    ArrayInt segments, ArrayPointFloat3 points)
    {
        UnstructuredField f = null;
        if(points.getNumValues() != 0)
        {
            f = new UnstructuredField(points);
            f.addCellSet(new LineStripCellSet(offsets, segments));
            if(tickAttributes.getShowTicks())
            {
                ArrayInt obstruction = cc.getLocalExtremum();
                int nobs = obstruction.getNumValues();
                for(int k=0; k<nobs; k++)
                {
                    int index = obstruction.getValue(k);
                    addTickMarks(f, segments.getValue(index), segments.getValue(index+1),
                                    offsets, points);
                }
            }
        }

        // Labels are dropped so that their boxes and grid gaps disappear.
        clearLabels(cc);

        cc.setField(f);

        cc.resetCurveChangedFlag();
        cc.resetLabelsChangedFlag();
    }

    /**
     * A curve-specific size is converted to world units and set on the curve. Otherwise the
     * curve's own text scale is removed, so it inherits the group's textScale.
     */
    private double getLabelScale(ContourCurve cc)
    {
        double size;

        if(cc.isLabelSizeSet())
        {
            size = toWorldUnits(cc.getLabelSize().doubleValue());
            cc.setTextScale(size);
        }
        else
        {
            cc.unsetTextScale();
            size = textScaleAttribute.getValue().doubleValue();
        }

        return size;
    }
    
    private double getLabelSpacingFor(ContourCurve cc) 
    {
    	// Precedence is the curve's setting, then the component's setting, then a third of the
    	// scaled diagonal. Example: a diagonal of 12 gives a spacing of 4.
    	double ds;
    	
        if(cc.isLabelSpacingSet()) // 2: A curve specific setting
        {
            ds = toWorldUnits(cc.getLabelSpacing().doubleValue());
        }
        else if(hasLabelSpacing())
        { // 1. A component wide setting
            ds = toWorldUnits(labelSpacingAttribute.getValue().doubleValue());
        }
        else 
        { // 0. A reasonable default
            double dx = corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0);
            double dy = corners.getValue(1).getValue(1) - corners.getValue(0).getValue(1);
            double d = Math.sqrt((dx * dx  +  dy * dy));
            
            ds = d / 3.0;
        }
        return ds;
    }

    /**
     * Measures the label text at the origin with an axis-aligned baseline. The result is read as a
     * box whose corners 0..3 run lower left, lower right, upper right, upper left. The frame gaps
     * are fractions of the text width and height, added on each side. Example: text 10 wide with a
     * horizontal gap of 0.1 grows to 12.
     */
    private ArrayPointFloat3 measureLabelBox(Context context, ContourCurve cc) 
    {
        ArrayPointFloat3 bbox = new ArrayPointFloat3(new Dimensions(4));

        for(int i=0; i<4; i++)
            bbox.setValue(i, new PointFloat3(0, 0, 0));

        String labelText;
        if(cc.isLabelTextSet())
            labelText = cc.getLabelText();
        else
            labelText = labelFormat.format(cc.getLevel());

        double s = getLabelScale(cc);

        ArrayPointFloat3 peMax = null;
        
        try{
        	
            // The context's font state is changed only for this measurement and is restored below.
            context.saveFontAttributes();
            PointFloat3 pos = new PointFloat3(0, 0, 0);
            PointFloat3 n1 = new PointFloat3(1, 0, 0);
            PointFloat3 n2 = new PointFloat3(0, 1, 0);
            
            context.setTextScale(s);
            context.setTextBaselineVector(n1);
            context.setTextUpVector(n2);
        
    		peMax = context.getTextExtents(labelText, 
    	            false, 
    	            pos, 
    	            null);                

        }
        catch(Exception e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_EXTENTS_QUERY_FAILED,
                                         "Failed to get label extents");    
        }       
        finally
        {
            context.restoreFontAttributes();
        }
        
        double hgap = labelAttributes.getFrameHorizontalGap(); // Horizontal Inter box spacing
        double vgap = labelAttributes.getFrameVerticalGap(); // Vertical Inter box spacing
        
        double ds = (peMax.getValue(1).getValue(0) - peMax.getValue(0).getValue(0)) * hgap;
        double dys = (peMax.getValue(2).getValue(1) - peMax.getValue(1).getValue(1)) * vgap;
        
        double dx = peMax.getValue(0).getValue(0) - ds;
        double dy = peMax.getValue(0).getValue(1) - dys;
        
        peMax.getValue(0).setValue(0, (float)dx);
        peMax.getValue(0).setValue(1, (float)dy);
        
        dx = peMax.getValue(1).getValue(0) + ds;
        dy = peMax.getValue(1).getValue(1) - dys;
        
        peMax.getValue(1).setValue(0, (float)dx);
        peMax.getValue(1).setValue(1, (float)dy);
        
        dx = peMax.getValue(2).getValue(0) + ds;
        dy = peMax.getValue(2).getValue(1) + dys;
        
        peMax.getValue(2).setValue(0, (float)dx);
        peMax.getValue(2).setValue(1, (float)dy);
        
        dx = peMax.getValue(3).getValue(0) - ds;
        dy = peMax.getValue(3).getValue(1) + dys;
        
        peMax.getValue(3).setValue(0, (float)dx);
        peMax.getValue(3).setValue(1, (float)dy);
            
        return peMax;
    }

    /**
     * Grows the curve list to the level count and never shrinks it, so curve objects and their
     * settings persist when the count drops and rises again. A count at or below the current size
     * adds nothing.
     */
    private void ensureCurves()
    {
        int count;

        if(explicitLevels == null)
            count = numLevelsAttribute.getValue().intValue();
        else
            count = explicitLevels.getNumValues();

        int ndx = count - curves.size();

        for(int i=0; i<ndx; ++i)
        {
            ContourCurve cc = new ContourCurve();
            cc.setParent(this);
            curves.addElement(cc);
        }
    }

    /**
     * There is one region fewer than levels, because each region lies between two neighbouring
     * levels. Zero or one level needs no region.
     */
    private void ensureRegions()
    {
        int count;

        if(explicitLevels == null)
            count = numLevelsAttribute.getValue().intValue();
        else
            count = explicitLevels.getNumValues();

        int ndx = count - 1 - regions.size();
        for(int i=0; i<ndx; ++i)
        {
            ContourRegion cp = new ContourRegion();
            cp.setParent(this);
            regions.addElement(cp);
        }
    }

    private boolean hasLabelSpacing()
    {
        // Only a local setting counts; an inherited value is ignored.
        return !(labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET);
    }

    private boolean hasLabelSize()
    {
        return !(labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET);
    }

    /**
     * Example: with a unitScale of 2, a length of 0.5 becomes 1.
     */
    private double toWorldUnits(double len)
    {
        return unitScale * len;
    }

    private void clearLabels(ContourCurve cc)
    {
    	// The grid is broken around label boxes, so removing or replacing labels always
    	// invalidates it.
    	gridDirty = true;
        cc.clearLabels();
    }

    /**
     * Places labels along every strip of one curve and returns how many were placed. A label is
     * accepted only where the curve enters its box through the left edge and leaves through the
     * right edge. Each accepted label stores those vertex positions so drawCurveWithLabels can cut
     * the strip there.
     */
    private int placeLabels(Context context, ContourCurve cc, 
    ArrayInt offsets, ArrayInt segments, ArrayPointFloat3 points) 
    {
        Vector labels = cc.getLabels();

        clearLabels(cc);               // create new list...
        double ds = getLabelSpacingFor(cc);

        ArrayPointFloat3 bbox = measureLabelBox(context, cc);

        // Labels are at least 1.1 label widths apart.
        double w = bbox.getValue(1).getValue(0) - bbox.getValue(0).getValue(0);
        // Example: a label box 2 wide forces a spacing of at least 2.2.
        if(ds < w * 1.1)
            ds = w * 1.1;
        
        // Start off by going along the same path as the curve,
        // and mark the points with the apprpriate spacing.
        int i, k;

        PointFloat3 v1 = null;
        int pointIndex = 0;
        int ncurves = segments.getNumValues() - 1;
        for(i = 0; i < ncurves; i++)
        {	
            int start = segments.getValue(i);
            int end = segments.getValue(i + 1) - 1;
            double d = 0;

            // Length of the curve.
            for(k=start; k < end-1; ++k)
            {
                pointIndex = offsets.getValue(k);
                int j = offsets.getValue(k+1);

                v1 = new PointFloat3(points.getValue(j));
                v1.subtract(points.getValue(pointIndex));
                d += v1.length();
            }

            // This is the number of labels that fit at this spacing, rounded down. labelInterval
            // spreads them evenly with equal gaps at both ends. Example: a length of 10 and a
            // spacing of 3 give 3 labels, one every 2.5.
            int nlabels = (int)(d/ds);

            if(nlabels != 0)
            {
                // Place the labels evenly along this curve.
                double labelInterval = d / (nlabels + 1), traveled = 0;
                int start1 = start;
                k = start;
                // traveled is the distance from start1 to vertex k. After each placed label both
                // restart at the exit vertex, so the next interval is measured from the far side
                // of the previous box.
                while(k < end - 1)
                {
                    double segLength = 0;
                    for(; k < end - 1; ++k)
                    {
                        pointIndex = offsets.getValue(k);
                        int j = offsets.getValue(k+1);

                        v1 = new PointFloat3(points.getValue(j));
                        v1.subtract(points.getValue(pointIndex));
                        segLength = v1.length();
                        if(labelInterval <= traveled + segLength)
                            break;
                        else
                            traveled += segLength;
                    }

                    // The rest of the strip is shorter than one interval.
                    if(k == end-1)
                        break;

                    // first try regular placement technique.
                    boolean allow = isAngleAllowed(v1);

                    // The exact interval point is tried first, and only when the segment's
                    // direction lies within the allowed angle range.
                    if(allow)
                    {
                        double t = (labelInterval - traveled) / segLength;
                        PointFloat3 pos0 = new PointFloat3(points.getValue(pointIndex));
                        PointFloat3 v0 = new PointFloat3(v1);
                        v0.multiply((float)t);
                        pos0.add(v0);

                        // v2 is v1 turned a quarter turn counter-clockwise and gives the box's up
                        // direction.
                        PointFloat3 v2 = new PointFloat3(-v1.getValue(1), v1.getValue(0), 0);
                        ArrayPointFloat3 labelBox = new ArrayPointFloat3(new Dimensions(4));
                        computeLabelCorners(pos0, v1, v2, bbox, labelBox);

                        LabelPosition lp = findLabelPosition(offsets, points, labelBox, k, start1, end);
                        int entrance = lp.entranceIndiceIndex();
                        int exit = lp.exitIndiceIndex();

                        if(lp.doesCurveExitsOnDifferentSides())
                        {
                            labels.addElement(new ContourLabel(pos0, labelBox, entrance, exit));
                            k = exit;
                            start1 = exit;
                            traveled = 0;
                            continue;
                        }
                    }
                    
                    // Look backwards along the curve.
                    int m = k - 1;
                    // As a fallback, segment midpoints are tried walking back toward start1, never
                    // past the previous label's exit.
                    boolean placedLabel = false;
                    while(m >= start1)
                    {
                        pointIndex = offsets.getValue(m);
                        int j = offsets.getValue(m + 1);

                        v1 = new PointFloat3(points.getValue(j));
                        v1.subtract(points.getValue(pointIndex));

                        allow = isAngleAllowed(v1);
                        if(!allow) {
                            --m;                                    
                            continue;
                        }
                        
                        PointFloat3 pos0 = new PointFloat3(points.getValue(pointIndex));
                        PointFloat3 v0 = new PointFloat3(v1);
                        v0.multiply(.5f);
                        pos0.add(v0);

                        PointFloat3 v2 = new PointFloat3(-v1.getValue(1), v1.getValue(0), 0);
                        ArrayPointFloat3 labelBox = new ArrayPointFloat3(new Dimensions(4));
                        computeLabelCorners(pos0, v1, v2, bbox, labelBox);
                        
                        // if this box does not intersect within the range, don't consider it.
                        LabelPosition lp = findLabelPosition(offsets, points, labelBox, m, start1, end);
                        int entrance = lp.entranceIndiceIndex();
                        int exit = lp.exitIndiceIndex();
                        
                        if(lp.doesCurveExitsOnDifferentSides())
                        {
                            labels.addElement(new ContourLabel(pos0, labelBox, entrance, exit));
                            k = exit;
                            start1 = exit;
                            traveled = 0;
                            placedLabel = true;
                            break;
                        }
                        else
                        {
                        	// entrance == m means the backward walk left the box at once, so the
                        	// search steps back one segment. Otherwise it jumps straight past the
                        	// vertices the box already covered.
                        	if(entrance == m) {
                        		--m;
                        		continue;
                        	}else{   	
                        		m = entrance;
                        	}
                        }
                    }

                    // try placing it forward this time.
                    if(placedLabel)
                        continue;

                    // Next, midpoints are tried walking forward. On failure the search resumes at
                    // the exit vertex that the box test reached.
                    m = k + 1;    // forward loop
                    while(m < end-1)
                    {
                        pointIndex = offsets.getValue(m);
                        int j = offsets.getValue(m + 1);

                        v1 = new PointFloat3(points.getValue(j));
                        v1.subtract(points.getValue(pointIndex));

                        allow = isAngleAllowed(v1);

                        if(!allow)
                        {
                            ++m;
                            continue;
                        }

                        PointFloat3 pos0 = new PointFloat3(points.getValue(pointIndex));
                        PointFloat3 v0 = new PointFloat3(v1);
                        v0.multiply(.5f);
                        pos0.add(v0);

                        PointFloat3 v2 = new PointFloat3(-v1.getValue(1), v1.getValue(0), 0);
                        ArrayPointFloat3 labelBox = new ArrayPointFloat3(new Dimensions(4));
                        computeLabelCorners(pos0, v1, v2, bbox, labelBox);
                        
                        // if this box does not intersect within the range, don't consider it.
                        LabelPosition lp = findLabelPosition(offsets, points, labelBox, m, start1, end);
                        int entrance = lp.entranceIndiceIndex();
                        int exit = lp.exitIndiceIndex();

                        if(!lp.doesCurveExitsOnDifferentSides())
                        {
                            m = exit;
                            continue;
                        }

                        labels.addElement(new ContourLabel(pos0, labelBox, entrance, exit));
                        k = exit;
                        start1 = exit;
                        traveled =  0;
                        placedLabel = true;
                        break;
                    }

                    if(placedLabel)
                        continue;

                    // No position was found in either direction, so the rest of this strip gets no
                    // more labels.
                    break;
                }
            }
        }

        return labels.size();
    }

    /**
     * Tests a segment direction against the label attributes' angle range, in degrees. DECREASING
     * uses the direction as it is, while INCREASING reverses it, matching the reversed text
     * vectors in addLabelGeometry.
     */
    boolean isAngleAllowed(PointFloat3 vx)
    {
        double min = labelAttributes.getMinAngleRange();
        double max = labelAttributes.getMaxAngleRange();
        double angle;
        double x;
        double y;

		if(labelAttributes.getAngleMode() == AngleModeEnum.DECREASING){
        	x = vx.getValue(0);
        	y = vx.getValue(1);        		
        }else{
        	x = -vx.getValue(0);
        	y = -vx.getValue(1);        		
        }
        
        // Compute the angle
        if(Common.isZero(x))
        {
        	// A vertical segment is handled here to avoid dividing by x: pointing down gives -90,
        	// otherwise 90.
        	if(y<0) angle = -90.;
        	else angle = 90.;      	
        }else{     	
        	// atan yields -90..90, and multiplying by 360 / 2π converts to degrees. Without flip
        	// mode, left-pointing directions are moved to the other half, so the full range is
        	// -180..180. Example: (-1, 1) gives 135 degrees, or -45 with flip mode.
        	angle = Math.atan(y/x) * 360. / Common.DPI;        	
        	if(!labelAttributes.getFlipMode() && x<0) {
        		if(y<0) angle -= 180.;
        		else angle = 180. + angle; 
        	}                           
        }
        
        boolean onoff;
        if(angle < min || angle > max)
            onoff = false;
		else
			onoff = true;
        
        return onoff;
    }

    /**
     * Appends label geometry to the curve's field: optional filled backgrounds, optional frames,
     * then one text point per label. Each block takes its indices from the current point count
     * before pushing, because all blocks share the one points array.
     */
    private void addLabelGeometry(UnstructuredField f, ContourCurve cc, 
    ArrayPointFloat3 points)
    {
        Vector labels = cc.getLabels();
        int size = labels.size();
        // With no labels, f may be null here without harm.
        if(size < 1)
            return;

        String labelText;
        if(cc.isLabelTextSet())
            labelText = cc.getLabelText();
        else
            labelText = labelFormat.format(cc.getLevel());

        Color backgroundColor = labelAttributes.getFrameBackgroundColor();

        if(backgroundColor != null)
        {
            // Add nonconvex polygon cells.
            ArrayInt cellIndices = new ArrayInt(new Dimensions(0));
            ArrayInt offsets = new ArrayInt(new Dimensions(0));
            offsets.pushBack(0);

            // Each quad references four new points, and offsets receives the running index count,
            // starting at 0.
            for(int i = 0; i < size; ++i)
            {
                int idx = points.getNumValues();

                cellIndices.pushBack(idx);
                cellIndices.pushBack(idx + 1);
                cellIndices.pushBack(idx + 2);
                cellIndices.pushBack(idx + 3);

                ContourLabel ll = (ContourLabel) labels.elementAt(i);
                points.pushBack(ll.lowerLeftCoord());
                points.pushBack(ll.lowerRightCoord());
                points.pushBack(ll.upperRightCoord());
                points.pushBack(ll.upperLeftCoord());

                offsets.pushBack(cellIndices.getNumValues());
            }
            
            f.addCellSet(new NonconvexPolygonCellSet(cellIndices, offsets));
            
            cc.getSurfaceAttributes().setSurfaceColor(backgroundColor);
        }

        if(labelAttributes.getShowFrames())
        {
            // Add line stips for the frame
            ArrayInt cellIndices = new ArrayInt(new Dimensions(0));
            ArrayInt offsets = new ArrayInt(new Dimensions(0));
            offsets.pushBack(0);

            for(int i = 0; i < size; ++i)
            {
                int idx = points.getNumValues();

                cellIndices.pushBack(idx);
                cellIndices.pushBack(idx + 1);
                cellIndices.pushBack(idx + 2);
                cellIndices.pushBack(idx + 3);
                // Repeating the first index closes the frame outline.
                cellIndices.pushBack(idx);

                ContourLabel ll = (ContourLabel) labels.elementAt(i);
                points.pushBack(ll.lowerLeftCoord());
                points.pushBack(ll.lowerRightCoord());
                points.pushBack(ll.upperRightCoord());
                points.pushBack(ll.upperLeftCoord());

                offsets.pushBack(cellIndices.getNumValues());
            }

            f.addCellSet(new LineStripCellSet(cellIndices, offsets));
        }

        // Now add simple text
        ArrayInt cellIndices = new ArrayInt(new Dimensions(size));
        ArrayString text = new ArrayString(new Dimensions(size));
        ArrayPointFloat3 bvs = new ArrayPointFloat3(new Dimensions(size));
        ArrayPointFloat3 uvs = new ArrayPointFloat3(new Dimensions(size));

        AngleModeEnum angleMode = labelAttributes.getAngleMode();
        
        for(int i = 0; i < size; ++i)
        {
            int idx = points.getNumValues();
            ContourLabel ll = (ContourLabel) labels.elementAt(i);

            cellIndices.setValue(i, idx);
            points.pushBack(ll.getOrigin());

            text.setValue(i, labelText);
            bvs.setValue( i, ll.calcBaseVector());
            uvs.setValue(i, ll.calcUpVector());

            // INCREASING reverses the segment direction in isAngleAllowed, so the text vectors are
            // reversed to match.
            if(angleMode == AngleModeEnum.INCREASING){
            	bvs.getValue(i).multiply(-1.0f);            	
            	uvs.getValue(i).multiply(-1.0f);
            }

        }

        CellSetBase cb = new PointCellSet(cellIndices);
        f.addCellSet(cb);

        DataArrayBase darray1 = new DataArray(text);
        DataArrayBase darray2 = new DataArray(uvs);
        DataArrayBase darray3 = new DataArray(bvs);

        darray2.setTag(DataTagEnum.TEXT_UP_VECTOR);
        darray3.setTag(DataTagEnum.TEXT_BASELINE_VECTOR);
        darray1.setTag(DataTagEnum.SIMPLE_TEXT);

        cb.addCellData(darray1);
        cb.addCellData(darray2);
        cb.addCellData(darray3);        
    }

    /**
     * Without the curve line, the field holds only label geometry on a fresh point array. If no
     * labels are placed, the curve is left without a field.
     */
    private void drawLabelsOnly(Context context, ContourCurve cc, ArrayInt offsets,
    ArrayInt segments, ArrayPointFloat3 points)
    {
        UnstructuredField f = null;

        int labelCount = placeLabels(context, cc, offsets, segments, points);
        if(labelCount > 0)
        {
            ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(0));
            f = new UnstructuredField(pts);
            addLabelGeometry(f, cc, pts);
        }

        cc.setField(f);

        cc.resetCurveChangedFlag();
        cc.resetLabelsChangedFlag();
    }

    private void clearCurve(ContourCurve cc)
    {
        clearLabels(cc);
        cc.setField(null);

        cc.resetCurveChangedFlag();
        cc.resetLabelsChangedFlag();
    }

    /**
     * Adds tick symbols along one strip, between positions start and end of offsets. The default
     * spacing is 1% and the default height 0.5% of the scaled diagonal. LINE draws a perpendicular
     * stroke every ds, starting ds/2 into the strip. BOX and TRIANGLE alternate: an even step
     * remembers a start point and advances by hx, the smaller of height and spacing; the odd step
     * draws the symbol across that stretch and advances by ds. Example: ds 1 and height 0.5 give
     * symbols over 0.5–1.0, 2.0–2.5 and 3.5–4.0.
     */
    private void addTickMarks(UnstructuredField f,
                                 int start,
                                 int end,
                                 ArrayInt offsets,
                                 ArrayPointFloat3 points)
    {
        TickSymbolEnum tickSymbol = tickAttributes.getTickSymbol();
	
        ArrayInt cellIndices = new ArrayInt(new Dimensions(0));

        double dx = corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0);
        double dy = corners.getValue(1).getValue(1) - corners.getValue(0).getValue(1);
        double ds;
        if(tickAttributes.isSpacingSet())
            ds = toWorldUnits(tickAttributes.getTickSpacing().doubleValue());
        else
            ds = Math.sqrt((dx * dx  +  dy * dy)) * .01;

        double tickHeight;
        if(tickAttributes.isTickSizeSet())
            tickHeight = toWorldUnits(tickAttributes.getTickSize().doubleValue());
        else
            tickHeight = Math.sqrt((dx * dx  +  dy * dy)) * .005;
        
        boolean odd = false;

        PointFloat3 pos0=null, n1=null;
        double hx;
        int segStart=-1;

        if(tickHeight < ds)
            hx = tickHeight;
        else
            hx = ds;

        // traveled: length up to the current segment, reach: length up to the end
        // of the current segment, nextTick: position of the next tick.
        double traveled = 0, reach = 0, nextTick = ds / 2.;

        // Loop over each curve segment.
        for(int i = start; i < end - 1; i++)
        {
            double segLength = 0;
            for(; i < end - 1; ++i)
            {
                segStart = offsets.getValue(i);
                int segEnd = offsets.getValue(i+1);

                n1 = new PointFloat3(points.getValue(segEnd));
                n1.subtract(points.getValue(segStart));
                segLength = n1.length();
                reach = traveled + segLength;
                if(nextTick < reach)
                    break;
                else
                    traveled += segLength;
            }

            if(i == end-1)
                break;

            // Several ticks can fall on one long segment, so ticks are emitted until nextTick
            // passes the segment's end.
            while(nextTick < reach)
            {
                double t1 = (nextTick - traveled) / segLength;

                int j0 = points.getNumValues();
                if(tickSymbol == TickSymbolEnum.LINE)
                {
                    PointFloat3 v;
                    // UPWARDS uses the left-hand normal (-y, x) of the segment.
                    if(tickAttributes.getTickOrientation() == TickOrientationEnum.UPWARDS)
                        v = new PointFloat3(-n1.getValue(1), n1.getValue(0), 0);
                    else
                        v = new PointFloat3(n1.getValue(1), -n1.getValue(0), 0);

                    v.normalize();
                    PointFloat3 tickPos0 = new PointFloat3(points.getValue(segStart));
                    PointFloat3 t1n1 = new PointFloat3(n1);
                    t1n1.multiply((float) t1);
                    tickPos0.add(t1n1);
                    PointFloat3 tickPos1 = new PointFloat3(tickPos0);
                    v.multiply((float) tickHeight);
                    tickPos1.add(v);
                    cellIndices.pushBack(j0++);
                    cellIndices.pushBack(j0);
                    points.pushBack(tickPos0);
                    points.pushBack(tickPos1);

                    nextTick +=  ds;
                    continue;
                }

                // Boxes and triangles span two successive tick positions.
                if(odd)
                {
                    PointFloat3 pos1 = new PointFloat3(points.getValue(segStart));
                    PointFloat3 t1n1 = new PointFloat3(n1);
                    t1n1.multiply((float) t1);
                    pos1.add(t1n1);
                    PointFloat3 chord = new PointFloat3(pos1);
                    chord.subtract(pos0);
                    PointFloat3 v;
                    if(tickAttributes.getTickOrientation() == TickOrientationEnum.UPWARDS)
                        v = new PointFloat3(-chord.getValue(1), chord.getValue(0), 0);
                    else
                        v = new PointFloat3(chord.getValue(1), -chord.getValue(0), 0);
                    v.normalize();
                    v.multiply((float) tickHeight);

                    if(tickSymbol == TickSymbolEnum.BOX)
                    {
                        PointFloat3 tickPos1 = new PointFloat3(pos0);
                        tickPos1.add(v);
                        PointFloat3 tickPos2 = new PointFloat3(pos1);
                        tickPos2.add(v);
                        // Three line cells are drawn: up at pos0, across, and down at pos1. The
                        // curve itself forms the box's base.
                        cellIndices.pushBack(j0++);    // Lets draw a box
                        cellIndices.pushBack(j0);
                        cellIndices.pushBack(j0++);
                        cellIndices.pushBack(j0);
                        cellIndices.pushBack(j0++);
                        cellIndices.pushBack(j0);

                        points.pushBack(pos0);
                        points.pushBack(tickPos1);
                        points.pushBack(tickPos2);
                        points.pushBack(pos1);
                    }
                    else if(tickSymbol == TickSymbolEnum.TRIANGLE)
                    {
                        chord.multiply(.5f);
                        PointFloat3 tickPos1 = new PointFloat3(pos0);
                        tickPos1.add(chord);
                        tickPos1.add(v);
                        // Two line cells run from pos0 up to the apex over the chord midpoint and
                        // down to pos1.
                        cellIndices.pushBack(j0++);    // Lets draw a triangle
                        cellIndices.pushBack(j0);
                        cellIndices.pushBack(j0++);
                        cellIndices.pushBack(j0);

                        points.pushBack(pos0);
                        points.pushBack(tickPos1);
                        points.pushBack(pos1);
                    }
                    
                    nextTick +=  ds;
                }
                else
                {
                    PointFloat3 t1n1 = new PointFloat3(n1);
                    t1n1.multiply((float) t1);
                    pos0 = new PointFloat3(points.getValue(segStart));
                    pos0.add(t1n1);
                    nextTick +=  hx;
                }

                odd = !odd;
            }

            traveled += segLength;
        }

        // Ticks are line cells on the same point array as the curve, so points must be the array
        // the field was built on.
        f.addCellSet(new LineCellSet(cellIndices));
    }

    private void clearGrid()
    {
        gridNode.setField(null);
    }

    /**
     * Draws one vertical line per mesh x position and one horizontal line per mesh y position,
     * leaving gaps where label boxes cross them. For a uniform mesh the positions come from the
     * scaled corners; for a rectilinear mesh they come from its first row and first column.
     */
    private void updateGrid(IField field)
    {
        int levelCount = currentLevels == null ? 0 : currentLevels.getNumValues();
        int labelCount = 0;

        Vector labelVector = new Vector();
        int i;
        for(i=0; i<levelCount; ++i)
        {
            ContourCurve cc = (ContourCurve) curves.elementAt(i);
            Vector labels = cc.getLabels();

            for(Enumeration e = labels.elements(); e.hasMoreElements();)
                labelVector.addElement((ContourLabel) e.nextElement());
        }
            
        labelCount = labelVector.size();        

        //  get the mesh extents...
        FieldAdapter field_a = new FieldAdapter(field);
        MeshAdapter mesh_a = new MeshAdapter();
        field_a.getMesh(mesh_a);
        DataArrayAdapter coords_a = new DataArrayAdapter();
        mesh_a.getCoordinates(coords_a);
        Dimensions dims = coords_a.getDimensions();
        int ds_l = dims.getDimension(0);
        int dn_l = dims.getDimension(1);
        ArrayFloat minXarray = new ArrayFloat(new Dimensions(ds_l));
        ArrayFloat minYarray = new ArrayFloat(new Dimensions(dn_l));

        if(mesh_a.getType() == MeshTypeEnum.UNIFORM)
        {
            // Uniform positions are evenly spaced between the scaled corners. Example: corners at
            // 0 and 10 with 6 nodes give 0, 2, 4, 6, 8, 10.
            double dxc = (corners.getValue(1).getValue(0) - corners.getValue(0).getValue(0)) / (ds_l - 1);
            double dyc = (corners.getValue(1).getValue(1) - corners.getValue(0).getValue(1)) / (dn_l - 1);
            
            for(i=0; i < ds_l; ++i)
                minXarray.setValue(i, (float)(corners.getValue(0).getValue(0) +  i * dxc));

            for(i=0; i < dn_l; ++i)
                minYarray.setValue(i, (float)(corners.getValue(0).getValue(1) + i * dyc));
        }
        else if(mesh_a.getType() == MeshTypeEnum.RECTILINEAR)
        {
            Dimensions st = new Dimensions(0, 0);
            Dimensions ed = new Dimensions(ds_l-1, 0);
            ArrayPointFloat3 section = new ArrayPointFloat3(coords_a.getSection(st, ed));
            scaleMatrix.transform(section.getNativeArrayPointFloat3(), section.getNativeArrayPointFloat3());        
            
            for(i=0; i < ds_l; ++i)
                minXarray.setValue(i, section.getValue(i).getValue(0));

            st = new Dimensions(0, 0);
            ed = new Dimensions( 0, dn_l-1);
            section = new ArrayPointFloat3(coords_a.getSection(st, ed));
            scaleMatrix.transform(section.getNativeArrayPointFloat3(), section.getNativeArrayPointFloat3());

            for(i=0; i < dn_l; ++i)
                minYarray.setValue(i, section.getValue(i).getValue(1));
        }
        
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));

        int j;

        float xMin, xMax, yMin, yMax;
        float xm, ys; 
        xMin = minXarray.getValue(0);
        xMax = minXarray.getValue(ds_l - 1);
        yMin = minYarray.getValue(0);
        yMax = minYarray.getValue(dn_l - 1);
        xm = xMin;    
        ys = yMin;

        // Sort the labels by their minimum x extent.
        Misc.heapSort(labelVector, 0, labelCount, new CoordXCompare());

        // Labels are sorted by minimum x, so the scan stops at the first label that starts beyond
        // x.
        for(j = 0; j < ds_l; j++)
        {
            float x = minXarray.getValue(j);
            Vector limitVector = new Vector();
            for(Enumeration e = labelVector.elements(); e.hasMoreElements();)
            {
                ContourLabel lb = 
                (ContourLabel) e.nextElement();
                float xms = lb.getMinXExtent();
                float xmx = lb.getMaxXExtent();
                if(xms < x && xmx > x)
                {
                    float[] u = new float[2];
                    lb.getYIntersect(x, u);

                    limitVector.addElement(new LabelLimits(u));
                }

                if(xms > x)
                    break;
            }

            // Covered intervals are sorted by start and merged as they are read, with ys marking
            // the top of everything covered so far. Example: a y range of 0..10 with boxes over
            // 2..3 and 2.5..5 draws 0..2 and 5..10.
            Misc.heapSort(limitVector, 0, limitVector.size(), new LabelLimitsCompare());

            ys = yMin;
            for(Enumeration e = limitVector.elements(); e.hasMoreElements();)
            {
                LabelLimits u = (LabelLimits) e.nextElement();
                float start = u.getStart();
                float end = u.getEnd();

                if(start > yMax) 
                    start = yMax;

                if(start > ys)
                {
                    PointFloat3 p0 = new PointFloat3(x, ys, 0);
                    PointFloat3 p1 = new PointFloat3(x, start, 0);
                    points.pushBack(p0);
                    points.pushBack(p1);
                }

                if(end > ys)
                    ys = end;

                if(ys > yMax)
                    break;
            }
            
            if(ys < yMax)
            {
                PointFloat3 p0 = new PointFloat3(x, ys, 0);
                PointFloat3 p1 = new PointFloat3(x, yMax, 0);
                points.pushBack(p0);
                points.pushBack(p1);
            }
        }
        
        Misc.heapSort(labelVector, 0, labelCount, new CoordYCompare());
        
        for(j = 0; j < dn_l; j++)
        {
            float y = minYarray.getValue(j);
            Vector limitVector = new Vector();
            for(Enumeration e = labelVector.elements(); e.hasMoreElements();)
            {
                ContourLabel lb =
                (ContourLabel) e.nextElement();
                float yms = lb.getMinYExtent();
                float ymx = lb.getMaxYExtent();
                if(yms < y && ymx > y)
                {
                    float[] u = new float[2];
                    lb.getXIntersect(y, u);

                    limitVector.addElement(new LabelLimits(u));
                }

                if(yms > y)
                    break;
            }

            Misc.heapSort(limitVector, 0, limitVector.size(), new LabelLimitsCompare());

            xm = xMin;
            for(Enumeration e = limitVector.elements(); e.hasMoreElements();)
            {
                LabelLimits u = (LabelLimits) e.nextElement();
                float start = u.getStart();
                float end = u.getEnd();

                if(start > xMax) 
                    start = xMax;

                if(start > xm)
                {
                    PointFloat3 p0 = new PointFloat3(xm, y, 0);
                    PointFloat3 p1 = new PointFloat3(start, y, 0);
                    points.pushBack(p0);
                    points.pushBack(p1);
                }

                if(end > xm)
                    xm = end;

                if(xm > xMax)
                    break;
            }
            
            if(xm < xMax)
            {
                PointFloat3 p0 = new PointFloat3(xm, y, 0);
                PointFloat3 p1 = new PointFloat3(xMax, y, 0);
                points.pushBack(p0);
                points.pushBack(p1);
            }
        }

        UnstructuredField f = null;
        // Points come in pairs, one line per pair. With no lines, the grid node gets no field.
        int idx = points.getNumValues() / 2;

        if(idx > 0)
        {
            f = new UnstructuredField(points);
            f.addCellSet(new LineCellSet(idx));
        }

        gridNode.setField(f);
    }

    /**
     * Region index spans levels index and index+1. The algorithm module must return nonconvex
     * polygon cells; any other cell type is rejected.
     */
    private void updateRegion(int index, ContourRegion cr)
    {
        ArrayInt cellIndices = new ArrayInt(new Dimensions(0)); // Each region can have
        ArrayInt offsets = new ArrayInt(new Dimensions(0));     // more than one cell.
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));

        CellTypeEnum n=null;

        try
        {
            n = algorithmModule.getContourRegion(index, offsets, cellIndices, points);
        }
        catch(Exception e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_ALGORITHM_FAILED,
                                         "algorithm failed, could not generate region");                    

        }
        
        if(n!=CellTypeEnum.NONCONVEX_POLYGON)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_ALGORITHM_FAILED,
                                         "can only process non convex polygon region cell set information");                                                    
        }

        UnstructuredField f = null;
        // An empty region leaves the region without a field.
        if(points.getNumValues() != 0)
        {
            f = new UnstructuredField(points);
            CellSetBase css = new NonconvexPolygonCellSet(offsets, cellIndices);
            f.addCellSet(css);
        }
        
        cr.setField(f);

        cr.resetRegionChangedFlag();
    }

    private void clearRegion(ContourRegion cr)
    {
        cr.setField(null);
        cr.resetRegionChangedFlag();
    }

    /**
     * Redraws only what changed since the last draw, using the levels and mesh the algorithm
     * module already holds. A component-wide flag affects only the curves or regions without a
     * setting of their own, while a change to an item's own setting always forces a redraw of it.
     */
    private void refreshGeometry(Context context)
    {
        // First rebuild the contour regions
        int levelCount = currentLevels.getNumValues();
        int i;
        for(i=0; i<levelCount-1; ++i)
        {
            ContourRegion cr = (ContourRegion) regions.elementAt(i);

            boolean isRegionsShown;
            if(cr.isDrawRegionSet())
                isRegionsShown = cr.getShowRegion();
            else
                isRegionsShown = showRegionsAttribute.getValue();

            boolean needUpdate;
            if(cr.hasDrawRegionChanged())
                needUpdate = true;
            else if(regionsDirty && !cr.isDrawRegionSet())
                needUpdate = true;
            else
                needUpdate = false;            
                
            if(needUpdate)
            {
                if(isRegionsShown)
                    updateRegion(i, cr);
                else
                    clearRegion(cr);
            }            
        }

        for(i=0; i<levelCount; ++i)
        {
            ContourCurve cc = (ContourCurve) curves.elementAt(i);

            boolean isCurveShown;
            if(cc.isDrawCurveSet())
                isCurveShown = cc.getShowCurve();
            else
                isCurveShown = showCurvesAttribute.getValue();

            boolean isLabelShown;
            if(cc.isDrawLabelsSet())
                isLabelShown = cc.getShowLabels();
            else
                isLabelShown = showLabelsAttribute.getValue();

            boolean needUpdate;
            // Label attribute and flip changes matter only to curves that show labels, while a
            // tick change redraws every curve.
            if((labelFlipDirty || labelAttributesDirty) && isLabelShown)
                needUpdate = true;
            else if(cc.hasDrawLabelsChanged())
                needUpdate = true;
            else if(labelsDirty && !cc.isDrawLabelsSet())
                needUpdate = true;
            else if(cc.hasDrawCurveChanged())
                needUpdate = true;
            else if(curvesDirty && !cc.isDrawCurveSet())
                needUpdate = true;
            else if(tickAttributesDirty)
                needUpdate = true;
            else
                needUpdate = false;

            if(needUpdate)
            {
                ArrayInt offsets;
                ArrayInt segments;
                ArrayPointFloat3 points;
                offsets = new ArrayInt(new Dimensions(0));
                segments = new ArrayInt(new Dimensions(0));
        
                points = new ArrayPointFloat3(new Dimensions(0));

                try
                {
                    algorithmModule.getContourCurve(i, offsets, segments, points);
                }
                catch(Error e)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                E_ALGORITHM_FAILED,
                                                "algorithm failed, could not generate curve");                    

                }

                if(isCurveShown && isLabelShown)
                {
                    drawCurveWithLabels(context, cc, offsets, segments, points);
                }
                else if(isCurveShown)
                {
                    drawCurveOnly(cc, offsets, segments, points);
                }
                else if(isLabelShown)
                {
                    drawLabelsOnly(context, cc, offsets, segments, points);
                }
                else
                {
                    // With neither the curve nor its labels shown, both the field and the labels
                    // are removed.
                    clearCurve(cc);
                }
            }
        }
    }

    /**
     {@avs.doc}
     <summary>Renders the component.</summary>
     <param name = "context">Current scene graph rendering context</param>
     {@avs.doc-end}
     */
    public synchronized void drawComponent(Context context)
    {
        boolean flag;

        // Returning early leaves every dirty flag set, so pending changes apply on the first draw
        // that has a field.
        if(!inputField.isConnected())
            return;

        // Get the field
        IField field = inputField.getSource().getField();

        if(field == null)
            return;

        int changesSeen = attributeChanges;

		// Tick lists are computed only during a full rebuild, not in refreshGeometry. Turning
		// ticks on after a rebuild that had them off therefore forces a full rebuild.
		if(tickAttributesDirty && tickAttributes.getShowTicks() && !ticksShown)
			flag = true;
		else
			flag = false;

        // This stores the model matrix's current x and y scale for updateTransforms. The new scale
        // reaches scaleMatrix only on a full rebuild, so a scale change forces one.
        if(updateScaleState())
            flag = true;
        
        // A full rebuild hands new mesh, data and levels to the algorithm module. Otherwise
        // refreshGeometry redraws only the curves and regions whose flags changed, reusing what
        // the module already holds.
        if(inputField.isDirty() || dataDirty || levelsDirty || flag)
        {
            // The transforms must be set first because updateContours maps every coordinate
            // through scaleMatrix.
            updateTransforms();
            updateContours(context, field);    // Update all the objects that this component owns.
            applyStyles();

            inputField.setDirty(false);
        }
        else
        {
            refreshGeometry(context);
            applyStyles();
        }
        
        // Flip mode is pushed to the curves after their geometry has been rebuilt.
        if(labelFlipDirty)
            applyFlipMode();
                        
        // clearLabels also raises gridDirty, so any label placement during this draw rebuilds the
        // grid gaps around the new label boxes.
        if(gridDirty)
        {
            if(showGridAttribute.getValue() && (field != null))
                updateGrid(field);
            else
                clearGrid();
        }

        // Flags are cleared only after all updates succeed. An exception thrown above keeps them
        // set, so the work is retried on the next draw.
        dataDirty = false;
        levelsDirty = false;
        curvesDirty = false;
        regionsDirty = false;
        labelsDirty = false;
        gridDirty = false;
        // A callback that ran during this draw keeps its flag for the next draw.
        if(changesSeen == attributeChanges)
        {
            labelAttributesDirty = false;
            labelFlipDirty = false;
            tickAttributesDirty = false;
        }
    }

	/**
	 * These callbacks only mark a change and request a redraw; the work happens in drawComponent.
	 * They are called with the attributes object locked, which drawComponent locks in turn, so
	 * they must not lock the chart.
	 */
	public void labelAttributesChanged()
	{
		labelAttributesDirty = true;
		attributeChanges++;
		sendUpdateNeeded();		
	}

	public void labelFlipModeChanged()
	{
		labelFlipDirty = true;
		attributeChanges++;
		sendUpdateNeeded();		
	}

	public void tickAttributesChanged()
	{
		tickAttributesDirty = true;
		attributeChanges++;
		sendUpdateNeeded();		
	}
	
	private void applyFlipMode()
	{
		int i;
		
		boolean flip = labelAttributes.getFlipMode();

		// Every curve object gets the mode, including those beyond the current level count, so
		// they match if reused.
		for(i=0; i<curves.size(); i++)
    	{
    		ContourCurve c = (ContourCurve)curves.elementAt(i);
			c.setFlipMode(flip);
    	}
	}

    /**
     * With no explicit levels, builds numLevels evenly spaced levels that include both ends of the
     * range. Either end falls back to the data extents when it is not set locally; with no data
     * array it must be set, or an exception is thrown.
     */
    private void computeLevels(DataArrayAdapter nodeData_a)
    {
        if(explicitLevels == null)
        {
            int count = numLevelsAttribute.getValue().intValue();

            ArrayDouble extents = null;
            if(nodeData_a != null)
            {
                extents = new ArrayDouble(nodeData_a.getExtents());
            }
            
            double minL, maxL;
            if(minLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                if(extents == null)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                 E_MIN_LEVEL_NOT_SET,
                                                 "no minimum level was specified");                    
                }
                else
                    minL = extents.getValue(0);
            }
            else
                minL = minLevelAttribute.getValue().doubleValue();
                
            if(maxLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                if(extents == null)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                                 E_MAX_LEVEL_NOT_SET,
                                                 "no maximum level was specified");                    
                }
                else
                    maxL = extents.getValue(1);
            }            
            else
                maxL = maxLevelAttribute.getValue().doubleValue();
            
            double dx;
            // A reversed range is swapped, so the levels always ascend.
            if(maxL < minL)
            {
                dx = minL;
                minL = maxL;
                maxL = dx;
            }

            currentLevels = new ArrayDouble(
                                new Dimensions(numLevelsAttribute.getValue().intValue()));
            // Example: a range of 0..10 with 5 levels gives 0, 2.5, 5, 7.5, 10. One level gives
            // the midpoint 5, and zero levels give an empty array.
            switch(count)
            {
            case 0:
                break;
            case 1:
                double d = (maxL + minL) /  2.;
                currentLevels.setValue(0, d);
                break;
            default:
                double delta = (maxL - minL) / (count - 1);
                for(int i=0; i<count; ++i)
                    currentLevels.setValue(i, minL + i * delta);
            }
        }
        else
        {
            // Explicit levels are used as they are, already sorted by setLevels.
            currentLevels = explicitLevels;
        }
    }

    private void resetRegionStyle(int index) 
    {
        ContourRegion cp = (ContourRegion) regions.elementAt(index);
        if(cp != null)
        {
            cp.resetSurfaceColor();
            cp.resetSurfaceStipple();
        }        
    }
        
    /**
     * colorMap is mapped by the region's lower level value. seriesDefaultColorMap, mapped by
     * index, is used only when colorMap yields no data map. A mapping failure leaves the color
     * reset.
     */
    private void applyRegionColor(int index)
    {
        boolean hasData = false;
    
        ContourRegion cp = (ContourRegion) regions.elementAt(index);
        cp.resetSurfaceColor();

        IDataMapSource source = colorMapAttribute.getValue();
        if(source != null)
        {
            IDataMap dataMap = source.getDataMap();
            if(dataMap != null)
            {
                hasData = true;
                // Map the region by its level value.
                ArrayDouble darr = new ArrayDouble(new Dimensions(1));
                darr.setValue(0, currentLevels.getValue(index));

                IDataMap.Result result;
                try
                {
                    result = dataMap.mapValues(darr, null);                    
                }
                catch(RuntimeException e)
                {
                    return;
                }

                // A null result keeps the reset color.
                if(result.getNullMask() == null || !result.getNullMask().getNull(0))
                    cp.setSurfaceColor(new ArrayColor(result.getArray()).getValue(0));
            }
        }

        if(!hasData)
        {        
            IDataMapSource source1 = seriesColorMapAttribute.getValue();    
            if(source1 != null)
            {
                IDataMap dataMap = source1.getDataMap();
                if(dataMap != null)
                {
                    // Map the region by its index.
                    ArrayInt iarr = new ArrayInt(new Dimensions(1));
                    iarr.setValue(0, index);
                    
                    IDataMap.Result result;
                    try
                    {
                        result = dataMap.mapValues(iarr, null);
                    }
                    catch(RuntimeException e)
                    {   
                        return;
                    }       
                    
                    if(result.getNullMask() == null || !result.getNullMask().getNull(0))
                        cp.setSurfaceColor(new ArrayColor(result.getArray()).getValue(0));
                }
            }
        }
    }

    /**
     * The stipple is applied, mapped by region index, unless the stipple map's source mode is
     * UNSET.
     */
    private void applyRegionStipple(int index)
    {
        ContourRegion cp = (ContourRegion) regions.elementAt(index);

        cp.resetSurfaceStipple();
        if(seriesStippleMapAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            IDataMapSource source1 = seriesStippleMapAttribute.getValue();    
            if(source1 != null)
            {
                IDataMap dataMap = source1.getDataMap();
                if(dataMap != null)
                {
                    // Map the region by its index.
                    ArrayInt iarr = new ArrayInt(new Dimensions(1));
                    iarr.setValue(0, index);
                    
                    IDataMap.Result result;
                    try
                    {
                        result = dataMap.mapValues(iarr, null);
                    }
                    catch(RuntimeException e)
                    {   
                        return;
                    }       
                    
                    if(result.getNullMask() == null || !result.getNullMask().getNull(0))
                        cp.setSurfaceStipple(new ArrayInt(result.getArray()).getValue(0));
                }
            }            
        }
    }

    private void resetCurveStyle(int index)
    {
        ContourCurve cc = (ContourCurve) curves.elementAt(index);
        if(cc != null)
        {
            cc.resetLineColor();
            cc.resetLinePattern();
        }        
    }
    
    /**
     * colorMap is mapped by the curve's level value. The series map, mapped by curve index, is
     * used only when colorMap yields no data map.
     */
    private void applyCurveColor(int index)
    {
        boolean hasData = false;
    
        ContourCurve cc = (ContourCurve) curves.elementAt(index);

        cc.resetLineColor();
        IDataMapSource source = colorMapAttribute.getValue();
        if(source != null)
        {
            IDataMap dataMap = source.getDataMap();
            if(dataMap != null)
            {
                hasData = true;
                // Map the curve by its level value.
                ArrayDouble darr = new ArrayDouble(new Dimensions(1));
                darr.setValue(0, currentLevels.getValue(index));

                IDataMap.Result result;
                try
                {
                    result = dataMap.mapValues(darr, null);                    
                }
                catch(RuntimeException e)
                {
                    return;
                }

                if(result.getNullMask() == null || !result.getNullMask().getNull(0))
                    cc.setLineColor(new ArrayColor(result.getArray()).getValue(0));
            }
        }

        if(!hasData)
        {        
            IDataMapSource source1 = seriesColorMapAttribute.getValue();    
            if(source1 != null)
            {
                IDataMap dataMap = source1.getDataMap();
                if(dataMap != null)
                {
                    // Map the curve by its index.
                    ArrayInt iarr = new ArrayInt(new Dimensions(1));
                    iarr.setValue(0, index);
                    
                    IDataMap.Result result = dataMap.mapValues(iarr, null);
                    cc.setLineColor(new ArrayColor(result.getArray()).getValue(0));
                }
            }
        }
    }

    private void applyCurvePattern(int index)
    {
        ContourCurve cc = (ContourCurve) curves.elementAt(index);
        cc.resetLinePattern();

        if(seriesLinePatternMapAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            IDataMapSource source1 = seriesLinePatternMapAttribute.getValue();
        
            if(source1 != null)
            {
                IDataMap dataMap = source1.getDataMap();
                if(dataMap != null)
                {
                    // Map the curve by its index.
                    ArrayInt iarr = new ArrayInt(new Dimensions(1));
                    iarr.setValue(0, index);
                    
                    IDataMap.Result result = dataMap.mapValues(iarr,
                                                               null);
                    cc.setLinePattern(new ArrayInt(result.getArray()).getValue(0));
                }
            }
        }
    }

    /**
     * Styles are reset and reapplied on every draw. Regions count as shown if the component flag
     * is on or any region is switched on by its own setting. The color maps then color the
     * regions, or otherwise the curves. Stipple and line patterns are applied either way.
     */
    private void applyStyles()
    {
        int levelCount = currentLevels.getNumValues();
        int i;

        // We need to flush the styles...        
        for(i=0; i<levelCount; ++i)
            resetCurveStyle(i);
            
        boolean isRegionsShown = showRegionsAttribute.getValue();
        for(i=0; i<levelCount-1; ++i)
        {
        	if(!isRegionsShown)
            {
                ContourRegion cr = (ContourRegion) regions.elementAt(i);
                if(cr.isDrawRegionSet() && cr.getShowRegion())
                    isRegionsShown = true;
            }
        
            resetRegionStyle(i);
            applyRegionStipple(i);
        }

        for(i=0; i<levelCount; ++i)
            applyCurvePattern(i);
        
        // If any region is shown the regions are colored, otherwise the curves.
        if(isRegionsShown)
        {
            for(i=0; i<levelCount-1; ++i)
                applyRegionColor(i);
        }
        else
        {
            for(i=0; i<levelCount; ++i)
                applyCurveColor(i);
        }
    }

    // public methods

    /**
     {@avs.doc}
     <summary>Returns the node data index of the data array used to generated the contours.</summary>
     {@avs.doc-end}
     */
    public synchronized int getNodeDataIndex()
    {
        return nodeDataIndexAttribute.getValue().intValue();
    }

    /**
     {@avs.doc}
     <summary>Sets the node data index of the data array to use to generate the contours.  
         The default value is 0.</summary>
     <param name = "nodeDataIndex">The contour data index into the input field.</param>
     {@avs.doc-end}
     */
    public synchronized void setNodeDataIndex(int nodeDataIndex)
    {
        if(nodeDataIndex == getNodeDataIndex())
            return;

        nodeDataIndexAttribute.setValue(new Integer(nodeDataIndex));
        // The index is checked only at the next draw.
        dataDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Returns the minimum level used when generating equally spaced 
         contours levels.  If there is no minimum level, then {@code null} is 
         returned.</summary>
     {@avs.doc-end}
     */
    public synchronized Double getMinLevel()
    {
        if(minLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        return new Double(minLevelAttribute.getValue().doubleValue());
    }

    /**
     {@avs.doc}
     <summary>Sets the minimum level to use for equally spaced contours.  If {@code minLevel} is null, then the 
         minimum level setting is removed and the component uses the minimum value of the contour 
         data array for the range.  Otherwise, it uses the range supplied 
         by the value set via this method.</summary>
     <param name = "minLevel">The minimum level to use for equally spaced contours.</param>
     {@avs.doc-end}
     */
    public synchronized void setMinLevel(Double minLevel)
    {
        // null removes the local setting, so the data minimum is used again.
        if(minLevel == null)
        {
            if(minLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            minLevelAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        else
        {
            if(minLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
            minLevelAttribute.getValue().equals(minLevel))
            return;
            minLevelAttribute.setValue(new Double(minLevel.doubleValue()));
        }
        
        // While explicit levels exist, minLevel has no effect, so the levels are not recomputed;
        // an update is still requested.
        if(explicitLevels == null)
            levelsDirty = true;

        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Returns the maximum level used when generating equally spaced 
         contours levels.  If there is no maximum level, then {@code null} 
         is returned.</summary>
     {@avs.doc-end}
     */
    public synchronized Double getMaxLevel()
    {
        if(maxLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        return new Double(maxLevelAttribute.getValue().doubleValue());
    }

    /**
     {@avs.doc}
     <summary>Sets the maximum level to use for equally spaced contours.  If {@code maxLevel} is null, then the 
         maximum level setting is removed and the component uses the maximum value of the contour 
         data array for the range.  Otherwise, it uses the range supplied 
         by the value set via this method.</summary>
     <param name = "maxLevel">The maximum level to use for equally spaced contours.</param>
     {@avs.doc-end}
     */
    public synchronized void setMaxLevel(Double maxLevel)
    {
        if(maxLevel == null)
        {
            if(maxLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            maxLevelAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        else
        {
            if(maxLevelAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                maxLevelAttribute.getValue().equals(maxLevel))
                return;
            maxLevelAttribute.setValue(new Double(maxLevel.doubleValue()));
        }
                    
        if(explicitLevels == null)
            levelsDirty = true;

        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Returns the current number of equally spaced contour curves.  This value does 
     not effect the explicit contour curve settings set by the user via a call to the 
     {@code setLevels} method.</summary>
     <returns>The current number of equally spaced contour curves.</returns>
     {@avs.doc-end}
     */
    public synchronized int getNumLevels()
    {
        return numLevelsAttribute.getValue().intValue();
    }

    /**
     {@avs.doc}
     <summary>Sets the number of equally spaced contour curves to create.  This value is not used 
     while explicit levels set via the {@code setLevels} method are present.</summary>
     <param name = "numLevels">The number of equally spaced contour curves to create.</param>
     {@avs.doc-end}
     */
    public synchronized void setNumLevels(int numLevels)
    {
		// Zero is accepted and yields no curves.
		if(numLevels < 0)
		{
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_NUM_LEVELS,
                                         "number of levels must be positive");                    
		}

		if(numLevelsAttribute.getValue().intValue() == numLevels)
			return;   // nothin' changed

        numLevelsAttribute.setValue(new Integer(numLevels));
        if(explicitLevels == null)
            levelsDirty = true;

        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Gets the levels at which to create contour curves. If levels have not been explicitly 
     set, then {@code null} is returned.  Use the {@code setLevels} method 
     to specify explicit values for the contour curve levels, or use the {@code setNumLevels} 
     method to generate and render contour curves that are equally spaced.</summary>
     <returns>The levels at which to create contour curves.</returns>
     {@avs.doc-end}
     */
    public synchronized double[] getLevels()
    {
        if(explicitLevels == null)
            return null;

        int count = explicitLevels.getNumValues();
        double[] v = new double[count];
        // The values are copied into a new array, so callers cannot change the stored levels
        // through it.
        System.arraycopy(explicitLevels.getNativeArrayDouble(), 0, v, 0, count);
        return v;
    }

    /**
     {@avs.doc}
     <summary>Explicitly sets the levels at which the contours curves will be generated.  These levels
         take precedence over the equally spaced curves settings.</summary>
     <param name = "levels">The levels at which we create the contour curves.</param>
     {@avs.doc-end}
     */
    public synchronized void setLevels(double[] levels)
    {
        // Levels are sorted ascending because region i is drawn between levels i and i+1. Equal
        // values are kept.
        explicitLevels = new ArrayDouble(levels); // Make a copy.
        Misc.sort(explicitLevels.getNativeArrayDouble(), new IComparator()
        {
	    	public int compare(Object o1, Object o2)
    		{
	            double d1 = ((Double) o1).doubleValue();
    	        double d2 = ((Double) o2).doubleValue();
        	    if(d1 == d2)
            	    return 0;

	        	return (d1 < d2) ? -1 : 1;
			}
        });

        // Explicit levels always override numLevels, minLevel and maxLevel.
        levelsDirty = true;

        // Invalidate graph.
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Indicates whether curves are shown (default).</summary>
     <returns>true, if contour curves should be drawn.</returns>
     {@avs.doc-end}
     */
    public synchronized boolean getShowCurves()
    {
        return showCurvesAttribute.getValue();
    }

    /**
     {@avs.doc}
     <summary>Sets whether contour curves should be drawn or not.</summary>
     <param name = "showCurves">true, if contour curves should be shown, or false.</param>
     {@avs.doc-end}
     */
    public synchronized void setShowCurves(boolean showCurves)
    {
        if(showCurvesAttribute.getValue().booleanValue() == showCurves)
            return;

        showCurvesAttribute.setValue(new Boolean(showCurves));
        curvesDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Indicates whether regions are shown.</summary>
     <returns>true, if contour regions regions should be drawn.</returns>
     {@avs.doc-end}
     */
    public synchronized boolean getShowRegions()
    {
        return showRegionsAttribute.getValue();
    }

    /**
     {@avs.doc}
     <summary>Sets whether contour regions should be drawn or not.</summary>
     <param name = "showRegions">true, if contour regions should be shown, or false.</param>
     {@avs.doc-end}
     */
    public synchronized void setShowRegions(boolean showRegions)
    {
        if(showRegionsAttribute.getValue().booleanValue() == showRegions)
            return;

        showRegionsAttribute.setValue( new Boolean(showRegions));
        regionsDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Indicates whether labels are shown.</summary>
     <returns>true, if labels should be drawn.</returns>
     {@avs.doc-end}
     */
    public synchronized boolean getShowLabels()
    {
        return showLabelsAttribute.getValue();
    }

    /**
     {@avs.doc}
     <summary>Sets whether labels should be drawn or not.</summary>
     <param name = "showLabels">true, if labels should be shown, or false.</param>
     {@avs.doc-end}
     */
    public synchronized void setShowLabels(boolean showLabels)
    {
        if(showLabelsAttribute.getValue().booleanValue() == showLabels)
            return;

        showLabelsAttribute.setValue( new Boolean(showLabels));
        labelsDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Returns true if the chart displays the grid.</summary>
     <returns>true, if the grid is displayed; false if it isn't.</returns>
     {@avs.doc-end}
     */
    public synchronized boolean getShowGrid()
    {
        return showGridAttribute.getValue();
    }

    /**
     {@avs.doc}
     <summary>Sets whether the grid should be drawn or not.</summary>
     <param name = "showGrid">true, if the grid should be shown, or false.</param>
     {@avs.doc-end}
     */
    public synchronized void setShowGrid(boolean showGrid)
    {
        if(showGridAttribute.getValue().booleanValue() == showGrid)
            return;

        showGridAttribute.setValue(new Boolean(showGrid));
        gridDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Gets the contour label spacing if it was set explicitly via 
         {@code setLabelSpacing}, or {@code null}.</summary>
     <returns>The distance between labels along the contour curves, or null.</returns>
     {@avs.doc-end}
     */
    public synchronized Double getLabelSpacing()
    {
        if(labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        return new Double(labelSpacingAttribute.getValue().doubleValue());
    }

    /**
     {@avs.doc}
     <summary>Sets the distance between labels along the contour curve.  Each contour curve 
         may have different label spacing.  To control the label spacing for an individual 
         contour, call the {@code setLabelSpacing} method of the 
         {@code IContourCurve} object associated with the contour curve.</summary>
     <param name = "labelSpacing">The distance between contour labels, or null.</param>
     {@avs.doc-end}
     */
    public synchronized void setLabelSpacing(Double labelSpacing)
    {
        if(labelSpacing == null)
        {
            if(labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            labelSpacingAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        else
        {
            if(labelSpacingAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && labelSpacingAttribute.getValue().equals(labelSpacing))
            return;
            labelSpacingAttribute.setValue(new Double(labelSpacing.doubleValue()));
        }
        
        labelsDirty = true;        
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Gets the size of the labels if it was set explicitly, or {@code null}.  The 
     {@code labelSize} attribute affects all curves.</summary>
     <returns>The size of the labels, or null.</returns>
     {@avs.doc-end}
     */
    public synchronized Double getLabelSize()
    {
        if(labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;
        return new Double(labelSizeAttribute.getValue().doubleValue());
    }

    /**
     {@avs.doc}
     <summary>Sets the size of the labels; null removes the setting.  The {@code labelSize} 
     attribute affects all curves.</summary>
     <param name = "labelSize">The size of the labels, or null.</param>
     {@avs.doc-end}
     */
    public synchronized void setLabelSize(Double labelSize)
    {
        if(labelSize == null)
        {
            if(labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;
            labelSizeAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        else
        {
            if(labelSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && labelSizeAttribute.getValue().equals(labelSize))
                return;

            labelSizeAttribute.setValue(new Double(labelSize.doubleValue()));
        }
            
        labelsDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Returns the object used to specifying label attributes.</summary>
	 <returns>object used to specifying label attributes.</returns>
     {@avs.doc-end}
     */
    public synchronized IContourLabelAttributes getContourLabelsAttributes()
    {
        return labelAttributes;
    }

    /**
     {@avs.doc}
     <summary>Returns the object used to specifying tick attributes.</summary>
     <returns>the object used to specifying tick attributes.</returns>
     {@avs.doc-end}
     */
    public synchronized IContourTickAttributes getContourTickAttributes()
    {
        return tickAttributes;
    }

    /**
     {@avs.doc}
     <summary>Returns the module used for computing the contours.</summary>
     <returns>The algorithm module used for computing the contours.</returns>
     {@avs.doc-end}
     */
    public synchronized IContourAlgorithmModule getAlgorithmModule()
    {
        return algorithmModule;
    }

    /**
     {@avs.doc}
     <summary>Sets the module used to compute the contours.  A default {@code IContourAlgorithmModule}
     is automatically provided if one is not set.</summary>
     <param name = "algo">The algorithm module used for computing the contours, or null.</param>
     {@avs.doc-end}
     */
    public synchronized void setAlgorithmModule(IContourAlgorithmModule algo)
    {
        // null restores the default bilinear module. dataDirty makes the next draw hand the mesh
        // and data to the new module.
        if(algo == null)
            algorithmModule = new ContourBilinearAlgorithm();
        else
            algorithmModule = algo;        
        
        dataDirty = true;
        sendUpdateNeeded();
    }

    /**
     {@avs.doc}
     <summary>Retures the container for the contour curve's components and attributes.  If no
     input field has been yet set, then the scene graph representing the curve may be empty.</summary>
     <param name = "index">zero-based index indicating the curve requested</param>
     {@avs.doc-end}
     */
    public synchronized IContourCurve getCurve(int index)
    {
        // Growing the list first lets callers configure a curve before any draw. The index limit
        // is numLevels or the explicit level count.
        ensureCurves();

        if(index < 0 || index >= curves.size())
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_CURVE_INDEX,
                                         " invalid contour curve index supplied");                    
        }

        return (IContourCurve) curves.elementAt(index);
    }

    /**
     {@avs.doc}
     <summary>Returns the {@code IGroupSceneNode} that contains the contour curve components.</summary>
     <returns>The contour curve container scene node.</returns>
     {@avs.doc-end}
     */
    public synchronized IGroupSceneNode getAllCurves()
    {
        return curveGroup;
    }

    /**
     {@avs.doc}
     <summary>Returns the model representing the contour region.  If no input field has been yet 
     set, then the scene graph representing the region may be empty.</summary>
     <param name = "index">zero-based index specifying the requested region</param>
     {@avs.doc-end}
     */
    public synchronized IContourRegion getRegion(int index)
    {
        ensureRegions();

        if(index < 0 || index >= regions.size())
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_REGION_INDEX,
                                         " invalid contour region index supplied");                    
        }

        return (IContourRegion) regions.elementAt(index);
    }

    /**
     {@avs.doc}
     <summary>Returns the {@code IGroupSceneNode} that contains the contour region components.</summary>
     <returns>The contour region container scene node.</returns>
     {@avs.doc-end}
     */
    public synchronized IGroupSceneNode getAllRegions()
    {
        return regionGroup;
    }
    
    /**
     {@avs.doc}
     <summary>Returns the levels of the contour curves of the chart, computing them if 
     needed.</summary>
     <returns>An array of the contour curve levels.</returns>
     {@avs.doc-end}
     */
    public synchronized double[] getLevelValues()
    {
        // Computes the levels without drawing. With no connected input, computeLevels has no data
        // and throws unless explicit levels exist or minLevel and maxLevel are both set.
        DataArrayAdapter nodeData_a = null;
        IField field = null;
        if(inputField.isConnected())
        	field = inputField.getSource().getField();
        if(field != null)
        {
        	FieldAdapter field_a = new FieldAdapter(field);
        	
		    // Locate the data array we want for the contouring.
        	int numNodeData  = field_a.getNumNodeData();
        	int nodeDataIndex = nodeDataIndexAttribute.getValue().intValue();
		        
		    if(nodeDataIndex < 0  ||  nodeDataIndex >= numNodeData)
		    {
    	        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
    	                                         E_INVALID_DATA_ARRAY,
    	                                         "The specified data array was not found, out of range nodeDataIndex");    	        
        	}
    		nodeData_a = new DataArrayAdapter();
        	field_a.getNodeData(nodeDataIndex,  nodeData_a);    // Get the contour data array
        
        	if(!Common.isDataTypeNumeric(nodeData_a.getDataClass()))     
        	{
    	        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
    	        		E_INVALID_DATA_ARRAY, 
    	        		"the specified data array must be a numerical type");
        	}        	           
        }
        
        computeLevels(nodeData_a);
        
        int n = currentLevels.getNumValues();
        double[] ds = new double[n];
        // A new array is returned, so callers cannot change currentLevels.
        System.arraycopy(currentLevels.getNativeArrayDouble(), 0, ds, 0, n);
        
        return ds;
    }

    /**
     {@avs.doc}
     <summary>
     Returns the {@code IContourCurve} object associated with the
     picked scene node.</summary>

     <param name = "pick">Picked scene node for which to check for association with
        		 a contour curve.</param> 
     <returns>The selected {@code IContourCurve} object that 
        		 is associated with <i>pick</i>; an exception is thrown if
        		 <i>pick</i> is not a contour curve of this chart.</returns>
    
     {@avs.doc-end}
     */
    public synchronized IContourCurve getPickedCurve(ISceneNode pick)
    {        
        if(pick == null || !(pick instanceof IContourCurve))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_SCENENODE,
                                         "the specified scene node is not a contour curve");

        // The comparison is by identity, so a curve of another chart is rejected.
        for(Enumeration e = curves.elements(); e.hasMoreElements();)
        {
            ContourCurve cc = (ContourCurve) e.nextElement();

            if(pick == cc)
                return cc;
        }

        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                     E_INVALID_SCENENODE,
                                     "the specified contour curve was not generated by this contour chart component");                    
    }

    /**
     {@avs.doc}
     <summary>
	        Detects if contour curves were selected within this chart
	        from a pick traversal of the scene graph.  This method examines
	        each item in the specified pick list to determine if it is
         	associated with this chart component.</summary>
     <param name = "list">Selection list component</param>
     <returns>The index of the curve that is selected, or -1 if no
                        contour curve was selected.
         </returns>
     {@avs.doc-end}
     */
    public synchronized int getSelectedCurveIndex(
		ISelectionList list)
    {
        if(list == null)
            return -1;

        int i=0, index, ni = list.getNumberSelectedSceneNodes();
        ISceneNode node;
        // Returns the first selected node that is one of this chart's curves. Its position in
        // curves equals its level index, and other selected nodes are skipped.
        for(i=0; i<ni; ++i)
    	{
	        node = list.getSelectedSceneNode(i).getSceneNode();
        
	        if(node == null || !(node instanceof IContourCurve))
    	        continue;
        
    	    index = 0;
        	for(Enumeration e = curves.elements(); e.hasMoreElements();)
        	{
            	ContourCurve cc = (ContourCurve) e.nextElement();
	            if(node == cc)
    	            return index;
            
        	    ++index;
	        }
    	}
    
	    return -1;
	}

    /**
     {@avs.doc}
     <summary>
     Returns the {@code IContourRegion} object associated with the
     picked scene node.</summary>

     <param name = "pick">Picked scene node for which to check for association with
        		 a contour region.</param> 
     <returns>The selected {@code IContourRegion} object that 
        		 is associated with <i>pick</i>; an exception is thrown if
        		 <i>pick</i> is not a contour region of this chart.</returns>
    
     {@avs.doc-end}
     */
    public synchronized IContourRegion getPickedRegion(ISceneNode pick)
    {        
        if(pick == null || !(pick instanceof IContourRegion))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_SCENENODE,
                                         "the specified scene node is not a contour region");

        for(Enumeration e = regions.elements(); e.hasMoreElements();)
        {
            ContourRegion cr = (ContourRegion) e.nextElement();

            if(pick == cr)
                return cr;
        }

        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                     E_INVALID_SCENENODE,
                                     "the specified contour region was not generated by this contour chart component");                    
    }

    /**
     {@avs.doc}
     <summary>
	        Detects if contour region was selected within this chart
	        from a pick traversal of the scene graph.  This method examines
	        each item in the specified pick list to determine if it is
         	associated with this chart component.</summary>
     <param name = "list">Selection list component</param>
     <returns>The index of the region that is selected, or -1 if no
                        contour region was selected.
         </returns>
     {@avs.doc-end}
     */
    public synchronized int getSelectedRegionIndex(
		ISelectionList list)
    {
        if(list == null)
            return -1;

        int i=0, index, ni = list.getNumberSelectedSceneNodes();
        ISceneNode node;
        for(i=0; i<ni; ++i)
    	{
	        node = list.getSelectedSceneNode(i).getSceneNode();
        
	        if(node == null || !(node instanceof IContourRegion))
    	        continue;
        
    	    index = 0;
        	for(Enumeration e = regions.elements(); e.hasMoreElements();)
        	{
            	ContourRegion cr = (ContourRegion) e.nextElement();
	            if(node == cr)
    	            return index;
            
        	    ++index;
	        }
    	}
    
	    return -1;
	}

    /**
     {@avs.doc}
     <summary>
        		Generates from an IContourCurve instance a selection
        		list component for highlighting picked components.</summary>

    
	 <param name = "index">The curve index.</param>
     <returns>The selection list component.</returns>
     {@avs.doc-end}
     */
    public synchronized ISelectionList getCurveSelectionList(int index)
    {
        ContourCurve cc = (ContourCurve) getCurve(index);
        if(cc == null)
            return null;

        SelectionList slc = new SelectionList();
        slc.addSceneNode(cc);
        return slc;
    }

    /**
     {@avs.doc}
     <summary>
        		Generates from an IContourRegion instance a selection
        		list component for highlighting picked components.</summary>

    
	 <param name = "index">The region index.</param>
     <returns>The selection list component.</returns>
     {@avs.doc-end}
     */
    public synchronized ISelectionList getRegionSelectionList(int index)
    {
        ContourRegion cp = (ContourRegion) getRegion(index);
        if(cp == null)
            return null;

        SelectionList slc = new SelectionList();
        slc.addSceneNode(cp);
        return slc;
    }

    /**
     {@avs.doc}
     <summary>
        		Returns an property back to its default value.</summary>

    
	 <param name = "property">The property.</param>
     {@avs.doc-end}
     */
    public synchronized void resetProperty(
		ContourChartPropertyEnum property)
    {
        // With this parameter type, the check rejects only null.
        if(!(property instanceof ContourChartPropertyEnum))
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        
	    boolean hasReset = false;    
        
        // ALL walks every value from INPUT_FIELD to LABEL_SIZE, while a single property walks just
        // itself. al is indexed by enum value minus INPUT_FIELD's value, so its order must follow
        // the enumeration.
        int index = ((property==ContourChartPropertyEnum.ALL) ? ContourChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue()),
        	lastIndex = ((property==ContourChartPropertyEnum.ALL) ? ContourChartPropertyEnum.LABEL_SIZE.getValue() : property.getValue()),
        	firstValue = ContourChartPropertyEnum.INPUT_FIELD.getValue();
        
        // Null slots are properties without an attribute; the else branches handle them by
        // matching their enum value.
        IAttribute al[] = new IAttribute[]{
    		null,
        	nodeDataIndexAttribute,
        	minLevelAttribute,
        	maxLevelAttribute,
        	numLevelsAttribute,
			null,
        	showCurvesAttribute,
        	showRegionsAttribute,
        	showLabelsAttribute,
        	labelSpacingAttribute,
			null,
        	showGridAttribute,
			labelSizeAttribute	            									        
    		};
    
    	for(; index<=lastIndex; ++index)
    	{    	
        	if(al[index-firstValue] != null)
    	    {
    			// Only attributes the user set are reset, and only they raise dirty flags and
    			// hasReset.
    			if(!hasReset) 
    				hasReset = al[index-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? true : false;
    				
        		if(al[index-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)	 
        		{
        			if(index == ContourChartPropertyEnum.NODE_DATA_INDEX.getValue()) {
        				dataDirty = true;
        			}else if(index == ContourChartPropertyEnum.MIN_LEVEL.getValue()) {
        				levelsDirty = true;	
        			}else if(index == ContourChartPropertyEnum.MAX_LEVEL.getValue()) {
        				levelsDirty = true;
        			}else if(index == ContourChartPropertyEnum.NUM_LEVELS.getValue()) {
        				levelsDirty = true;
        			}else if(index == ContourChartPropertyEnum.SHOW_CURVES.getValue()) {
        				curvesDirty = true;
        			}else if(index == ContourChartPropertyEnum.SHOW_REGIONS.getValue()) {
                  		regionsDirty = true;
					}else if(index == ContourChartPropertyEnum.SHOW_LABELS.getValue()) {
        				labelsDirty = true;
        			}else if(index == ContourChartPropertyEnum.LABEL_SPACING.getValue()) {
        				labelsDirty = true;
        			}else if(index == ContourChartPropertyEnum.SHOW_GRID.getValue()) {
						gridDirty = true;
        	    	}else if(index == ContourChartPropertyEnum.LABEL_SIZE.getValue()) {
        				labelsDirty = true;
        			}	            	
        	
        			al[index-firstValue].resetValue();        			
        		}
            }else if(index == ContourChartPropertyEnum.INPUT_FIELD.getValue()) {
            	hasReset = true;
            	dataDirty = true;
         		inputField.setSource(null);
            }else if(index==ContourChartPropertyEnum.LEVELS.getValue()) {
    	        if(explicitLevels != null) {
        	        hasReset = true;
       		        levelsDirty = true;	
            	    explicitLevels = null;
          		}            	
            }else if(index==ContourChartPropertyEnum.ALGORITHM_MODULE.getValue()) {
                if(algorithmModule != null) {
        			hasReset = true;
       			    dataDirty = true;	
                	algorithmModule = new ContourBilinearAlgorithm();
            	}            	
            }    	
		}
    	
    	// No update is requested when nothing was actually reset.
    	if(hasReset)
    		sendUpdateNeeded();
    }
}
