/*
 * Holds a view volume as x, y and z bounds plus an orthographic or perspective type, and builds a
 * 4x4 projection matrix and its inverse from it. setOrtho and setPerspective store depth negated:
 * zMin is minus the far distance and zMax is minus the near distance, and getNear and getFar
 * negate it back. The static create methods start from the default volume and then call one
 * protected setter, which overwrites all seven fields. Both matrix methods read the fields at call
 * time and expect each max to exceed its min.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

public class ViewVolumeBase implements Cloneable
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    /**
     * Unlike setOrtho, the depth range is fixed at -1..1 rather than derived from near and far, so
     * getNear returns -1 and getFar returns 1 for this volume.
     */
    protected void setOrtho2D(double left, double right, double bottom, double top) {
		Debug.assert_(right > left && top > bottom);
		_xMin = left;
		_xMax = right;
		_yMin = bottom;
		_yMax = top;
		_zMin = -1;
		_zMax = 1;
		_type = ViewVolumeTypeEnum.ORTHOGRAPHIC;
		}
    public ViewVolumeBase(double xMin, double xMax, double yMin, double yMax,
		       double zMin, double zMax, ViewVolumeTypeEnum type) {
		_xMin = xMin;
		_xMax = xMax;
		_yMin = yMin;
		_yMax = yMax;
		_zMin = zMin;
		_zMax = zMax;
		_type = type;
		}

    
    /**
     * Same box as setOrtho2D(-1, 1, -1, 1): the unit cube, orthographic.
     */
    public ViewVolumeBase() {
		_xMin = -1;
		_xMax =  1;
		_yMin = -1;
		_yMax =  1;
		_zMin = -1;
		_zMax =  1;
		_type = ViewVolumeTypeEnum.ORTHOGRAPHIC;
		}

    public ViewVolumeBase(ViewVolumeBase src) {
		// Copy constructor
		Debug.assert_(src != null);
		_xMin = src._xMin;
		_xMax = src._xMax;
		_yMin = src._yMin;
		_yMax = src._yMax;
		_zMin = src._zMin;
		_zMax = src._zMax;
		_type = src._type;
		}

    protected void setPerspective(double vertFieldOfView, double aspect,
			  double nearDist, double farDist) {
    		// vertFieldOfView  Specifies the field of view angle,
    		// in radians, in the y direction.
    		// aspect           Specifies the aspect ratio
    		// nearDist         Specifies the distance from the
    		// viewer to the near clipping plane (always positive)
    		// farDist          Specifies	the distance from the
    		// viewer to the far clipping plane (always positive)
    		
    		
    		
    		Debug.assert_(nearDist > 0 && farDist > nearDist);
    		Debug.assert_(vertFieldOfView > 0 &&
    			  vertFieldOfView <= java.lang.Math.PI);
    		Debug.assert_(aspect > 0);
    		
    		// This is half the visible height at the near plane. For example, a field of view of
    		// PI/2, aspect 2, near 1 and far 10 gives tan(PI/4) = 1, so y spans -1..1, x spans
    		// -2..2 and z spans -10..-1.
    		double height = nearDist * (java.lang.Math.tan(0.5 * vertFieldOfView));
    		
    		_yMin = -height;
    		_yMax =  height;
    		_xMax =  aspect * height;
    		_xMin = -_xMax;
    		
    		// Far becomes zMin and near becomes zMax, which keeps zMin < zMax as the matrix
    		// methods require.
    		_zMin = -farDist;
    		_zMax = -nearDist;
    		_type = ViewVolumeTypeEnum.PERSPECTIVE;
    		}

    protected void setOrtho(double left, double right, double bottom, double top,
			double nearDist, double farDist) {
    		// left          Specifies the coordinates for the left and
    		// right vertical clipping planes.
    		// right         
    		// bottom        Specifies the coordinates for the bottom and
    		// top           top horizontal clipping planes.
    		// nearDist      Specifies the distances to the nearer and
    		// farDist       farther depth clipping planes.
    		
    		
    		Debug.assert_(right > left && top > bottom);
    		Debug.assert_(nearDist > 0 && farDist > nearDist);
    		
    		_xMin = left;
    		_xMax = right;
    		_yMin = bottom;
    		_yMax = top;
    		_zMin = -farDist;
    		_zMax = -nearDist;
    		_type = ViewVolumeTypeEnum.ORTHOGRAPHIC;
    		}


    
    public final double getAspect() {
		// Width over height; the example perspective volume gives 4 / 2 = 2, the aspect passed in.
		// A zero height yields Infinity or NaN, not an exception.
		return (_xMax - _xMin) / (_yMax - _yMin);
		}

    
    public final double getNear() {
		return -_zMax;
		}

    
    public final double getFar() {
		return -_zMin;
		}

    
    public final double getXMin() {return _xMin;}
    
    public final void setXMin(double value) {_xMin = value;}
    
    public final double getXMax() {return _xMax;}
    
    public final void setXMax(double value) {_xMax = value;}
    
    public final double getYMin() {return _yMin;}
    
    public final void setYMin(double value) {_yMin = value;}
    
    public final double getYMax() {return _yMax;}
    
    public final void setYMax(double value) {_yMax = value;}
    
    public final double getZMin() {return _zMin;}
    
    public final void setZMin(double value) {_zMin = value;}
    
    public final double getZMax() {return _zMax;}
    
    public final void setZMax(double value) {_zMax = value;}


    
    public final double getHeight() {
		return (_yMax - _yMin);
		}
    
    // Projection matrix of this view volume, shifted by the given translation
    public Matrix4x4 getTransform(float xTranslate,
                        float yTranslate) {
        Matrix4x4 m = new Matrix4x4();
        double iw, ih, id;
        
        Debug.assert_(_xMax > _xMin);
        Debug.assert_(_yMax > _yMin);
        Debug.assert_(_zMax > _zMin);
        iw = 1.0 / (_xMax - _xMin);
        ih = 1.0 / (_yMax - _yMin);
        id = 1.0 / (_zMax - _zMin);
        // The x and y scales are 2*near over width and height, since zMax is -near, and row 3
        // copies -z into w for the perspective divide. For the example volume, entries (0,0),
        // (1,1), (2,2) and (2,3) become 0.5, 1, -11/9 and -20/9.
        if (_type == ViewVolumeTypeEnum.PERSPECTIVE) {
				m.setValue(0, 0, -2.0 * _zMax * iw);
				// Adding the translation to the bounds sum acts like moving both x bounds by half
				// of it. Here it sits in column 2; the orthographic branch puts it in column 3.
				m.setValue(0, 2, (_xMax + _xMin + xTranslate) * iw);
				m.setValue(1, 1, -2.0 * _zMax * ih);
				m.setValue(1, 2, (_yMax + _yMin + yTranslate) * ih);
				m.setValue(2, 2, (_zMax + _zMin) * id);
				m.setValue(2, 3, -2.0 * _zMax * _zMin * id);
				m.setValue(3, 2, -1.0);
				m.setValue(3, 3, 0);
			} else if (_type == ViewVolumeTypeEnum.ORTHOGRAPHIC) {
				m.setValue(0, 0, 2.0 * iw);
				m.setValue(0, 3, -(_xMax + _xMin + xTranslate) * iw);
				m.setValue(1, 1, 2.0 * ih);
				m.setValue(1, 3, -(_yMax + _yMin + yTranslate) * ih);
				m.setValue(2, 2, -2.0 * id);
				m.setValue(2, 3, (_zMax + _zMin) * id);
			}
			else
			{
				// Reached when _type is neither constant, such as a null passed to the
				// seven-argument constructor.
				throw new Error("Invalid view volume type");
			}
        return m;
        }

    
    public Matrix4x4 getTransform() {
        return getTransform(0f, 0f);
        }

    public Matrix4x4 getInverseTransform() {
        Matrix4x4 m = new Matrix4x4();
		Debug.assert_(_xMax > _xMin);
		Debug.assert_(_yMax > _yMin);
		Debug.assert_(_zMax > _zMin);
	// Here lhs is 0.5/near, so (0,0) is width/(2*near), the reciprocal of the forward x scale. The
	// example volume gives 2 against the forward 0.5.
	if (_type == ViewVolumeTypeEnum.PERSPECTIVE) {
			double lhs = -0.5 / _zMax;
			double rhs = 1.0 / (2.0 * _zMax * _zMin);
			m.setValue(0, 0, lhs * (_xMax - _xMin));
			m.setValue(0, 3, lhs * (_xMax + _xMin));
			m.setValue(1, 1, lhs * (_yMax - _yMin));
			m.setValue(1, 3, lhs * (_yMax + _yMin));
			m.setValue(2, 2, 0);
			m.setValue(2, 3, -1);
			m.setValue(3, 2, -rhs * (_zMax - _zMin));
			m.setValue(3, 3, -rhs * (_zMax + _zMin));
		} else if (_type == ViewVolumeTypeEnum.ORTHOGRAPHIC) {
			// Half-extent scales and centre offsets take -1..1 back to the box; the negative z
			// scale undoes the forward flip.
			m.setValue(0, 0, 0.5 * (_xMax - _xMin));
			m.setValue(0, 3, 0.5 * (_xMax + _xMin));
			m.setValue(1, 1, 0.5 * (_yMax - _yMin));
			m.setValue(1, 3, 0.5 * (_yMax + _yMin));
			m.setValue(2, 2, -0.5 * (_zMax - _zMin));
			m.setValue(2, 3, 0.5 * (_zMax + _zMin));
		}
	else
		{
			throw new Error("Invalid view volume type");
		}
        return m;
        }
    public boolean isPerspective() {
		if (_type == ViewVolumeTypeEnum.PERSPECTIVE)
			return true;
		         
		else
			return false;
		}
	public final boolean isSymmetric() {
		// True when both the x and y bounds are centred on zero, as judged by Common.isEqual.
		return (Common.isEqual(-_xMin, _xMax) && Common.isEqual(-_yMin, _yMax));
		}
	

	/**
	 * Built through the copy constructor, so the result's runtime class is ViewVolumeBase even
	 * when called on a subclass.
	 */
	protected Object clone() {
	return new ViewVolumeBase(this);
	}


	public static ViewVolumeBase createPerspective(double vertFieldOfView, double aspect,
									   double nearDist, double farDist){
	        ViewVolumeBase v = new ViewVolumeBase();
			v.setPerspective(vertFieldOfView, aspect, nearDist, farDist);
			 return v;						   	

	}
	static ViewVolumeBase createOrthographic(double left, double right,
		double bottom, double top, double nearDist, double farDist){
	    ViewVolumeBase v = new ViewVolumeBase();
		v.setOrtho(left, right, bottom, top, nearDist, farDist);
	    return v;
	}
	static ViewVolumeBase createOrtho2D(double left, double right,
		double bottom, double top) {
		ViewVolumeBase v = new ViewVolumeBase();
		v.setOrtho2D(left, right, bottom, top);
		return v;
	}
	

    protected double _xMin;
    protected double _xMax;
    protected double _yMin;
    protected double _yMax;
    protected double _zMin;
    protected double _zMax;
    protected ViewVolumeTypeEnum _type;

}
