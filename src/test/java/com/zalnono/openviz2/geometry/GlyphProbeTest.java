package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.*;
import com.zalnono.openviz2.fw.base.*;
import com.zalnono.openviz2.fw.field.*;
import com.zalnono.openviz2.viewer.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class GlyphProbeTest {
    @Test
    public void probe() throws Exception {
        ComponentSceneNode[] glyphs = { new AxesGlyph(), new BarGlyph(), new BoxGlyph(), new CircleGlyph(), new CrossGlyph(),
            new DiamondGlyph(), new DodecahedronGlyph(), new IcosahedronGlyph(), new Sphere32Glyph(), new SquareGlyph(),
            new StarGlyph(), new TriangleGlyph() };
        BufferedImage all = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        int k = 0;
        for (ComponentSceneNode g : glyphs) {
            ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(2));
            pts.setValue(0, new PointFloat3(-0.5f, -0.5f, 0));
            pts.setValue(1, new PointFloat3(0.5f, 0.5f, 0));
            UnstructuredField f = new UnstructuredField(pts);
            ArrayInt cells = new ArrayInt(new Dimensions(2));
            cells.setValue(0, 0); cells.setValue(1, 1);
            f.addCellSet(new PointCellSet(cells));
            FieldToGlyph ftg = new FieldToGlyph();
            FieldSource src = new FieldSource(ftg, "x");
            src.setField(f);
            ftg.setInputField(src);
            ((GlyphAttributes) ftg.getGlyphAttributes()).setGlyph((IFieldSource) g.getClass().getMethod("getOutputField").invoke(g));
            ftg.getPointAttributes().setPointColor(Color.yellow);
            TestImageMaker im = new TestImageMaker(200, 200);
            im.setRenderer(new SoftwareRenderer());
            ((GroupSceneNode) im.getSceneRoot()).addChild(ftg);
            BufferedImage img = im.render();
            all.getGraphics().drawImage(img, (k % 4) * 200, (k / 4) * 200, null); k++;
            all.getGraphics().drawRect((k-1) % 4 * 200, (k-1) / 4 * 200, 199, 199);
        }
        ImageIO.write(all, "png", new File("/tmp/geoviz_all.png"));
    }
}
