package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.attribute.AttributeFrame;

/**
 * ITraversalEvent is a traversal of the scene tree (a pick, an image or SVG render, a cache
 * release) that a viewer can run at once or queue to run later on its render thread.
 */
public interface ITraversalEvent {
    /**
     * Runs the traversal.
     * @param context the rendering context.
     * @param frame the attribute frame to traverse with.
     */
    public void traverse(Context context, AttributeFrame frame);
}
