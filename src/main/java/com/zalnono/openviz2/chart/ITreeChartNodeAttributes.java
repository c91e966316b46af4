package com.zalnono.openviz2.chart;

/**
 * The attributes of the nodes of a tree chart, for all levels or for the nodes at one depth.
 */
public interface ITreeChartNodeAttributes
{
}
