/*
 * Supplies a ViewFactory, the object that creates MenuWindowViews.
 */
package norterex;

public interface ViewFactoryProvider
{
	ViewFactory getViewFactory();

}
