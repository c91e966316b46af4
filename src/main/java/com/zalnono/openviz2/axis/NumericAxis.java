package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

/**
 * 
 * A numeric axis component built on NumericAxisBase.</p>
 * 
 * 
 * 
 */
public class NumericAxis extends NumericAxisBase implements INumericAxis, IAxis 
{
protected Axle _axle = new Axle(this);
protected MajorTickMarks _majorTickMarks = new MajorTickMarks(this);
protected MinorTickMarks _minorTickMarks = new MinorTickMarks(this);
protected AxisLabels _axisLabels = new AxisLabels(this);

protected NumericStyle _numericStyle;
protected LinearStyle _linearStyle;
protected Log10Style _log10Style;
protected BinStyle _binStyle;
protected LinearCurrencyStyle _linearCurrencyStyle;
protected Log10CurrencyStyle _log10CurrencyStyle;
protected CurrencyStyle _currencyStyle;

protected AxisUnit _axisUnit = new AxisUnit(this);
protected AxisText _axisText = new AxisText(this);

protected MajorTickLines _majorTickLines = new MajorTickLines(this);
protected MinorTickLines _minorTickLines = new MinorTickLines(this);

protected AxisCross _axisCross;

private boolean contextChanged;

public final synchronized IAxle getAxle() {return _axle;}
public final synchronized IMajorTickMarks getMajorTickMarks() {return _majorTickMarks;}
public final synchronized IMinorTickMarks getMinorTickMarks() {return _minorTickMarks;}
public final synchronized IAxisLabels getLabels() {return _axisLabels;}
public final synchronized IAxisUnit getUnit() {return _axisUnit;}
public final synchronized IAxisText getText() {return _axisText;}
public final synchronized IMajorTickLines getMajorTickLines() {return _majorTickLines;}
public final synchronized IMinorTickLines getMinorTickLines() {return _minorTickLines;}

public final synchronized INumericStyle getNumericStyle() {return _numericStyle;}
public final synchronized ILinearStyle getLinearStyle() {return _linearStyle;}
public final synchronized ILog10Style getLog10Style() {return _log10Style;}
public final synchronized IBinStyle getBinStyle() {return _binStyle;}

public final synchronized ICurrencyStyle getCurrencyStyle() {return _currencyStyle;}
public final synchronized ILinearCurrencyStyle getLinearCurrencyStyle() {return _linearCurrencyStyle;}
public final synchronized ILog10CurrencyStyle getLog10CurrencyStyle() {return _log10CurrencyStyle;}
public final synchronized IAxisCross getCross() {return _axisCross;}

/**
 * Constructs a new NumericAxis using the default name "NumericAxis".</p>
 *
 * 
 */
public NumericAxis() {
	this("NumericAxis");
}

/**
 * Constructs a new NumericAxis named as specified.</p>
 *
 * @param name name of NumericAxis object.</p>
 * 
 * 
 */
public NumericAxis(String name) {
	super(name);
	
	_numericStyle=new NumericStyle(this);
	_linearStyle = new LinearStyle(this);
	_log10Style = new Log10Style(this);
	_binStyle = new BinStyle(this);
	_axisCross= new AxisCross(this);
	contextChanged=false;
	
	_linearCurrencyStyle = new LinearCurrencyStyle(this);
	_log10CurrencyStyle = new Log10CurrencyStyle(this);
	_currencyStyle = new CurrencyStyle(this);
}
private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
private static final String releaseVersion = "OV241/40419";
public String getReleaseInfo() {
	return releaseVersion;
}
/**
 * Marks the axis as needing an update after a context change.</p>
 *
 */
public synchronized void contextUpdate(Context context) {
		
	// This only raises a flag; the rebuild happens in the next layout or drawComponent.
	contextChanged=true;
}

/**
 * Invoked to execute layout processing.</p>
 *
 * 
 */
public synchronized TraverserResultEnum layout(Context context) {
	// A hidden axis drops its extents instead of measuring.
	if(!getVisible()) {
		_axisExtents = null;
	} else {
		// contextChanged is left set here, so the following drawComponent still rebuilds the axis.
		if(contextChanged || context.getViewport().getDirty() 
							|| needsUpdate()) {
			try {
				updateAxis(context,true);
			} catch(ComponentException e) {
				generateComponentExceptionEvent(e);
			}
		}
	}
	// Layout never descends into children of the axis.
	return TraverserResultEnum.NO_DEEPER;
}
/**
 * Invoked to execute drawComponent processing.</p>
 *
 * 
 */
public synchronized void drawComponent(Context context) {
	// Unlike layout, drawing also rebuilds on every pass while autoLayout is on, or when size or
	// origin changed.
	if(contextChanged || needsUpdate() || _autoLayout.getValue() || 
		   context.getViewport().getDirty() || _xSize.getDirtyFlag() || 
		   _ySize.getDirtyFlag() || _xOrigin.getDirtyFlag() || _yOrigin.getDirtyFlag()) {
		try {
			updateAxis(context,false);				
			// contextChanged is cleared only after a successful update, so a failed update is
			// retried on the next draw.
			contextChanged = false;
		} catch(ComponentException e) {
			generateComponentExceptionEvent(e);
		} catch(Throwable t) {
			generateComponentExceptionEvent(new ComponentException(this,ExceptionTypeEnum.INTERNAL,InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION,t.toString()));
		}
	}
}
/**
 * Get the axis extents.</p>
 *
 * @return ArrayPointFloat3 axis extents.</p>
 * 
 * 
 */
public synchronized ArrayPointFloat3 getExtents() {
	return _getExtents();
}
/*
 * Updates the axis with the given context.
 * 
 * @param context used to get information about the viewport and dimension
 * @param measuring true when invoked from layout, false when invoked from drawComponent
*/
void updateAxis(Context context,boolean measuring) {
	if(!getVisible()) {
		// drawing a hidden axis is easy!
		return;
	}
	_measuring = measuring;

	determineDimension(context);
	_actualAxis = domainAxisToWorkboxAxis((AxisEnum)_axis.getValue());
	boolean err;
	// In 2D the mapped axis must be X or Y. In 3D the raw value only has to be an AxisEnum.
	if(_axisDimension.getValue()==AxisDimensionEnum.TWO_D) {
		err = _actualAxis!=AxisEnum.X && _actualAxis!=AxisEnum.Y;
	} else {
		err = !(_axis.getValue() instanceof AxisEnum);
	}
	if(err) {
		throwAxisException(93,_axis.getValue().toString(),_axis.getName());
	}

	// Range checks run before any layout values are derived from the attributes.
	doSimpleRangeChecking();

	if(_axisDimension.getValue()==AxisDimensionEnum.TWO_D) {
		// We are using the 2D strategy.
		if(_actualAxis==AxisEnum.X) {
			_direction.setValue(AxisDirectionEnum.X);
		} else {
			_direction.setValue(AxisDirectionEnum.Y);
		}
		// The 2D strategy uses fixed plane indices, tick line planes follow them, and every plane
		// level is zero.
		_xPlane = 1;
		_xTickLinePlane = _xPlane;

		_yPlane = 2;
		_yTickLinePlane = _yPlane;

		_zPlane = 3;
		_zTickLinePlane = _zPlane;
		_planeLevel = 0.0;
		_tickLinePlaneLevel = 0.0;
		_referencePlaneLevel = 0.0;
		// UNSET keeps this forced value from counting as a user setting.
		_referenceCross.setValue(new Double(0.0),AttributeSourceModeEnum.UNSET);
		// Order matters here. Cross coordinates are computed first, then _cross copies the first
		// cross with its source mode, and the offsets are computed after that.
		evaluateAxisCrossCoordinates();
		_cross.setValue(new Double(_getFirstCross()),_firstCross.getLocalSourceMode());
		evaluateAxisCrossOffsets();
		evaluateAxisUnitTextCoordinates();
		// For an X axis, first/second positions map to X/Y; for a Y axis they are swapped. Copying
		// the source mode keeps a user-set position marked as user-set.
		if(_direction.getValue() == AxisDirectionEnum.X) {
			_unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()),_unitFirstPosition.getLocalSourceMode());
			_unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()),_unitSecondPosition.getLocalSourceMode());
			_textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()),_textFirstPosition.getLocalSourceMode());
			_textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()),_textSecondPosition.getLocalSourceMode());
		} else {
			_unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()),_unitFirstPosition.getLocalSourceMode());
			_unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()),_unitSecondPosition.getLocalSourceMode());
			_textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()),_textFirstPosition.getLocalSourceMode());
			_textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()),_textSecondPosition.getLocalSourceMode());
		}
	} else {
		// We are using the 3D strategy.
		computeAxisLayout(context);
	}
	updateNumeric(context);
	// This runs after updateNumeric so that the unit and text positions it restores are not
	// overwritten.
	recoverUnitTextPosition();
}

