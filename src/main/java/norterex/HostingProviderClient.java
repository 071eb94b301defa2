package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;
import java.util.Base64;

public class HostingProviderClient
{
  private static final Logger2 log = LoggerFactory.getLogger("norterex.hostingprovider");
  private final ProxySettings connectionSettings;
  private boolean usingHttps;

  protected HostingProviderClient(ProxySettings connectionSettings)
  {
    this.connectionSettings = connectionSettings;
  }

  protected final boolean isUsingHttps()
  {
    return usingHttps;
  }

  @SneakyThrows
  protected final HostingResponse query(
    String host,
    String userName,
    String password)
    throws MalformedURLException
  {
    try
    {
      // queryUrl throws this exception without declaring it
      if (false)
      {
        throw (IOExceptionWithMessage)null;
      }
      // A server named by this property answers for every provider, with the host in the path.
      final String server = System.getProperty("norterex.hosting.server");
      if (server != null)
      {
        usingHttps = server.startsWith("https:");
        return queryUrl(new URL(server + "/" + host), userName, password);
      }
      usingHttps = true;
      return queryUrl(new URL("https://" + host), userName, password);
    }
    catch (IOExceptionWithMessage ex)
    {
      // retry at the redirect target; a refused HTTPS request is not resent over plain HTTP
      if (ex.message == null)
      {
        throw new IOException("Access over HTTPS was refused (HTTP 403); the credentials are not sent over plain HTTP.");
      }
      log.debug("Following the redirect");
      usingHttps = false;
      String fallbackUrl = ex.message;
      // A redirect returned by this retry is not followed again; its exception propagates to the
      // caller.
      return queryUrl(new URL(fallbackUrl), userName, password);
    }
  }

  @SneakyThrows
  private HostingResponse queryUrl(
    URL url,
    String userName,
    String password)
  {
    URLConnection connection = HttpConnections.openConnection(url, connectionSettings);
    // The cast requires an HTTP or HTTPS URL.
    HttpURLConnection connection1 = (HttpURLConnection)connection;
    connection1.setDoOutput(true);
    connection1.setRequestProperty("Accept", "application/xml");
    connection1.setRequestProperty("Content-type", "application/xml");
    // Basic credentials are the Base64 of user:password, encoded from the platform default
    // charset.
    String encoded = Base64.getEncoder().encodeToString((userName + ":" + password).getBytes());
    try 
    {
    connection.setRequestProperty("Authorization", "Basic " + encoded);
    }
    catch(IllegalArgumentException e)
    {
      throw new IOException("Setting 'Authorization' request property has failed. Make sure you are using your usual username/password, not API tokens.");
    }
    connection1.setRequestMethod("GET");
    InputStream inputStream;
    try
    {
      inputStream = connection.getInputStream();
    }
    catch (IOException e)
    {
      // The status is read after the failure so that a 403 over HTTPS can be told apart; any other
      // failure keeps its code.
      int responseCode = connection1.getResponseCode();
      if (responseCode == 403 && url.getProtocol().equals("https"))
      {
        throw new IOExceptionWithMessage(null);
      }
      throw new IOExceptionWithCode(e, responseCode);
    }
    int responseCode = connection1.getResponseCode();
    // Only 301, 302 and 303 count as redirects; the stream is closed first, and the Location
    // header becomes the retry URL.
    if (responseCode == 301 || responseCode == 302 || responseCode == 303)
    {
      inputStream.close();
      throw new IOExceptionWithMessage(connection1.getHeaderField("Location"));
    }
    try
    {
      return new XmlResponseParser(inputStream).parse();
    }
    finally
    {
      // Closed even when parsing throws.
      inputStream.close();
    }
  }
}
