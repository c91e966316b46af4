package com.zalnono.openviz2.fw.base;

/**
 *	Base implementation for discrete data maps. Component exceptions raised
 * by the subclass implementations are forwarded and rethrown as
 * RuntimeExceptions.
 */
public abstract class DiscreteDataMapBase extends DataMapBase
	implements IDiscreteDataMapInfo
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	/**
	 *	Contstructor.
	 *	@param	ref Object to forward component exceptions to
	 */
	public DiscreteDataMapBase( IComponentExceptionGenerator ref )
	{
		super( ref );
	}

	public int getNumValues()
	{
		// Each accessor updates the map before reading, so the values reflect its current state.
		update();

		try { return _getNumValues(); }
		catch ( ComponentException e )
		{
			// Listeners get the exception event first. The rethrown RuntimeException keeps only
			// the message, not the original exception type or stack.
			generateComponentExceptionEvent( e );
			throw new RuntimeException( e.getMessage() );
		}
	}

	/**
	 * Subclasses supply the raw lookups; callers go through the public wrappers, which update
	 * first.
	 */
	protected abstract int _getNumValues();

	/**
	 *	Return the input values of the discrete data map as an Result struct
	 */
	public IDiscreteDataMapInfo.Result getInputValues()
	{
		update();

		try { return _getInputValues(); }
		catch ( ComponentException e )
		{
			generateComponentExceptionEvent( e );
			throw new RuntimeException( e.getMessage() );
		}
	}

	protected abstract IDiscreteDataMapInfo.Result _getInputValues();

	/**
	 *	Return the output values of the discrete data map as an Result struct
	 */
	public IDiscreteDataMapInfo.Result getOutputValues()
	{
		update();

		try { return _getOutputValues(); }
		catch ( ComponentException e )
		{
			generateComponentExceptionEvent( e );
			throw new RuntimeException( e.getMessage() );
		}
	}

	protected abstract IDiscreteDataMapInfo.Result _getOutputValues();
}
