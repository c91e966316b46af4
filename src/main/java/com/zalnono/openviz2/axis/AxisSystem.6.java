package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneNodeAttributes;
import com.zalnono.openviz2.fw.base.TraverserBase;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

public class AxisSystem extends ComponentSceneNode 
    implements IContextDispatched, 
               ComponentExceptionListener,
               IAxisSystem, IAxisComponent, IAxis
{
    static private final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    // Number of axes in the axis system.
    static private final int axisCount = 12;
    static private final int TICK_COUNT = 6;

    private IScales scales;

    // The axis system is formed from axis groups
    private GroupSceneNode[] groupNodes = new GroupSceneNode[3];
    /**
     * Each group array is indexed 0 for X, 1 for Y and 2 for Z.
     */
    private NumericAxisGroup[] numericAxisGroups = new NumericAxisGroup[3];
    private DiscreteAxisGroup[] discreteAxisGroups = new DiscreteAxisGroup[3];
    private DateTimeAxisGroup[] dateTimeAxisGroups = new DateTimeAxisGroup[3];

    private AxisBase[] axes= new AxisBase[13];
    private Vector componentList = new Vector();
    private Vector componentListAlt = new Vector();
    private AxisSystemData[] axisData = new AxisSystemData[13];
    private IAttribute[] axisAttributes= new IAttribute[13];

    // Traverser that last visited this node.
    private TraverserBase traverser;

    // Requests that the axes be recreated. Set at first.
    private boolean enabled = true;

    // Dimension the axes were last laid out with.
    // At first the axis system is three-dimensional.
    private AxisDimensionEnum dimension = AxisDimensionEnum.THREE_D;

    // Axis order the axes were last laid out with.
    // At first input order is xyz.
    private AxisOrderEnum axisOrder = AxisOrderEnum.XYZ;

    // Forces a layout on the next draw.
    boolean dirty;

    // Parameter instance variables
    protected AttributeBoolean      _autoLayout;
    protected AttributeEnum       _axisDimension;
    protected AttributeEnum       _axisOrder;
    protected AxisMapSourceProxy  _xAxisMap;
    protected AxisMapSourceProxy  _yAxisMap;
    protected AxisMapSourceProxy  _zAxisMap;
    protected AxisMapSourceProxy  _componentXAxisMap;
    protected AxisMapSourceProxy  _componentYAxisMap;
    protected AxisMapSourceProxy  _componentZAxisMap;
    protected AttributeDataMap      _xColorMap;
    protected AttributeDataMap      _yColorMap;
    protected AttributeDataMap      _zColorMap;
    protected AttributeEnum       _xOrientation;
    protected AttributeEnum       _yOrientation;
    protected AttributeEnum       _zOrientation;
    protected AttributeEnum       _axisScope;
    protected AttributeNumber   _xSize;
    protected AttributeNumber   _ySize;
    protected AttributeNumber   _zSize;

    //========================================================================
    // Override from ComponentBase

    public synchronized void drawComponent(Context context) 
    {
        // Layout runs when a relayout was forced, when auto layout is on, or when the viewport
        // changed.
        if (dirty || 
            _autoLayout.getValue() ||
            context.getViewport().getDirty())
        {
            try 
            {
                // Lay out the axes outside of a layout pass.
                layoutAxes(context, false);

                // dirty is cleared only after a successful layout, so a failed layout is retried
                // on the next draw.
                dirty = false;
            } 
            catch (ComponentException ce)
            {
                // Failures are reported as events instead of being thrown, so drawing is not
                // aborted.
                generateComponentExceptionEvent(ce);
            }
            catch (Throwable ex)
            {
                // Unexpected exceptions
                generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, 12, ex.toString()));
            }
        }
    }

    //========================================================================
    /*
     * Lay out the axis system. Called during layout and drawing.
     */
    void layoutAxes(Context context, boolean isLayoutPass)
    {
        // An invisible system skips everything, including the dimension and order checks. Those
        // changes take effect at the next visible layout.
        if (!getVisible())
            return;

        determineDimension(context);

        doSimpleRangeChecking();

        // Check if axisOrdering attribute has changed.
        if (axisOrder != _axisOrder.getValue())
        {
            // Swap axes information to address the new order
            flipAxisInformation((AxisOrderEnum)_axisOrder.getValue(), axisOrder);
            
            // Order has changed.
            axisOrder = (AxisOrderEnum)_axisOrder.getValue();
        }

        // Drop the previous axes if they are to be recreated or the
        // dimension has changed.
        if (enabled || dimension != _axisDimension.getValue())
        {
            // Clean up. Get rid of previous axes.
            for (int i = 0; i < axisCount; i++)
            {
                // Stop listening before the reference is dropped, so a discarded axis no longer
                // reports through this system.
                if (axes[i] != null)
                {
                    // Stop listening to the old axis.
                    axes[i].removeComponentExceptionListener(this);

                    axes[i] = null;
                    axisAttributes[i] = null;
                }
            }
            // Request that the axes be recreated.
            enabled = true;
        }

        createAxes();

        // Copy the element status settings used in two dimensions.
        if(getAxisDimension() == AxisDimensionEnum.TWO_D)
        {
            // This runs on every layout in two dimensions, so the front, top and bottom settings
            // always follow the plain ones. Setting them directly has no lasting effect in 2D.
            this.setFrontLeftXScale(this.getLeftXScale());
            this.setFrontLeftYScale(this.getLeftYScale());
            this.setFrontRightXScale(this.getRightXScale());
            this.setFrontRightYScale(this.getRightYScale());
            this.setTopFrontXScale(this.getTopXScale());
            this.setTopFrontYScale(this.getTopYScale());
            this.setBottomFrontXScale(this.getBottomXScale());
            this.setBottomFrontYScale(this.getBottomYScale());
            this.setBehindXTickLine(this.getXTickLine());
            this.setBehindYTickLine(this.getYTickLine());
        }

       // Size of the axis system.
        double[] SpaceDomainExtent = new double[7];
        // Extent slots are filled out of axis order: [2]/[4] hold x min/max, [1]/[5] y min/max,
        // [0]/[6] z min/max, and [3] stays 0.0. Each size is split evenly around the origin, so an
        // x size of 2.0 gives -1.0 and 1.0.
        SpaceDomainExtent[2] = ((-1.0 * _xSize.getValue().doubleValue()) / 2.0);
        SpaceDomainExtent[4] = _xSize.getValue().doubleValue() / 2.0;
        SpaceDomainExtent[1] = ((-1.0 * _ySize.getValue().doubleValue()) / 2.0);
        SpaceDomainExtent[5] = _ySize.getValue().doubleValue() / 2.0;
        SpaceDomainExtent[0] = ((-1.0 * _zSize.getValue().doubleValue()) / 2.0);
        SpaceDomainExtent[6] = _zSize.getValue().doubleValue() / 2.0;

        // Set the axis parameters with axis system parameters.
        evaluateCardinalAttributes(context, SpaceDomainExtent);

        categorizeScaleAndTickLinePlanes(context, SpaceDomainExtent);

        // Hide axes that include neither tick lines nor scales.
        for (int p = 0; p < axisCount; p++)
        {
            if (axes[p] != null)
            {
                // An axis with neither tick lines nor scales is hidden and also made unpickable,
                // so it cannot be picked while invisible.
                if (!axisData[p].isIncludeTickLine() && !axisData[p].isIncludeScale())
                {
                    axes[p].setVisible(false);
                    if(axes[p] instanceof IGroupSceneNode)
                    {
                        ISceneNodeAttributes atts = axes[p].getSceneNodeAttributes();
                        if(atts != null)
                            atts.setPickableSceneNode(false);
                    }
                }
                else
                {   
                    axes[p].setVisible(true);
                    if(axes[p] instanceof IGroupSceneNode)
                    {
                        // Allow axis to be pickable if the system is pickable.
                        
                        // Assume pickable.
                        boolean pickable = true;
                        
                        // Check the system's SceneNodeAttribute
                        ISceneNodeAttributes atts = getSceneNodeAttributes();
                        // Without system attributes the axis stays pickable. Otherwise it follows
                        // the system.
                        if(atts != null)
                            pickable = atts.getPickableSceneNode();
                        
                        // Asssign result to axis
                        atts = axes[p].getSceneNodeAttributes();
                        if(atts != null)
                            atts.setPickableSceneNode(pickable);
                    }
                }
                double cPosition1 = 0.0;
                double cPosition2 = 0.0;
                
                AxisCrossValueEnum AxisCrossType1 = axisData[p].getFirstCross();
                AxisCrossValueEnum AxisCrossType2 = axisData[p].getSecondCross();

                // Convert the cardinal cross positions (xmin, xmax, ymin,
                // ymax, zmin, zmax) into coordinates.
                AxisEnum tempD2;
                // The first cross runs along Y for an X-type axis and along X otherwise. Ax1 is
                // that direction mapped to the workbox.
                if (axisData[p].getAxisType() == AxisEnum.X)
                {
                    tempD2 = AxisEnum.Y;
                }
                else
                {
                    tempD2 = AxisEnum.X;
                }
                
                AxisEnum Ax1 = domainAxisToWorkboxAxis(tempD2);
                
                AxisEnum tempD;
                // This uses getAxis(), not getAxisType(), so it tests the axis as laid out in the
                // domain.
                if (axisData[p].getAxis() == AxisEnum.X)
                {
                    tempD = AxisEnum.Y;
                }
                else
                {
                    tempD = AxisEnum.X;
                }
                
                // The crosses are stored for the domain axes. When the perpendicular workbox axis
                // is not the expected one, the first and second cross trade places so that each
                // still goes with its direction.
                if (Ax1 != tempD)
                {
                    // Swap the positions if the directions are swapped.
                    AxisCrossValueEnum AxisCrossTypeTemp = AxisCrossType1;
                    
                    AxisCrossType1 = AxisCrossType2;
                    AxisCrossType2 = AxisCrossTypeTemp;
                }
                AxisCrossValueEnum position1;
                // Anything but a minimum places the first cross at the maximum.
                if ((AxisCrossType1 != AxisCrossValueEnum.XMIN &&
                     AxisCrossType1 != AxisCrossValueEnum.YMIN) &&
                     AxisCrossType1 != AxisCrossValueEnum.ZMIN)
                {
                    // The first cross is measured along Y for an X-type axis and along X for Y-
                    // and Z-type axes.
                    if (axisData[p].getAxisType() == AxisEnum.X)
                    {
                        position1 = AxisCrossValueEnum.YMAX;
                    }
                    else
                    {
                        position1 = AxisCrossValueEnum.XMAX;
                    }
                }
                else
                {
                    if (axisData[p].getAxisType() == AxisEnum.X)
                    {
                        position1 = AxisCrossValueEnum.YMIN;
                    }
                    else
                    {
                        position1 = AxisCrossValueEnum.XMIN;
                    }

                }
                AxisCrossValueEnum position2;

                // Anything but a minimum places the second cross at the maximum.
                if ((AxisCrossType2 != AxisCrossValueEnum.XMIN &&
                     AxisCrossType2 != AxisCrossValueEnum.YMIN) &&
                     AxisCrossType2 != AxisCrossValueEnum.ZMIN)
                {
                    // The second cross is measured along Y for a Z-type axis and along Z for X-
                    // and Y-type axes. For example, an X-type axis with crosses YMIN and ZMAX, a y
                    // size of 4 and a z size of 6 gets cPosition1 = -2.0 and cPosition2 = 3.0.
                    if (axisData[p].getAxisType() == AxisEnum.Z)
                    {
                        position2 = AxisCrossValueEnum.YMAX;
                    }
                    else
                    {
                        position2 = AxisCrossValueEnum.ZMAX;
                    }
                }
                else
                {
                    if (axisData[p].getAxisType() == AxisEnum.Z)
                    {
                        position2 = AxisCrossValueEnum.YMIN;
                    }
                    else
                    {
                        position2 = AxisCrossValueEnum.ZMIN;
                    }
                }

                // position1 and position2 always hold one of the six cardinal values, so one
                // branch here always applies. Each position is half the matching size, with its
                // sign.
                if (position1 == AxisCrossValueEnum.XMIN)
                {
                    cPosition1 = (-1.0 * _xSize.getValue().doubleValue()) / 2.0;
                }
                else if (position1 == AxisCrossValueEnum.XMAX)
                {
                    cPosition1 = _xSize.getValue().doubleValue() / 2.0;
                }
                else if (position1 == AxisCrossValueEnum.YMIN)
                {
                    cPosition1 = (-1.0 * _ySize.getValue().doubleValue()) / 2.0;
                }
                else if (position1 == AxisCrossValueEnum.YMAX)
                {
                    cPosition1 = _ySize.getValue().doubleValue() / 2.0;
                }
                else if (position1 == AxisCrossValueEnum.ZMIN)
                {
                    cPosition1 = (-1.0 * _zSize.getValue().doubleValue()) / 2.0;
                }
                else if (position1 == AxisCrossValueEnum.ZMAX)
                {
                    cPosition1 = _zSize.getValue().doubleValue() / 2.0;
                }

                if (position2 == AxisCrossValueEnum.XMIN)
                {
                    cPosition2 = (-1.0 * _xSize.getValue().doubleValue()) / 2.0;
                }
                else if (position2 == AxisCrossValueEnum.XMAX)
                {
                    cPosition2 = _xSize.getValue().doubleValue() / 2.0;
                }
                else if (position2 == AxisCrossValueEnum.YMIN)
                {
                    cPosition2 = (-1.0 * _ySize.getValue().doubleValue()) / 2.0;
                }
                else if (position2 == AxisCrossValueEnum.YMAX)
                {
                    cPosition2 = _ySize.getValue().doubleValue() / 2.0;
                }
                else if (position2 == AxisCrossValueEnum.ZMIN)
                {
                    cPosition2 = (-1.0 * _zSize.getValue().doubleValue()) / 2.0;
                }
                else if (position2 == AxisCrossValueEnum.ZMAX)
                {
                    cPosition2 = _zSize.getValue().doubleValue() / 2.0;
                }

                // Set axis drawing attributes.
                axes[p].setFirstCrossPosition(new Double(cPosition1));
                axes[p].setSecondCrossPosition(new Double(cPosition2));

                // Reset axes orientation 
                if (axisData[p].getAxisType() == AxisEnum.X)
                    axisData[p].setOrientation((Axis3DOrientationEnum) _xOrientation.getValue());
                else if (axisData[p].getAxisType() == AxisEnum.Y)
                    axisData[p].setOrientation((Axis3DOrientationEnum) _yOrientation.getValue());
                else if (axisData[p].getAxisType() == AxisEnum.Z)
                    axisData[p].setOrientation((Axis3DOrientationEnum) _zOrientation.getValue());

                // Reset to actual axis orientation
                axes[p].setOrientation(axisData[p].getOrientation());

                // Pass the system's scope to this axis
                axes[p].setAxisScope((AxisScopeEnum)_axisScope.getValue());

                // Auto layout, dimension, orientation and scope are pushed to every axis on each
                // layout, so per-axis changes to them do not last.
                axes[p].setAutoLayout(_autoLayout.getValue());

                axes[p].setAxisDimension((AxisDimensionEnum)_axisDimension.getValue());

                // A prominent axis gets its plane attribute reset instead.
                if (axisData[p].getOrientation() != Axis3DOrientationEnum.PROMINENT)
                {
                    axes[p].setPlane(axisData[p].getPlane());
                }
                else
                {
                    axisAttributes[p].resetValue();

                }

                axes[p].setTickLinePlane(axisData[p].getTickLinePlane());


                // Color map for this axis.
                if (axisData[p].getAxisType() == AxisEnum.X)
                    axes[p].setColorMap(_xColorMap.getValue());
                else if (axisData[p].getAxisType() == AxisEnum.Y)
                    axes[p].setColorMap(_yColorMap.getValue());
                else if (axisData[p].getAxisType() == AxisEnum.Z)
                    axes[p].setColorMap(_zColorMap.getValue());
            }
        }

        // For each shown axis, tell its group whether it includes
        // scales and tick lines.
        for (int p = 0; p < axisCount; p++)
        {
            // The index picks the group by axis type: 0 for X, 1 for Y, 2 for Z. Any other type
            // falls back to 0. axisData[p] is read before axes[p] is checked for null, so every
            // entry below axisCount must be set.
            int index = 0;
            if (axisData[p].getAxisType() == AxisEnum.X)
            {
                index = 0;
            }
            else if (axisData[p].getAxisType() == AxisEnum.Y)
            {
                index = 1;
            }
            else if (axisData[p].getAxisType() == AxisEnum.Z)
            {
                index = 2;
            }
            
            if (axes[p] != null && (axisData[p].isIncludeTickLine() || axisData[p].isIncludeScale()))
            {
                // Each cast requires axes[p] to be of the same kind as the group that is non-null
                // at this index.
                if (numericAxisGroups[index] != null)
                {
                    numericAxisGroups[index].setIncludeScale(axisData[p].isIncludeScale(), (NumericAxis)axes[p]);
                    numericAxisGroups[index].setIncludeTickLine(axisData[p].isIncludeTickLine(), (NumericAxis)axes[p]);
                }
                if (discreteAxisGroups[index] != null)
                {
                    discreteAxisGroups[index].setIncludeScale(axisData[p].isIncludeScale(), (DiscreteAxis)axes[p]);
                    discreteAxisGroups[index].setIncludeTickLine(axisData[p].isIncludeTickLine(), (DiscreteAxis)axes[p]);
                }
                if (dateTimeAxisGroups[index] != null)
                {
                    dateTimeAxisGroups[index].setIncludeScale(axisData[p].isIncludeScale(), (DateTimeAxis)axes[p]);
                    dateTimeAxisGroups[index].setIncludeTickLine(axisData[p].isIncludeTickLine(), (DateTimeAxis)axes[p]);
                }
            }
        }

        if (Debug.on())
        {
            // Remove field children added by an earlier debug pass.
            Vector tchildren = this.getChildren();
            if (tchildren != null)
            {
                // Walking backwards keeps the indices not yet visited valid while children are
                // removed.
                for (int i = tchildren.size() - 1; i >= 0; i--)
                {
                    ISceneNode child = (ISceneNode)tchildren.elementAt(i);
                    if (child instanceof IField)
                    {
                        removeChild(child);
                    }
                }
            }

            // Visit each axis group.
            AxisVisitor renderer = new AxisVisitor(context);

            // Traverse with the attributes of the last traversal.
            ForwardTraverser ter = new ForwardTraverser(renderer, traverser.getAttributes());

            // All three group nodes must exist here.
            for (int i = 0; i < 3; i++)
                groupNodes[i].accept(ter);

            PointFloat3 amin = null, amax = null;

            // Extents of the axis system.
            ArrayPointFloat3 mineMax = this.getExtents();

            // Extents gathered by the visitor.
            ArrayPointFloat3 axiMax = renderer.copyAxisExtents();

            // The debug box is added only when both the system and the visitor report extents.
            if (mineMax != null && axiMax != null)
            {
                amin = mineMax.getValue(0);
                amax = mineMax.getValue(1);
                float Xmin = amin.getValue(0);
                float Xmax = amax.getValue(0);
                float Ymin = amin.getValue(1);
                float Ymax = amax.getValue(1);
                float Zmin = amin.getValue(2);
                float Zmax = amax.getValue(2);

                PointFloat3 amin2 = axiMax.getValue(0);
                PointFloat3 amax2 = axiMax.getValue(1);
                float Xminp = amin2.getValue(0);
                float Xmaxp = amax2.getValue(0);
                float Yminp = amin2.getValue(1);
                float Ymaxp = amax2.getValue(1);
                float Zminp = amin2.getValue(2);
                float Zmaxp = amax2.getValue(2);

                // If both extents agree, add a box of lines around them.
                if (Xmin == Xminp && Xmax == Xmaxp &&
                    Ymin == Yminp && Ymax == Ymaxp &&
                    Zmin == Zminp && Zmax == Zmaxp)
                {
                    // Two points per line times twelve lines gives 24 points, indices 0 to 23.
                    int points_ndim = 2;
                    int points_nspace = 1;     // One components per value
                    int points_nvals = 12;      // number of lines

                    ArrayPointFloat3 points = new ArrayPointFloat3(
                        new Dimensions(points_ndim, points_nvals));

                    for (int i = 0; i < points_ndim * points_nvals; i++)
                    {
                        points.setValue(i, new PointFloat3());
                    }

                    float xminx = mineMax.getValue(0).getValue(0);
                    float xmaxx = mineMax.getValue(1).getValue(0);
                    float yminy = mineMax.getValue(0).getValue(1);
                    float ymaxy = mineMax.getValue(1).getValue(1);
                    float zminz = mineMax.getValue(0).getValue(2);
                    float zmaxz = mineMax.getValue(1).getValue(2);

                    // Set the first eight points to the minimum corner.
                    for (int i = 0; i < 8; i++)
                    {
                        points.getValue(i).setValue(0, xminx);
                        points.getValue(i).setValue(1, yminy);
                        points.getValue(i).setValue(2, zminz);
                    }
                    points.getValue(1).setValue(0, xmaxx);
                    points.getValue(2).setValue(0, xmaxx);
                    points.getValue(3).setValue(0, xmaxx);
                    points.getValue(3).setValue(1, ymaxy);
                    points.getValue(4).setValue(0, xmaxx);
                    points.getValue(4).setValue(1, ymaxy);
                    points.getValue(5).setValue(1, ymaxy);
                    points.getValue(6).setValue(1, ymaxy);

                    // Copy the first eight points to the second set
                    // but modify Z coordinate
                    for (int i = 0; i < 8; i++)
                    {
                        points.setValue(8 + i, new PointFloat3(points.getValue(i)));

                        // Set the z coordinate to z_max
                        points.getValue(8 + i).setValue(2, zmaxz);
                    }

                    // Between each pair of points, draw connection.
                    for (int i = 0; i < 4; i++)
                    {
                        points.setValue(16 + i * 2, new PointFloat3(points.getValue(i * 2)));
                        points.setValue(16 + i * 2 + 1, points.getValue(8 + i * 2));
                    }

                    // Assemble point data into container for use by unstructured mesh
                    DataArray pointData = new DataArray(points);

                    // Create a mesh using our points
                    UnstructuredMesh diagmesh = new UnstructuredMesh(pointData);
                    // Twelve line cells, one per box edge.
                    LineCellSet linecells = new LineCellSet(points_nvals);

                    diagmesh.addCellSet(linecells);
                    FieldBase diagfield = new FieldBase(diagmesh);


                    // Create a Field scenenode.
                    GeometrySceneNode fieldNode = new GeometrySceneNode(diagfield);

                    this.addChild(fieldNode);
                }

            }
        }
    }

    //========================================================================
    /**
    * Removes a child. The axis groups may not be removed.
    */
    public synchronized void removeChild(ISceneNode childToRemove) 
    {
        // If trying to remove axis groups. Throw exception.
        if(childToRemove != null &&
           (childToRemove == groupNodes[0] ||
            childToRemove == groupNodes[1] ||
            childToRemove == groupNodes[2]))
        {
            // The three axis groups are structural and cannot be removed. Any other child,
            // including debug fields, goes to the superclass.
            throwAxisException(110);
        }
        else
        {
            super.removeChild(childToRemove);
        }
    }

    public synchronized TraverserResultEnum accept(TraverserBase traverser) 
    {
        // The traverser is kept so that the debug pass in layoutAxes can reuse its attributes.
        this.traverser = traverser;
        return traverser.traverseComponentSceneNode(this);
    }

    public void exceptionOccurred(ComponentExceptionEvent eventObject) 
    {
        // The exception is rewrapped so that listeners see this system as the source, with the
        // type, code and message unchanged.
        ComponentException ex = eventObject.getException();
        //Pass it on to this object's listeners 
        generateComponentExceptionEvent(
            new ComponentException(this, ex.getType(), ex.getCode(), ex.getMessage()));
    }

    /**
     * A connected component map takes precedence. Connecting a plain map is then ignored entirely,
     * including the axis propagation and the rebuild request.
     */
    public synchronized void connectXAxisMap(IAxisMapSource map) 
    {
        // Only when no component map is connected.
        if (!_componentXAxisMap.isConnected())
        {
            // Propagate map to embedded axes
            for (int p = 0; p < axisCount; p++)
            {
                if (axes[p] != null)
                    axes[p]._connectXAxisMap(map);
            }            
            _xAxisMap.connect(map);
            // Forces the axes to be recreated on the next layout.
            enabled = true;
        }
    }

    public synchronized void connectYAxisMap(IAxisMapSource map) 
    {
        if (!_componentYAxisMap.isConnected())
        {
            // Propagate map to embedded axes
            for (int p = 0; p < axisCount; p++)
            {
                if (axes[p] != null)
                    axes[p]._connectYAxisMap(map);
            }            
            _yAxisMap.connect(map);
            enabled = true;
        }
    }

    public synchronized void connectZAxisMap(IAxisMapSource map) 
    {
        if (!_componentZAxisMap.isConnected())
        {
            // Propagate map to embedded axes
            for (int p = 0; p < axisCount; p++)
            {
                if (axes[p] != null)
                    axes[p]._connectZAxisMap(map);
            }            
            _zAxisMap.connect(map);
            enabled = true;
        }
    }

    /**
     * Component maps are always connected and propagated. They do not check the plain map.
     */
    public synchronized void _connectXAxisMap(IAxisMapSource map) 
    {
        // Propagate map to embedded axes
        for (int p = 0; p < axisCount; p++)
        {
            if (axes[p] != null)
                axes[p]._connectXAxisMap(map);
        }            
        _componentXAxisMap.connect(map);
        enabled = true;
    }

    public synchronized void _connectYAxisMap(IAxisMapSource map) 
    {
        // Propagate map to embedded axes
        for (int p = 0; p < axisCount; p++)
        {
            if (axes[p] != null)
                axes[p]._connectYAxisMap(map);
        }            
        _componentYAxisMap.connect(map);
        enabled = true;
    }

    public synchronized void _connectZAxisMap(IAxisMapSource map) 
    {
        // Propagate map to embedded axes
        for (int p = 0; p < axisCount; p++)
        {
            if (axes[p] != null)
                axes[p]._connectZAxisMap(map);
        }            
        _componentZAxisMap.connect(map);
        enabled = true;
    }

    /**
     * Returns OK even when invisible. layoutAxes checks visibility as well.
     */
    public synchronized TraverserResultEnum layout(Context context)
    {
        if (this.getVisible())
        {
            layoutAxes(context, true);
        }
        return TraverserResultEnum.OK;
    }

    //**************************************************************************
    // IAxis
    //**************************************************************************

    //========================================================================
    /**
     * Extents of all axes in the system.
     *
     * @return the bounding box of the axes' extents, or null if no axis has extents.
     */
    public synchronized ArrayPointFloat3 getExtents()
    {
        // Stays null when no axis exists or none reports extents.
        ArrayPointFloat3 resultExtent = null;

        for (int i = 0; i < axisCount; i++)
        {
            if (axes[i] != null)
            {
                ArrayPointFloat3 extent = axes[i].getExtents();
                if (extent != null)
                {
                    // Create extent if not done yet
                    if(resultExtent == null)
                    {
                        // Current extent does not exist. Create.
                        resultExtent = new ArrayPointFloat3(new Dimensions(2));
                        // Min and max both start from the first corner of the first axis that has
                        // extents. The box therefore grows only from real points and never from
                        // zero.
                        resultExtent.setValue(0, new PointFloat3(extent.getValue(0)));
                        resultExtent.setValue(1, new PointFloat3(extent.getValue(0)));                      
                    }

                    // Now resultExtent exists so assign extents.
                    PointFloat3 resultMin = resultExtent.getValue(0);
                    PointFloat3 resultMax = resultExtent.getValue(1);

                    float xmin = resultMin.getValue(0);
                    float xmax = resultMax.getValue(0);
                    float ymin = resultMin.getValue(1);
                    float ymax = resultMax.getValue(1);
                    float zmin = resultMin.getValue(2);
                    float zmax = resultMax.getValue(2);

                    // Every value of an axis extent is folded in, not only its first two corners.
                    for (int c = 0; c < extent.getNumValues(); c++)
                    {
                        PointFloat3 vala = extent.getValue(c);

                        // Take min or max of corners, computing extent box of
                        // all components.
                        xmin = Math.min(xmin, vala.getValue(0));
                        xmax = Math.max(xmax, vala.getValue(0));

                        ymin = Math.min(ymin, vala.getValue(1));
                        ymax = Math.max(ymax, vala.getValue(1));

                        zmin = Math.min(zmin, vala.getValue(2));
                        zmax = Math.max(zmax, vala.getValue(2));
                    }

                    // Final extend has been computing. Assign those values.
                    resultMin.setValue(0, xmin);
                    resultMax.setValue(0, xmax);

                    resultMin.setValue(1, ymin);
                    resultMax.setValue(1, ymax);

                    resultMin.setValue(2, zmin);
                    resultMax.setValue(2, zmax);
                }
            }
        }

        return resultExtent;
    }

    //***********************************************************
    // Common utility methods
    //***********************************************************
    protected final void throwAxisException(int code)
    {
        String msg = getAxisExceptionString(code);
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, code, msg);
    }

    /**
     * The format for this code must take at most two "%S" markers. Further markers are dropped.
     */
    protected final void throwAxisException(int code, String param1, String param2)
    {
        String fmsg = getAxisExceptionString(code);
        String[] params = {param1, param2};
        String msg = parseAxisExceptionString(fmsg, params);
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, code, msg);
    }

    protected final String parseAxisExceptionString(String format, String[] args)
    {
        String message = null;
        int current = 0;
        int arg = 0;

        boolean fcontinue=true;

        while (fcontinue)
        {
            // Each "%S" is replaced in order by the next argument. For example, "Axis %S not %S"
            // with {"x", "y"} gives "Axis x not y". Markers beyond the supplied arguments are
            // dropped, and unused arguments are ignored.
            int next = format.indexOf("%S", current);
            if (next < 0)
            {
                /* no match - store rest of format string and done */
                if (message == null)
                {
                    // A format with no marker comes back unchanged.
                    message = format.substring(current);
                }
                else if (current < format.length())
                {
                    message += format.substring(current);
                }
                fcontinue=false;
            }
            else
            {
                /* found pattern - store part preceeding pattern */
                if (message == null)
                {
                    message = format.substring(current, next);
                }
                else
                {
                    message += format.substring(current, next);
                }
                /* store parameter */
                if (arg < args.length)
                {
                    // message is always non-null here because it was assigned just above. A null
                    // argument is appended as the text "null".
                    message += args[arg++];
                }
                /* set start of next search */
                current = next + 2;
            }
        }


        return message;
    }
}
