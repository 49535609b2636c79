/*
 * Carries one zman, meaning a name, an optional comment and a time, between Android components as
 * a Parcelable. The Parcel constructor reads name, comment and time in the same order
 * writeToParcel writes them, and both use -1 for a missing time.
 */
package ru.bririzo.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

//Holder for a single zman
public class ZmanimHolder implements Parcelable {
    //Zman name
    public String name;

    //Zman Comment
    public String comment;

    //Zman time
    public Date time;

    public ZmanimHolder(String name, Date time) {
        this(name,null,time);
    }

    public ZmanimHolder(String name, String comment, Date time) {
        this.name = name;
        this.comment = comment;
        this.time = time;
    }

    /**
     * A stored time of -1 means no time was set, so the field comes back as null.
     */
    protected ZmanimHolder(Parcel in) {
        name = in.readString();
        comment = in.readString();

        long tmpTime = in.readLong();
        time = tmpTime != -1 ? new Date(tmpTime) : null;
    }


    public static final Creator<ZmanimHolder> CREATOR = new Creator<ZmanimHolder>() {
        @Override
        public ZmanimHolder createFromParcel(Parcel in) {
            return new ZmanimHolder(in);
        }

        @Override
        public ZmanimHolder[] newArray(int size) {
            return new ZmanimHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(comment);
        // Date cannot be written directly, so it is stored as epoch milliseconds, with -1 standing
        // for null.
        dest.writeLong(time != null ? time.getTime() : -1L);
    }
}
