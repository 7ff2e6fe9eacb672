/*
 * Models one tab in a sliding tab strip and builds a list of tabs from a JSON response. The parser
 * reads the "tab_list" array under "data" with org.json, then has Gson map each element onto the
 * annotated fields. Any parse failure is logged and leaves an empty list.
 */
package com.lannevel.box.home.discover.entity;

import app.tourist.Logger;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.customview.SlidingTabStrip;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelEntity implements SlidingTabStrip.TabItem, Serializable {

    /**
     * 标签名称
     */
    @SerializedName("tab_name")
    private String name;

    /**
     * tabId
     */
    @SerializedName("tab_url")
    private String tab_id;

    /**
     * 是否显示小红点
     */
    private boolean showDot;

    /**
     * 标签级别
     */
    @SerializedName("tab_level")
    private String tab_level;


    /**
     * Sets only name and dot state, so tab_id and tab_level stay null.
     */
    public ChannelEntity(String name, boolean showDot) {
        this.name = name;
        this.showDot = showDot;
    }

    public static List<ChannelEntity> parser(String data){
        List<ChannelEntity> channels = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject(data);
            // A missing "data" object or "tab_list" array throws NullPointerException, which the
            // catch below turns into an empty result.
            JSONArray channelsJsonArray = dataObj.optJSONObject("data")
                    .optJSONArray("tab_list");
            Type listType = new TypeToken<List<ChannelEntity>>() {}.getType();
            List<ChannelEntity> temChannels = new Gson().fromJson(channelsJsonArray.toString(),listType);
            if(null != temChannels){
                channels.addAll(temChannels);
            }
        }catch (Exception e){
            Logger.log("loadChannels","parser data error:"+e.getMessage());
        }
        // Also runs after a failure, so it logs 0.
        Logger.log("loadChannels","channels.size:"+channels.size());

        return channels;
    }

    @Override
    public boolean showDot() {
        return showDot;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getTab_id() {
        return tab_id;
    }

    /**
     * Reuses the display name.
     */
    public String getDescription() {
        return name;
    }

    public String getTab_level() {
        return tab_level;
    }

    public void setTab_level(String tab_level) {
        this.tab_level = tab_level;
    }
}
