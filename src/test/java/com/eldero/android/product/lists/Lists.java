package com.eldero.android.product.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import org.robolectric.Robolectric;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the list tests share: start a screen, find what is on it, follow where it goes. */
class Lists {
    /** TestEnv.setUp, waiting while another run on this machine holds port 80. */
    static void setUp() throws Exception {
        for (int i = 0; ; i++) {
            try {
                TestEnv.setUp();
                return;
            } catch (BindException e) {
                if (i > 600) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Starts the screen and lets it load from the content server. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestEnv.run(1500);
        return activity;
    }

    /** Opens a channel on its own screen, handed in as WrapFragmentActivity.intent hands it. */
    static Activity openChannel(IndexFrameEntity.ChannelsBean channel) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable(WrapFragmentActivity.CHANNEL_ENTITY, channel);
        return start(WrapFragmentActivity.class, new Intent().putExtra(WrapFragmentActivity.BUNDLE_CHANNEL, bundle));
    }

    /** Starts the screen the activity opened last (an explicit intent), and lets it load. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** The class name of the screen the activity opened last. */
    static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The fragment in the container. */
    static Fragment in(Activity activity, int container) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** The shown texts of the views with this id, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (!v.isShown() && v.getParent() != null) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** All shown texts under the view, in screen order. */
    static List<String> allTexts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || !root.isShown()) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The shown view with exactly this text, or null. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text and lets the app answer. */
    static void click(Activity activity, String text) throws Exception {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        clickUp(view);
        TestEnv.run(1000);
    }

    /** Clicks the view, or the nearest clickable parent that holds it. */
    static void clickUp(View view) {
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
