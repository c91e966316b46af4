package com.zalnono.openviz2.chart;

import static com.zalnono.openviz2.chart.SeriesCharts.geometry;
import static com.zalnono.openviz2.chart.SeriesCharts.points;
import static com.zalnono.openviz2.viewer.TestSupport.codes;
import static com.zalnono.openviz2.viewer.TestSupport.count;
import static com.zalnono.openviz2.viewer.TestSupport.errors;
import static com.zalnono.openviz2.viewer.TestSupport.is;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.render;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.interim.TreeFieldBuilder;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** Job 3: a tree field laid out by TreeLayout and drawn by TreeChart as nodes and edges. */
public class TreeChartTest {

    /** root -> a, b; a -> c, d */
    static TreeFieldBuilder tree() {
        TreeFieldBuilder tree = new TreeFieldBuilder();
        tree.appendLabels(new String[] {"root", "a", "b", "c", "d"});
        tree.createEdge(0, 1);
        tree.createEdge(0, 2);
        tree.createEdge(1, 3);
        tree.createEdge(1, 4);
        return tree;
    }

    /** The chart in a domain over the layout's extents, in a 2D viewport. */
    static Viewport2D scene(TreeLayout layout, TreeChart chart) {
        chart.setInputField(layout.getOutputField());
        return plot(layout.getOutputXAxisMap(), layout.getOutputYAxisMap(), chart);
    }

    /** The x, y pairs of a level's geometry in the chart's space: through the group's matrix too. */
    static float[] xy(IAttributeSceneNode group, int level) {
        GeometrySceneNode node = geometry((GroupSceneNode) group).get(level);
        Matrix4x4 matrix = ((AttributeMatrix4x4) group.getAttributeList().lookupAttribute("matrix")).getLocalValue();
        PointFloat3[] p = points(node);
        float[] xy = new float[2 * p.length];
        for (int i = 0; i < p.length; i++) {
            matrix.transform(p[i], p[i]);
            xy[2 * i] = p[i].getX();
            xy[2 * i + 1] = p[i].getY();
        }
        return xy;
    }

    @Test
    public void treeDrawnAsNodesAndEdges() {
        TreeLayout layout = new TreeLayout();
        layout.setInputField(tree().getOutputField());
        layout.setTreeLayoutAlgorithm(new ClassicTreeLayoutAlgorithm());
        TreeChart chart = new TreeChart();
        chart.setNodeColor(Color.red);
        chart.setEdgeColor(Color.blue);
        List<ComponentException> errors = errors(chart);
        BufferedImage image = render(scene(layout, chart));

        // the layout: root (2.25, 7.5); a (1.5, 4.5), b (3, 4.5); c (0.75, 1.5), d (2.25, 1.5); the
        // domain spans x 0.25..3.5 and y 1..8 (the nodes and their 1 by 1 size)
        // each level's nodes are squares on screen, 1 high, centred on their laid-out place
        float w = 3.25f / 7f;
        assertArrayEquals(new float[] {2.25f - w / 2, 7, 2.25f + w / 2, 7, 2.25f + w / 2, 8, 2.25f - w / 2, 8},
                xy(chart.getNodes(), 0), 1e-4f);
        float[] level2 = xy(chart.getNodes(), 2);
        assertArrayEquals(new float[] {0.75f - w / 2, 1, 0.75f + w / 2, 1, 0.75f + w / 2, 2, 0.75f - w / 2, 2},
                Arrays.copyOfRange(level2, 0, 8), 1e-4f);
        assertEquals(2.25f + w / 2, level2[10], 1e-4f);
        // edges leave each child's top, meet halfway between the levels and rise to the parent
        assertArrayEquals(new float[] {1.5f, 5, 1.5f, 6, 2.25f, 6, 2.25f, 7, 3, 5, 3, 6, 2.25f, 6},
                xy(chart.getEdges(), 0), 1e-4f);
        assertArrayEquals(new float[] {0.75f, 2, 0.75f, 3, 1.5f, 3, 1.5f, 4, 2.25f, 2, 2.25f, 3, 1.5f, 3},
                xy(chart.getEdges(), 1), 1e-4f);

        // 61.5 pixels a unit across and 28.6 up: the root at (123, 14), the edge from a to root at y 57
        assertTrue(is(image, 123, 14, Color.red));
        assertTrue(is(image, 31, 185, Color.red));
        assertTrue(is(image, 100, 100, Color.white));
        int blue = 0;
        for (int y = 55; y <= 59; y++) if (is(image, 100, y, Color.blue)) blue++;
        assertEquals(1, blue);
        assertTrue(errors.isEmpty());
    }

