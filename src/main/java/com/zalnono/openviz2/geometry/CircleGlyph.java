/*
 * Builds a flat disc of radius 0.5 in the z = 0 plane as a 16-sided polygon, filled by one
 * triangle strip and outlined by a closed black line strip over the same vertices. simpleUpdate
 * rebuilds the whole mesh on each call, sets it as the output field and adds it to a new
 * GeometrySceneNode child. The private GlyphData class carries the mesh and the renderer's cache
 * slot.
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
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

public class CircleGlyph extends ComponentSceneNode implements ISimpleDispatched {
   private FieldSource outputFieldSource;

   public CircleGlyph() {
      this("CircleGlyph");
   }

   public CircleGlyph(String name) {
      super(name);
      this._setDispatcher(new SimpleDispatcher(this));
      this.outputFieldSource = new FieldSource(this, "outputField");
      this._addOutputDataSource(this.outputFieldSource);
   }

   /**
    * Returns the same source object the constructor registered, so callers always see the current
    * field through it.
    */
   public synchronized IFieldSource getOutputField() {
      return this.outputFieldSource;
   }

   public synchronized String getReleaseInfo() {
      return "OV241/40419";
   }

   public void simpleUpdate() {
      // Clears the old child and output first, so each call yields a single disc.
      this.removeAllChildren();
      this.outputFieldSource.setField(null);
      // Vertices
      int n = 16;
      ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(n));
      double pi = Math.PI;

      for(int i = 0; i < n; ++i) {
         // The angle step is 2π/n, which is 22.5 degrees for n = 16; for example, i = 4 gives t =
         // π/2 and the vertex (0, 0.5, 0).
         double t = 2.0D * pi * (double)i / (double)n;
         vertices.setValue(i, new PointFloat3((float)(0.5D * Math.cos(t)), (float)(0.5D * Math.sin(t)), 0.0F));
      }

      DataArray vertData = new DataArray(vertices);
      UnstructuredMesh mesh = new UnstructuredMesh(vertData);
      // Triangle strip cell set
      ArrayInt triangleIndices = new ArrayInt(new Dimensions(n));
      ArrayInt triangleStarts = new ArrayInt(new Dimensions(2));
      int i;
      // Zigzags inward from both ends of the vertex ring: for n = 16 the indices run 15, 0, 14, 1,
      // ..., 8, 7, and each new index makes a triangle with the two before it. The guard writes a
      // vertex only once when i equals n - 1 - i, which happens only for odd n, so the total stays
      // at n; for example, n = 5 gives 4, 0, 3, 1, 2.
      for(i = 0; i <= n - 1 - i; ++i) {
         triangleIndices.setValue(2 * i + 0, n - 1 - i);
         if (i != n - 1 - i) {
            triangleIndices.setValue(2 * i + 1, i);
         }
      }
      // The pair 0, n bounds a single strip that covers all n indices.
      triangleStarts.setValue(0, 0);
      triangleStarts.setValue(1, n);
      TriangleStripCellSet triCellSet = new TriangleStripCellSet(triangleIndices, triangleStarts);
      // Line strip cell set
      ArrayInt lineIndices = new ArrayInt(new Dimensions(n + 1));
      ArrayInt lineStarts = new ArrayInt(new Dimensions(2));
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
      // Both cell sets index into the single vertex array of the mesh.
      mesh.addCellSet(triCellSet);
      mesh.addCellSet(lineCellSet);
      CircleGlyph.GlyphData glyphData = new CircleGlyph.GlyphData(mesh);
      this.outputFieldSource.setField(glyphData);
      GeometrySceneNode gsn = new GeometrySceneNode(glyphData);
      this.addChild(gsn);
   }

   /**
    * Inner class holding the disc mesh in the inherited _mesh and the renderer's cache. The cache
    * starts null and is dropped when the next update creates a new instance.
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
