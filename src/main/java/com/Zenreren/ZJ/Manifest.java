package com.Zenreren.ZJ;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * These permission strings hold the package name, so they must change if the package changes.
   */
  public static final class permission {
    public static final String ZJ="getui.permission.GetuiService.com.Zenreren.ZJ";
    public static final String MIPUSH_RECEIVE="com.Zenreren.ZJ.permission.MIPUSH_RECEIVE";
  }
}
