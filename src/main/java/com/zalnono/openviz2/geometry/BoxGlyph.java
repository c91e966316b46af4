/*
 * Builds a unit cube centred on the origin as a mesh of quadrilaterals, with one outward normal
 * per face, and publishes it both as the component's output field and as a child scene node. The
 * constructor installs a SimpleDispatcher and registers the output field source. simpleUpdate, the
 * ISimpleDispatched callback, rebuilds all of the geometry from constants on each call. The
 * private GlyphData class wraps the mesh as a field and keeps a render cache slot that the
 * renderer can fill.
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
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

public class BoxGlyph extends ComponentSceneNode implements ISimpleDispatched {
   /**
    * Created once in the constructor and kept for the node's whole life; only the field it carries
    * changes on each update.
    */
   private FieldSource outputFieldSource;

   public BoxGlyph() {
      this("BoxGlyph");
   }

   public BoxGlyph(String name) {
      super(name);
      this._setDispatcher(new SimpleDispatcher(this));
      // The name "outputField" matches the property that BoxGlyphBeanInfo declares, with
      // getOutputField as its read method.
      this.outputFieldSource = new FieldSource(this, "outputField");
      this._addOutputDataSource(this.outputFieldSource);
   }

   public synchronized IFieldSource getOutputField() {
      return this.outputFieldSource;
   }

   /**
    * Returns a fixed string; the same string is returned by every glyph class in this package
    * shown here.
    */
   public synchronized String getReleaseInfo() {
      return "OV241/40419";
   }

   /**
    * Each call first drops the previous children and clears the output field, then builds fresh
    * arrays, so repeated updates replace the cube instead of stacking copies.
    */
   public void simpleUpdate() {
      this.removeAllChildren();
      this.outputFieldSource.setField(null);
      // For corner k, bit 0 of k chooses x = -0.5 or 0.5, bit 1 chooses y and bit 2 chooses z; for
      // example, k = 5 (binary 101) gives (0.5, -0.5, 0.5).
      ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(8));
      vertices.setValue(0, new PointFloat3(-0.5F, -0.5F, -0.5F));
      vertices.setValue(1, new PointFloat3(0.5F, -0.5F, -0.5F));
      vertices.setValue(2, new PointFloat3(-0.5F, 0.5F, -0.5F));
      vertices.setValue(3, new PointFloat3(0.5F, 0.5F, -0.5F));
      vertices.setValue(4, new PointFloat3(-0.5F, -0.5F, 0.5F));
      vertices.setValue(5, new PointFloat3(0.5F, -0.5F, 0.5F));
      vertices.setValue(6, new PointFloat3(-0.5F, 0.5F, 0.5F));
      vertices.setValue(7, new PointFloat3(0.5F, 0.5F, 0.5F));
      // Holds one normal per face, in the same order as the six quads below: -z, -x, +z, +x, +y,
      // -y.
      ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(6));
      normals.setValue(0, new PointFloat3(0.0F, 0.0F, -1.0F));
      normals.setValue(1, new PointFloat3(-1.0F, 0.0F, 0.0F));
      normals.setValue(2, new PointFloat3(0.0F, 0.0F, 1.0F));
      normals.setValue(3, new PointFloat3(1.0F, 0.0F, 0.0F));
      normals.setValue(4, new PointFloat3(0.0F, 1.0F, 0.0F));
      normals.setValue(5, new PointFloat3(0.0F, -1.0F, 0.0F));
      // Holds four vertex indices for each of six quads, stored flat so that quad c uses entries
      // 4c to 4c+3. Each face is listed counterclockwise as seen from outside; for example, quad 0
      // is 0, 2, 3, 1, which lies on z = -0.5 and pairs with normal 0.
      ArrayInt cellIndices = new ArrayInt(new Dimensions(4, 6));
      cellIndices.setValue(0, 0);
      cellIndices.setValue(1, 2);
      cellIndices.setValue(2, 3);
      cellIndices.setValue(3, 1);
      cellIndices.setValue(4, 4);
      cellIndices.setValue(5, 6);
      cellIndices.setValue(6, 2);
      cellIndices.setValue(7, 0);
      cellIndices.setValue(8, 4);
      cellIndices.setValue(9, 5);
      cellIndices.setValue(10, 7);
      cellIndices.setValue(11, 6);
      cellIndices.setValue(12, 5);
      cellIndices.setValue(13, 1);
      cellIndices.setValue(14, 3);
      cellIndices.setValue(15, 7);
      cellIndices.setValue(16, 7);
      cellIndices.setValue(17, 3);
      cellIndices.setValue(18, 2);
      cellIndices.setValue(19, 6);
      cellIndices.setValue(20, 0);
      cellIndices.setValue(21, 1);
      cellIndices.setValue(22, 5);
      cellIndices.setValue(23, 4);
      DataArray vertData = new DataArray(vertices);
      CellSetBase cellSet = new QuadrilateralCellSet(cellIndices);
      DataArrayBase normData = new DataArray(normals);
      // The normals are tagged NORMAL and added to the cell set rather than to node data, so there
      // is one normal per face instead of one per corner.
      normData.setTag(DataTagEnum.NORMAL);
      cellSet.addCellData(normData);
      UnstructuredMesh mesh = new UnstructuredMesh(vertData);
      mesh.addCellSet(cellSet);
      // The same object becomes the output field and the geometry of the child scene node, so
      // downstream consumers and the drawn child share one mesh.
      BoxGlyph.GlyphData glyphData = new BoxGlyph.GlyphData(mesh);
      this.outputFieldSource.setField(glyphData);
      GeometrySceneNode gsn = new GeometrySceneNode(glyphData);
      this.addChild(gsn);
   }

   /**
    * An inner class, so each instance is tied to its BoxGlyph. It sets the inherited _mesh
    * directly and holds the render cache the renderer attaches. That cache starts null and is not
    * carried over when the next update creates a new GlyphData.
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
