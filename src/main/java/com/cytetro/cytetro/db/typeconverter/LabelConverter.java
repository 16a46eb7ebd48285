/*
 * Room type converter pair that writes a List<LabelTagBean> column as JSON and reads it back
 * through the shared Gson held by GsonInstance.
 */
package com.cytetro.cytetro.db.typeconverter;

import androidx.room.TypeConverter;

import com.cytetro.cytetro.publish.bean.LabelTagBean;
import com.cytetro.cytetro.util.GsonInstance;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class LabelConverter {

    @TypeConverter
    public List<LabelTagBean> stringToObject(String json) {
        // A null column reads back as Collections.emptyList(), which is immutable, so callers must
        // copy it before adding labels.
        if (json == null){
            return Collections.emptyList();
        }

        Type type = new TypeToken<List<LabelTagBean>>() {}.getType();
        return GsonInstance.getInstance().getGson().fromJson(json, type);
    }

    @TypeConverter
    public String objectToString(List<LabelTagBean> someObjects) {
        return GsonInstance.getInstance().getGson().toJson(someObjects);
    }

}
