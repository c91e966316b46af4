package com.zalnono.openviz2.chart;

/**
 * The task table of a Gantt chart: the tasks, their segments, colors and labels.
 */
public interface IGanttChartTaskTable
{
}
