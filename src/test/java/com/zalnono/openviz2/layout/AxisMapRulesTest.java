/*
 * Tests the rules and error codes of the axis map components: which cell set supplies cell data,
 * why user extents stay local to one map, how binned maps treat edges, exclusions and index
 * limits, and which settings make linear, log, discrete and date-time maps refuse to build. Each
 * test sets properties on a component and then reads its output axis map. A null map, together
 * with the first event that errors(...) collected, marks a rejected setting. Many tests keep one
 * component and change its properties between reads, so each later assert sees the current
 * settings.
 */
package com.zalnono.openviz2.layout;

import static com.zalnono.openviz2.layout.Layouts.valueExtents;
import static com.zalnono.openviz2.viewer.TestSupport.column;
import static com.zalnono.openviz2.viewer.TestSupport.day;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.map;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.io.UnstructuredFieldBuilder;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** The rules and error paths that the axis maps rest on. */
public class AxisMapRulesTest {

    /** Two point cell sets with the cell data {1, 2} and {5, 9}, and dates as a second array. */
    private static IFieldSource cellData() {
        // Builds one field with two cell sets of two point cells each. Every cell set carries a
        // double array at array index 0 and a Date array at index 1, so the date maps below must
        // select index 1.
        UnstructuredFieldBuilder builder = new UnstructuredFieldBuilder();
        builder.appendVerts(new float[] {0, 0, 0, 1, 0, 0, 2, 0, 0, 3, 0, 0});
        int first = builder.addCellSet(2, 0, CellTypeEnum.POINT);
        builder.addCellDataArray(first, double.class, new double[] {1, 2}, null, null);
        builder.addCellDataArray(first, Date.class, new Date[] {day(2024, 1, 2, 0), day(2024, 1, 3, 0)}, null, null);
        int second = builder.addCellSet(2, 2, CellTypeEnum.POINT);
        builder.addCellDataArray(second, double.class, new double[] {5, 9}, null, null);
        builder.addCellDataArray(second, Date.class, new Date[] {day(2024, 1, 6, 0), day(2024, 1, 9, 0)}, null, null);
        // The set for index 0 spans 1..2 and 2 January to 3 January. The set for index 1 spans
        // 5..9 and 6 January to 9 January. All sets together span 1..9 and 2 January to 9 January.
        return builder.getOutputField();
    }

    /**
     * Wraps the map's value extents in an ArrayDate and returns entries 0 and 1 as the earliest
     * and latest date.
     */
    private static Date[] dateExtents(IAxisMap map) {
        ArrayDate extents = new ArrayDate(map.getValueExtents());
        return new Date[] {extents.getValue(0), extents.getValue(1)};
    }

