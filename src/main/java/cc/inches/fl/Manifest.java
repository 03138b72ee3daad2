/*
 * Declares the app's custom permission names as string constants in a nested class.
 */
package cc.inches.fl;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cc.inches.fl.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "cc.inches.fl.permission.MIPUSH_RECEIVE";
  }
}
