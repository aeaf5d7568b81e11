package dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A message at the bottom of the screen with one button.
 */
class AlertBottomSheet : BottomSheetDialogFragment() {

    /**
     * Both are held only by this instance, not in the fragment's arguments. A sheet recreated by
     * the system starts with the defaults and a click that does nothing.
     */
    var config: AlertBottomSheetConfig = AlertBottomSheetConfig()
    var onButtonClick: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read when the view is built, so config set after construction still applies. False stops
        // back presses and outside touches from dismissing.
        isCancelable = config.isCancelable
        val context = requireContext()
        // 24 dp in pixels, truncated. At density 3.0 this gives 72 px.
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = config.title
                textSize = 18f
            })
            addView(TextView(context).apply {
                text = config.description
                // Half the padding above and below the description, 12 dp.
                setPadding(0, padding / 2, 0, padding / 2)
            })
            addView(Button(context).apply {
                text = config.buttonText
                setOnClickListener {
                    // Dismissed first, so the callback runs with the sheet already closing.
                    dismiss()
                    onButtonClick()
                }
            })
        }
    }
}
