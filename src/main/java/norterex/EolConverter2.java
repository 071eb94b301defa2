package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Computes the blob id a working tree file gets when git adds it, with core.autocrlf applied:
 * CRLF becomes LF in text files.
 */
public final class EolConverter2 {

  /** Bytes looked at to tell a binary file: one NUL among them makes it binary, as in git. */
  private static final int BINARY_CHECK_LENGTH = 8000;

  @NotNull private final Repository repository;
  private final boolean autoCrlf;

  public EolConverter2(@NotNull Repository repository, boolean autoCrlf) {
    this.repository = repository;
    this.autoCrlf = autoCrlf;
  }

  /** True when core.autocrlf is true or input. */
  public boolean isAutoCrlf() {
    return autoCrlf;
  }

  /**
   * The blob id of the file. TRUE converts CRLF to LF in text files; AUTO does so unless the
   * indexed blob (indexId) itself holds CRLF, so files committed with CRLF stay as they are;
   * FALSE hashes the bytes as they are. The cancel condition is checked before reading.
   */
  @Nullable
  public ObjectId hashFile(@NotNull File file, @Nullable ObjectId indexId, @NotNull AutoCrlfMode mode, @Nullable BooleanCondition condition) throws IOException {
    if (condition != null && condition.evaluate()) {
      return null;
    }
    byte[] content = java.nio.file.Files.readAllBytes(file.toPath());
    boolean convert = mode == AutoCrlfMode.TRUE || mode == AutoCrlfMode.AUTO && !indexHasCrlf(indexId);
    if (convert && !isBinary(content)) {
      content = toLf(content);
    }
    return hashBytes(content, condition);
  }

  @NotNull
  public ObjectId hashBytes(@NotNull byte[] content, @Nullable BooleanCondition condition) {
    return new ObjectInserter.Formatter().idFor(Constants.OBJ_BLOB, content);
  }

  private boolean indexHasCrlf(@Nullable ObjectId indexId) {
    if (indexId == null || ObjectId.zeroId().equals(indexId)) {
      return false;
    }
    try {
      ObjectLoader loader = repository.open(indexId, Constants.OBJ_BLOB);
      if (loader.isLarge()) {
        return false;
      }
      byte[] bytes = loader.getCachedBytes();
      for (int i = 0; i + 1 < bytes.length; i++) {
        if (bytes[i] == '\r' && bytes[i + 1] == '\n') {
          return true;
        }
      }
      return false;
    } catch (IOException e) {
      return false;
    }
  }

  private static boolean isBinary(byte[] content) {
    int length = Math.min(content.length, BINARY_CHECK_LENGTH);
    for (int i = 0; i < length; i++) {
      if (content[i] == 0) {
        return true;
      }
    }
    return false;
  }

  private static byte[] toLf(byte[] content) {
    ByteArrayOutputStream out = new ByteArrayOutputStream(content.length);
    for (int i = 0; i < content.length; i++) {
      if (content[i] == '\r' && i + 1 < content.length && content[i + 1] == '\n') {
        continue;
      }
      out.write(content[i]);
    }
    return out.toByteArray();
  }
}
