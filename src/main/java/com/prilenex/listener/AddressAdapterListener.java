/*
 * Receives taps on a Resource.Addresses row, with one hook each for the address, phone, share and
 * whole-row targets.
 */
package com.prilenex.listener;

import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.model.response.Resource;

public interface AddressAdapterListener extends BaseRecyclerListener<Resource.Addresses> {

    void onAddressClick(Resource.Addresses data);

    void onPhoneClick(Resource.Addresses data);

    void onShareClick(Resource.Addresses data);

    void onMainClick(Resource.Addresses data);

}
