package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for manipulators. _geometryRoot holds _geometryGroup, whose children are the parts. Each
 * part shows one slot group at a time: slot 0 holds the inactive geometry and slot 1 the active
 * geometry.
 */
public abstract class ManipulatorBase extends InteractorBase implements IManipulator {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * Attached to _geometryGroup in the constructor and inherited below it. setVisible keeps its
	 * value equal to the visibility flag.
	 */
	private AttributeBoolean pickableAttribute = new AttributeBoolean("pickableSceneNode", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);

	protected SceneNodeInteractorBase _sceneNodeBase = new SceneNodeInteractorBase();

	protected GroupSceneNode _geometryRoot = null;
	protected GroupSceneNode _geometryGroup = new GroupSceneNode();
	protected ISceneParent _parent;
	protected ISceneNode _child;

	protected GroupSceneNode _activePart;
	protected boolean _bActive;

	// location of the mouse in NDC space.
	protected float _ndcX;
	protected float _ndcY;

	/**
	 * Part name to part group. _addPart ignores a name that is already present.
	 */
	private Hashtable partsByName = new Hashtable();
	/**
	 * Part group to a Vector of its slot groups. _addPart creates one empty GroupSceneNode per
	 * slot.
	 */
	private Hashtable partVectors = new Hashtable();

	private boolean visible = true;

	/**
	 * abstract routine which completes the activation process for
	 * subclasses.
	 */ 
	abstract protected void _finishUpdate();

	/**
	 * _sceneNodeBase points at _geometryRoot, so the transform is computed from the manipulator's
	 * root.
	 */
	protected Matrix4x4 _getAccumulatedMatrixWithProjection(Matrix4x4 mat)
	{
		return _sceneNodeBase.computeTransformFromSceneNode(mat);
	}

	
	///////////////////////////////////////////////////////////////////////////
	//
	// Returns the root of the manipulator's geometry.
    //
    public IGroupSceneNode getRoot()
    {
    	return _geometryRoot;
    }

	/** 
	 * Clears the active state and completes the update.
	 */
	protected void _deactivate()
	{
		// The state is cleared before _finishUpdate so subclasses finish with the manipulator
		// inactive.
		_bActive = false;
		_activePart = null;
		_finishUpdate();
	}

	/** 
	 * Sets each part to its active or inactive geometry, depending on
	 * whether it holds a selected scene node, and records the active part.
	 */
	public final void updateState( ISelectionList selection )
	{
		if (selection == null) {
			throw new IllegalArgumentException("null selection list");
		}

		// by default we'll be inactive.
		_bActive = false;
		
		// Cleared before the enabled/visible check, so a disabled or hidden manipulator always
		// reports inactive.
		_activePart = null;

		if (!_enabled || !visible) {
			return;
		}

		// find out if the selected item is part of us at all.
		ISceneNode sceneNode;
		boolean found;

		// getMaxChildIndex returns the last index, so one is added to get the count. For example,
		// max index 2 gives 3 parts, and an empty group gives -1 and no iterations.
		int n = _geometryGroup.getMaxChildIndex();
		n++;
		for (int i = 0; i < n; i++) {
			// Every child of _geometryGroup is treated as a part and must be a GroupSceneNode.
			GroupSceneNode part =
						(GroupSceneNode)_geometryGroup.getChildren().elementAt(i);
			// The selection is tested before removeAllChildren, because the search walks the
			// part's current children.
			found = hasSelectedLeaf(part, selection);
			part.removeAllChildren();

			// If several parts hold selected leaves, the last one in child order becomes
			// _activePart.
			if (found) { //  part was selected
				sceneNode = _findPart(part, true);
				_bActive = true;
				_activePart = part;
			} else {
				sceneNode = _findPart(part, false);
			}
			// Null only for a part never registered through _addPart; such a part is left empty.
			if (sceneNode != null) {
				part.addChild(sceneNode);
			}
		}
		_finishUpdate();
	}

