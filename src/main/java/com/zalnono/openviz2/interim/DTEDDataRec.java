package com.zalnono.openviz2.interim;

public class DTEDDataRec {

private static final String copyright = "Copyright 1997-2000 Example Vendor";

// Absolute offset into the file...

public static final int DEFAULT_OFFSET = 3428;
private static final int HEADER_LENGTH = 8;
private static final int TRAILER_LENGTH = 4;


/**
 * Example: 1201 rows give 8 + 2402 + 4 = 2414 bytes.
 */
public int	calcRecordLength(int nRows){

	return	(HEADER_LENGTH + (nRows * 2) + TRAILER_LENGTH);
}


/**
 * data must hold at least calcRecordLength(nRows) bytes. Samples start after the 8-byte header,
 * and the trailer is never read.
 */
public short[]
parse (byte[] data, int nRows) {

   //	Verify the header...

	if (data[0] != (byte)0xAA) {

		System.err.println("DTEDDataRec.parse:Missing data record recognition sentinel");
		return null;
	}

	short[]	returnValue = new	short[nRows];
	int	dataPtr = HEADER_LENGTH;

	for ( int	i=0; i<nRows; i++, dataPtr += 2) {

		returnValue[i] = (short)(decodeSample (data[ dataPtr], data[dataPtr + 1]));
	}

	return returnValue;
}

// Decodes a two-byte sample whose high bit flags a negative value.
private static	int
	decodeSample(
	byte		ms_Value,
	byte		ls_Value	)
{
	boolean	isNegative	=	((ms_Value & 0x80) != 0);
	// Example: bytes 0x01, 0x02 give 258; bytes 0x81, 0x00 give -256.
	int	value = ((ms_Value & 0x7f) << 8) | (ls_Value & 0x7f ) | (ls_Value & 0x80);

	if  (isNegative){
		value = -value;
	}
	return value;
}
}
