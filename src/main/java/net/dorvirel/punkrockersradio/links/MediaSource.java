/*
 * Identifies where a piece of media comes from, as an identifier paired with a source kind, and
 * carries that pair between Android components as a Parcelable. Writing and reading must keep the
 * same field order: identifier first, then the enum name. Equality and hashing use both fields, so
 * two sources with the same identifier but different kinds count as different.
 */
package net.dorvirel.punkrockersradio.links;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class MediaSource implements Parcelable {
    /**
     * Assigned in the static block below; Android looks up this exact field name when
     * unparcelling.
     */
    public static final Parcelable.Creator CREATOR;
    private String identifier;
    private SourceType type;

    @Override
    public String toString() {
        return "MediaSource(identifier=" + identifier + ", type=" + type + ")";
    }

    public enum SourceType {
        PunkrockersRadio, OnlinePodcast;
    }

    public MediaSource(String id, SourceType sourceType) {
        this.identifier = id;
        this.type = sourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal only when both identifier and type match.
        if (this == other) {
            return true;
        }
        if (other instanceof MediaSource) {
            MediaSource mediaSource = (MediaSource) other;
            if (Intrinsics.areEqual(this.identifier, mediaSource.identifier) && Intrinsics.areEqual(this.type, mediaSource.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the fields as 31 * identifierHash + typeHash, with a null field adding 0; an
        // identifier hashing to 2 and a type hashing to 5 give 67.
        int i;
        String str = this.identifier;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        i *= 31;
        SourceType sourceType = this.type;
        if (sourceType != null) {
            i += sourceType.hashCode();
        }
        return i;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match createFromParcel: identifier, then type.
        parcel.writeString(this.identifier);
        // The enum is stored by its constant name, so type must be non-null, and renaming a
        // constant changes what is written.
        parcel.writeString(this.type.name());
    }

    public static final class MediaSourceCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads in write order; Enum.valueOf throws IllegalArgumentException if the stored
            // name matches no SourceType constant.
            return new MediaSource(parcel.readString(), Enum.valueOf(SourceType.class, parcel.readString()));
        }

        @Override
        public final Object[] newArray(int i) {
            return new MediaSource[i];
        }
    }

    static {
        CREATOR = new MediaSourceCreator();
    }
}
