/*
 * Turns a two dimensional uniform mesh field into a chart of quadrilateral patches, one per node
 * or bin, with optional borders, base grid cells, drop lines, text labels, colors and image map
 * areas. Property and port setters only record state and call sendUpdateNeeded. updateValueAxisMap
 * validates the field, resolves the X, Y and value axis maps and publishes an output value axis
 * map; contextUpdate reads the camera and text settings; drawComponent rebuilds the geometry. The
 * mesh builders lay cells out by column and row index, or by bin edges when an axis map is binned,
 * and store the null-cell index tables, grid size and patch sizes that selection, index conversion
 * and text auto scaling read afterwards. Every generated point passes through an axis-order matrix
 * before it is placed on one of the three child scene nodes.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.math.BigDecimal;

/**
 * A component that implements a mesh-oriented chart type.
 * <br>
 * PatchChart's Input Field must be connected to an output field that contains
 * a two dimensional UNIFORM mesh.
 * <br>
 */
public class PatchChart
	extends ComponentSceneNode 
	implements IChartComponent, IContextDispatched
{

// copyright string
	private static final String copyrightNotice = 
		"Copyright 1997-2001 Example Vendor";
	/**
	 * Constant returned as-is by getReleaseInfo.
	 */
	private static final String releaseVersion =  "OV241/40419";

// static error codes
		
	public static final int E_UNSUPPORTED_DIMENSION      = 1;
	public static final int E_NO_NODEDATA                = 2;
	public static final int E_INVALID_MESH               = 3;
	public static final int E_INVALID_FIELD              = 4;
	public static final int E_INVALID_PADDING            = 5;
	public static final int E_INVALID_AXIS_MAP		 = 6;
	public static final int E_MAPPING_VALUES		 = 7;
	public static final int E_EXTENTS_QUERY_FAILED		 = 8;
	public static final int E_UNSUPPORTED_AUTOSCALE		 = 9;

// input sources
	private FieldSourceProxy inputFieldProxy;

// field information
	private MeshTypeEnum             meshType;
 	/**
 	 * Node counts per mesh axis, filled by loadField; dimension 0 is read as the column count and
 	 * dimension 1 as the row count when buildGeometry walks the grid.
 	 */
 	private Dimensions dimensions;
    /**
     * Must equal 2 after loadField, which throws E_UNSUPPORTED_DIMENSION otherwise, so the
     * builders can rely on exactly two dimensions.
     */
    private int dimensionCount;
	private ArrayPointFloat3         pointExtents;
	/**
	 * Coordinate data of the current uniform mesh; loadField replaces it on every call and
	 * buildGeometry reads its values, so loadField has to run before any build.
	 */
	private DataArrayAdapter         coordinateAdapter;
    /**
     * Set from the camera type in contextUpdate; when true every mesh builder takes its flat
     * branch, labels use a stride of one and no drop lines are built, even with a height index.
     */
    private boolean twoDimensional;
    /**
     * Filled only by the null-aware 3D height branches: one entry per source cell in row-major
     * order, holding -1 for a null cell or the cell's position among the drawn patches.
     * getIndexSelectionList reads it to turn a source cell number into a quadrilateral number.
     */
    private ArrayInt visibleIndices;
    /**
     * Reverse table of visibleIndices with one entry per drawn patch, holding its source cell
     * number, row times columns plus column; with 4 columns the cell at row 2, column 1 stores 9.
     */
    private ArrayInt sourceIndices;
    /**
     * Running count of drawn patches while the null-aware branches fill the two index tables;
     * after a build it equals the length of sourceIndices.
     */
    private int visibleCount = 0;
    /**
     * Cleared before each build and set only by the 3D height branches of the mesh builders. Selection, image map, color and
     * label code check it to decide whether cell numbers must be translated through sourceIndices.
     */
    private boolean hasNullMask = false;

	/**
	 * Number of node data arrays in the field; loadField only accepts a heightIndex from -1 to
	 * this value minus one.
	 */
	private int numNodeData;
    /**
     * Value count of node data array 0 only; loadField requires at least one value there.
     */
    private int numNodeValues;

    private NullMask nullMask;

    /**
     * Node data array whose values raise each patch; -1 keeps patches flat at the resolved
     * crossover and stops valueExtents from being refreshed.
     */
    private int heightIndex = -1;
    /**
     * Node data array copied onto the quadrilateral cells as COLOR data; a negative value adds no
     * color.
     */
    private int colorIndex = -1;
    /**
     * Template expanded per cell by ImageMapAreaParser for labels and for text auto scaling; while
     * null no labels are built even if showLabels is true.
     */
    private String labelTemplate;
    /**
     * Fraction of a cell's width removed from its patch, half on each side; the setter keeps it
     * within 0 to 1.
     */
    private float xPadding = 0;
    private float yPadding = 0;
    private boolean showBorders = false;
    private boolean showDropLines = false;
    private boolean showLabels = false;
    private boolean showGridLines = false;
    /**
     * Chooses in computeCrossOverBase whether the grid cells sit below the data, above it or at
     * the crossover; it only matters in 3D with a height index.
     */
    private PatchChartGridLinePositionEnum gridLinePosition = PatchChartGridLinePositionEnum.BOTTOM;

    /**
     * Quadrilateral count of the last build; buildGeometry sets it to 0 first, so it stays 0 if a
     * build throws before the cell set is made.
     */
    private int numCells = 0;
    /**
     * Patch grid width of the last build, equal to the bin count when X is binned; getXYFromIndex
     * and getIndexFromXY divide and multiply by it, so a build must have run before they are used.
     */
    private int columnCount = 0;
    private int rowCount = 0;

    // flag to be used in order to determine if we need to reset the text scale or not
    private boolean labelsPending = false;
    /**
     * One entry per patch, holding the padded patch width in x and height in y with z zero, not a
     * position; applyTextScale reads it to fit each label.
     */
    private ArrayPointFloat3 labelPositions;
    /**
     * When true, drawComponent computes one common text scale so every label fits its patch, and
     * contextUpdate checks that billboard text uses the text scale size mode in a 2D view.
     */
    private boolean autoScaleText = false;

    // text and axis order attributes
    protected AttributeNumber _textScale;
    protected AttributeEnum _textMode;
    protected AttributeEnum _billboardTextSizeMode;
    protected AttributeEnum _textHorizontalAlignment; 
    protected AttributeEnum _textVerticalAlignment;
    /**
     * Axis order applied to all generated points; buildGeometry reads it at the start of each
     * build.
     */
    protected AttributeEnum _axisOrder;
    protected AttributePointFloat3 _textUpVector;
    protected AttributePointFloat3 _textBaselineVector;
    private AttributeBoolean textAutoFlipAttribute;

    /**
     * Holds the crossover as any Object; updateCrossOverValue turns it into resolvedCrossOver,
     * either through a non-numeric value axis map or as a Number.
     */
    private AttributeObject crossOverAttribute;
    /**
     * Crossover as a float coordinate; flat patches sit at this height and computeCrossOverBase
     * starts from it. It keeps its last value whenever updateCrossOverValue finds nothing to
     * overwrite it with.
     */
    private float resolvedCrossOver = 0f;
    /**
     * While its local source mode is UNSET no image map data is added; setImageMapTemplate(null)
     * returns it to that state.
     */
    private AttributeString imageMapTemplateAttribute;
    private AttributeString imageMapNullStringAttribute;
	
	/**
	 * Output port for the value axis map; updateValueAxisMap clears it first and then sets either
	 * the input map or a linear map built from the height extents.
	 */
	private ValueAxisMapSource valueAxisMapOutput;

    /**
     * Input ports for the X and Y axis maps; a map read from them must be discrete or binned or
     * resolveAxisMaps throws.
     */
    private AxisMapSourceProxy xAxisMapProxy = null;
    private AxisMapSourceProxy yAxisMapProxy = null;
	private AxisMapSourceProxy valueAxisMapProxy = null;

    /**
     * Bin descriptions of the X and Y axis maps, stored by resolveAxisMaps and read by
     * computeBinnedMesh only while the matching binned flag is true.
     */
    protected IDiscreteAxisMapBase _xAxisBinInfo = null;
	protected IDiscreteAxisMapBase _yAxisBinInfo = null;

    /**
     * Set by resolveAxisMaps when it accepts the matching axis map and cleared by every setter
     * that changes that map or the crossover, so after such a change the layout is index based
     * until the next resolve succeeds.
     */
    private boolean xBinned = false;
    private boolean yBinned = false;
	/**
	 * True once a value axis map is accepted; heights and the crossover are then mapped through it
	 * and the input map is published as the output map.
	 */
	private boolean valueMapped = false;
    /**
     * Mark an axis input change, or a crossover change on an axis that was bound; resolveAxisMaps
     * clears all three at its end, but only if no check threw before.
     */
    private boolean xAxisChanged = false;
    private boolean yAxisChanged = false;
	private boolean valueAxisChanged = false;

    /**
     * Minimum and maximum of the height node data, refreshed whenever heightIndex is set;
     * computeCrossOverBase and updateValueAxisMap read index 0 as the low end and index 1 as the
     * high end.
     */
    private Array valueExtents;
    private Array coordinateExtents;

	/**
	 * Cleared on entry to resolveAxisMaps and set when a value map is accepted; updateValueAxisMap
	 * treats it as a reason to resolve once more.
	 */
	private boolean needsValueAxis = false;

    /**
     * Child holding the quadrilaterals as cell set 0 and, when showBorders is on, their outlines
     * as cell set 1; the selection code relies on that order.
     */
    private GeometrySceneNode patchNode; 
    /**
     * Child holding drop lines and label points; buildGeometry only gives it a new field when drop
     * lines or labels are on.
     */
    private GeometrySceneNode textDropLinesNode;
    /**
     * Child holding the base grid cells, one outline per source cell including null cells.
     */
    private GeometrySceneNode gridLinesNode;
    /**
     * Permutation built by applyAxisOrder; the builders transform every point in place with it
     * before storing it.
     */
    private Matrix4x4 axisOrderMatrix;
    /**
     * Shared reference point passed to getTextExtents when measuring a label at the origin.
     */
    static PointFloat3 originPoint = new PointFloat3(0,0,0);

	/**
	 * One formatter shared by the image map and label parsers and by the linear value axis map
	 * built in updateValueAxisMap.
	 */
	private CurrencyFormat currencyFormat;

	/**
	 * Creates a PatchChart
	 */
	public PatchChart() {
		// Delegates with the default component name.
		this("PatchChart");
	}

	/**
	 * Creates a PatchChart
	 * @param name the name of the component
	 */
	public PatchChart(String name) {
		super(name);

		// Installs a dispatcher for this component; contextUpdate and drawComponent implement the
		// IContextDispatched side.
		_setDispatcher(new ContextDispatcher(this));

		// Registers the four input ports in turn: field, X axis map, Y axis map, value axis map.
		this.inputFieldProxy = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(this.inputFieldProxy);

		this.xAxisMapProxy = new AxisMapSourceProxy(this, "inputXAxisMap");
		_addInputDataSource(this.xAxisMapProxy);

		this.yAxisMapProxy = new AxisMapSourceProxy(this, "inputYAxisMap");
		_addInputDataSource(this.yAxisMapProxy);

		this.valueAxisMapProxy = new AxisMapSourceProxy(this, "inputValueAxisMap");
		_addInputDataSource(this.valueAxisMapProxy);

        // The image map attributes live on the component's own attribute list, not on a child
        // node.
        AttributeList attributeList = this.getAttributeList();
        imageMapTemplateAttribute = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(imageMapTemplateAttribute);
        imageMapNullStringAttribute = new AttributeString("imageMapNullString");
        attributeList.addAttribute(imageMapNullStringAttribute);

        // Child nodes start with no field; buildGeometry sets their fields on each draw.
        patchNode  = new GeometrySceneNode(null);

	// create patchAttributes
		AttributeList attributeList1 = patchNode.getAttributeList();

        // Axis order and crossover sit on the patch node's attribute list; axis order defaults to
        // XYZ, which maps to the identity matrix and leaves points unchanged.
        this._axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ,
			                      AttributeBehaviorModeEnum.INHERITABLE,true);
        attributeList1.addAttribute(this._axisOrder);

        // Default crossover is 0.0, held as a Double so a numeric value reaches
        // updateCrossOverValue as a Number.
        this.crossOverAttribute = new AttributeObject("crossOverValue",new Double(0.0));
        attributeList1.addAttribute(this.crossOverAttribute);

        textDropLinesNode = new GeometrySceneNode(null);

	// create textAttributes
		AttributeList attributeList2 = textDropLinesNode.getAttributeList();

		
		// Text attributes go on the drop-lines-and-labels node so they style the labels; textScale
		// has no default and is written as CALCULATED by applyTextScale.
		this._textScale = new AttributeNumber("textScale",
                                                    AttributeBehaviorModeEnum.INHERITABLE);
		attributeList2.addAttribute(this._textScale);
 
        this.textAutoFlipAttribute = new AttributeBoolean("textAutoFlip",new Boolean(true), AttributeBehaviorModeEnum.INHERITABLE);
        attributeList2.addAttribute(this.textAutoFlipAttribute);
        
        this._textMode = new AttributeEnum("textMode",
                                                    AttributeBehaviorModeEnum.INHERITABLE);
		attributeList2.addAttribute(this._textMode);

        this._billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
                                                AttributeBehaviorModeEnum.INHERITABLE,true);
        // Unlike the other text attributes, the billboard size mode is added to the component's
        // own attribute list.
        this.getAttributeList().addAttribute(this._billboardTextSizeMode);
        
        this._textVerticalAlignment = new AttributeEnum("textVerticalAlignment", 
                                                    AttributeBehaviorModeEnum.INHERITABLE);
		// Alignments start as CALCULATED values, so a later user setting can replace them.
		this._textVerticalAlignment.setValue(TextVerticalAlignmentEnum.MIDDLE,
                                            AttributeSourceModeEnum.CALCULATED);
		attributeList2.addAttribute(this._textVerticalAlignment);

        this._textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
                                                      AttributeBehaviorModeEnum.INHERITABLE);
		this._textHorizontalAlignment.setValue(TextHorizontalAlignmentEnum.CENTER,
                                            AttributeSourceModeEnum.CALCULATED);
        attributeList2.addAttribute(this._textHorizontalAlignment);

        this._textUpVector = new AttributePointFloat3("textUpVector",
                                                         AttributeBehaviorModeEnum.INHERITABLE);
        attributeList2.addAttribute(this._textUpVector);

        this._textBaselineVector = new AttributePointFloat3("textBaselineVector",
                                                         AttributeBehaviorModeEnum.INHERITABLE);
        attributeList2.addAttribute(this._textBaselineVector);

        gridLinesNode = new GeometrySceneNode(null);

        // Children are added as patches, then drop lines and labels, then grid lines.
        this.addChild(this.patchNode);

        this.addChild(this.textDropLinesNode);

        this.addChild(this.gridLinesNode);

		
		// The value axis map source is registered as this component's output data port.
		this.valueAxisMapOutput = new ValueAxisMapSource(this);
        this._addOutputDataSource(this.valueAxisMapOutput);


		this.currencyFormat = new CurrencyFormat(this);

	}

	/**
 	 * Sets the IFieldSource used as input data source to this component.
	 *
	 * @param source an IFieldSource that is providing field information.
	 */
	public synchronized void setInputField(IFieldSource source) {
		// Only the port source changes here; unlike the axis map setters, no update is requested.
		this.inputFieldProxy.setSource(source);
	}

    /**
     * Connect inputField to an output data source. This creates a uni-directional connection from the output data source
	 * to this input of this component.
     *
     * @param source the output data source to connect to this input of this component.
     */
    public synchronized void connectInputField(IFieldSource source) {
        this.inputFieldProxy.connect(source);
    }

    /**
     * Gets the value of the PatchChart's autoScaleText property.
     */
    public final synchronized boolean getAutoScaleText() {
        return this.autoScaleText;
	}

	/**
	 * Sets the autoScaleText property
	 * <br>
     * If the value is set to true, the scale of text labels will be auto scaled  
     * so they fit within the patch. Auto scaling only works using billboard text
     * with the text scale size mode.
	 * <br>
	 * @param value the autoScaleText value
	 */
	public final synchronized void setAutoScaleText(boolean value) {
		// Setting the current value returns before sendUpdateNeeded, so no rebuild is requested;
		// most setters below follow the same pattern.
		if (this.autoScaleText == value) {
			return;
		}
		this.autoScaleText = value;
		this.sendUpdateNeeded();
	}


    /**
     * Gets the Dimension index of the PatchChart's Height value
     * @return the heightIndex 
     */
    public final synchronized Integer getHeightIndex() {
        return new Integer(this.heightIndex);
	}

	/**
	 * Sets the PatchChart's Height Index
	 * <br>
     * @param value the heightIndex 
	 */
	public final synchronized void setHeightIndex(Integer value) {
        // A null value restores -1 and returns without calling sendUpdateNeeded.
        if (value == null) { this.heightIndex = -1; return; }
		if (this.heightIndex == value.intValue()) {
			return;
		}
		this.heightIndex = value.intValue();
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's labelTemplate value
     */
    public final synchronized String getLabelTemplate() {
        return this.labelTemplate;
	}

	/**
	 * Sets the PatchChart's Label Template  If the showLabels property 
     * is set these labels will be appended to each patch. 
     *  
	 * <br>
     * @param value the PatchChart Label Template
	 */
	public final synchronized void setLabelTemplate(String value) {
        if (value == null) { this.labelTemplate = null; return; }
		// Compares references, so an equal but distinct string still requests an update; null is
		// stored without requesting one.
		if (this.labelTemplate == value) {
			return;
		}
		this.labelTemplate = value;
		this.sendUpdateNeeded();
	}


    /**
     * Gets the PatchChart's imageMapTemplate value
     */
    public final synchronized String getImageMapTemplate() {
        return this.imageMapTemplateAttribute.getValue();
	}

    /**
	 * Sets the PatchChart's imageMapTemplate  If the ImageMapTemplate Attribute 
     * is set, an ImageMapArea value will be created for every quadrilateral in the
     * PatchChart.
     *  
	 * <br>
     * @param value The ImageMapTemplates 
	 */
	public final synchronized void setImageMapTemplate(String value) {
        // Null resets the attribute to its unset state, which buildGeometry reads as no image map;
        // an update is requested in both cases.
        if (value != null)
        {
            this.imageMapTemplateAttribute.setValue(value);
        }
        else
        {
            this.imageMapTemplateAttribute.resetValue();
        }
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's imageMapNullString value
     */
    public final synchronized String getImageMapNullString() {
        return this.imageMapNullStringAttribute.getValue();
	}

    /**
	 * Sets the PatchChart's imageMapNullString.  This string will be 
     * returned instead of values which are null during ImageMapArea 
     * generation
     * <br>
     * @param nullString The nullString value
	 */
	public final synchronized void setImageMapNullString(String nullString) {
        // Null resets the attribute, so buildGeometry no longer passes a null string to the
        // parser.
        if (nullString != null)
        {
            this.imageMapNullStringAttribute.setValue(nullString);
        }
        else
        {
            this.imageMapNullStringAttribute.resetValue();
        }
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's xPadding value 
     * @return the PatchChart's xPadding value 
     */
    public final synchronized float getXPadding() {
        return this.xPadding;
	}

	/**
	 * Sets the PatchChart's xPadding  If the PatchChart's xPadding is set, 
     * the PatchChart's patches will be padded along their X axis. 
     * The value should be between 0  and 1 
	 * <br>
     * @param value the  PatchChart's xPadding 
	 */
	public final synchronized void setXPadding(float value) {
        // The range is checked before the equality test, so an out-of-range value throws even if
        // nothing would change; 0 gives full-width patches and 1 a patch of zero width, since half
        // a step is trimmed from each side.
        if (value < 0 || value > 1)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PADDING, "Padding value must be between 0 and 1");
        }
		if (this.xPadding == value) {
			return;
		}
		this.xPadding = value;
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's yPadding value 
     * @return the PatchChart's yPadding value 
     */
    public final synchronized float getYPadding() {
        return this.yPadding;
	}

	/**
	 * Sets the PatchChart's yPadding  If the PatchChart's yPadding is set, 
     * the PatchChart's patches will be padded along their Y axis. 
     * The value should be between 0  and 1 
	 * <br>
     * @param value the  PatchChart's yPadding
	 */
	public final synchronized void setYPadding(float value) {
        // Same rule as X: 0.2 on a unit row leaves a patch 0.8 tall, trimmed 0.1 at top and
        // bottom.
        if (value < 0 || value > 1)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PADDING, "Padding value must be between 0 and 1");
        }
		if (this.yPadding == value) {
			return;
		}
		this.yPadding = value;
		this.sendUpdateNeeded();
	}


    /**
     * Gets the Dimension index of the PatchChart's Color value
     * @return the colorIndex 
     */
    public final synchronized Integer getColorIndex() {
        return new Integer(this.colorIndex);
	}

	/**
	 * Sets the PatchChart's Color Index
	 * <br>
     * @param value the colorIndex 
	 */
	public final synchronized void setColorIndex(Integer value) {
        // A null value restores -1 without requesting an update.
        if (value == null) { this.colorIndex = -1; return; }
		if (this.colorIndex == value.intValue()) {
			return;
		}
		this.colorIndex = value.intValue();
		this.sendUpdateNeeded();
	}




    /**
     * Gets the PatchChart's showBorders value 
     * @return the showBorders value
     */
    public final synchronized boolean getShowBorders() {
        return this.showBorders;
	}

	/**
	 * Sets the PatchChart's ShowBorders 
	 * <br>
     * @param value The PatchChart's ShowBorders 
	 */
	public final synchronized void setShowBorders(boolean value) {
		if (this.showBorders == value) {
			return;
		}
		this.showBorders = value;
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's showDropLines value 
     * @return the showDropLines value 
     */
    public final synchronized boolean getShowDropLines() {
        return this.showDropLines;
	}

	/**
	 * Sets the PatchChart's showDropLines 
	 * <br>
     * @param value The PatchChart's ShowDroplines 
	 */
	public final synchronized void setShowDropLines(boolean value) {
		if (this.showDropLines == value) {
			return;
		}
		this.showDropLines = value;
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's showLabels value 
     * @return the showLabels value
     */
    public final synchronized boolean getShowLabels() {
        return this.showLabels;
	}

	/**
	 * Sets the PatchChart's ShowLabels 
	 * <br>
     * @param value The PatchChart's ShowLabels
	 */
	public final synchronized void setShowLabels(boolean value) {
		if (this.showLabels == value) {
			return;
		}
		this.showLabels = value;
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's showGridLines value 
     * @return the showGridLines value 
     */
    public final synchronized boolean getShowGridLines() {
        return this.showGridLines;
	}

	/**
	 * Sets the PatchChart's showGridLines 
	 * <br>
     * @param value The PatchChart's ShowGridLines
	 */
	public final synchronized void setShowGridLines(boolean value) {
		if (this.showGridLines == value) {
			return;
		}
		this.showGridLines = value;
		this.sendUpdateNeeded();
	}

    /**
     * Gets the PatchChart's gridLinePosition value  
     * @return the PatchChart's gridLinePosition value  
     */
    public final synchronized PatchChartGridLinePositionEnum getGridLinePosition() {
        return this.gridLinePosition;
	}

	/**
	 * Sets the PatchChart's gridLinePosition  
	 * <br>
     * @param value the PatchChart's gridLinePosition 
	 */
	public final synchronized void setGridLinePosition(PatchChartGridLinePositionEnum value) {
		if (this.gridLinePosition == value) {
			return;
		}
		this.gridLinePosition = value;
		this.sendUpdateNeeded();
	}
	


    /**
     * Gets the PatchChart's crossOverValue Attribute 
     */
    public final synchronized Object getCrossOverValue() {
        return this.crossOverAttribute.getValue();
	}

	/**
	 * Sets the PatchChart's crossOverValue Attribute.  The crossOver value defines the plane
	 * from which the patches are drawn. If a value axis map is connected, the value is mapped
	 * through that axis map.
	 * @param value the crossOver value
	 */
	public final synchronized void setCrossOverValue(Object value) {
		
		// Null clears a user-set crossover back to UNSET and requests an update; otherwise a null
		// argument changes nothing.
		if (value == null) 
        {
			if (this.crossOverAttribute.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
            {
				this.crossOverAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
				this.sendUpdateNeeded();
			}
			return;
		}
		// Skips only when the very same object is already set by the user; an equal but distinct
		// Number is stored again.
		if ((this.getCrossOverValue() == value) && this.crossOverAttribute.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
        {	
			return;
		}
		this.crossOverAttribute.setValue(value);
		
		// Each axis that was bound is marked changed and unbound, so the next update runs
		// resolveAxisMaps and re-reads bin info and the value map before the crossover is mapped
		// again.
		this.valueAxisChanged = this.valueAxisChanged || this.valueMapped;
		this.valueMapped = false;
        this.yAxisChanged = this.yAxisChanged || this.yBinned;
        this.yBinned = false;
        this.xAxisChanged = this.xAxisChanged || this.xBinned;
        this.xBinned = false;
    
        this.sendUpdateNeeded();

	}

    /**
     * Sets the PatchChart's inputXAxismap
     * If the PatchChart's inputXAxismap is set, the source set here will
     * be used as the component's X axis.
     * @param source the IAxisMapSource which will be used as the PatchChart's X Axis 
     */
    public synchronized void setInputXAxisMap(IAxisMapSource source) {
        // Marking the axis changed and unbinned makes the next resolve re-read the map; with a
        // null source resolveAxisMaps skips it, so xBinned stays false and columns fall back to
        // mesh indices.
        this.xAxisMapProxy.setSource(source);
        this.xAxisChanged = true;
        this.xBinned = false;
        this.sendUpdateNeeded();
    }

    /**
     * Connect the PatchChart's inputXAxismap  to an output data source. 
     * This creates a uni-directional connection from the X IAxisMapSource 
     * to this component. If the inputXAxisMap is set the
     * axis will be binned.
	 * @param source The IAxisMapSource that is connected to this PatchChart's X axis
     */
    public synchronized void connectInputXAxisMap(IAxisMapSource source) {
        // Same flag reset as setInputXAxisMap, so the new connection is validated before the next
        // build.
        this.xAxisMapProxy.connect(source);
        this.xAxisChanged = true;
        this.xBinned = false;
        this.sendUpdateNeeded();
    }

    /**
     * Sets the PatchChart's inputYAxisMap
     * If the PatchChart's inputYAxisMap is set, the source set here will
     * be used as the component's Y axis.
     * @param source the IAxisMapSource which will be used as the PatchChart's Y Axis 
     */
    public synchronized void setInputYAxisMap(IAxisMapSource source) {
        this.yAxisMapProxy.setSource(source);
        this.yAxisChanged = true;
        this.yBinned = false;
        this.sendUpdateNeeded();
    }

    /**
     * Connect the PatchChart's inputYAxisMap  to an output data source. 
     * This creates a uni-directional connection from the Y IAxisMapSource 
     * to this component. If the inputYAxisMap is set the
     * axis will be binned.
	 * @param source The IAxisMapSource that is connected to this PatchChart's y axis.
     */
    public synchronized void connectInputYAxisMap(IAxisMapSource source) {
        this.yAxisMapProxy.connect(source);
        this.yAxisChanged = true;
        this.yBinned = false;
        this.sendUpdateNeeded();
    }

    /**
     * Sets the PatchChart's inputValueAxisMap
     * If the PatchChart's inputValueAxisMap is set, the source set here will
     * be used as the component's ValueAxis.
     * @param source the IAxisMapSource which will be used as the PatchChart's ValueAxis.
     */
    public synchronized void setInputValueAxisMap(IAxisMapSource source) {
        // valueMapped stays false until resolveAxisMaps accepts the new map, so until then heights
        // are raw data values.
        this.valueAxisMapProxy.setSource(source);
        this.valueAxisChanged = true;
        this.valueMapped = false;
        this.sendUpdateNeeded();
    }

    /**
     * Connect the PatchChart's inputValueAxisMap  to an output data source. 
     * This creates a uni-directional connection from the ValueAxis IAxisMapSource 
     * to this component. If the inputValueAxisMap is set the
     * the valueAxisMap created by the PatchChart will not be used.
 	 * @param source The IAxisMapSource that is connected to this PatchChart's Value Axis.
    */
    public synchronized void connectInputValueAxisMap(IAxisMapSource source) {
        this.valueAxisMapProxy.connect(source);
        this.valueAxisChanged = true;
        this.valueMapped = false;
        this.sendUpdateNeeded();
    }

    /**
     * Get the OutputValueAxisMap of the PatchChart.
     * If the inputValueAxisMap is set, the output axis map is the
     * input value axis map.
 	 * @return The PatchChart's OutputValue Axis
    */
    public synchronized AxisMapSource getOutputValueAxisMap() {
        return this.valueAxisMapOutput;
    }

	/**
	 * Return a currencyFormat object which can be used to format the currency values.
	 * @return The CurrencyFormat object
	 */
	public final synchronized ICurrencyFormat getCurrencyFormat() {
		return this.currencyFormat;
	}
	/**
	 * Resets one or more properties of the component.
	 * @param property The property or range of properties to reset.
	 */
	public synchronized void resetProperty(PatchChartPropertyEnum property) {
        // The instanceof test is false only for null, so a null argument throws
        // IllegalArgumentException.
        if (!(property instanceof PatchChartPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL expands to every enum value from INPUT_FIELD to AUTO_SCALE_TEXT; any other constant
		// resets just itself.
		int rangeMin = (property == PatchChartPropertyEnum.ALL) ? PatchChartPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		int rangeMax = (property == PatchChartPropertyEnum.ALL) ? PatchChartPropertyEnum.AUTO_SCALE_TEXT.getValue() : property.getValue();
		// Enum values are offset by INPUT_FIELD's value to index the slot table below.
		int baseIndex = PatchChartPropertyEnum.INPUT_FIELD.getValue();

		boolean sendUpdateNeeded = false;
		// One slot per property value starting at INPUT_FIELD; only the slot fourteen values after
		// INPUT_FIELD holds an attribute, the crossover, and every null slot is handled by the
		// chain of value checks below.
		IAttribute[] objectArray = new IAttribute[]
	{ 
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, this.crossOverAttribute,null
	};

		for (int i = rangeMin; i <= rangeMax; i++)
		{
			if (objectArray[i - baseIndex] != null)
			{
				// Resetting an attribute requests an update only if the user had set it locally.
				sendUpdateNeeded = (sendUpdateNeeded == true) ||
					(objectArray[i - baseIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
		
				objectArray[i - baseIndex].resetValue();
			}
			else if (i == PatchChartPropertyEnum.INPUT_FIELD.getValue())
			{
				// Input ports always request an update when reset, even if they were already
				// empty.
				sendUpdateNeeded = true;
				this.inputFieldProxy.setSource(null);
			}
			else if (i == PatchChartPropertyEnum.INPUT_X_AXIS_MAP.getValue())
			{
				sendUpdateNeeded = true;
				// Clearing the source and unbinding mirrors setInputXAxisMap(null), so the next
				// build lays columns out by index.
				this.xAxisChanged = true;
                this.xBinned = false;
    			this.xAxisMapProxy.setSource(null);
			}
			else if (i == PatchChartPropertyEnum.INPUT_Y_AXIS_MAP.getValue())
			{
				sendUpdateNeeded = true;
				this.yAxisChanged = true;
                this.yBinned = false;
				this.yAxisMapProxy.setSource(null);
		        
			}
			else if (i == PatchChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue())
			{
				sendUpdateNeeded = true;
				this.valueAxisChanged = true;
				this.valueMapped = false;
			
				this.valueAxisMapProxy.setSource(null);
			}
			else if (i == PatchChartPropertyEnum.HEIGHT_INDEX.getValue())
			{
				// Plain properties request an update only when they differ from their defaults: -1
				// indices, 0 padding, false flags, a null template and the BOTTOM grid position.
				if (this.heightIndex != -1)
				{
					sendUpdateNeeded = true;
					this.heightIndex = -1;
				}
			}
			else if (i == PatchChartPropertyEnum.X_PADDING.getValue())
			{
				if (this.xPadding != 0)
				{
					sendUpdateNeeded = true;
					this.xPadding = 0;
				}
			}
			else if (i == PatchChartPropertyEnum.Y_PADDING.getValue())
			{
				if (this.yPadding != 0)
				{
					sendUpdateNeeded = true;
					this.yPadding = 0;
				}
			}
			else if (i == PatchChartPropertyEnum.SHOW_BORDERS.getValue())
			{
				if (this.showBorders != false)					
				{
					sendUpdateNeeded = true;
					this.showBorders = false;
				}
			}
			else if (i == PatchChartPropertyEnum.SHOW_GRID_LINES.getValue())
			{
				if (this.showGridLines != false)
				{
					sendUpdateNeeded = true;
					this.showGridLines = false;
				}
			}
            else if (i == PatchChartPropertyEnum.COLOR_INDEX.getValue())
			{
				if (this.colorIndex != -1)					
				{
					sendUpdateNeeded = true;
					this.colorIndex = -1;
				}
			}
			else if (i == PatchChartPropertyEnum.SHOW_DROP_LINES.getValue())
			{
				if (this.showDropLines != false)
				{
					sendUpdateNeeded = true;
					this.showDropLines = false;
				}
			}
			else if (i == PatchChartPropertyEnum.SHOW_LABELS.getValue())
			{
				if (this.showLabels != false)
				{
					sendUpdateNeeded = true;
					this.showLabels = false;
				}			  
			}
			else if (i == PatchChartPropertyEnum.LABEL_TEMPLATE.getValue())
			{
				if (this.labelTemplate != null)
				{
					sendUpdateNeeded = true;
					this.labelTemplate = null;
				}	
			}
			else if (i == PatchChartPropertyEnum.GRID_LINE_POSITION.getValue())
			{
				if (this.gridLinePosition != PatchChartGridLinePositionEnum.BOTTOM)
				{
					sendUpdateNeeded = true;
					this.gridLinePosition = PatchChartGridLinePositionEnum.BOTTOM;
				}
			}
			else if (i == PatchChartPropertyEnum.AUTO_SCALE_TEXT.getValue())

			{
				if (this.autoScaleText)
				{
					sendUpdateNeeded = true;
					this.autoScaleText = false;
				}
			}
		}

		// At most one update is requested however many properties were reset.
		if (sendUpdateNeeded)
		{
			this.sendUpdateNeeded();
		}
	}

    /**
     * Validates the field and caches its mesh shape: it must be non-null, UNIFORM, have
     * coordinates and exactly two dimensions, carry at least one node data array with values, and
     * match a heightIndex inside the node data range. A failure throws ComponentException; fields
     * assigned before the failing check keep their new values. With a height index set it also
     * refreshes valueExtents from that array.
     */
    private synchronized void loadField(IField field)
    {

		if (field == null)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Field does not exist.");
		}

		// Fresh adapters on each call; node data array 0 is read into adapter only to count its
		// values.
		FieldAdapter fieldAdapter = new FieldAdapter(field);
		MeshAdapter meshAdapter  = new MeshAdapter();
		DataArrayAdapter adapter = new DataArrayAdapter();

		fieldAdapter.getMesh(meshAdapter);

		this.meshType = meshAdapter.getType();
        // Only uniform meshes pass; the builders derive one cell size from the first node's
        // neighbours and use it for every cell.
        if (meshType != MeshTypeEnum.UNIFORM) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "Field must be UNIFORM");
        }


			this.coordinateAdapter = new DataArrayAdapter(); 

			meshAdapter.getCoordinates(this.coordinateAdapter);
		
		// A mesh with no coordinates is rejected before its extents and dimensions are read.
		if (this.coordinateAdapter.getNumValues() < 1) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "No coordinates in mesh.");
		}
		
		this.pointExtents = new ArrayPointFloat3(this.coordinateAdapter.getExtents());
        this.dimensions = new Dimensions(this.coordinateAdapter.getDimensions());
        this.dimensionCount = this.dimensions.getNumDimensions();
        
        // A one or three dimensional mesh throws here, so the builders can rely on dimensions 0
        // and 1.
        if (this.dimensionCount != 2)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DIMENSION, "InputField has unsupported dimension");
        }

        // test to make sure there is actual data
        this.numNodeData = fieldAdapter.getNumNodeData();
		if (this.numNodeData < 1)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for PatchChart");
		}
		// Only the first node data array is checked for values; the other arrays are not checked
		// here.
		fieldAdapter.getNodeData(0, adapter);
        this.numNodeValues = adapter.getNumValues();
		if (numNodeValues < 1)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for PatchChart");
		}

		// Accepts -1 to numNodeData - 1; with 3 arrays, 2 passes and 3 throws, reported under
		// E_NO_NODEDATA.
		if (this.heightIndex < -1 || this.heightIndex > this.numNodeData - 1)
		{
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for PatchChart");
		}

        // valueExtents is refreshed here as well, so computeCrossOverBase has extents for the
        // current height array before buildGeometry reads them again.
        if (this.heightIndex != -1)
        {
            fieldAdapter.getNodeData(this.heightIndex, adapter);
            this.valueExtents = adapter.getExtents();
			this.coordinateExtents = this.coordinateAdapter.getExtents();
			
        }
    }

    /**
     * Reads the changed axis inputs; an unset input is skipped. X and Y maps must be discrete or
     * binned, because patch edges come from their bin ranges. The value map only has to be non-null. A failure
     * throws before the change flags are cleared, so the next update tries again.
     */
    private synchronized void resolveAxisMaps()
    {
		// Cleared first so it reflects only this call's value map decision.
		this.needsValueAxis = false;
		   if (this.xAxisChanged && (this.xAxisMapProxy.getSource() != null)) 
				{
				   // The map must be discrete or binned because computeBinnedMesh reads bin edges
				   // and bin counts from it.
				   if (!(this.xAxisMapProxy.getSource().getAxisMap() instanceof IDiscreteAxisMapBase))
				   {
					   throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete. (X AxisMap)");
				   }

				   _xAxisBinInfo = (IDiscreteAxisMapBase) this.xAxisMapProxy.getSource().getAxisMap();
				   this.xBinned = true;
			   }

			   if (this.yAxisChanged && (this.yAxisMapProxy.getSource() != null)) 
				{
					if (!(this.yAxisMapProxy.getSource().getAxisMap() instanceof IDiscreteAxisMapBase))
					{ 
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete. (Y AxisMap)");
					}


				   this._yAxisBinInfo = (IDiscreteAxisMapBase) this.yAxisMapProxy.getSource().getAxisMap();
				   this.yBinned = true;
			   }

			   // The value map is resolved only when it changed and its port is connected; an
			   // unconnected port is skipped, leaving valueMapped false, since every path that
			   // sets valueAxisChanged also clears it.
			   if (this.valueAxisChanged && this.valueAxisMapProxy.isConnected()) 
			   {
				   if (!this.valueAxisMapProxy.isConnected())
				   {
					   throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis map is not valid. (Value AxisMap)");
				   }

				   this.valueMapped = true;
				   this.needsValueAxis = true;

				// A connected source without an axis map throws; valueMapped was already set true
				// just above and stays so.
				if (this.valueAxisMapProxy.getSource().getAxisMap() == null)
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis map is not valid. (Value AxisMap)");
				}


				   this.valueMapped = true;
				   this.needsValueAxis = true;
			   }
			   this.valueAxisChanged = false;
			   this.yAxisChanged = false;
			   this.xAxisChanged = false;
			}

    /**
     * Rebuilds the three child fields from the current field: picks the uniform or binned layout,
     * turns the returned points into quadrilateral, outline, grid, drop line and label cell sets,
     * and attaches image map, color and label data. It relies on loadField having filled
     * dimensions and coordinateAdapter and on contextUpdate having set twoDimensional. When null
     * cells were skipped, every per-cell array is gathered through sourceIndices so it stays
     * aligned with the drawn quadrilaterals.
     */
    private synchronized void buildGeometry (IField field) {

    	FieldAdapter fieldAdapter = new FieldAdapter(field);
		MeshAdapter meshAdapter = new MeshAdapter();
        DataArrayAdapter nodeAdapter = new DataArrayAdapter();
        DataArrayAdapter colorAdapter = new DataArrayAdapter();
        UnstructuredField patchField;
        UnstructuredField gridField;
        LineStripCellSet patchOutlinesLineStripCellSet;
        PointCellSet pointCellSet;
        UnstructuredField textField;
        ArrayString valueArray;
		ArrayPointFloat3[] patchInfo;
		
        ArrayPointFloat3 patchPoints;
        ArrayPointFloat3 textPoints;
        ArrayPointFloat3 gridPoints;
        ImageMapAreaParser imageMapAreaParser;
        IDataArrayCollection dataArrayCollection;
    
        ArrayInt vertexCountIndexArray;	
        ArrayInt connectivityIndexArray;

        ArrayPointFloat3 pointCoordinates;
        DataArray valueDataArray;

		int i,j;
        int sourceIndex;


        // Both are reset before any builder runs, so a 2D or heightless build leaves hasNullMask
        // false and never consults stale index tables.
        this.numCells = 0;
        this.hasNullMask = false;
        // Mesh node counts; the binned builder swaps in bin counts locally, but these are what the
        // image map loop below uses.
        int numColumns = this.dimensions.getDimension(0); 
        int numRows = this.dimensions.getDimension(1);

		// The axis-order matrix must exist before the builders run, because they transform every
		// point with it.
		applyAxisOrder((AxisOrderEnum)_axisOrder.getValue());

		// get the 3D coord array data values from the datatype
      	pointCoordinates = new ArrayPointFloat3(coordinateAdapter.getValues());

        // if a heightIndex has been set, base the geometry data on that dimension
        if (this.heightIndex != -1)
        {
			// The height array is read again here and its extents refreshed, so
			// computeCrossOverBase sees the current range.
			fieldAdapter.getNodeData(this.heightIndex, nodeAdapter);
            this.valueExtents = nodeAdapter.getExtents();
			this.coordinateExtents = this.coordinateAdapter.getExtents();

            // build the geometry based on the AxisMaps and the data geometry
            if ((this.xBinned == true) || (this.yBinned == true)) 
            {
                // Either binned axis selects the binned builder, which handles all three
                // combinations of X and Y binning.
                patchInfo = this.computeBinnedMesh(pointCoordinates, nodeAdapter.getInterface(), numColumns, numRows);
            }
            else
            {
				// compute a uniform mesh
                patchInfo = this.computeUniformMesh(pointCoordinates, nodeAdapter.getInterface(), numColumns, numRows);
            }
        }
        else 
        {
            // Without a height index nodeAdapter was never filled, but the binned builder reads it
            // only in its 3D height branch, which is skipped in this case.
            if ((this.xBinned == true) || (this.yBinned == true)) 
            {
				 // compute a binned mesh
                patchInfo = this.computeBinnedMesh(pointCoordinates, nodeAdapter.getInterface(), numColumns, numRows);
            }
            else 
            {
			// compute a uniform mesh
			patchInfo = this.computeUniformMesh(pointCoordinates, null, numColumns, numRows);
            }
        }
		
		// Builder result slots: 0 holds patch corners, four per drawn patch; 1 text points, two
		// per drawn patch in 3D with a height or one otherwise; 2 patch sizes for text scaling; 3
		// grid corners, four per source cell.
		patchPoints = patchInfo[0];
		textPoints = patchInfo[1];
		this.labelPositions = patchInfo[2];
		gridPoints = patchInfo[3];
	


		patchField = new UnstructuredField(patchPoints);

        // create connectivity arrays for the quadrilaterals
		vertexCountIndexArray = this.createSequentialIndices(patchPoints.getNumValues());
		// Sequential indices make each run of four points one quadrilateral, so quad k is drawn
		// patch k; 8 points form quads from points 0 to 3 and 4 to 7.
		QuadrilateralCellSet quadrilateralCellSet = new QuadrilateralCellSet(vertexCountIndexArray);
	
		// Added first, so it becomes cell set 0 of the patch node.
		patchField.addCellSet(quadrilateralCellSet);
        // numCells counts quadrilaterals, that is, drawn patches.
        this.numCells = quadrilateralCellSet.getNumCells();

        // add id data
		DataArrayBase idDataArray = null;

        // Image map areas are built only when a template was set locally.
        if (imageMapTemplateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        { 
            ArrayString imageMapAreaGrowableArray;

            int index;
		   
            // create an image map area array 
            imageMapAreaParser = new ImageMapAreaParser(this.imageMapTemplateAttribute.getValue());
            // A locally set null string is handed to the parser for null values in the generated
            // text.
            if (this.imageMapNullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                imageMapAreaParser.setNullString(this.imageMapNullStringAttribute.getValue());
            }
            imageMapAreaParser.setCurrencyFormat(this.currencyFormat);
		
            if (this.heightIndex != -1)
            {
                // Height and Color keywords are bound to the chosen node data arrays only when
                // those indices are set.
                imageMapAreaParser.loadKeyword("Height", this.heightIndex);
            }
            if (this.colorIndex != -1)
            {
                imageMapAreaParser.loadKeyword("Color", this.colorIndex);
            }

		
            imageMapAreaGrowableArray = new ArrayString(new Dimensions(0));

            // The parser reads values by source node index from the full node data collection.
            dataArrayCollection = fieldAdapter.getInterface().getNodeDataCollection();

            // With null cells only drawn patches get an entry, walked in drawn order, so the k-th
            // string belongs to quadrilateral k.
            if (this.hasNullMask)
            {
               for (i = 0; i < this.sourceIndices.getNumValues(); i++)
               {
                  sourceIndex = this.sourceIndices.getValue(i);

                  // Row and column come from the source number; with 4 columns, source 9 gives row
                  // 2, column 1.
                  int rowCells = sourceIndex / numColumns;
                  int colCells = sourceIndex % numColumns;
			   
                  ArrayInt keyValues;

                  // A one-element array carries each keyword value to the parser.
                  keyValues = new ArrayInt(new Dimensions(1));
                  keyValues.setValue(0,rowCells);
                  imageMapAreaParser.loadValueKeyword("Row",keyValues);
                  keyValues.setValue(0,colCells);
                  imageMapAreaParser.loadValueKeyword("Column",keyValues);

                  imageMapAreaGrowableArray.pushBack(imageMapAreaParser.getString(0,sourceIndex,dataArrayCollection));
               }

            }
            else
            {
			   ArrayInt keyValues;
               // Without null cells every node gets one string in row-major order, index advancing
               // with the inner column loop, matching the quad order of the uniform builder.
               index = 0; 
               keyValues = new ArrayInt(new Dimensions(1));

               for (i = 0; i < numRows; i++)
               {
                  keyValues.setValue(0,i);
                  // The Row keyword is loaded once per row and the Column keyword once per cell.
                  imageMapAreaParser.loadValueKeyword("Row",keyValues);

                  for (j = 0; j < numColumns; j++)
                  {
                     keyValues.setValue(0,j);
                     imageMapAreaParser.loadValueKeyword("Column",keyValues);
				
                     imageMapAreaGrowableArray.pushBack(imageMapAreaParser.getString(0,index++,dataArrayCollection));
                  }
               }

            }

            // Tagged as image map areas and attached to the quadrilateral cells, one string per
            // cell.
            idDataArray = new DataArray(imageMapAreaGrowableArray);
		    idDataArray.setTag(DataTagEnum.IMAGE_MAP_AREA);

            quadrilateralCellSet.addCellData(idDataArray);
        }

        // Each quad's four points become a closed outline of five indices; 8 points give
        // 0,1,2,3,0,4,5,6,7,4.
        connectivityIndexArray = this.createQuadStripIndices(patchPoints.getNumValues());

        // Strip offsets every five indices; 10 indices give 0, 5 and 10, which make two outlines.
        vertexCountIndexArray = this.createStep5Indices(connectivityIndexArray.getNumValues());

        patchOutlinesLineStripCellSet = new LineStripCellSet(connectivityIndexArray, vertexCountIndexArray);
        // Outlines become cell set 1 only when borders are shown; getSelectedIndex and
        // getIndexSelectionList assume that position.
        if (this.showBorders == true)
        {
           patchField.addCellSet(patchOutlinesLineStripCellSet);
        }
		
        // Grid corners are outlined the same way, one closed strip per source cell.
        gridField = new UnstructuredField(gridPoints);

        connectivityIndexArray = this.createQuadStripIndices(gridPoints.getNumValues());

        vertexCountIndexArray = this.createStep5Indices(connectivityIndexArray.getNumValues());

        // The grid field is attached even when grid lines are hidden; it then holds points but no
        // cell set.
        this.gridLinesNode.setField(gridField);

        if (this.showGridLines == true)
        {
           gridField.addCellSet(new LineStripCellSet(connectivityIndexArray, vertexCountIndexArray));
        }
       
        // add color data
        if (this.colorIndex >= 0)
        {
           // colorIndex is used directly as a node data index.
           fieldAdapter.getNodeData(this.colorIndex, colorAdapter);
           // With null cells the color values and their null mask are gathered at sourceIndices,
           // so color k belongs to drawn patch k.
           if (this.hasNullMask)
           {
              valueDataArray = new DataArray(colorAdapter.getValuesAtIndices(this.sourceIndices));
              valueDataArray.setNullMask(colorAdapter.getNullMaskAtIndices(this.sourceIndices));
           }
           else
           {
              // Otherwise the whole array is used, one color per node.
              valueDataArray = new DataArray(colorAdapter.getValues());
              valueDataArray.setNullMask(colorAdapter.getNullMask());
           }


           valueDataArray.setTag(DataTagEnum.COLOR);
           quadrilateralCellSet.addCellData(valueDataArray);
        }
		
        // The text field is built only when drop lines or labels are wanted; otherwise the node
        // keeps the null field left by clearGeometry.
        if ((this.showDropLines == true) || (this.showLabels == true))
        {
           textField = new UnstructuredField(textPoints);
           // Drop lines need a height index and a 3D view, where each drawn patch has a top and a
           // base text point.
           if ((this.showDropLines == true) && (this.heightIndex != -1))
           {			  
			  if (this.twoDimensional == false)
			  {
				  // Connectivity is every text point in order.
				  connectivityIndexArray = this.createIndexRange(textPoints.getNumValues());

				  // Offsets every two points make one two-point strip per patch; 3 patches with 6
				  // points give offsets 0, 2, 4 and 6.
				  vertexCountIndexArray = this.createStep2Indices(textPoints.getNumValues());

				  LineStripCellSet dropLineCellSet = new LineStripCellSet(connectivityIndexArray, vertexCountIndexArray);

				  textField.addCellSet(dropLineCellSet);
				
			  }
           }

           // Labels also need a template; showLabels alone adds nothing.
           if ((this.showLabels == true) && (this.labelTemplate != null))
           {
              // One point per patch: every second point, the top midpoint, when points come in
              // pairs, otherwise every point.
              connectivityIndexArray = this.createStrideIndices(textPoints.getNumValues());

              pointCellSet = new PointCellSet(connectivityIndexArray);

              // add text (if labels true)
              dataArrayCollection = fieldAdapter.getInterface().getNodeDataCollection();

              // create the label text array
              imageMapAreaParser = new ImageMapAreaParser(this.labelTemplate);
              // Label strings use the same currency formatting as the image map areas.
              imageMapAreaParser.setCurrencyFormat(this.currencyFormat);
		
              valueArray = new ArrayString();

              // With null cells there is one label per drawn patch, read at its source index,
              // matching the point cell order.
              if (this.hasNullMask)
              {
                 for (i = 0; i < this.sourceIndices.getNumValues();i++)
                 {
                    valueArray.pushBack(imageMapAreaParser.getString(0,this.sourceIndices.getValue(i),dataArrayCollection));
                 }
              }
              else
              {
             	// Without null cells there is one label per value of node data array 0, in node
             	// order.
             	for (i = 0; i < dataArrayCollection.getDataArray(0).getNumValues(); i++)
					{
						valueArray.pushBack(imageMapAreaParser.getString(0,i,dataArrayCollection));
					}
              }

              valueDataArray = new DataArray(valueArray);
              valueDataArray.setTag(DataTagEnum.SIMPLE_TEXT);

              pointCellSet.addCellData(valueDataArray);

              textField.addCellSet(pointCellSet);
           }

            // Set only inside this branch, after clearGeometry left it null.
            this.textDropLinesNode.setField(textField);
        }

        // The patch field is attached last, after all its cell sets and data are in place.
        this.patchNode.setField(patchField);
    }



    /**
     * Lays out one patch per mesh node by column i and row j, with lower-left corner at i - 0.5, j
     * - 0.5 and sizes xStep and yStep taken from the first node's neighbours. In 3D with a height
     * index each patch is raised to its value, mapped through the value axis map when one is
     * bound, null cells are skipped and recorded in the index tables, and two text points per
     * patch form a drop line. Otherwise patches lie at the resolved crossover with one text point
     * each. Grid cells sit at the crossover base for every node.
     */
    private synchronized ArrayPointFloat3[] computeUniformMesh(ArrayPointFloat3 coordinateArray,
		IDataArray dataArray, int numColumns, int numRows)
    {
        float crossOverBase;
		
        float oldX, oldY;
        PointFloat3 patchPointArray[] = new PointFloat3[4];
        PointFloat3 basePoints[] = new PointFloat3[4];

        Array valueArray1;
        ArrayFloat valueArray;
        NullMask tempNullMask;
        float xStep, yStep;
		PointFloat3[] midPoint = new PointFloat3[2];
		ArrayPointFloat3[] retVals = new ArrayPointFloat3[4];
        ArrayPointFloat3 patchPoints = new ArrayPointFloat3();
        ArrayPointFloat3 textPoints = new ArrayPointFloat3();
        ArrayPointFloat3 labelPositions = new ArrayPointFloat3();
        ArrayPointFloat3 gridPoints = new ArrayPointFloat3();
        ArrayPointFloat3 tempCoordinates;

        int i, j;

        // The crossover is resolved first because both the base plane and the flat patch height
        // depend on it.
        updateCrossOverValue();

		// Grid cells and drop line feet sit at this height.
		crossOverBase = computeCrossOverBase();
	

        // remember the size of the patch grid
        this.columnCount = numColumns;
        // The stored grid size is what index conversion uses after the build.
        this.rowCount = numRows;


		// The 2x2 section at the first node supplies the spacing; the code reads point 1 as the x
		// neighbour and point 2 as the y neighbour.
		tempCoordinates = coordinateArray.getSectionPointFloat3(new Dimensions(0,0),new Dimensions(1,1));

        // Absolute differences, so descending coordinates still give positive steps; nodes at x 0
        // and 2 and y 0 and 3 give xStep 2 and yStep 3.
        xStep = Math.abs(tempCoordinates.getValue(1).getValue(0) - tempCoordinates.getValue(0).getValue(0));
        yStep = Math.abs(tempCoordinates.getValue(2).getValue(1) - tempCoordinates.getValue(0).getValue(1));

        // A zero step throws E_INVALID_MESH, so the else branch below is the only path that builds
        // anything.
        if ((xStep == 0) || (yStep == 0))
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "Stepsize X or Y is equal to zero. Invalid mesh.");
        }
		else if ((xStep != 0) && (yStep != 0))
		{

			// Half a cell, so cell i is centred on index i; with xStep 1, column 2 spans 1.5 to
			// 2.5.
			float x_offset = 0.5f;
			float y_offset = 0.5f;

			// Half the padding fraction of a step is trimmed from each side; xPadding 0.2 with
			// xStep 1 trims 0.1, so column 2's patch spans 1.6 to 2.4.
			float x_padding = x_offset * this.xPadding * xStep;
			float y_padding = y_offset * this.yPadding * yStep;

			// Raised patches only in 3D with a height index; otherwise the flat branch below.
			if ((this.twoDimensional == false) && (this.heightIndex != -1))
				{
					// get the real data widths and base values
					if (dataArray.getNullMask() == null)
					{
						this.hasNullMask = false; 
					}
					else 
					{
						this.hasNullMask = true;
					}


					// The index tables are rebuilt from scratch only when the height array has a
					// null mask; otherwise earlier tables remain but hasNullMask keeps them from
					// being read.
					if (this.hasNullMask == true)
					{
						this.visibleIndices = new ArrayInt();
						this.sourceIndices = new ArrayInt();
						this.visibleCount = 0;
					}
					// One row at a time: the section from (0,j) to (numColumns-1,j) holds that
					// row's heights and null flags.
					for (j = 0; j < numRows; j++)
					{
						// do the mapping different
						valueArray1 = dataArray.getSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));
						tempNullMask = dataArray.getNullMaskSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));
						
						// With a bound value axis map the row is mapped to coordinates; otherwise
						// raw values become heights.
						if (this.valueMapped == true)
						{
							 if (!this.valueAxisMapProxy.isConnected())
                             {
                                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                        PatchChart.E_MAPPING_VALUES, "AxisMap not connected properly.");
							 }
                             
							// Mapping is given the row's null mask too, and a null result throws
							// E_MAPPING_VALUES.
							IAxisMap.ArrayResult axisResult = this.valueAxisMapProxy.getSource().getAxisMap().mapValuesToCoordinates(valueArray1,tempNullMask);
							
							if (axisResult == null)
							{
                                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
									PatchChart.E_MAPPING_VALUES, "Error mapping values to indices.");
							}
							else
							{
								valueArray = new ArrayFloat(axisResult.getResultArray());
							}
						}
						else
						{
							valueArray = new ArrayFloat(valueArray1);
						}
						for (i = 0; i < numColumns; i++)
						{
												
							// Lower-left corner of cell (i,j) before padding.
							oldX = i - x_offset;
							oldY = j - y_offset;

							// build base points geometry (x,y,crossOverBase)
							basePoints[0] = new PointFloat3(oldX,oldY,crossOverBase);
							basePoints[1] = new PointFloat3(oldX + xStep,oldY,crossOverBase);
							basePoints[2] = new PointFloat3(oldX + xStep,oldY + yStep,crossOverBase);
							basePoints[3] = new PointFloat3(oldX,oldY + yStep,crossOverBase);
							
							// Grid corners are transformed in place by the axis-order matrix
							// before being stored.
							this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
							this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
							this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
							this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);
						

							// Grid corners are pushed before the null test, so the grid has four
							// points for every source cell even where no patch is drawn.
							gridPoints.pushBack(basePoints[0]);
							gridPoints.pushBack(basePoints[1]);
							gridPoints.pushBack(basePoints[2]);
							gridPoints.pushBack(basePoints[3]);

							if (this.hasNullMask == true)
							{
								if (tempNullMask.getNull(i)) 
								{
									// A null cell gets -1 and no patch, text or size entry.
									this.visibleIndices.pushBack(-1);
									continue;
								}
								else 
								{
									// A visible cell is linked both ways: its source slot gets the
									// next drawn number and that number maps back to j *
									// numColumns + i.
									this.visibleIndices.pushBack(this.visibleCount);
									this.sourceIndices.pushBack((j * numColumns) + i);
									this.visibleCount++;
							
								}
							}

							// build patch points geometry(x+pad,y+pad,value)
							patchPointArray[0] = new PointFloat3(oldX + x_padding,oldY + y_padding,valueArray.getValue(i));
							patchPointArray[1] = new PointFloat3(oldX + xStep - x_padding,oldY + y_padding,valueArray.getValue(i));
							patchPointArray[2] = new PointFloat3(oldX + xStep - x_padding,oldY + yStep - y_padding,valueArray.getValue(i));
							patchPointArray[3] = new PointFloat3(oldX + x_padding,oldY + yStep - y_padding,valueArray.getValue(i));

							
							// Top text point at the centre of the padded patch at the patch
							// height; midPoint[1] is the same centre on the base plane, and the
							// pair forms a drop line.
							midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),valueArray.getValue(i));
                            midPoint[1] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),crossOverBase);

                            // The size entry is the padded width and height, taken before the axis
                            // transform.
                            labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

							// Patch corners are transformed only after the midpoints and size were
							// derived from their untransformed x and y.
							this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
							this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
							this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
							this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

							patchPoints.pushBack(patchPointArray[0]);
							patchPoints.pushBack(patchPointArray[1]);
							patchPoints.pushBack(patchPointArray[2]);
							patchPoints.pushBack(patchPointArray[3]);

							this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
						
							this.axisOrderMatrix.transform(midPoint[1],midPoint[1]);

							textPoints.pushBack(midPoint[0]);
							textPoints.pushBack(midPoint[1]);	
						}
					}
				} // end of if non 2D and heightIndex != -1
			else
			{
				// Flat layout: every node gets a patch at resolvedCrossOver and one text point,
				// with no null handling.
				for (j = 0; j < numRows; j++)
				{
					for (i = 0; i < numColumns; i++)
					{
                        oldX = i - x_offset;
                        oldY = j - y_offset;

						// build patch points geometry(x+pad,y+pad,crossOver)
						patchPointArray[0] = new PointFloat3(oldX + x_padding,oldY + y_padding,this.resolvedCrossOver);
						patchPointArray[1] = new PointFloat3(oldX + xStep - x_padding,oldY + y_padding,this.resolvedCrossOver);
						patchPointArray[2] = new PointFloat3(oldX + xStep - x_padding,oldY + yStep - y_padding,this.resolvedCrossOver);
						patchPointArray[3] = new PointFloat3(oldX + x_padding,oldY + yStep - y_padding,this.resolvedCrossOver);

						// Single text point at the patch centre on the crossover plane.
						midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),this.resolvedCrossOver);

                        labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

						// build base points geometry (x,y,crossOverBase)
						basePoints[0] = new PointFloat3(oldX,oldY,crossOverBase);
						basePoints[1] = new PointFloat3(oldX + xStep,oldY,crossOverBase);
						basePoints[2] = new PointFloat3(oldX + xStep,oldY + yStep,crossOverBase);
						basePoints[3] = new PointFloat3(oldX,oldY + yStep,crossOverBase);
														

						this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
						this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
						this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
						this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

						patchPoints.pushBack(patchPointArray[0]);
						patchPoints.pushBack(patchPointArray[1]);
						patchPoints.pushBack(patchPointArray[2]);
						patchPoints.pushBack(patchPointArray[3]);


						this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
						
						textPoints.pushBack(midPoint[0]);

						this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
						this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
						this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
						this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

						gridPoints.pushBack(basePoints[0]);
						gridPoints.pushBack(basePoints[1]);
						gridPoints.pushBack(basePoints[2]);
						gridPoints.pushBack(basePoints[3]);
						
					}
				}
			}
		}
        
		retVals[0] = patchPoints;
		retVals[1] = textPoints;
		retVals[2] = labelPositions;
		retVals[3] = gridPoints;
		return retVals;
    }
  
    /**
     * Lays out patches from axis map bins: n bins give n+1 edges, so cell i spans edge i to edge
     * i+1 and its padding scales with that bin's width, while an unbinned axis keeps the index
     * layout of computeUniformMesh. The grid size becomes the bin counts. The three blocks cover
     * both axes binned, only X and only Y; with neither binned all arrays come back empty.
     * Heights, null handling and text points follow the uniform builder's rules.
     */
    private synchronized ArrayPointFloat3[] computeBinnedMesh(ArrayPointFloat3 coordinateArray, IDataArray valueDataArray, int numColumns, int numRows)
    {
        PointFloat3 patchPointArray[] = new PointFloat3[4];
        PointFloat3 basePoints[] = new PointFloat3[4];
        ArrayPointFloat3 tempPlaneCoordinates;
        PointFloat3[] midPoint = new PointFloat3[2];
        ArrayFloat binRangeCoordinates;
        NullMask tempNullMask;
        ArrayFloat valueArray;
        Array valueArray1;
        float xStep, yStep;
        int i, j;
        float oldX, oldY;
		float crossOverBase,colWidth,rowHeight;
		ArrayPointFloat3[] retVals = new ArrayPointFloat3[4];
		ArrayPointFloat3 patchPoints = new ArrayPointFloat3();
        ArrayPointFloat3 textPoints = new ArrayPointFloat3();
        ArrayPointFloat3 labelPositions = new ArrayPointFloat3();
        ArrayPointFloat3 gridPoints = new ArrayPointFloat3();
		float x_padding,y_padding,x_offset,y_offset;

		// The crossover is resolved first, as in the uniform builder, since the base plane depends
		// on it.
		updateCrossOverValue();


		crossOverBase = computeCrossOverBase();
		

		x_offset = 0.5f;
		y_offset = 0.5f;

        // Both axes binned: x and y come entirely from bin edges.
        if ((this.xBinned == true) && (this.yBinned == true))
        {
            // Bin edges along X; numColumns becomes the bin count, and height rows are read with
            // that width.
            ArrayFloat xBinRangeCoordinates = this._xAxisBinInfo.getBinRangeCoordinates();
            numColumns = this._xAxisBinInfo.getNumBins();

            ArrayFloat yBinRangeCoordinates = this._yAxisBinInfo.getBinRangeCoordinates();
            numRows = this._yAxisBinInfo.getNumBins();

            // The stored grid size counts bins, so index conversion works in bins.
            this.columnCount = numColumns;
            this.rowCount = numRows;

			 if ((this.twoDimensional == false) && (this.heightIndex != -1))
			 {

                // get the real data widths and base values
                if (valueDataArray.getNullMask() == null)
                {
                    this.hasNullMask = false; 
                }
                else 
                {
                    this.hasNullMask = true;
                }


                if (this.hasNullMask == true)
                {
                    this.visibleIndices = new ArrayInt();
                    this.sourceIndices = new ArrayInt();
                    this.visibleCount = 0;
                }

                for (j = 0; j < numRows; j++)
                {
                    // Row height from the Y bin edges; edges 0, 1 and 4 give rows 1 and 3 tall.
                    rowHeight = yBinRangeCoordinates.getValue(j + 1) - yBinRangeCoordinates.getValue(j);
                    // do the mapping different
                    valueArray1 = valueDataArray.getSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));
                    tempNullMask = valueDataArray.getNullMaskSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));

                    if (this.valueMapped == true)
                    {
                        if (!this.valueAxisMapProxy.isConnected())
                        {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                        PatchChart.E_MAPPING_VALUES, "AxisMap not connected properly.");
                        }
                             
                        IAxisMap.ArrayResult axisResult = this.valueAxisMapProxy.getSource().getAxisMap().mapValuesToCoordinates(valueArray1,tempNullMask);
							
                        if (axisResult == null)
                        {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
									PatchChart.E_MAPPING_VALUES, "Error mapping values to indices.");
                        }
                        else
                        {
   						    valueArray = new ArrayFloat(axisResult.getResultArray());
                        }
                    }
                    else
                    {
							valueArray = new ArrayFloat(valueArray1);
                    }

					for (i = 0; i < numColumns; i++)
						{
						  // build base points geometry (x,y,crossOverBase)
						  basePoints[0] = new PointFloat3(xBinRangeCoordinates.getValue(i),yBinRangeCoordinates.getValue(j),crossOverBase);
						  basePoints[1] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1),yBinRangeCoordinates.getValue(j),crossOverBase);
						  basePoints[2] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1),yBinRangeCoordinates.getValue(j + 1),crossOverBase);
						  basePoints[3] = new PointFloat3(xBinRangeCoordinates.getValue(i),yBinRangeCoordinates.getValue(j + 1),crossOverBase);
										
							

						  this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
						  this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
						  this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
						  this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

						  gridPoints.pushBack(basePoints[0]);
						  gridPoints.pushBack(basePoints[1]);
						  gridPoints.pushBack(basePoints[2]);
						  gridPoints.pushBack(basePoints[3]);

						    // Same null handling as the uniform builder: grid corners are stored
						    // first, then a null cell is skipped and recorded.
						    if (this.hasNullMask == true)
							{
								if (tempNullMask.getNull(i)) 
								{
									this.visibleIndices.pushBack(-1);
									continue;
								}
								else 
								{
									this.visibleIndices.pushBack(this.visibleCount);
									this.sourceIndices.pushBack((j * numColumns) + i);
									this.visibleCount++;
							
								}
							}

						  // Per-bin padding; edges 2 and 5 with xPadding 0.4 trim 0.6 from each
						  // side, giving a patch from 2.6 to 4.4.
						  colWidth = xBinRangeCoordinates.getValue(i + 1) - xBinRangeCoordinates.getValue(i);
						  x_padding = x_offset * this.xPadding * colWidth;
						  y_padding = y_offset * this.yPadding * rowHeight;

						  // build patch points geometry(x+pad,y+pad,value)
						  patchPointArray[0] = new PointFloat3(xBinRangeCoordinates.getValue(i) + x_padding,yBinRangeCoordinates.getValue(j) + y_padding,valueArray.getValue(i));
						  patchPointArray[1] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1) - x_padding,yBinRangeCoordinates.getValue(j) + y_padding,valueArray.getValue(i));
						  patchPointArray[2] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1) - x_padding,yBinRangeCoordinates.getValue(j + 1) - y_padding,valueArray.getValue(i));
						  patchPointArray[3] = new PointFloat3(xBinRangeCoordinates.getValue(i) + x_padding,yBinRangeCoordinates.getValue(j + 1) - y_padding,valueArray.getValue(i));

						  midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),valueArray.getValue(i));
				          midPoint[1] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),crossOverBase);

                        
                          labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

                          this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
						  this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
						  this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
						  this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

						  patchPoints.pushBack(patchPointArray[0]);
						  patchPoints.pushBack(patchPointArray[1]);
						  patchPoints.pushBack(patchPointArray[2]);
						  patchPoints.pushBack(patchPointArray[3]);


						  this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
						  this.axisOrderMatrix.transform(midPoint[1],midPoint[1]);
						  textPoints.pushBack(midPoint[0]);	
						  textPoints.pushBack(midPoint[1]);
						}
					}
                    }//end of if non 2D
				else
				{
					// Flat layout over both sets of bins, every bin drawn at resolvedCrossOver.
					for (j = 0; j < numRows; j++)
					{
						rowHeight = yBinRangeCoordinates.getValue(j + 1) - yBinRangeCoordinates.getValue(j);
                        for (i = 0; i < numColumns; i++)
						{
                              colWidth = xBinRangeCoordinates.getValue(i + 1) - xBinRangeCoordinates.getValue(i);

						      x_padding = x_offset * this.xPadding * colWidth;
						      y_padding = y_offset * this.yPadding * rowHeight;


							  // build patch points geometry(x+pad,y+pad,crossOver)
							  patchPointArray[0] = new PointFloat3(xBinRangeCoordinates.getValue(i) + x_padding,yBinRangeCoordinates.getValue(j) + y_padding,this.resolvedCrossOver);
							  patchPointArray[1] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1) - x_padding,yBinRangeCoordinates.getValue(j) + y_padding,this.resolvedCrossOver);
							  patchPointArray[2] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1) - x_padding,yBinRangeCoordinates.getValue(j + 1) - y_padding,this.resolvedCrossOver);
							  patchPointArray[3] = new PointFloat3(xBinRangeCoordinates.getValue(i) + x_padding,yBinRangeCoordinates.getValue(j + 1) - y_padding,this.resolvedCrossOver);

							
							  midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),this.resolvedCrossOver);
							 
							  labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

							  // build base points geometry (x,y,crossOverBase)
			
							  basePoints[0] = new PointFloat3(xBinRangeCoordinates.getValue(i),yBinRangeCoordinates.getValue(j),crossOverBase);
							  basePoints[1] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1),yBinRangeCoordinates.getValue(j),crossOverBase);
							  basePoints[2] = new PointFloat3(xBinRangeCoordinates.getValue(i + 1),yBinRangeCoordinates.getValue(j + 1),crossOverBase);
							  basePoints[3] = new PointFloat3(xBinRangeCoordinates.getValue(i),yBinRangeCoordinates.getValue(j + 1),crossOverBase);
										

							  this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
							  this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
							  this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
							  this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

							  patchPoints.pushBack(patchPointArray[0]);
							  patchPoints.pushBack(patchPointArray[1]);
							  patchPoints.pushBack(patchPointArray[2]);
							  patchPoints.pushBack(patchPointArray[3]);

							  this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
						
							  textPoints.pushBack(midPoint[0]);	

							  this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
							  this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
							  this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
							  this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

							  gridPoints.pushBack(basePoints[0]);
							  gridPoints.pushBack(basePoints[1]);
							  gridPoints.pushBack(basePoints[2]);
							  gridPoints.pushBack(basePoints[3]);
							}
						}
					}
                }
				
		// Only X binned: columns from bin edges, rows from the mesh's y step centred on the row
		// index.
		if ((this.xBinned == true) && (this.yBinned == false))
		{

			tempPlaneCoordinates = coordinateArray.getSectionPointFloat3(new Dimensions(0,0),new Dimensions(1,1));

			// yStep is read from the first node's y neighbour, as in the uniform builder.
			yStep = Math.abs(tempPlaneCoordinates.getValue(2).getValue(1) - tempPlaneCoordinates.getValue(0).getValue(1));


            binRangeCoordinates = this._xAxisBinInfo.getBinRangeCoordinates();

            // Only the column count comes from bins; numRows stays the mesh row count.
            numColumns = this._xAxisBinInfo.getNumBins();

            this.columnCount = numColumns;
            this.rowCount = numRows;
			if ((this.twoDimensional == false) && (this.heightIndex != -1))
			 {

                // get the real data widths and base values
                if (valueDataArray.getNullMask() == null)
                {
                    this.hasNullMask = false; 
                }
                else 
                {
                    this.hasNullMask = true;
                }


                if (this.hasNullMask == true)
                {
                    this.visibleIndices = new ArrayInt();
                    this.sourceIndices = new ArrayInt();
                    this.visibleCount = 0;
                }

                for (j = 0; j < numRows; j++)
                {
  					// do the mapping different
                    valueArray1 = valueDataArray.getSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));
                    tempNullMask = valueDataArray.getNullMaskSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));

                    if (this.valueMapped == true)
                    {
                        if (!this.valueAxisMapProxy.isConnected())
                        {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                        PatchChart.E_MAPPING_VALUES, "AxisMap not connected properly.");
						}
                             
                        IAxisMap.ArrayResult axisResult = this.valueAxisMapProxy.getSource().getAxisMap().mapValuesToCoordinates(valueArray1,tempNullMask);
							
                        if (axisResult == null)
                        {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
									PatchChart.E_MAPPING_VALUES, "Error mapping values to indices.");
                        }
                        else
                        {
   						    valueArray = new ArrayFloat(axisResult.getResultArray());
                        }
                    }
                    else
                    {
							valueArray = new ArrayFloat(valueArray1);
                    }

					for (i = 0; i < numColumns; i++)
						{
                      
						  // Column width varies per bin while row padding uses the fixed yStep.
						  colWidth = binRangeCoordinates.getValue(i + 1) - binRangeCoordinates.getValue(i);
                         
					      
						  x_padding = x_offset * this.xPadding * colWidth;
                          
						  y_padding = y_offset * this.yPadding * yStep;
					  
						  // Row j is centred on index j, as in the uniform builder.
						  oldY = j - y_offset;

						  basePoints[0] = new PointFloat3(binRangeCoordinates.getValue(i),oldY,crossOverBase);
						  basePoints[1] = new PointFloat3(binRangeCoordinates.getValue(i + 1),oldY,crossOverBase);
						  basePoints[2] = new PointFloat3(binRangeCoordinates.getValue(i + 1),oldY + yStep,crossOverBase);
						  basePoints[3] = new PointFloat3(binRangeCoordinates.getValue(i),oldY + yStep,crossOverBase);
						  
						  this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);

						  this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
						  this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
						  this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

						  gridPoints.pushBack(basePoints[0]);
						  gridPoints.pushBack(basePoints[1]);
						  gridPoints.pushBack(basePoints[2]);
						  gridPoints.pushBack(basePoints[3]);
						    
						     if (this.hasNullMask == true)
							{
								if (tempNullMask.getNull(i)) 
								{
									this.visibleIndices.pushBack(-1);
									continue;
								}
								else 
								{
									this.visibleIndices.pushBack(this.visibleCount);
									this.sourceIndices.pushBack((j * numColumns) + i);
									this.visibleCount++;
							
								}
							}

						  patchPointArray[0] = new PointFloat3(binRangeCoordinates.getValue(i) + x_padding,oldY + y_padding,valueArray.getValue(i));
						  patchPointArray[1] = new PointFloat3(binRangeCoordinates.getValue(i + 1) - x_padding,oldY + y_padding,valueArray.getValue(i));
						  patchPointArray[2] = new PointFloat3(binRangeCoordinates.getValue(i + 1) - x_padding,oldY + yStep - y_padding,valueArray.getValue(i));
						  patchPointArray[3] = new PointFloat3(binRangeCoordinates.getValue(i) + x_padding,oldY + yStep - y_padding,valueArray.getValue(i));

						  midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),valueArray.getValue(i));
				          midPoint[1] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),crossOverBase);

						  labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

						  this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
						  this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
						  this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
						  this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

						  patchPoints.pushBack(patchPointArray[0]);
						  patchPoints.pushBack(patchPointArray[1]);
						  patchPoints.pushBack(patchPointArray[2]);
						  patchPoints.pushBack(patchPointArray[3]);


						  this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
						  this.axisOrderMatrix.transform(midPoint[1],midPoint[1]);

						  textPoints.pushBack(midPoint[0]);
						  textPoints.pushBack(midPoint[1]);	

						
						}
					}
				}// end of if non 2D
				else
				{
					  
					// The compound assignment narrows back to int, so j still advances by one.
					for (j = 0; j < numRows; j+=1.0f)
					{
						for (i = 0; i < numColumns; i++)
						{

							colWidth = binRangeCoordinates.getValue(i + 1) - binRangeCoordinates.getValue(i);
                         
					      
							x_padding = x_offset * this.xPadding * colWidth;
                          
							y_padding = y_offset * this.yPadding * yStep;
					  
							oldY = j - y_offset;

						    patchPointArray[0] = new PointFloat3(binRangeCoordinates.getValue(i) + x_padding,oldY + y_padding,this.resolvedCrossOver);
							patchPointArray[1] = new PointFloat3(binRangeCoordinates.getValue(i + 1) - x_padding,oldY + y_padding,this.resolvedCrossOver);
							patchPointArray[2] = new PointFloat3(binRangeCoordinates.getValue(i + 1) - x_padding,oldY + yStep - y_padding,this.resolvedCrossOver);
							patchPointArray[3] = new PointFloat3(binRangeCoordinates.getValue(i) + x_padding,oldY + yStep - y_padding,this.resolvedCrossOver);

							midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),this.resolvedCrossOver);
										  
							labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

							
						    basePoints[0] = new PointFloat3(binRangeCoordinates.getValue(i),oldY,crossOverBase);
						    basePoints[1] = new PointFloat3(binRangeCoordinates.getValue(i + 1),oldY,crossOverBase);
						    basePoints[2] = new PointFloat3(binRangeCoordinates.getValue(i + 1),oldY + yStep,crossOverBase);
						    basePoints[3] = new PointFloat3(binRangeCoordinates.getValue(i),oldY + yStep,crossOverBase);

							this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
							this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
							this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
							this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

							patchPoints.pushBack(patchPointArray[0]);
							patchPoints.pushBack(patchPointArray[1]);
							patchPoints.pushBack(patchPointArray[2]);
							patchPoints.pushBack(patchPointArray[3]);

							this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
						

							textPoints.pushBack(midPoint[0]);	

							this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
							this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
							this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
							this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

							gridPoints.pushBack(basePoints[0]);
							gridPoints.pushBack(basePoints[1]);
							gridPoints.pushBack(basePoints[2]);
							gridPoints.pushBack(basePoints[3]);
						}
					}
				}// end of if 2 dimensional
			}// end of if y is not binned
			// Only Y binned: rows from Y bin edges, columns from xStep centred on the column
			// index.
			if ((this.xBinned == false) && (this.yBinned == true))
			{
			

			tempPlaneCoordinates = coordinateArray.getSectionPointFloat3(new Dimensions(0,0),new Dimensions(1,1));

			xStep = Math.abs(tempPlaneCoordinates.getValue(1).getValue(0) - tempPlaneCoordinates.getValue(0).getValue(0));


			binRangeCoordinates = this._yAxisBinInfo.getBinRangeCoordinates();
            // numRows becomes the Y bin count; numColumns stays the mesh column count.
            numRows = this._yAxisBinInfo.getNumBins();

			this.columnCount = numColumns;
			this.rowCount = numRows;

			 if ((this.twoDimensional == false) && (this.heightIndex != -1))
			 {
				// get the real data widths and base values
				if (valueDataArray.getNullMask() == null)
				{
					this.hasNullMask = false; 
				}
				else 
				{
					this.hasNullMask = true;
				}


				if (this.hasNullMask == true)
				{
					this.visibleIndices = new ArrayInt();
					this.sourceIndices = new ArrayInt();
					this.visibleCount = 0;
				}
				for (j = 0; j < numRows; j++)
					{
						rowHeight = binRangeCoordinates.getValue(j + 1) - binRangeCoordinates.getValue(j);
						// do the mapping different
						valueArray1 = valueDataArray.getSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));
						tempNullMask = valueDataArray.getNullMaskSection(new Dimensions(0,j),new Dimensions(numColumns - 1,j));
						
						if (this.valueMapped == true)
						{
							 if (!this.valueAxisMapProxy.isConnected())
                             {
                                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                        PatchChart.E_MAPPING_VALUES, "AxisMap not connected properly.");
							 }
                             
							IAxisMap.ArrayResult axisResult = this.valueAxisMapProxy.getSource().getAxisMap().mapValuesToCoordinates(valueArray1,tempNullMask);
							
							if (axisResult == null)
							{
                                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
									PatchChart.E_MAPPING_VALUES, "Error mapping values to indices.");
							}
							else
							{
   								valueArray = new ArrayFloat(axisResult.getResultArray());
							}
						}
						else
						{
							valueArray = new ArrayFloat(valueArray1);
						}
						for (i = 0; i < numColumns; i++)
						{
						

							oldX = i - x_offset;
							
							x_padding = x_offset * this.xPadding * xStep;

							y_padding = y_offset * this.yPadding * rowHeight;



							basePoints[0] = new PointFloat3(oldX,binRangeCoordinates.getValue(j),crossOverBase);
							basePoints[1] = new PointFloat3(oldX+ xStep,binRangeCoordinates.getValue(j),crossOverBase);
							basePoints[2] = new PointFloat3(oldX + xStep,binRangeCoordinates.getValue(j + 1),crossOverBase);
							basePoints[3] = new PointFloat3(oldX,binRangeCoordinates.getValue(j + 1),crossOverBase);


							this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
							this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
							this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
							this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

							gridPoints.pushBack(basePoints[0]);
							gridPoints.pushBack(basePoints[1]);
							gridPoints.pushBack(basePoints[2]);
							gridPoints.pushBack(basePoints[3]);


								if (this.hasNullMask == true)
							{
								if (tempNullMask.getNull(i)) 
								{
									this.visibleIndices.pushBack(-1);
									continue;
								}
								else 
								{
									this.visibleIndices.pushBack(this.visibleCount);
									this.sourceIndices.pushBack((j * numColumns) + i);
									this.visibleCount++;
							
								}
							}

							patchPointArray[0] = new PointFloat3(oldX + x_padding,binRangeCoordinates.getValue(j) + y_padding,valueArray.getValue(i));
							patchPointArray[1] = new PointFloat3(oldX + xStep - x_padding,binRangeCoordinates.getValue(j) + y_padding,valueArray.getValue(i));
							patchPointArray[2] = new PointFloat3(oldX + xStep - x_padding,binRangeCoordinates.getValue(j + 1) - y_padding,valueArray.getValue(i));
							patchPointArray[3] = new PointFloat3(oldX + x_padding,binRangeCoordinates.getValue(j + 1) - y_padding,valueArray.getValue(i));

							midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),valueArray.getValue(i));
							midPoint[1] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),crossOverBase);

        	            	labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));
									
							
							this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
							this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
							this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
							this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

							patchPoints.pushBack(patchPointArray[0]);
							patchPoints.pushBack(patchPointArray[1]);
							patchPoints.pushBack(patchPointArray[2]);
							patchPoints.pushBack(patchPointArray[3]);

								
							this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
							this.axisOrderMatrix.transform(midPoint[1],midPoint[1]);

							textPoints.pushBack(midPoint[0]);
							textPoints.pushBack(midPoint[1]);	

						}
					}
				}// end of if non 2D
				else
				{
					for (j = 0; j < numRows; j++)
					{
					
						rowHeight = binRangeCoordinates.getValue(j + 1) - binRangeCoordinates.getValue(j);
						for (i = 0; i < numColumns; i++)
						{
					

							oldX = i - x_offset;
							x_padding = x_offset * this.xPadding * xStep;
							
							y_padding = y_offset * this.yPadding * rowHeight;



							patchPointArray[0] = new PointFloat3(oldX + x_padding,binRangeCoordinates.getValue(j) + y_padding,this.resolvedCrossOver);
							patchPointArray[1] = new PointFloat3(oldX + xStep - x_padding,binRangeCoordinates.getValue(j) + y_padding,this.resolvedCrossOver);
							patchPointArray[2] = new PointFloat3(oldX + xStep - x_padding,binRangeCoordinates.getValue(j + 1) - y_padding,this.resolvedCrossOver);
							patchPointArray[3] = new PointFloat3(oldX + x_padding,binRangeCoordinates.getValue(j + 1) - y_padding,this.resolvedCrossOver);

							
							midPoint[0] = new PointFloat3(patchPointArray[0].getValue(0) + ((patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0)) * 0.5f),patchPointArray[1].getValue(1) + ((patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1)) * 0.5f),this.resolvedCrossOver);

        	            	labelPositions.pushBack(new PointFloat3(patchPointArray[1].getValue(0) - patchPointArray[0].getValue(0),patchPointArray[2].getValue(1) - patchPointArray[1].getValue(1),0.0f));

							basePoints[0] = new PointFloat3(oldX,binRangeCoordinates.getValue(j),crossOverBase);
							basePoints[1] = new PointFloat3(oldX + xStep,binRangeCoordinates.getValue(j),crossOverBase);
							basePoints[2] = new PointFloat3(oldX + xStep,binRangeCoordinates.getValue(j + 1),crossOverBase);
							basePoints[3] = new PointFloat3(oldX,binRangeCoordinates.getValue(j + 1),crossOverBase);

							this.axisOrderMatrix.transform(patchPointArray[0],patchPointArray[0]);
							this.axisOrderMatrix.transform(patchPointArray[1],patchPointArray[1]);
							this.axisOrderMatrix.transform(patchPointArray[2],patchPointArray[2]);
							this.axisOrderMatrix.transform(patchPointArray[3],patchPointArray[3]);

							patchPoints.pushBack(patchPointArray[0]);
							patchPoints.pushBack(patchPointArray[1]);
							patchPoints.pushBack(patchPointArray[2]);
							patchPoints.pushBack(patchPointArray[3]);

								
							this.axisOrderMatrix.transform(midPoint[0],midPoint[0]);
							

							textPoints.pushBack(midPoint[0]);	

							this.axisOrderMatrix.transform(basePoints[1],basePoints[1]);
							this.axisOrderMatrix.transform(basePoints[0],basePoints[0]);
							this.axisOrderMatrix.transform(basePoints[2],basePoints[2]);
							this.axisOrderMatrix.transform(basePoints[3],basePoints[3]);

							gridPoints.pushBack(basePoints[0]);
							gridPoints.pushBack(basePoints[1]);
							gridPoints.pushBack(basePoints[2]);
							gridPoints.pushBack(basePoints[3]);
						}
					}
				}
			}
		
        // Result order matches computeUniformMesh, so buildGeometry treats both alike.
        retVals[0] = patchPoints;
		retVals[1] = textPoints;
        retVals[2] = labelPositions;
		retVals[3] = gridPoints;

        return retVals;
    }

	/**
	 * Returns 0 to n-1, so each run of four patch points forms one quadrilateral.
	 */
	private synchronized ArrayInt createSequentialIndices(int numberOfIndices)
	{
		ArrayInt returnArray = new ArrayInt();
        for (int i = 0; i < numberOfIndices; i++)
        {
            returnArray.pushBack(i);
		}
        return returnArray;
	}

   /**
    * Returns 0 to n-1, used as drop line connectivity over all text points.
    */
   private synchronized ArrayInt createIndexRange(int numIndices)
   {
      ArrayInt arrayToReturn = new ArrayInt();
      for (int i = 0; i < numIndices; i++)
      {
          arrayToReturn.pushBack(i);
      }
      return arrayToReturn;
   }

    /**
     * Picks the label anchor points: in 3D with a height index text points come in top and base
     * pairs, so every second one, the top, is taken; otherwise every point. Six paired points give
     * 0, 2 and 4.
     */
    private synchronized ArrayInt createStrideIndices(int numLabels)
    {
        ArrayInt returnArray = new ArrayInt();
        int step;
        if ((this.twoDimensional == false) && (this.heightIndex != -1))
        {
            step = 2;
        }
        else
        {
            step = 1;
        }

        for (int i = 0; i < numLabels; i+=step)
        {
           returnArray.pushBack(i);
        }

        return returnArray;
    }

    /**
     * Builds closed outline connectivity: each group of four point indices is followed by its
     * first index again, so 4 points give 0,1,2,3,0. A trailing partial group is emitted without a
     * closing index.
     */
    private synchronized ArrayInt createQuadStripIndices(int numberOfIndices)
    {
        ArrayInt returnArray = new ArrayInt();
        int looper = 0;

        for (int i = 0; i < numberOfIndices; i++)
        {
            returnArray.pushBack(i);
            // looper counts the position within the current group of four.
            if (looper == 3)
            {
                returnArray.pushBack(i - 3);
                looper = 0;
            }
            else
            {
                looper++;
            }
		}
        return returnArray;
    }

    /**
     * Returns 0, 5, 10 and so on up to and including loopCount, the start offsets of five-index
     * outlines; the last entry equals the total and closes the final strip.
     */
    private synchronized ArrayInt createStep5Indices(int loopCount)
    {
        ArrayInt returnArray = new ArrayInt();

        for (int i = 0; i <= loopCount; i += 5)
        {
           returnArray.pushBack(i);
        }

        return returnArray;
    }

    /**
     * Returns 0, 2, 4 and so on up to and including loopCount, so each strip spans two points; 4
     * points give 0, 2 and 4.
     */
    private synchronized ArrayInt createStep2Indices(int loopCount)
    {
	    ArrayInt returnArray = new ArrayInt();

        for (int i = 0; i <= loopCount; i += 2)
        {
            returnArray.pushBack(i);
        }

		return returnArray;
    }

	/**
	 * Gets the release information for the component.
	 * @return the release information for the component
	 */
	public synchronized String getReleaseInfo() {
		return releaseVersion;
	}

	/**
	 * Called after a category axis map input has changed.
	 * The PatchChart does not produce a category axis map, so this does nothing.
	 */
    public synchronized void updateCategoryAxisMap() {

    }

	/**
	 * Called by the data flow engine after the inputField port or
	 * the inputValueAxisMap port has been changed for this component.
	 * It validates the input field and sets the output value axis map.
	 */
	public synchronized void updateValueAxisMap() {

		// The old output map is dropped first, so an early return on a missing field leaves no map
		// published.
		this.valueAxisMapOutput.setAxisMap(null);

        // get the input field
		IFieldSource fieldSource = this.inputFieldProxy.getSource();

		IField field;

		// A missing source or field is not an error here; the method just returns.
		if (fieldSource == null) {
			return;
		}
		else {
			field = fieldSource.getField();
			if (field == null) {
				return;
			}
		}

        // get the internal data (x,y,z,DataValue)
		this.loadField(field);

        // resolve Axis Maps if necessary
	    if (this.xAxisChanged || this.yAxisChanged || this.valueAxisChanged || this.needsValueAxis) 
	    {
            // Axis maps are re-read only when an input or a bound crossover changed, or right
            // after a value map was accepted.
            this.resolveAxisMaps();
        }

		// The crossover is resolved after the value map, through which it may be mapped, and
		// before the extents are widened by it.
		updateCrossOverValue();

        FieldAdapter fieldAdapter = new FieldAdapter(field);

        DataArrayAdapter nodeAdapter = new DataArrayAdapter();

        // Height extents are refreshed for the linear map below.
        if (this.heightIndex != -1)
        {
            fieldAdapter.getNodeData(this.heightIndex,nodeAdapter);
		    this.valueExtents = nodeAdapter.getExtents();
        }
        
		// A bound value map is published unchanged as this component's output.
		if (this.valueMapped == true)
		{
			this.valueAxisMapOutput.setAxisMap(this.valueAxisMapProxy.getSource().getAxisMap());
		}
        else
        {
            // Otherwise, with a height index, an identity linear map is built over the height
            // range widened to include the crossover: extents 2 to 8 with crossover 0 give 0 to 8.
            // Without a height index no map is published.
            if ((this.valueMapped == false) && (this.heightIndex >= 0))
            {

                ArrayBigDecimal valueExtentsBigDecimal;
                // BigDecimal heights keep a BigDecimal value range for formatting, while the
                // coordinates are converted to float.
                if (valueExtents.getDataClass() == BigDecimal.class)
                {
                    valueExtentsBigDecimal = new ArrayBigDecimal(this.valueExtents);
                    // The comparison is done in float, and only an end that the crossover passes
                    // is replaced.
                    if (this.resolvedCrossOver < valueExtentsBigDecimal.getValue(0).floatValue())
                    {
                        valueExtentsBigDecimal.setValue(0, new BigDecimal(this.resolvedCrossOver));
                    }
				    if (this.resolvedCrossOver > valueExtentsBigDecimal.getValue(1).floatValue())
                    {
                        valueExtentsBigDecimal.setValue(1, new BigDecimal(this.resolvedCrossOver));
                    }
                    // Coordinates equal the values, so the map is the identity over the widened
                    // range.
                    ArrayFloat coordinateArray = new ArrayFloat(valueExtentsBigDecimal);
					this.valueAxisMapOutput.setAxisMap(new LinearAxisMapImpl(valueExtentsBigDecimal,
                                coordinateArray, this.currencyFormat));



                }
                else
                {
                    // Other numeric types are widened in float.
                    ArrayFloat valueExtentsArray = new ArrayFloat(this.valueExtents);


                    if (this.resolvedCrossOver < valueExtentsArray.getValue(0))
                    {
                        valueExtentsArray.setValue(0, this.resolvedCrossOver);
                    }
				    if (this.resolvedCrossOver > valueExtentsArray.getValue(1))
                    {
                        valueExtentsArray.setValue(1, this.resolvedCrossOver);
                    }
					ArrayFloat coordinateArray = new ArrayFloat(valueExtentsArray);

					this.valueAxisMapOutput.setAxisMap(new LinearAxisMapImpl(valueExtentsArray,
                   coordinateArray, this.currencyFormat));
                }
			}
        }

    }

	/**
	 * Called after a series axis map input has changed.
	 * The PatchChart does not produce a series axis map, so this does nothing.
	 */
	public void updateSeriesAxisMap() {

	}

	/**
	 * Called by context if any of the attached display attributes change values.
	 * @param context The viewport context that connects to the viewport.
	 */
	public synchronized void contextUpdate(Context context)
	{
		// used to finalize the scaling of any pending labels
		this.labelsPending = true;

        // Reset on every call so a switch between 2D and 3D cameras is picked up.
        this.twoDimensional = false;

        // If the camera is 2D
        if (context.getCamera().getType() == CameraTypeEnum.TWO_D) 
        {
            this.twoDimensional = true;
        }

        // set the text rendering mode
		if (this._textMode.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
        {
            // Unless the user chose a mode, text is billboarded in 2D and drawn as true 3D text
            // otherwise.
            if (this.twoDimensional == true)
            {
                this._textMode.setValue(TextModeEnum.BILLBOARD,AttributeSourceModeEnum.CALCULATED);
            }
            else
            {
                this._textMode.setValue(TextModeEnum.THREE_D,AttributeSourceModeEnum.CALCULATED);
            }
		}

        // Auto scaling asks for the text scale size mode unless the user chose another.
        if ((this._billboardTextSizeMode.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) && (this.autoScaleText == true))
        {
            this._billboardTextSizeMode.setValue(BillboardTextSizeModeEnum.TEXT_SCALE,AttributeSourceModeEnum.CALCULATED);
        }

        // With auto scaling off, calculated text scale and size mode are reset so earlier auto
        // values do not linger.
        if (this.autoScaleText != true)
        {
            if (this._textScale.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	        {
                this._textScale.resetValue();
		    }

            if (this._billboardTextSizeMode.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            {
               this._billboardTextSizeMode.resetValue();
		    }
        }
        else
        {
            // Billboard auto scaling throws for the font size mode or a 3D camera; 3D text mode
            // passes these checks.
            if (this._textMode.getValue() == TextModeEnum.BILLBOARD)
            {
                // billboard auto scaling needs the text scale size mode in a 2D viewport
                if (this._billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, PatchChart.E_UNSUPPORTED_AUTOSCALE, "Auto scaling unsupported when using FontSize");
                }
                if (this.twoDimensional != true)
                {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, PatchChart.E_UNSUPPORTED_AUTOSCALE, "Auto scaling unsupported in a 3D viewport");
                }
            }
        }

        // Reloads the field so dimensions and coordinates match the current input; this expects an
        // input source with a field and throws for an invalid one.
        this.loadField(this.inputFieldProxy.getSource().getField());

        // Only X and Y changes are resolved here; value map changes wait for updateValueAxisMap.
        if ((this.xAxisChanged == true) || (this.yAxisChanged == true)) 
		{
            this.resolveAxisMaps();
		}
	}

    /**
	 * Called by context to render internal data.
	 * @param context The viewport context that connects to the viewport.
	 */
	public synchronized void drawComponent(Context context)
    {

		IField field;

        // Reads the field from the input source; a build needs a source with a field present.
        field = this.inputFieldProxy.getSource().getField();

		// Fields are cleared first, so a throw during the build leaves empty nodes rather than
		// earlier geometry.
		this.clearGeometry();

		this.buildGeometry(field);

		// Text scale is applied after the build because it reads labelPositions from it.
		this.applyTextScale(context); 

	}

	/**
	 * Called internally to set the auto scaling text attribute for the 
	 * attached PatchChart's text attributes
	 * @param context The viewport context that connects to the viewport.
	 */
    private void applyTextScale(Context context)
    {
        // Returns unless auto scaling is on, a template exists and contextUpdate has flagged
        // labels since the last run.
        if (this.autoScaleText != true)
        {
            return;
        }

        IDataArrayCollection dataArrayCollection;
        DataArrayAdapter dataArrayAdapter;
        ArrayString positionArray;
        double tempScale, minimum;
        

        // labelsPending is then cleared, so the scale is computed once per contextUpdate rather
        // than on every draw.
        if ((this.labelTemplate == null) || (this.labelsPending == false))
            return;
        
        // set the labels pending to false
        this.labelsPending = false;


        dataArrayAdapter = new DataArrayAdapter();


	   // Label strings are rebuilt from the field with the same template and formatting as the
	   // drawn labels.
	   FieldAdapter adapter = new FieldAdapter(this.inputFieldProxy.getSource().getField());
	   dataArrayCollection = adapter.getInterface().getNodeDataCollection();

        ImageMapAreaParser imageMapAreaParser = new ImageMapAreaParser(this.labelTemplate);
			imageMapAreaParser.setCurrencyFormat(this.currencyFormat);
        positionArray = new ArrayString();



        // One string per value of node data array 0, in node order; string i is paired with size
        // entry i below.
        for (int i = 0; i < dataArrayCollection.getDataArray(0).getNumValues(); i++)
        {
             positionArray.pushBack(imageMapAreaParser.getString(0,i,dataArrayCollection));
        }

        
        // minimum is replaced by the first label's scale; with no labels it stays 0 and nothing is
        // applied.
        minimum = 0;
        // Font attributes are saved because text mode, size mode and text scale are changed on the
        // context while measuring, and restored at the end.
        context.saveFontAttributes();

        context.setTextMode((TextModeEnum)this._textMode.getValue());
        context.setBillboardTextSizeMode((BillboardTextSizeModeEnum)this._billboardTextSizeMode.getValue());

        for (int i = 0; i < this.labelPositions.getNumValues(); i++)
        {
            // get the real size of the label position and return the scale required
            tempScale = this.computeTextScale(context,this.labelPositions.getValue(i),positionArray.getValue(i));

            // Keeps the smallest scale so every label fits; scales 0.27 and 0.5 give 0.27.
            if ((i == 0) || (tempScale < minimum))
            {
                minimum = tempScale;
            }
        }
        
        // A non-positive result leaves the text scale as it was.
        if (minimum > 0)
        {
            this._textScale.setValue(new Double(minimum), AttributeSourceModeEnum.CALCULATED);
		}

		context.restoreFontAttributes();
    }

	/**
	 * Returns the cell index of the selected object, or -1 if no cell is selected.
	 * @param selection The selection list.
	 * @return The cell index of the selected object.
	 */
	public synchronized int getSelectedIndex(ISelectionList selection) {
        int tempInt;
        GeometrySceneNode geometrySceneNode;
        ISceneNode sceneNode;

		// resolve the selected target down to cell

        
        for (int i = 0; i < selection.getNumberSelectedSceneNodes(); i++)
        {
           geometrySceneNode = null;

           sceneNode = selection.getSelectedSceneNode(i).getSceneNode();

           // The first selected node that is not geometry ends the search with -1.
           if (sceneNode instanceof GeometrySceneNode)
           {
              geometrySceneNode = (GeometrySceneNode)sceneNode;
           }
           else
           {
               return -1;
           }

           // On the patch node, cell set 0 holds the quadrilaterals and cell set 1 the border
           // outlines.
           if (geometrySceneNode == this.patchNode)
           {
              // Only the first selected cell of the first selected cell set counts.
              if (selection.getSelectedSceneNode(i).getSelectedCellSet(0).getIndex() == 0)
              {
                  int[] selectedCells = selection.getSelectedSceneNode(i).getSelectedCellSet(0).getSelectedCellsArray();

                  // A quadrilateral number is translated through sourceIndices when null cells
                  // were skipped, giving the source cell number.
                  if (this.hasNullMask == true)
                  {
                        return this.sourceIndices.getValue(selectedCells[0]);
                  }
                  else
                  {
                        return selectedCells[0];
                  }
              }
              else if (selection.getSelectedSceneNode(i).getSelectedCellSet(0).getIndex() == 1)
              {
                 tempInt = selection.getSelectedSceneNode(i).getSelectedCellSet(0).getSelectedCellsArray()[0];
                 // Outline cell numbers are divided by four, matching the four cells per patch
                 // that getIndexSelectionList adds for borders; cell 9 gives patch 2.
                 tempInt = tempInt / 4;
				 if (this.hasNullMask == true)
				 {
                        return this.sourceIndices.getValue(tempInt);
				 }
				 else
				 {
                        return tempInt;
				 }
              }
           }
           // Drop line and label point cells come one per drawn patch, so they translate the same
           // way.
           if (geometrySceneNode == this.textDropLinesNode)
           {
                int[] selectedCells = selection.getSelectedSceneNode(i).getSelectedCellSet(0).getSelectedCellsArray();
				
				if (this.hasNullMask == true)
				   {
                        return this.sourceIndices.getValue(selectedCells[0]);
				   }
				   else
				   {
                        return selectedCells[0];
				   }
           }
           else if (geometrySceneNode == this.gridLinesNode)
           {
              // Grid cells give no index.
              return -1;
           }
		}

		// No patch-related node was selected.
		return -1;
    }

	/**
	 * Resolves a cell index to its column and row.
	 * @param index The cell index.
	 * @return The column and row of that cell index, or -1 for both if the index is negative.
	 */
	public synchronized int[] getXYFromIndex(int index) {
        int[] xyCoordinates = new int[2];


		// A negative input, as getSelectedIndex returns for no hit, gives -1 for both.
		if (index < 0)
		{
            xyCoordinates[0] = -1;
            xyCoordinates[1] = -1;
			return xyCoordinates;
		}

		// Row-major split: with 3 columns, index 7 is column 1, row 2.
		xyCoordinates[0] = index % this.columnCount;
		xyCoordinates[1] = index / this.columnCount;

		return xyCoordinates;
    }

	/**
	 * Resolves an (x,y) value to a cell index.
	 * @param x The x-axis value.
	 * @param y The y-axis value.
	 * @return The cell index.
	 */
	public synchronized int getIndexFromXY(int x, int y) {
		// Only negatives are rejected; values past the grid are not checked.
		if ((x < 0) || (y < 0))
		{
			return -1;
		}
        // Simplifies to y * columnCount + x; with 3 columns, x 1 and y 2 give 9 - 1 - 1 = 7, the
        // inverse of getXYFromIndex.
        return ((y + 1) * this.columnCount) - (this.columnCount - (x + 1)) - 1;
	}

	/**
	 * Computes the text scale that fits a label into a patch.
	 * @param context The viewport context that connects to the viewport.
	 * @param positionPoint The width and height of the patch.
	 * @param labelString The label that represents the cell.
	 * @return the text scale for the label
	 */
	private double computeTextScale( Context context,
			PointFloat3 positionPoint,
			java.lang.String labelString)
	{

		ArrayPointFloat3 extentsPoints;
        double margin, scale;

		extentsPoints = new ArrayPointFloat3(new Dimensions(4));

		// The label is limited by the smaller patch side.
		float maxTextSize = positionPoint.getX();

		if (positionPoint.getY() < maxTextSize)
        {
			maxTextSize = positionPoint.getY();
		}

		// margin is subtracted once for the first guess and later taken as a 10% share of each
		// side.
		margin = 0.1;

		// initial text scale based on the smaller patch side and the label length
		float textScale = (float)(maxTextSize - margin) / labelString.length();
               
        // The first guess, smaller side minus margin over character count, is set on the context
        // so extents are measured at that scale; width 2, height 1 and a 4 character label give
        // 0.225.
        context.setTextScale(textScale);

		scale = 1.0;

		try
        { 

			// Any failure measuring the label is reported as E_EXTENTS_QUERY_FAILED.
			extentsPoints = context.getTextExtents(labelString, false, originPoint, null);
        }
		catch (Exception anyException)
        {
 			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
							PatchChart.E_EXTENTS_QUERY_FAILED, "Failed to get label extents");
		}

		// For x and then y, the four corner extents give the label's span at the trial scale.
		for (int axis = 0; axis <= 1; axis++)
        {

           double available = positionPoint.getValue(axis) * (1.0 - margin);
		   double minExtent = extentsPoints.getValue(0).getValue(axis);
		   double maxExtent = minExtent;

           for (int corner = 1; corner < 4; corner++)
           {
              double extent = extentsPoints.getValue(corner).getValue(axis);
              if (extent < minExtent)
              {
                 minExtent = extent;
              }
              if (extent > maxExtent)
              {
                 maxExtent = extent;
              }
			}

		   // Scales the trial size so the span fills 90% of the side; a span of 1.5 on width 2
		   // gives 2 * 0.9 * 0.225 / 1.5 = 0.27, and a span of 0.3 on height 1 gives 0.675.
		   double axisScale = available * textScale / Math.abs(maxExtent - minExtent);

		   // The smaller of the two axis scales wins, 0.27 in that example.
		   if ((axis == 0) || (axisScale < scale))
		   {
			  scale = axisScale;
		   }
		}


	    return scale;
	}


    
	/**
	 * Internal routine for rotate axis
	 * @param order The axis order to apply to the geometry and text vectors.
 	 */
	private void applyAxisOrder(AxisOrderEnum order)
    {
		// Identity is the fallback when the order matches none of the cases below.
		Matrix4x4 axisOrderMatrix = Matrix4x4.createIdentity();
        double[] yzxMatrixValues = new double[16];
		double[] zxyMatrixValues = new double[16];
		double[] yxzMatrixValues = new double[16];
		double[] zyxMatrixValues = new double[16];
		double[] xzyMatrixValues = new double[16];


    	// Each 16-value array is a 4x4 permutation with its last element 1, so it only reorders x,
    	// y and z without scaling or translation.
    	yzxMatrixValues[0] = 0;
    	yzxMatrixValues[1] = 0;
    	yzxMatrixValues[2] = 1;
    	yzxMatrixValues[3] = 0;
    	yzxMatrixValues[4] = 1;
    	yzxMatrixValues[5] = 0;
    	yzxMatrixValues[6] = 0;
    	yzxMatrixValues[7] = 0;
    	yzxMatrixValues[8] = 0;
    	yzxMatrixValues[9] = 1;
    	yzxMatrixValues[10] = 0;
   		yzxMatrixValues[11] = 0;
   	 	yzxMatrixValues[12] = 0;
    	yzxMatrixValues[13] = 0;
    	yzxMatrixValues[14] = 0;
    	yzxMatrixValues[15] = 1;

    	zxyMatrixValues[0] = 0;
    	zxyMatrixValues[1] = 1;
    	zxyMatrixValues[2] = 0;
    	zxyMatrixValues[3] = 0;
    	zxyMatrixValues[4] = 0;
    	zxyMatrixValues[5] = 0;
    	zxyMatrixValues[6] = 1;
    	zxyMatrixValues[7] = 0;
    	zxyMatrixValues[8] = 1;
    	zxyMatrixValues[9] = 0;
    	zxyMatrixValues[10] = 0;
   		zxyMatrixValues[11] = 0;
   	 	zxyMatrixValues[12] = 0;
    	zxyMatrixValues[13] = 0;
    	zxyMatrixValues[14] = 0;
    	zxyMatrixValues[15] = 1;


    	yxzMatrixValues[0] = 0;
    	yxzMatrixValues[1] = 1;
    	yxzMatrixValues[2] = 0;
    	yxzMatrixValues[3] = 0;
    	yxzMatrixValues[4] = 1;
    	yxzMatrixValues[5] = 0;
    	yxzMatrixValues[6] = 0;
    	yxzMatrixValues[7] = 0;
    	yxzMatrixValues[8] = 0;
    	yxzMatrixValues[9] = 0;
    	yxzMatrixValues[10] = 1;
   		yxzMatrixValues[11] = 0;
   	 	yxzMatrixValues[12] = 0;
    	yxzMatrixValues[13] = 0;
    	yxzMatrixValues[14] = 0;
    	yxzMatrixValues[15] = 1;


		zyxMatrixValues[0] = 0;
    	zyxMatrixValues[1] = 0;
    	zyxMatrixValues[2] = 1;
    	zyxMatrixValues[3] = 0;
    	zyxMatrixValues[4] = 0;
    	zyxMatrixValues[5] = 1;
    	zyxMatrixValues[6] = 0;
    	zyxMatrixValues[7] = 0;
    	zyxMatrixValues[8] = 1;
    	zyxMatrixValues[9] = 0;
    	zyxMatrixValues[10] = 0;
   		zyxMatrixValues[11] = 0;
   	 	zyxMatrixValues[12] = 0;
    	zyxMatrixValues[13] = 0;
    	zyxMatrixValues[14] = 0;
    	zyxMatrixValues[15] = 1;

    	xzyMatrixValues[0] = 1;
    	xzyMatrixValues[1] = 0;
    	xzyMatrixValues[2] = 0;
    	xzyMatrixValues[3] = 0;
    	xzyMatrixValues[4] = 0;
    	xzyMatrixValues[5] = 0;
    	xzyMatrixValues[6] = 1;
    	xzyMatrixValues[7] = 0;
    	xzyMatrixValues[8] = 0;
    	xzyMatrixValues[9] = 1;
    	xzyMatrixValues[10] = 0;
   		xzyMatrixValues[11] = 0;
   	 	xzyMatrixValues[12] = 0;
    	xzyMatrixValues[13] = 0;
    	xzyMatrixValues[14] = 0;
    	xzyMatrixValues[15] = 1;


    	if (order == AxisOrderEnum.XYZ)
    	{
    	  axisOrderMatrix = Matrix4x4.createIdentity();

    	}
    	else if (order == AxisOrderEnum.ZXY)
    	{
    	  axisOrderMatrix = new Matrix4x4(zxyMatrixValues);
    	}
    	else if (order == AxisOrderEnum.YZX)
    	{
    	  axisOrderMatrix = new Matrix4x4(yzxMatrixValues);
    	}
    	else if (order == AxisOrderEnum.YXZ)
    	{
    	  axisOrderMatrix = new Matrix4x4(yxzMatrixValues);
    	}
    	else if (order == AxisOrderEnum.ZYX)
    	{
    	  axisOrderMatrix = new Matrix4x4(zyxMatrixValues);
    	}
    	else if (order == AxisOrderEnum.XZY)
    	{
    	  axisOrderMatrix = new Matrix4x4(xzyMatrixValues);
    	}

       // Stored for the mesh builders, which transform every point with it.
       this.axisOrderMatrix = new Matrix4x4(axisOrderMatrix);

   	   // Unless the user set them, the text up and baseline vectors are the y and x unit vectors
   	   // run through the same matrix, so labels turn with the axes.
   	   if (_textUpVector.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
       {
          PointFloat3 textUpPoint = new PointFloat3(0.0f, 1.0f, 0.0f);

		  if (axisOrderMatrix != null)
          {
    	     axisOrderMatrix.transform(textUpPoint, textUpPoint);
		  }

          _textUpVector.setValue(textUpPoint, AttributeSourceModeEnum.CALCULATED);
	   }

	   if (_textBaselineVector.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
       {
          PointFloat3 baseLinePoint = new PointFloat3(1.0f, 0.0f, 0.0f);

          if (axisOrderMatrix != null)
		  {		
             axisOrderMatrix.transform(baseLinePoint, baseLinePoint);
		  }

          _textBaselineVector.setValue(baseLinePoint, AttributeSourceModeEnum.CALCULATED);
	   }

	}

   /**
    * True only for primitive numeric data classes; BigDecimal and any other class count as
    * non-numeric, which routes the crossover through the map in updateCrossOverValue.
    */
   private boolean isNumericAxisMap (IAxisMap axisMap) 
   {		
       Class tempDataClass = axisMap.getDataClass();
       if (tempDataClass == double.class)
       {
			return true;
       }
	   else if (tempDataClass == float.class)
	   {
		    return true;
       }
	   else if (tempDataClass == int.class)
	   {
		    return true;
       }
	   else if (tempDataClass == short.class)
	   {
		    return true;
       }
	   else if (tempDataClass == byte.class)
	   {
		    return true;
       }
	   else if (tempDataClass == BigDecimal.class)
	   {
		    return false;
      }

       return false;
    }

    /**
     * Turns the crossover attribute into resolvedCrossOver. With a bound value map whose data
     * class is not a primitive number, a user value is mapped through it and clamped to its
     * coordinate extents, and an unset value takes the lower extent. Otherwise a user-set Number
     * is converted directly and any other user value gives 0. When the attribute is not user-set
     * and no such map applies, resolvedCrossOver keeps its previous value.
     */
    private void updateCrossOverValue()
    {
        IAxisMap.ArrayResult axisMapArrayResult;
		IAxisMap axisMap = null;
        float crossOver = 0.0f;
        ArrayFloat mappedExtents;
		
		// The value map is used only once resolveAxisMaps has accepted it.
		if (this.valueMapped)
		{
			axisMap = this.valueAxisMapProxy.getSource().getAxisMap();
		}

		if (this.crossOverAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        {
			if ((axisMap != null) && (!isNumericAxisMap(axisMap)))
			{
				axisMapArrayResult = axisMap.mapValuesToCoordinates(ArrayUtil.createArrayFromScalar(this.crossOverAttribute.getValue()),null);
			
				// A mapping result with null values leaves crossOver at 0.
				if ((axisMapArrayResult.getNullMask() == null) || 
					(!axisMapArrayResult.getNullMask().hasNullValues()))
				{
					crossOver = ((ArrayFloat)(axisMapArrayResult.getResultArray())).getValue(0);
				}

				this.resolvedCrossOver = crossOver;
			}
			else
			{
				// A user value that is not a Number gives 0.
				if (this.crossOverAttribute.getValue() instanceof Number)
				{
					crossOver = ((Number)this.crossOverAttribute.getValue()).floatValue();
				}
                
                this.resolvedCrossOver = crossOver;
		    }
		}

		mappedExtents = null;

		// Extents clamp: with coordinate extents 0 to 10, a mapped 12 becomes 10 and -3 becomes 0.
		if ((axisMap != null) && (!isNumericAxisMap(axisMap)))
		{
			mappedExtents = new ArrayFloat(axisMap.getCoordinateExtents());

			if (this.crossOverAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) 
            {
				if (crossOver < mappedExtents.getValue(0)) 
                {
					crossOver = mappedExtents.getValue(0);
				}
				
				if (crossOver > mappedExtents.getValue(1)) 
                {
					crossOver = mappedExtents.getValue(1); 
				}
				
				this.resolvedCrossOver = crossOver;
			}
			else
			{
				// An unset crossover sits at the low end of the mapped range.
				this.resolvedCrossOver = mappedExtents.getValue(0);
			}
		}
    }

	/**
	 * Picks the height of the grid plane and drop line feet. In 3D with a height index it is the
	 * lower of crossover and data minimum for BOTTOM, the higher of crossover and data maximum for
	 * TOP, the crossover for CROSSOVER, and 0 for any other position; otherwise it is the
	 * crossover. With data from 2 to 8 and crossover 0, BOTTOM gives 0 and TOP gives 8.
	 */
	private synchronized float computeCrossOverBase()
	{
        ArrayFloat valueExtents;

        float base = 0.0f;


		// Needs valueExtents from the current height array, which loadField and buildGeometry
		// refresh whenever heightIndex is set.
		if ((this.twoDimensional == false) && (this.heightIndex >= 0))
        {

			if (this.gridLinePosition == PatchChartGridLinePositionEnum.TOP)
			{
				valueExtents = new ArrayFloat(this.valueExtents);
				if (this.resolvedCrossOver > valueExtents.getValue(1))
				{
					base = this.resolvedCrossOver;
				}
				else
				{
					base = valueExtents.getValue(1);
				}
							
			} 
		
			if (this.gridLinePosition == PatchChartGridLinePositionEnum.BOTTOM)
			{
				valueExtents = new ArrayFloat(this.valueExtents);
				if (this.resolvedCrossOver< valueExtents.getValue(0))
				{
					base = this.resolvedCrossOver;
				}
				else
				{
					base = valueExtents.getValue(0);
				}
		
			}
			if (this.gridLinePosition == PatchChartGridLinePositionEnum.CROSSOVER)
			{
				base = this.resolvedCrossOver;
			}
		}
		else
		{ 
			base = this.resolvedCrossOver;
		}

        return base;
    }


    /**
     * Return the GeometryScene node that shows the patchChart's patches.
     * @return the patches geometryScenenode
     */
    public synchronized GeometrySceneNode getPatchGeometrySceneNode()
    {
        return this.patchNode;
    }

	/**
     * Return the GeometryScene node that shows the patchChart's grid lines.
     * @return the grid lines geometryScenenode
     */
    public synchronized GeometrySceneNode getGridLinesGeometrySceneNode()
    {
        return this.gridLinesNode;
    }

	/**
     * Return the GeometryScene node that shows the patchChart's text drop lines.
     * @return the drop lines  geometryScenenode
     */
    public synchronized GeometrySceneNode getTextDropLinesGeometrySceneNode()
    {
        return this.textDropLinesNode;
    }

     /**
     * Return a new SelectionList that selects the patch with the given index.
     * @param index The index of the patch
     * @return A selectionList that represents the selection
     */
    public synchronized SelectionList getIndexSelectionList(int index) 
    {
		int arrayIndex;
		ArrayInt patchCellsList;
		
		SelectionList selectionList = new SelectionList();
        
		// A negative index yields an empty selection.
		if (index < 0) 
        {
			return selectionList;
		}

		// index is a source cell number; with null cells it is translated to the drawn patch
		// number, and a null cell, stored as -1, yields an empty selection.
		if (this.hasNullMask == true)
			arrayIndex = this.visibleIndices.getValue(index);
		else 
			arrayIndex = index;

		if (arrayIndex == -1)
		{
			return selectionList;
		}
	
       	// add the patch polys w/o their connecting line(s) (cell set 0)
		selectionList.addCell(this.patchNode, 0, arrayIndex);
		
		// Border outlines are selected as four cells in cell set 1 starting at the patch number
		// times four.
		if (this.showBorders == true)
		{
			patchCellsList = new ArrayInt();

			// build separate cellIndex list for patch lines
			int patchLinesIndex = arrayIndex * 4;

			for (int x = patchLinesIndex; x < patchLinesIndex + 4; x++)
			{
			   patchCellsList.pushBack(x);
			}

			selectionList.addCells(this.patchNode, 1, patchCellsList.getNativeArrayInt());
		}


		// Drop lines come one per drawn patch, so the drawn number selects the right one.
		if (this.showDropLines == true)
		{
			selectionList.addCell(this.textDropLinesNode, 0, arrayIndex);
		}


		// Without grid lines the selection ends here.
		if (this.showGridLines == false)
		{
			return selectionList;
		}

		patchCellsList = new ArrayInt();
		// Grid cells exist for every source cell, so the untranslated index is used here.
		int patchLinesIndex = index * 4;

		for (int x = patchLinesIndex ; x < patchLinesIndex + 4; x++)
		{
			patchCellsList.pushBack(x);
		}

		selectionList.addCells(this.gridLinesNode, 0, patchCellsList.getNativeArrayInt());
		
		return selectionList;
		
    }

	/**
	 * Detaches all three fields before a rebuild, so any node the build does not refill stays
	 * empty.
	 */
	private void clearGeometry()
	{
        this.patchNode.setField(null);	
        this.gridLinesNode.setField(null);
		this.textDropLinesNode.setField(null);
	}

}
