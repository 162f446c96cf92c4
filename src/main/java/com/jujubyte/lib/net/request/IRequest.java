package com.jujubyte.lib.net.request;

import android.net.Uri;

/** One HTTP call: where it goes, what it posts (null: a GET) and how its answer is read. */
public interface IRequest {
    Uri.Builder getUriBuilder();

    String getPostBody(String body);

    Object parseResponse(String response) throws Exception;
}
