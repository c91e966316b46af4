package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * This component takes a field with a 2D linear cell set and makes fancy lines
 * out of it.
 */
public class FancyLines
    extends ComponentSceneNode implements ISimpleFieldDispatched {
    /**
     * Copyright notice
     */
    static private final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    /**
     * Release information
     */
    static private final String releaseCode = "OV241/40419";

    /**
     * Input data source 
     */
    private FieldSourceProxy inputFieldSource;
    /**
     * Output data source 
     */
    private FieldSource outputFieldSource;

    /**
     * The index of the cell set to process in the input field
     */
    private AttributeNumber cellSetIndexAttribute;
    /**
     * The width of the lines
     */
    private AttributeNumber lineWidthAttribute;

    /**
     * Default constructor.
     */
    public FancyLines() {
        this("FancyLines");
    } // end of FancyLines

    /**
     * Constructs the object with the given name.
     * @param name An optional name used to identify the
     * component when debugging output is produced. null is ok.
     */
    public FancyLines(String name) {
        // Registers the two attributes with their defaults (cell set 0, width 0.2). It then wires
        // one input port and one output port, plus a dispatcher that drives simpleUpdate with the
        // input field.
        super(name);

        AttributeList attributeList = getAttributeList();
        cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));
        attributeList.addAttribute(cellSetIndexAttribute);
        lineWidthAttribute = new AttributeNumber("lineWidth", new Double(0.2));
        attributeList.addAttribute(lineWidthAttribute);

        inputFieldSource = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldSource);
        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);
        _setDispatcher(new SimpleFieldDispatcher(this));
    } // end of FancyLines

    //---------------------------------------------------------
    // Accessors
    
    /**
     * Gets the index of the cell set to be processed in the input field.
     * @return The index
     */
    public final int getCellSetIndex() {
    	return cellSetIndexAttribute.getValue().intValue();
    }
    
    /**
     * Sets the index of the cell set to be processed in the input field.
     * @param cellSetIndex The index
     */
    public final void setCellSetIndex(int cellSetIndex) {

        // Unchanged values return early, so no update is requested.
        if (getCellSetIndex() == cellSetIndex)
            return;
    	
    	cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
        sendUpdateNeeded();    	
    }
    
    /**
     * Gets the width of the lines.
     * @return The width
     */
    public final double getLineWidth() {
    	return lineWidthAttribute.getValue().doubleValue();
    }

    /**
     * Sets the width of the lines.
     * @param lineWidth The width
     */
    public final void setLineWidth(double lineWidth) {

        // Unchanged values return early, so no update is requested.
        if (getLineWidth() == lineWidth)
            return;
    	
    	lineWidthAttribute.setValue(new Double(lineWidth));
        sendUpdateNeeded();
    }

    /**
     * Sets the input data source.
     * @param source The source
     */
    public final synchronized void setInputField(IFieldSource source) {
        inputFieldSource.setSource(source);
        sendUpdateNeeded();
    } // end of setInputField

    /**
     * Connects a data source to one of the input ports.
     * @param source An object implementing the IFieldSource
     * interface. null is ok.
     */
    public final synchronized void connectInputField(
        IFieldSource source) {

        inputFieldSource.connect(source);
        sendUpdateNeeded();
    } // end of connectInputField

    /**
     * Gets the output field source. 
     * @return The source
     */
    public final synchronized IFieldSource getOutputField() {
        return outputFieldSource;
    } // end of getOutputField

    /**
     * Gets the release information for the object.
     * @return A string with release information.
     */
    public String getReleaseInfo() {
        return releaseCode;
    } // end of getReleaseInfo

    /**
     * Error code
     */
    final static int INVALID_CELL_SET_CODE   = 1;
    
    /**
     * The work routine for a single field being dispatched.
     * @param fld The input field
     */
    public void simpleUpdate(IField fld) {
        // Old geometry and output are cleared first, so an invalid index below leaves no stale
        // result behind.
        removeAllChildren();
        outputFieldSource.setField(null);

    	FieldAdapter fldA = new FieldAdapter(fld);
    	MeshAdapter mshA = new MeshAdapter();
    	fldA.getMesh(mshA);

    	DataArrayAdapter dtaA = new DataArrayAdapter();
    	mshA.getCoordinates(dtaA);
    	ArrayPointFloat3 coords = new ArrayPointFloat3(dtaA.getValues());
    	
    	int numCellSets = mshA.getNumCellSets();
    	// The index must lie in [0, numCellSets); anything else throws with INVALID_CELL_SET_CODE.
    	if (getCellSetIndex() < 0 || getCellSetIndex() >= numCellSets)
    		throw new ComponentException(this,
        			 ExceptionTypeEnum.COMPONENT,
    				 INVALID_CELL_SET_CODE,
    				 "Invalid cell set index");
    	CellSetAdapter csA = new LineStripCellSetAdapter();
    	mshA.getCellSet(getCellSetIndex(), csA);
    	
    	csA.getNodeConnectivityList();
    	// Loop i spans coordinates from offsets[i] up to, but not including, offsets[i+1]. n
    	// offsets give n - 1 loops, and fewer than two offsets give none.
    	ArrayInt offsets = csA.getLoopConnectivityOffsets();
    	
    	ArrayPointFloat3 outpts = new ArrayPointFloat3(new Dimensions(0));
    	ArrayInt lineConnect = new ArrayInt(new Dimensions(0));
    	ArrayInt stripConnect = new ArrayInt(new Dimensions(0));
    	PointFloat3 zaxis = new PointFloat3(0.0f, 0.0f, 1.0f);
    	for (int i = 0, nloops = offsets.getNumValues() - 1; i < nloops; ++i) {
    		int bindx = offsets.getValue(i);
    		int eindx = offsets.getValue(i + 1);
    		// Each loop needs at least two points, because the first vertex borrows the direction
    		// of its first segment. The direction is crossed with +Z to get an in-plane
    		// perpendicular, then scaled to lineWidth. Points go out on both sides, so the ribbon
    		// is 2 * lineWidth across; with the default 0.2 it is 0.4 wide.
    		PointFloat3 v = PointFloat3.subtract(coords.getValue(bindx + 1), coords.getValue(bindx));
    		v.crossProduct(zaxis);
    		v.normalize();
    		v.multiply((float)getLineWidth());
    		
    		PointFloat3 pt1 = PointFloat3.add(coords.getValue(bindx), v);
    		PointFloat3 pt2 = PointFloat3.subtract(coords.getValue(bindx), v);
    		outpts.pushBack(pt1);
    		outpts.pushBack(pt2);
    		
    		// Later vertices are offset along the perpendicular of their incoming segment, from j
    		// - 1 to j.
    		for (int j = bindx + 1; j < eindx; ++j) {
    			v = PointFloat3.subtract(coords.getValue(j), coords.getValue(j - 1));
    			v.crossProduct(zaxis);
    			v.normalize();
        		v.multiply((float)getLineWidth());
    			
        		pt1 = PointFloat3.add(coords.getValue(j), v);
        		pt2 = PointFloat3.subtract(coords.getValue(j), v);
        		outpts.pushBack(pt1);
        		outpts.pushBack(pt2);
        		
        		// Output points 2j and 2j + 1 are the two offsets of input coordinate j. This
        		// holds while loops cover the coordinates in order from index 0. The quad walks
        		// its rim (previous +, previous -, current -, current +), so it never crosses
        		// itself; for j = 1 it is 0, 1, 3, 2.
        		stripConnect.pushBack(j * 2 - 2);
        		stripConnect.pushBack(j * 2 - 1);
        		stripConnect.pushBack(j * 2 + 1);
        		stripConnect.pushBack(j * 2 + 0);
    			
        		// Two outline segments per step, one along each side: for j = 1 they are 0-2 and
        		// 1-3.
        		lineConnect.pushBack(j * 2 - 2);
        		lineConnect.pushBack(j * 2 + 0);
        		lineConnect.pushBack(j * 2 - 1);
        		lineConnect.pushBack(j * 2 + 1);
        	}
    	}
    	
    	// Both cell sets share the offset points: the outline lines come first, then the filled
    	// quads.
    	UnstructuredField result = new UnstructuredField(outpts);
    	result.addCellSet(new LineCellSet(lineConnect));
    	result.addCellSet(new QuadrilateralCellSet(stripConnect));
    	
    	if (result != null) {
    		outputFieldSource.setField(result);
    		GeometrySceneNode outsn = new GeometrySceneNode(result);
    		addChild(outsn);
    	}
    } // end of simpleUpdate
} // end of FancyLines
