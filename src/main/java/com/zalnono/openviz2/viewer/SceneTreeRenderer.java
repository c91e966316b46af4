package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryBillboardTextSizeMode;
import com.zalnono.openviz2.fw.attribute.AttributeEntryColorMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryCullFace;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeGlyphsFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeLinesFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludePointsFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeSurfacesFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryExcludeTextFromImageMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontFamily;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontSize;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontStyle;
import com.zalnono.openviz2.fw.attribute.AttributeEntryFontWeight;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGenerateNormals;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphOrientationMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphPrimaryAxis;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphScale;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphScaleMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphSecondaryAxis;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphSecondaryOrientationMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryGlyphSize;
import com.zalnono.openviz2.fw.attribute.AttributeEntryHighlightColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryImageMapArea;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLinePatternIndex;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLinePatternMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineSmoothing;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineWidth;
import com.zalnono.openviz2.fw.attribute.AttributeEntryLineWidthMap;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialAmbient;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialDiffuse;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialRoughness;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMaterialSpecular;
import com.zalnono.openviz2.fw.attribute.AttributeEntryMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeEntryNullGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeEntryPickableSceneNode;
import com.zalnono.openviz2.fw.attribute.AttributeEntryPointColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryPointSize;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySVGFormat;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySpecularColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceLighting;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceOpacity;
import com.zalnono.openviz2.fw.attribute.AttributeEntrySurfaceStippleIndex;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextAutoFlip;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextBaselineVector;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextColor;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextHorizontalAlignment;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextJustification;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextMode;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextRotation;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextScale;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextUpVector;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextVerticalAlignment;
import com.zalnono.openviz2.fw.attribute.AttributeEntryTextureMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeFrame;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeRegistry;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.AttributeTextureMap;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.TextAttributeGroup;
import com.zalnono.openviz2.fw.base.DrawVisitor;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.FramelessForwardTraverser;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.LayoutVisitor;
import com.zalnono.openviz2.fw.base.PickCellVisitor;
import com.zalnono.openviz2.fw.base.PickNodeVisitor;
import com.zalnono.openviz2.fw.base.ReleaseCachesVisitor;
import com.zalnono.openviz2.fw.base.ResetTransformationVisitor;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.interactor.IInteractor;
import com.zalnono.openviz2.interactor.InputMapperBase;
import com.zalnono.openviz2.interactor.InteractorManager;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.ISVGRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.paint.PaintRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is the abstract base class of all scene tree presenters which draw
 * to a java.awt.Component.  It contains support for attributes via an attribute group, 
 * and interaction via interactors.
 */
public abstract class SceneTreeRenderer implements ISceneTreeRenderer, ISceneParent { 
    private static final String copyright = "Copyright 1997-2000 Example Vendor"; 
    
    private Graphics outputGraphics = null;
    private Component outputComponent = null;
    private OutputTypeEnum outputType = null;

    protected Toolkit _toolkit;   
    
    // scene root
    protected SceneRoot _sceneRoot;
       
    // context and frame
    protected Context _context;
    protected AttributeFrame _attrFrame;
    
    // view characteristics
    protected int _debugLevel;
    protected Color _backgroundColor;
    protected float _resolution;
    protected Viewport _viewport = null;

    // interaction
    protected AttributeRegistry _attrRegistry;
    private InteractorManager interactorManager;
    
    // selection
    protected Vector _selectionListeners;
    protected ISelectionList _selectionList;
    protected ISelectionList _pickedItems;
    
    // picking
    protected HighlightModeEnum _eHighlightMode;
    protected PickDepthEnum _ePickDepth;
    protected PickTypeEnum _ePickType;
    protected Point _pickRay;
    protected Rectangle _pickRectangle;
    protected boolean _bPickedCellSetsDirty;
    protected boolean _bPickedCellsDirty;
    protected boolean _bValidPick;
    
    /**
     * ISceneNode renderer; during traversal, this is set into each scene node to per
     * form actual rendering.
     */
    protected IRenderer _renderer = null;

    // property change support shared with the text attribute group
    protected PropertyChangeSupport _propertyChanges;
    
    /** 
     * An attribute group so used for text. This is instantiated here so that
     * derivatives do not have to worry about creating it and have it available
     * to setValueFromAttribute in constructor.
     */
    private TextAttributeGroup textAttributeGroup;

