/*
 * Builds the MenuWindowView for a MenuWindow inside the MenuWindow constructor.
 */
package norterex;

public interface ViewFactory
{
	MenuWindowView createView(MenuWindow menuWindow);

}
