package gb;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/** The end icon of a password field that shows or hides the password. */
public final class x_2 {
    public final EditText f;
    public final ImageView icon;

    public x_2(EditText field, ImageView icon) {
        this.f = field;
        this.icon = icon;
        q();
    }

    /** Marks the icon checked while the password shows. */
    public void q() {
        icon.setActivated(!(f.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
