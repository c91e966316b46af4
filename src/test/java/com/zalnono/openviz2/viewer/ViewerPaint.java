package com.zalnono.openviz2.viewer;

import java.lang.reflect.Field;

/**
 * Test helper: runs on a shown viewer what ViewerImpl.paint hands its traverser thread after the
 * licence check (update, layout and draw with the viewer's renderer), and waits for it.
 */
final class ViewerPaint {

    private ViewerPaint() {
    }

    static ViewerImpl impl(Viewer viewer) {
        try {
            Field f = Viewer.class.getDeclaredField("impl");
            f.setAccessible(true);
            return (ViewerImpl) f.get(viewer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What paint does after its check for the OpenGL renderer, on the traverser thread. */
    static void paintAfterCheck(Viewer viewer) {
        ViewerImpl impl = impl(viewer);
        Throwable[] failure = new Throwable[1];
        impl.updateText(viewer.getForeground(), viewer.getFont());
        impl.setBackground(viewer.getBackground());
        impl.startSynchronousTraversal((context, frame) -> {
            try {
                context.multiPassDisable();
                impl.update();
                impl.layout();
                impl.draw();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] instanceof RuntimeException) throw (RuntimeException) failure[0];
        if (failure[0] instanceof Error) throw (Error) failure[0];
    }
}