    @Test
    public void cellDataComesFromTheChosenCellSetOrFromAll() {
        LinearAxisMap linear = new LinearAxisMap();
        LogAxisMap log = new LogAxisMap();
        BinnedAxisMap binned = new BinnedAxisMap();
        DateTimeAxisMap dates = new DateTimeAxisMap();
        BinnedDateTimeAxisMap binnedDates = new BinnedDateTimeAxisMap();
        linear.setInputField(cellData());
        log.setInputField(cellData());
        binned.setInputField(cellData());
        dates.setInputField(cellData());
        binnedDates.setInputField(cellData());
        linear.setDataCollection(DataCollectionEnum.CELL_DATA);
        log.setDataCollection(DataCollectionEnum.CELL_DATA);
        binned.setDataCollection(DataCollectionEnum.CELL_DATA);
        dates.setDataCollection(DataCollectionEnum.CELL_DATA);
        binnedDates.setDataCollection(DataCollectionEnum.CELL_DATA);
        // Only the two date maps need the Date array at index 1; the numeric maps keep the doubles
        // at index 0.
        dates.setArrayIndex(1);
        binnedDates.setArrayIndex(1);

        // Index 1 is the second cell set, so only its values 5 and 9 may shape the extents.
        linear.setCellSetIndex(1);
        log.setCellSetIndex(1);
        binned.setCellSetIndex(1);
        dates.setCellSetIndex(1);
        binnedDates.setCellSetIndex(1);
        assertArrayEquals(new double[] {5, 9}, valueExtents(linear.getOutputAxisMap().getAxisMap()), 0);
        assertArrayEquals(new double[] {5, 9}, valueExtents(log.getOutputAxisMap().getAxisMap()), 0);
        assertArrayEquals(new double[] {5, 9}, valueExtents(binned.getOutputAxisMap().getAxisMap()), 0);
        assertArrayEquals(new Date[] {day(2024, 1, 6, 0), day(2024, 1, 9, 0)}, dateExtents(dates.getOutputAxisMap().getAxisMap()));
        // The binned date map is built first. Its start and end times are read only afterwards,
        // and the assert shows they then hold the extents of the chosen cell set.
        binnedDates.getOutputAxisMap().getAxisMap().getValueExtents();
        assertArrayEquals(new Object[] {day(2024, 1, 6, 0), day(2024, 1, 9, 0)},
            new Object[] {binnedDates.getStartDateTime(), binnedDates.getEndDateTime()});

        // Once all cell sets are processed, the chosen index no longer limits the data, and the
        // extents grow to the union: 1 from the first set and 9 from the second.
        linear.setProcessAllCellSets(true);
        log.setProcessAllCellSets(true);
        binned.setProcessAllCellSets(true);
        dates.setProcessAllCellSets(true);
        binnedDates.setProcessAllCellSets(true);
        assertArrayEquals(new double[] {1, 9}, valueExtents(linear.getOutputAxisMap().getAxisMap()), 0);
        assertArrayEquals(new double[] {1, 9}, valueExtents(log.getOutputAxisMap().getAxisMap()), 0);
        assertArrayEquals(new double[] {1, 9}, valueExtents(binned.getOutputAxisMap().getAxisMap()), 0);
        assertArrayEquals(new Date[] {day(2024, 1, 2, 0), day(2024, 1, 9, 0)}, dateExtents(dates.getOutputAxisMap().getAxisMap()));
        binnedDates.getOutputAxisMap().getAxisMap().getValueExtents();
        assertArrayEquals(new Object[] {day(2024, 1, 2, 0), day(2024, 1, 9, 0)},
            new Object[] {binnedDates.getStartDateTime(), binnedDates.getEndDateTime()});
    }

    @Test
    public void aCellSetPastTheLastIsAnInvalidCollection() {
        LinearAxisMap linear = new LinearAxisMap();
        LogAxisMap log = new LogAxisMap();
        BinnedAxisMap binned = new BinnedAxisMap();
        DateTimeAxisMap dates = new DateTimeAxisMap();
        DiscreteAxisMap discrete = new DiscreteAxisMap();
        BinnedDateTimeAxisMap binnedDates = new BinnedDateTimeAxisMap();
        // The error lists are attached before any property is set, so each one holds every event
        // from the first setting onward. The loop below checks only the first event of each list.
        List<List<ComponentException>> events = Arrays.asList(errors(linear), errors(log), errors(binned),
            errors(dates), errors(discrete), errors(binnedDates));
        linear.setInputField(cellData());
        log.setInputField(cellData());
        binned.setInputField(cellData());
        dates.setInputField(cellData());
        discrete.setInputField(cellData());
        binnedDates.setInputField(cellData());
        linear.setDataCollection(DataCollectionEnum.CELL_DATA);
        log.setDataCollection(DataCollectionEnum.CELL_DATA);
        binned.setDataCollection(DataCollectionEnum.CELL_DATA);
        dates.setDataCollection(DataCollectionEnum.CELL_DATA);
        discrete.setDataCollection(DataCollectionEnum.CELL_DATA);
        binnedDates.setDataCollection(DataCollectionEnum.CELL_DATA);
        // Only indexes 0 and 1 exist, so index 2 lies one past the last cell set.
        linear.setCellSetIndex(2);
        log.setCellSetIndex(2);
        binned.setCellSetIndex(2);
        dates.setCellSetIndex(2);
        discrete.setCellSetIndex(2);
        binnedDates.setCellSetIndex(2);
        assertNull(linear.getOutputAxisMap().getAxisMap());
        assertNull(log.getOutputAxisMap().getAxisMap());
        assertNull(binned.getOutputAxisMap().getAxisMap());
        // For the two date maps only the error event is checked, not whether the map is null.
        dates.getOutputAxisMap().getAxisMap();
        assertNull(discrete.getOutputAxisMap().getAxisMap());
        binnedDates.getOutputAxisMap().getAxisMap();
        for (List<ComponentException> each : events) {
            assertEquals(LinearAxisMap.E_INVALID_DATA_COLLECTION, each.get(0).getCode());
        }
    }

