package com.eldero.android.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.product.components.servicelife.weather.activity.WeatherAddCity;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherFutureEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.eldero.android.product.AccountsTest.start;
import static com.eldero.android.product.AccountsTest.type;
import static com.eldero.android.product.OlderInteractionTest.host;
import static com.eldero.android.product.OlderInteractionTest.item;
import static com.eldero.android.product.OlderInteractionTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older weather module: the city pager, the city list search, adding and removing cities. */
@RunWith(RobolectricTestRunner.class)
public class OlderWeatherTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    private static FragmentActivity weatherHome() throws Exception {
        Bundle args = new Bundle();
        args.putString("resourceid", "5");
        FragmentActivity home = host(new WeatherHome(), args);
        TestEnv.run(2000);
        return home;
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A row of the shown city's weather list, as the list builds it. */
    private static View row(FragmentActivity activity, int position) {
        ListView list = activity.findViewById(R.id.pulllist);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    @Test
    public void cityPagerShowsTodayForecastAndIndexes() throws Exception {
        FragmentActivity home = weatherHome();
        assertEquals("北京天气", text(home, R.id.weather_title));
        // today, three days of forecast, three living indexes
        assertEquals(7, rows(home, R.id.pulllist));
        WeatherEntity weather = (WeatherEntity) item(home, R.id.pulllist, 0);
        assertEquals("15", weather.getSkEntity().getTemp());
        assertEquals("7℃~16℃", ((WeatherFutureEntity) item(home, R.id.pulllist, 2)).getTemperature());
        View today = row(home, 0);
        assertEquals("15℃", ((TextView) today.findViewById(R.id.today_temp)).getText().toString());
        assertTrue(((TextView) today.findViewById(R.id.today_air)).getText().toString().contains("PM2.5 35"));
        assertEquals("穿衣指数：较舒适", ((TextView) row(home, 4).findViewById(R.id.index_title)).getText().toString());
        // the chosen city keeps today's picture for the city grid
        assertTrue(new WeatherService(home, null).getMyCitys().get(0).getPicurl().endsWith("weather_101010100.png"));
    }

    @Test
    public void aForecastThatComesAfterThePageIsLeftIsDropped() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherHome home = new WeatherHome();
        Bundle args = new Bundle();
        args.putString("resourceid", "5");
        home.setArguments(args);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // the city page asks for its forecast when it is laid out, and the user leaves before it comes
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ListView page = home.getView().findViewById(R.id.pulllist);
        screen.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        TestEnv.run(2000);
        assertNull("the left page is not filled", page.getAdapter());
    }

    @Test
    public void chooseACityFromTheListByNameOrPinyin() throws Exception {
        FragmentActivity home = weatherHome();
        WeatherAddCity add = start(WeatherAddCity.class, new Intent());
        TestEnv.run(2000);
        ListView found = add.findViewById(R.id.city_list);
        type(add, R.id.search_et, "广");
        assertEquals("广州", ((WeatherCityEntity) found.getAdapter().getItem(0)).getCityName());
        type(add, R.id.search_et, "bj");
        assertEquals("北京", ((WeatherCityEntity) found.getAdapter().getItem(0)).getCityName());
        found.performItemClick(null, 0, 0);
        assertEquals("此城市已添加过", ShadowToast.getTextOfLatestToast());
        type(add, R.id.search_et, "shang");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        TestEnv.run(500);

        GridView chosen = add.findViewById(R.id.city_grid);
        assertEquals(2, chosen.getAdapter().getCount());
        assertEquals("上海", ((WeatherCityChooseEntity) chosen.getAdapter().getItem(1)).getCityName());
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        chosen.performItemClick(null, 1, 1);
        TestEnv.run(2000);
        assertTrue(add.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("上海天气", text(home, R.id.weather_title));
    }

    @Test
    public void removeAChosenCityButNotTheFirst() throws Exception {
        FragmentActivity home = weatherHome();
        WeatherCityChooseEntity guangzhou = new WeatherCityChooseEntity();
        guangzhou.setCityid("101280101");
        guangzhou.setCityName("广州");
        new WeatherService(home, null).saveChooseCity(guangzhou);
        WeatherAddCity add = start(WeatherAddCity.class, new Intent());
        GridView chosen = add.findViewById(R.id.city_grid);
        assertEquals(2, chosen.getAdapter().getCount());
        assertEquals(View.GONE, chosen.getChildAt(0).findViewById(R.id.city_delete_img).getVisibility());

        chosen.getChildAt(1).findViewById(R.id.city_delete_img).performClick();
        TestEnv.run(1000);
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals(1, new WeatherService(home, null).getMyCitys().size());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
