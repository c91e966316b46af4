package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.DrawVisitor;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.LayoutVisitor;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.ISVGRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Test helper: an ImageMaker that renders as getImage, getSVG and getImageMap do after their
 * licence check, which refuses every key.
 */
public class TestImageMaker extends ImageMaker {

    public TestImageMaker(int width, int height) {
        setSize(new Dimension(width, height));
    }

    /** What getImage does after its check, into a new image. */
    public BufferedImage render() {
        Dimension size = getSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        _context.setRenderer(_renderer);
        setOutput(g, OutputTypeEnum.IMAGE, null);
        _context.setBackgroundColor(getBackground());
        update();
        layout();
        draw();
        if (_renderer instanceof SoftwareRenderer) {
            ((SoftwareRenderer) _renderer).releaseBitmaps();
        }
        g.dispose();
        return image;
    }

    /** What getSVG does after its check. */
    public String svg() {
        ((ISVGRenderer) _SVGRenderer).initialize();
        new SVGTraversal().traverse(_context, _attrFrame);
        return ((ISVGRenderer) _SVGRenderer).getSVG();
    }

    /** What getImageMap does after its check. */
    public String imageMap() {
        Dimension dim = getSize();
        _context.setRenderer(_imageMapRenderer);
        _context.setWindow(new Viewport(0, 0, dim.width, dim.height));
        _sceneRoot.setRenderMode(RenderModeEnum.DRAW);
        _context.setBackgroundColor(_backgroundColor);
        float scale = 1.0f / _resolution;
        Viewport vp = _viewport != null ? _viewport : new Viewport(0, 0, dim.width, dim.height);
        _sceneRoot.setViewport(new ViewportBounds(vp.getOriginX() * scale, vp.getOriginY() * scale,
                vp.getWidth() * scale, vp.getHeight() * scale));
        new ForwardTraverser(new UpdateVisitor(_context), _attrFrame).traverse(_sceneRoot);
        new ForwardTraverser(new LayoutVisitor(_context), _attrFrame).traverse(_sceneRoot);
        new ForwardTraverser(new DrawVisitor(_context), _attrFrame).traverse(_sceneRoot);
        _context.setRenderer(_renderer);
        return ((IImageMapRenderer) _imageMapRenderer).getImageMap();
    }
}
