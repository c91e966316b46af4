/*
 * Lays out a box-shaped frame of twelve edge axes, four per direction. For each direction it keeps
 * a numeric, a discrete and a date-time set of axes, so the kind shown can follow whichever axis
 * map is connected. The constructor builds every axis, group, proxy and attribute. drawComponent
 * and layout both lead into layoutAxes, which settles the dimension, type-checks attributes, moves
 * slots when the axis order changes, rebuilds the active axes through createAxes, and then works
 * out each edge's planes, crossing positions and which scales and tick lines to draw from the
 * camera. The parallel axes, axisAttributes and axisData arrays, indexed group * 4 + edge, carry
 * that state between the steps, and property setters only write an attribute and request an
 * update.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneNodeAttributes;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.util.Vector;

/**
 * Represents an axis system, i.e. a volume frame: a multi-dimensional axis component for use in a
 * viewer. For each of the X, Y and Z directions the axis system holds four numeric, four discrete
 * and four date-time axes, and shows the kind that fits the connected axis map.
 * <p>
 * <code>AxisSystem</code> provides a customizable means to render and interact with a
 * representation of a 3D axis.
 * </p>
 * <p>
 * The scene node owns one set of scales, tick lines and axis-map proxies per axis (X, Y, Z), plus
 * a 2D and a 3D helper, and registers every layout setting as a named attribute on its attribute
 * list. The constructor builds all of this eagerly. It keeps the layout and per-scale attributes
 * itself and forwards the tick, label, text and font accessors to axisGroup, so those forwarding
 * methods need axisGroup to be set first.
 * </p>
 * <p>
 * Each scale and tick line accessor pair reads or writes one AttributeEnum field of the same name.
 * Each setter signals a redraw only through sendUpdateNeeded, so code that changes a field
 * directly gets no update from this class. Resetting a property sends an update only when a
 * user-set value was cleared or a group reset was passed on.
 * </p>
 * <p>
 * Layout places the 12 axes in three groups of four, X, Y and Z. For each view it decides where
 * each axis's tick line and scale go and whether they are drawn.
 * </p>
 */
