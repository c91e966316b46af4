package com.zalnono.openviz2.chart;

/**
 * An edge of a network chart, between a start node and an end node.
 */
public interface INetworkEdge
{
}
