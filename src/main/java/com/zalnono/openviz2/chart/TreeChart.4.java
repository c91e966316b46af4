package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////
/// \class TreeChart
/// \brief TreeChart visualizes a tree cell set.
/// 
/// \section tc_desc Description
/// 
/// TreeChart visualizes a tree cell set. The cell set is described by a field
/// that must have a TreeCellSetAdapter set as its cell set adapter.
/// The tree is drawn level by level, starting at a node and recursively
/// visiting its children.
///////////////////////////////////////////////////////////////////////////////
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched {
    private static final String copyright = "Copyright 1997-2001 Example Corp";
    private static final String productCode = "OV241/40419";
    
    // FieldSource and AxisMapSource
    FieldSourceProxy fieldSourceProxy;
    FieldSource fieldSource;
    
    AxisMapSourceProxy axisMapSourceProxy;
    AxisMapSource axisMapSource;

    private AttributeNumber numberAttribute;
    private AttributeNumber borderColorIndex;
    
    private DataMapSourceProxy nodeStyleMapProxy;
 
    // array of edge and node levels.  each level holds data for that level.  
    protected Vector _levelNodes;
    /**
     * Indexed by tree level. Node entries are cast to NodeLevelManager, edge entries to
     * EdgeLevelManager, and border entries to TreeLevelManager.
     */
    protected Vector _levelEdges;
    protected Vector _levelNodeBorders;

    private Array edgeDataArray;
    private NullMask nodeStyleNullMask;
    private boolean glyphMapSet;

    private ArrayPointFloat3  nodePositions;
    private NullMask nodeCoordinatesNullMask;
    private ArrayShort borderColorArray;
    
    
    private TextModeEnum textMode;
    private BillboardTextSizeModeEnum billboardTextSizeMode;
    private int labelStartIndex;
    private ITreeLayoutAlgorithm.TreeDirection treeDirection;
    private int crossAxis;
    /**
     * planeAxes and crossAxis hold axis indices 0 to 2. They index both the angles array and point
     * components.
     */
    private int[] planeAxes;
    private int[] labelAxes;
    private boolean axesSwapped;

    private IDataArrayCollection nodeDataCollection;
    private IDataArrayCollection edgeDataCollection;
    private TreeCellSetAdapter cellSetAdapter;
    private Context context;
    
    private boolean built;    
    private double accumulatedOffset;
    private boolean rollupEnabled;
    int currentLevel;
    
    /**
     * Extents are measured at this point, so only their differences are used.
     */
    static PointFloat3 origin = new PointFloat3(0f,0f,0f);
    static Class nodeStyleEnumClass;
    static Class fieldSourceInterfaceClass;
    
    ///////////////////////////////////////////////////////////////////////////////
    /// This class extends TreeLevelManager for edge data. It maintains the
    /// builder, and handles label and image map templates. 
    ///////////////////////////////////////////////////////////////////////////////
    private class EdgeLevelManager extends TreeLevelManager {
        private TreeLevelEdges treeLevelEdges;
        
				private final TreeChart chart; {
				  this.chart = TreeChart.this;
				}
        
        public EdgeLevelManager(TreeLevelEdges edges) { 
            super(edges);
            this.treeLevelEdges = edges;
        }

        public void setImageMapArea(int id, IDataArrayCollection units) {            
            this.treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, id,
                                                                          units);
        }

        public void initTemplates() {
            this.treeLevelEdges.getLabelTemplateAttributes().initTemplate();
            this.treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelEdges getTreeLevelEdges() {
            return this.treeLevelEdges;
        }                
    } 

    ///////////////////////////////////////////////////////////////////////////////
    /// This class extends TreeLevelManager for node data. It maintains the
    /// builder, and handles label and image map templates. 
    ///////////////////////////////////////////////////////////////////////////////
    private class NodeLevelManager extends TreeLevelManager {
        private TreeLevelNodes treeLevelNodes;
        
        
				private final TreeChart chart; {
				  this.chart = TreeChart.this;
				}
        
        public NodeLevelManager(TreeLevelNodes nodes) { 
            super(nodes); 
            this.treeLevelNodes = nodes;
        } 
        
        public void setImageMapArea(int id,IDataArrayCollection units) {
            this.treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder,
                                                                        0,
                                                                        id,
                                                                        units);
        }

        public void initTemplates() {
            this.treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            this.treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }

        public TreeLevelNodes getTreeLevelNodes() {
            return this.treeLevelNodes;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /// This class holds the builder, scene node and pick map of one level
    /// of the tree.
    ///////////////////////////////////////////////////////////////////////////////
     private class TreeLevelManager {
        protected GeometryBuilder.PickMap _pickMap;
        protected GeometrySceneNode _sceneNode;
        protected ShapeBuilder _builder; 
        private final TreeChart owner; {
            this.owner = TreeChart.this;
        }

        
        public TreeLevelManager(GeometrySceneNode sceneNode) { 
            _sceneNode = sceneNode; 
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
         * The builder is used once. Its field moves to the scene node and it is dropped, so all
         * drawing for a level must happen before this call. The pick map is kept for picking
         * afterwards.
         */
        public void createGeometry() {
            if (_builder != null) {
        				_sceneNode.setField(_builder.getField()); 
                _pickMap = _builder.getPickMap();
                _builder = null; 
            }
        }
        
        /**
         * Removes the level's geometry from the scene and resets the level to its unbuilt state.
         */
        public void clear() {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        }
    } 
    
    ///////////////////////////////////////////////////////////////////////////////
    /// This function returns a TreeChartNodeStyleEnum enumeration for the identified node
    ///////////////////////////////////////////////////////////////////////////////
    private TreeChartNodeStyleEnum getNodeStyle2(int id, int level) {
     
        // if no node style array, return default node style
        if (edgeDataArray == null) {
            // With no style array, every node takes its level's default style.
            return (((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes()).getNodeStyle();
        } 
        
        // A style array is read per node only when glyphMapSet is true. A null-masked entry means
        // the node is not drawn, but its label, edges and children still are. Otherwise every node
        // is drawn as a glyph.
        if (glyphMapSet) {
            if ((nodeStyleNullMask == null) || (nodeStyleNullMask.getNull(id) == false))
            {
                return (TreeChartNodeStyleEnum) new ArrayObject(edgeDataArray).getValue(id);                   
            } else {
                return TreeChartNodeStyleEnum.NONE;
            }
            
        } else {
            return TreeChartNodeStyleEnum.GLYPH;            
        }
    }
        
    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the tree starting at a given node recursively
    /// traversing the tree in depth first order.
    ///////////////////////////////////////////////////////////////////////////////
    private void drawNode(int id, int level) {
        int i, numValues;

        
        // currentLevel must be set before any drawing, because the draw helpers pick their
        // builders by it. A node with a null coordinate is skipped along with its whole subtree.
        currentLevel = level;
        // if no position for the node, return
        if ((nodeCoordinatesNullMask != null) && (nodeCoordinatesNullMask.getNull(id) == true))
            return;

        // get the node style
        TreeChartNodeStyleEnum style = getNodeStyle2(id, level);        
        // draw the node according to its style
        if (style == TreeChartNodeStyleEnum.GLYPH) {
            drawGlyph(id);
        } else if (style != TreeChartNodeStyleEnum.NONE) {
            drawNodeShape(id, style);
        }
        
        // get the label text
        boolean labelTemplateAttributes = ((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
        if (labelTemplateAttributes)
            drawNodeLabel(id, ((NodeLevelManager) _levelNodes.elementAt(level)).getTreeLevelNodes().getLabelTemplateAttributes().getString(0,id,nodeDataCollection));

        // get the children of the node 
        ArrayInt childNodes = cellSetAdapter.getChildNodes(id);
        ArrayInt childEdges = (cellSetAdapter.getChildEdges(id));

        // render the edges
        if (getEdgeStyle() != TreeChartEdgeStyleEnum.NONE)
            drawEdges(id, childNodes, childEdges, labelTemplateAttributes);
        
        // for each node in childNodes, recursively call drawNode 
        numValues = childNodes.getNumValues();
        // Each recursive call overwrites currentLevel. Edges are drawn before this loop so they
        // still use this node's level, and anything added after the loop would see a deeper level.
        // Every level reached must have an entry in the level vectors, or elementAt throws.
        for (i = 0; i < numValues; i++) {
            drawNode(childNodes.getValue(i), level + 1);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the identified node as a glyph.
    ///////////////////////////////////////////////////////////////////////////////
    private void drawGlyph(int id) {
        ShapeBuilder b;

        // get builder
        b = (ShapeBuilder) ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
    		// A node without a computed size gets no glyph, object id or image map area.
    		PointFloat3 size = computeNodeSize(id);
    		if (size == null) 
    			return;
        
        // set id
        b.setObjectId(id);
        
        // set color
        applyNodeColor(id);

        // store image map area
        setNodeImageMapArea(id);
          
        // set glyph scale
        b.setCurrentGlyphScale(true, size);
        
        if (edgeDataArray != null) {
            applyGlyphAt(b, id, edgeDataArray, nodeStyleNullMask);
        }

        // generate a point at the location of the node
        b.generatePoint(nodePositions.getValue(id));
        
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the identified node
    ///////////////////////////////////////////////////////////////////////////////
    private void drawNodeShape(int id, TreeChartNodeStyleEnum style) {
        ShapeBuilder b;
        ShapeBuilder b2;
                
        b = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
        b2 = ((TreeLevelManager) _levelNodeBorders.elementAt(currentLevel)).getBuilder();
        PointFloat3 size = computeNodeSize(id);
        if (size == null) 
        		return;
        // Halving turns the full node size into the radii and half-widths the generators expect.
        // Size 4 by 2 becomes 2 by 1, so the rectangle spans -2..2 by -1..1, which is the full 4
        // by 2.
        size.divide(2); // factor 1/2 into size for radii and half-sided rects
        // compute rotation matrix based on tree chart plane

        double[] angles = new double[3];
        angles[0] = 0.0;
        angles[1] = 0.0;
        angles[2] = 0.0;
        // Shapes are generated in the XZ plane. XY needs -90 degrees about x, and YZ needs -90
        // about x and then -90 about y. XZ keeps all angles zero.
        if (getNodePlane() == TreeChartPlaneEnum.XY)
            angles[0] = -1.570796326794895;
        else if (getNodePlane() == TreeChartPlaneEnum.YZ) {
            angles[0] = -1.570796326794895; // 1st rot about x axis
            angles[1] = -1.570796326794895; // 2nd rot about y axis
        }
        Matrix4x4 rot = Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2]);

        // if axes swapped, additional rotation about the cross axis is required
        if (axesSwapped) {
            // The angles array is reused for a single 90 degree turn about the cross axis only.
            // rot2 is multiplied in front, so this turn comes after the plane rotation.
            angles[planeAxes[0]] = 0;
            angles[planeAxes[1]] = 0;
            angles[crossAxis] = 1.570796326794895;
            Matrix4x4 rot2 = Matrix4x4.createEulerRotation(angles[0], angles[1], angles[2]);
            rot = rot2.multiply(rot);
        }

        // set ID
        b.setObjectId(id);
        b2.setObjectId(id);

        // set transform to node center point
        Matrix4x4 t = Matrix4x4.createTranslation(nodePositions.getValue(id));
        if (rot != null)
            t.multiply(rot);
        // The fill builder and the border builder get the same transform and geometry, so the
        // border outlines exactly the filled shape.
        b.setTransform(t);
        b2.setTransform(t);

        // set fill color for primitive
        applyNodeColor(id);
        applyNodeBorderColor(id);

        // store image map area
        setNodeImageMapArea(id);
        
        // invoke builder generate call
        float x = size.getValue(planeAxes[0]);
        float y = size.getValue(planeAxes[1]);

        if (style == TreeChartNodeStyleEnum.CIRCLE) {
            b.generateEllipse(0f, 0f, 0f, x, y);            
            b2.generateEllipse(0f, 0f, 0f, x, y);            
        } else if (style == TreeChartNodeStyleEnum.RECTANGLE) {
            b.generateRectangleXZ(-x, -y, x, y, 0f);            
            b2.generateRectangleXZ(-x, -y, x, y, 0f);            
        } else if (style == TreeChartNodeStyleEnum.TRIANGLE) {
            // The triangle has its base at -y from -x to x and its apex at (0, y).
            b.generateTriangleXZ(-x, -y, x, -y, 0f, y, 0f);            
            b2.generateTriangleXZ(-x, -y, x, -y, 0f, y, 0f);            
        }
        // Both builders persist for the whole level, so the node transform is reset here.
        // Otherwise later primitives on these builders would inherit it.
        b.setTransform(Matrix4x4.createIdentity());
        b2.setTransform(Matrix4x4.createIdentity());
    }


    // add an edge label halfway between the parent and the child point
    private void addEdgeLabelAtMidpoint(int labelIndex, int colorIndex, PointFloat3 parent, PointFloat3 child) 
    {
        // Midpoint = parent + (child - parent) / 2. Parent (0,0,0) and child (2,4,0) give (1,2,0).
        PointFloat3 l = new PointFloat3(parent);
        l.add(PointFloat3.subtract(child, parent).divide(2));
        addEdgeLabel(labelIndex, colorIndex, l);
    }

    // add the label of edge i at the given point, if the level has a label template
    private void addEdgeLabel(int i, int colorIndex, PointFloat3 pt) 
    {
        ShapeBuilder b;
        
        b = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();
        
        // buildLabels template
        if ( ((EdgeLevelManager) _levelEdges.elementAt(currentLevel)).getTreeLevelEdges().getLabelTemplateAttributes().hasTemplate()) {
            String s = ((EdgeLevelManager) _levelEdges.elementAt(currentLevel)).getTreeLevelEdges().getLabelTemplateAttributes().getString(0, i,edgeDataCollection);
            
            // Label ids are offset by labelStartIndex so they stay apart from the ids of the edges
            // and nodes.
            b.setObjectId(i + labelStartIndex);
            b.setCurrentColor(false, null, null);
            b.setCurrentTextFormattedString(true, s);
            b.generateText(pt);
        }
    }
    
    private void applyFontAttributes(Context c, TextAndFontAttributes txtAttrs) 
    {
        // Measuring at base scale and size 1 makes the extents unit-sized, so the fit ratio is
        // itself the scale. Only attributes whose source mode is not UNSET override the context.
        double maxTextWidth = 1.f;
        
        try 
        {
            c.saveFontAttributes();

            // set base font size and scale
            c.setTextScale(maxTextWidth);
            c.setFontSize(maxTextWidth);
            c.setTextMode(textMode);
            c.setBillboardTextSizeMode(billboardTextSizeMode);
            
            // apply custom attributes
            if ((txtAttrs.getTextBaselineVector().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setTextBaselineVector(((PointFloat3) txtAttrs.getTextBaselineVector().getValue()));
            if ((txtAttrs.getTextUpVector().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setTextUpVector(((PointFloat3) txtAttrs.getTextUpVector().getValue()));
            if ((txtAttrs.getFontFamily().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setFontFamily(((String) txtAttrs.getFontFamily().getValue()));
            if ((txtAttrs.getFontWeight().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setFontWeight(((FontWeightEnum) txtAttrs.getFontWeight().getValue()));
            if ((txtAttrs.getFontStyle().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setFontStyle(((FontStyleEnum) txtAttrs.getFontStyle().getValue()));
            if ((txtAttrs.getTextJustification().getSourceMode() != AttributeSourceModeEnum.UNSET))
                c.setTextJustification(((TextJustificationEnum) txtAttrs.getTextJustification().getValue()));
            if ((txtAttrs.getTextRotation().getSourceMode() != AttributeSourceModeEnum.UNSET))
            {
                Number n = ((Number) txtAttrs.getTextRotation().getValue());
                if (n != null)
                    c.setTextRotation(n.doubleValue());
            }
        }
        catch(Exception e1) {
            // Restores the saved state before rethrowing, so a failed setup leaves no unmatched
            // save behind.
            c.restoreFontAttributes();            
            throw new ComponentException(this,
                                                    ExceptionTypeEnum.COMPONENT,
                                                    5,
                                                    "Failed to get label extents");
        }                
        
    }
    private void restoreFont(Context c) {
        c.restoreFontAttributes();
    }
    
    /**
     * Returns the largest text scale that fits the label into 90 percent of the node along both
     * plane axes, using the smaller of the two ratios. Node 10 by 2 and label extents 3 by 1 give
     * 9/3 = 3 and 1.8/1 = 1.8, so the result is 1.8.
     */
    private double computeTextScale(Context c, PointFloat3 size, String label) {
        ArrayPointFloat3 offsets = new ArrayPointFloat3(new Dimensions(4));
        double maxTextWidth = 1.f;
        PointFloat3 _nodeSize = new PointFloat3(size);
        ArrayPointFloat3 extents;
        try 
        {    
            // compute the text extents
            extents = c.getTextExtents(label, true, origin, null);
        } 
        catch(Exception e1) {
            throw new ComponentException(this,
                                                    ExceptionTypeEnum.COMPONENT,
                                                    5,
                                                    "Failed to get label extents");
        }                
        // determine maximum text scale that leaves a 10 percent "padding" 
        // around the label along both plane axes.
        double padding = 0.10;
        for(int i=0; i<2; i++) 
        {
            double dist = _nodeSize.getValue(planeAxes[i]) * (1.-padding);
            double min = extents.getValue(0).getValue(planeAxes[i]);
            double max = min;
          
            // compute min and max
            for(int j=1; j<4; j++) 
            {
                double pt = extents.getValue(j).getValue(planeAxes[i]);
                if( pt < min ) min = pt;
                if( pt > max ) max = pt;
            }
          
            // Extents are the four corner points of the label. A zero extent along an axis gives
            // an infinite ratio in double division, so the other axis decides.
            double d = dist / java.lang.Math.abs(max-min);
            if( i==0 || d < maxTextWidth )
                maxTextWidth = d;
        }
        return maxTextWidth;
    }

    /**
     * Returns a font point size, not a scale factor, found by measuring the label at a trial size
     * and adjusting it. Assuming extents grow linearly with size: node 20 wide, label 4 wide at
     * size 1 gives ratio 5 and a first guess of 10; at 10 the label is 40 wide, ratio 0.5, so the
     * next size is 10 * 0.5 * 0.95 = 4.75; at 4.75 it is 19 wide, ratio about 1.05, and the loop
     * stops.
     */
    private double computeBillboardTextScale(Context c, PointFloat3 size, String label) {
        ArrayPointFloat3 offsets = new ArrayPointFloat3(new Dimensions(4));
        double maxTextWidth = 1.f;
        PointFloat3 _nodeSize = new PointFloat3(size);
        ArrayPointFloat3 extents;
        // compute the text extents starting with point size = 1,
        // then adjust the point size until the label fits the node.
        double point_size = 1.0;
        boolean done = false;
        int loopcount = 0;
        while (!done)
        {
            try 
            {    
                    // This changes the context's font size. The caller restores the saved font
                    // state afterwards through restoreFont.
                    c.setFontSize(point_size);
                    extents = c.getTextExtents(label, true, origin, null);
            } 
            catch(Exception e1) {
                throw new ComponentException(this,
                                                        ExceptionTypeEnum.COMPONENT,
                                                        5,
                                                        "Failed to get label extents");
            }                
                
		    maxTextWidth = 0.0;
                    for(int i=0; i<2; i++) 
                    {
                        double dist = _nodeSize.getValue(planeAxes[i]);
                        double min = extents.getValue(0).getValue(planeAxes[i]);
                        double max = min;
                      
                        // compute min and max
                        for(int j=1; j<4; j++) 
                        {
                            double pt = extents.getValue(j).getValue(planeAxes[i]);
                            if( pt < min ) min = pt;
                            if( pt > max ) max = pt;
                        }
                      
                        double d = dist / java.lang.Math.abs(max-min);
                        if( i==0 || d < maxTextWidth )
                            maxTextWidth = d;
                    }

		    // The first pass only decides the direction. If the label fits at size 1, jump to
		    // double the fitting size so later passes shrink toward a fit. If it does not fit, the
		    // result is 1: the size never goes below one point.
		    if (loopcount == 0)
		    {
			// initial iteration: see if we're big enough
			if ((point_size * maxTextWidth) > 1.0)
			{
			    point_size = point_size * maxTextWidth * 2.0;
			}
			else
			{
			    point_size = 1.0;
			    done = true;
			}
		    }
	 	    else if ((maxTextWidth > 1.0) || (loopcount > 5))
			done = true;
		    else
			point_size = point_size * maxTextWidth * 0.95; // new point size
                    
		    // Later passes stop once the label fits or when loopcount passes 5. That caps the loop
		    // at seven measurements, so the last size returned may still not fit.
		    loopcount++;
        }

        return point_size;
    }

    // update the smallest text scale needed so the label fits its node
    private void updateAutoScale(PointFloat3 nodeSize, String nodeLabel)
    {
        // nodeLabel must not be null. The only caller passes a non-empty string.
        if ( (nodeSize != null) && ((nodeLabel.length() > 0)))
        {
            // compute the maximum text size
            applyFontAttributes(
                        context, 
                        ((NodeLevelManager)_levelNodes.elementAt(currentLevel)).getTreeLevelNodes().getAttributes().getTextAndFontAttributes());
            
            double sc;
            if (textMode == TextModeEnum.BILLBOARD && billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
                sc = computeBillboardTextScale(context, nodeSize, nodeLabel);
            else
                sc = computeTextScale(context, nodeSize, nodeLabel);
            // accumulatedOffset keeps the smallest scale seen over all labels. When built is true,
            // the next label restarts the minimum instead of comparing against the old one.
            // Billboard font-size mode stores a point size here, and the other modes store a scale
            // ratio.
            if (built || (sc < accumulatedOffset)) {
                built = false;
                accumulatedOffset = sc;
            }
            restoreFont(context);
        }        
    }
        
    ///////////////////////////////////////////////////////////////////////////////
    /// This function draws the identified node's label
    ///////////////////////////////////////////////////////////////////////////////
    private void drawNodeLabel(int id, String strLabel) {
        PointFloat3 pt = null;
        // k and s record the axis and side the label was moved to. For CENTER, k stays -1 and s
        // stays 0, so no rollup or arrow offset is added.
        int k = -1;
        float s = 0;
        // validate parameters
        if (strLabel == null || strLabel.length() == 0)
            return;
                
        PointFloat3 size = computeNodeSize(id);
                   
        // add autoScale code
        if (getAutoScaleText())
            updateAutoScale(size, strLabel);        

        // depending on the node  label position setting, 
        // generate a point at the center of the node        
        if (getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)
        {
            pt = nodePositions.getValue(id);
        }
        // generate a point to the left of the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.LEFT) {
            k = labelAxes[0];
            s = -1.0f;
            float offset = 0.05f;
            pt = new PointFloat3(nodePositions.getValue(id));
            // Half the node size plus a 5 percent gap. A node 2 wide puts the label 1.1 from the
            // center.
            pt.setValue(labelAxes[0], pt.getValue(labelAxes[0]) - size.getValue(labelAxes[0]) * (0.5f+ offset));
        }
        // generate a point to the right of the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.RIGHT) 
        {
            k = labelAxes[0];
            s = 1.0f;
            float offset = 0.05f;
            pt = new PointFloat3(nodePositions.getValue(id));
            pt.setValue(labelAxes[0], pt.getValue(labelAxes[0]) + size.getValue(labelAxes[0]) * (0.5f + offset));
        } 
        // generate a point above the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.TOP) {
            k = labelAxes[1];
            s = 1.0f;
            pt = new PointFloat3(nodePositions.getValue(id));
            // Top and bottom labels sit exactly at the node edge with no gap.
            float offset = size.getValue(labelAxes[1])*.5f; 
            pt.setValue(labelAxes[1], pt.getValue(labelAxes[1]) + offset);
        } 
        // generate a point below the node
        else if (getNodeLabelPosition() == TreeChartLabelPositionEnum.BOTTOM) {
            k = labelAxes[1];
            s = -1.0f;
            pt = new PointFloat3(nodePositions.getValue(id));
            float offset = (float) (size.getValue(labelAxes[1])*.5); 
            pt.setValue(labelAxes[1], pt.getValue(labelAxes[1]) - offset);                
        }
        // account for rollup symbols or arrows in label position
        if (treeDirection != null) 
        {
            int axis = treeDirection.getTreeAxis();
            boolean rev_a = treeDirection.isReversed();
            boolean rev_b = s < 0;
            // Only a label on the tree axis can collide with a rollup symbol or an arrow. The
            // offset is signed by s, so it always pushes outward.
            if (axis == k) 
            {
                float offset = 0.0f;
                // label on the side matching the tree direction: rollup symbol
                if ((rev_a == rev_b)) 
                {
                    // When the label is on the side the tree direction points to, it clears the
                    // rollup symbol, but only if rollups are enabled.
                    float roll_h = getRollupSymbolSize().getValue(axis);
                    if (rollupEnabled) 
                    {
                        offset += roll_h * s;
                    }
                } 
                // other side: border color or arrow
                else 
                {
                    // On the opposite side, it clears the arrow when border colors are set or
                    // child arrows are shown.
                    if ( ((borderColorArray != null) ||
                        (getShowChildArrows() == true))
                        ) 
                    {
                        offset += getArrowSize().getValue(axis) * s;
                    }
                }                
                pt.setValue(k, pt.getValue(k) + offset);
            }
        }
        
        ShapeBuilder b = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
        
        // set id
        b.setObjectId(id + labelStartIndex);
        
        // invoke builder  
        b.setCurrentTextFormattedString(true, strLabel);
        b.setCurrentColor(false, null, null);
        b.generateText(pt);
        
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    /// Determines if the array 'values' is a valid NodeStyleMap Mapping
    ///////////////////////////////////////////////////////////////////////////////
    private boolean isNodeStyleArray(Array values, NullMask nullMask) throws Error {
		// Returns false if the non-null values are IFieldSources, true if they are
		// TreeChartNodeStyleEnums or if every value is null. Throws Error for
		// values of any other type or of mixed types.
    		Class lastClass;
        lastClass = null;
        // Null-masked entries are skipped. Reflection reads the native array whatever its element
        // type.
        for (int i = 0; i < values.getNumValues(); i++) {
            if (nullMask != null && nullMask.getNull(i)) continue;
            Object o = java.lang.reflect.Array.get(values.getNativeArray(), i);

			Class newClass;
			if (o instanceof TreeChartNodeStyleEnum)
				newClass = (nodeStyleEnumClass != null) ? nodeStyleEnumClass : (nodeStyleEnumClass = class$("com.zalnono.openviz2.chart.TreeChartNodeStyleEnum"));
			else if (o instanceof IFieldSource)
				newClass = (fieldSourceInterfaceClass != null) ? fieldSourceInterfaceClass : (fieldSourceInterfaceClass = class$("com.zalnono.openviz2.fw.base.IFieldSource"));
             else 
                throw new Error("values must be of type TreeChartNodeStyleEnum or IFieldSource");
			if (lastClass == null)
           		lastClass = newClass;
			else if (lastClass != newClass)
                throw new Error("values must all be of the same type, either TreeChartNodeStyleEnum or IFieldSource but not both");
   	 	}
		// Class objects are looked up once and cached in the static fields.
		Class fieldSourceClassLoad = (fieldSourceInterfaceClass != null) ? fieldSourceInterfaceClass : (fieldSourceInterfaceClass = class$("com.zalnono.openviz2.fw.base.IFieldSource"));
        return (lastClass != fieldSourceClassLoad);
    }

}
