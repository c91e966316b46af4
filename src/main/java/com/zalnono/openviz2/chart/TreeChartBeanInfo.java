/*
 * Describes the TreeChart bean to JavaBeans introspection: which properties a builder tool may
 * show and which icons it may draw. The TreeChart class is looked up once by name when this class
 * is initialized and is kept in both treeChartClass and cachedTreeChartClass.
 * getPropertyDescriptors builds descriptors against that class on every call, and getIcon maps an
 * icon kind to an image file name. If the TreeChart class cannot be found, this class does not
 * initialize. If a property's accessors do not match, getPropertyDescriptors stops with an Error.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeChartBeanInfo extends SimpleBeanInfo
{

    private static final String copyright = "Copyright 1997-2000 Sample Vendor";


    /**
     * cachedTreeChartClass is still null here because its declaration has no initializer, so
     * during static initialization the ternary takes the classForName branch and stores the result
     * in both fields. Class.forName also initializes TreeChart, so its static initializers run as
     * part of initializing this class. A missing TreeChart makes the NoClassDefFoundError from
     * classForName propagate, and this class fails to initialize.
     */
    private static final Class treeChartClass = (TreeChartBeanInfo.cachedTreeChartClass == null) ? (TreeChartBeanInfo.cachedTreeChartClass = classForName("com.zalnono.openviz2.chart.TreeChart")) : TreeChartBeanInfo.cachedTreeChartClass;


    /**
     * Builds a new array of 35 descriptors on each call. A null read method with a named setter
     * makes a write-only property (the input field and the maps given to the chart). A named
     * getter with a null write method makes a read-only property (the output field and the three
     * output axis maps). The two-argument form makes PropertyDescriptor find both a get or is
     * method and a set method from the capitalized name, and it fails if either is missing.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            // Input Field
            PropertyDescriptor _inputField = new PropertyDescriptor ("inputField", treeChartClass, null, "setInputField");

            // Input Axis Map
            PropertyDescriptor _inputAxisMap = new PropertyDescriptor ("inputAxisMap", treeChartClass, null, "setInputAxisMap");

            // Node Scale Map
            PropertyDescriptor _nodeScaleMap = new PropertyDescriptor ("nodeScaleMap", treeChartClass, null, "setNodeScaleMap");

            // Output Field
            PropertyDescriptor _outputField = new PropertyDescriptor ("outputField", treeChartClass, "getOutputField", null);

            // Output X Axis Map
            PropertyDescriptor _outputXAxisMap = new PropertyDescriptor ("outputXAxisMap", treeChartClass, "getOutputXAxisMap", null);

            // Output Y Axis Map
            PropertyDescriptor _outputYAxisMap = new PropertyDescriptor ("outputYAxisMap", treeChartClass, "getOutputYAxisMap", null);

            // Output Z Axis Map
            PropertyDescriptor _outputZAxisMap = new PropertyDescriptor ("outputZAxisMap", treeChartClass, "getOutputZAxisMap", null);

            // Node Size
            PropertyDescriptor _nodeSize = new PropertyDescriptor ("nodeSize", treeChartClass);

            // Node Scale Index
            PropertyDescriptor _nodeScaleIndex = new PropertyDescriptor ("nodeScaleIndex", treeChartClass);

            // Show Border
            PropertyDescriptor _showBorder = new PropertyDescriptor ("showBorder", treeChartClass);

            // Node Style
            PropertyDescriptor _nodeStyle = new PropertyDescriptor ("nodeStyle", treeChartClass);

            // Node Color
            PropertyDescriptor _nodeColor = new PropertyDescriptor ("nodeColor", treeChartClass);

            // Node Color Index
            PropertyDescriptor _nodeColorIndex = new PropertyDescriptor ("nodeColorIndex", treeChartClass);

            // Rollup Symbol Size
            PropertyDescriptor _rollupSymbolSize = new PropertyDescriptor ("rollupSymbolSize", treeChartClass);

            // Arrow Size
            PropertyDescriptor _arrowSize = new PropertyDescriptor ("arrowSize", treeChartClass);

            // Show Child Arrows
            PropertyDescriptor _showChildArrows = new PropertyDescriptor ("showChildArrows", treeChartClass);

            // Show Parent Arrows
            PropertyDescriptor _showParentArrows = new PropertyDescriptor ("showParentArrows", treeChartClass);

            // Edge Style
            PropertyDescriptor _edgeStyle = new PropertyDescriptor ("edgeStyle", treeChartClass);

            // Edge Color
            PropertyDescriptor _edgeColor = new PropertyDescriptor ("edgeColor", treeChartClass);

            // Edge Color Index
            PropertyDescriptor _edgeColorIndex = new PropertyDescriptor ("edgeColorIndex", treeChartClass);

            // Edge Line Width Index
            PropertyDescriptor _edgeLineWidthIndex = new PropertyDescriptor ("edgeLineWidthIndex", treeChartClass);

            // Edge Line Pattern Index
            PropertyDescriptor _edgeLinePatternIndex = new PropertyDescriptor ("edgeLinePatternIndex", treeChartClass);

            // Node Label Position
            PropertyDescriptor _nodeLabelPosition = new PropertyDescriptor ("nodeLabelPosition", treeChartClass);

            // Show Rollup Symbols
            PropertyDescriptor _showRollupSymbols = new PropertyDescriptor ("showRollupSymbols", treeChartClass);

            // Auto Scale Text
            PropertyDescriptor _autoScaleText = new PropertyDescriptor ("autoScaleText", treeChartClass);

            // Leader Scale
            PropertyDescriptor _leaderScale = new PropertyDescriptor ("leaderScale", treeChartClass);

            // Axis Order
            PropertyDescriptor _axisOrder = new PropertyDescriptor ("axisOrder", treeChartClass);

            // Node Plane
            PropertyDescriptor _nodePlane = new PropertyDescriptor ("nodePlane", treeChartClass);

            // Tree Layout Algorithm
            PropertyDescriptor _treeLayoutAlgorithm = new PropertyDescriptor ("treeLayoutAlgorithm", treeChartClass);

            // Node Style Map
            PropertyDescriptor _nodeStyleMap = new PropertyDescriptor ("nodeStyleMap", treeChartClass, null, "setNodeStyleMap");

            // Node Style Index
            PropertyDescriptor _nodeStyleIndex = new PropertyDescriptor ("nodeStyleIndex", treeChartClass);

            // Border Color Index
            PropertyDescriptor _borderColorIndex = new PropertyDescriptor ("borderColorIndex", treeChartClass);

            // Show Rollup Symbols Index
            PropertyDescriptor _showRollupSymbolsIndex = new PropertyDescriptor ("showRollupSymbolsIndex", treeChartClass);

            // Show Child Arrows Index
            PropertyDescriptor _showChildArrowsIndex = new PropertyDescriptor ("showChildArrowsIndex", treeChartClass);

            // Show Parent Arrows Index
            PropertyDescriptor _showParentArrowsIndex = new PropertyDescriptor ("showParentArrowsIndex", treeChartClass);

            // Only descriptors listed here are reported. Their order is the order a tool receives
            // them, and it does not match the codes in TreeChartPropertyEnum.
            PropertyDescriptor result[] = { _inputField, _inputAxisMap, _nodeScaleMap, _outputField, _outputXAxisMap, _outputYAxisMap, _outputZAxisMap, _nodeSize, _nodeScaleIndex, _showBorder, _nodeStyle, _nodeColor, _nodeColorIndex, _rollupSymbolSize, _arrowSize, _showChildArrows, _showParentArrows, _edgeStyle, _edgeColor, _edgeColorIndex, _edgeLineWidthIndex, _edgeLinePatternIndex, _nodeLabelPosition, _showRollupSymbols, _autoScaleText, _leaderScale, _axisOrder, _nodePlane, _treeLayoutAlgorithm, _nodeStyleMap, _nodeStyleIndex, _borderColorIndex, _showRollupSymbolsIndex, _showChildArrowsIndex, _showParentArrowsIndex };
            return result;

        }
        catch( Exception e )
        {
            // Any IntrospectionException from a name without matching methods ends up here. The
            // bean class name goes to standard error, and the failure is rethrown as an unchecked
            // Error that carries only the exception's text.
            System.err.println( "BeanInfo property mismatch for " + treeChartClass.getName() );
            throw new Error( e.toString() );
        }

    }


    /**
     * Chooses one of four image files by the BeanInfo icon constants. loadImage resolves the name
     * as a resource next to this class and gives null if the image cannot be loaded. Any other
     * iconKind falls through to null, meaning no icon of that kind.
     */
    public Image getIcon( int iconKind )
    {
        switch( iconKind )
        {
            case BeanInfo.ICON_COLOR_16x16: return loadImage( "TreeChartColor16x16.gif" );
            case BeanInfo.ICON_COLOR_32x32: return loadImage( "TreeChartColor32x32.gif" );
            case BeanInfo.ICON_MONO_16x16: return loadImage( "TreeChartMono16x16.gif" );
            case BeanInfo.ICON_MONO_32x32: return loadImage( "TreeChartMono32x32.gif" );
        }

        return null;

    }


    /**
     * Lets a field initializer report a missing class: the checked ClassNotFoundException becomes
     * a NoClassDefFoundError with the same message.
     */
    static Class classForName( String s )
    {
        try
        {
            return Class.forName( s );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }

    }


    /**
     * Holds the TreeChart class once the initializer of treeChartClass has run.
     */
    static Class cachedTreeChartClass;

};
