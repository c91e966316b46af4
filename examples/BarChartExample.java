/*
 * Builds a two-series bar chart from a three-row table, shows it in an AWT frame for one second,
 * then exits. Data flows from the DefaultTableModel through the TableMapper's output field into
 * the BarChart. The chart's value axis map comes from a linear 0 to 5 map, and the Domain takes
 * its X map from a second linear map and its Y map back from the chart. The Domain sits in a
 * Viewport2D inside a Viewer that renders in software, and one print into an offscreen image is
 * tried after the frame is shown.
 */
import com.zalnono.openviz2.axis.AxisSystem;
import com.zalnono.openviz2.chart.BarChart;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.LinearAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.Viewer;
import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import javax.swing.table.DefaultTableModel;

/**
 * A bar chart of two series with its axis system, shown in a frame by a Viewer.
 * Without a licence key the viewer draws nothing and refuses to print.
 */
public class BarChartExample {
    public static void main(String[] args) throws Exception {
        // the data: two series of sales over three quarters
        TableMapper table = new TableMapper();
        // Each inner array is one row and each column one series: east holds 1, 2, 4 and west
        // holds 3, 1, 2.
        table.setTableModel(new DefaultTableModel(new Object[][] {
            {1.0, 3.0}, {2.0, 1.0}, {4.0, 2.0}}, new Object[] {"east", "west"}));

        BarChart chart = new BarChart();
        chart.setInputField(table.getOutputField());
        chart.newSeries(0).getSurfaceAttributes().setSurfaceColor(Color.red);
        chart.newSeries(1).getSurfaceAttributes().setSurfaceColor(Color.blue);

        LinearAxisMap values = new LinearAxisMap();
        values.setStartValue(0.0);
        values.setEndValue(5.0);
        // The 0 to 5 range covers the largest table value, 4.
        chart.connectInputValueAxisMap(values.getOutputAxisMap());
        LinearAxisMap categories = new LinearAxisMap();
        // The range is three units wide, one unit per table row.
        categories.setStartValue(-0.5);
        categories.setEndValue(2.5);

        Domain domain = new Domain();
        domain.connectXAxisMap(categories.getOutputAxisMap());
        domain.connectYAxisMap(chart.getOutputValueAxisMap());
        domain.addChild(chart);
        domain.addAxis(new AxisSystem());

        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        Viewer viewer = new Viewer();
        viewer.setRenderer(new SoftwareRenderer());
        viewer.addChild(viewport);

        Frame frame = new Frame("Bar chart");
        frame.add(viewer);
        frame.setSize(400, 300);
        frame.setVisible(true);
        try {
            // A ComponentException from printing is only reported, so the frame still closes after
            // the pause.
            viewer.print(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        } catch (ComponentException e) {
            System.out.println(e.getMessage());
        }
        Thread.sleep(1000);
        frame.dispose();
        System.exit(0);
    }
}
