/*
 * Tests each axis map component's main job, turning data values into coordinates. Extents come
 * either from an input field or from user start and end values, and each test also covers the case
 * where neither is set. Each test builds a component through setters and reads its output map,
 * directly or through map(...) and the extent helpers. These tests check the numbers a correct
 * build gives; AxisMapRulesTest holds most of the failure rules.
 */
package com.zalnono.openviz2.layout;

import static com.zalnono.openviz2.layout.Layouts.coordinateExtents;
import static com.zalnono.openviz2.layout.Layouts.valueExtents;
import static com.zalnono.openviz2.viewer.TestSupport.column;
import static com.zalnono.openviz2.viewer.TestSupport.day;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.io.TableMapper;
import java.math.BigDecimal;
import java.util.List;
import org.junit.Test;

/** Job 1: axis maps turn data values into coordinates, from a field or from user extents. */
public class AxisMapsTest {

    @Test
    public void linearAxisMap() {
        LinearAxisMap fromField = new LinearAxisMap();
        fromField.setInputField(column(2.0, 10.0, 4.0).getOutputField());
        // identity by default: the extents 2..10 are the coordinates
        assertEquals(4f, map(fromField.getOutputAxisMap(), 4.0), 1e-6f);
        fromField.setIdentity(false);
        // Without identity the extents 2..10 map onto 0..1, and 4 maps to (4 - 2) / 8 = 0.25.
        assertEquals(0.25f, map(fromField.getOutputAxisMap(), 4.0), 1e-6f);

        LinearAxisMap fromUser = new LinearAxisMap();
        fromUser.setStartValue(0.0);
        fromUser.setEndValue(100.0);
        fromUser.setMinCoordinate(-1f);
        fromUser.setMaxCoordinate(1f);
        // The values 0..100 map onto -1..1, so 25, a quarter of the way along, lands at -0.5.
        assertEquals(-0.5f, map(fromUser.getOutputAxisMap(), 25.0), 1e-6f);

        LinearAxisMap neither = new LinearAxisMap();
        List<ComponentException> events = errors(neither);
        assertNull(neither.getOutputAxisMap().getAxisMap());
        assertEquals(LinearAxisMap.E_EXTENTS_NOT_SET, events.get(0).getCode());
    }

    @Test
    public void logAxisMap() {
        LogAxisMap fromField = new LogAxisMap();
        fromField.setInputField(column(1.0, 1000.0, 10.0).getOutputField());
        // On a log scale, 1..1000 spans three decades, so 10 sits one third of the way and 100 two
        // thirds.
        assertEquals(1f / 3, map(fromField.getOutputAxisMap(), 10.0), 1e-6f);
        assertEquals(2f / 3, map(fromField.getOutputAxisMap(), 100.0), 1e-6f);

        LogAxisMap fromUser = new LogAxisMap();
        fromUser.setStartValue(1.0);
        fromUser.setEndValue(100.0);
        fromUser.setMinCoordinate(0f);
        fromUser.setMaxCoordinate(10f);
        // The values 1..100 span two decades over the coordinates 0..10, so 10, one decade in,
        // maps to 5.
        assertEquals(5f, map(fromUser.getOutputAxisMap(), 10.0), 1e-5f);

        LogAxisMap neither = new LogAxisMap();
        List<ComponentException> events = errors(neither);
        assertNull(neither.getOutputAxisMap().getAxisMap());
        assertEquals(LogAxisMap.E_EXTENTS_NOT_SET, events.get(0).getCode());
    }