    /**
     * All derived classes must support background color, resolution and debug level.
     * It does not make sense to have this in the Viewer classes since you could 
     * have more than one Viewer for a given renderer.
     * @param initialName Initial name of the renderer
     * @todo Could add support to Context to do conversions of area (from window)
     * and line-length (from window)
     */
    public SceneTreeRenderer(String initialName) {
        super();
        
        _debugLevel = 0;
        _selectionListeners = new Vector();
        _toolkit = Toolkit.getDefaultToolkit();
        try {
            // The resolution is stored in pixels per centimetre. At 96 dpi it is 96 / 2.54 = 37.8.
            _resolution = _toolkit.getScreenResolution() / 2.54f; // cm in an inch
        }
        catch (Exception e) {
            // catch an exception; probably in headless environment
            _resolution = ImageMaker.getScreenResolutionDefault()/2.54f;
        }
      
        interactorManager = new InteractorManager();
      
        // init defaults
        _eHighlightMode = HighlightModeEnum.NONE;
        _bValidPick = true;
        _bPickedCellsDirty = true;
        _bPickedCellSetsDirty = true;
        _ePickType = PickTypeEnum.RAY;
        _ePickDepth = PickDepthEnum.CLOSEST;
        _pickRay = new Point(0, 0);
        _pickRectangle = new Rectangle(0, 0, 1, 1);
       

        // fill in parameters we just set in case client needs to read them
        setBackground(Color.white);
        
        // create the scene root
        _sceneRoot = new SceneRoot();
        
        // initialize the attribute registry
        _propertyChanges = new PropertyChangeSupport(this);
        _attrRegistry = new AttributeRegistry();

        _attrRegistry.addEntry(new AttributeEntryColorMap());
        _attrRegistry.addEntry(new AttributeEntryFontFamily());
        _attrRegistry.addEntry(new AttributeEntryFontSize());
        _attrRegistry.addEntry(new AttributeEntryFontStyle());
        _attrRegistry.addEntry(new AttributeEntryFontWeight());
        _attrRegistry.addEntry(new AttributeEntryGlyph());
        _attrRegistry.addEntry(new AttributeEntryGlyphOrientationMap());
        _attrRegistry.addEntry(new AttributeEntryGlyphSecondaryOrientationMap());
        _attrRegistry.addEntry(new AttributeEntryGlyphScale());
        _attrRegistry.addEntry(new AttributeEntryGlyphScaleMap());
        _attrRegistry.addEntry(new AttributeEntryGlyphMap());
        _attrRegistry.addEntry(new AttributeEntryGlyphSize());
        _attrRegistry.addEntry(new AttributeEntryGlyphPrimaryAxis());
        _attrRegistry.addEntry(new AttributeEntryGlyphSecondaryAxis());
        _attrRegistry.addEntry(new AttributeEntryLineColor());
        _attrRegistry.addEntry(new AttributeEntryLinePatternIndex());
        _attrRegistry.addEntry(new AttributeEntryLineSmoothing());
        _attrRegistry.addEntry(new AttributeEntryLineWidth());
        _attrRegistry.addEntry(new AttributeEntryLineWidthMap());
        _attrRegistry.addEntry(new AttributeEntryLinePatternMap());
        _attrRegistry.addEntry(new AttributeEntryMatrix4x4());
        _attrRegistry.addEntry(new AttributeEntryNullGlyph());
        _attrRegistry.addEntry(new AttributeEntryPointColor());
        _attrRegistry.addEntry(new AttributeEntryPointSize());
        _attrRegistry.addEntry(new AttributeEntrySurfaceColor());
        _attrRegistry.addEntry(new AttributeEntrySpecularColor());
        _attrRegistry.addEntry(new AttributeEntryTextBaselineVector());
        _attrRegistry.addEntry(new AttributeEntryTextColor());
        _attrRegistry.addEntry(new AttributeEntryTextHorizontalAlignment());
        _attrRegistry.addEntry(new AttributeEntryTextMode());
        _attrRegistry.addEntry(new AttributeEntryTextRotation());
        _attrRegistry.addEntry(new AttributeEntryTextScale());
        _attrRegistry.addEntry(new AttributeEntryTextUpVector());
        _attrRegistry.addEntry(new AttributeEntryTextVerticalAlignment());
        _attrRegistry.addEntry(new AttributeEntryTextJustification());
        _attrRegistry.addEntry(new AttributeEntryBillboardTextSizeMode());
        _attrRegistry.addEntry(new AttributeEntryGenerateNormals());
        _attrRegistry.addEntry(new AttributeEntryCullFace());
        _attrRegistry.addEntry(new AttributeEntrySurfaceLighting());
        _attrRegistry.addEntry(new AttributeEntryHighlightColor());
        _attrRegistry.addEntry(new AttributeEntryPickableSceneNode());
        _attrRegistry.addEntry(new AttributeEntryMaterialAmbient());
        _attrRegistry.addEntry(new AttributeEntryMaterialDiffuse());
        _attrRegistry.addEntry(new AttributeEntryMaterialSpecular());
        _attrRegistry.addEntry(new AttributeEntryMaterialRoughness());
        _attrRegistry.addEntry(new AttributeEntrySurfaceOpacity());
        _attrRegistry.addEntry(new AttributeEntrySurfaceStippleIndex());
        _attrRegistry.addEntry(new AttributeEntryTextureMap());
        _attrRegistry.addEntry(new AttributeEntryTextAutoFlip());
        _attrRegistry.addEntry(new AttributeEntryImageMapArea());
		  
        _attrRegistry.addEntry(new AttributeEntrySVGFormat());
        
        _attrRegistry.addEntry(new AttributeEntryExcludeFromImageMap());
        _attrRegistry.addEntry(new AttributeEntryExcludeSurfacesFromImageMap());
        _attrRegistry.addEntry(new AttributeEntryExcludeLinesFromImageMap());
        _attrRegistry.addEntry(new AttributeEntryExcludePointsFromImageMap());
        _attrRegistry.addEntry(new AttributeEntryExcludeTextFromImageMap());
        _attrRegistry.addEntry(new AttributeEntryExcludeGlyphsFromImageMap());
		
        // Create the attributes for the top-most SceneRoot
        nameAttribute = new AttributeString("name", initialName);        
        // Matrix is the only root attribute here that uses BINARY_OPERATION; every other one is
        // INHERITABLE.
        matrixAttribute = new AttributeMatrix4x4("matrix", new Matrix4x4(), 
                                                 new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
        linePatternIndexAttribute = new AttributeNumber("linePatternIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
        lineSmoothingAttribute = new AttributeEnum("lineSmoothing", LineSmoothingEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
        lineWidthAttribute = new AttributeNumber("lineWidth", new Double(0), AttributeBehaviorModeEnum.INHERITABLE);
        lineWidthMapAttribute = new AttributeDataMap("lineWidthMap", AttributeBehaviorModeEnum.INHERITABLE);
        linePatternMapAttribute = new AttributeDataMap("linePatternMap", AttributeBehaviorModeEnum.INHERITABLE);
        pointColorAttribute = new AttributeColor("pointColor", new Color(1.0f, 0.5f, 0.5f), AttributeBehaviorModeEnum.INHERITABLE);
        lineColorAttribute = new AttributeColor("lineColor", Color.black, AttributeBehaviorModeEnum.INHERITABLE);
        surfaceColorAttribute = new AttributeColor("surfaceColor", new Color(0.5f, 0.5f, 1.0f), AttributeBehaviorModeEnum.INHERITABLE);
        specularColorAttribute = new AttributeColor("specularColor", new Color(1.0f, 1.0f, 1.0f), AttributeBehaviorModeEnum.INHERITABLE);
        highlightColorAttribute = new AttributeColor("highlightColor", new Color(1.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
        pointSizeAttribute = new AttributeNumber("pointSize", new Double(2), AttributeBehaviorModeEnum.INHERITABLE);                
        glyphAttribute = new AttributeGlyph("glyph",  AttributeBehaviorModeEnum.INHERITABLE);                
        nullGlyphAttribute = new AttributeGlyph("nullGlyph", AttributeBehaviorModeEnum.INHERITABLE);                
        glyphScaleAttribute =  new AttributeNumber("glyphScale", new Double(1), AttributeBehaviorModeEnum.INHERITABLE);
        glyphSizeAttribute =  new AttributePointFloat3("glyphSize", new PointFloat3(1.0f, 1.0f, 1.0f), AttributeBehaviorModeEnum.INHERITABLE);
        colorMapAttribute = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE);
        glyphScaleMapAttribute = new AttributeDataMap("glyphScaleMap", AttributeBehaviorModeEnum.INHERITABLE);
        glyphOrientationMapAttribute = new AttributeDataMap("glyphOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
        glyphSecondaryOrientationMapAttribute = new AttributeDataMap("glyphSecondaryOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
        glyphMapAttribute = new AttributeDataMap("glyphMap", AttributeBehaviorModeEnum.INHERITABLE);
        glyphPrimaryAxisAttribute = new AttributeEnum("glyphPrimaryAxis", GlyphAxisEnum.Z, AttributeBehaviorModeEnum.INHERITABLE);
        glyphSecondaryAxisAttribute = new AttributeEnum("glyphSecondaryAxis", GlyphAxisEnum.X, AttributeBehaviorModeEnum.INHERITABLE);            
        fontStyleAttribute = new AttributeEnum("fontStyle", FontStyleEnum.NORMAL, AttributeBehaviorModeEnum.INHERITABLE);
        fontWeightAttribute = new AttributeEnum("fontWeight", FontWeightEnum.NORMAL, AttributeBehaviorModeEnum.INHERITABLE);
        textRotationAttribute = new AttributeNumber("textRotation", new Double(0), AttributeBehaviorModeEnum.INHERITABLE);
        textScaleAttribute = new AttributeNumber("textScale", new Double(.5), AttributeBehaviorModeEnum.INHERITABLE); 
        textModeAttribute = new AttributeEnum("textMode", TextModeEnum.BILLBOARD, AttributeBehaviorModeEnum.INHERITABLE);
        textUpVectorAttribute = new AttributePointFloat3("textUpVector", new PointFloat3(0.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
        textBaselineVectorAttribute = new AttributePointFloat3("textBaselineVector", new PointFloat3(1.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE);
        billboardTextSizeModeAttribute = new AttributeEnum("billboardTextSizeMode", BillboardTextSizeModeEnum.FONT_SIZE, AttributeBehaviorModeEnum.INHERITABLE);        
        generateNormalsAttribute = new AttributeEnum("generateNormals", GenerateNormalsEnum.NODE, AttributeBehaviorModeEnum.INHERITABLE);
        cullFaceAttribute = new AttributeEnum("cullFace", CullFaceEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);                        
        surfaceLightingAttribute = new AttributeBoolean("surfaceLighting", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);                        
        pickableSceneNodeAttribute = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
        materialAmbientAttribute = new AttributeNumber("materialAmbient", new Double(0.31), AttributeBehaviorModeEnum.INHERITABLE);
        materialDiffuseAttribute = new AttributeNumber("materialDiffuse", new Double(0.7), AttributeBehaviorModeEnum.INHERITABLE);
        materialSpecularAttribute = new AttributeNumber("materialSpecular", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);
        materialRoughnessAttribute = new AttributeNumber("materialRoughness", new Double(0.177), AttributeBehaviorModeEnum.INHERITABLE);
        surfaceOpacityAttribute = new AttributeNumber("surfaceOpacity", new Double(1), AttributeBehaviorModeEnum.INHERITABLE);
        surfaceStippleIndexAttribute = new AttributeNumber("surfaceStippleIndex", new Integer(0), AttributeBehaviorModeEnum.INHERITABLE);
        textureMapAttribute = new AttributeTextureMap("textureMap", null, AttributeBehaviorModeEnum.INHERITABLE);
        textAutoFlipAttribute = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        imageMapAreaAttribute = new AttributeString("imageMapArea", null, AttributeBehaviorModeEnum.INHERITABLE);
        
        svgFormatAttribute = new AttributeString("SVGFormat", null, AttributeBehaviorModeEnum.INHERITABLE);				
        
        excludeFromImageMapAttribute = new AttributeBoolean("excludeFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
						  
        excludeSurfacesFromImageMapAttribute = new AttributeBoolean("excludeSurfacesFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        excludeLinesFromImageMapAttribute = new AttributeBoolean("excludeLinesFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        excludePointsFromImageMapAttribute = new AttributeBoolean("excludePointsFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        excludeTextFromImageMapAttribute = new AttributeBoolean("excludeTextFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        excludeGlyphsFromImageMapAttribute = new AttributeBoolean("excludeGlyphsFromImageMap", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
				
        // Everything added below lands in the scene root's attribute list. getName and setName
        // read and write nameAttribute directly.
        AttributeList attributes = getAttributeList();
        
        // add our attributes to the attribute list
        attributes.addAttribute(nameAttribute);
        attributes.addAttribute(matrixAttribute);
        attributes.addAttribute(linePatternIndexAttribute);
        attributes.addAttribute(lineSmoothingAttribute);
        attributes.addAttribute(lineWidthAttribute);
        attributes.addAttribute(lineWidthMapAttribute);
        attributes.addAttribute(linePatternMapAttribute);
        attributes.addAttribute(pointColorAttribute);
        attributes.addAttribute(lineColorAttribute);
        attributes.addAttribute(highlightColorAttribute);
        attributes.addAttribute(surfaceColorAttribute);
        attributes.addAttribute(specularColorAttribute);
        attributes.addAttribute(pointSizeAttribute);
        attributes.addAttribute(glyphAttribute);
        attributes.addAttribute(nullGlyphAttribute);
        attributes.addAttribute(glyphScaleAttribute);
        attributes.addAttribute(glyphSizeAttribute);
        attributes.addAttribute(colorMapAttribute);
        attributes.addAttribute(glyphScaleMapAttribute);
        attributes.addAttribute(glyphOrientationMapAttribute);
        attributes.addAttribute(glyphSecondaryOrientationMapAttribute);
        attributes.addAttribute(glyphMapAttribute);
        attributes.addAttribute(glyphPrimaryAxisAttribute);
        attributes.addAttribute(glyphSecondaryAxisAttribute);
        attributes.addAttribute(fontStyleAttribute);
        attributes.addAttribute(fontWeightAttribute);
        attributes.addAttribute(textRotationAttribute);
        attributes.addAttribute(textScaleAttribute);
        attributes.addAttribute(textModeAttribute);
        attributes.addAttribute(textUpVectorAttribute);
        attributes.addAttribute(textBaselineVectorAttribute);
        attributes.addAttribute(billboardTextSizeModeAttribute);
        attributes.addAttribute(generateNormalsAttribute);
        attributes.addAttribute(cullFaceAttribute);
        attributes.addAttribute(surfaceLightingAttribute);
        attributes.addAttribute(pickableSceneNodeAttribute);
        attributes.addAttribute(materialAmbientAttribute);
        attributes.addAttribute(materialDiffuseAttribute);
        attributes.addAttribute(materialSpecularAttribute);
        attributes.addAttribute(materialRoughnessAttribute);
        attributes.addAttribute(surfaceOpacityAttribute);
        attributes.addAttribute(surfaceStippleIndexAttribute);
        attributes.addAttribute(textureMapAttribute);
        attributes.addAttribute(textAutoFlipAttribute);
        attributes.addAttribute(imageMapAreaAttribute);		
        
        attributes.addAttribute(svgFormatAttribute);
        
        attributes.addAttribute(excludeFromImageMapAttribute);
        attributes.addAttribute(excludeSurfacesFromImageMapAttribute);
        attributes.addAttribute(excludeLinesFromImageMapAttribute);
        attributes.addAttribute(excludePointsFromImageMapAttribute);
        attributes.addAttribute(excludeTextFromImageMapAttribute);
        attributes.addAttribute(excludeGlyphsFromImageMapAttribute);

        
        // set up the text attribute group
        textAttributeGroup = new TextAttributeGroup(attributes, 
                                                    _propertyChanges,
                                                    "Serif", 
                                                    10, 
                                                    Color.black,
                                                    TextHorizontalAlignmentEnum.LEFT,
                                                    TextVerticalAlignmentEnum.BASELINE,
                                                    TextJustificationEnum.START);
 
        // seriesDefaultColorMap, seriesDefaultGlyphMap are used by DataMapping, but need to be in scene root
        attributes.addAttribute(new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE));
        // These two maps are added after the text attribute group is built, so they follow its
        // attributes in the list.
        attributes.addAttribute(new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE));
        
        // set up our context
        _context = new Context();
        // The frame needs both the registry filled above and the context, so it is built last.
        _attrFrame = new AttributeFrame(_attrRegistry, _context);        
    }

    /**
     * The name of the component.
     * @return The name of this component.
     * @todo Why doesn't this name collide with java.awt.Component.getName()?
     */
    public String getName() {
        // This returns the value held by nameAttribute, which is the scene root's "name"
        // attribute.
        return nameAttribute.getValue();
    }
    
    /**
     * Sets the name of the renderer.
     * @param name The name of the renderer, may be null.
     * @todo Why doesn't this name collide with java.awt.Component.setName?
     */
    public void setName(String name) {
        nameAttribute.setValue(name);
    }

    /**
     * Sets the debug level.
     * @param level Debug level.
     */    
    public synchronized void setDebugLevel(int level) {
        _debugLevel = level;
    }

    /**
     * Gets the debug level.
     * @return Debug level.
     */    
    public synchronized int getDebugLevel() {
        return _debugLevel;        
    }

    /**
     * Gets the attribute list of the scene root.
     * @return Attribute list of the scene root.
     */
    public AttributeList getAttributeList() {
        return _sceneRoot.getAttributeList();
    }

    /**
     * Gets a viewport covering the whole drawing area.
     * @return Viewport from the origin with the current size.
     */
    public Viewport getWindow() {
        // This always covers the full component and ignores any viewport given to setViewport.
        Dimension size = getSize();
        return new Viewport(0, 0, size.width, size.height);
    }

    /**
     * Sets the resolution of the renderer; this is the number of pixels per unit length.
     * @param resolution Pixels per unit length.
     */
    protected void setResolution(float resolution) {
        _resolution = resolution;
    }

    /**
     * Gets the resolution of the renderer; this is the number of pixels per unit length.
     * @return Pixels per unit length.
     */    
    public float getResolution() {
        return _resolution;
    }

    
    /**
     * Sets the background color to be used by this ISceneTreeRenderer when clearing the 
     * window before rendering its scene tree. 
     * @param backgroundColor Background color.
     */
    public void setBackground(Color backgroundColor) {
        _backgroundColor = backgroundColor;
    }
    
    /**
     * Gets the background color used by this ISceneTreeRenderer when clearing the 
     * viewer before rendering its scene tree. 
     * @return Background color. 
     */
    public Color getBackground() {
        return _backgroundColor;
    }

    /** used by derivatives */
    protected void updateText(Color c, Font f) {
	// A null colour leaves text and line colours untouched. Only values the user set are
	// protected, and values written here are marked INITIALIZED, so a later call may overwrite
	// them again.
	if (c != null) {
	    // change TextColor only if it wasn't specifically set by user
	    AttributeColor textColorAttribute = textAttributeGroup.getTextColor();
	    AttributeSourceModeEnum attrSourceMode = textColorAttribute.getLocalSourceMode();
	    if (attrSourceMode != AttributeSourceModeEnum.SET_BY_USER) {
		textColorAttribute.setValue(c, AttributeSourceModeEnum.INITIALIZED);    
	    }
	    
	    // Change LineColor only if it wasn't specifically set by user
	    AttributeColor lineColorAttribute = (AttributeColor)this.lineColorAttribute;

	    AttributeSourceModeEnum attrSourceMode2 = lineColorAttribute.getLocalSourceMode();
	    if (attrSourceMode2 != AttributeSourceModeEnum.SET_BY_USER) {
		lineColorAttribute.setValue(c, AttributeSourceModeEnum.INITIALIZED);    
	    }
	}
    

        // got name and size from default font, need to get into attrs
        // change FontFamily only if it wasn't specifically set by user
        AttributeString textFamilyAttribute = textAttributeGroup.getFontFamily();
        // Both source modes are read before the font branch, so the null-font path can tell user
        // values from initialized ones.
        AttributeSourceModeEnum attrSourceMode2 = textFamilyAttribute.getLocalSourceMode();

        AttributeNumber textSizeAttribute = textAttributeGroup.getFontSize();
        AttributeSourceModeEnum attrSourceMode3 = textSizeAttribute.getLocalSourceMode();
        
        if (f != null) {                
            if (attrSourceMode2 != AttributeSourceModeEnum.SET_BY_USER) {
                // need to initialize value with valid one
                textFamilyAttribute.setValue(f.getName(), AttributeSourceModeEnum.INITIALIZED);
            }

            if (attrSourceMode3 != AttributeSourceModeEnum.SET_BY_USER) {
                // need to initialize value with valid one
                textSizeAttribute.setValue(new Integer(f.getSize()), AttributeSourceModeEnum.INITIALIZED);
            }
        }
        else {
            // @todo: This does not return the value to viewer's set value.
            if (attrSourceMode2 != AttributeSourceModeEnum.SET_BY_USER) {
                // delete old value, otherwise the setValue will think value is valid
                textFamilyAttribute.resetValue();
            }

            if (attrSourceMode3 != AttributeSourceModeEnum.SET_BY_USER) {
                // delete old value, otherwise the setValue will think value is valid
                textSizeAttribute.resetValue();
            }
        }
    }

    

    /**
     * getSceneRoot provides access to the scene root that is used by this renderer. 
     */
    public IAttributeSceneNode getSceneRoot() {
        return _sceneRoot;    
    }

    /**
     * Set the renderer into which drawing occurs.
     * @param renderer Renderer
     */
    public void setRenderer(IRenderer renderer) {
        // The context is updated together with the field, so traversals that read the renderer
        // from the context use the new one.
        _renderer = renderer;
        _context.setRenderer(_renderer);
    }
    
    /**
     * Get the renderer.
     * @returns Renderer
     */
    public IRenderer getRenderer() {
        return _renderer;
    }

    /**
     * Set the SVG renderer into which SVG drawing occurs.
     * @param renderer Renderer
     */
    public synchronized void setSVGRenderer(SVGRenderer renderer) {
		// The instanceof test also rejects null, so the SVG renderer cannot be cleared through
		// this setter.
		if(!(renderer instanceof ISVGRenderer)) {
			throw new IllegalArgumentException("Renderer must implement ISVGRenderer");
		}
	
        _SVGRenderer = renderer;
    }
    
	protected IRenderer _SVGRenderer = null;

    /**
     * Get the SVG renderer.
     * @return Renderer
     */
    public synchronized IRenderer getSVGRenderer() {
        return _SVGRenderer;
    }

    protected String getSVG() {
		// Without an SVG renderer this returns null and runs no traversal. Otherwise initialize is
		// called before every traversal.
		if(_SVGRenderer == null) {
			return null;
		}
		
		((ISVGRenderer) _SVGRenderer).initialize();

        SVGTraversal traverser = new SVGTraversal();
        traverser.traverse(_context, _attrFrame);

		return ((ISVGRenderer) _SVGRenderer).getSVG();
	}


    /**
     * Set the renderer into which drawing occurs to build a client-side image map. This renderer should
	 * call all the image map callbacks.
     * @param renderer Renderer
     */
    public void setImageMapRenderer(IRenderer renderer) {
		// null fails the instanceof test as well, so once set, the image map renderer can be
		// replaced but not cleared here.
		if(!(renderer instanceof IImageMapRenderer)) {
			throw new IllegalArgumentException("Renderer must implement IImageMapRenderer");
		}

        _imageMapRenderer = renderer;
    }
    
    protected IRenderer _imageMapRenderer = null;

    /**
     * Get the image map renderer.
     * @return Renderer
     */
    public IRenderer getImageMapRenderer() {
        return _imageMapRenderer;
    }


    /**
     * markDirty simply removes any IPickableSceneNodes from the selection list and marks the 
     * picked cells and cell sets as dirty.  By calling this on component resize, it 
     * guarantees that any cell picks done before the resize will not be retrieved.
     */
    public void markDirty() {
      
        // This keeps the rule that a null _pickedItems always comes with both dirty flags set. The
        // next getPickedSceneNodes then calls pick(), which throws on an invalid ray or rectangle
        // and fires a selection event.
        _pickedItems = null;
        _bPickedCellSetsDirty = true;
        _bPickedCellsDirty = true;
    }

    /**
     * Converts a PointFloat2 point from window coordinates to be relative to the range of (-1,1)
     * of the renderer.
     * @param window The Point2f.
     * @returns The relative coordinates.
     */
    public PointFloat2 windowToNormalizedDevice (PointFloat2 window) {
      
        Dimension size = getSize();
        PointFloat2 norm = new PointFloat2();
        
        // Each axis maps as x / (w / 2) - 1. With a width of 400, x = 0 gives -1, x = 100 gives
        // -0.5 and x = 400 gives 1. y is not inverted. A zero width or height yields an infinite
        // or NaN result.
        norm.setValue (0, (float)((window.getValue(0) / (size.width / 2.0)) - 1.0));
        norm.setValue (1, (float)((window.getValue(1) / (size.height / 2.0)) - 1.0));
    
        return norm;
    }

    
    /**
     * resetTransforms resets to identity the transformations on all SceneNodeAttribute's.
     *
     * @todo maintain matrix inverses for performance gain during picking
     */
    public void resetTransforms() {
        ResetTransformationVisitor rtv = new ResetTransformationVisitor();
        TraverserBase traverser = new FramelessForwardTraverser(rtv);
        traverser.traverse(_sceneRoot);
    }
    
    /**
     * set event viewport bounds and resolution
     * @param vp Viewport location and size in pixels. If null, defaults to component size
     * @param resolution New resolution.
     */
    protected void setViewport(Viewport vp, float resolution) {
        // A null viewport makes every later pass fall back to the component size. The resolution
        // is replaced in the same call.
        _viewport = vp;
        _resolution = resolution;
    }
    
    /**
     * set output to a component's graphics
     * @param comp Component for output.
     */
    protected void setOutput(Component comp) {
        // comp.getGraphics() is null when the component is not displayable. Unlike the other
        // overload, this one always copies the component background and does not touch a
        // PaintRenderer.
        outputGraphics = comp.getGraphics();
        outputType = OutputTypeEnum.WINDOW;
        outputComponent = comp;

        // Transfer background color from component
        setBackground(outputComponent.getBackground());
    }
    
    /**
     * set output for painting
     * @param g Graphics for output; may be null for IMAGE
     * @param type New type of output target. Used to determine renderer
     * @param comp Component for window; used to get background color
     */
    protected void setOutput(Graphics g, OutputTypeEnum type, Component comp) {
        // This overload only records the target. A PaintRenderer is always told IMAGE with no
        // component below. update, layout and draw later pass it the stored type, graphics and
        // component before each traversal.
        outputGraphics = g;
        outputType = type;
        outputComponent = comp;

        // Transfer background color from component
        if (outputType == OutputTypeEnum.WINDOW && outputComponent != null) {
            setBackground(outputComponent.getBackground());
        }

        // This is nasty; cast renderer to a PaintRenderer
        // This is needed because this renderer must switch
        // modes when painting to an image vs. the screen

        if (_renderer instanceof PaintRenderer) {
            //@todo this type conversion should go, but for now
            // the PaintRenderer expects an IMAGE type so it knows
            // it needs to render to an image first
            ((PaintRenderer)_renderer).setOutput(g, OutputTypeEnum.IMAGE, null);
        }

    }

    /**
     * @param child   child node to add to visualization
     */
    public void addChild(ISceneNode child) {

        // Only IManageableComponentSceneNode children are accepted here and in insertChildAt.
        // removeChild passes any node straight to the scene root.
        if (!(child instanceof IManageableComponentSceneNode)) {
            throw new IllegalArgumentException("Viewer\'s children must be manageable");
        }

        _sceneRoot.addChild(child);
    }

    /**
     * insertChildAt       Inserts a manageable child at an arbitrary position.
     * @param child    SceneNode to be added.
     * @param position index for where to place the new child.
     */
    public void insertChildAt(ISceneNode child, int position) {
        if (!(child instanceof IManageableComponentSceneNode)) {
            throw new IllegalArgumentException("Viewer's children must be manageable");
        }
        _sceneRoot.insertChildAt(child, position);
    }
    /**
     * @param child   child node to remove from visualization
     */
    public void removeChild(ISceneNode child) {
        _sceneRoot.removeChild(child);
    }

    public int getMaxChildIndex() {
        return _sceneRoot.getMaxChildIndex();
    }

    /**
     * addInputMapper adds an InputMapper to the head of the list of InputMappers. InputMappers
     * translate low-level user input into high-level interaction commands for interactors.
     * If a disabled mapper is added, it has no effect on interactors until it is enabled.
     * @param mapper InputMapper to add.
     */
    public synchronized void addInputMapper(InputMapperBase mapper) {
        interactorManager.addInputMapper(mapper);
    }
    
    /**
     * removeInputMapper removes an InputMapper from the event queue. If an InputMapper
     * is removed, it does not receive any more events.
     * @param mapper InputMapper to removed.
     */
    public synchronized void removeInputMapper(InputMapperBase mapper) {
        interactorManager.removeInputMapper(mapper);
    }
    
    /**
     * removeAllInputMappers removes all InputMappers from the event queue.
     */
    public synchronized void removeAllInputMappers() {
        interactorManager.removeAllInputMappers();
    }

    /**
     * getInputMapper returns the InputMapper at position iIndex.
     * @param iIndex  zero-based index into list of InputMappers.
     * @return InputMapper at index.
     */
    public synchronized InputMapperBase getInputMapper(int iIndex) {
        return interactorManager.getInputMapper(iIndex);
    }

    /**
     * getInputMappers returns the vector of InputMappers.
     * @return Vector of InputMappers.
     */
    Vector getInputMappers() {
        return interactorManager.getInputMappers();
    }

    /**
     * addInteractor adds an Interactor to the head of the list of Interactors. 
     * If a disabled Interactor is added, it has no effect until it is enabled.
     * @param interactor Interactor to add.
     */
    public synchronized void addInteractor(IInteractor interactor) {
        // The viewer is set before the manager gets the interactor. A null interactor is rejected
        // before anything changes.
        if (interactor != null) {
            interactor.setViewer(this);
	    	interactorManager.addInteractor(interactor);	
		} else {
	    	throw new IllegalArgumentException("Interactor was null");
		}
	}

    /**
     * insertInteractorAfter inserts an Interactor after a passed Interactor.
     * @param interactorNew Interactor to add.
     * @param interactorExisting   Anchor interactor to insert after.
     */
    public synchronized void insertInteractorAfter(
						   IInteractor interactorNew, 
						   IInteractor interactorExisting) {
        if (interactorNew != null) {
    	    interactorManager.insertInteractorAfter(interactorNew, interactorExisting);
	  	// Here, and in insertInteractorBefore, the viewer is set only after the manager call
	  	// returns. If that call throws, the interactor keeps its old viewer.
	  	interactorNew.setViewer(this);
        } else {
	    	throw new IllegalArgumentException("Interactor was null");
        }
    }


    /**
     * insertInteractorBefore inserts an Interactor before a passed Interactor.
     * @param interactorNew Interactor to add.
     * @param interactorExisting   Anchor interactor to insert before.
     */
    public synchronized void insertInteractorBefore(
						    IInteractor interactorNew, 
						    IInteractor interactorExisting) {
        if (interactorNew != null) {
			interactorManager.insertInteractorBefore(interactorNew, interactorExisting);
            interactorNew.setViewer(this);
        } else {
	    	throw new IllegalArgumentException("Interactor was null");
        }
    }


    /**
     * removeInteractor removes an Interactor from the event queue. If an Interactor
     * is removed, it does not receive any more events.
     * @param interactor Interactor to removed.
     */
    public synchronized void removeInteractor(IInteractor interactor) {
        if (interactor != null) {
            interactorManager.removeInteractor(interactor);	 
            // Removal also clears the interactor's viewer back-reference, so a removed interactor
            // no longer points at this renderer.
            interactor.setViewer(null);
        } else {
	    	throw new IllegalArgumentException("Interactor was null");
        }
    }

    /**
     * removeAllInteractors removes all Interactor from the event queue.
     */
    public synchronized void removeAllInteractors() {
        // The enumeration is fetched again on every pass because removeInteractor changes the
        // vector. Each pass removes the current head and clears its viewer, until the list is
        // empty.
        do {
            Enumeration e = getInteractorList().elements();
            if (e.hasMoreElements()) {
               removeInteractor((IInteractor) e.nextElement());
            }
        } while (getInteractorList().elements().hasMoreElements());
    }

    /**
     * getNumberInteractors returns the numberof Interactors in the event queue.
     * @return Number of Interactors in event queue.
     */
    public synchronized int getNumberInteractors() {
        return getInteractorList().size();
    }

    /**
     * getInteractor returns the Interactor at position iIndex.
     * @param iIndex  zero-based index into list of Interactors.
     * @return Interactor at index.
     */
    public synchronized IInteractor getInteractor(int iIndex) {
        return interactorManager.getInteractor(iIndex);
    }

    /**
     * getInteractorList returns the vector of Interactors.
     * @return vector of Interactors.
     */
    Vector getInteractorList() {
        return interactorManager.getInteractors();
    }

    /**
     * getHighlightMode returns the highlighting mode.
     * @return Current highlight mode.
     */
    public HighlightModeEnum getHighlightMode() {
        return _eHighlightMode;
    }
    /**
     * setHighlightMode sets the highlighting mode by which selection is displayed.
     * @param eMode The highlight mode to apply.
     */
    public void setHighlightMode(HighlightModeEnum eMode) {
        _eHighlightMode = eMode;
    }

    /**
     * setSelectionList sets an external list; typically used when displaying multiple views
     * in the same scene.  
     * @param list The list to use for selection.
     */
    public void setSelectionList(ISelectionList list) {
        _selectionList = list;
    }
    
    /**
     * getSelectionList returns the last set external list.
     * @return The ISelectionList used for selection.
     */
    public ISelectionList getSelectionList() {
        return _selectionList;
    }

    /**
     * getPickType returns the current pick type (ray or rectangle).
     * @return Current pick type.
     */
    public PickTypeEnum getPickType() {
        return _ePickType;
    }

    /**
     * setPickDepth sets the picking mode by which picks are formed.
     * @param eDepth Pick depth.
     */
    public void setPickDepth(PickDepthEnum eDepth) {
        _ePickDepth = eDepth;
    }

    /**
     * getPickDepth returns the pick depth mode.
     * @return Current pick depth.
     */
    public PickDepthEnum getPickDepth() {
        return _ePickDepth;
    }	

    /**
     * setPickRay sets the ray, specificed as an (x, y) coordinate on the screen, 
     * against which pickings will be performed.
     * @param pickRay A point specified in window coordinates. 
     */
    public void setPickRay(Point pickRay) {
        // The pick type and the point are stored before the range check. A rejected ray still
        // replaces the previous one and switches the type to RAY.
        _ePickType = PickTypeEnum.RAY;
        // The java.awt.Point copy constructor decouples the stored ray from the caller's object. A
        // null argument throws before anything changes.
        _pickRay = new Point(pickRay);
        // compute validity
        Dimension size = getSize();
        // The accepted range is 0 <= x < width and 0 <= y < height. On a 400x300 component, (399,
        // 299) passes and (400, 0) throws.
        if (pickRay.x >= 0
            && pickRay.y >= 0
            && pickRay.x < size.width
            && pickRay.y < size.height) {
            _bValidPick = true;
        } else {
            _bValidPick = false;
            throw new IllegalArgumentException("setPickRay: coordinates out of range");        
        }
    }

    /**
     * getPickRay returns the current pick ray, specificed as an (x, y) coordinate
     * on the screen, against which pickings will be performed.
     * @return A copy of the Point specified in window coordinates.
     * @see setPickRay
     */
    public Point getPickRay() {
        // A new Point is returned, so callers cannot change the stored ray through it.
        return new Point(_pickRay);
    }
    
    /**
     * setPickRectangle    Set the rectangle in viewer space against which picks are done.
     * @param x1            x1 of rectangle's corner
     * @param y1            y1 of rectangle's corner
     * @param x2            x2 of rectangle's corner
     * @param y2            y2 of rectangle's corner
     * 
     * Note that (x1, y1) do not have to be the minimum x and y values; the rectangle defined
     * by these points is valid.
     */
    public void setPickRectangle(int x1, int y1, int x2, int y2)
    {
        // The corners are normalised so width and height are never negative. For example, (10,
        // 20)-(5, 8) becomes Rectangle(5, 8, 5, 12). Equal coordinates give a zero width or
        // height.
        if (x1 > x2) { int tmp = x1; x1 = x2; x2 = tmp; }
        if (y1 > y2) { int tmp = y1; y1 = y2; y2 = tmp; }

        setPickRectangle(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }
    
    /**
     * setPickRectangle    Set the rectangle in viewer space against which picks are done.
     * @param rect          Rectangle to use for picking.
     */
    public void setPickRectangle(Rectangle rect) {
        // As with the ray, the type and the rectangle are stored before validation. An exception
        // still leaves them in place.
        _ePickType = PickTypeEnum.RECTANGLE;
        _pickRectangle = new Rectangle(rect);
        // compute validity
        Dimension size = getSize();

        // Width and height may equal the component size. On a 400x300 component,
        // Rectangle(0, 0, 400, 300) passes and Rectangle(0, 0, 400, 301) throws.
        if (rect.x >= 0
            && rect.y >= 0
            && rect.width <= size.width
            && rect.height <= size.height) {
            _bValidPick = true;
        } else {
            _bValidPick = false;
            throw new IllegalArgumentException("setPickRectangle: coordinates out of range");        

        }
    }

    /**
     * getPickRectangle returns the current pick rectangle, specificed as x, y, w and h,
     * against which pickings will be performed.
     * @return A copy of the Rectangle specified in window coordinates.
     * @see setPickRectangle
     */
    public Rectangle getPickRectangle() {
        // A new Rectangle is returned, so callers cannot change the stored rectangle through it.
        return new Rectangle(_pickRectangle);
    }


    /**
     * getPickedSceneNodes returns an ISelectionList which is kept up to date with respect to 
     * scene node picking.
     *
     * @return the ISelectionList which has already been filled in with the 
     * currently picked scene nodes.
     */
    public ISelectionList getPickedSceneNodes() {
        // A lazy pick here goes through pick(), so listeners are notified even though the caller
        // only asked for the list.
        if (_pickedItems == null) {
            pick();
        }
        // Callers get a clone of _pickedItems, not the field itself.
        return (ISelectionList) _pickedItems.clone();
    }

    /**
     * createPickTraversal               Instantiates a pick traversal.
     * @param renderMode                 PICK_NODES, PICK_CELL_SETS or PICK_CELLS
     * @param newList                    The ISelectionList to use, if null, creates a new ISelectionList
     */
    protected PickTraversal _createPickTraversal(RenderModeEnum renderMode, ISelectionList newList) {
        
        // picking is done without an offscreen image
        return new PickTraversal(null, renderMode, newList);
    }
    /**
     * getPickedCellSets returns an ISelectionList which is kept up to date with respect to 
     * current cell set picks.
     *
     * @return the ISelectionList which has already been filled in with the 
     * currently picked cell sets.
     */
    public ISelectionList getPickedCellSets() {
        // If _pickedItems is null here, the flag is always set, so the traversal creates a list
        // before the clone below runs.
        if (_bPickedCellSetsDirty) {
            PickTraversal pt = _createPickTraversal(RenderModeEnum.PICK_CELL_SETS, _pickedItems);
            pt.traverse(_context, _attrFrame);
            _pickedItems = pt.getList();
            _bPickedCellSetsDirty = false;
        }
        return (ISelectionList) _pickedItems.clone();
    }
    /**
     * getPickedCells returns an ISelectionList which is kept up to date with respect to 
     * current cell picks.
     *
     * @return the ISelectionList which has already been filled in with the 
     * currently picked cells.
     */
    public ISelectionList getPickedCells() {
        // This clears only the cells flag. A cell-set pass run inside this traversal leaves
        // _bPickedCellSetsDirty unchanged.
        if (_bPickedCellsDirty) {
            PickTraversal pt = _createPickTraversal(RenderModeEnum.PICK_CELLS, _pickedItems);
            pt.traverse(_context, _attrFrame);
            _pickedItems = pt.getList();
            _bPickedCellsDirty = false;
        }
        return (ISelectionList) _pickedItems.clone();
    }

    /** 
     * pick     Does the actual picking; selected scene nodes, cell sets and cells
     *
     * refreshes currently selected cells and cell sets, populates this selection list.
     * external clients of this class use this method to cause picking to be done.
     * It is called internally by getPickedSceneNodes.
     */
    public void pick() 
    {
        // _bValidPick turns false only when setPickRay or setPickRectangle rejects its input. From
        // then on every pick throws until a value within range is set.
        if (!_bValidPick) {
            throw new RuntimeException("pick: invalid ray or rectangle");
        }
        
        // do this as separated functions so that items can be picked w/o the Viewer
        pickSceneNode();
        // The event fires only after _pickedItems holds the new node picks. Listeners may then
        // call getPickedCellSets or getPickedCells. pickSceneNode on its own fires nothing.
        SelectionEvent evt = new SelectionEvent(this);
        fireSelectionEvent(evt);
    }    
    
    /**
     * pickSceneNode     Does the actual picking; selected scene nodes.
     */
    public void pickSceneNode() 
    {
        
        // dirty up cell sets and cells before doing picking
        _pickedItems = null;
        // The list is nulled and both flags are set before the traversal. The null list makes
        // _createPickTraversal start a fresh SelectionList, and the flags make later cell-set and
        // cell requests rerun against the new node picks.
        _bPickedCellSetsDirty = true;
        _bPickedCellsDirty = true;

        PickTraversal pt = _createPickTraversal(RenderModeEnum.PICK_NODES, _pickedItems);
        pt.traverse(_context, _attrFrame);
        _pickedItems = pt.getList();
    }
    
    /**
     * addSelectionListener registers a SelectionListener for notification of selection events.
     * @param listener User-supplied SelectionListener.
     */
    public synchronized void addSelectionListener(SelectionListener listener) {
        _selectionListeners.addElement(listener);
    }
    
    /**
     * removeSelectionListener removes a previously registered SelectionListener.
     * @param listener User-supplied SelectionListener.
     * @see addSelectionListener
     */
    public synchronized void removeSelectionListener(SelectionListener listener) {
        _selectionListeners.removeElement(listener);
    }
    
    /**
     * call each listener when status state changes
     * @param evt Status event
     */
    protected void fireSelectionEvent(SelectionEvent evt) {
        Vector targets;
        synchronized(this) {
            // The listener vector is cloned under the lock. Callbacks then run outside it and see
            // a fixed list, even if a listener adds or removes listeners while being notified.
            targets = (Vector)_selectionListeners.clone();
        }
        
        // walk the list
        for (int i = 0; i < targets.size(); i++) {
            SelectionListener listener = (SelectionListener)targets.elementAt(i);
            listener.pickListChanged(evt);
        }
    }

    
    /** 
     * traverse the entire visualization tree to do visualization-specific
     * update (after the tree has been built)
     */
    protected void update() {
        // if we are painting, we need to set the output
        if (_renderer instanceof PaintRenderer) {
            ((PaintRenderer)_renderer).setOutput(outputGraphics, outputType, outputComponent);
        }

        // use a given size if there is one, otherwise get the size of the component
        Viewport vp;
        // A viewport given through setViewport wins. Otherwise the full component size is read
        // again on every call, so resizes are picked up.
        if (_viewport != null) {
            vp = _viewport;
        }
        else {
            Dimension size = getSize();
            vp = new Viewport(0, 0, size.width, size.height);
        }

        // scale to normalized device coordinates
        // Viewport is in pixel coordinates, NDC is (-1,1)
        _context.setWindow(vp);

        // set ViewportBounds
        // So, convert from pixels to units
        float inchesPerPixel = 1/_resolution;
        // With the default resolution in pixels per centimetre, 1/_resolution is centimetres per
        // pixel. An 800x600 viewport at 37.8 px/cm gives bounds of about 21.2 x 15.9. A resolution
        // of 0 gives infinite bounds, because float division does not throw.
        _sceneRoot.setViewport(new ViewportBounds(
            vp.getOriginX() * inchesPerPixel,
            vp.getOriginY() * inchesPerPixel,
            vp.getWidth() * inchesPerPixel,
            vp.getHeight() * inchesPerPixel));

        _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);        
        // Update and layout run with no selection list. Only draw receives _selectionList.
        _sceneRoot.setSelectionList((ISelectionList) null);
        
        // update scene for data changes
        UpdateVisitor uv = new UpdateVisitor(_context);
        TraverserBase updateTraverser = new ForwardTraverser(uv, _attrFrame);
        updateTraverser.traverse(_sceneRoot);
    }
    
    
    /**
     * traverse the entire visualization tree to do record layout positions.
     */
    protected void layout() {

        // if we are painting, we need to set the output
        if (_renderer instanceof PaintRenderer) {
            ((PaintRenderer)_renderer).setOutput(outputGraphics, outputType, outputComponent);
        }
        
        // use a given size if there is one, otherwise get the size of the component
        Viewport vp;
        if (_viewport != null) {
            vp = _viewport;
        }
        else {
            Dimension size = getSize();
            vp = new Viewport(0, 0, size.width, size.height);
        }

        // scale to normalized device coordinates
        _context.setWindow(vp);

        // set ViewportBounds
        float inchesPerUnit = 1/_resolution;
        _sceneRoot.setViewport(new ViewportBounds(
            vp.getOriginX() * inchesPerUnit,
            vp.getOriginY() * inchesPerUnit,
            vp.getWidth() * inchesPerUnit,
            vp.getHeight() * inchesPerUnit));
        _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
        _sceneRoot.setSelectionList((ISelectionList) null);
        
        // visit each scene node, doing any layout
        LayoutVisitor lv = new LayoutVisitor(_context);
        TraverserBase layoutTraverser = new ForwardTraverser(lv, _attrFrame);
        layoutTraverser.traverse(_sceneRoot);	
    }
    
    /** 
     * traverse the visualization tree to produce scene graph hardware commands.
     */
    protected void draw() {

        // if we are painting, we need to set the output
        if (_renderer instanceof PaintRenderer) {
            ((PaintRenderer)_renderer).setOutput(outputGraphics, outputType, outputComponent);
        }
        
        // use a given size or get the size of the component
        Viewport vp;
        if (_viewport != null) {
            vp = _viewport;
        }
        else {
            Dimension size = getSize();
            vp = new Viewport(0, 0, size.width, size.height);
        }

        // set window and background
        _context.setWindow(vp);
        // Only the draw pass sets the background colour and highlight mode on the context. update
        // and layout leave whatever was set last.
        _context.setBackgroundColor(_backgroundColor);
        _context.setHighlightMode(_eHighlightMode);
        
        // do draw traversal
        _sceneRoot.setRenderMode(RenderModeEnum.DRAW);
        // Drawing highlights against the external _selectionList, not the picked items held in
        // _pickedItems.
        _sceneRoot.setSelectionList(_selectionList);
        DrawVisitor dv = new DrawVisitor(_context);
        TraverserBase drawTraverser = new ForwardTraverser(dv, _attrFrame);
        drawTraverser.traverse(_sceneRoot);	
        
        
    }

    /**
     * This returns the first AttributeMatrix4x4 in list order, or null when the node has none.
     */
    private AttributeMatrix4x4 findMatrixAttribute(IAttributeSceneNode node) {
        AttributeList attrs = node.getAttributeList();
        int nAttributes = attrs.getNumAttributes(); 
        for (int i = 0; i < nAttributes; i++) {
            IAttribute attr = attrs.getAttribute(i);
            if (attr instanceof AttributeMatrix4x4) {
                return (AttributeMatrix4x4)attr;
            }
        }
        
        return null;
    }
    
    /** 
    * PickTraversal holds all routines related to picking within the Viewer.
    */
    protected class PickTraversal implements ITraversalEvent{
        
        private boolean pickNodes;
        private boolean pickCellSets;
        private boolean pickCells;
        private RenderModeEnum renderMode;
        private ISelectionList selectionList;

        private Image image = null;
        
        /**
         * A null image leaves the current output untouched during traverse.
         */
        public PickTraversal(Image img, RenderModeEnum rnd, ISelectionList newList) {
            image = img;
            pickNodes = false;
            pickCellSets = false;
            pickCells = false;
            // A node pass runs whenever no list is passed in, whatever the mode. After markDirty
            // or pickSceneNode, _pickedItems is null, so getPickedCellSets and getPickedCells also
            // pick scene nodes first and start from a new SelectionList.
            if (rnd == RenderModeEnum.PICK_NODES || newList == null) {
                pickNodes = true;
            }
            if (rnd == RenderModeEnum.PICK_CELL_SETS) {
                pickCellSets = true;
            }
            else if (rnd == RenderModeEnum.PICK_CELLS) {
                // The outer _bPickedCellSetsDirty is read here, when the traversal is built. A
                // cell request made while cell sets are stale therefore runs a cell-set pass
                // before the cell pass.
                if (_bPickedCellSetsDirty) {
                    pickCellSets = true;
                }
                pickCells = true;
            }
            // The traverse methods choose their passes from the pick flags, not from renderMode.
            renderMode = rnd;
            if (newList == null) {
                selectionList = new SelectionList();
            } 
            else {
                // The traversal fills its own clone, not newList. Callers see the result only
                // through getList and store it back into _pickedItems.
                selectionList = (ISelectionList) newList.clone();
            }
        }
        
        /**
        * @return the selection list used by this visitor.
        */
        public ISelectionList getList() {
            return selectionList;
        }
        
        /**
        * the "main" of the PickTraversal; goes through and does picking on all 
        * IPickableSceneNodes that have been created by all scene nodes.
        * this is called by the renderer's pick methods.
        *
        * @param context            The Context to use for the pick traversal.
        * @param frame              The AttributeFrame to use for attributes.
        */
        public void traverse(Context context, AttributeFrame frame) {

            // set into context the ray or rectangle
            if (_ePickType == PickTypeEnum.RAY) {
                context.setPickRay(_pickRay);
            }
            else {
                context.setPickRectangle(_pickRectangle);
            }
            // size is read before the viewport choice and is used only when no _viewport was set.
            Dimension size = getSize();
            context.setPickDepth(_ePickDepth);
            
            // Override the output graphics if there was an image passed in
            // If this image is null, don't change the output
            if (image != null) {
                image.getGraphics();
                // This routes through the outer setOutput with IMAGE and no component. The
                // background is not copied, and a PaintRenderer is switched to image output.
                setOutput(outputGraphics, OutputTypeEnum.IMAGE, null);
            }

            // use a given viewport or get the one associated with the component
            Viewport vp;
            if (_viewport != null) {
                vp = _viewport;
            }
            else {
                vp = new Viewport(0, 0, size.width, size.height);
            }

            // set up context
            _context.setWindow(vp);
            _context.setBackgroundColor(_backgroundColor);

            // set ViewportBounds
            float inchesPerUnit = 1/_resolution;
            _sceneRoot.setViewport(new ViewportBounds(
                vp.getOriginX() * inchesPerUnit,
                vp.getOriginY() * inchesPerUnit,
                vp.getWidth() * inchesPerUnit,
                vp.getHeight() * inchesPerUnit));
            // The selection list is cleared here and set again for each pass below, so the passes
            // never see a list from an earlier traversal.
            _sceneRoot.setSelectionList((ISelectionList) null);

            if (pickNodes) {
                // visit each scene node in repsonse to a pick
                _sceneRoot.setRenderMode(RenderModeEnum.PICK_NODES);
                _sceneRoot.setSelectionList(selectionList);
                
                // do update and layout pass first, as in draw
                _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
                // Update and layout run on the outer _context and _attrFrame, but the pick
                // visitors use the context and frame arguments. Every caller in this class passes
                // those same two objects.
                UpdateVisitor uv = new UpdateVisitor(_context);
                TraverserBase updateTraverser = new ForwardTraverser(uv, _attrFrame);
                updateTraverser.traverse(_sceneRoot);

                _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);
                LayoutVisitor lv = new LayoutVisitor(_context);
                TraverserBase layoutTraverser = new ForwardTraverser(lv, _attrFrame);
                layoutTraverser.traverse(_sceneRoot);

                // pick visitor without resets
                _sceneRoot.setRenderMode(RenderModeEnum.PICK_NODES);
                PickNodeVisitor pv = new PickNodeVisitor(context);
                TraverserBase pickTraverser = new ForwardTraverser(pv, frame);
                pickTraverser.traverse(_sceneRoot);
            }
            
            // When both flags are set (a PICK_CELLS request with stale cell sets), this pass runs
            // before the cell pass on the same selectionList.
            if (pickCellSets) {
                _sceneRoot.setRenderMode(RenderModeEnum.PICK_CELL_SETS);
                _sceneRoot.setSelectionList(selectionList);
                PickCellVisitor pcv = new PickCellVisitor(context);
                TraverserBase pickCellSetsTraverser = new ForwardTraverser(pcv, frame);
                pickCellSetsTraverser.traverse(_sceneRoot);
            }
            if (pickCells) {
                // visit each scene node in repsonse to a pick
                _sceneRoot.setRenderMode(RenderModeEnum.PICK_CELLS);
                _sceneRoot.setSelectionList(selectionList);
                PickCellVisitor pcv = new PickCellVisitor(context);
                TraverserBase pickCellsTraverser = new ForwardTraverser(pcv, frame);
                pickCellsTraverser.traverse(_sceneRoot);
            }
            
        }
        
        
        /**
        * The "main" of the old PickTraversal; goes through and does picking on all 
        * IPickableSceneNodes that have been created by all scene nodes.
        *
        * @param context            The Context to use for the pick traversal.
        * @param frame              The AttributeFrame to use for attributes.
        */
        public void old_traverse(Context context, AttributeFrame frame) {

            // set into context the ray or rectangle
            if (_ePickType == PickTypeEnum.RAY) {
                // Unlike traverse, this method always uses the full component size. It ignores
                // _viewport and _resolution, and it runs no cell-set or cell pass unless the flags
                // ask for one.
                context.setPickRay(_pickRay);
            }
            else {
                context.setPickRectangle(_pickRectangle);
            }
            
            Dimension size = getSize();

            // set the background color to null to force pick traversal
            context.setBackgroundColor(null);
            
            context.setPickDepth(_ePickDepth);

            if (pickNodes) {
                // visit each scene node in repsonse to a pick
                RenderModeEnum rnd = RenderModeEnum.PICK_NODES;
                context.setWindow(new Viewport(0, 0, size.width, size.height));
                _sceneRoot.setRenderMode(rnd);
                _sceneRoot.setSelectionList(selectionList);
                
                // do update pass and layout 
                UpdateVisitor uv = new UpdateVisitor(_context);
                TraverserBase updateTraverser = new ForwardTraverser(uv, _attrFrame);
                updateTraverser.traverse(_sceneRoot);

                LayoutVisitor lv = new LayoutVisitor(_context);
                TraverserBase layoutTraverser = new ForwardTraverser(lv, _attrFrame);
                layoutTraverser.traverse(_sceneRoot);

                PickCellVisitor pcv = new PickCellVisitor(context);
                TraverserBase pickTraverser = new ForwardTraverser(pcv, frame);
                pickTraverser.traverse(_sceneRoot);
            }
            
            if (pickCellSets) {
                RenderModeEnum rnd = RenderModeEnum.PICK_CELL_SETS;
                context.setWindow(new Viewport(0, 0, size.width, size.height));
                _sceneRoot.setRenderMode(rnd);
                _sceneRoot.setSelectionList(selectionList);
                PickCellVisitor pcv = new PickCellVisitor(context);
                TraverserBase pickCellSetsTraverser = new ForwardTraverser(pcv, frame);
                pickCellSetsTraverser.traverse(_sceneRoot);
            }
            if (pickCells) {
                // visit each scene node in repsonse to a pick
                RenderModeEnum rnd = RenderModeEnum.PICK_CELLS;
                context.setWindow(new Viewport(0, 0, size.width, size.height));
                _sceneRoot.setRenderMode(rnd);
                _sceneRoot.setSelectionList(selectionList);
                PickCellVisitor pcv = new PickCellVisitor(context);
                TraverserBase pickCellsTraverser = new ForwardTraverser(pcv, frame);
                pickCellsTraverser.traverse(_sceneRoot);
            }
        }
    }

    protected class SVGTraversal implements ITraversalEvent {
		        
		public SVGTraversal() {
		}
		
		public void traverse(Context context, AttributeFrame frame) {
			if(_SVGRenderer == null) {
				throw new RuntimeException("SVG Renderer not set");
			}
							
			// The SVG renderer is swapped in for the traversal. The old renderer is put back only
			// if there was one, so with no earlier renderer _renderer stays the SVG renderer
			// afterwards.
			IRenderer oldRenderer = _renderer;
						
			_renderer = _SVGRenderer;
			_context.setRenderer(_SVGRenderer);

            // use a given size or get the size of the component
            Viewport vp;
            if (_viewport != null) {
                vp = _viewport;
            }
            else {
                Dimension size = getSize();
                vp = new Viewport(0, 0, size.width, size.height);
            }

            // set window and background
            _context.setWindow(vp);
            _context.setBackgroundColor(_backgroundColor);

            // set ViewportBounds
            float inchesPerUnit = 1/_resolution;
            _sceneRoot.setViewport(new ViewportBounds(
                vp.getOriginX() * inchesPerUnit,
                vp.getOriginY() * inchesPerUnit,
                vp.getWidth() * inchesPerUnit,
                vp.getHeight() * inchesPerUnit));
            _sceneRoot.setSelectionList((ISelectionList) null);
            _sceneRoot.setRenderMode(RenderModeEnum.DRAW);

			// update
            _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);        
            UpdateVisitor uv = new UpdateVisitor(_context);
            TraverserBase updateTraverser = new ForwardTraverser(uv, _attrFrame);
            updateTraverser.traverse(_sceneRoot);

			// layout
			_sceneRoot.setRenderMode(RenderModeEnum.UPDATE);        
			LayoutVisitor lv = new LayoutVisitor(_context);
			TraverserBase layoutTraverser = new ForwardTraverser(lv, _attrFrame);
			layoutTraverser.traverse(_sceneRoot);

			// draw
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);        
			DrawVisitor dv = new DrawVisitor(_context);
			TraverserBase drawTraverser = new ForwardTraverser(dv, _attrFrame);
			drawTraverser.traverse(_sceneRoot);	
			
			// draw
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);        
			DrawVisitor dv2 = new DrawVisitor(_context);
			TraverserBase drawTraverser2 = new ForwardTraverser(dv2, _attrFrame);
			drawTraverser2.traverse(_sceneRoot);	
						
			if(oldRenderer != null) {
				_renderer = oldRenderer;
				_context.setRenderer(_renderer);
			}						
		}
		
    }

    protected class GetImageTraversal implements ITraversalEvent {
    
        private IRenderer renderer;
        private Graphics graphics;
        private Color backgroundColor;

        public GetImageTraversal(Graphics graphics, IRenderer renderer, Color backgroundColor) {
            
      
            this.graphics = graphics;
            this.renderer = renderer;
            this.backgroundColor = backgroundColor;
        }
        
        public void traverse(Context context, AttributeFrame frame) {
        
            IRenderer oldRenderer = null;
            
            // A null renderer keeps the current one, and nothing is restored afterwards.
            if(renderer != null) {
                oldRenderer = _renderer;
                _renderer = renderer;
                _context.setRenderer(_renderer);
            }

            // Output is always switched to IMAGE with no component, so the component background is
            // not copied and a PaintRenderer draws to the given graphics.
            setOutput(graphics, OutputTypeEnum.IMAGE, null);

            Viewport vp;
            if (_viewport != null) {
                vp = _viewport;
            }
            else {
                Dimension size = getSize();
                vp = new Viewport(0, 0, size.width, size.height);
            }
            
            // scale to normalized device coordinates
            _context.setWindow(vp);
            _context.setBackgroundColor(backgroundColor);

            // set ViewportBounds
            float inchesPerUnit = 1/_resolution;
            _sceneRoot.setViewport(new ViewportBounds(
                vp.getOriginX() * inchesPerUnit,
                vp.getOriginY() * inchesPerUnit,
                vp.getWidth() * inchesPerUnit,
                vp.getHeight() * inchesPerUnit));
            _sceneRoot.setSelectionList((ISelectionList) null);

            // do a complete pass 
            _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);        
            UpdateVisitor uv = new UpdateVisitor(_context);
            TraverserBase updateTraverser = new ForwardTraverser(uv, _attrFrame);
            updateTraverser.traverse(_sceneRoot);

            // layout
            _sceneRoot.setRenderMode(RenderModeEnum.UPDATE);        
            LayoutVisitor lv = new LayoutVisitor(_context);
            TraverserBase layoutTraverser = new ForwardTraverser(lv, _attrFrame);
            layoutTraverser.traverse(_sceneRoot);

            // draw
            _sceneRoot.setRenderMode(RenderModeEnum.DRAW);
            // Update and layout use the outer _context and _attrFrame, while draw uses the
            // arguments. Callers must pass those same objects for the passes to agree.
            DrawVisitor dv = new DrawVisitor(context);
            TraverserBase drawTraverser = new ForwardTraverser(dv, frame);
            drawTraverser.traverse(_sceneRoot);
            
            if(oldRenderer != null) {
                _renderer = oldRenderer;
                _context.setRenderer(_renderer);
            }
        }
    }
      
    protected class ReleaseCachesTraversal implements ITraversalEvent {        

                
        public ReleaseCachesTraversal() {           
            
        }
        
        public void traverse(Context context, AttributeFrame frame) {
             
            ReleaseCachesVisitor rc = new ReleaseCachesVisitor(context);
			// This traverser gets no attribute frame. Only the scene root's render mode and
			// selection list are set before it runs.
			TraverserBase releaseTraverser = new ForwardTraverser(rc, null);

			// use a complete pass 
			_sceneRoot.setRenderMode(RenderModeEnum.DRAW);        
			_sceneRoot.setSelectionList((ISelectionList) null);        
            
			releaseTraverser.traverse(_sceneRoot);
		}
            
    }    

    /**
     * getSize is read on every pass, pick check and coordinate conversion, so it must return the
     * current drawing area.
     */
    abstract public Dimension getSize();
    
    /**
     * This is the graphics last given to setOutput. It is null before any setOutput call and for
     * image output set up with null graphics.
     */
    static Graphics getOutputGraphics(SceneTreeRenderer theObj) {
      return theObj.outputGraphics;
    }

    // scene root attributes
    
    // name 
    private AttributeString nameAttribute;
    
    // matrix 
    private IAttribute matrixAttribute;

    // line pattern index
    private IAttribute linePatternIndexAttribute;
    
    // line smoothing
    private IAttribute lineSmoothingAttribute;
    
    // line width
    private IAttribute lineWidthAttribute;

    // line width map
    private IAttribute lineWidthMapAttribute;

    // line pattern map
    private IAttribute linePatternMapAttribute;

    // point color
    private IAttribute pointColorAttribute;

    // line color
    private IAttribute lineColorAttribute;

    // surface color
    private IAttribute surfaceColorAttribute;

    // highlight color
    private IAttribute highlightColorAttribute;

    // specular color
    private IAttribute specularColorAttribute;

    // primitive size
    private IAttribute pointSizeAttribute;
     
    // glyph to draw for points
    private IAttribute glyphAttribute;

    // default glyph to draw for points when glyph is null
    private IAttribute nullGlyphAttribute;
    
    // default glyphScale
    private IAttribute glyphScaleAttribute;
    
    // default glyphSize
    private IAttribute glyphSizeAttribute;
    
    // Colormapping to use 
    private IAttribute colorMapAttribute;

    // GlyphScaleMapping to use 
    private IAttribute glyphScaleMapAttribute;

    // GlyphOrientationMapping to use 
    private IAttribute glyphOrientationMapAttribute;

    // GlyphSecondaryOrientationMapping to use 
    private IAttribute glyphSecondaryOrientationMapAttribute;

    // GlyphMapping to use 
    private IAttribute glyphMapAttribute;
    
    // GlyphPrimaryVector to use 
    private IAttribute glyphPrimaryAxisAttribute;
    // GlyphSecondaryVector to use 
    private IAttribute glyphSecondaryAxisAttribute;
  
    // font style 
    private IAttribute fontStyleAttribute;

    // font weight 
    private IAttribute fontWeightAttribute;

    // text Rotation in degrees around the text widget's normal 
    private IAttribute textRotationAttribute;

    // text scale 
    private IAttribute textScaleAttribute;

    // text mode (billboard or object-based dispay) 
    private IAttribute textModeAttribute;
	
    // text up vector 
    private IAttribute textUpVectorAttribute;

    // text baseline vector 
    private IAttribute textBaselineVectorAttribute;

    // billboard text size mode, which determines how FontSize/units and AttributeMappings affects the billboard text 
    private IAttribute billboardTextSizeModeAttribute;
   
    // synthesize normals from adjencency of edges an vertices when necessary? 
    private IAttribute generateNormalsAttribute;

    // determines if front and back faces are drawn 
    private IAttribute cullFaceAttribute;

    // determines if surfaces have lighting applied 
    private IAttribute surfaceLightingAttribute;

    // determines if this node and its children are pickable
    private IAttribute pickableSceneNodeAttribute;

    // ambient material property 
    private IAttribute materialAmbientAttribute;

    // diffuse material property 
    private IAttribute materialDiffuseAttribute;

    // specular material property 
    private IAttribute materialSpecularAttribute;

    // roughness material property 
    private IAttribute materialRoughnessAttribute;

    // opacity of surfaces 
    private IAttribute surfaceOpacityAttribute;

    // surface stipple index 
    private IAttribute surfaceStippleIndexAttribute;

    // texture map attribute 
    private IAttribute textureMapAttribute;

    // specifies whether text should be flipped if text has reversed 
    private IAttribute textAutoFlipAttribute;

    // area in HTML for this scene node (for client-side image maps)
    private IAttribute imageMapAreaAttribute;
    
	private IAttribute svgFormatAttribute;	
	
	// exclude this scene node from the image map
	private IAttribute excludeFromImageMapAttribute;
	
	private IAttribute excludeSurfacesFromImageMapAttribute;
    private IAttribute excludeLinesFromImageMapAttribute;
    private IAttribute excludePointsFromImageMapAttribute;
    private IAttribute excludeTextFromImageMapAttribute;
    private IAttribute excludeGlyphsFromImageMapAttribute;
}
