package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

public interface IDataMap {
    public DataCheckEnum checkOutputDataType(Class inputDataType);
    public String getLabel();
    public String getUnit();
    public int getSequenceNumber();
    public IDataMap.Result mapValues(Array inputData, NullMask nullMask);
}
