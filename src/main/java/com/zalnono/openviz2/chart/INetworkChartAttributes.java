package com.zalnono.openviz2.chart;

/**
 * The attributes shared by the nodes or the edges of a network chart.
 */
public interface INetworkChartAttributes
{
}
