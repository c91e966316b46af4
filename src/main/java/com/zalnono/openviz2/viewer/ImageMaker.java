package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.DrawVisitor;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.LayoutVisitor;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.util.LicenseManager;
import com.zalnono.openviz2.fw.util.Version;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLComponent;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * ImageMaker is a non-visual component that renders a scene tree into an
 * image, an SVG description or an image map, without a visible window.
 */
public class ImageMaker extends SceneTreeRenderer implements IComponent {
    // Copyright statement
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Corp";

    // Current build
    private static final String versionString = "OV241/40419";
    

    // Exception codes
    public static final int E_INVALID_RENDERER = 1;
    public static final int E_NO_LICENSE = 2;

    /**
     * Fixed value returned by getScreenResolutionDefault; no code here changes it.
     */
    private static final int defaultResolution = 96;

    /**
     * Gets the default screen resolution.
     * @return The default screen resolution.
     */
    public final static int getScreenResolutionDefault() {
        return defaultResolution;
    }
    
    /**
     * Static, so all ImageMaker instances share one Frame; it is created once on first need and is
     * used only when BufferedImage is unavailable.
     */
    private static Frame sharedFrame=null;
    private BufferedImage bufferedImage=null;
    private boolean bufferedImageSupported=false;

    /**
     * Copy of size taken when the image was last created; it stays null until ensureImage first
     * runs.
     */
    private Dimension lastImageSize=null;
    /**
     * getSize returns this object itself, so a caller that mutates it changes the size used by the
     * next render.
     */
    private Dimension size=null;
    private Image image=null;

    private boolean licensed;

    private boolean evaluationActive;
    private String evalProduct;
    private String evalKey;
    private String engineVersion;
    private String evalVendor;
    private String evalVendorUrl;
    private boolean evalLicenseSet=false;

    /**
     * Creates a new ImageMaker component
     */
    public ImageMaker() {
        this("Image Maker");
    }

    /**
     * Creates a new ImageMaker component
     * @param name  component name
     */
    public ImageMaker(String name) {
     	super(name);
	
	// Default output size, used until setSize is called.
	size=new Dimension(256,256);

	// Check for BufferedImage class
	try {
	    // Probes for BufferedImage; when it is absent, ensureImage falls back to a Frame-created
	    // image.
	    Class.forName("java.awt.image.BufferedImage");
	    bufferedImageSupported=true;
	} catch(ClassNotFoundException e) {
	    bufferedImageSupported=false;
	}

	licensed=LicenseManager.validateLicenseKey("",null);

	int major=Version.getOpenVizEngineMajorVersion();
	int minor=Version.getOpenVizEngineMinorVersion();
	int reviz=Version.getOpenVizEngineRevision();
	// For example, major 2, minor 4, revision 1 gives "2.4.1".
	engineVersion=new StringBuffer().append(major).append(".").append(minor).append(".").append(reviz).toString();
	evalProduct="OpenViz";
	evalKey=null;
	evalVendor="OpenViz";
	evalVendorUrl="www.product.example";

	// Without a full license, an evaluation license is tried with throwIfMissing false, so
	// construction never throws for a missing license.
	if(licensed) {
	    ((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
	    evaluationActive=false;
	} else {
	    checkLicense(false);
	}
    }

    /**
     * Gets the release information string for the component.
     * @return  component release information
     */
    public String getReleaseInfo() {
        return versionString;
    }


    /**
     * Provides license key information.
     * @param key  license key
     */
    public void setLicense(String key) {
	licensed=LicenseManager.validateLicenseKey(key,null);
	if(licensed)
            ((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
	// Cleared whether or not the key validated.
	evaluationActive=false;
    }


    // checks the license; throws an exception if it is missing and throwIfMissing is set
    private void checkLicense(boolean throwIfMissing) {
	// Once licensed or in evaluation, nothing is validated again.
	if(!licensed && !evaluationActive) {
	    int []version=new int[1];
	    int ok=LicenseManager.validateEvaluationLicense(evalProduct,evalKey,engineVersion,version);
	    // Result 1 enables evaluation with displayed info, and 2 enables evaluation with the
	    // evaluation display off; any other value counts as no license.
	    if(ok==1) {
		evaluationActive=true;
	        ((SceneRoot)getSceneRoot()).setEvaluationInfo(true, version[0], evalVendor, evalVendorUrl);
	    } else if(ok==2) {
		evaluationActive=true;
	        ((SceneRoot)getSceneRoot()).setEvaluationEnabled(false);
	    } else if(throwIfMissing) {
		throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,E_NO_LICENSE,"No license");
	    }
	}
    }

    /**
     * Sets evaluation license information.
     * @param product  name of the product
     * @param key  license key 
     * @param version version
     * @param vendor  vendor name
     * @param vendorUrl vendor URL
     */
    public void setEvalLicense(String product, String key, String version, String vendor, String vendorUrl) {
        // Only the first call has any effect; later calls, and calls naming the default product,
        // just clear evaluationActive. A null product throws NullPointerException.
        if(evalLicenseSet==false && product.equals("OpenViz")==false) {
	    evalLicenseSet=true;
	    // All five arguments must be non-null, because new String(null) throws
	    // NullPointerException.
	    evalProduct=new String(product);
	    evalKey=new String(key);
	    engineVersion=new String(version);
	    evalVendor=new String(vendor);
	    evalVendorUrl=new String(vendorUrl);
	    checkLicense(false);
	} else {
	    evaluationActive=false;
	    evalLicenseSet=true;
	}
    }

    /** 
     * Sets the dimensions of the imager image.
     * @param  dim the dimension of the imager.
     */
    public void setSize(Dimension dim) {
        // The size is copied, so later changes to the caller's Dimension have no effect.
        if(dim!=null)
            size=new Dimension(dim);
        else
	    throw new IllegalArgumentException("Size is null");
    }

    /**
     * Returns the size of the image.
     * @return the image dimensions.
     */
    public Dimension getSize() {
        return size;
    }

    /**
     * Returns a copy of the current SVG image.
     * @return the current SVG image.
     */
    public final synchronized String getSVG() {
	// SVG, image and image map output all throw E_NO_LICENSE when neither a license nor an
	// evaluation is active.
	checkLicense(true);
	return super.getSVG();
    }

    /**
     * Renders the scene into an image.
     * OpenGL renderers are not supported.
     * @return the image holding the rendered scene, or null if no graphics context is available.
     */
    public Image getImage() {
	checkLicense(true);
	
	if(_renderer==null) {
	    throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,E_INVALID_RENDERER,"No renderer specified.");
	} else if(_renderer instanceof OpenGLRenderer) {
	    throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,E_INVALID_RENDERER,"OpenGL renderer not supported.");
	}

	// Recreated only when the size has changed, so the same Image object is returned on every call
	// until then, and each render overwrites it.
	ensureImage();
	Graphics g=image.getGraphics();
	if(g==null) {
	    return null;
	} else {
	    // The renderer, output and background must be set before the update, layout, draw
	    // sequence, which is the same order renderImageMap uses.
	    _context.setRenderer(_renderer);
	    setOutput(g,OutputTypeEnum.IMAGE,null);
	    _context.setBackgroundColor(getBackground());
	    update();
	    layout();
	    draw();
	    if(_renderer instanceof OpenGLRenderer) {
		OpenGLComponent oglc=(OpenGLComponent)_context.getComponent();
		oglc.releaseBitmaps();
	    } else if(_renderer instanceof SoftwareRenderer) {
		SoftwareRenderer sr=(SoftwareRenderer)_renderer;
		sr.releaseBitmaps();
	    }
	    // This releases only the Graphics; the image stays owned by this component and is reused.
	    g.dispose();
	}

	return image;
    }


    /**
     * Gets the image map.
     * @return The image map.
     */
    public String getImageMap() {
	checkLicense(true);
	String result;
        if(_imageMapRenderer!=null) {
	    // The image map renderer is swapped in only for this render and then restored, so later
	    // getImage calls use the normal renderer.
	    _context.setRenderer(_imageMapRenderer);
	    renderImageMap();
	    _context.setRenderer(_renderer);
	    result=((IImageMapRenderer)_imageMapRenderer).getImageMap();
	} else {
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,E_INVALID_RENDERER,"Invalid image map renderer");
        }
	return result;
    }


