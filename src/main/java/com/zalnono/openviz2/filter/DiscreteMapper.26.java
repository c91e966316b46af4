package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * Maps discrete source values to destination values through this table's own entries. Each key is
 * a source value, and each value is either the mapped result or the shared null marker. Hashtable
 * refuses null values, so the marker records keys that map to null.
 */
public class DiscreteMapper extends Hashtable
{
	// value stored for keys that map to null
	private static Null nullMarker = new Null();

	// the corresponding DataMap
	private DiscreteDataMap.DataMap dataMap;

	// cached class reference
	static Class cachedClass;

	/**
	 * Maps Date keys to String results. Only the first dimensions.calculateProduct() entries are
	 * read and written, so both arrays must be at least that long. Returns a mask of the
	 * destination positions that end up null, or null when there are none; destination entries at
	 * those positions are not written. The unbraced "if ( nullMask == null ) if ( dstNullMask ==
	 * null ) ... else ... else" relies on each else binding to the nearest if. The first else is
	 * the data-map-mask case and the second is the source-mask case, so any added braces must keep
	 * that pairing.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								Date [] source,
								NullMask nullMask,
								String [] destination )
	{
		// For example, dimensions of 3 by 4 give a length of 12.
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue ();
		String [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// The default is coerced to the destination element type once, before any loop, and
			// only its first element is used. Any failure in coercion becomes an Error, so a
			// default that cannot convert aborts the whole call even when no key is missing.
			try { defaultStringValue = new ArrayString ( new Array ( defaultValue ) ).getNativeArrayString (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				// Without a source null mask, every source entry is used as a key. Hashtable.get
				// throws NullPointerException on a null key, so source must hold no nulls here. A
				// null result means the key is absent, not that it maps to null.
				Object obj = get ( source [ i ] );
				// A missing key takes the default value when there is one; otherwise it becomes
				// null in the returned mask.
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					// The mask is created only at the first null position, so a call with no nulls
					// returns null rather than an all-false mask.
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (String) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					// A key explicitly mapped to null becomes null in the returned mask. The
					// default never applies to it, because the default is used only for absent
					// keys.
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (String) obj;
			}
		}

		// the source has a null mask
		else
		{
			// Read once per call rather than once per element.
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						// A null source entry is never used as a key. It takes the null mapping
						// when one exists and otherwise stays null. The null mapping is cast
						// straight to the destination type and is not compared with the null
						// marker.
						if ( hasNullMapping )
							destination [ i ] = (String) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						// Only entries the mask marks as non-null reach get, so in this branch
						// source may hold nulls wherever the mask marks them.
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (String) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (String) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (String) obj;
					}
				}
			}
		}

		// A null return means no destination position is null.
		return destNullMask;
	}

	/**
	 * Same flow as the Date-to-String overload, but results are stored as plain Objects, so a
	 * mapped value of any type is accepted without a cast.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								Date [] source,
								NullMask nullMask,
								Object [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue ();
		Object [] defaultObjectValue;
		if ( defaultValue == null )
			defaultObjectValue = null;
		else
		{
			// The default only needs to coerce to an Object array; only element 0 is used.
			try { defaultObjectValue = new ArrayObject ( new Array ( defaultValue ) ).getNativeArrayObject (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultObjectValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultObjectValue [ 0 ];
				else
					destination [ i ] = obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultObjectValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultObjectValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultObjectValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultObjectValue [ 0 ];
						else
							destination [ i ] = obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultObjectValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultObjectValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the Date-to-String overload, with BigDecimal keys and PointFloat2 results.
	 * Lookup relies on BigDecimal.equals, which compares scale, so 1.0 and 1.00 are different keys
	 * and one of them can miss. A mapped value that is not a PointFloat2 throws ClassCastException
	 * at the point it is stored.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								PointFloat2 [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue ();
		PointFloat2 [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// The default must coerce to an ArrayPointFloat2; only its first point is used.
			try { defaultStringValue = new ArrayPointFloat2 ( new Array ( defaultValue ) ).getNativeArrayPointFloat2 (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (PointFloat2) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (PointFloat2) obj;
			}
		}

		// the source has a null mask
		else
		{
			// When this is true, every null source position is filled, so the returned mask comes
			// only from missing keys without a default and from keys mapped to the null marker.
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat2) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (PointFloat2) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat2) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (PointFloat2) obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the BigDecimal-to-PointFloat2 overload, but results and the default must be
	 * PointFloat3. BigDecimal keys still differ by scale.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								PointFloat3 [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue ();
		PointFloat3 [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// Only the first coerced point is used as the default.
			try { defaultStringValue = new ArrayPointFloat3 ( new Array ( defaultValue ) ).getNativeArrayPointFloat3 (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (PointFloat3) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (PointFloat3) obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat3) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (PointFloat3) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (PointFloat3) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (PointFloat3) obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the other BigDecimal overloads, with Date results. Mapped values and the null
	 * mapping must be Date, or the cast throws ClassCastException when they are stored.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								Date [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue ();
		Date [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// Only the first coerced Date is used as the default.
			try { defaultStringValue = new ArrayDate ( new Array ( defaultValue ) ).getNativeArrayDate (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (Date) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (Date) obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (Date) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (Date) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (Date) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (Date) obj;
					}
				}
			}
		}

		return destNullMask;
	}

	/**
	 * Same flow as the other BigDecimal overloads, with BigDecimal results. Matching a key still
	 * depends on scale, so 2.50 does not find an entry stored under 2.5.
	 */
	public NullMask mapValues ( Dimensions dimensions,
								BigDecimal [] source,
								NullMask nullMask,
								BigDecimal [] destination )
	{
		int length = dimensions.calculateProduct ();
		NullMask destNullMask = null;
		Object defaultValue = dataMap.getDefaultValue ();
		BigDecimal [] defaultStringValue;
		if ( defaultValue == null )
			defaultStringValue = null;
		else
		{
			// Only the first coerced BigDecimal is used as the default.
			try { defaultStringValue = new ArrayBigDecimal ( new Array ( defaultValue ) ).getNativeArrayBigDecimal (); }
			catch ( Throwable e ) { throw new Error ( "failed to coerce the default value" ); }
		}

		// when present, values mapped to the null marker become null
		NullMask dstNullMask = dataMap.getNullMask ();

		// if the source has no null mask
		if ( nullMask == null )
		// if the data map has no null mask
		if ( dstNullMask == null )
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
					destination [ i ] = (BigDecimal) obj;
			}
		}

		// the data map has a null mask
		else
		{
			for ( int i = 0; i < length; ++i )
			{
				Object obj = get ( source [ i ] );
				if ( obj == null )
				if ( defaultStringValue == null )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = defaultStringValue [ 0 ];
				else
				if ( obj == nullMarker )
				{
					if ( destNullMask == null )
						destNullMask = new NullMask ( dimensions );
					destNullMask.setNull ( i, true );
				}
				else
					destination [ i ] = (BigDecimal) obj;
			}
		}

		// the source has a null mask
		else
		{
			boolean hasNullMapping = hasNullMapping ();

			// if the data map has no null mask
			if ( dstNullMask == null )
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (BigDecimal) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
							destination [ i ] = (BigDecimal) obj;
					}
				}
			}

			// the data map has a null mask
			else
			{
				for ( int i = 0; i < length; ++i )
				{
					// if the value is null
					if ( nullMask.getNull ( i ) )
					{
						if ( hasNullMapping )
							destination [ i ] = (BigDecimal) getNullMapping ();
						else
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
					}

					// the value is not null
					else
					{
						Object obj = get ( source [ i ] );
						if ( obj == null )
						if ( defaultStringValue == null )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = defaultStringValue [ 0 ];
						else
						if ( obj == nullMarker )
						{
							if ( destNullMask == null )
								destNullMask = new NullMask ( dimensions );
							destNullMask.setNull ( i, true );
						}
						else
							destination [ i ] = (BigDecimal) obj;
					}
				}
			}
		}

		// A null return means no destination position is null.
		return destNullMask;
	}
}
