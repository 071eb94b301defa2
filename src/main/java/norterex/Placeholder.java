/*
 * Empty package-private class with no members and no behavior.
 */
package norterex;

class Placeholder {
}
