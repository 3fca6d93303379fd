/*
 * Uploads a diagnostic batch for a send-diagnostic operation. After the name and version 1 check,
 * which throws IllegalArgumentException on failure, it parses the batch. It compares the batch's
 * timestamp with the reporter's last-sent time for that batch type. Older batches complete
 * immediately without a request; others are uploaded with the session from the auth token. The
 * handler only reads the last-sent time and does not update it.
 */
package io.foxtrot.android.sdk.c2.routing;

import support.operations.checks.helpers.OperationValidator;

import io.foxtrot.android.sdk.dispatch.DiagnosticsReporter;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public class SendDiagnosticOperation implements OperationHandler {

    private final DataSyncApi service;
    private final DiagnosticsReporter clock;

    private SendDiagnosticOperation(DataSyncApi service, DiagnosticsReporter clock) {
        this.service = service;
        this.clock = clock;
    }

    public static SendDiagnosticOperation create(DataSyncApi service, DiagnosticsReporter clock) {
        return new SendDiagnosticOperation(service, clock);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        String op = operation.getOperation();
        Preconditions.checkArgument(OperationValidator.checkOperation(
                RoutingOperation.SEND_DIAGNOSTIC, op, "Must be SEND_DIAGNOSTIC operation",
                operation
        ) == 1, "Must be version 1");

        DiagnosticBatch batch = OperationParamParsers.parseDiagnosticBatch(operation.getParameters());
        // The last-sent time is looked up per batch type, so types are throttled independently.
        long lastTimestamp = clock.lastSentTime(batch.getType());

        // Batches older than the last one sent for their type are skipped
        ListenableFuture<Void> upload = batch.getTimestamp() < lastTimestamp
                ? Futures.immediateFuture(null)
                : service.uploadOperations(
                OperationParamParsers.parseAuthToken(operation.getAuthToken()).getSession(),
                OperationParamParsers.parseDiagnosticBatch(operation.getParameters())
        );

        return upload;
    }
}