	/**
	* Sets the inactive geometry of the named part.
	*/
	public final void setPart(String partName, ISceneNode sceneNode)
	{
		// An unknown name throws. A null sceneNode empties the slot.
		GroupSceneNode part = (GroupSceneNode)partsByName.get(partName);
		if (part == null) {
			throw new IllegalArgumentException("invalid part name");
		}
		_setPartGeometry(part, sceneNode, false); // false = not activating
	}

	/**
	 * Returns the specified inactive part of the manipulator,
	 * null if no part is set.
	 *
	 */
	public final ISceneNode getPart(String partName)
	{
		GroupSceneNode part = (GroupSceneNode)partsByName.get(partName);
		if (part == null) {
			throw new IllegalArgumentException("invalid part name");
		}

		// This is the slot-0 group. _setPartGeometry clears it before adding, so it holds at most
		// one child.
		part = (GroupSceneNode)_findPart(part, false);
		int count = part.getMaxChildIndex() +1;
		Debug.assert_(count == 0 || count == 1);
		ISceneNode child = null;
		if (count == 1) {
			child = (ISceneNode)part.getChildren().elementAt(0);
		}
		return child;
	}

	/** 
	 * Sets the active geometry of the named part.
	 */
	public final void setActivePart(String partName, ISceneNode sceneNode)
	{
		GroupSceneNode part = (GroupSceneNode)partsByName.get(partName);
		if (part == null) {
			throw new IllegalArgumentException("invalid part name");
		}

		_setPartGeometry(part, sceneNode, true); // true = activating
	}

	/**
	 * Returns the active geometry of the named part, null if no
	 * part is set.
	 */
	public final ISceneNode getActivePart(String partName)
	{
		GroupSceneNode part = (GroupSceneNode)partsByName.get(partName);
		if (part == null) {
			throw new IllegalArgumentException("invalid part name");
		}
		part = (GroupSceneNode)_findPart(part, true);
		int count = part.getMaxChildIndex() +1;
		Debug.assert_(count == 0 || count == 1);
		ISceneNode child = null;
		if (count == 1) {
			child = (ISceneNode)part.getChildren().elementAt(0);
		}
		return child;
	}

	/**
	* Sets the geometry in the given slot of the named part.
	*/
	public final void setPartByIndex(String partName, int index,
								  ISceneNode sceneNode)
	{
		GroupSceneNode part = (GroupSceneNode)partsByName.get(partName);
		if (part == null) {
			throw new IllegalArgumentException("invalid part name");
		}
		_setPartGeometry(part, sceneNode, index);
	}

	public final ISceneNode getPartByIndex(String partName, int index)
	{
		GroupSceneNode part = (GroupSceneNode)partsByName.get(partName);
		if (part == null) {
			throw new IllegalArgumentException("invalid part name");
		}

		// The index must be below the slot count given in _addPart, or the Vector lookup throws.
		part = (GroupSceneNode)_findPart(part, index);
		int count = part.getMaxChildIndex() +1;
		Debug.assert_(count == 0 || count == 1);
		ISceneNode child = null;
		if (count == 1) {
			child = (ISceneNode)part.getChildren().elementAt(0);
		}
		return child;
	}

	public final void setParent(ISceneNode parent)
	{
		if (parent == null)
		{
			throw new IllegalAccessError("null parent");
		}
		
		// The parent must also implement ISceneParent, or this cast throws ClassCastException.
		ISceneParent sceneParent = (ISceneParent)parent;
		
		// Detaching first keeps _geometryRoot from ending up under two parents.
		detach();
		sceneParent.addChild(_geometryRoot);
		_parent = sceneParent;
	}
	
