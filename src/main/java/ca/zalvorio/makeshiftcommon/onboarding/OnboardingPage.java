package ca.zalvorio.makeshiftcommon.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * This class holds onboarding page data that is
 * passed within the onboarding system.
 */
public final class OnboardingPage implements Parcelable {
    /**
     * The image for this onboarding page.
     */
    @DrawableRes
    public int imageId;

    /**
     * The title id that describes the onboarding page
     * in view.
     */
    @StringRes
    public int titleId;

    /**
     * The detailed explanation that describes the information
     * being showcased.
     */
    @StringRes
    public int detailId;

    public OnboardingPage(){
    }

    //---------- Parcel related ----------//

    @Override
    public int describeContents() {
        // Zero because the parcel holds only three ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Reordering either
        // one silently swaps the image, title and detail ids.
        dest.writeInt(this.imageId);
        dest.writeInt(this.titleId);
        dest.writeInt(this.detailId);
    }

    public OnboardingPage(Parcel in) {
        this.imageId = in.readInt();
        this.titleId = in.readInt();
        this.detailId = in.readInt();
    }

    /**
     * Android finds this creator through the field name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public OnboardingPage createFromParcel(Parcel source) {
            return new OnboardingPage(source);
        }

        @Override
        public OnboardingPage[] newArray(int size) {
            return new OnboardingPage[size];
        }
    };

}
