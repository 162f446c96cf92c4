package com.jujubyte.lib.net.response;

/** The answer to an IRequest, as handed to its RequestListener. */
public interface IResponse {
    /** The HTTP status, or the "code" of the answer's JSON envelope where it has one. */
    int getStatusCode();

    /** What the request's parseResponse made of the answer; null unless the status is 200. */
    Object getData();

    String getRawData();

    String errorMessage();

    /** The server time (seconds) the answer carries, if any. */
    String getTimestamp();
}
