/*
 * A BooleanCondition that holds when the scan options report either complete or ready.
 */
package norterex;

final class RefreshCondition implements BooleanCondition
{
  private final ScanOptions options;


  public RefreshCondition(ScanOptions options)
  {
    this.options = options;
  }


  public boolean evaluate()
  {
    return options.isComplete() || options.isReady();
  }
}
