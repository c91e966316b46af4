package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Collection of nonconvex polygon cells
 */
public class NonconvexPolygonCellSet extends CellSetBase
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Constructs a nonconvex polygon cell set with connectivity and loops arrays
	* The connectivity array is all the vertex indices and then each loops is
	* in the connectivity array as beginning and end indices.
    */
    public NonconvexPolygonCellSet( ArrayInt connectivity, ArrayInt loops )
    {
        // Loop entries are boundaries into the connectivity array, so n entries describe n-1
        // cells. Example: loops {0, 4, 7} give two cells, with indices 0..3 and 4..6.
        super(CellTypeEnum.NONCONVEX_POLYGON);

		Dimensions dimsIndices = connectivity.getDimensions();

        // Connectivity and loops must be one-dimensional; anything else throws Error.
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
    * Constructs a nonconvex polygon cell set of zero cells.
    */
    public NonconvexPolygonCellSet()
    {
        super(CellTypeEnum.NONCONVEX_POLYGON);

		_dimConnectivity = new Dimensions( 0 );
	}

    /**
    * Gets the number of cells in this cell set.
	* @return Number of cells
    */
    public int getNumCells() { return _numLoop - 1; }

    /**
    * Appends a cell using the vertex indices.
	* @param indices Array of vertex indices
    */
    public void addCell(ArrayInt indices )
    {
        // While no connectivity array exists, the connectivity is implied as 0, 1, 2, ... up to
        // the current count.
        int numIndicesBefore = (int)_dimConnectivity.getProduct();
        int numIndicesOfCell = indices.getNumValues();
		boolean canUseImpliedArray = true;

		if ( _connectivityArray == null )
		{
			// The implied form is kept only if the new indices continue that sequence. Example:
			// with 4 indices so far, {4, 5, 6} keeps it, while {4, 6, 5} forces an explicit array.
			for ( int i = 0; i < numIndicesOfCell; i++)
				if (indices.getValue( i ) != numIndicesBefore+i )
				{
					canUseImpliedArray = false;
					break;
				}

			_dimConnectivity = new Dimensions( numIndicesBefore+numIndicesOfCell );

			if ( !canUseImpliedArray )
			{
				//	create array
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
			// push back new indices
	        for ( int i = 0; i < numIndicesOfCell; i++)
				_connectivityArray.pushBack( indices.getValue(i) );

			_dimConnectivity = _connectivityArray.getDimensions();
		}

		// push back new loop value
		if ( _loopArray == null )
		{
			// Without a loops array, the existing indices count as one cell, so its end boundary
			// goes in before the new one. Example: 4 earlier indices plus 3 new give loops {0, 4,
			// 7}.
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
	* @param loops Array of loops
    */
    public void addCell( ArrayInt indices, ArrayInt loops )
    {
		// loop parameter is ignored
		addCell( indices );
    }
}
