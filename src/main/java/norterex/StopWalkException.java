/*
 * Empty checked exception that ChangeTracker2 uses to abort emission when output declines a
 * record.
 */
package norterex;

class StopWalkException extends Exception {
}
