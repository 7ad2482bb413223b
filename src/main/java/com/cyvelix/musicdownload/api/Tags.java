/*
 * Three string lists that Gson fills from the tags object; a missing key leaves its list null
 * rather than empty, so check for null before iterating.
 */
package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Tags {
    @SerializedName("genres")
    @Expose
    public List<String> genres = null;
    @SerializedName("instruments")
    @Expose
    public List<String> instruments = null;
    @SerializedName("vartags")
    @Expose
    public List<String> vartags = null;
}
