/*
 * Stand-in for AMSBrowser of the app maker's base library (com.appmysite.baselibrary), which no
 * registry serves: only the members that the app's files use.
 */
package com.appmysite.baselibrary.webview;

public class AMSBrowser
{
  /**
   * Lets one click through at a time: busy is set while a click is handled.
   */
  public static final class ClickGuard
  {
    public static final int stable = 0;

    public boolean busy;
  }
}
