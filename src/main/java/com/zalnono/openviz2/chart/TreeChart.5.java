package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IHierarchicalAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.field.TreeField;
import com.zalnono.openviz2.fw.util.Common;

/**
 * Scene node that lays out a tree field, validates the per-node and per-edge data arrays selected
 * by index, and publishes the result field and one linear axis map per axis.
 */
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched {

	private static final String copyright = "Copyright 1997-2001 Example Vendor";
	private static final String productCode = "OV241/40419";

	FieldSource fieldSource;

	AxisMapSourceProxy axisMapSourceProxy;
	AxisMapSource axisMapSource;
	AxisMapSource axisMap2;
	AxisMapSource axisMap3;
	protected ITreeLayoutAlgorithm _layoutAlgorithm;

	private AttributeNumber numberAttribute; 
	private AttributeNumber borderColorIndex; 

	private DataMapSourceProxy nodeScaleMapProxy;
	private DataMapSourceProxy nodeStyleMapProxy;

	private Array nodeIdArray;
	private NullMask nodeScaleNullMask;
	private Array nodeColorValues;
	private NullMask nodeColorMask;
	private Array borderColorValues;
	private NullMask borderColorNullMask;
	private Array edgeDataArray;
	private NullMask nodeStyleNullMask;
	private boolean glyphMapSet;
	private ArrayPointFloat3 nodeCoordinates;
	private NullMask nodeCoordinatesNullMask;
	private NullMask nodeDataNullMask;
	private Array edgeColorArray;
	private NullMask edgeColorMask;
	private Array edgeLineWidthValues;
	private NullMask edgeLineWidthMask;
	private Array edgeLinePatternValues;
	private NullMask edgeLinePatternMask;
	private ArrayShort nodeShapeArray;
	private NullMask nodeShapeMask;
	private ArrayShort borderColorArray;
	private NullMask borderColorMask;
	private	ArrayShort parentArrowArray;
	private NullMask parentArrowNullMask;
	private int labelStartIndex;

	private IDataArrayCollection nodeDataCollection;
	private IDataArrayCollection edgeDataCollection;

	private TreeCellSetAdapter cellSetAdapter;

	private boolean rollupEnabled;

	/**
	 * Resolves each optional node-data index into cached arrays and masks. A null index turns the
	 * feature off and clears the cache, so values from an earlier field never linger. An
	 * out-of-range index gives code 3, and a length other than numNodes gives code 4.
	 */
	private void applyNodeData(int numNodes, FieldAdapter fieldAdapter) {
		int numNodeData = fieldAdapter.getNumNodeData();
		nodeDataCollection = fieldAdapter.getInterface().getNodeDataCollection();
	
		Integer nodeScaleIndex = getNodeScaleIndex();
		if (nodeScaleIndex != null) {
			if ( (nodeScaleIndex.intValue() < 0) || (nodeScaleIndex.intValue() >= numNodeData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeScaleIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(nodeScaleIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != numNodes)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
								"the number of values in the nodeScaleArray does not match the number of tree nodes");
			if (nodeScaleMapProxy.isConnected()) {
				try {
					// The mapped values replace the raw scale values. Both Error and any other
					// Throwable are reported as code 9, and the cause's message is not kept.
					IDataMap.Result result = nodeScaleMapProxy.getSource().getDataMap().mapValues(dataArrayAdapter.getValues(), dataArrayAdapter.getNullMask());
					nodeIdArray = result.getArray();
					nodeScaleNullMask = result.getNullMask();
				} catch (Error e) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "failed to map values using nodeScalemap");
				} catch (Throwable throwable) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 9, "failed to map values using nodeScalemap");
				}
			} else {
				nodeIdArray = dataArrayAdapter.getValues();
				nodeScaleNullMask = dataArrayAdapter.getNullMask();
			}
		} else {
			nodeIdArray = null;
			nodeScaleNullMask = null;
		}

		Integer nodeColorIndex = getNodeColorIndex();
		if (nodeColorIndex != null) {
			if ( (nodeColorIndex.intValue() < 0) || (nodeColorIndex.intValue() >= numNodeData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeColorIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(nodeColorIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != numNodes)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
								"the number of values in the nodeColorArray does not match the number of tree nodes");
			nodeColorValues = dataArrayAdapter.getValues();
			nodeColorMask = dataArrayAdapter.getNullMask();
		} else {
			nodeColorValues = null;
			nodeColorMask = null;
		}

		Integer borderColorIndex = getBorderColorIndex();
		if (borderColorIndex != null) {
			if ( (borderColorIndex.intValue() < 0) || (borderColorIndex.intValue() >= numNodeData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid borderColorIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(borderColorIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != numNodes)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
								"the number of values in the borderColorArray does not match the number of tree nodes");
			borderColorValues = dataArrayAdapter.getValues();
			borderColorNullMask = dataArrayAdapter.getNullMask();
		} else {
			borderColorValues = null;
			borderColorNullMask = null;
		}

		Integer showRollupSymbolsIndex = getShowRollupSymbolsIndex();
		if (showRollupSymbolsIndex != null) {
			if ( (showRollupSymbolsIndex.intValue() < 0) || (showRollupSymbolsIndex.intValue() >= numNodeData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid showRollupSymbolsIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(showRollupSymbolsIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != numNodes)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
							"the number of values in the showRollupSymbolsIndex does not match the number of tree nodes");
			// Only byte, short and int data is accepted before the values are wrapped in an
			// ArrayShort; every other type gives code 4.
			Class dataClass = dataArrayAdapter.getDataClass();
			if ( (dataClass != byte.class) && (dataClass != short.class) && (dataClass != int.class))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
							"the values in the showRollupSymbols array must be of byte, short or integer type");
			nodeShapeArray = new ArrayShort(dataArrayAdapter.getValues());
			nodeShapeMask = dataArrayAdapter.getNullMask();
		} else {
			nodeShapeArray = null;
			nodeShapeMask = null;
		}

		Integer nodeStyleIndex = getNodeStyleIndex();
		if (nodeStyleIndex != null) {
			if ( (nodeStyleIndex.intValue() < 0) || (nodeStyleIndex.intValue() >= numNodeData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 3, "Invalid nodeStyleIndex specified");

			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(nodeStyleIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != numNodes)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
								"the number of values in the nodeStyle array does not match the number of tree nodes");
			Class dataClass = dataArrayAdapter.getDataClass();
			Array glyphValues = null;
			NullMask glyphMask = null;

			// The mapped output is used only if isFieldSourceArray accepts it; otherwise the raw
			// nodeStyle values are kept. glyphMapSet records which case applied.
			if (nodeStyleMapProxy.isConnected()) {
				try {
					IDataMap dataMap = nodeStyleMapProxy.getSource().getDataMap();
					if (dataMap != null) {
						if (dataMap.getOutputDataType(dataClass) == null)
							throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, 
								"failed to determine output type of the nodeStyleMap, nodeStyle array possibly of invalid type");
						IDataMap.Result result = dataMap.mapValues(dataArrayAdapter.getValues(), dataArrayAdapter.getNullMask());
						Array mappedDataArray = result.getArray();
						NullMask mappedNullMask = result.getNullMask();
						try {
							glyphMapSet = isFieldSourceArray(mappedDataArray, mappedNullMask);
						} catch (Error error) {
							throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, 
								"invalid output from nodeStyleMap, "+error.getMessage());
						}
						if (glyphMapSet) {
							glyphValues = mappedDataArray;
							glyphMask = mappedNullMask;
						} else {
							glyphValues = dataArrayAdapter.getValues();
							glyphMask = dataArrayAdapter.getNullMask();
						}
					}
				} catch (Throwable throwable) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 11, 
										"failed to map values using nodeStyleMap");
				}
			}
			// Reached when the style map is unconnected or returns no data map; the raw values are
			// then checked directly, and a rejection gives code 4.
			if (glyphValues == null) {
				glyphValues = dataArrayAdapter.getValues();
				glyphMask = dataArrayAdapter.getNullMask();
				try {
					glyphMapSet = isFieldSourceArray(glyphValues, glyphMask);
				} catch (Error error) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 4, 
								"invalid nodeStyle array, "+error.getMessage());
				}
			}
			// The chosen style values and mask are stored in edgeDataArray and nodeStyleNullMask.
			edgeDataArray = glyphValues;
			nodeStyleNullMask = glyphMask;
		} else {
			edgeDataArray = null;
			nodeStyleNullMask = null;
		}
	}

	/**
	 * Resolves the optional edge-data indices against cell set 0. An out-of-range index gives code
	 * 12, and a length other than getNumCells gives code 13. A null index clears the matching
	 * cache.
	 */
	private void applyCellData() {
		edgeDataCollection = cellSetAdapter.getInterface().getCellDataCollection();
		int numCellData = cellSetAdapter.getNumCellData();

		Integer edgeColorIndex = getEdgeColorIndex();
		if (edgeColorIndex != null) {
			if ( (edgeColorIndex.intValue() < 0) || (edgeColorIndex.intValue() >= numCellData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, "Invalid edgeColorIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(edgeColorIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
							"the number of values in edgeColorArray does not match the number of edges");
			edgeColorArray = dataArrayAdapter.getValues();
			edgeColorMask = dataArrayAdapter.getNullMask();
		} else {
			edgeColorArray = null;
			edgeColorMask = null;
		}

		Integer edgeLineWidthIndex = getEdgeLineWidthIndex();
		if (edgeLineWidthIndex != null) {
			if ( (edgeLineWidthIndex.intValue() < 0) || (edgeLineWidthIndex.intValue() >= numCellData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, "Invalid edgeLineWidthIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(edgeLineWidthIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
							"the number of values in edgeLineWidthArray does not match the number of edges");
			edgeLineWidthValues = dataArrayAdapter.getValues();
			edgeLineWidthMask = dataArrayAdapter.getNullMask();
		} else {
			edgeLineWidthValues = null;
			edgeLineWidthMask = null;
		}

		Integer edgeLinePatternIndex = getEdgeLinePatternIndex();
		if (edgeLinePatternIndex != null) {
			if ( (edgeLinePatternIndex.intValue() < 0) || (edgeLinePatternIndex.intValue() >= numCellData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, "Invalid edgeLinePatternIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(edgeLinePatternIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
							"the number of values in edgeLinePatternArray does not match the number of edges");
			edgeLinePatternValues = dataArrayAdapter.getValues();
			edgeLinePatternMask = dataArrayAdapter.getNullMask();
		} else {
			edgeLinePatternValues = null;
			edgeLinePatternMask = null;
		}

		Integer showChildArrowsIndex = getShowChildArrowsIndex();
		if (showChildArrowsIndex != null) {
			if ( (showChildArrowsIndex.intValue() < 0) || (showChildArrowsIndex.intValue() >= numCellData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, "Invalid showChildArrowsIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(showChildArrowsIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
						"the number of values in showChildArrows array does not match the number of edges");
			Class dataClass = dataArrayAdapter.getDataClass();
			// Only integral byte, short or int values are accepted before the values are wrapped
			// in an ArrayShort.
			if ( (dataClass != byte.class) && (dataClass != short.class) && (dataClass != int.class))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
							"the values in the showChildArrows array must be of byte, short or integer type");
			// The showChildArrows values are stored in borderColorArray and borderColorMask.
			borderColorArray = new ArrayShort(dataArrayAdapter.getValues());
			borderColorMask = dataArrayAdapter.getNullMask();
		} else {
			borderColorArray = null;
			borderColorMask = null;
		}

		Integer showParentArrowsIndex = getShowParentArrowsIndex();
		if (showParentArrowsIndex != null) {
			if ( (showParentArrowsIndex.intValue() < 0) || (showParentArrowsIndex.intValue() >= numCellData) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 12, "Invalid showParentArrowsIndex specified");
				
			DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(showParentArrowsIndex, dataArrayAdapter);
			if (dataArrayAdapter.getNumValues() != cellSetAdapter.getNumCells())
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
						"the number of values in showParentArrows array does not match the number of edges");
			Class dataClass = dataArrayAdapter.getDataClass();
			if ( (dataClass != byte.class) && (dataClass != short.class) && (dataClass != int.class))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13, 
							"the values in the showParentArrows array must be of byte, short or integer type");
			parentArrowArray = new ArrayShort(dataArrayAdapter.getValues());
			parentArrowNullMask = dataArrayAdapter.getNullMask();
		} else {
			parentArrowArray = null;
			parentArrowNullMask = null;
		}
	}

	/**
	 * Order matters here: cellSetAdapter must be assigned before applyCellData reads it, and
	 * applyNodeData must run before the rollup check, which reads nodeShapeArray.
	 */
	private void layoutField(IField field, IHierarchicalAxisMapInfo hierarchicalInfo) { 
		FieldAdapter fieldAdapter = new FieldAdapter(field);
		MeshAdapter meshAdapter = new MeshAdapter();
		fieldAdapter.getMesh(meshAdapter);

		DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(dataArrayAdapter);
		TreeCellSetAdapter treeCellSetAdapter = new TreeCellSetAdapter();
		meshAdapter.getCellSet(0, treeCellSetAdapter);
		cellSetAdapter = treeCellSetAdapter;

		ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3(dataArrayAdapter.getValues());
		NullMask nullMask = dataArrayAdapter.getNullMask();

		// The coordinate count defines the node count, and every node-data array picked by index
		// must have exactly this many values.
		int numNodes = arrayPointFloat3.getNumValues();

		// apply node data
		applyNodeData(numNodes, fieldAdapter);

		// apply cell data
		applyCellData();

		if (hierarchicalInfo != null) {
			// Rollup status is only fetched when symbols are requested, either by the flag or by a
			// showRollupSymbols array. If no status comes back, rollup is disabled with a warning
			// rather than failing.
			if ( (getShowRollupSymbols()) || (nodeShapeArray != null) ) {
				nodeDataNullMask = hierarchicalInfo.getBinRollupStatus();
				if (nodeDataNullMask == null) {
					rollupEnabled = false;
					generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, 2, 
						"hierarchical axismap returned no rollup information, cannot show rollup symbols"));
				} else rollupEnabled = true;
			} else {
				rollupEnabled = false;
				nodeDataNullMask = null;
			}
		} else {
			rollupEnabled = false;
			nodeDataNullMask = null;
			if (getShowRollupSymbols())
				generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.WARNING, 2, 
					"cannot show rollup status without a valid hierarchical axismap being attached"));
		}
		ensureLevelCount();
		// One past the highest node index used by the cell set; a max node of 9 gives 10.
		labelStartIndex = cellSetAdapter.getMaxNode() + 1;

		// With no layout algorithm, the input coordinates are used as given, and the incoming
		// field is passed through unchanged.
		if (_layoutAlgorithm == null) {		
			nodeCoordinates = arrayPointFloat3;
			nodeCoordinatesNullMask = nullMask;
			fieldSource.setField(field);
			return;
		}

		ArrayInt arrayInt = cellSetAdapter.getNodeConnectivityList();
		try {
			_layoutAlgorithm.setNodeSize(getNodeSize());
			_layoutAlgorithm.setNodeScales(nodeIdArray, nodeScaleNullMask);
			ITreeLayoutAlgorithm.Result result = _layoutAlgorithm.getTreeCoordinates(arrayInt);
			nodeCoordinates = result.getCoordinates();
			nodeCoordinatesNullMask = result.getNullMask();
		} catch (Error error) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 6, error.getMessage());
		}
		// The new field keeps the input connectivity but uses the laid-out coordinates. Node, cell
		// and cell-set data are copied in their original order so that the data indices stay valid
		// against the output field.
		TreeField treeField = new TreeField(nodeCoordinates, arrayInt);

		int numData = fieldAdapter.getNumNodeData();
		for (int i=0; i<numData; i++) {
			DataArrayAdapter nodeDataArrayAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(i, nodeDataArrayAdapter);
			treeField.addNodeData(nodeDataArrayAdapter.getInterface());
		}
		
		// A separate local adapter re-reads cell set 0 and hides the cellSetAdapter field within
		// the rest of this method.
		CellSetAdapter cellSetAdapter = new TreeCellSetAdapter(); 
		meshAdapter.getCellSet(0, cellSetAdapter);
		CellSetBase treeCellSet = treeField.getCellSet();
		numData = cellSetAdapter.getNumCellData();
		for (int i=0; i<numData; i++) {
			DataArrayAdapter nodeDataArrayAdapter = new DataArrayAdapter();
			cellSetAdapter.getCellData(i, nodeDataArrayAdapter);
			treeCellSet.addCellData(nodeDataArrayAdapter.getInterface());
		}

		numData = meshAdapter.getNumCellSetData();
		for (int i=0; i<numData; i++) {
			DataArrayAdapter nodeDataArrayAdapter = new DataArrayAdapter();
			meshAdapter.getCellSetData(i, nodeDataArrayAdapter);
			treeField.addCellSetData(nodeDataArrayAdapter.getInterface());
		}
	
		fieldSource.setField(treeField);
	}

	/**
	 * Builds the axis bounds from the extents of every visible node, not just from the node
	 * centres.
	 */
	private void updateAxisMaps() {
		PointFloat3 currentNode, min = null, max = null;
		int numNodes = nodeCoordinates.getNumValues();
		boolean isFirstPoint = true;
		for (int i=0; i<numNodes; i++) {
			// Nodes that are masked out or have no coordinate play no part in the bounds.
			if ((nodeCoordinatesNullMask != null) && (nodeCoordinatesNullMask.getNull(i)))
				continue;
			currentNode = nodeCoordinates.getValue(i);
			if (currentNode == null)
				continue;
			PointFloat3 p1 = new PointFloat3(currentNode);
			PointFloat3 p2 = new PointFloat3(currentNode);
			// Each node spans half its size on each side of its centre. A node at x = 4 with size
			// 2 covers 3 to 5.
			PointFloat3 size = computeNodeSize(i);
			size.divide(2.0f);
			p1.subtract(size);
			p2.add(size);

			// The first visible node seeds min and max; later nodes only widen them, one axis at a
			// time.
			if (isFirstPoint) {
				isFirstPoint = false;
				min = p1;
				max = p2;
			} else {
				for (int j=0; j<3; j++) {
					if (p1.getValue(j) < min.getValue(j))
						min.setValue(j, p1.getValue(j));
					if (p2.getValue(j) > max.getValue(j))
						max.setValue(j, p2.getValue(j));
				}
			}
		}

		// take the rollup symbol size into account
		PointFloat3 symbolSize = getRollupSymbolSize();
		// The rollup symbol size is added on both sides. With symbol size 1, a span of 3 to 5
		// becomes 2 to 6.
		min.subtract(symbolSize);
		max.add(symbolSize);

		ArrayDouble[] bounds = new ArrayDouble[3];
		for (int i=0; i<3; i++) {
			bounds[i] = new ArrayDouble(new Dimensions(2));
			// ensure a non-empty range on each axis
			if (Common.isEqual(min.getValue(i),max.getValue(i))) {
				min.setValue(i, min.getValue(i)-0.5f);
				max.setValue(i, max.getValue(i)+0.5f);
			}
			bounds[i].setValue(0, min.getValue(i));
			bounds[i].setValue(1, max.getValue(i));
		}

		// The x, y and z bounds feed axisMapSource, axisMap2 and axisMap3 in that order.
		LinearAxisMapImpl linearAxisMap = new LinearAxisMapImpl(bounds[0], bounds[0]);
			axisMapSource.setAxisMap(linearAxisMap);
		linearAxisMap = new LinearAxisMapImpl(bounds[1], bounds[1]);
			axisMap2.setAxisMap(linearAxisMap);
		linearAxisMap = new LinearAxisMapImpl(bounds[2], bounds[2]);
			axisMap3.setAxisMap(linearAxisMap);
	}

}
