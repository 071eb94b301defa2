package com.miratra.norterex.transport.ssh;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Semaphore;

/**
 * Copies one output stream of the SSH session to the helper as records: the tag character, the
 * length as int, then the bytes. Both output pumps share the stream, so each record is written
 * while holding its lock.
 */
final class SshOutputPump implements Runnable {

    final char tag;
    final InputStream input;
    final DataOutputStream output;
    final Semaphore done;

    SshOutputPump(char tag, InputStream input, DataOutputStream output, Semaphore done) {
        this.tag = tag;
        this.input = input;
        this.output = output;
        this.done = done;
    }

    public String toString() {
        return "ssh-to-" + tag + " ";
    }

    public void run() {
        try {
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                if (count == 0) {
                    continue;
                }
                synchronized (output) {
                    output.writeChar(tag);
                    output.writeInt(count);
                    output.write(buffer, 0, count);
                    output.flush();
                }
            }
        } catch (IOException e) {
            SshCommandTransport.log.error(e, e);
        } finally {
            // Released in every case, so execute's wait for the output pumps ends.
            done.release();
            SshCommandTransport.log.debug("output thread '" + tag + "' finished");
        }
    }
}
