package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The {@link DiscreteLegend} constitutes a labeled (and customizable) legend or key, which is
 * appropriate for discretely defined series. The graphical symbols or colors 
 * displayed on a {@link DiscreteLegend} differ based on the settings of a particular 
 * {@link DiscreteLegend.DiscreteLegendEntry} item and/or the settings of a 
 * particular series data map.<p>
 *
 * <b>Reset Properties.</b>
 * The user can reset the local property settings to inherit settings. 
 * 
 * <b>Properties</b><br>
 * <table>
 * <tr><td>{@link #getX}</td><td>{@link #getY}</td><td>{@link #getWidth}</td><td>{@link #getHeight}</td><td>{@link #getJustification}</td></tr>
 * <tr><td>{@link #getLayout}</td><td>{@link #getMaxEntries}</td><td>{@link #getNumEntries}</td><td>{@link #getShowBackground}</td><td>{@link #getShowBackgroundBorder}</td></tr>
 * <tr><td>{@link #getShowEntryBorder}</td><td>{@link #getEntryWidth}</td><td>{@link #getEntryWidthClearance}</td><td>{@link #getEntryHeightClearance}</td><td>{@link #getShowEntryBackground}</td></tr>
 * <tr><td>{@link #getShowEntryLines}</td><td>{@link #getShowEntryPoints}</td><td>{@link #getBackSceneNode}</td><td>{@link #getBackBorderSceneNode}</td><td>{@link #getEntrySceneNode}</td></tr>
 * <tr><td>{@link #getEntryBorderSceneNode}</td><td>{@link #getEntryTextSceneNode}</td><td>{@link #getPreferredSize}</td><td>{@link #getReleaseInfo}</td></tr>
 *
 * </table>
 */

public class DiscreteLegend extends ManageableComponentSceneNode implements IContextDispatched {
    private static final String copyrightNotice = "Copyright 1997-2000 Example Corp";
    private static final String releaseId = "OV241/40419";
    
    public final static int E_INVALID_ARG = 1;


    // Properties
    private AttributeNumber         xAttribute;
    private AttributeNumber         yAttribute;
    private AttributeNumber         widthAttribute;
    private AttributeNumber         heightAttribute;
    private AttributeEnum           justificationAttribute;

    private AttributeEnum           layoutAttribute;
    private AttributeNumber         maxEntriesAttribute;
    
    private AttributeBoolean        showBackgroundAttribute;
    private AttributeBoolean        showBackgroundBorderAttribute;
    private AttributeBoolean        showEntryBorderAttribute;

    private AttributeNumber         entryHeightAttribute;
    private AttributeNumber         entryWidthAttribute;
    private AttributeNumber         entryWidthClearanceAttribute;
    private AttributeNumber         entryHeightClearanceAttribute;

    private AttributeBoolean        showEntryBackgroundAttribute;
    private AttributeBoolean        showEntryLinesAttribute;
    private AttributeBoolean        showEntryPointsAttribute;
    
    private AttributeDataMap        seriesDefaultColorMap;
    private AttributeDataMap        seriesDefaultLinePatternMap;
    private AttributeDataMap        seriesDefaultSurfaceStippleMap;
    private AttributeDataMap        seriesDefaultGlyphMap;

    // Scene graph nodes
    GeometrySceneNode               backSceneNode;
    GeometrySceneNode               backBorderSceneNode;
    GroupSceneNode                  entrySceneNode;
    GeometrySceneNode               entryBorderSceneNode;
    GeometrySceneNode               entryTextSceneNode;  // But it is really from "this" instead of geometry node

    // Some data structures
    private Vector                  entries;
    
    boolean                         updateNeeded;

    DiscreteLegendPosition          position;

    AttributeNumber                 fontSizeAttribute;
    AttributeNumber                 textFontSizeAttribute;
    
    double                          computedFontSize; // local cache
    private ViewportSize            computedSize;


/**
 * This constructor creates a {@link DiscreteLegend} component with the default name of
 * "DiscreteLegend".
 */
public DiscreteLegend() 
{
    this("DiscreteLegend");
}

/**
 * This constructor creates a {@link DiscreteLegend} component.
 *
 * @param name		The name of the new component is specified.
 */
public DiscreteLegend(String name)
{
    super(name);


    AttributeList al = getAttributeList();

    // Now add the attributes/properties to the attribute list
    xAttribute = new AttributeNumber("x", new Double(0.0f));
    al.addAttribute(xAttribute);
    yAttribute = new AttributeNumber("y", new Double(0.0f));
    al.addAttribute(yAttribute);
    widthAttribute = new AttributeNumber("width", new Double(1.0f));
    al.addAttribute(widthAttribute);
    heightAttribute = new AttributeNumber("height", new Double(1.0f));
    al.addAttribute(heightAttribute);
    justificationAttribute = new AttributeEnum("justification", DiscreteLegendJustificationEnum.UPPER_LEFT);
    al.addAttribute(justificationAttribute);

    layoutAttribute = new AttributeEnum("layout", DiscreteLegendLayoutEnum.VERTICAL);
    al.addAttribute(layoutAttribute);
    // maxEntries caps the number of rows in vertical layout and of columns in horizontal layout.
    maxEntriesAttribute = new AttributeNumber("maxEntries", new Integer(5));
    al.addAttribute(maxEntriesAttribute);

    showBackgroundAttribute = new AttributeBoolean("background", new Boolean(false));
    al.addAttribute(showBackgroundAttribute);
    showBackgroundBorderAttribute = new AttributeBoolean("backgroundBorder", new Boolean(true));
    al.addAttribute(showBackgroundBorderAttribute);
    showEntryBorderAttribute = new AttributeBoolean("entryBorder", new Boolean(true));
    al.addAttribute(showEntryBorderAttribute);

    entryWidthAttribute = new AttributeNumber("entryWidth", new Double(100.0));
    al.addAttribute(entryWidthAttribute);
    entryWidthClearanceAttribute = new AttributeNumber("entryWidthClearance", new Double(25.0));
    al.addAttribute(entryWidthClearanceAttribute);
    entryHeightClearanceAttribute = new AttributeNumber("entryHeightClearance", new Double(25.0));
    al.addAttribute(entryHeightClearanceAttribute);

    showEntryBackgroundAttribute = new AttributeBoolean("entryBackground", new Boolean(true));
    al.addAttribute(showEntryBackgroundAttribute);
    showEntryLinesAttribute = new AttributeBoolean("entryLines", new Boolean(false));
    al.addAttribute(showEntryLinesAttribute);
    showEntryPointsAttribute = new AttributeBoolean("entryPoints", new Boolean(false));
    al.addAttribute(showEntryPointsAttribute);

    // The series maps are inheritable, so a map set higher in the scene graph applies here unless
    // set locally.
    seriesDefaultColorMap = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
    seriesDefaultLinePatternMap = new AttributeDataMap("seriesDefaultLinePatternMap", AttributeBehaviorModeEnum.INHERITABLE, true);
    seriesDefaultSurfaceStippleMap = new AttributeDataMap("seriesDefaultSurfaceStippleMap", AttributeBehaviorModeEnum.INHERITABLE, true);
    seriesDefaultGlyphMap = new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE, true);
    al.addAttribute(seriesDefaultColorMap);
    al.addAttribute(seriesDefaultLinePatternMap);
    al.addAttribute(seriesDefaultSurfaceStippleMap);
    al.addAttribute(seriesDefaultGlyphMap);

    // This is the requested font size, and layout starts from it. The size actually drawn goes
    // into the text node's own fontSize.
    fontSizeAttribute = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE, true);
    al.addAttribute(fontSizeAttribute);

    // Initialize some of our data members
    entries = new Vector();
    position = new DiscreteLegendPosition();
    updateNeeded = true; // so the first draw builds the geometry
    
    // Create the scenenodes
    backSceneNode = new GeometrySceneNode(null);
    backBorderSceneNode = new GeometrySceneNode(null);
    entrySceneNode = new GroupSceneNode();
    entryBorderSceneNode = new GeometrySceneNode(null);
    entryTextSceneNode = new GeometrySceneNode(null);
    
    // LEFT and MIDDLE alignment mean each label starts at textX and is centered on its row.
    AttributeList textSNAL = entryTextSceneNode.getAttributeList();
    textSNAL.addAttribute(new AttributeEnum("textHorizontalAlignment", 
        TextHorizontalAlignmentEnum.LEFT, AttributeBehaviorModeEnum.INHERITABLE));
    textSNAL.addAttribute(new AttributeEnum("textVerticalAlignment", 
        TextVerticalAlignmentEnum.MIDDLE, AttributeBehaviorModeEnum.INHERITABLE));
  
  // Font size of the entry text
    textFontSizeAttribute = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
    textSNAL.addAttribute(textFontSizeAttribute);
  
    // Program this SN to belong to the dispatcher
    _setDispatcher(new ContextDispatcher(this));
}
    

// Properties                                

/**
 * This method return the x position of this legend in the viewport.
 * @return This method returns the x position of this legend in the viewport.
 */
public final synchronized double getX() 
{
    return xAttribute.getValue().doubleValue();
}
/**
 * Set the x position of this legend in the viewport.
 * @param value is the x position of this legend in the viewport.
 */
public final synchronized void setX(double value)
{
    // An unchanged value returns early so no rebuild is requested. The other setters follow the
    // same rule.
    if (getX() == value)
        return;
    xAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method return the y position of this legend in the viewport.
 * @return This method returns the y position of this legend in the viewport.
 */
public final synchronized double getY()
{
    return yAttribute.getValue().doubleValue();
}
/**
 * Set the y position of this legend in the viewport.
 * @param value is the y position of this legend in the viewport.
 */
public final synchronized void setY(double value)
{
    if (getY() == value)
        return;
    yAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method return the width. The value is in world coordinates and
 * scaled so that the height of the current viewport is 2 units.
 * @return This method returns the width.
 */
public final synchronized double getWidth()
{
    return widthAttribute.getValue().doubleValue();
}
/**
 * Set the width.
 * @param value is the width.
 */
public final synchronized void setWidth(double value)
{
    if (getWidth() == value)
        return;
    widthAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method return the height. The value is in world coordinates and
 * scaled so that the height of the current viewport is 2 units.
 * @return This method returns the height.
 */
public final synchronized double getHeight()
{
    return heightAttribute.getValue().doubleValue();
}
/**
 * Set the height.
 * @param value is the height.
 */
public final synchronized void setHeight(double value)
{
    if (getHeight() == value)
        return;
    heightAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method returns the justification
 * @return This method returns the justification
 */
public final synchronized DiscreteLegendJustificationEnum getJustification()
{
    return (DiscreteLegendJustificationEnum)justificationAttribute.getValue();
}
/**
 * Set the justification
 * @param value is the justification
 */
public final synchronized void setJustification(DiscreteLegendJustificationEnum value)
{
    if (getJustification() == value)
        return;
    justificationAttribute.setValue(value);
    sendUpdateNeeded();		
}

/**
 * This method returns the layout
 * @return This method returns the layout
 */
public final synchronized DiscreteLegendLayoutEnum getLayout()
{
    return (DiscreteLegendLayoutEnum)layoutAttribute.getValue();
}
/**
 * Set the layout
 * @param value is the layout
 */
public final synchronized void setLayout(DiscreteLegendLayoutEnum value)
{
    if (getLayout() == value)
        return;
    layoutAttribute.setValue(value);
    sendUpdateNeeded();		
}

/**
 * This method returns the maximum number of rows or columns (depending on the layout) 
 * @return This method returns the maximum number of rows or columns 
 */
public final synchronized int getMaxEntries()
{
    return maxEntriesAttribute.getValue().intValue();		
}
/**
 * Set the maximum number of rows or columns (depending on the layout) 
 * @param value is the maximum number of rows or columns 
 */
public final synchronized void setMaxEntries(int value)
{
    if (getMaxEntries() == value)
        return;
    maxEntriesAttribute.setValue(new Integer(value));
    sendUpdateNeeded();		
}

/**
 * This method returns whether to show the background rectangle
 * @return This method returns whether to show the background rectangle
 */
public final synchronized boolean getShowBackground()
{
    return showBackgroundAttribute.getValue();		
}
/**
 * Set whether to show the background rectangle
 * @param value is whether to show the background rectangle
 */
public final synchronized void setShowBackground(boolean value)
{
    if (getShowBackground() == value)
        return;
    showBackgroundAttribute.setValue(new Boolean(value));
    sendUpdateNeeded();		
}

/**
 * This method returns whether to show the background border.
 * @return This method returns whether to show the background border.
 */
public final synchronized boolean getShowBackgroundBorder()
{
    return showBackgroundBorderAttribute.getValue();		
}
/**
 * Set whether to show the background border.
 * @param value is whether to show the background border.
 */
public final synchronized void setShowBackgroundBorder(boolean value)
{
    if (getShowBackgroundBorder() == value)
        return;
    showBackgroundBorderAttribute.setValue(new Boolean(value));
    sendUpdateNeeded();		
}

/**
 * This method returns whether to show the entry border rectangles
 * @return This method returns whether to show the entry border rectangles
 */
public final synchronized boolean getShowEntryBorder()
{
    return showEntryBorderAttribute.getValue();		
}
/**
 * Set whether to show the entry border rectangles
 * @param value is whether to show the entry border rectangles
 */
public final synchronized void setShowEntryBorder(boolean value)
{
    if (getShowEntryBorder() == value)
        return;
    showEntryBorderAttribute.setValue(new Boolean(value));
    sendUpdateNeeded();		
}

/**
 * This method returns the width of each series label. 
 * @return This method returns the width of each series label. 
 */
public final synchronized double getEntryWidth()
{
    return entryWidthAttribute.getValue().doubleValue();
}
/**
 * Set the width of each series label. 
 * @param value is the width of each series label. 
 */
public final synchronized void setEntryWidth(double value)
{
    if (getEntryWidth() == value)
        return;
    // Entry width is the symbol area as a percentage of the text width and must be in (0, 100]. At
    // 100 the symbol area is as wide as the text.
    if (value <= 0.0 || value > 100.0) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, DiscreteLegend.E_INVALID_ARG,
                            "Invalid argument value specified.");
    }
    entryWidthAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method returns the width clearance on each side of a series symbol,
 * as a percentage of the symbol area width.
 * @return This method returns the width padding.
 */
public final synchronized double getEntryWidthClearance()
{
    return entryWidthClearanceAttribute.getValue().doubleValue();
}
/**
 * Set the width clearance on each side of a series symbol. 
 * @param value is the width clearance, as a percentage of the symbol area width. 
 */
public final synchronized void setEntryWidthClearance(double value)
{
    if (getEntryWidthClearance() == value)
        return;
    // Clearance applies to both sides, so it must be in (0, 50]. At 50 the symbol width drops to
    // 0.
    if (value <= 0.0 || value > 50.0) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, DiscreteLegend.E_INVALID_ARG,
                            "Invalid argument value specified.");
    }
    entryWidthClearanceAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method returns the height clearance above and below each series label,
 * as a percentage of the text height. 
 * @return This method returns the height padding.
 */
public final synchronized double getEntryHeightClearance()
{
    return entryHeightClearanceAttribute.getValue().doubleValue();
}
/**
 * Set the height clearance above and below each series label. 
 * @param value is the height clearance, as a percentage of the text height. 
 */
public final synchronized void setEntryHeightClearance(double value)
{
    if (getEntryHeightClearance() == value)
        return;
    // Clearance is added above and below, so it must be in (0, 50]. At 50 an entry is twice the
    // text height.
    if (value <= 0.0 || value > 50.0) {
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, DiscreteLegend.E_INVALID_ARG,
                            "Invalid argument value specified.");
    }
    entryHeightClearanceAttribute.setValue(new Double(value));
    sendUpdateNeeded();		
}

/**
 * This method returns the number of series entries in the legend.
 * @return This method returns the number of series entries in the legend.
 */
public final synchronized int getNumEntries()
{
    return entries.size();
}


/**
 * This method returns whether to show the series label background rectangles. 
 * @return This method returns whether to show the series label background rectangles. 
 */
public final synchronized boolean getShowEntryBackground()
{
    return showEntryBackgroundAttribute.getValue();		
}
/**
 * Set whether to show the series label background rectangles. 
 * @param value is whether to show the series label background rectangles. 
 */
public final synchronized void setShowEntryBackground(boolean value)
{
    if (getShowEntryBackground() == value)
        return;
    showEntryBackgroundAttribute.setValue(new Boolean(value));
    sendUpdateNeeded();		
}

/**
 * This method returns whether to show the series line and isoline symbols.
 * @return This method returns whether to show the series line and isoline symbols.
 */
public final synchronized boolean getShowEntryLines()
{
    return showEntryLinesAttribute.getValue();		
}
/**
 * Set whether to show the series line and isoline symbols.
 * @param value is whether to show the series line and isoline symbols.
 */
public final synchronized void setShowEntryLines(boolean value)
{
    if (getShowEntryLines() == value)
        return;
    showEntryLinesAttribute.setValue(new Boolean(value));
    sendUpdateNeeded();		
}

/**
 * This method returns whether to show the series nodal symbols.
 * @return This method returns whether to show the series nodal symbols.
 */
public final synchronized boolean getShowEntryPoints()
{
    return showEntryPointsAttribute.getValue();		
}
/**
 * Set whether to show the series nodal symbols.
 * @param value is whether to show the series nodal symbols.
 */
public final synchronized void setShowEntryPoints(boolean value)
{
    if (getShowEntryPoints() == value)
        return;
    showEntryPointsAttribute.setValue(new Boolean(value));
    sendUpdateNeeded();		
}


/**
 * This method returns the scene graph node which holds the background rectangle.
 * @return This method returns the scene graph node which holds the background rectangle.
 */
public final synchronized IAttributeSceneNode getBackSceneNode()
{
    return backSceneNode;
}
/**
 * This method returns the scene graph node which holds the background border rectangle.
 * @return This method returns the scene graph node which holds the background border rectangle.
 */
public final synchronized IAttributeSceneNode getBackBorderSceneNode()
{
    return backBorderSceneNode;
}
/**
 * This method returns the scene graph node which holds the series symbols.
 * @return This method returns the scene graph node which holds the series symbols.
 */
public final synchronized IAttributeSceneNode getEntrySceneNode()
{
    return entrySceneNode;
}
/**
 * This method returns the scene graph node which holds the series border rectangles.
 * @return This method returns the scene graph node which holds the series border rectangles.
 */
public final synchronized IAttributeSceneNode getEntryBorderSceneNode()
{
    return entryBorderSceneNode;
}
/**
 * This method returns the scene graph node whose attributes are inherited by the series text labels.
 * @return This method returns this legend.
 */
public final synchronized IAttributeSceneNode getEntryTextSceneNode()
{
    return this;
}
/**
 * This method returns the preferred viewport size.
 * This size is computed if you do not supply one.
 *
 * @return		The sizing hints for the component are returned.
 */
public ViewportSize getMinimumSize()
{
// Same as preferred
    return getPreferredSize();
}


/**
 * This method returns the release info for this component.
 *
 * @return		The release info is returned.
 */
public String getReleaseInfo()
{
    return releaseId;
}

/**
 * This method returns the preferred viewport size.
 * This size is computed if you do not supply one.
 *
 * @return		The sizing hints for the component are returned.
 */
public ViewportSize getPreferredSize()
{
    // An explicitly supplied preferred size always wins over the computed one.
    if (super.getPreferredSize() != null)
        return super.getPreferredSize();
    
    // Return computed size.  This might also be null..
    return computedSize;
}

/**
 * This method is invoked to indicate that an implementation class needs to recompute its geometry.
 * It recomputes the preferred size and sets a flag so that the next time drawComponent is called the
 * geometry will be recomputed.
 *
 * @param context		The Viewer API context is passed in.
 */
public synchronized void contextUpdate(Context context)
{
    // The preferred size is recomputed on every context update, and the flag makes the next draw
    // rebuild the geometry.
    updateNeeded = true;
    computedSize = computeSize(context);  // Store this for later use
}

/**
 * This method is invoked during a paint operation to cause the component to draw itself.
 *
 * @param context		The Viewer API context is passed in.
 */
synchronized public void drawComponent(Context context)
{

    try {
        
        // Turn on billboard here, since we can't do it in our SceneNode
        entryTextSceneNode.getTextAttributes().setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

        Viewport vp = context.getViewport();
        
        if (updateNeeded == false && vp.getDirty() == false) {
            return; // Avoid this if not needed
        }


    // Clear the scene graph
        removeAllChildren();

    // Empty?
        if (entries.size() == 0) {
            // updateNeeded stays true here, so an empty legend is re-checked on every draw.
            return;
        }

    // Clear and apply maps
        for (int i=0; i<entries.size(); i++) {
            // Each entry's symbol geometry is cleared and its data map values reapplied on every
            // rebuild. The entry's index in the vector decides which mapped value it gets.
            DiscreteLegendEntry.clearGeometry((DiscreteLegendEntry)entries.elementAt(i));
            applyDataMaps(i);
        }

        // About to layout, get the current size
        if (_isManaged) { //set the width and height to fit the current component bounds

            // Get the bounds of this component
            ViewportBounds cb = getBounds();

            // Converts pixels to the units where the component height is 2. Example: bounds 400 x
            // 200 with 10 pixel insets all round give hScale 0.01, width 4 - 0.2 = 3.8 and height
            // 2 - 0.2 = 1.8.
            double hScale = 2.0f/cb.getHeight();
            double window_ar = cb.getWidth()/cb.getHeight();
            
            double widthOffset = _insets.getLeft()+_insets.getRight();
            widthOffset *= hScale; // convert to NDC units
            // Stored as CALCULATED so it never counts as a user setting. resetProperty and the
            // attribute system tell the two apart.
            widthAttribute.setValue(new Double(window_ar*2.0f-widthOffset), AttributeSourceModeEnum.CALCULATED);

            double heightOffset = _insets.getTop()+_insets.getBottom();
            heightOffset *= hScale;  // convert to NDC units
            heightAttribute.setValue(new Double(2.0f-heightOffset), AttributeSourceModeEnum.CALCULATED);
        }

    // Compute positions
        layoutEntries(context); // This sets computedFontSize        

    // Build new geometry: background
        if (getShowBackground()) {
            FieldBase f = (FieldBase)createBackgroundField();
            backSceneNode.setField(f);
            addChild(backSceneNode);
        }
        if (getShowBackgroundBorder()) {
            FieldBase f = (FieldBase)createBorderField();
            backBorderSceneNode.setField(f);
            addChild(backBorderSceneNode);
        }

    // Build new geometry: entries symbols
        positionEntries();
        addChild(entrySceneNode);
        
        if (getShowEntryBorder()) {
            FieldBase f = (FieldBase)createEntryBorderField();
            entryBorderSceneNode.setField(f);
            addChild(entryBorderSceneNode);
        }

    // Build new geometry: entries text
        FieldBase f = (FieldBase)createTextField();
        entryTextSceneNode.setField(f);
        addChild(entryTextSceneNode);
        
        // The shrunk font size reaches the text node through this attribute. It is only known
        // after layoutEntries.
        textFontSizeAttribute.setValue(new Double(computedFontSize));

        // This is reached only when the whole rebuild succeeds. An exception above leaves the flag
        // set, so the next draw tries again.
        updateNeeded = false;

    } catch (Exception e) {
        // Exceptions during rendering are ignored
    }
}
        
/**
 * Computes the size based on the current context.
 */
private ViewportSize computeSize(Context context)
{
    int numEntries = entries.size();
    // With no entries there is no computed size, so getPreferredSize can return null.
    if (numEntries <= 0) {
        return null;
    }
  
  // Compute fontSize, etc.
    updateFontMetrics(context, fontSizeAttribute.getValue().doubleValue());
  
    int maxRCs = getMaxEntries();
    
  // Determine number of rows and columns
    int rowLength, colLength; 
    
    if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) { // By column
        rowLength = (numEntries < maxRCs ? numEntries: maxRCs);
        // Without bounds to fit, only maxEntries caps the grid. Example: 7 entries and maxEntries
        // 5 give 5 rows and (6/5)+1 = 2 columns in vertical layout.
        colLength = ((numEntries-1)/rowLength)+1;
    } else {
        colLength = (numEntries < maxRCs ? numEntries: maxRCs);
        rowLength = ((numEntries-1)/colLength)+1;
    }

  // Determine in viewport units (which are pixels) of the entry geometry
  
    double w = position.textWidth;
    double entry_width = w + (w * (getEntryWidth()/100 ));   
    double h = position.textHeight;
    double entry_height = h + (h * (getEntryHeightClearance()*2/100 ));
      
    // We also have a pad for outside of entries, all around
    double padTenPercent = 1.05;
    // Both dimensions grow by 5% to leave a margin around the block of entries.
    entry_width *= padTenPercent;
    entry_height *= padTenPercent;


    double rEntriesWidth = entry_width * colLength; 
    double rEntriesHeight = entry_height * rowLength;


    // Get pixel scale, etc.
    Viewport vp = context.getViewport();
    double screenRes = context.getScreenResolution();
    double viewportHeight = vp.getHeight();

    // Convert entries width and height to viewport units.
    double ratio = viewportHeight/(2*screenRes);

    double entriesWidth = rEntriesWidth * ratio;
    double entriesHeight = rEntriesHeight * ratio;

    // Compute a preferred size (computed size + insets)
    double physWidth = entriesWidth + (_insets.getLeft() + _insets.getRight());
    double physHeight = entriesHeight + (_insets.getTop() + _insets.getBottom());
        
    return new ViewportSize(physWidth, physHeight);
    
}

/**
 * Compute entry positions in stored position attributes.
 * When tiling vertically we fill vertical then go left/right.
 * Horizontally we fill horizontal then go up/down.
 * Unless the font size is set by the user, the font is shrunk to fit the legend bounds.
 */
private void layoutEntries(Context context)
{
    int numEntries = entries.size();
    int maxRCs = getMaxEntries();

  // Compute fontSize, etc.
    computedFontSize = fontSizeAttribute.getValue().doubleValue();
    updateFontMetrics(context, computedFontSize);

  // Determine in viewport units (which are pixels) the entry geometry
    double h = position.textHeight;
    // Entry height is the text height plus the clearance above and below. Example: text height 10
    // and clearance 25 give 10 + 10*0.5 = 15.
    double entry_height = h + (h * (getEntryHeightClearance()*2/100 ));
    
    double w = position.textWidth;
    // From here on w holds the width of the symbol area alone, as a percentage of the text width.
    // The symbol and text positions below reuse it. Example: text width 50 and entryWidth 100 give
    // w = 50 and entry_width = 100.
    w = w * (getEntryWidth()/100 );
    double entry_width = position.textWidth + w;

    double textHeight = position.textHeight;

  // Determine the number of rows and columns necessary to accommodate the entries
    int rowLength, colLength; 
    
    if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) { // By column

        // Rows are capped first by how many entry heights fit in the legend height, then by
        // maxEntries. Columns are the ceiling of entries over rows. Example: 7 entries, 4 rows
        // fit, maxEntries 5 gives 4 rows and (6/4)+1 = 2 columns.
        int rowMax = (int)(getHeight()/entry_height);
        rowLength = (numEntries <= rowMax) ? numEntries: rowMax;
        if (rowLength > maxRCs) {
            rowLength = maxRCs;
        }
        if (rowLength < 1) {
            rowLength = 1;
        }
        colLength = ((numEntries-1)/rowLength)+1;
    } else {
        // Horizontal layout does the same with columns and entry widths. Rows are the ceiling of
        // entries over columns.
        int colMax = (int)(getWidth()/entry_width);
        colLength = (numEntries <= colMax) ? numEntries: colMax;
        if (colLength > maxRCs) {
            colLength = maxRCs;
        }
        if (colLength < 1) {
            colLength = 1;
        }
        rowLength = ((numEntries-1)/colLength)+1;
    }

  // If all the data is too big, then we compute a new font and restore the geometry information
  // (entry_height, etc.) except if the font size is set by the user
  
    double rEntriesHeight = entry_height * rowLength;
    double rEntriesWidth = entry_width * colLength; 

    if (fontSizeAttribute.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
      

        // Shrinking only happens when the font size is not set by the user. A user font size is
        // kept even if the entries overflow the legend bounds.
        if (rEntriesHeight > getHeight() || rEntriesWidth > getWidth()) {

            // Try other column counts and keep the one that allows the largest font.

            double ratioWidth = getWidth()/colLength;
            double ratioHeight = getHeight()/rowLength;
            double widthAspect = (ratioWidth/entry_width);  
            double heightAspect = (ratioHeight/entry_height); 
            double savedAspect = (heightAspect < widthAspect) ? heightAspect : widthAspect;

            // Search for a better grid by moving one column at a time toward the dimension that
            // limits the font. When height limits it, add a column; when width limits it, remove
            // one. Stop at maxEntries or one column, or when the next grid would not allow a larger
            // font. Example: 6 entries, legend 4 x 1, entry 1 x 0.5, starting at 1 column: 2
            // columns give 0.67, 3 give 1.0, 4 give only 1.0 again, so it stops at 3 columns and
            // 2 rows.
            while (true) {

                int newRowLen, newColLen;
                if (heightAspect < widthAspect) {  // height limits the font: more columns, fewer rows
                    if (colLength >= maxRCs) {
                        break;
                    }
                    newColLen = colLength + 1;
                    newRowLen = ((numEntries-1) / newColLen)+1;
                } else {
                    if (colLength <= 1) {
                        break;
                    }
                    newColLen = colLength -1;   // width limits the font: fewer columns, more rows
                    newRowLen = ((numEntries-1) / newColLen)+1;
                }
                
                double newRatioWidth = getWidth()/newColLen;
                double newRatioHeight = getHeight()/newRowLen;
                double newWidthAspect = (newRatioWidth/entry_width);
                double newHeightAspect = (newRatioHeight/entry_height);
                double newSaveAspect = (newHeightAspect < newWidthAspect) ? newHeightAspect : newWidthAspect;

                // A grid that only ties the current shrink factor ends the search too; only a
                // strictly larger factor is taken.
                if (newSaveAspect <= savedAspect) { // the new layout would not allow a larger font
                    break;
                }
                
                colLength = newColLen;
                rowLength = newRowLen;
                savedAspect = newSaveAspect;
                widthAspect = newWidthAspect;
                heightAspect = newHeightAspect;
            }

          // Compute a new font size from the best shrink factor
            double ratio = savedAspect;
            // The font scales by the best factor found, for example 12 * 0.6 = 7.2, and is never
            // taken below 1.0.
            computedFontSize *= ratio;

            if (computedFontSize < 1.0) {  // Set our limit of shrinking
                computedFontSize = 1.0;
            }

          // Reset the font dimensions, since they have changed.
            updateFontMetrics(context, computedFontSize);

          // Determine in viewport units (which are pixels) the entry geometry
            w = position.textWidth;
            w = w * (getEntryWidth()/100 );

            entry_width = position.textWidth + w;
            textHeight = position.textHeight;

            h = position.textHeight;
            entry_height = h + (h * (getEntryHeightClearance()*2/100 ));
            
            rEntriesHeight = entry_height * rowLength;
            rEntriesWidth = entry_width * colLength; 

          // Check again, since the text extents do not scale exactly with the font size.

            if (rEntriesWidth > getWidth() || rEntriesHeight > getHeight()) {
                // Compute the factor in which the font has to shrink

                double newRatioWidth = getWidth()/colLength;
                double newRatioHeight = getHeight()/rowLength;
    
                double newWidthAspect = (newRatioWidth/entry_width);
                double newHeightAspect = (newRatioHeight/entry_height);

                double newRatio = (newHeightAspect < newWidthAspect) ? newHeightAspect : newWidthAspect;

                // Compute a new font size
                computedFontSize *= newRatio;
    
                if (computedFontSize < 1.0) {  // Set our limit of shrinking
                    computedFontSize = 1.0;
                }
    
              // Reset the font dimensions, since they have changed.
                updateFontMetrics(context, computedFontSize);
    
              // Determine in viewport units (which are pixels) the entry geometry
                w = position.textWidth;
                w = w * (getEntryWidth()/100 );
    
                entry_width = position.textWidth + w;
                textHeight = position.textHeight;
    
                h = position.textHeight;
                entry_height = h + (h * (getEntryHeightClearance()*2/100 ));
                rEntriesHeight = entry_height * rowLength;
                rEntriesWidth = entry_width * colLength; 
            }
        }
    }
  
  
  // Compute the upper left corner of the legend contents.

    double startX=0,startY=0;
    if(_isManaged) { // managed..
        Context ctx = context;
        Viewport currentViewport = ctx.getViewport();
        double windowAR = currentViewport.getAspectRatio();
        // scaleError turns inset pixels into the units where the component height is 2. In these
        // units x runs from -windowAR to windowAR.
        double scaleError = 2.0/getBounds().getHeight();

        // These values should be in ndc units (lower left of viewport is (-1,-1,0),upper right is (1,1,0))
        
        // Determine starting ndc-coordinate of contents
        DiscreteLegendJustificationEnum justification = getJustification();
        // startX and startY are always the upper left corner. Lower justifications add the entries
        // height so the bottom edge sits at the inset. Example: windowAR 2, no insets, height 0.5
        // gives a corner at (-2, -0.5).
        if (justification == DiscreteLegendJustificationEnum.LOWER_LEFT) {
            startX = -windowAR + _insets.getLeft() * scaleError;
            startY = -1.0f + rEntriesHeight + _insets.getBottom() * scaleError;

        } else if (justification == DiscreteLegendJustificationEnum.LOWER_RIGHT) {
            startX = windowAR - rEntriesWidth - _insets.getRight() * scaleError;
            startY = -1.0f + rEntriesHeight + _insets.getBottom() * scaleError;

        } else if (justification == DiscreteLegendJustificationEnum.UPPER_LEFT) {
            startX = -windowAR + _insets.getLeft() * scaleError;
            startY = 1.0f - _insets.getTop() * scaleError;

        } else if (justification == DiscreteLegendJustificationEnum.UPPER_RIGHT) {
            startX = windowAR - rEntriesWidth - _insets.getRight() * scaleError;
            startY = 1.0f - _insets.getTop() * scaleError;

        } else if (justification == DiscreteLegendJustificationEnum.CENTER_LEFT) {
            // Centered axes ignore the insets on that axis.
            startX = -windowAR + _insets.getLeft() * scaleError;
            startY = 0.0f + rEntriesHeight * 0.5;

        } else if (justification == DiscreteLegendJustificationEnum.CENTER_RIGHT) {
            startX = windowAR - rEntriesWidth - _insets.getRight() * scaleError;
            startY = 0.0f + rEntriesHeight * 0.5;

        } else if (justification == DiscreteLegendJustificationEnum.UPPER_CENTER) {
            startX = 0.0f - rEntriesWidth * 0.5;
            startY = 1.0f - _insets.getTop() * scaleError;

        } else if (justification == DiscreteLegendJustificationEnum.LOWER_CENTER) {
            startX = 0.0f - rEntriesWidth * 0.5;
            startY = -1.0f + rEntriesHeight + _insets.getBottom() * scaleError;

        } else if (justification == DiscreteLegendJustificationEnum.CENTER) {
            startX = 0.0f - rEntriesWidth * 0.5;
            startY = 0.0f + rEntriesHeight * 0.5;
        }

    } else { // unmanaged.. position relative to the x and y properties

        double x = getX();
        double y = getY();

        DiscreteLegendJustificationEnum justification = getJustification();
        // Unmanaged, (x, y) is the anchor point named by the justification. For example, with
        // LOWER_RIGHT it is the bottom right corner of the entries block.
        if (justification == DiscreteLegendJustificationEnum.LOWER_LEFT) {
            startX = x;
            startY = y + rEntriesHeight;

        } else if (justification == DiscreteLegendJustificationEnum.LOWER_RIGHT) {
            startX = x - rEntriesWidth;
            startY = y + rEntriesHeight;

        } else if (justification == DiscreteLegendJustificationEnum.UPPER_LEFT) {
            startX = x;
            startY = y;

        } else if (justification == DiscreteLegendJustificationEnum.UPPER_RIGHT) {
            startX = x - rEntriesWidth;
            startY = y;

        } else if (justification == DiscreteLegendJustificationEnum.CENTER_LEFT) {
            startX = x;
            startY = y + rEntriesHeight * 0.5;

        } else if (justification == DiscreteLegendJustificationEnum.CENTER_RIGHT) {
            startX = x - rEntriesWidth;
            startY = y + rEntriesHeight * 0.5;

        } else if (justification == DiscreteLegendJustificationEnum.UPPER_CENTER) {
            startX = x - rEntriesWidth * 0.5;
            startY = y;

        } else if (justification == DiscreteLegendJustificationEnum.LOWER_CENTER) {
            startX = x - rEntriesWidth * 0.5;
            startY = y + rEntriesHeight;

        } else if (justification == DiscreteLegendJustificationEnum.CENTER) {
            startX = x - rEntriesWidth * 0.5;
            startY = y + rEntriesHeight * 0.5;
        }
    }
  
  // Position of the first entry
    
    double symbolX, symbolY;

    // right edge of the symbol area of the first entry
    symbolX = startX + w;                       
                       
    // vertical center of the first row
    symbolY = startY - entry_height/2;          

    // the text starts a little to the right of the symbol area
    double textX = symbolX + (position.textWidth * 0.05);  

    // Center of the symbol of the first entry
    double decentSymbolX, decentSymbolY; // center
    // The first symbol is centered in the first entry's symbol area, half of w in from the left
    // edge.
    decentSymbolX = startX + w/2;
    decentSymbolY = startY - entry_height/2;  

    // Symbol width without the clearance on both sides
    double decentSymbolWidth;
    // Clearance is taken off both sides. Example: w 50 and clearance 25 give 50 * 0.5 = 25. At the
    // maximum of 50 the symbol width is 0.
    decentSymbolWidth = w * ((100.0 - getEntryWidthClearance()*2)/100);

    double decentSymbolHeight;
    // Symbols are as tall as the text, without the height clearance.
    decentSymbolHeight = textHeight;

    position.rowCount = rowLength;
    position.columnCount = colLength;

    position.startX = startX;
    position.startY = startY;
    position.totalWidth = rEntriesWidth;
    position.totalHeight = rEntriesHeight;
        
    position.entryWidth = entry_width;
    position.entryHeight = entry_height;
    position.symbolX = decentSymbolX;
    position.symbolY = decentSymbolY;
    position.symbolWidth = decentSymbolWidth;
    position.symbolHeight = decentSymbolHeight;
    position.textX = textX;
    // Text y is the row center. The text node's MIDDLE vertical alignment centers each label on
    // its symbol.
    position.textY = symbolY;

}

private void updateFontMetrics(Context context, double fontSize)
{
    PointFloat3             dummyPoint = new PointFloat3(0,0,0);
    PointFloat3             textBaseline = new PointFloat3(1,0,0);
    PointFloat3             textUp = new PointFloat3(0,1,0);
    int                     numEntries = entries.size();
    DiscreteLegendEntry     entry = null;
    double                  maxWidth = 0;
    double                  maxHeight = 0;
  
    // Font attributes are saved and restored so that measuring leaves the context's font settings
    // unchanged.
    context.saveFontAttributes();

    // Set default text attributes
    context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

    context.setFontSize(fontSize);
    context.setTextScale(fontSize);
    
    context.setTextBaselineVector(textBaseline);
    context.setTextUpVector(textUp);
        
    // With no entries, width and height stay 0.
    for (int i=0; i<numEntries; i++) {
        ArrayPointFloat3 ext = context.getTextExtents(((DiscreteLegendEntry)entries.elementAt(i)).getText(), 
            true, dummyPoint, null);
        // Text width is the x span between extent points 0 and 1, and text height is the y span
        // between points 1 and 2. The widest and tallest entry texts set the cell size for every
        // entry.
        if (maxWidth < (ext.getValue(1).getValue(0)-ext.getValue(0).getValue(0))) {
            maxWidth = (ext.getValue(1).getValue(0) - ext.getValue(0).getValue(0));
        }
        if (maxHeight < (ext.getValue(2).getValue(1)-ext.getValue(1).getValue(1))) {
            maxHeight = (ext.getValue(2).getValue(1) - ext.getValue(1).getValue(1));
        }
    }

    context.restoreFontAttributes();

    // Save our new requirements (width slightly bigger than needed)
    double fudge=1.1;
    // Width is widened by 10%. Example: 40 becomes 44. Height is kept as measured.
    position.textWidth = fudge*maxWidth;
    position.textHeight = maxHeight;
}

private IField createBackgroundField()
{
    // y grows upward, so the quad runs from the top edge at startY down to startY - h.
    float x1 = (float)position.startX;
    float y1 = (float)position.startY;
    float w = (float)position.totalWidth;
    float h = (float)position.totalHeight;

    ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(4));
    verts.setValue(0, new PointFloat3(x1, y1, 0));
    verts.setValue(1, new PointFloat3(x1+w, y1, 0));
    verts.setValue(2, new PointFloat3(x1+w, y1-h, 0));
    verts.setValue(3, new PointFloat3(x1, y1-h, 0));
    
    UnstructuredField field = new UnstructuredField(verts);
    field.addCellSet(new QuadrilateralCellSet(1));
    return field;
}

private IField createBorderField()
{
    float x1 = (float)position.startX;
    float y1 = (float)position.startY;
    float w = (float)position.totalWidth;
    float h = (float)position.totalHeight;

    // Five vertices, with the last repeating the first, so the line strip closes the rectangle.
    ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(5));
    verts.setValue(0, new PointFloat3(x1, y1, 0));
    verts.setValue(1, new PointFloat3(x1+w, y1, 0));
    verts.setValue(2, new PointFloat3(x1+w, y1-h, 0));
    verts.setValue(3, new PointFloat3(x1, y1-h, 0));
    verts.setValue(4, new PointFloat3(x1, y1, 0));
    
    UnstructuredField field = new UnstructuredField(verts);
    field.addCellSet(new LineStripCellSet(4));
    return field;
}

private void positionEntries()
{
    int numEntries = entries.size();
    float w = (float)position.symbolWidth;
    float h = (float)position.symbolHeight;

  // Vertical layout is column-major. Entries fill one column top to bottom, then move right by one
  // entry width. The count check stops the inner loop at the last entry.
  if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) { // Arrange by column down then across by columns
      int count = 0;
      float psx = (float)position.symbolX;
      for (int r=0; r<position.columnCount && count<numEntries; r++) {  // through columns
          float psy = (float)position.symbolY;

          for (int c=0; c<position.rowCount; c++) {   // down rows
              DiscreteLegendEntry.buildGeometry((DiscreteLegendEntry)entries.elementAt(count), psx, psy, w, h);
              psy -= (float)position.entryHeight;
              if (++count == numEntries) {
                  break;
              }
          }
          psx += (float)position.entryWidth;
      }
      

  } else {

      // Do the same, but flow along each row instead
      int count = 0;
      // Horizontal layout is row-major. Since rowLength is the ceiling of entries over columns,
      // only the last row can be partly filled.
      float top_row = (float)position.symbolY; // first row of rows
      for (int c=0; c<position.rowCount; c++) {  // through rows
          float psx = (float)position.symbolX;
          for (int r=0; r<position.columnCount; r++) {  // across columns
              DiscreteLegendEntry.buildGeometry((DiscreteLegendEntry)entries.elementAt(count), psx, top_row, w, h);
              psx += (float)position.entryWidth;
              if (++count == numEntries) {
                  break;
              }
          }
          top_row -= (float)position.entryHeight;
      }
  }
      
}

