package com.alvevo.wedding.message.tencentim.chat.input;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alvevo.lover.R;
import com.alvevo.wedding.databinding.ChatListInputLayoutBinding;
import com.alvevo.wedding.message.model.ChatInfo2;

import java.util.Locale;

/**
 * The views of the chat input (chat_list_input_layout): text input, voice / face / more switches,
 * the voice call, gift, picture and video buttons, and the panel below (more_groups) that hosts the face
 * and gift fragments. InputLayout adds the behaviour.
 */
public abstract class InputLayoutUI extends LinearLayout {
    protected FragmentActivity activity;
    protected EditText inputEditText;
    protected View moreContainer;
    protected ImageView voiceSwitchButton;
    protected ImageView faceButton;
    protected TextView pressToTalkText;
    protected View voiceButton;
    protected View giftButton;
    protected View moreButton;
    protected View picButton;
    protected View videoButton;
    protected View bottomView;
    protected View inputExtraView;
    protected RecordTimer recordTimer;
    protected Object mMoreInputEvent;
    protected ChatInfo2 chatInfo;
    protected boolean dialogMode;

    public InputLayoutUI(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayoutUI(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        ChatListInputLayoutBinding binding = ChatListInputLayoutBinding.inflate(LayoutInflater.from(context), this);
        inputEditText = binding.chatEt;
        moreContainer = binding.moreGroups;
        voiceSwitchButton = binding.voiceInputSwitch;
        faceButton = binding.faceBtn;
        pressToTalkText = findViewById(R.id.chat_voice_input);
        voiceButton = findViewById(R.id.chat_voice);
        giftButton = findViewById(R.id.chat_gift);
        moreButton = findViewById(R.id.more_btn);
        picButton = findViewById(R.id.chat_pic);
        videoButton = findViewById(R.id.chat_video);
        bottomView = findViewById(R.id.chat_bottom);
        inputExtraView = findViewById(R.id.chat_input_extra);
        recordTimer = findViewById(R.id.chat_record_timer);
        initListeners();
    }

    protected abstract void initListeners();

    /** Inserts text at the cursor. */
    public void insertText(String text) {
        Editable editable = inputEditText.getText();
        int index = Math.max(inputEditText.getSelectionStart(), 0);
        editable.insert(index, text);
    }

    public void setChatInfo(ChatInfo2 chatInfo) {
        this.chatInfo = chatInfo;
    }

    /** In the half-screen chat the video call button is left out. */
    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
        if (videoButton != null) {
            videoButton.setVisibility(dialogMode ? GONE : VISIBLE);
        }
    }

    /** While seconds remain, sending waits: the input is locked and shows the time left. */
    public void setCountdown(long seconds) {
        boolean waiting = seconds > 0;
        inputEditText.setEnabled(!waiting);
        if (waiting) {
            inputEditText.setHint(String.format(Locale.getDefault(), "%d秒后可发送", seconds));
        } else {
            inputEditText.setHint(R.string.message_hint);
        }
    }

    /** Locks the text input and every button. */
    public void disableInput() {
        inputEditText.setEnabled(false);
        View[] buttons = {voiceSwitchButton, faceButton, voiceButton, giftButton, moreButton, picButton, videoButton};
        for (View button : buttons) {
            if (button != null) {
                button.setEnabled(false);
            }
        }
    }

    /** Shows the length of the voice message being recorded. */
    public static class RecordTimer extends androidx.appcompat.widget.AppCompatTextView {
        public RecordTimer(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        /** time in ms. */
        public void setTime(long time) {
            long seconds = time / 1000;
            setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
        }
    }
}
