package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportInsets;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Grid layout container.  A container that arranges components utilzing a grid layout.
 * The grid layout positions components in a rectanglular grid.  The container can layout
 * the components across or down the grid (based on the setGridOrder() method).  The
 * GridContainer will size the components in the one (or both) dimensions based on the 
 * GridContainerAlgorithm setting (see setAlgorithm() and the GridContainerAlgorithm 
 * class).<P>
 *
 * The size of the grid (i.e. the number of rows and columns) can be set explicitly by the
 * application via the setNumRows(), setNumColumns() methods (or both) or can automatically
 * be set to reflect the number of components in the grid.<P>
 *
 * Through the setRowWeights(), setColumnWeights() methods, the application can set weights
 * for each row or column.  This defines the size of the row or column relative to other
 * rows or columns.  E.g. if there are two rows with weights of 1 and 2, rows will be sized
 * in the ratio of 1:2 (i.e. the second row will be twice the size of the first row).<P>
 *
 * As an example (with screen coordinate system):
 * 
 * <PRE>
 *    Container container = new GridContainer();
 *    container.setNumRows(2);
 *    container.setNumColumns(3);
 *    container.setGridOrder(GridOrderEnum.COLUMN_ORDER);
 *
 *    Component comp1 = new Component();
 *    container.addChild(comp1);
 *      :
 *    Component comp6 = new Component();
 *    container.addChild(comp6);
 * </PRE>
 *
 * Would layout the grid as follows (assuming a square outer bounds):
 *
 * <PRE>
 *   +---+---+---+
 *   | 1 | 3 | 5 |
 *   +---+---+---+
 *   | 2 | 4 | 6 |
 *   +---+---+---+
 * </PRE>
 */
public class GridContainer extends ManageableComponentSceneNode implements ISimpleDispatched
{
    private static final String copyright =
        "Copyright 1997-2000 AVS";

    private static final String releaseInfo =
        "OV241/40419";

    /**
     * Weights arrays are kept as passed, not copied, and null means none is set. A caller's later
     * change to the array shows up at the next layout but does not set layoutDirty.
     */
    private int[]  rowWeights = null;
    private int[]  columnWeights = null;
    /**
     * Set by every setter and child change that can alter the layout; cleared only at the end of a
     * full layoutComponent pass.
     */
    private boolean layoutDirty;
    private ViewportBounds lastLayoutBounds;
    /**
     * An unset numRows or numColumns means that dimension is worked out from the child count in
     * computeGridDimensions.
     */
    private AttributeNumber numRows;
    private AttributeNumber numColumns;
    private AttributeEnum algorithm;
    private AttributeNumber cellOffset;
    private AttributeEnum gridOrder;
	
    /*------------------------------------------*\
     * Construction / Destruction methods
    \*------------------------------------------*/

    /**
     * Constructor
     */
    public GridContainer()
    {
        this("GridContainer");
    }


    /**
     * Constructor
     */
    public GridContainer(String name)
    {
        super(name);

        _camera = null;
        rowWeights = null;
        columnWeights = null;
        lastLayoutBounds = null;
        layoutDirty = true;

        AttributeList attrs = getAttributeList();

        // Created with no value, so both stay unset and the grid sizes itself until setNumRows or
        // setNumColumns is called.
        numRows = new AttributeNumber("numRows");
        attrs.addAttribute(numRows);

        numColumns = new AttributeNumber("numColumns");
        attrs.addAttribute(numColumns);

        algorithm = new AttributeEnum("algorithm", 
            GridContainerAlgorithmEnum.UNIFORM);
        attrs.addAttribute(algorithm);

        // Defaults: no cells skipped, UNIFORM sizing, ROW_ORDER placement.
        cellOffset = new AttributeNumber("cellOffset", new Integer(0));
        attrs.addAttribute(cellOffset);

        gridOrder = new AttributeEnum("gridOrder", 
            GridOrderEnum.ROW_ORDER);
        attrs.addAttribute(gridOrder);

        _setDispatcher(new SimpleDispatcher(this));
    }


