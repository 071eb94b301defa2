/*
 * Scan observer for RefreshTask5 that forwards each scanned path to the progress reporter.
 */
package norterex;

class RefreshCallback implements ScanObserver {

 final ProgressReporter reporter;
 final RefreshTask5 task;

  RefreshCallback(RefreshTask5 refreshTask2, ProgressReporter reporter) {
    this.task = refreshTask2;
    this.reporter = reporter;
  }

  @Override
  public void onPath(String path) {
    reporter.report(path);
  }

}
