/*
 * Fixed numeric identifiers for raw resources. They must stay in step with the resource table
 * packaged with the app.
 */
package io.foxtrot.android.sdk;

public final class RawResourceIds {
  public static final int debug_reader = 2131689472;

  public static final int defaultfoxtrotsdk = 2131689473;

  public static final int foxtrotsdk = 2131689474;

  public static final int trusted_reader = 2131689475;

  public static final int usertrustrsa = 2131689476;
}
