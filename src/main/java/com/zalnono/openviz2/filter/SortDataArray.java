/*
 * Sorts the rows of one data collection of an input field (node data, cell-set data, or the cell
 * data of one cell set) and publishes the result as a new field on a uniform structured mesh with
 * one node per row. The ordered sortCriteria list gives the keys: sortCollection starts every row
 * in one group, and sortByCriteria sorts each run of tied rows by the current key through
 * sortRange. sortRange then gives new group ids to runs that are still equal, and the next key
 * only re-sorts those runs. The final row permutation is applied to every array in the collection,
 * so the rows stay aligned across arrays. Each setter that changes the configuration calls
 * sendUpdateNeeded, and simpleUpdate rebuilds the output from scratch.
 */
package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * Sorts the data arrays in an existing field Sorts on one or more data arrays in
 * ascending or descending order
 */
public class SortDataArray extends ComponentSceneNode implements ISimpleFieldDispatched {
    private static final String copyright =
        "Copyright 1997-2000 Example Corp";

    /**
     * Error codes passed to ComponentException by simpleUpdate and sortByCriteria.
     */
    public static final int E_PROPERTIES_NOT_SET = 1;
    public static final int E_INVALID_DATA_COLLECTION = 2;
    public static final int E_INVALID_DATA_ARRAY = 3;

    /** Constant returned by getReleaseInfo() */
    private static final String releaseId = "OV241/40419";

    // Fields

    private FieldSourceProxy inputSource;
    /**
     * Cleared at the start of every simpleUpdate and set again only when a sorted field could be
     * built.
     */
    private FieldSource outputSource;

