package norterex;

/**
 * Supplies a setting to the code that reads it; sub-interfaces say which value.
 */
public interface SettingSource {
}
