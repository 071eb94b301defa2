/*
 * Copies a caller's input stream into an SSH session's stdin on an executor thread, then closes
 * that stdin so the remote command sees end of input. Whether the copy succeeds or fails, it
 * releases one permit on the shared semaphore, which SshCommandTransport.execute waits on before
 * closing the session. An IOException is only logged.
 */
package com.miratra.norterex.transport.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

import norterex.StreamUtil;

final class SshInputPump implements Runnable {

    final InputStream input;
    final OutputStream output;
    final Semaphore done;

    SshInputPump(InputStream input, OutputStream output, Semaphore done) {
        this.input = input;
        this.output = output;
        this.done = done;
    }

    public String toString() {
        return "in-to-ssh ";
    }

    public void run() {
        try {
            try {
                StreamUtil.copyStream(input, output);
            } finally {
                SshCommandTransport.log.debug("closing ssh input stream");
                output.close();
            }
        } catch (IOException e) {
            SshCommandTransport.log.error(e, e);
        } finally {
            done.release();
            SshCommandTransport.log.debug("in-reading thread finished");
        }
    }
}
