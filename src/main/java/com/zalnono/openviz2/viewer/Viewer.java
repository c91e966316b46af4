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
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JavaVersion;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * The Viewer is the top level panel in the scene graph. It delegates its
 * work to a <I>ViewerImpl</I>.
 * 
 */
public class Viewer extends Panel implements IViewer, ISceneParent, IComponent {
	/** Copyright notice */
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/** Static release version */
	private static final String releaseVersion = "OV241/40419";
	/** 
	 * Prevent layout changes by user.
	 */		
	private boolean layoutLocked = false;
	/** Implementation of the viewer. */
	private ViewerImpl impl = null;
	
	/** Flag for java 1.4 or higher */
	protected boolean _isJDK14;
	
	/**
	 * This is the default constructor for the Viewer Object.
	 * 
	 */	
	public Viewer() {
		// Passes "Viewer" as the default name.
		this("Viewer");
	}
	
	/**
	 * This is the specialised constructor for the Viewer Object which allows
	 * a name to be associated with this Viewer. It sets the layout manager
	 * to <I>BorderLayout</I>.
	 * 
	 */	
	public Viewer(String name) {
		// impl must exist before setLayout and addInputMappers below, since both can reach it.
		impl = new ViewerImpl(this, name);
		setLayout(new BorderLayout());
		// Set only after the one allowed BorderLayout call; every later setLayout is ignored.
		layoutLocked = true;
		impl.addInputMappers();	
		// True on 1.4 or later. It decides whether a contained canvas, rather than this panel,
		// receives repaints.
		_isJDK14 = (!JavaVersion.getVersion().lessThan(new JavaVersion(1,4)));
	}
	
	/** 
	 * Get this viewer's container.
	 */	
	public Container getContainer() { return this; }
	
	/** 
	 * Overidden setLayout
	 * Silently ignores attempts to change the layout once the viewer
	 * has been constructed.
	 */
	public void setLayout( LayoutManager lm ) {
		// While the Panel superclass constructor runs, this field is still false, so that layout
		// call passes through.
		if (layoutLocked) {
			// Silently ignore
			return;
		}
		super.setLayout(lm);
	}
	
	/** 
	 * Get this viewer's viewer (this viewer itself).
	 */	
	public Viewer getViewer() { return this; }
	
	/**
	 * Get the resolution in dots per inch for this device.
	 * Same as <code>getResolution()</code>.
	 */
	public float getScreenResolution() {
		// Identical to getResolution.
		return impl.getResolution();
	}
	
	/**
	 * Get the resolution in dots per inch for this device.
	 */
	public float getResolution() {
		return impl.getResolution();
	}

	/**
	 * Get the release information for this viewer.
	 * 
	 * @return The release information
	 * 
	 */

	public String getReleaseInfo() {
		return Viewer.releaseVersion;
	}

	/**
	 * Get the size and location of the window used by the viewer.
	 * 
	 * @return Viewport containing the size of the window used by viewer.
	 */

	public Viewport getWindow() {
		return impl.getWindow();
	}

	/**
	 * @see IViewer#getSceneRoot
	 */

	public final IAttributeSceneNode getSceneRoot() {
		return impl.getSceneRoot();
	}

	/**
	 * Set the name of the viewer object. This is optional and not necessary. It
	 * can be used by the developer, if necessary, to differentiate one viewer
	 * object from another.
	 * 
	 * @param name
	 *            Name to be used for this viewer.
	 * 			  
	 */

	public void setName(String name) {
		// Keeps the AWT component name and the impl name in step.
		super.setName(name);
		impl.setName(name);
	}

	/**
	 * License the viewer.
	 * 
	 * @param license
	 *            String containing the license key.
	 * 
	 */

	public void setLicense(String license) {
		// The key is handed to impl unchanged.
		impl.setLicense(license);
	}

	/**
	 * License the viewer, providing the <code>Applet</code> from which the
	 * call is made.
	 * 
	 * @param license
	 * 			License string
	 * @param applet
	 * 			Applet from which this call is made
	 */
	public void setLicense(String license, Applet applet) {
		impl.setLicense(license, applet);
	}
	
