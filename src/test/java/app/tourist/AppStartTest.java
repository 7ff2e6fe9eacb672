/*
 * Checks what app start leaves behind. The stored application context and the resumed test
 * activity in ActivityHolder must be in place, a small red-pack ad load must deliver one ad, and
 * pausing must clear the tracked activity.
 */
package app.tourist;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lannevel.box.BaseApplication;
import com.lannevel.union.sdk.UnionFeedAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTest {

    @Test
    public void startKeepsContextTracksResumedActivityAndLoadsRedPackAd() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getContext());
        assertSame(activity, ActivityHolder.get().getActivity());

        List<UnionFeedAd> loaded = new ArrayList<>();
        // loaded::addAll serves as the FeedAdCallback, collecting whatever ads it is given.
        AdManager.getInstance().loadSmallRedPackAd(loaded::addAll, 300, 0, 0);
        idleUntil(() -> loaded.size() == 1);

        controller.pause();
        assertNull(ActivityHolder.get().getActivity());
    }
}
