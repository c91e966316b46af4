package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Abstract base for axis scene nodes. It holds the error-text table and the value conversions
 * shared by the axis components. The message lookup is final and cannot be replaced. The
 * conversions are protected and not final, so a subclass may override any of them.
 */
public abstract class AxisBase extends ComponentSceneNode  implements IContextDispatched, IAxisComponent
{
    /**
    * Gets the error string for the specified axis error code.
    * @param code  Axis error code.
    * @return   The string that corresponds to the error code.
    */
    protected final String getAxisExceptionString(int code )
    {
        // The codes are not contiguous. 110 to 129, 162, 167 to 176 and 201 to 205 have no case,
        // so they reach the default text, as does any zero or negative code. A new code needs its
        // own case here, or callers see only the generic message.
        switch(code)
        {
            //------------------------------------------------------------------
            //process axis errors
            //------------------------------------------------------------------
            case 1:
                return ("Axle element is not specified");
            case 2:
                return ("Major tick mark element is not specified");
            case 3:
                return ("Minor tick mark element is not specified");
            case 4:
                return ("Invalid combination of major and minor tick mark options");
            case 5:
                return ("Axis-label element is not specified");
            case 6:
                return ("Axis-unit element is not specified");
            case 7:
                return ("Axis-text element is not specified");
            case 8:
                return ("Major tick line element is not specified");
            case 9:
                return ("Minor tick line element is not specified");
            case 10:
                return ("Invalid combination of major tick mark layout and step options");
            case 11:
                return ("Output matrix is not specified");
            case 12:
                // The %S markers are returned unfilled, because this method supplies only the
                // template. The number and order of markers differ from code to code, so whoever
                // fills them must pass the arguments in the order the text names them, such as
                // start before end here.
                return ("Axis start (%S) and end (%S) are almost equal or identical");
            case 13:
                return ("Axis-label size is too large (%S), consider reducing it to less than half the length of the axle");
            case 14:
                return ("Axis-label size is too small (%S), consider increasing it");
            case 15:
                return ("First reference major tick mark is not specified for attribute %S");
            case 16:
                return ("Second reference major tick mark is not specified for attribute %S");
            case 17:
                return ("First reference major tick mark (%S) is outside range (%S, %S)");
            case 18:
                return ("Second reference major tick mark (%S) is outside range (%S, %S)");
            case 19:
                return ("First (%S) and Second (%S) reference major tick marks are almost equal or identical");
            case 20:
                return ("Axis start value (%S) and first reference major tick mark (%S) are almost equal or identical");
            case 21:
                return ("Axis end value (%S) and second reference major tick mark (%S) are almost equal or identical");
            case 22:
                return ("First reference major tick mark (%S) is greater than the second (%S)");
            case 23:
                return ("First reference major tick mark (%S) is less than the second (%S)");
            case 24:
                return ("Major tick mark step value (%S) exceeds range(%S, %S)");
            case 25:
                return ("Axis values (%S, %S) exceeded the maximum range (%S, %S)");
            case 26:
                return ("Invalid axis enumerator (%S) for attribute (%S)");
            case 27:
                return ("Major tick mark step (%S) is zero or almost zero ");
            case 28:
                return ("Text height extent is zero for a font size of 10 points");
            case 29:
                return ("Axis-unit size is too small (%S)");
            case 30:
                return ("Axis-text size is too small (%S)");
            case 31:
                return ("Axle length (%S) is too short, consider increasing it to more than twice the size of the axis-labels");
            case 32:
                return ("Invalid axis type (%S) specified for attribute %S");
            case 33:
                return ("Invalid axis justification (%S) specified for attribute %S");
            case 34:
                return ("Invalid axis scale resolution (%S) specified for attribute %S");
            case 35:
                return ("Invalid axle color style (%S) specified for attribute %S");
            case 36:
                return ("Invalid axle element status (%S) specified for attribute %S");
            case 37:
                return ("Negative axle width (%S) specified for attribute %S");
            case 38:
                return ("Invalid axis-label justification (%S) specified for attribute %S");
            case 39:
                return ("Negative axis-label size (%S) specified for attribute %S");
            case 40:
                return ("Negative axis-label clearance (%S) specified for attribute %S");
            case 41:
                return ("Invalid axis-label horizontal alignment (%S) specified for attribute %S");
            case 42:
                return ("Invalid axis-label vertical alignment (%S) specified for attribute %S");
            case 43:
                return ("Invalid axis-label color style (%S) specified for attribute %S");
            case 44:
                return ("Invalid axis-label format (%S) specified for attribute %S");
            case 45:
                return ("Invalid number of decimal places (%S) specified for attribute %S");
            case 46:
                return ("Invalid zero fractions (%S) specified for attribute %S");
            case 47:
                return ("Invalid axis-label element status (%S) specified for attribute %S");
            case 48:
                return ("Invalid axis-label ends (%S) specified for attribute %S");
            case 49:
                return ("Invalid axis-unit justification (%S) specified for attribute %S");
            case 50:
                return ("Negative axis-unit clearance (%S) specified for attribute %S");
            case 51:
                return ("Negative axis-unit size (%S) specified for attribute %S");
            case 52:
                return ("Invalid axis-unit horizontal alignment (%S) specified for attribute %S");
            case 53:
                return ("Invalid axis-unit vertical alignment (%S) specified for attribute %S");
            case 54:
                return ("Invalid axis-unit color style (%S) specified for attribute %S");
            case 55:
                return ("Invalid axis-unit element status (%S) specified for attribute %S");
            case 56:
                return ("Invalid axis-text justification (%S) specified for attribute %S");
            case 57:
                return ("Negative axis-text size (%S) specified for attribute %S");
            case 58:
                return ("Invalid axis-text horizontal alignment (%S) specified for attribute %S");
            case 59:
                return ("Invalid axis-text vertical alignment (%S) specified for attribute %S");
            case 60:
                return ("Invalid axis-text color style (%S) specified for attribute %S");
            case 61:
                return ("Negative axis-text clearance (%S) specified for attribute %S");
            case 62:
                return ("Invalid element status (%S) specified for attribute %S");
            case 63:
                return ("Negative major tick line width (%S) specified for attribute %S");
            case 64:
                return ("Invalid major tick line color style (%S) specified for attribute %S");
            case 65:
                return ("Invalid major tick line element status (%S) specified for attribute %S");
            case 66:
                return ("Invalid major tick line ends (%S) specified for attribute %S");
            case 67:
                return ("Negative minor tick line width (%S) specified for attribute %S");
            case 68:
                return ("Invalid minor tick line color style (%S) specified for attribute %S");
            case 69:
                return ("Invalid minor tick line element status (%S) specified for attribute %S");
            case 70:
                return ("Invalid major tick mark justification (%S) specified for attribute %S");
            case 71:
                return ("Invalid major tick mark layout (%S) specified for attribute %S");
            case 72:
                return ("Negative major tick mark step (%S) specified for attribute %S");
            case 73:
                return ("Negative major tick mark length (%S) specified for attribute %S");
            case 74:
                return ("Invalid major tick mark color style (%S) specified for attribute %S");
            case 75:
                return ("Negative major tick mark width (%S) specified for attribute %S");
            case 76:
                return ("Negative major tick mark clearance (%S) specified for attribute %S");
            case 77:
                return ("Invalid major tick mark element status (%S) specified for attribute %S");
            case 78:
                return ("Invalid major tick mark ends (%S) specified for attribute %S");
            case 79:
                return ("Invalid minor tick mark justification (%S) specified for attribute %S");
            case 80:
                return ("Invalid minor tick mark range (%S) specified for attribute %S");
            case 81:
                return ("Invalid minor tick mark frequency (%S) specified for attribute %S");
            case 82:
                return ("Negative minor tick mark length (%S) specified for attribute %S");
            case 83:
                return ("Invalid minor tick mark color style (%S) specified for attribute %S");
            case 84:
                return ("Negative minor tick mark width (%S) specified for attribute %S");
            case 85:
                return ("Negative minor tick mark clearance (%S) specified for attribute %S");
            case 86:
                return ("Invalid minor tick mark element status (%S) specified for attribute %S");
            case 87:
                return ("Invalid YZ plane specified for the axis in the X direction of the workbox");
            case 88:
                return ("Invalid XZ plane specified for the axis in the Y direction of the workbox");
            case 89:
                return ("Invalid XY plane specified for the axis in the Z direction of the workbox");
            case 90:
                return ("Invalid YZ tick line plane specified for the axis in the X direction of the workbox");
            case 91:
                return ("Invalid XZ tick line plane specified for the axis in the Y direction of the workbox");
            case 92:
                return ("Invalid XY tick line plane specified for the axis in the Z direction of the workbox");
            case 93:
                return ("Invalid axis (%S) specified for attribute %S");
            case 94:
                return ("Axle length (%S) is zero or almost zero, increase the appropriate workbox dimension");
            case 95:
                return ("Invalid axis scale plane (%S) specified for attribute %S");
            case 96:
                return ("Invalid tick line plane (%S) specified for attribute %S");
            case 97:
                return ("Invalid axis scale orientation (%S) specified for attribute %S");
            case 98:
                return ("Invalid axis-label font style (%S) specified for attribute %S");
            case 99:
                return ("Invalid axis-label font weight (%S) specified for attribute %S");
            case 100:
                return ("Invalid axis-unit font style (%S) specified for attribute %S");
            case 101:
                return ("Invalid axis-unit font weight (%S) specified for attribute %S");
            case 102:
                return ("Invalid axis-text font style (%S) specified for attribute %S");
            case 103:
                return ("Invalid axis-text font weight (%S) specified for attribute %S");
            case 104:
                return ("Invalid axle style (%S) specified for attribute %S");
            case 105:
                return ("Invalid major tick mark style (%S) specified for attribute %S");
            case 106:
                return ("Invalid minor tick mark style (%S) specified for attribute %S");
            case 107:
                return ("Invalid major tick line style (%S) specified for attribute %S");
            case 108:
                return ("Invalid minor tick line style (%S) specified for attribute %S");
            case 109:
                return ("Invalid text mode (%S) specified for attribute %S");
            case 130:
                return ("Invalid axis map specified");
            case 131:
                return ("Axis map is not connected");
            case 132:
                return ("Invalid holiday status (%S) specified for attribute %S");
            case 133:
                return ("Invalid calendar date (%S) specified for attribute %S");
            case 134:
                return ("Invalid calendar date (%S) specified for attribute %S");
            case 135:
                return ("Invalid time period (%S) specified for attribute %S");
            case 136:
                return ("Invalid weekend status (%S) specified for attribute %S");
            case 137:
                return ("Invalid date and time scale (%S) specified for attribute %S");
            case 138:
                return ("Invalid time element (%S) specified for attribute %S");
            case 139:
                return ("Zero or negative step value (%S) specified for attribute %S");
            case 140:
                return ("Axis start (%S) and end (%S) date and time values are identical");
            case 141:
                return ("Reference major tick mark (%S) is outside range (%S, %S)");
            case 142:
                return ("Invalid label alignment (%S) specified for attribute %S");
            case 143:
                return ("Number of time label qualifiers (%S) specified for attribute %S must be four");
            case 144:
                return ("Number of day label names (%S) specified for attribute %S must be 14");
            case 145:
                return ("Number of week label designators (%S) specified for attribute %S must be two");
            case 146:
                return ("Number of month label names (%S) specified for attribute %S must be 24");
            case 147:
                return ("Number of quarter label names (%S) specified for attribute %S must be eight");
            case 148:
                return ("Invalid label name format (%S) specified for attribute %S");
            case 149:
                return ("Invalid first quarter month (%S) specified for attribute %S");
            case 150:
                return ("Invalid date and time (%S) specified for attribute %S");
            case 151:
                return ("Date and time (%S) specified is eliminated");
            case 152:
                return ("Major tick mark step value cannot be specified without specifying a valid major tick mark time element attribute %S");
            case 153:
                return ("Invalid compressed time element specified");
            case 154:
                return ("Invalid uncompressed time element specified");
            case 155:
                return ("Invalid time periods specified for a whole day");
            case 156:
                return ("Zero or negative day number specified");
            case 157:
                return ("Data type must be java.util.Date");
            case 158:
                return ("Date type axis map must support the axis date and time utility interface");
            case 159:
                return ("Axis start and end coordinates (%S, %S) are identical");
            case 160:
                return ("Invalid label fitting (%S) specified for attribute %S");
            case 161:
                return ("Start or end date is eliminated, no valid inner dates found");
            case 163:
                return ("Degenerate transformation matrix cannot be used with a 3D axis");
            case 164:
                return ("Invalid axis dimension (%S) specified for attribute %S");
            case 165:
                return ("Invalid axis order (%S) specified for attribute %S");
            case 166:
                return ("Invalid axis scope (%S) specified for attribute %S");
            case 177:
                return ("Invalid base-10 logarithm of zero or negative axis start or end value (%S, %S) specified");
            case 178:
                return ("Invalid base-10 logarithmic pattern (%S) specified for attribute %S");
            case 179:
                return ("Invalid billboard text angle range (%S) specified for attribute %S");
            case 180:
                return ("Invalid color map value (%S) specified for attribute %S");
            case 181:
                return ("Required  axis map for the axis is not set in the domain or connected");
            case 182:
                return ("Incompatible data types found in the axis map and the position attribute %S");
            case 183:
                return ("Invalid position (%S) specified for attribute %S");
            case 184:
                return ("Number of master label formats (%S) specified for attribute %S must be 12");
            case 185:
                return ("Invalid master label order (%S) specified for attribute %S");
            case 186:
                return ("Invalid position units (%S) specified for attribute %S");
            case 187:
                return ("Invalid time element algorithm (%S) specified for attribute %S");
            case 188:
                return ("Zero or negative number of maximum label levels (%S) specified for attribute %S");
            case 189:
                return ("Invalid label levels reduction (%S) specified for attribute %S");
            case 190:
                return ("Minimum font size is too small (%S), consider increasing it");
            case 191:
                return ("Output data type must be color for attribute %S");
            case 192:
                return ("Numeric input data type must be supported by attribute %S");
            case 193:
                return ("Numeric or date input data type must be supported by attribute %S");
            case 194:
                return ("Invalid axis-label text justification (%S) specified for attribute %S");
            case 195:
                return ("Invalid axis-unit text justification (%S) specified for attribute %S");
            case 196:
                return ("Invalid axis-text text justification (%S) specified for attribute %S");
            case 197:
                return ("Invalid label rotation (%S) specified for attribute %S");
            case 198:
                return ("Invalid hierarchical scale layout (%S) specified for attribute %S");
            case 199:
                return ("Incompatible data types found in the color map input data and the specified color map value");
            case 200:
                return ("Axis base-10 logarithm of the start (%S) and end (%S) values are almost equal or identical");
            case 206:
                return ("Invalid label filtering option (%S) specified for attribute %S");
            case 207:
                return ("Invalid billboard text size mode (%S) specified for attribute %S");
            default:
                // Unknown codes get this text rather than an exception or null, so the method
                // always returns a non-null string.
                return ("Unknown or invalid error code. Please report error code.");
        }	// end switch

    } // end getAxisExceptionString()

