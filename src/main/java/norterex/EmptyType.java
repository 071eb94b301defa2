/*
 * Declares an empty package-private class that has no members.
 */
package norterex;

class EmptyType{}
