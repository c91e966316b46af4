package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * ValueChangeEvent stores a float value and a status indicating whether there will be more
 * events while the associated drag operation is active.
 */
public class ValueChangeEvent extends EventObject
{
   private final static String copyright = "Copyright 1997-2000 Example Corp";


   /**
    * ValueChangeEvent constructor.
    * @param source the source of the event.
    * @param value the value of the event.
    * @param last true if this is the final event of the series.
    */
   public ValueChangeEvent(Object source, float value, boolean last)
   {
      // EventObject rejects a null source with IllegalArgumentException, so every event needs a
      // non-null source.
      super(source);
      this.value = value;
      this.last = last;
   }


   /**
    * Gets the value of the event.
    * @return the value.
    */
   public float getValue()
   {
      return value;
   }


   /**
    * Returns true if this is the final event of the series for an active drag operation.
    * @return true if this is the last event of the series.
    */
   public boolean getLast()
   {
      return last;
   }


   // Private variables
   private float value;
   /**
    * Set once in the constructor; false while a drag is still sending values, true on its final
    * event.
    */
   private boolean last;
}
