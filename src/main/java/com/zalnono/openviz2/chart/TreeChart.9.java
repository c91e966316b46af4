package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * TreeChart is a visualization component used to display hierarchical data as a tree
 * of nodes connected by edges.
 */

public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched {
    /**
     * Creates thirteen inheritable text and font attributes and registers them on the given list.
     * Each getter returns the attribute object itself, so callers read and change the live value
     * held in the list.
     */
    private class TextAndFontAttributes {
        protected AttributeEnum _billboardTextSizeMode;

        protected AttributeEnum _textMode;

        protected AttributeEnum _textHorizontalAlignment;

        protected AttributeEnum _textVerticalAlignment;

        protected AttributePointFloat3 _textUpVector;

        protected AttributePointFloat3 _textBaselineVector;

        protected AttributeNumber _textScale;

        protected AttributeNumber _fontSize;

        protected AttributeString _fontFamily;

        protected AttributeEnum _fontStyle;

        protected AttributeEnum _fontWeight;

        protected AttributeEnum _textJustification;

        protected AttributeNumber _textRotation;

        public TextAndFontAttributes(AttributeList attributeList) {
            _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_billboardTextSizeMode);
            _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_textMode);
            _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textVerticalAlignment);
            _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE,
                    false);
            attributeList.addAttribute(_textHorizontalAlignment);
            _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textUpVector);
            _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textBaselineVector);
            _textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_textScale);
            _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE, false);
            attributeList.addAttribute(_fontSize);
            _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_fontFamily);
            _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_fontStyle);
            _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_fontWeight);
            _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_textJustification);
            _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE, true);
            attributeList.addAttribute(_textRotation);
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

    /**
     * ImageMapTemplateAttributes implements the ITemplateParserAttributes interface.
     */
    private class ImageMapTemplateAttributes extends TemplateAttributes {
        public ImageMapTemplateAttributes(AttributeList attributeList) {
            super("imageMapTemplate", "imageMapNullString", attributeList);
        }

        /**
         * Sets the current image map area of the shape builder from the string
         * produced by the image map template.
         * 
         * @param shapeBuilder
         *        the ShapeBuilder to populate
         */
        public void setCurrentImageMapArea(ShapeBuilder shapeBuilder, int vertexCount, int indexCount,
                IDataArrayCollection dataArrayCollection) {
            // determine if we should set href/alt in imagemap
            String imageMapResult = getString(vertexCount, indexCount, dataArrayCollection);
            // The area is enabled only when the template produced a string. When no template has
            // been initialized, the result is null and the area is disabled.
            shapeBuilder.setCurrentImageMapArea(imageMapResult != null, imageMapResult);
        }
    }

    /**
     * LabelTemplateAttributes implements the ITemplateParserAttributes interface.
     */
    private class LabelTemplateAttributes extends TemplateAttributes {
        public LabelTemplateAttributes(AttributeList attributeList) {
            super("labelTemplate", "labelNullString", attributeList);
        }
    }

    /**
     * TemplateAttributes implements the ITemplateParserAttributes interface.
     */
    private class TemplateAttributes implements ITemplateParserAttributes {
        /**
         * Constructor
         * 
         * @param templateAttributeName
         *        Name of the template attribute
         * @param nullStringAttributeName
         *        Name of null string attribute
         * @param attributeList
         *        Attribute list
         */
        public TemplateAttributes(String templateAttributeName, String nullStringAttributeName, AttributeList attributeList) {
            // Both attributes are inheritable and are registered on the owning node's attribute
            // list under the names given by the subclass.
            _templateAttribute = new AttributeString(templateAttributeName, AttributeBehaviorModeEnum.INHERITABLE, true);
            _nullStringAttribute = new AttributeString(nullStringAttributeName, AttributeBehaviorModeEnum.INHERITABLE, true);

            attributeList.addAttribute(_templateAttribute);
            attributeList.addAttribute(_nullStringAttribute);

            // There is no parser until initTemplate runs. Until then hasTemplate is false and
            // getString returns null.
            _imageMapAreaParser = null;
        }

        /**
         * Get the template.
         * 
         * @return Template (may be null)
         */
        public synchronized String getTemplate() {
            String value = null;

            // The attribute's value is exposed only when it is not UNSET, so an unset template
            // reads as null.
            if (_templateAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
                value = _templateAttribute.getValue();
            return value;
        }

        /**
         * Set the template.
         * 
         * @param newValue
         *        New template value (may be null)
         */
        public synchronized void setTemplate(String newValue) {
            // Null is stored as a reset back to the unset state, never as a null value.
            // getTemplate then reports null again.
            if (newValue == null)
                _templateAttribute.resetValue();
            else
                _templateAttribute.setValue(newValue);
            return;
        }

        /**
         * Get the null string.
         * 
         * @return Null string (may be null)
         */
        public synchronized String getNullString() {
            String value = null;

            // An unset null string reads as null, the same way as the template.
            if (_nullStringAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
                value = _nullStringAttribute.getValue();
            return value;
        }

        /**
         * Set the null string.
         * 
         * @param newValue
         *        New null string value (may be null)
         */
        public synchronized void setNullString(String newValue) {
            // Null resets the attribute instead of storing null.
            if (newValue == null)
                _nullStringAttribute.resetValue();
            else
                _nullStringAttribute.setValue(newValue);
            return;
        }

        /**
         * Reset the values of the specified template properties
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public synchronized void resetProperty(TemplateParserAttributesPropertyEnum propertyToReset) {
            int firstCode;
            int lastCode;
            int beginCode;
            IAttribute[] attribute = { _templateAttribute, _nullStringAttribute };
            // The parameter is already of this enum type, so this test fails only for null. A null
            // argument therefore ends in IllegalArgumentException.
            if (propertyToReset instanceof TemplateParserAttributesPropertyEnum) {
                if (propertyToReset == TemplateParserAttributesPropertyEnum.ALL) {
                    firstCode = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();
                    lastCode = TemplateParserAttributesPropertyEnum.NULL_STRING.getValue();
                } else
                    firstCode = lastCode = propertyToReset.getValue();

                beginCode = TemplateParserAttributesPropertyEnum.TEMPLATE.getValue();

                for (int i = firstCode; i <= lastCode; i++) {
                    // The array index is the enum code minus the TEMPLATE code, so TEMPLATE and
                    // NULL_STRING must have consecutive codes in that order. For example, with
                    // TEMPLATE at code t, ALL walks t and t + 1, which are slots 0 and 1. Any
                    // other code falls outside the two-element array and throws
                    // ArrayIndexOutOfBoundsException.
                    attribute[i - beginCode].resetValue();
                }
            } else
                throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
            return;
        }

        /**
         * Init template
         */
        public void initTemplate() {
            String template;
            String nullString;

            // The parser is dropped first, so a template that is now null leaves hasTemplate false
            // and getString returning null. Without this, a parser built from an earlier template
            // would be left behind.
            _imageMapAreaParser = null;

            // Get values for parsing
            template = _templateAttribute.getValue();
            // With no template there is nothing to parse. The null string is not read in that
            // case.
            if (template == null)
                return;
            nullString = _nullStringAttribute.getValue();

            // Init template
            _imageMapAreaParser = new ImageMapAreaParser(template);
            if (nullString != null) {
                // Only set the null string on the parser when one is defined
                _imageMapAreaParser.setNullString(nullString);
            }
            return;
        }

        /**
         * Get the string produced by the template, or null if no template is initialized.
         * 
         * @param vertexCount
         *        First index passed to the parser
         * @param indexCount
         *        Second index passed to the parser
         * @param dataArrayCollection
         *        Data array collection
         */
        public String getString(int vertexCount, int indexCount, IDataArrayCollection dataArrayCollection) {
            // This returns null until initTemplate has built a parser from a non-null template.
            String result = null;
            if (_imageMapAreaParser != null)
                result = _imageMapAreaParser.getString(vertexCount, indexCount, dataArrayCollection);
            return result;
        }

        /**
         * Check if a template has been initialized.
         * 
         * @return true if a template parser exists
         */
        public boolean hasTemplate() {
            return _imageMapAreaParser != null;
        }

        // Attributes
        private AttributeString _templateAttribute;

        private AttributeString _nullStringAttribute;

        // Objects
        private ImageMapAreaParser _imageMapAreaParser;
    }

    /**
     * Registers the label template, image map template and text attributes, in that order, on one
     * shared attribute list. Node and edge variants build on this and add their own attributes to
     * the same list.
     */
    private class TreeChartCommonAttributes {
        private LabelTemplateAttributes _labelTemplateAttributes;

        private ImageMapTemplateAttributes _imageMapTemplateAttributes;

        private TextAndFontAttributes _textAndFontAttributes;

        /**
         * Constructor
         */
        public TreeChartCommonAttributes(AttributeList attributeList) {
            // Label and image map templates use different attribute names, so both can live in the
            // same list.
            _labelTemplateAttributes = new LabelTemplateAttributes(attributeList);
            _imageMapTemplateAttributes = new ImageMapTemplateAttributes(attributeList);
            _textAndFontAttributes = new TextAndFontAttributes(attributeList);
        }

        /**
         * Get the label template attributes
         * 
         * @return The label template attributes
         */
        LabelTemplateAttributes getLabelTemplateAttributes() {
            return _labelTemplateAttributes;
        }

        /**
         * Get the image map template attributes
         * 
         * @return The image map template attributes
         */
        ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _imageMapTemplateAttributes;
        }

        /**
         * Get the text and font attributes
         * 
         * @return The text and font attributes
         */
        TextAndFontAttributes getTextAndFontAttributes() {
            return _textAndFontAttributes;
        }
    }

    /**
     * The edge attributes.
     */
    private class TreeChartEdgeAttributes extends TreeChartCommonAttributes {
        /**
         * Constructor.
         */
        public TreeChartEdgeAttributes(AttributeList attributeList) {
            super(attributeList);
        }

        /**
         * Get image map attributes
         * 
         * @return The image map attributes
         */
        public synchronized ITemplateParserAttributes getImageMapAttributes() {
            return super.getImageMapTemplateAttributes();
        }

        /**
         * Get label attributes
         * 
         * @return The label attributes
         */
        public synchronized ITemplateParserAttributes getLabelAttributes() {
            return super.getLabelTemplateAttributes();
        }
    }

    /**
     * The edges of a tree level.
     */
    private class TreeLevelEdges extends GeometrySceneNode implements ITreeChartEdgeAttributes {
        /**
         * The attributes are registered on this node's own attribute list, which is why
         * getAttributeSceneNode returns this node.
         */
        private TreeChartEdgeAttributes _edgeAttributes;

        /**
         * Constructor.
         */
        public TreeLevelEdges() {
            super(null);
            _edgeAttributes = new TreeChartEdgeAttributes(super.getAttributeList());
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes.
         * 
         * @return the image map attributes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _edgeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes.
         * 
         * @return the label attributes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _edgeAttributes.getLabelAttributes();
        }

        /**
         * Get the attributes.
         * 
         * @return the attributes
         */
        public TreeChartEdgeAttributes getAttributes() {
            return _edgeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return the label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _edgeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return the image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _edgeAttributes.getImageMapTemplateAttributes();
        }
    }

    /**
     * The edges of a tree.
     */
    private class TreeEdges extends GroupSceneNode implements ITreeChartEdgeAttributes {
        /**
         * The attributes are registered on this group's own attribute list, which is why
         * getAttributeSceneNode returns this group.
         */
        private TreeChartEdgeAttributes _edgeAttributes;

        /**
         * Constructor.
         */
        public TreeEdges() {
            _edgeAttributes = new TreeChartEdgeAttributes(super.getAttributeList());
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes.
         * 
         * @return the image map attributes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _edgeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes.
         * 
         * @return the label attributes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _edgeAttributes.getLabelAttributes();
        }

        /**
         * Get the edge attributes.
         * 
         * @return the edge attributes
         */
        public TreeChartEdgeAttributes getAttributes() {
            return _edgeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return the label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _edgeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return the image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _edgeAttributes.getImageMapTemplateAttributes();
        }
    }

    /**
     * The node attributes.
     */
    private class TreeChartNodeAttributes extends TreeChartCommonAttributes {
        /**
         * The style and color are added to the list after the common attributes are registered by
         * the superclass constructor.
         */
        private AttributeEnum _nodeStyleAttribute;

        private AttributeColor _nodeColorAttribute;

        /**
         * Constructor.
         */
        public TreeChartNodeAttributes(AttributeList attributeList) {
            super(attributeList);
            _nodeStyleAttribute = new AttributeEnum("nodeStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
            _nodeColorAttribute = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);

            attributeList.addAttribute(_nodeStyleAttribute);
            attributeList.addAttribute(_nodeColorAttribute);
        }

        /**
         * Constructor.
         */
        public TreeChartNodeAttributes(AttributeList attributeList, TreeChartNodeStyleEnum nodeStyleAttributeValue) {
            super(attributeList);
            // Unlike the other constructor, this one gives the style an initial value, which
            // TreeNodes passes in.
            _nodeStyleAttribute = new AttributeEnum("nodeStyle", nodeStyleAttributeValue, AttributeBehaviorModeEnum.INHERITABLE,
                    true);
            _nodeColorAttribute = new AttributeColor("nodeColor", AttributeBehaviorModeEnum.INHERITABLE, true);

            attributeList.addAttribute(_nodeStyleAttribute);
            attributeList.addAttribute(_nodeColorAttribute);
        }

        /**
         * Get image map attributes
         * 
         * @return The image map attributes
         */
        public synchronized ITemplateParserAttributes getImageMapAttributes() {
            return super.getImageMapTemplateAttributes();
        }

        /**
         * Get label attributes
         * 
         * @return The label attributes
         */
        public synchronized ITemplateParserAttributes getLabelAttributes() {
            return super.getLabelTemplateAttributes();
        }

        /**
         * Get node style.
         * 
         * @return The node style
         */
        public synchronized TreeChartNodeStyleEnum getNodeStyle() {
            // This returns null while the attribute is UNSET, rather than whatever value getValue
            // would hold in that state.
            if (_nodeStyleAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return null;
            else
                return (TreeChartNodeStyleEnum) _nodeStyleAttribute.getValue();
        }

        /**
         * Set node style.
         * 
         * @param newValue
         *        The new node style
         */
        public synchronized void setNodeStyle(TreeChartNodeStyleEnum newValue) {
            // A null style removes only a local value. If nothing is set locally, the call returns
            // without touching the attribute.
            if (newValue == null) {
                if (_nodeStyleAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                    _nodeStyleAttribute.resetValue();
                else
                    return;
            } else {
                TreeChartNodeStyleEnum nsv = (TreeChartNodeStyleEnum) _nodeStyleAttribute.getValue();
                // The stored value is compared by identity, which matches enum constants. The
                // comparison applies only when the user set the style on this node. An inherited
                // or initial value that happens to be equal is still overwritten as a local value.
                if (_nodeStyleAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && newValue == nsv)
                    return;
                _nodeStyleAttribute.setValue(newValue);
            }
        }

        /**
         * Get node color.
         * 
         * @return The node color
         */
        public synchronized Color getNodeColor() {
            // This checks the effective source mode, so a color reached through inheritance or the
            // INITIALIZED default counts as set. The result is null only while the mode is UNSET.
            if (_nodeColorAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return null;
            else {
                // Color(int) ignores the alpha byte of getRGB, so the returned color is always
                // fully opaque. It is also a new object on every call, so callers cannot change
                // the stored value through it.
                return new Color(_nodeColorAttribute.getValue().getRGB());
            }
        }

        /**
         * Set node color.
         * 
         * @param newValue
         *        The new node color
         */
        public synchronized void setNodeColor(Color newValue) {
            // For null, the effective mode is tested rather than the local one. An unset color
            // returns at once without an update. Any other state is reset and then followed by
            // sendUpdateNeeded.
            if (newValue == null) {
                if (_nodeColorAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                    return;
                else
                    _nodeColorAttribute.resetValue();
            } else {
                // A non-null value equal to the locally stored one changes nothing and skips the
                // update. Color.equals compares the packed RGBA value, so the same color with a
                // different alpha is still stored.
                if (_nodeColorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                        && _nodeColorAttribute.getValue().equals(newValue))
                    return;
                _nodeColorAttribute.setValue(newValue);
            }
            // Every path that reaches this line has changed the stored value, whether by reset or
            // by set.
            sendUpdateNeeded();
        }

        /**
         * Reset the values of the specified tree chart node attribute properties
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public synchronized void resetProperty(TreeChartNodeAttributesPropertyEnum propertyToReset) {
            int firstCode;
            int lastCode;
            int beginCode;
            boolean needsUpdate = false;
            // The node color slot is empty: resetting it restores the default color instead
            IAttribute[] attribute = { null, _nodeStyleAttribute };
            // A null argument fails this test and ends in IllegalArgumentException.
            if (propertyToReset instanceof TreeChartNodeAttributesPropertyEnum) {
                if (propertyToReset == TreeChartNodeAttributesPropertyEnum.ALL) {
                    firstCode = TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue();
                    lastCode = TreeChartNodeAttributesPropertyEnum.NODE_STYLE.getValue();
                } else
                    firstCode = lastCode = propertyToReset.getValue();
                beginCode = TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue();

                // NODE_COLOR must come directly before NODE_STYLE, matching slots 0 and 1 of the
                // array. The null colour slot is never reset through resetValue. Instead it is
                // overwritten with the INITIALIZED default.
                for (int i = firstCode; i <= lastCode; i++) {
                    if (attribute[i - beginCode] != null) {
                        // The local mode is read before resetValue, so it describes the value
                        // being discarded. Only a node style that was locally SET_BY_USER raises
                        // the update. Resetting NODE_COLOR alone goes through setDefaultColor,
                        // which never calls sendUpdateNeeded.
                        needsUpdate = needsUpdate || attribute[i - beginCode].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                        attribute[i - beginCode].resetValue();
                    } else {
                        if (i == TreeChartNodeAttributesPropertyEnum.NODE_COLOR.getValue())
                            setDefaultColor();
                    }
                }
                if (needsUpdate)
                    sendUpdateNeeded();
            } else
                throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
            return;
        }

        /**
         * Answer if the color was set
         * 
         * @return true if the color attribute is not unset
         */
        public boolean isColorSet() {
            // The effective mode is used here, so an inherited color or the INITIALIZED default
            // also counts as set.
            return _nodeColorAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET;
        }

        /**
         * Set to default color
         */
        public void setDefaultColor() {
            // The color is stored with source mode INITIALIZED, not SET_BY_USER, so getSourceMode
            // is no longer UNSET and isColorSet returns true afterwards. The float constructor
            // maps each component onto 0 to 255, so 0.5f becomes 128 and 1.0f becomes 255.
            _nodeColorAttribute.setValue(new Color(0.5f, 0.5f, 1.0f), AttributeSourceModeEnum.INITIALIZED);
        }
    }

    /**
     * The attributes for a tree level's nodes.
     */
    private class TreeLevelNodes extends GeometrySceneNode implements ITreeChartNodeAttributes {
        /**
         * The attributes are registered on this node's own list, so getAttributeSceneNode returns
         * this node.
         */
        private TreeChartNodeAttributes _nodeAttributes;

        /**
         * Constructor.
         */
        public TreeLevelNodes() {
            // This constructor gives no initial node style, so getNodeStyle returns null until a
            // value is set or inherited.
            super(null);
            _nodeAttributes = new TreeChartNodeAttributes(super.getAttributeList());
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes for the nodes.
         * 
         * @return The image map attributes for the nodes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _nodeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes for the nodes.
         * 
         * @return The label attributes for the nodes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _nodeAttributes.getLabelAttributes();
        }

        /**
         * Get node style.
         * 
         * @return The node style for the nodes
         */
        public TreeChartNodeStyleEnum getNodeStyle() {
            return _nodeAttributes.getNodeStyle();
        }

        /**
         * Set node style.
         * 
         * @param newValue
         *        The new style for the nodes
         */
        public void setNodeStyle(TreeChartNodeStyleEnum newValue) {
            _nodeAttributes.setNodeStyle(newValue);
        }

        /**
         * Get node color.
         * 
         * @return The node color for the nodes
         */
        public Color getNodeColor() {
            return _nodeAttributes.getNodeColor();
        }

        /**
         * Set node color.
         * 
         * @param newValue
         *        The new node color for the nodes
         */
        public void setNodeColor(Color newValue) {
            _nodeAttributes.setNodeColor(newValue);
        }

        /**
         * Reset the values of the specified tree chart node attribute properties.
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public void resetProperty(TreeChartNodeAttributesPropertyEnum propertyToReset) {
            _nodeAttributes.resetProperty(propertyToReset);
        }

        /**
         * Get the node attributes.
         * 
         * @return The node attributes
         */
        public TreeChartNodeAttributes getAttributes() {
            return _nodeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return The label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _nodeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return The image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _nodeAttributes.getImageMapTemplateAttributes();
        }

        /**
         * Apply the node color to the surface and point attributes when a color is set
         */
        public void setColorAttributes() {
            // This does nothing while the color is unset, which leaves the current surface and
            // point colors in place. When a color is set, both are given the same opaque color.
            if (_nodeAttributes.isColorSet()) {
                Color color = _nodeAttributes.getNodeColor();
                getSurfaceAttributes().setSurfaceColor(color);
                getPointAttributes().setPointColor(color);
            }
        }
    }

    /**
     * The nodes of a tree.
     */
    private class TreeNodes extends GroupSceneNode implements ITreeChartNodeAttributes {
        /**
         * The attributes are registered on this group's own list, so getAttributeSceneNode returns
         * this group.
         */
        private TreeChartNodeAttributes _nodeAttributes;

        /**
         * Constructor.
         */
        public TreeNodes(TreeChartNodeStyleEnum nodeStyle) {
            // The group receives the given style as its initial node style value.
            _nodeAttributes = new TreeChartNodeAttributes(super.getAttributeList(), nodeStyle);
        }

        /**
         * Get the scene node that contains the attributes.
         * 
         * @return The scene node that contains the attributes
         */
        public IAttributeSceneNode getAttributeSceneNode() {
            return this;
        }

        /**
         * Get the image map attributes for the nodes.
         * 
         * @return The image map attributes for the nodes
         */
        public ITemplateParserAttributes getImageMapAttributes() {
            return _nodeAttributes.getImageMapAttributes();
        }

        /**
         * Get the label attributes for the nodes.
         * 
         * @return The label attributes for the nodes
         */
        public ITemplateParserAttributes getLabelAttributes() {
            return _nodeAttributes.getLabelAttributes();
        }

        /**
         * Get node style.
         * 
         * @return The node style for the nodes
         */
        public TreeChartNodeStyleEnum getNodeStyle() {
            return _nodeAttributes.getNodeStyle();
        }

        /**
         * Set node style.
         * 
         * @param newValue
         *        The new style for the nodes
         */
        public void setNodeStyle(TreeChartNodeStyleEnum newValue) {
            _nodeAttributes.setNodeStyle(newValue);
        }

        /**
         * Get node color.
         * 
         * @return The node color for the nodes
         */
        public Color getNodeColor() {
            return _nodeAttributes.getNodeColor();
        }

        /**
         * Set node color.
         * 
         * @param newValue
         *        The new node color for the nodes
         */
        public void setNodeColor(Color newValue) {
            _nodeAttributes.setNodeColor(newValue);
        }

        /**
         * Reset the values of the specified tree chart node attribute properties.
         * 
         * @param propertyToReset
         *        The property(ies) to reset
         */
        public void resetProperty(TreeChartNodeAttributesPropertyEnum propertyToReset) {
            _nodeAttributes.resetProperty(propertyToReset);
        }

        /**
         * Get the node attributes.
         * 
         * @return The node attributes
         */
        public TreeChartNodeAttributes getAttributes() {
            return _nodeAttributes;
        }

        /**
         * Get the label template attributes.
         * 
         * @return The label template attributes
         */
        public LabelTemplateAttributes getLabelTemplateAttributes() {
            return _nodeAttributes.getLabelTemplateAttributes();
        }

        /**
         * Get the image map template attributes.
         * 
         * @return The image map template attributes
         */
        public ImageMapTemplateAttributes getImageMapTemplateAttributes() {
            return _nodeAttributes.getImageMapTemplateAttributes();
        }
    }

    private static final String copyright = "Copyright 1997-2001 Example Vendor", productCode = "OV241/40419";

    private AttributeNumber numberAttribute;

    private NullMask nodeScaleNullMask;
}
