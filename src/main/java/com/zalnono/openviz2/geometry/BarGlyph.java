/*
 * Builds a fixed box glyph spanning -0.5 to 0.5 in x and y and 0 to 1 in z, and publishes it both
 * as the node's output field and as a child geometry node. The constructor gives this node to a
 * SimpleDispatcher and registers the output source. Each simpleUpdate clears the previous child
 * and field, then builds eight corner nodes, six quadrilateral faces and one normal per face. It
 * wraps the mesh in GlyphData, and that same object is set on the output source and passed to the
 * GeometrySceneNode.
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

public class BarGlyph extends ComponentSceneNode implements ISimpleDispatched
{
   /**
   * Creates a new node with the default name.
   */
   public BarGlyph()
   {
      this("BarGlyph");
   }

   /**
   * Creates a new node and assigns the specified name.
   * @param name   name of the node
   */
   public BarGlyph(String name)
   {
      super(name);

      _setDispatcher(new SimpleDispatcher(this));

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
      removeAllChildren();

      // Clearing first keeps repeated updates from stacking a second box under this node and
      // leaves no stale field on the output while the new one is built.
      outputSource.setField(null);
      
      // Define the geometry: a unit box with its base centered at the origin
      ArrayPointFloat3 nodes = new ArrayPointFloat3(new Dimensions(8));
      nodes.setValue(0, new PointFloat3(-.5f, -.5f, 0));
      nodes.setValue(1, new PointFloat3(.5f, -.5f, 0));
      nodes.setValue(2, new PointFloat3(-.5f, .5f, 0));
      nodes.setValue(3, new PointFloat3(.5f, .5f, 0));
      nodes.setValue(4, new PointFloat3(-.5f, -.5f, 1));
      nodes.setValue(5, new PointFloat3(.5f, -.5f, 1));
      nodes.setValue(6, new PointFloat3(-.5f, .5f, 1));
      nodes.setValue(7, new PointFloat3(.5f, .5f, 1));

      // Normals are cell data, one per face, so entry k belongs to quad k. In order they are:
      // bottom (-z), x=-0.5 (-x), top (+z), x=0.5 (+x), y=0.5 (+y), y=-0.5 (-y). Reordering either
      // the faces or this array breaks the pairing.
      ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(6));
      normals.setValue(0, new PointFloat3(0, 0, -1));
      normals.setValue(1, new PointFloat3(-1, 0, 0));
      normals.setValue(2, new PointFloat3(0, 0, 1));
      normals.setValue(3, new PointFloat3(1, 0, 0));
      normals.setValue(4, new PointFloat3(0, 1, 0));
      normals.setValue(5, new PointFloat3(0, -1, 0));

      // Four corner indices per face, stored flat: face k reads values 4k to 4k+3. Face 0, for
      // example, is 0,2,3,1, all at z=0. Its corners run (-0.5,-0.5), (-0.5,0.5), (0.5,0.5),
      // (0.5,-0.5), which is counterclockwise seen from below, matching its -z normal.
      ArrayInt quads = new ArrayInt(new Dimensions(4, 6));
      quads.setValue(0, 0);
      quads.setValue(1, 2);
      quads.setValue(2, 3);
      quads.setValue(3, 1);
      quads.setValue(4, 4);
      quads.setValue(5, 6);
      quads.setValue(6, 2);
      quads.setValue(7, 0);
      quads.setValue(8, 4);
      quads.setValue(9, 5);
      quads.setValue(10, 7);
      quads.setValue(11, 6);
      quads.setValue(12, 5);
      quads.setValue(13, 1);
      quads.setValue(14, 3);
      quads.setValue(15, 7);
      quads.setValue(16, 7);
      quads.setValue(17, 3);
      quads.setValue(18, 2);
      quads.setValue(19, 6);
      quads.setValue(20, 0);
      quads.setValue(21, 1);
      quads.setValue(22, 5);
      quads.setValue(23, 4);

      DataArray nodeData = new DataArray(nodes);
      CellSetBase quadSet = new QuadrilateralCellSet(quads);
      
      DataArrayBase normalData = new DataArray(normals);
      // The corner nodes are shared between faces, so normals stored per cell let faces that meet
      // at one node still carry different normals.
      normalData.setTag(DataTagEnum.NORMAL);
      quadSet.addCellData(normalData);

      UnstructuredMesh mesh = new UnstructuredMesh(nodeData);
      mesh.addCellSet(quadSet);

      // simpleUpdate adds no node data, so the face normals are the only data on this mesh.
      GlyphData glyphData = new GlyphData(mesh);
      
      outputSource.setField(glyphData);
      
      // Add the geometry to the scene
      GeometrySceneNode geometryNode = new GeometrySceneNode(glyphData);
      
      addChild(geometryNode);
   }

   //////////////////////////////////////////////////////////////////////////
   // Begin private classes
   //////////////////////////////////////////////////////////////////////////

   private class GlyphData extends FieldBase implements IRenderDataCacheSource
   {
      /**
       * Holds the cache given through setRenderDataCache and is null until then. Each update
       * creates a new GlyphData, so a rebuilt box starts without a cache.
       */
      private IRenderCache renderCache;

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