    /**
    * Convert an integer to a string with at least the given number of digits.
    * @param digits Number of digits to be returned.
    * @param number Any integer number.
    * @return Number converted to a string.
    */
    protected String integerToString(int number, int digits)
    {
        // The pattern "0" has no grouping or fraction part, so an int prints with no separators
        // and no decimal point. For example, 12345 prints as "12345".
        String pattern = "0";

        // A negative width is treated as its magnitude, so digits of -3 pads exactly like 3.
        int numDigits = Math.abs(digits);      // Convert to positive digits if needed
        DecimalFormat df = new DecimalFormat(pattern);
        // Math.abs(Integer.MIN_VALUE) overflows and stays negative, so this test is false only for
        // that one input. In that case the pattern's single required digit is kept.
        if (numDigits >= 0)
        {
            // Padding only widens the result and never truncates it. (7, 3) gives "007", (-7, 3)
            // gives "-007", and (12345, 3) keeps all five digits.
            df.setMinimumIntegerDigits(numDigits);
        }

        // The formatter takes its symbols from the default locale, so the minus sign and the zero
        // digit used for padding follow that locale.
        return df.format(number);
    }


   /**
    * Converts the value in the data type used in the axis transformation that maps the axis
    * value to the range [0,1] into a double.
    * @param axisTransformValue   Axis value in the data type used in the axis transformation.
    * @return The double representation of the axis value.
    */
    protected double  AxisValueToColorMapInputDoubleValue(double axisTransformValue)
    {
        // Returns the value unchanged. The overloads are picked by the compile-time argument type,
        // so a double argument never reaches the BigDecimal versions.
        return axisTransformValue;
    }


