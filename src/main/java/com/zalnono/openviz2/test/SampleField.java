/*
 * Builds a synthetic test field and publishes it through one output field source. The mesh kind,
 * dimension count, grid sizes, coordinate box, value range and node-data choice are all
 * inheritable attributes. Each setter stores a changed value and calls sendUpdateNeeded.
 * simpleUpdate, the ISimpleDispatched method behind the SimpleDispatcher installed in the
 * constructor, reads every attribute again and visits every grid node once in x-fastest order. It
 * fills coordinate arrays, two shaped scalar arrays and random color, glyph, z-scale and vector
 * arrays, with some indices masked null by fixed modulus rules. nodeDataType decides which arrays
 * are attached to the new field.
 */
package com.zalnono.openviz2.test;

import com.zalnono.openviz2.chart.NodeDataTypeEnum;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.field.UnstructuredField;

/**
 *	Class that generates a sample FieldBase
 */
public class SampleField extends ComponentSceneNode implements ISimpleDispatched {

    /**
     * Delegates with the node name "SampleField".
     */
    public SampleField() {
        this("SampleField");
    }

    /**
     * Registers fourteen attributes with defaults: uniform mesh, 3 dimensions, 10 x 10 x 10 nodes,
     * a box from -10 to 100 on each axis, no extra node data and values from 0 to 1. Every getter
     * reads these attributes, so they must exist before any getter or simpleUpdate runs.
     */
    public SampleField(String name) {
        super(name);

        // initialize all attributes
        AttributeList attr = getAttributeList();

        _fieldType = new AttributeEnum("fieldType", MeshTypeEnum.UNIFORM);
        attr.addAttribute(_fieldType);

        _numDims = new AttributeNumber("numDims",
            new Integer(3),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_numDims);

        _nX = new AttributeNumber("nX",
            new Integer(10),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_nX);

        _nY = new AttributeNumber("nY",
            new Integer(10),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_nY);

        _nZ = new AttributeNumber("nZ",
            new Integer(10),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_nZ);

        _xMin = new AttributeNumber("xMin",
            new Double(-10),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_xMin);

        _xMax = new AttributeNumber("xMax",
            new Double(100),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_xMax);

        _yMin = new AttributeNumber("yMin",
            new Double(-10),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_yMin);

        _yMax = new AttributeNumber("yMax",
            new Double(100),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_yMax);

        _zMin = new AttributeNumber("zMin",
            new Double(-10),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_zMin);

        _zMax = new AttributeNumber("zMax",
            new Double(100),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_zMax);

        _nodeDataType = new AttributeEnum("nodeDataType", NodeDataTypeEnum.NONE);
        attr.addAttribute(_nodeDataType);

        _vMin = new AttributeNumber("vMin",
            new Double(0),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_vMin);

        _vMax = new AttributeNumber("vMax",
            new Double(1),
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attr.addAttribute(_vMax);

        // initialize outputs
        outputSource = new FieldSource(this, "outputField");
        // The output is registered under "outputField", the same name the bean info exposes as a
        // read-only property.
        _addOutputDataSource(outputSource);

        // set the dispatcher
        _setDispatcher(new SimpleDispatcher(this));
    }

    /**
     * Returns the same source each time; each simpleUpdate replaces the field it holds.
     */
    public IFieldSource getOutputField() {
        return outputSource;
    }

    /**
     * Base-10 logarithm as a ratio of natural logs, e.g. log(100)/log(10) = 4.605/2.303 = 2.
     */
    private final double log10(double value) {
        return Math.log(value) / Math.log(10);
    }

    /**
     *	Simple update method, legal to use for update and set methodology
     */
    public void simpleUpdate() {
        Dimensions dim;
        // Any numDims other than 1 or 2 takes the default 3D branch. Unstructured meshes get one
        // flat dimension holding the node count, e.g. 10 x 10 -> 100. Structured meshes keep one
        // extent per axis.
        switch (getNumDims()) {
            case 1 :
                {
                    dim = new Dimensions(getNX());
                    break;
                }
            case 2 :
                {
                    if (getFieldType() == MeshTypeEnum.UNSTRUCTURED) {
                        dim = new Dimensions(getNX() * getNY());
                    } else {
                        dim = new Dimensions(getNX(), getNY());
                    }
                    break;
                }
            default :
                {
                    if (getFieldType() == MeshTypeEnum.UNSTRUCTURED) {
                        dim = new Dimensions(getNX() * getNY() * getNZ());
                    } else {
                        dim = new Dimensions(getNX(), getNY(), getNZ());
                    }
                    break;
                }
        }

        // Extents used to scale the coordinates px, py, pz into the box and to scale the value
        // curves; with the defaults dx = dy = dz = 110 and dv = 1.
        double dx = getXMax() - getXMin();
        double dy = getYMax() - getYMin();
        double dz = getZMax() - getZMin();
        double dv = getVMax() - getVMin();

        // 1d arrays, necessary for rectilinear field creation
        Dimensions dimX = new Dimensions(getNX());
        Dimensions dimY = new Dimensions(getNY());
        Dimensions dimZ = new Dimensions(getNZ());

        // One array per axis feeds the rectilinear constructor; meshPoints and vectorData follow
        // the mesh shape chosen above.
        ArrayPointFloat3 meshX = new ArrayPointFloat3(dimX);
        ArrayPointFloat3 meshY = new ArrayPointFloat3(dimY);
        ArrayPointFloat3 meshZ = new ArrayPointFloat3(dimZ);
        ArrayPointFloat3 meshPoints = new ArrayPointFloat3(dim);
        ArrayPointFloat3 vectorData = new ArrayPointFloat3(dim);

        int nx = getNX();
        int ny = getNY();
        int nz = getNZ();
        // Unused or zero axes are forced to a count of 1, so the loop runs once along them and
        // nx*ny*nz equals the node count. For example, numDims 2 with defaults gives nz = 1 and
        // 100 entries. nx is not clamped.
        if ((ny == 0) || (getNumDims() < 2)) {
            ny = 1;
        }
        if ((nz == 0) || (getNumDims() < 3)) {
            nz = 1;
        }

        double valueA[] = new double[nx * ny * nz];
        double valueB[] = new double[nx * ny * nz];
        float colorArray[] = new float[nx * ny * nz];
        float glyphArray[] = new float[nx * ny * nz];
        PointFloat3 zScaleArray[] = new PointFloat3[nx * ny * nz];
        // nm0 and nm1 take the mesh shape to match data0 and data1, while nm2 and nm3 are flat
        // like the color and glyph arrays they mask.
        NullMask nm0 = new NullMask(dim);
        NullMask nm1 = new NullMask(dim);
        NullMask nm2 = new NullMask(nx * ny * nz); // for color arrays
        NullMask nm3 = new NullMask(nx * ny * nz); // for glyph arrays

        // Flat node position; with x fastest, node (i, j, k) lands at i + nx*(j + ny*k), e.g. (2,
        // 1, 0) on a 10 x 10 grid is 12.
        int index = 0;

        // triply nested loop to build the mesh
        for (int k = 0; k < nz; k++) {
            float zk = (float) k;
            for (int j = 0; j < ny; j++) {
                float yj = (float) j;
                for (int i = 0; i < nx; i++) {
                    float xi = (float) i;
                    float px = 0;
                    float py = 0;
                    float pz = 0;

                    // Uniform meshes use raw integer indices, so meshPoints for i = 2 with
                    // defaults is -10 + 2*110 = 210. The uniform field itself takes its geometry
                    // only from the bounds built below.
                    if (getFieldType() == MeshTypeEnum.UNIFORM) {
                        px = xi;
                        py = yj;
                        pz = zk;
                    } else if (getFieldType() == MeshTypeEnum.RECTILINEAR) {
                        // Logarithmic spacing maps index 0 to 0 and index n-1 to 1. For nx = 10, i
                        // = 4 gives log10(5) ≈ 0.699, so nodes crowd toward the high end.
                        px = (float) (log10(xi + 1) / log10((double) nx));
                        py = (float) (log10(yj + 1) / log10((double) ny));
                        pz = (float) (log10(zk + 1) / log10((double) nz));
                    } else if (getFieldType() == MeshTypeEnum.CURVILINEAR) {
                        // Polar layout: the x index is the radius, the y index sweeps a full turn
                        // and the z index sweeps a quarter turn of elevation. Dividing by nx-1
                        // puts the outer shell at radius 1, e.g. nx = 10, i = 9, j = k = 0 gives
                        // px = 1.
                        float radius = xi;
                        float theta = (float) (2.0 * Math.PI * yj / (double) ny);
                        float phi = (float) (Math.PI * zk / (double) nz / 2.0);
                        px = (float) (radius * Math.cos(theta) * Math.cos(phi) / (double) (nx - 1));
                        py = (float) (radius * Math.sin(theta) * Math.cos(phi) / (double) (nx - 1));
                        pz = (float) (radius * Math.sin(phi) / (double) (nx - 1));
                    } else {
                        // Any other mesh type, including unstructured, gets random points in the
                        // unit cube.
                        px = (float) Math.random();
                        py = (float) Math.random();
                        pz = (float) Math.random();
                    }
                    // for rectilinear field building only
                    meshX.setValue(i, new PointFloat3((float) (getXMin() + px * dx), 0, 0));
                    meshY.setValue(j, new PointFloat3(0, (float) (getYMin() + py * dy), 0));
                    meshZ.setValue(k, new PointFloat3(0, 0, (float) (getZMin() + pz * dz)));

                    // mesh points for creation of all types of mesh objects
                    meshPoints.setValue(index, new PointFloat3(
                        (float) (getXMin() + px * dx), (float) (getYMin() + py * dy), (float) (getZMin() + pz * dz)));

                    // make sure that all components of the coordinate are not left garbage
                    if (getNumDims() < 3) {
                        // Without this, an unused axis would hold zMin + pz*dz, e.g. -10 at k = 0,
                        // rather than 0.
                        meshPoints.getValue(index).setValue(2, 0.0f);
                    }
                    if (getNumDims() < 2) {
                        meshPoints.getValue(index).setValue(1, 0.0f);
                    }

                    double d = ((px + py + pz) / 3.0f);

                    // Color nulls fall at indices 0, 250, 500 and so on; glyph nulls, below, fall
                    // at 0, 125, 250.
                    colorArray[index] = (float) Math.random(); // put weird values in there for mapper to deal with
                    if ((index % 250) == 0) {
                        nm2.setNull(index, true); // flag all indices that are multiples of 250 to NULL
                    }

                    glyphArray[index] = (float) Math.random(); // put weird values in there for mapper to deal with
                    if ((index % 125) == 0) {
                        nm3.setNull(index, true); // flag all indices that are multiples of 125 to NULL
                    }

                    zScaleArray[index] = new PointFloat3(1.0f, 1.0f, 10.0f * (float) Math.random());
                    vectorData.setValue(
                        index,
                        new PointFloat3(
                            (float) Math.random(),
                            (float) Math.random(),
                            (float) Math.random())); // put weird values in there for mapper to deal with

                    // Decaying exponential in px, plus a three-period cosine across x, plus noise
                    // and 5, then scaled into the value range. At px = xi = 0 this is (20 + 4 + r
                    // + 5)/30, about 0.97 to 1.0 of dv above vMin. The sine-based valueB at the
                    // same node is (30 + r + 5)/40, about 0.875 to 0.9.
                    double di = 1.0 / (Math.exp(px / nx * 3.0f)) * 20.0
                        + 4.0 * Math.cos(xi / nx * 6.0f * Math.PI) + Math.random() + 5.0;
                    valueA[index] = di / 30.0 * dv + getVMin();
                    double dj = 1.0 / (Math.exp(px / nx * 3.0f)) * 30.0
                        + 4.0 * Math.sin(xi / nx * 6.0f * Math.PI) + Math.random() + 5.0;
                    valueB[index] = dj / 40.0 * dv + getVMin();

                    // data0 nulls fall at 37, 87, 137 and so on; data1 nulls fall at 24, 74, 124.
                    // The two masks never overlap.
                    if ((index % 50) == 37) {
                        nm0.setNull(index, true); // flag all indices equal to 37 modulo 50 to NULL
                    }
                    if ((index % 50) == 24) {
                        nm1.setNull(index, true); // flag all indices equal to 24 modulo 50 to NULL
                    }

                    index++;
                }
            }

        }

        // Uniform uses dim plus the two box corners; rectilinear uses the per-axis arrays;
        // curvilinear and unstructured use the full meshPoints array.
        if (getFieldType() == MeshTypeEnum.UNIFORM) {
            ArrayPointFloat3 bounds = new ArrayPointFloat3(new Dimensions(2));
            bounds.setValue(0, new PointFloat3((float) getXMin(), (float) getYMin(), (float) getZMin()));
            bounds.setValue(1, new PointFloat3((float) getXMax(), (float) getYMax(), (float) getZMax()));
            field = new UniformField(dim, bounds);
        } else if (getFieldType() == MeshTypeEnum.RECTILINEAR) {
            if (getNumDims() == 1) {
                field = new RectilinearField(meshX);
            } else if (getNumDims() == 2) {
                field = new RectilinearField(meshX, meshY);
            } else if (getNumDims() == 3) {
                field = new RectilinearField(meshX, meshY, meshZ);
            }
        } else if (getFieldType() == MeshTypeEnum.CURVILINEAR) {
            field = new CurvilinearField(meshPoints);
        } else if (getFieldType() == MeshTypeEnum.UNSTRUCTURED) {
            field = new UnstructuredField(meshPoints);
        }

        // The scalar arrays take the mesh's shape, as their null masks do, so that structured
        // modules can read them by grid index.
        DataArray data0 = new DataArray(valueA, dim);
        DataArray data1 = new DataArray(valueB, dim);
        // The color, glyph, z-scale and vector arrays are created without a shape.
        DataArray color = new DataArray(colorArray);
        DataArray glyph = new DataArray(glyphArray);
        DataArrayBase zScaleData = new DataArray(zScaleArray);
        DataArrayBase vecData = new DataArray(vectorData);
        data0.setNullMask(nm0);
        data1.setNullMask(nm1);
        color.setNullMask(nm2);
        glyph.setNullMask(nm3);
        // data0 is always node data 0. data1 follows only for NONE. The tagged arrays are added
        // only for the listed nodeDataType values.
        data0.setTag(DataTagEnum.NONE);
        field.addNodeData(data0);
        if (getNodeDataType() == NodeDataTypeEnum.NONE) // add a second scalar data set if just a scalar
        {
            field.addNodeData(data1);
        }
        if (getNodeDataType() == NodeDataTypeEnum.COLOR) {
            color.setTag(DataTagEnum.COLOR);
            field.addNodeData(color); // node data 1 is the color scale
        } else if (getNodeDataType() == NodeDataTypeEnum.SCALE) {
            glyph.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(glyph); // node data 1 is the glyph scale
        } else if (getNodeDataType() == NodeDataTypeEnum.COLOR_SCALE) {
            color.setTag(DataTagEnum.COLOR);
            field.addNodeData(color); // node data 1 is the color scale
            glyph.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(glyph); // node data 2 is the glyph scale
        } else if (getNodeDataType() == NodeDataTypeEnum.COLOR_SCALE_ORIENTATION) {
            color.setTag(DataTagEnum.COLOR);
            field.addNodeData(color); // node data 1 is the color scale
            glyph.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(glyph); // node data 2 is the glyph scale
            vecData.setTag(DataTagEnum.GLYPH_ORIENTATION);
            field.addNodeData(vecData); // node data 3 is the vector data
        } else if (getNodeDataType() == NodeDataTypeEnum.COLOR_ZSCALE) {
            color.setTag(DataTagEnum.COLOR);
            field.addNodeData(color); // node data 1 is the color scale
            zScaleData.setTag(DataTagEnum.GLYPH_SCALE);
            field.addNodeData(zScaleData); // node data 2 is the 3D glyph scale
        }
        // Publishes the rebuilt field to whatever is connected to the output source.
        outputSource.setField(field);
    }

    public final MeshTypeEnum getFieldType() {
        return (MeshTypeEnum) _fieldType.getValue();
    }
    /**
     * Every setter follows this pattern: an equal value returns without marking an update, so no
     * rebuild is triggered. Enums are compared by identity and doubles by exact equality.
     */
    public final void setFieldType(MeshTypeEnum value) {
        if (getFieldType() == value)
            return;

        _fieldType.setValue(value);
        sendUpdateNeeded();
    }

    public final int getNumDims() {
        // The attribute holds an Integer, read back through Number.intValue.
        return _numDims.getValue().intValue();
    }
    public final void setNumDims(int value) {
        if (getNumDims() == value)
            return;

        _numDims.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final int getNX() {
        return _nX.getValue().intValue();
    }
    public final void setNX(int value) {
        if (getNX() == value)
            return;

        _nX.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final int getNY() {
        return _nY.getValue().intValue();
    }
    public final void setNY(int value) {
        if (getNY() == value)
            return;

        _nY.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final int getNZ() {
        return _nZ.getValue().intValue();
    }
    public final void setNZ(int value) {
        if (getNZ() == value)
            return;

        _nZ.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    public final double getXMin() {
        return _xMin.getValue().doubleValue();
    }
    public final void setXMin(double value) {
        if (getXMin() == value)
            return;

        _xMin.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final double getXMax() {
        return _xMax.getValue().doubleValue();
    }
    public final void setXMax(double value) {
        if (getXMax() == value)
            return;

        _xMax.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final double getYMin() {
        return _yMin.getValue().doubleValue();
    }
    public final void setYMin(double value) {
        if (getYMin() == value)
            return;

        _yMin.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final double getYMax() {
        return _yMax.getValue().doubleValue();
    }
    public final void setYMax(double value) {
        if (getYMax() == value)
            return;

        _yMax.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final double getZMin() {
        return _zMin.getValue().doubleValue();
    }
    public final void setZMin(double value) {
        if (getZMin() == value)
            return;

        _zMin.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final double getZMax() {
        return _zMax.getValue().doubleValue();
    }
    public final void setZMax(double value) {
        if (getZMax() == value)
            return;

        _zMax.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final NodeDataTypeEnum getNodeDataType() {
        return (NodeDataTypeEnum) _nodeDataType.getValue();
    }
    public final void setNodeDataType(NodeDataTypeEnum value) {
        if (getNodeDataType() == value)
            return;

        _nodeDataType.setValue(value);
        sendUpdateNeeded();
    }

    public final double getVMin() {
        return _vMin.getValue().doubleValue();
    }
    public final void setVMin(double value) {
        if (getVMin() == value)
            return;

        _vMin.setValue(new Double(value));
        sendUpdateNeeded();
    }

    public final double getVMax() {
        return _vMax.getValue().doubleValue();
    }
    public final void setVMax(double value) {
        if (getVMax() == value)
            return;

        _vMax.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Returns the fixed release string constant below.
     */
    public String getReleaseInfo() {
        return releaseVersion;
    }

    private static final String releaseVersion = "OV241/40419";

    // unique fields

    protected AttributeEnum _fieldType; // field type
    protected AttributeNumber _numDims; // number of dimensions (1,2 or 3)
    protected AttributeNumber _nX; // size of dimension x
    protected AttributeNumber _nY; // size of dimension y
    protected AttributeNumber _nZ; // size of dimension z
    protected AttributeNumber _xMin; // minimum x value of bounding box
    protected AttributeNumber _xMax; // maximum x value of bounding box
    protected AttributeNumber _yMin; // minimum y value of bounding box
    protected AttributeNumber _yMax; // maximum y value of bounding box
    protected AttributeNumber _zMin; // minimum z value of bounding box
    protected AttributeNumber _zMax; // maximum z value of bounding box
    protected AttributeEnum _nodeDataType; // type of node data to be associated with the field
    protected AttributeNumber _vMin; // minimum value in the generated field
    protected AttributeNumber _vMax; // maximum value in the generated field

    /**
     * The shared output returned by getOutputField; field keeps the last field built by
     * simpleUpdate.
     */
    private FieldSource outputSource;
    protected FieldBase field;
}
