package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * The resource table of a Gantt chart: a field whose node data columns pair resource IDs with
 * task IDs. A resource chart draws one row per resource, holding the tasks of that resource.
 */
public interface IGanttChartResourceTable
{
    /**
     * Sets the field that holds the resource table.
     *
     * @param field the source of the resource table field
     */
    public void setInputField(IFieldSource field);

    /**
     * Connects the field that holds the resource table.
     *
     * @param field the source of the resource table field
     */
    public void connectInputField(IFieldSource field);

    /**
     * @return the index of the column holding the resource IDs
     */
    public int getResourceIDIndex();

    /**
     * @param index the index of the column holding the resource IDs
     */
    public void setResourceIDIndex(int index);

    /**
     * @return the index of the column holding the task IDs
     */
    public int getTaskIDIndex();

    /**
     * @param index the index of the column holding the task IDs
     */
    public void setTaskIDIndex(int index);
}
