package app.appearance

import com.appmysite.baselibrary.appearance.AMSAppearanceView

/**
 * Sets the version text of the Appearance screen.
 *
 * `AMSAppearanceView.tvVersion` is a lateinit property; accessing it before it is
 * initialized throws `kotlin.UninitializedPropertyAccessException`.
 */
class VersionTextSetter(
    private val view: AMSAppearanceView
) : (String) -> Unit {
    /**
     * Must not run before the view has set up tvVersion, or the access throws.
     */
    override fun invoke(value: String) {
        view.tvVersion.text = value
    }
}
