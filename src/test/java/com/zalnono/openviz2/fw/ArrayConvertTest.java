/*
 * Tests ArrayConvert's conversions of boxed numbers, strings and BigDecimals. Each conversion
 * gives a Result holding a converted array and a null mask. The tests check that null elements,
 * and elements equal to a given null value, are masked. Where the target is BigDecimal, those
 * elements also become null in the array.
 */
package com.zalnono.openviz2.fw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.math.BigDecimal;
import org.junit.Test;

public class ArrayConvertTest {

    @Test
    public void boxedNumbersWithNoDestinationKeepTheirPrimitiveType() {
        // With a null destination type the element type decides: Double elements give a double[].
        ArrayConvert.Result doubles = ArrayConvert.convertArray(null, new Double[] {1.5, null});
        assertEquals(1.5, ((double[]) doubles.getArray())[0], 0);
        assertTrue(doubles.getNullMask().getNull(1));
        // The trailing -1 is the null value, so the element -1 at index 1 is masked like a null.
        ArrayConvert.Result ints = ArrayConvert.convertArray(null, new Integer[] {4, -1}, -1);
        assertEquals(4, ((int[]) ints.getArray())[0]);
        assertTrue(ints.getNullMask().getNull(1));
    }

    @Test
    public void boxedValuesToBigDecimalMaskTheNullElementsAndTheNullValue() {
        ArrayConvert.Result doubles = ArrayConvert.convertToBigDecimal(new Double[] {1.0, null, -1.0}, -1.0);
        // The last element equals the null value -1.0, so it is null in the array as well as
        // masked.
        assertArrayEquals(new BigDecimal[] {new BigDecimal(1), null, null}, (BigDecimal[]) doubles.getArray());
        assertTrue(doubles.getNullMask().getNull(1));
        assertTrue(doubles.getNullMask().getNull(2));

        ArrayConvert.Result ints = ArrayConvert.convertToBigDecimal(new Integer[] {null, 7}, -1);
        assertArrayEquals(new BigDecimal[] {null, new BigDecimal(7)}, (BigDecimal[]) ints.getArray());
        assertTrue(ints.getNullMask().getNull(0));
    }

    @Test
    public void stringsAndBigDecimalsMaskAnEqualNullValueAndNullElements() {
        ArrayConvert.Result strings = ArrayConvert.convertToBigDecimal(
                new String[] {"2", new String("-999"), null}, "-999");
        assertArrayEquals(new BigDecimal[] {new BigDecimal(2), null, null}, (BigDecimal[]) strings.getArray());
        assertTrue(strings.getNullMask().getNull(1));
        assertTrue(strings.getNullMask().getNull(2));

        ArrayConvert.Result decimals = ArrayConvert.convertToBigDecimal(
                new BigDecimal[] {new BigDecimal("-999"), null, BigDecimal.ONE}, new BigDecimal("-999"));
        // The first element equals the null value by value, though it is a different object.
        assertArrayEquals(new BigDecimal[] {null, null, BigDecimal.ONE}, (BigDecimal[]) decimals.getArray());
        assertTrue(decimals.getNullMask().getNull(0));
        assertTrue(decimals.getNullMask().getNull(1));
    }

    @Test
    public void bigDecimalsToColorMaskTheNullElements() {
        BigDecimal[] values = {BigDecimal.ONE, null};
        ArrayConvert.Result plain = ArrayConvert.convertToColor(values);
        // BigDecimal.ONE converts to white.
        assertArrayEquals(new Color[] {Color.WHITE, null}, (Color[]) plain.getArray());
        assertTrue(plain.getNullMask().getNull(1));

        // Passing ZERO as the null value changes nothing here, since no element equals zero.
        ArrayConvert.Result withNull = ArrayConvert.convertToColor(values, BigDecimal.ZERO);
        assertArrayEquals(new Color[] {Color.WHITE, null}, (Color[]) withNull.getArray());
        assertTrue(withNull.getNullMask().getNull(1));
    }
}
