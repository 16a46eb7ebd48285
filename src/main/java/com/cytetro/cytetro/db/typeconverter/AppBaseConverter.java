/*
 * Room type converter that stores a List<MsgListBean> column as Gson JSON text and rebuilds the
 * list on read, creating a fresh Gson on each call.
 */
package com.cytetro.cytetro.db.typeconverter;

import androidx.room.TypeConverter;

import com.cytetro.cytetro.home.bean.MsgListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.JvmStatic;

public class AppBaseConverter {

    @TypeConverter
    public String List2String(List<MsgListBean> data){
        Gson gson = new Gson();
        String json = gson.toJson(data);
        return json;
    }
    @JvmStatic
    @TypeConverter
    public List<MsgListBean> String2List(String json){

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds MsgListBean objects rather than generic maps.
        Type listType = new TypeToken<List<MsgListBean>>(){}.getType();
        List<MsgListBean> data = gson.fromJson(json, listType);
        return data;
    }
}
