package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Enumeration;
import java.util.Vector;

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String productCode = "OV241/40419";

    // attributes

    private AttributeEnum chartType;
    private AttributeNumber height;
    private AttributeNumber innerRadius;
    private AttributeNumber outerRadius;
    private AttributeNumber innerRadius2;
    
    private AttributeEnum bevelType;
    private AttributeEnum bevelStyle;
    private AttributeNumber bevelWidth;

    private AttributeEnum labelType;
    private AttributeBoolean showLabels;
    private AttributeBoolean labelFittingEnabled;
    private AttributeNumber explodeOffset;
    private AttributeNumber labelRotation;
    private AttributeNumber labelScale;
    private AttributeNumber labelDistance;
    private AttributeNumber labelAngle;
    private AttributeNumber labelHeightOffset;
    private AttributeNumber labelOffset;
   
    private AttributeBoolean autoLayout;

    private AttributeDataMap valueMap;
    private AttributeDataMap colorMap;

    private AttributeString imageMapTemplate;
    private AttributeString imageMapNullString;

    private AttributeEnum labelPlacement;
    private AttributeNumber gridSpacing;
    private AttributeNumber labelRadialOffset;
    private AttributeEnum labelFiltering;
    private AttributeNumber heightAttribute;
    private AttributeNumber labelHeightClearance;
   
    // source for data input
    
    private FieldSourceProxy fieldSource;

    private boolean dirty;

    private ValueAxisMapSource xAxisMapSource;
    private ValueAxisMapSource yAxisMapSource;

    private AttributeMatrix4x4 transform;
    private Vector series;

    private ArrayPointFloat3 normals;
    private ArrayPointFloat3 vertices;
    private ArrayInt indices;
    
    /**
     * This is one pie slice. It holds its angular range, its depth placement and the text settings
     * used to lay out and place its label.
     */
    public class PieSector extends GroupSceneNode
    {    
        // attributes

        private AttributeNumber explodeScaleAttribute;
        
        private AttributeNumber outlineWidth;
        
        private AttributeColor outlineColor;
        
        private AttributeNumber explodeDistance;

        private AttributeNumber fontSize;
        private AttributeString fontFamily;
        private AttributeEnum fontStyle;
        private AttributeEnum fontWeight;
        private AttributeBoolean textAutoFlip;
        private AttributePointFloat3 textBaselineVector;
        private AttributeColor textColor;
        private AttributeEnum textHorizontalAlignment;
        private AttributeEnum textJustification;
        private AttributeEnum textMode;
        private AttributeEnum billboardTextSizeMode;
        private AttributeNumber textRotation;
        private AttributeNumber textScale;
        private AttributePointFloat3 textUpVector;
        private AttributeEnum textVerticalAlignment;
        private AttributeMatrix4x4 matrixAttribute;

        // child geometry nodes
        
        private GeometrySceneNode labelNode;
        private GeometrySceneNode sectorNode;
        private GeometrySceneNode leaderNode;
        private GeometrySceneNode fieldNode;

        // computed label values
        
        private PointFloat3 arcPoint;
        private PointFloat3 labelPoint;
        private PointFloat3 labelAnchorStart;
        private PointFloat3 labelAnchorEnd;
        private double explodeAmount;
        private TextLayout labelLayout;

        private int index;
        private String labelText;
        private DataTagEnum dataTag;
        
        private double startAngle;
        private double endAngle;
        private double height;
        private float centerX;
        private float centerY;
        private float baseZ;
        private boolean inverted;
        private double depthFactor;

        private ArrayPointFloat3 layoutLabel(Context context)
        {
            // With no label text, an empty array of zero points is returned and no layout is done.
            if(!hasLabelText())
                return new ArrayPointFloat3(new Dimensions(0));
            
            ArrayInt indices = new ArrayInt(new Dimensions(1));
            ArrayPointFloat3 points = 
                new ArrayPointFloat3(new Dimensions(1));
            ArrayString strings = 
                new ArrayString(new Dimensions(1));

            float x;
            float y;
            float z;
            
            // The label point sits on the inner label radius at the sector's mid angle. For
            // example, start 0 and end π/2 give π/4, and a radius of 2 puts x at centerX + 1.414.
            x = centerX + (float)(getInnerLabelRadius() * Math.cos(startAngle + (endAngle - startAngle)/2));
            y = centerY + (float)(getInnerLabelRadius() * Math.sin(startAngle + (endAngle - startAngle)/2));
            
            // Inverted sectors measure depth down from the top face. For example, with baseZ 0,
            // height 10 and depthFactor 0.25, the label sits at z 2.5 normally and at 7.5 when
            // inverted.
            if(inverted)
                z = baseZ + (float)height - (float)(depthFactor * height);
            else
                z = baseZ + (float)(depthFactor * height);
            
            indices.setValue(0, 0);
            points.setValue(0, new PointFloat3(x, y, z));
            strings.setValue(0, labelText);

            labelLayout.setStrings(strings);
            labelLayout.setCoords(points);

            // This must run before the attributes are copied into labelLayout below, because it
            // rewrites the alignment, baseline and up vector attributes that those lines read.
            placeLabel(context);

            labelLayout.setFontFamily(this.fontFamily.getValue());
            labelLayout.setFontSize(this.fontSize.getValue().doubleValue());
            labelLayout.setFontStyle((FontStyleEnum)this.fontStyle.getValue());
            labelLayout.setFontWeight((FontWeightEnum)this.fontWeight.getValue());
            labelLayout.setTextAutoFlip(this.textAutoFlip.getValue());
            
            labelLayout.setTextBaselineVector(this.textBaselineVector.getValue());
            
            labelLayout.setTextColor(this.textColor.getValue());
            labelLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)this.textHorizontalAlignment.getValue());
            labelLayout.setTextJustification((TextJustificationEnum)this.textJustification.getValue());
            labelLayout.setTextMode((TextModeEnum)this.textMode.getValue());
            labelLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)this.billboardTextSizeMode.getValue());
            labelLayout.setTextRotation(this.textRotation.getValue().doubleValue());
            labelLayout.setTextScale(this.textScale.getValue().doubleValue());
            labelLayout.setTextUpVector(this.textUpVector.getValue());

            labelLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)this.textVerticalAlignment.getValue());
            labelLayout.setTextDataTag(dataTag);

            Matrix4x4 viewportMatrix = new Matrix4x4(this.matrixAttribute.getMatrix());

            // Layout uses the node's own matrix. The returned vertices are the label background
            // after projection.
            labelLayout.layoutOnPoints(context,
                                       viewportMatrix,
                                       false,
                                       false,
                                       true);
            
            return this.labelLayout.getProjectedLabelBackgroundVertices();
        }

        // picks the label alignment from the screen-space direction
        // between the arc point and the label point
        private void placeLabel(Context context)
        {
            IReadOnlyCamera camera = context.getCamera();
            Matrix4x4 cameraViewMatrix = camera.getViewTransform();
            Matrix4x4 cameraProjMatrix = camera.getProjection();
            
            Matrix4x4 projectionMatrix = new Matrix4x4(this.matrixAttribute.getMatrix());

           // Premultiplying view and then projection gives projection × view × model. The aspect
           // ratio scale is applied last and is skipped when there is no viewport.
           projectionMatrix.premultiply(cameraViewMatrix);
           projectionMatrix.premultiply(cameraProjMatrix);
           Viewport viewport = context.getViewport();
           if(viewport != null)
           {
               projectionMatrix.premultiply(Matrix4x4.createScale(viewport.getAspectRatio(), 1.0, 1.0));
           }
           
           PointFloat3 direction;
           PointFloat3 anchorPoint = this.getArcPoint();
           PointFloat3 normPoint = this.getLabelPoint();
           PointFloat3 tempPoint = normPoint;
           // If either point is missing, the previous alignment and vectors are left in place.
           if(anchorPoint == null || normPoint == null)
               return;

           PointFloat3 tNorm = new PointFloat3(0.0f, 0.0f, 1.0f);
           // Crossing +Z with the anchor-to-label vector gives a perpendicular in the XY plane,
           // which is then moved to start at the anchor.
           PointFloat3 cross = PointFloat3.crossProduct(tNorm, PointFloat3.subtract(tempPoint, anchorPoint));
           cross.add(anchorPoint);
           
           PointFloat4 tne = new PointFloat4(anchorPoint);
           PointFloat4 top = new PointFloat4(normPoint);
           PointFloat4 tmp3 = new PointFloat4(cross);

           projectionMatrix.transform(tne, tne);
           projectionMatrix.transform(top, top);
           projectionMatrix.transform(tmp3, tmp3);
           
           PointFloat3 tne1 = new PointFloat3(tne.project());
           PointFloat3 tmp5 = new PointFloat3(tmp3.project());
           PointFloat3 top1 = new PointFloat3(top.project());
           direction = PointFloat3.subtract(top1, tne1);
           tmp5.subtract(tne1);

           // In billboard mode the screen direction is normalized and each axis is split at 0.4.
           // For example, (0.3, -0.95) gives CENTER horizontally and TOP vertically, so the text
           // hangs below the anchor.
           if((TextModeEnum)textMode.getValue() == TextModeEnum.BILLBOARD)
           {        
               direction.normalize();
               
               if(Math.abs(direction.getValue(0)) < 0.4)
                   this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
               else
               {
                   if(direction.getValue(0) < 0.0)
                       this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                   else
                       this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
     
               }
               
               if(Math.abs(direction.getValue(1)) < 0.4)
                   this.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
               else
               {
                   if(direction.getValue(1) < 0.0)
                       this.setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
                   else
                       this.setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                  
               }
           }
           else
           {
               // In other modes the vertical alignment is always MIDDLE. The baseline is flipped
               // and the text right-aligned when the label lies toward the camera's left, so it
               // runs away from the pie on either side.
               this.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
               
               PointFloat3 temporary1 = new PointFloat3(this.getLabelDirection());
               PointFloat3 temporary2 = new PointFloat3(this.getLabelNormal());
               
               if(direction.dotProduct(camera.getRightVector()) < 0.0)
               {
                   this.setTextBaselineVector(temporary1.negate());
                   this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
               }
               else
               {
                   this.setTextBaselineVector(temporary1);
                   this.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
               }
                              
               this.setTextUpVector(temporary2);
               
           }
        }

        private void buildField()
        {
            // With no label text, the field node is left unchanged.
            if(!hasLabelText())
                return;
            
            ArrayInt indices = new ArrayInt(new Dimensions(1));
            ArrayPointFloat3 points = 
                new ArrayPointFloat3(new Dimensions(1));
            ArrayString strings = 
                new ArrayString(new Dimensions(1));

            float x;
            float y;
            float z;
            
            // This point must match the one computed in layoutLabel so the field data and the
            // drawn label share a position.
            x = centerX + (float)(getInnerLabelRadius() * Math.cos(startAngle + (endAngle - startAngle)/2));
            y = centerY + (float)(getInnerLabelRadius() * Math.sin(startAngle + (endAngle - startAngle)/2));
            
            if(inverted)
                z = baseZ + (float)height - (float)(depthFactor * height);
            else
                z = baseZ + (float)(depthFactor * height);
            
            indices.setValue(0, 0);
            points.setValue(0, new PointFloat3(x, y, z));
            strings.setValue(0, labelText);

            UnstructuredField field = 
                new UnstructuredField(points);
            CellSetBase cellSet =
                new PointCellSet(indices);
            DataArrayBase data = 
                new DataArray(strings);
            // The tag is placed on the string data so consumers of the field can pick out the
            // label strings.
            data.setTag(dataTag);
            cellSet.addCellData(data);
            field.addCellSet(cellSet);

            fieldNode.setField(field);
        }
    }
    
    // a group node for the series data
    
    public class PieSeries extends GroupSceneNode
    {
        private AttributeNumber formatter;
        private AttributeNumber labelIndex;
        private AttributeNumber colorIndex;
        private AttributeNumber heightIndex;
        private AttributeString labelTemplate;
        private AttributeEnum labelFitting;
        private AttributeNumber levelStepFactor;
        private AttributeNumber maxNumLevels;
        
        Vector sectors;
        int index;

        private CurrencyFormat currencyFormat;
        private PieChart chart;
        
        public PieSeries(PieChart chart, int nodeDataIndex, int index)
        {
            super();
            
            // This attribute holds the node data index and starts at -1.
            formatter = new AttributeNumber("nodeDataIndex", new Integer(-1));
            
            labelIndex = new AttributeNumber("labelIndex");

            colorIndex = new AttributeNumber("colorIndex");
            
            heightIndex = new AttributeNumber("heightIndex");

            labelTemplate = new AttributeString("labelTemplate");

            // These three attributes are inheritable, so their values can come from ancestor nodes
            // unless they are set here.
            labelFitting = 
                new AttributeEnum(
                    "pieLabelFitting",
                    AttributeBehaviorModeEnum.INHERITABLE);

            levelStepFactor = 
                new AttributeNumber(
                    "pieLevelStepFactor",
                    AttributeBehaviorModeEnum.INHERITABLE);

            maxNumLevels = 
                new AttributeNumber(
                    "pieMaxNumLevels",
                    AttributeBehaviorModeEnum.INHERITABLE);

            this.chart = chart;
            this.sectors = new Vector();
            
            AttributeList attrList = this.getAttributeList();
            
            attrList.addAttribute(formatter);
            attrList.addAttribute(labelIndex);
            attrList.addAttribute(colorIndex);
            attrList.addAttribute(heightIndex);
            attrList.addAttribute(labelTemplate);
            attrList.addAttribute(labelFitting);
            attrList.addAttribute(levelStepFactor);
            attrList.addAttribute(maxNumLevels);
            
            setNodeDataIndex(nodeDataIndex);
            this.index = index;

            currencyFormat = new CurrencyFormat(chart);
        }  
        
        public synchronized int getIndex()
        {
            return this.index;
        }
        
        public synchronized PieSector newSector()
        {
            // A new sector takes the current count as its index, so indices stay dense from 0.
            PieSector sector = new PieSector(chart, this, this.sectors.size());
            
            this.sectors.addElement(sector);
            this.addChild(sector);
            
            return sector;
        }
        
        /**
         * Asking past the end creates every missing sector up to index. For example, index 5 with
         * 2 sectors creates sectors 2 through 5. A negative index makes elementAt throw.
         */
        public synchronized PieSector getSector(int index)
        {
            if(this.sectors.size() <= index)
            {
                for(int i = this.sectors.size(); i <= index; i++)
                {
                    newSector();
                }
            }
            
            return(PieSector)this.sectors.elementAt(index);
        }
        
        public synchronized int getNumSectors()
        {
            return this.sectors.size();
        }
        
        /**
         * An index at or past the current count is ignored. The sector is reset and removed as a
         * child.
         */
        public synchronized void removeSector(int index)
        {
            if(index < this.sectors.size())
            {
                PieSector sector = (PieSector)this.sectors.elementAt(index);
                sector.reset();
                this.removeChild(sector);
            }
        }        

        /**
         * Every sector in the list is reset and removed as a child.
         */
        public synchronized void freeAllSectors()
        {
            Enumeration enum1 = this.sectors.elements();
            
            while(enum1.hasMoreElements())
            {
                PieSector sector = (PieSector)enum1.nextElement();
                sector.reset();
                this.removeChild(sector);
            }            
        }

        public final synchronized int getNodeDataIndex()
        {
            return formatter.getValue().intValue();
        }
        
        public synchronized void setNodeDataIndex(int nodeDataIndex)
        {
            // The default value is -1, so a constructor call passing -1 sends no update notice.
            // Any other value notifies the chart while the series is still being built.
            if(getNodeDataIndex() == nodeDataIndex)
                return;
            
            formatter.setValue(new Integer(nodeDataIndex));
            PieChart.this.sendUpdateNeeded();
        }

        public final synchronized int getLabelIndex()
        {
            return labelIndex.getValue().intValue();
        }
        
        /**
         * A null argument clears a user-set value and notifies only if one was set. A non-null
         * value is skipped only when it is already user-set and equal. An equal inherited value is
         * still stored so that it becomes user-set.
         */
        public synchronized void setLabelIndex(Integer labelIndex1)
        {
            if(labelIndex1 == null)
            {
                if(isLabelIndexSetByUser())
                {
                    labelIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                return;
            }
                    
            if(isLabelIndexSetByUser() && getLabelIndex() == labelIndex1.intValue())
                return; 
            
            labelIndex.setValue(labelIndex1);
            PieChart.this.sendUpdateNeeded();
        }

        public final synchronized String getLabelTemplate()
        {
            return labelTemplate.getValue();
        }
        
        public final synchronized void setLabelTemplate(String labelTemplate1)
        {
            // The check compares references, so an equal but distinct string is still stored and
            // still triggers an update.
            if(getLabelTemplate() == labelTemplate1 &&
               this.labelTemplate.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                return; 
            
            labelTemplate.setValue(labelTemplate1);
            PieChart.this.sendUpdateNeeded();
        }

        public synchronized boolean isLabelIndexSetByUser()
        {
            return labelIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        public final synchronized int getColorIndex()
        {
            return colorIndex.getValue().intValue();
        }
        
        /**
         * This follows the same null and equality rules as setLabelIndex.
         */
        public synchronized void setColorIndex(Integer colorIndex1)
        {
            if(colorIndex1 == null)
            {
                if(isColorIndexSetByUser())
                {
                    colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                return;
            }
                    
            if(isColorIndexSetByUser() && getColorIndex() == colorIndex1.intValue())
                return; 
            
            colorIndex.setValue(colorIndex1);
            PieChart.this.sendUpdateNeeded();
        }

        public synchronized boolean isColorIndexSetByUser()
        {
            return colorIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }

        public final synchronized int getHeightIndex()
        {
            return heightIndex.getValue().intValue();
        }
        
        /**
         * This follows the same null and equality rules as setLabelIndex.
         */
        public synchronized void setHeightIndex(Integer heightIndex1)
        {
            if(heightIndex1 == null)
            {
                if(isHeightIndexSetByUser())
                {
                    heightIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                return;
            }
                    
            if(isHeightIndexSetByUser() && getHeightIndex() == heightIndex1.intValue())
                return; 
            
            heightIndex.setValue(heightIndex1);
            PieChart.this.sendUpdateNeeded();
        }

        public synchronized boolean isHeightIndexSetByUser()
        {
            return heightIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
        }
       
        /**
         * This returns the same formatter object as getFormatter, exposed here through the
         * interface type.
         */
        public final synchronized ICurrencyFormat getCurrencyFormat()
        {
            return this.currencyFormat;
        }

        CurrencyFormat getFormatter()
        {
            return this.currencyFormat;
        }
        
        public final synchronized PieLabelFittingEnum getLabelFitting()
        {
            return (PieLabelFittingEnum)labelFitting.getValue();
        }
        
        /**
         * The comparison uses the effective value, which may be inherited. Setting a value equal
         * to the inherited one does nothing and leaves the attribute inheriting.
         */
        public final synchronized void setLabelFitting(PieLabelFittingEnum labelFitting1)
        {
            if(getLabelFitting() == labelFitting1)
                return;
            
            labelFitting.setValue(labelFitting1);
            PieChart.this.sendUpdateNeeded();
        }

        public final synchronized double getLevelStepFactor()
        {
            return levelStepFactor.getValue().doubleValue();
        }
        
        /**
         * The comparison uses the effective value, which may be inherited. Setting a value equal
         * to the inherited one does nothing and leaves the attribute inheriting.
         */
        public final synchronized void setLevelStepFactor(double levelStepFactor1)
        {
            if(getLevelStepFactor() == levelStepFactor1)
                return;
            
            levelStepFactor.setValue(new Double(levelStepFactor1));
            PieChart.this.sendUpdateNeeded();
        }

        public final synchronized int getMaxNumLevels()
        {
            return maxNumLevels.getValue().intValue();
        }       
        
        /**
         * The comparison uses the effective value, which may be inherited. Setting a value equal
         * to the inherited one does nothing and leaves the attribute inheriting.
         */
        public final synchronized void setMaxNumLevels(int maxNumLevels1)
        {
            if(getMaxNumLevels() == maxNumLevels1)
                return;
            
            maxNumLevels.setValue(new Integer(maxNumLevels1));
            PieChart.this.sendUpdateNeeded();
        }
        
        public synchronized void resetProperty(PieSeriesPropertyEnum property)
        {
            // Because of the parameter type, only null reaches this branch, and it is reported as
            // an illegal argument.
            if(!(property instanceof PieSeriesPropertyEnum))
            {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }
                                
            int firstProperty;
            int lastProperty;
            boolean changed = false;

            firstProperty = 
                property == PieSeriesPropertyEnum.ALL ? PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue() : property.getValue();
            
            lastProperty =  
                property == PieSeriesPropertyEnum.ALL ? PieSeriesPropertyEnum.MAX_NUM_LEVELS.getValue() : property.getValue();  
            
            int indexBase = 
                PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue();
            
            IAttribute[] atts =
                { formatter, 
                  colorIndex,
                  heightIndex,
                  labelIndex,
                  labelTemplate,
                  labelFitting, 
                  levelStepFactor,
                  maxNumLevels };
            
            // Each property number minus indexBase indexes atts, so the enum values from
            // NODE_DATA_INDEX to MAX_NUM_LEVELS must run in the same order as this array. ALL
            // covers the whole span and any other value covers one slot. Reordering either side
            // resets the wrong attribute.
            for(int i = firstProperty; i <= lastProperty; i++)
            {
                // The user-set state is read before resetValue clears it, so an update is sent
                // only if at least one reset attribute had been set by the user. Once changed is
                // true the check is skipped, but resetValue still runs for every slot.
                changed = 
                    changed || atts[i-indexBase].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                atts[i-indexBase].resetValue();
            }
            
            if(changed)
                PieChart.this.sendUpdateNeeded();
        }
    }
}
