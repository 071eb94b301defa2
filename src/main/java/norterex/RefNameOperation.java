/*
 * An action over a commit selection whose description is the message of the single selected
 * commit. It is applicable and enabled only when the base class accepts the input and
 * getSingleCommitInfo returns a commit. perform passes the selection on to the base class's
 * performFor.
 */
package norterex;

final class RefNameOperation extends TdActionFactory {
  RefNameOperation(CommitSelection source) {
    super(source);
  }

  protected boolean isSupported(CommitSelection input) {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      if (super.isApplicable(input)) {
        CommitInfo2 commit = input.getSingleCommitInfo();
        return commit != null;
      } else {
        return false;
      }
    }
  }

  /**
   * Unlike isSupported, this method does not null-check its input, so a null input fails at
   * getSingleCommitInfo. The assert relies on isSupported having found a commit.
   */
  @Override
  protected String describe(CommitSelection input) {
    CommitInfo2 commit = input.getSingleCommitInfo();

    assert commit != null;

    return commit.getMessage();
  }

  @Override
  protected boolean isApplicable(ActionMap2 input) {
    return this.isSupported((CommitSelection) input);
  }

  @Override
  protected void perform(Object input) {
    super.performFor((CommitSelection) input);
  }

  @Override
  protected boolean isEnabledFor(Object input) {
    return this.isSupported((CommitSelection) input);
  }
}
