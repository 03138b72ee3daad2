/*
 * Holds data-binding resource ids; _all, id 0, is the only one.
 */
package cc.inches.fl;

public class BR {
  public static final int _all = 0;
}
