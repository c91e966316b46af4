package com.zalnono.openviz2.chart;

/**
 * Grid line positions for the patch chart
 */

public class PatchChartGridLinePositionEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /** Copyright info */
    private static final String copyright = "Copyright 1997-2001 Example Corp";

    /** The class type for this enumerated type
     */
    static Class enumClass = null;
    static Class editorClass = null;
    static {
        // Registers the EnumEditor for this type on class initialization. The cache fields are
        // still null here, so both lookups always run.
        java.beans.PropertyEditorManager.registerEditor(enumClass != null ? enumClass : (enumClass = classForName("com.zalnono.openviz2.chart.PatchChartGridLinePositionEnum")), editorClass != null ? editorClass : (editorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
    }

    /**
     * These constants carry a name only and no numeric value. The private constructor keeps these
     * three as the only instances.
     */
    public static final PatchChartGridLinePositionEnum TOP = new PatchChartGridLinePositionEnum("TOP");
    public static final PatchChartGridLinePositionEnum BOTTOM = new PatchChartGridLinePositionEnum("BOTTOM");
    public static final PatchChartGridLinePositionEnum CROSSOVER = new PatchChartGridLinePositionEnum("CROSSOVER");

    /**
     * This is the constructor for the PatchChartGridLinePositionEnum.
     * @param name A name for the PatchChartGridLinePositionEnum
     */
    private PatchChartGridLinePositionEnum(String name) {
        super(name);
    }

    /**
     * this function is used as an intermediate to getting a class object for a string
     *
     * @param className the name of the class to find
     * @return the class object
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // An Error is thrown rather than a checked exception, so callers in static
            // initializers need no try block.
            throw new NoClassDefFoundError( e.getMessage() );
        }
      }

}
