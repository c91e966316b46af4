/*
 * Builds one viewport holding seven chart components, each set up with a single mistake, then
 * renders it once. It checks that each component reported exactly one ComponentException with the
 * expected code and message. Each component's error list is taken from TestSupport.errors before
 * render, so it holds the events raised while drawing. Three more mistakes are refused by a setter
 * straight away: two as ComponentException through TestSupport.thrown, and one as an
 * IllegalArgumentException.
 */
package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.GridCharts.grid;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.filter.FunctionalDataMap;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.TestSupport;
import java.util.List;
import org.junit.Test;

/**
 * The harmless mistake each component of the grid charts, radar and parallel charts, legends and
 * labels checks for, reported as its code says: as an exception event while the scene is drawn,
 * or thrown by the setter.
 */
public class GridChartMistakesTest {

    /**
     * Passes only when the list holds exactly one error. The list's own text is the failure
     * message, so any unexpected extra events show up in the report. After that, the single
     * error's code and message must match exactly.
     */
    static void reported(List<ComponentException> errors, int code, String message) {
        assertEquals(errors.toString(), 1, errors.size());
        assertEquals(code, errors.get(0).getCode());
        assertEquals(message, errors.get(0).getMessage());
    }

    /**
     * TestSupport.thrown runs the call and hands back the ComponentException it raised; its code
     * and message are then compared exactly.
     */
    static void thrown(Runnable call, int code, String message) {
        ComponentException e = TestSupport.thrown(call);
        assertEquals(code, e.getCode());
        assertEquals(message, e.getMessage());
    }

    @Test
    public void mistakesAreReportedAsTheCodeSays() {
        Viewport2D viewport = new Viewport2D();
        // A 2 by 2 grid over (0, 0)..(1, 1) with node values 1, 2, 3, 4, so it has a single node
        // data array at index 0. The mistakes below refer to index 1, which it lacks.
        IFieldSource square = grid(2, 2, 0, 0, 1, 1, 1, 2, 3, 4).getOutputField();
        // Two numeric columns, a and b, in two rows; the radar, the parallel chart and the
        // annotation all share this table.
        TableMapper twoColumns = table(new String[] {"a", "b"}, new Object[] {1.0, 2.0}, new Object[] {3.0, 1.0});

        // offsets from a node data array the grid doesn't have
        SurfaceSeries surface = new SurfaceSeries();
        surface.setInputField(square);
        // Index 1 names a second node data array, but the grid only has the one at index 0.
        surface.setOffsetNodeIndex(1);
        viewport.addChild(surface);
        // a continuous axis map for the patch columns
        PatchChart patches = new PatchChart();
        patches.setInputField(square);
        // A continuous map from linear(0, 1), where the expected message asks for a binned or
        // discrete one.
        patches.setInputXAxisMap(linear(0, 1).getOutputAxisMap());
        viewport.addChild(patches);
        // contours of a node data array the grid doesn't have
        ContourChart contours = new ContourChart();
        contours.setInputField(square);
        contours.setNodeDataIndex(1);
        viewport.addChild(contours);
        // a radar of two variables
        RadarChart radar = new RadarChart();
        radar.setInputField(twoColumns.getOutputField());
        // Generating an axis per column gives the radar only two axes, which the expected message
        // calls not enough.
        radar.setGenerateAllAxes(true);
        radar.setGenerateAllSeries(true);
        viewport.addChild(radar);
        // a parallel axis for a third column
        ParallelCoordinatesChart parallel = new ParallelCoordinatesChart();
        parallel.setInputField(twoColumns.getOutputField());
        parallel.newAxis(0);
        // Column index 2 points past the two columns, which are at indices 0 and 1.
        parallel.newAxis(2);
        viewport.addChild(parallel);
        // a legend of a map that may give other things than colours
        FunctionalDataMap doubled = new FunctionalDataMap();
        // The expression yields numbers, not colours, so the legend cannot count on this map
        // giving colours.
        doubled.setExpression("output = input * 2;");
        ColorMapLegend legend = new ColorMapLegend();
        legend.setInputColorMap(doubled.getOutputDataMap());
        viewport.addChild(legend);
        // annotations both from a field and from text
        Annotation annotation = new Annotation();
        annotation.setInputField(twoColumns.getOutputField());
        // Adding text on top of the input field gives the annotation two conflicting sources of
        // input.
        annotation.newText("x", 0, 0, 0);
        viewport.addChild(annotation);

        List<ComponentException> surfaceErrors = errors(surface);
        List<ComponentException> patchErrors = errors(patches);
        List<ComponentException> contourErrors = errors(contours);
        List<ComponentException> radarErrors = errors(radar);
        List<ComponentException> parallelErrors = errors(parallel);
        List<ComponentException> legendErrors = errors(legend);
        List<ComponentException> annotationErrors = errors(annotation);
        // One render draws all seven components, after which each collected list should hold only
        // its own component's error.
        render(viewport);

        reported(surfaceErrors, SurfaceSeries.E_INVALID_OFFSET_DATA_INDEX, "Invalid offset data index");
        // The surface that failed leaves its output with no field.
        assertNull(surface.getOutputSurfaceField().getField());
        reported(patchErrors, PatchChart.E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete. (X AxisMap)");
        reported(contourErrors, ContourChart.E_INVALID_DATA_ARRAY, "The specified data array was not found");
        reported(radarErrors, RadarChart.E_INVALID_NUM_AXES, "The number of axes specified is not enough for this chart type");
        reported(parallelErrors, ParallelCoordinatesChart.E_INVALID_AXIS_INDEX,
                "One of the axis indices is not valid for the current input field");
        reported(legendErrors, ColorMapLegend.E_BAD_COLORMAP, "Data Map doesn't always return colors");
        reported(annotationErrors, Annotation.E_CONFLICTING_INPUTS, "Input was specified both by an input field and by newText().");

        // setters that refuse a value at once
        thrown(() -> contours.getContourLabelsAttributes().setMinAngleRange(-200), ContourChart.E_INVALID_ANGLE_RANGE,
                "minimum angle range must be greater than 180.0 and less than the maximum angle range");
        // An entry width of -1 is refused inside the setter call.
        thrown(() -> new DiscreteLegend().setEntryWidth(-1), DiscreteLegend.E_INVALID_ARG, "Invalid argument value specified.");
        try {
            // A null alignment is refused with an IllegalArgumentException rather than a
            // ComponentException, so it is checked by hand.
            new Label().setHorizontalAlignment(null);
            // Reached only if the setter returns normally.
            fail("no IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid option for HorizontalAlignment", e.getMessage());
        }
    }
}
