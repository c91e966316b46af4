package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase {
    protected Vector _labelCount;
    protected Vector _filterOutLabels;
    protected int _currentLabelLevel;

    private Vector labelPositions;
    private Vector labelStrings;

    // Advances to the next unfiltered label; returns true once the current level is exhausted.
    protected final boolean nextLabelValue(AxisElementData data) {
	//get current value
	data.setNumber(data.getNumber()+1);
	// Label numbers are 1-based, so label i reads entry i-1 of the filter, position and string
	// arrays at the current level.
	int i = data.getNumber();

	//check if end level
	boolean endLevel = i > ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
	// A number past the level's count ends the level without touching the filter array, so a count
	// of zero returns true on the first call.
	if (!endLevel) {
	    //check if a filtered label
	    boolean[] fol = (boolean[])_filterOutLabels.elementAt(_currentLabelLevel);

	    //while !endlevel && filtered
	    while (!endLevel && fol[i-1]) {
		//get next
		data.setNumber(data.getNumber()+1);
		i = data.getNumber();
		endLevel = i > ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
	    }
	}

	// At the end of a level the value and string keep whatever they held from the previous label.
	if (!endLevel) {
	    //finish data
	    data.setValue(((ArrayFloat)labelPositions.elementAt(_currentLabelLevel)).getValue(i-1));
	    data.setString(((ArrayString)labelStrings.elementAt(_currentLabelLevel)).getValue(i-1));
	}

	return endLevel;
    }


    /**
     * Picks a row by justification and a column by the angle band the label falls in.
     */
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum aee, double angle) {
	//tables for alignment
	TextHorizontalAlignmentEnum[][] h = {{TextHorizontalAlignmentEnum.CENTER, 
					      TextHorizontalAlignmentEnum.RIGHT,
					      TextHorizontalAlignmentEnum.CENTER,
					      TextHorizontalAlignmentEnum.LEFT},
					     {TextHorizontalAlignmentEnum.CENTER, 
					      TextHorizontalAlignmentEnum.LEFT,
					      TextHorizontalAlignmentEnum.CENTER,
					      TextHorizontalAlignmentEnum.RIGHT}};
	TextVerticalAlignmentEnum[][] v = {{TextVerticalAlignmentEnum.TOP,
					    TextVerticalAlignmentEnum.MIDDLE,
					    TextVerticalAlignmentEnum.BOTTOM,
					    TextVerticalAlignmentEnum.MIDDLE},
					   {TextVerticalAlignmentEnum.BOTTOM,
					    TextVerticalAlignmentEnum.MIDDLE,
					    TextVerticalAlignmentEnum.TOP,
					    TextVerticalAlignmentEnum.MIDDLE}};

	TextHorizontalAlignmentEnum[][] hr = {{TextHorizontalAlignmentEnum.LEFT, 
					       TextHorizontalAlignmentEnum.RIGHT,
					       TextHorizontalAlignmentEnum.RIGHT,
					       TextHorizontalAlignmentEnum.LEFT},
					      {TextHorizontalAlignmentEnum.LEFT, 
					       TextHorizontalAlignmentEnum.LEFT,
					       TextHorizontalAlignmentEnum.RIGHT,
					       TextHorizontalAlignmentEnum.RIGHT}};
	TextVerticalAlignmentEnum[][] vr = {{TextVerticalAlignmentEnum.TOP,
					     TextVerticalAlignmentEnum.TOP,
					     TextVerticalAlignmentEnum.BOTTOM,
					     TextVerticalAlignmentEnum.BOTTOM},
					    {TextVerticalAlignmentEnum.BOTTOM,
					     TextVerticalAlignmentEnum.TOP,
					     TextVerticalAlignmentEnum.TOP,
					     TextVerticalAlignmentEnum.BOTTOM}};

	//default index
	int index = 0;
	
	AxisTextAlignmentData data = new AxisTextAlignmentData();

	//sanitize angle (0<=x<=360)
	double a = Math.abs(angle) % 360.0;
	// Negative angles are folded into 0..360, so -30 becomes 330. An input of -360 gives 360, not
	// 0.
	if (angle < 0.0) {
	    a = 360.0 - a;
	} 

	if (aee == AxisElementEnum.LABEL || aee == AxisElementEnum.TEXT) {
	    // Angles near 0 (up to 15 or above 345) use column 0, up to 165 use column 1, up to 195
	    // use column 2, and up to 345 use column 3.
	    if (ComparePrecision.reallyIdenticalOrSmaller(a, 15.0, 1.0)) {
		index = 0;
	    } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 165.0, 1.0)) {
		index = 1;
	    } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 195.0, 1.0)) {
		index = 2;
	    } else if (ComparePrecision.reallyIdenticalOrSmaller(a, 345.0, 1.0)) {
		index = 3;
	    } else {
		index = 0;
	    } 
	} else if (aee == AxisElementEnum.UNIT) {
	    if (_direction.getValue() == AxisDirectionEnum.X) {
		if (ComparePrecision.reallyIdenticalOrSmaller(a, 15.0, 1.0)) {
		    index = 0;
		} else if (ComparePrecision.reallyIdenticalOrSmaller(a, 165.0, 1.0)) {
		    index = 1;
		} else if (ComparePrecision.reallyIdenticalOrSmaller(a, 195.0, 1.0)) {
		    index = 2;
		} else if (ComparePrecision.reallyIdenticalOrSmaller(a, 345.0, 1.0)) {
		    index = 3;
		} else {
		    index = 0;
		} 
	    } else {
		// For units on a non-X axis the columns follow plain 90-degree quadrants and the hr and vr
		// tables are used instead.
		if (ComparePrecision.reallySmaller(a, 90.0, 1.0)) {
		    index = 0;
		} else if (ComparePrecision.reallySmaller(a, 180.0, 1.0)) {
		    index = 1;
		} else if (ComparePrecision.reallySmaller(a, 270.0, 1.0)) {
		    index = 2;
		} else {
		    index = 3;
		} 
	    }
	}

  	if (aee == AxisElementEnum.LABEL) {
	    int j;
	    // RIGHT justification selects row 0, and any other value selects row 1.
	    if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
		j = 0;
	    } else {
		j = 1;
	    }

	    data.setHorizontalAlignment(h[j][index]);
	    data.setVerticalAlignment(v[j][index]);
	}else if (aee == AxisElementEnum.TEXT) {
	    int j;
	    if (_textJustification.getValue() == AxisJustificationEnum.RIGHT) {
		j = 0;
	    } else {
		j = 1;
	    }

	    data.setHorizontalAlignment(h[j][index]);
	    data.setVerticalAlignment(v[j][index]);
	} else if (aee == AxisElementEnum.UNIT) {
	    int j;
	    if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT) {
		j = 0;
	    } else {
		j = 1;
	    }

	    if (_direction.getValue() == AxisDirectionEnum.X) {
		data.setHorizontalAlignment(h[j][index]);
		data.setVerticalAlignment(v[j][index]);
	    } else {
		data.setHorizontalAlignment(hr[j][index]);
		data.setVerticalAlignment(vr[j][index]);
	    }
	}

	// For any element other than LABEL, TEXT or UNIT, the data is returned with no alignment set.
	return data;
    }
}
