package com.zalnono.openviz2.axis;

import static com.zalnono.openviz2.axis.Axes.floats;
import static com.zalnono.openviz2.axis.Axes.labelAt;
import static com.zalnono.openviz2.axis.Axes.labels;
import static com.zalnono.openviz2.axis.Axes.majorTicks;
import static com.zalnono.openviz2.axis.Axes.minorTicks;
import static com.zalnono.openviz2.axis.Axes.scene;
import static com.zalnono.openviz2.axis.Axes.svgTexts;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.near;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.watch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.LogAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Workbox;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Job 1: numeric axes lay out their tick marks and labels on linear, log10 and currency scales. */
public class NumericAxisTest {

    @Test
    public void linearLog10AndCurrencyScales() {
        // x: linear 0..100 with minor tick marks; y: log10 1..1000 labelled at 1, 2 and 5 of each decade
        NumericAxis x = new NumericAxis();
        x.setAxis(AxisEnum.X);
        x.getMinorTickMarks().setElement(AxisElementStatusEnum.INCLUDE);
        NumericAxis y = new NumericAxis();
        y.setAxis(AxisEnum.Y);
        y.getLog10Style().setLabelPattern(AxisLog10Enum.ONE_TWO_FIVE);
        LogAxisMap log = new LogAxisMap();
        log.setStartValue(1.0);
        log.setEndValue(1000.0);
        List<ComponentException> errors = errors(x, y);
        TestImageMaker maker = maker(scene(linear(0.0, 100.0).getOutputAxisMap(), log.getOutputAxisMap(), x, y));
        BufferedImage image = maker.render();

        // steps of 20 with one minor tick mark between, along the x axle -1..1
        assertArrayEquals(floats(-1, -0.6, -0.2, 0.2, 0.6, 1), majorTicks(x, 0), 1e-5f);
        assertArrayEquals(floats(-0.8, -0.4, 0, 0.4, 0.8), minorTicks(x, 0), 1e-5f);
        assertEquals(Arrays.asList("0", "20", "40", "60", "80", "100"), labels(x, 0));
        // a major tick mark at every decade, labels at 1, 2 and 5 times each, placed by their logarithm
        assertArrayEquals(floats(-1, -1 / 3.0, 1 / 3.0, 1), majorTicks(y, 1), 1e-5f);
        assertEquals(Arrays.asList("1", "2", "5", "10", "20", "50", "100", "200", "500", "1000"), labels(y, 0));
        float[] at = new float[10];
        double[] values = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000};
        for (int i = 0; i < 10; i++) at[i] = (float) (-1 + 2 * Math.log10(values[i]) / 3);
        assertArrayEquals(at, labelAt(y, 0, 1), 1e-5f);

        // drawn below and left of the domain (pixels 40..160): tick marks at 20 and at 10
        assertTrue(near(image, 64, 163, 1, 60, Color.black));
        assertTrue(is(image, 70, 163, Color.white, 60));
        assertTrue(near(image, 37, 120, 1, 60, Color.black));
        assertTrue(svgTexts(maker).containsAll(Arrays.asList("100", "500", "1000")));

        // currency: a BigDecimal map from -1000 to 1500, steps of 500, in whole dollars
        NumericAxis money = new NumericAxis();
        money.setAxis(AxisEnum.X);
        money.getLinearCurrencyStyle().setMajorTickMarkStep(new BigDecimal("500"));
        money.getCurrencyStyle().setLabelCurrencySymbol("$");
        money.getCurrencyStyle().setLabelDecimalPlaces(0);
        watch(errors, money);
        render(scene(linear(new BigDecimal("-1000"), new BigDecimal("1500")).getOutputAxisMap(),
                linear(0.0, 1.0).getOutputAxisMap(), money));
        assertEquals(Arrays.asList("-$1,000", "-$500", "$0", "$500", "$1,000", "$1,500"), labels(money, 0));
        assertArrayEquals(floats(-1, -0.6, -0.2, 0.2, 0.6, 1), majorTicks(money, 0), 1e-5f);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void currencyGroupingSpacer() {
        // euros as written in Germany: "," before the cents and "." between the thousands
        NumericAxis money = new NumericAxis();
        money.setAxis(AxisEnum.X);
        money.getLinearCurrencyStyle().setMajorTickMarkStep(new BigDecimal("1000000"));
        money.getCurrencyStyle().setLabelCurrencySymbol("EUR ");
        money.getCurrencyStyle().setLabelDecimalPoint(",");
        money.getCurrencyStyle().setLabelGroupingSpacer(".");
        render(scene(linear(BigDecimal.ZERO, new BigDecimal("1000000")).getOutputAxisMap(),
                linear(0.0, 1.0).getOutputAxisMap(), money));
        assertEquals(Arrays.asList("EUR 0,00", "EUR 1.000.000,00"), labels(money, 0));
    }

    @Test
    public void globalMinimumScopePassesOverAZeroWorkboxSize() {
        // a y axis in a workbox of no width: the smallest size that is not zero is the height
        NumericAxis axis = new NumericAxis();
        axis.setAxis(AxisEnum.Y);
        axis.setAxisScope(AxisScopeEnum.GLOBAL_MIN);
        List<ComponentException> errors = errors(axis);
        Domain domain = new Domain();
        domain.connectXAxisMap(linear(0.0, 1.0).getOutputAxisMap());
        domain.connectYAxisMap(linear(0.0, 10.0).getOutputAxisMap());
        domain.addAxis(axis);
        Workbox box = new Workbox();
        box.setXSize(0.0);
        box.addChild(domain);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(box);
        render(viewport);
        assertTrue(errors.isEmpty());
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), labels(axis, 0));
    }
}