	public final void setChild(ISceneNode child)
	{
		if (child == null)
		{
			throw new IllegalAccessError("null parent");
		}
		
		detach();

		// if this child used to have a parent, re-parent this new geometry
		// group.
		ISceneParent childParent = (ISceneParent)child.getParentSceneNode();
		// The child's former parent now holds _geometryRoot in its place, which inserts the
		// manipulator between them.
		if (childParent != null) {
			childParent.removeChild(child);
			childParent.addChild(_geometryRoot);
			_parent = childParent;
		}
		_geometryRoot.addChild(child);
		_child = child;	
	}

	public final void detach()
	{
		// The wrapped child is handed to _parent before _geometryRoot is removed from it.
		// Afterwards both fields are null.
		if (_child != null)
		{
			_geometryRoot.removeChild(_child);
			if (_parent != null) {
				_parent.addChild(_child);
			}
			_child = null;
		}
		
		if (_parent != null)
		{
			_parent.removeChild(_geometryRoot);
			_parent = null;
		}
	}


	/**
	 * The default starts nothing. ManipulatorInteractor calls this right after making the
	 * manipulator active.
	 */
	public boolean startManipulator(double ndcX, double ndcY, Object otherData) {
		return false;
	}

	/**
	 * Adds the node in the first slot of each part back to the part.
	 */
	protected final void _build()
	{
		// Replaces what each part holds with its slot-0 group. A part added with zero slots makes
		// firstElement throw.
		Enumeration parts = partsByName.elements();
		while (parts.hasMoreElements()) {
			IGroupSceneNode parent = (IGroupSceneNode)parts.nextElement();
			ISceneNode child = (ISceneNode)((Vector)partVectors.get(parent)).firstElement();			
			if (child == null) {
				continue;
			}
			((GroupSceneNode)parent).removeAllChildren();
			parent.addChild(child);
		}
	}

	/** 
	 * Sets the active (slot 1) or inactive (slot 0) geometry of the part.
	 */ 
	protected final void _setPartGeometry(GroupSceneNode part,
										ISceneNode sceneNode,
										boolean activate)
	{
		// Maps active to slot 1 and inactive to slot 0.
		final int index = activate ? 1 : 0;
		_setPartGeometry(part, sceneNode, index);
	}

	/**
	 * Copies the specified sceneNode to the specified part.
	 */
	protected final void _setPartGeometry(GroupSceneNode part,
											ISceneNode sceneNode,
											int index)
	{

		// The index must be below the part's slot count.
		GroupSceneNode destNode = 
			(GroupSceneNode)((Vector)partVectors.get(part)).elementAt(index);

		// The slot holds at most one node. The caller's node goes inside the slot group, never
		// directly under the part.
		destNode.removeAllChildren();
		
		if (sceneNode != null) {
			destNode.addChild(sceneNode);
		}
	}

	/**
	 * Adds a part with two slots, for its "inactive" and "active"
	 * geometry.
	 */
	protected final void _addPart(String partName, GroupSceneNode part) 
	{
		// Two slots: 0 for inactive geometry, 1 for active geometry.
		_addPart(partName, part, 2);
	}

	/**
	 * Base routine that adds the passed part to the manipulator.
	 * The number of slots is the number of sceneNodes you
	 * might attach to the part.  (e.g. two if you're going to
	 * make inactive and active versions)
	 */
	protected final void _addPart(String partName, 
									GroupSceneNode part, 
									int slotCount)
	{
		if (part == null) {
			throw new IllegalArgumentException("null group passed");
		}
		// A duplicate name is ignored, and the first part registered under it stays.
		if (partsByName.get(partName) != null) {
			return;
		}
		partsByName.put(partName, part);

		// A group may be registered under only one name.
		if ((Vector)partVectors.get(part) != null) {
			throw new IllegalArgumentException("record for group exists");
		}
		Vector v = new Vector();
		for (int i = 0; i < slotCount; i++) {
			v.addElement(new GroupSceneNode());
		}
		partVectors.put(part, v);
	}

