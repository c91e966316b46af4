/*
 * Defines the property selectors accepted by ParallelCoordinatesChart.resetProperty, each with a
 * name and an integer value, and registers the framework EnumEditor for this type when the class
 * initializes. resetProperty turns ALL into the inclusive range from INPUT_FIELD to AUTO_LAYOUT.
 * It subtracts INPUT_FIELD's value to index its 15-entry attribute array. Because of this, the
 * values 2 to 16 must stay consecutive and in the same order as that array.
 */
package com.zalnono.openviz2.chart;

/** 
 * A property enumerator for the ParallelCoordinatesChart component.
 *
 * To be used in conjunction with the ParallelCoordinatesChart component's resetProperty() method.
 */

public class ParallelCoordinatesChartPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  /** Copyright info */
  private static final String copyright = "Copyright 1997-2000 Example Corp";

  /** The class type for this enumerated type
   */
  static Class enumClass = null;
  static Class editorClass = null;
  static 
  {
    // Both fields are still null here, so both classes are loaded. The editor is registered on the
    // first access to any constant.
    java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.chart.ParallelCoordinatesChartPropertyEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
  }

  /** Selects all properties */
  public static final ParallelCoordinatesChartPropertyEnum ALL = new ParallelCoordinatesChartPropertyEnum("ALL", 1);
  
  // local attributes
  public static final ParallelCoordinatesChartPropertyEnum INPUT_FIELD = new ParallelCoordinatesChartPropertyEnum("INPUT_FIELD", 2);
  /**
   * GENERATE_ALL_AXES (3) minus INPUT_FIELD (2) gives index 1, the _generateAllAxes slot. Each
   * later constant moves one slot on; for example, NUM_TICK_MARKS (12) lands on index 10,
   * _numTickMarks. INPUT_FIELD itself maps to the null slot at index 0, which resetProperty
   * handles by clearing the input field's source.
   */
  public static final ParallelCoordinatesChartPropertyEnum GENERATE_ALL_AXES = new ParallelCoordinatesChartPropertyEnum("GENERATE_ALL_AXES", 3);
  public static final ParallelCoordinatesChartPropertyEnum GENERATE_ALL_SERIES = new ParallelCoordinatesChartPropertyEnum("GENERATE_ALL_SERIES", 4);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_LINES  = new ParallelCoordinatesChartPropertyEnum("SHOW_LINES", 5);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_POINTS = new ParallelCoordinatesChartPropertyEnum("SHOW_POINTS", 6);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_BACKGROUND = new ParallelCoordinatesChartPropertyEnum("SHOW_BACKGROUND", 7);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_TICK_LINES = new ParallelCoordinatesChartPropertyEnum("SHOW_TICK_LINES", 8);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_TICK_MARKS = new ParallelCoordinatesChartPropertyEnum("SHOW_TICK_MARKS", 9);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_AXIS_LABELS = new ParallelCoordinatesChartPropertyEnum("SHOW_AXIS_LABELS", 10);
  public static final ParallelCoordinatesChartPropertyEnum SHOW_AXIS_TITLES = new ParallelCoordinatesChartPropertyEnum("SHOW_AXIS_TITLES", 11);
  public static final ParallelCoordinatesChartPropertyEnum NUM_TICK_MARKS = new ParallelCoordinatesChartPropertyEnum("NUM_TICK_MARKS", 12);
  public static final ParallelCoordinatesChartPropertyEnum TICK_MARK_LENGTH = new ParallelCoordinatesChartPropertyEnum("TICK_MARK_LENGTH", 13);
  public static final ParallelCoordinatesChartPropertyEnum AXLE_RADIUS = new ParallelCoordinatesChartPropertyEnum("AXLE_RADIUS", 14);
  public static final ParallelCoordinatesChartPropertyEnum NORMALIZE_ALL_AXES = new ParallelCoordinatesChartPropertyEnum("NORMALIZE_ALL_AXES", 15);
  /**
   * AUTO_LAYOUT marks the end of ALL's range. A constant numbered above 16 would be skipped by
   * ALL, and passing it directly would index past the array's last slot, 14.
   */
  public static final ParallelCoordinatesChartPropertyEnum AUTO_LAYOUT = new ParallelCoordinatesChartPropertyEnum("AUTO_LAYOUT", 16);

  /**
   * This is the constructor for the ParallelCoordinatesChartPropertyEnum.
   * @param name A name for the enum
   * @param value Used for internal comparisons
   */    
  private ParallelCoordinatesChartPropertyEnum( String name, int value ) 
  {     
    // The constructor is private, so resetProperty can test for ALL with == and read each range
    // bound through getValue().
    super(name, value);
  }
  
  /**
   * Rethrows as an unchecked Error because the static block cannot throw the checked
   * ClassNotFoundException.
   */
  static Class classForName(String className) 
  {
    try 
    {
        return Class.forName(className);
    } 
    
    catch (ClassNotFoundException e) 
    {
        throw new NoClassDefFoundError( e.getMessage() );
    }
  }
  
}
