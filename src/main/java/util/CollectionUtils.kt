package util

object CollectionUtils {
    @JvmStatic
    fun <T> selectElement(list: List<T>): T = list.first()
}
