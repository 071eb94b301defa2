/*
 * Thread that splits framed data from a socket onto two output streams and captures a return code.
 * Each frame starts with a mode char: 'o' or 'e' is followed by a short length and that many
 * bytes, copied to stdout or stderr. '=' is followed by an int stored in result[0] and ends the
 * loop. After the return code, end of stream or an I/O error, the socket input and then the given
 * input stream are closed.
 */
package norterex;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

final class SocketOutputPump extends Thread
{
    SocketOutputPump(final String name, final Socket socket, final OutputStream stdout, final OutputStream stderr, final Integer[] result, final InputStream input)
    {
        super(name);
        this.socket = socket;
        this.stdout = stdout;
        this.stderr = stderr;
        this.result = result;
        this.input = input;
    }
    
    @Override
    public void run()
    {
        try
        {
            final InputStream socketIn = socket.getInputStream();
            try
            {
                final DataInputStream dataSocketIn = new DataInputStream(socketIn);
                final byte[] buffer = new byte[1024];
                while (true)
                {
                    // readChar takes two bytes, big-endian. End of stream here throws
                    // EOFException, which is logged at info rather than as an error.
                    final char mode = dataSocketIn.readChar();
                    OutputStream os2;
                    if (mode == 'o')
                    {
                        os2 = stdout;
                    }
                    else
                    {
                        if (mode != 'e')
                        {
                            if (mode == '=')
                            {
                                ServerLog.LOG.info("reading return code");
                                // If the stream ends before '=', result[0] is never written.
                                result[0] = new Integer(dataSocketIn.readInt());
                                break;
                            }
                            // Any other mode stops the pump with an IOException logged as an
                            // error, and the message gives the char's numeric value.
                            throw new IOException("unexpected mode " + (int) mode);
                        }
                        os2 = stderr;
                    }
                    // The length is a signed short, so one frame carries at most 32767 bytes. A
                    // negative length skips the copy loop, and the next mode is read.
                    short length = dataSocketIn.readShort();
                    ServerLog.LOG.info(length + " bytes waiting for " + mode);
                    while (length > 0)
                    {
                        // Reads at most 1024 bytes at a time. A 2500-byte frame goes in chunks of
                        // 1024, 1024 and 452 when each read fills its request.
                        final int bytesToRead = Math.min(buffer.length, length);
                        final int read = dataSocketIn.read(buffer, 0, bytesToRead);
                        ServerLog.LOG.info("got " + read + " bytes (from " + bytesToRead + ")");
                        if (read < 0)
                        {
                            throw new EOFException();
                        }
                        if (read > 0)
                        {
                            os2.write(buffer, 0, read);
                            // Each chunk is flushed at once, so the receiving stream gets data as
                            // it arrives.
                            os2.flush();
                            ServerLog.LOG.info("sent to git");
                            length -= read;
                        }
                    }
                }
            }
            finally
            {
                ServerLog.LOG.info("closing input stream from NorteRex");
                socketIn.close();
            }
        }
        catch (EOFException eof)
        {
            ServerLog.LOG.info("eof while reading from NorteRex" + eof);
        }
        catch (IOException ioex)
        {
            ServerLog.LOG.error("error reading input stream from NorteRex", ioex);
        }
        // Runs after normal and failed exits alike, once the socket side has finished.
        try
        {
            input.close();
        }
        catch (IOException ioex)
        {
            ServerLog.LOG.error("could not close git-input stream");
        }
    }
    
    final Socket socket;
    final OutputStream stdout;
    final OutputStream stderr;
    /**
     * One-element array that receives the return code.
     */
    final Integer[] result;
    final InputStream input;
}
