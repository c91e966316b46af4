package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;

public abstract class AxisBase extends ComponentSceneNode
                               implements IContextDispatched, IAxisComponent {
                                      
        /***********************************************************************
         * Protected Methods
         **********************************************************************/
             
    /**
     * This is an internal utility function.
     * <pre><code>
     * Java declaration:
     *     protected final int nearestNumberOfSteps(int, double, double, double, boolean).
     * </code></pre>
     * @param currentStep is the current number of steps.
     * @param step is the step increment.
     * @param start is the axis minimum value.
     * @param value is the value the steps must cover.
     * @param startLessThanEnd is a flag indicating whether the start is lower than the end or not.
     * @return The nearest number of steps to cover the value that is not out of the axis range.
     */
    protected final int nearestNumberOfSteps(int currentStep, 
                                             double step, double start, 
                                             double value, boolean startLessThanEnd)
    {
      // Only negative step counts are raised, and never past zero; a currentStep of zero or more
      // is returned unchanged.
      int _step = currentStep;
      double _value;
      if (startLessThanEnd == true) 
      {
        boolean flagEnd = true;
        while (flagEnd == true) 
        {          
          // Position of the step-th tick, e.g. step 0.5, start 10, _step -4 gives 8.0.
          _value = step*(double)_step + start;
          // Stops at the first step count whose position is not really below value, or at zero.
          // The step size is handed to the comparison along with the two positions.
          flagEnd = ComparePrecision.reallySmaller(_value, value, step) && _step < 0;
          if(flagEnd == true) _step++;          
        }
      }
      else 
      {
        // Mirror of the branch above: only positive step counts are lowered, and never below zero.
        boolean flagEnd = true;
        while (flagEnd == true) 
        {
          _value = step*(double)_step + start;
          flagEnd = ComparePrecision.reallyGreater(_value, value, step) && _step > 0;
          if(flagEnd == true) _step--;
        }       
      }
      return(_step);
    }
     
    /**
     * This is an internal utility function, working on decimal values.
     * <pre><code>
     * Java declaration:
     *     protected final int nearestNumberOfSteps(int, BigDecimal, BigDecimal, BigDecimal, boolean).
     * </code></pre>
     * @param currentStep is the current number of steps.
     * @param step is the step increment.
     * @param start is the axis minimum value.
     * @param value is the value the steps must cover.
     * @param startLessThanEnd is a flag indicating whether the start is lower than the end or not.
     * @return The nearest number of steps to cover the value that is not out of the axis range.
     */
    protected final int nearestNumberOfSteps(int currentStep, 
                                             BigDecimal step, BigDecimal start, 
                                             BigDecimal value, boolean startLessThanEnd)
    {
      // Same rule as the double version, using decimal arithmetic.
      int _step = currentStep;
      BigDecimal _value;    
      if (startLessThanEnd == true) 
      {
        boolean flagEnd = true;
        while (flagEnd == true) 
        {
          // BigDecimal.valueOf(long) and multiply are exact, so the tick position carries no
          // binary rounding error.
          _value = (step.multiply(BigDecimal.valueOf((long)_step))).add(start);          
          flagEnd = ComparePrecision.reallySmallerDecimal(_value, value, step) && _step < 0;
          if(flagEnd == true) _step++;          
        }
      }
      else 
      {
        boolean flagEnd = true;
        while (flagEnd == true) 
        {          
          _value = (step.multiply(BigDecimal.valueOf((long)_step))).add(start);
          flagEnd = ComparePrecision.reallyGreaterDecimal(_value, value, step) && _step > 0;
          if(flagEnd == true) _step--;
        }       
      }
      return(_step);
    }
    
    /**
     * Utility that generates components and adds them as children of the axis. 
     * Elements must be generated in the order given by AXIS_ELEMENT_ORDER.
     * <pre><code>
     * Java declaration:
     *     protected final void generateElements(Context).
     * </code></pre>
     * @param context The context used to calculate size of axis text and bounding boxes.
    */
    protected final void generateElements(Context context)
    {
      // Each pass visits every element once in this order, so each generator runs at most once per
      // call.
      final AxisElementEnum[] AXIS_ELEMENT_ORDER =
      {
        AxisElementEnum.LABEL_BOUNDING_BOX,
        AxisElementEnum.MINOR_TICK_LINE,
        AxisElementEnum.MAJOR_TICK_LINE,
        AxisElementEnum.MINOR_TICK_MARK,
        AxisElementEnum.MAJOR_TICK_MARK,
        AxisElementEnum.AXLE,
        AxisElementEnum.LABEL,
        AxisElementEnum.UNIT,
        AxisElementEnum.TEXT
      };
      
      // Remove following the elements of axis, if any, before generating the axis
      if (!this._measuring)
      {
        // Old geometry is emptied before the output matrix check, so it is cleared even when
        // exception 11 is then thrown.
        for(int i=0;i<this._labelBoundingBoxesGeom.size();i++)
          ((GeometrySceneNode)this._labelBoundingBoxesGeom.elementAt(i)).setField(null);
        if (this._axleGeom != null) this._axleGeom.setField(null);    
        for(int i=0;i<this._majorTickMarkGeom.size();i++)
          ((GeometrySceneNode)this._majorTickMarkGeom.elementAt(i)).setField(null);    
        if (this._minorTickMarkGeom != null) this._minorTickMarkGeom.setField(null);
        for(int i=0;i<this._axisLabelGeom.size();i++)
          ((GeometrySceneNode)this._axisLabelGeom.elementAt(i)).setField(null);
        for(int i=0;i<this._axisUnitGeom.size();i++)
          ((GeometrySceneNode)this._axisUnitGeom.elementAt(i)).setField(null);
        if (this._axisTextGeom != null) this._axisTextGeom.setField(null);
        for(int i=0;i<this._majorTickLineGeom.size();i++)
          ((GeometrySceneNode)this._majorTickLineGeom.elementAt(i)).setField(null);
        if (this._minorTickLineGeom != null) this._minorTickLineGeom.setField(null);
        // No output matrix given
        if (this._outputMatrixSpecified == false) 
          throwAxisException(11);
      }
      else 
      {
        // While measuring, existing geometry is kept, the output matrix check is skipped and only
        // the extents are reset.
        this._axisExtents=null;
      }
      for (int i=0; i<AXIS_ELEMENT_ORDER.length; i++) 
      {
        // Generate the different axis elements in the "correct" order
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.AXLE
        &&  this._axleElement.getValue() == AxisElementStatusEnum.INCLUDE
        &&  this._axleSpecified)
          generateAxle();
        
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MAJOR_TICK_MARK
        &&  this._majorTickMarkElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._majorTickMarkSpecified)
          generateMajorTickMarks();
        
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MINOR_TICK_MARK
        &&  this._minorTickMarkElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._minorTickMarkSpecified)
          generateMinorTickMarks();
        
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.LABEL
        &&  this._labelElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._labelSpecified)
          generateAxisLabels(context);
        
        // Bounding boxes also need the label element included and specified, so they are never
        // built without labels.
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.LABEL_BOUNDING_BOX
        &&  this._labelBoundingBoxes
        &&  this._labelElement.getValue() == AxisElementStatusEnum.INCLUDE 
        &&  this._labelSpecified)
          generateLabelBoxes(AxisElementEnum.LABEL_BOUNDING_BOX, context);
        
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.UNIT
        &&  this._unitElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._unitSpecified)
          generateAxisUnit(context);
        
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.TEXT
        &&  this._textElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._textSpecified)
          generateAxisText(context);
        
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MAJOR_TICK_LINE
        &&  this._majorTickLineElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._majorTickLineSpecified)
          generateMajorTickLines();
                    
        if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MINOR_TICK_LINE
        &&  this._minorTickLineElement.getValue() == AxisElementStatusEnum. INCLUDE
        &&  this._minorTickLineSpecified)
          generateMinorTickLines();
        
      } // END LOOP
      
      // Output axis extents bounding box
      if (Debug.on() && this._axisExtents != null && !this._measuring)
      {
        // 24 points in 12 consecutive pairs, one pair for each edge of the extents box.
        int numFields = 2;
        int dimension = 12;
        ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(numFields,dimension));
        for(int i=0;i<numFields*dimension;i++) 
        {
          pts.setValue(i, new PointFloat3());
        }

        // _axisExtents holds the minimum corner at index 0 and the maximum corner at index 1, with
        // x, y and z as components 0 to 2.
        float xmin = this._axisExtents.getValue(0).getValue(0);
        float xmax = this._axisExtents.getValue(1).getValue(0);
        float ymin = this._axisExtents.getValue(0).getValue(1);
        float ymax = this._axisExtents.getValue(1).getValue(1);
        float zmin = this._axisExtents.getValue(0).getValue(2);
        float zmax = this._axisExtents.getValue(1).getValue(2);
        
        // All eight points start at the minimum corner; the lines below raise only the coordinates
        // that differ.
        for(int i=0;i<8;i++) 
        {
          pts.getValue(i).setValue(0,xmin);
          pts.getValue(i).setValue(1,ymin);
          pts.getValue(i).setValue(2,zmin);
        }
        // Set the x and y corners of points 0-7
        pts.getValue(1).setValue(0,xmax);
        // Pairs (0,1), (2,3), (4,5) and (6,7) become the four edges of the zmin rectangle:
        // (xmin,ymin)-(xmax,ymin), (xmax,ymin)-(xmax,ymax), (xmax,ymax)-(xmin,ymax) and
        // (xmin,ymax)-(xmin,ymin).
        pts.getValue(2).setValue(0,xmax);
        pts.getValue(3).setValue(0,xmax);
        pts.getValue(3).setValue(1,ymax);
        pts.getValue(4).setValue(0,xmax);
        pts.getValue(4).setValue(1,ymax);
        pts.getValue(5).setValue(1,ymax);
        pts.getValue(6).setValue(1,ymax);
        
        // Copy points 0-7 at z max into 8-15
        for(int i=0;i<8;i++) 
        {
          // A new point is needed here because setting z on the same object would also move the
          // zmin rectangle.
          pts.setValue(8+i, new PointFloat3(pts.getValue(i)));      
          pts.getValue(8+i).setValue(2,zmax);
        }
     
        // Points 16 to 23 are the four vertical edges, each joining corner 2i at zmin to its copy
        // at zmax.
        for(int i=0;i<4;i++) 
        {
         pts.setValue(16+2*i, new PointFloat3(pts.getValue(2*i)));      
         pts.setValue(16+2*i+1, pts.getValue(8+2*i));
        }

        DataArray coords = new DataArray(pts);
        UnstructuredMesh mesh = new UnstructuredMesh(coords);
        // One line cell for each of the 12 point pairs.
        LineCellSet cellSet = new LineCellSet(dimension);
        mesh.addCellSet(cellSet);
        FieldBase field = new FieldBase(mesh);    
        addChild(new GeometrySceneNode(field));
      }
    }
    
    /**
     * Must be true before a non-measuring generateElements call, or exception 11 is thrown.
     */
    protected boolean _outputMatrixSpecified;
    
    // Axis attributes
    protected ArrayPointFloat3 _axisExtents;
        
    // Elements to be generated-or-not flags
    protected boolean _measuring;
    protected boolean _labelBoundingBoxes;
    protected boolean _axleSpecified;
    protected boolean _majorTickMarkSpecified;
    protected boolean _minorTickMarkSpecified;
    protected boolean _labelSpecified;
    protected boolean _unitSpecified;
    protected boolean _textSpecified;
    protected boolean _majorTickLineSpecified;
    protected boolean _minorTickLineSpecified;
        
    // Elements to be generated-or-not attributes
      // AxisElementStatusEnum
    protected AttributeEnum _axleElement;
    protected AttributeEnum _majorTickMarkElement;
    protected AttributeEnum _minorTickMarkElement;
    protected AttributeEnum _labelElement;
    protected AttributeEnum _unitElement;
    protected AttributeEnum _textElement;
    protected AttributeEnum _majorTickLineElement;
    protected AttributeEnum _minorTickLineElement;
    
    // Geometry objects for the axis elements
    protected GeometrySceneNode _axleGeom;
    /**
     * Holds GeometrySceneNode entries; generateElements casts each one when clearing it.
     */
    protected Vector _majorTickMarkGeom;
    protected GeometrySceneNode _minorTickMarkGeom;   
    protected Vector _axisLabelGeom;
    protected Vector _labelBoundingBoxesGeom;
    protected Vector _axisUnitGeom;
    protected GeometrySceneNode _axisTextGeom;
    protected Vector _majorTickLineGeom;
    protected GeometrySceneNode _minorTickLineGeom;
}
