/*
 * Thread that copies an input stream to an output stream through StreamUtil.copyStream. An I/O
 * failure is logged as an error and ends the thread without being rethrown or retried.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamCopier extends Thread
{
    StreamCopier(final String name, final InputStream input, final OutputStream output)
    {
        super(name);
        this.input = input;
        this.output = output;
    }
    
    @Override
    public void run()
    {
        try
        {
            StreamUtil.copyStream(input, output);
        }
        catch (IOException exception)
        {
            ServerLog.LOG.error("error copying from git to NorteRex", exception);
        }
    }
    
    final InputStream input;
    final OutputStream output;
}
