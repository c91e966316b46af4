/*
 * Builds iso-contour polylines and filled band polygons from node values on a uniform or
 * rectilinear 2D grid, treating each grid cell as a bilinear patch. getContourCurve sorts every
 * cell against one level into one of 16 cases. It links the resulting segments through vertices
 * shared on grid edges and walks the linked line list into polylines, refining each segment by
 * recursive bisection onto the exact bilinear curve. getContourRegion handles each cell on its
 * own: a cell fully inside the band becomes a quad, and any other cell gets boundary pieces from
 * both bounds plus clipped cell edges, which are traced into closed polygons. Cells with null
 * corners are turned so the nulls sit in a fixed place, and only the half-size sub-cells away from
 * them are processed. All working state (quadratic coefficients, line list, vertex tables, output
 * arrays) lives in fields that the private methods share during one synchronized call.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Callers set a mesh, node data and levels first, then ask for curves or regions by level index.
 * The public methods are synchronized because each call reuses the same working fields, and the
 * private methods pass results through them.
 */
public class ContourBilinearAlgorithm implements IContourAlgorithmModule {
    /**
     * Recursion limit for subdivideBilinearSegment. Bisection stops once the depth exceeds it, so
     * with the default of 10 one segment gains at most 2^11 - 1 = 2047 refinement points.
     */
    private int maxDepth;
    /**
     * Largest gap, in rotated unit-cell (u, v) units, between a chord midpoint and the true curve
     * that still counts as flat enough to stop bisecting.
     */
    private double flatnessTolerance;
    /**
     * Saddle points from addSaddlePoint are held at least this far inside the unit cell, in s and
     * t, so they never sit exactly on a cell edge or corner.
     */
    private double cornerClampMargin;
    /**
     * Chooses how node coordinates are computed. It is null until setUniformMesh or
     * setRectilinearMesh runs, and a null value makes both public contour methods throw at their
     * type check.
     */
    private MeshTypeEnum meshType;
    /**
     * For uniform meshes, entry 0 is the position of node (0, 0) and entry 1 that of node (numX-1,
     * numY-1); nodeCoordinate interpolates every other node between them.
     */
    private ArrayPointFloat3 uniformCoords;
    /**
     * Node counts along X and Y. Node (i, j) is stored at flat index i + j * numX in contourData
     * and in the null mask.
     */
    private int numX;
    private int numY;
    /**
     * Rectilinear node positions along each axis, indexed by node column and node row.
     */
    private ArrayDouble xCoords;
    private ArrayDouble yCoords;
    private ArrayPointFloat3 gridCoords;
    /**
     * Contour values. A curve index selects one entry; a region index selects entries contour and
     * contour + 1 as its lower and upper bounds.
     */
    private ArrayDouble levels;
    /**
     * Node values in the same flat row-major order as the mesh nodes.
     */
    private ArrayDouble contourData;
    /**
     * May be null, and buildQuadInfoWithNulls then treats every node as valid.
     */
    private NullMask nullMask;
    /**
     * Maps an edge key, boxed as an Integer, to the curve vertex already created on that edge. Two
     * cells or sub-cells that share an edge therefore reuse one output point and become linked
     * through it.
     */
    private Hashtable vertexByEdge;
    /**
     * Holds every Vertex created during the current pass. It only grows until clearVertices
     * empties it.
     */
    private Vector vertices;
    private Vector quadStack;
    /**
     * Segments waiting to be traced. Tracing removes them, so the list is empty again once a curve
     * pass or one region cell finishes.
     */
    private LineList lines;
    /**
     * The caller's arrays for the current call: output points, the point indices of each polyline
     * or polygon in order, and the start offset of each polygon within the index array.
     */
    private ArrayPointFloat3 outputPoints;
    private ArrayInt outputIndices;
    private ArrayInt polygonOffsets;
    /**
     * Level of the curve that getContourCurve is building.
     */
    private double isoValue;
    /**
     * Band bounds for getContourRegion, taken from consecutive entries of levels.
     */
    private double lowerLevel;
    private double upperLevel;
    private double meshExtent;
    /**
     * Next free edge key for edges inside a null cell's sub-cells. It starts at edgeCount(), so
     * these keys never equal a grid edge key.
     */
    private int nextSubIndex;
    private double sqrt2;
    /**
     * Coefficients of the current cell's bilinear value minus the target level, written in axes
     * rotated 45 degrees: f(u, v) = quadA*u^2 - quadA*v^2 + quadB*u + quadC*v + quadConst.
     * traceBilinearSegment sets them, and isFirstRootCloser and subdivideBilinearSegment read them
     * for the same segment.
     */
    private double quadA;
    private double quadB;
    private double quadC;
    private double quadConst;
    /**
     * Chooses the axis to solve for: true solves for u at a fixed v, and false solves for v at a
     * fixed u.
     */
    private boolean discriminantNegative;
    /**
     * Says which of the two quadratic roots follows the current curve branch. It is chosen once
     * per segment from the segment's first endpoint.
     */
    private boolean useFirstRoot;
    /**
     * Marks whether the current level or band is the lowest, the highest or an inner one, which
     * decides where equality counts as inside.
     */
    private ContourCurveTypeEnum curveType;

    /**
     * Estimates a value for a null node from its valid 3x3 neighbours: a weighted average on
     * uniform meshes, inverse-distance weighting on the others.
     */
    private double interpolateNodeValue(int index, int xIdx, int yIdx) {
        if (meshType == MeshTypeEnum.UNIFORM) {
            return averageNeighborValue(index, xIdx, yIdx);
        } else {
            return inverseDistanceValue(index, xIdx, yIdx);
        }
    }

    /**
     * Returns the absolute Y span of the mesh: last minus first Y coordinate for rectilinear
     * meshes, or the Y difference of the two defining points for uniform ones. Any other mesh
     * type, curvilinear included, throws here, even after passing the public methods' own type
     * check.
     */
    private double computeMeshExtent() throws Error {
        double delta;
        if (meshType == MeshTypeEnum.RECTILINEAR) {
            int len = this.yCoords.getNumValues();
            delta = yCoords.getValue(len - 1) - yCoords.getValue(0);
        } else if (meshType == MeshTypeEnum.UNIFORM) {
            PointFloat3 c0 = uniformCoords.getValue(0);
            PointFloat3 c1 = uniformCoords.getValue(1);
            delta = c1.getValue(1) - c0.getValue(1);
        } else {
            throw new Error("unsupported mesh type");
        }

        return Math.abs(delta);
    }

    /**
     * Returns the XY position of node (xIdx, yIdx) with Z set to 0. Uniform positions are linear
     * in the index: with numX = 5, x0 = 0 and x1 = 8, xIdx = 2 gives 0 + 2/4 * 8 = 4.
     */
    private PointFloat3 nodeCoordinate(int xIdx, int yIdx) throws Error {
        double x;
        double y;
        if (meshType == MeshTypeEnum.RECTILINEAR) {
            x = this.xCoords.getValue(xIdx);
            y = this.yCoords.getValue(yIdx);
        } else if (meshType == MeshTypeEnum.UNIFORM) {
            PointFloat3 c0 = uniformCoords.getValue(0);
            PointFloat3 c1 = uniformCoords.getValue(1);
            x = c0.getValue(0) + ((double) xIdx / (numX - 1)) * (c1.getValue(0) - c0.getValue(0));
            y = c0.getValue(1) + ((double) yIdx / (numY - 1)) * (c1.getValue(1) - c0.getValue(1));
        } else {
            throw new Error("unsupported mesh type");
        }

        return new PointFloat3((float) x, (float) y, 0f);
    }

    /**
     * Averages the valid nodes of the 3x3 block around a node. It skips the node itself, nulls and
     * positions off the grid; diagonal neighbours weigh 1/sqrt(2) and side neighbours weigh 1.
     * With no valid neighbour it returns 0.
     */
    private double averageNeighborValue(int index, int xIdx, int yIdx) {
        int numNodes = this.contourData.getNumValues();
        double avgValue = 0.0;
        double totWeight = 0.0;
        double d = Math.sqrt(2);
        int even = 0;
        for (int j = -1; j <= 1; ++j) {
            for (int i = -1; i <= 1; ++i) {
                // The flag flips at each of the nine positions, so it is 1 at the four corners and
                // the centre of the block and 0 at the four sides; the centre is then skipped
                // because it is the node itself.
                even = (even == 0) ? 1 : 0;
                int ni = xIdx + i;
                if (ni >= 0 && ni < this.numX) {
                    int nj = yIdx + j;
                    if (nj >= 0 && nj < this.numY) {
                        int ii = ni + nj * this.numX;
                        if (ii != index && !this.nullMask.getNull(ii)) {
                            if (even != 0) {
                                totWeight += 1.0 / d;
                                avgValue += this.contourData.getValue(ii) / d;
                            } else {
                                totWeight += 1.0;
                                avgValue += this.contourData.getValue(ii);
                            }
                        }
                    }
                }
            }
        }
        // Example: if only a side neighbour of 4 and a diagonal neighbour of 2 are valid, the
        // result is (4 + 2/1.4142) / (1 + 1/1.4142) = 5.4142 / 1.7071 = 3.1716.
        if (totWeight > 0.0) {
            avgValue /= totWeight;
        }
        return avgValue;
    }

    /**
     * Weights each valid 3x3 neighbour by the reciprocal of its distance from this node, so a
     * neighbour twice as far counts half as much. Example: a value of 3 at distance 1 and a value
     * of 6 at distance 2 give (3 + 6*0.5) / (1 + 0.5) = 4. It returns 0 when no neighbour is
     * valid.
     */
    private double inverseDistanceValue(int index, int xIdx, int yIdx) {
        int numNodes = this.contourData.getNumValues();
        double avgValue = 0.0;
        double totWeight = 0.0;
        PointFloat3 nodeCoord = nodeCoordinate(xIdx, yIdx);
        for (int j = -1; j <= 1; ++j) {
            for (int i = -1; i <= 1; ++i) {
                int ni = xIdx + i;
                if (ni >= 0 && ni < this.numX) {
                    int nj = yIdx + j;
                    if (nj >= 0 && nj < this.numY) {
                        int ii = ni + nj * this.numX;
                        if (ii != index && !this.nullMask.getNull(ii)) {
                            PointFloat3 neighborCoord = nodeCoordinate(xIdx + i, yIdx + j);
                            double dist = neighborCoord.subtract(nodeCoord).length();
                            double opr_dist = 1.0f / (float) dist;
                            totWeight += opr_dist;
                            avgValue += this.contourData.getValue(ii) * opr_dist;
                        }
                    }
                }
            }
        }
        if (totWeight > 0.0) {
            avgValue /= totWeight;
        }
        return avgValue;
    }

    /**
     * Horizontal edges come first in the key space. The edge from node (i, j) to (i+1, j) gets key
     * i + j*(numX-1), which is also the index of the cell above it, so a cell's bottom edge key
     * equals the cell index.
     */
    private int horizontalEdgeIndex(int quadIndex) {
        return quadIndex;
    }

    /**
     * The top edge is the bottom edge of the cell one row up, numX - 1 cell indices further on.
     */
    private int topEdgeIndex(int quadIndex) {
        return quadIndex + (this.numX - 1);
    }

    /**
     * Vertical edge keys follow all horizontal ones and are numbered by their lower node. A cell's
     * left edge therefore uses its lower-left node and its right edge the next node. Example: numX
     * = 4, numY = 3 gives 9 horizontal edges, and cell 5 (lower-left node 6) has left key 15 and
     * right key 16.
     */
    private int leftEdgeIndex(int quadIndex) {
        return horizontalEdgeCount() + quadToNodeIndex(quadIndex);
    }

    private int rightEdgeIndex(int quadIndex) {
        return horizontalEdgeCount() + quadToNodeIndex(quadIndex) + 1;
    }

    /**
     * Each of the numY rows of nodes has numX - 1 horizontal edges.
     */
    private int horizontalEdgeCount() {
        return (this.numX - 1) * this.numY;
    }

    private int verticalEdgeCount() {
        return this.numX * (this.numY - 1);
    }

    /**
     * Example: numX = 4, numY = 3 gives 9 + 8 = 17 grid edge keys, 0 to 16, so sub-cell keys start
     * at 17.
     */
    private int edgeCount() {
        return horizontalEdgeCount() + verticalEdgeCount();
    }

    /**
     * Converts a cell index (numX - 1 cells per row) to its lower-left node index (numX nodes per
     * row) by adding one per full row. Example: with numX = 4, cell 5 is column 2 of row 1, and 5
     * + 5/3 = 6 = 2 + 1*4.
     */
    private int quadToNodeIndex(int quadIndex) {
        return quadIndex + quadIndex / (this.numX - 1);
    }

