/*
 * One ignore rule: tests a path and reports whether it negates.
 */
package norterex;

public interface IgnoreMatcher
{
    boolean matches( String path, boolean isDirectory );

    boolean isNegated();
}
