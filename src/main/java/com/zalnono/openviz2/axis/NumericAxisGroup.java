package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 * <code>NumericAxisGroup</code> is a grouping node for numeric axes. It implements the
 * <code>INumericAxisGroup</code> interface; group-level property settings are applied to
 * all member <code>NumericAxis</code> elements.
 * 
 * @see NumericAxis
 * @see AxisGroup
 */
public class NumericAxisGroup extends GroupSceneNode implements INumericAxisGroup {
	private static final String copyrightNotice 		    = "Copyright 1997-2000 Example Vendor";
    private static final String releaseInfo                 = "OV241/40419";

	/**
	 * The axis system passed to the constructor; every element manager below is built with this
	 * same instance.
	 */
	protected AxisSystem _parent;
	/**
	 * Assigned only through setAxisGroup. includeAxisElements and includeTickLineElements read it
	 * whenever this group has no setting of its own, so it must be assigned before either runs
	 * with bInclude true.
	 */
	protected AxisGroup _axisGroup;

	/**
	 * Member axes in the order they were added. The single-value getters read only element 0, and
	 * the selection lookups stop at the first member that answers, so this order decides which
	 * axis is reported.
	 */
	protected Vector _vecAxis;

	/**
	 * One manager per axis element. addAxis hands each new axis to every manager and style, and
	 * removeAllAxes clears them all. A field added here must also be added to the constructor,
	 * addAxis and removeAllAxes.
	 */
	protected AxisSystemAxle _axle;
	protected AxisSystemMajorTickMarks _majorTickMarks;
	protected AxisSystemMinorTickMarks _minorTickMarks;
	protected AxisSystemAxisLabels _axisLabels;

	protected NumericStyle _numericStyle;
	protected LinearStyle _linearStyle;
	protected Log10Style _log10Style;
	protected BinStyle _binStyle;
	protected CurrencyStyle _currencyStyle;
	protected LinearCurrencyStyle _linearCurrencyStyle;
	protected Log10CurrencyStyle _log10CurrencyStyle;

	protected AxisSystemAxisUnit _axisUnit;
	protected AxisSystemAxisText _axisText;
	protected AxisSystemMajorTickLines _majorTickLines;
	protected AxisSystemMinorTickLines _minorTickLines;

	/**
	 * Returns axle element management.
	 * 
	 * @return instance implementing <code>IAxle</code> interface
	 */
	public synchronized final IAxle getAxle() {
		return _axle;
	}

	/**
	 * Returns major tick mark element management.
	 * 
	 * @return instance implementing <code>IMajorTickMarks</code> interface
	 */
	public synchronized final IMajorTickMarks getMajorTickMarks() {
		return _majorTickMarks;
    }

	/**
	 * Returns minor tick mark element management.
	 * 
	 * @return instance implementing <code>IMinorTickMarks</code> interface
	 */
	public synchronized final IMinorTickMarks getMinorTickMarks() {
		return _minorTickMarks;
    }

	/**
	 * Returns axis labels element management.
	 * 
	 * @return instance implementing <code>IAxisLabels</code> interface
	 */
	public synchronized final IAxisLabels getLabels() {
		return _axisLabels;
	}

	/**
	 * Returns unit label element management.
	 * 
	 * @return instance implementing <code>IAxisUnit</code> interface
	 */
	public synchronized final IAxisUnit getUnit() {
		return _axisUnit;
    }
    
	/**
	 * Returns axis text element management.
	 * 
	 * @return instance implementing <code>IAxisText</code> interface
	 */
	public synchronized final IAxisText getText() {
		return _axisText;
	}

	/**
	 * Returns major tick lines element management.
	 * 
	 * @return instance implementing <code>IMajorTickLines</code> interface
	 */
	public synchronized final IMajorTickLines getMajorTickLines() {
		return _majorTickLines;
    }

	/**
	 * Returns minor tick lines element management.
	 * 
	 * @return instance implementing <code>IMinorTickLines</code> interface
	 */
	public synchronized final IMinorTickLines getMinorTickLines() {
		return _minorTickLines;
    }