    @Test
    public void userExtentsLeaveTheFieldAndTheInputMapsAlone() {
        TableMapper values = column(0.0, 5.0, 10.0);
        BinnedAxisMap binned = new BinnedAxisMap();
        // The binned map gets its own start value and bin count but shares the field with the
        // linear map created next.
        binned.setInputField(values.getOutputField());
        binned.setStartValue(-10.0);
        binned.setNumBins(2);
        // The value -5 lies below the data's own minimum of 0 yet lands in bin 0. That shows the
        // start value -10 took the place of the data's lower extent.
        assertEquals(0f, map(binned.getOutputAxisMap(), -5.0), 0f);
        // another map of the same field still sees the data's own extents
        LinearAxisMap linear = new LinearAxisMap();
        linear.setInputField(values.getOutputField());
        // The linear map reads the same field and still reports 0..10, so the binned map's start
        // value did not change the field.
        assertArrayEquals(new double[] {0, 10}, valueExtents(linear.getOutputAxisMap().getAxisMap()), 0);

        LinearAxisMap other = new LinearAxisMap();
        other.setInputField(column(-4.0, 3.0).getOutputField());
        CombineAxisMaps combine = new CombineAxisMaps();
        combine.addAxisMap(linear.getOutputAxisMap());
        combine.addAxisMap(other.getOutputAxisMap());
        combine.setMax(50.0);
        // The two inputs span -4..10 together; the combiner's max of 50 replaces only the upper
        // end.
        assertArrayEquals(new double[] {-4, 50}, valueExtents(combine.getOutputAxisMap().getAxisMap()), 0);
        // The linear map, one of the combiner's inputs, still reports 0..10, so the combiner's max
        // stays inside its own output.
        assertArrayEquals(new double[] {0, 10}, valueExtents(linear.getOutputAxisMap().getAxisMap()), 0);
    }

