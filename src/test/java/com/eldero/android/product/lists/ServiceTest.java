package com.eldero.android.product.lists;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;

import com.baidu.location.BDLocation;
import com.baidu.location.g_2;
import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.fenghj.android.utilslibrary.p;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service grid with the local weather, and changing the city to the located one. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        g_2.answer(new BDLocation(31.23, 121.47, "上海市黄浦区", "上海市", "黄浦区"));
    }

    @After
    public void tearDown() {
        g_2.answer(null);
    }

    @Test
    public void serviceGridWeatherAndChangingTheCity() throws Exception {
        Activity service = openService();
        assertEquals(Arrays.asList("便民服务", "政务服务"), texts(service.findViewById(R.id.add_grad_view), R.id.class_title));
        assertEquals(Arrays.asList("天气", "地图", "办事"), texts(service.findViewById(R.id.add_grad_view), R.id.lightapply_txt));

        // located in another city than the stored one (北京): the user is asked, and changes
        assertEquals("定位到当前城市在上海,是否切换至上海?", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.citydialog_title).get(0));
        clickUp(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "切换"));
        TestEnv.run(1500);
        assertEquals(Arrays.asList("上海", "多云", "12℃~20℃", "48", "空气良好"), Arrays.asList(
                text(service, R.id.city_txt), text(service, R.id.weather_temp_txt), text(service, R.id.temperature_txt),
                text(service, R.id.airquality_txt), text(service, R.id.airquality_level)));
        assertEquals("101020100", p.e().d("currentcitycode", ""));

        GridView grid = service.findViewById(R.id.apply_grid_view);
        grid.performItemClick(null, 0, 0);
        assertEquals("http://www.portal.example/pages/weather.html", shadowOf(service).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void locatedInTheStoredCityShowsItsWeather() throws Exception {
        g_2.answer(new BDLocation(39.91, 116.40, "北京市东城区", "北京市", "东城区"));
        Activity service = openService();
        assertEquals(Arrays.asList("北京", "晴"), Arrays.asList(text(service, R.id.city_txt), text(service, R.id.weather_temp_txt)));
    }

    private static Activity openService() throws Exception {
        IndexFrameEntity.ChannelsBean channel = new IndexFrameEntity.ChannelsBean();
        channel.setId("6");
        channel.setName("服务");
        channel.setType("1");
        channel.setColtype("1");
        channel.setInventtype("1");
        return openChannel(channel);
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
