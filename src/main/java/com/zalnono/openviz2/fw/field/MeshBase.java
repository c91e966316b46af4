package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;

/**
 * Base mesh holding a type, node coordinates, cell sets and cell set data. Cell sets are added
 * through addCellSet.
 */
public class MeshBase implements IMesh
{

    ///////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////

    public MeshBase( MeshTypeEnum type, IDataArray coordinates)
    {
        super();

        // Both collections start empty and non-null, so the getters can be used before anything is
        // added.
        _cellSetCollection = new CellSetCollection();

        _type = type;

        // Coordinates are stored as given, without a check.
        _coordinates = coordinates;

        _cellSetDataCollection = new DataArrayCollection();
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Public methods
    ///////////////////////////////////////////////////////////////////////////

    public ICellSetCollection getCellSetCollection() { return _cellSetCollection; }

    /**
    * Gets the coordinates of the nodes
	* @return Interface for array of coordinate values
    */

    public IDataArray getCoordinates() { return _coordinates; }


    /**
    * Gets type of mesh
	* @return Type
    */

    public MeshTypeEnum getType()
    {
        return _type;
    }

    /**
    * Gets collection of data arrays for a cell set.
	* @return Collection for data array's dimensions that match that of cell set.
    */
    public IDataArrayCollection getCellSetDataCollection()
    {
        return _cellSetDataCollection;
    }

    /**
    * Convenience method to add an array as cell set data. Creates the DataArray
	* object for you.
	* @param pArray Array.
	* @return The DataArray object so you can do more stuff with it.
    */
    public DataArray addArrayAsCellSetData(Array pArray)
    {
        // The DataArray is added and then returned so the caller can keep configuring it.
        DataArray pDA = new DataArray(pArray);
        addCellSetData(pDA);
        return pDA;
    }

    /**
    * Add data to cell set
	* @param pDataArray Data array for which caller allocates memory.
    */
    public void addCellSetData(IDataArray pDataArray)
    {
        _cellSetDataCollection.addDataArray(pDataArray);
    }


    /**
     * Protected, so only subclasses and this package add cell sets.
     */
    protected void addCellSet(ICellSet pCellSet)
    {
        _cellSetCollection.addCellSet(pCellSet);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Protected data
    ///////////////////////////////////////////////////////////////////////////
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    protected CellSetCollection _cellSetCollection;

    /** Coordinates of nodes */
    protected IDataArray _coordinates;

    /** Type of mesh */
    protected MeshTypeEnum _type;

    /** Collection of cell set data */
    protected DataArrayCollection _cellSetDataCollection;

}