private IField createEntryBorderField()
{

    // The count is read from the entries vector before the local array of the same name hides it.
    // Below this line, entries means the vertex array.
    int entriesLen=entries.size();

    ArrayPointFloat3 entries = null;
    ArrayInt indexes = null;
    ArrayInt cells = null;
    
    float w = (float)position.symbolWidth;
    float h = (float)position.symbolHeight;

    entries = new ArrayPointFloat3(new Dimensions(entriesLen*4));
    // Each entry has 4 corners and 5 indices, the fifth repeating the first to close the outline.
    // cells holds each strip's start offset plus one final offset.
    indexes = new ArrayInt(new Dimensions(entriesLen*5));
    cells = new ArrayInt(new Dimensions(entriesLen+1));
  
      if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) { // Arrange by column down then across by columns
          int count = 0;
          float psx = (float)position.symbolX;
          for (int r=0; r<position.columnCount && count<entriesLen; r++) {  // through columns
              float psy = (float)position.symbolY;
              for (int c=0; c<position.rowCount; c++) {   // down rows
                  int vi = count*4;    // vert idx multiplicand
                  int ii = count*5;    // indexes idx multiplicand
    
                  // The outline matches the surface quad that buildGeometry draws for the same
                  // symbol center and size.
                  entries.setValue(vi, new PointFloat3(psx-0.5F*w, psy-0.5F*h, 0));
                  entries.setValue(vi+1, new PointFloat3(psx+0.5F*w, psy-0.5F*h, 0));
                  entries.setValue(vi+2, new PointFloat3(psx+0.5F*w, psy+0.5F*h, 0));
                  entries.setValue(vi+3, new PointFloat3(psx-0.5F*w, psy+0.5F*h, 0));
    
                  indexes.setValue(ii, vi);
                  indexes.setValue(ii+1, vi+1);
                  indexes.setValue(ii+2, vi+2);
                  indexes.setValue(ii+3, vi+3);
                  indexes.setValue(ii+4, vi);
                  
                  cells.setValue(count, count*5);
                  psy -= (float)position.entryHeight;
                  if (++count == entriesLen) {
                      break;
                  }
            }
            psx += (float)position.entryWidth;
        }
        
        // Final offset marks the end of the last strip. Example: 3 entries give cells 0, 5, 10,
        // 15.
        cells.setValue(count, count*5);
        
  } else {
      // Do the same, but flow along each row instead of up and across the columns
      int count = 0;
      float topRow = (float)position.symbolY; // first row of rows
      for (int c=0; c<position.rowCount; c++) {  // through rows
          float psx = (float)position.symbolX;
          for (int r=0; r<position.columnCount; r++) {  // across columns
              int vi = count*4;    // vert idx multiplicand
              int ii = count*5;    // indexes idx multiplicand

              entries.setValue(vi+0, new PointFloat3(psx-0.5F*w, topRow-0.5F*h, 0));
              entries.setValue(vi+1, new PointFloat3(psx+0.5F*w, topRow-0.5F*h, 0));
              entries.setValue(vi+2, new PointFloat3(psx+0.5F*w, topRow+0.5F*h, 0));
              entries.setValue(vi+3, new PointFloat3(psx-0.5F*w, topRow+0.5F*h, 0));

              indexes.setValue(ii+0, vi);
              indexes.setValue(ii+1, vi+1);
              indexes.setValue(ii+2, vi+2);
              indexes.setValue(ii+3, vi+3);
              indexes.setValue(ii+4, vi);

              cells.setValue(count, count*5);
              psx += (float)position.entryWidth;
              if (++count == entriesLen) {
                  break;
              }
          }
          topRow -= (float)position.entryHeight;
      }
      
      cells.setValue(count, count*5);
  }


    DataArray v = new DataArray(entries);
    UnstructuredMesh m = new UnstructuredMesh(v);
    m.addCellSet(new LineStripCellSet(indexes, cells));
    return new FieldBase(m);
}

