/*
 * Checks the manipulators against simulated pointer input. Each test places one manipulator in a
 * 2D viewport through inView, records its listener events as strings in the shared events list,
 * and compares the list with the expected sequence. In the expected lists, a drag gives four steps
 * and then the final value again, flagged last. JUnit builds a fresh instance for each test, so
 * in, interactor and events start empty every time.
 */
package com.zalnono.openviz2.interactor;

import static com.zalnono.openviz2.interactor.ViewerInput.matrixOf;
import static com.zalnono.openviz2.interactor.ViewerInput.moved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.layout.Viewport2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Job 3, manipulators: drawn in a 2D viewport of the viewer, picked by a manipulator interactor
 * under the pointer and dragged or clicked, they send their value, range or extents events.
 */
public class ManipulatorsTest {

    /**
     * Pixel positions map to view units at 100 pixels per unit around pixel (100,100), with y
     * growing upward, as the coordinates in the test comments show.
     */
    private final ViewerInput in = new ViewerInput();
    private final ManipulatorInteractor interactor = new ManipulatorInteractor();
    /**
     * Each listener appends one formatted string per event, so toString gives the bracketed,
     * comma-separated sequence that the assertions compare.
     */
    private final List<String> events = new ArrayList<String>();

    /** The manipulator drawn in a 2D viewport over the whole image, handled by the interactor. */
    private <M extends ManipulatorBase> M inView(M manipulator) {
        // Each test calls this once, so the viewer holds a single interactor, which
        // dragStartingOutsideTheManipulatorChangesNothing checks through getNumberInteractors.
        manipulator.setParent(in.viewport2D());
        interactor.addManipulator(manipulator);
        in.viewer.addInteractor(interactor);
        in.viewer.render();
        return manipulator;
    }

    private void valueEvent(ValueChangeEvent e) {
        // Two decimals, with " last" added on the final event, e.g. 0.75 last.
        events.add(String.format("%.2f%s", e.getValue(), e.getLast() ? " last" : ""));
    }

    @Test
    public void orthoLineDraggedUpSendsItsValue() {
        // a line from x -0.5 to 0.5 at y 0 (pixels 50..150 at y 100), value 0..1 over y -0.5..0.5
        OrthoLineManipulator line = inView(new OrthoLineManipulator());
        line.addValueChangeListener(this::valueEvent);

        in.dragFromTo(100, 100, 100, 75, 0);

        // A 25-pixel rise is 0.25 in y and so 0.25 in value from 0.5. The expected values put the
        // steps on whole pixels at offsets 6, 12, 18 and 25, giving 0.56 to 0.75, and the release
        // repeats 0.75 flagged last.
        assertEquals("[0.56, 0.62, 0.68, 0.75, 0.75 last]", events.toString());
        // The line stays active after the release; a later press away from it clears this, as
        // dragStartingOutsideTheManipulatorChangesNothing shows.
        assertTrue(line.getActive());
    }

    @Test
    public void orthoPlaneDraggedAlongItsAxisSendsItsValue() {
        OrthoPlaneManipulator plane = new OrthoPlaneManipulator();
        plane.setAxis(AxisEnum.Y); // seen edge on, along y 0: dragged along y
        inView(plane).addValueChangeListener(this::valueEvent);

        // The press lands on the plane's edge at y 0. The same 25-pixel rise gives the same values
        // as the line, so the plane maps y to value the same way.
        in.dragFromTo(120, 100, 120, 75, 0);

        assertEquals("[0.56, 0.62, 0.68, 0.75, 0.75 last]", events.toString());
    }

    @Test
    public void scrollBarBoxDraggedAndArrowClickedSendTheValue() {
        // track from x 0 to 1 (pixels 100..200): arrow, box over 0.1..0.3, bar, arrow at 0.9..1
        ScrollBarManipulator bar = inView(new ScrollBarManipulator());
        bar.addValueChangeListener(this::valueEvent);

        in.dragFromTo(120, 100, 160, 100, 0); // the box by 0.4 of a travel of 0.6
        // Each 10-pixel step moves the box 0.1 of the track, which is 0.1/0.6 ≈ 0.17 of the value,
        // so 40 pixels give 0.67.
        assertEquals("[0.17, 0.33, 0.50, 0.67, 0.67 last]", events.toString());

        events.clear();
        in.click(195, 100); // one small change of 0.1
        // x 195 is track 0.95, inside the right arrow, so the value steps from 0.67 to 0.77.
        assertEquals("[0.77 last]", events.toString());
    }

    @Test
    public void scrollBarArrowStepsBySmallChangeInTheRangeSet() {
        ScrollBarManipulator bar = inView(new ScrollBarManipulator());
        bar.setRange(0, 10);
        bar.addValueChangeListener(this::valueEvent);

        in.click(195, 100); // one small change of 0.1 from 0

        // After setRange(0, 10) the arrow still adds 0.1 from 0, so the small change is an
        // absolute step, not a share of the range.
        assertEquals("[0.10 last]", events.toString());
    }

    @Test
    public void rangeScrollBarMaxBoxDraggedSendsTheNewRange() {
        RangeScrollBarManipulator range = inView(new RangeScrollBarManipulator());
        range.addRangeChangeListener(e -> events.add(String.format("%.2f-%.2f%s", e.getRange()[0],
                e.getRange()[1], e.getLast() ? " last" : "")));

        in.dragFromTo(186, 100, 150, 100, 0); // the max end by 0.36 of a travel of 0.6

        // Steps of 9 pixels are 0.09 of the track and 0.15 of the value, so the max falls from
        // 1.00 through 0.85 to 0.40 while the min stays 0.
        assertEquals("[0.00-0.85, 0.00-0.70, 0.00-0.55, 0.00-0.40, 0.00-0.40 last]", events.toString());
    }

