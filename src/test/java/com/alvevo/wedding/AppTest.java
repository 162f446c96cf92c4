package com.alvevo.wedding;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevo.wedding.login.model.LoginService;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager;
import com.bralefen.constants.HttpConstants;
import com.tencent.imsdk.v2.V2TIMManager;

import java.time.Duration;

import backend.BackendServer;

/** What the tests share: the stand-ins up and the user signed in as the app does it, and the main thread run. */
public final class AppTest {

    private AppTest() {
    }

    /** A fresh backend stand-in, IM store and conversation list, the API pointed at the former, signed in as its user "me". */
    public static BackendServer start() {
        BackendServer backend = BackendServer.start();
        HttpConstants.API_HOST = backend.host();
        V2TIMManager.resetForTest(backend.state().get("me").getAsString());
        // a fresh process: the conversation list loads again and re-registers with the IM stand-in
        WDConversationManager.INSTANCE.reset();
        new LoginService().login(result -> null);
        settle();
        return backend;
    }

    /** Lets the app's background requests answer and the main thread run what they post. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * A finger's tap: the window drawn as the user sees it (scrolls settle), then a touch down and up at the view's
     * centre (scrolled into the window first), dispatched through the window's decor view.
     */
    public static void tap(View view) {
        View decor = view.getRootView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle();
            view.getGlobalVisibleRect(r);
        }
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        settle();
    }

    /** The visible text of a view tree, one line a view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, "", out);
        return out.toString();
    }

    private static void collect(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append(view.isSelected() ? "  [selected]" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), indent + "  ", out);
        }
    }
}
