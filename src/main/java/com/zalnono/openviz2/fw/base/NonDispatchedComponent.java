package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeBase;
import com.zalnono.openviz2.fw.attribute.AttributeList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>NonDispatchedComponent</code> is an implemntation of IComponent 
 * that does not require dispatching.
 * 
 */
public class NonDispatchedComponent implements IComponent
{
    /*----------------------------------------------------------------------------
     * Debug level constants
     ----------------------------------------------------------------------------*/

    /**
     * Debug level for dispatch
     */
    public static final int DEBUG_LEVEL_DISPATCH = 1;

    /**
     * Debug level for attribute lists
     */
    public static final int DEBUG_LEVEL_ATTRIBUTES = 2;

    /**
     * Debug level for InputDataSources
     */
    public static final int DEBUG_LEVEL_INPUT_DATASOURCE = 4;

    /**
     * Debug level for OutputDataSources
     */
    public static final int DEBUG_LEVEL_OUTPUT_DATASOURCE = 8;

    /**
     * Debug level for layout
     */
    public static final int DEBUG_LEVEL_LAYOUT = 16;

    /**
     * Debug level for drawing
     */
    public static final int DEBUG_LEVEL_DRAW = 32;

    /*----------------------------------------------------------------------------
     * Memberdata
     ----------------------------------------------------------------------------*/
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * the parent component
     */
    protected IComponent _parent;

    /**
     * the name of this component's instance 
     */
    private String name; // this component's name

    /**
     * the debug level of this component
     */
    private int debugLevel;

    /**
     * Listener list. Access goes through this object's monitor in add, remove and the snapshot
     * taken before notifying.
     */
    private Vector listeners = new Vector();

    /*====*
     * NonDispatchedComponent
     *====*/
    /**
     * Create a component instance with no parent
     *
     * @param   instanceName    name of component instance
     */
    public NonDispatchedComponent(String instanceName)
      {
       setName(instanceName);
       debugLevel =  0;
       // A component made without a parent is its own parent. This constructor therefore never
       // leaves _parent null, and exceptions and attribute listing refer to this object.
       _parent =  this;
      }
    /**
     * Create a component instance with a parent component
     *
     * @param   parent          parent component
     * @param   instanceName    name of component instance
     */
    public NonDispatchedComponent(IComponent parent, String instanceName)
      {
       setName(instanceName);
       debugLevel =  0;
       _parent =  parent;
      }

	/**
	 * Get the name of this component instance
	 *
	 * @return   the component instance name
	 */
	public String getName()
	{
	  return name;
	}
	/**
	 * Set the name of this component instance
	 *
	 * @param   name  component instance name
	 */
	public void setName(String name)
	{
	  // Copying the name throws NullPointerException on a null name, so both constructors reject a
	  // null instance name.
	  this.name = new String(name);
	}
	/**
	 * Get the debug level of the component.
     * 
     * @see #setDebugLevel
     * @see #DEBUG_LEVEL_ATTRIBUTES
     * @see #DEBUG_LEVEL_DRAW
     * @see #DEBUG_LEVEL_DISPATCH
     * @see #DEBUG_LEVEL_INPUT_DATASOURCE
     * @see #DEBUG_LEVEL_OUTPUT_DATASOURCE
     * @see #DEBUG_LEVEL_LAYOUT
     *
	 */
	public int getDebugLevel()
	{
	  return debugLevel;
	}
	/**
	 * Set the debug level of the component.
     * 
     * @param level debug level to set
     * 
     * @see #getDebugLevel
     * @see #DEBUG_LEVEL_ATTRIBUTES
     * @see #DEBUG_LEVEL_DRAW
     * @see #DEBUG_LEVEL_DISPATCH
     * @see #DEBUG_LEVEL_INPUT_DATASOURCE
     * @see #DEBUG_LEVEL_OUTPUT_DATASOURCE
     * @see #DEBUG_LEVEL_LAYOUT
     *
     */
    public void setDebugLevel(int level)
    {
       // Any int is stored. The DEBUG_LEVEL_ constants each occupy a distinct bit (1, 2, 4, 8, 16,
       // 32).
       debugLevel = level;
    }
    /**
     * Get the release information for this component.
     *
     * @return   release info
     */
    public String getReleaseInfo()
      {
       return "InternalRelease";
      }
    /**
     * Add an exception listener to the component. The exception listener will be
     * notified by generateComponentExceptionEvent.
     *
     * @param listener
     *
     * @see #removeComponentExceptionListener
     * @see #generateComponentExceptionEvent
     */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener)
    {
      // Duplicates are ignored, so a listener is notified at most once per event.
      if (!listeners.contains(listener))
      {
        listeners.addElement(listener);
      }
    }
    /**
     * Remove an exception listener from the component.
     *
     * @param listener
     *
     * @see #addComponentExceptionListener
     * @see #generateComponentExceptionEvent
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener)
    {
      // Removing an absent listener is a no-op.
      if (listeners.contains(listener))
      {
        listeners.removeElement(listener);
      }
    }
    /**
     * Generate an exception event to notify any exception listeners.
     *
     * @param e
     *
     */
    public void generateComponentExceptionEvent(ComponentException e)
    {
       // The exception is tagged with _parent before any listener sees it. That is this component
       // when it was built without a parent.
       e.initComponent(_parent);

       ComponentExceptionEvent cee;
       cee = new ComponentExceptionEvent(this, e);

       int nActions;
       Vector listenerSet;

       // lock access to the listener list
       synchronized (this)
       {
          // Copy the list so that we are not stuck while client code executes
          listenerSet = (Vector)listeners.clone();
       }
       // The size comes from the copy. Listeners added or removed during notification affect only
       // later events.
       nActions = listenerSet.size();
       // Notify each listener of the event
       for (int i = 0; i < nActions; i++)
       {
          ComponentExceptionListener l = (ComponentExceptionListener)listenerSet.elementAt(i);
          // A listener that throws stops delivery to the listeners after it, and the exception
          // reaches the caller.
          l.exceptionOccurred(cee);
       }
    }
    /**
     * Send an informational message to the exception listeners.
     *
     * @param level debug level (see {@link #getDebugLevel getDebugLevel()})
     * @param msg  message to output
     *
     */
    public void infoMessage(int level, String msg)
    {
       // No comparison with debugLevel is made here, so every message reaches the listeners
       // whatever the level.
       generateComponentExceptionEvent(new ComponentException(_parent, ExceptionTypeEnum.INFORMATION, level, msg));
    }
    /**
     * Send a warning to the exception listeners.
     *
     * @param severity level
     * @param msg  message to output
     *
     */
    public void warning(int severity,String msg)
    {
       generateComponentExceptionEvent(new ComponentException(_parent, ExceptionTypeEnum.WARNING, severity, msg));
    }
    /**
     * List all of the inheritable and non-inheritable attributes associated with this
     * component as an informational exception.
     *
     */
    protected void _listAttributes()
    {
       // Attributes come from _parent, not from this component. A parentless component is tested
       // against itself.
       if ( _parent instanceof IAttributeContainer ) {
          AttributeList   list =  ((IAttributeContainer)_parent).getAttributeList();
          Enumeration     enumeration =  list.elements();

          while ( enumeration.hasMoreElements() )
          {
              AttributeBase base = (AttributeBase)enumeration.nextElement();
              // One informational event per attribute, in the list's enumeration order.
              infoMessage(DEBUG_LEVEL_ATTRIBUTES, base.toString());
          }
       }
       else
       {
          infoMessage(DEBUG_LEVEL_ATTRIBUTES, "Component "+ name+ " has no attribute list");
       }
	}

}
