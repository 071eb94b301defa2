/*
 * Locates the file a class was loaded from, and builds resource paths and bundles relative to a
 * class's package, logging each step under the "q.classUtils" logger.
 */
package norterex;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Util functions related to class path and resources.
 */
public class ClassUtils
{
    private ClassUtils()
    {
    }

    public static File getCodeFile( Class aClass )
    {
        LoggerFactory.getLogger( "q.classUtils" ).debug( "class = " + aClass );
        ProtectionDomain protectionDomain = aClass.getProtectionDomain();
        CodeSource codeSource = protectionDomain.getCodeSource();
        URL url = codeSource.getLocation();
        LoggerFactory.getLogger( "q.classUtils" ).debug( "url = " + url );

        String path;
        try
        {
            // Only code loaded from a file URL maps to a File; a class loaded through any other
            // protocol yields null.
            if( !CompareUtils2.equalsNullSafe( url.getProtocol(), "file" ) )
            {
                return null;
            }
            // Decoding turns escapes such as %20 in the URL path back into the characters of the
            // file name.
            path = URLDecoder.decode( url.getFile(), "UTF-8" );
        }
        catch( UnsupportedEncodingException e )
        {
            // UTF-8 is supported on every Java platform, so this branch is not expected to run.
            Assertions.unexpected( e );
            return null;
        }

        File file = new File( path );
        LoggerFactory.getLogger( "q.classUtils" ).debug( "file = " + file );
        return file;
    }


    public static String getResourcePath( Class aClass, String name )
    {
        String packageName = aClass.getPackage().getName();
        // The buffer is sized for the package name, one separator and the resource name.
        StringBuilder stringBuilder = new StringBuilder( packageName.length() + 1 + name.length() );
        stringBuilder.append( packageName );
        Settings2.replace( stringBuilder, '.', '/' );
        stringBuilder.append( '/' );
        stringBuilder.append( name );
        return stringBuilder.toString();
    }

    public static ResourceBundle getResourceBundle( Class aClass, String bundleName )
    {
        String resourceName = getResourcePath( aClass, bundleName );

        try
        {
            return ResourceBundle.getBundle( resourceName );
        }
        catch( MissingResourceException e )
        {
            // The missing resource name is logged before the same exception is rethrown to the
            // caller.
            LoggerFactory.getLogger( "q.classUtils" ).error( "Could not load resource " + resourceName );
            throw e;
        }
    }
}
