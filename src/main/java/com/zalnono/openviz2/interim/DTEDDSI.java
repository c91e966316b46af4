/*
 * Parses one fixed-length DSI header record, given as bytes, into the corner coordinates and line
 * counts of a terrain data block. parse checks the record length and its "DSI" prefix. It then
 * reads the southwest and northeast corners as degrees, minutes and seconds with a hemisphere
 * letter, plus two four-digit line counts. The getters return those values, which stay 0 until a
 * parse reaches them.
 */
package com.zalnono.openviz2.interim;

public class DTEDDSI {

private static final String copyright = "Copyright 1997-2000 Example Vendor";

// Absolute offsets into the DSI header...

public static final int DEFAULT_OFFSET = 80;
/**
 * parse rejects any record whose decoded text is not exactly this many characters long.
 */
public static final int RECORD_LENGTH = 648;

/**
 * Latitude spans offsets 204 to 210 and longitude spans 211 to 218, each ending where the next
 * field begins.
 */
private static final int SW_LATITUDE_OFFSET										= 204;
			/*	7 bytes: DDMMSS followed by the hemisphere (N or S)	*/
		  
private static final int SW_LATITUDE_HEMISPHERE_INDEX							= 210;

private static final int SW_LONGITUDE_OFFSET									= 211;
			/*	8 bytes: DDDMMSS followed by the hemisphere (E or W)	*/
private static final int SW_LONGITUDE_HEMISPHERE_INDEX							= 218;
private static final int SW_LONGITUDE_END_OFFSET								= 219;
private static final int FIELD_OFFSET_G											= 225;
private static final int FIELD_OFFSET_H											= 226;
private static final int FIELD_OFFSET_I											= 233;

private static final int NE_LATITUDE_OFFSET										= 234;
			/*	7 bytes: DDMMSS followed by the hemisphere (N or S)	*/

private static final int NE_LATITUDE_HEMISPHERE_INDEX							= 240;

private static final int NE_LONGITUDE_OFFSET									= 241;
			/*	8 bytes: DDDMMSS followed by the hemisphere (E or W)	*/
private static final int NE_LONGITUDE_HEMISPHERE_INDEX							= 248;
private static final int NE_LONGITUDE_END_OFFSET								= 249;

private static final int FIELD_OFFSET_O											= 255;
private static final int FIELD_OFFSET_P											= 256;
private static final int FIELD_OFFSET_Q											= 263;
/**
 * Both counts are four-digit decimal fields, at offsets 281 to 284 and 285 to 288.
 */
private static final int LATITUDE_LINE_COUNT_OFFSET								= 281;
private static final int LATITUDE_LINE_COUNT_LENGTH								= 4;
private static final int LONGITUDE_LINE_COUNT_OFFSET							= 285;
private static final int LONGITUDE_LINE_COUNT_LENGTH							= 4;

// These are values set after successfully parsing header....

private int latitudeLineCount													= 0;
/**
 * All six results are instance fields, so a second parse overwrites them.
 */
private int longitudeLineCount													= 0;

private double swLatitude														= 0.0;
private double swLongitude														= 0.0;
private double neLatitude														= 0.0;
private double neLongitude														= 0.0;



/**
 * Returns false only for a bad length or prefix. A non-digit in any numeric field makes
 * Integer.parseInt throw NumberFormatException, leaving the fields parsed before it already
 * updated.
 */
public	boolean
	parse(byte[]	data){

	//	Verify the header length...
	
	String	headerText = new String(data);
	
	if (headerText.length() != RECORD_LENGTH) {
	
		System.err.println ("DTEDDSI.parse: DSI header length is incorrect");
		return false;
	}
	
	//	Verify the header...

	if (! (headerText.substring(0, 3)).equals("DSI")) {

		System.err.println("DTEDDSI.parse: Missing DSI recognition sentinel");
		return false;
	}

	/**
	 *		Lots of String munging to follow...
	 **/
	 
	 //	parse Southwest Lat values
	 
	 String	swLatString = headerText.substring(SW_LATITUDE_OFFSET, SW_LONGITUDE_OFFSET);
	 
	 double	deg = (double)(Integer.parseInt(swLatString.substring(0,2)));
	 double min = (double)(Integer.parseInt(swLatString.substring(2, 4)));
	 double sec = (double)(Integer.parseInt(swLatString.substring(4, 6)));
	 char	dir = swLatString.charAt(6);
	 
	 // Example: 453015N gives 45 + 30/60 + 15/3600 = 45.504166..., and an S would negate it.
	 swLatitude = deg + (min / 60.0) + (sec / 3600.0);
	 
	 // Only S or s negates; any other hemisphere letter leaves the value positive.
	 if ((dir == 's') || (dir == 'S'))
	 	swLatitude = -swLatitude;
	
	 //	parse Southwest Lon values
	 
	 String swLonString = headerText.substring(SW_LONGITUDE_OFFSET, SW_LONGITUDE_END_OFFSET);
	 // Longitude has a three-digit degree field: 1223000W gives -(122 + 30/60) = -122.5.
	 deg = (double) Integer.parseInt(swLonString.substring(0,3));
	 min = (double)(Integer.parseInt(swLonString.substring(3, 5)));
	 sec = (double)(Integer.parseInt(swLonString.substring(5, 7)));
	 dir = swLonString.charAt(7);
	 swLongitude = deg + (min / 60.0) + (sec / 3600.0);
	 
	 if ((dir == 'w') || (dir == 'W'))
	 	swLongitude = -swLongitude;	 
	 
	 //	parse Northeast Lat values
	 
	 String	neLatString = headerText.substring(NE_LATITUDE_OFFSET, NE_LONGITUDE_OFFSET);
	 
	 deg = (double)(Integer.parseInt(neLatString.substring(0,2)));
	 min = (double)(Integer.parseInt(neLatString.substring(2, 4)));
	 sec = (double)(Integer.parseInt(neLatString.substring(4, 6)));
	 dir = neLatString.charAt(6);
	 
	 neLatitude = deg + (min / 60.0) + (sec / 3600.0);
	 
	 if ((dir == 's') || (dir == 'S'))
	 	neLatitude = -neLatitude;
	
	 //	parse Northeast Lon values
	 
	 String neLonString = headerText.substring(NE_LONGITUDE_OFFSET, NE_LONGITUDE_END_OFFSET);
	 deg = (double) Integer.parseInt(neLonString.substring(0,3));
	 min = (double)(Integer.parseInt(neLonString.substring(3, 5)));
	 sec = (double)(Integer.parseInt(neLonString.substring(5, 7)));
	 dir = neLonString.charAt(7);
	 neLongitude = deg + (min / 60.0) + (sec / 3600.0);
	 
	 if ((dir == 'w') || (dir == 'W'))
	 	neLongitude = -neLongitude;	 

	 // get line count information...

	 String	tmp = headerText.substring(LATITUDE_LINE_COUNT_OFFSET, 
		LATITUDE_LINE_COUNT_OFFSET + LATITUDE_LINE_COUNT_LENGTH);

	// Integer.parseInt accepts a leading sign, so a field such as -001 gives a negative count.
	latitudeLineCount = Integer.parseInt(tmp);

	tmp = headerText.substring(LONGITUDE_LINE_COUNT_OFFSET, 
		LONGITUDE_LINE_COUNT_OFFSET + LONGITUDE_LINE_COUNT_LENGTH);

	longitudeLineCount = Integer.parseInt(tmp);

	// Reaching this point means all six values were replaced from this record.
	return true;
}


public int	getLatitudeLineCount(){

	return	latitudeLineCount;
}


public int	getLongitudeLineCount(){

	return	longitudeLineCount;
}


public double	getSWLatitude(){

	return	swLatitude;
}


public double	getSWLongitude(){

	return	swLongitude;
}


public double	getNELatitude(){

	return	neLatitude;
}


public double	getNELongitude(){

	return	neLongitude;
}


}  // End class DTEDDSI
