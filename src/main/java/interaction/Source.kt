package interaction

typealias Source = androidx.compose.foundation.interaction.InteractionSource
