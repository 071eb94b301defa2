/*
 * Serves one request on a local socket, where the first line names the command and decides the
 * rest of the exchange. ssh hands the connection to the SSH transport and ask-password asks the
 * AskPass handler. ping and exit just answer ok. log and open-frame read parameter lines and post
 * a LogTask or OpenFrameTask to the UI thread. Replies are lines ended by an empty line. After
 * replying, the session reads one more byte before the finally block closes the socket.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class CommandSession extends ServerTask
{
    public CommandSession(final Socket socket, final ServerContext context)
    {
        if (socket == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.socket = socket;
        this.context = context;
    }
    
    @Override
    protected void serve()
    {
        try
        {
            final InputStream is = socket.getInputStream();
            try
            {
                // An unknown command is only logged: no reply is written and nothing is drained
                // before the socket closes.
                final String command = StreamUtil.readLine(is);
                CommandSession.LOG.info("received command: " + command);
                if ("ssh".equals(command))
                {
                    // The ssh header has a fixed order: host line, port int, login line, remote
                    // line, then server id long. The transport then gets the same input stream,
                    // positioned after the header, and the socket's output stream.
                    final String host = StreamUtil.readLine(is);
                    final int port = StreamUtil.readInt(is);
                    final String login = StreamUtil.readLine(is);
                    final String remote = StreamUtil.readLine(is);
                    final long serverId = StreamUtil.readLong(is);
                    context.getSshTransport().execute(serverId, host, port, login, remote, is, socket.getOutputStream());
                    this.drain(is);
                }
                else if ("ask-password".equals(command))
                {
                    final long transportId = StreamUtil.readLong(is);
                    // Prompt parameters follow the transport id, one per line, up to the first
                    // empty line.
                    final List params = new ArrayList();
                    while (true)
                    {
                        final String l = StreamUtil.readLine(is);
                        if (l.length() == 0)
                        {
                            break;
                        }
                        params.add(l);
                    }
                    final String password = context.getAskPass().askPassword(transportId, params);
                    // A null answer is sent as the single line Cancelled; otherwise the reply is
                    // ok followed by the password line.
                    if (password == null)
                    {
                        this.writeLines(Arrays.asList("Cancelled"));
                    }
                    else
                    {
                        this.writeLines(Arrays.asList("ok", password), false);
                    }
                    this.drain(is);
                }
                else
                {
                    // ping and exit reply before any parameter lines are read. exit schedules
                    // ShutdownTask on the UI thread only after ok is written.
                    if ("ping".equals(command))
                    {
                        this.writeLines(Collections.singletonList("ok"));
                        this.drain(is);
                        return;
                    }
                    if ("exit".equals(command))
                    {
                        this.writeLines(Collections.singletonList("ok"));
                        UiThread.invokeLater(new ShutdownTask(this));
                        this.drain(is);
                        return;
                    }
                    final List params2 = new ArrayList();
                    try
                    {
                        // Parameters are UTF-8 lines read until an empty line or end of stream,
                        // and each is stored as ParamParser.parse returns it.
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String param;
                        for (param = reader.readLine(); param != null && param.length() > 0; param = reader.readLine())
                        {
                            if (CommandSession.LOG.isTraceEnabled())
                            {
                                CommandSession.LOG.trace("In: " + param);
                            }
                            params2.add(ParamParser.parse(param));
                        }
                    }
                    catch (IOException ex)
                    {
                        // A read failure here ends the session with no reply at all.
                        CommandSession.LOG.info("Unexpected end of socket input during params reading.");
                        this.drain(is);
                        return;
                    }
                    final ProjectListener frameManager = this.context.getFrameManager();
                    // With exactly one parameter, the log opens for that directory from its root.
                    // Any other count opens the default frame right here instead of through
                    // UiThread.
                    if ("log".equals(command))
                    {
                        // ok is written before the log work is scheduled, so the reply does not
                        // wait for it.
                        this.writeLines(Collections.singletonList("ok"));
                        if (params2.size() != 1)
                        {
                            frameManager.openDefaultFrame();
                        }
                        else
                        {
                            final File projectDir = new File((String)params2.get(0));
                            final RepoFile fileFile = new RepoFile(new Directory(projectDir), FilePath.ROOT);
                            final ListenerRegistration serverFile = new ListenerRegistration(this.context.getConfiguration(), NullProgressReporter.INSTANCE, Filters.DEFAULT);
                            UiThread.invokeLater(new LogTask(this, fileFile, serverFile));
                        }
                        this.drain(is);
                    }
                    else if ("open-frame".equals(command))
                    {
                        this.writeLines(Collections.singletonList("ok"));
                        // createFrame returns null when no parameter was sent, and OpenFrameTask
                        // then opens the default frame.
                        final Project proj = this.createFrame(params2);
                        UiThread.invokeLater(new OpenFrameTask(this, proj, frameManager));
                        this.drain(is);
                    }
                    else
                    {
                        CommandSession.LOG.warn("Ignoring unknown command '" + command + "'.");
                    }
                }
            }
            finally
            {
                // Runs on every path, including the early returns for ping, exit and a failed
                // parameter read.
                FileUtils2.closeQuietly(socket);
            }
        }
        catch (IOException e2)
        {
            // Socket I/O failures are logged here and never leave serve.
            CommandSession.LOG.warn("error processing command", e2);
        }
    }
    
    /**
     * Blocks until the client sends a byte or closes its end, discarding the byte and any
     * IOException. Reply paths call it before the finally block closes the socket.
     */
    private void drain(final InputStream is)
    {
        try
        {
            is.read();
        }
        catch (IOException ex) {}
    }
    
    private void writeLines(final List lines) throws IOException
    {
        writeLines(lines, true);
    }
    
    // logLines is false for replies carrying secrets such as passwords
    private void writeLines(final List lines, final boolean logLines) throws IOException
    {
        // A new UTF-8 writer wraps the socket stream on each call. It is flushed but not closed,
        // because closing it would also close the socket.
        final OutputStreamWriter writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        try
        {
            if (lines != null)
            {
                for (final Iterator iterator = lines.iterator(); iterator.hasNext();)
                {
                    final String line = (String)iterator.next();
                    if (logLines && CommandSession.LOG.isTraceEnabled())
                    {
                        CommandSession.LOG.trace("Out: " + line);
                    }
                    writer.write(line);
                    writer.write("\n");
                }
            }
            // The empty line ends the reply: ping sends ok and then an empty line, and a null list
            // sends only the empty line.
            writer.write("\n");
        }
        finally
        {
            writer.flush();
        }
    }
    
    private Project createFrame(final List params)
    {
        // Only the first parameter names the project directory; any further ones are ignored.
        if (params.isEmpty())
        {
            return null;
        }
        final File target = new File((String)params.get(0));
        return ProjectFactory.open(this.context.getSessionStore(), target);
    }
    
    private static final Logger2 LOG = LoggerFactory.getLogger("norterex.server");
    private final Socket socket;
    /**
     * Package-private so that LogTask and ShutdownTask can reach the notifier and repository
     * manager through the session.
     */
    final ServerContext context;
}
