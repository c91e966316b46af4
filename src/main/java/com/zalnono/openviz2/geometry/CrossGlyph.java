/*
 * Builds a 3D cross of three unit-length line segments through the origin, one along each axis,
 * and outputs it both as a field and as a GeometrySceneNode child. simpleUpdate replaces the
 * previous geometry on each call, and the mesh carries no colour or normal data. The private
 * GlyphData class holds the mesh and the renderer's cache slot.
 */
package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class CrossGlyph extends ComponentSceneNode implements ISimpleDispatched {
   private FieldSource outputFieldSource;

   public CrossGlyph() {
      this("CrossGlyph");
   }

   public CrossGlyph(String name) {
      super(name);
      this._setDispatcher(new SimpleDispatcher(this));
      this.outputFieldSource = new FieldSource(this, "outputField");
      // Registers the source under "outputField", the property name CrossGlyphBeanInfo exposes.
      this._addOutputDataSource(this.outputFieldSource);
   }

   public synchronized IFieldSource getOutputField() {
      return this.outputFieldSource;
   }

   public synchronized String getReleaseInfo() {
      return "OV241/40419";
   }

   /**
    * Drops earlier children and clears the output before rebuilding, so each call leaves exactly
    * one cross.
    */
   public void simpleUpdate() {
      this.removeAllChildren();
      this.outputFieldSource.setField(null);
      // Vertices
      ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(6));
      // The vertices are laid out as end-point pairs, 0-1 on x, 2-3 on y and 4-5 on z, each pair 1
      // unit apart.
      vertices.setValue(0, new PointFloat3(-0.5F, 0.0F, 0.0F));
      vertices.setValue(1, new PointFloat3(0.5F, 0.0F, 0.0F));
      vertices.setValue(2, new PointFloat3(0.0F, -0.5F, 0.0F));
      vertices.setValue(3, new PointFloat3(0.0F, 0.5F, 0.0F));
      vertices.setValue(4, new PointFloat3(0.0F, 0.0F, -0.5F));
      vertices.setValue(5, new PointFloat3(0.0F, 0.0F, 0.5F));
      DataArray vertData = new DataArray(vertices);
      // Built from the count 3 alone, with no index array, unlike the index-based cell sets of the
      // other glyphs here; the count matches the three vertex pairs above.
      LineCellSet cellSet = new LineCellSet(3);
      UnstructuredMesh mesh = new UnstructuredMesh(vertData);
      mesh.addCellSet(cellSet);
      // One object serves as both the output field and the scene geometry.
      GlyphData glyphData = new GlyphData(mesh);
      this.outputFieldSource.setField(glyphData);
      GeometrySceneNode gsn = new GeometrySceneNode(glyphData);
      this.addChild(gsn);
   }

   /**
    * Inner class storing the cross mesh in the inherited _mesh along with the renderer's cache,
    * which is null until setRenderDataCache is called.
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
