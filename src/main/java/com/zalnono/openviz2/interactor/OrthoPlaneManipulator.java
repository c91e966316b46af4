/*
 * Builds a 3D manipulator whose rectangle, outline, in-plane cross and eight handles slide along
 * one axis of a box, plus a line spanning the box along that axis. The constructor hangs part
 * groups and shared attributes under the base class's geometry group, and rebuildAppearance fills
 * their meshes. The plane's place is kept as normalizedValue in -0.5..0.5 on the unit cube's local
 * z, and value is its linear image in minValue..maxValue. boxTransform fits the unit cube to the
 * extents and axis, planeTransform and the handle translations move the plane inside it, and drags
 * report changes to listeners.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Relies on members inherited from DragManipulatorBase (_geometryGroup, _dragHandler, _addPart,
 * _findPart, _setPartGeometry, _activatePart, _build, _ndcX/_ndcY) and overrides its drag
 * callbacks. State changes should go through the setters so that the meshes, the transforms and
 * the value/normalizedValue pair stay consistent with each other.
 */
public class OrthoPlaneManipulator extends DragManipulatorBase implements IOrthoPlaneManipulator
{
  private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
  /**
   * Edge length of the default box: the default extents are ±unitScale/2, which is the same unit
   * cube that all part meshes are drawn in.
   */
  static final float unitScale = 1f;
  /**
   * Handle size as fractions of the box: buildPartGeometry scales each unit handle mesh to 5% of
   * the box width and height and 2% of its depth, and these scales sit below boxTransform, so they
   * stay relative to the box.
   */
  static final float handleSizeX = 5f / 100f;
  static final float handleSizeY = 5f / 100f;
  static final float handleDepth = 2f / 100f;

  /**
   * Selects which mesh set rebuildAppearance creates; PLAIN and TWO_D share one branch, SIMPLE and
   * FANCY each have their own.
   */
  private ManipulatorAppearanceEnum appearance;
  /**
   * Axis the plane moves along; updateBoxGeometry turns it into the box rotation and into
   * axisDirection.
   */
  AxisEnum axis;

  /**
   * Part groups, one per part, added as children of _geometryGroup and registered with _addPart;
   * the transform and color attributes placed on these groups are inherited by both geometry
   * variants beneath them.
   */
  GroupSceneNode outlineGroup;
  GroupSceneNode rectangleGroup;
  GroupSceneNode axesXYGroup;
  GroupSceneNode axisZGroup;
  GroupSceneNode handleNGroup;
  GroupSceneNode handleNEGroup;
  GroupSceneNode handleEGroup;
  GroupSceneNode handleSEGroup;
  GroupSceneNode handleSGroup;
  GroupSceneNode handleSWGroup;
  GroupSceneNode handleWGroup;
  GroupSceneNode handleNWGroup;

  /**
   * Geometry holders: each part has a normal holder and an Alt holder, attached by
   * buildPartGeometry with the flag false and true respectively, and rebuildAppearance clears and
   * refills them. axesXYGeometry and axisZGeometry have only the true variant.
   */
  GroupSceneNode outlineGeometry;
  GroupSceneNode rectangleGeometry;
  GroupSceneNode outlineGeometryAlt;
  GroupSceneNode rectangleGeometryAlt;
  GroupSceneNode axesXYGeometry;
  GroupSceneNode axisZGeometry;
  GroupSceneNode handleNGeometry;
  GroupSceneNode handleNEGeometry;
  GroupSceneNode handleEGeometry;
  GroupSceneNode handleSEGeometry;
  GroupSceneNode handleSGeometry;
  GroupSceneNode handleSWGeometry;
  GroupSceneNode handleWGeometry;
  GroupSceneNode handleNWGeometry;
  GroupSceneNode handleNGeometryAlt;
  GroupSceneNode handleNEGeometryAlt;
  GroupSceneNode handleEGeometryAlt;
  GroupSceneNode handleSEGeometryAlt;
  GroupSceneNode handleSGeometryAlt;
  GroupSceneNode handleSWGeometryAlt;
  GroupSceneNode handleWGeometryAlt;
  GroupSceneNode handleNWGeometryAlt;

  /**
   * Per-handle scale matrices; each instance is added to both the normal and Alt holder of its
   * handle, so one setMatrix call sizes both meshes.
   */
  AttributeMatrix4x4 handleNScaleMatrix;
  AttributeMatrix4x4 handleNEScaleMatrix;
  AttributeMatrix4x4 handleEScaleMatrix;
  AttributeMatrix4x4 handleSEScaleMatrix;
  AttributeMatrix4x4 handleSScaleMatrix;
  AttributeMatrix4x4 handleSWScaleMatrix;
  AttributeMatrix4x4 handleWScaleMatrix;
  AttributeMatrix4x4 handleNWScaleMatrix;

  /**
   * Per-handle placement in the unit box: x and y are fixed at ±c or 0 by the constructor, and z
   * is rewritten to normalizedValue by updateHandleTranslations so the handles ride with the
   * plane.
   */
  AttributeMatrix4x4 handleNTranslation;
  AttributeMatrix4x4 handleNETranslation;
  AttributeMatrix4x4 handleETranslation;
  AttributeMatrix4x4 handleSETranslation;
  AttributeMatrix4x4 handleSTranslation;
  AttributeMatrix4x4 handleSWTranslation;
  AttributeMatrix4x4 handleWTranslation;
  AttributeMatrix4x4 handleNWTranslation;

  /**
   * Rectangle surface attributes: the normal and active colors share the name surfaceColor, but
   * the constructor puts the normal one only on the false variant and the active one only on the
   * true variant, so each variant carries its own.
   */
  AttributeColor surfaceColor;
  AttributeColor activeSurfaceColor;
  AttributeNumber surfaceOpacity;
  /**
   * Shared by the outline, rectangle and axes XY groups; its translation carries normalizedValue
   * along local z, so those three parts move together inside the box.
   */
  AttributeMatrix4x4 planeTransform;
  /**
   * Placed on _geometryGroup itself, so it applies to every part: it rotates and scales the unit
   * cube to the axis and extents and translates it to their center. It never holds the plane
   * offset, which lets updateValueFromDrag project a fixed box axis.
   */
  AttributeMatrix4x4 boxTransform;

  /**
   * Line attributes for the axis Z part, all added to its true variant only; the pickableSceneNode
   * attribute, set to false, is attached there as well.
   */
  AttributeColor axisZColor;
  AttributeNumber lineWidth;
  AttributeBoolean pickableSceneNode;
  AttributeColor axesXYColor;
  AttributeColor defaultLineColor;
  AttributeColor activeOutlineColor;
  AttributeNumber outlineLineWidth;
  /**
   * Normals mode shared by all eight handle groups; each rebuildAppearance branch sets it to CELL
   * again.
   */
  AttributeEnum normalsMode;

  /**
   * The normal handle color sits on each handle group and the active one on each handle's true
   * variant; every rebuildAppearance branch sets the normal one to a higher gray level than the
   * constructor does.
   */
  AttributeColor handleSurfaceColor;
  AttributeColor activeHandleColor;

  /**
   * Unit vector along the chosen world axis, reassigned on every updateBoxGeometry call.
   */
  PointFloat3 axisDirection;

  /**
   * Plane position in unit-box coordinates along local z, kept within ±normalizedHalfRange;
   * planeTransform and the handle translations take it as their z offset.
   */
  double normalizedValue;
  /**
   * Running normalized position during a drag: _startDrag seeds it from normalizedValue, and each
   * drag step adds its increment to it before copying a clamped version into normalizedValue.
   */
  double dragStartValue;
  double normalizedHalfRange;		// these limit the value in
  // normalized space

  float minValue;
  /**
   * minValue maps to normalizedValue -0.5, the lower box face, and maxValue maps to +0.5, the
   * upper face.
   */
  float maxValue;
  /**
   * Position as seen by callers and listeners, derived from normalizedValue;
   * syncValueFromNormalized clamps it into minValue..maxValue after each recompute.
   */
  float value;
  /**
   * Target of a VALUE reset; setRange and a RANGE reset overwrite it with the value computed at
   * that moment.
   */
  float defaultValue;
  /**
   * World-space bounds of the box; updateBoxGeometry scales the unit cube by their widths and
   * centers it at their midpoints.
   */
  float extentMinX;
  float extentMinY;
  float extentMinZ;
  float extentMaxX;
  float extentMaxY;
  float extentMaxZ;

  /**
   * When false, drag steps send no event and only the release event reaches listeners; see
   * fireValueChanged.
   */
  boolean alwaysSendEvent;
  /**
   * Applied to the visibility of the eight handle groups by the constructor and by setShowHandles.
   */
  boolean showHandles;

  // Event Listener List
  protected Vector _valueChangeListeners;