	/**
	 * Routine that finds the specified part's current
	 * geometry.  If activated, this is the second
	 * vector element.  Otherwise it is the first.
	 */
	protected final ISceneNode _findPart(GroupSceneNode part, boolean activated)
	{
		// Slot 1 when activated, slot 0 otherwise.
		final int index = activated ? 1 : 0;
		return _findPart(part, index);
	}

	/**
	 * Helper routine that finds the geometry in the given slot of
	 * the specified part, or null if the part is unknown.
	 */
	protected final ISceneNode _findPart(GroupSceneNode part, int index)
	{
		// Returns null for a group never passed to _addPart.
		Vector v = (Vector)partVectors.get(part);
		if (v == null) {
			return null;
		}
		return (ISceneNode)v.elementAt(index);
	}

	/** 
	 * Replaces the children of the part with its active or inactive
	 * geometry.
	 */
	protected final void _activatePart(GroupSceneNode part, boolean active)
	{
		ISceneNode child = _findPart(part, active);
		part.removeAllChildren();
		part.addChild(child);
	}

	/**
	 * the virtual drawing routine, called by ManipulatorGroupSceneNode
	 * for its owner.  Subclasses may override it.
	 */
	protected void drawComponent(Context context) {
		// empty implementation
	}

	/**
	 * Always returns false.
	 */
	public final boolean cancelDrag()
	{
		return false;
	}

	/**
	 * These methods are here just to allow the IManipulator interface
	 * to look similar to the IInteractor interface.
	 */
	public final void track() {}
	public final void stopTracking() {}

	/** 
	 * makes all components visible or invisible.
	 */
	public final void setVisible(boolean v) {
		visible = v;
		_geometryGroup.setVisible(visible);

		// if groups are invisible, we want them to revert back to
		// inactive, but if we're just making them visible and they
		// were already active, we don't want to change the way they
		// were built.
		if (!visible && _activePart != null) {
			// Hiding while a part is active puts slot-0 geometry back. Showing leaves the parts as
			// they were built.
			_build();
		}
		pickableAttribute.setValue(new Boolean(visible));
	}

	public final boolean getVisible()
	{
		return visible;
	}

	/**
	 * Returns true if a part was selected in the last updateState call.
	 */ 
	public final boolean getActive()
	{
		// Also false after the manipulator is disabled, hidden or deactivated.
		return _bActive;
	}

	/**
	 * Returns the parent of the geometry root, or null if it has none.
	 */
	public final ISceneNode getSceneNode()
	{
		// Non-null only while the root is attached to a parent.
		return _geometryRoot.getParentSceneNode();
	}

	public ManipulatorBase(String name, GroupSceneNode root)
	{
		super(name);
		// The root must not be null; it is used immediately below.
		_geometryRoot = root;
		_sceneNodeBase.setSceneNode(_geometryRoot);

		// _geometryGroup sits under the root, so attaching the root brings all parts with it.
		_geometryRoot.addChild(_geometryGroup);
		_geometryGroup.getAttributeList().addAttribute(pickableAttribute);
		pickableAttribute.setValue(Boolean.TRUE);
	}

	/*
	 * helper routine that walks hierarchy and checks to see if a selected leaf
	 * node exists.
	 */
	private final boolean hasSelectedLeaf(GroupSceneNode node,
										  ISelectionList selection)
	{

		// we only have to find the first one, so we stop at the first
		// selected leaf.
		int n = node.getMaxChildIndex();
		n++;
		for (int i = 0; i < n; i++) {
			ISceneNode child = (ISceneNode)node.getChildren().elementAt(i);
			// Only non-group nodes are tested against the selection; groups are searched
			// recursively. Any IGroupSceneNode found must be a GroupSceneNode for the cast below.
			if (child instanceof IGroupSceneNode == false) {
				if (selection.isSceneNodeSelected(child)) {
					return true;
				}
			} else {
				if (hasSelectedLeaf((GroupSceneNode)child, selection)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
