package norterex;

/**
 * Manages the callbacks for navigating from change to change in the conflict solver panes.
 */
final class ChangeNavigation {
  private final NavigationActions actionFactory;

  /**
   * @param component the conflict solver
   */
  public ChangeNavigation(MergePanel component) {
    if (component == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Both navigation actions come from a single factory built over the panel's navigation source.
    actionFactory = NavigationActions.create(new DiffLocator(), component.getNavigationSource());
  }

  /**
   * @return the previous change action
   */
  public Action3 getPreviousAction() {
    Action3 previousAction = actionFactory.previous();
    // An IllegalStateException is thrown instead of returning null if the factory yields no
    // action.
    if (previousAction == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return previousAction;
  }

  /**
   * @return the next change action
   */
  public Action3 getNextAction() {
    Action3 nextAction = actionFactory.next();
    if (nextAction == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return nextAction;
  }
}
