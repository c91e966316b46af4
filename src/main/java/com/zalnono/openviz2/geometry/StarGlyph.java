/*
 * Builds a fixed six-armed star glyph in the z = 0 plane and publishes it both as the field on its
 * output port and as a child geometry node for rendering. Each update discards the previous
 * children and output, lays out 18 outline points, fills them with eight quadrilaterals, and
 * traces the outline with one closed black line strip. The resulting mesh is wrapped in a private
 * field type that can also hold a render cache. simpleUpdate reads no inputs, so every update
 * yields the same shape.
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

@ SuppressWarnings("all")
public class StarGlyph extends ComponentSceneNode implements ISimpleDispatched {

   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   private static final String releaseInfo = "OV241/40419";

   // Output port created once in the constructor and refilled by each simpleUpdate.
   private FieldSource outputField;

   public StarGlyph() {
      this("StarGlyph");
   }

   public StarGlyph(String nodeName) {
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
      // Drops the geometry node from the last update so repeated updates do not stack copies of
      // the star.
      removeAllChildren();

      // Clearing the port first leaves downstream readers with no field, rather than the old one,
      // until the new glyph is attached.
      outputField.setField(null);

      //
      // Create the glyph mesh
      //
      int numPts = 18;
      // The points run in order around the outline, all with z = 0 and with x within ±0.4526 and y
      // within ±0.4957, so the glyph fits a unit box centred on the origin.
      ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(numPts));
      pts.setValue(0, new PointFloat3(0.4526f, -0.2056f, 0.0f));
      pts.setValue(1, new PointFloat3(0.3772f, -0.3312f, 0.0f));
      pts.setValue(2, new PointFloat3(0.0733f, -0.1315f, 0.0f));
      pts.setValue(3, new PointFloat3(0.0733f, -0.4957f, 0.0f));
      pts.setValue(4, new PointFloat3(-0.0733f, -0.4957f, 0.0f));
      pts.setValue(5, new PointFloat3(-0.0733f, -0.1334f, 0.0f));
      pts.setValue(6, new PointFloat3(-0.3768f, -0.3341f, 0.0f));
      pts.setValue(7, new PointFloat3(-0.4526f, -0.2056f, 0.0f));
      pts.setValue(8, new PointFloat3(-0.134f, 0.005f, 0.0f));
      pts.setValue(9, new PointFloat3(-0.4526f, 0.2143f, 0.0f));
      pts.setValue(10, new PointFloat3(-0.3955f, 0.3407f, 0.0f));
      pts.setValue(11, new PointFloat3(-0.0733f, 0.1402f, 0.0f));
      pts.setValue(12, new PointFloat3(-0.0733f, 0.4957f, 0.0f));
      pts.setValue(13, new PointFloat3(0.0733f, 0.4957f, 0.0f));
      pts.setValue(14, new PointFloat3(0.0733f, 0.1422f, 0.0f));
      pts.setValue(15, new PointFloat3(0.3772f, 0.3421f, 0.0f));
      pts.setValue(16, new PointFloat3(0.4526f, 0.2143f, 0.0f));
      pts.setValue(17, new PointFloat3(0.1342f, 0.0039f, 0.0f));

      DataArray pointArray = new DataArray(pts);

      UnstructuredMesh mesh = new UnstructuredMesh(pointArray);
      // The 32 indices form eight quads of four, and the first six each cover one arm; for
      // example, 16, 15, 14, 17 spans the tip points 15 and 16 and the inner corners 14 and 17.
      ArrayInt connect = new ArrayInt(new Dimensions(32));
      connect.setValue(0, 16);
      connect.setValue(1, 15);
      connect.setValue(2, 14);
      connect.setValue(3, 17);

      connect.setValue(4, 13);
      connect.setValue(5, 12);
      connect.setValue(6, 11);
      connect.setValue(7, 14);

      connect.setValue(8, 10);
      connect.setValue(9, 9);
      connect.setValue(10, 8);
      connect.setValue(11, 11);

      connect.setValue(12, 7);
      connect.setValue(13, 6);
      connect.setValue(14, 5);
      connect.setValue(15, 8);

      connect.setValue(16, 4);
      connect.setValue(17, 3);
      connect.setValue(18, 2);
      connect.setValue(19, 5);

      connect.setValue(20, 1);
      connect.setValue(21, 0);
      connect.setValue(22, 17);
      connect.setValue(23, 2);

      // The last two quads, 17-14-11-8 and 2-17-8-5, split the inner hexagon 17, 14, 11, 8, 5, 2
      // so the centre is filled too.
      connect.setValue(24, 17);
      connect.setValue(25, 14);
      connect.setValue(26, 11);
      connect.setValue(27, 8);

      connect.setValue(28, 2);
      connect.setValue(29, 17);
      connect.setValue(30, 8);
      connect.setValue(31, 5);
      QuadrilateralCellSet quads = new QuadrilateralCellSet(connect);

      // The strip lists all 18 points and repeats index 0 at the end, so its 19 indices close the
      // outline, and offsets 0 and 19 mark them as one strip.
      ArrayInt edgeConnect = new ArrayInt(new Dimensions(numPts+1));
      ArrayInt edgeOffset = new ArrayInt(new Dimensions(2));
      for (int i = 0; i < numPts; i++) {
         edgeConnect.setValue(i, i);
      }
      edgeConnect.setValue(numPts, 0);
      edgeOffset.setValue(0,0);
      edgeOffset.setValue(1,(numPts+1));

      CellSetBase lineStrip = new LineStripCellSet(edgeConnect, edgeOffset);
      // Every color entry is black and is tagged as color cell data on the strip, so the outline
      // draws in black.
      ArrayColor lineColor = new ArrayColor(new Dimensions(numPts+0));
      for (int i = 0; i < numPts; i++) {
         lineColor.setValue(i, Color.black);
      }
      DataArrayBase edgeColors = new DataArray(lineColor);
      edgeColors.setTag(DataTagEnum.COLOR);
      lineStrip.addCellData(edgeColors);

      // Both cell sets share the same points: the quads fill the star and the strip outlines it.
      mesh.addCellSet(quads);
      mesh.addCellSet(lineStrip);

      GlyphData glyph = new GlyphData(mesh);

      // The same field object is published on the port and handed to the scene node.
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
