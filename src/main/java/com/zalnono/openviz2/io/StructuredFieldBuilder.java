/*
 * Collects a structured mesh definition (uniform, rectilinear or curvilinear), an optional 4x4
 * transform, and separate lists of node, cell-set and cell data arrays, then assembles them into a
 * field in simpleUpdate. The public mutators only record state and call sendUpdateNeeded. Array
 * sizes are checked against the mesh only when simpleUpdate runs. Data arrays are kept in the
 * nested Map, and the index returned by put is the handle callers later pass to the append and
 * remove methods. The finished field is published through outputSource and also added as a
 * GeometrySceneNode child.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;

/**
 * Methods that read or write the builder's fields are either synchronized or private helpers
 * called from synchronized methods, so a mutator and simpleUpdate never interleave on one
 * instance.
 */
public class StructuredFieldBuilder extends com.zalnono.openviz2.fw.base.ComponentSceneNode implements ISimpleDispatched {

private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
/**
 * Error codes carried by the ComponentException thrown for each kind of bad input; the values 1
 * through 8 are distinct, so callers can tell the failures apart.
 */
public static final int E_INVALID_NODE_DATA = 1;
public static final int E_INVALID_CELLSET_DATA = 2;
public static final int E_INVALID_CELL_DATA = 3;
public static final int E_INVALID_INDEX = 4;
public static final int E_INVALID_TRANSFORM = 5;
public static final int E_INVALID_EXTENTS = 6;
public static final int E_INVALID_COORDS = 7;
public static final int E_INVALID_DIMENSIONS = 8;
private static final String releaseInfo = "OV241/40419";

/**
 * The single output port for the builder's lifetime; simpleUpdate clears its field first and sets
 * the newly built field only on success.
 */
private com.zalnono.openviz2.fw.base.FieldSource outputSource;
/**
 * Null means no transform; only setTransform changes it, and reset leaves it as it is.
 */
private com.zalnono.openviz2.fw.Matrix4x4 transform = null;
/**
 * Stays null until a set*Mesh or createUniformMesh* call; while it is null simpleUpdate publishes
 * nothing, and reset returns it to null.
 */
private com.zalnono.openviz2.fw.field.StructuredMesh mesh = null;
/**
 * The three maps hold DataArrays by stable index; removed entries become null slots, which
 * simpleUpdate skips.
 */
private Map cellSetData = new Map();
private Map nodeData = new Map();
private Map cellData = new Map();


public StructuredFieldBuilder() {
    this("StructuredFieldBuilder");
}

public StructuredFieldBuilder(String name) {

    super(name);

    this.outputSource = new com.zalnono.openviz2.fw.base.FieldSource(
        this, "outputField");

    // Registers outputSource with the component base so it is exposed as this component's output.
    _addOutputDataSource(this.outputSource);

// Set up this component to be dispatched with the simple technique
    _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleDispatcher(this));
}

/**
 * Rebuilds the output from scratch: drops previous children and output, and if a mesh exists,
 * wraps a fresh copy of it in a field, applies the transform, then checks and attaches every
 * non-null node, cell-set and cell array before publishing. A size mismatch throws after the
 * output was already cleared, so a failed update leaves the output null and adds no child node.
 */