	/**
	 * Set an evaluation license from a license string and the user supplied
	 * name, organisation, expiry date and product package strings.
	 * 
	 * @param license License string of the evaluation license
	 * @param userSuppliedName Name supplied by the user
	 * @param userSuppliedOrg Organisation supplied by the user
	 * @param userSuppliedExpiryDateString Expiry date supplied by the user
	 * @param userSuppliedProductPackage Product package type supplied by the user
	 */
	public void setEvalLicense(String license,
			  		 String userSuppliedName,
			  		 String userSuppliedOrg,
			  		 String userSuppliedExpiryDateString,
			  		 String userSuppliedProductPackage) {
		impl.setEvalLicense(license, userSuppliedName, userSuppliedOrg, 
							userSuppliedExpiryDateString, userSuppliedProductPackage);
	}

	/**
	 * Get the debug level for this viewer.
	 * 
	 * @return This viewers debug level.
	 * 
	 */

	public int getDebugLevel() {
		return impl.getDebugLevel();
	}

	/**
	 * Set the debug level for this viewer object.
	 * 
	 * @param debugLevel
	 *            The debug level.
	 * 			  
	 */

	public void setDebugLevel(int debugLevel) {
		impl.setDebugLevel(debugLevel);
	}

	/**
	 * Lock the viewer so that it is updated atomically.
	 * 
	 */

	public void lock() {
		// Pair every lock with unlock; the scene is meant to update atomically between them.
		impl.lock();
	}

	/**
	 * Unlock the viewer once it has been locked.
	 * 
	 * 
	 */

	public void unlock() {
		impl.unlock();
	}
	
	/**
	 * Render the scene using the SVG Renderer and return the result
	 * as an SVG String.
	 * The SVG renderer can be obtained by calling getSVGRenderer.
	 */
	public final synchronized String getSVG () {
		// Synchronized together with setSVGRenderer and getSVGRenderer on this viewer. A renderer
		// swap through this viewer cannot interleave with an SVG render.
		return impl.getSVG();
	}

	/**
	 * Set the SVG renderer.  This can be used by developers to 
	 * replace the current implementation with a specialized renderer.
	 */
	public final synchronized void setSVGRenderer(SVGRenderer  renderer) {
		impl.setSVGRenderer(renderer);
	}
	
	/**
	 * Get the SVG renderer that is being used.
	 */
	public final synchronized IRenderer getSVGRenderer () {
		return impl.getSVGRenderer();
	}
	
	/**
	 * Set the renderer to be used by the viewer (advanced use only).
	 * This can be used by developers to replace the current
	 * implementation with a specialized renderer.
	 * 
	 * @param  renderer  Renderer object to be used
	 */
	public void setRenderer(IRenderer renderer) {
		impl.setRenderer(renderer);
	}
	
	/**
	 * Get the renderer being used by the viewer (advanced use only). 
	 * @return IRenderer object being used by the viewer
	 */
	public IRenderer getRenderer() {
		return impl.getRenderer();
	}
	
	/**
	 * Set the renderer to be used by the viewer if rendering to a printer
	 * (advanced use only).  This can be used by developers to replace the
	 * current implementation with a specialized renderer.
	 * 
	 * @param  renderer  Renderer object to be used for printing.  
	 */
	public void setPrintRenderer(IRenderer renderer) {
		impl.setPrintRenderer(renderer);
	}
	
	/**
	 * Get the renderer being used by the viewer for printing (advanced 
	 * use only). 
	 * @return IRenderer object being used by the viewer for printing
	 */
	public IRenderer getPrintRenderer() {
		return impl.getPrintRenderer();
	}
	
	/**
	 * Set the scaling to be used when printing
	 * @param 	scale the print scaling
	 */
	public void setPrintScale(PrintScaleEnum scale) {
		impl.setPrintScale(scale);
	}
	
	/**
	 * Get the scaling to be used when printing
	 * @return 	PrintScaleEnum indicating the print scaling
	 */
	public PrintScaleEnum getPrintScale() {
		return impl.getPrintScale();
	}

	/**
	 * Set the viewport to be used when printing
	 * @param	viewport the viewport defining size of window to be printed
	 */
	public void setPrintViewport(ViewportBounds viewport) {
		impl.setPrintViewport(viewport);
	}
	
	/**
	 * Get the viewport currently being used when printing
	 * @return 	ViewportBounds indicating size of window to be printed
	 */
	public ViewportBounds getPrintViewport() {
		return impl.getPrintViewport();
	}
	
	/** 
	 * Reset Transforms
	 */
	public void resetTransforms() {
		impl.resetTransforms();
	}
	

	/**
	 * Overrides add Notify
	 */
	public void addNotify() {
		// The native peer must exist before impl.addNotify runs.
		super.addNotify();
		impl.addNotify();
	}

