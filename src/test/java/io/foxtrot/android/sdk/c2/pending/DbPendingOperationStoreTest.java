package io.foxtrot.android.sdk.c2.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.TransactionRunnerImpl;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbPendingOperationStoreTest {
    private DbPendingOperationStore store;

    @Before
    public void setUp() {
        store = openStore();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    // The store as the SDK opens it: the DBFlow database of DatabaseMigrations, through TransactionRunnerImpl.
    private static DbPendingOperationStore openStore() {
        return DbPendingOperationStore.create(TransactionRunnerImpl.create(RuntimeEnvironment.getApplication()), new SilentLogger());
    }

    // Closes the database and opens it again, so that reads come from the database file and not from objects in memory.
    private void reopen() {
        FlowManager.destroy();
        store = openStore();
    }

    private static FlowPendingOperation operation(String id, String queueGroup, String name, long sequence) {
        JsonObject parameters = new JsonObject();
        parameters.addProperty("routeId", "route-" + id);
        JsonObject authToken = new JsonObject();
        authToken.addProperty("token", "secret");
        return FlowPendingOperation.builder()
                .setId(id)
                .setVersion(2)
                .setQueueGroup(queueGroup)
                .setOperation(name)
                .setSequence(sequence)
                .setParameters(parameters)
                .setAuthToken(authToken)
                .build();
    }

    @Test
    public void addedOperationReadsBackTheSame() {
        FlowPendingOperation added = operation("op-1", "route-queue", "START_ROUTE", 7);
        store.addOperation(added);

        reopen();

        List<PendingOperation> read = store.getOperationsForGroup("route-queue", 10);
        assertEquals(1, read.size());
        PendingOperation operation = read.get(0);
        assertEquals(added, operation);
        assertEquals("op-1", operation.getId());
        assertEquals(2, operation.getVersion());
        assertEquals("START_ROUTE", operation.getOperation());
        assertEquals(7, operation.getSequence());
        assertEquals("route-op-1", operation.getParameters().get("routeId").getAsString());
        assertEquals("secret", operation.getAuthToken().get("token").getAsString());
        assertEquals(0, operation.getNumRetry());
        assertEquals(ImmutableSet.of("op-1"), store.getAllIds());
    }

    @Test
    public void groupOperationsComeInSequenceOrderUpToTheLimit() {
        store.addOperation(operation("late", "g", "A", 30));
        store.addOperation(operation("early", "g", "A", 10));
        store.addOperation(operation("middle", "g", "B", 20));
        store.addOperation(operation("other", "h", "A", 5));

        List<PendingOperation> firstTwo = store.getOperationsForGroup("g", 2);

        assertEquals(2, firstTwo.size());
        assertEquals("early", firstTwo.get(0).getId());
        assertEquals("middle", firstTwo.get(1).getId());
        assertEquals(ImmutableSet.of("g", "h"), ImmutableSet.copyOf(store.getQueueGroups()));
        assertTrue(store.hasQueueItems("h"));
        assertFalse(store.hasQueueItems("empty"));
    }

    @Test
    public void findsAnOperationOnlyInItsOwnGroup() {
        store.addOperation(operation("op-1", "g", "FINISH_ROUTE", 1));

        assertTrue(store.hasOperationFor("g", () -> "FINISH_ROUTE"));
        assertFalse(store.hasOperationFor("g", () -> "START_ROUTE"));
        assertFalse(store.hasOperationFor("h", () -> "FINISH_ROUTE"));
    }

    @Test
    public void retriesAreCountedAndKept() {
        store.addOperation(operation("op-1", "g", "A", 1));
        store.addOperation(operation("op-2", "g", "A", 2));

        store.retryOperations(ImmutableSet.of("op-1"));
        reopen();

        List<PendingOperation> read = store.getOperationsForGroup("g", 10);
        assertEquals(1, read.get(0).getNumRetry());
        assertEquals(0, read.get(1).getNumRetry());
    }

    @Test
    public void retryingAnUnknownOperationFails() {
        store.addOperation(operation("op-1", "g", "A", 1));

        try {
            store.retryOperations(ImmutableSet.of("op-1", "missing"));
            fail("expected NotFoundException");
        } catch (NotFoundException expected) {
            // the ids must all be stored
        }
        assertEquals(0, store.getOperationsForGroup("g", 10).get(0).getNumRetry());
    }

    @Test
    public void deletesByIdAndClearsTheDriverQueue() {
        store.addOperation(operation("op-1", "g", "A", 1));
        store.addOperation(operation("op-2", "g", "A", 2));
        store.addOperation(operation("driver-op", "current_driver_queue", "A", 3));

        store.deleteByIds(ImmutableSet.of("op-1"));
        DbPendingOperationStore.clearDriverQueue(store);

        assertEquals(ImmutableSet.of("op-2"), store.getAllIds());
        store.clearAll();
        assertTrue(store.getAllIds().isEmpty());
    }

    private static final class SilentLogger implements Logger {
        @Override public void info(String message) { }
        @Override public void error(String message) { }
        @Override public void verbose(String message) { }
        @Override public void noise(String message) { }
        @Override public void warnWithCause(String message, Throwable cause) { }
        @Override public void errorWithCause(String message, Throwable cause) { }
        @Override public void warn(String message) { }
    }
}
