package i3;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Activity helpers. */
public final class a_2 {
    public static final int a = 0;

    private a_2() {
    }

    public static final class b_2 {
        private b_2() {
        }

        /** Finishes the activity after its exit transition, if it has one. */
        public static void a(Activity activity) {
            ActivityCompat.finishAfterTransition(activity);
        }
    }
}
