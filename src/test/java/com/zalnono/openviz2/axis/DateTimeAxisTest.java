package com.zalnono.openviz2.axis;

import static com.zalnono.openviz2.axis.Axes.floats;
import static com.zalnono.openviz2.axis.Axes.labelAt;
import static com.zalnono.openviz2.axis.Axes.labels;
import static com.zalnono.openviz2.axis.Axes.majorTicks;
import static com.zalnono.openviz2.axis.Axes.scene;
import static com.zalnono.openviz2.axis.Axes.svgTexts;
import static com.zalnono.openviz2.viewer.TestSupport.day;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.watch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.AxisWeekendStatusEnum;
import com.zalnono.openviz2.layout.DateTimeAxisMap;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** Job 2: date-time axes label days, months and years in levels, with a master label and custom periods. */
public class DateTimeAxisTest {

    static DateTimeAxisMap dates(Date start, Date end) {
        DateTimeAxisMap map = new DateTimeAxisMap();
        map.setStartDateTime(start);
        map.setEndDateTime(end);
        return map;
    }

    static DateTimeAxis xAxis() {
        DateTimeAxis axis = new DateTimeAxis();
        axis.setAxis(AxisEnum.X);
        return axis;
    }

    @Test
    public void daysMonthsYearsMasterLabelAndCustomPeriods() {
        // 1 to 10 March 2024: a tick mark at each midnight, each day labelled in its middle,
        // then the month and the year beyond
        DateTimeAxis days = xAxis();
        List<ComponentException> errors = errors(days);
        render(scene(dates(day(2024, 3, 1), day(2024, 3, 10)).getOutputAxisMap(), linear(0.0, 1.0).getOutputAxisMap(), days));
        float[] midnights = new float[10];
        float[] middles = new float[9];
        for (int i = 0; i < 10; i++) midnights[i] = -1 + 2 * i / 9f;
        for (int i = 0; i < 9; i++) middles[i] = -1 + (2 * i + 1) / 9f;
        assertArrayEquals(midnights, majorTicks(days, 0), 1e-5f);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"), labels(days, 0));
        assertArrayEquals(middles, labelAt(days, 0, 0), 1e-5f);
        assertEquals(Arrays.asList("March"), labels(days, 1));
        assertEquals(Arrays.asList("2024"), labels(days, 2));

        // November 2023 to February 2024 in abbreviated month names, kept to one level: the
        // master label beyond it names both years
        DateTimeAxis months = xAxis();
        watch(errors, months);
        months.getDateTimeStyle().setLabelNameFormat(AxisLabelNameFormatEnum.ABBREVIATED);
        months.getDateTimeStyle().setMaximumlabelLevels(1);
        TestImageMaker maker = maker(scene(dates(day(2023, 11, 1), day(2024, 3, 1)).getOutputAxisMap(),
                linear(0.0, 1.0).getOutputAxisMap(), months));
        maker.render();
        assertEquals(Arrays.asList("Nov", "Dec", "Jan", "Feb"), labels(months, 0));
        assertEquals(Arrays.asList("2023 - 2024"), labels(months, 1));
        assertArrayEquals(floats(0), labelAt(months, 1, 0), 1e-5f);
        assertTrue(svgTexts(maker).contains("2023 - 2024"));

        // the time periods of the map, 9 to 12 and 13 to 17 each day, named as custom periods
        // between the hours and the days
        DateTimeAxisMap periodMap = dates(day(2024, 3, 4), day(2024, 3, 6));
        periodMap.setTimePeriods(new Object[] {day(2024, 1, 1, 9), day(2024, 1, 1, 12), day(2024, 1, 1, 13), day(2024, 1, 1, 17)});
        DateTimeAxis periods = xAxis();
        watch(errors, periods);
        periods.getDateTimeStyle().getCustomPeriods().setLabelElement(AxisElementStatusEnum.INCLUDE);
        periods.getDateTimeStyle().getCustomPeriods().setLabelNames(new String[] {"am", "pm"});
        render(scene(periodMap.getOutputAxisMap(), linear(0.0, 1.0).getOutputAxisMap(), periods));
        assertEquals(Arrays.asList("am", "pm", "am", "pm"), labels(periods, 1));
        // 10:30 and 15:00 of each of the two days
        assertArrayEquals(floats(-1 + 10.5 / 24, -1 + 15 / 24.0, 10.5 / 24, 15 / 24.0), labelAt(periods, 1, 0), 1e-5f);
        assertEquals(Arrays.asList("4", "5"), labels(periods, 2));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void leftOutDaysGetNoLabel() {
        // Monday 10 to Monday 17 June 2024 without the weekend: the five working days keep their
        // labels and tick marks, and the left-out Saturday and Sunday get none at the end
        DateTimeAxisMap workdays = dates(day(2024, 6, 10), day(2024, 6, 17));
        workdays.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        DateTimeAxis days = xAxis();
        render(scene(workdays.getOutputAxisMap(), linear(0.0, 1.0).getOutputAxisMap(), days));
        assertEquals(Arrays.asList("10", "11", "12", "13", "14"), labels(days, 0));
        assertArrayEquals(floats(-0.8, -0.4, 0, 0.4, 0.8), labelAt(days, 0, 0), 1e-5f);
        assertArrayEquals(floats(-1, -0.6, -0.2, 0.2, 0.6, 1), majorTicks(days, 0), 1e-5f);

        // AM and PM custom periods over Thursday 13 to Tuesday 18 June: the weekend's get no label either
        DateTimeAxisMap periodMap = dates(day(2024, 6, 13), day(2024, 6, 18));
        periodMap.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        periodMap.setTimePeriods(new Object[] {day(2024, 1, 1, 9), day(2024, 1, 1, 12), day(2024, 1, 1, 13), day(2024, 1, 1, 17)});
        DateTimeAxis periods = xAxis();
        periods.getDateTimeStyle().getCustomPeriods().setLabelElement(AxisElementStatusEnum.INCLUDE);
        periods.getDateTimeStyle().getCustomPeriods().setLabelNames(new String[] {"AM", "PM"});
        render(scene(periodMap.getOutputAxisMap(), linear(0.0, 1.0).getOutputAxisMap(), periods));
        assertEquals(Arrays.asList("AM", "PM", "AM", "PM", "AM", "PM"), labels(periods, 1));
        // 10:30 and 15:00 of the 13th, 14th and 17th, each day a third of the axle
        assertArrayEquals(floats(-1 + 10.5 / 36, -1 + 15 / 36.0, -1 / 3.0 + 10.5 / 36, -1 / 3.0 + 15 / 36.0,
                1 / 3.0 + 10.5 / 36, 1 / 3.0 + 15 / 36.0), labelAt(periods, 1, 0), 1e-5f);
    }
}
