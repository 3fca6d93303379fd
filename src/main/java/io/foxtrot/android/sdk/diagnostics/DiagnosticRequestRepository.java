package io.foxtrot.android.sdk.diagnostics;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.logger.db.room.DiagnosticRequestDao;
import io.foxtrot.android.sdk.logger.db.room.RoomDiagnosticRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Diagnostic requests kept in the Room log database; only the 50 latest requests are kept.
 */
public final class DiagnosticRequestRepository implements Repository, ResetRegistry.ResetListener {
    private final DiagnosticRequestDao dao;

    private DiagnosticRequestRepository(DiagnosticRequestDao dao) {
        this.dao = dao;
    }

    public static DiagnosticRequestRepository create(DiagnosticRequestDao dao) {
        return new DiagnosticRequestRepository(dao);
    }

    @Override
    public List<RouteSummary> pending() {
        return new ArrayList<RouteSummary>(dao.getIncomplete());
    }

    @Override
    public void markProcessed(long requestId) {
        dao.markComplete(requestId);
    }

    @Override
    public void saveAll(List<RouteSummary> requests) {
        for (RouteSummary request : requests) {
            dao.insert(new RoomDiagnosticRequest(request.getRequestId(), request.getRequestTimestamp(),
                    request.isComplete(), request.getParams()));
        }
        dao.deleteOld();
    }

    @Override
    public Runnable createResetTask() {
        return dao::deleteAll;
    }
}