public synchronized void simpleUpdate() {

    removeAllChildren();

    outputSource.setField(null); //let everyone know our current field is toast

    // With no mesh there is nothing to attach data to, so the output stays null; data arrays added
    // beforehand are kept for a later update.
    if (mesh == null) {
        return;
    }

    // Each update starts from a fresh mesh on the same coordinates, so arrays attached by an earlier
    // update, or since removed, do not stay on it.
    this.mesh = new com.zalnono.openviz2.fw.field.StructuredMesh(
        this.mesh.getType(), this.mesh.getCoordinates());

    com.zalnono.openviz2.fw.field.FieldBase field = new com.zalnono.openviz2.fw.field.FieldBase(this.mesh);

    // An identity matrix is treated the same as no transform, so the field gets a LinearTransform
    // only when the matrix actually moves coordinates.
    if (this.transform != null && !this.transform.isIdentity()) {
        field.setTransform(new com.zalnono.openviz2.fw.field.LinearTransform(this.transform));
    }

    com.zalnono.openviz2.fw.field.IDataArray coordsArray = this.mesh.getCoordinates();
    // Node arrays must hold exactly one value per coordinate value reported here; for a
    // curvilinear mesh built with dims {3, 4} that count is 12.
    int numValues = coordsArray.getNumValues();

    int numNodeArrays = this.nodeData.size();
    com.zalnono.openviz2.fw.Dimensions dims = coordsArray.getDimensions();
    for (int i = 0; i < numNodeArrays; ++i) {
        com.zalnono.openviz2.fw.field.DataArray dataItem
              = (com.zalnono.openviz2.fw.field.DataArray) this.nodeData.get(i);
        // Null slots are arrays removed through removeNodeDataArray; the index i in the message
        // below is the same index addNodeDataArray returned.
        if (dataItem == null) {
            continue;
        }
        int numDataValues = dataItem.getNumValues();
        if (numDataValues != numValues) {
            String msg = "node data array (";
            msg += Integer.toString(i);
            msg += ") has a size of ";
            msg += Integer.toString(numDataValues);
            msg += " which does not match the number of coordinates ";
            msg += Integer.toString(numValues);
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                E_INVALID_NODE_DATA, msg);
        }
        // Reshapes the flat node values, and their null mask, to the coordinate dimensions, so a
        // 12-value array on a {3, 4} grid becomes 3 by 4; appendNodeData flattens it again before
        // appending.
        dataItem.getValues().setDimensions(dims);
        com.zalnono.openviz2.fw.NullMask mask = dataItem.getNullMask();
        if (mask != null) {
            mask.setDimensions(dims);
        }
        field.addNodeData(dataItem);
    }

    // The structured mesh is treated as a single cell set, so each cell-set array must hold
    // exactly one value.
    int numCellSets = 1;

    int numCellSetArrays = this.cellSetData.size();
    for (int i = 0; i < numCellSetArrays; ++i) {
        com.zalnono.openviz2.fw.field.DataArray dataItem
              = (com.zalnono.openviz2.fw.field.DataArray) this.cellSetData.get(i);
        if (dataItem == null) {
            continue;
        }
        int numDataValues = dataItem.getNumValues();
        if (numDataValues != numCellSets) {
            String msg = "cell set data array (";
            msg += Integer.toString(i);
            msg += ") has a size of ";
            msg += Integer.toString(numDataValues);
            msg += " which does not match the number of cell sets ";
            msg += Integer.toString(numCellSets);
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                E_INVALID_CELLSET_DATA, msg);
        }
        // Cell-set arrays are attached to the mesh, not to the field, and this happens before
        // getCellSet is read below.
        this.mesh.addCellSetData(dataItem);
    }

    com.zalnono.openviz2.fw.field.CellSetBase cellSet = this.mesh.getCellSet();

    // Cell arrays are checked against the cell count the mesh's cell set reports, not against the
    // node count.
    int numCells = cellSet.getNumCells();

    int numCellArrays = this.cellData.size();
    for (int i = 0; i < numCellArrays; ++i) {
        com.zalnono.openviz2.fw.field.DataArray dataItem
              = (com.zalnono.openviz2.fw.field.DataArray) this.cellData.get(i);
        if (dataItem == null) {
            continue;
        }
        int numDataValues = dataItem.getNumValues();
        if (numDataValues != numCells) {
            String msg = "cell data array (";
            msg += Integer.toString(i);
            msg += ") has a size of ";
            msg += Integer.toString(numDataValues);
            msg += " which does not match the number of cells ";
            msg += Integer.toString(numCells);
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
                E_INVALID_CELL_DATA, msg);
        }
        cellSet.addCellData(dataItem);
    }

    // The field is published only after every array has passed its size check.
    this.outputSource.setField(field);

