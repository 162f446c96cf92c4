// In-process stand-in for the Tencent IM SDK, written for this project (no native code, no server).
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A voice clip; "downloading" copies the recorded file the message was created from. */
public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final String uuid;
    private final int duration;

    V2TIMSoundElem(String path, String uuid, int duration) {
        this.path = path;
        this.uuid = uuid;
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Unlike the real SDK, which fetches the clip from the server and reports onProgress, this
     * copies the local recorded file and never calls onProgress.
     */
    public void downloadSound(String targetPath, V2TIMDownloadCallback callback) {
        File source = path == null ? null : new File(path);
        if (targetPath == null || source == null || !source.isFile()) {
            ImStore.post(() -> callback.onError(ImStore.ERR_NOT_FOUND, "sound file not available"));
            return;
        }
        File target = new File(targetPath);
        if (!target.getAbsoluteFile().equals(source.getAbsoluteFile())) {
            try {
                File parent = target.getAbsoluteFile().getParentFile();
                if (parent != null) parent.mkdirs();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } catch (IOException e) {
                ImStore.post(() -> callback.onError(ImStore.ERR_IO, String.valueOf(e.getMessage())));
                return;
            }
        }
        ImStore.post(callback::onSuccess);
    }
}