    @Test
    public void binnedMapEdgesCoordinatesExclusionsAndLimits() {
        BinnedAxisMap absolute = new BinnedAxisMap();
        absolute.setBinMapping(BinMappingEnum.NONUNIFORM_ABSOLUTE);
        absolute.setBinRangeValues(new double[] {0, 5, 20, 50});
        // The absolute edges 0, 5, 20, 50 form three bins. The value 7 falls in [5, 20), which is
        // bin 1, and 60 lies past the last edge, so it maps to NaN.
        assertEquals(1f, map(absolute.getOutputAxisMap(), 7.0), 0f);
        assertTrue(Float.isNaN(map(absolute.getOutputAxisMap(), 60.0)));
        absolute.setCoordinateStyle(CoordinateStyleEnum.MEAN_VALUE);
        absolute.setExcludeBins(new int[] {1});
        // With mean-value coordinates a bin maps to the middle of its edges. The value 49 is in
        // the bin 20..50, whose mean is 35, even though bin 1 has been excluded.
        assertEquals(35f, map(absolute.getOutputAxisMap(), 49.0), 0f);
        // The value 7 now falls in excluded bin 1, so it gets no coordinate.
        assertTrue(Float.isNaN(map(absolute.getOutputAxisMap(), 7.0)));

        // relative edges 0, 1, 3, 4 stretched over the data 100..200
        BinnedAxisMap relative = new BinnedAxisMap();
        relative.setInputField(column(100.0, 200.0).getOutputField());
        relative.setBinMapping(BinMappingEnum.NONUNIFORM_RELATIVE);
        relative.setBinRangeValues(new double[] {0, 1, 3, 4});
        // The relative edges 0..4 scale by 25 onto the data 100..200 and become 100, 125, 175,
        // 200. The value 130 falls in bin 1 and 180 in bin 2.
        assertEquals(1f, map(relative.getOutputAxisMap(), 130.0), 0f);
        assertEquals(2f, map(relative.getOutputAxisMap(), 180.0), 0f);

        // an exclusion list out of order, with a repeat and indexes outside 0..9
        BinnedAxisMap uniform = new BinnedAxisMap();
        uniform.setStartValue(0.0);
        uniform.setEndValue(100.0);
        uniform.setNumBins(10);
        uniform.setExcludeBins(new int[] {5, 2, 2, 12, -1});
        // The bins are ten wide. The value 35 is in bin 3, and with bin 2 excluded the kept bins
        // 0, 1, 3 number 0, 1, 2, so 35 maps to 2. The repeated 2 and the indexes 12 and -1 cause
        // no error.
        assertEquals(2f, map(uniform.getOutputAxisMap(), 35.0), 0f);
        // 25 lies in excluded bin 2 and 55 in excluded bin 5, so both map to NaN.
        assertTrue(Float.isNaN(map(uniform.getOutputAxisMap(), 25.0)));
        assertTrue(Float.isNaN(map(uniform.getOutputAxisMap(), 55.0)));

        BinnedAxisMap limited = new BinnedAxisMap();
        List<ComponentException> events = errors(limited);
        limited.setStartValue(0.0);
        limited.setEndValue(10.0);
        limited.setMinBinIndex(2);
        limited.setMaxBinIndex(4);
        // With index limits 2..4, the value 3 maps to 3, while the value 1 falls outside the
        // limits and comes out NaN.
        assertEquals(3f, map(limited.getOutputAxisMap(), 3.0), 0f);
        assertTrue(Float.isNaN(map(limited.getOutputAxisMap(), 1.0)));
        // A minimum index of 5 above the maximum index 4 is rejected: no map is built and
        // E_INVALID_BIN_LIMITS is raised.
        limited.setMinBinIndex(5);
        assertNull(limited.getOutputAxisMap().getAxisMap());
        assertEquals(BinnedAxisMap.E_INVALID_BIN_LIMITS, events.get(0).getCode());
    }

    @Test
    public void logMapRejectsNonPositiveValues() {
        LogAxisMap zeroInData = new LogAxisMap();
        List<ComponentException> events = errors(zeroInData);
        // A log scale has no place for 0, so a zero in the data stops the build with
        // E_INVALID_DATA_VALUE.
        zeroInData.setInputField(column(0.0, 10.0).getOutputField());
        assertNull(zeroInData.getOutputAxisMap().getAxisMap());
        assertEquals(LogAxisMap.E_INVALID_DATA_VALUE, events.get(0).getCode());

        LogAxisMap map = new LogAxisMap();
        map.setInputField(column(1.0, 100.0).getOutputField());
        // A valid log map still returns NaN for single values that are negative or zero instead of
        // failing.
        assertTrue(Float.isNaN(map(map.getOutputAxisMap(), -5.0)));
        assertTrue(Float.isNaN(map(map.getOutputAxisMap(), 0.0)));
    }

    @Test
    public void aDecimalEndAfterADoubleStartIsAMismatch() {
        LogAxisMap log = new LogAxisMap();
        List<ComponentException> logEvents = errors(log);
        log.setStartValue(1.0);
        // The start value is a Double but the end value is a BigDecimal. Both the log map and the
        // linear map reject this pair with E_MISMATCHED_DATA_TYPES.
        log.setEndValue(new BigDecimal("100"));
        assertNull(log.getOutputAxisMap().getAxisMap());
        assertEquals(LogAxisMap.E_MISMATCHED_DATA_TYPES, logEvents.get(0).getCode());

        LinearAxisMap linear = new LinearAxisMap();
        List<ComponentException> linearEvents = errors(linear);
        linear.setStartValue(1.0);
        linear.setEndValue(new BigDecimal("100"));
        assertNull(linear.getOutputAxisMap().getAxisMap());
        assertEquals(LinearAxisMap.E_MISMATCHED_DATA_TYPES, linearEvents.get(0).getCode());
    }

