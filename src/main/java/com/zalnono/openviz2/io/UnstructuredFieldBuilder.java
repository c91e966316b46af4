package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayAndNullMap;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HexahedronCellSet;
import com.zalnono.openviz2.fw.field.HexahedronMeshCellSet;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.TetrahedronCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
* Constructs a field of unstructured cells.
* <p>
* This builder provides a convenient way of building and manipulating unstructured fields.
* <p>
* The <b>reset</b> method clears the coordinates, cellsets and data arrays. Coordinates may be set via the <b>setVertsFromFloat3</b> or the <b>appendVerts</b> methods.
* <p>
* Cellsets are created via the <b>addCellSet</b>, <b>addCellSetWithIndices</b>, <b>addCellSetWithOffsets</b> and <b>addMeshCellSet</b> methods.
* Mesh cellsets are attributed with a dimension, the indices of all others are treated as one dimensional.
* Implicit cellsets are not supported for mesh cell types. Cellsets based on indexed data are supported for all
* cell types. Cellsets may be removed via the <b>removeCellSet</b> method.
* <p>
* The current number of verts may be queried by using the <b>getNumVerts</b> method.
* <p>
* Node and CellSet data arrays are added via the <b>addNodeDataArray</b> and <b>addCellSetDataArray</b> methods. Node data arrays
* take the dimensions of the coordinates, and must match the number of verts in size.
* Cell data arrays are "attached" to specific CellSets. The cellset being attached to must have
* been added before this method is called. The data array is then added via the <b>addCellDataArray</b> method in a similar manner to adding node data arrays.
* <p>
* The bounding box extents for the resulting field is set via the <b>setExtentsFromFloat3</b> or <b>setExtents</b> methods.
* <p>
* A transform may be specified via the <b>setTransform</b> method. Passing null removes any previously set transforms.
* <p>
* Once setup, the <b>getOutputField</b> method is used to retrieve the resulting field. If any of the 'add' methods are
* called after the field has been retrieved then the field will be updated next time <b>simpleUpdate</b> is
* called.
* <p>
*/
public class UnstructuredFieldBuilder extends ComponentSceneNode implements
        ISimpleDispatched {
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    
    /** Invalid node data array.  Class, values, nullMask specified */
    public final static int E_INVALID_NODE_DATA = 1;
    /** Invalid cellset data array. Class, values, nullMask specified */
    public final static int E_INVALID_CELLSET_DATA = 2;
    /** Invalid cell set type in mesh cellset, Only Quad/Hex Mesh types are valid */
    public final static int E_INVALID_CELLSET_TYPE = 3;
    /** encountered unexpected Offset array */
    public final static int E_UNEXPECTED_OFFSETS_ARRAY = 4;
    /** Invalid Indices array, additional information specified */
    public final static int E_INVALID_INDICES_ARRAY = 5;
    /** Value in indices array specifies an indice that is not in the corresponding range for the defined coordinates */
    public final static int E_OUT_OF_RANGE_INDICE = 6;
    /** Invalid cell data array. Class, values, nullMask specified */
    public final static int E_INVALID_CELL_DATA = 7;
    /** Invalid index for output cell set */
    public final static int E_INVALID_CELLSET = 8;
    /** Invalid Offset array */
    public final static int E_INVALID_OFFSETS_ARRAY = 9;
    /** encountered unexpected implicit cells */
    public final static int E_UNEXPECTED_IMPLICIT_CELLS = 10;
    /** Invalid number of mesh dimensions in indices array, additional information specified */
    public final static int E_INVALID_NUM_MESH_DIMENSIONS = 11;
    /** Illegal append operation. Indices may not be appended to a multi-dimensional indices array. */
    public final static int E_ILLEGAL_INDICES_APPEND = 12;
    /** Invalid index specified */
    public final static int E_INVALID_INDEX = 13;
    /** Invalid transform matrix */
    public final static int E_INVALID_TRANSFORM = 14;
    /** Invalid extents array */
    public final static int E_INVALID_EXTENTS = 15;
    /** invalid coordinate array */
    public final static int E_INVALID_COORDS = 16;
    /** invalid dimensions */
    public final static int E_INVALID_DIMENSIONS = 17;
    /** invalid implicit cells */
    public final static int E_INVALID_IMPLICIT_CELLS = 18;

    /**
     * Returned by getReleaseInfo.
     */
    private static final String releaseTag = "OV241/40419";    
    private FieldSource outputSource;
    private Matrix4x4 transform = null;
    private DataArray coords = null;
    private ArrayPointFloat3 extents;
    private Map cellSetDataArrays = new Map();
    private Map nodeDataArrays = new Map();
    private Map cellSets = new Map();
    
    /**
    * Constructs an <b>UnstructuredFieldBuilder</b>.
    */    
    public UnstructuredFieldBuilder() {
        this("UnstructuredFieldBuilder");    
    }
    
    /**
    * @exclude.            
    */
    public UnstructuredFieldBuilder(String name) {
        super(name);
        outputSource = new FieldSource(this, "outputField");        
        _addOutputDataSource(outputSource);
        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleDispatcher(this));  
    }
    
    /**
    * @exclude.
    */    
    public synchronized void simpleUpdate() {
        // clear graph
        removeAllChildren();
        // The previous graph and field are dropped first, so a failure below, or missing
        // coordinates, leaves no output instead of a stale one.
        outputSource.setField(null);
        
        // Without coordinates nothing is built, but cell sets and data stay stored for a later
        // update.
        if (coords == null)
            return;
        
        if (extents != null) {
            // Extents are applied on every update, so they still hold after coordinates are
            // appended.
            coords.setExtents(extents);
        }
        
        // count is the vertex count used both for node data sizes and for cell set index checks.
        int count = coords.getNumValues();
        
        // create the field
        UnstructuredMesh mesh = new UnstructuredMesh(coords);
        FieldBase field = new FieldBase(mesh);
        // An identity transform is treated the same as no transform.
        if (transform != null && !transform.isIdentity()) {
            field.setTransform(new LinearTransform(transform));
        }
        Dimensions coordDim = coords.getDimensions();
        
        // set the node data, and verify size
        int num = nodeDataArrays.size();
        for (int i = 0; i < num; i++) {
            DataArray node = (DataArray)nodeDataArrays.get(i);
            if (node == null) 
                continue;
            
            int curCount = node.getNumValues();
            // Sizes are checked here rather than when arrays are added, because coordinates and
            // data can be appended in any order. For 100 coordinates, each node array needs 100
            // values.
            if (curCount != count) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA, "node data array (" +
                    Integer.toString(i) + ") has a size of " + Integer.toString(curCount) + " which does not match the number of coordinates " +
                    Integer.toString(count));
            }
            // Node arrays take the coordinates' shape, and this reshapes the stored array on each
            // update.
            node.getValues().setDimensions(coordDim);
            NullMask nullMask = node.getNullMask();
            if (nullMask != null)
                nullMask.setDimensions(coordDim);
            field.addNodeData(node);
        } //for i
        
        // set the cell set data, and verify size
        int numCellSets = cellSets.size();
        num = cellSetDataArrays.size();
        for (int i = 0; i < num; i++) {
            DataArray cell = (DataArray)cellSetDataArrays.get(i);
            if (cell == null) 
                continue;
            
            int curCount = cell.getNumValues();
            // numCellSets is Map.size(), which still counts removed cell set slots. A cell set
            // data array therefore needs one value per cell set added since the last reset: three
            // added and one removed still require 3 values.
            if (curCount != numCellSets) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA, "cell set data array (" +
                    Integer.toString(i) + ") has a size of " + Integer.toString(curCount) + " which does not match the number of cell sets " + 
                    Integer.toString(numCellSets));
            }
            mesh.addCellSetData(cell);
        } //for i
        
        // build the cellsets
        numCellSets = cellSets.size();
        for (int i = 0; i < numCellSets; i++) {
            CellSetInfo info = (CellSetInfo)cellSets.get(i);
            // Removed cell sets leave null slots and are skipped, so index i matches the index
            // returned by the add methods.
            if (info == null) 
                continue;
            CellSetBase set = null;
            try {
                set = info.createCellSet(count, i);
            }
            catch (ComponentException e1) {
                // Cell set failures are created without a component, so the builder is attached
                // before rethrowing.
                e1.initComponent(this);
                throw e1;
            }
            if (set != null)
                mesh.addCellSet(set);
        } //for i
    
        // The field is published only after every cell set has been built without error.
        outputSource.setField(field);
        GeometrySceneNode geomNode = new GeometrySceneNode(field);
        addChild(geomNode);
    } //simpleUpdate
        
    /**
    * Resets the builder.
    * <p>
    * Clears the coordinates, cellsets and data arrays.
    * <p>
    */
    public final synchronized void reset() {
        clearState();
        sendUpdateNeeded();
    } //reset
        
    /**
    * Adds coordinates for the unstructured field from Float2 vectors.
    * <p>
    * The coordinates are appended to any previously stored coordinates.
    * <p>
    * @param   verts       - array of coordinates to use
    * <p>
    * @see setVertsFromFloat3, appendVerts
    */
    final synchronized void setVertsFromFloat2(PointFloat2[] verts) {
        ArrayAndNullMap array = null;
        try {
            array = ArrayUtil.createArray(
                PointFloat3.class,
                verts); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDS,
                e.getMessage());
        }
        // Conversion to PointFloat3 happens before storage, so two- and three-dimensional input
        // end up in one coordinate array.
        storeVerts((ArrayPointFloat3)array.getArray(), array.getNullMask());
    }
    
    /**
    * Adds coordinates for the unstructured field from Float3 vectors.
    * <p>
    * The coordinates are appended to any previously stored coordinates. A null or empty
    * array clears the stored coordinates.
    * <p>
    * @param   verts       - array of coordinates to use
    * <p>
    * @see setVertsFromFloat2, appendVerts
    */
    final synchronized void setVertsFromFloat3(PointFloat3[] verts) {
        // check to see if there any null entries (represented by nulls)
        if (verts == null || verts.length == 0) {
            // A null or empty array discards all coordinates rather than appending nothing.
            coords = null;
            sendUpdateNeeded();
            return;
        }
        int num = verts.length;
        NullMask nullMask = null;
        // Null entries are recorded in a mask that is created only when the first one is found,
        // sized to the whole array.
        for (int i = 0; i < num; i++) {
            if (verts[i] == null) {
                if (nullMask == null)
                    nullMask = new NullMask(num);
                nullMask.setNull(i, true);
            }
        }
        // The coordinates are appended to any existing ones, as with appendVerts.
        storeVerts(new ArrayPointFloat3(verts), nullMask);
    } //setVertsFromFloat3
        
    /**
    * Appends additional coordinates to the current coordinates.
    * <p>
    * Clients may either append a single single coordinate to the current list or append an array of coordinates.
    * The input value may be a java primitive (i.e. a float or float[]), a PointFloat3 or PointFloat3[].
    * In any case the input is converted to an ArrayPointFloat3, and then appended to the current
    * list of coordinates.
    * <p>
    * @param   verts       - array of coordinates to append
    * <p>
    * @see setVertsFromFloat2, setVertsFromFloat3
    */
    public final synchronized void appendVerts(Object verts) {
        ArrayAndNullMap array = null;
        try {
            array = ArrayUtil.createArray(PointFloat3.class, verts); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDS,
                e.getMessage());
        }
        storeVerts((ArrayPointFloat3)array.getArray(), array.getNullMask());
    } //appendVerts

    /**
    * Adds a cellset of implicit cells.
    * <p>
    * When creating implicit cell sets, the <b>offset</b> parameter may be used to skip coordinates in the input field.
    * The offset parameter specifies an index in the coordinates from which to start creating cells, so the minimum number
    * of coordinates in the input field must be:
    * <p>
    *    numCells * <i>verticies-per-cell</i> + <i>offset</i>
    * <p>
    * If the cell type is a mesh type, then an Exception is thrown.
    * <p>
    * @param      numCells     - number of cells to create (must be a non negative number)
    * @param      offset       - starting index into coordinate array from which to start creating implicit cells
    * @param      cellType     - type of cells
    * <p>
    * @return     the index of the created CellSet
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_IMPLICIT_CELLS</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_NUM_MESH_DIMENSIONS</b></li>
    * </ul>
    */
    public final synchronized int addCellSet(int numCells, int offset, CellTypeEnum cellType)
    {
        CellSetInfo set = null;
        // Checked before construction, so negative counts never reach CellSetInfo.
        if (numCells < 0 || offset < 0) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IMPLICIT_CELLS,
                "both numCells and offSet must be non negative");
        }
        
        try {
            set = new CellSetInfo(cellType, numCells, offset);
        }
        catch (ComponentException e1) {
            // Exceptions from CellSetInfo carry no component, so this builder is attached before
            // rethrowing.
            e1.initComponent(this);
            throw e1;
        }
        // The returned index stays valid after other cell sets are removed.
        int index = cellSets.put(set);
        sendUpdateNeeded();
        return index;
    } //addCellSet
    
    /**
    * Adds a cellset of 'atomic' items or a set of index defined polygons.
    * <p> 
    * The created cellset will contain all the cells of the specified type, defined by the supplied indices.
    * <p>
    * @param      indices         - indices for the atomic cells 
    * @param      cellType        - type of cells to create
    * <p>
    * @return     the index of the created CellSet
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDICES_ARRAY</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_OFFSETS_ARRAY</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_NUM_MESH_DIMENSIONS</b></li>
    * </ul>
    */
    public final synchronized int addCellSetWithIndices(
        Object indices,
        CellTypeEnum cellType)
    {
        ArrayAndNullMap indicesArray = null;
        try {
            indicesArray = ArrayUtil.createArray(int.class, indices); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                e.getMessage());
        }
        // Every index must be defined, so a null mask from conversion is rejected.
        if (indicesArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                "invalid null values in indices array");
        }
                
        CellSetInfo set = null;
        try {
            set = new CellSetInfo(cellType, (ArrayInt)indicesArray.getArray());
        }
        catch (ComponentException e1) {
            e1.initComponent(this);
            throw e1;
        }
        int index = cellSets.put(set);
        sendUpdateNeeded();
        return index;
    } //addCellSetWithIndices
    
    /**
    * Adds a cellset of strips or polygons.
    * <p> 
    * The created cellset will contain all the cells of the specified type, defined by the supplied indices and offsets.
    * <p>
    * The offset array is 'end-aligned', so is one more than the number of cells defined, and defines the indice
    * ranges for the corresponding cell. The first offset must be zero and the last must equal the number of indices.
    * <p>
    * @param      indices         - indices for the cells 
    * @param      offsets         - offsets for a set of polygon
    * @param      cellType        - type of cells to create
    * <p>
    * @return     the index of the created CellSet
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDICES_ARRAY</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_OFFSETS_ARRAY</b></li>
    * </ul>
    */
    public final synchronized int addCellSetWithOffsets(
        Object indices,
        Object offsets,        
        CellTypeEnum cellType)
    {
        ArrayAndNullMap indicesArray = null;
        try {
            indicesArray = ArrayUtil.createArray(int.class, indices); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                e.getMessage());
        }
        // Every index must be defined, so a null mask from conversion is rejected.
        if (indicesArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                "invalid null values in indices array");
        }
        
        ArrayAndNullMap offsetsArray = null;
        try {
            offsetsArray = ArrayUtil.createArray(int.class, offsets); 
        }
        catch (Exception e) {        
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                e.getMessage());
        }
        
        // Every offset must be defined, so a null mask from conversion is rejected.
        if (offsetsArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                "invalid null values in offsets array");
        }
        
        CellSetInfo set = null;
        try {
            set = new CellSetInfo(cellType, (ArrayInt)indicesArray.getArray(), (ArrayInt)offsetsArray.getArray());
        }
        catch (ComponentException e1) {
            e1.initComponent(this);
            throw e1;
        }
        int index = cellSets.put(set);
        sendUpdateNeeded();
        return index;        
    }
    
    /**
    * Adds a cellset defining a mesh of the given dimensions.
    * <p> 
    * Meshes created by this method may be of type : 
    * <ul>
    * <li>QUADRILATERAL_MESH</li>
    * <li>HEXAHEDRON_MESH (with a third dimension of zero)</li>
    * </ul>
    * <p>
    * @param      m            - width of mesh
    * @param      n            - height of mesh
    * @param      cellType     - type of mesh cells
    * 
    * <p>
    * @return     the index of the created CellSet
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_CELLSET_TYPE</b></li>
    * </ul>
    */
    public final synchronized int addMeshCellSet(
        int m,
        int n,
        CellTypeEnum cellType)        
    {
           CellSetInfo set = null;
        if (cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            set = new CellSetInfo(m, n);
        }
        else if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            // A two-dimensional hexahedron mesh is stored with l = m, m = n and a third size of
            // zero.
            set = new CellSetInfo(m, n, 0);
        }
        else {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_TYPE,
                "can only create Quadrilateral and Hexahedron mesh types");
        }
        int index = cellSets.put(set);
        sendUpdateNeeded();
        return index;            
    }
    
    /**
    * Adds a cellset defining a three dimensional mesh.
    * <p> 
    * Three Dimensional Meshes may be of type :
    * <ul>
    * <li>HEXAHEDRON_MESH</li>
    * </ul>
    * <p>
    * A three dimensional mesh defines cells in a grid of dimension l,m,n
    * <p>
    * @param      l            - slowest dimension in mesh
    * @param      m            - medium dimension in mesh
    * @param      n            - fastest dimension in mesh
    * @param      cellType     - type of mesh cells
    * 
    * <p>
    * @return     the index of the created CellSet
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_CELLSET_TYPE</b></li>
    * </ul>
    */
    public final synchronized int addMeshCellSet(
        int l,
        int m,
        int n,        
        CellTypeEnum cellType)
    {
           CellSetInfo set = null;
        if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            set = new CellSetInfo(l, m, n);
        }
        else {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_TYPE,
                "can only create Hexahedron mesh types");
        }
        int index = cellSets.put(set);
        sendUpdateNeeded();
        return index;     
    }
    
    /**
    * Adds a mesh defined by an explicit indices array.
    * <p> 
    * Meshes may be of type :
    * <ul>
    * <li>QUADRILATERAL_MESH</li>
    * <li>HEXAHEDRON_MESH</li>
    * </ul>
    * <p>
    * The number of indices must equal the product of the dimensions.
    * <p>
    * @param      dimensionsData - defines the dimesions of the mesh
    * @param      indices        - indices into vertex array
    * @param      cellType       - type of mesh cells
    * 
    * <p>
    * @return     the index of the created CellSet
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_NUM_MESH_DIMENSIONS</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_DIMENSIONS</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDICES_ARRAY</b></li>
    * </ul>
    */
    public final synchronized int addMeshCellSet(
        int[] dimensionsData,
        Object indices,
        CellTypeEnum cellType)                
    {
        // Rejects null or negative dimensions; zero sizes pass.
        Dimensions dims = toDimensions(dimensionsData);
        
        ArrayAndNullMap indicesArray = null;
        try {
            indicesArray = ArrayUtil.createArray(int.class, indices); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                e.getMessage());
        }
        if (indicesArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                "invalid null values in indices array");
        }
        ArrayInt iArray = new ArrayInt(indicesArray.getArray());
        // For dimensions {3, 4}, exactly 12 indices are needed.
        if (iArray.getNumValues() != dims.calculateProduct()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                "dimensions do not match indices array size");    
        }
        // The shape must be set before CellSetInfo, which checks the number of dimensions against
        // the mesh type and flattens the array for non-mesh types.
        iArray.setDimensions(dims);
        
        CellSetInfo set = null;
        try {
            set = new CellSetInfo(cellType, iArray);
        }
        catch (ComponentException e1) {
            e1.initComponent(this);
            throw e1;
        }
        int index = cellSets.put(set);
        sendUpdateNeeded();
        return index;          
    }
    
    /**
    * Removes a CellSet from the list of defined cellsets.
    * <p>
    * @param      cellSetIndex - index of cellset to remove 
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * </ul>
    */
    public final synchronized void removeCellSet(int cellSetIndex) {
        // The cell set's cell data arrays go with it. The slot remains and still counts toward the
        // cell set data size.
        CellSetInfo cellSetInfo = (CellSetInfo)cellSets.remove(cellSetIndex);
        if (cellSetInfo == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set index");
        }
        sendUpdateNeeded();
    }

    /**
    * Appends the specified indices to the CellSet's indices array.
    * <p>
    * Mesh CellSets may not have additional indices appended.
    * <p>
    * The offset array is updated appropriately.
    * <p>
    * @param      cellSetIndex - index of cellset to append indices to 
    * @param      indices      - indices to append
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDICES_ARRAY</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_ILLEGAL_INDICES_APPEND</b></li>
    * </ul>
    */
    public final synchronized void appendIndices(int cellSetIndex, Object indices) {
        CellSetInfo cellSetInfo = (CellSetInfo)cellSets.get(cellSetIndex);
        if (cellSetInfo == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set index");
        }
        ArrayAndNullMap indicesArray = null;
        try {
            indicesArray = ArrayUtil.createArray(int.class, indices); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                e.getMessage());
        }
        if (indicesArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                "invalid null values in indices array");
        }
        
        try {
            cellSetInfo.appendIndices((ArrayInt)indicesArray.getArray());
        }
        catch (ComponentException e) {
            e.initComponent(this);
            throw e;
        }
        sendUpdateNeeded();    
    }

    /**
    * Appends the specified indices and associated offsets to the CellSet's indices and offsets arrays.
    * <p>
    * Only CellSets of cellset types other than"atomic" cellsets may have additional indices and offsets appended.
    * <p>
    * @param      cellSetIndex - index of cellset to append indices to 
    * @param      indices      - indices to append
    * @param      offsets      - offsets to append
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDICES_ARRAY</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_OFFSETS_ARRAY</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_ILLEGAL_INDICES_APPEND</b></li>
    * </ul>
    */    
    public final synchronized void appendIndicesAndOffSets(int cellSetIndex, Object indices, Object offsets) {
        CellSetInfo cellSetInfo = (CellSetInfo)cellSets.get(cellSetIndex);
        if (cellSetInfo == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set index");
        }
        ArrayAndNullMap indicesArray = null;
        try {
            indicesArray = ArrayUtil.createArray(int.class, indices); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                e.getMessage());
        }
        
        if (indicesArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                "invalid null values in indices array");
        }
        
        ArrayAndNullMap offsetsArray = null;
        try {
            offsetsArray = ArrayUtil.createArray(int.class, offsets); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                e.getMessage());
        }
        
        if (offsetsArray.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                "invalid null values in indices array");
        }
        
        try {
            cellSetInfo.appendIndicesAndOffSets((ArrayInt)indicesArray.getArray(), (ArrayInt)offsetsArray.getArray());
        }
        catch (ComponentException e) {
            e.initComponent(this);
            throw e;
        }        
        sendUpdateNeeded();              
    }
        
    /**
    * Adds a cell data array for the specified cell set
    * <p>
    * A valid cell set must have been previously defined.
    * <p>
    * The supplied type represents the Java type in which the data is stored. The initial data values are
    * specified with the <b>dataValues</b> parameter, which must be one of:
    * <ul>
    * <li>
    *    a java primitive (e.g. a float or float[])
    * </li>
    * <li>
    *    null
    * </li>
    * <li>
    *    a java list class
    * </li>
    * <li>
    *    an Array object (or subclass)
    * </li>
    * </ul>
    * <p>
    * Cell data arrays must contain a value for every cell. Explicit NULL indicators may be specified for the data array.
    * <p>
    * @param       cellSetIndex    - The cell set index at which the cell data array is to be added
    * @param       dataClass       - The Java type on which this builder operates
    * @param       dataValues      - The data array values which, must be fixed size arrays for native data
    * @param       nullMask        - The validity of the data values (nullMask may be specified via the dataValues array instead)
    * @param       tag             - The name of the data
    * 
    * <p>
    * @return     index of added array
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_CELL_DATA</b></li>
    * </ul>
    */    
    public final synchronized int addCellDataArray(
        int cellSetIndex,
        Class dataClass, 
        Object dataValues,
        Object nullMask,
        DataTagEnum tag)
    {
        CellSetInfo cellSetInfo = (CellSetInfo)cellSets.get(cellSetIndex);
        if (cellSetInfo == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set index");
        }
        
        DataArray array = null;
        try {
            array = createDataArray(dataClass, dataValues, nullMask, tag);
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA,
                e.getMessage());
        }
        if (array == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA,
                "invalid cell data array");
        }
        // The returned index is local to this cell set, and the size is only checked against its
        // cells at update.
        int index = cellSetInfo.addDataArray(array);
        sendUpdateNeeded();
        return index;        
    } //addCellDataArray
    
    /**
    * Appends data to the specified cell data array for the specified cell set
    * <p>
    * A valid cell set must have been previously defined, and a valid array index returned by a previous call to addCellDataArray for that cell set.
    * <p>
    * The data values are converted to the data array's type. They are
    * specified with the <b>values</b> parameter, which may be one of:
    * <ul>
    * <li>
    *    a java primitive (e.g. a float or float[])
    * </li>
    * <li>
    *    a java list class
    * </li>
    * <li>
    *    an Array object (or subclass)
    * </li>
    * </ul>
    * <p>
    * @param       cellSetIndex       - The cell set index of the cell data array to append to
    * @param       dataArrayIndex     - The cell data array index within the cell set
    * @param       values             - The data array values which, must be fixed size arrays for native data
    * @param       nullMask           - The validity of the data values (may be specified via the values array instead)
    * 
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_CELL_DATA</b></li>
    * </ul>
    */ 
    public final synchronized void appendCellData(
        int cellSetIndex,
        int dataArrayIndex,
        Object values,
        Object nullMask)
    {
        CellSetInfo cellSetInfo = (CellSetInfo)cellSets.get(cellSetIndex);
        if (cellSetInfo == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set index");
        }
        // Throws E_INVALID_INDEX for an unknown data array index.
        DataArray array = cellSetInfo.getDataArray(dataArrayIndex);
        try {
            // appendToDataArray requests the update itself.
            appendToDataArray(array, values, nullMask);            
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA,
                e.getMessage());
        }
    }  //appendCellData 
        
    /**
    * Removes a cell data array from the specified cell set
    * <p>
    * @param       cellSetIndex       - The cell set index to remove the cell data array from
    * @param       dataArrayIndex     - The cell data array index within the cell set
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * </ul>
    */  
    public final synchronized void removeCellDataArray(
        int cellSetIndex,
        int dataArrayIndex)
    {
        CellSetInfo cellSetInfo = (CellSetInfo)cellSets.get(cellSetIndex);
        if (cellSetInfo == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set index");
        }
        cellSetInfo.removeDataArray(dataArrayIndex);
        sendUpdateNeeded();                    
    }
    
    /**
    * Adds a node data array 
    * <p>
    * The supplied type represents the Java type in which the data is stored. The initial data values are
    * specified with the <b>dataValues</b> parameter, which must be one of:
    * <ul>
    * <li>
    *    a java primitive (e.g. a float or float[])
    * </li>
    * <li>
    *    null
    * </li>
    * <li>
    *    a java list class
    * </li>
    * <li>
    *    an Array object (or subclass)
    * </li>
    * </ul>
    * <p>
    * Node data arrays take the dimensions of the coordinates, and must contain a value for every
    * coordinate. Explicit NULL indicators may be specified via the dataValues parameter.
    * <p>
    * @param       dataClass       - The Java type on which this builder operates
    * @param       dataValues      - The data array values which, must be fixed size arrays for native data
    * @param       nullMask        - The validity of the data values (nullMask may be specified via the dataValues array instead)
    * @param       tag             - The name of the data
    * 
    * <p>
    * @return     index of array just added
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_NODE_DATA</b></li>
    * </ul>
    */ 
    public final synchronized int addNodeDataArray(
        Class dataClass,
        Object dataValues,
        Object nullMask,
        DataTagEnum tag)    
    {
        DataArray array = null;
        try {
            array = createDataArray(dataClass, dataValues, nullMask, tag);
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA,
                e.getMessage());
        }
        if (array == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA,
                "invalid node data array");
        }
        // The size is checked against the coordinate count only in simpleUpdate.
        int index = nodeDataArrays.put(array);
        sendUpdateNeeded();
        return index;     
    }
    
    /**
    * Appends data to the specified node data array
    * <p>
    * A valid index must have been returned by a previous call to addNodeDataArray.
    * <p>
    * The data values are converted to the data array's type. They are
    * specified with the <b>values</b> parameter, which may be one of:
    * <ul>
    * <li>
    *    a java primitive (e.g. a float or float[])
    * </li>
    * <li>
    *    a java list class
    * </li>
    * <li>
    *    an Array object (or subclass)
    * </li>
    * </ul>
    * <p>
    * @param       dataArrayIndex   - The data array index
    * @param       values           - The data array values which, must be fixed size arrays for native data
    * @param       nullMask         - The validity of the data values (may be specified via the values array instead)
    * 
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_NODE_DATA</b></li>
    * </ul>
    */    
    public final synchronized void appendNodeData(
        int dataArrayIndex,
        Object values,
        Object nullMask)    
    {
        DataArray array = (DataArray)nodeDataArrays.get(dataArrayIndex);
        if (array == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid data array index");
        }
        try {
            appendToDataArray(array, values, nullMask);            
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA,
                e.getMessage());
        }
    } //appendNodeData
      
    /**
    * Removes a node data array
    * <p>
    * @param       dataArrayIndex   - The data array index to remove
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * </ul>
    */    
    public final synchronized void removeNodeDataArray(int dataArrayIndex) 
    {
        DataArray existing = (DataArray)nodeDataArrays.remove(dataArrayIndex);
        if (existing == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid data array index");
        }
        sendUpdateNeeded();                
    } //removeNodeDataArray
    
    /**
    * Adds a cellset data array
    * <p>
    * The index of the array in the list of cellset data arrays is returned as the result.
    * <p>
    * The supplied type represents the Java type in which the data is stored. The initial data values are
    * specified with the <b>dataValues</b> parameter, which must be one of:
    * <ul>
    * <li>
    *    a java primitive (e.g. a float or float[])
    * </li>
    * <li>
    *    null
    * </li>
    * <li>
    *    a java list class
    * </li>
    * <li>
    *    an Array object (or subclass)
    * </li>
    * </ul>
    * <p>
    * Cellset data arrays must contain a value for every cellset. Explicit NULL indicators
    * may be specified via the dataValues parameter.
    * <p>
    * @param       dataClass       - The Java type on which this builder operates
    * @param       dataValues      - The data array values which, must be fixed size arrays for native data
    * @param       nullMask        - The validity of the data values (nullMask may be specified via the dataValues array instead)
    * @param       tag             - The name of the data
    * 
    * <p>
    * @return     index of array just added
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_CELLSET_DATA</b></li>
    * </ul>
    */ 
    public final synchronized int addCellSetDataArray(
        Class dataClass, 
        Object dataValues,
        Object nullMask,
        DataTagEnum tag)
    {
        DataArray array = null;
        try {
            array = createDataArray(dataClass, dataValues, nullMask, tag);
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA,
                e.getMessage());
        }
        if (array == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA,
                "invalid node data array");
        }
        // Per-cell arrays live in CellSetInfo.
        int index = cellSetDataArrays.put(array);
        sendUpdateNeeded();
        return index;        
    }
      
    /**
    * Appends data to the specified cell set data array
    * <p>
    * A valid cell set data array index must have been returned by a previous call to addCellSetDataArray.
    * <p>
    * The data values are converted to the data array's type. They are
    * specified with the <b>values</b> parameter, which may be one of:
    * <ul>
    * <li>
    *    a java primitive (e.g. a float or float[])
    * </li>
    * <li>
    *    a java list class
    * </li>
    * <li>
    *    an Array object (or subclass)
    * </li>
    * </ul>
    * <p>
    * @param       dataArrayIndex   - The data array index
    * @param       values           - The data array values which, must be fixed size arrays for native data
    * @param       nullMask         - The validity of the data values (may be specified via the values array instead)
    * 
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_CELLSET_DATA</b></li>
    * </ul>
    */    
    public final synchronized void appendCellSetData(
        int dataArrayIndex,
        Object values,
        Object nullMask)    
    {
        DataArray array = (DataArray)cellSetDataArrays.get(dataArrayIndex);
        if (array == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set data array index");
        }
        try {
            appendToDataArray(array, values, nullMask);            
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_DATA,
                e.getMessage());
        }
    }
    
    /**
    * Removes a cellset data array
    * <p>
    * @param       dataArrayIndex   - The data array index to remove
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_INDEX</b></li>
    * </ul>
    */    
    public final synchronized void removeCellSetDataArray(int dataArrayIndex) 
    {
        DataArray existing = (DataArray)cellSetDataArrays.remove(dataArrayIndex);
        if (existing == null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                "invalid cell set data array index");
        }
        sendUpdateNeeded();                
    }    

    /**
    * Sets the spatial extents for the field from a specified two element Float2 vector.
    * <p>
    * The extents are converted to a Float3 representation before being stored.
    * <p>
    * @param   extentsData     - Minimum and maximum defining the extents array
    * 
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_EXTENTS</b></li>
    * </ul>
    * <p>
    * @see setExtentsFromFloat3
    */                            
    final synchronized void setExtentsFromFloat2(PointFloat2[] extentsData) 
    {    
        ArrayAndNullMap array = null;
        try {
            array = ArrayUtil.createArray(
                PointFloat3.class,
                extentsData); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
                e.getMessage());
        }
        // Every extent value must be defined.
        if (array.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
                "null values not permitted in extents array");    
        }
        storeExtents((ArrayPointFloat3)array.getArray());
    };    
    
    final synchronized void setExtentsFromFloat3(PointFloat3[] extentsData) 
    {
        storeExtents(new ArrayPointFloat3(extentsData));
    };

    /**
    * Sets the min and max values from the specifed array of extents
    * <p>
    * The extents array must be of type PointFloat3. The supplied <b>values</b> parameter may
    * be any type that may be converted to an ArrayPointFloat3!
    * <p>
    * The builder is only guaranteed to store/use a single set of extents.
    * <p>
    * @param   values          - The extents to initialize the object with.
    * 
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_EXTENTS</b></li>
    * </ul>
    */        
    public final synchronized void setExtents(
        Object values)
    {
        ArrayAndNullMap array = null;
        try {
            array = ArrayUtil.createArray(
                PointFloat3.class,
                values); 
        }
        catch (Exception e) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
                e.getMessage());
        }
        // Every extent value must be defined.
        if (array.getNullMask() != null) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
                "null values not permitted in extents array");    
        }
        storeExtents((ArrayPointFloat3)array.getArray());        
    }

    /**
    * Sets or resets the transformation to apply to the entire field.
    * <p>
    * @param   values   The data to build a 4x4 transformation from.  Setting this to null
    *                   resets the transformation to identity.
    * <p>
    * @exception ComponentException
    *                   Thrown if <b>values</b> is not a 4x4 matrix (16 elements in one
    *                   or more dimensions).
    *                   <p>
    * <br>Possible throws:<p>
    * <ul>
    * <li>   ComponentException  - with 'code' set to : <b>E_INVALID_TRANSFORM</b></li>
    * </ul>
    */             
    public final synchronized void setTransform(Object values) {
        if (values == null) {
            // Null clears the transform, so simpleUpdate then adds none.
            transform = null;
        }
        else {
            ArrayAndNullMap array = null;
            try {
                array = ArrayUtil.createArray(double.class, values);
            }
            catch (Exception e) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TRANSFORM, 
                    e.getMessage());
            }
            if (array.getNullMask() != null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TRANSFORM,
                    "invalid null values in transform");
            }
            ArrayDouble dArray = new ArrayDouble(array.getArray());
            // Any shape is accepted as long as there are 16 values in total, such as a 4x4 array
            // or a flat array of 16.
            if (dArray.getNumValues() != 16) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TRANSFORM,
                    "transform matrix should be 4x4, with exactly 16 values");
            }
            
            Matrix4x4 newTransform = new Matrix4x4(dArray.getNativeArrayDouble());
            transform = newTransform;
        }
        sendUpdateNeeded();
    } //setTransform
    
    
    public synchronized IFieldSource getOutputField() {
        return outputSource;
    }
    
    /**
    * Gets the current number of coordinates for the output field
    */
    public synchronized int getNumVerts() {
        // Returns 0 when coordinates were never set or have been cleared.
        return (coords != null ? coords.getNumValues() : 0);
    }
    
    public synchronized String getReleaseInfo() {
        return releaseTag;
    }
    
    // private methods
    
    private void appendToDataArray(DataArray array, Object values, Object nullMask) {
        // Values are converted to the array's own data class, so appending cannot change its type.
        ArrayAndNullMap arrayUtil = ArrayUtil.createArray(array.getDataClass(), values, nullMask);
        ArrayUtil.appendArray(array, arrayUtil.getArray(), arrayUtil.getNullMask());
        sendUpdateNeeded();        
    }
    
    private final void storeVerts(ArrayPointFloat3 inputArray, NullMask nullMask) 
        throws ComponentException 
    {
        // The first call adopts the array and its mask, which may be null. Later calls append both
        // values and mask entries.
        if (coords == null) {
            coords = new DataArray(inputArray);
            coords.setNullMask(nullMask);
        }
        else {
            ArrayUtil.appendArray(coords, inputArray, nullMask);
        }
        sendUpdateNeeded();    
    }    
    
    private DataArray createDataArray(Class componentType, Object values, Object nullMask, DataTagEnum tag) {
        ArrayAndNullMap arrayUtil = ArrayUtil.createArray(componentType, values, nullMask);
        DataArray array = new DataArray(arrayUtil.getArray());
        NullMask foundMask = arrayUtil.getNullMask();
        // A mask is attached only when conversion produced one, either from null entries or from
        // the given mask.
        if (foundMask != null)
            array.setNullMask(foundMask);
        array.setTag(tag);
        return array;
    }
        
        /**
         * Extents and transform are kept. Only the coordinates, cell sets and data lists are
         * replaced, so new indices start again at zero.
         */
        private void clearState() {
            coords = null;
            cellSetDataArrays = new Map();
            nodeDataArrays = new Map();
            cellSets = new Map();
        }

        /**
        * Utility method to convert an int[] to a Dimensions object
        */
        private Dimensions toDimensions(int[] dims) {
            if (dims == null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DIMENSIONS,
                    "dimensions must be non null");
            }
            int num = dims.length;
            for (int i = 0; i < num; i++) {
                // Zero is allowed; only negative sizes are rejected.
                if (dims[i] < 0) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DIMENSIONS,    
                        "dimension may not be negative");                
                }
            }
            return new Dimensions(dims);
        }
    
    private void storeExtents(ArrayPointFloat3 inputExtents) {
        // Requires exactly two points, the minimum and the maximum; a new call replaces the
        // previous pair.
        if (inputExtents == null ||
            inputExtents.getNumValues() != 2) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_EXTENTS,
                "invalid extents array, only 2 values (the minimum and maximum extents) should be defined");    
        }
        this.extents = inputExtents;
        sendUpdateNeeded();            
    }
     
    /*
    * Internal Class.
    * <p>
    * The CellSetInfo class defines a list of cell indices. An implicit CellSetInfo defines
    * a fixed number of cells from the specified index.
    */
    class CellSetInfo {
        private CellTypeEnum cellType;
        private int implicitCells;
        private int offset;
        private Dimensions dimensions;
        private ArrayInt indices, offsets;
        private Map dataArrays = new Map();
        
        // scratch buffers
        int firstIndex;
        /**
         * Scratch outputs of resolveImplicit: firstIndex for the compact form and resolvedIndices
         * for the explicit one.
         */
        ArrayInt resolvedIndices;
                    
        /**
         * Implicit set of inCount cells taken from coordinates starting at off. Mesh types are
         * rejected here and must use the dimension constructors.
         */
        public CellSetInfo(CellTypeEnum type, int inCount, int off) {
            checkImplicitAllowed(type);
            cellType = type;
            implicitCells = inCount;
            offset = off;
            indices = null;
            offsets = null;
            computeOffsets();
        }
        
        public CellSetInfo(CellTypeEnum type, ArrayInt inIndices) {
            // The whole list is checked against the minimum as a single cell, since without
            // offsets it forms one strip or polygon.
            checkMinCount(type, inIndices.getNumValues()); 
            checkMeshIndices(type, inIndices);                    
            cellType = type;
            implicitCells = 0;
            offset = 0;    
            indices = inIndices;        
            offsets = null;
            computeOffsets();
        }
                        
        /**
         * Explicit set with caller-supplied offsets, so computeOffsets is not called.
         */
        public CellSetInfo(CellTypeEnum type, ArrayInt inIndices, ArrayInt inOffsets) {
            checkOffsets(type, inIndices, inOffsets);
            checkMeshIndices(type, inIndices);            
            cellType = type;
            implicitCells = 0;
            offset = 0;    
            indices = inIndices;        
            offsets = inOffsets;
        }
        
        /**
         * Mesh built from sizes only; with no indices, the mesh create methods build it from
         * dimensions.
         */
        public CellSetInfo(int m, int n) {
            cellType = CellTypeEnum.QUADRILATERAL_MESH;
            implicitCells = 0;
            offset = 0;    
            dimensions = new Dimensions(m, n);
            indices = null;        
            offsets = null;
        }
        
        /**
         * Mesh built from sizes only; with no indices, the mesh create methods build it from
         * dimensions.
         */
        public CellSetInfo(int l, int m, int n) {
            cellType = CellTypeEnum.HEXAHEDRON_MESH;
            implicitCells = 0;
            offset = 0;    
            dimensions = new Dimensions(l, m, n);
            indices = null;        
            offsets = null;
        }
        
        public void appendIndices(ArrayInt newIndices) {
            checkAppendable(cellType);
            // A null or empty append does nothing, but only after mesh types have already been
            // rejected.
            int newCount = (newIndices == null ? 0 : newIndices.getNumValues());
            if (newCount == 0)
                return;
            // The new cell must meet the type minimum, for example at least 3 indices for a
            // triangle strip.
            if (offsets != null)
                checkMinCount(cellType, newCount);
                
            if (indices != null) {
                Dimensions dims = indices.getDimensions();
                // Appended values may only extend a one-dimensional index list.
                if (dims.getNumDimensions() != 1) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_ILLEGAL_INDICES_APPEND,
                        "cannot append to multi-dimensional indices array");    
                }
                for (int i = 0; i < newCount; i++) {
                    indices.pushBack(newIndices.getValue(i));
                }
            }
            else {
                // With no stored indices the new array is adopted as is.
                indices = newIndices; 
            }
            // When offsets exist, as computeOffsets makes for non-empty strips and polygons, each
            // append becomes one new cell ending at the previous end plus newCount. For example,
            // [0, 4] plus 3 indices gives [0, 4, 7]. Without offsets the index list just grows.
            if (offsets != null) {
                int curOffset = offsets.getValue(offsets.getNumValues() - 1);
                offsets.pushBack(curOffset + newCount);
            }
        } //appendIndices
        
        public void appendIndicesAndOffSets(ArrayInt newIndices, ArrayInt newOffsets) {
            // Validates the new block on its own terms: its offsets must start at zero and end at
            // its own index count.
            checkOffsets(cellType, newIndices, newOffsets);
            if (indices != null) {
                Dimensions dims = indices.getDimensions();
                if (dims.getNumDimensions() != 1) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_ILLEGAL_INDICES_APPEND,
                        "cannot append to multi-dimensional indices array");    
                }
                for (int i = 0; i < newIndices.getNumValues(); i++) {
                    indices.pushBack(newIndices.getValue(i));
                }
            }
            else {
                indices = newIndices; 
            }            
            // New offsets are rebased onto the last stored end, and their leading zero is dropped.
            // Stored [0, 4] with new [0, 3, 5] becomes [0, 4, 7, 9].
            if (offsets != null) {
                int curOffset = offsets.getValue(offsets.getNumValues() - 1);
                for (int i = 1; i < newOffsets.getNumValues(); i++) {
                    offsets.pushBack(newOffsets.getValue(i) + curOffset);
                }
            }
            else {
                // Without stored offsets the new array is adopted, so the new block alone sets the
                // cell layout.
                offsets = newOffsets;
            }        
        }
            
        public int addDataArray(DataArray array) {
            return dataArrays.put(array);
        }
        
        public void removeDataArray(int dataArrayIndex) {
            DataArray existing = (DataArray)dataArrays.remove(dataArrayIndex);
            if (existing == null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                    "invalid data array index");
            }            
        }
        
        DataArray getDataArray(int dataArrayIndex) {
            DataArray array = (DataArray)dataArrays.get(dataArrayIndex);
            if (array == null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDEX,
                    "invalid data array index");
            }
            return array;
        }
                    
        /**
         * Dispatches on the stored type. numVerts is the coordinate count used for range checks
         * and implicit limits, and cellSetIndex only labels error messages.
         */
        public CellSetBase createCellSet(int numVerts, int cellSetIndex) {
            try {
                if (cellType == CellTypeEnum.POINT)
                    return createPointCellSet(numVerts);
                else if (cellType == CellTypeEnum.LINE)
                    return createLineCellSet(numVerts);
                else if (cellType == CellTypeEnum.LINE_STRIP)
                    return createLineStripCellSet(numVerts);
                else if (cellType == CellTypeEnum.TRIANGLE)
                    return createTriangleCellSet(numVerts);
                else if (cellType == CellTypeEnum.TRIANGLE_STRIP)
                    return createTriangleStripCellSet(numVerts);
                else if (cellType == CellTypeEnum.QUADRILATERAL)
                    return createQuadCellSet(numVerts);
                else if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
                    return createQuadMeshCellSet(numVerts);
                else if (cellType == CellTypeEnum.TETRAHEDRON)
                    return createTetraCellSet(numVerts);
                else if (cellType == CellTypeEnum.HEXAHEDRON)
                    return createHexCellSet(numVerts);
                else if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
                    return createHexMeshCellSet(numVerts);
                else if (cellType == CellTypeEnum.CONVEX_POLYGON)
                    return createConvexPolygonCellSet(numVerts);
                else if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
                    return createNonconvexPolygonCellSet(numVerts);
                else {
                    // Thrown inside the try, so it is relabelled like any other failure.
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_CELLSET_TYPE,
                        "unsupported or invalid cell set type specified");
                }
            }
            catch (ComponentException e1) {
                int eVal = e1.getCode();
                String msg = e1.getMessage();
                msg = typeName(cellType) + " cell set (" + Integer.toString(cellSetIndex) + ") :  " + msg;
                // Rebuilt with the original code and a message prefixed by the type and the cell
                // set index. The component stays null until simpleUpdate attaches the builder.
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, eVal, msg);
            }
        } //createCellSet
        
        CellSetBase createPointCellSet(int count) {
            CellSetBase set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in point cell set");    
            }
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            if (resolveImplicit(implicitCells, sourceSize, count, false)) {
                set = new PointCellSet(firstIndex);
            } 
            else {
                set = new PointCellSet(resolvedIndices);
            }    
            attachCellData(set);
            return set;
        }

        CellSetBase createLineCellSet(int count) {
            CellSetBase set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in line cell set");    
            }
            // Each line takes two indices, so 3 implicit lines resolve 6 indices.
            int numImplicit = implicitCells * 2;
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            // An explicit index list must hold whole lines; 5 indices are rejected.
            if (sourceSize % 2 != 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "invalid indices array size, array does not contain complete set of lines");    
            }
            if (resolveImplicit(numImplicit, sourceSize, count, false)) {
                // firstIndex counts indices, so 6 becomes 3 lines.
                set = new LineCellSet(firstIndex / 2);
            } 
            else {
                set = new LineCellSet(resolvedIndices);
            }    
            attachCellData(set);            
            return set;
        }
        
        CellSetBase createLineStripCellSet(int count) {
            CellSetBase set;
            int numImplicit = (implicitCells == 0 ? 0 : implicitCells + 1);
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            // An offsets array of n entries describes n - 1 cells, and without offsets there is
            // one cell. Offsets are passed on only for more than one cell, and in that case the
            // compact implicit form is refused.
            int offCount = (offsets == null ? 1 : offsets.getNumValues() - 1);
            // With 4 implicit cells at offset zero and no stored indices, 5 indices are resolved,
            // firstIndex is 5, and 4 is passed to the cell set.
            if (resolveImplicit(numImplicit, sourceSize, count, offCount > 1)) {
                // if implicit and no offsets, then just a single linestrip
                set = new LineStripCellSet(firstIndex - 1);
            }
            else {
                ArrayInt cellOffsets = (offCount > 1 ? offsets : null);
                set = new LineStripCellSet(resolvedIndices, cellOffsets);
            }
            attachCellData(set);
            return set;
        }    

        CellSetBase createTriangleCellSet(int count) {
            CellSetBase set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in triangle cell set");    
            }
            // Each triangle takes three indices, so 2 implicit triangles resolve 6 indices.
            int numImplicit = implicitCells * 3;
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            if (sourceSize % 3 != 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "invalid indices array size, array does not contain complete set of triangles");    
            }
            if (resolveImplicit(numImplicit, sourceSize, count, false)) {
                // firstIndex counts indices, so 6 becomes 2 triangles.
                set = new TriangleCellSet(firstIndex / 3);
            } 
            else {
                set = new TriangleCellSet(resolvedIndices);
            }    
            attachCellData(set);
            return set;
        }
        
        CellSetBase createTriangleStripCellSet(int count) {
            CellSetBase set;
            int numImplicit = (implicitCells == 0 ? 0 : implicitCells + 2);
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            int offCount = (offsets == null ? 1 : offsets.getNumValues() - 1);
            // With 3 implicit cells at offset zero and no stored indices, 5 indices are resolved,
            // firstIndex is 5, and 3 is passed to the cell set.
            if (resolveImplicit(numImplicit, sourceSize, count, offCount > 1)) {
                // if implicit and no offsets, then just a single trianglestrip
                set = new TriangleStripCellSet(firstIndex - 2);
            }
            else {
                ArrayInt cellOffsets = (offCount > 1 ? offsets : null);
                set = new TriangleStripCellSet(resolvedIndices, cellOffsets);
            }
            attachCellData(set);
            return set;
        }    

        CellSetBase createQuadCellSet(int count) {
            CellSetBase set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in quadrilateral cell set");    
            }
            // Each quadrilateral takes four indices.
            int numImplicit = implicitCells * 4;
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            if (sourceSize % 4 != 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "invalid indices array size, array does not contain complete set of quadrilaterals");    
            }
            if (resolveImplicit(numImplicit, sourceSize, count, false)) {
                // firstIndex counts indices, so 8 becomes 2 quadrilaterals.
                set = new QuadrilateralCellSet(firstIndex / 4);
            } 
            else {
                set = new QuadrilateralCellSet(resolvedIndices);
            }    
            attachCellData(set);
            return set;
        }
        
        CellSetBase createQuadMeshCellSet(int numVerts) {
            QuadrilateralMeshCellSet set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in quadrilateral mesh cell set");    
            }
            // Mesh cell sets cannot be implicit; checkImplicitAllowed already stops this at
            // construction.
            if (implicitCells > 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_IMPLICIT_CELLS,
                    "encountered unexpected implicit cells in quadrilateral mesh cell set");    
            }
            int numDims = (dimensions == null ? 0 : dimensions.getNumDimensions());
            
            // A mesh comes either from sizes given to addMeshCellSet or from shaped indices, never
            // both.
            if (numDims > 0 && indices != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "cannot define both implicit and explicit cells in quadrilateral mesh cell set");    
            }
            if (numDims > 0) {
                // create based just on m.n
                int m = dimensions.getDimension(0);
                int n = dimensions.getDimension(1);
                set = new QuadrilateralMeshCellSet(m, n);
            }
            else {
                // infer from indices
                Dimensions dim = indices.getDimensions();
                // The indices must have kept the two-dimensional shape set in addMeshCellSet.
                if (dim.getNumDimensions() != 2) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                        "a quadrilateral mesh indices must be two dimensional");    
                }
                set = new QuadrilateralMeshCellSet(indices);
            }
            attachCellData(set);
            return set;
        } 

        CellSetBase createTetraCellSet(int count) {
            CellSetBase set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in quadrilateral cell set");    
            }
            // Each tetrahedron takes four indices.
            int numImplicit = implicitCells * 4;
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            if (sourceSize % 4 != 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "invalid indices array size, array does not contain complete set of quadrilaterals");    
            }
            if (resolveImplicit(numImplicit, sourceSize, count, false)) {
                // firstIndex counts indices, so 8 becomes 2 tetrahedra.
                set = new TetrahedronCellSet(firstIndex / 4);
            } 
            else {
                set = new TetrahedronCellSet(resolvedIndices);
            }    
            attachCellData(set);
            return set;
        }

        CellSetBase createHexCellSet(int count) {
            CellSetBase set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in quadrilateral cell set");    
            }
            // Each hexahedron takes eight indices.
            int numImplicit = implicitCells * 8;
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            if (sourceSize % 8 != 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "invalid indices array size, array does not contain complete set of quadrilaterals");    
            }
            if (resolveImplicit(numImplicit, sourceSize, count, false)) {
                // firstIndex counts indices, so 16 becomes 2 hexahedra.
                set = new HexahedronCellSet(firstIndex / 8);
            } 
            else {
                set = new HexahedronCellSet(resolvedIndices);
            }    
            attachCellData(set);
            return set;
        }
        
        CellSetBase createHexMeshCellSet(int numVerts) {
            HexahedronMeshCellSet set;
            if (offsets != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_OFFSETS_ARRAY,
                    "encountered unexpected offset array in hexahedron mesh cell set");    
            }
            // Mesh cell sets cannot be implicit; checkImplicitAllowed already stops this at
            // construction.
            if (implicitCells > 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_UNEXPECTED_IMPLICIT_CELLS,
                    "encountered unexpected implicit cells in hexahedron mesh cell set");    
            }
            int numDims = (dimensions == null ? 0 : dimensions.getNumDimensions());
            // A mesh comes either from sizes given to addMeshCellSet or from shaped indices, never
            // both.
            if (numDims > 0 && indices != null) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_INDICES_ARRAY,
                    "cannot define both implicit and explicit cells in hexahedron mesh cell set");    
            }
                        
            if (numDims > 0) {
                // create based just on l.m.n
                int l = dimensions.getDimension(0);
                int m = dimensions.getDimension(1);
                int n = dimensions.getDimension(2);
                set = new HexahedronMeshCellSet(l, m, n);
            }
            else {
                // infer from indices
                Dimensions dim = indices.getDimensions();
                // The indices must have kept the three-dimensional shape set in addMeshCellSet.
                if (dim.getNumDimensions() != 3) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                        "a quadrilateral mesh indices must be three dimensional");    
                }
                set = new HexahedronMeshCellSet(indices);
            }
            attachCellData(set);
            return set;
        } 
               
        CellSetBase createConvexPolygonCellSet(int count) {
            // Implicit polygon sets resolve implicitCells + 2 indices, so 4 implicit cells give 6.
            int numImplicit = (implicitCells == 0 ? 0 : implicitCells + 2);
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            int offCount = (offsets == null ? 1 : offsets.getNumValues() - 1);
            // polygons always need resolved indices
            resolveImplicit(numImplicit, sourceSize, count, true);
            // A single polygon is passed without offsets.
            ArrayInt cellOffsets = (offCount > 1 ? offsets : null);
            ConvexPolygonCellSet set = new ConvexPolygonCellSet(resolvedIndices, cellOffsets);
            attachCellData(set);
            return set;
        }

        CellSetBase createNonconvexPolygonCellSet(int count) {
            // Implicit polygon sets resolve implicitCells + 2 indices, so 4 implicit cells give 6.
            int numImplicit = (implicitCells == 0 ? 0 : implicitCells + 2);
            int sourceSize = (indices == null ? 0 : indices.getNumValues());
            int offCount = (offsets == null ? 1 : offsets.getNumValues() - 1);
            // polygons always need resolved indices
            resolveImplicit(numImplicit, sourceSize, count, true);
            // A single polygon is passed without offsets.
            ArrayInt cellOffsets = (offCount > 1? offsets : null);
            NonconvexPolygonCellSet set = new NonconvexPolygonCellSet(resolvedIndices, cellOffsets);
            attachCellData(set);
            return set;
        }
        
        /**
         * Each cell data array must hold one value per cell of the built set. Removed (null) slots
         * are skipped, and i in the message is the index within this cell set.
         */
        void attachCellData(CellSetBase set) {
            int setCount = set.getNumCells();
            int num = dataArrays.size();
            for (int i = 0; i < num; i++) {
                DataArray cellData = (DataArray)dataArrays.get(i);
                if (cellData == null) 
                    continue;
                
                int curCount = cellData.getNumValues();
                if (curCount != setCount) {
                    String msg = "cell data array (" +
                        Integer.toString(i) + ") has a size of " + Integer.toString(curCount) + " which does not match the number of cells " + 
                        Integer.toString(setCount);
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, msg);
                }
                set.addCellData(cellData);
            }    
        }
        
        /**
         * The result holds count implicit indices starting at offset, followed by the stored
         * indices after range checking. For count 3, offset 2, stored [0, 5] and 6 coordinates,
         * the result is [2, 3, 4, 0, 5].
         */
        ArrayInt buildIndices(int count, int sourceSize, int numVerts) {
            // create an ArrayInt that contains the specified number of implicit cells, followed
            // by the specified number explicits cells
            ArrayInt result = new ArrayInt(new Dimensions(count + sourceSize));
            for (int i = 0; i < count; i++)
                result.setValue(i, i + offset);
            
            for (int i = 0; i < sourceSize; i++) {
                int indice = indices.getValue(i);
                // Valid indices are 0 to numVerts - 1, and the bound printed in the message is
                // exclusive.
                if (indice < 0 || indice >= numVerts) {
                    String msg = "indice is out or range, indice[" + Integer.toString(i) + "] = " + Integer.toString(indice) +
                        ", which is not in the range 0 to " + Integer.toString(numVerts) + " (number of coordinates)";
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_OUT_OF_RANGE_INDICE, msg);
                }
                result.setValue(count + i, indice);
            }
            return result;
        }
        
        /**
         * Checks the first count stored indices against the coordinate count. With count zero
         * nothing is read, so indices may then be null.
         */
        void checkIndexRange(int count, int numVerts) {
            for (int i = 0; i < count; i++) {
                int indice = indices.getValue(i);
                if (indice < 0 || indice >= numVerts) {
                    String msg = "indice is out or range, indice[" + Integer.toString(i) + "] = " + Integer.toString(indice) +
                        ", which is not in the range 0 to " + Integer.toString(numVerts) + " (number of coordinates)";
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_OUT_OF_RANGE_INDICE, msg);
                }
            }        
        }
                
        /**
         * Chooses between a compact implicit cell set, described only by firstIndex, and an
         * explicit one held in resolvedIndices, and returns true for the compact case. count is
         * the number of implicit indices wanted, not cells. sourceSize is the number of stored
         * explicit indices and numVerts the coordinate count. Both results are scratch fields, so
         * callers read them straight after this call and use only the one that matches the return
         * value.
         */
        boolean resolveImplicit(int count, int sourceSize, int numVerts, boolean useOffsets) {
            boolean didImplicit = false;
            // if no explicit indices, and cell offset is zero, just need record the number of cells
            // otherwise we make an explicit indices array
            if (count <= 0) {
                // explicit indices -- nothing special
                checkIndexRange(sourceSize, numVerts);
                // A count of zero or less means there are no implicit cells. The stored indices
                // are used directly, and they may be null when none were given.
                resolvedIndices = indices;
            }
            else {
                // Implicit indices run from offset to offset + count - 1, so they must stay below
                // numVerts. For example, 6 implicit indices at offset 2 need at least 8
                // coordinates.
                if (count + offset > numVerts) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_IMPLICIT_CELLS,
                        "not enough coordinates in field to create the specified number of implicit cells at the specified offset");
                        
                }
                    
                // The compact form is only possible when the implicit indices start at coordinate
                // zero and no per-cell offsets are needed. Any other case is expanded into an
                // explicit array.
                if (offset == 0 && !useOffsets) {
                    // avoid any further checking if existing indices can be used as is
                    if (indices != null) {
                        // verify existing indices continue the implicit sequence
                        boolean same = true;
                        // Stored indices that continue the implicit run exactly (count, count + 1,
                        // ...) keep the compact form. With count 6 and stored indices [6, 7],
                        // firstIndex becomes 8.
                        for (int i = 0; i < sourceSize; i++) {
                            if (indices.getValue(i) != count + i) {
                                same = false;
                                break;
                            }
                        }
                        if (same) {
                            checkIndexRange(sourceSize, numVerts);
                            firstIndex = count + sourceSize;
                            didImplicit = true;
                        }
                        else {
                            // Any break in the run forces a full array of the implicit indices
                            // followed by the stored ones.
                            resolvedIndices = buildIndices(count, sourceSize, numVerts);
                        }
                    }
                    else {
                        // no existing indices, so just count from offset
                        firstIndex = count;
                        didImplicit = true;
                    }
                }
                else {
                    // A non-zero offset, or a layout with several cells, needs explicit indices
                    // even when no indices are stored.
                    resolvedIndices = buildIndices(count, sourceSize, numVerts);
                }
            }
            return didImplicit;        
        }
            
        /**
         * Gives strip and polygon cell sets a single cell through the two-entry offsets array [0,
         * eCount]. An implicit line strip takes implicitCells + 1 indices and a triangle strip
         * implicitCells + 2, so 4 implicit line strip cells give [0, 5]. Polygons take
         * implicitCells + 2. Explicit indices form one cell over all of them, so 7 indices give [0,
         * 7].
         */
        void computeOffsets() {
            // strips and polygons get a single cell spanning all of their implicit or explicit indices
            int eCount = 0;
            
            if (implicitCells > 0) {
                if (cellType == CellTypeEnum.LINE_STRIP)
                    eCount = implicitCells + 1;
                else if (cellType == CellTypeEnum.TRIANGLE_STRIP)
                    eCount = implicitCells + 2;
                else if (cellType == CellTypeEnum.CONVEX_POLYGON)
                    eCount = implicitCells + 2;
                else if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
                    eCount = implicitCells + 2;
            }
            else if (indices != null) {
                // support offsets for these complex cellsets
                if (cellType == CellTypeEnum.LINE_STRIP)
                    eCount = indices.getNumValues();
                else if (cellType == CellTypeEnum.TRIANGLE_STRIP)
                    eCount = indices.getNumValues();
                else if (cellType == CellTypeEnum.CONVEX_POLYGON)
                    eCount = indices.getNumValues();
                else if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
                    eCount = indices.getNumValues();
            }   
            // eCount stays zero for other cell types and for an empty set. Offsets then stay null,
            // which the atomic and mesh create methods require.
            if (eCount > 0) {
                offsets = new ArrayInt(new Dimensions(0));
                offsets.pushBack(0);
                offsets.pushBack(eCount);     
            } 
        }
        
        /**
         * Offsets are end-aligned: n + 1 entries for n cells, starting at zero and ending at the
         * index count, and each span must meet the type minimum. For 7 indices, [0, 3, 7]
         * describes cells of 3 and 4 indices. Types other than strips and polygons are rejected
         * before the array is read, and a null array counts as length zero. On success the array
         * is reshaped to one dimension.
         */
        void checkOffsets(CellTypeEnum cellType, ArrayInt inCells, ArrayInt inOffsets) {
            int cellsLen = (inCells == null ? 0 : inCells.getNumValues());
            int offsLen = (inOffsets == null ? 0 : inOffsets.getNumValues());
            checkOffsetsAllowed(cellType);
            if (offsLen < 2) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                    "offsets array must have 2 or more elements");
            }
            if (inOffsets.getValue(0) != 0) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                    "first offset value must be zero");
            }
            if (inOffsets.getValue(offsLen - 1) != cellsLen) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,
                    "last offset value must equal the number of indices");
            }
            // Spans below the type minimum are rejected, and since the minimum is at least 2, a
            // decreasing pair of offsets is rejected too.
            for (int i = 1; i < offsLen; i++)
                checkMinCount(cellType, inOffsets.getValue(i) - inOffsets.getValue(i-1));
                
            // flatten offsets to one dimensional
            inOffsets.setDimensions(new Dimensions(offsLen));
        }
        
        /**
         * Minimum indices per cell are 2 for line strips and 3 for triangle strips and both
         * polygon types; other types have no minimum here. Failures carry E_INVALID_OFFSETS_ARRAY
         * even when only indices were given.
         */
        void checkMinCount(CellTypeEnum cellType, int len) {
            if (cellType == CellTypeEnum.LINE_STRIP) {
                if (len < 2)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, 
                        "each line strip requires at least two indices");
            }
            else if (cellType == CellTypeEnum.TRIANGLE_STRIP) {
                if (len < 3)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, 
                        "each triangle strip requires at least three indices");
            }
            else if (cellType == CellTypeEnum.CONVEX_POLYGON) {
                if (len < 3)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, 
                        "each polygon requires at least three indices");
            }
            else if (cellType == CellTypeEnum.NONCONVEX_POLYGON) {
                if (len < 3)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY, 
                        "each polygon requires at least three indices");
            }
        }
        
        /**
         * Mesh index arrays must keep 2 (quadrilateral) or 3 (hexahedron) dimensions. Every other
         * type's array is reshaped to one dimension of the same length.
         */
        void checkMeshIndices(CellTypeEnum cellType, ArrayInt indexArray) {
            int count = indexArray.getNumValues();
            Dimensions dims = indexArray.getDimensions();
            int numDims = dims.getNumDimensions();
            if (cellType == CellTypeEnum.QUADRILATERAL_MESH) {
                if (numDims != 2) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                        "a quadrilateral mesh's indices must be two dimensional");    
                }
            }
            else if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
                if (numDims != 3) {
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                        "a hexahedron mesh indices must be three dimensional");
                }
            }
            else {
                // flatten non mesh data to one dimensional
                indexArray.setDimensions(new Dimensions(count));
            }
        } //checkMeshIndices
        
        /**
         * Mesh cell sets have a fixed shape and cannot be extended; the error code is
         * E_INVALID_NUM_MESH_DIMENSIONS.
         */
        void checkAppendable(CellTypeEnum cellType) {
            if (cellType == CellTypeEnum.QUADRILATERAL_MESH) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                    "cannot append indices to a quadrilateral mesh");
            }
            else if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                    "cannot append indices to a hexahedron mesh");
            }
        }
        
        String typeName(CellTypeEnum cellType) {
            return cellType.toString();
        }
            
        /**
         * Only strips and polygons may carry offsets.
         */
        void checkOffsetsAllowed(CellTypeEnum cellType) {
            if (cellType == CellTypeEnum.LINE_STRIP)
                return;
            else if (cellType == CellTypeEnum.TRIANGLE_STRIP)
                return;
            else if (cellType == CellTypeEnum.CONVEX_POLYGON)
                return;
            else if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
                return;
                
            String name = typeName(cellType);
            throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_OFFSETS_ARRAY,    
                name + " cellset's cannot have offsets");
        }
        
        /**
         * Mesh types need sizes or shaped indices, so the implicit constructor refuses them.
         */
        void checkImplicitAllowed(CellTypeEnum cellType) {
            if (cellType == CellTypeEnum.QUADRILATERAL_MESH) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                    "use method addMeshCellSet to create quadrilateral mesh cellsets with implicit dimensions");
            }
            else if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_MESH_DIMENSIONS,
                    "use method addMeshCellSet to create hexahedron mesh cellsets with implicit dimensions");
            }
        }            
    }  //CellSetInfo


    // ----- utilities ----- //
    
    /*
     * Holds a list of objects addressed by the index returned from put. A removed item leaves
     * an empty (null) slot, so the indices of the other items stay valid.
     */
     static class Map {
        private Object items[];
        private int count;
        private int capacity;

        /**
         * Shared by all maps as both the starting size and the growth step.
         */
        private static int initialCapacity = 256; 

        /*
         * Pre-allocates the array of items.
         */
         public Map() {    
            capacity = initialCapacity; 
            items = new Object[capacity];
            count = 0;
        }

        /*
         * Returns the number of slots used, including empty (removed) ones.
         */
         public int size() { 
            return count; 
        }

        /*
         * Appends an item to the end of the list, growing the storage when full,
         * and returns the index of the item.
         */
         public int put(Object item) {
            // Storage grows by a fixed 256 slots at a time. The 257th put copies the 256 existing
            // items into a 512-slot array.
            if (count >= capacity) {
                // need expand items array by 'initialCapacity' more elements
                Object oldItems[] = items;
                items = new Object[capacity + initialCapacity];
                             
                for (int i = 0; i < capacity; i++) { 
                    items[i] = oldItems[i];
                }
                capacity += initialCapacity;
            }
            
            items[count] = item;
            // Indices are never reused, even after remove, so an index stays tied to one item
            // until reset replaces the map.
            return count++;
        }

        /*
         * Removes and returns the item at the given index.
         * Returns null if the index is not in [zero, size()).
         */
         public Object remove(int index) {        
            Object returnItem = null;
            
            // Out-of-range indices and already removed slots both give null, which callers turn
            // into E_INVALID_INDEX.
            if (!(index < 0 || index >= count)) {
                returnItem = items[index];                 
                items[index] = null; // leave an empty slot
            }
            
            return returnItem; /* might return NULL */ 
        }  

        /*
         * The method retrieves the item in the given index.
         * Index must be in [zero, size()) (o.w. NULL is returned.)
         */
         public Object get(int index) {
            Object item = null;
            if (!(index < 0 || index >= count)) {
                item = items[index];
            }
            return item; /* might return NULL */ 
          }     
        }  // Map
        
    } //UnstructuredFieldBuilder
