package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataSinkComponent;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

import java.util.Vector;

/**
 * Base implementation of the ITreeLayoutAlgorithm interface
 */
abstract class TreeLayoutAlgorithm implements ITreeLayoutAlgorithm {

    /**
     * Stays null until setNodeSize is called. TreeLayout calls setNodeSize before every
     * getTreeCoordinates.
     */
    private PointFloat3 nodeSize;
    // scale factors to be applied to node
    private Array nodeScales;
    private NullMask nodeScaleNullMask;

    /**
     * Components notified by markDirty when a setting of this algorithm changes.
     */
    private Vector attachedComponents;

	protected int _xAxis;
	protected int _yAxis;
	protected int _zAxis;
	protected boolean _reversed;

    public TreeLayoutAlgorithm() {
        nodeSize = null;
        nodeScales = null;
        nodeScaleNullMask = null;
        attachedComponents = new Vector();
		_reversed = false;
	}
     /**
     * Specifies an array used to scale the size of nodes. The array should
     * have exactly one value for each tree node.
     * @param nodeScales Specifies per-node scale factors.
     * @param nullMask an optional null mask for specifying null values.
     */
    public void setNodeScales(Array nodeScales, NullMask nullMask) {
        // Both are stored as given and read on every getNodeSize call, so they must not be changed
        // while a layout is running.
        this.nodeScales = nodeScales;
        this.nodeScaleNullMask = nullMask;
    }

    /**
     * Sets the node size.
     * @param nodeSize  The base node size.
     */
    public void setNodeSize (PointFloat3 nodeSize) {
        this.nodeSize = nodeSize;
    }

    /**
     * Maintains list of attached components so they can be marked dirty
     *
     * @param component IDataSinkComponent derived component
     */
    public void attachedComponent (IDataSinkComponent component) {
        // Duplicates are ignored so each component receives at most one markDirty per change.
        if (attachedComponents.contains (component))
            return;
        attachedComponents.addElement (component);
    }

    /**
     * Specifies that attributes of this component no longer apply to
     * its underlying components.
     */
    public void unattachedComponent( IDataSinkComponent component ) {
         // Check to see if the component is in the vector
         if (attachedComponents.contains (component)) {
                 // Remove it from the vector
                 attachedComponents.removeElement (component);
         }
    }

    
    /**
     * Sends markDirty() notification to attached components.
     */
	protected void markDirty() {
        attachedComponents.elements();
        for (java.util.Enumeration e = attachedComponents.elements ();
            e.hasMoreElements(); ) {
            IDataSinkComponent component =
                 (IDataSinkComponent) e.nextElement();
            if (component != null) {
                 component.markDirty ();
            }
        }
    }
    /**
     * Determines if the node size is fixed.
     *
     * @return boolean True if no node size array is specified.
     */
    protected boolean isNodeSizeFixed() {
        // Fixed size means no per-node scale array, so every node has the same size as
        // getFixedNodeSize.
        if( nodeScales == null) {
            return true;
        }
        return false;
    }
    /**
     * Returns a copy of the fixed node size.
     *
     * @return PointFloat3 the fixed node size.
     */
    protected PointFloat3 getFixedNodeSize() {
        return new PointFloat3(nodeSize);
    }

    /**
     * Returns the size of the node at the specified index.
     * @param idx The node index.
     * @return The node size.
     */
    protected PointFloat3 getNodeSize(int idx) {

        PointFloat3 sizeResult = null;
        if( nodeScales == null) {
            sizeResult =  new PointFloat3(nodeSize);
        }
        else {

           if( nodeScaleNullMask != null && nodeScaleNullMask.getNull( idx ) == true)
           {
                return new PointFloat3(); // zero size
           }
           sizeResult =  new PointFloat3(nodeSize);
           Class factorType = nodeScales.getDataClass();
           if( factorType == PointFloat3.class ) {
               PointFloat3[] ptArray = (PointFloat3[])nodeScales.getNativeArray();
               sizeResult.scale( ptArray[idx]);
           }
           else {
               float factor;
               if( factorType == byte.class ) {
                   byte[] array = (byte[])nodeScales.getNativeArray();
                   factor = array[idx];
               } 
               else if( factorType == short.class ) {
                   short[] array = (short[])nodeScales.getNativeArray();
                   factor = array[idx];
               } 
               else if( factorType == int.class ) {
                   int[] array = (int[])nodeScales.getNativeArray();
                   factor = array[idx];
               } 
               else if( factorType == float.class ) {
                   float[] array= (float[])nodeScales.getNativeArray();
                   factor = array[idx];
               } 
               else if( factorType == double.class ) {
                   double[] array = (double[])nodeScales.getNativeArray();
                   factor = (float)array[idx];
               } 
               else {
                   // Thrown as Error so TreeLayout reports it as E_ALGORITHM_FAILED.
                   throw new Error("invalid data array type specified by nodeScaleArrayIndex");
               }
               sizeResult.multiply( factor );
           }
        }
        return sizeResult;
    }
    /**
     * @return The tree direction in which the tree grows.
     */
    public abstract TreeDirection getTreeDirection();

    /**
     * Computes coordinates for the tree nodes.
     * @param arcIndices The node connectivity list of the tree.
     * @return The computed tree coordinates.
     */
     public abstract Result getTreeCoordinates(ArrayInt arcIndices);
}