private IField createTextField()
{
    int entriesLen=entries.size();

    Dimensions dims = new Dimensions(entriesLen);

    // The local vertex array hides the entries vector, which is reached here as this.entries.
    ArrayPointFloat3 entries = new ArrayPointFloat3(dims);
    ArrayInt indexes = new ArrayInt(dims);
    ArrayString text = new ArrayString(dims);
    
    if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) { // Arrange by column down then across by columns
        int count = 0;
        float psx = (float)position.textX;

        for (int r=0; r<position.columnCount && count<entriesLen; r++) {  // through columns
            float psy = (float)position.textY;
            for (int c=0; c<position.rowCount; c++) {   // down rows
                entries.setValue(count, new PointFloat3(psx, psy, 0));
                text.setValue(count, ((DiscreteLegendEntry)this.entries.elementAt(count)).getText());
                indexes.setValue(count, count);
                psy -= (float)position.entryHeight;
                if (++count == entriesLen) {
                    break;
                }
            }
            psx += (float)position.entryWidth;
        }
  } else {
      // Do the same, but flow along each row instead
      int count = 0;
      float psy = (float)position.textY;  // y of the top row
      for (int c=0; c<position.rowCount; c++) {  // through rows
          float psx = (float)position.textX;
          for (int r=0; r<position.columnCount; r++) {  // across columns
              entries.setValue(count, new PointFloat3(psx, psy, 0));
              DiscreteLegendEntry e = (DiscreteLegendEntry)this.entries.elementAt(count);
              text.setValue(count, new String(e.getText()));
              indexes.setValue(count, count);

              psx += (float)position.entryWidth;
              if (++count == entriesLen) {
                  break;
              }
          }
          psy -= (float)position.entryHeight;
      }
      
  }

    DataArray v = new DataArray(entries);
    UnstructuredMesh m = new UnstructuredMesh(v);
    // One point cell per entry. Index i pairs vertex i with text i.
    m.addCellSet(new PointCellSet(indexes));
    FieldBase f = new FieldBase(m);
    
    DataArrayBase ndb = new DataArray(text);
    // The tag makes the node data be taken as the text drawn at each point.
    ndb.setTag(DataTagEnum.FORMATTED_TEXT);
    f.addNodeData(ndb);
    
    return f;
}


