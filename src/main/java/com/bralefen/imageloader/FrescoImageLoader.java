package com.bralefen.imageloader;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/** Loads images into SimpleDraweeViews with Fresco; tag names the caller (Fresco's caller context). */
public final class FrescoImageLoader {
    private static final FrescoImageLoader INSTANCE = new FrescoImageLoader();

    private FrescoImageLoader() {
    }

    public static FrescoImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(SimpleDraweeView view, String url, String tag) {
        if (view == null) return;
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setCallerContext(tag)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build());
    }

    /** As loadImage, showing the placeholder drawable until (or instead, if it fails) the image is there. */
    public void loadImage(SimpleDraweeView view, String url, int placeholder, String tag) {
        if (view == null) return;
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.getHierarchy().setFailureImage(placeholder);
        loadImage(view, url, tag);
    }

    public void loadImageWithListener(SimpleDraweeView view, String url,
                                      ControllerListener<? super ImageInfo> listener, String tag) {
        if (view == null) return;
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setCallerContext(tag)
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build());
    }

    /** A drawable resource of the app (animated ones play). */
    public void displayResource(SimpleDraweeView view, int resId) {
        if (view == null) return;
        loadImage(view, UriUtil.getUriForResourceId(resId).toString(), "res");
    }

    /** Puts the bubble drawable behind the view that shows the message text. */
    public void loadBackground(String text, View view, int resId) {
        if (view != null) view.setBackgroundResource(resId);
    }
}
