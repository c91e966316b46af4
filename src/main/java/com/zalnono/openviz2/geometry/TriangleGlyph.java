/*
 * Builds a fixed equilateral triangle glyph and publishes it both on its output field port and as
 * a child geometry node for rendering. Each update clears the previous children and output, fills
 * one triangle cell, and outlines it with a closed black line strip. The resulting mesh is wrapped
 * in a private field type that can also hold a render cache.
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
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;

import java.awt.Color;

@ SuppressWarnings("all")
public class TriangleGlyph extends ComponentSceneNode implements ISimpleDispatched {

   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   private static final String releaseInfo = "OV241/40419";

   // Output port created once in the constructor and refilled by each simpleUpdate.
   private FieldSource outputField;

   public TriangleGlyph() {
      this("TriangleGlyph");
   }

   public TriangleGlyph(String nodeName) {
      super(nodeName);

      // Installs a dispatcher bound to this node, which as ISimpleDispatched supplies
      // simpleUpdate.
      _setDispatcher(new SimpleDispatcher(this));

      outputField = new FieldSource(this, "outputField");
      _addOutputDataSource(outputField);
   }

   public synchronized IFieldSource getOutputField() {
      return outputField;
   }

   public synchronized String getReleaseInfo() {
      return releaseInfo;
   }

   @Override
public void simpleUpdate() {
      // Removing the last update's geometry node keeps repeated updates from stacking triangles.
      removeAllChildren();

      GlyphData glyph;

      // The port stays empty while the new mesh is built.
      outputField.setField(null);

      //
      // Create the glyph mesh
      //
      int numPts = 3;
      // Each vertex lies 0.5 from the origin, since 0.433² + 0.25² ≈ 0.25, and the vertices sit
      // 120 degrees apart, giving an equilateral triangle centred on the origin in the z = 0
      // plane.
      ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(numPts));
      pts.setValue(0, new PointFloat3(0.433f, -0.25f, 0.0f));
      pts.setValue(1, new PointFloat3(0.00f, 0.5f, 0.0f));
      pts.setValue(2, new PointFloat3(-0.433f, -0.25f, 0.0f));
      DataArray pointArray = new DataArray(pts);

      UnstructuredMesh mesh = new UnstructuredMesh(pointArray);

      //
      // Create the mesh cell set
      //
      ArrayInt connects = new ArrayInt(new Dimensions(3));
      // One triangle cell uses the three vertices in order.
      connects.setValue(0, 0);
      connects.setValue(1, 1);
      connects.setValue(2, 2);
      TriangleCellSet tri = new TriangleCellSet(connects);

      //
      // Create the glyph edge
      //
      ArrayInt edgeConnect = new ArrayInt(new Dimensions(numPts+1));
      ArrayInt edgeOffset = new ArrayInt(new Dimensions(2));
      // Indices 0, 1, 2, 0 repeat the first vertex to close the outline, and offsets 0 and 4 mark
      // all four indices as one strip.
      for (int i = 0; i < numPts; i++) {
         edgeConnect.setValue(i, i);
      }
      edgeConnect.setValue(numPts, 0);
      edgeOffset.setValue(0,0);
      edgeOffset.setValue(1,(numPts+1));

      CellSetBase lineStrip = new LineStripCellSet(edgeConnect, edgeOffset);
      // Every color entry is black and is tagged as color cell data, so the outline draws in
      // black.
      ArrayColor lineColor = new ArrayColor(new Dimensions(numPts+0));
      for (int i = 0; i < numPts; i++) {
         lineColor.setValue(i, Color.black);
      }
      DataArrayBase edgeColors = new DataArray(lineColor);
      edgeColors.setTag(DataTagEnum.COLOR);
      lineStrip.addCellData(edgeColors);

      mesh.addCellSet(tri);
      mesh.addCellSet(lineStrip);

      //
      // Assemble the glyph
      //
      glyph = new GlyphData(mesh);

      // The same field object goes both to the port and to the scene node.
      outputField.setField(glyph);

      addChild(new GeometrySceneNode(glyph));
   }

   // Minimal field over a prebuilt mesh that also stores whatever render cache is assigned to it.
   private class GlyphData extends FieldBase implements IRenderDataCacheSource {

      private IRenderCache renderCache;

      public GlyphData(IMesh mesh) {
         _mesh = mesh;
      }

      public void addNodeData(IDataArray data) {
         _nodeDataCollection.addDataArray(data);
      }

      public void setRenderDataCache(IRenderCache cache) {
         renderCache = cache;
      }

      public IRenderCache getRenderDataCache() {
         return renderCache;
      }

   }
}
