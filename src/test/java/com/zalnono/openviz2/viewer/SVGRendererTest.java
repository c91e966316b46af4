package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import java.awt.Color;
import org.junit.Test;

public class SVGRendererTest {

    @Test
    public void svgHoldsEachShapeWithItsColourAndCoordinates() {
        String svg = svg(maker(Scenes.shapes()));
        assertTrue(svg, svg.contains("<svg   width=\"200\" height=\"200\" viewBox=\"0 0 200 200\" >"));
        assertTrue(svg, svg.contains("<polygon style=\"fill:#ff0000\" points=\"10,90 90,90 50,10\"/>"));
        assertTrue(svg, svg.contains("<polygon style=\"fill:#0000ff\" points=\"110,90 190,90 190,10 110,10\"/>"));
        assertTrue(svg, svg.matches("(?s).*<g fill=\"none\" stroke=\"#00ff00\"[^>]*>\\s*<line  x1=\"10\" y1=\"150\" x2=\"90\" y2=\"150\" />.*"));
        assertTrue(svg, svg.contains("<circle fill=\"#ff00ff\" cx=\"150\" cy=\"150\""));
        assertTrue(svg, svg.trim().endsWith("</svg>"));
    }

    @Test
    public void everyTriangleWithNodeColoursIsFilledWithItsGradient() {
        UnstructuredField field = new UnstructuredField(new ArrayPointFloat3(new PointFloat3[] {
                new PointFloat3(-0.9f, -0.9f, 0), new PointFloat3(-0.1f, -0.9f, 0), new PointFloat3(-0.5f, 0.9f, 0),
                new PointFloat3(0.1f, -0.9f, 0), new PointFloat3(0.9f, -0.9f, 0), new PointFloat3(0.5f, 0.9f, 0)}));
        field.addCellSet(new TriangleCellSet(2));
        DataArray colours = new DataArray(new ArrayColor(new Color[] {
                Color.red, Color.red, Color.red, Color.blue, Color.blue, Color.blue}));
        colours.setTag(DataTagEnum.COLOR);
        field.addNodeData(colours);
        String svg = svg(maker(new GeometrySceneNode(field)));
        // one slice each, with edges kept crisp so that slices meet without seams
        assertEquals(svg, 2, svg.split("<polygon shape-rendering=\"crispEdges\"", -1).length - 1);
        assertTrue(svg, svg.contains("<stop offset=\"0\" stop-color=\"#ff0000\" /><stop offset=\"1\" stop-color=\"#ff0000\" />"));
        assertTrue(svg, svg.contains("<stop offset=\"0\" stop-color=\"#0000ff\" /><stop offset=\"1\" stop-color=\"#0000ff\" />"));
    }
}
