package com.zalnono.openviz2.fw.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *	The default implementation of IDataSourceProxy that is used to get an
 * 	IDataMap from a IDataMapSource. Sink components can either extend this
 * 	class or implement IDataSourceProxy directly.
 *	@superclass	Object
 *	@see com.zalnono.openviz2.fw.base.IDataMapSource
 *	@see com.zalnono.openviz2.fw.base.DataMapSource
 *	@see com.zalnono.openviz2.fw.base.IDataMap
 */
public class DataMapSourceProxy implements IDataSourceProxy,
	PropertyChangeListener
{
	private static final String  copyrightNotice = "Copyright 1997-2000 Example Corp";

	private IDataMapSource source;
	/**
	 * Starts dirty so the sink reads from its source on the first update pass.
	 */
	private boolean dirty = true;
	private String propertyName;
	private IDataSinkComponent component;

	/**
	 *	@param	component	Sink component of this proxy
	 *	@param	propertyName Name of sink property of this proxy
	 */
	public DataMapSourceProxy( IDataSinkComponent component,
		String propertyName )
	{
		this.component = component;
		this.propertyName = propertyName;
	}
	/**
	 * Removes the listener.
	 * @exception java.lang.Throwable
	 */
	protected void finalize() throws Throwable
	{
		// remove listener
		if ( isConnected() )
			disconnect();
		// call super's
		super.finalize();
	}

	public IDataSinkComponent getComponent()
	{
		return component;
	}
	/**
	 * Return the name of the sink property connected to this proxy.
	 */
	public String getPropertyName()
	{
		return propertyName;
	}
	/**
	 * Marks the proxy and its component dirty when the source property changes.
	 * @param evt The change object
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		// The listener is registered on the whole source component, so only changes to the
		// property this source publishes mark the sink dirty.
		if ( evt.getPropertyName().equals( source.getPropertyName() ) )
		{
			dirty = true;
			component.markDirty();
		}
		return;
	}
	/**
	 *	Remove the old source (if any) and store the new source.
	 * @param source The source. May be null to indicate no source.
	 */
	 public void setSource( IDataMapSource source )
	{
		// The old listener is removed first, so the proxy never listens to two source components
		// at once.
		if ( isConnected() )
			this.disconnect();

		// Any change of source, including to none, makes the sink re-read on its next update pass.
		dirty = true;
		component.markDirty();

		if ( source == null )
			return;

		this.source = source;
	}
	/*
	 *	Stores the source and adds this proxy as a change listener of the
	 * source component. If that fails, the proxy is left unconnected.
	 *	@param source The source component to connect to
	 */
	public void connect( IDataMapSource source )
	{
		// setSource drops the previous connection and marks the sink dirty; the listener itself is
		// added only here.
		this.setSource( source );

		if ( this.source != null )
		{
			try
			{
				this.source.getComponent().
					addPropertyChangeListener( this );
			}
			catch ( Exception e )
			{
				// On failure the source is dropped, so isConnected reports false while the sink
				// stays dirty.
				this.source = null;
			}
		}
	}
	/**
	 *	Remove listener
	 */
	private void disconnect()
	{
		if ( source == null )
			return;

		// The listener must be removed while the source is still set, because its component is
		// reached through it.
		source.getComponent().removePropertyChangeListener( this );
		source = null;
	}

	/**
	 * Is the proxy connected to a source.
	 * @return true if this proxy is connected to a source.
	 */
	public boolean isConnected()
	{
		return source != null;
	}

	/**
	 * Returns the source connected to the proxy or null if not connected
	 */
	public IDataMapSource getSource()
	{
		return source;
	}

	/**
	 *	Has the source data for this proxy changed since the last update pass.
	 *	@return	true if the the source data set has changed
	 */
	public boolean isDirty()
	{
		return dirty;
	}
	/**
	 * Sets the dirty state of the proxy.
	 * @param dirty The new dirty state.
	 */
	public void setDirty( boolean dirty )
	{
		this.dirty = dirty;
	}

	public String toString()
	{
		String s = propertyName + ": ";
		if ( source != null )
			s += source.toString();
		else
			s += "Not Connected";

		return s;
	}
}
