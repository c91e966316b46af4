package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.interactor.IInteractor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * ISceneTreeRenderer is the view of a scene tree renderer (a viewer or an image maker) that
 * interactors work through: its size and resolution, its interactor list and picking.
 */
public interface ISceneTreeRenderer {
    /**
     * Gets the size of the rendered area in pixels.
     * @return the size.
     */
    public Dimension getSize();

    /**
     * Gets the resolution in pixels per centimeter.
     * @return the resolution.
     */
    public float getResolution();

    /**
     * Inserts an interactor after an existing one.
     * @param interactorNew the interactor to insert.
     * @param interactorExisting the interactor to insert after.
     */
    public void insertInteractorAfter(IInteractor interactorNew, IInteractor interactorExisting);

    /**
     * Removes an interactor.
     * @param interactor the interactor to remove.
     */
    public void removeInteractor(IInteractor interactor);

    /**
     * Sets the pick depth.
     * @param eDepth the pick depth.
     */
    public void setPickDepth(PickDepthEnum eDepth);

    /**
     * Sets a pick ray through a window point.
     * @param pickRay the point in window coordinates.
     */
    public void setPickRay(Point pickRay);

    /**
     * Sets a pick rectangle.
     * @param rect the rectangle in window coordinates.
     */
    public void setPickRectangle(Rectangle rect);

    /**
     * Picks with the current pick type, depth and area.
     */
    public void pick();

    /**
     * Picks scene nodes with the current pick depth and area.
     */
    public void pickSceneNode();

    /**
     * Gets the scene nodes found by the last pickSceneNode.
     * @return the picked scene nodes.
     */
    public ISelectionList getPickedSceneNodes();
}
