package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.viz.util.NodeDataSpec;

import java.util.Enumeration;
import java.util.Vector;

/**
 * AxisBinArray; an object which forms arrays of bin node data (i.e. bin index,
 * bin minimum value etc.).
 */
public class AxisBinArray 
{
private Vector dataSpecs = new Vector();
/**
 * Stays null until setAxisMap. While null, createDataArrays throws for BIN_VALUE, BIN_MINIMUM and
 * BIN_MAXIMUM, but BIN_INDEX still works.
 */
private IAxisMap axisMap = null;
    


public AxisBinArray() 
  {
	}

/**
 * Clears the bin array
 */
public void clear()
  {
	// Removes the specs only; the axis map is kept.
	dataSpecs.removeAllElements();
	}

/**
 * Add a NodeDataSpec with the nodeDataSetup enumeration.  The dataArray field is null so
 * createDataArrays() must be called to create the appropriate arrays
 */
public void addAxisDataSpec(int arrayIndex, NodeDataSetupEnum nodeDataSetup)
  {
	// The spec's data array stays empty until createDataArrays runs.
	NodeDataSpec spec = new NodeDataSpec(arrayIndex, nodeDataSetup);
	dataSpecs.addElement(spec);
	}

/**
 * Creates the data array of each NodeDataSpec from the given index array.
 */
public void createDataArrays(ArrayInt indexArray)
	{
	Enumeration specEnumeration = dataSpecs.elements();

	while (specEnumeration.hasMoreElements())
		{
		NodeDataSpec dataSpec = (NodeDataSpec)specEnumeration.nextElement();
		NodeDataSetupEnum nodeDataSetup = dataSpec.getDataSetup();
		Array dataArray = null;

		// A null result means BIN_INDEX. In that case the index array itself becomes the data and
		// is shared across specs, not copied.
		Array allValues = (new GenerateAxisArray(axisMap)).getBinArray(nodeDataSetup);

		if (allValues == null)
			{
			dataArray = indexArray;
			}
		else
			{
			try
				{
				// Picks one axis value per output node. For example, values [a,b,c] with indices
				// [2,0,2] give [c,a,c]. Only Errors are caught here, and they are rethrown with a
				// size message.
				dataArray = allValues.getValuesAtIndices(indexArray);
				}
			catch (Error e)
				{
				// most likely a size mis-match.
				throw new Error("axis map size does not match the output arrays dimensions");
				}
			}
		
		dataSpec.setDataArray(new DataArray(dataArray));
		}
	}
/**
 * Sets the axis map to be used
 */
public void setAxisMap(IAxisMap axisMap)
	{
	this.axisMap = axisMap;
	}
/**
 * Gets the axis map
 */
public IAxisMap getAxisMap()
	{
	return axisMap;
	}

/**
 * Returns the vector of NodeDataSpec objects.
 * Note: It is up to the user to interpret the meaning of these objects
 */
public Vector getAxisDataSpecs()
	{
	return dataSpecs;
	}


private class GenerateAxisArray
	{
	/**
	 * Captured at construction, so a later setAxisMap does not affect an existing instance.
	 */
	private IAxisMap axisMap;

	private Array getAxisValues()
		{
		if (axisMap == null)
			{
			throw new Error("cannot get axis values, no axis map was specified");
			}

		// Only discrete axis maps supply per-bin values.
		if (axisMap instanceof IDiscreteAxisMapBase)
			{
			return ((IDiscreteAxisMapBase)axisMap).getValues();
			}

		throw new Error("cannot get axis values as the specified axis map was neither binned or discrete");
		}

	private Array getBinMinimums()
		{
		if (axisMap == null)
			{
			throw new Error("cannot get bin minimum values, no axis map was specified");
			}

		if (axisMap instanceof IBinnedAxisMapInfo)
			{
			Array ranges = ((IBinnedAxisMapInfo)axisMap).getBinRangeValues();
			
			// Ranges hold pairs (min0,max0,min1,max1,...), so minima sit at even positions. For
			// example, 6 values give 3 bins and indices [0,2,4]. An odd trailing value is ignored.
			int halfNum = ranges.getNumValues() / 2;
			ArrayInt minIndices = new ArrayInt(new Dimensions(halfNum));

			for (int i = 0; i < halfNum; i++)
				{
				minIndices.setValue(i, i * 2);
				}

			return ranges.getValuesAtIndices(minIndices);
			}

		throw new Error("could not get bin minimum values as the specified axis map was not a binned axis map");
		}

	private Array getBinMaximums()
		{
		if (axisMap == null)
			{
			throw new Error("cannot get bin maximum values, no axis map was specified");
			}

		if (axisMap instanceof IBinnedAxisMapInfo)
			{
			Array ranges = ((IBinnedAxisMapInfo)axisMap).getBinRangeValues();
			
			int halfNum = ranges.getNumValues() / 2;
			ArrayInt maxIndices = new ArrayInt(new Dimensions(halfNum));

			for (int i = 0; i < halfNum; i++)
				{
				// Maxima sit at odd positions, for example [1,3,5] for 3 bins.
				maxIndices.setValue(i, 1 + i * 2);
				}

			return ranges.getValuesAtIndices(maxIndices);
			}

		throw new Error("could not get bin minimum values as the specified axis map was not a binned axis map");
		}

	public GenerateAxisArray(IAxisMap axisMap)
		{
		this.axisMap = axisMap;
		}

	public Array getBinArray(NodeDataSetupEnum nodeDataSetup)
		{
		if (nodeDataSetup == NodeDataSetupEnum.BIN_VALUE)
			{
			return getAxisValues();
			}

		if (nodeDataSetup == NodeDataSetupEnum.BIN_MINIMUM)
			{
			return getBinMinimums();
			}

		if (nodeDataSetup == NodeDataSetupEnum.BIN_MAXIMUM)
			{
			return getBinMaximums();
			}

		if (nodeDataSetup == NodeDataSetupEnum.BIN_INDEX)
			{
			// Null tells createDataArrays to use the index array directly.
			return null;
			}

		// Non-bin setups such as SUM or MEAN end here with an Error.
		throw new Error("invalid NodeDataSetupEnum specified");
		}
	}

}
