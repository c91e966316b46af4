package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.viewer.Context;

/**
 * Group scene node whose draw() method calls the drawComponent()
 * method of its owning manipulator, if one is set.
 */
class ManipulatorGroupSceneNode extends GroupSceneNode {

	ManipulatorBase owner;

	public ManipulatorGroupSceneNode() {}

	public void draw(Context context) {
		// Without an owner, draw does nothing; this node never draws its children itself.
		if (owner != null) {
			owner.drawComponent(context);
		}
	}

	/**
	* Sets the manipulator whose drawComponent() is called by draw().
	*/
	public void setOwner(ManipulatorBase owner) {
		this.owner = owner;
	}

}
