/*
 * Node coordinates and the cell sets over them, with per-cell-set data.
 */
package com.zalnono.openviz2.fw.field;

public interface IMesh {
    public ICellSetCollection getCellSetCollection();
    public IDataArrayCollection getCellSetDataCollection();
    public IDataArray getCoordinates();
    public MeshTypeEnum getType();
}
