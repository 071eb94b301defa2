/*
 * Reads a document's lines from a ContentSource and records the line separator found in its raw
 * bytes. The stream is wrapped in a ByteCapture, so the same bytes feed the reader built by the
 * ReaderFactory. After LineReader has consumed them, they are turned into a string for
 * LineSeparator.parse. The result holds the line list and the nullable separator, exposed through
 * MergeOptions2.
 */
package norterex;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentReader
implements MergeOptions2 {
  private static final Logger2 log = LoggerFactory.getLogger("sc.io.reader");
  private final List lines;
  @Nullable
  private final LineSeparator lineSeparator;

  @NotNull
  public static DocumentReader read(@NotNull ContentSource source, @NotNull ReaderFactory readerFactory)
  throws IOException {
    if (source == null) {
      throw new IllegalArgumentException("source cannot be null");
    }
    if (readerFactory == null) {
      throw new IllegalArgumentException("readerFactory cannot be null");
    }
    try {
      return read(source, readerFactory, ReadFilters.ACCEPT_ALL);
    }
    catch (ReadCancelledException e) {
      // With ReadFilters.ACCEPT_ALL the read is not expected to be cancelled, so a
      // ReadCancelledException here is treated as a broken invariant rather than passed on.
      throw new AssertionFailure();
    }
  }

  @NotNull
  public static DocumentReader read(@NotNull ContentSource documentType, @NotNull ReaderFactory readerFactory, @NotNull ReadFilter filter)
  throws IOException, ReadCancelledException {
    if (documentType == null) {
      throw new IllegalArgumentException("documentType cannot be null");
    }
    if (readerFactory == null) {
      throw new IllegalArgumentException("readerFactory cannot be null");
    }
    if (filter == null) {
      throw new IllegalArgumentException("filter cannot be null");
    }
    Reader reader = null;
    try {
      // the captured bytes are used to detect the line separator afterwards
      ByteCapture capture = new ByteCapture(documentType.openStream());
      try {
        reader = readerFactory.create(capture);
      }
      finally {
        // The capture is closed here only when the factory produced no reader; otherwise the outer
        // finally closes the reader instead.
        if (reader == null) {
          capture.close();
        }
      }

      List lines = new LineReader().readLines(reader, new FilterAdapter(filter));
      // If no bytes were captured, no separator is parsed and getLineSeparator returns null,
      // leaving callers to choose one another way.
      String content = capture.getBytes() != null ? new String(capture.getBytes()) : null;
      LineSeparator lineSeparator = content != null ? LineSeparator.parse(content) : null;

      return new DocumentReader(lines, lineSeparator);
    }
    catch (MalformedException e) {
      // Malformed input reaches callers as a cancelled read rather than as an I/O error.
      throw new ReadCancelledException();
    }
    catch (IOException e) {
      log.debug("", e);
      throw e;
    }
    finally {
      FileUtils2.close(reader);
    }
  }

  private DocumentReader(@NotNull List lines, @Nullable LineSeparator lineSeparator) {
    if (lines == null) {
      throw new IllegalArgumentException("lines cannot be null");
    }
    this.lines = lines;
    this.lineSeparator = lineSeparator;
  }

  @Nullable
  public LineSeparator getLineSeparator() {
    return lineSeparator;
  }

  @NotNull
  public List getLines() {
    return lines;
  }
}
