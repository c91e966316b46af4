package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Camera;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ViewVolume;

import java.awt.Color;

/**
 * ComponentSceneNode that can be managed by a framework.  While managed, the component draws its
 * geometry into its own 2D viewport.
 * 
 * <p>
 * The base class holds the viewport information (minimum and preferred size, bounds, insets,
 * camera, background color and clipping) and starts and finishes the viewport while drawing.
 */
public abstract class ManageableComponentSceneNode extends ComponentSceneNode implements IManageableComponentSceneNode, IViewport
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    // Viewport properties
    protected ViewportSize _preferredSize = null;
    protected ViewportSize _minimumSize = null;
    /**
     * Null until setBounds is called; preDraw hands it to the Viewport as it is, even when null.
     */
    protected ViewportBounds _bounds = null;
    /**
     * Starts non-null, and setInsets and resetProperty never store null, so getBoundsWithInsets
     * reads it without a check.
     */
    protected ViewportInsets _insets = new ViewportInsets();
    protected Camera _camera = null;
    protected Color _backgroundColor = null;
    protected boolean _clippingEnabled = true;

    // IManageable property
    protected boolean _isManaged = false;

    // internal state variables
    protected boolean _viewportDirty;
    
	/**
	 * Constructor.  Initialize data members.
	 * 
	 * @param name  name of this component
	 */
	public ManageableComponentSceneNode(String name)
	{
		super(name);

        // camera placed at distance 4 on the z axis
        _camera = new Camera
        (
            new ViewVolume(),
            new PointFloat3(0,0,4),
            new Rotation(),
            true
        );
	}
	
    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Is the component currently managed by a framework.  Only a managed component starts its own
     * viewport when drawing.
     * 
     * @return boolean true if the component is currently managed.
     */
    public boolean isManaged()
    {
        return _isManaged;
    }

    /**
     * Mark the component as managed by a framework.
     * 
     * @param managed Managed state of the component.
     */
    public void setManaged(boolean managed)
    {
        // preDraw and postDraw both test this flag, so changing it between the two calls of one
        // traversal unpairs startViewport and finishViewport.
        _isManaged = managed;
    }

	/**
	 * Return camera used by this viewport.
	 * 
	 * @return Camera the camera object.
	 */
	public Camera getCamera()
	{
		return _camera;
	}

	/**
	 * Get minimum size.  Null is returned if this property has not been set.
	 * 
	 * @return ViewportSize the minimum size.
	 */
	public ViewportSize getMinimumSize()
	{
		return _minimumSize;
	}

	/**
	 * Set minimum size.  A copy of the given size is stored; null clears the property.
	 * 
	 * @param size the minimum size.
	 */
	public void setMinimumSize(ViewportSize size)
	{
		if (size != null)
		{
			// Clamping acts on the stored instance, not the caller's object, so a width of -3 is
			// stored as 0. Unlike setBounds, this never marks the viewport dirty.
			_minimumSize = new ViewportSize(size);
		
			// Ensure component does not request negative size
			if (_minimumSize.getWidth() < 0) _minimumSize.setWidth(0.0);
			if (_minimumSize.getHeight() < 0) _minimumSize.setHeight(0.0);
		}
		else
		{
			_minimumSize = null;
		}
	}

	/**
	 * Get preferred size.  Null is returned if this property has not been set.
	 * 
	 * @return ViewportSize the preferred size.
	 */
	public ViewportSize getPreferredSize()
	{
		return _preferredSize;
	}

	/**
	 * Set preferred size.  A copy of the given size is stored; null clears the property.
	 * 
	 * @param size the preferred size.
	 */
	public void setPreferredSize(ViewportSize size)
	{
		if (size != null)
		{
			// As with the minimum size, negatives become 0 and the dirty flag is left alone.
			_preferredSize = new ViewportSize(size);

			// Ensure component does not request negative size
			if (_preferredSize.getWidth() < 0) _preferredSize.setWidth(0.0);
			if (_preferredSize.getHeight() < 0) _preferredSize.setHeight(0.0);
		}
		else
		{
			_preferredSize = null;
		}
	}

	/**
	 * Get the bounds of this component as set by the last set operation.  If the value has
     * not been set, then the get will return null.
	 * 
	 * @return ViewportBounds current bounds of this component.
	 */
	public ViewportBounds getBounds()
	{
		return _bounds;
	}

	/**
	 * Set the bounds of this component.  Negative width and height are clamped to zero.  A change
     * of size marks the viewport dirty.
	 * 
	 * @param bounds new bounds of this component, or null.
	 */
	public void setBounds(ViewportBounds bounds)
	{
        // Kept only to tell whether the size changed.
        ViewportBounds previousBounds = _bounds;

		if (bounds != null)
		{
			// make sure caller does not modify
			_bounds = new ViewportBounds(bounds);	
		
			if (_bounds.getWidth() < 0) _bounds.setWidth(0.0);
			if (_bounds.getHeight() < 0) _bounds.setHeight(0.0);

            // Compared after clamping, so going from width 0 to width -5 counts as no change and
            // leaves the flag as it was. Position changes alone never set the flag, and only
            // postDraw clears it.
            if (previousBounds == null ||
                previousBounds.getWidth() != _bounds.getWidth() ||
                previousBounds.getHeight() != _bounds.getHeight())
            {
                _viewportDirty = true;
            }
		}
		else
		{
			_bounds = null;

            // Only a non-null to null change marks the viewport dirty; null to null does not.
            if (previousBounds != null) _viewportDirty = true;
		}
	}

	public ViewportInsets getInsets()
	{
		return _insets;
	}

	/**
	 * Null installs zero insets instead of clearing the field.
	 */
	public void setInsets(ViewportInsets insets)
	{
		if (insets != null)
		{
			_insets = new ViewportInsets(insets);
		}
		else
		{
			_insets = new ViewportInsets(0.0);
		}
	}

	public void setBackgroundColor(Color color)
	{
		_backgroundColor = color;
	}

	public Color getBackgroundColor()
	{
		return _backgroundColor;
	}

	public void setClippingEnabled(boolean enabled)
	{
		_clippingEnabled = enabled;
	}

	public boolean getClippingEnabled()
	{
		return _clippingEnabled;
	}
	
    /**
     * Return type of viewport, 2D or 3D.
     * 
     * @return ViewportTypeEnum.VIEWPORT_2D
     */
    public ViewportTypeEnum getViewportType()
    {
        return ViewportTypeEnum.VIEWPORT_2D;
    }

    /**
     * Resets one property, or all of them for ALL, to the value a newly constructed node has. Null
     * fails the instanceof test and gets an IllegalArgumentException.
     */
    public synchronized void resetProperty(ManageableComponentSceneNodePropertyEnum property)
    {
        // Check that the input parameter is valid
        if (! (property instanceof ManageableComponentSceneNodePropertyEnum))
        {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // ALL expands to the numeric range MINIMUM_SIZE..IS_MANAGED (2 to 8), and any other value
        // is a one-element range. This relies on the enum values being contiguous with IS_MANAGED
        // last.
        int startProperty = 
            (property == ManageableComponentSceneNodePropertyEnum.ALL ? 
            ManageableComponentSceneNodePropertyEnum.MINIMUM_SIZE.getValue() : property.getValue());

        int endProperty = 
            (property == ManageableComponentSceneNodePropertyEnum.ALL ?
            ManageableComponentSceneNodePropertyEnum.IS_MANAGED.getValue() : property.getValue());

        int minValue = ManageableComponentSceneNodePropertyEnum.MINIMUM_SIZE.getValue();

        // Reset each property within the range.
        for (int propToReset = startProperty; propToReset <= endProperty; propToReset++)
        {
            if (propToReset == ManageableComponentSceneNodePropertyEnum.MINIMUM_SIZE.getValue())
            {
                _minimumSize = null;
            }
            else if (propToReset == ManageableComponentSceneNodePropertyEnum.PREFERRED_SIZE.getValue())
            {
                _preferredSize = null;
            }
            else if (propToReset == ManageableComponentSceneNodePropertyEnum.BOUNDS.getValue())
            {
                // Same dirty rule as setBounds(null).
                ViewportBounds previousBounds = _bounds;
                _bounds = null;
                if (previousBounds != null) _viewportDirty = true;
            }
            else if (propToReset == ManageableComponentSceneNodePropertyEnum.INSETS.getValue())
            {
                _insets = new ViewportInsets();
            }
            else if (propToReset == ManageableComponentSceneNodePropertyEnum.BACKGROUND_COLOR.getValue())
            {
                _backgroundColor = null;
            }
            else if (propToReset == ManageableComponentSceneNodePropertyEnum.CLIPPING_ENABLED.getValue())
            {
                _clippingEnabled = true;
            }
            else if (propToReset == ManageableComponentSceneNodePropertyEnum.IS_MANAGED.getValue())
            {
                _isManaged = false;
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Traversers and traversal support
    ///////////////////////////////////////////////////////////////////////////

    // bounds reduced by the insets, or null if no bounds are set
    protected ViewportBounds getBoundsWithInsets()
    {
        ViewportBounds bounds = null;
        if (_bounds != null)
        {
            // Example: bounds x=10, y=20, 100x50 with insets left 5, right 5, top 2, bottom 3 give
            // x=15, y=22, 90x45. The result is not clamped, so insets wider than the bounds give a
            // negative width, and _bounds itself is left unchanged.
            bounds = new ViewportBounds(_bounds);
            bounds.setX(bounds.getX() + _insets.getLeft());
            bounds.setY(bounds.getY() + _insets.getTop());
            bounds.setWidth(bounds.getWidth() - (_insets.getLeft() + _insets.getRight()));
            bounds.setHeight(bounds.getHeight() - (_insets.getTop() + _insets.getBottom()));
        }
        else
        {
            bounds = null;
        }
        return bounds;
    }

    /**
     * Start a viewport for graphics operations when the component is managed.
     * 
     * @param context Context used to traverse the scene.
     * @param tcMode Context mode being used for the traversal.
     * @param drawPass Current draw pass.
     * 
     * @return TraverserResultEnum result of starting the viewport, or OK if the component
     * is not managed.
     */
    public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum tcMode, DrawPassEnum drawPass)
    {
        // Let the base class do its pre-draw work
        super.preDraw(context, tcMode, drawPass);

        // no viewport if component is not managed
        if (! _isManaged) return TraverserResultEnum.OK;
        
        // Only managed nodes install their camera, so unmanaged ones leave the context's camera
        // untouched.
        Viewport viewport = null;

        // During UPDATE the window is used and _viewportDirty is not consulted. Otherwise the
        // viewport covers _bounds, without insets, at the screen resolution.
        if (tcMode == TraversalContextModeEnum.UPDATE)
        {
            // use window size when updating
            viewport = context.getWindow();
        }
        else
        {
            // the new viewport is dirty if the enclosing viewport or this one has changed
            boolean dirty = context.getViewport().getDirty() || _viewportDirty;
            viewport = new Viewport(_bounds, context.getScreenResolution(), dirty);
        }

        // set camera used for drawing
        context.setCamera(_camera);

        // start viewport
        return context.startViewport(this, viewport, drawPass);
    }
    
    /**
     * Finish the viewport started in preDraw when the component is managed.
     * 
     * @param context Context used to traverse the scene.
     * @param tcMode Context mode being used for the traversal.
     * @param drawPass Current draw pass.
     * 
     * @return DrawPassEnum result of finishing the viewport, or DONE if the component
     * is not managed.
     */
    public DrawPassEnum postDraw(Context context, TraversalContextModeEnum tcMode, DrawPassEnum drawPass)
    {
        // Let the base class do its post-draw work
        super.postDraw(context, tcMode, drawPass);

        // The dirty flag is cleared only after a DRAW pass, whether or not the node is managed. An
        // UPDATE pass therefore leaves a pending size change for the next draw.
        if (tcMode == TraversalContextModeEnum.DRAW)
        {
            _viewportDirty = false;
        }
        
        // Must mirror the test in preDraw so each startViewport gets exactly one finishViewport.
        if (_isManaged)
        {
            return context.finishViewport(this);
        }
        else
        {
            return DrawPassEnum.DONE;
        }
    }

    /**
     * Computes a transform that centers the extents of the component on the origin and scales
     * them to fit into the camera's view frustum.  The transform is applied to the "matrix"
     * attribute of the component, which is created if needed.
     */
    protected void normalizeView()
    {
        // Extents are gathered starting from an identity matrix.
        GetExtentsVisitor visitor = new GetExtentsVisitor(new Matrix4x4());

        FramelessForwardTraverser traverser = new FramelessForwardTraverser(visitor);
        traverser.traverse(this);

        // Without data there are no extents
        if (visitor.getMin() == null || visitor.getMax() == null) return;

        // Get the extents represented by points
        PointFloat3 localMin = new PointFloat3(visitor.getMin());
        PointFloat3 localMax = new PointFloat3(visitor.getMax());

        // Center in 3D
        PointFloat3 translate = PointFloat3.add(localMin, localMax);
        // The translation is minus the box center. Extents (0,0,0)-(2,4,6) give (-1,-2,-3), and
        // the centered box becomes (-1,-2,-3)-(1,2,3).
        translate.multiply(-0.5f);
        
        // Apply translate
        localMin.add(translate);
        localMax.add(translate);
        
        // Compute composite matrix
        Matrix4x4 viewProjection = new Matrix4x4(_camera.getProjection());
        // Projection times view transform maps a scaled point to clip coordinates, where the
        // frustum is -w <= x, y, z <= w.
        viewProjection.multiply(_camera.getViewTransform());

        // Loop through all eight extent points
        boolean flagFirst = true;
        double scaleFactor = 0.0;
        // Bit k of the counter picks min (bit set) or max (bit clear) for axis k, so the eight
        // values visit every box corner once. For example, 5 = binary 101 gives (minX, maxY,
        // minZ).
        for (int iterator = 0; iterator < 8; iterator++)
        {
            // Build each point one bit at a time
            PointFloat3 minPoint = new PointFloat3(
                ((iterator & 1) == 1) ? localMin.getValue(0) : localMax.getValue(0),
                ((iterator & 2) == 2) ? localMin.getValue(1) : localMax.getValue(1),
                ((iterator & 4) == 4) ? localMin.getValue(2) : localMax.getValue(2)
                );

            // Loop through each coordinate
            for (int lcv = 0;  lcv < 3;  ++lcv)
            {
                // Scale at which the point reaches one frustum plane
                double denominator = 0;
                for (int jlcv = 0;  jlcv < 3;  ++jlcv)
                {
                    // Solves row(lcv)·(c·p, 1) = w(c·p, 1) for c. This is the scale at which
                    // corner p reaches the clip plane x = w along axis lcv. A zero denominator
                    // means the corner moves parallel to that plane, so it is skipped.
                    denominator += 
                        minPoint.getValue(jlcv) *
                        (viewProjection.getValue(3, jlcv) - viewProjection.getValue(lcv, jlcv));
                }

                if (! Common.isZero(denominator))
                {
                    double c = (viewProjection.getValue(lcv, 3) - viewProjection.getValue(3, 3)) / denominator;
                    c *= .95;      // keep a small margin inside the frustum
                    // Only positive scales count. The smallest one over all eight corners and all
                    // six planes wins, so every corner ends up inside the frustum.
                    if (c > 0 && (flagFirst || c < scaleFactor))
                    {
                        flagFirst = false;
                        scaleFactor = c;
                    }
                }

                // Scale at which the point reaches the opposite frustum plane
                denominator = 0;
                for (int jlcv = 0;  jlcv < 3;  ++jlcv)
                {
                    // Same solve for the opposite plane x = -w, from row(lcv)·(c·p, 1) = -w(c·p,
                    // 1).
                    denominator += 
                        minPoint.getValue(jlcv) *
                        (viewProjection.getValue(3, jlcv) + viewProjection.getValue(lcv, jlcv));
                }

                if (! Common.isZero(denominator))
                {
                    double c = -(viewProjection.getValue(lcv, 3) + viewProjection.getValue(3, 3)) / denominator;
                    c *= .95;      
                    if (c > 0 && (flagFirst || c < scaleFactor))
                    {
                        flagFirst = false;
                        scaleFactor = c;
                    }
                }
            }
        }

        // Apply scale and translate to matrix
        AttributeMatrix4x4 attributeMatrix = (AttributeMatrix4x4)getAttributeList().lookupAttribute("matrix");
        if (attributeMatrix == null)
        {
            // Create matrix for attribute
            attributeMatrix = new AttributeMatrix4x4("matrix",
                new Matrix4x4(),
                new PointFloat3(),
                AttributeBehaviorModeEnum.BINARY_OPERATION);

            // Add matrix to attribute list
            this.getAttributeList().addAttribute(attributeMatrix);
        }

        // If flagFirst is still true, no plane was reached at a positive scale, and only the
        // centering translation is applied. Otherwise, with scale s and existing translation e,
        // the offset becomes (t + e)·s - e. For example, t = (-1,-2,-3), e = (1,0,0) and s = 0.5
        // give (-1,-1,-1.5).
        if (! flagFirst)
        {
            PointFloat3 temp = attributeMatrix.getTranslation();
            translate.add(temp);
            translate.multiply((float)scaleFactor);
            translate.subtract(temp);
        }

        // Translate
        attributeMatrix.translate(translate.getValue(0), translate.getValue(1), translate.getValue(2));

        // Ok, now scale
        if (! flagFirst)
        {
            attributeMatrix.premultiply(Matrix4x4.createScale(scaleFactor));
        }
    }
    
    // called when layout of viewports and objects is necessary.
    public TraverserResultEnum layout(Context context)
    {
        TraverserResultEnum result = TraverserResultEnum.OK;
        
        // Any Throwable from layoutComponent, including errors, becomes a component exception
        // event instead of escaping. The result then stays OK.
        try
        {
            // Only notify component, if requested
            if ((getDebugLevel() & NonDispatchedComponent.DEBUG_LEVEL_LAYOUT) != 0)
            {
                // Logged only when bit 0x10 of the debug level is set.
                infoMessage(NonDispatchedComponent.DEBUG_LEVEL_LAYOUT, "Calling component layout method");
            }
            
            // call specific layout method
            result = layoutComponent(context);
        }

        // Handle any ComponentException by straightforward conversion to an event.
        catch (ComponentException exception)
        {
            generateComponentExceptionEvent(exception);
        }

        // Handle any other Exception by converting it to a ComponentException, then converting it to an event.
        catch (Throwable exception)
        {
            ComponentException cex = new ComponentException(this, ExceptionTypeEnum.INTERNAL, 
                InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION, exception.toString());
            generateComponentExceptionEvent(cex);
        }
        
        return result;
    }
    
    /**
     * Components may implement this method to run code when layout is called.
     *
     * @param context Context used to traverse the scene.
     * 
     * @return TraverserResultEnum result of the layout; OK by default.
     */
    protected TraverserResultEnum layoutComponent(Context context)
    {
        // Default for components with nothing to lay out.
        return TraverserResultEnum.OK;
    }
}