// also create a child node to reflect this in the gui viewer
    this.addChild(new com.zalnono.openviz2.viewer.GeometrySceneNode(field));
}
/**
 * Drops the mesh and all data arrays but keeps the transform, then requests an update, which
 * publishes a null output until a new mesh is set. Indices returned by earlier add calls refer to
 * nothing afterwards and fail with E_INVALID_INDEX.
 */
public final synchronized void reset() {
    clearData();
    this.sendUpdateNeeded();
}

/**
 * Uniform mesh built from the per-axis sizes alone, with no extents passed to UniformCoordinates.
 */
public final synchronized void setUniformMesh(int[] dims) {
    com.zalnono.openviz2.fw.Dimensions dimensions = checkDimensions(dims);
    buildUniformMesh(dimensions, null);
}

/**
 * Extents may be any input ArrayUtil can convert to PointFloat3 values. The result must be exactly
 * two points, a minimum and a maximum (buildUniformMesh checks this), with no null entries.
 */
public final synchronized void setUniformMesh(int[] dims, Object extents) {
    com.zalnono.openviz2.fw.Dimensions dimensions = checkDimensions(dims);
    com.zalnono.openviz2.fw.ArrayPointFloat3 array;
    if (extents == null) {
        array = null;
    } else {
        com.zalnono.openviz2.fw.ArrayAndNullMap newArray;
        try {
            newArray = ArrayUtil.createArray(com.zalnono.openviz2.fw.PointFloat3.class, extents);
        } catch (Throwable e) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_EXTENTS, "failed to create extents");
        }
        if (newArray.getNullMask() != null) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_EXTENTS, "invalid null values in extents array");
        }
        array = (com.zalnono.openviz2.fw.ArrayPointFloat3) newArray.getArray();
    }
    buildUniformMesh(dimensions, array);
}

/**
 * Package-level variant taking 2D extent points, which ArrayUtil converts to 3D points; here
 * conversion errors propagate as they are instead of being wrapped in a ComponentException.
 */
final synchronized void createUniformMesh2D(int[] dims, 
      com.zalnono.openviz2.fw.PointFloat2[] extents) {
    com.zalnono.openviz2.fw.Dimensions dimensions = checkDimensions(dims);
    com.zalnono.openviz2.fw.ArrayPointFloat3 array;
    if (extents == null) {
        array = null;
    } else {
        com.zalnono.openviz2.fw.ArrayAndNullMap newArray 
              = ArrayUtil.createArray(com.zalnono.openviz2.fw.PointFloat3.class, extents);
        if (newArray.getNullMask() != null) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_EXTENTS, "invalid null values in extents array");
        }
        array = (com.zalnono.openviz2.fw.ArrayPointFloat3) newArray.getArray();
    }

    buildUniformMesh(dimensions, array);
}

final synchronized void createUniformMesh3D(int[] dims, 
      com.zalnono.openviz2.fw.PointFloat3[] extents) {
    com.zalnono.openviz2.fw.Dimensions dimensions = checkDimensions(dims);
    // The extents are wrapped directly as an ArrayPointFloat3, with no conversion or null-mask
    // check; buildUniformMesh still requires exactly two values.
    com.zalnono.openviz2.fw.ArrayPointFloat3 array
          = new com.zalnono.openviz2.fw.ArrayPointFloat3(extents);
    buildUniformMesh(dimensions, array);
}

/**
 * One-axis rectilinear mesh; xCoords is required, and the new mesh replaces any previous one.
 */
public final synchronized void setRectilinearMesh(Object xCoords) {
    com.zalnono.openviz2.fw.ArrayPointFloat3 xValues = xCoordsToPoints(xCoords);

    com.zalnono.openviz2.fw.field.RectilinearCoordinates coords
          = new com.zalnono.openviz2.fw.field.RectilinearCoordinates(xValues);

    this.mesh = new com.zalnono.openviz2.fw.field.StructuredMesh(
        com.zalnono.openviz2.fw.field.MeshTypeEnum.RECTILINEAR, coords);

    this.sendUpdateNeeded();
}

