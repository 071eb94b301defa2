/*
 * Accepts text written with an error marker and exposes a reporter for results.
 */
package norterex;

public interface OutputSink {
  Reporter getResultSink();

  void write(String data, boolean error);
}
