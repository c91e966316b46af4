package com.zalnono.openviz2.interim;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens a DTED file read-only and reads its DSI record at construction; elevations are read only
 * on request.
 */
public class DTEDFile extends RandomAccessFile {

private static final String copyright = "Copyright 1997-2000 Example Vendor";

// Absolute offset into the file...

private static final int DSI_OFFSET = 80;

private int headerOffset;

private DTEDDSI dsi;
private DTEDDataRec dataRec;


/**
 *
 *  Initialize the object with a filename, and open the file for reading.
 */

public DTEDFile(String filename) throws IOException {

	super(filename, "r");

	dsi = new DTEDDSI();
	dataRec = new DTEDDataRec();

	// detectHeader must run first, since the DSI position read by readDsi depends on headerOffset.
	detectHeader();
	readDsi();
}

/**
 *	Get the number of rows of elevation data for this file.
 */
public int getNumRows() {

	return	dsi.getLatitudeLineCount();
}

/**
 *	Get the number of columns of elevation data for this file.
 */
public int getNumColumns() {

	return	dsi.getLongitudeLineCount();
}

/**
 *	Get the parametric latitude of the southern-most data point in the file.
 */
public double getSouthLatitude() {

	return	dsi.getSWLatitude();
}

/**
 *	Get the parametric latitude of the northern-most data point in the file.
 */
public double getNorthLatitude() {

	return	dsi.getNELatitude();
}

/**
 *	Get the parametric longitude of the western-most data point in the file.
 */
public double getWestLongitude() {

	return	dsi.getSWLongitude();
}

/**
 *	Get the parametric longitude of the eastern-most data point in the file.
 */
public double getEastLongitude() {

	return	dsi.getNELongitude();
}


/**
 *	Retrieve entire elevation data set.
 */
public short[]
getEntireData (
) {
	// Common values for this file...
	
	int	nRows	= getNumRows();
	int	nCols	= getNumColumns();

	if ((nRows < 0) || (nCols < 0)) {
		System.err.println("DTEDFile.getEntireData: invalid line counts");
		return null;
	}

	int	recordLength = dataRec.calcRecordLength(nRows);
	int	dataRecOffset = DTEDDataRec.DEFAULT_OFFSET + headerOffset;

	// The file must hold every data record announced by the DSI record...

	try {
		// Long arithmetic keeps a large announced line count from overflowing the size check.
		if ((long)dataRecOffset + ((long)nCols * (long)recordLength) > this.length()) {
			System.err.println("DTEDFile.getEntireData: file is too short for the line counts");
			return null;
		}
	} catch (IOException ioe) {
		System.err.println("DTEDFile.getEntireData: could not read data");
		return null;
	}

	// If the DSI parse returned false, both counts are still 0 and an empty array is returned.
	short[]	returnValue = new short [nRows * nCols];
	
	byte	[] buffer = new byte	[recordLength];
	
	// Read each data record...
	
	for ( int i=0; i < nCols; i++  ) {
		// Seek to the present offset into the file and read one data record...

		try {
			this.seek(dataRecOffset + (i * recordLength));
			this.read(buffer);
		} catch (IOException ioe) {
			System.err.println("DTEDFile.getEntireData: could not read data");
			return null;
		}

		short[]	recordOfElevations = dataRec.parse (buffer, nRows);

		if (recordOfElevations == null) {
			return null;
		}

		// ...and build up the raw data.
		// DTED elevs are presented column-wise...
	
		for ( int j=0; j < nRows; j++ ) {
			// Each file record is one column, while the result is row-major. Example: with 3
			// columns, row 2 of column 1 lands at 3 * 2 + 1 = 7.
			returnValue [(nCols * j) + i] = recordOfElevations[j];
		}
	}
	
	return	returnValue;
}
	

/**
 *
 *  Detect an optional header at the start of the file and record the
 *  offset it adds to the following records.
 */

private void detectHeader() throws IOException {

	byte	[]	headerSig = new byte [3];
	this.seek(0);
	this.read(headerSig);

	//  Read first three bytes for recognition sentinel.
	//  skip a header if present...
	
	if ((new String(headerSig).equals("HDR")) ) 
	{
		// A leading "HDR" block shifts every later record by 80 bytes.
		headerOffset = DSI_OFFSET;
	}
	else
		headerOffset = 0;

	return;
}


/**
 *
 *  Read and parse the DSI record.
 */

private	boolean	readDsi( ) throws IOException {
	
	byte	buffer[] = new byte [DTEDDSI.RECORD_LENGTH];
	this.seek(DSI_OFFSET + headerOffset);
	this.read(buffer);
	
	return dsi.parse (buffer);
}


} // end class DTEDFile
