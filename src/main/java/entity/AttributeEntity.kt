package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.welvotix.android.network.response.Values

/**
 * A filterable post attribute with its values, kept for the offline filter.
 */
@Entity(tableName = "attributes")
@TypeConverters(Converters::class)
data class AttributeEntity(
    @PrimaryKey val id: String,
    val label: String?,
    val iconName: String?,
    val values: List<Values>
)
