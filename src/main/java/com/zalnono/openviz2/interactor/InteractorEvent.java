package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * Generated when any significant action is performed by an interactor.
 * 
 */

public class InteractorEvent extends EventObject {
	/**
	 * The event carries only its source, the interactor that fired it.
	 */
	public InteractorEvent( Object source ) {
		super( source );
	}
	private static final String copyright = "Copyright 1997-2000 Example Corp";

}
