package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Interface that defines methods that tree layout algorithms must provide.
 * <p>
 */
public interface ITreeLayoutAlgorithm
{

    /**
     * setNodeScales sets the node scales.
     * When scales are set in this way the bounds of each subtree are computed based
     * on the geometry extents times the node scale in each direction.
     * Sizes specified by setNodeSize are ignored in this case.
     * @param scales Array of node scales, coordinated with the nodeIndices
     * passed to getTreeCoordinates().
     * The underlying array must be float or double scalar, and the
     * dimension must match the number of components (normally 3).
     * @param nullMask NullMask controlling which scale data points are null.
     * null if none are null.  Caller is responsible for delete.
     */
    public abstract void setNodeScales( Array scales, NullMask nullMask );

    /**
     * setNodeSize sets the node bounds in each direction as a PointFloat3.
     * When node bounds are set in this way, node scale is ignored.
     * @param nodeSize node bounds in each direction.
     */
    public abstract void setNodeSize( PointFloat3 nodeSize );


    /**
     * called by the tree layout component when this ILayoutAlgorithm has been attached.
     * @param sink the component into which this algorithm derived object has been inserted.
     */
    public abstract void attachedComponent( IDataSinkComponent sink );
    /**
     * called by the tree layout component when this ILayoutAlgorithm has been detached.
     * @param sink the component into which this algorithm derived object has been inserted.
     */
    public abstract void unattachedComponent( IDataSinkComponent sink );

    /**
     * getTreeCoordinates returns an ArrayPointFloat3 containing the coordinates of
     * the tree nodes in order, combined with the NullMask.
     * @param nodeIndices Array of node indices to layout.
     * @return the tree node coordinates Array and the NullMask, if any.
     */
    public abstract Result getTreeCoordinates( ArrayInt nodeIndices );

    /**
     * Result for getTreeCoordinates()
     */
    public class Result
    {
        /**
         * constructor
         * @param apf ArrayPointFloat3
         */
        public Result( ArrayPointFloat3 apf )
        {
            // This form always leaves the mask null, which getNullMask reports as "every
            // coordinate valid".
            _coordinates = apf;
            _nullMask = null;
        }

        /**
         * constructor
         * @param apf ArrayPointFloat3
         * @param mask NullMask
         */
        public Result( ArrayPointFloat3 apf, NullMask mask )
        {
            // The mask may still be null here, with the same meaning as the one-argument
            // constructor.
            _coordinates = apf;
            _nullMask = mask;
        }

        /**
         * Returns the coordinates
         * Caller is responsible for delete.
         * @return coordinates
         */
        public ArrayPointFloat3 getCoordinates()
        {
            return( _coordinates );
        }
        /**
         * Returns the NullMask or null if none.
         * Caller is responsible for delete.
         * @return mask
         */
        public NullMask getNullMask()
        {
            return( _nullMask );
        }
        /**
         * Coordinates
         */
        protected ArrayPointFloat3 _coordinates;

        /**
         * NullMask
         */
        protected NullMask _nullMask;

    }

    /**
     * Returns the major axis and tree side of the tree.
     * @return TreeDirection
     */
    public abstract TreeDirection getTreeDirection();

    /**
     * Wraps tree major axis and side.
     */
    public class TreeDirection
    {
        /**
         * Constructor
         * @param treeAxis the axis of the major direction of tree
         */
        public TreeDirection( int treeAxis )
        {
            // The single-argument form treats growth as not reversed, running from negative to
            // positive along the axis.
            this.treeAxis = treeAxis;
            this.reversed = false;
        }

        /**
         * Constructor
         * @param treeAxis  major axis of the tree
         * 0 => X, 1 => Y, 2 => Z
         * @param reversed Whether or not the tree reversed (i.e. positive to negative along axis
         */
        public TreeDirection( int treeAxis, boolean reversed )
        {
            // treeAxis is not range-checked. Values outside 0..2 are kept and later compared and
            // returned as given.
            this.treeAxis = treeAxis;
            this.reversed = reversed;
        }

        /**
         * Constructor, creates a invalid TreeDirection
         */
        public TreeDirection()
        {
            // -1 marks the direction as invalid. equals compares it like any other axis, so two
            // invalid directions are equal.
            this.treeAxis = -1;
            this.reversed = false;
        }

        /**
         * Compares two TreeDirections for equavalence.
         * @param obj The object to compare against
         * @return true if equavalent, false if not
         */
        public boolean equals( Object obj )
        {
            // instanceof is false for null, so equals(null) returns false without throwing.
            if ( obj instanceof TreeDirection )
            {
                TreeDirection dir = (TreeDirection) obj;
                // Both the axis and the reversed flag must match; the same axis with opposite
                // growth counts as a different direction.
                if ( dir.getTreeAxis() == getTreeAxis() && dir.isReversed() == isReversed() )
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns a hash code consistent with equals.
         * @return hash code
         */
        public int hashCode()
        {
            return 31 * getTreeAxis() + ( isReversed() ? 1 : 0 );
        }

        /**
         * Returns the axis of major growth of the tree.
         * @return tree axis where 0 => x, 1 => y and 2 => z
         */
        public int getTreeAxis()
        {
            return treeAxis;
        }
        /**
         * Returns whether the growth along the axis is reversed (i.e. positive to negative).
         * @return true if reversed, false if not
         */
        public boolean isReversed()
        {
            return reversed;
        }
        /**
         * Member variables
         */
        private int treeAxis;
        private boolean reversed;
    }
}
