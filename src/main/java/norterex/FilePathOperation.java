/*
 * An action over a commit selection whose description is the selected row's repository path,
 * formatted by PathUtil.displayPath. It is applicable and enabled only when the base class accepts
 * the input and there is a single row. perform passes the selection on to the base class's
 * performFor.
 */
package norterex;

final class FilePathOperation extends TdActionFactory {
  FilePathOperation(CommitSelection source) {
    super(source);
  }

  protected boolean hasChange(CommitSelection input) {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (super.isApplicable(input)) {
      CommitContext2 commit = input.getSingleRow();

      return commit != null;
    } else {
      return false;
    }
  }

  @Override
  protected String describe(CommitSelection input) {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      CommitContext2 node = input.getSingleRow();

      // Relies on hasChange having found a single row. With assertions disabled, a null row fails
      // at getRepository.
      assert node != null;

      String file = PathUtil.displayPath(node.getRepository());

      return file;
    }
  }

  @Override
  protected boolean isApplicable(ActionMap2 input) {
    return this.hasChange((CommitSelection) input);
  }

  @Override
  protected void perform(Object input) {
    super.performFor((CommitSelection) input);
  }

  @Override
  protected boolean isEnabledFor(Object input) {
    return this.hasChange((CommitSelection) input);
  }
}
