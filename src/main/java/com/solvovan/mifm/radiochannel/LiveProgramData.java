package com.solvovan.mifm.radiochannel;

import com.solvovan.mifm.data.models.jsondata.ProgramItem;

/**
 * 电台当前直播节目：status 1 直播中，2 今日节目未开始，3 今日节目已结束，4 无节目单；
 * currentIndex 为当前节目在节目单中的位置
 */
public class LiveProgramData {
    private ProgramItem program = new ProgramItem();
    private int status = 4;
    private int currentIndex = -1;

    public ProgramItem getProgram() {
        return program;
    }

    public void setProgram(ProgramItem program) {
        this.program = program;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setIndex(int index) {
        this.currentIndex = index;
    }
}
