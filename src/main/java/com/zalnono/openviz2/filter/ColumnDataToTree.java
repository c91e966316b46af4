/*
 * Turns a column-oriented input field into a tree-structured output field, and adds aggregated
 * node data to every tree node. Tree levels and aggregation specs are configured first. Levels go
 * to the shared HierarchyInfoImpl. Node-data specs become aggregator factories, grouped either per
 * input array index or into one field-index bin array. On each update, simpleUpdate rebuilds the
 * tree through HierarchyInfoImpl and then bins the input. Each input row is binned into its tree
 * node and every ancestor. The resulting arrays are attached to the new field, which is wrapped in
 * a single GeometrySceneNode child.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A component which converts column data tree specifications and node data
 * by creating trees and binning node data.
 */
public class ColumnDataToTree
	extends com.zalnono.openviz2.fw.base.ComponentSceneNode
	implements com.zalnono.openviz2.fw.base.ISimpleFieldDispatched {
	// Copyright notice stored in class file
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	// Release version stored in class file
	private static final String releaseVersion = "OV241/40419";

	/**
	 * Component error codes carried by the ComponentException instances thrown below; simpleUpdate
	 * also maps HierarchyInfoImpl error codes 1 to 3 onto three of them.
	 */
	public static final int E_INVALID_NODE_DATA_INDEX = 1;
	public static final int E_INVALID_AXIS_MAP = 2;
	public static final int E_INVALID_NODE_DATA_SPEC = 3;
	public static final int E_INVALID_DATA_TYPE = 4;
	public static final int E_BINNING_FAILED = 5;
	public static final int E_INVALID_INPUT_FIELD = 6;

	/**
	 * Input port registered under the name "inputField"; the setter and connect methods only
	 * redirect this proxy.
	 */
	private FieldSourceProxy inputFieldSource =
		new FieldSourceProxy(this, "inputField");

	/**
	 * Owns the tree level specs, layout and flags, and the output axis map and field sources; all
	 * tree building is delegated to it.
	 */
	private HierarchyInfoImpl hierarchyInfo;
	/**
	 * Maps an Integer input array index to one NodeDataBinArray, so several aggregations of the
	 * same input array share a single binning pass.
	 */
	private Hashtable nodeDataArrays;
	/**
	 * Created lazily by the first field-index aggregation and dropped by clearNodeData; null means
	 * no field-index aggregation is configured.
	 */
	private FieldIndexBinArray fieldIndexBinArray;
	/**
	 * Number of node-data specs added so far; each new factory receives the current value, and it
	 * sizes the output array list in addNodeDataToField.
	 */
	private int nodeDataCount;

	/**
	 * Default constructor.
	 */
	public ColumnDataToTree() {
		this("ColumnDataToTree");
	}

	/**
	 * Constructor.
	 * 
	 * @param componentName Name of the component instance.
	 */
	public ColumnDataToTree(String componentName) {
		// hierarchyInfo must exist before its output axis map and field can be registered as
		// output sources, so the order of these steps matters.
		super(componentName);
		_addInputDataSource(inputFieldSource);
		hierarchyInfo = new HierarchyInfoImpl(this);
		_addOutputDataSource(hierarchyInfo.getOutputAxisMap());
		_addOutputDataSource(hierarchyInfo.getOutputField());
		// The dispatcher is built around this component, which implements ISimpleFieldDispatched
		// through simpleUpdate.
		_setDispatcher(new SimpleFieldDispatcher(this));
		nodeDataCount = 0;
		nodeDataArrays = new Hashtable();
		fieldIndexBinArray = null;
	}

	public synchronized void setInputField(IFieldSource inField) {
		inputFieldSource.setSource(inField);
	}

	public synchronized void connectInputField(IFieldSource inField) {
		inputFieldSource.connect(inField);
	}

	public synchronized IFieldSource getOutputField() {
		return hierarchyInfo.getOutputField();
	}

	public synchronized AxisMapSource getOutputAxisMap() {
		return hierarchyInfo.getOutputAxisMap();
	}

	public synchronized boolean getAddTreeLevelLabels() {
		return hierarchyInfo.getTreeLevelLabels();
	}

	public synchronized void setAddTreeLevelLabels(boolean addTreeLevelLabels) {
		hierarchyInfo.setTreeLevelLabels(addTreeLevelLabels);
	}

	public synchronized boolean getIncludeEmptyBins() {
		return hierarchyInfo.getIncludeEmptyBins();
	}

	public synchronized void setIncludeEmptyBins(boolean includeEmptyBins) {
		hierarchyInfo.setIncludeEmptyBins(includeEmptyBins);
	}

	public final synchronized SimpleTreeLayoutEnum getTreeLayout() {
		return hierarchyInfo.getLayout();
	}

	public final synchronized void setTreeLayout(SimpleTreeLayoutEnum layout) {
		hierarchyInfo.setLayout(layout);
	}

	public synchronized void addTreeLevel(
		int axisIndex,
		IAxisMapSource treeLevelMappingSet) {

		hierarchyInfo.addLevel(axisIndex, treeLevelMappingSet);
	}

	public synchronized void addTreeLevel(
		int axisIndex,
		IAxisMapSource treeLevelMappingSet,
		boolean addStringsGeneratedFromValues) {

		hierarchyInfo.addLevel(
			axisIndex,
			treeLevelMappingSet,
			addStringsGeneratedFromValues);
	}

	public synchronized void addTreeLevel(
		int axisIndex,
		IAxisMapSource treeLevelMappingSet,
		boolean addStringsGeneratedFromValues,
		boolean includeUnusedValues) {

		hierarchyInfo.addLevelWithFlags(
			axisIndex,
			treeLevelMappingSet,
			addStringsGeneratedFromValues,
			includeUnusedValues);
	}

	/**
	 * <br>Creates a tree node field data array to add to each node in the output tree.
	 * <br>
	 * @param nodeDataIndex - index of input node data array.
	 * @param nodeDataSetup - enum specifying the aggregation method to use.
	 */
	public synchronized void addNodeData(
		int nodeDataIndex,
		NodeDataSetupEnum nodeDataSetup)
	{
		addNodeData(nodeDataIndex, nodeDataSetup, null);
	}

	/**
	 * <br>Creates a tree node field data array to add to each node in the output field.
	 * <br>
	 * @param nodeDataIndex - index of input node data array.
	 * @param nodeDataSetup - enum specifying the aggregation method to use.
	 * @param userParam parameter specific to the method specified by NodeDataSetupEnum.
	 */
	public synchronized void addNodeData(
		int nodeDataIndex,
		NodeDataSetupEnum nodeDataSetup,
		Object userParam)
	{
		AggregatorFactory factory;
		try {
			// The factory receives nodeDataCount as the ordinal of this spec; for example, the
			// third spec added receives 2.
			factory =
				AggregatorFactory.createAggregatorFactory(
					nodeDataSetup,
					nodeDataIndex,
					nodeDataCount,
					userParam);
		} catch (Error e) {
			// An Error raised by the factory for a bad setup or parameter is reported as an
			// invalid node data spec, with the Error's message kept.
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_NODE_DATA_SPEC,
				e.getMessage());
		}

		if (factory == null) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_NODE_DATA_SPEC,
				"unsupported node data spec specified");
		}

		// Field-index factories all share one bin array; node-data factories are grouped by the
		// input array they read.
		if (factory.getFactoryType()
			== AggregatorFactory.fieldIndexFactory) {
			if (fieldIndexBinArray == null) {
				fieldIndexBinArray = new FieldIndexBinArray();
			}
			fieldIndexBinArray.addAggregatorFactory(factory);

		} else if (
			factory.getFactoryType()
				== AggregatorFactory.nodeDataFactory) {
			NodeDataBinArray nodeDataBinArray =
				(NodeDataBinArray) nodeDataArrays.get(new Integer(nodeDataIndex));
			if (nodeDataBinArray == null) {
				nodeDataBinArray = new NodeDataBinArray();
				nodeDataArrays.put(new Integer(nodeDataIndex), nodeDataBinArray);
			}
			nodeDataBinArray.addAggregatorFactory(factory);
		}

		sendUpdateNeeded();
		// The counter is incremented after the factory is filed, so every accepted spec, of either
		// factory type, gets the next slot.
		nodeDataCount++;
	}

	/**
	 * Clears all node data specifications.
	 */
	public synchronized void clearNodeData() {
		nodeDataArrays.clear();
		nodeDataCount = 0;
		fieldIndexBinArray = null;
		sendUpdateNeeded();
	}

	/**
	 * Clears the tree level specifications.
	 */
	public synchronized void clearTreeLevels() {
		hierarchyInfo.clearLevels();
	}

	/**
	 * Resets any set property to its default value.
	 * 
	 * @param property Enum representing the property to be reset.
	 */
	public synchronized void resetProperty(ColumnDataToTreePropertyEnum property) {
		// Only a null argument fails this test, so null is rejected with IllegalArgumentException.
		if (!(property instanceof ColumnDataToTreePropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		// ALL expands to the value range INPUT_FIELD through TREE_LAYOUT, which is 2 to 5; any
		// other constant resets only its own value.
		int firstIndex =
		property == ColumnDataToTreePropertyEnum.ALL
				? ColumnDataToTreePropertyEnum.INPUT_FIELD.getValue()
				: property.getValue();
		int lastIndex =
			property == ColumnDataToTreePropertyEnum.ALL
				? ColumnDataToTreePropertyEnum.TREE_LAYOUT.getValue()
			: property.getValue();
		boolean sendUpdate = false;
		ColumnDataToTreePropertyEnum.INPUT_FIELD.getValue();
		for (int index = firstIndex; index <= lastIndex; index++) {
			if (index == ColumnDataToCubePropertyEnum.INPUT_FIELD.getValue()) {
				inputFieldSource.setSource(null);
				sendUpdate = true;
			} else if (
				index == ColumnDataToTreePropertyEnum.ADD_TREE_LEVEL_LABELS.getValue()) {
				hierarchyInfo.setTreeLevelLabels(false);
			} else if (
				index == ColumnDataToTreePropertyEnum.INCLUDE_EMPTY_BINS.getValue()) {
				hierarchyInfo.resetProperty(HierarchyInfoPropertyEnum.INCLUDE_EMPTY_BINS);
			} else if (
				index == ColumnDataToTreePropertyEnum.TREE_LAYOUT.getValue()) {
				hierarchyInfo.resetProperty(HierarchyInfoPropertyEnum.LAYOUT);
			}
		}

		// Only the input field reset requests an update here; the other properties are reset
		// through hierarchyInfo.
		if (sendUpdate) {
			sendUpdateNeeded();
		}

	}

	public synchronized void simpleUpdate(IField inputField)
		throws ComponentException {
		// The previous scene child and outputs are discarded first, so a null input leaves the
		// component with no output at all.
		removeAllChildren();
		hierarchyInfo.clearOutputs();
		if (inputField == null) {
			return;
		}
		FieldAdapter fieldAdapter = new FieldAdapter(inputField);
			
		try {
			hierarchyInfo.compute(fieldAdapter);
		} catch (HierarchyInfoImpl.Error e) {
			String errMsg = e.getMessage();
			// A hierarchy code outside 1 to 3 reaches the exception as code 0.
			int errCode = 0;
			// map hierarchy error codes to this component's error codes
			switch (e.getCode()) {
				case 1 :
					errCode = E_INVALID_NODE_DATA_INDEX;
					break;
				case 2 :
					errCode = E_INVALID_AXIS_MAP;
					break;
				case 3 :
					errCode = E_INVALID_INPUT_FIELD;
					break;
			}
			throw new ComponentException (this, ExceptionTypeEnum.COMPONENT,
				errCode, errMsg);
		}
		// The tree field must be fetched after compute succeeds, and binning must finish before
		// addNodeDataToField reads the bin arrays.
		FieldBase outField = hierarchyInfo.getTreeField();
		binNodeData(fieldAdapter);
		addNodeDataToField(outField);
		GeometrySceneNode geometrySceneNode = new GeometrySceneNode(outField);
		addChild(geometrySceneNode);
	}

	private void addNodeDataToField(FieldBase outField) {
		// ignore leaf node level
		int numLevels = hierarchyInfo.getLayoutUtil().getNumLevels() -1;
		for (int levelIndex = 0; levelIndex < numLevels; levelIndex++) {
			if (hierarchyInfo.getLevelOutputDataArray(levelIndex) != null) {
				outField.addNodeData(hierarchyInfo.getLevelOutputDataArray(levelIndex));
			}
		}
		// Each bin array writes its finished arrays into this shared list, so the output order
		// follows the slots given to the factories, not the Hashtable's order.
		DataArray nodeDataArrayList[] = new DataArray[nodeDataCount];
		for (Enumeration binArrays = nodeDataArrays.elements();
			binArrays.hasMoreElements();
			) {
			NodeDataBinArray dataArrayBinningAggregator =
				(NodeDataBinArray) binArrays.nextElement();
			dataArrayBinningAggregator.transferDataArrays(nodeDataArrayList);
		}

		if (fieldIndexBinArray != null) {
			fieldIndexBinArray.transferDataArrays(nodeDataArrayList);
		}

		for (int index = 0; index < nodeDataCount; index++) {
			outField.addNodeData(nodeDataArrayList[index]);
		}
		nodeDataArrayList = null;
	}

	private void binNodeData(FieldAdapter fieldAdapter) {
		TreeUtilBase treeUtil = hierarchyInfo.getLayoutUtil();
		Vector fieldNodes = hierarchyInfo.getFieldNodes();
		// Bins are sized by the count of tree nodes, not input rows, because every node, including
		// inner ones, receives an aggregate.
		int numNodes = treeUtil.getNumNodes();
		int numInputArrays = fieldAdapter.getNumNodeData();
		Dimensions dim = new Dimensions(numNodes);
		DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();

		// initialize //
		Enumeration valueEnum = nodeDataArrays.elements();
		// Keys and values are read through two parallel enumerations, so each key matches its
		// value because Hashtable walks both in the same internal order.
		Enumeration keyEnum = nodeDataArrays.keys();
		while (valueEnum.hasMoreElements()) {
			int inArrayIndex = ((Integer) (keyEnum.nextElement())).intValue();
			// The index is checked against the actual input field here, because addNodeData cannot
			// know how many arrays the input will have.
			if (inArrayIndex < 0 || inArrayIndex >= numInputArrays) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_NODE_DATA_INDEX,
					"Invalid node data array index specified");
			}
			NodeDataBinArray dataArrayBinningAggregator =
				(NodeDataBinArray) valueEnum.nextElement();

			// get input node data from field
			fieldAdapter.getNodeData(inArrayIndex, dataArrayAdapter);
			Array inputArray = dataArrayAdapter.getValues();
			NullMask nullMask = dataArrayAdapter.getNullMask();
			try {
				// checkInputNodeData rejects an unsupported array type as an Error; the message
				// gets the input array index appended, for example "... for input array index 2".
				dataArrayBinningAggregator.checkInputNodeData(inputArray);
			} catch (Error e) {
				String errorMessage =
					e.getMessage()
						+ " for input array index "
						+ Integer.toString(inArrayIndex);
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_DATA_TYPE,
					errorMessage);
			}

			try {

				dataArrayBinningAggregator.initBins(inputArray, dim);

				for (Enumeration nodeEnum = fieldNodes.elements();
					nodeEnum.hasMoreElements();
					) {
					HierarchyInfoImpl.FieldNodeInfo fieldInfo =
						(HierarchyInfoImpl.FieldNodeInfo) nodeEnum.nextElement();
					int fieldIndex = fieldInfo.getFieldIndex();
					int nodeIndex = fieldInfo.getTreeNodeIndex();

					// A row that is null in the mask is binned as null in its node and every
					// ancestor, so it is counted without adding its value.
					if (nullMask != null
						&& nullMask.getNull(fieldIndex)) {
						// getParentNode returns -1 above the root, so each row is binned up the
						// whole chain; for example, a row in leaf 5 under node 2 under root 0 goes
						// to bins 5, 2 and 0.
						while (nodeIndex != -1) {
							dataArrayBinningAggregator.binNull(nodeIndex);
							nodeIndex = treeUtil.getParentNode(nodeIndex);
						}
					} else {
						dataArrayBinningAggregator.setCurrentFieldIndex(
							fieldIndex);
						while (nodeIndex != -1) {
							dataArrayBinningAggregator.binCurrentValue(
								nodeIndex);
							nodeIndex = treeUtil.getParentNode(nodeIndex);
						}
					}
				}

				// flushBins runs before createDataArrays once every row is binned, and any Error
				// from binning becomes E_BINNING_FAILED.
				dataArrayBinningAggregator.flushBins();
				dataArrayBinningAggregator.createDataArrays();
			} catch (Error e) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_BINNING_FAILED,
					e.getMessage());
			}
		}

		if (fieldIndexBinArray != null) {
			// Unlike node-data binning, field-index bins receive the whole node data collection
			// and bin by row index rather than by value.
			fieldIndexBinArray.initBins(fieldAdapter.getInterface().getNodeDataCollection(), dim);

			for (Enumeration nodeEnum = fieldNodes.elements();
				nodeEnum.hasMoreElements();
				) {
				HierarchyInfoImpl.FieldNodeInfo fieldInfo =
					(HierarchyInfoImpl.FieldNodeInfo) nodeEnum.nextElement();
				int nodeIndex = fieldInfo.getTreeNodeIndex();
				int fieldIndex = fieldInfo.getFieldIndex();
				while (nodeIndex != -1) {
					fieldIndexBinArray.binValue(fieldIndex, nodeIndex);
					nodeIndex = treeUtil.getParentNode(nodeIndex);

				}
			}
			fieldIndexBinArray.flushBins();
			fieldIndexBinArray.createDataArrays();
		}

	}

	/**
	 * Gets the version string for this component release.
	 * 
	 * @return The version string for this component release.
	 */
	public synchronized String getReleaseInfo() {
		return releaseVersion;
	}

}
