package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.HighlightModeEnum;

import java.util.Vector;

/**
 * SceneNodeRenderCache is a class used to store and execute
 * "low-level" graphic calls corresponding to a SceneNode. It holds the
 * CellSetRenderCaches of the SceneNode.
 */
public class SceneNodeRenderCache
   implements IRenderCache
{

   /**
    * Executes and updates the SceneNode cache.
    *
    * @param rs A reference to an RenderState object
    * containing the actual state of the renderer.
    */
   public void execute(RenderState rs)
   {
      // Callers must confirm isValid() and rebuild the cache first; this is only checked by a
      // debug assertion.
      Debug.assert_(isValid(rs));

      int nSize = _vCellSets.size();
      // Cell sets run in the order they were added.
      for (int i = 0; i < nSize; i++)
      {
         CellSetRenderCache pCS = (CellSetRenderCache)
            _vCellSets.elementAt(i);
         pCS.execute(rs);
      }
   }

   /**
    * Verifies the validity of this cache.
    * @param rs A reference to an RenderState object
    * containing the actual state of the renderer.
    */
   public boolean isValid(RenderState rs)
   {
      // A selected scene node drawn with highlighting is never
      // taken from the cache.

      if (rs._eRenMode == RenderModeEnum.DRAW
         && rs._eHighlightMode != HighlightModeEnum.NONE
         && rs._bSelectedSceneNode)
         return false;

      // Valid only if every cell set is valid; a node with no cell sets counts as valid.
      int nSize = _vCellSets.size();
      for (int i = 0; i < nSize; i++)
      {
         CellSetRenderCache pCS = (CellSetRenderCache)
            _vCellSets.elementAt(i);
        // Stops at the first invalid cell set; the remaining ones are not checked.
        if(!pCS.isValid(rs))
           return false;
      }
      return true;
   }

   /**
    * Attaches a CellSetRenderCache.
    * @param pCell Pointer to the CellSetRenderCache
    */
   public void addCellSet(CellSetRenderCache pCell)
   {
      // A null entry is caught only by the assertion.
      Debug.assert_(pCell != null);

      _vCellSets.addElement(pCell);
   }
   
   /**
    * Returns the cellSet at a given index.
    * @param nIndex Index of the cellset to retrieve.
    */
   public CellSetRenderCache getCellSet(int nIndex)
   {
      Debug.assert_(nIndex >= 0);
      
      // An index past the end returns null instead of throwing; a negative index is only asserted.
      if (nIndex >= _vCellSets.size())
         return null;
      
      return (CellSetRenderCache)_vCellSets.elementAt(nIndex);
   }

   /**
    * Replaces the cellSet at a given index.
    * @param nIndex Index of the cellset to replace.
    * @param pCache New CellSetRenderCache.
    */
   public void setCellSet(int nIndex, CellSetRenderCache pCache)
   {
      // The index must refer to an existing entry; this method never appends.
      Debug.assert_(nIndex >= 0 && nIndex < _vCellSets.size());
      
      _vCellSets.setElementAt(pCache, nIndex);
   }


   /**
    * Default constructor.
    */
   public SceneNodeRenderCache()
   {
   }

   /**
    * Protected finalizer.
    */
   protected void finalize()
   {
   }


   protected Vector _vCellSets = new Vector();

}
