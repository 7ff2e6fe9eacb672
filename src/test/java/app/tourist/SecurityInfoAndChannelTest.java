/*
 * Checks two parsers without extending AppTest, so no activity or API server is set up. The
 * security-info callback must start the security SDK once, and only for a non-empty id.
 * ChannelEntity.parser must turn a tab-list reply into tab entities and give an empty list for
 * anything it cannot read.
 */
package app.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.box.home.discover.entity.ChannelEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SecurityInfoAndChannelTest {

    private static List<String> securityStarts() {
        // Messages logged under SecurityInit, in the order they were written.
        return ShadowLog.getLogsForTag("SecurityInit").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void tongdunInfoStartsSecuritySdkOnItsTask() throws Exception {
        TongdunInfoCallBack<String> callBack = new TongdunInfoCallBack<String>() {
        };
        // An empty id and a non-JSON body are expected to start nothing, so only the third call
        // may log a start.
        callBack.onSuccess("{\"data\":{\"tongdun_info\":\"\"}}");
        callBack.onSuccess("not json");
        callBack.onSuccess("{\"data\":{\"tongdun_info\":\"td-123\"}}");
        // Polls for up to five seconds without idling the looper, since the start is expected to
        // be logged some time after onSuccess returns.
        for (int i = 0; i < 500 && securityStarts().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of("started with td-123 on initFMAgent"), securityStarts());
    }

    @Test
    public void parserReadsTabs() {
        List<ChannelEntity> tabs = ChannelEntity.parser("{\"data\":{\"tab_list\":["
                + "{\"tab_name\":\"推荐\",\"tab_url\":\"recommend\",\"tab_level\":\"1\"},"
                + "{\"tab_name\":\"热门\",\"tab_url\":\"hot\",\"tab_level\":\"2\",\"showDot\":true}]}}");
        assertEquals(2, tabs.size());
        assertEquals("推荐", tabs.get(0).getName());
        // tab_url becomes the tab id, tab_level stays a string, and showDot is false when the key
        // is absent.
        assertEquals("recommend", tabs.get(0).getTab_id());
        assertEquals("1", tabs.get(0).getTab_level());
        assertFalse(tabs.get(0).showDot());
        assertTrue(tabs.get(1).showDot());
    }

    @Test
    public void parserGivesEmptyListForBadInput() {
        // Covers non-JSON, a missing data object, a missing tab_list and null.
        for (String bad : new String[] {"not json", "{}", "{\"data\":{}}", null}) {
            assertTrue(ChannelEntity.parser(bad).isEmpty());
        }
    }
}
