/*
 * Works out a delivery's status and accounting from its list of attempts. Attempts are replayed in
 * timestamp order. Successful and failed attempts add their quantity, with a missing or zero
 * quantity counted as 999. An AUTHORIZE_REATTEMPT attempt takes back the failed quantity gathered
 * since the previous authorization. isComplete needs a latest attempt and then defers to
 * isFullyAccounted, which compares the replayed sum with the delivery quantity, or falls back to
 * the latest attempt's status when a counted attempt has no quantity. getStatus2 builds on
 * isComplete and isFailed, and otherwise reports pending re-attempt states found among the
 * attempts.
 */
package io.foxtrot.foxtrot.delivery;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DeliveryUtils {
    /**
     * The two statuses that end a delivery, shared by the fallback in isFullyAccounted and by
     * isCompletedStatus.
     */
    private static Set<DeliveryStatus> completedStatuses = ImmutableSet.of(
            DeliveryStatus.SUCCESSFUL,
            DeliveryStatus.FAILED);

    /**
     * Sorts attempts by ascending timestamp, and puts an attempt with a null timestamp after one
     * that has a timestamp, so sorting doesn't throw on missing timestamps.
     */
    public static Ordering<OptimizedDeliveryAttempt> attemptTimestampOrdering = new Ordering<OptimizedDeliveryAttempt>() {
        @Override
        public int compare(OptimizedDeliveryAttempt arg0, OptimizedDeliveryAttempt arg1) {
            if (arg0.getTimestamp() == null) {
                return 1;
            } else if (arg1.getTimestamp() == null) {
                return -1;
            }
            return arg0.getTimestamp().compareTo(arg1.getTimestamp());
        }
    };

    /**
     * Returns absent when there is no latest attempt, and FAILED or SUCCESSFUL once the delivery
     * is complete. Otherwise it returns AUTHORIZE_REATTEMPT if any attempt has that status, then
     * VISIT_LATER, and absent if neither is found.
     */
    public static Optional<DeliveryStatus> getStatus2(OptimizedDelivery delivery) {
        if (delivery.getLatestAttempt() == null) {
            return Optional.absent();
        } else if (isComplete(delivery)) {
            if (isFailed(delivery)) {
                return Optional.of(DeliveryStatus.FAILED);
            }

            return Optional.of(DeliveryStatus.SUCCESSFUL);
        }

        // Statuses are gathered into a set, so attempt order and duplicates don't matter and only
        // presence is tested. For example, attempts [AUTHORIZE_REATTEMPT, VISIT_LATER] in either
        // order yield AUTHORIZE_REATTEMPT.
        Set<DeliveryStatus> fromCollection = new HashSet<>();
        for (OptimizedDeliveryAttempt a : delivery.getDeliveryAttempts()) {
            fromCollection.add(a.getStatus());
        }

        if (fromCollection.contains(DeliveryStatus.AUTHORIZE_REATTEMPT)) {
            return Optional.of(DeliveryStatus.AUTHORIZE_REATTEMPT);
        } else if (fromCollection.contains(DeliveryStatus.VISIT_LATER)) {
            return Optional.of(DeliveryStatus.VISIT_LATER);
        }

        return Optional.absent();
    }

    /**
     * Sum up the quantities of successful and failed attempts of a delivery. An
     * attempt without a quantity, or with a quantity of zero, counts as 999 pieces.
     */
    public static double sumQuantity(OptimizedDelivery delivery) {
        double sum = 0.0;
        Double attemptSum = 0.0;
        Double failedAttemptSum = 0.0;
        // A delivery with no latest attempt sums to 0, even if its attempt list is not empty.
        if (delivery == null || delivery.getLatestAttempt() == null) {
            return sum;
        }
        // Order matters because an authorization cancels only the failures before it. For example,
        // FAILED 2, AUTHORIZE_REATTEMPT, SUCCESSFUL 3 gives sum 2, then 0, then 3. Statuses other
        // than the three handled below add nothing.
        for (OptimizedDeliveryAttempt attempt : attemptTimestampOrdering
                .immutableSortedCopy(delivery.getDeliveryAttempts())) {
            attemptSum = attempt.getQuantity();
            if (attemptSum == null || attemptSum == 0.0) {
                attemptSum = 999.0;
            }

            if (attempt.getStatus() == DeliveryStatus.SUCCESSFUL) {
                sum += attemptSum;
            }
            if (attempt.getStatus() == DeliveryStatus.FAILED) {
                sum += attemptSum;
                failedAttemptSum += attemptSum;
            }
            // A re-attempt authorization takes back the failed quantities
            // counted since the previous authorization.
            if (attempt.getStatus() == DeliveryStatus.AUTHORIZE_REATTEMPT) {
                sum -= failedAttemptSum;
                failedAttemptSum = 0.0;
            }
        }
        return sum;
    }

    /**
     * Prints whole values without a fraction, for example 3.0 becomes "3" and 2.5 becomes "2.5",
     * and prints null as an empty string. A value beyond the long range, such as 1e19, clamps in
     * longValue, fails the equality test and prints as "1.0E19".
     */
    public static String formatQuantity(Double value) {
        if (value == null) {
            return "";
        }
        long x = value.longValue();
        double y = value;
        if (y == x) {
            return String.format(Locale.getDefault(), "%d", x);
        }
        return String.format(Locale.getDefault(), "%s", y);
    }

    /**
     * Replays the attempts by timestamp and returns true when failed quantity remains after the
     * last authorization. The delivery must be non-null. For example, FAILED 1 then
     * AUTHORIZE_REATTEMPT gives 0, so false, while adding a later FAILED 3 gives 3, so true.
     */
    public static boolean isFailed(OptimizedDelivery delivery) {
        Double totalQuantity = 0.0;
        Double failedTotalQuantity = 0.0;
        Double attemptQuantity = 0.0;
        for (OptimizedDeliveryAttempt attempt : attemptTimestampOrdering
                .immutableSortedCopy(delivery.getDeliveryAttempts())) {
            attemptQuantity = attempt.getQuantity();
            // An attempt without a quantity ends the replay, and the answer rests only on whether
            // the latest attempt has FAILED status.
            if (attemptQuantity == null) {
                Optional<OptimizedDeliveryAttempt> latestAttemptOptional = Optional
                        .fromNullable(delivery.getLatestAttempt());
                return latestAttemptOptional.isPresent()
                        && latestAttemptOptional.get().getStatus() == DeliveryStatus.FAILED;
            }
            // A zero quantity counts as 999, the same as in sumQuantity, so both methods agree on
            // failed amounts.
            if (attemptQuantity == 0.0) {
                attemptQuantity = 999.0;
            }
            if (attempt.getStatus() == DeliveryStatus.FAILED) {
                totalQuantity += attemptQuantity;
                failedTotalQuantity += attemptQuantity;
            }
            // Failures before a re-attempt authorization no longer count.
            if (attempt.getStatus() == DeliveryStatus.AUTHORIZE_REATTEMPT) {
                totalQuantity -= failedTotalQuantity;
                failedTotalQuantity = 0.0;
            }
        }

        return totalQuantity != 0.0;
    }

    /**
     * Takes one of two paths. If every successful and failed attempt has a quantity, it compares
     * the replayed sum with the delivery quantity. Otherwise it only checks whether the latest
     * attempt has a completed status.
     */
    public static boolean isFullyAccounted(OptimizedDelivery delivery) {
        // Check if all successful and failed attempts have a quantity set.
        boolean hasAllAttemptQuantities = true;
        for (OptimizedDeliveryAttempt attempt : delivery.getDeliveryAttempts()) {
            if ((attempt.getStatus() == DeliveryStatus.SUCCESSFUL || attempt.getStatus() == DeliveryStatus.FAILED)) {
                if (attempt.getQuantity() == null) {
                    hasAllAttemptQuantities = false;
                    break;
                }
            }
        }

        // Compare attempt quantity sum to delivery quantity.
        if (hasAllAttemptQuantities) {
            Double quantity = delivery.getQuantity();
            // A missing or zero delivery quantity becomes 999, matching the value given to
            // attempts without a quantity. So one successful attempt with quantity 0 on a delivery
            // with no quantity gives 999 == 999, which is true.
            if (quantity == null || quantity == 0) {
                quantity = new Double(999);
            }
            // Exact double equality. For example, quantity 5 with SUCCESSFUL 3 and FAILED 2
            // matches, and with no latest attempt the sum is 0, which never equals the substituted
            // quantity.
            return sumQuantity(delivery) == quantity;
        }

        Optional<OptimizedDeliveryAttempt> latestAttempt = Optional.fromNullable(delivery.getLatestAttempt());
        if (!latestAttempt.isPresent()) {
            return false;
        }
        DeliveryStatus status = latestAttempt.get().getStatus();
        return completedStatuses.contains(status);
    }

    /**
     * True only for SUCCESSFUL or FAILED.
     */
    public static boolean isCompletedStatus(DeliveryStatus deliveryStatus) {
        return completedStatuses.contains(deliveryStatus);
    }

    public static boolean isComplete(OptimizedDelivery delivery) {
        // This guard makes isComplete accept a null delivery, because isFullyAccounted reads the
        // delivery's attempts directly.
        if (delivery == null || delivery.getLatestAttempt() == null) {
            return false;
        }

        return isFullyAccounted(delivery);
    }
}
