/*
 * Supplies a fresh CompareSettings2 for the "CompareSettings" type registered in
 * CompareSettings2.buildSpec.
 */
package norterex;

final class CompareSettingsFactory2 implements SettingsFactory {

  public Settings3 create() {
    return new CompareSettings2();
  }

}
