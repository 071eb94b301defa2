/*
 * Blocking stream helpers: copying one stream to another until end of input, and reading a
 * newline-terminated line, int or long.
 */
package norterex;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public final class StreamUtil
{
	public static void copyStream( @NotNull InputStream inputStream, @NotNull OutputStream outputStream ) throws IOException
	{
		// Bulk reads happen only when more than one byte is available, capped by the buffer: with
		// 3000 available, 1024 bytes are read; otherwise a single blocking read is used, and -1
		// ends the copy. Every write is flushed so the output sees data as it arrives.
		byte[] bytes = new byte[ 1024 ];
		while( true )
		{
			int available = inputStream.available();

			if( available > 1 )
			{
				int len = inputStream.read( bytes, 0, Math.min( available, bytes.length ) );
				outputStream.write( bytes, 0, len );
				outputStream.flush();
			}
			else
			{
				int b = inputStream.read();
				if( b != -1 )
				{
					outputStream.write( b );
					outputStream.flush();
				}
				else
				{
					break;
				}
			}
		}
	}

	@NotNull
	public static String readLine( @NotNull InputStream is ) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		while( true )
		{
			// Each byte becomes one char with no charset decoding, a carriage return stays in the
			// line, and end of stream before a newline throws even if bytes were already read.
			int b = is.read();
			if( b < 0 )
			{
				throw new EOFException( "Unexpected end of stream" );
			}
			if( b == '\n' )
			{
				break;
			}
			sb.append( ( char ) b );
		}
		return sb.toString();
	}

	public static int readInt( @NotNull InputStream is ) throws IOException
	{
		String line = readLine( is );
		try
		{
			// The line is parsed as is, so 42 works while 42 followed by a carriage return or a
			// space is reported as an invalid int.
			return Integer.parseInt( line );
		}
		catch( NumberFormatException e )
		{
			throw new IOException( "invalid int " + line, e );
		}
	}

	public static long readLong( @NotNull InputStream is ) throws IOException
	{
		String line = readLine( is );
		try
		{
			return Long.parseLong( line );
		}
		catch( NumberFormatException e )
		{
			throw new IOException( "invalid long " + line, e );
		}
	}
}
