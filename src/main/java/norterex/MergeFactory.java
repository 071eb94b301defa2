/*
 * Supplies merge options built for a given resolver, plus the window state that the merge UI uses.
 */
package norterex;

public interface MergeFactory {
	MergeOptions createOptions(PathResolver2 resolver);

	WindowState getUiFactory();
}