	/**
	 * Overides remove Notify.
	 */
	public void removeNotify() {
		// Reverse order: impl releases its resources before the peer is torn down.
		impl.removeNotify();
		super.removeNotify();
	}

	/**
	 * Method to mark this component for update.
	 * 
	 */

	public void markDirty() {
		// Goes through the overridden repaint, so it may target the canvas instead.
		repaint();
	}

	/**
	 * Override the update method.
	 * 
	 * @param graphics
	 *            Graphics context.
	 * 			  
	 */

	public void update(Graphics graphics) {
		// Calls paint directly and skips the default update's background clear.
		paint(graphics);
	}
	
	/**
	 * Repaint contained canvas if it exists
	 */
	public void repaint() {
		// On 1.4+ a contained canvas paints itself, so repaint requests go to it. paint() tests
		// the same condition so the panel does not draw over the canvas.
		if (_isJDK14 && (impl.getCanvas() != null) ) {
			impl.getCanvas().repaint();
		}
		else {
			super.repaint();
		}	
	}

	/**
	 * Paint the viewer with the given graphics context, unless painting
	 * is left to the contained canvas.
	 * 
	 * @param graphics
	 *            Graphics context.
	 * 			  
	 */

	public void paint(Graphics graphics) {
		// Must stay the exact negation of the repaint test above.
		if ( (!_isJDK14) || (impl.getCanvas() == null) ) {
			doPaint(graphics);
		}
	}
	
	/**
	 * Print to a printer graphics context, otherwise paint through the
	 * implementation. Errors are ignored.
	 */
	public void doPaint(Graphics graphics) {
		// Printer contexts go through the print path; any Throwable is swallowed, so failures
		// never reach the AWT thread.
		if (graphics instanceof PrintGraphics) {
			try {
				print(graphics);
			}
			catch (Throwable e) {
				return;
			}
		}
		else {
			if (_isJDK14) {
				// Flushes pending drawing operations before impl paints.
				Toolkit.getDefaultToolkit().sync();
			}
			try {
				impl.paint(graphics);
			}
			catch (Throwable e) {
				return;
			}			
		}
	}
	
	/**
	 * Print the viewer using current print options
	 * @param g Graphics or PrintGraphics to print to
	 */
	public void print(Graphics g){
		// A null PageFormat and page 0 mean "use the current print options".
		print(g, null, 0);
	}
	
	/**
	 * Print the viewer using current print options
	 * @param g Graphics or PrintGraphics to print to
	 */
	public void printAll(Graphics g){
		// Routed through print so the Container.printAll child traversal is not used.
		print(g);
	}
	
	/**
	 * Print the viewer using current print options
	 * @param g Graphics or PrintGraphics to print to
	 * @param pg PageFormat 
	 * @param pn Number of page to be printed
	 */	
	public int print(Graphics g, PageFormat pg, int pn){

		// Differs from printScene only in the last flag passed to impl.print.
		return impl.print(g, pg, pn, false);
	}


	/**
	 * Print the scene in the viewer using current print options
	 * @param g Graphics or PrintGraphics to print to
	 * @param pg PageFormat
	 * @param pn Number of page to be printed
	 */
	public int printScene(Graphics g, PageFormat pg, int pn){
		return impl.print(g, pg, pn, true);
	}
	
	/**
	 * Return the bitmap image generated from the last rendered image
	 * 
	 * @return Image
	 */
	public Image getImage () {
		return impl.getImage();
	}
	
	/**
	 * Append an object to the children of the root group node by
	 * adding the object to an internal root group node
	 * 
	 * @param node node to be added
	 */
	public void addChild(ISceneNode node) {
		impl.addChild(node);
	}

	/**
	 * Add an object as a child to the root group node at specified index, 
	 * where index = 0 is the first child
	 *
	 * @param node node to be added
	 * @param index index at which node is to be added
	 *
	 */
	public void insertChildAt(ISceneNode node, int index) {
		impl.insertChildAt(node, index);
	}
	
	/**
	 * Remove a node from the internal root group node
	 * @param node node to be removed
	 */
	public void removeChild(ISceneNode node) {
		impl.removeChild(node);
	}

	/**
	 * Get the maximum valid index for adding child model objects
	 *
	 *
	 */
	public int getMaxChildIndex() {
		return impl.getMaxChildIndex();
	}

