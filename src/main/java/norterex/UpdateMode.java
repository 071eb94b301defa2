/*
 * Fetch policy: off never fetches, on fetches only missing commits, always fetches.
 */
package norterex;

enum UpdateMode {
    off,
    on,
    always
}
