/*
 * Declares an empty public class with no fields or methods.
 */
package cc.inches.fl.utils;

public class MediaRecorderManger {
}
