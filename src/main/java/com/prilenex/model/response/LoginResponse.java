/*
 * Gson maps the reply's data object onto Data and its addresses array onto a list of Addresses,
 * matching each field to the JSON key named in its @SerializedName. Every value is kept as a
 * string, ids and phone numbers included. Any key missing from the reply leaves its field null.
 * PreferenceHelper stores a Data as Gson text and reads it back the same way, and
 * PhysicianSearchResponse reuses Data for each physician in a search page.
 */
package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of login, profile and physician-details. Data is a person of the network: the logged-in
 * user (with the access token) or a physician.
 */
public class LoginResponse extends BaseResponse {

    /**
     * Null when the reply carries no data key.
     */
    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    /**
     * One person record; the same class serves the logged-in user and physicians, so a field is
     * filled only when that reply's JSON includes its key.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        /**
         * Null in any record whose JSON lacks access_token.
         */
        @SerializedName("access_token")
        private String accessToken;

        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("degree")
        private String degree;

        @SerializedName("group")
        private String group;

        @SerializedName("email")
        private String email;

        @SerializedName("website")
        private String website;

        @SerializedName("practice_admin")
        private String practiceAdmin;

        @SerializedName("practice_manager_phone")
        private String practiceManagerPhone;

        /**
         * The field and getter keep the underscore form of the JSON key; the mapping comes from
         * the annotation, so renaming the field would not change it.
         */
        @SerializedName("cell_phone")
        private String cell_phone;

        @SerializedName("fid")
        private String fid;

        @SerializedName("white")
        private String white;

        @SerializedName("blue")
        private String blue;

        @SerializedName("speciality_1")
        private String speciality1;

        @SerializedName("speciality_2")
        private String speciality2;

        @SerializedName("expertise_area")
        private String expertiseArea;

        /**
         * Null, not empty, when the key is absent, so code that iterates it needs a null check.
         */
        @SerializedName("addresses")
        private List<Addresses> addresses;


        public String getId() {
            return id;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getDegree() {
            return degree;
        }

        public String getGroup() {
            return group;
        }

        public String getEmail() {
            return email;
        }

        public String getWebsite() {
            return website;
        }

        public String getPracticeAdmin() {
            return practiceAdmin;
        }

        public String getPracticeManagerPhone() {
            return practiceManagerPhone;
        }

        public String getCell_phone() {
            return cell_phone;
        }

        public String getFid() {
            return fid;
        }

        public String getWhite() {
            return white;
        }

        public String getBlue() {
            return blue;
        }

        public String getSpeciality1() {
            return speciality1;
        }

        public String getSpeciality2() {
            return speciality2;
        }

        public String getExpertiseArea() {
            return expertiseArea;
        }

        public List<Addresses> getAddresses() {
            return addresses;
        }
    }

    /**
     * A practice location; unlike Resource.Addresses it has fax but no second address line or
     * hours, and it is not Serializable.
     */
    public static class Addresses {

        @SerializedName("address")
        private String address;

        @SerializedName("city")
        private String city;

        @SerializedName("state")
        private String state;

        @SerializedName("zip")
        private String zip;

        @SerializedName("phone")
        private String phone;

        @SerializedName("fax")
        private String fax;


        public String getAddress() {
            return address;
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

        public String getFax() {
            return fax;
        }
    }
}
