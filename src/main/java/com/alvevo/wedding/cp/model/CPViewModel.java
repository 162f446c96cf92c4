/*
 * Holds the state of one call screen as LiveData plus plain fields, and drives the link through
 * CPLinkService. requestLinkTicket gets a ticket for the call bean and stores a copy of the bean
 * that carries it, and refreshCall accepts that ticket. onConnected, cancelCall, rejectCall and
 * disconnectCall move linkStatus, and the last three post a quit reason. Any non-null quit also
 * counts as ended in isLinkEnded. onActivityDestroy cancels or rejects a ticket that is still
 * ringing. restoreLinkInfo refills the link id, tips and mask state of a call kept in the float
 * window.
 */
package com.alvevo.wedding.cp.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvevo.wedding.cp.request.CPApiRequestKt;
import com.alvevo.wedding.user.UserManager;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * State of the call screen (outgoing, incoming and matched calls). Java so that the screen can read
 * each LiveData both as a property and through its getter.
 */
public class CPViewModel extends ViewModel {
    /**
     * The current call. It is replaced by a copy when a ticket is granted, and it is the source
     * for ticketId and getRemoteUid.
     */
    private final MutableLiveData<CPCallBean> callBean = new MutableLiveData<>();
    private final MutableLiveData<Boolean> matching = new MutableLiveData<>();
    /**
     * Turns true once requestLinkTicket gets a ticket.
     */
    private final MutableLiveData<Boolean> paid = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> mute = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> speaker = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> menglian = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> clean = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> matchEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> musicMuted = new MutableLiveData<>(false);
    private final MutableLiveData<Map<String, Float>> beautyParams = new MutableLiveData<>();
    /**
     * Null while the call goes on. Any non-null value makes isLinkEnded true and gives the reason
     * the screen closes.
     */
    private final MutableLiveData<CPQuit> quit = new MutableLiveData<>();
    private final MutableLiveData<Boolean> violation = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> mediaSilent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> needRecharge = new MutableLiveData<>();
    private final MutableLiveData<Long> elapsedTime = new MutableLiveData<>();
    /**
     * Starts at IDLE and moves to ACCEPT in refreshCall and CONNECT in onConnected. It moves to
     * END on cancel, reject, disconnect, or a destroy while ringing.
     */
    private final MutableLiveData<CPLinkStatus> linkStatus = new MutableLiveData<>(CPLinkStatus.IDLE);
    private final MutableLiveData<Either<Failure, CPMiniCardBean>> miniCardResult = new MutableLiveData<>();
    private final MutableLiveData<CPMiniCardBean> miniCard = new MutableLiveData<>();
    private final MutableLiveData<Boolean> privateInfoShowing = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> freeCardReady = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> masked = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> noMoney = new MutableLiveData<>(false);
    private final MutableLiveData<Long> balance = new MutableLiveData<>();
    private final MutableLiveData<CPUserCardBean> userCard = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mengmianState = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> mengmianApply = new MutableLiveData<>(false);

    private final CPLinkService linkService = new CPLinkService();
    private boolean voice;
    /**
     * call is true when this side placed the call, and accepted is true when an incoming call was
     * answered; together they decide isCaller and isReceiver.
     */
    private boolean call;
    private boolean accepted;
    private String roomId;
    private boolean maleMasked;
    private boolean femaleMasked;
    private boolean matchNoMoney;
    private String linkId;
    private String incomeTip;
    private boolean firstTipShown;
    private MsgIMFirstTipBean firstTip;
    /**
     * Set by markCallInitialized; until then onActivityDestroy neither cancels nor rejects.
     */
    private boolean callInitialized;
    private boolean roomEntered;
    /**
     * True once restoreLinkInfo has run with non-null info.
     */
    private boolean restored;

