package com.landaria.echatsdk.core.model;

/**
 * A visitor event (the goods or the order the visitor asks about) shown to the agent when the
 * chat opens. visibility 1 shows it to the visitor as well.
 */
public class VisEvt {
    private String eventId;
    private String title;
    private String content;
    private String imageUrl;
    private String urlForStaff;
    private String memo;
    private int visibility;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrlForStaff(String urlForStaff) {
        this.urlForStaff = urlForStaff;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