	// **************************
	// Input Handling
	// **************************
	/**
	 * Return the canvas for this viewer
	 * If a canvas exists in the impl it is returned,
	 * otherwise, the viewer itself is returned.
	 */
	public Component getCanvas() {
		// Falls back to this panel when impl holds no canvas, so the result is never null.
		Component result = impl.getCanvas();
		if (result != null) {
			return result;
		}
		else {
			return this;
		}
	}
	
	/**
	 * Add a mouse listener to the viewer.
	 * 
	 * @param listener
	 *            Mouse listener.
	 * 			  
	 */

	public void addMouseListener(MouseListener listener) {
		// Registered on both the panel and impl so events arrive whichever component receives
		// them. Removal must mirror this.
		super.addMouseListener(listener);
		impl.addMouseListener(listener);
	}
	
	/**
	 * Remove a mouse listener from the viewer.
	 * 
	 * @param listener
	 *            Mouse listener.
	 * 			  
	 */

	public void removeMouseListener(MouseListener listener) {
		super.removeMouseListener(listener);
		impl.removeMouseListener(listener);
	}
	
	/**
	 * Add mouse motion listener.
	 * 
	 * @param listener
	 *            Mouse motion listener.
	 * 			  
	 */
	
	public void addMouseMotionListener(MouseMotionListener listener) {
		super.addMouseMotionListener(listener);
		impl.addMouseMotionListener(listener);
	}
	
	/**
	 * Remove mouse motion listener.
	 * 
	 * @param listener
	 *            Mouse motion listener.
	 * 			  
	 */
	public void removeMouseMotionListener(MouseMotionListener listener) {
		super.removeMouseMotionListener(listener);
		impl.removeMouseMotionListener(listener);
	}
	

	/**
	 * Add a key listener to the viewer.
	 * 
	 * @param listener
	 *            Key listener.
	 * 			  
	 */

	public void addKeyListener(KeyListener listener) {
		super.addKeyListener(listener);
		impl.addKeyListener(listener);
	}
	
	/**
	 * Remove a key listener from the viewer.
	 * 
	 * @param listener
	 *            Key listener.
	 * 			  
	 */

	public void removeKeyListener(KeyListener listener) {
		super.removeKeyListener(listener);
		impl.removeKeyListener(listener);
	}
	
	/**
	 * Add a focus listener to the viewer.
	 * 
	 * @param listener
	 *            Focus listener.
	 * 			  
	 */

	public void addFocusListener(FocusListener listener) {
		// Overridden methods can run from the Panel constructor, before impl is assigned.
		super.addFocusListener(listener);
		// impl may not have been created yet
		if (impl != null) {
			impl.addFocusListener(listener);
		}
	}
	
	/**
	 * Remove a focus listener from the viewer.
	 * 
	 * @param listener
	 *            Focus listener.
	 * 			  
	 */

	public void removeFocusListener(FocusListener listener) {
		super.removeFocusListener(listener);
		impl.removeFocusListener(listener);
	}

	

	
	/**
	 * Add an InputMapper to the viewer.
	 * 
	 * @param mapper
	 *            Input mapper.
	 * 			  
	 */

	public synchronized void addInputMapper(InputMapperBase mapper) {
		// Synchronized on the viewer, so mapper and interactor list changes made through it are
		// serialized with each other.
		impl.addInputMapper(mapper);
	}
	
	/**
	 * Remove an InputMapper from the viewer.
	 * 
	 * @param mapper
	 *            Input mapper.
	 * 			  
	 */

	public synchronized void removeInputMapper(InputMapperBase mapper) {
		impl.removeInputMapper(mapper);
	}
	
	/**
	 * Remove all InputMappers from the viewer.
	 * 			  
	 */

	public synchronized void removeAllInputMappers() {
		impl.removeAllInputMappers();
	}
	
	/**
	 * Get an InputMapper from the viewer's list of InputMappers given an index.
	 * 
	 * @param index
	 *            Index to get an InputMapper
	 * 			  
	 */

	public synchronized  InputMapperBase getInputMapper(int index) {
		return impl.getInputMapper(index);
	}

	/**
	 * Get the whole list of InputMappers from the viewer.
	 * @return The whole list of InputMapper
	 */
	Vector getInputMappers() {
		// Package-private; the Vector comes back straight from impl.
		return impl.getInputMappers();
	}
	
	/**
	 * Add an interactor to the viewer.
	 * 
	 * @param interactor
	 *            Interactor.
	 * 			  
	 */