    public MutableLiveData<CPCallBean> getCallBean() { return callBean; }
    public MutableLiveData<Boolean> getMatching() { return matching; }
    public MutableLiveData<Boolean> paid() { return paid; }
    public MutableLiveData<Boolean> getMute() { return mute; }
    /**
     * Second name for the same LiveData that getMute returns; both give one object.
     */
    public MutableLiveData<Boolean> getMuteState() { return mute; }
    public MutableLiveData<Boolean> getSpeaker() { return speaker; }
    /**
     * Second name for the same LiveData that getSpeaker returns.
     */
    public MutableLiveData<Boolean> getSpeakerState() { return speaker; }
    public MutableLiveData<Boolean> getMenglian() { return menglian; }
    public MutableLiveData<Boolean> getClean() { return clean; }
    public MutableLiveData<Boolean> getMatchEnabled() { return matchEnabled; }
    public MutableLiveData<Boolean> getMusicMuted() { return musicMuted; }
    public MutableLiveData<Map<String, Float>> getBeautyParams() { return beautyParams; }
    public MutableLiveData<CPQuit> getQuit() { return quit; }
    public MutableLiveData<Boolean> getViolation() { return violation; }
    public MutableLiveData<Boolean> getMediaSilent() { return mediaSilent; }
    public MutableLiveData<Boolean> getNeedRecharge() { return needRecharge; }
    public MutableLiveData<Long> getElapsedTime() { return elapsedTime; }
    public MutableLiveData<CPLinkStatus> getLinkStatus() { return linkStatus; }
    public MutableLiveData<Either<Failure, CPMiniCardBean>> getMiniCardResult() { return miniCardResult; }
    public MutableLiveData<CPMiniCardBean> getMiniCard() { return miniCard; }
    public MutableLiveData<Boolean> getPrivateInfoShowing() { return privateInfoShowing; }
    public MutableLiveData<Boolean> getFreeCardReady() { return freeCardReady; }
    public MutableLiveData<Boolean> getMasked() { return masked; }
    public MutableLiveData<Boolean> getNoMoney() { return noMoney; }
    public MutableLiveData<Long> getBalance() { return balance; }
    public MutableLiveData<CPUserCardBean> getUserCard() { return userCard; }
    public MutableLiveData<Boolean> getMengmianState() { return mengmianState; }
    public MutableLiveData<Boolean> getMengmianApply() { return mengmianApply; }

