/*
 * Compound row for an add-friend notice. Both constructors inflate chat_add_friend_layout into
 * this LinearLayout and cache its notice text and operate button. Callers get those two views
 * through the getters to fill in the text and attach click handling.
 */
package com.alvevo.wedding.message.tencentim.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvevo.lover.R;

/**
 * 添加好友布局
 */
public class AddFriendLayout extends LinearLayout {

    private TextView noticeContent;
    private TextView operateButton;

    public AddFriendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddFriendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById lookups below search only them.
        inflate(getContext(), R.layout.chat_add_friend_layout, this);

        noticeContent = (TextView) findViewById(R.id.notice_content);
        operateButton = (TextView) findViewById(R.id.tv_operate_btn);
    }

    public TextView getNoticeContent() {
        return noticeContent;
    }

    public TextView getOperateButton() {
        return operateButton;
    }
}