public class AxisSystem extends ComponentSceneNode
   implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
   private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
   private static final String BUILD_CODE = "OV241/40419";
   
   /**
    * Number of axis directions; it sizes groupNodes and binMappings. The direction loops in this
    * class use a literal 3, so they do not follow a change here.
    */
   private static final int AXIS_COUNT = 3;
   /**
    * Derived from AXIS_COUNT as 4 * 3 = 12, four slots per axis. Changing AXIS_COUNT resizes every
    * axis array sized from this value. This is three groups of four axes. Group loops use 4 * i
    * through 4 * i + 3.
    */
   private static final int axisCount = 4*AXIS_COUNT;
   /**
    * Used only as TICK_COUNT / 2 = 3 to size the six axis-group arrays. Those arrays are indexed
    * by the same direction, 0 to 2, as groupNodes, so the sizes agree only while this stays 6 and
    * AXIS_COUNT stays 3.
    */
   private static final int TICK_COUNT = 6;
   /**
    * This is a separate literal, not derived from TICK_COUNT, so changing TICK_COUNT leaves it at
    * 6 unless it is updated too.
    */
   private static final int HALF_TICK_COUNT = 6;
   
   private I2DAxisSystem axisSystem2D;
   private I3DAxisSystem axisSystem3D;

   /**
    * getTwoD returns this helper, which the constructor builds with this node as its owner.
    * getThreeD returns axisSystem3D, so those two are the helpers callers reach.
    */
   private I2DAxisSystem twoDAxisSystem;
   private I3DAxisSystem threeDAxisSystem;

   /**
    * X-direction Scales, built with AxisEnum.X and returned by getPrimaryScales. The Y and Z
    * objects follow the same primary, secondary, tertiary naming.
    */
   private IScales primaryScales;

   /**
    * Holds the Y-axis Scales object, built with AxisEnum.Y in the constructor. This field backs
    * getSecondaryScales().
    */
   private IScales scales;
   /**
    * Z-direction Scales, built with AxisEnum.Z and returned by getTertiaryScales.
    */
   private IScales tertiaryScales;

   /**
    * Tick-line objects for X, Y and Z, built in that order with this node as owner and returned by
    * the primary, secondary and tertiary getters.
    */
   private ITickLines primaryTickLines;
   private ITickLines secondaryTickLines;
   private ITickLines tertiaryTickLines;
   
   /**
    * Returned by getXScales and getYScales; no Z counterpart is declared.
    */
   private IXScales xScales;
   private IYScales yScales;

   /**
    * Group nodes for each of the three axes
    * <p>
    * Indexed 0=X, 1=Y, 2=Z. These four per-axis arrays start out all null and are only filled
    * later. Per direction, groupNodes holds the group currently attached as a child of this node.
    * The swap code keeps at most one of the three kind slots non-null.
    */
   private GroupSceneNode[] groupNodes = 
      new GroupSceneNode[AXIS_COUNT];

   /** 
    * The numeric axis groups
    */
   private NumericAxisGroup[] numericAxisGroups = 
      new NumericAxisGroup[AxisSystem.TICK_COUNT/2];
   /** 
    * The discrete axis groups
    */
   private DiscreteAxisGroup[] discreteAxisGroups = 
      new DiscreteAxisGroup[AxisSystem.TICK_COUNT/2];
   /** 
    * The date/time axis groups
    */
   private DateTimeAxisGroup[] dateTimeAxisGroups = 
      new DateTimeAxisGroup[AxisSystem.TICK_COUNT/2];

   /**
    * TICK_COUNT / 2 = 3 entries, the same length as numericAxisGroups, with one slot per axis.
    * These are the persistent groups made in createDefaultAxes, swapped in and out of the slots
    * above.
    */
   private NumericAxisGroup[] numericAxisGroups2 = 
      new NumericAxisGroup[AxisSystem.TICK_COUNT/2];
   /**
    * Persistent discrete groups, one per direction. Entry i owns the four DiscreteAxis objects
    * axes2[4 * i] to axes2[4 * i + 3]. It becomes discreteAxisGroups[i] and groupNodes[i] when
    * createAxes finds a discrete map for direction i.
    */
   private DiscreteAxisGroup[] discreteAxisGroups2 = 
      new DiscreteAxisGroup[AxisSystem.TICK_COUNT/2];
   /**
    * Persistent date-time groups. Entry i owns dateTimeAxes[4 * i] to dateTimeAxes[4 * i + 3] and
    * is installed by createAxes when direction i's map offers date-time handling.
    */
   private DateTimeAxisGroup[] dateTimeAxisGroups2 = 
      new DateTimeAxisGroup[AxisSystem.TICK_COUNT/2];
      
   /** 
    * The axis grid
    */
   private AxisGroup axisGroup;

   /**
    * Holds axisCount + 1 = 13 entries, one more than numericAxes, axes2 and dateTimeAxes. axisData
    * and axisAttributes share this length of 13, so index 12 is valid here and in those two arrays
    * but not in the 12-entry ones.
    * <p>
    * Slots 0 to 11 form three groups of four, starting at 0, 4 and 8. Slot 12 is scratch space that
    * flipAxisInformation overwrites while exchanging groups. The three arrays are indexed in
    * parallel, so they must keep the same length and layout. Filled through the axis order
    * permutation in createAxes.
    */
   private AxisBase[] axes = new AxisBase[axisCount+1];
   
   /**
    * These three arrays hold twelve entries each, indices 0 to 11, indexed by direction * 4 + axis,
    * as laid out in createDefaultAxes.
    */
   private AxisBase[] numericAxes = new AxisBase[axisCount];
   /**
    * axes2 holds the DiscreteAxis objects and dateTimeAxes holds the DateTimeAxis ones, alongside
    * numericAxes. createAxes copies one of the three into axes for each slot, so switching kinds
    * reuses these objects and keeps the axisGroup attachment each got in createDefaultAxes.
    */
   private AxisBase[] axes2 = new AxisBase[axisCount];
   private AxisBase[] dateTimeAxes = new AxisBase[axisCount];
   
   /**
    * Vector synchronizes each single call. Iterating while another thread changes the list still
    * needs a lock held on the Vector.
    * <p>
    * Saved 2D-entry values and their source modes, parallel to the attribute array in createAxes.
    * Raw Vector: elements are untyped, so readers must cast what they take out.
    */
   private Vector componentList = new Vector();
   /**
    * Holds the AttributeSourceModeEnum of each saved entry, at the same index as componentList.
    * The restore in createAxes reads element i of both lists, so they are filled and cleared
    * together.
    */
   private Vector componentListAlt = new Vector();
   
   /**
    * Axis Data
    * <p>
    * Layout is slots 0-3 for X, 4-7 for Y, 8-11 for Z, and slot 12 as one extra X entry. The
    * constructor fills every slot, so none is null after construction. Slots 0-3, 4-7 and 8-11
    * hold the edges parallel to x, y and z, which evaluateCardinalAttributes fills.
    * flipAxisInformation never moves these objects; it copies only their axis type between slots.
    */
   private AxisSystemData[] axisData = new AxisSystemData[axisCount+1];
   /** 
    * Axis Attributes
    * <p>
    * Cache of the "plane" attribute of each axis. Kept parallel to axes and moved by reference
    * together with it.
    */
   private IAttribute[] axisAttributes = new IAttribute[axisCount+1];
   
   /**
    * Traverser that last visited this node.
    */
   private TraverserBase traverser;

   /**
    * A new system starts enabled, three-dimensional and in XYZ order.
    * <p>
    * enabled is true while a rebuild is pending (it requests that the axes be recreated). It starts
    * true so the first createAxes call builds the axes. dimension and axisOrder are the dimension
    * and axis order the axes were last laid out with; dimension is used to detect the return from
    * 2D to 3D.
    */
   private boolean enabled = true;
   private AxisDimensionEnum dimension = AxisDimensionEnum.THREE_D;
   /**
    * layoutAxes compares this by reference with the _axisOrder value. On a difference it first
    * moves slot contents with flipAxisInformation, passing the attribute value as the first
    * argument and this field as the second, and then stores the new order.
    */
   private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ;

   /**
    * One mapping per axis, 3 entries, indexed 0=X, 1=Y, 2=Z. Each entry stays null until it is
    * assigned; the constructor sets every entry to NONUNIFORM_ABSOLUTE. Afterwards it records the
    * last bin mapping seen per direction, only for binned date-time maps.
    */
   private BinMappingEnum[] binMappings = new BinMappingEnum[AXIS_COUNT];
   
   // Parameters
   /**
    * Every attribute field below is protected, so subclasses can reach them directly. Each one is
    * also registered by name on the attribute list. A write made that way skips both the
    * unchanged-value check and sendUpdateNeeded in the setters.
    */
   protected AttributeBoolean _autoLayout;
   /**
    * Starts as THREE_D with source mode UNSET. Until a caller sets it locally, determineDimension
    * rewrites it from the camera and the matrix on every layout.
    */
   protected AttributeEnum _axisDimension;
   /**
    * INHERITABLE, and the constructor gives it no value of its own. createAxes turns it into a row
    * of its permutation table and domainAxisToWorkboxAxis into a lookup table; both treat any
    * value outside the six orders like XYZ.
    */
   protected AttributeEnum _axisOrder;
   protected AttributeNumber _labelSize;
   protected AttributeNumber _axleWidth;
   
   /**
    * Filled by connectXAxisMap, connectYAxisMap and connectZAxisMap. createAxes reads one of these
    * only when the matching component proxy is not connected.
    */
   protected AxisMapSourceProxy _xAxisMap;
   protected AxisMapSourceProxy _yAxisMap;
   protected AxisMapSourceProxy _zAxisMap;
   /**
    * Filled by the underscore-prefixed connect methods. When connected, these win over the named
    * proxies in createAxes, and they make connectXAxisMap and its siblings do nothing at all.
    */
   protected AxisMapSourceProxy _componentXAxisMap;
   protected AxisMapSourceProxy _componentYAxisMap;
   protected AxisMapSourceProxy _componentZAxisMap;
   
   /**
    * On each layout, each color map is handed to every axis whose axisData type matches.
    * resetProperty(AxisSystemPropertyEnum) with ALL resets them together with autoLayout,
    * dimension and scope.
    */
   protected AttributeDataMap _xColorMap;
   protected AttributeDataMap _yColorMap;
   protected AttributeDataMap _zColorMap;

   /**
    * Default PROMINENT. layoutAxes copies the value for an edge's type into axisData; a PROMINENT
    * edge gets its plane attribute reset instead of an explicit plane. For any other value
    * categorizeScaleAndTickLinePlanes picks the plane, and PERPENDICULAR takes the opposite one.
    */
   protected AttributeEnum _xOrientation;
   protected AttributeEnum _yOrientation;
   protected AttributeEnum _zOrientation;
   
   /**
    * Filter for edges whose scale class is VISIBLE, meaning the camera is on the inner side of
    * exactly one of the edge's two walls; default INCLUDE.
    */
   protected AttributeEnum _visibleXScale;
   protected AttributeEnum _visibleYScale;
   protected AttributeEnum _visibleZScale;
   /**
    * Filter for edges classed HIDDEN, where both walls meeting the edge carry a tick line set
    * behind; default EXCLUDE.
    */
   protected AttributeEnum _hiddenXScale;
   protected AttributeEnum _hiddenYScale;
   protected AttributeEnum _hiddenZScale;
   /**
    * Filter for the remaining BLOCKING edges; default EXCLUDE. With these defaults only
    * VISIBLE-class edges can keep a scale.
    */
   protected AttributeEnum _blockingXScale;
   protected AttributeEnum _blockingYScale;
   protected AttributeEnum _blockingZScale;

   /**
    * Side-pair filters, twelve per direction and all INCLUDE by default. An edge keeps its scale
    * only if some pair of screen sides it was given, such as top and left, has INCLUDE here.
    */
   protected AttributeEnum _topLeftXScale;
   protected AttributeEnum _topLeftYScale;
   protected AttributeEnum _topLeftZScale;
   protected AttributeEnum _topRightXScale;
   protected AttributeEnum _topRightYScale;
   protected AttributeEnum _topRightZScale;
   protected AttributeEnum _topFrontXScale;
   protected AttributeEnum _topFrontYScale;
   protected AttributeEnum _topFrontZScale;
   protected AttributeEnum _topBackXScale;
   protected AttributeEnum _topBackYScale;
   protected AttributeEnum _topBackZScale;

   protected AttributeEnum _bottomLeftXScale;
   protected AttributeEnum _bottomLeftYScale;
   protected AttributeEnum _bottomLeftZScale;
   protected AttributeEnum _bottomRightXScale;
   protected AttributeEnum _bottomRightYScale;
   protected AttributeEnum _bottomRightZScale;
   protected AttributeEnum _bottomFrontXScale;
   protected AttributeEnum _bottomFrontYScale;
   protected AttributeEnum _bottomFrontZScale;
   protected AttributeEnum _bottomBackXScale;
   protected AttributeEnum _bottomBackYScale;
   protected AttributeEnum _bottomBackZScale;

   /**
    * The front and back pairs complete the twelve combinations tested in
    * categorizeScaleAndTickLinePlanes. The top-bottom, left-right and front-back pairs are never
    * tested.
    */
   protected AttributeEnum _frontLeftXScale;
   protected AttributeEnum _frontLeftYScale;
   protected AttributeEnum _frontLeftZScale;
   protected AttributeEnum _frontRightXScale;
   protected AttributeEnum _frontRightYScale;
   protected AttributeEnum _frontRightZScale;

   protected AttributeEnum _leftBackXScale;
   protected AttributeEnum _leftBackYScale;
   protected AttributeEnum _leftBackZScale;
   protected AttributeEnum _rightBackXScale;
   protected AttributeEnum _rightBackYScale;
   protected AttributeEnum _rightBackZScale;

   /**
    * Tick-line filter for edges whose tick element is BEHIND, meaning the camera is on the inner
    * side of the wall that carries the tick line; default INCLUDE.
    */
   protected AttributeEnum _behindXTickLine;
   protected AttributeEnum _behindYTickLine;
   protected AttributeEnum _behindZTickLine;

   /**
    * Tick-line filter for BLOCKING edges; default EXCLUDE. With these defaults only behind tick
    * lines survive.
    */
   protected AttributeEnum _blockingXTickLine;
   protected AttributeEnum _blockingYTickLine;
   protected AttributeEnum _blockingZTickLine;

   /**
    * Per-side tick-line filters, default INCLUDE. An edge keeps its tick line only if one of the
    * screen sides picked for it in categorizeScaleAndTickLinePlanes has INCLUDE here.
    */
   protected AttributeEnum _leftXTickLine;
   protected AttributeEnum _leftYTickLine;
   protected AttributeEnum _leftZTickLine;
   protected AttributeEnum _rightXTickLine;
   protected AttributeEnum _rightYTickLine;
   protected AttributeEnum _rightZTickLine;
   protected AttributeEnum _topXTickLine;
   protected AttributeEnum _topYTickLine;
   protected AttributeEnum _topZTickLine;
   protected AttributeEnum _bottomXTickLine;
   protected AttributeEnum _bottomYTickLine;
   protected AttributeEnum _bottomZTickLine;
   protected AttributeEnum _frontXTickLine;
   protected AttributeEnum _frontYTickLine;
   protected AttributeEnum _frontZTickLine;
   protected AttributeEnum _backXTickLine;
   protected AttributeEnum _backYTickLine;
   protected AttributeEnum _backZTickLine;

   /**
    * Two-dimensional scale settings. In 2D, layoutAxes copies left into front-left, right into
    * front-right, top into top-front and bottom into bottom-front. Left and bottom default to
    * INCLUDE, right and top to EXCLUDE.
    */
   protected AttributeEnum _bottomXScale;
   protected AttributeEnum _topXScale;
   protected AttributeEnum _leftXScale;
   protected AttributeEnum _rightXScale;
   protected AttributeEnum _bottomYScale;
   protected AttributeEnum _topYScale;
   protected AttributeEnum _leftYScale;
   protected AttributeEnum _rightYScale;

   /**
    * In 2D these become the behind tick-line values for X and Y. createAxes copies them on a
    * rebuild and layoutAxes copies them on each layout.
    */
   protected AttributeEnum _xTickLine;
   protected AttributeEnum _yTickLine;

   /**
    * Passed unchanged to every placed axis in layoutAxes; default GLOBAL_MIN.
    */
   protected AttributeEnum _axisScope;
   
   // Sizing
   protected AttributeNumber _xSize;
   /**
    * With _xSize and _zSize these are the box edge lengths, each defaulting to 2 and INHERITABLE.
    * layoutAxes centres the box on the origin, so a size of 2 spans -1 to 1 on that axis.
    */
   protected AttributeNumber _ySize;
   protected AttributeNumber _zSize;

   /**
    * The local transform, used three ways. A zero determinant makes determineDimension choose 2D,
    * its inverse moves the camera into box coordinates in evaluateCardinalAttributes, and it is
    * the first factor in the screen projection of categorizeScaleAndTickLinePlanes.
    */
   protected AttributeMatrix4x4 _matrix;

   /**
    * Package-private and false until set. Forces a layout on the next draw.
    */
   boolean dirty;
   
   /**
    * Builds a system named "AxisSystem"; all setup happens in the named constructor.
    */
   public AxisSystem()
   {
      this("AxisSystem");
   }

   // -------------------------------------------
   // CTORs
   // -------------------------------------------
   public AxisSystem(String name) {
      super(name);
      // Installs a ContextDispatcher bound to this node. contextUpdate is this class's
      // IContextDispatched method, and it only marks the layout dirty.
      this._setDispatcher(new ContextDispatcher(this));

      // The three group arrays are already null when allocated. The loop also seeds each bin
      // mapping with NONUNIFORM_ABSOLUTE, which createAxes compares against connected maps to
      // decide whether a rebuild is needed.
      for (int i=0; i<3; i++) {
         this.groupNodes[i] = null;
         this.numericAxisGroups[i] = null;
         this.discreteAxisGroups[i] = null;
         this.dateTimeAxisGroups[i] = null;
         this.binMappings[ i ] = BinMappingEnum.NONUNIFORM_ABSOLUTE;
      }
      // axisGroup must exist before createDefaultAxes, which attaches every axis to it and hands
      // it to each of the nine persistent groups.
      this.axisGroup = new AxisGroup( this );

       // create the default axes
       createDefaultAxes();

      // create the placeholders for the axis data
      AxisEnum[] aes = { AxisEnum.X, AxisEnum.Y, AxisEnum.Z };
      // i / 4 picks the direction: slots 0 to 3 get X, 4 to 7 get Y, and 8 to 11 get Z.
      for (int i=0; i<12; i++) 
         this.axisData[i] = new AxisSystemData( aes[(i/4)] );

      // Slot 12 is the spare that flipAxisInformation writes through while exchanging groups. The
      // layout loops stop at axisCount, so it is never laid out.
      this.axisData[12] = new AxisSystemData( aes[0] ); 

      // create the 2D/3D placeholders
      this.twoDAxisSystem = new TwoDAxisSystem( this );
      this.axisSystem3D = new ThreeDAxisSystem( this );

      // create scales objects
      this.primaryScales = new Scales( this, AxisEnum.X );
      this.scales = new Scales( this, AxisEnum.Y );
      this.tertiaryScales = new Scales( this, AxisEnum.Z );

      // create tick lines objects
      this.primaryTickLines = new TickLines( this, AxisEnum.X );
      this.secondaryTickLines = new TickLines( this, AxisEnum.Y );
      this.tertiaryTickLines = new TickLines( this, AxisEnum.Z );

      // create scales
      this.xScales = new XScales( this );
      this.yScales = new YScales( this );

      // create proxies
      this._xAxisMap = new AxisMapSourceProxy( this, "xAxisMap" );
      this._yAxisMap = new AxisMapSourceProxy( this, "yAxisMap" );
      this._zAxisMap = new AxisMapSourceProxy( this, "zAxisMap" );

      // Component proxies have no name; only the underscore-prefixed connect methods fill them.
      this._componentXAxisMap = new AxisMapSourceProxy( this, null );
      this._componentYAxisMap = new AxisMapSourceProxy( this, null );
      this._componentZAxisMap = new AxisMapSourceProxy( this, null );

      // create attributes
      AttributeList attributeList = this.getAttributeList();

      // Defaults to false, so drawComponent relays out only when the system is dirty or the
      // viewport is dirty. Set to true, every draw relays out.
      this._autoLayout = new AttributeBoolean( "autoLayout", new Boolean( false ), AttributeBehaviorModeEnum.NONE, true );
      attributeList.addAttribute( this._autoLayout );

      // Created without a default. Further down it receives THREE_D with source UNSET, so
      // getAxisDimension reads THREE_D until the first layout and determineDimension may still
      // replace it.
      this._axisDimension = new AttributeEnum( "axisDimension", AttributeBehaviorModeEnum.NONE, true );
      attributeList.addAttribute( this._axisDimension );

      this._axisOrder = new AttributeEnum( "axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true );
      attributeList.addAttribute( this._axisOrder );

      this._xColorMap = new AttributeDataMap( "xColorMap", AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._xColorMap );

      this._yColorMap = new AttributeDataMap( "yColorMap", AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._yColorMap );

      this._zColorMap = new AttributeDataMap( "zColorMap", AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._zColorMap );

      // All three orientations start PROMINENT, which leaves each axis's plane attribute at its
      // reset value.
      this._xOrientation = new AttributeEnum( "xOrientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._xOrientation );

      this._yOrientation = new AttributeEnum( "yOrientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._yOrientation );

      this._zOrientation = new AttributeEnum( "zOrientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._zOrientation );

      // Visible-class scale filters default to INCLUDE; the hidden and blocking filters below
      // default to EXCLUDE.
      this._visibleXScale = new AttributeEnum( "visibleXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._visibleXScale );

      this._visibleYScale = new AttributeEnum( "visibleYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._visibleYScale );

      this._visibleZScale = new AttributeEnum( "visibleZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._visibleZScale );

      this._hiddenXScale = new AttributeEnum( "hiddenXScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._hiddenXScale );

      this._hiddenYScale = new AttributeEnum( "hiddenYScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._hiddenYScale );

      this._hiddenZScale = new AttributeEnum( "hiddenZScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._hiddenZScale );

      this._blockingXScale = new AttributeEnum( "blockingXScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._blockingXScale );

      this._blockingYScale = new AttributeEnum( "blockingYScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._blockingYScale );

      this._blockingZScale = new AttributeEnum( "blockingZScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._blockingZScale );

      // The twelve side-pair filters per direction all start at INCLUDE, so by default any
      // assigned pair of sides passes.
      this._topLeftXScale = new AttributeEnum( "topLeftXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topLeftXScale );

      this._topLeftYScale = new AttributeEnum( "topLeftYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topLeftYScale );

      this._topLeftZScale = new AttributeEnum( "topLeftZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topLeftZScale );

      this._topRightXScale = new AttributeEnum( "topRightXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topRightXScale );

      this._topRightYScale = new AttributeEnum( "topRightYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topRightYScale );

      this._topRightZScale = new AttributeEnum( "topRightZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topRightZScale );

      this._topFrontXScale = new AttributeEnum( "topFrontXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topFrontXScale );

      this._topFrontYScale = new AttributeEnum( "topFrontYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topFrontYScale );

      this._topFrontZScale = new AttributeEnum( "topFrontZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topFrontZScale );

      this._topBackXScale = new AttributeEnum( "topBackXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topBackXScale );

      this._topBackYScale = new AttributeEnum( "topBackYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topBackYScale );

      this._topBackZScale = new AttributeEnum( "topBackZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topBackZScale );

      this._bottomLeftXScale = new AttributeEnum( "bottomLeftXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomLeftXScale );

      this._bottomLeftYScale = new AttributeEnum( "bottomLeftYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomLeftYScale );

      this._bottomLeftZScale = new AttributeEnum( "bottomLeftZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomLeftZScale );

      this._bottomRightXScale = new AttributeEnum( "bottomRightXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomRightXScale );

      this._bottomRightYScale = new AttributeEnum( "bottomRightYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomRightYScale );

      this._bottomRightZScale = new AttributeEnum( "bottomRightZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomRightZScale );

      this._bottomFrontXScale = new AttributeEnum( "bottomFrontXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomFrontXScale );

      this._bottomFrontYScale = new AttributeEnum( "bottomFrontYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomFrontYScale );

      this._bottomFrontZScale = new AttributeEnum( "bottomFrontZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomFrontZScale );

      this._bottomBackXScale = new AttributeEnum( "bottomBackXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomBackXScale );

      this._bottomBackYScale = new AttributeEnum( "bottomBackYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomBackYScale );

      this._bottomBackZScale = new AttributeEnum( "bottomBackZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomBackZScale );

      this._frontLeftXScale = new AttributeEnum( "frontLeftXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontLeftXScale );

      this._frontLeftYScale = new AttributeEnum( "frontLeftYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontLeftYScale );

      this._frontLeftZScale = new AttributeEnum( "frontLeftZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontLeftZScale );

      this._frontRightXScale = new AttributeEnum( "frontRightXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontRightXScale );

      this._frontRightYScale = new AttributeEnum( "frontRightYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontRightYScale );

      this._frontRightZScale = new AttributeEnum( "frontRightZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontRightZScale );

      this._leftBackXScale = new AttributeEnum( "leftBackXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftBackXScale );

      this._leftBackYScale = new AttributeEnum( "leftBackYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftBackYScale );

      this._leftBackZScale = new AttributeEnum( "leftBackZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftBackZScale );

      this._rightBackXScale = new AttributeEnum( "rightBackXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightBackXScale );

      this._rightBackYScale = new AttributeEnum( "rightBackYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightBackYScale );

      this._rightBackZScale = new AttributeEnum( "rightBackZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightBackZScale );

      // The two 2D tick-line settings start at INCLUDE.
      this._xTickLine = new AttributeEnum( "xTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._xTickLine );

      this._yTickLine = new AttributeEnum( "yTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._yTickLine );

      this._behindXTickLine = new AttributeEnum( "behindXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._behindXTickLine );

      this._behindYTickLine = new AttributeEnum( "behindYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._behindYTickLine );

      this._behindZTickLine = new AttributeEnum( "behindZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._behindZTickLine );

      // Blocking tick lines start at EXCLUDE; every other tick-line filter starts at INCLUDE.
      this._blockingXTickLine = new AttributeEnum( "blockingXTickLine", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._blockingXTickLine );

      this._blockingYTickLine = new AttributeEnum( "blockingYTickLine", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._blockingYTickLine );

      this._blockingZTickLine = new AttributeEnum( "blockingZTickLine", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._blockingZTickLine );

      this._leftXTickLine = new AttributeEnum( "leftXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftXTickLine );

      this._leftYTickLine = new AttributeEnum( "leftYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftYTickLine );

      this._leftZTickLine = new AttributeEnum( "leftZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftZTickLine );

      this._rightXTickLine = new AttributeEnum( "rightXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightXTickLine );

      this._rightYTickLine = new AttributeEnum( "rightYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightYTickLine );

      this._rightZTickLine = new AttributeEnum( "rightZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightZTickLine );

      this._topXTickLine = new AttributeEnum( "topXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topXTickLine );

      this._topYTickLine = new AttributeEnum( "topYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topYTickLine );

      this._topZTickLine = new AttributeEnum( "topZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topZTickLine );

      this._bottomXTickLine = new AttributeEnum( "bottomXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomXTickLine );

      this._bottomYTickLine = new AttributeEnum( "bottomYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomYTickLine );

      this._bottomZTickLine = new AttributeEnum( "bottomZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomZTickLine );

      this._frontXTickLine = new AttributeEnum( "frontXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontXTickLine );

      this._frontYTickLine = new AttributeEnum( "frontYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontYTickLine );

      this._frontZTickLine = new AttributeEnum( "frontZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._frontZTickLine );

      this._backXTickLine = new AttributeEnum( "backXTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._backXTickLine );

      this._backYTickLine = new AttributeEnum( "backYTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._backYTickLine );

      this._backZTickLine = new AttributeEnum( "backZTickLine", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._backZTickLine );

      // The 2D scale defaults show a scale on the left and bottom only.
      this._leftXScale = new AttributeEnum( "leftXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftXScale );

      this._rightXScale = new AttributeEnum( "rightXScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightXScale );

      this._bottomXScale = new AttributeEnum( "bottomXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomXScale );

      this._topXScale = new AttributeEnum( "topXScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topXScale );

      this._leftYScale = new AttributeEnum( "leftYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._leftYScale );

      this._rightYScale = new AttributeEnum( "rightYScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._rightYScale );

      this._bottomYScale = new AttributeEnum( "bottomYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._bottomYScale );

      this._topYScale = new AttributeEnum( "topYScale", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._topYScale );

      // Default scope handed to every axis.
      this._axisScope = new AttributeEnum( "axisScope", AxisScopeEnum.GLOBAL_MIN, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._axisScope );

      // set default axis dimension
      this._axisDimension.setValue( AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET );

      // create size and matrix attributes
      this._xSize = new AttributeNumber( "xSize", new Double( 2 ), AttributeBehaviorModeEnum.INHERITABLE, true );
      // The size attributes all default to 2, so the box spans -1 to 1 on every axis until they
      // are changed.
      attributeList.addAttribute( this._xSize );

      this._ySize = new AttributeNumber( "ySize", new Double( 2 ), AttributeBehaviorModeEnum.INHERITABLE, true );
      attributeList.addAttribute( this._ySize );

      this._zSize = new AttributeNumber( "zSize", new Double( 2 ), AttributeBehaviorModeEnum.INHERITABLE, true );
      attributeList.addAttribute( this._zSize );

      // No explicit default is passed. Whatever value the attribute starts with is what
      // determineDimension and the camera inversion see.
      this._matrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE );
      attributeList.addAttribute( this._matrix );

      // not dirty
      this.dirty = false;

      // set default pass
      this.setPassLayout( true );

   }

   /**
    * The tick, label, unit and text getters below hand out objects held by axisGroup.
    * createDefaultAxes passes each of the thirty-six axes to axisGroup's attachAxis.
    */
   public final synchronized IAxle getAxle() {
       return this.axisGroup.getAxle();
   }

   public final synchronized IMajorTickMarks getMajorTickMarks() {
       return axisGroup.getMajorTickMarks();
   }

   public final synchronized IMinorTickMarks getMinorTickMarks() {
       return this.axisGroup.getMinorTickMarks();
   }

   public final synchronized IAxisLabels getLabels()  {
       return this.axisGroup.getLabels();
   }

   public final synchronized IAxisUnit getUnit() {
       return this.axisGroup.getUnit();
   }

   public final synchronized IAxisText getText()  {
       return this.axisGroup.getText();
   }

   public final synchronized IMajorTickLines getMajorTickLines() {
       return this.axisGroup.getMajorTickLines();
   }

   public final synchronized IMinorTickLines getMinorTickLines() {
       return this.axisGroup.getMinorTickLines();
   }

   /**
    * Read by drawComponent on every draw, and pushed to each placed axis in layoutAxes.
    */
   public final synchronized boolean getAutoLayout() {
       return _autoLayout.getValue();
   }

   public final synchronized void setAutoLayout(boolean autoLayout) {
       // The early return needs both an equal value and a SET_BY_USER source. While the default
       // false is still unset, setAutoLayout(false) writes the value and sends an update anyway.
       if(getAutoLayout() == autoLayout &&
           _autoLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _autoLayout.setValue(new Boolean(autoLayout));
       sendUpdateNeeded();
   }

   public final synchronized AxisScopeEnum getAxisScope() {
       return (AxisScopeEnum)
           _axisScope.getValue();
   }

   public final synchronized void setAxisScope(AxisScopeEnum axisScope) {
       // The scope reaches the axes only at the next layout, when layoutAxes passes it to each
       // placed axis.
       if(getAxisScope() == axisScope &&
           _axisScope.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _axisScope.setValue(axisScope);
       sendUpdateNeeded();
   }

   /**
    * Unless set locally, this reflects what determineDimension computed at the last layout.
    */
   public final synchronized AxisDimensionEnum getAxisDimension() {
       return (AxisDimensionEnum)
           _axisDimension.getValue();
   }

   public final synchronized void setAxisDimension(AxisDimensionEnum axisDimension) {
       // A local value stops determineDimension from choosing the dimension. layoutAxes compares
       // this value with the dimension last used, so a change drops and rebuilds the axes at the
       // next layout.
       if(getAxisDimension() == axisDimension &&
           _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _axisDimension.setValue(axisDimension);
       sendUpdateNeeded();
   }

   public final synchronized IDataMapSource getXColorMap() {
       return _xColorMap.getValue();
   }

   public final synchronized void setXColorMap(IDataMapSource  dataMap) {
       // Maps are compared by reference, so an equal but distinct map object is always written and
       // triggers an update.
       if(getXColorMap() == dataMap &&
           _xColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _xColorMap.setValue(dataMap);
       sendUpdateNeeded();
   }

   public final synchronized IDataMapSource getYColorMap() {
       return _yColorMap.getValue();
   }

   public final synchronized void setYColorMap(IDataMapSource  dataMap) {
       if(getYColorMap() == dataMap &&
           _yColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _yColorMap.setValue(dataMap);
       sendUpdateNeeded();
   }

   public final synchronized IDataMapSource getZColorMap() {
       return _zColorMap.getValue();
   }

   public final synchronized void setZColorMap(IDataMapSource  dataMap) {
       if(getZColorMap() == dataMap &&
           _zColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _zColorMap.setValue(dataMap);
       sendUpdateNeeded();
   }

   /**
    * Reports only the X orientation; Y and Z can differ after the package-level setters are used.
    */
   public final synchronized Axis3DOrientationEnum getOrientation() {
       return this.getXOrientation();
   }

   public final synchronized void setOrientation(Axis3DOrientationEnum orientation) {
       // Sets all three directions. Each call may send its own update, so one change can request
       // up to three.
       this.setXOrientation(orientation);

       this.setYOrientation(orientation);

       this.setZOrientation(orientation);
   }

   public final synchronized AxisColorMapValueEnum getColorMapValue() {
       // Stored in axisGroup. This class neither checks the value nor requests an update.
       return this.axisGroup.getColorMapValue();
   }

   public final synchronized void setColorMapValue(AxisColorMapValueEnum colorMapValue) {
       // Forwarded without an update request from this class. resetProperty(AxisPropertyEnum) with
       // COLOR_MAP_VALUE undoes it through axisGroup.
       this.axisGroup.setColorMapValue(colorMapValue);
   }

   public final synchronized AxisJustificationEnum getJustification() {
       return axisGroup.getJustification();
   }

   public final synchronized void setJustification(AxisJustificationEnum justification) {
       // Forwarded to axisGroup. resetProperty(AxisPropertyEnum) with JUSTIFICATION resets it
       // there and always requests an update.
       axisGroup.setJustification(justification);
   }

   public final synchronized AxisScaleResolutionEnum getScaleResolution() {
       return axisGroup.getScaleResolution();
   }

   public final synchronized void setScaleResolution(AxisScaleResolutionEnum scaleResolution) {
       // Forwarded to axisGroup. SCALE_RESOLUTION in resetProperty(AxisPropertyEnum) resets it
       // there.
       axisGroup.setScaleResolution(scaleResolution);
   }

   public final synchronized TextModeEnum getTextMode() {
       return this.axisGroup.getTextMode();
   }

   public final synchronized void setTextMode(TextModeEnum textMode) {
       // Forwarded to axisGroup. The TEXT_MODE reset in resetProperty(AxisPropertyEnum) goes to
       // the same group.
       this.axisGroup.setTextMode(textMode);
   }

   public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode() {
       return axisGroup.getBillboardTextSizeMode();
   }

   public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode) {
       // Forwarded to axisGroup. It is reset through BILLBOARD_TEXT_SIZE_MODE, the last entry of
       // the AxisPropertyEnum range.
       this.axisGroup.setBillboardTextSizeMode(billboardTextSizeMode);
   }

   public final synchronized double getMinimumFontSize() {
       return this.axisGroup.getMinimumFontSize();
   }

   public final synchronized void setMinimumFontSize(double minimumFontSize) {
       // Forwarded to axisGroup unchanged. It is reset through MINIMUM_FONT_SIZE in
       // resetProperty(AxisPropertyEnum).
       this.axisGroup.setMinimumFontSize(minimumFontSize);
   }

//*******************************************************************
//****************** Internal Properties methods *********************
//*******************************************************************

   final Axis3DOrientationEnum getXOrientation() {
       // Read by getOrientation. layoutAxes reads the attribute directly when it lays out X-type
       // edges.
       return (Axis3DOrientationEnum)
           _xOrientation.getValue();
   }

   final void setXOrientation(Axis3DOrientationEnum orientation) {
       // Written by setOrientation and takes effect at the next layout. There,
       // categorizeScaleAndTickLinePlanes uses it for groups whose first slot has X type.
       if(getXOrientation() == orientation &&
           _xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _xOrientation.setValue(orientation);
       sendUpdateNeeded();
   }

   final Axis3DOrientationEnum getYOrientation() {
       return (Axis3DOrientationEnum)
           _yOrientation.getValue();
   }

   final synchronized void setYOrientation(Axis3DOrientationEnum orientation) {
       // Same pattern for Y. A group whose first slot holds a Y-type edge uses this orientation
       // when its planes are chosen.
       if(getYOrientation() == orientation &&
           _yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _yOrientation.setValue(orientation);
       sendUpdateNeeded();
   }

   final synchronized Axis3DOrientationEnum getZOrientation() {
       return (Axis3DOrientationEnum)
           _zOrientation.getValue();
   }

   final void setZOrientation(Axis3DOrientationEnum orientation) {
       // The Z orientation also applies when a group's first slot type is neither X nor Y, since
       // that case is the final else in categorizeScaleAndTickLinePlanes.
       if(getZOrientation() == orientation &&
           _zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _zOrientation.setValue(orientation);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getVisibleXScale() {
       return (AxisElementStatusEnum)
           _visibleXScale.getValue();
   }

   final void setVisibleXScale(AxisElementStatusEnum elementStatus) {
       // Used when an X-type edge is classed VISIBLE. Each 2D rebuild writes INCLUDE here, and the
       // value saved on entering 2D comes back, with its source mode, on the return to 3D.
       if(getVisibleXScale() == elementStatus &&
           _visibleXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _visibleXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getVisibleYScale() {
       return (AxisElementStatusEnum)
           _visibleYScale.getValue();
   }

   final void setVisibleYScale(AxisElementStatusEnum elementStatus) {
       // Y counterpart. The same 2D overwrite with INCLUDE, and restore on the return to 3D,
       // applies.
       if(getVisibleYScale() == elementStatus &&
           _visibleYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _visibleYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getVisibleZScale() {
       return (AxisElementStatusEnum)
           _visibleZScale.getValue();
   }

   final void setVisibleZScale(AxisElementStatusEnum elementStatus) {
       // Applies to Z-type edges and to any edge whose type is neither X nor Y. 2D rebuilds leave
       // the Z filters untouched.
       if(getVisibleZScale() == elementStatus &&
           _visibleZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _visibleZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getHiddenXScale() {
       return (AxisElementStatusEnum)
           _hiddenXScale.getValue();
   }

   final void setHiddenXScale(AxisElementStatusEnum elementStatus) {
       // Hidden-class filter for X. A 2D rebuild forces INCLUDE, so hidden-class X edges can keep
       // their scale in 2D.
       if(getHiddenXScale() == elementStatus &&
           _hiddenXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _hiddenXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getHiddenYScale() {
       return (AxisElementStatusEnum)
           _hiddenYScale.getValue();
   }

   final void setHiddenYScale(AxisElementStatusEnum elementStatus) {
       // Hidden-class filter for Y, also forced to INCLUDE by a 2D rebuild and restored on leaving
       // 2D.
       if(getHiddenYScale() == elementStatus &&
           _hiddenYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _hiddenYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getHiddenZScale() {
       return (AxisElementStatusEnum)
           _hiddenZScale.getValue();
   }

   final void setHiddenZScale(AxisElementStatusEnum elementStatus) {
       // Hidden-class filter for Z; it is not in the 2D save-and-restore list.
       if(getHiddenZScale() == elementStatus &&
           _hiddenZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _hiddenZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBlockingXScale() {
       return (AxisElementStatusEnum)
           _blockingXScale.getValue();
   }

   final void setBlockingXScale(AxisElementStatusEnum elementStatus) {
       // Blocking-class filter for X. A 2D rebuild forces INCLUDE, so in 2D the scale class stops
       // filtering X edges and only the side pairs decide.
       if(getBlockingXScale() == elementStatus &&
           _blockingXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _blockingXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBlockingYScale() {
       return (AxisElementStatusEnum)
           _blockingYScale.getValue();
   }

   final void setBlockingYScale(AxisElementStatusEnum elementStatus) {
       // Blocking-class filter for Y: INCLUDE during 2D, with the saved value back on the return
       // to 3D.
       if(getBlockingYScale() == elementStatus &&
           _blockingYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _blockingYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBlockingZScale() {
       return (AxisElementStatusEnum)
           _blockingZScale.getValue();
   }

   final void setBlockingZScale(AxisElementStatusEnum elementStatus) {
       // Blocking-class filter for Z edges; default EXCLUDE and unaffected by 2D.
       if(getBlockingZScale() == elementStatus &&
           _blockingZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _blockingZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopLeftXScale() {
       return (AxisElementStatusEnum)
           _topLeftXScale.getValue();
   }

   final void setTopLeftXScale(AxisElementStatusEnum elementStatus) {
       // Top-left side pair for X. An edge matches when both its top and left scale flags were set
       // in categorizeScaleAndTickLinePlanes. A 2D rebuild sets EXCLUDE.
       if(getTopLeftXScale() == elementStatus &&
           _topLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topLeftXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopLeftYScale() {
       return (AxisElementStatusEnum)
           _topLeftYScale.getValue();
   }

   final void setTopLeftYScale(AxisElementStatusEnum elementStatus) {
       // Top-left pair for Y, forced to EXCLUDE by a 2D rebuild.
       if(getTopLeftYScale() == elementStatus &&
           _topLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topLeftYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopLeftZScale() {
       return (AxisElementStatusEnum)
           _topLeftZScale.getValue();
   }

   final void setTopLeftZScale(AxisElementStatusEnum elementStatus) {
       // Top-left pair for Z. The Z filters keep their values through 2D because they are not in
       // the saved list.
       if(getTopLeftZScale() == elementStatus &&
           _topLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topLeftZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopRightXScale() {
       return (AxisElementStatusEnum)
           _topRightXScale.getValue();
   }

   final void setTopRightXScale(AxisElementStatusEnum elementStatus) {
       // Top-right pair for X; it matches when the edge's scale has both the top and the right
       // flag. A 2D rebuild writes EXCLUDE.
       if(getTopRightXScale() == elementStatus &&
           _topRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topRightXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopRightYScale() {
       return (AxisElementStatusEnum)
           _topRightYScale.getValue();
   }

   final void setTopRightYScale(AxisElementStatusEnum elementStatus) {
       // Top-right pair for Y, EXCLUDE after a 2D rebuild.
       if(getTopRightYScale() == elementStatus &&
           _topRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topRightYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopRightZScale() {
       return (AxisElementStatusEnum)
           _topRightZScale.getValue();
   }

   final void setTopRightZScale(AxisElementStatusEnum elementStatus) {
       // Top-right pair for Z.
       if(getTopRightZScale() == elementStatus &&
           _topRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topRightZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopFrontXScale() {
       return (AxisElementStatusEnum)
           _topFrontXScale.getValue();
   }

   final void setTopFrontXScale(AxisElementStatusEnum elementStatus) {
       // Top-front pair for X. In 2D, layoutAxes overwrites it on every layout with the value of
       // _topXScale, so setting it directly does not last there.
       if(getTopFrontXScale() == elementStatus &&
           _topFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topFrontXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopFrontYScale() {
       return (AxisElementStatusEnum)
           _topFrontYScale.getValue();
   }

   final void setTopFrontYScale(AxisElementStatusEnum elementStatus) {
       // Top-front pair for Y; in 2D it takes _topYScale's value on every layout.
       if(getTopFrontYScale() == elementStatus &&
           _topFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topFrontYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopFrontZScale() {
       return (AxisElementStatusEnum)
           _topFrontZScale.getValue();
   }

   final void setTopFrontZScale(AxisElementStatusEnum elementStatus) {
       // Top-front pair for Z. An edge collects at most two scale sides, one per wall, so with two
       // sides exactly one pair is tested true, and with fewer none is.
       if(getTopFrontZScale() == elementStatus &&
           _topFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topFrontZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopBackXScale() {
       return (AxisElementStatusEnum)
           _topBackXScale.getValue();
   }

   final void setTopBackXScale(AxisElementStatusEnum elementStatus) {
       // Top-back pair for X, EXCLUDE after a 2D rebuild.
       if(getTopBackXScale() == elementStatus &&
           _topBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topBackXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopBackYScale() {
       return (AxisElementStatusEnum)
           _topBackYScale.getValue();
   }

   final void setTopBackYScale(AxisElementStatusEnum elementStatus) {
       // Top-back pair for Y, EXCLUDE after a 2D rebuild.
       if(getTopBackYScale() == elementStatus &&
           _topBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topBackYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopBackZScale() {
       return (AxisElementStatusEnum)
           _topBackZScale.getValue();
   }

   final void setTopBackZScale(AxisElementStatusEnum elementStatus) {
       // Top-back pair for Z.
       if(getTopBackZScale() == elementStatus &&
           _topBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _topBackZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomLeftXScale() {
       return (AxisElementStatusEnum)
           _bottomLeftXScale.getValue();
   }

   final void setBottomLeftXScale(AxisElementStatusEnum elementStatus) {
       // Bottom-left pair for X, EXCLUDE after a 2D rebuild. In 2D the pairs that can pass are
       // bottom-front and front-left, which are copied from _bottomXScale and _leftXScale.
       if(getBottomLeftXScale() == elementStatus &&
           _bottomLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomLeftXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomLeftYScale() {
       return (AxisElementStatusEnum)
           _bottomLeftYScale.getValue();
   }

   final void setBottomLeftYScale(AxisElementStatusEnum elementStatus) {
       // Bottom-left pair for Y, also EXCLUDE after a 2D rebuild.
       if(getBottomLeftYScale() == elementStatus &&
           _bottomLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomLeftYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomLeftZScale() {
       return (AxisElementStatusEnum)
           _bottomLeftZScale.getValue();
   }

   final void setBottomLeftZScale(AxisElementStatusEnum elementStatus) {
       // Bottom-left pair for Z.
       if(getBottomLeftZScale() == elementStatus &&
           _bottomLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomLeftZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomRightXScale() {
       return (AxisElementStatusEnum)
           _bottomRightXScale.getValue();
   }

   final void setBottomRightXScale(AxisElementStatusEnum elementStatus) {
       // Bottom-right pair for X; it matches an edge whose scale has both the bottom and the right
       // flag. EXCLUDE after a 2D rebuild.
       if(getBottomRightXScale() == elementStatus &&
           _bottomRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomRightXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomRightYScale() {
       return (AxisElementStatusEnum)
           _bottomRightYScale.getValue();
   }

   final void setBottomRightYScale(AxisElementStatusEnum elementStatus) {
       // Bottom-right pair for Y, EXCLUDE after a 2D rebuild.
       if(getBottomRightYScale() == elementStatus &&
           _bottomRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomRightYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomRightZScale() {
       return (AxisElementStatusEnum)
           _bottomRightZScale.getValue();
   }

   final void setBottomRightZScale(AxisElementStatusEnum elementStatus) {
       // Bottom-right pair for Z.
       if(getBottomRightZScale() == elementStatus &&
           _bottomRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomRightZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomFrontXScale() {
       return (AxisElementStatusEnum)
           _bottomFrontXScale.getValue();
   }

   final void setBottomFrontXScale(AxisElementStatusEnum elementStatus) {
       // Bottom-front pair for X, overwritten from _bottomXScale on each 2D layout.
       if(getBottomFrontXScale() == elementStatus &&
           _bottomFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomFrontXScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomFrontYScale() {
       return (AxisElementStatusEnum)
           _bottomFrontYScale.getValue();
   }

   final void setBottomFrontYScale(AxisElementStatusEnum elementStatus) {
       // Bottom-front pair for Y, taken from _bottomYScale on each 2D layout.
       if(getBottomFrontYScale() == elementStatus &&
           _bottomFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomFrontYScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomFrontZScale() {
       return (AxisElementStatusEnum)
           _bottomFrontZScale.getValue();
   }

   final void setBottomFrontZScale(AxisElementStatusEnum elementStatus) {
       // Bottom-front pair for Z.
       if(getBottomFrontZScale() == elementStatus &&
           _bottomFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
           return;
       }

       _bottomFrontZScale.setValue(elementStatus);
       sendUpdateNeeded();
   }

   // attribute accessors; a setter skips the update only when the value is unchanged and already set by the user
   final AxisElementStatusEnum getBottomBackXScale() {
       return (AxisElementStatusEnum)_bottomBackXScale.getValue();
   }

   final void setBottomBackXScale(AxisElementStatusEnum status) {
       // Bottom-back pair for X, EXCLUDE after a 2D rebuild.
       if (getBottomBackXScale() == status
           && _bottomBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomBackXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomBackYScale() {
       return (AxisElementStatusEnum)_bottomBackYScale.getValue();
   }

   final void setBottomBackYScale(AxisElementStatusEnum status) {
       // Bottom-back pair for Y, EXCLUDE after a 2D rebuild.
       if (getBottomBackYScale() == status
           && _bottomBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomBackYScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomBackZScale() {
       return (AxisElementStatusEnum)_bottomBackZScale.getValue();
   }

   final void setBottomBackZScale(AxisElementStatusEnum status) {
       // Bottom-back pair for Z.
       if (getBottomBackZScale() == status
           && _bottomBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomBackZScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontLeftXScale() {
       return (AxisElementStatusEnum)_frontLeftXScale.getValue();
   }

   final void setFrontLeftXScale(AxisElementStatusEnum status) {
       // Front-left pair for X, overwritten from _leftXScale on each 2D layout.
       if (getFrontLeftXScale() == status
           && _frontLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontLeftXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontLeftYScale() {
       return (AxisElementStatusEnum)_frontLeftYScale.getValue();
   }

   final void setFrontLeftYScale(AxisElementStatusEnum status) {
       // Front-left pair for Y, taken from _leftYScale in 2D.
       if (getFrontLeftYScale() == status
           && _frontLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontLeftYScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontLeftZScale() {
       return (AxisElementStatusEnum)_frontLeftZScale.getValue();
   }

   final void setFrontLeftZScale(AxisElementStatusEnum status) {
       // Front-left pair for Z.
       if (getFrontLeftZScale() == status
           && _frontLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontLeftZScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontRightXScale() {
       return (AxisElementStatusEnum)_frontRightXScale.getValue();
   }

   final void setFrontRightXScale(AxisElementStatusEnum status) {
       // Front-right pair for X. In 2D it is taken from _rightXScale, which defaults to EXCLUDE.
       if (getFrontRightXScale() == status
           && _frontRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontRightXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontRightYScale() {
       return (AxisElementStatusEnum)_frontRightYScale.getValue();
   }

   final void setFrontRightYScale(AxisElementStatusEnum status) {
       // Front-right pair for Y, taken from _rightYScale in 2D.
       if (getFrontRightYScale() == status
           && _frontRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontRightYScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontRightZScale() {
       return (AxisElementStatusEnum)_frontRightZScale.getValue();
   }

   final void setFrontRightZScale(AxisElementStatusEnum status) {
       // Front-right pair for Z.
       if (getFrontRightZScale() == status
           && _frontRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontRightZScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftBackXScale() {
       return (AxisElementStatusEnum)_leftBackXScale.getValue();
   }

   final void setLeftBackXScale(AxisElementStatusEnum status) {
       // Left-back pair for X, EXCLUDE after a 2D rebuild.
       if (getLeftBackXScale() == status
           && _leftBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftBackXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftBackYScale() {
       return (AxisElementStatusEnum)_leftBackYScale.getValue();
   }

   final void setLeftBackYScale(AxisElementStatusEnum status) {
       // Left-back pair for Y, EXCLUDE after a 2D rebuild.
       if (getLeftBackYScale() == status
           && _leftBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftBackYScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftBackZScale() {
       return (AxisElementStatusEnum)_leftBackZScale.getValue();
   }

   final void setLeftBackZScale(AxisElementStatusEnum status) {
       // Left-back pair for Z.
       if (getLeftBackZScale() == status
           && _leftBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftBackZScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightBackXScale() {
       return (AxisElementStatusEnum)_rightBackXScale.getValue();
   }

   final void setRightBackXScale(AxisElementStatusEnum status) {
       // Right-back pair for X, EXCLUDE after a 2D rebuild.
       if (getRightBackXScale() == status
           && _rightBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightBackXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightBackYScale() {
       return (AxisElementStatusEnum)_rightBackYScale.getValue();
   }

   final void setRightBackYScale(AxisElementStatusEnum status) {
       // Right-back pair for Y, EXCLUDE after a 2D rebuild.
       if (getRightBackYScale() == status
           && _rightBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightBackYScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightBackZScale() {
       return (AxisElementStatusEnum)_rightBackZScale.getValue();
   }

   final void setRightBackZScale(AxisElementStatusEnum status) {
       // Right-back pair for Z, the last of the twelve pairs tested for Z edges.
       if (getRightBackZScale() == status
           && _rightBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightBackZScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBehindXTickLine() {
       return (AxisElementStatusEnum)_behindXTickLine.getValue();
   }

   final void setBehindXTickLine(AxisElementStatusEnum status) {
       // Used for X edges whose tick element is BEHIND. In 2D it is replaced by _xTickLine's value
       // both on a rebuild and on each layout. resetTwoDProperties resets this attribute for
       // X_TICKLINES.
       if (getBehindXTickLine() == status
           && _behindXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _behindXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getXTickLine() {
       return (AxisElementStatusEnum)_xTickLine.getValue();
   }

   final void setXTickLine(AxisElementStatusEnum status) {
       // Read only in 2D, where it becomes the behind X tick-line setting at the next layout.
       // Range checks report it with code 208.
       if (getXTickLine() == status
           && _xTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _xTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getYTickLine() {
       return (AxisElementStatusEnum)_yTickLine.getValue();
   }

   final void setYTickLine(AxisElementStatusEnum status) {
       // Y counterpart of the 2D tick-line setting, copied into the behind Y tick line in 2D.
       if (getYTickLine() == status
           && _yTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _yTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBehindYTickLine() {
       return (AxisElementStatusEnum)_behindYTickLine.getValue();
   }

   final void setBehindYTickLine(AxisElementStatusEnum status) {
       // Behind filter for Y edges. In 2D it is replaced by _yTickLine's value, and
       // resetTwoDProperties resets it for Y_TICKLINES.
       if (getBehindYTickLine() == status
           && _behindYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _behindYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBehindZTickLine() {
       return (AxisElementStatusEnum)_behindZTickLine.getValue();
   }

   final void setBehindZTickLine(AxisElementStatusEnum status) {
       // Behind filter for Z edges; 2D does not touch it.
       if (getBehindZTickLine() == status
           && _behindZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _behindZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBlockingXTickLine() {
       return (AxisElementStatusEnum)_blockingXTickLine.getValue();
   }

   final void setBlockingXTickLine(AxisElementStatusEnum status) {
       // Filter for X edges whose tick element is BLOCKING; default EXCLUDE. It is not in the 2D
       // list, so 2D keeps its value.
       if (getBlockingXTickLine() == status
           && _blockingXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _blockingXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBlockingYTickLine() {
       return (AxisElementStatusEnum)_blockingYTickLine.getValue();
   }

   final void setBlockingYTickLine(AxisElementStatusEnum status) {
       // Blocking tick-line filter for Y edges.
       if (getBlockingYTickLine() == status
           && _blockingYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _blockingYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBlockingZTickLine() {
       return (AxisElementStatusEnum)_blockingZTickLine.getValue();
   }

   final void setBlockingZTickLine(AxisElementStatusEnum status) {
       // Blocking tick-line filter for Z edges.
       if (getBlockingZTickLine() == status
           && _blockingZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _blockingZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftXTickLine() {
       return (AxisElementStatusEnum)_leftXTickLine.getValue();
   }

   final void setLeftXTickLine(AxisElementStatusEnum status) {
       // Passes X edges whose tick line was picked for the left side, where the projected wall
       // centre sat at the smallest screen x among the edges still unpicked.
       if (getLeftXTickLine() == status
           && _leftXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftYTickLine() {
       return (AxisElementStatusEnum)_leftYTickLine.getValue();
   }

   final void setLeftYTickLine(AxisElementStatusEnum status) {
       // Left tick-line filter for Y edges.
       if (getLeftYTickLine() == status
           && _leftYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftZTickLine() {
       return (AxisElementStatusEnum)_leftZTickLine.getValue();
   }

   final void setLeftZTickLine(AxisElementStatusEnum status) {
       // Left tick-line filter for Z edges.
       if (getLeftZTickLine() == status
           && _leftZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightXTickLine() {
       return (AxisElementStatusEnum)_rightXTickLine.getValue();
   }

   final void setRightXTickLine(AxisElementStatusEnum status) {
       // Right flags are set only as the partner of a left pick: the edge opposite a left edge in
       // its group gets right.
       if (getRightXTickLine() == status
           && _rightXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightYTickLine() {
       return (AxisElementStatusEnum)_rightYTickLine.getValue();
   }

   final void setRightYTickLine(AxisElementStatusEnum status) {
       // Right tick-line filter for Y edges.
       if (getRightYTickLine() == status
           && _rightYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightZTickLine() {
       return (AxisElementStatusEnum)_rightZTickLine.getValue();
   }

   final void setRightZTickLine(AxisElementStatusEnum status) {
       // Right tick-line filter for Z edges.
       if (getRightZTickLine() == status
           && _rightZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopXTickLine() {
       return (AxisElementStatusEnum)_topXTickLine.getValue();
   }

   final void setTopXTickLine(AxisElementStatusEnum status) {
       // Top is picked directly, from the largest projected screen y.
       if (getTopXTickLine() == status
           && _topXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _topXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopYTickLine() {
       return (AxisElementStatusEnum)_topYTickLine.getValue();
   }

   final void setTopYTickLine(AxisElementStatusEnum status) {
       // Top tick-line filter for Y edges.
       if (getTopYTickLine() == status
           && _topYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _topYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopZTickLine() {
       return (AxisElementStatusEnum)_topZTickLine.getValue();
   }

   final void setTopZTickLine(AxisElementStatusEnum status) {
       // Top tick-line filter for Z edges.
       if (getTopZTickLine() == status
           && _topZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _topZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomXTickLine() {
       return (AxisElementStatusEnum)_bottomXTickLine.getValue();
   }

   final void setBottomXTickLine(AxisElementStatusEnum status) {
       // Bottom flags come only from the edge opposite a top pick.
       if (getBottomXTickLine() == status
           && _bottomXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomYTickLine() {
       return (AxisElementStatusEnum)_bottomYTickLine.getValue();
   }

   final void setBottomYTickLine(AxisElementStatusEnum status) {
       // Bottom tick-line filter for Y edges.
       if (getBottomYTickLine() == status
           && _bottomYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomZTickLine() {
       return (AxisElementStatusEnum)_bottomZTickLine.getValue();
   }

   final void setBottomZTickLine(AxisElementStatusEnum status) {
       // Bottom tick-line filter for Z edges.
       if (getBottomZTickLine() == status
           && _bottomZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontXTickLine() {
       return (AxisElementStatusEnum)_frontXTickLine.getValue();
   }

   final void setFrontXTickLine(AxisElementStatusEnum status) {
       // Front picks use the smallest projected depth value.
       if (getFrontXTickLine() == status
           && _frontXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontYTickLine() {
       return (AxisElementStatusEnum)_frontYTickLine.getValue();
   }

   final void setFrontYTickLine(AxisElementStatusEnum status) {
       // Front tick-line filter for Y edges.
       if (getFrontYTickLine() == status
           && _frontYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getFrontZTickLine() {
       return (AxisElementStatusEnum)_frontZTickLine.getValue();
   }

   final void setFrontZTickLine(AxisElementStatusEnum status) {
       // Front tick-line filter for Z edges.
       if (getFrontZTickLine() == status
           && _frontZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _frontZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBackXTickLine() {
       return (AxisElementStatusEnum)_backXTickLine.getValue();
   }

   final void setBackXTickLine(AxisElementStatusEnum status) {
       // Back flags come only from the edge opposite a front pick.
       if (getBackXTickLine() == status
           && _backXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _backXTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBackYTickLine() {
       return (AxisElementStatusEnum)_backYTickLine.getValue();
   }

   final void setBackYTickLine(AxisElementStatusEnum status) {
       // Back tick-line filter for Y edges.
       if (getBackYTickLine() == status
           && _backYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _backYTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBackZTickLine() {
       return (AxisElementStatusEnum)_backZTickLine.getValue();
   }

   final void setBackZTickLine(AxisElementStatusEnum status) {
       // Back tick-line filter for Z edges.
       if (getBackZTickLine() == status
           && _backZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _backZTickLine.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopXScale() {
       return (AxisElementStatusEnum)_topXScale.getValue();
   }

   final void setTopXScale(AxisElementStatusEnum status) {
       // 2D only: copied into the top-front X filter on every 2D layout; default EXCLUDE.
       if (getTopXScale() == status
           && _topXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _topXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomXScale() {
       return (AxisElementStatusEnum)_bottomXScale.getValue();
   }

   final void setBottomXScale(AxisElementStatusEnum status) {
       // 2D only: copied into the bottom-front X filter; default INCLUDE.
       if (getBottomXScale() == status
           && _bottomXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getLeftXScale() {
       return (AxisElementStatusEnum)_leftXScale.getValue();
   }

   final void setLeftXScale(AxisElementStatusEnum status) {
       // 2D only: copied into the front-left X filter; default INCLUDE.
       if (getLeftXScale() == status
           && _leftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _leftXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getRightXScale() {
       return (AxisElementStatusEnum)_rightXScale.getValue();
   }

   final void setRightXScale(AxisElementStatusEnum status) {
       // 2D only: copied into the front-right X filter; default EXCLUDE.
       if (getRightXScale() == status
           && _rightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _rightXScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getTopYScale() {
       return (AxisElementStatusEnum)_topYScale.getValue();
   }

   final void setTopYScale(AxisElementStatusEnum status) {
       // 2D only: copied into the top-front Y filter; default EXCLUDE.
       if (getTopYScale() == status
           && _topYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _topYScale.setValue(status);
       sendUpdateNeeded();
   }

   final AxisElementStatusEnum getBottomYScale() {
       return (AxisElementStatusEnum)_bottomYScale.getValue();
   }

   final void setBottomYScale(AxisElementStatusEnum status) {
       // 2D only: copied into the bottom-front Y filter; default INCLUDE.
       if (getBottomYScale() == status
           && _bottomYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
           return;
       _bottomYScale.setValue(status);
       sendUpdateNeeded();
   }

   public String getReleaseInfo()
   {
   // Returns the same text as BUILD_CODE, but as its own literal, so the two are kept equal by
   // hand.
   return ("OV241/40419");
   }

   //
   // Accessors to aggregates
   //
   public synchronized I2DAxisSystem getTwoD() { return twoDAxisSystem; }

   public synchronized I3DAxisSystem getThreeD() { return axisSystem3D; }

   /**
   * Returns primary scales interface reference.
   * @return IScales interface
   */
   final IScales getPrimaryScales()
   {
       return (primaryScales);
   }

   /**
   * Returns secondary scales interface reference.
   * @return IScales interface
   */
   final IScales getSecondaryScales()
   {
       return (scales);
   }

   /**
   * Returns tertiary scales interface reference.
   * @return IScales interface
   */
   final IScales getTertiaryScales()
   {
       return (tertiaryScales);
   }

   /**
   * Returns primary tick lines interface reference.
   * @return ITickLines interface
   */
   final ITickLines getPrimaryTickLines()
   {
       return (primaryTickLines);
   }

   /**
   * Returns secondary tick lines interface reference.
   * @return ITickLines interface
   */
   final ITickLines getSecondaryTickLines()
   {
       return (secondaryTickLines);
   }

   /**
   * Returns tertiary tick lines interface reference.
   * @return ITickLines interface
   */
   final ITickLines getTertiaryTickLines()
   {
       return (tertiaryTickLines);
   }

   /**
   * Returns X scales interface reference.
   * @return IXScales interface
   */
   final IXScales getXScales()
   {
       return (xScales);
   }

   /**
   * Returns Y scales interface reference.
   * @return IYScales interface
   */
   final IYScales getYScales()
   {
       return (yScales);
   }

   /**
   * Returns primary axis group node interface reference of components 
   * contained in the axis system.
   * @return IGroupSceneNode interface
   */
   final IGroupSceneNode getPrimaryAxisNode()
   {
       // Runs createAxes first so the node reflects the connected maps. When a rebuild is pending
       // this can swap the direction's group and, in 2D, rewrite the scale attributes outside any
       // layout pass.
       createAxes();
       // Index 0 is the X direction. Its group may be numeric, discrete or date-time, or null if
       // no X map has been connected yet.
       return(groupNodes[0]);
   }

   /**
   * Returns primary numeric axis group interface reference of components 
   * contained in the axis system.
   * @return INumericAxisGroup interface
   */
   final INumericAxisGroup getPrimaryNumericAxisGroup()
   {
       // Returns the persistent numeric group for X whether or not it is attached. It is built in
       // createDefaultAxes, so it is never null.
       return (numericAxisGroups2[0]);
   }   

   /**
   * Returns primary discrete axis group interface reference of components 
   * contained in the axis system.
   * @return IDiscreteAxisGroup interface
   */
   final IDiscreteAxisGroup getPrimaryDiscreteAxisGroup()
   {
       return (discreteAxisGroups2[0]);
   }   

   /**
   * Returns primary date/time axis group interface reference of components 
   * contained in the axis system.
   * @return IDateTimeAxisGroup interface
   */
   final IDateTimeAxisGroup getPrimaryDateTimeAxisGroup()
   {
       return (dateTimeAxisGroups2[0]);
   }   

   /**
   * Returns secondary axis group node interface reference of components 
   * contained in the axis system.
   * @return IGroupSceneNode interface
   */
   final IGroupSceneNode getSecondaryAxisNode()
   {
       createAxes();
       // Y direction group currently attached, after the same createAxes call; null until a Y map
       // supplies an axis map.
       return (groupNodes[1]);
   }

   /**
   * Returns secondary numeric axis group interface reference of components 
   * contained in the axis system.
   * @return INumericAxisGroup interface
   */
   final INumericAxisGroup getSecondaryNumericAxisGroup()
   {
       return (numericAxisGroups2[1]);
   }   

   /**
   * Returns secondary discrete axis group interface reference of components 
   * contained in the axis system.
   * @return IDiscreteAxisGroup interface
   */
   final IDiscreteAxisGroup getSecondaryDiscreteAxisGroup()
   {
       return (discreteAxisGroups2[1]);
   }   

   /**
   * Returns secondary date/time axis group interface reference of components 
   * contained in the axis system.
   * @return IDateTimeAxisGroup interface
   */
   final IDateTimeAxisGroup getSecondaryDateTimeAxisGroup()
   {
       return (dateTimeAxisGroups2[1]);
   }   

   /**
   * Returns tertiary axis group node interface reference of components 
   * contained in the axis system.
   * @return IGroupSceneNode interface
   */
   final IGroupSceneNode getTertiaryAxisNode()
   {
       createAxes();
       // Z direction group after createAxes; null until a Z map is connected.
       return (groupNodes[2]);
   }

   /**
   * Returns tertiary numeric axis group interface reference of components 
   * contained in the axis system.
   * @return INumericAxisGroup interface
   */
   final INumericAxisGroup getTertiaryNumericAxisGroup()
   {
       return (numericAxisGroups2[2]);
   }   

   /**
   * Returns tertiary discrete axis group interface reference of components 
   * contained in the axis system.
   * @return IDiscreteAxisGroup interface
   */
   final IDiscreteAxisGroup getTertiaryDiscreteAxisGroup()
   {
       return (discreteAxisGroups2[2]);
   }   

   /**
   * Returns tertiary date/time axis group interface reference of components 
   * contained in the axis system.
   * @return IDateTimeAxisGroup interface
   */
   final IDateTimeAxisGroup getTertiaryDateTimeAxisGroup()
   {
       return (dateTimeAxisGroups2[2]);
   }   

   /**
    * Returns the current axis line status for the left edge of the Y-axis.
    *
    * @return  AxisElementStatusEnum
    *
    * @see     AxisElementStatusEnum
    */
   final AxisElementStatusEnum getLeftYScale() { return (AxisElementStatusEnum)_leftYScale.getValue(); }

   /**
    * Sets the axis line status for the left edge of the Y-axis.
    *
    * @param   status the current axis element status for the left edge of Y-axis
    *
    * @see     AxisElementStatusEnum
    */
   final void setLeftYScale(AxisElementStatusEnum status) 
   { 
       // In 2D this value is copied into the front-left Y filter on every layout; default INCLUDE.
       if ((getLeftYScale() == status) && (_leftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
           return;
       else
       {
           _leftYScale.setValue(status);
           sendUpdateNeeded();
       }
   }

   /**
    * Returns the axis line status for the right edge of the Y-axis.
    *
    * @return  AxisElementStatusEnum
    *
    * @see     AxisElementStatusEnum
    */
   final AxisElementStatusEnum getRightYScale() { return (AxisElementStatusEnum)_rightYScale.getValue(); }

   /**
    * Sets the axis line status for the right edge of the Y-axis.
    *
    * @param   status the current axis element status for the right edge of Y-axis
    *
    * @see     AxisElementStatusEnum
    */
   final void setRightYScale(AxisElementStatusEnum status) 
   { 
       // In 2D this value is copied into the front-right Y filter on every layout; default
       // EXCLUDE.
       if ((getRightYScale() == status) && (_rightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
           return;
       else
       {
           _rightYScale.setValue(status);
           sendUpdateNeeded();
       }
   }

   final void resetScales(AxisEnum axis, ScalesPropertyEnum property)
   {
       // A null property fails this instanceof test and raises IllegalArgumentException. Any
       // non-null argument passes, since the parameter type already fixes the class.
       if ( !(property instanceof ScalesPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // ALL expands to the whole range from VISIBLE to RIGHT_BACK; any other value resets just
       // itself.
       int firstPropertyVal 	= (property == ScalesPropertyEnum.ALL) ? ScalesPropertyEnum.VISIBLE.getValue() : property.getValue();
       int lastPropertyVal 	= (property == ScalesPropertyEnum.ALL) ? ScalesPropertyEnum.RIGHT_BACK.getValue() : property.getValue();

       // The array index is the property value minus VISIBLE's value. The enum values from VISIBLE
       // to RIGHT_BACK must therefore be consecutive and follow the array order below; for
       // example, the value VISIBLE + 5 resets the top-front attribute.
       int offset = ScalesPropertyEnum.VISIBLE.getValue();
       if (axis == AxisEnum.X)
       {
           IAttribute[] attributeArray = {
               _visibleXScale, _hiddenXScale, _blockingXScale, _topLeftXScale, _topRightXScale,
               _topFrontXScale, _topBackXScale, _bottomLeftXScale, _bottomRightXScale, _bottomFrontXScale,
               _bottomBackXScale, _frontLeftXScale, _frontRightXScale, _leftBackXScale, _rightBackXScale };

           for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
           {
               // The source mode is read before resetValue, and || stops asking once an earlier
               // entry was user-set, yet every entry in range is still reset. An update is sent
               // only when at least one reset entry had been set by the user.
               needUpdate = needUpdate || 
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
       }
       else if (axis == AxisEnum.Y)
       {
           // Same fifteen-entry layout for Y, so the index arithmetic is shared with the X branch.
           IAttribute[] attributeArray = {
                   _visibleYScale, _hiddenYScale, _blockingYScale, _topLeftYScale, _topRightYScale,
                   _topFrontYScale, _topBackYScale, _bottomLeftYScale, _bottomRightYScale, _bottomFrontYScale,
                   _bottomBackYScale, _frontLeftYScale, _frontRightYScale, _leftBackYScale, _rightBackYScale };
           for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
           {
               needUpdate = needUpdate || 
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
       }
       else
       {
           // Any axis other than X or Y, including null, resets the Z attributes.
           IAttribute[] attributeArray = {
                   _visibleZScale, _hiddenZScale, _blockingZScale, _topLeftZScale, _topRightZScale,
                   _topFrontZScale, _topBackZScale, _bottomLeftZScale, _bottomRightZScale, _bottomFrontZScale,
                   _bottomBackZScale, _frontLeftZScale, _frontRightZScale, _leftBackZScale, _rightBackZScale };
           for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
           {
               needUpdate = needUpdate || 
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   final void resetTickLines(AxisEnum axis, TickLinesPropertyEnum property)
   {
       if ( !(property instanceof TickLinesPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // ALL spans BEHIND to BACK: eight entries in the order behind, blocking, left, right, top,
       // bottom, front, back, which the enum values must follow.
       int firstPropertyVal 	= (property == TickLinesPropertyEnum.ALL) ? TickLinesPropertyEnum.BEHIND.getValue() : property.getValue();
       int lastPropertyVal 	= (property == TickLinesPropertyEnum.ALL) ? TickLinesPropertyEnum.BACK.getValue() : property.getValue();

       int offset = TickLinesPropertyEnum.BEHIND.getValue();
       if (axis == AxisEnum.X)
       {
           IAttribute[] attributeArray = {
                   _behindXTickLine, _blockingXTickLine, _leftXTickLine, _rightXTickLine, 
                   _topXTickLine, _bottomXTickLine, _frontXTickLine, _backXTickLine };
           for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
           {
               needUpdate = needUpdate ||
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
       }
       else if (axis == AxisEnum.Y)
       {
           IAttribute[] attributeArray = {
                   _behindYTickLine, _blockingYTickLine, _leftYTickLine, _rightYTickLine, 
                   _topYTickLine, _bottomYTickLine, _frontYTickLine, _backYTickLine };
           for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
           {
               needUpdate = needUpdate ||
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
       }
       else
       {
           IAttribute[] attributeArray = {
                   _behindZTickLine, _blockingZTickLine, _leftZTickLine, _rightZTickLine, 
                   _topZTickLine, _bottomZTickLine, _frontZTickLine, _backZTickLine };
           for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
           {
               needUpdate = needUpdate ||
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   final void resetXScales(XScalesPropertyEnum property)
   {
       if ( !(property instanceof XScalesPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // ALL covers BOTTOM to RIGHT. The array order bottom, top, left, right must match the enum
       // values counted from BOTTOM.
       int firstPropertyVal 	= (property == XScalesPropertyEnum.ALL) ? XScalesPropertyEnum.BOTTOM.getValue() : property.getValue();
       int lastPropertyVal 	= (property == XScalesPropertyEnum.ALL) ? XScalesPropertyEnum.RIGHT.getValue() : property.getValue();

       int offset = XScalesPropertyEnum.BOTTOM.getValue();
       IAttribute[] attributeArray = {
               _bottomXScale, _topXScale, _leftXScale, _rightXScale };
       for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
       {
           needUpdate = needUpdate || 
                   (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
           attributeArray[i - offset].resetValue();
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   final void resetYScales(YScalesPropertyEnum property)
   {
       if ( !(property instanceof YScalesPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // The Y order is left, right, bottom, top, which differs from the X order, so the
       // YScalesPropertyEnum values must run in that order from LEFT.
       int firstPropertyVal	= (property == YScalesPropertyEnum.ALL) ? YScalesPropertyEnum.LEFT.getValue() : property.getValue();
       int lastPropertyVal 	= (property == YScalesPropertyEnum.ALL) ? YScalesPropertyEnum.TOP.getValue() : property.getValue();

       int offset = YScalesPropertyEnum.LEFT.getValue();
       IAttribute[] attributeArray = {
               _leftYScale, _rightYScale, _bottomYScale, _topYScale };
       for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
       {
           needUpdate = needUpdate || 
                   (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
           attributeArray[i - offset].resetValue();
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   final void resetTwoDProperties(TwoDAxisSystemPropertyEnum property)
   {
       if ( !(property instanceof TwoDAxisSystemPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // Resets the behind tick-line attributes, which 2D layout fills from _xTickLine and
       // _yTickLine. X_TICKLINES and Y_TICKLINES must be consecutive.
       int firstPropertyVal = (property == TwoDAxisSystemPropertyEnum.ALL) ? TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue() : property.getValue();
       int lastPropertyVal = (property == TwoDAxisSystemPropertyEnum.ALL) ? TwoDAxisSystemPropertyEnum.Y_TICKLINES.getValue() : property.getValue();

       int offset = TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue();
       IAttribute[] attributeArray = {
               _behindXTickLine, _behindYTickLine };
       for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
       {
           needUpdate = needUpdate ||
                   (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
           attributeArray[i - offset].resetValue();
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   final void resetThreeDProperties(ThreeDAxisSystemPropertyEnum property)
   {
       if ( !(property instanceof ThreeDAxisSystemPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // Resets the three orientations; X_ORIENTATION, Y_ORIENTATION and Z_ORIENTATION must be
       // consecutive.
       int firstPropertyVal = (property == ThreeDAxisSystemPropertyEnum.ALL) ? ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue() : property.getValue();
       int lastPropertyVal = (property == ThreeDAxisSystemPropertyEnum.ALL) ? ThreeDAxisSystemPropertyEnum.Z_ORIENTATION.getValue() : property.getValue();

       int offset = ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue();
       IAttribute[] attributeArray = {
               _xOrientation, _yOrientation, _zOrientation };
       for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
       {
           needUpdate = needUpdate ||
                   (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
           attributeArray[i - offset].resetValue();
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   public final synchronized void resetProperty(AxisSystemPropertyEnum property)
   {
       if ( !(property instanceof AxisSystemPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // ALL covers nine entries, AUTO_LAYOUT to Z_COLOR_MAP. The three null slots must line up
       // with the X, Y and Z axis-map values tested below.
       int firstPropertyVal = (property == AxisSystemPropertyEnum.ALL) ? AxisSystemPropertyEnum.AUTO_LAYOUT.getValue() : property.getValue();
       int lastPropertyVal = (property == AxisSystemPropertyEnum.ALL) ? AxisSystemPropertyEnum.Z_COLOR_MAP.getValue() : property.getValue();

       int offset = AxisSystemPropertyEnum.AUTO_LAYOUT.getValue();
       // null entries are the axis maps, which are reset by clearing their source
       IAttribute[] attributeArray = {
               _autoLayout, _axisDimension, _axisScope, null, null, null, _xColorMap, _yColorMap, _zColorMap
       };

       for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
       {
           // Clearing an axis map calls setSource(null) and does not set needUpdate, so resetting
           // only a map sends no update from here.
           if (attributeArray[i - offset] != null)
           {
               needUpdate = needUpdate ||
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
           else if (i == AxisSystemPropertyEnum.X_AXIS_MAP.getValue())
               _xAxisMap.setSource(null);
           else if (i == AxisSystemPropertyEnum.Y_AXIS_MAP.getValue())
               _yAxisMap.setSource(null);
           else if (i == AxisSystemPropertyEnum.Z_AXIS_MAP.getValue())
               _zAxisMap.setSource(null);
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   public synchronized void resetProperty(AxisPropertyEnum property)
   {
       if ( !(property instanceof AxisPropertyEnum) )
           throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

       boolean needUpdate = false;
       // ALL covers ten entries from AXIS_DIMENSION to BILLBOARD_TEXT_SIZE_MODE. Only dimension,
       // scope and autoLayout are local attributes, at offsets 0, 1 and 8.
       int firstPropertyVal = (property == AxisPropertyEnum.ALL) ? AxisPropertyEnum.AXIS_DIMENSION.getValue() : property.getValue();
       int lastPropertyVal = (property == AxisPropertyEnum.ALL) ? AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : property.getValue();

       int offset = AxisPropertyEnum.AXIS_DIMENSION.getValue();
       IAttribute[] attributeArray = {
               _axisDimension, _axisScope, null, null, null, null, null, null, _autoLayout, null
       };

       for (int i = firstPropertyVal; i <= lastPropertyVal ; i++)
       {
           if (attributeArray[i - offset] != null)
           {
               needUpdate = needUpdate ||
                       (attributeArray[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               attributeArray[i - offset].resetValue();
           }
           else if (i == AxisPropertyEnum.JUSTIFICATION.getValue())
           {
               // A forwarded reset always sets needUpdate, whatever axisGroup held.
               needUpdate = true;
               axisGroup.resetProperty(AxisGroupPropertyEnum.JUSTIFICATION);
           }
           else if (i == AxisPropertyEnum.SCALE_RESOLUTION.getValue())
           {
               needUpdate = true;
               axisGroup.resetProperty(AxisGroupPropertyEnum.SCALE_RESOLUTION);
           }
           else if (i == AxisPropertyEnum.TEXT_MODE.getValue())
           {
               needUpdate = true;
               axisGroup.resetProperty(AxisGroupPropertyEnum.TEXT_MODE);
           }
           else if (i == AxisPropertyEnum.MINIMUM_FONT_SIZE.getValue())
           {
               needUpdate = true;
               axisGroup.resetProperty(AxisGroupPropertyEnum.MINIMUM_FONT_SIZE);
           }
           else if (i == AxisPropertyEnum.COLOR_MAP_VALUE.getValue())
           {
               needUpdate = true;
               axisGroup.resetProperty(AxisGroupPropertyEnum.COLOR_MAP_VALUE);
           }
           else if (i == AxisPropertyEnum.ORIENTATION.getValue())
           {
               // ORIENTATION resets all three orientation attributes, checking each for a user
               // value before its reset.
               needUpdate = needUpdate ||
                       (_xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               _xOrientation.resetValue();
               needUpdate = needUpdate ||
                       (_yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               _yOrientation.resetValue();
               needUpdate = needUpdate ||
                       (_zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
               _zOrientation.resetValue();
           }
           else if (i == AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue())
           {
               needUpdate = true;
               axisGroup.resetProperty(AxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE);
           }
       }
       if (needUpdate)
           sendUpdateNeeded();
   }

   public synchronized void contextUpdate(Context ctx) 
   {
   // Only marks the layout stale; the work happens in the next drawComponent.
   dirty = true; 
   }

   //========================================================================
   // Override from ComponentBase

   public synchronized void drawComponent(Context context) 
   {
       // Relays out when contextUpdate marked the system dirty, when autoLayout is on, or when the
       // viewport itself is dirty.
       if (dirty || 
           _autoLayout.getValue() ||
           context.getViewport().getDirty())
       {
           try 
           {
               // Lay out the axes outside of a layout pass.
               layoutAxes(context, false);

               // Cleared only after a layout finishes without throwing, so a failed layout is
               // retried on the next draw.
               dirty = false;
           } 
           catch (ComponentException ce)
           {
               // Layout failures are reported to exception listeners instead of escaping the draw.
               // Any other Throwable, errors included, is wrapped as an INTERNAL component
               // exception.
               generateComponentExceptionEvent(ce);
           }
           catch (Throwable ex)
           {
               // Unexpected exceptions
               generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION, ex.toString()));
           }
       }
   }

   //========================================================================
   /*
    * Lay out the axis system. Called during layout and drawing.
    */
   void layoutAxes(Context context, boolean isLayoutPass)
   {
       // An invisible system keeps its previous layout.
       if (!getVisible())
           return;

       // Must run before the checks and before createAxes, which read the dimension this may set.
       determineDimension(context);

       // Throws a ComponentException on the first attribute holding the wrong enum type, which
       // ends the layout; drawComponent turns it into an event.
       doSimpleRangeChecking();

       // Check if axisOrdering attribute has changed.
       if (axisOrder != _axisOrder.getValue())
       {
           // Swap axes information to address the new order
           flipAxisInformation((AxisOrderEnum)_axisOrder.getValue(), axisOrder);

           // Order has changed.
           axisOrder = (AxisOrderEnum)_axisOrder.getValue();
       }

       // Drop the previous axes if they are to be recreated or the
       // dimension has changed.
       if (enabled || dimension != _axisDimension.getValue())
       {
           // Clean up. Get rid of previous axes.
           for (int i = 0; i < axisCount; i++)
           {
               // Dropping an axis stops this node listening to it and clears its cached plane
               // attribute. createAxes refills slots only for directions with a connected map, so
               // an unconnected direction stays empty.
               if (axes[i] != null)
               {
                   // Stop listening to the old axis.
                   axes[i].removeComponentExceptionListener(this);

                   axes[i] = null;
                   axisAttributes[i] = null;
               }
           }
           // Request that the axes be recreated.
           enabled = true;
       }

       // Rebuilds the slots when a rebuild is pending or a binned date-time map has changed its
       // bin mapping.
       createAxes();

       // Copy the element status settings used in two dimensions.
       if(getAxisDimension() == AxisDimensionEnum.TWO_D)
       {
           // In 2D the front-face filters follow the 2D settings. Each of these setters runs on
           // every 2D layout and requests an update unless the value is unchanged and already
           // user-set.
           this.setFrontLeftXScale(this.getLeftXScale());
           this.setFrontLeftYScale(this.getLeftYScale());
           this.setFrontRightXScale(this.getRightXScale());
           this.setFrontRightYScale(this.getRightYScale());
           this.setTopFrontXScale(this.getTopXScale());
           this.setTopFrontYScale(this.getTopYScale());
           this.setBottomFrontXScale(this.getBottomXScale());
           this.setBottomFrontYScale(this.getBottomYScale());
           this.setBehindXTickLine(this.getXTickLine());
           this.setBehindYTickLine(this.getYTickLine());
       }

      // Size of the axis system.
       double[] SpaceDomainExtent = new double[7];
       // Index 3 + a holds the maximum and 3 - a the minimum for a = 1, 2, 3 (x, y, z), and index
       // 3 stays 0. With xSize 2, slot 2 gets -1 and slot 4 gets 1.
       SpaceDomainExtent[2] = ((-1.0 * _xSize.getValue().doubleValue()) / 2.0);
       SpaceDomainExtent[4] = _xSize.getValue().doubleValue() / 2.0;
       SpaceDomainExtent[1] = ((-1.0 * _ySize.getValue().doubleValue()) / 2.0);
       SpaceDomainExtent[5] = _ySize.getValue().doubleValue() / 2.0;
       SpaceDomainExtent[0] = ((-1.0 * _zSize.getValue().doubleValue()) / 2.0);
       SpaceDomainExtent[6] = _zSize.getValue().doubleValue() / 2.0;

       // Set the axis parameters with axis system parameters.
       evaluateCardinalAttributes(context, SpaceDomainExtent);

       // Needs the crosses, planes and element classes that evaluateCardinalAttributes just wrote,
       // and fills the include flags read below.
       categorizeScaleAndTickLinePlanes(context, SpaceDomainExtent);

       // Hide axes that include neither tick lines nor scales.
       for (int p = 0; p < axisCount; p++)
       {
           if (axes[p] != null)
           {
               // An axis with neither a scale nor a tick line is hidden and made unpickable.
               if (!axisData[p].isIncludeTickLine() && !axisData[p].isIncludeScale())
               {
                   axes[p].setVisible(false);
                   if(axes[p] instanceof IGroupSceneNode)
                   {
                       ISceneNodeAttributes atts = axes[p].getSceneNodeAttributes();
                       if(atts != null)
                           atts.setPickableSceneNode(false);
                   }
               }
               else
               {   
                   axes[p].setVisible(true);
                   if(axes[p] instanceof IGroupSceneNode)
                   {
                       // Allow axis to be pickable if the system is pickable.

                       // Assume pickable.
                       boolean pickable = true;

                       // Check the system's SceneNodeAttribute
                       ISceneNodeAttributes atts = getSceneNodeAttributes();
                       // A shown axis copies the system's pickable setting, and stays pickable
                       // when the system has no scene-node attributes.
                       if(atts != null)
                           pickable = atts.getPickableSceneNode();

                       // Asssign result to axis
                       atts = axes[p].getSceneNodeAttributes();
                       if(atts != null)
                           atts.setPickableSceneNode(pickable);
                   }
               }
               double cPosition1 = 0.0;
               double cPosition2 = 0.0;

               // The crosses are cardinal labels from evaluateCardinalAttributes; the steps below
               // turn them into the two numeric offsets the axis needs.
               AxisCrossValueEnum AxisCrossType1 = axisData[p].getFirstCross();
               AxisCrossValueEnum AxisCrossType2 = axisData[p].getSecondCross();

               // Convert the cardinal cross positions (xmin, xmax, ymin,
               // ymax, zmin, zmax) into coordinates.
               AxisEnum tempD2;
               if (axisData[p].getAxisType() == AxisEnum.X)
               {
                   tempD2 = AxisEnum.Y;
               }
               else
               {
                   tempD2 = AxisEnum.X;
               }

               // Maps the partner direction through the axis order; when the result differs from
               // the partner of getAxis, the two crosses are swapped. In XYZ order, with getAxis
               // and getAxisType agreeing, the partner maps to itself and nothing is swapped.
               AxisEnum Ax1 = domainAxisToWorkboxAxis(tempD2);

               AxisEnum tempD;
               if (axisData[p].getAxis() == AxisEnum.X)
               {
                   tempD = AxisEnum.Y;
               }
               else
               {
                   tempD = AxisEnum.X;
               }

               if (Ax1 != tempD)
               {
                   // Swap the positions if the directions are swapped.
                   AxisCrossValueEnum AxisCrossTypeTemp = AxisCrossType1;

                   AxisCrossType1 = AxisCrossType2;
                   AxisCrossType2 = AxisCrossTypeTemp;
               }
               // Only the min-or-not choice survives from each cross. The first position is taken
               // along Y for X-type edges and along X for the others. For example, an X-type edge
               // with first cross YMAX gets YMAX, and a Y-type edge with first cross ZMAX gets
               // XMAX.
               AxisCrossValueEnum position1;
               // Anything but a minimum places the first cross at the maximum.
               if ((AxisCrossType1 != AxisCrossValueEnum.XMIN &&
                    AxisCrossType1 != AxisCrossValueEnum.YMIN) &&
                    AxisCrossType1 != AxisCrossValueEnum.ZMIN)
               {
                   if (axisData[p].getAxisType() == AxisEnum.X)
                   {
                       position1 = AxisCrossValueEnum.YMAX;
                   }
                   else
                   {
                       position1 = AxisCrossValueEnum.XMAX;
                   }
               }
               else
               {
                   if (axisData[p].getAxisType() == AxisEnum.X)
                   {
                       position1 = AxisCrossValueEnum.YMIN;
                   }
                   else
                   {
                       position1 = AxisCrossValueEnum.XMIN;
                   }

               }
               // The second position lies along Y for Z-type edges and along Z for the others,
               // again at the minimum or the maximum.
               AxisCrossValueEnum position2;

               // Anything but a minimum places the second cross at the maximum.
               if ((AxisCrossType2 != AxisCrossValueEnum.XMIN &&
                    AxisCrossType2 != AxisCrossValueEnum.YMIN) &&
                    AxisCrossType2 != AxisCrossValueEnum.ZMIN)
               {
                   if (axisData[p].getAxisType() == AxisEnum.Z)
                   {
                       position2 = AxisCrossValueEnum.YMAX;
                   }
                   else
                   {
                       position2 = AxisCrossValueEnum.ZMAX;
                   }
               }
               else
               {
                   if (axisData[p].getAxisType() == AxisEnum.Z)
                   {
                       position2 = AxisCrossValueEnum.YMIN;
                   }
                   else
                   {
                       position2 = AxisCrossValueEnum.ZMIN;
                   }
               }

               // Converts the chosen cardinal to a coordinate of the centred box: with ySize 2,
               // YMAX gives 1.0 and YMIN gives -1.0.
               if (position1 == AxisCrossValueEnum.XMIN)
               {
                   cPosition1 = (-1.0 * _xSize.getValue().doubleValue()) / 2.0;
               }
               else if (position1 == AxisCrossValueEnum.XMAX)
               {
                   cPosition1 = _xSize.getValue().doubleValue() / 2.0;
               }
               else if (position1 == AxisCrossValueEnum.YMIN)
               {
                   cPosition1 = (-1.0 * _ySize.getValue().doubleValue()) / 2.0;
               }
               else if (position1 == AxisCrossValueEnum.YMAX)
               {
                   cPosition1 = _ySize.getValue().doubleValue() / 2.0;
               }
               else if (position1 == AxisCrossValueEnum.ZMIN)
               {
                   cPosition1 = (-1.0 * _zSize.getValue().doubleValue()) / 2.0;
               }
               else if (position1 == AxisCrossValueEnum.ZMAX)
               {
                   cPosition1 = _zSize.getValue().doubleValue() / 2.0;
               }

               if (position2 == AxisCrossValueEnum.XMIN)
               {
                   cPosition2 = (-1.0 * _xSize.getValue().doubleValue()) / 2.0;
               }
               else if (position2 == AxisCrossValueEnum.XMAX)
               {
                   cPosition2 = _xSize.getValue().doubleValue() / 2.0;
               }
               else if (position2 == AxisCrossValueEnum.YMIN)
               {
                   cPosition2 = (-1.0 * _ySize.getValue().doubleValue()) / 2.0;
               }
               else if (position2 == AxisCrossValueEnum.YMAX)
               {
                   cPosition2 = _ySize.getValue().doubleValue() / 2.0;
               }
               else if (position2 == AxisCrossValueEnum.ZMIN)
               {
                   cPosition2 = (-1.0 * _zSize.getValue().doubleValue()) / 2.0;
               }
               else if (position2 == AxisCrossValueEnum.ZMAX)
               {
                   cPosition2 = _zSize.getValue().doubleValue() / 2.0;
               }

               // Set axis drawing attributes.
               axes[p].setFirstCrossPosition(new Double(cPosition1));
               // Both offsets go to the axis as Double objects; a cardinal that matches no branch
               // leaves 0.0, the box centre.
               axes[p].setSecondCrossPosition(new Double(cPosition2));

               // Reset axes orientation 
               if (axisData[p].getAxisType() == AxisEnum.X)
                   axisData[p].setOrientation((Axis3DOrientationEnum) _xOrientation.getValue());
               else if (axisData[p].getAxisType() == AxisEnum.Y)
                   axisData[p].setOrientation((Axis3DOrientationEnum) _yOrientation.getValue());
               else if (axisData[p].getAxisType() == AxisEnum.Z)
                   axisData[p].setOrientation((Axis3DOrientationEnum) _zOrientation.getValue());

               // Reset to actual axis orientation
               axes[p].setOrientation(axisData[p].getOrientation());

               // Pass the system's scope to this axis
               axes[p].setAxisScope((AxisScopeEnum)_axisScope.getValue());

               // autoLayout and the dimension are written onto every placed axis on each layout.
               axes[p].setAutoLayout(_autoLayout.getValue());

               axes[p].setAxisDimension((AxisDimensionEnum)_axisDimension.getValue());

               // A prominent axis gets its plane attribute reset instead.
               if (axisData[p].getOrientation() != Axis3DOrientationEnum.PROMINENT)
               {
                   // Only non-prominent edges get the plane computed in
                   // categorizeScaleAndTickLinePlanes.
                   axes[p].setPlane(axisData[p].getPlane());
               }
               else
               {
                   // A prominent edge has its cached "plane" attribute reset. This needs the cache
                   // that createAxes fills for every slot it places.
                   axisAttributes[p].resetValue();

               }

               // The tick-line plane always comes from evaluateCardinalAttributes, whatever the
               // orientation.
               axes[p].setTickLinePlane(axisData[p].getTickLinePlane());


               // Color map for this axis.
               if (axisData[p].getAxisType() == AxisEnum.X)
                   axes[p].setColorMap(_xColorMap.getValue());
               else if (axisData[p].getAxisType() == AxisEnum.Y)
                   axes[p].setColorMap(_yColorMap.getValue());
               else if (axisData[p].getAxisType() == AxisEnum.Z)
                   axes[p].setColorMap(_zColorMap.getValue());
           }
       }

       // For each shown axis, tell its group whether it includes
       // scales and tick lines.
       for (int p = 0; p < axisCount; p++)
       {
           // The group index follows the axis type in axisData, not the slot position, so after an
           // order change slot 0 may feed the Z group.
           int index = 0;
           if (axisData[p].getAxisType() == AxisEnum.X)
           {
               index = 0;
           }
           else if (axisData[p].getAxisType() == AxisEnum.Y)
           {
               index = 1;
           }
           else if (axisData[p].getAxisType() == AxisEnum.Z)
           {
               index = 2;
           }

           // Only shown axes pass their element status to the group.
           if (axes[p] != null && (axisData[p].isIncludeTickLine() || axisData[p].isIncludeScale()))
           {
               // The cast matches this group because createAxes fills a slot from the same kind
               // array as the group it installs for that direction.
               if (numericAxisGroups[index] != null)
               {
                   numericAxisGroups[index].includeAxisElements(axisData[p].isIncludeScale(), (NumericAxis)axes[p]);
                   numericAxisGroups[index].includeTickLineElements(axisData[p].isIncludeTickLine(), (NumericAxis)axes[p]);
               }
               if (discreteAxisGroups[index] != null)
               {
                   discreteAxisGroups[index].applyGroupStatus(axisData[p].isIncludeScale(), (DiscreteAxis)axes[p]);
                   discreteAxisGroups[index].applyTickLineStatus(axisData[p].isIncludeTickLine(), (DiscreteAxis)axes[p]);
               }
               if (dateTimeAxisGroups[index] != null)
               {
                   dateTimeAxisGroups[index].applyElementStatuses(axisData[p].isIncludeScale(), (DateTimeAxis)axes[p]);
                   dateTimeAxisGroups[index].applyTickLineStatuses(axisData[p].isIncludeTickLine(), (DateTimeAxis)axes[p]);
               }
           }
       }

       // Debug only: draws a wire box around the axes when the system extents equal those the
       // visitor gathers. It needs accept to have stored a traverser and all three group nodes to
       // exist.
       if (Debug.on())
       {
           // Remove field children added by an earlier debug pass.
           Vector tchildren = this.getChildren();
           if (tchildren != null)
           {
               // Walks backwards so that removing a child does not shift the entries not yet
               // visited.
               for (int i = tchildren.size() - 1; i >= 0; i--)
               {
                   ISceneNode child = (ISceneNode)tchildren.elementAt(i);
                   if (child instanceof IField)
                   {
                       removeChild(child);
                   }
               }
           }

           // Visit each axis group.
           AxisVisitor visitor = new AxisVisitor(context);

           // Traverse with the attributes of the last traversal.
           ForwardTraverser ter = new ForwardTraverser(visitor, traverser.getAttributes());

           for (int i = 0; i < 3; i++)
               groupNodes[i].accept(ter);

           PointFloat3 amin = null, amax = null;

           // Extents of the axis system.
           ArrayPointFloat3 mineMax = this.getExtents();

           // Extents gathered by the visitor.
           ArrayPointFloat3 axiMax = visitor.copyAxisExtents();

           // The box is added only when both extent sets exist and agree exactly, float for float.
           if (mineMax != null && axiMax != null)
           {
               amin = mineMax.getValue(0);
               amax = mineMax.getValue(1);
               float Xmin = amin.getValue(0);
               float Xmax = amax.getValue(0);
               float Ymin = amin.getValue(1);
               float Ymax = amax.getValue(1);
               float Zmin = amin.getValue(2);
               float Zmax = amax.getValue(2);

               PointFloat3 amin2 = axiMax.getValue(0);
               PointFloat3 amax2 = axiMax.getValue(1);
               float Xminp = amin2.getValue(0);
               float Xmaxp = amax2.getValue(0);
               float Yminp = amin2.getValue(1);
               float Ymaxp = amax2.getValue(1);
               float Zminp = amin2.getValue(2);
               float Zmaxp = amax2.getValue(2);

               // If both extents agree, add a box of lines around them.
               if (Xmin == Xminp && Xmax == Xmaxp &&
                   Ymin == Yminp && Ymax == Ymaxp &&
                   Zmin == Zminp && Zmax == Zmaxp)
               {
                   int points_ndim = 2;
                   int points_nspace = 1;     // One components per value
                   // Twelve line cells over 2 x 12 = 24 points, two per line.
                   int points_nvals = 12;      // number of lines

                   ArrayPointFloat3 points = new ArrayPointFloat3(
                       new Dimensions(points_ndim, points_nvals));

                   for (int i = 0; i < points_ndim * points_nvals; i++)
                   {
                       points.setValue(i, new PointFloat3());
                   }

                   float xminx = mineMax.getValue(0).getValue(0);
                   float xmaxx = mineMax.getValue(1).getValue(0);
                   float yminy = mineMax.getValue(0).getValue(1);
                   float ymaxy = mineMax.getValue(1).getValue(1);
                   float zminz = mineMax.getValue(0).getValue(2);
                   float zmaxz = mineMax.getValue(1).getValue(2);

                   // Set the first eight points to the minimum corner.
                   for (int i = 0; i < 8; i++)
                   {
                       points.getValue(i).setValue(0, xminx);
                       points.getValue(i).setValue(1, yminy);
                       points.getValue(i).setValue(2, zminz);
                   }
                   // Points 0 to 7 trace the bottom rectangle as four pairs at z minimum: in x and
                   // y, (min,min)-(max,min), (max,min)-(max,max), (max,max)-(min,max) and
                   // (min,max)-(min,min).
                   points.getValue(1).setValue(0, xmaxx);
                   points.getValue(2).setValue(0, xmaxx);
                   points.getValue(3).setValue(0, xmaxx);
                   points.getValue(3).setValue(1, ymaxy);
                   points.getValue(4).setValue(0, xmaxx);
                   points.getValue(4).setValue(1, ymaxy);
                   points.getValue(5).setValue(1, ymaxy);
                   points.getValue(6).setValue(1, ymaxy);

                   // Copy the first eight points to the second set
                   // but modify Z coordinate
                   for (int i = 0; i < 8; i++)
                   {
                       // Points 8 to 15 repeat the rectangle at z maximum.
                       points.setValue(8 + i, new PointFloat3(points.getValue(i)));

                       // Set the z coordinate to z_max
                       points.getValue(8 + i).setValue(2, zmaxz);
                   }

                   // Between each pair of points, draw connection.
                   for (int i = 0; i < 4; i++)
                   {
                       // Points 16 to 23 pair each of corners 0, 2, 4 and 6 with its copy at z
                       // maximum, giving the four vertical edges. With extents -1 to 1, point 20
                       // is (1, 1, -1) and point 21 is (1, 1, 1).
                       points.setValue(16 + i * 2, new PointFloat3(points.getValue(i * 2)));
                       points.setValue(16 + i * 2 + 1, points.getValue(8 + i * 2));
                   }

                   // Assemble point data into container for use by unstructured mesh
                   DataArray pointData = new DataArray(points);

                   // Create a mesh using our points
                   UnstructuredMesh diagmesh = new UnstructuredMesh(pointData);
                   // One line cell set covers all twelve lines.
                   LineCellSet linecells = new LineCellSet(points_nvals);

                   diagmesh.addCellSet(linecells);
                   FieldBase diagfield = new FieldBase(diagmesh);


                   // Create a Field scenenode.
                   GeometrySceneNode fieldNode = new GeometrySceneNode(diagfield);

                   // Added as a child of this node. The removal loop at the start of each debug
                   // pass drops children that are IField instances.
                   this.addChild(fieldNode);
               }

           }
       }
   }

   //========================================================================
   /**
   * Removes a child. The axis groups may not be removed.
   */
   public synchronized void removeChild(ISceneNode childToRemove) 
   {
       // If trying to remove axis groups. Throw exception.
       if(childToRemove != null &&
          (childToRemove == groupNodes[0] ||
           childToRemove == groupNodes[1] ||
           childToRemove == groupNodes[2]))
       {
           // Group nodes cannot be removed from outside. createAxes gets past this check by
           // setting groupNodes[i] to null before calling removeChild.
           throwAxisException(110);
       }
       else
       {
           super.removeChild(childToRemove);
       }
   }

   public synchronized TraverserResultEnum accept(TraverserBase traverser) 
   {
       // Kept for the debug block in layoutAxes, which builds its traverser from this traverser's
       // attributes.
       this.traverser = traverser;
       return traverser.traverseComponentSceneNode(this);
   }

   public void exceptionOccurred(ComponentExceptionEvent eventObject) 
   {
       // Re-raises an axis's exception with this system as the source, keeping its type, code and
       // message.
       ComponentException ex = eventObject.getException();
       //Pass it on to this object's listeners 
       generateComponentExceptionEvent(
           new ComponentException(this, ex.getType(), ex.getCode(), ex.getMessage()));
   }

   /**
    * Does nothing while a component X map is connected, since createAxes prefers that map.
    * Otherwise it feeds the current axes, records the map and requests a rebuild.
    */
   public synchronized void connectXAxisMap(IAxisMapSource map) 
   {
       // Only when no component map is connected.
       if (!_componentXAxisMap.isConnected())
       {
           // Propagate map to embedded axes
           for (int p = 0; p < axisCount; p++)
           {
               // Only slots filled at the moment get the map now; createAxes connects every axis
               // it places.
               if (axes[p] != null)
                   axes[p]._connectXAxisMap(map);
           }            
           _xAxisMap.connect(map);
           // Forces the next createAxes to rebuild, so the axis kind can change with the new map.
           enabled = true;
       }
   }

   public synchronized void connectYAxisMap(IAxisMapSource map) 
   {
       // Same guard as for X: a connected component Y map wins.
       if (!_componentYAxisMap.isConnected())
       {
           // Propagate map to embedded axes
           for (int p = 0; p < axisCount; p++)
           {
               if (axes[p] != null)
                   axes[p]._connectYAxisMap(map);
           }            
           _yAxisMap.connect(map);
           enabled = true;
       }
   }

   /**
    * Z variant of the same guard and rebuild request.
    */
   public synchronized void connectZAxisMap(IAxisMapSource map) 
   {
       if (!_componentZAxisMap.isConnected())
       {
           // Propagate map to embedded axes
           for (int p = 0; p < axisCount; p++)
           {
               if (axes[p] != null)
                   axes[p]._connectZAxisMap(map);
           }            
           _zAxisMap.connect(map);
           enabled = true;
       }
   }

   /**
    * Component connection is always accepted, replacing whatever the component proxy held. From
    * the next rebuild on it is preferred over the named X map.
    */
   public synchronized void _connectXAxisMap(IAxisMapSource map) 
   {
       // Propagate map to embedded axes
       for (int p = 0; p < axisCount; p++)
       {
           if (axes[p] != null)
               axes[p]._connectXAxisMap(map);
       }            
       _componentXAxisMap.connect(map);
       enabled = true;
   }

   /**
    * Y counterpart, with no guard.
    */
   public synchronized void _connectYAxisMap(IAxisMapSource map) 
   {
       // Propagate map to embedded axes
       for (int p = 0; p < axisCount; p++)
       {
           if (axes[p] != null)
               axes[p]._connectYAxisMap(map);
       }            
       _componentYAxisMap.connect(map);
       enabled = true;
   }

   /**
    * Z counterpart, with no guard.
    */
   public synchronized void _connectZAxisMap(IAxisMapSource map) 
   {
       // Propagate map to embedded axes
       for (int p = 0; p < axisCount; p++)
       {
           if (axes[p] != null)
               axes[p]._connectZAxisMap(map);
       }            
       _componentZAxisMap.connect(map);
       enabled = true;
   }

   public synchronized TraverserResultEnum layout(Context context)
   {
       // Always reports OK; a layout failure here propagates as an exception from layoutAxes.
       if (this.getVisible())
       {
           layoutAxes(context, true);
       }
       return TraverserResultEnum.OK;
   }

   //**************************************************************************
   // IAxis
   //**************************************************************************

   //========================================================================
   /**
    * Extents of all axes in the system.
    *
    * @return the bounding box of the axes' extents, or null if no axis has extents.
    */
   public synchronized ArrayPointFloat3 getExtents()
   {
       // Stays null until the first axis that reports extents; empty slots and null extents are
       // skipped.
       ArrayPointFloat3 resultExtent = null;

       for (int i = 0; i < axisCount; i++)
       {
           if (axes[i] != null)
           {
               ArrayPointFloat3 extent = axes[i].getExtents();
               if (extent != null)
               {
                   // Create extent if not done yet
                   if(resultExtent == null)
                   {
                       // Current extent does not exist. Create.
                       resultExtent = new ArrayPointFloat3(new Dimensions(2));
                       // Seeds both corners from the first point of the first extent, so the min
                       // and max below start from a real point rather than zero.
                       resultExtent.setValue(0, new PointFloat3(extent.getValue(0)));
                       resultExtent.setValue(1, new PointFloat3(extent.getValue(0)));                      
                   }

                   // Now resultExtent exists so assign extents.
                   PointFloat3 resultMin = resultExtent.getValue(0);
                   PointFloat3 resultMax = resultExtent.getValue(1);

                   float xmin = resultMin.getValue(0);
                   float xmax = resultMax.getValue(0);
                   float ymin = resultMin.getValue(1);
                   float ymax = resultMax.getValue(1);
                   float zmin = resultMin.getValue(2);
                   float zmax = resultMax.getValue(2);

                   // Folds every point of the axis extent in, not only two corners. Example: axes
                   // with boxes (0,0,0)-(1,0,0) and (0,-1,0)-(0,1,0) give (0,-1,0)-(1,1,0).
                   for (int c = 0; c < extent.getNumValues(); c++)
                   {
                       PointFloat3 vala = extent.getValue(c);

                       // Take min or max of corners, computing extent box of
                       // all components.
                       xmin = Math.min(xmin, vala.getValue(0));
                       xmax = Math.max(xmax, vala.getValue(0));

                       ymin = Math.min(ymin, vala.getValue(1));
                       ymax = Math.max(ymax, vala.getValue(1));

                       zmin = Math.min(zmin, vala.getValue(2));
                       zmax = Math.max(zmax, vala.getValue(2));
                   }

                   // Final extend has been computing. Assign those values.
                   resultMin.setValue(0, xmin);
                   resultMax.setValue(0, xmax);

                   resultMin.setValue(1, ymin);
                   resultMax.setValue(1, ymax);

                   resultMin.setValue(2, zmin);
                   resultMax.setValue(2, zmax);
               }
           }
       }

       // A bounding box over all placed axes, or null when none has extents.
       return resultExtent;
   }

   //***********************************************************
   // Common utility methods
   //***********************************************************
   protected final void throwAxisException(int code)
   {
       // Never returns normally. This variant takes the message straight from the code table, so
       // any "%S" markers stay in the text.
       String msg = getAxisExceptionString(code);
       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, code, msg);
   }

   protected final void throwAxisException(int code, String param1, String param2)
   {
       String fmsg = getAxisExceptionString(code);
       String[] params = {param1, param2};
       // Fills the two "%S" markers in order with param1 and param2.
       String msg = parseAxisExceptionString(fmsg, params);
       throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, code, msg);
   }

   protected final String parseAxisExceptionString(String format, String[] args)
   {
       // Builds the result piece by piece. It is null only until the first piece, so an empty
       // format yields an empty string.
       String message = null;
       int current = 0;
       int arg = 0;

       boolean fcontinue=true;

       while (fcontinue)
       {
           // Only the uppercase "%S" marker is recognised; any other percent sequence is copied as
           // text.
           int next = format.indexOf("%S", current);
           if (next < 0)
           {
               /* no match - store rest of format string and done */
               if (message == null)
               {
                   message = format.substring(current);
               }
               else if (current < format.length())
               {
                   // Skipped when the format ends right after a marker, so nothing empty is
                   // appended.
                   message += format.substring(current);
               }
               fcontinue=false;
           }
           else
           {
               /* found pattern - store part preceeding pattern */
               if (message == null)
               {
                   message = format.substring(current, next);
               }
               else
               {
                   message += format.substring(current, next);
               }
               /* store parameter */
               if (arg < args.length)
               {
                   // A marker beyond the supplied arguments is dropped, and extra arguments are
                   // ignored. Example: "Invalid axis order (%S) specified for attribute %S" with
                   // "A" and "axisOrder" gives "Invalid axis order (A) specified for attribute
                   // axisOrder".
                   message += args[arg++];
               }
               /* set start of next search */
               current = next + 2;
           }
       }


       return message;
   }

   /**
    * Return the text for an exception code.
    * 
    * @param code 	exception code
    * @return		text
    */
   protected final String getAxisExceptionString( int code )
   {
     String str;
     // Maps a code to its message template. Codes 112 to 129, 164, 165, 167 to 176 and 208 carry
     // two "%S" markers, for the offending value and the attribute name.
     switch ( code )
     {
       case 112:
         str = "Invalid coordinate (%S) specified for attribute %S";
         break;
       case 113:
         str = "Invalid visible element status (%S) specified for attribute %S";
         break;
       case 114:
         str = "Invalid hidden element status (%S) specified for attribute %S";
         break;
       case 115:
         str = "Invalid blocking element status (%S) specified for attribute %S";
         break;
       case 116:
         str = "Invalid top-left scale element status (%S) specified for attribute %S";
         break;
       case 117:
         str = "Invalid top-right scale element status (%S) specified for attribute %S";
         break;
       case 118:
         str = "Invalid top-front scale element status (%S) specified for attribute %S";
         break;
       case 119:
         str = "Invalid top-back scale element status (%S) specified for attribute %S";
         break;
       case 120:
         str = "Invalid bottom-left scale element status (%S) specified for attribute %S";
         break;
       case 121:
         str = "Invalid bottom-right scale element status (%S) specified for attribute %S";
         break;
       case 122:
         str = "Invalid behind tick line element status (%S) specified for attribute %S";
         break;
       case 123:
         str = "Invalid blocking tick line element status (%S) specified for attribute %S";
         break;
       case 124:
         str = "Invalid left tick line element status (%S) specified for attribute %S";
         break;
       case 125:
         str = "Invalid right tick line element status (%S) specified for attribute %S";
         break;
       case 126:
         str = "Invalid top tick line element status (%S) specified for attribute %S";
         break;
       case 127:
         str = "Invalid bottom tick line element status (%S) specified for attribute %S";
         break;
       case 128:
         str = "Invalid front tick line element status (%S) specified for attribute %S";
         break;
       case 129:
         str = "Invalid back tick line element status (%S) specified for attribute %S";
         break;
       case 168:
         str = "Invalid bottom-back scale element status (%S) specified for attribute %S";
         break;
       case 167:
         str = "Invalid bottom-front scale element status (%S) specified for attribute %S";
         break;
       case 169:
         str = "Invalid front-left scale element status (%S) specified for attribute %S";
         break;
       case 170:
         str = "Invalid front-right scale element status (%S) specified for attribute %S";
         break;
       case 171:
         str = "Invalid left-back scale element status (%S) specified for attribute %S";
         break;
       case 172:
         str = "Invalid right-back scale element status (%S) specified for attribute %S";
         break;
       case 173:
         str = "Invalid left scale element status (%S) specified for attribute %S";
         break;
       case 174:
         str = "Invalid right scale element status (%S) specified for attribute %S";
         break;
       case 175:
         str = "Invalid top scale element status (%S) specified for attribute %S";
         break;
       case 176:
         str = "Invalid bottom scale element status (%S) specified for attribute %S";
         break;
       case 164:
         str = "Invalid axis dimension (%S) specified for attribute %S";
         break;
       case 165:
         str = "Invalid axis order (%S) specified for attribute %S";
         break;
       case 208:
         str = "Invalid tick line element status (%S) specified for attribute %S";
         break;

       case 110:
         str = "Attempt to delete a permanent axis group node of the axis system ";
         break;
       case 111:
         str = "Axes with more than one text mode";
         break;
       default:
         // Unknown codes get a fixed message without markers, which parsing leaves unchanged.
         str = "Unknown or invalid error code. Please report error code.";
     }
     return str;
   }

   /**
    * Determines the requested dimensionality based on whether we're in
    * 2D mode and the local transformation matrix.
    * @param context
    */
   protected void determineDimension( Context context )
   {
     // Only an unset dimension is computed. A 2D camera, or a matrix whose determinant
     // Common.isZero accepts, selects TWO_D; anything else selects THREE_D. The result is always
     // written back as UNSET, so the next layout recomputes it.
     if ( _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
     {
       if ( context.getCamera().getType() == CameraTypeEnum.TWO_D )
       {
         _axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
       }
       else
         if ( Common.isZero( _matrix.getMatrix().determinant() ) )
         {
           _axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
         }
         else
         {
           _axisDimension.setValue( AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET );
         }
     }
     else
     {
       // If an item besides AxisDimensionEnum.TWO_D or AxisDimensionEnum.THREE_D
       // was found to be set, throw an exception.
       if ( _axisDimension.getValue() instanceof AxisDimensionEnum == false )
       {
         // A locally set value of the wrong type stops the layout with code 164.
         throwAxisException( 164, _axisDimension.getValue()
             .toString(), _axisDimension.getName() );
       }
     }
   }

   /**
    * Checks that the locally set enum attributes hold values of the
    * expected types.
    */
   protected final void doSimpleRangeChecking()
   {
     // If axis order wasn't set to unset, where it will be taken from global params, check it.
     if ( _axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
     {
       // The axis order is checked only when set locally, and is rejected with code 165 if it is
       // not an AxisOrderEnum.
       if ( _axisOrder.getValue() instanceof AxisOrderEnum == false )
       {
         throwAxisException( 165, _axisOrder.getValue().toString(), _axisOrder
             .getName() );
       }

     }

     // Do the range checks.
     testAxisElementStatusEnumAttribute( _visibleXScale, 113 );
     testAxisElementStatusEnumAttribute( _visibleYScale, 113 );
     testAxisElementStatusEnumAttribute( _visibleZScale, 113 );
     testAxisElementStatusEnumAttribute( _hiddenXScale, 114 );
     testAxisElementStatusEnumAttribute( _hiddenYScale, 114 );
     testAxisElementStatusEnumAttribute( _hiddenZScale, 114 );
     testAxisElementStatusEnumAttribute( _blockingXScale, 115 );
     testAxisElementStatusEnumAttribute( _blockingYScale, 115 );
     testAxisElementStatusEnumAttribute( _blockingZScale, 115 );
     testAxisElementStatusEnumAttribute( _topLeftXScale, 116 );
     testAxisElementStatusEnumAttribute( _topLeftYScale, 116 );
     testAxisElementStatusEnumAttribute( _topLeftZScale, 116 );
     testAxisElementStatusEnumAttribute( _topRightXScale, 117 );
     testAxisElementStatusEnumAttribute( _topRightYScale, 117 );
     testAxisElementStatusEnumAttribute( _topRightZScale, 117 );
     testAxisElementStatusEnumAttribute( _topFrontXScale, 118 );
     testAxisElementStatusEnumAttribute( _topFrontYScale, 118 );
     testAxisElementStatusEnumAttribute( _topFrontZScale, 118 );
     testAxisElementStatusEnumAttribute( _topBackXScale, 119 );
     testAxisElementStatusEnumAttribute( _topBackYScale, 119 );
     testAxisElementStatusEnumAttribute( _topBackZScale, 119 );
     testAxisElementStatusEnumAttribute( _bottomLeftXScale, 120 );
     testAxisElementStatusEnumAttribute( _bottomLeftYScale, 120 );
     testAxisElementStatusEnumAttribute( _bottomLeftZScale, 120 );
     testAxisElementStatusEnumAttribute( _bottomRightXScale, 121 );
     testAxisElementStatusEnumAttribute( _bottomRightYScale, 121 );
     testAxisElementStatusEnumAttribute( _bottomRightZScale, 121 );
     testAxisElementStatusEnumAttribute( _bottomFrontXScale, 167 );
     testAxisElementStatusEnumAttribute( _bottomFrontYScale, 167 );
     testAxisElementStatusEnumAttribute( _bottomFrontZScale, 167 );
     testAxisElementStatusEnumAttribute( _bottomBackXScale, 168 );
     testAxisElementStatusEnumAttribute( _bottomBackYScale, 168 );
     testAxisElementStatusEnumAttribute( _bottomBackZScale, 168 );
     testAxisElementStatusEnumAttribute( _frontLeftXScale, 169 );
     testAxisElementStatusEnumAttribute( _frontLeftYScale, 169 );
     testAxisElementStatusEnumAttribute( _frontLeftZScale, 169 );
     testAxisElementStatusEnumAttribute( _frontRightXScale, 170 );
     testAxisElementStatusEnumAttribute( _frontRightYScale, 170 );
     testAxisElementStatusEnumAttribute( _frontRightZScale, 170 );
     testAxisElementStatusEnumAttribute( _leftBackXScale, 171 );
     testAxisElementStatusEnumAttribute( _leftBackYScale, 171 );
     testAxisElementStatusEnumAttribute( _leftBackZScale, 171 );
     testAxisElementStatusEnumAttribute( _rightBackXScale, 172 );
     testAxisElementStatusEnumAttribute( _rightBackYScale, 172 );
     testAxisElementStatusEnumAttribute( _rightBackZScale, 172 );

     // The two 2D tick-line settings use code 208; the per-side tick lines use codes 122 to 129.
     testAxisElementStatusEnumAttribute( _xTickLine, 208 );
     testAxisElementStatusEnumAttribute( _yTickLine, 208 );
     testAxisElementStatusEnumAttribute( _behindXTickLine, 122 );
     testAxisElementStatusEnumAttribute( _behindYTickLine, 122 );
     testAxisElementStatusEnumAttribute( _behindZTickLine, 122 );
     testAxisElementStatusEnumAttribute( _blockingXTickLine, 123 );
     testAxisElementStatusEnumAttribute( _blockingYTickLine, 123 );
     testAxisElementStatusEnumAttribute( _blockingZTickLine, 123 );
     testAxisElementStatusEnumAttribute( _leftXTickLine, 124 );
     testAxisElementStatusEnumAttribute( _leftYTickLine, 124 );
     testAxisElementStatusEnumAttribute( _leftZTickLine, 124 );
     testAxisElementStatusEnumAttribute( _rightXTickLine, 125 );
     testAxisElementStatusEnumAttribute( _rightYTickLine, 125 );
     testAxisElementStatusEnumAttribute( _rightZTickLine, 125 );
     testAxisElementStatusEnumAttribute( _topXTickLine, 126 );
     testAxisElementStatusEnumAttribute( _topYTickLine, 126 );
     testAxisElementStatusEnumAttribute( _topZTickLine, 126 );
     testAxisElementStatusEnumAttribute( _bottomXTickLine, 127 );
     testAxisElementStatusEnumAttribute( _bottomYTickLine, 127 );
     testAxisElementStatusEnumAttribute( _bottomZTickLine, 127 );
     testAxisElementStatusEnumAttribute( _frontXTickLine, 128 );
     testAxisElementStatusEnumAttribute( _frontYTickLine, 128 );
     testAxisElementStatusEnumAttribute( _frontZTickLine, 128 );
     testAxisElementStatusEnumAttribute( _backXTickLine, 129 );
     testAxisElementStatusEnumAttribute( _backYTickLine, 129 );
     testAxisElementStatusEnumAttribute( _backZTickLine, 129 );

     // The 2D scale settings use codes 173 to 176.
     testAxisElementStatusEnumAttribute( _leftXScale, 173 );
     testAxisElementStatusEnumAttribute( _leftYScale, 173 );
     testAxisElementStatusEnumAttribute( _rightXScale, 174 );
     testAxisElementStatusEnumAttribute( _rightYScale, 174 );
     testAxisElementStatusEnumAttribute( _topXScale, 175 );
     testAxisElementStatusEnumAttribute( _topYScale, 175 );
     testAxisElementStatusEnumAttribute( _bottomXScale, 176 );
     testAxisElementStatusEnumAttribute( _bottomYScale, 176 );

     // The orientations are checked last, all with code 112.
     if ( _xOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
         && _xOrientation.getValue() instanceof Axis3DOrientationEnum == false )
     {
       throwAxisException( 112, _xOrientation.getValue().toString(), _xOrientation
           .getName() );
     }
     if ( _yOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
         && _yOrientation.getValue() instanceof Axis3DOrientationEnum == false )
     {
       throwAxisException( 112, _yOrientation.getValue().toString(), _yOrientation
           .getName() );
     }
     if ( _zOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
         && _zOrientation.getValue() instanceof Axis3DOrientationEnum == false )
     {
       throwAxisException( 112, _zOrientation.getValue().toString(), _zOrientation
           .getName() );
     }
   }

   /**
    * Throws the given exception code if the attribute is set locally and
    * does not hold an AxisElementStatusEnum value.
    */
   protected final void testAxisElementStatusEnumAttribute( AttributeEnum a, int code )
   {
     // Unset attributes are skipped, so whatever value an unset attribute returns passes
     // unchecked.
     if ( a.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
         && a.getValue() instanceof AxisElementStatusEnum == false )
     {
       throwAxisException( code, a.getValue().toString(), a.getName() );
     }
   }

   /**
    * Reorders the per-axis slots (groups of four starting at 0, 4 and 8)
    * when the axis order changes.
    */
   protected final void flipAxisInformation( AxisOrderEnum oldOrder, AxisOrderEnum newOrder )
   {
     // Start indices of the groups to exchange; thirdGroup is -1 when only two groups are swapped.
     int firstGroup = 0;
     int secondGroup = 0;
     int thirdGroup = -1;
     int temp = 12; // spare slot used while swapping

     // Each pair of orders picks group start slots. layoutAxes passes the current attribute value
     // as oldOrder and the previous order as newOrder. Equal orders return at once, and an order
     // outside the six leaves first and second at 0 with third at -1, so the loop only swaps group
     // 0 with itself.
     if ( newOrder == AxisOrderEnum.XYZ )
     {
       if ( oldOrder == AxisOrderEnum.XYZ )
       {
         return;
       }
       if ( oldOrder == AxisOrderEnum.ZXY )
       {
         // Example: oldOrder ZXY and newOrder XYZ rotate the groups so slot 0 takes 8, 8 takes 4
         // and 4 takes the saved 0. X, Y, Z at 0, 4, 8 become Z at 0, X at 4 and Y at 8, the same
         // slots createAxes gives ZXY through permutation row {1, 2, 0}.
         firstGroup = 0;
         secondGroup = 8;
         thirdGroup = 4;
       }
       else if ( oldOrder == AxisOrderEnum.YZX )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = 8;
       }
       else if ( oldOrder == AxisOrderEnum.YXZ )
       {
         // Two-group case: YXZ and XYZ differ only by exchanging groups 0 and 4.
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.ZYX )
       {
         firstGroup = 0;
         secondGroup = 8;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.XZY )
       {
         firstGroup = 4;
         secondGroup = 8;
         thirdGroup = -1;
       }
     }
     else if ( newOrder == AxisOrderEnum.ZXY )
     {
       if ( oldOrder == AxisOrderEnum.XYZ )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = 8;
       }
       else
       {
         if ( oldOrder == AxisOrderEnum.ZXY )
         {
           return;
         }
         if ( oldOrder == AxisOrderEnum.YZX )
         {
           firstGroup = 0;
           secondGroup = 8;
           thirdGroup = 4;
         }
         else if ( oldOrder == AxisOrderEnum.YXZ )
         {
           firstGroup = 0;
           secondGroup = 8;
           thirdGroup = -1;
         }
         else if ( oldOrder == AxisOrderEnum.ZYX )
         {
           firstGroup = 4;
           secondGroup = 8;
           thirdGroup = -1;
         }
         else if ( oldOrder == AxisOrderEnum.XZY )
         {
           firstGroup = 0;
           secondGroup = 4;
           thirdGroup = -1;
         }
       }
     }
     else if ( newOrder == AxisOrderEnum.YZX )
     {
       if ( oldOrder == AxisOrderEnum.XYZ )
       {
         firstGroup = 8;
         secondGroup = 4;
         thirdGroup = 0;
       }
       else if ( oldOrder == AxisOrderEnum.ZXY )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = 8;
       }
       else
       {
         if ( oldOrder == AxisOrderEnum.YZX )
         {
           return;
         }
         if ( oldOrder == AxisOrderEnum.YXZ )
         {
           firstGroup = 4;
           secondGroup = 8;
           thirdGroup = -1;
         }
         else if ( oldOrder == AxisOrderEnum.ZYX )
         {
           firstGroup = 0;
           secondGroup = 4;
           thirdGroup = -1;
         }
         else if ( oldOrder == AxisOrderEnum.XZY )
         {
           firstGroup = 0;
           secondGroup = 8;
           thirdGroup = -1;
         }
       }
     }
     else if ( newOrder == AxisOrderEnum.YXZ )
     {
       if ( oldOrder == AxisOrderEnum.XYZ )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.ZXY )
       {
         firstGroup = 0;
         secondGroup = 8;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.YZX )
       {
         firstGroup = 4;
         secondGroup = 8;
         thirdGroup = -1;
       }
       else
       {
         if ( oldOrder == AxisOrderEnum.YXZ )
         {
           return;
         }
         if ( oldOrder == AxisOrderEnum.ZYX )
         {
           firstGroup = 8;
           secondGroup = 4;
           thirdGroup = 0;
         }
         else if ( oldOrder == AxisOrderEnum.XZY )
         {
           firstGroup = 0;
           secondGroup = 4;
           thirdGroup = 8;
         }
       }
     }
     else if ( newOrder == AxisOrderEnum.ZYX )
     {
       if ( oldOrder == AxisOrderEnum.XYZ )
       {
         firstGroup = 0;
         secondGroup = 8;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.ZXY )
       {
         firstGroup = 4;
         secondGroup = 8;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.YZX )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.YXZ )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = 8;
       }
       else
       {
         if ( oldOrder == AxisOrderEnum.ZYX )
         {
           return;
         }
         if ( oldOrder == AxisOrderEnum.XZY )
         {
           firstGroup = 8;
           secondGroup = 4;
           thirdGroup = 0;
         }
       }
     }
     else if ( newOrder == AxisOrderEnum.XZY )
     {
       if ( oldOrder == AxisOrderEnum.XYZ )
       {
         firstGroup = 8;
         secondGroup = 4;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.ZXY )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.YZX )
       {
         firstGroup = 0;
         secondGroup = 8;
         thirdGroup = -1;
       }
       else if ( oldOrder == AxisOrderEnum.YXZ )
       {
         firstGroup = 0;
         secondGroup = 8;
         thirdGroup = 4;
       }
       else if ( oldOrder == AxisOrderEnum.ZYX )
       {
         firstGroup = 0;
         secondGroup = 4;
         thirdGroup = 8;
       }
       else if ( oldOrder == AxisOrderEnum.XZY )
       {
         return;
       }
     }

     // Moves four slots per group. axes and the plane-attribute cache move by reference, while the
     // axisData objects stay in place and only their axis type is copied.
     for ( int k = 0; k < 4; k++ )
     {
       // Save the first group in the spare slot and move the second group into its place.
       axes[temp] = axes[firstGroup + k];
       axes[firstGroup + k] = axes[secondGroup + k];
       axisAttributes[temp] = axisAttributes[firstGroup + k];
       axisAttributes[firstGroup + k] = axisAttributes[secondGroup + k];
       // axisData[12] is a real object whose axis type is overwritten here as scratch.
       axisData[temp].setAxisType( axisData[firstGroup + k].getAxisType() );
       axisData[firstGroup + k].setAxisType( axisData[secondGroup + k].getAxisType() );

       // A thirdGroup above -1 means a three-way rotation: first takes second, second takes third,
       // and third takes the saved first.
       if ( thirdGroup > -1 )
       {
         // Rotate three groups.
         axes[secondGroup + k] = axes[thirdGroup + k];
         axes[thirdGroup + k] = axes[temp];
         axisAttributes[secondGroup + k] = axisAttributes[thirdGroup + k];
         axisAttributes[thirdGroup + k] = axisAttributes[temp];
         axisData[secondGroup + k].setAxisType( axisData[thirdGroup + k].getAxisType() );
         axisData[thirdGroup + k].setAxisType( axisData[temp].getAxisType() );
       }
       else
       {
         // Swap two groups.
         axes[secondGroup + k] = axes[temp];
         // Two-way swap: second takes the saved first.
         axisAttributes[secondGroup + k] = axisAttributes[temp];
         axisData[secondGroup + k].setAxisType( axisData[temp].getAxisType() );
       }
     }
   }

   /**
    * Builds all thirty-six axes once: for each direction a numeric, a discrete and a date-time
    * group, each holding four axes of its kind. Every axis gets its direction, this node as
    * exception listener and an attachment to axisGroup, and createAxes later only chooses among
    * these objects.
    */
   protected final void createDefaultAxes() {
       AxisEnum[] axisEnums = new AxisEnum[3];

       axisEnums[0] = AxisEnum.X;
       axisEnums[1] = AxisEnum.Y;
       axisEnums[2] = AxisEnum.Z;

       int k = 4;
       for (int i = 0; i < 3; i++) {
           numericAxisGroups2[i] = new NumericAxisGroup(this);
           numericAxisGroups2[i].setAxisGroup(axisGroup);

           discreteAxisGroups2[i] = new DiscreteAxisGroup(this);
           discreteAxisGroups2[i].setAxisGroup(axisGroup);

           dateTimeAxisGroups2[i] = new DateTimeAxisGroup(this);
           dateTimeAxisGroups2[i].setAxisGroup(axisGroup);

           for (int j = 0; j < k; j++) {
               // l = i * 4 + j, so direction 1, edge 2 lands in slot 6 of each kind array.
               int l = i * k + j;
               AxisEnum axisEnum = axisEnums[i];

               numericAxes[l] = new NumericAxis();
               numericAxes[l].setAxis(axisEnum);
               numericAxes[l].addComponentExceptionListener(this);
               numericAxisGroups2[i].addAxis((NumericAxis) numericAxes[l]);
               axisGroup.attachAxis(numericAxes[l]);

               axes2[l] = new DiscreteAxis();
               axes2[l].setAxis(axisEnum);
               axes2[l].addComponentExceptionListener(this);
               discreteAxisGroups2[i].addAxis((DiscreteAxis) axes2[l]);
               axisGroup.attachAxis(axes2[l]);

               dateTimeAxes[l] = new DateTimeAxis();
               dateTimeAxes[l].setAxis(axisEnum);
               dateTimeAxes[l].addComponentExceptionListener(this);
               dateTimeAxisGroups2[i].addAxis((DateTimeAxis) dateTimeAxes[l]);
               axisGroup.attachAxis(dateTimeAxes[l]);
           }
       }
   }

   /**
    * Creates the axes held by the axis system.
    */
   protected final void createAxes() {
       // For each direction, installs the group whose kind matches the connected axis map and
       // fills the four slots that direction owns under the current axis order. It also saves or
       // restores the 2D-affected attributes when the dimension crosses between 3D and 2D. Without
       // a pending rebuild it only checks for a changed bin mapping.
       AxisEnum[] axisEnums = new AxisEnum[3];

       axisEnums[0] = AxisEnum.X;
       axisEnums[1] = AxisEnum.Y;
       axisEnums[2] = AxisEnum.Z;

       // one row per axis order: XYZ, ZXY, YZX, YXZ, ZYX, XZY
       int appearancePermutations[][] =
               {{0, 1, 2},
                       {1, 2, 0},
                       {2, 0, 1},
                       {1, 0, 2},
                       {2, 1, 0},
                       {0, 2, 1}};

       //check if the input has changed to a different bin mapping and change enabled to true
       if (enabled == false) {
           // Without a pending rebuild, a binned date-time map whose bin mapping differs from the
           // one recorded at the last rebuild triggers one, since the mapping decides the axis
           // kind.
           for (int i = 0; i < 3; i++) {
               IAxisMapSource a = null;
               IAxisMap m = null;
               // For each direction, the component proxy wins over the named one.
               if (i == 0) {
                   if (_componentXAxisMap.isConnected()) {
                       a = _componentXAxisMap.getSource();
                   } else if (_xAxisMap.isConnected()) {
                       a = _xAxisMap.getSource();
                   }
               } else if (i == 1) {
                   if (_componentYAxisMap.isConnected()) {
                       a = _componentYAxisMap.getSource();
                   } else if (_yAxisMap.isConnected()) {
                       a = _yAxisMap.getSource();
                   }
               } else if (i == 2) {
                   if (_componentZAxisMap.isConnected()) {
                       a = _componentZAxisMap.getSource();
                   } else if (_zAxisMap.isConnected()) {
                       a = _zAxisMap.getSource();
                   }
               }

               //check the bin mapping
               if ((a != null) && ((m = a.getAxisMap()) != null)) {
                   if (m instanceof IBinnedDateTimeAxisMapInfo) {
                       IBinnedDateTimeAxisMapInfo ip = (IBinnedDateTimeAxisMapInfo) m;

                       // Compared by reference with the value recorded for this direction, which
                       // the constructor seeds with NONUNIFORM_ABSOLUTE.
                       if (ip.getBinMapping() != binMappings[i]) {
                           enabled = true;
                       }
                   }
               }
           }
       }

       if (enabled == true) {
           int perm = 0;
           // Row index into appearancePermutations; an unknown order falls back to row 0, the XYZ
           // identity.
           if (_axisOrder.getValue() == AxisOrderEnum.XYZ) {
               perm = 0;
           } else if (_axisOrder.getValue() == AxisOrderEnum.ZXY) {
               perm = 1;
           } else if (_axisOrder.getValue() == AxisOrderEnum.YZX) {
               perm = 2;
           } else if (_axisOrder.getValue() == AxisOrderEnum.YXZ) {
               perm = 3;
           } else if (_axisOrder.getValue() == AxisOrderEnum.ZYX) {
               perm = 4;
           } else if (_axisOrder.getValue() == AxisOrderEnum.XZY) {
               perm = 5;
           }

           for (int i = 0; i < 3; i++) {
               if (groupNodes[i] != null) {
                   // The current group loses all its axes; below, they are re-added only if they
                   // pass the dimension check.
                   groupNodes[i].removeAllChildren();
               }

               for (int j = 0; j < 4; j++) {
                   // Slot for direction i, edge j: its group is the permutation row entry times 4.
                   // In ZXY, with row {1, 2, 0}, the X edges land in slots 4 to 7 and the Z edges
                   // in slots 0 to 3.
                   int axisIndex = appearancePermutations[perm][i] * (12 / 3) + j;
                   AxisEnum axisEnum = AxisEnum.X;
                   IAxisMapSource a = null;
                   IAxisMap m = null;
                   IDateTimeAxisMapUtil dm = null;
                   IDiscreteAxisMapBase dp = null;
                   IBinnedAxisMapInfo ip = null;
                   IBinnedDateTimeAxisMapInfo dip = null;

                   if (i == 0) {
                       if (_componentXAxisMap.isConnected()) {
                           a = _componentXAxisMap.getSource();
                       } else if (_xAxisMap.isConnected()) {
                           a = _xAxisMap.getSource();
                       }
                       axisEnum = AxisEnum.X;
                   } else if (i == 1) {
                       if (_componentYAxisMap.isConnected()) {
                           a = _componentYAxisMap.getSource();
                       } else if (_yAxisMap.isConnected()) {
                           a = _yAxisMap.getSource();
                       }
                       axisEnum = AxisEnum.Y;
                   } else if (i == 2) {
                       if (_componentZAxisMap.isConnected()) {
                           a = _componentZAxisMap.getSource();
                       } else if (_zAxisMap.isConnected()) {
                           a = _zAxisMap.getSource();
                       }
                       axisEnum = AxisEnum.Z;
                   }

                   // If no connected source supplies a map, the direction's four slots are left as
                   // they were; after the clean-up in layoutAxes that means null.
                   if ((a != null) && ((m = a.getAxisMap()) != null)) {
                       if (m instanceof IDiscreteAxisMapBase) {
                           dp = (IDiscreteAxisMapBase) m;
                       }

                       if (m instanceof IDateTimeAxisMapUtil) {
                           dm = (IDateTimeAxisMapUtil) m;
                       }

                       // A binned date-time map narrows the choice by its bin mapping.
                       // NONUNIFORM_RELATIVE rules out discrete, UNIFORM rules out date-time, and
                       // NONUNIFORM_ABSOLUTE keeps both, in which case date-time wins below.
                       if (m instanceof IBinnedDateTimeAxisMapInfo) {
                           dip = (IBinnedDateTimeAxisMapInfo) m;
                           // Recorded here so the check at the top of the next call can spot a
                           // change.
                           binMappings[i] = dip.getBinMapping();
                           if (binMappings[i] ==
                                   BinMappingEnum.NONUNIFORM_RELATIVE) {
                               dp = null;
                           } else if (binMappings[i] ==
                                   BinMappingEnum.UNIFORM) {
                               dm = null;
                           }
                       }

                       // A binned map counts as numeric only when its data class is numeric; such
                       // a map takes the numeric branch even if it is also discrete.
                       if ((m instanceof IBinnedAxisMapInfo) &&
                               (Common.isDataTypeNumeric(m.getDataClass()))) {
                           ip = (IBinnedAxisMapInfo) m;
                       }

                       AxisBase curAxis;

                       // Kind priority: date-time first, then discrete unless the map is binned
                       // numeric, and numeric otherwise. Example: a UNIFORM binned date-time map
                       // that is also discrete, and not binned numeric, becomes discrete.
                       if (dm != null) {
                           if (((numericAxisGroups[i] != null) ||
                                   (discreteAxisGroups[i] != null)) &&
                                   (groupNodes[i] != null)) {
                               // A group of another kind is detached first. groupNodes[i] is set
                               // to null before removeChild, so this class's own guard lets the
                               // removal through.
                               GroupSceneNode tempNode = groupNodes[i];
                               groupNodes[i] = null;
                               removeChild(tempNode);
                               numericAxisGroups[i] = null;
                               discreteAxisGroups[i]= null;
                               dateTimeAxisGroups[i] = null;
                           }

                           // Installs the persistent date-time group for this direction, adds it
                           // as a child and makes it groupNodes[i].
                           if (dateTimeAxisGroups[i] == null) {
                               dateTimeAxisGroups[i] = dateTimeAxisGroups2[i];
                               groupNodes[i] = dateTimeAxisGroups[i];
                               addChild(dateTimeAxisGroups[i]);
                           }

                           // The axis comes from the direction's own four, at j + 4 * i, while the
                           // slot it fills comes from the permutation.
                           switch (i) {
                               case 0:
                                   curAxis = dateTimeAxes[j];
                                   break;
                               case 1:
                                   curAxis = dateTimeAxes[j + 4];
                                   break;
                               default:
                                   curAxis = dateTimeAxes[j + 8];
                                   break;
                           }

                           // In 2D only edges whose axisData enables them in 2D are attached to
                           // the group; the rest still fill their slot.
                           if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D ||
                                   (axisData[axisIndex].isEnableIn2D() == true)) {
                               if (groupNodes[i] != null)
                                    groupNodes[i].addChild(curAxis);
                           }
                           // Records the coordinate kind on the slot's axisData.
                           axisData[axisIndex].setCoordinateType(AxisCoordinateEnum.DATE_TIME);
                       } else if ((ip == null) && (dp != null)) {
                           // The discrete branch detaches a numeric or date-time group in the same
                           // way before installing the discrete one.
                           if (((numericAxisGroups[i] != null) ||
                                   (dateTimeAxisGroups[i] != null)) &&
                                   (groupNodes[i] != null)) {
                               GroupSceneNode tempNode = groupNodes[i];
                               groupNodes[i] = null;
                               removeChild(tempNode);
                               numericAxisGroups[i] = null;
                               dateTimeAxisGroups[i] = null;
                               discreteAxisGroups[i] = null;
                           }

                           if (discreteAxisGroups[i] == null) {
                               discreteAxisGroups[i] = discreteAxisGroups2[i];
                               groupNodes[i] = discreteAxisGroups[i];
                               addChild(discreteAxisGroups[i]);
                           }

                           switch (i) {
                               case 0:
                                   curAxis = axes2[j];
                                   break;
                               case 1:
                                   curAxis = axes2[j + 4];
                                   break;
                               default:
                                   curAxis = axes2[j + 8];
                                   break;
                           }

                           if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D ||
                                   (axisData[axisIndex].isEnableIn2D() == true)) {
                               if (groupNodes[i] != null)
                                    groupNodes[i].addChild(curAxis);
                           }
                           axisData[axisIndex].setCoordinateType(AxisCoordinateEnum.DISCRETE);
                       } else {
                           // Numeric is the fallback, and it is also taken for a binned numeric
                           // map.
                           if (((discreteAxisGroups[i] != null) ||
                                   (dateTimeAxisGroups[i] != null)) &&
                                   (groupNodes[i] != null)) {
                               GroupSceneNode tempNode = groupNodes[i];
                               groupNodes[i] = null;
                               removeChild(tempNode);
                               discreteAxisGroups[i] = null;
                               dateTimeAxisGroups[i] = null;
                               numericAxisGroups[i] = null;
                           }

                           if (numericAxisGroups[i] == null) {
                               numericAxisGroups[i] = numericAxisGroups2[i];
                               groupNodes[i] = numericAxisGroups[i];
                               addChild(numericAxisGroups[i]);
                           }

                           switch (i) {
                               case 0:
                                   curAxis = numericAxes[j];
                                   break;
                               case 1:
                                   curAxis = numericAxes[j + 4];
                                   break;
                               default:
                                   curAxis = numericAxes[j + 8];
                                   break;
                           }

                           if ((_axisDimension.getValue() == AxisDimensionEnum.THREE_D) ||
                                   (axisData[axisIndex].isEnableIn2D() == true)) {
                               if (groupNodes[i] != null)
                                    groupNodes[i].addChild(curAxis);
                           }
                           axisData[axisIndex].setCoordinateType(AxisCoordinateEnum.NUMERIC);
                       }

                       // The slot's axisData takes this direction as its type, which layoutAxes
                       // and the inclusion rules read.
                       axisData[axisIndex].setAxisType(axisEnum);
                       axes[axisIndex] = curAxis;

                       // Every placed axis is connected to whatever map each direction has,
                       // component proxy first.
                       if (_componentXAxisMap.isConnected()) {
                           IAxisMapSource mapSrc =
                                   _componentXAxisMap.getSource();
                           axes[axisIndex]._connectXAxisMap(mapSrc);
                       } else if (_xAxisMap.isConnected()) {
                           IAxisMapSource mapSrc =
                                   _xAxisMap.getSource();
                           axes[axisIndex]._connectXAxisMap(mapSrc);
                       }
                       if (_componentYAxisMap.isConnected()) {
                           IAxisMapSource mapSrc =
                                   _componentYAxisMap.getSource();
                           axes[axisIndex]._connectYAxisMap(mapSrc);
                       } else if (_yAxisMap.isConnected()) {
                           IAxisMapSource mapSrc =
                                   _yAxisMap.getSource();
                           axes[axisIndex]._connectYAxisMap(mapSrc);
                       }
                       if (_componentZAxisMap.isConnected()) {
                           IAxisMapSource mapSrc =
                                   _componentZAxisMap.getSource();
                           axes[axisIndex]._connectZAxisMap(mapSrc);
                       } else if (_zAxisMap.isConnected()) {
                           IAxisMapSource mapSrc =
                                   _zAxisMap.getSource();
                           axes[axisIndex]._connectZAxisMap(mapSrc);
                       }

                       // Caches the axis's "plane" attribute, which layoutAxes resets for
                       // prominent edges.
                       AttributeList localAtts = axes[axisIndex].getAttributeList();
                       axisAttributes[axisIndex] =
                               localAtts.lookupAttribute("plane");
                   }
               }
           }

           // Thirty-two attributes are saved on entering 2D and restored on leaving it: the
           // fifteen X scale filters, the fifteen Y ones, and the behind tick lines for X and Y.
           // The Z filters are not in the list.
           AttributeEnum tempAttPtrs[] = {_visibleXScale,
                   _hiddenXScale,
                   _blockingXScale,
                   _topFrontXScale,
                   _bottomFrontXScale,
                   _frontLeftXScale,
                   _frontRightXScale,
                   _topBackXScale,
                   _bottomBackXScale,
                   _leftBackXScale,
                   _rightBackXScale,
                   _topLeftXScale,
                   _topRightXScale,
                   _bottomLeftXScale,
                   _bottomRightXScale,
                   _visibleYScale,
                   _hiddenYScale,
                   _blockingYScale,
                   _frontLeftYScale,
                   _frontRightYScale,
                   _topFrontYScale,
                   _bottomFrontYScale,
                   _leftBackYScale,
                   _rightBackYScale,
                   _topBackYScale,
                   _bottomBackYScale,
                   _topLeftYScale,
                   _topRightYScale,
                   _bottomLeftYScale,
                   _bottomRightYScale,
                   _behindXTickLine,
                   _behindYTickLine};

           int len = tempAttPtrs.length;
           // Entering 2D saves each attribute's value together with its local
           // source mode. The restore below can then return attributes that were not set locally
           // to their earlier source mode.
           if (_axisDimension.getValue() != AxisDimensionEnum.THREE_D) {
               // Saves only on the 3D-to-2D transition, so rebuilding again while in 2D does not
               // replace the stored 3D values with the forced 2D ones.
               if (dimension == AxisDimensionEnum.THREE_D) {
                   // remember the 3D settings so they can be restored later
                   componentList.clear();
                   componentListAlt.clear();

                   for (int i = 0; i < len; i++) {
                       componentList.addElement(tempAttPtrs[i].getValue());
                       componentListAlt.addElement(tempAttPtrs[i].getLocalSourceMode());
                   }
               }

               // Fixed 2D values: all the scale-class filters pass, bottom-front and front-left
               // pass, and the other pairs are excluded, so a 2D X scale can only show on an edge
               // with those sides. layoutAxes then replaces the four front pairs with the 2D
               // settings.
               _visibleXScale.setValue(AxisElementStatusEnum.INCLUDE);
               _hiddenXScale.setValue(AxisElementStatusEnum.INCLUDE);
               _blockingXScale.setValue(AxisElementStatusEnum.INCLUDE);
               _topFrontXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomFrontXScale.setValue(AxisElementStatusEnum.INCLUDE);
               _frontLeftXScale.setValue(AxisElementStatusEnum.INCLUDE);
               _frontRightXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _leftBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _rightBackXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topLeftXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topRightXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomLeftXScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomRightXScale.setValue(AxisElementStatusEnum.EXCLUDE);

               _visibleYScale.setValue(AxisElementStatusEnum.INCLUDE);
               _hiddenYScale.setValue(AxisElementStatusEnum.INCLUDE);
               _blockingYScale.setValue(AxisElementStatusEnum.INCLUDE);
               _frontLeftYScale.setValue(AxisElementStatusEnum.INCLUDE);
               _frontRightYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topFrontYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomFrontYScale.setValue(AxisElementStatusEnum.INCLUDE);
               _leftBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _rightBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomBackYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topLeftYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _topRightYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomLeftYScale.setValue(AxisElementStatusEnum.EXCLUDE);
               _bottomRightYScale.setValue(AxisElementStatusEnum.EXCLUDE);

               // The behind tick lines take the 2D tick-line settings.
               _behindXTickLine.setValue(_xTickLine.getValue());
               _behindYTickLine.setValue(_yTickLine.getValue());
           } else if (dimension != AxisDimensionEnum.THREE_D) {
               // Leaving 2D restores each saved value with its saved source mode and then empties
               // both lists. It reads len entries, which the save on entering 2D provides.
               for (int i = 0; i < len; i++) {
                   tempAttPtrs[i].setValue((com.zalnono.openviz2.fw.util.Enum) componentList.elementAt(i),
                           (AttributeSourceModeEnum) componentListAlt.elementAt(i));
               }

               componentList.clear();
               componentListAlt.clear();
           }

           // Records what this rebuild used. layoutAxes compares it to decide on the next rebuild,
           // and createAxes uses it to decide the next 2D save or restore.
           dimension = getAxisDimension();
           axisOrder = (AxisOrderEnum) _axisOrder.getValue();
           // Clears the rebuild request; connect calls and dimension changes set it again.
           enabled = false;
       }
   }

   /**
    * Sets the plane, cross values, scale visibility and tick line visibility of the
    * twelve cardinal axes (four per axis direction), depending on which walls of the
    * bounding box are seen from the camera.
    *
    * @param context The current Context
    * @param boundingBox The extents of the box the axes are placed on
    *
    * @see com.zalnono.openviz2.fw.util.Debug
    */
   protected final void evaluateCardinalAttributes(Context context, double boundingBox[]) {

       // Face of a 3d box represented by it's normal
       int planeDefns[][] = { {2,3}, {1,3}, {1,2}};

       // Corners of each wall
       int wallList[][] = { {1,1,1}, {1,2,1}, {2,2,2}, {2,1,2} };

       // Corners opposite of each wall
       int invWallList[][] = { {1,1,1}, {2,1,2}, {2,2,2}, {1,2,1} };

       // Values for cross points of the planes
       AxisCrossValueEnum connections[][] = { {AxisCrossValueEnum.XMIN, AxisCrossValueEnum.YMIN, AxisCrossValueEnum.ZMIN},
                                             {AxisCrossValueEnum.XMAX, AxisCrossValueEnum.YMAX, AxisCrossValueEnum.ZMAX} };

       // Classifies the four edges of each direction group from where the camera sits in box
       // coordinates. Each edge lies where two neighbouring walls meet, and its tick line lies on
       // the first of those walls. The walls' visibility decides the scale class and the tick
       // element. Slots 0 to 3 get the edges parallel to x, 4 to 7 those parallel to y, and 8 to
       // 11 those parallel to z.
       int                  leftCorner  =0;
       int                  rightCorner =0;
       int                  nearCorner  =0;
       int[]                wallNoX = { 0, 0, 0, 0 };   // Numbers of the visible walls around x
       int[]                wallNoY = { 0, 0, 0, 0 };   // Numbers of the visible walls around y
       int[]                wallNoZ = { 0, 0, 0, 0 };   // Numbers of the visible walls around z
       // These tables give each edge's tick-line plane number (1 YZ, 2 XZ, 3 XY), indexed by (k +
       // 1) % 2, so the two planes that contain the axis alternate from edge to edge.
       int					 rightPlane1[] = { 2, 3 };
       int					 rightPlane2[] = { 3, 1 };
       int					 rightPlane3[] = { 1, 2 };
       double               cam[] = new double [3];  		// Camera position

       // Get the camera object (and it's position)
       IReadOnlyCamera camera = context.getCamera();

       // Undo the transformation of this component on the camera position
       Matrix4x4 inverse = new Matrix4x4(_matrix.getMatrix());
       // Inverts the local matrix so the camera position lands in the box's own coordinates, where
       // the box is centred on the origin.
       inverse = inverse.invert(inverse.determinant());
       PointFloat3 camPos = camera.getPosition();
       inverse.transform(camPos,camPos);

       // Cartesian coordinates of the camera
       cam[0] = camPos.getValue(0);
       cam[1] = camPos.getValue(1);
       cam[2] = camPos.getValue(2);

       // Get the walls visible around each axis
       int nVisibleWallsX = GetVisibleWalls(cam, boundingBox, 1, wallNoX);
       // Axis numbers 1, 2 and 3 select the walls around x, y and z.
       int nVisibleWallsY = GetVisibleWalls(cam, boundingBox, 2, wallNoY);
       int nVisibleWallsZ = GetVisibleWalls(cam, boundingBox, 3, wallNoZ);

       boolean              visibleWallsX[] = { false, false, false, false };
       boolean              visibleWallsY[] = { false, false, false, false };
       boolean              visibleWallsZ[] = { false, false, false, false };
       boolean              visibleWalls0_2d[][] = new boolean[2][2]; 				// Visible walls in x yz view
       boolean              visibleWalls0_3d[][] = new boolean[2][2]; 				// Visible walls in y xz view
       boolean              visibleWalls0_3d2[][] = new boolean[2][2]; 			// Visible walls in z xy view

       for(int l=0; l<nVisibleWallsX; l++) {
           // % 4 moves wall 4 to index 0 and keeps walls 1 to 3 at indices 1 to 3.
           visibleWallsX[wallNoX[l]%4] = true;
       }
       // The 2 x 2 table reads [0][0] = wall 4, [1][0] = wall 1, [0][1] = wall 2 and [1][1] = wall
       // 3. The four edge steps below therefore compare walls 4-1, 1-2, 2-3 and 3-4, each pair
       // sharing one edge.
       visibleWalls0_2d[0][0] = visibleWallsX[0];
       visibleWalls0_2d[1][0] = visibleWallsX[1];
       visibleWalls0_2d[0][1] = visibleWallsX[2];
       visibleWalls0_2d[1][1] = visibleWallsX[3];

       for(int l=0; l<nVisibleWallsY; l++) {
           visibleWallsY[wallNoY[l]%4] = true;
       }
       visibleWalls0_3d[0][0] = visibleWallsY[0];
       visibleWalls0_3d[1][0] = visibleWallsY[1];
       visibleWalls0_3d[0][1] = visibleWallsY[2];
       visibleWalls0_3d[1][1] = visibleWallsY[3];

       for(int l=0; l<nVisibleWallsZ; l++) {
           visibleWallsZ[wallNoZ[l]%4] = true;
       }
       visibleWalls0_3d2[0][0] = visibleWallsZ[0];
       visibleWalls0_3d2[1][0] = visibleWallsZ[1];
       visibleWalls0_3d2[0][1] = visibleWallsZ[2];
       visibleWalls0_3d2[1][1] = visibleWallsZ[3];

       // l = 1, 2, 3 handles the edges parallel to x, y and z. other1 and other2 are the two
       // directions across the edge, for example y and z when l = 1.
       for(int l=1; l<4; l++) {
          boolean       scaleVisible[] = { false, false, false, false };       // True if the scale is shown
          boolean       tickOnZeroSide1[] = { false, false, false, false };    // True if the tick lines are behind
          int[]         planeNo = { 0, 0, 0, 0 };                              // Plane corresponding to the wall
          AxisCrossValueEnum cross1[] = new AxisCrossValueEnum[4];
          AxisCrossValueEnum cross2[] = new AxisCrossValueEnum[4];

          int other1 = planeDefns[l-1][0];
          int other2 = planeDefns[l-1][1];
          int planeIndex=0;

          switch(l) {

            case 1:

               // For each side of the cube
               for(int side=0; side<2; side++) {

                 // For each corner of the side
                 for(int k=0; k<2; k++) {
                     // For edge planeIndex = 2 * side + k, the cells (k, side) and (otherCorner,
                     // otherSide) name the two walls that meet at it.
                     int otherCorner = (k+1)%2;
                     int otherSide = side;
                     if (k==1) {
                         otherSide = (side+1)%2;
                     }
                     // A scale is visible on a silhouette edge, where exactly one of the edge's
                     // two walls counts as visible.
                     if (visibleWalls0_2d[k][side]!=visibleWalls0_2d[otherCorner][otherSide]) scaleVisible[planeIndex] = true;
                     // The tick line goes behind when the edge's first wall counts as visible.
                     if (visibleWalls0_2d[k][side]) tickOnZeroSide1[planeIndex] = true;
                     planeNo[planeIndex] = rightPlane1[(k+1)%2];

                     // Get the corners joining the two walls
                     int cornerno = wallList[planeIndex][0]-1;
                     int invCornerno = invWallList[planeIndex][0]-1;
                     // For l = 1 the crosses in y and z come out as edge 0 (min, min), edge 1
                     // (min, max), edge 2 (max, max) and edge 3 (max, min), so the four edges go
                     // round the box.
                     cross1[planeIndex] = connections[cornerno][other1-1];
                     cross2[planeIndex] = connections[invCornerno][other2-1];

                     planeIndex++;
                 }
               }
               break;

            case 2:

               // For each side of the cube
               for(int side=0; side<2; side++) {

                 // For each corner of the side
                 for(int k=0; k<2; k++) {
                     int otherCorner = (k+1)%2;
                     int otherSide = side;
                     if (k==1) {
                         otherSide = (side+1)%2;
                     }
                     // For l = 2 the crosses in x and z are (min, min), (max, min), (max, max) and
                     // (min, max).
                     if (visibleWalls0_3d[k][side]!=visibleWalls0_3d[otherCorner][otherSide]) scaleVisible[planeIndex] = true;
                     if (visibleWalls0_3d[k][side]) tickOnZeroSide1[planeIndex] = true;
                     planeNo[planeIndex] = rightPlane2[(k+1)%2];

                     // Get the corners joining the two walls
                     int cornerno = wallList[planeIndex][1]-1;
                     int invCornerno = invWallList[planeIndex][1]-1;
                     cross1[planeIndex] = connections[cornerno][other1-1];
                     cross2[planeIndex] = connections[invCornerno][other2-1];

                     planeIndex++;
                 }
               }
               break;

            case 3:

               // For each side of the cube
               for(int side=0; side<2; side++) {

                 // For each corner of the side
                 for(int k=0; k<2; k++) {
                     int otherCorner = (k+1)%2;
                     int otherSide = side;
                     if (k==1) {
                         otherSide = (side+1)%2;
                     }
                     // For l = 3 the crosses in x and y are (min, min), (min, max), (max, max) and
                     // (max, min).
                     if (visibleWalls0_3d2[k][side]!=visibleWalls0_3d2[otherCorner][otherSide]) scaleVisible[planeIndex] = true;
                     if (visibleWalls0_3d2[k][side]) tickOnZeroSide1[planeIndex] = true;
                     planeNo[planeIndex] = rightPlane3[(k+1)%2];

                     // Get the corners joining the two walls
                     int cornerno = wallList[planeIndex][2]-1;
                     int invCornerno = invWallList[planeIndex][2]-1;
                     cross1[planeIndex] = connections[cornerno][other1-1];
                     cross2[planeIndex] = connections[invCornerno][other2-1];

                     planeIndex++;
                 }
               }
               break;

            default:
                break;
          }

          // Planes
          int end = 4*l;
          // Writes the four results into slots 4 * (l - 1) to 4 * l - 1, whatever axis type those
          // slots hold after an order change.
          int start = 4*(l-1);
          for(int k=start; k<end; k++) {
              switch(planeNo[k-start]-1) {

                 // Get the plane number of the pivot axis
                 case 0:
                    axisData[k].setTickLinePlane(Axis3DPlaneEnum.YZ);
                    break;
                 case 1:
                    axisData[k].setTickLinePlane(Axis3DPlaneEnum.XZ);
                    break;
                 case 2:
                    axisData[k].setTickLinePlane(Axis3DPlaneEnum.XY);
                    break;
                 default:
                    break;
              }

              // Cross plane values
              axisData[k].setFirstCross(cross1[k-start]);
              axisData[k].setSecondCross(cross2[k-start]);

              if (scaleVisible[k-start]) {
                  axisData[k].setScaleElement(AxisScaleVisibilityEnum.VISIBLE);
              }
              else {
                  axisData[k].setScaleElement(AxisScaleVisibilityEnum.BLOCKING);
              }

              if (tickOnZeroSide1[k-start]) {
                  axisData[k].setTickLineElement(AxisTickLineVisibilityEnum.BEHIND);
              }
              else {
                  axisData[k].setTickLineElement(AxisTickLineVisibilityEnum.BLOCKING);
              }

              if (Debug.on()) System.out.println("Axis no:"+Integer.toString(k) + ", TickLine Plane:" + axisData[k].getTickLinePlane().toString()+ ", First Cross:" + axisData[k].getFirstCross().toString() + ", Second Cross:" + axisData[k].getSecondCross().toString() + ", Scale Element:" + axisData[k].getScaleElement().toString() + ", Tick Line element:" + axisData[k].getTickLineElement().toString());
          }
       }
   }

   /**
    * Collects the numbers (1 to 4) of the walls around the given axis that are
    * visible from the camera position and returns how many were found.
    */
   protected final int GetVisibleWalls(double camera[], double boundingBox[], int axis, int[] visibleWallNumber)
   {
           int nVisibleWalls = 0;
           int firstAxis = Math.abs(axis)%3 + 1;
           int secondAxis = (Math.abs(axis)+1)%3 + 1;

           double halfWidth = Math.abs(boundingBox[3+firstAxis] - boundingBox[3-firstAxis])/2.0;
           double halfHeight = Math.abs(boundingBox[3+secondAxis] - boundingBox[3-secondAxis])/2.0;

           // Corner offsets and normals of the four walls
           double cornerX[] = {0.0, 0.0, 1.0, 1.0};
           double cornerY[] = {0.0, 1.0, 1.0, 0.0};
           double normalX[] = {1.0, 0.0, -1.0, 0.0};
           double normalY[] = {0.0, -1.0, 0.0, 1.0};

           // Get the position of the camera relative to each wall, and whether it is visible
           for(int i=0; i<4; i++) {
               double wallX = cornerX[i]*Math.abs(boundingBox[3+firstAxis] - boundingBox[3-firstAxis]);
               double wallY = cornerY[i]*Math.abs(boundingBox[3+secondAxis] - boundingBox[3-secondAxis]);
               if (ComparePrecision.reallyGreater(normalX[i]*(halfWidth+camera[firstAxis-1]-wallX) + normalY[i]*(halfHeight+camera[secondAxis-1]-wallY), 0.0, 1.0)) {
                   visibleWallNumber[nVisibleWalls]=i+1;
                   nVisibleWalls++;
               }
           }

           return(nVisibleWalls);

   }

   final protected void categorizeScaleAndTickLinePlanes(Context context, double[] attachPoint)
   {
       IReadOnlyCamera camera = context.getCamera();
       Matrix4x4 viewMatrix = camera.getViewTransform();
       Matrix4x4 projMatrix = camera.getProjection();

       // Scale x by the aspect ratio of the viewport.
       Matrix4x4 toViewportMatrix = Matrix4x4.createScale(context.getViewport().getAspectRatio(), 1.0, 1.0);

       // make a copy of the matrix, so we can premultiply with the
       // view matrix, projection matrix and the toViewportMatrix
       // premultiply takes the current matrix and multiplies it by
       // the matrix that was passed in. e.g. After the calls to
       // premultiply, the transform will be: toViewportMatrix*
       // projMatrix * viewMatrix * _matrix
       Matrix4x4 mtx = new Matrix4x4(_matrix.getMatrix());
       mtx.premultiply(viewMatrix);
       mtx.premultiply(projMatrix);
       mtx.premultiply(toViewportMatrix);

       // Make an array of 6 extents
       // offset 0 is min screen x
       // offset 1 is max screen x
       // offset 2 is min screen y
       // offset 3 is max screen y
       // offset 4 is min z
       // offset 5 is max z
       float[] extents = new float[6];
       // Flags handed to updateTickLineProjectedExtents together with the extents
       boolean[] visibleExtents = new boolean[]
               { true, true, true, true, true, true };

       Dimensions twelve = new Dimensions(12);
       ArrayPointFloat3 screenPts = new ArrayPointFloat3(twelve);

       for (int i = 0; i < 3; i++)
       {
           Axis3DPlaneEnum first = null, second = null;
           double[] position = new double[3];
           double[] position2 = new double[3];

           switch (i)
           {
               case 0: // XAxes
                   first = Axis3DPlaneEnum.XZ;
                   second = Axis3DPlaneEnum.XY;
                   position[0] = (attachPoint[4] + attachPoint[2]) / 2.0;
                   break;
               case 1: // YAxes
                   first = Axis3DPlaneEnum.YZ;
                   second = Axis3DPlaneEnum.XY;
                   position[1] = (attachPoint[5] + attachPoint[1]) / 2.0;
                   break;
               case 2: // ZAxes
                   first = Axis3DPlaneEnum.YZ;
                   second = Axis3DPlaneEnum.XZ;
                   position[2] = (attachPoint[6] + attachPoint[0]) / 2.0;
                   break;
           }

           // Run through each axis and figure out which planes it can fit on
           int end = (i + 1) * 4;
           int begin = (i) * 4;

           boolean matchesFirst = false;
           boolean matchesSecond = false;

           Axis3DOrientationEnum orientation;
           if (this.axisData[(i * 4)].getAxisType() == AxisEnum.X)
           {
               orientation = ((Axis3DOrientationEnum) _xOrientation.getValue());
           }
           else if (this.axisData[(i * 4)].getAxisType() == AxisEnum.Y)
           {
               orientation = ((Axis3DOrientationEnum) _yOrientation.getValue());
           }
           else
           {
               orientation = ((Axis3DOrientationEnum) _zOrientation.getValue());
           }

           for (int j = begin; j < end; j++)
           {
               AxisCrossValueEnum firstCross = this.axisData[j].getFirstCross();
               AxisCrossValueEnum secondCross = this.axisData[j].getSecondCross();
               if (orientation != Axis3DOrientationEnum.PROMINENT)
               {
                   for (int k = begin; k < end; k++)
                   {
                       matchesFirst = matchesSecond = false;
                       if (this.axisData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                       {
                           matchesFirst = (this.axisData[k].getTickLinePlane() == first && this.axisData[k]
                                   .getFirstCross() == firstCross);
                           matchesSecond = (this.axisData[k].getTickLinePlane() == second && this.axisData[k]
                                   .getSecondCross() == secondCross);

                           if (matchesFirst)
                           {
                               if (orientation == Axis3DOrientationEnum.PERPENDICULAR)
                               {
                                   this.axisData[j].setPlane(second);
                               }
                               else
                               {
                                   this.axisData[j].setPlane(first);
                               }
                               break;
                           }
                           else if (matchesSecond)
                           {
                               if (orientation == Axis3DOrientationEnum.PERPENDICULAR)
                               {
                                   this.axisData[j].setPlane(first);
                               }
                               else
                               {
                                   this.axisData[j].setPlane(second);
                               }
                               break;
                           }
                       }
                   }
                   if (!matchesFirst && !matchesSecond)
                   {
                       if (orientation == Axis3DOrientationEnum.PERPENDICULAR)
                       {
                           this.axisData[j].setPlane(first);
                       }
                       else
                       {
                           this.axisData[j].setPlane(second);
                       }
                   }
               }

               // Figure out what scales we can include
               if (this.axisData[j].getScaleElement() != AxisScaleVisibilityEnum.VISIBLE)
               {
                   // look for axes with tick lines behind on both planes
                   // of this axis.
                   boolean matchesX = false;
                   boolean matchesY = false;
                   for (int k = begin; k < end; k++)
                   {
                       if (this.axisData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                       {
                           matchesX = matchesX
                                   || (this.axisData[k].getTickLinePlane() == first && this.axisData[k]
                                           .getFirstCross() == firstCross);
                           matchesY = matchesY
                                   || (this.axisData[k].getTickLinePlane() == second && this.axisData[k]
                                           .getSecondCross() == secondCross);
                           if (matchesX && matchesY)
                           {
                               // both planes are behind, so we can hide this scale
                               this.axisData[j].setScaleElement(AxisScaleVisibilityEnum.HIDDEN);
                               break;
                           }
                       }
                   }

                   if (!matchesX || !matchesY)
                   {
                       // Can't hide it so it "blocks" others.
                       this.axisData[j].setScaleElement(AxisScaleVisibilityEnum.BLOCKING);
                   }
               }

               // Check the plane matches on both sides
               matchesFirst = matchesSecond = false;
               for (int k = begin; k < end; k++)
               {
                   matchesFirst = matchesFirst
                           || (this.axisData[k].getTickLinePlane() == first && this.axisData[k].getFirstCross() == firstCross);
                   if (this.axisData[k].getTickLinePlane() == first && this.axisData[k].getFirstCross() == firstCross)
                   {
                       this.axisData[j].setFirstIntersectingPlane(k);
                   }

                   matchesSecond = matchesSecond
                           || (this.axisData[k].getTickLinePlane() == second && this.axisData[k].getSecondCross() == secondCross);
                   if (this.axisData[k].getTickLinePlane() == second && this.axisData[k].getSecondCross() == secondCross)
                   {
                       this.axisData[j].setSecondIntersectingPlane(k);
                   }
                   if (matchesFirst && matchesSecond)
                   {
                       break;
                   }
               }

               // Get the 3D co-ordinates of the cross values
               double firstCoord = 0.0f, secondCoord = 0.0f;
               if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.XMIN)
               {
                   firstCoord = -(_xSize.getValue().doubleValue() / 2.0);
               }
               else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.XMAX)
               {
                   firstCoord = _xSize.getValue().doubleValue() / 2.0;
               }
               else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.YMIN)
               {
                   firstCoord = -(_ySize.getValue().doubleValue() / 2.0);
               }
               else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.YMAX)
               {
                   firstCoord = _ySize.getValue().doubleValue() / 2.0;
               }
               else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.ZMIN)
               {
                   firstCoord = -(_zSize.getValue().doubleValue() / 2.0);
               }
               else if (this.axisData[j].getFirstCross() == AxisCrossValueEnum.ZMAX)
               {
                   firstCoord = _zSize.getValue().doubleValue() / 2.0;
               }

               if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.XMIN)
               {
                   secondCoord = -(_xSize.getValue().doubleValue() / 2.0);
               }
               else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.XMAX)
               {
                   secondCoord = _xSize.getValue().doubleValue() / 2.0;
               }
               else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.YMIN)
               {
                   secondCoord = -(_ySize.getValue().doubleValue() / 2.0);
               }
               else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.YMAX)
               {
                   secondCoord = _ySize.getValue().doubleValue() / 2.0;
               }
               else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.ZMIN)
               {
                   secondCoord = -(_zSize.getValue().doubleValue() / 2.0);
               }
               else if (this.axisData[j].getSecondCross() == AxisCrossValueEnum.ZMAX)
               {
                   secondCoord = _zSize.getValue().doubleValue() / 2.0;
               }

               switch (i)
               {
                   case 0: // XAxes
                   {
                       position[1] = firstCoord;
                       position[2] = secondCoord;
                       position2[0] = position[0];
                       if (this.axisData[j].getTickLinePlane() == Axis3DPlaneEnum.XZ)
                       {
                           position2[2] = (attachPoint[6] + attachPoint[0]) / 2.0;
                           position2[1] = position[1];
                       }
                       else
                       {
                           position2[1] = (attachPoint[5] + attachPoint[1]) / 2.0;
                           position2[2] = position[2];
                       }
                       break;
                   }

                   case 1: // YAxes
                   {
                       position[0] = firstCoord;
                       position[2] = secondCoord;
                       position2[1] = position[1];
                       if (this.axisData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                       {
                           position2[2] = (attachPoint[6] + attachPoint[0]) / 2.0;
                           position2[0] = position[0];
                       }
                       else
                       {
                           position2[0] = (attachPoint[4] + attachPoint[2]) / 2.0;
                           position2[2] = position[2];
                       }
                       break;
                   }

                   case 2: // ZAxes
                   {
                       position[0] = firstCoord;
                       position[1] = secondCoord;
                       position2[2] = position[2];
                       if (this.axisData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                       {
                           position2[1] = (attachPoint[5] + attachPoint[1]) / 2.0;
                           position2[0] = position[0];
                       }
                       else
                       {
                           position2[0] = (attachPoint[4] + attachPoint[2]) / 2.0;
                           position2[1] = position[1];
                       }
                       break;
                   }
               }

               // clear the side flags of the scale and the tick line
               this.axisData[j].setLeftScale(false);
               this.axisData[j].setRightScale(false);
               this.axisData[j].setTopScale(false);
               this.axisData[j].setBottomScale(false);
               this.axisData[j].setFrontScale(false);
               this.axisData[j].setBackScale(false);
               this.axisData[j].setLeftTickLine(false);
               this.axisData[j].setRightTickLine(false);
               this.axisData[j].setTopTickLine(false);
               this.axisData[j].setBottomTickLine(false);
               this.axisData[j].setFrontTickLine(false);
               this.axisData[j].setBackTickLine(false);

               PointFloat4 origPt = new PointFloat4((float) position2[0],
                       (float) position2[1], (float) position2[2], 1.0f);
               mtx.transform(origPt, origPt);
               PointFloat3 projPt = new PointFloat3(origPt.project());

               screenPts.setValue(j, projPt);

               // Check every extent to see if the projected point is past it
               for (int k = 0; k < 6; k++)
               {
                   updateTickLineProjectedExtents(j, k, visibleExtents, extents, projPt);
               }

           }
       }

       // Now that the extents are known, pick the axes whose projected
       // points lie on each side of them to carry the tick lines; the axis
       // opposite a picked one takes the opposite side. While fewer than
       // two axes are found on a side, move that extent on to the next
       // projected point and try again.
       boolean[][] hasAxis = new boolean[][]
               { new boolean[]
                       { false, false, false, false, false, false },
               { false, false, false, false, false, false } };
       boolean[] picked = new boolean[]
               { false, false, false, false, false, false, false, false, false, false, false, false };

       int index = 0;
       boolean maxFirst = true;
       for (int side = 0; side < 6; side += 2)
       {
           switch (side)
           {
               case 0: // Left
                   index = 0;
                   maxFirst = true;
                   break;
               case 1: // Right
                   index = 0;
                   maxFirst = false;
                   break;
               case 2: // Top
                   index = 1;
                   maxFirst = false;
                   break;
               case 3: // Bottom
                   index = 1;
                   maxFirst = true;
                   break;
               case 4: // Front
                   index = 2;
                   maxFirst = true;
                   break;
               case 5: // Back
                   index = 2;
                   maxFirst = false;
                   break;
           }

           int pass = 0;
           while (pass < 12 && (!hasAxis[0][side] || !hasAxis[1][side]))
           {
               pass++;
               for (int group = 0; group < 3; group++)
               {
                   int groupEnd = (group + 1) * 4;
                   int groupStart = group * 4;
                   int oppositeSide = 0;
                   for (int k = groupStart; k < groupEnd; k++)
                   {
                       int opposite = 4 * (k / 4) + (k + 2) % 4;
                       if (extents[side] == screenPts.getValue(k).getValue(index)
                               && (!hasAxis[0][side] || !hasAxis[1][side]) && !picked[k])
                       {
                           switch (side)
                           {
                               case 0:
                                   this.axisData[k].setLeftTickLine(true);
                                   picked[k] = true;
                                   break;
                               case 1:
                                   this.axisData[k].setRightTickLine(true);
                                   picked[k] = true;
                                   break;
                               case 2:
                                   this.axisData[k].setTopTickLine(true);
                                   picked[k] = true;
                                   break;
                               case 3:
                                   this.axisData[k].setBottomTickLine(true);
                                   picked[k] = true;
                                   break;
                               case 4:
                                   this.axisData[k].setFrontTickLine(true);
                                   picked[k] = true;
                                   break;
                               case 5:
                                   this.axisData[k].setBackTickLine(true);
                                   picked[k] = true;
                                   break;
                           }
                           if (hasAxis[0][side])
                           {
                               hasAxis[1][side] = true;
                           }
                           else
                           {
                               hasAxis[0][side] = true;
                           }

                           switch (side)
                           {
                               case 0:
                                   oppositeSide = 1;
                                   break;
                               case 1:
                                   oppositeSide = 0;
                                   break;
                               case 2:
                                   oppositeSide = 3;
                                   break;
                               case 3:
                                   oppositeSide = 2;
                                   break;
                               case 4:
                                   oppositeSide = 5;
                                   break;
                               case 5:
                                   oppositeSide = 4;
                                   break;
                           }
                           switch (oppositeSide)
                           {
                               case 0:
                                   this.axisData[opposite].setLeftTickLine(true);
                                   picked[opposite] = true;
                                   break;
                               case 1:
                                   this.axisData[opposite].setRightTickLine(true);
                                   picked[opposite] = true;
                                   break;
                               case 2:
                                   this.axisData[opposite].setTopTickLine(true);
                                   picked[opposite] = true;
                                   break;
                               case 3:
                                   this.axisData[opposite].setBottomTickLine(true);
                                   picked[opposite] = true;
                                   break;
                               case 4:
                                   this.axisData[opposite].setFrontTickLine(true);
                                   picked[opposite] = true;
                                   break;
                               case 5:
                                   this.axisData[opposite].setBackTickLine(true);
                                   picked[opposite] = true;
                                   break;
                           }
                           if (hasAxis[0][oppositeSide])
                           {
                               hasAxis[1][oppositeSide] = true;
                           }
                           else
                           {
                               hasAxis[0][oppositeSide] = true;
                           }
                           if (hasAxis[0][oppositeSide] && hasAxis[1][oppositeSide])
                           {
                               break;
                           }
                       }
                   }
               }

               if (!hasAxis[0][side] || !hasAxis[1][side])
               {
                   // move the extent on to the next projected point
                   float next = extents[side + 1];
                   for (int k = 0; k < 12; k++)
                   {
                       if (maxFirst)
                       {
                           if (ComparePrecision.reallySmallerFloat(screenPts.getValue(k).getValue(index), next, 1.0f)
                                   && ComparePrecision.reallyGreaterFloat(screenPts.getValue(k).getValue(index), extents[side], 1.0f))
                           {
                               next = screenPts.getValue(k).getValue(index);
                           }
                       }
                       else if (ComparePrecision.reallyGreaterFloat(screenPts.getValue(k).getValue(index), next, 1.0f)
                               && ComparePrecision.reallySmallerFloat(screenPts.getValue(k).getValue(index), extents[side], 1.0f))
                       {
                           next = screenPts.getValue(k).getValue(index);
                       }
                   }
                   extents[side] = next;
               }
           }
       }

       // A scale takes the sides of the tick lines on its intersecting planes
       for (int k = 0; k < axisCount; k++)
       {
           int firstIntersectingPlaneIndex = this.axisData[k].getFirstIntersectingPlane();
           int secondIntersectingPlaneIndex = this.axisData[k].getSecondIntersectingPlane();

           for (int m = 0; m < 2; m++)
           {
               int plane = (m == 0 ? firstIntersectingPlaneIndex
                       : secondIntersectingPlaneIndex);
               boolean visible = false;
               for (int n = 0; n < 6; n++)
               {
                   switch (n)
                   {
                       case 0:
                           visible = this.axisData[plane].isLeftTickLine();
                           break;
                       case 1:
                           visible = this.axisData[plane].isRightTickLine();
                           break;
                       case 2:
                           visible = this.axisData[plane].isTopTickLine();
                           break;
                       case 3:
                           visible = this.axisData[plane].isBottomTickLine();
                           break;
                       case 4:
                           visible = this.axisData[plane].isFrontTickLine();
                           break;
                       case 5:
                           visible = this.axisData[plane].isBackTickLine();
                           break;
                   }
                   if (visible)
                   {
                       switch (n)
                       {
                           case 0:
                               this.axisData[k].setLeftScale(true);
                               break;
                           case 1:
                               this.axisData[k].setRightScale(true);
                               break;
                           case 2:
                               this.axisData[k].setTopScale(true);
                               break;
                           case 3:
                               this.axisData[k].setBottomScale(true);
                               break;
                           case 4:
                               this.axisData[k].setFrontScale(true);
                               break;
                           case 5:
                               this.axisData[k].setBackScale(true);
                               break;
                       }
                       break;
                   }
               }
           }
       }

       for (int i = 0; i < 3; i++)
       {

           int axisStart = 0, axisEnd = 4;
           axisEnd = (i + 1) * 4;
           axisStart = i * 4;

           for (int j = axisStart; j < axisEnd; j++)
           {
               this.axisData[j].setIncludeScale(true);
               this.axisData[j].setIncludeTickLine(true);
               if (this.axisData[j].getAxisType() == AxisEnum.X)
               {
                   // Setup the tick line and labels
                   if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_visibleXScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_hiddenXScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_blockingXScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }

                   // adjust the include flags.
                   this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                           && ((this.axisData[j].isTopScale() && this.axisData[j].isLeftScale()
                                   && _topLeftXScale.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isRightScale() && _topRightXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isFrontScale() && _topFrontXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isBackScale() && _topBackXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isLeftScale() && _bottomLeftXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isRightScale() && _bottomRightXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isFrontScale() && _bottomFrontXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isBackScale() && _bottomBackXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontScale()
                                           && this.axisData[j].isLeftScale() && _frontLeftXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontScale()
                                           && this.axisData[j].isRightScale() && _frontRightXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isLeftScale()
                                           && this.axisData[j].isBackScale() && _leftBackXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isRightScale()
                                           && this.axisData[j].isBackScale() && _rightBackXScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)));

                   if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                   {
                       this.axisData[j].setIncludeTickLine(this.axisData[j]
                               .isIncludeTickLine()
                               && (_blockingXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                   {
                       this.axisData[j].setIncludeTickLine(this.axisData[j]
                               .isIncludeTickLine()
                               && (_behindXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                   }

                   // adjust include flags
                   this.axisData[j].setIncludeTickLine(this.axisData[j]
                           .isIncludeTickLine()
                           && ((this.axisData[j].isLeftTickLine() && _leftXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isRightTickLine() && _rightXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopTickLine() && _topXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomTickLine() && _bottomXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontTickLine() && _frontXTickLine.getValue() == AxisElementStatusEnum.INCLUDE) || (this.axisData[j]
                                   .isBackTickLine() && _backXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)));
               }
               else if (this.axisData[j].getAxisType() == AxisEnum.Y)
               {
                   // Setup the tick line and labels
                   if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_visibleYScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_hiddenYScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_blockingYScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }

                   // adjust the include flags.
                   this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                           && ((this.axisData[j].isTopScale() && this.axisData[j].isLeftScale() && _topLeftYScale
                                   .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isRightScale() && _topRightYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isFrontScale() && _topFrontYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isBackScale() && _topBackYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isLeftScale() && _bottomLeftYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isRightScale() && _bottomRightYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isFrontScale() && _bottomFrontYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isBackScale() && _bottomBackYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontScale()
                                           && this.axisData[j].isLeftScale() && _frontLeftYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontScale()
                                           && this.axisData[j].isRightScale() && _frontRightYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isLeftScale()
                                           && this.axisData[j].isBackScale() && _leftBackYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isRightScale()
                                           && this.axisData[j].isBackScale() && _rightBackYScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)));

                   if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                   {
                       this.axisData[j].setIncludeTickLine(this.axisData[j]
                               .isIncludeTickLine()
                               && (_blockingYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                   {
                       this.axisData[j].setIncludeTickLine(this.axisData[j]
                               .isIncludeTickLine()
                               && (_behindYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                   }

                   // adjust include flags
                   this.axisData[j].setIncludeTickLine(this.axisData[j]
                           .isIncludeTickLine()
                           && ((this.axisData[j].isLeftTickLine() && _leftYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isRightTickLine() && _rightYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopTickLine() && _topYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomTickLine() && _bottomYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontTickLine() && _frontYTickLine.getValue() == AxisElementStatusEnum.INCLUDE) || (this.axisData[j]
                                   .isBackTickLine() && _backYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)));
               }
               else
               {
                   // Setup the tick line and labels
                   if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_visibleZScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_hiddenZScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                   {
                       this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                               && (_blockingZScale.getValue() == AxisElementStatusEnum.INCLUDE));
                   }

                   // adjust the include flags.
                   this.axisData[j].setIncludeScale(this.axisData[j].isIncludeScale()
                           && ((this.axisData[j].isTopScale() && this.axisData[j].isLeftScale() && _topLeftZScale
                                   .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isRightScale() && _topRightZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isFrontScale() && _topFrontZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopScale()
                                           && this.axisData[j].isBackScale() && _topBackZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isLeftScale() && _bottomLeftZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isRightScale() && _bottomRightZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isFrontScale() && _bottomFrontZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomScale()
                                           && this.axisData[j].isBackScale() && _bottomBackZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontScale()
                                           && this.axisData[j].isLeftScale() && _frontLeftZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontScale()
                                           && this.axisData[j].isRightScale() && _frontRightZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isLeftScale()
                                           && this.axisData[j].isBackScale() && _leftBackZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isRightScale()
                                           && this.axisData[j].isBackScale() && _rightBackZScale
                                           .getValue() == AxisElementStatusEnum.INCLUDE)));

                   if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                   {
                       this.axisData[j].setIncludeTickLine(this.axisData[j]
                               .isIncludeTickLine()
                               && (_blockingZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                   }
                   else if (this.axisData[j].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                   {
                       this.axisData[j].setIncludeTickLine(this.axisData[j]
                               .isIncludeTickLine()
                               && (_behindZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
                   }

                   // adjust include flags
                   this.axisData[j].setIncludeTickLine(this.axisData[j]
                           .isIncludeTickLine()
                           && ((this.axisData[j].isLeftTickLine() && _leftZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isRightTickLine() && _rightZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isTopTickLine() && _topZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isBottomTickLine() && _bottomZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)
                                   || (this.axisData[j].isFrontTickLine() && _frontZTickLine.getValue() == AxisElementStatusEnum.INCLUDE) || (this.axisData[j]
                                   .isBackTickLine() && _backZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)));

               }

               if (Debug.on())
               {
                   System.out.println("Axis no:" + Integer.toString(j) + ", TickLine Plane:"
                           + this.axisData[j].getTickLinePlane().toString() + ", First Cross:"
                           + this.axisData[j].getFirstCross().toString() + ", Second Cross:"
                           + this.axisData[j].getSecondCross().toString() + ", Scale Element:"
                           + this.axisData[j].getScaleElement().toString() + ", Tick Line element:"
                           + this.axisData[j].getTickLineElement().toString());
               }
           }
       }
   }

   /*
    * Update the 6 bounding box extents to include all tick lines.
    */
   protected final void updateTickLineProjectedExtents(
           int axisIndex,
           int tlIndex,
           boolean[] ticksProjectionInitialized, 
           float[] ticksBoxExtents, 
           PointFloat3 projectedP) {

       boolean minExtent = true;
       int projComp = 0;
       switch (tlIndex) {
           case 0:
               projComp = 0;
               minExtent = true;
               break;

           case 1:
               projComp = 0;
               minExtent = false;
               break;

           case 2:
               projComp = 1;
               minExtent = false;
               break;

           case 3:
               projComp = 1;
               minExtent = true;
               break;

           case 4:
               projComp = 2;
               minExtent = true;
               break;

           case 5:
               projComp = 2;
               minExtent = false;
               break;

           default:
               break;
       }

       if (ticksProjectionInitialized[tlIndex]) {
           ticksBoxExtents[tlIndex] = projectedP.getValue(projComp);
           ticksProjectionInitialized[tlIndex] = false;
       } else if (minExtent) {
           if (ComparePrecision.reallySmallerFloat(projectedP.getValue(projComp), ticksBoxExtents[tlIndex], 1.0F))
               ticksBoxExtents[tlIndex] = projectedP.getValue(projComp);
       } else {
           if (ComparePrecision.reallyGreaterFloat(projectedP.getValue(projComp), ticksBoxExtents[tlIndex], 1.0F))
               ticksBoxExtents[tlIndex] = projectedP.getValue(projComp);
       }
   }

   protected AxisEnum domainAxisToWorkboxAxis(AxisEnum domainAxis) {
       AxisEnum[] axisOrderZXY = { AxisEnum.Y, AxisEnum.Z, AxisEnum.X };
       AxisEnum[] axisOrderYZX = { AxisEnum.Z, AxisEnum.X, AxisEnum.Y };
       AxisEnum[] axisOrderYXZ = { AxisEnum.Y, AxisEnum.X, AxisEnum.Z };
       AxisEnum[] axisOrderZYX = { AxisEnum.Z, AxisEnum.Y, AxisEnum.X };
       AxisEnum[] axisOrderXZY = { AxisEnum.X, AxisEnum.Z, AxisEnum.Y };

       int axisIndex;

       if (domainAxis == AxisEnum.X)
           axisIndex = 0;
       else if (domainAxis == AxisEnum.Y)
           axisIndex = 1;
       else
           axisIndex = 2;

       if (_axisOrder.getValue() == AxisOrderEnum.ZXY)
           return axisOrderZXY[axisIndex];
       else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
           return axisOrderYZX[axisIndex];
       else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
           return axisOrderYXZ[axisIndex];
       else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
           return axisOrderZYX[axisIndex];
       else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
           return axisOrderXZY[axisIndex];
       else
           return domainAxis;
   }

   public final synchronized IAxisComponent getPickedAxis(GeometrySceneNode pickObject) {
       for (int axisIndex = 0; axisIndex < 12; axisIndex++) {
           AxisElementEnum element;
           if (axes[axisIndex] != null && (element = axes[axisIndex]._getPickedAxisElement(pickObject)) != null) {
               return axes[axisIndex];
           }
       }
       return null;
   }

}