    /**
     * Defaults to node data and cell set 0; the cell set index is read only when the collection is
     * CELL_DATA.
     */
    private AttributeEnum dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));

    /**
     * Next unused group id; it is shared by all sortRange calls of one sort and is reset to 1 by
     * sortCollection.
     */
    private int groupCount = 0;

    /**
     * Ordered list of SortCriteria; element 0 is the primary key and each later one breaks ties
     * left by the keys before it.
     */
    private Vector sortCriteria = new Vector();

    /**
     * Create a SortDataArray object.
     */
    public SortDataArray() {
        this("SortDataArray");
    }

    /**
     * Create a SortDataArray object.
     * @param name The component name
     */
    public SortDataArray(String name) {
        super(name);
        AttributeList al = getAttributeList();
        al.addAttribute(dataCollectionAttribute);
        al.addAttribute(cellSetIndexAttribute);

        // The input is a proxy so that resetProperty can later detach it with setSource(null).
        inputSource = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputSource);

        outputSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputSource);

        // This class implements ISimpleFieldDispatched, and simpleUpdate is the method that does
        // the work.
        _setDispatcher(new SimpleFieldDispatcher(this));
    }

    /**
     * Get the data collection to be sorted
     */
    public final synchronized DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum)dataCollectionAttribute.getValue();
    }

    /**
     * Specify the data collection to be sorted
     * @param dce The data collection to be sorted
     */
    public final synchronized void setDataCollection(DataCollectionEnum dce) {
        // Returning when the value is unchanged avoids triggering a recompute that would give the
        // same output.
        if (getDataCollection() == dce) {
            return;
        }
        dataCollectionAttribute.setValue(dce);
        sendUpdateNeeded();
    }

    /**
     * Get the cell set index for the cell set data collection to sort
     */
    public final synchronized int getCellSetIndex() {
        return cellSetIndexAttribute.getValue().intValue();
    }

    /**
     * Specify the index of the cell set data collection to sort
     * @param index The cell set index
     */
    public final synchronized void setCellSetIndex(int index) {
        if (getCellSetIndex() == index) {
            return;
        }
        cellSetIndexAttribute.setValue(new Integer(index));
        sendUpdateNeeded();
    }

    /**
     * Add a new sort criteria to sort on
     * @param index index of the data array within the selected data collection
     * @param order Sort order
     */
     public final synchronized void addSort(int index, SortOrderEnum order) {
        // Criteria are appended in call order, so the first addSort call is the primary key; the
        // same index may be added more than once.
        sortCriteria.addElement(new SortCriteria(index, order));
        sendUpdateNeeded();
    }

    /**
     * Remove all sort items
     */
    public final synchronized void removeAllSorts() {
        sortCriteria.removeAllElements();
        sendUpdateNeeded();
    }

    /**
     * Set the input field to be used to derive the sorted output field
     * @param field The input field
     */
    public synchronized void setInputField(IFieldSource field) {
        inputSource.setSource(field);
    }

    /**
     * Connect the input field to be used to derive the sorted output field
     * @param field The input field
     */
    public synchronized void connectInputField(IFieldSource field) {
        inputSource.connect(field);
    }

    /**
     * Get the output sorted field
     * @return The sorted output field
     */
    public synchronized IFieldSource getOutputField() {
        return outputSource;
    }

    /**
     * Resets the property values to their defaults.
     * @param prop Property enumerator.
     * @exception java.lang.IllegalArgumentException If the specified SortDataArrayPropertyEnum object's
     * value is not valid.
     */
    public synchronized void resetProperty(SortDataArrayPropertyEnum prop) {
        if (!(prop instanceof SortDataArrayPropertyEnum)) {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }

        // ALL is expanded to the range from INPUT_FIELD (2) to CELL_SET_INDEX (4); any other value
        // gives a range of one.
        int startIndex = prop == SortDataArrayPropertyEnum.ALL
            ? SortDataArrayPropertyEnum.INPUT_FIELD.getValue()
            : prop.getValue();

        int endIndex = prop == SortDataArrayPropertyEnum.ALL
            ? SortDataArrayPropertyEnum.CELL_SET_INDEX.getValue()
            : prop.getValue();

        int startValue = SortDataArrayPropertyEnum.INPUT_FIELD.getValue();
        boolean updateNeeded = false;

        // Slot 0 stands for INPUT_FIELD and is null because the input is a data source, not an
        // attribute; the array is indexed by enum value minus 2. For example, DATA_COLLECTION (3)
        // maps to slot 1.
        IAttribute attribs[] =
        {
            null,
            dataCollectionAttribute,
            cellSetIndexAttribute
        };
        for (int i=startIndex; i<=endIndex; ++i) {
            if (attribs[i-startValue] != null) {
                // A reset forces an update only if the attribute had been set by the user;
                // resetting the input always forces one.
                updateNeeded = updateNeeded
                    || (attribs[i-startValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attribs[i-startValue].resetValue();
            } else if (i == SortDataArrayPropertyEnum.INPUT_FIELD.getValue()) {
                updateNeeded = true;
                inputSource.setSource(null);
            }
        }

        if (updateNeeded) {
            sendUpdateNeeded();
        }
    }

    /**
     * Returns information about the release associated with this component.
     *
     * @return returns information about the release associated with this component.
     */
    public synchronized String getReleaseInfo() {
        return releaseId;
    }

    /**
     * Pairs an original row index with its key value, so that sorting the entries also carries the
     * row numbers along.
     */
    private class SortEntry {
        private int index;
        private Object value;

        public SortEntry(int i, Object v) {
            index = i;
            value = v;
        }

        public Object getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Sorts positions start..end (inclusive) of the indices permutation by the key in dataArray,
     * writes the new order back into indices, and assigns group ids to runs of equal keys. It
     * returns true when every adjacent pair in the range is distinct, meaning no later key is
     * needed for this range.
     */
    private boolean sortRange(SortOrderEnum order, IDataArray dataArray, ArrayInt indices,
        ArrayInt groups, int start, int end)
    {
        int i, numValues = end - start + 1;
        SortEntry entries[] = new SortEntry[numValues];

        // Each branch reads the key through the row index stored at the position, not the position
        // itself, because earlier keys may already have permuted indices.
        if (dataArray.getDataClass() == bigDecimalClass) {
            ArrayBigDecimal dataValues = new ArrayBigDecimal(dataArray.getValues());
            for (i=0; i<numValues; ++i) {
                entries[i] = new SortEntry(indices.getValue(i + start),
                    dataValues.getValue(indices.getValue(i + start)));
            }
            // This comparator never returns 0; equal values compare as -1.
            Misc.sort(entries, new IComparator() {
                public int compare(Object a, Object b) {
                    return ((BigDecimal)((SortEntry)a).getValue()).compareTo(
                        (BigDecimal)((SortEntry)b).getValue()) <= 0 ? -1 : 1;
                }
            });
        } else if (Common.isDataTypeNumeric(dataArray.getDataClass())) {
            // Every numeric class other than BigDecimal is compared as a double.
            ArrayDouble dataValues = new ArrayDouble(dataArray.getValues());
            for (i=0; i<numValues; ++i) {
                entries[i] = new SortEntry(indices.getValue(i + start),
                    new Double(dataValues.getValue(indices.getValue(i + start))));
            }
            Misc.sort(entries, new IComparator() {
                public int compare(Object a, Object b) {
                    return ((Double)((SortEntry)a).getValue()).doubleValue() <=
                        ((Double)((SortEntry)b).getValue()).doubleValue() ? -1 : 1;
                }
            });
        } else if (dataArray.getDataClass() == stringClass) {
            ArrayString dataValues = new ArrayString(dataArray.getValues());
            for (i=0; i<numValues; ++i) {
                entries[i] = new SortEntry(indices.getValue(i + start),
                    dataValues.getValue(indices.getValue(i + start)));
            }
            Misc.sort(entries, new IComparator() {
                public int compare(Object a, Object b) {
                    // Strings use String.compareTo, which orders by UTF-16 code units, so
                    // upper-case letters sort before lower-case ones.
                    return ((String)((SortEntry)a).getValue()).compareTo(
                        (String)((SortEntry)b).getValue());
                }
            });
        } else if (dataArray.getDataClass() == dateClass) {
            ArrayDate dataValues = new ArrayDate(dataArray.getValues());
            for (i=0; i<numValues; ++i) {
                entries[i] = new SortEntry(indices.getValue(i + start),
                    dataValues.getValue(indices.getValue(i + start)));
            }
            Misc.sort(entries, new IComparator() {
                public int compare(Object a, Object b) {
                    Date da = (Date)((SortEntry)a).getValue();
                    Date db = (Date)((SortEntry)b).getValue();
                    return da.before(db) ? -1 : (da.after(db) ? 1 : 0);
                }
            });
        }

        // Entries are always sorted ascending; for a descending order they are written back from
        // end toward start. For example, keys 3,1,2 in rows 0,1,2 sort to rows 1,2,0 and give
        // indices 0,2,1.
        if (order == SortOrderEnum.DESCENDING) {
            for (i=0; i<numValues; ++i) {
                indices.setValue(end - i, entries[i].getIndex());
            }
        } else {
            for (i=0; i<numValues; ++i) {
                indices.setValue(start + i, entries[i].getIndex());
            }
        }

        // Saved so that the number of new groups created in this range can be compared with the
        // range size.
        int initialGroupCount = groupCount;

        if (dataArray.getDataClass() == bigDecimalClass) {
            ArrayBigDecimal dataValues = new ArrayBigDecimal(dataArray.getValues());
            // The loop stops before end. The last position gets the current group id only when the
            // inner while merges it into its predecessor's run; otherwise it keeps the id it had
            // before.
            for (i = start; i < end; i++) {
                groups.setValue(i, groupCount);
                BigDecimal value = dataValues.getValue(indices.getValue(i));
                // The inner loop advances i over every following position with an equal key and
                // gives each one the same group id.
                while (i < end && value.compareTo(dataValues.getValue(indices.getValue(i+1))) == 0) {
                    i++;
                    groups.setValue(i, groupCount);
                }
                groupCount++;
            }
        } else if (Common.isDataTypeNumeric(dataArray.getDataClass())) {
            ArrayDouble dataValues = new ArrayDouble(dataArray.getValues());
            for (i = start; i < end; i++) {
                groups.setValue(i, groupCount);
                double value = dataValues.getValue(indices.getValue(i));
                while (i < end && value == dataValues.getValue(indices.getValue(i+1))) {
                    i++;
                    groups.setValue(i, groupCount);
                }
                groupCount++;
            }
        } else if (dataArray.getDataClass() == stringClass) {
            ArrayString dataValues = new ArrayString(dataArray.getValues());
            for (i = start; i < end; i++) {
                groups.setValue(i, groupCount);
                String value = dataValues.getValue(indices.getValue(i));
                while (i < end && value.equals(dataValues.getValue(indices.getValue(i+1)))) {
                    i++;
                    groups.setValue(i, groupCount);
                }
                groupCount++;
            }
        } else if (dataArray.getDataClass() == dateClass) {
            ArrayDate dataValues = new ArrayDate(dataArray.getValues());
            for (i = start; i < end; i++) {
                groups.setValue(i, groupCount);
                Date value = dataValues.getValue(indices.getValue(i));
                while (i < end && value.equals(dataValues.getValue(indices.getValue(i+1)))) {
                    i++;
                    groups.setValue(i, groupCount);
                }
                groupCount++;
            }
        }

        // For n = end - start + 1 entries, all distinct, the outer loop creates n - 1 groups (for
        // example, 3 distinct values give 2), and any merge lowers that count.
        return groupCount - initialGroupCount == end - start
            && groups.getValue(end) != groups.getValue(end - 1) ? true : false;
    }

    private boolean isConfigured() {
        return true;
    }

    /**
     * One sort key: the position of a data array in the chosen collection and its direction.
     */
    private class SortCriteria {
        private int index;
        private SortOrderEnum order;

        public SortCriteria(int i, SortOrderEnum o) {
            index = i;
            order = o;
        }

        public int getIndex() {
            return index;
        }

        public SortOrderEnum getOrder() {
            return order;
        }
    }

    /**
     * Applies criterion currentSort to each run of positions that share a group id, then recurses
     * to the next criterion if any run still contains ties. Runs are found by contiguous equal ids
     * in position order, so they rely on sortRange having sorted and labelled them contiguously.
     */
    private void sortByCriteria(int currentSort, IDataArrayCollection dataCollection,
        ArrayInt indices, ArrayInt groups) {
        SortCriteria sortCrit = (SortCriteria)sortCriteria.elementAt(currentSort);
        int index = sortCrit.getIndex();
        SortOrderEnum order = sortCrit.getOrder();

        // Throws if index does not name an array in the collection.
        IDataArray dataArray = dataCollection.getDataArray(index);
        if (dataArray == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
                "The specified data array was not found");
        }
        int numValues = dataArray.getNumValues();
        dataArray.getDataClass();

        int i = 0;
        int start;
        int end;
        boolean allEntriesSorted = true;
        // Sort each run of entries that share a group from the previous criteria
        while (i < numValues) {
            // Scans forward from start while the group id stays the same; the run ends at end = i
            // - 1.
            start = i;
            int currentGroup = groups.getValue(i++);
            while (i < numValues && groups.getValue(i) == currentGroup) {
                i++;
            }
            end = i - 1;
            // A run of one entry is already in order and leaves allEntriesSorted unchanged.
            if (end != start) {
                if (!sortRange(order, dataArray, indices, groups, start, end)) {
                    allEntriesSorted = false;
                }
            }
        }
        // Recursion stops once every range came back fully distinct or there are no more criteria,
        // so later keys are evaluated only when needed.
        if (!allEntriesSorted && sortCriteria.size() > currentSort + 1) {
            sortByCriteria(currentSort+1, dataCollection, indices, groups);
        }
    }

    /**
     * Builds the row permutation and returns a new collection whose arrays are reordered copies.
     * It returns null for a collection with no arrays, and the length of array 0 is used for every
     * array.
     */
    private DataArrayCollection sortCollection(IDataArrayCollection dataCollection) {
        int numDataArrays = dataCollection.getNumDataArrays();
        if (numDataArrays <= 0) {
            return null;
        }
        int numValues = dataCollection.getDataArray(0).getNumValues();

        ArrayInt indices = new ArrayInt(new Dimensions(numValues));
        ArrayInt groups = new ArrayInt(new Dimensions(numValues));

        // The identity permutation and a single group 0 make the first criterion sort all rows as
        // one range.
        for (int i=0; i<numValues; ++i) {
            groups.setValue(i, 0); // All entries in the same group
            indices.setValue(i, i);
        }

        // New group ids start at 1, so they are distinct from the initial id 0.
        groupCount = 1;
        sortByCriteria(0, dataCollection, indices, groups);
        DataArrayCollection sortedCollection = new DataArrayCollection();

        for (int i=0; i<numDataArrays; ++i) {
            // Applies the same permutation to every array, which keeps the values of each row
            // together.
            Array values = dataCollection.getDataArray(i).getValuesAtIndices(indices);
            sortedCollection.addDataArray(new DataArray(values));
        }

        return sortedCollection;
    }

    /**
     * Rebuilds the output for a new input field. The previous children and output are removed
     * first, so a null field or a thrown exception leaves no output.
     */
    public synchronized void simpleUpdate(IField field) {
        removeAllChildren();
        outputSource.setField(null);

        if (field == null) {
            return;
        }

        if (!isConfigured()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
                "Required properties were not all properly initialized");
        }

        IDataArrayCollection dataCollection = null;
        // NODE_DATA comes from the field itself; the other two choices need a mesh, and CELL_DATA
        // also needs a cell set collection. If any of these is missing, dataCollection stays null.
        if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
            dataCollection = field.getNodeDataCollection();
        } else {
            IMesh mesh = field.getMesh();
            if (mesh != null) {
                if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
                    dataCollection = mesh.getCellSetDataCollection();
                } else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
                    ICellSetCollection scs = mesh.getCellSetCollection();
                    if (scs != null) {
                        dataCollection = scs.getCellSet(getCellSetIndex()).getCellDataCollection();
                    }
                }
            }
        }

        if (dataCollection == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                "The specified data collection was not found");
        }

        IDataArrayCollection sortedCollection;
        // With no criteria the input collection is passed through in its original order.
        if (sortCriteria.size() > 0) {
            sortedCollection = sortCollection(dataCollection);
        } else {
            sortedCollection = dataCollection;
        }

        // A null or empty result gives no output field.
        if (sortedCollection != null && sortedCollection.getNumDataArrays() > 0) {
            int numValues = sortedCollection.getDataArray(0).getNumValues();
            Dimensions dims = new Dimensions(numValues);
            // The output is laid out on a one-dimensional uniform mesh of numValues nodes, for
            // example 5 rows give 5 nodes.
            GenericField newField = new GenericField(
                new StructuredMesh(MeshTypeEnum.UNIFORM, new UniformCoordinates(dims)),
                sortedCollection, null);
            if (newField != null) {
                outputSource.setField(newField);

                // Add the new field to the scene graph if possible.
                addChild(new GeometrySceneNode(newField));
            }
        }
    }

    /**
     * These Class objects are compared by identity with getDataClass to pick the branch in
     * sortRange.
     */
    private static Class bigDecimalClass = class$("java.math.BigDecimal");
    private static Class stringClass = class$("java.lang.String");
    private static Class dateClass = class$("java.util.Date");
    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so a
     * missing class fails while the static fields are being initialized.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
