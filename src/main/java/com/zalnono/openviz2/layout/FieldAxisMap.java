package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;

/**
 * Obtains AxisMap's from an IField
 */
public class FieldAxisMap extends ComponentBase implements ISimpleFieldDispatched 
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	public static final int ERROR_INVALID_INPUT_FIELD = 1;
	public static final int ERROR_INVALID_NODE_DATA_INDEX = 2;
	private static final String releaseVersion = "OV241/40419";

	/**
	 * See base class for details of getReleaseInfo
	 */
	 public synchronized String getReleaseInfo() 
	{ 
		return releaseVersion; 
	}

	private AxisMapSource outputXAxisMapSource;
	private AxisMapSource outputYAxisMapSource;
	private AxisMapSource outputZAxisMapSource;
	private AttributeNumber minXAttribute = new AttributeNumber("minX");
	private AttributeNumber maxXAttribute = new AttributeNumber("maxX");
	private AttributeNumber minYAttribute = new AttributeNumber("minY");
	private AttributeNumber maxYAttribute = new AttributeNumber("maxY");
	private AttributeNumber minZAttribute = new AttributeNumber("minZ");
	private AttributeNumber maxZAttribute = new AttributeNumber("maxZ");
	private FieldSourceProxy inputFieldProxy;

	/**
	 * Constructs the object
	 */
	public FieldAxisMap() {
        this("FieldAxisMap");
    }
	/**
	 * Constructs the object
	 */
	
public FieldAxisMap(String instanceName) { 
		super(instanceName); 

		// The dispatcher is installed before any input or output is registered, so the sources
		// added below are created on a component that already has one.
		_setDispatcher(new SimpleFieldDispatcher(this));
		//add the variables to the list. This will need to be updated when
		//any additional variables are added
		AttributeList attrs = getAttributeList();
		// Only attributes added to this list are managed by the component; a new bound property
		// also needs an entry here and in the resetProperty table.
		attrs.addAttribute(minXAttribute);
		attrs.addAttribute(maxXAttribute);
		attrs.addAttribute(minYAttribute);
		attrs.addAttribute(maxYAttribute);
		attrs.addAttribute(minZAttribute);
		attrs.addAttribute(maxZAttribute);
		inputFieldProxy = new FieldSourceProxy(this, "inputField");

		_addInputDataSource(inputFieldProxy);
		
		outputXAxisMapSource = new AxisMapSource(this, "outputXAxisMap");
		outputYAxisMapSource = new AxisMapSource(this, "outputYAxisMap");
		outputZAxisMapSource = new AxisMapSource(this, "outputZAxisMap");
		_addOutputDataSource(outputXAxisMapSource);
		_addOutputDataSource(outputYAxisMapSource);
		_addOutputDataSource(outputZAxisMapSource);
	}
	/**
	 * Get the x axis map that bounds the field
	 * @return AxisMapSource  min and max bounds of the x-axis
	 */
	public synchronized AxisMapSource getOutputXAxisMap()
	{
		return outputXAxisMapSource;
	}
	/**
	 * Get the y axis map that bounds the field
	 * @return AxisMapSource  min and max bounds of the y-axis
	 */

