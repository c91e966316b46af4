/*
 * Accepts the point, line, strip, triangle, quad and text primitives, the four attribute setters,
 * a sort request and a fresco start/finish pair, and discards them all: every method body is
 * empty, so no argument is read, no state is kept between calls, and calls may come in any order
 * or repeat with no effect.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

/**
 * Sorter whose operations all do nothing.
 */
public class SimpleSorter
{
private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
 * Holds no fields, so a new instance needs no setup and all instances act alike.
 */
public SimpleSorter() {}

/**
 * Returns at once; none of the positions, data, map, sources or labels are stored, so a later sort
 * has nothing to order.
 */
public void addPoints(ArrayPointFloat3 positions, RenderDataSourceEnum positionSource, Array data, IDataMap dataMap, RenderDataSourceEnum dataSource, ArrayString labels)
{
}

public void addLines(ArrayPointFloat3 positions, RenderDataSourceEnum positionSource, Array data, IDataMap dataMap, RenderDataSourceEnum dataSource, ArrayString labels, ArrayFloat widths)
{
}

public void addLineStrip(ArrayPointFloat3 positions, RenderDataSourceEnum positionSource, Array data, IDataMap dataMap, RenderDataSourceEnum dataSource, ArrayString labels, ArrayFloat widths)
{
}

public void addTriangles(ArrayPointFloat3 positions, RenderDataSourceEnum positionSource, Array data, IDataMap dataMap, ArrayColor colors, ArrayColor borderColors, RenderDataSourceEnum dataSource, ArrayFloat alphas, ArrayPointFloat2 texCoords, RenderDataSourceEnum texSource, ArrayString labels)
{
}

public void addQuads(ArrayPointFloat3 positions, RenderDataSourceEnum positionSource, Array data, IDataMap dataMap, ArrayColor colors, ArrayColor borderColors, RenderDataSourceEnum dataSource, ArrayFloat alphas, ArrayPointFloat2 texCoords, RenderDataSourceEnum texSource, ArrayString labels)
{
}

public void add3DText(ArrayPointFloat3 positions, ArrayString labels, RenderDataSourceEnum dataSource, Array data, IDataMap dataMap, RenderDataSourceEnum labelSource, ArrayString labelStyles)
{
}

public void addBillboardText(ArrayPointFloat3 positions, ArrayString labels, RenderDataSourceEnum dataSource, Array data, IDataMap dataMap, RenderDataSourceEnum labelSource, ArrayString labelStyles, ArrayFloat zoffsets)
{
}

public void setPointAttributes(PointAttribute attr)
{
}

public void setLineAttributes(LineAttribute attr)
{
}

public void setSurfaceAttributes(SurfaceAttribute attr)
{
}

public void setTextAttributes(TextAttribute attr)
{
}

/**
 * Never invokes the callback, so code that waits on it gets no calls.
 */
public void sort(ISortCallbacks callback)
{
}

/**
 * No state marks an open fresco, so finishFresco needs no prior startFresco.
 */
public void startFresco(Plane plane)
{
}

public void finishFresco()
{
}

};
