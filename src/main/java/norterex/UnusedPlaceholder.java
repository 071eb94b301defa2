/*
 * An empty package-private class with no fields or methods.
 */
package norterex;

class UnusedPlaceholder {
}
