package io.foxtrot.android.sdk.c2.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.operations.models.DeliveryAttemptsByQueue;
import io.foxtrot.android.sdk.operations.models.DeliveryQueueKey;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.QueueGroupKey;
import io.foxtrot.android.sdk.operations.models.TimedLeId;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Strings;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Iterables;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the SDK runs without the app's graph
public class PendingOperationFactoryImplTest {
    private final AtomicLong sequence = new AtomicLong(41);
    private final PendingOperationFactory factory = PendingOperationFactoryImpl.create(sequence::incrementAndGet);
    private final DriverInfo driver = DriverInfo.of(Optional.of("api-key"),
            DriverSession.of(Driver.builder().setId("drv-1").setName("Dana").build(), "session-token"));
    private final DeviceToken deliveryId = DeviceToken.of("del-1", Optional.of(601L));

    @Test
    public void addDeliveryAttempts_queuesTheValidatedAttemptBehindItsRoute() {
        DeliveryAttempt attempt = DeliveryAttempt.builder()
                .setStatus(DeliveryStatus.SUCCESSFUL)
                .setNotes("left at door")
                .setQuantity(2.0)
                .build();
        // as DbRouteRepository records it: no fox id until the server has it
        FlowDeliveryAttempt recorded = FlowDeliveryAttempt
                .builder(attempt, new DateTime(1600004000000L), Optional.of(Location.create(41.6, -87.3)))
                .setFoxId(Optional.<Long>empty())
                .setRouteVersion(3)
                .build();

        PendingOperation operation = factory.addDeliveryAttempts(driver, "route-1",
                ImmutableMultimap.<DeviceToken, DeliveryAttempt2>of(deliveryId, recorded));

        assertEquals("ADD_DELIVERY_ATTEMPTS", operation.getOperation());
        assertEquals(1, operation.getVersion());
        assertEquals("route-1", operation.getQueueGroup());
        assertEquals(42L, operation.getSequence());
        assertEquals(driver, OperationParamParsers.parseAuthToken(operation.getAuthToken()));

        DeliveryAttemptsByQueue params = OperationParamParsers.parseDeliveryAttemptsByQueue(operation.getParameters());
        assertEquals("route-1", params.getQueueGroup());
        Map.Entry<DeviceToken, DeliveryAttempt2> entry = Iterables.getOnlyElement(params.getAttemptsByDeliveryId().entries());
        assertEquals(deliveryId, entry.getKey());
        DeliveryAttempt2 sent = entry.getValue();
        assertEquals(recorded.getId(), sent.getId());
        assertEquals(DeliveryStatus.SUCCESSFUL, sent.getStatus());
        assertEquals("left at door", sent.getNotes());
        assertEquals(2.0, sent.getQuantity(), 1e-9);
        assertEquals(1600004000000L, sent.getTimestamp().getMillis());
        assertEquals(Integer.valueOf(3), sent.routeVersion());
        assertEquals(-87.3, sent.getLocation().get().getLongitude(), 1e-9);
    }

    @Test
    public void deliveryAttempt_isValidatedBeforeItIsRecorded() {
        try {
            DeliveryAttempt.builder().setStatus(DeliveryStatus.FAILED).setNotes(Strings.repeat("x", 1001)).build();
            fail("notes over 1000 characters are accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("notes cannot contain more than 1000 characters", expected.getMessage());
        }
        try {
            DeliveryAttempt.builder().setNotes("no status").build();
            fail("an attempt without status is accepted");
        } catch (NullPointerException expected) {
            assertEquals("status cannot be null", expected.getMessage());
        }
    }

    @Test
    public void routeOperations_carryTheRouteTokenAndQueueBehindTheRoute() {
        DeviceToken routeId = DeviceToken.of("route-1", Optional.<Long>empty());

        PendingOperation start = factory.startRoute(driver, routeId, new DateTime(1600000500000L));
        TimedLeId timed = OperationParamParsers.parseTimedLeId(start.getParameters());
        assertEquals("START_ROUTE", start.getOperation());
        assertEquals("route-1", start.getQueueGroup());
        assertEquals(routeId, timed.getLeId());
        assertEquals(Long.valueOf(1600000500000L), timed.getTimestamp());

        PendingOperation finish = factory.finishRoute(driver, routeId);
        QueueGroupKey key = OperationParamParsers.parseQueueGroupKey(finish.getParameters());
        assertEquals("FINISH_ROUTE", finish.getOperation());
        assertEquals(routeId, key.getLeId());
        assertTrue(finish.getSequence() > start.getSequence());

        PendingOperation undo = factory.undoDeliveryAttempts(driver, "route-1", ImmutableSet.of(deliveryId));
        DeliveryQueueKey undone = OperationParamParsers.parseUndoDeliveryAttemptsParams(undo.getParameters());
        assertEquals("UNDO_DELIVERY_ATTEMPTS", undo.getOperation());
        assertEquals("route-1", undone.getQueueGroup());
        assertEquals(ImmutableSet.of(deliveryId), undone.getDeliveryIds());
    }
}
