/*
 * Generates a teapot-shaped unstructured field from bicubic patch tables and publishes it both as
 * an output field and as a child geometry node. Setters store attribute values and call
 * sendUpdateNeeded; the work happens later in simpleUpdate, which the SimpleDispatcher set in the
 * constructor is expected to call. Each update evaluates every patch with evaluate and frame into
 * Sample objects, lays out node indices patch by patch, row by row, column by column, and appends
 * one node per control point when control geometry is asked for. Cell sets are then built over
 * those indices, and node, cell and cell set data are derived from the samples. The three data map
 * sources are created once and shared across updates; the inner NumberMap classes turn numeric
 * data back into colors, scales or directions.
 */
package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IComponentExceptionGenerator;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A Teapot object: the classic teapot surface, made of 32 bicubic Bezier patches (rim, body,
 * handle, spout, lid and bottom) in model coordinates with z up, the bottom at z = 0 and the lid
 * knob at z = 3.15.
 * <p>
 * Each patch is evaluated on a grid of numRows by numCols nodes: the columns run around the
 * teapot (the patch parameter s) and the rows along its profile (the parameter t). The do*
 * options choose what the output field carries, so the component can exercise every kind of
 * geometry and data that the renderers draw:
 * <ul>
 * <li>cell sets: the surface quadrilaterals, the grid lines, the grid points, the Bezier control
 * points and the control grid (the control points are nodes after the surface nodes);</li>
 * <li>node data: normals, labels (the part name and patch number), colors, glyph scales, glyph
 * orientations, text baseline and up vectors and texture indices (the patch parameters s, t);</li>
 * <li>cell data and cell set data: colors, glyph scales, glyph orientations and text vectors;</li>
 * <li>a field transform that stands the teapot upright (y up) and centres it on the origin.</li>
 * </ul>
 * Colors follow the height of a sample (blue at the bottom, red at the top), glyph scales grow
 * with the height, and glyph orientations are the surface normals. With doColorDataMap,
 * doGlyphScaleDataMap or doGlyphOrientationDataMap the colors, scales or orientations are given
 * as numbers instead (the height fraction 0..1, the same fraction, and the azimuth angle about
 * the z axis in radians), and the geometry node gets the data map that turns them into colors,
 * PointFloat3 scales or horizontal directions.
 */
public class Teapot extends ComponentSceneNode implements ISimpleDispatched, IComponentExceptionGenerator {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Returned by getReleaseInfo.
     */
    private static final String releaseNumber = "OV241/40419";

    /**
     * Height of the model, from the bottom (z = 0) to the top of the lid knob.
     */
    private static final float HEIGHT = 3.15f;

    /**
     * Nudge of a patch parameter used where the surface derivatives vanish (the poles of the lid
     * and of the bottom), so that normals and tangents are still defined there.
     */
    private static final float EPSILON = 0.001f;

    /**
     * Part names, by patch index.
     */
    private static final String[] PART_NAMES = {
        "rim", "rim", "rim", "rim",
        "body", "body", "body", "body", "body", "body", "body", "body",
        "handle", "handle", "handle", "handle",
        "spout", "spout", "spout", "spout",
        "lid", "lid", "lid", "lid", "lid", "lid", "lid", "lid",
        "bottom", "bottom", "bottom", "bottom"
    };

