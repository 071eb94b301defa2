/*
 * Builds the WindowManager for AppContext's constructor from its already assigned stateTracker.
 */
package norterex;

class OwnerStateFactory implements ValueProvider {
  final AppContext owner;

  OwnerStateFactory(AppContext owner) {
    this.owner = owner;
  }

  @Override
  public WindowManager get() {
    return new WindowManager ( owner.stateTracker, true );
  }
}
