package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.geometry;
import static com.zalnono.openviz2.chart.SeriesCharts.quads;
import static com.zalnono.openviz2.chart.SeriesCharts.xy;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.layout.Viewport2D;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;

/** Job 2: a network chart of nodes and the links between them. */
public class NetworkChartTest {

    static String at(PointFloat3 p) {
        return "(" + p.getX() + "," + p.getY() + ")";
    }

    @Test
    public void nodesAndTheLinksBetweenThem() {
        NetworkChart chart = new NetworkChart();
        chart.createNode("a").setPosition(new PointFloat3(0, 0, 0));
        chart.createNode("b").setPosition(new PointFloat3(2, 0, 0));
        chart.createNode("c").setPosition(new PointFloat3(2, 2, 0));
        chart.getNode("a").setData(Color.red);
        chart.getNode("b").setData(Color.green);
        chart.getNode("c").setData(Color.red);
        chart.createEdge("a", "b");
        chart.createEdge("b", "c");
        // a to c bends at (0, 2)
        ArrayPointFloat3 bend = new ArrayPointFloat3(new Dimensions(1));
        bend.setValue(0, new PointFloat3(0, 2, 0));
        chart.createEdge("a", "c").setPositions(bend);
        chart.setNodeColorIndex(0);
        chart.setEdgeColor(Color.blue);
        chart.setShowEndArrows(true);

        // the output field: a node per position with its data, a line cell per link
        IField field = chart.getOutputField().getField();
        ArrayPointFloat3 positions = (ArrayPointFloat3) field.getMesh().getCoordinates().getValues();
        ArrayColor colors = new ArrayColor(field.getNodeDataCollection().getDataArray(0).getValues());
        Set<String> nodes = new TreeSet<>();
        for (int i = 0; i < 3; i++) nodes.add(at(positions.getValue(i)) + (colors.getValue(i).equals(Color.red) ? "red" : "green"));
        assertEquals(Set.of("(0.0,0.0)red", "(2.0,0.0)green", "(2.0,2.0)red"), nodes);
        int[] cells = field.getMesh().getCellSetCollection().getCellSet(0).getNodeConnectivityList().getNativeArrayInt();
        Set<String> links = new TreeSet<>();
        for (int i = 0; i < cells.length; i += 2) links.add(at(positions.getValue(cells[i])) + at(positions.getValue(cells[i + 1])));
        assertEquals(Set.of("(0.0,0.0)(2.0,0.0)", "(2.0,0.0)(2.0,2.0)", "(0.0,0.0)(2.0,2.0)"), links);

        Viewport2D viewport = plot(chart.getOutputXAxisMap(), chart.getOutputYAxisMap(), chart);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(viewport);

        // the axis maps span the nodes and their 1 by 1 size
        for (IAxisMap axis : new IAxisMap[] {chart.getOutputXAxisMap().getAxisMap(), chart.getOutputYAxisMap().getAxisMap()})
            assertArrayEquals(new float[] {-0.5f, 2.5f}, axis.getCoordinateExtents().getNativeArrayFloat(), 0);
        // a unit square round each node
        float[][] squares = quads(geometry((GroupSceneNode) chart.getNodes()).get(0));
        Set<String> corners = new TreeSet<>();
        for (float[] q : squares) corners.add(q[0] + "," + q[1] + "," + q[2] + "," + q[3]);
        assertEquals(Set.of("-0.5,-0.5,0.5,0.5", "1.5,-0.5,2.5,0.5", "1.5,1.5,2.5,2.5"), corners);
        // each link runs from the edge of its start node, through its bends, to an arrow whose
        // tip touches its end node; the arrow is 0.2 long and 0.2 wide
        assertArrayEquals(new float[] {
                0, 0.5f, 0, 2, 1.4f, 2, 1.3f, 2.1f, 1.5f, 2, 1.3f, 1.9f, 1.4f, 2,     // a to c, round (0, 2)
                2, 0.5f, 2, 1.4f, 1.9f, 1.3f, 2, 1.5f, 2.1f, 1.3f, 2, 1.4f,           // b to c
                0.5f, 0, 1.4f, 0, 1.3f, 0.1f, 1.5f, 0, 1.3f, -0.1f, 1.4f, 0},         // a to b
                xy(geometry((GroupSceneNode) chart.getEdges()).get(0)), 1e-5f);

        // -0.5..2.5 across and up the image: the nodes coloured by their data, the links blue
        assertTrue(is(image, 33, 167, Color.red));
        assertTrue(is(image, 167, 167, Color.green));
        assertTrue(is(image, 167, 33, Color.red));
        assertTrue(is(image, 100, 100, Color.white));
        int blue = 0;
        for (int x = 31; x <= 35; x++) if (is(image, x, 80, Color.blue)) blue++;
        assertEquals(1, blue);
        assertTrue(is(image, 100, 167, Color.blue) || is(image, 100, 166, Color.blue));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aLinkWhoseNodeWasRemovedMovesToAnotherNode() {
        NetworkChart chart = new NetworkChart();
        chart.createNode("a");
        chart.createNode("b");
        chart.createNode("c");
        chart.createNode("d");
        INetworkEdge edge = chart.createEdge("a", "b");
        chart.removeNode("a");
        chart.removeNode("b");

        // the link, left with no ends, is joined to c and d
        edge.setStartNodeKey("c");
        edge.setEndNodeKey("d");
        assertEquals("c", edge.getStartNodeKey());
        assertEquals("d", edge.getEndNodeKey());
        assertEquals(1, chart.getNode("c").getNumEdges());
        assertEquals(1, chart.getNode("d").getNumEdges());
    }
}
