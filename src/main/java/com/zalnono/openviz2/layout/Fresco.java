/*
 * Builds a scene node that places all its children beneath an inner FrescoSceneNode. The
 * constructor gives that node a matrix attribute and attaches it as this component's own child.
 * addChild, insertChildAt, removeChild, removeAllChildren and getMaxChildIndex then forward to the
 * inner node, and simpleUpdate does nothing.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.viewer.FrescoSceneNode;

/**
 * Render a fresco environment map
 */
public class Fresco extends ComponentSceneNode implements ISimpleDispatched 
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	FrescoSceneNode frescoSceneNode;
	private static final String releaseVersion = "OV241/40419";

	/**
	 * Constructs the object with the default name
	 */

public Fresco() { this("Fresco"); }
	/**
	 * Constructs the object; children are added below a fresco scene node
	 */

public Fresco(String instanceName) { 
		super(instanceName); 

		_setDispatcher(new SimpleDispatcher(this));

        frescoSceneNode = new FrescoSceneNode();

        Matrix4x4 matrix = new Matrix4x4();
        // Only the entry at row and column 2 is changed, and the matrix is attached with
        // binary-operation behavior.
        matrix.setValue(2,2, 1.0e-14);
        AttributeMatrix4x4 attrMatrix = new AttributeMatrix4x4("matrix",
                                                               matrix,
                                                               new PointFloat3(),
                                                               AttributeBehaviorModeEnum.BINARY_OPERATION);
        frescoSceneNode.getAttributeList().addAttribute(attrMatrix);

		// super.addChild is required because this class's addChild forwards to frescoSceneNode and
		// would add the node to itself.
		super.addChild(frescoSceneNode);
	}
	/**
	 * Gets the release information (version) of the class
	 */
	public String getReleaseInfo() { return releaseVersion; }

	public void 
	simpleUpdate() {
	}
	public void addChild(ISceneNode p) {

		frescoSceneNode.addChild(p);
	}
	public void insertChildAt(ISceneNode p, int index) {

		frescoSceneNode.insertChildAt(p, index);
	}
	/**
	 * Reports the inner node's children, the ones callers added, not this wrapper's single child.
	 */
	public int getMaxChildIndex() {
		return frescoSceneNode.getMaxChildIndex();
	}
	public void removeChild(ISceneNode p) {
		frescoSceneNode.removeChild(p);

	}
	public void removeAllChildren() {
		frescoSceneNode.removeAllChildren();

	}	
}
