package com.eldero.android.product;

import android.app.Activity;

import com.eldero.android.http.HttpUtils;
import com.eldero.android.http.observer.RequestCallBack;
import com.eldero.android.product.application.MyApplication;
import com.galnetra.analytics.j;
import com.galnetra.analytics.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The request layer and the analytics tracker, against the content server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private final List<String> answers = new ArrayList<>();
    private final RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onFail(int code, String message) {
            answers.add("fail " + code);
        }

        @Override
        public void onSuccess(String body) {
            answers.add(body);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @Test
    public void getHandsTheAnswerToItsCallback() throws Exception {
        HttpUtils.get("http://www.portal.example/jmp/interfaces/area_new.do").addParam("siteid", "1").execute(callBack);
        HttpUtils.get("http://www.portal.example/jmp/interfaces/nothing.do").execute(callBack);
        TestEnv.runUntil(() -> answers.size() == 2, 10000);
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.contains("\"citys\"")));
        assertTrue(answers.toString(), answers.contains("fail 404"));
    }

    @Test
    public void jpaasPostSignsThenCallsTheGateway() throws Exception {
        HttpUtils.jpaasPost("jmopennzjk", "userinfo").upForms("loginid", "13800000000").execute(callBack);
        HttpUtils.jpaasPost("unknownapp", "userinfo").execute(callBack);
        TestEnv.runUntil(() -> answers.size() == 2, 10000);
        assertTrue(answers.toString(), answers.contains("{\"name\":\"门户用户\",\"siteid\":\"1\"}"));
        assertTrue(answers.toString(), answers.contains("fail -1"));
    }

    @Test
    public void analyticsRecordsAPageVisit() throws Exception {
        int before = TestEnv.events().size();
        j.i(MyApplication.application, new k.b_2().c("your-app-id.dot.xinhuazhiyun.com").d(false).a());
        Robolectric.buildActivity(Activity.class).setup();
        TestEnv.runUntil(() -> TestEnv.events().size() >= before + 2, 10000);
        List<String> events = TestEnv.events().subList(before, before + 2);
        assertTrue(events.toString(), events.get(0).startsWith("POST /collect") && events.get(0).contains("app_foreground"));
        assertTrue(events.toString(), events.get(1).contains("session_start") && events.get(1).contains("\"page\":\"Activity\""));
    }
}
