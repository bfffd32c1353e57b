package com.eldero.android.product;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.application.activity.HelpGuideActivity;
import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.fragment.NavigationFragment;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.splash.SplashActivity;
import com.eldero.android.product.view.UpdateVersionView;
import com.fenghj.android.utilslibrary.p;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher (signature check, privacy consent, splash picture and countdown, update prompt and
 * download), the home screen and the help guide, on the content server. The splash's checks stay
 * in force: its later steps run on the splash after the check has closed it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private JsonObject version;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        version = TestEnv.server().data("site").getAsJsonObject("version");
    }

    @After
    public void restoreVersion() {
        version.addProperty("newversion", "3.3.2");
        version.addProperty("minversion", "3.0.0");
    }

    /** Starts the launcher as the system does; this build's key fails the signature check. */
    private static SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** A later step of the splash, run on the splash the check has closed. */
    private static void later(SplashActivity splash, String step) throws Exception {
        Method m = SplashActivity.class.getDeclaredMethod(step);
        m.setAccessible(true);
        m.invoke(splash);
    }

    /** The privacy dialog agreed to and the permission notice read: the splash starts its services. */
    private static SplashActivity consented() throws Exception {
        SplashActivity splash = launch();
        TestEnv.run(2000);
        later(splash, "popPrivacyAgreement");
        showing(R.id.tv_cancel).findViewById(R.id.tv_agree).performClick();
        showing(R.id.tv_title).findViewById(R.id.tv_agree).performClick();
        return splash;
    }

    /**
     * The latest dialog on screen holding the given view (the agreement has tv_cancel, the
     * permission notice tv_title). Screens of other tests may still show their own dialogs.
     */
    private static Dialog showing(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The update prompt, once version.do has answered. */
    private static AlertDialog updatePrompt() throws Exception {
        AlertDialog[] prompt = new AlertDialog[1];
        TestEnv.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
                if (d instanceof AlertDialog && title != null && "发现新版本".contentEquals(title.getText())) {
                    prompt[0] = (AlertDialog) d;
                }
            }
            return prompt[0] != null;
        }, 5000);
        return prompt[0];
    }

    private static String nextStarted(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherClosesAfterTwoSecondsBehindTheSignatureCheck() throws Exception {
        SplashActivity splash = launch();
        assertTrue(ShadowToast.showedToast("非法应用，两秒后退出！"));
        TestEnv.run(1900);
        assertFalse(splash.isFinishing());
        TestEnv.run(200);
        assertTrue(splash.isFinishing());
        assertNull(showing(R.id.tv_message));
        assertNull(nextStarted(splash));
    }

    @Test
    public void privacyDialogOpensBothPagesRefusalKeepsItAndConsentLeadsToThePermissionNotice() throws Exception {
        SplashActivity splash = launch();
        TestEnv.run(2000);
        later(splash, "popPrivacyAgreement");
        Dialog dialog = showing(R.id.tv_cancel);
        assertFalse(shadowOf(dialog).isCancelable());
        TextView tip = dialog.findViewById(R.id.tv_message);
        Spanned text = (Spanned) tip.getText();
        String[] pages = {"yhfwxy.html", "yhyszc.html"};
        String[] names = {"《用户服务协议》", "《用户隐私政策》"};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(tip);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://www.agency.example/jmp/privacyservices/" + pages[i], page.getStringExtra(WebviewActivity.URL));
            TestEnv.run(600);
        }

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(p.e().a("isFirstPop", false));

        later(splash, "popPrivacyAgreement");
        Dialog again = showing(R.id.tv_cancel);
        assertNotSame(dialog, again);
        again.findViewById(R.id.tv_agree).performClick();
        assertFalse(p.e().a("isFirstPop", true));
        Dialog notice = showing(R.id.tv_title);
        assertEquals("示例机构使用权限说明提示", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(p.e().a("hasknow", false));
        notice.findViewById(R.id.tv_agree).performClick();
        assertTrue(p.e().a("hasknow", false));
        assertFalse(notice.isShowing());
    }

    @Test
    public void splashShowsTheServersPictureAndTextAndOpensHomeAfterFourSecondsOrOnSkip() throws Exception {
        SplashActivity splash = consented();
        long start = SystemClock.uptimeMillis();
        View skip = splash.findViewById(R.id.splash_jump_rl);
        assertEquals(View.VISIBLE, skip.getVisibility());
        TextView title = splash.findViewById(R.id.splash_title_tv);
        View saveButton = splash.findViewById(R.id.splash_download_iv);
        TestEnv.runUntil(() -> saveButton.getVisibility() == View.VISIBLE, 3000);
        assertEquals("欢迎使用门户客户端", title.getText().toString());
        assertFalse("full screen: no title bar", splash.findViewById(R.id.general_toolbar).isShown());
        assertEquals("1", p.e().c("splash_flag"));
        TestEnv.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertEquals(4000, SystemClock.uptimeMillis() - start, 100);
        assertEquals(HomeSlideActivity.class.getName(), nextStarted(splash));

        SplashActivity skipped = launch();
        TestEnv.run(2000);
        later(skipped, "popPrivacyAgreement");
        assertNull(showing(R.id.tv_message)); // consent and notice are remembered
        // the picture is a mid-tone that the white text and black text both stand on
        View picture = skipped.findViewById(R.id.splash_bg_iv);
        frames(skipped, 500);
        Bitmap shot = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shot));
        int tone = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, tone) >= 4.5 && ColorUtils.calculateContrast(Color.BLACK, tone) >= 4.5);
        skipped.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(HomeSlideActivity.class.getName(), nextStarted(skipped));
    }

    @Test
    public void optionalUpdatePausesTheCountdownUntilDeclined() throws Exception {
        version.addProperty("newversion", "3.4.0");
        SplashActivity splash = consented();
        AlertDialog prompt = updatePrompt();
        assertEquals(version.get("prompt").getAsString(), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        TestEnv.run(5000);
        assertNull(nextStarted(splash));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestEnv.run(4100);
        assertEquals(HomeSlideActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void forcedUpdateDownloadsTheApkShowingItsProgress() throws Exception {
        version.addProperty("minversion", "3.4.0");
        version.addProperty("newversion", "3.4.0");
        SplashActivity splash = consented();
        AlertDialog prompt = updatePrompt();
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.run(100);
        UpdateVersionView progress = splash.findViewById(R.id.update_version);
        assertEquals(View.VISIBLE, progress.getVisibility());
        NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
        TestEnv.runUntil(() -> progress.length() > 0, 3000);
        assertTrue(progress.getText().toString(), progress.getText().toString().matches("更新中\\d+%"));
        TestEnv.runUntil(() -> "更新中100%".equals(progress.getText().toString()), 10000);
        assertEquals("更新中100%", progress.getText().toString());
        assertEquals(0, shadowOf(notifications).size());
        TestEnv.run(5000);
        assertNull(nextStarted(splash));
    }

    @Test
    public void homeShowsItsCentrePaneSearchAndSideMenuAndExitsOnASecondBack() throws Exception {
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        TestEnv.run(2000);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof HomeCenterFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_fram) instanceof NavigationFragment);

        Toolbar toolbar = home.findViewById(R.id.general_toolbar);
        toolbar.findViewById(R.id.toolbar_search).performClick();
        assertEquals(SearchInfoActivity.class.getName(), nextStarted(home));
        assertFalse(home.getSlidingMenu().isMenuShowing());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(home, 1000);
        assertTrue(home.getSlidingMenu().isMenuShowing());

        home.getSlidingMenu().showContent();
        frames(home, 1000);
        home.onBackPressed();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void helpGuideEndsInTheHomeWhenSwipedPastItsLastPage() throws Exception {
        HelpGuideActivity guide = Robolectric.buildActivity(HelpGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePages);
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse("full screen: no title bar", guide.findViewById(R.id.general_toolbar).isShown());
        for (int page = 0; page < 5; page++) {
            assertNull(nextStarted(guide));
            assertEquals(page, pager.getCurrentItem());
            swipeLeft(pager);
        }
        assertEquals(HomeSlideActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());
        assertFalse(p.e().a("isFirst", true));
    }

    /** A finger dragged from right to left across the pager. */
    private static void swipeLeft(ViewGroup pager) throws Exception {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 20; x -= 20) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (300 - x), android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, 20, y, 0));
        frames((android.app.Activity) pager.getContext(), 1000);
    }

    /** Lets app time pass with the screen drawn as a device draws its frames (scrolls settle in them). */
    private static void frames(android.app.Activity activity, long millis) throws Exception {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 100) {
            TestEnv.run(100);
            root.draw(canvas);
        }
    }
}