    /**
     * Reads a cell's four raw node values and positions, going lower-left, lower-right,
     * upper-right, upper-left and stepping xIdx and yIdx to match. Only lines from marchQuad use
     * it, and their cells have no null corners, so these are the same values that were classified.
     */
    private QuadInfo buildQuadInfo(int quadIndex) {
        QuadInfo quadInfo = new QuadInfo();
        int lowerLeft = quadToNodeIndex(quadIndex);
        int xIdx = lowerLeft % this.numX;
        int yIdx = lowerLeft / this.numX;
        quadInfo.setLowerLeftValue(this.contourData.getValue(lowerLeft));
        quadInfo.setLowerLeftCoord(nodeCoordinate(xIdx, yIdx));
        int lowerRight = lowerLeft + 1;
        ++xIdx;
        quadInfo.setLowerRightValue(this.contourData.getValue(lowerRight));
        quadInfo.setLowerRightCoord(nodeCoordinate(xIdx, yIdx));
        int upperRight = lowerLeft + this.numX + 1;
        ++yIdx;
        quadInfo.setUpperRightValue(this.contourData.getValue(upperRight));
        quadInfo.setUpperRightCoord(nodeCoordinate(xIdx, yIdx));
        int upperLeft = lowerLeft + this.numX;
        --xIdx;
        quadInfo.setUpperLeftValue(this.contourData.getValue(upperLeft));
        quadInfo.setUpperLeftCoord(nodeCoordinate(xIdx, yIdx));
        return quadInfo;
    }

    /**
     * Same walk as buildQuadInfo, but each null node's value comes from interpolateNodeValue and
     * its flag is stored in the QuadNullInfo. The returned anyNulls flag sends the cell to the
     * null-aware path.
     */
    private QuadInfoResult buildQuadInfoWithNulls(int quadIndex) {
        QuadInfo quadInfo = new QuadInfo();
        QuadNullInfo nullInfo = new QuadNullInfo();
        boolean anyNulls = false;
        int lowerLeft = quadToNodeIndex(quadIndex);
        int xIdx = lowerLeft % this.numX;
        int yIdx = lowerLeft / this.numX;
        nullInfo.setLowerLeftNull((this.nullMask == null) ? false : this.nullMask.getNull(lowerLeft));
        if (nullInfo.getLowerLeftNull()) {
            anyNulls = true;
            quadInfo.setLowerLeftValue(interpolateNodeValue(lowerLeft, xIdx, yIdx));
        } else {
            quadInfo.setLowerLeftValue(this.contourData.getValue(lowerLeft));
        }
        quadInfo.setLowerLeftCoord(nodeCoordinate(xIdx, yIdx));
        int lowerRight = lowerLeft + 1;
        ++xIdx;
        nullInfo.setLowerRightNull((this.nullMask == null) ? false : this.nullMask.getNull(lowerRight));
        if (nullInfo.getLowerRightNull()) {
            anyNulls = true;
            quadInfo.setLowerRightValue(interpolateNodeValue(lowerRight, xIdx, yIdx));
        } else {
            quadInfo.setLowerRightValue(this.contourData.getValue(lowerRight));
        }
        quadInfo.setLowerRightCoord(nodeCoordinate(xIdx, yIdx));
        int upperRight = lowerLeft + this.numX + 1;
        ++yIdx;
        nullInfo.setUpperRightNull((this.nullMask == null) ? false : this.nullMask.getNull(upperRight));
        if (nullInfo.getUpperRightNull()) {
            anyNulls = true;
            quadInfo.setUpperRightValue(interpolateNodeValue(upperRight, xIdx, yIdx));
        } else {
            quadInfo.setUpperRightValue(this.contourData.getValue(upperRight));
        }
        quadInfo.setUpperRightCoord(nodeCoordinate(xIdx, yIdx));
        int upperLeft = lowerLeft + this.numX;
        --xIdx;
        nullInfo.setUpperLeftNull((this.nullMask == null) ? false : this.nullMask.getNull(upperLeft));
        if (nullInfo.getUpperLeftNull()) {
            anyNulls = true;
            quadInfo.setUpperLeftValue(interpolateNodeValue(upperLeft, xIdx, yIdx));
        } else {
            quadInfo.setUpperLeftValue(this.contourData.getValue(upperLeft));
        }
        quadInfo.setUpperLeftCoord(nodeCoordinate(xIdx, yIdx));
        return new QuadInfoResult(quadInfo, nullInfo, anyNulls);
    }

    /**
     * Resets the vertex tables. getContourCurve runs it once at the end and marchRegionQuad runs
     * it after each cell, so edge keys from one pass never find vertices left by another.
     */
    private void clearVertices() {
        this.vertexByEdge.clear();
        this.vertices.removeAllElements();
    }

    private void clearQuadStack() {
        this.quadStack.removeAllElements();
    }

    /**
     * Hands out a new edge key for an edge inside a null cell. Keys increase from edgeCount() and
     * are reset for each curve call.
     */
    private int allocateSubIndex() {
        return this.nextSubIndex++;
    }

    private void resetSubIndex() {
        this.nextSubIndex = edgeCount();
    }

    /**
     * Ends the current polyline or polygon by recording the running index count. Offsets start at
     * 0, so polygons of 5 and 3 indices give offsets 0, 5, 8, and polygon k spans offsets k to
     * k+1.
     */
    private void closePolygon() {
        int offset = this.outputIndices.getNumValues();
        this.polygonOffsets.pushBack(offset);
    }

    private void removeLine(LineList.LineIterator it) {
        it.remove();
    }

