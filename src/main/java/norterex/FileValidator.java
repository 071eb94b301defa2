/*
 * Contract for checking a chosen file; a false result rejects it, and the owner lets
 * implementations show dialogs.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileValidator
{
  boolean isValid(@NotNull File file, @NotNull DialogOwner owner);
}
