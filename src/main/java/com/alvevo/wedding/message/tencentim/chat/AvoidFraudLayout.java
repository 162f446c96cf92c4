/*
 * Anti-fraud notice strip for the chat. Both constructors inflate chat_avoid_fraud_layout into
 * this LinearLayout and keep its main text and tip views. Callers reach those views through the
 * getters to set their content.
 */
package com.alvevo.wedding.message.tencentim.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvevo.lover.R;

public class AvoidFraudLayout extends LinearLayout {

    private TextView avoidFraudText;
    private TextView avoidFraudTip;

    public AvoidFraudLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AvoidFraudLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.chat_avoid_fraud_layout, this);

        // The casts assume these ids name TextViews in the inflated layout; a missing id leaves
        // the field null.
        avoidFraudText = (TextView) findViewById(R.id.tv_avoid_fraud);
        avoidFraudTip = (TextView) findViewById(R.id.tv_avoid_fraud_tip);
    }

    public TextView getAvoidFraudText() {
        return avoidFraudText;
    }

    public TextView getAvoidFraudTip() {
        return avoidFraudTip;
    }
}
