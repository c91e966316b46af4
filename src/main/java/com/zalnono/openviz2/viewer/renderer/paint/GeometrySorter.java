/*
 * Declares the contract that a geometry sorter fills. It receives geometry as framework arrays:
 * points, line segments, line strips, triangles, quads, 3D text and billboard text. Each add call
 * pairs its value arrays with RenderDataSourceEnum selectors, together with a count array and an
 * IDataMap. Separate setters take point, line, surface and text attribute objects. sort is handed
 * an ISortCallbacks, and startFresco and finishFresco bracket work on a given Plane. Subclasses
 * supply all of the behaviour.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

/**
 * Holds no state of its own, so each subclass owns all stored geometry and attributes.
 */
public abstract class GeometrySorter {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    // array based "add" methods
    
    public abstract void addPoints(ArrayPointFloat3 pointXYZ, RenderDataSourceEnum pointXYZSrc,
            Array pointN, IDataMap dataMap,
            RenderDataSourceEnum pointColorSrc, ArrayString pointColor,
            RenderDataSourceEnum pointNameSrc, ArrayString pointName);
    
    /**
     * Takes the same position, count, map and colour inputs as the point variant. It adds line
     * widths as ArrayFloat, styles as ArrayByte and names as ArrayString, and takes a second float
     * array lineWidthArr at the end.
     */
    public abstract void addLines(ArrayPointFloat3 lineXYZ, RenderDataSourceEnum lineXYZSrc,
            Array pointN, IDataMap dataMap,
            RenderDataSourceEnum pointColorSrc, ArrayString pointColor,
            RenderDataSourceEnum pointNameSrc, ArrayFloat lineWidth,
            RenderDataSourceEnum lineStyleSrc, ArrayByte lineStyle,
            RenderDataSourceEnum pointWidthSrc, ArrayString lineName,
            ArrayFloat lineWidthArr);

    /**
     * Has the same shape as addLines, with each width, style and name array following its own
     * source selector.
     */
    public abstract void addLineStrip(ArrayPointFloat3 pointXYZ, RenderDataSourceEnum pointXYZSrc,
            Array pointN, IDataMap dataMap,
            RenderDataSourceEnum pointColorSrc, ArrayString pointColor,
            RenderDataSourceEnum lineWidthSrc, ArrayFloat lineWidth,
            RenderDataSourceEnum lineStyleSrc, ArrayByte lineStyle,
            RenderDataSourceEnum lineNameSrc, ArrayString lineName,
            ArrayFloat lineWidthArr);

    /**
     * Surfaces take front and back colours as ArrayColor under a single colour source. Opacity has
     * no source selector, while normals and texture names each have one.
     */
    public abstract void addTriangles(ArrayPointFloat3 pointXYZ, RenderDataSourceEnum pointXYZSrc,
            Array vertexN, IDataMap dataMap, 
            ArrayColor surfaceFrontColor, ArrayColor surfaceBackColor, 
            RenderDataSourceEnum surfaceColorSrc,
            ArrayFloat surfaceOpacity,
            ArrayPointFloat3 surfaceNormal, RenderDataSourceEnum surfaceNormalSrc,
            ArrayString surfaceTexture, RenderDataSourceEnum surfaceTextureSrc,
            ArrayString surfaceName);

    /**
     * Has exactly the same parameter list as addTriangles.
     */
    public abstract void addQuads(ArrayPointFloat3 pointXYZ, RenderDataSourceEnum pointXYZSrc,
            Array vertexN, IDataMap dataMap, 
            ArrayColor surfaceFrontColor, ArrayColor surfaceBackColor, 
            RenderDataSourceEnum surfaceColorSrc,
            ArrayFloat surfaceOpacity,
            ArrayPointFloat3 surfaceNormal, RenderDataSourceEnum surfaceNormalSrc,
            ArrayString surfaceTexture, RenderDataSourceEnum surfaceTextureSrc,
            ArrayString surfaceName);

    /**
     * The billboard flag is a plain boolean alongside the text points and strings.
     */
    public abstract void add3DText(ArrayPointFloat3 text3DPoint, ArrayString text3DStr,
            boolean billboard, RenderDataSourceEnum pointSrc, 
            Array textN, IDataMap dataMap,
            RenderDataSourceEnum colorSrc, ArrayString textColor,
            RenderDataSourceEnum nameSrc, ArrayString textName);

    /**
     * Orientation arrives as a raw byte array rather than an Array wrapper. It comes with a
     * moveCursor flag, text sizes and a trailing offset array.
     */
    public abstract void addBillboardText(ArrayPointFloat3 billboardTextPoint,
            ArrayString billboardTextStr, boolean moveCursor,
            byte billboardOrientationBytes[],
            RenderDataSourceEnum pointSrc,
            Array pntN, IDataMap dataMap,
            RenderDataSourceEnum colorSrc, ArrayString pointColor,
            RenderDataSourceEnum sizeSrc, ArrayFloat textSize,
            RenderDataSourceEnum nameSrc, ArrayString textName,
            ArrayFloat textOffset);

    // set attribute methods
    
    public abstract void setPointAttributes(PointAttribute pattr);
    
    public abstract void setLineAttributes(LineAttribute lattr);

    public abstract void setSurfaceAttributes(SurfaceAttribute sattr);

    public abstract void setTextAttributes(TextAttribute tattr);
    
    /**
     * Takes an ISortCallbacks as its only argument.
     */
    public abstract void sort(ISortCallbacks sortCallbacks);

    /**
     * startFresco takes a Plane, while finishFresco below takes no arguments, so the two are
     * called as a pair.
     */
    public abstract void startFresco(Plane plane);

    public abstract void finishFresco();
}
