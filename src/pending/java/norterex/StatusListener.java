package norterex;

class StatusListener implements StatusCallback {
  final DetachedCloneTask task;

  StatusListener(DetachedCloneTask task) {
    this.task = task;
  }

  /**
   * Each message replaces the previous one; fractions are ignored.
   */
  public void onMessage(String status) {
    task.statusText = status;
  }

  public void onFraction(double fraction) {
  }
}
