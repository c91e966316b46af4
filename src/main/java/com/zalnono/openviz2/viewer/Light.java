package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.awt.Color;

/**
 * Implements ILight.  Provides a light for a scene graph.
 *  
 * @see ILight
 */
public class Light
	implements ILight
{
	/**
	 * Both constructors and resetProperty hold the same default values, so a changed default has
	 * to be changed in all three places.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	boolean enabled;
	LightTypeEnum type;
	LightTypeEnum defaultType;
	Color color;
	double angle;
	ISceneNode sceneNode;
	PointFloat3 direction;
	PointFloat3 position;

	/**
	 * Construct a light with default type DIRECTIONAL.
	 */
	public Light()
	{
		// defaultType is the value resetProperty restores for TYPE, so it is set together with
		// type.
		type = defaultType = LightTypeEnum.DIRECTIONAL;
		color = Color.white;
		// After normalizing, each component of the default direction is 1/sqrt(3), about 0.577.
		direction = new PointFloat3(1, 1, 1);
		direction.normalize();
		position = new PointFloat3(0, 0, 0);
		sceneNode = null;
		angle = 0.7853975;
		enabled = true;
	}

	/**
	 * Construct a light with a specific default type.
	 * 
	 * @param type default type of the light
	 */
	public Light(LightTypeEnum type)
	{
		// The given type becomes the TYPE reset value, so resetProperty restores this type and not
		// always DIRECTIONAL.
		defaultType = this.type = type;
		color = Color.white;
		direction = new PointFloat3(1, 1, 1);
		direction.normalize();
		position = new PointFloat3(0, 0, 0);
		sceneNode = null;
		angle = 0.7853975;
		enabled = true;
	}

	/**
	 * Return property Enabled.
	 * @return Enabled property
	 */
	public boolean getEnabled()
	{
		return enabled;
	}

	/**
	 * Set property Enabled. 
	 * @param enabled where true indicates light is on, and false indicates
	 *                light is off
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	/**
	 * Return property Type.
	 * @return Type property
	 */
	public LightTypeEnum getType()
	{
		return type;
	}

	/**
	 * Set property Type.
	 * @param type the new value for the Type property; one of:
	 *             <ul>
	 *             <li>LightTypeEnum.AMBIENT -- ambient lighting
	 *             <li>LightTypeEnum.DIRECTIONAL -- directional lighting
	 *             <li>LightTypeEnum.POINT -- point lighting
	 *             </ul>
	 */
	public void setType(LightTypeEnum type)
	{
		this.type = type;
	}
	
	/**
	 * Return property Color.
	 * @return Color property
	 */
	public Color getColor()
	{
		// Only red, green and blue are copied, so the returned color is always opaque. Changing it
		// does not affect the light.
		return new Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Set property Color. 
	 * @param color the new value of the property
	 */
	public void setColor(Color color)
	{
		// A null color throws NullPointerException here, and any alpha in the argument is dropped.
		this.color = new Color(color.getRed(), color.getGreen(), color.getBlue());
	}
	
	/**
	 * Return property Angle.
	 * @return Angle property
	 */
	public double getAngle()
	{
		return angle;
	}

	/**
	 * Set property Angle. 
	 * @param angle the new value of the property
	 */
	public void setAngle(double angle)
	{
		this.angle = angle;
	}
	
	/**
	 * Return property SceneNode.
	 * @return SceneNode property
	 */
	public ISceneNode getSceneNode()
	{
		return sceneNode;
	}

	/**
	 * Set property SceneNode. 
	 * @param sceneNode the new value of the property
	 */
	public void setSceneNode(ISceneNode sceneNode)
	{
		this.sceneNode = sceneNode;
	}

	/**
	 * Return property Direction.
	 * @return Direction property
	 */
	public PointFloat3 getDirection()
	{
		return new PointFloat3(direction);
	}

	/**
	 * Set property Direction.
	 * @param direction the new direction vector
	 */
	public void setDirection(PointFloat3 direction)
	{
		// The vector is copied before it is normalized, so the caller's vector is left unchanged.
		this.direction = new PointFloat3(direction);
		this.direction.normalize();
	}
	
	/**
	 * Return property Position.
	 * @return Position property
	 */
	public PointFloat3 getPosition()
	{
		return new PointFloat3(position);
	}

	/**
	 * Set property Position.
	 * @param position the new position property
	 */
	public void setPosition(PointFloat3 position)
	{
		this.position = new PointFloat3(position);
	}

	/**
	 * Reset one or more properties to their default values.
	 * @param property enumeration value representing the property (or
	 * properties) to reset; one of:
	 * <ul>
	 * <li>LightPropertyEnum.ALL -- reset all properties to their default
	 * values
	 * <li>LightPropertyEnum.ENABLED -- reset property Enabled to its default
	 * value
	 * <li>LightPropertyEnum.TYPE -- reset property Type to its default value
	 * <li>LightPropertyEnum.COLOR -- reset property Color to its default value
	 * <li>LightPropertyEnum.ANGLE -- reset property Angle to its default value
	 * <li>LightPropertyEnum.SCENE_NODE -- reset property Scene Node to its
	 * default value
	 * <li>LightPropertyEnum.DIRECTION - reset property Direction to its
	 * default value
	 * <li>LightPropertyEnum.POSITION - reset property Position to its
	 * default value
	 * </ul>
	 */
	public synchronized void resetProperty(LightPropertyEnum property)
	{
		// Validate parameter
		if (!(property instanceof LightPropertyEnum))
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");

		// Determine loop parameters
		int start =
			(property == LightPropertyEnum.ALL)
				? LightPropertyEnum.ENABLED.getValue()
				: property.getValue();
		// A null argument never reaches this point because the instanceof test rejects it. For ALL
		// the loop covers ENABLED through POSITION. Any other value resets exactly one property.
		// This depends on those values being consecutive.
		int end =
			(property == LightPropertyEnum.ALL)
				? LightPropertyEnum.POSITION.getValue()
				: property.getValue();

		// Reset all selected properties to their default values
		for (int prop = start; prop <= end; prop++)
		{
			if (prop == LightPropertyEnum.ENABLED.getValue())
				enabled = true;
			else if (prop == LightPropertyEnum.TYPE.getValue())
				type = defaultType;
			else if (prop == LightPropertyEnum.COLOR.getValue())
				color = Color.white;
			else if (prop == LightPropertyEnum.ANGLE.getValue())
				angle = 0.7853975;
			else if (prop == LightPropertyEnum.SCENE_NODE.getValue())
				sceneNode = null;
			else if (prop == LightPropertyEnum.DIRECTION.getValue())
			{
				// This is the same default as in the constructors, so a reset direction is again
				// unit length.
				direction = new PointFloat3(1, 1, 1);
				direction.normalize();
			}
			else if (prop == LightPropertyEnum.POSITION.getValue())
			{
				position = new PointFloat3(0, 0, 0);
			}
		}
	}
}
