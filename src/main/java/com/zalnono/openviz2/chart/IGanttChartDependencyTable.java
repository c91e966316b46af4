package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * The dependency table of a Gantt chart: a field whose node data columns give, for each
 * dependency line, the predecessor and successor task IDs and, optionally, the dependency type
 * (GanttChartTaskDependencyTypeEnum values).
 */
public interface IGanttChartDependencyTable
{
    /**
     * Sets the field that holds the dependency table.
     *
     * @param field the source of the dependency table field
     */
    public void setInputField(IFieldSource field);

    /**
     * Connects the field that holds the dependency table.
     *
     * @param field the source of the dependency table field
     */
    public void connectInputField(IFieldSource field);

    /**
     * @return the index of the column holding the predecessor task IDs
     */
    public int getPredecessorTaskIDIndex();

    /**
     * @param index the index of the column holding the predecessor task IDs
     */
    public void setPredecessorTaskIDIndex(int index);

    /**
     * @return the index of the column holding the successor task IDs
     */
    public int getSuccessorTaskIDIndex();

    /**
     * @param index the index of the column holding the successor task IDs
     */
    public void setSuccessorTaskIDIndex(int index);

    /**
     * @return the index of the column holding the dependency types, or null when every
     *         dependency is finish-to-start
     */
    public Integer getTaskDependencyTypeIndex();

    /**
     * @param index the index of the column holding the dependency types; null turns it off
     */
    public void setTaskDependencyTypeIndex(Integer index);
}
