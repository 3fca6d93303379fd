package io.foxtrot.android.sdk.migrations;

import androidx.room.TypeConverter;

import io.foxtrot.android.sdk.logger.models.VerbosityLevel;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;

import org.joda.time.DateTime;

/**
 * Room column conversions of the SDK's Room databases (log database, route analyses).
 */
public class RoomTypeConverters {

    @TypeConverter
    public static Long fromDateTime(DateTime dateTime) {
        return dateTime.getMillis();
    }

    @TypeConverter
    public static DateTime toDateTime(Long millis) {
        return new DateTime(millis);
    }

    @TypeConverter
    public static String fromJsonObject(JsonObject jsonObject) {
        return JsonUtils.toJsonString(jsonObject);
    }

    @TypeConverter
    public static JsonObject toJsonObject(String json) {
        return JsonUtils.parseObject(json);
    }

    @TypeConverter
    public static Integer fromVerbosityLevel(VerbosityLevel level) {
        return level.get();
    }

    @TypeConverter
    public static VerbosityLevel toVerbosityLevel(Integer level) {
        return VerbosityLevel.getFromInt(level).orElse(VerbosityLevel.NOISE);
    }
}
