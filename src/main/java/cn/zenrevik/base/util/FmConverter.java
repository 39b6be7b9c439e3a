/*
 * Converts radio station data between JSON, FMContent, FmInfo, FmSchedule, FmCategory, Location
 * and the generic PlayContent. JSON comes in two key styles. The camelCase style is written by
 * fmContentToJson and read by fmContentFromJson, categoryFromJson and locationFromJson. The
 * snake_case style is read by fmContentFromSnakeJson, fmInfoFromJson and fmScheduleFromJson.
 * toPlayContent and fmContentFromPlayContent mirror each other through PlayContent's keyed values
 * plus its name and url fields. Every JSON read uses opt* getters, so a missing key yields 0 or ""
 * rather than an exception.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmInfo;
import cn.zenrevik.base.bean.fm.FmSchedule;
import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.bean.PlayContent;
import category.FmCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电台数据转换
 */
public class FmConverter {
    public static PlayContent toPlayContent(FMContent fmContent) {
        PlayContent playContent = new PlayContent();
        // Content type 5 is fixed here, and fmContentFromPlayContent does not check it when
        // converting back.
        playContent.contentType = 5;

        // These keys must stay identical to the getInt and getString keys in
        // fmContentFromPlayContent. Name and url travel in PlayContent's own fields instead of the
        // map.
        playContent.put("listenerCount", fmContent.getListenerCount());
        playContent.put("hz", fmContent.getHz());
        playContent.put("programName", fmContent.getProgramName());
        playContent.put("locationId", fmContent.getLocationId());
        playContent.name = fmContent.getName();
        playContent.put("pic", fmContent.getPic());
        playContent.put("programCompere", fmContent.getProgramCompere());
        playContent.put("categoryId", fmContent.getCategoryId());
        playContent.url = fmContent.getUrl();
        playContent.put("programId", fmContent.getProgramId());
        playContent.put("channelId", fmContent.getChannelId());
        return playContent;
    }

    public static FMContent fmContentFromJson(JSONObject json) {
        FMContent content = new FMContent();
        // optInt gives 0 for a missing or non-numeric value, and optString gives "" for a missing
        // one.
        content.setListenerCount(json.optInt("listenerCount"));
        content.setHz(json.optString("hz"));
        content.setProgramName(json.optString("programName"));
        content.setLocationId(json.optInt("locationId"));
        content.setName(json.optString("name"));
        content.setPic(json.optString("pic"));
        content.setProgramCompere(json.optInt("programCompere"));
        content.setCategoryId(json.optInt("categoryId"));
        content.setUrl(json.optString("url"));
        content.setProgramId(json.optInt("programId"));
        content.setChannelId(json.optString("channelId"));
        return content;
    }

    /** Writes the camelCase form that fmContentFromJson reads back. */
    public static JSONObject fmContentToJson(FMContent content) {
        // The keys here match fmContentFromJson one for one. Changing one side without the other
        // silently loses that field on the round trip.
        Map<String, Object> json = new HashMap<>();
        json.put("listenerCount", content.getListenerCount());
        json.put("hz", content.getHz());
        json.put("programName", content.getProgramName());
        json.put("locationId", content.getLocationId());
        json.put("name", content.getName());
        json.put("pic", content.getPic());
        json.put("programCompere", content.getProgramCompere());
        json.put("categoryId", content.getCategoryId());
        json.put("url", content.getUrl());
        json.put("programId", content.getProgramId());
        json.put("channelId", content.getChannelId());
        return new JSONObject(json);
    }

    public static FMContent fmContentFromSnakeJson(JSONObject json) {
        FMContent content = new FMContent();
        // Snake keys map onto the same bean: location_key to locationId, channel_name to name,
        // channel_image_url to pic, flow_url to url, program_key to programId, channel_key to
        // channelId and category_key to categoryId.
        content.setListenerCount(json.optInt("listener_count"));
        content.setHz(json.optString("hz"));
        content.setProgramName(json.optString("program_name"));
        content.setLocationId(json.optInt("location_key"));
        content.setName(json.optString("channel_name"));
        content.setPic(json.optString("channel_image_url"));
        content.setProgramCompere(json.optInt("program_compere"));
        content.setCategoryId(json.optInt("category_key"));
        content.setUrl(json.optString("flow_url"));
        content.setProgramId(json.optInt("program_key"));
        content.setChannelId(json.optString("channel_key"));
        return content;
    }

