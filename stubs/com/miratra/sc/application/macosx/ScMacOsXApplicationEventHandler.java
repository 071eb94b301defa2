// Replaces com.miratra.sc.application.macosx.ScMacOsXApplicationEventHandler of the maker's macOS library.
package com.miratra.sc.application.macosx;

/**
 * Receives the application events of the macOS application menu and dock.
 */
public interface ScMacOsXApplicationEventHandler {
  void handleAbout();

  void handlePreferences();

  /** Returns whether the application may quit. */
  boolean handleQuit();

  /** Called when the dock icon is clicked; returns whether a window was shown. */
  boolean handleReOpen();
}
