package com.bralefen.video_render.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** A TextureView that a video renderer draws into (the local camera picture in a call). */
public class RenderTextureView extends TextureView {
    public RenderTextureView(Context context) {
        super(context);
    }

    public RenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
