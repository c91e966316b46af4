/*
 * Forwards each IRenderer call unchanged to one target renderer held in a single field, and
 * returns whatever that target returns. The bridge keeps no state of its own beyond that
 * reference: it does no checks, conversions, caching or synchronization. Because setRenderer can
 * replace the target at any time, code holding the bridge keeps the same object while the work
 * goes to whichever renderer is current at the moment of each call. setRenderer must be called
 * before any other method, since the field starts out null.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;

import java.awt.Point;

/**
 * A RendererBridge forwards every IRenderer call to a single renderer
 * that is set through setRenderer. By design this class mimics IRenderer
 * as it is just a bridge.
 *
 * @see IRenderer
 */
public class RendererBridge implements IRenderer
{
  private final static String copyright = "Copyright 1997-2000 Example Corp";
  
  /**
   * Current target of every forwarded call. It is null until setRenderer runs, and no method
   * checks it, so any call made before then throws NullPointerException.
   */
  private IRenderer renderer = null;
  
  /**
   *  The default constructor.
   */
  RendererBridge()
  {
    // Package-private, so only classes in com.zalnono.openviz2.viewer can create a bridge. The target
    // must be supplied afterwards through setRenderer.
    super();
  }
  
  /**
   *  Sets the renderer.
   */
  public void setRenderer(IRenderer r)
  {
    // Replaces the target with no check, so passing null returns the bridge to its unusable
    // starting state. Calls after the swap go to the new renderer, including the finish or pop
    // half of a start/finish or push/pop pair whose first half went to the old one; swapping
    // between traversals keeps each pair on one renderer.
    renderer = r;
  }
  
