package com.zalnono.openviz2.chart;

/**
 * A template and a null string that format the data of a chart item as a string (a label or an image map area).
 */
public interface ITemplateParserAttributes
{
}
