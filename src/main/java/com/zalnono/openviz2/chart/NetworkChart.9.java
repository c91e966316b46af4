package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

public class NetworkChart extends ComponentSceneNode implements ISimpleDispatched {
	private static final String copyrightNotice = "Copyright 1997-2001 Example Software";
	private static final String productCode = "OV241/40419";

	FieldSource fieldSource;
	AxisMapSource xAxisMap;
	AxisMapSource yAxisMap;
	AxisMapSource zAxisMap;
	private AttributeNumber edgeWidth;
	private DataMapSourceProxy dataMapSource;
	/**
	 * Holds either a Map or a KeyGeneratorMap, so entries go in through put and its return value
	 * is the key to use.
	 */
	private Map nodeMap;
	private Vector nodeDataArrays2;

	private class KeyGeneratorMap extends Map {
		private long nextKey;

		private KeyGeneratorMap() {
			this.nextKey = 0L;
		}

		public boolean isKeyGenerator() {
			return true;
		}

		// ignores the given key and stores the value under a newly generated one
		public Object put(Object key, Object value) {
			// Post-increment hands out 0, 1, 2, ... in order. Callers must keep the returned key,
			// since the key they passed is dropped.
			Long l = new Long(nextKey++);
			super.put(l, value);
			return l;
		}
	}
	private class Map extends Hashtable {

		private Map() {
		}

		/**
		 * Tells callers whether the key they supply is kept (false) or replaced by a generated one
		 * (true).
		 */
		public boolean isKeyGenerator() {
			return false;
		}

		/**
		 * Unlike Hashtable.put, this returns the key the value was stored under, not the previous
		 * value, so callers can treat this map and KeyGeneratorMap alike. Hashtable still rejects
		 * a null key or value with NullPointerException.
		 */
		public Object put(Object key, Object value) {
			super.put(key, value);
			return key;
		}
	}
	private class NetworkChartAttributes implements INetworkChartAttributes {

		private LabelTemplateAttributes labelTemplate;
		private ImageMapTemplateAttributes imageMapTemplate;
		private TextAndFontAttributes textAndFont;

		/**
		 * Each group registers its attributes on the given list as it is built, so constructing
		 * this adds every label, image map, text and font attribute to the owner's list.
		 */
		public NetworkChartAttributes(AttributeList list) {
			labelTemplate = new LabelTemplateAttributes(list);
			imageMapTemplate = new ImageMapTemplateAttributes(list);
			textAndFont = new TextAndFontAttributes(list);
		}

		LabelTemplateAttributes getLabelTemplateAttributes2() {
			return labelTemplate;
		}
		ImageMapTemplateAttributes getImageMapTemplateAttributes2() {
			return imageMapTemplate;
		}
		TextAndFontAttributes getTextAndFontAttributes() {
			return textAndFont;
		}
		public synchronized ITemplateParserAttributes getImageMapAttributes() {
			return getImageMapTemplateAttributes2();
		}
		public synchronized ITemplateParserAttributes getLabelAttributes() {
			return getLabelTemplateAttributes2();
		}
	}
	private class TextAndFontAttributes {
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _billboardTextSizeMode;
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textMode;
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textHorizontalAlignment;
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textVerticalAlignment;
		protected com.zalnono.openviz2.fw.attribute.AttributePointFloat3 _textUpVector;
		protected com.zalnono.openviz2.fw.attribute.AttributePointFloat3 _textBaselineVector;
		protected com.zalnono.openviz2.fw.attribute.AttributeNumber _textScale;
		protected com.zalnono.openviz2.fw.attribute.AttributeNumber _fontSize;
		protected com.zalnono.openviz2.fw.attribute.AttributeString _fontFamily;
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _fontStyle;
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _fontWeight;
		protected com.zalnono.openviz2.fw.attribute.AttributeEnum _textJustification;
		protected com.zalnono.openviz2.fw.attribute.AttributeNumber _textRotation;

