/*
 * Builds a regular icosahedron of radius 0.5 centred on the origin and publishes it as the node's
 * output field. The constructor wires a SimpleDispatcher to this node and registers
 * outputFieldSource as an output. simpleUpdate, the ISimpleDispatched hook, drops the previous
 * child and field, fills twelve vertices and twenty triangles into an UnstructuredMesh, and
 * attaches per-vertex normals. It then wraps the mesh in the inner GlyphData field and adds a
 * GeometrySceneNode child that renders that same field. GlyphData also holds whatever render cache
 * is set on it.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

/**
 * Source node that generates a 3D icosahedron glyph.
 */
public class IcosahedronGlyph extends ComponentSceneNode implements ISimpleDispatched {

  private final static String copyright = "Copyright 1997-2000 Example Vendor";     

  private static final String releaseInfo = "OV241/40419";
  /**
   * Created once per node and reused, so each update replaces only the field it holds, never the
   * source itself.
   */
  private FieldSource outputFieldSource;
  
  /**
   * The default constructor.
   */
  public IcosahedronGlyph() {
    this("IcosahedronGlyph");
  }

  /**
   * The constructor with name.
   * @param name  the name of this node
   */
  public IcosahedronGlyph(String name) {
    super(name);
    _setDispatcher(new SimpleDispatcher(this));
    
    outputFieldSource = new FieldSource(this, "outputField");
    _addOutputDataSource(outputFieldSource);
  }

  /** 
   * @return The output field source for this node.
   */  
  public synchronized IFieldSource getOutputField() {
    return outputFieldSource;
  }

  /** 
   * @return The release information.
   */  
  public synchronized String getReleaseInfo() {
    return this.releaseInfo;
  }

