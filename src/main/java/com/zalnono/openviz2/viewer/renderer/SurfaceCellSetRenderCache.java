package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;

/**
 * SurfaceCellSetRenderCache is an abstract class used to store and execute
 * "low-level" graphic calls corresponding to a surface CellSet, together with
 * the normal information it was created with.
 */
public abstract class SurfaceCellSetRenderCache extends CellSetRenderCache
{
   /**
    * Constructor.
    * @param pM Reference to the Renderer.
    * @param nTag Integer tag passed to the base cache.
    */
   public SurfaceCellSetRenderCache(IRenderer pM, int nTag, boolean colormapCellSet)
   {
      super(pM, nTag, colormapCellSet);
   }

   public abstract void execute(RenderState rs);

   /**
    * Verifies the validity of this cache.
    * @param rs Renderer State.
    */
   public boolean isValid(RenderState rs)
   {
      if (!super.isValid(rs))
         return false;

      // Normal data matters only when lighting is required; otherwise the stored normals do not
      // affect validity.
      if (rs.isSurfaceLightingRequired())
      {
         // A cache built without lighting cannot serve a lit draw.
         if (!_doLighting)
            return false;
         // Normals that were generated (source NONE) depend on the generation mode, so a mode
         // change invalidates them. Normals taken from data do not depend on the mode.
         if (_normalSource == RenderDataSourceEnum.NONE
            && _generateNormals != rs._generateNormals)
            return false;
      }

      return true;
   }

   /**
    * Sets the normal information.
    */
   public void setNormals(ArrayPointFloat3 pNormals, 
      RenderDataSourceEnum normalSource, GenerateNormalsEnum generateNormals, 
      boolean doLighting)
   {
      // A new array object is built from pNormals, so the cache does not keep the caller's
      // instance; a null argument stays null.
      _normalsArray =
      (pNormals != null ? new ArrayPointFloat3(pNormals) : null);
      _normalSource = normalSource;
      _generateNormals = generateNormals;
      _doLighting = doLighting;
   }

   protected ArrayPointFloat3 _normalsArray;
   protected RenderDataSourceEnum _normalSource;
   protected GenerateNormalsEnum _generateNormals;
   protected boolean _doLighting;
}
