package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayMatrix4x4;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayPointFloat4;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.IDataArray;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * An <code>ArrayFormatter</code> provides a means of formatting array data types as strings.
 */
public class ArrayFormatter
{
	//---------------------------------------------------------------------------
	//--- Public Methods
	//---------------------------------------------------------------------------
	/**
	 * 	Constructs an <code>ArrayFormatter</code> that contains
	 *	an <code>array</code>; the array is not null masked.
	 */
	public ArrayFormatter( Array array )
	{ 
		m_array = array;
		m_nullMask = null;
		
		// The formats are only set up when there is an array. With a null array, getString and
		// getCurrencyString return null before they touch any format, and the null string stays
		// null.
		if( m_array != null ) initFormats( null );

	} // ArrayFormatter( Array )
	
	/**
	 *	Constructs an <code>ArrayFormatter</code> that contains
	 *	an <code>array</code> and a <code>nullMask</code> that defines
	 *	which values in the array are null values.
	 */
	public ArrayFormatter(Array array, NullMask nullMask)
	{
		m_array = array;
		m_nullMask = nullMask;
		
		if( m_array != null ) initFormats( null );

	} // ArrayFormatter( Array, NullMask )

	/**
	 *	Constructs an <code>ArrayFormatter</code> from a <code>IDataArray</code>.
	 */
	public ArrayFormatter( IDataArray dataArray )
	{ 
		m_array = dataArray.getValues();
		m_nullMask = dataArray.getNullMask();
		
		if( dataArray != null ) initFormats( dataArray );

	} // ArrayFormatter( IDataArray )

	/**
	 * Sets the string used to represent null values in an array.
	 * The default is <null>.
	 * The null string is used if a null mask was passed into the ArrayFormatter
	 * constructor, and if the element index is one that is null in the null mask.
	 */
	public void setNullString( String nullString )
	{
		m_nullString = nullString;

	} // setNullString( String )

	/**
	 *	Sets the <code>CurrencyFormat</code>. The <code>ArrayFormatter</code> uses
	 *	this to format currency strings.
	 */
	public void setCurrencyFormat( CurrencyFormat currencyFormat )
	{
		m_currencyFormat = currencyFormat;

	} // setCurrencyFormat( CurrencyFormat )

	/**
	 * Gets the string used to represent null values in an array.
	 * The default is <null>.
	 * The null string is used if a null mask was passed into the ArrayFormatter
	 * constructor, and if the element index is one that is null in the null mask.
	 */
	public String getNullString()
	{
		return m_nullString;

	} // getNullString()