   /**
    * Converts the value in the data type used in the axis transformation that maps the axis
    * value to the range [0,1] into a Currency.
    * @param axisTransformValue   Axis value in the data type used in the axis transformation.
    * @return The Currency representation of the axis value.
    */
    protected BigDecimal  AxisValueToColorMapInputCurrencyValue(double axisTransformValue)
    {
        BigDecimal colorMapCurrencyValue;
        // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1
        // becomes 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1. A NaN
        // or infinite input throws NumberFormatException instead of returning a value.
        colorMapCurrencyValue = new BigDecimal(axisTransformValue);

        return colorMapCurrencyValue;
    }


   /**
    * Converts the value in the data type used in the axis transformation that maps the axis
    * value to the range [0,1] into a double.
    * @param axisTransformValue   Axis value in the data type used in the axis transformation.
    * @return The double representation of the axis value.
    */
    protected double  AxisValueToColorMapInputDoubleValue(BigDecimal axisTransformValue)
    {
        // Digits beyond what a double can hold, roughly 16 significant ones, are dropped.
        // Magnitudes past the double range come back as infinity. A null argument throws
        // NullPointerException.
        return axisTransformValue.doubleValue();
    }


   /**
    * Converts the value in the data type used in the axis transformation that maps the axis
    * value to the range [0,1] into a Currency.
    * @param axisTransformValue   Axis value in the data type used in the axis transformation.
    * @return The Currency representation of the axis value.
    */
    protected BigDecimal  AxisValueToColorMapInputCurrencyValue(BigDecimal axisTransformValue)
    {
        // Returns the argument itself, not a copy. BigDecimal is immutable, so the caller and the
        // result share one value.
        return axisTransformValue;
    }


   /**
    * Converts an uncompressed axis value to its compressed form; the base axis applies no compression.
    * @param uncompressedValue   Uncompressed axis value.
    * @return The compressed axis value.
    */
    protected double  uncompressedAxisValueToCompressed(double uncompressedValue)
    {
        // Returns the input unchanged, so on this class a compressed value equals its uncompressed
        // value. The method is protected and not final, so a subclass may supply its own mapping.
        return uncompressedValue;
    }


}