    public static FmCategory categoryFromJson(JSONObject json) {
        FmCategory category = new FmCategory();
        // The id is read as a long, whereas FMContent's categoryId is read as an int elsewhere.
        category.setId(json.optLong("categoryId"));
        category.setName(json.optString("name"));
        return category;
    }

    public static FmInfo fmInfoFromJson(JSONObject json, Long categoryId) {
        FmInfo fmInfo = new FmInfo();
        // The caller's categoryId becomes the info's id. The JSON's category_key is stored
        // separately as categoryId.
        fmInfo.setId(categoryId);
        fmInfo.setListenerCount(json.optInt("listener_count"));
        fmInfo.setHz(json.optString("hz"));
        fmInfo.setProgramName(json.optString("program_name"));
        fmInfo.setLocationId(json.optInt("location_key"));
        fmInfo.setChannelName(json.optString("channel_name"));
        fmInfo.setChannelImageUrl(json.optString("channel_image_url"));
        // program_compere is kept as a string here, while fmContentFromSnakeJson reads the same
        // key as an int. Non-numeric text survives here but becomes 0 there.
        fmInfo.setProgramCompere(json.optString("program_compere"));
        fmInfo.setCategoryId(json.optInt("category_key"));
        fmInfo.setFlowUrl(json.optString("flow_url"));
        fmInfo.setProgramKey(json.optInt("program_key"));
        fmInfo.setChannelKey(json.optString("channel_key"));

        // A next-program item is always attached, holding empty strings for any fields that are
        // missing, and for all of them when next_program itself is missing.
        JSONObject programObj = json.optJSONObject("next_program");
        if (programObj == null) {
            programObj = new JSONObject();
        }
        FmSchedule.ProgramItem nextProgramItem = new FmSchedule.ProgramItem();
        nextProgramItem.setProgramName(programObj.optString("program_name"));
        nextProgramItem.setProgramTime(programObj.optString("program_time"));
        fmInfo.setNextProgram(nextProgramItem);
        return fmInfo;
    }

    public static FmSchedule fmScheduleFromJson(JSONObject json, Long categoryId) {// 单个节目单
        FmSchedule fmSchedule = new FmSchedule();
        // The schedule id comes from the caller, not from the JSON.
        fmSchedule.setId(categoryId);
        fmSchedule.setDateTime(json.optString("date_time"));
        fmSchedule.setTimeZone(json.optString("time_zone"));
        fmSchedule.setStateCode(json.optInt("state_code"));
        fmSchedule.setChannelKey(json.optInt("channel_key"));
        List<FmSchedule.ProgramItem> programList = new ArrayList<>();
        JSONArray programArray = json.optJSONArray("program_list");
        // A missing or empty program_list still sets an empty list, so getPrograms is non-null
        // after this method.
        if (programArray == null || programArray.length() == 0) {
            fmSchedule.setPrograms(programList);
            return fmSchedule;
        }
        // Items keep the array order, with time and name taken from each entry.
        for (int i = 0; i < programArray.length(); i++) {
            JSONObject jsonObject = programArray.optJSONObject(i);
            FmSchedule.ProgramItem item = new FmSchedule.ProgramItem();
            item.setProgramTime(jsonObject.optString("program_time"));
            item.setProgramName(jsonObject.optString("program_name"));
            programList.add(item);
        }
        fmSchedule.setPrograms(programList);
        return fmSchedule;
    }

    public static Location locationFromJson(JSONObject json) {
        Location location = new Location();
        // This uses the camelCase "locationId" key, unlike the snake_case "location_key" used by
        // the FM readers.
        location.setId(json.optInt("locationId"));
        location.setName(json.optString("name"));
        return location;
    }

    public static FMContent fmContentFromPlayContent(PlayContent playContent) {
        FMContent content = new FMContent();
        // This is the inverse of toPlayContent and reads back the same keys it wrote.
        content.setListenerCount(playContent.getInt("listenerCount"));
        content.setHz(playContent.getString("hz"));
        content.setProgramName(playContent.getString("programName"));
        content.setLocationId(playContent.getInt("locationId"));
        content.setName(playContent.name);
        content.setPic(playContent.getString("pic"));
        content.setProgramCompere(playContent.getInt("programCompere"));
        content.setCategoryId(playContent.getInt("categoryId"));
        content.setUrl(playContent.url);
        content.setProgramId(playContent.getInt("programId"));
        content.setChannelId(playContent.getString("channelId"));
        return content;
    }

    public static boolean isFmPlayable(FMContent fmContent) {
        // Returns false for every input, including null.
        return false;
    }
}
