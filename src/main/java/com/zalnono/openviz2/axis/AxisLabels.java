package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

/**
Specifies labels of an axis.
*/
class AxisLabels implements IAxisLabels {

	// Copyright statement
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	 * Holds every AxisBase that shares these label settings. Getters read only element 0, while
	 * setters and resetProperty apply to every element in order. A parent added twice receives
	 * each setting twice.
	 */
	protected Vector _vecParents = new Vector ();
	
	/**
	No-arg constructor.
	*/
    protected AxisLabels() { }

	/**
	Constructor.
	@param parent the parent object.
	*/
	protected AxisLabels ( AxisBase parent ) {
		// The list starts with this one parent, and setParent can add more.
		_vecParents.addElement ( parent );
	}
	
	/**
	Set the parent of the properties.
	@param parent the parent object.
	*/
	protected void setParent ( AxisBase parent ) {
		// Appends rather than replaces, so earlier parents stay. Nothing prevents the same parent
		// from being added again.
		_vecParents.addElement ( parent );
	}
	
	/**
	Remove all parents
	*/
	protected void removeParents () {
		// After this, getters throw ArrayIndexOutOfBoundsException from elementAt(0) and setters
		// do nothing, until setParent is called again.
		_vecParents.removeAllElements ();
	}

	/**
	Gets the justification of the labels displayed on an axis.
	*/
	public final synchronized AxisJustificationEnum getJustification () {
		// Reads only the first parent and takes it to stand for all, so a value set directly on
		// another parent is not seen here. Throws ArrayIndexOutOfBoundsException when there are no
		// parents, including after the no-arg constructor.
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelJustification ();
	}

	/**
	Sets the justification of the labels displayed on an axis.
	@param justification the justification
	*/
	public final synchronized void setJustification ( AxisJustificationEnum justification ) {
		// Applies the same value to every parent. With no parents, nothing changes and no error is
		// raised.
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelJustification ( justification );
		}
	}

	/**
	Gets the size of the labels.
	*/
	public final synchronized double getSize () {
		// Follows the same rule as the other getters: the first parent's value stands for all.
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelSize ();
	}

	/**
	Sets the size of the labels.
	@param size the label size
	*/
	public final synchronized void setSize ( double size ) {
		// If one parent's setter throws, the parents before it already hold the new size and those
		// after it do not.
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelSize ( size );
		}
	}

	/**
	Gets the text angle of the labels.
	*/
	public final synchronized double getTextAngle () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelTextAngle ();
	}

	/**
	Sets the text angle of the labels.
	@param textAngle the text angle
	*/
	public final synchronized void setTextAngle ( double textAngle ) {
		// The lock is this AxisLabels object, so it orders only calls made through this object,
		// not calls made directly on a parent.
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelTextAngle ( textAngle );
		}
	}

	/**
	Gets the restriction on billboarded label's text angles.
	*/
	public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getRestrictLabelBillboardTextAngle ();
	}

	/**
	Sets the restriction on billboarded label's text angles.
	@param restrictBillboardTextAngle a BillboardTextAngleRangeEnum specifying any range of angles
	*/
	public final synchronized void setRestrictBillboardTextAngle ( BillboardTextAngleRangeEnum restrictBillboardTextAngle ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setRestrictLabelBillboardTextAngle ( restrictBillboardTextAngle );
		}
	}
	
	/**
	Gets the text horizontal alignment of the labels.
	*/
	public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelTextHorizontalAlignment ();
	}

	/**
	Sets the text horizontal alignment of the labels.
	@param textHorizontalAlignment the horizontal alignment
	*/
	public final synchronized void setTextHorizontalAlignment ( TextHorizontalAlignmentEnum textHorizontalAlignment ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelTextHorizontalAlignment ( textHorizontalAlignment );
		}
	}
	
	/**
	Gets the text vertical alignment of the labels.
	*/
	public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelTextVerticalAlignment ();
	}

	/**
	Sets the text vertical alignment of the labels.
	@param textVerticalAlignment the vertical alignment
	*/
	public final synchronized void setTextVerticalAlignment ( TextVerticalAlignmentEnum textVerticalAlignment ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelTextVerticalAlignment ( textVerticalAlignment );
		}
	}

	/**
	Gets the way the multiple lines of text are justified within the label.
	*/
	public final synchronized TextJustificationEnum getTextJustification () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelTextJustification ();
	}

	/**
	Sets the way the multiple lines of text are justified within the label.
	@param textJustification the text justification
	*/
	public final synchronized void setTextJustification ( TextJustificationEnum textJustification ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelTextJustification ( textJustification );
		}
	}

	/**
	Gets the color with which to display the labels.
	*/
	public final synchronized Color getTextColor () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelTextColor ();
	}

	/**
	Sets the color with which to display the labels.
	@param color the text color
	*/
	public final synchronized void setTextColor ( Color color ) {
		// Arguments are not checked here. A null color, like any other value, goes to each parent
		// unchanged.
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelTextColor ( color );
		}
	}

	/**
	Gets how the axis labels are colored.
	*/
	public final synchronized AxisColorStyleEnum getColorStyle () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelColorStyle ();
	}

	/**
	Sets how the axis labels are colored.
	@param colorStyle the color style
	*/
	public final synchronized void setColorStyle ( AxisColorStyleEnum colorStyle ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelColorStyle ( colorStyle );
		}
	}

	/**
	Gets the clearance of the labels.
	*/
	public final synchronized double getLabelClearance () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelClearance ();
	}

	/**
	 * Equivalent to getLabelClearance().
	 */
	public final synchronized double getClearance () {
		// Returns the same value as getLabelClearance, and both read only the first parent.
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelClearance ();
	}

