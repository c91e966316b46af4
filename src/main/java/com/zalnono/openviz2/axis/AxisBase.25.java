package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Context;

//-----------------------------------------------------------------------------------
public abstract class AxisBase extends ComponentSceneNode
                                implements IContextDispatched, IAxisComponent {

  /**
   * Per wall (_wall 0..5), the 1-based coordinate index used as the text's x, y and depth axis.
   * Each column of the three tables is a permutation of 1..3, so the three indices are always
   * distinct. Any _wall outside 0..5 throws ArrayIndexOutOfBoundsException.
   */
  protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };

  protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };

  protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

  protected AttributeEnum _direction;
  /**
   * Only the sign of these is read here. A negative value flips direction components and may
   * mirror alignments.
   */
  protected int _xPlane;
  protected int _yPlane;

  protected int _wall;
  /**
   * Added to the text rotation, but only for billboard text.
   */
  protected double _rollAngle;

  protected AttributeEnum _billboardTextSizeMode;

  protected AttributeString _fontFamily;
  protected AttributeEnum   _fontStyle;
  protected AttributeEnum   _fontWeight;



  //-----------------------------------------------------------------------------------
  /**
   * Computes the coordinates of an axis's text title extents, including margins,
   * rotated by the roll angle and translated to the title point.
   *
   * @param titlePoint the position of the text title.
   * @param titleExtents the extents of the text title; updated in place.
   */
  protected final void buildAxisTextExtentsWithMargins(PointFloat3 titlePoint,
      TextHorizontalAlignmentEnum horizontalAlignment,
      TextVerticalAlignmentEnum verticalAlignment,
      double titleRollAngle, double titleDepthOffset,
      double titleAlignXMargin, double titleAlignYMargin,
      ArrayPointFloat3 titleExtents) {

    
    int xPlane = XWALL[_wall]-1;
    int yPlane = YWALL[_wall]-1;
    int zPlane = ZWALL[_wall]-1;

    // Height is |p3-p0| and width is |p1-p0|. Both must be measured before the loop below
    // overwrites the points. titleExtents needs at least four points.
    double bboxHeight = Math.sqrt(
        Math.pow(titleExtents.getValue(3).getValue(0) 
               - titleExtents.getValue(0).getValue(0), 2.0)
      + Math.pow(titleExtents.getValue(3).getValue(1) 
               - titleExtents.getValue(0).getValue(1), 2.0)
      + Math.pow(titleExtents.getValue(3).getValue(2) 
               - titleExtents.getValue(0).getValue(2), 2.0));
  
    double bboxWidth = Math.sqrt(
        Math.pow(titleExtents.getValue(1).getValue(0) 
               - titleExtents.getValue(0).getValue(0), 2.0)
      + Math.pow(titleExtents.getValue(1).getValue(1) 
               - titleExtents.getValue(0).getValue(1), 2.0)
      + Math.pow(titleExtents.getValue(1).getValue(2) 
               - titleExtents.getValue(0).getValue(2), 2.0));
  
    // Both margins scale with the height, and abs() makes a negative margin act like a positive
    // one. For example, height 2 and margin 0.25 give 0.5.
    double xMargin = Math.abs(titleAlignXMargin) * bboxHeight;
    double yMargin = Math.abs(titleAlignYMargin) * bboxHeight;
  
    //--- Array index: [ horizontal, vertical ], [ point ]
    double[][] bboxPointX = {
        {  0.0, 1.0, 1.0, 0.0 },
        { -0.5, 0.5, 0.5,-0.5 },
        { -1.0, 0.0, 0.0,-1.0 }
      };
  
    //--- Array index: [ horizontal, vertical ], [ point ]
    double[][] bboxMarginX = {
        { -1.0, 1.0, 1.0, -1.0 },
        { -1.0, 1.0, 1.0, -1.0 },
        { -1.0, 1.0, 1.0, -1.0 }
      };
  
    //--- Array index: [ align ], [ point ]
    double[][] bboxPointY = {
        { -1.0,-1.0, 0.0, 0.0 },
        { -0.5,-0.5, 0.5, 0.5 },
        { -0.2,-0.2, 0.8, 0.8 },
        {  0.0, 0.0, 1.0, 1.0 }
      };
      
    //--- Array index: [ align ], [ point ]
    double[][] bboxMarginY = {
        { -1.0,-1.0, 1.0, 1.0 },
        { -1.0,-1.0, 1.0, 1.0 },
        { -1.0,-1.0, 1.0, 1.0 },
        { -1.0,-1.0, 1.0, 1.0 }
      };
  
    //--- Compute the relative, non-rotated vertices of the bounding box
    //    of the text title.
    final int kBounds = 4;
    // Points 0 and 3 are the left edge and points 1 and 2 the right. Points 0 and 1 are the bottom
    // and points 2 and 3 the top. With LEFT/TOP, width 10, height 2 and no margins, the box is
    // (0,-2),(10,-2),(10,0),(0,0). Margins push every corner outward.
    for (int i = 0; i < kBounds; i++) {
      PointFloat3 currTitleExtents = titleExtents.getValue(i);
      // Depth is set to the offset itself. titlePoint is never added to it below.
      currTitleExtents.setValue(zPlane, (float)titleDepthOffset);
      // Any horizontal value other than LEFT or CENTER takes the RIGHT row. Any vertical value
      // other than TOP, MIDDLE or BASELINE takes the last row, which puts the box above the
      // anchor. BASELINE places the anchor 20% of the height above the bottom.
      if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT) {
        currTitleExtents.setValue(xPlane,
              (float)(bboxPointX[0][i]*bboxWidth  + bboxMarginX[0][i]*xMargin));
  
        if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[0][i]*bboxHeight + bboxMarginY[0][i]*yMargin));
        else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[1][i]*bboxHeight + bboxMarginY[1][i]*yMargin));
        else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[2][i]*bboxHeight + bboxMarginY[2][i]*yMargin));
        else
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[3][i]*bboxHeight + bboxMarginY[3][i]*yMargin));
  
      } else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER) {
        currTitleExtents.setValue(xPlane,
              (float)(bboxPointX[1][i]*bboxWidth  + bboxMarginX[1][i]*xMargin));
  
        if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[0][i]*bboxHeight + bboxMarginY[0][i]*yMargin));
        else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[1][i]*bboxHeight + bboxMarginY[1][i]*yMargin));
        else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[2][i]*bboxHeight + bboxMarginY[2][i]*yMargin));
        else
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[3][i]*bboxHeight + bboxMarginY[3][i]*yMargin));
  
      } else { // RIGHT
        currTitleExtents.setValue(xPlane,
              (float)(bboxPointX[2][i]*bboxWidth  + bboxMarginX[2][i]*xMargin));
        if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[0][i]*bboxHeight + bboxMarginY[0][i]*yMargin));
        else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[1][i]*bboxHeight + bboxMarginY[1][i]*yMargin));
        else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[2][i]*bboxHeight + bboxMarginY[2][i]*yMargin));
        else
          currTitleExtents.setValue(yPlane,
              (float)(bboxPointY[3][i]*bboxHeight + bboxMarginY[3][i]*yMargin));
      }
    }
  
    //--- Translate the bounding box points by the rotated text positions.
    //    Start by computing the rotation matrix that needs to be applied to
    //    each individual text character in the text title object.
    double angleInRadians = Common.degreesToRadians(titleRollAngle);
    double xElem = Math.cos(angleInRadians);
    double yElem = Math.sin(angleInRadians);
    // At right angles this removes residues such as cos(90°) ≈ 6.1e-17, so a rotated box stays
    // exactly axis-aligned.
    xElem = cleanCosineSine(titleRollAngle, xElem);
    yElem = cleanCosineSine(titleRollAngle, yElem);
  
    // Counterclockwise rotation from xPlane toward yPlane. At 90 degrees, (10,0) becomes (0,10).
    double r[] = new double[4];
  
    r[0] =  xElem; r[2] = -yElem;       //--- cos, -sin
    r[1] =  yElem; r[3] = xElem;        //--- sin,  cos
  
    //--- Apply the rotation matrix to the bounding box.
    for (int i = 0; i < kBounds; i++) {
      PointFloat3 bboxPoint = titleExtents.getValue(i);
      // Rotate about the anchor first, then translate. The depth coordinate is left untouched.
      double newX = r[0]*bboxPoint.getValue(xPlane) + r[2]*bboxPoint.getValue(yPlane);
      double newY = r[1]*bboxPoint.getValue(xPlane) + r[3]*bboxPoint.getValue(yPlane);
      bboxPoint.setValue(xPlane, (float)(newX + titlePoint.getValue(xPlane)));
      bboxPoint.setValue(yPlane, (float)(newY + titlePoint.getValue(yPlane)));
    }
  
  }


    //-----------------------------------------------------------------------------------
    protected final TextHorizontalAlignmentEnum mirrorTextHorizontalAlignment(
                                           TextHorizontalAlignmentEnum horizAlign) {
      // Self-inverse: mirroring twice restores the input.
      if (horizAlign == TextHorizontalAlignmentEnum.LEFT)
        return TextHorizontalAlignmentEnum.RIGHT;
      else if (horizAlign == TextHorizontalAlignmentEnum.RIGHT)
        return TextHorizontalAlignmentEnum.LEFT;
      else    // ((horizAlign == TextHorizontalAlignmentEnum.CENTER)
        return horizAlign;
    }


    //-----------------------------------------------------------------------------------
    protected final TextVerticalAlignmentEnum mirrorTextVerticalAlignment(
                                             TextVerticalAlignmentEnum vertAlign) {
      // Not self-inverse. BASELINE and BOTTOM both map to TOP, so mirroring BASELINE twice yields
      // BOTTOM.
      if (vertAlign == TextVerticalAlignmentEnum.TOP)
        return TextVerticalAlignmentEnum.BOTTOM;
      else if (vertAlign == TextVerticalAlignmentEnum.BASELINE)
        return TextVerticalAlignmentEnum.TOP;
      else if (vertAlign == TextVerticalAlignmentEnum.BOTTOM)
        return TextVerticalAlignmentEnum.TOP;
      else    // (vertAlign == TextVerticalAlignmentEnum.MIDDLE)
        return vertAlign;
    }


  //-----------------------------------------------------------------------------------
  /**
   * Clean cosine and sine values that help to orient text with precision.
   */
  protected final double cleanCosineSine(double ang, double funcVal) {
    // Fractional part of |ang|/90. For example, 270 gives 0 and 45 gives 0.5. Negative angles are
    // treated by magnitude.
    double remainder = Math.abs(ang) / 90 - (int)(Math.abs(ang)/90);
  
    //--- At multiples of 90 degrees, round the value to -1, 0 or 1
    if (ComparePrecision.reallyIdentical(remainder, 0.0, 1) == true) {
      // The int cast truncates toward zero, so the ±0.5 rounds half away from zero. Thus
      // -0.9999999 becomes -1 and 6.1e-17 becomes 0, leaving exactly -1, 0 or 1.
      if (funcVal < 0)
        funcVal = (int)(funcVal - 0.5);
      else
        funcVal = (int)(funcVal + 0.5);
    }
    return funcVal;
  }


  //-----------------------------------------------------------------------------------
  /**
   * Normalize angle between 0 and 360.
   */
  protected final double normalizeAngle(double ang) {
    // The result lies in [0, 360]. Exactly 360 is returned unchanged, 720 becomes 0, and -450
    // becomes -90 and then 270.
    if (Math.abs(ang) > 360)
      ang -= 360 * (int)(ang / 360);
    if (ang < 0)
      ang += 360;
    return ang;
  }


  //-----------------------------------------------------------------------------------
  /**
   * Set text attributes to the passed-in context.  Always call after appropriate
   * local attributes have been set.
   *
   * @param context the context to set text attributes to.
   */
  protected void setTextAttributesToContext(Context context,
                    AxisElementEnum axisElement, int index,
                    AttributeString fontFamily, AttributeEnum fontStyle,
                    AttributeEnum fontWeight, AttributeEnum textMode, double angle) {
    String fontFamilyValue;

    // A locally set per-element attribute wins. Otherwise the axis-wide value is used. The same
    // rule applies to style and weight.
    if (fontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
      fontFamilyValue = fontFamily.getValue();
    else
      fontFamilyValue = _fontFamily.getValue();

    context.setFontFamily(fontFamilyValue);

    if (fontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
      context.setFontStyle((FontStyleEnum)fontStyle.getValue());
    else
      context.setFontStyle((FontStyleEnum)_fontStyle.getValue());

    if (fontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
      context.setFontWeight((FontWeightEnum)fontWeight.getValue());
    else
      context.setFontWeight((FontWeightEnum)_fontWeight.getValue());

    // The text mode always comes from the argument, and the billboard size mode always comes from
    // the axis.
    context.setTextMode((TextModeEnum)textMode.getValue());
    // In other text modes the context's rotation is not touched.
    if (textMode.getValue() == TextModeEnum.BILLBOARD)
      context.setTextRotation(angle + _rollAngle);

    context.setBillboardTextSizeMode(
                      (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
  }


  //-----------------------------------------------------------------------------------
  /**
   * Set text orientation using alignments.. The vertical text orientation of the
   * title axis varies, based on the x & y direction of the axis. 90, 180, 270, 360 
   * orientations pose special problems when trying to tilt the text, and mirror-image 
   * flips when changing the x & y axis direction.
   *
   * @param titleRollAngle the roll angle of the text, in degrees.
   * @param hlineDirection receives the horizontal direction vector of the text.
   * @param vlineDirection receives the vertical direction vector of the text.
   * @param horizontalAlignment the horizontal align of the text being 
   *        evaluated/changed.
   * @param verticalAlignment the vertical align of the text being evaluated/changed.
   */
  protected final void evaluateTextOrientationAlignment(double titleRollAngle,
            double hlineDirection[], double vlineDirection[], 
            AttributeEnum horizontalAlignment, AttributeEnum verticalAlignment) {

    //--- Based on the rotation, assign -1,0,1 to hlineArray & vlineArray 
    double normalizedAngle = normalizeAngle(titleRollAngle);

    // The horizontal text direction in the wall plane is (cos, sin) of the roll. Both direction
    // arrays need at least three entries and are indexed by coordinate. Depth is always 0.
    double angleInRadians = Common.degreesToRadians(titleRollAngle);
    double xElem = Math.cos(angleInRadians);
    double yElem = Math.sin(angleInRadians);
    xElem = cleanCosineSine(titleRollAngle, xElem);
    yElem = cleanCosineSine(titleRollAngle, yElem);
  
    //--- Axis-dependent array positions
    final int kXVectorIndex = 0;
    final int kYVectorIndex = 0;
    final int kZVectorIndex = 0;
  
    //--- Store the vector values in the appropriate axis-dependent array position
    hlineDirection[XWALL[_wall]-1] = xElem;
    hlineDirection[YWALL[_wall]-1] = yElem;
    hlineDirection[ZWALL[_wall]-1] = 0;
  
    //--- If the plane is negative then reverse the hlineDirection components
    if (_xPlane < 0)
      hlineDirection[XWALL[_wall]-1] = -hlineDirection[XWALL[_wall]-1];
    // A negative _yPlane flips the component along the wall's y axis. A negative _xPlane flips the
    // x component above.
    if (_yPlane < 0)
      hlineDirection[YWALL[_wall]-1] = -hlineDirection[YWALL[_wall]-1];
  
    // vline is hline turned 90 degrees counterclockwise. A roll of 30 gives h=(0.866,0.5) and
    // v=(-0.5,0.866), before any plane flips.
    vlineDirection[XWALL[_wall]-1] = -yElem;
    vlineDirection[YWALL[_wall]-1] = xElem;
    vlineDirection[ZWALL[_wall]-1] = 0;
  
    //--- If the plane is negative then reverse the vlineDirection components
    if (_xPlane < 0)
      vlineDirection[XWALL[_wall]-1] = -vlineDirection[XWALL[_wall]-1];
    if (_yPlane < 0)
      vlineDirection[YWALL[_wall]-1] = -vlineDirection[YWALL[_wall]-1];
  
    //------- The vertical text orientation of the title axis varies, based on the
    //------- x/y direction of the axis.
    if (_xPlane < 0) {
      // Alignment attributes are changed in place on the caller's objects, so a second call on the
      // same objects mirrors them again. Y-direction axes on a negative x plane keep their
      // horizontal alignment at 90 and 270 degrees.
      if (_direction.getValue() == AxisDirectionEnum.Y) {
        //--- except at 90 & 270 -> reverse horizontalAlignment direction
        //--- except at 0 & 180  -> reverse verticalAlignment direction
        if (!ComparePrecision.reallyIdentical(normalizedAngle, 90, 1) &&
            !ComparePrecision.reallyIdentical(normalizedAngle, 270, 1))
          horizontalAlignment.setValue( mirrorTextHorizontalAlignment(
                (TextHorizontalAlignmentEnum)horizontalAlignment.getValue()) );
        // Vertical alignment is kept at 0 and 180 degrees.
        if (!ComparePrecision.reallyIdentical(normalizedAngle, 0, 1) &&
            !ComparePrecision.reallyIdentical(normalizedAngle, 180, 1))
          verticalAlignment.setValue( mirrorTextVerticalAlignment(
                (TextVerticalAlignmentEnum)verticalAlignment.getValue()) );
      }
    }
  
    // The X-direction case uses the exemptions the other way round: horizontal is kept at 0 and
    // 180, vertical at 90 and 270.
    if (_yPlane < 0) {
      if (_direction.getValue() == AxisDirectionEnum.X) {
        //--- except at 0 & 180  -> reverse horizontalAlignment direction
        //--- except at 90 & 270 -> reverse verticalAlignment direction
        if (!ComparePrecision.reallyIdentical(normalizedAngle, 0, 1) &&
            !ComparePrecision.reallyIdentical(normalizedAngle, 180, 1))
          horizontalAlignment.setValue( mirrorTextHorizontalAlignment(
                (TextHorizontalAlignmentEnum)horizontalAlignment.getValue()) );
        if (!ComparePrecision.reallyIdentical(normalizedAngle, 90, 1) &&
            !ComparePrecision.reallyIdentical(normalizedAngle, 270, 1))
          verticalAlignment.setValue( mirrorTextVerticalAlignment(
                (TextVerticalAlignmentEnum)verticalAlignment.getValue()) );
      }
    }
  
  }


  //-----------------------------------------------------------------------------------
  /**
   * Lets axes throw their own exceptions.
   * @param errorCode a Message Catalog reference.
   */
  protected final void throwAxisException(int errorCode) {
    // Every overload always throws ComponentException carrying errorCode and never returns
    // normally.
    String errorMsg = getAxisExceptionString(errorCode);
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                 errorCode, errorMsg);
  }


  //-----------------------------------------------------------------------------------
  /**
   * Lets axes throw their own exceptions.
   *
   * @param errorCode a Message Catalog reference.
   * @param s1 a string to substitute in place of the first %S in the original string.
   */
  protected final void throwAxisException(int errorCode, String s1) {
    String errorMsg = getAxisExceptionString(errorCode);
    // Wrapped so the single-string case shares the array substitution path.
    String[] s = new String[1];
    s[0] = s1;
    errorMsg = parseAxisExceptionString(errorMsg, s);
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                 errorCode, errorMsg);
  }


  //-----------------------------------------------------------------------------------
  /**
   * Lets axes throw their own exceptions.
   *
   * @param errorCode a Message Catalog reference.
   * @param s1 a string to substitute in place of the first %S in the original string.
   * @param s2 a string to substitute in place of the second %S in the original string.
   */
  protected final void throwAxisException(int errorCode, String s1, String s2) {
    String errorMsg = getAxisExceptionString(errorCode);
    String[] s = new String[2];
    s[0] = s1;
    s[1] = s2;
    errorMsg = parseAxisExceptionString(errorMsg, s);
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                 errorCode, errorMsg);
  }


  //-----------------------------------------------------------------------------------
  /**
   * Lets axes throw their own exceptions.
   *
   * @param errorCode a Message Catalog reference.
   * @param s an array of strings to substitute in place of formats in the
   *          original string.
   */
  protected final void throwAxisException(int errorCode, String[] s) {
    String errorMsg = getAxisExceptionString(errorCode);
    errorMsg = parseAxisExceptionString(errorMsg, s);
    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                 errorCode, errorMsg);
  }


  //-----------------------------------------------------------------------------------
  /**
   * Replaces each "%S" in the message, in order, with the next of the given
   * strings; surplus "%S"s are removed.
   */
  protected final String parseAxisExceptionString(String errMsg, String[] strings) {
    // Stays null until the first append. An empty errMsg returns "".
    String newString = null;
    boolean moreS = true;
    int stringCount = 0;
    int fromIndex = 0;

    while (moreS) {
      // The search runs on the original message, so a substituted string containing "%S" is not
      // expanded again. The match is case-sensitive, so "%s" is left as is.
      int percentIndex = errMsg.indexOf("%S", fromIndex);

      if (percentIndex < 0) {
        //--- no more "%S"s, just grab remaining string and get out of here
        if (newString == null) {
          // A message with no "%S" is returned whole, and strings is never read, so it may be null
          // here.
          newString = errMsg.substring(fromIndex);
        } else {
          if (fromIndex < errMsg.length())
            newString = newString + errMsg.substring(fromIndex);
        }
        moreS = false;
      } else {
        //--- append the portion up to this "%S" and substitute the next string.
        if (newString == null) {
          newString = errMsg.substring(fromIndex, percentIndex);
        } else {
          newString = newString +
                               errMsg.substring(fromIndex, percentIndex);
        }
        // Surplus markers are dropped and extra strings are ignored. For example, "a %S b %S" with
        // {"x"} gives "a x b ". A null element is appended as "null".
        if (stringCount < strings.length)
          newString = newString + strings[stringCount++];
        // Skip both marker characters so the same "%S" is not found again.
        fromIndex = percentIndex + 2;
      }
    }
    return newString;
  }


}
