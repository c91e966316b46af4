package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.math.BigDecimal;
import java.util.Vector;

public abstract class AxisBase extends ComponentSceneNode
	implements IContextDispatched, IAxisComponent
{
	// collection fields
	protected  java.util.Vector _majorTickMarkGeom;
	protected  java.util.Vector _majorTickLineGeom;
	protected  java.util.Vector _axisLabelGeom;
	protected  java.util.Vector _axisUnitGeom;
	protected  java.util.Vector _labelBoundingBoxesGeom;

	// scene node children fields
	protected GeometrySceneNode _axleGeom;
	protected GeometrySceneNode _minorTickMarkGeom;
	protected GeometrySceneNode _minorTickLineGeom;
	protected GeometrySceneNode _axisTextGeom;

	// attribute fields
	protected AttributeDataMap _colorMap;
	protected AxisMapSourceProxy _axisMap;

	// other fields
	protected com.zalnono.openviz2.fw.ArrayPointFloat3 _axisExtents;
	protected double _axisDeviationAngle;
	protected double _outputAngle;
	/**
	 * Only the first _labelDataCount entries are read. Each entry's cell level is an index into
	 * _axisLabelGeom.
	 */
	protected LabelUnitTextData _labelData [];
	protected LabelUnitTextData _unitData [];
	protected LabelUnitTextData _textData [];
	protected AttributeNumber _xSize;
	protected AttributeNumber _ySize;
	protected AttributeNumber _zSize;
	protected DateTimeAttributes _calendar ;
	protected AxisMapSourceProxy _xAxisMap;
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;
	/**
	 * Plane numbers for the workbox. getWorkboxLimits uses their absolute values, which must be 1
	 * to 3.
	 */
	protected int _xPlane;
	protected int _yPlane;
	protected int _zPlane;
	protected int _labelDataCount;
	protected int _unitDataCount;

	// cached class object for java.awt.Color
	static Class _colorClass;

	/**
	 *	adjust the label rotation angle to be between -90 and 90 degrees
	 */
	protected double adjustLabelRotationAngle(double rotationAngle) {

		double outputAngle;

		// first check angle and 0
		outputAngle = normalizeAngle(rotationAngle + _axisDeviationAngle + _outputAngle);

		// A candidate wins when the combined angle is not within (90, 270), compared with a
		// tolerance of 1.0. Candidates are tried in order: r, -r, 180-r, then 180+r. The first
		// winner is returned, and rotationAngle is returned unchanged if none wins.
		if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
				ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {

			// then check negated angle and 0
			outputAngle = normalizeAngle(-rotationAngle + _axisDeviationAngle + _outputAngle);

			if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
					ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {

				// first check angle and 180
				outputAngle = normalizeAngle(180.0 - rotationAngle + _axisDeviationAngle + _outputAngle);

				if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
						ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {

					// then check angle and 180
					outputAngle = normalizeAngle(180.0 + rotationAngle + _axisDeviationAngle + _outputAngle);

					if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
							ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {
						return rotationAngle;
					}
					else {
						// The fourth candidate passed, so the label is flipped by adding 180 to
						// the angle.
						return 180.0 + rotationAngle;
					}
				}
				else {
					return 180.0 - rotationAngle;
				}
			}
			else {
				return -rotationAngle;
			}
		}
		else {
			return rotationAngle;
		}
	}


	/**
	 *	method to set up an array with 7 elements. Entries 3-k and 3+k hold the
	 *		minimum and maximum values for plane k (x, y, and z) of this
	 *		axis workbox.
	 */
	protected double[] getWorkboxLimits() {

		double xSize, ySize, zSize;
		double X = 0.0, Y = 0.0, Z = 0.0;

		double axisLengths[] = new double[3];
		double limits[] = new double[7];

		axisLengths = getWorkboxDimensions();

		// Each plane value must have an absolute value of 1 to 3, or the index falls outside the
		// array. The sign is ignored here. The size is taken by plane, not by the x/y/z attribute.
		xSize = axisLengths[Math.abs(_xPlane)-1];
		ySize = axisLengths[Math.abs(_yPlane)-1];
		zSize = axisLengths[Math.abs(_zPlane)-1];

		// Plane k fills slots 3-k and 3+k, centred on 0. For example, size 2.0 on plane 1 gives
		// limits[2] = -1.0 and limits[4] = 1.0. Slot 3 is never written and stays 0.
		limits[3-Math.abs(_xPlane)] = X-xSize/2.0;	// Xmin
		limits[3+Math.abs(_xPlane)] = X+xSize/2.0;	// Xmax

		limits[3-Math.abs(_yPlane)] = Y-ySize/2.0;	// Ymin
		limits[3+Math.abs(_yPlane)] = Y+ySize/2.0;	// Ymax

		limits[3-Math.abs(_zPlane)] = Z-zSize/2.0;	// Zmin
		limits[3+Math.abs(_zPlane)] = Z+zSize/2.0;	// Zmax

		return limits;
	}

	/**
	 * method to get the x,y,z workbox sizes, defaulting to 2.0 for unset sizes
	 */
	protected double[] getWorkboxDimensions() {

		double axisLengths[] = new double[3];
		double defaultArray[] = new double[3];
		double workboxDefaultSize = 2.0;

		// Every size defaults to 2.0 unless its attribute is set. A set value must be a Number.
		defaultArray[0] = defaultArray[1] = defaultArray[2] = workboxDefaultSize;

		axisLengths = defaultArray;

		if (_xSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
			axisLengths[0] = ((Number)_xSize.getValue()).doubleValue();

		if (_ySize.getSourceMode() != AttributeSourceModeEnum.UNSET)
			axisLengths[1] = ((Number)_ySize.getValue()).doubleValue();

		if (_zSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
			axisLengths[2] = ((Number)_zSize.getValue()).doubleValue();

		return axisLengths;
	}

	/**
	 *	Returns the connected AxisMap source, or null if none is connected.
	 */
	public synchronized IAxisMapSource getAxisMap() {

		IAxisMapSource source = null;

		// Returns null while nothing is connected.
		if (_axisMap.isConnected())
			source = _axisMap.getSource();

		return source;
	}


	/**
	 *	Connects the AxisMap source, must be derived from IAxisMapSource.
	 */
	public synchronized void connectAxisMap(IAxisMapSource axisMap) {

		_axisMap.connect(axisMap);
	}



	/**
	 *	Connect methods for the x, y, and z axismaps of the axis.
	 */

	public synchronized void _connectXAxisMap(IAxisMapSource axisMap) {

		_xAxisMap.connect(axisMap);
	}

	public synchronized void _connectYAxisMap(IAxisMapSource axisMap) {

		_yAxisMap.connect(axisMap);
	}

	public synchronized void _connectZAxisMap(IAxisMapSource axisMap) {

		_zAxisMap.connect(axisMap);
	}

	/**
	 *	Checks the color map connected to this axis to verify that it can
	 *		produce output in the form of Java color objects.  Throws an
	 *		exception if this is not possible.
	 */
	protected void checkColorMapOutputDataType() {
		IDataMap colorMap = _getColorMap();
		if (colorMap != null) {
			DataCheckEnum result = colorMap.checkOutputDataType(_colorClass ==
					null ?
					(_colorClass =
					 classForName("java.awt.Color"))
					: _colorClass);
			if (result == DataCheckEnum.NO)
				throwAxisException(191,
					_colorMap.getName());
		}
	}

	/**
	 *	Determines whether a color map can accept a particular type of input value.
	 *		Returns false if the color map does not support this input type,
	 *		true if input type is supported or if no color map is specified.
	 */
	protected boolean checkColorMapInputDataTypeSupport(Class c) {
		IDataMap colorMap = _getColorMap();
		if (colorMap == null)
			return true;
		try {
			// Called only to test whether it fails. Any Error or Exception counts as unsupported,
			// and the returned type is discarded.
			colorMap.getOutputDataType(c);
			return true;
		} catch (Error e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 *	converts object containing date time value to days
	 */
    protected final double objectDateToDays(AttributeObject att) {
	// get datetime value
	Object dateObject = att.getValue();
	if (dateObject == null)
		throwAxisException(150,
				"?",
				att.getName());
	try {
	    return _calendar.objectDateToDays(dateObject);
	}
	catch (ComponentException e){
	    throwAxisException(150,
			       dateObject.toString(),
			       att.getName());
	    // The compiler requires a return value after the call in the catch block.
	    return 0.0;
	}
    }

	/**
	 *	updates the local x, y, and z extents for the axis
	 */
    protected void updateAxisExtents(ArrayPointFloat3 newExtents) {

		// A null argument leaves the extents unchanged.
		if (newExtents == null)
			return;

		if (_axisExtents == null) {
			// The first update seeds both the min and max corners with the first new point, so the
			// bounds never include the origin unless the data does.
			_axisExtents = new com.zalnono.openviz2.fw.ArrayPointFloat3(new Dimensions(2));
			_axisExtents.setValue(0,new PointFloat3(newExtents.getValue(0)));
			_axisExtents.setValue(1,new PointFloat3(newExtents.getValue(0)));
		}
		PointFloat3 tempExtents1 = _axisExtents.getValue(0);
		PointFloat3 tempExtents2 = _axisExtents.getValue(1);
		float x1 = tempExtents1.getValue(0);
		float x2 = tempExtents2.getValue(0);
		float y1 = tempExtents1.getValue(1);
		float y2 = tempExtents2.getValue(1);
		float z1 = tempExtents1.getValue(2);
		float z2 = tempExtents2.getValue(2);

		// Grow the box to cover every new point. For example, (0,0,0)-(1,1,1) merged with
		// (2,-1,0.5) becomes (0,-1,0)-(2,1,1).
		for (int i = 0; i < newExtents.getNumValues(); i++) {
			PointFloat3 currentExtent = newExtents.getValue(i);
			x1 = Math.min(x1,currentExtent.getValue(0));
			x2 = Math.max(x2,currentExtent.getValue(0));
			y1 = Math.min(y1,currentExtent.getValue(1));
			y2 = Math.max(y2,currentExtent.getValue(1));
			z1 = Math.min(z1,currentExtent.getValue(2));
			z2 = Math.max(z2,currentExtent.getValue(2));
		}

		// Merged bounds are written back into the two points read from _axisExtents. Index 0 holds
		// minimums and index 1 holds maximums.
		tempExtents1.setValue(0,x1);
		tempExtents2.setValue(0,x2);
		tempExtents1.setValue(1,y1);
		tempExtents2.setValue(1,y2);
		tempExtents1.setValue(2,z1);
		tempExtents2.setValue(2,z2);
    }

	/**
	 *	adds new _extents to the class data member the _extents (the extents in each dimension)
	 */
    protected void updateAxisExtents(PointFloat3 _extents) {
		if (_extents == null)
			return;
		// Wraps the single point so the array overload does the merging.
		ArrayPointFloat3 tempArray = new ArrayPointFloat3(new Dimensions(1));
		tempArray.setValue(0,_extents);
		updateAxisExtents(tempArray);
	}

	/**
	 *	this method checks the passed string for formatting tags according
	 *		to FormattedTextParser.
	 *		returns true if the string contains tags and the parser leaves
	 *		the passed vector empty.
	 */
	protected final boolean hasFormattingTags(String str) {

		Vector tokens = new Vector();

		FormattedTextParser parser = new FormattedTextParser(str,tokens);

		// True only when tags are present and no tokens were produced.
		if (parser.containsTags() && tokens.isEmpty())
			return true;
		else
			return false;
	}

	/**
	 *	will return the passed string either truncated with ellipsis added, or it
	 *	will just return the passed string if it is too short to be truncated
	 */
	protected final String addEllipsisToString(String str, int desiredLength, String ellipsisMarker) {

		String newString;

		// str must not be null. The result can exceed desiredLength by the marker's length. For
		// example, ("Temperature", 4, "...") gives "Temp...". A negative desiredLength makes
		// substring throw.
		if (str.length() > desiredLength)
			newString = str.substring(0,desiredLength) + ellipsisMarker;
		else
			newString = str;

		return newString;
	}

	/**
	 *	Returns the AxisElement corresponding to the geometry component that was picked, or
	 *		null if none of the axis scene node sub-children matched.
	 */
	protected final AxisElementEnum _getPickedAxisElement(GeometrySceneNode pickedNode) {

		int i;

		int numCells = 0;
		AxisElementEnum answer = null;

		// check axis labels
		numCells = _axisLabelGeom.size();
		// Checks run in a fixed order and the first matching node wins. Reordering them changes
		// which element a shared node reports.
		for (i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_axisLabelGeom.elementAt(i)) {
				answer = AxisElementEnum.LABEL;
				// Defaults to LABEL and is refined by the first label entry whose cell level
				// equals this node's position in _axisLabelGeom.
				if (this._labelDataCount > 0) {
					for (int j=0; j<this._labelDataCount; j++)
						if (this._labelData[j].getCellLevel() == i) {
							answer = this._labelData[j].getElement();
							// Setting j to the count ends the inner loop after the first match.
							j = this._labelDataCount; // break out of loop
						}
				}
				return answer;
			}
		}

		// check axis units
		numCells = _axisUnitGeom.size();
		for (i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_axisUnitGeom.elementAt(i)) {
				answer = AxisElementEnum.UNIT;
				if (this._unitDataCount > 0) {
					for (int j=0; j<this._unitDataCount; j++)
						if (this._unitData[j].getCellLevel() == i) {
							answer = this._unitData[j].getElement();
							j = this._unitDataCount; // break out of loop
						}
				}
				return answer;
			}
		}

		// check main text
		if (pickedNode == _axisTextGeom) {
			return AxisElementEnum.TEXT;
		}

		// check major tick marks
		numCells = _majorTickMarkGeom.size();
		for (i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_majorTickMarkGeom.elementAt(i)) {
				return AxisElementEnum.MAJOR_TICK_MARK;
			}
		}

		// check major tick lines
		numCells = _majorTickLineGeom.size();
		for (i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_majorTickLineGeom.elementAt(i)) {
				return AxisElementEnum.MAJOR_TICK_LINE;
			}
		}

		// check minor tick marks
		if (pickedNode == _minorTickMarkGeom) {
			return AxisElementEnum.MINOR_TICK_MARK;
		}

		// check minor tick lines
		if (pickedNode == _minorTickLineGeom) {
			return AxisElementEnum.MINOR_TICK_LINE;
		}

		// check axis line
		if (pickedNode == _axleGeom) {
			return AxisElementEnum.AXLE;
		}

		// check bounding boxes
		numCells = _labelBoundingBoxesGeom.size();
		for (i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(i)) {
				return AxisElementEnum.LABEL_BOUNDING_BOX;
			}
		}
		return null;
	}

	/**
	 *	if the passed selection list contains any picked objects of type axis element, then
	 *		the corresponding axis element is returned, otherwise, null
	 */
	protected final AxisElementEnum _getSelectedAxisElement(ISelectionList selectionList) {

		GeometrySceneNode geo;
		ISceneNode node;

		AxisElementEnum answer = null;
		int size = selectionList.getNumberSelectedSceneNodes();

		if (size > 0) {
			// Only the first selected node that maps to an axis element is reported. Later
			// selections are ignored.
			for (int i=0; i<size; i++) {
				ISelectedSceneNode selected = selectionList.getSelectedSceneNode(i);
				if (selected != null) {
					node = selected.getSceneNode();
					if (node != null && node instanceof GeometrySceneNode) {
						geo = (GeometrySceneNode)node;
						answer = _getPickedAxisElement(geo);
						if (answer != null)
							return answer;
					}
				}
			}
		}
		return null;
	}

	/**
	 *	Returns an ISelectionList containing one or more IScenenodes corresponding to the
	 *		axis element passed into this method
	 */
	protected final ISelectionList _getAxisElementSelectionList (AxisElementEnum element) {

		// loop variables
		int i;
		int size;
		int numLevels;

		// Stays null rather than empty when nothing matches. LABEL_BOUNDING_BOX and unlisted
		// elements always return null.
		ISelectionList selectionList = null;
		ISceneNode node;

		// A node is included only if some label entry at its level has exactly the requested
		// element. Asking for LABEL therefore skips MASTER_LABEL nodes, and the reverse.
		if (element == AxisElementEnum.LABEL || element == AxisElementEnum.MASTER_LABEL) {

			size = _axisLabelGeom.size();

			for (i=0; i<size; i++) {
				node = (ISceneNode)_axisLabelGeom.elementAt(i);
				if (node != null) {
					if (this._labelDataCount > 0) {
						numLevels = this._labelDataCount;
						for (int j=0; j<numLevels; j++)
							if (this._labelData[j].getCellLevel() == i &&
									element == this._labelData[j].getElement()) {
								if (selectionList == null)
									selectionList = (ISelectionList)new SelectionList();
								selectionList.addSceneNode(node);
								j = numLevels;
							}
					}
				}
			}
			return selectionList;
		}

		else if (element == AxisElementEnum.UNIT || element == AxisElementEnum.UNIT_NAME) {

			size = _axisUnitGeom.size();

			for (i=0; i<size; i++) {
				node = (ISceneNode)_axisUnitGeom.elementAt(i);
				if (node != null) {
					if (this._unitDataCount > 0) {
						numLevels = this._unitDataCount;
						for (int j=0; j<numLevels; j++)
							if (this._unitData[j].getCellLevel() == i &&
									element == this._unitData[j].getElement()) {
								if (selectionList == null)
									selectionList = (ISelectionList)new SelectionList();
								selectionList.addSceneNode(node);
								j = numLevels;
							}
					}
				}
			}
			return selectionList;
		}

		else if (element == AxisElementEnum.TEXT) {

			node = _axisTextGeom;

			if (node != null) {
				selectionList = (ISelectionList)new SelectionList();
				selectionList.addSceneNode(node);
			}
		}

		else if (element == AxisElementEnum.MAJOR_TICK_MARK) {

			size = _majorTickMarkGeom.size();

			for (i=0; i<size; i++) {
				node = (ISceneNode)_majorTickMarkGeom.elementAt(i);
				if (node != null) {
					if (selectionList == null)
						selectionList = (ISelectionList)new SelectionList();
					selectionList.addSceneNode(node);
				}
			}

			return selectionList;
		}

		else if (element == AxisElementEnum.MAJOR_TICK_LINE) {

			size = _majorTickLineGeom.size();

			for (i=0; i<size; i++) {
				node = (ISceneNode)_majorTickLineGeom.elementAt(i);
				if (node != null) {
					if (selectionList == null)
						selectionList = (ISelectionList)new SelectionList();
					selectionList.addSceneNode(node);
				}
			}

			return selectionList;
		}

		else if (element == AxisElementEnum.MINOR_TICK_MARK) {

			node = _minorTickMarkGeom;

			if (node != null) {
				selectionList = (ISelectionList)new SelectionList();
				selectionList.addSceneNode(node);
			}
		}

		else if (element == AxisElementEnum.MINOR_TICK_LINE) {

			node = _minorTickLineGeom;

			if (node != null) {
				selectionList = (ISelectionList)new SelectionList();
				selectionList.addSceneNode(node);
			}
		}

		else if (element == AxisElementEnum.AXLE) {

			node = _axleGeom;

			if (node != null) {
				selectionList = (ISelectionList)new SelectionList();
				selectionList.addSceneNode(node);
			}
		}
		return selectionList;
	}

	/**
	 *	if the pointer is picking an IScenenode that is of type TEXT, then this
	 *		will return a string containing that text
	 */
	protected final String _getPickedString(GeometrySceneNode pickedNode, int index) {

		int numCells = 0;

		// check axis labels
		numCells = _axisLabelGeom.size();

		for (int i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_axisLabelGeom.elementAt(i)) {
				for (int j=0; j<_labelDataCount; j++) {
					// index selects the cell within the picked node. The first entry matching both
					// level and cell is used.
					if (_labelData[j].getCellLevel() == i && _labelData[j].getCellIndex() == index)
						return new String(_labelData[j].getString());
				}
				return null;
			}
		}

		// check units
		numCells = _axisUnitGeom.size();
		for (int i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_axisUnitGeom.elementAt(i)) {
				for (int j=0; j<_unitDataCount; j++) {
					if (_unitData[j].getCellLevel() == i && _unitData[j].getCellIndex() == index)
						return new String(_unitData[j].getString());
				}
				return null;
			}
		}

		// check main text
		if (pickedNode == _axisTextGeom) {
			// The main text is always taken from the first text entry.
			return new String(_textData[0].getString());
		}

		// check bounding boxes
		numCells = _labelBoundingBoxesGeom.size();
		for (int i=0; i<numCells; i++) {
			if (pickedNode == (GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(i)) {
				for (int j=0; j<_labelDataCount; j++) {
					if (_labelData[j].getCellLevel() == i && _labelData[j].getCellIndex() == index)
						return new String(_labelData[j].getString());
				}
				return null;
			}
		}
		return null;
	}

	/**
	 *	intended to return the string of text from the passed ISelectionList object if any, otherwise returns null
	 */
	protected final String _getSelectedString(ISelectionList selectionList) {

		String tempString = null;

		GeometrySceneNode geo;
		ISceneNode node;
		ISelectedSceneNode selection;
		ISelectedCellSet cellSet;

		int size = selectionList.getNumberSelectedSceneNodes();
		if (size > 0) {
			for (int i=0; i<size; i++) {
				selection = selectionList.getSelectedSceneNode(i);
				if (selection != null) {
					node = selection.getSceneNode();
					if (node != null && node instanceof GeometrySceneNode) {
						geo = (GeometrySceneNode)node;
						// Only the first cell set and its first selected cell are examined for
						// each node.
						cellSet = selection.getSelectedCellSet(0);
						if (cellSet != null) {
							int index = cellSet.getSelectedCell(0);
							tempString = _getPickedString(geo,index);
							if (tempString != null)
								return tempString;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 *	Default axle function returns the input double value unchanged.
	 */
	protected double axleFunction(double yValue) {
		return yValue;
	}

	/**
	 *	Default axle function returns the input BigDecimal value unchanged.
	 */
	protected BigDecimal axleFunction(BigDecimal yValue) {
		return yValue;
	}

	/**
	 *	returns the base-10 exponent of the passed value, or zero for zero.
	 */
	protected final int exponentOf(double value) {

		value = Math.abs(value);

		int exp;

		if (value != 0.0) {
			double logExp = Common.log10(value);

			// Round first so a logarithm like 2.9999999999999996 for 1000 still yields 3 rather
			// than truncating to 2.
			exp = ComparePrecision.nearestInteger(logExp);
			// fall back to truncation when the logarithm is not close to an integer
			if (Math.abs(logExp - exp) > 5e-14) {
				logExp = Common.log10(value);
				// The int cast truncates toward zero, so negative logs need one less. For 0.005,
				// log is about -2.301, the cast gives -2, and the result is -3. For 250, log is
				// about 2.398, which gives 2.
				if (logExp < 0)
					exp = (int)logExp - 1;
				else
					exp = (int)logExp;
			}
		}
		else
			exp = 0;	// just return zero

		return exp;
	}


	/**
	 *	returns the base-10 exponent of the passed value, or zero for zero.
	 */
	protected final int exponentOf(BigDecimal value) {

		int exp = 0;

		BigDecimal tempValue;

		value = value.abs();
		if (value.compareTo(BigDecimal.valueOf(0)) != 0) {

			// Values treated as lying in [1, 10) have exponent 0. The third argument is the
			// comparison tolerance.
			if (ComparePrecision.reallyIdenticalOrGreaterDecimal(value,BigDecimal.valueOf(1),BigDecimal.valueOf(1)) &&
					ComparePrecision.reallySmallerDecimal(value,BigDecimal.valueOf(10),BigDecimal.valueOf(1)))
				return exp;
			else if (value.compareTo(BigDecimal.valueOf(1)) < 0) {
				// Shift the decimal point right until the value reaches 1. For 0.005, the steps
				// are 0.05 then 0.5, so exp is -2 and the method returns -3.
				while ((tempValue = value.movePointRight(1)).compareTo(BigDecimal.valueOf(1)) < 0) {
					exp--;
					value = tempValue;
				}
				return exp-1;
			}
			else {
				// Shift the decimal point left while the value stays at least 10. For 2500, the
				// steps are 250 then 25, so exp is 2 and the method returns 3.
				while ((tempValue = value.movePointLeft(1)).compareTo(BigDecimal.valueOf(10)) >= 0) {
					exp++;
					value = tempValue;
				}
				return exp+1;
			}
		}
		return exp;
	}

	public abstract com.zalnono.openviz2.fw.ArrayPointFloat3 getExtents();

	// Loads a class using the given string as the qualified name; convenience method
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error so the call can be used inside the
			// expression in checkColorMapOutputDataType.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
