package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.Rotation;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * <p>
 * The Camera class defines an instance of a camera: the view volume, position and
 * orientation.  The view volume can be an orthographic <a
 * href="com.zalnono.openviz2.viewer.ViewVolume.html">ViewVolume</a> or a perspective <a
 * href="com.zalnono.openviz2.viewer.Frustum.html">
 * Frustum</a>.
 * </p>
 * <p>
 * Note that the <a href="#zoom(double)">zoom(double)</a> method requires that the
 * view volume is not null and that the zoom factor is greater than zero.
 * </p>
 */

public final class Camera extends ReadOnlyCamera implements ICamera
{

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor for Camera. Creates a camera with the following characteristics:
	 * <dl>
	 * <dt>viewVolume</dt>
	 * <dd>ViewVolumeDefault</dd>
	 * <dt>position</dt>
	 * <dd>PositionDefault</dd>
	 * <dt>orientation</dt>
	 * <dd>OrientationDefault</dd>
	 * </dl>
	 */
	public Camera()
	{
		this(ReadOnlyCamera.ViewVolumeDefault, ReadOnlyCamera.PositionDefault, ReadOnlyCamera.OrientationDefault, false);
	}

	/**
	 * Constructor with values for Camera. Creates a camera with the following characteristics:
	 * @param viewVolume The view volume for the camera
	 * @param position The position for the camera
	 * @param orientation The orientation for the camera
	 * @param flipStereoLeftAndRight If true, flip left and right stereo during rendering
	 */
	public Camera(ViewVolumeBase viewVolume,  PointFloat3 position, Rotation orientation, boolean flipStereoLeftAndRight)
	{
		super(viewVolume,  position, orientation, flipStereoLeftAndRight);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.openviz2.viewer.ICamera#setOrthographic(com.zalnono.openviz2.viewer.ViewVolume)
	 */
	public void setOrthographic(ViewVolume viewVolume)
	{
		// The camera stores a new ViewVolume built from the argument, not the argument itself.
		_viewVolume = new ViewVolume(viewVolume);
		// orthographic view volumes must be symmetric
		Debug.assert_(_viewVolume.isSymmetric());
		// The type is set only here and in setPerspective, so it always matches the class of
		// _viewVolume.
		_type = CameraTypeEnum.ORTHOGRAPHIC;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.openviz2.viewer.ICamera#setPerspective(com.zalnono.openviz2.viewer.Frustum)
	 */
	public void setPerspective(Frustum frustum)
	{
		_viewVolume = new Frustum(frustum);
		// perspective view volumes must be symmetric
		Debug.assert_(_viewVolume.isSymmetric());
		_type = CameraTypeEnum.PERSPECTIVE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.openviz2.viewer.ICamera#setPosition(com.zalnono.openviz2.fw.PointFloat3)
	 */
	public void setPosition(PointFloat3 position)
	{
		_position = new PointFloat3(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.openviz2.viewer.ICamera#setOrientation(com.zalnono.openviz2.fw.Rotation)
	 */
	public void setOrientation(Rotation orientation)
	{
		_orientation = new Rotation(orientation);
	}

	/**
	 * Set the aspect ratio of the camera. NaN and infinite values are ignored.
	 * 
	 * @param aspectRatio the value for the aspect ratio.
	 */
    public void setAspectRatio(double aspectRatio)
	{
		// A NaN or infinite ratio leaves the view volume unchanged. Zero collapses the width, and
		// a negative ratio swaps xMin and xMax.
		if (Double.isNaN(aspectRatio) || Double.isInfinite(aspectRatio))
        {
            return;
        }
        // Keeps the x centre and sets width = aspectRatio × height. Example: x −1..1, y −1..1,
        // aspect 1.5 gives x −1.5..1.5, with y unchanged.
        double mid = 0.5 * (_viewVolume.getXMin() + _viewVolume.getXMax());
        double halfWidth = 0.5 * aspectRatio * (_viewVolume.getYMax() - _viewVolume.getYMin());
		_viewVolume.setXMin(mid - halfWidth);
        _viewVolume.setXMax(mid + halfWidth);
	}

	/**
	 * Point the camera at a particular location in space.
	 * 
	 * @param pos Specifies the location in space that you want to point the camera to.
	 */
	public void pointAt(PointFloat3 pos)
	{
		// pos must differ from the position, or the direction vector below is zero-length.
		Debug.assert_(!_position.epsilonEquals(pos));
		PointFloat3 tempPos = new PointFloat3(pos).subtract(_position);
		// Only the orientation changes: it becomes the rotation taking DirectionDefault onto the
		// vector toward pos. The position is kept.
		_orientation = new Rotation(DirectionDefault, tempPos);
	}

	/**
	 * Zoom the camera.  The ViewVolume must not be null.
	 * @param factor This value must be greater than zero.  The value 1 causes no zooming.
	 * The x and y extents of the view volume are scaled about their centers by 1 / factor.
	 */
	public void zoom(double factor)
	{
		Debug.assert_(factor > 0.0);
		Debug.assert_(_viewVolume != null);
		// use the inverse because we want the view volume to get
		// smaller when we zoom in
		factor = 1 / factor;

		// Each bound moves toward its midpoint: new = mid + (old − mid)/factor. Example: x −2..2
		// with factor 2 gives −1..1, and factor 0.5 gives −4..4. z is untouched.
		double x0 = _viewVolume.getXMin();
		double x1 = _viewVolume.getXMax();
		double xMid = 0.5 * (x0 + x1);
		_viewVolume.setXMin((1 - factor) * xMid + (factor * x0));
		_viewVolume.setXMax((1 - factor) * xMid + (factor * x1));

		double y0 = _viewVolume.getYMin();
		double y1 = _viewVolume.getYMax();
		double yMid = 0.5 * (y0 + y1);
		_viewVolume.setYMin((1 - factor) * yMid + (factor * y0));
		_viewVolume.setYMax((1 - factor) * yMid + (factor * y1));
	}
}