    /** Each chart fed a mistake its code checks for reports it as its code says. */
    @Test
    public void eachChartReportsItsHarmlessMistake() {
        // Gantt: the task table's end index names a column the table lacks; nothing is drawn
        GanttChart gantt = new GanttChart();
        gantt.getTaskTable().setInputField(table(new String[] {"start", "end"},
                new Object[] {new Date(0), new Date(86400000L)}).getOutputField());
        gantt.getTaskTable().setEndIndex(2);
        List<ComponentException> ganttErrors = errors(gantt);
        Domain domain = new Domain();
        domain.connectXAxisMap(gantt.getOutputValueAxisMap());
        domain.addChild(gantt);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        assertEquals(200 * 200, count(render(viewport), Color.white));
        assertEquals(List.of(GanttChart.E_BAD_INDEX), codes(ganttErrors));

        // network: a node linked to itself with no path is a warning, and the link is not shown
        NetworkChart network = new NetworkChart();
        network.createNode("a").setPosition(new PointFloat3(0, 0, 0));
        network.createNode("b").setPosition(new PointFloat3(2, 0, 0));
        network.createEdge("a", "a");
        network.setNodeColor(Color.red);
        network.setEdgeColor(Color.blue);
        List<ComponentException> networkErrors = errors(network);
        BufferedImage image = render(plot(network.getOutputXAxisMap(), network.getOutputYAxisMap(), network));
        assertEquals(List.of(NetworkChart.E_SELF_CONNECTING_NODE_EDGE), codes(networkErrors));
        assertEquals(ExceptionTypeEnum.WARNING, networkErrors.get(0).getType());
        assertEquals(0, count(image, Color.blue));
        assertTrue(is(image, 33, 100, Color.red) && is(image, 167, 100, Color.red));

        // tree chart: rollup symbols asked for with no hierarchical axis map: a warning, the tree
        // is still drawn
        TreeLayout layout = new TreeLayout();
        layout.setInputField(tree().getOutputField());
        layout.setTreeLayoutAlgorithm(new ClassicTreeLayoutAlgorithm());
        TreeChart chart = new TreeChart();
        chart.setShowRollupSymbols(true);
        chart.setNodeColor(Color.red);
        List<ComponentException> treeErrors = errors(chart);
        image = render(scene(layout, chart));
        assertEquals(List.of(TreeChart.E_INVALID_AXIS_MAP), codes(treeErrors));
        assertEquals(ExceptionTypeEnum.WARNING, treeErrors.get(0).getType());
        assertTrue(is(image, 123, 14, Color.red));

        // tree layout: a node scale index past the tree's node data; the layout puts out nothing
        TreeLayout scaled = new TreeLayout();
        List<ComponentException> layoutErrors = errors(scaled);
        scaled.setInputField(tree().getOutputField());
        scaled.setTreeLayoutAlgorithm(new ClassicTreeLayoutAlgorithm());
        scaled.setNodeScaleIndex(0);
        assertEquals(null, scaled.getOutputField().getField());
        assertEquals(List.of(TreeLayout.E_INVALID_NODE_DATA_INDEX), codes(layoutErrors));
    }
}
