/*
 * Gives access to two output streams and one input stream.
 */
package norterex;

import java.io.InputStream;
import java.io.OutputStream;

public interface ProcessStreams2 {

  OutputStream getOutput();

  OutputStream getSink();

  InputStream getInput();
}
