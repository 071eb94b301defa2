package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Asks the running program for a user name or password on behalf of git's GIT_ASKPASS call.
 * <p>
 * The request is the lines "ask-password", the id and the prompt arguments, ended by an empty line.
 * The answer is "ok" and the value, or "Cancelled", each line ended by a newline.
 */
public final class AskPassClient {

  private AskPassClient() {
  }

  /**
   * @return the answer, or null if the user cancelled
   */
  public static String askPassword(long id, int port, String[] args) throws IOException {
    final Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
    try {
      final OutputStream out = socket.getOutputStream();
      final StringBuilder request = new StringBuilder();
      request.append("ask-password\n");
      request.append(id).append('\n');
      for (int i = 0; i < args.length; i++) {
        // an empty line would end the request
        final String line = args[i].replace('\r', ' ').replace('\n', ' ');
        request.append(line.length() > 0 ? line : " ").append('\n');
      }
      request.append('\n');
      out.write(request.toString().getBytes("ISO-8859-1"));
      out.flush();

      final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
      final String status = reader.readLine();
      if (!"ok".equals(status)) {
        return null;
      }
      final String value = reader.readLine();
      if (value == null) {
        throw new IOException("Answer without value");
      }
      socket.shutdownOutput();
      return value;
    } finally {
      socket.close();
    }
  }
}
