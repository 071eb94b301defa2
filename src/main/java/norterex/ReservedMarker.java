/*
 * Empty package-private class with no members.
 */
package norterex;

class ReservedMarker {}
