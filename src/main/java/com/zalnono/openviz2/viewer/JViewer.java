package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.interactor.IInteractor;
import com.zalnono.openviz2.interactor.InputMapperBase;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * JViewer component.
 * The Swing build of the Viewer component.
 */
public class JViewer extends JPanel implements IViewer, ISceneParent, IComponent {
    // Copyright statement
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Corp";

    // Current build
    private static final String versionString = "OV241/40419";

    /**
     * Creates a new JViewer component.
     */
    public JViewer() {
	this("JViewer");
    }

    /**
     * Creates a new JViewer component.
     * @param name The component name.
     */
    public JViewer(String name) {
	super();

	// viewerImpl must exist before anything that delegates to it runs; only addFocusListener
	// tolerates it being null.
	this.viewerImpl = new ViewerImpl( this, name );

	viewerImpl.setSynchronous(true);

	// swing interop
	setLayout(new BorderLayout());

	// From here on setLayout is ignored, so the BorderLayout set above cannot be replaced.
	constructed = true;

	// Input mappers are added only after the panel is fully set up.
	viewerImpl.addInputMappers();
    }

    public Container getContainer() {
	return this;
    }
    public void setLayout(LayoutManager lm) {
	// JPanel's constructor calls setLayout before constructed is set, so that call still goes
	// through; after construction, all calls are dropped.
	if(constructed) {
	    return;
	}
	super.setLayout(lm);
    }
    public JViewer getViewer() {
	return this;
    }

    /**
     * Gets the screen resolution
     * @return The screen resolution.
     */
    public float getScreenResolution() {
	// Returns the same value as getResolution.
	return viewerImpl.getResolution();
    }
    /**
     * Gets the resolution.
     * @return The screen resolution.
     */
    public float getResolution() {
	return viewerImpl.getResolution();
    }

    /**
     * Gets the current window rectangle.
     * @return The current window rectangle.
     */
    public Viewport getWindow() {
	return viewerImpl.getWindow();
    }

    /**
     * Gets the release information string for the Viewer.
     * @return The release information.
     */
    public String getReleaseInfo() {
	return versionString;
    }

    /**
     * Gets the root node of the scene tree.
     * @return The root node of the scene tree.
     */
    public final IAttributeSceneNode getSceneRoot() {
	return viewerImpl.getSceneRoot();
    }

    /**
     * Sets the component name.
     * @param name The component name. 
     */
    public void setName(String name) {
	// The name is stored both on the panel and in viewerImpl, so the two stay in step.
	super.setName(name);
	viewerImpl.setName(name);
    }

    /**
     * Provides license key information.
     * @param key The license key
     */
    public void setLicense(String key) {
	viewerImpl.setLicense(key);
    }

    public void setLicense(String key, Applet appl) {
	viewerImpl.setLicense(key, appl);
    }

    /**
     * Provides evaluation license information
     * @param product The name of the product
     * @param key The license key
     * @param version The version number
     * @param vendor The vendor name
     * @param vendorUrl The vendor URL
     */
    public void setEvalLicense(String product, String key, String version, String vendor, String vendorUrl) {
	viewerImpl.setEvalLicense(product, key, version, vendor, vendorUrl);
    }

    /**
     * Gets the current level for debug messages.
     * @return The current level for debug messages.
     */
    public int getDebugLevel() {
	return viewerImpl.getDebugLevel();
    }

    /**
     * Controls the output of debugging messages.
     * @param level The debug message level.
     */
    public void setDebugLevel(int level) {
	viewerImpl.setDebugLevel(level);
    }

    /**
     * Locks the viewer component to prevent any rendering from occuring.
     */
    public void lock() {
	viewerImpl.lock();
    }

    /**
     * Unlocks the viewer component after the scene tree is updated and the viewer needs to be rendered.
     */
    public void unlock() {
	viewerImpl.unlock();

    }

