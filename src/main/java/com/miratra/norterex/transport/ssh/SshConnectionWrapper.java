/*
 * Wraps the process monitor of a Git subprocess that uses the built-in SSH client. It passes calls
 * through to the wrapped monitor and disposes the owning client's SSH UI when the process is
 * reported finished.
 */
package com.miratra.norterex.transport.ssh;

import org.jetbrains.annotations.NotNull;

import norterex.ProcessMonitor;

class SshConnectionWrapper implements ProcessMonitor {

    @NotNull
    final SshScriptClient owner;

    @NotNull
    final ProcessMonitor delegate;

    SshConnectionWrapper(SshScriptClient owner, ProcessMonitor delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public boolean isFinished() {
        final boolean result = delegate.isFinished();

        if (result) {
            // the UI is not needed anymore once the wrapped process is done
            owner.ui.dispose();
        }

        return result;
    }

    public void terminate(boolean forceTerminate) {
        delegate.terminate(forceTerminate);
    }
}
