package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

object f_2 {

    fun f(modifier: Modifier): Modifier = modifier.fillMaxWidth()

    fun r(): Modifier = Modifier.wrapContentSize()
}
