/*
 * Stands in for the playback event that the app's fork of JCVideoPlayer adds (obfuscated name
 * g_2; the served fm.jiecao:jiecaovideoplayer 5.5.4 has no such class). It is posted through
 * EventBus when a video starts: ACTION, set with JCVideoPlayer.setJcUserAction when the app
 * starts, posts it on the start-icon and thumbnail clicks.
 * a() = [video url, info id] as given to setUp(url, screen, infoId); b() = the JCUserAction type.
 */
package fm.jiecao.jcvideoplayer_lib;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class g_2 {

    public static final JCUserAction ACTION = (type, url, screen, objects) -> {
        if (type == JCUserAction.ON_CLICK_START_ICON || type == JCUserActionStandard.ON_CLICK_START_THUMB) {
            String infoId = objects != null && objects.length > 0 ? String.valueOf(objects[0]) : "";
            EventBus.getDefault().post(new g_2(type, Arrays.asList(url, infoId)));
        }
    };

    private final int type;
    private final List<String> list;

    public g_2(int type, List<String> list) {
        this.type = type;
        this.list = list;
    }

    public List<String> a() {
        return list;
    }

    public int b() {
        return type;
    }
}
