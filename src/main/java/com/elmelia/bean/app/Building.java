/*
 * Stores four strings for one building. The accessors add no checks, so each value may be null
 * until a setter runs.
 */
package com.elmelia.bean.app;

/**
 * One campus building of the school map (GetSchoolBuildingsRequest).
 */
public class Building {

    /**
     * buildingId is text. The class defines no equals or hashCode of its own, so callers must
     * compare these id strings with equals to tell whether two buildings are the same.
     */
    private String buildingId;
    private String buildingName;
    private String buildingIcon;
    private String buildingUrl;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingIcon() {
        return buildingIcon;
    }

    public void setBuildingIcon(String buildingIcon) {
        this.buildingIcon = buildingIcon;
    }

    public String getBuildingUrl() {
        return buildingUrl;
    }

    public void setBuildingUrl(String buildingUrl) {
        this.buildingUrl = buildingUrl;
    }
}
