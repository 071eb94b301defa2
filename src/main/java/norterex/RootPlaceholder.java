/*
 * Empty package-private class with only a no-argument constructor.
 */
package norterex;

class RootPlaceholder
{

    RootPlaceholder()
    {
    }
}
