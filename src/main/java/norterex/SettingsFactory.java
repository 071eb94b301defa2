package norterex;

/**
 * Creates the empty instance of a registered settings type, which then reads its properties.
 */
public interface SettingsFactory {

  Settings3 create();
}
