package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;

/**
 * Information about a binned axis map whose bins are periods of time.
 */
public interface IBinnedDateTimeAxisMapInfo extends IBinnedAxisMapInfo
{
    /**
     * @return how the bins are laid out along the axis.
     */
    public BinMappingEnum getBinMapping();

    /**
     * @return the time element (day, month...) that one bin spans.
     */
    public AxisTimeElementEnum getBinningTimeElement();
}