/**
 * Applies the four series maps to one entry, keyed by its index in the vector. For each property,
 * old calculated values are cleared first, so a map that has been unset or emptied leaves nothing
 * stale. Values set by the user are never overwritten.
 */
private void applyDataMaps(int entryIdx)
{
    DiscreteLegendEntry entry = (DiscreteLegendEntry)entries.elementAt(entryIdx);
    
  // Purge all calculated properties
    entry.clearCalculatedColors();
  
  // Apply calculated property

    if (seriesDefaultColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

        IDataMap map = null;
        IDataMapSource mapSrc = seriesDefaultColorMap.getValue();
        if (mapSrc != null) {
          map = mapSrc.getDataMap();
        }
        if (map != null) {
            // The entry index is the value passed to the map, and only the first mapped result is
            // used.
            int[] in = new int[1];
            in[0] = entryIdx;
            ArrayInt ids = new ArrayInt(in);
            ArrayColor colors = new ArrayColor(map.mapValues(ids, null).getArray());
            entry.applyColor(colors.getValue(0));
        }
    }

    entry.clearCalculatedLinePattern();
  
    if (seriesDefaultLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

        IDataMap map = null;
        IDataMapSource mapSrc = seriesDefaultLinePatternMap.getValue();
        if (mapSrc != null) {
          map = mapSrc.getDataMap();
        }
        if (map != null) {
            int[] in = new int[1];
            in[0] = entryIdx;
            ArrayInt ids = new ArrayInt(in);
            ArrayInt indexes = new ArrayInt(map.mapValues(ids, null).getArray());
            entry.applyLinePatternIndex(indexes.getValue(0));
        }
    }

    entry.clearCalculatedStippleIndex();
  
    if (seriesDefaultSurfaceStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

        IDataMap map = null;
        IDataMapSource mapSrc = seriesDefaultSurfaceStippleMap.getValue();
        if (mapSrc != null) {
          map = mapSrc.getDataMap();
        }
        if (map != null) {
            int[] in = new int[1];
            in[0] = entryIdx;
            ArrayInt ids = new ArrayInt(in);
            ArrayInt indexes = new ArrayInt(map.mapValues(ids, null).getArray());
            entry.applyStippleIndex(indexes.getValue(0));
        }
    }
    
    entry.clearCalculatedGlyph();
  
    if (seriesDefaultGlyphMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

        IDataMap map = null;
        IDataMapSource mapSrc = seriesDefaultGlyphMap.getValue();
        if (mapSrc != null) {
          map = mapSrc.getDataMap();
        }
        if (map != null) {
            int[] in = new int[1];
            in[0] = entryIdx;
            ArrayInt ids = new ArrayInt(in);
            ArrayObject objs = new ArrayObject(map.mapValues(ids, null).getArray());
            entry.applyGlyph((IFieldSource)objs.getValue(0));
        }
    }
}

