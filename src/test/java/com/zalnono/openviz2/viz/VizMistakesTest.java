/*
 * Feeds each viz module an input or setting it rejects and checks, through assertReported, that
 * reading its output gives null, fires exactly one COMPONENT exception event carrying the module's
 * own code, message and source, and leaves the module with no children. The shared events list is
 * cleared and a listener added before each output read, so only that module's event is counted.
 * The test also checks that CropStructured clamps an index range past its grid, that ExtrudeCells
 * throws at once for a negative scale, and that BoundingBox drops its box when its input is set to
 * null.
 */
package com.zalnono.openviz2.viz;

import static com.zalnono.openviz2.viz.VizModulesTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.test.GenerateField;
import com.zalnono.openviz2.viewer.TestSupport.Source;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The harmless mistakes each module checks for, reported as its code says. */
public class VizMistakesTest {

    /**
     * Filled by the listener each module gets in assertReported and cleared at its start, so it
     * holds one module's events at a time.
     */
    private final List<ComponentExceptionEvent> events = new ArrayList<>();

    @Test
    public void eachModuleReportsTheMistakeItChecksFor() {
        // The same point field feeds CropSpatial, CropStructured, Boundary and BoundingBox; the
        // last three of these treat it as not structured.
        GenerateField points = new GenerateField();
        points.setNumPoints(3);

        IsoLine isoLine = new IsoLine(); // lines come from 2D fields only
        isoLine.setInputField(new Source(grid(3)).out);
        assertReported(isoLine, isoLine.getOutputField(), IsoLine.E_INVALID_INPUT_FIELD, "Invalid input field.");

        IsoSurface isoSurface = new IsoSurface();
        isoSurface.setInputField(new Source(grid(3)).out);
        isoSurface.setNodeDataIndex(1); // the grid has one node data array
        assertReported(isoSurface, isoSurface.getOutputField(), IsoSurface.E_INVALID_NODE_DATA_INDEX,
                "Node data index is out of range");

        Orthoslice slice = new Orthoslice();
        slice.setInputField(new Source(grid(3)).out);
        slice.setPlane(3); // planes 0..2
        assertReported(slice, slice.getOutputField(), Orthoslice.E_INVALID_PLANE_VALUE, "Plane value is out of range");

        CropSpatial cropSpatial = new CropSpatial();
        cropSpatial.connectInputField(points.getOutputField());
        cropSpatial.setXMin(2); // above xMax 1
        assertReported(cropSpatial, cropSpatial.getOutputField(), CropSpatial.E_INVALID_MINMAX_VALUE,
                "XMinValue is greater than XMaxValue");

        CropStructured cropStructured = new CropStructured();
        cropStructured.connectInputField(points.getOutputField());
        assertReported(cropStructured, cropStructured.getOutputField(), CropStructured.E_INVALID_INPUT_FIELD,
                "Invalid input field.");
        // ranges past the grid are clamped to it
        cropStructured.setInputField(new Source(grid(2)).out);
        // grid(2) has 3 nodes on axis 0, indices 0..2, so an IMax of 7 is clamped and the output
        // still has 3 nodes along that axis.
        cropStructured.setIMax(7);
        IField clamped = cropStructured.getOutputField().getField();
        assertEquals(3, clamped.getMesh().getCoordinates().getDimensions().getDimension(0));

        ExtrudeCells extrude = new ExtrudeCells(); // a 3D grid's cells are volumes
        extrude.setInputField(new Source(grid(3)).out);
        assertReported(extrude, extrude.getOutputExtrudeField(), ExtrudeCells.E_INVALID_CELL_SET_TYPE,
                "Invalid cell set type");
        // Unlike the mistakes above, a negative scale is rejected by the setter itself with an
        // exception, not with an event.
        try {
            extrude.setExtrusionScale(-1.0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Extrusion scale must be positive double value", e.getMessage());
        }

        Boundary boundary = new Boundary();
        boundary.connectInputField(points.getOutputField());
        assertReported(boundary, boundary.getOutputField(), Boundary.E_UNSTRUCTURED_INPUT_FIELD,
                "Unstructured input field.");

        // a box around nothing: disconnecting the input clears the box
        BoundingBox box = new BoundingBox();
        box.connectInputField(points.getOutputField());
        // Reading the output first builds the box, so the child count is one and the index 0.
        box.getOutputField().getField();
        assertEquals(0, box.getMaxChildIndex());
        box.setInputField(null);
        assertNull(box.getOutputField().getField());
        assertEquals(-1, box.getMaxChildIndex());
    }

    private void assertReported(ComponentSceneNode module, IFieldSource output, int code, String message) {
        events.clear();
        // The listener has to be in place before getField, since the input is checked when the
        // output is read.
        module.addComponentExceptionListener(events::add);
        assertNull(output.getField());
        // The module's name is the failure message, telling which module reported wrongly.
        assertEquals(module.getName(), 1, events.size());
        ComponentExceptionEvent event = events.get(0);
        assertSame(ExceptionTypeEnum.COMPONENT, event.getType());
        assertEquals(module.getName(), code, event.getCode());
        assertEquals(message, event.getMessage());
        assertSame(module, event.getComponent());
        assertEquals(-1, module.getMaxChildIndex()); // no geometry left
    }
}
