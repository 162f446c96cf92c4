package com.jujubyte.lib.net;

import com.jujubyte.lib.net.request.IRequest;

public interface IHttpEngine {
    IHttpEngine setRequest(IRequest request);

    IHttpEngine setListener(RequestListener listener);

    /** Sends the request on a background thread; the listener gets the answer on the main thread. */
    void execute();
}
