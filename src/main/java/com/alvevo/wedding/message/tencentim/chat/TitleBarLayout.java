/*
 * Title bar for the chat page. Both constructors inflate title_bar_layout into this LinearLayout
 * and look up its parts: the title row, the left and right groups with their text and icon, the
 * page title and subtitle, the online marker and the user level view. initViews then fixes the
 * title row's height in code, whatever height the XML gives it.
 */
package com.alvevo.wedding.message.tencentim.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralefen.utils.DisplayUtils;
import com.alvevo.lover.R;
import com.alvevo.wedding.user.ui.UserLevelView;

/**
 * 标题
 */
public class TitleBarLayout extends LinearLayout {

    private RelativeLayout titleLayout;
    private LinearLayout leftGroup;
    private LinearLayout rightGroup;

    private TextView leftText;
    private TextView rightText;
    private TextView pageTitle;
    private TextView subPageTitle;
    private View onlineView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private UserLevelView userLevelView;

    public TitleBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.title_bar_layout, this);

        // The casts require each id to exist with the matching view type in title_bar_layout;
        // titleLayout must be found, because its layout params are changed below.
        titleLayout = (RelativeLayout) findViewById(R.id.page_title_layout);
        leftGroup = (LinearLayout) findViewById(R.id.page_title_left_group);
        rightGroup = (LinearLayout) findViewById(R.id.page_title_right_group);
        leftText = (TextView) findViewById(R.id.page_title_left_text);
        rightText = (TextView) findViewById(R.id.page_title_right_text);
        pageTitle = (TextView) findViewById(R.id.page_title);
        subPageTitle = (TextView) findViewById(R.id.sub_page_title);
        onlineView = findViewById(R.id.v_online);
        leftIcon = (ImageView) findViewById(R.id.page_title_left_icon);
        rightIcon = (ImageView) findViewById(R.id.page_title_right_icon);

        userLevelView = (UserLevelView) findViewById(R.id.user_level_view);

        // The cast to LinearLayout.LayoutParams holds only if the title row's parent in the
        // inflated layout is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        // The value from DisplayUtils.dip2px(50) replaces the XML height, and setLayoutParams
        // applies it and asks for a new layout pass.
        layoutParams.height = DisplayUtils.dip2px(50);
        titleLayout.setLayoutParams(layoutParams);
    }
}
