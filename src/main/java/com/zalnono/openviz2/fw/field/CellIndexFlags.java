package com.zalnono.openviz2.fw.field;

/**
 * Wrapper class containing flags for the various types of cell indices that
 * may be present.
 * 
 */

public class CellIndexFlags {
  /** Copyright notice */
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * All flags start false, so a new instance reports isAny() false. CellSetBase.getIndexFlags sets
   * each flag when its index array is non-null.
   */
  private boolean connectivity = false;
  private boolean loop = false;
  private boolean cell = false;

  /**
   * Set connectivity flag.
   * 
   * @param connectivity
   *            Set connectivity flag value.
   */
  public void setConnectivity(boolean connectivity) {
    this.connectivity = connectivity;
  }

  /**
   * Set loop flag.
   * 
   * @param loop
   *            Set loop flag value.
   */
  public void setLoop(boolean loop) {
    this.loop = loop;
  }

  /**
   * Set cell flag.
   * 
   * @param cell
   *            Set cell flag value.
   */
  public void setCell(boolean cell) {
    this.cell = cell;
  }

  /**
   * Get connectivity flag.
   * 
   * @return The flag value of the connectivity field.
   */
  public boolean isConnectivity() {
    return connectivity;
  }

  /**
   * Get loop flag.
   * 
   * @return The flag value of the loop field.
   */
  public boolean isLoop() {
    return loop;
  }

  /**
   * Get cell flag.
   * 
   * @return The flag value of the cell field.
   */
  public boolean isCell() {
    return cell;
  }

  /**
   * Tells whether any flag is set.
   * 
   * @return True if any of the flags are set; otherwise false;
   */
  public boolean isAny() {
    // True when at least one of the three flags is set.
    return (connectivity || loop || cell);
  }

}