    /**
     * Register a ComponentExceptionListener. Listeners are ignored by this component.
     * @param listener  component exception listener to add.
     */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener) {
        // Ignore. There isn't anywhere to report these errors.
	// Exceptions are thrown instead.
    }
	
    /**
     * Remove a ComponentExceptionListener. 
     * @param listener  component exception listener to remove.
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener) {
        // Ignore. There isn't anywhere to report these errors.
	// Exceptions are thrown instead.
    }

    /************************************************************************
     * Protected methods
     ************************************************************************/

    protected PickTraversal _createPickTraversal(RenderModeEnum mode, ISelectionList list) {
	// Ensures picking works against an image of the current size even if getImage has not been
	// called.
	ensureImage();
        return new PickTraversal(image,mode,list);
    }


    // (re)creates the offscreen image when missing or when the size has changed
    private void ensureImage() {
        // On the first call image is null, so lastImageSize is never dereferenced while it is
        // still null.
        if(image==null || size.width!=lastImageSize.width || size.height!=lastImageSize.height) {
	    if(bufferedImageSupported) {
		bufferedImage = new BufferedImage(size.width,size.height,BufferedImage.TYPE_INT_BGR);
		image=bufferedImage;
	    } else {
	        if(sharedFrame==null) {
		    sharedFrame=new Frame();
		    // The Frame needs a peer before createImage can return an image.
		    sharedFrame.addNotify();
		}
		image = sharedFrame.createImage(size.width,size.height);
	    }
            lastImageSize=new Dimension(size);
	}
    }

    private void renderImageMap() {
	Dimension dim=getSize();
        // The window always matches the current image size.
        _context.setWindow(new Viewport(0,0,dim.width,dim.height));

	_sceneRoot.setRenderMode(RenderModeEnum.DRAW);
	_context.setBackgroundColor(_backgroundColor);

	// Scale the viewport by the inverse of the resolution
	float scale = 1.0f/_resolution;
	Viewport vp = _viewport;
	// With no viewport set, the whole image area is used.
	if(vp == null)
	    vp=new Viewport(0,0,dim.width, dim.height);
	_sceneRoot.setViewport(new ViewportBounds(vp.getOriginX()*scale,
						  vp.getOriginY()*scale,
						  vp.getWidth()*scale, 
                                                  vp.getHeight()*scale));

        // Update, layout and draw each run as a full forward traversal from the scene root, in
        // that order.
        UpdateVisitor updateVisitor=new UpdateVisitor(_context);
        ForwardTraverser updateTraverser=new ForwardTraverser(updateVisitor,_attrFrame);
        updateTraverser.traverse(_sceneRoot);

	LayoutVisitor layoutVisitor = new LayoutVisitor(_context);
	ForwardTraverser layoutTraverser = new ForwardTraverser(layoutVisitor,_attrFrame);
	layoutTraverser.traverse(_sceneRoot);

	DrawVisitor drawVisitor = new DrawVisitor(_context);
	ForwardTraverser drawTraverser = new ForwardTraverser(drawVisitor,_attrFrame);
	drawTraverser.traverse(_sceneRoot);
    }
}