    /*--------------------------------------------*\
     * Accessor methods
    \*--------------------------------------------*/

    /**
     * Sets the number of rows in the container.  Setting the number to null
     * will cause the container to automatically size the grid dynamically.
     *
     * @param numRows             number of rows 
     * @exception IllegalArgumentException Thrown if number of rows is not positive
     */
    public void setNumRows(Integer numRows)
    {
        // Null returns the attribute to unset, which brings back automatic sizing. The layout is
        // marked dirty even when the value is unchanged.
        if ( numRows != null ) 
        {
            if ( numRows.intValue() <= 0 )
                throw new IllegalArgumentException(
                    "numRows must be a positive number");
            this.numRows.setValue(new Integer(numRows.intValue()));
        }
        else
            this.numRows.resetValue();

        layoutDirty = true;
    }
	
    /**
     * Gets the number of rows in the container.
     *
     * @return Number of rows
     */
    public Integer getNumRows()
    {
        Integer integer = null;
        // Returns null while unset, so the value read back can be passed to setNumRows to restore
        // the same state.
        if ( numRows.getLocalSourceMode() != AttributeSourceModeEnum.UNSET )
            integer = new Integer( numRows.getValue().intValue() );
        return integer;
    }

    /**
     * Sets the number of columns in the container.  Setting the number to null
     * will cause the container to automatically size the grid dynamically.
     *
     * @param numColumns          number of columns
     * @exception IllegalArgumentException Thrown if number of columns is not positive
     */
    public void setNumColumns(Integer numColumns)
    {
        if ( numColumns != null )
        {
            if ( numColumns.intValue() <= 0 )
                throw new IllegalArgumentException(
                    "numColumns must be a positive number");
            this.numColumns.setValue(new Integer(numColumns.intValue()));
        }
        else
            this.numColumns.resetValue();
        layoutDirty = true;
    }