/**
 * Gets the AxisElement associated with a GeometrySceneNode.</p>
 * The method <code>getPickedAxisElement</code> is invoked to get the AxisElement associated
 * with a GeometrySceneNode.</p>
 * 
 * @param node GeometrySceneNode to determine AxisElement for.</p>
 * @return AxisElementEnum enumerator associated with GeometrySceneNode.</p>
 * 
 * @see com.zalnono.openviz2.axis.NumericAxis#getPickedString
 * @see com.zalnono.openviz2.axis.AxisElementEnum
 */
public synchronized AxisElementEnum getPickedAxisElement(GeometrySceneNode node) {
	return _getPickedAxisElement(node);
}

/**
 * Returns the String display value associated with a GeometrySceneNode at a
 * particular cell index.  
 * The method <code>getPickedString</code> is invoked to get the string display value 
 * associated with a GeometrySceneNode.</p>
 * 
 * @param node GeometrySceneNode associated with AxisLabel or element of AxisLabel.
 * @param cell index of cell in GeometrySceneNode picked
 * @return String display value of picked GeometrySceneNode.
 * 
 * @see com.zalnono.openviz2.axis.NumericAxis#getSelectedString
 */
public synchronized String getPickedString(GeometrySceneNode node,int cell) {
	return _getPickedString(node,cell);
}
/**
 * Returns the bin index associated with the picked GeometrySceneNode cell.</p>
 * The method <code>getPickedBinIndex</code> is invoked to return the
 * bin index associated with the picked GeometrySceneNode cell.  This method will
 * return <code>-1</code> if the axis is not binned, or if no bin index is
 * associated with the given GeometrySceneNode and cell index.</p>
 * 
 * @param node GeometrySceneNode to determine the bin index for.</p>
 * @param cell index of the picked cell.</p>
 * @return integer index of the bin associated with the picked cell.</p>
 * 
 * @see com.zalnono.openviz2.axis.NumericAxis#getSelectedBinIndex
 */
