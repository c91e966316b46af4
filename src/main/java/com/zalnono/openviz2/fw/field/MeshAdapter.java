/*
 * Wraps a mesh and exposes its cell sets, coordinates and cell set data by attaching
 * caller-supplied adapters rather than returning new objects; attach must run first, since every
 * getter reads the stored mesh or collections cached from it.
 */
package com.zalnono.openviz2.fw.field;

/**
 * Adapter for mesh
 */
public class MeshAdapter
{
    /**
    * Constructs an adapter that is not attached to a mesh
    */
    public MeshAdapter()
    {
    }

    /**
    * Constructs adapter attached to specified mesh
    * @param mesh Mesh
    */
    public MeshAdapter( IMesh mesh )
    {
		attach(mesh);
    }

	public void attach( IMesh mesh )
    {
		this.mesh = mesh;
		// Caches the collection objects returned now; if the mesh later returns other objects,
		// call attach again to see them.
		cellSetCollection = this.mesh.getCellSetCollection();
		cellSetDataCollection = this.mesh.getCellSetDataCollection();
    }

	public void getCellSet( int index, CellSetAdapter cellSetAdapter )
    {
		// Re-attaches the caller's adapter to the cell set at index, replacing whatever it wrapped
		// before.
		cellSetAdapter.attach(cellSetCollection.getCellSet(index));
    }

	public void getCoordinates( DataArrayAdapter dataArrayAdapter )
    {
		dataArrayAdapter.attach(mesh.getCoordinates());
    }

	public MeshTypeEnum getType()
    {
		return mesh.getType();
    }

	public int getNumCellSets()
    {
		return cellSetCollection.getNumCellSets();
    }

	public int getNumCellSetData()
    {
		// A mesh with no cell set data collection reports zero arrays instead of failing.
		if ( cellSetDataCollection == null ) return 0;
		else return cellSetDataCollection.getNumDataArrays();
    }

	public void getCellSetData( int index, DataArrayAdapter dataArrayAdapter )
    {
		dataArrayAdapter.attach(cellSetDataCollection.getDataArray(index));
    }

    /**
    * Gets interface of the attached mesh
	* @return Interface
	*/
	public IMesh getInterface() { return mesh; }

    /*=========================================================================*/
    /*  PRIVATE DATA                                                           */
    /*=========================================================================*/
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /** Interface */
    IMesh mesh;
    ICellSetCollection cellSetCollection;
    IDataArrayCollection cellSetDataCollection;
}