    /**
     * Sets the renderer.
     * @param renderer The renderer.
     */
    public void setRenderer(IRenderer renderer) {
	viewerImpl.setRenderer(renderer);
    }

    /**
     * Gets the renderer.
     * @return The renderer.
     */
    public IRenderer getRenderer() {
   	return viewerImpl.getRenderer();
    }

    /**
     * Returns the current scene as SVG.
     */
    public final synchronized String getSVG() {
    	return viewerImpl.getSVG();
    }

    /**
     * Set the SVG renderer
     * @param svg The SVG renderer.
     */
    public final synchronized void setSVGRenderer(SVGRenderer svg) {
	viewerImpl.setSVGRenderer(svg);
    }
    /**
     * Get the SVG renderer
     * @return The SVG renderer.
     */
    public final synchronized IRenderer getSVGRenderer() {
	return viewerImpl.getSVGRenderer();
    }	

    /**
     * Sets the renderer associated with a printing.
     * @param renderer The renderer.
     */
    public void setPrintRenderer(IRenderer renderer) {
	viewerImpl.setPrintRenderer(renderer);
    }

    /**
     * Gets the renderer associated with a printing.
     * @return The renderer.
     */ 
    public IRenderer getPrintRenderer() {
	return viewerImpl.getPrintRenderer();
    }

    /**
     * Sets the scaling parameter for printing.
     * @param scale Image scaling Enum.
     */
    public void setPrintScale(PrintScaleEnum scale) {
	viewerImpl.setPrintScale(scale);
    }

    
    /**
     * Gets the scaling parameter for printing
     * @return Print scaling Enum.
     */
    public PrintScaleEnum getPrintScale() {
	return viewerImpl.getPrintScale();
    }

    /**
     * Sets the viewport for printing.
     * @param vb The print viewport.
     */
    public void setPrintViewport(ViewportBounds vb) {
	viewerImpl.setPrintViewport(vb);
    }

    /**
     * Gets the viewport for printing
     * @return The print viewport.
     */
    public ViewportBounds getPrintViewport() {
	return viewerImpl.getPrintViewport();
    }

    /**
     * Resets the View and MVC transforms
     */
    public void resetTransforms() {
	viewerImpl.resetTransforms();
    }

    /**
     * Notifies the component's this peer that it now has a parent component.
     */
    public void addNotify() {
	// The peer is created before viewerImpl is notified, and removeNotify reverses that order, so
	// viewerImpl only ever sees a live peer.
	super.addNotify();

	viewerImpl.addNotify();
    }
    
    /**
     * Notifies this component that it no longer has a parent component.
     */
    public void removeNotify() {
	// viewerImpl is released while the peer still exists.
	viewerImpl.removeNotify();
	super.removeNotify();
    }

    /**        
     * This method reflects the viewer is "dirty" and requires updated.
     */
    public void markDirty() {
	// repaint only schedules a paint; the redraw happens later on the event thread.
	repaint();
    }

    /**
     * Does not clear the background.
     * Updates this component.  This method is called in response to a call to repaint. 
     * @param g The specified context to use for updating.
     */
    public void update (Graphics g) {
	// Skipping the background clear avoids painting over the area before the viewer draws it.
	paint(g);
    }

    /**
     * Paints this component in g
     * @param g The graphics context to use for painting. 
     */
    public void paint(Graphics g) {
	// Printer graphics are routed to the print path instead of the screen paint.
	if(g instanceof PrintGraphics) {
	    print(g);
	} else {
	    viewerImpl.paint(g);
	}
    }

    /**
     * Prints the current viewer.
     * @param g The graphics context to use for printing.
     */
    public void print(Graphics g) {
	// A null PageFormat and page 0 request a plain print of the whole viewer.
	print(g,null,0);
    }

    /**
     * Prints this component and all of its descendants using the specified print settings. 
     * @param g The graphics context to use for printing.
     */
    public void printAll(Graphics g) {
	// Children are not printed separately; the viewer prints as one unit.
	print(g);
    }

