package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static com.zalnono.openviz2.viewer.TestSupport.quad;
import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.Test;

public class RasterMapRendererTest {

    @Test
    public void imageMapHasAnAreaForTheNodeThatSetsOne() {
        GeometrySceneNode[] shapes = Scenes.shapes();
        shapes[1].getSceneNodeAttributes().setImageMapArea("href=\"quad.html\"");
        TestImageMaker im = maker(shapes);
        im.setImageMapRenderer(new RasterMapRenderer());
        String map = im.imageMap();
        assertEquals("<AREA href=\"quad.html\" shape=\"poly\" coords=\"110,10,190,10,190,90,110,90,110,10\">", map.trim());
    }

    @Test
    public void aRegionInsideAThinRingComesBeforeTheRingInTheImageMap() {
        GeometrySceneNode outer = quad(Color.blue, -0.8f, -0.8f, 0.8f, 0.8f);
        outer.getSceneNodeAttributes().setImageMapArea("href=\"outer.html\"");
        GeometrySceneNode inner = quad(Color.red, -0.7f, -0.7f, 0.7f, 0.7f);
        inner.getSceneNodeAttributes().setImageMapArea("href=\"inner.html\"");
        TestImageMaker im = maker(outer, inner);
        im.setImageMapRenderer(new RasterMapRenderer());
        String map = im.imageMap();
        assertTrue(map, map.indexOf("inner.html") >= 0 && map.indexOf("inner.html") < map.indexOf("outer.html"));
    }

    @Test
    public void smallPointGetsAnAreaOfTheMinimumPointSize() {
        GeometrySceneNode[] shapes = Scenes.shapes();
        shapes[3].getSceneNodeAttributes().setImageMapArea("href=\"point.html\"");
        TestImageMaker im = maker(shapes);
        im.setImageMapRenderer(new RasterMapRenderer());
        String map = im.imageMap();
        // the default minimum point size, 6, gives the point a radius of 3 pixels around 150, 150
        assertEquals("<AREA href=\"point.html\" shape=\"poly\" coords=\"149,147,152,147,154,149,154,152,152,154,149,154,147,152,147,149,149,147\">", map.trim());
    }
}