public final synchronized void setRectilinearMesh(Object xCoords, 
      Object yCoords) {
    com.zalnono.openviz2.fw.ArrayPointFloat3 xValues = xCoordsToPoints(xCoords);
    com.zalnono.openviz2.fw.ArrayPointFloat3 yValues = yCoordsToPoints(yCoords);

    com.zalnono.openviz2.fw.field.RectilinearCoordinates coords;
    // Tests the raw argument; yCoordsToPoints also returns null for a null argument, so a null
    // yCoords gives the same one-axis mesh as the single-argument form.
    if (yCoords == null) {
        coords = new com.zalnono.openviz2.fw.field.RectilinearCoordinates(xValues);
    } else {
        coords = new com.zalnono.openviz2.fw.field.RectilinearCoordinates(
            xValues, yValues);
    }

    this.mesh = new com.zalnono.openviz2.fw.field.StructuredMesh(
        com.zalnono.openviz2.fw.field.MeshTypeEnum.RECTILINEAR, coords);

    this.sendUpdateNeeded();
}

public final synchronized void setRectilinearMesh(Object xCoords, 
      Object yCoords, Object zCoords) {
    com.zalnono.openviz2.fw.ArrayPointFloat3 xValues = xCoordsToPoints(xCoords);
    com.zalnono.openviz2.fw.ArrayPointFloat3 yValues = yCoordsToPoints(yCoords);
    com.zalnono.openviz2.fw.ArrayPointFloat3 zValues = zCoordsToPoints(zCoords);

    com.zalnono.openviz2.fw.field.RectilinearCoordinates coords;
    // Axes must be given in order: x alone, x and y, or all three. Giving z without y is rejected
    // with E_INVALID_COORDS.
    if (zCoords == null) {
        if (yCoords == null) {
            coords = new com.zalnono.openviz2.fw.field.RectilinearCoordinates(
                xValues);
        } else {
            coords = new com.zalnono.openviz2.fw.field.RectilinearCoordinates(
                xValues, yValues);
        }
    } else {
        if (yCoords == null) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_COORDS, "invalid empty yCoords array specified");
        }
        coords = new com.zalnono.openviz2.fw.field.RectilinearCoordinates(
                xValues, yValues, zValues);
    }

    this.mesh = new com.zalnono.openviz2.fw.field.StructuredMesh(
        com.zalnono.openviz2.fw.field.MeshTypeEnum.RECTILINEAR, coords);

    this.sendUpdateNeeded();
}

/**
 * Curvilinear mesh from explicit point coordinates. The product of dims must equal the number of
 * points; for example, dims {2, 3, 4} needs 24 points. Unlike extents and rectilinear axes, these
 * coordinates may contain nulls, which are carried over as the DataArray's null mask.
 */
public final synchronized void setCurvilinearMesh(int[] dims, Object coords) {
    com.zalnono.openviz2.fw.Dimensions dimensions = checkDimensions(dims);

    com.zalnono.openviz2.fw.ArrayAndNullMap coordsArray;
    try {
        coordsArray = ArrayUtil.createArray(com.zalnono.openviz2.fw.PointFloat3.class, coords);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, e.getMessage());
    }
    com.zalnono.openviz2.fw.ArrayPointFloat3 array
          = (com.zalnono.openviz2.fw.ArrayPointFloat3) coordsArray.getArray();
    com.zalnono.openviz2.fw.NullMask mask = coordsArray.getNullMask();

    int numItems = dimensions.calculateProduct();
    if (array.getNumValues() != numItems) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "dimensions do not match coords array size");
    }

    // The array and the mask each get their own copy of the Dimensions rather than sharing one
    // object.
    array.setDimensions(new com.zalnono.openviz2.fw.Dimensions(dimensions));
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = new com.zalnono.openviz2.fw.field.DataArray(array);
    if (mask != null) {
        mask.setDimensions(new com.zalnono.openviz2.fw.Dimensions(dimensions));
        dataItem.setNullMask(mask);
    }

    this.mesh = new com.zalnono.openviz2.fw.field.StructuredMesh(
        com.zalnono.openviz2.fw.field.MeshTypeEnum.CURVILINEAR, dataItem);

    this.sendUpdateNeeded();
}

