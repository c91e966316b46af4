/*
 * Holds the renderer's whole mutable state as public fields that renderers and render caches read
 * and write directly while drawing or picking. The public constructor needs a non-null renderer
 * and creates the viewport vector; reset later restores defaults for many fields and empties that
 * same vector. The helper queries combine several fields: surface lighting depends on the lighting
 * flag, fresco depth and viewport type, the overall transform needs a camera and model-view matrix
 * set beforehand, and two text methods decide when rotated text goes through Java2D and whether it
 * is antialiased.
 */
package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.PickDepthEnum;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.viewer.PickTypeEnum;
import com.zalnono.openviz2.viewer.RotatedTextModeEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * A RenderState object contains the current state of the renderer.
 */
/**
 * <pre>
 * Variables describing the full state of the renderer.
 * </pre>
 */
public class RenderState
{
   /**
    * Marker colour that the point, line, surface, text, highlight and specular colours start at
    * and are reset to until something assigns a real colour.
    */
   public static final Color UNSET_COLOR = Color.magenta;

   // Miscellaneous
   public boolean _lightingOn = true;
   public int _frescoDepth = 0;
   public IDataMapSource _colorDataMap = null;
   public IDataMapSource _glyphScaleDataMap = null;
   public IDataMapSource _glyphOrientationDataMap = null;
   public IDataMapSource _glyphSecondaryOrientationDataMap = null;
   public IDataMapSource _glyphDataMap = null;
   public IDataMapSource _lineWidthDataMap = null;
   public IDataMapSource _linePatternDataMap = null;
   public int _lineStyle = 0;
   public boolean _lineSmoothing = false;
   public double _lineWidth = 1;
   public int _stippleIndex = 0;
   public double _pointSize = 2;
   public double _glyphScale = 1;
   public GlyphAxisEnum _glyphPrimaryAxis = GlyphAxisEnum.Z;
   public GlyphAxisEnum _glyphSecondaryAxis = GlyphAxisEnum.X;
   public PointFloat3 _glyphSize = new PointFloat3(1, 1, 1);
   public Color _background = null;
   public Color _pointColor = UNSET_COLOR;
   public Color _lineColor = UNSET_COLOR;
   public Color _surfColor = UNSET_COLOR;
   public Color _textColor = UNSET_COLOR;
   public Color _highlightColor = UNSET_COLOR;
   public Color _specularColor = UNSET_COLOR;
   public boolean _bBox;
   public IField _glyphField;
   public IField _nullGlyphField;

   // Shared with renderer
   public PickRectangle _pickRectangle;
   /**
    * Set by the renderer; nothing in this class reads or resets it.
    */
   public float _pixelSize;
   /**
    * Drives whether caches draw or pick; reset returns it to DRAW.
    */
   public RenderModeEnum _eRenMode = RenderModeEnum.DRAW;
   public boolean _bUseGeometryNodeName;
   public boolean _bUseCellName;
   public boolean _bUseCellSetName;

    /**
     * Unused private constructor, so every instance must come through the renderer-taking
     * constructor and get a viewport vector.
     */
    private RenderState()
      { }

   /**
    *Constructor
    * 
    * @param renderer A IRenderer object that contains the overall
    * viewer
    */
   public RenderState(IRenderer renderer)
   {
      Debug.assert_(renderer != null);
      _renderer = renderer;
      // The field declaration leaves _viewports null, so this assignment is what lets reset call
      // removeAllElements without failing.
      _viewports = new Vector();
   }

