/*
 * Builds a contour chart over a sampled hill and checks its curves, filled regions, labels, ticks
 * and rendered pixels, then checks that each end of the label angle range resets on its own. The
 * hill's level sets are circles centred on the origin, so each curve vertex can be compared with
 * the radius sqrt(2 - level). cellSets pulls one kind of cell set out of a curve's mesh, so that
 * strips, label points and tick segments are checked separately. The levels go in unsorted, and
 * the test expects them back in ascending order, with curve and region indices following that
 * order.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.GridCharts.grid;
import static com.zalnono.openviz2.chart.GridCharts.points;
import static com.zalnono.openviz2.viewer.TestSupport.count;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.filter.BinnedDataMap;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Job 3: contour curves at the requested levels, regions between them, labels and ticks. */
public class ContourChartTest {

    /** A 9 x 9 grid over -1..1 holding the hill 2 - x^2 - y^2, whose level v is the circle of radius sqrt(2 - v). */
    static double[] hill() {
        double[] values = new double[81];
        for (int j = 0; j < 9; j++) {
            for (int i = 0; i < 9; i++) {
                // i and j step by a quarter, so the indices 0..8 span -1..1; for example, i = 2
                // gives x = -0.5.
                double x = -1 + i / 4.0;
                double y = -1 + j / 4.0;
                // Stored row by row with x varying fastest, so index j * 9 + i. The corners hold 0
                // and the centre holds 2, so every requested level lies inside the sampled range.
                values[j * 9 + i] = 2 - x * x - y * y;
            }
        }
        return values;
    }

    static List<ICellSet> cellSets(ContourCurve curve, Class<?> type) {
        List<ICellSet> sets = new ArrayList<>();
        ICellSetCollection collection = curve.getMesh().getCellSetCollection();
        // isInstance also matches subclasses of the requested type. Matches keep the collection's
        // order, and the result is empty when none match.
        for (int k = 0; k < collection.getNumCellSets(); k++)
            if (type.isInstance(collection.getCellSet(k))) sets.add(collection.getCellSet(k));
        return sets;
    }

