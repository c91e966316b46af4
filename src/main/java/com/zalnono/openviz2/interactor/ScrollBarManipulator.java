/*
 * Implements a 3D scrollbar: two arrows, a track bar and a draggable box laid out along local x
 * from 0 to 1, then placed in the scene by trackMatrix, which updateLayout rebuilds from axis,
 * plane, position, size, offsets and their units. The box offset trackOffset, in [0, trackLength],
 * links geometry and value: setValue derives it from value, while box drags and arrow or bar
 * presses move it, and syncValueFromOffset derives value back before listeners are told. A press
 * steps once, then timer ticks repeat the step after a 400 ms pause until release.
 * rebuildAppearance swaps part shapes, and drawComponent re-lays out or re-picks the camera-facing
 * plane at draw time.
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
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

import java.awt.Color;

/////////////////////////////////////////////////////////////////////////////
//-----------------------------------------------------------------------------
// Description:
//    ScrollBar manipulator
//-----------------------------------------------------------------------------
public class ScrollBarManipulator extends DragManipulatorBase
                                  implements IScrollBarManipulator, java.awt.event.ActionListener
{

   private static final String copyright = "Copyright 1997-2000 Example Vendor";


   ///////////////////////////////////////////////////////////////////////////////////////
   // Members
   ///////////////////////////////////////////////////////////////////////////////////////
   static final float maxRangeDefault = 1.0f;
   /**
    * Default smallChange, in value units; resetProperty(SMALL_CHANGE) restores it. With the
    * default range of 0 to 1 it converts to 0.1 / 1 * 0.6 = 0.06 local units of box travel per
    * arrow step.
    */
   static final float smallStepDefault = 0.1f;
   static final float sizeDefault = 0.2f; // 20%
   static final float minorSizeDefault = 0.2f; // 20%
   /**
    * Share of the local 0..1 length given to the bar: the bar is scaled to 0.8 and centered at
    * 0.5, so it spans 0.1 to 0.9 and leaves 0.1 at each end for the arrows. The box length and its
    * travel are measured in this share too.
    */
   static final float boxFraction = 0.8f; // 80%
   /**
    * Default largeChange, which resetProperty passes to setLargeChange as an amount in value
    * units; with the default 0..1 range it is a tenth of the span and also converts to 0.06 local
    * units.
    */
   static final float percentStepDefault = 0.1f; // 10%
   static final float offsetStepDefault = 0.1f; // 10%
   static final float lengthStepDefault = 0.2f; // 20%
   /**
    * Scrollbar axis: updateLayout aligns local x, the track length, with it and reads the workbox
    * extent along it as s0; setProminentPlane leaves it out of the plane search.
    */
   AxisEnum axis = AxisEnum.X;
   /**
    * Plane asked for through setPlane; updateLayout uses it only while prominentOrientation is
    * false, otherwise prominentPlane replaces it.
    */
   AxesPlaneEnum plane = AxesPlaneEnum.XY;
   /**
    * Plane picked by setProminentPlane from the camera position; it only carries meaning once
    * prominentPlaneSet is true.
    */
   AxesPlaneEnum prominentPlane = AxesPlaneEnum.XY;
   /**
    * Scrollbar anchor: a point in workbox coordinates, or per-axis percentages of the workbox when
    * positionUnits is WORKBOX_PERCENT. updateLayout turns it into the translation of trackMatrix
    * before the offsets are added.
    */
   PointFloat3 position = new PointFloat3( 0.0f, 0.0f, 0.0f );
   /**
    * The four parts, all children of _geometryGroup; each carries its own translation, normal
    * color and pickable attributes, and draws the geometry held in the matching Normal or Active
    * group below.
    */
   GroupSceneNode leftArrow = new GroupSceneNode();
   GroupSceneNode rightArrow = new GroupSceneNode();
   GroupSceneNode box = new GroupSceneNode();
   GroupSceneNode bar = new GroupSceneNode();
   /**
    * Normal-state geometry of each part; rebuildAppearance empties and refills them whenever the
    * appearance is built.
    */
   GroupSceneNode leftArrowNormal = new GroupSceneNode();
   GroupSceneNode rightArrowNormal = new GroupSceneNode();
   GroupSceneNode boxNormal = new GroupSceneNode();
   GroupSceneNode barNormal = new GroupSceneNode();
   /**
    * Active-state geometry of each part; each shares its scale attribute with the normal group of
    * the same part, so both states always have the same size.
    */
   GroupSceneNode leftArrowActive = new GroupSceneNode();
   GroupSceneNode rightArrowActive = new GroupSceneNode();
   GroupSceneNode boxActive = new GroupSceneNode();
   GroupSceneNode barActive = new GroupSceneNode();
   /**
    * Per-part scale attributes placed on both the normal and active groups: createPartGeometries
    * gives them default sizes, and the SIMPLE, FANCY and TWO_D branches of rebuildAppearance set
    * the arrow ones again, one of them turned half a turn about y in SIMPLE and FANCY.
    */
   AttributeMatrix4x4 leftArrowMatrix = new AttributeMatrix4x4( "matrix", new Matrix4x4(),
                                                                new PointFloat3(),
                                                                AttributeBehaviorModeEnum.BINARY_OPERATION );
   AttributeMatrix4x4 rightArrowMatrix = new AttributeMatrix4x4( "matrix", new Matrix4x4(),
                                                                 new PointFloat3(),
                                                                 AttributeBehaviorModeEnum.BINARY_OPERATION );
   AttributeMatrix4x4 barMatrix = new AttributeMatrix4x4( "matrix", new Matrix4x4(),
                                                          new PointFloat3(),
                                                          AttributeBehaviorModeEnum.BINARY_OPERATION );
   AttributeMatrix4x4 boxMatrix = new AttributeMatrix4x4( "matrix", new Matrix4x4(),
                                                          new PointFloat3(),
                                                          AttributeBehaviorModeEnum.BINARY_OPERATION );
   /**
    * Lives on _geometryGroup, so it moves all four parts at once; updateLayout writes into it the
    * axis permutation, the size scaling and the final translation.
    */
   AttributeMatrix4x4 trackMatrix = new AttributeMatrix4x4( "matrix", new Matrix4x4(),
                                                            new PointFloat3(),
                                                            AttributeBehaviorModeEnum.BINARY_OPERATION );
   /**
    * Local placement of each part along x: the constructor fixes the arrows at 0.05 and 0.95 and
    * the bar at 0.5, while boxTranslation also holds the box length scale and is moved by
    * updateBoxTranslation.
    */
   AttributeMatrix4x4 leftArrowTranslation = new AttributeMatrix4x4( "matrix",
                                                                     new Matrix4x4(),
                                                                     new PointFloat3(),
                                                                     AttributeBehaviorModeEnum.BINARY_OPERATION );
   AttributeMatrix4x4 rightArrowTranslation = new AttributeMatrix4x4( "matrix",
                                                                      new Matrix4x4(),
                                                                      new PointFloat3(),
                                                                      AttributeBehaviorModeEnum.BINARY_OPERATION );
   AttributeMatrix4x4 boxTranslation = new AttributeMatrix4x4( "matrix",
                                                               new Matrix4x4(),
                                                               new PointFloat3(),
                                                               AttributeBehaviorModeEnum.BINARY_OPERATION );
   AttributeMatrix4x4 barTranslation = new AttributeMatrix4x4( "matrix",
                                                               new Matrix4x4(),
                                                               new PointFloat3(),
                                                               AttributeBehaviorModeEnum.BINARY_OPERATION );
   /**
    * Inheritable matrix on the geometry root; setProminentPlane inverts it to bring the camera
    * position into the scrollbar's own coordinates and throws an Error when its determinant is
    * zero.
    */
   AttributeMatrix4x4 rootMatrix = new AttributeMatrix4x4( "matrix", AttributeBehaviorModeEnum.INHERITABLE );
   /**
    * Normal part colors are grey levels, arrows darkest and bar lightest; the active colors of
    * box, bar and arrows all start as yellow and setActiveColor replaces all three together.
    */
   AttributeColor leftArrowColor = new AttributeColor( "surfaceColor",
                                                       new Color( 80.0f / 255.0f, 80.0f / 255.0f, 80.0f / 255.0f ),
                                                       AttributeBehaviorModeEnum.INHERITABLE );
   AttributeColor rightArrowColor = new AttributeColor( "surfaceColor",
                                                        new Color( 80.0f / 255.0f, 80.0f / 255.0f, 80.0f / 255.0f ),
                                                        AttributeBehaviorModeEnum.INHERITABLE );
   /**
    * One attribute object is added to the active node of both arrows, so a single setValue
    * recolors both active arrows.
    */
   AttributeColor arrowActiveColor = new AttributeColor( "surfaceColor",
                                                         Color.yellow,
                                                         AttributeBehaviorModeEnum.INHERITABLE );
   AttributeColor boxColor = new AttributeColor( "surfaceColor",
                                                 new Color( 130.0f / 255.0f, 130.0f / 255.0f, 130.0f / 255.0f ),
                                                 AttributeBehaviorModeEnum.INHERITABLE );
   AttributeColor boxActiveColor = new AttributeColor( "surfaceColor",
                                                       Color.yellow,
                                                       AttributeBehaviorModeEnum.INHERITABLE );
   AttributeColor barColor = new AttributeColor( "surfaceColor",
                                                 new Color( 160.0f / 255.0f, 160.0f / 255.0f, 160.0f / 255.0f ),
                                                 AttributeBehaviorModeEnum.INHERITABLE );
   AttributeColor barActiveColor = new AttributeColor( "surfaceColor",
                                                       Color.yellow,
                                                       AttributeBehaviorModeEnum.INHERITABLE );
   /**
    * Lies on _geometryGroup so all parts inherit it; the PLAIN, SIMPLE and FANCY appearances set
    * it to CELL and TWO_D sets it to NONE.
    */
   AttributeEnum generateNormals = new AttributeEnum( "generateNormals", GenerateNormalsEnum.CELL,
                                                      AttributeBehaviorModeEnum.INHERITABLE );
   /**
    * Per-part pickable flags, all TRUE; each part has its own attribute object, so one can be
    * changed without touching the other parts.
    */
   AttributeBoolean leftArrowPickable = new AttributeBoolean( "pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE );
   AttributeBoolean rightArrowPickable = new AttributeBoolean( "pickableSceneNode", Boolean.TRUE,
                                                               AttributeBehaviorModeEnum.INHERITABLE );
   AttributeBoolean boxPickable = new AttributeBoolean( "pickableSceneNode", Boolean.TRUE,
                                                        AttributeBehaviorModeEnum.INHERITABLE );
   AttributeBoolean barPickable = new AttributeBoolean( "pickableSceneNode", Boolean.TRUE,
                                                        AttributeBehaviorModeEnum.INHERITABLE );
   /**
    * Distance the box has travelled from its start, in local units; value = rangeMin + (rangeMax -
    * rangeMin) * trackOffset / trackLength. Drags and steps clamp it to [0, trackLength], and
    * setValue derives it only from in-range values.
    */
   float trackOffset = 0.0f;
   /**
    * Running offset that drags and steps add to; _startDrag seeds it from trackOffset. It is not
    * clamped itself, so each update clamps a fresh trackOffset from it.
    */
   float dragStartOffset = 0.0f;
   /**
    * Distance the box center can travel: boxFraction * (1 - boxLength), so 0.8 * (1 - 0.25) = 0.6
    * for the default box length, matching this initial value.
    */
   float trackLength = 0.6f;
   /**
    * Value range; setValue rejects values outside it, and syncValueFromOffset clamps derived
    * values into it.
    */
   float rangeMin = 0.0f;
   float rangeMax = maxRangeDefault;
   /**
    * When false, fireValueChanged only passes on final iterations to listeners.
    */
   boolean alwaysSendEvent = true;
   /**
    * Managed value; setValue sets it directly, while drags and steps set it through
    * syncValueFromOffset.
    */
   float value = 0.0f;
   /**
    * Value that resetProperty(VALUE) restores; setRange and a range reset overwrite it with
    * whatever the box position gives under the new range.
    */
   float defaultValue = value;
   /**
    * Length, width and height, stored raw and read in the units of lengthUnits, widthUnits and
    * heightUnits; updateLayout puts the width along the plane normal and the height along the
    * in-plane axis across the track.
    */
   float sizeX = 1.0f;
   float sizeY = minorSizeDefault;
   float sizeZ = minorSizeDefault;
   /**
    * Box length as a fraction of the bar area; the drawn box is boxLength * boxFraction long, 0.25
    * * 0.8 = 0.2 by default.
    */
   float boxLength = 0.25f;
   /**
    * Local x of the box center when trackOffset is 0: 0.1 + boxFraction * boxLength / 2, which
    * puts the box's left edge at 0.1, the start of the bar; 0.2 by default.
    */
   float boxOffset = 0.2f;
   /**
    * Registered ValueChangeListener objects; adds and removes lock this object, and
    * fireValueChanged copies the vector under the same lock.
    */
   private java.util.Vector valueChangeListeners = new java.util.Vector();
   private ManipulatorAppearanceEnum appearance = ManipulatorAppearanceEnum.PLAIN;
   /**
    * Step amounts in value units; setSmallChange and setLargeChange refuse amounts larger than the
    * range span.
    */
   float smallChange = smallStepDefault;
   float largeChange = percentStepDefault;
   /**
    * Local-unit forms of smallChange and largeChange: change / (rangeMax - rangeMin) *
    * trackLength, so 0.1 / 1 * 0.6 = 0.06 by default. The constructor, setRange, the range reset
    * and the change setters recompute them.
    */
   float smallChangeStep = 0.01f;
   float largeChangeStep = 0.01f;
   /**
    * Signed step applied on the press and on each later tick: -smallChangeStep for the left arrow,
    * +smallChangeStep for the right one, and +largeChangeStep or -largeChangeStep toward the click
    * for the bar.
    */
   float dragStep = 0.0f;
   /**
    * Local x where the bar was pressed, 0 to 1 along the track group; applyDragStep keeps bar
    * steps from carrying the box center past it.
    */
   float dragPosition = 0.0f;
   /**
    * When true, drawComponent calls setProminentPlane each draw and updateLayout uses
    * prominentPlane instead of plane.
    */
   boolean prominentOrientation = false;
   /**
    * False until setProminentPlane has stored a plane, so its first call always lays out.
    */
   boolean prominentPlaneSet = false;
   int defaultTrackingInterval = 100;
   /**
    * Sends ticks to actionPerformed while an arrow or the bar is held; dragManipPointerPress
    * starts it and dragManipPointerRelease stops it.
    */
   ITimer trackingTimer;
   /**
    * Time of the press in milliseconds; actionPerformed ignores ticks until 400 ms have passed
    * since then.
    */
   long lastTrackTime;
   /**
    * True from a press on an arrow or the bar until its release; it guards the timer ticks and the
    * release cleanup.
    */
   boolean isTracking = false;
   /**
    * Extra shifts of the whole scrollbar: the parallel one along the in-plane axis across the
    * track, the perpendicular one along the plane normal; computeOffset converts their units and
    * picks their sign.
    */
   float parallelOffset = 0.0f;
   float perpendicularOffset = 0.0f;
   /**
    * Sign rules for the two offsets, AUTO by default, which puts the offset on the same side of
    * zero as the position along that axis.
    */
   AttributeEnum parallelOffsetModifier = new AttributeEnum( "scrollBarParallelOffsetModifier",
                                                             ScrollBarOffsetModifierEnum.AUTO,
                                                             AttributeBehaviorModeEnum.NONE );
   AttributeEnum perpendicularOffsetModifier = new AttributeEnum( "scrollBarPerpendicularOffsetModifier",
                                                                  ScrollBarOffsetModifierEnum.AUTO,
                                                                  AttributeBehaviorModeEnum.NONE );
   /**
    * Unit choices for offsets, position, length, width and height, kept as attributes on the
    * geometry root; any choice other than WORKBOX makes drawComponent re-run the layout on every
    * draw.
    */
   private AttributeEnum parallelOffsetUnits = new AttributeEnum( "scrollBarParallelOffsetUnits",
                                                                  ScrollBarSizeUnitsEnum.WORKBOX,
                                                                  AttributeBehaviorModeEnum.NONE );
   private AttributeEnum perpendicularOffsetUnits = new AttributeEnum( "scrollBarPerpendicularOffsetUnits",
                                                                       ScrollBarSizeUnitsEnum.WORKBOX,
                                                                       AttributeBehaviorModeEnum.NONE );
   private AttributeEnum positionUnits = new AttributeEnum( "scrollBarPositionUnits",
                                                            ScrollBarPositionUnitsEnum.WORKBOX,
                                                            AttributeBehaviorModeEnum.NONE );
   private AttributeEnum lengthUnits = new AttributeEnum( "scrollBarLengthUnits", ScrollBarSizeUnitsEnum.WORKBOX,
                                                          AttributeBehaviorModeEnum.NONE );
   private AttributeEnum widthUnits = new AttributeEnum( "scrollBarWidthUnits", ScrollBarSizeUnitsEnum.WORKBOX,
                                                         AttributeBehaviorModeEnum.NONE );
   private AttributeEnum heightUnits = new AttributeEnum( "scrollBarHeightUnits", ScrollBarSizeUnitsEnum.WORKBOX,
                                                          AttributeBehaviorModeEnum.NONE );
   /**
    * Inheritable number attributes on the geometry root; getWorkboxSize reads the three size ones
    * when their source mode is not UNSET and uses 2 for an axis otherwise.
    */
   private AttributeNumber xOriginAttribute = new AttributeNumber( "xOrigin", AttributeBehaviorModeEnum.INHERITABLE, true ),
      yOriginAttribute = new AttributeNumber( "yOrigin", AttributeBehaviorModeEnum.INHERITABLE, true ),
      zOriginAttribute = new AttributeNumber( "zOrigin", AttributeBehaviorModeEnum.INHERITABLE, true ),
      xSizeAttribute = new AttributeNumber( "xSize", AttributeBehaviorModeEnum.INHERITABLE, true ),
      ySizeAttribute = new AttributeNumber( "ySize", AttributeBehaviorModeEnum.INHERITABLE, true ),
      zSizeAttribute = new AttributeNumber( "zSize", AttributeBehaviorModeEnum.INHERITABLE, true );

   /**
    * Delay in milliseconds that the tracking timer starts with.
    */
   protected static final int _MIN_DELAY = 50; // milliseconds
   /**
    * Current delay of the tracking timer in milliseconds; setTrackingInterval changes it together
    * with the timer.
    */
   protected int _trackingInterval = _MIN_DELAY;


   ///////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //    ScrollBarManipulator constructor.
   //-----------------------------------------------------------------------------
   //
   public ScrollBarManipulator()
   {
      // The base class supplies _geometryRoot, _geometryGroup and _dragHandler used below; the
      // root is told this manipulator owns it.
      super( "ScrollBarManipulator" );
      ( (ManipulatorGroupSceneNode)_geometryRoot ).setOwner( this );
      // All parts go under _geometryGroup, so the one trackMatrix placed on it positions and
      // scales them together.
      _geometryGroup.addChild( bar );
      _geometryGroup.addChild( leftArrow );
      _geometryGroup.addChild( rightArrow );
      _geometryGroup.addChild( box );
      // Initial step sizes in local units; with range 0..1 and trackLength 0.6 both smallChange
      // 0.1 and largeChange 0.1 come to 0.06.
      double rangeSpan = rangeMax - rangeMin;
      smallChangeStep = (float)( smallChange / rangeSpan * trackLength );
      largeChangeStep = (float)( largeChange / rangeSpan * trackLength );
      leftArrowColor.setValue( new Color( 80.0f / 255.0f, 80.0f / 255.0f, 80.0f / 255.0f ) );
      rightArrowColor.setValue( new Color( 80.0f / 255.0f, 80.0f / 255.0f, 80.0f / 255.0f ) );
      boxColor.setValue( new Color( 130.0f / 255.0f, 130.0f / 255.0f, 130.0f / 255.0f ) );
      boxActiveColor.setValue( Color.yellow );
      barColor.setValue( new Color( 160.0f / 255.0f, 160.0f / 255.0f, 160.0f / 255.0f ) );
      barActiveColor.setValue( Color.yellow );
      arrowActiveColor.setValue( Color.yellow );
      leftArrowPickable.setValue( Boolean.TRUE );
      rightArrowPickable.setValue( Boolean.TRUE );
      boxPickable.setValue( Boolean.TRUE );
      barPickable.setValue( Boolean.TRUE );
      generateNormals.setValue( GenerateNormalsEnum.CELL );
      // Root-level attributes: rootMatrix, the offset modifiers, all unit choices and the workbox
      // origin and size numbers. Only trackMatrix and generateNormals go one level lower on
      // _geometryGroup.
      AttributeList attributeList = _geometryRoot.getAttributeList();
      attributeList.addAttribute( rootMatrix );
      attributeList.addAttribute( parallelOffsetModifier );
      attributeList.addAttribute( perpendicularOffsetModifier );
      attributeList.addAttribute( parallelOffsetUnits );
      attributeList.addAttribute( perpendicularOffsetUnits );
      attributeList.addAttribute( positionUnits );
      attributeList.addAttribute( lengthUnits );
      attributeList.addAttribute( widthUnits );
      attributeList.addAttribute( heightUnits );
      attributeList.addAttribute( xOriginAttribute );
      attributeList.addAttribute( yOriginAttribute );
      attributeList.addAttribute( zOriginAttribute );
      attributeList.addAttribute( xSizeAttribute );
      attributeList.addAttribute( ySizeAttribute );
      attributeList.addAttribute( zSizeAttribute );
      attributeList = _geometryGroup.getAttributeList();
      attributeList.addAttribute( trackMatrix );
      attributeList.addAttribute( generateNormals );

      // Each part is registered by name with _addPart, then given its translation, normal color
      // and pickable flag; its active color goes onto the node _findPart returns for it with true.
      _addPart( "LeftArrow", leftArrow );
      attributeList = leftArrow.getAttributeList();
      attributeList.addAttribute( leftArrowTranslation );
      attributeList.addAttribute( leftArrowColor );
      attributeList.addAttribute( leftArrowPickable );
      ( (GroupSceneNode)_findPart( leftArrow, true ) ).getAttributeList().addAttribute( arrowActiveColor );
      // Arrows are minorSizeDefault / 2 = 0.1 long in local x, so centering this one at 0.05 makes
      // it span 0 to 0.1.
      leftArrowTranslation.setTranslation( new PointFloat3( 0.05f, 0.0f, 0.0f ) );

      _addPart( "RightArrow", rightArrow );
      attributeList = rightArrow.getAttributeList();
      attributeList.addAttribute( rightArrowTranslation );
      attributeList.addAttribute( rightArrowColor );
      attributeList.addAttribute( rightArrowPickable );
      ( (GroupSceneNode)_findPart( rightArrow, true ) ).getAttributeList().addAttribute( arrowActiveColor );
      // Centered at 0.95, the right arrow spans 0.9 to 1.0, mirroring the left arrow about 0.5.
      rightArrowTranslation.setTranslation( new PointFloat3( 0.95f, 0.0f, 0.0f ) );

      _addPart( "Bar", bar );
      attributeList = bar.getAttributeList();
      attributeList.addAttribute( barTranslation );
      attributeList.addAttribute( barColor );
      attributeList.addAttribute( barPickable );
      ( (GroupSceneNode)_findPart( bar, true ) ).getAttributeList().addAttribute( barActiveColor );
      // Bar geometry is boxFraction = 0.8 long, so centering it at 0.5 spans 0.1 to 0.9, exactly
      // the gap between the arrows.
      barTranslation.setTranslation( new PointFloat3( 0.5f, 0.0f, 0.0f ) );

      _addPart( "Box", box );
      attributeList = box.getAttributeList();
      attributeList.addAttribute( boxTranslation );
      attributeList.addAttribute( boxColor );
      attributeList.addAttribute( boxPickable );

      // With boxLength 0.25 the box is 0.8 * 0.25 = 0.2 long and its center starts at 0.1 + 0.1 =
      // 0.2, so its left edge meets the start of the bar; the scale set next stretches the
      // length-1 box geometry to that 0.2.
      boxOffset = 0.1f + boxFraction * boxLength / 2.0f;
      boxTranslation.setMatrix( Matrix4x4.createScale( boxLength * boxFraction, 1.0, 1.0 ) );

      ( (GroupSceneNode)_findPart( box, true ) ).getAttributeList().addAttribute( boxActiveColor );

      // The geometry groups and their scale attributes are set up first; rebuildAppearance then
      // fills them and, for some appearances, sets the arrow scales again.
      createPartGeometries();
      rebuildAppearance();

      // trackMatrix and the box translation are computed from the current settings before _build
      // runs.
      updateLayout();
      _build();

      // Press, drag and release triggers are registered together so the handler sees the whole
      // gesture the pointer methods below respond to.
      _dragHandler.addTrigger( 1, 0, PointerInputEvent.PRESS_EVENT, null );
      _dragHandler.addTrigger( 1, 0, PointerInputEvent.DRAG_EVENT, null );
      _dragHandler.addTrigger( 1, 0, PointerInputEvent.RELEASE_EVENT, null );
      // The manipulator is the listener for either timer, so ticks always arrive in
      // actionPerformed.
      try
      {
         trackingTimer = new SwingTimer( _trackingInterval, this );
      }
      catch ( Throwable e )
      {
         // If creating the Swing-based timer throws anything, errors included, the framework's own
         // Timer takes its place with the same delay and listener.
         trackingTimer = new com.zalnono.openviz2.fw.awt.Timer( _trackingInterval, this );
      }
   }


   //--------------------------------------------------------------------------------
   // Description:
   //   Called when the interactor is drawn. Updates the layout when it depends on
   //   the prominent plane or on workbox-relative units.
   //  Inputs:
   //     context  The viewer context.
   // Outputs:
   //   None.
   // Return value:
   //    None.
   //--------------------------------------------------------------------------------
   //
   public void drawComponent( Context context )
   {
      // With prominentOrientation on, the plane is chosen again from the camera on each draw, and
      // setProminentPlane decides itself whether to lay out.
      if ( prominentOrientation )
      {
         setProminentPlane( context );
      }
      else if ( positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT
                || lengthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
                || widthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
                || heightUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
                || parallelOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
                || perpendicularOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX )
      {
         // Percent position or any non-WORKBOX size or offset units depend on the workbox size
         // attributes, which can change between draws, so the layout is rebuilt each time; with
         // plain WORKBOX units only the setters change it.
         updateLayout();
      }
   }
   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //    Called when the pointer is pressed on the interactor. Pressing an arrow
   //    or the bar starts stepping the box.
   //  Inputs:
   //    event	   Pointer input event.
   //    data      Data associated with the event.
   //  Outputs:
   //    None.
   // Return value:
   //    Always true.
   //-----------------------------------------------------------------------------
   //
   public boolean dragManipPointerPress( PointerInputEvent event,
                                         Object data )
   {
      // Only the arrows and the bar start stepping; a press on the box returns true without
      // changes and leaves the box drag to _startDrag and _extendDrag.
      if ( _activePart == leftArrow || _activePart == rightArrow || _activePart == bar )
      {
         // The box is switched into its active state while another part is stepping it.
         _activatePart( box, true );
         if ( _activePart == leftArrow )
            dragStep = -smallChangeStep;
         else if ( _activePart == rightArrow )
            dragStep = smallChangeStep;
         else if ( _activePart == bar )
         {
            // Full transform from track-local space through projection; each transformed point is
            // divided by w with project() to get normalized device coordinates.
            Matrix4x4 matrix = _getAccumulatedMatrixWithProjection( trackMatrix.getFullMatrix() );
            // The box center at its current place and the far end of the track (local x = 1) are
            // projected; their difference, with depth set to 0, is the on-screen direction of the
            // track.
            PointFloat4 pt4 = new PointFloat4(boxOffset + trackOffset, 0.0f, 0.0f, 1.0f);
            PointFloat4 pt1_4 = new PointFloat4(1.0f,0.0f,0.0f, 1.0f );
            matrix.transform( pt4, pt4 );
            PointFloat3 p0 = pt4.project();// orgn in ndc
            matrix.transform( pt1_4, pt1_4 );
            PointFloat3 v1_ndc = pt1_4.project().subtract( p0 );// t axis in ndc
            v1_ndc.setValue(2, 0.0f);
            // step toward the side of the box that was clicked
            double direction = (v1_ndc.dotProduct(new PointFloat3(_ndcX-p0.getValue(0), _ndcY-p0.getValue(1), 0.0f)) > 0 ? 1:-1);
            // Sign of the dot product says on which side of the box center the click lies along
            // the projected track. Example: box center at NDC (0, 0), track direction (0.5, 0),
            // click at (-0.2, 0.1) give a dot of -0.1, so the step is -largeChangeStep, toward the
            // click.
            dragStep = (float) ( largeChangeStep * direction);

            // The second projection uses local x = 0 as origin, so the click can be measured as a
            // fraction of the whole 0..1 track length.
            pt4 = new PointFloat4(0.0f,0.0f,0.0f,1.0f);
            matrix.transform( pt4, pt4 );
            p0 = pt4.project();// orgn in ndc
            // pt1_4 already holds the transformed far end from above, so projecting it again
            // yields the same NDC point.
            v1_ndc = pt1_4.project().subtract( p0 );// t axis in ndc
            v1_ndc.setValue(2, 0.0f);
            // position of the dragging point along the axis in [0-1] range
            PointFloat3 v2_ndc = new PointFloat3(_ndcX-p0.getValue(0), _ndcY-p0.getValue(1), 0.0f);
            // norm of the vector between points
            float dist0_1 = v1_ndc.length();
            // Component of the click along the unit track direction divided by the track's
            // projected length gives local x: a click halfway between the projected 0 and 1 points
            // yields 0.5.
            v1_ndc.normalize();
            dragPosition = v1_ndc.dotProduct(v2_ndc)/dist0_1;

         }
         // The first step is applied at once with the final-iteration flag set, so listeners hear
         // of it even when alwaysSendEvent is false.
         applyDragStep( true );
         // actionPerformed measures its 400 ms wait from this moment.
         lastTrackTime = System.currentTimeMillis();
         // A second press that starts stepping before a release would trip this assertion.
         com.zalnono.openviz2.fw.util.Debug.assert_( !isTracking );
         isTracking = true;

         // Ticks from now on repeat the step every _trackingInterval milliseconds until release.
         trackingTimer.start();
      }
      return true;
   }

   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //    Called when the pointer is released. Stops stepping the box.
   //  Inputs:
   //    event	   Pointer input event.
   //    data      Data associated with the event.
   //  Outputs:
   //    None.
   // Return value:
   //    Always true.
   //-----------------------------------------------------------------------------
   //
   public boolean dragManipPointerRelease( PointerInputEvent event,
                                           Object data )
   {
      // Only a press that started stepping needs cleanup; a release after a box drag changes
      // nothing here.
      if ( isTracking )
      {
         isTracking = false;
         trackingTimer.stop();
         // The part that was stepping is switched back to normal, and box becomes _activePart, so
         // the arrow/bar check in _extendDrag no longer turns drags away.
         _activatePart( _activePart, false );
         _activePart = box;
         // Only the interactor event is sent; each step already sent its own value-change
         // notification.
         fireInteractorEvent();
      }
      return true;
   }


    //////////////////////////////////////////////////////////////////////////
    // <METHOD> setRange
    //-----------------------------------------------------------------------------
    // Description:
    //   Set the range for the value that the manipulator manages, i.e., the
    //   range for interval of motion along a scrollbar axis.
    //  Inputs:
    //     rangeMin   Lowest value in range.
    //     rangeMax   Highest value in range.
    // Outputs:
    //   This object's range.
    // Return value:
    //   None.
    //-----------------------------------------------------------------------------
    //
    public void setRange( float rangeMin,
                          float rangeMax )
    {
       this.rangeMin = rangeMin;
       this.rangeMax = rangeMax;
       // The box stays where it is and value is read again under the new range: trackOffset 0.3 of
       // 0.6 with range 0..10 gives 5, which also becomes the value a VALUE reset returns to.
       syncValueFromOffset();
       defaultValue = value;
       double rangeSpan = rangeMax - rangeMin;
       // Local step sizes shrink as the range widens: smallChange 0.1 over a span of 10 with
       // trackLength 0.6 gives 0.006.
       smallChangeStep = (float)( smallChange / rangeSpan * trackLength );
       largeChangeStep = (float)( largeChange / rangeSpan * trackLength );
    }
//////////////////////////////////////////////////////////////////////
// <METHOD> getRange
//-----------------------------------------------------------------------------
//  Description:
//    Get the range for the value that the manipulator manages.
//  Inputs:
//    None.
//  Outputs:
//    None.
//  Return Value:
//    An array of floats containing the minimum and maximum values of the range.
//    The array has two elements containing minimum and maximum values respectively.
//------------------------------------------------------------------------------------
//
    public float [] getRange()
    {
       // A new array each call, so callers may change it without affecting the stored range.
       float [] range = new float [2];
       range [ 0 ] = rangeMin;
       range [ 1 ] = rangeMax;
       return range;
    }
   //////////////////////////////////////////////////////////////////////////
   // <METHOD> setPosition
   //-----------------------------------------------------------------------------
   // Description:
   //   Set the position of the scrollbar, interpreted according to the
   //   position units.
   //  Inputs:
   //    x  position x.
   //    y  position y.
   //    z  position z.
   // Outputs:
   //   None.
   // Return value:
   //   None.
   //-----------------------------------------------------------------------------
   //
   public void setPosition( float x,
                            float y,
                            float z )
   {
      // Stored as given; whether the numbers are coordinates or percentages is settled inside
      // updateLayout by positionUnits.
      position = new PointFloat3( x, y, z );
      updateLayout();
   }


   //////////////////////////////////////////////////////////////////////////
   // <METHOD> getPosition
   //-----------------------------------------------------------------------------
   // Description:
   //   Return the position of the scrollbar.
   //  Inputs:
   //   None.
   // Outputs:
   //   None.
   // Return value:
   //   PointFloat3 holding the position.
   //-----------------------------------------------------------------------------
   //
   public PointFloat3 getPosition()
   {
      // Returns a new PointFloat3 built from the stored position rather than the field itself.
      return new PointFloat3( position );
   }


   //////////////////////////////////////////////////////////////////////////
   // <METHOD> setSize
   //-----------------------------------------------------------------------------
   // Description:
   //   Set the size of the scrollbar, interpreted according to the size units.
   //  Inputs:
   //  sizeX The length of the axis-parallel edge of the scroll-bar
   //  sizeY The width of the perpendicular edge
   //  sizeZ The height of the perpendicular edge
   // Outputs:
   //   None.
   // Return value:
   //   None.
   //-----------------------------------------------------------------------------
   //
   public void setSize( float sizeX,
                        float sizeY,
                        float sizeZ )
   {
      // The raw numbers are kept; updateLayout reads them in the current length, width and height
      // units, so a later unit change reinterprets the same numbers.
      this.sizeX = sizeX;
      this.sizeZ = sizeZ;
      this.sizeY = sizeY;
      updateLayout();
   }


   ///////////////////////////////////////////////////////////////////////////
   // <METHOD> getSize
   //-----------------------------------------------------------------------------
   // Description:
   //  Return the size of the scrollbar
   // Inputs:
   // None.
   // Output:
   //  PointFloat3 Returns a PointFloat3 that holds the x,y and z components of the size.
   //-----------------------------------------------------------------------------
   //
   public PointFloat3 getSize()
   {
      return new PointFloat3( this.sizeX, this.sizeY, this.sizeZ );
   }

   ///////////////////////////////////////////////////////////////////////////
   // <METHOD> setAxis
   //-----------------------------------------------------------------------------
   // Description:
   //   Specify the axis that the scrollbar sets the value for
   //  Inputs:
   //    axis      X, Y, or Z
   // Outputs:
   //   None.
   // Return value:
   //   None.
   //-----------------------------------------------------------------------------
   //
   public void setAxis( AxisEnum axis )
   {
      // The axis decides which workbox extent feeds s0, s1 and s2 and which plane branch of
      // updateLayout applies.
      this.axis = axis;
      updateLayout();
   }

   //////////////////////////////////////////////////////////////////////////
   // <METHOD> getAxis
   //-----------------------------------------------------------------------------
   // Description:
   //   Get the axis that the scrollbar sets the value for.
   //  Inputs:
   //   None.
   // Outputs:
   //    AxisEnum
   // Return value:
   //    Returns the AxisEnum (X,Y or Z) of the scrollbar's control axis
   //-----------------------------------------------------------------------------
   //
   public AxisEnum getAxis()
   {
      return axis;
   }


   //////////////////////////////////////////////////////////////////////////
   // <METHOD> setPlane
   //-----------------------------------------------------------------------------
   // Description:
   //   Set the plane that the scrollbar lays in with respect to the scrollbar's
   //   axis. For example, if a scrollbar's axis is X, then its plane can be
   //   XY or ZX.
   //  Inputs:
   //   plane
   // Outputs:
   //   None.
   // Return value:
   //   None.
   //-----------------------------------------------------------------------------
   //
   public void setPlane( AxesPlaneEnum plane )
   {
      // Only planes containing the axis get their own layout: updateLayout treats any other plane
      // as XY for axes X and Y and as YZ for axis Z. While prominentOrientation is on the stored
      // plane is not used.
      this.plane = plane;
      updateLayout();
   }

   //////////////////////////////////////////////////////////////////////
   //  <METHOD> getPlane
   // Description:
   //  The plane that the scrollbar lays in with respect to the scrollbar's axis.
   // Input:
   //   None.
   // Outputs:
   //    None.
   //  Return value:
   //    Returns the AxesPlaneEnum
   //-----------------------------------------------------------------------------
   //
   public AxesPlaneEnum getPlane()
   {
      return plane;
   }


   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   setValue sets the value that the manipulator manages.
   //  Inputs:
   //    value	Value for the manipulator to set.
   //  Outputs:
   //    None.
   // Return value:
   //    None.
   //-----------------------------------------------------------------------------
   //
   public void setValue( float value )
   {
      // Bounds are inclusive; a value outside them throws and leaves value and the box unchanged.
      if ( ( value < rangeMin ) || ( value > rangeMax ) )
      {
         throw new IllegalArgumentException( "value out of range" );
      }
      else
      {
         this.value = value;
         // Maps value onto track travel: range 0..1, trackLength 0.6 and value 0.5 give
         // trackOffset 0.3, a box center at local x 0.2 + 0.3 = 0.5. No value-change notification
         // is sent from here.
         trackOffset = trackLength / ( rangeMax - rangeMin ) * ( this.value - rangeMin );
         updateBoxTranslation();
      }
   }
   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   getValue gets the value that the manipulator sets.
   //  Inputs:
   //   None.
   //  Outputs:
   //    None.
   // Return value:
   //    Current value.
   //-----------------------------------------------------------------------------
   //
   public float getValue()
   {
      return this.value;
   }

 //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   setAppearance sets the shapes of components.
   //  Inputs:
   //   appearance. One of the options given by ManipulatorAppearanceEnum
   //  Outputs:
   //    None.
   //  Return value:
   //     None.
   //-----------------------------------------------------------------------------
   //
   public void setAppearance( ManipulatorAppearanceEnum appearance )
   {
      // rebuildAppearance replaces the geometry under each part's normal and active groups before
      // _build runs.
      this.appearance = appearance;
      rebuildAppearance();
      _build();
   }
 //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   getAppearance gets the shape of geometries currently used by the scrollbar.
   //  Inputs:
   //   None.
   //  Outputs:
   //    None.
   //  Return value:
   //     Current appearance.
   //-----------------------------------------------------------------------------
   //
   public ManipulatorAppearanceEnum getAppearance()
   {
      return this.appearance;
   }
   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   setActiveColor sets the color of the scrollbar when highlighted
   //  Inputs:
   //    color Color for highlight.
   //  Outputs:
   //    None.
   // Return value:
   //    None.
   //-----------------------------------------------------------------------------
   //
   public void setActiveColor( java.awt.Color color )
   {
      // All three active colors are set; getActiveColor reads only the box attribute, which
      // matches the others as long as colors change only through this method.
      boxActiveColor.setValue( color );
      barActiveColor.setValue( color );
      arrowActiveColor.setValue( color );
   }
   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   getActiveColor gets the color of the scrollbar when highlighted
   //  Inputs:
   //    None.
   //  Outputs:
   //    None.
   // Return value:
   //    Current highlight color.
   //-----------------------------------------------------------------------------
   //
   public java.awt.Color getActiveColor()
   {
      return boxActiveColor.getValue();
   }


   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   setBoxLength sets the length of the box.
   //  Inputs:
   //    length	Length of box.
   //  Outputs:
   //    None.
   // Return value:
   //    None.
   //-----------------------------------------------------------------------------
   //
   public void setBoxLength( float length )
   {
      // Lengths outside [0, 1] throw before any field changes.
      if ( ( length < 0.0f ) || ( length > 1.0f ) )
      {
         throw new IllegalArgumentException( "invalid length" );
      }
      this.boxLength = length;
      // Dependent sizes are recomputed together: length 0.5 gives trackLength 0.8 * 0.5 = 0.4,
      // boxOffset 0.1 + 0.2 = 0.3 and a box 0.4 long. trackOffset is derived again from value, so
      // the value is kept and the box moves instead.
      this.trackLength = boxFraction * ( 1.0f - this.boxLength );
      this.boxOffset = 0.1f + boxFraction * this.boxLength / 2.0f;
      trackOffset = trackLength / ( rangeMax - rangeMin ) * ( value - rangeMin );
      // The new box length scale replaces the box matrix, and updateBoxTranslation then sets the
      // translation for the new offsets on it.
      boxTranslation.setMatrix( Matrix4x4.createScale( boxLength * boxFraction, 1.0, 1.0 ) );
      this.updateBoxTranslation();
   }
   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   getBoxLength gets the length of the box.
   //  Inputs:
   //    None.
   //  Outputs:
   //    None.
   // Return value:
   //    Length of box.
   //-----------------------------------------------------------------------------
   //
   public float getBoxLength()
   {
      return boxLength;
   }

   //////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   setAlwaysSendEvent turns on or off the sending of intermediate events
   //   during a drag operation.
   //  Inputs:
   //   Boolean alwaysSendEvent. If true, then events will fire during a drag. Otherwise, no.
   //  Outputs:
   //   None.
   // Return value:
   //    None.
   //-----------------------------------------------------------------------------
   //
   public void setAlwaysSendEvent( boolean alwaysSendEvent )
   {
      // When false, fireValueChanged only notifies for final iterations: the first step of an
      // arrow or bar press and the end of a box drag.
      this.alwaysSendEvent = alwaysSendEvent;
   }
   ///////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   //   getAlwaysSendEvent tells whether values are sent while the box is being dragged
   //  Inputs:
   //     None.
   //  Outputs:
   //   None.
   // Return value:
   //     Boolean
   //-----------------------------------------------------------------------------
   //
   public boolean getAlwaysSendEvent()
   {
      return this.alwaysSendEvent;
   }
   ////////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   // When this state is set to true, the scrollbar is laid out in the axes plane
   // that faces the camera most directly.
   //-----------------------------------------------------------------------------
   //
   public void setProminentOrientation( boolean prominentOrientation )
   {
      // Nothing is laid out here; the change takes effect on the next drawComponent.
      this.prominentOrientation = prominentOrientation;
   }
   ////////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   // Get the state of the prominent orientation
   //-----------------------------------------------------------------------------
   //
   public boolean getProminentOrientation()
   {
      return this.prominentOrientation;
   }
   ///////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   // Set the amount that the value changes for a "large change" operation
   //-----------------------------------------------------------------------------
   //

   public void setLargeChange( float largeChange )
   {
      // Amounts larger than the current range span throw before anything changes; the check uses
      // the range as it is at call time.
      if ( largeChange > rangeMax - rangeMin )
      {
         throw new IllegalArgumentException( "setLargeChange: invalid value" );
      }
      this.largeChange = largeChange;
      double rangeSpan = rangeMax - rangeMin;
      // Converted to local units: 0.25 over range 0..1 with trackLength 0.6 gives a bar step of
      // 0.15.
      largeChangeStep = (float)( this.largeChange / rangeSpan * trackLength );
   }
   ////////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   // Get the amount that the value changes for a "large change" operation
   //-----------------------------------------------------------------------------
   //
   public float getLargeChange()
   {
      return this.largeChange;
   }
   ///////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // Description:
   // Set the amount that the value changes for a "small change" operation
   //-----------------------------------------------------------------------------
   //

   public void setSmallChange( float smallChange )
   {
      // Amounts larger than the current range span throw before anything changes.
      if ( smallChange > rangeMax - rangeMin )
      {
         throw new IllegalArgumentException( "setSmallChange: invalid value" );
      }
      this.smallChange = smallChange;
      double rangeSpan = rangeMax - rangeMin;
      // Converted to local units: 0.05 over range 0..1 with trackLength 0.6 gives an arrow step of
      // 0.03.
      smallChangeStep = (float)( this.smallChange / rangeSpan * trackLength );
   }
   ////////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   //  Get the amount that the value changes for a "small change" operation
   //-----------------------------------------------------------------------------
   //
   public float getSmallChange()
   {
      return this.smallChange;
   }
   ////////////////////////////////////////////////////////////////////////////

   public void setParallelOffset( float offset )
   {
      // Raw offset; computeOffset applies parallelOffsetUnits and the sign rule of
      // parallelOffsetModifier when the layout is rebuilt.
      this.parallelOffset = offset;
      updateLayout();
   }

   public float getParallelOffset()
   {
      return this.parallelOffset;
   }

   public void setPerpendicularOffset( float offset )
   {
      // Raw offset along the plane normal, converted and signed by computeOffset during layout.
      this.perpendicularOffset = offset;
      updateLayout();
   }

   public float getPerpendicularOffset()
   {
      return this.perpendicularOffset;
   }

   public void setParallelOffsetModifier( ScrollBarOffsetModifierEnum modifier )
   {
      // The modifier decides only the sign of the parallel offset, based on the position along the
      // offset's axis.
      parallelOffsetModifier.setValue( modifier );
      updateLayout();
   }

   public ScrollBarOffsetModifierEnum getParallelOffsetModifier()
   {
      return (ScrollBarOffsetModifierEnum)parallelOffsetModifier.getValue();
   }

   public void setPerpendicularOffsetModifier( ScrollBarOffsetModifierEnum modifier )
   {
      perpendicularOffsetModifier.setValue( modifier );
      updateLayout();
   }

   public ScrollBarOffsetModifierEnum getPerpendicularOffsetModifier()
   {
      return (ScrollBarOffsetModifierEnum)perpendicularOffsetModifier.getValue();
   }
   ////////////////////////////////////////////////////////////////////////

   public void setPositionUnits( ScrollBarPositionUnitsEnum units )
   {
      if ( !( units instanceof ScrollBarPositionUnitsEnum ) )
      {
         throw new IllegalArgumentException( "Invalid position units specified as argument" );
      }
      // WORKBOX_PERCENT reads each position component as a percentage of the workbox extent along
      // that axis, 0 to 100 from one side to the other; any other choice uses the components as
      // coordinates.
      positionUnits.setValue( units );
      updateLayout();
   }

   public ScrollBarPositionUnitsEnum getPositionUnits()
   {
      return (ScrollBarPositionUnitsEnum)positionUnits.getValue();
   }
   ///////////////////////////////////////////////////////////////////////

   public void setLengthUnits( ScrollBarSizeUnitsEnum units )
   {
      if ( !( units instanceof ScrollBarSizeUnitsEnum ) )
      {
         throw new IllegalArgumentException( "Invalid length units specified as argument" );
      }
      // The length units also change how setProminentPlane sizes the scrollbar, and any
      // non-WORKBOX choice makes drawComponent re-run the layout on each draw.
      lengthUnits.setValue( units );
      updateLayout();
   }

   public ScrollBarSizeUnitsEnum getLengthUnits()
   {
      return (ScrollBarSizeUnitsEnum)lengthUnits.getValue();
   }
   ///////////////////////////////////////////////////////////////////////

   public void setWidthUnits( ScrollBarSizeUnitsEnum units )
   {
      if ( !( units instanceof ScrollBarSizeUnitsEnum ) )
      {
         throw new IllegalArgumentException( "Invalid width units specified as argument" );
      }
      // Width scales the scrollbar along the plane normal; WORKBOX_PERCENT takes its percentage of
      // the workbox extent along that normal (s1).
      widthUnits.setValue( units );
      updateLayout();
   }

   public ScrollBarSizeUnitsEnum getWidthUnits()
   {
      return (ScrollBarSizeUnitsEnum)widthUnits.getValue();
   }
   ///////////////////////////////////////////////////////////////////////

   public void setHeightUnits( ScrollBarSizeUnitsEnum units )
   {
      if ( !( units instanceof ScrollBarSizeUnitsEnum ) )
      {
         throw new IllegalArgumentException( "Invalid height units specified as argument" );
      }
      // Height scales along the in-plane axis across the track; WORKBOX_PERCENT takes its
      // percentage of the extent along that axis (s2).
      heightUnits.setValue( units );
      updateLayout();
   }

   public ScrollBarSizeUnitsEnum getHeightUnits()
   {
      return (ScrollBarSizeUnitsEnum)heightUnits.getValue();
   }
   ///////////////////////////////////////////////////////////////////////

   public void setParallelOffsetUnits( ScrollBarSizeUnitsEnum units )
   {
      // Same unit choices as the size units, applied by computeOffset to parallelOffset.
      this.parallelOffsetUnits.setValue( units );
      updateLayout();
   }

   public ScrollBarSizeUnitsEnum getParallelOffsetUnits()
   {
      return (ScrollBarSizeUnitsEnum)parallelOffsetUnits.getValue();
   }

   ////////////////////////////////////////////////////////////////////////
   public void setPerpendicularOffsetUnits( ScrollBarSizeUnitsEnum units )
   {
      // Same unit choices, applied by computeOffset to perpendicularOffset.
      this.perpendicularOffsetUnits.setValue( units );
      updateLayout();
   }

   public ScrollBarSizeUnitsEnum getPerpendicularOffsetUnits()
   {
      return (ScrollBarSizeUnitsEnum)perpendicularOffsetUnits.getValue();
   }

   /**
    * Holds the same lock as listener registration, so a reset and a listener change never overlap.
    */
   public synchronized void resetProperty( ScrollBarManipulatorPropertyEnum property )
   {
      if ( !( property instanceof ScrollBarManipulatorPropertyEnum ) )
      {
         throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );
      }
      // ALL walks every integer from RANGE's value to PERPENDICULAR_OFFSET_UNITS's value; any
      // other property runs the loop once for its own value. Integers that match no branch are
      // passed over.
      int start = ( property == ScrollBarManipulatorPropertyEnum.ALL ) ? ScrollBarManipulatorPropertyEnum.RANGE.getValue() : property.getValue();
      int stop = ( property == ScrollBarManipulatorPropertyEnum.ALL ) ? ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue() : property.getValue();
      ScrollBarManipulatorPropertyEnum.RANGE.getValue();
      // Layout and appearance work is put off through these flags, so resetting many properties
      // rebuilds only once after the loop.
      boolean doBuild = false;
      boolean doAppearance = false;

      for ( int i = start; i <= stop; i++ )
      {
         if ( i == ScrollBarManipulatorPropertyEnum.RANGE.getValue() )
         {
            rangeMin= 0.0f;
            rangeMax = maxRangeDefault;
            // The range resets to 0 to 1 while the box stays where it is, so the value is
            // recomputed from its position. As with setRange, that value becomes the default.
            syncValueFromOffset();
            defaultValue = value;
            // Step sizes follow the reset range: with span 1 and trackLength 0.6, smallChange 0.1
            // gives 0.06.
            double rangeSpan = rangeMax - rangeMin;
            smallChangeStep = (float)( smallChange / rangeSpan * trackLength );
            largeChangeStep = (float)( largeChange / rangeSpan * trackLength );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.POSITION.getValue() )
         {
            // These branches only change fields; the doBuild flag brings one updateLayout after
            // the loop that applies them all.
            doBuild = true;
            position = new PointFloat3( 0.0f, 0.0f, 0.0f );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.SIZE.getValue() )
         {
            doBuild = true;
            sizeX = 1.0f;
            sizeY = minorSizeDefault;
            sizeZ = minorSizeDefault;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.AXIS.getValue() )
         {
            doBuild = true;
            axis = AxisEnum.X;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PLANE.getValue() )
         {
            doBuild = true;
            plane = AxesPlaneEnum.XY;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.VALUE.getValue() )
         {
            doBuild = true;
            // Restores defaultValue, last set by setRange or a range reset, and derives
            // trackOffset from it; the box itself moves when updateLayout refreshes its
            // translation after the loop.
            value = defaultValue;
            trackOffset = trackLength / ( rangeMax - rangeMin ) * ( value - rangeMin );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.ACTIVE_COLOR.getValue() )
         {
            // Active color, box length and both change amounts are reset through their public
            // setters, which take effect immediately; setBoxLength also moves the box to keep the
            // current value.
            this.setActiveColor( Color.yellow );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.BOX_LENGTH.getValue() )
         {
            this.setBoxLength( 0.25f );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.ALWAYS_SEND_EVENT.getValue() )
         {
            alwaysSendEvent = true;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.APPEARANCE.getValue() )
         {
            doAppearance = true;
            appearance = ManipulatorAppearanceEnum.PLAIN;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.SMALL_CHANGE.getValue() )
         {
            // setSmallChange throws IllegalArgumentException when the current range span is below
            // 0.1, and the large-change reset below throws on the same condition.
            this.setSmallChange( smallStepDefault );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.LARGE_CHANGE.getValue() )
         {
            this.setLargeChange( percentStepDefault );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PROMINENT_ORIENTATION.getValue() )
         {
            doBuild = true;
            prominentOrientation = false;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET.getValue() )
         {
            doBuild = true;
            parallelOffset = 0.0f;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET.getValue() )
         {
            doBuild = true;
            perpendicularOffset = 0.0f;
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET_MODIFIER.getValue() )
         {
            doBuild = true;
            parallelOffsetModifier.setValue( ScrollBarOffsetModifierEnum.AUTO );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue() )
         {
            doBuild = true;
            perpendicularOffsetModifier.setValue( ScrollBarOffsetModifierEnum.AUTO );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PARALLEL_OFFSET_UNITS.getValue() )
         {
            doBuild = true;
            parallelOffsetUnits.setValue( ScrollBarSizeUnitsEnum.WORKBOX );
         }
         else if ( i == ScrollBarManipulatorPropertyEnum.PERPENDICULAR_OFFSET_UNITS.getValue() )
         {
            doBuild = true;
            perpendicularOffsetUnits.setValue( ScrollBarSizeUnitsEnum.WORKBOX );
         }
      }

      // Geometry is rebuilt first, then the layout, and _build runs last, the same order the
      // constructor uses.
      if ( doAppearance )
         rebuildAppearance();
      if ( doBuild )
         updateLayout();
      if ( doAppearance )
         _build();
   }

   public synchronized void addValueChangeListener( ValueChangeListener l )
   {
      // Duplicates are not filtered, so a listener added twice is called twice per notification.
      valueChangeListeners.addElement( l );
   }

   public synchronized void removeValueChangeListener( ValueChangeListener l )
   {
      // Vector.removeElement drops only the first match, so a listener added twice must be removed
      // twice.
      valueChangeListeners.removeElement( l );
   }

   ////////////////////////////////////////////////////////////////////////////
   //-----------------------------------------------------------------------------
   // ActionListener methods
   //-----------------------------------------------------------------------------
   //
   public void actionPerformed( java.awt.event.ActionEvent e )
   {
      // Events from any other source are ignored, so only the tracking timer drives repeated
      // steps.
      if ( e.getSource() != trackingTimer )
         return;
      // Wait 400 ms after the press before repeating the step.
      if ( ( System.currentTimeMillis() - lastTrackTime ) < 400 )
         return;
      // A tick that arrives when no press is stepping does nothing.
      if ( isTracking )
      {
         // lastTrackTime is not moved by ticks, so once the first 400 ms have passed every tick
         // applies a step, each one non-final.
         applyDragStep( false );
      }
   }

   private final void fireValueChanged( boolean finalIteration )
   {
      // Amounts to alwaysSendEvent || finalIteration.
      if ( alwaysSendEvent || ( !alwaysSendEvent && finalIteration ) )
      {
         // One event object is built and handed to every listener.
         ValueChangeEvent e = new ValueChangeEvent( this, value, finalIteration );
         java.util.Vector vector;
         synchronized ( this )
         {
            // The listener list is copied under the lock and called outside it, so a listener can
            // add or remove listeners during the call; the change shows from the next
            // notification.
            vector = (java.util.Vector)valueChangeListeners.clone();
         }
         for ( int i = 0; i < vector.size(); i++ )
         {
            ( (ValueChangeListener)vector.elementAt( i ) ).valueChanged( e );
         }
      }
   }

   protected final void _finishUpdate()
   {
   }

   private final boolean updateBoxTranslation()
   {
      // Box center in local x is boxOffset + trackOffset: 0.2 at the start and 0.2 + 0.6 = 0.8 at
      // the end by default, so the 0.2-long box moves from 0.1..0.3 to 0.7..0.9, inside the bar.
      boxTranslation.setTranslation( new PointFloat3( boxOffset + trackOffset, 0.0f, 0.0f ) );
      return true;
   }

   // Converts an offset to workbox units and applies the sign modifier.
   private float computeOffset( ScrollBarOffsetModifierEnum modifier,
                                float position,
                                float offset,
                                AxisEnum axis,
                                AttributeEnum units )
   {
      // Workbox extents are read afresh on each call, so percentage offsets follow changes to the
      // size attributes.
      float[] workboxSize = getWorkboxSize();
      ScrollBarSizeUnitsEnum unitEnum = (ScrollBarSizeUnitsEnum)units.getValue();
      // WORKBOX_PERCENT scales by the extent along the axis the offset moves on, the X, Y and Z
      // variants by a fixed axis, and WORKBOX leaves the number as it is. Example: 10 percent
      // along Y with a Y extent of 2 gives 0.2.
      if ( unitEnum == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
      {
         if ( axis == AxisEnum.X )
            offset *= workboxSize[ 0 ] / 100.0f;
         else if ( axis == AxisEnum.Y )
            offset *= workboxSize[ 1 ] / 100.0f;
         else
            offset *= workboxSize[ 2 ] / 100.0f;
      }
      else if (unitEnum == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT )
         offset *= workboxSize[0]/100.0f;
      else if (unitEnum == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT )
         offset *= workboxSize[1]/100.0f;
      else if (unitEnum == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT )
         offset *= workboxSize[2]/100.0f;
      // NONE keeps the offset with its own sign; the AUTO modes below use its magnitude with a
      // sign from position.
      if ( modifier == ScrollBarOffsetModifierEnum.NONE )
         return offset;
      else if ( modifier == ScrollBarOffsetModifierEnum.AUTO )
      {
         // AUTO: a position within 1e-7 of zero gives no offset; otherwise the offset takes the
         // position's side, so py = -0.5 and offset 0.2 give -0.2.
         if ( com.zalnono.openviz2.fw.util.Common.isZero( position, 1.0e-7f ) )
            return 0.0f;
         else if ( position > 0.0f )
            return Math.abs( offset );
         else
            return -Math.abs( offset );
      }
      else if ( modifier == ScrollBarOffsetModifierEnum.AUTO_POSITIVE )
      {
         // AUTO_POSITIVE differs from AUTO only at zero position, where it gives +|offset|.
         if ( com.zalnono.openviz2.fw.util.Common.isZero( position, 1.0e-7f ) )
            return Math.abs( offset );
         else
            return ( position > 0.0f ) ? Math.abs( offset ) : -Math.abs( offset );
      }
      else if ( modifier == ScrollBarOffsetModifierEnum.AUTO_NEGATIVE )
      {
         // AUTO_NEGATIVE differs from AUTO only at zero position, where it gives -|offset|; any
         // unmatched modifier below gives 0.
         if ( com.zalnono.openviz2.fw.util.Common.isZero( position, 1.0e-7f ) )
            return -Math.abs( offset );
         else
            return ( position > 0.0f ) ? Math.abs( offset ) : -Math.abs( offset );
      }
      else
         return 0.0f;
   }

   // Recomputes the track matrix from the axis, plane, position, size and offsets.
   private final void updateLayout()
   {
      // Offsets along the world axes; each branch fills the two that are not along the scrollbar
      // axis and leaves the third at 0.
      float offsetX = 0.0f;
      float offsetY = 0.0f;
      float offsetZ = 0.0f;
      // s0, s1 and s2 end up as the workbox extents along the scrollbar axis, the plane normal and
      // the in-plane axis across the track; percentage size units scale them.
      float s0 = 0.0f;
      float s1 = 0.0f;
      float s2 = 0.0f;
      ScrollBarOffsetModifierEnum parallelMod = (ScrollBarOffsetModifierEnum)parallelOffsetModifier.getValue();
      ScrollBarOffsetModifierEnum perpendicularMod = (ScrollBarOffsetModifierEnum)perpendicularOffsetModifier.getValue();
      // The upper 3x3 diagonal is cleared, so the entries a branch sets below form the whole
      // signed axis permutation that orients the unit scrollbar.
      Matrix4x4 matrix = new Matrix4x4();
      matrix.setValue( 0, 0, 0.0 );
      matrix.setValue( 1, 1, 0.0 );
      matrix.setValue( 2, 2, 0.0 );
      AxesPlaneEnum scrollBarPlane;
      // While prominentOrientation is on, the plane chosen from the camera replaces the user's
      // plane.
      if ( prominentOrientation )
      {
         scrollBarPlane = prominentPlane;
      }
      else
      {
         scrollBarPlane = plane;
      }
      float[] origin = getOriginArray();
      float[] workboxSize = getWorkboxSize();
      float px;
      float py;
      float pz;
      // Percent position: 0 maps to origin - extent / 2, 50 to the origin and 100 to origin +
      // extent / 2; with extent 2 and origin 0, 25 percent gives -0.5.
      if ( positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT )
      {
         px = origin[ 0 ] + ( workboxSize[ 0 ] / 2.0f ) * ( position.getValue( 0 ) / 50.0f - 1.0f );
         py = origin[ 1 ] + ( workboxSize[ 1 ] / 2.0f ) * ( position.getValue( 1 ) / 50.0f - 1.0f );
         pz = origin[ 2 ] + ( workboxSize[ 2 ] / 2.0f ) * ( position.getValue( 2 ) / 50.0f - 1.0f );
      }
      else
      {
         px = position.getValue( 0 );
         py = position.getValue( 1 );
         pz = position.getValue( 2 );
      }
      // Axis X keeps local x on world x. Plane ZX takes the parallel offset along Z and the
      // perpendicular one along Y; any other plane is laid out as XY, parallel along Y and
      // perpendicular along Z.
      if ( axis == AxisEnum.X )
      {
         s0 = workboxSize[ 0 ];
         if ( scrollBarPlane == AxesPlaneEnum.ZX )
         {
            matrix.setValue( 0, 0, 1.0 );
            matrix.setValue( 2, 1, -1.0 );
            matrix.setValue( 1, 2, 1.0 );
            // Each offset is signed by the position component on its own axis, so AUTO follows
            // where the scrollbar sits along that axis.
            offsetZ = computeOffset( parallelMod, pz, parallelOffset, AxisEnum.Z, parallelOffsetUnits );
            offsetY = computeOffset( perpendicularMod, py, perpendicularOffset, AxisEnum.Y,
                                     perpendicularOffsetUnits );
            s2 = workboxSize[ 2 ];
            s1 = workboxSize[ 1 ];
         }
         else 
         {
            matrix.setValue( 0, 0, 1.0 );
            matrix.setValue( 1, 1, 1.0 );
            matrix.setValue( 2, 2, 1.0 );
            offsetY = computeOffset( parallelMod, py, parallelOffset, AxisEnum.Y, parallelOffsetUnits );
            offsetZ = computeOffset( perpendicularMod, pz, perpendicularOffset, AxisEnum.Z,
                                     perpendicularOffsetUnits );
            s2 = workboxSize[ 1 ];
            s1 = workboxSize[ 2 ];
         }
      }
      else if ( axis == AxisEnum.Y )
      {
         // Axis Y: plane YZ takes the parallel offset along Z and the perpendicular one along X;
         // any other plane is laid out as XY, parallel along X and perpendicular along Z.
         s0 = workboxSize[ 1 ];
         if ( scrollBarPlane == AxesPlaneEnum.YZ )
         {
            matrix.setValue( 2, 1, -1.0 );
            matrix.setValue( 1, 0, 1.0 );
            matrix.setValue( 0, 2, -1.0 );
            offsetZ = computeOffset( parallelMod, pz, parallelOffset, AxisEnum.Z, parallelOffsetUnits );
            offsetX = computeOffset( perpendicularMod, px, perpendicularOffset, AxisEnum.X,
                                     perpendicularOffsetUnits );
            s2 = workboxSize[ 2 ];
            s1 = workboxSize[ 0 ];
         }
         else 
         {
            matrix.setValue( 0, 1, -1.0 );
            matrix.setValue( 1, 0, 1.0 );
            matrix.setValue( 2, 2, 1.0 );
            offsetX = computeOffset( parallelMod, px, parallelOffset, AxisEnum.X, parallelOffsetUnits );
            offsetZ = computeOffset( perpendicularMod, pz, perpendicularOffset, AxisEnum.Z,
                                     perpendicularOffsetUnits );
            s2 = workboxSize[ 0 ];
            s1 = workboxSize[ 2 ];
         }
      }
      else if ( axis == AxisEnum.Z )
      {
         // Axis Z: plane ZX takes the parallel offset along X and the perpendicular one along Y;
         // any other plane is laid out as YZ, parallel along Y and perpendicular along X.
         s0 = workboxSize[ 2 ];
         if ( scrollBarPlane == AxesPlaneEnum.ZX )
         {
            matrix.setValue( 2, 0, 1.0 );
            matrix.setValue( 0, 1, 1.0 );
            matrix.setValue( 1, 2, 1.0 );
            offsetX = computeOffset( parallelMod, px, parallelOffset, AxisEnum.X, parallelOffsetUnits );
            offsetY = computeOffset( perpendicularMod, py, perpendicularOffset, AxisEnum.Y,
                                     perpendicularOffsetUnits );
            s2 = workboxSize[ 0 ];
            s1 = workboxSize[ 1 ];
         }
         else
         {
            matrix.setValue( 2, 0, 1.0 );
            matrix.setValue( 1, 1, 1.0 );
            matrix.setValue( 0, 2, -1.0 );
            offsetY = computeOffset( parallelMod, py, parallelOffset, AxisEnum.Y, parallelOffsetUnits );
            offsetX = computeOffset( perpendicularMod, px, perpendicularOffset, AxisEnum.X,
                                     perpendicularOffsetUnits );
            s2 = workboxSize[ 1 ];
            s1 = workboxSize[ 0 ];
         }
      }
      else
      {
         com.zalnono.openviz2.fw.util.Debug.assert_( false ); // should not happen
      }
      // Length: the X, Y and Z percent units take a share of a fixed axis extent, WORKBOX_PERCENT
      // a share of s0, and WORKBOX uses sizeX as it is; e.g. 50 percent of s0 = 2 gives 1.
      float meshSize0, meshSize1, meshSize2;
      if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT )
      {
         meshSize0 = workboxSize[ 0 ] * sizeX / 100.0f;
      }
      else if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT )
      {
         meshSize0 = workboxSize[ 1 ] * sizeX / 100.0f;
      }
      else if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT )
      {
         meshSize0 = workboxSize[ 2 ] * sizeX / 100.0f;
      }
      else if ( lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
      {
         meshSize0 = s0 * ( sizeX / 100.0f );
      }
      else
         meshSize0 = sizeX;
      // Width, in the same way, with WORKBOX_PERCENT measured against s1; e.g. 10 percent of an
      // extent of 2 gives 0.2.
      if ( widthUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT )
      {
         meshSize1 = workboxSize[ 0 ] * sizeY / 100.0f;
      }
      else if ( widthUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT )
      {
         meshSize1 = workboxSize[ 1 ] * sizeY / 100.0f;
      }
      else if ( widthUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT )
      {
         meshSize1 = workboxSize[ 2 ] * sizeY / 100.0f;
      }
      else if ( widthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
         {
            meshSize1 = s1 * ( sizeY / 100.0f );
         }
      else
         meshSize1 = sizeY;
      // Height, in the same way, with WORKBOX_PERCENT measured against s2.
      if ( heightUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT )
      {
         meshSize2 = workboxSize[ 0 ] * sizeZ / 100.0f;
      }
      else if ( heightUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT )
      {
         meshSize2 = workboxSize[ 1 ] * sizeZ / 100.0f;
      }
      else if ( heightUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT )
      {
         meshSize2 = workboxSize[ 2 ] * sizeZ / 100.0f;
      }
      else if ( heightUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
         meshSize2 = s2 * ( sizeZ / 100.0f );
      else
         meshSize2 = sizeZ;
      // Part geometry is 1 long and minorSizeDefault (0.2) thick, so the thickness scales divide
      // by 0.2 to reach absolute sizes: a width of 0.2 in WORKBOX units gives a scale of 1. Local
      // y takes the height and local z the width.
      Matrix4x4 matrix2 = Matrix4x4.createScale( meshSize0 / 1.0f, meshSize2 / minorSizeDefault, meshSize1
                                                                                                 / minorSizeDefault );
      // The size scale is combined with the axis permutation, then position plus offsets becomes
      // the translation of trackMatrix.
      matrix2.premultiply( matrix );
      trackMatrix.setMatrix( matrix2 );
      trackMatrix.setTranslation( new PointFloat3( px + offsetX, py + offsetY, pz + offsetZ ) );
      // Box translation is set again last, so the box matches trackOffset after any layout change.
      updateBoxTranslation();
   }

   final void syncValueFromOffset()
   {
      // Inverse of the mapping in setValue: trackOffset 0.3 of trackLength 0.6 with range 2..4
      // gives 3. The result is clamped into [rangeMin, rangeMax], so an offset outside the track
      // still gives an in-range value.
      value = rangeMin
              + ( rangeMax - rangeMin ) / trackLength * trackOffset;
      if ( value > rangeMax )
         value = rangeMax;
      else if ( value < rangeMin )
         value = rangeMin;
   }
   ///////////////////////////////////////////////////////////////////////
   final boolean updateOffsetFromDrag( float ndcX,
                                       float ndcY )
   {
      // Projects the box's start point (local x = boxOffset) and end point (boxOffset +
      // trackLength) to NDC; their xy difference is the on-screen direction and length of the
      // box's travel.
      Matrix4x4 parentsKtoLMatrix = _getAccumulatedMatrixWithProjection( trackMatrix.getFullMatrix() );
      PointFloat4 x0 = new PointFloat4( boxOffset, 0.0f, 0.0f, 1.0f );
      PointFloat4 x1 = new PointFloat4( boxOffset + trackLength, 0.0f, 0.0f, 1.0f );
      parentsKtoLMatrix.transform( x0, x0 );
      parentsKtoLMatrix.transform( x1, x1 );
      x0.project();
      x1.project();
      PointFloat3 dx = x1.project().subtract( x0.project() );
      dx.setValue( 2, 0.0f );
      // Pointer movement in NDC from the stored _ndcX, _ndcY to the new point.
      PointFloat3 dm = new PointFloat3( ndcX - _ndcX, ndcY - _ndcY, 0.0f );
      float d = dx.length();
      // If the track shrinks to a point on screen, d is zero and no movement is added. Otherwise
      // the movement along the track, as a share of its projected length, becomes track units:
      // 0.25 NDC along a track drawn 0.5 long with trackLength 0.6 moves 0.3.
      if ( !com.zalnono.openviz2.fw.util.Common.isZero( d ) )
      {
         dx.normalize();
         double move = dm.dotProduct( dx ) / d * this.trackLength;
         dragStartOffset += move;
      }
      // dragStartOffset stays unclamped; trackOffset is clamped to [0, trackLength] from it.
      trackOffset = dragStartOffset;
      if ( trackOffset > trackLength )
      {
         trackOffset = trackLength;
      }
      else if ( trackOffset < 0.0f )
      {
         trackOffset = 0.0f;
      }
      updateBoxTranslation();
      return true;
   }
   ///////////////////////////////////////////////////////////////////////
   protected boolean _startDrag( float x,
                                 float y )
   {
      // Drags and steps both start accumulating from the box's current place.
      dragStartOffset = trackOffset;
      return false;
   }
   /////////////////////////////////////////////////////////////////////////
   protected boolean _endDrag( float x,
                               float y )
   {
      // Final notification of a box drag, sent even when alwaysSendEvent is false.
      fireValueChanged( true );
      return false;
   }
   //////////////////////////////////////////////////////////////////////////
   protected boolean _extendDrag( float x,
                                  float y )
   {
      // Presses on arrows and the bar are stepped by the timer, so pointer motion during them does
      // not move the box.
      if ( ( _activePart == leftArrow ) || ( _activePart == rightArrow ) || ( _activePart == bar ) )
         return false;
      boolean ret = updateOffsetFromDrag( x, y );
      // Value is synced before notifying so listeners read the new value; these mid-drag
      // notifications are non-final and are dropped when alwaysSendEvent is false.
      syncValueFromOffset();
      fireValueChanged( false );
      return ret;
   }

   private void createPartGeometries()
   {
      // Arrows get 0.1 x 0.2 x 0.2; one scale attribute goes on both the normal and the active
      // group, so the two states share it.
      Matrix4x4 matrix = Matrix4x4.createScale( minorSizeDefault / 2.0, minorSizeDefault, minorSizeDefault );
      leftArrowMatrix.setMatrix( matrix );
      leftArrowNormal.getAttributeList().addAttribute( leftArrowMatrix );
      _setPartGeometry( leftArrow, leftArrowNormal, false );
      leftArrowActive.getAttributeList().addAttribute( leftArrowMatrix );
      _setPartGeometry( leftArrow, leftArrowActive, true );

      Matrix4x4 scale = Matrix4x4.createScale( minorSizeDefault / 2.0, minorSizeDefault, minorSizeDefault );
      rightArrowMatrix.setMatrix( scale );
      rightArrowNormal.getAttributeList().addAttribute( rightArrowMatrix );
      _setPartGeometry( rightArrow, rightArrowNormal, false );
      rightArrowActive.getAttributeList().addAttribute( rightArrowMatrix );
      _setPartGeometry( rightArrow, rightArrowActive, true );

      // The box keeps length 1 here; its drawn length comes from the scale that boxTranslation
      // carries.
      scale = Matrix4x4.createScale( 1.0, minorSizeDefault, minorSizeDefault );
      boxMatrix.setMatrix( scale );
      boxNormal.getAttributeList().addAttribute( boxMatrix );
      _setPartGeometry( box, boxNormal, false );
      boxActive.getAttributeList().addAttribute( boxMatrix );
      _setPartGeometry( box, boxActive, true );

      // The bar is boxFraction = 0.8 long and half as thick as the other parts, 0.1.
      scale = Matrix4x4.createScale( boxFraction, minorSizeDefault / 2.0, minorSizeDefault / 2.0 );
      barMatrix.setMatrix( scale );
      barNormal.getAttributeList().addAttribute( barMatrix );
      _setPartGeometry( bar, barNormal, false );
      barActive.getAttributeList().addAttribute( barMatrix );
      _setPartGeometry( bar, barActive, true );
   }

   private void rebuildAppearance()
   {
      // All eight geometry groups are emptied first, so each appearance starts from nothing; an
      // appearance that matches no branch leaves them empty.
      leftArrowNormal.removeAllChildren();
      rightArrowNormal.removeAllChildren();
      boxNormal.removeAllChildren();
      barNormal.removeAllChildren();
      leftArrowActive.removeAllChildren();
      rightArrowActive.removeAllChildren();
      boxActive.removeAllChildren();
      barActive.removeAllChildren();
      Matrix4x4 matrixLeft;
      if ( appearance == ManipulatorAppearanceEnum.PLAIN )
      {
         com.zalnono.openviz2.viewer.GeometrySceneNode geometry;
         // PLAIN does not set the arrow scale attributes, which keep whatever createPartGeometries
         // or the previous appearance set.
         generateNormals.setValue( GenerateNormalsEnum.CELL );
         ArrayPointFloat3 vertices = new ArrayPointFloat3( new Dimensions( 8 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, -0.5f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, -0.5f ) );
         vertices.setValue( 2, new PointFloat3( -0.5f, 0.5f, -0.5f ) );
         vertices.setValue( 3, new PointFloat3( 0.5f, 0.5f, -0.5f ) );
         vertices.setValue( 4, new PointFloat3( -0.5f, -0.5f, 0.5f ) );
         vertices.setValue( 5, new PointFloat3( 0.5f, -0.5f, 0.5f ) );
         vertices.setValue( 6, new PointFloat3( -0.5f, 0.5f, 0.5f ) );
         vertices.setValue( 7, new PointFloat3( 0.5f, 0.5f, 0.5f ) );
         // Eight corners of a cube of side 1 centered on the origin, and six quad faces of four
         // corner indices each, stored flat as 24 entries.
         ArrayInt indexes = new ArrayInt(new Dimensions(4,6));
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 2 );
         indexes.setValue( 2, 3 );
         indexes.setValue( 3, 1 );

         indexes.setValue( 4, 4 );
         indexes.setValue( 5, 6 );
         indexes.setValue( 6, 2 );
         indexes.setValue( 7, 0 );

         indexes.setValue( 8, 4 );
         indexes.setValue( 9, 5 );
         indexes.setValue( 10, 7 );
         indexes.setValue( 11, 6 );

         indexes.setValue( 12, 5 );
         indexes.setValue( 13, 1 );
         indexes.setValue( 14, 3 );
         indexes.setValue( 15, 7 );

         indexes.setValue( 16, 7 );
         indexes.setValue( 17, 3 );
         indexes.setValue( 18, 2 );
         indexes.setValue( 19, 6 );

         indexes.setValue( 20, 0 );
         indexes.setValue( 21, 1 );
         indexes.setValue( 22, 5 );
         indexes.setValue( 23, 4 );

         // One mesh serves every part; each group gets its own GeometrySceneNode on it, and the
         // part scales give the final shapes.
         UnstructuredField mesh = new UnstructuredField( vertices );
         mesh.addCellSet( new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes ) );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         leftArrowNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         leftArrowActive.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         rightArrowNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         rightArrowActive.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         barNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         barActive.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         boxNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         boxActive.addChild( geometry );
      }
      else if ( appearance == ManipulatorAppearanceEnum.SIMPLE )
      {
         // SIMPLE: the bar is the same plain cube, while the arrows add triangle marks and the box
         // adds grip marks.
         com.zalnono.openviz2.viewer.GeometrySceneNode geometry;
         generateNormals.setValue( GenerateNormalsEnum.CELL );
         ArrayPointFloat3 vertices = new ArrayPointFloat3( new Dimensions( 8 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, -0.5f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, -0.5f ) );
         vertices.setValue( 2, new PointFloat3( -0.5f, 0.5f, -0.5f ) );
         vertices.setValue( 3, new PointFloat3( 0.5f, 0.5f, -0.5f ) );
         vertices.setValue( 4, new PointFloat3( -0.5f, -0.5f, 0.5f ) );
         vertices.setValue( 5, new PointFloat3( 0.5f, -0.5f, 0.5f ) );
         vertices.setValue( 6, new PointFloat3( -0.5f, 0.5f, 0.5f ) );
         vertices.setValue( 7, new PointFloat3( 0.5f, 0.5f, 0.5f ) );
         ArrayInt indexes = new ArrayInt(new Dimensions(4,6));
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 2 );
         indexes.setValue( 2, 3 );
         indexes.setValue( 3, 1 );

         indexes.setValue( 4, 4 );
         indexes.setValue( 5, 6 );
         indexes.setValue( 6, 2 );
         indexes.setValue( 7, 0 );

         indexes.setValue( 8, 4 );
         indexes.setValue( 9, 5 );
         indexes.setValue( 10, 7 );
         indexes.setValue( 11, 6 );

         indexes.setValue( 12, 5 );
         indexes.setValue( 13, 1 );
         indexes.setValue( 14, 3 );
         indexes.setValue( 15, 7 );

         indexes.setValue( 16, 7 );
         indexes.setValue( 17, 3 );
         indexes.setValue( 18, 2 );
         indexes.setValue( 19, 6 );

         indexes.setValue( 20, 0 );
         indexes.setValue( 21, 1 );
         indexes.setValue( 22, 5 );
         indexes.setValue( 23, 4 );

         UnstructuredField mesh = new UnstructuredField( vertices );
         com.zalnono.openviz2.fw.field.QuadrilateralCellSet quadSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes );
         mesh.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)quadSet );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         barNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         barActive.addChild( geometry );

         // Arrow mesh: the 8 cube corners plus a triangle on each of four side faces, points 8 to
         // 19; each triangle has its apex at x = -0.4 and its base at x = 0.4.
         vertices = new ArrayPointFloat3( new Dimensions( 20 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, -0.5f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, -0.5f ) );
         vertices.setValue( 2, new PointFloat3( -0.5f, 0.5f, -0.5f ) );
         vertices.setValue( 3, new PointFloat3( 0.5f, 0.5f, -0.5f ) );
         vertices.setValue( 4, new PointFloat3( -0.5f, -0.5f, 0.5f ) );
         vertices.setValue( 5, new PointFloat3( 0.5f, -0.5f, 0.5f ) );
         vertices.setValue( 6, new PointFloat3( -0.5f, 0.5f, 0.5f ) );
         vertices.setValue( 7, new PointFloat3( 0.5f, 0.5f, 0.5f ) );

         vertices.setValue( 8, new PointFloat3( -0.4f, 0.0f, -0.5f ) );
         vertices.setValue( 9, new PointFloat3( 0.4f, -0.4f, -0.5f ) );
         vertices.setValue( 10, new PointFloat3( 0.4f, 0.4f, -0.5f ) );

         vertices.setValue( 11, new PointFloat3( -0.4f, 0.0f, 0.5f ) );
         vertices.setValue( 12, new PointFloat3( 0.4f, -0.4f, 0.5f ) );
         vertices.setValue( 13, new PointFloat3( 0.4f, 0.4f, 0.5f ) );

         vertices.setValue( 14, new PointFloat3( -0.4f, -0.5f, 0.0f ) );
         vertices.setValue( 15, new PointFloat3( 0.4f, -0.5f, 0.4f ) );
         vertices.setValue( 16, new PointFloat3( 0.4f, -0.5f, -0.4f ) );

         vertices.setValue( 17, new PointFloat3( -0.4f, 0.5f, 0.0f ) );
         vertices.setValue( 18, new PointFloat3( 0.4f, 0.5f, 0.4f ) );
         vertices.setValue( 19, new PointFloat3( 0.4f, 0.5f, -0.4f ) );


         // Face polygons around the triangles, stored flat; indexes3 holds each polygon's start
         // offset into indexes2 plus a closing 68, so 19 entries give 18 polygons of 3 or 4
         // corners, the last two being the x = -0.5 and x = 0.5 ends.
         ArrayInt indexes2 = new ArrayInt( new Dimensions( 68 ) );

         indexes2.setValue( 0, 4 );
         indexes2.setValue( 1, 11 );
         indexes2.setValue( 2, 6 );
         indexes2.setValue( 3, 4 );
         indexes2.setValue( 4, 5 );
         indexes2.setValue( 5, 12 );
         indexes2.setValue( 6, 11 );
         indexes2.setValue( 7, 12 );
         indexes2.setValue( 8, 5 );
         indexes2.setValue( 9, 7 );
         indexes2.setValue( 10, 13 );
         indexes2.setValue( 11, 6 );
         indexes2.setValue( 12, 11 );
         indexes2.setValue( 13, 13 );
         indexes2.setValue( 14, 7 );
         indexes2.setValue( 15, 0 );
         indexes2.setValue( 16, 2 );
         indexes2.setValue( 17, 8 );
         indexes2.setValue( 18, 0 );
         indexes2.setValue( 19, 8 );
         indexes2.setValue( 20, 9 );
         indexes2.setValue( 21, 1 );
         indexes2.setValue( 22, 1 );
         indexes2.setValue( 23, 9 );
         indexes2.setValue( 24, 10 );
         indexes2.setValue( 25, 3 );
         indexes2.setValue( 26, 8 );
         indexes2.setValue( 27, 2 );
         indexes2.setValue( 28, 3 );
         indexes2.setValue( 29, 10 );
         indexes2.setValue( 30, 6 );
         indexes2.setValue( 31, 17 );
         indexes2.setValue( 32, 2 );
         indexes2.setValue( 33, 6 );
         indexes2.setValue( 34, 7 );
         indexes2.setValue( 35, 18 );
         indexes2.setValue( 36, 17 );
         indexes2.setValue( 37, 18 );
         indexes2.setValue( 38, 7 );
         indexes2.setValue( 39, 3 );
         indexes2.setValue( 40, 19 );
         indexes2.setValue( 41, 17 );
         indexes2.setValue( 42, 19 );
         indexes2.setValue( 43, 3 );
         indexes2.setValue( 44, 2 );
         indexes2.setValue( 45, 0 );
         indexes2.setValue( 46, 14 );
         indexes2.setValue( 47, 4 );
         indexes2.setValue( 48, 0 );
         indexes2.setValue( 49, 1 );
         indexes2.setValue( 50, 16 );
         indexes2.setValue( 51, 14 );
         indexes2.setValue( 52, 16 );
         indexes2.setValue( 53, 1 );
         indexes2.setValue( 54, 5 );
         indexes2.setValue( 55, 15 );
         indexes2.setValue( 56, 4 );
         indexes2.setValue( 57, 14 );
         indexes2.setValue( 58, 15 );
         indexes2.setValue( 59, 5 );
         indexes2.setValue( 60, 0 );
         indexes2.setValue( 61, 4 );
         indexes2.setValue( 62, 6 );
         indexes2.setValue( 63, 2 );
         indexes2.setValue( 64, 5 );
         indexes2.setValue( 65, 1 );
         indexes2.setValue( 66, 3 );
         indexes2.setValue( 67, 7 );

         ArrayInt indexes3 = new ArrayInt( new Dimensions( 19 ) );
         indexes3.setValue( 0, 0 );
         indexes3.setValue( 1, 3 );
         indexes3.setValue( 2, 7 );
         indexes3.setValue( 3, 11 );
         indexes3.setValue( 4, 15 );
         indexes3.setValue( 5, 18 );
         indexes3.setValue( 6, 22 );
         indexes3.setValue( 7, 26 );
         indexes3.setValue( 8, 30 );
         indexes3.setValue( 9, 33 );
         indexes3.setValue( 10, 37 );
         indexes3.setValue( 11, 41 );
         indexes3.setValue( 12, 45 );
         indexes3.setValue( 13, 48 );
         indexes3.setValue( 14, 52 );
         indexes3.setValue( 15, 56 );
         indexes3.setValue( 16, 60 );
         indexes3.setValue( 17, 64 );
         indexes3.setValue( 18, 68 );
         UnstructuredField mesh2 = new UnstructuredField( vertices );
         mesh2.addCellSet( new ConvexPolygonCellSet( indexes2, indexes3 ) );

         // Triangle cells for the four marks, one per side face, drawn over the face polygons.
         indexes = new ArrayInt( new Dimensions( 12 ) );
         indexes.setValue( 0, 11 );
         indexes.setValue( 1, 12 );
         indexes.setValue( 2, 13 );

         indexes.setValue( 3, 9 );
         indexes.setValue( 4, 8 );
         indexes.setValue( 5, 10 );

         indexes.setValue( 6, 14 );
         indexes.setValue( 7, 16 );
         indexes.setValue( 8, 15 );

         indexes.setValue( 9, 17 );
         indexes.setValue( 10, 18 );
         indexes.setValue( 11, 19 );


         com.zalnono.openviz2.fw.field.CellSetBase cellsetBase = new com.zalnono.openviz2.fw.field.TriangleCellSet( indexes );
         mesh2.addCellSet( cellsetBase );

         // One black color per triangle cell, tagged COLOR so it colors the marks instead of the
         // part color.
         Color[] dataArrayColors =  { Color.black, Color.black, Color.black, Color.black };
         // Use DataTagEnum.COLOR tag
         DataArrayBase dataArrayColor = new DataArray( dataArrayColors );
         dataArrayColor.setTag( DataTagEnum.COLOR );
         cellsetBase.addCellData( dataArrayColor );

         // Left arrow keeps the plain 0.1 x 0.2 x 0.2 scale; the right arrow's scale also negates
         // x and z, a half turn about y, so its triangles point toward +x while the left ones
         // point toward -x.
         matrixLeft = new Matrix4x4();
         matrixLeft.setValue( 0, 0, -1.0 );
         matrixLeft.setValue( 2, 2, -1.0 );
         Matrix4x4 matrix1 = Matrix4x4.createScale( minorSizeDefault / 2.0, minorSizeDefault, minorSizeDefault );
         leftArrowMatrix.setMatrix( matrix1 );
         matrixLeft.premultiply( matrix1 );
         rightArrowMatrix.setMatrix( matrixLeft );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh2 );
         leftArrowNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh2 );
         leftArrowActive.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh2 );
         rightArrowNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh2 );
         rightArrowActive.addChild( geometry );

         // box: a cube with three grip marks on each of four faces
         ArrayPointFloat3 boxVertices = new ArrayPointFloat3( new Dimensions( 56 ) );
         // Points 8 to 55 are the corners of 12 grip rectangles, three per side face, spanning x
         // from -0.45 to -0.25, -0.1 to 0.1 and 0.25 to 0.45 and inset 0.05 from the face edges.
         boxVertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, -0.5f ) );
         boxVertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, -0.5f ) );
         boxVertices.setValue( 2, new PointFloat3( -0.5f, 0.5f, -0.5f ) );
         boxVertices.setValue( 3, new PointFloat3( 0.5f, 0.5f, -0.5f ) );
         boxVertices.setValue( 4, new PointFloat3( -0.5f, -0.5f, 0.5f ) );
         boxVertices.setValue( 5, new PointFloat3( 0.5f, -0.5f, 0.5f ) );
         boxVertices.setValue( 6, new PointFloat3( -0.5f, 0.5f, 0.5f ) );
         boxVertices.setValue( 7, new PointFloat3( 0.5f, 0.5f, 0.5f ) );

         boxVertices.setValue( 8, new PointFloat3( -0.45f, -0.45f, -0.5f ) );
         boxVertices.setValue( 9, new PointFloat3( -0.25f, -0.45f, -0.5f ) );
         boxVertices.setValue( 10, new PointFloat3( -0.45f, 0.45f, -0.5f ) );
         boxVertices.setValue( 11, new PointFloat3( -0.25f, 0.45f, -0.5f ) );
         boxVertices.setValue( 12, new PointFloat3( -0.1f, -0.45f, -0.5f ) );
         boxVertices.setValue( 13, new PointFloat3( 0.1f, -0.45f, -0.5f ) );
         boxVertices.setValue( 14, new PointFloat3( -0.1f, 0.45f, -0.5f ) );
         boxVertices.setValue( 15, new PointFloat3( 0.1f, 0.45f, -0.5f ) );
         boxVertices.setValue( 16, new PointFloat3( 0.25f, -0.45f, -0.5f ) );
         boxVertices.setValue( 17, new PointFloat3( 0.45f, -0.45f, -0.5f ) );
         boxVertices.setValue( 18, new PointFloat3( 0.25f, 0.45f, -0.5f ) );
         boxVertices.setValue( 19, new PointFloat3( 0.45f, 0.45f, -0.5f ) );

         boxVertices.setValue( 20, new PointFloat3( -0.45f, -0.45f, 0.5f ) );
         boxVertices.setValue( 21, new PointFloat3( -0.25f, -0.45f, 0.5f ) );
         boxVertices.setValue( 22, new PointFloat3( -0.45f, 0.45f, 0.5f ) );
         boxVertices.setValue( 23, new PointFloat3( -0.25f, 0.45f, 0.5f ) );
         boxVertices.setValue( 24, new PointFloat3( -0.1f, -0.45f, 0.5f ) );
         boxVertices.setValue( 25, new PointFloat3( 0.1f, -0.45f, 0.5f ) );
         boxVertices.setValue( 26, new PointFloat3( -0.1f, 0.45f, 0.5f ) );
         boxVertices.setValue( 27, new PointFloat3( 0.1f, 0.45f, 0.5f ) );
         boxVertices.setValue( 28, new PointFloat3( 0.25f, -0.45f, 0.5f ) );
         boxVertices.setValue( 29, new PointFloat3( 0.45f, -0.45f, 0.5f ) );
         boxVertices.setValue( 30, new PointFloat3( 0.25f, 0.45f, 0.5f ) );
         boxVertices.setValue( 31, new PointFloat3( 0.45f, 0.45f, 0.5f ) );

         boxVertices.setValue( 32, new PointFloat3( -0.45f, -0.5f, 0.45f ) );
         boxVertices.setValue( 33, new PointFloat3( -0.25f, -0.5f, 0.45f ) );
         boxVertices.setValue( 34, new PointFloat3( -0.45f, -0.5f, -0.45f ) );
         boxVertices.setValue( 35, new PointFloat3( -0.25f, -0.5f, -0.45f ) );
         boxVertices.setValue( 36, new PointFloat3( -0.1f, -0.5f, 0.45f ) );
         boxVertices.setValue( 37, new PointFloat3( 0.1f, -0.5f, 0.45f ) );
         boxVertices.setValue( 38, new PointFloat3( -0.1f, -0.5f, -0.45f ) );
         boxVertices.setValue( 39, new PointFloat3( 0.1f, -0.5f, -0.45f ) );
         boxVertices.setValue( 40, new PointFloat3( 0.25f, -0.5f, 0.45f ) );
         boxVertices.setValue( 41, new PointFloat3( 0.45f, -0.5f, 0.45f ) );
         boxVertices.setValue( 42, new PointFloat3( 0.25f, -0.5f, -0.45f ) );
         boxVertices.setValue( 43, new PointFloat3( 0.45f, -0.5f, -0.45f ) );

         boxVertices.setValue( 44, new PointFloat3( -0.45f, 0.5f, 0.45f ) );
         boxVertices.setValue( 45, new PointFloat3( -0.25f, 0.5f, 0.45f ) );
         boxVertices.setValue( 46, new PointFloat3( -0.45f, 0.5f, -0.45f ) );
         boxVertices.setValue( 47, new PointFloat3( -0.25f, 0.5f, -0.45f ) );
         boxVertices.setValue( 48, new PointFloat3( -0.1f, 0.5f, 0.45f ) );
         boxVertices.setValue( 49, new PointFloat3( 0.1f, 0.5f, 0.45f ) );
         boxVertices.setValue( 50, new PointFloat3( -0.1f, 0.5f, -0.45f ) );
         boxVertices.setValue( 51, new PointFloat3( 0.1f, 0.5f, -0.45f ) );
         boxVertices.setValue( 52, new PointFloat3( 0.25f, 0.5f, 0.45f ) );
         boxVertices.setValue( 53, new PointFloat3( 0.45f, 0.5f, 0.45f ) );
         boxVertices.setValue( 54, new PointFloat3( 0.25f, 0.5f, -0.45f ) );
         boxVertices.setValue( 55, new PointFloat3( 0.45f, 0.5f, -0.45f ) );

         // 26 quads: on each of the four side faces, four frame the grip strip and two fill the
         // gaps between marks; the last two close the ends at x = -0.5 and x = 0.5.
         ArrayInt boxIndexes = new ArrayInt( new Dimensions( 104 ) );
         boxIndexes.setValue( 0, 4 );
         boxIndexes.setValue( 1, 5 );
         boxIndexes.setValue( 2, 29 );
         boxIndexes.setValue( 3, 20 );
         boxIndexes.setValue( 4, 4 );
         boxIndexes.setValue( 5, 20 );
         boxIndexes.setValue( 6, 22 );
         boxIndexes.setValue( 7, 6 );
         boxIndexes.setValue( 8, 6 );
         boxIndexes.setValue( 9, 22 );
         boxIndexes.setValue( 10, 31 );
         boxIndexes.setValue( 11, 7 );
         boxIndexes.setValue( 12, 5 );
         boxIndexes.setValue( 13, 7 );
         boxIndexes.setValue( 14, 31 );
         boxIndexes.setValue( 15, 29 );
         boxIndexes.setValue( 16, 21 );
         boxIndexes.setValue( 17, 24 );
         boxIndexes.setValue( 18, 26 );
         boxIndexes.setValue( 19, 23 );
         boxIndexes.setValue( 20, 25 );
         boxIndexes.setValue( 21, 28 );
         boxIndexes.setValue( 22, 30 );
         boxIndexes.setValue( 23, 27 );
         boxIndexes.setValue( 24, 0 );
         boxIndexes.setValue( 25, 2 );
         boxIndexes.setValue( 26, 10 );
         boxIndexes.setValue( 27, 8 );
         boxIndexes.setValue( 28, 0 );
         boxIndexes.setValue( 29, 8 );
         boxIndexes.setValue( 30, 17 );
         boxIndexes.setValue( 31, 1 );
         boxIndexes.setValue( 32, 2 );
         boxIndexes.setValue( 33, 3 );
         boxIndexes.setValue( 34, 19 );
         boxIndexes.setValue( 35, 10 );
         boxIndexes.setValue( 36, 19 );
         boxIndexes.setValue( 37, 3 );
         boxIndexes.setValue( 38, 1 );
         boxIndexes.setValue( 39, 17 );
         boxIndexes.setValue( 40, 9 );
         boxIndexes.setValue( 41, 11 );
         boxIndexes.setValue( 42, 14 );
         boxIndexes.setValue( 43, 12 );
         boxIndexes.setValue( 44, 13 );
         boxIndexes.setValue( 45, 15 );
         boxIndexes.setValue( 46, 18 );
         boxIndexes.setValue( 47, 16 );
         boxIndexes.setValue( 48, 6 );
         boxIndexes.setValue( 49, 7 );
         boxIndexes.setValue( 50, 53 );
         boxIndexes.setValue( 51, 44 );
         boxIndexes.setValue( 52, 6 );
         boxIndexes.setValue( 53, 44 );
         boxIndexes.setValue( 54, 46 );
         boxIndexes.setValue( 55, 2 );
         boxIndexes.setValue( 56, 2 );
         boxIndexes.setValue( 57, 46 );
         boxIndexes.setValue( 58, 55 );
         boxIndexes.setValue( 59, 3 );
         boxIndexes.setValue( 60, 3 );
         boxIndexes.setValue( 61, 55 );
         boxIndexes.setValue( 62, 53 );
         boxIndexes.setValue( 63, 7 );
         boxIndexes.setValue( 64, 45 );
         boxIndexes.setValue( 65, 48 );
         boxIndexes.setValue( 66, 50 );
         boxIndexes.setValue( 67, 47 );
         boxIndexes.setValue( 68, 49 );
         boxIndexes.setValue( 69, 52 );
         boxIndexes.setValue( 70, 54 );
         boxIndexes.setValue( 71, 51 );
         boxIndexes.setValue( 72, 4 );
         boxIndexes.setValue( 73, 32 );
         boxIndexes.setValue( 74, 41 );
         boxIndexes.setValue( 75, 5 );
         boxIndexes.setValue( 76, 4 );
         boxIndexes.setValue( 77, 0 );
         boxIndexes.setValue( 78, 34 );
         boxIndexes.setValue( 79, 32 );
         boxIndexes.setValue( 80, 0 );
         boxIndexes.setValue( 81, 1 );
         boxIndexes.setValue( 82, 43 );
         boxIndexes.setValue( 83, 34 );
         boxIndexes.setValue( 84, 43 );
         boxIndexes.setValue( 85, 1 );
         boxIndexes.setValue( 86, 5 );
         boxIndexes.setValue( 87, 41 );
         boxIndexes.setValue( 88, 33 );
         boxIndexes.setValue( 89, 35 );
         boxIndexes.setValue( 90, 38 );
         boxIndexes.setValue( 91, 36 );
         boxIndexes.setValue( 92, 37 );
         boxIndexes.setValue( 93, 39 );
         boxIndexes.setValue( 94, 42 );
         boxIndexes.setValue( 95, 40 );
         boxIndexes.setValue( 96, 0 );
         boxIndexes.setValue( 97, 4 );
         boxIndexes.setValue( 98, 6 );
         boxIndexes.setValue( 99, 2 );
         boxIndexes.setValue( 100, 5 );
         boxIndexes.setValue( 101, 1 );
         boxIndexes.setValue( 102, 3 );
         boxIndexes.setValue( 103, 7 );
         UnstructuredField boxMesh = new UnstructuredField( boxVertices );
         boxMesh.addCellSet( new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( boxIndexes ) );

         // The 12 grip rectangles themselves, a separate quad cell set so they can carry their own
         // colors.
         ArrayInt markIndexes = new ArrayInt( new Dimensions( 48 ) );
         markIndexes.setValue( 0, 8 );
         markIndexes.setValue( 1, 10 );
         markIndexes.setValue( 2, 11 );
         markIndexes.setValue( 3, 9 );
         markIndexes.setValue( 4, 12 );
         markIndexes.setValue( 5, 14 );
         markIndexes.setValue( 6, 15 );
         markIndexes.setValue( 7, 13 );
         markIndexes.setValue( 8, 16 );
         markIndexes.setValue( 9, 18 );
         markIndexes.setValue( 10, 19 );
         markIndexes.setValue( 11, 17 );
         markIndexes.setValue( 12, 20 );
         markIndexes.setValue( 13, 21 );
         markIndexes.setValue( 14, 23 );
         markIndexes.setValue( 15, 22 );
         markIndexes.setValue( 16, 24 );
         markIndexes.setValue( 17, 25 );
         markIndexes.setValue( 18, 27 );
         markIndexes.setValue( 19, 26 );
         markIndexes.setValue( 20, 28 );
         markIndexes.setValue( 21, 29 );
         markIndexes.setValue( 22, 31 );
         markIndexes.setValue( 23, 30 );
         markIndexes.setValue( 24, 32 );
         markIndexes.setValue( 25, 34 );
         markIndexes.setValue( 26, 35 );
         markIndexes.setValue( 27, 33 );
         markIndexes.setValue( 28, 36 );
         markIndexes.setValue( 29, 38 );
         markIndexes.setValue( 30, 39 );
         markIndexes.setValue( 31, 37 );
         markIndexes.setValue( 32, 40 );
         markIndexes.setValue( 33, 42 );
         markIndexes.setValue( 34, 43 );
         markIndexes.setValue( 35, 41 );
         markIndexes.setValue( 36, 44 );
         markIndexes.setValue( 37, 45 );
         markIndexes.setValue( 38, 47 );
         markIndexes.setValue( 39, 46 );
         markIndexes.setValue( 40, 48 );
         markIndexes.setValue( 41, 49 );
         markIndexes.setValue( 42, 51 );
         markIndexes.setValue( 43, 50 );
         markIndexes.setValue( 44, 52 );
         markIndexes.setValue( 45, 53 );
         markIndexes.setValue( 46, 55 );
         markIndexes.setValue( 47, 54 );
         com.zalnono.openviz2.fw.field.CellSetBase markSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( markIndexes );
         boxMesh.addCellSet( markSet );

         // One black color per grip rectangle, tagged COLOR.
         Color[] markColors = new Color[ 12 ];
         for ( int k = 0; k < 12; k++ )
            markColors[ k ] = Color.black;
         // Use DataTagEnum.COLOR tag
         DataArrayBase markColorArray = new DataArray( markColors );
         markColorArray.setTag( DataTagEnum.COLOR );
         markSet.addCellData( markColorArray );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( boxMesh );
         boxNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( boxMesh );
         boxActive.addChild( geometry );
      }
      else if ( appearance == ManipulatorAppearanceEnum.FANCY )
      {
         com.zalnono.openviz2.viewer.GeometrySceneNode geometry;
         generateNormals.setValue( GenerateNormalsEnum.CELL );
         // FANCY: d = 0.05 chamfers the cross sections. Arrow points: an octagon at x = -0.5
         // (0-7), the same octagon at x = 0.4 (8-15), a smaller square at the x = 0.5 tip (16-19),
         // and triangle marks on the four sides (20-43).
         ArrayPointFloat3 vertices = new ArrayPointFloat3( new Dimensions( 132 ) );
         float d = minorSizeDefault / 4.0f;
         vertices.setValue( 0, new PointFloat3( -0.5f, -( 0.5f - d ), -0.5f ) );
         vertices.setValue( 1, new PointFloat3( -0.5f, 0.5f - d, -0.5f ) );
         vertices.setValue( 2, new PointFloat3( -0.5f, 0.5f, -( 0.5f - d ) ) );
         vertices.setValue( 3, new PointFloat3( -0.5f, 0.5f, 0.5f - d ) );
         vertices.setValue( 4, new PointFloat3( -0.5f, 0.5f - d, 0.5f ) );
         vertices.setValue( 5, new PointFloat3( -0.5f, -( 0.5f - d ), 0.5f ) );
         vertices.setValue( 6, new PointFloat3( -0.5f, -0.5f, 0.5f - d ) );
         vertices.setValue( 7, new PointFloat3( -0.5f, -0.5f, -(0.5f - d)));

         vertices.setValue( 8, new PointFloat3( 0.5f - 2.0f * d, -( 0.5f - d ), -0.5f ) );
         vertices.setValue( 9, new PointFloat3( 0.5f - 2.0f * d, 0.5f - d, -0.5f ) );
         vertices.setValue( 10, new PointFloat3( 0.5f - 2.0f * d, 0.5f, -( 0.5f - d ) ) );
         vertices.setValue( 11, new PointFloat3( 0.5f - 2.0f * d, 0.5f, 0.5f - d ) );
         vertices.setValue( 12, new PointFloat3( 0.5f - 2.0f * d, 0.5f - d, 0.5f ) );
         vertices.setValue( 13, new PointFloat3( 0.5f - 2.0f * d, -( 0.5f - d ), 0.5f ) );
         vertices.setValue( 14, new PointFloat3( 0.5f - 2.0f * d, -0.5f, 0.5f - d ) );
         vertices.setValue( 15, new PointFloat3( 0.5f - 2.0f * d, -0.5f, -(0.5f - d)));

         vertices.setValue( 16, new PointFloat3( 0.5f, -( 0.5f - d ), -( 0.5f - d ) ) );
         vertices.setValue( 17, new PointFloat3( 0.5f, 0.5f - d, -( 0.5f - d ) ) );
         vertices.setValue( 18, new PointFloat3( 0.5f, 0.5f - d, 0.5f - d ) );
         vertices.setValue( 19, new PointFloat3( 0.5f, -( 0.5f - d ), 0.5f - d ) );

         vertices.setValue( 20, new PointFloat3( -0.4f, -0.2f, -0.5f ) );
         vertices.setValue( 21, new PointFloat3( -0.4f, 0.2f, -0.5f ) );

         vertices.setValue( 22, new PointFloat3( -0.4f, 0.5f, -0.2f ) );
         vertices.setValue( 23, new PointFloat3( -0.4f, 0.5f, 0.2f ) );

         vertices.setValue( 24, new PointFloat3( -0.4f, 0.2f, 0.5f ) );
         vertices.setValue( 25, new PointFloat3( -0.4f, -0.2f, 0.5f ) );



         vertices.setValue( 26, new PointFloat3( -0.4f, -0.5f, 0.2f ) );
         vertices.setValue( 27, new PointFloat3( -0.4f, -0.5f, -0.2f ) );

         vertices.setValue( 28, new PointFloat3( 0.3f, 0.0f, -0.5f ) );
         vertices.setValue( 29, new PointFloat3( 0.3f, 0.5f, 0.0f ) );
         vertices.setValue( 30, new PointFloat3( 0.3f, 0.0f, 0.5f ) );
         vertices.setValue( 31, new PointFloat3( 0.3f, -0.5f, 0.0f ) );

         // Points 20 to 31 outline a triangle on each side face; points 32 to 43 repeat them
         // smaller, pulled in along x by amounts based on w and set dn = 0.1 inside the face.
         float dn = 0.1f;
         float w = 0.2f;
         vertices.setValue( 32, new PointFloat3( -0.4f + 0.5f * w, -( 0.2f - 0.433f * w ), -( 0.5f - dn ) ) );
         vertices.setValue( 33, new PointFloat3( -0.4f + 0.5f * w, 0.2f - 0.433f * w, -( 0.5f - dn ) ) );

         vertices.setValue( 34, new PointFloat3( -0.4f + 0.5f * w, 0.5f - dn, -( 0.2f - 0.433f * w ) ) );
         vertices.setValue( 35, new PointFloat3( -0.4f + 0.5f * w, 0.5f - dn, 0.2f - 0.433f * w ) );

         vertices.setValue( 36, new PointFloat3( -0.4f + 0.5f * w, 0.2f - 0.433f * w, 0.5f - dn ) );
         vertices.setValue( 37, new PointFloat3( -0.4f + 0.5f * w, -( 0.2f - 0.433f * w ), 0.5f - dn ) );

         vertices.setValue( 38, new PointFloat3( -0.4f + 0.5f * w, -( 0.5f - dn ), 0.2f - 0.433f * w ) );
         vertices.setValue( 39, new PointFloat3( -0.4f + 0.5f * w, -( 0.5f - dn ), -( 0.2f - 0.433f * w ) ) );

         vertices.setValue( 40, new PointFloat3( 0.3f - w, 0.0f, -( 0.5f - dn ) ) );
         vertices.setValue( 41, new PointFloat3( 0.3f - w, 0.5f - dn, 0.0f ) );
         vertices.setValue( 42, new PointFloat3( 0.3f - w, 0.0f, 0.5f - dn ) );
         vertices.setValue( 43, new PointFloat3( 0.3f - w, -( 0.5f - dn ), 0.0f ) );


         // indexes3 again holds start offsets into indexes2, 46 polygons closed by 176: the back
         // octagon, four chamfer bands, the taper to the tip square and the tip itself, the side
         // faces around each triangle, and the inset triangles with their walls.
         ArrayInt indexes2 = new ArrayInt( new Dimensions( 176 ) );
         ArrayInt indexes3 = new ArrayInt( new Dimensions( 47 ) );

         indexes3.setValue( 0, 0 );
         indexes2.setValue( 0, 7 );
         indexes2.setValue( 1, 6 );
         indexes2.setValue( 2, 5 );
         indexes2.setValue( 3, 4 );
         indexes2.setValue( 4, 3 );
         indexes2.setValue( 5, 2 );
         indexes2.setValue( 6, 1 );
         indexes2.setValue( 7, 0 );

         indexes3.setValue( 1, 8 );
         indexes2.setValue( 8, 0 );
         indexes2.setValue( 9, 8 );
         indexes2.setValue( 10, 15 );
         indexes2.setValue( 11, 7 );

         indexes3.setValue( 2, 12 );
         indexes2.setValue( 12, 2 );
         indexes2.setValue( 13, 10 );
         indexes2.setValue( 14, 9 );
         indexes2.setValue( 15, 1 );

         indexes3.setValue( 3, 16 );
         indexes2.setValue( 16, 4 );
         indexes2.setValue( 17, 12 );
         indexes2.setValue( 18, 11 );
         indexes2.setValue( 19, 3 );

         indexes3.setValue( 4, 20 );
         indexes2.setValue( 20, 6 );
         indexes2.setValue( 21, 14 );
         indexes2.setValue( 22, 13 );
         indexes2.setValue( 23, 5 );

         indexes3.setValue( 5, 24 );
         indexes2.setValue( 24, 16 );
         indexes2.setValue( 25, 8 );
         indexes2.setValue( 26, 9 );
         indexes2.setValue( 27, 17 );

         indexes3.setValue( 6, 28 );
         indexes2.setValue( 28, 17 );
         indexes2.setValue( 29, 10 );
         indexes2.setValue( 30, 11 );
         indexes2.setValue( 31, 18 );

         indexes3.setValue( 7, 32 );
         indexes2.setValue( 32, 18 );
         indexes2.setValue( 33, 12 );
         indexes2.setValue( 34, 13 );
         indexes2.setValue( 35, 19 );

         indexes3.setValue( 8, 36 );
         indexes2.setValue( 36, 19 );
         indexes2.setValue( 37, 14 );
         indexes2.setValue( 38, 15 );
         indexes2.setValue( 39, 16 );

         indexes3.setValue( 9, 40 );
         indexes2.setValue( 40, 16 );
         indexes2.setValue( 41, 15 );
         indexes2.setValue( 42, 8 );

         indexes3.setValue( 10, 43 );
         indexes2.setValue( 43, 19 );
         indexes2.setValue( 44, 9 );
         indexes2.setValue( 45, 10 );

         indexes3.setValue( 11, 46 );
         indexes2.setValue( 46, 18 );
         indexes2.setValue( 47, 11 );
         indexes2.setValue( 48, 12 );

         indexes3.setValue( 12, 49 );
         indexes2.setValue( 49, 19 );
         indexes2.setValue( 50, 13 );
         indexes2.setValue( 51, 14 );

         indexes3.setValue( 13, 52 );
         indexes2.setValue( 52, 16 );
         indexes2.setValue( 53, 17 );
         indexes2.setValue( 54, 18 );
         indexes2.setValue( 55, 19 );

         indexes3.setValue( 14, 56 );
         indexes2.setValue( 56, 0 );
         indexes2.setValue( 57, 1 );
         indexes2.setValue( 58, 21 );
         indexes2.setValue( 59, 20 );

         indexes3.setValue( 15, 60 );
         indexes2.setValue( 60, 0 );
         indexes2.setValue( 61, 20 );
         indexes2.setValue( 62, 28 );
         indexes2.setValue( 63, 8 );

         indexes3.setValue( 16, 64 );
         indexes2.setValue( 64, 8 );
         indexes2.setValue( 65, 28 );
         indexes2.setValue( 66, 9 );

         indexes3.setValue( 17, 67 );
         indexes2.setValue( 67, 1 );
         indexes2.setValue( 68, 9 );
         indexes2.setValue( 69, 28 );
         indexes2.setValue( 70, 21 );

         indexes3.setValue( 18, 71 );
         indexes2.setValue( 71, 2 );
         indexes2.setValue( 72, 3 );
         indexes2.setValue( 73, 23 );
         indexes2.setValue( 74, 22 );

         indexes3.setValue( 19, 75 );
         indexes2.setValue( 75, 2 );
         indexes2.setValue( 76, 22 );
         indexes2.setValue( 77, 29 );
         indexes2.setValue( 78, 10 );

         indexes3.setValue( 20, 79 );
         indexes2.setValue( 79, 10 );
         indexes2.setValue( 80, 29 );
         indexes2.setValue( 81, 11 );

         indexes3.setValue( 21, 82 );
         indexes2.setValue( 82, 3 );
         indexes2.setValue( 83, 11 );
         indexes2.setValue( 84, 29 );
         indexes2.setValue( 85, 23 );

         indexes3.setValue( 22, 86 );
         indexes2.setValue( 86, 4 );
         indexes2.setValue( 87, 5 );
         indexes2.setValue( 88, 25 );
         indexes2.setValue( 89, 24 );

         indexes3.setValue( 23, 90 );
         indexes2.setValue( 90, 4 );
         indexes2.setValue( 91, 24 );
         indexes2.setValue( 92, 30 );
         indexes2.setValue( 93, 12 );

         indexes3.setValue( 24, 94 );
         indexes2.setValue( 94, 12 );
         indexes2.setValue( 95, 30 );
         indexes2.setValue( 96, 13 );

         indexes3.setValue( 25, 97 );
         indexes2.setValue( 97, 5 );
         indexes2.setValue( 98, 13 );
         indexes2.setValue( 99, 30 );
         indexes2.setValue( 100, 25 );

         indexes3.setValue( 26, 101 );
         indexes2.setValue( 101, 6 );
         indexes2.setValue( 102, 7 );
         indexes2.setValue( 103, 27 );
         indexes2.setValue( 104, 26 );

         indexes3.setValue( 27, 105 );
         indexes2.setValue( 105, 6 );
         indexes2.setValue( 106, 26 );
         indexes2.setValue( 107, 31 );
         indexes2.setValue( 108, 14 );

         indexes3.setValue( 28, 109 );
         indexes2.setValue( 109, 14 );
         indexes2.setValue( 110, 31 );
         indexes2.setValue( 111, 15 );

         indexes3.setValue( 29, 112 );
         indexes2.setValue( 112, 7 );
         indexes2.setValue( 113, 15 );
         indexes2.setValue( 114, 31 );
         indexes2.setValue( 115, 27 );

         indexes3.setValue( 30, 116 );
         indexes2.setValue( 116, 32 );
         indexes2.setValue( 117, 33 );
         indexes2.setValue( 118, 40 );

         indexes3.setValue( 31, 119 );
         indexes2.setValue( 119, 34 );
         indexes2.setValue( 120, 35 );
         indexes2.setValue( 121, 41 );

         indexes3.setValue( 32, 122 );
         indexes2.setValue( 122, 36 );
         indexes2.setValue( 123, 37 );
         indexes2.setValue( 124, 42 );

         indexes3.setValue( 33, 125 );
         indexes2.setValue( 125, 38 );
         indexes2.setValue( 126, 39 );
         indexes2.setValue( 127, 43 );

         indexes3.setValue( 34, 128 );
         indexes2.setValue( 128, 20 );
         indexes2.setValue( 129, 21 );
         indexes2.setValue( 130, 33 );
         indexes2.setValue( 131, 32 );

         indexes3.setValue( 35, 132 );
         indexes2.setValue( 132, 21 );
         indexes2.setValue( 133, 28 );
         indexes2.setValue( 134, 40 );
         indexes2.setValue( 135, 33 );

         indexes3.setValue( 36, 136 );
         indexes2.setValue( 136, 28 );
         indexes2.setValue( 137, 20 );
         indexes2.setValue( 138, 32 );
         indexes2.setValue( 139, 40 );

         indexes3.setValue( 37, 140 );
         indexes2.setValue( 140, 22 );
         indexes2.setValue( 141, 23 );
         indexes2.setValue( 142, 35 );
         indexes2.setValue( 143, 34 );

         indexes3.setValue( 38, 144 );
         indexes2.setValue( 144, 23 );
         indexes2.setValue( 145, 29 );
         indexes2.setValue( 146, 41 );
         indexes2.setValue( 147, 35 );

         indexes3.setValue( 39, 148 );
         indexes2.setValue( 148, 29 );
         indexes2.setValue( 149, 22 );
         indexes2.setValue( 150, 34 );
         indexes2.setValue( 151, 41 );

         indexes3.setValue( 40, 152 );
         indexes2.setValue( 152, 24 );
         indexes2.setValue( 153, 25 );
         indexes2.setValue( 154, 37 );
         indexes2.setValue( 155, 36 );

         indexes3.setValue( 41, 156 );
         indexes2.setValue( 156, 25 );
         indexes2.setValue( 157, 30 );
         indexes2.setValue( 158, 42 );
         indexes2.setValue( 159, 37 );

         indexes3.setValue( 42, 160 );
         indexes2.setValue( 160, 30 );
         indexes2.setValue( 161, 24 );
         indexes2.setValue( 162, 36 );
         indexes2.setValue( 163, 42 );

         indexes3.setValue( 43, 164 );
         indexes2.setValue( 164, 26 );
         indexes2.setValue( 165, 27 );
         indexes2.setValue( 166, 39 );
         indexes2.setValue( 167, 38 );

         indexes3.setValue( 44, 168 );
         indexes2.setValue( 168, 27 );
         indexes2.setValue( 169, 31 );
         indexes2.setValue( 170, 43 );
         indexes2.setValue( 171, 39 );

         indexes3.setValue( 45, 172 );
         indexes2.setValue( 172, 31 );
         indexes2.setValue( 173, 26 );
         indexes2.setValue( 174, 38 );
         indexes2.setValue( 175, 43 );

         indexes3.setValue( 46, 176 );

         UnstructuredField mesh = new UnstructuredField( vertices );
         com.zalnono.openviz2.fw.field.ConvexPolygonCellSet polyhedronSet = new com.zalnono.openviz2.fw.field.ConvexPolygonCellSet( indexes2,
                                                                                                                            indexes3 );
         mesh.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)polyhedronSet );
         // FANCY turns the arrows the other way from SIMPLE: the right arrow keeps the plain scale
         // and the left arrow gets the half turn about y, since this mesh's tip lies at +x.
         Matrix4x4 matrixA = new Matrix4x4();
         matrixA.setValue( 0, 0, -1.0 );
         matrixA.setValue( 2, 2, -1.0 );
         Matrix4x4 matrixB = Matrix4x4.createScale( minorSizeDefault / 2.0, minorSizeDefault, minorSizeDefault );
         rightArrowMatrix.setMatrix( matrixB );
         matrixA.premultiply( matrixB );
         leftArrowMatrix.setMatrix( matrixA );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         leftArrowNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         leftArrowActive.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         rightArrowNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         rightArrowActive.addChild( geometry );


         // Bar: an octagonal prism, the chamfered square cross section at x = -0.5 (points 0-7)
         // and x = 0.5 (points 8-15).
         ArrayPointFloat3 vertices2 = new ArrayPointFloat3( new Dimensions( 16 ) );
         vertices2.setValue( 0, new PointFloat3( -0.5f, -0.5f, -( 0.5f - d ) ) );
         vertices2.setValue( 1, new PointFloat3( -0.5f, -( 0.5f - d ), -0.5f ) );
         vertices2.setValue( 2, new PointFloat3( -0.5f, 0.5f - d, -0.5f ) );
         vertices2.setValue( 3, new PointFloat3( -0.5f, 0.5f, -( 0.5f - d ) ) );
         vertices2.setValue( 4, new PointFloat3( -0.5f, 0.5f, 0.5f - d ) );
         vertices2.setValue( 5, new PointFloat3( -0.5f, 0.5f - d, 0.5f ) );
         vertices2.setValue( 6, new PointFloat3( -0.5f, -( 0.5f - d ), 0.5f ) );
         vertices2.setValue( 7, new PointFloat3( -0.5f, -0.5f, 0.5f - d ) );

         vertices2.setValue( 8, new PointFloat3( 0.5f, -0.5f, -( 0.5f - d ) ) );
         vertices2.setValue( 9, new PointFloat3( 0.5f, -( 0.5f - d ), -0.5f ) );
         vertices2.setValue( 10, new PointFloat3( 0.5f, 0.5f - d, -0.5f ) );
         vertices2.setValue( 11, new PointFloat3( 0.5f, 0.5f, -( 0.5f - d ) ) );
         vertices2.setValue( 12, new PointFloat3( 0.5f, 0.5f, 0.5f - d ) );
         vertices2.setValue( 13, new PointFloat3( 0.5f, 0.5f - d, 0.5f ) );
         vertices2.setValue( 14, new PointFloat3( 0.5f, -( 0.5f - d ), 0.5f ) );
         vertices2.setValue( 15, new PointFloat3( 0.5f, -0.5f, 0.5f - d ) );

         // 14 quads: three fill each octagonal end and eight form the sides and chamfers.
         indexes2 = new ArrayInt( new Dimensions( 56 ) );
         indexes2.setValue( 0, 0 );
         indexes2.setValue( 1, 7 );
         indexes2.setValue( 2, 6 );
         indexes2.setValue( 3, 1 );

         indexes2.setValue( 4, 1 );
         indexes2.setValue( 5, 6 );
         indexes2.setValue( 6, 5 );
         indexes2.setValue( 7, 2 );

         indexes2.setValue( 8, 2 );
         indexes2.setValue( 9, 5 );
         indexes2.setValue( 10, 4 );
         indexes2.setValue( 11, 3 );

         indexes2.setValue( 12, 8 );
         indexes2.setValue( 13, 9 );
         indexes2.setValue( 14, 14 );
         indexes2.setValue( 15, 15 );

         indexes2.setValue( 16, 9 );
         indexes2.setValue( 17, 10 );
         indexes2.setValue( 18, 13 );
         indexes2.setValue( 19, 14 );

         indexes2.setValue( 20, 10 );
         indexes2.setValue( 21, 11 );
         indexes2.setValue( 22, 12 );
         indexes2.setValue( 23, 13 );

         indexes2.setValue( 24, 0 );
         indexes2.setValue( 25, 1 );
         indexes2.setValue( 26, 9 );
         indexes2.setValue( 27, 8 );

         indexes2.setValue( 28, 1 );
         indexes2.setValue( 29, 2 );
         indexes2.setValue( 30, 10 );
         indexes2.setValue( 31, 9 );

         indexes2.setValue( 32, 2 );
         indexes2.setValue( 33, 3 );
         indexes2.setValue( 34, 11 );
         indexes2.setValue( 35, 10 );

         indexes2.setValue( 36, 3 );
         indexes2.setValue( 37, 4 );
         indexes2.setValue( 38, 12 );
         indexes2.setValue( 39, 11 );

         indexes2.setValue( 40, 4 );
         indexes2.setValue( 41, 5 );
         indexes2.setValue( 42, 13 );
         indexes2.setValue( 43, 12 );

         indexes2.setValue( 44, 5 );
         indexes2.setValue( 45, 6 );
         indexes2.setValue( 46, 14 );
         indexes2.setValue( 47, 13 );

         indexes2.setValue( 48, 6 );
         indexes2.setValue( 49, 7 );
         indexes2.setValue( 50, 15 );
         indexes2.setValue( 51, 14 );

         indexes2.setValue( 52, 7 );
         indexes2.setValue( 53, 0 );
         indexes2.setValue( 54, 8 );
         indexes2.setValue( 55, 15 );

         mesh = new UnstructuredField( vertices2 );
         com.zalnono.openviz2.fw.field.QuadrilateralCellSet quadSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes2 );
         mesh.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)quadSet );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         barNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         barActive.addChild( geometry );

         // Box: N = 4 side faces, each from one 22-point pattern. A, B and C pick the coordinates
         // along the box, across the face and out of it; groups 0 and 2 face along z and groups 1
         // and 3 along y.
         int N = 4;
         vertices2 = new ArrayPointFloat3( new Dimensions( 3, 22 * N ) );

         for ( int k = 0; k < 3 * 22 * N; k++ )
            vertices2.setValue( k, new PointFloat3() );
         // dy = 1/7 spaces the inner rows of points; dz = 0.5 - d keeps the face pattern inside
         // the chamfers.
         float dy = 1.0f / 7.0f;
         float dz = 0.5f - d;
         int B;
         int C;
         int A;
         for ( int j = 0; j < N; j++ )
         {
            if ( j == 0 || j == 2 )
            {
               A = 0;
               B = 1;
               C = 2;
            }
            else
            {
               A = 0;
               B = 2;
               C = 1;
            }
            // Points 0 to 3: the face corners at A = -0.5 or 0.5 and B = -dz or dz, on the face
            // plane C = 0.5.
            vertices2.getValue( 22 * j + 0 ).setValue( A, -0.5f );
            vertices2.getValue( 22 * j + 0 ).setValue( B, -dz );
            vertices2.getValue( 22 * j + 0 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 1 ).setValue( A, 0.5f );
            vertices2.getValue( 22 * j + 1 ).setValue( B, -dz );
            vertices2.getValue( 22 * j + 1 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 2 ).setValue( A, -0.5f );
            vertices2.getValue( 22 * j + 2 ).setValue( B, dz );
            vertices2.getValue( 22 * j + 2 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 3 ).setValue( A, 0.5f );
            vertices2.getValue( 22 * j + 3 ).setValue( B, dz );
            vertices2.getValue( 22 * j + 3 ).setValue( C, 0.5f );

            // Points 4 to 9 and 10 to 15: two rows dy inside the B edges, at A positions stepping
            // by dy in from each end.
            vertices2.getValue( 22 * j + 4 ).setValue( A, -( 0.5f - dy ) );
            vertices2.getValue( 22 * j + 4 ).setValue( B, -( dz - dy ) );
            vertices2.getValue( 22 * j + 4 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 5 ).setValue( A, -( 0.5f - 2.0f * dy ) );
            vertices2.getValue( 22 * j + 5 ).setValue( B, -( dz - dy ) );
            vertices2.getValue( 22 * j + 5 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 6 ).setValue( A, -( 0.5f - 3.0f * dy ) );
            vertices2.getValue( 22 * j + 6 ).setValue( B, -( dz - dy ) );
            vertices2.getValue( 22 * j + 6 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 7 ).setValue( A, 0.5f - 3.0f * dy );
            vertices2.getValue( 22 * j + 7 ).setValue( B, -( dz - dy ) );
            vertices2.getValue( 22 * j + 7 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 8 ).setValue( A, 0.5f - 2.0f * dy );
            vertices2.getValue( 22 * j + 8 ).setValue( B, -( dz - dy ) );
            vertices2.getValue( 22 * j + 8 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 9 ).setValue( A, 0.5f - dy );
            vertices2.getValue( 22 * j + 9 ).setValue( B, -( dz - dy ) );
            vertices2.getValue( 22 * j + 9 ).setValue( C, 0.5f );

            vertices2.getValue( 22 * j + 10 ).setValue( A, -( 0.5f - dy ) );
            vertices2.getValue( 22 * j + 10 ).setValue( B, dz - dy );
            vertices2.getValue( 22 * j + 10 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 11 ).setValue( A, -( 0.5f - 2.0f * dy ) );
            vertices2.getValue( 22 * j + 11 ).setValue( B, dz - dy );
            vertices2.getValue( 22 * j + 11 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 12 ).setValue( A, -( 0.5f - 3.0f * dy ) );
            vertices2.getValue( 22 * j + 12 ).setValue( B, dz - dy );
            vertices2.getValue( 22 * j + 12 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 13 ).setValue( A, 0.5f - 3.0f * dy );
            vertices2.getValue( 22 * j + 13 ).setValue( B, dz - dy );
            vertices2.getValue( 22 * j + 13 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 14 ).setValue( A, 0.5f - 2.0f * dy );
            vertices2.getValue( 22 * j + 14 ).setValue( B, dz - dy );
            vertices2.getValue( 22 * j + 14 ).setValue( C, 0.5f );
            vertices2.getValue( 22 * j + 15 ).setValue( A, 0.5f - dy );
            vertices2.getValue( 22 * j + 15 ).setValue( B, dz - dy );
            vertices2.getValue( 22 * j + 15 ).setValue( C, 0.5f );

            // Points 16 to 21: two rows 1.5 * dy inside the B edges at the two ends and the middle
            // of A, set a quarter dy below the face, so triangles using them slope into the face.
            vertices2.getValue( 22 * j + 16 ).setValue( A, -( 0.5f - 1.5f * dy ) );
            vertices2.getValue( 22 * j + 16 ).setValue( B, -( dz - 1.5f * dy ) );
            vertices2.getValue( 22 * j + 16 ).setValue( C, 0.5f - 0.25f * dy );
            vertices2.getValue( 22 * j + 17 ).setValue( A, 0.0f );
            vertices2.getValue( 22 * j + 17 ).setValue( B, -( dz - 1.5f * dy ) );
            vertices2.getValue( 22 * j + 17 ).setValue( C, 0.5f - 0.25f * dy );
            vertices2.getValue( 22 * j + 18 ).setValue( A, 0.5f - 1.5f * dy );
            vertices2.getValue( 22 * j + 18 ).setValue( B, -( dz - 1.5f * dy ) );
            vertices2.getValue( 22 * j + 18 ).setValue( C, 0.5f - 0.25f * dy );

            vertices2.getValue( 22 * j + 19 ).setValue( A, -( 0.5f - 1.5f * dy ) );
            vertices2.getValue( 22 * j + 19 ).setValue( B, dz - 1.5f * dy );
            vertices2.getValue( 22 * j + 19 ).setValue( C, 0.5f - 0.25f * dy );
            vertices2.getValue( 22 * j + 20 ).setValue( A, 0.0f );
            vertices2.getValue( 22 * j + 20 ).setValue( B, dz - 1.5f * dy );
            vertices2.getValue( 22 * j + 20 ).setValue( C, 0.5f - 0.25f * dy );
            vertices2.getValue( 22 * j + 21 ).setValue( A, 0.5f - 1.5f * dy );
            vertices2.getValue( 22 * j + 21 ).setValue( B, dz - 1.5f * dy );
            vertices2.getValue( 22 * j + 21 ).setValue( C, 0.5f - 0.25f * dy );
            // Groups 1 and 2 are flipped onto the negative sides: group 1 to y = -0.5 and group 2
            // to z = -0.5.
            if ( j == 1 )
            {
               for ( int k = 0; k < 22; k++ )
                  vertices2.getValue( 22 * j + k ).setValue( 1, -vertices2.getValue( 22 * j + k ).getValue( 1 ) );
            }
            else if ( j == 2 )
            {
               for ( int k = 0; k < 22; k++ )
                  vertices2.getValue( 22 * j + k ).setValue( 2, -vertices2.getValue( 22 * j + k ).getValue( 2 ) );
            }
         }

         // 516 indices are 172 triangles: 38 per face (114 indices, each group's points offset by
         // 22), then 20 that join the faces.
         ArrayInt connectivity2 = new ArrayInt( new Dimensions( 516 ) );
         for ( int j = 0; j < N; j++ )
         {
            connectivity2.setValue( 114 * j + 0, 22 * j + 0 );
            connectivity2.setValue( 114 * j + 1, 22 * j + 1 );
            connectivity2.setValue( 114 * j + 2, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 3, 22 * j + 0 );
            connectivity2.setValue( 114 * j + 4, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 5, 22 * j + 6 );
            connectivity2.setValue( 114 * j + 6, 22 * j + 0 );
            connectivity2.setValue( 114 * j + 7, 22 * j + 6 );
            connectivity2.setValue( 114 * j + 8, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 9, 22 * j + 0 );
            connectivity2.setValue( 114 * j + 10, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 11, 22 * j + 4 );
            connectivity2.setValue( 114 * j + 12, 22 * j + 0 );
            connectivity2.setValue( 114 * j + 13, 22 * j + 4 );
            connectivity2.setValue( 114 * j + 14, 22 * j + 10 );
            connectivity2.setValue( 114 * j + 15, 22 * j + 0 );
            connectivity2.setValue( 114 * j + 16, 22 * j + 10 );
            connectivity2.setValue( 114 * j + 17, 22 * j + 2 );
            connectivity2.setValue( 114 * j + 18, 22 * j + 1 );
            connectivity2.setValue( 114 * j + 19, 22 * j + 8 );
            connectivity2.setValue( 114 * j + 20, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 21, 22 * j + 1 );
            connectivity2.setValue( 114 * j + 22, 22 * j + 9 );
            connectivity2.setValue( 114 * j + 23, 22 * j + 8 );
            connectivity2.setValue( 114 * j + 24, 22 * j + 1 );
            connectivity2.setValue( 114 * j + 25, 22 * j + 15 );
            connectivity2.setValue( 114 * j + 26, 22 * j + 9 );
            connectivity2.setValue( 114 * j + 27, 22 * j + 1 );
            connectivity2.setValue( 114 * j + 28, 22 * j + 3 );
            connectivity2.setValue( 114 * j + 29, 22 * j + 15 );
            connectivity2.setValue( 114 * j + 30, 22 * j + 2 );
            connectivity2.setValue( 114 * j + 31, 22 * j + 10 );
            connectivity2.setValue( 114 * j + 32, 22 * j + 11 );
            connectivity2.setValue( 114 * j + 33, 22 * j + 2 );
            connectivity2.setValue( 114 * j + 34, 22 * j + 11 );
            connectivity2.setValue( 114 * j + 35, 22 * j + 12 );
            connectivity2.setValue( 114 * j + 36, 22 * j + 2 );
            connectivity2.setValue( 114 * j + 37, 22 * j + 12 );
            connectivity2.setValue( 114 * j + 38, 22 * j + 13 );
            connectivity2.setValue( 114 * j + 39, 22 * j + 2 );
            connectivity2.setValue( 114 * j + 40, 22 * j + 13 );
            connectivity2.setValue( 114 * j + 41, 22 * j + 3 );
            connectivity2.setValue( 114 * j + 42, 22 * j + 3 );
            connectivity2.setValue( 114 * j + 43, 22 * j + 13 );
            connectivity2.setValue( 114 * j + 44, 22 * j + 14 );
            connectivity2.setValue( 114 * j + 45, 22 * j + 3 );
            connectivity2.setValue( 114 * j + 46, 22 * j + 14 );
            connectivity2.setValue( 114 * j + 47, 22 * j + 15 );
            connectivity2.setValue( 114 * j + 48, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 49, 22 * j + 6 );
            connectivity2.setValue( 114 * j + 50, 22 * j + 12 );
            connectivity2.setValue( 114 * j + 51, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 52, 22 * j + 12 );
            connectivity2.setValue( 114 * j + 53, 22 * j + 11 );
            connectivity2.setValue( 114 * j + 54, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 55, 22 * j + 8 );
            connectivity2.setValue( 114 * j + 56, 22 * j + 14 );
            connectivity2.setValue( 114 * j + 57, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 58, 22 * j + 14 );
            connectivity2.setValue( 114 * j + 59, 22 * j + 13 );
            connectivity2.setValue( 114 * j + 60, 22 * j + 4 );
            connectivity2.setValue( 114 * j + 61, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 62, 22 * j + 16 );
            connectivity2.setValue( 114 * j + 63, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 64, 22 * j + 19 );
            connectivity2.setValue( 114 * j + 65, 22 * j + 16 );
            connectivity2.setValue( 114 * j + 66, 22 * j + 5 );
            connectivity2.setValue( 114 * j + 67, 22 * j + 11 );
            connectivity2.setValue( 114 * j + 68, 22 * j + 19 );
            connectivity2.setValue( 114 * j + 69, 22 * j + 19 );
            connectivity2.setValue( 114 * j + 70, 22 * j + 11 );
            connectivity2.setValue( 114 * j + 71, 22 * j + 10 );
            connectivity2.setValue( 114 * j + 72, 22 * j + 4 );
            connectivity2.setValue( 114 * j + 73, 22 * j + 19 );
            connectivity2.setValue( 114 * j + 74, 22 * j + 10 );
            connectivity2.setValue( 114 * j + 75, 22 * j + 4 );
            connectivity2.setValue( 114 * j + 76, 22 * j + 16 );
            connectivity2.setValue( 114 * j + 77, 22 * j + 19 );
            connectivity2.setValue( 114 * j + 78, 22 * j + 6 );
            connectivity2.setValue( 114 * j + 79, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 80, 22 * j + 17 );
            connectivity2.setValue( 114 * j + 81, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 82, 22 * j + 20 );
            connectivity2.setValue( 114 * j + 83, 22 * j + 17 );
            connectivity2.setValue( 114 * j + 84, 22 * j + 7 );
            connectivity2.setValue( 114 * j + 85, 22 * j + 13 );
            connectivity2.setValue( 114 * j + 86, 22 * j + 20 );
            connectivity2.setValue( 114 * j + 87, 22 * j + 20 );
            connectivity2.setValue( 114 * j + 88, 22 * j + 13 );
            connectivity2.setValue( 114 * j + 89, 22 * j + 12 );
            connectivity2.setValue( 114 * j + 90, 22 * j + 6 );
            connectivity2.setValue( 114 * j + 91, 22 * j + 20 );
            connectivity2.setValue( 114 * j + 92, 22 * j + 12 );
            connectivity2.setValue( 114 * j + 93, 22 * j + 6 );
            connectivity2.setValue( 114 * j + 94, 22 * j + 17 );
            connectivity2.setValue( 114 * j + 95, 22 * j + 20 );
            connectivity2.setValue( 114 * j + 96, 22 * j + 8 );
            connectivity2.setValue( 114 * j + 97, 22 * j + 9 );
            connectivity2.setValue( 114 * j + 98, 22 * j + 18 );
            connectivity2.setValue( 114 * j + 99, 22 * j + 9 );
            connectivity2.setValue( 114 * j + 100, 22 * j + 21 );
            connectivity2.setValue( 114 * j + 101, 22 * j + 18 );
            connectivity2.setValue( 114 * j + 102, 22 * j + 9 );
            connectivity2.setValue( 114 * j + 103, 22 * j + 15 );
            connectivity2.setValue( 114 * j + 104, 22 * j + 21 );
            connectivity2.setValue( 114 * j + 105, 22 * j + 21 );
            connectivity2.setValue( 114 * j + 106, 22 * j + 15 );
            connectivity2.setValue( 114 * j + 107, 22 * j + 14 );
            connectivity2.setValue( 114 * j + 108, 22 * j + 8 );
            connectivity2.setValue( 114 * j + 109, 22 * j + 21 );
            connectivity2.setValue( 114 * j + 110, 22 * j + 14 );
            connectivity2.setValue( 114 * j + 111, 22 * j + 8 );
            connectivity2.setValue( 114 * j + 112, 22 * j + 18 );
            connectivity2.setValue( 114 * j + 113, 22 * j + 21 );
         }
         // Indices 456 to 479: two triangles on each of the four chamfer strips, joining corner
         // points of neighboring groups at offsets 0, 22, 44 and 66.
         connectivity2.setValue( 456, 2 );
         connectivity2.setValue( 457, 3 );
         connectivity2.setValue( 458, 69 );
         connectivity2.setValue( 459, 2 );
         connectivity2.setValue( 460, 69 );
         connectivity2.setValue( 461, 68 );

         connectivity2.setValue( 462, 24 );
         connectivity2.setValue( 463, 25 );
         connectivity2.setValue( 464, 1 );
         connectivity2.setValue( 465, 24 );
         connectivity2.setValue( 466, 1 );
         connectivity2.setValue( 467, 0 );

         connectivity2.setValue( 468, 46 );
         connectivity2.setValue( 469, 47 );
         connectivity2.setValue( 470, 67 );
         connectivity2.setValue( 471, 46 );
         connectivity2.setValue( 472, 67 );
         connectivity2.setValue( 473, 66 );


         connectivity2.setValue( 474, 44 );
         connectivity2.setValue( 475, 45 );
         connectivity2.setValue( 476, 22 );
         connectivity2.setValue( 477, 45 );
         connectivity2.setValue( 478, 23 );
         connectivity2.setValue( 479, 22 );

         // Indices 480 to 497: six triangles closing the octagonal end at x = +0.5 from the corner
         // points with A = 0.5.
         connectivity2.setValue( 480, 25 );
         connectivity2.setValue( 481, 23 );
         connectivity2.setValue( 482, 1 );
         connectivity2.setValue( 483, 1 );
         connectivity2.setValue( 484, 23 );
         connectivity2.setValue( 485, 45 );
         connectivity2.setValue( 486, 1 );
         connectivity2.setValue( 487, 45 );
         connectivity2.setValue( 488, 3 );
         connectivity2.setValue( 489, 3 );
         connectivity2.setValue( 490, 45 );
         connectivity2.setValue( 491, 47 );
         connectivity2.setValue( 492, 3 );
         connectivity2.setValue( 493, 47 );
         connectivity2.setValue( 494, 69 );
         connectivity2.setValue( 495, 69 );
         connectivity2.setValue( 496, 47 );
         connectivity2.setValue( 497, 67 );

         // Indices 498 to 515: six triangles closing the x = -0.5 end in the same way.
         connectivity2.setValue( 498, 24 );
         connectivity2.setValue( 499, 22 );
         connectivity2.setValue( 500, 0 );
         connectivity2.setValue( 501, 0 );
         connectivity2.setValue( 502, 22 );
         connectivity2.setValue( 503, 44 );
         connectivity2.setValue( 504, 0 );
         connectivity2.setValue( 505, 44 );
         connectivity2.setValue( 506, 2 );
         connectivity2.setValue( 507, 2 );
         connectivity2.setValue( 508, 44 );
         connectivity2.setValue( 509, 46 );
         connectivity2.setValue( 510, 2 );
         connectivity2.setValue( 511, 46 );
         connectivity2.setValue( 512, 68 );
         connectivity2.setValue( 513, 68 );
         connectivity2.setValue( 514, 46 );
         connectivity2.setValue( 515, 66 );

         mesh = new UnstructuredField( vertices2 );
         com.zalnono.openviz2.fw.field.TriangleCellSet triSet = new com.zalnono.openviz2.fw.field.TriangleCellSet( connectivity2 );
         mesh.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)triSet );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         boxNormal.addChild( geometry );
         geometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( mesh );
         boxActive.addChild( geometry );
      }
      else if ( appearance == ManipulatorAppearanceEnum.TWO_D )
      {
         ArrayPointFloat3 vertices;
         ArrayInt indexes;
         Matrix4x4 matrix1;

         AttributeSceneNode attributeGeometry;
         // TWO_D: flat shapes in the z = 0 plane with outlines; generated normals are switched
         // off, and every geometry node gets a lineWidth of 0.5.
         generateNormals.setValue( GenerateNormalsEnum.NONE );
         AttributeNumber lineWidthAttribute = new AttributeNumber( "lineWidth", new Double(0.5),
                                                                   AttributeBehaviorModeEnum.INHERITABLE );

         lineWidthAttribute.setValue( new java.lang.Double( .5 ) );

         // Bar: one square quad plus line cells over its corner indices, colored by a COLOR-tagged
         // cell-data array.
         vertices = new ArrayPointFloat3( new Dimensions( 4 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 2, new PointFloat3( 0.5f, 0.5f, 0.0f ) );
         vertices.setValue( 3, new PointFloat3( -0.5f, 0.5f, 0.0f ) );

         indexes = new ArrayInt( new Dimensions(4, 1) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );
         indexes.setValue( 2, 2 );
         indexes.setValue( 3, 3 );
         
         com.zalnono.openviz2.fw.field.QuadrilateralCellSet quadrilateralCellSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes );
         UnstructuredField unstructuredField = new UnstructuredField( vertices );
         unstructuredField.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)quadrilateralCellSet );


         indexes = new ArrayInt( new Dimensions( 4 ) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );
         indexes.setValue( 2, 2 );
         indexes.setValue( 3, 3 );

         com.zalnono.openviz2.fw.field.LineCellSet lineCellSet = new com.zalnono.openviz2.fw.field.LineCellSet( indexes );
         
         Color[] dataArrayColors = new Color[ 4 ];
         dataArrayColors[ 0 ] = new Color( 0.0f, 0.0f, 0.0f );
         dataArrayColors[ 1 ] = new Color(1.0f, 1.0f, 1.0f);
         // Use DataTagEnum.COLOR tag
         DataArray dataArrayColor = new DataArray(dataArrayColors);
         dataArrayColor.setTag(DataTagEnum.COLOR);
         lineCellSet.addCellData(dataArrayColor);
         unstructuredField.addCellSet( lineCellSet );


         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         barNormal.addChild( attributeGeometry );

         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         barActive.addChild( attributeGeometry );


         // Box: a square quad plus two outlines, the outer square 0-3 and an inner one 4-7 at
         // ±0.35; segments 0, 1, 6 and 7 are black and 2 to 5 white.
         vertices = new ArrayPointFloat3( new Dimensions( 8 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 2, new PointFloat3( 0.5f, 0.5f, 0.0f ) );
         vertices.setValue( 3, new PointFloat3( -0.5f, 0.5f, 0.0f ) );

         vertices.setValue( 4, new PointFloat3( -0.35f, -0.35f, 0.0f ) );
         vertices.setValue( 5, new PointFloat3( 0.35f, -0.35f, 0.0f ) );
         vertices.setValue( 6, new PointFloat3( 0.35f, 0.35f, 0.0f ) );
         vertices.setValue( 7, new PointFloat3( -0.35f, 0.35f, 0.0f ) );

         indexes = new ArrayInt(new Dimensions(4  , 1));
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );
         indexes.setValue( 2, 2 );
         indexes.setValue( 3, 3 );

         quadrilateralCellSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes );
         unstructuredField = new UnstructuredField( vertices );
         unstructuredField.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)quadrilateralCellSet );


         indexes = new ArrayInt( new Dimensions( 16 ) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );

         indexes.setValue( 2, 1 );
         indexes.setValue( 3, 2 );

         indexes.setValue( 4, 2 );
         indexes.setValue( 5, 3 );

         indexes.setValue( 6, 3 );
         indexes.setValue( 7, 0 );

         indexes.setValue( 8, 4 );
         indexes.setValue( 9, 5 );

         indexes.setValue( 10, 5 );
         indexes.setValue( 11, 6 );

         indexes.setValue( 12, 6 );
         indexes.setValue( 13, 7 );

         indexes.setValue( 14, 7 );
         indexes.setValue( 15, 4 );

         com.zalnono.openviz2.fw.field.CellSetBase cellSet = new com.zalnono.openviz2.fw.field.LineCellSet( indexes );

         dataArrayColors = new Color[ 8 ];
         dataArrayColors[ 0 ] = dataArrayColors[ 1 ] = dataArrayColors[ 6 ] = dataArrayColors[ 7 ] = new Color( 0.0f, 0.0f, 0.0f );
         dataArrayColors[ 2 ] = dataArrayColors[ 3 ] = dataArrayColors[ 4 ] = dataArrayColors[ 5 ] = new Color( 1.0f, 1.0f,
                                                                                                               1.0f );
         // Use DataTagEnum.COLOR tag
         dataArrayColor = new DataArray(dataArrayColors);
         dataArrayColor.setTag( DataTagEnum.COLOR );
         cellSet.addCellData( dataArrayColor );
         unstructuredField.addCellSet( cellSet );


         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         boxNormal.addChild( attributeGeometry );

         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         boxActive.addChild( attributeGeometry );

         // Both arrows get the same scale with no turn; their direction comes from the triangles
         // drawn into each mesh.
         matrix1 = Matrix4x4.createScale( minorSizeDefault / 2.0, minorSizeDefault, minorSizeDefault );

         leftArrowMatrix.setMatrix( matrix1 );
         rightArrowMatrix.setMatrix( matrix1 );

         // Left arrow: a square with a four-segment outline, the first two segments black and the
         // last two white, and a black triangle with its apex at x = -0.4.
         vertices = new ArrayPointFloat3( new Dimensions( 7 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 2, new PointFloat3( 0.5f, 0.5f, 0.0f ) );
         vertices.setValue( 3, new PointFloat3( -0.5f, 0.5f, 0.0f ) );

         vertices.setValue( 4, new PointFloat3( -0.4f, 0.0f, 0.0f ) );
         vertices.setValue( 5, new PointFloat3( 0.4f, -0.4f, 0.0f ) );
         vertices.setValue( 6, new PointFloat3( 0.4f, 0.4f, 0.0f ) );

         indexes = new ArrayInt( new Dimensions(4, 1) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );
         indexes.setValue( 2, 2 );
         indexes.setValue( 3, 3 );

         quadrilateralCellSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes );
         unstructuredField = new UnstructuredField( vertices );
         unstructuredField.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)quadrilateralCellSet );

         indexes = new ArrayInt( new Dimensions( 8 ) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );

         indexes.setValue( 2, 1 );
         indexes.setValue( 3, 2 );

         indexes.setValue( 4, 2 );
         indexes.setValue( 5, 3 );

         indexes.setValue( 6, 3 );
         indexes.setValue( 7, 0 );

         cellSet = new com.zalnono.openviz2.fw.field.LineCellSet( indexes );
         dataArrayColors = new Color[ 4 ];
         dataArrayColors[ 0 ] = dataArrayColors[ 1 ] = new Color( 0.0f, 0.0f, 0.0f );
         dataArrayColors[ 2 ] = dataArrayColors[ 3 ] = new Color( 1.0f, 1.0f, 1.0f );
         // Use DataTagEnum.COLOR tag
         dataArrayColor = new DataArray(dataArrayColors);
         dataArrayColor.setTag(DataTagEnum.COLOR);
         cellSet.addCellData(dataArrayColor);
         unstructuredField.addCellSet( cellSet );

         indexes =  new ArrayInt( new Dimensions( 3 ) );
         indexes.setValue( 0, 4 );
         indexes.setValue( 1, 5 );
         indexes.setValue( 2, 6 );

         cellSet = new com.zalnono.openviz2.fw.field.TriangleCellSet( indexes );
         dataArrayColors = new Color[ 3 ];
         dataArrayColors[ 0 ] =  dataArrayColors[ 1 ] =  dataArrayColors[ 2 ] =  new Color( 0.0f, 0.0f, 0.0f );
         // Use DataTagEnum.COLOR tag
         dataArrayColor = new DataArray(dataArrayColors);
         dataArrayColor.setTag(DataTagEnum.COLOR);
         cellSet.addCellData(dataArrayColor);

         unstructuredField.addCellSet( cellSet );


         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         leftArrowNormal.addChild( attributeGeometry );

         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         leftArrowActive.addChild( attributeGeometry );


         // Right arrow: the same square and outline, with the black triangle's apex at x = +0.4.
         vertices = new ArrayPointFloat3( new Dimensions( 7 ) );
         vertices.setValue( 0, new PointFloat3( -0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 1, new PointFloat3( 0.5f, -0.5f, 0.0f ) );
         vertices.setValue( 2, new PointFloat3( 0.5f, 0.5f, 0.0f ) );
         vertices.setValue( 3, new PointFloat3( -0.5f, 0.5f, 0.0f ) );

         vertices.setValue( 4, new PointFloat3( -0.4f, -0.4f, 0.0f ) );
         vertices.setValue( 5, new PointFloat3( -0.4f, 0.4f, 0.0f ) );
         vertices.setValue( 6, new PointFloat3( 0.4f, 0.0f, 0.0f ) );

         indexes = new ArrayInt( new Dimensions( 4, 1) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );
         indexes.setValue( 2, 2 );
         indexes.setValue( 3, 3 );

         quadrilateralCellSet = new com.zalnono.openviz2.fw.field.QuadrilateralCellSet( indexes );
         unstructuredField = new UnstructuredField( vertices );
         unstructuredField.addCellSet( (com.zalnono.openviz2.fw.field.CellSetBase)quadrilateralCellSet );


         indexes = new ArrayInt( new Dimensions( 8 ) );
         indexes.setValue( 0, 0 );
         indexes.setValue( 1, 1 );
         indexes.setValue( 2, 1 );
         indexes.setValue( 3, 2 );
         indexes.setValue( 4, 2 );
         indexes.setValue( 5, 3 );
         indexes.setValue( 6, 3 );
         indexes.setValue( 7, 0 );
         cellSet = new com.zalnono.openviz2.fw.field.LineCellSet( indexes );
         dataArrayColors = new Color[ 4 ];
         dataArrayColors[ 0 ] = dataArrayColors[ 1 ] = new Color( 0.0f, 0.0f, 0.0f );
         dataArrayColors[ 2 ] = dataArrayColors[ 3 ] = new Color( 1.0f, 1.0f, 1.0f );
         // Use DataTagEnum.COLOR tag
         dataArrayColor = new DataArray(dataArrayColors);
         dataArrayColor.setTag(DataTagEnum.COLOR);
         cellSet.addCellData(dataArrayColor);
         unstructuredField.addCellSet( cellSet );

         indexes =  new ArrayInt( new Dimensions( 3 ) );
         indexes.setValue( 0, 4 );
         indexes.setValue( 1, 5 );
         indexes.setValue( 2, 6 );

         cellSet = new com.zalnono.openviz2.fw.field.TriangleCellSet( indexes );
         dataArrayColors = new Color[ 3 ];
         dataArrayColors[ 0 ] = dataArrayColors[ 1 ] = dataArrayColors[ 2 ] = new Color( 0.0f, 0.0f, 0.0f );
         // Use DataTagEnum.COLOR tag
         dataArrayColor = new DataArray(dataArrayColors);
         dataArrayColor.setTag(DataTagEnum.COLOR);
         cellSet.addCellData(dataArrayColor);
         unstructuredField.addCellSet( cellSet );

         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         rightArrowNormal.addChild( attributeGeometry );

         attributeGeometry = new com.zalnono.openviz2.viewer.GeometrySceneNode( unstructuredField );
         attributeGeometry.getAttributeList().addAttribute( lineWidthAttribute );
         rightArrowActive.addChild( attributeGeometry );
      }
   }

   public int getTrackingInterval()
   {
      return _trackingInterval;
   }

   public void setTrackingInterval( int milliseconds )
   {
      _trackingInterval = milliseconds;
      // The running timer takes the new delay too; the 400 ms wait in actionPerformed is separate
      // from it.
      trackingTimer.setDelay( _trackingInterval );
   }

   void applyDragStep( boolean shouldFireEvent )
   {
      if ( ( _activePart == leftArrow ) || ( _activePart == rightArrow ) || ( _activePart == bar ) )
      {
         // The step goes into the unclamped accumulator and trackOffset is clamped from it: a step
         // of 0.06 from 0.58 gives 0.64, clamped to 0.6.
         dragStartOffset += dragStep;
         trackOffset = dragStartOffset;
         if ( trackOffset > trackLength )
         {
            trackOffset = trackLength;
         }
         else if ( trackOffset < 0.0f )
         {
            trackOffset = 0.0f;
         }

         // trackOffset that would center the box on the click: dragPosition 0.5 with boxOffset 0.2
         // gives 0.3.
         float minPos = dragPosition - boxOffset;

         // Bar steps stop at that point instead of carrying the box past the click, in either
         // direction.
         if ( _activePart == bar )
            if ( dragStep > 0 )
            {
               if (trackOffset > minPos)
                  trackOffset = minPos;
            }
            else
            {
               if (trackOffset < minPos)
                  trackOffset = minPos;
            }
      }
      else
      {
         com.zalnono.openviz2.fw.util.Debug.assert_( false ); // should not happen
      }
      // Box first, then value, then the notifications, so listeners and the interactor event both
      // see the new value.
      updateBoxTranslation();
      syncValueFromOffset();
      fireValueChanged( shouldFireEvent );
      fireInteractorEvent();
   }


   private float [] getOriginArray()
   {
      // Always a new (0, 0, 0) array; percent positions are measured around it.
      float [] array = { 0.0f, 0.0f, 0.0f };
      return array;
   }
   


   private float [] getWorkboxSize()
   {
      float[] array = new float[ 3 ];
      // Extents start at 2 per axis.
      array[ 0 ] = 2.0f;
      array[ 1 ] = array[ 0 ];
      array[ 2 ] = array[ 0 ];
      // Each size attribute replaces its axis only when its source mode is not UNSET.
      if (xSizeAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
         array[0] = (float)xSizeAttribute.getValue().doubleValue();
      if (ySizeAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
         array[1] = (float)ySizeAttribute.getValue().doubleValue();
      if (zSizeAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
         array[2] = (float)zSizeAttribute.getValue().doubleValue();
      return array;
   }

   protected void setProminentPlane( com.zalnono.openviz2.viewer.Context context )
   {
      AxesPlaneEnum newPlane;

      // pt becomes the scrollbar's midpoint: the position plus half of sizeX along its axis.
      double[] pt = new double[ 3 ];
      double[] eye = { 0, 0, 4 };

      float px;
      float py;
      float pz;

      float[] origin = getOriginArray(); 
      float[] workboxSize = getWorkboxSize(); 

      // Same percent-position mapping as updateLayout, so the midpoint matches the laid-out
      // scrollbar.
      if ( positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT )
      {
         px = origin[ 0 ] + ( workboxSize[ 0 ] / 2.0f ) * ( position.getValue( 0 ) / 50.0f - 1.0f );
         py = origin[ 1 ] + ( workboxSize[ 1 ] / 2.0f ) * ( position.getValue( 1 ) / 50.0f - 1.0f );
         pz = origin[ 2 ] + ( workboxSize[ 2 ] / 2.0f ) * ( position.getValue( 2 ) / 50.0f - 1.0f );
      }
      else
      {
         px = position.getValue( 0 );
         py = position.getValue( 1 );
         pz = position.getValue( 2 );
      }
      
      float lengthSize = 0.0f;

      if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.X_WORKBOX_PERCENT )
         lengthSize = workboxSize[0]*sizeX/100.0f;
      else if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Y_WORKBOX_PERCENT )
         lengthSize = workboxSize[1]*sizeX/100.0f;
      else if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.Z_WORKBOX_PERCENT )
         lengthSize = workboxSize[2]*sizeX/100.0f;
      else if ( lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX )
         lengthSize = sizeX;
      // ignore is the 1-based number of the scrollbar axis, which the plane search skips.
      int ignore = 0;
      if ( axis == AxisEnum.X )
      {
         if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
            lengthSize = workboxSize[0]*sizeX/100.0f;
         ignore = 1;
         pt[ 0 ] = px + ( sizeX / 2.0 );
         pt[ 1 ] = py;
         pt[ 2 ] = pz;
      }
      else if ( axis == AxisEnum.Y )
      {
         if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
            lengthSize = workboxSize[1]*sizeX/100.0f;
         ignore = 2;
         pt[ 0 ] = px;
         pt[ 1 ] = py + ( sizeX / 2.0 );
         pt[ 2 ] = pz;
      }
      else
      {
         if (lengthUnits.getValue() == ScrollBarSizeUnitsEnum.WORKBOX_PERCENT )
            lengthSize = workboxSize[2]*sizeX/100.0f;
         ignore = 3;
         pt[ 0 ] = px;
         pt[ 1 ] = py;
         pt[ 2 ] = pz + ( sizeX / 2.0 );
      }
      // Camera position is brought into the scrollbar's coordinates with the inverse of
      // rootMatrix; a singular rootMatrix throws an Error.
      IReadOnlyCamera camera = context.getCamera(); 
      Matrix4x4 matrix4x4 = new Matrix4x4( rootMatrix.getMatrix() );
      double determinant = matrix4x4.determinant();
      if ( com.zalnono.openviz2.fw.util.Common.isZero( determinant ) )
         throw new Error( "Degenerate matrix" );
      Matrix4x4 inverse = matrix4x4.invert( determinant );
      PointFloat3 pt2 = camera.getPosition();
      inverse.transform( pt2, pt2 );
      eye[ 0 ] = pt2.getValue( 0 );
      eye[ 1 ] = pt2.getValue( 1 );
      eye[ 2 ] = pt2.getValue( 2 );
      // pick the axis, other than the scrollbar axis, along which the eye is farthest away
      int index = 2;
      boolean first = true;
      double max = 0;
      for ( int j = 0; j < 3; j++ )
      {
         if ( j + 1 == ignore )
            continue;
         // Example for axis X: pt = (0.5, 0, 0) and eye = (0.5, 0.3, 4) give distances 0.3 along y
         // and 4 along z, so index 2 wins.
         double d = pt[ j ] - eye[ j ];
         if ( first )
         {
            index = j;
            max = Math.abs( d );
            first = false;
         }
         else if ( Math.abs( d ) > max )
         {
            index = j;
            max = Math.abs( d );
         }
      }
      // The winning axis becomes the plane normal: 0 gives YZ, 1 gives ZX and 2 gives XY. Since
      // the scrollbar axis is skipped, the plane always contains it.
      switch ( index )
      {
         case 0 :
            newPlane = AxesPlaneEnum.YZ;
            break;
         case 1 :
            newPlane = AxesPlaneEnum.ZX;
            break;
         case 2 :
         default :
            newPlane = AxesPlaneEnum.XY;
            break;
      }
      // Same plane as last time: the layout is rebuilt only for workbox-relative units, as in
      // drawComponent.
      if ( prominentPlaneSet && ( newPlane == prominentPlane ) )
      {
         if ( positionUnits.getValue() == ScrollBarPositionUnitsEnum.WORKBOX_PERCENT
              || lengthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
              || widthUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
              || heightUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
              || parallelOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX
              || perpendicularOffsetUnits.getValue() != ScrollBarSizeUnitsEnum.WORKBOX )
         {
            updateLayout();
         }
      }
      else
      {
         // A new plane, or the first call, is stored and laid out at once.
         prominentPlaneSet = true;
         prominentPlane = newPlane;
         updateLayout();
      }
   }
}
