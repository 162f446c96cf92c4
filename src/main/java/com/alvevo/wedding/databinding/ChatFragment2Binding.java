/*
 * Collects the twenty-six required child views of the chat_fragment2 layout, plus its
 * RelativeLayout root, into final fields so callers reach each view without doing their own
 * lookups. inflate builds the view tree and passes its root to bind. bind looks up every id
 * beneath that root in a fixed order and constructs the holder only after all of them are found.
 * The first missing id stops the lookup and is reported by resource name, so a layout edit that
 * removes or renames one of these ids fails when the binding is created rather than when the view
 * is first used.
 */
package com.alvevo.wedding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralefen.video_render.views.RenderTextureView;
import com.alvevo.lover.R;
import com.alvevo.wedding.base.WDBubbleView;
import com.alvevo.wedding.gift.ui.RepeatGiftView;
import com.alvevo.wedding.message.tencentim.chat.AddFriendLayout;
import com.alvevo.wedding.message.tencentim.chat.AvoidFraudLayout;
import com.alvevo.wedding.message.tencentim.chat.ChatTitleLayout;
import com.alvevo.wedding.message.tencentim.chat.LivingLayout;
import com.alvevo.wedding.message.tencentim.chat.MessageRecyclerView;
import com.alvevo.wedding.message.tencentim.chat.input.InputLayout;
import com.alvevo.wedding.message.ui.IMAudioStatusView;
import com.alvevo.wedding.message.ui.IMRecommendView;
import com.alvevo.wedding.message.ui.IMVoiceRecommendView;
import com.alvevo.wedding.message2.ui.MessageLoadHeader;
import com.youth.banner.Banner;

