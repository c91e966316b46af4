package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.IsoStructuredAlgorithm;
import com.zalnono.openviz2.viz.algorithms.IsoUnstructuredAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * The IsoLine component.
 * <P>
 * This component computes iso-lines from an input field.  The iso-levels are
 * specified via the levels property.  Data cell and node mapping can be
 * specified via the mapCellData and mapNodeData properties.
 * <P>
 * The values of the node data specified in the nodeDataIndex property are
 * used to determine the iso-line locations.  This data <i>must</i>
 * be a numeric scalar.
 * <P>
 * The inputField property specifies the input to the component.
 * The input field must contain a 2D mesh of one of the following
 * types: curvilinear, rectilinear, uniform, unstructured, tree, or network.
 * If the input field does <i>not</i> conform to these requirements,
 * a ComponentException will be thrown.
 *
 * <P>
 * The computed iso-lines are set as the output field and added as a
 * child geometry node of this component.
 *
 * @see                 IsoLinePropertyEnum
*/
public class IsoLine extends ComponentSceneNode
	implements IMeshTypeDispatched
{
	/**
	 * Constructor.
	 */
	public IsoLine()
	{
		this("IsoLine");
	}

	/**
	 * Constructor.
	 * @param name the name
	 */
	public IsoLine(String name)
	{
		// Registers the node data index attribute, the input proxy and the output source. It then
		// installs a MeshTypeDispatcher, which calls the update method below that matches the
		// input mesh type.
		super(name);

		//create and add attributes

		this.getAttributeList().addAttribute(this.nodeDataIndexAttribute);

		//create and add data sources

		this.inputFieldProxy = new FieldSourceProxy(this, "inputField");
		this._addInputDataSource(this.inputFieldProxy);

		this.outputFieldSource = new FieldSource(this, "outputField");
		this._addOutputDataSource(this.outputFieldSource);

		//add a mesh dispatcher as the scene node

		this._setDispatcher(new MeshTypeDispatcher(this));
	}

   /**
    * Get the levels.
    * @return the levels.
    */
   public final synchronized double[] getLevels()
   {
		// This returns the stored array itself. A caller who changes it alters the levels without
		// sending an update.
		return this.levels;
   }

   /**
    * Set the levels.
    * @param levels the new levels.
    */
   public synchronized void setLevels(double[] levels)
   {
		// The arrays are compared element by element, and an equal distinct array sends no update. Because
		// != is used on doubles, a NaN level never matches, so setting NaN always sends an update.
		double[] l = this.getLevels();

		boolean same = true;

		if(levels.length == l.length)
		{
			for(int i=0;i<levels.length;i++)
		 	{
				if(levels[i] != l[i])
				{
					same = false;
					break;
				}
			}
		}
		else
			same = false;

		if(same == true && levels != l)
			return;

		// The caller's array is kept, not copied.
		this.levels = levels;

      this.sendUpdateNeeded();
   }

   /**
    * Get the map node data.
    * @return the map node data.
    */
   public final synchronized int[] getMapNodeData()
   {
		return this.mapNodeData;
   }

   /**
    * Set the map node data.
    * @param mapNodeData the node data map.
    */
   public synchronized void setMapNodeData(int[] mapNodeData)
   {
		// Two nulls count as equal, and null against non-null as different. Otherwise the lengths
		// and then the elements are compared.
		int[] mndata = this.getMapNodeData();

		boolean same = true;

		if(mapNodeData == null && mndata == null)
			same = true;
		else if((mapNodeData==null && mndata != null)
			|| (mapNodeData!=null && mndata == null))
			same = false;
		else if(mapNodeData.length == mndata.length)
		{
			for(int i=0;i<mapNodeData.length;i++)
		 	{
				if(mapNodeData[i] != mndata[i])
				{
					same = false;
					break;
				}
			}
		}
		else
			same = false;

		if(same == true && (mapNodeData == null || mapNodeData != mndata))
			return;

		this.mapNodeData = mapNodeData;

      this.sendUpdateNeeded();
   }

   /**
    * Get the map cell data.
    * @return the map cell data.
    */
   public final synchronized int[] getMapCellData()
   {
		return this.mapCellData;
   }

   /**
    * Set the map cell data.
    * @param mapCellData the cell data map.
    */
   public synchronized void setMapCellData(int[] mapCellData)
   {
		int[] mcdata = this.getMapCellData();

		boolean same = true;

		if(mapCellData == null && mcdata == null)
			same = true;
		else if((mapCellData==null && mcdata != null)
			|| (mapCellData!=null && mcdata == null))
			same = false;
		else if(mapCellData.length == mcdata.length)
		{
			for(int i=0;i<mapCellData.length;i++)
		 	{
				if(mapCellData[i] != mcdata[i])
				{
					same = false;
					break;
				}
			}
		}
		else
			same = false;

		if(same == true && (mapCellData == null || mapCellData != mcdata))
			return;

		// As with the node map, the array is stored by reference.
		this.mapCellData = mapCellData;

      this.sendUpdateNeeded();
   }

   /**
    * Get the node data index.
    * @return the node data index.
    */
   public final synchronized int getNodeDataIndex()
   {
		return this.nodeDataIndexAttribute.getValue().intValue();
	}

   /**
    * Set the node data index.
    * @param val the node data index.
    */
   public synchronized void setNodeDataIndex(int val)
   {
		// Only a real change updates the attribute and sends an update.
		if(this.getNodeDataIndex() == val)
			return;

		this.nodeDataIndexAttribute.setValue(new Integer(val));

      this.sendUpdateNeeded();
   }


   /**
    * Set the input field.  The <code>IField</code> object must
	 * contain a 2D mesh of one of the following types: curvilinear,
	 * rectilinear, uniform, unstructured, tree, network.
    * @param field the new input field source.
    */
   public final synchronized void setInputField(IFieldSource field)
   {
		// Unlike the property setters, this always sends an update, even when the same source is
		// set again.
		this.inputFieldProxy.setSource(field);
		this.sendUpdateNeeded();
   }

   /**
    * Connect the input field to the specified field.
    * @param to the new input field source.
    */
   public final synchronized void connectInputField(IFieldSource to)
   {
		this.inputFieldProxy.connect(to);
		this.sendUpdateNeeded();
   }

   /**
    * Get the output field.
    * @return the output field.
    */
   public final synchronized IFieldSource getOutputField()
   {
		return this.outputFieldSource;
   }

   /**
    * Reset the property to its default value, as specified in the
    * IsoLinePropertyEnum properties enumerator. If the
    * specified property is IsoLinePropertyEnum.ALL, then all
    * properties of this component are reset to their default values.
    * @param property the property to reset.
    * @see                 IsoLinePropertyEnum
    * @see                 AttributeSourceModeEnum
    */
   public synchronized void resetProperty(IsoLinePropertyEnum property)
   {
		// A null argument also fails instanceof, so null raises IllegalArgumentException.
		if ( !(property instanceof IsoLinePropertyEnum) )
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL expands to the range from INPUT_FIELD to MAP_CELL_DATA, values 2 to 6. Any other
		// property is a range of one value. This relies on the enum numbers being contiguous and
		// in this order.
		int min_prop_value = (property == IsoLinePropertyEnum.ALL) ?
		IsoLinePropertyEnum.INPUT_FIELD.getValue() : property.getValue();

		int max_prop_value = (property == IsoLinePropertyEnum.ALL) ?
		IsoLinePropertyEnum.MAP_CELL_DATA.getValue() : property.getValue();

		// offset value so that the array index is in valid range
		int offset = IsoLinePropertyEnum.INPUT_FIELD.getValue();
		boolean reset_property = false;

		// only the node data index is backed by an attribute;
		// the other properties are reset directly
		IAttribute[] attr = { null, null, this.nodeDataIndexAttribute,
		                      null, null };


		// attr is indexed by value minus offset. For example, NODE_DATA_INDEX is 4, and 4 - 2 = 2
		// is the only attribute slot. For the attribute, an update is needed only if the user had
		// set it.
		for (int i = min_prop_value; i <= max_prop_value; i++)
		{
			if ( attr[i - offset] != null)
			{
				reset_property = reset_property || (
				(attr[i - offset].getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER));

				attr[i - offset].resetValue();
			}
		   else
			{
				// Clearing the input always counts as a change.
				if (i ==  IsoLinePropertyEnum.INPUT_FIELD.getValue() )
				{
					reset_property = true;
					this.inputFieldProxy.setSource(null);
				}
				else if (i == IsoLinePropertyEnum.LEVELS.getValue())
				{
					// The default is the single level 0, the same as the field initialiser. An
					// update is sent only if the levels differ from that.
					if(this.levels == null
						|| this.levels.length != 1 || this.levels[0] != 0)
					{
					reset_property = true;
					this.levels = new double[1];
					this.levels[0] = 0;
					}
				}
				else if (i == IsoLinePropertyEnum.MAP_NODE_DATA.getValue())
				{
					if(this.mapNodeData != null)
					{
						reset_property = true;
						this.mapNodeData = null;
					}
				}
				else if (i == IsoLinePropertyEnum.MAP_CELL_DATA.getValue())
				{
					if(this.mapCellData != null)
					{
						reset_property = true;
						this.mapCellData = null;
					}
				}
			}
		}

		if(reset_property == true)
			this.sendUpdateNeeded();
   }

   /**
    * Gets the release information.
    * @return the release information.
    */
   public synchronized String getReleaseInfo()
   {
		return releaseVersion;
   }

   /**
    * Implements the updateNull method of IMeshTypeDispatched.
    */
   public synchronized void updateNull()
   {
		this.removeAllChildren();
		this.outputFieldSource.setField(null);
   }

   /**
    * Implements the updateCurvilinear method of IMeshTypeDispatched.
    * @param field the field to update.
    */
   public synchronized void updateCurvilinear(IField field)
   {
		// The previous output and geometry are cleared first, so a null field, a failure or a null
		// result leaves nothing stale.
		this.removeAllChildren();
		this.outputFieldSource.setField(null);

		if(field == null)
			return;

 		IField outputField = null;

		// create an algorithm
		try
		{
			IsoStructuredAlgorithm alg = new IsoStructuredAlgorithm(field,
																					  this.getNodeDataIndex(),
																					  this.getLevels(),
																					  this.getMapNodeData(),
																					  this.getMapCellData());

			// Structured meshes that are not 2D are rejected. This exception is thrown inside the
			// try, so the ComponentException handler below rethrows it with the same code.
			if(alg.getNumDimensions() != 2)
			{
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_INPUT_FIELD, "Invalid input field."));
			}

			// compute algorithm
			outputField = alg.compute();
		}
		catch(AlgorithmException e)
		{
			// Algorithm codes 2 to 5 map to the E_ constants of the same value. Any other code
			// becomes E_INVALID_INPUT_FIELD.
			if(e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_NODE_DATA_INDEX)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_NODE_DATA_INDEX, "Node data index is out of range"));
			else if(e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_NODE_DATA_TYPE)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar"));
			else if(e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_CELL_DATA_INDEX)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range"));
			else if(e.getCode() == IsoStructuredAlgorithm.ERROR_INVALID_CELL_DATA_TYPE)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar"));
			else
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_INPUT_FIELD, "Invalid input field."));
		}
		catch(ComponentException e)
		{
			// Any ComponentException from the try block is replaced by one raised by this
			// component with E_INVALID_INPUT_FIELD.
			throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_INPUT_FIELD, "Invalid input field."));
		}

		// The output is published, and one geometry child added, only for a non-null result.
		if(outputField != null)
		{
			this.outputFieldSource.setField(outputField);

			this.addChild(new GeometrySceneNode(outputField));
		}
   }

   /**
    * Implements the updateUniform method of IMeshTypeDispatched.
    * @param field the field to update.
    */
   public synchronized void updateUniform(IField field)
   {
		// Uniform and rectilinear meshes share the structured path, including its 2D check.
		this.updateCurvilinear(field);
   }

   /**
    * Implements the updateRectilinear method of IMeshTypeDispatched.
    * @param field the field to update.
    */
   public synchronized void updateRectilinear(IField field)
   {
		this.updateCurvilinear(field);
   }

   /**
    * Implements the updateUnstructured method of IMeshTypeDispatched.
    * @param field the field to update.
    */
   public synchronized void updateUnstructured(IField field)
   {
		this.removeAllChildren();
		this.outputFieldSource.setField(null);

		if(field == null)
			return;

 		IField outputField = null;

		// create an algorithm
		try
		{
			// Unlike the structured path, no dimension check is made here.
			IsoUnstructuredAlgorithm alg = new IsoUnstructuredAlgorithm(field,
																					  this.getNodeDataIndex(),
																					  this.getLevels(),
																					  this.getMapNodeData(),
																					  this.getMapCellData(),
																					  1);

			// compute algorithm
			outputField = alg.compute();
		}
		catch(AlgorithmException e)
		{
			if(e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_NODE_DATA_INDEX)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_NODE_DATA_INDEX, "Node data index is out of range"));
			else if(e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_NODE_DATA_TYPE)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar"));
			else if(e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_CELL_DATA_INDEX)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_CELL_DATA_INDEX, "Cell data index is out of range"));
			else if(e.getCode() == IsoUnstructuredAlgorithm.ERROR_INVALID_CELL_DATA_TYPE)
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar"));
			else
				throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_INPUT_FIELD, "Invalid input field."));
		}
		catch(ComponentException e)
		{
			throw(new ComponentException(this, ExceptionTypeEnum.COMPONENT,
				E_INVALID_INPUT_FIELD, "Invalid input field."));
		}

		if(outputField != null)
		{
			this.outputFieldSource.setField(outputField);

			this.addChild(new GeometrySceneNode(outputField));
		}
   }

   /**
    * Implements the updateTree method of IMeshTypeDispatched.
    * @param field the field to update.
    */
   public synchronized void updateTree(IField field)
   {
		// Tree and network meshes share the unstructured path.
		this.updateUnstructured(field);
   }

   /**
    * Implements the updateNetwork method of IMeshTypeDispatched.
    * @param field the field to update.
    */
   public synchronized void updateNetwork(IField field)
   {
		this.updateUnstructured(field);
   }

	// attributes

	private AttributeNumber nodeDataIndexAttribute =
	new AttributeNumber("nodeDataIndex", new Integer(0));

	// properties

	private double levels[] = { 0 };
	/**
	 * Null is the default for both maps and is what resetProperty restores. It is passed to the
	 * algorithms as is.
	 */
	private int mapNodeData[] = null;
	private int mapCellData[] = null;

	// input data sources
	private FieldSourceProxy inputFieldProxy;

	// output data sources
	private FieldSource outputFieldSource;

	// error codes
	/**
	 * Error code indicating that the input field is invalid
	 */
	public static final int E_INVALID_INPUT_FIELD = 1;

	/**
	 * Error code indicating that the node data index is out of range
	 */
	public static final int E_INVALID_NODE_DATA_INDEX = 2;

	/**
	 * Error code indicating that the node data type is not numeric scalar
	 */
	public static final int E_INVALID_NODE_DATA_TYPE = 3;

	/**
	 * Error code indicating that the cell data index is out of range
	 */
	public static final int E_INVALID_CELL_DATA_INDEX = 4;

	/**
	 * Error code indicating that the cell data type is not numeric scalar
	 */
	public static final int E_INVALID_CELL_DATA_TYPE = 5;


	private final static String copyright =
	"Copyright 1997-2000 Example Corp";	// copyright string
	private final static String releaseVersion = "OV241/40419";
}
