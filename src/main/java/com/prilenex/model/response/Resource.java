/*
 * Gson fills the name, the category name and the list of addresses from each entry of a resources
 * reply, and any missing key stays null. Addresses must be Serializable too, because serializing a
 * Resource writes its list and every element in it.
 */
package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A resource with its addresses. Serializable, because ResourcesDetailActivity gets it whole in
 * its Intent.
 */
public class Resource implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("category_name")
    private String category_name;

    /**
     * Holds Resource.Addresses, not LoginResponse.Addresses; the two share some JSON keys but have
     * different fields.
     */
    @SerializedName("addresses")
    private List<Addresses> addresses;


    public String getName() {
        return name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<Addresses> getAddresses() {
        return addresses;
    }

    /**
     * Without Serializable here, writing a Resource that has addresses into an Intent would fail
     * with NotSerializableException.
     */
    public static class Addresses implements Serializable {

        @SerializedName("address")
        private String address;

        @SerializedName("address_line_2")
        private String address_line_2;

        @SerializedName("city")
        private String city;

        @SerializedName("state")
        private String state;

        @SerializedName("zip")
        private String zip;

        @SerializedName("phone")
        private String phone;

        @SerializedName("hours")
        private String hours;


        public String getAddress() {
            return address;
        }

        public String getAddress_line_2() {
            return address_line_2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getPhone() {
            return phone;
        }

        public String getHours() {
            return hours;
        }
    }
}
