package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.TraverserBase;

import java.util.Vector;

public class AxisSystem extends ComponentSceneNode
   implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
   private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
   private static final String BUILD_CODE = "OV241/40419";
   
   /**
    * Sizes groupNodes and binMappings with one slot per axis, and is the base for axisCount.
    */
   private static final int AXIS_COUNT = 3;
   /**
    * Derived from AXIS_COUNT as 4 * 3 = 12, four slots per axis. Changing AXIS_COUNT resizes every
    * axis array sized from this value.
    */
   private static final int axisCount = 4*AXIS_COUNT;
   /**
    * Used only halved, giving 3 entries in each of the six axis group arrays. Keep it even, since
    * integer division would drop the remainder of an odd value.
    */
   private static final int TICK_COUNT = 6;
   
   private I2DAxisSystem axisSystem2D;
   private I3DAxisSystem axisSystem3D;

   private IScales primaryScales;

   private IScales scales;
   private IScales tertiaryScales;

   private ITickLines primaryTickLines;
   private ITickLines secondaryTickLines;
   private ITickLines tertiaryTickLines;
   
   private IXScales xScales;
   private IYScales yScales;

   /**
    * Group nodes for each of the three axes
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
    */
   private NumericAxisGroup[] numericAxisGroups2 = 
      new NumericAxisGroup[AxisSystem.TICK_COUNT/2];
   private DiscreteAxisGroup[] discreteAxisGroups2 = 
      new DiscreteAxisGroup[AxisSystem.TICK_COUNT/2];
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
    */
   private AxisBase[] axes = new AxisBase[axisCount+1];
   
   /**
    * These three arrays hold twelve entries each, indices 0 to 11.
    */
   private AxisBase[] numericAxes = new AxisBase[axisCount];
   private AxisBase[] axes2 = new AxisBase[axisCount];
   private AxisBase[] dateTimeAxes = new AxisBase[axisCount];
   
   /**
    * Vector synchronizes each single call. Iterating while another thread changes the list still
    * needs a lock held on the Vector.
    */
   private Vector componentList = new Vector();
   private Vector componentListAlt = new Vector();
   
   /**
    * Axis Data
    */
   private AxisSystemData[] axisData = new AxisSystemData[axisCount+1];
   /** 
    * Axis Attributes
    */
   private IAttribute[] axisAttributes = new IAttribute[axisCount+1];
   
   private TraverserBase traverser;

   /**
    * A new system starts enabled, three-dimensional and in XYZ order.
    */
   private boolean enabled = true;
   private AxisDimensionEnum dimension = AxisDimensionEnum.THREE_D;
   private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ;

   /**
    * One mapping per axis, 3 entries. Each entry stays null until it is assigned.
    */
   private BinMappingEnum[] binMappings = new BinMappingEnum[AXIS_COUNT];
   
   // Parameters
   protected AttributeBoolean _autoLayout;
   protected AttributeEnum _axisDimension;
   protected AttributeEnum _axisOrder;
   protected AttributeNumber _labelSize;
   protected AttributeNumber _axleWidth;
   
   protected AxisMapSourceProxy _xAxisMap;
   protected AxisMapSourceProxy _yAxisMap;
   protected AxisMapSourceProxy _zAxisMap;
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

   protected AttributeEnum _bottomXScale;
   protected AttributeEnum _topXScale;
   protected AttributeEnum _leftXScale;
   protected AttributeEnum _rightXScale;
   protected AttributeEnum _bottomYScale;
   protected AttributeEnum _topYScale;
   protected AttributeEnum _leftYScale;
   protected AttributeEnum _rightYScale;

   protected AttributeEnum _xTickLine;
   protected AttributeEnum _yTickLine;

   protected AttributeEnum _axisScope;
   
   // Sizing
   protected AttributeNumber _xSize;
   protected AttributeNumber _ySize;
   protected AttributeNumber _zSize;

   protected AttributeMatrix4x4 _matrix;

   /**
    * Package-private and false until set.
    */
   boolean dirty;
   
   public AxisSystem()
   {
      // Delegates to the String-taking constructor, passing the class name as the argument.
      this("AxisSystem");
   }

}
