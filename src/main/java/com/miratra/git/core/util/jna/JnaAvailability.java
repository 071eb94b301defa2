package com.miratra.git.core.util.jna;

import java.io.File;

import norterex.FileKind2;
import norterex.Logger2;
import norterex.LoggerFactory;

/**
 * Each method answers null or false when the JNA classes are absent, instead of calling into
 * NativeFileOps.
 */
public class JnaAvailability {

    private static boolean enabled = true;
    private static boolean present = false;
    private static final Logger2 log = LoggerFactory.getLogger("norterex.jna");

	static {
		try {
			ClassLoader cl = JnaAvailability.class.getClassLoader();
			// A class loaded by the bootstrap loader reports a null class loader, so the system
			// loader is used instead.
			if ( cl == null ) {
				cl = ClassLoader.getSystemClassLoader();
			}
			if ( cl != null ) {
				// This only checks that the JNA class can be found; whether the native libraries
				// load is decided in JnaSupport.
				if ( cl.loadClass( "com.sun.jna.Library" ) != null ) {
					present = true;
				}
			}
		} catch ( ClassNotFoundException e ) {
			present = false;
			log.warn( e.getMessage() );
		}
	}

	public static boolean isAvailable() {
		synchronized ( JnaAvailability.class ) {
			return present && enabled;
		}
	}

	public static FileKind2 getFileType(File file) {
		if ( isAvailable() ) {
			return NativeFileOps.getFileType( file );
		} else {
            if ( log.isDebugEnabled() ) {
    			log.debug( "  JNA not present" );
            }
			return null;
		}
	}

	public static Boolean canExecute(File file) {
		if ( isAvailable() ) {
			return NativeFileOps.canExecute( file );
		} else {
			return null;
		}
	}        

	public static String readLink(File file) {
		if ( isAvailable() ) {
			return NativeFileOps.readLink( file );
		} else {
			return null;
		}
	}

	public static boolean setExecutable(File path, boolean executable) {
		if ( isAvailable() ) {
			return NativeFileOps.setExecutable( path, executable );
		} else {
			return false;
		}
	}

	public static boolean createSymlink(File path, String origin) {
		if ( isAvailable() ) {
			return NativeFileOps.createSymlink( path, origin );
		} else {
			return false;
		}
	}

}
