package com.bralefen.request;

import android.net.Uri;

import com.jujubyte.lib.net.request.IRequest;

/** Base of the app's API requests: a subclass builds the URI and reads the answer; a POST gives a body. */
public abstract class CommonHttpRequest implements IRequest {

    @Override
    public abstract Uri.Builder getUriBuilder();

    /** The body to POST, or null to send a GET. */
    @Override
    public String getPostBody(String body) {
        return body;
    }

    @Override
    public abstract Object parseResponse(String response) throws Exception;
}
