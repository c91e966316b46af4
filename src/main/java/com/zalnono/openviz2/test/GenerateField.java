package com.zalnono.openviz2.test;

import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * Creates a field of the requested type and size.
 */
public class GenerateField extends ComponentSceneNode implements ISimpleDispatched 
{
	/**
	 * Constructor.
	 */
	public GenerateField()
	{
		// Defaults the node name to the class name.
		this("GenerateField");
	}
	/**
	 * Constructor.
	 */
	public GenerateField(String name)
	{
		super(name);

		// Create the attributes.
		AttributeList attrs = getAttributeList();

		// Attribute names double as the bean property names listed in GenerateFieldBeanInfo, so
		// they must stay in step with the getX/setX pairs below.
		_meshType = new AttributeEnum("meshType", MeshTypeEnum.UNSTRUCTURED);
		attrs.addAttribute(_meshType);

		_numPoints = new AttributeNumber("numPoints", new Integer(10));
		attrs.addAttribute(_numPoints);

		_nDim = new AttributeNumber("nDim", new Integer(3));
		attrs.addAttribute(_nDim);

		_dim1 = new AttributeNumber("dim1", new Integer(5));
		attrs.addAttribute(_dim1);
		
		_dim2 = new AttributeNumber("dim2", new Integer(5));
		attrs.addAttribute(_dim2);
		
		_dim3 = new AttributeNumber("dim3", new Integer(5));
		attrs.addAttribute(_dim3);

		// Descriptors collect between updates; simpleUpdate rebuilds the whole field from them
		// each time.
		nodeDataDescs = new Vector();
		cellSetDescs = new Vector();

		// Create the output field source.
		outputSource = new FieldSource(this, "outputField");
		// The output source must be registered here for downstream nodes to see the field that
		// simpleUpdate publishes.
		_addOutputDataSource(outputSource);

		// Create the dispatcher that handles this object's dispatching.
		_setDispatcher(new SimpleDispatcher(this));
	}
	/**
	 * Returns the output field source.
	 */
	public IFieldSource getOutputField()
	{
		return outputSource;
	}
	/**
	 * Returns the type of mesh to create.
	 */
	public final MeshTypeEnum getMeshType()
	{
		return (MeshTypeEnum) _meshType.getValue();
	}
	/**
	 * Sets the type of mesh to create.
	 */
	public final void setMeshType(MeshTypeEnum newType)
	{
		// An unchanged value returns early, so no redundant update is requested.
		if ( getMeshType() == newType )
				return;

		_meshType.setValue(newType);
		sendUpdateNeeded();
	}
	/**
	 * Returns the number of points to create in an unstructured field.
	 */
	public final int getNumPoints()
	{
		return _numPoints.getValue().intValue();
	}
	/**
	 * Sets the number of points to create in an unstructured field.
	 */
	public final void setNumPoints(int newNumPoints)
	{
		if ( getNumPoints() == newNumPoints)
			return;

		_numPoints.setValue(new Integer(newNumPoints));
		sendUpdateNeeded();
	}
	/**
	 * Returns the number of dimensions to create in a structured field.
	 */
	public final int getNDim()
	{
		return _nDim.getValue().intValue();
	}
	/**
	 * Sets the number of dimensions to create in a structured field.
	 */
	public final void setNDim(int newNDim)
	{
		if ( getNDim() == newNDim)
			return;

		_nDim.setValue(new Integer(newNDim));
		sendUpdateNeeded();
	}
	/**
	 * Returns size of the first dimension.
	 */
	public final int getDim1()
	{
		return _dim1.getValue().intValue();
	}
	/**
	 * Sets size of the first dimension.
	 */
	public final void setDim1(int newDim)
	{
		if ( getDim1() == newDim)
			return;

		_dim1.setValue(new Integer(newDim));
		sendUpdateNeeded();
	}
	/**
	 * Returns size of the second dimension.
	 */
	public final int getDim2()
	{
		return _dim2.getValue().intValue();
	}
	/**
	 * Sets size of the second dimension.
	 */
	public final void setDim2(int newDim)
	{
		if ( getDim2() == newDim)
			return;

		_dim2.setValue(new Integer(newDim));
		sendUpdateNeeded();
	}
	/**
	 * Returns size of the third dimension.
	 */
	public final int getDim3()
	{
		return _dim3.getValue().intValue();
	}
	/**
	 * Sets size of the third dimension.
	 */
	public final void setDim3(int newDim)
	{
		if ( getDim3() == newDim)
			return;

		_dim3.setValue(new Integer(newDim));
		sendUpdateNeeded();
	}
	/**
	 * Returns the release info.
	 */
	public String getReleaseInfo()
	{
		return GenerateField.releaseInfo;
	}
	/**
	 * Adds node data to this field.
	 */
	public void addNodeData(Class dataType, double min, double max, int nullInterval)
	{
		nodeDataDescs.addElement(new NodeDataDesc(dataType, min, max,
			nullInterval));
		sendUpdateNeeded();
	}
	/**
	 * Creates a new cell set in this field.
	 */
	public void addCellSet()
	{
		cellSetDescs.addElement(new CellSetDesc());
		sendUpdateNeeded();
	}
	/**
	 * Perform the update.
	 */
	public void simpleUpdate()
	{
		// Clears the geometry from the previous update so repeated updates do not stack children.
		// If the update returns early, the node stays empty.
		removeAllChildren();

		FieldBase output = null;

		MeshTypeEnum meshType = getMeshType();
		if ( meshType == MeshTypeEnum.UNSTRUCTURED )
		{
			// Create the points.
			int numPoints = getNumPoints();
			ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numPoints));
			for ( int i = 0; i < numPoints; i++ )
				points.setValue(i, new PointFloat3((float) i, i, i));
			output = new UnstructuredField(points);

