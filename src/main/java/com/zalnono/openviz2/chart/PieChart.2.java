package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A component to display varieties of pie charts.
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Corp";
    private static final String PRODUCT_CODE = "OV241/40419";
    private AttributeNumber height;
    private AttributeEnum bevelStyle;
    private AttributeNumber heightAttribute;
    private FieldSourceProxy fieldSource;    // field to use for chart data
    private boolean dirty;                   // axis maps need recomputing
    private ValueAxisMapSource xAxisMapSource, yAxisMapSource; // horiz and vert value axis map source
    private ValueAxisMapSource heightAxisSource; // this is the height axis map source
    private Vector series;                   // vector of data series
    private boolean fittingForced;           // forces label layout on the next draw
    private PolygonOverlapUtil labelOverlapUtil = null;
    
    /**
    * Gets selected index
    * @param slist - selection list
    * @return index of the first selected sector, or -1
    */
    public synchronized int getSelectedIndex(ISelectionList slist) {
        if (slist == null) return -1;

        int numSelected = slist.getNumberSelectedSceneNodes();
        for (int i=0; i<numSelected; i++) {
            // Selected geometry stands for its parent sector; a selected group is tested directly.
            ISceneNode gsn = slist.getSelectedSceneNode(i).getSceneNode();
            if (gsn==null) continue;
            IGroupSceneNode parent;
            if (gsn instanceof GeometrySceneNode) {
                parent = gsn.getParentSceneNode();
            } else if (gsn instanceof GroupSceneNode) {
                parent = (IGroupSceneNode)gsn;
            } else {
                continue;
            }

            // Searches every series, but returns only the sector's own index, not which series
            // holds it.
            if (parent instanceof PieSector) {
                for (Enumeration e=series.elements(); e.hasMoreElements(); ) {
                    PieSeries s = (PieSeries) e.nextElement();
                    for (int j=0; j<s.getNumSectors(); j++) {
                        PieSector ps = s.getSector(j);
                        if (ps==parent) {
                            return ps.getIndex();
                        }
                    }
                }
            }
        }
        return -1;
    }
    
    /**
    * Gets part of the index selection list
    * @param seriesNum - series number
    * @param index - index to set
    * @return the needed selection list
    */
    public synchronized SelectionList getIndexSelectionList(int seriesNum, int index) {
        PieSeries s = getSeries(seriesNum);
        // A series or sector that getSeries or getSector does not return yields null, not an empty
        // list.
        if (s==null) return null;
        PieSector ps = s.getSector(index);
        if (ps==null) return null;
        SelectionList fsl = new SelectionList();
        fsl.addSceneNode(ps);
        return fsl;
    }

    /**
    * Gets list of the needed series
    * @param seriesNum - series number
    * @return the needed selection list
    */
    public synchronized SelectionList getSeriesSelectionList(int seriesNum) {
        PieSeries s = getSeries(seriesNum);
        if (s==null) return null;
        SelectionList ssl = new SelectionList();
        ssl.addSceneNode(s);
        return ssl;
    }

    public synchronized void markDirty() {
        // Set before delegating, so the next updateValueAxisMap rebuilds the axis maps.
        dirty = true;
        super.markDirty();
    }

    public synchronized void sendUpdateNeeded() {
        dirty = true;
        super.sendUpdateNeeded();
    }

    /**
     * Pie charts keep no category or series axis map.
     */
    public synchronized void updateCategoryAxisMap() {}

    public synchronized void updateSeriesAxisMap() {}

    /**
     * Used to update all axis maps associated with this component.
     * Typically this method is called when an input field dependency has changed, and
     * the axis maps need to be updated.
     */
    public synchronized void updateValueAxisMap() {
       // Only recompute after markDirty or sendUpdateNeeded; a successful run clears the flag at
       // the end.
       if (!dirty) return; // nothing needed
        
       // Maps are cleared before any early return, so a missing field or empty series list leaves
       // all three unset.
       xAxisMapSource.setAxisMap(null);
       yAxisMapSource.setAxisMap(null);
       heightAxisSource.setAxisMap(null);

       if (fieldSource.getSource()==null) return;
       IField field = fieldSource.getSource().getField();
       if (field==null) return;
       FieldAdapter fa = new FieldAdapter(field);
       int numSeries = series.size();
       if (numSeries<=0) return;
      
       // compute extents
       ArrayDouble ext = new ArrayDouble(new Dimensions(2));
       // The height axis spans a fraction of the outer radius; with getHeight() 0.5 and radius 2
       // it is 1.0 tall.
       double realHeight = getHeight()*getOuterRadius();
       double mult, minValue, maxValue;
       // Without height extents the axis runs from 0 to realHeight.
       if (!computeHeightExtents(fa, ext)) {
           minValue = 0.0;
           maxValue = realHeight;
       } else {
           // Scale so the largest magnitude becomes realHeight; with extents -2..4 and realHeight
           // 10, mult is 2.5.
           if (Math.abs(ext.getValue(0))>Math.abs(ext.getValue(1))) {
               mult = realHeight/Math.abs(ext.getValue(0));
           } else {
               mult = realHeight/Math.abs(ext.getValue(1));
           }

           // Data of one sign keeps zero as an end of the axis, so -2..4 gives -5..10 and 3..4
           // gives 0..10.
           if (ext.getValue(0)>=0.0 && ext.getValue(1)>0.0) {
               minValue = 0.0;
               maxValue = mult*ext.getValue(1);
           } else if (ext.getValue(0)<0.0 && ext.getValue(1)<=0.0) {
               minValue = mult*ext.getValue(0);
               maxValue = 0.0;
           } else {
               minValue = mult*ext.getValue(0);
               maxValue = mult*ext.getValue(1);
           }
       }

       double radius = getOuterRadius();
       double useXRadius = radius;
       double useZRadius = radius;
       if (getType()== PieChartTypeEnum.GRID && numSeries>1) {
           // grid of u x u pies: widen the extents to hold all of them
           double spc = getGridSpacing()*radius;
           // u is the ceiling of the square root of the series count; 5 series give s=2 and u=3.
           int u = 1;
           int s = (int) Math.sqrt(numSeries);
           if (s*s==numSeries) u = s;
           else u = s+1;

           // Each side grows by half the span of the u-1 gaps, so u=3 adds one spacing per side.
           useXRadius += spc*((double)(u-1))/2.0;
           useZRadius += spc*((double)(u-1))/2.0;
       }
       // x
       float xxx[] = { -(float)useXRadius, (float)useXRadius};
       ArrayFloat msmapx = new ArrayFloat(xxx);
       LinearAxisMapImpl xmap0 = new LinearAxisMapImpl(msmapx, msmapx, null);
       xAxisMapSource.setAxisMap(xmap0);
       // y
       float yyy[] = { -(float)useZRadius, (float)useZRadius};
       ArrayFloat msmapy = new ArrayFloat(yyy);
       LinearAxisMapImpl ymap0 = new LinearAxisMapImpl(msmapy, msmapy, null);
       yAxisMapSource.setAxisMap(ymap0);
       // z
       float hhh[] = { (float)minValue, (float)maxValue};
       ArrayFloat msmaph = new ArrayFloat(hhh);
       LinearAxisMapImpl hmap0 = new LinearAxisMapImpl(msmaph, msmaph, null);
       heightAxisSource.setAxisMap(hmap0);
        // done 
       dirty = false;
    }
    
    /**
     * Callback from Context to call components with scene node dependency so they can
     * re-layout their geometry as appropriate with respect to the new value axis map.
	 */
	public synchronized void reLayout() {
	   sendUpdateNeeded();
	}
	
	/**
	* Draw the chart component
	* @param context general context information
	*/
	public synchronized void drawComponent(Context context) {
	    if (!getVisible()) {
	        return;
	    }

        if (fieldSource.getSource()==null || fieldSource.getSource().getField()==null) return;
        if (series.size()<=0) return; // nothing to do
        
        // Start the overlap check empty so only this draw's labels are compared.
        labelOverlapUtil.clearBoundingBoxes();

        // Labels are placed, fitted, then oriented, in that order; sectors are rebuilt only when
        // fitting was forced.
        if (getAutoLayout() || fittingForced) {
            layoutLabels(context);
            applyLabelFitting();
            orientLabels(context);
            if (fittingForced) {
                buildSectors();
            }
        }
        // Cleared on every visible draw with data, so a forced layout applies once.
        fittingForced = false;
	}        
}
