/*
 * Builds a band chart as a scene-graph component: each series fills the area between a low and a
 * high data array of a 1D uniform or rectilinear input field, with an optional midline from a
 * third array. Callers add series with newSeries, and the chart keeps two parallel lists:
 * seriesList holds the series by index and drawingOrder holds those indices in the order they are
 * drawn. contextUpdate validates the field and the series indices, and drawComponent rebuilds
 * every series' geometry, color, opacity and image-map strings, then re-adds the series as
 * children in drawing order. Both first refresh the output value and category axis maps through
 * updateAxisMaps, which derives default ranges from the data when no value axis map is connected.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Chart component whose children are BandSeries nodes; it takes one field source and two axis-map
 * sources as inputs and publishes a value axis map and a category axis map as outputs.
 */
public class BandChart extends ComponentSceneNode implements IChartComponent, IContextDispatched {
	private String releaseInfo = "";

	public String getReleaseInfo() { return releaseInfo; }

	private static final String COPYRIGHT_NOTICE = "Copyright 2002 Example Vendor";
	/**
	 * Error codes passed to ComponentException so callers can tell the failures apart; each throw
	 * site below names the one it uses.
	 */
	public static final int  E_INVALID_SERIES_INDEX = 1;
	public static final int  E_INVALID_SERIES_DATA = 2;
	public static final int  E_INVALID_MESH_TYPE = 3;
	public static final int  E_INVALID_INPUT_FIELD = 4;
	public static final int  E_INVALID_SELECTION = 5;
	public static final int  E_INVALID_SECTION_INDEX = 6;
	public static final int  E_MAPPING_VALUES = 7;
	public static final int  E_INVALID_OPACITY_VALUE = 8;
	/**
	 * Input proxies: fieldSource supplies the data arrays and mesh, and valueAxisMapProxy, when
	 * connected, maps raw low and high values to coordinates in _getBandCoords and replaces the
	 * default value axis.
	 */
	private FieldSourceProxy fieldSource;
	private AxisMapSourceProxy valueAxisMapProxy;
	private AxisMapSourceProxy xAxisMapProxy;
	/**
	 * Output axis maps, both rewritten on every updateAxisMaps call.
	 */
	private ValueAxisMapSource outputValueAxisMap;
	private CategoryAxisMapSource outputXAxisMap;
	private boolean axisOrderDirty;
	private AttributeNumber numSeries;
	private AttributeEnum axisOrder;
	private AttributeNumber frontOpacity;
	private AttributeNumber rearOpacity;

	private AttributeString imageMapTemplate;
	private AttributeString imageMapNullString;

	private AttributeMatrix4x4 matrix;
	private AttributeDataMap seriesDefaultColorMap;
	private AttributeDataMap colorMap;
	/**
	 * Set in contextUpdate to the value count of the first data array; getSelectedIndex uses it as
	 * the upper bound of the cell indices it probes.
	 */
	private AttributeNumber quadCellsPerSeries;
	/**
	 * seriesList is indexed by series number; drawingOrder holds each of those numbers once, and
	 * the first entry is drawn first, so the last entry ends up in front.
	 */
	private Vector seriesList;
	private Vector drawingOrder;
	private CurrencyFormat currencyFormat;
	private boolean valueAxisAutoScale;
	private boolean categoryAxisAutoScale;
	private boolean usingDefaultValueAxis;

	private boolean categoryAxisUpdated;
	private boolean contextValid;

	public BandChart() {
		this("BandChart");
	}