			// Create a cell set that contains a cell for each point so that we have some geometry.
			ArrayInt cellSetArray = new ArrayInt(new Dimensions(numPoints));
			// Cell i holds point i, so each point gets exactly one point cell.
			for ( int i = 0; i < numPoints; i++)
				cellSetArray.setValue(i, i);
			((UnstructuredField) output).addCellSet(new PointCellSet(cellSetArray));
		}
		else
		{
			System.err.println("Unsupported mesh type");
			return;
		}

		// Figure out how many points in this field.
		int numPoints = 0;
		if ( meshType == MeshTypeEnum.UNSTRUCTURED )
			numPoints = getNumPoints();
		else
		{
			numPoints = getDim1();
			if ( getNDim() > 1 )
				numPoints *= getDim2();
			if ( getNDim() > 2 )
				numPoints *= getDim3();
		}

		// Add the node data.
		java.util.Random rand = new java.util.Random();
		Enumeration nodeDataDescEnum = nodeDataDescs.elements();
		while ( nodeDataDescEnum.hasMoreElements() )
		{
			NodeDataDesc nodeDataDesc = (NodeDataDesc) nodeDataDescEnum.nextElement();

			double min = nodeDataDesc.min;
			// range is max - min. For example, min 2 and max 10 give range 8 and values in [2, 10).
			double max = nodeDataDesc.max;
			double range = max-min;

			DataArray newData;
			NullMask nullMask;
			// A nullInterval of 0 means no null mask is attached at all.
			if ( nodeDataDesc.nullInterval == 0 )
				nullMask = null;
			else
				nullMask = new NullMask(new Dimensions(numPoints));

			if ( nodeDataDesc.dataType == byteClass )
			{
				ArrayByte array = new ArrayByte(new Dimensions(numPoints));
				for ( int i = 0; i < numPoints; i++)
				{
					// The i != 0 test keeps index 0 from being nulled.
					if ( nodeDataDesc.nullInterval != 0 && i != 0 && (i % nodeDataDesc.nullInterval) == 0 )
						nullMask.setNull(i, true);
					else
						array.setValue(i, (byte) (min + rand.nextDouble() * range));
				}
				// Set the null mask to be the same as is specified.
				newData = new DataArray(array);
				newData.setNullMask(nullMask);
				array.setValue(0, (byte) 0);
			}
			else if ( nodeDataDesc.dataType == shortClass )
			{
				ArrayShort array = new ArrayShort(new Dimensions(numPoints));
				for ( int i = 0; i < numPoints; i++)
				{
					if ( nodeDataDesc.nullInterval != 0 && i != 0 && (i % nodeDataDesc.nullInterval) == 0 )
						nullMask.setNull(i, true);
					else
						array.setValue(i, (short) (min + rand.nextDouble() * range));
				}
				// Set the null mask to be the same as is specified.
				newData = new DataArray(array);
				newData.setNullMask(nullMask);
			}
			else if ( nodeDataDesc.dataType == integerClass )
			{
				ArrayInt array = new ArrayInt(new Dimensions(numPoints));
				for ( int i = 0; i < numPoints; i++)
				{
					if ( nodeDataDesc.nullInterval != 0 && i != 0 && (i % nodeDataDesc.nullInterval) == 0 )
						nullMask.setNull(i, true);
					else
						array.setValue(i, (int) (min + rand.nextDouble() * range));
				}
				// Set the null mask to be the same as is specified.
				newData = new DataArray(array);
				newData.setNullMask(nullMask);
			}
			else if ( nodeDataDesc.dataType == floatClass )
			{
				ArrayFloat array = new ArrayFloat(new Dimensions(numPoints));
				for ( int i = 0; i < numPoints; i++)
				{
					if ( nodeDataDesc.nullInterval != 0 && i != 0 && (i % nodeDataDesc.nullInterval) == 0 )
						nullMask.setNull(i, true);
					else
						array.setValue(i, (float) (min + rand.nextDouble() * range));
				}
				// Set the null mask to be the same as is specified.
				newData = new DataArray(array);
				newData.setNullMask(nullMask);
			}
			else if ( nodeDataDesc.dataType == doubleClass )
			{
				ArrayDouble array = new ArrayDouble(new Dimensions(numPoints));
				for ( int i = 0; i < numPoints; i++)
				{
					if ( nodeDataDesc.nullInterval != 0 && i != 0 && (i % nodeDataDesc.nullInterval) == 0 )
						nullMask.setNull(i, true);
					else
						array.setValue(i, min + rand.nextDouble() * range);
				}
				// Set the null mask to be the same as is specified.
				newData = new DataArray(array);
				newData.setNullMask(nullMask);
			}
			else if ( nodeDataDesc.dataType == stringClass )
			{
				ArrayString array = new ArrayString(new Dimensions(numPoints));
				for ( int i = 0; i < numPoints; i++)
				{
					// String data ignores min and max. Index 3 yields "Node Data 3".
					StringBuffer value = new StringBuffer();
					value.append("Node Data ");
					value.append(i);

					if ( nodeDataDesc.nullInterval != 0 && i != 0 && (i % nodeDataDesc.nullInterval) == 0 )
						nullMask.setNull(i, true);
					else
						array.setValue(i, value.toString());
				}
				// Set the null mask to be the same as is specified.
				newData = new DataArray(array);
				newData.setNullMask(nullMask);
			}
			else
			{
				// Returning here skips setField and addChild, so any node data already built for
				// this update is dropped.
				System.err.println("Unsupported node data type");
				return;
			}

			// Each array is sized to numPoints to match the field's point count.
			output.addNodeData(newData);
		}
		// The field is published before the geometry child is added.
		outputSource.setField(output);
		addChild(new GeometrySceneNode(output));
	}
	/**
	 * Looks up a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}


	public class CellSetDesc
	{
		private Vector cellDataDescs;

		public CellSetDesc()
		{
			this.cellDataDescs = new Vector();
		}

		public void addCellData()
		{
			cellDataDescs.addElement(new CellDataDesc());
		}
		public class CellDataDesc
		{
			public CellDataDesc()
			{
			}
		}
	}

	public class NodeDataDesc
	{
		Class dataType;
		double min;
		double max;
		int nullInterval;

		public NodeDataDesc(Class dataType, double min, double max, int nullInterval)
		{
			this.dataType = dataType;
			this.min = min;
			this.max = max;
			this.nullInterval = nullInterval;
		}
	}


	private static final String releaseInfo = "OV241/40419";

	private FieldSource outputSource;

	protected AttributeEnum _meshType;
	protected AttributeNumber _numPoints;
	protected AttributeNumber _nDim;
	protected AttributeNumber _dim1;
	protected AttributeNumber _dim2;
	protected AttributeNumber _dim3;

	private Vector nodeDataDescs;
	private Vector cellSetDescs;

	/**
	 * Class.forName on these names yields the same objects as Byte.class and so on, so the ==
	 * checks in simpleUpdate match.
	 */
	static Class byteClass = classForName("java.lang.Byte");
	static Class shortClass = classForName("java.lang.Short");
	static Class integerClass = classForName("java.lang.Integer");
	static Class floatClass = classForName("java.lang.Float");
	static Class doubleClass = classForName("java.lang.Double");
	static Class stringClass = classForName("java.lang.String");

}
