package io.foxtrot.android.sdk.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.concurrent.futures.FutureExecutor;

import com.bugsnag.android.Client;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Delivery;
import com.bugsnag.android.JsonStream;
import com.bugsnag.android.Report;
import com.bugsnag.android.SessionTrackingPayload;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

import logging.output.logcat.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BugsnagErrorReporterTest {

    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final CountDownLatch delivered = new CountDownLatch(1);
    private FutureExecutor executor;
    private BugsnagErrorReporter reporter;

    @Before
    public void setUp() {
        final Configuration configuration = new Configuration("0123456789abcdef0123456789abcdef");
        configuration.setDelivery(new Delivery() {
            @Override
            public void deliver(final SessionTrackingPayload payload, final Configuration config) {
            }

            @Override
            public void deliver(final Report report, final Configuration config) {
                final StringWriter writer = new StringWriter();
                try {
                    report.toStream(new JsonStream(writer));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                sent.add(writer.toString());
                delivered.countDown();
            }
        });
        final Client client = new Client(RuntimeEnvironment.getApplication(), configuration);
        executor = FutureExecutor.create(MoreExecutors.newDirectExecutorService());
        reporter = BugsnagErrorReporter.create(client, executor, Storage.forVerbosity(Integer.MAX_VALUE));
    }

    @Test
    public void failureOfWatchedFutureIsReportedAndTheFutureStillFails() throws Exception {
        final SettableFuture<String> upload = SettableFuture.create();
        final ListenableFuture<String> watched = reporter.watchFuture(upload, executor);

        final IllegalStateException failure = new IllegalStateException("upload rejected");
        upload.setException(failure);

        try {
            watched.get(5, TimeUnit.SECONDS);
            fail("the watched future must fail like the original");
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
        assertTrue("the failure is reported to Bugsnag", delivered.await(10, TimeUnit.SECONDS));
        assertTrue(sent.get(0).contains("upload rejected"));
    }

    @Test
    public void successOfWatchedFutureIsPassedOnAndNothingIsReported() throws Exception {
        final SettableFuture<String> upload = SettableFuture.create();
        final ListenableFuture<String> watched = reporter.watchFuture(upload, executor);

        upload.set("uploaded");

        assertEquals("uploaded", watched.get(5, TimeUnit.SECONDS));
        assertEquals(1, delivered.getCount());
        assertTrue(sent.isEmpty());
    }
}