    public boolean isVoiceCall() { return voice; }
    public void setVoice(boolean voice) { this.voice = voice; }
    public void setCall(boolean isCall) { this.call = isCall; }
    public void setAccepted(boolean accepted) { this.accepted = accepted; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setMaleMasked(boolean masked) { this.maleMasked = masked; }
    public void setFemaleMasked(boolean masked) { this.femaleMasked = masked; }
    /** Mask choice of the current user's side, as set by setMaleMasked / setFemaleMasked. */
    public Boolean getMaskedState() { return UserManager.INSTANCE.isMale() ? maleMasked : femaleMasked; }
    public void setMatchNoMoney(boolean noMoney) { this.matchNoMoney = noMoney; }
    /**
     * Reports the flag set by setMatchNoMoney, not the balance LiveData.
     */
    public boolean isBalanceInsufficient() { return matchNoMoney; }

    public boolean isIncoming() { return accepted; }
    /**
     * Example: call=true and accepted=false gives a caller; call=false, or accepted=true, gives a
     * receiver. isCaller is always the exact opposite.
     */
    public boolean isReceiver() { return accepted || !call; }
    public boolean isCaller() { return call && !accepted; }
    public boolean isRestored() { return restored; }
    public void markCallInitialized() { callInitialized = true; }

    /** A screen rebuilt on this model starts with no quit; setting null on a fresh model would post a quit. */
    public void onActivityCreate() {
        if (quit.getValue() != null) quit.setValue(null);
    }

    /** A call that is still ringing when the screen goes away is cancelled (caller) or rejected. */
    public void onActivityDestroy() {
        String ticket = ticketId();
        // Returns when there is no ticket, setup never ran, or the link is already connected or
        // ended, so a connected link is not cancelled here.
        if (ticket == null || !callInitialized || isLinkConnected() || isLinkEnded()) return;
        if (isCaller()) {
            linkService.cancel(ticket, CPCancelReason.ACT.getCode());
        } else {
            linkService.reject(ticket, CPRejectReason.User.getCode());
        }
        // Marks the call as ended but leaves quit unset.
        linkStatus.setValue(CPLinkStatus.END);
    }

    private String ticketId() {
        CPCallBean bean = callBean.getValue();
        // Null when there is no call bean or the bean has no ticket.
        return bean == null || bean.getLinkTicket() == null ? null : bean.getLinkTicket().getTicket_id();
    }

    /** Applies for a ticket for the current call bean; code 104 means too little balance. */
    public void requestLinkTicket() {
        CPCallBean bean = callBean.getValue();
        if (bean == null) return;
        // A missing source_sn is sent as an empty string.
        String source = bean.getSource_sn() == null ? "" : bean.getSource_sn();
        // voice comes from this model, not from the bean's isVoice.
        linkService.apply(bean.getUid(), voice, source, result -> {
            result.either(failure -> {
                // Code 104 raises both noMoney and needRecharge and posts no quit, so the screen
                // stays open. Any other failure quits with ApplyFailedQuit.
                if (failure.getCode() == 104) {
                    noMoney.setValue(true);
                    needRecharge.setValue(true);
                } else {
                    quit.setValue(CPQuit.ApplyFailedQuit);
                }
                return Unit.INSTANCE;
            }, ticket -> {
                // Stores a new bean that carries the ticket, its tip texts and the old deadline,
                // so callBean observers fire again.
                callBean.setValue(bean.withTicket(ticket));
                paid.setValue(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public void onReceiveStart() {
        CPCallBean bean = callBean.getValue();
        if (bean == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", bean.getUid());
        CPApiRequestKt.cpPost("cp/user/card", params, CPUserCardBean.class, result -> {
            // Failures are dropped, leaving userCard at its last value.
            result.either(f -> Unit.INSTANCE, card -> {
                userCard.setValue(card);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public void loadPartnerCard() {
        CPCallBean bean = callBean.getValue();
        if (bean == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", bean.getUid());
        CPApiRequestKt.cpPost("cp/user/mini_card", params, CPMiniCardBean.class, result -> {
            // Posts the raw result, failure or card, for the screen to branch on.
            miniCardResult.setValue(castResult(result));
            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Either<Failure, CPMiniCardBean> castResult(Either result) {
        // Reinterprets the callback's Either as Either<Failure, CPMiniCardBean>; because of
        // erasure, no check happens at run time.
        return (Either<Failure, CPMiniCardBean>) result;
    }

    public String getRemoteUid() {
        CPCallBean bean = callBean.getValue();
        return bean == null ? null : bean.getUid();
    }

    public boolean isConnected() { return isLinkConnected(); }
    public boolean isLinkConnected() { return linkStatus.getValue() == CPLinkStatus.CONNECT; }
    /**
     * Ended when the status is END or any quit was posted, even if the status never moved.
     */
    public boolean isLinkEnded() { return linkStatus.getValue() == CPLinkStatus.END || quit.getValue() != null; }

    /** True when the id is the current ticket id or the current link id. */
    public boolean isCurrentLink(String id) {
        // The null check matters because TextUtils.equals treats two nulls as equal; a null id
        // with no ticket would otherwise match.
        return id != null && (TextUtils.equals(id, ticketId()) || TextUtils.equals(id, linkId));
    }

    public void setLinkStatus(CPLinkStatus status) { linkStatus.setValue(status); }
    public void setLinkId(String linkId) { this.linkId = linkId; }
    public String getLinkId() { return linkId; }

    public void restoreLinkInfo(CPLinkInfo info) {
        if (info == null) return;
        // Marks the model as restored even if the info holds a null link id.
        restored = true;
        linkId = info.getLinkId();
        incomeTip = info.getIncomeTip();
        firstTipShown = info.getFirstTipShown();
        mengmianState.setValue(info.getMengmian());
    }

    /** Mask opens by itself when this side chose a masked call; it is asked for when the other side did. */
    public boolean shouldOpenMengmian() { return Boolean.TRUE.equals(getMaskedState()); }
    public boolean shouldApplyMengmian() {
        CPCallBean bean = callBean.getValue();
        // Example: the bean is masked and this side's own mask flag is false, so the mask is asked
        // for instead of opened.
        return bean != null && bean.isMasked() && !shouldOpenMengmian();
    }

    public String getIncomeTip() { return incomeTip; }
    public void setIncomeTip(String tip) { incomeTip = tip; }
    public boolean isFirstTipShown() { return firstTipShown; }
    public void setFirstTipShown(boolean shown) { firstTipShown = shown; }
    public MsgIMFirstTipBean getFirstTip() { return firstTip; }
    public void setFirstTip(MsgIMFirstTipBean tip) { firstTip = tip; }

    /** The link the "link" button starts: the current call while it is neither connected nor ended. */
    public CPCallBean getStartLink() {
        // Null once the link is connected or has ended.
        return isLinkConnected() || isLinkEnded() ? null : callBean.getValue();
    }

    /**
     * Accepting a match takes the same path as answering a call.
     */
    public void acceptMatch() { refreshCall(); }

    /** Accepts the current ticket (answering side); the link itself joins on IM 164. */
    public void refreshCall() {
        String ticket = ticketId();
        // With no ticket yet, this only applies for one, and linkStatus is left as it was.
        if (ticket == null) {
            requestLinkTicket();
            return;
        }
        // ACCEPT is set before the server answers; a failure then posts ApplyFailedQuit, which
        // makes isLinkEnded true.
        linkStatus.setValue(CPLinkStatus.ACCEPT);
        linkService.accept(ticket, result -> {
            result.either(f -> {
                quit.setValue(CPQuit.ApplyFailedQuit);
                return Unit.INSTANCE;
            }, ok -> Unit.INSTANCE);
            return Unit.INSTANCE;
        });
    }

    public void cancelCall(int code) {
        String ticket = ticketId();
        // The local call ends even when there is no ticket to cancel on the server.
        if (ticket != null) linkService.cancel(ticket, code);
        linkStatus.setValue(CPLinkStatus.END);
        quit.setValue(CPQuit.ApplyCancelQuit);
    }

    public void rejectCall(int code) {
        String ticket = ticketId();
        // As in cancelCall, the local state ends even without a ticket to send.
        if (ticket != null) linkService.reject(ticket, code);
        linkStatus.setValue(CPLinkStatus.END);
        quit.setValue(CPQuit.RejectQuit);
    }

    public void rejectLink(int code, String ticketId) {
        // Only tells the server; unlike rejectCall, linkStatus and quit are left alone.
        if (ticketId != null) linkService.reject(ticketId, code);
    }

    public void disconnectCall(int code) {
        // Sends the link id, not the ticket id, so nothing goes out until setLinkId or
        // restoreLinkInfo has provided one.
        if (linkId != null) linkService.disconnect(linkId, code);
        linkStatus.setValue(CPLinkStatus.END);
        // Keeps an earlier quit reason, such as RejectQuit, instead of overwriting it.
        if (quit.getValue() == null) quit.setValue(CPQuit.DisconnectQuit);
    }

    public void switchMenglian() {
        // A null value counts as off, so the first switch turns the mask on.
        menglian.setValue(!Boolean.TRUE.equals(menglian.getValue()));
        // Copies the new value into mengmianState, which restoreLinkInfo also writes.
        mengmianState.setValue(menglian.getValue());
    }

    /**
     * Only moves linkStatus; the link id is set separately through setLinkId.
     */
    public void onConnected() { linkStatus.setValue(CPLinkStatus.CONNECT); }
    public boolean isRoomEntered() { return roomEntered; }
    /**
     * Once set, this stays true for the model's lifetime; nothing here clears it.
     */
    public void onRoomEntered() { roomEntered = true; }
}
