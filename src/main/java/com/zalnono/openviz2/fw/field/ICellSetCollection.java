package com.zalnono.openviz2.fw.field;

public interface ICellSetCollection {
    public ICellSet getCellSet(int i);
    public int getNumCellSets();
}