public final class ChatFragment2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same object that bind cast from
   * its argument.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final IMAudioStatusView audioStatusView;

  /**
   * Every field bound from an id beginning chat_ drops that prefix, so chat_avoid_fraud_layout
   * becomes avoidFraudLayout; search for the id text, not the field name, when tracing a view back
   * to the layout.
   */
  @NonNull
  public final AvoidFraudLayout avoidFraudLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView bannerClose;

  /**
   * followTips and sweetTips share the type WDBubbleView, as repeatGiftView1 and repeatGiftView2
   * share RepeatGiftView. Only the id passed in bind tells them apart, so a swapped id still
   * compiles.
   */
  @NonNull
  public final WDBubbleView followTips;

  @NonNull
  public final AddFriendLayout groupApplyLayout;

  @NonNull
  public final InputLayout inputLayout;

  @NonNull
  public final RelativeLayout inputTopContainer;

  @NonNull
  public final LivingLayout noticeLayout;

  @NonNull
  public final IMRecommendView recommendContainer;

  @NonNull
  public final WDBubbleView sweetTips;

  @NonNull
  public final ChatTitleLayout titleBar;

  @NonNull
  public final RelativeLayout firstVoiceContainer;

  @NonNull
  public final TextView firstVoiceCustom;

  @NonNull
  public final IMVoiceRecommendView firstVoiceRecommendView;

  @NonNull
  public final TextView firstVoiceText;

  @NonNull
  public final RenderTextureView giftRender;

  @NonNull
  public final RepeatGiftView repeatGiftView1;

  @NonNull
  public final RepeatGiftView repeatGiftView2;

  @NonNull
  public final MessageLoadHeader swipeRefreshHeader;

  /**
   * Typed MessageRecyclerView, so the lookup needs an instance of that class or a subclass under
   * swipe_target.
   */
  @NonNull
  public final MessageRecyclerView swipeTarget;

  /**
   * Bound from swipe_toLoad_layout, the only id here with a capital letter; resource names are
   * case-sensitive, so it must be written exactly that way.
   */
  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  @NonNull
  public final RelativeLayout userNextContainer;

  @NonNull
  public final ImageView userNextImage;

  @NonNull
  public final TextView userNextText;

  /**
   * Declared as plain View, so whatever widget carries view_line satisfies the lookup without a
   * cast failure.
   */
  @NonNull
  public final View viewLine;

  /**
   * Parameters run in the same order as the fields and the lookups in bind. Several share a type
   * (four RelativeLayout counting root, three TextView, two ImageView, two WDBubbleView, two
   * RepeatGiftView), so a reordered argument list can still compile while wiring views to the
   * wrong fields.
   */
  private ChatFragment2Binding(@NonNull RelativeLayout root,
      @NonNull IMAudioStatusView audioStatusView, @NonNull AvoidFraudLayout avoidFraudLayout,
      @NonNull Banner banner, @NonNull ImageView bannerClose, @NonNull WDBubbleView followTips,
      @NonNull AddFriendLayout groupApplyLayout, @NonNull InputLayout inputLayout,
      @NonNull RelativeLayout inputTopContainer, @NonNull LivingLayout noticeLayout,
      @NonNull IMRecommendView recommendContainer, @NonNull WDBubbleView sweetTips,
      @NonNull ChatTitleLayout titleBar, @NonNull RelativeLayout firstVoiceContainer,
      @NonNull TextView firstVoiceCustom, @NonNull IMVoiceRecommendView firstVoiceRecommendView,
      @NonNull TextView firstVoiceText, @NonNull RenderTextureView giftRender,
      @NonNull RepeatGiftView repeatGiftView1, @NonNull RepeatGiftView repeatGiftView2,
      @NonNull MessageLoadHeader swipeRefreshHeader, @NonNull MessageRecyclerView swipeTarget,
      @NonNull SwipeToLoadLayout swipeToLoadLayout, @NonNull RelativeLayout userNextContainer,
      @NonNull ImageView userNextImage, @NonNull TextView userNextText, @NonNull View viewLine) {
    this.root = root;
    this.audioStatusView = audioStatusView;
    this.avoidFraudLayout = avoidFraudLayout;
    this.banner = banner;
    this.bannerClose = bannerClose;
    this.followTips = followTips;
    this.groupApplyLayout = groupApplyLayout;
    this.inputLayout = inputLayout;
    this.inputTopContainer = inputTopContainer;
    this.noticeLayout = noticeLayout;
    this.recommendContainer = recommendContainer;
    this.sweetTips = sweetTips;
    this.titleBar = titleBar;
    this.firstVoiceContainer = firstVoiceContainer;
    this.firstVoiceCustom = firstVoiceCustom;
    this.firstVoiceRecommendView = firstVoiceRecommendView;
    this.firstVoiceText = firstVoiceText;
    this.giftRender = giftRender;
    this.repeatGiftView1 = repeatGiftView1;
    this.repeatGiftView2 = repeatGiftView2;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayout = swipeToLoadLayout;
    this.userNextContainer = userNextContainer;
    this.userNextImage = userNextImage;
    this.userNextText = userNextText;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view bind received, so adding getRoot to a container adds the whole
    // chat_fragment2 tree together with these children.
    return root;
  }

  @NonNull
  public static ChatFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root rather than parent, which is what bind
    // must receive; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.chat_fragment2, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws a NullPointerException
      // after inflation has already run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragment2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Ids are checked in alphabetical order of their names, so when several are absent only the
    // first is reported. With chat_banner and gift_render both gone, the message names
    // chat_banner, and gift_render surfaces only once that one is restored.
    missingId: {
      id = R.id.audio_status_view;
      // findViewById checks rootView and then its descendants and returns the first match, and its
      // generic result is cast on assignment; a view of another class under audio_status_view
      // throws ClassCastException here instead of breaking out.
      IMAudioStatusView audioStatusView = rootView.findViewById(id);
      if (audioStatusView == null) {
        break missingId;
      }

      id = R.id.chat_avoid_fraud_layout;
      AvoidFraudLayout avoidFraudLayout = rootView.findViewById(id);
      if (avoidFraudLayout == null) {
        break missingId;
      }

      id = R.id.chat_banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.chat_banner_close;
      ImageView bannerClose = rootView.findViewById(id);
      if (bannerClose == null) {
        break missingId;
      }

      id = R.id.chat_follow_tips;
      WDBubbleView followTips = rootView.findViewById(id);
      if (followTips == null) {
        break missingId;
      }

      id = R.id.chat_group_apply_layout;
      AddFriendLayout groupApplyLayout = rootView.findViewById(id);
      if (groupApplyLayout == null) {
        break missingId;
      }

      id = R.id.chat_input_layout;
      InputLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.chat_input_top_container;
      RelativeLayout inputTopContainer = rootView.findViewById(id);
      if (inputTopContainer == null) {
        break missingId;
      }

      id = R.id.chat_notice_layout;
      LivingLayout noticeLayout = rootView.findViewById(id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.chat_recommend_container;
      IMRecommendView recommendContainer = rootView.findViewById(id);
      if (recommendContainer == null) {
        break missingId;
      }

      id = R.id.chat_sweet_tips;
      WDBubbleView sweetTips = rootView.findViewById(id);
      if (sweetTips == null) {
        break missingId;
      }

      id = R.id.chat_title_bar;
      ChatTitleLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.first_voice_container;
      RelativeLayout firstVoiceContainer = rootView.findViewById(id);
      if (firstVoiceContainer == null) {
        break missingId;
      }

      id = R.id.first_voice_custom;
      TextView firstVoiceCustom = rootView.findViewById(id);
      if (firstVoiceCustom == null) {
        break missingId;
      }

      id = R.id.first_voice_recommend_view;
      IMVoiceRecommendView firstVoiceRecommendView = rootView.findViewById(id);
      if (firstVoiceRecommendView == null) {
        break missingId;
      }

      id = R.id.first_voice_text;
      TextView firstVoiceText = rootView.findViewById(id);
      if (firstVoiceText == null) {
        break missingId;
      }

      id = R.id.gift_render;
      RenderTextureView giftRender = rootView.findViewById(id);
      if (giftRender == null) {
        break missingId;
      }

      id = R.id.repeat_gift_view_1;
      RepeatGiftView repeatGiftView1 = rootView.findViewById(id);
      if (repeatGiftView1 == null) {
        break missingId;
      }

      id = R.id.repeat_gift_view_2;
      RepeatGiftView repeatGiftView2 = rootView.findViewById(id);
      if (repeatGiftView2 == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      MessageLoadHeader swipeRefreshHeader = rootView.findViewById(id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      MessageRecyclerView swipeTarget = rootView.findViewById(id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipe_toLoad_layout;
      SwipeToLoadLayout swipeToLoadLayout = rootView.findViewById(id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      id = R.id.user_next_container;
      RelativeLayout userNextContainer = rootView.findViewById(id);
      if (userNextContainer == null) {
        break missingId;
      }

      id = R.id.user_next_image;
      ImageView userNextImage = rootView.findViewById(id);
      if (userNextImage == null) {
        break missingId;
      }

      id = R.id.user_next_text;
      TextView userNextText = rootView.findViewById(id);
      if (userNextText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeed. The cast assumes the layout root is a
      // RelativeLayout and throws ClassCastException otherwise, even though every child was found.
      return new ChatFragment2Binding((RelativeLayout) rootView, audioStatusView, avoidFraudLayout,
          banner, bannerClose, followTips, groupApplyLayout, inputLayout, inputTopContainer,
          noticeLayout, recommendContainer, sweetTips, titleBar, firstVoiceContainer,
          firstVoiceCustom, firstVoiceRecommendView, firstVoiceText, giftRender, repeatGiftView1,
          repeatGiftView2, swipeRefreshHeader, swipeTarget, swipeToLoadLayout, userNextContainer,
          userNextImage, userNextText, viewLine);
    }
    // getResourceName yields the full name in the form package:id/entry, so a missing title bar
    // reports an entry of chat_title_bar rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Neither bind nor inflate catches this, so a mismatched layout surfaces at the caller's
    // inflate or bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