	public synchronized void addInteractor(IInteractor interactor) {
		impl.addInteractor(interactor);
	}
	
	/**
	 * Remove an interactor from the viewer.
	 * 
	 * @param interactor
	 *            Interactor.
	 * 			  
	 */

	public synchronized void  removeInteractor(IInteractor interactor) {
		impl.removeInteractor(interactor);
	}

	/**
	 * Get the number of interactors that have been added to this viewer.
	 * 
	 * @return Returns number of interactors.
	 * 
	 */
	public synchronized int getNumberInteractors() {
		return impl.getNumberInteractors();
	}

	/**
	 * Get an interactor from the viewers internal list of interactors.
	 * 
	 * @param index
	 *            Index to the interactor required.
	 * @return The specified interactor.
	 * 			  
	 */

	public synchronized IInteractor getInteractor(int index) {
		return impl.getInteractor(index);
	}

	/**
	 * Delete all interactors associated with this viewer from its internal
	 * list of interactors.
	 * 
	 */
	public synchronized void removeAllInteractors() {
		impl.removeAllInteractors();
	}

	/**
	 * Insert an interactor after another interactor in the viewers internal
	 * list of interactors.
	 * 
	 * @param interactor
	 *            The interactor to be inserted.
	 * @param afterInteractor
	 *            The interactor to insert the <i>interactor</i> after.
	 * 			  
	 */

	public synchronized void insertInteractorAfter(IInteractor interactor,
		IInteractor afterInteractor) {
		// Insertion order matters: interactors are kept in an ordered list.
		impl.insertInteractorAfter(interactor, afterInteractor);
	}

	/**
	 * Insert an interactor before another interactor in the viewers internal
	 * list of interactors.
	 * 
	 * @param interactor
	 *            The interactor to be inserted.
	 * @param beforeinteractor
	 *            The interactor to insert the <i>interactor</i> before.
	 * 			  
	 */

	public synchronized void insertInteractorBefore(IInteractor interactor,
		IInteractor beforeinteractor) {
		impl.insertInteractorBefore(interactor, beforeinteractor);
	}

	/**
	 * Get the pick type.
	 * 
	 * @return The pick type for this viewer.
	 * 
	 */

	public PickTypeEnum getPickType() {
		return impl.getPickType();
	}

	/**
	 * Set the depth at which picking is performed.
	 * 
	 * @param pickdepth
	 *            The pick depth for this viewer.
	 * 			  
	 */

	public void setPickDepth(PickDepthEnum pickdepth) {
		impl.setPickDepth(pickdepth);
	}

	/**
	 * Get the depth at which picking is performed
	 * 
	 * @return The pick depth for this viewer.
	 * 
	 */

	public PickDepthEnum getPickDepth() {
		return impl.getPickDepth();
	}

	/**
	 * Sets the 2D coordinate at which to intersect the pick ray.
	 * 
	 * @param pickRay
	 *            2D location in the view's window where the pick ray should
	 *            			  intersect the screen.
	 */

	public void setPickRay(Point pickRay) {
		impl.setPickRay(pickRay);
	}

	/**
	 * Get the 2D coordinate at which the pick ray is defined to intersect the
	 * screen.
	 * 
	 * @return A point containing the pick ray location.
	 */

	public Point getPickRay() {
		return impl.getPickRay();
	}

	/**
	 * Set the pick rectangle associated with region picking.
	 * 
	 * @param pickRectangle
	 *            A rectangle associated with the pick region.
	 * 			  
	 */

	public void setPickRectangle(Rectangle pickRectangle) {
		impl.setPickRectangle(pickRectangle);
	}

	/**
	 * Set the pick rectangle associated with region picking.
	 * 
	 * @param x
	 *            The x position of the rectangle.
	 * @param y
	 *            The y position of the rectangle.
	 * @param width
	 *            The specified rectangle width (in pixels).
	 * @param height
	 *            The specified rectangle height (in pixels).
	 * 			  
	 */

	public void setPickRectangle(int x, int y, int width, int height) {
		// Same as the Rectangle overload; the size is in pixels.
		impl.setPickRectangle(x, y, width, height);
	}

	/**
	 * Get the pick rectangle associated with region picking.
	 * 
	 * @return A rectangle associated with the pick region.
	 * 
	 */

	public Rectangle getPickRectangle() {
		return impl.getPickRectangle();
	}

	/**
	 * Perform picking within the viewer.
	 * 
	 */

