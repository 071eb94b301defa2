/*
 * Constant ActionKey values for application-level actions, each created once when the class loads,
 * so every user refers to the same instance.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keys of the application-level actions.
 */
public final class ActionKeys {

  @NotNull
  public static final ActionKey aboutAction = ActionKey
    .of ( "about" );

  @NotNull
  public static final ActionKey checkForNewVersionAction = ActionKey
    .of ( "checkForNewVersion" );

  @NotNull
  public static final ActionKey contactSupportAction = ActionKey
    .of ( "contactSupport" );

  @NotNull
  public static final ActionKey exitAction = ActionKey
    .of ( "exit" );

  @NotNull
  public static final ActionKey mailingListAction = ActionKey
    .of ( "mailingList" );

  @NotNull
  public static final ActionKey openDocumentationAction = ActionKey
    .of ( "openDocumentation" );

  @NotNull
  public static final ActionKey preferencesAction = ActionKey
    .of ( "preferences" );

  @NotNull
  public static final ActionKey registerAction = ActionKey
    .of ( "register" );

  /**
   * AppContext.createMenuItems passes this key with the new-window action so that its toolbar
   * accelerator is attached to that menu item.
   */
  @NotNull
  public static final ActionKey newProjectWindowAction = ActionKey
    .of ( "newProjectWindow" );
}
