package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentImpl;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.CurrencyFormatPropertyEnum;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Formats currency values using a set of configurable formatting properties.
 */
public class CurrencyFormat implements ICurrencyFormat {
  /**
   * The Java currency format. When initialized, it receives the format for the currency of the Java VM's default
   * locale. Currency strings are produced from this format, adjusted by the settings specified using the set
   * functions.
   */
  private NumberFormat currencyFormat;
  /**
   * The Java number format, used when formatting values without the currency pattern (for the positive and negative
   * format strings and for plain number strings).
   */
  private NumberFormat numberFormat;
  /**
   * The number of decimal places in the number to be formatted.
   */
  private AttributeNumber decimalPlacesAttribute;
  /**
   * Specifies whether or not to pad (with a zero) the first decimal place of a number to be formatted when the value
   * to be formatted is a number between "one" and "negative one" (exclusive).
   */
  private AttributeBoolean leadingZeroAttribute;
  /**
   * Specifies the number of digits between grouping symbols, if the symbols are used.
   */
  private AttributeNumber groupingSizeAttribute;
  /**
   * A string specifying the currency symbol to use in the formatted number.
   */
  private AttributeString currencySymbolAttribute;
  /**
   * Specifies the string to use to indicate a decimal point in a formatted number.
   */
  private AttributeString decimalPointAttribute;
  /**
   * A string specifying the character to use to indicate that the number is negative, if it is an actual negative
   * number.
   */
  private AttributeString negativeSignAttribute;
  /**
   * A string specifying the character to use to separate groups of digits when the grouping feature is used.
   */
  private AttributeString groupingSpacerAttribute;
  /**
   * A string specifying the format to use when describing a positive currency number. The token "%c" will be
   * replaced by the currency symbol, the token "%v" will be replaced by the value of the number, the token "%n" will
   * be replaced by the negative-value character and "%%" by a percent sign.
   */
  private AttributeString positiveFormatAttribute;
  /**
   * A string specifying the format to use when describing a negative currency number. The token "%c" will be
   * replaced by the currency symbol, the token "%v" will be replaced by the value of the number, the token "%n" will
   * be replaced by the negative-value character and "%%" by a percent sign.
   */
  private AttributeString negativeFormatAttribute;
  /**
   * The string containing the default currency symbol (as determined by the Java platform) for the number format.
   */
  private String currencySymbolText;
  /**
   * The string containing the default negative-value character (as determined by the Java platform) for the number
   * format.
   */
  private String negativeSignText;
  /**
   * The string containing the default decimal point string (as determined by the Java platform) for the number format.
   */
  private String decimalPointText;
  /**
   * The string containing the default value separator (as determined by the Java platform) for the number format.
   */
  private String groupingSpacerText;
  /**
   * The Object that owns this instance of the CurrencyFormat.
   */
  private Object parent;

  /**
   * Creates a currency format without a parent.
   */
  public CurrencyFormat() {
    this(null);
  }