    /**
     * Prints the current viewer.
     * @param g         The printed image should be piped to this object
     * @param pf        Physical dimensions for objects
     * @param pageNum   The page number for printing
     * @return   Status indicating whether the page exists
     */
    public int print(Graphics g, PageFormat pf, int pageNum) {
	// false prints the whole viewer, while printScene passes true to print the scene only.
	return viewerImpl.print(g,pf,pageNum,false);
    }

    /**
     * Prints the current scene only.
     * @param g         The printed image should be piped to this object
     * @param pf        Physical dimensions for objects
     * @param pageNum   The page number for printing
     * @return   Status indicating whether the page exists
     */
    public int printScene(Graphics g, PageFormat pf, int pageNum) {
	return viewerImpl.print(g,pf,pageNum,true);
    }

    
    /**
     * Gets a copy of the current image. 
     * @return     copy of the current image as an Image object.
     */
    public Image getImage() {
	return viewerImpl.getImage();
    }

    /**
     * Appends the specified node to the end of the list of children to which this node belongs. 
     * The node must not be present in any other scene tree.
     * @param child The Node to append as a child.
     */
    public void addChild(ISceneNode child) {
	viewerImpl.addChild(child);
    }

    /**
     * Inserts the specified node to the given position in list of children to which this node 
     * belongs. The position must be an integer between 0 and getMaxChildIndex(), inclusive.
     * The node must not be present in any other scene tree.
     * @param child The Node to insert as a child.
     * @param pos Position index 
     */
    public void insertChildAt(ISceneNode child, int pos) {
	viewerImpl.insertChildAt(child, pos);
    }

    /**
     * Removes the given child from this node, if it is a child of this node. 
     * @param child The Node to remove as a child.
     */
    public void removeChild(ISceneNode child) {
	viewerImpl.removeChild(child);
    }

    /**
     * The maximum position index that can be used when calling insertChildAt().
     * @return Position index
     */
    public int getMaxChildIndex() {
	return viewerImpl.getMaxChildIndex();
    }


    /**
     * Gets the canvas of the viewer implementation, or this panel if there is none.
     */
    public Component getCanvas() {
	Component canvas = viewerImpl.getCanvas();
	// Falls back to this panel when viewerImpl has no separate canvas.
	if(canvas != null)
	    return canvas;
	else
	    return this;
    }

    public void addMouseListener(MouseListener listener) {
        // Each listener is registered on both the panel and viewerImpl, so removing it must also
        // remove it from both.
        super.addMouseListener(listener);
	// also register with the viewer implementation
	viewerImpl.addMouseListener(listener);
    }

    public void removeMouseListener(MouseListener listener) {
	super.removeMouseListener(listener);
	viewerImpl.removeMouseListener(listener);
    }

    public void addMouseMotionListener(MouseMotionListener mml) {
        super.addMouseMotionListener(mml);
	// also register with the viewer implementation
	viewerImpl.addMouseMotionListener(mml);
    }

    public void removeMouseMotionListener(MouseMotionListener mml) {
	super.removeMouseMotionListener(mml);
	viewerImpl.removeMouseMotionListener(mml);
    }

    public void addKeyListener(KeyListener kl) {
	super.addKeyListener(kl);
	// also register with the viewer implementation
	viewerImpl.addKeyListener(kl);
    }

    public void removeKeyListener(KeyListener kl) {
	super.removeKeyListener(kl);
	viewerImpl.removeKeyListener(kl);
    }

    public void addFocusListener(FocusListener fl) {
	super.addFocusListener(fl);
	// may be called before the viewer implementation exists
	if(viewerImpl != null)
	    viewerImpl.addFocusListener(fl);
    }

    public void removeFocusListener(FocusListener fl) {
	super.removeFocusListener(fl);
	viewerImpl.removeFocusListener(fl);
    }

