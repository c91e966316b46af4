package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;

/**The Wall class describes a Wall Scene Node.
**/
public class Wall extends ComponentSceneNode 
				  implements ISimpleDispatched
{
	/**
	 * Scene node that places its children by an axis-order rotation followed by a translation to
	 * x, y, z.
	 */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
    private static final String releaseVersion  = "OV241/40419";
    private AttributeEnum orientationAttribute;
    private AttributeNumber xAttribute;
    private AttributeNumber yAttribute;
    private AttributeNumber zAttribute;
    private AttributeMatrix4x4 matrixAttribute;


	/**public Wall()
	**Wall constructor with a default name. This method creates and initializes
	**a new Wall object.
	**/
	public Wall()
    {
		this("Wall");
    }
    
    
	/**public Wall(String)
	**Wall constructor with an assignable name. This method creates and initializes
	**a new Wall object.
	**@param name a String containing the name of the wall to create.
	**/
	public Wall(String name)
    {
		super(name);
		// The "matrix" attribute is the one Viewport3D looks up when accumulating light
		// transforms.
		AttributeList list = getAttributeList();
		orientationAttribute = new AttributeEnum("orientation", AxisOrderEnum.XYZ);
		list.addAttribute(orientationAttribute);
		xAttribute = new AttributeNumber("x", new Float(0));
		list.addAttribute(xAttribute);
		yAttribute = new AttributeNumber("y", new Float(0));
		list.addAttribute(yAttribute);
		zAttribute = new AttributeNumber("z", new Float(0));
		list.addAttribute(zAttribute);
		matrixAttribute = new AttributeMatrix4x4("matrix",
			new Matrix4x4(), new PointFloat3(), 
			AttributeBehaviorModeEnum.BINARY_OPERATION);
		list.addAttribute(matrixAttribute);
	
		_setDispatcher(new SimpleDispatcher(this));
    }


	/**public final synchronized AxisOrderEnum getOrientation()
	**Get the current value of the Orientation property.
	**
	**@return an AxisOrderEnum value describing
	**the current orientation of the wall.
	**/
	public final synchronized AxisOrderEnum getOrientation()
	{
		return((AxisOrderEnum)orientationAttribute.getValue());
	}


	/**public final synchronized void setOrientation(AxisOrderEnum)
	**Set the value of the Orientation property.
	**
	**@param o an AxisOrderEnum value describing
	**the desired orientation of the wall.
	**/
	public final synchronized void setOrientation(AxisOrderEnum o)
	{
		// Setters send an update only when the value actually changes. A NaN coordinate never
		// compares equal, so setting NaN always sends an update.
		if (getOrientation() == o) return;
		orientationAttribute.setValue(o);
		sendUpdateNeeded();
	}


	/**public final synchronized float getX()
	**Get the current X coordinate of the wall.
	**
	**@return a float value describing the current x coordinate of the wall.
	**/
	public final synchronized float getX()
	{
		return(xAttribute.getValue().floatValue());
	}


	/**public final synchronized void setX(float)
	**Set the x coordinate of the wall to a desired value.
	**
	**@param x a float value describing the desired x coordinate of the wall.
	**/
	public final synchronized void setX(float x)
	{
		if (getX() == x) return;
		xAttribute.setValue(new Float(x));
		sendUpdateNeeded();
	}


	/**public final synchronized float getY()
	**Get the current Y coordinate of the wall.
	**
	**@return a float value describing the current Y coordinate of the wall.
	**/
	public final synchronized float getY()
	{
		return(yAttribute.getValue().floatValue());
	}


	/**public final synchronized void setY(float)
	**Set the Y coordinate of the wall to a desired value.
	**
	**@param y a float value describing the desired Y coordinate of the wall.
	**/
	public final synchronized void setY(float y)
	{
		if (getY() == y) return;
		yAttribute.setValue(new Float(y));
		sendUpdateNeeded();
	}


	/**public final synchronized float getZ()
	**Get the current Z coordinate of the wall.
	**
	**@return a float value describing the current Z coordinate of the wall.
	**/
	public final synchronized float getZ()
	{
		return(zAttribute.getValue().floatValue());
	}


	/**public final synchronized void setZ(float)
	**Set the Z coordinate of the wall to a desired value.
	**
	**@param z a float value describing the desired Z coordinate of the wall.
	**/
	public final synchronized void setZ(float z)
	{
		if (getZ() == z) return;
		zAttribute.setValue(new Float(z));
		sendUpdateNeeded();
	}


    /**
     * A null property fails the instanceof check and throws. ALL resets ORIENTATION through Z. Any
     * other enumerator resets just that one property.
     */
    public synchronized void resetProperty(WallPropertyEnum property)
    {
		if (!(property instanceof WallPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}
		
		int firstprop = property == WallPropertyEnum.ALL ? WallPropertyEnum.ORIENTATION.getValue() : property.getValue();
		int lastprop  = property == WallPropertyEnum.ALL ? WallPropertyEnum.Z.getValue() : property.getValue();
		
		// The enum values are consecutive, so value minus base indexes the array. For example, X
		// is 3, minus 2 gives 1, which selects xAttribute.
		int base = WallPropertyEnum.ORIENTATION.getValue();
		
		boolean changed = false;
		IAttribute attributes[] = new IAttribute[] {orientationAttribute,
			xAttribute, yAttribute, zAttribute};
		for (int i = firstprop; i <= lastprop; i++)
		{
			// The source mode is read before resetting, because an update is only needed if a
			// reset attribute had been set by the user. Once changed is true, later modes are not
			// read, but every attribute in range is still reset.
			changed = changed || attributes[i - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
			attributes[i - base].resetValue();
			
		}

		if (changed)
		  sendUpdateNeeded();
	}


	public String getReleaseInfo()
	{
		return(releaseVersion);
	}


	/**public synchronized void simpleUpdate()
	**Recalculate the transforms after the position parameters have changed.  
	**This method is automatically called when the orientation or x, y, or z coordinate have been changed.  
	**/
    public synchronized void simpleUpdate()
    {
		Matrix4x4 m = null;
		// Angles are in radians. XYZ uses identity, and the other orders use quarter- and
		// half-turn Euler rotations.
		double half_pi = Math.PI / 2.;

		AxisOrderEnum orientation = getOrientation();
		
		if (orientation == AxisOrderEnum.XYZ)
		{
	   		m = new Matrix4x4();
		}
		else if (orientation == AxisOrderEnum.XZY)	  		
		{
			m = Matrix4x4.createEulerRotation(half_pi, 0, 0);
	   	}
		else if (orientation == AxisOrderEnum.YXZ)
		{
			m = Matrix4x4.createEulerRotation(2. * half_pi, 0, half_pi);
		}
		else if (orientation == AxisOrderEnum.YZX) 
		{
			m = Matrix4x4.createEulerRotation(half_pi, 0, half_pi);
		}
		else if (orientation == AxisOrderEnum.ZXY)
		{
			m = Matrix4x4.createEulerRotation(-half_pi, -half_pi, 0);
		}
		else if (orientation == AxisOrderEnum.ZYX)
		{
			m = Matrix4x4.createEulerRotation(0, -half_pi, 0);
		}

		// The rotation is stored first, and the translation from the current x, y and z is then
		// set on the same attribute.
		matrixAttribute.setValue(m);

		float fx = getX();
		float fy = getY();
		float fz = getZ();
		
		matrixAttribute.setTranslation(new PointFloat3(fx, fy, fz));
	}
}
