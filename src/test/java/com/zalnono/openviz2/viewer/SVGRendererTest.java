package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.svg;
import static org.junit.Assert.*;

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
}
