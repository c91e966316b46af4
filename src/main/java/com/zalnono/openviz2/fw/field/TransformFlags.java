package com.zalnono.openviz2.fw.field;

/** A TransformFlags object specifies what type an ITransform object represents.
 *  If the linear flag is not set, a Transform is non-linear.
 *  If the identity flag is set, the Transform is specifically known to be
 *  identity.  Note that neither flag is necessarily set.
 *
 * @see ITransform
 */
public class TransformFlags
	{
   static private final String copyright = "Copyright 1997-2000 AVS";

	public TransformFlags()
		{
		flags = 0;
		}

	/** Set the specified flag on the instance.
	 *  @param newFlag selects which flag in enum to set.
	 */
	public void setFlag( TransformFlagEnum newFlag )
		{
		// Setting or clearing a flag twice has the same effect as doing it once; other bits are
		// left untouched.
		flags |= newFlag.getValue();
		}
		
	/** Clear the specified flag on the instance.
	 *  @param flag selects which flag in enum to clear.
	 */
	public void clearFlag( TransformFlagEnum flag )
		{
		flags &= ~flag.getValue();
		}
		
	/** Return whether this instance is flagged linear or not.
	 */
	public boolean isLinear()
		{
		return (flags &TransformFlagEnum.LINEAR.getValue()) != 0;
		}

	/** Return whether this instance is flagged identity or not.
	 */
	public boolean isIdentity()
		{
		return (flags &TransformFlagEnum.IDENTITY.getValue()) != 0;
		}

	/** Return a String rep of the specified flag bits.
	 */
	public String toString()
		{
		// Returns an empty string when neither flag is set.
		String s = "";

		if ( isLinear() )
			if ( isIdentity() )
				s += "Linear | Identity";
			else
				s += "Linear";
		else
			if ( isIdentity() )
				s += "Identity";
		return s;
		}

	private int flags;
	}
