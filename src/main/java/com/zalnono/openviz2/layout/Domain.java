package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Context;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
* Container scene node holding a content group and an axes group.
* <p>
* The Domain takes x, y and z axis maps, either connected directly or supplied by its
* axes components, adjusts their limits according to the axis limits settings, and passes
* the adjusted maps on to the axes components. When drawn, it builds the transform matrix of
* the content group from the coordinate extents of the axis maps, the axis sizes and the
* uniform axes settings.
*/
public class Domain extends ComponentSceneNode
	implements  ISimpleDispatched, IAxisComponent
{
	/**
	* Error code used when a logarithmic axis has an invalid start or end value.
	*/
	public static final int E_INVALID_LOG10_VALUE = 1;

	private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Vendor";

	private static final String RELEASE_VERSION = "OV241/40419";

	private AxisMapSourceProxy xAxisMapSource;
	private AxisMapSourceProxy yAxisMapSource;
	private AxisMapSourceProxy zAxisMapSource;

	private AttributeEnum uniformAxesAttribute;
	private AttributeEnum uniformAxisModeAttribute;
	private AttributeEnum axisOrderAttribute;
	private AttributeEnum xAxisLimitsAttribute;
	private AttributeEnum yAxisLimitsAttribute;
	private AttributeEnum zAxisLimitsAttribute;
	private AttributeNumber xSizeAttribute; 	// x size of axis
	private AttributeNumber ySizeAttribute; 	// y size of axis
	private AttributeNumber zSizeAttribute; 	// z size of axis
	private AttributeNumber xOriginAttribute; 	// x origin of X axis
	private AttributeNumber yOriginAttribute; 	// y origin of Y axis
	private AttributeNumber zOriginAttribute;	// z origin of Z axis

	private GroupSceneNode contentGroup;		// content contained here
	private IAttributeMatrix4x4 matrixAttribute;// local Domain transform

	private GroupSceneNode axesGroup;			// axes located here
	private AttributeNumber axesXOriginAttribute; // axes container x origin
	private AttributeNumber axesYOriginAttribute; // axes container y origin
	private AttributeNumber axesZOriginAttribute; // axes container z origin
	private AttributeNumber axesXSizeAttribute; 	// axes container x size
	private AttributeNumber axesYSizeAttribute; 	// axes container y size
	private AttributeNumber axesZSizeAttribute; 	// axes container z size

	// axis maps connected through the IAxisComponent interface
	private AxisMapSourceProxy inputXAxisMapSource;
	private AxisMapSourceProxy inputYAxisMapSource;
	private AxisMapSourceProxy inputZAxisMapSource;

	// processors for the axis maps
	private AdjustedAxisMap xAdjustedAxisMap;
	private AdjustedAxisMap yAdjustedAxisMap;
	private AdjustedAxisMap zAdjustedAxisMap;

	// output maps sources
	private AxisMapSourceProxy outputXAxisMapProxy;
	private AxisMapSourceProxy outputYAxisMapProxy;
	private AxisMapSourceProxy outputZAxisMapProxy;

	/**
	* Creates a Domain named 'Domain'.
	*/
	public Domain()
	{
		this("Domain");
	}
	/**
	* Creates a Domain with a supplied name.
	*
	* @param	name name of created object
	*/
	public Domain(String name)
	{
		super(name);

		final AttributeList attributeList;

		// create event dispatcher for SIMPLE updates
		_setDispatcher(new SimpleDispatcher(this));

		// container's axes are optionally specified
		xAxisMapSource = new AxisMapSourceProxy(this,"xAxisMap");
		yAxisMapSource = new AxisMapSourceProxy(this,"yAxisMap");
		zAxisMapSource = new AxisMapSourceProxy(this,"zAxisMap");

		// used by the IAxisComponent _connect methods
		inputXAxisMapSource = new AxisMapSourceProxy(this,null);
		inputYAxisMapSource = new AxisMapSourceProxy(this,null);
		inputZAxisMapSource = new AxisMapSourceProxy(this,null);

		xAdjustedAxisMap = new AdjustedAxisMap();
		yAdjustedAxisMap = new AdjustedAxisMap();
		zAdjustedAxisMap = new AdjustedAxisMap();

		outputXAxisMapProxy = new AxisMapSourceProxy(this,"outputXAxisMap");
		outputYAxisMapProxy = new AxisMapSourceProxy(this,"outputYAxisMap");
		outputZAxisMapProxy = new AxisMapSourceProxy(this,"outputZAxisMap");

		attributeList = getAttributeList();
		uniformAxesAttribute = new AttributeEnum("uniformAxes",UniformAxesEnum.NO_AXES);
		attributeList.addAttribute(uniformAxesAttribute);
		uniformAxisModeAttribute = new AttributeEnum("uniformAxisMode",UniformAxisModeEnum.VALUE_UNIFORM);
		attributeList.addAttribute(uniformAxisModeAttribute);
		axisOrderAttribute = new AttributeEnum("axisOrder",AxisOrderEnum.XYZ,
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(axisOrderAttribute);
		xAxisLimitsAttribute = new AttributeEnum("xAxisLimits",AxisLimitsEnum.EXACT,
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(xAxisLimitsAttribute);
		yAxisLimitsAttribute = new AttributeEnum("yAxisLimits",AxisLimitsEnum.EXACT,
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(yAxisLimitsAttribute);
		zAxisLimitsAttribute = new AttributeEnum("zAxisLimits",AxisLimitsEnum.EXACT,
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(zAxisLimitsAttribute);
		xSizeAttribute = new AttributeNumber(   // default x length is 2.0
			"xSize",new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(xSizeAttribute);
		ySizeAttribute = new AttributeNumber(	// default y length is 2.0
			"ySize",new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(ySizeAttribute);
		zSizeAttribute = new AttributeNumber(	// default z length is 2.0
			"zSize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(zSizeAttribute);
		xOriginAttribute = new AttributeNumber(	// default x origin is 0.0
			"xOrigin",new Double(0.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(xOriginAttribute);
		yOriginAttribute = new AttributeNumber(		 // default y origin is 0.0
			"yOrigin",new Double(0.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(yOriginAttribute);
		zOriginAttribute = new AttributeNumber(	// default z origin is 0.0
			"zOrigin",new Double(0.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList.addAttribute(zOriginAttribute);

		// Create an empty, surrounding group
		contentGroup = new GroupSceneNode();
		final AttributeList attributeList1 = contentGroup.getAttributeList();

		// Create a default identity matrix.
		matrixAttribute = new AttributeMatrix4x4("matrix",new Matrix4x4(),new PointFloat3(),
			AttributeBehaviorModeEnum.BINARY_OPERATION);
		attributeList1.addAttribute((IAttribute) matrixAttribute);// Add the attribute to the group

		// group for the axes components
		axesGroup = new GroupSceneNode();
		setPassLayout(true);
		axesGroup.setPassLayout(true);

		// Both groups are added through super because addChild on this class adds to the content
		// group. removeAllChildren re-adds them in this same order.
		super.addChild(axesGroup);
		super.addChild(contentGroup);

		final AttributeList attributeList2 = axesGroup.getAttributeList();
		// sizes and origins of the axes container, -1 to +1 by default
		axesXSizeAttribute = new AttributeNumber("xSize",new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList2.addAttribute(axesXSizeAttribute);
		axesYSizeAttribute = new AttributeNumber("ySize",new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList2.addAttribute(axesYSizeAttribute);
		axesZSizeAttribute = new AttributeNumber("zSize",new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList2.addAttribute(axesZSizeAttribute);
		axesXOriginAttribute = new AttributeNumber("xOrigin",new Double(0.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList2.addAttribute(axesXOriginAttribute);
		axesYOriginAttribute = new AttributeNumber("yOrigin",new Double(0.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList2.addAttribute(axesYOriginAttribute);
		axesZOriginAttribute = new AttributeNumber("zOrigin",new Double(0.0),
			AttributeBehaviorModeEnum.INHERITABLE,true);
		attributeList2.addAttribute(axesZOriginAttribute);
	}
	/**
	* Returns the uniform axes setting.
	* @return current UniformAxesEnum setting
	*/
	public final synchronized UniformAxesEnum getUniformAxes()
	{
		return (UniformAxesEnum) uniformAxesAttribute.getValue();
	}
	/**
	* Sets which axes share a common scale: none, xy, xz, yz or xyz.
	* @param	axes				uniform axes setting
	*/
	public final synchronized void setUniformAxes(UniformAxesEnum axes)
	{
		// can be called many times from user with same value
		if ((getUniformAxes() == axes) && (uniformAxesAttribute.getSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER)) return;

		// Reached when the value differs or was not set by the user, so an equal inherited or
		// default value is still stored and an update is sent.
		uniformAxesAttribute.setValue(axes);
		sendUpdateNeeded();
	}
	/**
	* Returns the uniform axis mode setting.
	* @return current UniformAxisModeEnum setting.
	*/
	public final synchronized UniformAxisModeEnum getUniformAxisMode()
	{
		return (UniformAxisModeEnum) uniformAxisModeAttribute.getValue();
	}
	/**
	* Sets how uniform axes are scaled: UniformAxisModeEnum.COORDINATE_UNIFORM uses the
	* coordinate extents of the axis maps, UniformAxisModeEnum.VALUE_UNIFORM uses their value extents.
	* @param	mode				type of uniform axis scaling
	*/
	public final synchronized void setUniformAxisMode(UniformAxisModeEnum mode)
	{
		// can be called many times from user with same value
		if ((getUniformAxisMode() == mode) && (uniformAxisModeAttribute.getSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER)) return;

		// Same guard rule as setUniformAxes.
		uniformAxisModeAttribute.setValue(mode);
		sendUpdateNeeded();
	}
	/**
	* Returns the axis order of the Domain.
	* @return 	current axis ordering mode
	*/
	public final synchronized AxisOrderEnum getAxisOrder()
	{
		return (AxisOrderEnum) axisOrderAttribute.getValue();
	}
	/**
	* Sets the axis order of the Domain.
	* @param	order				axis ordering mode
	*/
	public final synchronized void setAxisOrder(AxisOrderEnum order)
	{
		// can be called many times from user with same value
		if ((getAxisOrder() == order) && (axisOrderAttribute.getSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER)) return;

		// Same guard rule as setUniformAxes.
		axisOrderAttribute.setValue(order);
		sendUpdateNeeded();
	}
	/**
	* Returns the limits mode of the x axis.
	* @return 	current x axis limitation mode
	*/
	public final synchronized AxisLimitsEnum getXAxisLimits()
	{
		return (AxisLimitsEnum) xAxisLimitsAttribute.getValue();
	}
	/**
	* Sets whether the start and end of the x axis are exact or nicely rounded.
	* @param	limits				end point(s) behavior mode
	*/
	public final synchronized void setXAxisLimits(AxisLimitsEnum limits)
	{
		// can be called many times from user with same value
		if ((getXAxisLimits() == limits) && (xAxisLimitsAttribute.getSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER)) return;

		// Same guard rule as setUniformAxes; the y and z setters follow it too.
		xAxisLimitsAttribute.setValue(limits);
		sendUpdateNeeded();
	}
	/**
	* Returns the limits mode of the y axis.
	* @return	the current y axis limitation mode
	*/
	public final synchronized AxisLimitsEnum getYAxisLimits()
	{
		return (AxisLimitsEnum) yAxisLimitsAttribute.getValue();
	}
	/**
	* Sets whether the start and end of the y axis are exact or nicely rounded.
	* @param	limits				end point(s) behavior mode
	*/
	public final synchronized void setYAxisLimits(AxisLimitsEnum limits)
	{
		// can be called many times from user with same value
		if ((getYAxisLimits() == limits) && (yAxisLimitsAttribute.getSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER)) return;

		yAxisLimitsAttribute.setValue(limits);
		sendUpdateNeeded();
	}
	/**
	* Returns the limits mode of the z axis.
	* @return	the current z axis limitation mode
	*/
	public final synchronized AxisLimitsEnum getZAxisLimits()
	{
		return (AxisLimitsEnum) zAxisLimitsAttribute.getValue();
	}
	/**
	* Sets whether the start and end of the z axis are exact or nicely rounded.
	* @param	limits				end point(s) behavior mode
	*/
	public final synchronized void setZAxisLimits(AxisLimitsEnum limits)
	{
		// can be called many times from user with same value
		if ((getZAxisLimits() == limits) && (zAxisLimitsAttribute.getSourceMode() ==
			AttributeSourceModeEnum.SET_BY_USER)) return;

		zAxisLimitsAttribute.setValue(limits);
		sendUpdateNeeded();
	}
	/**
	* Connects an x-axis map source to the Domain. It takes precedence over
	* maps connected through _connectXAxisMap.
	*
	* @param	source				x axis map source
	*/
	public synchronized void connectXAxisMap(IAxisMapSource source)
	{
		xAxisMapSource.connect(source);
		// The direct source replaces whatever _connectXAxisMap fed the adjusted map.
		// updateAxisConnections then hands the adjusted output to every axes child.
		xAdjustedAxisMap.connectInputAxisMap(source);
		updateAxisConnections();
		sendUpdateNeeded();
	}
	/**
	* Connects a y-axis map source to the Domain. It takes precedence over
	* maps connected through _connectYAxisMap.
	*
	* @param	source				y axis map source
	*/
	public synchronized void connectYAxisMap(IAxisMapSource source)
	{
		yAxisMapSource.connect(source);
		yAdjustedAxisMap.connectInputAxisMap(source);
		updateAxisConnections();
		sendUpdateNeeded();
	}
	/**
	* Connects a z-axis map source to the Domain. It takes precedence over
	* maps connected through _connectZAxisMap.
	*
	* @param	source				z axis map source
	*/
	public synchronized void connectZAxisMap(IAxisMapSource source)
	{
		zAxisMapSource.connect(source);
		zAdjustedAxisMap.connectInputAxisMap(source);
		updateAxisConnections();
		sendUpdateNeeded();
	}
	/**
	* Returns the x-axis map adjusted by the current xAxisLimits setting, or null
	* if no x-axis map source is connected through connectXAxisMap.
	* @return output x axis map source, or null
	*/
	public final synchronized AxisMapSourceProxy getOutputXAxisMap()
	{
		IAxisMap axisMap;

		// Limits are reapplied on every call, so the returned map follows the current xAxisLimits.
		// Null is returned when the x map comes only through _connectXAxisMap, even though the
		// adjusted map then has an input.
		if (xAxisMapSource.isConnected() == true)
		{
			axisMap = xAxisMapSource.getSource().getAxisMap();
			applyAxisLimits(getXAxisLimits(),axisMap,xAdjustedAxisMap);
			outputXAxisMapProxy.connect(xAdjustedAxisMap.getOutputAxisMap());
			axisMap = xAdjustedAxisMap.getOutputAxisMap().getAxisMap();
			return outputXAxisMapProxy;
		}
		else
		{
			return null;
		}
	}
	/**
	* Returns the y-axis map adjusted by the current yAxisLimits setting, or null
	* if no y-axis map source is connected through connectYAxisMap.
	* @return output y axis map source, or null
	*/
	public final synchronized AxisMapSourceProxy getOutputYAxisMap()
	{
		IAxisMap axisMap;

		// Same as getOutputXAxisMap, for y.
		if (yAxisMapSource.isConnected() == true)
		{
			axisMap = yAxisMapSource.getSource().getAxisMap();
			applyAxisLimits(getYAxisLimits(),axisMap,yAdjustedAxisMap);
			outputYAxisMapProxy.connect(yAdjustedAxisMap.getOutputAxisMap());
			axisMap = yAdjustedAxisMap.getOutputAxisMap().getAxisMap();
			return outputYAxisMapProxy;
		}
		else
		{
			return null;
		}
	}
	/**
	* Returns the z-axis map adjusted by the current zAxisLimits setting, or null
	* if no z-axis map source is connected through connectZAxisMap.
	* @return output z axis map source, or null
	*/
	public final synchronized AxisMapSourceProxy getOutputZAxisMap()
	{
		IAxisMap axisMap;

		// Same as getOutputXAxisMap, for z.
		if (zAxisMapSource.isConnected() == true)
		{
			axisMap = zAxisMapSource.getSource().getAxisMap();
			applyAxisLimits(getZAxisLimits(),axisMap,zAdjustedAxisMap);
			outputZAxisMapProxy.connect(zAdjustedAxisMap.getOutputAxisMap());
			axisMap = zAdjustedAxisMap.getOutputAxisMap().getAxisMap();
			return outputZAxisMapProxy;
		}
		else
		{
			return null;
		}
	}
	/**
	* Returns information about the software release.
	* @return a string with release information
	*/
	public String getReleaseInfo() { return RELEASE_VERSION; }
	/**
	* Simple update: reapplies the axis limits of every axis whose limits mode is not EXACT.
	*/
	public synchronized void simpleUpdate()
	{
  		IAxisMapSource source;
		IAxisMap axisMap;

		// Only axes with nice limits need recomputing here. Only maps connected through
		// connectXAxisMap and the like are read, so an axis fed only through _connectXAxisMap
		// keeps its last limits.
		if (getXAxisLimits() != AxisLimitsEnum.EXACT)
		{
			source = xAxisMapSource.getSource();
			if (source != null)
			{
				axisMap = source.getAxisMap();
				applyAxisLimits(getXAxisLimits(),axisMap,xAdjustedAxisMap);
			}
		}

		if (getYAxisLimits() != AxisLimitsEnum.EXACT)
		{
			source = yAxisMapSource.getSource();
			if (source != null)
			{
				axisMap = source.getAxisMap();
				applyAxisLimits(getYAxisLimits(),axisMap,yAdjustedAxisMap);
			}
		}

		if (getZAxisLimits() != AxisLimitsEnum.EXACT)
		{
			source = zAxisMapSource.getSource();
			if (source != null)
			{
				axisMap = source.getAxisMap();
				applyAxisLimits(getZAxisLimits(),axisMap,zAdjustedAxisMap);
			}
		}

	}
	/**
	* Builds the content matrix so that the coordinate extents of each axis map span the
	* axis size (xSize, ySize, zSize), centred on zero; an axis without a map uses (-1,1).
	* With uniform axes, the scales of the selected axes are made equal and the sizes and
	* origins of the axes container are set accordingly; otherwise they are unset.
	* @param	context context object
	*/
	public synchronized void drawComponent(Context context)
	{
		Matrix4x4 matrix4x4;
		IAxisMap xAxisMap;
		IAxisMap yAxisMap;
		IAxisMap zAxisMap;
		IAxisMap[] axisMaps;
		ArrayFloat coordinateExtent1;
		double fMin1,fMax1;
		IAxisMap axisMap1;
		ArrayFloat coordinateExtent2;
		double fMin2,fMax2;
		IAxisMap axisMap2;
		ArrayFloat coordinateExtent3;
		double fMin3,fMax3;
		IAxisMap axisMap3;
		double[] fScale;
		double[] fOrigin;
		int nUniformAxisMask;
		int nMinUniformAxis;
		double fMinUniformAxisMultiplier;
		double fAxisMultiplier;
		double[] fUniformMultiplier;
		int nAxIndex;
		ArrayDouble valueMapXBounds;
		ArrayDouble valueMapYBounds;
		ArrayDouble valueMapZBounds;
		double fXLength,fYLength,fZLength;
		double fXOrigin,fYOrigin,fZOrigin;
		int axisIndex;
		int[][] axisMap;

		// store coordinate axis maps for slightly easier access
		final AxisMapSource xOutputAxisMap = xAdjustedAxisMap.getOutputAxisMap();
		final AxisMapSource yOutputAxisMap = yAdjustedAxisMap.getOutputAxisMap();
		final AxisMapSource zOutputAxisMap = zAdjustedAxisMap.getOutputAxisMap();
		xAxisMap = xOutputAxisMap.getAxisMap();
		yAxisMap = yOutputAxisMap.getAxisMap();
		zAxisMap = zOutputAxisMap.getAxisMap();
		axisMaps = new IAxisMap[] { xAxisMap, yAxisMap, zAxisMap };

		axisMap = new int[6][3];

		// lookup table for the axis order: for each order, the index
		// (0 x, 1 y, 2 z) of the map used for the first, second and third axis
		axisIndex = 0;
		// The rows must stay in step with the axisIndex choices below and with the bit
		// permutations in computeUniformAxesMask. Reordering one without the others pairs maps
		// with the wrong size and the wrong uniform bit.
		axisMap[axisIndex][0] = 0;
		axisMap[axisIndex][1] = 1;
		axisMap[axisIndex][2] = 2;
		axisIndex++;
		axisMap[axisIndex][0] = 2;
		axisMap[axisIndex][1] = 0;
		axisMap[axisIndex][2] = 1;
		axisIndex++;
		axisMap[axisIndex][0] = 1;
		axisMap[axisIndex][1] = 2;
		axisMap[axisIndex][2] = 0;
		axisIndex++;
		axisMap[axisIndex][0] = 1;
		axisMap[axisIndex][1] = 0;
		axisMap[axisIndex][2] = 2;
		axisIndex++;
		axisMap[axisIndex][0] = 2;
		axisMap[axisIndex][1] = 1;
		axisMap[axisIndex][2] = 0;
		axisIndex++;
		axisMap[axisIndex][0] = 0;
		axisMap[axisIndex][1] = 2;
		axisMap[axisIndex][2] = 1;
		axisIndex++;

		// If the axis order matches none of the six values, the XYZ row is used.
		axisIndex = 0; // default XYZ is first axis map
		if (axisOrderAttribute.getValue() == AxisOrderEnum.XYZ) axisIndex = 0;
		if (axisOrderAttribute.getValue() == AxisOrderEnum.ZXY) axisIndex = 1;
		if (axisOrderAttribute.getValue() == AxisOrderEnum.YZX) axisIndex = 2;
		if (axisOrderAttribute.getValue() == AxisOrderEnum.YXZ) axisIndex = 3;
		if (axisOrderAttribute.getValue() == AxisOrderEnum.ZYX) axisIndex = 4;
		if (axisOrderAttribute.getValue() == AxisOrderEnum.XZY) axisIndex = 5;

		coordinateExtent1 = null;
		fMin1 = 0; fMax1 = 0;
		// Sizes belong to display positions, not to maps. Position 0 always uses xSize, even when
		// the axis order puts the z map there.
		axisMap1 = axisMaps[axisMap[axisIndex][0]];
		if (axisMap1 != null)
		{
			coordinateExtent1 = axisMap1.getCoordinateExtents();
		}
		else
		{
			// Without a map an axis spans -1 to 1, which with the default size 2 gives scale 1 and
			// origin 0.
			coordinateExtent1 = new ArrayFloat(new Dimensions(2));
			coordinateExtent1.setValue(0,-1.0f);
			coordinateExtent1.setValue(1,1.0f);
		}

		coordinateExtent2 = null;
		fMin2 = 0; fMax2 = 0;
		axisMap2 = axisMaps[axisMap[axisIndex][1]];
		if (axisMap2 != null)
		{
			coordinateExtent2 = axisMap2.getCoordinateExtents();
		}
		else
		{
			coordinateExtent2 = new ArrayFloat(new Dimensions(2));
			coordinateExtent2.setValue(0,-1.0f);
			coordinateExtent2.setValue(1,1.0f);
		}

		coordinateExtent3 = null;
		fMin3 = 0; fMax3 = 0;
		axisMap3 = axisMaps[axisMap[axisIndex][2]];
		if (axisMap3 != null)
		{
			coordinateExtent3 = axisMap3.getCoordinateExtents();
		}
		else
		{
			coordinateExtent3 = new ArrayFloat(new Dimensions(2));
			coordinateExtent3.setValue(0,-1.0f);
			coordinateExtent3.setValue(1,1.0f);
		}

		fMin1 = coordinateExtent1.getValue(0);
		fMax1 = coordinateExtent1.getValue(1);
		fMin2 = coordinateExtent2.getValue(0);
		fMax2 = coordinateExtent2.getValue(1);
		fMin3 = coordinateExtent3.getValue(0);
		fMax3 = coordinateExtent3.getValue(1);

		fScale = new double[3];
		fOrigin = new double[3];

		// unit scaling
		fScale[2] = 1.0; fScale[1] = 1.0; fScale[0] = 1.0;
		fOrigin[2]=0;fOrigin[1] = 0; fOrigin[0] = 0;

		// map each non-empty coordinate range onto the axis size, centred on zero
		if (fMin1 != fMax1)
		{
			// Example: extents 0..10 and xSize 2 give scale 0.2 and origin -2*(0.5+0/10) = -1, so
			// 0 maps to -1 and 10 maps to 1. The enclosing test keeps scale 1 and origin 0 for an
			// empty range instead of dividing by zero.
			fScale[0] = xSizeAttribute.getValue().doubleValue() / (fMax1-fMin1);
			fOrigin[0] -= xSizeAttribute.getValue().doubleValue() * (0.5 + (fMin1 / (fMax1-fMin1)));
		}
		if (fMin2 != fMax2)
		{
			fScale[1] = ySizeAttribute.getValue().doubleValue() / (fMax2-fMin2);
			fOrigin[1] -= ySizeAttribute.getValue().doubleValue() * (0.5 + (fMin2 / (fMax2-fMin2)));
		}
		if (fMin3 != fMax3)
		{
			fScale[2] = zSizeAttribute.getValue().doubleValue() / (fMax3-fMin3);
			fOrigin[2] -= zSizeAttribute.getValue().doubleValue() * (0.5 + (fMin3 / (fMax3-fMin3)));
		}

		// The mask is already permuted to display positions, so bit i refers to fScale[i] and
		// fOrigin[i].
		nUniformAxisMask = computeUniformAxesMask();

		if (nUniformAxisMask != 0)
		{
			nMinUniformAxis = -1;
			fMinUniformAxisMultiplier = 0.0;
			fUniformMultiplier = new double[3];
			if (uniformAxisModeAttribute.getValue() == UniformAxisModeEnum.COORDINATE_UNIFORM)
			{
				// Find the smallest scale among the uniform axes
				for (nAxIndex=0; nAxIndex<3; nAxIndex++)
				{
					if ((nUniformAxisMask & (1<<nAxIndex)) != 0)
					{
						if (nMinUniformAxis <0
							|| fScale[nAxIndex] < fMinUniformAxisMultiplier)
						{
							nMinUniformAxis = nAxIndex;
							fMinUniformAxisMultiplier = fScale[nAxIndex];
						}
					}
				}

				// Bring the axes down to that smallest scale
				if (nMinUniformAxis >= 0)
				{
					for (nAxIndex=0; nAxIndex<3; nAxIndex++)
					{
						// Multipliers are computed for all three positions, but only masked ones
						// are applied below. Example: scales 0.2 and 0.1 on the two masked axes
						// give a minimum of 0.1, so the multipliers are 0.5 and 1.0. The larger
						// scale shrinks to the smaller.
						fUniformMultiplier[nAxIndex] = fMinUniformAxisMultiplier / fScale[nAxIndex];
					}
				}
			}
			else if (uniformAxisModeAttribute.getValue() == UniformAxisModeEnum.VALUE_UNIFORM)
			{
				// fUniformMultiplier first holds value units per unit length, and fAxisMultiplier
				// its inverse. The axis with the fewest lengths per value unit wins. Example:
				// values 0..100 on the first axis and 0..10 on the second, both sizes 2, give 50
				// and 5 per length (inverses 0.02 and 0.2), so 0.02 is kept.
				if (axisMap1 != null
					&& (nUniformAxisMask & 0x01) != 0)
				{
					valueMapXBounds = new ArrayDouble(axisMap1.getValueExtents());
					fUniformMultiplier[0] = (valueMapXBounds.getValue(1)
						- valueMapXBounds.getValue(0)) / xSizeAttribute.getValue().doubleValue();
					fAxisMultiplier = 1.0 / fUniformMultiplier[0];
					if (nMinUniformAxis < 0
						|| fAxisMultiplier < fMinUniformAxisMultiplier)
					{
						nMinUniformAxis = 0;
						fMinUniformAxisMultiplier = fAxisMultiplier;
					}
				}
				if (axisMap2 != null
					&& (nUniformAxisMask & 0x02) != 0)
				{
					valueMapYBounds = new ArrayDouble(axisMap2.getValueExtents());
					fUniformMultiplier[1] = (valueMapYBounds.getValue(1)
						- valueMapYBounds.getValue(0)) / ySizeAttribute.getValue().doubleValue();
					fAxisMultiplier = 1.0 / fUniformMultiplier[1];
					if (nMinUniformAxis < 0
						|| fAxisMultiplier < fMinUniformAxisMultiplier)
					{
						nMinUniformAxis = 1;
						fMinUniformAxisMultiplier = fAxisMultiplier;
					}
				}
				if (axisMap3 != null
					&& (nUniformAxisMask & 0x04) != 0)
				{
					valueMapZBounds = new ArrayDouble(axisMap3.getValueExtents());
					fUniformMultiplier[2] = (valueMapZBounds.getValue(1)
						- valueMapZBounds.getValue(0)) / zSizeAttribute.getValue().doubleValue();
					fAxisMultiplier = 1.0 / fUniformMultiplier[2];
					if (nMinUniformAxis < 0
						|| fAxisMultiplier < fMinUniformAxisMultiplier)
					{
						nMinUniformAxis = 2;
						fMinUniformAxisMultiplier = fAxisMultiplier;
					}
				}

				// Scale the uniform axes to a common value range per length
				if ((nUniformAxisMask & 0x01) != 0)
				{
					// Continuing the example, the first axis gets 0.02*50 = 1.0 and the second
					// 0.02*5 = 0.1. The second axis is drawn a tenth as long, so one value unit
					// spans the same length on both.
					fUniformMultiplier[0] = fMinUniformAxisMultiplier * fUniformMultiplier[0];
				}
				if ((nUniformAxisMask & 0x02) != 0)
				{
					fUniformMultiplier[1] = fMinUniformAxisMultiplier * fUniformMultiplier[1];
				}
				if ((nUniformAxisMask & 0x04) != 0)
				{
					fUniformMultiplier[2] = fMinUniformAxisMultiplier * fUniformMultiplier[2];
				}
			}


			// When no masked axis had a map in value mode, this block is skipped. The scales and
			// the axes container attributes are then left as they were.
			if (nMinUniformAxis >= 0)
			{
				// derive x,y,z's xlength,ylength,and zlength,xorigin,yorigin,zorigin
				fXLength = xSizeAttribute.getValue().doubleValue();
				fYLength = ySizeAttribute.getValue().doubleValue();
				fZLength = zSizeAttribute.getValue().doubleValue();
				fXOrigin = xOriginAttribute.getValue().doubleValue();
				fYOrigin = yOriginAttribute.getValue().doubleValue();
				fZOrigin = zOriginAttribute.getValue().doubleValue();

				if ((nUniformAxisMask & 0x01) != 0)
				{
					// The origin moves by half of the length removed. Example: length 2, origin 0
					// and multiplier 0.5 give origin 0.5 and length 1.
					fXOrigin += (fXLength*0.5)*(1.0-fUniformMultiplier[0]);
					fXLength *= fUniformMultiplier[0];
				}
				if ((nUniformAxisMask & 0x02) != 0)
				{
					fYOrigin += (fYLength*0.5)*(1.0-fUniformMultiplier[1]);
					fYLength *= fUniformMultiplier[1];
				}
				if ((nUniformAxisMask & 0x04) != 0)
				{
					fZOrigin += (fZLength*0.5)*(1.0-fUniformMultiplier[2]);
					fZLength *= fUniformMultiplier[2];
				}

				// set axes container size
				axesXSizeAttribute.setValue(new Double(fXLength));
				axesYSizeAttribute.setValue(new Double(fYLength));
				axesZSizeAttribute.setValue(new Double(fZLength));
				// set axes container origin
				axesXOriginAttribute.setValue(new Double(fXOrigin));
				axesYOriginAttribute.setValue(new Double(fYOrigin));
				axesZOriginAttribute.setValue(new Double(fZOrigin));

				// Apply the uniform multipliers
				for (nAxIndex=0; nAxIndex<3; nAxIndex++)
				{
					if ((nUniformAxisMask & (1<<nAxIndex)) != 0)
					{
						// Multiplying both origin and scale by the same factor keeps the mapped
						// range centred on zero while shortening it.
						fOrigin[nAxIndex] *= fUniformMultiplier[nAxIndex];
						fScale[nAxIndex] *= fUniformMultiplier[nAxIndex];
					}
				}
			}
		}
		else
		{
			// no uniform axes, so the axes container sizes and origins are unset
			axesXSizeAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
			axesYSizeAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
			axesZSizeAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
			axesXOriginAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
			axesYOriginAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
			axesZOriginAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
		}

		// Scales go on the diagonal and origins in column 3 as a translation; the rest stays
		// identity.
		matrix4x4 = new Matrix4x4();
		for (axisIndex=0; axisIndex<3; axisIndex++)
		{
			matrix4x4.setValue(axisIndex,axisIndex,fScale[axisIndex]);
			matrix4x4.setValue(axisIndex,3,fOrigin[axisIndex]);
		}
		matrixAttribute.setMatrix(matrix4x4);
	}
	/**
	* Adds an axes node to this Domain and connects the Domain's adjusted axis maps to
	* its axes components.
	*
	* @param	node				axes to add
	*/
	public synchronized void addAxis(ISceneNode node)
	{
		axesGroup.addChild(node);
		// Every axes child is reconnected, not only the new one.
		updateAxisConnections();
	}
	/**
	* Removes an axes node from this Domain and, if it is an IAxisComponent,
	* disconnects its axis maps.
	*
	* @param	node				axes to remove
	*/
	public synchronized void removeAxis(ISceneNode node)
	{
		// remove axis
		axesGroup.removeChild(node);

		if (node instanceof IAxisComponent)
		{
			IAxisComponent axis = (IAxisComponent) node;

			// detach from Domain
			axis._connectXAxisMap(null);
			axis._connectYAxisMap(null);
			axis._connectZAxisMap(null);
		}
	}
	/**
	* Remove all axes components from this Domain.
	*/
	public synchronized void removeAxes()
	{
		final Vector vector;
		ISceneNode sceneNodeChild;
		IAxisComponent axisComponent;

 		vector = axesGroup.getChildren();
		if (vector == null) return;

		// Walks from the end so removing a child does not shift the indices still to be visited.
		// Children that are not IAxisComponent stay in the group.
		for (int nChildIndex=vector.size()-1; nChildIndex>=0; nChildIndex--)
		{
			sceneNodeChild = (ISceneNode) vector.elementAt(nChildIndex);

			if (sceneNodeChild instanceof IAxisComponent)
			{
				axisComponent = (IAxisComponent) sceneNodeChild;

				if (axisComponent != null)
				{
					axisComponent._connectXAxisMap(null);
					axisComponent._connectYAxisMap(null);
					axisComponent._connectZAxisMap(null);

					axesGroup.removeChild(sceneNodeChild);
				}
			}
		}
	}
	/**
	* Adds a child to the content group of this Domain.
	*
	* @param	sceneNode			node to add
	*/
	public synchronized void addChild(ISceneNode sceneNode)
	{
		contentGroup.addChild(sceneNode);
	}
	/**
	* Removes a child from the content group of this Domain.
	*
	* @param	node				node to remove
	*/
	public synchronized void removeChild(ISceneNode node)
	{
		contentGroup.removeChild(node);
	}
	/**
	* Removes all content and axes of this Domain.
	*/
	public synchronized void removeAllChildren()
	{
		// This drops both groups from the Domain. The axes are then disconnected and removed, and
		// both groups are re-added in constructor order.
		super.removeAllChildren();
		contentGroup.removeAllChildren();
		removeAxes();
		axesGroup.removeAllChildren();
		super.addChild(axesGroup);
		super.addChild(contentGroup);
	}

	// For uniform axes, compute bit mask where x is 0x01, y is 0x02
	// and z is 0x04, then permute the bits by the axis order
	private int computeUniformAxesMask()
	{
		UniformAxesEnum uniformAxes = (UniformAxesEnum) uniformAxesAttribute.getValue();

		int nUniformAxisMask = 0;


		// An unrecognised uniformAxes value leaves the mask 0, which drawComponent treats like
		// NO_AXES.
		if (uniformAxes == UniformAxesEnum.NO_AXES)
		{
			nUniformAxisMask = 0;
		}
		else if (uniformAxes == UniformAxesEnum.XY_AXES)
		{
			nUniformAxisMask = 0x03;
		}
		else if (uniformAxes == UniformAxesEnum.XZ_AXES)
		{
			nUniformAxisMask = 0x05;
		}
		else if (uniformAxes == UniformAxesEnum.YZ_AXES)
		{
			nUniformAxisMask = 0x06;
		}
		else if (uniformAxes == UniformAxesEnum.XYZ_AXES)
		{
			nUniformAxisMask = 0x07;
		}

		AxisOrderEnum axisOrder = (AxisOrderEnum) axisOrderAttribute.getValue();
		// XYZ needs no permutation. An axis order matching none of these branches also leaves the
		// mask unpermuted.
		if (axisOrder == AxisOrderEnum.XYZ)
		{
		}
		else if (axisOrder == AxisOrderEnum.ZXY)
		{
			// ZXY puts the z map first, x second and y third (row 1 of the lookup table in
			// drawComponent). So the x bit moves to bit 1, y to bit 2 and z to bit 0, and XY_AXES
			// (0x03) becomes 0x06. The result is indexed by display position, like fScale and
			// fOrigin.
			nUniformAxisMask =
				(nUniformAxisMask & 0x01) << 1
				| (nUniformAxisMask & 0x02) << 1
				| (nUniformAxisMask & 0x04) >> 2;
		}
		else if (axisOrder == AxisOrderEnum.YZX)
		{
			// YZX puts y, z and x at positions 0, 1 and 2, so the x bit moves to bit 2, y to bit 0
			// and z to bit 1.
			nUniformAxisMask =
				(nUniformAxisMask & 0x01) << 2
				| (nUniformAxisMask & 0x02) >> 1
				| (nUniformAxisMask & 0x04) >> 1;
		}
		else if (axisOrder == AxisOrderEnum.YXZ)
		{
			// YXZ swaps the first two positions, so bits 0 and 1 trade places and the z bit stays.
			nUniformAxisMask =
				(nUniformAxisMask & 0x01) << 1
				| (nUniformAxisMask & 0x02) >> 1
				| (nUniformAxisMask & 0x04);
		}
		else if (axisOrder == AxisOrderEnum.ZYX)
		{
			// ZYX reverses the order, so bits 0 and 2 trade places and the y bit stays.
			nUniformAxisMask =
				(nUniformAxisMask & 0x01) << 2
				| (nUniformAxisMask & 0x02)
				| (nUniformAxisMask & 0x04) >> 2;
		}
		else if (axisOrder == AxisOrderEnum.XZY)
		{
			// XZY keeps x first and swaps y and z, so bits 1 and 2 trade places.
			nUniformAxisMask =
				(nUniformAxisMask & 0x01)
				| (nUniformAxisMask & 0x02) << 1
				| (nUniformAxisMask & 0x04) >> 1;
		}

		return nUniformAxisMask;
	}

	// Sets the start and end of the adjusted axis map to nice limits where the
	// limits mode asks for them (or the range is a single value), else unsets them.
	private void applyAxisLimits(AxisLimitsEnum mode, IAxisMap axisMap,
		AdjustedAxisMap adjustedAxisMap)
	{
		double fBegin,fEnd;
		Number newBegin,newEnd;
		boolean bLog10;
		LogBaseEnum logBase;
		final double[] niceLimits;
		Number nice1;
		Number nice2;

		newBegin = null;
		newEnd = null;

		// With no map there is nothing to adjust, and the adjusted map's start and end are not
		// touched.
		if (axisMap == null) return;

		Array array;
		// BigDecimal maps keep full precision. String and Date maps are limited in coordinate
		// space rather than value space. All other types use their value extents as doubles.
		if (axisMap.getDataClass() == BigDecimal.class)
		{
			array = new ArrayBigDecimal(axisMap.getValueExtents());
		}
		else if (axisMap.getDataClass() == String.class
			|| axisMap.getDataClass() == Date.class)
		{
			array = new ArrayDouble(axisMap.getCoordinateExtents());
		}
		else
		{
			array = new ArrayDouble(axisMap.getValueExtents());
		}
		if (array == null) return;


		// grab log scaling information if possible, else not
		logBase = LogBaseEnum.BASE_10;
		bLog10 = false;
		// Any ILogAxisMapInfo map counts as logarithmic, but the positive check and the log
		// transform apply only for base 10. Other bases are limited linearly.
		if (axisMap instanceof ILogAxisMapInfo)
		{
			logBase = ((ILogAxisMapInfo) axisMap).getBase();
			bLog10 = true;
		}
		nice1 = null;
		nice2 = null;

		BigDecimal bigDecimalBegin;
		BigDecimal bigDecimalEnd;
		BigDecimal bigDecimalNiceBegin;
		BigDecimal bigDecimalNiceEnd;
		boolean reallyIdentical=false;

		if (axisMap.getDataClass() == BigDecimal.class)
		{
			bigDecimalBegin = ((ArrayBigDecimal) array).getValue(0);
			bigDecimalEnd = ((ArrayBigDecimal) array).getValue(1);

			// if log axis and <= 0
			if (bLog10 == true && logBase == LogBaseEnum.BASE_10)
			{
				// Zero or a negative value has no logarithm, so either end at or below 0 throws
				// E_INVALID_LOG10_VALUE before the adjusted map is touched.
				if (bigDecimalBegin.compareTo(new BigDecimal(0.0)) <= 0)
				{
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
						E_INVALID_LOG10_VALUE,
						"Invalid logarithmic start or end value");
				}
				if (bigDecimalEnd.compareTo(new BigDecimal(0.0)) <=
					0)
				{
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
						E_INVALID_LOG10_VALUE,
						"Invalid logarithmic start or end value");
				}
			}

			// if log axis, translate to log space and get nice #s
			if (bLog10 == true && logBase == LogBaseEnum.BASE_10)
			{
				// In log space 1 to 1000 becomes 0 to 3, so the nice limits are chosen for the
				// exponents and converted back with Math.pow below.
				bigDecimalBegin = new BigDecimal(Common.log10(bigDecimalBegin.doubleValue()));
				bigDecimalEnd = new BigDecimal(Common.log10(bigDecimalEnd.doubleValue()));
			}

			BigDecimal average = ((bigDecimalBegin.add(bigDecimalBegin)).multiply(new BigDecimal(0.5)));
			reallyIdentical = ComparePrecision.reallyIdenticalDecimal(bigDecimalBegin, bigDecimalEnd,
				new BigDecimal(0.0));

			// handle case of single data value, no range
			if (reallyIdentical)
			{
				bigDecimalEnd = average;
				bigDecimalBegin = average;
			}

			// get nice axis
			BigDecimal bigDecimal[] = {bigDecimalBegin, bigDecimalEnd};

			bigDecimal = Common.niceLimits(bigDecimal);

			bigDecimalNiceBegin = bigDecimal[0];
			bigDecimalNiceEnd = bigDecimal[1];

			// if log axis, translate back to normal space
			if (bLog10 == true && logBase == LogBaseEnum.BASE_10)
			{
				bigDecimalNiceBegin = new BigDecimal(Math.pow(10.0,
					bigDecimalNiceBegin.doubleValue()));
				bigDecimalNiceEnd = new BigDecimal(Math.pow(
					10.0,bigDecimalNiceEnd.doubleValue()));
			}

			nice1 = bigDecimalNiceBegin;
			nice2 = bigDecimalNiceEnd;
		} // if value was BigDecimal
		else // value not BigDecimal
		{
			fBegin = ((ArrayDouble) array).getValue(0);
			fEnd = ((ArrayDouble) array).getValue(1);

			// if log axis and <= 0
			if (bLog10 == true && logBase == LogBaseEnum.BASE_10)
			{
				// Same rule as the BigDecimal branch: either end at or below 0 throws before
				// anything is changed.
				if (fBegin <= 0.0)
				{
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
						E_INVALID_LOG10_VALUE,
						"Invalid logarithmic start or end value");
				}
				if (fEnd <= 0.0)
				{
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
						E_INVALID_LOG10_VALUE,
						"Invalid logarithmic start or end value");
				}
			}

			// if log axis, translate to log space and get nice #s
			if (bLog10 == true && logBase == LogBaseEnum.BASE_10)
			{
				fBegin = Common.log10(fBegin);
				fEnd = Common.log10(fEnd);
			}

			double average = 0.5*(fBegin+fBegin);

			reallyIdentical = ComparePrecision.reallyIdentical(fBegin, fEnd, 1.0);

			// handle case of single data value, no range
			if (reallyIdentical)
			{
				fEnd = average;
				fBegin = average;
			}

			// get nice axis
			double[] doubleArray = {fBegin, fEnd};

			niceLimits= Common.niceLimits(doubleArray);

			fBegin = niceLimits[0];
			fEnd = niceLimits[1];

			// if log axis, translate back to normal space
			if (bLog10 == true && logBase == LogBaseEnum.BASE_10)
			{
				fBegin = Math.pow(10.0,fBegin);
				fEnd = Math.pow(10.0,fEnd);
			}

			nice1 = new Double(fBegin);
			nice2 = new Double(fEnd);
		}

		final boolean beginExact;
		// NICE_START and NICE_START_AND_END use the nice start, and NICE_END and
		// NICE_START_AND_END use the nice end. A single-value range uses both whatever the mode;
		// EXACT otherwise uses neither.
		beginExact = (mode == AxisLimitsEnum.NICE_START
			|| mode == AxisLimitsEnum.NICE_START_AND_END || reallyIdentical);

		final boolean endExact;
		endExact = (mode == AxisLimitsEnum.NICE_END
			|| mode == AxisLimitsEnum.NICE_START_AND_END || reallyIdentical);

		if (beginExact == true)
		{
			adjustedAxisMap.setStart(nice1);
		}
		else
		{
			// An end that is not made nice is passed as null with UNSET source mode.
			adjustedAxisMap.setStart(newBegin,AttributeSourceModeEnum.UNSET);
		}
		if (endExact == true)
		{
			adjustedAxisMap.setEnd(nice2);
		}
		else
		{
			adjustedAxisMap.setEnd(newEnd,AttributeSourceModeEnum.UNSET);
		}
	}
	private void updateAxisConnections()
	{
		final Vector vector;
		ISceneNode sceneNodeChild;
		IAxisComponent axisComponent;

		// connect axis maps that are not null to axes nodes
		vector = axesGroup.getChildren();
		if (vector == null) return;

		for(final Enumeration e = vector.elements(); e.hasMoreElements();)
		{
			sceneNodeChild = (ISceneNode) e.nextElement();

			if (sceneNodeChild instanceof IAxisComponent)
			{
				axisComponent = (IAxisComponent) sceneNodeChild;

				if (axisComponent != null)
				{
					AxisMapSource source1 = xAdjustedAxisMap.getOutputAxisMap();

					// A null output leaves that connection of the child as it was.
					if (source1 != null)
					{
						axisComponent._connectXAxisMap(source1);
					}
					AxisMapSource source2 = yAdjustedAxisMap.getOutputAxisMap();
					if (source2 != null)
					{
						axisComponent._connectYAxisMap(source2);
					}
					AxisMapSource source3 = zAdjustedAxisMap.getOutputAxisMap();
					if (source3 != null)
					{
						axisComponent._connectZAxisMap(source3);
					}
				}
			}
		}
	}
	/**
	* IAxisComponent connection of an x-axis map source. It is used as input of the
	* adjusted x-axis map only while no source is connected through connectXAxisMap.
	*
	* @param	source				x-axis map source to connect
	*/
	public synchronized void _connectXAxisMap(IAxisMapSource source)
	{
		inputXAxisMapSource.connect(source);
		// While a direct source is connected, the new map is only recorded and no update is sent.
		if (xAxisMapSource.isConnected() == false)
		{
			xAdjustedAxisMap.connectInputAxisMap(source);
			updateAxisConnections();
			sendUpdateNeeded();
		}
	}
	/**
	* IAxisComponent connection of a y-axis map source. It is used as input of the
	* adjusted y-axis map only while no source is connected through connectYAxisMap.
	*
	* @param	source				y-axis map source to connect
	*/
	public synchronized void _connectYAxisMap(IAxisMapSource source)
	{
		inputYAxisMapSource.connect(source);
		if (yAxisMapSource.isConnected() == false)
		{
			yAdjustedAxisMap.connectInputAxisMap(source);
			updateAxisConnections();
			sendUpdateNeeded();
		}
	}
	/**
	* IAxisComponent connection of a z-axis map source. It is used as input of the
	* adjusted z-axis map only while no source is connected through connectZAxisMap.
	*
	* @param	source				z-axis map source to connect
	*/
	public synchronized void _connectZAxisMap(IAxisMapSource source)
	{
		inputZAxisMapSource.connect(source);
		if (zAxisMapSource.isConnected() == false)
		{
			zAdjustedAxisMap.connectInputAxisMap(source);
			updateAxisConnections();
			sendUpdateNeeded();
		}
	}
	/**
	* Returns the combined extents of the axes components of this Domain as a length 2
	* array of minimum and maximum points, or null if none of them has extents.
	* Only the x and y components of the first extents are widened by the others.
	*
	* @return	the array of extents that define the local bounds
	*/
	public synchronized ArrayPointFloat3 getExtents()
	{
		final Vector vector;
		ISceneNode sceneNodeChild;
		IAxisComponent domain;
		ArrayPointFloat3 coordinateExtents;
		boolean boundSet;
		PointFloat3 pointf3Min,pointf3Max,pointf3Temp;
		final ArrayPointFloat3 returnedPointFloat3;

		returnedPointFloat3 = null;

 		vector = axesGroup.getChildren();
		if (vector == null) return returnedPointFloat3;

		boundSet = true;

		pointf3Min = null;
		pointf3Max = null;
		int sizeOfVector = vector.size();

		for (int nChildIndex=0; nChildIndex<sizeOfVector;
			nChildIndex++)
		{
			sceneNodeChild = (ISceneNode) vector.elementAt(nChildIndex);

			if (sceneNodeChild instanceof IAxisComponent)
			{
				domain = (IAxisComponent) sceneNodeChild;

				coordinateExtents = domain.getExtents();
				if (coordinateExtents != null)
				{
					// boundSet true means no extents have been seen yet; the first non-null
					// extents seed min and max.
					if (boundSet == true)
					{
						boundSet = false;
						pointf3Min = coordinateExtents.getValue(0);
						pointf3Max = coordinateExtents.getValue(1);
					}
					else
					{
						pointf3Temp = coordinateExtents.getValue(0);
						if (pointf3Temp.getValue(0) < pointf3Min.getValue(0))
						{
							pointf3Min.setValue(0,
								pointf3Temp.getValue(0));
						}
						if (pointf3Temp.getValue(0) > pointf3Max.getValue(0))
						{
							pointf3Max.setValue(0,
								pointf3Temp.getValue(0));
						}
						if (pointf3Temp.getValue(1) < pointf3Min.getValue(1))
						{
							pointf3Min.setValue(1,
								pointf3Temp.getValue(1));
						}
						if (pointf3Temp.getValue(1) > pointf3Max.getValue(1))
						{
							pointf3Max.setValue(1,
								pointf3Temp.getValue(1));
						}
						pointf3Temp = coordinateExtents.getValue(1);
						if (pointf3Temp.getValue(0) < pointf3Min.getValue(0))
						{
							pointf3Min.setValue(0,
								pointf3Temp.getValue(0));
						}
						if (pointf3Temp.getValue(0) > pointf3Max.getValue(0))
						{
							pointf3Max.setValue(0,
								pointf3Temp.getValue(0));
						}
						if (pointf3Temp.getValue(1) < pointf3Min.getValue(1))
						{
							pointf3Min.setValue(1,
								pointf3Temp.getValue(1));
						}
						if (pointf3Temp.getValue(1) > pointf3Max.getValue(1))
						{
							pointf3Max.setValue(1,
								pointf3Temp.getValue(1));
						}
					}
				}
			}
		}

		// boundSet still true means no axes child returned extents, so null is returned.
		if (boundSet == false)
		{
			coordinateExtents = new ArrayPointFloat3(new Dimensions(2));
			coordinateExtents.setValue(0,pointf3Min);
			coordinateExtents.setValue(1,pointf3Max);
			return coordinateExtents;
		}
		else
		{
			return null;
		}
	}
	/**
	* Resets a Domain property, or all of them, back to its default value.
	* Resetting an axis map property disconnects that axis map source.
	* @param	prop				enumerated type value of the property to reset
	*/
	public synchronized void resetProperty(DomainPropertyEnum prop)
	{
		// With this parameter type the test is true only for null, so a null property throws
		// IllegalArgumentException.
		if (prop instanceof DomainPropertyEnum == false)
		{
			throw new IllegalArgumentException("Invalid reset property enumerator "+
		    	"specified as argument");
		}

		Object localAttributes[];
		int value1,value2;
		boolean bUpdate;
		int localBase;

		bUpdate = false;

		value1 = prop.getValue();
		value2 = prop.getValue();

		if (prop == DomainPropertyEnum.ALL)
		{
			// iterate over all Domain properties
			value1 = DomainPropertyEnum.X_AXIS_MAP.getValue();
			// ALL runs from X_AXIS_MAP to Z_AXIS_LIMITS. This needs the enum values in that range
			// to be contiguous and in the order of localAttributes.
			value2 = DomainPropertyEnum.Z_AXIS_LIMITS.getValue();
		}

		localBase = DomainPropertyEnum.X_AXIS_MAP.getValue();
		// Indexed by property value minus X_AXIS_MAP. The three map properties have null slots and
		// are handled in the else branch.
		localAttributes = new Object[] { null, null, null,
			uniformAxesAttribute,uniformAxisModeAttribute,
			axisOrderAttribute,xAxisLimitsAttribute,
			yAxisLimitsAttribute,zAxisLimitsAttribute };

		int loopCount;
		for (loopCount=value1; loopCount <=value2; loopCount++)
		{
			if (localAttributes[loopCount - localBase] != null)
			{
				// an update is needed if the attribute was SET_BY_USER
				if (bUpdate == true || ((IAttribute) localAttributes[
					loopCount - localBase]).getLocalSourceMode() ==
					AttributeSourceModeEnum.SET_BY_USER)
				{
					bUpdate = true;
				}
					((IAttribute) localAttributes[loopCount - localBase]).resetValue();
			}
			else // try source specification
			{
				if (loopCount == DomainPropertyEnum.X_AXIS_MAP.getValue())
				{
					// A map reset always sends an update, whether or not a source was connected.
					bUpdate = true;
					xAxisMapSource.setSource(null);
					xAdjustedAxisMap.connectInputAxisMap(null);
					updateAxisConnections();
				}
				else if (loopCount == DomainPropertyEnum.Y_AXIS_MAP.getValue())
				{
					bUpdate = true;
					yAxisMapSource.setSource(null);
					yAdjustedAxisMap.connectInputAxisMap(null);
					updateAxisConnections();
				}
				else if (loopCount == DomainPropertyEnum.Z_AXIS_MAP.getValue())
				{
					bUpdate = true;
					zAxisMapSource.setSource(null);
					zAdjustedAxisMap.connectInputAxisMap(null);
					updateAxisConnections();
				}
			}
		}

		if (bUpdate == true)
		{
			sendUpdateNeeded();
		}
	}
}