    @Test
    public void binnedAxisMap() {
        BinnedAxisMap fromField = new BinnedAxisMap();
        fromField.setInputField(column(0.0, 10.0, 5.0).getOutputField());
        fromField.setNumBins(5);
        // bins of width 2 numbered 0..4; the coordinates pad half a bin on each side
        assertEquals(1f, map(fromField.getOutputAxisMap(), 3.0), 0f);
        // The value 9.9 lies in the last bin, 8..10, which is bin 4.
        assertEquals(4f, map(fromField.getOutputAxisMap(), 9.9), 0f);
        assertArrayEquals(new float[] {-0.5f, 4.5f}, coordinateExtents(fromField.getOutputAxisMap().getAxisMap()), 0f);

        BinnedAxisMap fromUser = new BinnedAxisMap();
        fromUser.setStartValue(0.0);
        fromUser.setEndValue(100.0);
        fromUser.setNumBins(4);
        // Four bins over 0..100 are 25 wide, so 30 lands in bin 1.
        assertEquals(1f, map(fromUser.getOutputAxisMap(), 30.0), 0f);

        BinnedAxisMap neither = new BinnedAxisMap();
        List<ComponentException> events = errors(neither);
        assertNull(neither.getOutputAxisMap().getAxisMap());
        assertEquals(BinnedAxisMap.E_PROPERTIES_NOT_SET, events.get(0).getCode());
    }

    @Test
    public void decimalBinsReachTheEndValue() {
        // 0..10 in three bins: the top bin runs from 6.67 up to 10 itself
        BinnedAxisMap binned = new BinnedAxisMap();
        binned.setStartValue(new BigDecimal("0"));
        binned.setEndValue(new BigDecimal("10"));
        binned.setNumBins(3);
        ArrayBigDecimal values = new ArrayBigDecimal(new Dimensions(2));
        values.setValue(0, new BigDecimal("9.5"));
        values.setValue(1, new BigDecimal("10"));
        // Passing a null mask means no value is treated as missing.
        IAxisMap.ArrayResult result = binned.getOutputAxisMap().getAxisMap().mapValuesToCoordinates(values, null);
        // No null mask comes back, so 10 counts as in range rather than missing.
        assertNull(result.getNullMask());
        // The bins are 10/3 wide, and both 9.5 and the end value 10 fall in bin 2, the top bin.
        assertEquals(2f, ((ArrayFloat) result.getResultArray()).getValue(0), 0f);
        assertEquals(2f, ((ArrayFloat) result.getResultArray()).getValue(1), 0f);
    }

    @Test
    public void binnedDateTimeAxisMap() {
        BinnedDateTimeAxisMap months = new BinnedDateTimeAxisMap();
        months.setStartDateTime(day(2024, 1, 15));
        months.setEndDateTime(day(2024, 4, 20));
        months.setBinningTimeElement(AxisTimeElementEnum.MONTH);
        // four month bins, Jan..Apr; each date at the middle of its bin
        assertEquals(0.375f, map(months.getOutputAxisMap(), day(2024, 2, 20)), 1e-6f);
        // January through April make four bins of 0.25 each. 20 February is in bin 1, with its
        // middle at 0.375, and 1 April is in bin 3, with its middle at 0.875.
        assertEquals(0.875f, map(months.getOutputAxisMap(), day(2024, 4, 1)), 1e-6f);
        // A date in May lies past the last month bin and maps to NaN.
        assertTrue(Float.isNaN(map(months.getOutputAxisMap(), day(2024, 5, 2))));
        // on coordinates 10..14 each month takes 1, and Feb 20 is at the middle of the second
        months.setStartCoordinate(10);
        months.setEndCoordinate(14);
        // Over 10..14 each month bin takes width 1, so the middle of the second bin is 11.5.
        assertEquals(11.5f, map(months.getOutputAxisMap(), day(2024, 2, 20)), 1e-6f);

        BinnedDateTimeAxisMap days = new BinnedDateTimeAxisMap();
        days.setStartDateTime(day(2024, 6, 3));
        days.setEndDateTime(day(2024, 6, 7));
        days.setBinningTimeElement(AxisTimeElementEnum.DAY);
        // 0.625 = 2.5 / 4 puts 5 June at the middle of the third of four day bins, those for 3 to
        // 6 June.
        assertEquals(0.625f, map(days.getOutputAxisMap(), day(2024, 6, 5)), 1e-6f);
    }

