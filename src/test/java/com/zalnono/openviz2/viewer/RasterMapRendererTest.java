package com.zalnono.openviz2.viewer;

import static com.zalnono.openviz2.viewer.TestSupport.maker;
import static org.junit.Assert.*;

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
}