    @Test
    public void rectangleManipulatorDraggedByItsFillSendsItsExtents() {
        // values 0..1 over -0.5..0.5 on each axis; the rectangle covers values 0.25..0.75
        RectangleManipulator rectangle = inView(new RectangleManipulator());
        // Formats the two corners as min x,y-max x,y and marks completion with last.
        rectangle.addExtentsChangeListener(e -> events.add(String.format("%.2f,%.2f-%.2f,%.2f%s",
                e.getExtents()[0].getValue(0), e.getExtents()[0].getValue(1), e.getExtents()[1].getValue(0),
                e.getExtents()[1].getValue(1), e.getCompleted() ? " last" : "")));

        in.dragFromTo(100, 100, 120, 80, 0); // moved by (0.2,0.2) in four steps

        // Steps of 5 pixels are 0.05 on both axes, so both corners rise by 0.05 per step, from
        // 0.25 and 0.75 to 0.45 and 0.95.
        assertEquals("[0.30,0.30-0.80,0.80, 0.35,0.35-0.85,0.85, 0.40,0.40-0.90,0.90,"
                + " 0.45,0.45-0.95,0.95, 0.45,0.45-0.95,0.95 last]", events.toString());
    }

    @Test
    public void tiltManipulatorPartsClickedTiltTheirNodeAndReset() {
        GroupSceneNode target = new GroupSceneNode();
        TiltManipulator tilt = new TiltManipulator();
        // The manipulator turns the node given here, so the test reads that node's matrix to see
        // each click.
        tilt.setSceneNode(target);
        inView(tilt).addTiltListener(new TiltManipulatorListener() {
            public void reset(TiltManipulatorEvent e) {
                events.add("reset");
            }
            public void rotateUp(TiltManipulatorEvent e) {
                events.add("up");
            }
            public void rotateDown(TiltManipulatorEvent e) {
                events.add("down");
            }
            public void rotateLeft(TiltManipulatorEvent e) {
                events.add("left");
            }
            public void rotateRight(TiltManipulatorEvent e) {
                events.add("right");
            }
        });

        in.click(100, 60); // the upper triangle: the front of the node turns up by 10 degrees
        // moved applies the node's matrix to the front point (0,0,1); after a 10-degree turn up,
        // its y is sin 10°.
        assertEquals(Math.sin(Math.toRadians(10)), moved(matrixOf(target), 0, 0, 1).getValue(1), 1e-5);
        in.click(140, 100); // the right triangle
        in.click(100, 100); // the centre
        assertEquals("[up, right, reset]", events.toString());
        // The centre click sends reset, and the matrix is back to identity after the up and right
        // turns.
        assertTrue(matrixOf(target).isIdentity());
    }

    @Test
    public void manipulatorSetAboveANodeGivesTheNodeBackOnDetach() {
        Viewport2D view = in.viewport2D();
        GroupSceneNode node = new GroupSceneNode();
        view.addChild(node);
        OrthoLineManipulator line = new OrthoLineManipulator();
        line.setChild(node);
        // setChild puts the manipulator's root in the node's place under the viewport.
        assertSame(view, line.getRoot().getParentSceneNode());
        in.viewer.render();

        // Detaching hands the node back to the viewport and leaves the root with no parent; the
        // render afterwards must still succeed.
        line.detach();

        assertSame(view, node.getParentSceneNode());
        assertEquals(null, line.getRoot().getParentSceneNode());
        in.viewer.render();
    }

    @Test
    public void buttonClickedSendsPressedThenReleased() {
        ButtonManipulator button = inView(new ButtonManipulator());
        button.addButtonListener(new ButtonManipulatorListener() {
            public void buttonPressed(ButtonManipulatorEvent e) {
                events.add("pressed");
            }
            public void buttonReleased(ButtonManipulatorEvent e) {
                events.add("released");
            }
        });

        in.click(100, 100);

        assertEquals("[pressed, released]", events.toString());
    }

    @Test
    public void dragStartingOutsideTheManipulatorChangesNothing() {
        OrthoLineManipulator line = inView(new OrthoLineManipulator());
        // This first drag comes before the listener is added, so its events are not recorded; it
        // leaves the line active at 0.75.
        in.dragFromTo(100, 100, 100, 75, 0); // the line is active now
        line.addValueChangeListener(this::valueEvent);

        // x 30 is view -0.7, left of the line's end at -0.5, so the press misses it.
        in.dragFromTo(30, 170, 30, 120, 0);

        assertTrue(events.isEmpty());
        assertEquals(0.75f, line.getValue(), 1e-6);
        assertFalse(line.getActive());
        // Still the one interactor added by inView.
        assertEquals(1, in.viewer.getNumberInteractors());
    }

    @Test
    public void withoutAlwaysSendEventOnlyTheLastValueIsSent() {
        OrthoLineManipulator line = inView(new OrthoLineManipulator());
        // With alwaysSendEvent off, the four drag steps send nothing and only the release reports
        // the final value.
        line.setAlwaysSendEvent(false);
        line.addValueChangeListener(this::valueEvent);

        in.dragFromTo(100, 100, 100, 75, 0);

        assertEquals("[0.75 last]", events.toString());
    }
}
