package com.alvevo.wedding.message.tencentim.callrecord;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for one call-record entry: its action starts a call with the record's user, and a
 * tap on the row opens a chat with them. The item is never null.
 */
public interface CallRecordListener {

    void onRecordSelected(@NotNull CallRecordItemBean item);

    void onRecordChat(@NotNull CallRecordItemBean item);
}
