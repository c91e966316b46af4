/*
 * Splits one two-dimensional data array of an input field into one-dimensional arrays, one per
 * column or per row, and publishes them as a new field on a uniform mesh. Four attributes choose
 * the source: the data collection (node, cell-set or cell data), the cell set, the array and the
 * direction. Each setter stores only a changed value and then calls sendUpdateNeeded.
 * simpleUpdate, the ISimpleFieldDispatched callback, rebuilds the output field and a single
 * geometry child from scratch each time. resetProperty resets attributes or disconnects the input.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class FieldDataToColumns 
	extends ComponentSceneNode
	implements ISimpleFieldDispatched
{
	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";

	/**
	 * Error codes thrown by simpleUpdate.
	 */
	public static final int    
		E_PROPERTIES_NOT_SET               = 1,
		E_INVALID_DATA_COLLECTION          = 2,
		E_INVALID_DATA_ARRAY               = 3,
		E_ARRAY_NOT_2D                     = 4,
		E_UNSUPPORTED_DATA_TYPE            = 5;

	private static final String RELEASE_ID = "OV241/40419";

	/**
	 * The defaults select node data, array 0, cell set 0 and column splitting; the cell-set index
	 * is read only when cell data is chosen.
	 */
	private AttributeEnum dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);

	private AttributeNumber arrayIndexAttribute = new AttributeNumber("arrayIndex", new Integer(0));

	private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));

	private AttributeEnum directionAttribute = new AttributeEnum("direction", DataDirectionEnum.COLUMNS);

	/**
	 * Input port; resetProperty disconnects it by setting its source to null.
	 */
	private FieldSourceProxy inputFieldProxy;

	private FieldSource outputField;


	public FieldDataToColumns() {
		this("FieldDataToColumns");
	}

	public FieldDataToColumns(String name) {
		super(name);
		
		// Registers the four attributes with the component's list, then the input and output
		// ports, then a dispatcher built on this component.
		AttributeList list = getAttributeList();
		
		list.addAttribute(this.dataCollectionAttribute);
		list.addAttribute(this.arrayIndexAttribute);
		list.addAttribute(this.cellSetIndexAttribute);
		list.addAttribute(this.directionAttribute);
		
		this.inputFieldProxy = new FieldSourceProxy(this, "inputField");
		this._addInputDataSource(this.inputFieldProxy);
		
		this.outputField = new FieldSource(this, "outputField");
		this._addOutputDataSource(this.outputField);
		
		this._setDispatcher(new SimpleFieldDispatcher(this));
	}

	public final synchronized DataCollectionEnum getDataCollection() {
		return (DataCollectionEnum)this.dataCollectionAttribute.getValue();
	}

	public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
		// Returning early on an equal value avoids a needless recompute; enum constants compare by
		// identity, and the other setters follow the same pattern.
		if (this.getDataCollection() == dataCollection) {
			return;
		}
		
		this.dataCollectionAttribute.setValue(dataCollection);
		
		this.sendUpdateNeeded();
	}

	public final synchronized int getArrayIndex() {
		return this.arrayIndexAttribute.getValue().intValue();
	}

	public final synchronized void setArrayIndex(int arrayIndex) {
		if (this.getArrayIndex() == arrayIndex) {
			return;
		}
		
		this.arrayIndexAttribute.setValue(new Integer(arrayIndex));
		
		this.sendUpdateNeeded();
	}

	public final synchronized int getCellSetIndex() {
		return this.cellSetIndexAttribute.getValue().intValue();
	}

	public final synchronized void setCellSetIndex(int cellSetIndex) {
		if (this.getCellSetIndex() == cellSetIndex) {
			return;
		}
		
		this.cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
		
		this.sendUpdateNeeded();
	}

	public final synchronized DataDirectionEnum getDirection() {
		return (DataDirectionEnum)this.directionAttribute.getValue();
	}

	public final synchronized void setDirection(DataDirectionEnum direction) {
		if (this.getDirection() == direction) {
			return;
		}
		
		this.directionAttribute.setValue(direction);
		
		this.sendUpdateNeeded();
	}

	/**
	 * setInputField and connectInputField both act through the proxy, as setSource and connect
	 * respectively.
	 */
	public synchronized void setInputField(IFieldSource theInputField) {
		this.inputFieldProxy.setSource(theInputField);
	}

	public synchronized void connectInputField(IFieldSource inInputField) {
		this.inputFieldProxy.connect(inInputField);
	}

	public synchronized IFieldSource getOutputField() {
		return this.outputField;
	}

	public synchronized void resetProperty(FieldDataToColumnsPropertyEnum whichProperty) {
		// A null argument fails this instanceof test, so it is rejected here with
		// IllegalArgumentException.
		if (!(whichProperty instanceof FieldDataToColumnsPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		
		// ALL expands to the full range INPUT_FIELD to DIRECTION, values 2 to 6; any other
		// selector gives a one-element range.
		int first = (whichProperty == FieldDataToColumnsPropertyEnum.ALL
			 ? FieldDataToColumnsPropertyEnum.INPUT_FIELD.getValue()
			 : whichProperty.getValue());
		
		int last = (whichProperty == FieldDataToColumnsPropertyEnum.ALL
			 ? FieldDataToColumnsPropertyEnum.DIRECTION.getValue()
			 : whichProperty.getValue());
		
		int oneBasedInputConst = FieldDataToColumnsPropertyEnum.INPUT_FIELD.getValue();
		boolean updateNeeded = false;
		
		// Indexed by property value minus INPUT_FIELD; the input field has no attribute
		IAttribute attributeRef[] = {
			null,
			this.dataCollectionAttribute,
			this.cellSetIndexAttribute,
			this.arrayIndexAttribute,
			this.directionAttribute
		};
		
		// Each value maps to slot value minus 2; for example CELL_SET_INDEX, value 4, reads slot
		// 2, the cell-set attribute, so the table order must follow the enum values.
		for (int index = first; index <= last; ++index) {
			if (attributeRef[index-oneBasedInputConst] != null) {
				// The source mode is read before resetValue, so only attributes in SET_BY_USER
				// mode trigger an update; any other mode causes none.
				updateNeeded = updateNeeded || 
					attributeRef[index-oneBasedInputConst].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				attributeRef[index-oneBasedInputConst].resetValue();
			} else if (index == FieldDataToColumnsPropertyEnum.INPUT_FIELD.getValue()) {
				// Disconnecting the input always requests an update.
				updateNeeded = true;
				this.inputFieldProxy.setSource(null);
			}
		}
		
		if (updateNeeded) {
			this.sendUpdateNeeded();
		}
	}

	public synchronized String getReleaseInfo() {
		return RELEASE_ID;
	}

	private boolean areRequiredPropertiesSet() {
		return true;
	}

	public synchronized void simpleUpdate(IField theInputField) {
		
		// The output is cleared first, so a null input or any exception below leaves no stale
		// field or child behind.
		this.removeAllChildren();
		this.outputField.setField(null);
		
		if (theInputField == null) {
			return;
		}
		
		if (!this.areRequiredPropertiesSet()) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "Required properties were not all properly initialized");
		}
		
		IDataArrayCollection dataCollection = null;
		// Node data comes from the field itself; cell-set and cell data come from its mesh, cell
		// data from the cell set at cellSetIndex. Any other collection value leaves the result
		// null, which raises E_INVALID_DATA_COLLECTION.
		if (this.getDataCollection() == DataCollectionEnum.NODE_DATA)
        {
			dataCollection = theInputField.getNodeDataCollection();
		} else {
			IMesh mesh = theInputField.getMesh();
			if (this.getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
            {
				dataCollection = mesh.getCellSetDataCollection();
			} else if (this.getDataCollection() == DataCollectionEnum.CELL_DATA)
            {
				dataCollection = mesh.getCellSetCollection().getCellSet(this.getCellSetIndex()).getCellDataCollection();
			}
		}
		
		if (dataCollection == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
		}
		
		IDataArray dataArray = dataCollection.getDataArray(this.getArrayIndex());
		if (dataArray == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found");
		}
		
		Dimensions arrayDims = dataArray.getDimensions();
		// Only exactly two dimensions are accepted, because the split below indexes dimensions 0
		// and 1.
		if (arrayDims.getNumDimensions() != 2) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ARRAY_NOT_2D, "The specified data array was not 2D");
		}
		
		int i = 0;
		int j = 0;
		int k = 0;
		
		// For a 3 x 4 array, COLUMNS gives i = 4 output arrays of j = 3 values each; any other
		// direction gives i = 3 arrays of j = 4 values each.
		if (this.getDirection() == DataDirectionEnum.COLUMNS) {
			i = arrayDims.getDimension(1);
			j = arrayDims.getDimension(0);
		} else {
			i = arrayDims.getDimension(0);
			j = arrayDims.getDimension(1);
		}
		
		DataArrayCollection columns = new DataArrayCollection();
		for (int l = 0; l < i; ++l) {
			
			// The same index list selects both the values and the null mask, which keeps the two
			// aligned.
			ArrayInt indices = new ArrayInt(new Dimensions(j));
			int i1;
			if (this.getDirection() == DataDirectionEnum.COLUMNS) {
				// Array l takes j consecutive flat indices starting at l*j; with j = 3, array 1
				// reads indices 3, 4 and 5.
				for (i1 = 0; i1 < j; ++i1) {
					indices.setValue(i1, l*j+i1);
				}
			} else {
				// Array l takes every i-th flat index starting at l; with i = 3 and j = 4, array 1
				// reads indices 1, 4, 7 and 10.
				for (i1 = 0; i1 < j; ++i1) {
					indices.setValue(i1, i1*i+l);
				}
			}
			
			Array values = dataArray.getValuesAtIndices(indices);
			
			// Each new array keeps the source's label, unit and tag, so every output array
			// describes the same quantity as the source.
			DataArray columnArray = new DataArray(values);
			columnArray.setNullMask(dataArray.getNullMaskAtIndices(indices));
			columnArray.setLabel(dataArray.getLabel());
			columnArray.setUnit(dataArray.getUnit());
			columnArray.setTag(dataArray.getTag());
			
			columns.addDataArray(columnArray);
			
		}
		
		// If the chosen split dimension is zero, no arrays are made, and the output stays null
		// with no child.
		if (columns.getNumDataArrays() > 0) {
			
			// Every array holds j values, so the first one gives the node count k of a
			// one-dimensional uniform mesh that carries all arrays as its data.
			k = columns.getDataArray(0).getNumValues();
			
			Dimensions dims = new Dimensions(k);
			UniformCoordinates coords = new UniformCoordinates(dims);
			StructuredMesh mesh = new StructuredMesh(MeshTypeEnum.UNIFORM, coords);
			
			GenericField field = new GenericField(mesh, columns, null);
			
			this.outputField.setField(field);
			
			// The same field is both published on the output port and drawn through a geometry
			// child.
			GeometrySceneNode node = new GeometrySceneNode(field);
			this.addChild(node);
		}
		
	}
}
