package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/*
 * class ScatterSeriesPropertyEnum
 */

public class ScatterSeriesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum 
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The constructor is private, so these fourteen constants are the only instances and can be
     * compared with ==. Ordinals are given by hand, 1 through 14 in declaration order, and none
     * uses 0.
     */
    private ScatterSeriesPropertyEnum(String name, int ordinal)
    {
        // Name and ordinal go to the shared Enum base. A new member should take the next free
        // ordinal, 15, rather than reuse one.
        super(name, ordinal);
    }

    /**Selects all members of the series for batch set/get /Java*/
    public static final ScatterSeriesPropertyEnum ALL = new ScatterSeriesPropertyEnum("ALL", 1);

    /**Gets the internal ArrayInt indicating which scale to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum SCALE_INDEX = new ScatterSeriesPropertyEnum("SCALE_INDEX", 2);

    /**Gets the internal ArrayInt indicating which orientation to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum ORIENTATION_INDEX = new ScatterSeriesPropertyEnum("ORIENTATION_INDEX", 3);

    /**Gets the internal ArrayInt indicating which color to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum COLOR_INDEX = new ScatterSeriesPropertyEnum("COLOR_INDEX", 4);

    /**Gets the internal ArrayText indicating which text to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum TEXT = new ScatterSeriesPropertyEnum("TEXT", 5);

    /**Gets the internal ArrayFloat indicating the scale factor to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum SCALE_FACTOR = new ScatterSeriesPropertyEnum("SCALE_FACTOR", 6);

    /**Gets the internal LabelTemplate object.  This object is used to create text labels from the
     * ArrayDataValue object /Java*/
    public static final ScatterSeriesPropertyEnum LABEL_TEMPLATE = new ScatterSeriesPropertyEnum("LABEL_TEMPLATE", 7);

    /**Gets the internal LabelFilteringEnum object.  This object is used to filter text labels based
     * on the available space after performing view cutting /Java*/
    public static final ScatterSeriesPropertyEnum LABEL_FILTERING = new ScatterSeriesPropertyEnum("LABEL_FILTERING", 8);

    /**Gets the internal LabelFittingEnum object.  This object is used to transform the generated
     * text labels based on the available space after performing view cutting
     * /Java*/
    public static final ScatterSeriesPropertyEnum LABEL_FITTING = new ScatterSeriesPropertyEnum("LABEL_FITTING", 9);

    /**Sets the factor used to scale the depth and each step is scaled by this
     * factor. /Java*/
    public static final ScatterSeriesPropertyEnum LEVEL_STEP_FACTOR = new ScatterSeriesPropertyEnum("LEVEL_STEP_FACTOR", 10);

    /**Specifies the maximum number of levels allowed in the data. /Java*/
    public static final ScatterSeriesPropertyEnum MAX_NUM_LEVELS = new ScatterSeriesPropertyEnum("MAX_NUM_LEVELS", 11);

    /**Gets the internal ArrayGlyph indicating which glyph to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum GLYPH_INDEX = new ScatterSeriesPropertyEnum("GLYPH_INDEX", 12);

    /**Gets the internal ArrayInt indicating which line width to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum LINE_WIDTH_INDEX = new ScatterSeriesPropertyEnum("LINE_WIDTH_INDEX", 13);

    /**Gets the internal ArrayInt indicating which line pattern array to use for each series member /Java*/
    public static final ScatterSeriesPropertyEnum LINE_PATTERN_ARRAY_INDEX = new ScatterSeriesPropertyEnum("LINE_PATTERN_ARRAY_INDEX", 14);

// Static initialization to register a property editor
  static
  {
    // Static initializers run in textual order, so every constant above already exists when this
    // runs. Registration happens once, when the class is first initialized. After that, bean tools
    // edit any ScatterSeriesPropertyEnum property through EnumEditor.
    PropertyEditorManager.registerEditor(com.zalnono.openviz2.chart.ScatterSeriesPropertyEnum.class,
       com.zalnono.openviz2.fw.editor.EnumEditor.class);
  }
}

/** @object ScatterSeriesPropertyEnum
Defines an enumeration for ScatterSeries Properties.

@enum ScatterSeriesPropertyEnum Selects all members of the series for batch set/get /Java*/
/*@{ALL*/
/*@desc Selects all members of the series for batch set/get /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayInt indicating which scale to use for each series member /Java*/
/*@{SCALE_INDEX*/
/*@desc Gets the internal ArrayInt indicating which scale to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayInt indicating which orientation to use for each series member /Java*/
/*@{ORIENTATION_INDEX*/
/*@desc Gets the internal ArrayInt indicating which orientation to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayInt indicating which color to use for each series member /Java*/
/*@{COLOR_INDEX*/
/*@desc Gets the internal ArrayInt indicating which color to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayText indicating which text to use for each series member /Java*/
/*@{TEXT*/
/*@desc Gets the internal ArrayText indicating which text to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayFloat indicating the scale factor to use for each series member /Java*/
/*@{SCALE_FACTOR*/
/*@desc Gets the internal ArrayFloat indicating the scale factor to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal LabelTemplate object.  This object is used to create text labels from the
 * ArrayDataValue object /Java*/
/*@{LABEL_TEMPLATE*/
/*@desc Gets the internal LabelTemplate object.  This object is used to create text labels from the
 * ArrayDataValue object /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal LabelFilteringEnum object.  This object is used to filter text labels based
 * on the available space after performing view cutting /Java*/
/*@{LABEL_FILTERING*/
/*@desc Gets the internal LabelFilteringEnum object.  This object is used to filter text labels based
 * on the available space after performing view cutting /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal LabelFittingEnum object.  This object is used to transform the generated
 * text labels based on the available space after performing view cutting
 * /Java*/
/*@{LABEL_FITTING*/
/*@desc Gets the internal LabelFittingEnum object.  This object is used to transform the generated
 * text labels based on the available space after performing view cutting
 * /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Sets the factor used to scale the depth and each step is scaled by this
 * factor. /Java*/
/*@{LEVEL_STEP_FACTOR*/
/*@desc Sets the factor used to scale the depth and each step is scaled by this
 * factor. /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Specifies the maximum number of levels allowed in the data.
 * /Java*/
/*@{MAX_NUM_LEVELS*/
/*@desc Specifies the maximum number of levels allowed in the data.
 * /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayGlyph indicating which glyph to use for each series member /Java*/
/*@{GLYPH_INDEX*/
/*@desc Gets the internal ArrayGlyph indicating which glyph to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayInt indicating which line width to use for each series member /Java*/
/*@{LINE_WIDTH_INDEX*/
/*@desc Gets the internal ArrayInt indicating which line width to use for each series member /Java*/
/*@}*/

/*@enum ScatterSeriesPropertyEnum Gets the internal ArrayInt indicating which line pattern array to use for each series member /Java*/
/*@{LINE_PATTERN_ARRAY_INDEX*/
/*@desc Gets the internal ArrayInt indicating which line pattern array to use for each series member /Java*/
/*@}*/

/*end*/
