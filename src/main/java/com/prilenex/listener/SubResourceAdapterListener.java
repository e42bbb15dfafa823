/*
 * Row listener for Resource items, with one callback for a tap on the row.
 */
package com.prilenex.listener;

import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.model.response.Resource;

public interface SubResourceAdapterListener extends BaseRecyclerListener<Resource> {

    void onMainClick(Resource data);

}
