package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.util.LicenseManager;
import com.zalnono.openviz2.fw.util.Semaphore;
import com.zalnono.openviz2.fw.util.Version;
import com.zalnono.openviz2.interactor.IInteractor;
import com.zalnono.openviz2.interactor.InteractorEvent;
import com.zalnono.openviz2.interactor.InteractorListener;
import com.zalnono.openviz2.interactor.KeyInputMapper;
import com.zalnono.openviz2.interactor.PointerInputMapper;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLComponent;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Vector;

public class ViewerImpl extends SceneTreeRenderer implements IComponent
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Corp";
	private static final String releaseInfo = "OV241/40419";

	public static final int E_NO_RENDERER	= 1;
	public static final int E_NO_LICENSE	= 2;

	//	store a reference to the viewer.
	//
	private IViewer viewer;

	//	store the printRenderer.
	//
	private IRenderer printRenderer = null;
	private PrintScaleEnum printScale  = PrintScaleEnum.MAINTAIN_ASPECT_RATIO;
	private ViewportBounds printViewport;

	//	store a reference to the TraverserThread, which
	//	executes the traversals in a separate thread.
	//
	private TraverserThread traverser;

	//	If this flag is set, paint renders the software renderer on the calling
	//	thread rather than on the traverser thread.
	//
	private boolean synchronous = false;

	//	Component listeners.
	//
	protected Vector _componentExceptionListeners	= new Vector();
	protected Vector _frameCompleteListeners		= new Vector();
	protected Vector _FPSListeners					= new Vector();

	//	renderLock serializes the renders. imageLock is a separate lock used only by getImage,
	//	so that images can be generated while other renders are running.
	//
	static Semaphore renderLock = new Semaphore();
	static Semaphore imageLock = new Semaphore();

	/// variables for evaluation license
	//
	private boolean licensed, evaluationActive;
	private String evalKey, productName, productVersion;
	private String evalCompany, evalUrl;
	private boolean evalLicenseSet = false;

	//	input mappers and the listener that repaints the viewer when an interactor changes.
	//
	private PointerInputMapper pointerMapper;
	private KeyInputMapper keyMapper;
	private UpdateListener updateListener;

	protected void addInputMappers()
	{
		pointerMapper = new PointerInputMapper();
		// The pointer mapper receives both button and motion events from the viewer.
		viewer.addMouseListener(pointerMapper);
		viewer.addMouseMotionListener(pointerMapper);
		addInputMapper(pointerMapper);

		keyMapper = new KeyInputMapper();
		viewer.addKeyListener(keyMapper);
		addInputMapper(keyMapper);
	}

	//	constructor
	//
	public ViewerImpl(IViewer viewer, String sceneRootName)
	{
		super(sceneRootName);

		//	Set some useful defaults.
		//
		this.viewer = viewer;

		updateText(this.viewer.getContainer().getForeground(), this.viewer.getContainer().getFont());

		// The empty key is checked against the container first; the evaluation defaults below are
		// used only if that check fails.
		licensed = LicenseManager.validateLicenseKey("", this.viewer.getContainer());
		int major = Version.getOpenVizEngineMajorVersion();
		int minor = Version.getOpenVizEngineMinorVersion();
		int rev = Version.getOpenVizEngineRevision();
		// Eval info
		productName = "OpenViz";
		evalKey = null;
		// Built from the engine version, for example 2, 4, 1 gives "2.4.1".
		productVersion = major+"."+minor+"."+rev;
		evalUrl = "www.product-vendor.example";
		evalCompany = "OpenViz";
		
		if (licensed) {
	    	((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
	    	evaluationActive = false;
	    } else
	    	checkLicense(false);
		
		updateListener = new UpdateListener();
	}

	// retrieve the release info
    //	
	public String getReleaseInfo()
	{
		return (releaseInfo);
	}

	public void setLicense(String key){
		licensed = LicenseManager.validateLicenseKey(key, viewer.getContainer());
		if (licensed)
	    	((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
		// evaluationActive is cleared even when the key is invalid, so the next checkLicense
		// validates the evaluation again.
		evaluationActive = false;
	}
	
	public void setLicense(String key, Applet app){
		licensed = LicenseManager.validateLicenseKey(key, app);
		if (licensed)
	    	((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
		evaluationActive = false;
	}
		
	private void checkLicense(boolean throwException) {
    	// Once licensed, or once an evaluation has been accepted, later calls return at once.
    	if (licensed || evaluationActive)
    	    return;
    	int[] days = new int[1];
    	int ret = LicenseManager.validateEvaluationLicense(productName, evalKey,
    	                                                   productVersion, days);
    	// ret 1: evaluation is active and the remaining days are shown in the scene. ret 2:
    	// evaluation is active and no notice is shown. Any other value throws, but only when
    	// throwException is set.
    	if (ret == 1) {
    		evaluationActive = true;
    	    ((SceneRoot)getSceneRoot()).setEvaluationInfo(true, days[0], evalCompany, evalUrl);
    	} else if (ret == 2) {
    		evaluationActive = true;
    	    ((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
    	} else if (throwException) {
    		Exception e = new ComponentException(this,
    		                                     ExceptionTypeEnum.COMPONENT,
    		                                     E_NO_LICENSE, "No license"); 
    		throw (ComponentException)e;
    	}
    }

	public void setEvalLicense(String _productName, String key, String _version,
	                           String company, String app) {
		evaluationActive = false;
		// Only the first call with a product other than "OpenViz" stores the evaluation details.
		// Every later call only clears evaluationActive, which forces a new check with the stored
		// details.
		if (evalLicenseSet || _productName.equals("OpenViz")) {
			evalLicenseSet = true;
			return;
		}
		evalLicenseSet = true;
    	productName = new String(_productName);
    	evalKey = new String(key);
    	productVersion = new String(_version);
    	evalCompany = new String(company);
    	evalUrl = new String(app);
		if (!licensed)
			checkLicense(false);
	}
	
	//	Force synchronous operation in a manner that can be controlled by the application.
	//
	public void setSynchronous(boolean value)
	{
		synchronous = value;
	}

	//	Returns a java.awt.Dimension object that contains the current height and width of the canvas.
	//
	public Dimension
	getSize()
	{
		return(viewer.getContainer().getSize());
	}


	// A listener attached to all interactors so that whenever they
	//	change, the viewer will be updated.
	//
	private class UpdateListener implements InteractorListener
	{
		// Called whenever something changes an interactor.
		//
		public void eventOccurred(InteractorEvent e)
		{
			// Requests a repaint instead of rendering directly, so paint decides which thread the
			// frame is drawn on.
			getViewer(ViewerImpl.this).repaint();
		}
	}

	// Adds the given interactor to the viewer.
	//
	public synchronized void addInteractor(IInteractor interactor)
	{
		//	Add an update listener to the interactor so that whenever it changes, the
		//	viewer will be updated.
		//
		super.addInteractor(interactor);
		// Every added interactor gets the shared update listener, so any change to it repaints the
		// viewer.
		interactor.addInteractorListener(updateListener);
	}

	// Adds the interactor to the viewer in the specified order.
	//
	public synchronized void insertInteractorAfter(IInteractor interactorToInsert, IInteractor locationInteractor)
	{
		//	Add an update listener to the interactor so that whenever it changes, the
		//	viewer will be updated.
		//
		super.insertInteractorAfter(interactorToInsert, locationInteractor);
		interactorToInsert.addInteractorListener(updateListener);
	}

	public synchronized void insertInteractorBefore(IInteractor interactorToInsert, IInteractor locationInteractor)
	{
		//	Add an update listener to the interactor so that whenever it changes, the
		//	viewer will be updated.
		//
		super.insertInteractorBefore(interactorToInsert, locationInteractor);
		interactorToInsert.addInteractorListener(updateListener);
	}

	public synchronized void removeInteractor(IInteractor interactor)
	{
		//	Remove listener.
		//
		interactor.removeInteractorListener(updateListener);
		super.removeInteractor(interactor);
	}

	// Creates and starts the traverser thread.
	//
	public void addNotify()
	{
		// The traverser must exist before setRenderer below, because setRenderer returns early
		// while traverser is null.
		traverser = new TraverserThread(renderLock);
		traverser.setName("TraverserThread");
		traverser.start();

		try {
			// The viewport resolution is in pixels per centimetre, for example 96 dpi / 2.54 =
			// 37.8. If the toolkit cannot report the screen resolution, a default is used.
			setViewport(null, _toolkit.getScreenResolution()/2.54f);
		} catch (Exception e) {
			setViewport(null, ImageMaker.getScreenResolutionDefault()/2.54f);
		}

		if (savedRenderer != null)
			setRenderer(savedRenderer);
	}

	// Shuts down the traverser thread.
	//
	public void removeNotify()
	{
		// The OpenGL renderer is destroyed on the traverser thread while that thread is still
		// running, so this must come before shutdown below.
		if (getRenderer() instanceof OpenGLRenderer)
		{
			OpenGLRenderer renderer = (OpenGLRenderer) getRenderer();		
			// Release the renderer associated with the canvas.
			//
			if (traverser != null)
				traverser.destroyRenderer();
			savedRenderer = null;
		}

		if (traverser != null)
		{
			traverser.shutdown();
			traverser = null;
		}
	}

	// Locks the entire scene so no rendering can happen.
	//
	public void lock()
	{
		// Suspend first so the traverser stops after its current operation, then take renderLock.
		// unlock releases in the reverse order.
		if (traverser != null)
			traverser.suspendTraversals();
		renderLock.lock();
	}

	// Unlocks the scene.
	//
	public void unlock()
	{
		renderLock.unlock();
		if (traverser!=null)
			traverser.resumeTraversals();
	}

	// Used only for working with save/restore renderer - see setRenderer
	//	
	private IRenderer savedRenderer = null;
    
	// Swaps out the current renderer with the given renderer.
	//
	public void setRenderer(IRenderer renderer)
	{
		// Used to recreate the renderer if an OpenGL canvas is created.
		//
		savedRenderer = renderer;

		//	We can only proceed if the traverser has been created. Normally this will be skipped on
		//	the first call to setRenderer() because the traverser thread hasn't been created. However,
		//		it must be checked again for the second call which is made by the addNotify method.
		//
		if (traverser == null)
			return;

		//	There's nothing to do if the current renderer is the same as the old one.
		//		
		if (renderer == getRenderer())
			return;

		// We have to shut down the previous canvas. If it has a peer, hide it so that
		// 		it won't get painted in the event of a repaint (exposure or resize).
		//
		if (getRenderer() instanceof OpenGLRenderer || getRenderer() instanceof SoftwareRenderer)
			traverser.suspendTraversals();
			
		// The old OpenGL canvas is hidden and removed so that an exposure or resize cannot paint
		// it after the swap.
		if (getRenderer() instanceof OpenGLRenderer)
		{
			Component canvas = traverser.getCanvas();	
			if (canvas != null && canvas.isDisplayable())
				canvas.setVisible(false);

			viewer.getContainer().remove(canvas);
		}

		//	call the parent where we actually change the renderer.
		//
		super.setRenderer(renderer);

		//	here we've changed the renderer to OpenGL
		//
		if (renderer instanceof OpenGLRenderer)
		{
			Component canvas = traverser.getCanvas();
			canvas.setVisible(true);
			canvas.setSize(getSize());

			if (canvas.getParent() == null)
			{
				viewer.getContainer().add(canvas);

				if (viewer instanceof Panel)
				{
					LayoutManager layout = ((Panel) viewer).getLayout();

					// A canvas added to a BorderLayout panel goes into CENTER, so it fills the
					// viewer.
					if (layout instanceof BorderLayout && layout != null)
						((BorderLayout) layout).addLayoutComponent(canvas, BorderLayout.CENTER);
				}	
			}
		}

		if (getRenderer() instanceof OpenGLRenderer || getRenderer() instanceof SoftwareRenderer)
			traverser.resumeTraversals();

		// A new canvas has none of the caller's listeners; the stored lists are attached to it
		// again here.
		attachCanvasListeners();
	}

	//--------------------------------------------------------------------
	//
	// M E T H O D S    R E L A T E D    T O    P R I N T I N G
	//
	//--------------------------------------------------------------------
	//
	public void setPrintRenderer(IRenderer printRenderer)
	{
		this.printRenderer = printRenderer;
	}

	public IRenderer getPrintRenderer()
	{
		return(printRenderer);
	}

	public void setPrintScale(PrintScaleEnum printScale)
	{
		this.printScale = printScale;
	}
	
	public PrintScaleEnum getPrintScale()
	{
		return(printScale);
	}

	public void setPrintViewport(ViewportBounds printViewport)
	{
		this.printViewport = printViewport;
	}
	
	public ViewportBounds getPrintViewport()
	{
		return(printViewport);
	}

	//--------------------------------------------------------------------
	//
	// M E T H O D S    R E L A T E D    T O    R E N D E R I N G
	//
	//--------------------------------------------------------------------
	//
	public void paint(Graphics g)
	{
		// Throws ComponentException when there is neither a license nor an active evaluation.
		checkLicense(true);
	
		IRenderer renderer = getRenderer();
		
		if (renderer == null)
		{
			// A missing renderer is reported to the exception listeners rather than thrown, so
			// paint returns normally.
			_generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_RENDERER, "You must call setRenderer"));
		}
		else
		{
			updateText(viewer.getContainer().getForeground(), viewer.getContainer().getFont());
		
			//	OpenGL and asynchronous software rendering are done on the traverser thread.
			//
			if (renderer instanceof OpenGLRenderer || (renderer instanceof SoftwareRenderer && !synchronous))
			{
				//	Ask the traverser to update and draw the scene.
				//
				if (_renderer instanceof SoftwareRenderer)
					this.setOutput(viewer.getContainer());
				this.setBackground(viewer.getContainer().getBackground());
				
				if(traverser != null)
					traverser.forceUpdateAndDraw();
			}
			else
			{
				// Synchronous path: update, layout and draw run on the calling thread, with
				// renderLock held for the whole frame.
				renderLock.lock();
				try {

				//	set the output context to be the graphics context we've been given.
				//
				setOutput(g, OutputTypeEnum.WINDOW, viewer.getContainer());

				TraverserThread.runUpdate(traverser);	
				TraverserThread.runLayout(traverser);
				TraverserThread.runDraw(traverser);
			
				_generateFrameCompleteEvent();
						
				if (renderer instanceof SoftwareRenderer)
					((SoftwareRenderer) renderer).releaseBitmaps();

				} finally {
					renderLock.unlock();
				}
			}
		}
		return;
	}

	public synchronized int print(Graphics g, PageFormat pageFormat, int pageNumber, boolean isPreview)
   	{
		checkLicense(true);
		// Only one page is printed: page 0.
		if (pageNumber != 0)
			return(Printable.NO_SUCH_PAGE);

		if (printRenderer == null) {
			System.err.println("printRenderer is unset");
			return(Printable.NO_SUCH_PAGE);
		}

		float dpi = 72;
		Viewport v = null;
		float wc = 1.f;

		if (isPreview) {
			Dimension viewDims = getSize();

			// Create a viewport in 72 point space
			//
			double scale = (double) dpi / _resolution;
			// The viewer's size is scaled by dpi / _resolution into 72-point space.
			double w = viewDims.width * scale;
			double h = viewDims.height * scale;
			ViewportBounds graph_props = new ViewportBounds(0, 0, (float) w, (float) h);
			ViewportBounds imageableArea = new ViewportBounds(0, 0, (float) w, (float) h);

			// Use the current Page Setup margins. If none given, use a 72 point viewport
			//
			if (pageFormat != null) {
				imageableArea.setX((float) pageFormat.getImageableX());
				imageableArea.setY((float) pageFormat.getImageableY());
				imageableArea.setWidth((float) pageFormat.getImageableWidth());
				imageableArea.setHeight((float) pageFormat.getImageableHeight());
			} else if (g instanceof PrintGraphics) {
				PrintGraphics pg = (PrintGraphics) g;
				PrintJob pj = pg.getPrintJob();
				Dimension d = pj.getPageDimension();
				imageableArea.setWidth((float) d.width);
				imageableArea.setHeight((float) d.height);
			}
		
			//	Determine the graphics area within the imageable area, which will have dimensions in points.
			//
			ViewportBounds view = new ViewportBounds();
		
			// printViewport is in centimetres; 2 cm becomes 2 * 72 / 2.54 = 56.7 points.
			if (printViewport != null) {
				view.setX(printViewport.getX() * dpi/2.54f);
				view.setY(printViewport.getY() * dpi/2.54f);
				view.setWidth(printViewport.getWidth() * dpi/2.54f);
				view.setHeight(printViewport.getHeight() * dpi/2.54f);
			} else if (printScale == PrintScaleEnum.MAINTAIN_ASPECT_RATIO) {
				//	Fit graph_props into the imageable area keeping its aspect ratio, using the
				//	smaller of the width and height ratios and centering along the other axis.
				//
				float width_ratio = (float) (imageableArea.getWidth() / graph_props.getWidth());
				float height_ratio = (float) (imageableArea.getHeight() / graph_props.getHeight());
				
				// Example: a 400x300 graph on a 468x648 area at (72,72) gives width ratio 1.17 and
				// height ratio 2.16. The width ratio is smaller, so the view is 468 wide and 351
				// high, at y = 72 + (648-351)/2 = 220.5.
				if (width_ratio < height_ratio) {
					float view_height = width_ratio * (float) graph_props.getHeight();
					view.setX(imageableArea.getX());
	                view.setY(imageableArea.getY() + (imageableArea.getHeight()-view_height)/2.0);
					view.setWidth(imageableArea.getWidth());
					view.setHeight(view_height);
				} else {
					float view_width = height_ratio * (float) graph_props.getWidth();
	                view.setX(imageableArea.getX() + (imageableArea.getWidth()-view_width)/2.0);
	                view.setY(imageableArea.getY());
					view.setWidth(view_width);
					view.setHeight(imageableArea.getHeight());
				}
			} else if (printScale == PrintScaleEnum.MAINTAIN_SIZE) {
				// The view keeps its size and is centred; it gets a negative offset when it is
				// larger than the imageable area.
				view.setX(imageableArea.getX() + 0.5*(imageableArea.getWidth() - graph_props.getWidth()));
		        view.setY(imageableArea.getY() + 0.5*(imageableArea.getHeight() - graph_props.getHeight()));
				view.setWidth(graph_props.getWidth());
				view.setHeight(graph_props.getHeight());
			} else if (printScale == PrintScaleEnum.FULL_PAGE) {
				view = imageableArea;
		  	}
		
			v = new Viewport((int)view.getX(), (int)view.getY(), (int)view.getWidth(), (int)view.getHeight());

			// points per centimeter, scaled by 4/3
			wc = 28.346457f * 1.3333334f;
		}
		renderLock.lock();
		
		updateText(viewer.getContainer().getForeground(), viewer.getContainer().getFont());
		
		IRenderer orig = getRenderer();
		try {
	  	
	  	// super.setRenderer is used so the print renderer is swapped in without the canvas and
	  	// listener handling of this class's setRenderer. The original renderer is restored below.
	  	super.setRenderer(printRenderer);
	  	
		setOutput(g, OutputTypeEnum.PRINTER, null);

		if (isPreview)
	  		setViewport(v, wc);

		if (traverser != null) {
	   		TraverserThread.runUpdate(traverser);
	    	TraverserThread.runLayout(traverser);
	    	TraverserThread.runDraw(traverser);
		}
		
		} finally {
		super.setRenderer(orig);
		// The preview viewport is replaced with the screen viewport before renderLock is released,
		// so later screen renders are unaffected.
		if (isPreview) {
		  try {
			  setViewport(null, _toolkit.getScreenResolution()/2.54f);
		  } catch (Exception e) {
			  setViewport(null, ImageMaker.getScreenResolutionDefault()/2.54f);
		  }
		}

		renderLock.unlock();
		}

		return(Printable.PAGE_EXISTS);
	}

	public Image getImage()
	{
		checkLicense(true);
		
		if (printRenderer == null)
			throw new Error("printRenderer is unset");
			
		Dimension d = getSize();
		// Both width and height must be positive before an image can be created.
		if (d.width <= 0 || d.height <= 0)
			throw new IllegalComponentStateException("getImage can't be called when window size is undefined");

		// create a new image, and render the component into it
		//
		Image im = ((Component)viewer).createImage(d.width, d.height);

		if (im == null)
			throw new IllegalComponentStateException("Couldn't create image");			
			
		Graphics gr = im.getGraphics();

		if (gr == null)
			throw new IllegalComponentStateException("Couldn't get image's Graphics");			

		updateText(viewer.getContainer().getForeground(), viewer.getContainer().getFont());
		
		// we do not use the "regular" render lock here but a separate lock that
		// is solely applicable here, so that this can run alongside other renders
		//
		imageLock.lock();
		
		// The traversal still runs on the traverser thread under renderLock. If there is no
		// traverser, the image is returned without being rendered.
		GetImageTraversal im_trav = new GetImageTraversal(gr, printRenderer, ((Component)viewer).getBackground());
		if (traverser != null) {
			traverser.syncTraversal(im_trav);
		}
		imageLock.unlock();

		// clean up graphics object
		gr.dispose();

		return im;
	}
	
	/// Encapsulates the thread that performs update, layout, and draw operations.
	//	
	class TraverserThread extends Thread implements ActionListener
	{
 		private boolean updateRequested;
		private boolean layoutRequested;
		private boolean drawRequested;
		private boolean suspended;
		private boolean forceFlag;
		private boolean destroyRequested;
		private boolean repaintRequested;
		private boolean shutdownRequested;
		private ITimer timer;
		private final static int updateDelay = 100;
		private ITraversalEvent pendingTraversal_;
		Semaphore renderLock;
		
		private final ViewerImpl viewer;

		/// Create a new TraverserThread object.
		//	
		public TraverserThread(Semaphore rl)
		{
			this.viewer = ViewerImpl.this;
			this.updateRequested = false;
			this.layoutRequested = false;
			this.drawRequested = false;
			this.suspended = false;
			this.forceFlag = false;
			this.destroyRequested = false;
			this.repaintRequested = false;
			this.shutdownRequested = false;
			this.timer = null;
			this.renderLock = rl;
			pendingTraversal_ = null;
			
			try
			{
				// SwingTimer is tried first; catching Throwable also covers Swing classes that
				// cannot be loaded, and in that case the plain Timer is used instead.
				timer = new SwingTimer(updateDelay, this);
			}
			catch (Throwable tw)
			{
				timer = new Timer(updateDelay, this);
			}
		}

		/// Perform the specified action.
		//	
		synchronized public void actionPerformed(ActionEvent ae)
		{
			if (ae.getSource() == timer)
			{
				repaintRequested = true;
				notifyAll();
			}
		}

		/// Get the canvas of the viewer associated with this TraverserThread.
		//	
		public Component getCanvas()
		{
			return viewer._context.getComponent();
		}

		/// Run the TraverserThread.
		//	
		public void run()
		{
			processEvents();
		}

		/// Shut down the TraverserThread.
		//	
		public void shutdown()
		{
			// shutdown is not synchronized, so the interrupt is what wakes a traverser blocked in
			// wait(); the loop sees the flag on its next pass and exits.
			shutdownRequested = true;
			interrupt();
		}

		/// Destroy the renderer (OpenGL or otherwise)
		//	
		synchronized public void destroyRenderer()
		{
			// Blocks the caller until the traverser has destroyed the renderer and called
			// notifyAll.
			destroyRequested = true;
			notifyAll();
			try {
				wait();
			} catch (InterruptedException ie) { }
		}

		/// Process operations until the TraverserThread is told to shut down.
		//	
		synchronized private void processEvents()
		{
			// The loop holds this object's monitor except while it waits, so requests from other
			// threads are only taken while it is idle. Each pass handles one request, checked in
			// this order: shutdown, destroy, update, timer repaint, sync update, pending
			// traversal.
			while(true) 
			{
				if (shutdownRequested)
				{
					shutdownRequested = false;
					timer.stop();
					return;
				} 
				else if (destroyRequested) 
				{
					renderLock.lock();

					//	Destroy the current OpenGL renderer, if any.
					//
					if (viewer._renderer instanceof OpenGLRenderer)
						((OpenGLRenderer)viewer._renderer).destroy();
					
					destroyRequested = false;

					renderLock.unlock();
					notifyAll();
				} 
				else if (updateRequested) 
				{
					// This is where the real update/layout/draw work is done.
					//
					updateRequested = false;
					// A new frame stops the timer, which drops any remaining passes of the
					// previous multi-pass render.
					timer.stop();

					viewer._context.multiPassDisable();
					renderLock.lock();
	
					updateScene();
					layoutScene();
					drawScene();						 
								
					renderLock.unlock();			
					viewer._generateFrameCompleteEvent();
	                	
					// A positive count means more passes remain; the timer then sets
					// repaintRequested in actionPerformed, and each repaint draws one more pass.
					if (viewer._context.multiPassInit() > 0)
					{
						timer.setDelay(updateDelay);
						timer.start();
					}
				}
				else if (repaintRequested)
				{
					//	Triggered by the timer to draw the remaining passes of a multi-pass render.
					//
					repaintRequested = false;
					timer.stop();
					
					//	Draw the next pass and restart the timer while passes remain.
					//
					if (viewer._context.multiPassCurrentPass() > 0)
					{
						renderLock.lock();

						drawScene();
						renderLock.unlock();

						timer.start();
					}
				}

				//	Synchronous update requested by syncUpdate().
				//
				else if (layoutRequested)
				{
					layoutRequested = false;

					renderLock.lock();

					updateScene();

					renderLock.unlock();
				}

				//	Execute the pending traversal, if any.
				//
				else if (pendingTraversal_ != null)
				{
					renderLock.lock();

					//	Execute traversal and then clear out this ITraversalEvent.
					//
					pendingTraversal_.traverse(viewer._context, viewer._attrFrame);
					pendingTraversal_ = null;

					renderLock.unlock();
				} 
				else 
				{
					// Nothing to render, so wait for a request.
					//
					notifyAll();
					try {
						wait();
					} catch (InterruptedException ie) { }
				}
			
				//	Suspend rendering operations if needed.
				//	
				if (this.suspended)
				{
					try
					{	
						synchronized (this)
						{
							while(this.suspended)
								wait();
						}
					}
					catch(InterruptedException ie) { };
				}
			}
		}

		/// Resume rendering operations after suspendTraversals was called.
		//	
		synchronized public void resumeTraversals()
		{
			suspended = false;
			notifyAll();
		}

		/// Suspend rendering operations. The traverser stops after its current operation.
		//	
		synchronized public void suspendTraversals()
		{
			suspended = true;
		}

		/// Blindly force the scene to be updated and redrawn.
		//	
		synchronized public void forceUpdateAndDraw()
		{
			// notifyAll only marks the traverser runnable; it cannot run until this synchronized
			// method returns, so the bitmaps below are released before the update starts.
			updateRequested = true;
			notifyAll();

			if (viewer._renderer instanceof OpenGLRenderer)
				((OpenGLComponent)viewer._context.getComponent()).releaseBitmaps();
			else if (viewer._renderer instanceof SoftwareRenderer)
				((SoftwareRenderer)viewer._renderer).releaseBitmaps();
		}

		/// Request an update on the traverser thread and wait for it.
		//
		synchronized public void syncUpdate()
		{
			layoutRequested = true;
			notifyAll();
			try {
				wait();
			} catch (InterruptedException ie) { }
		}

		//	Queue a traversal (one at a time, using the pending slot) and wait
		//	until the traverser has run it.
		//
		synchronized public void syncTraversal(ITraversalEvent event)
		{
			// Once this event is in the slot, processed stops it from being queued again when a
			// wakeup comes before the traverser has run it.
			boolean processed = false;
			
			while(true)
			{
				//	Wait until no other traversal is pending.
				//
				if(!processed && pendingTraversal_ != null)
				{
					try {
						notifyAll();
						wait();
					} catch (InterruptedException ie) { }
					continue;
				}
				if (!processed)
					pendingTraversal_ = event;
				processed = true;
				notifyAll();
				try
				{
					// The traverser clears the slot after running the event under renderLock, so
					// returning here means the traversal has finished.
					wait();

					//	The traverser clears the pending traversal once it has run it.
					//
					if (pendingTraversal_ != event)
						break;
				}
				catch(InterruptedException ie) { }
			}
		}

		/// Execute a traversal on the scene
		//	
		public void traverse(ITraversalEvent event)
		{
			event.traverse(viewer._context, viewer._attrFrame);
		}

		/// Execute SceneView update method.
		//	
		private void updateScene()
		{
			viewer.update();
		}

		/// Execute SceneView layout method.
		//	
		private void layoutScene()
		{
			viewer.layout();
		}

		/// Execute SceneView draw method.
		//	
		private void drawScene()
		{
			viewer.draw();
		}
		
		///	Execute an update on the specified TraverserThread.
		//		
		static void runUpdate(TraverserThread tt)
		{
			tt.updateScene();
		}

		///	Execute an layout on the specified TraverserThread.
		//		
		static void runLayout(TraverserThread tt)
		{
			tt.layoutScene();
		}

		///	Execute an draw on the specified TraverserThread.
		//		
		static void runDraw(TraverserThread tt)
		{
			tt.drawScene();
		}
	}

	public void startSynchronousTraversal(ITraversalEvent event)
	{
		if (traverser!=null)
			traverser.syncTraversal(event);
	}
	
	//	Returns the OpenGL canvas, or null if another renderer is used.
	//
	public Component getCanvas()
	{
		if (traverser != null) {
			if (getRenderer() instanceof OpenGLRenderer)
				return traverser.getCanvas();
			else
				return null;
		} else
			return null;
	}

	//------------------------------------------------------------------
	//
	// 	M E T H O D S   R E L A T E D   T O   P I C K I N G
	//
	//------------------------------------------------------------------
	//
	/// Query for picked cells sets.  This is a synchronous render operation.
	//	
	synchronized public ISelectionList getPickedCellSets()
	{
		//	See if we actually need to initiate a traversal operation to get the
		//	list of currently dirty cellsets
		//
		if (_bPickedCellSetsDirty)
		{
			PickTraversal pt = _createPickTraversal(RenderModeEnum.PICK_CELL_SETS, _pickedItems);
						
			//	This is the blocking render operation, so we use the renderLock.
			//
			if (getRenderer() instanceof OpenGLRenderer || getRenderer() instanceof SoftwareRenderer)
				startSynchronousTraversal(pt);
			else
			{
				renderLock.lock();
				try {
					if (traverser != null)
						traverser.traverse(pt);
				} finally {
					renderLock.unlock();
				}
			}

			//	Get the vector of cellsets from the traversal.
			//
			_pickedItems = pt.getList();
			_bPickedCellSetsDirty = false;
		}
		// A clone is returned so that callers cannot change the cached list.
		return((ISelectionList) _pickedItems.clone());
	}

	//
	//	Query for picked scene tree selection items.  This is a synchronous render operation.
	//
	synchronized public ISelectionList getPickedCells()
	{
		//	See if we actually need to initiate a traversal operation to get the
		//	list of currently dirty cells
		//
		if (_bPickedCellsDirty)
		{
			PickTraversal pt = _createPickTraversal(RenderModeEnum.PICK_CELLS, _pickedItems);
			
			if (getRenderer() instanceof OpenGLRenderer || getRenderer() instanceof SoftwareRenderer)
				startSynchronousTraversal(pt);
			else
			{
				//	This is the blocking render operation, so we use the renderLock.
				//
				renderLock.lock();
				try {
					if (traverser != null)
						traverser.traverse(pt);
				} finally {
					renderLock.unlock();
				}
			}

			//	Set the list from the pick traversal.
			//
			_pickedItems = pt.getList();
			_bPickedCellsDirty = false;
		}
		return((ISelectionList) _pickedItems.clone());
	}

	/// Pick the scene node. This is a synchronous render operation.
	//	
	synchronized public void pickSceneNode()
	{
		//	Get rid of the selection list.
		//	
		_pickedItems = null;

		//
		//	Mark the picked cell sets and cells as dirty so they are picked again on request.
		//
		_bPickedCellSetsDirty = true;
		_bPickedCellsDirty = true;

		PickTraversal pickTrav = _createPickTraversal(RenderModeEnum.PICK_NODES, _pickedItems);
		
		//	This is the blocking render operation, so we use the renderLock.
		//
		if (getRenderer() instanceof OpenGLRenderer || getRenderer() instanceof SoftwareRenderer)
			startSynchronousTraversal(pickTrav);
		else
		{
			renderLock.lock();
			try {
				if (traverser != null)
					traverser.traverse(pickTrav);
			} finally {
				renderLock.unlock();
			}
		}

		//	Set the picked items.
		//
		_pickedItems = pickTrav.getList();
	}


//------------------------------------------------------------------


	// C O M P O N E N T   M E T H O D S
	// 
	// Note on Component Listeners
	//	ComponentExceptionListener
	//	FrameCompleteListener
	//	FPSListener
	//

	//------------------------------------------------------------------
	//
	// C O M P O N E N T   E X C E P T I O N   E V E N T   M E T H O D S
	//
	//------------------------------------------------------------------
	//
	synchronized public void addComponentExceptionListener(ComponentExceptionListener listener)
	{
		if (!_componentExceptionListeners.contains(listener))
		{
			_componentExceptionListeners.addElement(listener);
		}
	}

	synchronized public void removeComponentExceptionListener(ComponentExceptionListener listener)
	{
		if (_componentExceptionListeners.contains(listener))
		{
			_componentExceptionListeners.removeElement(listener);
		}
	}

	protected void _generateComponentExceptionEvent(ComponentException exception)
	{
		ComponentExceptionEvent event = new ComponentExceptionEvent(this, exception);
		Vector listeners;

		synchronized (this)
		{
			// The list is copied under the monitor so that listeners can add or remove themselves
			// while the event is being delivered.
			listeners = (Vector) _componentExceptionListeners.clone();
		}
		int count = listeners.size();
		for (int i = 0; i < count; i++)
		{
			((ComponentExceptionListener) listeners.elementAt(i)).exceptionOccurred(event);
		}
	}

	//------------------------------------------------------------------
	//
	// F R A M E   C O M P L E T E   E V E N T   M E T H O D S
	//
	//------------------------------------------------------------------
	//
	synchronized public void addFrameCompleteListener(FrameCompleteListener listener)
	{
		if(!_frameCompleteListeners.contains(listener))
		{
			_frameCompleteListeners.addElement(listener);
		}
	}

	synchronized public void removeFrameCompleteListener(FrameCompleteListener listener)
	{
		if(_frameCompleteListeners.contains(listener))
		{
			_frameCompleteListeners.removeElement(listener);
		}
	}

	private class FrameCompleteThread extends Thread
	{
		private Vector listeners;

		public FrameCompleteThread(Vector activeFrameCompleteListeners)
		{
			synchronized (this)
			{
				listeners = (Vector) activeFrameCompleteListeners.clone();
			}
		}

		public void run()
		{
			FrameCompleteEvent fce = new FrameCompleteEvent(this);
			int count = listeners.size();

			for (int i = 0; i < count; i++)
			{
				((FrameCompleteListener) listeners.elementAt(i)).frameComplete(fce);
			}
		}
	}

	protected void _generateFrameCompleteEvent()
	{
		int numListeners = _frameCompleteListeners.size();

		if (numListeners <= 0)
			return;
		
		// Listeners are called on a new thread with a snapshot of the list, so a slow listener
		// does not hold up the traverser. When there are no listeners, no thread is started.
		new FrameCompleteThread(_frameCompleteListeners).start();
	}

	//------------------------------------------------------------------
	//
	// F P S   E V E N T   M E T H O D S
	//
	//------------------------------------------------------------------
	//

	synchronized public void addFPSListener(FPSListener listener)
	{
		if (!_FPSListeners.contains(listener))
		{
			_FPSListeners.addElement(listener);
		}
	}

	synchronized public void removeFPSListener(FPSListener listener)
	{
		if (_FPSListeners.contains(listener))
		{
			_FPSListeners.removeElement(listener);
		}
	}

	public void generateFPSEvent(double fps_)
	{
		FPSEvent fe = new FPSEvent(this, fps_);
		Vector listeners;

		synchronized (this)
		{
			listeners = (Vector) _FPSListeners.clone();
		}
		int count = listeners.size();
		for (int i = 0; i < count; i++)
		{
			((FPSListener) listeners.elementAt(i)).fps(fe);
		}
	}
	public void setFPS(double fps_)
	{
		generateFPSEvent(fps_);
	}

	// We keep our own lists of mouse, focus and key listeners so that they can be
	//	attached to the canvas again when it changes following a setRenderer operation.
	private Vector mouseListeners = new Vector(), 
		mouseMotionListeners = new Vector(),
		focusListeners = new Vector(),
		keyListeners = new Vector();

	/**
	 * Unlike the component listener lists, these lists accept duplicates. Each listener is also
	 * added to the current canvas, if one exists.
	 */
	public void addMouseListener(MouseListener listener)
	{
		mouseListeners.addElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.addMouseListener(listener);
	}

	public void addMouseMotionListener(MouseMotionListener listener)
	{
		mouseMotionListeners.addElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.addMouseMotionListener(listener);
	}

	public void addFocusListener(FocusListener listener)
	{
		focusListeners.addElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.addFocusListener(listener);
	}

	public void addKeyListener(KeyListener listener)
	{
		keyListeners.addElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.addKeyListener(listener);
	}
	
	public void removeMouseListener(MouseListener listener)
	{
		mouseListeners.removeElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.removeMouseListener(listener);
	}

	public void removeMouseMotionListener(MouseMotionListener listener)
	{
		mouseMotionListeners.removeElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.removeMouseMotionListener(listener);
	}

	public void removeFocusListener(FocusListener listener)
	{
		focusListeners.removeElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.removeFocusListener(listener);
	}
	
	public void removeKeyListener(KeyListener listener)
	{
		keyListeners.removeElement(listener);
		Component c = getCanvas();
		if (c!=null)
			c.removeKeyListener(listener);
	}

	private void attachCanvasListeners()
	{
		Component c = getCanvas();
		if (c!=null)
		{
			Enumeration list = mouseListeners.elements();
			while (list.hasMoreElements())
				c.addMouseListener((MouseListener)list.nextElement());
			list = mouseMotionListeners.elements();
			while (list.hasMoreElements())
				c.addMouseMotionListener((MouseMotionListener)list.nextElement());
			list = focusListeners.elements();
			while (list.hasMoreElements())
				c.addFocusListener((FocusListener)list.nextElement());
			list = keyListeners.elements();
			while (list.hasMoreElements())
				c.addKeyListener((KeyListener)list.nextElement());
		}
	}

	// SVG methods
	//
	public synchronized String getSVG()
	{
		checkLicense(true);
	
		// SVG generation holds renderLock so that it cannot overlap a render.
		renderLock.lock();
		String out;
		try {
			out = super.getSVG();
		} finally {
			renderLock.unlock();
		}
		return(out);
	}
	
	static IViewer getViewer(ViewerImpl v) {
		return v.viewer;
	}
}
