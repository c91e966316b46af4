package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Scene node for the axis system. It owns one set of scales, tick lines and axis-map proxies per
 * axis (X, Y, Z), plus a 2D and a 3D helper. It registers every layout setting as a named
 * attribute on its attribute list. The constructor builds all of this eagerly, so every field
 * declared here is non-null once construction ends.
 */
public class AxisSystem extends ComponentSceneNode
   implements
      IContextDispatched,
      ComponentExceptionListener,
      IAxisSystem,
      IAxisComponent,
      IAxis
   {
   // -------------------------------------------
   // CTORs
   // -------------------------------------------
   public AxisSystem(String name) {
      super(name);
      // The dispatcher is installed straight after the superclass constructor. This happens before
      // any helper object below is constructed with this as its owner.
      this._setDispatcher(new ContextDispatcher(this));
      
      // One pass per axis: index 0 is X, 1 is Y, 2 is Z. The 3 must match the length of the four
      // per-axis arrays and binMappings.
      for (int i=0; i<3; i++) {
         // Java already fills new object arrays with null. These assignments only make the empty
         // starting state explicit, so nothing per-axis exists yet at this point.
         this.groupNodes[i] = null;
         this.numericAxisGroups[i] = null;
         this.discreteAxisGroups[i] = null;
         this.dateTimeAxisGroups[i] = null;
         // Every axis starts with NONUNIFORM_ABSOLUTE bin mapping until something changes it.
         this.binMappings[ i ] = BinMappingEnum.NONUNIFORM_ABSOLUTE;
      }
      // Created before createDefaultAxes() is called, so this object already exists during that
      // call.
      this.axisGroup = new AxisGroup( this );
  
       // create the default axes
       createDefaultAxes();
   
      // create the placeholders for the axis data
      AxisEnum[] aes = { AxisEnum.X, AxisEnum.Y, AxisEnum.Z };
      // Each axis gets four consecutive slots, because integer division i/4 maps 0-3 to X, 4-7 to
      // Y and 8-11 to Z. For example, i=5 gives 5/4=1, which is Y. Changing the slot count per
      // axis means changing both the 12 and the 4 together, and keeping the array size at 398 in
      // step.
      for (int i=0; i<12; i++) 
         this.axisData[i] = new AxisSystemData( aes[(i/4)] );
   
      // Slot 12 is not part of the four-per-axis pattern. It is one extra entry tagged with X, and
      // it is why axisData holds 13 entries rather than 12.
      this.axisData[12] = new AxisSystemData( aes[0] ); 
   
      // create the 2D/3D placeholders
      this.twoDAxisSystem = new TwoDAxisSystem( this );
      // Both the 2D and the 3D helper are always built, whatever value axisDimension has.
      this.axisSystem3D = new ThreeDAxisSystem( this );
   
      // create scales objects
      this.primaryScales = new Scales( this, AxisEnum.X );
      // The Y Scales object goes into the field named scales, not a secondary-named one. The tick
      // lines below do use secondaryTickLines for Y. Any code that picks a Scales object by axis
      // has to follow these field names as they are.
      this.scales = new Scales( this, AxisEnum.Y );
      this.tertiaryScales = new Scales( this, AxisEnum.Z );
   
      // create tick lines objects
      this.primaryTickLines = new TickLines( this, AxisEnum.X );
      this.secondaryTickLines = new TickLines( this, AxisEnum.Y );
      this.tertiaryTickLines = new TickLines( this, AxisEnum.Z );
   
      // create scales
      this.xScales = new XScales( this );
      // Only X and Y get a dedicated scales object of this kind. There is no Z counterpart.
      this.yScales = new YScales( this );
   
      // create proxies
      this._xAxisMap = new AxisMapSourceProxy( this, "xAxisMap" );
      this._yAxisMap = new AxisMapSourceProxy( this, "yAxisMap" );
      this._zAxisMap = new AxisMapSourceProxy( this, "zAxisMap" );
   
      // The component proxies are built with a null name, unlike the named proxies above.
      this._componentXAxisMap = new AxisMapSourceProxy( this, null );
      this._componentYAxisMap = new AxisMapSourceProxy( this, null );
      this._componentZAxisMap = new AxisMapSourceProxy( this, null );
   
      // create attributes
      AttributeList attributeList = this.getAttributeList();
   
      // Defaults to false. Only autoLayout, axisDimension, axisOrder and the three sizes pass true
      // as the last argument; every other attribute here passes false.
      this._autoLayout = new AttributeBoolean( "autoLayout", new Boolean( false ), AttributeBehaviorModeEnum.NONE, true );
      attributeList.addAttribute( this._autoLayout );
   
      // No initial value is given here. THREE_D is assigned further down with source mode UNSET,
      // after all the attributes have been registered.
      this._axisDimension = new AttributeEnum( "axisDimension", AttributeBehaviorModeEnum.NONE, true );
      attributeList.addAttribute( this._axisDimension );
   
      // Created without an initial value. Apart from the sizes and the matrix, this is the only
      // attribute here with INHERITABLE behavior.
      this._axisOrder = new AttributeEnum( "axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true );
      attributeList.addAttribute( this._axisOrder );
   
      // The three color maps start without a value.
      this._xColorMap = new AttributeDataMap( "xColorMap", AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._xColorMap );
   
      this._yColorMap = new AttributeDataMap( "yColorMap", AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._yColorMap );
   
      this._zColorMap = new AttributeDataMap( "zColorMap", AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._zColorMap );
   
      // All three axes default to PROMINENT orientation.
      this._xOrientation = new AttributeEnum( "xOrientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._xOrientation );
   
      this._yOrientation = new AttributeEnum( "yOrientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._yOrientation );
   
      this._zOrientation = new AttributeEnum( "zOrientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._zOrientation );
   
      // Visible scales default to INCLUDE on all three axes.
      this._visibleXScale = new AttributeEnum( "visibleXScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._visibleXScale );
   
      this._visibleYScale = new AttributeEnum( "visibleYScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._visibleYScale );
   
      this._visibleZScale = new AttributeEnum( "visibleZScale", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._visibleZScale );
   
      // Hidden and blocking scales default to EXCLUDE on all three axes, the opposite of the
      // visible ones.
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
   
      // The twelve edge-positioned scale attributes, from topLeft through rightBack, each exist
      // per axis. All of them default to INCLUDE.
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
   
      // The plain X and Y tick-line attributes have no Z counterpart. The positioned tick lines
      // further down exist for all three axes.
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
   
      // Blocking tick lines default to EXCLUDE, matching the blocking scales. Every other
      // tick-line attribute defaults to INCLUDE.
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
   
      // For X and Y, the left and bottom scales default to INCLUDE and the right and top scales to
      // EXCLUDE. Out of the box, scales therefore appear only on the left and bottom.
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
   
      // Defaults to GLOBAL_MIN.
      this._axisScope = new AttributeEnum( "axisScope", AxisScopeEnum.GLOBAL_MIN, AttributeBehaviorModeEnum.NONE, false );
      attributeList.addAttribute( this._axisScope );
   
      // set default axis dimension
      this._axisDimension.setValue( AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET );
   
      // create size and matrix attributes
      this._xSize = new AttributeNumber( "xSize", new Double( 2 ), AttributeBehaviorModeEnum.INHERITABLE, true );
      // Each axis defaults to a size of 2. All three sizes and the matrix are INHERITABLE, and the
      // matrix starts without a value.
      attributeList.addAttribute( this._xSize );
   
      this._ySize = new AttributeNumber( "ySize", new Double( 2 ), AttributeBehaviorModeEnum.INHERITABLE, true );
      attributeList.addAttribute( this._ySize );
   
      this._zSize = new AttributeNumber( "zSize", new Double( 2 ), AttributeBehaviorModeEnum.INHERITABLE, true );
      attributeList.addAttribute( this._zSize );
   
      this._matrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE );
      attributeList.addAttribute( this._matrix );
   
      // not dirty
      this.dirty = false;
   
      // set default pass
      this.setPassLayout( true );
   
   }
   
   // -------------------------------------------
   // Members
   // -------------------------------------------
   private I2DAxisSystem twoDAxisSystem;
   private I3DAxisSystem axisSystem3D;
   private IScales primaryScales;
   /**
    * Holds the Y-axis Scales object, built with AxisEnum.Y in the constructor.
    */
   private IScales scales;
   private IScales tertiaryScales;

   private ITickLines primaryTickLines;
   private ITickLines secondaryTickLines;
   private ITickLines tertiaryTickLines;
   private IXScales xScales;
   private IYScales yScales;

   /**
    * Indexed 0=X, 1=Y, 2=Z. These four per-axis arrays start out all null and are only filled
    * later.
    */
   private GroupSceneNode[] groupNodes = new GroupSceneNode[3];
   private NumericAxisGroup[] numericAxisGroups = new NumericAxisGroup[3];
   private DiscreteAxisGroup[] discreteAxisGroups = new DiscreteAxisGroup[3];
   private DateTimeAxisGroup[] dateTimeAxisGroups = new DateTimeAxisGroup[3];
   private AxisGroup axisGroup;

   /**
    * Layout is slots 0-3 for X, 4-7 for Y, 8-11 for Z, and slot 12 as one extra X entry. The
    * constructor fills every slot, so none is null after construction.
    */
   private AxisSystemData[] axisData = new AxisSystemData[13];
   /**
    * One entry per axis, indexed 0=X, 1=Y, 2=Z. Every entry is set to NONUNIFORM_ABSOLUTE in the
    * constructor.
    */
   private BinMappingEnum[] binMappings = new BinMappingEnum[3];

   /**
    * Every attribute field below is protected, so subclasses can reach them directly. Each one is
    * also registered by name on the attribute list.
    */
   protected AttributeBoolean _autoLayout;
   protected AttributeEnum _axisDimension;
   protected AttributeEnum _axisOrder;

   protected AxisMapSourceProxy _xAxisMap;
   protected AxisMapSourceProxy _yAxisMap;
   protected AxisMapSourceProxy _zAxisMap;

   /**
    * The component proxies are separate objects from the named proxies above, one of each per
    * axis.
    */
   protected AxisMapSourceProxy _componentXAxisMap;
   protected AxisMapSourceProxy _componentYAxisMap;
   protected AxisMapSourceProxy _componentZAxisMap;

   protected AttributeDataMap _xColorMap;
   protected AttributeDataMap _yColorMap;
   protected AttributeDataMap _zColorMap;

   protected AttributeEnum _xOrientation;
   protected AttributeEnum _yOrientation;
   protected AttributeEnum _zOrientation;
   protected AttributeEnum _visibleXScale;
   protected AttributeEnum _visibleYScale;
   protected AttributeEnum _visibleZScale;
   protected AttributeEnum _hiddenXScale;
   protected AttributeEnum _hiddenYScale;
   protected AttributeEnum _hiddenZScale;
   protected AttributeEnum _blockingXScale;
   protected AttributeEnum _blockingYScale;
   protected AttributeEnum _blockingZScale;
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

   protected AttributeEnum _behindXTickLine;
   protected AttributeEnum _behindYTickLine;
   protected AttributeEnum _behindZTickLine;
   protected AttributeEnum _blockingXTickLine;
   protected AttributeEnum _blockingYTickLine;
   protected AttributeEnum _blockingZTickLine;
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
}