public synchronized AxisMapSource getOutputYAxisMap()
	{
		return outputYAxisMapSource;
	}
	/**
	 * Get the z axis map that bounds the field
	 * @return AxisMapSource  min and max bounds of the z-axis
	 */

	public synchronized AxisMapSource getOutputZAxisMap()
	{
		return outputZAxisMapSource;
	}

	////////////////////////////////////////////////////////////////////////////
	/**
	 * minX Property
	 * Get the min x value
	 */

	public final synchronized Double getMinX() {

		// An UNSET attribute reads as null, so callers see no override rather than a stale or
		// default number.
		if (minXAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		else
			return new Double(minXAttribute.getValue().doubleValue());
	}
	/**
	 * Set the min x value
	 * @param val min x value
	 */
	
	public final synchronized void setMinX(Double val) {


		// Null clears the override; if it is already UNSET, the method returns without requesting
		// an update.
		if (val == null) {
			if (minXAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			minXAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else {
			// The early return happens only when the current value was set by the user and is
			// equal; otherwise any non-null value is stored and an update is requested, even if
			// the number is unchanged.
			if (minXAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				if (val.equals(getMinX()))
					return;

				minXAttribute.setValue(new Double(val.doubleValue()));
		}
		sendUpdateNeeded();
	}

	/**
	 * Get the max x value
	 * @return Double  The max x value
	 */
	
	public final synchronized Double getMaxX() {

		if (maxXAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		else
			return new Double(maxXAttribute.getValue().doubleValue());
	}
	/**
	 * Set the max x value
	 * @param val max x value
	 */

	public final synchronized void setMaxX(Double val) {


		// Same null and equality rules as setMinX.
		if (val == null) {
			if (maxXAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			maxXAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else {
			if (maxXAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				if (val.equals(getMaxX()))
					return;

				maxXAttribute.setValue(new Double(val.doubleValue()));
		}
		sendUpdateNeeded();
	}
	/**
	 * Get the min y value
	 * @return Double  The min y value
	 */
	
	public final synchronized Double getMinY() {

		if (minYAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		else
			return new Double(minYAttribute.getValue().doubleValue());
	}
	/**
	 * Set the min y value
	 * @param val min y value
	 */

	public final synchronized void setMinY(Double val) {


		// Same null and equality rules as setMinX.
		if (val == null) {
			if (minYAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			minYAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else {
			if (minYAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				if (val.equals(getMinY()))
					return;

				minYAttribute.setValue(new Double(val.doubleValue()));
		}
		sendUpdateNeeded();
	}
	/**
	 * Get the max y value
	 * @return Double  The max y value
	 */
	
	public final synchronized Double getMaxY() {

		if (maxYAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		else
			return new Double(maxYAttribute.getValue().doubleValue());
	}
	/**
	 * Set the max y value
	 * @param val max y value
	 */

public final synchronized void setMaxY(Double val) {


		// Same null and equality rules as setMinX.
		if (val == null) {
			if (maxYAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			maxYAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else {
			if (maxYAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				if (val.equals(getMaxY()))
					return;

				maxYAttribute.setValue(new Double(val.doubleValue()));
		}
		sendUpdateNeeded();
	}
	/**
	 * Get the min z value
	 * @return Double  The min z value
	 */
	
	public final synchronized Double getMinZ() {

		if (minZAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		else
			return new Double(minZAttribute.getValue().doubleValue());
	}
	/**
	 * Set the min z value
	 * @param val min z value
	 */
	
	public final synchronized void setMinZ(Double val) {


		// Same null and equality rules as setMinX.
		if (val == null) {
			if (minZAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			minZAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else {
			if (minZAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				if (val.equals(getMinZ()))
					return;

				minZAttribute.setValue(new Double(val.doubleValue()));
		}
		sendUpdateNeeded();
	}
	/**
	 * Get the max z value
	 * @return Double  The max z value
	 */

	public final synchronized Double getMaxZ() {

		if (maxZAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;
		else
			return new Double(maxZAttribute.getValue().doubleValue());
	}
	/**
	 * Set the max z value
	 * @param val max z value
	 */

	public final synchronized void setMaxZ(Double val) {


		// Same null and equality rules as setMinX.
		if (val == null) {
			if (maxZAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
				return;
			maxZAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}
		else {
			if (maxZAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				if (val.equals(getMaxZ()))
					return;

				maxZAttribute.setValue(new Double(val.doubleValue()));
		}
		sendUpdateNeeded();
	}

	/*========================================================================*/
	/*                     METHODS TO IMPLEMENT ISimpleFieldDispatched        */
	/*========================================================================*/

	/**
	 * Implementation of update method for simple field component.
	 * @param field - field to operate on
     */
	
	public synchronized void simpleUpdate(IField field) throws ComponentException {

		// All outputs are cleared first, so a null field or an exception further down leaves no
		// axis map from a previous field.
		outputXAxisMapSource.setAxisMap(null);
		outputYAxisMapSource.setAxisMap(null);
		outputZAxisMapSource.setAxisMap(null);

		if (field == null)
			return;

		FieldAdapter fieldAdapter = new FieldAdapter(field);
		MeshAdapter adapter = new MeshAdapter();
		fieldAdapter.getMesh(adapter);
		
		DataArrayAdapter coords = new DataArrayAdapter();
		adapter.getCoordinates(coords);
		
		// Extents entry 0 is used as the minimum corner and entry 1 as the maximum corner.
		ArrayPointFloat3 extents = new ArrayPointFloat3(coords.getExtents());

		// now see if these have been overriden by custom settings

		PointFloat3 min = new PointFloat3(extents.getValue(0));
		PointFloat3 max = new PointFloat3(extents.getValue(1));

		// Each bound is overridden on its own, and nothing keeps min below max: minX 10 on a field
		// spanning 0 to 5 gives the X range {10, 5}. Doubles are narrowed to float here, so 0.1 is
		// stored as the nearest float.
		if (minXAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			min.setValue(0, minXAttribute.getValue().floatValue());
		if (maxXAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			max.setValue(0, maxXAttribute.getValue().floatValue());
		if (minYAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			min.setValue(1, minYAttribute.getValue().floatValue());
		if (maxYAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			max.setValue(1, maxYAttribute.getValue().floatValue());
		if (minZAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			min.setValue(2, minZAttribute.getValue().floatValue());
		if (maxZAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			max.setValue(2, maxZAttribute.getValue().floatValue());

		float xRange[] = {min.getValue(0), max.getValue(0)};
		ArrayFloat xSMAArray = new ArrayFloat(xRange);
		LinearAxisMapImpl xsma = new LinearAxisMapImpl(xSMAArray, xSMAArray);
		xsma.setLabel("X Axis");
		float yRange[] = {min.getValue(1), max.getValue(1)};
		ArrayFloat ySMAArray = new ArrayFloat(yRange);
		LinearAxisMapImpl ysma = new LinearAxisMapImpl(ySMAArray, ySMAArray);
		ysma.setLabel("Y Axis");
		float zRange[] = {min.getValue(2), max.getValue(2)};
		ArrayFloat zSMAArray = new ArrayFloat(zRange);
		LinearAxisMapImpl zsma = new LinearAxisMapImpl(zSMAArray, zSMAArray);
		zsma.setLabel("Z Axis");

		// Outputs are set only after all three maps are built, so they are either all cleared or
		// all new.
		outputXAxisMapSource.setAxisMap(xsma);
		outputYAxisMapSource.setAxisMap(ysma);
		outputZAxisMapSource.setAxisMap(zsma);

	}
	/**
	 * Sets the source of field data to this object.
	 */

public synchronized void setInputField(IFieldSource source) {
		inputFieldProxy.setSource(source);

	}
	/**
	 * Connects a field to this object.
	 */


	 public synchronized void connectInputField(IFieldSource source) {
		inputFieldProxy.connect(source);

	}

	 /**
	  * A null argument fails the instanceof test and raises IllegalArgumentException.
	  */
	 public synchronized void resetProperty(FieldAxisMapPropertyEnum which)
	{
		if (!(which instanceof FieldAxisMapPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		int lower = 0, upper = 0;
		
		// ALL expands to the range INPUT_FIELD..MAX_Z (2..8); any other value resets just itself.
		lower = (which == FieldAxisMapPropertyEnum.ALL) ? FieldAxisMapPropertyEnum.INPUT_FIELD.getValue() : which.getValue();
		upper = (which == FieldAxisMapPropertyEnum.ALL) ? FieldAxisMapPropertyEnum.MAX_Z.getValue() : which.getValue();

		int min = FieldAxisMapPropertyEnum.INPUT_FIELD.getValue();
		

		boolean changed = false;
		
		// Index is enum value minus INPUT_FIELD's value, e.g. MIN_Y (5) - 2 = 3, which is
		// minYAttribute. The null slot at 0 stands for INPUT_FIELD, so this order must match the
		// enum values.
		IAttribute props[] = new IAttribute[] { 
			null,
				minXAttribute,
				maxXAttribute,
				minYAttribute,
				maxYAttribute,
				minZAttribute,
				maxZAttribute};
	
		for (int i = lower; i <= upper; i++)
		{
			if (props[i - min] != null)
			{

				// Parsed as (!changed && mode != SET_BY_USER) ? false : true: once true it stays
				// true, and it turns true when a user-set attribute is reset. The mode must be
				// read before resetValue changes it.
				changed = !changed && props[i - min].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ? false : true;

				props[i - min].resetValue();
			}
			else 
			{
				// Clearing the input source always counts as a change.
				if (i == FieldAxisMapPropertyEnum.INPUT_FIELD.getValue()) {changed = true;inputFieldProxy.setSource(null);} 
			}
		}

		// No update is requested when only attributes that were not set by the user were reset.
		if (changed)
			this.sendUpdateNeeded();
	}
}
