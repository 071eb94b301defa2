package com.miratra.git.core.util.jna;

import com.sun.jna.Native;

import norterex.Logger2;
import norterex.LoggerFactory;
import norterex.Platform;

/**
 * Manages access to the JNA library.
 */
public class JnaSupport {

    private static final Logger2 log = LoggerFactory.getLogger("norterex.jna");

	private static ICgKernel32Library kernel32;
	private static ICgCLibrary cLibrary;
	private static ICgWin32Library shell32;
	/**
	 * Both stay -1 when libc cannot be loaded or the getuid or getgid call throws; NativeFileOps
	 * compares them with the owner ids from stat.
	 */
	private static volatile int uid = -1;
	private static volatile int gid = -1;

	/**
	 * Ensure static initializer is called.
	 */
	public static void init() {
	}

	static {
		// Libraries are loaded once, when the class is first used; init() has an empty body and
		// only makes sure this block has run.
		loadLibraries();
	}

	private static void loadLibraries() {
		if ( Platform.isWindows() && !Platform.isJnaUnsupported() ) {
			try {
				kernel32 = (ICgKernel32Library)Native.loadLibrary( "Kernel32", ICgKernel32Library.class );
				shell32 = (ICgWin32Library)Native.loadLibrary( "Shell32", ICgWin32Library.class );
				log.info( "JNA initialized." );
			} catch ( Throwable t ) {
				log.info( t.getMessage() );
				kernel32 = null;
				shell32 = null;
			}
		}
		// A failing getuid or getgid only resets that id to -1, while a failure to load libc
		// leaves cLibrary null.
		if ( Platform.isMacOs() || Platform.isLinux() || Platform.isLinux() || Platform.isBsd() ) {
			try {
				cLibrary = (ICgCLibrary)Native.loadLibrary( "c", ICgCLibrary.class );
                try {
                    uid = cLibrary.getuid();
                } catch (Throwable t) {
                    uid = -1;
                }
                try {
                    gid = cLibrary.getgid();
                } catch (Throwable t) {
                    gid = -1;
                }
				log.info( "JNA initialized." );
			} catch ( Throwable t ) {
				log.info( t.getMessage() );
				cLibrary = null;
			}
		}
	}

	public synchronized static ICgCLibrary getCLibrary() {
		return cLibrary;
	}

    public static int getUid() {
        return uid;
    }

    public static int getGid() {
        return gid;
    }
}
