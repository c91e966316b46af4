package com.zalnono.openviz2.chart;

/**
 * The dependency table of a Gantt chart: the dependencies drawn between tasks.
 */
public interface IGanttChartDependencyTable
{
}
