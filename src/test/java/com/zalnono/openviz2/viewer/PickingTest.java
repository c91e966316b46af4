package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.at;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.node;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class PickingTest {

    private TestImageMaker im;
    private GeometrySceneNode node;
    private final List<SelectionEvent> events = new ArrayList<>();

    /** Two triangles in a 2D viewport: cell 0 spans x 10..90, cell 1 x 110..190 (y 10..190). */
    @Before
    public void scene() {
        node = node(new TriangleCellSet(2),
                -0.9f, -0.9f, 0, -0.1f, -0.9f, 0, -0.5f, 0.9f, 0,
                0.1f, -0.9f, 0, 0.9f, -0.9f, 0, 0.5f, 0.9f, 0);
        node.getSurfaceAttributes().setSurfaceColor(Color.blue);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(node);
        im = maker(viewport);
        im.addSelectionListener(events::add);
        im.render();
    }

    @Test
    public void pickListsTheNodeAndCellUnderTheRayOrRectangleAndNothingOnTheBackground() {
        im.setPickRay(new Point(150, 150));
        im.pick();
        assertEquals(1, events.size());
        assertTrue(im.getPickedSceneNodes().isSceneNodeSelected(node));
        ISelectionList cells = im.getPickedCells();
        assertTrue(cells.isCellSelected(node, 0, 1));
        assertFalse(cells.isCellSelected(node, 0, 0));

        im.setPickRectangle(20, 150, 40, 170);
        im.pick();
        cells = im.getPickedCells();
        assertTrue(cells.isCellSelected(node, 0, 0));
        assertFalse(cells.isCellSelected(node, 0, 1));

        im.setPickRay(new Point(100, 10));
        im.pick();
        assertEquals(3, events.size());
        assertEquals(0, im.getPickedSceneNodes().getNumberSelectedSceneNodes());
        assertEquals(0, im.getPickedCells().getNumberSelectedSceneNodes());
    }

    /** Geometry outside any viewport is drawn from -1..1 onto the image; a pick looks at the same place. */
    @Test
    public void geometryStraightUnderTheSceneRootIsPickedOnlyUnderTheRay() {
        GeometrySceneNode quad = Scenes.shapes()[1]; // x 110..190, y 10..90 of the image
        TestImageMaker root = maker(quad);
        root.render();
        root.setPickRay(new Point(150, 50));
        root.pick();
        assertTrue(root.getPickedSceneNodes().isSceneNodeSelected(quad));
        root.setPickRay(new Point(150, 150));
        root.pick();
        assertEquals(0, root.getPickedSceneNodes().getNumberSelectedSceneNodes());
    }

    @Test
    public void rectangleListsEveryCellInItOnlyWhenAllDepthsArePicked() {
        im.setPickRectangle(20, 150, 180, 170);
        im.pick();
        ISelectionList cells = im.getPickedCells();
        assertTrue(cells.isCellSelected(node, 0, 0) != cells.isCellSelected(node, 0, 1));
        im.setPickDepth(PickDepthEnum.ALL);
        im.pick();
        cells = im.getPickedCells();
        assertTrue(cells.isCellSelected(node, 0, 0));
        assertTrue(cells.isCellSelected(node, 0, 1));
    }

    @Test
    public void rectangleOverTheWholeViewerPicksEveryCell() {
        im.setPickRectangle(0, 0, 200, 200);
        im.setPickDepth(PickDepthEnum.ALL);
        im.pick();
        ISelectionList cells = im.getPickedCells();
        assertTrue(cells.isCellSelected(node, 0, 0));
        assertTrue(cells.isCellSelected(node, 0, 1));
    }

    @Test
    public void cellRemovedFromTheSelectionIsNoLongerHighlightedNorAnyOther() {
        SelectionList selection = new SelectionList();
        selection.addCell(node, 0, 1);
        selection.removeCells(node, 0, new int[] {1});
        im.setSelectionList(selection);
        im.setHighlightMode(HighlightModeEnum.COLOR);
        BufferedImage img = im.render();
        assertEquals(Color.blue, at(img, 50, 150));
        assertEquals(Color.blue, at(img, 150, 150));
    }

    @Test
    public void selectedCellIsDrawnInTheHighlightColour() {
        im.setPickRay(new Point(150, 150));
        im.pick();
        im.setSelectionList(im.getPickedCells());
        im.setHighlightMode(HighlightModeEnum.COLOR);
        BufferedImage img = im.render();
        assertEquals(Color.blue, at(img, 50, 150));
        assertEquals(Color.red, at(img, 150, 150));
    }

    @Test
    public void labelIsPickedWhereItsTextStands() {
        PointCellSet cells = new PointCellSet(1);
        DataArray labels = cells.addArrayAsCellData(new ArrayString(new String[] {"WWW"}));
        labels.setTag(DataTagEnum.SIMPLE_TEXT);
        GeometrySceneNode label = node(cells, 0, 0, 0);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(label);
        TestImageMaker labelled = maker(viewport);
        labelled.setRenderer(new AWTRenderer());
        labelled.render();
        // the label stands right of and above its point at 100, 100
        labelled.setPickRay(new Point(120, 95));
        labelled.pick();
        assertTrue(labelled.getPickedSceneNodes().isSceneNodeSelected(label));
    }
}
