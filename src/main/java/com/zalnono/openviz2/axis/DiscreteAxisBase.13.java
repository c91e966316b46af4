package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase
{
    protected boolean _hierarchicalScale;
    private Vector labelStrings;
    private Vector labelLevels;
    protected int _endLabelLevel;
    protected int _currentLabelLevel;
    protected AttributeString _labelFormat;

    /**
     * Returns true when startIndex lies below endIndex or above scaleSize.
     **/
    protected final boolean isOutsideRange(int startIndex, int endIndex, 
        int scaleSize)
    {
        if (startIndex < endIndex || startIndex > scaleSize)
            return true;
        return false;
    }

    /**
     * Converts an axis value to the input value of the color map.
     * When the color map value is WORKBOX_PERCENT, the result is the
     * percentage of the axle span from the axle start; otherwise the
     * axis value is returned as is.
     **/
     protected double AxisValueToColorMapInputDoubleValue(double thisAxisValue)
     {
         double result;
         if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
         {
             // Percent of the axle span, e.g. axle 10..30 and value 15 gives 25. Equal start and
             // end give an infinite or NaN result rather than an exception.
             result = (100 * (thisAxisValue - _axleStart) /
                     (_axleEnd - _axleStart));
         }
         // otherwise, just return the value of this axis.
         else
         {
             result = (double)thisAxisValue;
         }
         return result;
     }
     
    /**
      * Takes styling information and sets it in the context
      */
     protected void setTextAttributesToContext(Context context,
             AxisElementEnum element,
             int labelLevel,
             AttributeString labelFontFamily,
             AttributeEnum labelFontStyle,
             AttributeEnum labelFontWeight,
             AttributeEnum labelTextMode,
             double labelTextAngle)
     {
		 // Only font family, style and weight come from the label level; text mode and angle
		 // always come from the arguments.
		 if (element == AxisElementEnum.LABEL && _hierarchicalScale)
		 {
		     if (hasLabelsLevel(labelLevel))
		     {
		        AxisLabelsLevel lbl = getLabelsLevel(labelLevel);
			        if (lbl != null)
			        {
			            labelFontFamily = lbl._getLabelFontFamily();
						labelFontStyle = lbl._getLabelFontStyle();
					    labelFontWeight = lbl._getLabelFontWeight();
					}
	            }
			}
		 context.setFontFamily(labelFontFamily.getValue());
		 context.setFontStyle((FontStyleEnum)labelFontStyle.getValue());
         context.setFontWeight((FontWeightEnum)labelFontWeight.getValue());
         context.setTextMode((TextModeEnum)labelTextMode.getValue());
         // Rotation is set only in billboard mode and includes the axis roll angle.
         if (labelTextMode.getValue() == TextModeEnum.BILLBOARD)
             context.setTextRotation(labelTextAngle + _rollAngle);
         context.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
                 _billboardTextSizeMode.getValue());
     }
     
	/**
	  * Advances to the next label level; returns false when the last
	  * level has already been reached.
	  */
	protected boolean nextLabelLevel()
	{
	    // Keeps _currentLabelLevel from going past _endLabelLevel.
	    if (_currentLabelLevel >= _endLabelLevel) return false;
		_currentLabelLevel++;
		return true;
	}
    
    /**
      * Return vertical alignment desired for the axis labels
      */
    protected TextVerticalAlignmentEnum _getLabelTextVerticalAlignment()
    {
	      TextVerticalAlignmentEnum alignment = (TextVerticalAlignmentEnum) 
	      _labelTextVerticalAlignment.getValue();
		  AxisLabelsLevel lbl = null;
		  // With a hierarchical scale, a label level's setting takes precedence over the axis-wide
		  // attribute; without such a level the axis-wide value is used.
		  if (_hierarchicalScale)
		  {	  
			  lbl = getLabelsLevel(_currentLabelLevel);
			  if (lbl != null)
		          return (TextVerticalAlignmentEnum)
				  	lbl._getLabelTextVerticalAlignment().getValue();
		  }
          return alignment;
    }
    
    /**
      * Return horizontal alignment desired for the axis labels
      */
    protected TextHorizontalAlignmentEnum _getLabelTextHorizontalAlignment()
    {
          TextHorizontalAlignmentEnum alignment = (TextHorizontalAlignmentEnum)
                                 _labelTextHorizontalAlignment.getValue();
          AxisLabelsLevel lbl;
          if (_hierarchicalScale)
          {
        	  lbl = getLabelsLevel(_currentLabelLevel);
			  if (lbl != null)
		          return (TextHorizontalAlignmentEnum)
				  	lbl._getLabelTextHorizontalAlignment().getValue();
          }
          return alignment;
    }

    /**
      * Return desired angle of axis labels
      */
    protected double _getLabelTextAngle()
    {
          double angle = _labelTextAngle.getValue().doubleValue();
          AxisLabelsLevel lbl;
          if (_hierarchicalScale)
          {
        	  lbl = getLabelsLevel(_currentLabelLevel);
          	  if (lbl != null)
		          return lbl._getLabelTextAngle().getValue().doubleValue();
        }
          return angle;
    }

    /**
     * Set desired angle of axis labels
     */
   protected void _setLabelTextAngle(double angle)
   {
       // With a hierarchical scale the axis-wide angle is never written, even when no level
       // exists.
       if (_hierarchicalScale)
       {
           AxisLabelsLevel lbl = getLabelsLevel(_currentLabelLevel);
           if (lbl != null)
           {
        	   AttributeNumber labelTextAngle = lbl._getLabelTextAngle();
        	   // Writes only when nothing set the value locally, so explicit settings are kept;
        	   // the value stays marked UNSET so later calls can replace it.
        	   if (labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        		   labelTextAngle.setValue(new Double(angle),AttributeSourceModeEnum.UNSET);
           }
       }
       else if (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
     	   _labelTextAngle.setValue(new Double(angle),AttributeSourceModeEnum.UNSET);
   }


   /**
    * Set desired size of axis labels
    */
  protected void _setLabelSize(double size)
  {
      // With a hierarchical scale the axis-wide size is never written, even when no level exists.
      if (_hierarchicalScale)
      {
          AxisLabelsLevel lbl = getLabelsLevel(_currentLabelLevel);
          if (lbl != null)
          {
       	   		AttributeNumber labelSize = lbl._getLabelSize();
       	   		// Writes only when nothing set the value locally, so explicit settings are kept;
       	   		// the value stays marked UNSET so later calls can replace it.
       	   		if (labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
       	   			labelSize.setValue(new Double(size),AttributeSourceModeEnum.UNSET);
          }
      }
      else if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
      	_labelSize.setValue(new Double(size),AttributeSourceModeEnum.UNSET);
  }    

  
  /**
   * Formats the label based on the default formatString (labelFormat attribute).
   * Valid formatString values are plain text, %v, which is replaced
   * with the string value generated from the underlying axis value,
   * and %%, which yields a literal %.
   */
 protected String formatLabel(String inStr)
 {
     String fmt = _labelFormat.getValue();
     
     // A null or empty format yields an empty label, whatever inStr is.
     if (fmt == null)
         return new String("");
     
     int len = fmt.length();
     if (len == 0)
         return new String("");
     
     int pos;
     pos = fmt.indexOf('%', 0);
     // Without any % the format is the label as written.
     if (pos == -1)
         return new String(fmt);
     
     boolean flag = true;
     String retVal = "";
     String midRetVal;
     pos = 0;

     // Example: format "%v km" with inStr "12" gives "12 km"; "100%%" gives "100%".
     while (flag)
     {
         int pos1 = fmt.indexOf('%', pos);
         
         if (pos1 == -1)
         {
             retVal = retVal + fmt.substring(pos);
             flag = false;
         }
         else
         {
             midRetVal = retVal + fmt.substring(pos, pos1);
             pos = pos1;
             pos1++;
             
             if (pos1 < len)
             {
                 if (fmt.regionMatches(pos1, "v", 0, 1))
                 {
                     retVal = midRetVal + inStr;
                 }
                 else if (fmt.regionMatches(pos1, "%", 0, 1))
                 {
                     retVal = midRetVal + "%";
                 }
                 else 
                 {
                     // An unknown escape such as "%x" is kept literally, both characters.
                     retVal = midRetVal + fmt.substring(pos, pos+2);
                 }
                 // Skips the % and the character after it.
                 pos+= 2;
                 // An escape at the very end leaves nothing more to copy.
                 if (pos >= len)
                     flag = false;
             }
             else
             {
                 // A lone trailing % is kept literally.
                 retVal = midRetVal + fmt.substring(pos);
                 flag = false;
             }
         }
     }
     return retVal;
 }


}
