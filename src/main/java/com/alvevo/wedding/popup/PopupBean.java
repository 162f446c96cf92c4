package com.alvevo.wedding.popup;

import android.os.Parcel;
import android.os.Parcelable;

/** A server popup waiting to be shown: the H5 url, its priority (100 and up skip the scene checks), its delay in s. */
public class PopupBean implements Parcelable {
    public final String url;
    public final int priority;
    public final long delay;

    public PopupBean(String url, int priority, long delay) {
        this.url = url;
        this.priority = priority;
        this.delay = delay;
    }

    protected PopupBean(Parcel in) {
        url = in.readString();
        priority = in.readInt();
        delay = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(priority);
        dest.writeLong(delay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PopupBean{url=" + url + ", priority=" + priority + ", delay=" + delay + "}";
    }

    public static final Creator<PopupBean> CREATOR = new Creator<PopupBean>() {
        @Override
        public PopupBean createFromParcel(Parcel in) {
            return new PopupBean(in);
        }

        @Override
        public PopupBean[] newArray(int size) {
            return new PopupBean[size];
        }
    };
}
