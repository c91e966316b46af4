package com.zalnono.openviz2.fw.text;

/**               
    This framework-level text property is intended to be accurate enough 
    for rendering text at 2D window coordinates, as well as 3D world coordinates.
*/

public final class TextProperty {
    private static final String copyright = "Copyright 1997-2000 Example Corp";
  
    /**
     * Defaults used by the no-argument constructor.
     */
    public static final FontStyleEnum DEFAULT_FONT_STYLE = FontStyleEnum.NORMAL; 
    public static final TextVerticalAlignmentEnum DEFAULT_VERTICAL_ALIGNMENT = TextVerticalAlignmentEnum.BASELINE; 
    public static final TextHorizontalAlignmentEnum DEFAULT_HORIZONTAL_ALIGNMENT = TextHorizontalAlignmentEnum.CENTER; 
    public static final TextJustificationEnum DEFAULT_JUSTIFICATION = TextJustificationEnum.START; 
    
    //
    // Fields
    //
    private String fontName;               // font family
    /**
     * SimpleTextParser checks only NORMAL and ITALIC here. Boldness comes from fontWeight.
     */
    private FontStyleEnum fontStyle;     
    private double fontSize;                 // in diagram units
    private double textSize;   // in 3D world units 
    private double textRotation;           // in degrees
    /**
     * isFontBold treats any weight of 700 or more as bold.
     */
    private int fontWeight;                  // 400 is normal, 700 is bold
    private TextVerticalAlignmentEnum verticalAlignment;   
    private TextHorizontalAlignmentEnum horizontalAlignment;
    private TextJustificationEnum justification; 
    private BillboardTextSizeModeEnum billboardTextSizeMode;   

    //
    // Constructors
    //

    /**
        Constructs a default TextProperty with the following values
        
        <center>
        <table border="1"><caption>Default Text Property Values</caption>
        <tr>
            <td>fontName</td><td>"Helvetica"</td></tr>
            <td>fontStyle</td><td>FontStyleEnum.NORMAL</td></tr>
            <td>fontSize</td><td>18.0</td></tr>
            <td>fontWeight</td><td>400 (normal)</td></tr>
            <td>textSize</td><td>0.2</td></tr>
            <td>textRotation</td><td>0.0</td></tr>
            <td>verticalAlignment</td><td>TextVerticalAlignmentEnum.BASELINE</td></tr>
            <td>horizontalAlignment</td><td>TextHorizontalAlignmentEnum.CENTER</td></tr>
            <td>justification</td><td>TextJustificationEnum.START</td></td>
            <td>billboardTextSizeMode</td><td>BillboardTextSizeModeEnum.FONT_SIZE</td></tr>
        </table>
        </center>
     */
    public TextProperty() {
        // The order must match the full constructor: fontSize 18.0 comes before fontWeight 400,
        // then textSize 0.2 and rotation 0.0.
        this ( "Helvetica",
            DEFAULT_FONT_STYLE, 
            18.0, 
            DVCFont.WEIGHT_NORMAL,
            0.2,
            0.0,
            DEFAULT_VERTICAL_ALIGNMENT,
            DEFAULT_HORIZONTAL_ALIGNMENT,
            DEFAULT_JUSTIFICATION,
            BillboardTextSizeModeEnum.FONT_SIZE);        
    }
    
