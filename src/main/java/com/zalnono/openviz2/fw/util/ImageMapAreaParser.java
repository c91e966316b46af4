package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Expands the image map (hot link) and label templates of the charts. A template is a
 * parameterized string whose parameters, denoted using $ symbols, are substituted with data
 * specific to the chart element:
 * <UL>
 * <LI><B>$name$</B> a keyword: the value of the data array loaded for it with
 *     {@link #loadKeyword(String, int)}, at the element's index, or the value loaded for it with
 *     {@link #loadValueKeyword(String, Array)};
 * <LI><B>$n$</B> (n a number) the value of data array n at the element's index;
 * <LI><B>$Series$</B> and <B>$Index$</B> the two indices passed to
 *     {@link #getString(int, int, IDataArrayCollection)} (series, record or time step, and the
 *     element's index), unless keywords of these names were loaded;
 * <LI><B>$$</B> a $ sign.
 * </UL>
 * Keywords are matched without regard to case. A parameter that names no keyword and no data
 * array is left in the string as it was written. A value that is null (masked, or from a data
 * array index that is not set) is written as the null string, "&lt;null&gt;" by default.
 * BigDecimal values are written with the currency format; other values as
 * {@link ArrayFormatter} writes them.
 */
public class ImageMapAreaParser
{
    /**
     * The parsed template: String objects for plain text, Parameter objects for parameters.
     */
    private Vector parts = new Vector();

    /**
     * Keyword (lower case) to Integer data array index.
     */
    private Hashtable keywords = new Hashtable();

    /**
     * Keyword (lower case) to Array of values.
     */
    private Hashtable valueKeywords = new Hashtable();

    private String nullString = "<null>";

    private CurrencyFormat currencyFormat = null;

    /**
     * A parameter of the template: its name as written, between the $ symbols.
     */
    private static class Parameter
    {
        String name;

        Parameter(String name)
        {
            this.name = name;
        }
    }

    /**
     * Parses a template.
     *
     * @param template The template; null is taken as an empty template.
     */
    public ImageMapAreaParser(String template)
    {
        if (template == null)
            template = "";

        StringBuffer text = new StringBuffer();
        int n = template.length();
        int i = 0;
        while (i < n)
        {
            char c = template.charAt(i);
            int close = (c == '$') ? template.indexOf('$', i + 1) : -1;
            if (close < 0)
            {
                // Plain text, or a $ that no other $ closes.
                text.append(c);
                i++;
            }
            else if (close == i + 1)
            {
                text.append('$');
                i += 2;
            }
            else
            {
                if (text.length() > 0)
                {
                    parts.addElement(text.toString());
                    text.setLength(0);
                }
                parts.addElement(new Parameter(template.substring(i + 1, close)));
                i = close + 1;
            }
        }
        if (text.length() > 0)
            parts.addElement(text.toString());
    }

    /**
     * Sets the string written for null values.
     *
     * @param nullString The string.
     */
    public void setNullString(String nullString)
    {
        this.nullString = nullString;
    }

    /**
     * Sets the format of BigDecimal values.
     *
     * @param currencyFormat The format; null uses a default currency format.
     */
    public void setCurrencyFormat(CurrencyFormat currencyFormat)
    {
        this.currencyFormat = currencyFormat;
    }

    /**
     * Binds a keyword to a data array: $keyword$ is replaced with the value of that data array.
     *
     * @param keyword The keyword.
     * @param dataArrayIndex The index of the data array in the collection given to getString; a
     *        negative index (not set) gives null values.
     */
    public void loadKeyword(String keyword, int dataArrayIndex)
    {
        valueKeywords.remove(keyword.toLowerCase());
        keywords.put(keyword.toLowerCase(), new Integer(dataArrayIndex));
    }

    /**
     * Binds keywords to data arrays, keywords[i] to indices[i].
     *
     * @param keywords The keywords.
     * @param indices The data array indices.
     */
    public void loadKeywords(String[] keywords, int[] indices)
    {
        for (int i = 0; i < keywords.length; i++)
            loadKeyword(keywords[i], indices[i]);
    }

    /**
     * Binds a keyword to given values: $keyword$ is replaced with the only value, or, when there
     * are several, with the value at the element's index.
     *
     * @param keyword The keyword.
     * @param values The values.
     */
    public void loadValueKeyword(String keyword, Array values)
    {
        keywords.remove(keyword.toLowerCase());
        valueKeywords.put(keyword.toLowerCase(), values);
    }

    /**
     * Expands the template for one chart element.
     *
     * @param seriesIndex The series (record, time step) of the element: $Series$.
     * @param index The index of the element in the data arrays: $Index$.
     * @param dataArrays The data arrays the keywords refer to.
     * @return The expanded string.
     */
    public String getString(int seriesIndex, int index, IDataArrayCollection dataArrays)
    {
        StringBuffer result = new StringBuffer();
        int numParts = parts.size();
        for (int p = 0; p < numParts; p++)
        {
            Object part = parts.elementAt(p);
            if (part instanceof String)
            {
                result.append((String) part);
                continue;
            }

            String name = ((Parameter) part).name;
            String key = name.toLowerCase();
            String value;
            if (valueKeywords.containsKey(key))
            {
                Array values = (Array) valueKeywords.get(key);
                int i = (values.getNumValues() == 1) ? 0 : index;
                value = formatValue(new ArrayFormatter(values), values.getDataClass(), i, values.getNumValues());
            }
            else if (keywords.containsKey(key))
            {
                value = formatDataArray(dataArrays, ((Integer) keywords.get(key)).intValue(), index);
            }
            else if (key.equals("series"))
            {
                value = Integer.toString(seriesIndex);
            }
            else if (key.equals("index"))
            {
                value = Integer.toString(index);
            }
            else if (isNumber(name))
            {
                value = formatDataArray(dataArrays, Integer.parseInt(name), index);
            }
            else
            {
                value = "$" + name + "$";
            }
            result.append(value);
        }
        return result.toString();
    }

    /**
     * The value of one data array at index, or the null string.
     */
    private String formatDataArray(IDataArrayCollection dataArrays, int arrayIndex, int index)
    {
        if (dataArrays == null || arrayIndex < 0 || arrayIndex >= dataArrays.getNumDataArrays())
            return nullString;
        IDataArray dataArray = dataArrays.getDataArray(arrayIndex);
        if (dataArray == null)
            return nullString;
        return formatValue(new ArrayFormatter(dataArray), dataArray.getDataClass(), index, dataArray.getNumValues());
    }

    private String formatValue(ArrayFormatter formatter, Class dataClass, int index, int numValues)
    {
        if (index < 0 || index >= numValues)
            return nullString;
        // The formatter's own null string and format are reset when it is made, so they are set
        // here.
        formatter.setNullString(nullString);
        formatter.setCurrencyFormat(currencyFormat);
        String value;
        if (dataClass == java.math.BigDecimal.class)
            value = formatter.getCurrencyString(index);
        else
            value = formatter.getString(index);
        return (value == null) ? nullString : value;
    }

    private static boolean isNumber(String name)
    {
        if (name.length() == 0 || name.length() > 9)
            return false;
        for (int i = 0; i < name.length(); i++)
            if (!Character.isDigit(name.charAt(i)))
                return false;
        return true;
    }
}
