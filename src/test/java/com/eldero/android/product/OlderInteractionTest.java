package com.eldero.android.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.product.components.interaction.blog.fragment.BlogFragment;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.components.interaction.report.activity.ReportMyListActivity;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyDetail;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyFragment;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyResult;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.android.product.components.interaction.suggestion.activity.SuggestionDetailActivity;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.fenghj.android.utilslibrary.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.eldero.android.product.AccountsTest.click;
import static com.eldero.android.product.AccountsTest.next;
import static com.eldero.android.product.AccountsTest.start;
import static com.eldero.android.product.AccountsTest.toast;
import static com.eldero.android.product.AccountsTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's interaction modules: blog, reports, online surveys, opinion solicitation. */
@RunWith(RobolectricTestRunner.class)
public class OlderInteractionTest {

    @Before
    public void setUp() throws Exception {
        AccountsTest.freshStores();
    }

    /** Shows the fragment with the arguments its callers give, in a plain host screen. */
    static FragmentActivity host(Fragment fragment, Bundle args) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.run(2000);
        return host;
    }

    static Object item(Activity activity, int listId, int row) {
        ListView list = activity.findViewById(listId);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(row);
    }

    static int rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static String page(Activity activity, int webId) {
        return shadowOf((WebView) activity.findViewById(webId)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void blogListAndAPostsDetail() throws Exception {
        Bundle args = new Bundle();
        args.putString("resourceid", "71");
        args.putString("title", "政务微博");
        args.putInt("type", 1);
        FragmentActivity blog = host(new BlogFragment(), args);
        assertEquals(3, rows(blog, R.id.micro_listview));
        BlogEntity repost = (BlogEntity) item(blog, R.id.micro_listview, 1);
        assertEquals("true", repost.getIstransform());

        ListView list = blog.findViewById(R.id.micro_listview);
        list.performItemClick(null, 2, 2);
        Activity detail = next(blog);
        String html = page(detail, R.id.content_webview);
        assertTrue(html.contains("市政府发布"));
        assertTrue(html.contains("@市交通局 全市公交线路今日起调整，请留意站牌。"));
        assertTrue(html.contains("来自:微博 weibo.com"));
    }

    @Test
    public void tencentBlogTimeline() throws Exception {
        Bundle args = new Bundle();
        args.putString("resourceid", "72");
        args.putString("title", "腾讯微博");
        args.putInt("type", 2);
        FragmentActivity blog = host(new BlogFragment(), args);
        assertEquals(3, rows(blog, R.id.micro_listview));
        BlogEntity first = (BlogEntity) item(blog, R.id.micro_listview, 0);
        assertEquals("#便民服务# 市民服务中心周六照常办公，办理业务请携带身份证。", first.getWeibosubtext());
        assertEquals("http://www.portal.example/img/blog/4001.png/460", first.getWeibopic());
        assertEquals("http://www.portal.example/img/head/blog.png/100", first.getHeadurl());
        assertEquals(1700003600000L, first.getWeibotime());
    }

    /** The phone account of accounts.json, signed in. */
    static void signIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setLoginid("13800000000");
        user.setName("张三");
        user.setType("1");
        new UserModel().saveUserInfo(user);
        p.e().g("login_type", "1");
    }

    static FragmentActivity reports() throws Exception {
        Bundle args = new Bundle();
        args.putString("title", "我要投诉");
        FragmentActivity host = host(new ReportListFragment(), args);
        TestEnv.runUntil(() -> ((ListView) host.findViewById(R.id.revelation_infolist)).getAdapter() != null, 5000);
        return host;
    }

    @Test
    public void reportListAndAReportsDetailWithItsComments() throws Exception {
        FragmentActivity list = reports();
        assertEquals(2, rows(list, R.id.revelation_infolist));
        assertEquals("路口红绿灯坏了", ((ReportEntity) item(list, R.id.revelation_infolist, 0)).getTitle());

        ((ListView) list.findViewById(R.id.revelation_infolist)).performItemClick(null, 1, 1);
        Activity detail = next(list);
        assertTrue(page(detail, R.id.fact_content_webview).contains("人民路与解放路路口的红绿灯不亮，请尽快修理。"));
        assertTrue(page(detail, R.id.fact_content_webview).contains("已通知交警部门处理，谢谢。"));

        Object bridge = shadowOf((WebView) detail.findViewById(R.id.fact_content_webview)).getJavascriptInterface("js1");
        bridge.getClass().getMethod("method").invoke(bridge);
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals("the page's 更多 opens the report's comments", "102", comments.getStringExtra("TITLE_ID"));

        click(detail, R.id.comment_write_linear);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.comment_edit)).setText("希望尽快修好");
        click(dialog.findViewById(R.id.submit));
        assertFalse(dialog.isShowing());
        assertTrue(page(detail, R.id.fact_content_webview).contains("希望尽快修好"));
    }

    @Test
    public void sendAReportWithAPictureAndSeeItInMyReports() throws Exception {
        signIn();
        FragmentActivity list = reports();
        click(list, R.id.wantask);
        Activity send = next(list);

        click(send, R.id.top_btn_rl);
        assertEquals("没有任何报料内容", toast());

        click(send, R.id.revelation_up_img);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = File.createTempFile("pic", ".png");
        Files.copy(new File("stubs/server/data/placeholder.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.VISIBLE, send.findViewById(R.id.img).getVisibility());

        type(send, R.id.revelation_text, "解放路的路灯不亮了");
        click(send, R.id.cb);
        click(send, R.id.top_btn_rl);
        TestEnv.runUntil(send::isFinishing, 10000);
        assertEquals("上传成功", toast());

        Activity mine = start(ReportMyListActivity.class, new Intent());
        ReportEntity sent = (ReportEntity) item(mine, R.id.revelation_infolist, 0);
        assertEquals("解放路的路灯不亮了", sent.getTitle());
        assertEquals("城市管理", sent.getClassify());
        assertTrue(sent.getPicpath().endsWith(".png"));
        assertEquals("a report kept private is in my reports only", 2, rows(mine, R.id.revelation_infolist));
        ((ListView) mine.findViewById(R.id.revelation_infolist)).performItemClick(null, 1, 1);
        assertTrue(page(next(mine), R.id.fact_content_webview).contains("解放路的路灯不亮了"));
        assertEquals(2, rows(reports(), R.id.revelation_infolist));
    }

    /** What the survey page's script hands to its "method" bridge when the answers are collected. */
    static void pageSubmits(Activity detail, String result) throws Exception {
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getJavascriptInterface("method");
        Method submit = bridge.getClass().getMethod("submitResult", String.class);
        submit.setAccessible(true);
        submit.invoke(bridge, result);
        TestEnv.run(2000);
    }

    @Test
    public void onlineSurveysListAnswerOneAndSeeTheResult() throws Exception {
        FragmentActivity list = host(new OnlineSurveyFragment(), new Bundle());
        TestEnv.runUntil(() -> rows(list, R.id.online_listview) == 2, 5000);
        OnlineSurveyListEntity survey = (OnlineSurveyListEntity) item(list, R.id.online_listview, 1);
        ListView listView = list.findViewById(R.id.online_listview);
        listView.performItemClick(null, 3, 3);
        Activity detail = next(list);
        assertEquals(OnlineSurveyDetail.class, detail.getClass());
        assertTrue(page(detail, R.id.online_detail_webview).contains("您对市民服务中心的服务是否满意？"));

        click(detail, R.id.top_btn_rl);
        assertEquals("javascript:getinputvalues()", shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getLastLoadedUrl());
        pageSubmits(detail, "");
        assertEquals("请选择", toast());
        pageSubmits(detail, "\"answers\":[{\"titleId\":\"1\",\"answerId\":\"2\"}]");
        assertTrue(detail.isFinishing());

        Activity result = next(detail);
        assertEquals(OnlineSurveyResult.class, result.getClass());
        ListView results = result.findViewById(R.id.online_result_listview);
        LinearLayout bars = (LinearLayout) results.getAdapter().getView(0, null, results).findViewById(R.id.result_linear);
        assertEquals(3, bars.getChildCount());
        assertEquals("31 of 101 answers, this one counted", 307, ((ProgressBar) bars.getChildAt(1).findViewById(R.id.online_result_pb)).getProgress());

        listView.performItemClick(null, 3, 3);
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals("an answered survey opens its result", OnlineSurveyResult.class.getName(), again.getComponent().getClassName());
        assertEquals(survey.getSurveyID(), again.getStringExtra("surveyid"));
    }

    @Test
    public void opinionSolicitationSendAnOpinionAndSeeItAmongTheTopicsOpinions() throws Exception {
        // the topics as the topic list (missing in both versions) would hand them over: fetched and cached by SuggestionBlf
        SuggestionBlf topicsBlf = new SuggestionBlf(Robolectric.buildActivity(Activity.class).get(), new Handler(Looper.getMainLooper()));
        topicsBlf.requestIdeaLevyList(1, "", "", "", "", 1);
        TestEnv.runUntil(() -> !topicsBlf.getIdeaLevyList(1).isEmpty(), 5000);
        ArrayList<SuggestionListEntity> topics = topicsBlf.getIdeaLevyList(1);
        assertEquals(2, topics.size());

        Activity detail = start(SuggestionDetailActivity.class, new Intent().putExtra("ideaLevyList", topics).putExtra("position", 0));
        ViewPager pager = detail.findViewById(R.id.content_viewpager);
        TestEnv.runUntil(() -> shadowOf((WebView) pager.getChildAt(0)).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf((WebView) pager.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("城市旅游促进条例（草案）"));
        for (int i = 0; i < topics.size(); i++) {
            pager.setCurrentItem(i);
            assertEquals("a closed solicitation takes no opinions", "2".equals(topics.get(i).getState()),
                    detail.findViewById(R.id.idealevy_commit).getVisibility() != View.VISIBLE);
        }
        pager.setCurrentItem(0);

        click(detail, R.id.idealevy_commit);
        Activity commit = next(detail);
        type(commit, R.id.commit_title, "增加停车位");
        type(commit, R.id.commit_email, "zhangsan");
        type(commit, R.id.commit_name, "张三");
        type(commit, R.id.commit_content, "景区周边停车难");
        click(commit, R.id.top_btn_rl);
        assertEquals("邮箱格式不正确", toast());
        type(commit, R.id.commit_email, "zhangsan@163.com");
        click(commit, R.id.top_btn_rl);
        assertEquals("提交成功", toast());

        click(detail, R.id.idealevy_idealist);
        Activity opinions = next(detail);
        TestEnv.runUntil(() -> rows(opinions, R.id.idealevy_listview) == 2, 5000);
        assertEquals("加强旅游基础设施建设", ((SuggestionListEntity) item(opinions, R.id.idealevy_listview, 0)).getTitleName());
        SuggestionListEntity sent = (SuggestionListEntity) item(opinions, R.id.idealevy_listview, 1);
        assertEquals("增加停车位", sent.getTitleName());
        assertEquals("张三", sent.getPersonName());
    }
}
