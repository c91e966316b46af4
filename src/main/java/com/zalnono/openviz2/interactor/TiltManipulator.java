/*
 * Provides a clickable widget with five button parts (a center reset part plus up, down, left and
 * right parts) that change a tilt angle and a twist angle and write the result into the matrix of
 * a controlled scene node. Public setters take and return degrees, convert with angle·2π/360, and
 * keep radians internally. Each kind of change then takes one of three refresh paths:
 * rebuildAppearance then _build for style, color and enable flags; updateAttributeMatrix for axis
 * and extents; updateTransform for angles, start matrix and scene node. Mouse input enters through
 * _press, which shows the pressed geometry, steps one angle, clamps it when limits are on,
 * rewrites the node matrix and notifies TiltManipulatorListener objects. _release then puts back
 * the active or inactive geometry, and each part keeps three slots (0 inactive in color, 1 active
 * in activeColor, 2 pressed in pressedColor) that the PLAIN, TWO_D, SIMPLE and FANCY builders
 * fill.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Angles live in radians in every field and are converted only at the public getters and setters.
 * Limits apply only while the matching limits flag is set, and only when an angle is set or
 * stepped; turning a limits flag on does not move the current angle. The two pieces of matrix
 * state are kept apart: matrixAttribute places the widget's own geometry, while updateTransform
 * writes the controlled node.
 */
public class TiltManipulator extends PointManipulatorBase {
	// Data members
	private Color color = 
		new Color(200.0f / 255.0f, 200.0f / 255.0f, 200.0f / 255.0f);
	/**
	 * Surface color of slot 1, which _release shows when remainActive is true; red and green match
	 * color while blue is 0.
	 */
	private Color activeColor = 
		new Color(200.0f / 255.0f, 200.0f / 255.0f, 0.0f);
	/**
	 * Surface color of slot 2, shown from _press until _release; 100/255 on each channel, darker
	 * than color.
	 */
	private Color pressedColor = 
		new Color(100.0f / 255.0f, 100.0f / 255.0f, 100.0f / 255.0f);
	/**
	 * Center part; pressing it copies both defaults into the angles without checking the limits
	 * and fires event 0.
	 */
	private GroupSceneNode resetPart = new GroupSceneNode();
	/**
	 * Pressing up subtracts tiltIncrement from tiltAngle and pressing down adds it; when
	 * tiltEnabled is false both parts get empty groups in every slot.
	 */
	private GroupSceneNode upPart = new GroupSceneNode();
	private GroupSceneNode downPart = new GroupSceneNode();
	/**
	 * Pressing left subtracts twistIncrement from twistAngle and pressing right adds it; when
	 * twistEnabled is false both parts get empty groups in every slot.
	 */
	private GroupSceneNode leftPart = new GroupSceneNode();
	private GroupSceneNode rightPart = new GroupSceneNode();
	/**
	 * TiltManipulatorListener objects in registration order. Add and remove lock on this, and
	 * fireTiltEvent clones the Vector under the same lock, so a callback may add or remove
	 * listeners while an event is being sent.
	 */
	protected Vector _listeners = new Vector();
	/**
	 * Current tilt in radians. setTiltAngle, reset and _press write it, and updateTransform is its
	 * only reader when building the node matrix.
	 */
	private double tiltAngle = 0.0;
	/**
	 * Step per up or down press in radians; this literal equals 10·2π/360, the value
	 * setTiltIncrement(10) stores, and resetProperty restores the same literal.
	 */
	private double tiltIncrement = 0.17453292519943295;
	/**
	 * Lower tilt bound in radians, the value setMinTiltAngle(-45) stores; it is consulted only
	 * while tiltLimitsEnabled is true.
	 */
	private double minTiltAngle = -0.7853981633974483;
	/**
	 * Upper tilt bound in radians, the value setMaxTiltAngle(45) stores and the one resetProperty
	 * puts back through that setter.
	 */
	private double maxTiltAngle = 0.7853981633974483;
	/**
	 * Radian value copied into tiltAngle by reset and by pressing the reset part; it is never
	 * clamped to the limits.
	 */
	private double defaultTiltAngle = 0.0;
	/**
	 * Controls whether the builders give the up and down parts any geometry; the angle itself is
	 * still applied when this is false.
	 */
	private boolean tiltEnabled = true;
	/**
	 * Off by default, so presses can keep stepping the angle without bound: ten presses of down
	 * from 0 with the default step give 100 degrees.
	 */
	private boolean tiltLimitsEnabled = false;
	/**
	 * Current twist in radians, handled exactly like tiltAngle but changed by the left and right
	 * parts.
	 */
	private double twistAngle = 0.0;
	/**
	 * Step per left or right press, the same 10-degree radian literal as tiltIncrement.
	 */
	private double twistIncrement = 0.17453292519943295;
	/**
	 * Twist bounds in radians, the values setMinTwistAngle(-45) and setMaxTwistAngle(45) store;
	 * used only while twistLimitsEnabled is true.
	 */
	private double minTwistAngle = -0.7853981633974483;
	private double maxTwistAngle = 0.7853981633974483;
	/**
	 * Radian value reset copies into twistAngle, without clamping.
	 */
	private double defaultTwistAngle = 0.0;
	/**
	 * Controls whether the builders give the left and right parts any geometry.
	 */
	private boolean twistEnabled = true;
	/**
	 * Off by default; turning it on does not move a twist angle that is already outside the
	 * bounds.
	 */
	private boolean twistLimitsEnabled = false;
	/**
	 * Node whose matrix updateTransform overwrites. When it is null, angle changes are only
	 * stored; when it is not null, it must implement IAttributeSceneNode because updateTransform
	 * casts to that type.
	 */
	private ISceneNode sceneNode = null;
	/**
	 * Base matrix the twist and tilt rotations are composed onto. updateTransform builds from a
	 * new Matrix4x4 made from it each time, so the rotations never pile up in this field.
	 */
	private Matrix4x4 startMatrix = new Matrix4x4();
	/**
	 * Read by _release: true shows slot 1 and leaves the part active, false shows slot 0 and calls
	 * _deactivate.
	 */
	private boolean remainActive = true;
	/**
	 * Chooses the orientation block in updateAttributeMatrix; Z gives the identity, so the widget
	 * faces along z by default.
	 */
	private AxisEnum axis = AxisEnum.Z;
	/**
	 * Chooses which builder rebuildAppearance runs; PLAIN and any value not matched there use the
	 * plain builder.
	 */
	private ManipulatorAppearanceEnum appearance = 
		ManipulatorAppearanceEnum.PLAIN;
	/**
	 * Box that the widget geometry is mapped into. The builders draw within about -1..1, and the
	 * default half-size of 0.5 per axis maps that onto -0.5..0.5.
	 */
	private float minX = -0.5f;
	private float minY = -0.5f;
	private float minZ = -0.5f;
	private float maxX = 0.5f;
	private float maxY = 0.5f;
	private float maxZ = 0.5f;
	/**
	 * Tilt rotation axis, x by default. Before each rotation, updateTransform passes it through
	 * the inverse of the matrix built so far.
	 */
	PointFloat3 tiltAxis = new PointFloat3(1.0f, 0.0f, 0.0f);
	/**
	 * Twist rotation axis, y by default, mapped the same way as tiltAxis but before it.
	 */
	PointFloat3 twistAxis = new PointFloat3(0.0f, 1.0f, 0.0f);
	/**
	 * The constructor adds this attribute to _geometryGroup, so its matrix and translation place
	 * all five parts. updateAttributeMatrix rewrites it in place, so axis and extents changes need
	 * no geometry rebuild.
	 */
	private AttributeMatrix4x4 matrixAttribute = new AttributeMatrix4x4(
		"matrix", new Matrix4x4(), new PointFloat3(), 
		AttributeBehaviorModeEnum.BINARY_OPERATION
		);

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Manipulator constructor.
	 */
	public TiltManipulator() {
		// The base class is given the name string; the geometry group and the part helpers used
		// below come from it.
		super("TiltManipulator");
		
		// Each group is attached under _geometryGroup before it is registered with _addPart,
		// always with the count 3. The appearance builders later fill slots 0, 1 and 2 of every
		// one of these parts.
		_geometryGroup.addChild(resetPart);
		_addPart("Reset", resetPart, 3);
		_geometryGroup.addChild(upPart);
		_addPart("Up", upPart, 3);
		_geometryGroup.addChild(downPart);
		_addPart("Down", downPart, 3);
		_geometryGroup.addChild(leftPart);
		_addPart("Left", leftPart, 3);
		_geometryGroup.addChild(rightPart);
		_addPart("Right", rightPart, 3);
		// Attached once here; later axis or extents changes only edit this attribute object and
		// never re-add it.
		_geometryGroup.getAttributeList().addAttribute(matrixAttribute);
		
		// Every slot must hold geometry before _build runs, and the attribute matrix is set from
		// the default Z axis and ±0.5 extents. No updateTransform call is needed yet because
		// sceneNode is still null.
		rebuildAppearance();
		updateAttributeMatrix();

		// Runs last so that it sees both the slot geometry and the attribute matrix.
		_build();
	}

	/**
	 * Sets the manipulator's appearance.
	 * 
	 * @param appearance The new appearance of the manipulator.
	 */
	public void setAppearance(ManipulatorAppearanceEnum appearance) {
		// Every slot of every part is replaced by rebuildAppearance, and _build must follow for
		// the new style to show. A value that matches none of TWO_D, SIMPLE or FANCY, null
		// included, gives the plain style.
		this.appearance = appearance;
		rebuildAppearance();
		_build();
	}

	/**
	 * Gets the manipulator's appearance.
	 * 
	 * @return The current appearance of the manipulator.
	 */
	public ManipulatorAppearanceEnum getAppearance() {
		return appearance;
	}

	/**
	 * Sets the primary axis of the manipulator.
	 * 
	 * @param axis The primary axis of the manipulator.
	 */
	public void setAxis(AxisEnum axis) {
		// Only the attribute matrix changes. The built geometry and the controlled node's matrix
		// stay as they are, and an axis outside X, Y and Z leaves the widget's orientation block
		// all zero.
		this.axis = axis;
		updateAttributeMatrix();
	}

	/**
	 * Gets the primary axis of the manipulator.
	 * 
	 * @return The primary axis of the manipulator.
	 */
	public AxisEnum getAxis() {
		return axis;
	}

	/**
	 * Sets the extents of the manipulator.
	 * 
	 * @param minX The minimum x extent.
	 * @param minY The minimum y extent.
	 * @param minZ The minimum z extent.
	 * @param maxX The maximum x extent.
	 * @param maxY The maximum y extent.
	 * @param maxZ The maximum z extent.
	 */
	public void setExtents(float minX, float minY, float minZ, float maxX, 
		float maxY, float maxZ) {
		// All three axes are checked before any field is written, so a rejected call keeps the old
		// box. Equal bounds pass and give zero scale on that axis: minZ = maxZ = 0 flattens the
		// widget into z = 0.
		if (maxX < minX || maxY < minY || maxZ < minZ) {
			throw new IllegalArgumentException("Invalid extents");
		}
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
		// Scale and translation are recomputed from the six values; the part geometry is not
		// rebuilt.
		updateAttributeMatrix();
	}

	/**
	 * Gets the extents of the manipulator.
	 * 
	 * @return The minimum and maximum extents of the manipulator.
	 */
	public PointFloat3[] getExtents() {
		// Two fresh points, minimum first and maximum second; changing them has no effect on the
		// manipulator.
		PointFloat3 extents[] = new PointFloat3[2];
		extents[0] = new PointFloat3(minX, minY, minZ);
		extents[1] = new PointFloat3(maxX, maxY, maxZ);
		return extents;
	}

	/**
	 * Sets the tilt axis of the manipulator.
	 * 
	 * @param x The x direction vector component of the tilt axis.
	 * @param y The y direction vector component of the tilt axis.
	 * @param z The z direction vector component of the tilt axis.
	 */
	public void setTiltAxis(float x, float y, float z) {
		// A new point replaces the old one; updateTransform reads it the next time it runs.
		tiltAxis = new PointFloat3(x, y, z);
		updateAttributeMatrix();
	}

	/**
	 * Sets the twist axis of the manipulator.
	 * 
	 * @param x The x direction vector component of the twist axis.
	 * @param y The y direction vector component of the twist axis.
	 * @param z The z direction vector component of the twist axis.
	 */
	public void setTwistAxis(float x, float y, float z) {
		// A new point replaces the old one; updateTransform reads it, before the tilt axis, the
		// next time it runs.
		twistAxis = new PointFloat3(x, y, z);
		updateAttributeMatrix();
	}

	/**
	 * Sets whether the manipulator remains active after it is released.
	 * 
	 * @param remainActive A flag indicating whether the manipulator remains
	 *     active.
	 */
	public void setRemainActive(boolean remainActive) {
		// Only the flag changes; it affects the next _release, not a part that is already showing
		// slot 1.
		this.remainActive = remainActive;
	}

	/**
	 * Gets whether the manipulator remains active after it is released.
	 * 
	 * @return True if the manipulator remains active.
	 */
	public boolean getRemainActive() {
		return remainActive;
	}

	/**
	 * Sets whether or not to display the tilt portion of the manipulator. 
	 * 
	 * @param tiltEnabled A flag indicating whether the tilt portion of the
	 *     manipulator is enabled.
	 */
	public void setTiltEnabled(boolean tiltEnabled) {
		// Disabling does not unregister the up and down parts; the builders put empty groups in
		// all three of their slots, so nothing is drawn for them. tiltAngle is kept and still
		// feeds updateTransform.
		this.tiltEnabled = tiltEnabled;
		rebuildAppearance();
		_build();
	}

	/**
	 * Gets whether or not to display the tilt portion of the manipulator. 
	 * 
	 * @return True if the tilt portion of the manipulator is displayed.
	 */
	public boolean getTiltEnabled() {
		return tiltEnabled;
	}

	/**
	 * Sets whether the tilt angle is limited by the minimum/maximum values. 
	 * 
	 * @param tiltLimitsEnabled A flag indicating whether or not tilt limits
	 *     are enabled.
	 */
	public void setTiltLimitsEnabled(boolean tiltLimitsEnabled) {
		// Only the flag changes. An angle already outside the bounds stays there until it is next
		// set or stepped: enabling limits at 60 degrees leaves it at 60, and the next up press
		// brings it to 50.
		this.tiltLimitsEnabled = tiltLimitsEnabled;
	}

	/**
	 * Gets whether the tilt angle is limited by the minimum/maximum values. 
	 * 
	 * @return True if tilt limits are enabled.
	 */
	public boolean getTiltLimitsEnabled() {
		return tiltLimitsEnabled;
	}

	/**
	 * Sets whether or not to display the twist portion of the manipulator. 
	 * 
	 * @param twistEnabled A flag indicating whether the twist portion of the
	 *     manipulator is enabled.
	 */
	public void setTwistEnabled(boolean twistEnabled) {
		// Left and right keep their registration but get empty groups in every slot when this is
		// false; twistAngle still feeds updateTransform.
		this.twistEnabled = twistEnabled;
		rebuildAppearance();
		_build();
	}

	/**
	 * Gets whether or not to display the twist portion of the manipulator. 
	 * 
	 * @return True if the twist portion of the manipulator is displayed.
	 */
	public boolean getTwistEnabled() {
		return twistEnabled;
	}

	/**
	 * Sets whether the twist angle is limited by the minimum/maximum values. 
	 * 
	 * @param twistLimitsEnabled A flag indicating whether or not twist limits
	 *     are enabled.
	 */
	public void setTwistLimitsEnabled(boolean twistLimitsEnabled) {
		// Only the flag changes; the current twist angle is not clamped here.
		this.twistLimitsEnabled = twistLimitsEnabled;
	}

	/**
	 * Gets whether the twist angle is limited by the minimum/maximum values. 
	 * 
	 * @return True if twist limits are enabled.
	 */
	public boolean getTwistLimitsEnabled() {
		return twistLimitsEnabled;
	}

	/**
	 * Sets the default tilt angle.
	 * <p>
	 * This is the value the tilt angle is set to on reset.
	 * 
	 * @param angle The new default tilt angle. Measured in degrees.
	 */
	public void setDefaultTiltAngle(float angle) {
		// Degrees to radians: 30 becomes 30·2π/360 ≈ 0.5236. The value only takes effect on reset
		// or a reset press, and it is not checked against the limits.
		defaultTiltAngle = angle * 2.0 * Math.PI / 360.0;
	}

