/*
 * Closed set of named, numbered constants identifying BinnedDateTimeAxisMap properties, with a
 * generic enum editor registered when the class loads. Values run from 1 to 25 with no gaps or
 * repeats. The numbering belongs to this class alone: names it shares with
 * BinnedAxisMapPropertyEnum, such as LABEL or BIN_MAPPING, carry different values there.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class BinnedDateTimeAxisMapPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    static {
        // Being in the static initializer, the editor registration takes effect the first time any
        // constant is used.
        PropertyEditorManager.registerEditor(BinnedDateTimeAxisMapPropertyEnum.class, 
            com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }
    /**
     * Private, so the constants declared below are the only instances and no other name or value
     * can be created.
     */
    private BinnedDateTimeAxisMapPropertyEnum(String name, int value) {
        super(name, value);
    }
    
    /**
     * ALL and INPUT_FIELD take 1 and 2, the same values as in BinnedAxisMapPropertyEnum; from
     * DATA_COLLECTION on the two numberings diverge.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum ALL = 
        new BinnedDateTimeAxisMapPropertyEnum("ALL", 1);

    public final static BinnedDateTimeAxisMapPropertyEnum INPUT_FIELD = 
        new BinnedDateTimeAxisMapPropertyEnum("INPUT_FIELD", 2);
        
    public final static BinnedDateTimeAxisMapPropertyEnum DATA_COLLECTION = 
        new BinnedDateTimeAxisMapPropertyEnum("DATA_COLLECTION", 3);
        
    public final static BinnedDateTimeAxisMapPropertyEnum ARRAY_INDEX = 
        new BinnedDateTimeAxisMapPropertyEnum("ARRAY_INDEX", 4);
        
    public final static BinnedDateTimeAxisMapPropertyEnum CELL_SET_INDEX = 
        new BinnedDateTimeAxisMapPropertyEnum("CELL_SET_INDEX", 5);
        
    public final static BinnedDateTimeAxisMapPropertyEnum PROCESS_ALL_ARRAYS = 
        new BinnedDateTimeAxisMapPropertyEnum("PROCESS_ALL_ARRAYS", 6);
        
    public final static BinnedDateTimeAxisMapPropertyEnum PROCESS_ALL_CELL_SETS = 
        new BinnedDateTimeAxisMapPropertyEnum("PROCESS_ALL_CELL_SETS", 7);
        
    /**
     * There is no NUM_BINS constant here, matching the read-only numBins descriptor in
     * BinnedDateTimeAxisMapBeanInfo.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum START_DATE_TIME = 
        new BinnedDateTimeAxisMapPropertyEnum("START_DATE_TIME", 8);
        
    public final static BinnedDateTimeAxisMapPropertyEnum END_DATE_TIME = 
        new BinnedDateTimeAxisMapPropertyEnum("END_DATE_TIME", 9);

    /**
     * MIN_BIN_INDEX and MAX_BIN_INDEX are 10 and 11 here, against 7 and 8 in the non-date enum, so
     * code comparing values must not mix the two classes.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum MIN_BIN_INDEX = 
        new BinnedDateTimeAxisMapPropertyEnum("MIN_BIN_INDEX", 10);
        
    public final static BinnedDateTimeAxisMapPropertyEnum MAX_BIN_INDEX = 
        new BinnedDateTimeAxisMapPropertyEnum("MAX_BIN_INDEX", 11);
        
    public final static BinnedDateTimeAxisMapPropertyEnum START_COORDINATE = 
        new BinnedDateTimeAxisMapPropertyEnum("START_COORDINATE", 12);
        
    public final static BinnedDateTimeAxisMapPropertyEnum END_COORDINATE = 
        new BinnedDateTimeAxisMapPropertyEnum("END_COORDINATE", 13);
        
    /**
     * The time-element, two format and bin-mapping constants (14 to 17) sit between the coordinate
     * bounds and the calendar exclusions.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum BINNING_TIME_ELEMENT = 
        new BinnedDateTimeAxisMapPropertyEnum("BINNING_TIME_ELEMENT", 14);
        
    public final static BinnedDateTimeAxisMapPropertyEnum BIN_LABEL_FORMAT = 
        new BinnedDateTimeAxisMapPropertyEnum("BIN_LABEL_FORMAT", 15);
        
    public final static BinnedDateTimeAxisMapPropertyEnum LABEL_NAME_FORMAT = 
        new BinnedDateTimeAxisMapPropertyEnum("LABEL_NAME_FORMAT", 16);
        
    /**
     * Value 17 here; BIN_MAPPING is 3 in BinnedAxisMapPropertyEnum.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum BIN_MAPPING = 
        new BinnedDateTimeAxisMapPropertyEnum("BIN_MAPPING", 17);
        
    /**
     * WEEKEND_STATUS (18) pairs with the weekendStatus bean property, which the declared types do
     * not tie to AxisWeekendStatusEnum.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum WEEKEND_STATUS = 
        new BinnedDateTimeAxisMapPropertyEnum("WEEKEND_STATUS", 18);

    public final static BinnedDateTimeAxisMapPropertyEnum HOLIDAY_STATUS = 
        new BinnedDateTimeAxisMapPropertyEnum("HOLIDAY_STATUS", 19);
        
    public final static BinnedDateTimeAxisMapPropertyEnum HOLIDAY_DATES = 
        new BinnedDateTimeAxisMapPropertyEnum("HOLIDAY_DATES", 20);
        
    /**
     * TIME_PERIOD_STATUS and TIME_PERIODS (21, 22) correspond to the two descriptors listed
     * together near the end of the BeanInfo array.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum TIME_PERIOD_STATUS = 
        new BinnedDateTimeAxisMapPropertyEnum("TIME_PERIOD_STATUS", 21);
        
    public final static BinnedDateTimeAxisMapPropertyEnum TIME_PERIODS = 
        new BinnedDateTimeAxisMapPropertyEnum("TIME_PERIODS", 22);

    /**
     * FIRST_QUARTER_MONTH is 23, one less than LABEL; it appears last in the descriptor array but
     * not last here.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum FIRST_QUARTER_MONTH = 
        new BinnedDateTimeAxisMapPropertyEnum("FIRST_QUARTER_MONTH", 23);

    /**
     * LABEL and UNIT take the two highest values, 24 and 25, whereas the non-date enum gives them
     * 16 and 17.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum LABEL = 
        new BinnedDateTimeAxisMapPropertyEnum("LABEL", 24);
        
    /**
     * Highest value, 25; a new constant appended here would take 26 to keep the sequence gap-free.
     */
    public final static BinnedDateTimeAxisMapPropertyEnum UNIT = 
        new BinnedDateTimeAxisMapPropertyEnum("UNIT", 25);
}