	/**
	 * Registers the three input proxies and the two output axis-map sources with the base
	 * component, and adds every chart attribute to the attribute list so the attribute machinery
	 * can find them by name.
	 */
	public BandChart(String name){
		super(name);
		this._setDispatcher(new ContextDispatcher(this));
		this.fieldSource = new FieldSourceProxy(this, "inputField");
		this._addInputDataSource(this.fieldSource);
		this.xAxisMapProxy = new AxisMapSourceProxy(this, "inputXAxisMap");
		this._addInputDataSource(this.xAxisMapProxy);
		this.valueAxisMapProxy = new AxisMapSourceProxy(this, "inputValueAxisMap");
		this._addInputDataSource(this.valueAxisMapProxy);

		AttributeList attrList = this.getAttributeList();

		/*
		 * Initialize ALL attributes
		 */
		numSeries = new AttributeNumber("numSeries", new Integer(0));
		attrList.addAttribute(numSeries);
		axisOrder= new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(axisOrder);
		frontOpacity = new AttributeNumber("FrontOpacity", new Double(1.0), AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(frontOpacity);
		rearOpacity = new AttributeNumber("RearOpacity", new Double(1.0), AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(rearOpacity);

		/*
		 * Attributes for the image map
		 */
		imageMapTemplate = new AttributeString("imageMapTemplate");
		attrList.addAttribute(imageMapTemplate);

		// The default "<null>" is what getImageMapNullString returns until a caller sets a string
		// or after a null resets it.
		imageMapNullString = new AttributeString("imageMapNullString", "<null>"); //NOI18 -- Image map null string
		attrList.addAttribute(imageMapNullString);

		matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		attrList.addAttribute(matrix);

		seriesDefaultColorMap = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(seriesDefaultColorMap);

		quadCellsPerSeries = new AttributeNumber("quadCellsPerSeries");
		attrList.addAttribute(quadCellsPerSeries);

		valueAxisAutoScale = true;
		categoryAxisAutoScale = true;
		usingDefaultValueAxis = false;
		categoryAxisUpdated = false;

		seriesList = new Vector();
		drawingOrder = new Vector();

		outputValueAxisMap = new ValueAxisMapSource(this);
		this._addOutputDataSource(outputValueAxisMap);
		outputXAxisMap = new CategoryAxisMapSource(this);
		this._addOutputDataSource(outputXAxisMap);

		currencyFormat = new CurrencyFormat(this);
	}

		/**
		 * Both entry points change the field proxy and then request a redraw, so the new source is
		 * picked up on the next contextUpdate and drawComponent.
		 */
		public synchronized void connectInputField(IFieldSource inputField) {
			this.fieldSource.connect(inputField);
			this.sendUpdateNeeded();
		}

		public void setInputField(IFieldSource inputField) {
			this.fieldSource.setSource(inputField);
			this.sendUpdateNeeded();
		}

	public synchronized void connectInputValueAxisMap(IAxisMapSource inputValueAxisMap) {
		this.valueAxisMapProxy.connect(inputValueAxisMap);
		this.sendUpdateNeeded();
	}

	public synchronized void setInputValueAxisMap(IAxisMapSource inputValueAxisMap) {
		this.valueAxisMapProxy.setSource(inputValueAxisMap);
		this.sendUpdateNeeded();
	}

	/**
	 * Counts the series in seriesList, not the children currently attached, which are only rebuilt
	 * during drawComponent.
	 */
	public synchronized int getNumSeries() {
		return this.seriesList.size();
	}

	public synchronized void setInputXAxisMap(IAxisMapSource inputXAxisMap) {
	}

	public synchronized AxisMapSource getOutputValueAxisMap() {
		return outputValueAxisMap;
	}

	public synchronized AxisMapSource getOutputXAxisMap() {
		return outputXAxisMap;
	}

	/**
	 * Requires a connected field source, because the proxy's source is dereferenced directly; the
	 * draw path checks isConnected before it reaches here.
	 */
	protected synchronized IField _getInputField() {
		return this.fieldSource.getSource().getField();
	}

	/**
	 * Passing -1 as the mid index means the series has no midline node and skips the mid checks in
	 * isDataValid.
	 */
	public synchronized BandSeries newSeries(int lowValueIndex, int highValueIndex) {
		return this.newSeries(lowValueIndex, -1, highValueIndex);
	}

	/**
	 * The new series gets the next index, seriesList.size(), and is appended to the end of
	 * drawingOrder, so it is drawn last and appears in front until it is moved.
	 */
	public synchronized BandSeries newSeries(int lowValueIndex, int
			midValueIndex, int highValueIndex) {
		BandSeries series = new BandSeries(lowValueIndex, midValueIndex,
				highValueIndex, seriesList.size(), this);
		this.seriesList.addElement(series);
		this.drawingOrder.addElement(new Integer(seriesList.size() - 1));
		this.sendUpdateNeeded();
		return series;
	}

	/**
	 * Detaches the series nodes as well as clearing both lists, keeping seriesList and
	 * drawingOrder empty together.
	 */
	public synchronized void freeAllSeries() {
		this.removeAllChildren();
		this.seriesList.removeAllElements();
		this.drawingOrder.removeAllElements();
		this.sendUpdateNeeded();
	}

	/**
	 * Later series shift down one index, so every drawingOrder entry above the removed index is
	 * decremented while the loop finds the removed entry. Example: three series with drawingOrder
	 * [2,0,1] and removeSeries(0): 2 becomes 1, the 0 is found at position 1, 1 becomes 0, giving
	 * [1,0,0], and removing position 1 leaves [1,0].
	 */
	public synchronized void removeSeries(int seriesIndex) {
		if ((seriesIndex < 0) || (seriesIndex >= seriesList.size()))
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX,
					"removeSeries called with invalid series index"); //NOI18n -- invalid series index

		this.removeChild((BandSeries) seriesList.elementAt(seriesIndex));
		this.seriesList.removeElementAt(seriesIndex);
		this.drawingOrder.elements();
		int removeIdx = 0;
		for (int idx = 0; idx < drawingOrder.size(); idx++) {
			int value = ((Integer) this.drawingOrder.elementAt(idx)).intValue();
			if (value == seriesIndex) {
				removeIdx = idx;
			} else if (value > seriesIndex) {
				drawingOrder.setElementAt(new Integer(value - 1), idx);
			}
		}
		this.drawingOrder.removeElementAt(removeIdx);
		this.sendUpdateNeeded();
	}

	/**
	 * The front is the last drawingOrder entry, which drawComponent adds last. If the series is
	 * already there, the method returns without validating or redrawing. Example: [0,1,2] and
	 * moveSeriesToFront(0) gives [1,2,0].
	 */
	public synchronized void moveSeriesToFront(int seriesIndex) {
		if (((Integer) drawingOrder.elementAt(drawingOrder.size() - 1))
				.intValue() == seriesIndex)
			return;

		if ((seriesIndex < 0) || (seriesIndex >= seriesList.size()))
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX,
					"moveSeriesToFront called with invalid series index"); //NOI18n -- invalid series index error

		// Linear search for the position of the index; the range check above ensures the value is
		// present.
		int index = 0;
		while ((index < drawingOrder.size())
				&& (((Integer) drawingOrder.elementAt(index)).intValue() != seriesIndex)) {
			index++;
		}
		drawingOrder.removeElementAt(index);
		drawingOrder.addElement(new Integer(seriesIndex));
		this.sendUpdateNeeded();
	}

	/**
	 * The back is the first drawingOrder entry, drawn first. Example: [0,1,2] and
	 * moveSeriesToBack(2) gives [2,0,1].
	 */
	public synchronized void moveSeriesToBack(int seriesIndex) {
		if (((Integer) drawingOrder.elementAt(0)).intValue() == seriesIndex)
			return;

		if ((seriesIndex < 0) || (seriesIndex >= seriesList.size()))
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX,
					"moveSeriesToBack called with invalid series index"); //NOI18n -- invalid series index error

