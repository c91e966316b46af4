/*
 * Turns the rows of an input field into a tree and publishes it twice: once as a field with a tree
 * mesh for rendering, and once as a hierarchical axis map. Callers register levels, each naming a
 * node data array and optionally a discrete axis map, and then call compute. buildTree walks the
 * levels in order and moves each row's FieldNode one step down per level to the TreeNode child for
 * its bin. Nodes get breadth-first indices and parent edges, and SimpleTreeLayoutUtil lays these
 * out to produce the output coordinates. Setters ask the scene node for an update, and compute is
 * what rebuilds the outputs.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TreeCellSet;
import com.zalnono.openviz2.fw.field.TreeMesh;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viz.util.SimpleTreeLayoutUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a tree field and a hierarchical axis map from the node data of an
 * input field. Each added level maps one node data array (optionally through
 * a discrete axis map) onto the children of the nodes of the previous level.
 *
 * @see HierarchicalAxisMapImpl
 */
class HierarchyInfoImpl
    implements IHierarchyInfo
{
    private static final String COPYRIGHT = "Copyright 1997-2002 Example Vendor";
    
    private static final String VERSION = "OV241/40419";

    /**
     * Codes carried by Error. compute uses CODE_INVALID_FIELD for any unexpected Throwable raised
     * while building the tree.
     */
    static final int CODE_INVALID_INDEX = 1;

    static final int CODE_INVALID_AXIS_MAP = 2;

    static final int CODE_INVALID_FIELD = 3;

    /**
     * Codes carried by the Warning that compute returns. WARNING_ROLLED_UP is only produced when
     * roll-up is enabled and a rolled-up row's node still had children.
     */
    static final int WARNING_NONE = 0;
    static final int WARNING_ROLLED_UP = 1;

    /**
     * Because this nested class is named Error, it hides java.lang.Error inside this class, so the
     * code writes java.lang.Error in full wherever it means the platform class. It extends
     * Throwable directly, so it is checked and has to be declared by compute, buildTree and
     * getBinValues.
     */
    class Error extends Throwable
    {
        public Error( int code, String message )
        {
            this.message = message;
            this.code = code;
        }

        /**
         * Returns the message kept here, because the constructor never passes it to Throwable.
         */
        public String getMessage()
        {
            return message;
        }
        
        public int getCode()
        {
            return code;
        }
        
        private String message;
        private int code;
    }

    /**
     * Reuses the code and message of Error, but compute returns it rather than throwing it.
     */
    class Warning extends Error
    {
        Warning( int code, String message )
        {
            super( code, message );
        }
    }


    public HierarchyInfoImpl( ComponentSceneNode sceneNode )
    {
        initialize( sceneNode, false, false );
    }

    /**
     * recordFieldIndices makes buildTree fill a per-row table of final node indices. rollUpNodes
     * makes rows whose value and bin are both null end their branch, with everything below that
     * node pruned.
     */
    public HierarchyInfoImpl( ComponentSceneNode sceneNode,
                                          boolean recordFieldIndices,
                                          boolean rollUpNodes )
    {
        initialize( sceneNode, recordFieldIndices, rollUpNodes );
    }

    /**
     * Sets the defaults that resetProperty restores later: LINEAR layout and no empty bins. It
     * also gives the layout utility the same LINEAR style, so the two agree before the first
     * compute.
     */
    private void initialize( ComponentSceneNode sceneNode,
                                              boolean recordFieldIndices,
                                              boolean rollUpNodes )
    {
        this.sceneNode = sceneNode;

        treeLevelLabels = false;

        includeEmptyBins = false;

        layout = SimpleTreeLayoutEnum.LINEAR;

        outputAxisMapSource = new AxisMapSource( sceneNode, "outputAxisMap" );

        outputFieldSource = new FieldSource( sceneNode, "outputField" );

        layoutUtil = new SimpleTreeLayoutUtil();
        layoutUtil.setStyle( SimpleTreeLayoutEnum.LINEAR );

        this.recordFieldIndices = recordFieldIndices;

        this.rollUpNodes = rollUpNodes;

        levels = new Vector();
        fieldNodes = new Vector();
    }

    public synchronized boolean getIncludeEmptyBins()
    {
        return includeEmptyBins;
    }
   
    /**
     * Only requests an update when the value changes. A per-level flag set through addLevel still
     * overrides this default for that level.
     */
    public synchronized void setIncludeEmptyBins( boolean value )
    {
        // optimization - skip if no change
        if( includeEmptyBins == value ) return;

        includeEmptyBins = value;

        requestUpdate();
    }

    public final synchronized SimpleTreeLayoutEnum getLayout()
    {
        return layout;
    } 
    
    /**
     * Takes effect on the next compute, where applyEdges passes the layout to the layout utility.
     */
    public final synchronized void setLayout( SimpleTreeLayoutEnum layout )
    {

        // USE_LAYOUT_ALGORITHM is not one of the fixed styles the layout utility is given here, so
        // it is rejected before any state changes.
        if( layout == SimpleTreeLayoutEnum.USE_LAYOUT_ALGORITHM )
            throw new IllegalArgumentException( "invalid layout specified" );
        
        // optimization - skip if no change
        if( getLayout() == layout ) return;

        this.layout = layout;

        requestUpdate();
    }

    /**
     * Does nothing once detach has cleared the scene node. The level uses the instance-wide
     * defaults for empty bins and level labels.
     */
    public synchronized void addLevel(
        int nodeDataIndex, IAxisMapSource axisMapSource )
    {
        if( sceneNode == null )
            return;

        TreeLevel level = new TreeLevel( sceneNode, nodeDataIndex, axisMapSource );
    
        levels.addElement( level );
    }

    /**
     * Same as the two-argument form, except this level's empty-bin choice takes priority over
     * getIncludeEmptyBins when the tree is built.
     */
    public synchronized void addLevel(
        int nodeDataIndex, IAxisMapSource axisMapSource, boolean includeEmptyBins )
    {
        if( sceneNode == null )
            return;
        
        
        TreeLevel level = new TreeLevel( sceneNode, nodeDataIndex, axisMapSource );

        level.setIncludeEmptyBinsFlag( includeEmptyBins );

        levels.addElement( level );
    }


    /**
     * The outputs of an earlier compute are kept until the update that is requested here runs
     * compute again.
     */
    public synchronized void clearLevels()
    {
        levels.removeAllElements();

        requestUpdate();
    }

    public synchronized IFieldSource getOutputField()
    {
        return outputFieldSource;
    }

    /**
     * @return The HierarchyInfoImpl axis map source.
     */
    public synchronized AxisMapSource getOutputAxisMap()
    {
        return outputAxisMapSource;
    }

    /**
     * Resets a HierarchyInfoImpl property, or all HierarchyInfoImpl properties
     * to their default values.
     * 
     * @param property
     *            The property to reset or HierarchyInfoPropertyEnum.ALL to
     *            reset all properties.
     */
    public synchronized void resetProperty( HierarchyInfoPropertyEnum property )
    {
        if( !(property instanceof HierarchyInfoPropertyEnum) )
            throw new IllegalArgumentException( "Invalid reset "
                + "property enumerator specified as argument" );

        // if resetting all properties, then set the min_prop/max_prop to
        // illustrate this, otherwise simply set the min_prop/max_prop to be
        // that of the property specified
        int min_prop = property == HierarchyInfoPropertyEnum.ALL ? HierarchyInfoPropertyEnum.LAYOUT
            .getValue()
            : property.getValue();

        int max_prop = property == HierarchyInfoPropertyEnum.ALL ? HierarchyInfoPropertyEnum.INCLUDE_EMPTY_BINS
            .getValue()
            : property.getValue();

        HierarchyInfoPropertyEnum.LAYOUT.getValue();

        // the loop for handling the reset of either a particular property or all
        // properties
        boolean resetPropagated = false;
        // Visits every integer value from min_prop to max_prop. A value that matches neither
        // branch is passed over, so a single property resets only itself and ALL covers both
        // branches.
        for( int prop = min_prop; prop <= max_prop; prop++ )
        {
            if( prop == HierarchyInfoPropertyEnum.LAYOUT.getValue() )
            {
                if( this.layout != SimpleTreeLayoutEnum.LINEAR )
                {
                    resetPropagated = true;
                    this.layout = SimpleTreeLayoutEnum.LINEAR;
                }
            }
            
            else if( prop == HierarchyInfoPropertyEnum.INCLUDE_EMPTY_BINS
                .getValue() )
            {
                if( this.includeEmptyBins != false )
                {
                    resetPropagated = true;
                    this.includeEmptyBins = false;
                }
            }
        }

        // An update is only requested when at least one property actually changed.
        if( resetPropagated )
        {
            requestUpdate();
        }
        
    }

    boolean getTreeLevelLabels()
    {
        return treeLevelLabels;
    }

    /**
     * This is the instance default. A level that was added with addLevelWithFlags uses its own
     * flag instead.
     */
    void setTreeLevelLabels( boolean value )
    {
        // optimization - skip if no change
        if( treeLevelLabels == value ) return;

        treeLevelLabels = value;

        requestUpdate();
    }

    /**
     * Unlike addLevel, this does not check the scene node. It sets both per-level overrides, so
     * neither instance-wide default applies to this level.
     */
    void addLevelWithFlags(
        int nodeDataIndex, IAxisMapSource axisMapSource, boolean includeEmptyBins, boolean flags )
    {
        TreeLevel level = new TreeLevel( sceneNode, nodeDataIndex, axisMapSource );

        level.setTreeLevelDataFlag( flags );
        
        level.setIncludeEmptyBinsFlag( includeEmptyBins );

        levels.addElement( level );
    }


    boolean hasLevels()
    {
        return levels.size()>0;
    }


    /**
     * After this, addLevel is a no-op and requestUpdate sends nothing.
     */
    void detach()
    {
        sceneNode = null;
    }

    
    /**
     * Only allocated when recordFieldIndices is set. Index i holds row i's final tree node index,
     * or -1 if the row was dropped for being outside every bin.
     */
    ArrayInt getFieldTreeNodeIndices()
    {
        return fieldTreeNodeIndices;
    }


    /**
     * After compute, holds a FieldNode only for the rows that were not dropped. Each one keeps
     * just its node index.
     */
    Vector getFieldNodes()
    {
        return fieldNodes;
    }


    SimpleTreeLayoutUtil getLayoutUtil()
    {
        return layoutUtil;
    }


    FieldBase getTreeField()
    {
        return treeField;
    }


    HierarchicalAxisMapImpl getHierarchicalAxisMap()
    {
        return hierarchicalAxisMap;
    }


    /**
     * Holds labels only if that level had labels enabled, and is null otherwise. It has one entry
     * per tree node index up to the last node built, with null for nodes above that level.
     */
    DataArray getLevelOutputDataArray( int levelIndex )
    {
        return ((TreeLevel)levels.elementAt( levelIndex )).getOutputDataArray();
    }


    /**
     * Clears both outputs first, so a failure leaves them null rather than stale. On success,
     * buildTree publishes new ones. Errors are thrown and warnings are returned, so callers must
     * check the Warning code.
     */
    Warning compute( FieldAdapter inputFieldAdapter ) throws Error
    {
        // ensure outputs are cleared
        outputFieldSource.setField( null );
        outputAxisMapSource.setAxisMap( null );

        // Errors that buildTree raises on purpose keep their own code and message. Anything else,
        // such as a cast or index failure on unexpected input, becomes CODE_INVALID_FIELD.
        try
        {
            buildTree( inputFieldAdapter ); 
        }
        catch( Error e )
        {
            throw e;
        }
        catch( Throwable e)
        {
            throw new Error( CODE_INVALID_FIELD, "Invalid Input Field" );
        }

        // Closes the brace that resetWorkspace opened, giving for example "...row(s) : {3, 7}. All
        // nodes below have been rolled up".
        if( nonLeafEncountered )
        {
            warningMessage = warningMessage + "}. All nodes below have been rolled up";

            return new Warning( WARNING_ROLLED_UP, warningMessage );
        }

        // A successful build with no rolled-up non-leaf rows returns code WARNING_NONE and a null
        // message.
        return new Warning( WARNING_NONE, null );
    }
    
    
    void clearOutputs()
    {               
        outputAxisMapSource.setAxisMap( null );
        outputFieldSource.setField( null );
    }
    
    
    /**
     * Must run before each build, because fieldNodes, the warning text and each level's output and
     * level arrays are filled by appending during buildTree.
     */
    private void resetWorkspace()
    {
        layoutUtil.setEdges( null );
        fieldTreeNodeIndices = null;
        fieldNodes.removeAllElements();
        
        // Row indices are appended after this prefix, separated by ", ", and compute closes it
        // with "}".
        warningMessage = "warning non leaf entry encountered at row(s) : {";
        nonLeafEncountered = false;

        for( int level = 0; level < levels.size(); ++level )
            ((TreeLevel)levels.get( level )).clearWorkspace();
    }
    
    
    /**
     * Returns the value for each bin index, used as the label for the child node of that bin.
     * Failures of the axis map are turned into CODE_INVALID_AXIS_MAP errors that name the level.
     */
    private Array getBinValues( IDiscreteAxisMapBase discreteAxisMap, 
                                         int level ) throws Error
    {
        Array binValues;
        
        // Binned maps first offer bin labels. When those are null, the labels of the bin ranges
        // are used.
        if( discreteAxisMap instanceof IBinnedAxisMapInfo )
        {
            try
            {
                binValues = discreteAxisMap.getBinLabels();
            }
            catch( java.lang.Error e )
            {
                String message = "Invalid Axis map specified for level " + Integer.toString( level );
                message += ", failed to get bin labels";

                throw new Error( CODE_INVALID_AXIS_MAP, message );
            }

            if( binValues == null )
            {
                IBinnedAxisMapInfo binnedAxisMap;
                binnedAxisMap = (IBinnedAxisMapInfo)discreteAxisMap;

                try
                {
                    binValues = binnedAxisMap.getBinRangeLabels();
                }
                catch( java.lang.Error e )
                {
                    String message = "Invalid Axis map specified for level " + Integer.toString( level );
                    message += ", failed to get bin range labels";

                    throw new Error( CODE_INVALID_AXIS_MAP, message );
                }
            }
        }
        else
        {        
            // Any other discrete map supplies its own values, indexed by bin.
            Array values;
            try
            {
                values = discreteAxisMap.getValues();
            }
            catch( Throwable e )
            {
                String message = "Invalid Axis map specified for level " + Integer.toString( level );
                message += ", failed to get bin values";

                throw new Error( CODE_INVALID_AXIS_MAP, message );            
            }
            
            binValues = values;
        }
        
        
        return binValues;
    }

    
    /**
     * Each level turns the current nodes into the next depth. Rows are filed under the child for
     * their bin, optional roll-up prunes branches, children are numbered in key order and level
     * labels are appended. After the loop, the final node per row is recorded and the edges, axis
     * map and field are built. Example with rows whose bins are a=1, b=0, c=1: the root (0) gets
     * children for bin 0 (node 1, holding b) and bin 1 (node 2, holding a and c), and nodeEdges
     * becomes [-1, 0, 0].
     */
    private void buildTree( FieldAdapter inputFieldAdapter ) throws
                                                                        Error
    {                
        resetWorkspace();


        int numLevels = levels.size();
        // With no levels, nothing is built and the outputs that compute cleared stay null.
        if( numLevels == 0 )
            return;
        
        
        // the number of coordinates gives the number of field entries
        MeshAdapter meshAdapter = new MeshAdapter();
        inputFieldAdapter.getMesh( meshAdapter );

        DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
        meshAdapter.getCoordinates( dataArrayAdapter );
        // The mesh coordinate count is taken as the row count. Every node data array is then
        // indexed by row with this count.
        int numFieldValues = dataArrayAdapter.getNumValues();


        // create the root field node
        ArrayInt nodeEdges;
        // nodeEdges stores the parent index of each node, indexed by node index. The root is node
        // 0 and its parent is -1.
        nodeEdges = new ArrayInt( new Dimensions(0) );
        nodeEdges.pushBack( -1 );

        TreeNode root;
        root = new TreeNode( null );
        root.setNodeIndex( 0 );


        // initialize the list of nodes corresponding to the current level
        Vector prevNodes = new Vector();
        prevNodes.addElement( root );


        // the table used to record an index (or node entry) for each field entry
        if( recordFieldIndices )
            fieldTreeNodeIndices = new ArrayInt( new Dimensions( numFieldValues ) );


        // initialize the list of tree nodes corresponding to each field entry
        for( int fieldIndex = 0; fieldIndex < numFieldValues; ++fieldIndex )
        {
            FieldNode fieldNode;

            // Every row starts at the root. One record per row is kept, and rows are removed later
            // if their value falls outside every bin.
            fieldNode = new FieldNode( fieldIndex, root );

            fieldNodes.addElement( fieldNode );
        }

        
        // Used to reject level data indices outside [0, numFieldData) before the array is read.
        int numFieldData = inputFieldAdapter.getNumNodeData();

        // the nodes associated as parents (of the next level) that have no children
        Vector leafNodes = new Vector();

        // the processing loop for each level
        for( int level = 0; level < numLevels; ++level )
        {            
            TreeLevel treeLevel = (TreeLevel)levels.elementAt( level );
        
            int dataIndex;
            dataIndex = treeLevel.getDataArrayIndex();
            
            if( dataIndex < 0 || dataIndex >= numFieldData )
            {
                String message;
                message = "Invalid node data array index " + Integer.toString( dataIndex );
                message += " specified for level " + Integer.toString( level );
                
                throw new Error( CODE_INVALID_INDEX, message );
            }
        
            DataArrayAdapter nodeDataAdapter = new DataArrayAdapter();
            inputFieldAdapter.getNodeData( dataIndex, nodeDataAdapter );

            Array values; 
            values = nodeDataAdapter.getValues();

            NullMask inputNullMask;
            inputNullMask = nodeDataAdapter.getNullMask();
            
            // getDiscreteAxisMap throws java.lang.Error when the connected map is not discrete.
            // That is reported with the level and the thrown message.
            IDiscreteAxisMapBase discreteAxisMap;
            try
            {
                discreteAxisMap = treeLevel.getDiscreteAxisMap();
            }
            catch( java.lang.Error e )
            {
                String message = "Invalid Axis map specified for level " + Integer.toString( level );
                message += ": " + e.getMessage();

                throw new Error( CODE_INVALID_AXIS_MAP, message );
            }


            Array binValues;
            NullMask valueNullMask;
            int numBins;
            ArrayInt binEntries;
            NullMask binNullMask;
            // Without an axis map, each row is its own bin: binEntries[i] = i and the labels are
            // the raw values. Rows therefore never merge at this level, and value nulls are
            // carried through to the labels.
            if( discreteAxisMap == null )
            {
                // Use values directly for level values
                binValues = values;
                valueNullMask = inputNullMask;

                numBins = numFieldValues;
                binEntries = new ArrayInt( new Dimensions( numFieldValues ) );
                for( int i = 0; i < numFieldValues; i++ )
                    binEntries.setValue( i, i );

                binNullMask = null;
            }
            else
            {   
                // determine the axis map bins
                IAxisMap.ArrayResult mapResult = null;
                try
                {
                    // The result holds one bin index per row. Its null mask marks rows that got no
                    // bin.
                    mapResult = discreteAxisMap.mapValuesToBinIndices( values, inputNullMask );
                }
                catch( Throwable e )
                {
                    String message = "Invalid Axis map specified for level " + Integer.toString( level );
                    message += ", failed to map values to bin indices";

                    throw new Error( CODE_INVALID_AXIS_MAP, message );            
                }
    
               
                binEntries = new ArrayInt( mapResult.getResultArray() );
                binNullMask = mapResult.getNullMask();
               
                try
                {
                    numBins = discreteAxisMap.getNumBins();
                }
                catch( Throwable e )
                {
                    String message = "Invalid Axis map specified for level " + Integer.toString( level );
                    message += ", failed to get the number of bins";

                    throw new Error( CODE_INVALID_AXIS_MAP, message );            
                } 
                    
                // Labels now come from the bins, not the rows, so the input null mask no longer
                // applies to them.
                binValues = getBinValues( discreteAxisMap, level );
                valueNullMask = null;
            }


            // optionally include an entry for each bin
            boolean includeEmpty;
            
            // A per-level flag, if one was set, overrides the instance-wide default.
            if( treeLevel.isIncludeEmptyBinsFlagSet() )
                includeEmpty = treeLevel.getIncludeEmptyBinsFlag();
            else
                includeEmpty = getIncludeEmptyBins();
            
            if( includeEmpty )
            {
                Enumeration nodes = prevNodes.elements();
    
                while( nodes.hasMoreElements() )
                {
                    TreeNode node = (TreeNode)nodes.nextElement();
    
                    for( int binIndex = 0; binIndex < numBins; ++binIndex )
                    {
                        // Creates a child for every bin index under every current node, so bins
                        // that no row reaches still become nodes. With no axis map, numBins is the
                        // row count, so each node gets one child per row.
                        node.addNode( binIndex );
                    }
                }
            }

            // Nodes where a row with a null value stopped. Their children are cleared after this
            // pass, and it is only filled when rollUpNodes is set.
            Vector nodesToPristine = new Vector();

            
            // update each of the input field entry records
            int numRecords = fieldNodes.size();
                        
            // fieldIndex indexes the records, not the rows. Records can be removed during the
            // loop, so rowIndex is read from the record itself.
            for( int fieldIndex = 0; fieldIndex < numRecords; ++fieldIndex )
            {   
                FieldNodeInfo info;
                info = (FieldNodeInfo)fieldNodes.elementAt( fieldIndex );
                
                FieldNode node;
                node = (FieldNode)info;                
                    
                int rowIndex = node.getFieldIndex();

                // A row with no bin whose input value is also null stops at its current node. A
                // row with no bin but a non-null value is outside every bin and is dropped.
                if( binNullMask != null && binNullMask.getNull( rowIndex ) )
                {
                    // if this bin value is null, then exclude this entry
                    
                    if( inputNullMask != null && inputNullMask.getNull( rowIndex ) )
                    {
                        // Marking also marks the tree node, which later levels use to roll up
                        // sibling rows. The check stops a node from being queued again on later
                        // levels.
                        if( !node.alreadyMapped() )
                        {
                            node.markAsMapped();

                            if( rollUpNodes )
                                nodesToPristine.addElement( node.getTreeNode() );                            
                        }
                    }
                    else
                    {
                        // do not include this entry and remove it from list
                        if( recordFieldIndices )
                            fieldTreeNodeIndices.setValue( rowIndex, -1 );
                        // Steps both the index and the count back, so the record that moved into
                        // this slot is not skipped.
                        fieldNodes.removeElementAt( fieldIndex );
                        --fieldIndex;
                        --numRecords;
                    }
                }
                
                else if( !node.alreadyMapped() )
                {
                 
                    int binIndex;
                    binIndex = binEntries.getValue( rowIndex );
                
                    TreeNode attachedNode;
                    // addNode returns the existing child for this bin, so rows with equal bins
                    // share one node. Rows already marked stay where they are.
                    attachedNode = node.getTreeNode().addNode( binIndex );
    
                    // update the field entry to attach to this node
                    node.setTreeNode( attachedNode );
                }
            }

            boolean haveNodesToRemove;
           
            // Only non-empty when rollUpNodes is set. Without roll-up, rows with null values
            // simply keep their node.
            haveNodesToRemove = nodesToPristine.size() > 0;

            if( haveNodesToRemove )
            {
                Enumeration iNodes = fieldNodes.elements();
                while( iNodes.hasMoreElements() )
                {
                    FieldNode fieldNode = (FieldNode)iNodes.nextElement();
                    TreeNode treeNode = fieldNode.getTreeNode();
                    
                    if( fieldNode.alreadyMapped() )
                    {
                        // check if this node is a non-leaf
                        Hashtable children = treeNode.getChildren();
                        // A rolled-up row whose node has children at this point sits on a
                        // non-leaf. Its row index is added to the warning text.
                        if( children.size() > 0 )
                        {
                            int rowIndex = fieldNode.getFieldIndex();
                            if( nonLeafEncountered )
                                warningMessage = warningMessage + ", ";
                            
                            warningMessage = warningMessage + Integer.toString( rowIndex );
                            
                            nonLeafEncountered = true;
                        }                        
                    }
                    else
                    {
                        // Rows that went one level deeper under a node that just became mapped are
                        // moved back up to that node and marked as well.
                        TreeNode parent = treeNode.getParent();
                        if( parent.alreadyMapped() )
                        {
                            fieldNode.markAsMapped();
                            
                            fieldNode.setTreeNode( parent );
                        }                        
                    }
                }

                // Removing these children means the numbering loop below assigns them no index and
                // no edge.
                Enumeration iNodesToPristine = nodesToPristine.elements();
                while( iNodesToPristine.hasMoreElements() )
                {
                    TreeNode nodeToPristine = (TreeNode)iNodesToPristine.nextElement();
                    Hashtable children = nodeToPristine.getChildren();
                    if( children.size() > 0 )
                        children.clear();
                }
            }


            // initialize the list of nodes corresponding to the next level
            int nodeLevelIndex = nodeEdges.getNumValues();
            // numNewNodes keeps the index of the first node of this level. That equals the count
            // of nodes already numbered, which is used below as the length of the null prefix in
            // the label array.
            int numNewNodes = nodeLevelIndex;

            DataArray newLevelValues = null;
            Vector currNodes = new Vector();

            // Numbering follows prevNodes, and each node's children come in key order, so indices
            // are breadth-first and stable for equal input. Example: a root whose children have
            // keys 2 and 0 gives key 0 the index 1 and key 2 the index 2.
            Enumeration nodes = prevNodes.elements();

            
            while( nodes.hasMoreElements() )
            {
                TreeNode node = (TreeNode)nodes.nextElement();
                
                boolean mapped;
                mapped = node.alreadyMapped();

                // A mapped node is recorded as a leaf. When rollUpNodes is set, its children are
                // not numbered.
                if( mapped )
                {
                    leafNodes.addElement( node );
                
                    if( rollUpNodes )
                        continue;
                }
                
                int parentIndex;
                parentIndex = node.getNodeIndex();

                Hashtable children = node.getChildren();
                // Map.elements returns Map.Iterator entries sorted by bin key, not plain values.
                Enumeration childEnum = children.elements();

                while( childEnum.hasMoreElements() )
                {
                    Map.Iterator iterator;
                    iterator = (Map.Iterator)childEnum.nextElement();

                    TreeNode childNode;
                    childNode = (TreeNode)iterator.getValue();

                    int childValue;
                    // The key is a bin index (or a row index when there is no axis map), used to
                    // look up this child's label in binValues.
                    childValue = iterator.getKey();

                    // assign the next node index to the child and add it to
                    // the list of nodes for this level
                    childNode.setNodeIndex( nodeLevelIndex );
                    // Appending in numbering order keeps entry k of newLevelValues aligned with
                    // node numNewNodes + k.
                    currNodes.addElement( childNode );                    
                    ++nodeLevelIndex;                          

                    // add an edge index entry for this node
                    nodeEdges.pushBack( parentIndex );

                    // A one-element index array that picks a single label, and its null flag, out
                    // of binValues.
                    ArrayInt arrayRange;
                    arrayRange = new ArrayInt( new Dimensions( 1 ) );
                    arrayRange.setValue( 0, childValue );
                    
                    Array childValues;
                    childValues = binValues.getValuesAtIndices( arrayRange );
                    childValues = ArrayUtil.wrappArray( childValues );

                    NullMask newNullMask = null;           
                    if( valueNullMask != null )
                        newNullMask = valueNullMask.getNullMaskAtIndices( arrayRange );

                    // The first child fixes the label array's type. Later labels and their null
                    // flags are appended to it.
                    if( newLevelValues == null )
                    {
                        newLevelValues = new DataArray( childValues );
                        newLevelValues.setNullMask( newNullMask );
                    }
                    else
                        ArrayUtil.appendArray( newLevelValues, childValues, newNullMask );    
                }                
            }

            // make sure at least one new node was added this level
            if( nodeLevelIndex - numNewNodes > 0 )
            {
                // Only set when this level added nodes. Otherwise the level keeps the null that
                // resetWorkspace gave it.
                treeLevel.setLevelValues( newLevelValues );
                            
                Array newValues = newLevelValues.getValues();
                NullMask newNullMask = newLevelValues.getNullMask();
    
                // if this level is being used as a tree level, then 
                // construct the output labels for the top level
                boolean haveLevelLabels;
                if( treeLevel.isTreeLevelLabelsFlagSet() )
                    haveLevelLabels = treeLevel.getTreeLevelLabelsFlag();
                else
                    haveLevelLabels = getTreeLevelLabels();
                
                if( haveLevelLabels )
                {
                    DataArray treeDataArray;
                    Array dataArray;               
                    // A null-filled prefix with one entry per earlier node, followed by this
                    // level's labels. Entry i of the array then belongs to node i. Example: with 4
                    // earlier nodes and 3 new ones, entries 0 to 3 are null and 4 to 6 are labels.
                    dataArray = ArrayUtil.createArray( newValues.getDataType(), 
                                                             new Dimensions( numNewNodes ) );
    
                    NullMask mask;
                    mask = new NullMask( new Dimensions( numNewNodes ) );
                    for( int newIndex = 0; newIndex < numNewNodes; ++newIndex )
                           mask.setNull( newIndex, true );                        
    
                    treeDataArray = new DataArray( dataArray );
                    treeDataArray.setNullMask( mask );
    
                    treeLevel.setOutputDataArray( treeDataArray );
    
                    ArrayUtil.appendArray( treeDataArray, newValues, newNullMask );
                }
                
                ArrayInt arrayRange;            
                arrayRange = new ArrayInt( new Dimensions( 1 ) );
                Enumeration nNode = currNodes.elements();
                
                while( nNode.hasMoreElements() )
                {
                    TreeNode node = (TreeNode)nNode.nextElement();
    
                    int parentIndex;
                    // Starts from the new node's parent and climbs one step toward the root for
                    // each earlier labelled level.
                    parentIndex = node.getParentIndex();

                    // include each of the values up through the different levels
                    // (the labels from the parent back to the root and the new one from this level)
                    for( int currLevel = level - 1; currLevel >= 0; --currLevel )
                    {
                        // Each earlier labelled level's array is extended by one entry per new
                        // node, so it stays indexed by node. The entry is the ancestor's label at
                        // that level.
                        TreeLevel prevLevel;
                        prevLevel = (TreeLevel)levels.elementAt( currLevel );

                        // include all of these labels
                        boolean haveLabels;
                        
                        if( prevLevel.isTreeLevelLabelsFlagSet() )
                            haveLabels = prevLevel.getTreeLevelLabelsFlag();
                        else
                            haveLabels = getTreeLevelLabels();
    
                        if( haveLabels )
                        {
                            DataArray treeDataArray;
                            treeDataArray = prevLevel.getOutputDataArray();

                            Array nodeValues;
                            nodeValues = treeDataArray.getValues();
    
                            NullMask nodeNullMask;
                            nodeNullMask = treeDataArray.getNullMask();
                            
                            // At step currLevel, parentIndex is the ancestor at depth currLevel +
                            // 1, which is the node that holds that level's label for this branch.
                            arrayRange.setValue( 0, parentIndex );
    
                            Array labelArray;
                            labelArray = nodeValues.getValuesAtIndices( arrayRange );
    
                            NullMask labelNullMask = null;
                            if( nodeNullMask != null )
                                labelNullMask = nodeNullMask.getNullMaskAtIndices( arrayRange );
    
                            ArrayUtil.appendArray( treeDataArray, labelArray, labelNullMask );

                            // Moves to the next ancestor up, using the parent table that is built
                            // in node order.
                            parentIndex = nodeEdges.getValue( parentIndex );
                        }
                    }
                }                            
            }


            // The children numbered here are the parents processed by the next level.
            prevNodes.removeAllElements();
            prevNodes = currNodes;
        }


        // record the final tree node index of each field entry
        Enumeration enum1 = fieldNodes.elements();

        // Runs after the last level, so each row's node index is final before the tree node
        // references are dropped.
        while( enum1.hasMoreElements() )
        {
            FieldNodeInfo element = (FieldNodeInfo)enum1.nextElement();

            FieldNode node = (FieldNode)element;

            // keep only the node index, dropping the reference to the tree node
            node.releaseTreeNodeReference();

            // save the node entry index to the global field node array
            if( recordFieldIndices )
            {
                int fieldIndex;
                fieldIndex = element.getFieldIndex();
                // Overwrites the entry for rows that were kept. Dropped rows already hold -1 here.
                fieldTreeNodeIndices.setValue( fieldIndex, element.getTreeNodeIndex() );
            }            
        }

        // update the axis map object generated from the aggregation
        applyEdges( nodeEdges );
        // Must follow applyEdges, because updateAxisMap and updateField read the edges and
        // coordinates from the layout utility.
        updateAxisMap();

        // update the field object used for rendering
        updateField();
    }


    /**
     * Turns the parent table into a flat list of (parent, child) pairs for every node except the
     * root. Example: [-1, 0, 0, 2] becomes [0, 1, 0, 2, 2, 3].
     */
    private void applyEdges( ArrayInt edgeIndex)
    {
        ArrayInt edges = new ArrayInt( new Dimensions( 0 ) );
        int level;

        int numNodes;
        numNodes = edgeIndex.getNumValues();
        for( level = 1; level < numNodes; ++level )
        {
            edges.pushBack( edgeIndex.getValue( level ) );

            edges.pushBack( level );
        }

        // apply the edges to the layout utility
        layoutUtil.setStyle( layout );

        // The style is set before the edges, so the layout that later calls compute uses the
        // current layout property.
        layoutUtil.setEdges( edges );
    }
   

    /**
     * Depth d of the layout holds the nodes built by level d - 1, so level i's labels go to axis
     * map level i + 1 and depth 0, the root, gets none.
     */
    private void setLevelValuesOnAxisMap( HierarchicalAxisMapImpl axisMap )
    {
        int highestLevel;
        // Covers only as many levels as the layout has depths below the root.
        highestLevel = layoutUtil.getNumLevels() - 1;
        
        for( int level = 0; level < highestLevel; ++level )
        {
            TreeLevel treeLevel = (TreeLevel)levels.elementAt( level );
            DataArray dataArray = treeLevel.getLevelValues();
            Array levelValues = dataArray.getValues();

            axisMap.setValuesAtLevel( levelValues, level + 1 );
        }
    }


    /**
     * Builds the axis map from the layout. Bin positions are the midpoints of consecutive bin
     * range boundaries, and the boundaries themselves are also kept on the map.
     */
    private void updateAxisMap()
    {
        // set the coordinates to be the average of the bin range coordinates
        ArrayFloat inputCoords;
        inputCoords = layoutUtil.createBinRangeCoordinates();
        
        // Boundaries outnumber bins by one. Example: boundaries [0, 2, 4] give two bin positions,
        // [1, 3].
        int numCoords = inputCoords.getNumValues() - 1;

        ArrayFloat outputCoords;
        outputCoords = new ArrayFloat( new Dimensions( numCoords ) );
        
        // average out the bin range coordinates into bin coordinates
        for( int level = 0; level < numCoords; ++level )
        {
            double average;
            // Summed as a double before halving, then narrowed to float when stored.
            average = inputCoords.getValue( level ) + inputCoords.getValue( level + 1 );
            average /= 2;

            outputCoords.setValue( level, (float)average );
        }

        // construct the axis map coordinates using array coordinates
        hierarchicalAxisMap = 
            new HierarchicalAxisMapImpl( layoutUtil.getEdges(), 
                                         outputCoords );

        // update the representation of the bin range coordinates
        hierarchicalAxisMap.setBinRangeCoords( layoutUtil.createBinRangeCoordinates() );

        // set the values of each level on the axis map
        setLevelValuesOnAxisMap( hierarchicalAxisMap );

        // publish the new axis map
        outputAxisMapSource.setAxisMap( (IAxisMap)hierarchicalAxisMap );
    }


    /**
     * Builds the render field: a tree cell set over the layout's edges and a mesh over the
     * layout's tree coordinates. It then publishes the field and keeps it for getTreeField.
     */
    private void updateField()
    {
        ArrayInt edges;
        edges = layoutUtil.getEdges();

        TreeCellSet treeCellSet;
        // The cell set uses the same (parent, child) edge pairs that applyEdges produced.
        treeCellSet = new TreeCellSet( edges );
    
        ArrayPointFloat3 coordinates;
        coordinates = layoutUtil.createTreeCoordinates();

        DataArray dataArray;
        dataArray = new DataArray( coordinates );
        
        TreeMesh treeMesh;
        treeMesh = new TreeMesh( dataArray );
        treeMesh.setCellSet( treeCellSet );
        
        FieldBase field;

        field = new FieldBase( treeMesh );

        int numMeshCoords;
        numMeshCoords = dataArray.getNumValues();

        outputFieldSource.setField( field );

        treeField = field;
    }


    /**
     * Does nothing once detach has cleared the scene node.
     */
    private void requestUpdate()
    {
        if( sceneNode != null )
            sceneNode.sendUpdateNeeded();
    }

    
    // The class used to store each level specified for a tree.
    private class TreeLevel
    {
        /**
         * Each level watches its axis map source through its own proxy. The two flags start unset,
         * so both fall back to the instance-wide defaults until a setter is called.
         */
        public TreeLevel( IComponentSceneNode component, int nodeData, IAxisMapSource axisMapSource )
        {
            axisMapProxy = new AxisMapSourceProxy( component, "treeLevel" );
            
            axisMapProxy.connect( axisMapSource );
            
            dataArrayIndex = nodeData;

            outputDataArray = null;
            levelValues = null;

            treeLevelLabelsFlagSet = false;
            includeEmptyBinsFlagSet = false;

            the_component = component;
        }

        /**
         * Returns null when no source is connected, which makes buildTree use raw values. A
         * connected map that is not discrete raises java.lang.Error, and buildTree reports it as
         * CODE_INVALID_AXIS_MAP.
         */
        public IDiscreteAxisMapBase getDiscreteAxisMap()
        {
            IAxisMapSource axisMapSource;
                        
            axisMapSource = axisMapProxy.getSource();
            if( axisMapSource == null )
                return null;
            
            IAxisMap axisMap;
            axisMap = axisMapSource.getAxisMap();

            IDiscreteAxisMapBase discreteAxisMap = null;

            if( axisMap instanceof IDiscreteAxisMapBase )
                return (IDiscreteAxisMapBase)axisMap;
            else
                throw new java.lang.Error("does not implement IDiscreteAxisMapBase");
        }

        public int getDataArrayIndex()
        {
            return dataArrayIndex;
        }


        public DataArray getOutputDataArray()
        {
            return outputDataArray;
        }


        public DataArray getLevelValues()
        {
            return levelValues;
        }

 
        public void setOutputDataArray( DataArray treeDataArray )
        {
            this.outputDataArray = treeDataArray;
        }
 

        public void setLevelValues( DataArray treeValues )
        {
            this.levelValues = treeValues;
        }
 

        /**
         * Setting the flag also marks it as set, so buildTree uses it instead of
         * getTreeLevelLabels.
         */
        public void setTreeLevelDataFlag( boolean haveTreeData )
        {
            treeLevelLabelsFlagSet = true;
            treeLevelLabelsFlag = haveTreeData;
        }
 

        public boolean isTreeLevelLabelsFlagSet()
        {
            return treeLevelLabelsFlagSet;
        }
 

        public boolean getTreeLevelLabelsFlag()
        {
            return treeLevelLabelsFlag;
        }
 

        /**
         * Marks the flag as set, so this level's value overrides getIncludeEmptyBins.
         */
        public void setIncludeEmptyBinsFlag( boolean includeEmptyBins )
        {
            includeEmptyBinsFlagSet = true;
            includeEmptyBinsFlag = includeEmptyBins;
        }
 

        public boolean isIncludeEmptyBinsFlagSet()
        {
            return includeEmptyBinsFlagSet;
        }
 

        public boolean getIncludeEmptyBinsFlag()
        {
            return includeEmptyBinsFlag;
        }


        /**
         * Called by resetWorkspace, because both arrays are rebuilt by appending during each
         * build.
         */
        public void clearWorkspace()
        {
            outputDataArray = null;
            levelValues = null;
        }                 
                
        private IComponent the_component;
        
        private AxisMapSourceProxy axisMapProxy;        

        private int dataArrayIndex;

        private DataArray levelValues;

        private DataArray outputDataArray;

        private boolean treeLevelLabelsFlag;
        private boolean treeLevelLabelsFlagSet;

        private boolean includeEmptyBinsFlag;
        private boolean includeEmptyBinsFlagSet;
    }


    // a tree node corresponding to a column entry
    private class TreeNode
    {
        /**
         * The parent is null only for the root. Children are kept in a Map keyed by Integer bin
         * index, so they can be enumerated in key order.
         */
        public TreeNode( TreeNode parent )
        {
            this.parent = parent;

            mapped = false;

            children = new Map();
        }


        /**
         * Get-or-create: the first call for a bin creates the child and later calls return the
         * same node. This is how equal bins merge and how empty bins are added without creating
         * duplicates.
         */
        public TreeNode addNode( int index )
        {
            TreeNode node;

            Integer intObj;
            intObj = new Integer( index );

            // if no node has been created for this bin, then create one
            // otherwise just get the existing one
            node = (TreeNode)children.get( intObj );
            if( node == null )
            {
                node = new TreeNode( this );

                children.put( intObj, node );
            }

            return node;
        }


        public void setNodeIndex( int index )
        {
            nodeIndex = index;
        }


        public int getNodeIndex()
        {
            return nodeIndex;
        }


        /**
         * Returns -1 for the root, matching the root's entry in the parent table.
         */
        public int getParentIndex()
        {
            if( parent == null )
                return -1;

            return parent.getNodeIndex();
        }


        public Map getChildren()
        {
            return children;
        }


        public TreeNode getParent()
        {
            return parent;
        }

        
        /**
         * Marks a node where a row stopped. When roll-up is on, its children are not numbered and
         * rows below it are pulled back up to it.
         */
        public void markAsMapped()
        {
            mapped = true;
        }


        public boolean alreadyMapped()
        {
            return mapped;
        }


        private TreeNode parent;

        private int nodeIndex;

        private boolean mapped;

        private Map children;
    }

    
    /**
     * Base record for a row. It exposes the row index and the tree node index that is stored once
     * the node reference is released.
     */
    class FieldNodeInfo
    {
        int getTreeNodeIndex()
        {
            return _treeNodeIndex;
        }

        int getFieldIndex()
        {
            return _fieldIndex;
        }

        protected int _fieldIndex;
        protected int _treeNodeIndex;
    }
    

    // the field node associated with each column entry in the piped data
    private class FieldNode extends FieldNodeInfo
    {
        /**
         * Starts a row at the given node, unmarked. The node is moved down one step per level in
         * buildTree.
         */
        public FieldNode( int fieldIndex,
                          TreeNode node )
        {
            _fieldIndex = fieldIndex;
                       
            treeNode = node;

            mapped = false;
        }


        public void setTreeNode( TreeNode node )
        {
            treeNode = node;
        }


        public TreeNode getTreeNode()
        {
            return treeNode;
        }


        /**
         * Reads the live node's index while a node is attached, and the stored index after
         * releaseTreeNodeReference.
         */
        public int getTreeNodeIndex()
        {
            if( treeNode == null )
                return _treeNodeIndex;
            
            return treeNode.getNodeIndex();
        }


        /**
         * Also marks the current tree node, so the flag is shared with other rows on that node
         * during the roll-up pass. Requires a node to be attached.
         */
        public void markAsMapped()
        {
            mapped = true;

            treeNode.markAsMapped();
        }

        
        public boolean alreadyMapped()
        {
            return mapped;
        }


        /**
         * Stores the index before dropping the reference, so later getTreeNodeIndex calls still
         * work.
         */
        public void releaseTreeNodeReference()
        {
            _treeNodeIndex = getTreeNodeIndex();

            treeNode = null;
        }

 
        private TreeNode treeNode;

        private boolean mapped;
    }


    // a hashtable whose element enumeration returns key/value iterators
    // sorted by key
    private class Map extends Hashtable
    {
        /**
         * Returns Map.Iterator key/value pairs instead of plain values, sorted by integer key. It
         * pairs the n-th key with the n-th value from the two table enumerations. All keys must be
         * Integer.
         */
        public Enumeration elements()
        {
            Vector intermediateVector = new Vector();

            Enumeration keys, values;

            keys = super.keys();
            values = super.elements();

            while( keys.hasMoreElements() )
            {
                int key = ((Integer)keys.nextElement()).intValue();
                Object value = values.nextElement();

                Map.Iterator iterator = 
                    new Map.Iterator( key, value );

                intermediateVector.addElement( iterator );
            }


            // sort the entries by key
            Misc.heapSort( intermediateVector, 0, intermediateVector.size(), 
                            new IComparator() {
                                public int compare( Object entry1, Object entry2 ) 
                                {
                                    Map.Iterator iter1 = (Map.Iterator)entry1;
                                    Map.Iterator iter2 = (Map.Iterator)entry2;

                                    int key1 = iter1.getKey();
                                    int key2 = iter2.getKey();

                                    if( key1 < key2 )
                                        return -1;

                                    if( key1 > key2 )
                                        return 1;

                                    return 0;
                                } 
                            } );

            // Enumerates a snapshot, so changes to the table afterwards do not affect this
            // enumeration.
            return intermediateVector.elements();
        }


        public class Iterator
        {                        
            public Iterator( int key, Object value )
            {
                this.key = key;
                this.value = value;
            }

            public int getKey()
            {
                return key;
            }

            public Object getValue()
            {
                return value;
            }

            private int key;
            private Object value;
        }
    }


    private AxisMapSource outputAxisMapSource;

    private FieldSource outputFieldSource;

    /**
     * Instance default for building per-level label arrays, used where a level has no flag of its
     * own.
     */
    private boolean treeLevelLabels;

    private boolean includeEmptyBins;

    private SimpleTreeLayoutEnum layout;

    /**
     * Fixed at construction. It decides whether fieldTreeNodeIndices is allocated and filled.
     */
    private boolean recordFieldIndices;
    
    /**
     * Fixed at construction. It decides whether rows with null values prune the branches below
     * their node.
     */
    private boolean rollUpNodes;

    // the list of levels corresponding to each input entry
    private Vector levels;

    // the tree node index recorded for each field entry
    private ArrayInt fieldTreeNodeIndices;    

    /**
     * Holds one FieldNode per input row that has not been dropped, in row order. It is rebuilt on
     * each compute.
     */
    private Vector fieldNodes;

    /**
     * Shared by applyEdges, updateAxisMap, updateField and setLevelValuesOnAxisMap. Its edges are
     * cleared in resetWorkspace and set again at the end of each build.
     */
    private SimpleTreeLayoutUtil layoutUtil;

    private FieldBase treeField;
    
    private HierarchicalAxisMapImpl hierarchicalAxisMap;        

    private ComponentSceneNode sceneNode;

    /**
     * Built across all levels of one build and returned in the Warning from compute.
     */
    private String warningMessage;

    /**
     * Set when a rolled-up row is found on a node that still has children. It also controls
     * whether a ", " separator goes before the next row index.
     */
    private boolean nonLeafEncountered;
}