/**
 * This method is called to add a new series (label) to the end of this legend.
 * @param name	Initial string for the new series.
 * @return The new DiscreteLegendEntry is returned.
 */
public synchronized DiscreteLegendEntry newSeriesEntry(String name)
{
    DiscreteLegendEntry e = new DiscreteLegendEntry(name);
    // The vector order is both the layout order and the index given to the series data maps.
    entries.addElement(e);
    // The entry is also a child of the symbol group, so its surface, line and point nodes get
    // drawn.
    entrySceneNode.addChild(e);
    entries.size();
    sendUpdateNeeded();
    return e;
}


/**
 * This method is called to get one of the series (labels) of this legend.
 * Fetch the first one (index 0), to the last one (number of series - 1).
 * Returns null if you are out of range
 *
 * @param idx	The index of the series, 0..numEntries-1
 * @return DiscreteLegendEntry is returned, or null for an invalid index.
 */
public synchronized DiscreteLegendEntry getEntry(int idx)
{
    // Return null for legend entries that are out of range
    if (idx < 0 || idx >= entries.size()) {
        return null;
    }
    
    return (DiscreteLegendEntry)entries.elementAt(idx);
}

/**
 * This method removes all currently allocated series labels and resets the
 * current number of series used by this legend to zero.
 */
