package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * An IHierarchyInfo implementation is used by {@link DataMapper DataMapper}
 * implementations 
 * which have tree-based settings.  In addition, HierarchyInfo provides accessors 
 * for common
 * settings such as the SimpleTreeLayout and include empty bins.
 **/
public interface IHierarchyInfo {
    /**
     * Add a mapped axis to the tree.
     * @param index the index of the level to be added.
     * @param node the AxisMapSource which represents the data mapper at this level.
     **/
    void addLevel(int index, IAxisMapSource node);

    /**
     * Add a mapped axis to the tree.
     * @param index the index of the level to be added.
     * @param node the AxisMapSource which represents the data mapper at this level.
     * @param includeEmptyBins a flague which determines whether to include empty bins
     * of the axis are added to the output.  This is a convenience to help ensure
     * correct dimensionality of the output field, even in the absense of output that 
     * could be matched with this axis.
     **/
    void addLevel(int index, IAxisMapSource node, boolean includeEmptyBins);

    /**
     * Clear all mapping levels of the tree.
     **/
    void clearLevels();

    /**
     * Get the simple tree layout property.
     * @return the value of the simple tree layout property.
     **/
    SimpleTreeLayoutEnum getLayout();

    /**
     * Set the simple tree layout property.
     * @param value the value to be set for the layout property.
     **/
    void setLayout(SimpleTreeLayoutEnum value);

    /**
     * Get whether global include empty bins behavior is set to true.
     * @return whether empty bins are included.
     **/
    boolean getIncludeEmptyBins();

    /**
     * Set whether global include empty bins behavior should be true.
     * If so, then no filtering of output containing empty bins is performed.
     * This value applies to all axes of the hierarchy.
     * @param value whether empty bins should be included.
     **/
    void setIncludeEmptyBins(boolean value);

    /**
     * Get the resulting IFieldSource, contained in an outer AxisMapSource.
     * @return The AxisMapSource wrapping an output IFieldSource.
     **/
    IFieldSource getOutputField();

    /**
     * Get the resulting AxisMapSource, contained in an outer AxisMapSource.
     * @return The AxisMapSource wrapping an output IFieldSource.
     **/
    AxisMapSource getOutputAxisMap();

    /**
     * Reset any property in this set to the default state,
     * where all properties are changeable by user and will
     * be recalculated when appropriate.
     **/
    void resetProperty(HierarchyInfoPropertyEnum property);
}
