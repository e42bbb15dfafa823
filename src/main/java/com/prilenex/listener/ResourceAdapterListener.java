/*
 * Category row listener: onMainClick gets a single Resource, while onCityClick gets the category
 * and its position.
 */
package com.prilenex.listener;

import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.model.response.Resource;
import com.prilenex.model.response.ResourceCategory;

public interface ResourceAdapterListener extends BaseRecyclerListener<ResourceCategory> {

    void onMainClick(Resource data);

    void onCityClick(int position, ResourceCategory data);

}