    /**
     * Add an Input Mapper
     * @param mapper The input mapper to be added
     */
    public synchronized void addInputMapper(InputMapperBase mapper) {
	viewerImpl.addInputMapper(mapper);
    }

    /**
     * Remove an Input Mapper
     * @param mapper The input mapper to be removed
     */
    public synchronized void removeInputMapper(InputMapperBase mapper) {
	viewerImpl.removeInputMapper(mapper);
    }

    /**
     * Remove all Input Mappers
     */
    public synchronized void removeAllInputMappers() {
	viewerImpl.removeAllInputMappers();
    }

    /**
     * Get an InputMapper using the index.
     * Return the input mapper at the specified index.  
     * @param index Index of the desired Input Mapper.
     * @return Input Mapper specified by the index
     */
    public synchronized InputMapperBase getInputMapper(int index) {
	return viewerImpl.getInputMapper(index);
    }

    /**
     * Get a reference to the Vector of Input Mappers
     */
    Vector getInputMappers() {
	// Package-private; callers get the list itself rather than a copy, so changes to it affect the
	// viewer.
	return viewerImpl.getInputMappers();
    }

    /**
     * Add an Interactor
     * @param interactor The interactor to be added
     */
    public synchronized void addInteractor(IInteractor interactor) {
	viewerImpl.addInteractor(interactor);
    }

    /**
     * Remove an Interactor
     * @param interactor The interactor to be removed
     */
    public synchronized void removeInteractor(IInteractor interactor) {
	viewerImpl.removeInteractor(interactor);
    }

    /**
     * Get the number of interactors
     */
    public synchronized int getNumberInteractors() {
	return viewerImpl.getNumberInteractors();
    }

    /**
     * Get an Interactor using the index.
     * Return the interactor at the specified index.  
     * @param index Index of the desired Interactor.
     * @return Interactor specified by the index
     */
    public synchronized IInteractor getInteractor(int index) {
	return viewerImpl.getInteractor(index);
    }

    /**
     * Remove all Interactors
     */
    public synchronized void removeAllInteractors() {
	viewerImpl.removeAllInteractors();
    }

    /**
     * Insert an Interactor in the list of Interactors 
     * @param interactor The interactor to be inserted in the list
     * @param ref Insert the new Interactor after this one
     */
    public synchronized void insertInteractorAfter(IInteractor interactor, IInteractor ref) {
	viewerImpl.insertInteractorAfter(interactor, ref);
    }

    /**
     * Insert an Interactor in the list of Interactors 
     * @param interactor The interactor to be inserted in the list
     * @param ref Insert the new interactor before this one
     */
    public synchronized void insertInteractorBefore(IInteractor interactor, IInteractor ref) {
	viewerImpl.insertInteractorBefore(interactor, ref);
    }

    /**
     * Get the Pick Type
     */
    public PickTypeEnum getPickType() {
	return viewerImpl.getPickType();
    }
    /**
     * Set the Pick Depth
     * @param depth The pick depth.
     */  
    public void setPickDepth(PickDepthEnum depth) {
	viewerImpl.setPickDepth(depth);
    }

    /**
     * Get the Pick Depth
     */
    public PickDepthEnum getPickDepth() {
	return viewerImpl.getPickDepth();
    }

    /**
     * Set the ray origin for a ray pick.
     * @param point The ray origin for a ray pick.
     */
    public void setPickRay(Point point) {
	viewerImpl.setPickRay(point);
    }

    /**
     * Get the ray origin for a ray pick.
     * @return point The ray origin for a ray pick.
     */
    public Point getPickRay() {
	return viewerImpl.getPickRay();
    }

    /**
     * Set the pick rectangle for a rubber band pick
     * @param rect A rectangle.
     */
    public void setPickRectangle(Rectangle rect) {
	viewerImpl.setPickRectangle(rect);
    }

