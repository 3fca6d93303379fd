/*
 * Names the supported presigned-post methods; only AMAZON_S3 exists. The store passes getMethod()
 * into the DAO's filter on the method column.
 */
package io.foxtrot.invoices.upload;

import app.shared.util.AppBootstrap;

import java.util.Map;

public enum PresignedPostMethod {
  AMAZON_S3("AMAZON_S3");

  private final static Map<String, PresignedPostMethod> valuesByName = AppBootstrap.indexEnumValues(PresignedPostMethod.class);

  private final String method;

  PresignedPostMethod(String method) {
    this.method = method;
  }

  /**
   * Looks the name up in the index built when the enum loads. Any exception from the lookup is
   * rethrown as a RuntimeException naming the input.
   */
  public static PresignedPostMethod fromString(String name) {
    try {
      return valuesByName.get(name);
    } catch (Exception exception) {
      throw new RuntimeException("Could not parse into PresignedPostMethod: " + name);
    }
  }

  public String getMethod() {
    return method;
  }
}
