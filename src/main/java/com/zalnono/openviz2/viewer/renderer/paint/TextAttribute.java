package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * Text attributes used for rendering text
 */
public class TextAttribute
{

   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   private Color color;
   private String fontFamily;
   private float textSize;
   private float angle;
   private FontStyleEnum fontStyle;
   private int fontWeight;
   private TextHorizontalAlignmentEnum horizontalAlignment;
   private TextVerticalAlignmentEnum verticalAlignment;
   private TextJustificationEnum justification;
   private BillboardTextSizeModeEnum billboardTextSizeMode;

   /**
    * constructs TextAttribute from argument values
    */
   public TextAttribute(Color color, String fontFamily, float textSize, 
                      float angle, FontStyleEnum fontStyle, int fontWeight,
                      TextHorizontalAlignmentEnum horizontalAlignment, TextVerticalAlignmentEnum verticalAlignment,
                      TextJustificationEnum justification, BillboardTextSizeModeEnum billboardTextSizeMode)
   {
       // No value is checked; nulls are stored as given.
       this.color = color;
       this.fontFamily = fontFamily;
       this.textSize = textSize;
       this.angle = angle;
       this.fontStyle = fontStyle;
       this.fontWeight = fontWeight;
       this.horizontalAlignment = horizontalAlignment;
       this.verticalAlignment = verticalAlignment;
       this.justification = justification;
       this.billboardTextSizeMode = billboardTextSizeMode;
   }

   /**
    * Constructs a text attribute from a base color and text property. 
    * The TextMode is provided in cases when the caller has a
    * different setting than the one indicated in the text property.
    * @param color the color to use for rendering the text.
    * @param textProperty the text property to use as the basis of this attribute.
    * @param textMode the text mode used to determine the text size. If TextMode.BILLBOARD,
    *  then textProperty.getFontSize() will be used; otherwise textProperty.getTextSize().
    */
   public TextAttribute(
      Color color,
      TextProperty textProperty,
      TextModeEnum   textMode)
   {
      // textProperty must not be null; every field except color is read from it.
      this.color = color;
      this.fontFamily = textProperty.getFontName();
      // use the text size as indicated by the text mode
      if (textMode == TextModeEnum.BILLBOARD)
         this.textSize   = (float) textProperty.getFontSize();
      else
         this.textSize   = (float) textProperty.getTextSize();
      // The rotation is narrowed to float, like both size choices above.
      this.angle = (float) textProperty.getTextRotation();
      this.fontStyle = textProperty.getFontStyle();
      this.fontWeight = textProperty.getFontWeight();
      this.horizontalAlignment = textProperty.getHorizontalAlignment();
      this.verticalAlignment = textProperty.getVerticalAlignment();
      this.justification = textProperty.getJustification();
      this.billboardTextSizeMode = textProperty.getBillboardTextSizeMode();
   }

/**
 * The getters return the stored values and references directly.
 */
public Color getColor() { return(this.color); }
public String getFontFamily() { return(this.fontFamily); }
public float getTextSize() { return(this.textSize); }
public float getAngle() { return(this.angle); }
public FontStyleEnum getFontStyle() { return(this.fontStyle); }
public int getFontWeight() { return(this.fontWeight); }
public TextHorizontalAlignmentEnum getHorizontalAlignment() { return(this.horizontalAlignment); }
public TextVerticalAlignmentEnum getVerticalAlignment() { return(this.verticalAlignment); }
public TextJustificationEnum getJustification() { return(this.justification); }
public BillboardTextSizeModeEnum getBillboardTextSizeMode() { return(this.billboardTextSizeMode); }

/**
 * Returns a Text Property object that is consistent with the values in this object.
 * @return TextProperty object; never null.
 */
public TextProperty toTextProperty() {
	// The single stored size fills both size arguments. Whether it came from the font size or the
	// text size is not kept, so a billboard and a non-billboard property can convert back alike.
	// The vertical alignment precedes the horizontal here, unlike this class's own constructor, so
	// keep the order of the TextProperty constructor's parameters.
	return new TextProperty(this.fontFamily, this.fontStyle, this.textSize, this.fontWeight, this.textSize, this.angle,
		this.verticalAlignment, this.horizontalAlignment, this.justification, this.billboardTextSizeMode);
}

}