    /**
     * The control points of the teapot patches.
     */
    private static final float[][] VERTICES = {
        {1.4f, 0f, 2.4f}, {1.3375f, 0f, 2.53125f}, {1.4375f, 0f, 2.53125f},
        {1.5f, 0f, 2.4f}, {1.4f, -0.784f, 2.4f}, {1.3375f, -0.749f, 2.53125f},
        {1.4375f, -0.805f, 2.53125f}, {1.5f, -0.84f, 2.4f}, {0.784f, -1.4f, 2.4f},
        {0.749f, -1.3375f, 2.53125f}, {0.805f, -1.4375f, 2.53125f}, {0.84f, -1.5f, 2.4f},
        {0f, -1.4f, 2.4f}, {0f, -1.3375f, 2.53125f}, {0f, -1.4375f, 2.53125f},
        {0f, -1.5f, 2.4f}, {-0.784f, -1.4f, 2.4f}, {-0.749f, -1.3375f, 2.53125f},
        {-0.805f, -1.4375f, 2.53125f}, {-0.84f, -1.5f, 2.4f}, {-1.4f, -0.784f, 2.4f},
        {-1.3375f, -0.749f, 2.53125f}, {-1.4375f, -0.805f, 2.53125f}, {-1.5f, -0.84f, 2.4f},
        {-1.4f, 0f, 2.4f}, {-1.3375f, 0f, 2.53125f}, {-1.4375f, 0f, 2.53125f},
        {-1.5f, 0f, 2.4f}, {-1.4f, 0.784f, 2.4f}, {-1.3375f, 0.749f, 2.53125f},
        {-1.4375f, 0.805f, 2.53125f}, {-1.5f, 0.84f, 2.4f}, {-0.784f, 1.4f, 2.4f},
        {-0.749f, 1.3375f, 2.53125f}, {-0.805f, 1.4375f, 2.53125f}, {-0.84f, 1.5f, 2.4f},
        {0f, 1.4f, 2.4f}, {0f, 1.3375f, 2.53125f}, {0f, 1.4375f, 2.53125f},
        {0f, 1.5f, 2.4f}, {0.784f, 1.4f, 2.4f}, {0.749f, 1.3375f, 2.53125f},
        {0.805f, 1.4375f, 2.53125f}, {0.84f, 1.5f, 2.4f}, {1.4f, 0.784f, 2.4f},
        {1.3375f, 0.749f, 2.53125f}, {1.4375f, 0.805f, 2.53125f}, {1.5f, 0.84f, 2.4f},
        {1.75f, 0f, 1.875f}, {2f, 0f, 1.35f}, {2f, 0f, 0.9f},
        {1.75f, -0.98f, 1.875f}, {2f, -1.12f, 1.35f}, {2f, -1.12f, 0.9f},
        {0.98f, -1.75f, 1.875f}, {1.12f, -2f, 1.35f}, {1.12f, -2f, 0.9f},
        {0f, -1.75f, 1.875f}, {0f, -2f, 1.35f}, {0f, -2f, 0.9f},
        {-0.98f, -1.75f, 1.875f}, {-1.12f, -2f, 1.35f}, {-1.12f, -2f, 0.9f},
        {-1.75f, -0.98f, 1.875f}, {-2f, -1.12f, 1.35f}, {-2f, -1.12f, 0.9f},
        {-1.75f, 0f, 1.875f}, {-2f, 0f, 1.35f}, {-2f, 0f, 0.9f},
        {-1.75f, 0.98f, 1.875f}, {-2f, 1.12f, 1.35f}, {-2f, 1.12f, 0.9f},
        {-0.98f, 1.75f, 1.875f}, {-1.12f, 2f, 1.35f}, {-1.12f, 2f, 0.9f},
        {0f, 1.75f, 1.875f}, {0f, 2f, 1.35f}, {0f, 2f, 0.9f},
        {0.98f, 1.75f, 1.875f}, {1.12f, 2f, 1.35f}, {1.12f, 2f, 0.9f},
        {1.75f, 0.98f, 1.875f}, {2f, 1.12f, 1.35f}, {2f, 1.12f, 0.9f},
        {2f, 0f, 0.45f}, {1.5f, 0f, 0.225f}, {1.5f, 0f, 0.15f},
        {2f, -1.12f, 0.45f}, {1.5f, -0.84f, 0.225f}, {1.5f, -0.84f, 0.15f},
        {1.12f, -2f, 0.45f}, {0.84f, -1.5f, 0.225f}, {0.84f, -1.5f, 0.15f},
        {0f, -2f, 0.45f}, {0f, -1.5f, 0.225f}, {0f, -1.5f, 0.15f},
        {-1.12f, -2f, 0.45f}, {-0.84f, -1.5f, 0.225f}, {-0.84f, -1.5f, 0.15f},
        {-2f, -1.12f, 0.45f}, {-1.5f, -0.84f, 0.225f}, {-1.5f, -0.84f, 0.15f},
        {-2f, 0f, 0.45f}, {-1.5f, 0f, 0.225f}, {-1.5f, 0f, 0.15f},
        {-2f, 1.12f, 0.45f}, {-1.5f, 0.84f, 0.225f}, {-1.5f, 0.84f, 0.15f},
        {-1.12f, 2f, 0.45f}, {-0.84f, 1.5f, 0.225f}, {-0.84f, 1.5f, 0.15f},
        {0f, 2f, 0.45f}, {0f, 1.5f, 0.225f}, {0f, 1.5f, 0.15f},
        {1.12f, 2f, 0.45f}, {0.84f, 1.5f, 0.225f}, {0.84f, 1.5f, 0.15f},
        {2f, 1.12f, 0.45f}, {1.5f, 0.84f, 0.225f}, {1.5f, 0.84f, 0.15f},
        {-1.6f, 0f, 2.025f}, {-2.3f, 0f, 2.025f}, {-2.7f, 0f, 2.025f},
        {-2.7f, 0f, 1.8f}, {-1.6f, -0.3f, 2.025f}, {-2.3f, -0.3f, 2.025f},
        {-2.7f, -0.3f, 2.025f}, {-2.7f, -0.3f, 1.8f}, {-1.5f, -0.3f, 2.25f},
        {-2.5f, -0.3f, 2.25f}, {-3f, -0.3f, 2.25f}, {-3f, -0.3f, 1.8f},
        {-1.5f, 0f, 2.25f}, {-2.5f, 0f, 2.25f}, {-3f, 0f, 2.25f},
        {-3f, 0f, 1.8f}, {-1.5f, 0.3f, 2.25f}, {-2.5f, 0.3f, 2.25f},
        {-3f, 0.3f, 2.25f}, {-3f, 0.3f, 1.8f}, {-1.6f, 0.3f, 2.025f},
        {-2.3f, 0.3f, 2.025f}, {-2.7f, 0.3f, 2.025f}, {-2.7f, 0.3f, 1.8f},
        {-2.7f, 0f, 1.575f}, {-2.5f, 0f, 1.125f}, {-2.7f, -0.3f, 1.575f},
        {-2.5f, -0.3f, 1.125f}, {-2f, -0.3f, 0.9f}, {-3f, -0.3f, 1.35f},
        {-2.65f, -0.3f, 0.9375f}, {-1.9f, -0.3f, 0.6f}, {-3f, 0f, 1.35f},
        {-2.65f, 0f, 0.9375f}, {-1.9f, 0f, 0.6f}, {-3f, 0.3f, 1.35f},
        {-2.65f, 0.3f, 0.9375f}, {-1.9f, 0.3f, 0.6f}, {-2.7f, 0.3f, 1.575f},
        {-2.5f, 0.3f, 1.125f}, {-2f, 0.3f, 0.9f}, {1.7f, 0f, 1.425f},
        {2.6f, 0f, 1.425f}, {2.3f, 0f, 2.1f}, {2.7f, 0f, 2.4f},
        {1.7f, -0.66f, 1.425f}, {2.6f, -0.66f, 1.425f}, {2.3f, -0.25f, 2.1f},
        {2.7f, -0.25f, 2.4f}, {1.7f, -0.66f, 0.6f}, {3.1f, -0.66f, 0.825f},
        {2.4f, -0.25f, 2.025f}, {3.3f, -0.25f, 2.4f}, {1.7f, 0f, 0.6f},
        {3.1f, 0f, 0.825f}, {2.4f, 0f, 2.025f}, {3.3f, 0f, 2.4f},
        {1.7f, 0.66f, 0.6f}, {3.1f, 0.66f, 0.825f}, {2.4f, 0.25f, 2.025f},
        {3.3f, 0.25f, 2.4f}, {1.7f, 0.66f, 1.425f}, {2.6f, 0.66f, 1.425f},
        {2.3f, 0.25f, 2.1f}, {2.7f, 0.25f, 2.4f}, {2.8f, 0f, 2.475f},
        {2.9f, 0f, 2.475f}, {2.8f, 0f, 2.4f}, {2.8f, -0.25f, 2.475f},
        {2.9f, -0.15f, 2.475f}, {2.8f, -0.15f, 2.4f}, {3.525f, -0.25f, 2.49375f},
        {3.45f, -0.15f, 2.5125f}, {3.2f, -0.15f, 2.4f}, {3.525f, 0f, 2.49375f},
        {3.45f, 0f, 2.5125f}, {3.2f, 0f, 2.4f}, {3.525f, 0.25f, 2.49375f},
        {3.45f, 0.15f, 2.5125f}, {3.2f, 0.15f, 2.4f}, {2.8f, 0.25f, 2.475f},
        {2.9f, 0.15f, 2.475f}, {2.8f, 0.15f, 2.4f}, {0.2f, 0f, 2.7f},
        {0.4f, 0f, 2.55f}, {1.3f, 0f, 2.55f}, {1.3f, 0f, 2.4f},
        {0.2f, -0.112f, 2.7f}, {0.4f, -0.224f, 2.55f}, {1.3f, -0.728f, 2.55f},
        {1.3f, -0.728f, 2.4f}, {0.112f, -0.2f, 2.7f}, {0.224f, -0.4f, 2.55f},
        {0.728f, -1.3f, 2.55f}, {0.728f, -1.3f, 2.4f}, {0f, -0.2f, 2.7f},
        {0f, -0.4f, 2.55f}, {0f, -1.3f, 2.55f}, {0f, -1.3f, 2.4f},
        {-0.112f, -0.2f, 2.7f}, {-0.224f, -0.4f, 2.55f}, {-0.728f, -1.3f, 2.55f},
        {-0.728f, -1.3f, 2.4f}, {-0.2f, -0.112f, 2.7f}, {-0.4f, -0.224f, 2.55f},
        {-1.3f, -0.728f, 2.55f}, {-1.3f, -0.728f, 2.4f}, {-0.2f, 0f, 2.7f},
        {-0.4f, 0f, 2.55f}, {-1.3f, 0f, 2.55f}, {-1.3f, 0f, 2.4f},
        {-0.2f, 0.112f, 2.7f}, {-0.4f, 0.224f, 2.55f}, {-1.3f, 0.728f, 2.55f},
        {-1.3f, 0.728f, 2.4f}, {-0.112f, 0.2f, 2.7f}, {-0.224f, 0.4f, 2.55f},
        {-0.728f, 1.3f, 2.55f}, {-0.728f, 1.3f, 2.4f}, {0f, 0.2f, 2.7f},
        {0f, 0.4f, 2.55f}, {0f, 1.3f, 2.55f}, {0f, 1.3f, 2.4f},
        {0.112f, 0.2f, 2.7f}, {0.224f, 0.4f, 2.55f}, {0.728f, 1.3f, 2.55f},
        {0.728f, 1.3f, 2.4f}, {0.2f, 0.112f, 2.7f}, {0.4f, 0.224f, 2.55f},
        {1.3f, 0.728f, 2.55f}, {1.3f, 0.728f, 2.4f}, {0f, 0f, 3.15f},
        {0.8f, 0f, 3.15f}, {0f, 0f, 2.85f}, {0.8f, -0.45f, 3.15f},
        {0.45f, -0.8f, 3.15f}, {0f, -0.8f, 3.15f}, {-0.45f, -0.8f, 3.15f},
        {-0.8f, -0.45f, 3.15f}, {-0.8f, 0f, 3.15f}, {-0.8f, 0.45f, 3.15f},
        {-0.45f, 0.8f, 3.15f}, {0f, 0.8f, 3.15f}, {0.45f, 0.8f, 3.15f},
        {0.8f, 0.45f, 3.15f}, {0f, 0f, 0f}, {1.425f, 0f, 0f},
        {1.5f, 0f, 0.075f}, {1.425f, 0.798f, 0f}, {1.5f, 0.84f, 0.075f},
        {0.798f, 1.425f, 0f}, {0.84f, 1.5f, 0.075f}, {0f, 1.425f, 0f},
        {0f, 1.5f, 0.075f}, {-0.798f, 1.425f, 0f}, {-0.84f, 1.5f, 0.075f},
        {-1.425f, 0.798f, 0f}, {-1.5f, 0.84f, 0.075f}, {-1.425f, 0f, 0f},
        {-1.5f, 0f, 0.075f}, {-1.425f, -0.798f, 0f}, {-1.5f, -0.84f, 0.075f},
        {-0.798f, -1.425f, 0f}, {-0.84f, -1.5f, 0.075f}, {0f, -1.425f, 0f},
        {0f, -1.5f, 0.075f}, {0.798f, -1.425f, 0f}, {0.84f, -1.5f, 0.075f},
        {1.425f, -0.798f, 0f}, {1.5f, -0.84f, 0.075f},
    };

