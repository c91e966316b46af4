/*
 * Tests DataMath, which evaluates a script of output[n] assignments over the input arrays row by
 * row, each output index giving a new node data array. The ab() table has columns a = 1, 4, 9 and
 * b = 2, 3, 1, and index is the row number 0 to 2. The cases cover operators, functions, the types
 * kept by calls and casts, and the position reported for a parse failure.
 */
package com.zalnono.openviz2.filter;

import static com.zalnono.openviz2.filter.Fields.*;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.io.TableMapper;
import java.util.List;
import org.junit.Test;

public class DataMathTest {

    private static TableMapper ab() {
        return table(new String[] {"a", "b"},
                new Object[] {1.0, 2.0}, new Object[] {4.0, 3.0}, new Object[] {9.0, 1.0});
    }

    @Test
    public void expressionOverTheInputArraysGivesNewArrays() {
        DataMath math = new DataMath();
        List<ComponentException> errors = errors(math);
        math.setInputField(ab().getOutputField());
        math.setExpression("output[0] = sqrt(input[0]) + input[1] * 2;\n"
                + "output[1] = input[0] > input[1] ? input[0] : input[1] ^ 2;\n"
                + "output[2] = max(index * 10, 5);");

        IField out = checked(errors, math.getOutputField());
        assertEquals(3, out.getNodeDataCollection().getNumDataArrays());
        assertArrayEquals(new double[] {5, 8, 5}, doubles(node(math.getOutputField(), 0)), 1e-9);
        assertArrayEquals(new double[] {4, 4, 9}, doubles(node(math.getOutputField(), 1)), 1e-9);
        assertArrayEquals(new double[] {5, 10, 20}, doubles(node(math.getOutputField(), 2)), 1e-9);
    }

    @Test
    public void eachCallOfAFunctionKeepsTheTypeOfItsOwnArguments() {
        DataMath math = new DataMath();
        List<ComponentException> errors = errors(math);
        math.setInputField(ab().getOutputField());
        math.setExpression("output[0] = max(input[0], 2.5) + max(index, 1);");

        checked(errors, math.getOutputField());
        assertArrayEquals(new double[] {3.5, 5, 11}, doubles(node(math.getOutputField(), 0)), 1e-9);
    }

    @Test
    public void negatingByteOrShortKeepsItsTypeForTheEnclosingOperator() {
        DataMath math = new DataMath();
        List<ComponentException> errors = errors(math);
        math.setInputField(ab().getOutputField());
        math.setExpression("output[0] = -(-byte(input[0]));\n"
                + "output[1] = -(-short(input[1]));");

        checked(errors, math.getOutputField());
        assertArrayEquals(new double[] {1, 4, 9}, doubles(node(math.getOutputField(), 0)), 1e-9);
        assertArrayEquals(new double[] {2, 3, 1}, doubles(node(math.getOutputField(), 1)), 1e-9);
    }

    @Test
    public void fmodTruncatesTheQuotientLikeC() {
        DataMath math = new DataMath();
        List<ComponentException> errors = errors(math);
        math.setInputField(ab().getOutputField());
        math.setExpression("output[0] = fmod(input[0] + 1, 3);");

        checked(errors, math.getOutputField());
        assertArrayEquals(new double[] {2, 2, 1}, doubles(node(math.getOutputField(), 0)), 1e-9);
    }

    @Test
    public void malformedExpressionReportsItsParseError() {
        DataMath math = new DataMath();
        List<ComponentException> errors = errors(math);
        math.setInputField(ab().getOutputField());
        math.setExpression("output[0] = input[0] + ;");

        assertNull(math.getOutputField().getField());
        assertEquals(1, errors.size());
        assertEquals(DataMath.E_PARSE_FAILED, errors.get(0).getCode());
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("line 1, column 24"));
    }
}
