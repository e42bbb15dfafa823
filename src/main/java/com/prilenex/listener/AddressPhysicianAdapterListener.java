/*
 * Gets the same four row actions as the resource address listener, but for LoginResponse.Addresses
 * items in the physician address list.
 */
package com.prilenex.listener;

import com.prilenex.base.recyclerview.BaseRecyclerListener;
import com.prilenex.model.response.LoginResponse;

public interface AddressPhysicianAdapterListener extends BaseRecyclerListener<LoginResponse.Addresses> {

    void onAddressClick(LoginResponse.Addresses data);

    void onPhoneClick(LoginResponse.Addresses data);

    void onShareClick(LoginResponse.Addresses data);

    void onMainClick(LoginResponse.Addresses data);

}
