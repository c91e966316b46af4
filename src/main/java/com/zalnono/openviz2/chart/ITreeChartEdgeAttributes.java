package com.zalnono.openviz2.chart;

/**
 * The attributes of the edges of a tree chart, for all levels or for the edges at one depth.
 */
public interface ITreeChartEdgeAttributes
{
}