    @Test
    public void discreteAxisMap() {
        DiscreteAxisMap fromField = new DiscreteAxisMap();
        fromField.setInputField(column("b", "a", "b", "c").getOutputField());
        // one bin per distinct value, in the order met
        assertEquals(0f, map(fromField.getOutputAxisMap(), "b"), 0f);
        assertEquals(1f, map(fromField.getOutputAxisMap(), "a"), 0f);
        assertEquals(2f, map(fromField.getOutputAxisMap(), "c"), 0f);

        DiscreteAxisMap fromUser = new DiscreteAxisMap();
        fromUser.setValues(new String[] {"x", "y"});
        // The user's values x, y make the bins 0 and 1 in array order.
        assertEquals(1f, map(fromUser.getOutputAxisMap(), "y"), 0f);

        // neither: no map, and by the code no error either
        DiscreteAxisMap neither = new DiscreteAxisMap();
        List<ComponentException> events = errors(neither);
        assertNull(neither.getOutputAxisMap().getAxisMap());
        assertTrue(events.isEmpty());
    }

    @Test
    public void dateTimeAxisMap() {
        // Friday 1 March to Monday 11 March 2024
        TableMapper dates = column(day(2024, 3, 4, 0), day(2024, 3, 1, 0), day(2024, 3, 11, 0));
        DateTimeAxisMap fromField = new DateTimeAxisMap();
        fromField.setInputField(dates.getOutputField());
        IAxisMap map = fromField.getOutputAxisMap().getAxisMap();
        // The span from 1 to 11 March is ten days, and 4 March is three days in, so it maps to
        // 0.3.
        assertEquals(0.3f, map(map, day(2024, 3, 4, 0)), 1e-6f);

        // without the weekend the six kept days Fri, Mon..Fri each take 1/6
        fromField.setWeekendStatus(AxisWeekendStatusEnum.ELIMINATE_WEEKENDS);
        // Noon on Friday 1 March is half of the first of six kept days: 0.5 / 6 = 1/12.
        assertEquals(1f / 12, map(map, day(2024, 3, 1, 12)), 1e-6f);
        // Noon on Saturday 2 March lies in the removed weekend and maps to the end of Friday, at
        // 1/6, the same as 00:00 on Monday 4 March.
        assertEquals(1f / 6, map(map, day(2024, 3, 2, 12)), 1e-6f);
        assertEquals(1f / 6, map(map, day(2024, 3, 4, 0)), 1e-6f);
        // and without the holiday on Tuesday 5 March five days are left
        fromField.setHolidayDates(new Object[] {day(2024, 3, 5, 0)});
        fromField.setHolidayStatus(AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS);
        // Without Tuesday 5 March the kept days are Friday, Monday and Wednesday through Friday.
        // Both noon on the holiday and the start of Wednesday map to 2/5 = 0.4.
        assertEquals(0.4f, map(map, day(2024, 3, 5, 12)), 1e-6f);
        assertEquals(0.4f, map(map, day(2024, 3, 6, 0)), 1e-6f);

        DateTimeAxisMap fromUser = new DateTimeAxisMap();
        fromUser.setStartDateTime(day(2024, 1, 1, 0));
        fromUser.setEndDateTime(day(2024, 1, 11, 0));
        fromUser.setEndCoordinate(10);
        // The ten days from 1 to 11 January span coordinates up to 10, so 4 January, three days
        // in, maps to 3.
        assertEquals(3f, map(fromUser.getOutputAxisMap(), day(2024, 1, 4, 0)), 1e-5f);

        DateTimeAxisMap neither = new DateTimeAxisMap();
        List<ComponentException> events = errors(neither);
        // Unlike the other components, the date-time map still hands out a map with no field and
        // no user limits. The error is raised, and reading extents from that map throws.
        IAxisMap unusable = neither.getOutputAxisMap().getAxisMap();
        assertEquals(DateTimeAxisMap.E_PROPERTIES_NOT_SET, events.get(0).getCode());
        try {
            unusable.getValueExtents();
            fail("no extents without a field or user limits");
        } catch (ComponentException e) {
            assertEquals(DateTimeAxisMap.E_PROPERTIES_NOT_SET, e.getCode());
        }
    }

