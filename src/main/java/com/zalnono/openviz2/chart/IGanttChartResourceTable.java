package com.zalnono.openviz2.chart;

/**
 * The resource table of a Gantt chart: the resources that the task rows stand for.
 */
public interface IGanttChartResourceTable
{
}