	/**
	 *	Converts an array value at the specified <code>index</code> into a string. If the
	 * value at this <code>index</code> is null (as indicated by the null mask), then
	 * the string returned will be the value returned by getNullString(). The default 
	 * value for this string is the string <null>.
	 *	<p> Only the following array types are supported : byte, short, int, long,
	 *	float, double, string, date, color, point2, point3, point4, matrix4x4,
	 *	big-decimal, object
	 *	(for currency strings, the type big-decimal must be used).
	 */
	public String getString(int index)
	{
		// A null array gives null rather than a message. The null mask is checked before the range
		// check, so a masked index returns the null string without its range being tested here.
		if (m_array == null)
			return null;
		
		// First we need to determine if the value at this index is null.
		if( m_nullMask != null && m_nullMask.getNull( index ) )
			return m_nullString;

		// An out-of-range index returns a message string instead of throwing. The caller gets it
		// back as if it were a formatted value.
		if ( index < 0 || index >= m_array.getNumValues())
			return new String("array element index out of range");
			
		// Types are matched by Class identity, not instanceof. Primitive arrays match the
		// primitive class objects. Reference types match the cached Class fields, which are looked
		// up the first time they are needed.
		Class dataClass = m_array.getDataClass();
		if (dataClass == byte.class) {
			ArrayByte arrayByte = new ArrayByte (m_array);
			return Byte.toString (arrayByte.getValue(index));
		}
		if (dataClass == short.class) {
			ArrayShort arrayShort = new ArrayShort (m_array);
			return Short.toString (arrayShort.getValue(index));
		}
		if (dataClass == int.class) {
			ArrayInt arrayInt = new ArrayInt (m_array);
			return Integer.toString (arrayInt.getValue(index));
		}
        if (dataClass == long.class) {
            ArrayLong arrayLong = new ArrayLong (m_array);
            return Long.toString (arrayLong.getValue(index));
        }
        if (dataClass == float.class) {
            ArrayFloat arrayFloat = new ArrayFloat (m_array);
            // m_decimalFormat is created in initFormats for float, double and point data. Its default
            // pattern follows the locale, for example 1234.5678 gives "1,234.568" in a US locale.
            return m_decimalFormat.format (arrayFloat.getValue(index));
        }
        if (dataClass == double.class) {
			ArrayDouble arrayDouble = new ArrayDouble (m_array);
			return m_decimalFormat.format (arrayDouble.getValue(index));
		}
        // The static cache is filled without locking. Concurrent first calls only repeat the
        // lookup and store the same Class.
        if (dataClass == (stringClass == null ? stringClass = classForName("java.lang.String") : stringClass)) {
			ArrayString arrayString = new ArrayString (m_array);
			return arrayString.getValue(index);
		}
        if (dataClass == (dateClass == null ? dateClass = classForName("java.util.Date") : dateClass)) {
			ArrayDate arrayDate = new ArrayDate (m_array);
			// m_dateFormat was chosen in initFormats. It shows times when the first two extent
			// dates fall on the same calendar day, and dates otherwise.
			return m_dateFormat.format (arrayDate.getValue(index));
		}
        if (dataClass == (colorClass == null ? colorClass = classForName("java.awt.Color") : colorClass)) {
			ArrayColor arrayColor = new ArrayColor (m_array);
			return arrayColor.getValue(index).toString();
		}
        if (dataClass == (pointFloat2Class == null ? pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2") : pointFloat2Class)) {
            ArrayPointFloat2 arrayPt2 = new ArrayPointFloat2 (m_array);
			PointFloat2 pt2 = arrayPt2.getValue(index);
			// Components are joined with a bare comma, for example "1.5,2,3" for a three-point.
			StringBuffer sb = new StringBuffer();
			sb.append (m_decimalFormat.format (pt2.getValue(0)));
			sb.append (",");
			sb.append (m_decimalFormat.format (pt2.getValue(1)));
			return sb.toString();
		}
        if (dataClass == (pointFloat3Class == null ? pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3") : pointFloat3Class)) {
			ArrayPointFloat3 arrayPt3 = new ArrayPointFloat3 (m_array);
			PointFloat3 pt3 = arrayPt3.getValue(index);
			StringBuffer sb = new StringBuffer();
			sb.append (m_decimalFormat.format (pt3.getValue(0)));
			sb.append (",");
			sb.append (m_decimalFormat.format (pt3.getValue(1)));
			sb.append (",");
			sb.append (m_decimalFormat.format (pt3.getValue(2)));
			return sb.toString();
		}
        if (dataClass == (pointFloat4Class == null ? pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4") : pointFloat4Class)) {
			ArrayPointFloat4 arrayPt4 = new ArrayPointFloat4 (m_array);
			PointFloat4 pt4 = arrayPt4.getValue(index);
			StringBuffer sb = new StringBuffer();
			sb.append (m_decimalFormat.format (pt4.getValue(0)));
			sb.append (",");
			sb.append (m_decimalFormat.format (pt4.getValue(1)));
			sb.append (",");
			sb.append (m_decimalFormat.format (pt4.getValue(2)));
			sb.append (",");
			sb.append (m_decimalFormat.format (pt4.getValue(3)));
			return sb.toString();
		}
        if (dataClass == (matrix4x4Class == null ? matrix4x4Class = classForName("com.zalnono.openviz2.fw.Matrix4x4") : matrix4x4Class)) {
			ArrayMatrix4x4 arrayMat4x4 = new ArrayMatrix4x4 (m_array);
			Matrix4x4 mat4x4 = arrayMat4x4.getValue(index);
			return mat4x4.toString();
        }
        // An explicit currency format uses getString. Without one, the default format's
        // getNumberString is used here, while getCurrencyString uses the default's getString.
        if (dataClass == (bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass)) {
            ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (m_array);
            if ( m_currencyFormat != null ) {
                return m_currencyFormat.getString( arrayBigDecimal.getValue(index) );
            } else {
                // The default currency format is built on first use and then reused by both
                // methods.
                ensureDefaultCurrencyFormat();
                return m_defaultCurrencyFormat.getNumberString( arrayBigDecimal.getValue(index) );
            }
        }
        // Only arrays whose data class is exactly Object match. Arrays of other unlisted classes
        // fall through to null.
        if (dataClass == (objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass)) {
			ArrayObject arrayObject = new ArrayObject(m_array);
			return arrayObject.getValue(index).toString();
		}
		// Unsupported data classes return null.
		return null;

	} // getString( int )

	/**
	 *	Converts an array value at the specified <code>index</code> into a currency string.
	 *	If the value at this <code>index</code> is null (as indicated by the null mask), then
	 * the string returned will be the value returned by getNullString(). The default 
	 * value for this string is the string <null>.
	 *	<p> Only big-decimal types are supported. If an array that is NOT of type
	 *	<code>ArrayBigDecimal</code> is recieved, a string indicating so will be returned.
	 */
	public String getCurrencyString(int index)
	{
		if (m_array == null)
			return null;
		
		// First we need to determine if the value at this index is null.
		if( m_nullMask != null && m_nullMask.getNull( index ) )
			return m_nullString;

		if (index < 0 || index >= m_array.getNumValues())
			return new String("array element index out of range");

		if (m_array.getDataClass() != (bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass))
			return new String("Not a BigDecimal data type");

		ArrayBigDecimal arrayBigDecimal = new ArrayBigDecimal (m_array);
        if ( m_currencyFormat != null ) {
            return m_currencyFormat.getString( arrayBigDecimal.getValue(index) );
        } else {
            ensureDefaultCurrencyFormat();
            return m_defaultCurrencyFormat.getString( arrayBigDecimal.getValue(index) );
        }

	} // getCurrencyString( int )

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can sit
	 * inside the conditional expressions above.
	 */
	static Class classForName(String name)
		{
			Class result;
			try {
				result = java.lang.Class.forName (name);
			}
			catch (ClassNotFoundException e) {
				throw (new NoClassDefFoundError (e.getMessage()));
			}
			return result;
		} // classForName( String )
		
	//---------------------------------------------------------------------------
	//--- Private Methods
	//---------------------------------------------------------------------------
	private void initFormats( IDataArray dataArray )
	{
		// Every initialisation resets the null string to "<null>". setNullString only has an
		// effect after construction.
		m_nullString = "<null>";

		// A mask with no null values is dropped, so getString skips the per-index mask lookup.
		if ( m_nullMask != null && m_nullMask.hasNullValues() == false ) {
			m_nullMask = null;
		}

		Class dataClass = m_array.getDataClass();
		if ( dataClass == float.class || dataClass == double.class || dataClass == PointFloat2.class || dataClass == PointFloat3.class || dataClass == PointFloat4.class ) {
			m_decimalFormat = new DecimalFormat();
                   
		} else if (dataClass == (dateClass == null ? dateClass = classForName("java.util.Date") : dateClass)) {
			if ( dataArray == null )
			{
				// The extents are read through an IDataArray, so a plain array and its mask are
				// wrapped when no data array was given.
				DataArray values = new DataArray (m_array);
				values.setNullMask (m_nullMask);
				dataArray = values;
			}
			// Values 0 and 1 of the extents are taken as the start and end dates, so the extents
			// must hold at least two dates.
			ArrayDate arrayDate = new ArrayDate( dataArray.getExtents() );
			
			Calendar startDate = Calendar.getInstance();
			startDate.setTime( arrayDate.getValue( 0 ) );
			// The hours, minutes, seconds and milliseconds are set to 0 so that only the calendar day
			// takes part in the comparison below.
			startDate.set( startDate.get( Calendar.YEAR ), startDate.get( Calendar.MONTH ), startDate.get( Calendar.DATE ), 0, 0, 0 );
			startDate.set( Calendar.MILLISECOND, 0 );
			Calendar endDate = Calendar.getInstance();
			endDate.setTime( arrayDate.getValue( 1 ) );
			endDate.set( endDate.get( Calendar.YEAR ), endDate.get( Calendar.MONTH ), endDate.get( Calendar.DATE ), 0, 0, 0 );
			endDate.set( Calendar.MILLISECOND, 0 );
			
			if ( startDate.equals( endDate ) )
			{
				m_dateFormat = DateFormat.getTimeInstance( DateFormat.MEDIUM );
			}
			else
			{
				m_dateFormat = DateFormat.getDateInstance( DateFormat.MEDIUM );
			}
		}

		// Constructing clears any currency format. setCurrencyFormat must be called after
		// construction, and the default is rebuilt lazily.
		m_defaultCurrencyFormat = null;
		m_currencyFormat = null;
    
	} // initFormats( IDataArray )

	private void ensureDefaultCurrencyFormat()
	{
		if ( m_defaultCurrencyFormat == null ) {
			m_defaultCurrencyFormat = new CurrencyFormat();
		}
	
	} // ensureDefaultCurrencyFormat()


	//---------------------------------------------------------------------------
	//--- Private Members
	//---------------------------------------------------------------------------
	private Array				m_array;
	private NullMask            m_nullMask;
	private DecimalFormat       m_decimalFormat;
	private DateFormat          m_dateFormat;
    private String              m_nullString;
	private CurrencyFormat      m_currencyFormat;
	private CurrencyFormat      m_defaultCurrencyFormat;

	/**
	 * These Class caches are shared by all instances and filled lazily.
	 */
	static Class dateClass;
	static Class stringClass;
	static Class colorClass;
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class pointFloat4Class;
	static Class matrix4x4Class;
	static Class bigDecimalClass;
	static Class objectClass;

} // ArrayFormatter