    @Test
    public void fieldAxisMap() {
        // a table of three rows is a uniform field whose coordinates run 0..2
        FieldAxisMap fromField = new FieldAxisMap();
        fromField.setInputField(column(7.0, 8.0, 9.0).getOutputField());
        // The x map takes the field's coordinates 0..2, not the data values 7..9.
        assertArrayEquals(new double[] {0, 2}, valueExtents(fromField.getOutputXAxisMap().getAxisMap()), 0);
        assertEquals(0.5f, map(fromField.getOutputXAxisMap(), 0.5), 0f);

        fromField.setMinX(-5.0);
        fromField.setMaxX(20.0);
        // The user limits -5 and 20 replace both ends of the field's x extents.
        assertArrayEquals(new double[] {-5, 20}, valueExtents(fromField.getOutputXAxisMap().getAxisMap()), 0);

        // neither: no maps and no error
        FieldAxisMap neither = new FieldAxisMap();
        List<ComponentException> events = errors(neither);
        assertNull(neither.getOutputXAxisMap().getAxisMap());
        assertTrue(events.isEmpty());
    }

    @Test
    public void combineAxisMaps() {
        LinearAxisMap first = new LinearAxisMap();
        first.setInputField(column(0.0, 10.0).getOutputField());
        // The first map sends 0..10 to 0..1, which is 0.1 coordinate per unit. The second keeps
        // its own range, -10..5.
        first.setMinCoordinate(0f);
        first.setMaxCoordinate(1f);
        LinearAxisMap second = new LinearAxisMap();
        second.setInputField(column(-10.0, 5.0).getOutputField());
        CombineAxisMaps combine = new CombineAxisMaps();
        combine.addAxisMap(first.getOutputAxisMap());
        combine.addAxisMap(second.getOutputAxisMap());
        // both extents, on the scale of the first map
        IAxisMap combined = combine.getOutputAxisMap().getAxisMap();
        // The combined values run from -10 to 10, which on the first map's scale gives coordinates
        // -1..1.
        assertArrayEquals(new double[] {-10, 10}, valueExtents(combined), 0);
        assertArrayEquals(new float[] {-1f, 1f}, coordinateExtents(combined), 1e-6f);

        combine.setMax(20.0);
        combined = combine.getOutputAxisMap().getAxisMap();
        assertArrayEquals(new double[] {-10, 20}, valueExtents(combined), 0);
        // Raising the max to 20 extends the coordinates at the same rate, to 2.
        assertArrayEquals(new float[] {-1f, 2f}, coordinateExtents(combined), 1e-6f);

        // the limits may be any number
        CombineAxisMaps fromUser = new CombineAxisMaps();
        fromUser.setMin(-3);
        fromUser.setMax(3.0f);
        // An int min and a float max are both accepted, and with -3..3 the value 1.5 maps to 1.5.
        assertEquals(1.5f, map(fromUser.getOutputAxisMap(), 1.5), 1e-6f);
    }

    @Test
    public void adjustedAxisMapMovesBothEndsAlongTheInputCoordinates() {
        LinearAxisMap doubles = new LinearAxisMap();
        doubles.setStartValue(0.0);
        doubles.setEndValue(100.0);
        doubles.setMinCoordinate(-1f);
        doubles.setMaxCoordinate(1f);
        AdjustedAxisMap adjusted = new AdjustedAxisMap();
        adjusted.connectInputAxisMap(doubles.getOutputAxisMap());
        adjusted.setStart(25.0);
        adjusted.setEnd(75.0);
        // The values 25 and 75 fall at -0.5 and 0.5 on the input's -1..1 scale, and those become
        // the new coordinate ends.
        assertArrayEquals(new float[] {-0.5f, 0.5f}, coordinateExtents(adjusted.getOutputAxisMap().getAxisMap()), 1e-6f);

        LinearAxisMap decimals = new LinearAxisMap();
        decimals.setStartValue(new BigDecimal("0"));
        decimals.setEndValue(new BigDecimal("100"));
        decimals.setMinCoordinate(-1f);
        decimals.setMaxCoordinate(1f);
        AdjustedAxisMap adjustedDecimals = new AdjustedAxisMap();
        adjustedDecimals.connectInputAxisMap(decimals.getOutputAxisMap());
        adjustedDecimals.setStart(new BigDecimal("25"));
        adjustedDecimals.setEnd(new BigDecimal("75"));
        // The same adjustment with BigDecimal start, end and limits gives the same -0.5..0.5.
        assertArrayEquals(new float[] {-0.5f, 0.5f}, coordinateExtents(adjustedDecimals.getOutputAxisMap().getAxisMap()), 1e-6f);
    }

