/*
 * Tests the linear, binned, discrete, functional and series-colour data maps, and DataMapInfo, by
 * checking the value each map gives for known inputs. Maps are exercised in two ways. apply() runs
 * ApplyDataMap over a table and reads back its first node array, while mapped() hands a raw Java
 * array to DataMapInfo.mapValue with no field. Maps in RELATIVE mode read the extents of their
 * input field, so their bounds are fractions of the data's range. Several tests reuse one map and
 * change one setting at a time, so each assertion reflects every setting made before it.
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.column;
import static com.zalnono.openviz2.viewer.TestSupport.day;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.io.TableMapper;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class DataMapsTest {

    /**
     * Registers the error list before getField() pulls the output, so an exception during the
     * update fails the test with the list as its message. Node array 0 is the mapped result.
     */
    private static IDataArray apply(TableMapper table, IDataMapSource map) {
        ApplyDataMap apply = new ApplyDataMap();
        List<ComponentException> errors = errors(apply);
        apply.setInputField(table.getOutputField());
        apply.setInputDataMap(map);
        apply.getOutputField().getField();
        assertTrue(errors.toString(), errors.isEmpty());
        return node(apply.getOutputField(), 0);
    }

    /**
     * The column's extents are 2 and 12, so relative bounds 0 and 1 stand for 2 and 12 and map
     * onto 0-100. The value 4 lies a fifth of the way along, giving 20. The label set on the map
     * carries over to the output array.
     */
    @Test
    public void linearMapRelativeToTheFieldExtents() {
        TableMapper table = column(2.0, 4.0, 12.0);
        LinearDataMap map = new LinearDataMap();
        map.setInputField(table.getOutputField());
        map.setValueMapping(ValueMappingEnum.RELATIVE);
        map.setSourceBounds(new double[] {0, 1});
        map.setDestinationBounds(double.class, new double[] {0, 100});
        map.setLabel("percent");

        IDataArray mapped = apply(table, map.getOutputDataMap());
        assertArrayEquals(new double[] {0, 20, 100}, doubles(mapped), 1e-9);
        assertEquals("percent", mapped.getLabel());
    }

    /**
     * The field spans 1990 to 2010, while the three bound dates lie within 2000-2001. The results
     * show the bounds count only by their positions between the first and last bound, as 0, one
     * half and 1 of the field's extents. So one second before the extents' midpoint maps to within
     * 1e-6 of 1, and in the binned map it stays in A while one second after goes to B.
     */
    @Test
    public void relativeDateBoundsSpreadOverExtentsOfManyYears() {
        long t0 = day(1990, 1, 1).getTime(), t1 = day(2010, 1, 1).getTime(), mid = t0 + (t1 - t0) / 2;
        long b0 = day(2000, 1, 1).getTime(), b2 = day(2001, 1, 1).getTime();
        Date[] bounds = {new Date(b0), new Date(b0 + (b2 - b0) / 2), new Date(b2)};
        TableMapper table = column(new Date(t0), new Date(mid - 1000), new Date(mid + 1000), new Date(t1));

        LinearDataMap linear = new LinearDataMap();
        linear.setInputField(table.getOutputField());
        linear.setValueMapping(ValueMappingEnum.RELATIVE);
        linear.setSourceBounds(bounds);
        linear.setDestinationBounds(double.class, new double[] {0, 1, 2});
        assertArrayEquals(new double[] {0, 1, 1, 2}, doubles(apply(table, linear.getOutputDataMap())), 1e-6);

        BinnedDataMap binned = new BinnedDataMap();
        binned.setInputField(table.getOutputField());
        binned.setBinMapping(BinMappingEnum.NONUNIFORM_RELATIVE);
        binned.setSourceBounds(bounds);
        binned.setDestinationValues(String.class, new String[] {"A", "B"});
        assertArrayEquals(new String[] {"A", "A", "B", "B"}, (String[]) values(apply(table, binned.getOutputDataMap())));
    }

    @Test
    public void discreteMapPairsSourceAndDestinationValues() {
        DiscreteDataMap map = new DiscreteDataMap();
        map.setSourceValues(int.class, new int[] {1, 2, 3});
        map.setDestinationValues(Color.class, new Color[] {Color.RED, Color.GREEN, Color.BLUE});

        IDataArray mapped = apply(column(3, 1, 2), map.getOutputDataMap());
        assertArrayEquals(new Color[] {Color.BLUE, Color.RED, Color.GREEN}, (Color[]) values(mapped));
    }

    @Test
    public void discreteMapLooksUpByteSourceValues() {
        DiscreteDataMap map = new DiscreteDataMap();
        map.setSourceValues(byte.class, new byte[] {1, 2, -1});
        byte[] values = {2, -1, 1};

        map.setDestinationValues(double.class, new double[] {10, 20, 30});
        assertArrayEquals(new double[] {20, 30, 10}, (double[]) mapped(map.getOutputDataMap(), values), 1e-9);
        PointFloat2 a = new PointFloat2(1, 2), b = new PointFloat2(3, 4), c = new PointFloat2(5, 6);
        map.setDestinationValues(PointFloat2.class, new PointFloat2[] {a, b, c});
        assertArrayEquals(new PointFloat2[] {b, c, a}, (PointFloat2[]) mapped(map.getOutputDataMap(), values));
        PointFloat3 d = new PointFloat3(1, 2, 3), e = new PointFloat3(4, 5, 6), f = new PointFloat3(7, 8, 9);
        map.setDestinationValues(PointFloat3.class, new PointFloat3[] {d, e, f});
        assertArrayEquals(new PointFloat3[] {e, f, d}, (PointFloat3[]) mapped(map.getOutputDataMap(), values));
    }

    @Test
    public void binnedMapColoursEachBin() {
        BinnedDataMap map = new BinnedDataMap();
        map.setSourceBounds(new double[] {0, 10, 20});
        map.setDestinationValues(Color.class, new Color[] {Color.BLUE, Color.RED});

        IDataArray mapped = apply(column(15.0, 5.0, 10.0), map.getOutputDataMap());
        assertArrayEquals(new Color[] {Color.RED, Color.BLUE, Color.RED}, (Color[]) values(mapped));
    }

    @Test
    public void functionalMapEvaluatesItsExpression() {
        FunctionalDataMap map = new FunctionalDataMap();
        map.setExpression("output = input * 2 + 1;");

        IDataArray mapped = apply(column(1.0, 2.5, -3.0), map.getOutputDataMap());
        assertArrayEquals(new double[] {3, 6, -5}, doubles(mapped), 1e-9);
    }

    @Test
    public void seriesColorMapWrapsRoundItsPalette() {
        SeriesColorMap map = new SeriesColorMap();

        IDataArray mapped = apply(column(0, 41), map.getOutputDataMap());
        // palette entries are packed red in the low byte: 0xFF8080 and 0x602080
        assertArrayEquals(new Color[] {new Color(0x80, 0x80, 0xFF), new Color(0x80, 0x20, 0x60)},
                (Color[]) values(mapped));
    }

    @Test
    public void dataMapInfoReportsTheRangesOfALinearMap() {
        TableMapper table = column(10.0, 30.0);
        LinearDataMap map = new LinearDataMap();
        map.setInputField(table.getOutputField());
        map.setValueMapping(ValueMappingEnum.RELATIVE);
        map.setSourceBounds(new double[] {0, 0.5, 1});
        map.setDestinationBounds(double.class, new double[] {0, 1, 4});
        map.getOutputDataMap().getDataMap(); // the map reads the field's extents when asked for

        DataMapInfo info = new DataMapInfo();
        info.setInputDataMap(map.getOutputDataMap());
        assertEquals(DataMapTypeEnum.UNIFORM, info.getDataMapType());
        IUniformMappingInfo ranges = (IUniformMappingInfo) info.getMappingInfo();
        assertArrayEquals(new double[] {10, 30}, (double[]) ranges.getRange(), 1e-9);
        double[][] source = (double[][]) ranges.getSourceRanges();
        assertArrayEquals(new double[] {10, 20}, source[0], 1e-9);
        assertArrayEquals(new double[] {20, 30}, source[1], 1e-9);
        double[][] destination = (double[][]) ranges.getDestinationRanges();
        assertArrayEquals(new double[] {0, 1}, destination[0], 1e-9);
        assertArrayEquals(new double[] {1, 4}, destination[1], 1e-9);
        assertArrayEquals(new double[] {0.5, 2.5}, (double[]) info.mapValue(new double[] {15, 25}), 1e-9);
    }

    /**
     * Maps values straight through DataMapInfo, with no field or ApplyDataMap; the result is a
     * Java array of the map's destination type.
     */
    private static Object mapped(IDataMapSource map, Object values) {
        DataMapInfo info = new DataMapInfo();
        info.setInputDataMap(map);
        return info.mapValue(values);
    }

    @Test
    public void linearMapTreatsValuesOutsideItsBoundsAsItsBehaviourSays() {
        LinearDataMap map = new LinearDataMap();
        map.setSourceBounds(new double[] {0, 10});
        map.setDestinationBounds(double.class, new double[] {0, 100});
        map.setDefaultValue(7.0);
        Double[] values = {-5.0, 0.0, 5.0, 10.0, 15.0, null};

        // by default the outer bounds are closed and values beyond them are null
        assertArrayEquals(new Double[] {null, 0.0, 50.0, 100.0, null, null}, (Double[]) mapped(map.getOutputDataMap(), values));
        map.setOutOfRangeBehavior(OutOfRangeBehaviorEnum.CLAMP);
        assertArrayEquals(new Double[] {0.0, 0.0, 50.0, 100.0, 100.0, null}, (Double[]) mapped(map.getOutputDataMap(), values));
        map.setOutOfRangeBehavior(OutOfRangeBehaviorEnum.USE_DEFAULT);
        assertArrayEquals(new Double[] {7.0, 0.0, 50.0, 100.0, 7.0, null}, (Double[]) mapped(map.getOutputDataMap(), values));
        map.setOutOfRangeBehavior(OutOfRangeBehaviorEnum.WRAP);
        assertArrayEquals(new Double[] {50.0, 0.0, 50.0, 100.0, 50.0, null}, (Double[]) mapped(map.getOutputDataMap(), values));
        // descending bounds reverse the mapping
        map.setSourceBounds(new double[] {10, 0});
        // Source 10 now maps to 0 and source 0 to 100, so 2, eight tenths of the way from 10 to 0,
        // gives 80.
        assertArrayEquals(new double[] {100, 80, 0}, (double[]) mapped(map.getOutputDataMap(), new double[] {0, 2, 10}), 1e-9);
    }

    @Test
    public void linearMapInterpolatesColoursInRgbOrAroundTheHueCircle() {
        LinearDataMap map = new LinearDataMap();
        map.setSourceBounds(new int[] {0, 10});
        map.setDestinationBounds(Color.class, new Color[] {Color.RED, Color.BLUE});
        int[] values = {0, 5, 10};

        map.setColorInterpolation(ColorInterpolationEnum.RGB);
        assertEquals(new Color(127, 0, 127), ((Color[]) mapped(map.getOutputDataMap(), values))[1]);
        map.setColorInterpolation(ColorInterpolationEnum.HSV_CLOCKWISE);
        assertEquals(Color.GREEN, ((Color[]) mapped(map.getOutputDataMap(), values))[1]);
        map.setColorInterpolation(ColorInterpolationEnum.HSV_COUNTERCLOCKWISE);
        Color[] colours = (Color[]) mapped(map.getOutputDataMap(), values);
        assertEquals(new Color(255, 0, 252), colours[1]);
        assertEquals(Color.RED, colours[0]);
        assertEquals(Color.BLUE, colours[2]);
    }

    @Test
    public void binnedMapPutsBoundValuesInTheBinItsIntervalsSay() {
        BinnedDataMap map = new BinnedDataMap();
        map.setSourceBounds(new double[] {0, 10, 20});
        map.setDestinationValues(String.class, new String[] {"A", "B"});
        double[] values = {-5, 0, 5, 10, 20, 25};

        // [0, 10) [10, 20], the outer bound closed
        assertArrayEquals(new String[] {null, "A", "A", "B", "B", null}, (String[]) mapped(map.getOutputDataMap(), values));
        map.setBoundsIntervalBehavior(BoundsIntervalEnum.OPEN_LEFT);
        assertArrayEquals(new String[] {null, "A", "A", "A", "B", null}, (String[]) mapped(map.getOutputDataMap(), values));
        map.setOuterOpenBoundBehavior(OuterOpenBoundEnum.OPEN);
        assertArrayEquals(new String[] {null, null, "A", "A", "B", null}, (String[]) mapped(map.getOutputDataMap(), values));
        map.setOutOfRangeBehavior(OutOfRangeBehaviorEnum.WRAP);
        assertArrayEquals(new String[] {"B", "B", "A", "A", "B", "A"}, (String[]) mapped(map.getOutputDataMap(), values));
    }

    @Test
    public void uniformBinnedMapSplitsWholeDecimalExtentsEvenly() {
        BinnedDataMap map = new BinnedDataMap();
        map.setBinMapping(BinMappingEnum.UNIFORM);
        map.setMinExtent(new BigDecimal(0));
        map.setMaxExtent(new BigDecimal(10));
        map.setDestinationValues(String.class, new String[] {"A", "B", "C", "D"});
        BigDecimal[] values = {new BigDecimal("2.6"), new BigDecimal(8), new BigDecimal(11)};

        assertArrayEquals(new String[] {"B", "D", null}, (String[]) mapped(map.getOutputDataMap(), values));
    }
}
