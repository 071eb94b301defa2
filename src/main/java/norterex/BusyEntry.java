/*
 * Per-source state kept by BusyStateTracker: status text, detail text and a count of active
 * operations.
 */
package norterex;

final class BusyEntry {
   String status;
   String detail;
   int activeCount;
}
