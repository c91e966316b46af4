/*
 * Builds a fixed set of three unit-length coordinate axes as a field and publishes it in two
 * places: as the node's output field and as a child geometry node. The constructor gives this node
 * to a SimpleDispatcher and registers one output source. Each simpleUpdate call then drops the
 * previous child and field and builds a 13-node mesh. The mesh has one line cell set for the
 * shafts and one triangle cell set for the arrowheads, and both sets are colored from one shared
 * three-entry array. The mesh is wrapped in a single GlyphData, which both the output source and
 * the new GeometrySceneNode receive.
 */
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
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

public class AxesGlyph extends ComponentSceneNode implements ISimpleDispatched
{
   /**
   * Creates a new node with the default name.
   */
   public AxesGlyph()
   {
      this("AxesGlyph");
   }

   /**
   * Creates a new node and assigns the specified name.
   * @param name   name of the node
   */
   public AxesGlyph(String name)
   {
      super(name);

      _setDispatcher(new SimpleDispatcher(this));

      // The source created here stays with the node for its whole life; simpleUpdate only changes
      // the field it holds.
      outputSource = new FieldSource(this, "outputField");
      _addOutputDataSource(outputSource);
   }

   //////////////////////////////////////////////////////////////////////////
   // Begin public methods available to an application
   //////////////////////////////////////////////////////////////////////////

   public synchronized IFieldSource getOutputField()
   {
      return outputSource;
   }

   public synchronized String getReleaseInfo()
   {
      return releaseInfo;
   }

   public void simpleUpdate()
   {
      // Clearing the children and the output field first means each call replaces the previous
      // axes instead of adding a second copy, and the output holds no stale field while the new
      // mesh is built.
      removeAllChildren();

      outputSource.setField(null);
      
      // Define the geometry: three axis lines, each ending in an arrowhead triangle
      ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(13));
      // Each axis uses four nodes after the shared origin: the shaft end at 0.667, two arrowhead
      // base corners offset by 0.125, and the tip at 1. X uses nodes 1 to 4, Y uses 5 to 8 and Z
      // uses 9 to 12. The X arrowhead lies in the z=0 plane, the Y one in x=0 and the Z one in
      // y=0.
      nodes.setValue(0, new PointFloat3(0, 0, 0));
      nodes.setValue(1, new PointFloat3(0.667f, 0, 0));
      nodes.setValue(2, new PointFloat3(0.667f, -0.125f, 0));
      nodes.setValue(3, new PointFloat3(1, 0, 0));
      nodes.setValue(4, new PointFloat3(0.667f, 0.125f, 0));
      nodes.setValue(5, new PointFloat3(0, 0.667f, 0));
      nodes.setValue(6, new PointFloat3(0, 0.667f, -0.125f));
      nodes.setValue(7, new PointFloat3(0, 1, 0));
      nodes.setValue(8, new PointFloat3(0, 0.667f, 0.125f));
      nodes.setValue(9, new PointFloat3(0, 0, 0.667f));
      nodes.setValue(10, new PointFloat3(-0.125f, 0, 0.667f));
      nodes.setValue(11, new PointFloat3(0, 0, 1));
      nodes.setValue(12, new PointFloat3(0.125f, 0, 0.667f));
      DataArray nodeData = new DataArray(nodes);
      
      UnstructuredMesh mesh = new UnstructuredMesh(nodeData);

      // One color per cell, in cell order. Both cell sets have three cells, so cell 0 of each (the
      // X shaft and the X arrowhead) is red, cell 1 is green and cell 2 is blue. Adding a cell to
      // either set needs a matching entry here.
      ArrayColor arrayColor = new ArrayColor(new Dimensions(3));
      arrayColor.setValue(0, Color.red);
      arrayColor.setValue(1, Color.green);
      arrayColor.setValue(2, Color.blue);

      DataArrayBase colorData = new DataArray(arrayColor);
      colorData.setTag(DataTagEnum.COLOR);
      
      // Two indices per cell, three cells, stored flat: cell k reads values 2k and 2k+1. That
      // gives shafts 0–1, 0–5 and 0–9, all starting at the origin.
      ArrayInt lines = new ArrayInt(new Dimensions(2, 3));
      lines.setValue(0, 0);
      lines.setValue(1, 1);
      lines.setValue(2, 0);
      lines.setValue(3, 5);
      lines.setValue(4, 0);
      lines.setValue(5, 9);
      
      CellSetBase lineCells = new LineCellSet(lines);
      lineCells.addCellData(colorData);
      mesh.addCellSet(lineCells);

      // Three indices per cell, stored flat: cell k reads values 3k to 3k+2. That gives arrowheads
      // (2,3,4), (6,7,8) and (10,11,12), each ordered base corner, tip, base corner.
      ArrayInt triangles = new ArrayInt(new Dimensions(3, 3));
      triangles.setValue(0, 2);
      triangles.setValue(1, 3);
      triangles.setValue(2, 4);
      triangles.setValue(3, 6);
      triangles.setValue(4, 7);
      triangles.setValue(5, 8);
      triangles.setValue(6, 10);
      triangles.setValue(7, 11);
      triangles.setValue(8, 12);
      
      CellSetBase triangleCells = new TriangleCellSet(triangles);
      triangleCells.addCellData(colorData);
      mesh.addCellSet(triangleCells);

      GlyphData glyphData = new GlyphData(mesh);
      outputSource.setField(glyphData);
      addChild(new GeometrySceneNode(glyphData));
   }
   
   //////////////////////////////////////////////////////////////////////////
   // Begin private classes
   //////////////////////////////////////////////////////////////////////////


   private class GlyphData extends FieldBase implements IRenderDataCacheSource
   {
      /**
       * Holds whatever cache is handed in through setRenderDataCache and is null until then. Each
       * update builds a new GlyphData, so a new mesh starts with no cache.
       */
      private IRenderCache renderCache;

      /**
       * Stores the mesh in the inherited _mesh field. simpleUpdate adds no node data, so the axis
       * colors come only from the cell data.
       */
      public GlyphData(IMesh mesh)
      {
         _mesh = mesh;
      }
      
      public void addNodeData(IDataArray dataArray)
      {
         _nodeDataCollection.addDataArray(dataArray);
      }

      public void setRenderDataCache(IRenderCache renderCache)
      {
         this.renderCache = renderCache;
      }
      
      public IRenderCache getRenderDataCache()
      {
         return renderCache;
      }
      
   }
   
   //////////////////////////////////////////////////////////////////////////
   // Begin private data
   //////////////////////////////////////////////////////////////////////////

   private FieldSource outputSource;

   static private final String releaseInfo = "OV241/40419";

   private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
