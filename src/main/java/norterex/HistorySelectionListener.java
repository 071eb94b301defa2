package norterex;

/**
 * Puts the chosen URL into the field and focuses it for editing.
 */
final class HistorySelectionListener implements EntryListener, UrlSelectionListener {
  final PopupOptionsPanel combo;

  HistorySelectionListener(PopupOptionsPanel field) {
    combo = field;
  }

  public void onEntrySelected(String url) {
    if (url == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    combo.setCurrent(url);
    combo.requestFocus();
  }

  /** A repository chosen from a hosting provider's list is taken like a history entry. */
  public void accept(String url) {
    onEntrySelected(url);
  }
}
