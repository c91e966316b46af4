package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

/**
 * Base of the builders that generate the geometry of a shape as an unstructured field (see
 * {@link ShapeBuilder}). Each shape is given an object id while it is built; the builder's
 * {@link PickMap} then maps the picked cells of the generated field back to those ids.
 */
public abstract class GeometryBuilder
{
    /**
     * Maps the cells of the cell sets of a generated field to the object ids of the shapes that
     * produced them, so that a pick on a cell can be turned into the object picked, and an object
     * into the cells to select.
     */
    public abstract static class PickMap
    {
        /**
         * Returns the object id of a cell.
         *
         * @param cellSetIndex The index of the cell set in the generated field.
         * @param cellIndex The index of the cell in the cell set.
         * @return The object id of the shape that generated the cell.
         * @exception Error Thrown if either index is invalid.
         */
        public abstract int getPickedIndex(int cellSetIndex, int cellIndex) throws Error;

        /**
         * Adds every cell generated for an object to a selection list.
         *
         * @param objectId The object id.
         * @param sceneNode The scene node that shows the generated field.
         * @param selectionList The selection list that receives the cells.
         * @exception Error Thrown if sceneNode or selectionList is null.
         */
        public abstract void selectObject(int objectId, ISceneNode sceneNode,
                ISelectionList selectionList) throws Error;
    }
}