		/**
		 * Registers thirteen text and font attributes, all inheritable, on the given list.
		 */
		public TextAndFontAttributes(AttributeList list) {
			// Create attributes.
			_billboardTextSizeMode =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"billboardTextSizeMode",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_billboardTextSizeMode);

			_textMode =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"textMode",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_textMode);

			_textVerticalAlignment =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"textVerticalAlignment",
					AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textVerticalAlignment);

			_textHorizontalAlignment =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"textHorizontalAlignment",
					AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textHorizontalAlignment);

			_textUpVector =
				new com.zalnono.openviz2.fw.attribute.AttributePointFloat3(
					"textUpVector",
					AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textUpVector);

			_textBaselineVector =
				new com.zalnono.openviz2.fw.attribute.AttributePointFloat3(
					"textBaselineVector",
					AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textBaselineVector);

			_textScale =
				new com.zalnono.openviz2.fw.attribute.AttributeNumber(
					"textScale",
					AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_textScale);

			_fontSize =
				new com.zalnono.openviz2.fw.attribute.AttributeNumber(
					"fontSize",
					AttributeBehaviorModeEnum.INHERITABLE,
					false);
			list.addAttribute(_fontSize);

			_fontFamily =
				new com.zalnono.openviz2.fw.attribute.AttributeString(
					"fontFamily",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_fontFamily);

			_fontStyle =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"fontStyle",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_fontStyle);

			_fontWeight =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"fontWeight",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_fontWeight);

			_textJustification =
				new com.zalnono.openviz2.fw.attribute.AttributeEnum(
					"textJustification",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_textJustification);

			_textRotation =
				new com.zalnono.openviz2.fw.attribute.AttributeNumber(
					"textRotation",
					AttributeBehaviorModeEnum.INHERITABLE,
					true);
			list.addAttribute(_textRotation);
		}

		public AttributeEnum getTextMode() {
			return _textMode;
		}
		public AttributeEnum getBillboardTextSizeMode() {
			return _billboardTextSizeMode;
		}
		public AttributeEnum getTextHorizontalAlignment() {
			return _textHorizontalAlignment;
		}
		public AttributeEnum getTextVerticalAlignment() {
			return _textVerticalAlignment;
		}
		public AttributePointFloat3 getTextBaselineVector() {
			return _textBaselineVector;
		}
		public AttributePointFloat3 getTextUpVector() {
			return _textUpVector;
		}
		public AttributeNumber getTextScale() {
			return _textScale;
		}
		public AttributeNumber getFontSize() {
			return _fontSize;
		}
		public AttributeString getFontFamily() {
			return _fontFamily;
		}
		public AttributeEnum getFontWeight() {
			return _fontWeight;
		}
		public AttributeEnum getFontStyle() {
			return _fontStyle;
		}
		public AttributeEnum getTextJustification() {
			return _textJustification;
		}
		public AttributeNumber getTextRotation() {
			return _textRotation;
		}

	}
	private class TemplateAttributes implements ITemplateParserAttributes {
		private AttributeString templateAttribute;
		private AttributeString nullStringAttribute;
		private ImageMapAreaParser imageMapParser;

		/**
		 * Registers a template attribute and a null-string attribute under the given names.
		 * Subclasses choose the names, for example labelTemplate and labelNullString.
		 */
		public TemplateAttributes(
			String name,
			String nullStringName,
			AttributeList list) {
			templateAttribute =
				new AttributeString(
					name,
					AttributeBehaviorModeEnum.INHERITABLE,
					true);

			nullStringAttribute =
				new AttributeString(
					nullStringName,
					AttributeBehaviorModeEnum.INHERITABLE,
					true);

			list.addAttribute(templateAttribute);
			list.addAttribute(nullStringAttribute);

			imageMapParser = null;
		}

		/**
		 * Null means the attribute was never set or has been reset, as distinct from any stored
		 * value.
		 */
		public synchronized String getTemplate() {
			if (templateAttribute.getSourceMode()
				== AttributeSourceModeEnum.UNSET)
				return null;

			return templateAttribute.getValue();
		}
		/**
		 * Null resets the attribute to unset instead of storing null, so getTemplate returns null
		 * afterwards.
		 */
		public synchronized void setTemplate(String inputString) {
			if (inputString == null)
				templateAttribute.resetValue();
			else
				templateAttribute.setValue(inputString);
		}

		public synchronized String getNullString() {
			if (nullStringAttribute.getSourceMode()
				== AttributeSourceModeEnum.UNSET)
				return null;

			return nullStringAttribute.getValue();
		}

		public synchronized void setNullString(String inputString) {
			if (inputString == null)
				nullStringAttribute.resetValue();
			else
				nullStringAttribute.setValue(inputString);
		}

		/// Resets a property from among the template properties by resetting its attribute's value
		/// @param tpape The property to reset
		public synchronized void resetProperty(TemplateParserAttributesPropertyEnum tpape) {
			// A null argument fails this test, so null is rejected with IllegalArgumentException.
			if (!(tpape instanceof TemplateParserAttributesPropertyEnum)) {
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			// ALL expands to the range TEMPLATE through NULL_STRING. Any other value resets only
			// itself.
			int i = (tpape == TemplateParserAttributesPropertyEnum.ALL)
				? TemplateParserAttributesPropertyEnum.TEMPLATE.getValue()
				: tpape.getValue();
			int iLast = (tpape == TemplateParserAttributesPropertyEnum.ALL)
				? TemplateParserAttributesPropertyEnum.NULL_STRING.getValue()
				: tpape.getValue();
			int iFirst = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();

			IAttribute[] attrs = new IAttribute[2];
			attrs[0] = templateAttribute;
			attrs[1] = nullStringAttribute;

			for (; i <= iLast; i++) {
				// The slot is the value's offset from TEMPLATE, so TEMPLATE resets slot 0 and
				// NULL_STRING slot 1. The two enum values must stay adjacent and in that order, or
				// this index falls outside the two-element array.
				IAttribute attr = attrs[i - iFirst];
				attr.resetValue();
			}
		}

		/**
		 * The parser is cleared first, so a null template leaves hasTemplate false and getString
		 * returning null.
		 */
		public void initTemplate() {
			imageMapParser = null;

			// Reads the value directly rather than through getTemplate, so the unset source-mode
			// check is not applied here.
			String template = templateAttribute.getValue();
			if (template == null)
				return;

			String nullString = nullStringAttribute.getValue();

			imageMapParser = new ImageMapAreaParser(template);
			// A null null-string is simply not passed to the parser.
			if (nullString != null)
				imageMapParser.setNullString(nullString);
		}

		/**
		 * Returns null until initTemplate has built a parser.
		 */
		public String getString(
			int recordNum,
			int componentNum,
			IDataArrayCollection fieldData) {
			String rval = null;

			if (imageMapParser != null) {
				rval = imageMapParser.getString(recordNum, componentNum, fieldData);
			}

			return rval;
		}

		/**
		 * Reflects the last initTemplate call, not later changes to the template attribute.
		 */
		public boolean hasTemplate() {
			return imageMapParser != null;
		}

	}

		private class ImageMapTemplateAttributes extends TemplateAttributes {
		public ImageMapTemplateAttributes(AttributeList list) {
			super("imageMapTemplate", "imageMapNullString", list);
		}

		/// invoke the current template and set the result as the current image map area
		/// @param builder the builder object for the creation of the node or edge/arrow
		/// @param compNum the component number
		/// @param recordNum the record number
		/// @param fieldData array collection containing field data
		public void setCurrentImageMapArea(ShapeBuilder builder, int compNum, int recordNum,
										  IDataArrayCollection fieldData) {
			String str = getString(compNum, recordNum, fieldData);
			// A null string from the template clears the flag, so the shape gets no image map
			// area.
			builder.setCurrentImageMapArea(str != null, str);
		}
	}

	private class LabelTemplateAttributes extends TemplateAttributes {
		public LabelTemplateAttributes(AttributeList list) {
			super("labelTemplate", "labelNullString", list);
		}
	}
	private class NetworkGroup extends GroupSceneNode implements INetworkChartAttributes {
		private NetworkChartAttributes attributes;

		public NetworkGroup() {
			// The group builds its own attribute set on its own attribute list.
			attributes = new NetworkChartAttributes(super.getAttributeList());
		}

		public ITemplateParserAttributes getImageMapAttributes() {
			return attributes.getImageMapAttributes();
		}
		public ITemplateParserAttributes getLabelAttributes() {
			return attributes.getLabelAttributes();
		}
		public NetworkChartAttributes getAttributes() {
			return attributes;
		}
		public LabelTemplateAttributes getLabelTemplateAttributes() {
			return attributes.getLabelTemplateAttributes2();
		}
		public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
			return attributes.getImageMapTemplateAttributes2();
		}
	}
	private class NetworkScene extends GeometrySceneNode implements INetworkChartAttributes {
		private NetworkChartAttributes attributes;

		public NetworkScene() {
			super(null);

			// The scene builds its own attribute set on its own attribute list, separate from any
			// group's.
			attributes = new NetworkChartAttributes(super.getAttributeList());
		}

		public ITemplateParserAttributes getImageMapAttributes() {
			return attributes.getImageMapAttributes();
		}

		public ITemplateParserAttributes getLabelAttributes() {
			return attributes.getLabelAttributes();
		}

		public NetworkChartAttributes getAttributes() {
			return attributes;
		}
		public LabelTemplateAttributes getLabelTemplateAttributes() {
			return attributes.getLabelTemplateAttributes2();
		}

		public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
			return attributes.getImageMapTemplateAttributes2();
		}

		/// Set surface and point color of the scene.
		public void setColorAttributes(Color value) {
			getSurfaceAttributes().setSurfaceColor(value);
			getPointAttributes().setPointColor(value);
		}
	}

	private class NetworkManager {
		// Member variables
		protected GeometryBuilder.PickMap _pickMap;
		protected NetworkScene _sceneNode;
		protected ShapeBuilder _builder;

		public NetworkManager(NetworkScene sceneNode) {
			_sceneNode = sceneNode;
		}

		public NetworkScene getNetworkScene() {
			return _sceneNode;
		}

		public GeometrySceneNode getSceneNode() {
			return _sceneNode;
		}

		public GeometryBuilder.PickMap getPickMap() {
			return _pickMap;
		}

		public void setBuilder(ShapeBuilder builder) {
			_builder = builder;
		}

		public ShapeBuilder getBuilder() {
			return _builder;
		}

		/**
		 * Consumes the builder once. The field and pick map are taken from it and the reference is
		 * dropped, so a second call without setBuilder does nothing and keeps the previous
		 * geometry.
		 */
		public void createGeometry() {
			if (_builder != null) {
				_sceneNode.setField(_builder.getField());

				_pickMap = _builder.getPickMap();

				_builder = null;
			}
		}

		/**
		 * Leaves the scene with no field and drops any pending builder, so createGeometry does
		 * nothing until setBuilder is called again.
		 */
		public void clear() {
			_sceneNode.setField(null);
			_builder = null;
			_pickMap = null;
		}

		/**
		 * Works on the current builder, so it only applies between setBuilder and createGeometry.
		 * The component number is always 0.
		 */
		public void setImageMapArea(int row, IDataArrayCollection data) {
			_sceneNode.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, row, data);
		}

		/**
		 * Rebuilds both parsers from the current attribute values. Run this before strings or
		 * image map areas are requested, or they reflect the previous template.
		 */
		public void initTemplates() {
			_sceneNode.getLabelTemplateAttributes().initTemplate();
			_sceneNode.getImageMapTemplateAttributes().initTemplate();
		}
	}
	private class NetworkNode extends NetworkObject implements INetworkNode {
		private String label;
		private PointFloat3 position;
		private Vector edges;
		private int index;

		/**
		 * The index starts at -1, meaning not yet assigned. The position starts at the origin and
		 * setPosition rejects null, so getPosition never returns null.
		 */
		NetworkNode() {
			index = -1;

			// create & initialize the vector of edges
			edges = new Vector();

			// init the default position
			position = new PointFloat3((float) 0, (float) 0, (float) 0);
		}

		/// accessor for the attached unique identifier
		/// @return object uniquely identifying the node
		public synchronized Object getNodeKey() {
			return getKey();
		}

		/// gets the user-specified string
		/// @return the user-specified string
		public synchronized String getLabel() {
			return label;
		}

		/// sets the user-specified string
		/// @param label the user-specified string
		public synchronized void setLabel(String label) {
			this.label = label;
			_component.refreshNodes();
		}

		/// gets the user-specified position of the node
		/// @return the user-specified position of the node
		public synchronized PointFloat3 getPosition() {
			return position;
		}

		/// sets the user-specified position of the node
		/// @param position the user-specified position of the node
		public synchronized void setPosition(PointFloat3 position) {
			if (position == null)
				throw new ComponentException(
					_component,
					ExceptionTypeEnum.COMPONENT,
					1,
					"non-null position must be specified");

			this.position = position;
			_component.refreshNodes();
		}

		/// accessor for the attached user data
		/// @return the attached user data
		public synchronized Object getData() {
			return _data;
		}

		/// sets the attached user data
		/// @param data the attached user data
		public synchronized void setData(Object data) {
			_data = data;
			_component.refreshNodes();
		}

		/// gets the number of edges connected to this node
		/// @return the number of edges connected to this node
		public synchronized int getNumEdges() {
			return edges.size();
		}

		/// gets the indexed edge
		/// @param index the index of the edge to be retrieved
		/// @return the indexed edge
		public synchronized INetworkEdge getEdge(int index) {
			// Valid indices run from 0 to getNumEdges() - 1. Anything else raises error code 14.
			if ((index < 0) || (index >= edges.size()))
				throw new ComponentException(
					_component,
					ExceptionTypeEnum.COMPONENT,
					14,
					"invalid edge index specified");

			return (INetworkEdge) edges.elementAt(index);
		}

		/**
		 * Vector allows duplicates, so adding an edge twice stores two entries, and one
		 * removeEdge2 call removes only the first.
		 */
		void addEdge(NetworkEdge edge) {
			edges.addElement(edge);
		}

		void removeEdge2(NetworkEdge edge) {
			edges.removeElement(edge);
		}

		/**
		 * Returns the live vector, so changes made through it alter this node's edges.
		 */
		Vector getEdges2() {
			return edges;
		}

		int getIndex() {
			return index;
		}

		void setIndex(int newIndex) {
			index = newIndex;
		}

	}
	private class NetworkEdge extends NetworkObject implements INetworkEdge {
		NetworkNode startNode;
		NetworkNode endNode;
		ArrayPointFloat3 positionList;
		int startIndex;
		int endIndex;
		int orderIndex;

		/**
		 * Start and end indices start at -1, meaning not yet assigned. The order index starts at
		 * 0.
		 */
		NetworkEdge() {
			startNode = null;
			endNode = null;
			startIndex = -1;
			endIndex = -1;
			orderIndex = 0;
		}

		/// accessor for the attached unique identifier
		/// @return object uniquely identifying the edge
		public synchronized Object getEdgeKey() {
			return getKey();
		}

		/// accessor for the start node attached unique identifier
		/// @return object uniquely identifying the start node
		public synchronized Object getStartNodeKey() {
			// Null while the edge has no start node.
			if (startNode == null)
				return null;

			return startNode.getNodeKey();
		}

		/// sets the start node
		/// @param key the attached unique identifier of the node to be set as the start node
		public synchronized void setStartNodeKey(Object key) {
			// A null key raises error code 13 before any node's edge vector changes.
			if (key == null)
				throw new ComponentException(
					_component,
					ExceptionTypeEnum.COMPONENT,
					13,
					"invalid null key specified");

			// Detaching reads the old node from startNode, so it must happen before
			// setStartNodeRef overwrites that reference. Otherwise the edge would be removed from
			// the new node and stay listed on the old one.
			NetworkNode node = _component.findNode(key);

			// remove the edge from the start node edge vector
			startNode.removeEdge2(this);

			// add the edge to the new start node edge vector
			node.addEdge(this);

			// set the start node reference
			setStartNodeRef(node);

			_component.refreshEdges();
		}

		/// accessor for the end node attached unique identifier
		/// @return object uniquely identifying the end node
		public synchronized Object getEndNodeKey() {
			if (endNode == null)
				return null;

			return endNode.getNodeKey();
		}

		/// sets the end node
		/// @param key the attached unique identifier of the node to be set as the end node
		public synchronized void setEndNodeKey(Object key) {
			if (key == null)
				throw new ComponentException(
					_component,
					ExceptionTypeEnum.COMPONENT,
					13,
					"invalid null key specified");

			// As with the start node, detaching reads endNode and must come before setEndNodeRef
			// replaces it.
			NetworkNode node = _component.findNode(key);

			// remove the edge from the end node edge vector
			endNode.removeEdge2(this);

			// add the edge to the new end node edge vector
			node.addEdge(this);

			// set the end node reference
			setEndNodeRef(node);

			_component.refreshEdges();
		}

		/// accessor for the attached user data
		/// @return the attached user data
		public synchronized Object getData() {
			return _data;
		}

		/// sets the attached user data
		/// @param data the attached user data
		public synchronized void setData(Object data) {
			// Changing edge data refreshes only labels, while changing node data refreshes nodes.
			_data = data;
			_component.refreshLabels();
		}

		/// gets the edge positions array
		/// @return the edge positions array
		public synchronized ArrayPointFloat3 getPositions() {
			return positionList;
		}

		/// sets the edge positions array
		/// @param positions the edge positions array
		public synchronized void setPositions(ArrayPointFloat3 positions) {
			positionList = positions;
			_component.refreshEdges();
		}

		/// gets the edge start node
		/// @return the edge start node
		public synchronized INetworkNode getStartNode() {
			return startNode;
		}

		/// gets the edge end node
		/// @return the edge end node
		public synchronized INetworkNode getEndNode() {
			return endNode;
		}

		NetworkNode getStartNodeRef() {
			return startNode;
		}

		NetworkNode getEndNodeRef() {
			return endNode;
		}

		void setStartNodeRef(NetworkNode _startNode) {
			startNode = _startNode;
		}

		void setEndNodeRef(NetworkNode _endNode) {
			endNode = _endNode;
		}

		int getStartIndex() {
			return startIndex;
		}

		void setStartIndex(int index) {
			startIndex = index;
		}

		int getEndIndex() {
			return endIndex;
		}

		void setEndIndex(int index) {
			endIndex = index;
		}

		int getOrderIndex() {
			return orderIndex;
		}

		void setOrderIndex(int index) {
			orderIndex = index;
		}
	}
	private abstract class NetworkObject {
		/**
		 * Null until setComponent is called. Every setter in the subclasses refreshes through it,
		 * so it must be set before any setter runs.
		 */
		protected NetworkChart _component;
		protected Object _key;
		protected Object _data;

		public NetworkObject() {
			_component = null;
		}

		public void setComponent(NetworkChart component) {
			_component = component;
		}

		public void setKey(Object object) {
			_key = object;
		}
		public Object getKey() {
			return _key;
		}

		public abstract Object getData();
		protected abstract void setData(Object data);
	}
}
