package com.zalnono.openviz2.chart;

/**
 * A node of a network chart.
 */
public interface INetworkNode
{
}