    /**
     * The 32 patches, as 16 indices into VERTICES each. Index 4 * i + j holds control point
     * (i, j): i runs along the patch parameter s, around the teapot, and j along t, along its
     * profile. The orientation of every patch makes ds x dt point out of the teapot.
     */
    private static final int[][] PATCHES = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
        {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27},
        {24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39},
        {36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 0, 1, 2, 3},
        {3, 48, 49, 50, 7, 51, 52, 53, 11, 54, 55, 56, 15, 57, 58, 59},
        {15, 57, 58, 59, 19, 60, 61, 62, 23, 63, 64, 65, 27, 66, 67, 68},
        {27, 66, 67, 68, 31, 69, 70, 71, 35, 72, 73, 74, 39, 75, 76, 77},
        {39, 75, 76, 77, 43, 78, 79, 80, 47, 81, 82, 83, 3, 48, 49, 50},
        {50, 84, 85, 86, 53, 87, 88, 89, 56, 90, 91, 92, 59, 93, 94, 95},
        {59, 93, 94, 95, 62, 96, 97, 98, 65, 99, 100, 101, 68, 102, 103, 104},
        {68, 102, 103, 104, 71, 105, 106, 107, 74, 108, 109, 110, 77, 111, 112, 113},
        {77, 111, 112, 113, 80, 114, 115, 116, 83, 117, 118, 119, 50, 84, 85, 86},
        {120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135},
        {132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 120, 121, 122, 123},
        {123, 144, 145, 68, 127, 146, 147, 148, 131, 149, 150, 151, 135, 152, 153, 154},
        {135, 152, 153, 154, 139, 155, 156, 157, 143, 158, 159, 160, 123, 144, 145, 68},
        {161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176},
        {173, 174, 175, 176, 177, 178, 179, 180, 181, 182, 183, 184, 161, 162, 163, 164},
        {164, 185, 186, 187, 168, 188, 189, 190, 172, 191, 192, 193, 176, 194, 195, 196},
        {176, 194, 195, 196, 180, 197, 198, 199, 184, 200, 201, 202, 164, 185, 186, 187},
        {203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218},
        {215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229, 230},
        {227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 239, 240, 241, 242},
        {239, 240, 241, 242, 243, 244, 245, 246, 247, 248, 249, 250, 203, 204, 205, 206},
        {251, 252, 253, 203, 251, 254, 253, 207, 251, 255, 253, 211, 251, 256, 253, 215},
        {251, 256, 253, 215, 251, 257, 253, 219, 251, 258, 253, 223, 251, 259, 253, 227},
        {251, 259, 253, 227, 251, 260, 253, 231, 251, 261, 253, 235, 251, 262, 253, 239},
        {251, 262, 253, 239, 251, 263, 253, 243, 251, 264, 253, 247, 251, 252, 253, 203},
        {265, 266, 267, 86, 265, 268, 269, 119, 265, 270, 271, 116, 265, 272, 273, 113},
        {265, 272, 273, 113, 265, 274, 275, 110, 265, 276, 277, 107, 265, 278, 279, 104},
        {265, 278, 279, 104, 265, 280, 281, 101, 265, 282, 283, 98, 265, 284, 285, 95},
        {265, 284, 285, 95, 265, 286, 287, 92, 265, 288, 289, 89, 265, 266, 267, 86},
    };

    /**
     * Holds no field while simpleUpdate runs, and the newest teapot field once it has finished.
     */
    private FieldSource outputField;
    /**
     * Integer attributes giving the nodes per patch along t (rows) and along s (columns); the
     * setters keep them at 2 or more because simpleUpdate divides by nr - 1 and nc - 1 to spread
     * the parameters over 0..1.
     */
    private AttributeNumber numRows, numCols;
    /**
     * Each flag is an AttributeBoolean made by addFlag and read through getFlag on every rebuild,
     * so a change only shows in the field built by the next simpleUpdate.
     */
    private AttributeBoolean doPoints, doLines, doSurface, doControlPoints, doControlGrid;
    private AttributeBoolean doNormals, doLabels, doNodeColors, doCellColors, doCellSetColors;
    private AttributeBoolean doNodeGlyphScales, doCellGlyphScales, doCellSetGlyphScales;
    private AttributeBoolean doNodeGlyphOrientations, doCellGlyphOrientations, doCellSetGlyphOrientations;
    private AttributeBoolean doNodeTextVectors, doCellTextVectors, doCellSetTextVectors;
    /**
     * These three switch colors, glyph scales and glyph orientations, at every level, from
     * finished values to plain numbers, and make simpleUpdate hang the matching data map on the
     * geometry node.
     */
    private AttributeBoolean doColorDataMap, doGlyphScaleDataMap, doGlyphOrientationDataMap;
    private AttributeBoolean doFieldTransform, doTextureIndices;

    /**
     * The data maps that the geometry node gets with the do*DataMap options.
     */
    private DataMapSource colorMapSource, glyphScaleMapSource, glyphOrientationMapSource;

    /**
     * Creates a new instance of Teapot.
     */
    public Teapot() {
        // Uses the class name as the default component name.
        this("Teapot");
    }

    /**
     * Creates a new instance of Teapot. By default it builds the surface, with normals, on an 8 by
     * 8 grid per patch.
     */
    public Teapot(String name) {
        // Must come first, so that the attribute list and the data sources below exist to register
        // with.
        super(name);

        // Attributes are added to the component's own list, so they are exposed by name as well as
        // through the typed getters.
        AttributeList attrList = getAttributeList();
        numRows = new AttributeNumber("numRows", new Integer(8));
        attrList.addAttribute(numRows);
        numCols = new AttributeNumber("numCols", new Integer(8));
        attrList.addAttribute(numCols);

        // Of all the flags, only doSurface and doNormals start true, giving a shaded surface with
        // no other geometry or data.
        doPoints = addFlag(attrList, "doPoints", false);
        doLines = addFlag(attrList, "doLines", false);
        doSurface = addFlag(attrList, "doSurface", true);
        doControlPoints = addFlag(attrList, "doControlPoints", false);
        doControlGrid = addFlag(attrList, "doControlGrid", false);
        doNormals = addFlag(attrList, "doNormals", true);
        doLabels = addFlag(attrList, "doLabels", false);
        doNodeColors = addFlag(attrList, "doNodeColors", false);
        doCellColors = addFlag(attrList, "doCellColors", false);
        doCellSetColors = addFlag(attrList, "doCellSetColors", false);
        doNodeGlyphScales = addFlag(attrList, "doNodeGlyphScales", false);
        doCellGlyphScales = addFlag(attrList, "doCellGlyphScales", false);
        doCellSetGlyphScales = addFlag(attrList, "doCellSetGlyphScales", false);
        doNodeGlyphOrientations = addFlag(attrList, "doNodeGlyphOrientations", false);
        doCellGlyphOrientations = addFlag(attrList, "doCellGlyphOrientations", false);
        doCellSetGlyphOrientations = addFlag(attrList, "doCellSetGlyphOrientations", false);
        doNodeTextVectors = addFlag(attrList, "doNodeTextVectors", false);
        doCellTextVectors = addFlag(attrList, "doCellTextVectors", false);
        doCellSetTextVectors = addFlag(attrList, "doCellSetTextVectors", false);
        doColorDataMap = addFlag(attrList, "doColorDataMap", false);
        doGlyphScaleDataMap = addFlag(attrList, "doGlyphScaleDataMap", false);
        doGlyphOrientationDataMap = addFlag(attrList, "doGlyphOrientationDataMap", false);
        doFieldTransform = addFlag(attrList, "doFieldTransform", false);
        doTextureIndices = addFlag(attrList, "doTextureIndices", false);

        // Each source holds one map instance for the life of the component; simpleUpdate only
        // points new geometry nodes at these sources, it never replaces the maps.
        colorMapSource = new DataMapSource(this, "colorMap");
        colorMapSource.setDataMap(new HeightColorMap());
        glyphScaleMapSource = new DataMapSource(this, "glyphScaleMap");
        glyphScaleMapSource.setDataMap(new HeightScaleMap());
        glyphOrientationMapSource = new DataMapSource(this, "glyphOrientationMap");
        glyphOrientationMapSource.setDataMap(new AzimuthOrientationMap());

        // Create outputs
        outputField = new FieldSource(this, "outputField");
        // Registering the source makes the field set in simpleUpdate visible to downstream
        // components.
        _addOutputDataSource(outputField);

        // Set the dispatcher
        _setDispatcher(new SimpleDispatcher(this));
    }

    /**
     * Creates the flag with its default, registers it and returns it so the constructor can keep a
     * typed handle.
     */
    private static AttributeBoolean addFlag(AttributeList attrList, String name, boolean value) {
        AttributeBoolean attribute = new AttributeBoolean(name, new Boolean(value));
        attrList.addAttribute(attribute);
        return attribute;
    }

    /**
     * Unboxes the attribute's Boolean value.
     */
    private static boolean getFlag(AttributeBoolean attribute) {
        return attribute.getValue().booleanValue();
    }

    /**
     * Setting the current value again returns early, so no update is requested.
     */
    private void setFlag(AttributeBoolean attribute, boolean value) {
        // An unchanged value returns here, so repeated calls with the same value trigger no
        // rebuild.
        if (getFlag(attribute) == value)
            return;
        attribute.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * Returns the number of grid rows of each patch, along the profile of the teapot.
     */
    public final int getNumRows() {
        return numRows.getValue().intValue();
    }

    /**
     * Sets the number of grid rows of each patch, at least 2.
     */
    public final void setNumRows(int value) {
        // Validation comes before the equality test, so an invalid value throws even if it matches
        // nothing stored; with 1 the parameter c / (nc - 1) in simpleUpdate would divide by zero.
        if (value < 2)
            throw new IllegalArgumentException("numRows must be at least 2");
        // Same value: nothing to rebuild.
        if (getNumRows() == value)
            return;
        numRows.setValue(new Integer(value));
        // Asks the framework for a new simpleUpdate; the field is not rebuilt here.
        sendUpdateNeeded();
    }

    /**
     * Returns the number of grid columns of each patch, around the teapot.
     */
    public final int getNumCols() {
        return numCols.getValue().intValue();
    }

    /**
     * Sets the number of grid columns of each patch, at least 2.
     */
    public final void setNumCols(int value) {
        if (value < 2)
            throw new IllegalArgumentException("numCols must be at least 2");
        if (getNumCols() == value)
            return;
        numCols.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
     * Every getter and setter pair below only forwards to getFlag and setFlag on its attribute.
     */
    public final boolean getDoPoints() { return getFlag(doPoints); }
    public final void setDoPoints(boolean value) { setFlag(doPoints, value); }

    public final boolean getDoLines() { return getFlag(doLines); }
    public final void setDoLines(boolean value) { setFlag(doLines, value); }

    public final boolean getDoSurface() { return getFlag(doSurface); }
    public final void setDoSurface(boolean value) { setFlag(doSurface, value); }

    public final boolean getDoControlPoints() { return getFlag(doControlPoints); }
    public final void setDoControlPoints(boolean value) { setFlag(doControlPoints, value); }

    public final boolean getDoControlGrid() { return getFlag(doControlGrid); }
    public final void setDoControlGrid(boolean value) { setFlag(doControlGrid, value); }

    public final boolean getDoNormals() { return getFlag(doNormals); }
    public final void setDoNormals(boolean value) { setFlag(doNormals, value); }

    public final boolean getDoLabels() { return getFlag(doLabels); }
    public final void setDoLabels(boolean value) { setFlag(doLabels, value); }

    public final boolean getDoNodeColors() { return getFlag(doNodeColors); }
    public final void setDoNodeColors(boolean value) { setFlag(doNodeColors, value); }

    public final boolean getDoCellColors() { return getFlag(doCellColors); }
    public final void setDoCellColors(boolean value) { setFlag(doCellColors, value); }

    public final boolean getDoCellSetColors() { return getFlag(doCellSetColors); }
    public final void setDoCellSetColors(boolean value) { setFlag(doCellSetColors, value); }

    public final boolean getDoNodeGlyphScales() { return getFlag(doNodeGlyphScales); }
    public final void setDoNodeGlyphScales(boolean value) { setFlag(doNodeGlyphScales, value); }

    public final boolean getDoCellGlyphScales() { return getFlag(doCellGlyphScales); }
    public final void setDoCellGlyphScales(boolean value) { setFlag(doCellGlyphScales, value); }

    public final boolean getDoCellSetGlyphScales() { return getFlag(doCellSetGlyphScales); }
    public final void setDoCellSetGlyphScales(boolean value) { setFlag(doCellSetGlyphScales, value); }

    public final boolean getDoNodeGlyphOrientations() { return getFlag(doNodeGlyphOrientations); }
    public final void setDoNodeGlyphOrientations(boolean value) { setFlag(doNodeGlyphOrientations, value); }

    public final boolean getDoCellGlyphOrientations() { return getFlag(doCellGlyphOrientations); }
    public final void setDoCellGlyphOrientations(boolean value) { setFlag(doCellGlyphOrientations, value); }

    public final boolean getDoCellSetGlyphOrientations() { return getFlag(doCellSetGlyphOrientations); }
    public final void setDoCellSetGlyphOrientations(boolean value) { setFlag(doCellSetGlyphOrientations, value); }

    public final boolean getDoNodeTextVectors() { return getFlag(doNodeTextVectors); }
    public final void setDoNodeTextVectors(boolean value) { setFlag(doNodeTextVectors, value); }

    public final boolean getDoCellTextVectors() { return getFlag(doCellTextVectors); }
    public final void setDoCellTextVectors(boolean value) { setFlag(doCellTextVectors, value); }

    public final boolean getDoCellSetTextVectors() { return getFlag(doCellSetTextVectors); }
    public final void setDoCellSetTextVectors(boolean value) { setFlag(doCellSetTextVectors, value); }

    public final boolean getDoColorDataMap() { return getFlag(doColorDataMap); }
    public final void setDoColorDataMap(boolean value) { setFlag(doColorDataMap, value); }

    public final boolean getDoGlyphScaleDataMap() { return getFlag(doGlyphScaleDataMap); }
    public final void setDoGlyphScaleDataMap(boolean value) { setFlag(doGlyphScaleDataMap, value); }

    public final boolean getDoGlyphOrientationDataMap() { return getFlag(doGlyphOrientationDataMap); }
    public final void setDoGlyphOrientationDataMap(boolean value) { setFlag(doGlyphOrientationDataMap, value); }

    public final boolean getDoFieldTransform() { return getFlag(doFieldTransform); }
    public final void setDoFieldTransform(boolean value) { setFlag(doFieldTransform, value); }

    public final boolean getDoTextureIndices() { return getFlag(doTextureIndices); }
    public final void setDoTextureIndices(boolean value) { setFlag(doTextureIndices, value); }

    /**
     * The source, not a field: callers read the current field from it, which is absent while an
     * update is in progress.
     */
    public IFieldSource getOutputField() {
        return outputField;
    }

    /**
     * Gives the fixed release string held by releaseNumber.
     */
    public String getReleaseInfo() {
        return releaseNumber;
    }

    /**
     * Rebuilds the whole field on each update: the old output and child geometry are dropped
     * first, so a failure below leaves no stale geometry published.
     */
    public void simpleUpdate() {
        outputField.setField(null);
        removeAllChildren();

        // Read once, so every loop below sees the same grid size even if an attribute changes
        // mid-update.
        int nr = getNumRows();
        int nc = getNumCols();
        int numPatches = PATCHES.length;
        // Both control cell sets index the appended control nodes, so the nodes are added when
        // either flag is on.
        boolean controls = getFlag(doControlPoints) || getFlag(doControlGrid);

        // Nodes: the surface grid of every patch, then the control points.
        int numSurfaceNodes = numPatches * nr * nc;
        // Example: the default 8 by 8 grid over 32 patches gives 32 * 8 * 8 = 2048 surface nodes,
        // and VERTICES.length more when control geometry is on.
        int numNodes = numSurfaceNodes + (controls ? VERTICES.length : 0);
        // Indexed as (p * nr + r) * nc + c for surface nodes; with 8 by 8, patch 1, row 2, column
        // 3 is (8 + 2) * 8 + 3 = 83.
        Sample[] nodes = new Sample[numNodes];
        // Columns map to s and rows to t, both from 0 to 1 inclusive, so a patch's edge nodes sit
        // on the same points as its neighbour's and are repeated per patch, not merged.
        for (int p = 0; p < numPatches; p++)
            for (int r = 0; r < nr; r++)
                for (int c = 0; c < nc; c++)
                    nodes[(p * nr + r) * nc + c] = evaluate(p, (float) c / (nc - 1), (float) r / (nr - 1));
        // Control nodes follow the surface nodes and use the control point index v as their
        // offset, so numSurfaceNodes + v is the node for VERTICES[v].
        if (controls) {
            // Each control point takes the parameters of its first place in a patch, and sits at
            // the control point itself rather than on the surface.
            boolean[] done = new boolean[VERTICES.length];
            // The done flags make a control point shared by several patches appear once, taking
            // its frame from the first patch in PATCHES order that uses it.
            for (int p = 0; p < numPatches; p++)
                for (int k = 0; k < 16; k++) {
                    int v = PATCHES[p][k];
                    if (done[v])
                        continue;
                    done[v] = true;
                    // Position k in a patch is control point (k / 4, k % 4); for example k = 6
                    // gives s = 1/3 and t = 2/3, and the sample's normal and text vectors come
                    // from the surface at that parameter.
                    Sample sample = evaluate(p, (k / 4) / 3.0f, (k % 4) / 3.0f);
                    // Only the position is replaced, so the normal, text vectors and s, t stay
                    // those of the surface point.
                    sample.position = new PointFloat3(VERTICES[v][0], VERTICES[v][1], VERTICES[v][2]);
                    nodes[numSurfaceNodes + v] = sample;
                }
        }

        // Coordinates follow node order exactly, which all cell index arithmetic below relies on.
        ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(numNodes));
        for (int i = 0; i < numNodes; i++)
            coords.setValue(i, nodes[i].position);
        // Cell sets and data are attached to this field below; it is only published after all of
        // them.
        UnstructuredField field = new UnstructuredField(coords);

        // Cell sets, with the samples that their cell data are taken from.
        Vector cellSets = new Vector();
        Vector cellSamples = new Vector();
        if (getFlag(doSurface)) {
            // Each patch has (nr - 1) * (nc - 1) quads; the default gives 32 * 7 * 7 = 1568.
            int numQuads = numPatches * (nr - 1) * (nc - 1);
            ArrayInt indices = new ArrayInt(new Dimensions(4 * numQuads));
            Sample[] samples = new Sample[numQuads];
            int q = 0;
            for (int p = 0; p < numPatches; p++)
                for (int r = 0; r < nr - 1; r++)
                    for (int c = 0; c < nc - 1; c++) {
                        // Lower-left node of the quad; base + 1 is the next column and base + nc
                        // the next row. With nc = 8 and base = 0 the quad is 0, 1, 9, 8.
                        int base = (p * nr + r) * nc + c;
                        // Counterclockwise seen from outside: along s, then along t.
                        indices.setValue(4 * q, base);
                        indices.setValue(4 * q + 1, base + 1);
                        indices.setValue(4 * q + 2, base + nc + 1);
                        indices.setValue(4 * q + 3, base + nc);
                        // Cell data are taken at the quad centre; with nc = 8 the first column
                        // gives s = 0.5 / 7.
                        samples[q++] = evaluate(p, (c + 0.5f) / (nc - 1), (r + 0.5f) / (nr - 1));
                    }
            addCellSet(cellSets, cellSamples, new QuadrilateralCellSet(indices), "surface", samples);
        }
        if (getFlag(doLines)) {
            // Per patch, one strip along each grid row and one along each grid column.
            int numStrips = numPatches * (nr + nc);
            ArrayInt connectivity = new ArrayInt(new Dimensions(numPatches * 2 * nr * nc));
            // One start offset per strip plus a final end offset, written after the loops.
            ArrayInt offsets = new ArrayInt(new Dimensions(numStrips + 1));
            Sample[] samples = new Sample[numStrips];
            int n = 0, strip = 0;
            for (int p = 0; p < numPatches; p++) {
                for (int r = 0; r < nr; r++) {
                    offsets.setValue(strip, n);
                    for (int c = 0; c < nc; c++)
                        connectivity.setValue(n++, (p * nr + r) * nc + c);
                    // A row strip's cell data come from its midpoint along s, at the row's t.
                    samples[strip++] = evaluate(p, 0.5f, (float) r / (nr - 1));
                }
                for (int c = 0; c < nc; c++) {
                    offsets.setValue(strip, n);
                    for (int r = 0; r < nr; r++)
                        connectivity.setValue(n++, (p * nr + r) * nc + c);
                    // A column strip's cell data come from its midpoint along t, at the column's
                    // s.
                    samples[strip++] = evaluate(p, (float) c / (nc - 1), 0.5f);
                }
            }
            // The closing offset equals the connectivity length, so the last strip has a known
            // end.
            offsets.setValue(strip, n);
            addCellSet(cellSets, cellSamples, new LineStripCellSet(connectivity, offsets), "lines", samples);
        }
        if (getFlag(doPoints)) {
            // One point cell per surface node, control nodes excluded; the node samples are
            // reused, so the cell data of a point match the node data of its node.
            ArrayInt indices = new ArrayInt(new Dimensions(numSurfaceNodes));
            Sample[] samples = new Sample[numSurfaceNodes];
            for (int i = 0; i < numSurfaceNodes; i++) {
                indices.setValue(i, i);
                samples[i] = nodes[i];
            }
            addCellSet(cellSets, cellSamples, new PointCellSet(indices), "points", samples);
        }
        if (getFlag(doControlPoints)) {
            // Point cells for the control nodes, whose indices start at numSurfaceNodes; their
            // samples are the same ones built for those nodes.
            ArrayInt indices = new ArrayInt(new Dimensions(VERTICES.length));
            Sample[] samples = new Sample[VERTICES.length];
            for (int i = 0; i < VERTICES.length; i++) {
                indices.setValue(i, numSurfaceNodes + i);
                samples[i] = nodes[numSurfaceNodes + i];
            }
            addCellSet(cellSets, cellSamples, new PointCellSet(indices), "control points", samples);
        }
        if (getFlag(doControlGrid)) {
            // Per patch, the four rows and the four columns of its control points.
            int numStrips = numPatches * 8;
            ArrayInt connectivity = new ArrayInt(new Dimensions(numStrips * 4));
            ArrayInt offsets = new ArrayInt(new Dimensions(numStrips + 1));
            Sample[] samples = new Sample[numStrips];
            int n = 0, strip = 0;
            for (int p = 0; p < numPatches; p++) {
                for (int i = 0; i < 4; i++) {
                    offsets.setValue(strip, n);
                    for (int j = 0; j < 4; j++)
                        connectivity.setValue(n++, numSurfaceNodes + PATCHES[p][4 * i + j]);
                    // Sample at the strip's s = i / 3, halfway along t.
                    samples[strip++] = evaluate(p, i / 3.0f, 0.5f);
                }
                for (int j = 0; j < 4; j++) {
                    offsets.setValue(strip, n);
                    for (int i = 0; i < 4; i++)
                        connectivity.setValue(n++, numSurfaceNodes + PATCHES[p][4 * i + j]);
                    // Sample halfway along s, at the strip's t = j / 3.
                    samples[strip++] = evaluate(p, 0.5f, j / 3.0f);
                }
            }
            // Closes the offsets as for the grid lines above.
            offsets.setValue(strip, n);
            addCellSet(cellSets, cellSamples, new LineStripCellSet(connectivity, offsets), "control grid", samples);
        }

        // Node data
        if (getFlag(doNormals))
            field.addNodeData(tagged(normals(nodes), DataTagEnum.NORMAL));
        // Labels are the part name and patch index, so node 0 reads "rim 0" and a handle node of
        // patch 12 reads "handle 12".
        if (getFlag(doLabels)) {
            ArrayString labels = new ArrayString(new Dimensions(numNodes));
            for (int i = 0; i < numNodes; i++)
                labels.setValue(i, PART_NAMES[nodes[i].patch] + " " + nodes[i].patch);
            field.addNodeData(tagged(labels, DataTagEnum.SIMPLE_TEXT));
        }
        if (getFlag(doNodeColors))
            field.addNodeData(colors(nodes));
        if (getFlag(doNodeGlyphScales))
            field.addNodeData(glyphScales(nodes));
        if (getFlag(doNodeGlyphOrientations))
            field.addNodeData(glyphOrientations(nodes));
        if (getFlag(doNodeTextVectors)) {
            field.addNodeData(tagged(baselines(nodes), DataTagEnum.TEXT_BASELINE_VECTOR));
            field.addNodeData(tagged(ups(nodes), DataTagEnum.TEXT_UP_VECTOR));
        }
        // Texture indices are the patch parameters, 0..1 on each patch, so a texture repeats once
        // per patch; control nodes get multiples of 1/3.
        if (getFlag(doTextureIndices)) {
            ArrayPointFloat2 textureIndices = new ArrayPointFloat2(new Dimensions(numNodes));
            for (int i = 0; i < numNodes; i++)
                textureIndices.setValue(i, new PointFloat2(nodes[i].s, nodes[i].t));
            field.addNodeData(tagged(textureIndices, DataTagEnum.TEXTURE_INDEX));
        }

        // Cell data
        int numCellSets = cellSets.size();
        // Cell data use the same flags and helpers as node data, only fed with each cell set's own
        // samples; the cell set is added to the field after its data.
        for (int k = 0; k < numCellSets; k++) {
            CellSetBase cellSet = (CellSetBase) cellSets.elementAt(k);
            Sample[] samples = (Sample[]) cellSamples.elementAt(k);
            if (getFlag(doCellColors))
                cellSet.addCellData(colors(samples));
            if (getFlag(doCellGlyphScales))
                cellSet.addCellData(glyphScales(samples));
            if (getFlag(doCellGlyphOrientations))
                cellSet.addCellData(glyphOrientations(samples));
            if (getFlag(doCellTextVectors)) {
                cellSet.addCellData(tagged(baselines(samples), DataTagEnum.TEXT_BASELINE_VECTOR));
                cellSet.addCellData(tagged(ups(samples), DataTagEnum.TEXT_UP_VECTOR));
            }
            field.addCellSet(cellSet);
        }

        // Cell set data: one value per cell set, spread by the place of the cell set in the list.
        if (numCellSets > 0) {
            // Spreads the cell sets evenly over 0..1: three sets give 0, 0.5, 1. A single set gets
            // 0, which also avoids dividing by zero.
            float[] fractions = new float[numCellSets];
            for (int k = 0; k < numCellSets; k++)
                fractions[k] = (numCellSets == 1) ? 0.0f : (float) k / (numCellSets - 1);
            if (getFlag(doCellSetColors)) {
                DataArrayBase data;
                // With the data map on, only the fractions are stored, still tagged as colors, and
                // the colorMap attribute on the geometry node turns them into colors.
                if (getFlag(doColorDataMap))
                    data = new DataArray(numbers(fractions));
                else {
                    ArrayColor values = new ArrayColor(new Dimensions(numCellSets));
                    for (int k = 0; k < numCellSets; k++)
                        values.setValue(k, colorOf(fractions[k]));
                    data = new DataArray(values);
                }
                data.setTag(DataTagEnum.COLOR);
                field.addCellSetData(data);
            }
            if (getFlag(doCellSetGlyphScales)) {
                DataArrayBase data;
                // Numbers here are turned into PointFloat3 scales by glyphScaleMap, in the same
                // way as the colors above.
                if (getFlag(doGlyphScaleDataMap))
                    data = new DataArray(numbers(fractions));
                else {
                    ArrayPointFloat3 values = new ArrayPointFloat3(new Dimensions(numCellSets));
                    for (int k = 0; k < numCellSets; k++)
                        values.setValue(k, scaleOf(fractions[k]));
                    data = new DataArray(values);
                }
                data.setTag(DataTagEnum.GLYPH_SCALE);
                field.addCellSetData(data);
            }
            if (getFlag(doCellSetGlyphOrientations)) {
                // The cell sets point in directions spread around the z axis.
                float[] angles = new float[numCellSets];
                for (int k = 0; k < numCellSets; k++)
                    angles[k] = (float) (2.0 * Math.PI * k / numCellSets);
                DataArrayBase data;
                // Stores the angles, which glyphOrientationMap turns into horizontal directions.
                if (getFlag(doGlyphOrientationDataMap))
                    data = new DataArray(numbers(angles));
                else {
                    ArrayPointFloat3 values = new ArrayPointFloat3(new Dimensions(numCellSets));
                    for (int k = 0; k < numCellSets; k++)
                        values.setValue(k, directionOf(angles[k]));
                    data = new DataArray(values);
                }
                data.setTag(DataTagEnum.GLYPH_ORIENTATION);
                field.addCellSetData(data);
            }
            if (getFlag(doCellSetTextVectors)) {
                // Text of the cell sets reads along x, upright in the model.
                ArrayPointFloat3 baselines = new ArrayPointFloat3(new Dimensions(numCellSets));
                ArrayPointFloat3 ups = new ArrayPointFloat3(new Dimensions(numCellSets));
                for (int k = 0; k < numCellSets; k++) {
                    baselines.setValue(k, new PointFloat3(1.0f, 0.0f, 0.0f));
                    ups.setValue(k, new PointFloat3(0.0f, 0.0f, 1.0f));
                }
                field.addCellSetData(tagged(baselines, DataTagEnum.TEXT_BASELINE_VECTOR));
                field.addCellSetData(tagged(ups, DataTagEnum.TEXT_UP_VECTOR));
            }
        }

        // The y shift of -HEIGHT / 2 = -1.575 centres the height range 0..3.15, now on y; the x
        // shift of -0.2625 is the midpoint of the control points' x range, (-3 + 3.525) / 2, from
        // the handle to the spout tip.
        if (getFlag(doFieldTransform)) {
            // Stand the teapot upright (z up becomes y up), then centre it on the origin.
            Matrix4x4 matrix = Matrix4x4.createRotation(-Math.PI / 2.0, new PointFloat3(1.0f, 0.0f, 0.0f));
            matrix.premultiply(Matrix4x4.createTranslation(new PointFloat3(-0.2625f, -HEIGHT / 2.0f, 0.0f)));
            field.setTransform(new LinearTransform(matrix));
        }

        // A new geometry node each update, as the old child was removed at the start; the data map
        // attributes go only on this node.
        GeometrySceneNode geometry = new GeometrySceneNode(field);
        if (getFlag(doColorDataMap))
            setDataMap(geometry, "colorMap", colorMapSource);
        if (getFlag(doGlyphScaleDataMap))
            setDataMap(geometry, "glyphScaleMap", glyphScaleMapSource);
        if (getFlag(doGlyphOrientationDataMap))
            setDataMap(geometry, "glyphOrientationMap", glyphOrientationMapSource);
        addChild(geometry);

        // Set output field
        outputField.setField(field);
    }

    /**
     * Gives the geometry node an inheritable data map attribute, as the material and glyph
     * attribute helpers do.
     */
    private static void setDataMap(GeometrySceneNode geometry, String name, DataMapSource source) {
        // Inheritable, so the map reaches what the geometry node contains; the value is the
        // long-lived source, so all rebuilds use the same map object.
        AttributeDataMap attribute = new AttributeDataMap(name, AttributeBehaviorModeEnum.INHERITABLE);
        geometry.getAttributeList().addAttribute(attribute);
        attribute.setValue(source);
    }

    /**
     * Labels the cell set and appends it and its samples together, keeping the two vectors
     * parallel.
     */
    private static void addCellSet(Vector cellSets, Vector cellSamples, CellSetBase cellSet,
            String label, Sample[] samples) {
        cellSet.setLabel(label);
        cellSets.addElement(cellSet);
        cellSamples.addElement(samples);
    }

    /**
     * Wraps the values in a data array and marks their role with the tag.
     */
    private static DataArrayBase tagged(Array values, DataTagEnum tag) {
        DataArrayBase data = new DataArray(values);
        data.setTag(tag);
        return data;
    }

    /**
     * Copies the floats into an ArrayFloat of the same length; an empty input gives an empty
     * array.
     */
    private static ArrayFloat numbers(float[] values) {
        ArrayFloat array = new ArrayFloat(new Dimensions(values.length));
        for (int i = 0; i < values.length; i++)
            array.setValue(i, values[i]);
        return array;
    }

    /**
     * Colors of the samples by height, or their height fractions when the color data map is on.
     */
    private DataArrayBase colors(Sample[] samples) {
        // Example: a rim sample at z = 2.4 has fraction 2.4 / 3.15, about 0.762, giving hue about
        // (1 - 0.762) * 2 / 3 = 0.159.
        Array values;
        if (getFlag(doColorDataMap)) {
            float[] fractions = new float[samples.length];
            for (int i = 0; i < samples.length; i++)
                fractions[i] = samples[i].heightFraction();
            values = numbers(fractions);
        }
        else {
            ArrayColor colors = new ArrayColor(new Dimensions(samples.length));
            for (int i = 0; i < samples.length; i++)
                colors.setValue(i, colorOf(samples[i].heightFraction()));
            values = colors;
        }
        return tagged(values, DataTagEnum.COLOR);
    }

    /**
     * Glyph scales of the samples by height, or their height fractions when the glyph scale data
     * map is on.
     */
    private DataArrayBase glyphScales(Sample[] samples) {
        // The same rim sample, fraction about 0.762, gets a scale of about 0.05 + 0.1 * 0.762 =
        // 0.126 on every axis.
        Array values;
        if (getFlag(doGlyphScaleDataMap)) {
            float[] fractions = new float[samples.length];
            for (int i = 0; i < samples.length; i++)
                fractions[i] = samples[i].heightFraction();
            values = numbers(fractions);
        }
        else {
            ArrayPointFloat3 scales = new ArrayPointFloat3(new Dimensions(samples.length));
            for (int i = 0; i < samples.length; i++)
                scales.setValue(i, scaleOf(samples[i].heightFraction()));
            values = scales;
        }
        return tagged(values, DataTagEnum.GLYPH_SCALE);
    }

    /**
     * Glyph orientations of the samples: their normals, or their azimuth angles when the glyph
     * orientation data map is on.
     */
    private DataArrayBase glyphOrientations(Sample[] samples) {
        // Angles come from Sample.azimuth, in the range -pi..pi.
        Array values;
        if (getFlag(doGlyphOrientationDataMap)) {
            float[] angles = new float[samples.length];
            for (int i = 0; i < samples.length; i++)
                angles[i] = samples[i].azimuth();
            values = numbers(angles);
        }
        else
            values = normals(samples);
        return tagged(values, DataTagEnum.GLYPH_ORIENTATION);
    }

    /**
     * Unit normals from evaluate, in sample order.
     */
    private static ArrayPointFloat3 normals(Sample[] samples) {
        ArrayPointFloat3 values = new ArrayPointFloat3(new Dimensions(samples.length));
        for (int i = 0; i < samples.length; i++)
            values.setValue(i, samples[i].normal);
        return values;
    }

    /**
     * Unit tangents along s, from evaluate.
     */
    private static ArrayPointFloat3 baselines(Sample[] samples) {
        ArrayPointFloat3 values = new ArrayPointFloat3(new Dimensions(samples.length));
        for (int i = 0; i < samples.length; i++)
            values.setValue(i, samples[i].baseline);
        return values;
    }

    /**
     * Unit up vectors normal x baseline, from evaluate.
     */
    private static ArrayPointFloat3 ups(Sample[] samples) {
        ArrayPointFloat3 values = new ArrayPointFloat3(new Dimensions(samples.length));
        for (int i = 0; i < samples.length; i++)
            values.setValue(i, samples[i].up);
        return values;
    }

    /**
     * Hue from blue (0) to red (1).
     */
    static Color colorOf(double fraction) {
        // Clamping keeps the hue between blue and red even for mapped inputs outside 0..1; a
        // fraction of 0.5 gives hue 1/3, green.
        double f = Math.max(0.0, Math.min(1.0, fraction));
        return Color.getHSBColor((float) ((1.0 - f) * 2.0 / 3.0), 1.0f, 1.0f);
    }

    /**
     * Uniform glyph scale from 0.05 (0) to 0.15 (1).
     */
    static PointFloat3 scaleOf(double fraction) {
        // No clamping, unlike colorOf: 0.5 gives 0.1, and 2 would give 0.25.
        float scale = (float) (0.05 + 0.1 * fraction);
        return new PointFloat3(scale, scale, scale);
    }

    /**
     * Horizontal unit direction at the given angle about the z axis.
     */
    static PointFloat3 directionOf(double angle) {
        // Angle 0 gives (1, 0, 0) and pi/2 gives (0, 1, 0).
        return new PointFloat3((float) Math.cos(angle), (float) Math.sin(angle), 0.0f);
    }

    /**
     * A point of a patch with its parameters, unit normal and unit text vectors: the baseline runs
     * along s and the up vector lies in the tangent plane, square to the baseline.
     */
    private static class Sample {
        /**
         * Index into PATCHES and PART_NAMES.
         */
        int patch;
        float s, t;
        PointFloat3 position, normal, baseline, up;

        /**
         * Uses model z, before any field transform: 0 at the bottom, 1 at the lid knob at 3.15.
         */
        float heightFraction() {
            return position.getZ() / HEIGHT;
        }

        /**
         * Angle about the z axis from +x; a point on +y gives pi/2, and a point on the axis, such
         * as a pole, gives Math.atan2(0, 0) = 0.
         */
        float azimuth() {
            return (float) Math.atan2(position.getY(), position.getX());
        }
    }

    /**
     * Evaluates patch p at (s, t). Where the derivatives vanish or are parallel, as at the poles
     * of the lid and the bottom, the frame is taken a little way into the patch.
     */
    static Sample evaluate(int p, float s, float t) {
        Sample sample = new Sample();
        sample.patch = p;
        sample.s = s;
        sample.t = t;
        // frame returns the point, then the derivatives along s and along t.
        float[][] frame = frame(p, s, t);
        sample.position = new PointFloat3(frame[0]);
        PointFloat3 ds = new PointFloat3(frame[1]);
        PointFloat3 dt = new PointFloat3(frame[2]);
        // With the patch orientation of PATCHES, this cross product points outward.
        PointFloat3 normal = PointFloat3.crossProduct(ds, dt);
        // In a lid-top or bottom patch, control point 4 * i + 0 is the same vertex for every i, so
        // the t = 0 edge collapses and ds vanishes there. Example: evaluate(24, 0, 0) takes its
        // frame at (0.001, 0.001), moving each parameter toward the middle so it stays in 0..1.
        if (normal.length() < 1.0e-6f) {
            float[][] inner = frame(p, s + ((s < 0.5f) ? EPSILON : -EPSILON), t + ((t < 0.5f) ? EPSILON : -EPSILON));
            ds = new PointFloat3(inner[1]);
            dt = new PointFloat3(inner[2]);
            normal = PointFloat3.crossProduct(ds, dt);
        }
        // Last resort if even the nudged frame is degenerate: z up with the baseline along x.
        if (normal.length() < 1.0e-6f) {
            normal = new PointFloat3(0.0f, 0.0f, 1.0f);
            ds = new PointFloat3(1.0f, 0.0f, 0.0f);
        }
        normal.normalize();
        // A tiny ds with a usable normal is rebuilt as dt x normal, which lies in the tangent
        // plane.
        if (ds.length() < 1.0e-6f)
            ds = PointFloat3.crossProduct(dt, normal);
        ds.normalize();
        sample.normal = normal;
        sample.baseline = ds;
        // Normal and baseline are unit and perpendicular, since normal is built as ds x dt, so up
        // is a unit vector too; in the fallback it is (0, 1, 0).
        sample.up = PointFloat3.crossProduct(normal, ds);
        return sample;
    }

    /**
     * Returns the point of patch p at (s, t) and its derivatives along s and along t.
     */
    private static float[][] frame(int p, float s, float t) {
        // Tensor product Bezier: the point sums B_i(s) B_j(t) times control point (i, j); each
        // derivative swaps one factor for its derivative. The result arrays start at zero, so the
        // += sums are complete.
        float[] bs = bernstein(s), bt = bernstein(t);
        float[] dbs = bernsteinDerivative(s), dbt = bernsteinDerivative(t);
        float[][] result = new float[3][3];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                float[] v = VERTICES[PATCHES[p][4 * i + j]];
                for (int c = 0; c < 3; c++) {
                    result[0][c] += bs[i] * bt[j] * v[c];
                    result[1][c] += dbs[i] * bt[j] * v[c];
                    result[2][c] += bs[i] * dbt[j] * v[c];
                }
            }
        return result;
    }

    /**
     * The cubic Bernstein polynomials at u.
     */
    private static float[] bernstein(float u) {
        // At u = 0 this is (1, 0, 0, 0), picking the first control point of a row; at u = 0.5 it
        // is (0.125, 0.375, 0.375, 0.125). The four values always sum to 1.
        float v = 1.0f - u;
        return new float[] {v * v * v, 3.0f * u * v * v, 3.0f * u * u * v, u * u * u};
    }

    /**
     * The derivatives of the cubic Bernstein polynomials at u.
     */
    private static float[] bernsteinDerivative(float u) {
        // At u = 0 this is (-3, 3, 0, 0), so the derivative there is 3 * (P1 - P0) and vanishes
        // when the first two control points coincide, as at the poles.
        float v = 1.0f - u;
        return new float[] {-3.0f * v * v, 3.0f * v * v - 6.0f * u * v, 6.0f * u * v - 3.0f * u * u, 3.0f * u * u};
    }

    /**
     * Base of the data maps of the teapot: numbers in, values of one class out.
     */
    private abstract class NumberMap extends DataMapBase {
        /**
         * The class every output value must have; it drives both the type query and the type
         * check.
         */
        private final Class outputClass;

        NumberMap(Class outputClass) {
            // Binds the map to the enclosing component.
            super(Teapot.this);
            this.outputClass = outputClass;
        }

        /**
         * The output type does not depend on the input type.
         */
        protected Class _getOutputDataType(Class inputDataType) {
            return outputClass;
        }

        protected DataCheckEnum _checkOutputDataType(Class dataType) {
            // Only the exact class passes; a subclass or any other type is answered NO.
            return (dataType == outputClass) ? DataCheckEnum.YES : DataCheckEnum.NO;
        }

        protected IDataMap.Result _mapValues(Array inputData, NullMask nullMask) {
            // Reads the input as doubles, whatever its numeric array type, so fractions and angles
            // given as ArrayFloat can be mapped.
            ArrayDouble numbers = new ArrayDouble(inputData);
            int numValues = numbers.getNumValues();
            Array output = map(numbers, numValues);
            // The output takes the input's dimensions, so mapped values line up with the data they
            // replace.
            output.setDimensions(new Dimensions(inputData.getDimensions()));
            // The null mask is passed through unchanged, so null inputs stay null outputs.
            return new IDataMap.Result(output, nullMask);
        }

        /**
         * Must return numValues values of outputClass, in input order.
         */
        abstract Array map(ArrayDouble numbers, int numValues);
    }

    /**
     * Height fractions to colors.
     */
    private class HeightColorMap extends NumberMap {
        HeightColorMap() {
            // Maps to java.awt.Color, the class ArrayColor holds.
            super(Color.class);
        }

        Array map(ArrayDouble numbers, int numValues) {
            ArrayColor colors = new ArrayColor(new Dimensions(numValues));
            for (int i = 0; i < numValues; i++)
                colors.setValue(i, colorOf(numbers.getValue(i)));
            return colors;
        }
    }

    /**
     * Height fractions to glyph scales.
     */
    private class HeightScaleMap extends NumberMap {
        HeightScaleMap() {
            // Scales are PointFloat3 values with all three components equal.
            super(PointFloat3.class);
        }

        Array map(ArrayDouble numbers, int numValues) {
            ArrayPointFloat3 scales = new ArrayPointFloat3(new Dimensions(numValues));
            for (int i = 0; i < numValues; i++)
                scales.setValue(i, scaleOf(numbers.getValue(i)));
            return scales;
        }
    }

    /**
     * Azimuth angles (radians) to horizontal glyph orientations.
     */
    private class AzimuthOrientationMap extends NumberMap {
        AzimuthOrientationMap() {
            // Directions are PointFloat3 values with z = 0.
            super(PointFloat3.class);
        }

        Array map(ArrayDouble numbers, int numValues) {
            ArrayPointFloat3 directions = new ArrayPointFloat3(new Dimensions(numValues));
            for (int i = 0; i < numValues; i++)
                directions.setValue(i, directionOf(numbers.getValue(i)));
            return directions;
        }
    }
}
