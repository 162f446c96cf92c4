package com.alvevo.wedding.message.tencentim.callrecord;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for one call-record entry, either when it is picked or when it is removed. The item is
 * never null.
 */
public interface CallRecordListener {

    void onRecordSelected(@NotNull CallRecordItemBean item);

    void onRecordDeleted(@NotNull CallRecordItemBean item);
}