	/**
	 * Gets the default tilt angle. 
	 * 
	 * @return The default tilt angle in degrees.
	 */
	public float getDefaultTiltAngle() {
		// Radians back to degrees with the inverse factor; because of the float cast, the result
		// can differ in its last bits from the value given to the setter.
		return (float)(defaultTiltAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the default twist angle.
	 * <p>
	 * This is the value the twist angle is set to on reset.
	 * 
	 * @param angle The new default twist angle. Measured in degrees.
	 */
	public void setDefaultTwistAngle(float angle) {
		// Degrees to radians like setDefaultTiltAngle; used only by reset and the reset part.
		defaultTwistAngle = angle * 2.0 * Math.PI / 360.0;
	}

	/**
	 * Gets the default twist angle. 
	 * 
	 * @return The default twist angle in degrees.
	 */
	public float getDefaultTwistAngle() {
		// Same conversion back to degrees as the tilt getters.
		return (float)(defaultTwistAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the minimum tilt angle. 
	 * <p>
	 * This value is used when tilt limits are enabled.
	 * 
	 * @param angle The minimum tilt angle of the manipulator. 
	 *     Measured in degrees.
	 */
	public void setMinTiltAngle(float angle) {
		// The bound is stored first so the test below compares against the new value.
		minTiltAngle = angle * 2.0 * Math.PI / 360.0;
		// When limits are on and the angle now lies below the bound, setTiltAngle is called with
		// the same degree value, which converts it again, clamps it and updates the transform. For
		// example, at -40 degrees, setMinTiltAngle(-30) moves the angle to -30; with limits off,
		// nothing moves.
		if (tiltLimitsEnabled && tiltAngle < minTiltAngle) {
			setTiltAngle(angle);
		}
	}

	/**
	 * Gets the minimum tilt angle. 
	 * 
	 * @return The minimum tilt angle in degrees.
	 */
	public float getMinTiltAngle() {
		return (float)(minTiltAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the minimum twist angle. 
	 * <p>
	 * This value is used when twist limits are enabled.
	 * 
	 * @param angle The minimum twist angle of the manipulator. 
	 *     Measured in degrees.
	 */
	public void setMinTwistAngle(float angle) {
		// The bound is stored before the test so the comparison sees the new value.
		minTwistAngle = angle * 2.0 * Math.PI / 360.0;
		// Pulls twistAngle up to the new bound through setTwistAngle, which also rewrites the node
		// matrix; with limits off the angle stays.
		if (twistLimitsEnabled && twistAngle < minTwistAngle) {
			setTwistAngle(angle);
		}
	}

	/**
	 * Gets the minimum twist angle. 
	 * 
	 * @return The minimum twist angle in degrees.
	 */
	public float getMinTwistAngle() {
		return (float)(minTwistAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the maximum tilt angle. 
	 * <p>
	 * This value is used when tilt limits are enabled.
	 * 
	 * @param angle The maximum tilt angle of the manipulator. 
	 *     Measured in degrees.
	 */
	public void setMaxTiltAngle(float angle) {
		// The bound is stored before the test, as in setMinTiltAngle.
		maxTiltAngle = angle * 2.0 * Math.PI / 360.0;
		// For example, at 40 degrees, setMaxTiltAngle(20) moves the angle to 20. If the new
		// maximum is below the minimum, setTiltAngle's clamping still ends at this value because
		// its upper check runs last.
		if (tiltLimitsEnabled && tiltAngle > maxTiltAngle) {
			setTiltAngle(angle);
		}
	}

	/**
	 * Gets the maximum tilt angle. 
	 * 
	 * @return The maximum tilt angle in degrees.
	 */
	public float getMaxTiltAngle() {
		return (float)(maxTiltAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the maximum twist angle. 
	 * <p>
	 * This value is used when twist limits are enabled.
	 * 
	 * @param angle The maximum twist angle of the manipulator. 
	 *     Measured in degrees.
	 */
	public void setMaxTwistAngle(float angle) {
		// Stored in radians before the test below.
		maxTwistAngle = angle * 2.0 * Math.PI / 360.0;
		// Pulls twistAngle down to the new bound through setTwistAngle when limits are on.
		if (twistLimitsEnabled && twistAngle > maxTwistAngle) {
			setTwistAngle(angle);
		}
	}

	/**
	 * Gets the maximum twist angle. 
	 * 
	 * @return The maximum twist angle in degrees.
	 */
	public float getMaxTwistAngle() {
		return (float)(maxTwistAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the tilt increment.
	 * <p>
	 * This is the amount the tilt angle is incremented or decremented by 
	 * whenever the manipulator is pushed.
	 * 
	 * @param angle The new tilt increment. Measured in degrees.
	 */
	public void setTiltIncrement(float angle) {
		// Stored in radians and added or subtracted on each press in _press. There is no sign or
		// range check: a negative step makes up raise the angle and down lower it, and 0 leaves
		// the angle unchanged while presses still fire events.
		tiltIncrement = angle * 2.0 * Math.PI / 360.0;
	}

	/**
	 * Gets the tilt increment. 
	 * 
	 * @return The tilt increment in degrees.
	 * @see com.zalnono.openviz2.interactor.TiltManipulator#setTiltIncrement
	 */
	public float getTiltIncrement() {
		// Degrees from the stored radians, with the same float rounding as the other getters.
		return (float)(tiltIncrement * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the twist increment.
	 * <p>
	 * This is the amount the twist angle is incremented or decremented by 
	 * whenever the manipulator is pushed.
	 * 
	 * @param angle The new twist increment. Measured in degrees.
	 */
	public void setTwistIncrement(float angle) {
		// Radian step used by the left and right parts, with no sign or range check.
		twistIncrement = angle * 2.0 * Math.PI / 360.0;
	}

	/**
	 * Gets the twist increment. 
	 * 
	 * @return The twist increment in degrees.
	 * @see com.zalnono.openviz2.interactor.TiltManipulator#setTwistIncrement
	 */
	public float getTwistIncrement() {
		return (float)(twistIncrement * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the manipulator's tilt angle.
	 * 
	 * @param angle the tilt angle in degrees.
	 */
	public void setTiltAngle(float angle) {
		// Converts and then clamps only while limits are on, lower bound first and upper second,
		// so if min exceeds max the result is max. With default limits, setTiltAngle(60) stores
		// π/3 ≈ 1.0472, which is clamped to 0.7854.
		tiltAngle = angle * 2.0 * Math.PI / 360.0;
		if (tiltLimitsEnabled) {
			if (tiltAngle < minTiltAngle) {
				tiltAngle = minTiltAngle;
			}
			if (tiltAngle > maxTiltAngle) {
				tiltAngle = maxTiltAngle;
			}
		}
		// Rewrites the node matrix at once; without a scene node the angle is only stored.
		updateTransform();
	}

	/**
	 * Gets the manipulator's tilt angle.
	 * 
	 * @return The manipulator's tilt angle in degrees.
	 */
	public float getTiltAngle() {
		// Returns degrees, so a clamped value reads back as the bound, for example 45 after
		// setTiltAngle(60) with limits on.
		return (float)(tiltAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the manipulator's twist angle.
	 * 
	 * @param angle The manipulator's twist angle in degrees.
	 */
	public void setTwistAngle(float angle) {
		// Same conversion and clamp order as setTiltAngle, applied to the twist fields.
		twistAngle = angle * 2.0 * Math.PI / 360.0;
		if (twistLimitsEnabled) {
			if (twistAngle < minTwistAngle) {
				twistAngle = minTwistAngle;
			}
			if (twistAngle > maxTwistAngle) {
				twistAngle = maxTwistAngle;
			}
		}
		// Rewrites the node matrix at once when a scene node is set.
		updateTransform();
	}

	/**
	 * Gets the manipulator's twist angle.
	 * 
	 * @return The manipulator's twist angle in degrees.
	 */
	public float getTwistAngle() {
		return (float)(twistAngle * 360.0 / (2.0 * Math.PI));
	}

	/**
	 * Sets the color of the manipulator.
	 * 
	 * @param color The color of the manipulator.
	 */
	public void setColor(Color color) {
		// The color is baked into the slot-0 groups when they are built, and in TWO_D the bevel
		// shades come from it too, so only a rebuild shows the change. All slots of all parts are
		// recreated, not only the inactive ones.
		this.color = color;
		rebuildAppearance();
		_build();
	}

	/**
	 * Gets the color of the manipulator.
	 * 
	 * @return The manipulator's color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the manipulator's active color.
	 * 
	 * @param activeColor The manipulator's active color.
	 */ 
	public void setActiveColor(Color activeColor) {
		// Slot-1 groups get the new color only through the rebuild and _build that follow.
		this.activeColor = activeColor;
		rebuildAppearance();
		_build();
	}

	/**
	 * Gets the manipulator's active color.
	 * 
	 * @return The manipulator's active color.
	 */ 
	public Color getActiveColor() {
		return activeColor;
	}

	/**
	 * Sets the manipulator's color when it is pressed.
	 * 
	 * @param pressedColor The manipulator's color when it is pressed.
	 */ 
	public void setPressedColor(Color pressedColor) {
		// Slot-2 groups get the new color only through the rebuild and _build that follow.
		this.pressedColor = pressedColor;
		rebuildAppearance();
		_build();
	} 

	/**
	 * Gets the manipulator's color when it is pressed.
	 * 
	 * @return The manipulator's pressed color.
	 */ 
	public Color getPressedColor() {
		return pressedColor;
	} 

	/**
	 * Resets the manipulator's tilt and twist angles to their default values.
	 */
	public void reset() {
		// The defaults are copied without clamping, so a default outside the limits is kept. No
		// TiltManipulatorListener is told; only pressing the reset part fires event 0.
		tiltAngle = defaultTiltAngle;
		twistAngle = defaultTwistAngle;
		updateTransform();
	}

	/**
	 * Sets the scene node whose matrix is controlled by the manipulator.
	 * 
	 * @param sceneNode The scene node whose matrix is controlled by the
	 *                  manipulator.
	 */
	public void setSceneNode(ISceneNode sceneNode) {
		// Passing null detaches the manipulator, and updateTransform then writes nothing. A
		// non-null node gets its matrix overwritten right away from the start matrix and the
		// current angles, and it must implement IAttributeSceneNode.
		this.sceneNode = sceneNode;
		updateTransform();
	}

	/**
	 * Sets the start matrix.
	 * <p>
	 * This matrix is composed with the twist and tilt rotations.
	 * 
	 * @param startMatrix The new start matrix.
	 */
	public void setStartMatrix(Matrix4x4 startMatrix) {
		// The caller's reference is kept rather than a copy, so later edits to that matrix show up
		// at the next updateTransform; getStartMatrix returns this same object.
		this.startMatrix = startMatrix;
		updateTransform();
	}

	/**
	 * Gets the start matrix.
	 * 
	 * @return the start matrix value.
	 */
	public Matrix4x4 getStartMatrix() {
        return startMatrix;
    }

	/**
	 * Resets one or more properties to their default values. <p>
	 *
	 * This method resets one or more properties to their default values.
	 * All properties are still accessible immediately following this call.
	 *
	 * @param tmpe a TiltManipulatorPropertyEnum whose value indicates
	 *        which property or properties are to be reset to their
     *        default values. TiltManipulatorPropertyEnum.ALL can be used
	 *        to reset all properties to their default values.
	 */
	public synchronized void resetProperty(
		TiltManipulatorPropertyEnum tmpe) {
		// Check for invalid enum
		if (!(tmpe instanceof TiltManipulatorPropertyEnum)) {
			// For a parameter already declared as this enum type, instanceof is false only for
			// null, so null input ends here with this exception instead of a NullPointerException
			// at getValue.
			throw new IllegalArgumentException("Invalid reset property "
				+ "enumerator specified as argument");
		}

		// Determine which properties to reset to their default values
		int startProp = (tmpe == TiltManipulatorPropertyEnum.ALL)
			? TiltManipulatorPropertyEnum.EXTENTS.getValue() : tmpe.getValue();
		// ALL covers every value from EXTENTS to START_MATRIX inclusive. Any other constant gives
		// a one-value range, so the loop body runs once, and a value in the range that matches no
		// branch is skipped.
		int endProp = (tmpe == TiltManipulatorPropertyEnum.ALL)
			? TiltManipulatorPropertyEnum.START_MATRIX.getValue()
			: tmpe.getValue();

		// Iterate over properties to reset
		boolean needsRebuild = false;
		// The flags defer refresh work so each step runs at most once after the loop. ALL, for
		// example, resets three colors and two enable flags but rebuilds the geometry once.
		boolean needsAttributeMatrixUpdate = false;
		boolean needsUpdateTransform = false;
		// Branches run in enum-value order, which matters where a setter is used. setMaxTiltAngle
		// and its siblings clamp the current angle with whatever the limits flag holds at that
		// point in the loop.
		for (int index = startProp; index <= endProp; ++index) {
			if (index == TiltManipulatorPropertyEnum.EXTENTS.getValue()) {
				needsAttributeMatrixUpdate = true;
				// Same ±0.5 box as the field initializers; the matrix is refreshed after the loop.
				minX = minY = minZ = -0.5f;
				maxX = maxY = maxZ = 0.5f;
			} else if (index == TiltManipulatorPropertyEnum.AXIS.getValue()) {
				needsAttributeMatrixUpdate = true;
				// Back to the identity orientation in updateAttributeMatrix.
				axis = AxisEnum.Z;
			} else if (index == TiltManipulatorPropertyEnum
				.APPEARANCE.getValue()) {
				needsRebuild = true;
				// Geometry is rebuilt after the loop, together with any other flagged rebuild.
				appearance = ManipulatorAppearanceEnum.PLAIN;
			} else if (index == TiltManipulatorPropertyEnum
				.SCENE_NODE.getValue()) {
				// Goes through the setter; with a null node its updateTransform does nothing, and
				// the node that was controlled keeps the last matrix written to it.
				setSceneNode(null);
			} else if (index == TiltManipulatorPropertyEnum
				.REMAIN_ACTIVE.getValue()) {
				// Only the flag changes; a part already showing slot 1 keeps it until its next
				// release.
				remainActive = true;
			} else if (index == TiltManipulatorPropertyEnum
				.DEFAULT_TILT_ANGLE.getValue()) { 
				// Only the default changes; the current tilt angle is left where it is.
				defaultTiltAngle = 0.0;
			} else if (index == TiltManipulatorPropertyEnum
				.DEFAULT_TWIST_ANGLE.getValue()) {
				// Only the default changes; the current twist angle is left where it is.
				defaultTwistAngle = 0.0;
			} else if (index == TiltManipulatorPropertyEnum
				.TILT_INCREMENT.getValue()) { 
				// Same 10-degree radian literal as the field initializer.
				tiltIncrement = 0.17453292519943295;
			} else if (index == TiltManipulatorPropertyEnum
				.TWIST_INCREMENT.getValue()) {
				// Same 10-degree radian literal as twistIncrement's initializer.
				twistIncrement = 0.17453292519943295;
			} else if (index == TiltManipulatorPropertyEnum
				.MAX_TILT_ANGLE.getValue()) { 
				// Uses the setter, so 45 degrees becomes the initializer's 0.7854 radians and,
				// with limits on, an angle above it is pulled back.
				setMaxTiltAngle(45.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.MAX_TWIST_ANGLE.getValue()) {
				// Uses the setter, so with limits on a twist above 45 degrees is pulled back.
				setMaxTwistAngle(45.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.MIN_TILT_ANGLE.getValue()) { 
				// Uses the setter, so with limits on a tilt below -45 degrees is raised to it.
				setMinTiltAngle(-45.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.MIN_TWIST_ANGLE.getValue()) {
				// Uses the setter, so with limits on a twist below -45 degrees is raised to it.
				setMinTwistAngle(-45.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.TILT_ENABLED.getValue()) {
				needsRebuild = true;
				// The up and down parts need geometry again, so the rebuild flag is set.
				tiltEnabled = true;
			} else if (index == TiltManipulatorPropertyEnum
				.TILT_LIMITS_ENABLED.getValue()) {
				// Only the flag changes; the current angle is not moved.
				tiltLimitsEnabled = false;
			} else if (index == TiltManipulatorPropertyEnum
				.TWIST_ENABLED.getValue()) {
				needsRebuild = true;
				// The left and right parts need geometry again, so the rebuild flag is set.
				twistEnabled = true;
			} else if (index == TiltManipulatorPropertyEnum
				.TWIST_LIMITS_ENABLED.getValue()) {
				// Only the flag changes; the current twist angle is not moved.
				twistLimitsEnabled = false;
			} else if (index == TiltManipulatorPropertyEnum
				.TILT_AXIS.getValue()) {
				needsAttributeMatrixUpdate = true;
				// Restores the x direction that updateTransform uses for tilt.
				tiltAxis = new PointFloat3(1.0f, 0.0f, 0.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.TWIST_AXIS.getValue()) {
				needsAttributeMatrixUpdate = true;
				// Restores the y direction that updateTransform uses for twist.
				twistAxis = new PointFloat3(0.0f, 1.0f, 0.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.TILT_ANGLE.getValue()) {
				needsUpdateTransform = true;
				// setTiltAngle refreshes the transform itself. With limits on, 0 can be clamped: a
				// minimum of 10 degrees leaves the angle at 10.
				setTiltAngle(0.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.TWIST_ANGLE.getValue()) {
				needsUpdateTransform = true;
				// Same as the tilt case; with limits on, 0 may be replaced by a bound.
				setTwistAngle(0.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.COLOR.getValue()) { 
				needsRebuild = true;
				// Same channel values as the initializer; the next rebuild bakes it into slot 0.
				color = new Color(200.0f / 255.0f, 200.0f / 255.0f,
					200.0f / 255.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.ACTIVE_COLOR.getValue()) {
				needsRebuild = true;
				// Same values as the initializer: the yellow tint shown in slot 1.
				activeColor = new Color(200.0f / 255.0f, 200.0f / 255.0f,
					0.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.PRESSED_COLOR.getValue()) {
				needsRebuild = true;
				// Same values as the initializer: the grey shown in slot 2.
				pressedColor = new Color(100.0f / 255.0f, 100.0f / 255.0f,
					100.0f / 255.0f);
			} else if (index == TiltManipulatorPropertyEnum
				.START_MATRIX.getValue()) {
				needsUpdateTransform = true;
				// A new matrix replaces the reference, so a matrix earlier passed to
				// setStartMatrix is no longer linked to this object.
				startMatrix = new Matrix4x4();
			}
		}
		
		// The order follows the constructor. Slot geometry is rebuilt before updateAttributeMatrix
		// and _build, and the node transform comes last so it sees the reset angles, axes and
		// start matrix.
		if (needsRebuild) {
			rebuildAppearance();
		}
		if (needsAttributeMatrixUpdate) {
			updateAttributeMatrix();
		}
		if (needsRebuild) {
			_build();
		}
		if (needsUpdateTransform) {
			updateTransform();
		}
	}

	/**
	 * Adds a listener to the manipulator to receive events from the
	 * manipulator.
	 * 
	 * @param listener The manipulator listener to add to the manipulator. 
	 */
	public synchronized void addTiltListener(TiltManipulatorListener listener) {
		// Add the listener to the vector of listeners
		_listeners.addElement(listener);
	}

	/**
	 * Removes a listener from the manipulator.  This listener will no
     * longer receive manipulator events.
	 * 
	 * @param listener The manipulator listener to remove from the interactor. 
	 */
	public synchronized void removeTiltListener(
		TiltManipulatorListener listener) {
		// Remove the listener from the vector of listeners
		_listeners.removeElement(listener);
	}

	/**
	 * Dispatches an TiltManipulatorEvent based on the event type to to all
	 * registered listener objects.<p>
	 *
	 * @param eventType
	 */
	private void fireTiltEvent(int eventType) {
		// Notification works on a clone. Listeners added or removed by a callback take effect from
		// the next event. A listener added twice is called twice because Vector keeps duplicates,
		// and removeTiltListener drops only its first occurrence. One TiltManipulatorEvent object
		// is shared by all listeners.
		Vector listeners;

		// lock the vector while we copy it so that we don't get into
		// recursive deadlock if a listener calls add/remove listener
		synchronized (this) {
			// Clone the vector
			listeners = (Vector)_listeners.clone();
		}

		// Create the event
		TiltManipulatorEvent tiltEvent = new TiltManipulatorEvent(this);

		// Iterate through the listeners and notify them
		for(int index = 0; index < listeners.size(); index++)
			{
			// Get the i-th listener from the vector
			TiltManipulatorListener l =
				(TiltManipulatorListener)listeners.elementAt(index);

			// Send the event
			switch (eventType)
				{
				// Codes sent by _press: 0 reset, 1 up, 2 down, 3 left, 4 right. Any other code
				// reaches no listener method.
				case 0:
					l.reset(tiltEvent);
					break;

				case 1:
					l.rotateUp(tiltEvent);
					break;

				case 2:
					l.rotateDown(tiltEvent);
					break;

				case 3:
					l.rotateLeft(tiltEvent);
					break;

				case 4:
					l.rotateRight(tiltEvent);
					break;
				}
			}
	}

	/**
	 * This method is called to handle mouse press conditions.
	 * 
	 * @param x The x pixel coordinate of the mouse at the start
	 * @param y The y pixel coordinate of the mouse at the start
	 * @return True if handled, false otherwise.
	 */
	protected boolean _press (float x, float y) {
		// _activePart comes from the base class. When it is null, no part or angle changes, but
		// fireInteractorEvent still runs and true is returned.
		if (_activePart != null) {
			if (_activePart == resetPart) {
				// Each branch first swaps the part's shown child for slot 2, so the part looks
				// pressed until _release swaps it back.
				resetPart.removeAllChildren();
				resetPart.addChild(_findPart(resetPart, 2));
				// Defaults are restored without the limit check, as in reset(), but here listeners
				// also get event 0.
				tiltAngle = defaultTiltAngle;
				twistAngle = defaultTwistAngle;
				updateTransform();
				fireTiltEvent(0);
			} else 
			if (_activePart == this.upPart) {
				this.upPart.removeAllChildren();
				this.upPart.addChild(_findPart(this.upPart, 2));
				// Up only lowers the angle, so only the lower bound is tested. With limits on,
				// from -40 degrees (-0.6981) minus 0.1745 gives -0.8727, below -0.7854, so the
				// result becomes -0.7854.
				tiltAngle -= tiltIncrement;
				if (tiltLimitsEnabled && tiltAngle < minTiltAngle) {
					tiltAngle = minTiltAngle;
				}
				// The node matrix is rewritten before listeners are told, so a listener reading
				// getTiltAngle or the node sees the new state.
				updateTransform();
				fireTiltEvent(1);
			} else 
			if (_activePart == downPart) {
				downPart.removeAllChildren();
				downPart.addChild(_findPart(downPart, 2));
				// Down only raises the angle, so only the upper bound is tested: 40 degrees plus
				// 10 would be 50 and is clamped to 45 when limits are on.
				tiltAngle += tiltIncrement;
				if (tiltLimitsEnabled && tiltAngle > maxTiltAngle) {
					tiltAngle = maxTiltAngle;
				}
				updateTransform();
				fireTiltEvent(2);
			} else 
			if (_activePart == leftPart) {
				leftPart.removeAllChildren();
				leftPart.addChild(_findPart(leftPart, 2));
				// Left lowers twist and tests only the lower bound, mirroring the up branch.
				twistAngle -= twistIncrement;
				if (twistLimitsEnabled && twistAngle < minTwistAngle) {
					twistAngle = minTwistAngle;
				}
				updateTransform();
				fireTiltEvent(3);
			} else 
			if (_activePart == rightPart) {
				rightPart.removeAllChildren();
				rightPart.addChild(_findPart(rightPart, 2));
				// Right raises twist and tests only the upper bound, mirroring the down branch.
				twistAngle += twistIncrement;
				if (twistLimitsEnabled && twistAngle > maxTwistAngle) {
					twistAngle = maxTwistAngle;
				}
				updateTransform();
				fireTiltEvent(4);
			}
		}
		// Runs for every press, whichever part was hit and even when none was.
		fireInteractorEvent();
		return true;
	}

	/**
	 * This method is called to handle mouse release conditions.
	 * 
	 * @param x The x pixel coordinate of the mouse at the start
	 * @param y The y pixel coordinate of the mouse at the start
	 * @return True if handled, false otherwise.
	 */
	protected boolean _release (float x, float y) {
		// Slot 1 when the part stays active after release, slot 0 otherwise.
		int activeIndex = (remainActive == true) ? 1 : 0;
		if (_activePart != null) {
			// The part under _activePart gets back the slot chosen above in place of the slot-2
			// geometry that _press put in.
			if (_activePart == resetPart) {
				resetPart.removeAllChildren();				
				resetPart.addChild(_findPart(resetPart, activeIndex));
			} else 
			if (_activePart == this.upPart) {
				this.upPart.removeAllChildren();				
				this.upPart.addChild(_findPart(this.upPart, activeIndex));
			} else 
			if (_activePart == downPart) {
				downPart.removeAllChildren();				
				downPart.addChild(_findPart(downPart, activeIndex));
			} else 
			if (_activePart == leftPart) {
				leftPart.removeAllChildren();				
				leftPart.addChild(_findPart(leftPart, activeIndex));
			} else 
			if (_activePart == this.rightPart) {
				this.rightPart.removeAllChildren();				
				this.rightPart.addChild(_findPart(this.rightPart, activeIndex));
			}
		}
		// Deactivation happens even when _activePart is null; the base class decides what it does.
		if (!remainActive) {
			_deactivate();
		}
		// Runs for every release, like the call at the end of _press.
		fireInteractorEvent();
		return true;
	}

	/**
	 * Rebuilds the manipulator's geometry for the current appearance.
	 */
	private void rebuildAppearance() {
		// Compares by reference, so null or any unlisted style falls to the plain builder. Each
		// builder sets all three slots of all five parts, giving empty groups where a part is
		// disabled, so no geometry from the previous style remains.
		if (appearance == ManipulatorAppearanceEnum.TWO_D) {
			buildTwoDGeometry();
		} else if (appearance == ManipulatorAppearanceEnum.SIMPLE) {
			buildSimpleGeometry();
		} else if (appearance == ManipulatorAppearanceEnum.FANCY) {
			buildFancyGeometry();
		} else {
			buildPlainGeometry();
		}
	}

	/**
	 * Adds twoD geometry to the scene graph.
	 */
	private void buildTwoDGeometry() {
		// Colored box in the center
		ArrayPointFloat3 vertices0 = new ArrayPointFloat3(new Dimensions(4));
		// Center face: one quad cell over four corners at ±0.43 in the z = 0 plane.
		vertices0.setValue(0, new PointFloat3(-0.43f, -0.43f, 0.0f));
		vertices0.setValue(1, new PointFloat3(-0.43f, 0.43f, 0.0f));
		vertices0.setValue(2, new PointFloat3(0.43f, 0.43f, 0.0f));
		vertices0.setValue(3, new PointFloat3(0.43f, -0.43f, 0.0f));
		QuadrilateralCellSet cells0 = new QuadrilateralCellSet(1);
		UnstructuredField field0 = new UnstructuredField(vertices0);
		field0.addCellSet(cells0);

		// Beveled frame around the box
		ArrayPointFloat3 vertices00 = new ArrayPointFloat3(new Dimensions(8));
		// Frame vertices: an outer ring at ±0.48 (0-3) and an inner ring at ±0.43 (4-7). Each
		// group of four indices below joins an outer edge to the matching inner edge, giving a
		// 0.05-wide strip.
		ArrayInt cells00 = new ArrayInt(new Dimensions(16));
		vertices00.setValue(0, new PointFloat3(-0.48f, -0.48f, 0.0f));
		vertices00.setValue(1, new PointFloat3(0.48f, -0.48f, 0.0f));
		vertices00.setValue(2, new PointFloat3(0.48f, 0.48f, 0.0f));
		vertices00.setValue(3, new PointFloat3(-0.48f, 0.48f, 0.0f));
		vertices00.setValue(4, new PointFloat3(-0.43f, -0.43f, 0.0f));
		vertices00.setValue(5, new PointFloat3(0.43f, -0.43f, 0.0f));
		vertices00.setValue(6, new PointFloat3(0.43f, 0.43f, 0.0f));
		vertices00.setValue(7, new PointFloat3(-0.43f, 0.43f, 0.0f));
		// Cells in order: bottom (0,1,5,4), right (1,2,6,5), top (2,3,7,6) and left (3,0,4,7).
		cells00.setValue(0, 0);
		cells00.setValue(1, 1);
		cells00.setValue(2, 5);
		cells00.setValue(3, 4);
		cells00.setValue(4, 1);
		cells00.setValue(5, 2);
		cells00.setValue(6, 6);
		cells00.setValue(7, 5);
		cells00.setValue(8, 2);
		cells00.setValue(9, 3);
		cells00.setValue(10, 7);
		cells00.setValue(11, 6);
		cells00.setValue(12, 3);
		cells00.setValue(13, 0);
		cells00.setValue(14, 4);
		cells00.setValue(15, 7);
		CellSetBase cellSet00 = new QuadrilateralCellSet(cells00);
		UnstructuredField field00 = new UnstructuredField(vertices00);
		field00.addCellSet(cellSet00);
		// One color per cell in the order above: bottom and right darker, top and left brighter,
		// which gives a raised look lit from the upper left. The shades come from color alone,
		// whichever slot the frame appears in.
		ArrayColor cellData000 = new ArrayColor(new Dimensions(4));
		cellData000.setValue(0, color.darker());
		cellData000.setValue(1, color.darker());
		cellData000.setValue(2, color.brighter());
		cellData000.setValue(3, color.brighter());
		cellSet00.addArrayAsCellData(cellData000).setTag(DataTagEnum.COLOR);

		// Outline for active and pressed part
		ArrayPointFloat3 vertices000 = new ArrayPointFloat3(new Dimensions(4));
		// Outline loop at ±0.38 inside the face. Its five indices end on vertex 0 again, so the
		// last edge returns to the start.
		ArrayInt cells000 = new ArrayInt(new Dimensions(5));
		ArrayInt loopVert000 = new ArrayInt(new Dimensions(1));
		vertices000.setValue(0, new PointFloat3(-0.38f, -0.38f, 0.0f));
		vertices000.setValue(1, new PointFloat3(-0.38f, 0.38f, 0.0f));
		vertices000.setValue(2, new PointFloat3(0.38f, 0.38f, 0.0f));
		vertices000.setValue(3, new PointFloat3(0.38f, -0.38f, 0.0f));
		loopVert000.setValue(0, 0);
		cells000.setValue(0, 0);
		cells000.setValue(1, 1);
		cells000.setValue(2, 2);
		cells000.setValue(3, 3);
		cells000.setValue(4, 0);
		LineStripCellSet cellSet000 = new LineStripCellSet(cells000,
			loopVert000);
		UnstructuredField field000 = new UnstructuredField(vertices000);
		field000.addCellSet(cellSet000);

		// Combine cell sets for reset part
		// Inactive part
		GroupSceneNode part0 = new GroupSceneNode();
		// Slot 0 has only face and frame, while slots 1 and 2 add the outline, so those states
		// differ by more than color. The same field objects are shared by all three groups.
		part0.addChild(new GeometrySceneNode(field0));
		part0.addChild(new GeometrySceneNode(field00));
		part0.getSurfaceAttributes().setSurfaceColor(color);
		_setPartGeometry(resetPart, part0, 0);
		
		// Active part
		GroupSceneNode part1 = new GroupSceneNode();
		part1.addChild(new GeometrySceneNode(field0));
		part1.addChild(new GeometrySceneNode(field00));
		part1.addChild(new GeometrySceneNode(field000));
		part1.getSurfaceAttributes().setSurfaceColor(activeColor);
		_setPartGeometry(resetPart, part1, 1);

		// Pushed part
		GroupSceneNode part2 = new GroupSceneNode();
		part2.addChild(new GeometrySceneNode(field0));
		part2.addChild(new GeometrySceneNode(field00));
		part2.addChild(new GeometrySceneNode(field000));
		part2.getSurfaceAttributes().setSurfaceColor(pressedColor);
		_setPartGeometry(resetPart, part2, 2);
		
		// Set group node attributes
		resetPart.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.NONE);
		// Normals are switched off for this flat style just above. The line pattern is set on the
		// part group, which holds the outline strips.
		resetPart.getLineAttributes().setLinePatternIndex(2);

		// Create up part if tilt is enabled
		if (tiltEnabled) {
			// Triangle
			ArrayPointFloat3 vertices1 = new ArrayPointFloat3(new Dimensions(3));
			// Up arrow face. Its frame's outer triangle has a base at y = 0.5 with half-width 0.5
			// and a tip at y = 1.0, so it sits just beyond the center frame's edge at 0.48.
			vertices1.setValue(0, new PointFloat3(-0.4f, 0.55f, 0.0f));
			vertices1.setValue(1, new PointFloat3(0.4f, 0.55f, 0.0f));
			vertices1.setValue(2, new PointFloat3(0.0f, 0.95f, 0.0f));
			TriangleCellSet cells1 = new TriangleCellSet(1);
			UnstructuredField field1 = new UnstructuredField(vertices1);
			field1.addCellSet(cells1);
			
			// Beveled frame around the triangle
			ArrayPointFloat3 vertices10 = new ArrayPointFloat3(new Dimensions(6));
			ArrayInt cells10 = new ArrayInt(new Dimensions(12));
			vertices10.setValue(0, new PointFloat3(-0.5f, 0.5f, 0.0f));
			vertices10.setValue(1, new PointFloat3(0.5f, 0.5f, 0.0f));
			vertices10.setValue(2, new PointFloat3(0.0f, 1.0f, 0.0f));
			vertices10.setValue(3, new PointFloat3(-0.4f, 0.55f, 0.0f));
			vertices10.setValue(4, new PointFloat3(0.4f, 0.55f, 0.0f));
			vertices10.setValue(5, new PointFloat3(0.0f, 0.95f, 0.0f));
			// Frame cells: base strip (0,1,4,3), right slope (1,2,5,4) and left slope (2,0,3,5),
			// each joining an outer edge to the inner one.
			cells10.setValue(0, 0);
			cells10.setValue(1, 1);
			cells10.setValue(2, 4);
			cells10.setValue(3, 3);
			cells10.setValue(4, 1);
			cells10.setValue(5, 2);
			cells10.setValue(6, 5);
			cells10.setValue(7, 4);
			cells10.setValue(8, 2);
			cells10.setValue(9, 0);
			cells10.setValue(10, 3);
			cells10.setValue(11, 5);
			CellSetBase cellSet10 = new QuadrilateralCellSet(cells10);
			UnstructuredField field10 = new UnstructuredField(vertices10);
			field10.addCellSet(cellSet10);
			// Base and right slope darker, left slope brighter, keeping the upper-left lighting of
			// the center frame.
			ArrayColor cellData100 = new ArrayColor(new Dimensions(3));
			cellData100.setValue(0, color.darker());
			cellData100.setValue(1, color.darker());
			cellData100.setValue(2, color.brighter());
			cellSet10.addArrayAsCellData(cellData100).setTag(DataTagEnum.COLOR);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices100 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells100 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert100 = new ArrayInt(new Dimensions(1));
			// Outline triangle inset from the face; vertex 0 is repeated at the end to close it.
			vertices100.setValue(0, new PointFloat3(-0.3f, 0.6f, 0.0f));
			vertices100.setValue(1, new PointFloat3(0.3f, 0.6f, 0.0f));
			vertices100.setValue(2, new PointFloat3(0.0f, 0.9f, 0.0f));
			loopVert100.setValue(0, 0);
			cells100.setValue(0, 0);
			cells100.setValue(1, 1);
			cells100.setValue(2, 2);
			cells100.setValue(3, 0);
			LineStripCellSet cellSet100 = new LineStripCellSet(cells100,
				loopVert100);
			UnstructuredField field100 = new UnstructuredField(vertices100);
			field100.addCellSet(cellSet100);
			
			// Combine cell sets for up part
			// Inactive part
			GroupSceneNode part10 = new GroupSceneNode();
			part10.addChild(new GeometrySceneNode(field1));
			part10.addChild(new GeometrySceneNode(field10));
			part10.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(upPart, part10, 0);
			
			// Active part
			GroupSceneNode part11 = new GroupSceneNode();
			part11.addChild(new GeometrySceneNode(field1));
			part11.addChild(new GeometrySceneNode(field10));
			part11.addChild(new GeometrySceneNode(field100));
			part11.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(upPart, part11, 1);

			// Pushed part
			GroupSceneNode part12 = new GroupSceneNode();
			part12.addChild(new GeometrySceneNode(field1));
			part12.addChild(new GeometrySceneNode(field10));
			part12.addChild(new GeometrySceneNode(field100));
			part12.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(upPart, part12, 2);
			
			// Set group node attributes
			upPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.NONE);
			// Same group settings as the reset part: no normals and line pattern 2 for the
			// outline.
			upPart.getLineAttributes().setLinePatternIndex(2);

			// Down part triangle
			ArrayPointFloat3 vertices2 = new ArrayPointFloat3(new Dimensions(3));
			// Down arrow, the up arrow mirrored through y = 0, with its base listed from x = 0.4
			// to x = -0.4.
			vertices2.setValue(0, new PointFloat3(0.4f, -0.55f, 0.0f));
			vertices2.setValue(1, new PointFloat3(-0.4f, -0.55f, 0.0f));
			vertices2.setValue(2, new PointFloat3(0.0f, -0.95f, 0.0f));
			TriangleCellSet cells2 = new TriangleCellSet(1);
			UnstructuredField field2 = new UnstructuredField(vertices2);
			field2.addCellSet(cells2);
			
			// Down part beveled frame
			ArrayPointFloat3 vertices20 = new ArrayPointFloat3(new Dimensions(6));
			ArrayInt cells20 = new ArrayInt(new Dimensions(12));
			vertices20.setValue(0, new PointFloat3(0.5f, -0.5f, 0.0f));
			vertices20.setValue(1, new PointFloat3(-0.5f, -0.5f, 0.0f));
			vertices20.setValue(2, new PointFloat3(0.0f, -1.0f, 0.0f));
			vertices20.setValue(3, new PointFloat3(0.4f, -0.55f, 0.0f));
			vertices20.setValue(4, new PointFloat3(-0.4f, -0.55f, 0.0f));
			vertices20.setValue(5, new PointFloat3(0.0f, -0.95f, 0.0f));
			cells20.setValue(0, 0);
			cells20.setValue(1, 1);
			cells20.setValue(2, 4);
			cells20.setValue(3, 3);
			cells20.setValue(4, 1);
			cells20.setValue(5, 2);
			cells20.setValue(6, 5);
			cells20.setValue(7, 4);
			cells20.setValue(8, 2);
			cells20.setValue(9, 0);
			cells20.setValue(10, 3);
			cells20.setValue(11, 5);
			CellSetBase cellSet20 = new QuadrilateralCellSet(cells20);
			UnstructuredField field20 = new UnstructuredField(vertices20);
			field20.addCellSet(cellSet20);
			// Here the first cell is the top strip at y = -0.5 and is brighter, while both lower
			// slopes are darker, so the lighting stays upper-left.
			ArrayColor cellData200 = new ArrayColor(new Dimensions(3));
			cellData200.setValue(0, color.brighter());
			cellData200.setValue(1, color.darker());
			cellData200.setValue(2, color.darker());
			cellSet20.addArrayAsCellData(cellData200).setTag(DataTagEnum.COLOR);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices200 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells200 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert200 = new ArrayInt(new Dimensions(1));
			vertices200.setValue(0, new PointFloat3(-0.3f, -0.6f, 0.0f));
			vertices200.setValue(1, new PointFloat3(0.3f, -0.6f, 0.0f));
			vertices200.setValue(2, new PointFloat3(0.0f, -0.9f, 0.0f));
			loopVert200.setValue(0, 0);
			cells200.setValue(0, 0);
			cells200.setValue(1, 1);
			cells200.setValue(2, 2);
			cells200.setValue(3, 0);
			LineStripCellSet cellSet200 = new LineStripCellSet(cells200,
				loopVert200);
			UnstructuredField field200 = new UnstructuredField(vertices200);
			field200.addCellSet(cellSet200);
			
			// Combine cell sets for down part
			// Inactive part
			GroupSceneNode part20 = new GroupSceneNode();
			part20.addChild(new GeometrySceneNode(field2));
			part20.addChild(new GeometrySceneNode(field20));
			part20.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(downPart, part20, 0);
			
			// Active part
			GroupSceneNode part21 = new GroupSceneNode();
			part21.addChild(new GeometrySceneNode(field2));
			part21.addChild(new GeometrySceneNode(field20));
			part21.addChild(new GeometrySceneNode(field200));
			part21.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(downPart, part21, 1);

			// Pushed part
			GroupSceneNode part22 = new GroupSceneNode();
			part22.addChild(new GeometrySceneNode(field2));
			part22.addChild(new GeometrySceneNode(field20));
			part22.addChild(new GeometrySceneNode(field200));
			part22.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(downPart, part22, 2);
			
			// Set group node attributes
			downPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.NONE);
			downPart.getLineAttributes().setLinePatternIndex(2);
		} else {
			// With tilt disabled, every slot of up and down gets an empty group, so the parts stay
			// registered but draw nothing.
			_setPartGeometry(upPart, new GroupSceneNode(), 0);
			_setPartGeometry(upPart, new GroupSceneNode(), 1);
			_setPartGeometry(upPart, new GroupSceneNode(), 2);
			_setPartGeometry(downPart, new GroupSceneNode(), 0);
			_setPartGeometry(downPart, new GroupSceneNode(), 1);
			_setPartGeometry(downPart, new GroupSceneNode(), 2);
		}

		// Create left and right part if twist is enabled
		if (twistEnabled) {
			// Left part triangle
			ArrayPointFloat3 vertices3 = new ArrayPointFloat3(new Dimensions(3));
			// Left arrow face. Its frame's outer triangle has its base on x = -0.5 and its tip at
			// x = -1.0.
			vertices3.setValue(0, new PointFloat3(-0.55f, -0.4f, 0.0f));
			vertices3.setValue(1, new PointFloat3(-0.55f, 0.4f, 0.0f));
			vertices3.setValue(2, new PointFloat3(-0.95f, 0.0f, 0.0f));
			TriangleCellSet cells3 = new TriangleCellSet(1);
			UnstructuredField field3 = new UnstructuredField(vertices3);
			field3.addCellSet(cells3);
			
			// Left part beveled frame
			ArrayPointFloat3 vertices30 = new ArrayPointFloat3(new Dimensions(6));
			ArrayInt cells30 = new ArrayInt(new Dimensions(12));
			vertices30.setValue(0, new PointFloat3(-0.5f, -0.5f, 0.0f));
			vertices30.setValue(1, new PointFloat3(-0.5f, 0.5f, 0.0f));
			vertices30.setValue(2, new PointFloat3(-1.0f, 0.0f, 0.0f));
			vertices30.setValue(3, new PointFloat3(-0.55f, -0.4f, 0.0f));
			vertices30.setValue(4, new PointFloat3(-0.55f, 0.4f, 0.0f));
			vertices30.setValue(5, new PointFloat3(-0.95f, 0.0f, 0.0f));
			cells30.setValue(0, 0);
			cells30.setValue(1, 1);
			cells30.setValue(2, 4);
			cells30.setValue(3, 3);
			cells30.setValue(4, 1);
			cells30.setValue(5, 2);
			cells30.setValue(6, 5);
			cells30.setValue(7, 4);
			cells30.setValue(8, 2);
			cells30.setValue(9, 0);
			cells30.setValue(10, 3);
			cells30.setValue(11, 5);
			CellSetBase cellSet30 = new QuadrilateralCellSet(cells30);
			UnstructuredField field30 = new UnstructuredField(vertices30);
			field30.addCellSet(cellSet30);
			// Cells in order: inner edge on x = -0.5 darker, upper slope brighter, lower slope
			// darker.
			ArrayColor cellData300 = new ArrayColor(new Dimensions(3));
			cellData300.setValue(0, color.darker());
			cellData300.setValue(1, color.brighter());
			cellData300.setValue(2, color.darker());
			cellSet30.addArrayAsCellData(cellData300).setTag(DataTagEnum.COLOR);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices300 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells300 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert300 = new ArrayInt(new Dimensions(1));
			vertices300.setValue(0, new PointFloat3(-0.6f, -0.3f, 0.0f));
			vertices300.setValue(1, new PointFloat3(-0.6f, 0.3f, 0.0f));
			vertices300.setValue(2, new PointFloat3(-0.9f, 0.0f, 0.0f));
			loopVert300.setValue(0, 0);
			cells300.setValue(0, 0);
			cells300.setValue(1, 1);
			cells300.setValue(2, 2);
			cells300.setValue(3, 0);
			LineStripCellSet cellSet300 = new LineStripCellSet(cells300,
				loopVert300);
			UnstructuredField field300 = new UnstructuredField(vertices300);
			field300.addCellSet(cellSet300);
			
			// Combine cell sets for left part
			// Inactive part
			GroupSceneNode part30 = new GroupSceneNode();
			part30.addChild(new GeometrySceneNode(field3));
			part30.addChild(new GeometrySceneNode(field30));
			part30.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(leftPart, part30, 0);
			
			// Active part
			GroupSceneNode part31 = new GroupSceneNode();
			part31.addChild(new GeometrySceneNode(field3));
			part31.addChild(new GeometrySceneNode(field30));
			part31.addChild(new GeometrySceneNode(field300));
			part31.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(leftPart, part31, 1);

			// Pushed part
			GroupSceneNode part32 = new GroupSceneNode();
			part32.addChild(new GeometrySceneNode(field3));
			part32.addChild(new GeometrySceneNode(field30));
			part32.addChild(new GeometrySceneNode(field300));
			part32.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(leftPart, part32, 2);
			
			// Set group node attributes
			leftPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.NONE);
			leftPart.getLineAttributes().setLinePatternIndex(2);

			// Right part triangle
			ArrayPointFloat3 vertices4 = new ArrayPointFloat3(new Dimensions(3));
			// Right arrow face, the left arrow mirrored through x = 0.
			vertices4.setValue(0, new PointFloat3(0.55f, 0.4f, 0.0f));
			vertices4.setValue(1, new PointFloat3(0.55f, -0.4f, 0.0f));
			vertices4.setValue(2, new PointFloat3(0.95f, 0.0f, 0.0f));
			TriangleCellSet cells4 = new TriangleCellSet(1);
			UnstructuredField field4 = new UnstructuredField(vertices4);
			field4.addCellSet(cells4);
			
			// Right part beveled frame
			ArrayPointFloat3 vertices40 = new ArrayPointFloat3(new Dimensions(6));
			ArrayInt cells40 = new ArrayInt(new Dimensions(12));
			vertices40.setValue(0, new PointFloat3(0.5f, 0.5f, 0.0f));
			vertices40.setValue(1, new PointFloat3(0.5f, -0.5f, 0.0f));
			vertices40.setValue(2, new PointFloat3(1.0f, 0.0f, 0.0f));
			vertices40.setValue(3, new PointFloat3(0.55f, 0.4f, 0.0f));
			vertices40.setValue(4, new PointFloat3(0.55f, -0.4f, 0.0f));
			vertices40.setValue(5, new PointFloat3(0.95f, 0.0f, 0.0f));
			cells40.setValue(0, 0);
			cells40.setValue(1, 1);
			cells40.setValue(2, 4);
			cells40.setValue(3, 3);
			cells40.setValue(4, 1);
			cells40.setValue(5, 2);
			cells40.setValue(6, 5);
			cells40.setValue(7, 4);
			cells40.setValue(8, 2);
			cells40.setValue(9, 0);
			cells40.setValue(10, 3);
			cells40.setValue(11, 5);
			CellSetBase cellSet40 = new QuadrilateralCellSet(cells40);
			UnstructuredField field40 = new UnstructuredField(vertices40);
			field40.addCellSet(cellSet40);
			// Inner edge on x = 0.5 brighter, both outer slopes darker, matching the other arrows'
			// lighting.
			ArrayColor cellData400 = new ArrayColor(new Dimensions(3));
			cellData400.setValue(0, color.brighter());
			cellData400.setValue(1, color.darker());
			cellData400.setValue(2, color.darker());
			cellSet40.addArrayAsCellData(cellData400).setTag(DataTagEnum.COLOR);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices400 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells400 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert400 = new ArrayInt(new Dimensions(1));
			vertices400.setValue(0, new PointFloat3(0.6f, -0.3f, 0.0f));
			vertices400.setValue(1, new PointFloat3(0.6f, 0.3f, 0.0f));
			vertices400.setValue(2, new PointFloat3(0.9f, 0.0f, 0.0f));
			loopVert400.setValue(0, 0);
			cells400.setValue(0, 0);
			cells400.setValue(1, 1);
			cells400.setValue(2, 2);
			cells400.setValue(3, 0);
			LineStripCellSet cellSet400 = new LineStripCellSet(cells400,
				loopVert400);
			UnstructuredField field400 = new UnstructuredField(vertices400);
			field400.addCellSet(cellSet400);
			
			// Combine cell sets for right part
			// Inactive part
			GroupSceneNode part40 = new GroupSceneNode();
			part40.addChild(new GeometrySceneNode(field4));
			part40.addChild(new GeometrySceneNode(field40));
			part40.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(rightPart, part40, 0);
			
			// Active part
			GroupSceneNode part41 = new GroupSceneNode();
			part41.addChild(new GeometrySceneNode(field4));
			part41.addChild(new GeometrySceneNode(field40));
			part41.addChild(new GeometrySceneNode(field400));
			part41.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(rightPart, part41, 1);

			// Pushed part
			GroupSceneNode part42 = new GroupSceneNode();
			part42.addChild(new GeometrySceneNode(field4));
			part42.addChild(new GeometrySceneNode(field40));
			part42.addChild(new GeometrySceneNode(field400));
			part42.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(rightPart, part42, 2);

			// Set group node attributes
			rightPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.NONE);
			rightPart.getLineAttributes().setLinePatternIndex(2);
		} else {
			// With twist disabled, left and right stay registered but hold empty groups in every
			// slot.
			_setPartGeometry(leftPart, new GroupSceneNode(), 0);
			_setPartGeometry(leftPart, new GroupSceneNode(), 1);
			_setPartGeometry(leftPart, new GroupSceneNode(), 2);
			_setPartGeometry(rightPart, new GroupSceneNode(), 0);
			_setPartGeometry(rightPart, new GroupSceneNode(), 1);
			_setPartGeometry(rightPart, new GroupSceneNode(), 2);
		}
	}

	/**
	 * Adds plain geometry to the scene graph.
	 */
	private void buildPlainGeometry() {
		// Center square
		ArrayPointFloat3 vertices0 = new ArrayPointFloat3(new Dimensions(4));
		// Flat square at ±0.45, leaving a 0.05 gap to the arrows whose bases lie at 0.5; there is
		// no frame in this style.
		vertices0.setValue(0, new PointFloat3(-0.45f, -0.45f, 0.0f));
		vertices0.setValue(1, new PointFloat3(-0.45f, 0.45f, 0.0f));
		vertices0.setValue(2, new PointFloat3(0.45f, 0.45f, 0.0f));
		vertices0.setValue(3, new PointFloat3(0.45f, -0.45f, 0.0f));
		QuadrilateralCellSet cells0 = new QuadrilateralCellSet(1);
		UnstructuredField field0 = new UnstructuredField(vertices0);
		field0.addCellSet(cells0);
		
		// Outline for active and pressed part
		ArrayPointFloat3 vertices00 = new ArrayPointFloat3(new Dimensions(4));
		ArrayInt cells00 = new ArrayInt(new Dimensions(5));
		ArrayInt loopVert00 = new ArrayInt(new Dimensions(1));
		// Outline loop at ±0.4; vertex 0 is repeated at the end so the loop closes.
		vertices00.setValue(0, new PointFloat3(-0.4f, -0.4f, 0.0f));
		vertices00.setValue(1, new PointFloat3(-0.4f, 0.4f, 0.0f));
		vertices00.setValue(2, new PointFloat3(0.4f, 0.4f, 0.0f));
		vertices00.setValue(3, new PointFloat3(0.4f, -0.4f, 0.0f));
		loopVert00.setValue(0, 0);
		cells00.setValue(0, 0);
		cells00.setValue(1, 1);
		cells00.setValue(2, 2);
		cells00.setValue(3, 3);
		cells00.setValue(4, 0);
		LineStripCellSet cellSet00 = new LineStripCellSet(cells00,
			loopVert00);
		UnstructuredField field00 = new UnstructuredField(vertices00);
		field00.addCellSet(cellSet00);

		// Combine cell sets for reset part
		// Inactive part
		GroupSceneNode part0 = new GroupSceneNode();
		// Slot 0 shows only the face, and slots 1 and 2 add the outline.
		part0.addChild(new GeometrySceneNode(field0));
		part0.getSurfaceAttributes().setSurfaceColor(color);
		_setPartGeometry(resetPart, part0, 0);
		
		// Active part
		GroupSceneNode part1 = new GroupSceneNode();
		part1.addChild(new GeometrySceneNode(field0));
		part1.addChild(new GeometrySceneNode(field00));
		part1.getSurfaceAttributes().setSurfaceColor(activeColor);
		_setPartGeometry(resetPart, part1, 1);

		// Pushed part
		GroupSceneNode part2 = new GroupSceneNode();
		part2.addChild(new GeometrySceneNode(field0));
		part2.addChild(new GeometrySceneNode(field00));
		part2.getSurfaceAttributes().setSurfaceColor(pressedColor);
		_setPartGeometry(resetPart, part2, 2);
		
		// Set group node attributes
		resetPart.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);
		// Unlike TWO_D, the plain parts ask for per-cell generated normals, set on the line above.
		resetPart.getLineAttributes().setLinePatternIndex(2);

		// Create up part if tilt is enabled
		if (tiltEnabled) {
			// Triangle
			ArrayPointFloat3 vertices1 = new ArrayPointFloat3(new Dimensions(3));
			// Up arrow with its base at y = 0.5, half-width 0.45 and tip at y = 1.0; the outline
			// below is inset by 0.05 to 0.1.
			vertices1.setValue(0, new PointFloat3(-0.45f, 0.5f, 0.0f));
			vertices1.setValue(1, new PointFloat3(0.45f, 0.5f, 0.0f));
			vertices1.setValue(2, new PointFloat3(0.0f, 1.0f, 0.0f));
			TriangleCellSet cells1 = new TriangleCellSet(1);
			UnstructuredField field1 = new UnstructuredField(vertices1);
			field1.addCellSet(cells1);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices10 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells10 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert10 = new ArrayInt(new Dimensions(1));
			// Closed outline triangle inside the arrow, shown only in slots 1 and 2.
			vertices10.setValue(0, new PointFloat3(-0.35f, 0.55f, 0.0f));
			vertices10.setValue(1, new PointFloat3(0.35f, 0.55f, 0.0f));
			vertices10.setValue(2, new PointFloat3(0.0f, 0.95f, 0.0f));
			loopVert10.setValue(0, 0);
			cells10.setValue(0, 0);
			cells10.setValue(1, 1);
			cells10.setValue(2, 2);
			cells10.setValue(3, 0);
			LineStripCellSet cellSet10 = new LineStripCellSet(cells10,
				loopVert10);
			UnstructuredField field10 = new UnstructuredField(vertices10);
			field10.addCellSet(cellSet10);
			
			// Combine cell sets for up part
			// Inactive part
			GroupSceneNode part10 = new GroupSceneNode();
			part10.addChild(new GeometrySceneNode(field1));
			part10.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(upPart, part10, 0);
			
			// Active part
			GroupSceneNode part11 = new GroupSceneNode();
			part11.addChild(new GeometrySceneNode(field1));
			part11.addChild(new GeometrySceneNode(field10));
			part11.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(upPart, part11, 1);

			// Pushed part
			GroupSceneNode part12 = new GroupSceneNode();
			part12.addChild(new GeometrySceneNode(field1));
			part12.addChild(new GeometrySceneNode(field10));
			part12.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(upPart, part12, 2);
			
			// Set group node attributes
			upPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			upPart.getLineAttributes().setLinePatternIndex(2);

			// Down part triangle
			ArrayPointFloat3 vertices2 = new ArrayPointFloat3(new Dimensions(3));
			// Down arrow, the up arrow mirrored through y = 0.
			vertices2.setValue(0, new PointFloat3(0.45f, -0.5f, 0.0f));
			vertices2.setValue(1, new PointFloat3(-0.45f, -0.5f, 0.0f));
			vertices2.setValue(2, new PointFloat3(0.0f, -1.0f, 0.0f));
			TriangleCellSet cells2 = new TriangleCellSet(1);
			UnstructuredField field2 = new UnstructuredField(vertices2);
			field2.addCellSet(cells2);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices20 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells20 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert20 = new ArrayInt(new Dimensions(1));
			vertices20.setValue(0, new PointFloat3(-0.35f, -0.55f, 0.0f));
			vertices20.setValue(1, new PointFloat3(0.35f, -0.55f, 0.0f));
			vertices20.setValue(2, new PointFloat3(0.0f, -0.95f, 0.0f));
			loopVert20.setValue(0, 0);
			cells20.setValue(0, 0);
			cells20.setValue(1, 1);
			cells20.setValue(2, 2);
			cells20.setValue(3, 0);
			LineStripCellSet cellSet20 = new LineStripCellSet(cells20,
				loopVert20);
			UnstructuredField field20 = new UnstructuredField(vertices20);
			field20.addCellSet(cellSet20);
			
			// Combine cell sets for down part
			// Inactive part
			GroupSceneNode part20 = new GroupSceneNode();
			part20.addChild(new GeometrySceneNode(field2));
			part20.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(downPart, part20, 0);
			
			// Active part
			GroupSceneNode part21 = new GroupSceneNode();
			part21.addChild(new GeometrySceneNode(field2));
			part21.addChild(new GeometrySceneNode(field20));
			part21.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(downPart, part21, 1);

			// Pushed part
			GroupSceneNode part22 = new GroupSceneNode();
			part22.addChild(new GeometrySceneNode(field2));
			part22.addChild(new GeometrySceneNode(field20));
			part22.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(downPart, part22, 2);
			
			// Set group node attributes
			downPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			downPart.getLineAttributes().setLinePatternIndex(2);
		} else {
			// With tilt disabled, up and down hold empty groups in every slot.
			_setPartGeometry(upPart, new GroupSceneNode(), 0);
			_setPartGeometry(upPart, new GroupSceneNode(), 1);
			_setPartGeometry(upPart, new GroupSceneNode(), 2);
			_setPartGeometry(downPart, new GroupSceneNode(), 0);
			_setPartGeometry(downPart, new GroupSceneNode(), 1);
			_setPartGeometry(downPart, new GroupSceneNode(), 2);
		}

		// Create left and right part if twist is enabled
		if (twistEnabled) {
			// Left part triangle
			ArrayPointFloat3 vertices3 = new ArrayPointFloat3(new Dimensions(3));
			// Left arrow with its base on x = -0.5 and tip at x = -1.0.
			vertices3.setValue(0, new PointFloat3(-0.5f, -0.45f, 0.0f));
			vertices3.setValue(1, new PointFloat3(-0.5f, 0.45f, 0.0f));
			vertices3.setValue(2, new PointFloat3(-1.0f, 0.0f, 0.0f));
			TriangleCellSet cells3 = new TriangleCellSet(1);
			UnstructuredField field3 = new UnstructuredField(vertices3);
			field3.addCellSet(cells3);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices30 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells30 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert30 = new ArrayInt(new Dimensions(1));
			vertices30.setValue(0, new PointFloat3(-0.55f, -0.35f, 0.0f));
			vertices30.setValue(1, new PointFloat3(-0.55f, 0.35f, 0.0f));
			vertices30.setValue(2, new PointFloat3(-0.95f, 0.0f, 0.0f));
			loopVert30.setValue(0, 0);
			cells30.setValue(0, 0);
			cells30.setValue(1, 1);
			cells30.setValue(2, 2);
			cells30.setValue(3, 0);
			LineStripCellSet cellSet30 = new LineStripCellSet(cells30,
				loopVert30);
			UnstructuredField field30 = new UnstructuredField(vertices30);
			field30.addCellSet(cellSet30);
			
			// Combine cell sets for left part
			// Inactive part
			GroupSceneNode part30 = new GroupSceneNode();
			part30.addChild(new GeometrySceneNode(field3));
			part30.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(leftPart, part30, 0);
			
			// Active part
			GroupSceneNode part31 = new GroupSceneNode();
			part31.addChild(new GeometrySceneNode(field3));
			part31.addChild(new GeometrySceneNode(field30));
			part31.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(leftPart, part31, 1);

			// Pushed part
			GroupSceneNode part32 = new GroupSceneNode();
			part32.addChild(new GeometrySceneNode(field3));
			part32.addChild(new GeometrySceneNode(field30));
			part32.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(leftPart, part32, 2);
			
			// Set group node attributes
			leftPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			leftPart.getLineAttributes().setLinePatternIndex(2);

			// Right part triangle
			ArrayPointFloat3 vertices4 = new ArrayPointFloat3(new Dimensions(3));
			// Right arrow, the left one mirrored through x = 0.
			vertices4.setValue(0, new PointFloat3(0.5f, 0.45f, 0.0f));
			vertices4.setValue(1, new PointFloat3(0.5f, -0.45f, 0.0f));
			vertices4.setValue(2, new PointFloat3(1.0f, 0.0f, 0.0f));
			TriangleCellSet cells4 = new TriangleCellSet(1);
			UnstructuredField field4 = new UnstructuredField(vertices4);
			field4.addCellSet(cells4);
			
			// Outline for active and pressed part
			ArrayPointFloat3 vertices40 = new ArrayPointFloat3(new Dimensions(3));
			ArrayInt cells40 = new ArrayInt(new Dimensions(4));
			ArrayInt loopVert40 = new ArrayInt(new Dimensions(1));
			vertices40.setValue(0, new PointFloat3(0.55f, -0.35f, 0.0f));
			vertices40.setValue(1, new PointFloat3(0.55f, 0.35f, 0.0f));
			vertices40.setValue(2, new PointFloat3(0.95f, 0.0f, 0.0f));
			loopVert40.setValue(0, 0);
			cells40.setValue(0, 0);
			cells40.setValue(1, 1);
			cells40.setValue(2, 2);
			cells40.setValue(3, 0);
			LineStripCellSet cellSet40 = new LineStripCellSet(cells40,
				loopVert40);
			UnstructuredField field40 = new UnstructuredField(vertices40);
			field40.addCellSet(cellSet40);
			
			// Combine cell sets for right part
			// Inactive part
			GroupSceneNode part40 = new GroupSceneNode();
			part40.addChild(new GeometrySceneNode(field4));
			part40.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(rightPart, part40, 0);
			
			// Active part
			GroupSceneNode part41 = new GroupSceneNode();
			part41.addChild(new GeometrySceneNode(field4));
			part41.addChild(new GeometrySceneNode(field40));
			part41.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(rightPart, part41, 1);

			// Pushed part
			GroupSceneNode part42 = new GroupSceneNode();
			part42.addChild(new GeometrySceneNode(field4));
			part42.addChild(new GeometrySceneNode(field40));
			part42.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(rightPart, part42, 2);

			// Set group node attributes
			rightPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			rightPart.getLineAttributes().setLinePatternIndex(2);
		} else {
			// With twist disabled, left and right hold empty groups in every slot.
			_setPartGeometry(leftPart, new GroupSceneNode(), 0);
			_setPartGeometry(leftPart, new GroupSceneNode(), 1);
			_setPartGeometry(leftPart, new GroupSceneNode(), 2);
			_setPartGeometry(rightPart, new GroupSceneNode(), 0);
			_setPartGeometry(rightPart, new GroupSceneNode(), 1);
			_setPartGeometry(rightPart, new GroupSceneNode(), 2);
		}
	}

	/**
	 * Adds simple geometry to the scene graph.
	 */
	private void buildSimpleGeometry() {
		// Center box
		ArrayPointFloat3 vertices0 = new ArrayPointFloat3(new Dimensions(24));
		// Box with x and y at ±0.45 and z at ±0.5. Each of the six faces has its own four
		// vertices, so the 8 corners appear three times each across the 24 entries.
		vertices0.setValue(0, new PointFloat3(-0.45f, -0.45f, 0.5f));
		vertices0.setValue(1, new PointFloat3(0.45f, -0.45f, 0.5f));
		vertices0.setValue(2, new PointFloat3(0.45f, 0.45f, 0.5f));
		vertices0.setValue(3, new PointFloat3(-0.45f, 0.45f, 0.5f));
		vertices0.setValue(4, new PointFloat3(-0.45f, 0.45f, 0.5f));
		vertices0.setValue(5, new PointFloat3(0.45f, 0.45f, 0.5f));
		vertices0.setValue(6, new PointFloat3(0.45f, 0.45f, -0.5f));
		vertices0.setValue(7, new PointFloat3(-0.45f, 0.45f, -0.5f));
		vertices0.setValue(8, new PointFloat3(0.45f, -0.45f, -0.5f));
		vertices0.setValue(9, new PointFloat3(-0.45f, -0.45f, -0.5f));
		vertices0.setValue(10, new PointFloat3(-0.45f, 0.45f, -0.5f));
		vertices0.setValue(11, new PointFloat3(0.45f, 0.45f, -0.5f));
		vertices0.setValue(12, new PointFloat3(-0.45f, -0.45f, -0.5f));
		vertices0.setValue(13, new PointFloat3(0.45f, -0.45f, -0.5f));
		vertices0.setValue(14, new PointFloat3(0.45f, -0.45f, 0.5f));
		vertices0.setValue(15, new PointFloat3(-0.45f, -0.45f, 0.5f));
		vertices0.setValue(16, new PointFloat3(0.45f, -0.45f, 0.5f));
		vertices0.setValue(17, new PointFloat3(0.45f, -0.45f, -0.5f));
		vertices0.setValue(18, new PointFloat3(0.45f, 0.45f, -0.5f));
		vertices0.setValue(19, new PointFloat3(0.45f, 0.45f, 0.5f));
		vertices0.setValue(20, new PointFloat3(-0.45f, -0.45f, -0.5f));
		vertices0.setValue(21, new PointFloat3(-0.45f, -0.45f, 0.5f));
		vertices0.setValue(22, new PointFloat3(-0.45f, 0.45f, 0.5f));
		vertices0.setValue(23, new PointFloat3(-0.45f, 0.45f, -0.5f));
		// Six quad cells over the 24 vertices, one for each face block.
		QuadrilateralCellSet cells0 = new QuadrilateralCellSet(6);
		UnstructuredField field0 = new UnstructuredField(vertices0);
		field0.addCellSet(cells0);
		
		// Combine cell sets for reset part
		// Inactive part
		GroupSceneNode part0 = new GroupSceneNode();
		// No outline in this style; the three slots differ only in surface color.
		part0.addChild(new GeometrySceneNode(field0));
		part0.getSurfaceAttributes().setSurfaceColor(color);
		_setPartGeometry(resetPart, part0, 0);
		
		// Active part
		GroupSceneNode part1 = new GroupSceneNode();
		part1.addChild(new GeometrySceneNode(field0));
		part1.getSurfaceAttributes().setSurfaceColor(activeColor);
		_setPartGeometry(resetPart, part1, 1);

		// Pushed part
		GroupSceneNode part2 = new GroupSceneNode();
		part2.addChild(new GeometrySceneNode(field0));
		part2.getSurfaceAttributes().setSurfaceColor(pressedColor);
		_setPartGeometry(resetPart, part2, 2);
		
		// Set group node attributes
		resetPart.getSurfaceAttributes().setGenerateNormals(GenerateNormalsEnum.CELL);

		// The reset box gets no line pattern in this style, while each pyramid group below does.
		if (tiltEnabled) {
			// Up part pyramid
			ArrayPointFloat3 vertices1 = new ArrayPointFloat3(new Dimensions(5));
			// Up pyramid: a base quad at y = 0.5 spanning x ±0.45 and z ±0.5, flush with the box's
			// top, and an apex at y = 1.0 as vertex 4.
			vertices1.setValue(0, new PointFloat3(-0.45f, 0.5f, 0.5f));
			vertices1.setValue(1, new PointFloat3(0.45f, 0.5f, 0.5f));
			vertices1.setValue(2, new PointFloat3(0.45f, 0.5f, -0.5f));
			vertices1.setValue(3, new PointFloat3(-0.45f, 0.5f, -0.5f));
			vertices1.setValue(4, new PointFloat3(0.0f, 1.0f, 0.0f));
			ArrayInt triangles1 = new ArrayInt(new Dimensions(12));
			// Four side triangles, each joining one base edge to apex 4: (1,0,4), (2,1,4), (3,2,4)
			// and (0,3,4).
			triangles1.setValue(0, 1);
			triangles1.setValue(1, 0);
			triangles1.setValue(2, 4);
			triangles1.setValue(3, 2);
			triangles1.setValue(4, 1);
			triangles1.setValue(5, 4);
			triangles1.setValue(6, 3);
			triangles1.setValue(7, 2);
			triangles1.setValue(8, 4);
			triangles1.setValue(9, 0);
			triangles1.setValue(10, 3);
			triangles1.setValue(11, 4);
			TriangleCellSet triangleSet1 = new TriangleCellSet(triangles1);
			ArrayInt quads1 = new ArrayInt(new Dimensions(4));
			// The base quad closes the pyramid; the field carries both the triangle and the quad
			// cell sets.
			quads1.setValue(0, 0);
			quads1.setValue(1, 1);
			quads1.setValue(2, 2);
			quads1.setValue(3, 3);
			QuadrilateralCellSet quadSet1 = new QuadrilateralCellSet(quads1);
			UnstructuredField field1 = new UnstructuredField(vertices1);
			field1.addCellSet(triangleSet1);
			field1.addCellSet(quadSet1);
			
			// Combine cell sets for up part
			// Inactive part
			GroupSceneNode part10 = new GroupSceneNode();
			part10.addChild(new GeometrySceneNode(field1));
			part10.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(upPart, part10, 0);
			
			// Active part
			GroupSceneNode part11 = new GroupSceneNode();
			part11.addChild(new GeometrySceneNode(field1));
			part11.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(upPart, part11, 1);

			// Pushed part
			GroupSceneNode part12 = new GroupSceneNode();
			part12.addChild(new GeometrySceneNode(field1));
			part12.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(upPart, part12, 2);
			
			// Set group node attributes
			upPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			upPart.getLineAttributes().setLinePatternIndex(2);

			// Down part pyramid
			ArrayPointFloat3 vertices2 = new ArrayPointFloat3(new Dimensions(5));
			// Down pyramid: base at y = -0.5, apex at y = -1.0, with the same index lists as the
			// up pyramid.
			vertices2.setValue(0, new PointFloat3(-0.45f, -0.5f, 0.5f));
			vertices2.setValue(1, new PointFloat3(0.45f, -0.5f, 0.5f));
			vertices2.setValue(2, new PointFloat3(0.45f, -0.5f, -0.5f));
			vertices2.setValue(3, new PointFloat3(-0.45f, -0.5f, -0.5f));
			vertices2.setValue(4, new PointFloat3(0.0f, -1.0f, 0.0f));
			ArrayInt triangles2 = new ArrayInt(new Dimensions(12));
			triangles2.setValue(0, 1);
			triangles2.setValue(1, 0);
			triangles2.setValue(2, 4);
			triangles2.setValue(3, 2);
			triangles2.setValue(4, 1);
			triangles2.setValue(5, 4);
			triangles2.setValue(6, 3);
			triangles2.setValue(7, 2);
			triangles2.setValue(8, 4);
			triangles2.setValue(9, 0);
			triangles2.setValue(10, 3);
			triangles2.setValue(11, 4);
			TriangleCellSet triangleSet2 = new TriangleCellSet(triangles2);
			ArrayInt quads2 = new ArrayInt(new Dimensions(4));
			quads2.setValue(0, 0);
			quads2.setValue(1, 1);
			quads2.setValue(2, 2);
			quads2.setValue(3, 3);
			QuadrilateralCellSet quadSet2 = new QuadrilateralCellSet(quads2);
			UnstructuredField field2 = new UnstructuredField(vertices2);
			field2.addCellSet(triangleSet2);
			field2.addCellSet(quadSet2);
			
			// Combine cell sets for down part
			// Inactive part
			GroupSceneNode part20 = new GroupSceneNode();
			part20.addChild(new GeometrySceneNode(field2));
			part20.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(downPart, part20, 0);
			
			// Active part
			GroupSceneNode part21 = new GroupSceneNode();
			part21.addChild(new GeometrySceneNode(field2));
			part21.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(downPart, part21, 1);

			// Pushed part
			GroupSceneNode part22 = new GroupSceneNode();
			part22.addChild(new GeometrySceneNode(field2));
			part22.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(downPart, part22, 2);
			
			// Set group node attributes
			downPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			downPart.getLineAttributes().setLinePatternIndex(2);
		} else {
			// With tilt disabled, up and down hold empty groups in every slot.
			_setPartGeometry(upPart, new GroupSceneNode(), 0);
			_setPartGeometry(upPart, new GroupSceneNode(), 1);
			_setPartGeometry(upPart, new GroupSceneNode(), 2);
			_setPartGeometry(downPart, new GroupSceneNode(), 0);
			_setPartGeometry(downPart, new GroupSceneNode(), 1);
			_setPartGeometry(downPart, new GroupSceneNode(), 2);
		}

		if (twistEnabled) {
			// Left part pyramid
			ArrayPointFloat3 vertices3 = new ArrayPointFloat3(new Dimensions(5));
			// Left pyramid: base on x = -0.5 spanning y ±0.45 and z ±0.5, apex at x = -1.0.
			vertices3.setValue(0, new PointFloat3(-0.5f, -0.45f, 0.5f));
			vertices3.setValue(1, new PointFloat3(-0.5f, 0.45f, 0.5f));
			vertices3.setValue(2, new PointFloat3(-0.5f, 0.45f, -0.5f));
			vertices3.setValue(3, new PointFloat3(-0.5f, -0.45f, -0.5f));
			vertices3.setValue(4, new PointFloat3(-1.0f, 0.0f, 0.0f));
			ArrayInt triangles3 = new ArrayInt(new Dimensions(12));
			triangles3.setValue(0, 1);
			triangles3.setValue(1, 0);
			triangles3.setValue(2, 4);
			triangles3.setValue(3, 2);
			triangles3.setValue(4, 1);
			triangles3.setValue(5, 4);
			triangles3.setValue(6, 3);
			triangles3.setValue(7, 2);
			triangles3.setValue(8, 4);
			triangles3.setValue(9, 0);
			triangles3.setValue(10, 3);
			triangles3.setValue(11, 4);
			TriangleCellSet triangleSet3 = new TriangleCellSet(triangles3);
			ArrayInt quads3 = new ArrayInt(new Dimensions(4));
			quads3.setValue(0, 0);
			quads3.setValue(1, 1);
			quads3.setValue(2, 2);
			quads3.setValue(3, 3);
			QuadrilateralCellSet quadSet3 = new QuadrilateralCellSet(quads3);
			UnstructuredField field3 = new UnstructuredField(vertices3);
			field3.addCellSet(triangleSet3);
			field3.addCellSet(quadSet3);
			
			// Combine cell sets for left part
			// Inactive part
			GroupSceneNode part30 = new GroupSceneNode();
			part30.addChild(new GeometrySceneNode(field3));
			part30.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(leftPart, part30, 0);
			
			// Active part
			GroupSceneNode part31 = new GroupSceneNode();
			part31.addChild(new GeometrySceneNode(field3));
			part31.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(leftPart, part31, 1);

			// Pushed part
			GroupSceneNode part32 = new GroupSceneNode();
			part32.addChild(new GeometrySceneNode(field3));
			part32.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(leftPart, part32, 2);
			
			// Set group node attributes
			leftPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			leftPart.getLineAttributes().setLinePatternIndex(2);

			// Right part pyramid
			ArrayPointFloat3 vertices4 = new ArrayPointFloat3(new Dimensions(5));
			// Right pyramid: base on x = 0.5, apex at x = 1.0, with the same index lists as the
			// left one.
			vertices4.setValue(0, new PointFloat3(0.5f, -0.45f, 0.5f));
			vertices4.setValue(1, new PointFloat3(0.5f, 0.45f, 0.5f));
			vertices4.setValue(2, new PointFloat3(0.5f, 0.45f, -0.5f));
			vertices4.setValue(3, new PointFloat3(0.5f, -0.45f, -0.5f));
			vertices4.setValue(4, new PointFloat3(1.0f, 0.0f, 0.0f));
			ArrayInt triangles4 = new ArrayInt(new Dimensions(12));
			triangles4.setValue(0, 1);
			triangles4.setValue(1, 0);
			triangles4.setValue(2, 4);
			triangles4.setValue(3, 2);
			triangles4.setValue(4, 1);
			triangles4.setValue(5, 4);
			triangles4.setValue(6, 3);
			triangles4.setValue(7, 2);
			triangles4.setValue(8, 4);
			triangles4.setValue(9, 0);
			triangles4.setValue(10, 3);
			triangles4.setValue(11, 4);
			TriangleCellSet triangleSet4 = new TriangleCellSet(triangles4);
			ArrayInt quads4 = new ArrayInt(new Dimensions(4));
			quads4.setValue(0, 0);
			quads4.setValue(1, 1);
			quads4.setValue(2, 2);
			quads4.setValue(3, 3);
			QuadrilateralCellSet quadSet4 = new QuadrilateralCellSet(quads4);
			UnstructuredField field4 = new UnstructuredField(vertices4);
			field4.addCellSet(triangleSet4);
			field4.addCellSet(quadSet4);
			
			// Combine cell sets for right part
			// Inactive part
			GroupSceneNode part40 = new GroupSceneNode();
			part40.addChild(new GeometrySceneNode(field4));
			part40.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(rightPart, part40, 0);
			
			// Active part
			GroupSceneNode part41 = new GroupSceneNode();
			part41.addChild(new GeometrySceneNode(field4));
			part41.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(rightPart, part41, 1);

			// Pushed part
			GroupSceneNode part42 = new GroupSceneNode();
			part42.addChild(new GeometrySceneNode(field4));
			part42.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(rightPart, part42, 2);

			// Set group node attributes
			rightPart.getSurfaceAttributes().setGenerateNormals(
				GenerateNormalsEnum.CELL);
			rightPart.getLineAttributes().setLinePatternIndex(2);
		} else {
			// With twist disabled, left and right hold empty groups in every slot.
			_setPartGeometry(leftPart, new GroupSceneNode(), 0);
			_setPartGeometry(leftPart, new GroupSceneNode(), 1);
			_setPartGeometry(leftPart, new GroupSceneNode(), 2);
			_setPartGeometry(rightPart, new GroupSceneNode(), 0);
			_setPartGeometry(rightPart, new GroupSceneNode(), 1);
			_setPartGeometry(rightPart, new GroupSceneNode(), 2);
		}
	}

	/**
	 * Adds fancy geometry to the scene graph.
	 */
	private void buildFancyGeometry() 
	{
		// Sphere for the reset part; the unit points double as normals
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(384));
		// 384 points, three per triangle for 128 triangles; shared corners are repeated so that
		// every triangle owns its own three points.
		points.setValue(0, new PointFloat3(1.0f, 0.0f, 0.0f));
		points.setValue(1, new PointFloat3(0.92388f, 0.382683f, 0.0f));
		points.setValue(2, new PointFloat3(0.92388f, 0.0f, 0.382683f));
		points.setValue(3, new PointFloat3(0.92388f, 0.0f, 0.382683f));
		points.setValue(4, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
		points.setValue(5, new PointFloat3(0.707107f, 0.0f, 0.707107f));
		points.setValue(6, new PointFloat3(0.92388f, 0.382683f, 0.0f));
		points.setValue(7, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
		points.setValue(8, new PointFloat3(0.92388f, 0.0f, 0.382683f));
		points.setValue(9, new PointFloat3(0.92388f, 0.382683f, 0.0f));
		points.setValue(10, new PointFloat3(0.707107f, 0.707107f, 0.0f));
		points.setValue(11, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
		points.setValue(12, new PointFloat3(0.707107f, 0.0f, 0.707107f));
		points.setValue(13, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
		points.setValue(14, new PointFloat3(0.382683f, 0.0f, 0.92388f));
		points.setValue(15, new PointFloat3(0.382683f, 0.0f, 0.92388f));
		points.setValue(16, new PointFloat3(0.0f, 0.382683f, 0.92388f));
		points.setValue(17, new PointFloat3(0.0f, 0.0f, 1.0f));
		points.setValue(18, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
		points.setValue(19, new PointFloat3(0.0f, 0.382683f, 0.92388f));
		points.setValue(20, new PointFloat3(0.382683f, 0.0f, 0.92388f));
		points.setValue(21, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
		points.setValue(22, new PointFloat3(0.0f, 0.707107f, 0.707107f));
		points.setValue(23, new PointFloat3(0.0f, 0.382683f, 0.92388f));
		points.setValue(24, new PointFloat3(0.707107f, 0.707107f, 0.0f));
		points.setValue(25, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
		points.setValue(26, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
		points.setValue(27, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
		points.setValue(28, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
		points.setValue(29, new PointFloat3(0.707107f, 0.0f, 0.707107f));
		points.setValue(30, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
		points.setValue(31, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
		points.setValue(32, new PointFloat3(0.816497f, 0.408248f, 0.408248f));
		points.setValue(33, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
		points.setValue(34, new PointFloat3(0.0f, 0.707107f, 0.707107f));
		points.setValue(35, new PointFloat3(0.408248f, 0.408248f, 0.816497f));
		points.setValue(36, new PointFloat3(0.707107f, 0.707107f, 0.0f));
		points.setValue(37, new PointFloat3(0.382683f, 0.92388f, 0.0f));
		points.setValue(38, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
		points.setValue(39, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
		points.setValue(40, new PointFloat3(0.0f, 0.92388f, 0.382683f));
		points.setValue(41, new PointFloat3(0.0f, 0.707107f, 0.707107f));
		points.setValue(42, new PointFloat3(0.382683f, 0.92388f, 0.0f));
		points.setValue(43, new PointFloat3(0.0f, 0.92388f, 0.382683f));
		points.setValue(44, new PointFloat3(0.408248f, 0.816497f, 0.408248f));
		points.setValue(45, new PointFloat3(0.382683f, 0.92388f, 0.0f));
		points.setValue(46, new PointFloat3(0.0f, 1.0f, 0.0f));
		points.setValue(47, new PointFloat3(0.0f, 0.92388f, 0.382683f));
		points.setValue(48, new PointFloat3(0.0f, 1.0f, 0.0f));
		points.setValue(49, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
		points.setValue(50, new PointFloat3(0.0f, 0.92388f, 0.382683f));
		points.setValue(51, new PointFloat3(0.0f, 0.92388f, 0.382683f));
		points.setValue(52, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
		points.setValue(53, new PointFloat3(0.0f, 0.707107f, 0.707107f));
		points.setValue(54, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
		points.setValue(55, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
		points.setValue(56, new PointFloat3(0.0f, 0.92388f, 0.382683f));
		points.setValue(57, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
		points.setValue(58, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
		points.setValue(59, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
		points.setValue(60, new PointFloat3(0.0f, 0.707107f, 0.707107f));
		points.setValue(61, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
		points.setValue(62, new PointFloat3(0.0f, 0.382683f, 0.92388f));
		points.setValue(63, new PointFloat3(0.0f, 0.382683f, 0.92388f));
		points.setValue(64, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
		points.setValue(65, new PointFloat3(0.0f, 0.0f, 1.0f));
		points.setValue(66, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
		points.setValue(67, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
		points.setValue(68, new PointFloat3(0.0f, 0.382683f, 0.92388f));
		points.setValue(69, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
		points.setValue(70, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
		points.setValue(71, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
		points.setValue(72, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
		points.setValue(73, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
		points.setValue(74, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
		points.setValue(75, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
		points.setValue(76, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
		points.setValue(77, new PointFloat3(0.0f, 0.707107f, 0.707107f));
		points.setValue(78, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
		points.setValue(79, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
		points.setValue(80, new PointFloat3(-0.408248f, 0.816497f, 0.408248f));
		points.setValue(81, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
		points.setValue(82, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
		points.setValue(83, new PointFloat3(-0.408248f, 0.408248f, 0.816497f));
		points.setValue(84, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
		points.setValue(85, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
		points.setValue(86, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
		points.setValue(87, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
		points.setValue(88, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
		points.setValue(89, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
		points.setValue(90, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
		points.setValue(91, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
		points.setValue(92, new PointFloat3(-0.816497f, 0.408248f, 0.408248f));
		points.setValue(93, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
		points.setValue(94, new PointFloat3(-1.0f, 0.0f, 0.0f));
		points.setValue(95, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
		points.setValue(96, new PointFloat3(-1.0f, 0.0f, 0.0f));
		points.setValue(97, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
		points.setValue(98, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
		points.setValue(99, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
		points.setValue(100, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
		points.setValue(101, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
		points.setValue(102, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
		points.setValue(103, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
		points.setValue(104, new PointFloat3(-0.92388f, 0.0f, 0.382683f));
		points.setValue(105, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
		points.setValue(106, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
		points.setValue(107, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
		points.setValue(108, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
		points.setValue(109, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
		points.setValue(110, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
		points.setValue(111, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
		points.setValue(112, new PointFloat3(0.0f, -0.382683f, 0.92388f));
		points.setValue(113, new PointFloat3(0.0f, 0.0f, 1.0f));
		points.setValue(114, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
		points.setValue(115, new PointFloat3(0.0f, -0.382683f, 0.92388f));
		points.setValue(116, new PointFloat3(-0.382683f, 0.0f, 0.92388f));
		points.setValue(117, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
		points.setValue(118, new PointFloat3(0.0f, -0.707107f, 0.707107f));
		points.setValue(119, new PointFloat3(0.0f, -0.382683f, 0.92388f));
		points.setValue(120, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
		points.setValue(121, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
		points.setValue(122, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
		points.setValue(123, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
		points.setValue(124, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
		points.setValue(125, new PointFloat3(-0.707107f, 0.0f, 0.707107f));
		points.setValue(126, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
		points.setValue(127, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
		points.setValue(128, new PointFloat3(-0.816497f, -0.408248f, 0.408248f));
		points.setValue(129, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
		points.setValue(130, new PointFloat3(0.0f, -0.707107f, 0.707107f));
		points.setValue(131, new PointFloat3(-0.408248f, -0.408248f, 0.816497f));
		points.setValue(132, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
		points.setValue(133, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
		points.setValue(134, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
		points.setValue(135, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
		points.setValue(136, new PointFloat3(0.0f, -0.92388f, 0.382683f));
		points.setValue(137, new PointFloat3(0.0f, -0.707107f, 0.707107f));
		points.setValue(138, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
		points.setValue(139, new PointFloat3(0.0f, -0.92388f, 0.382683f));
		points.setValue(140, new PointFloat3(-0.408248f, -0.816497f, 0.408248f));
		points.setValue(141, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
		points.setValue(142, new PointFloat3(0.0f, -1.0f, 0.0f));
		points.setValue(143, new PointFloat3(0.0f, -0.92388f, 0.382683f));
		points.setValue(144, new PointFloat3(0.0f, -1.0f, 0.0f));
		points.setValue(145, new PointFloat3(0.382683f, -0.92388f, 0.0f));
		points.setValue(146, new PointFloat3(0.0f, -0.92388f, 0.382683f));
		points.setValue(147, new PointFloat3(0.0f, -0.92388f, 0.382683f));
		points.setValue(148, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
		points.setValue(149, new PointFloat3(0.0f, -0.707107f, 0.707107f));
		points.setValue(150, new PointFloat3(0.382683f, -0.92388f, 0.0f));
		points.setValue(151, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
		points.setValue(152, new PointFloat3(0.0f, -0.92388f, 0.382683f));
		points.setValue(153, new PointFloat3(0.382683f, -0.92388f, 0.0f));
		points.setValue(154, new PointFloat3(0.707107f, -0.707107f, 0.0f));
		points.setValue(155, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
		points.setValue(156, new PointFloat3(0.0f, -0.707107f, 0.707107f));
		points.setValue(157, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
		points.setValue(158, new PointFloat3(0.0f, -0.382683f, 0.92388f));
		points.setValue(159, new PointFloat3(0.0f, -0.382683f, 0.92388f));
		points.setValue(160, new PointFloat3(0.382683f, 0.0f, 0.92388f));
		points.setValue(161, new PointFloat3(0.0f, 0.0f, 1.0f));
		points.setValue(162, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
		points.setValue(163, new PointFloat3(0.382683f, 0.0f, 0.92388f));
		points.setValue(164, new PointFloat3(0.0f, -0.382683f, 0.92388f));
		points.setValue(165, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
		points.setValue(166, new PointFloat3(0.707107f, 0.0f, 0.707107f));
		points.setValue(167, new PointFloat3(0.382683f, 0.0f, 0.92388f));
		points.setValue(168, new PointFloat3(0.707107f, -0.707107f, 0.0f));
		points.setValue(169, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
		points.setValue(170, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
		points.setValue(171, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
		points.setValue(172, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
		points.setValue(173, new PointFloat3(0.0f, -0.707107f, 0.707107f));
		points.setValue(174, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
		points.setValue(175, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
		points.setValue(176, new PointFloat3(0.408248f, -0.816497f, 0.408248f));
		points.setValue(177, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
		points.setValue(178, new PointFloat3(0.707107f, 0.0f, 0.707107f));
		points.setValue(179, new PointFloat3(0.408248f, -0.408248f, 0.816497f));
		points.setValue(180, new PointFloat3(0.707107f, -0.707107f, 0.0f));
		points.setValue(181, new PointFloat3(0.92388f, -0.382683f, 0.0f));
		points.setValue(182, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
		points.setValue(183, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
		points.setValue(184, new PointFloat3(0.92388f, 0.0f, 0.382683f));
		points.setValue(185, new PointFloat3(0.707107f, 0.0f, 0.707107f));
		points.setValue(186, new PointFloat3(0.92388f, -0.382683f, 0.0f));
		points.setValue(187, new PointFloat3(0.92388f, 0.0f, 0.382683f));
		points.setValue(188, new PointFloat3(0.816497f, -0.408248f, 0.408248f));
		points.setValue(189, new PointFloat3(0.92388f, -0.382683f, 0.0f));
		points.setValue(190, new PointFloat3(1.0f, 0.0f, 0.0f));
		points.setValue(191, new PointFloat3(0.92388f, 0.0f, 0.382683f));
		points.setValue(192, new PointFloat3(1.0f, 0.0f, 0.0f));
		points.setValue(193, new PointFloat3(0.92388f, 0.0f, -0.382683f));
		points.setValue(194, new PointFloat3(0.92388f, 0.382683f, 0.0f));
		points.setValue(195, new PointFloat3(0.92388f, 0.382683f, 0.0f));
		points.setValue(196, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
		points.setValue(197, new PointFloat3(0.707107f, 0.707107f, 0.0f));
		points.setValue(198, new PointFloat3(0.92388f, 0.0f, -0.382683f));
		points.setValue(199, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
		points.setValue(200, new PointFloat3(0.92388f, 0.382683f, 0.0f));
		points.setValue(201, new PointFloat3(0.92388f, 0.0f, -0.382683f));
		points.setValue(202, new PointFloat3(0.707107f, 0.0f, -0.707107f));
		points.setValue(203, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
		points.setValue(204, new PointFloat3(0.707107f, 0.707107f, 0.0f));
		points.setValue(205, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
		points.setValue(206, new PointFloat3(0.382683f, 0.92388f, 0.0f));
		points.setValue(207, new PointFloat3(0.382683f, 0.92388f, 0.0f));
		points.setValue(208, new PointFloat3(0.0f, 0.92388f, -0.382683f));
		points.setValue(209, new PointFloat3(0.0f, 1.0f, 0.0f));
		points.setValue(210, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
		points.setValue(211, new PointFloat3(0.0f, 0.92388f, -0.382683f));
		points.setValue(212, new PointFloat3(0.382683f, 0.92388f, 0.0f));
		points.setValue(213, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
		points.setValue(214, new PointFloat3(0.0f, 0.707107f, -0.707107f));
		points.setValue(215, new PointFloat3(0.0f, 0.92388f, -0.382683f));
		points.setValue(216, new PointFloat3(0.707107f, 0.0f, -0.707107f));
		points.setValue(217, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
		points.setValue(218, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
		points.setValue(219, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
		points.setValue(220, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
		points.setValue(221, new PointFloat3(0.707107f, 0.707107f, 0.0f));
		points.setValue(222, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
		points.setValue(223, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
		points.setValue(224, new PointFloat3(0.816497f, 0.408248f, -0.408248f));
		points.setValue(225, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
		points.setValue(226, new PointFloat3(0.0f, 0.707107f, -0.707107f));
		points.setValue(227, new PointFloat3(0.408248f, 0.816497f, -0.408248f));
		points.setValue(228, new PointFloat3(0.707107f, 0.0f, -0.707107f));
		points.setValue(229, new PointFloat3(0.382683f, 0.0f, -0.92388f));
		points.setValue(230, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
		points.setValue(231, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
		points.setValue(232, new PointFloat3(0.0f, 0.382683f, -0.92388f));
		points.setValue(233, new PointFloat3(0.0f, 0.707107f, -0.707107f));
		points.setValue(234, new PointFloat3(0.382683f, 0.0f, -0.92388f));
		points.setValue(235, new PointFloat3(0.0f, 0.382683f, -0.92388f));
		points.setValue(236, new PointFloat3(0.408248f, 0.408248f, -0.816497f));
		points.setValue(237, new PointFloat3(0.382683f, 0.0f, -0.92388f));
		points.setValue(238, new PointFloat3(0.0f, 0.0f, -1.0f));
		points.setValue(239, new PointFloat3(0.0f, 0.382683f, -0.92388f));
		points.setValue(240, new PointFloat3(0.0f, 1.0f, 0.0f));
		points.setValue(241, new PointFloat3(0.0f, 0.92388f, -0.382683f));
		points.setValue(242, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
		points.setValue(243, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
		points.setValue(244, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
		points.setValue(245, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
		points.setValue(246, new PointFloat3(0.0f, 0.92388f, -0.382683f));
		points.setValue(247, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
		points.setValue(248, new PointFloat3(-0.382683f, 0.92388f, 0.0f));
		points.setValue(249, new PointFloat3(0.0f, 0.92388f, -0.382683f));
		points.setValue(250, new PointFloat3(0.0f, 0.707107f, -0.707107f));
		points.setValue(251, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
		points.setValue(252, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
		points.setValue(253, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
		points.setValue(254, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
		points.setValue(255, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
		points.setValue(256, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
		points.setValue(257, new PointFloat3(-1.0f, 0.0f, 0.0f));
		points.setValue(258, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
		points.setValue(259, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
		points.setValue(260, new PointFloat3(-0.92388f, 0.382683f, 0.0f));
		points.setValue(261, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
		points.setValue(262, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
		points.setValue(263, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
		points.setValue(264, new PointFloat3(0.0f, 0.707107f, -0.707107f));
		points.setValue(265, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
		points.setValue(266, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
		points.setValue(267, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
		points.setValue(268, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
		points.setValue(269, new PointFloat3(-0.707107f, 0.707107f, 0.0f));
		points.setValue(270, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
		points.setValue(271, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
		points.setValue(272, new PointFloat3(-0.408248f, 0.816497f, -0.408248f));
		points.setValue(273, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
		points.setValue(274, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
		points.setValue(275, new PointFloat3(-0.816497f, 0.408248f, -0.408248f));
		points.setValue(276, new PointFloat3(0.0f, 0.707107f, -0.707107f));
		points.setValue(277, new PointFloat3(0.0f, 0.382683f, -0.92388f));
		points.setValue(278, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
		points.setValue(279, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
		points.setValue(280, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
		points.setValue(281, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
		points.setValue(282, new PointFloat3(0.0f, 0.382683f, -0.92388f));
		points.setValue(283, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
		points.setValue(284, new PointFloat3(-0.408248f, 0.408248f, -0.816497f));
		points.setValue(285, new PointFloat3(0.0f, 0.382683f, -0.92388f));
		points.setValue(286, new PointFloat3(0.0f, 0.0f, -1.0f));
		points.setValue(287, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
		points.setValue(288, new PointFloat3(-1.0f, 0.0f, 0.0f));
		points.setValue(289, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
		points.setValue(290, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
		points.setValue(291, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
		points.setValue(292, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
		points.setValue(293, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
		points.setValue(294, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
		points.setValue(295, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
		points.setValue(296, new PointFloat3(-0.92388f, -0.382683f, 0.0f));
		points.setValue(297, new PointFloat3(-0.92388f, 0.0f, -0.382683f));
		points.setValue(298, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
		points.setValue(299, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
		points.setValue(300, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
		points.setValue(301, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
		points.setValue(302, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
		points.setValue(303, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
		points.setValue(304, new PointFloat3(0.0f, -0.92388f, -0.382683f));
		points.setValue(305, new PointFloat3(0.0f, -1.0f, 0.0f));
		points.setValue(306, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
		points.setValue(307, new PointFloat3(0.0f, -0.92388f, -0.382683f));
		points.setValue(308, new PointFloat3(-0.382683f, -0.92388f, 0.0f));
		points.setValue(309, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
		points.setValue(310, new PointFloat3(0.0f, -0.707107f, -0.707107f));
		points.setValue(311, new PointFloat3(0.0f, -0.92388f, -0.382683f));
		points.setValue(312, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
		points.setValue(313, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
		points.setValue(314, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
		points.setValue(315, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
		points.setValue(316, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
		points.setValue(317, new PointFloat3(-0.707107f, -0.707107f, 0.0f));
		points.setValue(318, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
		points.setValue(319, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
		points.setValue(320, new PointFloat3(-0.816497f, -0.408248f, -0.408248f));
		points.setValue(321, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
		points.setValue(322, new PointFloat3(0.0f, -0.707107f, -0.707107f));
		points.setValue(323, new PointFloat3(-0.408248f, -0.816497f, -0.408248f));
		points.setValue(324, new PointFloat3(-0.707107f, 0.0f, -0.707107f));
		points.setValue(325, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
		points.setValue(326, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
		points.setValue(327, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
		points.setValue(328, new PointFloat3(0.0f, -0.382683f, -0.92388f));
		points.setValue(329, new PointFloat3(0.0f, -0.707107f, -0.707107f));
		points.setValue(330, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
		points.setValue(331, new PointFloat3(0.0f, -0.382683f, -0.92388f));
		points.setValue(332, new PointFloat3(-0.408248f, -0.408248f, -0.816497f));
		points.setValue(333, new PointFloat3(-0.382683f, 0.0f, -0.92388f));
		points.setValue(334, new PointFloat3(0.0f, 0.0f, -1.0f));
		points.setValue(335, new PointFloat3(0.0f, -0.382683f, -0.92388f));
		points.setValue(336, new PointFloat3(0.0f, -1.0f, 0.0f));
		points.setValue(337, new PointFloat3(0.0f, -0.92388f, -0.382683f));
		points.setValue(338, new PointFloat3(0.382683f, -0.92388f, 0.0f));
		points.setValue(339, new PointFloat3(0.382683f, -0.92388f, 0.0f));
		points.setValue(340, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
		points.setValue(341, new PointFloat3(0.707107f, -0.707107f, 0.0f));
		points.setValue(342, new PointFloat3(0.0f, -0.92388f, -0.382683f));
		points.setValue(343, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
		points.setValue(344, new PointFloat3(0.382683f, -0.92388f, 0.0f));
		points.setValue(345, new PointFloat3(0.0f, -0.92388f, -0.382683f));
		points.setValue(346, new PointFloat3(0.0f, -0.707107f, -0.707107f));
		points.setValue(347, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
		points.setValue(348, new PointFloat3(0.707107f, -0.707107f, 0.0f));
		points.setValue(349, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
		points.setValue(350, new PointFloat3(0.92388f, -0.382683f, 0.0f));
		points.setValue(351, new PointFloat3(0.92388f, -0.382683f, 0.0f));
		points.setValue(352, new PointFloat3(0.92388f, 0.0f, -0.382683f));
		points.setValue(353, new PointFloat3(1.0f, 0.0f, 0.0f));
		points.setValue(354, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
		points.setValue(355, new PointFloat3(0.92388f, 0.0f, -0.382683f));
		points.setValue(356, new PointFloat3(0.92388f, -0.382683f, 0.0f));
		points.setValue(357, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
		points.setValue(358, new PointFloat3(0.707107f, 0.0f, -0.707107f));
		points.setValue(359, new PointFloat3(0.92388f, 0.0f, -0.382683f));
		points.setValue(360, new PointFloat3(0.0f, -0.707107f, -0.707107f));
		points.setValue(361, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
		points.setValue(362, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
		points.setValue(363, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
		points.setValue(364, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
		points.setValue(365, new PointFloat3(0.707107f, -0.707107f, 0.0f));
		points.setValue(366, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
		points.setValue(367, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
		points.setValue(368, new PointFloat3(0.408248f, -0.816497f, -0.408248f));
		points.setValue(369, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
		points.setValue(370, new PointFloat3(0.707107f, 0.0f, -0.707107f));
		points.setValue(371, new PointFloat3(0.816497f, -0.408248f, -0.408248f));
		points.setValue(372, new PointFloat3(0.0f, -0.707107f, -0.707107f));
		points.setValue(373, new PointFloat3(0.0f, -0.382683f, -0.92388f));
		points.setValue(374, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
		points.setValue(375, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
		points.setValue(376, new PointFloat3(0.382683f, 0.0f, -0.92388f));
		points.setValue(377, new PointFloat3(0.707107f, 0.0f, -0.707107f));
		points.setValue(378, new PointFloat3(0.0f, -0.382683f, -0.92388f));
		points.setValue(379, new PointFloat3(0.382683f, 0.0f, -0.92388f));
		points.setValue(380, new PointFloat3(0.408248f, -0.408248f, -0.816497f));
		points.setValue(381, new PointFloat3(0.0f, -0.382683f, -0.92388f));
		points.setValue(382, new PointFloat3(0.0f, 0.0f, -1.0f));
		points.setValue(383, new PointFloat3(0.382683f, 0.0f, -0.92388f));

		// Scales the points to radius 0.45, the half-width of the other styles' center parts.
		// Because nothing is written back with setValue, this depends on getValue returning the
		// stored point.
		for (int i = 0; i < 384; i++)
			points.getValue(i).multiply(0.45f);

		// 128 triangle cells, one for each consecutive triple of the 384 points.
		TriangleCellSet cells = new TriangleCellSet(128);
		UnstructuredField field = new UnstructuredField(points);
		field.addCellSet(cells);
		// The same array serves as NORMAL node data, so each point's normal points along its
		// direction from the sphere's center.
		field.addArrayAsNodeData(points).setTag(DataTagEnum.NORMAL);

		// Combine cell sets for reset part
		// Inactive part
		GroupSceneNode part0 = new GroupSceneNode();
		// The three slots differ only in color; in this style no generated-normals or line
		// settings are applied to the parts.
		part0.addChild(new GeometrySceneNode(field));
		part0.getSurfaceAttributes().setSurfaceColor(color);
		_setPartGeometry(resetPart, part0, 0);
		
		// Active part
		GroupSceneNode part1 = new GroupSceneNode();
		part1.addChild(new GeometrySceneNode(field));
		part1.getSurfaceAttributes().setSurfaceColor(activeColor);
		_setPartGeometry(resetPart, part1, 1);

		// Pushed part
		GroupSceneNode part2 = new GroupSceneNode();
		part2.addChild(new GeometrySceneNode(field));
		part2.getSurfaceAttributes().setSurfaceColor(pressedColor);
		_setPartGeometry(resetPart, part2, 2);

		if (tiltEnabled) {
			// Up cone with normals
            ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(97));
            // 97 vertices: vertex 0 is the base center, and each of the 32 segments adds a tip, an
            // upper ring point and a lower ring point at 1+3i, 2+3i and 3+3i.
            ArrayInt cellArr0 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr1 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr2 = new ArrayInt(new Dimensions(4 * 32));
            // One normal per cap triangle, attached as cell data below.
            ArrayPointFloat3 cellData = new ArrayPointFloat3(new Dimensions(32));

			// Normals
			ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(97));

			// Tesselation
			double radians = 0.7853981633974483;
       		// The cos and sin of this angle weight the radial and axial parts of the sloped
       		// normals. The cone rises 0.3 (y from 0.7 to 1.0) over a radius of 0.3, and equal
       		// weights fit that slope.
       		double cos_angle = Math.cos(radians);
       		double sin_angle = Math.sin(radians);

            int index = 0;
            // Base center at y = 0.5, the same height as the lower ring; its node normal points
            // down the axis.
            vertices.setValue(index++, new PointFloat3(0.0f, 0.5f, 0.0f));
            normals.setValue(0, new PointFloat3(0.0f, -1.0f, 0.0f));

			for (int i = 0; i < 32; i++) {
				// 32 equal steps of 2π/32 around the axis.
				double angle = i * 2.0 * Math.PI / 32.0;
				// The tip is stored once per segment so each copy can carry its own normal.
				vertices.setValue(index++, new PointFloat3(0.0f, 1.0f, 0.0f));
				// Upper ring at y = 0.7 with radius 0.3; together with the lower ring it forms a
				// short cylinder under the cone.
				vertices.setValue(
					index++, 
					new PointFloat3(
						(float)Math.cos(angle) * 0.3f,
						0.7f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				// Lower ring at y = 0.5, directly below the upper ring point.
				vertices.setValue(
					index++, 
					new PointFloat3(
						(float)Math.cos(angle) * 0.3f,
						0.5f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				// The tip normal uses the next segment's angle, while the ring normals use this
				// segment's.
				double nangle = angle + 2.0 * Math.PI / 32.0;
				normals.setValue(1 + 3 * i + 0, 
                	new PointFloat3(
                    	(float)(Math.cos(nangle) * cos_angle),            
                    	(float)sin_angle,                            
                    	(float)(Math.sin(nangle) * cos_angle)
					)
				);
				// The upper ring's normal follows the cone's slope.
				normals.setValue(1 + 3 * i + 1, 
                    new PointFloat3(
                    	(float)(Math.cos(angle) * cos_angle),            
                    	(float)sin_angle,                            
                    	(float)(Math.sin(angle) * cos_angle)
					)
                );
				// The lower ring's normal is horizontal and radial, matching the cylinder side.
				normals.setValue(1 + 3 * i + 2, 
                    new PointFloat3(
                    	(float)(Math.cos(angle)),            
                    	0.0f,                            
                   		(float)(Math.sin(angle))
					)
                );
                // Every cap triangle gets the same downward normal.
                cellData.setValue(i, new PointFloat3(0.0f, -1.0f, 0.0f));
   			}
            // index restarts because each connectivity array is filled from its own position 0.
            index = 0;

			for (int i = 0; i < 32; i++) {
				// Cap triangles join the lower ring points of segments i and i+1 to center 0. For
				// i = 31, 6+93 = 99 is past the last vertex (96), so after the loop position 94 is
				// rewritten to 3, segment 0's lower point, closing the ring.
				cellArr0.setValue(index++, 3 + 3 * i);
				cellArr0.setValue(index++, 6 + 3 * i);
				cellArr0.setValue(index++, 0);
            }
            // Fix last triangle
            cellArr0.setValue(3 + 3 * 31 - 2, 3);

			index = 0;
            for (int i = 0; i < 32; i++) {
				// Cone triangles: upper point of i+1, upper point of i, then tip i. For i = 31 the
				// first entry would be 98, so position 93 is rewritten to 2 after the loop.
				cellArr1.setValue(index++, 5 + 3 * i);
				cellArr1.setValue(index++, 2 + 3 * i);
				cellArr1.setValue(index++, 1 + 3 * i);
            }
            // Fix last triangle
            cellArr1.setValue(3 + 3 * 31 - 3, 2);

			index = 0;
			for (int i = 0; i < 32; i++) {
				// Side quads: lower i, upper i, upper i+1, lower i+1. The last quad's final
				// entries, positions 126 and 127 (98 and 99), are rewritten to 2 and 3 after the
				// loop.
				cellArr2.setValue(index++, 3 + 3 * i);
				cellArr2.setValue(index++, 2 + 3 * i);
				cellArr2.setValue(index++, 5 + 3 * i);
				cellArr2.setValue(index++, 6 + 3 * i);
            }
            // Fix last quad
            cellArr2.setValue(4 + 4 * 31 - 2, 2);
            cellArr2.setValue(4 + 4 * 31 - 1, 3);

			TriangleCellSet cells0 = new TriangleCellSet(cellArr0);
			// The cap gets per-cell normals pointing down, while its ring vertices carry
			// horizontal node normals for the side.
			cells0.addArrayAsCellData(cellData).setTag(DataTagEnum.NORMAL);
            TriangleCellSet cells1 = new TriangleCellSet(cellArr1);
			QuadrilateralCellSet cells2 = new QuadrilateralCellSet(cellArr2);

            UnstructuredField field0 = new UnstructuredField(vertices);
            // Node normals cover all 97 vertices, in the same order as the vertex array.
            field0.addArrayAsNodeData(normals).setTag(DataTagEnum.NORMAL);
            field0.addCellSet(cells0);
            field0.addCellSet(cells1);
            field0.addCellSet(cells2);

			// Combine cell sets for up part
			// Inactive part
			GroupSceneNode part00 = new GroupSceneNode();
			// One field shared by the three slot groups, which differ only in color.
			part00.addChild(new GeometrySceneNode(field0));
			part00.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(upPart, part00, 0);
			
			// Active part
			GroupSceneNode part01 = new GroupSceneNode();
			part01.addChild(new GeometrySceneNode(field0));
			part01.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(upPart, part01, 1);

			// Pushed part
			GroupSceneNode part02 = new GroupSceneNode();
			part02.addChild(new GeometrySceneNode(field0));
			part02.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(upPart, part02, 2);

			// Down cone with normals
            ArrayPointFloat3 vertices1 = new ArrayPointFloat3(new Dimensions(97));
            // Down cone: the up cone mirrored through y = 0 with the same 97-vertex layout, and
            // every cell lists its vertices in the reverse order of its up counterpart.
            ArrayInt cellArr01 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr11 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr21 = new ArrayInt(new Dimensions(4 * 32));
            ArrayPointFloat3 cellData1 = new ArrayPointFloat3(new Dimensions(32));

			// Normals
			ArrayPointFloat3 normals1 = new ArrayPointFloat3(new Dimensions(97));

			// Tesselation
			radians = -0.7853981633974483;
       		// cos is unchanged, while sin is negative, so the sloped normals now have a downward
       		// axial part.
       		cos_angle = Math.cos(radians);
       		sin_angle = Math.sin(radians);

            index = 0;
            // Base center at y = -0.5 with its node normal pointing up the axis.
            vertices1.setValue(index++, new PointFloat3(0.0f, -0.5f, 0.0f));
            normals1.setValue(0, new PointFloat3(0.0f, 1.0f, 0.0f));

			for (int i = 0; i < 32; i++) {
				double angle = i * 2.0 * Math.PI / 32.0;
				// One tip copy per segment at y = -1.0, as in the up cone.
				vertices1.setValue(index++, new PointFloat3(0.0f, -1.0f, 0.0f));
				vertices1.setValue(
					index++, 
					new PointFloat3(
						(float)Math.cos(angle) * 0.3f,
						-0.7f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				vertices1.setValue(
					index++, 
					new PointFloat3(
						(float)Math.cos(angle) * 0.3f,
						-0.5f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				double nangle = angle + 2.0 * Math.PI / 32.0;
				normals1.setValue(1 + 3 * i + 0, 
                	new PointFloat3(
                    	(float)(Math.cos(nangle) * cos_angle),            
                    	(float)sin_angle,                            
                    	(float)(Math.sin(nangle) * cos_angle)
					)
				);
				normals1.setValue(1 + 3 * i + 1, 
                    new PointFloat3(
                    	(float)(Math.cos(angle) * cos_angle),            
                    	(float)sin_angle,                            
                    	(float)(Math.sin(angle) * cos_angle)
					)
                );
				normals1.setValue(1 + 3 * i + 2, 
                    new PointFloat3(
                    	(float)(Math.cos(angle)),            
                    	0.0f,                            
                   		(float)(Math.sin(angle))
					)
                );
                // Every cap triangle gets the upward normal, the reverse of the up cone.
                cellData1.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
   			}
            index = 0;

			for (int i = 0; i < 32; i++) {
				// Cap triangles list i+1 before i. For i = 31 the first entry would be 99, so
				// position 93 is set to 3 after the loop.
				cellArr01.setValue(index++, 6 + 3 * i);
				cellArr01.setValue(index++, 3 + 3 * i);
				cellArr01.setValue(index++, 0);
            }
            // Fix last triangle
            cellArr01.setValue(3 + 3 * 31 - 3, 3);

			index = 0;
            for (int i = 0; i < 32; i++) {
				// Cone triangles: upper i, upper i+1, tip i. For i = 31 the second entry would be
				// 98, so position 94 is set to 2 after the loop.
				cellArr11.setValue(index++, 2 + 3 * i);
				cellArr11.setValue(index++, 5 + 3 * i);
				cellArr11.setValue(index++, 1 + 3 * i);
            }
            // Fix last triangle
            cellArr11.setValue(3 + 3 * 31 - 2, 2);

			index = 0;
			for (int i = 0; i < 32; i++) {
				// Quads: upper i, lower i, lower i+1, upper i+1. Positions 126 and 127 would hold
				// 99 and 98 and are set to 3 and 2 after the loop.
				cellArr21.setValue(index++, 2 + 3 * i);
				cellArr21.setValue(index++, 3 + 3 * i);
				cellArr21.setValue(index++, 6 + 3 * i);
				cellArr21.setValue(index++, 5 + 3 * i);
            }
            // Fix last quad
            cellArr21.setValue(4 + 4 * 31 - 2, 3);
            cellArr21.setValue(4 + 4 * 31 - 1, 2);

			TriangleCellSet cells01 = new TriangleCellSet(cellArr01);
			cells01.addArrayAsCellData(cellData1).setTag(DataTagEnum.NORMAL);
            TriangleCellSet cells11 = new TriangleCellSet(cellArr11);
			QuadrilateralCellSet cells21 = new QuadrilateralCellSet(cellArr21);

            UnstructuredField field01 = new UnstructuredField(vertices1);
            field01.addArrayAsNodeData(normals1).setTag(DataTagEnum.NORMAL);
            field01.addCellSet(cells01);
            field01.addCellSet(cells11);
            field01.addCellSet(cells21);

			// Combine cell sets for down part
			// Inactive part
			GroupSceneNode part10 = new GroupSceneNode();
			// One field shared by the three slot groups of the down part.
			part10.addChild(new GeometrySceneNode(field01));
			part10.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(downPart, part10, 0);
			
			// Active part
			GroupSceneNode part11 = new GroupSceneNode();
			part11.addChild(new GeometrySceneNode(field01));
			part11.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(downPart, part11, 1);

			// Pushed part
			GroupSceneNode part12 = new GroupSceneNode();
			part12.addChild(new GeometrySceneNode(field01));
			part12.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(downPart, part12, 2);
		} else {
			// With tilt disabled, up and down hold empty groups in every slot.
			_setPartGeometry(upPart, new GroupSceneNode(), 0);
			_setPartGeometry(upPart, new GroupSceneNode(), 1);
			_setPartGeometry(upPart, new GroupSceneNode(), 2);
			_setPartGeometry(downPart, new GroupSceneNode(), 0);
			_setPartGeometry(downPart, new GroupSceneNode(), 1);
			_setPartGeometry(downPart, new GroupSceneNode(), 2);
		}

		if (twistEnabled) {
			// Right cone with normals
            ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(97));
            // Right cone: the up cone's layout with the axis moved to x. Center at x = 0.5, rings
            // at x = 0.7 and 0.5, tips at x = 1.0, with y and z taking the cos and sin terms.
            ArrayInt cellArr0 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr1 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr2 = new ArrayInt(new Dimensions(4 * 32));
            ArrayPointFloat3 cellData = new ArrayPointFloat3(new Dimensions(32));

			// Normals
			ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(97));

			// Tesselation
			double radians = 0.7853981633974483;
       		// Same positive angle as the up cone, so the sloped normals lean outward along +x.
       		double cos_angle = Math.cos(radians);
       		double sin_angle = Math.sin(radians);

            int index = 0;
            // Base center with its node normal pointing back along -x.
            vertices.setValue(index++, new PointFloat3(0.5f, 0.0f, 0.0f));
            normals.setValue(0, new PointFloat3(-1.0f, 0.0f, 0.0f));

			for (int i = 0; i < 32; i++) {
				double angle = i * 2.0 * Math.PI / 32.0;
				vertices.setValue(index++, new PointFloat3(1.0f, 0.0f, 0.0f));
				vertices.setValue(
					index++, 
					new PointFloat3(
						0.7f,
						(float)Math.cos(angle) * 0.3f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				vertices.setValue(
					index++, 
					new PointFloat3(
						0.5f,
						(float)Math.cos(angle) * 0.3f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				double nangle = angle + 2.0 * Math.PI / 32.0;
				// The axial part now goes in x and the radial parts in y and z; as before, the tip
				// uses the next segment's angle.
				normals.setValue(1 + 3 * i + 0, 
                	new PointFloat3(
                    	(float)sin_angle,            
                    	(float)(Math.cos(nangle) * cos_angle),                            
                    	(float)(Math.sin(nangle) * cos_angle)
					)
				);
				normals.setValue(1 + 3 * i + 1, 
                    new PointFloat3(
                    	(float)sin_angle,
                    	(float)(Math.cos(angle) * cos_angle),
                    	(float)(Math.sin(angle) * cos_angle)
					)
                );
				normals.setValue(1 + 3 * i + 2, 
                    new PointFloat3(
                    	0.0f,            
                    	(float)(Math.cos(angle)),                            
                   		(float)(Math.sin(angle))
					)
                );
                // Every cap triangle gets the -x normal.
                cellData.setValue(i, new PointFloat3(-1.0f, 0.0f, 0.0f));
   			}
            index = 0;

			for (int i = 0; i < 32; i++) {
				// Same index order as the down cone: for i = 31, position 93 would be 99 and is
				// set to 3 after the loop.
				cellArr0.setValue(index++, 6 + 3 * i);
				cellArr0.setValue(index++, 3 + 3 * i);
				cellArr0.setValue(index++, 0);
            }
            // Fix last triangle
            cellArr0.setValue(3 + 3 * 31 - 3, 3);

			index = 0;
            for (int i = 0; i < 32; i++) {
				// Upper i, upper i+1, tip i; position 94 would be 98 and is set to 2 after the
				// loop.
				cellArr1.setValue(index++, 2 + 3 * i);
				cellArr1.setValue(index++, 5 + 3 * i);
				cellArr1.setValue(index++, 1 + 3 * i);
            }
            // Fix last triangle
            cellArr1.setValue(3 + 3 * 31 - 2, 2);

			index = 0;
			for (int i = 0; i < 32; i++) {
				// For the last quad, positions 126 and 127 would be 99 and 98 and are set to 3 and
				// 2 after the loop.
				cellArr2.setValue(index++, 2 + 3 * i);
				cellArr2.setValue(index++, 3 + 3 * i);
				cellArr2.setValue(index++, 6 + 3 * i);
				cellArr2.setValue(index++, 5 + 3 * i);
            }
            // Fix last quad
            cellArr2.setValue(4 + 4 * 31 - 2, 3);
            cellArr2.setValue(4 + 4 * 31 - 1, 2);

			TriangleCellSet cells0 = new TriangleCellSet(cellArr0);
			cells0.addArrayAsCellData(cellData).setTag(DataTagEnum.NORMAL);
            TriangleCellSet cells1 = new TriangleCellSet(cellArr1);
			QuadrilateralCellSet cells2 = new QuadrilateralCellSet(cellArr2);

            UnstructuredField field0 = new UnstructuredField(vertices);
            field0.addArrayAsNodeData(normals).setTag(DataTagEnum.NORMAL);
            field0.addCellSet(cells0);
            field0.addCellSet(cells1);
            field0.addCellSet(cells2);

			// Combine cell sets for right part
			// Inactive part
			GroupSceneNode part00 = new GroupSceneNode();
			// One field shared by the three slot groups of the right part.
			part00.addChild(new GeometrySceneNode(field0));
			part00.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(rightPart, part00, 0);
			
			// Active part
			GroupSceneNode part01 = new GroupSceneNode();
			part01.addChild(new GeometrySceneNode(field0));
			part01.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(rightPart, part01, 1);

			// Pushed part
			GroupSceneNode part02 = new GroupSceneNode();
			part02.addChild(new GeometrySceneNode(field0));
			part02.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(rightPart, part02, 2);

			// Left cone with normals
            ArrayPointFloat3 vertices1 = new ArrayPointFloat3(new Dimensions(97));
            // Left cone: the right cone mirrored through x = 0, with index orders like the up
            // cone.
            ArrayInt cellArr01 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr11 = new ArrayInt(new Dimensions(3 * 32));
            ArrayInt cellArr21 = new ArrayInt(new Dimensions(4 * 32));
            ArrayPointFloat3 cellData1 = new ArrayPointFloat3(new Dimensions(32));

			// Normals
			ArrayPointFloat3 normals1 = new ArrayPointFloat3(new Dimensions(97));

			// Tesselation
			radians = -0.7853981633974483;
       		// The negative angle gives the sloped normals an axial part along -x.
       		cos_angle = Math.cos(radians);
       		sin_angle = Math.sin(radians);

            index = 0;
            // Base center at x = -0.5 with its node normal pointing along +x.
            vertices1.setValue(index++, new PointFloat3(-0.5f, 0.0f, 0.0f));
            normals1.setValue(0, new PointFloat3(1.0f, 0.0f, 0.0f));

			for (int i = 0; i < 32; i++) {
				double angle = i * 2.0 * Math.PI / 32.0;
				// One tip copy per segment at x = -1.0.
				vertices1.setValue(index++, new PointFloat3(-1.0f, 0.0f, 0.0f));
				vertices1.setValue(
					index++, 
					new PointFloat3(
						-0.7f,
						(float)Math.cos(angle) * 0.3f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				vertices1.setValue(
					index++, 
					new PointFloat3(
						-0.5f,
						(float)Math.cos(angle) * 0.3f,
               			(float)Math.sin(angle) * 0.3f
               		)
				);
				double nangle = angle + 2.0 * Math.PI / 32.0;
				normals1.setValue(1 + 3 * i + 0, 
                	new PointFloat3(
                    	(float)sin_angle,            
                    	(float)(Math.cos(nangle) * cos_angle),                            
                    	(float)(Math.sin(nangle) * cos_angle)
					)
				);
				normals1.setValue(1 + 3 * i + 1, 
                    new PointFloat3(
                    	(float)sin_angle,
                    	(float)(Math.cos(angle) * cos_angle),
                    	(float)(Math.sin(angle) * cos_angle)
					)
                );
				normals1.setValue(1 + 3 * i + 2, 
                    new PointFloat3(
                    	0.0f,            
                    	(float)(Math.cos(angle)),                            
                   		(float)(Math.sin(angle))
					)
                );
                cellData1.setValue(i, new PointFloat3(1.0f, 0.0f, 0.0f));
   			}
            index = 0;

			for (int i = 0; i < 32; i++) {
				// As in the up cone: for i = 31, position 94 would be 99 and is set to 3 after the
				// loop.
				cellArr01.setValue(index++, 3 + 3 * i);
				cellArr01.setValue(index++, 6 + 3 * i);
				cellArr01.setValue(index++, 0);
            }
            // Fix last triangle
            cellArr01.setValue(3 + 3 * 31 - 2, 3);

			index = 0;
            for (int i = 0; i < 32; i++) {
				// Upper i+1, upper i, tip i; position 93 would be 98 and is set to 2 after the
				// loop.
				cellArr11.setValue(index++, 5 + 3 * i);
				cellArr11.setValue(index++, 2 + 3 * i);
				cellArr11.setValue(index++, 1 + 3 * i);
            }
            // Fix last triangle
            cellArr11.setValue(3 + 3 * 31 - 3, 2);

			index = 0;
			for (int i = 0; i < 32; i++) {
				// Positions 126 and 127 would be 98 and 99 and are set to 2 and 3 after the loop.
				cellArr21.setValue(index++, 3 + 3 * i);
				cellArr21.setValue(index++, 2 + 3 * i);
				cellArr21.setValue(index++, 5 + 3 * i);
				cellArr21.setValue(index++, 6 + 3 * i);
            }
            // Fix last quad
            cellArr21.setValue(4 + 4 * 31 - 2, 2);
            cellArr21.setValue(4 + 4 * 31 - 1, 3);

			TriangleCellSet cells01 = new TriangleCellSet(cellArr01);
			cells01.addArrayAsCellData(cellData1).setTag(DataTagEnum.NORMAL);
            TriangleCellSet cells11 = new TriangleCellSet(cellArr11);
			QuadrilateralCellSet cells21 = new QuadrilateralCellSet(cellArr21);

            UnstructuredField field01 = new UnstructuredField(vertices1);
            field01.addArrayAsNodeData(normals1).setTag(DataTagEnum.NORMAL);
            field01.addCellSet(cells01);
            field01.addCellSet(cells11);
            field01.addCellSet(cells21);

			// Combine cell sets for left part
			// Inactive part
			GroupSceneNode part10 = new GroupSceneNode();
			// One field shared by the three slot groups of the left part.
			part10.addChild(new GeometrySceneNode(field01));
			part10.getSurfaceAttributes().setSurfaceColor(color);
			_setPartGeometry(leftPart, part10, 0);
			
			// Active part
			GroupSceneNode part11 = new GroupSceneNode();
			part11.addChild(new GeometrySceneNode(field01));
			part11.getSurfaceAttributes().setSurfaceColor(activeColor);
			_setPartGeometry(leftPart, part11, 1);

			// Pushed part
			GroupSceneNode part12 = new GroupSceneNode();
			part12.addChild(new GeometrySceneNode(field01));
			part12.getSurfaceAttributes().setSurfaceColor(pressedColor);
			_setPartGeometry(leftPart, part12, 2);
		} else {
			// With twist disabled, left and right hold empty groups in every slot.
			_setPartGeometry(leftPart, new GroupSceneNode(), 0);
			_setPartGeometry(leftPart, new GroupSceneNode(), 1);
			_setPartGeometry(leftPart, new GroupSceneNode(), 2);
			_setPartGeometry(rightPart, new GroupSceneNode(), 0);
			_setPartGeometry(rightPart, new GroupSceneNode(), 1);
			_setPartGeometry(rightPart, new GroupSceneNode(), 2);
		}
	}

	/**
	 * Notify the interactor that it finished building its geometry.
	 */
	protected void _finishUpdate() {}

	/**
	 * Applies the twist and tilt rotations to the start matrix and sets the
	 * result on the controlled scene node.
	 */
	private void updateTransform() {
		// Without a node nothing is written, but the angles and axes stay stored and take effect
		// once setSceneNode supplies one.
		if (sceneNode != null) {
			// Start from the start matrix
			Matrix4x4 matrix = new Matrix4x4(startMatrix);

			// Update twist matrix
			Matrix4x4 tmpMat = new Matrix4x4(matrix);
			// twistAxis is passed through the inverse of the matrix built so far before it becomes
			// the rotation axis, so the axis is expressed in the frame that matrix sets up.
			tmpMat.invert();
			PointFloat3 tmpVector = new PointFloat3();
			tmpMat.transform(twistAxis, tmpVector);
			// Twist is composed first, onto a copy of the start matrix; the field itself is never
			// changed.
			matrix.multiply(Matrix4x4.createRotation(twistAngle, tmpVector));

			// Update tilt matrix
			tmpMat = new Matrix4x4(matrix);
			// The inverse is recomputed after the twist, so the tilt axis is mapped through start
			// and twist together. Swapping the two blocks would in general give a different matrix
			// whenever both angles are nonzero.
			tmpMat.invert();
			tmpVector = new PointFloat3();
			tmpMat.transform(tiltAxis, tmpVector);
			// The result replaces the node's matrix completely; nothing from its earlier matrix is
			// kept.
			matrix.multiply(Matrix4x4.createRotation(tiltAngle, tmpVector));

			// Set the matrix
			((IAttributeSceneNode)sceneNode).getSceneNodeAttributes().
				getMatrix().setMatrix(matrix);
		}
	}

	/**
	 * Updates the manipulator geometry's orientation, scale and translation
	 * from the primary axis and the extents.
	 */
	private void updateAttributeMatrix() {
		// Determine orientation and scale
		Matrix4x4 matrix = new Matrix4x4();
		// The diagonal is cleared so each branch writes only its own entries; an axis outside Z, Y
		// and X leaves the orientation block all zero.
		matrix.setValue(0, 0, 0.0);
		matrix.setValue(1, 1, 0.0);
		matrix.setValue(2, 2, 0.0);
		if (axis == AxisEnum.Z) {
			// Z: identity, so the widget's z = 0 plane stays as built.
			matrix.setValue(0, 0, 1.0);
			matrix.setValue(1, 1, 1.0);
			matrix.setValue(2, 2, 1.0);
		} else if (axis == AxisEnum.Y) {
			// Y: x is kept, and y and z are exchanged with one sign flip through entries (2,1) =
			// -1 and (1,2) = 1, a quarter turn about x with determinant 1.
			matrix.setValue(0, 0, 1.0);
			matrix.setValue(2, 1, -1.0);
			matrix.setValue(1, 2, 1.0);
		} else if (axis == AxisEnum.X) {
			// X: y is kept, and x and z are exchanged with one sign flip through (2,0) = -1 and
			// (0,2) = 1, a quarter turn about y.
			matrix.setValue(2, 0, -1.0);
			matrix.setValue(1, 1, 1.0);
			matrix.setValue(0, 2, 1.0);
		}
		// Half the extent per axis scales the -1..1 layout onto the box. Defaults give 0.5 on
		// every axis, and setExtents(0, 0, 0, 4, 2, 2) gives 2, 1 and 1.
		matrix.premultiply(Matrix4x4.createScale(
			(maxX - minX) / 2.0f, 
			(maxY - minY) / 2.0f, 
			(maxZ - minZ) / 2.0f
		));

		// Determine translation vector
		PointFloat3 translation = new PointFloat3(
			(maxX + minX) * 0.5f, (maxY + minY) * 0.5f, (maxZ + minZ) * 0.5f
		);

		// Set the matrix and translation
		matrixAttribute.setMatrix(matrix);
		// The translation is the box center, (2, 1, 1) for the extents above and the origin by
		// default, and is set on the attribute apart from the matrix.
		matrixAttribute.setTranslation(translation);
	}
}
