package io.foxtrot.android.sdk.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PollingSchedulerTest {

    private final ScheduledExecutorService thread = new ScheduledThreadPoolExecutor(1);
    // as ExecutorFactory makes the SDK's executor
    private final FutureExecutor executor = FutureExecutor.create(MoreExecutors.listeningDecorator(thread));
    private final List<ListenableFuture<?>> watched = new CopyOnWriteArrayList<>();
    private final ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void handleError(Throwable throwable, boolean willCrash) {
        }

        @Override
        public <T> ListenableFuture<T> watchFuture(ListenableFuture<T> future, FutureExecutor action, boolean willCrash) {
            watched.add(future);
            return future;
        }
    };

    @After
    public void tearDown() {
        thread.shutdownNow();
    }

    @Test
    public void pollsWhileTheTaskHasMoreThenPollsAgainAfterTheDelay() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        final CountDownLatch secondRun = new CountDownLatch(4);
        // the first run has more work twice, then is done; the next run comes after the delay
        final PollingScheduler poller = PollingScheduler.create(executor, () -> {
            int call = calls.incrementAndGet();
            secondRun.countDown();
            return Futures.immediateFuture(call < 3);
        }, errorHandler, 50);

        poller.start();

        assertTrue("a second run follows the first one", secondRun.await(5, TimeUnit.SECONDS));
        poller.stop();
        assertEquals(null, watched.get(0).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void failedPollFailsTheWatchedRun() throws Exception {
        final IllegalStateException failure = new IllegalStateException("poll failed");
        final PollingScheduler poller = PollingScheduler.create(executor,
                () -> Futures.immediateFailedFuture(failure), errorHandler, 50);

        final ListenableFuture<Void> run = poller.attempt(false);

        try {
            run.get(5, TimeUnit.SECONDS);
            fail("the run must fail with the poll's failure");
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
        assertSame(run, watched.get(0));
    }
}
