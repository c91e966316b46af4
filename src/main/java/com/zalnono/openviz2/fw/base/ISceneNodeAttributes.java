/*
 * Declares per-node settings: a pickable flag that can be set and read, an SVG format string, an
 * image-map area string and the node's IMatrix.
 */
package com.zalnono.openviz2.fw.base;

public interface ISceneNodeAttributes {
    public void setPickableSceneNode(boolean pickable);
    public boolean getPickableSceneNode();
    public void setSVGFormat(String SVGFormat);
    public IMatrix getMatrix();
    public void setImageMapArea(String imageMapArea);
}