public synchronized void freeAllEntries()
{
    Enumeration en = entries.elements();
    while (en.hasMoreElements()) {
        DiscreteLegendEntry e = (DiscreteLegendEntry)en.nextElement();
        // The entry nodes are detached from the symbol group before the vector is emptied.
        entrySceneNode.removeChild(e);
    }
    // The legend-wide fields are dropped too, so no old geometry stays attached before the next
    // draw.
    entries.removeAllElements();

// Clean out legend geometry
    backSceneNode.setField(null);
    backBorderSceneNode.setField(null);
    entryBorderSceneNode.setField(null);
    entryTextSceneNode.setField(null);

    sendUpdateNeeded();
}

public synchronized void resetProperty(DiscreteLegendPropertyEnum property) 
{
  // A null argument fails this check and throws.
  if (! (property instanceof DiscreteLegendPropertyEnum)) { 
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument"); 
  }

  // ALL covers every value from X through SHOW_ENTRY_POINTS.
  int propBegin = (property == DiscreteLegendPropertyEnum.ALL ? 
      DiscreteLegendPropertyEnum.X.getValue(): property.getValue());
  int propEnd   = (property == DiscreteLegendPropertyEnum.ALL ? 
      DiscreteLegendPropertyEnum.SHOW_ENTRY_POINTS.getValue(): property.getValue());

// List of all attributes, indexed from the first property value
    int prop0=DiscreteLegendPropertyEnum.X.getValue();
    // This array must list the attributes in the same order as the DiscreteLegendPropertyEnum
    // values from X onward, because each value minus X's value is the array index.
    IAttribute attrs[] = {
    xAttribute,  yAttribute,  widthAttribute,  heightAttribute,  justificationAttribute,  
    layoutAttribute,
    maxEntriesAttribute,   showBackgroundAttribute,   showBackgroundBorderAttribute, 
    showEntryBorderAttribute,    entryWidthAttribute,    entryWidthClearanceAttribute,    entryHeightClearanceAttribute,
    showEntryBackgroundAttribute,   showEntryLinesAttribute,   showEntryPointsAttribute
    };

    boolean validateAny = false;

  for (int i=propBegin; i<=propEnd; i++) {
      // Update is needed if any reset attribute was set by the user
      if (!validateAny && attrs[i-prop0].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
          validateAny = true;
      }
      // Every attribute in the range is reset, whether or not the user had set it.
      attrs[i-prop0].resetValue(); 
  }

  if (validateAny) {
      sendUpdateNeeded();
  }
}



