/*
 * Lets callers attach AWT mouse, mouse-motion and key listeners to a viewer, reach its AWT
 * container and ask it to repaint.
 */
package com.zalnono.openviz2.viewer;

import java.awt.Container;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface IViewer {
    public void addMouseListener(MouseListener listener);
    public void addMouseMotionListener(MouseMotionListener mml);
    public void addKeyListener(KeyListener kl);
    public Container getContainer();
    public void repaint();
}
