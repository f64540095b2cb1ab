package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A color of the color lists (brush, text, text design ...), held as an ARGB int.
 */
public class Color2 implements Parcelable {

    private final int value;

    public Color2(int argb) {
        this.value = argb;
    }

    protected Color2(Parcel in) {
        this.value = in.readInt();
    }

    /**
     * The stored ARGB value.
     */
    public final int getValue() {
        return value;
    }

    /**
     * The ARGB value to paint with; subclasses that pick their color later answer it here.
     */
    public int getColorValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return value == ((Color2) o).value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final Parcelable.Creator<Color2> CREATOR = new Parcelable.Creator<Color2>() {
        @Override
        public Color2 createFromParcel(Parcel source) {
            return new Color2(source);
        }

        @Override
        public Color2[] newArray(int size) {
            return new Color2[size];
        }
    };
}
