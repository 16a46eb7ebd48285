package com.cytetro.cytetro.db.typeconverter;

import androidx.room.TypeConverter;

import com.cytetro.cytetro.util.GsonInstance;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Room type converter that stores a String list (label, IP and right ids) as one JSON string
 * column, using the shared Gson instance.
 */
public class StringTypeConverter {

    @TypeConverter
    public List<String> stringToObject(String json) {
        // A null column reads back as an immutable empty list.
        if (json == null) {
            return Collections.emptyList();
        }

        Type type = new TypeToken<List<String>>() {}.getType();
        return GsonInstance.getInstance().getGson().fromJson(json, type);
    }

    @TypeConverter
    public String objectToString(List<String> someObjects) {
        return GsonInstance.getInstance().getGson().toJson(someObjects);
    }

}