    /**
     * Set the pick rectangle for a rubber band pick
     * @param sx The x starting coordinate.
     * @param sy The y starting coordinate.
     * @param ex The x ending coordinate.
     * @param ey The y ending coordinate.
     */
    public void setPickRectangle(int sx, int sy, int ex, int ey) {
	viewerImpl.setPickRectangle(sx, sy, ex, ey);
    }

    /**
     * Get the pick rectangle for a rubber band pick
     * @return A rectangle.
     */
    public Rectangle getPickRectangle() {
	return viewerImpl.getPickRectangle();
    }

    /**
     * Perform a ray pick or rubber band pick.
     */
    public void pick() {
	viewerImpl.pick();
    }

    /**
     * Find Scenenode under pick point.
     */
    public void pickSceneNode() {
	viewerImpl.pickSceneNode();
    }

    /**
     * Gets the picked scene nodes
     * @return A Selection List.
     */
    public ISelectionList getPickedSceneNodes() {
	return viewerImpl.getPickedSceneNodes();
    }

    /**
     * Gets the picked cell sets
     * @return A Selection List.
     */
    public ISelectionList getPickedCellSets() {
	return viewerImpl.getPickedCellSets();
    }

    /**
     * Gets the picked cell
     * @return A Selection List.
     */
    public ISelectionList getPickedCells() {
	return viewerImpl.getPickedCells();
    }

    /**
     * Gets the hightlight mode 
     * @return The highlight mode
     */
    public HighlightModeEnum getHighlightMode() {
	return viewerImpl.getHighlightMode();
    }

    /**
     * Set the hightlight mode 
     * @param mode The highlight mode
     */
    public void setHighlightMode(HighlightModeEnum mode) {
	viewerImpl.setHighlightMode(mode);
    }

    /**
     * Get the Selection List
     */
    public ISelectionList getSelectionList() {
	return viewerImpl.getSelectionList();
    }

    /**
     * Set the Selection List
     */
    public void setSelectionList(ISelectionList selList) {
	viewerImpl.setSelectionList(selList);
    }

    public synchronized void addSelectionListener(SelectionListener l) {
	viewerImpl.addSelectionListener(l);
    }

    public synchronized void removeSelectionListener(SelectionListener l) {
	viewerImpl.removeSelectionListener(l);
    }
    

    /**
     * Register a ComponentExceptionListener.
     */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener l) {
	viewerImpl.addComponentExceptionListener(l);
    }

    /**
     * Remove a ComponentExceptionListener. 
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener l) {
	viewerImpl.removeComponentExceptionListener(l);
    }

    /**
     * Register a FrameCompleteListener.
     */
    public synchronized void addFrameCompleteListener(FrameCompleteListener l) {
	viewerImpl.addFrameCompleteListener(l);
    }

    /**
     * Remove a FrameCompleteListener. 
     */
    public synchronized void removeFrameCompleteListener(FrameCompleteListener l) {
	viewerImpl.removeFrameCompleteListener(l);
    }


    /**
     * Register a FPSListener.
     */
    public synchronized void addFPSListener(FPSListener l) {
	viewerImpl.addFPSListener(l);
    }

    /**
     * Remove a FPSListener.
     */
    public synchronized void removeFPSListener(FPSListener l) {
	viewerImpl.removeFPSListener(l);
    }


    /**
     * Sets the target frames-per-second for execution of generation loops.
     * @param fps The target frames-per-second for execution.
     */
    public void setFPS(double fps) {
	viewerImpl.setFPS(fps);
    }

    /**
     * Converts a point from window coordinates to normalized device coordinates.
     */
    public PointFloat2 windowToNormalizedDevice(PointFloat2 in) {
	return viewerImpl.windowToNormalizedDevice(in);
    }

    private boolean constructed = false;
    /**
     * This initializer runs after super() and before the constructor body assigns viewerImpl.
     */
    private ViewerImpl viewerImpl = null;
} // end JViewer
