/*
 * Reload action that makes its compare window compare its two sides again; the window ignores the
 * request until it reports it is loaded.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CompareReloader extends Action3
{
	private final AbstractCompareWindow frame;

	public CompareReloader( @NotNull AbstractCompareWindow frame )
	{
		this.frame = frame;
	}

	@Override
	public void run()
	{
		frame.recompare();
	}
}
