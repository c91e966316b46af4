/*
 * Builds a diamond, a square with half-diagonal 0.5 turned 45 degrees in the z = 0 plane, filled
 * by one quadrilateral and outlined by a closed black line strip over the same four vertices.
 * simpleUpdate rebuilds the mesh on each call, publishes it through the output field source and
 * adds it as a new GeometrySceneNode child after removing the old one. The private GlyphData class
 * wraps the mesh and the renderer's cache slot.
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
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

public class DiamondGlyph extends ComponentSceneNode implements ISimpleDispatched {
   private FieldSource outputFieldSource;

   public DiamondGlyph() {
      this("DiamondGlyph");
   }

   public DiamondGlyph(String name) {
      super(name);
      this._setDispatcher(new SimpleDispatcher(this));
      this.outputFieldSource = new FieldSource(this, "outputField");
      // Registers the source under "outputField" so it is reachable through getOutputField.
      this._addOutputDataSource(this.outputFieldSource);
   }

   public synchronized IFieldSource getOutputField() {
      return this.outputFieldSource;
   }

   public synchronized String getReleaseInfo() {
      return "OV241/40419";
   }

   public void simpleUpdate() {
      // Clears children and output first, so repeated calls replace the diamond rather than add to
      // it.
      this.removeAllChildren();
      this.outputFieldSource.setField(null);
      // Vertices
      int n = 4;
      ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n));
      // Bottom, right, top, left in that order, so walking from 0 to 3 goes counterclockwise as
      // seen from +z.
      vertices.setValue(0, new PointFloat3(0.0F, -0.5F, 0.0F));
      vertices.setValue(1, new PointFloat3(0.5F, 0.0F, 0.0F));
      vertices.setValue(2, new PointFloat3(0.0F, 0.5F, 0.0F));
      vertices.setValue(3, new PointFloat3(-0.5F, 0.0F, 0.0F));
      DataArray vertData = new DataArray(vertices);
      UnstructuredMesh mesh = new UnstructuredMesh(vertData);
      // Quad cell set
      ArrayInt quadIndices = new ArrayInt(new Dimensions(4));
      // Four indices form the single quad, in the same counterclockwise order as the vertices.
      quadIndices.setValue(0, 0);
      quadIndices.setValue(1, 1);
      quadIndices.setValue(2, 2);
      quadIndices.setValue(3, 3);
      QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet(quadIndices);
      // Line strip cell set
      ArrayInt lineIndices = new ArrayInt(new Dimensions(n + 1));
      ArrayInt lineStarts = new ArrayInt(new Dimensions(2));
      int i;
      for(i = 0; i < n; ++i) {
         lineIndices.setValue(i, i);
      }
      lineIndices.setValue(n, 0);
      lineStarts.setValue(0, 0);
      lineStarts.setValue(1, n + 1);
      CellSetBase lineCellSet = new LineStripCellSet(lineIndices, lineStarts);
      // Add color data to line strip
      ArrayColor data = new ArrayColor(new Dimensions(n));
      for(i = 0; i < n; ++i) {
         data.setValue(i, Color.black);
      }
      DataArrayBase colorData = new DataArray(data);
      colorData.setTag(DataTagEnum.COLOR);
      lineCellSet.addCellData(colorData);
      // The quad is added before the outline, and both index into the same four vertices.
      mesh.addCellSet(quadCellSet);
      mesh.addCellSet(lineCellSet);
      DiamondGlyph.GlyphData glyphData = new DiamondGlyph.GlyphData(mesh);
      this.outputFieldSource.setField(glyphData);
      GeometrySceneNode gsn = new GeometrySceneNode(glyphData);
      this.addChild(gsn);
   }

   /**
    * Inner class holding the diamond mesh in the inherited _mesh and the renderer's cache. The
    * cache starts null and is not kept across updates, because each update creates a new instance.
    */
   private class GlyphData extends FieldBase implements IRenderDataCacheSource {
      private IRenderCache renderCache;

      public GlyphData(IMesh mesh) {
         super();
         this._mesh = mesh;
      }

      /**
       * Appends to the inherited node data collection; nothing in this class calls it.
       */
      public void addNodeData(IDataArray data) {
         this._nodeDataCollection.addDataArray(data);
      }

      public void setRenderDataCache(IRenderCache renderCache) {
         this.renderCache = renderCache;
      }

      public IRenderCache getRenderDataCache() {
         return this.renderCache;
      }
   }
}
