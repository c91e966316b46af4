/*
 * Exposes queries about an axis map supplied by a connected axis map source. The component has a
 * single input, registered with the base class at construction. Every query goes through
 * getValidAxisMap, which resolves the source's current map and fails if either the source or the
 * map is missing. Specialised queries then test the map against a capability interface (log,
 * discrete, binned, binned date-time or hierarchical) and throw IllegalStateException when it does
 * not match. Single-value mapping methods wrap the argument in a one-element typed array, call the
 * map's array mapping, and unwrap element 0, or return null when the result's null mask marks it.
 * Array results are handed out as native arrays taken from clones of the map's arrays.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.Common;

public class AxisMapInfo extends ComponentBase {

	/**
	 * Proxy holding the input source under the name inputAxisMap; every query reads the axis map
	 * through it, and both setInputAxisMap and connectInputAxisMap act on this same proxy.
	 */
	private AxisMapSourceProxy inputAxisMapProxy = new AxisMapSourceProxy(this, "inputAxisMap");

	/**
	 * Creates a new <code>AxisMapInfo</code> instance with a default name="AxisMapInfo".
	 */

	public AxisMapInfo() {
		this("AxisMapInfo"); //$NON-NLS-1$
	}

	/**
	 * Creates a new <code>AxisMapInfo</code> instance.
	 *
	 * @param componentName String containing the default name of the component
	 */

	public AxisMapInfo(String componentName) {
		super(componentName);
		// Registering the proxy lets the base component treat the axis map source as this
		// component's input.
		_addInputDataSource(inputAxisMapProxy);
	}

	/**
	 * Returns a String containing the release label for this object.
	 *
	 * @return String containing the release label for this object
	 */

	public synchronized String getReleaseInfo() {
		return releaseInfo;
	}

	// Inputs


	/**
	 * Typed input called <code>InputAxisMap</code>.
	 *
	 * The input axis map to query.
	 *
	 * @param axisMapSource The new source for the axis map.
	 */

	public final synchronized void setInputAxisMap(IAxisMapSource axisMapSource) {
		inputAxisMapProxy.setSource(axisMapSource);
	}

	/**
	 * Connected, typed input called <code>InputAxisMap</code>.
	 *
	 * The input axis map to query.
	 *
	 * @param axisMapSource The new source for the axis map.
	 */

	public final synchronized void connectInputAxisMap(IAxisMapSource axisMapSource) {
		inputAxisMapProxy.connect(axisMapSource);
	}


	/**
	 * Returns true if the input axis map is null.
	 *
	 * @return true if the input axis map is null
	 */

	public synchronized boolean isNull() {
		// Unlike the other queries, this tests isConnected rather than a null source. It reports a
		// source without a map as true instead of throwing.
		if (!inputAxisMapProxy.isConnected())
			throw new IllegalStateException("InputAxisMap not specified");
		return (inputAxisMapProxy.getSource().getAxisMap() == null);
	}

	public final synchronized String getLabel() {
		return getValidAxisMap().getLabel();
	}

	public final synchronized String getUnit() {
		return getValidAxisMap().getUnit();
	}

	public final synchronized Class getDataClass() {
		return getValidAxisMap().getDataClass();
	}

	/**
	 * The native array is taken from a clone of the map's extents Array rather than from the map's
	 * own Array object.
	 */
	public final synchronized Object getValueExtents() {
		IAxisMap axisMap = getValidAxisMap();
		Array a = (Array) (axisMap.getValueExtents().clone());
		return a.getNativeArray(); // native array
	}

	public final synchronized float[] getCoordinateExtents() {
		IAxisMap axisMap = getValidAxisMap();
		// cloneFloat gives a float copy of the extents before the native float array is extracted.
		return axisMap.getCoordinateExtents().cloneFloat().getNativeArrayFloat();
	}

	/**
	 * Wraps one value in a one-element array of matching type. BigDecimal stays BigDecimal, any
	 * other Number becomes a double (Integer 5 is stored as 5.0), and Date and String keep their
	 * type. Anything else, including null, throws IllegalArgumentException before the axis map is
	 * even fetched.
	 */
	public final synchronized Float mapValueToCoordinate(Object value) {

		Array valueArray = null;
		// BigDecimal is a Number, so it must be tested before the Number branch; otherwise it
		// would be narrowed to double and lose precision.
		if (value instanceof java.math.BigDecimal) {
			valueArray = new ArrayBigDecimal(new Dimensions(1));
			((ArrayBigDecimal) valueArray).setValue(0, (java.math.BigDecimal) value);
		}
		else if (value instanceof Number) {
			valueArray = new ArrayDouble(new Dimensions(1));
			((ArrayDouble) valueArray).setValue(0, ((Number) value).doubleValue());
		}
		else if (value instanceof java.util.Date) {
			valueArray = new ArrayDate(new Dimensions(1));
			((ArrayDate) valueArray).setValue(0, (java.util.Date) value);
		}
		else if (value instanceof String) {
			valueArray = new ArrayString(new Dimensions(1));
			((ArrayString) valueArray).setValue(0, (String) value);
		}
		else {
			throw new IllegalArgumentException("Unsupported Data Type");
		}

		IAxisMap.ArrayResult result = getValidAxisMap().mapValuesToCoordinates(valueArray, null);

		// A set null-mask entry at index 0 means the value has no coordinate and is reported as
		// null. Otherwise the result array is cast to ArrayFloat and element 0 is boxed.
		if (result.getNullMask() != null && result.getNullMask().getNull(0))
			return null;
		else {
			ArrayFloat f = (ArrayFloat) result.getResultArray();
			return new Float(f.getValue(0));
		}
	}

	/**
	 * Maps one coordinate back to a value and converts element 0 of the result by its data class:
	 * BigDecimal as itself, other numeric classes as Double, then String and Date. Any other class
	 * throws IllegalStateException.
	 */
	public final synchronized Object mapCoordinateToValue(float coordinate) {

		IAxisMap axisMap = getValidAxisMap();
		ArrayFloat coordinateArray = new ArrayFloat(new Dimensions(1));
		coordinateArray.setValue(0, coordinate);
		IAxisMap.ArrayResult result = axisMap.mapCoordinatesToValues(coordinateArray, null);

		if (result.getNullMask() != null && result.getNullMask().getNull(0))
			return null;
		else {
			Array array = result.getResultArray();
			// The class fields are filled lazily on first comparison. BigDecimal is tested before
			// the general numeric check so that a BigDecimal result keeps its type rather than
			// becoming a Double.
			if (array.getDataClass() == ((bigDecimalClass == null)
				? bigDecimalClass = java.math.BigDecimal.class :
				bigDecimalClass)) {
				ArrayBigDecimal b = new ArrayBigDecimal(array);
				return b.getValue(0);
			}
			else if (Common.isDataTypeNumeric(array.getDataClass())) {
				ArrayDouble d = new ArrayDouble(array);
				return new Double(d.getValue(0));
			}
			else if (array.getDataClass() == ((stringClass == null)
				? stringClass = String.class :
				stringClass)) {
				ArrayString s = new ArrayString(array);
				return s.getValue(0);
			}
			else if (array.getDataClass() == ((dateClass == null)
				? dateClass = java.util.Date.class :
				dateClass)) {
				ArrayDate d = new ArrayDate(array);
				return d.getValue(0);
			}

			throw new IllegalStateException("Invalid axis map");
		}
	}

	/**
	 * Only maps implementing ILogAxisMapInfo answer this; any other map raises
	 * IllegalStateException. The bin and hierarchy queries below follow the same check-then-cast
	 * pattern with their own interfaces.
	 */
	public LogBaseEnum getLogBase() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof ILogAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((ILogAxisMapInfo) axisMap).getBase();
	}

	/**
	 * Bin count, bin values, coordinates and bin range coordinates all require
	 * IDiscreteAxisMapBase.
	 */
	public int getNumBins() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapBase))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IDiscreteAxisMapBase) axisMap).getNumBins();
	}

	public Object getBinValues() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapBase))
			throw new IllegalStateException("Current axis map does not support this query");
		Array a = (Array) (((IDiscreteAxisMapBase) axisMap).getValues().clone());
		return a.getNativeArray(); // native array
	}

	public float[] getCoordinates() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapBase))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IDiscreteAxisMapBase) axisMap).getCoordinates().cloneFloat().getNativeArrayFloat();
	}

	public float[] getBinRangeCoordinates() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapBase))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IDiscreteAxisMapBase) axisMap).getBinRangeCoordinates().cloneFloat().getNativeArrayFloat();
	}

	/**
	 * The value's type is checked before the axis map is fetched, so an unsupported type throws
	 * IllegalArgumentException even when no map is set. The map must implement
	 * IDiscreteAxisMapBase, and a masked result yields null instead of an index.
	 */
	public final synchronized Integer mapValueToBinIndex(Object value) {

		Array valueArray = null;
		if (value instanceof java.math.BigDecimal) {
			valueArray = new ArrayBigDecimal(new Dimensions(1));
			((ArrayBigDecimal) valueArray).setValue(0, (java.math.BigDecimal) value);
		}
		else if (value instanceof Number) {
			valueArray = new ArrayDouble(new Dimensions(1));
			((ArrayDouble) valueArray).setValue(0, ((Number) value).doubleValue());
		}
		else if (value instanceof java.util.Date) {
			valueArray = new ArrayDate(new Dimensions(1));
			((ArrayDate) valueArray).setValue(0, (java.util.Date) value);
		}
		else if (value instanceof String) {
			valueArray = new ArrayString(new Dimensions(1));
			((ArrayString) valueArray).setValue(0, (String) value);
		}
		else {
			throw new IllegalArgumentException("Unsupported Data Type");
		}

		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapBase))
			throw new IllegalStateException("Current axis map does not support this query");

		IAxisMap.ArrayResult result = ((IDiscreteAxisMapBase) axisMap).mapValuesToBinIndices(valueArray, null);

		if (result.getNullMask() != null && result.getNullMask().getNull(0))
			return null;
		else {
			ArrayInt f = (ArrayInt) result.getResultArray();
			return new Integer(f.getValue(0));
		}
	}

	/**
	 * Requires IDiscreteAxisMapInfo, whereas mapValueToBinIndex accepts any IDiscreteAxisMapBase.
	 * Element 0 of the result is converted by data class in the same order as in
	 * mapCoordinateToValue.
	 */
	public final synchronized Object mapBinIndexToValue(int binIndex) {

		ArrayInt binIndexArray = new ArrayInt(new Dimensions(1));
		binIndexArray.setValue(0, binIndex);

		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");

		IAxisMap.ArrayResult result = ((IDiscreteAxisMapInfo) axisMap).mapBinIndicesToValues(binIndexArray, null);

		if (result.getNullMask() != null && result.getNullMask().getNull(0))
			return null;
		else {
			Array array = result.getResultArray();
			if (array.getDataClass() == ((bigDecimalClass == null)
				? bigDecimalClass = java.math.BigDecimal.class :
				bigDecimalClass)) {
				ArrayBigDecimal b = new ArrayBigDecimal(array);
				return b.getValue(0);
			}
			else if (Common.isDataTypeNumeric(array.getDataClass())) {
				ArrayDouble d = new ArrayDouble(array);
				return new Double(d.getValue(0));
			}
			else if (array.getDataClass() == ((stringClass == null)
				? stringClass = java.lang.String.class :
				stringClass)) {
				ArrayString s = new ArrayString(array);
				return s.getValue(0);
			}
			else if (array.getDataClass() == ((dateClass == null)
				? dateClass = java.util.Date.class :
				dateClass)) {
				ArrayDate d = new ArrayDate(array);
				return d.getValue(0);
			}

			throw new IllegalStateException("Invalid axis map");
		}
	}

	/**
	 * End bounds, bin range values and bin range labels require IBinnedAxisMapInfo rather than the
	 * discrete base interface.
	 */
	public AxisEndBoundsEnum getEndBounds() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IBinnedAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IBinnedAxisMapInfo) axisMap).getEndBounds();
	}

	public Object getBinRangeValues() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IBinnedAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		Array a = (Array) (((IBinnedAxisMapInfo) axisMap).getBinRangeValues().clone());
		return a.getNativeArray(); // native array
	}

	/**
	 * Returns null when the map has no bin labels; otherwise returns a String array taken from a
	 * clone.
	 */
	public String[] getBinLabels() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IDiscreteAxisMapBase))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayString a = ((IDiscreteAxisMapBase) axisMap).getBinLabels();
		String[] result = null;
		if (a != null)
			result = a.cloneString().getNativeArrayString();
		return result;
	}

	public String[] getBinRangeLabels() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IBinnedAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayString a = ((IBinnedAxisMapInfo) axisMap).getBinRangeLabels();
		String[] result = null;
		if (a != null)
			result = a.cloneString().getNativeArrayString();
		return result;
	}

	/**
	 * Shared precondition for every query except isNull: a source must be set, and it must
	 * currently supply a non-null map. Each failure has its own IllegalStateException message. The
	 * map is fetched anew on each call, so a change at the source shows up in the next query.
	 */
	private IAxisMap getValidAxisMap() {

		if (inputAxisMapProxy.getSource() == null)
			throw new IllegalStateException("The input axis map has not been set");

		IAxisMap axisMap = inputAxisMapProxy.getSource().getAxisMap();
		if (axisMap == null)
			throw new IllegalStateException("The input axis map is not valid");

		return axisMap;
	}

	/**
	 * Binning time element and bin mapping are answered only by IBinnedDateTimeAxisMapInfo maps.
	 */
	public final synchronized AxisTimeElementEnum getBinningTimeElement() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IBinnedDateTimeAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IBinnedDateTimeAxisMapInfo) axisMap).getBinningTimeElement();
	}

	public final synchronized BinMappingEnum getBinMapping() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IBinnedDateTimeAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IBinnedDateTimeAxisMapInfo) axisMap).getBinMapping();
	}

	/**
	 * This and the following depth, node, edge, rollup and leaf-offset queries require
	 * IHierarchicalAxisMapInfo.
	 */
	public final synchronized int getMaxDepth() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IHierarchicalAxisMapInfo) axisMap).getMaxDepth();
	}

	public final synchronized int[] getBinDepths() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayInt a = ((IHierarchicalAxisMapInfo) axisMap).getBinDepths();
		if (a == null)
			return null;
		return a.cloneInt().getNativeArrayInt();
	}

	public final synchronized int[] getNumLeafNodesInBins() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayInt a = ((IHierarchicalAxisMapInfo) axisMap).getNumLeafNodesInBins();
		if (a == null)
			return null;
		return a.cloneInt().getNativeArrayInt();
	}

	/**
	 * The depth is passed through unchecked. A null array from the map gives null; otherwise the
	 * native array of a clone is returned.
	 */
	public final synchronized Object getValuesAtDepth(int depth) {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		Array a = ((IHierarchicalAxisMapInfo) axisMap).getValuesAtDepth(depth);
		if (a == null)
			return null;

		// get a copy of the values array and return its native array
		Array localCopy = (Array) a.clone();
		return localCopy.getNativeArray();
	}

	public final synchronized int[] getBinIndicesAtDepth(int depth) {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayInt a = ((IHierarchicalAxisMapInfo) axisMap).getBinIndicesAtDepth(depth);
		if (a == null)
			return null;
		return a.cloneInt().getNativeArrayInt();
	}

	public final synchronized int[] getNodeIndicesAtDepth(int depth) {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayInt a = ((IHierarchicalAxisMapInfo) axisMap).getNodeIndicesAtDepth(depth);
		if (a == null)
			return null;
		return a.cloneInt().getNativeArrayInt();
	}

	public final synchronized int[] getEdges() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		ArrayInt a = ((IHierarchicalAxisMapInfo) axisMap).getEdges();
		if (a == null)
			return null;
		return a.cloneInt().getNativeArrayInt();
	}

	/**
	 * Converts the rollup mask into a boolean array of the same length, true where the mask marks
	 * entry i. A null mask gives null rather than an empty array.
	 */
	public final synchronized boolean[] getBinRollupStatus() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		NullMask a = ((IHierarchicalAxisMapInfo) axisMap).getBinRollupStatus();
		if (a == null)
			return null;
		int numValues = a.getNumValues();
		boolean[] result = new boolean[numValues];
		for (int i = 0; i < numValues; i++)
			result[i] = a.getNull(i);
		return result;
	}

	public final synchronized int getFirstLeafNodeOffset() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IHierarchicalAxisMapInfo) axisMap).getFirstLeafNodeOffset();
	}

	public final synchronized int getLastLeafNodeOffset() {
		IAxisMap axisMap = getValidAxisMap();
		if (!(axisMap instanceof IHierarchicalAxisMapInfo))
			throw new IllegalStateException("Current axis map does not support this query");
		return ((IHierarchicalAxisMapInfo) axisMap).getLastLeafNodeOffset();
	}

	// Static final fields
	private static final String copyrightNotice =
		"Copyright 1997-2000 Example Vendor";
	/**
	 * Returned unchanged by getReleaseInfo.
	 */
	private static final String releaseInfo = "OV241/40419";


	// -------------------------------------------
	// Class objects
	// -------------------------------------------

	static Class bigDecimalClass;
	/**
	 * Together with bigDecimalClass, these start null and are set by the lazy ternaries in
	 * mapCoordinateToValue and mapBinIndexToValue the first time each comparison runs.
	 */
	static Class stringClass;
	static Class dateClass;

}