	/**
	 * Returns numeric style element.
	 * 
	 * @return instance implementing <code>INumericStyle</code> interface
	 */
	public synchronized final INumericStyle getNumericStyle() {
		return _numericStyle;
	}

	/**
	 * Returns linear style element.
	 * 
	 * @return instance implementing <code>ILinearStyle</code> interface
	 */
	public synchronized final ILinearStyle getLinearStyle() {
		return _linearStyle;
	}

	/**
	 * Returns log 10 style element.
	 * 
	 * @return instance implementing <code>ILog10Style</code> interface
	 */
	public synchronized final ILog10Style getLog10Style() {
		return _log10Style;
	}

	/**
	 * Returns bin style element.
	 * 
	 * @return instance implementing <code>IBinStyle</code> interface
	 */
	public synchronized final IBinStyle getBinStyle() {
		return _binStyle;
	}

	/**
	 * Returns currency style element.
	 * 
	 * @return instance implementing <code>ICurrencyStyle</code> interface
	 */
	public synchronized final ICurrencyStyle getCurrencyStyle() {
		return _currencyStyle;
	}

	/**
	 * Returns linear currency style element.
	 * 
	 * @return instance implementing <code>ILinearCurrencyStyle</code> interface
	 */
	public synchronized final ILinearCurrencyStyle getLinearCurrencyStyle() {
		return _linearCurrencyStyle;
	}

	/**
	 * Returns log 10 currency style element.
	 * 
	 * @return instance implementing <code>ILog10CurrencyStyle</code> interface
	 */
	public synchronized final ILog10CurrencyStyle getLog10CurrencyStyle() {
		return _log10CurrencyStyle;
	}

	/**
	 * Constructs <code>NumericAxisGroup</code> instance.
	 */
	public NumericAxisGroup( AxisSystem parent ) {
		_parent = parent;
		_vecAxis = new Vector();

		// Element managers take the axis system, while the style objects below take no argument.
		_axle = new AxisSystemAxle( parent );
		_majorTickMarks = new AxisSystemMajorTickMarks( parent );
		_minorTickMarks = new AxisSystemMinorTickMarks( parent );
		_axisLabels = new AxisSystemAxisLabels( parent );
		_axisUnit = new AxisSystemAxisUnit( parent );
		_axisText = new AxisSystemAxisText( parent );
		_majorTickLines = new AxisSystemMajorTickLines( parent );
		_minorTickLines = new AxisSystemMinorTickLines( parent );

		_numericStyle = new NumericStyle();
		_linearStyle = new LinearStyle();
		_log10Style = new Log10Style();
		_binStyle = new BinStyle();
		_linearCurrencyStyle = new LinearCurrencyStyle();
		_log10CurrencyStyle = new Log10CurrencyStyle();
		_currencyStyle = new CurrencyStyle();

		setPassLayout( true );
	}

	/**
	 * Returns the color map value of the first axis in the group.
	 *
	 * @return AxisColorMapValue color map value
	 */
	public synchronized final AxisColorMapValueEnum getColorMapValue() {
		// Only the first member is consulted. When the group has no axes, elementAt throws
		// ArrayIndexOutOfBoundsException.
		return ( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getColorMapValue();
	}

	/**
	 * Sets color map value axis property for the group.
	 *
	 * This action applies the color map value to all group members.
	 *
	 * @param acmve color map value
	 */
	public synchronized final void setColorMapValue( AxisColorMapValueEnum acmve ) {
		int nWorkIdx;

		// Applies the value to every member in order. On an empty group this does nothing.
		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setColorMapValue( acmve );
		} //end for
	}


	/**
	 * Returns the text rendering mode of the first axis in the group.
	 *
	 * @return text mode
	 */
	public synchronized final TextModeEnum getTextMode() {
		// As with getColorMapValue, only the first member is read, and an empty group throws.
		return ( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getTextMode();
	}

	/**
	 * Sets the text rendering mode.
	 *
	 * This action applies the text rendering mode to all group members.
	 *
	 * @param tme text mode
	 */
	public synchronized final void setTextMode( TextModeEnum tme ) {
		int nWorkIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setTextMode( tme );
		} //end for

	}

