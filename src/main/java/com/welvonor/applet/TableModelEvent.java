package com.welvonor.applet;

/**
* Event that is fired when some value of model is changed
*
*/
//--------------------------------------------------------------------------------------------------------------------------------------------
public class TableModelEvent {

  /**
   * These type codes are static but not final, so they can be reassigned at runtime.
   */
  public static int INSERT = 0;// new row
  public static int UPDATE = 1;// row updated
  public static int DELETE = 2;// row removed
  /**
   * An event built without a type is reported as UPDATE.
   */
  private int type = UPDATE;   // default event is 'UPDATE`
  
  public TableModelEvent() {}
  
  public TableModelEvent(int type)
  {
      this.type = type;
  }
  
  public int getType()
  {
      return this.type;
  }
}
