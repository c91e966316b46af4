/*
 * Describes a hierarchical axis whose shape is a tree built from an integer index array, where
 * each leaf of the tree is one bin with one coordinate. By default bin i sits at coordinate i +
 * 0.5. Both constructors pass through initialize, which builds the tree, takes its leaves as the
 * bin values and sizes the per-level value slots. Queries then derive depths, per-level node
 * lists, parent/child edges and labels from that tree. Bin boundaries, leaf counts and the rollup
 * mask are built lazily and cached, and the setters can replace them at any time.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

import java.util.Hashtable;
import java.util.Vector;

public class HierarchicalAxisMapImpl implements IHierarchicalAxisMapInfo
{

    public HierarchicalAxisMapImpl(ArrayInt indices)
    {
        initialize(indices);
    }

    /**
     * The coordinates must hold exactly one value per leaf, or initialize throws an Error.
     */
    public HierarchicalAxisMapImpl(ArrayInt indices, ArrayFloat coordinates)
    {
        _coordinates = coordinates;
        initialize(indices);
    }

    /**
     * Depths are counted from 0, so the deepest valid depth is one less than the level count.
     */
    public int getMaxDepth()
    {
        return _tree.getNumLevels() - 1;
    }

    /**
     * The result has the same shape as the bin values, and each entry is the tree depth of the
     * corresponding leaf node.
     */
    public ArrayInt getBinDepths()
    {
        ArrayInt depths = new ArrayInt(new Dimensions(_binValues.getDimensions()));
        int numValues = _binValues.getNumValues();

        for(int i = 0; i < numValues; i++)
        {
            depths.setValue(i, _tree.getNodeDepth(_binValues.getValue(i)));
        }

        return depths;
    }

    /**
     * Unless setNumLeafNodesInBins supplied an array, this builds and caches an array that gives
     * every bin a count of 1.
     */
    public ArrayInt getNumLeafNodesInBins()
    {
        if (_numLeafNodesInBins == null)
        {
            int numValues = _binValues.getNumValues();

            Dimensions dimensions = new Dimensions(numValues);
            _numLeafNodesInBins = new ArrayInt(dimensions);

            for(int i = 0; i < numValues; i++)
                _numLeafNodesInBins.setValue(i, 1);
        }

        return _numLeafNodesInBins;
    }

    /**
     * Values stored with setValuesAtLevel take precedence; a level with no stored values falls
     * back to its tree node indices.
     */
    public Array getValuesAtDepth(int depth)
    {
        if (depth < 0 || depth >= _tree.getNumLevels())
           throw new IllegalArgumentException("invalid depth specified");

        if (depth >= _levelValues.size() || _levelValues.elementAt(depth) == null)
           return getNodeIndicesAtDepth(depth);

        // pick element at specified depth
        return (Array)_levelValues.elementAt(depth);
    }

    /**
     * For each node at the depth, in level-iterator order, this records what the tree reports as
     * that node's first leaf.
     */
    public ArrayInt getBinIndicesAtDepth(int depth)
    {
        TreeIterator iterator = _tree.levelIterator(depth);
        if (iterator == null)
           throw new IllegalArgumentException("invalid depth specified");

        // create array
        Dimensions dimensions = new Dimensions(0);
        ArrayInt indices = new ArrayInt(dimensions);

        // walk indices and add to array
        while(iterator.hasMoreNodes())
        {
            int nodeIndex = iterator.nextNode();
            indices.pushBack(_tree.getFirstLeaf(nodeIndex));
        }
        return indices;
    }

    public ArrayInt getNodeIndicesAtDepth(int depth)
    {
        // create array
        Dimensions dimensions = new Dimensions(0);
        ArrayInt indices = new ArrayInt(dimensions);

        // walk indices and add to array
        TreeIterator iterator = _tree.levelIterator(depth);
        if (iterator == null)
           throw new IllegalArgumentException("invalid depth specified");

        while(iterator.hasMoreNodes())
        {
            int nodeIndex = iterator.nextNode();
            indices.pushBack(nodeIndex);
        }
        return indices;
    }

    /**
     * Edges are emitted as flat parent/child pairs in breadth-first order, and a node with a
     * negative parent (the root) adds nothing. For example, a root 0 with children 1 and 2 gives
     * [0,1,0,2].
     */
    public ArrayInt getEdges()
    {
        ArrayInt edges = new ArrayInt(new Dimensions(0));
        TreeIterator iterator = _tree.breadthFirstIterator();
        while(iterator.hasMoreNodes())
        {
            int node = iterator.nextNode();
            int parent = _tree.getParentNode(node);
            if (parent >= 0)
            {
                edges.pushBack(parent);
                edges.pushBack(node);
            }
        }
        return edges;
    }

    /**
     * Unless setBinRollupStatus supplied a mask, this caches a mask that marks no bin as null.
     */
    public NullMask getBinRollupStatus()
    {
        if (_binRollupStatus == null)
        {
            int numValues = _binValues.getNumValues();
            Dimensions dimensions = new Dimensions(numValues);
            _binRollupStatus = new NullMask(dimensions);
            for(int i = 0; i < numValues; i++)
                _binRollupStatus.setNull(i, false);
        }
        return _binRollupStatus;
    }

    public int getFirstLeafNodeOffset()
    {
        return _firstLeafNodeOffset;
    }

    public int getLastLeafNodeOffset()
    {
        return _lastLeafNodeOffset;
    }

    //
    // IAxisMap methods
    //
    public int getNumBins()
    {
        return _binValues.getNumValues();
    }

    public Array getValues()
    {
        return _binValues;
    }

    public ArrayFloat getCoordinates()
    {
        return _coordinates;
    }

    public ArrayFloat getBinRangeCoordinates()
    {
        computeBinRangeCoords();
        return _binRangeCoords;
    }


    /**
     * Each input value is taken directly as a bin index rather than searched for among the bin
     * values.
     */
    public ArrayResult mapValuesToBinIndices(Array values, NullMask nullMask)
    {
        if (values == null)
            throw new IllegalArgumentException("invalid null values array specified");

        if (values.getDataClass() != int.class)
            throw new IllegalArgumentException("invalid non-integer values array specified");

        ArrayInt valuesArr = new ArrayInt(values);

        Dimensions dimensions = new Dimensions(values.getDimensions());
        ArrayInt indicesArr = new ArrayInt(dimensions);
        NullMask nullMaskResult = new NullMask(dimensions);
        boolean nullValuesPresent = false;

        int numBins = _binValues.getNumValues();
        int arrLength = dimensions.calculateProduct();
        int currIndex;

        // Entries that are masked, or that fall outside [0, numBins), become -1 and are flagged in
        // the result mask. With 3 bins, the values [2,5,-1] give [2,-1,-1] with entries 1 and 2
        // flagged.
        if (nullMask != null)
        {
            for(int i = 0; i < arrLength; i++)
            {
                currIndex = valuesArr.getValue(i);
                if (nullMask.getNull(i) == false && (currIndex >= 0 && currIndex < numBins))
                {
                    indicesArr.setValue(i, currIndex);
                }
                else
                {
                    nullMaskResult.setNull(i, true);
                    nullValuesPresent = true;
                    indicesArr.setValue(i, -1);
                }
            }
        }
        else
        {
            for(int i = 0; i < arrLength; i++)
            {
                currIndex = valuesArr.getValue(i);
                if (currIndex >= 0 && currIndex < numBins)
                {
                    indicesArr.setValue(i, currIndex);
                }
                else
                {
                    nullMaskResult.setNull(i, true);
                    nullValuesPresent = true;
                    indicesArr.setValue(i, -1);
                }
            }
        }

        // A null mask is returned when every entry mapped, so callers must treat a null mask as
        // "nothing missing".
        ArrayResult result;
        if (nullValuesPresent)
            result = new ArrayResult(indicesArr, nullMaskResult);
        else
            result = new ArrayResult(indicesArr, null);

        return result;
    }

    /**
     * This works like mapValuesToBinIndices, but a valid index is replaced by that bin's
     * coordinate. An invalid or masked entry gets 0 and is flagged in the returned mask.
     */
    public ArrayResult mapValuesToCoordinates(Array values, NullMask nullMask)
    {
        if (values == null)
            throw new IllegalArgumentException("invalid null values array specified");

        if (values.getDataClass() != int.class)
            throw new IllegalArgumentException("invalid non-integer values array specified");

        ArrayInt valuesArr = new ArrayInt(values);

        Dimensions dimensions = new Dimensions(values.getDimensions());
        ArrayFloat coordsArr = new ArrayFloat(dimensions);
        NullMask nullMaskResult = new NullMask(dimensions);
        boolean nullValuesPresent = false;

        int numBins = _binValues.getNumValues();
        int arrLength = dimensions.calculateProduct();
        int currIndex;

        if (nullMask != null)
        {
            for(int i = 0; i < arrLength; i++)
            {
                currIndex = valuesArr.getValue(i);
                if (nullMask.getNull(i) == false && (currIndex >= 0 && currIndex < numBins))
                {
                    coordsArr.setValue(i, _coordinates.getValue(currIndex));
                }
                else
                {
                    nullMaskResult.setNull(i, true);
                    nullValuesPresent = true;
                    coordsArr.setValue(i, 0f);
                }
            }
        }
        else
        {
            for(int i = 0; i < arrLength; i++)
            {
                currIndex = valuesArr.getValue(i);
                if (currIndex >= 0 && currIndex < numBins)
                {
                    coordsArr.setValue(i, _coordinates.getValue(currIndex));
                }
                else
                {
                    nullMaskResult.setNull(i, true);
                    nullValuesPresent = true;
                    coordsArr.setValue(i, 0f);
                }
            }
        }

        ArrayResult result;
        if (nullValuesPresent)
            result = new ArrayResult(coordsArr, nullMaskResult);
        else
            result = new ArrayResult(coordsArr, null);

        return result;
    }

    public ArrayResult mapCoordinatesToValues(ArrayFloat coords, NullMask nullMask)
    {
        throw new Error("Not implemented");
    }

    /**
     * Produces one label per leaf, in leaf-iterator order. A label comes from the values at the
     * leaf's depth, at the leaf's position within that level.
     */
    public ArrayString getBinLabels()
    {
        ArrayString labels = new ArrayString(new Dimensions(0));
        Hashtable levelCountHash = new Hashtable();

        TreeIterator iterator = _tree.leafIterator();
        while (iterator.hasMoreNodes())
        {
            int leafNode = iterator.nextNode();
            int levelDepth = _tree.getNodeDepth(leafNode);

            // A depth with no level slot produces an empty label so that the labels stay aligned
            // with the leaves.
            if (levelDepth < 0 || levelDepth >= _levelValues.size())
            {
                labels.pushBack("");
                continue;
            }

            // get information for current level, or create if not previously
            // referenced.
            LevelCount levelCount = (LevelCount)levelCountHash.get(new Integer(levelDepth));

            // Each depth keeps a single level iterator and a running count that are reused across
            // leaves rather than restarted.
            if (levelCount == null)
            {
                levelCount = new LevelCount(_tree.levelIterator(levelDepth));
                levelCountHash.put(new Integer(levelDepth), levelCount);
            }

            // loop over all the nodes at the current level to set the starting
            // level count that tells us the index of the leaf we are currently
            // examining.
            boolean foundNode = false;
            int levelCountVal = levelCount.getCount();
            TreeIterator levelIterator = levelCount.getIterator();
            // This advances the shared level iterator until it reaches the leaf, so the count
            // becomes the leaf's 1-based position in its level. For example, if a level holds
            // nodes [4,5,6] and leaves 5 then 6 are visited, the counts are 2 and then 3. Leaves
            // at one depth must therefore arrive in the same order as the level iterator yields
            // them; otherwise the iterator runs out and an Error is thrown.
            while (levelIterator.hasMoreNodes() && !foundNode)
            {
                levelCountVal++;
                int nodeIndex = levelIterator.nextNode();

                if (nodeIndex == leafNode)
                    foundNode = true;
            }

           if (foundNode == false)
                throw new Error("internal error");

            levelCount.setCount(levelCountVal);

            // get value for current node
            Array labelValues = getValuesAtDepth(levelDepth);
            ArrayFormatter formatter = new ArrayFormatter(labelValues);
            // The count is 1-based, so one is subtracted to index the level's values array.
            int index = levelCountVal - 1;
            String labelStr = formatter.getString(index);
            labels.pushBack(labelStr);
        }
        return labels;
    }

    public String getLabel()
    {
        if (_label == null)
            return null;

        return new String(_label);
    }

    public String getUnit()
    {
        if (_unit == null)
            return null;

        return new String(_unit);
    }

    public Class getDataClass()
    {
        return int.class;
    }

    /**
     * Returns the first and last bin values, which are leaf node indices in leaf order. Both are
     * read directly, so at least one bin is expected.
     */
    public Array getValueExtents()
    {
        int numValues = _binValues.getNumValues();

        Dimensions dims = new Dimensions(2);
        ArrayInt arr = new ArrayInt(dims);
        arr.setValue(0, _binValues.getValue(0));
        arr.setValue(1, _binValues.getValue(numValues-1));
        return arr;
    }

    /**
     * The extents are the outer edges of the first and last bins, taken from the boundary array
     * rather than from the bin centers.
     */
    public ArrayFloat getCoordinateExtents()
    {
        computeBinRangeCoords();
        Dimensions dims = new Dimensions(2);
        ArrayFloat arr = new ArrayFloat(dims);
        int numCoords = _binRangeCoords.getNumValues();
        arr.setValue(0, _binRangeCoords.getValue(0));
        arr.setValue(1, _binRangeCoords.getValue(numCoords-1));
        return arr;
    }

    /**
     * Vector.setElementAt rejects a level at or beyond the tree's level count, because initialize
     * sized the vector to exactly that count.
     */
    public void setValuesAtLevel(Array values, int level)
    {
        _levelValues.setElementAt(values, level);
    }

    public void setNumLeafNodesInBins(ArrayInt numLeafNodesInBins)
    {
        _numLeafNodesInBins = numLeafNodesInBins;
    }

    public void setBinRangeCoords(ArrayFloat binRangeCoords)
    {
        _binRangeCoords = binRangeCoords;
    }

    public void setBinRollupStatus(NullMask binRollupStatus)
    {
        _binRollupStatus = binRollupStatus;
    }

    public void setFirstLeafNodeOffset(int offset)
    {
        _firstLeafNodeOffset = offset;
    }

    public void setLastLeafNodeOffset(int offset)
    {
        _lastLeafNodeOffset = offset;
    }


    //
    // Private methods
    //

    private void initialize(ArrayInt indices)
    {
        // The tree must be built before the bin values, coordinates and level slots, because all
        // three are derived from it.
        _firstLeafNodeOffset = 0;
        _lastLeafNodeOffset = 0;
        _tree = new TreeUtil(indices);
        _levelValues = new Vector();
        _binValues = _tree.getLeafNodes();
        int numValues = _binValues.getNumValues();
        int i;

        if (_coordinates == null)
        {
            _coordinates = new ArrayFloat(new Dimensions(numValues));
            // Default coordinates place bin i at its center, i + 0.5, so with 3 bins they are 0.5,
            // 1.5 and 2.5.
            for(i = 0; i < numValues; i++)
                _coordinates.setValue(i, i + 0.5f);
        }
        else if (numValues != _coordinates.getNumValues())
            throw new Error("Number of coordinates doesn't match number of values");

        _edgeOffset = 0.5f;

        // Create internal structures
        int numLevels = _tree.getNumLevels();
        // setSize fills every level slot with null, which makes getValuesAtDepth fall back to node
        // indices until values are set.
        _levelValues.setSize(numLevels);
    }

    /**
     * Builds n+1 bin boundaries from n coordinates only on first use, and keeps any array already
     * given through setBinRangeCoords.
     */
    private void computeBinRangeCoords()
    {
        if (_binRangeCoords != null)
            return;

        int numValues = _coordinates.getNumValues();
        _binRangeCoords = new ArrayFloat(new Dimensions(numValues + 1));

        // Each inner boundary is the midpoint between neighbouring coordinates, stored one slot to
        // the right of its left bin.
        for(int i = 0; i < (numValues - 1); i++)
            _binRangeCoords.setValue(i+1, (_coordinates.getValue(i) + _coordinates.getValue(i+1))*0.5f);

        if (numValues > 1)
        {
            // The outer boundaries extend half a step past the end coordinates, since (3c0 - c1)/2
            // equals c0 - (c1 - c0)/2. Coordinates 0.5, 1.5 and 2.5 give boundaries 0, 1, 2 and 3.
            _binRangeCoords.setValue(0, (float)((3.0f*_coordinates.getValue(0) - _coordinates.getValue(1))/2.0));
            _binRangeCoords.setValue(numValues, (float)((3.0f*_coordinates.getValue(numValues-1) - _coordinates.getValue(numValues - 2))/2.0));
        }
        else
        {
            // A single bin has no neighbour to measure a step from, so it spans its coordinate
            // plus or minus the fixed edge offset of 0.5.
            _binRangeCoords.setValue(0, _coordinates.getValue(0) - _edgeOffset);
            _binRangeCoords.setValue(numValues, _coordinates.getValue(numValues-1) + _edgeOffset);
        }
    }

    /**
     * Holds, for one depth, the level iterator being consumed and the number of nodes it has
     * yielded so far. getBinLabels uses this to resume the search for the next leaf at that depth.
     */
    private class LevelCount
    {
        LevelCount(TreeIterator iterator)
        {
            _iterator = iterator;
            _count = 0;
        }

        TreeIterator getIterator()
        {
            return _iterator;
        }

        int getCount()
        {
            return _count;
        }

        void setCount(int count)
        {
            _count = count;
        }

        private TreeIterator _iterator;
        private int _count;
    }

    // Private data
    private String _label;
    private String _unit;
    /**
     * Holds one slot per tree level; a slot is null until values are stored for that level.
     */
    private Vector _levelValues;
    private TreeUtil _tree;
    private ArrayInt _numLeafNodesInBins;
    /**
     * Holds the tree's leaf node indices, where a leaf's position in this array is its bin index.
     */
    private ArrayInt _binValues;
    private ArrayFloat _coordinates;
    /**
     * Holds bin boundaries, with one more entry than there are bins; it is filled lazily or
     * through the setter.
     */
    private ArrayFloat _binRangeCoords;
    private NullMask _binRollupStatus;
    /**
     * Serves as the half-width applied to each side when there is only one bin.
     */
    private float _edgeOffset;
    private int _firstLeafNodeOffset;
    private int _lastLeafNodeOffset;
}
