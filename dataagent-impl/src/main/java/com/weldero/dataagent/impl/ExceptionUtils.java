/*
 * Argument checks that throw IllegalArgumentException on a null value.
 */
package com.weldero.dataagent.impl;

public class ExceptionUtils {
  public static void notNull_IllegalArgument(Object value, String msg) {
    if (value == null)
      throw new IllegalArgumentException(msg);
  }
}
