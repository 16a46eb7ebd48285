/*
 * Room type converter pair that turns a List<IPTagBean> column into JSON text and back through the
 * shared Gson held by GsonInstance.
 */
package com.cytetro.cytetro.db.typeconverter;

import androidx.room.TypeConverter;

import com.cytetro.cytetro.publish.bean.IPTagBean;
import com.cytetro.cytetro.util.GsonInstance;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class IPConverter {

    @TypeConverter
    public List<IPTagBean> stringToObject(String json) {
        // A null column reads back as an empty immutable list, so callers get no null but cannot
        // add to that list.
        if (json == null){
            return Collections.emptyList();
        }

        Type type = new TypeToken<List<IPTagBean>>() {}.getType();
        return GsonInstance.getInstance().getGson().fromJson(json, type);
    }

    @TypeConverter
    public String objectToString(List<IPTagBean> someObjects) {
        return GsonInstance.getInstance().getGson().toJson(someObjects);
    }

}