    /**
    * Constructs a TextProperty with specified values for all fields.
    *
    * @param fontName               Name of the type font.
    * @param fontStyle              Flags NORMAL or ITALIC.
    * @param fontSize               Size of the font, in device-dependent (2D) units.
    * @param fontWeight             Boldness/lightness, a value of 400 is NORMAL and 700 is BOLD.
    * @param textSize               3-D Text size.
    * @param textRotation           Text rotation.
    * @param verticalAlignment      Vertical alignment.
    * @param horizontalAlignment    Horizontal alignment.
    * @param justification          Justification.
    * @param billboardTextSizeMode  Billboard text size mode.
    */
    public TextProperty (String fontName, 
                         FontStyleEnum fontStyle,  
                         double fontSize, 
                         int fontWeight,
                         double textSize, 
                         double textRotation,
                         TextVerticalAlignmentEnum verticalAlignment, 
                         TextHorizontalAlignmentEnum horizontalAlignment,
                         TextJustificationEnum justification,
                         BillboardTextSizeModeEnum billboardTextSizeMode)
    {
       // Values are stored without checks. equals later requires fontName to be non-null.
       this.fontName = fontName;
       this.fontStyle = fontStyle;
       this.fontSize = fontSize;
       this.fontWeight = fontWeight;
       this.textSize = textSize;
       this.textRotation = textRotation;
       this.verticalAlignment = verticalAlignment;
       this.horizontalAlignment = horizontalAlignment;
       this.justification = justification;
       this.billboardTextSizeMode = billboardTextSizeMode;
    }
       
    /**
        Copy constructor.
    */            
    public TextProperty ( TextProperty tp ){
       // Field-by-field copy. Setters on the copy leave tp unchanged.
       this.fontName = tp.fontName;
       this.fontStyle = tp.fontStyle;
       this.fontSize = tp.fontSize;
       this.fontWeight = tp.fontWeight;
       this.textSize = tp.textSize;
       this.textRotation = tp.textRotation;
       this.verticalAlignment = tp.verticalAlignment;
       this.horizontalAlignment = tp.horizontalAlignment;
       this.justification = tp.justification;
       this.billboardTextSizeMode = tp.billboardTextSizeMode;
   }

    //
    // Get Members
    //
    
    /**
    * Gets the font name.
    * @return the font name.
    */
    public String getFontName(){
       return this.fontName;
    }
    
    /**
    * Sets the font name.
    * @param fontName the name of the font.
    */   
    public void setFontName(String fontName){
       this.fontName = fontName;
    }
    
    /**
    * Gets the font style.
    * @return the font style flags.
    */
    public FontStyleEnum getFontStyle(){
       return this.fontStyle;
    }
    
    /**
    * Sets the font style.
    * @param fontStyle the font style flags.
    * @see com.zalnono.openviz2.fw.text.FontStyleEnum
    */   
    public void setFontStyle(FontStyleEnum fontStyle){
       this.fontStyle = fontStyle;
    }
    
    /**
    * Gets the font size.
    * @return the font size.
    */
    public double getFontSize(){
       return this.fontSize;
    }
    
    /**
    * Sets the font size.
    * @param fontSize the font size
    */   
    public void setFontSize (double fontSize ){
       this.fontSize = fontSize;
    }
 
     /**
    * Gets the font weight.
    * @return the font weight.
    */         
    public int getFontWeight(){
       return this.fontWeight;
    }
   
    /**
    * Sets the font weight.
    * @param fontWeight the font weight.
    */   
    public void setFontWeight( int fontWeight ){
       this.fontWeight = fontWeight;
    }
    
    /**
    * Gets the text size in 3D world units.
    * @return the text size.
    */
    public double getTextSize(){
       return this.textSize;
    }
   
    /**
    * Sets the text size in 3D world units.
    * @param textSize the text size.
    */             
    public void setTextSize(double textSize){
       this.textSize = textSize;
    }
    
    /**
    * Gets the text rotation in degrees.
    * @return the text rotation in degrees.
    */    
    public double getTextRotation(){
       return this.textRotation;
    }
   
    /**
    * Sets the text rotation in degrees.
    * @param textRotation the text rotation in degrees.
    */    
    public void setTextRotation(double textRotation){
       this.textRotation = textRotation;
    }
    
    /**
    * Gets the vertical text alignment, TOP, BASELINE, BOTTOM, MIDDLE.
    * @return the vertical text alignment.
    * @see com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum
    */  
    public TextVerticalAlignmentEnum getVerticalAlignment(){
       return this.verticalAlignment;
    }
    
    /**
    * Sets the vertical text alignment, TOP, BASELINE, BOTTOM, MIDDLE.
    * @param  verticalAlignment the text alignment.
    * @see com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum
    */          
    public void setVerticalAlignment( TextVerticalAlignmentEnum verticalAlignment){
       this.verticalAlignment = verticalAlignment;    
    }
    
