/*
 * Builds a 32-triangle approximation of a sphere of radius 0.5 centred on the origin and publishes
 * it as the node's output field. The constructor wires a SimpleDispatcher and registers
 * outputFieldSource. simpleUpdate clears the old child and field, lays out eighteen vertices in
 * five latitude levels, and joins them into triangles held in an UnstructuredMesh. It adds
 * per-vertex normals and wraps the result in the inner GlyphData field. A GeometrySceneNode child
 * then renders that same field, and GlyphData keeps any render cache set on it.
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
 * Source node that generates a 3D sphere glyph with 32 faces.
 */
public class Sphere32Glyph extends ComponentSceneNode implements ISimpleDispatched {

  private final static String copyright = "Copyright 1997-2000 Example Vendor";     

  private static final String releaseInfo = "OV241/40419";
  /**
   * One source per node, kept for the node's lifetime; updates swap only the field it carries.
   */
  private FieldSource outputFieldSource;
  
  /**
   * The default constructor.
   */
  public Sphere32Glyph() {
    this("Sphere32Glyph");
  }

  /**
   * The constructor with name.
   * @param name  the name of this node
   */
  public Sphere32Glyph(String name) {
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
    
    // Determine the geometry of the sphere
    float e = (float) (Math.sqrt(2.0d)/4.0d);
    // Worked example: e = √2/4 ≈ 0.3536. A point with two coordinates equal to e lies sqrt(2 ×
    // 0.125) = 0.5 from the origin, the same distance as the poles at p, so all eighteen vertices
    // lie on a sphere of radius 0.5.
    float p = 0.5f;
    
    // Create vertices, normals and faces data structures
    ArrayPointFloat3 vtxPoint = new ArrayPointFloat3(new Dimensions(18));
    // Vertices by height: 0 is the top pole, 1–4 form a ring of four at y = e, and 5–12 form a
    // ring of eight on the equator in 45° steps. Vertices 13–16 form a ring of four at y = −e, and
    // 17 is the bottom pole.
    vtxPoint.setValue(0, new PointFloat3(0.0f, p, 0.0f));
    vtxPoint.setValue(1, new PointFloat3(0.0f, e, e));
    vtxPoint.setValue(2, new PointFloat3(e, e, 0.0f));
    vtxPoint.setValue(3, new PointFloat3(0.0f, e, -e));
    vtxPoint.setValue(4, new PointFloat3(-e, e, 0.0f));
    vtxPoint.setValue(5, new PointFloat3(0.0f, 0.0f, p));
    vtxPoint.setValue(6, new PointFloat3(e, 0.0f, e));
    vtxPoint.setValue(7, new PointFloat3(p, 0.0f, 0.0f));
    vtxPoint.setValue(8, new PointFloat3(e, 0.0f, -e));
    vtxPoint.setValue(9, new PointFloat3(0.0f, 0.0f, -p));
    vtxPoint.setValue(10, new PointFloat3(-e, 0.0f, -e));
    vtxPoint.setValue(11, new PointFloat3(-p, 0.0f, 0.0f));
    vtxPoint.setValue(12, new PointFloat3(-e, 0.0f, e));
    vtxPoint.setValue(13, new PointFloat3(0.0f, -e, e));
    vtxPoint.setValue(14, new PointFloat3(e, -e, 0.0f));
    vtxPoint.setValue(15, new PointFloat3(0.0f, -e, -e));
    vtxPoint.setValue(16, new PointFloat3(-e, -e, 0.0f));
    vtxPoint.setValue(17, new PointFloat3(0.0f, - p, 0.0f));
    
    // Create empty mesh, add vertex data and set coordinates
    DataArray coords = new DataArray(vtxPoint);
    UnstructuredMesh mesh = new UnstructuredMesh(coords);
   
    // Create and add the normals
    DataArrayBase normals = new DataArray(vtxPoint);
    normals.setTag(DataTagEnum.NORMAL);

    // Create and add the faces
    ArrayInt facePoint = new ArrayInt(new Dimensions(3,32));
		// Each line writes slot 0, then slot 2, then slot 1 of its row, but the stored order
		// follows the slot index, so row 0 is (0, 1, 2). Its edge cross product is about (0.052,
		// 0.125, 0.052), pointing outward, so it winds counter-clockwise seen from outside.
		facePoint.setValue(0, 0); 	facePoint.setValue(2, 2);	facePoint.setValue(1, 1);
		facePoint.setValue(3, 0); 	facePoint.setValue(5, 3);	facePoint.setValue(4, 2);
		facePoint.setValue(6, 0); 	facePoint.setValue(8, 4);	facePoint.setValue(7, 3);
		facePoint.setValue(9, 0); 	facePoint.setValue(11, 1);	facePoint.setValue(10, 4);
		// Each quarter turn of the upper band takes three triangles. Between ring vertices 1 and
		// 2, row 4 (1, 6, 2) joins both ring vertices to equator vertex 6, and rows 8 (2, 6, 7)
		// and 12 (1, 5, 6) fill the gaps on either side.
		facePoint.setValue(12, 1); 	facePoint.setValue(14, 2);	facePoint.setValue(13, 6);
		facePoint.setValue(15, 2); 	facePoint.setValue(17, 3);	facePoint.setValue(16, 8);
		facePoint.setValue(18, 3); 	facePoint.setValue(20, 4);	facePoint.setValue(19, 10);
		facePoint.setValue(21, 4); 	facePoint.setValue(23, 1);	facePoint.setValue(22, 12);
		facePoint.setValue(24, 2); 	facePoint.setValue(26, 7);	facePoint.setValue(25, 6);
		facePoint.setValue(27, 3); 	facePoint.setValue(29, 9);	facePoint.setValue(28, 8);
		facePoint.setValue(30, 4); 	facePoint.setValue(32, 11);	facePoint.setValue(31, 10);
		facePoint.setValue(33, 1); 	facePoint.setValue(35, 5);	facePoint.setValue(34, 12);
		facePoint.setValue(36, 1); 	facePoint.setValue(38, 6);	facePoint.setValue(37, 5);
		facePoint.setValue(39, 2); 	facePoint.setValue(41, 8);	facePoint.setValue(40, 7);
		facePoint.setValue(42, 3); 	facePoint.setValue(44, 10);	facePoint.setValue(43, 9);
		facePoint.setValue(45, 4); 	facePoint.setValue(47, 12);	facePoint.setValue(46, 11);
		// Rows 16–27 mirror the upper band across the equator, using ring 13–16; row 16, for
		// example, is (5, 13, 6).
		facePoint.setValue(48, 5); 	facePoint.setValue(50, 6);	facePoint.setValue(49, 13);
		facePoint.setValue(51, 7); 	facePoint.setValue(53, 8);	facePoint.setValue(52, 14);
		facePoint.setValue(54, 9); 	facePoint.setValue(56, 10);	facePoint.setValue(55, 15);
		facePoint.setValue(57, 11);	facePoint.setValue(59, 12);	facePoint.setValue(58, 16);
		facePoint.setValue(60, 5); 	facePoint.setValue(62, 13);	facePoint.setValue(61, 12);
		facePoint.setValue(63, 7); 	facePoint.setValue(65, 14);	facePoint.setValue(64, 6);
		facePoint.setValue(66, 9); 	facePoint.setValue(68, 15);	facePoint.setValue(67, 8);
		facePoint.setValue(69, 10);	facePoint.setValue(71, 11);	facePoint.setValue(70, 16);
		facePoint.setValue(72, 13);	facePoint.setValue(74, 6);	facePoint.setValue(73, 14);
		facePoint.setValue(75, 14);	facePoint.setValue(77, 8);	facePoint.setValue(76, 15);
		facePoint.setValue(78, 15);	facePoint.setValue(80, 10);	facePoint.setValue(79, 16);
		facePoint.setValue(81, 16);	facePoint.setValue(83, 12);	facePoint.setValue(82, 13);
		// The last four rows fan vertex 17. Row 28, for example, is (13, 17, 14).
		facePoint.setValue(84, 13);	facePoint.setValue(86, 14);	facePoint.setValue(85, 17);
		facePoint.setValue(87, 14);	facePoint.setValue(89, 15);	facePoint.setValue(88, 17);
		facePoint.setValue(90, 15);	facePoint.setValue(92, 16);	facePoint.setValue(91, 17);
		facePoint.setValue(93, 16);	facePoint.setValue(95, 13);	facePoint.setValue(94, 17);

    // Every index must lie in 0 to 17, the vertex count.
    TriangleCellSet faces = new TriangleCellSet(facePoint);
    mesh.addCellSet(faces);

    // The normals are attached as node data, one per vertex, so their count must match the
    // eighteen coordinates.
    GlyphData data = new GlyphData(mesh);
    data.addNodeData(normals);
    outputFieldSource.setField(data);
    
    // create a child geometry node to display the glyph
    addChild(new GeometrySceneNode(data));
  }
  
  // The field representing a unit sphere
  private class GlyphData extends FieldBase 
    implements IRenderDataCacheSource {

    /**
     * Null until setRenderDataCache is called; GlyphData only holds the reference.
     */
    private IRenderCache renderDataCache;
    
    final private Sphere32Glyph owner;
    
    public GlyphData(IMesh mesh) {
      super();
      owner = Sphere32Glyph.this;
      // _mesh is inherited from FieldBase, and addNodeData writes into the inherited
      // _nodeDataCollection.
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
