/*
 * Bundles one Windows directory watch: the watched file, its handle, notify flags and subtree
 * flag, together with a 262144-byte FILE_NOTIFY_INFORMATION buffer, a returned-byte counter and an
 * OVERLAPPED structure. The constructor allocates these buffers fresh for each request.
 */
package norterex;

import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.io.File;

class WinWatchRequest {
    public final File file;
    public final WinNT.HANDLE handle;
    public final int watchFlags;
    public final boolean subtree;

    public final WinNT.FILE_NOTIFY_INFORMATION notifyBuffer;
    public final IntByReference bytesReturned;
    public final WinBase.OVERLAPPED overlapped;

    final WinFileWatcher owner;

    public WinWatchRequest(WinFileWatcher owner, File file, WinNT.HANDLE handle, int watchFlags, boolean subtree) {
        this.owner = owner;
        notifyBuffer = new WinNT.FILE_NOTIFY_INFORMATION(262144);
        bytesReturned = new IntByReference();
        overlapped = new WinBase.OVERLAPPED();
        this.file = file;
        this.handle = handle;
        this.watchFlags = watchFlags;
        this.subtree = subtree;
    }
}