  /**
   * Generate the field data for this node.
   */
  public void simpleUpdate() {

    // clear children in case executed more than once
    removeAllChildren();
    
    // invalidate our output fields
    outputFieldSource.setField(null);
    
    // Determine the geometry of the icosahedron
    double rt5 = Math.sqrt(5.0);
    // depth is the golden ratio, about 1.618. The vertices are the cyclic permutations of (±depth,
    // ±1, 0), scaled by 0.5/length.
    double depth = 0.5d * (1.0d + rt5);
    double length = Math.sqrt(depth*depth + 1.0d);
    // Worked example: length = sqrt(1.618² + 1) ≈ 1.902, so a ≈ 0.4253 and b ≈ 0.2629. Because a²
    // + b² = 0.25, every vertex lies 0.5 from the origin.
    float a = (float) (0.5d*depth/length);
    float b = (float) (0.5d/length);
    
    // Create vertices, normals and faces data structures
    ArrayPointFloat3 vtxPoint = new ArrayPointFloat3(new Dimensions(12));
    // Vertices 0 and 2 differ only in the sign of b and lie 2b ≈ 0.526 apart. Vertices 0 and 8 lie
    // sqrt(0.5 − 2ab) ≈ 0.526 apart, the equal edge length an equilateral face needs.
    vtxPoint.setValue(0, new PointFloat3(a, b, 0.0f));
    vtxPoint.setValue(1, new PointFloat3(-a, b, 0.0f));
    vtxPoint.setValue(2, new PointFloat3(a, -b, 0.0f));
    vtxPoint.setValue(3, new PointFloat3(-a, -b, 0.0f));
    vtxPoint.setValue(4, new PointFloat3(b, 0.0f, a));
    vtxPoint.setValue(5, new PointFloat3(b, 0.0f, -a));
    vtxPoint.setValue(6, new PointFloat3(-b, 0.0f, a));
    vtxPoint.setValue(7, new PointFloat3(-b, 0.0f, -a));
    vtxPoint.setValue(8, new PointFloat3(0.0f, a, b));
    vtxPoint.setValue(9, new PointFloat3(0.0f, -a, b));
    vtxPoint.setValue(10, new PointFloat3(0.0f, a, -b));
    vtxPoint.setValue(11, new PointFloat3(0.0f, -a, -b));
    
    // Create empty mesh, add vertex data and set coordinates
    DataArray coords = new DataArray(vtxPoint);
    UnstructuredMesh mesh = new UnstructuredMesh(coords);
   
    // Create and add the normals
    DataArrayBase normals = new DataArray(vtxPoint);
    // The normals come from the same vtxPoint array as the coordinates. For a shape centred on the
    // origin, each position points straight out from the surface, with length 0.5.
    normals.setTag(DataTagEnum.NORMAL);

    // Create and add the faces
    ArrayInt facePoint = new ArrayInt(new Dimensions(3,20));
    // Twenty rows of three vertex indices are stored flat, so face f uses slots 3f to 3f+2. Face 0
    // is (0, 8, 4), and the cross product of its edges is about (0.138, 0.138, 0.138), pointing
    // away from the centre, so it winds counter-clockwise seen from outside. Edited or added rows
    // need the same outward winding.
    facePoint.setValue(0,  0); facePoint.setValue(1,  8); facePoint.setValue(2,  4); 
		facePoint.setValue(3,  0); facePoint.setValue(4,  5); facePoint.setValue(5, 10); 
		facePoint.setValue(6,  2); facePoint.setValue(7,  4); facePoint.setValue(8,  9); 
		facePoint.setValue(9,  2); facePoint.setValue(10, 11); facePoint.setValue(11, 5); 

		facePoint.setValue(12,  1); facePoint.setValue(13,  6); facePoint.setValue(14,  8); 
		facePoint.setValue(15,  1); facePoint.setValue(16, 10); facePoint.setValue(17,  7); 
		facePoint.setValue(18,  3); facePoint.setValue(19,  9); facePoint.setValue(20,  6); 
		facePoint.setValue(21,  3); facePoint.setValue(22,  7); facePoint.setValue(23, 11); 

		facePoint.setValue(24,  0); facePoint.setValue(25, 10); facePoint.setValue(26,  8); 
		facePoint.setValue(27,  1); facePoint.setValue(28,  8); facePoint.setValue(29, 10); 
		facePoint.setValue(30,  2); facePoint.setValue(31,  9); facePoint.setValue(32, 11); 
		facePoint.setValue(33,  3); facePoint.setValue(34, 11); facePoint.setValue(35,  9); 

		facePoint.setValue(36,  4); facePoint.setValue(37,  2); facePoint.setValue(38,  0); 
		facePoint.setValue(39,  5); facePoint.setValue(40,  0); facePoint.setValue(41,  2); 
		facePoint.setValue(42,  6); facePoint.setValue(43,  1); facePoint.setValue(44,  3); 
		facePoint.setValue(45,  7); facePoint.setValue(46,  3); facePoint.setValue(47,  1); 

		facePoint.setValue(48,  8); facePoint.setValue(49,  6); facePoint.setValue(50,  4); 
		facePoint.setValue(51,  9); facePoint.setValue(52,  4); facePoint.setValue(53,  6); 
		facePoint.setValue(54, 10); facePoint.setValue(55,  5); facePoint.setValue(56,  7); 
		facePoint.setValue(57, 11); facePoint.setValue(58,  7); facePoint.setValue(59,  5); 

    // The cell set reads the flat index array as triangles, so every index must lie in 0 to 11,
    // the vertex count.
    TriangleCellSet faces = new TriangleCellSet(facePoint);
    mesh.addCellSet(faces);

    // The normals are attached as node data, one per vertex, so their count must match the twelve
    // coordinates.
    GlyphData data = new GlyphData(mesh);
    data.addNodeData(normals);
    // The same GlyphData instance serves as both the published output and the data the child node
    // renders.
    outputFieldSource.setField(data);
    
    // create a child geometry node to display the glyph
    addChild(new GeometrySceneNode(data));
  }
  
  // The field representing a unit icosahedron
  private class GlyphData extends FieldBase 
    implements IRenderDataCacheSource {

    /**
     * Null until setRenderDataCache is called; this field only stores the cache and never builds
     * one.
     */
    private IRenderCache renderDataCache;
    
    final private IcosahedronGlyph owner;
    
    public GlyphData(IMesh mesh) {
      super();
      owner = IcosahedronGlyph.this;
      // _mesh and _nodeDataCollection are inherited from FieldBase. Node data added later goes
      // into that inherited collection.
      this._mesh = mesh;
    }

    public void addNodeData(IDataArray data) {
      _nodeDataCollection.addDataArray(data);
    }

    public void setRenderDataCache(IRenderCache cache) {
      renderDataCache = cache;
    }

    public IRenderCache getRenderDataCache() {
      return renderDataCache;
    }
  }
}
