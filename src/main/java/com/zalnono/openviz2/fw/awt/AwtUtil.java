/*
 * Static AWT helpers. One gives a cached answer to whether the Swing classes can be loaded, one
 * walks up the component tree to the nearest Frame, and one clips a string to a pixel width with
 * FontMetrics. clipStringFromLeft and clipStringFromRight only pass the direction flag to
 * clipString. The Swing answer is cached in a static field on the first call, so
 * setUseSwingIfPresent has an effect only before isSwingPresent is first called.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;

/**
 *	This class contains static utility functions for AWT components and strings.
 */
public class AwtUtil {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private static boolean useSwingIfPresent = true;	
	/**
	 * 0 means not yet checked, 1 means Swing was found, and -1 means it is absent or disabled.
	 */
	private static int swingState = 0;

	static public boolean isSwingPresent() {
		if (swingState == 0) {
			if (useSwingIfPresent) {
				try {
		  		Class.forName("javax.swing.JFrame");
		  		swingState = 1;
		  	}
		  	catch (java.lang.ClassNotFoundException cnfe) {
		  		swingState = -1;
		  	}
				
			}
			else {
				swingState = -1;
			}
		}
		
		return swingState > 0;
	}		
	static public void setUseSwingIfPresent(boolean val) {
		useSwingIfPresent = val;
	}
	
	
	/**
	 * Returns c itself if it is a Frame. Returns null if c is null or no ancestor is a Frame.
	 */
	static public Frame findFrameAncestor(Component c) {
		Component ancestor = c;		
		while (ancestor != null) {			
			if (ancestor instanceof Frame) {
				break;
			}
			ancestor = ancestor.getParent();
		}	
		return (Frame) ancestor;
	}

	/** 
	 * Returns a clipped version of the input string such that its width does not exceed
	 * maxWidth, or the trailer (empty if none) if no clipped part fits.
	 */
	static public String clipString(String str, FontMetrics fm, int maxWidth, 
		boolean fromRight, String trailer) {
		
		if (fm.stringWidth(str) <= maxWidth) {
			return str;
		}

		StringBuffer strBuf = new StringBuffer(str);
		int strLen = strBuf.length();
		char[] charBuf = new char[strLen];
		strBuf.getChars(0, strLen, charBuf, 0);

		// If even the first one-character candidate is too wide, this trailer, or the empty string
		// when the trailer is null, is what gets returned.
		String result = trailer != null ? trailer : "";
		int      w;
		int    lpc = 0;
		StringBuffer buf = new StringBuffer();
		// Each pass first promotes the previous candidate to result and then builds a candidate
		// one character longer. The pass whose candidate is wider than maxWidth breaks before that
		// candidate is promoted, so result holds the last candidate that fit.
		for (w = 0; w < maxWidth && lpc < strLen; lpc++) {
			if (buf.length() > 0) {
				result = buf.toString();
			}

			buf.setLength(0);
			if (!fromRight && trailer != null) {
				buf.append(trailer);
			}

			// With fromRight the leading characters are kept and the trailer goes after them, so
			// "Hello" with "..." gives "H...", then "He...". Otherwise the trailing characters are
			// kept with the trailer in front: "...o", then "...lo".
			if (fromRight) {
				buf.append(charBuf, 0, lpc + 1);
			}
			else {
				buf.append(charBuf, strLen - (lpc + 1), lpc + 1);
			}
			
			if (fromRight && trailer != null) {
				buf.append(trailer);
			}
			
			w = fm.stringWidth(buf.toString());

			if (w > maxWidth) {
				break;
			}
		}

		return result;
	}

	static public String clipStringFromLeft(String str, FontMetrics fm, int maxWidth, String trailer) {
		return clipString(str, fm, maxWidth, false, trailer);
	}

	static public String clipStringFromRight(String str, FontMetrics fm, int maxWidth, String trailer) {
		return clipString(str, fm, maxWidth, true, trailer);
	}
}
