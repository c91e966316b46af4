package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;

/**
 * <p/>
 * The Context class holds the current modes, attributes, and graphics state during a scene graph
 * traversal and passes transforms, cameras and drawing requests on to the renderer.
 * </p>
 * 
 */

public class Context extends RendererBridge
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

/**
     * Pushes a coordinate transform to apply to object coordinates.
     * @param matrix The <a href="com.zalnono.openviz2.fw.Matrix4x4.html">Matrix4x4</a> to push.
     */
	public void pushTransform(Matrix4x4 matrix)
    {
        super.pushMatrix( matrix );
    }

	/**
	 * pops a coordinate transform
	 */
	public void popTransform()
    {
        super.popMatrix( );
    }
	/**
	 * The camera last passed to setCamera, kept so getCamera has a fallback.
	 */
	private IReadOnlyCamera camera;
    /**
     * Sets the camera, both locally and on the renderer bridge.
     * @param camera The IReadOnlyCamera to use.
     */
	public void setCamera(IReadOnlyCamera camera)
    {
        // Stored locally before forwarding, so getCamera can still return it when the bridge
        // reports none.
        this.camera = camera;
		super.setCamera(camera);
    }
    /**
     * Gets the camera from the renderer bridge if one exists,
     * otherwise the camera last set on this context.
     * 
     * @return The <a href="com.zalnono.openviz2.viewer.IReadOnlyCamera.html">IReadOnlyCamera</a>.
     */
	public IReadOnlyCamera getCamera()
    {
		IReadOnlyCamera tmp = super.getCamera();
		// The bridge's camera takes precedence; the local one is used only when the bridge returns
		// null.
		if (tmp==null)
			tmp = camera;
		return(tmp);
	}
}
