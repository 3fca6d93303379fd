package support.operations.checks.helpers;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.base.Preconditions;

/**
 * The checks the pending-operation handlers share: the operation is the expected one, its version,
 * and the driver it was queued for; plus the string builders of the handlers' messages.
 */
public final class OperationValidator {
  private OperationValidator() {
  }

  /** Fails with the message unless the operation is the expected one; returns the operation's version. */
  public static int getVersion(RoutingOperation expected, String operation, String errorMessage,
                               PendingOperation pendingOperation) {
    Preconditions.checkArgument(operation.equals(expected.getOperation()), errorMessage);
    return pendingOperation.getVersion();
  }

  public static int checkOperation(RoutingOperation expected, String operation, String errorMessage,
                                   PendingOperation pendingOperation) {
    return getVersion(expected, operation, errorMessage, pendingOperation);
  }

  public static int requireOperation(RoutingOperation expected, String operation, String errorMessage,
                                     PendingOperation pendingOperation) {
    return getVersion(expected, operation, errorMessage, pendingOperation);
  }

  /** Fails with the message unless the version is supported; returns the driver of the operation. */
  public static DriverInfo requireDriverInfo(boolean supportedVersion, String errorMessage,
                                             PendingOperation pendingOperation) {
    Preconditions.checkArgument(supportedVersion, errorMessage);
    return OperationParamParsers.parseAuthToken(pendingOperation.getAuthToken());
  }

  public static DriverInfo checkVersion(boolean supportedVersion, String errorMessage,
                                        PendingOperation pendingOperation) {
    return requireDriverInfo(supportedVersion, errorMessage, pendingOperation);
  }

  public static DriverInfo requireState(boolean supportedVersion, String errorMessage,
                                        PendingOperation pendingOperation) {
    return requireDriverInfo(supportedVersion, errorMessage, pendingOperation);
  }

  public static StringBuilder newBuilder(String text) {
    return new StringBuilder().append(text);
  }

  public static StringBuilder builder(String text) {
    return newBuilder(text);
  }

  public static StringBuilder startBuilder(String first, String second) {
    return new StringBuilder().append(first).append(second);
  }

  public static String concat(String first, String second) {
    return first + second;
  }

  public static String appendSuffix(String text, String suffix) {
    return concat(text, suffix);
  }
}
