/*
 * Bottom input bar of a chat screen, built on the views of InputLayoutUI. It switches between four
 * modes: typing with the soft keyboard, press-to-talk voice, an emoji panel and a gift panel, and
 * currentState tracks which one is active. onClick reads currentState to pick the next mode, and
 * any touch on the text field brings back the keyboard. Each panel is shown by replacing the
 * more_groups container with a FaceFragment or with the gift fragment supplied by
 * InputLayoutListener. Text goes out through MessageHandler, emoji keys are passed to FaceManager,
 * and ChatInputHandler scrolls the chat.
 */
package com.alvevo.wedding.message.tencentim.chat.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bralefen.env.AppEnv;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.alvevo.lover.R;
import com.alvevo.wedding.message.im.ui.ImGiftFragment;
import com.alvevo.wedding.message.tencentim.face.Emoji;
import com.alvevo.wedding.message.tencentim.face.FaceFragment;
import com.alvevo.wedding.message.tencentim.face.FaceManager;
import com.alvevo.wedding.statistics.EventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天界面底部的输入框
 */
public class InputLayout extends InputLayoutUI implements View.OnClickListener, TextWatcher {

    private static final String TAG = InputLayout.class.getSimpleName();
    // 0 隐藏, 1 文本, 2 语音, 3 表情, 4 礼物
    private int currentState;
    private MessageHandler messageHandler;
    private Map<String, String> emojiCache = new HashMap<>();
    /**
     * Line count from the last non-blank edit; when it changes, the chat is scrolled to the
     * bottom.
     */
    private int lastLineCount;
    /**
     * Full text saved in beforeTextChanged; afterTextChanged compares against it to decide whether
     * emoji handling runs.
     */
    private String lastText;
    private FragmentManager fragmentManager;
    /**
     * Created on the first opening of the emoji panel and reused after that.
     */
    private FaceFragment faceFragment;
    /**
     * Got once from InputLayoutListener.getGiftFragment and then kept, so changing the listener
     * later does not replace it.
     */
    private Fragment moreFragment;
    private boolean moreSelected = false;
    /**
     * setInputRestricted clears and restores this flag together with videoEnabled; while it is
     * false, the voice button shows a toast instead of calling the listener.
     */
    private boolean voiceEnabled = true;
    private boolean videoEnabled = true;
    private boolean giftShown = false;
    private ChatInputHandler chatInputHandler;
    //语音和视频通话
    private boolean restricted;
    //底部点击事件的处理接口
    private InputLayoutListener inputLayoutListener;
    /**
     * Only logs the new and old bottom edges. It is added on attach and removed on detach, each
     * only while input is not restricted.
     */
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            LivingLog.e(TAG, "bottom:" + bottom + ", old-bottom:" + oldBottom);
        }
    };

    /**
     * 底部事件监听接口，用来处理底部语音、视频、图片
     */
    public interface InputLayoutListener {
        /**
         * Receives true when the bar enters press-to-talk mode, and false when it leaves that mode
         * or opens the emoji or gift panel.
         */
        void onVoiceModeChanged(boolean voiceMode);

        //底部语音点击
        void onVoiceClicked();

        //底部按钮视频点击
        void onVideoClicked();

        //图片点击
        void onPicClicked();

        /**
         * 礼物界面
         * @return 显示的Fragment
         */
        Fragment getGiftFragment();

        /**
         * 底部点击礼物按钮之后的回调
         */
        void onGiftShown();
    }

    /**
     * 聊天接口
     */
    public interface MessageHandler {
        void onMessageSend(String message);
    }

    public interface ChatInputHandler {
        /**
         * Called when the input's line count changes, and 100 ms after a panel opens or 200 ms
         * after the keyboard opens.
         */
        void scrollToBottom();
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置底部View的点击事件 就是底部的一排按钮点击的触发接口
     * @param inputLayoutListener 设置/删除 底部底部View的点击事件
     */
    public void setInputLayoutListener(InputLayoutListener inputLayoutListener) {
        this.inputLayoutListener = inputLayoutListener;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        LivingLog.e(TAG, "hideSoftInput");
        // The keyboard is hidden through the edit text's window token, and then focus is cleared
        // so the field no longer holds the input method.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        inputEditText.clearFocus();
        // Only the gift state (4) tells the gift panel it is hidden, so this check has to run
        // before currentState is reset to 0.
        if (currentState == 4 && moreFragment != null && moreFragment instanceof ImGiftFragment) {
            ((ImGiftFragment) moreFragment).onGiftPanelHidden();
        }
        currentState = 0;
        // Every hide collapses the panel container, so code that then shows a panel has to make
        // the container visible again, as showFaceView does.
        moreContainer.setVisibility(View.GONE);
    }

    /**
     * 是否切换到语音
     * @param voiceMode
     */
    private void notifyVoiceModeChanged(boolean voiceMode) {
        if (inputLayoutListener != null) {
            inputLayoutListener.onVoiceModeChanged(voiceMode);
        }
    }

    /**
     * Clears the field even when no MessageHandler is set. Callers check only the untrimmed
     * length, so text made only of spaces reaches the handler as an empty string.
     */
    private void sendText() {
        if (messageHandler != null) {
            String message = inputEditText.getText().toString().trim();
            messageHandler.onMessageSend(message);
        }
        inputEditText.setText("");
    }

    private void showFaceView() {
        LivingLog.e(TAG, "showFaceViewGroup");
        // Uses the host activity's FragmentManager when setFragmentManager was never called.
        if (fragmentManager == null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (faceFragment == null) {
            faceFragment = new FaceFragment();
        }
        // hideSoftInput also resets the state to 0 and hides the container; the next lines set
        // state 3 and show the container again.
        hideSoftInput();
        currentState = 3;
        moreContainer.setVisibility(View.VISIBLE);
        // Focus goes back to the edit text so that inserted emoji keys land at its cursor while
        // the keyboard is hidden.
        inputEditText.requestFocus();
        faceFragment.setListener(new FaceFragment.OnEmojiClickListener() {

            @Override
            public void onCustomFaceClick(int code, Emoji emoji) {
            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                //在光标处插入表情
                int index = inputEditText.getSelectionStart();
                Editable editable = inputEditText.getText();
                // The emoji's face key is inserted at the cursor, and the whole text is then
                // passed to FaceManager.handleEmojiText together with the edit text.
                editable.insert(index, emoji.getFaceKey());
                FaceManager.handleEmojiText(inputEditText, editable.toString(), true);
            }

            @Override
            public void onEmojiDelete() {
                int index = inputEditText.getSelectionStart();
                Editable editable = inputEditText.getText();
                // At the start of the field there is nothing to delete.
                if (index <= 0) {
                    return;
                }
                boolean isDelete = false;
                // A ']' before the cursor may close a face key, so the loop scans back to the
                // nearest '['. For example, with "hi[smile]" and the cursor at 9, i stops at 2 and
                // "[smile]" is checked with FaceManager.isFaceKey.
                if (editable.charAt(index - 1) == ']') {
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {
                            String key = editable.subSequence(i, index).toString();
                            if (FaceManager.isFaceKey(key)) {
                                editable.delete(i, index);
                                isDelete = true;
                                break;
                            }else {
                                // The scan ends at the first '[' either way, so an unknown bracket
                                // text falls through to the one-character delete below.
                                break;
                            }
                        }
                    }
                }
                // When no face key was removed, only the character just before the cursor is
                // deleted.
                if (!isDelete) {
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onSendClick() {
                // The length is checked before trimming, and an empty field shows the
                // input_empty_alert toast instead of sending.
                if (inputEditText.getText().length() > 0) {
                    //直接发送
                    sendText();
                } else {
                    ToastUtils.showToast(AppEnv.getContext(), AppEnv.getContext().getResources().getString(R.string.input_empty_alert));
                }
            }
        });
        // replace swaps out whichever panel was in more_groups, such as the gift fragment.
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state.
        fragmentManager.beginTransaction().replace(R.id.more_groups, faceFragment).commitAllowingStateLoss();
        if (chatInputHandler != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatInputHandler.scrollToBottom();
                }
            }, 100);
        }
    }

    private void showMoreFragment(String name) {
        // The state is set to 4 even when no gift fragment can be obtained; in that case the
        // method returns with the container hidden.
        hideSoftInput();
        currentState = 4;
        // The listener is asked only until it returns a fragment; that fragment is reused on every
        // later opening.
        if (moreFragment == null && inputLayoutListener != null) {
            moreFragment = inputLayoutListener.getGiftFragment();
        }
        if (moreFragment == null) {
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        moreContainer.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        fragmentManager.beginTransaction().replace(R.id.more_groups, moreFragment).commitAllowingStateLoss();
        // An ImGiftFragment is told that it is shown and which entry opened it, such as "礼物按钮"
        // from the gift button or the name passed to showGift.
        if (moreFragment instanceof ImGiftFragment) {
            ((ImGiftFragment) moreFragment).onGiftPanelShown();
            ((ImGiftFragment) moreFragment).setSource(name);
        }
        if (chatInputHandler != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatInputHandler.scrollToBottom();
                }
            }, 100);
        }
        // onGiftShown runs last, after the panel has been committed and the scroll has been
        // posted.
        if (inputLayoutListener != null) {
            inputLayoutListener.onGiftShown();
        }
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput2() {
        LivingLog.i(TAG, "showSoftInput");
        // Collapses any open panel, leaves voice mode and sets state 1, and only then asks the
        // input method to show the keyboard for the focused edit text.
        moreContainer.setVisibility(View.GONE);
        voiceSwitchButton.setImageResource(R.drawable.common_icon_chatbox_yuyinxiaoxi);
        inputEditText.setVisibility(View.VISIBLE);
        pressToTalkText.setVisibility(View.GONE);
        currentState = 1;
        voiceSwitchButton.setImageResource(R.drawable.common_icon_chatbox_yuyinxiaoxi);
        faceButton.setImageResource(R.drawable.common_icon_chatbox_biaoqing);
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
        if (chatInputHandler != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatInputHandler.scrollToBottom();
                }
            }, 200);
        }
    }

    /**
     * 切换聊天模式
     * @param voiceMode 是不是切换为语音
     */
    private void setVoiceMode(boolean voiceMode) {
        // Voice mode makes the edit text INVISIBLE rather than GONE, so it keeps its space while
        // the press-to-talk text is shown. The switch icon then shows a keyboard for the way back.
        if (voiceMode) {
            inputEditText.setVisibility(View.INVISIBLE);
            pressToTalkText.setVisibility(View.VISIBLE);
            voiceSwitchButton.setImageResource(R.drawable.common_icon_chatbox_keyboard);
        } else {
            inputEditText.setVisibility(View.VISIBLE);
            pressToTalkText.setVisibility(View.GONE);
            voiceSwitchButton.setImageResource(R.drawable.common_icon_chatbox_yuyinxiaoxi);
        }
    }

    public TextView getPressToTalkText() {
        return pressToTalkText;
    }

    /**
     * In voice mode (2) nothing changes and the press-to-talk bar stays. Any other state hides the
     * keyboard and panel and drops to state 0.
     */
    public void resetInputState() {
        if (currentState != 2) {
            hideSoftInput();
        }
    }

    public void setChatInputHandler(ChatInputHandler handler) {
        chatInputHandler = handler;
    }

    /**
     * 为礼物界面和表情包设置 管理器
     */
    public void setFragmentManager(FragmentManager fm) {
        // When this is left null, the panel methods use activity.getSupportFragmentManager() the
        // first time a panel is shown.
        fragmentManager = fm;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListeners() {
        // Every bottom button shares onClick, which dispatches on the view id.
        voiceButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        voiceSwitchButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        // Any touch on the field calls showSoftInput2, moves included. It returns false so the
        // EditText still handles the touch itself, for example to place the cursor.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSoftInput2();
                return false;
            }
        });
        inputEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 4 sends the text and consumes the event; any other action
                // returns false and keeps the default handling.
                if (4 == actionId) {
                    if (inputEditText.getText().length() > 0) {
                        //直接发送
                        sendText();
                    } else {
                        ToastUtils.showToast(AppEnv.getContext(), AppEnv.getContext().getResources().getString(R.string.input_empty_alert));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * @param s EditText输入内容改变后的回调
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only text skips both the scroll and the emoji handling.
        if (TextUtils.isEmpty(s.toString().trim())) {
            return;
        }
        // Scrolling happens only when wrapping changes the line count, for example from 1 to 2
        // lines, not on every key.
        if (inputEditText.getLineCount() != lastLineCount) {
            lastLineCount = inputEditText.getLineCount();
            if (chatInputHandler != null) {
                chatInputHandler.scrollToBottom();
            }
        }
        if (!TextUtils.equals(lastText, inputEditText.getText().toString())) {
            FaceManager.handleEmojiText(inputEditText, inputEditText.getText().toString(), true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved before each edit so afterTextChanged can skip emoji handling when the text ends up
        // unchanged.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow reads the same flag to remove the listener, so restricted is read
        // at both attach and detach.
        if (!restricted){
            addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onClick(View v) {
        LivingLog.e(TAG, "onClick id:" + v.getId() + "|voice_input_switch:" + R.id.voice_input_switch + "|face_btn:" + R.id.face_btn + "|more_btn:" + R.id.more_btn + "|mCurrentState:" + currentState + "|mMoreInputEvent:" + mMoreInputEvent);

        switch (v.getId()) {
            case R.id.chat_gift:
                // Tapping the gift button while its panel is open (state 4) closes it. Otherwise
                // it leaves voice mode and opens the gift panel with the source "礼物按钮".
                if (currentState == 4) {
                    hideSoftInput();
                } else {
                    EventManager.onEvent("1v1_gift_click");
                    setVoiceMode(false);
                    showMoreFragment("礼物按钮");
                }
                // Reported in both branches, since either way the bar ends up outside voice mode.
                notifyVoiceModeChanged(false);
                break;
            case R.id.chat_voice:
                // Voice and video taps reach the listener only while enabled; after
                // setInputRestricted(true) they show a toast instead.
                if (voiceEnabled) {
                    if (inputLayoutListener != null) {
                        inputLayoutListener.onVoiceClicked();
                    }
                } else {
                    ToastUtils.showToast(AppEnv.getContext(), "对方关闭了语音~");
                }
                break;
            case R.id.chat_video:
                if (videoEnabled) {
                    if (inputLayoutListener != null) {
                        inputLayoutListener.onVideoClicked();
                    }
                } else {
                    ToastUtils.showToast(AppEnv.getContext(), "对方关闭了视频~");
                }
                break;
            case R.id.chat_pic:
                if (inputLayoutListener != null) {
                    inputLayoutListener.onPicClicked();
                }
                break;
            // The switch toggles voice mode. From voice (2) it goes back to typing with the
            // keyboard. From the emoji panel (3) it only collapses the panel, and from any other
            // state it calls hideSoftInput first. Each path logs an analytics event naming the
            // direction.
            case R.id.voice_input_switch:
                if (currentState == 2) {
                    showSoftInput2();
                    setVoiceMode(false);
                    currentState = 1;
                    notifyVoiceModeChanged(false);
                    EventManager.onEventWithValue("message_switch_button", "切换文本");
                } else if (currentState == 3) {
                    moreContainer.setVisibility(View.GONE);
                    setVoiceMode(true);
                    currentState = 2;
                    // The face icon goes back to the emoji icon, because it showed a keyboard
                    // while the emoji panel was open.
                    faceButton.setImageResource(R.drawable.common_icon_chatbox_biaoqing);
                    notifyVoiceModeChanged(true);
                    EventManager.onEventWithValue("message_switch_button", "切换语音");
                } else {
                    hideSoftInput();
                    setVoiceMode(true);
                    currentState = 2;
                    faceButton.setImageResource(R.drawable.common_icon_chatbox_biaoqing);
                    notifyVoiceModeChanged(true);
                    EventManager.onEventWithValue("message_switch_button", "切换语音");
                }
                break;
            // The face button toggles between the emoji panel and the keyboard. From voice mode it
            // restores the text field first, from state 3 it reopens the keyboard, and otherwise
            // it opens the panel. Its icon shows a keyboard while the panel is open.
            case R.id.face_btn:
                if (currentState == 2) {
                    faceButton.setImageResource(R.drawable.common_icon_chatbox_keyboard);
                    setVoiceMode(false);
                    showFaceView();
                } else if (currentState == 3) {
                    faceButton.setImageResource(R.drawable.common_icon_chatbox_biaoqing);
                    showSoftInput2();
                    currentState = 1;
                } else {
                    faceButton.setImageResource(R.drawable.common_icon_chatbox_keyboard);
                    showFaceView();
                }
                notifyVoiceModeChanged(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the text watcher that initListeners added.
        inputEditText.removeTextChangedListener(this);
        if (!restricted){
            removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * Sets the bottom view's bottom margin to 12 dp only when its params support margins, then
     * hides the extra input view, the voice switch and the record timer.
     */
    public void resetBottomLayout() {
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = DisplayUtils.dip2px(12);
        }
        inputExtraView.setVisibility(View.GONE);
        voiceSwitchButton.setVisibility(View.GONE);
        recordTimer.setVisibility(View.GONE);
    }

    /**
     * Restricting turns off voice and video taps and deselects the video and picture buttons, and
     * lifting it restores both. The attach and detach hooks read restricted at the moment they
     * run.
     */
    public void setInputRestricted(boolean inputRestricted) {
        this.restricted = inputRestricted;
        if (inputRestricted) {
            voiceEnabled = false;
            videoEnabled = false;
            if (videoButton != null) {
                videoButton.setSelected(false);
            }
            if (picButton != null) {
                picButton.setSelected(false);
            }
        } else {
            voiceEnabled = true;
            videoEnabled = true;
            if (videoButton != null) {
                videoButton.setSelected(true);
            }
            if (picButton != null) {
                picButton.setSelected(true);
            }
        }
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setRecordTime(long time) {
        recordTimer.setTime(time);
    }

    /**
     * Enters voice mode like the switch button does, but does not call hideSoftInput, notify the
     * listener or log an event.
     */
    public void switchToVoice() {
        moreContainer.setVisibility(View.GONE);
        setVoiceMode(true);
        currentState = 2;
        faceButton.setImageResource(R.drawable.common_icon_chatbox_biaoqing);
    }

    public void showGift(String name) {
        // Opens the gift panel with name as the ImGiftFragment source. Unlike the gift button, it
        // does not leave voice mode or report a mode change.
        showMoreFragment(name);
    }

    public void setInputHint(String hint) {
        if (inputEditText != null) {
            inputEditText.setHint(hint);
        }
    }

    public void setMoreSelected(boolean moreSelected) {
        // The gift button's selected state follows the flag, and is skipped if the button is not
        // bound.
        this.moreSelected = moreSelected;
        if (giftButton != null) {
            giftButton.setSelected(moreSelected);
        }
    }

}
