/*
 * Routes a process's output and error bytes line by line into a CommandOutput through two
 * LineOutputStreams. getOutput feeds printOut, getSink feeds printErr, and getInput gives an empty
 * input.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ProcessStreams implements ProcessStreams2
{
    public ProcessStreams(final CommandOutput output)
    {
        stdin = new LineOutputStream(output, false);
        stderr = new LineOutputStream(output, true);
        // Zero-length input, so any read returns -1 at once.
        stdout = new ByteArrayInputStream(new byte[0]);
    }
    
    public OutputStream getOutput()
    {
        return stdin;
    }
    
    public OutputStream getSink()
    {
        return stderr;
    }
    
    public InputStream getInput()
    {
        return stdout;
    }
    
    private final OutputStream stdin;
    private final OutputStream stderr;
    private final InputStream stdout;
}