  // Constructor
  public OrthoPlaneManipulator()
  {
    // Passes the manipulator's name to DragManipulatorBase; the body below then uses
    // _geometryGroup and _dragHandler from the base.
    super("OrthoPlaneManipulator");

    // Construction defaults; resetProperty restores these same values one property at a time.
    appearance = ManipulatorAppearanceEnum.PLAIN;
    axis = AxisEnum.Z;
    outlineGroup = new GroupSceneNode();
    rectangleGroup = new GroupSceneNode();
    axesXYGroup = new GroupSceneNode();
    axisZGroup = new GroupSceneNode();
    handleNGroup = new GroupSceneNode();
    handleNEGroup = new GroupSceneNode();
    handleEGroup = new GroupSceneNode();
    handleSEGroup = new GroupSceneNode();
    handleSGroup = new GroupSceneNode();
    handleSWGroup = new GroupSceneNode();
    handleWGroup = new GroupSceneNode();
    handleNWGroup = new GroupSceneNode();

    outlineGeometry = new GroupSceneNode();
    rectangleGeometry = new GroupSceneNode();
    outlineGeometryAlt = new GroupSceneNode();
    rectangleGeometryAlt = new GroupSceneNode();
    axesXYGeometry = new GroupSceneNode();
    axisZGeometry = new GroupSceneNode();
    handleNGeometry = new GroupSceneNode();
    handleNEGeometry = new GroupSceneNode();
    handleEGeometry = new GroupSceneNode();
    handleSEGeometry = new GroupSceneNode();
    handleSGeometry = new GroupSceneNode();
    handleSWGeometry = new GroupSceneNode();
    handleWGeometry = new GroupSceneNode();
    handleNWGeometry = new GroupSceneNode();
    handleNGeometryAlt = new GroupSceneNode();
    handleNEGeometryAlt = new GroupSceneNode();
    handleEGeometryAlt = new GroupSceneNode();
    handleSEGeometryAlt = new GroupSceneNode();
    handleSGeometryAlt = new GroupSceneNode();
    handleSWGeometryAlt = new GroupSceneNode();
    handleWGeometryAlt = new GroupSceneNode();
    handleNWGeometryAlt = new GroupSceneNode();

    // Identity matrices with a zero translation; buildPartGeometry fills in the scale matrices,
    // and the constructor sets the handle translations further down.
    handleNScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleNEScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleEScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleSEScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleSScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleSWScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleWScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleNWScaleMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

    handleNTranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleNETranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleETranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleSETranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleSTranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleSWTranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleWTranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    handleNWTranslation = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

    // Several attributes share a name (surfaceColor, lineColor, lineWidth); each one is attached
    // to a different node below, so same-named attributes are never on one list together.
    surfaceColor = new AttributeColor("surfaceColor", new Color(0.50980395f, 0.50980395f, 0.50980395f), AttributeBehaviorModeEnum.INHERITABLE);
    activeSurfaceColor = new AttributeColor("surfaceColor", new Color(1f, 1f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
    surfaceOpacity = new AttributeNumber("surfaceOpacity", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE);
    planeTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);
    boxTransform = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION);

    axisZColor = new AttributeColor("lineColor", new Color(1f, 0f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
    lineWidth = new AttributeNumber("lineWidth", new Double(2), AttributeBehaviorModeEnum.INHERITABLE);
    pickableSceneNode = new AttributeBoolean("pickableSceneNode", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
    axesXYColor = new AttributeColor("lineColor", new Color(0f, 1f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
    defaultLineColor = new AttributeColor("lineColor", new Color(1f, 1f, 1f), AttributeBehaviorModeEnum.INHERITABLE);
    activeOutlineColor = new AttributeColor("lineColor", new Color(1f, 1f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
    outlineLineWidth = new AttributeNumber("lineWidth", new Double(1), AttributeBehaviorModeEnum.INHERITABLE);
    normalsMode = new AttributeEnum("generateNormals",GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);
    handleSurfaceColor = new AttributeColor("surfaceColor", new Color(0.7058824f, 0.7058824f, 0.7058824f), AttributeBehaviorModeEnum.INHERITABLE);
    activeHandleColor = new AttributeColor("surfaceColor", new Color(1f, 1f, 0f), AttributeBehaviorModeEnum.INHERITABLE);
    // Matches the default Z axis; updateBoxGeometry reassigns it on each call.
    axisDirection = new PointFloat3(0f, 0f, 1f);

    value = defaultValue = 0f;

    normalizedValue = 0.0;
    dragStartValue = 0.0;
    // Half of the unit cube's depth along local z: clamping to ±0.5 stops the plane exactly at the
    // box faces, and the value mapping divides by twice this, which is 1.
    normalizedHalfRange = 0.5;
    minValue = 0f;
    maxValue = 1f;
    // The default extents form the unit cube centered at the origin, for which boxTransform's
    // identity matrix is already correct, so the constructor does not need to call
    // updateBoxGeometry.
    extentMinX = extentMinY = extentMinZ = -unitScale / 2f;
    extentMaxX = extentMaxY = extentMaxZ = unitScale / 2f;
    alwaysSendEvent = true;
    showHandles = true;

    // Event Listener List
    _valueChangeListeners = new Vector();

    // These twelve groups are the only children the constructor adds to _geometryGroup, so
    // boxTransform, added to its attribute list below, applies to all of them.
    _geometryGroup.addChild(outlineGroup);
    _geometryGroup.addChild(rectangleGroup);
    _geometryGroup.addChild(axesXYGroup);
    _geometryGroup.addChild(axisZGroup);
    _geometryGroup.addChild(handleNGroup);
    _geometryGroup.addChild(handleNEGroup);
    _geometryGroup.addChild(handleEGroup);
    _geometryGroup.addChild(handleSEGroup);
    _geometryGroup.addChild(handleSGroup);
    _geometryGroup.addChild(handleSWGroup);
    _geometryGroup.addChild(handleWGroup);
    _geometryGroup.addChild(handleNWGroup);

    surfaceColor.setValue(new Color(0.50980395f, 0.50980395f, 0.50980395f));
    activeSurfaceColor.setValue(new Color(1f, 1f, 0f));
    surfaceOpacity.setValue(new Double(1.0));
    axisZColor.setValue(new Color(1f, 0f, 0f));
    lineWidth.setValue(new Double(2));
    pickableSceneNode.setValue(Boolean.FALSE);
    axesXYColor.setValue(new Color(0f, 1f, 0f));
    defaultLineColor.setValue(new Color(0f, 1f, 0f));
    activeOutlineColor.setValue(new Color(1f, 1f, 0f));
    outlineLineWidth.setValue(new Double(1));
    normalsMode.setValue(GenerateNormalsEnum.CELL);
    handleSurfaceColor.setValue(new Color(0.7058824f, 0.7058824f, 0.7058824f));
    activeHandleColor.setValue(new Color(1f, 1f, 0f));

    // add manipulator box transforms
    _geometryGroup.getAttributeList().addAttribute(boxTransform);

    // add plane outline attributes
    _addPart("Outline", outlineGroup);
    // Outline part: planeTransform and a line width of 1 sit on the group and are inherited by
    // both variants, while the active color goes only on the true variant found through _findPart.
    AttributeList attributes = outlineGroup.getAttributeList();
    attributes.addAttribute(planeTransform);
    attributes.addAttribute(outlineLineWidth);
    ((GroupSceneNode)_findPart(outlineGroup, true)).getAttributeList().addAttribute(activeOutlineColor);

    // add plane rectangle attributes
    _addPart("Rectangle", rectangleGroup);
    // Rectangle part: the shared transform and opacity sit on the group, and the normal and active
    // surface colors go on the false and true variants respectively.
    attributes = rectangleGroup.getAttributeList();
    attributes.addAttribute(planeTransform);
    attributes.addAttribute(surfaceOpacity);
    ((GroupSceneNode)_findPart(rectangleGroup, false)).getAttributeList().addAttribute(surfaceColor);
    ((GroupSceneNode)_findPart(rectangleGroup, true)).getAttributeList().addAttribute(activeSurfaceColor);

    // add axes XY attributes
    _addPart("AxesXY", axesXYGroup);
    // The axes XY part moves with the plane through planeTransform; its color goes on the true
    // variant, which is its only geometry slot.
    axesXYGroup.getAttributeList().addAttribute(planeTransform);
    ((GroupSceneNode)_findPart(axesXYGroup, true)).getAttributeList().addAttribute(axesXYColor);

    // add axis Z attributes
    _addPart("AxisZ", axisZGroup);
    // The axis Z part gets no planeTransform, so its line stays fixed across the box while the
    // plane moves; all of its attributes live on the true variant.
    attributes = ((GroupSceneNode)_findPart(axisZGroup, true)).getAttributeList();
    attributes.addAttribute(lineWidth);
    attributes.addAttribute(axisZColor);
    attributes.addAttribute(pickableSceneNode);

    // Handle centers sit at ±c or 0 in x and y, just inside the unit square's ±0.5 edges: N is +y,
    // E is +x, and the diagonal handles combine both, e.g. NE at (0.475, 0.475).
    float c = 0.475f;	// handle offsets in unit box coordinates

    _addPart("HandleN", handleNGroup);
    attributes = handleNGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    // Each handle group repeats the same steps: the shared surface color, its own translation, the
    // shared normals mode, the active color on the true variant, and visibility taken from
    // showHandles.
    handleNTranslation.setTranslation(new PointFloat3(0f, c, 0f));
    attributes.addAttribute(handleNTranslation);
    attributes.addAttribute(normalsMode);
    ((GroupSceneNode)_findPart(handleNGroup, true)).getAttributeList().addAttribute(activeHandleColor);
    handleNGroup.setVisible(showHandles);

    _addPart("HandleNE", handleNEGroup);
    attributes = handleNEGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleNETranslation.setTranslation(new PointFloat3(c, c, 0f));
    attributes.addAttribute(handleNETranslation);
    attributes.addAttribute(normalsMode);
    handleNEGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleNEGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    _addPart("HandleE", handleEGroup);
    attributes = handleEGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleETranslation.setTranslation(new PointFloat3(c, 0f, 0f));
    attributes.addAttribute(handleETranslation);
    attributes.addAttribute(normalsMode);
    handleEGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleEGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    _addPart("HandleSE", handleSEGroup);
    attributes = handleSEGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleSETranslation.setTranslation(new PointFloat3(c, -c, 0f));
    attributes.addAttribute(handleSETranslation);
    attributes.addAttribute(normalsMode);
    handleSEGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleSEGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    _addPart("HandleS", handleSGroup);
    attributes = handleSGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleSTranslation.setTranslation(new PointFloat3(0f, -c, 0f));
    attributes.addAttribute(handleSTranslation);
    attributes.addAttribute(normalsMode);
    handleSGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleSGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    _addPart("HandleSW", handleSWGroup);
    attributes = handleSWGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleSWTranslation.setTranslation(new PointFloat3(-c, -c, 0f));
    attributes.addAttribute(handleSWTranslation);
    attributes.addAttribute(normalsMode);
    handleSWGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleSWGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    _addPart("HandleW", handleWGroup);
    attributes = handleWGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleWTranslation.setTranslation(new PointFloat3(-c, 0f, 0f));
    attributes.addAttribute(handleWTranslation);
    attributes.addAttribute(normalsMode);
    handleWGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleWGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    _addPart("HandleNW", handleNWGroup);
    attributes = handleNWGroup.getAttributeList();
    attributes.addAttribute(handleSurfaceColor);
    handleNWTranslation.setTranslation(new PointFloat3(-c, c, 0f));
    attributes.addAttribute(handleNWTranslation);
    attributes.addAttribute(normalsMode);
    handleNWGroup.setVisible(showHandles);
    ((GroupSceneNode)_findPart(handleNWGroup, true)).getAttributeList().addAttribute(activeHandleColor);

    // buildPartGeometry registers the empty holders with the part groups before rebuildAppearance
    // fills them; _build is then called once, just as setAppearance does after its own rebuild.
    buildPartGeometry();

    rebuildAppearance();
    _build();

    // drag triggers that move the plane along its axis
    _dragHandler.addTrigger(1, 0, PointerInputEvent.PRESS_EVENT, null);
    // All three triggers use the same arguments and differ only in the pointer event type.
    _dragHandler.addTrigger(1, 0, PointerInputEvent.DRAG_EVENT, null);
    _dragHandler.addTrigger(1, 0, PointerInputEvent.RELEASE_EVENT, null);
  }

  // Public Members
  public void setRange(final float minValue, final float maxValue)
  {
    this.minValue = minValue;
    this.maxValue = maxValue;

    // The plane stays where it is in normalized space, and value is recomputed into the new range
    // and then fixed as the reset target. Example: normalizedValue 0 with setRange(10, 20) gives
    // value 15 and defaultValue 15. No event is sent and no geometry moves.
    syncValueFromNormalized();
    defaultValue = value;
  }

  public float[] getRange()
  {
    // Builds a new two-element array {minValue, maxValue} on each call, so writing to it does not
    // change the range.
    float[] ret = new float[2];
    ret[0] = minValue;
    ret[1] = maxValue;
    return ret;
  }

  public void setExtents(final float minX, final float minY, final float minZ, final float maxX, final float maxY, final float maxZ)
  {
    // Each max must be at least its min; equal bounds are accepted and give a box of zero width
    // along that axis.
    if((maxX < minX) || (maxY < minY) || (maxZ < minZ))
    {
      throw new IllegalArgumentException("Invalid extents");
    }
    this.extentMinX = minX;
    this.extentMinY = minY;
    this.extentMinZ = minZ;
    this.extentMaxX = maxX;
    this.extentMaxY = maxY;
    this.extentMaxZ = maxZ;
    // Rebuilds boxTransform from the new bounds; normalizedValue is kept, so value is unchanged
    // while the plane's world position follows the box.
    updateBoxGeometry();
  }

  public PointFloat3[] getExtents()
  {
    // Returns fresh points in the order {min corner, max corner}.
    PointFloat3[] ret = new PointFloat3[2];
    ret[0] = new PointFloat3(this.extentMinX, this.extentMinY, this.extentMinZ);
    ret[1] = new PointFloat3(this.extentMaxX, this.extentMaxY, this.extentMaxZ);
    return ret;
  }

  public void setAxis(final AxisEnum val)
  {
    // Re-orients the box without touching normalizedValue or value.
    axis = val;
    updateBoxGeometry();
  }

  public AxisEnum getAxis()
  {
    return axis;
  }

  public void setValue(final float value)
  {
    // Rejects values outside the current range with IllegalArgumentException; the bounds
    // themselves are accepted.
    if((value < minValue) || (value > maxValue))
      throw new IllegalArgumentException("value out of range");

    this.value = value;
    // Inverse of syncValueFromNormalized: maps minValue..maxValue onto -0.5..0.5. Example with
    // range 0..10 and value 2.5: -0.5 + 2.5 / 10 * 2 * 0.5 = -0.25.
    normalizedValue = (float)(-normalizedHalfRange + (this.value - minValue) / (maxValue - minValue) * 2.0 * normalizedHalfRange);

    // Moves the plane and handles to the new position; unlike a drag, setValue sends no
    // ValueChangeEvent.
    updateHandleTranslations();
  }

  public float getValue()
  {
    return value;
  }

  public void setActiveColor(final Color color)
  {
    // One color drives all three active attributes: the rectangle surface, the outline line and
    // the handle surfaces.
    activeSurfaceColor.setValue(color);
    activeOutlineColor.setValue(color);
    activeHandleColor.setValue(color);
  }

  public Color getActiveColor()
  {
    // Reads the rectangle's active color, which setActiveColor keeps equal to the other two active
    // colors.
    return activeSurfaceColor.getValue();
  }

  public void setColor(final Color color)
  {
    // Changes only the rectangle's normal surface color; the handles and lines keep their own
    // colors.
    surfaceColor.setValue(color);
  }

  public Color getColor()
  {
    return surfaceColor.getValue();
  }

  public void setOpacity(final float op)
  {
    // Stored as a Double on the rectangle group, which both rectangle variants inherit.
    surfaceOpacity.setValue(new Double(op));
  }

  public float getOpacity()
  {
    return (float)surfaceOpacity.getValue().doubleValue();
  }

  public void setAppearance(final ManipulatorAppearanceEnum appearance)
  {
    // Empties and refills every geometry holder for the new appearance, then calls _build; the
    // part groups, their attributes and the transforms are kept.
    this.appearance = appearance;
    rebuildAppearance();
    _build();
  }

  public ManipulatorAppearanceEnum getAppearance()
  {
    return appearance;
  }

  public void setAlwaysSendEvent(final boolean alwaysSendEvent)
  {
    this.alwaysSendEvent = alwaysSendEvent;
  }

  public boolean getAlwaysSendEvent()
  {
    return alwaysSendEvent;
  }

  public void setShowHandles(final boolean showHandles)
  {
    // Toggles the visibility of the eight handle groups only; the outline, rectangle and axes stay
    // visible.
    this.showHandles = showHandles;
    handleNGroup.setVisible(this.showHandles);
    handleNEGroup.setVisible(this.showHandles);
    handleEGroup.setVisible(this.showHandles);
    handleSEGroup.setVisible(this.showHandles);
    handleSGroup.setVisible(this.showHandles);
    handleSWGroup.setVisible(this.showHandles);
    handleWGroup.setVisible(this.showHandles);
    handleNWGroup.setVisible(this.showHandles);
  }

  public boolean getShowHandles()
  {
    return showHandles;
  }

  /**
   * Restores one property, or every property for ALL, to its construction default. Geometry work
   * is deferred: the loop only records whether the box or the meshes need rebuilding, and those
   * rebuilds run once after the loop.
   */
  public synchronized void resetProperty(OrthoPlaneManipulatorPropertyEnum propertyEnum)
  {
    // Reset property means to reset it back to its defined initial default value
    // as was the case when this object was created.

    if((propertyEnum instanceof OrthoPlaneManipulatorPropertyEnum) == false)
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

    // ALL walks every enumerator value from RANGE to SHOW_HANDLES inclusive, in ascending order;
    // any other enumerator makes start and finish equal, so the loop runs once.
    int start = ((propertyEnum == OrthoPlaneManipulatorPropertyEnum.ALL) ? OrthoPlaneManipulatorPropertyEnum.RANGE.getValue() : propertyEnum.getValue());
    int finish = ((propertyEnum == OrthoPlaneManipulatorPropertyEnum.ALL) ? OrthoPlaneManipulatorPropertyEnum.SHOW_HANDLES.getValue() : propertyEnum.getValue());
    int geometryStart = OrthoPlaneManipulatorPropertyEnum.RANGE.getValue();

    boolean rebuildAppearance = false;
    boolean recomputeGeometry = false;

    // Each branch compares i with one enumerator's value; a value that matches no branch does
    // nothing.
    for(int i = start; i <= finish; i++)
    {
      if(i == OrthoPlaneManipulatorPropertyEnum.RANGE.getValue())
      {
        minValue = 0.0f;
        maxValue = 1.0f;
        // The plane's normalized position is kept, and value is recomputed within 0..1 from where
        // the plane stands; as with setRange, that value becomes the default.
        syncValueFromNormalized();
        defaultValue = value;
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.EXTENTS.getValue())
      {
        // Returns to the unit cube at the origin; the updateBoxGeometry call after the loop
        // applies it.
        recomputeGeometry = true;
        extentMinX = extentMinY = extentMinZ = -unitScale / 2f;
        extentMaxX = extentMaxY = extentMaxZ = unitScale / 2f;
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.AXIS.getValue())
      {
        recomputeGeometry = true;
        // The Z axis is the construction default; the box is re-oriented after the loop.
        axis = AxisEnum.Z;
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.VALUE.getValue())
      {
        // Assigns value directly instead of calling setValue, so no range check is made and no
        // event is sent; the plane moves once updateBoxGeometry runs after the loop, through
        // updateHandleTranslations.
        recomputeGeometry = true;
        // Returns to the value last fixed by setRange or a range reset, which is 0 at construction.
        value = defaultValue;
        // Same mapping as in setValue; for example, with range 0..1 and defaultValue 0 the plane
        // returns to -0.5, the lower box face.
        normalizedValue = (float)(-normalizedHalfRange + (this.value - minValue) / (maxValue - minValue) * 2.0 * normalizedHalfRange);
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.ACTIVE_COLOR.getValue())
      {
        // Yellow, the construction default for all three active colors.
        setActiveColor(new Color(1f, 1f, 0f));
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.COLOR.getValue())
      {
        // The rectangle's construction gray.
        setColor(new Color(0.50980395f, 0.50980395f, 0.50980395f));
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.OPACITY.getValue())
      {
        // Same effect as setOpacity(1).
        surfaceOpacity.setValue(new Double(1.0));
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue())
      {
        alwaysSendEvent = true;
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.APPEARANCE.getValue())
      {
        rebuildAppearance = true;
        // Only recorded here; the mesh rebuild and _build happen once after the loop.
        appearance = ManipulatorAppearanceEnum.PLAIN;
      }
      else if(i == OrthoPlaneManipulatorPropertyEnum.SHOW_HANDLES.getValue())
      {
        // Restores the visibility of all eight handles immediately.
        setShowHandles(true);
      }
    }
    // Order matters: the meshes are rebuilt first, then the box transform is recomputed, and
    // _build runs last so it sees both; _build runs only when the appearance was reset.
    if(rebuildAppearance)
    {
      rebuildAppearance();
    }
    if(recomputeGeometry)
    {
      updateBoxGeometry();
    }
    if(rebuildAppearance)
    {
      _build();
    }
  }

  /**
   * Seeds the drag accumulator from the plane's current normalized position; returns false, as
   * _endDrag does.
   */
  protected boolean _startDrag(float xNdc, float yNdc)
  {
    dragStartValue = normalizedValue;

    return false;
  }

  protected boolean _endDrag(float xNdc, float yNdc)
  {
    // Reports the final value with isAdjusting true; when alwaysSendEvent is false, this is the
    // only event a drag produces.
    fireValueChanged(true);

    return false;
  }

  protected boolean _extendDrag(float xNdc, float yNdc)
  {
    // Order matters: the normalized position moves first, value is derived from it, and only then
    // are listeners told, so the event carries the new value. The result is that of
    // updateValueFromDrag, which is always true.
    boolean result = updateValueFromDrag(xNdc, yNdc);
    syncValueFromNormalized();
    fireValueChanged(false);

    return result;
  }

  public synchronized void addValueChangeListener(ValueChangeListener l)
  {
    // Vector accepts duplicates, so a listener added twice is notified twice, and removeElement
    // removes only its first occurrence.
    _valueChangeListeners.addElement(l);
  }

  public synchronized void removeValueChangeListener(ValueChangeListener l)
  {
    _valueChangeListeners.removeElement(l);
  }

  private void fireValueChanged(boolean isAdjusting)
  {
    // Reduces to alwaysSendEvent || isAdjusting: with alwaysSendEvent true, every drag step and
    // the release are sent; with it false, only the release, which passes true, is sent.
    if(alwaysSendEvent || (alwaysSendEvent == false && isAdjusting))
    {
      // The event carries value, the clamped number in minValue..maxValue, not normalizedValue.
      ValueChangeEvent ev = new ValueChangeEvent(this, this.value, isAdjusting);

      Vector listeners;
      synchronized(this)
      {
        // Copies the list under the lock and notifies outside it, so a listener may add or remove
        // listeners without changing the current round, and no listener runs while holding the
        // manipulator's lock.
        listeners = (Vector)_valueChangeListeners.clone();
      }

      for(int i = 0; i < listeners.size(); i++)
      {
        ValueChangeListener l = (ValueChangeListener)listeners.elementAt(i);
        l.valueChanged(ev);
      }
    }
  }

  protected void _finishUpdate()
  {
    // Does nothing unless a part is active; otherwise all twelve part groups, handles included,
    // are passed to _activatePart with true, not only _activePart.
    if(_activePart == null) return;

    _activatePart(axesXYGroup, true);
    _activatePart(axisZGroup, true);
    _activatePart(outlineGroup, true);
    _activatePart(rectangleGroup, true);
    _activatePart(handleNGroup, true);
    _activatePart(handleNEGroup, true);
    _activatePart(handleEGroup, true);
    _activatePart(handleSEGroup, true);
    _activatePart(handleSGroup, true);
    _activatePart(handleSWGroup, true);
    _activatePart(handleWGroup, true);
    _activatePart(handleNWGroup, true);
  }

  // Private Methods

  private boolean updateHandleTranslations()
  {
    // The plane parts get a pure z translation of normalizedValue in unit-box coordinates;
    // boxTransform above turns that into world motion along the chosen axis.
    PointFloat3 offset = new PointFloat3(0f, 0f, (float)normalizedValue);
    planeTransform.setTranslation(offset);

    // For each handle only the z component is replaced, which keeps the fixed x and y offset set
    // by the constructor; the point is then written back with setTranslation.
    PointFloat3 row = handleNTranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleNTranslation.setTranslation(row);

    row = handleNETranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleNETranslation.setTranslation(row);

    row = handleETranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleETranslation.setTranslation(row);

    row = handleSETranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleSETranslation.setTranslation(row);

    row = handleSTranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleSTranslation.setTranslation(row);

    row = handleSWTranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleSWTranslation.setTranslation(row);

    row = handleWTranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleWTranslation.setTranslation(row);

    row = handleNWTranslation.getTranslation();
    row.setValue(2, (float)normalizedValue);
    handleNWTranslation.setTranslation(row);

    // Always true; every caller in this class ignores the result.
    return true;
  }

  /**
   * Rebuilds boxTransform from axis and extents. orient is a rotation that takes the unit cube's
   * local z, the direction the plane slides, onto the chosen axis; combined with a scale by the
   * extent widths and a translation to their center, it maps the ±0.5 cube onto the box.
   */
  private void updateBoxGeometry()
  {
    // transform that maps unit cube to new geometry in the correct orientation
    Matrix4x4 orient = new Matrix4x4();

    // Starting from identity with the diagonal cleared, each branch writes exactly the nonzero
    // entries of its own rotation.
    orient.setValue(0, 0, 0.0); // clear the diagonal
    orient.setValue(1, 1, 0.0);
    orient.setValue(2, 2, 0.0);

    if(axis == AxisEnum.Z)
    {
      axisDirection = new PointFloat3(0f, 0f, 1f);

      // Z: identity, because local z already is the chosen axis.
      orient.setValue(0, 0, 1.0);
      orient.setValue(1, 1, 1.0);
      orient.setValue(2, 2, 1.0);
    }
    else if(axis == AxisEnum.Y)
    {
      axisDirection = new PointFloat3(0f, 1f, 0f);

      // Y: entries (0,0)=1, (2,1)=-1 and (1,2)=1 form a quarter turn about x, which exchanges the
      // roles of the y and z axes.
      orient.setValue(0, 0, 1.0);
      orient.setValue(2, 1, -1.0);
      orient.setValue(1, 2, 1.0);
    }
    else if(axis == AxisEnum.X)
    {
      axisDirection = new PointFloat3(1f, 0f, 0f);

      // X: entries (2,0)=-1, (1,1)=1 and (0,2)=1 form a quarter turn about y, which exchanges the
      // roles of the x and z axes.
      orient.setValue(2, 0, -1.0);
      orient.setValue(1, 1, 1.0);
      orient.setValue(0, 2, 1.0);
    }
    else
    {
      // Any other axis value reaches the debug assertion.
      Debug.assert_(false);
    }

    // scale the unit cube to the extents
    Matrix4x4 xform = Matrix4x4.createScale(extentMaxX - extentMinX, extentMaxY - extentMinY, extentMaxZ - extentMinZ);

    // The scale factors are world-axis widths, e.g. x from -1 to 3 gives 4; the default extents
    // give 1 on every axis, which leaves orient unchanged.
    orient.premultiply(xform);

    // Midpoint of the extents, e.g. x from -1 to 3 gives 1; the default extents give the origin.
    PointFloat3 center = new PointFloat3((extentMaxX + extentMinX) * 0.5f, (extentMaxY + extentMinY) * 0.5f, (extentMaxZ + extentMinZ) * 0.5f);

    // setTranslation comes after setMatrix, so the center is the last thing written into
    // boxTransform.
    boxTransform.setMatrix(orient);
    boxTransform.setTranslation(center);
    updateHandleTranslations(); // local to world coordinates might have changed
  }


  /**
   * Derives value from normalizedValue, the inverse of setValue's mapping. Example with range
   * 10..20: normalizedValue 0 gives 10 + 10 / 1.0 * 0.5 = 15, and -0.5 gives 10. The clamp
   * afterwards keeps value within minValue..maxValue despite float rounding.
   */
  void syncValueFromNormalized()
  {
    value = (float)(minValue + (maxValue - minValue) / (2.0 * normalizedHalfRange) * (normalizedValue + normalizedHalfRange));
    if(value > maxValue)
      value = maxValue;
    else if(value < minValue)
      value = minValue;
  }

  /**
   * Turns pointer motion into plane motion: it projects the box's local z axis onto the screen,
   * measures how far the pointer moved along that projection, and adds the result, as a fraction
   * of the box depth, to dragStartValue.
   */
  boolean updateValueFromDrag(float xNdc, float yNdc)
  {
    // Built from boxTransform's full matrix rather than planeTransform, so the projected axis
    // stays fixed while the plane moves.
    Matrix4x4 localToWorldFull = _getAccumulatedMatrixWithProjection(boxTransform.getFullMatrix());

    // boxTransform transforms from unit cube to place the box in the
    // correct location and orientation based on Extent and Axis props;
    // it does not move the plane by Value
    PointFloat4 model_origin = new PointFloat4(0f, 0f, 0f, 1f);
    // One local unit along z from the origin; since the unit cube is one unit deep, this spans the
    // whole box along its axis.
    PointFloat4 norm = new PointFloat4(model_origin.getValue(0), model_origin.getValue(1), 1f, 1f);

    localToWorldFull.transform(model_origin, model_origin);
    localToWorldFull.transform(norm, norm);
    model_origin.project();
    norm.project();

    // <origin,norm> is the box axis projected to screen coordinates
    PointFloat3 wdir = new PointFloat3(norm.project().subtract(model_origin.project()));
    // Depth is dropped so that only the on-screen direction and length count.
    wdir.setValue(2, 0f);
    // Pointer movement in normalized device coordinates, measured from the position held in the
    // base class's _ndcX and _ndcY.
    PointFloat3 wdrag = new PointFloat3(xNdc - _ndcX, yNdc - _ndcY, 0f);

    // len is the on-screen length of the full box depth.
    float len = wdir.length();
    // When the axis points straight at the viewer, its projection has zero length; the increment
    // is then skipped and the plane stays put.
    if(Common.isZero(len) == false)
    {
      wdir.normalize();
      // The drag's component along the axis direction, divided by the axis length, is the fraction
      // of box depth moved. Example: with len 0.8 and a drag of 0.2 along the axis, lambda is
      // 0.25, a quarter of the box.
      float lambda = wdrag.dotProduct(wdir);
      lambda /= len;
      dragStartValue += lambda;
    }

    // dragStartValue keeps the unclamped sum and normalizedValue gets the clamped copy, so if the
    // pointer overshoots a face, the plane leaves that face only once the pointer comes back past
    // the overshoot.
    normalizedValue = dragStartValue;

    // limit the value to the normalized half range
    if(Math.abs(normalizedValue) > normalizedHalfRange)
    {
      // Clamps to the nearer face: 0.7 becomes 0.5, and -0.6 becomes -0.5.
      normalizedValue = (normalizedValue > 0) ? normalizedHalfRange : -normalizedHalfRange;
    }

    // Applies the new position to the plane and handles before _extendDrag derives value from it.
    updateHandleTranslations();
    return true;
  }

  /**
   * Registers each holder with its part group through _setPartGeometry: false for the normal
   * variant, true for the variant that receives the active colors in the constructor. Each handle
   * holder first gets its scale matrix, so the unit handle mesh shrinks to handle size.
   */
  private void buildPartGeometry()
  {
    _setPartGeometry(outlineGroup, outlineGeometry, false);
    _setPartGeometry(outlineGroup, outlineGeometryAlt, true);
    _setPartGeometry(rectangleGroup, rectangleGeometry, false);
    _setPartGeometry(rectangleGroup, rectangleGeometryAlt, true);
    // Axes XY and axis Z are registered only in the true slot; no normal-variant geometry is given
    // to them.
    _setPartGeometry(axesXYGroup, axesXYGeometry, true);
    _setPartGeometry(axisZGroup, axisZGeometry, true);

    // The unit-cube handle mesh is scaled to 5% x 5% x 2% of the box; each handle's single matrix
    // instance is shared by its two holders, so the second setMatrix writes the same value again.
    Matrix4x4 localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    AttributeList attributes = handleNGeometry.getAttributeList();
    handleNScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleNScaleMatrix);
    _setPartGeometry(handleNGroup, handleNGeometry, false);
    attributes = handleNGeometryAlt.getAttributeList();
    handleNScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleNScaleMatrix);
    _setPartGeometry(handleNGroup, handleNGeometryAlt, true);

    // Each following handle repeats the same steps with its own scale matrix; localXform is
    // recreated each time but always holds the same scale.
    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleNEGeometry.getAttributeList();
    handleNEScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleNEScaleMatrix);
    _setPartGeometry(handleNEGroup, handleNEGeometry, false);
    attributes = handleNEGeometryAlt.getAttributeList();
    handleNEScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleNEScaleMatrix);
    _setPartGeometry(handleNEGroup, handleNEGeometryAlt, true);

    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleEGeometry.getAttributeList();
    handleEScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleEScaleMatrix);
    _setPartGeometry(handleEGroup, handleEGeometry, false);
    attributes = handleEGeometryAlt.getAttributeList();
    handleEScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleEScaleMatrix);
    _setPartGeometry(handleEGroup, handleEGeometryAlt, true);

    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleSEGeometry.getAttributeList();
    handleSEScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleSEScaleMatrix);
    _setPartGeometry(handleSEGroup, handleSEGeometry, false);
    attributes = handleSEGeometryAlt.getAttributeList();
    handleSEScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleSEScaleMatrix);
    _setPartGeometry(handleSEGroup, handleSEGeometryAlt, true);

    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleSGeometry.getAttributeList();
    handleSScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleSScaleMatrix);
    _setPartGeometry(handleSGroup, handleSGeometry, false);
    attributes = handleSGeometryAlt.getAttributeList();
    handleSScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleSScaleMatrix);
    _setPartGeometry(handleSGroup, handleSGeometryAlt, true);

    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleSWGeometry.getAttributeList();
    handleSWScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleSWScaleMatrix);
    _setPartGeometry(handleSWGroup, handleSWGeometry, false);
    attributes = handleSWGeometryAlt.getAttributeList();
    handleSWScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleSWScaleMatrix);
    _setPartGeometry(handleSWGroup, handleSWGeometryAlt, true);

    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleWGeometry.getAttributeList();
    handleWScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleWScaleMatrix);
    _setPartGeometry(handleWGroup, handleWGeometry, false);
    attributes = handleWGeometryAlt.getAttributeList();
    handleWScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleWScaleMatrix);
    _setPartGeometry(handleWGroup, handleWGeometryAlt, true);

    localXform = Matrix4x4.createScale(handleSizeX, handleSizeY, handleDepth);
    attributes = handleNWGeometry.getAttributeList();
    handleNWScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleNWScaleMatrix);
    _setPartGeometry(handleNWGroup, handleNWGeometry, false);
    attributes = handleNWGeometryAlt.getAttributeList();
    handleNWScaleMatrix.setMatrix(localXform);
    attributes.addAttribute(handleNWScaleMatrix);
    _setPartGeometry(handleNWGroup, handleNWGeometryAlt, true);
  }

  /**
   * Replaces the meshes without touching the part structure: every holder is emptied, then the
   * branch for the current appearance creates fresh fields and GeometrySceneNodes. An appearance
   * that matches no branch leaves all holders empty.
   */
  private void rebuildAppearance()
  {
    outlineGeometry.removeAllChildren();
    rectangleGeometry.removeAllChildren();
    outlineGeometryAlt.removeAllChildren();
    rectangleGeometryAlt.removeAllChildren();
    axesXYGeometry.removeAllChildren();
    axisZGeometry.removeAllChildren();
    handleNGeometry.removeAllChildren();
    handleNEGeometry.removeAllChildren();
    handleEGeometry.removeAllChildren();
    handleSEGeometry.removeAllChildren();
    handleSGeometry.removeAllChildren();
    handleSWGeometry.removeAllChildren();
    handleWGeometry.removeAllChildren();
    handleNWGeometry.removeAllChildren();
    handleNGeometryAlt.removeAllChildren();
    handleNEGeometryAlt.removeAllChildren();
    handleEGeometryAlt.removeAllChildren();
    handleSEGeometryAlt.removeAllChildren();
    handleSGeometryAlt.removeAllChildren();
    handleSWGeometryAlt.removeAllChildren();
    handleWGeometryAlt.removeAllChildren();
    handleNWGeometryAlt.removeAllChildren();

    UnstructuredField field;

    // SIMPLE: a flat outline, rectangle, cross and axis line, plus a striped box for each handle.
    if(appearance == ManipulatorAppearanceEnum.SIMPLE)
    {
      // Every branch sets the same handle color and normals mode, replacing whatever the
      // constructor or an earlier call set.
      handleSurfaceColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f));
      normalsMode.setValue(GenerateNormalsEnum.CELL);

      // outline

      ArrayPointFloat3 outline = new ArrayPointFloat3(new Dimensions(8));
      // Eight points, two per side, so the four line cells trace the square's sides in the unit
      // cube's z=0 plane, using the points in their stored order.
      outline.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
      outline.setValue(1, new PointFloat3(-.5f, .5f, 0f));
      outline.setValue(2, new PointFloat3(-.5f, .5f, 0f));
      outline.setValue(3, new PointFloat3(.5f, .5f, 0f));
      outline.setValue(4, new PointFloat3(.5f, .5f, 0f));
      outline.setValue(5, new PointFloat3(.5f, -.5f, 0f));
      outline.setValue(6, new PointFloat3(.5f, -.5f, 0f));
      outline.setValue(7, new PointFloat3(-.5f, -.5f, 0f));
      LineCellSet lines = new LineCellSet(4);

      field = new UnstructuredField(outline);
      field.addCellSet(lines);
      // The normal and Alt nodes share one field, so both variants draw the same data and differ
      // only in the attributes above them.
      GeometrySceneNode newGeometry = new GeometrySceneNode(field);
      outlineGeometry.addChild(newGeometry);
      GeometrySceneNode newGeometry2 = new GeometrySceneNode(field);
      outlineGeometryAlt.addChild(newGeometry2);

      // rectangle

      ArrayPointFloat3 rect = new ArrayPointFloat3(new Dimensions(4));
      // The four corners of the unit square at z=0, drawn as one quad cell.
      rect.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
      rect.setValue(1, new PointFloat3(-.5f, .5f, 0f));
      rect.setValue(2, new PointFloat3(.5f, .5f, 0f));
      rect.setValue(3, new PointFloat3(.5f, -.5f, 0f));
      QuadrilateralCellSet quads = new QuadrilateralCellSet(1);

      field = new UnstructuredField(rect);
      field.addCellSet(quads);
      newGeometry = new GeometrySceneNode(field);
      rectangleGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      rectangleGeometryAlt.addChild(newGeometry2);

      // axes XY

      ArrayPointFloat3 axes = new ArrayPointFloat3(new Dimensions(4));
      // Two crossing segments of half-length 0.25 along local x and y, centered on the plane.
      axes.setValue(0, new PointFloat3(-.25f, 0f, 0f));
      axes.setValue(1, new PointFloat3(.25f, 0f, 0f));
      axes.setValue(2, new PointFloat3(0f, -.25f, 0f));
      axes.setValue(3, new PointFloat3(0f, .25f, 0f));
      lines = new LineCellSet(2);

      field = new UnstructuredField(axes);
      field.addCellSet(lines);
      newGeometry = new GeometrySceneNode(field);
      axesXYGeometry.addChild(newGeometry);

      // axis Z

      ArrayPointFloat3 axisZ = new ArrayPointFloat3(new Dimensions(2));
      // A segment through the whole unit-cube depth along local z; boxTransform maps it onto the
      // chosen axis.
      axisZ.setValue(0, new PointFloat3(0f, 0f, -.5f));
      axisZ.setValue(1, new PointFloat3(0f, 0f, .5f));
      lines = new LineCellSet(1);

      field = new UnstructuredField(axisZ);
      field.addCellSet(lines);
      newGeometry = new GeometrySceneNode(field);
      axisZGeometry.addChild(newGeometry);

      // Points 0-7 are the cube corners; 8-23 lie on the z=-0.5 and z=+0.5 faces at x=±0.4 and y =
      // -0.4, -0.1, 0.1, 0.4; 24-39 follow the same pattern on the x=-0.5 and x=+0.5 faces in y
      // and z.
      ArrayPointFloat3 handle = new ArrayPointFloat3(new Dimensions(40));
      handle.setValue(0, new PointFloat3(-.5f, -.5f, -.5f));
      handle.setValue(1, new PointFloat3(.5f, -.5f, -.5f));
      handle.setValue(2, new PointFloat3(-.5f, .5f, -.5f));
      handle.setValue(3, new PointFloat3(.5f, .5f, -.5f));
      handle.setValue(4, new PointFloat3(-.5f, -.5f, .5f));
      handle.setValue(5, new PointFloat3(.5f, -.5f, .5f));
      handle.setValue(6, new PointFloat3(-.5f, .5f, .5f));
      handle.setValue(7, new PointFloat3(.5f, .5f, .5f));
      handle.setValue(8, new PointFloat3(-.4f, -.4f, -.5f));
      handle.setValue(9, new PointFloat3(.4f, -.4f, -.5f));
      handle.setValue(10, new PointFloat3(-.4f, -.1f, -.5f));
      handle.setValue(11, new PointFloat3(.4f, -.1f, -.5f));
      handle.setValue(12, new PointFloat3(-.4f, .1f, -.5f));
      handle.setValue(13, new PointFloat3(.4f, .1f, -.5f));
      handle.setValue(14, new PointFloat3(-.4f, .4f, -.5f));
      handle.setValue(15, new PointFloat3(.4f, .4f, -.5f));
      handle.setValue(16, new PointFloat3(-.4f, -.4f, .5f));
      handle.setValue(17, new PointFloat3(.4f, -.4f, .5f));
      handle.setValue(18, new PointFloat3(-.4f, -.1f, .5f));
      handle.setValue(19, new PointFloat3(.4f, -.1f, .5f));
      handle.setValue(20, new PointFloat3(-.4f, .1f, .5f));
      handle.setValue(21, new PointFloat3(.4f, .1f, .5f));
      handle.setValue(22, new PointFloat3(-.4f, .4f, .5f));
      handle.setValue(23, new PointFloat3(.4f, .4f, .5f));

      handle.setValue(24, new PointFloat3(-.5f, -.4f, -.4f));
      handle.setValue(25, new PointFloat3(-.5f, -.4f, .4f));
      handle.setValue(26, new PointFloat3(-.5f, -.1f, -.4f));
      handle.setValue(27, new PointFloat3(-.5f, -.1f, .4f));
      handle.setValue(28, new PointFloat3(-.5f, .1f, -.4f));
      handle.setValue(29, new PointFloat3(-.5f, .1f, .4f));
      handle.setValue(30, new PointFloat3(-.5f, .4f, -.4f));
      handle.setValue(31, new PointFloat3(-.5f, .4f, .4f));
      handle.setValue(32, new PointFloat3(.5f, -.4f, .4f));
      handle.setValue(33, new PointFloat3(.5f, -.4f, -.4f));
      handle.setValue(34, new PointFloat3(.5f, -.1f, .4f));
      handle.setValue(35, new PointFloat3(.5f, -.1f, -.4f));
      handle.setValue(36, new PointFloat3(.5f, .1f, .4f));
      handle.setValue(37, new PointFloat3(.5f, .1f, -.4f));
      handle.setValue(38, new PointFloat3(.5f, .4f, .4f));
      handle.setValue(39, new PointFloat3(.5f, .4f, -.4f));

      // A quarter turn about x: the two solid y faces end up facing ±z, the direction the plane
      // moves, and the striped faces face sideways.
      Matrix4x4 xform = new Matrix4x4();
      xform.setValue(1, 1, 0.0);
      xform.setValue(2, 2, 0.0);
      xform.setValue(2, 1, -1.0);
      xform.setValue(1, 2, 1.0);

      // Each point is transformed into itself, so the point array already holds the turned shape
      // before the field is built.
      for(int i = 0; i < 40; i++)
      {
        xform.transform(handle.getValue(i), handle.getValue(i));
      }

      // 22 quads of four indices each: on each of the four striped faces, a border frame of four
      // quads plus the middle strip between y=-0.1 and 0.1, then the two y faces whole.
      ArrayInt connectivity = new ArrayInt(new Dimensions(88));

      // For instance, this first quad, points 4, 5, 17, 16, is the band of the z=+0.5 face running
      // from y=-0.5 to -0.4.
      connectivity.setValue(0, 4);
      connectivity.setValue(1, 5);
      connectivity.setValue(2, 17);
      connectivity.setValue(3, 16);

      connectivity.setValue(4, 4);
      connectivity.setValue(5, 16);
      connectivity.setValue(6, 22);
      connectivity.setValue(7, 6);

      connectivity.setValue(8, 22);
      connectivity.setValue(9, 23);
      connectivity.setValue(10, 7);
      connectivity.setValue(11, 6);

      connectivity.setValue(12, 17);
      connectivity.setValue(13, 5);
      connectivity.setValue(14, 7);
      connectivity.setValue(15, 23);

      connectivity.setValue(16, 18);
      connectivity.setValue(17, 19);
      connectivity.setValue(18, 21);
      connectivity.setValue(19, 20);

      connectivity.setValue(20, 0);
      connectivity.setValue(21, 8);
      connectivity.setValue(22, 9);
      connectivity.setValue(23, 1);

      connectivity.setValue(24, 0);
      connectivity.setValue(25, 2);
      connectivity.setValue(26, 14);
      connectivity.setValue(27, 8);

      connectivity.setValue(28, 14);
      connectivity.setValue(29, 2);
      connectivity.setValue(30, 3);
      connectivity.setValue(31, 15);

      connectivity.setValue(32, 9);
      connectivity.setValue(33, 15);
      connectivity.setValue(34, 3);
      connectivity.setValue(35, 1);

      connectivity.setValue(36, 10);
      connectivity.setValue(37, 12);
      connectivity.setValue(38, 13);
      connectivity.setValue(39, 11);

      connectivity.setValue(40, 0);
      connectivity.setValue(41, 4);
      connectivity.setValue(42, 25);
      connectivity.setValue(43, 24);

      connectivity.setValue(44, 0);
      connectivity.setValue(45, 24);
      connectivity.setValue(46, 30);
      connectivity.setValue(47, 2);

      connectivity.setValue(48, 30);
      connectivity.setValue(49, 31);
      connectivity.setValue(50, 6);
      connectivity.setValue(51, 2);

      connectivity.setValue(52, 25);
      connectivity.setValue(53, 4);
      connectivity.setValue(54, 6);
      connectivity.setValue(55, 31);

      connectivity.setValue(56, 26);
      connectivity.setValue(57, 27);
      connectivity.setValue(58, 29);
      connectivity.setValue(59, 28);

      connectivity.setValue(60, 5);
      connectivity.setValue(61, 1);
      connectivity.setValue(62, 33);
      connectivity.setValue(63, 32);

      connectivity.setValue(64, 5);
      connectivity.setValue(65, 32);
      connectivity.setValue(66, 38);
      connectivity.setValue(67, 7);

      connectivity.setValue(68, 38);
      connectivity.setValue(69, 39);
      connectivity.setValue(70, 3);
      connectivity.setValue(71, 7);

      connectivity.setValue(72, 3);
      connectivity.setValue(73, 39);
      connectivity.setValue(74, 33);
      connectivity.setValue(75, 1);

      connectivity.setValue(76, 34);
      connectivity.setValue(77, 35);
      connectivity.setValue(78, 37);
      connectivity.setValue(79, 36);

      // The last two quads are the whole y=+0.5 and y=-0.5 faces.
      connectivity.setValue(80, 6);
      connectivity.setValue(81, 7);
      connectivity.setValue(82, 3);
      connectivity.setValue(83, 2);

      connectivity.setValue(84, 0);
      connectivity.setValue(85, 1);
      connectivity.setValue(86, 5);
      connectivity.setValue(87, 4);


      // The field gets a plain quad cell set for the gray surface and, below, a second cell set
      // that carries per-cell colors.
      field = new UnstructuredField(handle);
      QuadrilateralCellSet cs = new QuadrilateralCellSet(connectivity);
      field.addCellSet(cs);

      // inner quads, colored black
      connectivity = new ArrayInt(new Dimensions(32));

      connectivity.setValue(0, 20);
      connectivity.setValue(1, 21);
      connectivity.setValue(2, 23);
      connectivity.setValue(3, 22);

      connectivity.setValue(4, 16);
      connectivity.setValue(5, 17);
      connectivity.setValue(6, 19);
      connectivity.setValue(7, 18);

      connectivity.setValue(8, 12);
      connectivity.setValue(9, 14);
      connectivity.setValue(10, 15);
      connectivity.setValue(11, 13);

      connectivity.setValue(12, 8);
      connectivity.setValue(13, 10);
      connectivity.setValue(14, 11);
      connectivity.setValue(15, 9);

      connectivity.setValue(16, 28);
      connectivity.setValue(17, 29);
      connectivity.setValue(18, 31);
      connectivity.setValue(19, 30);

      connectivity.setValue(20, 24);
      connectivity.setValue(21, 25);
      connectivity.setValue(22, 27);
      connectivity.setValue(23, 26);

      connectivity.setValue(24, 36);
      connectivity.setValue(25, 37);
      connectivity.setValue(26, 39);
      connectivity.setValue(27, 38);

      connectivity.setValue(28, 32);
      connectivity.setValue(29, 33);
      connectivity.setValue(30, 35);
      connectivity.setValue(31, 34);


      // These eight quads fill the two strips left open on each striped face, y from -0.4 to -0.1
      // and from 0.1 to 0.4, so together with the first set they tile the whole cube surface.
      CellSetBase color = new QuadrilateralCellSet(connectivity);
      // One color per cell of the black set, eight in all; the array is tagged COLOR and attached
      // as cell data of that set only.
      Color[] colorArray = new Color[8];
      Color black = new Color(0f, 0f, 0f);
      colorArray[7] = black;
      colorArray[6] = black;
      colorArray[5] = black;
      colorArray[4] = black;
      colorArray[3] = black;
      colorArray[2] = black;
      colorArray[1] = black;
      colorArray[0] = black;

      DataArrayBase dataArray = new DataArray(colorArray);
      dataArray.setTag(DataTagEnum.COLOR);
      color.addCellData(dataArray);
      field.addCellSet(color);


      // One field feeds all sixteen handle nodes; each node's translation and scale come from the
      // attributes above its holder.
      newGeometry = new GeometrySceneNode(field);
      handleNGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleNEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSWGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleWGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleNWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNWGeometryAlt.addChild(newGeometry2);
    }
    else if((appearance == ManipulatorAppearanceEnum.PLAIN) || (appearance == ManipulatorAppearanceEnum.TWO_D))
    {
      // PLAIN and TWO_D: the same flat parts, with each handle drawn as a plain six-faced cube and
      // no quarter turn applied.
      handleSurfaceColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f));
      normalsMode.setValue(GenerateNormalsEnum.CELL);

      // outline

      ArrayPointFloat3 outline = new ArrayPointFloat3(new Dimensions(8));
      outline.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
      outline.setValue(1, new PointFloat3(-.5f, .5f, 0f));
      outline.setValue(2, new PointFloat3(-.5f, .5f, 0f));
      outline.setValue(3, new PointFloat3(.5f, .5f, 0f));
      outline.setValue(4, new PointFloat3(.5f, .5f, 0f));
      outline.setValue(5, new PointFloat3(.5f, -.5f, 0f));
      outline.setValue(6, new PointFloat3(.5f, -.5f, 0f));
      outline.setValue(7, new PointFloat3(-.5f, -.5f, 0f));
      LineCellSet lines = new LineCellSet(4);

      field = new UnstructuredField(outline);
      field.addCellSet(lines);
      GeometrySceneNode newGeometry = new GeometrySceneNode(field);
      outlineGeometry.addChild(newGeometry);
      GeometrySceneNode newGeometry2 = new GeometrySceneNode(field);
      outlineGeometryAlt.addChild(newGeometry2);

      // rectangle

      ArrayPointFloat3 rect = new ArrayPointFloat3(new Dimensions(4));
      rect.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
      rect.setValue(1, new PointFloat3(-.5f, .5f, 0f));
      rect.setValue(2, new PointFloat3(.5f, .5f, 0f));
      rect.setValue(3, new PointFloat3(.5f, -.5f, 0f));
      QuadrilateralCellSet quads = new QuadrilateralCellSet(1);

      field = new UnstructuredField(rect);
      field.addCellSet(quads);
      newGeometry = new GeometrySceneNode(field);
      rectangleGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      rectangleGeometryAlt.addChild(newGeometry2);

      // axes XY

      ArrayPointFloat3 axes = new ArrayPointFloat3(new Dimensions(4));
      axes.setValue(0, new PointFloat3(-.25f, 0f, 0f));
      axes.setValue(1, new PointFloat3(.25f, 0f, 0f));
      axes.setValue(2, new PointFloat3(0f, -.25f, 0f));
      axes.setValue(3, new PointFloat3(0f, .25f, 0f));
      lines = new LineCellSet(2);

      field = new UnstructuredField(axes);
      field.addCellSet(lines);
      newGeometry = new GeometrySceneNode(field);
      axesXYGeometry.addChild(newGeometry);

      // axis Z

      ArrayPointFloat3 axisZ = new ArrayPointFloat3(new Dimensions(2));
      axisZ.setValue(0, new PointFloat3(0f, 0f, -.5f));
      axisZ.setValue(1, new PointFloat3(0f, 0f, .5f));
      lines = new LineCellSet(1);

      field = new UnstructuredField(axisZ);
      field.addCellSet(lines);
      newGeometry = new GeometrySceneNode(field);
      axisZGeometry.addChild(newGeometry);

      // handle

      ArrayPointFloat3 handle = new ArrayPointFloat3(new Dimensions(8));
      // Cube corners indexed by bits: bit 0 set means x=+0.5, bit 1 means y=+0.5, bit 2 means
      // z=+0.5.
      handle.setValue(0, new PointFloat3(-.5f, -.5f, -.5f));
      handle.setValue(1, new PointFloat3(.5f, -.5f, -.5f));
      handle.setValue(2, new PointFloat3(-.5f, .5f, -.5f));
      handle.setValue(3, new PointFloat3(.5f, .5f, -.5f));
      handle.setValue(4, new PointFloat3(-.5f, -.5f, .5f));
      handle.setValue(5, new PointFloat3(.5f, -.5f, .5f));
      handle.setValue(6, new PointFloat3(-.5f, .5f, .5f));
      handle.setValue(7, new PointFloat3(.5f, .5f, .5f));

      // Six quads of four indices, one per cube face, e.g. 0, 2, 3, 1 is the z=-0.5 face and 0, 1,
      // 5, 4 the y=-0.5 face.
      ArrayInt connectivity = new ArrayInt(new Dimensions(4, 6));

      connectivity.setValue(0, 0);
      connectivity.setValue(1, 2);
      connectivity.setValue(2, 3);
      connectivity.setValue(3, 1);

      connectivity.setValue(4, 4);
      connectivity.setValue(5, 6);
      connectivity.setValue(6, 2);
      connectivity.setValue(7, 0);

      connectivity.setValue(8, 4);
      connectivity.setValue(9, 5);
      connectivity.setValue(10, 7);
      connectivity.setValue(11, 6);

      connectivity.setValue(12, 5);
      connectivity.setValue(13, 1);
      connectivity.setValue(14, 3);
      connectivity.setValue(15, 7);

      connectivity.setValue(16, 7);
      connectivity.setValue(17, 3);
      connectivity.setValue(18, 2);
      connectivity.setValue(19, 6);

      connectivity.setValue(20, 0);
      connectivity.setValue(21, 1);
      connectivity.setValue(22, 5);
      connectivity.setValue(23, 4);

      field = new UnstructuredField(handle);
      QuadrilateralCellSet cs = new QuadrilateralCellSet(connectivity);
      field.addCellSet(cs);

      newGeometry = new GeometrySceneNode(field);
      handleNGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleNEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSWGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleWGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleNWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNWGeometryAlt.addChild(newGeometry2);

    }
    else if(appearance == ManipulatorAppearanceEnum.FANCY)
    {
      // FANCY: the same flat parts, with each handle drawn as a box with trimmed edges and inset
      // detail, built from convex polygons.
      handleSurfaceColor.setValue(new Color(0.8235294f, 0.8235294f, 0.8235294f));
      normalsMode.setValue(GenerateNormalsEnum.CELL);

      // outline

      ArrayPointFloat3 outline = new ArrayPointFloat3(new Dimensions(8));
      outline.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
      outline.setValue(1, new PointFloat3(-.5f, .5f, 0f));
      outline.setValue(2, new PointFloat3(-.5f, .5f, 0f));
      outline.setValue(3, new PointFloat3(.5f, .5f, 0f));
      outline.setValue(4, new PointFloat3(.5f, .5f, 0f));
      outline.setValue(5, new PointFloat3(.5f, -.5f, 0f));
      outline.setValue(6, new PointFloat3(.5f, -.5f, 0f));
      outline.setValue(7, new PointFloat3(-.5f, -.5f, 0f));
      LineCellSet lines = new LineCellSet(4);

      field = new UnstructuredField(outline);
      field.addCellSet(lines);
      GeometrySceneNode newGeometry = new GeometrySceneNode(field);
      outlineGeometry.addChild(newGeometry);
      GeometrySceneNode newGeometry2 = new GeometrySceneNode(field);
      outlineGeometryAlt.addChild(newGeometry2);

      // rectangle

      ArrayPointFloat3 rect = new ArrayPointFloat3(new Dimensions(4));
      rect.setValue(0, new PointFloat3(-.5f, -.5f, 0f));
      rect.setValue(1, new PointFloat3(-.5f, .5f, 0f));
      rect.setValue(2, new PointFloat3(.5f, .5f, 0f));
      rect.setValue(3, new PointFloat3(.5f, -.5f, 0f));
      QuadrilateralCellSet quads = new QuadrilateralCellSet(1);

      field = new UnstructuredField(rect);
      field.addCellSet(quads);
      newGeometry = new GeometrySceneNode(field);
      rectangleGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      rectangleGeometryAlt.addChild(newGeometry2);

      // axes XY

      ArrayPointFloat3 axes = new ArrayPointFloat3(new Dimensions(4));
      axes.setValue(0, new PointFloat3(-.25f, 0f, 0f));
      axes.setValue(1, new PointFloat3(.25f, 0f, 0f));
      axes.setValue(2, new PointFloat3(0f, -.25f, 0f));
      axes.setValue(3, new PointFloat3(0f, .25f, 0f));
      lines = new LineCellSet(2);

      field = new UnstructuredField(axes);
      field.addCellSet(lines);
      newGeometry = new GeometrySceneNode(field);
      axesXYGeometry.addChild(newGeometry);

      // axis Z

      ArrayPointFloat3 axisZ = new ArrayPointFloat3(new Dimensions(2));
      axisZ.setValue(0, new PointFloat3(0f, 0f, -.5f));
      axisZ.setValue(1, new PointFloat3(0f, 0f, .5f));
      lines = new LineCellSet(1);

      field = new UnstructuredField(axisZ);
      field.addCellSet(lines);
      newGeometry = new GeometrySceneNode(field);
      axisZGeometry.addChild(newGeometry);

      // handle

      float offset = .05f;
      // offset trims 0.05 from every edge: in points 0-23, each of the 8 corners is replaced by
      // three points, one on each face meeting there, 0.05 in from both edges; polygons between
      // them form the faces and the bevels.
      ArrayPointFloat3 handle = new ArrayPointFloat3(new Dimensions(72));
      handle.setValue(0, new PointFloat3(-.5f, -.5f + offset, -.5f + offset));
      handle.setValue(1, new PointFloat3(-.5f + offset, -.5f, -.5f + offset));
      handle.setValue(2, new PointFloat3(.5f - offset, -.5f, -.5f + offset));
      handle.setValue(3, new PointFloat3(.5f, -.5f + offset, -.5f + offset));
      handle.setValue(4, new PointFloat3(-.5f, .5f - offset, -.5f + offset));
      handle.setValue(5, new PointFloat3(-.5f + offset, .5f, -.5f + offset));
      handle.setValue(6, new PointFloat3(.5f - offset, .5f, -.5f + offset));
      handle.setValue(7, new PointFloat3(.5f, .5f - offset, -.5f + offset));
      handle.setValue(8, new PointFloat3(-.5f + offset, -.5f + offset, -.5f));
      handle.setValue(9, new PointFloat3(.5f - offset, -.5f + offset, -.5f));
      handle.setValue(10, new PointFloat3(-.5f + offset, .5f - offset, -.5f));
      handle.setValue(11, new PointFloat3(.5f - offset, .5f - offset, -.5f));
      handle.setValue(12, new PointFloat3(-.5f, -.5f + offset, .5f - offset));
      handle.setValue(13, new PointFloat3(-.5f + offset, -.5f, .5f - offset));
      handle.setValue(14, new PointFloat3(.5f - offset, -.5f, .5f - offset));
      handle.setValue(15, new PointFloat3(.5f, -.5f + offset, .5f - offset));
      handle.setValue(16, new PointFloat3(-.5f, .5f - offset, .5f - offset));
      handle.setValue(17, new PointFloat3(-.5f + offset, .5f, .5f - offset));
      handle.setValue(18, new PointFloat3(.5f - offset, .5f, .5f - offset));
      handle.setValue(19, new PointFloat3(.5f, .5f - offset, .5f - offset));
      handle.setValue(20, new PointFloat3(-.5f + offset, -.5f + offset, .5f));
      handle.setValue(21, new PointFloat3(.5f - offset, -.5f + offset, .5f));
      handle.setValue(22, new PointFloat3(-.5f + offset, .5f - offset, .5f));
      handle.setValue(23, new PointFloat3(.5f - offset, .5f - offset, .5f));

      // Points 24-39 and 40-55 repeat the SIMPLE handle's face pattern on the z faces and the x
      // faces.
      handle.setValue(24, new PointFloat3(-.4f, -.4f, -.5f));
      handle.setValue(25, new PointFloat3(.4f, -.4f, -.5f));
      handle.setValue(26, new PointFloat3(-.4f, -.1f, -.5f));
      handle.setValue(27, new PointFloat3(.4f, -.1f, -.5f));
      handle.setValue(28, new PointFloat3(-.4f, .1f, -.5f));
      handle.setValue(29, new PointFloat3(.4f, .1f, -.5f));
      handle.setValue(30, new PointFloat3(-.4f, .4f, -.5f));
      handle.setValue(31, new PointFloat3(.4f, .4f, -.5f));
      handle.setValue(32, new PointFloat3(-.4f, -.4f, .5f));
      handle.setValue(33, new PointFloat3(.4f, -.4f, .5f));
      handle.setValue(34, new PointFloat3(-.4f, -.1f, .5f));
      handle.setValue(35, new PointFloat3(.4f, -.1f, .5f));
      handle.setValue(36, new PointFloat3(-.4f, .1f, .5f));
      handle.setValue(37, new PointFloat3(.4f, .1f, .5f));
      handle.setValue(38, new PointFloat3(-.4f, .4f, .5f));
      handle.setValue(39, new PointFloat3(.4f, .4f, .5f));

      handle.setValue(40, new PointFloat3(-.5f, -.4f, -.4f));
      handle.setValue(41, new PointFloat3(-.5f, -.4f, .4f));
      handle.setValue(42, new PointFloat3(-.5f, -.1f, -.4f));
      handle.setValue(43, new PointFloat3(-.5f, -.1f, .4f));
      handle.setValue(44, new PointFloat3(-.5f, .1f, -.4f));
      handle.setValue(45, new PointFloat3(-.5f, .1f, .4f));
      handle.setValue(46, new PointFloat3(-.5f, .4f, -.4f));
      handle.setValue(47, new PointFloat3(-.5f, .4f, .4f));
      handle.setValue(48, new PointFloat3(.5f, -.4f, .4f));
      handle.setValue(49, new PointFloat3(.5f, -.4f, -.4f));
      handle.setValue(50, new PointFloat3(.5f, -.1f, .4f));
      handle.setValue(51, new PointFloat3(.5f, -.1f, -.4f));
      handle.setValue(52, new PointFloat3(.5f, .1f, .4f));
      handle.setValue(53, new PointFloat3(.5f, .1f, -.4f));
      handle.setValue(54, new PointFloat3(.5f, .4f, .4f));
      handle.setValue(55, new PointFloat3(.5f, .4f, -.4f));

      // Points 56-63 are the corners of an inner box at x=±0.3, y=±0.25, z=±0.3; points 64-71
      // repeat those positions in another order.
      handle.setValue(56, new PointFloat3(-.3f, -.25f, -.3f));
      handle.setValue(57, new PointFloat3(.3f, -.25f, -.3f));
      handle.setValue(58, new PointFloat3(-.3f, .25f, -.3f));
      handle.setValue(59, new PointFloat3(.3f, .25f, -.3f));
      handle.setValue(60, new PointFloat3(-.3f, -.25f, .3f));
      handle.setValue(61, new PointFloat3(.3f, -.25f, .3f));
      handle.setValue(62, new PointFloat3(-.3f, .25f, .3f));
      handle.setValue(63, new PointFloat3(.3f, .25f, .3f));
      handle.setValue(64, new PointFloat3(-.3f, -.25f, -.3f));
      handle.setValue(65, new PointFloat3(-.3f, -.25f, .3f));
      handle.setValue(66, new PointFloat3(-.3f, .25f, -.3f));
      handle.setValue(67, new PointFloat3(-.3f, .25f, .3f));
      handle.setValue(68, new PointFloat3(.3f, -.25f, .3f));
      handle.setValue(69, new PointFloat3(.3f, -.25f, -.3f));
      handle.setValue(70, new PointFloat3(.3f, .25f, .3f));
      handle.setValue(71, new PointFloat3(.3f, .25f, -.3f));

      // The same quarter turn about x as in SIMPLE, applied to all 72 points in place.
      Matrix4x4 xform = new Matrix4x4();
      xform.setValue(1, 1, 0.0);
      xform.setValue(2, 2, 0.0);
      xform.setValue(2, 1, -1.0);
      xform.setValue(1, 2, 1.0);

      for(int i = 0; i < 72; i++)
      {
        xform.transform(handle.getValue(i), handle.getValue(i));
      }

      // connectivity holds 272 vertex indices; lengths, passed together with it to
      // ConvexPolygonCellSet, holds 75 values.
      ArrayInt connectivity = new ArrayInt(new Dimensions(272));
      ArrayInt lengths = new ArrayInt(new Dimensions(75));

      // The first groups draw the z=+0.5 face: a frame between the trimmed edges and the inset
      // points, then the middle strip 34, 35, 37, 36.
      connectivity.setValue(0, 20);
      connectivity.setValue(1, 32);
      connectivity.setValue(2, 38);
      connectivity.setValue(3, 22);

      connectivity.setValue(4, 22);
      connectivity.setValue(5, 38);
      connectivity.setValue(6, 39);
      connectivity.setValue(7, 23);

      connectivity.setValue(8, 39);
      connectivity.setValue(9, 33);
      connectivity.setValue(10, 21);
      connectivity.setValue(11, 23);

      connectivity.setValue(12, 20);
      connectivity.setValue(13, 21);
      connectivity.setValue(14, 33);
      connectivity.setValue(15, 32);

      connectivity.setValue(16, 34);
      connectivity.setValue(17, 35);
      connectivity.setValue(18, 37);
      connectivity.setValue(19, 36);

      connectivity.setValue(20, 13);
      connectivity.setValue(21, 14);
      connectivity.setValue(22, 21);
      connectivity.setValue(23, 20);

      connectivity.setValue(24, 12);
      connectivity.setValue(25, 20);
      connectivity.setValue(26, 22);
      connectivity.setValue(27, 16);

      connectivity.setValue(28, 22);
      connectivity.setValue(29, 23);
      connectivity.setValue(30, 18);
      connectivity.setValue(31, 17);

      connectivity.setValue(32, 21);
      connectivity.setValue(33, 15);
      connectivity.setValue(34, 19);
      connectivity.setValue(35, 23);

      connectivity.setValue(36, 13);
      connectivity.setValue(37, 20);
      connectivity.setValue(38, 12);
      connectivity.setValue(39, 16);

      connectivity.setValue(40, 22);
      connectivity.setValue(41, 17);
      connectivity.setValue(42, 23);
      connectivity.setValue(43, 19);

      connectivity.setValue(44, 18);
      connectivity.setValue(45, 14);
      connectivity.setValue(46, 15);
      connectivity.setValue(47, 21);

      // From here the z=-0.5 face is drawn the same way; later groups cover the bevels between
      // faces, the x faces and the trimmed y faces.
      connectivity.setValue(48, 8);
      connectivity.setValue(49, 10);
      connectivity.setValue(50, 30);
      connectivity.setValue(51, 24);

      connectivity.setValue(52, 10);
      connectivity.setValue(53, 11);
      connectivity.setValue(54, 31);
      connectivity.setValue(55, 30);

      connectivity.setValue(56, 31);
      connectivity.setValue(57, 11);
      connectivity.setValue(58, 9);
      connectivity.setValue(59, 25);

      connectivity.setValue(60, 8);
      connectivity.setValue(61, 24);
      connectivity.setValue(62, 25);
      connectivity.setValue(63, 9);

      connectivity.setValue(64, 26);
      connectivity.setValue(65, 28);
      connectivity.setValue(66, 29);
      connectivity.setValue(67, 27);

      connectivity.setValue(68, 1);
      connectivity.setValue(69, 8);
      connectivity.setValue(70, 9);
      connectivity.setValue(71, 2);

      connectivity.setValue(72, 0);
      connectivity.setValue(73, 4);
      connectivity.setValue(74, 10);
      connectivity.setValue(75, 8);

      connectivity.setValue(76, 10);
      connectivity.setValue(77, 5);
      connectivity.setValue(78, 6);
      connectivity.setValue(79, 11);

      connectivity.setValue(80, 11);
      connectivity.setValue(81, 7);
      connectivity.setValue(82, 3);
      connectivity.setValue(83, 9);

      connectivity.setValue(84, 1);
      connectivity.setValue(85, 0);
      connectivity.setValue(86, 8);
      connectivity.setValue(87, 4);

      connectivity.setValue(88, 5);
      connectivity.setValue(89, 10);
      connectivity.setValue(90, 11);
      connectivity.setValue(91, 6);

      connectivity.setValue(92, 7);
      connectivity.setValue(93, 2);
      connectivity.setValue(94, 9);
      connectivity.setValue(95, 3);

      connectivity.setValue(96, 0);
      connectivity.setValue(97, 40);
      connectivity.setValue(98, 46);
      connectivity.setValue(99, 4);

      connectivity.setValue(100, 4);
      connectivity.setValue(101, 46);
      connectivity.setValue(102, 47);
      connectivity.setValue(103, 16);

      connectivity.setValue(104, 16);
      connectivity.setValue(105, 47);
      connectivity.setValue(106, 41);
      connectivity.setValue(107, 12);

      connectivity.setValue(108, 0);
      connectivity.setValue(109, 12);
      connectivity.setValue(110, 41);
      connectivity.setValue(111, 40);

      connectivity.setValue(112, 42);
      connectivity.setValue(113, 43);
      connectivity.setValue(114, 45);
      connectivity.setValue(115, 44);

      connectivity.setValue(116, 15);
      connectivity.setValue(117, 48);
      connectivity.setValue(118, 54);
      connectivity.setValue(119, 19);

      connectivity.setValue(120, 19);
      connectivity.setValue(121, 54);
      connectivity.setValue(122, 55);
      connectivity.setValue(123, 7);

      connectivity.setValue(124, 7);
      connectivity.setValue(125, 55);
      connectivity.setValue(126, 49);
      connectivity.setValue(127, 3);

      connectivity.setValue(128, 15);
      connectivity.setValue(129, 3);
      connectivity.setValue(130, 49);
      connectivity.setValue(131, 48);

      connectivity.setValue(132, 50);
      connectivity.setValue(133, 51);
      connectivity.setValue(134, 53);
      connectivity.setValue(135, 52);

      connectivity.setValue(136, 17);
      connectivity.setValue(137, 18);
      connectivity.setValue(138, 6);
      connectivity.setValue(139, 5);

      connectivity.setValue(140, 18);
      connectivity.setValue(141, 19);
      connectivity.setValue(142, 7);
      connectivity.setValue(143, 6);

      connectivity.setValue(144, 16);
      connectivity.setValue(145, 17);
      connectivity.setValue(146, 5);
      connectivity.setValue(147, 4);

      connectivity.setValue(148, 13);
      connectivity.setValue(149, 1);
      connectivity.setValue(150, 2);
      connectivity.setValue(151, 14);

      connectivity.setValue(152, 14);
      connectivity.setValue(153, 2);
      connectivity.setValue(154, 3);
      connectivity.setValue(155, 15);

      connectivity.setValue(156, 13);
      connectivity.setValue(157, 1);
      connectivity.setValue(158, 0);
      connectivity.setValue(159, 12);

      // From here the indices reach the inner points 56-71, joining the face strips to the inner
      // box.
      connectivity.setValue(160, 32);
      connectivity.setValue(161, 60);
      connectivity.setValue(162, 34);
      connectivity.setValue(163, 34);

      connectivity.setValue(164, 60);
      connectivity.setValue(165, 61);
      connectivity.setValue(166, 35);
      connectivity.setValue(167, 61);

      connectivity.setValue(168, 33);
      connectivity.setValue(169, 35);
      connectivity.setValue(170, 32);
      connectivity.setValue(171, 33);

      connectivity.setValue(172, 61);
      connectivity.setValue(173, 60);
      connectivity.setValue(174, 36);
      connectivity.setValue(175, 62);

      connectivity.setValue(176, 38);
      connectivity.setValue(177, 38);
      connectivity.setValue(178, 62);
      connectivity.setValue(179, 63);

      connectivity.setValue(180, 39);
      connectivity.setValue(181, 63);
      connectivity.setValue(182, 37);
      connectivity.setValue(183, 39);

      connectivity.setValue(184, 36);
      connectivity.setValue(185, 37);
      connectivity.setValue(186, 63);
      connectivity.setValue(187, 62);

      connectivity.setValue(188, 24);
      connectivity.setValue(189, 56);
      connectivity.setValue(190, 26);
      connectivity.setValue(191, 26);

      connectivity.setValue(192, 56);
      connectivity.setValue(193, 57);
      connectivity.setValue(194, 27);
      connectivity.setValue(195, 27);

      connectivity.setValue(196, 57);
      connectivity.setValue(197, 25);
      connectivity.setValue(198, 24);
      connectivity.setValue(199, 25);

      connectivity.setValue(200, 57);
      connectivity.setValue(201, 56);
      connectivity.setValue(202, 28);
      connectivity.setValue(203, 30);

      connectivity.setValue(204, 58);
      connectivity.setValue(205, 30);
      connectivity.setValue(206, 31);
      connectivity.setValue(207, 59);

      connectivity.setValue(208, 58);
      connectivity.setValue(209, 31);
      connectivity.setValue(210, 29);
      connectivity.setValue(211, 59);

      connectivity.setValue(212, 28);
      connectivity.setValue(213, 58);
      connectivity.setValue(214, 59);
      connectivity.setValue(215, 29);

      connectivity.setValue(216, 40);
      connectivity.setValue(217, 64);
      connectivity.setValue(218, 42);
      connectivity.setValue(219, 42);

      connectivity.setValue(220, 64);
      connectivity.setValue(221, 65);
      connectivity.setValue(222, 43);
      connectivity.setValue(223, 43);

      connectivity.setValue(224, 65);
      connectivity.setValue(225, 41);
      connectivity.setValue(226, 40);
      connectivity.setValue(227, 41);

      connectivity.setValue(228, 65);
      connectivity.setValue(229, 64);
      connectivity.setValue(230, 44);
      connectivity.setValue(231, 66);

      connectivity.setValue(232, 46);
      connectivity.setValue(233, 46);
      connectivity.setValue(234, 66);
      connectivity.setValue(235, 67);

      connectivity.setValue(236, 47);
      connectivity.setValue(237, 47);
      connectivity.setValue(238, 67);
      connectivity.setValue(239, 45);

      connectivity.setValue(240, 44);
      connectivity.setValue(241, 45);
      connectivity.setValue(242, 67);
      connectivity.setValue(243, 66);

      connectivity.setValue(244, 48);
      connectivity.setValue(245, 68);
      connectivity.setValue(246, 50);
      connectivity.setValue(247, 50);

      connectivity.setValue(248, 68);
      connectivity.setValue(249, 69);
      connectivity.setValue(250, 51);
      connectivity.setValue(251, 51);

      connectivity.setValue(252, 69);
      connectivity.setValue(253, 49);
      connectivity.setValue(254, 48);
      connectivity.setValue(255, 49);

      connectivity.setValue(256, 69);
      connectivity.setValue(257, 68);
      connectivity.setValue(258, 52);
      connectivity.setValue(259, 70);

      connectivity.setValue(260, 54);
      connectivity.setValue(261, 54);
      connectivity.setValue(262, 70);
      connectivity.setValue(263, 71);

      connectivity.setValue(264, 55);
      connectivity.setValue(265, 55);
      connectivity.setValue(266, 71);
      connectivity.setValue(267, 53);

      connectivity.setValue(268, 52);
      connectivity.setValue(269, 53);
      connectivity.setValue(270, 71);
      connectivity.setValue(271, 70);

      // The values climb from 0 to 272, the connectivity size, in steps of 4 or 3; read as start
      // offsets, they split connectivity into 74 polygons, quads where the step is 4 and triangles
      // where it is 3.
      lengths.setValue(0, 0);
      lengths.setValue(1, 4);
      lengths.setValue(2, 8);
      lengths.setValue(3, 12);
      lengths.setValue(4, 16);
      lengths.setValue(5, 20);
      lengths.setValue(6, 24);
      lengths.setValue(7, 28);
      lengths.setValue(8, 32);
      lengths.setValue(9, 36);
      lengths.setValue(10, 39);
      lengths.setValue(11, 42);
      lengths.setValue(12, 45);
      lengths.setValue(13, 48);
      lengths.setValue(14, 52);
      lengths.setValue(15, 56);
      lengths.setValue(16, 60);
      lengths.setValue(17, 64);
      lengths.setValue(18, 68);
      lengths.setValue(19, 72);
      lengths.setValue(20, 76);
      lengths.setValue(21, 80);
      lengths.setValue(22, 84);
      lengths.setValue(23, 87);
      lengths.setValue(24, 90);
      lengths.setValue(25, 93);
      lengths.setValue(26, 96);
      lengths.setValue(27, 100);
      lengths.setValue(28, 104);
      lengths.setValue(29, 108);
      lengths.setValue(30, 112);
      lengths.setValue(31, 116);
      lengths.setValue(32, 120);
      lengths.setValue(33, 124);
      lengths.setValue(34, 128);
      lengths.setValue(35, 132);
      lengths.setValue(36, 136);
      lengths.setValue(37, 140);
      lengths.setValue(38, 144);
      lengths.setValue(39, 148);
      lengths.setValue(40, 152);
      lengths.setValue(41, 156);
      lengths.setValue(42, 160);
      lengths.setValue(43, 163);
      lengths.setValue(44, 167);
      lengths.setValue(45, 170);
      lengths.setValue(46, 174);
      lengths.setValue(47, 177);
      lengths.setValue(48, 181);
      lengths.setValue(49, 184);
      lengths.setValue(50, 188);
      lengths.setValue(51, 191);
      lengths.setValue(52, 195);
      lengths.setValue(53, 198);
      lengths.setValue(54, 202);
      lengths.setValue(55, 205);
      lengths.setValue(56, 209);
      lengths.setValue(57, 212);
      lengths.setValue(58, 216);
      lengths.setValue(59, 219);
      lengths.setValue(60, 223);
      lengths.setValue(61, 226);
      lengths.setValue(62, 230);
      lengths.setValue(63, 233);
      lengths.setValue(64, 237);
      lengths.setValue(65, 240);
      lengths.setValue(66, 244);
      lengths.setValue(67, 247);
      lengths.setValue(68, 251);
      lengths.setValue(69, 254);
      lengths.setValue(70, 258);
      lengths.setValue(71, 261);
      lengths.setValue(72, 265);
      lengths.setValue(73, 268);
      lengths.setValue(74, 272);

      // One field holds the whole handle; as in the other branches, it is shared by all sixteen
      // handle nodes below.
      field = new UnstructuredField(handle);
      ConvexPolygonCellSet cs = new ConvexPolygonCellSet(connectivity, lengths);
      field.addCellSet(cs);

      newGeometry = new GeometrySceneNode(field);
      handleNGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleNEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSEGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSEGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleSWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleSWGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleWGeometryAlt.addChild(newGeometry2);

      newGeometry = new GeometrySceneNode(field);
      handleNWGeometry.addChild(newGeometry);
      newGeometry2 = new GeometrySceneNode(field);
      handleNWGeometryAlt.addChild(newGeometry2);

    }
  }
}
