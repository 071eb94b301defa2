/*
 * A SettingSource whose value is one boolean, read through isFlagged.
 */
package norterex;

public abstract interface FlagSource
  extends SettingSource
{
  public abstract boolean isFlagged();
}
