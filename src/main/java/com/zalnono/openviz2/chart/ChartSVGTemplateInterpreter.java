/*
 * Expands XML templates into SVG text fragments for a whole chart, a series, an item or a label.
 * Callers first call initialize with the data arrays, then fill the id and index lists through the
 * addTo* methods, set the extents, and finally ask for strings. Each getSVG*String call records
 * the series and item scope, then buildSVGString collects templates of six types in a fixed order,
 * keeps those whose foreach attribute names the requested element and whose range attribute admits
 * the indices, and expands them. Template arguments are turned into text by getTagArgument, from
 * the current scope, the data arrays and the chart extents.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.XMLInterpreter;
import com.zalnono.openviz2.fw.util.XMLParser;

import java.util.Vector;

/***********************************************************
 * This is the subclass of XMLInterpreter that is used to
 * create interpreter for the ChartSVGProperties class.
 ***********************************************************/

public class ChartSVGTemplateInterpreter extends XMLInterpreter
		implements IChartSVGProperties
{
	/**
	 * Set by setChartExtents and cleared by initialize; the chartX, chartY and other chart*
	 * arguments read it, so extents must be set after each initialize before such templates are
	 * expanded.
	 */
	protected Extents _chartExtents = null;
	private boolean hasTemplate = false;

	/**
	 * Values separated by '|' that a template's foreach attribute may take, handed out by
	 * getValidTagArguments; rangeArguments plays the same part for the range attribute.
	 */
	String foreachArguments = "item*|label|series|chart|(null)";
	String rangeArguments = "item|series";
	/**
	 * Scope read by the one-argument getTagArgument; setScope sets it at the start of every
	 * getSVG*String call, with -1 meaning no series or no item.
	 */
	private int currentSeriesIndex;
	private int currentItemIndex;
	/**
	 * Lists of argument strings returned by getTagArgumentList and filled by the addTo* methods;
	 * initialize replaces them with empty lists, so addTo* calls must come after initialize.
	 */
	private Vector itemIds = null;
	private Vector itemIndices = null;
	private Vector seriesIds = null;
	private Vector seriesIndices = null;
	private IDataArrayCollection dataArrays = null;
	/**
	 * When non-null it is passed to each ArrayFormatter used for arrayN arguments.
	 */
	private String nullString = null;
	/**
	 * Keeps the constructor's id so resetProperty can restore it after setChartID has changed
	 * chartId.
	 */
	private String defaultChartId = "Chart";
	private String chartId = defaultChartId;
	
	ChartSVGTemplateInterpreter(String chartId)
	{
		super();
		defaultChartId = chartId;
		this.chartId = chartId;
	}
	
	boolean hasTemplate()
	{
		return hasTemplate;
	}

	public final synchronized void addTemplate(String xmlTemplate)
	{
		// The flag is set before the XML goes to the inherited template store; clearTemplates
		// clears both.
		hasTemplate = true;
		addTemplates(xmlTemplate);
	}

	public final synchronized void clearTemplates()
	{
		hasTemplate = false;
		reset();
	}
	
	public void initialize(IDataArrayCollection dataArrays)
	{
		// Must run before rendering: it starts empty id and index lists, binds the arrays read by
		// arrayN arguments, drops old extents and expands the six template types in the same order
		// buildSVGString uses.
		itemIds = new Vector();
		itemIndices = new Vector();
		seriesIds = new Vector();
		seriesIndices = new Vector();
		this.dataArrays = dataArrays;
		_chartExtents = null;
		expandTemplateType("first");
		expandTemplateType("insert");
		expandTemplateType("prepend");
		expandTemplateType("replace");
		expandTemplateType("append");
		expandTemplateType("last");
	}
	
	public void setChartExtents(PointFloat3 p0, PointFloat3 p1, PointFloat3 p2,
		PointFloat3 p3, float width, float height, float bottom, float top, float left, float right)
	{
		_chartExtents = new Extents(p0,p1,p2,p3,width,height,bottom,top,left,right);
	}
	
	public void setChartID(String chartID)
	{
		this.chartId = new String(chartID);
	}
	
	public String getChartID()
	{
		return new String(this.chartId);
	}

	/**
	 * Reset the indicated properties to their default values.
	 *
	 * @param property the property to reset, or ALL
	 */
	public synchronized void resetProperty(ChartSVGPropertiesPropertyEnum property)
	{
		// Only a null argument fails this test, so null gets IllegalArgumentException.
		if (!(property instanceof ChartSVGPropertiesPropertyEnum))
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		int propFirst, propLast;
		// CHART_ID is the only property handled, so both ALL and CHART_ID give a one-step range
		// that restores defaultChartId; any other value runs one step that changes nothing.
		propFirst = property == ChartSVGPropertiesPropertyEnum.ALL ? ChartSVGPropertiesPropertyEnum.CHART_ID.getValue() : property.getValue ();
		propLast = property == ChartSVGPropertiesPropertyEnum.ALL ? ChartSVGPropertiesPropertyEnum.CHART_ID.getValue() : property.getValue ();
		for (int i = propFirst; i <= propLast; i++)
		{
			if (i == ChartSVGPropertiesPropertyEnum.CHART_ID.getValue()) {
				chartId = defaultChartId;
			}
		}
	}
	
	public void addToItemIdList(int seriesIndex, int itemIndex)
	{
		
		// Stores the formatted id, e.g. chart id "Chart", series 1, item 4 gives "Chart_1_4";
		// entries keep the order of the calls.
		String argument =  getTagArgument("itemId", seriesIndex, itemIndex);
		itemIds.addElement(argument);
	}

	public void addToItemIndexList(int itemIndex)
	{
		// The series is passed as 0 because the itemIndex argument ignores it.
		String argument = getTagArgument("itemIndex", 0, itemIndex);
		itemIndices.addElement(argument);
	}

	public void addToSeriesIdList(int seriesIndex)
	{
		String argument = getTagArgument("seriesId", seriesIndex, 0);
		seriesIds.addElement(argument);
	}

	public void addToSeriesIndexList(int seriesIndex)
	{
		String argument = getTagArgument("seriesIndex", seriesIndex, 0);
		seriesIndices.addElement(argument);
	}

	String getSVGTagString(String tagType, int seriesIndex, int itemIndex)
	{
		String svgString;
		// Scope is set before building so one-argument lookups made during expansion resolve
		// against these indices; tagType may be any foreach value, unlike the fixed ones used
		// below.
		setScope(seriesIndex, itemIndex);
		try
		{
			svgString = buildSVGString(seriesIndex, itemIndex, tagType);
		}
		catch (XMLParser.BadXMLException bxe)
		{
			// BadXMLException reaches here unchecked and is rethrown as an Error carrying only its
			// message.
			throw new Error(bxe.getMessage());
		}
		return svgString;
	}

	public String getSVGItemString(int seriesIndex, int itemIndex)
	{
		String svgString;
		setScope(seriesIndex, itemIndex);
		try
		{
			svgString = buildSVGString(seriesIndex, itemIndex, "item");
		}
		catch (XMLParser.BadXMLException bxe)
		{
			throw new Error(bxe.getMessage());
		}
		return svgString;
	}

	public String getSVGLabelString(int seriesIndex, int itemIndex)
	{
		String svgString;
		setScope(seriesIndex, itemIndex);
		try
		{
			svgString = buildSVGString(seriesIndex, itemIndex, "label");
		}
		catch (XMLParser.BadXMLException bxe)
		{
			throw new Error(bxe.getMessage());
		}
		return svgString;
	}

	public String getSVGSeriesString(int seriesIndex)
	{
		String svgString;
		// Item index -1 skips the item range check and makes item arguments yield "bad scope".
		setScope(seriesIndex, -1);
		try
		{
			svgString = buildSVGString(seriesIndex, -1, "series");
		}
		catch (XMLParser.BadXMLException bxe)
		{
			throw new Error(bxe.getMessage());
		}
		return svgString;
	}

	public String getSVGChartString()
	{
		String svgString;
		StringBuffer svgBuffer = new StringBuffer();
		// With both indices -1 no range check applies, so every template whose foreach is chart is
		// expanded.
		setScope(-1, -1);
		try
		{
			svgBuffer.append(buildSVGString(-1, -1, "chart"));
			svgString = svgBuffer.toString();
		}
		catch (XMLParser.BadXMLException bxe)
		{
			throw new Error(bxe.getMessage());
		}
		return svgString;
	}

	// Overriding this method to handle item, series, and label argument
	protected Vector getTagArgumentList(String argument)
	{
		// Maps the four list-valued argument names to the lists built by the addTo* methods; any
		// other name yields null.
		if (argument.equals ("itemId"))
		{
			return itemIds;
		}
		if (argument.equals ("itemIndex"))
		{
			return itemIndices;
		}
		if (argument.equals ("seriesId"))
		{
			return seriesIds;
		}
		if (argument.equals ("seriesIndex"))
		{
			return seriesIndices;
		}
		return null;
	}

	// Overriding this method to handle item, series, and label argument
	protected String getTagArgument(String argument)
	{
		// Resolves against the scope stored by the most recent setScope call.
		return getTagArgument(argument, currentSeriesIndex, currentItemIndex);
	}

	protected void setNullString(String nullString)
	{
		this.nullString = nullString;
	}

	protected void clearForeachArguments()
	{
		foreachArguments = "";
	}
	
	protected void setForeachArguments(String args)
	{
		foreachArguments = new StringBuffer(args).toString();
	}

	protected void addForeachArgument(String arg)
	{
		// Appends "|" and the argument, so after clearForeachArguments the first added value gives
		// a leading bar, e.g. "" then "x" gives "|x"; addRangeArgument behaves the same way.
		StringBuffer temp = new StringBuffer(foreachArguments);
		temp.append(new StringBuffer("|").append(arg).toString());
		foreachArguments = temp.toString();
	}

	protected void clearRangeArguments()
	{
		rangeArguments = "";
	}
	
	protected void setRangeArguments(String args)
	{
		rangeArguments = new StringBuffer(args).toString();
	}

	protected void addRangeArgument(String arg)
	{
		StringBuffer temp = new StringBuffer(rangeArguments);
		temp.append(new StringBuffer("|").append(arg).toString());
		rangeArguments = temp.toString();
	}

	protected String getValidTagArguments(XMLParser.Tag tag, String value)
	{
		// Only the foreach and range attributes get a list of allowed values; any other attribute
		// gets null.
		if (value.equals("foreach"))
		{
			return foreachArguments;
		}
		else if (value.equals("range"))
		{
			return rangeArguments;
		}
		return null;
	}

	/**************************************************************************
	 * This method returns the value for the specified tag argument.
     *
	 * @param argument - the argument name
	 * @param seriesIndex - the series index
	 * @param itemIndex - the item index
	 * @return The argument
	 **************************************************************************/
	protected String getTagArgument(String argument, int seriesIndex, int itemIndex)
	{
		// this is for item ID
		if (argument.equals("itemId"))
		{
			// Item arguments asked for with no item in scope return the marker text instead of an
			// id.
			if (itemIndex < 0)
				return "bad scope";
			// E.g. chartId "Chart", series 2, item 5 yields "Chart_2_5"; seriesId below gives
			// "Chart_2".
			return new StringBuffer().append(this.chartId).append("_").append(Integer.toString(seriesIndex)).append("_").append(Integer.toString(itemIndex)).toString();
		}
		// this is for series ID
		else if (argument.equals("seriesId"))
		{
			return new StringBuffer().append(this.chartId).append("_").append(Integer.toString(seriesIndex)).toString();
		}
		else if (argument.equals("chartId"))
		{
			return this.chartId;
		}
		// this is for Series Index
		else if (argument.equals("seriesIndex"))
		{
			return Integer.toString(seriesIndex);
		}
		// this is for Item Index
		else if (argument.equals("itemIndex"))
		{
			if (itemIndex < 0) {
				return "bad scope";
			}
			return Integer.toString(itemIndex);
		}
		// this is for data array array[item#]
		else if (argument.startsWith("array"))
		{
			if (itemIndex < 0) {
				return "bad scope";
			}
			try
			{
				// Digits after "array" select the data array, e.g. "array3" formats entry
				// itemIndex of array 3; "array" with no digits falls through to return null.
				String arrayNumber = argument.substring(5);
				if (arrayNumber.length() > 0)
				{
					int arrayIndex = 0;
					arrayIndex = Integer.valueOf(arrayNumber).intValue();
					IDataArray dataArray = this.dataArrays.getDataArray(arrayIndex);
					ArrayFormatter formatter = new ArrayFormatter(dataArray);
					if (nullString != null) {
						formatter.setNullString(nullString);
					}
					return formatter.getString(itemIndex);
				}
			}
			catch (Exception e)
			{
				// Any failure here, including a non-numeric suffix or an array lookup that throws,
				// becomes an Error with the original message.
				throw new Error(e.getMessage());
			}
		}
		// these are for X,Y values of Chart Extents[num]
		else if (argument.startsWith("chartX"))
		{
			// "chartX2" selects point 2; only 0 to 3 are read and other numbers fall through to
			// null, while a non-numeric suffix throws NumberFormatException, which is not caught
			// here.
			String pointNumber = argument.substring(6);
			if (pointNumber.length() > 0)
			{
				int i = Integer.valueOf(pointNumber).intValue();
				if (i >= 0 && i <= 3)
				{
					// Component 0 of the point; chartY below reads component 1.
					return Float.toString(this._chartExtents.points[i].getValue(0));
				}
			}
		}
		else if (argument.startsWith("chartY"))
		{
			String	pointNumber = argument.substring(6);
			if (pointNumber.length() > 0)
			{
				int i = Integer.valueOf(pointNumber).intValue();
				if (i >= 0 && i <= 3)
				{
					return Float.toString(this._chartExtents.points[i].getValue(1));
				}
			}
		}
		// these are for Chart Extents info
		else if (argument.equals("chartBottom"))
		{
			// These return the floats stored by setChartExtents as decimal text.
			return Float.toString(this._chartExtents.bottom);
		}
		else if (argument.equals("chartTop"))
		{
			return Float.toString(this._chartExtents.top);
		}
		else if (argument.equals("chartLeft"))
		{
			return Float.toString(this._chartExtents.left);
		}
		else if (argument.equals("chartRight"))
		{
			return Float.toString(this._chartExtents.right);
		}
		else if (argument.equals("chartWidth"))
		{
			return Float.toString(this._chartExtents.width);
		}
		else if (argument.equals("chartHeight"))
		{
			return Float.toString(this._chartExtents.height);
		}
		
		// Names not matched above give null.
		return null;
	}

	/**
	 * Returns the expanded output of each template of templateType whose foreach equals reference
	 * and whose range admits the indices; a range test runs only for an index above -1, so -1
	 * accepts any range.
	 */
	private StringBuffer appendTemplatesOfType(String templateType,
		int seriesIndex, int itemIndex, String reference)
	{
		Vector templates = getAllTemplatesOfType(templateType);
		StringBuffer svgXMLBuffer = new StringBuffer();
		for (int i = 0; i < templates.size(); i++)
		{
			XMLParser.ParseNode parseNode = (XMLParser.ParseNode)templates.elementAt(i);
			XMLParser.Tag tag = parseNode.getTag();
			// is it the right tag?
			if (!reference.equals(tag.lookup("foreach")))
			{
				continue;
			}
			// is it the right range?
			boolean rightRange = true;
			String range = tag.lookup("range");
			if (seriesIndex > -1)
			{
				if (!numberInRange(seriesIndex, "series", range))
				{
					rightRange = false;
				}
			}
			if (itemIndex > -1)
			{
				if (!numberInRange(itemIndex, "item", range))
				{
					rightRange = false;
				}
			}
			// if this is the right range then try to get and append
			// the SVG string for this template
			if (rightRange)
			{
				String t = null;
				try
				{
					// A missing tag attribute shows up as BadXMLException and only leaves t null,
					// which selects the wrapper without a tag.
					t = tag.lookup("tag");
				}
				catch (XMLParser.BadXMLException bxe)
				{
					// no tag attribute: leave it null
				}
				
				try
				{
					// Each expansion is wrapped in an element named after the template type, with
					// tag='t' when t is set and with no body when expansion gives null.
					String s = expandTemplate(parseNode);
					if (t != null)
					{
						if (s == null)
						{
							svgXMLBuffer.append("< " + templateType +
								" tag='" + t + "' />");
						}
						else
						{
							svgXMLBuffer.append("< " + templateType +
								" tag='" + t + "' ><!{" + s + "}></" +
								templateType + ">");
						}
					}
					else
					{
						if (s == null)
						{
							svgXMLBuffer.append("< " + templateType +
								" />");
						}
						else
						{
							svgXMLBuffer.append("< " + templateType +
							" ><!{" + s + "}></" + templateType + ">");
						}
					}
				}
				catch (XMLParser.BadXMLException bxe)
				{
					// Rethrown unchanged so the getSVG*String caller turns it into an Error.
					throw bxe;
				}
			}
		}
		return svgXMLBuffer;
	}

	private String buildSVGString(int seriesIndex, int itemIndex,
		String reference)
	{
		try
		{
			// The six types are joined in the order first, insert, prepend, replace, append, last,
			// so reordering these calls reorders the wrappers in the output.
			StringBuffer sb = appendTemplatesOfType("first", seriesIndex, itemIndex, reference);
			sb.append (appendTemplatesOfType("insert", seriesIndex, itemIndex, reference));
			sb.append (appendTemplatesOfType("prepend", seriesIndex, itemIndex, reference));
			sb.append (appendTemplatesOfType("replace", seriesIndex, itemIndex, reference));
			sb.append (appendTemplatesOfType("append", seriesIndex, itemIndex, reference));
			sb.append (appendTemplatesOfType("last", seriesIndex, itemIndex, reference));
			return sb.toString();
		}
		catch (XMLParser.BadXMLException bxe)
		{
			throw (bxe);
		}
	}

	private void setScope(int seriesIndex, int itemIndex)
	{
			currentSeriesIndex = seriesIndex;
			currentItemIndex = itemIndex;
	}
	
	/**
	 * Chart geometry given to setChartExtents: four points, read by index 0 to 3 through chartXn
	 * and chartYn, plus sizes and edge positions read by the other chart* arguments.
	 */
	protected class Extents
	{
		PointFloat3[] points;
		float width;
		float height;
		float bottom;
		float top;
		float left;
		float right;	
		Extents(PointFloat3 p0, PointFloat3 p1, PointFloat3 p2, PointFloat3 p3, float width, float height, float bottom, float top, float left, float right)
		{
			this.points = new PointFloat3[4];
			this.points[0] = p0;
			this.points[1] = p1;
			this.points[2] = p2;
			this.points[3] = p3;
			this.width = width;
			this.height = height;
			this.bottom = bottom;
			this.top = top;
			this.left = left;
			this.right = right;
		}
	}

}
