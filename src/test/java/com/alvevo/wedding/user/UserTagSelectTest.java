/*
 * Checks the tag picker: one test builds the screen directly, after adding a fourth tag, "sport",
 * to the backend so that there is a choice beyond the limit. Taps go through tap, which climbs
 * from a label to the nearest ancestor with a click listener. The counter and the saved keys are
 * read from the screen text and from the first user's tags in the backend state.
 */
package com.alvevo.wedding.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvevo.wedding.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Tag selection: at most 3, saved through CharacterSelectViewModel, then the page closes. */
@RunWith(RobolectricTestRunner.class)
public class UserTagSelectTest {

    /**
     * Labels often carry no listener, so the walk goes up to the first ancestor that has one.
     */
    private static void tap(View root, String text) {
        View view = UserProfileTest.find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppTest.settle();
    }

    @Test
    public void selectUpToThreeAndSave() {
        BackendServer backend = AppTest.start();
        JsonObject sport = new JsonObject();
        sport.addProperty("key", "sport");
        sport.addProperty("text", "运动");
        // The added tag gives four choices, one more than the limit of three.
        backend.state().getAsJsonArray("tags").add(sport);

        UserTagSelectActivity activity = Robolectric.buildActivity(UserTagSelectActivity.class).setup().get();
        AppTest.settle();
        View root = activity.getWindow().getDecorView();
        // One tag is selected at the start: 音乐, since deselecting it later drops the count from 3
        // to 2.
        assertTrue(AppTest.text(root), AppTest.text(root).contains("我的标签(1/3)"));

        tap(root, "旅行");
        tap(root, "美食");
        assertTrue(AppTest.text(root).contains("我的标签(3/3)"));
        // A fourth selection is refused with a toast, and the count stays at 3.
        tap(root, "运动");
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTest.text(root).contains("我的标签(3/3)"));
        tap(root, "音乐");
        assertTrue(AppTest.text(root).contains("我的标签(2/3)"));

        assertFalse(activity.isFinishing());
        tap(root, "保存");
        JsonArray saved = backend.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("tags");
        // Only travel and food are saved, and 音乐's key is gone after being deselected.
        assertEquals("[\"travel\",\"food\"]", saved.toString());
        // Saving closes the page.
        assertTrue(activity.isFinishing());
    }
}