   /**
    * Resets the RenderState to the default values.
    */
   public void reset()
   {
      // Fields not assigned below keep their current values across reset, among them
      // _stippleIndex, both glyph axes, _background, _window, pick type and depth, highlight mode,
      // material values, _surfaceOpacity, _bUseColors, _useJava2D, _rotatedTextMode, _supersample,
      // the saved text settings and the image-map exclusion flags.
      _lightingOn = true;
      _frescoDepth = 0;
      _colorDataMap = null;
      _glyphScaleDataMap = null;
      _glyphOrientationDataMap = null;
      _glyphSecondaryOrientationDataMap = null;
      _glyphDataMap = null;
      _lineWidthDataMap = null;
      _linePatternDataMap = null;
      _lineStyle = 0;
      _lineSmoothing = false;
      _lineWidth = 1;
      _pointSize = 2;
      _glyphScale = 1;
      // A new object is assigned rather than the old one changed, so any holder of the previous
      // PointFloat3 sees no change.
      _glyphSize = new PointFloat3(1, 1, 1);
      _pointColor = UNSET_COLOR;
      _lineColor = UNSET_COLOR;
      _surfColor = UNSET_COLOR;
      _textColor = UNSET_COLOR;
      _highlightColor = UNSET_COLOR;
      _specularColor = UNSET_COLOR;
      _bBox = false;
      _glyphField = null;
      _nullGlyphField = null;

      // Same reasoning: a fresh TextProperty leaves any previously handed-out or saved instance
      // untouched.
      _textProperty = new TextProperty();

      _eRenMode = RenderModeEnum.DRAW;
      _bUseGeometryNodeName = false;
      _bUseCellName = false;
      _bUseCellSetName = false;

      _mModelView = null;
      // After reset the camera is null, so getOverallTransformMatrix must not be called until a
      // camera is assigned again.
      _camera = null;
      _textureMapCache = null;

      _textMode = TextModeEnum.BILLBOARD;
      _textBaselineVector = new PointFloat3(1, 0, 0);
      _textUpVector = new PointFloat3(0, 1, 0);

      _surfaceLighting = true;
      _generateNormals = GenerateNormalsEnum.NODE;
      _cullFace = CullFaceEnum.NONE;

      _pickList = null;
      _selectionList = null;
      _bPickable = true;
      _bGroupSelected = false;
      _selectedGroup = null;
      _bSelectedSceneNode = false;
      _bEntirelySelectedSceneNode = false;
      _selectedCellSet = null;

      _viewportCounter = 0;
      _viewportType = ViewportTypeEnum.VIEWPORT_2D;
      _cmCurrent = ColorModeEnum.UNSET;
      _glyphCache = null;
      _nullGlyphCache = null;
      _textureMapField = null;

      _bDoTransparencyPass = false;
      _bIsTransparent = false;
      _eViewportPass = DrawPassEnum.FIRST;
      _textAutoFlip = false;

      _fogEnable = true;
      // Fog stays enabled but with style NONE, matching the field defaults declared further down.
      _fogStyle = FogStyleEnum.NONE;
      _fogNear = 3.0;
      _fogFar = 5.0;
      _fogDensity = 1.0;

      // Empties the existing vector instead of replacing it, so other holders of _viewports see
      // the cleared list.
      _viewports.removeAllElements();
   }

   /**
    * Determines whether surface lighting should be calculated.
    */
   public final boolean isSurfaceLightingRequired()
   {
      // Example: with lighting on and a viewport type other than VIEWPORT_2D, a fresco depth of 0
      // gives true while a depth of 1 gives false.
      return (_surfaceLighting && _frescoDepth <=0 && _viewportType
         != ViewportTypeEnum.VIEWPORT_2D);
   }

   /**
    * Returns the overall transform for converting from model space to image
    * space.
    */

   public final Matrix4x4 getOverallTransformMatrix()
   {
      // The projection is wrapped in a new Matrix4x4 before multiplying by the model-view matrix;
      // a null _camera or _mModelView makes this fail.
      return new Matrix4x4(_camera.getProjection()).multiply(_mModelView);
   }

   /**
    * Determines whether Java 2D rendering can be used for text at the given
    * screen-space text rotation angle.
    */

   public final boolean useRotatedJava2DText(double rotationDegrees)
   {
      // Example with Java2D on and mode not NEVER_USE_JAVA2D: 1.5 degrees returns false, while 45
      // or -3 degrees returns true.
      if (_useJava2D && _rotatedTextMode !=
         RotatedTextModeEnum.NEVER_USE_JAVA2D)
      {

         // Text that is nearly unrotated is not drawn via Java2D.
         if (Math.abs(rotationDegrees) < 2.0)
            return false;
         else
            return true;
      }
      else

      {
         // Java2D usage disabled.
         return false;
      }
   }

