/*
 * Gson model for one artist result from searchArtist, with every field, including id and joindate,
 * kept as the raw string from the JSON.
 */
package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Artist {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("joindate")
    @Expose
    public String joindate;
    @SerializedName("website")
    @Expose
    public String website;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("shorturl")
    @Expose
    public String shorturl;
    @SerializedName("shareurl")
    @Expose
    public String shareurl;

}
