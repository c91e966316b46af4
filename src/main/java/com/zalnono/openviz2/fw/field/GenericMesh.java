/*
 * Read-only IMesh that bundles a mesh type, a coordinate array, a cell set collection and a
 * collection of data for those cell sets, all kept as the references given. The three-argument
 * constructor fills in an empty DataArrayCollection, so getCellSetDataCollection is non-null
 * there, while the four-argument form keeps whatever it is handed.
 */
package com.zalnono.openviz2.fw.field;

public class GenericMesh implements IMesh
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public GenericMesh(MeshTypeEnum type, IDataArray coordinates,
            ICellSetCollection cellSetCollection)
    {
        _type = type;
        _coordinates = coordinates;
        _cellSetCollection = cellSetCollection;
        _cellSetDataCollection = new DataArrayCollection();
    }

    public GenericMesh(MeshTypeEnum type, IDataArray coordinates,
            ICellSetCollection cellSetCollection, IDataArrayCollection cellSetDataCollection)
    {
        _type = type;
        _coordinates = coordinates;
        _cellSetCollection = cellSetCollection;
        _cellSetDataCollection = cellSetDataCollection;
    }

    public ICellSetCollection getCellSetCollection()
    {
        return _cellSetCollection;
    }

    public IDataArray getCoordinates()
    {
        return _coordinates;
    }

    public MeshTypeEnum getType()
    {
        return _type;
    }

    public IDataArrayCollection getCellSetDataCollection()
    {
        return _cellSetDataCollection;
    }

    protected MeshTypeEnum _type;
    protected ICellSetCollection _cellSetCollection;
    protected IDataArray _coordinates;
    protected IDataArrayCollection _cellSetDataCollection;
}
