/*
 * Renders one numeric y axis over a log map with BigDecimal bounds in the shared 2D scene, then
 * checks the label texts and the y positions of their anchors.
 */
package com.zalnono.openviz2.axis;

import static com.zalnono.openviz2.axis.Axes.floats;
import static com.zalnono.openviz2.axis.Axes.labelAt;
import static com.zalnono.openviz2.axis.Axes.labels;
import static com.zalnono.openviz2.axis.Axes.scene;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.layout.LogAxisMap;
import java.math.BigDecimal;
import java.util.Arrays;
import org.junit.Test;

/** The label formats that the numeric scales rest on. */
public class NumericAxisRulesTest {

    @Test
    public void log10CurrencyLabelsTakeTheCurrencyFormat() {
        // a BigDecimal log map labelled every second decade, as whole dollars
        LogAxisMap log = new LogAxisMap();
        log.setStartValue(new BigDecimal("1"));
        log.setEndValue(new BigDecimal("10000"));
        NumericAxis axis = new NumericAxis();
        axis.setAxis(AxisEnum.Y);
        // A step of 2 decades over 1..10000 keeps only 1, 100 and 10000, so three labels are
        // expected.
        axis.getLog10CurrencyStyle().setMajorTickMarkStep(new BigDecimal("2"));
        axis.getCurrencyStyle().setLabelCurrencySymbol("$");
        axis.getCurrencyStyle().setLabelDecimalPlaces(0);
        render(scene(linear(0.0, 1.0).getOutputAxisMap(), log.getOutputAxisMap(), axis));
        assertEquals(Arrays.asList("$1", "$100", "$10,000"), labels(axis, 0));
        // Each label sits at -1 + 2 * log10(v) / 4 on the y axle: 1, 100 and 10000 give -1, 0 and
        // 1.
        assertArrayEquals(floats(-1, 0, 1), labelAt(axis, 0, 1), 1e-5f);
    }
}
