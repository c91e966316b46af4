package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * <p>
 * <code>AxisSystem</code> provides a customizable means to render and interact with a
 * representation of a 3D axis.
 * </p>
 */
public class AxisSystem extends ComponentSceneNode implements
        IContextDispatched, ComponentExceptionListener, IAxisSystem,
        IAxisComponent, IAxis {
	
	protected AttributeEnum  _axisOrder;

	private IScales scales;

	private AxisBase[] axes = new AxisBase[13];

	/*
	 * Update the 6 bounding box extents to include all tick lines.
	 */
	protected final void updateTickLineProjectedExtents(
			int axisIndex,
			int tlIndex,
			boolean[] ticksProjectionInitialized, 
			float[] ticksBoxExtents, 
			PointFloat3 projectedP) {

		// The switch gives each of the six extents one projected component and a direction: slot 0
		// is the X minimum and 1 the X maximum, 2 the Y maximum and 3 the Y minimum, 4 the Z
		// minimum and 5 the Z maximum.
		boolean minExtent = true;
		int projComp = 0;
		switch (tlIndex) {
			case 0:
				projComp = 0;
				minExtent = true;
				break;
			
			case 1:
				projComp = 0;
				minExtent = false;
				break;
	
			case 2:
				projComp = 1;
				minExtent = false;
				break;
	
			case 3:
				projComp = 1;
				minExtent = true;
				break;
			
			case 4:
				projComp = 2;
				minExtent = true;
				break;
	
			case 5:
				projComp = 2;
				minExtent = false;
				break;
	
			default:
				break;
		}
		
		// A set flag means the slot holds no value yet, so the first point seeds it and clears the
		// flag; later points only widen it.
		if (ticksProjectionInitialized[tlIndex]) {
			ticksBoxExtents[tlIndex] = projectedP.getValue(projComp);
			ticksProjectionInitialized[tlIndex] = false;
		} else if (minExtent) {
			if (ComparePrecision.reallySmallerFloat(projectedP.getValue(projComp), ticksBoxExtents[tlIndex], 1.0F))
				ticksBoxExtents[tlIndex] = projectedP.getValue(projComp);
		} else {
			if (ComparePrecision.reallyGreaterFloat(projectedP.getValue(projComp), ticksBoxExtents[tlIndex], 1.0F))
				ticksBoxExtents[tlIndex] = projectedP.getValue(projComp);
		}
	}

	protected AxisEnum domainAxisToWorkboxAxis(AxisEnum domainAxis) {
		AxisEnum[] axisOrderZXY = { AxisEnum.Y, AxisEnum.Z, AxisEnum.X };
		AxisEnum[] axisOrderYZX = { AxisEnum.Z, AxisEnum.X, AxisEnum.Y };
		AxisEnum[] axisOrderYXZ = { AxisEnum.Y, AxisEnum.X, AxisEnum.Z };
		AxisEnum[] axisOrderZYX = { AxisEnum.Z, AxisEnum.Y, AxisEnum.X };
		AxisEnum[] axisOrderXZY = { AxisEnum.X, AxisEnum.Z, AxisEnum.Y };
		
		int axisIndex;

		// Any domain axis other than X or Y is looked up as Z.
		if (domainAxis == AxisEnum.X)
			axisIndex = 0;
		else if (domainAxis == AxisEnum.Y)
			axisIndex = 1;
		else
			axisIndex = 2;
		
		// With ZXY, domain X maps to Y, Y to Z and Z to X; an order not listed returns the domain
		// axis unchanged.
		if (_axisOrder.getValue() == AxisOrderEnum.ZXY)
			return axisOrderZXY[axisIndex];
		else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
			return axisOrderYZX[axisIndex];
		else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
			return axisOrderYXZ[axisIndex];
		else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
			return axisOrderZYX[axisIndex];
		else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
			return axisOrderXZY[axisIndex];
		else
			return domainAxis;
	}

	public final synchronized IAxisComponent getPickedAxis(GeometrySceneNode pickObject) {
        // Null slots are skipped, and the first axis in slot order that reports a picked element
        // wins.
        for (int axisIndex = 0; axisIndex < 12; axisIndex++) {
        	AxisElementEnum element;
            if (axes[axisIndex] != null && (element = axes[axisIndex]._getPickedAxisElement(pickObject)) != null) {
                return axes[axisIndex];
            }
        }
        // No axis matched the pick.
        return null;
	}
}
