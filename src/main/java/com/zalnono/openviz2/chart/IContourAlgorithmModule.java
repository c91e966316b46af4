package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.CellTypeEnum;

/**
 * The module that computes the curves and regions of a ContourChart. The chart hands it the
 * mesh (one of the three set...Mesh methods), the levels and the node data, then asks it for
 * each curve and each region. ContourBilinearAlgorithm is the default module.
 * <p>
 * A module reports a failure by throwing an Error, which the chart turns into a
 * ComponentException.
 */
public interface IContourAlgorithmModule
{
    /**
     * Defines the iso-contour levels, in increasing order.
     * @param levels the contour levels.
     */
    public void setLevels(ArrayDouble levels);

    /**
     * Defines a uniform mesh.
     * @param numX number of nodes in the X direction.
     * @param numY number of nodes in the Y direction.
     * @param nodeCoords the lower left and upper right node coordinates.
     */
    public void setUniformMesh(int numX, int numY, ArrayPointFloat3 nodeCoords);

    /**
     * Defines a rectilinear mesh.
     * @param xCoords the X node coordinates.
     * @param yCoords the Y node coordinates.
     */
    public void setRectilinearMesh(ArrayDouble xCoords, ArrayDouble yCoords);

    /**
     * Defines a curvilinear mesh.
     * @param nodeCoords the coordinates of every node.
     * @throws Error if the module does not support curvilinear meshes.
     */
    public void setCurvilinearMesh(ArrayPointFloat3 nodeCoords) throws Error;

    /**
     * Sets the node data values from which the contours are computed.
     * @param data the node values.
     * @param nullMask the null nodes, or null when no node is null.
     */
    public void setContourData(ArrayDouble data, NullMask nullMask);

    /**
     * Computes the curve of one level as line strips. The arrays are cleared and then filled:
     * polygon k of the curve spans polygonConnectivity from polygonOffsets[k] up to
     * polygonOffsets[k+1], and the connectivity indexes vertexCoordinates (in the XY plane).
     * @param contour index of the level.
     * @param polygonConnectivity receives the vertex indices.
     * @param polygonOffsets receives the start of each line strip in the connectivity.
     * @param vertexCoordinates receives the vertex coordinates.
     * @throws Error if the mesh is unknown or the index is invalid.
     */
    public void getContourCurve(int contour, ArrayInt polygonConnectivity,
                                ArrayInt polygonOffsets,
                                ArrayPointFloat3 vertexCoordinates) throws Error;

    /**
     * Computes the region between level {@code contour} and level {@code contour + 1} as
     * polygons, filling the arrays as getContourCurve does.
     * @param contour index of the region.
     * @param polygonConnectivity receives the vertex indices.
     * @param polygonOffsets receives the start of each polygon in the connectivity.
     * @param vertexCoordinates receives the vertex coordinates.
     * @return the cell type of the polygons.
     * @throws Error if the mesh is unknown or the index is invalid.
     */
    public CellTypeEnum getContourRegion(int contour, ArrayInt polygonConnectivity,
                                         ArrayInt polygonOffsets,
                                         ArrayPointFloat3 vertexCoordinates) throws Error;
}
