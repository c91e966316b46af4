package com.zalnono.openviz2.interactor;

/**
 * Abstract subclass of InteractorBase that adds several mouse-specific
 * methods.
 */
public abstract class MouseInteractorBase extends InteractorBase {

	private static final String copyright = "Copyright 1997-2000 Example Corp";

	/**
	 * The constructor is package-private, so only classes in this package can subclass.
	 */
	MouseInteractorBase(String name)
	{
		super(name);
	}

	/**
	     * Add a 'phrase' which may be interpretted by the Interactor. The
	     * definition of phrase is entirely interactor specific. For instance,
	     * a phrase may include a button index and an Enum which describes
	     * the event.
	     */
    public abstract void addTrigger(int buttons, int modifiers, com.zalnono.openviz2.fw.util.Enum event, Object arg);

	/**
	 * Removes a trigger added with addTrigger. You must use the very same
	 * arguments as those used to add the trigger.
	 */
    public abstract void removeTrigger(int buttons, int modifiers, com.zalnono.openviz2.fw.util.Enum event, Object arg);

	/**
	 * Remove all registered triggers.
	 */
    public abstract void removeAllTriggers();

	/**
	 * Returns the current drag threshold, in pixels.
	 */
    public abstract int getDragThreshold();

	/**
	 * Sets the current drag threshold, in pixels.
	 *
	 * @param dragPixels mouse motion threshold in pixels before a drag is considered started.
	 */
    public abstract void setDragThreshold(int dragPixels);
}
