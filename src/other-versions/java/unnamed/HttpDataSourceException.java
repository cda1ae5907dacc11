/*
 * An IOException for a failed HTTP read, carrying the dataSpec value, URI, response headers,
 * loaded byte count and underlying cause.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public final class HttpDataSourceException extends IOException {

  public final fs dataSpec;

  public final Uri uri;

  public final Map responseHeaders;

  public final long bytesLoaded;

  public HttpDataSourceException(
      fs dataSpec,
      Uri uri,
      Map
          responseHeaders,
      long bytesLoaded,
      Throwable cause) {
    super(cause);
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.responseHeaders = responseHeaders;
    this.bytesLoaded = bytesLoaded;
  }
}
