package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The find and replace options of the text editors: the recent search and replace texts, most
 * recent first, and the search flags.
 */
public final class Options {

  private final List searchHistory = new ArrayList();
  private final List replaceHistory = new ArrayList();
  private boolean caseSensitive;
  private boolean reverse;
  private boolean wrap = true;

  @NotNull
  public List getSearchHistory() {
    return searchHistory;
  }

  @NotNull
  public List getReplaceHistory() {
    return replaceHistory;
  }

  /**
   * Makes the text the most recent search text, keeping at most maxHistory texts.
   */
  public void setSearchText(String text, int maxHistory) {
    remember(searchHistory, text, maxHistory);
  }

  public void setReplaceText(String text, int maxHistory) {
    remember(replaceHistory, text, maxHistory);
  }

  public boolean isCaseSensitive() {
    return caseSensitive;
  }

  public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  /**
   * Whether searching goes backwards.
   */
  public boolean isReverse() {
    return reverse;
  }

  public void setReverse(boolean reverse) {
    this.reverse = reverse;
  }

  /**
   * Whether searching goes on at the other end of the text.
   */
  public boolean isWrap() {
    return wrap;
  }

  public void setWrap(boolean wrap) {
    this.wrap = wrap;
  }

  private static void remember(List history, String text, int maxHistory) {
    if (text == null || text.length() == 0) {
      return;
    }
    history.remove(text);
    history.add(0, text);
    while (history.size() > Math.max(1, maxHistory)) {
      history.remove(history.size() - 1);
    }
  }
}
