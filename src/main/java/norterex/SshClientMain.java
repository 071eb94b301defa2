package norterex;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The SSH client run by git as GIT_SSH: it hands host, user and command to the running program,
 * which connects and asks the user for passwords or fingerprints, and relays the streams.
 * <p>
 * Git calls it as {@code ssh [options] [-p port] [user@]host command}. The request is sent as the
 * lines "ssh", host, port, user, command and client id; then this process's input follows. The
 * answer holds records of a tag character and data: 'o' and 'e' with a length and the bytes of
 * the remote stdout or stderr, and '=' with the exit code, which is the last record.
 */
public final class SshClientMain {

  private static final Logger2 LOG = LogFactory.getLogger("norterex.ssh.main");

  private static final int DEFAULT_SSH_PORT = 22;

  // OpenSSH options that take a value
  private static final String OPTIONS_WITH_VALUE = "bcDEeFIiJLlmOopQRSWw";

  private SshClientMain() {
  }

  /**
   * @param serverPort the loopback port of the running program
   * @return the exit code of the remote command
   */
  public static int run(InputStream in, OutputStream out, OutputStream err, long clientId, int serverPort, String[] args) throws IOException {
    String login = null;
    int port = DEFAULT_SSH_PORT;
    String host = null;
    final StringBuilder command = new StringBuilder();

    for (int i = 0; i < args.length; i++) {
      final String arg = args[i];
      if (host == null && arg.startsWith("-") && arg.length() > 1) {
        final char option = arg.charAt(1);
        if (option == 'G') {
          // git asks whether this is an OpenSSH client before passing OpenSSH options
          return 0;
        }
        if (OPTIONS_WITH_VALUE.indexOf(option) >= 0) {
          final String value = arg.length() > 2 ? arg.substring(2) : (i + 1 < args.length ? args[++i] : null);
          if (value == null) {
            return usage(err, "option " + arg + " needs a value");
          }
          if (option == 'p') {
            try {
              port = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
              return usage(err, "bad port '" + value + "'");
            }
          } else if (option == 'l') {
            login = value;
          }
        }
        // other flags such as -T, -4 or -x don't matter here
        continue;
      }
      if (host == null) {
        host = arg;
        continue;
      }
      if (command.length() > 0) {
        command.append(' ');
      }
      command.append(arg);
    }

    if (host == null || command.length() == 0) {
      return usage(err, "host and command expected");
    }
    final int at = host.lastIndexOf('@');
    if (at >= 0) {
      login = host.substring(0, at);
      host = host.substring(at + 1);
    }
    if (login == null) {
      // the running program takes the user from the SSH configuration or the system
      login = "";
    }

    LOG.info("ssh " + login + "@" + host + ":" + port + " '" + command + "' (client " + clientId + ")");

    final Socket socket = new Socket(InetAddress.getLoopbackAddress(), serverPort);
    try {
      final OutputStream socketOut = socket.getOutputStream();
      writeLine(socketOut, "ssh");
      writeLine(socketOut, host);
      writeLine(socketOut, String.valueOf(port));
      writeLine(socketOut, login);
      writeLine(socketOut, command.toString());
      writeLine(socketOut, String.valueOf(clientId));
      socketOut.flush();

      final Thread inputPump = new Thread(new InputPump(in, socket), "stdin-to-norterex");
      inputPump.setDaemon(true);
      inputPump.start();

      final DataInputStream answer = new DataInputStream(socket.getInputStream());
      while (true) {
        final char tag;
        try {
          tag = answer.readChar();
        } catch (EOFException e) {
          LOG.error("connection to NorteRex closed without exit code");
          err.write("NorteRex SSH client: connection closed without exit code\n".getBytes());
          err.flush();
          return 1;
        }
        if (tag == '=') {
          final int exitCode = answer.readInt();
          LOG.info("exit code " + exitCode);
          out.flush();
          err.flush();
          return exitCode;
        }
        final int length = answer.readInt();
        final byte[] data = new byte[length];
        answer.readFully(data);
        if (tag == 'o') {
          out.write(data);
          out.flush();
        } else if (tag == 'e') {
          err.write(data);
          err.flush();
        } else {
          throw new IOException("Unknown record '" + tag + "' from NorteRex");
        }
      }
    } finally {
      socket.close();
    }
  }

  private static int usage(OutputStream err, String message) throws IOException {
    err.write(("NorteRex SSH client: " + message + "\nusage: ssh [-p port] [-l login] [user@]host command\n").getBytes());
    err.flush();
    return 255;
  }

  // The running program reads the request byte by byte as Latin-1 text, one line each.
  private static void writeLine(OutputStream out, String line) throws IOException {
    out.write((line.replace('\n', ' ') + "\n").getBytes("ISO-8859-1"));
  }

  // Copies git's input to the running program and ends the socket's output at end of input, so
  // the remote command sees the end of its input.
  private static final class InputPump implements Runnable {

    private final InputStream in;
    private final Socket socket;

    InputPump(InputStream in, Socket socket) {
      this.in = in;
      this.socket = socket;
    }

    public void run() {
      try {
        final OutputStream out = socket.getOutputStream();
        final byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
          out.write(buffer, 0, count);
          out.flush();
        }
        socket.shutdownOutput();
      } catch (IOException e) {
        // the socket is closed once the exit code is read
        LOG.debug("input pump ended: " + e);
      }
    }
  }
}
