package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/** The end icon of a password field that shows or hides the password. */
public final class PasswordToggleEndIcon {
    public final EditText editText;
    public final ImageView icon;

    public PasswordToggleEndIcon(EditText editText, ImageView icon) {
        this.editText = editText;
        this.icon = icon;
        // Runs once here so the icon matches the field's transformation from the start.
        refreshIconState();
    }

    /** Marks the icon checked while the password shows. */
    public void refreshIconState() {
        // Any transformation other than password masking, including none, counts as showing.
        icon.setActivated(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