    /**
    * Gets the horizontal text alignment, LEFT, CENTER, RIGHT.
    * @return the text horizontal alignment.
    * @see com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum
    */      
    public TextHorizontalAlignmentEnum getHorizontalAlignment(){
       return this.horizontalAlignment;
    }

    /**
    * Sets the horizontal text alignment, LEFT, CENTER, RIGHT.
    * @param  horizontalAlignment the text alignment.
    * @see com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum
    */          
    public void setHorizontalAlignment( TextHorizontalAlignmentEnum horizontalAlignment){
       this.horizontalAlignment = horizontalAlignment;    
    }
        
    /**
    * Gets the text justification, START, MIDDLE, END.
    * @return the text justification.
    * @see com.zalnono.openviz2.fw.text.TextJustificationEnum
    */          
    public TextJustificationEnum getJustification(){
       return this.justification;
    }
 
    /**
    * Sets the text justification, START, MIDDLE, END.
    * @param  justification the text justification.
    * @see com.zalnono.openviz2.fw.text.TextJustificationEnum
    */             
    public void setJustification( TextJustificationEnum justification ){
       this.justification = justification;    
    }
    
    /**
    * Gets the billboard text size mode.
    * @return the billboard text size mode.
    * @see com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum
    */        
    public BillboardTextSizeModeEnum getBillboardTextSizeMode(){
        return this.billboardTextSizeMode;
    }
    
    /**
    * Sets the billboard text size mode.
    * @param  billboardTextSizeMode the billboard text size mode.
    * @see com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum
    */
    public void setBillboardTextSizeMode( BillboardTextSizeModeEnum billboardTextSizeMode ){
        this.billboardTextSizeMode = billboardTextSizeMode;    
    }
    
    /**
    * Determines if the text is bold.
    * @return true if the font is bold else false.
    */    
    public boolean isFontBold(){
       // For example, 600 is not bold and 800 is.
       return ( fontWeight >= DVCFont.WEIGHT_BOLD );
    }
    
    /**
     * Equal when every field matches: the name by equals, the doubles by ==, and the enums by
     * reference. A null argument returns false. Any argument that is not a TextProperty returns
     * false.
     */
    public boolean equals ( Object obj ){
        if ( !( obj instanceof TextProperty ) ) return false;
        TextProperty prop = (TextProperty)obj;
        // this.fontName must be non-null. Because doubles compare with ==, NaN never matches and
        // 0.0 equals -0.0.
        return ( obj != null && this.fontName.equals( prop.fontName ) &&
            this.fontStyle == prop.fontStyle && 
            this.fontSize == prop.fontSize &&
            this.fontWeight == prop.fontWeight &&
            this.textSize == prop.textSize &&
            this.textRotation == prop.textRotation &&
            this.verticalAlignment == prop.verticalAlignment &&
            this.horizontalAlignment == prop.horizontalAlignment &&
            this.justification == prop.justification &&
            this.billboardTextSizeMode == prop.billboardTextSizeMode );
    }

    /**
     * Hash code consistent with equals.
     */
    public int hashCode(){
        int h = ( fontName == null ) ? 0 : fontName.hashCode();
        h = 31 * h + hashOf( fontStyle );
        h = 31 * h + hashOf( fontSize );
        h = 31 * h + fontWeight;
        h = 31 * h + hashOf( textSize );
        h = 31 * h + hashOf( textRotation );
        h = 31 * h + hashOf( verticalAlignment );
        h = 31 * h + hashOf( horizontalAlignment );
        h = 31 * h + hashOf( justification );
        h = 31 * h + hashOf( billboardTextSizeMode );
        return h;
    }

    private static int hashOf( Object o ){
        return System.identityHashCode( o );
    }

    private static int hashOf( double d ){
        long bits = ( d == 0.0 ) ? 0L : Double.doubleToLongBits( d );
        return (int)( bits ^ ( bits >>> 32 ) );
    }

}
