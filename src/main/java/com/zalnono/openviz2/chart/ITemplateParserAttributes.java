package com.zalnono.openviz2.chart;

/**
 * A template and a null string that format the data of a chart item as a string, such as a
 * label or an image map area. Keywords in the template are replaced by data values; the null
 * string stands in for a value that is null.
 */
public interface ITemplateParserAttributes
{
    /**
     * Gets the template.
     *
     * @return the template, or null when none is set
     */
    public String getTemplate();

    /**
     * Sets the template. Null unsets it.
     *
     * @param template the template
     */
    public void setTemplate(String template);

    /**
     * Gets the string used for null data.
     *
     * @return the null string, or null when none is set
     */
    public String getNullString();

    /**
     * Sets the string used for null data. Null unsets it.
     *
     * @param nullString the null string
     */
    public void setNullString(String nullString);

    /**
     * Resets the given property, or all of them, to its default.
     *
     * @param property the property to reset, or ALL
     */
    public void resetProperty(TemplateParserAttributesPropertyEnum property);
}
