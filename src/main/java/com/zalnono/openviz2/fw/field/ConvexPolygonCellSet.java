package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Collection of convex polygon cells. The vertex indices of all polygons are listed
 * back to back in the connectivity array, and the loops array holds the offset at which
 * each polygon starts, followed by the total length.
 */
public class ConvexPolygonCellSet extends CellSetBase
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Constructs a convex polygon cell set with connectivity and loops arrays.
    * The connectivity array is all the vertex indices and then each loop is
    * in the connectivity array as beginning and end indices.
    * A null loops array means a single polygon spanning all the indices.
    */
    public ConvexPolygonCellSet( ArrayInt connectivity, ArrayInt loops )
    {
        // Loop entries are boundaries into the connectivity array, so n entries describe n-1
        // cells. Example: loops {0, 3, 7} give a triangle (indices 0..2) and a quad (3..6).
        super(CellTypeEnum.CONVEX_POLYGON);

		Dimensions dimsIndices = connectivity.getDimensions();

        if (dimsIndices.getNumDimensions() != 1 )
			throw new Error( "Invalid indices array" );

		_dimConnectivity = dimsIndices;
		_connectivityArray = connectivity;

		if ( loops != null )
		{
			Dimensions dimsLoop = loops.getDimensions();
			if ( dimsLoop.getNumDimensions() != 1 )
				throw new Error( "Invalid loops array" );

			_numLoop = (int)dimsLoop.getProduct();

			_loopArray = loops;
		}
		else
		{
			// implied single loop spanning all indices
			_numLoop = 2;

			_loopArray = null;
		}
    }

    /**
    * Constructs a convex polygon cell set of zero cells. Cells are added with addCell.
    */
    public ConvexPolygonCellSet()
    {
        super(CellTypeEnum.CONVEX_POLYGON);

		_dimConnectivity = new Dimensions( 0 );

		// A single boundary and no loop, so the empty set reports no cells.
		_numLoop = 1;
	}

    /**
    * Gets the number of cells in this cell set.
	* @return Number of cells
    */
    public int getNumCells() { return _numLoop - 1; }

    /**
    * Appends a cell using the vertex indices.
	* @param indices Array of vertex indices of the polygon, in order around it
    */
    public void addCell(ArrayInt indices )
    {
        // While no connectivity array exists, the connectivity is implied as 0, 1, 2, ... up to
        // the current count.
        int numIndicesBefore = (int)_dimConnectivity.getProduct();
        int numIndicesOfCell = indices.getNumValues();

		if ( _connectivityArray == null )
		{
			// The implied form is kept only if the new indices continue that sequence.
			boolean canUseImpliedArray = true;
			for ( int i = 0; i < numIndicesOfCell; i++)
				if (indices.getValue( i ) != numIndicesBefore+i )
				{
					canUseImpliedArray = false;
					break;
				}

			_dimConnectivity = new Dimensions( numIndicesBefore+numIndicesOfCell );

			if ( !canUseImpliedArray )
			{
				_connectivityArray = new ArrayInt( _dimConnectivity );

				// Write out the earlier implied indices before appending the new ones.
				for ( int i = 0; i < numIndicesBefore; i++)
					_connectivityArray.setValue( i, i );

		        for ( int i = 0; i < numIndicesOfCell; i++)
					_connectivityArray.setValue( numIndicesBefore+i, indices.getValue(i) );
			}
		}
		else
		{
	        for ( int i = 0; i < numIndicesOfCell; i++)
				_connectivityArray.pushBack( indices.getValue(i) );

			_dimConnectivity = _connectivityArray.getDimensions();
		}

		// push back new loop value
		if ( _loopArray == null )
		{
			// Without a loops array, existing indices (if any) count as one cell whose end
			// boundary goes in before the new one.
			if ( numIndicesBefore > 0 )
			{
				_loopArray = new ArrayInt( new Dimensions( 3 ) );
				_loopArray.setValue( 0, 0 );
				_loopArray.setValue( 1, numIndicesBefore );
				_loopArray.setValue( 2, (int) _dimConnectivity.getProduct() );
				_numLoop = 3;
			}
			else
			{
				_loopArray = new ArrayInt( new Dimensions( 2 ) );
				_loopArray.setValue( 0, 0 );
				_loopArray.setValue( 1, (int) _dimConnectivity.getProduct() );
				_numLoop = 2;
			}
		}
		else
		{
			// Each added cell appends its end offset, which is the new connectivity length.
			_loopArray.pushBack( (int) _dimConnectivity.getProduct() );
			_numLoop++;
		}
	}

    /**
    * Appends a cell using the vertex indices.
	* @param indices Array of vertex indices
	* @param loops Array of loops, ignored: a convex polygon has a single loop
    */
    public void addCell( ArrayInt indices, ArrayInt loops )
    {
		addCell( indices );
    }
}