		int index = 0;
		while ((index < drawingOrder.size())
				&& (((Integer) drawingOrder.elementAt(index)).intValue() != seriesIndex)) {
			index++;
		}
		drawingOrder.removeElementAt(index);
		drawingOrder.insertElementAt(new Integer(seriesIndex), 0);
		this.sendUpdateNeeded();
	}

	/**
	 * Returns null rather than an empty array when there are no series; otherwise it returns a
	 * fresh int array, so changing it does not affect the chart.
	 */
	public synchronized int[] getDrawingOrder() {
		if (drawingOrder.size() < 1)
			return null;
		int[] drawingOrderReturn = new int[drawingOrder.size()];
		for (int index = 0; index < drawingOrderReturn.length; index++) {
			drawingOrderReturn[index] = ((Integer) drawingOrder.elementAt(index))
			.intValue();
		}
		return drawingOrderReturn;
	}

	public synchronized Double getFrontOpacity() {
		return new Double(frontOpacity.getValue().doubleValue());
	}

	/**
	 * An unchanged value returns before the range check. Otherwise the value must lie within 0.0
	 * to 1.0, both ends included. The front opacity applies to the last series in drawing order.
	 */
	public synchronized void setFrontOpacity(Double frontOpacity) {
		if (this.getFrontOpacity().doubleValue() == frontOpacity.doubleValue())
			return;
		if ((frontOpacity > 1.0) || (frontOpacity < 0)) {
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_OPACITY_VALUE,
					"opacity must be between 0.0 and 1.0"); //NOI18n -- invalid opacity error
		}
		this.frontOpacity.setValue(frontOpacity);
		this.sendUpdateNeeded();
	}

	public synchronized Double getRearOpacity() {
		return new Double(rearOpacity.getValue().doubleValue());
	}

	/**
	 * Same rules as setFrontOpacity; the rear opacity applies to the first series in drawing
	 * order.
	 */
	public synchronized void setRearOpacity(Double rearOpacity) {
		if (this.getRearOpacity().doubleValue() == rearOpacity.doubleValue())
			return;
		if ((rearOpacity > 1.0) || (rearOpacity < 0)) {
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_OPACITY_VALUE,
					"opacity must be between 0.0 and 1.0"); //NOI18n -- invalid opacity error
		}
		this.rearOpacity.setValue(rearOpacity);
		this.sendUpdateNeeded();
	}

	/**
	 * Throws for any index outside 0 to size-1, so it never returns null.
	 */
	public synchronized BandSeries getSeries(int seriesIndex) {
		if ((seriesIndex < 0) || (seriesIndex >= seriesList.size()))
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX,
					"getSeries called with invalid series index"); //NOI18n -- invalid series error

		return (BandSeries) seriesList.elementAt(seriesIndex);
	}

	/**
	 * The comparison is by reference on the enum value, so setting the current order again causes
	 * no redraw.
	 */
	public synchronized void setAxisOrder(AxisOrderEnum axisOrder) {
		if (this.getAxisOrder() == axisOrder)
			return;
		this.axisOrder.setValue(axisOrder);

		this.axisOrderDirty = false;
		this.sendUpdateNeeded();
	}

	public synchronized AxisOrderEnum getAxisOrder() {
		return (AxisOrderEnum) this.axisOrder.getValue();
	}

	/**
	 * Gets the template string for use with the HTML image map hot link capabilities of the
	 * chart component.  See <B>setImageMapTemplate(String) setImageMapTemplate()</B>
	 * for more information.
	 * @return the image map template string
	 */
	public final synchronized String getImageMapTemplate(){
	    return this.imageMapTemplate.getValue();
	}

	/**
     * Sets the template string for use with the hot link capabilities of the
     * chart component.  The template string is a parameterized string whose
     * parameters, denoted using $ symbols, are substituted with data specific
     * to the chart element.  A null template resets the property.
     *
     * @param template the template string
     */
	 public final synchronized void setImageMapTemplate(String template) {
	     // A null template resets the attribute to its default value. drawComponent only builds
	     // image-map strings when the template has a local value.
	     if (template != null) {
	     	this.imageMapTemplate.setValue(template);
	     } else {
	     	this.imageMapTemplate.resetValue();
	     }
	     // Requests a redraw even when the value did not change.
	     sendUpdateNeeded();
     }

    /**
	 * Returns the string that will be used in the HTML document when the user hits
	 * <B>null</B> data.  See <B>{@link #setImageMapNullString(String)}</B>
	 * for more information.
	 * @return the null data replace string
	 */
	public final synchronized String getImageMapNullString(){
	    return this.imageMapNullString.getValue();
	}

	/**
     * Sets the string that will be used in the HTML document when the user hits
     * <B>null</B> data.  By default this is set to <B>"&lt;null&gt;"</B>.  A null
     * argument resets the property.
     *
     * @param nullString the string used where there is no data
     */
	public final synchronized void setImageMapNullString(String nullString){
	    // Null resets the attribute; a local value is passed to the parser in drawComponent only
	    // if the template itself is set.
	    if (nullString != null) {
	    	this.imageMapNullString.setValue(nullString);
	    } else {
	    	this.imageMapNullString.resetValue();
	    }
	    sendUpdateNeeded();
	}

	/**
	 * All three public update methods run the same full refresh of both output axis maps.
	 */
	public synchronized void updateSeriesAxisMap() {
		this.updateAxisMaps();
	}

	public synchronized void updateValueAxisMap() {
		this.updateAxisMaps();
	}

	public synchronized void updateCategoryAxisMap() {
		this.updateAxisMaps();
	}

	/**
	 * Clears contextValid first so that every early return or exception leaves it false; it
	 * becomes true only after the mesh type, the dimensionality and every series' array indices
	 * pass.
	 */
	public synchronized void contextUpdate(Context ctx) {
		this.contextValid = false;

		if (this.getVisible() != true)
			return;

		if (this.fieldSource.isConnected() != true)
			return;

		if (this.seriesList.size() < 1)
			return;

		IField inputField = this.fieldSource.getSource().getField();

		if (inputField == null)
			return;

		this.updateAxisMaps(); // order is important here

		MeshTypeEnum meshType = inputField.getMesh().getType();
		// The count comes from data array 0, so all series are assumed to share that array's
		// length.
		quadCellsPerSeries.setValue(new Integer(inputField.getNodeDataCollection()
				.getDataArray(0).getNumValues()));
		/*
		 * Verify that the mesh is uniform or rectilinear
		 */
		if ((meshType != MeshTypeEnum.UNIFORM)
				&& (meshType != MeshTypeEnum.RECTILINEAR)) {
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_MESH_TYPE,
					"Input field mesh must be Uniform or Rectilinear."); //NOI18n -- invalid field error
		}

		int numDataArrays = inputField.getNodeDataCollection().getNumDataArrays();

		if (numDataArrays < 1)
			return;

		if (inputField.getNodeDataCollection().getDataArray(0).getDimensions()
				.getNumDimensions() != 1) {
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD,
					"Input field must be 1D."); //NOI18n -- invalid field error;
		}

		Enumeration e = seriesList.elements();
		int i = 0;
		while (e.hasMoreElements()) {
			BandSeries series = (BandSeries) e.nextElement();
			int lowIdx = series.getLowValueIndex();
			int midIdx = series.getMidValueIndex();
			int highIdx = series.getHighValueIndex();
			// Low and high must name existing arrays, and mid may also be -1 for no midline.
			// Example: with 3 arrays, a series (0,-1,2) passes and (0,3,2) throws with the series'
			// position in the message.
			if ((lowIdx < 0) || (lowIdx >= numDataArrays) || (midIdx < -1)
					|| (midIdx >= numDataArrays) || (highIdx < 0)
					|| (highIdx >= numDataArrays)) {
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
						E_INVALID_INPUT_FIELD, "Data array specified for series " + i
								+ " does not exist."); //NOI18n -- invalid field error
			}
			i++;
		}
		this.contextValid = true;
	}

	/**
	 * Rebuilds the whole chart on each call: after the same visibility, connection, series-count
	 * and field checks as contextUpdate, it refreshes the axis maps and detaches all children,
	 * then rebuilds and re-adds each series in drawing order.
	 */
	public final synchronized void drawComponent(Context ctx) {
		if (this.getVisible() != true) {
			return;
		}

		if (this.fieldSource.isConnected() != true) {
			return;
		}

		if (this.seriesList.size() < 1) {
			return;
		}

		if ((this.fieldSource.getSource().getField()) == null) {
			return;
		}

		this.updateAxisMaps();

		this.removeAllChildren();

		Enumeration seriesNumbers = this.drawingOrder.elements();

		// Opacity is interpolated linearly from rear (first drawn) to front (last drawn). Example:
		// rear 1.0, front 0.4 and 4 series give an increment of (1.0-0.4)/3 = 0.2, so the series
		// get 1.0, 0.8, 0.6 and 0.4. With one series the divisor is 1.0 and that series gets the
		// rear opacity.
		double frontOpacityAdjusted = frontOpacity.getValue().doubleValue();
		double rearOpacityAdjusted = rearOpacity.getValue().doubleValue();
		double opacity = rearOpacityAdjusted;
		int numSeries = getNumSeries();
		double opacityIncr = (rearOpacityAdjusted - frontOpacityAdjusted) /
			((numSeries > 1) ? numSeries - 1 : 1.0);

		int seriesNumber;
		ImageMapAreaParser parser = null;
		IDataArrayCollection input = null;
		// The parser is only created when the template has a local value, so an inherited or
		// default template produces no image-map strings.
		if (imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			parser = new ImageMapAreaParser(imageMapTemplate.getValue());
			if (imageMapNullString.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
				parser.setNullString(imageMapNullString.getValue());
			}
			input = fieldSource.getSource().getField().getNodeDataCollection();
		}
		while (seriesNumbers.hasMoreElements()) {
			seriesNumber = ((Integer) seriesNumbers.nextElement()).intValue();
			BandSeries series = (BandSeries) seriesList.elementAt(seriesNumber);

			// Throws when the data fails the low <= mid <= high check; non-numeric data already
			// throws inside isDataValid.
			if (series.isDataValid() != true) {
				throw new ComponentException(this,
						ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_DATA,
						"Data sepecified for series " + seriesNumber +
						" is invalid. Each point must have low <= mid <= high"); //NOI18n -- invalid series data
			}

			if (parser != null) {
				parser.setCurrencyFormat(currencyFormat);
				// One image map area string for each quad section of the series,
				// i.e. one less than the number of data values.
				ArrayString mapArea = new ArrayString(new Dimensions(0));
				for (int i = 0; i < input.getDataArray(0).getNumValues() - 1; i++) {
					mapArea.pushBack(parser.getString(seriesNumber, i, input));
				}
				series.setImageMapAreaStrings(mapArea);
			} else {
				series.setImageMapAreaStrings(null);
			}
			// Geometry is built before the color and opacity are applied. The reset calls drop the
			// values calculated on an earlier draw, so each draw starts from the current attribute
			// state.
			series.buildGeometry();
			applySeriesDefaultColor(seriesNumber);
			series.resetOpacity();
			series.applyOpacity(opacity);
			opacity -= opacityIncr;
			// Adding children in drawingOrder sequence is what puts later entries in front.
			this.addChild(series);
		}
	}

	private void clearChildren() {
		this.removeAllChildren();
	}

	/**
	 * Smallest minimum extent of the low arrays over all series, or null when there are none. The
	 * callers in contextUpdate and drawComponent only reach this once at least one series exists.
	 */
	private synchronized Object minDataExtent() {
		Enumeration series = seriesList.elements();
		float min;
		if (series.hasMoreElements() == true) {
			min = ((Float) ((BandSeries) series.nextElement()).getMinDataExtent())
			.floatValue();
		} else {
			return null;
		}

		float tempMin;
		while (series.hasMoreElements() == true) {
			tempMin = ((Float) ((BandSeries) series.nextElement()).getMinDataExtent())
			.floatValue();
			if (tempMin < min)
				min = tempMin;
		}
		return new Float(min);
	}

	/**
	 * Largest maximum extent of the high arrays over all series, or null when there are none.
	 */
	private synchronized Object maxDataExtent() {
		Enumeration series = seriesList.elements();
		float max;
		if (series.hasMoreElements() == true) {
			max = ((Float) ((BandSeries) series.nextElement()).getMaxDataExtent())
			.floatValue();
		} else {
			return null;
		}

		float tempMax;
		while (series.hasMoreElements() == true) {
			tempMax = ((Float) ((BandSeries) series.nextElement()).getMaxDataExtent())
			.floatValue();
			if (tempMax > max)
				max = tempMax;
		}
		return new Float(max);
	}

	/**
	 * When a value axis map is connected it is forwarded unchanged. Otherwise a linear map spans
	 * the overall low minimum to high maximum, using the same two-value range for both arguments.
	 * The category axis always comes from the x component of the mesh coordinate extents, taking
	 * element 0 as the start and element 1 as the end.
	 */
	private void updateAxisMaps() {

		/*
		 * update the appropriate axis map
		 */
		outputValueAxisMap.setAxisMap(null);
		if (valueAxisMapProxy.isConnected() == true) {
			outputValueAxisMap.setAxisMap(valueAxisMapProxy.getSource().getAxisMap());
		} else {
		    ArrayFloat minmax;

			minmax = new ArrayFloat(new Dimensions(2));
			minmax.setValue(0, ((Float) this.minDataExtent()).floatValue());
			minmax.setValue(1, ((Float) this.maxDataExtent()).floatValue());

			outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(minmax, minmax));
			usingDefaultValueAxis = true;
		}
		FieldAdapter fieldAdapter = new FieldAdapter(this._getInputField());
		MeshAdapter meshAdapter = new MeshAdapter();
		fieldAdapter.getMesh(meshAdapter);
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);
		ArrayPointFloat3 coordinateExtents = (ArrayPointFloat3) coordinatesAdapter
		.getExtents();
		ArrayFloat minmax;

		minmax = new ArrayFloat(new Dimensions(2));
		minmax.setValue(0, coordinateExtents.getValue(0).getValue(0));
		minmax.setValue(1, coordinateExtents.getValue(1).getValue(0));

		this.outputXAxisMap.setAxisMap(null);
		this.outputXAxisMap
		.setAxisMap(new LinearAxisMapImpl(minmax, minmax));
		categoryAxisUpdated = true;
	}

	/**
	 * Looks up the series number through the inherited default color map to get a color.
	 * resetSurfaceColor runs first so that a color calculated earlier is dropped when the map is
	 * unset or yields no data map. A user-set color is left alone by both calls.
	 */
	private void applySeriesDefaultColor(int seriesNumber) {
		BandSeries series = (BandSeries) seriesList.elementAt(seriesNumber);
		series.resetSurfaceColor();

		if (seriesDefaultColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

			// We have a series default color map.
			IDataMapSource dataMapSource = seriesDefaultColorMap.getValue();
			IDataMap dataMap = null;
			if (dataMapSource != null) {
				dataMap = dataMapSource.getDataMap();
			}

			if (dataMap != null) {
				// Only the series' position in seriesList is mapped, not its drawing position.
				int[] lookupValues = { seriesNumber };
				ArrayInt inArray = new ArrayInt(lookupValues);
				ArrayColor colorArray = new ArrayColor(dataMap.mapValues(inArray, null).getArray());
				series.applySurfaceColor(colorArray.getValue(0));
			}
		}
	}

	/**
	 * Returns the position in seriesList of the first selected node whose parent is a series, or
	 * -1. Null entries are skipped, but a selected node with no parent makes findSeries throw.
	 */
	public synchronized int getSelectedSeries(ISelectionList selectionState) {
		if (selectionState == null)
			return -1;

		int numSelected = selectionState.getNumberSelectedSceneNodes();

		for (int i = 0; i < numSelected; i++) {
			ISelectedSceneNode selectedSN = selectionState.getSelectedSceneNode(i);

			if (selectedSN == null)
				continue;

			ISceneNode sceneNode = selectedSN.getSceneNode();
			if (sceneNode == null)
				continue;

			BandSeries ops = this.findSeries(sceneNode);
			if (ops != null) {
				int numSeries = this.seriesList.size();
				for (int j = 0; j < numSeries; j++) {
					if (((BandSeries) this.seriesList.elementAt(j)) == ops) {
						return j;
					}
				}
			}

		}
		return -1;
	}

	/**
	 * Helper method to find the series whose SceneNode corresponds to the given
	 * input scene node.
	 *
	 * @param sceneNode
	 *          the scene node to search for
	 * @return the series with the given scene node
	 */
	 private BandSeries findSeries(ISceneNode sceneNode) {

		// Matches by the node's direct parent, so only the band, text and midline nodes that a
		// BandSeries adds directly map back to it.
		if (sceneNode == null)
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION,
					"the input scenenode was invalid"); //NOI18n -- invalid selection exception


		IGroupSceneNode parentSceneNode = sceneNode.getParentSceneNode();

		if (parentSceneNode == null)
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SELECTION,
					"the input scenenode was invalid"); //NOI18n -- invalid selection exception

		Enumeration seriesEnum = this.seriesList.elements();
		while (seriesEnum.hasMoreElements()) {
			BandSeries currentSeries = (BandSeries) seriesEnum.nextElement();
			if (parentSceneNode == currentSeries)
				return currentSeries;
		}

		return null;
	}

	/**
	 *
	 * Gets the ordinal of the data point element selected for the current set of
	 * series, given the specified selection state.
	 *
	 * @param selectionState
	 *          the selected cells to be searched for a valid point
	 * @return the ordinal of the selected point, if found; otherwise -1 if there
	 *         are no selected point cells in the state.
	 */
	public synchronized int getSelectedIndex(ISelectionList selectionState) {
		if (selectionState == null)
			return -1;
		Enumeration seriesEnum = this.seriesList.elements();
		while (seriesEnum.hasMoreElements()) {
			BandSeries ops = (BandSeries) seriesEnum.nextElement();
			GeometrySceneNode sn = (GeometrySceneNode) ops.getBandSceneNode();
			for (int i = 0; i < quadCellsPerSeries.getValue().intValue(); i++) {
				if (selectionState.isCellSelected(sn, 0, i) == true)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the whole series group node rather than its individual cells.
	 */
	public synchronized ISelectionList getSeriesSelectionList(int seriesIdx) {
		BandSeries ops = this.getSeries(seriesIdx);
		if (ops == null)
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX,
					"Invalid series index specified to getSeriesSelectionList()"); //NOI18n -- invalid selection exception

		ISelectionList selectionState = new SelectionList();
		// It would be better just to add all the cells in the cell set.
		// A cached list of all the series scene nodes could also be reused.
		selectionState.addSceneNode(ops);
		return selectionState;
	}

	public synchronized ISelectionList getSectionSelectionList(int seriesIdx,
			int sectionIdx) {
		BandSeries ops = this.getSeries(seriesIdx);
		if (ops == null)
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX,
					"Invalid series index specified to getSectionSelectionList()"); //NOI18n -- invalid selection exception

		GeometrySceneNode sn = (GeometrySceneNode) ops.getBandSceneNode();

		/*
		 * The valid section range comes from the band's actual quad cells
		 */
		ICellSet cellSet = sn.getMesh().getCellSetCollection().getCellSet(0);

		// The section must be a valid cell of cell set 0, the quads. Example: 5 data values give 4
		// quads, so sections 0 to 3 are accepted.
		if (sectionIdx < 0 || sectionIdx > cellSet.getNumCells() -1)
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT, E_INVALID_SECTION_INDEX,
					"Invalid section index specified to getSectionSelectionList()"); //NOI18n -- invalid selection exception

		ISelectionList selectionState = new SelectionList();

		// With borders on, the band mesh also holds the upper and lower edge line sets, which have
		// one segment per quad, so the same section index selects the quad and its two border
		// segments.
		int numInstances = sn.getMesh().getCellSetCollection().getNumCellSets();
		for (int i = 0; i < numInstances; i++) {

			/*
			 * add the section's cell from each cell set of the band
			 */

			selectionState.addCell(sn, i, sectionIdx);
		}
		return selectionState;
	}

	/**
	 * Each property maps to attrs[value - INPUT_FIELD's value], so the slot order in the array
	 * must follow the enum values counted from INPUT_FIELD. ALL walks from INPUT_FIELD to
	 * IMAGE_MAP_NULL_STRING.
	 */
	public synchronized void resetProperty(BandChartPropertyEnum propertyToReset) {

		if (propertyToReset instanceof BandChartPropertyEnum != true) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");  //NOI18 -- invalid argument exception
		}

		int beg = (propertyToReset == BandChartPropertyEnum.ALL) ?
				BandChartPropertyEnum.INPUT_FIELD.getValue() :
				propertyToReset.getValue();

		int end = (propertyToReset == BandChartPropertyEnum.ALL) ?
				BandChartPropertyEnum.IMAGE_MAP_NULL_STRING.getValue() :
				propertyToReset.getValue();

		int BCMER = BandChartPropertyEnum.INPUT_FIELD.getValue();
		boolean changed = false;

		IAttribute[] attrs = {
			/* INPUT_FIELD */             null,
			/* FRONT_OPACITY */           frontOpacity,
			/* REAR_OPACITY */            rearOpacity,
			/* AXIS_ORDER */              axisOrder,
			/* INPUT_VALUE_AXIS_MAP */    null,
			/* IMAGE_MAP_TEMPLATE */	     imageMapTemplate,
			/* IMAGE_MAP_NULL_STRING */ imageMapNullString
		};

		for (int i = beg; i <= end; i++) {
			if (attrs[i-BCMER] != null) {
				// An attribute reset counts as a change only if the attribute was set by the user;
				// resetting an input source always counts.
				changed = (changed || (attrs[i-BCMER].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
				attrs[i-BCMER].resetValue();
			} else if (i == BandChartPropertyEnum.INPUT_FIELD.getValue()) {
				changed = true;
				this.fieldSource.setSource(null);
			} else if (i == BandChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()) {
				changed = true;
				this.valueAxisMapProxy.setSource(null);
			}
		}

		if (changed == true) {
			this.sendUpdateNeeded();
		}
	}

	/**
	 * One band series: a group node holding the band geometry, a text node and, when a mid index
	 * is given, a midline node. Its low, mid and high fields are indices into the node data arrays
	 * of the owner's input field.
	 */
	public class BandSeries extends GroupSceneNode {
		// indices into the data arrays of the input field
		private int lowValueIndex;
		private int midValueIndex;
		private int highValueIndex;
		private int seriesIndex;
		private BandChart owner;
		private GeometrySceneNode bandSceneNode;
		private GeometrySceneNode midlineSceneNode;
		private GeometrySceneNode textSceneNode;

		private AttributeNumber lineWidth;
		private AttributeBoolean showBorder;
		private AttributeColor surfaceColor;
		private AttributeNumber surfaceOpacity;
		private AttributeNumber surfaceStippleIndex;
		private AttributeString textLabel;
		private AttributeString textFormat;
		private AttributeString textPrefix;
		private AttributeNumber fontSize;
		private AttributeString fontFamily;
		private AttributeEnum fontStyle;
		private AttributeEnum fontWeight;
		private AttributeBoolean textAutoFlip;
		private AttributePointFloat3 textBaselineVector;
		private AttributeColor textColor;
		private AttributeEnum textHorizontalAlignment;
		private AttributeEnum textJustification;
		private AttributeEnum textMode;
		private AttributeNumber textRotation;
		private AttributeNumber textScale;
		private AttributePointFloat3 textUpVector;
		private AttributeEnum textVerticalAlignment;
		protected AttributeMatrix4x4 _labelMatrix;
		private LabelProperties labelProperties;
		private ArrayString imageMapAreaStrings;

		public BandSeries(int lowValueIndex, int highValueIndex, int seriesIndex,
				BandChart owner) {
			this(lowValueIndex, -1, highValueIndex, seriesIndex, owner);
		}

		/**
		 * Surface color, stipple and opacity are attached to the series node itself; font and text
		 * attributes go on the text node, and lineWidth only on the midline node, which exists
		 * only when midValueIndex is not -1.
		 */
		public BandSeries(int lowValueIndex, int midValueIndex, int
				highValueIndex, int seriesIndex, BandChart owner) {
			super();
			this.lineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
			this.showBorder = new AttributeBoolean("border", new Boolean(true), AttributeBehaviorModeEnum.INHERITABLE);
			this.surfaceColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
			this.surfaceOpacity = new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE);
			this.surfaceStippleIndex = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
			this.fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
			this.fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
			this.fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
			this.fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
			this.textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
			this.textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
			this.textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
			this.textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
			this.textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
			this.textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
			this.textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
			this.textScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);
			this.textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
			this.textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
			this.imageMapAreaStrings = null;
			this.lowValueIndex = lowValueIndex;
			this.midValueIndex = midValueIndex;
			this.highValueIndex = highValueIndex;
			this.seriesIndex = seriesIndex;
			this.owner = owner;
			this.bandSceneNode = new GeometrySceneNode(null);
			this.textSceneNode = new GeometrySceneNode(null);
			this.addChild(this.bandSceneNode);
			this.addChild(this.textSceneNode);
			if (midValueIndex != -1) {
				this.midlineSceneNode = new GeometrySceneNode(null);
				this.midlineSceneNode.getAttributeList().addAttribute(this.lineWidth);
				this.addChild(this.midlineSceneNode);
			}
			AttributeList attributeList = this.getAttributeList();
			attributeList.addAttribute(this.surfaceColor);
			attributeList.addAttribute(this.surfaceStippleIndex);
			attributeList.addAttribute(this.surfaceOpacity);
			this._labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
			this.textSceneNode.getAttributeList().addAttribute(this.fontSize);
			this.textSceneNode.getAttributeList().addAttribute(this.fontFamily);
			this.textSceneNode.getAttributeList().addAttribute(this.fontStyle);
			this.textSceneNode.getAttributeList().addAttribute(this.fontWeight);
			this.textSceneNode.getAttributeList().addAttribute(this.textAutoFlip);
			this.textSceneNode.getAttributeList().addAttribute(this.textBaselineVector);
			this.textSceneNode.getAttributeList().addAttribute(this.textColor);
			this.textSceneNode.getAttributeList().addAttribute(this.textHorizontalAlignment);
			this.textSceneNode.getAttributeList().addAttribute(this.textJustification);
			this.textSceneNode.getAttributeList().addAttribute(this.textMode);
			this.textSceneNode.getAttributeList().addAttribute(this.textRotation);
			this.textSceneNode.getAttributeList().addAttribute(this.textScale);
			this.textSceneNode.getAttributeList().addAttribute(this.textUpVector);
			this.textSceneNode.getAttributeList().addAttribute(this.textVerticalAlignment);
			this.textSceneNode.getAttributeList().addAttribute(this._labelMatrix);
			this.labelProperties = new LabelProperties();
		}

		public int getLowValueIndex() {
			return lowValueIndex;
		}

		public int getMidValueIndex() {
			return midValueIndex;
		}

		public int getHighValueIndex() {
			return highValueIndex;
		}

		protected void setImageMapAreaStrings(ArrayString imageMapAreaStrings){
			this.imageMapAreaStrings = imageMapAreaStrings;
		}

		/**
		 * Midline points use mesh x and raw mid values as y with z = 0, one point per data value.
		 * With no midline it returns an empty array.
		 */
		protected ArrayPointFloat3 _getMidlineCoords() {
			ArrayPointFloat3 coordsArray = new ArrayPointFloat3();

			if (this.midValueIndex == -1) {
				return coordsArray;
			}
			FieldAdapter inputFieldAdapter = new FieldAdapter(owner._getInputField());
			MeshAdapter meshAdapter = new MeshAdapter();
			inputFieldAdapter.getMesh(meshAdapter);
			DataArrayAdapter midDataAdapter = new DataArrayAdapter();
			inputFieldAdapter.getNodeData(this.midValueIndex, midDataAdapter);
			DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordinatesAdapter);
			float[] rawMidData = toFloatArray(midDataAdapter.getValues());
			PointFloat3[] rawCoordData = (PointFloat3[]) coordinatesAdapter.getValues()
			.getNativeArray();
			float z = 0.0f;
			int numValues = midDataAdapter.getNumValues();
			for (int i = 0; i < numValues; i++) {
				coordsArray.pushBack(new PointFloat3(rawCoordData[i].getValue(0), rawMidData[i], z));
			}
			return coordsArray;
		}

		/**
		 * Emits four points per quad between neighbouring data values: (x_i, low_i), (x_i,
		 * high_i), (x_i+1, high_i+1), (x_i+1, low_i+1). Example: 3 values give 2 quads and 8
		 * points, which indexRange and the edge-index builders rely on.
		 */
		protected ArrayPointFloat3 _getBandCoords() {
			ArrayPointFloat3 coordsArray = new ArrayPointFloat3();
			FieldAdapter inputFieldAdapter = new FieldAdapter(this.owner
					._getInputField());
			MeshAdapter meshAdapter = new MeshAdapter();
			inputFieldAdapter.getMesh(meshAdapter);
			DataArrayAdapter lowDataAdapter = new DataArrayAdapter();
			inputFieldAdapter.getNodeData(this.lowValueIndex, lowDataAdapter);
			DataArrayAdapter highDataAdapter = new DataArrayAdapter();
			inputFieldAdapter.getNodeData(this.highValueIndex, highDataAdapter);
			DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordinatesAdapter);
			Array lowData = lowDataAdapter.getValues();
			Array highData = highDataAdapter.getValues();

			// With a connected value axis map, low and high values are mapped to coordinates using
			// each array's null mask; a NullPointerException there is reported as
			// E_MAPPING_VALUES.
			if (valueAxisMapProxy.isConnected() == true) {
				IAxisMap valueAxisMap = valueAxisMapProxy.getSource().getAxisMap();
				try {
					lowData = valueAxisMap.mapValuesToCoordinates(lowData,
							lowDataAdapter.getNullMask()).getResultArray();
					highData = valueAxisMap.mapValuesToCoordinates(
							highData, highDataAdapter.getNullMask()).getResultArray();
				} catch (NullPointerException e) {
					throw new ComponentException(owner, ExceptionTypeEnum.COMPONENT,
							E_MAPPING_VALUES, "Error mapping values to indices."); //NOI18n -- invalid mapping
				}
			}

			float[] rawLowData = toFloatArray(lowData);
			float[] rawHighData = toFloatArray(highData);
			PointFloat3[] rawCoordData = (PointFloat3[]) coordinatesAdapter.getValues()
			.getNativeArray();
			float z = 0.0f;
			int quadCount = lowDataAdapter.getNumValues() - 1;
			for (int i = 0; i < quadCount; i++) {
				coordsArray.pushBack(new PointFloat3(rawCoordData[i].getValue(0),
						rawLowData[i], z));
				coordsArray.pushBack(new PointFloat3(rawCoordData[i].getValue(0),
						rawHighData[i], z));
				coordsArray.pushBack(new PointFloat3(rawCoordData[i + 1].getValue(0),
						rawHighData[i + 1], z));
				coordsArray.pushBack(new PointFloat3(rawCoordData[i + 1].getValue(0),
						rawLowData[i + 1], z));
			}
			return coordsArray;
		}

		/**
		 * Widens any supported numeric array to float by element. For float input it returns the
		 * native array itself, and for any other type it returns an array of zeros of matching
		 * length.
		 */
		private float[] toFloatArray(Array in) {
			float[] out = new float[in.getNumValues()];
			if (in.getDataType() == float.class) {
				out = (float[]) in.getNativeArray();
			} else if (in.getDataType() == int.class) {
				for (int i = 0; i < in.getNumValues(); i++) {
					out[i] = ((int[]) in.getNativeArray())[i];
				}
			} else if (in.getDataType() == double.class) {
				for (int i = 0; i < in.getNumValues(); i++) {
					out[i] = (float) ((double[]) in.getNativeArray())[i];
				}
			} else if (in.getDataType() == short.class) {
				for (int i = 0; i < in.getNumValues(); i++) {
					out[i] = ((short[]) in.getNativeArray())[i];
				}
			} else if (in.getDataType() == byte.class) {
				for (int i = 0; i < in.getNumValues(); i++) {
					out[i] = ((byte[]) in.getNativeArray())[i];
				}
			} else if (in.getDataType() == long.class) {
				for (int i = 0; i < in.getNumValues(); i++) {
					out[i] = ((long[]) in.getNativeArray())[i];
				}
			} else if (in.getDataType() == BigDecimal.class) {
				for (int i = 0; i < in.getNumValues(); i++) {
					out[i] = ((BigDecimal[]) in.getNativeArray())[i].floatValue();
				}
			}
			return out;
		}

		/**
		 * Element 0 of the low array's extents is taken as its minimum.
		 */
		protected Object getMinDataExtent() {
			FieldAdapter field = new FieldAdapter(this.owner._getInputField());
			DataArrayAdapter data = new DataArrayAdapter();
			field.getNodeData(this.lowValueIndex, data);
			float[] minmax = toFloatArray(data.getExtents());
			return new Float(minmax[0]);
		}

		/**
		 * Element 1 of the high array's extents is taken as its maximum.
		 */
		protected Object getMaxDataExtent() {
			FieldAdapter field = new FieldAdapter(this.owner._getInputField());
			DataArrayAdapter data = new DataArrayAdapter();
			field.getNodeData(this.highValueIndex, data);
			float[] minmax = toFloatArray(data.getExtents());
			return new Float(minmax[1]);
		}

		/**
		 * Throws for a non-numeric low, high or mid array and returns false at the first point
		 * that breaks low <= high or low <= mid <= high. Example: low 2, mid 5, high 4 returns
		 * false at the high check.
		 */
		private synchronized boolean isDataValid() {
			FieldAdapter field = new FieldAdapter(owner._getInputField());
			DataArrayAdapter lowData = new DataArrayAdapter();
			field.getNodeData(this.lowValueIndex, lowData);
			if (Common.isDataTypeNumeric(lowData.getDataClass()) != true) {
				throw new ComponentException(owner, ExceptionTypeEnum.COMPONENT,
						E_INVALID_SERIES_DATA, "Invalid data type for band chart."); //NOI18n -- invalid data exception.
			}
			float[] rawLowData = toFloatArray(lowData.getValues());
			DataArrayAdapter highData = new DataArrayAdapter();
			field.getNodeData(this.highValueIndex, highData);
			if (Common.isDataTypeNumeric(highData.getDataClass()) != true) {
				throw new ComponentException(owner, ExceptionTypeEnum.COMPONENT,
						E_INVALID_SERIES_DATA, "Invalid data type for band chart."); // NOI18n -- invalid data exception.
			}
			float[] rawHighData = toFloatArray(highData.getValues());

			for (int i = 0; i < rawLowData.length; i++) {
				if (rawHighData[i] < rawLowData[i]) {
					return false;
				}
			}

			if (this.midValueIndex != -1) {
				DataArrayAdapter midData = new DataArrayAdapter();
				field.getNodeData(this.midValueIndex, midData);
				if (Common.isDataTypeNumeric(midData.getDataClass()) != true) {
					throw new ComponentException(owner, ExceptionTypeEnum.COMPONENT,
							E_INVALID_SERIES_DATA, "Invalid data type for band chart."); //NOI18n -- invalid data exception.
				}
				float[] rawMidData = toFloatArray(midData.getValues());
				for (int i = 0; i < rawLowData.length; i++) {
					if (rawMidData[i] < rawLowData[i]) {
						return false;
					}
					if (rawMidData[i] > rawHighData[i]) {
						return false;
					}
				}
				return true;
			} else {
				return true;
			}
		}

		/**
		 * The quad cell set uses indices 0 to n-1, with each run of four forming one quad.
		 * Image-map strings become per-cell data, one per quad. Borders add upper and lower line
		 * sets over quads+1 edge points, and the midline gets its own line strip.
		 */
		private synchronized void buildGeometry() {
			ArrayPointFloat3 bandCoords = this._getBandCoords();
			UnstructuredField bandField = new UnstructuredField(bandCoords);
			CellSetBase bandBody = new QuadrilateralCellSet(this.indexRange(0, bandCoords.getNumValues()));
			if (this.imageMapAreaStrings != null) {
				bandBody.addArrayAsCellData(this.imageMapAreaStrings).setTag(DataTagEnum.IMAGE_MAP_AREA);
			}
			bandField.addCellSet(bandBody);
			if (showBorder.getValue()) {
				bandField.addCellSet(new LineCellSet(this.upperEdgeIndices(0,
						bandCoords.getNumValues() / 4 + 1)));
				bandField.addCellSet(new LineCellSet(this.lowerEdgeIndices(0,
						bandCoords.getNumValues() / 4 + 1)));
			}
			bandSceneNode.setField(bandField);
			if (midValueIndex != -1) {
				ArrayPointFloat3 midCoords = this._getMidlineCoords();
				UnstructuredField midField = new UnstructuredField(midCoords);
				midField.addCellSet(new LineCellSet(this.lineIndices(0, midCoords.getNumValues())));
				midlineSceneNode.setField(midField);
			}
		}

		/**
		 * Consecutive indices from beg; with beg 0 and count 8 this gives 0 to 7.
		 */
		private synchronized ArrayInt indexRange(int beg, int count) {
			ArrayInt range = new ArrayInt();
			for (int i = beg; i < beg + count; i++) {
				range.pushBack(i);
			}
			return range;
		}

		/**
		 * Builds a line-segment list for a strip in which each inner point is repeated once.
		 * Example: count 4 gives [0,1,1,2,2,3], three segments.
		 */
		private synchronized ArrayInt lineIndices(int beg, int count) {
			ArrayInt lineIndices = new ArrayInt();
			int i = beg;
			lineIndices.pushBack(i);
			for (i = beg + 1; i < beg + count - 1; i++) {
				lineIndices.pushBack(i);
				lineIndices.pushBack(i);
			}
			lineIndices.pushBack(beg + count - 1);
			return lineIndices;
		}

		/**
		 * Walks the high points of the band coordinates: index 1 starts quad 0, then every 4th
		 * index, and the last quad's final high point is one past that. Example: count 3 (2 quads)
		 * gives [1,5,5,6].
		 */
		private synchronized ArrayInt upperEdgeIndices(int beg, int count) {
			ArrayInt edgeIndices = new ArrayInt();
			int i = beg + 1;
			edgeIndices.pushBack(i);
			for (int j = 0; j < count - 2; j++) {
				i += 4;
				edgeIndices.pushBack(i);
				edgeIndices.pushBack(i);
			}
			i++;
			edgeIndices.pushBack(i);
			return edgeIndices;
		}

		/**
		 * Walks the low points: index 0, then every 4th index, ending three past the last quad's
		 * first point. Example: count 3 (2 quads) gives [0,4,4,7].
		 */
		private synchronized ArrayInt lowerEdgeIndices(int beg, int count) {
			ArrayInt edgeIndices = new ArrayInt();
			int i = beg;
			edgeIndices.pushBack(i);
			for (int j = 0; j < count - 2; j++) {
				i += 4;
				edgeIndices.pushBack(i);
				edgeIndices.pushBack(i);
			}
			i += 3;
			edgeIndices.pushBack(i);
			return edgeIndices;
		}

		/**
		 * The color is stored as CALCULATED so resetSurfaceColor can clear it on the next draw; a
		 * user-set color always wins.
		 */
		private synchronized void applySurfaceColor(Color color) {
			if (this.surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				// If surface color is not set by the user, we set this color as the new surface color.
				this.surfaceColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
			}
		}

		private synchronized void resetSurfaceColor() {
			if (this.surfaceColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
				this.surfaceColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Same CALCULATED-versus-user rule as the surface color, applied to the stipple index.
		 */
		private synchronized void applyStippleIndex(int index) {
			if (this.surfaceStippleIndex.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				this.surfaceStippleIndex.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
			}
		}

		private synchronized void resetStippleIndex() {
			if (this.surfaceStippleIndex.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
				this.surfaceStippleIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Writes the opacity only when the user has not set one, and marks it CALCULATED so
		 * resetOpacity clears it before the next draw.
		 */
		private synchronized void applyOpacity(double opacity) {
			if (this.surfaceOpacity.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				this.surfaceOpacity.setValue(new Double(1.0));
				this.surfaceOpacity.setValue(new Double(opacity), AttributeSourceModeEnum.CALCULATED);
			}
		}

		private synchronized void resetOpacity() {
			if (this.surfaceOpacity.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
				this.surfaceOpacity.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Sets a boolean value that turns the borders surrounding the series band on
		 * or off.
		 *
		 * @param showBorder
		 *          true creates outline borders, and false does not.
		 */
		public synchronized void setShowBorder(Boolean showBorder) {
			if ((this.getShowBorder()).booleanValue() == showBorder.booleanValue())
				return;
			this.showBorder.setValue(showBorder);
			BandChart.this.sendUpdateNeeded();
		}

		public Boolean getShowBorder() {
			return this.showBorder.getValue();
		}

		public IAttributeSceneNode getBandSceneNode() {
			return this.bandSceneNode;
		}

		public IAttributeSceneNode getMidlineSceneNode() {
			if (this.midValueIndex == -1)
				return null;
			return this.midlineSceneNode;
		}

		/**
		 * Uses the same slot-by-enum-value scheme as the chart's resetProperty, but SHOW_BORDERS
		 * is the only slot, so ALL resets just the border flag. A redraw is requested only if the
		 * flag had been set by the user.
		 */
		public synchronized void resetProperty(BandSeriesPropertyEnum propertyToReset) {

			if (propertyToReset instanceof BandSeriesPropertyEnum != true) {
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			int beg = (propertyToReset == BandSeriesPropertyEnum.ALL) ?
					BandSeriesPropertyEnum.SHOW_BORDERS.getValue() :
					propertyToReset.getValue();

			int end = (propertyToReset == BandSeriesPropertyEnum.ALL) ?
					BandSeriesPropertyEnum.SHOW_BORDERS.getValue() :
					propertyToReset.getValue();

			int BSMER = BandSeriesPropertyEnum.SHOW_BORDERS.getValue();
			boolean changed = false;

			IAttribute[] attrs = {
				/* SHOW_BORDERS */         showBorder
			};

			for (int i = beg; i <= end; i++) {
				changed = (changed || (attrs[i - BSMER].getLocalSourceMode() ==
					AttributeSourceModeEnum.SET_BY_USER));
				attrs[i-BSMER].resetValue();
			}

			if (changed == true) {
				this.owner.sendUpdateNeeded();
			}
		}
	}

}
