/*
 * An action over a commit selection whose description is the plain path of the selected row's
 * repository. isApplicable and isEnabledFor both require the base class to accept the input and a
 * single row to be present. perform passes the selection on to the base class's performFor.
 */
package norterex;

final class FileNameOperation extends TdActionFactory {
  FileNameOperation(CommitSelection source) {
    super(source);
  }

  /**
   * Returns false without asking for a row when the base class rejects the input.
   */
  protected boolean hasChange(CommitSelection input) {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (super.isApplicable(input)) {
      CommitContext2 item = input.getSingleRow();

      return item != null;
    } else {
      return false;
    }
  }

  @Override
  protected String describe(CommitSelection input) {
    if (input == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      CommitContext2 item = input.getSingleRow();

      // The assert restates what hasChange checked. With assertions disabled, a missing row fails
      // at getRepository instead.
      assert item != null;

      FilePath repo = item.getRepository();
      // Uses getPath directly, whereas FilePathOperation formats the same path through
      // PathUtil.displayPath.
      String file = repo.getPath();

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