/**
Sets the clearance of the labels.
@param clearance clearance
*/
public final synchronized void setClearance ( double clearance ) {
	// This setter pairs with both getClearance and getLabelClearance.
	for ( int i = 0; i < _vecParents.size (); i++ ) {
		AxisBase base = (AxisBase) _vecParents.elementAt ( i );
		base.setLabelClearance ( clearance );
	}
}

	/**
	Gets the font family of the axis labels.
	*/
	public final synchronized String getFontFamily () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelFontFamily ();
	}

	/**
	Sets the font family of the axis labels.
	@param fontFamily the font family
	*/
	public final synchronized void setFontFamily ( String fontFamily ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelFontFamily ( fontFamily );
		}
	}

	/**
	Returns the font style.
	*/
	public final synchronized FontStyleEnum getFontStyle () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelFontStyle ();
	}

	/**
	Sets the font style.
	@param fontStyle the font style
	*/
	public final synchronized void setFontStyle ( FontStyleEnum fontStyle ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelFontStyle ( fontStyle );
		}
	}

	/**
	Returns the font weight.
	*/
	public final synchronized FontWeightEnum getFontWeight () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelFontWeight ();
	}

	/**
	Sets the font weight.
	@param fontWeight the font weight
	*/
	public final synchronized void setFontWeight ( FontWeightEnum fontWeight ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelFontWeight ( fontWeight );
		}
	}

	/**
	Gets the visibility status of the labels.
	*/
	public final synchronized AxisElementStatusEnum getElement() {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelElement ();
	}

	/**
	Sets the visibility status of the labels.
	@param element the element status
	*/
	public synchronized void setElement( AxisElementStatusEnum element ) {
		// This setter, like setBehindAndObscured, setFiltering and resetProperty, is not final, so
		// a subclass may override it.
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelElement ( element );
		}
	}

	/**
	Gets how the labels at the ends of an axis appear.
	*/
	public final synchronized AxisElementEndsEnum getEnds () {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelEnds ();
	}

	/**
	Sets how the labels at the ends of an axis appear.
	@param ends the end enum
	*/
	public final synchronized void setEnds ( AxisElementEndsEnum ends ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelEnds ( ends );
		}
	}

	/**
	Gets the visibility of labels that are behind and obscured.
	*/
	public final synchronized AxisElementStatusEnum getBehindAndObscured() {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getBehindAndObscuredLabels ();
	}

	/**
	Sets the visibility of labels that are behind and obscured.
	@param behindAndObscured the enum for behind and obscured labels
	*/
	public synchronized void setBehindAndObscured( AxisElementStatusEnum behindAndObscured ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setBehindAndObscuredLabels ( behindAndObscured );
		}
	}

	/**
	Gets the filtering of the axis labels.
	*/
	public final synchronized LabelFilteringEnum getFiltering() {
		AxisBase base = (AxisBase) _vecParents.elementAt ( 0 );
		return base.getLabelFiltering ();
	}

	/**
	Sets the filtering of the axis labels.
	@param filtering set the filtering of the labels
	*/
	public synchronized void setFiltering( LabelFilteringEnum filtering ) {
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.setLabelFiltering ( filtering );
		}
	}

	/**
	Resets properties of the axis labels.
	@param property the property to reset
	*/
	public synchronized void resetProperty ( AxisLabelsPropertyEnum property ) {
		// Each parent resets its own label properties. Nothing is cached here, so later getters
		// read the first parent's reset value.
		for ( int i = 0; i < _vecParents.size (); i++ ) {
			AxisBase base = (AxisBase) _vecParents.elementAt ( i );
			base.resetLabelProperties ( property );
		}
	}
}