  // IRenderer implementation
  
  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getComponent
   */
  public java.awt.Component getComponent()
  {
    // The component comes from the current target, not from the bridge, so after a swap this
    // returns a different component.
    return(renderer.getComponent());
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setPointColor
   */
  public void setPointColor(java.awt.Color color)
  {
    // Colors pass straight through. Defaults, validation and storage, if any, belong to the
    // target.
    renderer.setPointColor(color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setLineColor
   */
  public void setLineColor(java.awt.Color color)
  {
    renderer.setLineColor(color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setSurfaceColor
   */
  public void setSurfaceColor(java.awt.Color color)
  {
    renderer.setSurfaceColor(color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setHighlightColor
   */
  public void setHighlightColor(java.awt.Color color)
  {
    renderer.setHighlightColor(color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setDataMap
   */
  public void setDataMap(com.zalnono.openviz2.fw.field.DataTagEnum dataTag,
                         com.zalnono.openviz2.fw.base.IDataMapSource dataMapSrc)
  {
    // Both arguments are forwarded together in one call; the bridge does not store the
    // tag-to-source pairing.
    renderer.setDataMap(dataTag, dataMapSrc);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setLinePatternIndex
   */
  public void setLinePatternIndex(int index)
  {
    renderer.setLinePatternIndex(index);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setLineWidth
   */
  public void setLineWidth(double width)
  {
    renderer.setLineWidth(width);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setPointSize
   */
  public void setPointSize(double size)
  {
    renderer.setPointSize(size);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#pushMatrix
   */
  public void pushMatrix(com.zalnono.openviz2.fw.Matrix4x4 matrix)
  {
    // The bridge keeps no matrix stack. Push and pop balance only if both reach the same target.
    renderer.pushMatrix(matrix);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#popMatrix
   */
  public void popMatrix()
  {
    // Pops from the current target's stack. If the target changed since the matching push, the pop
    // reaches a renderer that never received that push.
    renderer.popMatrix();
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setFontFamily
   */
  public void setFontFamily(java.lang.String fontFamily)
  {
    // Font family, size, style and weight live only in the target. saveFontAttributes and
    // restoreFontAttributes below act on that same target's state.
    renderer.setFontFamily(fontFamily);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setFontSize
   */
  public void setFontSize(double fontSize)
  {
    renderer.setFontSize(fontSize);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setFontStyle
   */
  public void setFontStyle(com.zalnono.openviz2.fw.text.FontStyleEnum  fontStyle)
  {
    renderer.setFontStyle(fontStyle);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setFontWeight
   */
  public void setFontWeight(com.zalnono.openviz2.fw.text.FontWeightEnum  fontWeight)
  {
    renderer.setFontWeight(fontWeight);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextMode
   */
  public void setTextMode(com.zalnono.openviz2.fw.text.TextModeEnum  textMode)
  {
    renderer.setTextMode(textMode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setBillboardTextSizeMode
   */
  public void setBillboardTextSizeMode(com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum sizeMode)
  {
    renderer.setBillboardTextSizeMode(sizeMode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextScale
   */
  public void setTextScale(double scale)
  {
    // Numeric text, glyph and line settings are passed through unclamped; the bridge applies no
    // range limits.
    renderer.setTextScale(scale);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextColor
   */
  public void setTextColor(java.awt.Color color)
  {
    renderer.setTextColor(color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextVerticalAlignment
   */
  public void setTextVerticalAlignment(com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum vertAlign)
  {
    renderer.setTextVerticalAlignment(vertAlign);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextHorizontalAlignment
   */
  public void setTextHorizontalAlignment(com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum horizAlign)
  {
    renderer.setTextHorizontalAlignment(horizAlign);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextJustification
   */
  public void setTextJustification(com.zalnono.openviz2.fw.text.TextJustificationEnum justification)
  {
    renderer.setTextJustification(justification);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextRotation
   */
  public void setTextRotation(double rotation)
  {
    renderer.setTextRotation(rotation);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextUpVector
   */
  public void setTextUpVector(com.zalnono.openviz2.fw.PointFloat3 upVector)
  {
    // The same PointFloat3 reference is handed on; the bridge makes no copy of its own.
    renderer.setTextUpVector(upVector);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextBaselineVector
   */
  public void setTextBaselineVector(com.zalnono.openviz2.fw.PointFloat3 baselineVector)
  {
    renderer.setTextBaselineVector(baselineVector);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setGlyph
   */
  public void setGlyph(com.zalnono.openviz2.fw.field.IField glyphField)
  {
    // Glyph and null-glyph fields are set through separate calls; the bridge does not relate one
    // to the other.
    renderer.setGlyph(glyphField);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setNullGlyph
   */
  public void setNullGlyph(com.zalnono.openviz2.fw.field.IField nullGlyphField)
  {
    renderer.setNullGlyph(nullGlyphField);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setGlyphScale
   */
  public void setGlyphScale(double scale)
  {
    renderer.setGlyphScale(scale);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setGlyphSize
   */
  public void setGlyphSize(com.zalnono.openviz2.fw.PointFloat3 size)
  {
    renderer.setGlyphSize(size);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setGlyphPrimaryAxis
   */
  public void setGlyphPrimaryAxis(com.zalnono.openviz2.fw.GlyphAxisEnum axis)
  {
    renderer.setGlyphPrimaryAxis(axis);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setGlyphSecondaryAxis
   */
  public void setGlyphSecondaryAxis(com.zalnono.openviz2.fw.GlyphAxisEnum axis)
  {
    renderer.setGlyphSecondaryAxis(axis);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#startSceneRoot
   */
  public TraverserResultEnum startSceneRoot(GroupSceneNode groupSceneNode, RenderModeEnum renderMode, ISelectionList selectionList)
  {
    // The TraverserResultEnum from the target reaches the traverser unchanged, so the target alone
    // decides the outcome for this scene root.
    return(renderer.startSceneRoot(groupSceneNode, renderMode, selectionList));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#finishSceneRoot
   */
  public void finishSceneRoot(GroupSceneNode groupSceneNode, ISelectionList selectionList)
  {
    // Closes the scene root opened by startSceneRoot, and forwards the same kind of selection list
    // so that the target can finish what it began.
    renderer.finishSceneRoot(groupSceneNode, selectionList);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#startViewport
   */
  public TraverserResultEnum startViewport(IViewport sceneNodeViewport, Viewport clipViewport, DrawPassEnum pass)
  {
    // The scene-node viewport, the clip viewport and the draw pass are forwarded in their declared
    // order.
    return(renderer.startViewport(sceneNodeViewport, clipViewport, pass));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#finishViewport
   */
  public DrawPassEnum finishViewport(GroupSceneNode sceneNode)
  {
    // The DrawPassEnum returned here is the target's own answer; the bridge adds nothing to it.
    return(renderer.finishViewport(sceneNode));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#startFresco
   */
  public TraverserResultEnum startFresco(GroupSceneNode sceneNode)
  {
    // Each start call below returns the target's result, and its finish call forwards the same
    // node type. The bridge does not track whether starts and finishes nest correctly.
    return(renderer.startFresco(sceneNode));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#finishFresco
   */
  public void finishFresco(GroupSceneNode sceneNode)
  {
    renderer.finishFresco(sceneNode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#startBillboard
   */
  public TraverserResultEnum startBillboard(GroupSceneNode sceneNode)
  {
    // Billboard handling is entirely up to the target; this start/finish pair is forwarded like
    // the fresco and group pairs.
    return(renderer.startBillboard(sceneNode));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#finishBillboard
   */
  public void finishBillboard(GroupSceneNode sceneNode)
  {
    renderer.finishBillboard(sceneNode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#startShadowBox
   */
  public TraverserResultEnum startShadowBox(GroupSceneNode sceneNode)
  {
    // Shadow-box start result comes from the target unchanged.
    return(renderer.startShadowBox(sceneNode));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#finishShadowBox
   */
  public void finishShadowBox(GroupSceneNode sceneNode)
  {
    renderer.finishShadowBox(sceneNode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#startGroup
   */
  public TraverserResultEnum startGroup(GroupSceneNode sceneNode)
  {
    // Group start and finish bracket child traversal in the target; nesting depth is not counted
    // here.
    return(renderer.startGroup(sceneNode));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#finishGroup
   */
  public void finishGroup(GroupSceneNode sceneNode)
  {
    renderer.finishGroup(sceneNode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#drawGeometrySceneNode
   */
  public void drawGeometrySceneNode(GeometrySceneNode sceneNode)
  {
    // Drawing and picking of geometry nodes are separate calls below; the bridge passes each node
    // through as-is.
    renderer.drawGeometrySceneNode(sceneNode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getTextExtents
   */
  public com.zalnono.openviz2.fw.ArrayPointFloat3 getTextExtents(java.lang.String text, boolean alignLowerRightCorner, 
                                                             com.zalnono.openviz2.fw.PointFloat3 upVector, 
                                                             com.zalnono.openviz2.fw.PointFloat3 baselineVector)
  {
    // Single-string overload. Java overload resolution on these parameter types picks the matching
    // getTextExtents on the target.
    return(renderer.getTextExtents(text, alignLowerRightCorner, upVector, baselineVector));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getTextExtents
   */
  public com.zalnono.openviz2.fw.ArrayPointFloat3 getTextExtents(com.zalnono.openviz2.fw.ArrayString textStrings, boolean alignLowerRightCorner, 
                                                             com.zalnono.openviz2.fw.ArrayPointFloat3 alignmentPoints, 
                                                             com.zalnono.openviz2.fw.ArrayPointFloat3 extentVectors)
  {
    // Array overload, forwarded to the target's array form. The alignment-point and extent-vector
    // arrays are passed by reference.
    return(renderer.getTextExtents(textStrings, alignLowerRightCorner, alignmentPoints, extentVectors));
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#saveFontAttributes
   */
  public void saveFontAttributes()
  {
    // Saves the target's font attributes. The matching restore must reach the same target to bring
    // them back.
    renderer.saveFontAttributes();
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#restoreFontAttributes
   */
  public void restoreFontAttributes()
  {
    renderer.restoreFontAttributes();
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setPickRectangle
   */
  public void setPickRectangle(java.awt.Rectangle rectangle)
  {
    // The pick rectangle and the pick ray are forwarded separately. Which of them applies to a
    // later pickGeometrySceneNode is decided by the target.
    renderer.setPickRectangle(rectangle);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setPickRay
   */
  public void setPickRay(Point point)
  {
    renderer.setPickRay(point);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#pickGeometrySceneNode
   */
  public void pickGeometrySceneNode(GeometrySceneNode geometrySceneNode)
  {
    // Picking is forwarded per node, just like drawGeometrySceneNode.
    renderer.pickGeometrySceneNode(geometrySceneNode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setCamera
   */
  public void setCamera(IReadOnlyCamera camera)
  {
    // The camera given here is stored only by the target. getCamera reads it back from the current
    // target, so after a swap it may return a different camera or none.
    renderer.setCamera(camera);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getCamera
   */
  public IReadOnlyCamera getCamera()
  {
    return(renderer.getCamera());
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setWindow
   */
  public void setWindow(Viewport window)
  {
    // The window is forwarded; getWindow and getViewport below read from the current target, not
    // from a cached copy.
    renderer.setWindow(window);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getScreenResolution
   */
  public float getScreenResolution()
  {
    // Resolution comes from the target on every call and is not cached.
    return(renderer.getScreenResolution());
  }
  
  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getViewport
   */
  public Viewport getViewport()
  {
    return(renderer.getViewport());
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#getWindow
   */
  public Viewport getWindow()
  {
    return(renderer.getWindow());
  }
  
  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextureMap
   */
  public void setTextureMap( IField textureMapField )
  {
    // Surface settings from here on (texture, lighting, normals, culling, material terms, stipple,
    // opacity) each map one-to-one to a target call.
    renderer.setTextureMap (textureMapField);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setSurfaceLighting
   */
  public void setSurfaceLighting( boolean enabled )
  {
    renderer.setSurfaceLighting (enabled);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setGenerateNormals
   */
  public void setGenerateNormals( GenerateNormalsEnum normals )
  {
    renderer.setGenerateNormals (normals);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setCullFace
   */
  public void setCullFace( CullFaceEnum cullFace )
  {
    renderer.setCullFace (cullFace);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setPickDepth
   */
  public void setPickDepth( PickDepthEnum pickDepth )
  {
    // Pick depth and highlight mode are forwarded as enum values without interpretation.
    renderer.setPickDepth (pickDepth);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setHighlightMode
   */
  public void setHighlightMode( HighlightModeEnum highlightMode )
  {
    renderer.setHighlightMode (highlightMode);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setPickableSceneNode
   */
  public void setPickableSceneNode( boolean isPickable )
  {
    renderer.setPickableSceneNode (isPickable);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setMaterialAmbient
   */
  public void setMaterialAmbient( double ambient )
  {
    // Material terms are plain doubles passed without clamping; their allowed range is up to the
    // target.
    renderer.setMaterialAmbient (ambient);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setMaterialDiffuse
   */
  public void setMaterialDiffuse( double diffuse )
  {
    renderer.setMaterialDiffuse (diffuse);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setMaterialSpecular
   */
  public void setMaterialSpecular( double specular )
  {
    renderer.setMaterialSpecular (specular);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setMaterialRoughness
   */
  public void setMaterialRoughness( double roughness )
  {
    renderer.setMaterialRoughness (roughness);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setSurfaceStippleIndex
   */
  public void setSurfaceStippleIndex( int index )
  {
    renderer.setSurfaceStippleIndex (index);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setSurfaceOpacity
   */
  public void setSurfaceOpacity(double opacity)
  {
    // Opacity is passed through as given, with no check on its range.
    renderer.setSurfaceOpacity(opacity);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setSpecularColor
   */
  public void setSpecularColor( java.awt.Color color )
  {
    renderer.setSpecularColor (color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setLight
   */
  public void setLight(int index, LightTypeEnum type, 
                              java.awt.Color color, 
                              PointFloat3 direction, 
                              PointFloat3 position, 
                              double brightness)
  {
    // All six light parameters go to the target in the same order. The index is not range-checked
    // here.
    renderer.setLight(index, type, color, direction, position, brightness);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setLineSmoothing
   */
  public void setLineSmoothing(LineSmoothingEnum lineSmoothing)
  {
    renderer.setLineSmoothing(lineSmoothing);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setBackgroundColor
   */
  public void setBackgroundColor(java.awt.Color color)
  {
    renderer.setBackgroundColor(color);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#multiPassInit
   */
  public int multiPassInit()
  {
    // The multi-pass counters below are ints from the target, returned unchanged. The bridge keeps
    // no pass count, so these values follow whichever renderer is current.
    return (renderer.multiPassInit());
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#multiPassNumPasses
   */
  public int multiPassNumPasses()
  {
    return (renderer.multiPassNumPasses());
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#multiPassCurrentPass
   */
  public int multiPassCurrentPass()
  {
    return (renderer.multiPassCurrentPass());
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#multiPassDisable
   */
  public void multiPassDisable()
  {
    // Disables multi-pass on the current target only; a renderer set later is unaffected.
    renderer.multiPassDisable();
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setTextAutoFlip
   */
  public void setTextAutoFlip(boolean autoFlip)
  {
    renderer.setTextAutoFlip(autoFlip);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setImageMapArea
   */
  public void setImageMapArea(String areaTag)
  {
    renderer.setImageMapArea(areaTag);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#pushSVGFormat
   */
  public void pushSVGFormat(String svgFormat)
  {
    // The SVG format stack lives in the target. Push and pop must reach the same renderer to
    // balance.
    renderer.pushSVGFormat(svgFormat);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#popSVGFormat
   */
  public void popSVGFormat()
  {
    renderer.popSVGFormat();
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setDepthCue
   */
  public void setDepthCue(FogStyleEnum depthCue, double parm1, double parm2, double parm3)
  {
    // The fog style and its three numeric parameters are forwarded in order. What each parameter
    // means depends on the style and is defined by the target.
    renderer.setDepthCue(depthCue, parm1, parm2, parm3);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setFogEnable
   */
  public void setFogEnable(boolean fogEnable)
  {
    renderer.setFogEnable(fogEnable);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setExcludeFromImageMap
   */
  public void setExcludeFromImageMap(boolean excludeFromImageMap)
  {
    // The general image-map exclusion and the per-kind exclusions below are separate calls; the
    // bridge does not combine the flags.
    renderer.setExcludeFromImageMap(excludeFromImageMap);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setExcludeSurfacesFromImageMap
   */
  public void setExcludeSurfacesFromImageMap(boolean excludeFromImageMap)
  {
    renderer.setExcludeSurfacesFromImageMap(excludeFromImageMap);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setExcludeLinesFromImageMap
   */
  public void setExcludeLinesFromImageMap(boolean excludeFromImageMap)
  {
    renderer.setExcludeLinesFromImageMap(excludeFromImageMap);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setExcludePointsFromImageMap
   */
  public void setExcludePointsFromImageMap(boolean excludeFromImageMap)
  {
    renderer.setExcludePointsFromImageMap(excludeFromImageMap);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setExcludeTextFromImageMap
   */
  public void setExcludeTextFromImageMap(boolean excludeFromImageMap)
  {
    renderer.setExcludeTextFromImageMap(excludeFromImageMap);
  }

  /**
   * @see com.zalnono.openviz2.viewer.renderer.IRenderer#setExcludeGlyphsFromImageMap
   */
  public void setExcludeGlyphsFromImageMap(boolean excludeFromImageMap)
  {
    // Last forwarded method. Like all the others, it relies on setRenderer having supplied a
    // non-null target.
    renderer.setExcludeGlyphsFromImageMap(excludeFromImageMap);
  }
}
