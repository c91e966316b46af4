package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

/**
 * Source node that generates a 2D square glyph.
 */
public class SquareGlyph extends ComponentSceneNode implements ISimpleDispatched {

  private final static String copyright = "Copyright 1997-2000 Example Vendor";     

  private static final String releaseInfo = "OV241/40419";
  private FieldSource outputFieldSource;
  
  /**
   * The default constructor.
   */
  public SquareGlyph() {
    this("SquareGlyph");
  }

  /**
   * The constructor with name.
   * @param name  the name of this node
   */
  public SquareGlyph(String name) {
    super(name);
    _setDispatcher(new SimpleDispatcher(this));
    
    // "outputField" is the output name shared by the other glyph nodes in this package.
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
    
    // all rectangles have four points
    final int n = 4;
    
    // define the vertices
    ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(n));
    // A square of side 1 centred at the origin in the z = 0 plane, listed counter-clockwise seen
    // from +z.
    coords.setValue(0, new PointFloat3(-0.5f, -0.5f, 0.0f));
    coords.setValue(1, new PointFloat3( 0.5f, -0.5f, 0.0f));
    coords.setValue(2, new PointFloat3( 0.5f,  0.5f, 0.0f));
    coords.setValue(3, new PointFloat3(-0.5f,  0.5f, 0.0f));

    // add the coords
    DataArray vertices = new DataArray(coords);

    // New mesh with vertices and one quadrilateral cell
    UnstructuredMesh mesh = new UnstructuredMesh(vertices);
    // The single quadrilateral uses the four corners in the same order as the coordinates.
    ArrayInt connect1 = new ArrayInt(new Dimensions(n));
    connect1.setValue(0, 0);
    connect1.setValue(1, 1);
    connect1.setValue(2, 2);
    connect1.setValue(3, 3);
    QuadrilateralCellSet cellset = new QuadrilateralCellSet(connect1);

    // define the connectivity for a line strip cellset
    ArrayInt connect2 = new ArrayInt(new Dimensions(n+1));
    ArrayInt offsets = new ArrayInt(new Dimensions(2));
    for (int i=0; i<n; i++) {
      connect2.setValue(i, i);
    }
    connect2.setValue(n, 0);
    // offsets hold 0 and n+1 = 5, which bound one strip over all five connectivity entries; each
    // further strip would need one more offset.
    offsets.setValue(0, 0);
    offsets.setValue(1, n+1);

    // add the cellset
    CellSetBase lineset = new LineStripCellSet(connect2, offsets);
    
    // add data so that all rectangle line elements are the same color
    ArrayColor color1 = new ArrayColor(new Dimensions(n));
    for (int i=0; i<n; i++) {
      color1.setValue(i, Color.black);

    }
    DataArrayBase colorArray1 = new DataArray(color1);
    colorArray1.setTag(DataTagEnum.COLOR);
    // The colours belong to the line strip only; the quadrilateral carries no colour data.
    lineset.addCellData(colorArray1);
        
    // The filled quadrilateral is added before the outline.
    mesh.addCellSet(cellset);
    mesh.addCellSet(lineset);
    GlyphData data = new GlyphData(mesh);
    outputFieldSource.setField(data);

    // create a child geometry node to display the glyph
    addChild(new GeometrySceneNode(data));
  }
  
  // The field representing a unit square
  private class GlyphData extends FieldBase 
    implements IRenderDataCacheSource {

    private IRenderCache renderDataCache;
    
    final private SquareGlyph owner;
    
    public GlyphData(IMesh mesh) {
      super();
      owner = SquareGlyph.this;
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
