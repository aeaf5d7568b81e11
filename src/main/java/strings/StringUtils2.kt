package strings

object StringUtils2 {
    @JvmStatic
    fun containsChar(text: CharSequence, char: Char): Boolean = text.contains(char)
}
