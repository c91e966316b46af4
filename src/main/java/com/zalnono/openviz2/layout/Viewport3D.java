/*
 * Acts as a scene node for a 3D viewport that owns a camera, an ordered list of lights and linear
 * fog settings, and feeds them to the rendering Context during a draw traversal. preDraw sends
 * each enabled light to the Context, then the camera and depth cue, and then opens the viewport;
 * postDraw closes it. A light attached to a scene node is first carried into view space by walking
 * its parent chain up to the nearest viewport. A light's slot number is its position in the list.
 * A node that is not managed skips all of this.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.IViewport3D;
import com.zalnono.openviz2.fw.base.IViewportFog;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.viewer.Camera;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ILight;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.Light;
import com.zalnono.openviz2.viewer.LightTypeEnum;

import java.awt.Color;
import java.util.Vector;

public class Viewport3D extends ManageableComponentSceneNode
					    implements IViewport3D, ISimpleDispatched, IViewportFog
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseVersion  = "OV241/40419";
    /**
     * Ordered ILight list; an element's index is the slot number passed to context.setLight, so
     * removing a light renumbers every later light.
     */
    private Vector lights;
    private FogStyleEnum fogStyle;
    /**
     * fogNear and fogFar start at 3 and 5 and are kept when fog is switched to NONE, so preDraw
     * still passes them to setDepthCue.
     */
    private double fogNear;
    private double fogFar;
    private double fogScale;


	/**public Viewport3D()
	**Constructor method for the Viewport3D class with a default name. This method
	**creates and initializes a new Viewport3D object.
	**/
	public Viewport3D()
    {
		this("Viewport3D");
    }


	/**public Viewport3D(String)
	**Constructor method for the Viewport3D class with an assignable name. This method
	**creates and initializes a new Viewport3D object.
	**@param name a String containing the name of the viewport to create.
	**/
	public Viewport3D(String name)
    {
		super(name);
		_camera         = new Camera();
		lights          = new Vector();
		// Every new viewport starts with two lights, ambient in slot 0 and directional in slot 1.
		lights.addElement(new Light(LightTypeEnum.AMBIENT));
		lights.addElement(new Light(LightTypeEnum.DIRECTIONAL));
		fogStyle	    = FogStyleEnum.NONE;
		fogNear			= 3.;
		fogFar			= 5.;
		fogScale		= 1.;
		setPreferredSize(new ViewportSize(2, 2));
		_setDispatcher(new SimpleDispatcher(this));
    }


    public synchronized String getReleaseInfo()
    {
        return releaseVersion;
    }


	public ViewportTypeEnum getViewportType()
	{
		return ViewportTypeEnum.VIEWPORT_3D;
	}


	public int getNumLights()
	{
		return(lights.size());
	}


	public void removeLight(ILight light)
	{
		// A light not in the list throws instead of being ignored, so callers must pass a light
		// that newLight returned or that is held in the list.
		int index = lights.indexOf(light);
		if (index >= 0) {
			lights.removeElementAt(index);
		}
		else {
			throw new IllegalArgumentException("Invalid light specified for remove");
		}
	}


	public void removeAllLights()
	{
		lights.removeAllElements();
	}


	public ILight getLight(int index)
	{
		// An index outside 0..getNumLights()-1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		return((ILight)lights.elementAt(index));
	}


	public ILight newLight(LightTypeEnum type)
	{
		Light l = new Light(type);
		lights.addElement(l);
		return(l);
	}


	/**
	 * Only NONE and LINEAR are accepted; any other style throws and leaves the current fog
	 * unchanged.
	 */
	public void setFog(FogStyleEnum style, double[] params)
	{
		if (style == FogStyleEnum.NONE)
		{
			fogStyle = FogStyleEnum.NONE;
		}
		else if (style == FogStyleEnum.LINEAR)
		{
			if (params == null || params.length != 2)
			{
				throw(new IllegalArgumentException(
					"FogStyleEnum.LINEAR requires {near,far}"));
			}
			// Needs 0 < near < far: {3,5} is accepted, while {0,5} and {5,5} are rejected.
			if (params[0] <= 0.  || params[1] <= params[0])
			{
				throw(new IllegalArgumentException(
					"0<near<far required"));
			}
			fogStyle = style;
			fogNear = params[0];
			fogFar = params[1];
			fogScale = 1.;
		}
		else
		{
			throw(new IllegalArgumentException("Invalid fog style"));
		}
	}


	public FogStyleEnum getFogStyle()
	{
		return(fogStyle);
	}


	/**
	 * Each call returns a new {near, far} array, so callers cannot change the stored values
	 * through it; the result is null when fog is off.
	 */
	public double[] getFogParams()
	{
		if (fogStyle == FogStyleEnum.NONE)
		{
			return(null);
		}
		if (fogStyle == FogStyleEnum.LINEAR)
		{
			double[] fogParams = new double[2];
			fogParams[0] = fogNear;
			fogParams[1] = fogFar;
			return(fogParams);
		}
		return(null);
	}

    
    public void normalizeView()
    {
    	super.normalizeView();
    }


    public void simpleUpdate()
    {
	}


    public TraverserResultEnum preDraw(
    	Context context, 
    	TraversalContextModeEnum mode, 
    	DrawPassEnum draw)
	{
		// An unmanaged viewport sets no lights or camera and starts no viewport, and postDraw then
		// answers DONE to match.
		if (!_isManaged)
		{
			return(TraverserResultEnum.OK);
		}

		// A null or disabled entry leaves its slot unset but does not shift the slot numbers of
		// the lights after it.
		for (int i=0 ; i<lights.size() ; i++)
		{
			ILight light = (ILight)lights.elementAt(i);
			if (light != null && light.getEnabled())
			{
				LightTypeEnum type = light.getType();
				Color color = light.getColor();
				PointFloat3 direction = light.getDirection();
				PointFloat3 position = light.getPosition();
				double angle = light.getAngle();
				
				ISceneNode node = light.getSceneNode();
				if (node != null)
				{
					Matrix4x4 m = getAccumulatedTransform(node);
					PointFloat3 origin = new PointFloat3();
					// The origin is transformed so that its translation can be removed from the
					// direction. With a pure translation of (1,2,3), direction (0,0,1) becomes
					// (1,2,4), and subtracting the origin gives back (0,0,1) before normalizing.
					m.transform(origin, origin);
					m.transform(direction, direction);
					m.transform(position, position);
					
					direction.subtract(origin);
					direction.normalize();
				}
				
				context.setLight(i, type, color, direction, position, angle);
			}
		}

		Viewport windowViewport = null;
		// In UPDATE mode the dirty flag is cleared and the window's viewport is reused; otherwise
		// a viewport is built from this node's bounds, and it is dirty if either the enclosing
		// layout or this node is dirty.
		if (mode == TraversalContextModeEnum.UPDATE)
		{
			_viewportDirty = false;
			windowViewport = context.getWindow();
		}
		else
		{
			boolean prevLayoutDirty = context.getViewport().getDirty();
			boolean viewportDirty = prevLayoutDirty || _viewportDirty;
			windowViewport = new Viewport(_bounds, context.getScreenResolution(), viewportDirty);
		}
		
		// The camera and depth cue must be on the Context before startViewport opens the viewport.
		context.setCamera(_camera);
		context.setDepthCue(fogStyle, fogNear, fogFar, fogScale);
		
		return(context.startViewport(this, windowViewport, draw));
    }


    public DrawPassEnum postDraw(
    	Context context, 
    	TraversalContextModeEnum mode, 
    	DrawPassEnum draw)
	{
		if (_isManaged)
		{
			return(context.finishViewport(this));
		}
		return(DrawPassEnum.DONE);
	}


    /**
     * Starts from identity and premultiplies each node's matrix while walking up the parents. It
     * stops at the first IViewport and adds that viewport's camera view transform, so the result
     * maps the light's local space into view space. If there is no viewport above, the walk stops
     * at the root and no camera transform is added.
     */
    private Matrix4x4 getAccumulatedTransform(ISceneNode node)
    {
    	Matrix4x4 m = new Matrix4x4();
    	
    	while (node != null)
    	{
    		m.premultiply(getNodeMatrix(node));
    		
    		if (node instanceof IViewport)
    		{
    			// found viewport, now look for camera and break out of loop

				IReadOnlyCamera camera = ((IViewport)node).getCamera();
				// The instanceof test is also false for a null camera, so a viewport with no
				// camera adds no view transform.
				if (camera instanceof IReadOnlyCamera)
				{
					m.premultiply(camera.getViewTransform());
				}
				break;
    		}
    		else
    		{
    			// normal matrix node, so keep looking upward for parents
    			node = node.getParentSceneNode();
    		}
    	}
    	
    	return(m);
    }


    /**
     * Reads the "matrix" attribute of attribute-bearing nodes; any other node, or a node without
     * such a matrix, counts as identity, so it does not change the accumulated product.
     */
    private Matrix4x4 getNodeMatrix(ISceneNode node)
    {
    	Matrix4x4 m = null;
    	
		if (node instanceof IAttributeSceneNode)
		{
			IAttribute attr = ((IAttributeSceneNode)node).getAttributeList().lookupAttribute("matrix");
			if (attr != null && attr instanceof IAttributeMatrix4x4) {
				m = ((IAttributeMatrix4x4)attr).getFullMatrix();
			}
		}
		if (m == null) m = new Matrix4x4();
		
    	return(m);
    }

}
