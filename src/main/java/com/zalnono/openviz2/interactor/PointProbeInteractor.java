package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ISceneNode;

import java.util.Vector;

/**
 * <p>
 * The PointProbeInteractor is an Interactor for showing mouse events in
 * a scene graph.  It sends point probe events that include information
 * about the position of the mouse in local (object) coordinates.
 * Therefore, this Interactor is used to retrieve location information
 * about a mouse event.
 * </p>
 * <p>This interactor is useful as a starting place for implementing
 * a custom Interactor.<p>
 * <p>Since the position is reported in local coordinates, this Interactor
 * generally is used with an InteractorSceneNode. Two sample configurations 
 * are shown next.</p>
 * <pre>
 *						+---------------+
 *					    | PointProbeInteractor |
 *						+<--------------+
 *				  		|               |addInteractor
 *						+---------------+
 *            				^
 *						addParent|
 *						+---------------+
 *                    				| InteractorSceneNode
 *                                      	        +---------------+    
 * 						  ^addChild
 *      						  |
 *                                      	        +---------------+  
 *                                          	| ISceneNode    |
 *                                      	        +---------------+
 * </pre>
 * 
 *<pre>
 *						+---------------+
 *					       PointProbeListener|<--------------+No Viewer
 *			                       +---------------+		|
 *							^|addPointProbe		|addInteractor
 *						        ||Listener		|
 *					                |		+---------------+
 *					                |		| PointProbeInteractor
 *					                |		+-------------->+
 *               addParent|addChild        +---------------+		|
 *                    				|InteractorSceneNode
 *	                                      	        +---------------+    
 * 						  ^addChild
 *      						  |
 *                                      	        +---------------+  
 *                                          	| ISceneNode    |
 *                                      	        +---------------+
 * </pre>
 */