public synchronized int getPickedBinIndex(GeometrySceneNode node,int cell) {
	// Returns -1 when the axis is not binned, when node is not a label geometry, or when no label
	// entry matches the cell.
	int rt = -1;
	// if this is not a binned axis, then punt
	if(_type!=AxisTypeEnum.BINNED) return rt;

	// loop through axis label geometries to find match with GeometrySceneNode
	for(int i=0;i<_axisLabelGeom.size();i++) {
		// Nodes are matched by reference, not by equality.
		if(node==(GeometrySceneNode)_axisLabelGeom.elementAt(i)) {

			// loop through label data to find matching bin index
			for(int j=0;j<_labelDataCount;j++) {
				// An entry matches when r() equals the geometry index and s() equals the cell; its
				// u() is returned.
				if(_labelData[j].getCellLevel()==i && _labelData[j].getCellIndex()==cell) {
					rt= _labelData[j].getBinIndex();
					break;
				}
			}
			// The search stops at the first matching geometry even if none of its entries matched.
			break;
		}
	}
	return rt;
}
/**
 * Returns the <code>AxisElementEnum</code> associated with a list of selected 
 * objects.</p>
 * Invoke <code>getSelectedAxisElement</code> will return the <code>AxisElementEnum</code>
 * associated with an <code>ISelectionList</code>.</p>
 *
 * @param selectionList ISelectionList generated by an application of selection.
 * @return AxisElementEnum element associated with selection list.
 * 
 * @see com.zalnono.openviz2.viewer.ISelectionList
 */
