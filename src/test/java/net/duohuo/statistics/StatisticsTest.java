/*
 * Tests the Statistics class only through what JStatService logs under its tag. It checks that
 * init keeps the first app id that comes with a non-empty secret, and that each behaviour is
 * logged under the user's id with a behaviour code. It also checks that share rewrites the
 * platform name in the caller's map.
 */
package net.duohuo.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a LinkedHashMap from alternating keys and values, keeping insertion order so the
     * logged maps print predictably; an odd argument count throws.
     */
    private static Map map(Object... keysAndValues) {
        Map map = new LinkedHashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String recorded() {
        // Strips the fixed "appId=a userId=" prefix from each log and joins the logs with commas,
        // so each entry reads "<user id> <map>".
        return ShadowLog.getLogsForTag("JStatService").stream().map(log -> log.msg.replace("appId=a userId=", "")).collect(Collectors.joining(","));
    }

    @Test
    public void initNeedsAppIdAndSecret() {
        Statistics.init(context, map("appId", "a", "appSecret", "s"));
        Statistics.init(context, map("appId", "b"));
        Statistics.init(context, map("appId", "c", "appSecret", ""));
        Statistics.login(context, null, map());
        // Only app id a is set, because init without a secret or with an empty one changes
        // nothing; the null user logs with an empty id.
        assertEquals(" {userBehavior=1}", recorded());
    }

    @Test
    public void recordsEachBehaviourUnderTheUser() {
        Statistics.init(context, map("appId", "a", "appSecret", "s"));
        Map user = map("id", 7);
        Statistics.login(context, user, map());
        Statistics.browse(context, map(), map());
        Statistics.watchVideo(context, user, map("title", "t"));
        Statistics.liveVideo(context, user, map());
        Statistics.comment(context, user, map("content", "c", "title", "t"));
        Statistics.collection(context, user, map("title", "t", "type", "x"));
        Statistics.thumbsUp(context, user, map("title", "t", "operationType", "o"));
        // Each behaviour has a fixed code: login 1, browse 2, watchVideo 3, liveVideo 5, comment
        // 9, collection 10, thumbsUp 12; browse's user map has no id, so its entry starts with
        // just a space.
        assertEquals("7 {userBehavior=1}, {userBehavior=2},7 {userBehavior=3},7 {userBehavior=5},"
                + "7 {userBehavior=9},7 {userBehavior=10},7 {userBehavior=12}", recorded());
        String codes = "";
        for (String platform : new String[] {"wxtimeline", "wxsession", "qq", "qzone", "sina", "mail"}) {
            Map info = map("sharePlatform", platform);
            Statistics.share(context, user, info);
            // The value is read back from info after the call, so this checks that share changed
            // the map it was given.
            codes += info.get("sharePlatform") + ",";
        }
        // wxtimeline maps to 0 and wxsession to 1, qq and qzone both map to 2, sina maps to 3, and
        // mail maps to an empty string.
        assertEquals("0,1,2,2,3,,", codes);
        // The seven behaviours above plus the six shares give 13 logs, so every share is logged
        // once, mail included.
        assertEquals(13, ShadowLog.getLogsForTag("JStatService").size());
    }
}