public class PointProbeInteractor extends PointInteractorBase implements ISceneNodeInteractor
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Private codes used only to pick the listener callback. They are unrelated to the pointer
	 * codes 1, 4 and 128.
	 */
	private final static int EVENT_CLICK = 0;
	private final static int EVENT_DOUBLE_CLICK = 1;
	private final static int EVENT_MOUSE_DOWN = 2;

	/**
	* Internal use only.  The SceneNodeInteractor with which this PointProbeInteractor shares base functionality.
	*/
	protected SceneNodeInteractorBase _sceneNodeBase; 

	/**
	 * Adding an existing listener and removing an unknown one both do nothing.
	 */
	protected Vector _pointProbeListeners = new Vector();

	//---------------------------------------------------------------
	//---------------------------------------------------------------
	/**
	 * Constructs a PointProbeInteractor.  This interactor gets messages on click events. 
	 */
	public PointProbeInteractor()
	{
		// The default click trigger (code 4) goes straight to _pointHandler. That also mirrors the
		// press, release and drag triggers into the hidden handler.
		super("PointProbeInteractor");

		// setup default bindings for PointProbeInteractor: click (4) with button 1
		_pointHandler.addTrigger(1, 0, PointerInputEvent.CLICK_EVENT, null);

		_sceneNodeBase = new SceneNodeInteractorBase();
	}

	//------------------------------------------------------------------------
	// ISceneNodeInteractor
	//------------------------------------------------------------------------

    /**
     * Returns the node in the scene graph that will be controlled by this ViewerInteractor.
     * @return The ISceneNode object that will be controlled by this ViewerInteractor.
     */
	public ISceneNode getSceneNode()
	{
		return _sceneNodeBase.getSceneNode();
	}

    /**
     * Sets the node in the scene graph that will be controlled by this ViewerInteractor.
     * @param node The ISceneNode object that will be controlled by this ViewerInteractor.
     */
	public void setSceneNode(ISceneNode node)
	{
		_sceneNodeBase.setSceneNode(node);
	}

	/**
     * Resets this ViewerInteractor's specified properties to their default values.
     * @param snip The beginning of a range of enums that specify which properties to reset.
     */
	public synchronized void resetProperty(SceneNodeInteractorPropertyEnum snip)
	{
		// The parameter is already of this type, so this check rejects only null.
		if (!(snip instanceof SceneNodeInteractorPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		int firstIndex = (snip == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : snip.getValue();
		int lastIndex = (snip == SceneNodeInteractorPropertyEnum.ALL) ? SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue() : snip.getValue();
		int minIndex = SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue();

		for (int index = firstIndex; index <= lastIndex; index++)
		{
			// Clearing the scene node is the only reset performed.
			if (index == SceneNodeInteractorPropertyEnum.SCENE_NODE.getValue())
				setSceneNode(null);
		}
	}

	//---------------------------------------------------------------
	// PointInteractorBase callbacks
	//---------------------------------------------------------------

	/**
	 * A mouse button was pressed at (x,y)
	 * Fire the point probe event.
	 */
	public boolean mouseDown(double x, double y, Object param)
	{
		// PointInteractorBase ignores the return values of mouseDown, click and doubleClick.
		return _handleEvent(EVENT_MOUSE_DOWN, (int) x, (int) y, param);
	}

	/**
	 * A mouse button was released
	 * @return true if the Interactor handled the mouse up.
	 */
	public boolean mouseUp(double x, double y, Object param)
	{
		// no member variables need to be reset
		return false;
	}
	
	/**
	 * A mouse button click occurred.
	 * Mouse-click handling is enabled.
	 * Fire the point probe event.
	 */
	public boolean click(double x, double y, Object param) 
	{
		return _handleEvent(EVENT_CLICK, (int) x, (int) y, param);
	}

	
	/**
	 * A mouse button double-click occurred.
	 * Fire the point probe event.
	 */
	public boolean doubleClick(double x, double y, Object param)
	{
		return _handleEvent(EVENT_DOUBLE_CLICK, (int) x, (int) y, param);
	}

	//---------------------------------------------------------------
	// Event listeners
	//---------------------------------------------------------------

	/**
	 * Adds a specified PointProbeListener to receive events from this interactor.
	 * @param listener A listener to register.
	 */
	public synchronized void addPointProbeListener(PointProbeListener listener)
	{
		if (!_pointProbeListeners.contains(listener))
			_pointProbeListeners.addElement(listener);
	}

	/**
	 * Removes the specified PointProbeListener so it no longer receives events from this interactor.
	 * @param listener A listener to be unregistered.
	 */
	public synchronized void removePointProbeListener(PointProbeListener listener)
	{
		if (_pointProbeListeners.contains(listener))
			_pointProbeListeners.removeElement(listener);
	}


	//---------------------------------------------------------------
	// helper functions
	//---------------------------------------------------------------
	/**
	 * Fires a point probe event of the given type to all listeners.
	 * @param type Type of event (click, double-click or mouse down)
	 * @param x x value of the mouse location
	 * @param y y value of the mouse location
	 * @param param object associated with the trigger
	 */
	protected void _generatePointProbeEvent(int type, float x, float y, Object param)
	{
		// One event object is shared by all listeners in this notification.
		PointProbeEvent event = new PointProbeEvent(this, x, y, param);
		Vector listeners;

		synchronized (this)
		{
			// Snapshot under the lock, so callbacks run unlocked and may change the listener list.
			listeners = (Vector) _pointProbeListeners.clone();
		}

		// Get the number of listeners in case some go away.
		int count = listeners.size();

		// Loop through listeners firing the event.
		for (int i = 0; i < count; i++)
		{
			PointProbeListener listener = (PointProbeListener) listeners.elementAt(i);

			// A type code outside the three constants notifies no one.
			switch(type)
			{
			case EVENT_CLICK:
				listener.onClick(event);
				break;

			case EVENT_DOUBLE_CLICK:
				listener.onDoubleClick(event);
				break;

			case EVENT_MOUSE_DOWN:
				listener.onMouseDown(event);
				break;
			}
		}
	}

	/**
	 * Handle an event
	 * <p>
	 * This is a helper function that converts the pixel location and
	 * generates the event.
	 * @param type the type of the event
	 * @param mouseX x location of the mouse
	 * @param mouseY y location of the mouse
	 * @param param object
	 * @return true if the event is handled
	 */
	protected boolean _handleEvent(int type, int mouseX, int mouseY, Object param)
	{
		// calculate transformation matrices
		Matrix4x4 localToRootMatrix = new Matrix4x4();
		// Fresh matrices handed to findManagedViewport, then to reverseTransformPoint for the
		// mapping from NDC back to local coordinates.
		Matrix4x4 rootToLocalMatrix = new Matrix4x4();

		// convert from pixels to NDC
		PointFloat3 ndcPoint = _convertToViewportNDC (_sceneNodeBase.findManagedViewport(localToRootMatrix, rootToLocalMatrix), mouseX, mouseY);

		// Reverse transform NDC viewport coordinates into worldspace + obj
		PointFloat3 worldCoords = SceneNodeInteractorBase.reverseTransformPoint(ndcPoint.getValue(0), ndcPoint.getValue(1), localToRootMatrix, rootToLocalMatrix, AxesPlaneEnum.XY);
		if (worldCoords == null)  return true;

		// generate the event.
		_generatePointProbeEvent(type, worldCoords.getValue(0), worldCoords.getValue(1), param);

		// Always true. The point is mapped on the XY plane and only x and y are sent, so no z
		// value reaches listeners.
		return true;
	}
}
