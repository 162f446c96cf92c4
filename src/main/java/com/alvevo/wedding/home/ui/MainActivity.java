package com.alvevo.wedding.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.base.WeakHandler;
import com.bralefen.baseui.immerse.ImmerseConfig;
import com.bralefen.baseui.permission.PermissionManager;
import com.bralefen.env.AppEnv;
import com.bralefen.imageloader.FrescoImageLoader;
import com.bralefen.location.LocationLite;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.LogManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.request.CommonError;
import com.bralefen.statistics.Statistics;
import com.bralefen.utils.DeviceUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ThreadUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.UserUtils;
import com.alvevo.ViewModelProviders;
import com.alvevo.lib_tencent_cos.STSTokenManager;
import com.alvevo.lover.R;
import com.alvevo.wedding.BaseApplication;
import com.alvevo.wedding.WDImageURLKt;
import com.alvevo.wedding.base.DeviceState;
import com.alvevo.wedding.base.SnackBarActivity;
import com.alvevo.wedding.base.SnackBean;
import com.alvevo.wedding.baseui.ConfirmDialog;
import com.alvevo.wedding.baseui.ConfirmDialogListener;
import com.alvevo.wedding.baseui.CustomAlertDialog;
import com.alvevo.wedding.baseui.NoDoubleClickListener;
import com.alvevo.wedding.config.ConfigGetEvent;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.config.UserPermissionService;
import com.alvevo.wedding.constants.ActivityConstants;
import com.alvevo.wedding.constants.KotlinFunKt;
import com.alvevo.wedding.cp.model.CPFeedbackService;
import com.alvevo.wedding.cp.model.MsgIMLinkInviteBean;
import com.alvevo.wedding.dispatch.OfflineDispatchManager;
import com.alvevo.wedding.dispatch.model.PermissionGetEvent;
import com.alvevo.wedding.home.InviteRecordChangeListener;
import com.alvevo.wedding.home.InviteRecordManager;
import com.alvevo.wedding.home.model.ActiveDotService;
import com.alvevo.wedding.home.model.ActiveOaidService;
import com.alvevo.wedding.home.model.FirstLoginDotService;
import com.alvevo.wedding.home.model.GlobalMatchManager;
import com.alvevo.wedding.home.model.MainViewModel;
import com.alvevo.wedding.home.model.PluginDotService;
import com.alvevo.wedding.live.model.LiveService;
import com.alvevo.wedding.location.LocationRequestManagerKt;
import com.alvevo.wedding.login.CompleteRegInfoActivity;
import com.alvevo.wedding.login.OneKeyLoginActivity;
import com.alvevo.wedding.login.model.LoginService;
import com.alvevo.wedding.message.MsgUtil;
import com.alvevo.wedding.message.WedChatListener;
import com.alvevo.wedding.message.WedChatManager;
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean;
import com.alvevo.wedding.message.msgbean.MsgIMBean;
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean;
import com.alvevo.wedding.message.msgbean.MsgIMImageBean;
import com.alvevo.wedding.message.msgbean.MsgIMInteractBean;
import com.alvevo.wedding.message.msgbean.MsgIMTXBean;
import com.alvevo.wedding.message.msgbean.MsgIMTextBean;
import com.alvevo.wedding.message.msgbean.MsgLinkInviteBean;
import com.alvevo.wedding.message.msgbean.MsgToastBean;
import com.alvevo.wedding.message.msgbean.UserOperatorPrivilegeBean;
import com.alvevo.wedding.message.tencentim.conversation2.ConversationUnreadListener;
import com.alvevo.wedding.message.tencentim.conversation2.MessageUnreadListener;
import com.alvevo.wedding.message.tencentim.conversation2.StateCache;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationInfo;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationUnreadManager;
import com.alvevo.wedding.message.tencentim.sweet.SweetCache;
import com.alvevo.wedding.message.tpns.TPNSMessageManager;
import com.alvevo.wedding.message2.ChatBusyManager;
import com.alvevo.wedding.message2.RecommendChatManager;
import com.alvevo.wedding.message2.RecommendManager;
import com.alvevo.wedding.party.PartyManager;
import com.alvevo.wedding.party.PartyUnreadListener;
import com.alvevo.wedding.party.ui.DialogNewbieParty;
import com.alvevo.wedding.popup.UserRemindManager;
import com.alvevo.wedding.remind.UserRemindActivity;
import com.alvevo.wedding.setting.model.PrivacyViewModel;
import com.alvevo.wedding.statistics.EventManager;
import com.alvevo.wedding.upgrade.Upgrade;
import com.alvevo.wedding.user.UserCompleteInfo;
import com.alvevo.wedding.user.UserManager;
import com.alvevo.wedding.user.model.UserChangeEvent;
import com.alvevo.wedding.user.model.UserDetailBean;
import com.alvevo.wedding.user.model.UserDetailService;
import com.alvevo.wedding.utils.FuDeviceUtils;
import com.alvevo.wedding.utils.LiveTypeUtilKt;
import com.alvevo.wedding.utils.RingerModeChangeReceiver;
import com.alvevo.wedding.wallet.model.BalanceService;
import com.alvevo.wedding.wallet.model.FirstChargeCheckService;
import com.alvevo.wedding.watch.EnterLiveHelper;
import com.alvevo.wedding.watch.InviteEventManagerKt;
import com.alvevo.wedding.watch.bean.LiveBannerBean;
import com.alvevo.wedding.watch.bean.LiveBannerItemBean;
import com.alvevo.wedding.watch.model.FreeCardService;
import com.alvevo.wedding.watch.ui.DialogActivityAnchorInvite;
import com.alvevo.wedding.watch.ui.DialogActivityExclusiveApplyInvite;
import com.alvevo.wedding.watch.ui.DialogActivityProomInvite;
import com.openglesrender.Utils.FUConfig;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen that hosts five tab fragments and routes custom IM messages to snack banners and
 * invite dialogs. It runs two timed tasks through a WeakHandler.
 */