    /**
     * Adds the interior points of the exact curve between two crossing points in one cell. The
     * endpoints become unit parameters s and t, then are rotated 45 degrees into u = (s+t)/sqrt2
     * and v = (t-s)/sqrt2, where the cell value minus the level is a simple conic. Only interior
     * points are pushed; callers write the endpoint indices themselves.
     */
    private void traceBilinearSegment(PointFloat3 endPoint1, PointFloat3 endPoint2, QuadInfo quadInfo, double value) {
        // After a flip or rotation the lower-left and upper-right slots may hold swapped
        // positions, so the spans can be negative. s and t are still measured from the current
        // lower-left slot, which matches how the values were reordered.
        double s1 = (double) (endPoint1.getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)) / (quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0));
        double t1 = (double) (endPoint1.getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)) / (quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1));
        double s2 = (double) (endPoint2.getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)) / (quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0));
        double t2 = (double) (endPoint2.getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)) / (quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1));
        double u1 = this.sqrt2 / 2.0 * (s1 + t1);
        double v1 = this.sqrt2 / 2.0 * (t1 - s1);
        double u2 = this.sqrt2 / 2.0 * (s2 + t2);
        double v2 = this.sqrt2 / 2.0 * (t2 - s2);
        double v3 = quadInfo.getLowerLeftValue();
        double v4 = quadInfo.getLowerRightValue();
        double v5 = quadInfo.getUpperLeftValue();
        double v6 = quadInfo.getUpperRightValue();
        // Expanding v3(1-s)(1-t) + v4*s(1-t) + v5*(1-s)t + v6*st with s = (u-v)/sqrt2 and t =
        // (u+v)/sqrt2 gives these four coefficients. v3 to v6 are the lower-left, lower-right,
        // upper-left and upper-right values.
        this.quadA = 0.5 * (v3 + v6 - v4 - v5);
        this.quadB = this.sqrt2 / 2.0 * (v4 + v5 - 2.0 * v3);
        this.quadC = this.sqrt2 / 2.0 * (v5 - v4);
        this.quadConst = v3 - value;
        // Completing both squares gives quadA*U^2 - quadA*V^2 = -discriminant/quadA for shifted
        // axes U and V. The sign therefore tells which axis the hyperbola branches open along, and
        // zero means two straight lines crossing at the saddle.
        double discriminant = this.quadA * this.quadConst + (this.quadC * this.quadC - this.quadB * this.quadB) / 4.0;
        // With a zero discriminant those two lines are s = const and t = const. Endpoints sharing
        // an s or a t lie on one line and need no extra point. Otherwise the path turns at the
        // saddle, which becomes the only interior point.
        if (Common.isZero(discriminant)) {
            if (Common.isZero(s1 - s2) || Common.isZero(t1 - t2)) {
                return;
            }
            addSaddlePoint(quadInfo);
            return;
        } else {
            // Otherwise the curve is solved along u when the discriminant is negative and along v
            // when it is positive. The root nearest the first endpoint is picked once here and
            // then used for every bisection step.
            this.discriminantNegative = (discriminant < 0.0);
            this.useFirstRoot = isFirstRootCloser(u1, v1, quadInfo, value);
            subdivideBilinearSegment(u1, v1, u2, v2, quadInfo, value, 0);
            return;
        }
    }

    /**
     * Solves the curve equation at the first endpoint along the chosen axis and reports whether
     * the first root lies closer to that endpoint's own coordinate. This picks the hyperbola
     * branch the segment follows.
     */
    private boolean isFirstRootCloser(double u1, double v1, QuadInfo quadInfo, double value) {
        // coefficients of the quadratic solved along the rotated (u, v) axes
        double coefA;
        double coefB;
        double coefC;
        if (this.discriminantNegative) {
            coefA = this.quadA;
            coefB = this.quadB;
            coefC = -this.quadA * v1 * v1 + this.quadC * v1 + this.quadConst;
        } else {
            coefA = -this.quadA;
            coefB = this.quadC;
            coefC = this.quadA * u1 * u1 + this.quadB * u1 + this.quadConst;
        }
        // Stable quadratic formula: temp = -(b + sign(b)*sqrt(b^2 - 4ac))/2, roots temp/a and
        // c/temp, and b = 0 takes sign -1. Example: a = 1, b = -3, c = 2 gives temp = 2 and roots
        // 2 and 1.
        double temp = -0.5 * (coefB + ((coefB > 0.0) ? 1.0 : -1.0) * Math.sqrt(coefB * coefB - 4.0 * coefA * coefC));
        double root1 = temp / coefA;
        double root2 = coefC / temp;
        boolean useFirst = false;
        if (this.discriminantNegative) {
            if (Math.abs(root1 - u1) < Math.abs(root2 - u1)) {
                useFirst = true;
            }
        } else if (Math.abs(root1 - v1) < Math.abs(root2 - v1)) {
            useFirst = true;
        }
        return useFirst;
    }

    /**
     * Adds the bilinear saddle as one output point and index. Setting both partial derivatives of
     * v3 + (v4-v3)s + (v5-v3)t + a*s*t to zero gives s = (v3-v5)/a and t = (v3-v4)/a. With a = 0
     * there is no saddle and nothing is added.
     */
    private void addSaddlePoint(QuadInfo quadInfo) {
        double v3 = quadInfo.getLowerLeftValue();
        double v4 = quadInfo.getLowerRightValue();
        double v5 = quadInfo.getUpperLeftValue();
        double v6 = quadInfo.getUpperRightValue();
        double a = v3 + v6 - v4 - v5;
        if (Common.isZero(a)) {
            return;
        }
        double s = (v3 - v5) / a;
        double t = (v3 - v4) / a;
        // A saddle outside the unit cell is dropped, and the segment stays a straight chord.
        if (s < 0.0 || s > 1.0 || t < 0.0 || t > 1.0) {
            return;
        }
        // Example with the default margin of 0.0005: s = 0.0002 becomes 0.0005 and t = 0.9999
        // becomes 0.9995.
        if (s < this.cornerClampMargin) {
            s = this.cornerClampMargin;
        }
        if (s > 1.0 - this.cornerClampMargin) {
            s = 1.0 - this.cornerClampMargin;
        }
        if (t < this.cornerClampMargin) {
            t = this.cornerClampMargin;
        }
        if (t > 1.0 - this.cornerClampMargin) {
            t = 1.0 - this.cornerClampMargin;
        }
        // The clamped parameters map linearly between the lower-left and upper-right positions,
        // just as s and t were measured in traceBilinearSegment.
        float x = (float) (quadInfo.getLowerLeftCoord().getValue(0) + s * (quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)));
        float y = (float) (quadInfo.getLowerLeftCoord().getValue(1) + t * (quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)));
        PointFloat3 point = new PointFloat3(x, y, 0f);
        int pointIndex = this.outputPoints.getNumValues();
        this.outputPoints.pushBack(point);
        this.outputIndices.pushBack(pointIndex);
    }

    /**
     * Recursive bisection in (u, v). The chord midpoint is moved onto the curve along the solved
     * axis; if it moved less than flatnessTolerance, or depth exceeds maxDepth, the chord is kept.
     * Otherwise the method recurses on the first half, emits the moved midpoint, then recurses on
     * the second half, so points come out in order from endpoint 1 to endpoint 2.
     */
    private void subdivideBilinearSegment(double u1, double v1, double u2, double v2, QuadInfo quadInfo, double value, int depth) {
        double u3;
        double v3;
        u3 = (u2 + u1) / 2.0;
        v3 = (v2 + v1) / 2.0;
        double coefA;
        double coefB;
        double coefC;
        if (this.discriminantNegative) {
            coefA = this.quadA;
            coefB = this.quadB;
            coefC = -this.quadA * v3 * v3 + this.quadC * v3 + this.quadConst;
        } else {
            coefA = -this.quadA;
            coefB = this.quadC;
            coefC = this.quadA * u3 * u3 + this.quadB * u3 + this.quadConst;
        }
        // Uses the same coefficients and root formula as isFirstRootCloser, now at the chord
        // midpoint. useFirstRoot keeps the segment on one branch throughout.
        double temp = -0.5 * (coefB + ((coefB > 0.0) ? 1.0 : -1.0) * Math.sqrt(coefB * coefB - 4.0 * coefA * coefC));
        double parm;
        if (this.useFirstRoot) {
            parm = temp / coefA;
        } else {
            parm = coefC / temp;
        }
        double error;
        if (this.discriminantNegative) {
            error = Math.abs(parm - u3);
            // Calls at depths 0 through maxDepth may each emit one point, so with the default of
            // 10 the worst case is 1 + 2 + ... + 1024 = 2047 points per segment.
            if (error < this.flatnessTolerance || depth > this.maxDepth) {
                return;
            }
            u3 = parm;
        } else {
            error = Math.abs(parm - v3);
            if (error < this.flatnessTolerance || depth > this.maxDepth) {
                return;
            }
            v3 = parm;
        }
        // Both halves recurse at the same increased depth, and the second half starts from the
        // moved midpoint.
        ++depth;
        subdivideBilinearSegment(u1, v1, u3, v3, quadInfo, value, depth);
        // Undoes the 45 degree rotation, s = (u - v)/sqrt2 and t = (u + v)/sqrt2, then maps s and
        // t linearly into the cell.
        double s2 = (u3 - v3) / this.sqrt2;
        double t2 = (u3 + v3) / this.sqrt2;
        float x;
        float y;
        x = (float) (quadInfo.getLowerLeftCoord().getValue(0) + s2 * (quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)));
        y = (float) (quadInfo.getLowerLeftCoord().getValue(1) + t2 * (quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)));
        PointFloat3 point = new PointFloat3(x, y, 0f);
        int pointIndex = this.outputPoints.getNumValues();
        this.outputPoints.pushBack(point);
        this.outputIndices.pushBack(pointIndex);
        subdivideBilinearSegment(u3, v3, u2, v2, quadInfo, value, depth);
    }

    /**
     * Writes a vertex's existing point index without adding a point, as used for the last point of
     * a polyline.
     */
    private void addVertexIndex(Vertex vertex) {
        int coordIndex = vertex.getCoordIndex();
        this.outputIndices.pushBack(coordIndex);
    }

    /**
     * Writes the start vertex's index, then the refined points toward v1. v1 itself is written by
     * the next segment or by addVertexIndex. Lines from marchQuad store only a cell index, so
     * their corner values are rebuilt here; sub-cell lines carry their own QuadInfo.
     */
    private void emitSegment(Vertex v0, Vertex v1, Line line) {
        int coordIndex = v0.getCoordIndex();
        this.outputIndices.pushBack(coordIndex);
        QuadInfo quadInfo = line.getQuadInfo();
        if (quadInfo == null) {
            quadInfo = buildQuadInfo(line.getQuadIndex());
        }
        this.traceBilinearSegment(this.outputPoints.getValue(v0.getCoordIndex()), this.outputPoints.getValue(v1.getCoordIndex()), quadInfo, this.isoValue);
    }

    /**
     * Returns the vertex already on the given edge key, or creates one at the level crossing. A
     * new vertex records this line as its first connection. An existing one records it as its
     * second, which turns it from an end point into a link between two lines.
     */
    private Vertex getOrCreateEdgeVertex(LineList.LineIterator lineIterator, ClQuadEdge edge) {
        Vertex vertex = (Vertex) vertexByEdge.get(new Integer(edge.edgeIndex()));
        if (vertex == null) {
            // The edge's corners lie on opposite sides of isoValue here, so their values differ
            // and the interpolation fraction is finite.
            PointFloat3 coord = edge.getCrossOverCoord(isoValue);
            int coordIndex = outputPoints.getNumValues();
            outputPoints.pushBack(coord);
            vertex = new Vertex(coordIndex, lineIterator);
            vertexByEdge.put(new Integer(edge.edgeIndex()), vertex);
            vertices.addElement(vertex);
        } else {
            vertex.setConnectingLine(lineIterator);
        }
        return vertex;
    }

    /**
     * The first edge becomes the line's first vertex and the second edge its second vertex, so the
     * line direction keeps the order chosen by the marching case.
     */
    private void connectLineEdges(LineList.LineIterator lineIterator, ClQuadEdge firstEdge, ClQuadEdge secondEdge) {
        Line line = lineIterator.getLine();
        Vertex vertex = getOrCreateEdgeVertex(lineIterator, firstEdge);
        line.setFirstVertex(vertex);
        vertex = getOrCreateEdgeVertex(lineIterator, secondEdge);
        line.setSecondVertex(vertex);
    }

    /**
     * Adds a line for a null-free grid cell, storing only the cell index; emitSegment rebuilds the
     * corner data from it later.
     */
    private void addCellLine(int quadIndex, ClQuadEdge firstEdge, ClQuadEdge secondEdge) {
        Line line = new Line(quadIndex);
        LineList.LineIterator it = lines.add(line);
        connectLineEdges(it, firstEdge, secondEdge);
    }

    /**
     * Adds a line for a sub-cell and keeps the sub-cell's QuadInfo on it, because its corner
     * values cannot be rebuilt from a cell index.
     */
    private void addQuadLine(QuadInfo quadInfo, ClQuadEdge firstEdge, ClQuadEdge secondEdge) {
        Line line = new Line(quadInfo);
        LineList.LineIterator it = lines.add(line);
        connectLineEdges(it, firstEdge, secondEdge);
    }

    /**
     * Sorts one null-free cell against isoValue into a 4-bit case and adds zero, one or two lines
     * between its edge crossings, keyed by grid edge so that neighbouring cells share vertices.
     * Each case orders its edges so that, going from the first edge to the second, corners above
     * the level are on the right (X right, Y up). traceContourLine relies on this when it walks
     * lines head to tail.
     */
    private void marchQuad(int quadIndex, QuadInfo quadInfo) {
        QuadCorner lowerLeft = new QuadCorner(quadInfo.getLowerLeftCoord(), quadInfo.getLowerLeftValue());
        QuadCorner lowerRight = new QuadCorner(quadInfo.getLowerRightCoord(), quadInfo.getLowerRightValue());
        QuadCorner upperLeft = new QuadCorner(quadInfo.getUpperLeftCoord(), quadInfo.getUpperLeftValue());
        QuadCorner upperRight = new QuadCorner(quadInfo.getUpperRightCoord(), quadInfo.getUpperRightValue());
        ClQuadEdge bottomEdge = new ClQuadEdge(horizontalEdgeIndex(quadIndex), lowerLeft, lowerRight);
        ClQuadEdge leftEdge = new ClQuadEdge(leftEdgeIndex(quadIndex), lowerLeft, upperLeft);
        ClQuadEdge topEdge = new ClQuadEdge(topEdgeIndex(quadIndex), upperRight, upperLeft);
        ClQuadEdge rightEdge = new ClQuadEdge(rightEdgeIndex(quadIndex), upperRight, lowerRight);
        byte caseValue = 0;
        final int UL = 4;
        final int UR = 8;
        final int LL = 1;
        final int LR = 2;
        // For the lowest level, a corner equal to the level counts as above; for every other level
        // it counts as below.
        if (curveType == ContourCurveTypeEnum.MINIMUM) {
            if (quadInfo.getLowerLeftValue() >= isoValue) {
                caseValue |= LL;
            }
            if (quadInfo.getLowerRightValue() >= isoValue) {
                caseValue |= LR;
            }
            if (quadInfo.getUpperLeftValue() >= isoValue) {
                caseValue |= UL;
            }
            if (quadInfo.getUpperRightValue() >= isoValue) {
                caseValue |= UR;
            }
        } else {
            if (quadInfo.getLowerLeftValue() > isoValue) {
                caseValue |= LL;
            }
            if (quadInfo.getLowerRightValue() > isoValue) {
                caseValue |= LR;
            }
            if (quadInfo.getUpperLeftValue() > isoValue) {
                caseValue |= UL;
            }
            if (quadInfo.getUpperRightValue() > isoValue) {
                caseValue |= UR;
            }
        }
        // Example: lower-left 5, lower-right 1, upper-left 2 and upper-right 1 at level 3 set only
        // LL, giving case 1 and one line from the left edge to the bottom edge.
        switch (caseValue) {
            case 0:
            case 15:
                break;
            case LL:
                addCellLine(quadIndex, leftEdge, bottomEdge);
                break;
            case LR:
                addCellLine(quadIndex, bottomEdge, rightEdge);
                break;
            case 3:
                addCellLine(quadIndex, leftEdge, rightEdge);
                break;
            case UL:
                addCellLine(quadIndex, topEdge, leftEdge);
                break;
            case 5:
                addCellLine(quadIndex, topEdge, bottomEdge);
                break;
            // Ambiguous case with lower-right and upper-left above. leftRatio is where the bottom
            // crossing lies from lower-left, and rightRatio is where the top crossing lies from
            // upper-left. Example at level 1: bottom 0 to 4 gives 0.25 and top 2 to 0 gives 0.5,
            // so bottom joins left and top joins right.
            case 6: {
                double leftRatio = (isoValue - quadInfo.getLowerLeftValue()) / (quadInfo.getLowerRightValue() - quadInfo.getLowerLeftValue());
                double rightRatio = (isoValue - quadInfo.getUpperLeftValue()) / (quadInfo.getUpperRightValue() - quadInfo.getUpperLeftValue());
                if (leftRatio < rightRatio) {
                    addCellLine(quadIndex, bottomEdge, leftEdge);
                    addCellLine(quadIndex, topEdge, rightEdge);
                } else {
                    addCellLine(quadIndex, topEdge, leftEdge);
                    addCellLine(quadIndex, bottomEdge, rightEdge);
                }
                break;
            }
            case 7:
                addCellLine(quadIndex, topEdge, rightEdge);
                break;
            case UR:
                addCellLine(quadIndex, rightEdge, topEdge);
                break;
            // Other ambiguous case, with lower-left and upper-right above, resolved by the same
            // comparison of the bottom and top crossing positions.
            case 9: {
                double leftRatio = (isoValue - quadInfo.getLowerLeftValue()) / (quadInfo.getLowerRightValue() - quadInfo.getLowerLeftValue());
                double rightRatio = (isoValue - quadInfo.getUpperLeftValue()) / (quadInfo.getUpperRightValue() - quadInfo.getUpperLeftValue());
                if (leftRatio < rightRatio) {
                    addCellLine(quadIndex, leftEdge, bottomEdge);
                    addCellLine(quadIndex, rightEdge, topEdge);
                } else {
                    addCellLine(quadIndex, leftEdge, topEdge);
                    addCellLine(quadIndex, rightEdge, bottomEdge);
                }
                break;
            }
            case 10:
                addCellLine(quadIndex, bottomEdge, topEdge);
                break;
            case 11:
                addCellLine(quadIndex, leftEdge, topEdge);
                break;
            case 12:
                addCellLine(quadIndex, rightEdge, leftEdge);
                break;
            case 13:
                addCellLine(quadIndex, rightEdge, bottomEdge);
                break;
            case 14:
                addCellLine(quadIndex, bottomEdge, leftEdge);
                break;
        }
    }

    /**
     * Handles a cell with null corners. It turns the cell so the nulls sit at upper-right alone,
     * in the top row, in the right column, or at lower-left plus upper-right, then marches only
     * the sub-cells away from them. Cells with three or four null corners match no case and add
     * nothing. Edge keys are passed in swapped order to follow the turn.
     */
    private void marchNullQuad(int quadIndex, QuadInfo quadInfo, QuadNullInfo nullInfo) {
        byte caseValue = 0;
        final int UL = 4;
        final int UR = 8;
        final int LL = 1;
        final int LR = 2;
        if (nullInfo.getLowerLeftNull()) {
            caseValue |= LL;
        }
        if (nullInfo.getLowerRightNull()) {
            caseValue |= LR;
        }
        if (nullInfo.getUpperLeftNull()) {
            caseValue |= UL;
        }
        if (nullInfo.getUpperRightNull()) {
            caseValue |= UR;
        }
        switch (caseValue) {
            case 0:
                break;
            case LL:
                // rotate180 moves the null lower-left corner to upper-right. A rotation keeps
                // handedness, so the case bits are not inverted.
                quadInfo.rotate180();
                marchThreeSubQuads(rightEdgeIndex(quadIndex), leftEdgeIndex(quadIndex), topEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), quadInfo, false);
                break;
            case LR:
                // flipHorizontal swaps the rows, so the null lower-right corner becomes
                // upper-right and the top and bottom keys trade places. A mirror reverses
                // handedness, so flipResult is true.
                quadInfo.flipHorizontal();
                marchThreeSubQuads(leftEdgeIndex(quadIndex), rightEdgeIndex(quadIndex), topEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), quadInfo, true);
                break;
            case 3:
                // Both lower corners are null; swapping the rows moves them to the top, leaving
                // the lower sub-cells valid.
                quadInfo.flipHorizontal();
                marchLowerSubQuads(leftEdgeIndex(quadIndex), rightEdgeIndex(quadIndex), topEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), quadInfo, true);
                break;
            case UL:
                // flipVertical swaps the columns, moving the null upper-left corner to
                // upper-right, so the left and right keys trade places.
                quadInfo.flipVertical();
                marchThreeSubQuads(rightEdgeIndex(quadIndex), leftEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, true);
                break;
            case 5:
                quadInfo.flipVertical();
                marchLeftSubQuads(rightEdgeIndex(quadIndex), leftEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, true);
                break;
            case 6:
                // Nulls at lower-right and upper-left become lower-left and upper-right after the
                // column swap, which is the diagonal layout of case 9.
                quadInfo.flipVertical();
                marchDiagonalSubQuads(rightEdgeIndex(quadIndex), leftEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, true);
                break;
            case UR:
                marchThreeSubQuads(leftEdgeIndex(quadIndex), rightEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, false);
                break;
            case 9:
                marchDiagonalSubQuads(leftEdgeIndex(quadIndex), rightEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, false);
                break;
            case 10:
                marchLeftSubQuads(leftEdgeIndex(quadIndex), rightEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, false);
                break;
            case 12:
                marchLowerSubQuads(leftEdgeIndex(quadIndex), rightEdgeIndex(quadIndex), horizontalEdgeIndex(quadIndex), topEdgeIndex(quadIndex), quadInfo, false);
                break;
        }
    }

    /**
     * Splits the cell in four and marches every sub-cell except upper-right. The arguments are the
     * left, right, bottom and top edge keys; outer half-edges reuse them to link with neighbouring
     * cells. midPt3 joins upper-left to lower-left and midPt2 joins lower-left to lower-right,
     * while midPt1 and midPt4 face the skipped sub-cell.
     */
    private void marchThreeSubQuads(int endPt1, int endPt2, int endPt3, int endPt4, QuadInfo quadInfo, boolean flipResult) {
        int midPt1 = allocateSubIndex();
        int midPt2 = allocateSubIndex();
        int midPt3 = allocateSubIndex();
        int midPt4 = allocateSubIndex();
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        marchSubQuad(endPt1, midPt1, midPt3, endPt4, sqi.getUpperLeftSubQuad(), flipResult);
        marchSubQuad(endPt1, midPt2, endPt3, midPt3, sqi.getLowerLeftSubQuad(), flipResult);
        marchSubQuad(midPt2, endPt2, endPt3, midPt4, sqi.getLowerRightSubQuad(), flipResult);
    }

    /**
     * Marches the lower-left and lower-right sub-cells, which share midPt1; midPt2 and midPt3 are
     * their top edges facing the null top row.
     */
    private void marchLowerSubQuads(int endPt1, int endPt2, int endPt3, int endPt4, QuadInfo quadInfo, boolean flipResult) {
        int midPt1 = allocateSubIndex();
        int midPt2 = allocateSubIndex();
        int midPt3 = allocateSubIndex();
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        marchSubQuad(endPt1, midPt1, endPt3, midPt2, sqi.getLowerLeftSubQuad(), flipResult);
        marchSubQuad(midPt1, endPt2, endPt3, midPt3, sqi.getLowerRightSubQuad(), flipResult);
    }

    /**
     * Marches the lower-left and upper-left sub-cells, which share midPt1; midPt2 and midPt3 are
     * their right edges facing the null right column.
     */
    private void marchLeftSubQuads(int endPt1, int endPt2, int endPt3, int endPt4, QuadInfo quadInfo, boolean flipResult) {
        int midPt1 = allocateSubIndex();
        int midPt2 = allocateSubIndex();
        int midPt3 = allocateSubIndex();
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        marchSubQuad(endPt1, midPt2, endPt3, midPt1, sqi.getLowerLeftSubQuad(), flipResult);
        marchSubQuad(endPt1, midPt3, midPt1, endPt4, sqi.getUpperLeftSubQuad(), flipResult);
    }

    /**
     * Marches only the upper-left and lower-right sub-cells, away from the null lower-left and
     * upper-right corners. They meet only at the centre, so each gets its own inner keys.
     */
    private void marchDiagonalSubQuads(int endPt1, int endPt2, int endPt3, int endPt4, QuadInfo quadInfo, boolean flipResult) {
        int midPt1 = allocateSubIndex();
        int midPt2 = allocateSubIndex();
        int midPt3 = allocateSubIndex();
        int midPt4 = allocateSubIndex();
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        marchSubQuad(endPt1, midPt1, midPt3, endPt4, sqi.getUpperLeftSubQuad(), flipResult);
        marchSubQuad(midPt2, endPt2, endPt3, midPt4, sqi.getLowerRightSubQuad(), flipResult);
    }

    /**
     * Uses the same 16-case table as marchQuad on a sub-cell, with edge keys supplied by the
     * caller and the sub-cell's QuadInfo stored on each line.
     */
    private void marchSubQuad(int endPt1, int endPt2, int endPt3, int endPt4, QuadInfo quadInfo, boolean flipResult) {
        QuadCorner lowerLeft = new QuadCorner(quadInfo.getLowerLeftCoord(), quadInfo.getLowerLeftValue());
        QuadCorner lowerRight = new QuadCorner(quadInfo.getLowerRightCoord(), quadInfo.getLowerRightValue());
        QuadCorner upperLeft = new QuadCorner(quadInfo.getUpperLeftCoord(), quadInfo.getUpperLeftValue());
        QuadCorner upperRight = new QuadCorner(quadInfo.getUpperRightCoord(), quadInfo.getUpperRightValue());
        ClQuadEdge bottomEdge = new ClQuadEdge(endPt3, lowerLeft, lowerRight);
        ClQuadEdge leftEdge = new ClQuadEdge(endPt1, lowerLeft, upperLeft);
        ClQuadEdge topEdge = new ClQuadEdge(endPt4, upperRight, upperLeft);
        ClQuadEdge rightEdge = new ClQuadEdge(endPt2, upperRight, lowerRight);
        byte caseValue = 0;
        final int UL = 4;
        final int UR = 8;
        final int LL = 1;
        final int LR = 2;
        if (curveType == ContourCurveTypeEnum.MINIMUM) {
            if (quadInfo.getLowerLeftValue() >= isoValue) {
                caseValue |= LL;
            }
            if (quadInfo.getLowerRightValue() >= isoValue) {
                caseValue |= LR;
            }
            if (quadInfo.getUpperLeftValue() >= isoValue) {
                caseValue |= UL;
            }
            if (quadInfo.getUpperRightValue() >= isoValue) {
                caseValue |= UR;
            }
        } else {
            if (quadInfo.getLowerLeftValue() > isoValue) {
                caseValue |= LL;
            }
            if (quadInfo.getLowerRightValue() > isoValue) {
                caseValue |= LR;
            }
            if (quadInfo.getUpperLeftValue() > isoValue) {
                caseValue |= UL;
            }
            if (quadInfo.getUpperRightValue() > isoValue) {
                caseValue |= UR;
            }
        }
        // Inverting all four bits turns each case into its complement, which reverses every line
        // (case 1 left to bottom becomes case 14 bottom to left). After a mirror flip this
        // restores above-on-the-right in the grid's own frame.
        if (flipResult) {
            caseValue ^= 15;
        }
        switch (caseValue) {
            case 0:
            case 15:
                break;
            case LL:
                addQuadLine(quadInfo, leftEdge, bottomEdge);
                break;
            case LR:
                addQuadLine(quadInfo, bottomEdge, rightEdge);
                break;
            case 3:
                addQuadLine(quadInfo, leftEdge, rightEdge);
                break;
            case UL:
                addQuadLine(quadInfo, topEdge, leftEdge);
                break;
            case 5:
                addQuadLine(quadInfo, topEdge, bottomEdge);
                break;
            case 6: {
                double leftRatio = (isoValue - quadInfo.getLowerLeftValue()) / (quadInfo.getLowerRightValue() - quadInfo.getLowerLeftValue());
                double rightRatio = (isoValue - quadInfo.getUpperLeftValue()) / (quadInfo.getUpperRightValue() - quadInfo.getUpperLeftValue());
                if (leftRatio < rightRatio) {
                    addQuadLine(quadInfo, bottomEdge, leftEdge);
                    addQuadLine(quadInfo, topEdge, rightEdge);
                } else {
                    addQuadLine(quadInfo, topEdge, leftEdge);
                    addQuadLine(quadInfo, bottomEdge, rightEdge);
                }
                break;
            }
            case 7:
                addQuadLine(quadInfo, topEdge, rightEdge);
                break;
            case UR:
                addQuadLine(quadInfo, rightEdge, topEdge);
                break;
            case 9: {
                double leftRatio = (isoValue - quadInfo.getLowerLeftValue()) / (quadInfo.getLowerRightValue() - quadInfo.getLowerLeftValue());
                double rightRatio = (isoValue - quadInfo.getUpperLeftValue()) / (quadInfo.getUpperRightValue() - quadInfo.getUpperLeftValue());
                if (leftRatio < rightRatio) {
                    addQuadLine(quadInfo, leftEdge, bottomEdge);
                    addQuadLine(quadInfo, rightEdge, topEdge);
                } else {
                    addQuadLine(quadInfo, leftEdge, topEdge);
                    addQuadLine(quadInfo, rightEdge, bottomEdge);
                }
                break;
            }
            case 10:
                addQuadLine(quadInfo, bottomEdge, topEdge);
                break;
            case 11:
                addQuadLine(quadInfo, leftEdge, topEdge);
                break;
            case 12:
                addQuadLine(quadInfo, rightEdge, leftEdge);
                break;
            case 13:
                addQuadLine(quadInfo, rightEdge, bottomEdge);
                break;
            case 14:
                addQuadLine(quadInfo, bottomEdge, leftEdge);
                break;
        }
    }

    /**
     * Writes one polyline that starts at startIter's line and follows shared vertices until it
     * reaches an end point or returns to the start line. Every line it follows is removed from
     * lines, but the start line is left for the caller to remove.
     */
    private void traceContourLine(LineList.LineIterator startIter) {
        Line line = startIter.getLine();
        Vertex v0 = line.getFirstVertex();
        Vertex v1 = line.getSecondVertex();
        emitSegment(v0, v1, line);
        // The start line alone is the whole polyline when its second vertex has no other line.
        if (v1.isEndPoint()) {
            addVertexIndex(v1);
            closePolygon();
        } else {
            boolean loop = false;
            LineList.LineIterator lineIterator;
            // Of v1's two connections, the one that is not the line just walked leads onward.
            if (startIter == v1.getFirstIter()) {
                lineIterator = v1.getSecondIter();
            } else {
                lineIterator = v1.getFirstIter();
            }
            while (true) {
                Vertex p = v1;
                // By marchQuad's orientation, each next line begins at the shared vertex, so its
                // second vertex is the next step.
                v1 = lineIterator.getLine().getSecondVertex();
                emitSegment(p, v1, lineIterator.getLine());
                if (v1.isEndPoint()) {
                    loop = false;
                    removeLine(lineIterator);
                    break;
                }
                LineList.LineIterator nextIter;
                if (lineIterator == v1.getFirstIter()) {
                    nextIter = v1.getSecondIter();
                } else {
                    nextIter = v1.getFirstIter();
                }
                // Returning to the start line means a closed loop. v1 is then the start vertex,
                // written again below, so a closed curve ends at its first point index.
                if (nextIter == startIter) {
                    loop = true;
                    removeLine(lineIterator);
                    break;
                } else {
                    removeLine(lineIterator);
                }
                lineIterator = nextIter;
            }

            addVertexIndex(v1);
            // If the chain ended at an open end while v0 still had a second line, v0 drops the
            // start line, so the part behind v0 now begins at an end point when it is traced
            // later.
            if (!loop) {
                if (!v0.isEndPoint()) {
                    v0.disconnect(startIter);
                }
            }
            closePolygon();
        }
    }

    /**
     * Compute the contour curves from the bilinear interpolant at the specified contour level. The geometry of the
     * contour curves is returned using the specified coordinate, cell and polygon offset arrays. Contour curves are
     * represented using polygon cells. Note that this method clears any existing data in the specified arrays and
     * denotes the arrays as 0 dimensional (new data may be added by calling pushBack). Also note that the contour
     * curve coordinates are generated in the XY plane and returned as 3D coordinates with the Z component set to 0.
     */
    @Override
    public synchronized void getContourCurve(int contour, ArrayInt polygonConnectivity, ArrayInt polygonOffsets, ArrayPointFloat3 vertexCoordinates) throws Error {
        if (this.meshType != MeshTypeEnum.CURVILINEAR && this.meshType != MeshTypeEnum.RECTILINEAR && this.meshType != MeshTypeEnum.UNIFORM) {
            throw new Error("unknown mesh type");
        }
        // An unset or empty level list counts as zero contours, so every index throws.
        int numContours = (this.levels == null) ? 0 : this.levels.getNumValues();
        if (contour < 0 || contour >= numContours) {
            throw new Error("invalid curve index");
        }
        // The first level uses inclusive comparisons in marchQuad, which tests only for MINIMUM,
        // so MAXIMUM behaves like an inner level here. With a single level, index 0 is MINIMUM
        // because that test runs first.
        if (contour == 0) {
            this.curveType = ContourCurveTypeEnum.MINIMUM;
        } else if (contour == numContours - 1) {
            this.curveType = ContourCurveTypeEnum.MAXIMUM;
        } else {
            this.curveType = ContourCurveTypeEnum.INTERMEDIATE;
        }
        this.meshExtent = this.computeMeshExtent();
        this.isoValue = this.levels.getValue(contour);
        int quadCount = (this.numX - 1) * (this.numY - 1);
        // Sub-cell edge keys restart just above the grid edge keys on each call.
        this.resetSubIndex();
        this.outputIndices = polygonConnectivity;
        this.polygonOffsets = polygonOffsets;
        this.outputPoints = vertexCoordinates;
        this.outputPoints.setDimensions(new Dimensions(0));
        this.outputIndices.setDimensions(new Dimensions(0));
        this.polygonOffsets.setDimensions(new Dimensions(0));
        // The leading 0 lets each closePolygon record the end of one polyline, which is also where
        // the next one starts.
        this.polygonOffsets.pushBack(0);
        // First pass: each cell adds its lines and crossing points, linking lines through shared
        // edge vertices. Indices are written only during the tracing below.
        for (int i = 0; i < quadCount; ++i) {
            final QuadInfoResult infoResult = this.buildQuadInfoWithNulls(i);
            QuadInfo quadInfo = infoResult.getQuadInfo();
            QuadNullInfo nullInfo = infoResult.getNullInfo();
            if (!infoResult.anyNulls()) {
                this.marchQuad(i, quadInfo);
            } else {
                this.marchNullQuad(i, quadInfo, nullInfo);
            }
        }
        // Second pass: open polylines are traced from each line whose first vertex is an end
        // point.
        LineList.LineIterator iter = this.lines.begin();
        while (iter != null) {
            LineList.LineIterator next = iter;
            Vertex vertex0 = next.getLine().getFirstVertex();
            Vertex vertex2 = next.getLine().getSecondVertex();
            boolean isEndPoint = vertex0.isEndPoint();
            if (isEndPoint) {
                this.traceContourLine(next);
            }
            // The next link is read after tracing, because tracing unlinks later lines from the
            // list, and before the start line is removed, because remove() clears its links.
            iter = iter.getNext();
            if (isEndPoint) {
                removeLine(next);
            }
        }
        // Lines still left have no end point and form closed loops, each traced from whichever of
        // its lines comes first.
        while (this.lines.size() != 0) {
            iter = this.lines.begin();
            this.traceContourLine(iter);
            removeLine(iter);
        }
        // Empties the vertex tables so the next call starts without edge vertices from this one.
        this.clearVertices();
        this.clearQuadStack();
    }

    /**
     * Region counterpart of emitSegment. It writes v0's index, then refines toward v1 using the
     * lower level for lines tagged MINIMUM and the upper level otherwise. Clipped cell-edge pieces
     * carry no QuadInfo and stay straight.
     */
    private void emitCurveSegment(Vertex v0, Vertex v1, Line line) {
        int coordIndex = v0.getCoordIndex();
        this.outputIndices.pushBack(coordIndex);
        QuadInfo quadInfo = line.getQuadInfo();
        if (quadInfo == null) {
            return;
        }
        double value = (((CrLine) line).getContourCurveType() == ContourCurveTypeEnum.MINIMUM) ? this.lowerLevel : this.upperLevel;
        this.traceBilinearSegment(this.outputPoints.getValue(v0.getCoordIndex()), this.outputPoints.getValue(v1.getCoordIndex()), quadInfo, value);
    }

    /**
     * Region crossings are never shared between cells. Each gets a new point and vertex, recorded
     * on its edge so resolveCurveEdge can join crossings along that edge.
     */
    private Vertex createCurveVertex(CrQuadEdge edge, LineList.LineIterator lineIterator, double value) {
        PointFloat3 coord = edge.getCrossOverCoord(value);
        int coordIndex = this.outputPoints.getNumValues();
        this.outputPoints.pushBack(coord);
        Vertex vertex = new Vertex(coordIndex, lineIterator);
        this.vertices.addElement(vertex);
        edge.addLineEndPoint(vertex);
        return vertex;
    }

    /**
     * Adds one level-curve line in a region cell, tagged with the bound it traces. Both of its
     * vertices start with this line as their only connection.
     */
    private void addCurveLine(QuadInfo quadInfo, CrQuadEdge firstEdge, CrQuadEdge secondEdge, ContourCurveTypeEnum curveType, double value) {
        Line line = new CrLine(curveType, quadInfo);
        LineList.LineIterator it = lines.add(line);
        line.setFirstVertex(createCurveVertex(firstEdge, it, value));
        line.setSecondVertex(createCurveVertex(secondEdge, it, value));
    }

    /**
     * Finds where one bound of the band crosses the cell, using strict comparisons for both
     * bounds. A case and its complement give the same edge pair because traceRegionLoops walks
     * lines in either direction. Each call uses each edge at most once, so the two calls together
     * fill at most the two slots a CrQuadEdge holds.
     */
    private void marchCurveQuad(QuadInfo quadInfo, ContourCurveTypeEnum curveType, double isoValue, CrQuadEdge bottomEdge, CrQuadEdge topEdge, CrQuadEdge leftEdge, CrQuadEdge rightEdge) {
        byte caseValue = 0;
        final int UL = 4;
        final int UR = 8;
        final int LL = 1;
        final int LR = 2;
        if (quadInfo.getLowerLeftValue() > isoValue) {
            caseValue |= LL;
        }
        if (quadInfo.getLowerRightValue() > isoValue) {
            caseValue |= LR;
        }
        if (quadInfo.getUpperLeftValue() > isoValue) {
            caseValue |= UL;
        }
        if (quadInfo.getUpperRightValue() > isoValue) {
            caseValue |= UR;
        }
        switch (caseValue) {
            case LL:
            case 14:
                addCurveLine(quadInfo, bottomEdge, leftEdge, curveType, isoValue);
                break;
            case LR:
            case 13:
                addCurveLine(quadInfo, bottomEdge, rightEdge, curveType, isoValue);
                break;
            case 3:
            case 12:
                addCurveLine(quadInfo, leftEdge, rightEdge, curveType, isoValue);
                break;
            case UL:
            case 11:
                addCurveLine(quadInfo, topEdge, leftEdge, curveType, isoValue);
                break;
            case 5:
            case 10:
                addCurveLine(quadInfo, bottomEdge, topEdge, curveType, isoValue);
                break;
            case 6:
            case 9: {
                // Same rule as marchQuad's ambiguous cases: the relative positions of the bottom
                // and top crossings decide which edges pair up.
                double lowerValue = (isoValue - quadInfo.getLowerLeftValue()) / (quadInfo.getLowerRightValue() - quadInfo.getLowerLeftValue());
                double upperValue = (isoValue - quadInfo.getUpperLeftValue()) / (quadInfo.getUpperRightValue() - quadInfo.getUpperLeftValue());
                if (lowerValue < upperValue) {
                    addCurveLine(quadInfo, bottomEdge, leftEdge, curveType, isoValue);
                    addCurveLine(quadInfo, topEdge, rightEdge, curveType, isoValue);
                } else {
                    addCurveLine(quadInfo, topEdge, leftEdge, curveType, isoValue);
                    addCurveLine(quadInfo, bottomEdge, rightEdge, curveType, isoValue);
                }
                break;
            }
            case 7:
            case UR:
                addCurveLine(quadInfo, topEdge, rightEdge, curveType, isoValue);
                break;
            case 0:
            case 15:
            default:
                break;
        }
    }

    /**
     * Adds the part of a cell edge that lies inside the band as a straight line, so each bound's
     * curve pieces close into loops along the cell boundary. Which part that is depends on how
     * many level crossings the edge holds.
     */
    private void resolveCurveEdge(CrQuadEdge edge) {
        Line line;
        int coordIndex;
        LineList.LineIterator lineIterator;
        Vertex vertex;
        switch (edge.numOfIntersections()) {
            case 0: {
                double edgeValue = edge.getFirstCorner().getValue();
                // With no crossing, both corners sit on the same side of each bound, so the first
                // corner decides for the whole edge. Example: bounds 1 and 2 with corners 1.5 and
                // 1.8 add the whole edge; corners 0.5 and 0.8 add nothing.
                if (edgeValue <= this.lowerLevel || edgeValue > this.upperLevel) {
                    return;
                }
                // null selects the QuadInfo constructor, so emitCurveSegment draws this piece
                // without refinement.
                line = new Line(null);
                lineIterator = this.lines.add(line);
                CrQuadCorner corner = (CrQuadCorner) edge.getFirstCorner();
                // Corner vertices are cached on the shared CrQuadCorner, so the two edges meeting
                // at a corner reuse one vertex and give it two connections.
                vertex = corner.getVertex();
                if (vertex == null) {
                    coordIndex = this.outputPoints.getNumValues();
                    this.outputPoints.pushBack(corner.getCoord());
                    vertex = new Vertex(coordIndex, lineIterator);
                    this.vertices.addElement(vertex);
                    corner.setVertex(vertex);
                } else {
                    vertex.setConnectingLine(lineIterator);
                }
                corner = (CrQuadCorner) edge.getSecondCorner();
                Vertex vertex1 = corner.getVertex();
                if (vertex1 == null) {
                    coordIndex = this.outputPoints.getNumValues();
                    this.outputPoints.pushBack(corner.getCoord());
                    vertex1 = new Vertex(coordIndex, lineIterator);
                    this.vertices.addElement(vertex1);
                    corner.setVertex(vertex1);
                } else {
                    vertex1.setConnectingLine(lineIterator);
                }
                line.setFirstVertex(vertex);
                line.setSecondVertex(vertex1);
                break;
            }
            // With one crossing, the piece runs from the crossing to the corner inside the band:
            // the higher corner when the crossing lies on the lower bound, the lower corner when
            // it lies on the upper bound. Example: bounds 1 and 2, corners 0.5 and 1.5, crossing
            // on the lower bound picks the 1.5 corner.
            case 1: {
                boolean useFirst;
                vertex = edge.getFirstVertex();
                if (((CrLine) vertex.getFirstIter().getLine()).getContourCurveType() == ContourCurveTypeEnum.MINIMUM) {
                    useFirst = edge.getFirstCorner().getValue() > edge.getSecondCorner().getValue();
                } else {
                    useFirst = edge.getFirstCorner().getValue() < edge.getSecondCorner().getValue();
                }
                CrQuadCorner corner = (useFirst) ? (CrQuadCorner) edge.getFirstCorner() : (CrQuadCorner) edge.getSecondCorner();
                Vertex endPoint = corner.getVertex();
                if (endPoint == null) {
                    coordIndex = this.outputPoints.getNumValues();
                    this.outputPoints.pushBack(corner.getCoord());
                    // A corner vertex made here starts with no connection; the setConnectingLine
                    // below gives it this line.
                    endPoint = new Vertex(coordIndex);
                    this.vertices.addElement(endPoint);
                    corner.setVertex(endPoint);
                }
                line = new Line(null);
                lineIterator = this.lines.add(line);
                vertex.setConnectingLine(lineIterator);
                endPoint.setConnectingLine(lineIterator);
                line.setFirstVertex(vertex);
                line.setSecondVertex(endPoint);
                break;
            }
            // With two crossings the edge passes through both bounds, and the piece between the
            // crossings is inside the band.
            case 2: {
                line = new Line(null);
                lineIterator = this.lines.add(line);
                Vertex vertex0 = edge.getFirstVertex();
                Vertex vertex1 = edge.getSecondVertex();
                vertex0.setConnectingLine(lineIterator);
                vertex1.setConnectingLine(lineIterator);
                line.setFirstVertex(vertex0);
                line.setSecondVertex(vertex1);
                break;
            }
        }
    }

    /**
     * Writes a whole cell as a four-point polygon in lower-left, lower-right, upper-right,
     * upper-left order. Its points are new and not shared with neighbouring cells.
     */
    private void addRegionQuad(QuadInfo quadInfo) {
        int coordIndex = this.outputPoints.getNumValues();
        this.outputPoints.pushBack(quadInfo.getLowerLeftCoord());
        this.outputPoints.pushBack(quadInfo.getLowerRightCoord());
        this.outputPoints.pushBack(quadInfo.getUpperRightCoord());
        this.outputPoints.pushBack(quadInfo.getUpperLeftCoord());
        this.outputIndices.pushBack(coordIndex++);
        this.outputIndices.pushBack(coordIndex++);
        this.outputIndices.pushBack(coordIndex++);
        this.outputIndices.pushBack(coordIndex);
        this.closePolygon();
    }

    /**
     * Handles one cell or sub-cell of the band. It skips the cell when its value range misses the
     * band, writes it whole when the range lies inside, and otherwise builds the boundary from
     * both level curves plus the clipped edges, traces it and clears the vertices.
     */
    private void marchRegionQuad(QuadInfo quadInfo) {
        double minValue = quadInfo.getMinValue();
        double maxValue = quadInfo.getMaxValues();
        // Example: with a band of 1 to 2 and corner values from 3 to 5, minValue 3 exceeds
        // upperLevel and the cell is skipped.
        if (this.upperLevel < minValue || this.lowerLevel > maxValue) {
            return;
        }
        // Inclusion at the band's ends depends on its position. The lowest band accepts values
        // equal to its lower bound, the highest accepts values equal to its upper bound, and inner
        // bands need the whole range strictly between the two.
        if (this.curveType == ContourCurveTypeEnum.MINIMUM) {
            if (this.lowerLevel <= minValue && this.upperLevel > maxValue) {
                this.addRegionQuad(quadInfo);
                return;
            }
        } else if (this.curveType == ContourCurveTypeEnum.MAXIMUM) {
            if (this.lowerLevel < minValue && this.upperLevel >= maxValue) {
                this.addRegionQuad(quadInfo);
                return;
            }
        } else if (this.lowerLevel < minValue && this.upperLevel > maxValue) {
            this.addRegionQuad(quadInfo);
            return;
        }
        // Each corner object is shared by the two edges that meet at it, which is how
        // resolveCurveEdge links corner vertices.
        CrQuadCorner lowerLeft = new CrQuadCorner(quadInfo.getLowerLeftCoord(), quadInfo.getLowerLeftValue());
        CrQuadCorner lowerRight = new CrQuadCorner(quadInfo.getLowerRightCoord(), quadInfo.getLowerRightValue());
        CrQuadCorner upperLeft = new CrQuadCorner(quadInfo.getUpperLeftCoord(), quadInfo.getUpperLeftValue());
        CrQuadCorner upperRight = new CrQuadCorner(quadInfo.getUpperRightCoord(), quadInfo.getUpperRightValue());
        CrQuadEdge bottomEdge = new CrQuadEdge(lowerLeft, lowerRight);
        CrQuadEdge leftEdge = new CrQuadEdge(lowerLeft, upperLeft);
        CrQuadEdge topEdge = new CrQuadEdge(upperRight, upperLeft);
        CrQuadEdge rightEdge = new CrQuadEdge(upperRight, lowerRight);
        // Both bounds are marched before any edge is resolved, so each edge already holds all of
        // its crossings.
        this.marchCurveQuad(quadInfo, ContourCurveTypeEnum.MINIMUM, this.lowerLevel, bottomEdge, topEdge, leftEdge, rightEdge);
        this.marchCurveQuad(quadInfo, ContourCurveTypeEnum.MAXIMUM, this.upperLevel, bottomEdge, topEdge, leftEdge, rightEdge);
        this.resolveCurveEdge(bottomEdge);
        this.resolveCurveEdge(leftEdge);
        this.resolveCurveEdge(topEdge);
        this.resolveCurveEdge(rightEdge);
        this.traceRegionLoops();
        this.clearVertices();
    }

    /**
     * Walks every remaining line into closed polygons. Each vertex is expected to have exactly two
     * lines, as resolveCurveEdge arranges, and a line can be followed in either direction. Walked
     * lines are removed, the start line is removed when the walk returns to it, and the first
     * point is not written twice.
     */
    private void traceRegionLoops() {
        if (this.lines.size() == 0) {
            return;
        }
        while (this.lines.size() != 0) {
            LineList.LineIterator startIter = this.lines.begin();
            Line line = startIter.getLine();
            Vertex v0 = line.getFirstVertex();
            Vertex v1 = line.getSecondVertex();
            LineList.LineIterator lineIterator;
            // The walk leaves the start line through v0, so that line's segment is written from v1
            // to v0 and the path continues along v0's other line.
            if (startIter == v0.getFirstIter()) {
                lineIterator = v0.getSecondIter();
            } else {
                lineIterator = v0.getFirstIter();
            }
            this.emitCurveSegment(v1, v0, line);
            Vertex v2 = v0;
            while (true) {
                Vertex p = v2;
                Line line2 = lineIterator.getLine();
                // Region lines have no fixed direction, so the next vertex is whichever end of the
                // line is not the vertex just reached.
                if (line2.getSecondVertex() == p) {
                    v2 = lineIterator.getLine().getFirstVertex();
                } else {
                    v2 = lineIterator.getLine().getSecondVertex();
                }
                this.emitCurveSegment(p, v2, lineIterator.getLine());
                LineList.LineIterator nextIter;
                if (lineIterator == v2.getFirstIter()) {
                    nextIter = v2.getSecondIter();
                } else {
                    nextIter = v2.getFirstIter();
                }
                this.removeLine(lineIterator);
                // Coming back to the start line closes the loop; its segment was already written
                // first, so only the polygon end is recorded.
                if (nextIter == startIter) {
                    this.removeLine(startIter);
                    this.closePolygon();
                    break;
                }
                lineIterator = nextIter;
            }

        }

    }

    /**
     * Applies the same turns as marchNullQuad, then region-marches the non-null sub-cells. No case
     * inversion is needed because region tracing does not depend on line direction.
     */
    private void marchRegionNullQuad(QuadInfo quadInfo, QuadNullInfo nullInfo) {
        byte caseValue = 0;
        final int UL = 4;
        final int UR = 8;
        final int LL = 1;
        final int LR = 2;
        if (nullInfo.getLowerLeftNull()) {
            caseValue |= LL;
        }
        if (nullInfo.getLowerRightNull()) {
            caseValue |= LR;
        }
        if (nullInfo.getUpperLeftNull()) {
            caseValue |= UL;
        }
        if (nullInfo.getUpperRightNull()) {
            caseValue |= UR;
        }
        switch (caseValue) {
            case 0:
                break;
            case LL:
                quadInfo.rotate180();
                marchRegionThreeSubQuads(quadInfo);
                break;
            case LR:
                quadInfo.flipHorizontal();
                marchRegionThreeSubQuads(quadInfo);
                break;
            case 3:
                quadInfo.flipHorizontal();
                marchRegionLowerSubQuads(quadInfo);
                break;
            case UL:
                quadInfo.flipVertical();
                marchRegionThreeSubQuads(quadInfo);
                break;
            case 5:
                quadInfo.flipVertical();
                marchRegionLeftSubQuads(quadInfo);
                break;
            case 6:
                quadInfo.flipVertical();
                marchRegionDiagonalSubQuads(quadInfo);
                break;
            case UR:
                marchRegionThreeSubQuads(quadInfo);
                break;
            case 9:
                marchRegionDiagonalSubQuads(quadInfo);
                break;
            case 10:
                marchRegionLeftSubQuads(quadInfo);
                break;
            case 12:
                marchRegionLowerSubQuads(quadInfo);
                break;
        }
        this.clearQuadStack();
    }

    /**
     * Region versions of the sub-cell splits: the same sub-cells as the curve path, each marched
     * as an independent region cell with no shared keys.
     */
    private void marchRegionThreeSubQuads(QuadInfo quadInfo) {
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        this.marchRegionQuad(sqi.getUpperLeftSubQuad());
        this.marchRegionQuad(sqi.getLowerLeftSubQuad());
        this.marchRegionQuad(sqi.getLowerRightSubQuad());
    }

    private void marchRegionLowerSubQuads(QuadInfo quadInfo) {
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        this.marchRegionQuad(sqi.getLowerLeftSubQuad());
        this.marchRegionQuad(sqi.getLowerRightSubQuad());
    }

    private void marchRegionLeftSubQuads(QuadInfo quadInfo) {
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        this.marchRegionQuad(sqi.getLowerLeftSubQuad());
        this.marchRegionQuad(sqi.getUpperLeftSubQuad());
    }

    private void marchRegionDiagonalSubQuads(QuadInfo quadInfo) {
        SubQuadInfo sqi = new SubQuadInfo(quadInfo);
        this.marchRegionQuad(sqi.getUpperLeftSubQuad());
        this.marchRegionQuad(sqi.getLowerRightSubQuad());
    }

    /**
     * Compute the contour regions bound by the specified contour and the next level value. The geometry of the contour
     * region is returned using the specified coordinate, cell and polygon offset arrays. Contour regions are represented
     * using polygon cells. Note that this method clears any existing data in the specified arrays and denotes the arrays
     * as 0 dimensional (new data may be added by calling pushBack). Also note that the contour region coordinates are
     * generated in the XY plane and returned as 3D coordinates with the Z component set to 0.
     */
    @Override
    public synchronized CellTypeEnum getContourRegion(int contour, ArrayInt polygonConnectivity, ArrayInt polygonOffsets, ArrayPointFloat3 vertexCoordinates) throws Error {
        if (this.meshType != MeshTypeEnum.CURVILINEAR && this.meshType != MeshTypeEnum.RECTILINEAR && this.meshType != MeshTypeEnum.UNIFORM) {
            throw new Error("unknown mesh type");
        }
        int numContours = (this.levels == null) ? 0 : this.levels.getNumValues();
        // Each region needs two levels, so valid indices run from 0 to numContours - 2; three
        // levels give regions 0 and 1.
        if (contour < 0 || contour >= numContours - 1) {
            throw new Error("invalid region index");
        }
        if (contour == 0) {
            this.curveType = ContourCurveTypeEnum.MINIMUM;
        } else if (contour == numContours - 2) {
            this.curveType = ContourCurveTypeEnum.MAXIMUM;
        } else {
            this.curveType = ContourCurveTypeEnum.INTERMEDIATE;
        }
        this.meshExtent = this.computeMeshExtent();
        this.lowerLevel = this.levels.getValue(contour);
        this.upperLevel = this.levels.getValue(contour + 1);
        int quadCount = (this.numX - 1) * (this.numY - 1);
        this.outputIndices = polygonConnectivity;
        this.polygonOffsets = polygonOffsets;
        this.outputPoints = vertexCoordinates;
        this.outputPoints.setDimensions(new Dimensions(0));
        this.outputIndices.setDimensions(new Dimensions(0));
        this.polygonOffsets.setDimensions(new Dimensions(0));
        this.polygonOffsets.pushBack(0);
        // Unlike the curve path, each cell is fully traced and written before the next one, so
        // nothing is stitched across cells.
        for (int i = 0; i < quadCount; ++i) {
            final QuadInfoResult infoResult = this.buildQuadInfoWithNulls(i);
            QuadInfo quadInfo = infoResult.getQuadInfo();
            QuadNullInfo nullInfo = infoResult.getNullInfo();
            if (!infoResult.anyNulls()) {
                this.marchRegionQuad(quadInfo);
            } else {
                this.marchRegionNullQuad(quadInfo, nullInfo);
            }
        }
        return CellTypeEnum.NONCONVEX_POLYGON;
    }

    /**
     * Values and positions of one cell's corners in slots lower-left, lower-right, upper-left,
     * upper-right. The turning methods swap values and positions together, so after a turn a slot
     * name means that position in the turned cell.
     */
    private class QuadInfo {
        private double[] values;
        private PointFloat3[] coords;

        QuadInfo() {
            this.values = new double[4];
            this.coords = new PointFloat3[4];
        }

        public PointFloat3 getLowerLeftCoord() {
            return this.coords[0];
        }

        public PointFloat3 getLowerRightCoord() {
            return this.coords[1];
        }

        public PointFloat3 getUpperLeftCoord() {
            return this.coords[2];
        }

        public PointFloat3 getUpperRightCoord() {
            return this.coords[3];
        }

        public void setLowerLeftCoord(PointFloat3 coord) {
            this.coords[0] = coord;
        }

        public void setLowerRightCoord(PointFloat3 coord) {
            this.coords[1] = coord;
        }

        public void setUpperLeftCoord(PointFloat3 coord) {
            this.coords[2] = coord;
        }

        public void setUpperRightCoord(PointFloat3 coord) {
            this.coords[3] = coord;
        }

        public double getLowerLeftValue() {
            return this.values[0];
        }

        public double getLowerRightValue() {
            return this.values[1];
        }

        public double getUpperLeftValue() {
            return this.values[2];
        }

        public double getUpperRightValue() {
            return this.values[3];
        }

        public void setLowerLeftValue(double value) {
            this.values[0] = value;
        }

        public void setLowerRightValue(double value) {
            this.values[1] = value;
        }

        public void setUpperLeftValue(double value) {
            this.values[2] = value;
        }

        public void setUpperRightValue(double value) {
            this.values[3] = value;
        }

        /**
         * Swaps lower-left with upper-right and lower-right with upper-left.
         */
        public void rotate180() {
            double tmpValue = this.getLowerLeftValue();
            this.setLowerLeftValue(this.getUpperRightValue());
            this.setUpperRightValue(tmpValue);
            PointFloat3 tmpCoord = this.getLowerLeftCoord();
            this.setLowerLeftCoord(this.getUpperRightCoord());
            this.setUpperRightCoord(tmpCoord);
            tmpValue = this.getLowerRightValue();
            this.setLowerRightValue(this.getUpperLeftValue());
            this.setUpperLeftValue(tmpValue);
            tmpCoord = this.getLowerRightCoord();
            this.setLowerRightCoord(this.getUpperLeftCoord());
            this.setUpperLeftCoord(tmpCoord);
        }

        /**
         * Mirrors across the vertical axis, swapping lower-left with lower-right and upper-left
         * with upper-right.
         */
        public void flipVertical() {
            double tmpValue = this.getLowerRightValue();
            this.setLowerRightValue(this.getLowerLeftValue());
            this.setLowerLeftValue(tmpValue);
            PointFloat3 tmpCoord = this.getLowerRightCoord();
            this.setLowerRightCoord(this.getLowerLeftCoord());
            this.setLowerLeftCoord(tmpCoord);
            tmpValue = this.getUpperLeftValue();
            this.setUpperLeftValue(this.getUpperRightValue());
            this.setUpperRightValue(tmpValue);
            tmpCoord = this.getUpperLeftCoord();
            this.setUpperLeftCoord(this.getUpperRightCoord());
            this.setUpperRightCoord(tmpCoord);
        }

        /**
         * Mirrors across the horizontal axis, swapping each lower corner with the upper corner
         * above it.
         */
        public void flipHorizontal() {
            double tmpValue = this.getLowerLeftValue();
            this.setLowerLeftValue(this.getUpperLeftValue());
            this.setUpperLeftValue(tmpValue);
            PointFloat3 tmpCoord = this.getLowerLeftCoord();
            this.setLowerLeftCoord(this.getUpperLeftCoord());
            this.setUpperLeftCoord(tmpCoord);
            tmpValue = this.getLowerRightValue();
            this.setLowerRightValue(this.getUpperRightValue());
            this.setUpperRightValue(tmpValue);
            tmpCoord = this.getLowerRightCoord();
            this.setLowerRightCoord(this.getUpperRightCoord());
            this.setUpperRightCoord(tmpCoord);
        }

        /**
         * Smallest and largest of the four corner values; marchRegionQuad uses them to skip a cell
         * or keep it whole.
         */
        public double getMinValue() {
            double value = this.values[0];
            for (int i = 1; i < 4; ++i) {
                if (this.values[i] < value) {
                    value = this.values[i];
                }
            }
            return value;
        }

        public double getMaxValues() {
            double value = this.values[0];
            for (int i = 1; i < 4; ++i) {
                if (this.values[i] > value) {
                    value = this.values[i];
                }
            }
            return value;
        }
    }

    /**
     * Bundle returned by buildQuadInfoWithNulls: the corner data, the null flags per corner, and
     * whether any flag is set.
     */
    private class QuadInfoResult {
        private QuadInfo quadInfo;
        private QuadNullInfo nullInfo;
        private boolean anyNull;

        public QuadInfoResult(QuadInfo quadInfo, QuadNullInfo nullInfo, boolean anyNull)
        {
            this.quadInfo = quadInfo;
            this.nullInfo = nullInfo;
            this.anyNull = anyNull;
        }

        public QuadInfo getQuadInfo() {
            return this.quadInfo;
        }

        public QuadNullInfo getNullInfo() {
            return this.nullInfo;
        }

        public boolean anyNulls() {
            return this.anyNull;
        }
    }

    /**
     * Null flags per corner, in the same slot order as QuadInfo.
     */
    private class QuadNullInfo {
        private boolean[] nullFlags;

        public QuadNullInfo() {
            this.nullFlags = new boolean[4];
        }

        public boolean getLowerLeftNull() {
            return this.nullFlags[0];
        }

        public boolean getLowerRightNull() {
            return this.nullFlags[1];
        }

        public boolean getUpperLeftNull() {
            return this.nullFlags[2];
        }

        public boolean getUpperRightNull() {
            return this.nullFlags[3];
        }

        public void setLowerLeftNull(boolean value) {
            this.nullFlags[0] = value;
        }

        public void setLowerRightNull(boolean value) {
            this.nullFlags[1] = value;
        }

        public void setUpperLeftNull(boolean value) {
            this.nullFlags[2] = value;
        }

        public void setUpperRightNull(boolean value) {
            this.nullFlags[3] = value;
        }
    }

    /**
     * A corner's position and value as used to build edges.
     */
    private class QuadCorner {
        private double value;
        private PointFloat3 coord;

        public QuadCorner(PointFloat3 coord, double value) {
            this.value = value;
            this.coord = coord;
        }

        PointFloat3 getCoord() {
            return this.coord;
        }

        double getValue() {
            return this.value;
        }
    }

    /**
     * Edge between two corners; the first corner is where crossing interpolation starts.
     */
    private class QuadEdge {
        private QuadCorner firstCorner;
        private QuadCorner secondCorner;

        public QuadEdge(QuadCorner cornerA, QuadCorner cornerB) {
            this.firstCorner = cornerA;
            this.secondCorner = cornerB;
        }

        public QuadCorner getFirstCorner() {
            return this.firstCorner;
        }

        public QuadCorner getSecondCorner() {
            return this.secondCorner;
        }

        public void setFirstCorner(QuadCorner corner) {
            this.firstCorner = corner;
        }

        public void setSecondCorner(QuadCorner corner) {
            this.secondCorner = corner;
        }

        /**
         * Interpolates linearly from the first corner with fraction (crossValue - first) / (second
         * - first). Example: values 2 and 6 at (0, 0) and (4, 0) with crossValue 3 give 0.25 and
         * the point (1, 0).
         */
        public PointFloat3 getCrossOverCoord(double crossValue) {
            double t = crossValue;
            double value1 = this.getSecondCorner().getValue();
            double value2 = this.getFirstCorner().getValue();
            t -= value2;
            t /= value1 - value2;
            PointFloat3 point = new PointFloat3(this.getFirstCorner().getCoord());
            PointFloat3 diff = PointFloat3.subtract(this.getSecondCorner().getCoord(), this.getFirstCorner().getCoord());
            diff.multiply((float) t);
            point.add(diff);
            return point;
        }
    }

    /**
     * Splits a cell into four half-size sub-cells, with each mid-edge value and position the
     * average of that edge's two corners. The centre value averages only upper-left and
     * lower-right; in the turned single-null layout, where upper-right is null, that keeps the
     * interpolated value out of the centre.
     */
    private class SubQuadInfo {
        private QuadInfo quadInfo;
        private double[] values;
        private PointFloat3[] coords;

        public SubQuadInfo(QuadInfo quadInfo) {
            this.quadInfo = quadInfo;
            this.values = new double[5];
            this.coords = new PointFloat3[5];
            this.setLeftMidValue((this.getQuadLowerLeftValue() + this.getQuadUpperLeftValue()) / 2.0);
            this.setRightMidValue((this.getQuadLowerRightValue() + this.getQuadUpperRightValue()) / 2.0);
            this.setBottomMidValue((this.getQuadLowerLeftValue() + this.getQuadLowerRightValue()) / 2.0);
            this.setTopMidValue((this.getQuadUpperLeftValue() + this.getQuadUpperRightValue()) / 2.0);
            this.setCenterValue((this.getQuadUpperLeftValue() + this.getQuadLowerRightValue()) / 2.0);
            this.setLeftMidCoord(PointFloat3.add(this.getQuadLowerLeftCoord(), this.getQuadUpperLeftCoord()).divide(2.0f));
            this.setRightMidCoord(PointFloat3.add(this.getQuadLowerRightCoord(), this.getQuadUpperRightCoord()).divide(2.0f));
            this.setBottomMidCoord(PointFloat3.add(this.getQuadLowerLeftCoord(), this.getQuadLowerRightCoord()).divide(2.0f));
            this.setTopMidCoord(PointFloat3.add(this.getQuadUpperLeftCoord(), this.getQuadUpperRightCoord()).divide(2.0f));
            this.setCenterCoord(PointFloat3.add(this.getQuadUpperLeftCoord(), this.getQuadLowerRightCoord()).divide(2.0f));
        }

        /**
         * Sub-cells are built from the stored midpoints and centre, so sibling sub-cells share the
         * same PointFloat3 objects at their common corners.
         */
        public QuadInfo getUpperLeftSubQuad() {
            QuadInfo subQuadInfo = new QuadInfo();
            subQuadInfo.setLowerLeftValue(this.getLeftMidValue());
            subQuadInfo.setLowerRightValue(this.getCenterValue());
            subQuadInfo.setUpperLeftValue(this.getQuadUpperLeftValue());
            subQuadInfo.setUpperRightValue(this.getTopMidValue());
            subQuadInfo.setLowerLeftCoord(this.getLeftMidCoord());
            subQuadInfo.setLowerRightCoord(this.getCenterCoord());
            subQuadInfo.setUpperLeftCoord(this.getQuadUpperLeftCoord());
            subQuadInfo.setUpperRightCoord(this.getTopMidCoord());
            return subQuadInfo;
        }

        public QuadInfo getLowerLeftSubQuad() {
            QuadInfo subQuadInfo = new QuadInfo();
            subQuadInfo.setLowerLeftValue(this.getQuadLowerLeftValue());
            subQuadInfo.setLowerRightValue(this.getBottomMidValue());
            subQuadInfo.setUpperLeftValue(this.getLeftMidValue());
            subQuadInfo.setUpperRightValue(this.getCenterValue());
            subQuadInfo.setLowerLeftCoord(this.getQuadLowerLeftCoord());
            subQuadInfo.setLowerRightCoord(this.getBottomMidCoord());
            subQuadInfo.setUpperLeftCoord(this.getLeftMidCoord());
            subQuadInfo.setUpperRightCoord(this.getCenterCoord());
            return subQuadInfo;
        }

        public QuadInfo getLowerRightSubQuad() {
            QuadInfo subQuadInfo = new QuadInfo();
            subQuadInfo.setLowerLeftValue(this.getBottomMidValue());
            subQuadInfo.setLowerRightValue(this.getQuadLowerRightValue());
            subQuadInfo.setUpperLeftValue(this.getCenterValue());
            subQuadInfo.setUpperRightValue(this.getRightMidValue());
            subQuadInfo.setLowerLeftCoord(this.getBottomMidCoord());
            subQuadInfo.setLowerRightCoord(this.getQuadLowerRightCoord());
            subQuadInfo.setUpperLeftCoord(this.getCenterCoord());
            subQuadInfo.setUpperRightCoord(this.getRightMidCoord());
            return subQuadInfo;
        }

        private void setLeftMidCoord(PointFloat3 coord) {
            this.coords[0] = coord;
        }

        private void setRightMidCoord(PointFloat3 coord) {
            this.coords[1] = coord;
        }

        private void setBottomMidCoord(PointFloat3 coord) {
            this.coords[2] = coord;
        }

        private void setTopMidCoord(PointFloat3 coord) {
            this.coords[3] = coord;
        }

        private void setCenterCoord(PointFloat3 coord) {
            this.coords[4] = coord;
        }

        private void setLeftMidValue(double value) {
            this.values[0] = value;
        }

        private void setRightMidValue(double value) {
            this.values[1] = value;
        }

        private void setBottomMidValue(double value) {
            this.values[2] = value;
        }

        private void setTopMidValue(double value) {
            this.values[3] = value;
        }

        private void setCenterValue(double value) {
            this.values[4] = value;
        }

        private void setQuadLowerLeftCoord(PointFloat3 coord) {
            this.quadInfo.setLowerLeftCoord(coord);
        }

        private void setQuadLowerRightCoord(PointFloat3 coord) {
            this.quadInfo.setLowerRightCoord(coord);
        }

        private void setQuadUpperLeftCoord(PointFloat3 coord) {
            this.quadInfo.setUpperLeftCoord(coord);
        }

        private void setQuadUpperRightCoord(PointFloat3 coord) {
            this.quadInfo.setUpperRightCoord(coord);
        }

        private void setQuadLowerLeftValue(double value) {
            this.quadInfo.setLowerLeftValue(value);
        }

        private void setQuadLowerRightValue(double value) {
            this.quadInfo.setLowerRightValue(value);
        }

        private void setQuadUpperLeftValue(double value) {
            this.quadInfo.setUpperLeftValue(value);
        }

        private void setQuadUpperRightValue(double value) {
            this.quadInfo.setUpperRightValue(value);
        }

        private PointFloat3 getLeftMidCoord() {
            return this.coords[0];
        }

        private PointFloat3 getRightMidCoord() {
            return this.coords[1];
        }

        private PointFloat3 getBottomMidCoord() {
            return this.coords[2];
        }

        private PointFloat3 getTopMidCoord() {
            return this.coords[3];
        }

        private PointFloat3 getCenterCoord() {
            return this.coords[4];
        }

        private double getLeftMidValue() {
            return this.values[0];
        }

        private double getRightMidValue() {
            return this.values[1];
        }

        private double getBottomMidValue() {
            return this.values[2];
        }

        private double getTopMidValue() {
            return this.values[3];
        }

        private double getCenterValue() {
            return this.values[4];
        }

        private PointFloat3 getQuadLowerLeftCoord() {
            return this.quadInfo.getLowerLeftCoord();
        }

        private PointFloat3 getQuadLowerRightCoord() {
            return this.quadInfo.getLowerRightCoord();
        }

        private PointFloat3 getQuadUpperLeftCoord() {
            return this.quadInfo.getUpperLeftCoord();
        }

        private PointFloat3 getQuadUpperRightCoord() {
            return this.quadInfo.getUpperRightCoord();
        }

        private double getQuadLowerLeftValue() {
            return this.quadInfo.getLowerLeftValue();
        }

        private double getQuadLowerRightValue() {
            return this.quadInfo.getLowerRightValue();
        }

        private double getQuadUpperLeftValue() {
            return this.quadInfo.getUpperLeftValue();
        }

        private double getQuadUpperRightValue() {
            return this.quadInfo.getUpperRightValue();
        }
    }

    /**
     * Curve-path edge carrying the key that vertexByEdge uses to share vertices.
     */
    private class ClQuadEdge extends QuadEdge {
        private int index;

        public ClQuadEdge(int index, QuadCorner cornerA, QuadCorner cornerB) {
            super(cornerA, cornerB);
            this.index = index;
        }

        public int edgeIndex() {
            return this.index;
        }
    }

    /**
     * Region-path line tagged with the bound it traces; emitCurveSegment and resolveCurveEdge read
     * the tag.
     */
    private class CrLine extends Line {
        private ContourCurveTypeEnum curveType;

        public CrLine(ContourCurveTypeEnum curveType, QuadInfo quadInfo) {
            super(quadInfo);
            this.curveType = curveType;
        }

        public CrLine(ContourCurveTypeEnum curveType, int quadIndex) {
            super(quadIndex);
            this.curveType = curveType;
        }

        public ContourCurveTypeEnum getContourCurveType() {
            return this.curveType;
        }
    }

    /**
     * Region-path corner that remembers the vertex made at it, so the edges meeting there reuse
     * it.
     */
    private class CrQuadCorner extends QuadCorner {
        private Vertex vertex;

        public CrQuadCorner(PointFloat3 coord, double value) {
            super(coord, value);
            this.vertex = null;
        }

        Vertex getVertex() {
            return this.vertex;
        }

        void setVertex(Vertex vertex) {
            this.vertex = vertex;
        }
    }

    /**
     * Region-path edge holding up to two level crossings in the order they were added.
     */
    private class CrQuadEdge extends QuadEdge {
        private int intersectionCount;
        private Vertex[] curveVertices;

        public CrQuadEdge(QuadCorner cornerA, QuadCorner cornerB) {
            super(cornerA, cornerB);
            this.intersectionCount = 0;
            this.curveVertices = new Vertex[2];
        }

        /**
         * Holds at most two crossings, because marchCurveQuad adds at most one per edge for each
         * of the two bounds.
         */
        public void addLineEndPoint(Vertex vertex) {
            this.curveVertices[this.intersectionCount++] = vertex;
        }

        public int numOfIntersections() {
            return this.intersectionCount;
        }

        public Vertex getFirstVertex() {
            return this.curveVertices[0];
        }

        public Vertex getSecondVertex() {
            return this.curveVertices[1];
        }

        public void setFirstVertex(Vertex vertex) {
            this.curveVertices[0] = vertex;
        }

        public void setSecondVertex(Vertex vertex) {
            this.curveVertices[1] = vertex;
        }
    }

    /**
     * An output point index plus up to two connecting lines. A vertex with fewer than two
     * connections is an end point of an open chain.
     */
    private class Vertex {
        private int coordIndex;
        private char connectionCount;
        private LineList.LineIterator[] connectingLines;

        public Vertex(int coordIndex) {
            this.connectingLines = new LineList.LineIterator[2];
            this.coordIndex = coordIndex;
            // The count is kept in a char: '\0', '\1' and '\2' are the numbers 0, 1 and 2.
            this.connectionCount = '\0';
        }

        public Vertex(int coordIndex, LineList.LineIterator iterator) {
            this.connectingLines = new LineList.LineIterator[2];
            this.connectingLines[0] = iterator;
            this.coordIndex = coordIndex;
            this.connectionCount = '\1';
        }

        /**
         * Fills the next free slot and raises the count; callers connect each vertex at most
         * twice.
         */
        public void setConnectingLine(LineList.LineIterator iterator) {
            this.connectingLines[this.connectionCount++] = iterator;
        }

        public boolean isEndPoint() {
            return this.connectionCount < '\2';
        }

        public LineList.LineIterator getFirstIter() {
            return this.connectingLines[0];
        }

        public LineList.LineIterator getSecondIter() {
            return this.connectingLines[1];
        }

        /**
         * Drops one connection. If the dropped line was in slot 0, the other line moves there, so
         * getFirstIter returns the one that remains.
         */
        public void disconnect(LineList.LineIterator iterator) {
            this.connectionCount--;
            if (iterator == this.connectingLines[0]) {
                this.connectingLines[0] = this.connectingLines[1];
            }
        }

        public int getCoordIndex() {
            return this.coordIndex;
        }
    }

    /**
     * One segment between two vertices in a cell. Lines from null-free grid cells keep only the
     * cell index; others keep a QuadInfo, which is null for clipped cell-edge pieces.
     */
    private class Line {
        private Vertex firstVertex;
        private Vertex secondVertex;
        private int quadIndex;
        private QuadInfo quadInfo;

        public Line(int quadIndex) {
            this.quadIndex = quadIndex;
            this.quadInfo = null;
        }

        public Line(QuadInfo quadInfo) {
            this.quadIndex = 0;
            this.quadInfo = quadInfo;
        }

        public Vertex getFirstVertex() {
            return this.firstVertex;
        }

        public Vertex getSecondVertex() {
            return this.secondVertex;
        }

        public void setFirstVertex(Vertex vertex) {
            this.firstVertex = vertex;
        }

        public void setSecondVertex(Vertex vertex) {
            this.secondVertex = vertex;
        }

        public int getQuadIndex() {
            return this.quadIndex;
        }

        public QuadInfo getQuadInfo() {
            return this.quadInfo;
        }
    }

    /**
     * Doubly linked list with a sentinel head. add inserts right after the head, so begin()
     * returns the newest line. Nodes double as iterators that vertices can hold, and they stay
     * valid while other nodes are removed.
     */
    private class LineList {
        private int size;
        private LineIterator head;

        public LineList() {
            this.head = new LineIterator(null);
            this.size = 0;
        }

        public LineIterator add(Line line) {
            LineIterator it = new LineIterator(line);
            this.head.addAfter(it);
            return it;
        }

        public LineIterator begin() {
            return this.head.getNext();
        }

        public int size() {
            return this.size;
        }

        public class LineIterator {
            private Line line;
            private LineIterator prev;
            private LineIterator next;

            public LineIterator(Line line) {
                this.line = line;
                this.prev = null;
                this.next = null;
            }

            private Line getLine() {
                return this.line;
            }

            private LineIterator getPrev() {
                return this.prev;
            }

            private void setPrev(LineIterator link) {
                this.prev = link;
            }

            private LineIterator getNext() {
                return this.next;
            }

            private void setNext(LineIterator link) {
                this.next = link;
            }

            public void addAfter(LineIterator link) {
                LineIterator nextLink = this.getNext();
                this.setNext(link);
                link.setPrev(this);
                link.setNext(nextLink);
                if (nextLink != null) {
                    nextLink.setPrev(link);
                }
                LineList.this.size++;
            }

            /**
             * Unlinks this node from its neighbours, clears its fields and lowers size. Read
             * getNext() before calling it.
             */
            public void remove() {
                if (this.prev != null) {
                    this.prev.setNext(this.next);
                }
                if (this.next != null) {
                    this.next.setPrev(this.prev);
                }
                this.line = null;
                this.next = null;
                this.prev = null;
                LineList.this.size--;
            }
        }
    }

    /**
     * Sets the refinement defaults (depth 10, tolerance 0.001, saddle margin 0.0005) and empty
     * working tables. No mesh is set, so contour calls throw until one is.
     */
    public ContourBilinearAlgorithm() {
        this.meshType = null;
        this.maxDepth = 10;
        this.flatnessTolerance = 1.0E-3;
        this.cornerClampMargin = 5.0E-4;
        this.vertexByEdge = new Hashtable();
        this.vertices = new Vector();
        this.quadStack = new Vector();
        this.lines = new LineList();
        this.sqrt2 = Math.sqrt(2.0);
    }

    /**
     * Define the iso-contour levels.
     *
     * @param levels ArrayDouble containing contour levels
     */
    @Override
    public synchronized void setLevels(ArrayDouble levels) {
        // Region code reads consecutive entries as lower and upper bound.
        this.levels = new ArrayDouble(levels);
    }

    /**
     * Define a uniform mesh.
     *
     * @param numX Number of nodes in the X direction
     * @param numY Number of nodes in the Y direction
     * @param nodeCoords ArrayPointFloat3 containing the lower left and upper right node coordinates
     */
    @Override
    public synchronized void setUniformMesh(int numX, int numY, ArrayPointFloat3 nodeCoords) {
        // numX and numY must be at least 2, since positions divide by numX - 1 and numY - 1.
        this.meshType = MeshTypeEnum.UNIFORM;
        this.numX = numX;
        this.numY = numY;
        this.uniformCoords = new ArrayPointFloat3(nodeCoords);
    }

    /**
     * Define a rectilinear mesh.
     *
     * @param xCoords ArrayDouble defining the X node coordinates
     * @param yCoords ArrayDouble defining the Y node coordinates
     */
    @Override
    public synchronized void setRectilinearMesh(ArrayDouble xCoords, ArrayDouble yCoords) {
        // Node counts come from the coordinate array lengths.
        this.meshType = MeshTypeEnum.RECTILINEAR;
        this.xCoords = new ArrayDouble(xCoords);
        this.yCoords = new ArrayDouble(yCoords);
        this.numX = this.xCoords.getNumValues();
        this.numY = this.yCoords.getNumValues();
    }

    /**
     * Curvilinear meshes are not supported; this always throws an Error.
     */
    @Override
    public synchronized void setCurvilinearMesh(ArrayPointFloat3 nodeCoords) throws Error {
        throw new Error("curvilinear meshes currently not supported");
    }

    /**
     * Set the node data values from which to compute contours.
     */
    @Override
    public synchronized void setContourData(ArrayDouble data, NullMask nullMask) {
        // Values are read in node order i + j * numX; a null mask means no node is null.
        this.contourData = new ArrayDouble(data);
        this.nullMask = nullMask;
    }
}
