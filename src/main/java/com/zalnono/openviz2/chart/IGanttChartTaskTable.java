package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * The task table of a Gantt chart: a field whose node data columns give the start and end of
 * each task segment and, optionally, its task ID, color, progress and progress color. The
 * optional column indices are Integer, and null turns the column off.
 */
public interface IGanttChartTaskTable
{
    /**
     * Sets the field that holds the task table.
     *
     * @param inputField the source of the task table field
     */
    public void setInputField(IFieldSource inputField);

    /**
     * Connects the field that holds the task table.
     *
     * @param inputField the source of the task table field
     */
    public void connectInputField(IFieldSource inputField);

    /**
     * @return the index of the column holding the start values
     */
    public int getStartIndex();

    /**
     * @param index the index of the column holding the start values
     */
    public void setStartIndex(int index);

    /**
     * @return the index of the column holding the end values
     */
    public int getEndIndex();

    /**
     * @param index the index of the column holding the end values
     */
    public void setEndIndex(int index);

    /**
     * @return the index of the column holding the task IDs, or null when none is used
     */
    public Integer getTaskIDIndex();

    /**
     * @param index the index of the column holding the task IDs; null turns it off
     */
    public void setTaskIDIndex(Integer index);

    /**
     * @return the index of the column holding the task colors, or null when none is used
     */
    public Integer getTaskColorIndex();

    /**
     * @param index the index of the column holding the task colors; null turns it off
     */
    public void setTaskColorIndex(Integer index);

    /**
     * @return the index of the column holding the progress percentages, or null when none is used
     */
    public Integer getProgressIndex();

    /**
     * @param index the index of the column holding the progress percentages; null turns it off
     */
    public void setProgressIndex(Integer index);

    /**
     * @return the index of the column holding the progress colors, or null when none is used
     */
    public Integer getProgressColorIndex();

    /**
     * @param index the index of the column holding the progress colors; null turns it off
     */
    public void setProgressColorIndex(Integer index);
}