public class MainActivity extends SnackBarActivity
        implements View.OnClickListener, WeakHandler.IHandler {
    /**
     * Handler message codes. Party refresh repeats every 20 s while resumed, and the user check
     * repeats every 15 s only while it still has work to do.
     */
    private static final int MSG_REFRESH_PARTY = 1001;
    private static final int MSG_REQUEST_USER = 2001;

    private long lastResumeTime = 0L;
    /**
     * Set from elapsedRealtime in onStop and back to 0 in onStart. Because it uses
     * elapsedRealtime, changes to the wall clock do not affect the five-minute check.
     */
    private long stopTime = 0L;
    private WeakHandler handler = new WeakHandler(this);
    private long partyRefreshInterval = 20 * 1000L;
    private long userCheckInterval = 15 * 1000L;
    TextView tabMain;
    TextView tabDynamic;
    TextView tabMeet;
    TextView tabMine;
    TextView unreadImView;
    TextView unreadInteractView;
    private View meetTabIndicator;

    /**
     * True from onStop until onStart. Invites that arrive in that window are only recorded, with
     * no dialog.
     */
    private boolean isStopped = false;
    /**
     * Set in onCreate while the first-login report is still pending. The first onResume then
     * delays its refresh by 5 s and clears the flag.
     */
    private boolean firstLoginPending = false;
    private boolean unusedFlag = false;
    private ConfirmDialog noticeDialog;
    private SimpleDraweeView messageAvatar;
    private Banner banner;
    private UserRemindView userRemindView;
    private IMFloatRecommendView imRecommendView;
    private RingerModeChangeReceiver ringerModeReceiver;

    TextView tabMessage;
    TextView selectedTab;
    Fragment mainFragment;
    Fragment trendFragment;
    Fragment meetFragment;
    Fragment messageFragment;
    Fragment mineFragment;
    Fragment currentFragment;

    private MainViewModel viewModel;
    private long lastImUnreadCount = 0L;

    /**
     * Back press leads here instead of closing. The cancel button, labelled as giving up, finishes
     * the activity. The confirm button keeps searching, so its callback stays empty.
     */
    private void showGiveUpDialog() {
        ConfirmDialog dialog = new ConfirmDialog(
                this,
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
        dialog.setTitleText("确定要放弃寻找朋友吗？");
        dialog.setCancelText("确认放弃");
        dialog.setConfirmText("继续寻找");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Hides the current fragment, then shows the target if it is already added under the tag, or
     * adds it to main_container otherwise. commitAllowingStateLoss lets a switch made after state
     * was saved go through without throwing. executePendingTransactions applies it at once, so
     * code that runs right after sees the fragment attached. When finishing, nothing is committed,
     * but currentFragment is still updated.
     */
    private void switchFragment(FragmentManager fragmentManager,
                                Fragment target, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null && target != currentFragment) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded() && fragmentManager.findFragmentByTag(tag) != null) {
            transaction.show(target);
        } else {
            transaction.add(R.id.main_container, target, tag);
        }
        // 再次点击当前Tab时刷新
        if (target == currentFragment
                && currentFragment instanceof TapRefreshListener) {
            ((TapRefreshListener) currentFragment).onTapRefresh();
        }
        // This must stay after the re-tap check, which compares against the previous fragment.
        currentFragment = target;
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        updateTabState();
    }

    /**
     * Tab indices are main 0, trend 1, meet 2, message 3, mine 4, and onClick's isCurrentTab calls
     * use the same numbers. Each fragment is created once, and its title list is fixed at that
     * point, so later changes to hidden mode or guest status do not change it.
     */
    private void showMainTab() {
        viewModel.setCurrentTab(0);
        if (mainFragment == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(StringUtils.getString(R.string.home_main_recommend));
            if (GlobalConfigService.Companion.isHide()) {
                list.add(StringUtils.getString(R.string.home_meet_hailiao));
            } else {
                list.add(StringUtils.getString(R.string.home_main_same_city));
            }
            mainFragment = MainFragment.newInstance(list);
        }
        switchFragment(getSupportFragmentManager(), mainFragment,
                "home_main");
        // Only the main and meet tabs enable the five-minute refresh in onStart.
        viewModel.setCanAutoRefresh(true);
    }

    private void showTrendTab() {
        viewModel.setCurrentTab(1);
        if (trendFragment == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(StringUtils.getString(R.string.home_main_dynamic));
            trendFragment = TrendFragment.newInstance(list);
        }
        switchFragment(getSupportFragmentManager(), trendFragment,
                "home_trend");
        viewModel.setCanAutoRefresh(false);
    }

    private void showMeetTab() {
        viewModel.setCurrentTab(2);
        if (meetFragment == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(StringUtils.getString(R.string.home_meet_video));
            meetFragment = MeetFragment.Companion.newInstance(list);
        }
        switchFragment(getSupportFragmentManager(), meetFragment,
                "home_meet");
        viewModel.setCanAutoRefresh(true);
    }

    private void showMessageTab() {
        viewModel.setCurrentTab(3);
        // Hidden mode gets one title. Otherwise a logged-in user gets four and a guest gets three,
        // with no not-reply title.
        if (messageFragment == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(StringUtils.getString(R.string.home_im_message));
            if (!GlobalConfigService.Companion.isHide()) {
                list.add(StringUtils.getString(R.string.home_im_sweet));
                if (!UserManager.INSTANCE.isGuest()) {
                    list.add(StringUtils.getString(R.string.home_im_not_reply));
                }
                list.add(StringUtils.getString(R.string.home_im_call));
            }
            messageFragment = MessageFragment.newInstance(list);
        }
        switchFragment(getSupportFragmentManager(), messageFragment,
                "home_msg");
        viewModel.setCanAutoRefresh(false);
    }

    private void showMineTab() {
        viewModel.setCurrentTab(4);
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance(
                    "", "");
        }
        switchFragment(getSupportFragmentManager(), mineFragment,
                "home_mine");
        viewModel.setCanAutoRefresh(false);
    }

    // 处于勿扰状态时提示切换至在线
    private void showDisturbDialog() {
        // Reached from a runnable posted with a 500 ms delay in onCreate, by which time the
        // activity may be gone.
        if (isDestroyed()) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(
                this,
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The value passed is false, and the callback ignores the returned bean.
                        boolean close = false;
                        new UserDetailService().setNotDisturb(close, new Function1<UserDetailBean, Unit>() {
                            @Override
                            public Unit invoke(UserDetailBean userDetailBean) {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.setTitleText(StringUtils.getString(R.string.disturb_title));
        dialog.setContentText("您处于勿扰状态，是否切换至在线状态？");
        dialog.setCancelText("否");
        dialog.setConfirmText("切换");
        dialog.show();
    }

    private void showMessageNoticeDialog() {
        if (isDestroyed()) {
            return;
        }

        // The dialog is built once and reused. Agree stores true and disagree stores false, and it
        // is marked as shown each time it is displayed.
        if (noticeDialog == null) {
            noticeDialog = new ConfirmDialog(
                    this,
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            boolean close = true;
                            PrivacyViewModel.setMessageNoticeEnabled(close);
                        }

                        @Override
                        public void onCancel() {
                            boolean close = false;
                            PrivacyViewModel.setMessageNoticeEnabled(close);
                        }
                    });
            noticeDialog.setTitleText("为避免错过重要通知消息，已开启\n发送消息通知功能");
            noticeDialog.setContentText("消息通知可在【我的】-【设置】中配置");
            noticeDialog.setCancelText("不同意");
            noticeDialog.setConfirmText("同意");
        }
        noticeDialog.show();
        boolean showMessageNoticeDialog = true;
        PrivacyViewModel.setNoticeDialogShown(showMessageNoticeDialog);
    }

    private boolean shouldShowNoticeDialog() {
        return false;
    }

    private void showNewbiePartyDialog(String type) {
        new DialogNewbieParty(this, type).show();
    }

    /**
     * Can be reached from an asynchronous report callback after the activity has begun finishing.
     * The dialog has no cancel button.
     */
    private void showErrorDialog(String error) {
        if (isFinishing()) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(this, null);
        boolean cancel = false;
        dialog.setShowCancel(cancel);
        dialog.setContentText(error);
        dialog.setTitleText("异常操作提醒");
        dialog.show();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the existing task, so MainActivity becomes its
     * only activity. This also lets callers outside an activity start it.
     */
    public static void launchClearTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * A null or empty tab leaves the extra out entirely.
     */
    public static void launchWithTab(Context context, String tab) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("key_tab", tab);
        }
        context.startActivity(intent);
    }

    /**
     * These listeners are kept in fields so the same instance is passed to both add and remove. A
     * new lambda would not match when it is removed in onDestroy.
     */
    private MessageUnreadListener messageUnreadListener = size -> updateImUnread(size);

    private PartyUnreadListener partyUnreadListener = size -> updatePartyUnread(size);

    private InviteRecordChangeListener inviteRecordListener = (recordList, expiredRecordList) -> {
    };

    private WedChatListener wedChatListener = msg -> handleCustomMessage(msg);

    /**
     * Chat-like types raise a snack only for messages not sent by this user and only outside
     * hidden mode. The invite types need isInviteEnabled and ignore operations by this user. Using
     * return instead of break makes no difference here, because nothing runs after the switch.
     */
    private void handleCustomMessage(BaseCustomMsgBean msg) {
        if (msg == null) {
            return;
        }
        MsgUtil msgUtil = MsgUtil.INSTANCE;
        switch (msg.getType()) {
            case 101:
            case 194:
            case 196:
            case 197: {
                MsgIMTextBean msgIMTextBean = msgUtil.parseMsgBean(msg, MsgIMTextBean.class);
                if (msgIMTextBean != null && !msgIMTextBean.isSelf() && !GlobalConfigService.Companion.isHide()) {
                    EventBusManager.getInstance().getEventBus().post(new SnackBean(10000, msgIMTextBean, false));
                }
                break;
            }
            case 102: {
                MsgIMBean msgIMGiftBean = MsgIMGiftBean.Companion.parseGiftBean(msg);
                if (msgIMGiftBean != null && !msgIMGiftBean.isSelf() && !GlobalConfigService.Companion.isHide()) {
                    EventBusManager.getInstance().getEventBus().post(new SnackBean(10000, msgIMGiftBean, false));
                }
                break;
            }
            case 103: {
                MsgIMImageBean msgIMImageBean = msgUtil.parseMsgBean(msg, MsgIMImageBean.class);
                if (msgIMImageBean != null && !msgIMImageBean.isSelf() && !GlobalConfigService.Companion.isHide()) {
                    EventBusManager.getInstance().getEventBus().post(new SnackBean(10000, msgIMImageBean, false));
                }
                break;
            }
            case 174: {
                // 连麦邀请图文
                MsgIMLinkInviteBean msgIMLinkInviteBean = msgUtil.parseMsgBean(msg, MsgIMLinkInviteBean.class);
                if (msgIMLinkInviteBean != null && !msgIMLinkInviteBean.isSelf() && !GlobalConfigService.Companion.isHide()) {
                    EventBusManager.getInstance().getEventBus().post(new SnackBean(10000, msgIMLinkInviteBean, false));
                }
                break;
            }
            // Only handled when the message already arrived as an MsgIMTXBean. There is no break,
            // so a -4 message is then parsed again as an interact bean and can post two
            // SnackBeans.
            case -4:
                if (msg instanceof MsgIMTXBean) {
                    MsgIMTXBean msgIMTXBean = (MsgIMTXBean) msg;
                    if (!msgIMTXBean.isSelf() && !GlobalConfigService.Companion.isHide()) {
                        EventBusManager.getInstance().getEventBus().post(new SnackBean(10000, msgIMTXBean, false));
                    }
                }
                // 继续按互动消息处理
            case 153:
            case 154: {
                // 互动消息
                MsgIMInteractBean msgIMInteractBean = msgUtil.parseMsgBean(msg, MsgIMInteractBean.class);
                if (msgIMInteractBean != null && !msgIMInteractBean.isSelf() && !GlobalConfigService.Companion.isHide()) {
                    EventBusManager.getInstance().getEventBus().post(new SnackBean(10000, msgIMInteractBean, false));
                }
                break;
            }
            case 203: {
                if (!UserManager.INSTANCE.isInviteEnabled()) {
                    return;
                }
                // 主播连麦邀请
                MsgLinkInviteBean inviteBean = msgUtil.parseMsgBean(msg, MsgLinkInviteBean.class);
                if (inviteBean == null) {
                    return;
                }
                UserOperatorPrivilegeBean operateBy = inviteBean.getOperate_by();
                if (operateBy != null && TextUtils.equals(operateBy.getUid(), UserUtils.getUserId())) {
                    // 忽略自己发起的操作
                    return;
                }
                // Applied invites are never recorded. Only an exclusive-live invite opens the
                // apply dialog, and only when neither the exclusive nor the watch activity is
                // active. All other applied invites are dropped.
                if (inviteBean.isApplied()) {
                    if (ActivityConstants.isInviteDialogShowing()) {
                        return;
                    }
                    if (LiveTypeUtilKt.isExclusiveLive(inviteBean.getLive_type())) {
                        if (!ActivityConstants.isExclusiveActivityActive() && !ActivityConstants.isWatchActivityActive()) {
                            DialogActivityExclusiveApplyInvite.start(this, inviteBean);
                        }
                    }
                    return;
                }
                if (ActivityConstants.isInviteDialogShowing()
                        || BaseApplication.getInstance().isBackground()
                        || ActivityConstants.isLiveActivityActive()) {
                    // 当前无法弹窗，仅记录邀请
                    InviteRecordManager.INSTANCE.addRecord(inviteBean, true);
                    return;
                }
                // Past the checks above, the app is not in the background, so this branch covers
                // MainActivity being stopped while another screen is in front.
                if (isStopped) {
                    // 不在前台，不拉起弹窗
                    InviteRecordManager.INSTANCE.addRecord(inviteBean, true);
                } else {
                    String inviterId = null;
                    if (operateBy != null) {
                        inviterId = operateBy.getUid();
                    }
                    // The show report goes out before the dialog starts. The record's flag is
                    // false only when a dialog was actually started.
                    InviteEventManagerKt.reportInviteShow(inviteBean.getLive_type(), inviteBean.getSource(), inviterId);
                    DialogActivityAnchorInvite.start(this, inviteBean);
                    InviteRecordManager.INSTANCE.addRecord(inviteBean, false);
                }
                break;
            }
            // Same flow as 203 but with no applied-dialog path and no show report. It is blocked
            // while the proom activity is active.
            case 303: {
                if (!UserManager.INSTANCE.isInviteEnabled()) {
                    return;
                }
                MsgLinkInviteBean msgLinkInviteBean303 = msgUtil.parseMsgBean(msg, MsgLinkInviteBean.class);
                if (msgLinkInviteBean303 == null) {
                    return;
                }
                UserOperatorPrivilegeBean operateBy303 = msgLinkInviteBean303.getOperate_by();
                if (operateBy303 != null && TextUtils.equals(operateBy303.getUid(), UserUtils.getUserId())) {
                    // 忽略自己发起的操作
                    return;
                }
                if (msgLinkInviteBean303.isApplied()) {
                    return;
                }
                if (ActivityConstants.isInviteDialogShowing()
                        || BaseApplication.getInstance().isBackground()
                        || ActivityConstants.isProomActivityActive()) {
                    // 当前无法弹窗，仅记录邀请
                    InviteRecordManager.INSTANCE.addRecord(msgLinkInviteBean303, true);
                    return;
                }
                if (isStopped) {
                    InviteRecordManager.INSTANCE.addRecord(msgLinkInviteBean303, true);
                } else {
                    DialogActivityProomInvite.start(this, msgLinkInviteBean303);
                    InviteRecordManager.INSTANCE.addRecord(msgLinkInviteBean303, false);
                }
                break;
            }
            case 503: {
                if (!UserManager.INSTANCE.isInviteEnabled()) {
                    return;
                }
                MsgLinkInviteBean msgLinkInviteBean = msgUtil.parseMsgBean(msg, MsgLinkInviteBean.class);
                if (msgLinkInviteBean == null) {
                    return;
                }
                // Unlike 303, this type is ignored unless the live type is proom.
                if (!LiveTypeUtilKt.isProomLive(msgLinkInviteBean.getLive_type())) {
                    return;
                }
                UserOperatorPrivilegeBean operateBy = msgLinkInviteBean.getOperate_by();
                if (operateBy != null && TextUtils.equals(operateBy.getUid(), UserUtils.getUserId())) {
                    // 忽略自己发起的操作
                    return;
                }
                if (msgLinkInviteBean.isApplied()) {
                    return;
                }
                if (ActivityConstants.isInviteDialogShowing()
                        || BaseApplication.getInstance().isBackground()
                        || ActivityConstants.isProomActivityActive()) {
                    // 当前无法弹窗，仅记录邀请
                    InviteRecordManager.INSTANCE.addRecord(msgLinkInviteBean, true);
                    return;
                }
                if (isStopped) {
                    InviteRecordManager.INSTANCE.addRecord(msgLinkInviteBean, true);
                } else {
                    DialogActivityProomInvite.start(this, msgLinkInviteBean);
                    InviteRecordManager.INSTANCE.addRecord(msgLinkInviteBean, false);
                }
                break;
            }
            // Only toasts whose receiver uid matches the logged-in uid are posted.
            case 401: {
                // Toast
                MsgToastBean msgToastBean = msgUtil.parseMsgBean(msg, MsgToastBean.class);
                if (msgToastBean != null && msgToastBean.getReceiver() != null) {
                    // 自己的Toast消息
                    if (TextUtils.equals(msgToastBean.getReceiver().getUid(), UserUtils.getUserId())) {
                        EventBusManager.getInstance().getEventBus().post(new SnackBean(5000, msgToastBean, false));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null or empty list stops and hides the banner. A non-empty list always gets an adapter,
     * but the banner is only made visible for non-anchors, so an anchor's banner keeps its current
     * visibility.
     */
    private void updateBanner(LiveBannerBean bannerBean) {
        if (banner == null) {
            return;
        }

        if (bannerBean == null || bannerBean.getList() == null ||
                bannerBean.getList().size() == 0) {
            banner.stop();
            banner.setVisibility(View.GONE);
        } else {
            if (!UserManager.INSTANCE.isAnchor()) {
                banner.setVisibility(View.VISIBLE);
            }
            ActivityBannerAdapter adapter = new ActivityBannerAdapter(bannerBean.getList(), "首页左下角", true);
            banner.setAdapter(adapter);
        }
    }

    /**
     * Only the first item is used. Outside hidden mode this method never changes visibility;
     * updateRecommendVisibility decides that.
     */
    private void updateRecommendFloat(LiveBannerBean recommendBannerBean) {

        if (!GlobalConfigService.Companion.isHide()) {
            if (recommendBannerBean.hasData()) {
                LiveBannerItemBean bean = recommendBannerBean.getList().get(0);
                if (bean != null) {
                    imRecommendView.setData(bean.getImage(), bean.getSchema());
                }
            }
        } else {
            imRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * In hidden mode and for guests this returns without touching the view, which keeps its
     * current visibility. The view is shown only when it already has data.
     */
    private void updateRecommendVisibility(Boolean visible) {
        if (GlobalConfigService.Companion.isHide()) {

            return;
        }

        if (UserManager.INSTANCE.isGuest()) {

            return;
        }

        if (visible) {
            if (imRecommendView.hasData()) {
                imRecommendView.setVisibility(View.VISIBLE);
            }
        } else {
            imRecommendView.setVisibility(View.GONE);
        }
    }

    private void updateRemindVisibility(Boolean visible) {
        if (GlobalConfigService.Companion.isHide()) {
            return;
        }

        if (UserManager.INSTANCE.isGuest()) {
            return;
        }

        if (visible) {
            if (userRemindView != null) {
                userRemindView.setVisibility(View.VISIBLE);
            }
        } else {
            if (userRemindView != null) {
                userRemindView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so they are removed on destroy and receive
     * the latest value once started.
     */
    private void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        viewModel.getBannerData().observe(this, new Observer<LiveBannerBean>() {
            @Override
            public void onChanged(LiveBannerBean bannerBean) {
                updateBanner(bannerBean);
            }
        });

        viewModel.getRecommendFloatData().observe(this, new Observer<LiveBannerBean>() {
            @Override
            public void onChanged(LiveBannerBean recommendBannerBean) {
                updateRecommendFloat(recommendBannerBean);
            }
        });

        viewModel.getRecommendVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                updateRecommendVisibility(visible);
            }
        });

        viewModel.getRemindVisible().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                updateRemindVisibility(visible);
            }
        });
    }

    /**
     * This only changes how the tabs look. Callers switch the fragment separately.
     */
    private void selectTab(TextView tab) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
            selectedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        selectedTab = tab;
        selectedTab.setSelected(true);
        selectedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Guests get no remind count added. For example, 95 unread plus 10 reminds gives 105 and shows
     * "99+", while 42 shows "42". In hidden mode the total is forced to 0 and the badge is hidden.
     */
    private void updateImUnread(long size) {
        long total = size + (!UserManager.INSTANCE.isGuest() ? UserRemindManager.INSTANCE.getRemindCount() : 0L);
        if (GlobalConfigService.Companion.isHide()) {
            total = 0L;
        }
        if (total > 0) {
            unreadImView.setVisibility(View.VISIBLE);
            if (total > 99) {
                unreadImView.setText("99+");
            } else {
                unreadImView.setText("" + total);
            }
        } else {
            unreadImView.setVisibility(View.GONE);
        }

        lastImUnreadCount = total;
    }

    /**
     * This writes the same unreadImView as updateImUnread, so whichever runs last decides the
     * badge. For example, with party size 3 and conversation unread 5, a party user who is not an
     * anchor sees 8, and anyone else sees 5.
     */
    private void updatePartyUnread(long size) {
        long uSize = WDConversationUnreadManager.INSTANCE.getUnreadCount();
        long total = size + uSize;
        // 派对用户且非主播时，计入派对未读数
        if (UserManager.INSTANCE.isPartyUser() && !UserManager.INSTANCE.isAnchor()) {
            uSize = total;
        }
        if (GlobalConfigService.Companion.isHide()) {
            uSize = 0L;
        }
        if (uSize > 0) {
            unreadImView.setVisibility(View.VISIBLE);
            if (uSize > 99) {
                unreadImView.setText("99+");
            } else {
                unreadImView.setText("" + uSize);
            }
        } else {
            unreadImView.setVisibility(View.GONE);
        }
    }

    private void updateTabState() {
    }

    /**
     * Runs only while the message tab is not selected. The label is made INVISIBLE, not GONE, so
     * the avatar takes its place without shifting the layout. An empty avatar falls back to a male
     * or female default image.
     */
    private void updateMessageAvatar(WDConversationInfo conversationInfo) {
        if (selectedTab != tabMessage) {
            messageAvatar.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(conversationInfo.getAvatar())) {
                if (conversationInfo.isMale()) {
                    FrescoImageLoader.getInstance().displayResource(messageAvatar, R.drawable.login_icon_male_normal);
                } else {
                    FrescoImageLoader.getInstance().displayResource(messageAvatar, R.drawable.login_icon_female_normal);
                }
            } else {
                FrescoImageLoader.getInstance().loadImage(messageAvatar,
                        WDImageURLKt.toWDImageURL(conversationInfo.getAvatar()),
                        "");
            }
            tabMessage.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshUserState() {
        UserDetailBean bean = UserManager.INSTANCE.getUserDetail();
        if (bean == null) {
            return;
        }
        UserCompleteInfo completeInfo = UserManager.INSTANCE.getCompleteInfo(bean);
        viewModel.setUserInfoComplete(completeInfo.isBaseInfoComplete() && completeInfo.isExtraInfoComplete());
        updateTabState();
    }

    /**
     * Guests are skipped. This runs on every tab click, and whenever hook plugins are found it
     * reports them and shows the string returned in an error dialog.
     */
    private void checkPlugins() {
        if (UserManager.INSTANCE.isGuest()) {
            return;
        }
        List<String> plugins = DeviceUtils.getHookPlugins(this);
        if (plugins.size() > 0) {
            PluginDotService pluginDotService = new PluginDotService();
            pluginDotService.reportPlugins(plugins, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    showErrorDialog(s);
                    return null;
                }
            });
        }
    }

    /**
     * Without the permission, a request is still made on versions before Android 10 when location
     * is enabled and the cached latitude is exactly 0.
     */
    private void requestLocation() {
        PermissionManager permissionManager = new PermissionManager();
        if (permissionManager.hasLocationPermission(this)) {
            LocationRequestManagerKt.requestLocation(this, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && DeviceUtils.isLocationEnabled()
                && LocationLite.getLatitude() == 0) {
            LocationRequestManagerKt.requestLocation(this, null);
        }
    }

    /**
     * A false result means MainActivity was just launched because it was not in the task.
     */
    public static boolean ensureInTask(Context context) {
        if (!AppEnv.isMainActivityInTask()) {
            launch(context);
            LogManager.getInstance().writeLog("main-activity", "mainactivity is not in task");
            return false;
        }
        return true;
    }

    @Override
    protected ImmerseConfig getImmerseConfig() {
        return new ImmerseConfig(true, true, 0);
    }

    private void showNewbiePartyIfNeeded() {
        if (DialogNewbieParty.Companion.hasShown(1)) {
            return;
        }

        // The shown flag is set whenever show is true, even when the text is empty and no dialog
        // appears, so hasShown(1) then blocks any later attempt.
        DialogNewbieParty.Companion.requestConfig(new Function2<Boolean, String, Unit>() {
            @Override
            public Unit invoke(Boolean show, String text) {
                if (show) {
                    // 不再弹窗了
                    DialogNewbieParty.Companion.setShown(1);
                    if (!TextUtils.isEmpty(text)) {
                        showNewbiePartyDialog(text);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Each case removes any queued copy before re-arming, so at most one message of each kind is
     * waiting. The party refresh repeats every 20 s until onPause or onDestroy removes it.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_PARTY: {
                PartyManager.INSTANCE.refreshParty();
                handler.removeMessages(MSG_REFRESH_PARTY);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_PARTY, partyRefreshInterval);
                break;
            }
            // Re-armed every 15 s only while the permission is still missing or the recommend chat
            // still needs a refresh. It stops once both are satisfied, and guests never re-arm it.
            case MSG_REQUEST_USER: {
                handler.removeMessages(MSG_REQUEST_USER);
                boolean shouldRetry = false;
                if (!UserManager.INSTANCE.isGuest()) {
                    if (!UserManager.INSTANCE.hasUserPermission()) {
                        UserPermissionService service = new UserPermissionService();
                        service.requestPermission();
                        shouldRetry = true;
                    }
                    RecommendChatManager recommendChatManager = RecommendChatManager.INSTANCE;
                    if (recommendChatManager.isChatDisabled()) {
                        recommendChatManager.recheck();
                        shouldRetry = true;
                    }
                }
                if (shouldRetry) {
                    handler.sendEmptyMessageDelayed(MSG_REQUEST_USER, userCheckInterval);
                }
                break;
            }
        }
    }

    // 是否首次进入视频Tab
    public static boolean isFirstMeetTab() {
        // The default is true when the key is absent, so the indicator shows until the meet tab is
        // first clicked.
        boolean isFirst = true;
        return PreferenceManager.getBoolean("key_first_meet_tab", isFirst);
    }

    public static void setFirstMeetTab(boolean isFirst) {
        PreferenceManager.setBoolean("key_first_meet_tab", isFirst);
    }

    public static void setFirstLogin(boolean isFirst) {
        PreferenceManager.setBoolean("key_first_login", isFirst);
    }

    /**
     * Only the visible fragment receives the result. For request 10086, RESULT_OK installs, while
     * any other result closes the activity when the upgrade is forced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10086) {
            if (resultCode == Activity.RESULT_OK) {
                Upgrade.install(this,
                        false);
            } else if (Upgrade.isForce) {
                finish();
            }
        }
    }

    /**
     * super is not called, so back never closes the activity directly, only through the dialog's
     * cancel button.
     */
    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    /**
     * A tab switch is reported only when the tab actually changes, but the click event is logged
     * on every tap. The recommend float is enabled only on the main tab, and the remind view only
     * on the message tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_tab_main: {
                if (!viewModel.isCurrentTab(0)) {
                    viewModel.reportTabSwitch("yuanfen");
                }
                EventManager.onEvent("home_yuanfen_click");
                selectTab(tabMain);
                showMainTab();
                checkPlugins();
                viewModel.getRecommendVisible().setValue(true);
                viewModel.getRemindVisible().setValue(false);
                break;
            }
            case R.id.cl_home_tab_dynamic: {
                if (!viewModel.isCurrentTab(1)) {
                    viewModel.reportTabSwitch("dongtai");
                }
                EventManager.onEvent("home_dongtai_click");
                selectTab(tabDynamic);
                showTrendTab();
                checkPlugins();
                viewModel.getRecommendVisible().setValue(false);
                viewModel.getRemindVisible().setValue(false);
                break;
            }
            case R.id.cl_tab_meet: {
                if (!viewModel.isCurrentTab(2)) {
                    viewModel.reportTabSwitch("shipin");
                }
                EventManager.onEvent("home_video_click");
                selectTab(tabMeet);
                showMeetTab();
                checkPlugins();
                // Stored permanently, so the meet tab indicator stays hidden on later launches.
                setFirstMeetTab(false);
                meetTabIndicator.setVisibility(View.GONE);
                viewModel.getRecommendVisible().setValue(false);
                viewModel.getRemindVisible().setValue(false);
                break;
            }
            case R.id.cl_home_tab_message: {
                if (!viewModel.isCurrentTab(3)) {
                    viewModel.reportTabSwitch("xiaoxi");
                }
                // Undoes the swap made by updateMessageAvatar.
                if (messageAvatar.getVisibility() == View.VISIBLE) {
                    messageAvatar.setVisibility(View.INVISIBLE);
                    tabMessage.setVisibility(View.VISIBLE);
                }
                EventManager.onEvent("home_information_click");
                selectTab(tabMessage);
                showMessageTab();
                if (UserManager.INSTANCE.isPartyUser()) {
                    showNewbiePartyIfNeeded();
                }
                checkPlugins();
                viewModel.getRecommendVisible().setValue(false);
                viewModel.getRemindVisible().setValue(true);
                break;
            }
            case R.id.cl_tab_mine: {
                if (!viewModel.isCurrentTab(4)) {
                    viewModel.reportTabSwitch("wode");
                }
                EventManager.onEvent("home_my_click");
                selectTab(tabMine);
                showMineTab();
                checkPlugins();
                viewModel.getRecommendVisible().setValue(false);
                viewModel.getRemindVisible().setValue(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A restored instance is closed at once instead of being rebuilt, so the tab fragments are
     * only ever created by the show*Tab methods. Every early return must first close the onCreate
     * trace that was opened above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finish();
            ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onCreate", false);
            return;
        }

        // This exit runs before setContentView and before any listener is added. onDestroy copes
        // with it because viewModel is still null and ringerModeReceiver is unset.
        if (UserManager.INSTANCE.needCompleteInfo()) {
            // 去补充资料页面
            CompleteRegInfoActivity.start(this);
            finish();
            ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onCreate", false);
            return;
        }

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        setContentView(R.layout.activity_main);

        if (viewModel != null) {
            viewModel.init();
        }

        boolean isHide = GlobalConfigService.Companion.isHide();

        PrivacyViewModel.setPrivacyAgreed(true);

        tabMain = findViewById(R.id.tv_home_tab_main);
        tabMain.setOnClickListener(this);
        tabMeet = findViewById(R.id.tv_home_tab_meet);
        View tabMeetLayout = findViewById(R.id.cl_tab_meet);
        // Made visible only for guests outside hidden mode. Otherwise it keeps the visibility set
        // by the layout.
        if (!isHide && UserManager.INSTANCE.isGuest()) {
            tabMeetLayout.setVisibility(View.VISIBLE);
        }
        tabMeetLayout.setOnClickListener(this);
        tabDynamic = findViewById(R.id.tv_home_tab_dynamic);
        findViewById(R.id.cl_home_tab_dynamic).setOnClickListener(this);
        tabMessage = findViewById(R.id.tv_home_tab_message);
        findViewById(R.id.cl_home_tab_message).setOnClickListener(this);
        tabMine = findViewById(R.id.tv_home_tab_mine);
        findViewById(R.id.cl_tab_mine).setOnClickListener(this);

        unreadImView = findViewById(R.id.unread_im);
        unreadInteractView = findViewById(R.id.unread_interact);
        meetTabIndicator = findViewById(R.id.home_meet_tab_indicator);
        banner = findViewById(R.id.main_banner);
        userRemindView = findViewById(R.id.user_remind_view);
        messageAvatar = findViewById(R.id.sdv_message_avatar);
        imRecommendView = findViewById(R.id.message_im_recommend);

        // Together these conditions make the dynamic tab visible only in hidden mode and only for
        // non-anchors.
        if (UserManager.INSTANCE.isAnchor() || !isHide) {
            findViewById(R.id.cl_home_tab_dynamic).setVisibility(View.GONE);
        }

        if (isHide && AppEnv.isMessageTabHidden()) {
            findViewById(R.id.cl_home_tab_message).setVisibility(View.GONE);
        }

        // The initial tab is set up directly rather than through onClick, so startup sends no
        // tab-switch report and runs no plugin check.
        selectTab(tabMain);
        showMainTab();
        PrivacyViewModel.fetchPrivacySettings(settings -> Unit.INSTANCE);
        WedChatManager.INSTANCE.addListener(wedChatListener);

        observeViewModel();

        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }

        // Runs after mainFragment and the tab views exist, because the "tuijian" path casts
        // mainFragment and the "dongtai" path clicks the dynamic tab layout.
        handleIntent(getIntent());

        WDConversationUnreadManager.INSTANCE.addUnreadListener(messageUnreadListener);

        WDConversationManager wdConversationManager = WDConversationManager.INSTANCE;

        wdConversationManager.preloadConversation();

        // Only party users register here, but onDestroy clears the listener unconditionally.
        if (UserManager.INSTANCE.isPartyUser()) {
            // 派对未读数
            PartyManager.INSTANCE.setUnreadListener(partyUnreadListener);
        }

        PartyManager partyManager = PartyManager.INSTANCE;
        partyManager.loadParty();
        partyManager.checkPartyState();

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                WDConversationUnreadManager.INSTANCE.refreshUnread();
            }
        }, 1000);

        if (isFirstMeetTab()) {
            meetTabIndicator.setVisibility(View.VISIBLE);
        }

        if (UserManager.INSTANCE.isGuest()) {
            FreeCardService.Companion.requestFreeCard();
        } else {
            viewModel.requestUserData();
            // The first user check runs 15 s after creation, for non-guests only.
            handler.sendEmptyMessageDelayed(MSG_REQUEST_USER, userCheckInterval);
        }

        if (!FirstLoginDotService.Companion.isReported()) {
            // 没有首次登陆埋点
            firstLoginPending = true;
            new FirstLoginDotService().report();
        }

        EventManager.setLoginUser(UserUtils.getLoginId(), UserUtils.getLoginInfo());

        LiveService.Companion.start();

        // TPNS
        TPNSMessageManager.INSTANCE.init();

        // 弹窗逻辑
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasIntercept = false;
                if (UserManager.INSTANCE.isDisturbMode()) {
                    // 设置了勿扰，尝试提醒
                    showDisturbDialog();
                } else if (shouldShowNoticeDialog()) {
                    // 提醒消息通知
                    showMessageNoticeDialog();
                } else if (Upgrade.hasPendingUpgrade()) {
                    // 升级弹窗
                    Upgrade.markUpgradeShown();
                    final boolean isMain = true;
                    new Upgrade(MainActivity.this).checkUpgrade(isMain);
                    hasIntercept = true;
                }

                if (!hasIntercept && !UserManager.INSTANCE.isGuest()) {
                    final boolean isMain = true;
                    new Upgrade(MainActivity.this).checkUpgrade(isMain);
                }
            }
        }, 500);

        if (UserManager.INSTANCE.isRecommendEnabled()) {
            RecommendManager.INSTANCE.start();
        }

        BalanceService.Companion.refreshWallet();

        InviteRecordManager.INSTANCE.addListener(inviteRecordListener);

        LivingLog.e("off-jump", "main create");

        ActiveDotService activeDotService = new ActiveDotService();
        activeDotService.report("main");

        if (!TextUtils.isEmpty(Statistics.oaid)) {
            ActiveOaidService activeOaidService = new ActiveOaidService();
            activeOaidService.report("main");
        }

        String uid = UserUtils.getUserId();
        if (!TextUtils.isEmpty(uid)) {
            UserManager.INSTANCE.updateUid(uid);
        }

        new FirstChargeCheckService().check();

        requestLocation();

        // The first conversation drives the message-tab avatar. An empty list leaves the avatar as
        // it is. onDestroy clears this listener.
        wdConversationManager.setUnreadListener(new ConversationUnreadListener() {
            @Override
            public void onConversationsChanged(List<WDConversationInfo> conversationInfoList) {
                viewModel.getConversationList().setValue(conversationInfoList);
                if (conversationInfoList.size() > 0) {
                    updateMessageAvatar(conversationInfoList.get(0));
                }
            }
        });
        StateCache.INSTANCE.refresh();

        wdConversationManager.initCache();
        wdConversationManager.initSettings();

        SweetCache.INSTANCE.refresh();

        if (!UserManager.INSTANCE.isGuest()) {
            RecommendChatManager.INSTANCE.initData();

            // 用户提醒相关
            UserRemindManager remindManager = UserRemindManager.INSTANCE;
            remindManager.init();
            remindManager.setDuration(GlobalConfigService.Companion.getRemindDuration());
            remindManager.setIntervalSeconds(GlobalConfigService.Companion.getRemindDuration());
            // The IM badge is recomputed here too, because updateImUnread adds the remind count to
            // it.
            remindManager.getRemindTypeData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer size) {
                    if (userRemindView != null) {
                        userRemindView.setRemindType(size);
                    }

                    // IM的badge一起刷新
                    messageUnreadListener.onUnreadChanged(WDConversationUnreadManager.INSTANCE.getUnreadCount());
                }
            });

            // 根据主容器布局设置浮层显示区域
            findViewById(R.id.main_container).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left,
                                           int top,
                                           int right,
                                           int bottom,
                                           int oldLeft,
                                           int oldTop,
                                           int oldRight,
                                           int oldBottom) {
                    // Layout passes with zero width are skipped. At density 3.0, the 44 dp top
                    // offset is 132 px. The remind area is inset 10 dp on the right only, and the
                    // recommend area 8 dp on both sides.
                    if (right > left) {
                        if (userRemindView != null) {
                            int dx = DisplayUtils.dip2px(10.0f);
                            Rect r = new Rect(left,
                                    top + DisplayUtils.dip2px(44.0f),
                                    right - dx,
                                    bottom);
                            userRemindView.updateDragRect(r);
                        }
                        if (imRecommendView != null) {
                            int dx = DisplayUtils.dip2px(8.0f);
                            Rect r = new Rect(left + dx,
                                    top + DisplayUtils.dip2px(44.0f),
                                    right - dx,
                                    bottom);
                            imRecommendView.updateDragRect(r);
                        }
                    }
                }
            });

            if (!isHide && userRemindView != null) {
                userRemindView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Types 0 to 2 each log an event. Any other value opens the activity
                        // without logging one.
                        int tab = userRemindView.getRemindType();
                        if (tab == 0) {
                            EventManager.onEventWithSource("important_reminder", "新上线");
                        } else if (tab == 1) {
                            EventManager.onEventWithSource("important_reminder", "老友上线");
                        } else if (tab == 2) {
                            EventManager.onEventWithSource("important_reminder", "我的访客");
                        }
                        UserRemindActivity.start(MainActivity.this, tab);
                    }
                });
            }
        } else {
            new CPFeedbackService().check();
            ChatBusyManager.INSTANCE.initData();
        }

        DeviceState.INSTANCE.init(getApplicationContext());

        // 监听手机静音或振动
        ringerModeReceiver = new RingerModeChangeReceiver();
        // Registered here and unregistered in onDestroy. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, which the catch there absorbs.
        IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        registerReceiver(ringerModeReceiver, filter);

        // 设置FU渲染设备等级
        FUConfig.DEVICE_LEVEL = FuDeviceUtils.getDeviceLevel();
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onCreate", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MainViewModel curViewModel = viewModel;
        if (curViewModel != null) {
            curViewModel.release();
        }

        WedChatManager.INSTANCE.removeListener(wedChatListener);

        WDConversationUnreadManager.INSTANCE.removeUnreadListener(messageUnreadListener);

        WDConversationManager wdConversationManager = WDConversationManager.INSTANCE;
        wdConversationManager.setUnreadListener(null);

        PartyManager.INSTANCE.setUnreadListener(null);

        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }

        InviteRecordManager recordManager = InviteRecordManager.INSTANCE;
        recordManager.removeListener(inviteRecordListener);
        recordManager.clear();

        RecommendManager.INSTANCE.stop();

        if (!UserManager.INSTANCE.isGuest()) {
            UserRemindManager remindManager = UserRemindManager.INSTANCE;
            remindManager.getRemindTypeData().removeObservers(this);
        }

        handler.removeMessages(MSG_REQUEST_USER);
        handler.removeMessages(MSG_REFRESH_PARTY);

        // 注销手机静音或振动广播监听
        if (ringerModeReceiver != null) {
            try {
                unregisterReceiver(ringerModeReceiver);
                ringerModeReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both branches clear the STS token, log out, clear the user, open login and finish. Only the
     * toast text differs. The isFinishing guard stops a second error from opening login again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonError error) {
        if (isFinishing()) {
            return;
        }
        if (error != null) {
            if (error.isTokenInvalid() || error.isUserBlocked()) {
                STSTokenManager.INSTANCE.clear();
                LoginService loginService = new LoginService();
                loginService.logout();
                UserUtils.clearUser();
                OneKeyLoginActivity.start(this);
                ToastUtils.showToast(AppEnv.getContext(),
                        error.getErrorMessage());
                finish();
            } else if (error.isLoginElsewhere()) {
                // 账号在其他设备登录
                STSTokenManager.INSTANCE.clear();
                LoginService loginService = new LoginService();
                loginService.logout();
                UserUtils.clearUser();
                OneKeyLoginActivity.start(this);
                ToastUtils.showToast(AppEnv.getContext(), "账号在另一个设备上登录");
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

        LivingLog.e("off-jump", "main new intent");
    }

    /**
     * Called from both onCreate and onNewIntent. Tabs are switched with performClick, so they
     * produce the same reports as a user tap. Only "dongtai" and "tuijian" are recognised.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key_tab")) {
                String tab = intent.getStringExtra("key_tab");
                if ("dongtai".equals(tab)) {
                    if (trendFragment != currentFragment) {
                        findViewById(R.id.cl_home_tab_dynamic).performClick();
                    }
                } else if ("tuijian".equals(tab)) {
                    if (mainFragment != currentFragment) {
                        tabMain.performClick();
                    }
                    // This local shadows the field. The field was set by showMainTab in onCreate,
                    // so the cast target is never null here.
                    MainFragment mainFragment = (MainFragment) this.mainFragment;
                    mainFragment.selectRecommendTab(tab);
                }
            }
            if (intent.hasExtra("key_live_id")) {
                String liveId = intent.getStringExtra("key_live_id");
                if (KotlinFunKt.checkString(liveId)) {
                    EnterLiveHelper enterLiveHelper = new EnterLiveHelper(this);
                    enterLiveHelper.enterLive(liveId,
                            null, null);
                }
            }
        }
    }

    /**
     * The party refresh first fires after 2 s and then repeats every 20 s, and onPause removes it.
     * Non-guests also get a match check 2 s after every resume.
     */
    @Override
    protected void onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onResume", true);
        super.onResume();
        if (viewModel != null) {
            viewModel.onPageResume();
            if (firstLoginPending) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.refresh();
                    }
                }, 5 * 1000);
                firstLoginPending = false;
            } else {
                viewModel.refresh();
            }
        }

        OfflineDispatchManager.dispatch(this);
        InviteRecordManager.INSTANCE.refresh();
        refreshUserState();

        LivingLog.e("off-jump", "main resume");

        handler.removeMessages(MSG_REFRESH_PARTY);
        if (UserManager.INSTANCE.isPartyUser()) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_PARTY, 2000);
        }
        if (!UserManager.INSTANCE.isGuest()) {
            final long delayMillis = 2000;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalMatchManager.INSTANCE.checkMatchStatus();
                }
            }, delayMillis);
        }

        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onResume", false);
    }

    /**
     * The same request code as in onActivityResult. If the permission is denied on Android 8 or
     * later, the install permission is requested instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (requestCode == 10086) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean isMain = false;
                Upgrade.install(this, isMain);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Upgrade.requestInstallPermission(this);
            }
        }
    }

    /**
     * Example: stopped at elapsed 1,000,000 ms and started again at 1,400,000 ms gives a gap of
     * 400,000 ms, which is over 300,000, so the current tab refreshes. stopTime is 0 on the first
     * start and after each start, so a start without a stop never triggers the refresh.
     */
    @Override
    protected void onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onStart", true);
        super.onStart();
        isStopped = false;
        long afterFiveMinutes = 300000L;
        // 后台超过5分钟回来时刷新当前页面
        if (stopTime > 0 && SystemClock.elapsedRealtime() - stopTime > afterFiveMinutes) {
            if (viewModel.canAutoRefresh()) {
                if (currentFragment != null
                        && currentFragment instanceof TapRefreshListener) {
                    ((TapRefreshListener) currentFragment).onTapRefresh();
                }
            }
        }
        // Reset so that only a real onStop before the next onStart can arm the check again.
        stopTime = 0L;
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onStart", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onRestart", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.onPagePause();
        }
        LivingLog.e("off-jump", "main pause");
        handler.removeMessages(MSG_REFRESH_PARTY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        stopTime = SystemClock.elapsedRealtime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangeEvent userChangeEvent) {
        if (isFinishing()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigGetEvent event) {
        // the list loaded before the answer may have dropped what review mode hides
        WDConversationManager.INSTANCE.setPreloaded(false);
        WDConversationManager.INSTANCE.preloadConversation();
    }

    /**
     * The countdown only starts while the float is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IMRecommendCountEvent event) {
        if (imRecommendView.getVisibility() == View.VISIBLE) {
            imRecommendView.startCountDown(event.getCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionGetEvent event) {
        if (imRecommendView != null) {
            imRecommendView.setPermission(UserManager.INSTANCE.hasRecommendPermission());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.alvevo.wedding.home.ui.MainActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