    @Test
    public void discreteMapOrdersBinsAndLeavesUnknownValuesOut() {
        // The column holds b, a, b, c, c, c: a appears once, b twice and c three times.
        TableMapper values = table(new String[] {"s"},
            new Object[] {"b"}, new Object[] {"a"}, new Object[] {"b"},
            new Object[] {"c"}, new Object[] {"c"}, new Object[] {"c"});
        DiscreteAxisMap discrete = new DiscreteAxisMap();
        discrete.setInputField(values.getOutputField());
        AxisMapInfo info = new AxisMapInfo();
        // The info component reads the discrete map's output, so each later change of order style
        // shows up in getBinValues without reconnecting.
        info.setInputAxisMap(discrete.getOutputAxisMap());
        // The value z never appears in the data and maps to NaN.
        assertTrue(Float.isNaN(map(discrete.getOutputAxisMap(), "z")));

        discrete.setOrderStyle(OrderStyleEnum.DESCENDING);
        assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList((Object[]) info.getBinValues()));
        // Ascending frequency puts a (1) before b (2) before c (3).
        discrete.setOrderStyle(OrderStyleEnum.FREQUENCY_ASCENDING);
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList((Object[]) info.getBinValues()));

        // without unique bins every value is a bin, and such a map can't be sorted
        discrete.setUnique(false);
        // The error list is attached only after setUnique(false), so event 0 is the sort error and
        // not something from the earlier reads.
        List<ComponentException> events = errors(discrete);
        assertNull(discrete.getOutputAxisMap().getAxisMap());
        assertEquals(DiscreteAxisMap.E_CANT_SORT_NON_UNIQUE, events.get(0).getCode());
        discrete.setOrderStyle(OrderStyleEnum.ENCOUNTERED);
        // Once the order style is ENCOUNTERED, the non-unique map builds again, with one bin for
        // each of the six rows.
        assertEquals(6, info.getNumBins());
    }

    @Test
    public void discreteMapTakesCoordinatesFromTheFieldOrTheUser() {
        TableMapper values = table(new String[] {"s", "c"},
            new Object[] {"x", 10.0}, new Object[] {"y", 20.0}, new Object[] {"z", 25.0});
        DiscreteAxisMap discrete = new DiscreteAxisMap();
        discrete.setInputField(values.getOutputField());
        discrete.setCoordinateStyle(CoordinateStyleEnum.INPUT_FIELD);
        // Array 1 is the numeric column c, so each string maps to the number in its own row: y
        // maps to 20.
        discrete.setCoordinateArrayIndex(1);
        assertEquals(20f, map(discrete.getOutputAxisMap(), "y"), 0f);

        discrete.setCoordinateStyle(CoordinateStyleEnum.USER_SUPPLIED);
        List<ComponentException> events = errors(discrete);
        // User-supplied coordinates without a coordinates array leave the map unbuilt, with
        // E_PROPERTIES_NOT_SET.
        assertNull(discrete.getOutputAxisMap().getAxisMap());
        assertEquals(DiscreteAxisMap.E_PROPERTIES_NOT_SET, events.get(0).getCode());
        discrete.setCoordinates(new float[] {1, 4, 9});
        // The coordinates follow bin order x, y, z, so z, the third bin, takes 9.
        assertEquals(9f, map(discrete.getOutputAxisMap(), "z"), 0f);
    }

    @Test
    public void linearMapCoordinatesAndIdentity() {
        LinearAxisMap linear = new LinearAxisMap();
        List<ComponentException> events = errors(linear);
        linear.setStartValue(0.0);
        linear.setEndValue(10.0);
        linear.setMinCoordinate(1f);
        // A min coordinate set without a max already blocks the build. Setting the max to the same
        // value 1 leaves an empty range, and both attempts raise E_INVALID_COORDINATES, as events
        // 0 and 1.
        assertNull(linear.getOutputAxisMap().getAxisMap());
        linear.setMaxCoordinate(1f);
        assertNull(linear.getOutputAxisMap().getAxisMap());
        assertEquals(LinearAxisMap.E_INVALID_COORDINATES, events.get(0).getCode());
        assertEquals(LinearAxisMap.E_INVALID_COORDINATES, events.get(1).getCode());

        // an identity map can't run backwards, nor be made of dates
        linear.setMinCoordinate(null);
        linear.setMaxCoordinate(null);
        linear.setStartValue(10.0);
        linear.setEndValue(0.0);
        // Both an identity map running from 10 down to 0 and an identity map of dates raise
        // E_INVALID_IDENTITY_COORDINATES, as events 2 and 3.
        assertNull(linear.getOutputAxisMap().getAxisMap());
        linear.setStartValue(day(2024, 1, 1, 0));
        linear.setEndValue(day(2024, 1, 2, 0));
        assertNull(linear.getOutputAxisMap().getAxisMap());
        assertEquals(LinearAxisMap.E_INVALID_IDENTITY_COORDINATES, events.get(2).getCode());
        assertEquals(LinearAxisMap.E_INVALID_IDENTITY_COORDINATES, events.get(3).getCode());
        linear.setIdentity(false);
        // Without identity the date range maps onto 0..1, so noon on the first of two days lands
        // at 0.5.
        assertEquals(0.5f, map(linear.getOutputAxisMap(), day(2024, 1, 1, 12)), 1e-6f);
    }

    @Test
    public void dateTimeMapLeavesOutTimePeriodsAndCountsWeekendHolidaysOnce() {
        // Monday 4 March to Monday 11 March 2024
        DateTimeAxisMap dates = new DateTimeAxisMap();
        dates.setStartDateTime(day(2024, 3, 4, 0));
        dates.setEndDateTime(day(2024, 3, 11, 0));
        // The map is read once and reused below. The asserts after each setter show that this same
        // map follows the new weekend, holiday and period settings.
        IAxisMap map = dates.getOutputAxisMap().getAxisMap();

        // a holiday on Saturday is not left out a second time: five kept days remain
        dates.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        dates.setHolidayDates(new Object[] {day(2024, 3, 9, 0)});
        dates.setHolidayStatus(AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS);
        // The kept days are Monday 4 through Friday 8, five days, because the end at 00:00 on 11
        // March adds none. The Saturday holiday removes nothing more, so 5 March starts the second
        // of five days: 1/5 = 0.2.
        assertEquals(0.2f, map(map, day(2024, 3, 5, 0)), 1e-6f);

        // without the mornings up to 11:59:59, 18:00 lies half way through the kept day
        dates.setTimePeriods(new Object[] {day(2024, 1, 1, 0), new Date(day(2024, 1, 1, 12).getTime() - 1000)});
        dates.setTimePeriodStatus(AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS);
        // Only the 12 afternoon hours of each day remain. 18:00 is six of them, half a kept day,
        // so it maps to 0.5 / 5 = 0.1.
        assertEquals(0.1f, map(map, day(2024, 3, 4, 18)), 1e-6f);
        // 09:00 lies inside the removed morning and maps to where the kept part of 4 March begins,
        // at 0.
        assertEquals(0f, map(map, day(2024, 3, 4, 9)), 1e-6f);

        // periods that cover the whole day leave no time line
        dates.setTimePeriods(new Object[] {day(2024, 1, 1, 0), new Date(day(2024, 1, 2, 0).getTime() - 1000)});
        List<ComponentException> events = errors(dates);
        // With every second of the day removed, the build raises E_INVALID_TIME_PERIODS.
        dates.getOutputAxisMap().getAxisMap();
        assertEquals(DateTimeAxisMap.E_INVALID_TIME_PERIODS, events.get(0).getCode());
    }
}