	/**
	 * Returns the billboarded text size mode of the first axis in the group.
	 *
	 * @return billboarded text size mode
	 */
	public synchronized final BillboardTextSizeModeEnum getBillboardTextSizeMode() {
		// Reads the first member only, and throws on an empty group.
		return ( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getBillboardTextSizeMode();
	}

	/**
	 * Sets the billboarded text size mode of all group members.
	 *
	 * @param btsme billboard text size mode
	 */
	public synchronized final void setBillboardTextSizeMode( BillboardTextSizeModeEnum btsme ) {
		int nWorkIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setBillboardTextSizeMode( btsme );
		} //end for
	}

	/**
	 * Returns the scale resolution property of the first axis in the group.
	 *
	 * @return AxisScaleResolution scale resolution property
	 */
	public synchronized final AxisScaleResolutionEnum getScaleResolution() {
		// Reads the first member only, and throws on an empty group.
		return ( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getScaleResolution();
	}

	/**
	 * Sets scale resolution property axis property for the group.
	 * For a description of this property, see <code>INumericAxis.setScaleResolution</code>.
	 *
	 * This action applies the scale resolution to all group members.
	 *
	 * @param asre scale resolution property
	 */
	public synchronized final void setScaleResolution( AxisScaleResolutionEnum asre ) {
		int nWorkIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setScaleResolution( asre );
		} //end for
	}

	/**
	 * Returns the orientation of the first <code>NumericAxis</code> instance in the group.
	 *
	 * @return axis orientation
	 */
	public synchronized final Axis3DOrientationEnum getOrientation() {
		// Reads the first member only, and throws on an empty group.
		return ( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getOrientation();
	}

	/**
	 * Sets orientation for all terminal axis elements.
	 *
	 * This action applies the orientation to all group members.
	 *
	 * @param adoe orientation enumerator
	 * @see NumericAxis#setOrientation(Axis3DOrientationEnum)
	 */
	public synchronized final void setOrientation( Axis3DOrientationEnum adoe ) {
		int nWorkIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setOrientation( adoe );
		} //end for
	}

	/**
	 * Returns the text justification of the first axis in the group.
	 *
	 * @return text justification
	 */
	public synchronized final AxisJustificationEnum getJustification() {
		// Reads the first member only, and throws on an empty group.
		return ( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getJustification();

	}

	/**
	 * Sets the justification of axis text.
	 *
	 * This action applies the text justification to all group members.
	 *
	 * @param aje justification
	 */
	public synchronized final void setJustification( AxisJustificationEnum aje ) {
		int nWorkIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setJustification( aje );
		} //end for

	}

	/**
	 * Returns the minimum font size of the first axis in the group.
	 *
	 * @return minimum font size in graphics points
	 */
	public synchronized final double getMinimumFontSize() {
		// Reads the first member only, and throws on an empty group.
		return( ( INumericAxis )_vecAxis.elementAt( 0 ) ).getMinimumFontSize();
	}

