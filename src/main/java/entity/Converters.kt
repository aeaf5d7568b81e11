package entity

import androidx.room.TypeConverter
import app.welvotix.android.network.response.AttributesData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.Content
import app.welvotix.android.network.response.FeaturedMedia
import app.welvotix.android.network.response.Tags
import app.welvotix.android.network.response.Values
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores the list and object columns of the entities as JSON.
 */
class Converters {
    /**
     * One Gson serves every column.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromContentList(value: List<Content>?): String? = gson.toJson(value)

    @TypeConverter
    fun toContentList(value: String?): List<Content>? =
        gson.fromJson(value, object : TypeToken<ArrayList<Content>>() {}.type)

    @TypeConverter
    fun fromCategoriesList(value: List<Categories>?): String? = gson.toJson(value)

    @TypeConverter
    fun toCategoriesList(value: String?): List<Categories>? =
        gson.fromJson(value, object : TypeToken<ArrayList<Categories>>() {}.type)

    @TypeConverter
    fun fromTagsList(value: List<Tags>?): String? = gson.toJson(value)

    @TypeConverter
    fun toTagsList(value: String?): List<Tags>? =
        gson.fromJson(value, object : TypeToken<ArrayList<Tags>>() {}.type)

    @TypeConverter
    fun fromStringList(value: List<String>?): String? = gson.toJson(value)

    @TypeConverter
    fun toStringList(value: String?): List<String>? =
        gson.fromJson(value, object : TypeToken<ArrayList<String>>() {}.type)

    @TypeConverter
    fun fromAttributesDataList(value: List<AttributesData>?): String? = gson.toJson(value)

    @TypeConverter
    fun toAttributesDataList(value: String?): List<AttributesData>? =
        gson.fromJson(value, object : TypeToken<ArrayList<AttributesData>>() {}.type)

    @TypeConverter
    fun fromValuesList(value: List<Values>?): String? = gson.toJson(value)

    @TypeConverter
    fun toValuesList(value: String?): List<Values>? =
        gson.fromJson(value, object : TypeToken<ArrayList<Values>>() {}.type)

    @TypeConverter
    fun fromAnyList(value: ArrayList<Any>?): String? = gson.toJson(value)

    @TypeConverter
    fun toAnyList(value: String?): ArrayList<Any>? =
        gson.fromJson(value, object : TypeToken<ArrayList<Any>>() {}.type)

    @TypeConverter
    fun fromFeaturedMedia(value: FeaturedMedia?): String? = gson.toJson(value)

    /**
     * No TypeToken is needed because the target type is not generic.
     */
    @TypeConverter
    fun toFeaturedMedia(value: String?): FeaturedMedia? = gson.fromJson(value, FeaturedMedia::class.java)
}
