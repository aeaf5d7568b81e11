package dialogs

class AlertBottomSheetConfig {
    /**
     * Texts default to empty and the sheet starts cancelable. Set these before the sheet builds
     * its view.
     */
    var title: String = ""
    var description: String = ""
    var buttonText: String = ""
    var isCancelable: Boolean = true
}
