/*
 * Persisted snapshot of a route, implementing DetailedRouteSnapshot. fromInternalRouteSnapshot
 * fills it: it copies every value from another snapshot into a private builder, rejects nulls in
 * the required fields, then calls the private constructor. The operation ids are held twice, as a
 * comma-joined string and as a cached Set. Rows loaded through the no-arg constructor rebuild the
 * set from the string on first read.
 */
package io.foxtrot.android.sdk.models.route;

import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Joiner;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.joda.time.DateTime;

public class FlowRouteSnapshot extends BaseModel implements DetailedRouteSnapshot {
    /**
     * The set form of the ids. On loaded rows it stays null until getRouteOperationsIds splits
     * operationIds.
     */
    Set<String> operationIdCache;

    /**
     * The comma-joined form of the same ids: {"a","b"} becomes "a,b". An id that itself contains a
     * comma would be split into two ids when read back.
     */
    String operationIds;

    String id;

    String routeId;

    Date snapTime;

    String authToken;

    /**
     * Optional bounds; the getters wrap them, so a null reads back as an empty Optional.
     */
    Long minLocationId;

    Long maxLocationId;

    Boolean flushNotifyQueued;

    Long foxId;


    @Deprecated
    public FlowRouteSnapshot() {
    }

    /**
     * Converts snapTime to Date and sends the ids through setOperations, so the string and the
     * cached set agree from the start. The three nullable parameters may be null.
     */
    private FlowRouteSnapshot(String id, String routeId, DateTime snapTime, Set<String> operationIds, @Nullable Long minLocationId, @Nullable Long maxLocationId, String authToken, Boolean flushNotifyQueued, @Nullable Long foxId) {
        this.id = id;
        this.routeId = routeId;
        this.snapTime = snapTime.toDate();
        setOperations(operationIds);
        this.authToken = authToken;
        this.minLocationId = minLocationId;
        this.maxLocationId = maxLocationId;
        this.flushNotifyQueued = flushNotifyQueued;
        this.foxId = foxId;
    }

    public static FlowRouteSnapshotBuilder builder() {
        return new FlowRouteSnapshotBuilder();
    }

    /**
     * Reads each getter of the source and unwraps the three optional ids to null. It then fails
     * with a NullPointerException naming the first missing required field, before any snapshot is
     * built. Only the min and max location ids and foxId may be absent.
     */
    public static FlowRouteSnapshot fromInternalRouteSnapshot(DetailedRouteSnapshot snapshot) {
        final FlowRouteSnapshotBuilder builder = FlowRouteSnapshot.builder();
        builder.id = snapshot.getId();
        builder.routeId = snapshot.getRouteId();
        builder.snapTime = snapshot.getSnapshotTime();
        builder.operationIdSet = snapshot.getRouteOperationsIds();
        builder.minLocationId = snapshot.getMinLocationId().orElse(null);
        builder.maxLocationId = snapshot.getMaxLocationId().orElse(null);
        builder.authToken = snapshot.getAuthToken();
        builder.flushNotifyQueued = snapshot.isFlushNotifyQueued();
        builder.foxId = snapshot.getFoxId().orElse(null);
        Preconditions.checkNotNull(builder.id, " cannot be null");
        Preconditions.checkNotNull(builder.routeId, "routeId cannot be null");
        Preconditions.checkNotNull(builder.snapTime, "snapTime cannot be null");
        Preconditions.checkNotNull(builder.operationIdSet, "operationIds cannot be null");
        Preconditions.checkNotNull(builder.authToken, "authToken cannot be null");
        Preconditions.checkNotNull(builder.flushNotifyQueued, "flushNotifyQueued cannot be null");
        return new FlowRouteSnapshot(builder.id, builder.routeId, builder.snapTime, builder.operationIdSet, builder.minLocationId, builder.maxLocationId, builder.authToken, builder.flushNotifyQueued, builder.foxId);
    }

    private final String DELIMINATOR = ",";

    /**
     * Keeps the caller's set as the cache without copying it, then joins it with commas. Guava's
     * Joiner throws on a null element.
     */
    private void setOperations(Set<String> operationIds) {
        this.operationIdCache = operationIds;
        this.operationIds = Joiner.on(",").join(this.operationIdCache);
    }

    @Override
    public String getAuthToken() {
        return this.authToken;
    }

    @Override
    public Optional<Long> getFoxId() {
        return Optional.ofNullable(this.foxId);
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Optional<Long> getMaxLocationId() {
        return Optional.ofNullable(this.maxLocationId);
    }

    @Override
    public Optional<Long> getMinLocationId() {
        return Optional.ofNullable(this.minLocationId);
    }

    @Override
    public String getRouteId() {
        return this.routeId;
    }

    @Override
    public Set<String> getRouteOperationsIds() {
        // The cache is filled only once. With no stored string it becomes an empty set; otherwise
        // it holds the split parts, and ImmutableSet drops duplicates, so "a,b,a" gives {a, b}.
        if (this.operationIdCache == null) {
            if (this.operationIds == null) {
                this.operationIdCache = Collections.emptySet();
            } else {
                this.operationIdCache = ImmutableSet.copyOf(this.operationIds.split(","));
            }
        }
        return this.operationIdCache;
    }

    @Override
    public DateTime getSnapshotTime() {
        return ClockUtils.fromDate(this.snapTime);
    }

    @Override
    public Boolean isFlushNotifyQueued() {
        return this.flushNotifyQueued;
    }


    /**
     * Plain holder for the values fromInternalRouteSnapshot collects before checking them; it has
     * no methods and checks nothing itself.
     */
    private static final class FlowRouteSnapshotBuilder {
        String id;
        String routeId;
        DateTime snapTime;
        Set<String> operationIdSet;
        Long minLocationId;
        Long maxLocationId;
        String authToken;
        Boolean flushNotifyQueued;
        Long foxId;
    }
}
