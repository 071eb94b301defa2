// Replaces com.miratra.sc.application.macosx.ScMacOsXApplicationEventManager of the maker's macOS library.
package com.miratra.sc.application.macosx;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.AppReopenedEvent;
import java.awt.desktop.AppReopenedListener;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Hands the application events to a handler through java.awt.Desktop. Events the desktop does
 * not support are left alone.
 */
public final class ScMacOsXApplicationEventManager {
  private ScMacOsXApplicationEventManager() {
  }

  /**
   * Returns the desktop the handler is registered with, or null when there is no desktop.
   */
  public static Object registerMacOsXApplication(final ScMacOsXApplicationEventHandler handler) {
    if (handler == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (!Desktop.isDesktopSupported()) {
      return null;
    }

    Desktop desktop = Desktop.getDesktop();
    if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
      desktop.setAboutHandler(new AboutHandler() {
        @Override
        public void handleAbout(AboutEvent e) {
          handler.handleAbout();
        }
      });
    }
    if (desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
      desktop.setPreferencesHandler(new PreferencesHandler() {
        @Override
        public void handlePreferences(PreferencesEvent e) {
          handler.handlePreferences();
        }
      });
    }
    if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
      desktop.setQuitHandler(new QuitHandler() {
        @Override
        public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
          // The quit goes on only when the handler allows it.
          if (handler.handleQuit()) {
            response.performQuit();
          } else {
            response.cancelQuit();
          }
        }
      });
    }
    if (desktop.isSupported(Desktop.Action.APP_EVENT_REOPENED)) {
      desktop.addAppEventListener(new AppReopenedListener() {
        @Override
        public void appReopened(AppReopenedEvent e) {
          handler.handleReOpen();
        }
      });
    }
    return desktop;
  }
}
