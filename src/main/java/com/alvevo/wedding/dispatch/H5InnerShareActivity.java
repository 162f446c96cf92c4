/*
 * Adds a share button to the inherited in-app web page screen and reads share settings from the
 * page URL's query string. onCreate lets the parent set up first, then parses the parameters and
 * adds the button. The button's click handler therefore reads values that have already been
 * parsed. On a click, an empty share title falls back to the top bar's title and then to the app
 * name, and empty content falls back to the title.
 */
package com.alvevo.wedding.dispatch;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.StringUtils;

@Route(path = "/activity/h5innerShare")
public class H5InnerShareActivity extends H5InnerActivity {
    /**
     * Share settings taken from query parameters of url. Each stays null when its parameter is
     * absent or url is empty.
     */
    private String title;
    private String content;
    private String image;
    private String linkUrl;
    private String shareTo;
    private String sharePage;
    private String wxUserName;
    private String wxPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the inherited url and topBar are read only after the
        // parent's setup.
        parseShareParams();
        addShareButton();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onCreate", false);
    }


    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onRestart", false);
    }


    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onResume", false);
    }


    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.H5InnerShareActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    private void addShareButton() {
        ImageView shareBtn = new ImageView(this);
        shareBtn.setImageResource(com.alvevo.lover.R.drawable.me_top_share_selector_bingbing);

        // The icon is 18 by 15 dp, pinned to the right edge of the top bar and centred vertically.
        // It has a 10 dp gap on its right and 18 dp on its left.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(18.0F), DisplayUtils.dip2px(15.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DisplayUtils.dip2px(10.0F);
        params.leftMargin = DisplayUtils.dip2px(18.0F);
        topBar.addView(shareBtn, params);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fallbacks are applied at click time rather than parse time, so the top bar's
                // title is read as it stands when the user taps. Once filled in, title and content
                // keep those values on later clicks.
                if (TextUtils.isEmpty(title)) {
                    if (!TextUtils.isEmpty(topBar.getTitleText())) {
                        title = topBar.getTitleText();
                    } else {
                        title = StringUtils.getString(com.tencent.imsdk.R.string.app_name);
                    }
                }
                // Content is filled after title, so it picks up the title's fallback value too.
                // For example, with no query parameters and an empty bar title, both become the
                // app name.
                if (TextUtils.isEmpty(content)) {
                    content = title;
                }
            }
        });
    }

    private void parseShareParams() {
        // With an empty url nothing is parsed. For example, a url ending in
        // ?shareTitle=Hi&shareTo=x sets title to "Hi" and shareTo to "x" and leaves the other
        // fields null.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                title = uri.getQueryParameter("shareTitle");
                content = uri.getQueryParameter("shareContent");
                image = uri.getQueryParameter("shareImage");
                linkUrl = uri.getQueryParameter("shareLinkurl");
                shareTo = uri.getQueryParameter("shareTo");
                sharePage = uri.getQueryParameter("sharePage");
                wxUserName = uri.getQueryParameter("wxUname");
                wxPath = uri.getQueryParameter("wxPath");
            }
        }
    }
}
