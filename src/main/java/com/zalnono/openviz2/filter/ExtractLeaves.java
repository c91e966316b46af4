package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * A component to extract only the leaf nodes from a Tree Field. If an input field is a tree
 * field containing all data values at the leaf nodes, this component will extract only the leaf
 * nodes. Only the coordinates and data values located on leaf nodes will be sent to the output.
*/
public class ExtractLeaves
    extends ComponentSceneNode
    implements ISimpleFieldDispatched
    {

private static final String copyright = "Copyright 1997-2000 Example Vendor";

// Defines the product release version
private static final String releaseVersion = "OV241/40419";

    public static final int E_INVALID_FIELD = 1;

    FieldSourceProxy inputFieldProxy = new FieldSourceProxy(this, "inputField");
    FieldSource outputFieldSource;


    /**
     * ExtractLeaves component constructor. The default name is "ExtractLeaves".
     */
    public ExtractLeaves()
        {
        this("ExtractLeaves");
        }

    /**
     * ExtractLeaves component constructor.
     * @param objName name of object for identification.
     */
    public ExtractLeaves(String objName)
        {
        super(objName);

        _addInputDataSource(inputFieldProxy);
        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);
        _setDispatcher(new SimpleFieldDispatcher(this));
        }

    /**
     * Sets input field source.
     * @param dataSource field source with which to set input of this node.
     */
    public synchronized void setInputField(IFieldSource dataSource)
        {
        inputFieldProxy.setSource(dataSource);
        }

    /**
     * Connects to the input field source. Similar to setInputField(), it allows
     * the user to set the input field source and to create a new connection for
     * purpose of graph management.
     * @param dataSource field source with which to set input of this node.
     */
    public synchronized void connectInputField(IFieldSource dataSource)
        {
        inputFieldProxy.connect(dataSource);
        }

    /**
     * Retrieves output field source for this node.
     * @return output data field source for this node.
     */
    public synchronized IFieldSource getOutputField()
        {
        return outputFieldSource;
        }

    /**
     * Extracts the leaf nodes of the input tree field and sends the result to the output.
     * @param inField input tree field.
     */
    public synchronized void simpleUpdate(com.zalnono.openviz2.fw.field.IField inField) throws ComponentException
        {
        try {
        // Output is cleared before any check, so every early return or exception leaves no stale
        // field or geometry.
        removeAllChildren();
        outputFieldSource.setField(null);

        if (inField == null)
            return;

        com.zalnono.openviz2.fw.field.IMesh newIMesh = inField.getMesh();
        if (newIMesh == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field does not have a mesh");

        // Only tree meshes are accepted. Any other mesh type is rejected with E_INVALID_FIELD.
        if (newIMesh.getType() != com.zalnono.openviz2.fw.field.MeshTypeEnum.TREE)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, "Input field must have a tree mesh");

        // Access the field
        com.zalnono.openviz2.fw.field.FieldAdapter fld = new com.zalnono.openviz2.fw.field.FieldAdapter(inField);

        // Access the mesh
        com.zalnono.openviz2.fw.field.MeshAdapter mesh = new com.zalnono.openviz2.fw.field.MeshAdapter();
        fld.getMesh(mesh);

        // Access the coordinates
        com.zalnono.openviz2.fw.field.DataArrayAdapter coordinates = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
        mesh.getCoordinates(coordinates);
        // A tree with no coordinates returns quietly, with the output already cleared.
        if (coordinates.getNumValues() == 0)
            {
            return;
            }

        // Access the leaf indices
        com.zalnono.openviz2.fw.field.TreeCellSetAdapter cells = new com.zalnono.openviz2.fw.field.TreeCellSetAdapter();
        // Leaf indices come from cell set 0 only.
        mesh.getCellSet(0, cells);
        com.zalnono.openviz2.fw.ArrayInt leafNodes = cells.getLeafNodes();

        // Extract the coordinates
        com.zalnono.openviz2.fw.ArrayPointFloat3 newCoords =
            new com.zalnono.openviz2.fw.ArrayPointFloat3 (coordinates.getValuesAtIndices(leafNodes));

        // Set the y and z values to 0 to force the result to be two dimensional
        for (int iLeaf = 0; iLeaf < newCoords.getNumValues(); ++iLeaf)
            {
            // Only the first coordinate of each leaf is kept. For example, (3.0, 4.0, 5.0) becomes
            // (3.0, 0, 0).
            float value = newCoords.getValue(iLeaf).getValue(0);
            newCoords.setValue(iLeaf, new com.zalnono.openviz2.fw.PointFloat3(value, 0.0f, 0.0f));
            }

        // Create the rectilinear field for the output
        com.zalnono.openviz2.fw.field.FieldBase newField = new com.zalnono.openviz2.fw.field.RectilinearField(newCoords);

        // Extract the data arrays
        int numData = fld.getNumNodeData();
        // Every node data array is reduced with the same leaf indices. This keeps values aligned
        // one to one with the new coordinates.
        for (int iData = 0; iData < numData; ++iData)
            {
            // Extract this data array
            com.zalnono.openviz2.fw.field.DataArrayAdapter data = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
            fld.getNodeData(iData, data);

            // Extract the array values
            com.zalnono.openviz2.fw.Array newValues = data.getValuesAtIndices(leafNodes);
            com.zalnono.openviz2.fw.field.DataArray newData = new com.zalnono.openviz2.fw.field.DataArray(newValues);
            // The tag and, below, the null mask are carried over, so the output array is
            // identified and nulls are marked as in the input.
            newData.setTag(data.getTag());

            // Extract the array null mask
            com.zalnono.openviz2.fw.NullMask newNullMask = data.getNullMaskAtIndices(leafNodes);
            newData.setNullMask(newNullMask);

            // Add the new data array to the field
            newField.addNodeData(newData);

            }

        // Send the new field
        outputFieldSource.setField(newField);
        // The scene node renders the same field that is published on the output.
        GeometrySceneNode    geomNode = new GeometrySceneNode(newField);
        addChild(geomNode);
        }
        catch (Error e) { throw e; }

        }

    /**
     * Queries the ExtractLeaves instance for what release it belongs to.
     * @return string containing the release for the ExtractLeaves instance.
     */
    public synchronized String getReleaseInfo()
        {
        return releaseVersion;
        }
    }
