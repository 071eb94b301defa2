/*
 * Static getters for the fixed English texts of the submodule dialogs and actions. The Initialize,
 * Add, Unregister, Synchronize and Reset labels pass their word through
 * DialogStrings.withEllipsis. All other getters return literals, except four that build a message
 * around a path or an action label.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shared user messages for submodule dialogs.
 */
public final class SubmoduleStrings
{
  //**********************************************************************************************
  // Static
  //**********************************************************************************************

  public static String getInitializeLabel()
  {
    // The word gets an ellipsis from DialogStrings, unlike getInitializeButton's plain literal.
    return DialogStrings.withEllipsis("Initialize");
  }

  @NotNull
  public static String getInitializeDescription()
  {
    return "Initialize current/all submodules within the working tree.";
  }

  @SuppressWarnings("UnnecessaryLocalVariable")
  public static String getInitializeTitle()
  {
    String result = "Initialize Submodules";
    return result;
  }

  @NotNull
  public static String getInitializeButton()
  {
    return "Initialize";
  }

  @NotNull
  public static String getUrlLabel()
  {
    return "URL";
  }

  @NotNull
  public static String getConfigureUrlTitle()
  {
    return "Configure URL to submodule";
  }

  @NotNull
  public static String getConfigureUrlDescription()
  {
    return "You can customize the submodule's clone URL used in .git/config for your local setup.";
  }

  @NotNull
  public static String getPullRepositoryTitle()
  {
    return "Pull submodule repository";
  }

  @NotNull
  public static String getPullRepositoriesTitle()
  {
    return "Pull submodule repositories";
  }

  @NotNull
  public static String getInitializeAllTitle()
  {
    return "Initialize all submodules";
  }

  @NotNull
  public static String getInitializeAllDescription()
  {
    return "Submodule entries will be added to .git/config. You may customize the URLs " +
      "afterwards or pull immediately.";
  }

  public static String getConfiguredMessage()
  {
    return "Submodules have been configured.";
  }

  public static String getCloneHint(ActionLabels labels)
  {
    // The fetch action is named by its current label, looked up under ActionKeys2.fetch.
    String fetch = labels.getLabel(ActionKeys2.fetch);
    return "You may run " + fetch + " on individual submodules resp. the root" +
           " directory now to clone the configured repositories.";
  }

  @NotNull
  public static String getRegisterTitle()
  {
    // Used by AddSubmoduleAction as the command title when an existing submodule is only
    // registered.
    return "Register Submodule";
  }

  @NotNull
  public static String getRegisterNestedTitle()
  {
    return "Register nested root as submodule";
  }

  @NotNull
  public static String getRegisterUrlPrompt()
  {
    return "Select the URL for the submodule to register.";
  }

  public static String getAddButton()
  {
    return DialogStrings.withEllipsis("Add");
  }

  @NotNull
  public static String getAddDescription()
  {
    return "Add submodule resp. register currently selected nested root as submodule.";
  }

  @NotNull
  public static String getUnregisterTitle()
  {
    return "Unregister Submodule";
  }

  public static String getUnregisterQuestion(FilePath file)
  {
    // The path is inserted through its toString, as in getResetQuestion.
    return "Do you want to unregister submodule '" + file + "'?";
  }

  @NotNull
  public static String getUnregisterNote()
  {
    return "All relevant files will be adjusted, you just have to finally commit modifications.";
  }

  @NotNull
  public static String getUnregisterButton()
  {
    return "Unregister";
  }

  public static String getUnregisterLabel()
  {
    return DialogStrings.withEllipsis("Unregister");
  }

  @NotNull
  public static String getUnregisterDescription()
  {
    return "Unregister the currently selected submodule.";
  }

  /**
   * Serves as both the dialog title and the title of the add command.
   */
  @NotNull
  public static String getAddTitle()
  {
    return "Add Submodule";
  }

  /**
   * Label of the URL combo on the submodule configuration page.
   */
  @NotNull
  public static String getUrlField()
  {
    return "URL";
  }

  /**
   * Label of the name field on the same page.
   */
  @NotNull
  public static String getNameField()
  {
    return "Name";
  }

  @NotNull
  public static String getSyncTitle()
  {
    return "Synchronize Submodules";
  }

  @NotNull
  public static String getSyncAllTitle()
  {
    return "Synchronize all submodules";
  }

  public static String getSyncQuestion(FilePath path)
  {
    // Unlike the unregister and reset questions, this one shows the path through
    // PathUtil.getDisplayName.
    return "Synchronize submodule '" + PathUtil.getDisplayName(path) + "'";
  }

  @NotNull
  public static String getSyncAllNote()
  {
    return "Submodule entries will be updated in .git/config. You may customize the URLs " +
      "afterwards or pull immediately.";
  }

  @NotNull
  public static String getSyncNote()
  {
    return "The submodule entry will be updated in .git/config. You may customize the URL " +
      "afterwards or pull immediately.";
  }

  @NotNull
  public static String getSyncButton()
  {
    return "Synchronize";
  }

  @NotNull
  public static String getPullRepositoriesButton()
  {
    return "Pull submodule repositories";
  }

  @NotNull
  public static String getPullRepositoryButton()
  {
    return "Pull submodule repository";
  }

  public static String getSyncLabel()
  {
    return DialogStrings.withEllipsis("Synchronize");
  }

  @NotNull
  public static String getSyncDescription()
  {
    return "Synchronize submodule definitions.";
  }

  @NotNull
  public static String getResetTitle()
  {
    return "Reset Submodule";
  }

  public static String getResetQuestion(FilePath path)
  {
    // Example: a path printing as libs/core gives "Do you want to reset submodule 'libs/core' to
    // the commit registered in repository?".
    return "Do you want to reset submodule '" + path + "' to the commit registered in repository?";
  }

  @NotNull
  public static String getResetNote()
  {
    return "The corresponding commit will be checked out," +
           " so the submodule content will fit to the registered commit.";
  }

  @NotNull
  public static String getResetButton()
  {
    return "Reset";
  }

  public static String getResetLabel()
  {
    return DialogStrings.withEllipsis("Reset");
  }

  @NotNull
  public static String getResetDescription()
  {
    return "Reset submodule to registered commit.";
  }
}