	/**
	 * Sets the minimum font size.
	 *
	 * This action applies the minimum font size to all group members.
	 *
	 * @param dMinFontSize minimum font size in graphics points
	 */
	public synchronized final void setMinimumFontSize( double dMinFontSize ) {
		int nWorkIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).setMinimumFontSize( dMinFontSize );
		} //end for
	}


	/**
	 * Returns the release information of the class.
	 *
	 * @return release information
	 */
	public String getReleaseInfo() {
		return releaseInfo;
	}

	/**
	 * Returns the axis element selected in the given selection list, as reported by the first
	 * group member that finds one. If <code>null</code> is returned, no member reported a
	 * selected axis element.
	 *
	 * @param isl set of selections collected from a viewer
	 * @return AxisElement enumerator representing axis element
	 */
	public synchronized AxisElementEnum getSelectedAxisElement( ISelectionList isl ) {
		int nWorkIdx;
		AxisElementEnum aee;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			// Members are asked in insertion order. The first non-null answer is returned and
			// later members are not asked.
			aee = ( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).getSelectedAxisElement( isl );
			if( aee != null ) {
				return aee;
			} //end if
		} //end for

		return null;

	}

	/**
	 * Returns a selection list combining the selection lists of all group members for the
	 * specified axis element, or <code>null</code> if no member returned one.
	 *
	 * @param aee axis element enumerator
	 * @return combined selection list, or <code>null</code>
	 */
	public synchronized ISelectionList getAxisElementSelectionList( AxisElementEnum aee ) {
		int nWorkIdx;
		ISelectionList isl;
		// Created only when a member contributes, so null, rather than an empty list, means no
		// member had a list for this element.
		ISelectionList islRet = null;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			isl = ( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).getAxisElementSelectionList( aee );
			if( isl != null ) {
				if( islRet == null ) {
					islRet = new SelectionList();
				} //end if
				// Each member's list is added to the one combined list, in member order.
				islRet.add( isl );
			} //end if
		} //end for

		return islRet;
	}


	/**
	 * Returns the selected string from a selection list, as reported by the first group member
	 * that finds one. If <code>null</code> is returned, no member reported a selected string.
	 *
	 * @param isl set of selections collected from a viewer
	 * @return selected string, or <code>null</code>
	 */
	public synchronized String getSelectedString( ISelectionList isl ) {
		int nWorkIdx;
		String strRet;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			strRet = ( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).getSelectedString( isl );
			if( strRet != null ) {
				return strRet;
			} //end if
		} //end for

		return null;

	}

	/**
	 * Returns the selected bin index from a selection list, as reported by the first group member
	 * that finds one. If -1 is returned, no member reported a selected bin.
	 *
	 * @param isl set of selections collected from a viewer
	 * @return integer bin index for the selected bin label, or -1
	 */
	public synchronized int getSelectedBinIndex( ISelectionList isl ) {
		int nWorkIdx;
		int nBinIdx;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			// -1 is the no-selection answer. Any other value, including 0, counts as a hit and
			// ends the search.
			nBinIdx = ( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).getSelectedBinIndex( isl );
			if( nBinIdx != -1 ) {
				return nBinIdx;
			} //end if
		} //end for
		return -1;
	}

	/**
	 * Returns a selection list combining the selection lists of all group members for the
	 * specified bin index, or <code>null</code> if no member returned one.
	 *
	 * @param nBinIdx integer bin index
	 * @return combined selection list, or <code>null</code>
	 */
	public synchronized ISelectionList getBinIndexSelectionList( int nBinIdx ) {
		int nWorkIdx;
		ISelectionList isl;
		// Created lazily as in getAxisElementSelectionList, so null means no member returned a
		// list for this bin.
		ISelectionList islRet = null;

		for( nWorkIdx = 0; nWorkIdx < _vecAxis.size(); nWorkIdx++ ) {
			isl = ( ( INumericAxis )_vecAxis.elementAt( nWorkIdx ) ).getBinIndexSelectionList( nBinIdx );
			if( isl != null ) {
				if( islRet == null ) {
					islRet = new SelectionList();
				} //end if
				islRet.add( isl );
			} //end if
		} //end for

		return islRet;
	}


	/**
	 * Resets the given property on every group member; <code>ALL</code> resets every group property.
	 *
	 * @param nagpe property to reset
	 */
	public synchronized void resetProperty( NumericAxisGroupPropertyEnum nagpe ) {
		int nWorkIdx;
		int nStart;
		int nEnd;
		int nOffset;
		NumericAxisPropertyEnum[] arrNapeProps;

		// The parameter's declared type makes this true for every non-null value, so only null
		// reaches the exception.
		if( !( nagpe instanceof NumericAxisGroupPropertyEnum ) ) {
			throw new IllegalArgumentException( "Invalid reset property enumerator specified as argument" );
		} //end if

		// ALL expands to the range 2..8, from COLOR_MAP_VALUE to BILLBOARD_TEXT_SIZE_MODE. Any
		// other constant gives a one-value range. ALL's own value, 1, is never used as an index.
		nStart = ( nagpe == NumericAxisGroupPropertyEnum.ALL )
			? NumericAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue()
			: nagpe.getValue();
		nEnd = ( nagpe == NumericAxisGroupPropertyEnum.ALL )
			? NumericAxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue()
			: nagpe.getValue();
		// Subtracting 2 turns a group value into an array slot. For example, JUSTIFICATION gives 3
		// - 2 = 1, and BILLBOARD_TEXT_SIZE_MODE gives 8 - 2 = 6, the last slot.
		nOffset = NumericAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue();

		// Entries follow the group enum's value order, not the axis enum's numbers: slot i is
		// reset for group value i + 2. Reordering this array, or the group values, resets the
		// wrong property.
		arrNapeProps = new NumericAxisPropertyEnum[] {
			NumericAxisPropertyEnum.COLOR_MAP_VALUE,
				NumericAxisPropertyEnum.JUSTIFICATION,
				NumericAxisPropertyEnum.SCALE_RESOLUTION,
				NumericAxisPropertyEnum.TEXT_MODE,
				NumericAxisPropertyEnum.ORIENTATION,
				NumericAxisPropertyEnum.MINIMUM_FONT_SIZE,
				NumericAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE
		};

		for( nWorkIdx = nStart;
			nWorkIdx <= nEnd;
			nWorkIdx++ ) {

			// Each property is reset on all members before the next property starts. With ALL and
			// n axes, this makes 7 × n resetProperty calls.
			for( int nVectorIdx = 0; nVectorIdx < _vecAxis.size(); nVectorIdx++ ) {

				// ( nWorkIdx - nOffset ) maps the group property value to its entry in arrNapeProps
				( ( INumericAxis )_vecAxis.elementAt( nVectorIdx ) ).resetProperty( arrNapeProps[nWorkIdx - nOffset] );

			} //end inner for

		} //end outer for

	}

	/*#### NODE ADMINISTRATION ####*/

	final void addAxis( NumericAxis na ) {
		// Appends without a duplicate check, so adding the same axis twice lists it twice and sets
		// it twice.
		_vecAxis.addElement( na );

		// Every manager and style gets the new axis through setParent. Keep this list the same as
		// the ones in the constructor and in removeAllAxes.
		_axle.setParent( na );
		_majorTickMarks.setParent( na );
		_minorTickMarks.setParent( na );
		_axisLabels.setParent( na );
		_axisUnit.setParent( na );
		_axisText.setParent( na );
		_majorTickLines.setParent( na );
		_minorTickLines.setParent( na );

		_numericStyle.setParent( na );
		_linearStyle.setParent( na );
		_log10Style.setParent( na );
		_binStyle.setParent( na );
		_currencyStyle.setParent( na );
		_linearCurrencyStyle.setParent( na );
		_log10CurrencyStyle.setParent( na );

		return;
	}



	final void removeAllAxes() {
		// Afterwards the group is empty, so the first-member getters throw until another axis is
		// added.
		_vecAxis.removeAllElements();

		// Mirrors addAxis: every manager and style that was handed axes there drops all of them
		// here.
		_axle.removeParents();
		_majorTickMarks.removeParents();
		_minorTickMarks.removeParents();
		_axisLabels.removeParents();
		_axisUnit.removeParents();
		_axisText.removeParents();
		_majorTickLines.removeParents();
		_minorTickLines.removeParents();

		_numericStyle.removeParents();
		_linearStyle.removeParents();
		_log10Style.removeParents();
		_binStyle.removeParents();
		_currencyStyle.removeParents();
		_linearCurrencyStyle.removeParents();
		_log10CurrencyStyle.removeParents();

		return;
	}

	final void setAxisGroup( AxisGroup ag ) {
		// Must run before includeAxisElements or includeTickLineElements is called with bInclude
		// true.
		_axisGroup = ag;
	}

	/**
	 * Includes or excludes the axle, labels, text, unit and tick mark elements of an axis.
	 * When including, each element takes this group's setting if set, else the axis group's
	 * setting if set, else its default (minor tick marks excluded, the rest included).
	 *
	 * @param bInclude if true, include the elements; otherwise exclude them all
	 * @param na axis whose elements are set
	 */
	final void includeAxisElements( boolean bInclude, NumericAxis na ) {
		// Defaults used when neither this group nor the axis group has set an element: everything
		// is included except minor tick marks.
		AxisElementStatusEnum aeleAxle = AxisElementStatusEnum.INCLUDE;
		AxisElementStatusEnum aeleLabels = AxisElementStatusEnum.INCLUDE;
		AxisElementStatusEnum aeleText = AxisElementStatusEnum.INCLUDE;
		AxisElementStatusEnum aeleUnit = AxisElementStatusEnum.INCLUDE;
		AxisElementStatusEnum aeleMajorMarks = AxisElementStatusEnum.INCLUDE;
		AxisElementStatusEnum aeleMinorMarks = AxisElementStatusEnum.EXCLUDE;

		if( bInclude ) {

			// Precedence for each element: this group's setting first, then the axis group's, then
			// the default above.
			if( hasAxleElement() ) {										//local element
				aeleAxle = getAxleElement();

			} else if( _axisGroup.isAxleElementSet() ) {					//local element isn't set, but axis group's is
				aeleAxle = _axisGroup.getAxleElement();

			} //end if 

			setAxleElement( na, aeleAxle );



			if( hasAxisLabelsElement() ) {									//same duty for this and the following elements...
				aeleLabels = getAxisLabelsElement();

			} else if( _axisGroup.isAxisLabelsElementSet() ) {
				aeleLabels = _axisGroup.getAxisLabelsElement();

			} //end if

			setAxisLabelsElement( na, aeleLabels );


			if( hasAxisTextElement() ) {
				aeleText = getAxisTextElement();

			} else if( _axisGroup.isAxisTextElementSet() ) {
				aeleText = _axisGroup.getAxisTextElement();

			} //end if

			setAxisTextElement( na, aeleText );


			if( hasAxisUnitElement() ) {
				aeleUnit = getAxisUnitElement();

			} else if( _axisGroup.isAxisUnitElementSet() ) {
				aeleUnit = _axisGroup.getAxisUnitElement();
			} //end if

			setAxisUnitElement( na, aeleUnit );


			if( hasMajorTickMarksElement() ) {
				aeleMajorMarks = getMajorTickMarksElement();

			} else if( _axisGroup.isMajorTickMarksElementSet() ) {
				aeleMajorMarks = _axisGroup.getMajorTickMarksElement();
			} //end if

			setMajorTickMarksElement( na, aeleMajorMarks );


			if( hasMinorTickMarksElement() ) {
				aeleMinorMarks = getMinorTickMarksElement();

			} else if( _axisGroup.isMinorTickMarksElementSet() ) {
				aeleMinorMarks = _axisGroup.getMinorTickMarksElement();
			} //end if

			setMinorTickMarksElement( na, aeleMinorMarks );

		} else {

			// Excluding ignores every stored setting and turns all six elements off.
			setAxleElement( na, AxisElementStatusEnum.EXCLUDE );
			setAxisLabelsElement( na, AxisElementStatusEnum.EXCLUDE );
			setAxisTextElement( na, AxisElementStatusEnum.EXCLUDE );
			setAxisUnitElement( na, AxisElementStatusEnum.EXCLUDE );
			setMajorTickMarksElement( na, AxisElementStatusEnum.EXCLUDE );
			setMinorTickMarksElement( na, AxisElementStatusEnum.EXCLUDE );

		} //end if

		return;
	}


	/**
	 * Includes or excludes the major and minor tick lines of an axis.
	 * When including, each element takes this group's setting if set, else the axis group's
	 * setting if set, else <code>AxisElementStatusEnum.INCLUDE</code> for major and
	 * <code>AxisElementStatusEnum.EXCLUDE</code> for minor tick lines. When excluding,
	 * both are set to <code>AxisElementStatusEnum.EXCLUDE</code>.
	 *
	 * @param bInclude if true, include the tick line elements
	 * @param na axis whose tick line elements are set
	 */
	final void includeTickLineElements( boolean bInclude, NumericAxis na ) {
		// Defaults used when neither level has a setting: major tick lines on, minor tick lines
		// off.
		AxisElementStatusEnum aeleMajorTickLines = AxisElementStatusEnum.INCLUDE;
		AxisElementStatusEnum aeleMinorTickLines = AxisElementStatusEnum.EXCLUDE;


		if( bInclude ) {

			if( hasMajorTickLinesElement() ) {
				aeleMajorTickLines = getMajorTickLinesElement();

			} else if( _axisGroup.isMajorTickLinesElementSet() ) {
				aeleMajorTickLines = _axisGroup.getMajorTickLinesElement();
			} //end if

			setMajorTickLinesElement( na, aeleMajorTickLines );


			if( hasMinorTickLinesElement() ) {
				aeleMinorTickLines = getMinorTickLinesElement();

			} else if( _axisGroup.isMinorTickLinesElementSet() ) {
				aeleMinorTickLines = _axisGroup.getMinorTickLinesElement();
			} //end if

			setMinorTickLinesElement( na, aeleMinorTickLines );


		} else {
			// Excluding ignores stored settings for both kinds of tick line.
			setMajorTickLinesElement( na, AxisElementStatusEnum.EXCLUDE );
			setMinorTickLinesElement( na, AxisElementStatusEnum.EXCLUDE );
		} //end if 

		return;
	}


	/*#### AXIS ELEMENT MANAGEMENT ####*/

	boolean hasAxleElement() { return _axle.isAxleElementSet(); }

	/**
	 * The has/get methods read this group's own managers, while the set methods write only to the
	 * axis passed in, not to every member.
	 */
	AxisElementStatusEnum getAxleElement() { return _axle.getAxleElement(); }

	void setAxleElement( NumericAxis na, AxisElementStatusEnum aele ) {
		// Goes through the given axis's own element object, leaving the other members untouched.
		na.getAxle().setElement( aele );
		return;
	}


	boolean hasAxisLabelsElement() { return _axisLabels.isAxisLabelsElementSet(); }

	AxisElementStatusEnum getAxisLabelsElement() { return _axisLabels.getAxisLabelsElement(); }

	void setAxisLabelsElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getLabels().setElement( aele );
		return;
	}


	boolean hasAxisUnitElement() { return _axisUnit.isAxisUnitElementSet(); }

	AxisElementStatusEnum getAxisUnitElement() { return _axisUnit.getAxisUnitElement(); }

	void setAxisUnitElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getUnit().setElement( aele );
		return;
	}


	boolean hasAxisTextElement() { return _axisText.isAxisTextElementSet(); }

	AxisElementStatusEnum getAxisTextElement() { return _axisText.getAxisTextElement(); }

	void setAxisTextElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getText().setElement( aele );
		return;
	}


	boolean hasMajorTickMarksElement() { return _majorTickMarks.isMajorTickMarksElementSet(); }

	AxisElementStatusEnum getMajorTickMarksElement() { return _majorTickMarks.getMajorTickMarksElement(); }

	void setMajorTickMarksElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getMajorTickMarks().setElement( aele );
		return;
	}


	boolean hasMinorTickMarksElement() { return _minorTickMarks.isMinorTickMarksElementSet(); }

	AxisElementStatusEnum getMinorTickMarksElement() { return _minorTickMarks.getMinorTickMarksElement(); }

	void setMinorTickMarksElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getMinorTickMarks().setElement( aele );
		return;
	}


	boolean hasMajorTickLinesElement() { return _majorTickLines.isMajorTickLinesElementSet(); }

	AxisElementStatusEnum getMajorTickLinesElement() { return _majorTickLines.getMajorTickLinesElement(); }

	void setMajorTickLinesElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getMajorTickLines().setElement( aele );
		return;
	}


	boolean hasMinorTickLinesElement() { return _minorTickLines.isMinorTickLinesElementSet(); }

	AxisElementStatusEnum getMinorTickLinesElement() { return _minorTickLines.getMinorTickLinesElement(); }

	void setMinorTickLinesElement( NumericAxis na, AxisElementStatusEnum aele ) {
		na.getMinorTickLines().setElement( aele );
		return;
	}

} //end class