public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList selectionList) {
	return _getSelectedAxisElement(selectionList);
}
/**
 * Returns the bin index associated with a <code>ISelectionList</code>.</p>
 * The method <code>getSelectedBinIndex</code> is invoked to return the bin index
 * associated with a displayed bin on a binned axis.  The method 
 * <code>getSelectedBinIndex</code> will return the index of the first found bin in the 
 * ISelectionList or <code>-1</code> if no selected bin could be found.</p>
 *
 * @param selectionList ISelectionList generated by an application of selection.
 * @return integer index of found bin in the selection list or <code>-1</code>
 *                 if none are selected.
 * 
 * @see com.zalnono.openviz2.axis.NumericAxis#getPickedBinIndex
 */
public synchronized int getSelectedBinIndex(ISelectionList selectionList) {
	int rt = -1;
	// if this is not a binned axis, then punt
	if(_type!=AxisTypeEnum.BINNED) return rt;
	// An empty list gives -1. Only the first cell set and its first cell are checked for each
	// scene node.
	int nSceneNodes = selectionList.getNumberSelectedSceneNodes();
	if(nSceneNodes>0) {
		
		// loop through SceneNodes in Selection List;
		for(int k=0;k<nSceneNodes;k++) {
			ISelectedSceneNode selectedSceneNode = selectionList.getSelectedSceneNode(k);
			if(selectedSceneNode==null) continue;
			ISceneNode sceneNode = selectedSceneNode.getSceneNode();
			// Null entries and non-geometry nodes are skipped rather than treated as errors.
			if(sceneNode==null || !(sceneNode instanceof GeometrySceneNode)) continue;
			ISelectedCellSet cellSet = selectedSceneNode.getSelectedCellSet(0);
			if(cellSet==null) continue;

			// get first cell in cell set
			int cell = cellSet.getSelectedCell(0);
			
			// look up the bin index for this scene node and cell
			rt = getPickedBinIndex((GeometrySceneNode)sceneNode,cell);
			// The first scene node that resolves to a bin wins, and later ones are ignored.
			if(rt!=-1) break;
		}
	} else {return -1;}

	// rt holds the found bin index, or -1 if no match was found
	return rt;
}
/**
 * Returns the <code>ISelectionList</code> associated with an axis element.</p>
 * The method <code>getAxisElementSelectionList</code> is invoked to return the
 * collection of GeometrySceneNodes (in an ISelectionList) representing the specified
 * axis element.  This is useful to apply selection style(s) to the given axis 
 * elements.</p>
 *
 * @param ape the AxisElementEnum of the selectable element of the axis.
 * @return ISelectionList representing axis element.</p>
 * 
 * @see com.zalnono.openviz2.axis.AxisElementEnum
 */
public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum ape) {
	return _getAxisElementSelectionList(ape);
}
/**
 * Returns the String display value associated with a picked axis element.</p>
 * The method <code>getSelectedString</code> is invoked to get the string display 
 * value associated with a particular element of a <code>NumericAxis</code>.</p>
 *
 * @param selectionList ISelectionList generated by an application of selection.
 * @return String display value associated with the selection list.
 * 
 * @see com.zalnono.openviz2.viewer.ISelectionList
 * @see com.zalnono.openviz2.axis.NumericAxis#getSelectedAxisElement
 */
