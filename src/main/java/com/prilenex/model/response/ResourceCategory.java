package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource category. Its resources are fetched separately, so the list starts empty, and the
 * city order starts unset ("") until the city header is tapped.
 */
public class ResourceCategory {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    private List<Resource> resources = new ArrayList<>();

    private String cityOrder = "";

    private boolean selected;

    private int pageOfResource;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public String getCityOrder() {
        return cityOrder;
    }

    public void setCityOrder(String cityOrder) {
        this.cityOrder = cityOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPageOfResource() {
        return pageOfResource;
    }

    public void setPageOfResource(int pageOfResource) {
        this.pageOfResource = pageOfResource;
    }
}
