package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the setup wizard recorded: the licence choice, the day it was made and the version of
 * the program that made it. A first start finds it empty.
 */
public final class ListSettings implements Settings3 {

  private String kind;
  private Date date;
  private String version;

  /**
   * Whether the setup wizard has not run yet.
   */
  public boolean isEmpty() {
    return kind == null;
  }

  /**
   * Whether the choice was made by this version of the program, so only the licence wizard
   * needs to run.
   */
  public boolean isCompatible(@NotNull ProductInfo productInfo) {
    return !isEmpty() && CompareUtils2.equalsNullSafe(version, productInfo.getVersion());
  }

  /**
   * The licence choice, such as "non-commercial" or "evaluation", or null.
   */
  @Nullable
  public String getKind() {
    return kind;
  }

  /**
   * The day the choice was made, or null.
   */
  @Nullable
  public Date getDate() {
    return date;
  }

  @Nullable
  public String getVersion() {
    return version;
  }

  /**
   * Records the wizard's choice, made now by this version of the program.
   */
  public void record(@NotNull String kind, @NotNull ProductInfo productInfo) {
    this.kind = kind;
    this.date = new Date();
    this.version = productInfo.getVersion();
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.writeString("kind", kind);
    writer.writeString("version", version);
    if (date != null) {
      writer.writeLong("date", date.getTime());
    }
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    kind = reader.readString("kind", kind);
    version = reader.readString("version", version);
    final long time = reader.readLong("date", -1);
    date = time >= 0 ? new Date(time) : null;
  }
}