/**
 * Converts values, with extra passed through to ArrayUtil, into a DataArray of dataClass tagged
 * with tag, stores it and returns its index. The index stays valid for appendCellData and
 * removeCellDataArray until the array is removed or reset is called. The array's size is checked
 * against the cell count only when simpleUpdate runs.
 */
public final synchronized int addCellDataArray(java.lang.Class dataClass, 
      Object values, Object extra, com.zalnono.openviz2.fw.field.DataTagEnum tag) {
    com.zalnono.openviz2.fw.field.DataArray dataItem;
    try {
        dataItem = createDataArray(dataClass, values, extra, tag);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_CELL_DATA, e.getMessage());
    }

    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_CELL_DATA, "invalid cell data array");
    }
    int index = this.cellData.put(dataItem);

    this.sendUpdateNeeded();

    return index;
}

/**
 * Appends values converted to the stored array's own data class. An unknown or removed index
 * throws E_INVALID_INDEX, and appendArrayData makes the update request.
 */
public final synchronized void appendCellData(int index, Object values, 
      Object extra) {
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = (com.zalnono.openviz2.fw.field.DataArray) this.cellData.get(index);
    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_INDEX, "invalid data array index");
    }
    try {
        appendArrayData(dataItem, values, extra);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_CELL_DATA, "invalid cell data array");
    }
}

/**
 * Nulls the slot without shifting later entries, so other returned indices stay valid. Removing
 * the same index twice fails the second time, because the slot is then null.
 */
public final synchronized void removeCellDataArray(int index) {
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = (com.zalnono.openviz2.fw.field.DataArray) cellData.remove(index);
    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_INDEX, "invalid data array index");
    }
    this.sendUpdateNeeded();
}

/**
 * Same flow as addCellDataArray, but for per-node values, which simpleUpdate checks against the
 * coordinate count instead of the cell count.
 */
public final synchronized int addNodeDataArray(java.lang.Class dataClass, 
      Object values, Object extra, com.zalnono.openviz2.fw.field.DataTagEnum tag) {
    com.zalnono.openviz2.fw.field.DataArray dataItem;
    try {
        dataItem = createDataArray(dataClass, values, extra, tag);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_NODE_DATA, e.getMessage());
    }

    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_NODE_DATA, "invalid node data array");
    }
    int index = this.nodeData.put(dataItem);

    this.sendUpdateNeeded();

    return index;
}

public final synchronized void appendNodeData(int index, Object values, 
      Object extra) {
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = (com.zalnono.openviz2.fw.field.DataArray) this.nodeData.get(index);
    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_INDEX, "invalid data array index");
    }
    com.zalnono.openviz2.fw.Array array = dataItem.getValues();
    // Flattens the array back to one dimension of its current length, since simpleUpdate may have
    // reshaped it to the coordinate dimensions.
    array.setDimensions(new com.zalnono.openviz2.fw.Dimensions(array.getNumValues()));
    try {
        appendArrayData(dataItem, values, extra);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
            E_INVALID_NODE_DATA, "invalid cell data array");
    }
}

public final synchronized void removeNodeDataArray(int index) {
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = (com.zalnono.openviz2.fw.field.DataArray) this.nodeData.remove(index);
    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_INDEX, "invalid data array index");
    }
    this.sendUpdateNeeded();
}

/**
 * A cell-set array must have exactly one value by the time simpleUpdate runs, or the update throws
 * E_INVALID_CELLSET_DATA.
 */
