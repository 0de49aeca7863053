/*
 * One entry of the task_config.json map, keyed by task name. UserSessionHelper counts the task as
 * done only when isCarryOut is true and addTime falls on the current date.
 */
package com.brarovik.cleanmanage.model;

public class TaskFileBean {

    private long activity_id; //活动ID
    private String uniqueName; //唯一名称，对应的具体任务
    /**
     * Milliseconds since the epoch. markTaskDone sets this to the current time when it marks the
     * task done.
     */
    private long addTime;// 新增时间
    private boolean isCarryOut;// 是否已完成


    public long getActivity_id() { return activity_id; }

    public void setActivity_id(long activity_id) { this.activity_id = activity_id; }
    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isCarryOut() {return isCarryOut;    }

    public void setCarryOut(boolean carryOut) {isCarryOut = carryOut;    }

}