  /**
   * Creates a currency format owned by the given parent, which is notified when an update is needed.
   */
  public CurrencyFormat(Object parent) {
    this.parent = parent;
    // Create the AttributeNumber
    decimalPlacesAttribute = new AttributeNumber("currencyDecimalPlaces", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeBoolean
    leadingZeroAttribute = new AttributeBoolean("currencyLeadingZero", new Boolean(true), AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeString
    currencySymbolAttribute = new AttributeString("currencyCurrencySymbol", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeString
    decimalPointAttribute = new AttributeString("currencyDecimalPoint", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeString
    negativeSignAttribute = new AttributeString("currencyNegativeSign", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeNumber
    groupingSizeAttribute = new AttributeNumber("currencyGroupingSize", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeString
    groupingSpacerAttribute = new AttributeString("currencyGroupingSpacer", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeString
    positiveFormatAttribute = new AttributeString("positiveCurrencyFormat", AttributeBehaviorModeEnum.NONE, false);

    // Create the AttributeString
    negativeFormatAttribute = new AttributeString("negativeCurrencyFormat", AttributeBehaviorModeEnum.NONE, false);

    // Initialize all of the members and properties for this instance.
    initFormats();
  }

  /**
   * Initialize the currency-format attributes for the class.
   */
  private void initFormats() {
    currencyFormat = java.text.NumberFormat.getCurrencyInstance();
    numberFormat = java.text.NumberFormat.getNumberInstance();

    DecimalFormat format = (DecimalFormat) currencyFormat;
    java.text.DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

    // Set the number and format properties for the number of decimal places
    decimalPlacesAttribute.setValue(new Integer(currencyFormat.getMinimumFractionDigits()), AttributeSourceModeEnum.INITIALIZED);

    // Set the number and format properties for the grouping size
    groupingSizeAttribute.setValue(new Integer(format.getGroupingSize()), AttributeSourceModeEnum.INITIALIZED);

    // Set the number and format properties for the currency symbol
    try {
      currencySymbolText = symbols.getCurrencySymbol();
    } catch (java.lang.IncompatibleClassChangeError err) {
      currencySymbolText = null;
    }
    currencySymbolAttribute.setValue(currencySymbolText, AttributeSourceModeEnum.INITIALIZED);

    // Set the number and format properties for the decimal point character
    char s[] = new char[1];
    try {
      s[0] = symbols.getMonetaryDecimalSeparator();
    } catch (java.lang.IncompatibleClassChangeError err) {
      s[0] = symbols.getDecimalSeparator();
    }
    decimalPointText = new String(s);
    decimalPointAttribute.setValue(decimalPointText, AttributeSourceModeEnum.INITIALIZED);

    // Set the number and format properties for the negative-value character
    s[0] = symbols.getMinusSign();
    negativeSignText = new String(s);
    negativeSignAttribute.setValue(negativeSignText, AttributeSourceModeEnum.INITIALIZED);

    // Set the number and format properties for the grouping spacer character
    s[0] = symbols.getGroupingSeparator();
    groupingSpacerText = new String(s);
    groupingSpacerAttribute.setValue(groupingSpacerText, AttributeSourceModeEnum.INITIALIZED);

    // Clear the positive and negative format properties
    positiveFormatAttribute.setValue(null, AttributeSourceModeEnum.UNSET);
    negativeFormatAttribute.setValue(null, AttributeSourceModeEnum.UNSET);

    // Reset the leading zero property
    leadingZeroAttribute.resetValue();
  }

  /**
   * Sets the parent of the CurrencyFormat.
   * 
   * @param parent
   *            the parent
   */
  public final synchronized void setParent(Object parent) {
    this.parent = parent;
  }

  /**
   * Gets the decimalPlaces attribute.
   * 
   * @return The decimalPlaces attribute
   */
  public AttributeNumber _getDecimalPlaces() {
    return decimalPlacesAttribute;
  }

  /**
   * Gets the groupingSize attribute.
   * 
   * @return The groupingSize attribute
   */
  public AttributeNumber _getGroupingSize() {
    return groupingSizeAttribute;
  }

  /**
   * Gets the leadingZero attribute.
   * 
   * @return The leadingZero attribute
   */
  public AttributeBoolean _getLeadingZero() {
    return leadingZeroAttribute;
  }

  /**
   * Gets the currencySymbol attribute.
   * 
   * @return The currencySymbol attribute
   */
  public AttributeString _getCurrencySymbol() {
    return currencySymbolAttribute;
  }

  /**
   * Gets the decimalPoint attribute.
   * 
   * @return The decimalPoint attribute
   */
  public AttributeString _getDecimalPoint() {
    return decimalPointAttribute;
  }

  /**
   * Gets the negativeSign attribute.
   * 
   * @return The negativeSign attribute
   */
  public AttributeString _getNegativeSign() {
    return negativeSignAttribute;
  }

  /**
   * Gets the groupingSpacer attribute.
   * 
   * @return The groupingSpacer attribute
   */
  public AttributeString _getGroupingSpacer() {
    return groupingSpacerAttribute;
  }

  /**
   * Gets the positiveFormat attribute.
   * 
   * @return The positiveFormat attribute
   */
  public AttributeString _getPositiveFormat() {
    return positiveFormatAttribute;
  }

  /**
   * Gets the negativeFormat attribute.
   * 
   * @return The negativeFormat attribute
   */
  public AttributeString _getNegativeFormat() {
    return negativeFormatAttribute;
  }

  /**
   * Specifies the number of decimal places in the number to be formatted. By default this is set to the value
   * indicated by the Java platform at initialization. The user can change the value to specify more or less precision
   * in the formatted results. The valid range of values for the number of decimal places is zero to 26, and any value
   * specified outside of this range will generate an <b>Error </b> exception.
   *  
   */
  public synchronized void setDecimalPlaces(int value) {
    if (value < 0 || value > 26)
      throw new java.lang.Error("Number of decimal places specified (" + Integer.toString(value) + ") is outside range (0-" + Integer.toString(26) + ")");

    if (getDecimalPlaces() == value && decimalPlacesAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    decimalPlacesAttribute.setValue(new Integer(value));
    notifyUpdate();
  }

  /**
   * Gets the number of decimal places specified for the number to be formatted.
   *  
   */
  public synchronized int getDecimalPlaces() {
    // Get the stored value
    return decimalPlacesAttribute.getValue().intValue();
  }

  /**
   * Specifies whether or not to pad (with a zero) the first decimal place of a number to be formatted when the value
   * to be formatted is a number between "one" and "negative one" (exclusive).
   *  
   */
  public synchronized void setLeadingZero(boolean padZeroFlag) {
    if (getLeadingZero() == padZeroFlag && leadingZeroAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    leadingZeroAttribute.setValue(new Boolean(padZeroFlag));
    notifyUpdate();
  }

  /**
   * Gets whether or not to pad (with a zero) the first decimal place of a number to be formatted when the value to be
   * formatted is a number between "one" and "negative one" (exclusive).
   * 
   * @return true if the leading zero will be added.
   */
  public synchronized boolean getLeadingZero() {
    return leadingZeroAttribute.getValue();
  }

  /**
   * Specifies the number of digits between grouping symbols, if the symbols are used. This setting, together with the
   * grouping spacer, provides notation for grouping numbers into units of thousands, millions, and so on. By default
   * this value is set to the value indicated by the Java platform at initialization.
   *  
   */
  public synchronized void setGroupingSize(int value) {
    if (getGroupingSize() == value && groupingSizeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    groupingSizeAttribute.setValue(new Integer(value));
    notifyUpdate();
  }

  /**
   * Gets the number of digits between grouping symbols.
   * 
   * @return The number of digits between grouping symbols.
   */
  public synchronized int getGroupingSize() {
    return groupingSizeAttribute.getValue().intValue();
  }

  /**
   * Specifies the currency symbol to use in the formatted number. By default this value is set to the currency symbol
   * indicated by the Java platform at initialization.
   *  
   */
  public synchronized void setCurrencySymbol(String value) {
    if (getCurrencySymbol() == value && currencySymbolAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    currencySymbolAttribute.setValue(value);
    notifyUpdate();
  }

  /**
   * Gets the currency symbol that will be used within the formatted number.
   * 
   * @return The currency symbol that will be used within the formatted number.
   */
  public synchronized String getCurrencySymbol() {
    // Get the stored value
    return currencySymbolAttribute.getValue();
  }

  /**
   * Specifies the string that will be used to indicate the decimal point within the formatted number. By default this
   * value is set to the decimal point string indicated by the Java platform at initialization. The method places no
   * constraints (besides being of type <b>String </b>) on the value of the decimal point specified.
   *  
   */
  public synchronized void setDecimalPoint(String value) {
    if (getDecimalPoint() == value && decimalPointAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    decimalPointAttribute.setValue(value);
    notifyUpdate();
  }

  /**
   * Gets the decimal point character that will be used within the formatted number.
   */
  public synchronized String getDecimalPoint() {
    return decimalPointAttribute.getValue();
  }

  /**
   * Specifies the string representing the negative sign character to use in a formatted number that is negative. By
   * default this value is set to the negative-value character indicated by the Java platform at initialization.
   *  
   */
  public synchronized void setNegativeSign(String value) {
    if (getNegativeSign() == value && negativeSignAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    negativeSignAttribute.setValue(value);
    notifyUpdate();
  }

  /**
   * Gets the negative sign character that will be used within the formatted number.
   * 
   * @return The negative sign character that will be used within the formatted number.
   */
  public synchronized String getNegativeSign() {
    // Get the stored value
    return negativeSignAttribute.getValue();
  }

  /**
   * Specifies the character used to separate groups of digits when the grouping feature is used. By default this value
   * is set to the value spacer character indicated by the Java platform at initialization. The method places no
   * constraints (besides being of type <b>String </b>) on the value of the grouping spacer specified.
   *  
   */
  public synchronized void setGroupingSpacer(String value) {
    if (getGroupingSpacer() == value && groupingSpacerAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Store the new value, then notify the parent if appropriate
    groupingSpacerAttribute.setValue(value);
    notifyUpdate();
  }

  /**
   * Gets the grouping spacer character that will be used within the formatted number.
   * 
   * @return The grouping spacer character that will be used within the formatted number.
   */
  public synchronized String getGroupingSpacer() {
    // Get the stored value
    return groupingSpacerAttribute.getValue();
  }

  /**
   * Specifies a string that defines the format for positive currency numbers. By default this value is set to <b>null
   * </b> meaning that the default format is used.
   *  
   */
  public synchronized void setPositiveFormat(String value) {
    // If it's set and we're already set to the value, return.
    if (getPositiveFormat() == value && positiveFormatAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Set the internal value, and notify the user of the change if possible.
    positiveFormatAttribute.setValue(value);
    notifyUpdate();
  }

  /**
   * Gets the current value of the positive format setting. By default this value is set to <b>null </b> meaning that
   * the default format is used.
   *  
   */
  public synchronized String getPositiveFormat() {
    return positiveFormatAttribute.getValue();
  }

  /**
   * Specifies a string that defines the format for negative currency numbers. By default this value is set to <b>null
   * </b> meaning that the default format is used.
   */
  public synchronized void setNegativeFormat(String value) {
    // If it's set and we're already set to the value, return.
    if (getNegativeFormat() == value && negativeFormatAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    // Set the internal value, and notify the user of the change if possible.
    negativeFormatAttribute.setValue(value);
    notifyUpdate();
  }

  /**
   * Gets the current value of the negative format setting. By default this value is set to <b>null </b> meaning that
   * the default format is used.
   * 
   * @return The current value of the negative format setting.
   */
  public synchronized String getNegativeFormat() {
    return negativeFormatAttribute.getValue();
  }

  /**
   * Resets the entire set of formatting properties in the currency string to the JVM default values as specified by the
   * JVM.
   */
  public synchronized void resetAll() {
    // Reset all of the currency format properties to the initialized values
    initFormats();
    notifyUpdate();
  }

  /**
   * Resets the formatting property specified as the argument in the currency string to the JVM default values as
   * specified by the JVM.
   */
  public synchronized void resetProperty(CurrencyFormatPropertyEnum tag) {
    if (!(tag instanceof CurrencyFormatPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

    if (tag == CurrencyFormatPropertyEnum.ALL) {
      // Reset all of the currency format properties to the initialized values
      initFormats();
    } else if (tag == CurrencyFormatPropertyEnum.DECIMAL_PLACES) {
      currencyFormat = java.text.NumberFormat.getCurrencyInstance();

      // Set the number and format properties for the number of decimal places
      decimalPlacesAttribute.setValue(new Integer(currencyFormat.getMinimumFractionDigits()), AttributeSourceModeEnum.INITIALIZED);
    } else if (tag == CurrencyFormatPropertyEnum.LEADING_ZERO) {
      leadingZeroAttribute.resetValue();
    } else if (tag == CurrencyFormatPropertyEnum.CURRENCY_SYMBOL) {
      currencyFormat = java.text.NumberFormat.getCurrencyInstance();
      java.text.DecimalFormatSymbols formatSymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();

      try {
        currencySymbolText = formatSymbols.getCurrencySymbol();
      } catch (java.lang.IncompatibleClassChangeError err) {
        currencySymbolText = null;
      }
      currencySymbolAttribute.setValue(currencySymbolText, AttributeSourceModeEnum.INITIALIZED);
    } else if (tag == CurrencyFormatPropertyEnum.DECIMAL_POINT) {
      currencyFormat = java.text.NumberFormat.getCurrencyInstance();
      java.text.DecimalFormatSymbols formatSymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();

      // Set the number and format properties for the decimal-point character
      char s[] = new char[1];
      try {
        s[0] = formatSymbols.getMonetaryDecimalSeparator();
      } catch (java.lang.IncompatibleClassChangeError err) {
        s[0] = formatSymbols.getDecimalSeparator();
      }
      decimalPointText = new String(s);
      decimalPointAttribute.setValue(decimalPointText, AttributeSourceModeEnum.INITIALIZED);
    } else if (tag == CurrencyFormatPropertyEnum.NEGATIVE_SIGN) {
      currencyFormat = java.text.NumberFormat.getCurrencyInstance();
      java.text.DecimalFormatSymbols formatSymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();

      // Set the number and format properties for the negative sign character
      char s[] = new char[1];
      s[0] = formatSymbols.getMinusSign();
      negativeSignText = new String(s);
      negativeSignAttribute.setValue(negativeSignText, AttributeSourceModeEnum.INITIALIZED);
    } else if (tag == CurrencyFormatPropertyEnum.GROUPING_SIZE) {
      currencyFormat = java.text.NumberFormat.getCurrencyInstance();
      DecimalFormat format = (DecimalFormat) currencyFormat;

      groupingSizeAttribute.setValue(new Integer(format.getGroupingSize()), AttributeSourceModeEnum.INITIALIZED);
    } else if (tag == CurrencyFormatPropertyEnum.GROUPING_SPACER) {
      currencyFormat = java.text.NumberFormat.getCurrencyInstance();
      java.text.DecimalFormatSymbols formatSymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();

      // Set the number and format properties for the grouping spacer character
      char s[] = new char[1];
      s[0] = formatSymbols.getGroupingSeparator();
      groupingSpacerText = new String(s);
      groupingSpacerAttribute.setValue(groupingSpacerText, AttributeSourceModeEnum.INITIALIZED);
    } else if (tag == CurrencyFormatPropertyEnum.POSITIVE_FORMAT) {
      positiveFormatAttribute.setValue(null, AttributeSourceModeEnum.UNSET);
    } else if (tag == CurrencyFormatPropertyEnum.NEGATIVE_FORMAT) {
      negativeFormatAttribute.setValue(null, AttributeSourceModeEnum.UNSET);
    }

    notifyUpdate();
  }

  /**
   * Get the current currency string for the decimal value specified using the current formatting properties under
   * which this decimal-string represents.
   *  
   */
  public synchronized String getString(BigDecimal x) {
    String value;

    // Conditionally assume the positive or the negative format based on the format strings
    String fmtString;

    // Check to see if the negative or positive format string is specified and valid
    if (negativeFormatAttribute.getValue() != null && negativeFormatAttribute.getValue().length() > 0 && x.signum() == -1) {
      // Assign the format as specified by the user's negative format string
      fmtString = formatDecimal(numberFormat, x.abs(), false);
      value = expandPatternTokens(negativeFormatAttribute.getValue(), fmtString);
    } else if (positiveFormatAttribute.getValue() != null && positiveFormatAttribute.getValue().length() > 0 && x.signum() != -1) {
      // Assign the format as specified by the user's positive format string
      fmtString = formatDecimal(numberFormat, x, false);
      value = expandPatternTokens(positiveFormatAttribute.getValue(), fmtString);
    } else {
      value = formatDecimal(currencyFormat, x, true);
    }

    return value;
  }

  /**
   * Get the current number string for the decimal value specified using the current formatting properties, without
   * using the currency symbol or the positive and negative format strings.
   *  
   */
  public synchronized String getNumberString(BigDecimal x) {
    return formatDecimal(numberFormat, x, false);
  }

  /**
   * Copies the formatting properties of the given currency format into every property that was not set by the user.
   */
  public void updateCurrencyFormat(ICurrencyFormat currencyFormat) {
    // Quick return if no currency format passed in.
    if (currencyFormat == null)
      return;

    // Go through each of the formatting attributes, and conditionally update the value with the calculated value from
    // the new currency format passed in.
    if (decimalPlacesAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      decimalPlacesAttribute.setValue(new Integer(currencyFormat.getDecimalPlaces()), AttributeSourceModeEnum.CALCULATED);

    if (groupingSizeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      groupingSizeAttribute.setValue(new Integer(currencyFormat.getGroupingSize()), AttributeSourceModeEnum.CALCULATED);

    if (leadingZeroAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      leadingZeroAttribute.setValue(new Boolean(currencyFormat.getLeadingZero()), AttributeSourceModeEnum.CALCULATED);

    if (decimalPointAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      decimalPointAttribute.setValue(currencyFormat.getDecimalPoint(), AttributeSourceModeEnum.CALCULATED);

    if (currencySymbolAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
      try {
        currencySymbolAttribute.setValue(currencyFormat.getCurrencySymbol(), AttributeSourceModeEnum.CALCULATED);
      } catch (java.lang.IncompatibleClassChangeError err) {
        currencySymbolAttribute.setValue(null, AttributeSourceModeEnum.CALCULATED);
      }
    }

    if (negativeSignAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      negativeSignAttribute.setValue(currencyFormat.getNegativeSign(), AttributeSourceModeEnum.CALCULATED);

    if (groupingSpacerAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      groupingSpacerAttribute.setValue(currencyFormat.getGroupingSpacer(), AttributeSourceModeEnum.CALCULATED);

    if (positiveFormatAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      positiveFormatAttribute.setValue(currencyFormat.getPositiveFormat(), AttributeSourceModeEnum.CALCULATED);

    if (negativeFormatAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
      negativeFormatAttribute.setValue(currencyFormat.getNegativeFormat(), AttributeSourceModeEnum.CALCULATED);
  }

  /**
   * A helper function to replace occurrences of a substring. Nothing is replaced when the replacement string equals
   * the default currency symbol.
   */
  private String replaceSubstring(String s, String subStr, String repStr) {
    String outStr;
    int subStrIndx;
    int replIndx;
    int subStrSize;
    int len = s.length();
    boolean repFlag = true;

    // If the string or the search string is empty, or the replacement string is the same as the currency symbol
    if (len <= 0 || subStr.length() <= 0 || repStr.compareTo(currencySymbolText) == 0)
      return s;

    replIndx = 0;
    outStr = "";
    subStrSize = subStr.length();

    while (repFlag) {
      // Locate the substring to replace
      subStrIndx = s.indexOf(subStr, replIndx);

      // If substring not found, copy remaining characters to output and break out of replacement loop
      if (subStrIndx == -1) {
        outStr = outStr + s.substring(replIndx);
        repFlag = false;
      }

      //  Otherwise substitute the replacement string and increment the "replacement-pointer"
      else {
        outStr = outStr + s.substring(replIndx, subStrIndx) + repStr;
        replIndx = subStrIndx + subStrSize;

        if (replIndx >= len)
          repFlag = false;
      }
    }

    return outStr;
  }

  /**
   * A helper function to resolve tokens within the specified format string. If tokens are contained and are
   * resolvable, they are replaced within the string with the appropriate data representation for the token. An
   * unresolvable or badly formed token is passed through unchanged. If there are no tokens, the string is returned
   * in its entirety.
   */
  private String expandPatternTokens(String fmtStr, String valStr) {
    if (fmtStr == null)
      return null;

    int fmtStrLen = fmtStr.length();
    if (fmtStrLen == 0)
      return new String("");

    int searchIndx = fmtStr.indexOf((int) '%', 0);
    if (searchIndx == -1)
      return new String(fmtStr);

    String resultStr = "";
    int fmtIndx = 0;
    boolean loopFlag = true;

    while (loopFlag) {
      // Locate the start of the format token
      searchIndx = fmtStr.indexOf((int) '%', fmtIndx);

      if (searchIndx == -1) {
        resultStr = resultStr + fmtStr.substring(fmtIndx);
        loopFlag = false;
        break;
      }

      resultStr = resultStr + fmtStr.substring(fmtIndx, searchIndx);
      fmtIndx = searchIndx;
      searchIndx++;

      if (searchIndx < fmtStrLen) {

        // The "%c" token
        if (fmtStr.regionMatches(searchIndx, "c", 0, 1))
          resultStr = resultStr + currencySymbolAttribute.getValue();

        // The "%v" token
        else if (fmtStr.regionMatches(searchIndx, "v", 0, 1))
          resultStr = resultStr + valStr;

        // The "%n" token
        else if (fmtStr.regionMatches(searchIndx, "n", 0, 1)) {
          if (negativeSignAttribute.getValue() != null) {
            // Assign the sign as specified by the user's negative sign string
            if (negativeSignAttribute.getValue().length() > 0)
              resultStr = resultStr + new String(negativeSignAttribute.getValue().toCharArray(), 0, 1);
            // Assign a sign as NULL
            else {
              char[] s = { '\u0000' };
              resultStr = resultStr + new String(s, 0, 1);
            }
          } else
            // Assign a sign as specified by the Java VM default string
            resultStr = resultStr + negativeSignText;
        }

        // Literal escaped percent-sign token
        else if (fmtStr.regionMatches(searchIndx, "%", 0, 1))
          resultStr = resultStr + "%";

        // Token could not be resolved
        else
          resultStr = resultStr + fmtStr.substring(fmtIndx, fmtIndx + 2);

        fmtIndx += 2;

        if (fmtIndx >= fmtStrLen)
          loopFlag = false;
      } else {
        resultStr = resultStr + fmtStr.substring(fmtIndx);
        loopFlag = false;
        break;
      }
    }

    return resultStr;
  }

  /**
   * A helper function that processes raw decimal string data and converts it to a formatted string representation of
   * the data based on the specified format properties passed in as arguments.
   */
  private String formatDecimal(NumberFormat formatter, BigDecimal x, boolean withSymbol) {
    String resultStr = "Cannot convert to a currency string";

    formatter.setMaximumFractionDigits(decimalPlacesAttribute.getValue().intValue());
    formatter.setMinimumFractionDigits(decimalPlacesAttribute.getValue().intValue());
    java.text.DecimalFormat format = (DecimalFormat) formatter;
    java.text.DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

    // Conditionally set the currency symbol
    if (withSymbol && currencySymbolAttribute.getValue() != null)
      symbols.setCurrencySymbol(currencySymbolAttribute.getValue());

    // Set the character to use to indicate a decimal point in a formatted number
    if (decimalPointAttribute.getValue() != null) {
      if (decimalPointAttribute.getValue().length() > 0)
        symbols.setDecimalSeparator(decimalPointAttribute.getValue().toCharArray()[0]);
      else
        symbols.setDecimalSeparator(Character.MIN_VALUE);

      try {
        if (decimalPointAttribute.getValue().length() > 0)
          symbols.setMonetaryDecimalSeparator(decimalPointAttribute.getValue().toCharArray()[0]);
        else
          symbols.setMonetaryDecimalSeparator(Character.MIN_VALUE);
      } catch (java.lang.IncompatibleClassChangeError err) {
        // setMonetaryDecimalSeparator() may be missing on older runtimes
      }
    } else
      symbols.setDecimalSeparator(decimalPointText.toCharArray()[0]);

    // Set the number of digits between grouping symbols
    format.setGroupingSize(groupingSizeAttribute.getValue().intValue());

    // Set the character to use to indicate a negative number
    if (negativeSignAttribute.getValue() != null) {
      if (negativeSignAttribute.getValue().length() > 0)
        symbols.setMinusSign(negativeSignAttribute.getValue().toCharArray()[0]);
      else
        symbols.setMinusSign(Character.MIN_VALUE);
    } else
      symbols.setMinusSign(negativeSignText.toCharArray()[0]);

    // Set the characters to use to separate groups of digits when the grouping feature is used
    if (groupingSpacerAttribute.getValue() != null) {
      if (groupingSpacerAttribute.getValue().length() > 0)
        symbols.setGroupingSeparator(groupingSpacerAttribute.getValue().toCharArray()[0]);
      else
        symbols.setGroupingSeparator(Character.MIN_VALUE);
    } else
      symbols.setGroupingSeparator(groupingSpacerText.toCharArray()[0]);
    // a currency format groups with the monetary grouping separator
    symbols.setMonetaryGroupingSeparator(symbols.getGroupingSeparator());

    // Assign the symbols as specified by the user
    format.setDecimalFormatSymbols(symbols);

    // Construct the VM format pattern string based on the pattern of the user
    String patternStr = format.toPattern();

    // Conditionally drop the leading zero by replacing "0." with "#." in the pattern
    if (leadingZeroAttribute.getValue() == false) {
      patternStr = replaceSubstring(patternStr, "0.", "#.");
    }

    // Conditionally replace the default currency symbol with the pattern's currency sign
    if (withSymbol)
      patternStr = replaceSubstring(patternStr, currencySymbolText, "\u00a4");

    DecimalFormat fmt = new DecimalFormat(patternStr, symbols);

    // Whole values that fit into a long are formatted as a long; a value with a
    // fractional part makes setScale throw and is formatted as a BigDecimal.
    try {
      if (x.setScale(0, BigDecimal.ROUND_UNNECESSARY).abs().compareTo(new BigDecimal("9223372036854775807")) <= 0)
        resultStr = fmt.format(x.longValue());
      else
        resultStr = fmt.format(x);
    } catch (java.lang.ArithmeticException err) {
      resultStr = fmt.format(x);
    }

    return resultStr;
  }

  /**
   * A helper method to indicate that an update is necessary.
   */
  private void notifyUpdate() {
    // If we have a parent, notify them of an update being necessary in the appropriate manner.
    if (parent != null) {
      if (parent instanceof com.zalnono.openviz2.fw.base.ComponentBase)
        ((ComponentBase) parent).sendUpdateNeeded();
      else if (parent instanceof com.zalnono.openviz2.fw.base.ComponentSceneNode)
        ((ComponentSceneNode) parent).sendUpdateNeeded();
      else if (parent instanceof com.zalnono.openviz2.fw.base.ComponentImpl)
        ((ComponentImpl) parent).sendUpdateNeeded();
    }
  }
}
