package com.zalnono.openviz2.interim;

import static com.zalnono.openviz2.viewer.TestSupport.linear;
import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.plot;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static com.zalnono.openviz2.viewer.TestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnono.openviz2.chart.BarChart;
import com.zalnono.openviz2.interim.SVGTemplateGenerator.BehaviorEnum;
import com.zalnono.openviz2.interim.SVGTemplateGenerator.ChartEnum;
import com.zalnono.openviz2.interim.SVGTemplateGenerator.TriggerEnum;
import com.zalnono.openviz2.viewer.TestImageMaker;
import java.awt.Color;
import org.junit.Test;

public class SVGTemplatesTest {

    /** A bar chart of two values in a 2D viewport, its SVG made with the given templates. */
    private static String barChartSVG(String... templates) {
        BarChart chart = new BarChart();
        chart.setInputField(table(new String[] {"a"}, new Object[] {1.0}, new Object[] {2.0}).getOutputField());
        chart.newSeries(0);
        for (String t : templates) chart.getSVGProperties().addTemplate(t);
        chart.connectInputValueAxisMap(linear(0, 3).getOutputAxisMap());
        TestImageMaker im = maker(plot(linear(-0.5, 1.5).getOutputAxisMap(), chart.getOutputValueAxisMap(), chart));
        im.render();
        return svg(im);
    }

    /**
     * Job: a template for glowing, linked bars, as the examples write them, turns a bar chart's
     * SVG items into linked groups with a mouse-over handler and the glow filter defined.
     */
    @Test
    public void generatedTemplateMakesBarsGlowAndLink() {
        SVGTemplateGenerator generator = new SVGTemplateGenerator();
        generator.addBehaviorForItems(TriggerEnum.ONMOUSEOVER, BehaviorEnum.GLOW);
        generator.setGlowColor(Color.red);
        generator.setLinkTemplate("<array0/>.html");

        String template = generator.getChartTemplate(ChartEnum.BAR);

        // the link and the red glow filter are those of the examples
        assertTrue(template.contains(SVGTemplateExamples.LINK_ARRAY0));
        for (String filterLine : new String[] {"<feFuncR type=\"table\" tableValues=\"1.0 1.0\"/>",
                "<feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>", "<feMergeNode in=\"mapped\"/>"}) {
            assertTrue(filterLine, template.contains(filterLine));
            assertTrue(filterLine, SVGTemplateExamples.GLOW_COLOR.contains(filterLine));
        }

        String svg = barChartSVG(template, SVGTemplateExamples.SHADOW);

        assertTrue(svg.contains("function ONMOUSEOVER(evt, itemString) {"));
        assertTrue(svg.contains("r.setAttribute(\"filter\", \"url(#GlowFilter)\");"));
        assertTrue(svg.contains("<filter id=\"GlowFilter\""));
        assertTrue(svg.contains("<g  id=\"BarChart_0_1\"  onmouseover=\"ONMOUSEOVER(evt, 'BarChart_0_1')\" >"));
        assertTrue(svg.contains("<a  xlink:href=\"2.html\" >"));
        // the shadow example adds its filter and a mouse-over switch to each item
        assertTrue(svg.contains("<filter id=\"ShadowFilter\""));
        assertEquals(2, svg.split("<set  attributeName=\"filter\" to=\"url\\(#ShadowFilter\\)\"", -1).length - 1);
    }

    /** For pie charts the filters go on each item's surface group and offsets move the item out. */
    @Test
    public void pieTemplateFiltersSurfacesAndOffsetsItems() {
        SVGTemplateGenerator generator = new SVGTemplateGenerator();
        generator.addBehaviorForItems(TriggerEnum.ONCLICK, BehaviorEnum.OUTLINE);
        generator.addBehaviorForItems(TriggerEnum.ONCLICK, BehaviorEnum.RADIALOFFSET);

        String template = generator.getChartTemplate(ChartEnum.PIE);

        assertTrue(template.contains("function ONCLICK(evt, itemString, angleStart, angleStop) {"));
        assertTrue(template.contains("rs.setAttribute(\"filter\", \"url(#OutlineFilter)\");"));
        assertTrue(template.contains("var x = Math.sin(mid) * 20;"));
        assertTrue(template.contains("<insert tag='g' foreach='surface'> id=\"surface_<var type='itemId'/>\" "));
        assertTrue(template.contains("<var type='sectorAngleStart'/>"));
        assertTrue(template.contains("function resetItemsOffset() {"));
        assertTrue(template.contains("svgdoc.getElementById (\"surface_<iterator type='itemId'/>\")"));
        // without an outline colour the grown item is blended as it is
        assertTrue(template.contains("<feComposite in=\"grow3\" in2=\"mapped2\""));
        // radial offsets are for pie charts only
        String bar = generator.getChartTemplate(ChartEnum.BAR);
        assertFalse(bar.contains("Math.sin(mid)"));
    }
}