    @Test
    public void axisMapInfo() {
        LinearAxisMap linear = new LinearAxisMap();
        linear.setInputField(column(2.0, 6.0).getOutputField());
        linear.setIdentity(false);
        AxisMapInfo info = new AxisMapInfo();
        info.setInputAxisMap(linear.getOutputAxisMap());
        assertArrayEquals(new double[] {2, 6}, (double[]) info.getValueExtents(), 0);
        assertArrayEquals(new float[] {0, 1}, info.getCoordinateExtents(), 0);
        // The extents 2..6 map onto 0..1, so 5 maps to (5 - 2) / 4 = 0.75.
        assertEquals(0.75f, info.mapValueToCoordinate(5.0), 1e-6f);

        try {
            // An AxisMapInfo with no input map throws IllegalStateException instead of returning
            // empty extents.
            new AxisMapInfo().getValueExtents();
            fail("no input axis map");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void userCoordinatesRunningDownMapBackToTheirValues() {
        DiscreteAxisMap discrete = new DiscreteAxisMap();
        discrete.setValues(new String[] {"x", "y", "z"});
        discrete.setCoordinateStyle(CoordinateStyleEnum.USER_SUPPLIED);
        discrete.setCoordinates(new float[] {2f, 1f, 0f});
        IAxisMap map = discrete.getOutputAxisMap().getAxisMap();
        // The coordinates run down in bin order, so x is at 2, y at 1 and z at 0.
        assertEquals(0f, map(map, "z"), 0f);
        // Each coordinate maps back to the value whose coordinate lies nearest: 0.2 to z at 0, 1.2
        // to y at 1, 1.9 to x at 2.
        IAxisMap.ArrayResult back = map.mapCoordinatesToValues(
                new com.zalnono.openviz2.fw.ArrayFloat(new float[] {0.2f, 1.2f, 1.9f}), null);
        assertNull(back.getNullMask());
        com.zalnono.openviz2.fw.ArrayString values = (com.zalnono.openviz2.fw.ArrayString) back.getResultArray();
        assertEquals("z", values.getValue(0));
        assertEquals("y", values.getValue(1));
        assertEquals("x", values.getValue(2));
    }

    @Test
    public void aMaskedMissingDateIsLeftOutOfADateMap() {
        LinearAxisMap dates = new LinearAxisMap();
        dates.setStartValue(day(2024, 1, 1));
        dates.setEndValue(day(2024, 1, 11));
        dates.setIdentity(false);
        IAxisMap map = dates.getOutputAxisMap().getAxisMap();
        com.zalnono.openviz2.fw.ArrayDate values =
                new com.zalnono.openviz2.fw.ArrayDate(new com.zalnono.openviz2.fw.Dimensions(2));
        values.setValue(0, day(2024, 1, 6));
        com.zalnono.openviz2.fw.NullMask missing =
                new com.zalnono.openviz2.fw.NullMask(new com.zalnono.openviz2.fw.Dimensions(2));
        // Entry 1 is never set and is marked missing in the mask.
        missing.setNull(1, true);
        IAxisMap.ArrayResult result = map.mapValuesToCoordinates(values, missing);
        // The missing entry stays marked in the result mask, while entry 0 gets the same
        // coordinate as a single call for 6 January.
        assertTrue(result.getNullMask().getNull(1));
        assertTrue(!result.getNullMask().getNull(0));
        assertEquals(map(map, day(2024, 1, 6)),
                ((com.zalnono.openviz2.fw.ArrayFloat) result.getResultArray()).getValue(0), 0f);
    }
}
