package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a path relative to a folder's root into the file it names.
 */
public interface RepositoryPathResolver
{
  @NotNull
  File getDirectory(@NotNull FilePath path);
}
