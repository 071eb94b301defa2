package norterex;

/**
 * A value counts as present when it is non-null and either persisted or set.
 */
public class ValueChecks {

  public static boolean hasValue(PasswordSource value) {
    return value != null && (value.isPersisted() || value.isSet());
  }

}