public synchronized String getSelectedString(ISelectionList selectionList){
	return _getSelectedString(selectionList);
}
/**
 * Return the <code>ISelectionList</code> associated with a particular axis
 * bin index.</p>
 * The method <code>getBinIndexSelectionList</code> is invoked to return the
 * collection of GeometrySceneNodes (in an ISelectionList) representing the specified
 * axis bin index.  This is useful to apply selection style(s) to the given axis 
 * elements.  Returns <code>null</code> if the axis is not binned or no label
 * matches the bin index.</p>
 *
 * @param binIndex index of bin to return ISelectionList for.</p>
 * @return ISelectionList representing axis element.</p>
 * 
 * @see com.zalnono.openviz2.axis.NumericAxis#getSelectedBinIndex
 */
public synchronized ISelectionList getBinIndexSelectionList(int binIndex) {
	// Returns null when the axis is not binned or when no label entry carries binIndex.
	ISelectionList rt = null;
	// if this is not a binned axis, then punt
	if(_type!=AxisTypeEnum.BINNED) return rt;

	// loop through axis label geometries to find match with bin index
	for(int i=0;i<_axisLabelGeom.size();i++) {
		ISceneNode node = (ISceneNode)_axisLabelGeom.elementAt(i);

		if(node!=null) {
			// loop through label data to find matching bin index
			for(int j=0;j<_labelDataCount;j++) {
				if(_labelData[j].getCellLevel()==i && _labelData[j].getBinIndex()==binIndex) {
					int cell = _labelData[j].getCellIndex(); // get the cell index
					
					// create a new list with this item in it
					rt = new SelectionList();
					rt.addCell(node,0,cell);
					return rt;
				}
			}
		}
	}
	return rt;
}
/**
 * Resets the value of the Attribute specified.</p>
 *
 * @param p NumericAxisPropertyEnum that specifies the Attribute whose value is to be reset.</p>
 *
 */
public synchronized void resetProperty(NumericAxisPropertyEnum p) {
	// A null argument fails instanceof, so null is rejected with IllegalArgumentException.
	if(!(p instanceof NumericAxisPropertyEnum)) 
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	// ALL expands to every value from AXIS_MAP through BILLBOARD_TEXT_SIZE_MODE. A single property
	// gives pMin equal to pMax, so the loop runs once.
	int pMin = p== NumericAxisPropertyEnum.ALL?NumericAxisPropertyEnum.AXIS_MAP.getValue():p.getValue();
	int pMax = p== NumericAxisPropertyEnum.ALL?NumericAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue():p.getValue();

	int base =NumericAxisPropertyEnum.AXIS_MAP.getValue();
	boolean make_change=false;
	IAttribute attribs[] = {
		null,                        // axisMap is handled separately below
		_axisDimension,
		_axis,
		_axisScope,
		_justification,
		_scaleResolution,
		_textMode,
		_colorMap,
		_colorMapValue,
		_plane,
		_tickLinePlane,
		_orientation,
		_autoLayout,
		_minimumFontSize,
		_billboardTextSizeMode
	};

	// attribs is indexed by enum value minus the AXIS_MAP value, so its order must follow
	// NumericAxisPropertyEnum exactly. If AXIS_MAP has value 10, then AXIS_SCOPE at 13 reads slot
	// 3, which is _axisScope.
	for(int i=pMin;i<=pMax;i++) {
		if(attribs[i-base]!=null) {
			// Only attributes the user had set cause an update notice. Resetting the axis map
			// below always sends one.
			make_change = make_change || attribs[i-base].getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER; 
			attribs[i-base].resetValue();
		} else if(i== NumericAxisPropertyEnum.AXIS_MAP.getValue()) {
			make_change =true;
			_axisMap.setSource(null);
		}
	}
	if(make_change) {
			sendUpdateNeeded();
	}
}
/**
 * Resets the value of the Attribute specified.</p>
 * <p>
 * See description in Axis.
 *
 * @param p AxisPropertyEnum that specifies the Attribute whose value is to be reset.</p>
 *
 * 
 */
public synchronized void resetProperty(AxisPropertyEnum p) {
	resetProperties(p);
}

}
