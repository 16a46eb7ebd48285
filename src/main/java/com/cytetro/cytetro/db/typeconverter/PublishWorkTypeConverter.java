package com.cytetro.cytetro.db.typeconverter;

import androidx.room.TypeConverter;

import com.cytetro.cytetro.util.GsonInstance;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Room type converter that stores a draft's picked media (LocalMedia list) as one JSON string
 * column, using the shared Gson instance.
 */
public class PublishWorkTypeConverter {

    @TypeConverter
    public List<LocalMedia> stringToObject(String json) {
        // A null column reads back as a new empty list, since the draft's media list is added to
        // later.
        if (json == null) {
            return new ArrayList<>();
        }

        Type type = new TypeToken<List<LocalMedia>>() {}.getType();
        return GsonInstance.getInstance().getGson().fromJson(json, type);
    }

    @TypeConverter
    public String objectToString(List<LocalMedia> someObjects) {
        return GsonInstance.getInstance().getGson().toJson(someObjects);
    }

}