    @Test
    public void curvesRegionsLabelsAndTicksAtTheRequestedLevels() {
        ContourChart chart = new ContourChart();
        chart.setInputField(grid(9, 9, -1, -1, 1, 1, hill()).getOutputField());
        // Deliberately out of order; the check on getLevelValues below expects 0.5, 1.25, 1.75.
        chart.setLevels(new double[] {1.75, 0.5, 1.25});
        chart.setShowRegions(true);
        chart.setShowLabels(true);
        chart.setLabelSize(0.1);
        chart.getContourLabelsAttributes().setFrameBackgroundColor(Color.magenta);
        chart.getContourTickAttributes().setShowTicks(true);
        chart.getContourTickAttributes().setTickSize(0.1);
        chart.getContourTickAttributes().setTickSpacing(0.2);
        // regions are coloured by their lower level: [0, 1) yellow, [1, 2] cyan
        BinnedDataMap colors = new BinnedDataMap();
        // Three bounds make two bins. Each region takes the bin of its lower level, so 0.5 picks
        // yellow and 1.25 picks cyan.
        colors.setSourceBounds(new double[] {0, 1, 2});
        colors.setDestinationValues(Color.class, new Color[] {Color.yellow, Color.cyan});
        chart.getMaterialAttributes().setColorMap(colors.getOutputDataMap());
        Viewport2D viewport = plot(linear(-1, 1).getOutputAxisMap(), linear(-1, 1).getOutputAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        double[] levels = {0.5, 1.25, 1.75};
        assertArrayEquals(levels, chart.getLevelValues(), 0);
        for (int i = 0; i < 3; i++) {
            ContourCurve curve = (ContourCurve) chart.getCurve(i);
            assertEquals(levels[i], curve.getLevel(), 0);
            // every vertex of the curve's strips lies on its circle
            PointFloat3[] points = points(curve);
            // For example, level 0.5 gives sqrt(1.5) ≈ 1.22, which is wider than the grid's
            // half-width of 1, so only corner arcs exist. Level 1.75 gives 0.5. The 0.02 tolerance
            // allows for straight segments between samples a quarter apart.
            double radius = Math.sqrt(2 - levels[i]);
            List<ICellSet> strips = cellSets(curve, LineStripCellSet.class);
            assertEquals(1, strips.size());
            for (int node : strips.get(0).getNodeConnectivityList().getNativeArrayInt())
                assertEquals(radius, points[node].length(), 0.02);
            // labels carry the level; the outer curve is too short for one
            List<ICellSet> labels = cellSets(curve, PointCellSet.class);
            // Label cells are counted only in the first point cell set, so this compares against a
            // single set.
            assertEquals(curve.getLabels().size(), labels.isEmpty() ? 0 : labels.get(0).getNumCells());
            for (ICellSet set : labels) {
                IDataArray text = set.getCellDataCollection().getDataArray(0);
                assertEquals(DataTagEnum.SIMPLE_TEXT, text.getTag());
                for (String string : new ArrayString(text.getValues()).getNativeArrayString())
                    assertEquals(String.valueOf(levels[i]), string);
            }
            // ticks go only on the innermost closed curve: 0.1 long, across it, pointing downhill
            List<ICellSet> ticks = cellSets(curve, LineCellSet.class);
            assertEquals(i == 2, !ticks.isEmpty());
            for (ICellSet set : ticks) {
                int[] ends = set.getNodeConnectivityList().getNativeArrayInt();
                for (int k = 0; k < ends.length; k += 2) {
                    // Connectivity holds pairs, foot then tip. A tip 0.1 farther from the origin
                    // than its foot points straight outward, and on this hill outward is downhill.
                    PointFloat3 foot = points[ends[k]];
                    PointFloat3 tip = points[ends[k + 1]];
                    assertEquals(0.1, PointFloat3.subtract(tip, foot).length(), 1e-5);
                    assertEquals(0.1, tip.length() - foot.length(), 0.005);
                    assertEquals(radius, foot.length(), 0.04);
                }
            }
        }
        assertEquals(0, ((ContourCurve) chart.getCurve(0)).getLabels().size());
        assertTrue(((ContourCurve) chart.getCurve(1)).getLabels().size() > 0);
        assertTrue(((ContourCurve) chart.getCurve(2)).getLabels().size() > 0);

        // two regions, filled yellow between 0.5 and 1.25, cyan between 1.25 and 1.75
        IContourRegion outer = chart.getRegion(0);
        IContourRegion inner = chart.getRegion(1);
        assertArrayEquals(new double[] {0.5, 1.25, 1.25, 1.75},
                new double[] {outer.getMinLevel(), outer.getMaxLevel(), inner.getMinLevel(), inner.getMaxLevel()}, 0);
        // The image spans -1..1 at 100 pixels per unit, so pixel (174, 26) is (0.74, 0.74). Its
        // radius is about 1.05 and its value about 0.90, which lies between 0.5 and 1.25.
        assertTrue(is(image, 174, 26, Color.yellow));   // radius 1.05
        assertTrue(is(image, 168, 100, Color.cyan));    // radius 0.68
        // The centre holds the peak value 2, above the top level, so no region covers it.
        assertTrue(is(image, 100, 100, Color.white));   // above 1.75
        // Pixel (3, 3) is about (-0.97, 0.97), with radius 1.37 and value ≈ 0.12, which is under
        // the lowest level.
        assertTrue(is(image, 3, 3, Color.white));       // below 0.5
        // the label frames are drawn in their background colour
        assertTrue(count(image, Color.magenta) > 100);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void eachEndOfTheLabelAngleRangeResetsOnItsOwn() {
        // A fresh chart is used only to get default label attributes.
        IContourLabelAttributes labels = new ContourChart().getContourLabelsAttributes();
        labels.setMinAngleRange(-90);
        labels.setMaxAngleRange(90);
        // Resetting the minimum leaves the maximum at 90; the defaults are -180 and 180.
        labels.resetProperty(ContourLabelAttributesPropertyEnum.MIN_ANGLE_RANGE);
        assertArrayEquals(new double[] {-180, 90}, new double[] {labels.getMinAngleRange(), labels.getMaxAngleRange()}, 0);
        labels.resetProperty(ContourLabelAttributesPropertyEnum.MAX_ANGLE_RANGE);
        assertArrayEquals(new double[] {-180, 180}, new double[] {labels.getMinAngleRange(), labels.getMaxAngleRange()}, 0);
    }
}
