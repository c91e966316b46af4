package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Vector;

public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{
   private static final String copyright = "Copyright 1997-2001 Example Vendor"; //$NON-NLS-1$
   private static final String productCode = "OV241/40419"; //$NON-NLS-1$

   FieldSourceProxy fieldSourceProxy;
   FieldSource fieldSource;
   AxisMapSourceProxy axisMapSourceProxy;
   AxisMapSource axisMapSource;
   AxisMapSource axisMap2;
   AxisMapSource axisMap3;
   private AttributeNumber numberAttribute;

   // attributes
   protected AttributePointFloat3 _rollupSymbolSize;

   protected Vector _levelNodes;

   protected Vector _levelEdges;

   
   protected Vector _levelNodeBorders;
   
   private Array nodeColorValues;
   private NullMask nodeColorMask;

   private Array borderColorValues;
   private NullMask borderColorNullMask;
   
   private boolean glyphMapSet;
   private ArrayPointFloat3 nodePositions;

   private Array edgeColorArray;
   private NullMask edgeColorMask;

   private Array edgeLineWidthValues;
   private NullMask edgeLineWidthMask;

   private Array edgeLinePatternValues;
   private NullMask edgeLinePatternMask;

   private ITreeLayoutAlgorithm.TreeDirection treeDirection;

   private int[] planeAxes;

   private IDataArrayCollection nodeDataCollection;
   private IDataArrayCollection edgeDataCollection;
   private TreeCellSetAdapter cellSetAdapter;
   private boolean built;
   private double accumulatedOffset;

   private boolean rollupEnabled;
   private ShapeBuilder minusRollupBuilder;
   private ShapeBuilder edgeShapeBuilder;

   int currentLevel;

   private class TreeLevelManager
   {
      protected GeometryBuilder.PickMap _pickMap;
      protected GeometrySceneNode _sceneNode;
      protected ShapeBuilder _builder;

      private final TreeChart owner = TreeChart.this;

      public TreeLevelManager(GeometrySceneNode sceneNode)
      {
         _sceneNode = sceneNode;
      }

      public GeometrySceneNode getSceneNode()
      {
         return _sceneNode;
      }

      public GeometryBuilder.PickMap getPickMap()
      {
         return _pickMap;
      }

      public void setBuilder(ShapeBuilder builder)
      {
         _builder = builder;
      }

      public ShapeBuilder getBuilder()
      {
         return _builder;
      }

      /**
       * Does nothing unless a builder was set after the last call. The builder is dropped once its
       * field has been handed to the scene node.
       */
      public void createGeometry()
      {
         if (_builder != null)
         {
            _sceneNode.setField(_builder.getField());
            _pickMap = _builder.getPickMap();
            _builder = null;
         }
      }

      public void clear()
      {
         _sceneNode.setField(null);
         _builder = null;
         _pickMap = null;
      }
   }

   private class NodeLevelManager extends TreeLevelManager
   {
      private TreeLevelNodes treeLevelNodes;

      private final TreeChart chart = TreeChart.this;

      public NodeLevelManager(TreeLevelNodes sceneNode)
      {
         super(sceneNode);
         this.treeLevelNodes = sceneNode;
      }

      public void setImageMapArea(int id, IDataArrayCollection dataCollection)
      {
         treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(this._builder, 0, id, dataCollection);
      }

      public void initTemplates()
      {
         treeLevelNodes.getLabelTemplateAttributes().initTemplate();
         treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
      }

      public TreeLevelNodes getTreeLevelNodes()
      {
         return this.treeLevelNodes;
      }
   }

   private class EdgeLevelManager extends TreeLevelManager
   {
      private TreeLevelEdges treeLevelEdges;

      private final TreeChart chart = TreeChart.this;

      public EdgeLevelManager(TreeLevelEdges sceneNode)
      {
         super(sceneNode);
         this.treeLevelEdges = sceneNode;
      }

      public void setImageMapArea(int id, IDataArrayCollection dataCollection)
      {
         treeLevelEdges.getImageMapTemplateAttributes().setCurrentImageMapArea(this._builder, 0, id,
            dataCollection);
      }

      public void initTemplates()
      {
         treeLevelEdges.getLabelTemplateAttributes().initTemplate();
         treeLevelEdges.getImageMapTemplateAttributes().initTemplate();
      }

      public TreeLevelEdges getTreeLevelEdges()
      {
         return this.treeLevelEdges;
      }
   }

   /**
    * Expects _levelNodes, _levelEdges and _levelNodeBorders to hold at least getNumLevels()
    * managers each, of the node, edge and plain manager types respectively.
    */
   private void initLevelBuilders()
   {
      int numLevels = this.cellSetAdapter.getNumLevels();

      for (int i = 0; i < numLevels; i++)
      {
         NodeLevelManager nodeManager = (NodeLevelManager) this._levelNodes.elementAt(i);

         nodeManager.initTemplates();

         EdgeLevelManager edgeManager = (EdgeLevelManager) this._levelEdges.elementAt(i);

         edgeManager.initTemplates();
      }

      int cellsPerLevel = 0;

      for (int i = 0; i < numLevels; i++)
      {
         ShapeBuilder edgeBuilder = new ShapeBuilder();
         EdgeLevelManager edgeManager = (EdgeLevelManager) this._levelEdges.elementAt(i);

         edgeManager.setBuilder(edgeBuilder);

         TextAndFontAttributes labelAttributes = edgeManager.getTreeLevelEdges().getAttributes().getTextAndFontAttributes();
         applyLabelAlignment(TreeChartLabelPositionEnum.CENTER, labelAttributes);
      }

      // The rollup builders are shared by all levels rather than kept per level.
      if (rollupEnabled)
      {
         minusRollupBuilder = new ShapeBuilder();
         edgeShapeBuilder = new ShapeBuilder();
      }
      else
      {
         minusRollupBuilder = null;
         edgeShapeBuilder = null;
      }

      for (int i = 0; i < numLevels; i++)
      {
         NodeLevelManager nodeManager = (NodeLevelManager) this._levelNodes.elementAt(i);
         // A node surface is built only when the level or the per-node color data supplies a
         // color. Borders go to a separate builder in _levelNodeBorders.
         boolean surfaceColorIsSet = nodeManager.getTreeLevelNodes().getAttributes().isColorSet() || 
                                     nodeColorValues != null;

         ShapeBuilder nodeBuilder = new ShapeBuilder();

         nodeBuilder.setCreateBorder(false);
         nodeBuilder.setCreateSurface(surfaceColorIsSet);
         nodeManager.setBuilder(nodeBuilder);

         TreeLevelManager borderManager = (TreeLevelManager) this._levelNodeBorders.elementAt(i);
         ShapeBuilder borderBuilder = new ShapeBuilder();
         borderBuilder.setCreateBorder(getShowBorder());
         borderBuilder.setCreateSurface(false);
         
         borderManager.setBuilder(borderBuilder);
         
         TextAndFontAttributes labelAttributes = nodeManager.getTreeLevelNodes().getAttributes().getTextAndFontAttributes();
         applyLabelAlignment(this.getNodeLabelPosition(), labelAttributes);
      }

      this.accumulatedOffset = 0;
      this.built = true;
   }

   private void drawEdges(int parentNodeNumber, ArrayInt levelNodes, ArrayInt orientations,
                          boolean generateGlyphs)
   {
      // Styled edges are used only when a tree direction with a non-negative axis is known.
      // Otherwise edges are drawn as level lines.
      if (this.treeDirection != null && this.treeDirection.getTreeAxis() >= 0)
      {
         createStyledEdges(parentNodeNumber, levelNodes, orientations, generateGlyphs);
         return;
      }

      createLevelLines(parentNodeNumber, levelNodes, orientations, generateGlyphs);
   }

   /**
    * Returns the tree directions shared by this node and every non-leaf descendant. It is empty
    * for a leaf or when no axis is common.
    */
   private Vector collectDirections(int nodeNum)
   {
      Vector theseDirections = new Vector();

      ArrayInt childNodes = this.cellSetAdapter.getChildNodes(nodeNum);
      int numChildren = childNodes.getNumValues();

      if (numChildren == 0)
      {
         return theseDirections;
      }

      PointFloat3 cmin = new PointFloat3(), cmax = new PointFloat3();
      // bounding box of the child positions
      for (int i = 0; i < numChildren; i++)
      {
         int pointNum = childNodes.getValue(i);
         PointFloat3 ppoint = this.nodePositions.getValue(pointNum);

         // Seeds min and max from the first child (i == 0) rather than from fixed sentinels.
         for (int j = 2; j >= 0; j--)
         {
            float val = ppoint.getValue(j);

            if (i == 0 || val < cmin.getValue(j))
            {
               cmin.setValue(j, val);
            }
            if (i == 0 || val > cmax.getValue(j))
            {
               cmax.setValue(j, val);
            }
         }
      }

      PointFloat3 parentPoint = this.nodePositions.getValue(nodeNum);

      float maxDiff = .0f;
      boolean firstPassThrough = false;
      for (int i = 2; i >= 0; i--)
      {
         float pc = cmin.getValue(i) - parentPoint.getValue(i);
         float qc = cmax.getValue(i) - parentPoint.getValue(i);

         // Skips an axis when the parent lies within the children's span on it, because that axis
         // does not separate parent from children.
         if ((pc <= .0f && qc >= .0f) || (pc >= .0f && qc <= .0f))
         {
            continue;
         }

         // Directions are only ever added, never replaced. A later axis is added only if the
         // children's extent on it is no larger than the smallest extent accepted so far.
         if (firstPassThrough == false || Math.abs(cmax.getValue(i) - cmin.getValue(i)) <= maxDiff)
         {
            maxDiff = Math.abs(cmax.getValue(i) - cmin.getValue(i));
            firstPassThrough = true;
            // Reversed means the children lie at smaller coordinates than the parent. For a parent
            // at (0,0,0) with children at (-1,-2,0) and (1,-2,0), only axis 1 qualifies, giving
            // (1, reversed).
            if (pc < .0f)
            {
               theseDirections.addElement(new ITreeLayoutAlgorithm.TreeDirection(i, true));
            }
            else
            {
               theseDirections.addElement(new ITreeLayoutAlgorithm.TreeDirection(i, false));
            }
         }
      }
      // no axis separates the parent from all of its children
      if (theseDirections.size() == 0)
      {
         return theseDirections;
      }

      for (int i = 0; i < numChildren; i++)
      {
         int childNum = childNodes.getValue(i);
         if (this.cellSetAdapter.isLeaf(childNum))
         {
            continue;
         }

         Vector childDirections = collectDirections(childNum);
         // A single non-leaf descendant with no common direction empties the result for the whole
         // subtree.
         if (childDirections.size() == 0)
         {
            return childDirections;
         }

         for (int j = 0; j < theseDirections.size(); j++)
         {
            ITreeLayoutAlgorithm.TreeDirection td = (ITreeLayoutAlgorithm.TreeDirection) theseDirections.elementAt(j);
            boolean found = false;
            for (Enumeration e = childDirections.elements(); e.hasMoreElements();)
            {
               ITreeLayoutAlgorithm.TreeDirection dir = (ITreeLayoutAlgorithm.TreeDirection) e.nextElement();
               if (dir.equals(td))
               {
                  found = true;
                  // Removing the matched entry lets each child direction match only one of this
                  // node's directions.
                  childDirections.removeElement(dir);
                  break;
               }
            }
            if (!found)
            {
               // j-- revisits the index that the removal has just shifted down.
               theseDirections.removeElementAt(j--);
            }
         }
      }
      return theseDirections;
   }

   /**
    * An index selects one value into a one-element array. With no color data, the builder's
    * current color is left as it was.
    */
   private void applyColorAt(ShapeBuilder builder, int index, Array colorValues, NullMask nullMask,
                             boolean useTransparency)
   {
      if (colorValues == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array colorArray = colorValues.getValuesAtIndices(ai);

      NullMask iosColorNullMask = null;
      if (nullMask != null)
      {
         iosColorNullMask = nullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentColor(true, colorArray, iosColorNullMask, useTransparency);
   }

   private void applyLineWidthAt(ShapeBuilder builder, int index, Array lineVals, NullMask lineNullMask)
   {
      if (lineVals == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array theVals = lineVals.getValuesAtIndices(ai);

      NullMask iosNullMask = null;
      if (lineNullMask != null)
      {
         iosNullMask = lineNullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentLineWidth(true, theVals, iosNullMask);
   }

   private void applyLinePatternAt(ShapeBuilder builder, int index, Array lPatternVals, NullMask lPatternNullMask)
   {
      if (lPatternVals == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array theVals = lPatternVals.getValuesAtIndices(ai);

      NullMask iosNullMask = null;
      if (lPatternNullMask != null)
      {
         iosNullMask = lPatternNullMask.getNullMaskAtIndices(ai);
      }

      builder.setCurrentLinePattern(true, theVals, iosNullMask);
   }

   private void applyBorderColorAt(ShapeBuilder builder, int index, Array colorValues, NullMask nullMask)
   {
      if (colorValues == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array colorArray = colorValues.getValuesAtIndices(ai);

      NullMask iosColorNullMask = null;
      if (nullMask != null)
      {
         iosColorNullMask = nullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentBorderColor(true, colorArray, iosColorNullMask);
   }
   
   private void applyGlyphAt(ShapeBuilder builder, int index, Array glyphVals, NullMask lineNullMask)
   {
      if (glyphVals == null)
      {
         return;
      }

      ArrayInt ai = new ArrayInt(new Dimensions(1));

      ai.setValue(0, index);
      Array theVals = glyphVals.getValuesAtIndices(ai);

      NullMask iosNullMask = null;
      if (lineNullMask != null)
      {
         iosNullMask = lineNullMask.getNullMaskAtIndices(ai);
      }
      builder.setCurrentGlyph(true, theVals, iosNullMask);
   }

   private void applyNodeColor(int index)
   {
      // currentLevel must name the level being drawn, and that level's builder must be non-null
      // (between initLevelBuilders and createGeometry).
      ShapeBuilder nodeBuilder = ((TreeLevelManager) _levelNodes.elementAt(currentLevel)).getBuilder();
      applyColorAt(nodeBuilder, index, this.nodeColorValues, this.nodeColorMask, true);
   }

   private void applyNodeBorderColor(int index)
   {
      ShapeBuilder nodeBuilder = ((TreeLevelManager) _levelNodeBorders.elementAt(currentLevel)).getBuilder();
      applyBorderColorAt(nodeBuilder, index, this.borderColorValues, this.borderColorNullMask);
   }

   private void setNodeImageMapArea(int nodeNum)
   {
      // Set nodes image map area
      NodeLevelManager nodeManager = (NodeLevelManager) _levelNodes.elementAt(currentLevel);
      nodeManager.setImageMapArea(nodeNum, nodeDataCollection);
   }

   private void applyEdgeColor(int index)
   {
      ShapeBuilder edgeBuilder = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();

      applyColorAt(edgeBuilder, index, this.edgeColorArray, this.edgeColorMask, false);
   }

   private void applyEdgeLineWidth(int index)
   {
      ShapeBuilder edgeBuilder = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();

      applyLineWidthAt(edgeBuilder, index, this.edgeLineWidthValues, this.edgeLineWidthMask);
   }

   private void applyEdgeLinePattern(int index)
   {
      ShapeBuilder edgeBuilder = ((TreeLevelManager) _levelEdges.elementAt(currentLevel)).getBuilder();

      applyLinePatternAt(edgeBuilder, index, this.edgeLinePatternValues, this.edgeLinePatternMask);
   }

   private void setEdgeImageMapArea(int edgeNum)
   {
      // Set edges image map area
      EdgeLevelManager edgeManager = (EdgeLevelManager) _levelEdges.elementAt(currentLevel);

      edgeManager.setImageMapArea(edgeNum, edgeDataCollection);
   }

   private ArrayPointFloat3 createArrowhead(PointFloat3 sourcePoint, PointFloat3 parentPoint)
   {
      ArrayPointFloat3 arrowPts = new ArrayPointFloat3(new Dimensions(0));

      addArrowhead(sourcePoint, parentPoint, arrowPts);

      return arrowPts;
   }

   private PointFloat3 addArrowhead(PointFloat3 sourcePoint, PointFloat3 parentPoint, ArrayPointFloat3 arrowPts)
   {
      // add arrowhead
      // Get vector from source to target
      PointFloat3 sourceToParent = PointFloat3.subtract(sourcePoint, parentPoint);

      // get a perpendicular vector, negate it as the normal comes out with the
      // wrong direction
      PointFloat3 perp = new PointFloat3();

      // Without a tree direction, the perpendicular is a quarter-turn in the plane axes. With a
      // tree direction, the tree axis takes the place of the second plane axis.
      if (this.treeDirection == null)
      {
         perp.setValue(this.planeAxes[0], sourceToParent.getValue(this.planeAxes[1]));
         perp.setValue(this.planeAxes[1], -sourceToParent.getValue(this.planeAxes[0]));
      }
      else
      {
         int treeAxis = this.treeDirection.getTreeAxis();
         perp.setValue(this.planeAxes[0], sourceToParent.getValue(treeAxis));
         perp.setValue(treeAxis, -sourceToParent.getValue(this.planeAxes[0]));
      }

      sourceToParent.normalize();
      perp.normalize();
      // size arrowhead relative to line segment
      double lengthScale;
      double widthScale;

      // The arrow length comes from the second plane axis of the arrow size, and the width from
      // half of its first plane axis.
      lengthScale = this.getArrowSize().getValue(this.planeAxes[1]);
      widthScale = this.getArrowSize().getValue(this.planeAxes[0]) / 2;
      sourceToParent.multiply((float) lengthScale);
      perp.multiply((float) widthScale);

      // arrowhead triangle
      PointFloat3 headPt1 = new PointFloat3(parentPoint);

      headPt1.add(sourceToParent);
      headPt1.add(perp);

      PointFloat3 headPt2 = new PointFloat3(parentPoint);

      headPt2.add(sourceToParent);
      headPt2.subtract(perp);

      sourceToParent.divide(2);

      PointFloat3 centerPt = new PointFloat3(parentPoint);

      // Mutates the caller's parentPoint, moving it half the arrow length toward sourcePoint. The
      // returned centre keeps the original position.
      parentPoint.add(sourceToParent);

      PointFloat3 tipPt = new PointFloat3(parentPoint);

      // Five points make a closed loop: tip, one barb, centre, the other barb, tip. For parent
      // (0,0,0), source (0,10,0), plane axes {0,1}, no tree direction and an arrow size of (2,4):
      // the barbs are at (1,4,0) and (-1,4,0), the centre is at (0,0,0) and the tip is at (0,2,0).
      arrowPts.pushBack(tipPt);
      arrowPts.pushBack(headPt1);
      arrowPts.pushBack(centerPt);
      arrowPts.pushBack(headPt2);
      arrowPts.pushBack(tipPt);

      return centerPt;
   }

   private void drawRollupSymbol(int edgeNum, PointFloat3 parentPoint, boolean previouslyDrawn)
   {
      boolean reversed = this.treeDirection.isReversed();
      int treeAxis = this.treeDirection.getTreeAxis();
      float treeAxisPosition = parentPoint.getValue(treeAxis);
      float rollupAxisLength = this._rollupSymbolSize.getValue().getValue(treeAxis);

      // create the box at the arrow location
      if (reversed)
      {
         // A reversed direction places the symbol on the negative side of the parent along the
         // tree axis.
         rollupAxisLength = -rollupAxisLength;
      }

      PointFloat3 boxPosition = new PointFloat3(parentPoint);

      boxPosition.setValue(this.treeDirection.getTreeAxis(), treeAxisPosition + rollupAxisLength / 2);

      // Moves the caller's parentPoint to the far end of the symbol, so whatever is drawn from it
      // afterwards starts beyond the symbol.
      parentPoint.setValue(this.treeDirection.getTreeAxis(), treeAxisPosition + rollupAxisLength);

      // Both builders are non-null only when rollupEnabled was true at the last initLevelBuilders.
      // treeDirection must also be non-null here.
      ShapeBuilder rollupBuilder = previouslyDrawn ? edgeShapeBuilder : minusRollupBuilder;

      rollupBuilder.setObjectId(edgeNum);
      rollupBuilder.setCreateBorder(this.getShowBorder());
      applyBorderColorAt(rollupBuilder, edgeNum, this.borderColorValues, this.borderColorNullMask);

      int widthAxis = planeAxes[0];
      Matrix4x4 tm;
      
      tm = Matrix4x4.createTranslation(boxPosition);

      // The two axes are distinct values from 0 to 2, so their sum names the pair: 1 is {0,1}, 3
      // is {1,2}. For 2, which is {0,2}, no rotation is applied. The rotations are quarter turns
      // of pi/2.
      int sumOfAxes = widthAxis + treeAxis;
      if(sumOfAxes == 1)
         tm.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 0, 0));
      else if(sumOfAxes == 3)
            tm.multiply(Matrix4x4.createEulerRotation(-1.570796326794895, 1.570796326794895, 0));
 
      
      rollupBuilder.setTransform(tm);
     
      float elWidth = (float) this.getRollupSymbolSize().getValue(widthAxis) / 2;
      float elHeight = (float) this.getRollupSymbolSize().getValue(treeAxis) / 2;

      rollupBuilder.generateEllipse(0, 0, 0, elWidth, elHeight);
      // Resets the transform so that the line strip below, built from absolute positions, is not
      // translated a second time.
      rollupBuilder.setTransform(Matrix4x4.createIdentity());

      rollupBuilder.setCurrentBorderColor(false, null, null);

      // create horizontal\vertical line
      float length0 = elWidth * 0f, length1 = (float) elWidth * .6f;
      float length2 = elHeight * 0f, length3 = (float) elHeight * .6f;

      float[] lengthChoices = new float[] { 
         -length1, -length0, length0, length1};

      float[] vertChoices = new float[] { 
         -length2, length2, length3, length2};

      // determine number of points
      int numPoints = 4;
      if (previouslyDrawn)
         numPoints = 12;

      // The extra slot repeats point 0 (set when i == 0), so the strip returns to where it
      // started.
      ArrayPointFloat3 nodePos = new ArrayPointFloat3(new Dimensions(numPoints + 1));

      // Each pass writes one point on the positive side at i and its mirror at i + numPoints/2.
      // With 4 points this gives left, left, right, right: a minus sign at 0.6 of the half width.
      // With 12 points it gives left, left, centre, top, top, centre, then right, right, centre,
      // bottom, bottom, centre: a plus sign.
      for (int i = 0; i < numPoints / 2; i++)
      {
         int sign = i / 2;
         int sign2 = (i + 1) / 2;
         // positive
         PointFloat3 pt = new PointFloat3(boxPosition);
         // size of minus(+)
         pt.setValue(widthAxis, boxPosition.getValue(widthAxis) + (float) lengthChoices[sign]);
         pt.setValue(treeAxis, boxPosition.getValue(treeAxis) + (float) vertChoices[sign2]);
         nodePos.setValue(i, pt);

         if (i == 0)
         {
            nodePos.setValue(numPoints, pt);
         }
         // negative
         pt = new PointFloat3(boxPosition);
         // size of minus
         pt.setValue(widthAxis, boxPosition.getValue(widthAxis) - (float) lengthChoices[sign]);
         pt.setValue(treeAxis, boxPosition.getValue(treeAxis) - (float) vertChoices[sign2]);

         nodePos.setValue(i + numPoints / 2, pt);
      }
      rollupBuilder.generateLineStrip(nodePos);
   }

   private PointFloat3 ellipseIntersection(PointFloat3 ePosition, PointFloat3 eSize, PointFloat3 position)
   {
      // intersection of the line towards position with the ellipse outline
      PointFloat3 curEdge = PointFloat3.subtract(position, ePosition);
      float curX = eSize.getValue(this.planeAxes[0]) / 2;
      float curY = eSize.getValue(this.planeAxes[1]) / 2;
      float px = curEdge.getValue(planeAxes[0]);
      float py = curEdge.getValue(planeAxes[1]);

      double yIntercept = 0;
      double xIntercept = 0;

      // A vertical component near zero would make m unbounded, so the hit is taken at the end of
      // the horizontal semi-axis, on the side of px.
      if (Common.isZero(py))
      {
         xIntercept = curX * px < 0 ? -curX : curX;
      }
      else
      {
         double m = px / py;

         // Solves x*x/(a*a) + y*y/(b*b) = 1 with x = m*y. For a size of 4 by 2 (a=2, b=1) and a
         // direction of (1,1), m is 1 and y = sqrt(1/(0.25+1)) = 0.894, so x is also 0.894.
         yIntercept = Math.sqrt(1.0 / (m * m / (curX * curX) + 1.0f / (curY * curY)));
         yIntercept = yIntercept * py < 0 ? -yIntercept : yIntercept;
         xIntercept = m * yIntercept;
      }

      // Only the two plane axes are set, so the third coordinate of the result is ePosition's.
      PointFloat3 iPoint = new PointFloat3();

      iPoint.setValue(this.planeAxes[0], (float) xIntercept);
      iPoint.setValue(this.planeAxes[1], (float) yIntercept);

      iPoint = PointFloat3.add(ePosition, iPoint);

      return iPoint;
   }

   private double intersectionParameter(PointFloat3 sourcePos, PointFloat3 targetPos, PointFloat3 nodePos,
                                        PointFloat3 urCornerPos)
   {
      PointFloat3 vLabelToParent = new PointFloat3(targetPos);

      vLabelToParent.subtract(sourcePos);

      PointFloat3 vTargetToSource = new PointFloat3(urCornerPos);

      vTargetToSource.subtract(nodePos);

      PointFloat3 vNormal = new PointFloat3();

      vNormal.setValue(planeAxes[0], vTargetToSource.getValue(planeAxes[1]));
      vNormal.setValue(planeAxes[1], -vTargetToSource.getValue(planeAxes[0]));

      double normDotPrps = vNormal.dotProduct(vLabelToParent);

      PointFloat3 v2 = PointFloat3.subtract(sourcePos, nodePos);
      double normDotW = vNormal.dotProduct(v2);

      // Equals -t, where sourcePos + t * (targetPos - sourcePos) meets the infinite line through
      // nodePos and urCornerPos. If that line is parallel to the source-target line, the double
      // division gives an infinity or NaN, and the caller's "s < 0 && s > boundX" test rejects
      // both.
      double s = normDotW / normDotPrps;

      return s;
   }

   private PointFloat3 computeLabelAnchor(PointFloat3 sourcePos, PointFloat3 labelSize, PointFloat3 targetPos)
   {

      // Halves the caller's labelSize in place, so the caller's value holds half extents after
      // this call.
      labelSize.divide(2);

      double boundX = -1;
      // find the closest intersection of the line to the target with the label box edges
      PointFloat3 vLastPos = new PointFloat3(sourcePos);

      vLastPos.setValue(planeAxes[0], vLastPos.getValue(planeAxes[0]) - labelSize.getValue(planeAxes[0]));
      vLastPos.setValue(planeAxes[1], vLastPos.getValue(planeAxes[1]) - labelSize.getValue(planeAxes[1]));

      // Visits the corners (+x,-y), (+x,+y), (-x,+y), (-x,-y) after starting at (-x,-y), so the
      // four passes test the bottom, right, top and left edges of the box in turn.
      for (int i = 0; i < 4; i++)
      {
         PointFloat3 vNextPos = new PointFloat3(sourcePos);
         float rloadX = (i / 2 == 0 ? labelSize.getValue(planeAxes[0])
            : -labelSize.getValue(planeAxes[0]));
         float rloadY = (((i + 1) / 2) % 2 == 0 ? -labelSize.getValue(planeAxes[1])
            : labelSize.getValue(planeAxes[1]));

         vNextPos.setValue(planeAxes[0], vNextPos.getValue(planeAxes[0]) + rloadX);
         vNextPos.setValue(planeAxes[1], vNextPos.getValue(planeAxes[1]) + rloadY);
         double s = intersectionParameter(sourcePos, targetPos, vLastPos, vNextPos);

         vLastPos = vNextPos;

         // keep the negative value closest to zero
         if (s < 0 && s > boundX)
         {
            boundX = s;
         }
      }

      PointFloat3 vLabelToParent = PointFloat3.subtract(targetPos, sourcePos);

      PointFloat3 vBoxOffset = new PointFloat3(sourcePos);

      vBoxOffset.subtract(vLabelToParent.multiply((float)boundX));

      return vBoxOffset;
   }

}
