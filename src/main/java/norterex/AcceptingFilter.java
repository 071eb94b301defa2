package norterex;

/** Accepts every entry. */
public class AcceptingFilter implements Filter {

  /**
   * The entry is never read, so null is accepted as well.
   */
  public boolean accept(CommitInfo2 entry) {
    return true;
  }

}
