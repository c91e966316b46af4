package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.awt.Color;

/**
 * ILight is a light of a 3D viewport: its type, color, direction or position, and the scene
 * node whose transform places it.
 *
 * @see Light
 */
public interface ILight {
    /**
     * Returns whether the light is on.
     * @return true if the light is on.
     */
    public boolean getEnabled();

    /**
     * Turns the light on or off.
     * @param enabled true to turn the light on.
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns the light type.
     * @return the light type.
     */
    public LightTypeEnum getType();

    /**
     * Sets the light type.
     * @param type the light type.
     */
    public void setType(LightTypeEnum type);

    /**
     * Returns the light color.
     * @return the light color.
     */
    public Color getColor();

    /**
     * Sets the light color.
     * @param color the light color.
     */
    public void setColor(Color color);

    /**
     * Returns the light angle.
     * @return the angle in radians.
     */
    public double getAngle();

    /**
     * Sets the light angle.
     * @param angle the angle in radians.
     */
    public void setAngle(double angle);

    /**
     * Returns the scene node whose transform places the light.
     * @return the scene node, or null.
     */
    public ISceneNode getSceneNode();

    /**
     * Sets the scene node whose transform places the light.
     * @param sceneNode the scene node, or null.
     */
    public void setSceneNode(ISceneNode sceneNode);

    /**
     * Returns the light direction.
     * @return the direction vector.
     */
    public PointFloat3 getDirection();

    /**
     * Sets the light direction.
     * @param direction the direction vector.
     */
    public void setDirection(PointFloat3 direction);

    /**
     * Returns the light position.
     * @return the position.
     */
    public PointFloat3 getPosition();

    /**
     * Sets the light position.
     * @param position the position.
     */
    public void setPosition(PointFloat3 position);
}
