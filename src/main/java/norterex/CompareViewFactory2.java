/*
 * Contract for opening a compare view from a repository entry and a three-way request, returning a
 * deferred action and allowed to fail with IOException.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface CompareViewFactory2
{
	DeferredAction openCompare( @NotNull RepoEntry2 repository, @NotNull CompareRequest request, DialogOwner uiState ) throws IOException;
}
