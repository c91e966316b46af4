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
        BufferedImage all = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Object[] styles = { GradientStyleEnum.DIAGONAL_UP,
          GradientStyleEnum.DIAGONAL_DOWN, GradientStyleEnum.LOWER_LEFT, GradientStyleEnum.LOWER_RIGHT,
          GradientStyleEnum.UPPER_RIGHT, GradientStyleEnum.UPPER_LEFT };
        int k = 0;
        for (Object st : styles) {
            Background bg = new Background();
            bg.setStartColor(Color.red);
            bg.setEndColor(Color.blue);
            bg.setColorInterpolation(GradientInterpolationEnum.RGB);
            if (st instanceof BackgroundStyleEnum) bg.setStyle((BackgroundStyleEnum) st);
            if (st instanceof GradientStyleEnum) bg.setGradientStyle((GradientStyleEnum) st);
            if (st instanceof ColorRepeatEnum) { bg.setGradientStyle(GradientStyleEnum.VERTICAL); bg.setColorRepeat((ColorRepeatEnum) st); }
            TestImageMaker im = new TestImageMaker(190, 190);
            im.setRenderer(new SoftwareRenderer());
            if (st.equals("tex")) {
                UniformField uf = new UniformField(new Dimensions(2, 2));
                ArrayColor cols = new ArrayColor(new Dimensions(4));
                cols.setValue(0, Color.red); cols.setValue(1, Color.green); cols.setValue(2, Color.blue); cols.setValue(3, Color.black);
                DataArray da = new DataArray(cols); da.setTag(DataTagEnum.COLOR); uf.addNodeData(da);
                FieldToTextureMap ftm = new FieldToTextureMap();
                FieldSource fs = new FieldSource(new GenerateFieldStub(), "f"); fs.setField(uf);
                ftm.setInputField(fs);
                ((GroupSceneNode) im.getSceneRoot()).addChild(ftm);
                System.out.println("dims " + uf.getMesh().getCoordinates().getDimensions().getNumDimensions() + " " + uf.getMesh().getCoordinates().getValues());
            } else
            ((GroupSceneNode) im.getSceneRoot()).addChild(bg);
            BufferedImage img = im.render();
            all.getGraphics().drawImage(img, (k % 4) * 200, (k / 4) * 200, null); k++;
        }
        ImageIO.write(all, "png", new File("/tmp/geoviz_all.png"));
    }
    static class GenerateFieldStub extends com.zalnono.openviz2.test.GenerateField {}
}
