package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;

/**
 *  
 *  A multi-dimensional axis component for use in a viewer.   
 * 
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis
{
  /**
   * Slots 0 to 11 form three groups of four, starting at 0, 4 and 8. Slot 12 is scratch space that
   * flipAxisInformation overwrites while exchanging groups. The three arrays are indexed in
   * parallel, so they must keep the same length and layout.
   */
  private AxisBase[] axes = new AxisBase[13];
  /**
   * flipAxisInformation never moves these objects; it copies only their axis type between slots.
   * Every slot, including 12, must therefore hold an object before a reorder.
   */
  private AxisSystemData[] axisData = new AxisSystemData[13];
  /**
   * Kept parallel to axes and moved by reference together with it.
   */
  private IAttribute[] axisAttributes = new IAttribute[13];

  protected AttributeEnum _axisDimension;
  protected AttributeEnum _axisOrder;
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
  /**
   * determineDimension uses this local transformation; a zero determinant makes it choose 2D.
   */
  protected AttributeMatrix4x4 _matrix;

  /**
   * Return the text for an exception code.
   * 
   * @param code 	exception code
   * @return		text
   */
  protected final String getAxisExceptionString( int code )
  {
    // Each per-attribute message has two %S slots, the offending value first and the attribute
    // name second. This matches the argument order of every throwAxisException call in this class.
    String str;
    switch ( code )
    {
      // The X, Y and Z variants of one element share a code, so only the attribute name in the
      // message tells them apart.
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

      // Codes 110 and 111 take no placeholders.
      case 110:
        str = "Attempt to delete a permanent axis group node of the axis system ";
        break;
      case 111:
        str = "Axes with more than one text mode";
        break;
      default:
        // An unlisted code returns this text instead of failing, so a new code needs its own case
        // here to get a specific message.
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
    // The dimension is derived only when the attribute is not set locally; a locally set value is
    // type-checked instead.
    if ( _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET )
    {
      // A 2D camera forces 2D whatever the matrix holds.
      if ( context.getCamera().getType() == CameraTypeEnum.TWO_D )
      {
        // The value is written back with UNSET mode, so the next call still sees it as unset and
        // derives it again.
        _axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
      }
      else
        if ( Common.isZero( _matrix.getMatrix().determinant() ) )
        {
          // A singular matrix flattens at least one direction. For example, a scale of (1, 1, 0)
          // has determinant 0, so only two axes can show.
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
        // The local value is not an AxisDimensionEnum; the message receives the value, then the
        // attribute name.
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
      // This is the same local-only rule as testAxisElementStatusEnumAttribute, but the value must
      // be an AxisOrderEnum.
      if ( _axisOrder.getValue() instanceof AxisOrderEnum == false )
      {
        throwAxisException( 165, _axisOrder.getValue().toString(), _axisOrder
            .getName() );
      }

    }

    // Do the range checks.
    testAxisElementStatusEnumAttribute( _visibleXScale, 113 );
    // Each check throws, so checking stops at the first bad attribute and later ones are not
    // examined.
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

    // _xTickLine and _yTickLine share code 208 and have no Z counterpart.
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

    // These edge scales exist only for X and Y.
    testAxisElementStatusEnumAttribute( _leftXScale, 173 );
    testAxisElementStatusEnumAttribute( _leftYScale, 173 );
    testAxisElementStatusEnumAttribute( _rightXScale, 174 );
    testAxisElementStatusEnumAttribute( _rightYScale, 174 );
    testAxisElementStatusEnumAttribute( _topXScale, 175 );
    testAxisElementStatusEnumAttribute( _topYScale, 175 );
    testAxisElementStatusEnumAttribute( _bottomXScale, 176 );
    testAxisElementStatusEnumAttribute( _bottomYScale, 176 );

    // Orientations use code 112 and must hold an Axis3DOrientationEnum; unset ones are skipped
    // like the checks above.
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
    // Only locally set attributes are checked; an unset one passes whatever its value.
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
    // Index 12 lies past the three groups, so using it as scratch leaves real slots intact. After
    // the loop it holds a leftover copy of the last entry saved from the first group.
    int temp = 12; // spare slot used while swapping

    // Each branch maps an (old, new) pair to the groups to exchange, and equal orders return at
    // once. A pair matched by no branch, such as a null order, leaves firstGroup and secondGroup
    // at 0 and thirdGroup at -1. Group 0 is then swapped with itself, and only the spare slot
    // changes.
    if ( newOrder == AxisOrderEnum.XYZ )
    {
      if ( oldOrder == AxisOrderEnum.XYZ )
      {
        return;
      }
      if ( oldOrder == AxisOrderEnum.ZXY )
      {
        // For a rotation, group first gets old second, second gets old third, and third gets old
        // first. Here 0 gets old 8, 8 gets old 4, and 4 gets old 0.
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
        // This is a two-group swap of 0 and 4; group 8 keeps its place.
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
        // In a rotation the order of the three indices sets the direction. Here 8 gets old 4, 4
        // gets old 0, and 0 gets old 8, the reverse of first 0, second 4, third 8.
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
        // First 8 and second 4 is the same swap as 4 and 8, because a two-group swap is symmetric.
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

    // Each of the four positions within a group is moved on its own, so one spare slot is enough.
    // Writes must stay in this order: save first, overwrite first, then fill the remaining groups
    // from the saved copy.
    for ( int k = 0; k < 4; k++ )
    {
      // Save the first group in the spare slot and move the second group into its place.
      axes[temp] = axes[firstGroup + k];
      axes[firstGroup + k] = axes[secondGroup + k];
      axisAttributes[temp] = axisAttributes[firstGroup + k];
      axisAttributes[firstGroup + k] = axisAttributes[secondGroup + k];
      // axisData objects stay in their slots; only the axis type is copied, so each type follows
      // its axis while the objects remain tied to positions.
      axisData[temp].setAxisType( axisData[firstGroup + k].getAxisType() );
      axisData[firstGroup + k].setAxisType( axisData[secondGroup + k].getAxisType() );

      if ( thirdGroup > -1 )
      {
        // Rotate three groups.
        axes[secondGroup + k] = axes[thirdGroup + k];
        axes[thirdGroup + k] = axes[temp];
        axisAttributes[secondGroup + k] = axisAttributes[thirdGroup + k];
        axisAttributes[thirdGroup + k] = axisAttributes[temp];
        axisData[secondGroup + k].setAxisType( axisData[thirdGroup + k].getAxisType() );
        // This reads the type saved in the spare slot before slot first was overwritten.
        axisData[thirdGroup + k].setAxisType( axisData[temp].getAxisType() );
      }
      else
      {
        // Swap two groups.
        axes[secondGroup + k] = axes[temp];
        axisAttributes[secondGroup + k] = axisAttributes[temp];
        // This uses the saved first-group type, because slot first already holds the second
        // group's type.
        axisData[secondGroup + k].setAxisType( axisData[temp].getAxisType() );
      }
    }
  }

}
