package com.zalnono.openviz2.viewer;

import static org.junit.Assert.*;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class RenderSceneTest {

    static GeometrySceneNode node(ICellSet cells, float... xy) {
        PointFloat3[] p = new PointFloat3[xy.length / 2];
        for (int i = 0; i < p.length; i++) p[i] = new PointFloat3(xy[2 * i], xy[2 * i + 1], 0f);
        UnstructuredField f = new UnstructuredField(new ArrayPointFloat3(p));
        f.addCellSet(cells);
        return new GeometrySceneNode(f);
    }

    static TestImageMaker scene(IRenderer r) {
        TestImageMaker im = new TestImageMaker(200, 200);
        im.setRenderer(r);
        GroupSceneNode root = (GroupSceneNode) im.getSceneRoot();
        for (GeometrySceneNode n : shapes()) root.addChild(n);
        return im;
    }

    static GeometrySceneNode[] shapes() {
        GeometrySceneNode tri = node(new TriangleCellSet(1), -0.9f, 0.1f, -0.1f, 0.1f, -0.5f, 0.9f);
        tri.getSurfaceAttributes().setSurfaceColor(Color.red);
        GeometrySceneNode quad = node(new QuadrilateralCellSet(1), 0.1f, 0.1f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f);
        quad.getSurfaceAttributes().setSurfaceColor(Color.blue);
        GeometrySceneNode line = node(new LineCellSet(1), -0.9f, -0.5f, -0.1f, -0.5f);
        line.getLineAttributes().setLineColor(Color.green);
        GeometrySceneNode pt = node(new PointCellSet(1), 0.5f, -0.5f);
        pt.getPointAttributes().setPointColor(Color.magenta);
        return new GeometrySceneNode[] {tri, quad, line, pt};
    }

    @Test
    public void software() throws Exception {
        BufferedImage img = scene(new SoftwareRenderer()).render();
        ImageIO.write(img, "png", new File("/tmp/core_sw.png"));
    }

    @Test
    public void svg() throws Exception {
        TestImageMaker im = scene(new SoftwareRenderer());
        im.setSVGRenderer(new SVGRenderer());
        String svg = im.svg();
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/core.svg"), svg);
        ((GeometrySceneNode) ((GroupSceneNode) im.getSceneRoot()).getChildren().elementAt(1)).getSceneNodeAttributes().setImageMapArea("href=\"quad.html\"");
        im.setImageMapRenderer(new RasterMapRenderer());
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/core_map.html"), im.imageMap());
    }

    @Test
    public void awt() throws Exception {
        BufferedImage img = scene(new AWTRenderer()).render();
        ImageIO.write(img, "png", new File("/tmp/core_awt.png"));
    }
}
