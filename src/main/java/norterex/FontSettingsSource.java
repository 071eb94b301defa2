package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The font a text view draws with.
 */
public interface FontSettingsSource {

  @NotNull
  String getFontName();

  int getFontSize();

  boolean isAntialiasing();
}
