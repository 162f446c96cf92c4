package com.jujubyte.lib.net;

import com.jujubyte.lib.net.request.IRequest;
import com.jujubyte.lib.net.response.IResponse;

/** Gets the answer to a request, on the main thread. */
public interface RequestListener {
    void onResponse(IRequest request, IResponse response);
}
