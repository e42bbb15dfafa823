/*
 * Row listener for ResourceCategory items that asks its host to fetch resources for the category
 * at a position.
 */
package com.prilenex.listener;

import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.model.response.ResourceCategory;

public interface FetchReourceListener extends BaseRecyclerListener<ResourceCategory> {

    void fetchResource(int position, ResourceCategory data);

}