// Layout values computed by layoutEntries and updateFontMetrics
public class DiscreteLegendPosition {
    int rowCount;       // number of rows
    int columnCount;    // number of columns
    double startX;      // upper left corner X in NDC
    double startY;      // upper left corner Y
    double totalWidth;  // width of all entries in NDC
    double totalHeight; // height of all entries in NDC
    double entryWidth;  // width of one entry (symbol area + text)
    double entryHeight; // height of one entry (text height + clearance)
    double symbolX;     // center X of the first symbol
    double symbolY;     // center Y of the first symbol
    double symbolWidth; // symbol width without clearance
    double symbolHeight; // symbol height (text height)
    double textX;       // X where the entry text starts
    double textY;       // Y of the first row of text
    double textWidth;   // widest text width (slightly enlarged)
    double textHeight;  // tallest text height
}


/**
 * One series row of the legend. It holds the label text and per-entry overrides, with one child
 * node each for the surface, line and point symbols. The enclosing legend positions it and fills
 * its calculated properties.
 */
public class DiscreteLegendEntry extends GroupSceneNode {
    private AttributeColor          colorAttribute;
    private AttributeString         textAttribute;
    private AttributeBoolean        entryBackgroundAttribute;
    private AttributeBoolean        entryLinesAttribute;
    private AttributeBoolean        entryPointsAttribute;
    private AttributeColor          surfaceColorAttribute;
    private AttributeColor          lineColorAttribute;
    private AttributeColor          pointColorAttribute;
    private AttributeNumber         linePatternIndexAttribute;
    private AttributeNumber         surfaceStippleIndexAttribute;
    private AttributeField          glyphAttribute;
    private GeometrySceneNode       surfaceNode;
    private GeometrySceneNode       lineNode;
    private GeometrySceneNode       pointNode;

    /**
     * The color is applied after the rest of the setup, so the child nodes exist to take it.
     */
    public DiscreteLegendEntry(Color color, String name)
    {
        this(name);
        applyColor(color);
    }
    
    public DiscreteLegendEntry(String name) {
        colorAttribute = new AttributeColor("color", new Color(0, 0, 0));
        textAttribute = new AttributeString("text", new String(" "));
        entryBackgroundAttribute = new AttributeBoolean("entryBackground", new Boolean(true));
        entryLinesAttribute = new AttributeBoolean("entryLines", new Boolean(false));
        entryPointsAttribute = new AttributeBoolean("entryPoints", new Boolean(false));
    
        // These are added to the child nodes' own attribute lists, so each one affects only its
        // symbol node and is otherwise inherited.
        surfaceColorAttribute = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        lineColorAttribute = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
        pointColorAttribute = new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);

        linePatternIndexAttribute = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
        surfaceStippleIndexAttribute = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
        glyphAttribute = new AttributeField("glyph", AttributeBehaviorModeEnum.INHERITABLE);
        
        // Now add the attributes to the attribute list
        AttributeList al = getAttributeList();
        // Only these five are on the entry's own list. Their order must match
        // DiscreteLegendEntryPropertyEnum from COLOR onward for resetProperty.
        al.addAttribute(colorAttribute);
        al.addAttribute(textAttribute);
        al.addAttribute(entryBackgroundAttribute);
        al.addAttribute(entryLinesAttribute);
        al.addAttribute(entryPointsAttribute);
  
        // Set up scene graph
        surfaceNode = new GeometrySceneNode(null);
        lineNode = new GeometrySceneNode(null);
        pointNode = new GeometrySceneNode(null);

        addChild(surfaceNode);
        addChild(lineNode);
        addChild(pointNode);

        AttributeList sal = surfaceNode.getAttributeList();
        sal.addAttribute(surfaceColorAttribute);
        sal.addAttribute(surfaceStippleIndexAttribute);

        AttributeList lal = lineNode.getAttributeList();
        lal.addAttribute(lineColorAttribute);
        lal.addAttribute(linePatternIndexAttribute);

        AttributeList pal = pointNode.getAttributeList();
        pal.addAttribute(pointColorAttribute);
        pal.addAttribute(glyphAttribute);
        