	public void pick() {
		impl.pick();
	}

	/**
	 * Pick a node from the scene graph.
	 */
	public void pickSceneNode() {
		impl.pickSceneNode();
	}
	
	/**
	 * Get the pickedSceneNodes list.
	 * 
	 * @return The ISelectionList containing the picked scene nodes.
	 * 
	 */
	public ISelectionList getPickedSceneNodes() {
		return impl.getPickedSceneNodes();
	}
	/**
	 * Get the pickedCellSets list.
	 * 
	 * @return The ISelectionList containing the picked cell sets.
	 * 
	 */

	public ISelectionList getPickedCellSets() {
		return impl.getPickedCellSets();
	}

	/**
	 * Get the pickedCells list.
	 * 
	 * @return The ISelectionList containing the picked cells.
	 * 
	 */

	public ISelectionList getPickedCells() {
		return impl.getPickedCells();
	}

	/**
	 * Get the highlight mode.
	 * 
	 * @return The highlight mode.
	 * 
	 */

	public HighlightModeEnum getHighlightMode() {
		return impl.getHighlightMode();
	}

	/**
	 * Set the highlight mode.
	 * @param mode the highlight mode
	 */
	public void setHighlightMode(HighlightModeEnum mode) {
		impl.setHighlightMode(mode);
	}

	/**
	 * Get the SelectionList for this object.
	 * @return ISelectionList containing the SelectionList for this highlighter.
	 */
	public ISelectionList getSelectionList() {
		return impl.getSelectionList();
	}

	/**
	 * Set the SelectionList
	 */
	public void setSelectionList(ISelectionList selection) {
		impl.setSelectionList(selection);
	}
	
	/**
	 * Add a selection event listener to the viewer.
	 * 
	 * @param listener
	 *            Selection listener.
	 * 			  
	 */

	public synchronized void addSelectionListener(SelectionListener listener) {
		impl.addSelectionListener(listener);
	}

	/**
	 * Remove a selection event listener from the viewer.
	 * 
	 * @param listener
	 *            Selection listener.
	 * 			  
	 */
	public synchronized void removeSelectionListener(SelectionListener listener) {
		impl.removeSelectionListener(listener);
	}


	/**
	 * Add a component exception listener to the viewer.
	 * 
	 * @param listener
	 *            Component exception listener.
	 * 			  
	 */
	public synchronized void addComponentExceptionListener(ComponentExceptionListener listener) {
		impl.addComponentExceptionListener(listener);
	}

	/**
	 * Remove a component exception listener from the viewer.
	 * 
	 * @param listener
	 *            Component exception listener.
	 * 			  
	 */
	public synchronized void  removeComponentExceptionListener(ComponentExceptionListener listener) {
		impl.removeComponentExceptionListener(listener);
	}

	/**
	 * Add a FrameCompleteEvent listener to the viewer.
	 * 
	 * @param listener
	 *            Frame complete listener.
	 * 			  
	 */

	public synchronized void addFrameCompleteListener(FrameCompleteListener listener) {
		impl.addFrameCompleteListener(listener);
	}

	/**
	 * Remove a FrameCompleteEvent listener from the viewer.
	 * 
	 * @param listener
	 *            Frame complete listener.
	 * 			  
	 */

	public synchronized void removeFrameCompleteListener(FrameCompleteListener listener) {
		impl.removeFrameCompleteListener(listener);
	}
	
	/**
	 * Add a FPSListener to the viewer.
	 * 
	 * @param listener
	 *            FPS listener.
	 * 			  
	 */

	public synchronized void addFPSListener(FPSListener listener) {
		impl.addFPSListener(listener);
	}

	/**
	 * Remove a FPSListener from the viewer.
	 * 
	 * @param listener
	 *            FPS listener.
	 * 			  
	 */

	public synchronized void removeFPSListener(FPSListener listener) {
		impl.removeFPSListener(listener);
	}
	
	/**
	 * Set the desired maximum FPS required by the user
	 * @param maxFPS the desired maximum FPS
	 */
	public void setFPS(double maxFPS) {
		// The value passes to impl unchanged.
		impl.setFPS(maxFPS);
	}
	
	/** Convert a point in window coordinates to normalized device
	 * coordinates.
	 */
	public PointFloat2 windowToNormalizedDevice(PointFloat2 windowCoords) {
		return impl.windowToNormalizedDevice(windowCoords);
	}
	
}
