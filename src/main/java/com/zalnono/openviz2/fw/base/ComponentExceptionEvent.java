/*
 * Wraps a ComponentException in an EventObject so that listeners get both the event source and the
 * exception. The IComponentException getters forward to the wrapped exception rather than keeping
 * copies of its values.
 */
package com.zalnono.openviz2.fw.base;

import java.util.EventObject;

public class ComponentExceptionEvent
extends EventObject
implements IComponentException
{
private static final String copyright = "Copyright 1997-2000 Example Corp";

ComponentException exception;


// **********************************************************************
// Constructors
// **********************************************************************


public ComponentExceptionEvent( Object  source,
                                ComponentException  exception )
{
	super( source );
	// Must be non-null, because each getter below dereferences it.
	this.exception = exception;
}


// **********************************************************************
// IComponentException methods
// **********************************************************************


public int getCode( ) { return exception.getCode( ); }
/**
 * Taken from the exception, so it can differ from the source passed to the constructor.
 */
public IComponent getComponent( ) { return exception.getComponent( ); }
public String getMessage( ) { return exception.getMessage( ); }
public ExceptionTypeEnum getType( ) { return exception.getType( ); }


// **********************************************************************
// public methods
// **********************************************************************


public ComponentException getException( ) { return exception; }


} // class ComponentExceptionEvent