        // The text is set last. setText also asks the enclosing legend for an update.
        setText(name);
    }
    
    private Color getColor()
    {
        return colorAttribute.getValue();
    }
    private void clearCalculatedColors()
    {
        // Only values this class calculated are cleared; user-set values are kept.
        if (surfaceColorAttribute.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED) {
            surfaceColorAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        if (lineColorAttribute.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED) {
            lineColorAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        if (pointColorAttribute.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED) {
            pointColorAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
    }
    private void applyColor(Color c)
    {
        colorAttribute.setValue(c);
        
        // The surface always takes the series color unless the user set it.
        if (surfaceColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            surfaceColorAttribute.setValue(c, AttributeSourceModeEnum.CALCULATED);                
        }
        // With no entry background, lines and points take the series color. With a background they
        // go back to their default values, so they do not share the fill color.
        if (!showsEntryBackground()) {

            if (lineColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                lineColorAttribute.setValue(c, AttributeSourceModeEnum.CALCULATED);
            }
            if (pointColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                pointColorAttribute.setValue(c, AttributeSourceModeEnum.CALCULATED);
            }

        } else {
            
            // With an entry background, line and point colors fall back to their default values
            if (lineColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                lineColorAttribute.resetValue();
            }
            if (pointColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                pointColorAttribute.resetValue();
            }
        }
    }

    private void clearCalculatedLinePattern()
    {
        if (linePatternIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED) {
            linePatternIndexAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
    }
    private void applyLinePatternIndex(int index)
    {
        if (linePatternIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            linePatternIndexAttribute.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
        }
    }
    
    private void clearCalculatedStippleIndex()
    {
        if (surfaceStippleIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED) {
            surfaceStippleIndexAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
    }
    private void applyStippleIndex(int index)
    {
        if (surfaceStippleIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            surfaceStippleIndexAttribute.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
        }
    }

    private void clearCalculatedGlyph()
    {
        if (glyphAttribute.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED) {
            glyphAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
    }
    private void applyGlyph(IFieldSource field)
    {
        if (glyphAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            glyphAttribute.setValue(field, AttributeSourceModeEnum.CALCULATED);
        }
    }

    public final synchronized String getText()
    {
        return textAttribute.getValue();
    }
    /**
     * This method sets the text of this series in the legend.
     */
    public final synchronized void setText(String str)
    {
        // The comparison is by reference, so an equal but distinct string still stores and sends
        // an update.
        if (getText() == str)
            return;
        textAttribute.setValue(str);
        DiscreteLegend.this.sendUpdateNeeded();
    }

    /**
     * This method return whether to show the background rectangle for this series label.
     */
    public final synchronized boolean getShowEntryBackground()
    {
        return entryBackgroundAttribute.getValue();		
    }
    public final synchronized void setShowEntryBackground(boolean value)
    {
        // Unlike the legend's setters, there is no equality check here, so every call sends an
        // update.
        entryBackgroundAttribute.setValue(new Boolean(value));			
        DiscreteLegend.this.sendUpdateNeeded();
    }

    /**
     * This method return whether to show the series line.
     */
    public final synchronized boolean getShowEntryLines()
    {
        return entryLinesAttribute.getValue();		
    }
    public final synchronized void setShowEntryLines(boolean value)
    {
        entryLinesAttribute.setValue(new Boolean(value));			
        DiscreteLegend.this.sendUpdateNeeded();
    }

    /**
     * This method return whether to show the series nodes.
     */
    public final synchronized boolean getShowEntryPoints()
    {
        return entryPointsAttribute.getValue();		
    }
    public final synchronized void setShowEntryPoints(boolean value)
    {
        entryPointsAttribute.setValue(new Boolean(value));			
        DiscreteLegend.this.sendUpdateNeeded();
    }

    public synchronized void resetProperty(DiscreteLegendEntryPropertyEnum property) 
    {
        if (! (property instanceof DiscreteLegendEntryPropertyEnum)) { 
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument"); 
        }

        int propBegin = (property == DiscreteLegendEntryPropertyEnum.ALL ? 
            DiscreteLegendEntryPropertyEnum.COLOR.getValue(): property.getValue());
        int propEnd   = (property == DiscreteLegendEntryPropertyEnum.ALL ? 
            DiscreteLegendEntryPropertyEnum.SHOW_ENTRY_POINTS.getValue(): property.getValue());

        // List of all attributes, indexed from the first property value
        int prop0=DiscreteLegendEntryPropertyEnum.COLOR.getValue();
        IAttribute attrs[] = {
            colorAttribute,  textAttribute,  entryBackgroundAttribute,  entryLinesAttribute,  entryPointsAttribute
        };

        boolean validateAny = false;

        for (int i=propBegin; i<=propEnd; i++) {
            if (!validateAny && (attrs[i-prop0].getLocalSourceMode() 
                == AttributeSourceModeEnum.SET_BY_USER)) {
                validateAny = true;
            }
            attrs[i-prop0].resetValue();      // individual
        }
        if (validateAny) {
            DiscreteLegend.this.sendUpdateNeeded();
        }
    }




    // Helper methods

    private boolean showsEntryBackground()
    {
        // The entry's own setting counts only when the user set it; otherwise the legend-wide
        // setting applies. The same holds for lines and points below.
        if (entryBackgroundAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return entryBackgroundAttribute.getValue();
        } else {
            return DiscreteLegend.this.getShowEntryBackground();
        }
    }

    private boolean showsEntryLines()
    {
        if (entryLinesAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return entryLinesAttribute.getValue();
        } else {
            return DiscreteLegend.this.getShowEntryLines();
        }
    }

    private boolean showsEntryPoints()
    {
        if (entryPointsAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
            return entryPointsAttribute.getValue();
        } else {
            return DiscreteLegend.this.getShowEntryPoints();
        }
    }

    private void clearGeometry()
    {
        surfaceNode.setField(null);
        lineNode.setField(null);
        pointNode.setField(null);
    }

    private void buildGeometry(float psx, float psy, float width, float height)
    {
        // Pieces that are turned off keep the null field left by clearGeometry, so they draw
        // nothing.
        if (showsEntryBackground()) {
            ArrayPointFloat3 entries = new ArrayPointFloat3(new Dimensions(4));

            entries.setValue(0, new PointFloat3(psx-0.5F*width, psy-0.5F*height, 0));
            entries.setValue(1, new PointFloat3(psx+0.5F*width, psy-0.5F*height, 0));
            entries.setValue(2, new PointFloat3(psx+0.5F*width, psy+0.5F*height, 0));
            entries.setValue(3, new PointFloat3(psx-0.5F*width, psy+0.5F*height, 0));

            UnstructuredField f = new UnstructuredField(entries);
            f.addCellSet(new QuadrilateralCellSet(1));
            surfaceNode.setField(f);
        }

        if (showsEntryLines()) {
            ArrayPointFloat3 entries = new ArrayPointFloat3(new Dimensions(2));

            // The line spans the symbol width at the symbol's center height.
            entries.setValue(0, new PointFloat3(psx-0.5F*width, psy, 0));
            entries.setValue(1, new PointFloat3(psx+0.5F*width, psy, 0));

            UnstructuredField f = new UnstructuredField(entries);
            f.addCellSet(new LineCellSet(1));
            lineNode.setField(f);
        }

        if (showsEntryPoints()) {
            ArrayPointFloat3 entries = new ArrayPointFloat3(new Dimensions(1));

            entries.setValue(0, new PointFloat3(psx, psy, 0));

            UnstructuredField f = new UnstructuredField(entries);
            f.addCellSet(new PointCellSet(1));
            pointNode.setField(f);
        }

    }

  /**
   * Static helpers that give the enclosing DiscreteLegend access to the private
   * members of a DiscreteLegendEntry.
   */  
    
    static void clearGeometry(DiscreteLegendEntry e)
    {
        e.clearGeometry();
    }
    static void buildGeometry(DiscreteLegendEntry e, float psx, float psy, float width, float height)
    {
        e.buildGeometry(psx, psy, width, height);
    }

    static void clearCalculatedColors(DiscreteLegendEntry e)
    {
        e.clearCalculatedColors();
    }
    static void applyColor(DiscreteLegendEntry e, Color c)
    {
        e.applyColor(c);
    }
    
    static void clearCalculatedLinePattern(DiscreteLegendEntry e)
    {
        e.clearCalculatedLinePattern();
    }
    static void applyLinePatternIndex(DiscreteLegendEntry e, int index)
    {
        e.applyLinePatternIndex(index);
    }
    
    static void clearCalculatedStippleIndex(DiscreteLegendEntry e)
    {
        e.clearCalculatedStippleIndex();
    }
    static void applyStippleIndex(DiscreteLegendEntry e, int index)
    {
        e.applyStippleIndex(index);
    }
    
    static void clearCalculatedGlyph(DiscreteLegendEntry e)
    {
        e.clearCalculatedGlyph();
    }
    static void applyGlyph(DiscreteLegendEntry e, IFieldSource field)
    {
        e.applyGlyph(field);
    }
}

}