public final synchronized int addCellSetDataArray(java.lang.Class dataClass, 
      Object values, Object extra, com.zalnono.openviz2.fw.field.DataTagEnum tag) {
    com.zalnono.openviz2.fw.field.DataArray dataItem;
    try {
        dataItem = createDataArray(dataClass, values, extra, tag);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_CELLSET_DATA, e.getMessage());
    }

    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
            E_INVALID_CELLSET_DATA, "invalid node data array");
    }
    int index = this.cellSetData.put(dataItem);

    this.sendUpdateNeeded();

    return index;
}

public final synchronized void appendCellSetData(int index, Object values, 
      Object extra) {
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = (com.zalnono.openviz2.fw.field.DataArray) this.cellSetData.get(index);
    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
            E_INVALID_INDEX, "invalid cell set data array index");
    }

    try {
        appendArrayData(dataItem, values, extra);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_CELLSET_DATA, "invalid cell data array");
    }
}

public final synchronized void removeCellSetDataArray(int index) {
    com.zalnono.openviz2.fw.field.DataArray dataItem 
          = (com.zalnono.openviz2.fw.field.DataArray) 
          this.cellSetData.remove(index);

    if (dataItem == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            null, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_INDEX, "invalid cell set data array index");
    }

    this.sendUpdateNeeded();
}

/**
 * Null clears the transform. Otherwise the values are converted to doubles and must be exactly 16,
 * with no nulls, to form the 4x4 matrix; a 3x3 input of 9 values is rejected with
 * E_INVALID_TRANSFORM. An identity matrix is accepted here but ignored by simpleUpdate.
 */
public final synchronized void setTransform(Object values) {
    if (values == null) {
        this.transform = null;
    } else {
        com.zalnono.openviz2.fw.ArrayAndNullMap tarray;
        try {
            tarray = ArrayUtil.createArray(double.class, values);
        } catch (Exception e) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_TRANSFORM, e.getMessage());
        }

        if (tarray.getNullMask() != null) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_TRANSFORM, "invalid null values in transform");
        }

        com.zalnono.openviz2.fw.ArrayDouble array 
              = new com.zalnono.openviz2.fw.ArrayDouble(tarray.getArray());
        // Note that we need a 4x4 matrix
        if (array.getNumValues() != 16) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_TRANSFORM, 
                "transform matrix should be 4x4, with exactly 16 values");
        }

        this.transform 
              = new com.zalnono.openviz2.fw.Matrix4x4(array.getNativeArrayDouble());
    }
    // Requests an update on both paths, including when the transform is cleared.
    this.sendUpdateNeeded();
}

/**
 * Converts the new values to the data class the array already has, so appended values match it,
 * and appends any nulls as mask entries. Callers wrap any failure in their own error code.
 */
private void appendArrayData(com.zalnono.openviz2.fw.field.DataArray dataItem, 
      Object values, Object extra) {

    com.zalnono.openviz2.fw.ArrayAndNullMap array = ArrayUtil.createArray(
          dataItem.getDataClass(), values, extra);

    ArrayUtil.appendArray(dataItem, array.getArray(), array.getNullMask());

    this.sendUpdateNeeded();
}

/**
 * Fresh maps restart the index sequence at 0, so no old index finds its array any more.
 */
private void clearData() {
    this.mesh = null;
    this.cellSetData = new Map();
    this.nodeData = new Map();
    this.cellData = new Map();
}

/**
 * A null mask is attached only when conversion found null entries, so arrays without nulls carry
 * no mask.
 */
private com.zalnono.openviz2.fw.field.DataArray createDataArray(
      java.lang.Class dataClass, Object values, Object extra, 
      com.zalnono.openviz2.fw.field.DataTagEnum tag) {

    com.zalnono.openviz2.fw.ArrayAndNullMap newArray;
    newArray = ArrayUtil.createArray(dataClass, values, extra);

    com.zalnono.openviz2.fw.field.DataArray dataItem
          = new com.zalnono.openviz2.fw.field.DataArray(newArray.getArray());
    if (newArray.getNullMask() != null) {
        dataItem.setNullMask(newArray.getNullMask());
    }
    dataItem.setTag(tag);

    return dataItem;
}