   /**
    * Determines whether anti-aliasing should be used when java2d rendering text
    * at the given screen-space text rotation angle.
    */
   public final boolean useJava2DTextAntialiasing(double rotationDegrees)
   {

      // Behavior of comparisons for each setting:
      // JAVA2D_ANTIALIASED - Whenever Java2D drawn text has a rotated
      // view or plot angle.
      // Otherwise - Whenever Java2D drawn text has a rotated
      // view or plot angle except near multiples of 90 degrees.
      // NEVER_USE_JAVA2D - Should not be called, but return false anyway.

      if (!_useJava2D || _rotatedTextMode == RotatedTextModeEnum.NEVER_USE_JAVA2D
)
      {
         // With _useJava2D at its default of false this branch always answers false.
         return false;
      }
         else if (_rotatedTextMode == RotatedTextModeEnum.JAVA2D_ANTIALIASED)
         {
            // Antialiasing is used at every angle, including multiples of 90, in this mode.
            return true;
         }
            else if (Math.abs(Math.IEEEremainder(rotationDegrees, 90.0)) < 0.5
)
            {

               // IEEEremainder gives the signed distance to the nearest multiple of 90: 179.7
               // gives -0.3, below 0.5, so no antialiasing; 45 gives 45, so the final branch
               // returns true.
               return false;
            }
      else
      {
         return true;
      }
   }
   /**
    * Not cleared by reset.
    */
   public Viewport _window = null;
   public TextureMapRenderCache _textureMapCache = null;
   public TextProperty _textProperty = new TextProperty();
   public TextModeEnum _textMode = TextModeEnum.BILLBOARD;
   public PointFloat3 _textBaselineVector = new PointFloat3(1, 0, 0);
   public PointFloat3 _textUpVector = new PointFloat3(0, 1, 0);

   // Saved copies of the text properties.
   public TextProperty _savedTextProperty = null;
   public TextModeEnum _savedTextMode = null;
   public PointFloat3 _savedTextBaselineVector = null;
   public PointFloat3 _savedTextUpVector = null;

   public boolean _surfaceLighting = true;
   public GenerateNormalsEnum _generateNormals = GenerateNormalsEnum.NODE;
   public CullFaceEnum _cullFace = CullFaceEnum.NONE;

   public HighlightModeEnum _eHighlightMode;
   public PickTypeEnum _ePickType;
   public PickDepthEnum _ePickDepth;
   public ISelectionList _pickList;
   public ISelectionList _selectionList;
   /**
    * Reset sets this back to true along with clearing the selection-related fields that follow.
    */
   public boolean _bPickable = true;
   public boolean _bGroupSelected = false;
   public GroupSceneNode _selectedGroup = null;
   public boolean _bSelectedSceneNode = false;
   public boolean _bEntirelySelectedSceneNode = false;
   public ISelectedCellSet _selectedCellSet;

   public int _viewportCounter = 0;
   public ViewportTypeEnum _viewportType = ViewportTypeEnum.VIEWPORT_2D;
   public ColorModeEnum _cmCurrent = ColorModeEnum.UNSET;
   public IRenderer _renderer;
   public GlyphRenderCache _glyphCache;
   public GlyphRenderCache _nullGlyphCache;
   public IField _textureMapField;
   public double _materialAmbient;
   public double _materialDiffuse;
   public double _materialSpecular;
   public double _materialSpecularExponent;
   /**
    * Declared as 1.0 but not touched by reset, so a changed opacity survives it.
    */
   public double _surfaceOpacity = 1.0;
   public boolean _bDoTransparencyPass = false;
   public boolean _bIsTransparent = false;
   public DrawPassEnum _eViewportPass = DrawPassEnum.FIRST;
   public IReadOnlyCamera _camera = null;
   public Matrix4x4 _mModelView;
   public boolean _bUseColors = true;
   public boolean _textAutoFlip = false;
   /**
    * Null until the constructor creates the vector.
    */
   public Vector _viewports = null;
   /**
    * Defaults to false, which makes both Java2D text methods return false until it is set.
    */
   public boolean _useJava2D = false;
   public boolean _fogEnable = true;
   public FogStyleEnum _fogStyle = FogStyleEnum.NONE;
   public double _fogNear = 3.0;
   public double _fogFar = 5.0;
   public double _fogDensity = 1.0;
   /**
    * Default mode sends useJava2DTextAntialiasing into its near-90-degree test.
    */
   public RotatedTextModeEnum _rotatedTextMode = RotatedTextModeEnum.JAVA2D_EXCEPT_90S;
   /**
    * Starts at 1 and is not changed by reset.
    */
   public int _supersample = 1;
   public boolean _excludeFromImageMap = false;
   public boolean _excludeSurfacesFromImageMap = false;
   public boolean _excludeLinesFromImageMap = false;
   public boolean _excludePointsFromImageMap = false;
   public boolean _excludeTextFromImageMap = false;
   public boolean _excludeGlyphsFromImageMap = false;
}
