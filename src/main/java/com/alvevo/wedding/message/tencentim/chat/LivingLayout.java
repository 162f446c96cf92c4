/*
 * Chat banner with a single notice line. The constructors inflate chat_living_layout into this
 * RelativeLayout and keep its notice text view, and setNoticeContent writes text into it.
 */
package com.alvevo.wedding.message.tencentim.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvevo.lover.R;

public class LivingLayout extends RelativeLayout {

    private TextView noticeContent;

    public LivingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.chat_living_layout, this);

        noticeContent = (TextView) findViewById(R.id.notice_content);
    }

    public void setNoticeContent(String noticeContent){
        // Skips quietly when the layout had no notice_content view, so callers can set text
        // without checking first.
        if(this.noticeContent != null){
            this.noticeContent.setText(noticeContent);
        }
    }

}
