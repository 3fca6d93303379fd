package io.foxtrot.foxtrot.route_analysis.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The "read" state of route analyses, kept in the app's Room database (off the main thread, as Room asks). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadAnalysisDaoTest {
    @Test public void keepsReadAnalysesAndTrimsTheOldest() throws Exception {
        ReadAnalysisDao dao = RouteAnalysisDatabase.getInstance(RuntimeEnvironment.getApplication()).readAnalysisDao();
        Executors.newSingleThreadExecutor().submit(() -> {
            List<ReadAnalysis> read = new ArrayList<>();
            for (int i = 0; i < 260; i++) read.add(new ReadAnalysis("route-" + i, (long) i));
            dao.insertAll(read);
            dao.insertAll(Arrays.asList(new ReadAnalysis("route-0", 999L))); // ignored: already read
            assertEquals(2, dao.countByRouteIds(Arrays.asList("route-0", "route-259", "unknown")));
            dao.trimToLimit();
            assertEquals(0, dao.countByRouteIds(Arrays.asList("route-0", "route-9")));
            assertEquals(1, dao.countByRouteIds(Arrays.asList("route-10")));
            return null;
        }).get();
    }
}
