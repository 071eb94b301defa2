/*
 * Ref mapper bound to one branch: it asserts that the requested name parses to that branch path
 * and then returns the single target it was built with.
 */
package norterex;

class SingleBranchMapper implements ProgressMonitor2 {

  private final FilePath branchName;
  private final SvnRevisionTarget ref;

  public SingleBranchMapper(FilePath branchName, SvnRevisionTarget ref) {
    this.branchName = branchName;
    this.ref = ref;
  }

  public SvnRevisionTarget mapRefTo(String name, SvnRevisionTarget refData) {
    Assertions.assertTrue(this.branchName.equals(FilePath.parse(name)));
    return this.ref;
  }
}