/**
 * Turns a scalar x list into points on the x axis; for example, {0, 1.5, 4} becomes (0,0,0),
 * (1.5,0,0), (4,0,0). A null list, or one containing nulls, is rejected.
 */
private com.zalnono.openviz2.fw.ArrayPointFloat3 xCoordsToPoints(Object xCoords) {
    if (xCoords == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "invalid empty xCoords array specified");
    }

    com.zalnono.openviz2.fw.ArrayAndNullMap xCoordsArray;
    try {
        xCoordsArray = ArrayUtil.createArray(float.class, xCoords);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "invalid xCoords specified");
    }
    if (xCoordsArray.getNullMask() != null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "invalid null values in xCoords array");
    }

    com.zalnono.openviz2.fw.ArrayFloat xCoordsFloat 
          = (com.zalnono.openviz2.fw.ArrayFloat) xCoordsArray.getArray();

    int numValues = xCoordsFloat.getNumValues();
    com.zalnono.openviz2.fw.ArrayPointFloat3 xValues 
          = new com.zalnono.openviz2.fw.ArrayPointFloat3(
          new com.zalnono.openviz2.fw.Dimensions(numValues));

    for (int index = 0; index < numValues; ++index) {
        xValues.setValue(index, new com.zalnono.openviz2.fw.PointFloat3(
            xCoordsFloat.getValue(index), 0.0f, 0.0f));
    }

    return xValues;
}

/**
 * Same conversion onto the y axis, except that a null argument returns null, so the caller can
 * build a mesh with fewer axes.
 */
private com.zalnono.openviz2.fw.ArrayPointFloat3 yCoordsToPoints(Object yCoords) {
    if (yCoords == null) {
        return null;
    }

    com.zalnono.openviz2.fw.ArrayAndNullMap yCoordsArray;
    try {
        yCoordsArray = ArrayUtil.createArray(float.class, yCoords);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "invalid yCoords specified");
    }
    if (yCoordsArray.getNullMask() != null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT,
            E_INVALID_COORDS, "invalid null values in yCoords array");
    }

    com.zalnono.openviz2.fw.ArrayFloat yCoordsFloat 
          = (com.zalnono.openviz2.fw.ArrayFloat) yCoordsArray.getArray();

    int numValues = yCoordsFloat.getNumValues();
    com.zalnono.openviz2.fw.ArrayPointFloat3 yValues 
          = new com.zalnono.openviz2.fw.ArrayPointFloat3(
          new com.zalnono.openviz2.fw.Dimensions(numValues));

    for (int index = 0; index < numValues; ++index) {
        yValues.setValue(index, new com.zalnono.openviz2.fw.PointFloat3(
            0.0f, yCoordsFloat.getValue(index), 0.0f));
    }

    return yValues;
}

/**
 * Same conversion onto the z axis; a null argument returns null and means there is no third axis.
 */
private com.zalnono.openviz2.fw.ArrayPointFloat3 zCoordsToPoints(Object zCoords) {
    if (zCoords == null) {
        return null;
    }

    com.zalnono.openviz2.fw.ArrayAndNullMap zCoordsArray;
    try {
        zCoordsArray = ArrayUtil.createArray(float.class, zCoords);
    } catch (Exception e) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "invalid zCoords specified");
    }
    if (zCoordsArray.getNullMask() != null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_COORDS, "invalid null values in zCoords array");
    }

    com.zalnono.openviz2.fw.ArrayFloat zCoordsFloat 
          = (com.zalnono.openviz2.fw.ArrayFloat) zCoordsArray.getArray();

    int numValues = zCoordsFloat.getNumValues();
    com.zalnono.openviz2.fw.ArrayPointFloat3 zValues 
          = new com.zalnono.openviz2.fw.ArrayPointFloat3(
          new com.zalnono.openviz2.fw.Dimensions(numValues));

    for (int index = 0; index < numValues; ++index) {
        zValues.setValue(index, new com.zalnono.openviz2.fw.PointFloat3(
            0.0f, 0.0f, zCoordsFloat.getValue(index)));
    }

    return zValues;
}