    /**
     * Gets the number of columns in the container.
     *
     * @return Number of columns
     */
    public Integer getNumColumns()
    {
        Integer integer = null;
        if (numColumns.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            integer =  new Integer( numColumns.getValue().intValue() );
        return integer;
    }

    /**
     * Get the layout algorithm.  The layout algorithm determines the sizing of the
     * row and columns.
     *
     * @return      Current algorithm
     */
    public final synchronized GridContainerAlgorithmEnum getAlgorithm()
    {
        return (GridContainerAlgorithmEnum) algorithm.getValue();
    }

    /**
     * Set algorithm for constructing the layout.  The layout algorithm mode
     * determines how rows or columns are sized when the container
     * is larger than necessary to display all the components 
     * using their natural or minimum size.
     *
     * @param algorithm   Algorithm
     */
    public synchronized void setAlgorithm(GridContainerAlgorithmEnum algorithm) 
    {
        // Setting the current value returns early, so the layout is not marked dirty.
        if ( getAlgorithm() == algorithm ) 
            return; 

        this.algorithm.setValue(algorithm); 

        layoutDirty = true;
    }

    /**
     * Sets the offset for the cells.  Setting the offset will leave the first n 
     * number of cells empty, where n is equal to the offset value.<P>
     *
     * The default value of offset is 0.  Offset should be specified as a positive
     * number.
     *
     * @param offset number of cells to skip, default = 0
     * @exception IllegalArgumentException Thrown if offset is less than zero      
     */
    public void setCellOffset(int offset)
    {
        // Zero is accepted and is the default; only negative offsets are rejected.
        if ( offset < 0 )
            throw new IllegalArgumentException(
                "cellOffset must be a positive number");
        cellOffset.setValue(new Integer(offset));

        layoutDirty = true;
    }

    /**
     * Gets the cell offset value of the container.
     *
     * @return Cell offset value.  The default is 0.
     */
    public int getCellOffset()
    {
        return cellOffset.getValue().intValue();
    }

    /**
     * Get the layout order.  The layout ordering determines how components are
     * positioned in the grid (e.g. grid order = row, the first component
     * is place in the upper left corner, the seconds component is placed
     * to the right of the first and so on).
     *
     * @return      Current grid order
     */
    public final synchronized GridOrderEnum getGridOrder()
    {
        return (GridOrderEnum) gridOrder.getValue();
    }

    /**
     * Set layout ordering.  The layout order determines how 
     * components are positioned in the grid.
     *
     * @param order   Grid ordering.
     */
    public synchronized void setGridOrder(GridOrderEnum order) 
    {
        if ( getGridOrder() == order ) 
            return;

        gridOrder.setValue(order); 

        layoutDirty = true;
    }
	
    /**
     * Sets the row weight values for the GridContainer.  These are used
     * by the container when the algorithm is set to WEIGHTED or
     * WEIGHTED_PROPORTIONAL.
     *
     * Values must >= 0.  The actual number of rows are pulled
     * from the weights array until all rows are filled.  If there aren't enough
     * entries in the weights array, the values will be re-used 
     * (e.g. if there are 3 rows and 2 weights, the first row will get the first
     * weight, the second row will get the second weight and the third row will
     * get the first weight again).
     * 
     * @param weights     Weights array
     * @exception IllegalArgumentException Thrown if any weights value are less than zero      
     */
    public void setRowWeights(int[] weights)
    {
        // A null array throws at the length read; weights are cleared through resetProperty with
        // ROW_WEIGHTS instead.
        for ( int i = 0; i < weights.length; i++ ) 
            if ( weights[i] < 0 )
                throw new IllegalArgumentException(
                    "weights must all be >= 0");

        rowWeights = weights;
        layoutDirty = true;
    }

    /**
     * Sets the column weight values for the GridContainer.  These are used
     * by the container when the algorithm is set to WEIGHTED or
     * WEIGHTED_PROPORTIONAL.
     *
     * Values must be >= 0.  The actual number of columns are pulled
     * from the weights array until all columns are filled.  If there aren't enough
     * entries in the weights array, the values will be re-used 
     * (e.g. if there are 3 columns and 2 weights, the first column will get 
     * the first weight, the second column will get 
     * the second weight and the third column will
     * get the first weight again).
     * 
     * @param weights     weight array
     * @exception IllegalArgumentException Thrown if any weights value are less than zero      
     */
    public void setColumnWeights(int[] weights)
    {
        // A null array throws at the length read; weights are cleared through resetProperty with
        // COLUMN_WEIGHTS instead.
        for ( int i = 0; i < weights.length; i++ ) 
            if ( weights[i] < 0 )
                throw new IllegalArgumentException(
                "weights must all be >= 0");

        columnWeights = weights;
        layoutDirty = true;
    }
	
    /**
     * Resets a specific property value to its default value.
     *
     * @param propEnum Property to reset
     */
    public synchronized void resetProperty(GridContainerPropertyEnum propEnum)
    {
        // Validate the property enumerator
        if ( !(propEnum instanceof GridContainerPropertyEnum) ) {
            // The parameter type already guarantees the class, so only null reaches this throw.
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }

        // ALL expands to every property from NUM_ROWS through GRID_ORDER. Any other value gives a
        // one-item range.
        int start =  propEnum == GridContainerPropertyEnum.ALL ? 
            GridContainerPropertyEnum.NUM_ROWS.getValue() : propEnum.getValue();
        int end =  propEnum == GridContainerPropertyEnum.ALL ? 
            GridContainerPropertyEnum.GRID_ORDER.getValue() : propEnum.getValue();

        // Reset the properties based on their order in the property enumerator
        // (The order is equal to its ordinal number)

        boolean redraw = false;

        int base = GridContainerPropertyEnum.NUM_ROWS.getValue();
        // Slots follow the enum values starting at NUM_ROWS, so the index is value minus base
        // (e.g. CELL_OFFSET 7 - 2 = 5 -> cellOffset). The nulls sit at ROW_WEIGHTS and
        // COLUMN_WEIGHTS, which are plain fields handled in the else branch.
        IAttribute attrs[] = new IAttribute[]{ 
            numRows, numColumns, algorithm, null, null, cellOffset, gridOrder };

        for ( int i = start; i <= end; i++ ) {
            if ( attrs[i - base] != null ) {
                // Read before resetValue, because a redraw is only needed when the user had set
                // this attribute.
                redraw = redraw ||
                    attrs[i - base].getLocalSourceMode() ==
                        AttributeSourceModeEnum.SET_BY_USER;
                attrs[i - base].resetValue();
            }
            else
            {
                if ( i == GridContainerPropertyEnum.ROW_WEIGHTS.getValue() )
                {
                    if ( rowWeights != null )
                    {
                        redraw = true;
                        rowWeights = null;
                    }
                }
                else
                if ( i == GridContainerPropertyEnum.COLUMN_WEIGHTS.getValue() )
                {
                    if ( columnWeights != null )
                    {
                        redraw = true;
                        columnWeights = null;
                    }
                }
            }
        }

        // The layout is marked dirty only when some property actually changed.
        if ( redraw )
            layoutDirty = true;
    }

    /**
     * Gets the release information for this component.
     *
     * @return    Release information string
     */
    public synchronized String getReleaseInfo() 
    { 
        return releaseInfo; 
    }


    /*--------------------------------------------------*\
     * ContainerSceneNode methods
    \*--------------------------------------------------*/

    /**
     * Appends the specified node as the last child of this node.
     */
    public void addChild(ISceneNode child)
    {
        // A null child is ignored. The child is flagged managed before the base class adds it.
        if ( child != null )
        {
            if ( !(child instanceof IManageableComponentSceneNode) )
                throw new IllegalArgumentException(
                    "Children of containers must be manageable");

            ((IManageableComponentSceneNode)child).setManaged(true);
            super.addChild(child);
            layoutDirty = true;
        }
    }


    /**
     * Adds the specified child node to this node at the specified index.
     */
    public void insertChildAt(ISceneNode child, int index)
    {
        // A null child is ignored. The child is flagged managed before the base class inserts it.
        if ( child != null )
        {
            if ( !(child instanceof IManageableComponentSceneNode) )
                throw new IllegalArgumentException(
                    "Children of containers must be manageable");
            
            ((IManageableComponentSceneNode)child).setManaged(true);
            super.insertChildAt(child, index);
            layoutDirty = true;
       }
    }


    /**
     * Removes the specified child node from this node.
     */
    public void removeChild(ISceneNode child)
    {
        // Removal happens even for a child that is not manageable; only manageable ones are
        // flagged unmanaged afterwards.
        super.removeChild(child);

        if ( child instanceof IManageableComponentSceneNode )
            ((IManageableComponentSceneNode)child).setManaged(false);

        layoutDirty = true;
    }


    /**
     * Removes all children from this node.
     */
    public void removeAllChildren()
    {
        // Children are flagged unmanaged while the list is still available, before the base call
        // removes them.
        Vector children = getChildren();
        if ( children != null )
        {
            Enumeration e = children.elements();
            while ( e.hasMoreElements() )
            {
                ISceneNode node = (ISceneNode)e.nextElement();
                if ( node instanceof IManageableComponentSceneNode )
                    ((IManageableComponentSceneNode)node).setManaged(false);
            }
        }
        super.removeAllChildren();
        layoutDirty = true;
    }


    /*--------------------------------------------------*\
     * Public methods
    \*--------------------------------------------------*/

    /**
     * Returns the minimum size for this component.
     *
     * @return Minimum size of component
     */
    public ViewportSize getMinimumSize()
    {
        // A non-null _minimumSize is returned as is. Otherwise the size is built from the
        // children's minimum sizes on every call and is not stored. No children gives 0 x 0.
        if ( _minimumSize == null )
        {
            Vector children = getChildren();
            if ( children == null )
                return new ViewportSize(0.0, 0.0);
            int numChildren = children.size();
            if ( numChildren <= 0 )
                return new ViewportSize(0.0, 0.0);

            // dims[0] is the row count and dims[1] the column count, so colWidths has one entry
            // per column.
            int[] dims = new int[2];
            computeGridDimensions(numChildren, dims);
            int nrows = dims[0];
            int ncols = dims[1];

            double[] colWidths = new double[ncols];
            double[] rowHeights = new double[nrows];
            ViewportSize compSize = computeCellSizes(children,
                colWidths, rowHeights, true);

            // Insets are added on top of the summed cell sizes.
            ViewportInsets insets = getInsets();
            double minWidth = compSize.getWidth() + insets.getLeft() +
                insets.getRight();
            double minHeight = compSize.getHeight() + insets.getTop() +
                insets.getBottom();
            return new ViewportSize(minWidth, minHeight);
        }

        return _minimumSize;
    }


    /**
     * Returns the preferred size for this node.
     *
     * @return Preferred size of component
     */
    public ViewportSize getPreferredSize()
    {
        // Same as getMinimumSize but uses preferred sizes. A non-null _preferredSize takes
        // precedence and is returned unchanged.
        if ( _preferredSize == null )
        {
            Vector children = getChildren();
            if ( children == null )
                return new ViewportSize(0.0, 0.0);
            int numChildren = children.size();
            if ( numChildren <= 0 )
                return new ViewportSize(0.0, 0.0);

            int[] dims = new int[2];
            computeGridDimensions(numChildren, dims);
            int nrows = dims[0];
            int ncols = dims[1];

            double[] colWidths = new double[ncols];
            double[] rowHeights = new double[nrows];
            ViewportSize compSize = computeCellSizes(children, 
                colWidths, rowHeights, false);

            ViewportInsets insets = getInsets();
            double minWidth = compSize.getWidth() + insets.getLeft() +
                insets.getRight();
            double minHeight = compSize.getHeight() + insets.getTop() +
                insets.getBottom();
            return new ViewportSize(minWidth, minHeight);
        }

        return _preferredSize;
    }


    /*----------------------------------------------*\
     * ISimpleDispatched methods
    \*----------------------------------------------*/

    public void simpleUpdate()
    {
    }


    /*--------------------------------------------------*\
     * Protected methods
    \*--------------------------------------------------*/

    /**
     * Lays out this container's children in the grid.
     *
     * @param  context   Context
     * @return Status of traversal
     */
    protected TraverserResultEnum layoutComponent(Context context)
    {
        // Won't touch its children if we aren't managed
        if ( !_isManaged )
            return TraverserResultEnum.NO_DEEPER;

        // These bounds already exclude the insets. Null bounds, no children or an unmanaged
        // container leave the children untouched.
        ViewportBounds bounds = getBoundsWithInsets();
        if ( bounds == null )
            return TraverserResultEnum.NO_DEEPER;

        Vector children = getChildren();
        if ( children == null )
            return TraverserResultEnum.NO_DEEPER;

        int numChildren = children.size();
        if ( numChildren <= 0 )
            return TraverserResultEnum.NO_DEEPER;

        int[] dims = new int[2];
        computeGridDimensions(numChildren, dims);
        int nrows = dims[0];
        int ncols = dims[1];

        GridContainerAlgorithmEnum algorithm =
            (GridContainerAlgorithmEnum)this.algorithm.getValue();

        double[] colWidths = new double[ncols];
        double[] rowHeights = new double[nrows];

        // UNIFORM ignores child sizes and splits the bounds evenly, e.g. width 300 over 3 columns
        // gives 100 each.
        if ( algorithm == GridContainerAlgorithmEnum.UNIFORM )
        {
            // --- Compute base column widths

            double colWidth = bounds.getWidth() / ncols;
            for ( int col = 0; col < ncols; col++ )
                colWidths[col] = colWidth;

            // --- Compute base row heights

            double rowHeight = bounds.getHeight() / nrows;
            for ( int row = 0; row < nrows; row++ )
                rowHeights[row] = rowHeight;
        }
        else
        if ( algorithm == GridContainerAlgorithmEnum.WEIGHTED )
        {
            // --- Use weight to position components

            // Row weights
            boolean hasPositiveWeight = false;
            // Weights cycle when shorter than the row count. E.g. height 300, weights {1,2}, 3
            // rows: total 1+2+1 = 4, so heights are 75, 150, 75.
            if ( rowWeights != null )
            {
                // Compute weight total
                int totalWeight = 0;
                int nwts = rowWeights.length;
                for( int row = 0; row < nrows; row++ )
                    totalWeight += rowWeights[row % nwts];

                // Re-compute row height based on weights 
                if ( totalWeight > 0 )
                {
                    hasPositiveWeight = true;
                    double fraction = bounds.getHeight() / totalWeight;
                    for( int row = 0; row < nrows; row++ )
                        rowHeights[row] = rowWeights[row % nwts] * fraction;
                }
            }
            // With no weights, or weights that sum to zero, rows fall back to an even split.
            if ( !hasPositiveWeight )
            {
                double rowHeight = bounds.getHeight() / nrows;
                for ( int row = 0; row < nrows; row++ )
                    rowHeights[row] = rowHeight;
            }

            // Column weights
            hasPositiveWeight = false;
            if ( columnWeights != null )
            {
                // Compute weight total
                int totalWeight = 0;
                int nwts = columnWeights.length;
                for( int col = 0; col < ncols; col++ )
                    totalWeight += columnWeights[col % nwts];

                // Re-compute column width based on weights 
                if ( totalWeight > 0 )
                {
                    hasPositiveWeight = true;
                    double fraction = bounds.getWidth() / totalWeight;
                    for( int col = 0; col < ncols; col++ )
                        colWidths[col] = columnWeights[col % nwts] * fraction;
                }
            }
            // With no weights, or weights that sum to zero, columns fall back to an even split.
            if ( !hasPositiveWeight )
            {
                double colWidth = bounds.getWidth() / ncols;
                for ( int col = 0; col < ncols; col++ )
                    colWidths[col] = colWidth;
            }
        }
        else
        {
            // --- Determine natural size
            ViewportSize compSize = computeCellSizes(children, 
                colWidths, rowHeights, false);

            // --- Recompute with minimum if needed
            if ( compSize.getWidth() > bounds.getWidth() ||
                 compSize.getHeight() > bounds.getHeight() )
            {
                // Minimum sizes replace preferred sizes only in the dimension that overflows; the
                // other dimension keeps its preferred sizes.
                double[] minColWidths = new double[ncols];
                double[] minRowHeights = new double[nrows];
                ViewportSize minSize = computeCellSizes(children, 
                    minColWidths, minRowHeights, true);

                if ( compSize.getWidth() > bounds.getWidth() )
                {
                    colWidths = minColWidths;
                    compSize.setWidth(minSize.getWidth());
                }

                if ( compSize.getHeight() > bounds.getHeight() )
                {
                    rowHeights = minRowHeights;
                    compSize.setHeight(minSize.getHeight());
                }
            }

            // --- Size remaining area

            // Compute remaining width/height
            double slackWidth = bounds.getWidth() - compSize.getWidth();
            double slackHeight = bounds.getHeight() - compSize.getHeight();
            boolean xOutOfBounds = false;
            boolean yOutOfBounds = false;
            // Negative slack is clamped to zero so nothing shrinks here. The flag triggers the
            // trim step further down.
            if ( slackWidth < 0.0 )
            {
                slackWidth = 0.0;
                xOutOfBounds = true;
            }
            if ( slackHeight < 0.0 )
            {
                slackHeight = 0.0;
                yOutOfBounds = true;
            }

            // Apply slack
            if ( algorithm == GridContainerAlgorithmEnum.PROPORTIONAL )
            {
                // Split area proportionaly
                for ( int col = 0; col < ncols; col++ )
                    colWidths[col] += slackWidth/ncols;
                // PROPORTIONAL adds the same share of slack to every row and column, on top of
                // each one's natural size.
                for ( int row = 0; row < nrows; row++ )
                    rowHeights[row] += slackHeight/nrows;
            }
            else
            {
                // Split area base on weights (and proportionaly if no weights)

                if ( rowWeights != null )
                {
                    // Compute weight total
                    int totalWeight = 0;
                    // WEIGHTED_PROPORTIONAL splits only the slack by weight. E.g. slack 90 with
                    // weights {1,2} over 3 rows adds 22.5, 45, 22.5. A non-null array summing to
                    // zero adds no slack at all; only a null array gets the even split.
                    int nwts = rowWeights.length;
                    for( int row = 0; row < nrows; row++ )
                        totalWeight += rowWeights[row % nwts];

                    // Increase row height based on weights 
                    if ( totalWeight > 0 )
                    {
                        for( int row = 0; row < nrows; row++ )
                            rowHeights[row] += rowWeights[row % nwts] *
                                slackHeight / totalWeight;
                    }
                }
                else
                {
                    for ( int row = 0; row < nrows; row++ )
                        rowHeights[row] += slackHeight/nrows;
                }

                if ( columnWeights != null )
                {
                    // Compute weight total
                    int totalWeight = 0;
                    int nwts = columnWeights.length;
                    for( int col = 0; col < ncols; col++ )
                        totalWeight += columnWeights[col % nwts];

                    // Increase column width based on weights 
                    if ( totalWeight > 0 )
                    {
                        for( int col = 0; col < ncols; col++ )
                            colWidths[col] += columnWeights[col % nwts] *
                                slackWidth / totalWeight;
                    }
                }
                else
                {
                    for ( int col = 0; col < ncols; col++ )
                        colWidths[col] += slackWidth/ncols;
                }
            }

            // --- A component is bigger than the total bounds - we need to shrink it

            if ( xOutOfBounds )
            {
                // Columns keep their widths left to right until the bounds run out. The column
                // that crosses the edge is cut, and later ones get 0. E.g. width 100 with columns
                // 60, 60, 60 gives 60, 40, 0.
                double slackX = bounds.getWidth();
                for ( int col = 0; col < ncols; col++ )
                {
                    if ( colWidths[col] > slackX )
                    {
                        colWidths[col] = slackX;
                        slackX = 0.0;
                    }
                    else
                        slackX -= colWidths[col];
                }
            }
            if ( yOutOfBounds )
            {
                // Same trim for rows, top to bottom.
                double slackY = bounds.getHeight();
                for ( int row = 0; row < nrows; row++ )
                {
                    if ( rowHeights[row] > slackY )
                    {
                        rowHeights[row] = slackY;
                        slackY = 0.0;
                    }
                    else
                        slackY -= rowHeights[row];
                }
            }
        }

        // --- Layout child components

        double y = bounds.getY();
        // The outer loop walks rows and the inner loop walks columns, so x resets at the start of
        // every row.
        for ( int row = 0; row < nrows; row++ )
        {
            double x = bounds.getX();
            for ( int col = 0; col < ncols; col++ )
            {
                int index;
                // ROW_ORDER: index = row * columns + col - offset. COLUMN_ORDER: index = col *
                // rows + row - offset. E.g. 2 rows, 3 columns, column order: row 1, col 0 holds
                // child 1.
                if ( getGridOrder() == GridOrderEnum.ROW_ORDER )
                    index = row * ncols + col - getCellOffset();
                else
                    index = col * nrows + row - getCellOffset();

                // Cells before the offset or past the last child stay empty but still take up
                // their width.
                if ( index >= 0 && index < numChildren )
                {
                    IManageableComponentSceneNode child =
                        (IManageableComponentSceneNode)children.elementAt(index);
                    child.setBounds(new ViewportBounds(
                        x, y, colWidths[col], rowHeights[row]));
                    x += colWidths[col];
                }
                else
                {
                    x += colWidths[col];
                }
            }
            y += rowHeights[row];
        }

        // --- Unset any remaining children

        int numCells = ncols * nrows;
        // Auto-sizing ignores the offset, so children can run past the last cell. Those get null
        // bounds. E.g. a 2 x 2 grid, offset 1, 4 children: children 0 to 2 are placed and child 3
        // is unset (start = 4 - 1 = 3).
        if ( numCells < numChildren + getCellOffset() )
        {
            int start = numCells - getCellOffset();
            if ( start < 0 )
                start = 0;

            for ( int index = start; index < numChildren; index++ )
            {
                IManageableComponentSceneNode child =
                    (IManageableComponentSceneNode)children.elementAt(index);
                child.setBounds(null);
            }
        }

        // The bounds used are copied and the dirty flag cleared only after every child has been
        // placed.
        lastLayoutBounds = new ViewportBounds(bounds);
        layoutDirty = false;

        return TraverserResultEnum.OK;
    }


    /*--------------------------------------------------*\
     * Private methods
    \*--------------------------------------------------*/

    // Fills dims with the row count (dims[0]) and column count (dims[1])
    private void computeGridDimensions(int nchildren, int[] dims) {
        int nrows = 0;
        int ncols = 0;
        if (numRows.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        	nrows = numRows.getValue().intValue();
        if (numColumns.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            ncols = numColumns.getValue().intValue();

        // --- Compute number of rows/cols if needed

        if ( ncols == 0 && nrows == 0 ) {
            // With neither set, the column count is the square root of the child count rounded up,
            // e.g. 5 children -> 3 columns, then rows = ceil(5/3) = 2. Nine children gives 3 x 3.
            ncols = (int)Math.sqrt( nchildren );
            if ( ncols * ncols != nchildren )
                ncols++;
        }
        // When one count is fixed, the other is just enough to hold every child, e.g. 2 rows for 7
        // children gives 4 columns.
        if ( nrows == 0 )
            nrows = (int)Math.ceil( (double)nchildren/ncols );
        if ( ncols == 0 )
            ncols = (int)Math.ceil( (double)nchildren/nrows );

        dims[0] = nrows;
        dims[1] = ncols;
    }

    /**
     * Each column gets the widest child in it and each row the tallest. The return value is the
     * sum of the widths by the sum of the heights. The arrays are overwritten, and their lengths
     * give the column and row counts.
     */
    private ViewportSize computeCellSizes( Vector children, double[] colWidths,
        double[] rowHeights, boolean minimum) {

        int ncols = colWidths.length;
        int nrows = rowHeights.length;
        int numChildren = children.size();

        // Reset column widths, row heights.
        for (int col = 0; col < ncols; col++)
            colWidths[col] = 0.0;
        for (int row = 0; row < nrows; row++)
            rowHeights[row] = 0.0;

        // Compute column widths and row heights
        for (int row = 0; row < nrows; row++) {
            for (int col = 0; col < ncols; col++) {
                // Get child index
                int index;
                if (getGridOrder() == GridOrderEnum.ROW_ORDER)
                    index = row * ncols + col - getCellOffset();
                else
                    index = col * nrows + row - getCellOffset();
                // Empty cells, children that are not manageable, and children with a null size add
                // nothing, so an all-empty column stays 0 wide.
                if (index < 0 || index >= numChildren)
                    continue;
        
                // If component is too large to fit into its cell, expand the cell
                Object obj = children.elementAt(index);
                if (obj == null || !(obj instanceof IManageableComponentSceneNode))
                    continue;
                IManageableComponentSceneNode child = (IManageableComponentSceneNode)obj;
                ViewportSize size = null;
                if (minimum)
                    size = child.getMinimumSize();
                else 
                    size = child.getPreferredSize();
                if (size == null)
                    continue;
                if (size.getWidth() > colWidths[col])
                    colWidths[col] = size.getWidth();            
                if (size.getHeight() > rowHeights[row])
                    rowHeights[row] = size.getHeight();
            }
        }

        double minWidth = 0.0;
        for (int col = 0; col < ncols; col++)
            minWidth += colWidths[col];
        double minHeight = 0.0;
        for (int row = 0; row < nrows; row++)
            minHeight += rowHeights[row];
        return new ViewportSize(minWidth, minHeight);
    } 
}
