/*
 * Builds a wireframe box for a field as a new unstructured field: eight corner points and twelve
 * line cells joining them. compute reads the input mesh's coordinates, makes an ArrayPointFloat3
 * sized from their extents and takes points 0 and 1 of it as two opposite corners. The eight
 * corners come from every mix of those two points' x, y and z values. The corner indices are wired
 * into one line cell set, and the input's transform is copied onto the result.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;

/**
 * Each call to compute builds a new output field and overwrites boundingField, so a caller holding
 * an earlier result is not affected.
 */
public class BoundingBoxAlgorithm
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  CONSTANTS
    ////////////////////////////////////////////////////////////////////////////////////////////////
    final private static String copyright = "Copyright 1997-2000 Example Vendor";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    DATA MEMBERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The underlying source field.
     */
    private IField field;

    /**
     * The boundary field that is returned to caller.
     */
    private FieldBase boundingField;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private BoundingBoxAlgorithm() {}
    
    /**
     * Constructor that takes the necessary objects to construct the bounding box.
     * 
     * @param field The underlying source field.
     */
    public BoundingBoxAlgorithm(IField field) 
    {
        this.field = field;
    }


    /**
     * Generates a bounding box for the given field.
     *
     * @return The bounding box field to return as output: an unstructured mesh with the
     * 12 edges of the box as line cells, or null if the input field has no mesh.
     */
    public IField compute()
    {
        // Nothing to do without a mesh.
        IMesh mesh = this.field.getMesh();
        // Returning here leaves boundingField unset, so callers must handle a null result.
        if (mesh == null) return null;

        // Create the min max positional points.
        IDataArray inputCoordinates = mesh.getCoordinates();
        // Only points 0 and 1 of this array are read below, so its extents must give it at least
        // two points.
        ArrayPointFloat3 minMaxCoordinates = new ArrayPointFloat3(inputCoordinates.getExtents());
        ArrayPointFloat3 boxPoints = new ArrayPointFloat3(new Dimensions(0));
        // Corner i takes x from point (i & 1), y from point ((i >> 1) & 1) and z from point ((i >>
        // 2) & 1). For example, corner 5 (binary 101) uses x and z from point 1 and y from point
        // 0. The edge indices below depend on this push order.
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(0).getValue(0),
            minMaxCoordinates.getValue(0).getValue(1),  minMaxCoordinates.getValue(0).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(1).getValue(0),
            minMaxCoordinates.getValue(0).getValue(1),  minMaxCoordinates.getValue(0).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(0).getValue(0),
            minMaxCoordinates.getValue(1).getValue(1),  minMaxCoordinates.getValue(0).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(1).getValue(0),
            minMaxCoordinates.getValue(1).getValue(1),  minMaxCoordinates.getValue(0).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(0).getValue(0),
            minMaxCoordinates.getValue(0).getValue(1),  minMaxCoordinates.getValue(1).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(1).getValue(0),
            minMaxCoordinates.getValue(0).getValue(1),  minMaxCoordinates.getValue(1).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(0).getValue(0),
            minMaxCoordinates.getValue(1).getValue(1),  minMaxCoordinates.getValue(1).getValue(2)));
        boxPoints.pushBack(new PointFloat3(minMaxCoordinates.getValue(1).getValue(0),
            minMaxCoordinates.getValue(1).getValue(1),  minMaxCoordinates.getValue(1).getValue(2)));

        // Create the line cell indices.
        ArrayInt lineCellSetIndices = new ArrayInt(new Dimensions(12 * 2));

        // Fill in the cells.
        lineCellSetIndices.setValue(0, 0);
        // Each pair of slots is one line cell. Slots 0 to 7 join 0-1, 1-3, 3-2 and 2-0, a closed
        // loop around the four corners whose z comes from point 0. The order 3 then 2 follows the
        // loop rather than the index order.
        lineCellSetIndices.setValue(1, 1);
        lineCellSetIndices.setValue(2, 1);
        lineCellSetIndices.setValue(3, 3);
        lineCellSetIndices.setValue(4, 3);
        lineCellSetIndices.setValue(5, 2);
        lineCellSetIndices.setValue(6, 2);
        lineCellSetIndices.setValue(7, 0);

        // Slots 8 to 15 repeat that loop with each index raised by 4, giving the four corners
        // whose z comes from point 1.
        lineCellSetIndices.setValue(8, 4);
        lineCellSetIndices.setValue(9, 5);
        lineCellSetIndices.setValue(10, 5);
        lineCellSetIndices.setValue(11, 7);
        lineCellSetIndices.setValue(12, 7);
        lineCellSetIndices.setValue(13, 6);
        lineCellSetIndices.setValue(14, 6);
        lineCellSetIndices.setValue(15, 4);

        // Slots 16 to 23 join each lower corner to the corner four above it (0-4, 1-5, 3-7, 2-6),
        // which gives the four edges along z.
        lineCellSetIndices.setValue(16, 0);
        lineCellSetIndices.setValue(17, 4);
        lineCellSetIndices.setValue(18, 1);
        lineCellSetIndices.setValue(19, 5);
        lineCellSetIndices.setValue(20, 3);
        lineCellSetIndices.setValue(21, 7);
        lineCellSetIndices.setValue(22, 2);
        lineCellSetIndices.setValue(23, 6);

        // Create the boundingField that will be returned.
    	UnstructuredMesh mm = new UnstructuredMesh(new DataArray(boxPoints));
        this.boundingField = new FieldBase(mm);
        // The cell indices refer to positions in boxPoints, so they stay valid only while that
        // point order is kept.
        mm.addCellSet(new LineCellSet(lineCellSetIndices));
        // The output takes the input's transform, so the box is placed the same way as the field
        // it surrounds.
        this.boundingField.setTransform(this.field.getTransform());
        return this.boundingField;
    }
}
