/*
 * Static texts for the undo-last-commit action. The confirm question and the commit description
 * change wording depending on whether the commit was already pushed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.text.DateFormat;

/**
 * Shared user messages for undoing the last commit.
 */
public final class UndoMessages
{
  //**********************************************************************************************
  // Static
  //**********************************************************************************************

  public static String getLocalizedTitle()
  {
    // The title with an ellipsis, unlike getTitle, which the dialogs and command use as is.
    return DialogStrings.withEllipsis(getTitle());
  }

  @NotNull
  public static String getDescription()
  {
    return "Undo the last commit by putting the committed file back to the index.";
  }

  @NotNull
  public static String getTitle()
  {
    return "Undo Last Commit";
  }

  @NotNull
  public static String getCannotUndoMessage()
  {
    return "Can't undo the last commit.";
  }

  @NotNull
  public static String getNoCommitMessage()
  {
    return "There is no commit to undo.";
  }

  public static String getConfirmMessage(boolean pushed)
  {
    String result = pushed
               ? "Are you sure to undo the last, already pushed commit?"
               : "Are you sure to undo the last local commit?";

    return result;
  }

  /**
   * Example: pushed false gives "Message: …\nAuthor: …\nDate: …", a blank line and the
   * staged-state note. Pushed true puts the warning paragraph before all of that. The message is
   * the commit's getMessage, not its full message.
   */
  public static String describeCommit(ChangeSpec spec, boolean pushed,
                                      DateFormat format)
  {
    StringBuilder message = new StringBuilder();

    if(pushed)
    {
      message.append("Undoing an already pushed commit might cause serious problems!\n\n");
    }

    message.append("Message: ");
    message.append(spec.getMessage());
    message.append("\nAuthor: ");
    message.append(spec.getAuthor());
    message.append("\nDate: ");
    // The date is rendered with the given DateFormat, so the caller controls its style.
    message.append(format.format(spec.getDate()));
    message.append("\n\n");
    message.append("The committed files will be put back into the staged state.");
    return message.toString();
  }

  @NotNull
  public static String getButtonText()
  {
    return "Undo";
  }
}