/**
 * Rejects a null array and negative sizes. Zero sizes and an empty array pass, so {4, 0} is
 * accepted.
 */
private com.zalnono.openviz2.fw.Dimensions checkDimensions(int[] dims) {
    if (dims == null) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_DIMENSIONS, "dimensions must be non null");
    }
    for (int i = 0; i < dims.length; ++i) {
        if (dims[i] < 0) {
            throw new com.zalnono.openviz2.fw.base.ComponentException(
                this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
                E_INVALID_DIMENSIONS, "dimension may not be negative");
        }
    }
    return new com.zalnono.openviz2.fw.Dimensions(dims);
}

/**
 * Common end of every uniform-mesh path: it allows exactly two extent points (minimum and maximum)
 * or none, then replaces the mesh and requests an update.
 */
private void buildUniformMesh(
      com.zalnono.openviz2.fw.Dimensions dimensions, 
      com.zalnono.openviz2.fw.ArrayPointFloat3 extents) {

    if (extents != null && extents.getNumValues() != 2) {
        throw new com.zalnono.openviz2.fw.base.ComponentException(
            this, com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, 
            E_INVALID_EXTENTS,
            "extents array should have 2 values, a minimum and a maximum value");
    }

    com.zalnono.openviz2.fw.field.UniformCoordinates uc;
    if (extents == null) {
        uc = new com.zalnono.openviz2.fw.field.UniformCoordinates(
            dimensions);
    } else {
        uc = new com.zalnono.openviz2.fw.field.UniformCoordinates(
            dimensions, extents);
    }
    this.mesh = new com.zalnono.openviz2.fw.field.StructuredMesh(
        com.zalnono.openviz2.fw.field.MeshTypeEnum.UNIFORM, uc);
    this.sendUpdateNeeded();
}

/**
 * Always returns the same FieldSource created in the constructor; only the field it carries
 * changes with each update.
 */
public synchronized com.zalnono.openviz2.fw.base.IFieldSource getOutputField() {
    return this.outputSource;
}

public synchronized String getReleaseInfo() {
return releaseInfo;
}
/**
 * Growable slot list whose indices never shift. put appends at the next index, and remove nulls a
 * slot without reusing it. Example: three puts return 0, 1 and 2; remove(1) leaves size 3 and
 * get(1) null, and the next put returns 3.
 */
static class Map {
    private static int blockSize = 256;
    private int capacity = blockSize;
    /**
     * Counts every slot ever handed out, including removed ones, so it bounds iteration but is not
     * a count of live entries.
     */
    private int count;
    private Object[] elements = new Object[this.capacity];

    public Map() {
        count = 0;
    }
    public int size() {
        return count;
    }
    public int put(Object o) {
        // Grows by a fixed block of 256 slots and copies the old contents; the 257th put raises
        // capacity from 256 to 512.
        if(count >= capacity) {
            Object[] newArray = new Object[capacity + blockSize];
            for (int i = 0; i < capacity; i++) {
                newArray[i] = elements[i];
            }
            capacity += blockSize;
            elements = newArray;
        }
        elements[count] = o;
        return count++;
    }
    /**
     * An out-of-range or already-removed index returns null, and callers turn that into
     * E_INVALID_INDEX.
     */
    public Object remove(int index) {
        Object elem;
        if(index >= 0 && index < count) {
            elem = elements[index];
            elements[index] = null;
        } else {
            elem = null;
        }
        return elem;
    }
    public Object get(int index) {
        // Out-of-range indices, negatives included, return null instead of throwing.
        return index >= 0 && index < count ? elements[index] : null;
    }
}

}
