package com.solvovan.mifm.data.models.jsondata;

import java.io.Serializable;

/**
 * 单集（章节）信息，Gson 解析自服务端 sections / 列表。
 * Java：调用方既写 item.endTime 又写 item.getEndTime()，既写 item.is_buy 又写 item.is_buy()。
 */
public class PassageItem implements Serializable {
    public String id = "";
    public String name = "";
    public String url = "";
    public String duration = "";
    public int seconds;
    public int page;
    public int price;
    public String image = "";
    public String fee_type = "";
    public boolean is_buy;
    public String audio_org_id = "";
    public String play_type = "";
    public String podcaster = "";
    public long startTime;
    public long endTime;
    public String updated_at = "";
    public int headline;
    public boolean fm;
    public String cpName = "";
    public String pluginName = "";
    public String statId = "";

    // 本地状态
    public int historyPos;
    public boolean isCache;

    public boolean is_buy() {
        return is_buy;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
