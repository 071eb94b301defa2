package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons shown in the headings of dialogs.
 */
public final class DialogIcons {

  private static Icon saveIcon;

  private DialogIcons() {
  }

  /**
   * The icon of dialogs about saving files, loaded on first use.
   */
  @NotNull
  public static synchronized Icon getSaveIcon() {
    if (saveIcon == null) {
      saveIcon = DialogLayout.loadImage("/images/q/save.png");
    }
    return saveIcon;
  }
}
