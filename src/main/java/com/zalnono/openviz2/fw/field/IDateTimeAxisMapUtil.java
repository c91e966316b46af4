package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.layout.AxisHolidayStatusEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.AxisTimePeriodStatusEnum;
import com.zalnono.openviz2.layout.AxisWeekendStatusEnum;

/**
 * IDateTimeAxisMapUtil is implemented by date-time axis maps: it gives their settings and turns
 * times between the full time line and the compressed one, from which weekends, holidays and
 * time periods may be left out.
 */
public interface IDateTimeAxisMapUtil {
    public Object getStartDateTime();
    public Object getEndDateTime();
    public double getStartCoordinate();
    public double getEndCoordinate();
    public AxisWeekendStatusEnum getWeekendStatus();
    public AxisHolidayStatusEnum getHolidayStatus();
    public AxisTimePeriodStatusEnum getTimePeriodStatus();
    public Object[] getHolidayDates();
    public Object[] getTimePeriods();
    public int getFirstQuarterMonth();
    public boolean isHoliday(double time);
    public boolean isWithinTimePeriods(double time);
    public double getCompressedTimeElementFromUncompressed(AxisTimeElementEnum element, double time);
    public double getUncompressedTimeElementFromCompressed(AxisTimeElementEnum element, double time);
    public double getCompressedWholeDaysFromUncompressed(double days);
    public double getUncompressedWholeDaysFromCompressed(double days);
}
